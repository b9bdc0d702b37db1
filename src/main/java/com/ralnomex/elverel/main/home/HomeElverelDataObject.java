/*
 * Holds the string fields of one elverel entry and builds it from a JSON object. parseData reads
 * each field under a key spelled like the field and hands all eleven values to the full
 * constructor. HomeHotViewPager then reads them back through the getters to fill its page views
 * and to build player and popup data.
 */
package com.ralnomex.elverel.main.home;

import org.json.JSONObject;

/**
 * A home list entry for a elverel video. HomeHotViewPager tells these apart from clips with
 * instanceof.
 */
public class HomeElverelDataObject extends HomeDataObject {

	/**
	 * Every field starts as "", so an object from the no-argument constructor returns "" rather
	 * than null from each getter until a setter or the full constructor replaces the value.
	 */
	private String thumnail = "";
	private String programNm = "";
	private String vodType = "";
	private String songNm = "";
	private String elverelDesc = "";
	private String elverelId = "";
	private String artistNm = "";
	private String displayOrd = "";
	private String elverelPbakTime = "";
	/**
	 * Read through getAdultFlg; HomeHotViewPager shows its age icon only when this equals "Y"
	 * exactly, so any other value, "" included, hides it.
	 */
	private String adult_flg = "";
	private String createDt = "";

	public HomeElverelDataObject() {

	}

	public HomeElverelDataObject(String thumnail, String programNm,
			String vodType, String songNm, String elverelDesc,
			String elverelId, String artistNm, String displayOrd,
			String elverelPbakTime, String adult_flg, String createDt) {
		super();
		this.thumnail = thumnail;
		this.programNm = programNm;
		this.vodType = vodType;
		this.songNm = songNm;
		this.elverelDesc = elverelDesc;
		this.elverelId = elverelId;
		this.artistNm = artistNm;
		this.displayOrd = displayOrd;
		this.elverelPbakTime = elverelPbakTime;
		this.adult_flg = adult_flg;
		this.createDt = createDt;
	}

	public String getThumnail() {
		return thumnail;
	}

	public void setThumnail(String thumnail) {
		this.thumnail = thumnail;
	}

	public String getProgramNm() {
		return programNm;
	}

	public void setProgramNm(String programNm) {
		this.programNm = programNm;
	}

	public String getVodType() {
		return vodType;
	}

	public void setVodType(String vodType) {
		this.vodType = vodType;
	}

	public String getSongNm() {
		return songNm;
	}

	public void setSongNm(String songNm) {
		this.songNm = songNm;
	}

	public String getElverelDesc() {
		return elverelDesc;
	}

	public void setElverelDesc(String elverelDesc) {
		this.elverelDesc = elverelDesc;
	}

	public String getElverelId() {
		return elverelId;
	}

	public void setElverelId(String elverelId) {
		this.elverelId = elverelId;
	}

	public String getArtistNm() {
		return artistNm;
	}

	public void setArtistNm(String artistNm) {
		this.artistNm = artistNm;
	}

	public String getDisplayOrd() {
		return displayOrd;
	}

	public void setDisplayOrd(String displayOrd) {
		this.displayOrd = displayOrd;
	}

	public String getElverelPbakTime() {
		return elverelPbakTime;
	}

	public void setElverelPbakTime(String elverelPbakTime) {
		this.elverelPbakTime = elverelPbakTime;
	}

	/**
	 * These accessors expose adult_flg under camel-case names, while the field and its JSON key
	 * keep the underscore.
	 */
	public String getAdultFlg() {
		return adult_flg;
	}

	public void setAdultFlg(String adult_flg) {
		this.adult_flg = adult_flg;
	}

	public String getCreateDt() {
		return createDt;
	}

	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}

	/**
	 * Uses optString with "" as the fallback for each key, so a key missing from the JSON gives ""
	 * instead of an exception. Arguments follow the constructor's parameter order, which must stay
	 * aligned with it: all eleven are Strings, so a swapped pair would compile without warning.
	 */
	public static HomeElverelDataObject parseData(JSONObject data) {
		HomeElverelDataObject dataObject = new HomeElverelDataObject(
				data.optString("thumnail", ""),
				data.optString("programNm", ""),
				data.optString("vodType", ""),
				data.optString("songNm", ""),
				data.optString("elverelDesc", ""),
				data.optString("elverelId", ""),
				data.optString("artistNm", ""),
				data.optString("displayOrd", ""),
				data.optString("elverelPbakTime", ""),
				data.optString("adult_flg", ""),
				data.optString("createDt", ""));

		return dataObject;
	}

}
