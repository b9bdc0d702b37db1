/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.ralnomex.elverel;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.ralnomex.elverel.permission.C2D_MESSAGE";
	}
}
