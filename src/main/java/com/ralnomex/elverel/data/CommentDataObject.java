/*
 * Holds one comment as flat string fields plus an int type code, and can be passed between Android
 * components as a Parcelable. parseComment builds a list from a JSON array and stamps every
 * element with the type code the caller passes. writeToParcel and readFromParcel must keep one
 * field order so that a parcel round trip restores each field. Unlike CommentData, counts stay
 * strings and no text is decoded.
 */
package com.ralnomex.elverel.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDataObject implements Parcelable {

	/**
	 * Same numbers as CommentData. The value held in CommentType is whatever the caller gives to
	 * parseComment or setCommentType.
	 */
	public static final int			COMMENT_TYPE_NOTICE_ALL	= 0; // 전체 공지
	public static final int			COMMENT_TYPE_NOTICE		= 1;
	public static final int			COMMENT_TYPE_BEST		= 2;
	public static final int			COMMENT_TYPE_NORMAL		= 3;

	/**
	 * Android rebuilds instances from a parcel through this field, which delegates to the private
	 * Parcel constructor.
	 */
	public static final Creator<CommentDataObject>	CREATOR					= new Creator<CommentDataObject>() {
																				public CommentDataObject createFromParcel(Parcel in) {
																					return new CommentDataObject(in);
																				}

																				public CommentDataObject[] newArray(int size) {
																					return null;
																				}
																			};

	private int						CommentType;
	private String					USER_NM;
	private String					USER_ID;
	private String					CONTENTS;
	private String					LIKE_CNT;
	private String					SympathyCnt;
	private String					COMMENT_SEQ;
	private String					CREATE_DT;
	private String					rowNum;

	/**
	 * Every string starts as "", so getters on a fresh object return empty text, not null. Type 0
	 * equals COMMENT_TYPE_NOTICE_ALL.
	 */
	public CommentDataObject() {
		CommentType = 0;
		USER_NM = "";
		USER_ID = "";
		CONTENTS = "";
		LIKE_CNT = "";
		SympathyCnt = "";
		COMMENT_SEQ = "";
		CREATE_DT = "";
		rowNum = "";
	}

	private CommentDataObject(Parcel in) {
		readFromParcel(in);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the int first, then eight strings. readFromParcel reads them in the same order, and
	 * reordering either side shifts every later value.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(CommentType);
		out.writeString(USER_NM);
		out.writeString(USER_ID);
		out.writeString(CONTENTS);
		out.writeString(LIKE_CNT);
		out.writeString(SympathyCnt);
		out.writeString(COMMENT_SEQ);
		out.writeString(CREATE_DT);
		out.writeString(rowNum);
	}

	/**
	 * Public, so it can also refill an existing object from a parcel positioned at that object's
	 * data.
	 */
	public void readFromParcel(Parcel in) {
		CommentType = in.readInt();
		USER_NM = in.readString();
		USER_ID = in.readString();
		CONTENTS = in.readString();
		LIKE_CNT = in.readString();
		SympathyCnt = in.readString();
		COMMENT_SEQ = in.readString();
		CREATE_DT = in.readString();
		rowNum = in.readString();
	}

	public String getUSER_NM() {
		return USER_NM;
	}

	public void setUSER_NM(String uSER_NM) {
		USER_NM = uSER_NM;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getCONTENTS() {
		return CONTENTS;
	}

	public void setCONTENTS(String cONTENTS) {
		CONTENTS = cONTENTS;
	}

	public String getLIKE_CNT() {
		return LIKE_CNT;
	}

	public void setLIKE_CNT(String lIKE_CNT) {
		LIKE_CNT = lIKE_CNT;
	}

	public String getSympathyCnt() {
		return SympathyCnt;
	}

	public void setSympathyCnt(String sympathyCnt) {
		SympathyCnt = sympathyCnt;
	}

	public String getCOMMENT_SEQ() {
		return COMMENT_SEQ;
	}

	public void setCOMMENT_SEQ(String cOMMENT_SEQ) {
		COMMENT_SEQ = cOMMENT_SEQ;
	}

	public String getCREATE_DT() {
		return CREATE_DT;
	}

	public void setCREATE_DT(String cREATE_DT) {
		CREATE_DT = cREATE_DT;
	}

	public String getRowNum() {
		return rowNum;
	}

	public void setRowNum(String rowNum) {
		this.rowNum = rowNum;
	}

	public int getCommentType() {
		return CommentType;
	}

	public void setCommentType(int commentType) {
		CommentType = commentType;
	}

	/**
	 * Returns a new list that is empty for a null array. Elements that are not objects are logged
	 * and skipped, and missing keys become "".
	 */
	public static ArrayList<CommentDataObject> parseComment(JSONArray array, int commentType) {
		ArrayList<CommentDataObject> datas = new ArrayList<CommentDataObject>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = null;
				try {
					jsonObject = array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsonObject != null) {
					CommentDataObject resMusic = new CommentDataObject();
					resMusic.setCommentType(commentType);
					resMusic.setUSER_NM(jsonObject.optString("USER_NM", ""));
					resMusic.setUSER_ID(jsonObject.optString("USER_ID", ""));
					resMusic.setCONTENTS(jsonObject.optString("CONTENTS", ""));
					resMusic.setLIKE_CNT(jsonObject.optString("LIKE_CNT", ""));
					resMusic.setSympathyCnt(jsonObject.optString("SympathyCnt", ""));
					// Notice records carry NOTICE_SEQ instead of COMMENT_SEQ, so the fallback
					// files it under COMMENT_SEQ. For example, {"NOTICE_SEQ":"7"} gives "7", and
					// with neither key the value is "".
					resMusic.setCOMMENT_SEQ(jsonObject.optString("COMMENT_SEQ", jsonObject.optString("NOTICE_SEQ", "")));
					resMusic.setCREATE_DT(jsonObject.optString("CREATE_DT", ""));
					resMusic.setRowNum(jsonObject.optString("rowNum", ""));

					datas.add(resMusic);
				}
			}
		}

		return datas;
	}
}
