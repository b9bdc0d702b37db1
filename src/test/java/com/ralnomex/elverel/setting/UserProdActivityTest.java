/*
 * Drives the My pass entry from a logged-out start. The menu tap raises a login question, its OK
 * button leads to sign-in, and after the post-login alert the pass page loads the user's passes
 * from the stub server. The page first shows the no-pass text and its buy button opens the store's
 * address; once the server grants a pass, opening the page again shows the pass name.
 */
package com.ralnomex.elverel.setting;

import static com.ralnomex.elverel.login.LoginActivityTest.browsed;
import static com.ralnomex.elverel.login.LoginActivityTest.pressAlert;
import static com.ralnomex.elverel.login.LoginActivityTest.signIn;
import static com.ralnomex.elverel.login.LoginActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** My pass: behind the login gate, the user's passes from the server; buying is the store's page. */
@RunWith(RobolectricTestRunner.class)
public class UserProdActivityTest {

	/**
	 * Opens the pass page from the menu on each call, so each call gets a new activity and a new
	 * fetch, and returns after its progress dialog has gone.
	 */
	private static UserProdActivity myPass(MainActivity main) {
		main.findViewById(R.id.menu_list_menu_2).performClick();
		final UserProdActivity prod = AppHost.follow(UserProdActivity.class);
		AppHost.idleUntil("the user's passes", () -> !prod.isShowProgressDialog());
		return prod;
	}

	@Test
	public void myPassIsEmptyUntilOneIsGrantedAndBuyOpensTheStore() {
		MainActivity main = AppHost.start();
		main.findViewById(R.id.menu_list_menu_2).performClick();
		Dialog gate = ShadowDialog.getLatestDialog();
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 하시겠습니까?", text(gate, R.id.popup_show_text));
		gate.findViewById(R.id.popup_btn_ok).performClick();
		LoginActivity login = AppHost.follow(LoginActivity.class);
		signIn(login, "viewer2", "view5678");
		// Answers the alert that follows the sign-in with its left button before the menu is used
		// again.
		pressAlert(R.id.util_alert_btn_left);

		UserProdActivity prod = myPass(main);
		assertEquals("이용중인 이용권이 없습니다.", text(prod, R.id.user_prod_text));
		prod.findViewById(R.id.user_prod_btn).performClick();
		assertEquals("http://m.billing.example/Web/Bill/Buy.asp", browsed());

		// The stub server now reports a pass for this user, so the next fetch shows the pass name
		// instead of the empty text.
		StubServer.grantPass("viewer2");
		assertEquals("VOD 무제한 이용권", text(myPass(main), R.id.user_prod_text));
	}
}
