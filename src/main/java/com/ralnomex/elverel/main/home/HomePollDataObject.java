/*
 * Holds one poll record as sixteen string fields, built from a JSON object by one of two static
 * factories. parseData and parseTop5Data read the same keys except for the question sequence,
 * which comes from "qtnId" in the first and "QTN_SEQ" in the second. The factories turn each
 * missing key into an empty string, so they never leave a field null. Callers can therefore
 * compare fields to "" instead of null-checking them.
 */
package com.ralnomex.elverel.main.home;

import org.json.JSONObject;

public class HomePollDataObject extends HomeDataObject {
	/**
	 * Every field starts as an empty string, so an object made with the no-argument constructor
	 * returns "" from each getter until the field is set.
	 */
	private String up_display_flg = "";
	private String svy_seq = "";
	private String qtn_text = "";
	private String create_dt = "";
	private String qtn_seq = "";
	private String svy_pcpt_type = "";
	private String remaining_period = "";
	private String answ_type = "";
	private String votechkflg = "";
	private String svy_target_desc = "";
	/**
	 * Both factories fill this field from the "svy_start_dt" key, not from a key with "period" in
	 * its name.
	 */
	private String svy_period = "";
	private String union_seq = "";
	private String vote_cnt = "";
	private String svy_end_dt = "";
	/**
	 * Read from the key spelled "thumnail". This field and dday have getters but no setters, so
	 * they are fixed once the object is constructed.
	 */
	private String thumbnail = "";
	/**
	 * Filled from the lowercase "remaining_period" key, while remaining_period is filled from the
	 * uppercase "REMAINING_PERIOD" key, so the two fields can hold different values.
	 */
	private String dday = "";

	/**
	 * Keeps every field at its empty-string default.
	 */
	public HomePollDataObject() {
	
	}
	
	/**
	 * Arguments are assigned in parameter order with no null check. Passing null here, or to a
	 * setter, makes the matching getter return null.
	 */
	public HomePollDataObject(String up_display_flg, String svy_seq,
			String qtn_text,String create_dt, String qtn_seq,
			String svy_pcpt_type, String remaining_period, String answ_type,
			String votechkflg, String svy_target_desc, String svy_period,
			String union_seq, String vote_cnt, String svy_end_dt, String thumbnail, String dday) {
		super();
		this.up_display_flg = up_display_flg;
		this.svy_seq = svy_seq;
		this.qtn_text = qtn_text;
		this.create_dt = create_dt;
		this.qtn_seq = qtn_seq;
		this.svy_pcpt_type = svy_pcpt_type;
		this.remaining_period = remaining_period;
		this.answ_type = answ_type;
		this.votechkflg = votechkflg;
		this.svy_target_desc = svy_target_desc;
		this.svy_period = svy_period;
		this.union_seq = union_seq;
		this.vote_cnt = vote_cnt;
		this.svy_end_dt = svy_end_dt;
		this.thumbnail = thumbnail;
		this.dday = dday;
	}

	public String getUp_display_flg() {
		return up_display_flg;
	}

	public void setUp_display_flg(String up_display_flg) {
		this.up_display_flg = up_display_flg;
	}

	public String getSvy_seq() {
		return svy_seq;
	}

	public void setSvy_seq(String svy_seq) {
		this.svy_seq = svy_seq;
	}

	public String getQtn_text() {
		return qtn_text;
	}

	public void setQtn_text(String qtn_text) {
		this.qtn_text = qtn_text;
	}

	public String getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}

	public String getQtn_seq() {
		return qtn_seq;
	}

	public void setQtn_seq(String qtn_seq) {
		this.qtn_seq = qtn_seq;
	}

	public String getSvy_pcpt_type() {
		return svy_pcpt_type;
	}

	public void setSvy_pcpt_type(String svy_pcpt_type) {
		this.svy_pcpt_type = svy_pcpt_type;
	}

	public String getRemaining_period() {
		return remaining_period;
	}

	public void setRemaining_period(String remaining_period) {
		this.remaining_period = remaining_period;
	}

	public String getAnsw_type() {
		return answ_type;
	}

	public void setAnsw_type(String answ_type) {
		this.answ_type = answ_type;
	}

	public String getVotechkflg() {
		return votechkflg;
	}

	public void setVotechkflg(String votechkflg) {
		this.votechkflg = votechkflg;
	}

	public String getSvy_target_desc() {
		return svy_target_desc;
	}

	public void setSvy_target_desc(String svy_target_desc) {
		this.svy_target_desc = svy_target_desc;
	}

	public String getSvy_period() {
		return svy_period;
	}

	public void setSvy_period(String svy_period) {
		this.svy_period = svy_period;
	}

	public String getUnion_seq() {
		return union_seq;
	}

	public void setUnion_seq(String union_seq) {
		this.union_seq = union_seq;
	}

	public String getVote_cnt() {
		return vote_cnt;
	}

	public void setVote_cnt(String vote_cnt) {
		this.vote_cnt = vote_cnt;
	}

	public String getSvy_end_dt() {
		return svy_end_dt;
	}

	public void setSvy_end_dt(String svy_end_dt) {
		this.svy_end_dt = svy_end_dt;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getDday() {
		return dday;
	}
	
	/**
	 * Maps one JSON object to a poll, and data must not be null. A missing key yields "", and a
	 * non-string value such as the number 12 is stored as its text "12". The question sequence is
	 * taken from "qtnId".
	 */
	public static HomePollDataObject parseData(JSONObject data) {
		HomePollDataObject dataObject = new HomePollDataObject(data.optString("UP_DISPLAY_FLG", ""),
				data.optString("svySeq", ""),
				data.optString("qtnText", ""),
				data.optString("createDt", ""),
				data.optString("qtnId", ""),
				data.optString("SVY_PCPT_TYPE", ""),
				data.optString("REMAINING_PERIOD", ""),
				data.optString("ANSW_TYPE", ""),
				data.optString("voteChkFlg", ""),
				data.optString("SVY_TARGET_DESC", ""),
				data.optString("svy_start_dt", ""),
				data.optString("UNION_SEQ", ""),
				data.optString("VOTE_CNT", ""),
				data.optString("svy_end_dt", ""),
				data.optString("thumnail", ""), 
                data.optString("remaining_period", ""));
		return dataObject;
	}
	
	/**
	 * Same mapping as parseData except that the question sequence is read from "QTN_SEQ". An
	 * object holding only "qtnId" therefore gives qtn_seq "" here, but that key's value in
	 * parseData.
	 */
	public static HomePollDataObject parseTop5Data(JSONObject data) {
		HomePollDataObject dataObject = new HomePollDataObject(data.optString("UP_DISPLAY_FLG", ""),
				data.optString("svySeq", ""),
				data.optString("qtnText", ""),
				data.optString("createDt", ""),
				data.optString("QTN_SEQ", ""),
				data.optString("SVY_PCPT_TYPE", ""),
				data.optString("REMAINING_PERIOD", ""),
				data.optString("ANSW_TYPE", ""),
				data.optString("voteChkFlg", ""),
				data.optString("SVY_TARGET_DESC", ""),
				data.optString("svy_start_dt", ""),
				data.optString("UNION_SEQ", ""),
				data.optString("VOTE_CNT", ""),
				data.optString("svy_end_dt", ""),
				data.optString("thumnail", ""),
                data.optString("remaining_period", ""));
		return dataObject;
	}
	

	
}
