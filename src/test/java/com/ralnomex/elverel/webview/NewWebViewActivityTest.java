/*
 * Opens the FAQ from the left menu while signed in and drives NewWebViewActivity's WebViewClient
 * with addresses on the accounts site's login path. The first load is the HTTPS session bridge
 * with the auth key and the FAQ address as returnURL. A session-out login reloads the plain FAQ, a
 * plain login reloads the bridge, and other hosts stay in the WebView. The logout address signs
 * the app out and restarts the activity on the plain FAQ, where a login address opens
 * LoginActivity carrying the FAQ address.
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
import org.robolectric.RobolectricTestRunner;

/** The FAQ page of the left menu: signed in through the session bridge; the site's login and logout are the app's. */
@RunWith(RobolectricTestRunner.class)
public class NewWebViewActivityTest {
	/**
	 * The site as the page links to it, over http; the bridge is loaded over https.
	 */
	private static final String SITE = "http://accounts.alpha.example/common/login/";

	@Test
	public void faqPageUsesTheSessionAndHandsLoginAndLogoutToTheApp() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		main.findViewById(R.id.menu_list_menu_9).performClick();
		NewWebViewActivity web = AppHost.follow(NewWebViewActivity.class);
		String faq = web.getIntent().getStringExtra("webUrl");
		WebView view = (WebView) web.findViewById(R.id.custmer_webview_webview);
		WebViewClient page = shadowOf(view).getWebViewClient();
		String bridge = SITE.replace("http:", "https:") + "session.html?siteCode=S27&auth_key=" + ElverelApplication.preference.getLoginAuthKey() + "&returnURL=" + faq;
		assertEquals(bridge, shadowOf(view).getLastLoadedUrl());

		// The session-out login loads the FAQ plain instead of going through the bridge again.
		page.shouldOverrideUrlLoading(view, SITE + "login.html?siteCode=S27&auth=fail_login_sessionout");
		assertEquals(faq, shadowOf(view).getLastLoadedUrl());
		// true means the app takes this navigation and loads the bridge itself.
		assertTrue(page.shouldOverrideUrlLoading(view, SITE + "login.html?siteCode=S27"));
		assertEquals(bridge, shadowOf(view).getLastLoadedUrl());
		assertFalse(page.shouldOverrideUrlLoading(view, "http://support-site.example/faq/faq_view.asp?seq=3"));

		// the site's logout signs the app out and opens the page again, without the session
		page.shouldOverrideUrlLoading(view, SITE + "logout.htm");
		assertFalse(LoginInfo.getInstance().isLogin());
		assertTrue(web.isFinishing());
		// The restarted activity opens the FAQ without the bridge, as the app is signed out.
		NewWebViewActivity again = AppHost.follow(NewWebViewActivity.class);
		view = (WebView) again.findViewById(R.id.custmer_webview_webview);
		assertEquals(faq, shadowOf(view).getLastLoadedUrl());

		// signed out, the site's login page is the app's login screen
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, SITE + "login.html?siteCode=S27");
		// The login screen gets the FAQ address as its webUrl extra.
		assertEquals(faq, AppHost.follow(LoginActivity.class).getIntent().getStringExtra("webUrl"));
	}
}
