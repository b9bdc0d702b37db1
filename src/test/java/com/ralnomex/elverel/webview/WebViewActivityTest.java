/*
 * Builds WebViewActivity without an intent while signed in and checks the vote page's session
 * handling. The first load is an HTTPS session bridge with siteCode S39, the auth key and VOTE as
 * returnURL, and the site's http base is derived from it. A session-out login reloads the plain
 * vote page, a plain login reloads the bridge, and vote links stay in the WebView. Logout signs
 * out and restarts the activity on the plain vote page, where a login address opens LoginActivity.
 */
package com.ralnomex.elverel.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.ElverelApplication;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The vote page: signed in through its site's session bridge; the site's login and logout are the app's. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	/**
	 * The page the activity opens with no extras, as the bridge's returnURL shows.
	 */
	private static final String VOTE = "http://dev.vote-server.example/top10/vote";

	@Test
	public void votePageUsesTheSessionAndHandsLoginAndLogoutToTheApp() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		WebView view = (WebView) web.findViewById(R.id.custmer_webview_webview);
		WebViewClient page = shadowOf(view).getWebViewClient();
		// Only the scheme and the ending of the bridge are fixed here; its host is taken from this
		// load.
		String bridge = shadowOf(view).getLastLoadedUrl();
		assertTrue(bridge, bridge.startsWith("https://") && bridge.endsWith("/common/login/session.html?siteCode=S39&auth_key=" + ElverelApplication.preference.getLoginAuthKey()
				+ "&returnURL=" + VOTE));
		// the site's own pages as the page reaches them
		String site = "http" + bridge.substring("https".length(), bridge.indexOf("session.html"));

		page.shouldOverrideUrlLoading(view, site + "login.html?siteCode=S39&auth=fail_login_sessionout");
		assertEquals(VOTE, shadowOf(view).getLastLoadedUrl());
		assertTrue(page.shouldOverrideUrlLoading(view, site + "login.html?siteCode=S39"));
		assertEquals(bridge, shadowOf(view).getLastLoadedUrl());
		// false leaves the vote page's own links to the WebView.
		assertFalse(page.shouldOverrideUrlLoading(view, VOTE + "?rank=1"));

		page.shouldOverrideUrlLoading(view, site + "logout.htm");
		assertFalse(LoginInfo.getInstance().isLogin());
		assertTrue(web.isFinishing());
		// The restarted activity loads VOTE plain, as the app is now signed out.
		view = (WebView) AppHost.follow(WebViewActivity.class).findViewById(R.id.custmer_webview_webview);
		assertEquals(VOTE, shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, site + "login.html?siteCode=S39");
		// Following LoginActivity is the check that a login address on the signed-out page opens
		// the app's login screen.
		AppHost.follow(LoginActivity.class);
	}
}
