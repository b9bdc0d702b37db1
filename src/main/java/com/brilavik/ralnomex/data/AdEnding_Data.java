/*
 * Extends ABase_Data with small, big and hd image fields, randing_url, ca_type and timing fields,
 * all Strings that start empty. Unlike its siblings, it keeps one private field, pars_filename,
 * which only its setter changes. That setter keeps just the last path segment of the value it is
 * given.
 */
package com.brilavik.ralnomex.data;

public class AdEnding_Data extends ABase_Data{
	public String rotatetime		= "";
	public String end_datetime		= "";
	public String adnetwork_use	= "";
	public String small_img		= "";
	public String big_img			= "";
	public String hd_img			= "";
	
	
	private String pars_filename	= "";
	public String randing_url	= "";
	public String ca_type	= "";
	
	
	
	public String getCa_type() {
		return this.ca_type;
	}
	public void setCa_type( String _cat_type) {
		this.ca_type = _cat_type;
	}
	
	
	
	
	public String getRanding_url() {
		return this.randing_url;
	}
	public void setRanding_url( String _randing_url) {
		this.randing_url = _randing_url;
	}
	
	
	
	
	
	
	public String getPars_filename() {
		return this.pars_filename;
	}
	/**
	 * Stores the text after the last "/": "img/ads/end.png" gives "end.png", and "img/" gives "".
	 * A null, empty or slash-free argument leaves the previous value in place, which is "" at
	 * first.
	 */
	public void setPars_filename( String _pars_filename) {
		if( _pars_filename != null && _pars_filename.length() > 0 )
		{
			int idx = _pars_filename.lastIndexOf( "/" );
			if( idx != -1 )
			{
				String fname = _pars_filename.substring( idx+1 , _pars_filename.length() );
				this.pars_filename = fname;
			}
		}
	}
	
	public String getRotatetime() {
		return rotatetime;
	}
	public void setRotatetime(String rotatetime) {
		this.rotatetime = rotatetime;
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
	public String getSmall_img() {
		return small_img;
	}
	public void setSmall_img(String small_img) {
		this.small_img = small_img;
	}
	public String getBig_img() {
		return big_img;
	}
	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}
	public String getHd_img() {
		return hd_img;
	}
	public void setHd_img(String hd_img) {
		this.hd_img = hd_img;
	}
}
