/*
 * Carries a video item's metadata between Android components as a Parcelable, keeping all fourteen
 * values, counts and dates included, as plain strings with no parsing or formatting. An instance
 * is either created empty and filled through setters or filled at once by the positional
 * constructor. writeToParcel and readFromParcel walk the fields in the same order, which is what
 * lets CREATOR rebuild an equal object.
 */
package com.ralnomex.elverel.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDataObject implements Parcelable {
	
	private String SHARE_CNT;
	private String IMG_URL;
	private String IMG_NM;
	private String SONG_NM;
	private String VIEW_CNT;
	private String IMG_PATH;
	private String CREATE_DT;
	private String ARTIST_NM;
	private String ELVEREL_DESC;
	private String LIKE_CNT;
	private String COMMENT_CNT;
	private String rowNum;
	private String ELVEREL_ID;
	private String ELVEREL_GB;	

	/**
	 * Starts every field as "" so getters never return null unless a setter or Parcel supplies
	 * one.
	 */
	public VideoDataObject() {
		SHARE_CNT = "";
		IMG_URL = "";
		IMG_NM = "";
		SONG_NM = "";
		VIEW_CNT = "";
		IMG_PATH = "";
		CREATE_DT = "";
		ARTIST_NM = "";
		ELVEREL_DESC = "";
		LIKE_CNT = "";
		COMMENT_CNT = "";
		rowNum = "";
		ELVEREL_ID = "";
		ELVEREL_GB = "";	
	}
	
	/**
	 * Reached only through CREATOR when Android rebuilds an instance from a Parcel.
	 */
	private VideoDataObject(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * All parameters are Strings in field order, so swapped arguments compile silently; callers
	 * must follow this order.
	 */
	public VideoDataObject(String SHARE_CNT, String IMG_URL, String IMG_NM, String SONG_NM, String VIEW_CNT
									, String IMG_PATH, String CREATE_DT, String ARTIST_NM, String ELVEREL_DESC, String LIKE_CNT
									, String COMMENT_CNT, String rowNum, String ELVEREL_ID, String ELVEREL_GB) {
		this.SHARE_CNT = SHARE_CNT;
		this.IMG_URL = IMG_URL;
		this.IMG_NM = IMG_NM;
		this.SONG_NM = SONG_NM;
		this.VIEW_CNT = VIEW_CNT;
		this.IMG_PATH = IMG_PATH;
		this.CREATE_DT = CREATE_DT;
		this.ARTIST_NM = ARTIST_NM;
		this.ELVEREL_DESC = ELVEREL_DESC;
		this.LIKE_CNT = LIKE_CNT;
		this.COMMENT_CNT = COMMENT_CNT;
		this.rowNum = rowNum;
		this.ELVEREL_ID = ELVEREL_ID;
		this.ELVEREL_GB = ELVEREL_GB;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// To add a field, insert it at the same position here and in readFromParcel; any mismatch
		// shifts every later value.
		out.writeString(SHARE_CNT);
		out.writeString(IMG_URL);
		out.writeString(IMG_NM);
		out.writeString(SONG_NM);
		out.writeString(VIEW_CNT);
		out.writeString(IMG_PATH);
		out.writeString(CREATE_DT);
		out.writeString(ARTIST_NM);
		out.writeString(ELVEREL_DESC);
		out.writeString(LIKE_CNT);
		out.writeString(COMMENT_CNT);
		out.writeString(rowNum);
		out.writeString(ELVEREL_ID);
		out.writeString(ELVEREL_GB);
	}
	
    /**
     * Reads back in write order; a string written as null is read back as null.
     */
    public void readFromParcel(Parcel in) {
    	this.SHARE_CNT			= in.readString();
    	this.IMG_URL			= in.readString();
    	this.IMG_NM				= in.readString();
    	this.SONG_NM			= in.readString();
    	this.VIEW_CNT			= in.readString();
    	this.IMG_PATH			= in.readString();
    	this.CREATE_DT			= in.readString();
    	this.ARTIST_NM			= in.readString();
    	this.ELVEREL_DESC		= in.readString();
    	this.LIKE_CNT			= in.readString();
    	this.COMMENT_CNT		= in.readString();
    	this.rowNum				= in.readString();
    	this.ELVEREL_ID		= in.readString();
    	this.ELVEREL_GB		= in.readString();
    }
    
    /**
     * Android locates this by the exact name CREATOR, so it must stay public, static and final
     * with this name.
     */
    public static final Parcelable.Creator<VideoDataObject> CREATOR = new Parcelable.Creator<VideoDataObject>() {
    	@Override
    	public VideoDataObject createFromParcel(Parcel in) {
    		return new VideoDataObject(in);
    	}

    	@Override
    	public VideoDataObject[] newArray(int size) {
    		return null;
    	}
    };
	
	/**
	 * Counts stay strings; callers must parse them before doing any arithmetic.
	 */
	public String getShareCnt() { return SHARE_CNT; }
	
	public void setShareCnt(String shareCnt) {
		this.SHARE_CNT = shareCnt;
	}
	
	public String getImgUrl() { return IMG_URL; }
	
	public void setImgUrl(String img_url) { this.IMG_URL = img_url; }
	
	public String getImgNm() { return IMG_NM; }

	public void setImgNm(String img_nm) { this.IMG_NM = img_nm; }
	
	public String getSongNm() { return SONG_NM; }
	
	public void setSongNm(String song_nm) { this.SONG_NM = song_nm; }
	
	public String getViewCnt() { return VIEW_CNT; }
	
	public void setViewCnt(String view_cnt) { this.VIEW_CNT = view_cnt; }
	
	public String getImgPath() { return IMG_PATH; } 
	
	public void setImgPath(String img_path) { this.IMG_PATH = img_path; }
	
	/**
	 * Returned exactly as stored, with no date reformatting, unlike ElverelListData.
	 */
	public String getCreateDt() { return CREATE_DT; } 
	
	public void setCreateDt(String createDt) {
		this.CREATE_DT = createDt;
	}
	
	public String getArtistNm() { return ARTIST_NM; }
	
	public void setArtistNm(String artist_nm) { this.ARTIST_NM = artist_nm; }
		
	public String getMDesc() { return ELVEREL_DESC; }
	
	/**
	 * This setter pairs with getMDesc; both use ELVEREL_DESC.
	 */
	public void setMDest(String elverel_desc) { this.ELVEREL_DESC = elverel_desc; }
	
	public String getLikeCnt() { return LIKE_CNT; }
	
	public void setLikeCnt(String like_cnt) { this.LIKE_CNT = like_cnt; }
	
	public String getCommentCnt() { return COMMENT_CNT; }

	public void setCommentCnt(String commentCnt) {
		this.COMMENT_CNT = commentCnt;
	}

	/**
	 * rowNum is stored and returned as given; nothing in this class sets it except the
	 * constructor, setter or Parcel.
	 */
	public String getRowNum() { return rowNum; }
	
	public void setRowNum(String rowNum) { this.rowNum = rowNum; }
	
	public String getElverelId() { return ELVEREL_ID; }
	
	public void setElverelId(String elverelId) {
		this.ELVEREL_ID = elverelId;
	}
	
	public String getElverelGb() { return ELVEREL_GB; }
	
	public void setElverelGb(String elverelGb) {
		this.ELVEREL_GB = elverelGb;
	}
}
