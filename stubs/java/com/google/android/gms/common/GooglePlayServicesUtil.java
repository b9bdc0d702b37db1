package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check. There are no Play services here, so the
 * answer is always SERVICE_MISSING. Not the real library.
 */
public class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SERVICE_MISSING;
	}
}
