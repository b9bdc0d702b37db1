package com.ralnomex.elverel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
	}
}
