/*
 * Opens the TV schedule tab and checks its dates, weekdays, rows, slot icons and week arrows
 * against dates computed from today. Week slots 1 to 7 map to days by offset from
 * Util.getTodayDayOfWeek, today's slot. For example, with today in slot 4, slot 1 is 3 days ago
 * and slot 7 is 3 days ahead. listAfter waits for an OnAirListView that differs from the previous
 * one, because each change of day puts a new list in the layout. The field main is set by open(),
 * or directly in the no-answer test, before any helper reads it.
 */
package com.ralnomex.elverel.onair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.list.OnAirListView;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.program.ProgramDetailActivity;
import com.ralnomex.elverel.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The TV schedule tab: the schedule of the picked day from the server, by day and week. */
@RunWith(RobolectricTestRunner.class)
public class OnAirFragmentTest {
	/**
	 * Indexed by slot minus 1.
	 */
	private static final int[] DAYS = { R.id.onair_calender_1, R.id.onair_calender_2, R.id.onair_calender_3, R.id.onair_calender_4,
			R.id.onair_calender_5, R.id.onair_calender_6, R.id.onair_calender_7 };

	private static final int[] WEEKDAYS = { R.id.onair_calender_day_of_week_1, R.id.onair_calender_day_of_week_2, R.id.onair_calender_day_of_week_3,
			R.id.onair_calender_day_of_week_4, R.id.onair_calender_day_of_week_5, R.id.onair_calender_day_of_week_6, R.id.onair_calender_day_of_week_7 };
	/**
	 * Six icon views per row; each visible one is matched against the eight drawables below.
	 */
	private static final int[] ICONS = { R.id.onair_close_icons1, R.id.onair_close_icons2, R.id.onair_close_icons3, R.id.onair_close_icons4,
			R.id.onair_close_icons5, R.id.onair_close_icons6 };
	private static final int[] ICON_DRAWABLES = { R.drawable.onair_ic_info_run, R.drawable.onair_ic_info_rerun, R.drawable.onair_ic_info_live,
			R.drawable.onair_ic_info_age15, R.drawable.onair_ic_info_age19, R.drawable.onair_ic_info_commentary,
			R.drawable.onair_ic_info_signlanguage, R.drawable.onair_ic_info_caption };

	private MainActivity main;

	@Test
	public void showsTheScheduleOfADayAndOpensAProgram() {
		ListView today = open();
		// date(0) is today: the tab opens on today.
		assertEquals(date(0, "yyyy년 MM월 dd일"), text(main, R.id.onair_selected_date));
		for (int slot = 1; slot <= 7; slot++) {
			// Offset slot minus today's slot: with today in slot 4, slot 2 gives -2 days. Weekday
			// names are formatted in the Korean locale.
			assertEquals(new SimpleDateFormat("E", Locale.KOREAN).format(day(slot - Util.getTodayDayOfWeek()).getTime()),
					text(main, WEEKDAYS[slot - 1]));
		}
		// Nine data rows, footers excluded; the first starts at 06:00.
		assertEquals(9, rows(today));
		assertEquals("06:00", text(row(today, 0), R.id.onair_close_starttime));

		// Picks yesterday's slot, or slot 2 when today is slot 1, so the day always differs from
		// today and stays in this week. Today 1 gives slot 2; today 5 gives slot 4.
		int slot = Util.getTodayDayOfWeek() == 1 ? 2 : Util.getTodayDayOfWeek() - 1;
		main.findViewById(DAYS[slot - 1]).performClick();
		ListView other = listAfter(today);
		assertEquals(date(slot - Util.getTodayDayOfWeek(), "yyyy년 MM월 dd일"), text(main, R.id.onair_selected_date));
		assertNotEquals(titles(today), titles(other));

		String title = text(row(other, 0), R.id.onair_close_title);
		row(other, 0).findViewById(R.id.onair_btn_detail2).performClick();
		final ProgramDetailActivity page = AppHost.follow(ProgramDetailActivity.class);
		AppHost.idleUntil("program title", () -> text(page, R.id.program_detail_txt_title).length() > 0);
		// Each row's title is the program title followed by " Ep. ".
		assertTrue(title, title.startsWith(text(page, R.id.program_detail_txt_title) + " Ep. "));
	}

	/** Monday's template gives a live first run, a rerun with commentary and a first run with sign language. */
	@Test
	public void slotFlagsShowTheirIcons() {
		ListView list = open();
		// If today is slot 1, the opened list already shows slot 1.
		if (Util.getTodayDayOfWeek() != 1) {
			main.findViewById(DAYS[0]).performClick();
			list = listAfter(list);
		}
		// The order follows ICONS first, then ICON_DRAWABLES.
		assertEquals(Arrays.asList(R.drawable.onair_ic_info_run, R.drawable.onair_ic_info_live, R.drawable.onair_ic_info_caption), icons(list, "08:00"));
		assertEquals(Arrays.asList(R.drawable.onair_ic_info_rerun, R.drawable.onair_ic_info_commentary), icons(list, "10:00"));
		assertEquals(Arrays.asList(R.drawable.onair_ic_info_run, R.drawable.onair_ic_info_signlanguage), icons(list, "14:00"));
	}

