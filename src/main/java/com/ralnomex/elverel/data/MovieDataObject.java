/*
 * Holds one video clip's metadata as strings, plus a local int id, and can be passed between
 * Android components as a Parcelable. Instances come from the all-field constructor, the copy
 * constructor, or a parcel through CREATOR. writeToParcel and readFromParcel list the seventeen
 * string fields in one shared order. Only clip_cd and dbId have setters.
 */
package com.ralnomex.elverel.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieDataObject implements Parcelable {
	
	public static final Creator<MovieDataObject>	CREATOR			= new Creator<MovieDataObject>() {
                                                                		public MovieDataObject createFromParcel(Parcel in) {
                                                                			return new MovieDataObject(in);
                                                                		}
                                                                
                                                                		public MovieDataObject[] newArray(int size) {
                                                                			return null;
                                                                		}
                                                                	};
                                                                
    /**
     * Starts at -1 and changes only through setDbid. It is neither parcelled nor copied by the
     * copy constructor, so objects built those ways hold -1.
     */
    private int dbId = -1;
	/**
	 * Each string starts as "", so the no-argument constructor yields non-null values; the other
	 * constructors and readFromParcel can store null.
	 */
	private String	artist_id		= "";
	private String	artist_name		= "";
	private String	broad_date		= "";
	private String	running_time		= "";
	private String	thumbnail_path	= "";
	private String	view_cnt			= "";
	private String	streamable		= "";	// 스트리밍 가능유무
	private String	downloadable		= "";	// 다운로드 가능유무
	private String	ImgId			= "";
	private String	adult_flg			= "";
	private String	clip_cd			= "";
	private String	clip_type_cd		= "";
	private String	clip_type_nm		= "";
	private String	play_type		= "";	// 재생타입 값
	private String	id			= "";
	private String	movie_id			= "";
	private String	movie_title		= "";
	
	public MovieDataObject() {
	}
	
	private MovieDataObject(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * Copies the seventeen string fields through the getters, sharing the same String references;
	 * movieData must be non-null.
	 */
	public MovieDataObject(MovieDataObject movieData) {
		this.artist_id = movieData.getArtistId();
		this.artist_name = movieData.getArtistName();
		this.broad_date = movieData.getBroadDate();
		this.running_time = movieData.getRunningTime();
		this.thumbnail_path = movieData.getThumbnailPath();
		this.view_cnt = movieData.getViewCnt();
		this.streamable = movieData.getStreamable();
		this.downloadable = movieData.getDownloadable();
		this.ImgId = movieData.getImgId();
		this.adult_flg = movieData.getAdultFlg();
		this.clip_cd = movieData.getClipCd();
		this.clip_type_cd = movieData.getClipTypeCd();
		this.clip_type_nm = movieData.getClipTypeNm();
		this.play_type = movieData.getPlayType();
		this.id = movieData.getId();
		this.movie_id = movieData.getMovieId();
		this.movie_title = movieData.getMovieTitle();
	}
	
	/**
	 * Parameters follow the field and parcel order, and each argument is stored as given, null
	 * included.
	 */
	public MovieDataObject(String artist_id, String artist_name, String broad_date, String running_time, String thumbnail_path, String view_cnt,
			String streamable, String downloadable, String ImgId, String adult_flg, String clip_cd, String clip_type_cd, String clip_type_nm,
			String play_type, String id, String movie_id, String movie_title) {
		super();
		this.artist_id = artist_id;
		this.artist_name = artist_name;
		this.broad_date = broad_date;
		this.running_time = running_time;
		this.thumbnail_path = thumbnail_path;
		this.view_cnt = view_cnt;
		this.streamable = streamable;
		this.downloadable = downloadable;
		this.ImgId = ImgId;
		this.adult_flg = adult_flg;
		this.clip_cd = clip_cd;
		this.clip_type_cd = clip_type_cd;
		this.clip_type_nm = clip_type_nm;
		this.play_type = play_type;
		this.id = id;
		this.movie_id = movie_id;
		this.movie_title = movie_title;
	}
	
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Must list fields in exactly the order readFromParcel reads them; a new field needs the same
	 * position in both methods.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(artist_id);
		out.writeString(artist_name);
		out.writeString(broad_date);
		out.writeString(running_time);
		out.writeString(thumbnail_path);
		out.writeString(view_cnt);
		out.writeString(streamable);
		out.writeString(downloadable);
		out.writeString(ImgId);
		out.writeString(adult_flg);
		out.writeString(clip_cd);
		out.writeString(clip_type_cd);
		out.writeString(clip_type_nm);
		out.writeString(play_type);
		out.writeString(id);
		out.writeString(movie_id);
		out.writeString(movie_title);
	}
	
	/**
	 * Overwrites every parcelled field in place, so it can refill an existing object; dbId keeps
	 * its current value.
	 */
	public void readFromParcel(Parcel in) {
		artist_id = in.readString();
		artist_name = in.readString();
		broad_date = in.readString();
		running_time = in.readString();
		thumbnail_path = in.readString();
		view_cnt = in.readString();
		streamable = in.readString();
		downloadable = in.readString();
		ImgId = in.readString();
		adult_flg = in.readString();
		clip_cd = in.readString();
		clip_type_cd = in.readString();
		clip_type_nm = in.readString();
		play_type = in.readString();
		id = in.readString();
		movie_id = in.readString();
		movie_title = in.readString();
	}
	
	public String getArtistId() {
		return artist_id;
	}
	
	public String getArtistName() {
		return artist_name;
	}
	
	public String getBroadDate() {
		return broad_date;
	}
	
	public String getRunningTime() {
		return running_time;
	}
	
	public String getThumbnailPath() {
		return thumbnail_path;
	}
	
	public String getViewCnt() {
		return view_cnt;
	}
	
	public String getStreamable() {
		return streamable;
	}
	
	public String getDownloadable() {
		return downloadable;
	}
	
	public String getImgId() {
		return ImgId;
	}
	
	public String getAdultFlg() {
		return adult_flg;
	}
	
	public String getClipCd() {
		return clip_cd;
	}
	
	/**
	 * The only setter for a string field; the others are fixed after construction or a parcel
	 * read.
	 */
	public void setClipCd(String clipCd) {
		this.clip_cd = clipCd;
	}
	
	public String getClipTypeCd() {
		return clip_type_cd;
	}
	
	public String getClipTypeNm() {
		return clip_type_nm;
	}
	
	public String getPlayType() {
		return play_type;
	}
	
	public String getId() {
		return id;
	}
	
	public String getMovieId() {
		return movie_id;
	}
	
	public String getMovieTitle() {
		return movie_title;
	}
	
	public int getDbid() {
		return dbId;
	}
	
	public void setDbid(int dbId) {
		this.dbId = dbId;
	}
	
}
