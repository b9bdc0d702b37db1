/*
 * Holds one curation record as nine String fields, filled from a JSONObject by parseData or set
 * field by field through the constructors and setters. Unlike HomeClipDataObject it does not
 * extend HomeDataObject, so it cannot be stored where that base type is expected. Missing JSON
 * keys become empty strings, and the no-argument constructor also starts every field empty.
 */
package com.ralnomex.elverel.main.home;

import org.json.JSONObject;

public class HomeCurationDataObject {
    private String imgName;                          // 큐레이션 이미지 이름.
    private String title;                            // 큐레이션 제목.
    /**
     * Kept as the raw response string; nothing in this class interprets this flag or upDisplayFlg.
     */
    private String displayFlg;                       // 노출 플래그.
    private String contents;                         // 큐레이션 소개.
    /**
     * Filled from the appImgPath key, not imgPath, so a response that carries only imgPath leaves
     * this empty.
     */
    private String imgPath;                          // 큐레이션 이미지 경로.
    private String upDisplayFlg;                     // 상단 노출 플래그.
    private String createDate;                       // 큐레이션 생성 일자.
    private String curationSeq;                      // 큐레이션 시퀀스 번호.
    private String rowNum;                           // index 번호.

    public HomeCurationDataObject() {
        this.imgName = "";
        this.title = "";
        this.displayFlg = "";
        this.contents = "";
        this.imgPath = "";
        this.upDisplayFlg = "";
        this.createDate = "";
        this.curationSeq = "";
        this.rowNum = "";
    }

    /**
     * Stores arguments as given. parseData relies on this parameter order, and because all nine
     * are Strings, a swap would compile and misplace values.
     */
    public HomeCurationDataObject(String imgName, String title, String displayFlg, String contents, String imgPath, String upDisplayFlg, String createDate, String curationSeq, String rowNum) {
        this.imgName = imgName;
        this.title = title;
        this.displayFlg = displayFlg;
        this.contents = contents;
        this.imgPath = imgPath;
        this.upDisplayFlg = upDisplayFlg;
        this.createDate = createDate;
        this.curationSeq = curationSeq;
        this.rowNum = rowNum;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayFlg() {
        return displayFlg;
    }

    public void setDisplayFlg(String displayFlg) {
        this.displayFlg = displayFlg;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getUpDisplayFlg() {
        return upDisplayFlg;
    }

    public void setUpDisplayFlg(String upDisplayFlg) {
        this.upDisplayFlg = upDisplayFlg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCurationSeq() {
        return curationSeq;
    }

    public void setCurationSeq(String curationSeq) {
        this.curationSeq = curationSeq;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    /**
     * data must not be null, since optString is called on it directly. Every key except appImgPath
     * matches its field name, and each absent key yields an empty string. For example, an object
     * with only title and rowNum gives a curation whose other seven fields are empty.
     */
    public static HomeCurationDataObject parseData(JSONObject data) {
        HomeCurationDataObject dataObject = new HomeCurationDataObject(
                data.optString("imgName", ""),
                data.optString("title", ""),
                data.optString("displayFlg", ""),
                data.optString("contents", ""),
                data.optString("appImgPath", ""),
                data.optString("upDisplayFlg", ""),
                data.optString("createDate", ""),
                data.optString("curationSeq", ""),
                data.optString("rowNum", "")
        );

        return dataObject;
    }
}
