/*
 * Checks notices and events: the notice list paging with its "more" footer and expanding rows, the
 * running event's detail whose button opens a program page, and ended events whose button shows
 * winners or an alert, plus the winners tab. A fresh main activity is started before each test,
 * and list, rows and awaitRows poll the first child of the shared list layout.
 */
package com.ralnomex.elverel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.program.ProgramDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Notices (left menu), events, their details and winners, with the server's cursor paging. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndEventActivityTest {
	private MainActivity main;

	@Before
	public void start() {
		main = AppHost.start();
	}

	private static ListView list(Activity a) {
		// getChildAt returns null when the layout has no child yet, so callers check for null
		// before use.
		return (ListView) ((ViewGroup) a.findViewById(R.id.notice_and_event_list_layout)).getChildAt(0);
	}

	private static int rows(ListView l) {
		return l.getAdapter().getCount() - l.getFooterViewsCount();
	}

	private static ListView awaitRows(final Activity a, final int count) {
		// Polls until the list exists and holds exactly count rows besides footers.
		AppHost.idleUntil(count + " rows", () -> list(a) != null && rows(list(a)) == count);
		return list(a);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches the whole window, so the ids are found in any part of it.
		return text(a.getWindow().getDecorView(), id);
	}

	private static <T extends Activity> T open(ListView l, int position, Class<T> type) {
		// Passes the position as both position and id, then follow takes the screen the click
		// started.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
		return AppHost.follow(type);
	}

	private static EventDetailActivity awaitDetail(final EventDetailActivity d) {
		// The detail is ready once the date shows a range with "~" and the progress dialog is
		// gone.
		AppHost.idleUntil("event detail", () -> text(d, R.id.event_detail_date).contains("~") && !d.isShowProgressDialog());
		return d;
	}

	@Test
	public void noticesPageByMaxSeqAndExpand() {
		main.findViewById(R.id.menu_list_menu_8).performClick();
		NoticeAndEventActivity notices = AppHost.follow(NoticeAndEventActivity.class);
		// The first page holds 20 of the 21 notices.
		ListView l = awaitRows(notices, 20);
		assertEquals("App update 1.0.0", text(l.getAdapter().getView(0, null, l), R.id.notice_list_title));
		View more = notices.findViewById(R.id.item_list_footer_btn);
		assertEquals("더보기 (20/21)", text(more, R.id.item_list_footer_txt));

		more.performClick();
		// After "more" the 21st notice is added and the footer is hidden.
		l = awaitRows(notices, 21);
		assertEquals(View.GONE, more.getVisibility());
		// Selecting position 20 scrolls the last notice into view; idle then lays out its row.
		l.setSelection(20);
		shadowOf(Looper.getMainLooper()).idle();
		// The last child is the footer row, so the child before it is the last notice.
		View last = l.getChildAt(l.getChildCount() - 2);
		assertEquals("Holiday schedule", text(last, R.id.notice_list_title));
		// Clicking the title area reveals the notice's contents inside the same row.
		last.findViewById(R.id.notice_list_click).performClick();
		assertEquals(View.VISIBLE, last.findViewById(R.id.notice_list_contents_view).getVisibility());
	}

	@Test
	public void runningEventOpensItsDetailWhoseButtonFollowsTheLink() {
		// false opens the screen on events rather than notices.
		NoticeAndEventActivity.startNoticeAndEventActivity(main, false);
		NoticeAndEventActivity events = AppHost.follow(NoticeAndEventActivity.class);
		ListView l = awaitRows(events, 3);
		assertEquals("[D-20] Kitchen Duel recipe event", text(l.getAdapter().getView(0, null, l), R.id.event_list_title));

		EventDetailActivity detail = awaitDetail(open(l, 0, EventDetailActivity.class));
		assertEquals("진행중 이벤트", text(detail, R.id.event_detail_txt_title));
		assertEquals("[D-20] Kitchen Duel recipe event", text(detail, R.id.event_detail_title));
		assertEquals("46", text(detail, R.id.event_detail_view_count));
		assertEquals("이벤트 참여하기", text(detail, R.id.event_detail_bottom_button));
		detail.findViewById(R.id.event_detail_bottom_button).performClick();
		// The first launch after the click is expected to be the program page for the event's
		// program.
		Intent program = AppHost.nextStarted();
		assertEquals(ProgramDetailActivity.class.getName(), program.getComponent().getClassName());
		assertEquals("P104", program.getStringExtra("program_id"));
	}

	@Test
	public void endedEventsShowWinnersOrSayTheyAreNotOutYet() {
		NoticeAndEventActivity.startNoticeAndEventActivity(main, false);
		NoticeAndEventActivity events = AppHost.follow(NoticeAndEventActivity.class);
		awaitRows(events, 3);
		events.findViewById(R.id.notice_and_event_sub_tab_btn_2).performClick();
		// The ended tab also has three rows, so this wait can end before the list is replaced; row
		// 2's title is checked next.
		ListView ended = awaitRows(events, 3);
		assertEquals("Road Songs photo event", text(ended.getAdapter().getView(2, null, ended), R.id.event_list_title));

		EventDetailActivity withWinners = awaitDetail(open(ended, 2, EventDetailActivity.class));
		assertEquals("당첨자 보기", text(withWinners, R.id.event_detail_bottom_button));
		withWinners.findViewById(R.id.event_detail_bottom_button).performClick();
		EventWinnerDetailActivity winners = AppHost.follow(EventWinnerDetailActivity.class);
		assertEquals("Road Songs photo event", text(winners, R.id.event_winner_detail_title));
		assertEquals("Three winners were picked.\n\nWinners: k***m, p***k, l***e. Prizes are sent by mail.",
				text(winners, R.id.event_winner_detail_contents));

		EventDetailActivity noWinners = awaitDetail(open(ended, 0, EventDetailActivity.class));
		assertEquals("Night Talk question event", text(noWinners, R.id.event_detail_title));
		// Drains earlier launches so the assertNull below sees only what the button starts.
		while (AppHost.nextStarted() != null) {
			// what the app started before (the start-up banner) is not the button's
		}
		noWinners.findViewById(R.id.event_detail_bottom_button).performClick();
		// An event with no winners yet shows an alert and starts nothing.
		assertEquals("이벤트 발표일이 아닙니다.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.util_alert_message));
		assertNull(AppHost.nextStarted());

		events.findViewById(R.id.notice_and_event_sub_tab_btn_3).performClick();
		// The winners tab lists two past events, and a row opens the winner detail directly.
		ListView winnerList = awaitRows(events, 2);
		EventWinnerDetailActivity older = open(winnerList, 0, EventWinnerDetailActivity.class);
		assertEquals("Idol Diary quiz", text(older, R.id.event_winner_detail_title));
		assertFalse(text(older, R.id.event_winner_detail_date).isEmpty());
	}
}
