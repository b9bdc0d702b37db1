package com.mapps.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * Stand-in for the mapps ad SDK's pre-roll video player: a plain empty view. No ad server is
 * reached, so showAd() reports "no ad" (-700) to its ManVideoPlayerListener, and the caller moves
 * on to the movie as it does for any ad that cannot be shown. Nothing is played, so the error
 * listener is never called. Not the real library.
 */
public class ManVideoPlayer extends RelativeLayout {

	/** Code reported when the ad server has no ad to play. */
	private static final int NO_AD = -700;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ManVideoPlayerListener mListener;

	public ManVideoPlayer(Context context) {
		super(context);
	}

	/** The ad ids name the slot on the ad server; there is no server here to ask. */
	public void initalize(String publisherPath, String section) {
	}

	public void setManVideoPlayerErrorListner(ManVideoPlayerErrorListener listener) {
		// No video is ever played, so no player error can occur.
	}

	public void setManVideoPlayerListner(ManVideoPlayerListener listener) {
		mListener = listener;
	}

	/** The aspect of the ad video; nothing is shown, so there is nothing to fit. */
	public void setVideoMode(int mode) {
	}

	/** Reports, as an answer from the ad server would, that there is no ad. */
	public void showAd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onManPlayerReceive(ManVideoPlayer.this, NO_AD);
			}
		});
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestory() {
		mHandler.removeCallbacksAndMessages(null);
		mListener = null;
	}
}
