/*
 * Static holder for what the player screens need. It keeps the current item, and the ad content,
 * skip value and link URL that PlayerGateManager.checkAdPlay sets before opening the ad player. It
 * also holds an intro URL and the play type set by playerTypeCheck.
 */
package com.ralnomex.elverel.player;

import com.ralnomex.elverel.data.ElverelDataObject;

/**
* 현재 재생중인 동영상 정보를 가진 클래스입니다.
*/
public class VideoManager {

	/** 현재 재생중인 동영상의 정보 */
	private static ElverelDataObject mCurrentElverelData = null;
	private static String mAdContent = null;
	private static String mAdSkip = null;
	private static String mAdLinkUrl = null;
	private static String mIntrokUrl = null;
	/**
	 * Stays -1 until setPlayType runs, and holds PlayerGateManager's TYPE_OF_ values.
	 */
	private static int mPlayType = -1; 

	public static void setCurrentElverelData(ElverelDataObject data) {
		mCurrentElverelData = data;
	}

	public static ElverelDataObject getCurrentElverel() {
		return mCurrentElverelData;
	}
	
	public static void setAdContent(String content) {
		mAdContent = content;
	}
	
	public static String getAdContent() {
		return mAdContent;
	}
	
	public static void setAdSkip(String skip) {
		mAdSkip = skip;
	}
	
	public static String getAdSkip() {
		return mAdSkip;
	}
	
	public static void setAdLinkUrl(String url) {
		mAdLinkUrl = url;
	}
	
	public static String getAdLinkUrl() {
		return mAdLinkUrl;
	}
	
	public static void setIntroUrl(String url) {
		mIntrokUrl = url;
	}
	
	public static String getIntroUrl() {
		return mIntrokUrl;
	}
	
	public static void setPlayType(int type) {
		mPlayType = type;
	}
	
	public static int getPlayType() {
		return mPlayType;
	}
	
	
}
