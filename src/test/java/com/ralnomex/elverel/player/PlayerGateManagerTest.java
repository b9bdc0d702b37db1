/*
 * Tests the gate that decides what a play request starts: the movie player, the preview, a skipped
 * pre-roll, a sign-in request for an adult clip, or nothing without a network. Some tests go
 * through the video page with UserPlays, and others call PlayerGateManager.playerTypeCheck
 * directly with a hand-made clip. nextPlayer polls the queue of started intents while it advances
 * the main looper and gives background work real time.
 */
package com.ralnomex.elverel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.main.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerGateManagerTest {
	/**
	 * The preview URL carries preview=60 and is registered at 60 s; the full episode runs 3539 s.
	 */
	private static final String EPISODE_PREVIEW = "http://api.media.example/media/V2023.mp4?bitrate=800&preview=60";
	private static final String EPISODE = "http://api.media.example/media/V2023.mp4?bitrate=800";

	@Before
	public void setUp() {
		Device.reset();
	}

	@Test
	public void playFromTheVideoPageReachesTheMoviePlayer() {
		String url = "http://api.media.example/media/V2001.mp4?bitrate=800";
		Device.media(url, 193000);
		MainActivity main = AppHost.start();
		UserPlays.fullScreen(main, "V2001");

		MoviePlayerActivity player = AppHost.follow(MoviePlayerActivity.class);
		Device.surfaces(player);
		assertTrue(Device.prepare(url).isPlaying());
		// Without a pass, the play makes one request for the elverel@cm ad.
		assertEquals(1, StubServer.received("ad:elverel@cm").size());
	}

	@Test
	public void episodeWithoutAPassPlaysThePreviewWithThePurchaseMessage() {
		Device.media(EPISODE_PREVIEW, 60000);
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		// Signed in but without a pass, V2023 plays only its preview URL.
		UserPlays.fullScreen(main, "V2023");

		MoviePlayerActivity player = AppHost.follow(MoviePlayerActivity.class);
		Device.surfaces(player);
		assertTrue(Device.prepare(EPISODE_PREVIEW).isPlaying());
		assertEquals("1분미리 보기만 가능합니다. 이용권 구입하셔야 전체 영상을 감상하실수 있습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passHolderSkipsThePreRoll() {
		Device.media(EPISODE, 3539000);
		MainActivity main = AppHost.start();
		StubServer.setPlayerAd(true);
		StubServer.grantPass("tester1");
		AppHost.login(main, "tester1", "pass1234");
		UserPlays.fullScreen(main, "V2023");

		// Waits up to 4 s for a player intent; with a pass the movie player comes without
		// NewAdPlayerActivity and without the cm ad request.
		Intent started = nextPlayer(4);
		assertEquals(MoviePlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0, StubServer.received("ad:elverel@cm").size());
		// The activity is built from the intent that nextPlayer returned.
		MoviePlayerActivity player = Robolectric.buildActivity(MoviePlayerActivity.class, started).setup().get();
		Device.surfaces(player);
		assertTrue(Device.prepare(EPISODE).isPlaying());
	}

	@Test
	public void adultClipAsksASignedOutUserToSignIn() {
		MainActivity main = AppHost.start();
		// The clip is flagged adult ("Y") and no user is signed in.
		PlayerGateManager.playerTypeCheck(main, 0, -1, clip("V2009", "5009", "Y"), true);
		MoviePlayerActivity player = AppHost.follow(MoviePlayerActivity.class);
		Device.surfaces(player);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UserPlays.alertMessage().endsWith("나이 및 본인확인을 위해 로그인이 필요합니다. 지금 로그인을 하시겠습니까?"));
		// The alert comes before playback, so no player has been given the clip's URL.
		assertNull(Device.player("http://api.media.example/media/V2009.mp4?bitrate=800"));
		UserPlays.confirmAlert();
		assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
	}

	@Test
	public void withoutANetworkNothingPlays() {
		MainActivity main = AppHost.start();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile data is reported as disconnected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		PlayerGateManager.playerTypeCheck(main, 0, -1, clip("V2001", "5001", "N"), true);
		assertEquals("네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", UserPlays.alertMessage());
		// Two seconds pass with no ad or movie player started.
		assertNull(nextPlayer(2));
	}

	/** A clip as the lists hand it to the gate. */
	private static MovieDataObject clip(String id, String clipCd, String adult) {
		return new MovieDataObject("", "", "", "", "", "", "", "", "", adult, clipCd, "2610", "", "0", "", id, "[구간클립] " + id);
	}

	/** The next player (ad or movie) the app starts within the given seconds, or null. */
	private static Intent nextPlayer(int seconds) {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			for (Intent next = AppHost.nextStarted(); next != null; next = AppHost.nextStarted()) {
				String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
				if (name.equals(MoviePlayerActivity.class.getName()) || name.equals(NewAdPlayerActivity.class.getName())) {
					return next;
				}
			}
		}
		return null;
	}
}
