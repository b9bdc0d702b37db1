/*
 * Drives the start-up banner that the main screen opens after AppHost.start. The tests check that
 * a tap on its image opens the linked event and closes the banner, and that the "don't show today"
 * button stores its choice with the next day's number and toggles back. A third test checks that
 * NoticeActivity closes on its OK button.
 */
package com.ralnomex.elverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.ralnomex.elverel.constants.Constants;
import com.ralnomex.elverel.setting.EventDetailActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start-up popups: the server's start banner (opened by the main screen) and the notice screen. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {
	private AdvertisementActivity banner;

	@Before
	public void start() {
		AppHost.start();
		// follow waits until the app itself starts AdvertisementActivity and builds it with that
		// intent, so each test gets the banner carrying the app's data.
		banner = AppHost.follow(AdvertisementActivity.class);
	}

	@Test
	public void tappingTheBannerOpensItsLinkAndCloses() {
		banner.findViewById(R.id.advertisement_main_img).performClick();
		// nextStarted pops the next intent recorded on the application's shadow, so this is the
		// first activity started by the click.
		Intent event = AppHost.nextStarted();
		assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
		// The event id and the banner id checked below are fixed by the StubServer data that
		// AppHost.start resets.
		assertEquals("501", event.getStringExtra("event_id"));
		assertTrue(banner.isFinishing());
	}

	@Test
	public void dontShowTodayIsStoredUntilTomorrowAndCanBeUndone() {
		banner.findViewById(R.id.advertisement_check_button).performClick();
		SharedPreferences setting = banner.getSharedPreferences(Constants.PREF_SETTING_CONFIG, 0);
		assertEquals("Y", setting.getString(Constants.SETTING_TODAY_CHECK, null));
		assertEquals("61", setting.getString(Constants.SETTING_APP_BANNER_ID, null));
		// BASIC_ISO_DATE gives the day as yyyyMMdd, read here as an int; the stored value must
		// equal that number plus one.
		int today = Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
		assertEquals(today + 1, setting.getInt(Constants.SETTING_TODAY_DATE, 0));

		// A second click on the same button flips the stored flag back to "N".
		banner.findViewById(R.id.advertisement_check_button).performClick();
		assertEquals("N", setting.getString(Constants.SETTING_TODAY_CHECK, null));
		banner.findViewById(R.id.advertisement_close_button).performClick();
		assertTrue(banner.isFinishing());
	}

	/** Nothing in the app starts the notice screen; started, it closes on OK. */
	@Test
	public void noticeScreenClosesOnOk() {
		// Built directly, without an intent, since no path in the app opens this screen.
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		notice.findViewById(R.id.notice_btn_ok).performClick();
		assertTrue(notice.isFinishing());
	}
}
