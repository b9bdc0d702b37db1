/*
 * Tests the pre-roll view on its own in a bare activity, with the stub server and the Device
 * helper standing in for playback, and records each code its listener reports. setUp resets Device
 * before each test, and show adds a new view to a fresh frame and asks it for its ad. One test
 * plays a booked ad through its countdown and skip and checks the impression and seconds reports.
 * The other expects -300 and no child views when no ad is booked.
 */
package com.brilavik.ralnomex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brilavik.ralnomex.listener.AdPlayerListener;
import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.player.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The SDK's pre-roll view on its own, with the players' ids: request, play, countdown, skip, reports. */
@RunWith(RobolectricTestRunner.class)
public class AdPlayer_ViewTest {
	private final List<Integer> heard = new ArrayList<Integer>();
	private Activity host;

	@Before
	public void setUp() {
		AppHost.server();
		Device.reset();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private AdPlayer_View show() {
		FrameLayout frame = new FrameLayout(host);
		host.setContentView(frame);
		AdPlayer_View ad = new AdPlayer_View(host, "ralnomex", "player", "app_movie");
		ad.setManVideoPlayerListner(new AdPlayerListener() {
			@Override
			public void onPlayerReceive(View view, int code) {
				heard.add(code);
			}
		});
		frame.addView(ad);
		ad.showAd();
		return ad;
	}

	@Test
	public void preRollPlaysAndSkipsAfterItsCountdown() throws Exception {
		StubServer.setPlayerAd(true);
		Display display = ((WindowManager) host.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The url includes the display's width and height, so it has to be built from the same
		// display the view reads.
		String url = "http://ads.example/admovie/721/" + display.getWidth() + "/" + display.getHeight();
		Device.media(url, 15000);
		AdPlayer_View ad = show();
		AppHost.idleUntil("the ad's views", () -> ad.getChildCount() > 0);
		// Surfaces are supplied only once the view has built its children; prepare on the same url
		// must then report playing.
		Device.surfaces(host);
		assertTrue(Device.prepare(url).isPlaying());
		AppHost.idleUntil("the impression", () -> StubServer.received("ad/imps.mezzo").size() == 1);

		// The countdown is child 3 of the view's first child, and the same control is clicked to
		// skip.
		View countdown = ((ViewGroup) ad.getChildAt(0)).getChildAt(3);
		// After 2 s it is visible but a click does not skip; after 4 s more, 6 s in all, a click
		// removes the view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, countdown.getVisibility());
		countdown.performClick();
		assertNotNull("no skip during the countdown", ad.getParent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		countdown.performClick();
		assertNull(ad.getParent());
		// The listener must report 0 first and then 2, in that order.
		assertEquals("[0, 2]", heard.toString());
		AppHost.idleUntil("the seconds report", () -> StubServer.received("ad/sec.mezzo").size() == 1);
		int sec = new JSONObject(StubServer.received("ad/sec.mezzo").get(0)).getInt("sec");
		// About 6 s of looper time passed, so the reported seconds must lie from 5 to 7.
		assertTrue("watched " + sec + " s", sec >= 5 && sec < 8);
	}

	@Test
	public void noAdBooked() {
		AdPlayer_View ad = show();
		AppHost.idleUntil("the answer", () -> !heard.isEmpty());
		assertEquals("[-300]", heard.toString());
		assertEquals(0, ad.getChildCount());
	}
}
