package com.mapps.android.view;

import android.media.MediaPlayer;

/** Stand-in for the mapps ad SDK's player error listener (see ManVideoPlayer). Not the real library. */
public interface ManVideoPlayerErrorListener {

	void onError(MediaPlayer mp, int what, int extra);
}
