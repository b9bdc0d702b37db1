/*
 * Tests signing in and out from MainActivity through LoginActivity, with StubServer answering for
 * its users. Static helpers read view texts, the top alert and the last browser address. signIn
 * fills the form and waits until the progress dialog is gone. The tests check LoginInfo, the
 * stored preferences, the menu texts and how many requests StubServer received.
 */
package com.ralnomex.elverel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.ElverelApplication;
import com.ralnomex.elverel.IntroActivity;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Signing in and out from the main screen, with the sign-in service's answers from its users. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private MainActivity main;

	@Before
	public void start() {
		main = AppHost.start();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The message of the alert on top, or null. */
	public static String alert() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The result is null when no dialog is showing or the latest dialog has no util alert
		// message view.
		return d != null && d.isShowing() && d.findViewById(R.id.util_alert_message) != null ? text(d, R.id.util_alert_message) : null;
	}

	public static void pressAlert(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Idling runs whatever the click posted to the main looper before the caller checks
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The address of the last page handed to the browser. */
	public static String browsed() {
		String url = null;
		// Every started intent is walked through, and the data of the last ACTION_VIEW intent is
		// kept; other intents leave url unchanged.
		for (Intent i = AppHost.nextStarted(); i != null; i = AppHost.nextStarted()) {
			url = Intent.ACTION_VIEW.equals(i.getAction()) ? i.getDataString() : url;
		}
		return url;
	}

	private LoginActivity loginFromMenu() {
		assertEquals("로그인이 필요합니다.", text(main, R.id.menu_list_txt_login));
		main.findViewById(R.id.menu_list_txt_login).performClick();
		return AppHost.follow(LoginActivity.class);
	}

	/** Types id and password, presses login and waits for the sign-in's end; returns the alert shown. */
	public static String signIn(final LoginActivity login, String id, String pw) {
		((EditText) login.findViewById(R.id.login_edit_id)).setText(id);
		((EditText) login.findViewById(R.id.login_edit_pw)).setText(pw);
		login.findViewById(R.id.login_btn).performClick();
		// The wait ends when the progress dialog goes, whether the sign-in succeeded, was refused
		// or got no answer.
		AppHost.idleUntil("the sign-in of " + id, () -> !login.isShowProgressDialog());
		return alert();
	}

	@Test
	public void signInFromTheMenuStoresTheMemberAndRefreshesTheMenu() {
		LoginActivity login = loginFromMenu();
		assertEquals("로그인에 성공하였습니다.", signIn(login, "tester1", "pass1234"));

		LoginInfo info = LoginInfo.getInstance();
		assertTrue(info.isLogin());
		assertEquals("tester1", info.getId());
		assertEquals("Kim Tester", info.getUserName());
		assertEquals("M1001", info.getMCode());
		assertEquals("1001", info.getAccessLoginId());
		assertEquals("A3", info.getAuthType());
		assertEquals("Y", info.getUserAdult());
		assertEquals("login_mnet_local", ElverelApplication.preference.getLoginType());
		// The stored key ends with the same S27 that the join page address carries as siteCode.
		assertTrue(ElverelApplication.preference.getLoginAuthKey().endsWith(";S27"));
		assertFalse(ElverelApplication.preference.getWiminfo().isEmpty());
		// the login broadcast refreshed the menu
		assertEquals(" Kim Tester", text(main, R.id.menu_list_txt_login));
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_list_btn_logout).getVisibility());

		// Pressing the left button of the success alert finishes the login page.
		pressAlert(R.id.util_alert_btn_left);
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordGetTheirMessages() {
		LoginActivity login = loginFromMenu();
		// An id of only spaces counts as empty, so the id is trimmed before the check.
		signIn(login, "  ", "pass1234");
		assertEquals("아이디를 입력해주세요.", ShadowToast.getTextOfLatestToast());
		signIn(login, "tester1", "");
		assertEquals("비밀번호를 입력해주세요.", ShadowToast.getTextOfLatestToast());

		assertEquals("입력하신 ID또는 Password가 일치하지 않습니다. 다시 입력해 주세요.", signIn(login, "tester1", "pass9999"));
		pressAlert(R.id.util_alert_btn_left);
		assertFalse(LoginInfo.getInstance().isLogin());
		// A refused sign-in leaves the stored key empty and the form visible for another try.
		assertEquals("", ElverelApplication.preference.getLoginAuthKey());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout_login).getVisibility());

		// with the sign-in service unreachable the sign-in still ends, signed out
		StubServer.stop();
		// signIn must still return here, because the progress dialog also closes on a connection
		// failure.
		signIn(login, "tester1", "pass1234");
		assertFalse(LoginInfo.getInstance().isLogin());
	}

	@Test
	public void unknownUserAndTermsAnswersOpenTheJoinAndAgreementPages() {
		LoginActivity login = loginFromMenu();
		assertEquals("미가입 회원 입니다. 회원 가입 페이지로 이동하시겠습니까?", signIn(login, "nobody9", "pass1234"));
		pressAlert(R.id.util_alert_btn_left);
		assertEquals("http://user.service.example/common/member/join.html?siteCode=S27&returnURL=http://m.tv.service.example/m/elverel/elverel.m",
				browsed());

		assertEquals("서비스 이용을 위해 약관동의가 필요합니다.", signIn(login, "newbie4", "terms000"));
		pressAlert(R.id.util_alert_btn_left);
		// The member number from the terms answer ends up in the agreement page address, yet the
		// user stays signed out.
		assertEquals("http://member.service.example/agree/mob_agree.asp?siteCode=S27&mbrNo=20004", browsed());
		assertFalse(LoginInfo.getInstance().isLogin());
	}

	@Test
	public void theNextStartSignsInAgainWithTheStoredKey() {
		AppHost.login(main, "fan3@mail.example", "fan9012");
		String token = LoginInfo.getInstance().getAccessToken();

		// the process ends: what was in memory is gone, the preferences stay
		String key = ElverelApplication.preference.getLoginAuthKey();
		String wim = ElverelApplication.preference.getWiminfo();
		// The key and info are read before setLogout and written back after it, so only the
		// in-memory sign-in is lost.
		LoginInfo.getInstance().setLogout();
		ElverelApplication.preference.setLoginAuthKey(key);
		ElverelApplication.preference.setWiminfo(wim);

		// Starting IntroActivity the way a fresh launch would has to lead to MainActivity and a
		// sign-in with the stored key.
		Robolectric.buildActivity(IntroActivity.class).setup();
		MainActivity next = AppHost.follow(MainActivity.class);
		AppHost.idleUntil("the auto-login", () -> !LoginInfo.getInstance().getAccessToken().isEmpty());
		// A new token and a second appLogin request show that a real second sign-in took place,
		// not a leftover of the first.
		assertNotEquals(token, LoginInfo.getInstance().getAccessToken());
		assertEquals("fan3@mail.example", LoginInfo.getInstance().getId());
		assertEquals("1003", LoginInfo.getInstance().getAccessLoginId());
		assertEquals(2, StubServer.received("appLogin").size());
		assertEquals(" Park Fan", text(next, R.id.menu_list_txt_login));
	}

	@Test
	public void logoutFromTheHeaderSignsOutAndTellsTheServer() {
		AppHost.login(main, "tester1", "pass1234");
		main.findViewById(R.id.main_btn_login).performClick();
		Dialog mine = ShadowDialog.getLatestDialog();
		assertEquals(" tester1", text(mine, R.id.popup_login_text_id));
		mine.findViewById(R.id.popup_login_btn_logout).performClick();
		assertFalse(mine.isShowing());

		// the tap leaves the request to a background thread (as a device requires) and goes on
		List<Runnable> background = new ArrayList<Runnable>();
		// Background tasks are collected instead of run, so the checks below see the state before
		// the logout request is sent.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Signing out on the device is already done before the server hears of it.
		assertFalse(LoginInfo.getInstance().isLogin());
		assertEquals("", ElverelApplication.preference.getLoginAuthKey());
		assertEquals(0, StubServer.received("logout").size());
		// Running the held tasks sends the single logout request.
		background.forEach(Runnable::run);
		assertEquals(1, StubServer.received("logout").size());
		// the logout broadcast refreshed the menu
		assertEquals("로그인이 필요합니다.", text(main, R.id.menu_list_txt_login));
		assertEquals(View.GONE, main.findViewById(R.id.menu_list_btn_logout).getVisibility());
	}

	@Test
	public void facebookCancelAndUnreachableTwitterLeaveTheFormSignedOut() {
		LoginActivity login = loginFromMenu();
		login.findViewById(R.id.login_btn_fb_login).performClick();
		// After idling no sign-in has come back, so the page stays open and signed out.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(LoginInfo.getInstance().isLogin());
		assertFalse(login.isFinishing());

		login.findViewById(R.id.login_btn_tw_login).performClick();
		TwitterLoginActivity twitter = AppHost.follow(TwitterLoginActivity.class);
		AppHost.idleUntil("the end of the Twitter sign-in", twitter::isFinishing);
		assertEquals("트위터 로그인에 실패하였습니다.", ShadowToast.getTextOfLatestToast());
		// The finished page's result code is fed back into the login page. Its result handling
		// must then leave the form signed out, with no progress dialog.
		shadowOf(login).receiveResult(twitter.getIntent(), shadowOf(twitter).getResultCode(), null);
		assertFalse(LoginInfo.getInstance().isLogin());
		assertFalse(login.isShowProgressDialog());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout_login).getVisibility());
	}
}
