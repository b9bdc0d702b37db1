package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result codes (the ones used here). Not the real
 * library.
 */
public class ConnectionResult {

	public static final int SUCCESS = 0;

	/** Play services are not on this device. */
	public static final int SERVICE_MISSING = 1;

	private ConnectionResult() {
	}
}
