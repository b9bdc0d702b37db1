package com.ralnomex.elverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.login.NewLoginProcess;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.player.MoviePlayerActivity;
import com.ralnomex.elverel.provider.MovieList;
import com.ralnomex.elverel.provider.PlaylistProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The host's part in the tests (what a device would do): starts the backend stand-in, idles the
 * main looper while the app's AsyncTasks run on their threads, and opens the activities that the
 * app starts. The app's own classes do the rest.
 */
public final class AppHost {
	private AppHost() {
	}

	/** Starts the backend stand-in once per JVM and resets its data to the files. */
	public static void server() {
		StubServer.start();
		StubServer.reset();
	}

	/** Runs the main looper (advancing its clock) until the condition holds; fails after 15 s. */
	public static void idleUntil(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				if (condition.call()) {
					return;
				}
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
	}

	/** The next activity that the app started, if any, without opening it. */
	public static Intent nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits for the app to start an activity of the given class and opens it with the app's intent. */
	public static <T extends Activity> T follow(final Class<T> type) {
		final Intent[] found = new Intent[1];
		idleUntil("start of " + type.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent intent = nextStarted();
				while (intent != null && !type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
					intent = nextStarted();
				}
				found[0] = intent;
				return intent != null;
			}
		});
		assertNotNull(found[0]);
		assertEquals(type.getName(), found[0].getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, found[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Starts the app as the launcher does and follows it to the main screen. */
	public static MainActivity start() {
		server();
		launch();
		return follow(MainActivity.class);
	}

	/**
	 * What a new app process starts with. Robolectric keeps the app's static fields from one test to
	 * the next and across a second launch within a test: nobody signed in, the once-a-process flags
	 * of the start-up popups down, no playlist in memory (MovieList, PlaylistProvider's copy of its
	 * table) and no shuffle order. What is stored (preferences, the playlist table) stays.
	 */
	public static void newProcess() {
		LoginInfo.getInstance().setLogout();
		LoginInfo.getInstance().setTwitterLogout();
		LoginInfo.getInstance().setFacebookToken("");
		BaseActivity.appStartBanner = false;
		BaseActivity.appStartNotice = false;
		MovieList.setPlaylist(new ArrayList<MovieDataObject>());
		MovieList.m_playlistIndex = 0;
		ReflectionHelpers.setStaticField(PlaylistProvider.class, "PLAYLIST_DATA", null);
		MoviePlayerActivity.ShuffleInit();
	}

	/** Launches IntroActivity in a new process as the launcher does (the server as it is, not reset) and returns it. */
	public static IntroActivity launch() {
		newProcess();
		Robolectric.setupContentProvider(PlaylistProvider.class, "com.ralnomex.elverel.provider.PlaylistProvider");
		return Robolectric.buildActivity(IntroActivity.class).setup().get();
	}

	/** Signs in through the app's own login process, as the login screen does, and waits for it. */
	public static void login(Context context, String id, String password) {
		final boolean[] done = new boolean[1];
		new NewLoginProcess().requestLogin(context, id.contains("@") ? "login_email" : "login_mnet_local", id, password,
				new NewLoginProcess.ILoginListener() {
					@Override
					public void onLoginComplete() {
						done[0] = true;
					}
				});
		idleUntil("login of " + id, () -> done[0]);
		assertTrue("logged in as " + id, LoginInfo.getInstance().isLogin());
	}
}
