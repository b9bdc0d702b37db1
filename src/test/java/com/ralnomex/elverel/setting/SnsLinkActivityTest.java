/*
 * Walks from the main menu to the SNS link page and checks that neither account becomes linked.
 * The Facebook tap ends with its label unchanged. The Twitter sign-in activity finishes with a
 * failure toast, its result is handed back to the page, and the Twitter label still shows the
 * unlinked text.
 */
package com.ralnomex.elverel.setting;

import static com.ralnomex.elverel.login.LoginActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.login.TwitterLoginActivity;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Linking the SNS accounts: Facebook's sign-in is cancelled here and Twitter can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class SnsLinkActivityTest {

	@Test
	public void facebookCancelAndTwitterFailureLeaveBothUnlinked() {
		MainActivity main = AppHost.start();
		main.findViewById(R.id.menu_list_menu_1).performClick();
		SnsLinkActivity sns = AppHost.follow(SnsLinkActivity.class);
		assertEquals("연동하기", text(sns, R.id.snslink_fb_txt));

		sns.findViewById(R.id.snslink_fb_ly).performClick();
		// Runs the queued main-thread work so any callback from the Facebook tap has landed before
		// the label is checked again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("연동하기", text(sns, R.id.snslink_fb_txt));

		sns.findViewById(R.id.snslink_tw_ly).performClick();
		TwitterLoginActivity twitter = AppHost.follow(TwitterLoginActivity.class);
		AppHost.idleUntil("the end of the Twitter sign-in", twitter::isFinishing);
		assertEquals("트위터 로그인에 실패하였습니다.", ShadowToast.getTextOfLatestToast());
		// Delivers the finished sign-in activity's intent and result code to the page by hand, as
		// onActivityResult would receive them, so the page can react before its label is read.
		shadowOf(sns).receiveResult(twitter.getIntent(), shadowOf(twitter).getResultCode(), null);
		assertEquals("연동하기", text(sns, R.id.snslink_tw_txt));
	}
}
