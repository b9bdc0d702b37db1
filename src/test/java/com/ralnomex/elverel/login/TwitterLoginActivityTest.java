package com.ralnomex.elverel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Twitter can't be reached: the sign-in ends with a failed result and stores nothing. */
@RunWith(RobolectricTestRunner.class)
public class TwitterLoginActivityTest {

	@Test
	public void unreachableTwitterEndsWithACancelledResult() throws Exception {
		LoginInfo.getInstance().setTwitterLogout();
		TwitterLoginActivity activity = Robolectric.buildActivity(TwitterLoginActivity.class).setup().get();

		// The request token is asked for on a background thread; its failure comes back here.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals("", LoginInfo.getInstance().getTwitterKey());
	}
}
