/*
 * Builds the ending ad view in a bare activity with the ids its callers use, and records in heard
 * what its listener reports. Against the stub server it checks a first showing with exactly one
 * impression, a fetch again once the stored images are marked past their end time, and an error
 * code that leaves the view empty. Each call to show builds a new view but adds to the same list,
 * so a test that shows twice clears the list in between.
 */
package com.brilavik.ralnomex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.brilavik.ralnomex.listener.AdListener;
import com.brilavik.ralnomex.preference.MezzoPreference;
import com.ralnomex.elverel.AppHost;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The SDK's ending ad, which no screen of the app creates: made in code with its ids, as its callers would. */
@RunWith(RobolectricTestRunner.class)
public class AdEnding_ViewTest {
	private final List<Object> heard = new ArrayList<Object>();

	private AdEnding_View show() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AdEnding_View ending = new AdEnding_View(host, "YOUR_PUBLISHER_ID", "app", "ending");
		// Each callback appends its argument, so heard keeps the order of calls; the tests expect
		// the chargeable flag before the code.
		ending.setManAdListner(new AdListener() {
			@Override
			public void onFailToReceive(View v, int code) {
				heard.add(code);
			}

			@Override
			public void onChargeableType(View v, boolean chargeable) {
				heard.add(chargeable);
			}
		});
		host.setContentView(ending);
		ending.startEndingAdView();
		return ending;
	}

	@Test
	public void endingAdShowsItsImageOnce() {
		AppHost.server();
		AdEnding_View ending = show();
		AppHost.idleUntil("the ending image", () -> heard.contains(0));
		assertEquals(300, ((BitmapDrawable) ending.getChildAt(0).getBackground()).getBitmap().getWidth());
		assertEquals(View.GONE, ending.getChildAt(1).getVisibility());
		AppHost.idleUntil("the impression", () -> StubServer.received("ad/sdkreturn.mezzo").size() == 1);
		// Thirty seconds of main-looper time let any delayed work run; the count must still be
		// one, so a showing sends its impression only once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(1, StubServer.received("ad/sdkreturn.mezzo").size());
		assertEquals("[false, 0]", heard.toString());
	}

	@Test
	public void aStoredImagePastItsEndTimeIsFetchedAgain() {
		AppHost.server();
		show();
		AppHost.idleUntil("the ending image", () -> heard.contains(0));
		// Each stored image's file name, with dots turned into underscores, is the preference key;
		// setting it to 1 is what the test relies on to mark the image as past its end time.
		File images = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mezzo_ralnomex/ending/image");
		MezzoPreference stored = new MezzoPreference(RuntimeEnvironment.getApplication());
		for (File image : images.listFiles()) {
			stored.setLong(image.getName().replace(".", "_"), 1);
		}
		heard.clear();
		AdEnding_View ending = show();
		// Either 0 or -300 ends the wait, so a failed fetch shows up in the assertion below
		// instead of as a timeout.
		AppHost.idleUntil("the listener", () -> heard.contains(0) || heard.contains(-300));
		assertEquals("[false, 0]", heard.toString());
		assertEquals(300, ((BitmapDrawable) ending.getChildAt(0).getBackground()).getBitmap().getWidth());
	}

	@Test
	public void serverErrorCodeShowsNothing() {
		AppHost.server();
		StubServer.setSdkAdError("ending", "3");
		AdEnding_View ending = show();
		AppHost.idleUntil("the listener", () -> !heard.isEmpty());
		// Runs whatever the listener call queued before the view's children are inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[-500]", heard.toString());
		assertNull(ending.getChildAt(0).getBackground());
		assertEquals(View.GONE, ending.getChildAt(1).getVisibility());
		assertTrue(StubServer.received("ad/sdkreturn.mezzo").isEmpty());
	}
}
