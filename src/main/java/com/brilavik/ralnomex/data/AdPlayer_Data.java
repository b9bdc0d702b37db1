/*
 * Extends ABase_Data with several *_api strings, a click type, skip and clickfull_flag values,
 * three icon sizes, randing_url and timing fields. Each is a public String that starts empty, with
 * a plain getter and setter. No value is parsed here, so flags such as skip and clickfull_flag
 * stay text, and callers must interpret and compare them as strings.
 */
package com.brilavik.ralnomex.data;

public class AdPlayer_Data extends ABase_Data{

	public String rotatetime	= "";
	public String click_api	= "";
	public String movie_api	= "";
	public String randing_url	= "";
	public String end_datetime	= "";
	public String adnetwork_use= "";
	/**
	 * imps_api is separate from the imps_url inherited from ABase_Data, and each has its own
	 * accessors, so filling one leaves the other empty.
	 */
	public String imps_api		= "";
	public String view_api		= "";
	public String sec_api		= "";
	public String tnt_api		= "";
	public String click_type	= "";
	public String skip			= "";
	/**
	 * small_ico, big_ico and hd_ico are independent; nothing here falls back from one size to
	 * another when a value is empty.
	 */
	public String small_ico	= "";
	public String big_ico		= "";
	public String hd_ico		= "";
	public String clickfull_flag		= "";
	
	/**
	 * The accessors are not in field order, but each of the sixteen fields declared above has
	 * exactly one getter and setter pair.
	 */
	public String getClickfull_flag() {
		return clickfull_flag;
	}
	public void setClickfull_flag(String clickfull_flag) {
		this.clickfull_flag = clickfull_flag;
	}

	public String getSmall_ico() {
		return small_ico;
	}
	public void setSmall_ico(String small_ico) {
		this.small_ico = small_ico;
	}

	public String getRotatetime() {
		return rotatetime;
	}
	public void setRotatetime(String rotatetime) {
		this.rotatetime = rotatetime;
	}
	public String getClick_api() {
		return click_api;
	}
	public void setClick_api(String click_api) {
		this.click_api = click_api;
	}
	public String getMovie_api() {
		return movie_api;
	}
	public void setMovie_api(String movie_api) {
		this.movie_api = movie_api;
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
	public String getImps_api() {
		return imps_api;
	}
	public void setImps_api(String imps_api) {
		this.imps_api = imps_api;
	}
	public String getView_api() {
		return view_api;
	}
	public void setView_api(String view_api) {
		this.view_api = view_api;
	}
	public String getSec_api() {
		return sec_api;
	}
	public void setSec_api(String sec_api) {
		this.sec_api = sec_api;
	}
	public String getTnt_api() {
		return tnt_api;
	}
	public void setTnt_api(String tnt_api) {
		this.tnt_api = tnt_api;
	}
	public String getClick_type() {
		return click_type;
	}
	public void setClick_type(String click_type) {
		this.click_type = click_type;
	}
	public String getSkip() {
		return skip;
	}
	public void setSkip(String skip) {
		this.skip = skip;
	}
	public String getBig_ico() {
		return big_ico;
	}
	public void setBig_ico(String big_ico) {
		this.big_ico = big_ico;
	}
	public String getHd_ico() {
		return hd_ico;
	}
	public void setHd_ico(String hd_ico) {
		this.hd_ico = hd_ico;
	}
	
	
	
}
