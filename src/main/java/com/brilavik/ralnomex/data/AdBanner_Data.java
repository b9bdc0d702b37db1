/*
 * Extends ABase_Data with the fields a banner ad carries: image, text title, content and color,
 * icon, randing_url and click_action_type. All are public Strings that start empty, each with a
 * plain getter and setter. The class adds no logic, so whatever is stored is returned unchanged,
 * with no parsing or validation.
 */
package com.brilavik.ralnomex.data;

public class AdBanner_Data extends ABase_Data{

	/**
	 * rotatetime, end_datetime and adnetwork_use are declared here and again in each sibling class
	 * rather than in ABase_Data. Code holding only an ABase_Data cannot reach them without casting
	 * to this subclass.
	 */
	public String rotatetime		= "";
	public String ad_type			= "";
	public String img_path			= "";
	public String randing_url		= "";
	public String click_action_type= "";
	public String filename			= "";
	public String text_title		= "";
	public String text_content		= "";
	public String text_color		= "";
	public String icon_path		= "";
	public String icon_file		= "";
	/**
	 * Separate from the inherited cmp_end_datetime; a setter for one leaves the other as it was.
	 */
	public String end_datetime		= "";
	public String adnetwork_use	= "";
	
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
	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
	public String getRanding_url() {
		return randing_url;
	}
	public void setRanding_url(String randing_url) {
		this.randing_url = randing_url;
	}
	public String getClick_action_type() {
		return click_action_type;
	}
	public void setClick_action_type(String click_action_type) {
		this.click_action_type = click_action_type;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getText_title() {
		return text_title;
	}
	public void setText_title(String text_title) {
		this.text_title = text_title;
	}
	public String getText_content() {
		return text_content;
	}
	public void setText_content(String text_content) {
		this.text_content = text_content;
	}
	public String getText_color() {
		return text_color;
	}
	public void setText_color(String text_color) {
		this.text_color = text_color;
	}
	public String getIcon_path() {
		return icon_path;
	}
	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}
	public String getIcon_file() {
		return icon_file;
	}
	public void setIcon_file(String icon_file) {
		this.icon_file = icon_file;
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
