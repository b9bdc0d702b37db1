package com.google.android.gms.common;

/** Stand-in for Google Play services' "not available" exception. Not the real library. */
public class GooglePlayServicesNotAvailableException extends Exception {

	private static final long serialVersionUID = 1L;
}
