/*
 * Exercises live TV started from the home tab's on-air title. A signed-out user gets the purchase
 * popup, and a signed-in user without a pass gets an alert, with no player started. Once a pass is
 * granted, play() registers both bitrates, records every MediaPlayer created and creates the
 * surface by hand, and the high-quality stream starts. A quality switch releases the first player
 * and starts a second. After StubServer.reset drops the session, a further switch only shows a
 * toast and leaves the playing stream as it is.
 */
package com.ralnomex.elverel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Live TV from the home tab: the login gate, the pass check, playback and the quality switch. */
@RunWith(RobolectricTestRunner.class)
public class OnAirPlayerActivityTest {
	/**
	 * A bitrate is appended: "2048" for the high-quality stream, "800" for the normal one.
	 */
	private static final String LIVE = "http://api.media.example/media/live/2401.mp4?bitrate=";

	/**
	 * Filled by the create listener that play() installs, in creation order; an instance field, so
	 * it starts empty in each test.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Test
	public void liveNeedsLoginAndPassThenPlays() {
		MainActivity main = AppHost.start();
		// Signed out: the tap shows the purchase popup, read through popup_show_text.
		main.findViewById(R.id.home_img_onair_title).performClick();
		assertEquals("엠넷 이용권을 구매하시면 실시간 방송과 다시보기 서비스를 이용할 수 있습니다.", dialogText(R.id.popup_show_text));
		ShadowDialog.getLatestDialog().dismiss();

		AppHost.login(main, "tester1", "pass1234");
		main.findViewById(R.id.home_img_onair_title).performClick();
		// Signed in without a pass, the same text comes in an alert dialog under a different view
		// id, once the server has answered.
		AppHost.idleUntil("pass dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("엠넷 이용권을 구매하시면 실시간 방송과 다시보기 서비스를 이용할 수 있습니다.", dialogText(R.id.util_alert_message));
		// Drains the started intents, checking that none is the live player.
		assertFalse(playerStarted());
		ShadowDialog.getLatestDialog().dismiss();

		StubServer.grantPass("tester1");
		main.findViewById(R.id.home_img_onair_title).performClick();
		OnAirPlayerActivity player = play(main);
		assertEquals(DataSource.toDataSource(LIVE + "2048"), shadowOf(players.get(0)).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		assertEquals("고화질", ((TextView) player.findViewById(R.id.onair_player_btn_definition)).getText().toString());

		// the normal quality asks the server again and plays its stream on the same surface
		player.findViewById(R.id.onair_player_btn_definition2).performClick();
		// The switch creates a second player for the 800 stream and releases the first.
		AppHost.idleUntil("second player", () -> players.size() == 2 && shadowOf(players.get(1)).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(DataSource.toDataSource(LIVE + "800"), shadowOf(players.get(1)).getDataSource());

		// the server forgot the session: its message shows and the stream plays on
		StubServer.reset();
		player.findViewById(R.id.onair_player_btn_definition1).performClick();
		AppHost.idleUntil("message", () -> ShadowToast.getLatestToast() != null);
		assertEquals("로그인이 필요합니다.", ShadowToast.getTextOfLatestToast());
		// No third player was created, and the 800 stream is still playing.
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
	}

	/**
	 * Registers both streams at 600 s with a 200 ms preparation delay, so the shadow completes
	 * prepare on its own; then opens the activity and creates its surface.
	 */
	private OnAirPlayerActivity play(MainActivity main) {
		for (String bitrate : new String[] { "2048", "800" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LIVE + bitrate), new MediaInfo(600000, 200));
		}
		// Installed before the activity opens, so the first player is recorded too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		OnAirPlayerActivity player = AppHost.follow(OnAirPlayerActivity.class);
		// the device creates the surface
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.main_surface);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
		// The callbacks are copied first because a surfaceCreated handler may add or remove
		// callbacks while the loop runs.
		for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
			c.surfaceCreated(holder);
		}
		AppHost.idleUntil("playing", () -> players.size() == 1 && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
		return player;
	}

	/**
	 * Consumes every queued started intent, so a later call sees only intents started after this
	 * one.
	 */
	private static boolean playerStarted() {
		for (Intent i = AppHost.nextStarted(); i != null; i = AppHost.nextStarted()) {
			if (i.getComponent().getClassName().equals(OnAirPlayerActivity.class.getName())) {
				return true;
			}
		}
		return false;
	}

	private static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
