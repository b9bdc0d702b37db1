/*
 * Covers the pre-roll ad player that comes before the movie: a finished ad hands over to the movie
 * player, and a failing ad video switches to the other ad view and then to the movie. setUp
 * registers the ad video at a URL made from the display size, with a length of 15 s, and clip 2 at
 * 266 s. adOfAPlay starts a full-screen play with the ad server on and waits for the ad's
 * SurfaceView before creating surfaces.
 */
package com.ralnomex.elverel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mapps.android.view.ManVideoPlayer;
import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewAdPlayerActivityTest {
	private static final String CLIP2 = "http://api.media.example/media/V2002.mp4?bitrate=800";
	/**
	 * Set in setUp for each test, since the display size is only known at run time.
	 */
	private String mAdUrl;

	@Before
	public void setUp() {
		Device.reset();
		// the SDK asks for the ad video in the display's size
		Display display = ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// A 480 × 800 display, for example, gives ".../721/480/800".
		mAdUrl = "http://ads.example/admovie/721/" + display.getWidth() + "/" + display.getHeight();
		Device.media(mAdUrl, 15000);
		Device.media(CLIP2, 266000);
	}

	@Test
	public void preRollPlaysThenTheMovie() {
		NewAdPlayerActivity ad = adOfAPlay();
		MediaPlayer adPlayer = Device.prepare(mAdUrl);
		assertTrue(adPlayer.isPlaying());
		// Sixteen seconds of looper time run the 15 s ad to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

		MoviePlayerActivity player = AppHost.follow(MoviePlayerActivity.class);
		assertTrue(ad.isFinishing());
		Device.surfaces(player);
		assertTrue(Device.prepare(CLIP2).isPlaying());
		// A played-out ad reports one impression and one view.
		assertEquals(1, StubServer.received("ad/imps.mezzo").size());
		assertEquals(1, StubServer.received("ad/view.mezzo").size());
	}

	@Test
	public void adVideoThatFailsGivesWayToTheOtherAdPlayerThenTheMovie() {
		NewAdPlayerActivity ad = adOfAPlay();
		MediaPlayer adPlayer = Device.prepare(mAdUrl);
		// An error after prepare makes the ad activity put ManVideoPlayer in the slot in place of
		// the failed view.
		shadowOf(adPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ViewGroup slot = (ViewGroup) ad.findViewById(R.id.layout_ad_player);
		assertTrue(slot.getChildAt(0) instanceof ManVideoPlayer);

		MoviePlayerActivity player = AppHost.follow(MoviePlayerActivity.class);
		assertTrue(ad.isFinishing());
		Device.surfaces(player);
		assertTrue(Device.prepare(CLIP2).isPlaying());
	}

	/** A play from the video page while the ad server has a pre-roll: the ad player, its surface created. */
	private static NewAdPlayerActivity adOfAPlay() {
		MainActivity main = AppHost.start();
		StubServer.setPlayerAd(true);
		UserPlays.fullScreen(main, "V2002");
		final NewAdPlayerActivity ad = AppHost.follow(NewAdPlayerActivity.class);
		// Device.surfaces only creates the SurfaceViews that already exist, so the wait comes
		// first.
		AppHost.idleUntil("the ad's surface", () -> hasSurface(ad.getWindow().getDecorView()));
		Device.surfaces(ad);
		return ad;
	}

	/**
	 * Depth-first search for any SurfaceView, whether shown or not.
	 */
	private static boolean hasSurface(View v) {
		if (v instanceof SurfaceView) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (hasSurface(g.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