	@Test
	public void weekArrowsShowTheDaysOfOtherWeeks() {
		// The offset of slot 1: with today in slot 3 it is -2.
		int first = 1 - Util.getTodayDayOfWeek();
		ListView today = open();
		main.findViewById(R.id.onair_btn_last).performClick();
		ListView last = listAfter(today);
		// The previous week opens on its slot 1: with today in slot 3 that is -9 days.
		assertEquals(date(first - 7, "yyyy년 MM월 dd일"), text(main, R.id.onair_selected_date));
		assertEquals(date(first - 7, "d"), text(main, R.id.onair_calender_date_1));
		// The arrow is hidden, so only one week back can be reached.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.onair_btn_last).getVisibility());

		main.findViewById(R.id.onair_btn_next).performClick();
		ListView back = listAfter(last);
		// Coming back to this week selects today again, with the same titles as at opening.
		assertEquals(date(0, "yyyy년 MM월 dd일"), text(main, R.id.onair_selected_date));
		assertEquals(titles(today), titles(back));

		main.findViewById(R.id.onair_btn_next).performClick();
		ListView next = listAfter(back);
		// The next week opens on its slot 1, first + 7 days.
		assertEquals(date(first + 7, "yyyy년 MM월 dd일"), text(main, R.id.onair_selected_date));
		// the same weekday two weeks on: the episodes have moved on
		assertNotEquals(titles(last), titles(next));
	}

	@Test
	public void noAnswerShowsTheAlertAndTheEmptyList() {
		main = AppHost.start();
		// Stopped before the tab is tapped, so the schedule request gets no answer.
		StubServer.stop();
		try {
			main.findViewById(R.id.main_footer_menu_btn_timetable).performClick();
			AppHost.idleUntil("alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			assertEquals("데이터를 정상적으로 수신하지 못하였습니다.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.util_alert_message)).getText().toString());
			assertEquals(View.VISIBLE, main.findViewById(R.id.no_list_layout).getVisibility());
		} finally {
			// Restarted in finally, so later tests have a server even if an assertion fails.
			StubServer.start();
		}
	}

	private ListView open() {
		main = AppHost.start();
		main.findViewById(R.id.main_footer_menu_btn_timetable).performClick();
		// A null previous accepts the first list that appears.
		return listAfter(null);
	}

	private ListView listAfter(final ListView previous) {
		final ListView[] found = new ListView[1];
		AppHost.idleUntil("schedule", () -> {
			ViewGroup layout = (ViewGroup) main.findViewById(R.id.onair_list_layout);
			// Only the layout's first child is read; the cast fails if it isn't an OnAirListView.
			found[0] = layout == null || layout.getChildCount() == 0 ? null : (OnAirListView) layout.getChildAt(0);
			// Waits for a new list object, not new rows, since every change of day replaces the
			// list.
			return found[0] != null && found[0] != previous;
		});
		return found[0];
	}

	private static Calendar day(int days) {
		Calendar c = Calendar.getInstance();
		// Calendar.add also carries across month and year ends.
		c.add(Calendar.DATE, days);
		return c;
	}

	private static String date(int days, String pattern) {
		// Formats in the default locale, unlike the Korean weekday names above.
		return new SimpleDateFormat(pattern).format(day(days).getTime());
	}

	/** The drawables of the icons shown on the row that starts at the time, in order. */
	private List<Integer> icons(ListView list, String start) {
		int pos = 0;
		// Assumes some row starts at that time.
		while (!start.equals(text(row(list, pos), R.id.onair_close_starttime))) {
			pos++;
		}
		View row = row(list, pos);
		List<Integer> out = new ArrayList<>();
		for (int id : ICONS) {
			View icon = row.findViewById(id);
			for (int drawable : ICON_DRAWABLES) {
				if (icon.getVisibility() == View.VISIBLE
						&& icon.getBackground().getConstantState() == main.getResources().getDrawable(drawable).getConstantState()) {
					out.add(drawable);
				}
			}
		}
		return out;
	}

	private static int rows(ListView list) {
		// Footer views are excluded, so only data rows count.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		// A null convertView builds a fresh row for the position from the adapter's data.
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows(list); i++) {
			out.add(text(row(list, i), R.id.onair_close_title));
		}
		return out;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
