/*
 * Stores the app's login state, network permission and cached server strings in one private
 * SharedPreferences file, one key per value. Each instance opens that file from the Context it is
 * given, and every getter returns a fixed default when its key has never been written.
 */
package com.ralnomex.elverel.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over the private "elverel_preference" file. Each setter uses commit(), so the
 * value is written before the call returns.
 */
public class ElverelPreference {
	
	private static final String ELVEREL_PREFERENCE = "elverel_preference";

	// shared preferences
    private SharedPreferences mspf = null;
    
    /**
     * Opens the file in MODE_PRIVATE, so only this app can read it; ctx must not be null, or this
     * constructor throws.
     */
    public ElverelPreference(Context ctx) {
    	mspf = ctx.getSharedPreferences(ELVEREL_PREFERENCE, Context.MODE_PRIVATE);
    }
    
    // ************* login information
    
    // user's auto login
    /*
     * 자동로그인
     * */
    public void setAutoLogin(boolean isAutoLogin) {
    	SharedPreferences.Editor speditor = mspf.edit();
    	speditor.putBoolean("autologin", isAutoLogin);
    	speditor.commit();
    }
    
    /**
     * Defaults to true, so auto login counts as on until setAutoLogin(false) has been stored.
     */
    public boolean isAutoLogin() {
    	return mspf.getBoolean("autologin", true);
    }
    
    // user login auth key
    /*
     * 로그인 인증 키
     * */
    public void setLoginAuthKey(String authkey) {
    	SharedPreferences.Editor speditor = mspf.edit();
    	speditor.putString("authkey", authkey);
    	speditor.commit();
    }
    
    public String getLoginAuthKey() {
    	return mspf.getString("authkey", "");
    }
    
    // 3g 허용여부
    public void setNetworkAllow(boolean allow) {
    	SharedPreferences.Editor speditor = mspf.edit();
    	speditor.putBoolean("network_allow", allow);
    	speditor.commit();
    }
    
    /**
     * Defaults to false, so the permission reads as off until setNetworkAllow(true) has been
     * stored.
     */
    public boolean isNetworkAllow() {
    	return mspf.getBoolean("network_allow", false);
    }
    
    // WIM정보
    public void setWiminfo(String value) {
    	// Any exception from the editor is printed and swallowed, so a failed write keeps the
    	// previous value and the caller is not told.
    	try {
    		SharedPreferences.Editor speditor = mspf.edit();
    		speditor.putString("user_wim_info", value);
    		speditor.commit();
    	} catch (Exception e) {
    		e.printStackTrace();
		} 
    }
    
    public String getWiminfo() {
    	return mspf.getString("user_wim_info", "");
    }
    
    
    
    // 메인 프로모션&배너 캐시
    public void setMainInfo(String info) {
    	try {
    		SharedPreferences.Editor speditor = mspf.edit();
    		speditor.putString("main_info", info);
    		speditor.commit();
    	} catch (Exception e) {
    		e.printStackTrace();
		} 
    }
    
    public String getMainInfo() {
    	return mspf.getString("main_info", "");
    }
    
    // 메인 프로모션&배너 캐시
    public void setBannerInfo(String info) {
    	try {
    		SharedPreferences.Editor speditor = mspf.edit();
    		// Writes under the "main_info" key, the same key setMainInfo writes and both getters
    		// read, so each getter returns whichever of the two setters ran last.
    		speditor.putString("main_info", info);
    		speditor.commit();
    	} catch (Exception e) {
    		e.printStackTrace();
		} 
    }
    
    public String getBannerInfo() {
    	return mspf.getString("main_info", "");
    }
    
    // 로그인 타입
    public void setLoginType(String info) {
    	try {
    		SharedPreferences.Editor speditor = mspf.edit();
    		speditor.putString("login_type", info);
    		speditor.commit();
    	} catch (Exception e) {
    		e.printStackTrace();
		} 
    }
    
    public String getLoginType() {
    	return mspf.getString("login_type", "");
    }
}
