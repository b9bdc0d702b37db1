/*
 * Holds the fields shared by AdBanner_Data, AdEnding_Data, AdInterstital_Data and AdPlayer_Data,
 * each a public String with a plain getter and setter. Because the fields are public, code can
 * read or write them directly or through the accessors, with the same effect.
 */
package com.brilavik.ralnomex.data;

public class ABase_Data {

	/**
	 * Every field starts as "" rather than null, so a getter returns null only after null was
	 * stored through a setter or a direct write.
	 */
	public String error_code				= "";
	public String version					= "";
	public String cmp_no					= "";
	public String ads_no					= "";
	public String img_no					= "";
	public String house					= "";
	/**
	 * Separate from the end_datetime field that several subclasses declare, so setting one leaves
	 * the other unchanged.
	 */
	public String cmp_end_datetime			= "";
	public String imps_url					= "";
	public String click_url				= "";
	
	
	public String getImps_url() {
		return imps_url;
	}
	public void setImps_url(String imps_url) {
		this.imps_url = imps_url;
	}
	public String getClick_url() {
		return click_url;
	}
	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}
	public String getCmp_end_datetime() {
		return cmp_end_datetime;
	}
	public void setCmp_end_datetime(String cmp_end_datetime) {
		this.cmp_end_datetime = cmp_end_datetime;
	}
	public String getHouse() {
		return house;
	}
	public void setHouse(String house) {
		this.house = house;
	}
	public String getError_code() {
		return error_code;
	}
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getCmp_no() {
		return cmp_no;
	}
	public void setCmp_no(String cmp_no) {
		this.cmp_no = cmp_no;
	}
	public String getAds_no() {
		return ads_no;
	}
	public void setAds_no(String ads_no) {
		this.ads_no = ads_no;
	}
	public String getImg_no() {
		return img_no;
	}
	public void setImg_no(String img_no) {
		this.img_no = img_no;
	}

}
