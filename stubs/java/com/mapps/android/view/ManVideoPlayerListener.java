package com.mapps.android.view;

import android.view.View;

/** Stand-in for the mapps ad SDK's player listener (see ManVideoPlayer). Not the real library. */
public interface ManVideoPlayerListener {

	/** code: what became of the ad, e.g. -700 when there is no ad to play. */
	void onManPlayerReceive(View view, int code);
}
