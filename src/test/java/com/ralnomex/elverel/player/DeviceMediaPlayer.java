package com.ralnomex.elverel.player;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's media player as a device's behaves in one more point (test host): start() on a
 * player that is already playing changes nothing, where ShadowMediaPlayer would restart its clock
 * from the last pause. The multicam player starts its main stream again whenever the angle views
 * are brought in step.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {
	@Override
	@Implementation
	protected void start() {
		if (!isReallyPlaying()) {
			super.start();
		}
	}
}
