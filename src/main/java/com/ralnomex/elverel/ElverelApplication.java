/*
 * Creates the app-wide ElverelPreference once at process start and exposes it through a static
 * field.
 */
package com.ralnomex.elverel;

import android.app.Application;

import com.ralnomex.elverel.preference.ElverelPreference;

public class ElverelApplication extends Application {
	public static ElverelPreference preference = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		preference = new ElverelPreference(this);
	}
}
