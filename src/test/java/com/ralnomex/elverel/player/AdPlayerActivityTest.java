package com.ralnomex.elverel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brilavik.ralnomex.view.AdPlayer_View;
import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The ad player variant that nothing starts opens with the ad SDK's player when started. */
@RunWith(RobolectricTestRunner.class)
public class AdPlayerActivityTest {

	@Test
	public void opensWhenStarted() {
		Device.reset();
		MainActivity main = AppHost.start();
		StubServer.setPlayerAd(true);

		Intent intent = new Intent(main, AdPlayerActivity.class).putExtra("3gCheck", true).putExtra("playIndex", 0);
		final AdPlayerActivity ad = Robolectric.buildActivity(AdPlayerActivity.class, intent).setup().get();
		final ViewGroup slot = (ViewGroup) ad.findViewById(R.id.layout_ad_player);
		assertTrue(slot.getChildAt(0) instanceof AdPlayer_View);
		AppHost.idleUntil("the SDK's pre-roll", () -> ((ViewGroup) slot.getChildAt(0)).getChildCount() > 0);
		assertEquals(1, StubServer.received("ad:movie.mezzo").size());
		assertFalse(ad.isFinishing());

		// a volume key moves the bar, which sets the volume: the key is used up there, and the
		// system's own volume step (a device's, not the host's) is not taken as well
		AudioManager audio = (AudioManager) ad.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertTrue(ad.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
