/*
 * Describes one program and parses a JSON array of program items into a list, also implementing
 * Parcelable so instances can travel in an Android Parcel. The six private fields go through
 * getters, setters and the Parcel in one fixed order. The two public fields are filled only by
 * parseList and are not written to the Parcel, so after a round trip they come back as their
 * initial empty strings.
 */
package com.ralnomex.elverel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnomex.elverel.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListDataObject implements Parcelable {
	
	private String PROGRAM_ID;
	private String PROGRAM_TITLE;
	private String HEAD_COPY;
	private String THUMBNAIL_PATH;
	private String BROADCASTINFO;
	private String HOMEPAGE_URL;
	/**
	 * Date range text built in parseList from the start and end dates; empty otherwise.
	 */
	public String BROADCASTDATE = "";
	/**
	 * Read from the JSON key "headcopy", separate from HEAD_COPY, which parseList fills from
	 * "program_intro".
	 */
	public String HEADCOPY = "";
	
	public ProgramListDataObject() {
		PROGRAM_ID = "";
		PROGRAM_TITLE = "";
		HEAD_COPY = "";
		THUMBNAIL_PATH = "";
		BROADCASTINFO = "";
		HOMEPAGE_URL = "";
	}
	
	/**
	 * Used only by CREATOR; field initializers run first, so the two public fields start as "".
	 */
	private ProgramListDataObject(Parcel in) {
		readFromParcel(in);
	}

	public ProgramListDataObject(String programId, String programTitle, String headcopy
			, String imgPath, String broadcastinfo, String homepageUrl) {
		PROGRAM_ID = programId;
		PROGRAM_TITLE = programTitle;
		HEAD_COPY = headcopy;
		THUMBNAIL_PATH = imgPath;
		BROADCASTINFO = broadcastinfo;
		HOMEPAGE_URL = homepageUrl;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(PROGRAM_ID);
		out.writeString(PROGRAM_TITLE);
		out.writeString(HEAD_COPY);
		out.writeString(THUMBNAIL_PATH);
		out.writeString(BROADCASTINFO);
		out.writeString(HOMEPAGE_URL);
	}
	
    /**
     * Public, so it can also overwrite an existing instance from a Parcel positioned at these six
     * strings.
     */
    public void readFromParcel(Parcel in) {
    	PROGRAM_ID			= in.readString();
    	PROGRAM_TITLE		= in.readString();
    	HEAD_COPY			= in.readString();
    	THUMBNAIL_PATH		= in.readString();
    	BROADCASTINFO		= in.readString();
    	HOMEPAGE_URL		= in.readString();
    }

    public static final Parcelable.Creator<ProgramListDataObject> CREATOR =
    									new Parcelable.Creator<ProgramListDataObject>() {
		@Override
		public ProgramListDataObject createFromParcel(Parcel in) {
			return new ProgramListDataObject(in);
		}

		@Override
		public ProgramListDataObject[] newArray(int size) {
			return null;
		}
	};
	
	public String getProgramID() { return PROGRAM_ID; }
	
	public void setProgramID(String programId) {
		this.PROGRAM_ID = programId;
	}
	
	public String getProgramTitle() { return PROGRAM_TITLE; }
	
	public void setProgramTitle(String programTitle) {
		this.PROGRAM_TITLE = programTitle;
	}
	
	public String getHeadCopy() { return HEAD_COPY; }
	
	public void setHeadCopy(String headcopy) {
		this.HEAD_COPY = headcopy;
	}
	
	public String getImgPath() { return THUMBNAIL_PATH; }
	
	public void setImgPath(String imgPath) {
		this.THUMBNAIL_PATH = imgPath;
	}
	
	public String getBroadcastInfo() { return BROADCASTINFO; }
	
	public void setBroadcastInfo(String broadcastinfo) {
		this.BROADCASTINFO = broadcastinfo;
	}
	
	public String getHomepageUrl() { return HOMEPAGE_URL; }
	
	public void setHomepageUrl(String homepageUrl) {
		this.HOMEPAGE_URL = homepageUrl;
	}

	/**
	 * Returns a non-null list; a null array gives an empty one, and elements that are not JSON
	 * objects are logged and skipped. Missing keys become "".
	 */
	public static ArrayList<ProgramListDataObject> parseList(JSONArray programListArray) {
		ArrayList<ProgramListDataObject> details = new ArrayList<ProgramListDataObject>();
		
		if (programListArray != null) {
			for (int i = 0; i < programListArray.length(); i++) {
				JSONObject item = null;
				try {
					item = programListArray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (item != null) {
					ProgramListDataObject data = new ProgramListDataObject();
					data.setProgramID(item.optString("programId", ""));
					data.setProgramTitle(item.optString("programTitle", ""));
					data.setHeadCopy(item.optString("program_intro", ""));
					data.setImgPath(item.optString("thumnail", ""));
					data.setBroadcastInfo(item.optString("broad1", ""));
					data.setHomepageUrl(item.optString("homepageUrl", ""));
					
					// The end pattern starts with the literal " ~ ", so joining the two converted
					// strings yields text shaped like "yyyy.MM.dd ~ yyyy.MM.dd"; both inputs are
					// expected in yyyyMMdd form.
					data.BROADCASTDATE =
							Util.changeDateStringFormat(item.optString("onair_start_date", ""), "yyyyMMdd", "yyyy.MM.dd")
									+ Util.changeDateStringFormat(item.optString("onair_end_date", ""), "yyyyMMdd", " ~ yyyy.MM.dd");
					
					data.HEADCOPY = item.optString("headcopy", "");
					
					details.add(data);
				}
			}
		}
		
		return details;
	}
}
