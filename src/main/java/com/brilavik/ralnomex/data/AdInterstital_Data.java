/*
 * Extends ABase_Data with ad type, image path, randing_url, ca_type and timing fields, all public
 * Strings that start empty. Each has a plain getter and setter, and the class adds no further
 * logic.
 */
package com.brilavik.ralnomex.data;

public class AdInterstital_Data extends ABase_Data{

	/**
	 * These are this class's own copies; fields with the same names in AdBanner_Data or
	 * AdEnding_Data are unrelated, so values never carry across the types.
	 */
	public String rotatetime		= "";
	public String ad_type			= "";
	public String img_path			= "";
	public String randing_url		= "";
	public String end_datetime		= "";
	public String adnetwork_use	= "";
	public String ca_type			= "";
	
	
	
	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
	public String getCa_type() {
		return ca_type;
	}
	public void setCa_type(String ca_type) {
		this.ca_type = ca_type;
	}
	public String getRotatetime() {
		return rotatetime;
	}
	public void setRotatetime(String rotatetime) {
		this.rotatetime = rotatetime;
	}
	public String getAd_type() {
		return ad_type;
	}
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}
	public String getRanding_url() {
		return randing_url;
	}
	public void setRanding_url(String randing_url) {
		this.randing_url = randing_url;
	}
	public String getEnd_datetime() {
		return end_datetime;
	}
	public void setEnd_datetime(String end_datetime) {
		this.end_datetime = end_datetime;
	}
	public String getAdnetwork_use() {
		return adnetwork_use;
	}
	public void setAdnetwork_use(String adnetwork_use) {
		this.adnetwork_use = adnetwork_use;
	}
}
