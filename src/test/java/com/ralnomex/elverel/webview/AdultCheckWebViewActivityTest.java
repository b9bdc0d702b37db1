/*
 * Opens the adult check from the signed-in left menu and feeds AdultCheckWebViewActivity's
 * WebViewClient the verification page's return address, ending in isAdultChk=Y or N. The @Before
 * method signs in tester1, checks that the menu row shows, follows the check activity and builds
 * back from the returnURL parameter of the intent's webUrl. The tests then read the "setting"
 * SharedPreferences, the latest toast, the adultAuth reports StubServer received, and the menu
 * row's visibility.
 */
package com.ralnomex.elverel.webview;

import static com.ralnomex.elverel.login.LoginActivityTest.pressAlert;
import static com.ralnomex.elverel.login.LoginActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.ElverelApplication;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.main.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The adult check from the left menu: the verification page's answer is stored and reported. */
@RunWith(RobolectricTestRunner.class)
public class AdultCheckWebViewActivityTest {
	private MainActivity main;
	private AdultCheckWebViewActivity check;
	private WebView page;
	/** Where the verification page returns to (the address the menu gave it), with its answer. */
	private String back;

	@Before
	public void openTheCheckFromTheMenu() {
		main = AppHost.start();
		main.findViewById(R.id.menu_list_txt_login).performClick();
		signIn(AppHost.follow(LoginActivity.class), "tester1", "pass1234");
		// Dismisses the alert left by the sign-in through its left button.
		pressAlert(R.id.util_alert_btn_left);
		// of age by the member data and not verified on this device: the menu offers the check
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_list_menu_adult).getVisibility());

		main.findViewById(R.id.menu_list_menu_adult).performClick();
		check = AppHost.follow(AdultCheckWebViewActivity.class);
		page = (WebView) check.findViewById(R.id.custmer_webview_webview);
		// The first load is the session bridge with the login auth key; the intent's webUrl goes
		// in as returnURL.
		assertEquals("https://user.auth.example/common/login/session.html?siteCode=S27&auth_key=" + ElverelApplication.preference.getLoginAuthKey()
				+ "&returnURL=" + check.getIntent().getStringExtra("webUrl"), shadowOf(page).getLastLoadedUrl());
		// back is the returnURL inside webUrl plus the query the check appends; each test adds Y
		// or N.
		back = Uri.parse(check.getIntent().getStringExtra("webUrl")).getQueryParameter("returnURL") + "?siteCode=S27&isAdultChk=";
		// the verification page and its return address go over TLS
		assertTrue(check.getIntent().getStringExtra("webUrl").startsWith("https://") && back.startsWith("https://"));
	}

	private static SharedPreferences setting() {
		// Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
	}

	@Test
	public void passedCheckIsStoredReportedAndTakesTheMenuRowAway() {
		// The server must know tester1 as verified for a Y to be kept.
		StubServer.setAdultVerified("tester1", true);
		// Calling shouldOverrideUrlLoading directly plays the page's navigation to the return
		// address.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back + "Y");
		assertTrue(check.isFinishing());
		// The preference is written only after the server's answer, so the test idles until it
		// appears.
		AppHost.idleUntil("the server's answer", () -> "Y".equals(setting().getString("setting_user_adult", null)));
		assertEquals("실명 인증이 완료되었습니다.", ShadowToast.getTextOfLatestToast());
		List<String> reports = StubServer.received("adultAuth");
		// The report itself is the failure message, so a mismatch shows what was sent.
		assertTrue(reports.get(0), reports.get(0).contains("\"user\":\"tester1\""));
		// Idling runs the pending main-thread work so the menu row's visibility is current.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, main.findViewById(R.id.menu_list_menu_adult).getVisibility());
	}

	/** A return address that says yes for a user the server does not know as verified. */
	@Test
	public void unconfirmedCheckIsNotStored() {
		// Without setAdultVerified the server does not confirm this Y.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back + "Y");
		AppHost.idleUntil("the server's answer", () -> "실명 인증이 실패하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// The Y is still reported once, but unconfirmed it is not stored and the menu row stays.
		assertEquals(1, StubServer.received("adultAuth").size());
		assertEquals(null, setting().getString("setting_user_adult", null));
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_list_menu_adult).getVisibility());
	}

	@Test
	public void failedCheckIsStoredAndNotReported() {
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back + "N");
		// An N gets no server round trip, so one idle is enough and nothing reaches adultAuth.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("실명 인증이 실패하였습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals("N", setting().getString("setting_user_adult", null));
		assertTrue(check.isFinishing());
		assertTrue(StubServer.received("adultAuth").isEmpty());
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_list_menu_adult).getVisibility());
	}
}
