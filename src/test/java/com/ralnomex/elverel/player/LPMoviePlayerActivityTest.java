/*
 * Checks that the playlist player, built straight from an intent, plays what an earlier inline
 * play put in the playlist. The clip's URL and 193 s length are registered before the app starts.
 * The inline play of V2001 is finished first so that the playlist has an entry when the activity
 * is set up.
 */
package com.ralnomex.elverel.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player variant that nothing starts opens and plays the playlist's last entry when started. */
@RunWith(RobolectricTestRunner.class)
public class LPMoviePlayerActivityTest {

	@Test
	public void opensWhenStarted() {
		Device.reset();
		String url = "http://api.media.example/media/V2001.mp4?bitrate=800";
		Device.media(url, 193000);
		MainActivity main = AppHost.start();
		UserPlays.inline(main, "V2001").finish();

		Intent intent = new Intent(main, LPMoviePlayerActivity.class).putExtra("3gCheck", false);
		LPMoviePlayerActivity player = Robolectric.buildActivity(LPMoviePlayerActivity.class, intent).setup().get();
		Device.surfaces(player);
		// Surfaces must exist before prepare, because the player only reaches PREPARING once its
		// surface is created.
		assertTrue(Device.prepare(url).isPlaying());
		assertFalse(player.isFinishing());
	}
}
