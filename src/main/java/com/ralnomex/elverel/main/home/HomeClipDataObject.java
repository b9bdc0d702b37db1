/*
 * Holds one clip record as fourteen String fields and builds it from a JSONObject through one of
 * two static parsers. parseData reads keys that are mostly camelCase, while parseTop5Data reads
 * snake_case keys such as broad_date and video_title into the same fields, so callers get one
 * shape from both key sets. Both parsers pass values by position to the full constructor and turn
 * every missing key into an empty string. Extending the empty HomeDataObject lets instances be
 * held where that base type is expected.
 */
package com.ralnomex.elverel.main.home;

import org.json.JSONObject;

public class HomeClipDataObject extends HomeDataObject {
    private String boardYmd;                          // 방송 일시.
    private String thumnail;                          // 클립 썸네일 이미지.
    /**
     * Both parsers fill this from the clip_cd key, not clipType; clip_type_cd goes to clipTypeCd
     * instead.
     */
    private String clipType;                          // 클립 타입.
    private String clipTypeCd;                        // 클립 타입 코드.
    private String displayOrd;                        // 노출 순서.
    private String programTitle;                      // 방송 프로그램 이름.
    private String runningTime;                       // 클립 재생 시간.
    private String clipIntro;                         // 클립 소개.
    private String vodType;                           // vodType.
    private String programInng;                       // 방송 회차 정보.
    /**
     * parseData reads this from clipId and parseTop5Data from videoid, so the value may come from
     * either key.
     */
    private String clipId;                            // 클립 아이디.
    private String clipTitle;                         // 클립 제목.
    /**
     * Kept as the raw response string and not interpreted here; its accessors are named
     * getAdultFlg and setAdultFlg.
     */
    private String adult_flg;                         // 성인등급.
    private String rowNum;                            // index 번호.

    /**
     * Starts every field at an empty string rather than null, so getters return an empty string
     * for any field not set later.
     */
    public HomeClipDataObject() {
        this.boardYmd = "";
        this.thumnail = "";
        this.clipType = "";
        this.clipTypeCd = "";
        this.displayOrd = "";
        this.programTitle = "";
        this.runningTime = "";
        this.clipIntro = "";
        this.vodType = "";
        this.programInng = "";
        this.clipId = "";
        this.clipTitle = "";
        this.adult_flg = "";
        this.rowNum = "";
    }
    /**
     * Stores arguments as given, with no null or format check. Both parsers depend on this exact
     * parameter order, and because every parameter is a String, swapping two would still compile
     * but put values in the wrong fields.
     */
    public HomeClipDataObject(String boardYmd, String thumnail, String clipType, String clipTypeCd, String displayOrd, String programTitle, String runningTime,
                              String clipIntro, String vodType, String programInng, String clipId, String clipTitle, String adult_flg, String rowNum) {
        this.boardYmd = boardYmd;
        this.thumnail = thumnail;
        this.clipType = clipType;
        this.clipTypeCd = clipTypeCd;
        this.displayOrd = displayOrd;
        this.programTitle = programTitle;
        this.runningTime = runningTime;
        this.clipIntro = clipIntro;
        this.vodType = vodType;
        this.programInng = programInng;
        this.clipId = clipId;
        this.clipTitle = clipTitle;
        this.adult_flg = adult_flg;
        this.rowNum = rowNum;
    }

    public String getBoardYmd() {
        return boardYmd;
    }

    public void setBoardYmd(String boardYmd) {
        this.boardYmd = boardYmd;
    }

    public String getThumnail() {
        return thumnail;
    }

    public void setThumnail(String thumnail) {
        this.thumnail = thumnail;
    }

    public String getClipType() {
        return clipType;
    }

    public void setClipType(String clipType) {
        this.clipType = clipType;
    }

    public String getClipTypeCd() {
        return clipTypeCd;
    }

    public void setClipTypeCd(String clipTypeCd) {
        this.clipTypeCd = clipTypeCd;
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

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public String getClipIntro() {
        return clipIntro;
    }

    public void setClipIntro(String clipIntro) {
        this.clipIntro = clipIntro;
    }

    public String getVodType() {
        return vodType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public String getProgramInng() {
        return programInng;
    }

    public void setProgramInng(String programInng) {
        this.programInng = programInng;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getClipTitle() {
        return clipTitle;
    }

    public void setClipTitle(String clipTitle) {
        this.clipTitle = clipTitle;
    }

    public String getAdultFlg() {
        return adult_flg;
    }

    public void setAdultFlg(String adult_flg) {
        this.adult_flg = adult_flg;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    /**
     * data must not be null, since optString is called on it directly. Each key matches its field
     * except clip_cd, which fills clipType, and clip_type_cd, which fills clipTypeCd. An object
     * lacking runningTime yields a clip whose runningTime is an empty string rather than an
     * exception.
     */
    public static HomeClipDataObject parseData(JSONObject data) {
        HomeClipDataObject dataObject = new HomeClipDataObject(
                data.optString("boardYmd", ""),
                data.optString("thumnail", ""),
                data.optString("clip_cd", ""),
                data.optString("clip_type_cd", ""),
                data.optString("displayOrd", ""),
                data.optString("programTitle", ""),
                data.optString("runningTime", ""),
                data.optString("clipIntro", ""),
                data.optString("vodType", ""),
                data.optString("programInng", ""),
                data.optString("clipId", ""),
                data.optString("clipTitle", ""),
                data.optString("adult_flg", ""),
                data.optString("rowNum", "")
        );

        return dataObject;
    }

    /**
     * Maps broad_date to boardYmd, thumbnail_path to thumnail, pgm_title to programTitle,
     * running_time to runningTime, videoid to clipId and video_title to clipTitle. The other eight
     * keys are the same as in parseData, so an object without displayOrd or clipIntro leaves those
     * fields empty.
     */
    public static HomeClipDataObject parseTop5Data(JSONObject data) {
        HomeClipDataObject dataObject = new HomeClipDataObject(
                data.optString("broad_date", ""),
                data.optString("thumbnail_path", ""),
                data.optString("clip_cd", ""),
                data.optString("clip_type_cd", ""),
                data.optString("displayOrd", ""),
                data.optString("pgm_title", ""),
                data.optString("running_time", ""),
                data.optString("clipIntro", ""),
                data.optString("vodType", ""),
                data.optString("programInng", ""),
                data.optString("videoid", ""),
                data.optString("video_title", ""),
                data.optString("adult_flg", ""),
                data.optString("rowNum", "")
        );

        return dataObject;
    }
}
