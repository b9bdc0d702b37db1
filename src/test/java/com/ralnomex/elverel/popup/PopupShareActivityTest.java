package com.ralnomex.elverel.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralnomex.elverel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share chooser hands the detail screen's share extras on to the Kakao and Facebook screens. */
@RunWith(RobolectricTestRunner.class)
public class PopupShareActivityTest {

	@Test
	public void kakaoAndFacebookGetTheSameExtras() {
		assertHandOff(R.id.popup_share_activity_kakao, PopupKakaoActivity.class);
		assertHandOff(R.id.popup_share_activity_facebook, PopupFacebookActivity.class);
	}

	private static void assertHandOff(int buttonId, Class<?> shareScreen) {
		Intent share = new Intent(RuntimeEnvironment.getApplication(), PopupShareActivity.class);
		share.putExtra("shareUrl", "http://share.example/v/77");
		share.putExtra("contentId", "77");
		share.putExtra("message", "Title | Program");
		share.putExtra("imgPath", "http://img.example/77.jpg");
		share.putExtra("contentType", 2);
		share.putExtra("message_desc", "Description");
		PopupShareActivity chooser = Robolectric.buildActivity(PopupShareActivity.class, share).setup().get();

		chooser.findViewById(buttonId).performClick();

		Intent next = shadowOf(chooser).getNextStartedActivity();
		assertEquals(shareScreen.getName(), next.getComponent().getClassName());
		assertEquals("http://share.example/v/77", next.getStringExtra("shareUrl"));
		assertEquals("77", next.getStringExtra("contentId"));
		assertEquals("Title | Program", next.getStringExtra("message"));
		assertEquals("http://img.example/77.jpg", next.getStringExtra("imgPath"));
		assertEquals(2, next.getIntExtra("contentType", 0));
		assertEquals("Description", next.getStringExtra("message_desc"));
		assertTrue(chooser.isFinishing());
	}
}
