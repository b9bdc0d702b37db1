/*
 * Hands push messages to GCMIntentService as RECEIVE intents and checks the notifications it posts
 * against the push settings stored in preferences. One test moves the allowed time window around
 * the current hour to show that a push is dropped while pushes are off or the time lies outside
 * the window. The other follows a notification's tap through PendingActivity, IntroActivity and
 * MainActivity to the event screen. Preferences and notifications are both reached through the
 * application context.
 */
package com.ralnomex.elverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.ralnomex.elverel.constants.Constants;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.setting.EventDetailActivity;

import java.net.URLEncoder;
import java.time.LocalTime;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message as GCM delivers it: shown by the push settings, and its tap opens the link. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	/**
	 * Each call returns a new editor, and its changes count only after commit.
	 */
	private static SharedPreferences.Editor setting() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF_SETTING_CONFIG, 0).edit();
	}

	/**
	 * The shadow keeps every posted notification, so the count grows across the pushes of one
	 * test.
	 */
	private static List<Notification> shown() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Hands the message to the service as the GCM receiver does and waits until it is handled. */
	private static void push(String message, String link) throws Exception {
		// The message is URL-encoded before it goes into the extra.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", URLEncoder.encode(message, "UTF-8"))
				.putExtra("linkUrl", link);
		final GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 0).get();
		// isStoppedBySelf turns true once the service stops itself, which is taken as the sign
		// that the message was handled.
		AppHost.idleUntil("push handled", () -> shadowOf(service).isStoppedBySelf());
	}

	/** A time as the push setting stores it: "H:M", unpadded. */
	private static String hm(int hour, int minute) {
		return hour + ":" + minute;
	}

	@Test
	public void pushIsShownOnlyWhenOnAndInsideTheWindow() throws Exception {
		// No push setting is stored yet, so this message must not be shown.
		push("Off", "notice");
		assertEquals(0, shown().size());

		LocalTime now = LocalTime.now();
		int h = now.getHour();
		// Example: at 14:30 the window is 15:05 to 23:59, starting after now; from hour 22 on it
		// is 0:05 to (h-1):05, ending before now, so the time is always outside.
		setting().putString(Constants.SETTING_PUSH_SEND, "Y").putString(Constants.SETTING_PUSH_ALL_TIME, "N")
				.putString(Constants.SETTING_PUSH_START_TIME, h < 22 ? hm(h + 1, 5) : hm(0, 5))
				.putString(Constants.SETTING_PUSH_END_TIME, h < 22 ? hm(23, 59) : hm(h - 1, 5)).commit();
		push("Outside", "notice");
		assertEquals(0, shown().size());

		// Example: at 14:30 the window is 13:30 to 15:30; at hours 0 and 23 the edge is held at
		// 0:00 or 23:59 so it stays within the day.
		setting().putString(Constants.SETTING_PUSH_START_TIME, h == 0 ? hm(0, 0) : hm(h - 1, now.getMinute()))
				.putString(Constants.SETTING_PUSH_END_TIME, h == 23 ? hm(23, 59) : hm(h + 1, now.getMinute())).commit();
		push("Inside", "notice");
		// Only this push was shown; the two earlier ones added nothing.
		assertEquals(1, shown().size());
	}

	@Test
	public void tappingThePushOpensItsLinkInTheApp() throws Exception {
		// A running app is needed so that the notification's tap has a main screen to route into.
		AppHost.start();
		setting().putString(Constants.SETTING_PUSH_SEND, "Y").commit();
		push("New event$Win two tickets", "eventDetail&501");
		Notification n = shown().get(0);
		// The "$" in the message shows as a space in the notification's text.
		assertEquals("New event Win two tickets", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// send fires the PendingIntent as a tap would; each follow below waits for the next screen
		// in the chain.
		n.contentIntent.send();
		PendingActivity pending = AppHost.follow(PendingActivity.class);
		assertTrue(pending.getIntent().getBooleanExtra("push", false));
		AppHost.follow(IntroActivity.class);
		AppHost.follow(MainActivity.class);
		final EventDetailActivity event = AppHost.follow(EventDetailActivity.class);
		AppHost.idleUntil("event detail", () -> ((TextView) event.findViewById(R.id.event_detail_title)).getText().toString()
				.endsWith("Star Stage ticket giveaway"));
	}
}
