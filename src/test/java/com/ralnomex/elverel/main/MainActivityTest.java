/*
 * Drives MainActivity in Robolectric through AppHost and checks the footer tabs, the header, the
 * left menu, the back key, the start-up popups and the crash report. The helpers read shared state
 * that builds up across a test: AppHost's queue of started intents, which started() drains, and
 * the dialogs and toasts that Robolectric's shadows record. Tests that depend on the start-up
 * notice set the preferences and StubServer's notice first, then call AppHost.launch, because the
 * launch is what reads them. The crash test swaps the default uncaught-exception handler and
 * restores it in finally, so later tests keep the JVM's handler.
 */
package com.ralnomex.elverel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralnomex.elverel.AdvertisementActivity;
import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.IntroActivityTest;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.home.MainHomeFragment;
import com.ralnomex.elverel.onair.OnAirFragment;
import com.ralnomex.elverel.program.ProgramFragment;
import com.ralnomex.elverel.setting.VersionInfoActivity;
import com.ralnomex.elverel.video.VideoFragment;
import com.ralnomex.elverel.vote.LetsVoteFragment;
import com.slidingmenu.lib.SlidingMenu;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The main screen: header, footer tabs, left menu, back, start-up popups, crash report. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Throws ClassCastException if the view isn't a TextView, or NullPointerException if the id
	 * isn't in the layout.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Leaves the home tab as the user does: back twice. */
	static void leave(MainActivity main) {
		// The first back only shows the "press again" toast. The second one comes with no looper
		// time in between, so it falls inside the 2 s window and finishes the activity.
		main.onBackPressed();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** The simple class names of the activities started since, the latest first. */
	static String started() {
		StringBuilder sb = new StringBuilder();
		// Drains AppHost's queue, so a second call returns only what was started after the first
		// one. An intent with no component is shown by its data string.
		for (Intent i = AppHost.nextStarted(); i != null; i = AppHost.nextStarted()) {
			// The greedy ".*\\." strips everything up to the last dot, so
			// "com.ralnomex.elverel.main.home.SearchActivity" becomes "SearchActivity". Each name
			// gets a leading space, so the result is "" when nothing was started.
			sb.append(' ').append(i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName().replaceFirst(".*\\.", ""));
		}
		return sb.toString();
	}

	/** Runs the main looper while the answers of requests on the way come in. */
	static void settle(long millis) {
		// The deadline is fixed once, so the condition turns true only after that much wall-clock
		// time, whatever the requests do.
		final long until = System.currentTimeMillis() + millis;
		AppHost.idleUntil("answers on the way", () -> System.currentTimeMillis() > until);
	}

	/** How many alerts with this message were shown. */
	static int alerts(String message) {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView msg = (TextView) d.findViewById(R.id.util_alert_message);
			// The null check skips dialogs that have no alert-message view.
			n += msg != null && msg.getText().toString().equals(message) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void footerTabsAndHeaderSwitchScreens() {
		MainActivity main = AppHost.start();
		// tabs, labels and screens share one order: tapping tabs[i] must show screens[i] and
		// highlight labels[i].
		int[] tabs = { R.id.main_footer_menu_btn_program, R.id.main_footer_menu_btn_video, R.id.main_footer_menu_btn_vote,
				R.id.main_footer_menu_btn_timetable, R.id.main_footer_menu_btn_home };
		int[] labels = { R.id.main_footer_menu_txt_program, R.id.main_footer_menu_txt_video, R.id.main_footer_menu_txt_vote,
				R.id.main_footer_menu_txt_timetable, R.id.main_footer_menu_txt_home };
		Class<?>[] screens = { ProgramFragment.class, VideoFragment.class, LetsVoteFragment.class, OnAirFragment.class, MainHomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Idles the looper so the fragment change that the click posted takes effect before
			// getCurFragment is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(screens[i], main.getCurFragment().getClass());
			for (int j = 0; j < labels.length; j++) {
				int color = ((TextView) main.findViewById(labels[j])).getCurrentTextColor();
				// Only the tapped tab's label has 0xfffe31b1; every other label has 0xffffffff.
				// The message names the screen and the label index so a failure shows which pair
				// is wrong.
				assertEquals(screens[i].getSimpleName() + " tab " + j, i == j ? 0xfffe31b1 : 0xffffffff, color);
			}
		}
		main.findViewById(R.id.main_footer_menu_btn_vote).performClick();
		main.findViewById(R.id.main_title_area).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainHomeFragment.class, main.getCurFragment().getClass());

		main.findViewById(R.id.main_btn_search).performClick();
		main.findViewById(R.id.main_btn_login).performClick();
		String started = started();
		// The queue gives the latest first, so the login start comes before the search start.
		// startsWith allows for activities started earlier, such as at start-up, which follow
		// them.
		assertTrue(started, started.startsWith(" LoginActivity SearchActivity"));
	}

	@Test
	public void leftMenuOpensItsScreensAndBackClosesItThenLeaves() {
		MainActivity main = AppHost.start();
		SlidingMenu menu = main.getSlidingmenuInstance();
		main.findViewById(R.id.main_btn_menu).performClick();
		assertTrue(menu.isMenuShowing());
		assertEquals("로그인이 필요합니다.", text(main, R.id.menu_list_txt_login));
		assertEquals("1.0.0", text(main, R.id.menu_list_menu_version_txt));
		// With the menu open, back only closes the menu and doesn't finish the activity.
		main.onBackPressed();
		assertFalse(menu.isMenuShowing());
		assertFalse(main.isFinishing());

		main.findViewById(R.id.main_btn_menu).performClick();
		main.findViewById(R.id.menu_list_menu_10).performClick();
		assertFalse(menu.isMenuShowing());
		final VersionInfoActivity version = AppHost.follow(VersionInfoActivity.class);
		// Waits until VersionInfoActivity shows the version from the server's answer.
		AppHost.idleUntil("the server's version", () -> text(version, R.id.version_info_new_txt).equals("최신 버전 1.0.0"));

		// on the home tab: a second back within 2 s leaves, a later one asks again
		main.onBackPressed();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("한번 더 누르면 "));
		// Moves the clock 2100 ms, past the 2 s window, so the next back counts as a first press
		// again and shows a second toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void startBannerAndStoredNoticeShowUntilPutOffForToday() {
		Application app = RuntimeEnvironment.getApplication();
		// the push consent was answered at an earlier start
		app.getSharedPreferences("setting", 0).edit().putBoolean("push_agreement_agree", true).commit();
		AppHost.server();
		// With type "01" the notice has a right button that puts it off for today; with "02"
		// (blockingNoticeClosesTheApp) that button is hidden and the left one closes the app.
		StubServer.setStartNotice("점검 안내", "12월 20일 새벽 2시에 점검합니다.", "01");
		AppHost.launch();
		MainActivity main = AppHost.follow(MainActivity.class);
		Dialog notice = IntroActivityTest.alert("12월 20일 새벽 2시에 점검합니다.");
		// Exactly one such alert was shown at this start.
		assertEquals(1, alerts("12월 20일 새벽 2시에 점검합니다."));
		assertEquals("점검 안내", ((TextView) notice.findViewById(R.id.util_alert_title)).getText().toString());
		AdvertisementActivity ad = AppHost.follow(AdvertisementActivity.class);
		assertEquals("http://api.media.example/img/popup.png", ad.getIntent().getStringExtra("imgPath"));

		notice.findViewById(R.id.util_alert_btn_right).performClick(); // 오늘그만보기
		assertFalse(notice.isShowing());
		// Puts the banner off for today, as the right button did for the notice.
		ad.findViewById(R.id.advertisement_check_button).performClick();

		leave(main);
		AppHost.launch();
		AppHost.follow(MainActivity.class);
		// Gives the second start's requests 2 s to answer, so a banner or notice would have had
		// time to appear.
		settle(2000);
		assertEquals("", started());
		// The count stays at 1: the only such alert is the dismissed one from the first start, so
		// the notice wasn't shown again.
		assertEquals(1, alerts("12월 20일 새벽 2시에 점검합니다."));
	}

	/** On a first start the push question shows over the stored notice, which stays until its own button. */
	@Test
	public void firstStartAsksAboutPushOverTheNotice() {
		AppHost.server();
		StubServer.setStartNotice("점검 안내", "12월 20일 새벽 2시에 점검합니다.", "01");
		AppHost.launch();
		AppHost.follow(MainActivity.class);
		// The push question is the latest dialog, so it sits over the notice that opened before
		// it.
		Dialog question = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) question.findViewById(R.id.util_alert_message)).getText().toString().contains("푸시 알림"));
		Dialog notice = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView msg = (TextView) d.findViewById(R.id.util_alert_message);
			// Keeps the last shown dialog with the notice's message; it stays null if there is
			// none, and the next line then fails.
			notice = msg != null && msg.getText().toString().equals("12월 20일 새벽 2시에 점검합니다.") ? d : notice;
		}
		assertTrue(notice.isShowing());

		question.findViewById(R.id.util_alert_btn_left).performClick(); // 동의
		assertFalse(question.isShowing());
		assertTrue(notice.isShowing());
		notice.findViewById(R.id.util_alert_btn_left).performClick(); // 확인
		assertFalse(notice.isShowing());
	}

	@Test
	public void blockingNoticeClosesTheApp() {
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putBoolean("push_agreement_agree", true).commit();
		AppHost.server();
		StubServer.setStartNotice("점검 중", "서비스 점검 중입니다.", "02");
		AppHost.launch();
		MainActivity main = AppHost.follow(MainActivity.class);
		Dialog notice = IntroActivityTest.alert("서비스 점검 중입니다.");
		// A blocking notice offers no way to put it off.
		assertFalse(notice.findViewById(R.id.util_alert_btn_right).isShown());
		notice.findViewById(R.id.util_alert_btn_left).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void uncaughtExceptionIsReportedToTheServerAndHandedOn() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] handedOn = new Throwable[1];
		// Must be set before AppHost.start: the app's handler is installed at start, and it hands
		// exceptions on to whatever default handler it finds, here this recorder.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		try {
			AppHost.start();
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("broken on purpose");
			});
			worker.start();
			worker.join();
			// Waits until StubServer has received exactly one report under "exception".
			AppHost.idleUntil("the crash report", () -> StubServer.received("exception").size() == 1);
			String log = new JSONObject(StubServer.received("exception").get(0)).getString("log");
			// The log opens with the version code, version name and package, followed by the stack
			// trace.
			assertTrue(log, log.startsWith("appVersionCode : 1, appVersionName : 1.0.0, appPackageName : com.ralnomex.elverel"));
			assertTrue(log, log.contains("java.lang.IllegalStateException: broken on purpose"));
			assertNotNull(handedOn[0]);
			assertEquals("broken on purpose", handedOn[0].getMessage());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
