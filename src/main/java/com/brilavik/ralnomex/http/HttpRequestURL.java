/*
 * Builds endpoint URLs on ShareUtil.Domain. The ad and return/click URLs get a "/mdid/seid/slid"
 * suffix, but only when all three IDs are non-empty. The movie event URLs never get the suffix.
 */
package com.brilavik.ralnomex.http;

import com.brilavik.ralnomex.utils.ShareUtil;

public class HttpRequestURL {
	protected String mdid = "";
	protected String seid = "";
	protected String slid = "";

	public void setMediaID(String media) {
		this.mdid = media;
	}

	public void setSectionID(String section) {
		this.seid = section;
	}

	public void setSlotID(String slot) {
		this.slid = slot;
	}

	/**
	 * Types 0, 1 and 2 choose the path; any other value yields only the ID suffix. With IDs a, b
	 * and c, type 1 gives Domain + "/sdkinter.mezzo/a/b/c".
	 */
	public String getURLFromADType(int adtype) {
		String url = "";
		switch (adtype) {
		case 0:
			url = ShareUtil.Domain + "/sdk.mezzo";
			break;
		case 1:
			url = ShareUtil.Domain + "/sdkinter.mezzo";
			break;
		case 2:
			url = ShareUtil.Domain + "/sdkflex.mezzo";
			break;
		}
		url = url + getCetificationID();
		return url;
	}

	/**
	 * Type 0 selects the return path and type 1 the click path; other values leave just the
	 * suffix.
	 */
	public String getURLFromExType(int type) {
		String url = "";
		switch (type) {
		case 0:
			url = ShareUtil.Domain + "/sdkreturn.mezzo";
			break;
		case 1:
			url = ShareUtil.Domain + "/sdkclk.mezzo";
			break;
		}

		url = url + getCetificationID();
		return url;
	}

	public String getURLFromMovie() {
		String url = ShareUtil.Domain + "/movie.mezzo";
		url = url + getCetificationID();
		return url;
	}

	/**
	 * Unlike the other builders, this never appends the ID suffix, and an unknown type returns "".
	 */
	public String getURLFromMovieExType(int type) {
		String url = "";
		switch (type) {
		case 0:
			url = ShareUtil.Domain + "/imps.mezzo";
			break;
		case 1:
			url = ShareUtil.Domain + "/click.mezzo";
			break;
		case 2:
			url = ShareUtil.Domain + "/view.mezzo";
			break;
		case 3:
			url = ShareUtil.Domain + "/sec.mezzo";
			break;
		}

		return url;
	}

	/**
	 * If any ID is null or empty, for example seid = "", the suffix is "" and the URL ends at the
	 * path.
	 */
	protected String getCetificationID() {
		String ct_id = "";
		if (mdid != null && mdid.length() > 0 && seid != null
				&& seid.length() > 0 && slid != null && slid.length() > 0) {
			ct_id = "/" + mdid + "/" + seid + "/" + slid;
		}
		return ct_id;
	}
}
