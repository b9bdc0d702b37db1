/*
 * Models one broadcast schedule entry and turns a JSON array of schedule items into a list of
 * them. parseList copies each object's snake_case keys into the fields through the setters, then
 * stamps every entry with the same day label chosen from the caller's dayOfWeek. All fields start
 * as empty strings, so getters return "" rather than null unless a setter is handed null.
 */
package com.ralnomex.elverel.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnAirListDataObject {
	
	private String START_TIME;
	private String END_TIME;
	private String PGMID;
	private String PGM_TITLE;
	private String PGM_DESCRIPTION;
	private String THUMBNAIL_PATH;
	private String TRANMSN_FG_CD;
	private String RNRERN_FG_NM;
	private String DELIB_GRADE_NM;
	private String PGMSEQ;
	private String SUBTITLE;
	private String CC_YN;
	private String DV_YN;
	private String SL_YN;
	/**
	 * Holds a ready-made display label, not a number; it is written only by setDayOfWeek(int),
	 * never from JSON.
	 */
	private String DAY_OF_WEEK;
	
	public OnAirListDataObject() {
		START_TIME = "";
		END_TIME = "";
		PGMID = "";
		PGM_TITLE = "";
		PGM_DESCRIPTION = "";
		THUMBNAIL_PATH = "";
		TRANMSN_FG_CD = "";
		RNRERN_FG_NM = "";
		DELIB_GRADE_NM = "";
		PGMSEQ = "";
		SUBTITLE = "";
		CC_YN = "";
		DV_YN = "";
		SL_YN = "";
		DAY_OF_WEEK = "";
	}
	
	public String getStartTime() { return START_TIME; }
	
	public String getEndTime() { return END_TIME; }
	
	public String getPgmId() { return PGMID; }
	
	public String getPGMTitle() { return PGM_TITLE; }
	
	public String getPGMDesc() { return PGM_DESCRIPTION; }
	
	public String getImgPath() { return THUMBNAIL_PATH;	}
	
	public String getTranMsbFGCD() { return TRANMSN_FG_CD; }
	
	public String getRnrernFGNM() { return RNRERN_FG_NM; }
	
	public String getDelibGradeNM() { return DELIB_GRADE_NM; }
	
	public String getPgmSEQ() { return PGMSEQ; }
	
	public String getSubtitle() { return SUBTITLE; }
	
	public String getCCYN() { return CC_YN;	}
	
	public String getDVYN() { return DV_YN; }
	
	public String getSLYN() { return SL_YN; }
	
	public String getDayOfWeek() { return DAY_OF_WEEK; }
	
	public void setStartTime(String start_time) { this.START_TIME = start_time; 	}
	
	public void setEndTime(String end_time) { this.END_TIME = end_time; }
	
	public void setPgmId(String pgmid) { this.PGMID = pgmid; }
	
	public void setPGMTitle(String pgm_title) { this.PGM_TITLE = pgm_title; }
	
	public void setPGMDesc(String pgm_desc) { this.PGM_DESCRIPTION = pgm_desc; }
	
	public void setImgPath(String img_path) { this.THUMBNAIL_PATH = img_path; }
	
	public void setTranmsnFGCD(String tranmsn_fg_cd) { this.TRANMSN_FG_CD = tranmsn_fg_cd;	}
	
	public void setRnrernFGNM(String rnrern_fg_nm) { this.RNRERN_FG_NM = rnrern_fg_nm; }
	
	public void setDelibGradeNM(String delib_grade_nm) { this.DELIB_GRADE_NM = delib_grade_nm; }
	
	public void setPgmSEQ(String pgmseq) { this.PGMSEQ = pgmseq; }
	
	public void setSubtitle(String subtitle) { this.SUBTITLE = subtitle; }
	
	public void setCCYN(String cc_yn) { this.CC_YN = cc_yn;	}
	
	public void setDVYN(String dv_yn) { this.DV_YN = dv_yn; }
	
	public void setSLYN(String sl_yn) { this.SL_YN = sl_yn; }
	
	// 1 = Monday ... 7 = Sunday
	public void setDayOfWeek(int dayOfWeek) {
		// Each label ends with a trailing space; any value outside 1 to 7, such as 0 or 8, clears
		// the label to "" instead of throwing.
		switch (dayOfWeek) {
			case 1:
				DAY_OF_WEEK = "월요일 ";
				break;
			case 2:
				DAY_OF_WEEK = "화요일 ";
				break;
			case 3:
				DAY_OF_WEEK = "수요일 ";
				break;
			case 4:
				DAY_OF_WEEK = "목요일 ";
				break;
			case 5:
				DAY_OF_WEEK = "금요일 ";
				break;
			case 6:
				DAY_OF_WEEK = "토요일 ";
				break;
			case 7:
				DAY_OF_WEEK = "일요일 ";
				break;
			default:
				DAY_OF_WEEK = "";
				break;
		}
	}
	
	/**
	 * Returns a non-null list; a null array yields an empty list, and elements that are not JSON
	 * objects are logged and skipped. Every missing key falls back to "". The single dayOfWeek
	 * argument is applied to every entry, so one call is meant for one day's schedule; for
	 * example, parseList(array, 3) labels all entries with the case 3 label.
	 */
	public static ArrayList<OnAirListDataObject> parseList(JSONArray onAirListArray, int dayOfWeek) {
		ArrayList<OnAirListDataObject> onAirListData = new ArrayList<OnAirListDataObject>();
		
		if (onAirListArray != null) {
			for (int i = 0; i < onAirListArray.length(); i++) {
				JSONObject item = null;
				try {
					item = onAirListArray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (item != null) {
					OnAirListDataObject data = new OnAirListDataObject();
					data.setStartTime(item.optString("start_time", ""));
					data.setEndTime(item.optString("end_time", ""));
					data.setPgmId(item.optString("pgmid", ""));
					data.setPGMDesc(item.optString("pgm_description", ""));
					data.setPGMTitle(item.optString("pgm_title", ""));
					data.setImgPath(item.optString("thumbnail_path", ""));
					data.setTranmsnFGCD(item.optString("tranmsn_fg_cd", ""));
					data.setRnrernFGNM(item.optString("rnrern_fg_nm", ""));
					data.setDelibGradeNM(item.optString("delib_grade_nm", ""));
					data.setPgmSEQ(item.optString("pgmseq", ""));
					data.setSubtitle(item.optString("subtitle", ""));
					data.setCCYN(item.optString("cc_yn", ""));
					data.setDVYN(item.optString("dv_yn", ""));
					data.setSLYN(item.optString("sl_yn", ""));
					// Runs last, but order does not matter since no other setter touches
					// DAY_OF_WEEK.
					data.setDayOfWeek(dayOfWeek);
					
					onAirListData.add(data);
				}
			}
		}
		
		return onAirListData;
	}
}
