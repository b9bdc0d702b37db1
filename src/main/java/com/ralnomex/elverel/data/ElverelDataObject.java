/*
 * Serializable holder for a title, five main video and image URL slots and one sub video URL, all
 * starting empty.
 */
package com.ralnomex.elverel.data;

import java.io.Serializable;

public class ElverelDataObject implements Serializable {

	private static final long	serialVersionUID		= -5863819552573495314L;

	/**  컨텐츠 타이틀 */
	public String				TITLE					= "";
	public String[]				MAIN_VIDEO_URL_LIST	= { "", "", "", "", "" };
	public String[]				MAIN_IMG_URL_LIST		= { "", "", "", "", "" };
	public String				SUB_VIDEO_URL			= "";
}
