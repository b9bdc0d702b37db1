/*
 * Checks the share chooser from both ends. assertHandOff builds the chooser directly with a full
 * set of share extras and clicks one target. The next started intent must name that screen and
 * carry every extra unchanged, and the chooser must finish. The second test shares multicam clip
 * 301 to Facebook twice: once through the screens and once through a PopupFacebook dialog built by
 * hand on the page. The stub server must then hold exactly two share requests, each naming the
 * clip and type F.
 */
package com.ralnomex.elverel.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The share chooser hands the detail screen's share extras on to the Kakao and Facebook screens;
 * a Facebook share is counted on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupShareActivityTest {

	@Test
	public void kakaoAndFacebookGetTheSameExtras() {
		// One helper covers both targets, since each must receive the identical extras.
		assertHandOff(R.id.popup_share_activity_kakao, PopupKakaoActivity.class);
		assertHandOff(R.id.popup_share_activity_facebook, PopupFacebookActivity.class);
	}

	/** OK on the Facebook screen (and on PopupFacebook's dialog) reports a share of type F, then closes it. */
	@Test
	public void facebookShareOfAMulticamClipIsCountedAndCloses() {
		MainActivity main = AppHost.start();
		VideoDetailElverelActivity.startElverelDetail(main, "301");
		VideoDetailElverelActivity page = AppHost.follow(VideoDetailElverelActivity.class);
		page.findViewById(R.id.video_detail_btn_share).performClick();
		AppHost.follow(PopupShareActivity.class).findViewById(R.id.popup_share_activity_facebook).performClick();
		PopupFacebookActivity facebook = AppHost.follow(PopupFacebookActivity.class);
		((EditText) facebook.findViewById(R.id.popup_fb_input)).setText("Look at this");
		facebook.findViewById(R.id.popup_btn_ok).performClick();
		// The screen's finish is waited for rather than asserted at once.
		AppHost.idleUntil("the Facebook screen closes", facebook::isFinishing);

		// The dialog is built with the page as context, the title, share link, content id 301 and
		// an empty last argument. It does not depend on the screen used above.
		PopupFacebook dialog = new PopupFacebook(page, "Summer Rain", "http://m.tv.service.example/share/2614/301", "301", "");
		((EditText) dialog.findViewById(R.id.popup_fb_input)).setText("Again");
		dialog.findViewById(R.id.popup_btn_ok).performClick();
		AppHost.idleUntil("the Facebook dialog closes", () -> !dialog.isShowing());

		List<String> shares = StubServer.received("share");
		// Two requests: one from the screen and one from the dialog.
		assertEquals(2, shares.size());
		for (String share : shares) {
			// Bodies are matched as raw text, so each field must appear exactly as written, with
			// no spaces around the colon.
			assertTrue(share, share.contains("\"elverelId\":\"301\"") && share.contains("\"shareType\":\"F\""));
		}
	}

	private static void assertHandOff(int buttonId, Class<?> shareScreen) {
		Intent share = new Intent(RuntimeEnvironment.getApplication(), PopupShareActivity.class);
		share.putExtra("shareUrl", "http://share.example/v/77");
		share.putExtra("contentId", "77");
		share.putExtra("message", "Title | Program");
		share.putExtra("imgPath", "http://img.example/77.jpg");
		share.putExtra("contentType", 2);
		share.putExtra("message_desc", "Description");
		// setup() takes the chooser through create, start and resume, so its buttons exist before
		// the click.
		PopupShareActivity chooser = Robolectric.buildActivity(PopupShareActivity.class, share).setup().get();

		chooser.findViewById(buttonId).performClick();

		Intent next = shadowOf(chooser).getNextStartedActivity();
		assertEquals(shareScreen.getName(), next.getComponent().getClassName());
		assertEquals("http://share.example/v/77", next.getStringExtra("shareUrl"));
		assertEquals("77", next.getStringExtra("contentId"));
		assertEquals("Title | Program", next.getStringExtra("message"));
		assertEquals("http://img.example/77.jpg", next.getStringExtra("imgPath"));
		// The default of 0 differs from the 2 sent, so a dropped extra fails here.
		assertEquals(2, next.getIntExtra("contentType", 0));
		assertEquals("Description", next.getStringExtra("message_desc"));
		assertTrue(chooser.isFinishing());
	}
}
