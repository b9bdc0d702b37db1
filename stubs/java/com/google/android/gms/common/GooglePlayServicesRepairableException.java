package com.google.android.gms.common;

/** Stand-in for Google Play services' "repairable" exception. Not the real library. */
public class GooglePlayServicesRepairableException extends Exception {

	private static final long serialVersionUID = 1L;
}
