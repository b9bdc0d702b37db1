package com.facebook;

/**
 * Stand-in for the Facebook Login SDK's access token. No one signs in here, so no token is ever
 * made and none is ever current. Not the real library.
 */
public final class AccessToken {

	private final String mToken;

	AccessToken(String token) {
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}

	/** No token is ever current here, so setting one (the app only clears it) changes nothing. */
	public static void setCurrentAccessToken(AccessToken accessToken) {
	}
}
