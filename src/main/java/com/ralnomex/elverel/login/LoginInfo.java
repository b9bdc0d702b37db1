/*
 * Holds the signed-in user's session in one process-wide instance: the login flag, credentials,
 * server access token, login and auth types, and Twitter and Facebook tokens, kept in memory with
 * every string starting as "". LoginActivity reads isLogin to decide whether a login succeeded,
 * and FacebookUtil stores its token here. setLogout resets the core session fields and also clears
 * the matching values in ElverelApplication.preference, but leaves the user name, modify date,
 * auth type, Twitter fields and Facebook token as they are; setTwitterLogout and
 * FacebookUtil.Logout clear those.
 */
package com.ralnomex.elverel.login;

import com.ralnomex.elverel.ElverelApplication;

public class LoginInfo {
    
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one object.
     */
    private static LoginInfo poLoginThis = new LoginInfo();
    
    private boolean m_isLogIn = false;
    private boolean m_isAdult = false;
    
    // 사용자 ID와 패스워드
    private String  m_strId = "";
    private String  m_strPwd = "";
    private String  m_strUserName = "";
    
    private String  m_user_modify_date = "";            
    
    
    private String  mWimInfo = "";
    private String  mMCode = "";
    
    // twitter
    private String  mTwitterKey = "";
    private String  mTwitterSecret = "";
    private String  mTwitterScreenName = "";
    
    // facebook token
    private String  mFacebookToken = "";
    
    private String mAccessToken = ""; //로그인 Access 토큰
    private String mAccessLoginId = "";
    private String mLoginTyep = "";
    private String mAuthTyep = "";
    private String mUserAdult = ""; // 성인 여부
    
    static public LoginInfo getInstance() {        
        return poLoginThis;
    }
    
    public boolean isLogin() {
        return m_isLogIn;
    }
    
    /**
     * Only raises the flag; the credentials and tokens must be set through their own setters.
     */
    public void setLogin() {
        m_isLogIn = true;
    };
    
    /**
     * Order does not matter here: each setter only writes a field, and the flag is cleared first
     * so isLogin reports false at once.
     */
    public void setLogout() {
        m_isLogIn = false;
        
        setId("");
        setPwd("");
        setMCode("");
        setAccessToken(""); // 로그아웃 하면서 accessToken을 삭제.!
        setLoginType("");
        setAccessLoginId("");
        setWimInfo("");
        setUserAdult("");
        
        // Mirrors the in-memory reset in ElverelApplication.preference.
        ElverelApplication.preference.setLoginAuthKey("");
        ElverelApplication.preference.setWiminfo("");
        ElverelApplication.preference.setLoginType("");
    };
    
    public void setId(String strId) {
        m_strId = strId;
    };
    
    public String getId() {
        return m_strId;
    };
    
    public void setPwd(String strPwd) {
        m_strPwd = strPwd;
    };
    
    public String getPwd() {
        return m_strPwd;
    };

    public void setUserDate(String userDate) {
        m_user_modify_date = userDate;
    };
    
    public String getUserDate() {
        return m_user_modify_date;
    };

    public String getWimInfo() {
        return mWimInfo;
    }

    public void setWimInfo(String mWimInfo) {
        this.mWimInfo = mWimInfo;
    }

    public String getMCode() {
        return mMCode;
    }

    public void setMCode(String mMCode) {
        this.mMCode = mMCode;
    }

    public String getUserName() {
        return m_strUserName;
    }

    public void setUserName(String m_strUserName) {
        this.m_strUserName = m_strUserName;
    }

    public String getTwitterKey() {
        return mTwitterKey;
    }

    public void setTwitterKey(String mTwitterKey) {
        this.mTwitterKey = mTwitterKey;
    }

    public String getTwitterSecret() {
        return mTwitterSecret;
    }

    public void setTwitterSecret(String mTwitterSecret) {
        this.mTwitterSecret = mTwitterSecret;
    }
    
    public void setTwitterScreenName(String screenName) {
        this.mTwitterScreenName = screenName;
    }
    
    public String getTwitterScreenName() {
        return this.mTwitterScreenName;
    }
    
    /**
     * After this call the Twitter path in LoginActivity starts no login on RESULT_OK until key and
     * secret are filled again.
     */
    public void setTwitterLogout() {
        mTwitterKey = "";
        mTwitterSecret = "";
        mTwitterScreenName = "";
    }

    public String getFacebookToken() {
        return mFacebookToken;
    }

    /**
     * An empty value here makes FacebookUtil.isLogin report false.
     */
    public void setFacebookToken(String mFacebookToken) {
        this.mFacebookToken = mFacebookToken;
    }
    
    public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String mAccessToken) {
		this.mAccessToken = mAccessToken;
	}
	
	public void setAccessLoginId(String accessLoginId) {
		mAccessLoginId = accessLoginId;
	}
	
	public String getAccessLoginId() {
		return mAccessLoginId;
	}
	
	public String getLoginType() {
		return mLoginTyep;
	}
	
	public void setLoginType(String loginType) {
		mLoginTyep = loginType;
	}
	
	public String getAuthType() {
		return mAuthTyep;
	}
	
	/**
	 * Writes the auth type field, not the login type, whatever its parameter is called; setLogout
	 * does not reset it.
	 */
	public void setAuthType(String loginType) {
		mAuthTyep = loginType;
	}

	public String getUserAdult() {
		return mUserAdult;
	}

	public void setUserAdult(String userAdult) {
		this.mUserAdult = userAdult;
	}
    
}
