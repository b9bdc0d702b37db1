package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook Login SDK's login result. No login succeeds here, so none is ever
 * made. Not the real library.
 */
public class LoginResult {

	private final AccessToken mAccessToken;

	LoginResult(AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}
}
