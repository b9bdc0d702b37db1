/*
 * Opens the login screen from the menu and checks that find-ID and join each start
 * JoinWebViewActivity on a member-site page with an encoded returnURL. For join, the WebViewClient
 * is driven by hand: a further member-site page is left to the WebView and the activity stays,
 * while a URL on the site's login path finishes the activity.
 */
package com.ralnomex.elverel.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Join and find-ID from the login screen: the member site's pages, closed when the site goes to its login. */
@RunWith(RobolectricTestRunner.class)
public class JoinWebViewActivityTest {

	@Test
	public void joinPageClosesWhenTheSiteGoesToItsLogin() {
		MainActivity main = AppHost.start();
		main.findViewById(R.id.menu_list_txt_login).performClick();
		LoginActivity login = AppHost.follow(LoginActivity.class);
		login.findViewById(R.id.login_btn_find_idpw).performClick();
		// returnURL is percent-encoded (%3A, %2F) because it sits inside another URL's query.
		assertEquals("http://user.service.example/common/member/findID.html?siteCode=S27&returnURL=http%3A%2F%2Ftv.service.example%2F",
				AppHost.follow(JoinWebViewActivity.class).getIntent().getStringExtra("webUrl"));

		login.findViewById(R.id.login_btn_join).performClick();
		JoinWebViewActivity join = AppHost.follow(JoinWebViewActivity.class);
		WebView view = (WebView) join.findViewById(R.id.custmer_webview_webview);
		WebViewClient page = shadowOf(view).getWebViewClient();
		assertEquals("http://user.service.example/common/member/join.html?siteCode=S27&returnURL=http%3A%2F%2Ftv.service.example%2F",
				shadowOf(view).getLastLoadedUrl());
		// false leaves the load to the WebView, so the join flow goes on in place.
		assertFalse(page.shouldOverrideUrlLoading(view, "http://user.service.example/common/member/joinStep2.html?siteCode=S27"));
		assertFalse(join.isFinishing());
		// Only the finishing matters here, so the return value is not checked.
		page.shouldOverrideUrlLoading(view, "https://user.auth.example/common/login/login.html?siteCode=S27");
		assertTrue(join.isFinishing());
	}
}
