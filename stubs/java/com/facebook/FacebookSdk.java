package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook Login SDK's set-up calls. Nobody can sign in to Facebook here (see
 * LoginManager), so there is nothing to set up. Not the real library.
 */
public final class FacebookSdk {

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context applicationContext) {
	}

	public static void setApplicationId(String applicationId) {
	}
}
