/*
 * Drives the full-screen movie player through its controls, its view logs, previous and next, the
 * end of the playlist, and the multicam angle features. Each test resets the device watch and
 * registers the clips' lengths before the app starts, so every player the app creates can be
 * looked up by URL. DeviceMediaPlayer replaces the stock media player shadow, so a start() on a
 * player that is already playing keeps its clock. The drag and tap helpers idle the main looper
 * after each action, so the app's posted work has run before anything is asserted.
 */
package com.ralnomex.elverel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.constants.Constants;
import com.ralnomex.elverel.main.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaPlayer.class)
public class MoviePlayerActivityTest {
	/**
	 * URLs as the server hands them out; setUp gives them lengths of 193 s and 339 s.
	 */
	private static final String CLIP1 = "http://api.media.example/media/V2001.mp4?bitrate=800";
	private static final String CLIP3 = "http://api.media.example/media/V2003.mp4?bitrate=800";

	@Before
	public void setUp() {
		Device.reset();
		Device.media(CLIP1, 193000);
		Device.media(CLIP3, 339000);
	}

	@Test
	public void controlsPlayThePlaylistAndReportTheViews() {
		MainActivity main = AppHost.start();
		// The inline play of V2001 and then the full-screen play of V2003 leave both clips in the
		// playlist, so previous can later step back to clip 1.
		UserPlays.inline(main, "V2001").finish();
		UserPlays.fullScreen(main, "V2003");
		MoviePlayerActivity player = AppHost.follow(MoviePlayerActivity.class);
		Device.surfaces(player);
		MediaPlayer mp = Device.prepare(CLIP3);
		assertTrue(mp.isPlaying());

		tap(player, R.id.player_btn_play);
		assertFalse(mp.isPlaying());
		tap(player, R.id.player_btn_play);
		assertTrue(mp.isPlaying());

		// a drag of the seek bar to the middle, then the view logs: start ("S") and one minute ("M")
		drag(player, 500);
		// The expected value is 339000 × 500 / 1000 = 169500 ms, with 1000 ms of slack for clock
		// drift.
		assertEquals(169500, mp.getCurrentPosition(), 1000);
		AppHost.idleUntil("the view logs", () -> StubServer.received("pps").size() > 0);
		assertTrue(StubServer.received("hera").get(0).contains("\"stype\":\"S\""));
		assertTrue(StubServer.received("pps").get(0).contains("\"stype\":\"M\""));

		// previous restarts an item more than 5 s in, else goes to the item before
		tap(player, R.id.player_btn_previous);
		// At about 169.5 s the item is far past 5 s in, so this first previous restarts it near
		// zero.
		assertTrue(mp.getCurrentPosition() < 1000);
		// Now under 1 s in, previous moves to the item before, whose player must be driven to
		// prepared like any new one.
		tap(player, R.id.player_btn_previous);
		MediaPlayer first = Device.prepare(CLIP1);
		assertTrue(first.isPlaying());
		// Only the part of the title before the first " | " separator is compared.
		assertEquals("[구간클립] Clip 1 - Mina Seo", ((TextView) player.findViewById(R.id.player_txt_title)).getText().toString().split(" \\| ")[0]);

		tap(player, R.id.player_btn_next);
		MediaPlayer last = Device.prepare(CLIP3);
		// the end of the last item: the end log, the ending ad's banner, and the player closes
		drag(player, 995);
		// Three seconds of looper time carry playback past the end, so the end log, the ending ad
		// request and the close can all run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		List<String> hera = StubServer.received("hera");
		assertTrue(hera.get(hera.size() - 1).contains("\"stype\":\"E\""));
		assertEquals(1, StubServer.received("ad:elverel@over_ending").size());
		assertEquals(View.VISIBLE, player.findViewById(R.id.player_banner_img_ly).getVisibility());
		assertTrue(player.isFinishing());
		assertFalse(last.isPlaying());
	}

	@Test
	public void multicamClipSwitchesAngles() {
		// Two angles of multicam clip 301, each registered at 240 s.
		String angle1 = "http://api.media.example/media/elverel/301_1.mp4?angle=1";
		String angle3 = "http://api.media.example/media/elverel/301_3.mp4?angle=3";
		Device.media(angle1, 240000);
		Device.media(angle3, 240000);
		MainActivity main = AppHost.start();
		UserPlays.multicam(main, "301");
		MoviePlayerActivity player = AppHost.follow(MoviePlayerActivity.class);
		Device.surfaces(player);
		// The main angle is prepared but held until the mobile data question is answered.
		MediaPlayer main1 = Device.prepare(angle1);
		// on mobile data the player asks before a multicam clip goes on
		AppHost.idleUntil("the mobile data question", () -> UserPlays.alertMessage().startsWith("3G/LTE"));
		assertFalse(main1.isPlaying());
		UserPlays.confirmAlert();
		assertTrue(main1.isPlaying());

		// Progress 500 of 240000 ms puts playback at 120000 ms, which the new angle must take
		// over.
		drag(player, 500);
		tap(player, R.id.sub_surface_layout_3);
		// The 600 ms idle lets the angle switch run before the new player is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		MediaPlayer main3 = Device.prepare(angle3);
		assertTrue(main3.isPlaying());
		assertEquals(120000, main3.getCurrentPosition(), 1000);
		// The angle 1 player has been released (END), so the lookup finds nothing.
		assertEquals(null, Device.player(angle1));
		AppHost.idleUntil("the multicam log", () -> StubServer.received("play").size() > 0);
		assertTrue(StubServer.received("play").get(0).contains("\"mediaId\":\"301\""));
	}

	@Test
	public void multicamInVideoModeKeepsTheAllAnglesViewInStep() {
		String angle1 = "http://api.media.example/media/elverel/302_1.mp4?angle=1";
		String all = "http://api.media.example/media/elverel/302_all.mp4?angle=all";
		Device.media(angle1, 240000);
		Device.media(all, 240000);
		MainActivity main = AppHost.start();
		// the setting that shows live angle views instead of their pictures
		main.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString(Constants.SETTING_ELVEREL_PLAY, "video").commit();
		UserPlays.multicam(main, "302");
		MoviePlayerActivity player = AppHost.follow(MoviePlayerActivity.class);
		Device.surfaces(player);
		MediaPlayer main1 = Device.prepare(angle1);
		// In video mode the all-angles stream is a second player that must be prepared as well.
		MediaPlayer sub = Device.prepare(all);
		AppHost.idleUntil("the mobile data question", () -> UserPlays.alertMessage().startsWith("3G/LTE"));
		UserPlays.confirmAlert();

		// Three seconds of playback; DeviceMediaPlayer keeps each repeated start() from resetting
		// the clock, which is why both positions stay within 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(main1.isPlaying());
		assertTrue(sub.isPlaying());
		assertEquals(main1.getCurrentPosition(), sub.getCurrentPosition(), 500);
		// The all-angles view plays muted.
		assertEquals(0f, shadowOf(sub).getLeftVolume(), 0f);
	}

	/**
	 * Acts as a user's drag: start tracking, set the progress, stop tracking, then idle so that
	 * the seek the listener posts runs.
	 */
	private static void drag(MoviePlayerActivity player, int progress) {
		SeekBar seek = (SeekBar) player.findViewById(R.id.video_player_progressbar);
		shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
		seek.setProgress(progress);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the view and idles the looper so that the click's posted work completes.
	 */
	private static void tap(MoviePlayerActivity player, int id) {
		player.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
