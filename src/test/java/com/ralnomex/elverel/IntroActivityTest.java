/*
 * Launches IntroActivity against StubServer and checks what the start screen does with the
 * server's version answer and the network state. With the same version, the main screen follows
 * after a delay, and the GCM registration ends on the server. A higher version brings an optional
 * or a forced update alert, and no network brings an alert that closes the screen without starting
 * anything. The alert and text helpers are public static.
 */
package com.ralnomex.elverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.ralnomex.elverel.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The start: version check, the update dialogs, no network, push registration. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	/** Waits for the app's alert with that message and returns it. */
	public static Dialog alert(final String message) {
		// The alert appears only after the background answer arrives, so the latest dialog is
		// polled and its message compared exactly.
		AppHost.idleUntil("alert " + message, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && message.equals(text(d.findViewById(R.id.util_alert_message)));
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The view must be a TextView; any other view fails the cast.
	 */
	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void sameVersionGoesToMainAfterTheDelayAndRegistersForPush() {
		Application app = RuntimeEnvironment.getApplication();
		AppHost.server();
		IntroActivity intro = AppHost.launch();
		assertEquals("v1.0.0", text(intro.findViewById(R.id.intro_version_txt)));
		// The main info preference becomes non-empty once the version check's answer is stored.
		AppHost.idleUntil("the version check's answer", () -> ElverelApplication.preference.getMainInfo().length() > 0);
		// After 1.5 s of looper time nothing is started yet; follow then advances the clock
		// further until the main screen starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertFalse(intro.isFinishing());
		AppHost.follow(MainActivity.class);
		assertTrue(intro.isFinishing());

		// GCM's answer to the registration goes to the app's service, as the system would run it
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 0);
		// isRegisteredOnServer turns true once the service has sent the registration id to the
		// server.
		AppHost.idleUntil("the registration told to the server", () -> GCMRegistrar.isRegisteredOnServer(app));
		// The server holds exactly one push id, the one GCMRegistrar stored.
		assertEquals(java.util.Arrays.asList(GCMRegistrar.getRegistrationId(app)), StubServer.pushIds());
	}

	@Test
	public void optionalUpdateOffersTheStoreAndCancelOpensMain() {
		AppHost.server();
		// With this version and flag from the server, the optional update alert below is expected.
		StubServer.setAppVersion("1.0.1", "01");
		IntroActivity intro = AppHost.launch();
		Dialog d = alert("최신버전이 업데이트 되었습니다.\n업데이트 하시겠습니까?");
		assertEquals("업데이트", text(d.findViewById(R.id.util_alert_btn_left)));
		// The right button is the one that cancels: it closes the alert and the intro screen, and
		// the main screen follows.
		d.findViewById(R.id.util_alert_btn_right).performClick();
		assertFalse(d.isShowing());
		assertTrue(intro.isFinishing());
		assertNotNull(AppHost.follow(MainActivity.class));
	}

	@Test
	public void forcedUpdateOnlyOpensTheStore() {
		Application app = RuntimeEnvironment.getApplication();
		AppHost.server();
		StubServer.setAppVersion("1.1.0", "02");
		IntroActivity intro = AppHost.launch();
		Dialog d = alert("중요 업데이트 항목이 있습니다.\n업데이트 후 이용하여 주십시오.");
		// With the right button gone, the store button is the only way out.
		assertEquals(View.GONE, d.findViewById(R.id.util_alert_btn_right).getVisibility());
		// Three seconds of looper time pass with nothing started, so no main screen opens behind
		// the forced update.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull("no main screen behind the forced update", shadowOf(app).peekNextStartedActivity());
		d.findViewById(R.id.util_alert_btn_left).performClick();
		Intent store = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store is opened on the app's own package.
		assertEquals("market://details?id=com.ralnomex.elverel", store.getDataString());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void noNetworkShowsTheAlertThatClosesTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// With no network info for Wi-Fi or mobile, the app finds no connection.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		AppHost.server();
		IntroActivity intro = AppHost.launch();
		Dialog d = alert("네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.");
		d.findViewById(R.id.util_alert_btn_left).performClick();
		assertTrue(intro.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull("nothing started", shadowOf(app).peekNextStartedActivity());
		assertNull("no push registration", shadowOf(app).peekNextStartedService());
		// The main info stays empty because no version check answer was stored.
		assertEquals("", ElverelApplication.preference.getMainInfo());
	}
}
