package com.tnkfactory.ad;

import android.content.Context;

/**
 * Stand-in for the Tnk ad SDK's session (the one member the app calls). It reports nothing to
 * any ad network. Not the real library.
 */
public class TnkSession {

	private TnkSession() {
	}

	/** The app reports its start here; with no ad network to tell, nothing happens. */
	public static void applicationStarted(Context context) {
	}
}
