/*
 * Builds NewEventWebViewActivity directly with an event address in its "webUrl" extra, signed in
 * as viewer2, and checks its WebViewClient. The first load goes through the accounts site's
 * session bridge with the auth key and the event as returnURL. A promo host stays in the WebView,
 * a shop link is handed to the browser (read through LoginActivityTest.browsed), and the site's
 * logout signs the app out and opens the event again.
 */
package com.ralnomex.elverel.webview;

import static com.ralnomex.elverel.login.LoginActivityTest.browsed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.ElverelApplication;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An event page: its own hosts stay in the app, any other link goes to the browser. */
@RunWith(RobolectricTestRunner.class)
public class NewEventWebViewActivityTest {
	/**
	 * Used both as the start address and as the bridge's returnURL.
	 */
	private static final String EVENT = "http://events.beta.example/event/view.html?seq=7";

	@Test
	public void eventPageKeepsItsHostsAndSendsOtherLinksToTheBrowser() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "viewer2", "view5678");
		// setup() takes the activity through create, start and resume, so the WebView has made its
		// first load.
		NewEventWebViewActivity web = Robolectric
				.buildActivity(NewEventWebViewActivity.class, new Intent(main, NewEventWebViewActivity.class).putExtra("webUrl", EVENT)).setup().get();
		WebView view = (WebView) web.findViewById(R.id.custmer_webview_webview);
		WebViewClient page = shadowOf(view).getWebViewClient();
		assertEquals("https://accounts.alpha.example/common/login/session.html?siteCode=S27&auth_key=" + ElverelApplication.preference.getLoginAuthKey()
				+ "&returnURL=" + EVENT, shadowOf(view).getLastLoadedUrl());

		// false keeps the promo page in the WebView; true below means the app took the link and
		// sent it to the browser.
		assertFalse(page.shouldOverrideUrlLoading(view, "http://promo.alpha.example/apply?seq=7"));
		assertTrue(page.shouldOverrideUrlLoading(view, "http://shop.example/goods/12"));
		assertEquals("http://shop.example/goods/12", browsed());

		// The logout address signs the app out and starts a new NewEventWebViewActivity for the
		// same event.
		page.shouldOverrideUrlLoading(view, "http://accounts.alpha.example/common/login/logout.htm");
		assertFalse(LoginInfo.getInstance().isLogin());
		assertEquals(EVENT, AppHost.follow(NewEventWebViewActivity.class).getIntent().getStringExtra("webUrl"));
	}
}
