/*
 * Keeps the Facebook side of sign-in: the token lives in the LoginInfo singleton, while email, id
 * and name are read from the "Facebook" SharedPreferences file. getInstance must be called first,
 * because the profile getters read through the application context it stores, and each call
 * replaces that context. Logout clears WebView cookies, the stored token and that preferences file
 * together.
 */
package com.ralnomex.elverel.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

// 페이스북 연동 객체
public class FacebookUtil {
	
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private boolean pendingPublishReauthorization = false;

	/**
	 * Created by the first getInstance call and reused by every later call; the constructor does
	 * nothing with its argument.
	 */
	static FacebookUtil mInstace = null; 
	
	static private Context mCurContext = null;
	
	/**
	 * True only for a non-empty token; getToken turns any thrown exception into "", so an error
	 * reads as logged out.
	 */
	public boolean isLogin() {
		return getToken() != null && !getToken().equals("");
    }
	
	public boolean isSessionCheck() {
		return false;
	}
	
	public void Login(Context context) {
	}
	
	public void Logout(Context context) {
		//페이스북 로그아웃
		try{
			// 쿠키클리어
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			// Clearing cookies means the next web-based Facebook login does not pick up the
			// previous account's session.
			cookieManager.removeAllCookie();
			
			LoginInfo.getInstance().setFacebookToken("");
			
			// 로그 아웃 했을 때 정보값 초기화
			SharedPreferences  sprf = context.getSharedPreferences("Facebook", 0);
			SharedPreferences.Editor  sprfEdit = sprf.edit();	
			sprfEdit.clear();
			sprfEdit.commit();	
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	/**
	 * Returns true when every element of subset is found in superset, so an empty subset always
	 * gives true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
	
	public Boolean isPublicCheck() {

		return true;
	}
	
	public String getToken(){
		String token_str = "";
		
        try {
        	token_str = LoginInfo.getInstance().getFacebookToken();
        }catch (Exception e) {
		}
        
        return token_str;
	}
	
	public String getEmail(Context context){
		String email_str = "";
		
        try {
        	// If getInstance was last called with null, mCurContext is null, this call throws, and
        	// the catch leaves "" as the result.
        	email_str = mCurContext.getSharedPreferences("Facebook", 0).getString("email", "");
        }catch (Exception e) {
		}
        
        return email_str;	
		
	}
	
	public String getUserId(Context context){
		String id_str = "";
		
        try {
        	id_str = mCurContext.getSharedPreferences("Facebook", 0).getString("id", "");
        }catch (Exception e) {
			
		}
        
        return id_str;	
	}
	
	public String getUserName(Context context){
		String user_str = "";
		
        try {
        	user_str = mCurContext.getSharedPreferences("Facebook", 0).getString("name", "");
        }catch (Exception e) {
        	user_str = "";
		}
        
        return user_str;	
	}

	public static FacebookUtil getInstance(Context context) {
		
		mCurContext = context == null ? null : context.getApplicationContext();
		
		if (mInstace == null) {
			mInstace = new FacebookUtil(context);
		}
		
		return mInstace;
	}
	
	public FacebookUtil(Context context) {
		
	}
	
}
