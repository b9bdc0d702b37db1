/*
 * Starts the ad variant of the main screen against the stub server and follows the
 * InterstitialView it launches. It checks the image and the impression, that closing or clicking
 * the ad reaches the screen as a broadcast, and that an error code launches nothing. deliver takes
 * the last broadcast sent and passes it to the registered receiver with the screen as context. It
 * then waits for the screen's log line and checks that the receiver is gone. receiver and logged
 * only search Robolectric's shadow state.
 */
package com.brilavik.ralnomex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilavik.ralnomex.activity.InterstitialView;
import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.main.NewADVerMainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** The SDK's interstitial that the ad variant of the main screen opens when it starts. */
@RunWith(RobolectricTestRunner.class)
public class AdInterstital_ViewTest {

	@Test
	public void interstitialShowsAndItsCloseReachesTheScreen() {
		NewADVerMainActivity main = start();
		final InterstitialView ad = AppHost.follow(InterstitialView.class);
		// Within the content frame's first child, child 0 is the ad image and child 1 the close
		// control, as the clicks below use them.
		final ViewGroup root = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		AppHost.idleUntil("the ad's image", () -> ((ImageView) root.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		assertEquals(1, StubServer.received("ad/sdkreturn.mezzo").size());

		root.getChildAt(1).performClick();
		// The close click finishes the activity at once, before the broadcast is delivered.
		assertTrue(ad.isFinishing());
		deliver(main, InterstitialView.OPR_CLOSE);
	}

	@Test
	public void interstitialClickOpensItsPageAndReachesTheScreen() {
		NewADVerMainActivity main = start();
		final InterstitialView ad = AppHost.follow(InterstitialView.class);
		ViewGroup root = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(0).performClick();
		// Unlike the banner test, no intents are skipped: the first one started after the click
		// must be the page.
		Intent page = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.tv.service.example/event", page.getDataString());
		AppHost.idleUntil("the click report", () -> StubServer.received("ad/sdkclk.mezzo").size() == 1);
		deliver(main, InterstitialView.OPR_CLICK);
	}

	@Test
	public void noAdOpensNothing() {
		AppHost.server();
		StubServer.setSdkAdError("inter", "1");
		Robolectric.buildActivity(NewADVerMainActivity.class).setup();
		AppHost.idleUntil("the screen told of no ad", () -> logged("ADInter_Error"));
		// Drains every started intent; none may name InterstitialView, and an intent with no
		// component passes.
		for (Intent i = AppHost.nextStarted(); i != null; i = AppHost.nextStarted()) {
			assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(InterstitialView.class.getName()));
		}
	}

	private static NewADVerMainActivity start() {
		AppHost.server();
		return Robolectric.buildActivity(NewADVerMainActivity.class).setup().get();
	}

	/**
	 * The interstitial's result broadcast, handed to the view's receiver as a device does: with the
	 * context it was registered on (the screen; Robolectric's own delivery passes its ContextImpl,
	 * which the receiver ignores). The screen's listener logs "Code=<opr_type>".
	 */
	private static void deliver(Activity main, int oprType) {
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The result is the last broadcast sent, so it has to come from the action just taken; a
		// missing opr_type reads as 0.
		Intent result = sent.get(sent.size() - 1);
		assertEquals(InterstitialView.ACTION_INTERSTITAL, result.getAction());
		assertEquals(oprType, result.getIntExtra("opr_type", 0));
		ShadowApplication.Wrapper receiver = receiver();
		// onReceive is called directly so that the receiver gets the screen as its context.
		receiver.getBroadcastReceiver().onReceive(main, result);
		AppHost.idleUntil("the screen's listener", () -> logged("Code=" + oprType));
		// After one result the receiver must have unregistered itself.
		assertNull("one-shot receiver", receiver());
	}

	private static ShadowApplication.Wrapper receiver() {
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Returns the first receiver whose filter has the interstitial action, and null when
			// none is registered.
			if (w.getIntentFilter().hasAction(InterstitialView.ACTION_INTERSTITAL)) {
				return w;
			}
		}
		return null;
	}

	private static boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NewADVerMainActivity")) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}
}
