/*
 * Checks Util's static helpers directly: date reformatting and parsing to milliseconds, and the
 * day-of-week number behind a Monday-to-Sunday strip. It also covers comma grouping, SHA-256 hex,
 * HTML and URL unescaping, partial colouring of a TextView, the app version and the stored adult
 * flag. The alert tests build a bare Activity and read each dialog through
 * ShadowDialog.getLatestDialog. They rely on alerts being stacked, so that dissmissAlertMsg closes
 * only the most recent open one.
 */
package com.ralnomex.elverel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ralnomex.elverel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

/** The date, number, text and version rules the screens build on, and the app-wide alert. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void changeDateStringFormatRules() {
		assertEquals("2014.01.05", Util.changeDateStringFormat("20140105", "yyyyMMdd", "yyyy.MM.dd"));
		// literal text of the new pattern is part of the result
		assertEquals(" ~ 2014.12.31", Util.changeDateStringFormat("20141231", "yyyyMMdd", " ~ yyyy.MM.dd"));
		// the time after the date is ignored
		assertEquals(" | 2014.03.07", Util.changeDateStringFormat("2014-03-07 10:20:30", "yyyy-MM-dd", " | yyyy.MM.dd"));
		// a missing date gives no text, a wrong one is kept as it came
		assertEquals("", Util.changeDateStringFormat("", "yyyyMMdd", " ~ yyyy.MM.dd"));
		// A null date is treated like an empty one and gives empty text rather than an exception.
		assertEquals("", Util.changeDateStringFormat(null, "yyyyMMdd", "yyyy.MM.dd"));
		// Month 13 is not accepted as a date, so the input comes back untouched rather than rolled
		// over into the next year.
		assertEquals("20141345", Util.changeDateStringFormat("20141345", "yyyyMMdd", "yyyy.MM.dd"));
	}

	@Test
	public void getMiliTimeTakesThePatternFirst() {
		long start = Util.getMiliTime("yyyyMMddHHmmss", "20140101000000");
		long end = Util.getMiliTime("yyyy-MM-dd HH:mm:ss", "2014-01-02 01:01:01");
		// From local midnight on 1 January to 01:01:01 on 2 January is 25 h 1 min 1 s: (25 × 60 +
		// 1) × 60 × 1000 + 1000 = 90,061,000 ms. Both patterns must therefore parse in the same
		// time zone.
		assertEquals(((24 + 1) * 60 + 1) * 60 * 1000L + 1000L, end - start);
		// A cleared Calendar in the default zone gives local midnight, which the compact pattern's
		// all-zero time must match.
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		c.clear();
		c.set(2014, Calendar.JANUARY, 1);
		assertEquals(c.getTimeInMillis(), start);
		// Text that does not fit the pattern yields 0 rather than an exception.
		assertEquals(0, Util.getMiliTime("yyyy-MM-dd HH:mm:ss", "soon"));
	}

	@Test
	public void weekStripStartsOnMondayAndEndsOnSunday() {
		int today = Util.getTodayDayOfWeek();
		assertTrue(today >= 1 && today <= 7);
		// OnAirFragment shows slot n at (n - today) days from today
		Calendar first = Calendar.getInstance();
		// Example: on a Wednesday the helper gives 3, so 1 - 3 = -2 days lands on Monday and 7 - 3
		// = 4 days lands on Sunday.
		first.add(Calendar.DATE, 1 - today);
		assertEquals(Calendar.MONDAY, first.get(Calendar.DAY_OF_WEEK));
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DATE, 7 - today);
		assertEquals(Calendar.SUNDAY, last.get(Calendar.DAY_OF_WEEK));
	}

	@Test
	public void numberAndTextRules() throws Exception {
		assertEquals("1,234,567", Util.makeStringComma("1234567"));
		assertEquals("999", Util.makeStringComma("999"));
		assertEquals("0", Util.makeStringComma("0"));
		assertEquals("", Util.makeStringComma(""));
		// Input that is not all digits is returned as it came, not partly grouped; an empty string
		// also stays empty.
		assertEquals("12a", Util.makeStringComma("12a"));

		// The standard SHA-256 digest of "abc", as 64 lowercase hex characters.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Util.encryptSHA256("abc"));

		assertEquals("Tom & \"Jerry\" <3", Util.decodeSpecialChars("Tom &amp; &quot;Jerry&quot; &lt;3"));
		// Tags are dropped, the br tag becomes a newline and entities are decoded in the same
		// call.
		assertEquals("line 1\nline 2 & more", Util.convertHtmlStringFormat("<b>line 1</b><br/>line 2 &amp; more"));
		// A plain address containing a space passes through untouched.
		assertEquals("http://img.example/a b.jpg", Util.convertHtmlStringFormat("http://img.example/a b.jpg"));
		assertEquals("pgm=19&episodeid=97", Util.decodeSpecialUrlChars("pgm%3D19%26episodeid%3D97"));
		// Null passes through as null instead of throwing.
		assertNull(Util.decodeSpecialUrlChars(null));

		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		Util.setTextViewColorPartial(tv, "Love love LOVE", "love", 0xffeb0b6c);
		assertEquals("Love love LOVE", tv.getText().toString());
		// The match ignores case, so all three spellings of the word get a span; 0 to 14 covers
		// the whole text.
		assertEquals(3, ((Spanned) tv.getText()).getSpans(0, 14, ForegroundColorSpan.class).length);
	}

	@Test
	public void appVersionReadsAsANumberWithoutDots() {
		String version = Util.getAppVersion(RuntimeEnvironment.getApplication());
		assertFalse(version.isEmpty());
		// IntroActivity and VersionInfoActivity compare versions this way
		Integer.parseInt(version.replaceAll("\\.", ""));
	}

	@Test
	public void adultOnlyAfterTheCheckStoredY() {
		Context context = RuntimeEnvironment.getApplication();
		// With no stored value the user counts as not adult; only the exact value "Y" turns the
		// flag on.
		assertFalse(Util.getIsUserAdult(context));
		context.getSharedPreferences("setting", 0).edit().putString("setting_user_adult", "N").commit();
		assertFalse(Util.getIsUserAdult(context));
		context.getSharedPreferences("setting", 0).edit().putString("setting_user_adult", "Y").commit();
		assertTrue(Util.getIsUserAdult(context));
	}

	@Test
	public void alertButtonsDismissOrCallTheirListener() {
		// A plain Activity taken through setup is enough to own the alert dialogs.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// no listener: the button closes the alert
		Util.showAlertMsg(activity, null, "message", null, null);
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		assertEquals(View.GONE, first.findViewById(R.id.util_alert_title).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.util_alert_btn_right).getVisibility());
		assertEquals("확인", ((TextView) first.findViewById(R.id.util_alert_btn_left)).getText().toString());
		first.findViewById(R.id.util_alert_btn_left).performClick();
		assertFalse(first.isShowing());

		// a listener is called instead, and the alert stays until dissmissAlertMsg
		final int[] clicks = new int[2];
		Util.showAlertMsg(activity, "알림", "question", "승인", "취소", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks[0]++;
			}
		}, null);
		Dialog second = ShadowDialog.getLatestDialog();
		assertEquals("알림", ((TextView) second.findViewById(R.id.util_alert_title)).getText().toString());
		second.findViewById(R.id.util_alert_btn_left).performClick();
		assertEquals(1, clicks[0]);
		assertTrue(second.isShowing());
		Util.dissmissAlertMsg();
		assertFalse(second.isShowing());
		Util.dissmissAlertMsg(); // nothing left to close

		// a new alert stays on top of the open one, and dissmissAlertMsg closes the top one
		Util.showAlertMsg(activity, "알림", "one", "확인", null);
		Dialog third = ShadowDialog.getLatestDialog();
		Util.showAlertMsg(activity, "알림", "two", "확인", null);
		Dialog fourth = ShadowDialog.getLatestDialog();
		// The second call opens a new dialog and leaves the first one showing beneath it.
		assertNotSame(third, fourth);
		assertTrue(third.isShowing());
		Util.dissmissAlertMsg();
		assertFalse(fourth.isShowing());
		assertTrue(third.isShowing());

		// one closed with the back key is no longer the top one
		Util.showAlertMsg(activity, "알림", "three", "확인", null);
		ShadowDialog.getLatestDialog().cancel();
		// Runs the queued main-thread work so the cancel has fully taken effect before
		// dissmissAlertMsg is called.
		shadowOf(Looper.getMainLooper()).idle();
		Util.dissmissAlertMsg();
		// The dismiss passed over the cancelled alert and closed "one", the alert still open below
		// it.
		assertFalse(third.isShowing());
	}
}
