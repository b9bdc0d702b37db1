package com.mapps.android.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the mapps ad SDK's small banner: a plain empty view. No ad server is reached, so
 * no banner is ever shown (the app sets no listener on it). Not the real library.
 */
public class AdView_Small_Banner extends RelativeLayout {

	public AdView_Small_Banner(Context context, String publisherPath, String section, int option) {
		super(context);
	}

	/** No ad to fetch: the view stays empty. */
	public void startBanner() {
	}
}
