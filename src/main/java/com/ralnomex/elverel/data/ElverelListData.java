/*
 * Holds one media list entry, built either from seventeen strings passed to the constructor or in
 * bulk from a JSON array by parseDetails. Both paths map the two flag strings to booleans by
 * treating only an exact "N" as false, and both store the creation date as a yyyyMMdd string in
 * the default time zone.
 */
package com.ralnomex.elverel.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain holder for one elverel list entry. Fields are public and filled either by the constructor
 * or by parseDetails; the two paths read dates differently.
 */
public class ElverelListData {
	
    public String ELVEREL_ID;
    public String ELVEREL_URL;
    public String ELVEREL_GB;
    public String ELVEREL_DESC;
    public String SONG_NM;
    public String RUNNING_TIME;
    public String PROGRAM_ID;
    public String PROGRAM_NM;
    public String ARTIST_NAME;
    public String THUMBNAIL_PATH;
    public boolean LIKE_CHK;
    public String LIKE_CNT;
    public String SHARE_CNT;
    public String VIEW_CNT;
    public boolean DEL_FLG;
    public String adult_flg;
    public String CREATE_DT;	

	/**
	 * Leaves every field at its Java default (null for strings, false for flags); parseDetails
	 * relies on this and assigns all seventeen fields itself.
	 */
	public ElverelListData() {
	}
	
	public ElverelListData(String ELVEREL_ID, String ELVEREL_URL, String ELVEREL_GB, String ELVEREL_DESC, String SONG_NM
			,String RUNNING_TIME, String PROGRAM_ID, String PROGRAM_NM, String ARTIST_NAME, String THUMBNAIL_PATH
			,String LIKE_CHK, String LIKE_CNT, String SHARE_CNT, String VIEW_CNT, String DEL_FLG, String CREATE_DT, String adult_flg) {
		this.ELVEREL_ID = ELVEREL_ID;
		this.ELVEREL_URL = ELVEREL_URL;
		this.ELVEREL_GB = ELVEREL_GB;
		this.ELVEREL_DESC = ELVEREL_DESC;
		this.SONG_NM = SONG_NM;
		this.RUNNING_TIME = RUNNING_TIME;
		this.PROGRAM_ID = PROGRAM_ID;
		this.PROGRAM_NM = PROGRAM_NM;
		this.ARTIST_NAME = ARTIST_NAME;
		this.THUMBNAIL_PATH = THUMBNAIL_PATH;
		// Any value other than exactly "N" gives true, so null, "Y" or "" all mark the entry as
		// liked; the DEL_FLG line below follows the same rule.
		this.LIKE_CHK = "N".equals(LIKE_CHK) ? false : true;
		this.LIKE_CNT = LIKE_CNT;
		this.SHARE_CNT = SHARE_CNT;
		this.VIEW_CNT = VIEW_CNT;
		this.DEL_FLG = "N".equals(DEL_FLG) ? false : true;
		this.adult_flg = adult_flg;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// The incoming string goes through the java.util.Date(String) constructor and is then
		// reformatted, so it must be in a form Date can parse or construction throws.
		this.CREATE_DT = sdf.format(new Date(CREATE_DT));
	}
	
	/**
	 * Always returns a non-null list: a null array gives an empty list, and an element that is not
	 * a JSON object is logged and skipped, so result positions can drift from input indices.
	 */
	public static ArrayList<ElverelListData> parseDetails(JSONArray ElverelListArray) {
		ArrayList<ElverelListData> details = new ArrayList<ElverelListData>();
		
		if (ElverelListArray != null) {
			for (int i = 0; i < ElverelListArray.length(); i++) {
				JSONObject item = null;
				try {
					item = ElverelListArray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (item != null) {
					ElverelListData data = new ElverelListData();
					data.ELVEREL_ID = item.optString("ELVEREL_ID", "");
					data.ELVEREL_URL = item.optString("ELVEREL_URL", "");
					data.SONG_NM = item.optString("SONG_NM", "");
					// The JSON key is elverelPbakTime, not RUNNING_TIME.
					data.RUNNING_TIME = item.optString("elverelPbakTime", "");
					data.PROGRAM_ID = item.optString("PROGRAM_ID", "");
					data.PROGRAM_NM = item.optString("PROGRAM_NM", "");
					data.ELVEREL_GB = item.optString("ELVEREL_GB", "");
					data.ELVEREL_DESC = item.optString("ELVEREL_DESC", "");
					// Reads the key ARTIST_NM into the ARTIST_NAME field.
					data.ARTIST_NAME = item.optString("ARTIST_NM", "");
					// Joins base and file name with no separator: "base/" plus "a.jpg" gives
					// "base/a.jpg", and a missing part adds nothing.
					data.THUMBNAIL_PATH = item.optString("IMG_URL", "") + item.optString("IMG_NM", "");
					data.LIKE_CHK = "N".equals(item.optString("LIKE_CHK", "N")) ? false : true;
					data.LIKE_CNT = item.optString("LIKE_CNT", "0");
					data.SHARE_CNT = item.optString("SHARE_CNT", "0");
					data.VIEW_CNT = item.optString("VIEW_CNT", "0");
					data.DEL_FLG =  "N".equals(item.optString("DEL_FLG", "N")) ? false : true;
					data.adult_flg = item.optString("adult_flg", "");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					// CREATE_DT is read as epoch milliseconds here; when the key is missing, 0 is
					// formatted, giving the epoch day in the local zone rather than an empty
					// string.
					data.CREATE_DT = sdf.format(new Date(item.optLong("CREATE_DT", 0)));
					details.add(data);
				}
			}
		}
		return details;
	}
}
