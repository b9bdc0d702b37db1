/*
 * Holds one program entry as twelve string fields and builds it from a JSON object in parseData.
 * Eight fields are private with getter and setter pairs. The last four are public and have no
 * accessors, so callers read and write them directly. Missing keys become empty strings, which is
 * also every field's initial value.
 */
package com.ralnomex.elverel.main.home;

import org.json.JSONObject;

public class HomeProgramDataObject {
	private String thumnail = "";
	private String vodType = "";
	private String programId = "";
	private String onAirFlgNm = "";
	private String displayOrd = "";
	private String programTitle = "";
	private String rowNum = "";
	private String onAirFlg = "";

    /**
     * parseData fills programIntro from "headcopy" and broadDay from "broad1", so these names do
     * not match their JSON keys.
     */
    public String programIntro = "";
    public String clipTitle = "";
    public String homepageUrl = "";
    public String broadDay = "";
	
	public HomeProgramDataObject() {
		
	}
	
	/**
	 * The homepage parameter is stored in homepageUrl. All arguments are assigned as given, with
	 * no null check.
	 */
	public HomeProgramDataObject(String thumnail, String vodType,
			String programId, String onAirFlgNm, String displayOrd,
			String programTitle, String rowNum, String onAirFlg, String programIntro, String clipTitle, String homepage, String broadDay) {
		super();
		this.thumnail = thumnail;
		this.vodType = vodType;
		this.programId = programId;
		this.onAirFlgNm = onAirFlgNm;
		this.displayOrd = displayOrd;
		this.programTitle = programTitle;
		this.rowNum = rowNum;
		this.onAirFlg = onAirFlg;
        this.programIntro = programIntro;
        this.clipTitle = clipTitle;
        this.homepageUrl = homepage;
        this.broadDay = broadDay;
	}

	public String getThumnail() {
		return thumnail;
	}

	public void setThumnail(String thumnail) {
		this.thumnail = thumnail;
	}

	public String getVodType() {
		return vodType;
	}

	public void setVodType(String vodType) {
		this.vodType = vodType;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getOnAirFlgNm() {
		return onAirFlgNm;
	}

	public void setOnAirFlgNm(String onAirFlgNm) {
		this.onAirFlgNm = onAirFlgNm;
	}

	public String getDisplayOrd() {
		return displayOrd;
	}

	public void setDisplayOrd(String displayOrd) {
		this.displayOrd = displayOrd;
	}

	public String getProgramTitle() {
		return programTitle;
	}

	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	public String getRowNum() {
		return rowNum;
	}

	public void setRowNum(String rowNum) {
		this.rowNum = rowNum;
	}

	public String getOnAirFlg() {
		return onAirFlg;
	}

	public void setOnAirFlg(String onAirFlg) {
		this.onAirFlg = onAirFlg;
	}
	
	
	/**
	 * data must not be null, and each absent key yields "". For example, an object with only
	 * {"programId": 7} gives programId "7" and every other field "". The eight private fields are
	 * read from keys of the same name, including "thumnail".
	 */
	public static HomeProgramDataObject parseData(JSONObject data) {
		HomeProgramDataObject dataObject = new HomeProgramDataObject(data.optString("thumnail", ""),
				data.optString("vodType", ""),
				data.optString("programId", ""),
				data.optString("onAirFlgNm", ""),
				data.optString("displayOrd", ""),
				data.optString("programTitle", ""),
				data.optString("rowNum", ""),
				data.optString("onAirFlg", ""),
                data.optString("headcopy", ""),
                data.optString("clipTitle",""),
                data.optString("homepageUrl",""),
                data.optString("broad1", ""));
		return dataObject;
	}


	
}
