/*
 * Checks the settings screens reached from the left menu: push times, video quality, multicam play
 * mode, version info and two screens no menu item starts. Changes are read back from the shared
 * settings preferences and from a new main activity started afterwards, which shows the stored
 * values in the menu. pickTime drives the time picker dialog, and alert reads the latest alert
 * dialog's message.
 */
package com.ralnomex.elverel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.constants.Constants;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.player.MoviePlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The settings screens of the left menu: each shows what is stored and stores what is changed. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private MainActivity main;

	@Before
	public void start() {
		// A fresh main activity for each test; fromMenu clicks its menu items.
		main = AppHost.start();
	}

	private <T extends Activity> T fromMenu(int menuId, Class<T> type) {
		main.findViewById(menuId).performClick();
		return AppHost.follow(type);
	}

	private static SharedPreferences setting() {
		// Mode 0 is MODE_PRIVATE; this is the same preference file the screens write to.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF_SETTING_CONFIG, 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String alert() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.util_alert_message)).getText().toString();
	}

	private static void pickTime(Activity a, int button, int hour, int minute) {
		a.findViewById(button).performClick();
		// Takes the most recent dialog, which the button click has just shown.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the picker's callback stores the time and updates the label.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushSettingStoresSendAndWindowAndRestartShowsThem() {
		PushSettingActivity push = fromMenu(R.id.menu_list_menu_4, PushSettingActivity.class);
		// Before any change the start time shows 09:00.
		assertEquals("오전 09:00", text(push, R.id.push_setting_start_time));
		push.findViewById(R.id.push_setting_btn_send).performClick();
		push.findViewById(R.id.push_setting_btn_all_time).performClick();
		// The end time is picked before the start time; the next test shows a start time that is
		// refused when it is not before the end.
		pickTime(push, R.id.push_setting_btn_end, 18, 30);
		pickTime(push, R.id.push_setting_btn_start, 8, 5);
		assertEquals("Y", setting().getString(Constants.SETTING_PUSH_SEND, null));
		assertEquals("N", setting().getString(Constants.SETTING_PUSH_ALL_TIME, null));
		// Times are stored as hour:minute without padding, so 8:05 becomes "8:5" while the screen
		// shows "오전 08:05".
		assertEquals("8:5", setting().getString(Constants.SETTING_PUSH_START_TIME, null));
		assertEquals("18:30", setting().getString(Constants.SETTING_PUSH_END_TIME, null));

		// A new main activity reads the stored push setting for its menu label.
		MainActivity again = AppHost.start();
		assertEquals("ON", text(again, R.id.menu_list_menu_4_txt));
		// fromMenu uses the field, so it is pointed at the new main activity.
		main = again;
		PushSettingActivity reopened = fromMenu(R.id.menu_list_menu_4, PushSettingActivity.class);
		assertEquals("오전 08:05", text(reopened, R.id.push_setting_start_time));
		assertEquals("오후 06:30", text(reopened, R.id.push_setting_end_time));
		assertTrue(reopened.findViewById(R.id.push_setting_check_btn_image).isSelected());
		assertFalse(reopened.findViewById(R.id.push_setting_check_img_all_time).isSelected());
	}

	@Test
	public void pushWindowRefusesStartNotBeforeEnd() {
		PushSettingActivity push = fromMenu(R.id.menu_list_menu_4, PushSettingActivity.class);
		push.findViewById(R.id.push_setting_btn_all_time).performClick();
		pickTime(push, R.id.push_setting_btn_start, 9, 0);
		// With the default end time, a start of 9:00 is refused and the alert explains why.
		assertEquals("종료시간이 시작시간보다 빠를 수 없습니다.", alert());
		// The refused time is not written, and the label keeps 09:00.
		assertFalse(setting().contains(Constants.SETTING_PUSH_START_TIME));
		assertEquals("오전 09:00", text(push, R.id.push_setting_start_time));
	}

	@Test
	public void qualityChoicesAreStoredAndShownInTheMenuAfterRestart() {
		HighSettingActivity high = fromMenu(R.id.menu_list_menu_6, HighSettingActivity.class);
		// Opening the screen alone stores the default Wi-Fi quality of 800.
		assertEquals("800", setting().getString(Constants.SETTING_MOVIE_WIFI_QUALITY, null));
		// The whd button stores 2048 for Wi-Fi, and llow stores 300 for mobile data.
		high.findViewById(R.id.play_high_setting_btn_whd).performClick();
		high.findViewById(R.id.play_high_setting_btn_llow).performClick();
		assertEquals("2048", setting().getString(Constants.SETTING_MOVIE_WIFI_QUALITY, null));
		assertEquals("300", setting().getString(Constants.SETTING_MOVIE_3G_QUALITY, null));

		MainActivity again = AppHost.start();
		assertEquals("HD화질", text(again, R.id.menu_list_menu_6_txt));
		assertEquals("저화질", text(again, R.id.menu_list_menu_7_txt));
	}

	@Test
	public void multicamModeIsStoredAndReadByThePlayer() {
		ElverelSettingActivity elverel = fromMenu(R.id.menu_list_menu_11, ElverelSettingActivity.class);
		assertTrue(elverel.findViewById(R.id.elverel_setting_img_image).isSelected());
		// Choosing video mode shows a warning for low-end phones and stores "movie".
		elverel.findViewById(R.id.elverel_setting_btn_video).performClick();
		assertTrue(alert().startsWith("저사양의 휴대폰"));
		assertEquals("movie", setting().getString(Constants.SETTING_ELVEREL_PLAY, null));

		// A newly built screen reads the stored mode and marks video as selected.
		ElverelSettingActivity reopened = Robolectric.buildActivity(ElverelSettingActivity.class).setup().get();
		assertTrue(reopened.findViewById(R.id.elverel_setting_img_video).isSelected());
		// The player is only constructed, not set up, and its multi-play check follows the stored
		// "movie" mode.
		assertFalse(Robolectric.buildActivity(MoviePlayerActivity.class).get().checkMultiPlaySetting());
	}

	@Test
	public void versionInfoShowsServerVersionAndUpdateOpensTheStore() {
		// The stub server reports version 9.0.0, which the screen shows as the latest version.
		StubServer.setAppVersion("9.0.0", "01");
		final VersionInfoActivity version = fromMenu(R.id.menu_list_menu_10, VersionInfoActivity.class);
		AppHost.idleUntil("server version", () -> text(version, R.id.version_info_new_txt).equals("최신 버전 9.0.0"));
		version.findViewById(R.id.version_info_btn_update).performClick();
		Intent market = AppHost.nextStarted();
		assertEquals("market://details?id=com.ralnomex.elverel", market.getDataString());
		// The update button opens the store listing and closes the version screen.
		assertTrue(version.isFinishing());
	}

	/** Screens no menu item starts: they open and work when started. */
	@Test
	public void unusedScreensOpen() {
		PlayerSettingActivity player = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
		player.findViewById(R.id.player_setting_btn_ponit_off).performClick();
		// After choosing "off", its radio image's background comes from the mnettv_btn_radio
		// drawable.
		assertEquals(R.drawable.mnettv_btn_radio,
				shadowOf(player.findViewById(R.id.player_setting_img_ponit_off).getBackground()).getCreatedFromResId());

		AppHost.login(main, "tester1", "pass1234");
		// Built after login, so the screen shows the logged-in user's name.
		final ActivityPointActivity point = Robolectric.buildActivity(ActivityPointActivity.class).setup().get();
		assertEquals("tester1", text(point, R.id.activity_point_txt_name));
		// Counters start at 0 and change once the server's numbers arrive.
		AppHost.idleUntil("activity counters", () -> !text(point, R.id.activity_point_txt_comment_count).equals("0"));
		assertNotEquals("0", text(point, R.id.activity_point_txt_total_count));
	}
}
