package com.brilavik.ralnomex.utils;

import android.content.Context;

public class DisplayUtil {

	/**
	 * Converts a size in dp to pixels for this screen, whatever the name says: the banner sizes
	 * its icons with it. For example 60 dp at density 2.0 gives 120 px.
	 */
	public static float DPFromPixel(Context context, int dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
