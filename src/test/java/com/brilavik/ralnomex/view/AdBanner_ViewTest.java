/*
 * Starts the home screen against the stub server and checks its banner slot. The ad's image
 * appears, the impression reports reach the server, and a tap opens the ad's page and sends a
 * click report. When the server sets an error code, the slot holds the fallback banner class
 * instead. The image helper walks the slot's view tree depth-first and returns the first ImageView
 * that holds a bitmap.
 */
package com.brilavik.ralnomex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mapps.android.view.AdView_Small_Banner;
import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The SDK's banner on the home tab: the ad's image, its impression and click reports, the fallback. */
@RunWith(RobolectricTestRunner.class)
public class AdBanner_ViewTest {

	@Test
	public void homeBannerShowsTheAdAndOpensItsPage() {
		MainActivity main = AppHost.start();
		final ViewGroup slot = (ViewGroup) main.findViewById(R.id.home_layout_banner);
		AppHost.idleUntil("the banner's image", () -> image(slot) != null);
		assertEquals(320, ((BitmapDrawable) image(slot).getDrawable()).getBitmap().getWidth());
		// The wait is for two reports because both home banners report; only the first is checked
		// for the ad number the stub returns.
		AppHost.idleUntil("both home banners reported", () -> StubServer.received("ad/sdkreturn.mezzo").size() == 2);
		assertTrue(StubServer.received("ad/sdkreturn.mezzo").get(0).contains("\"ads_no\":\"711\""));

		View ad = ((ViewGroup) slot.getChildAt(0)).getChildAt(0);
		// A down and an up at the same point, 10 ms apart, so the ad sees a tap.
		ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent page = AppHost.nextStarted();
		// Intents started before the ad's page are skipped, so the page is the first one with the
		// VIEW action.
		while (page != null && !Intent.ACTION_VIEW.equals(page.getAction())) {
			page = AppHost.nextStarted();
		}
		assertEquals("http://www.tv.service.example/event", page.getDataString());
		AppHost.idleUntil("the click report", () -> StubServer.received("ad/sdkclk.mezzo").size() == 1);
	}

	@Test
	public void serverErrorCodeFallsBackToTheOtherBanner() {
		AppHost.server();
		StubServer.setSdkAdError("banner", "2");
		AppHost.launch();
		MainActivity main = AppHost.follow(MainActivity.class);
		final ViewGroup slot = (ViewGroup) main.findViewById(R.id.home_layout_banner);
		AppHost.idleUntil("the fallback banner", () -> slot.getChildAt(0) instanceof AdView_Small_Banner);
		// An error code from the server must produce no impression report.
		assertTrue(StubServer.received("ad/sdkreturn.mezzo").isEmpty());
	}

	/** The image view of the banner in the slot once it holds a picture, else null. */
	private static ImageView image(View v) {
		// Only a BitmapDrawable counts, so an ImageView with no drawable, or with another drawable
		// type, is passed over and the search goes on.
		if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
			return (ImageView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ImageView found = image(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
