/*
 * Drives the Vote tab of MainActivity under Robolectric and checks its poll lists, paging,
 * ordering, ended-poll and program filters, and votes cast from list rows. voteTab starts the app
 * through AppHost, signs in when a user is given, opens the tab and waits for the first five
 * polls. list, seqs, row, text and alert then read the list layout's first child, the adapter
 * items' VOTE_SEQ values, row views and the latest dialog. The tests read rows only after list has
 * waited for the right adapter count, because the count is reached only while AppHost idles.
 */
package com.ralnomex.elverel.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.VoteListDataObject;
import com.ralnomex.elverel.list.LetsVoteFinishListView;
import com.ralnomex.elverel.list.LetsVoteListView;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.popup.PopupVoteCompleteActivity;
import com.ralnomex.elverel.popup.PopupVoteProvisionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Vote tab: lists and paging, and votes from the list against the server's rules. */
@RunWith(RobolectricTestRunner.class)
public class LetsVoteFragmentTest {


	/** Starts the app (signed in as user when not null) and opens the Vote tab's first page. */
	static MainActivity voteTab(String user, String password) {
		MainActivity main = AppHost.start();
		if (user != null) {
			AppHost.login(main, user, password);
		}
		main.findViewById(R.id.main_footer_menu_btn_vote).performClick();
		// Waiting here lets callers read rows at once; five is the first-page count the tests
		// below assume.
		list(main, 5, LetsVoteListView.class);
		return main;
	}

	/** Waits until the tab shows a list of the given class with that many polls. */
	static ListView list(final Activity main, final int polls, final Class<? extends ListView> type) {
		// A one-element array lets the lambda, which may only capture effectively final locals,
		// hand the found list back out.
		final ListView[] found = new ListView[1];
		AppHost.idleUntil(polls + " polls", () -> {
			ViewGroup layout = (ViewGroup) main.findViewById(R.id.letsvote_list_layout);
			// Only the layout's first child counts, and only if it is of the requested class, so a
			// switch from LetsVoteListView to LetsVoteFinishListView is waited for instead of
			// reading the old list.
			found[0] = layout.getChildCount() > 0 && type.isInstance(layout.getChildAt(0)) ? (ListView) layout.getChildAt(0) : null;
			// The adapter count includes footer views such as the more button, so they are
			// subtracted: 6 items with one footer give 5 polls.
			return found[0] != null && found[0].getAdapter().getCount() - found[0].getFooterViewsCount() == polls;
		});
		return found[0];
	}

	/**
	 * Joins the VOTE_SEQ of each non-footer item in adapter order with commas, e.g.
	 * "410,409,402,404,401"; an empty list gives "".
	 */
	static String seqs(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			sb.append(sb.length() == 0 ? "" : ",").append(((VoteListDataObject) list.getAdapter().getItem(i)).VOTE_SEQ);
		}
		return sb.toString();
	}

	/** The row view of the poll, scrolled into sight. */
	static View row(Activity main, String seq) {
		// Reads the layout's first child without waiting, so callers must have waited through list
		// or voteTab first.
		ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.letsvote_list_layout)).getChildAt(0);
		int pos = 0;
		// Precondition: seq must be among the adapter's items, as the loop stops only on a match.
		while (!seq.equals(((VoteListDataObject) list.getAdapter().getItem(pos)).VOTE_SEQ)) {
			pos++;
		}
		// setSelection scrolls the row into range and idling the main looper runs the layout pass,
		// so the row has a child view before getChildAt.
		list.setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
		// Child views are indexed from the first visible position: pos 7 with first visible 5
		// gives child 2.
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Waits for the app's alert with that message. */
	static void alert(final String expected) {
		AppHost.idleUntil("alert " + expected, () -> {
			// Only the latest dialog is checked, and only while showing, so a dismissed alert with
			// the same text does not pass.
			Dialog d = ShadowDialog.getLatestDialog();
			View v = d == null || !d.isShowing() ? null : d.findViewById(R.id.util_alert_message);
			return v != null && expected.equals(((TextView) v).getText().toString());
		});
	}

	@Test
	public void listsPagesCategoriesAndEndedPolls() {
		MainActivity main = voteTab(null, null);
		ListView all = list(main, 5, LetsVoteListView.class);
		assertEquals("410,409,402,404,401", seqs(all));
		View more = all.findViewById(R.id.item_list_footer_btn);
		// The footer label carries 5/10 while five polls are shown; its click loads the next page
		// to 10 polls, after which the footer is hidden.
		assertEquals("더보기 (5/10)", text(more, R.id.item_list_footer_txt));
		more.performClick();
		list(main, 10, LetsVoteListView.class);
		assertEquals(View.GONE, more.getVisibility());

		// The order button relabels itself and reloads the first page in the new order.
		main.findViewById(R.id.letsvote_btn_order).performClick();
		assertEquals("인기순", text(main.getWindow().getDecorView(), R.id.letsvote_btn_order));
		assertEquals("407,402,408,405,401", seqs(list(main, 5, LetsVoteListView.class)));

		// The end button swaps in a LetsVoteFinishListView, which list waits for by class, with
		// two ended polls.
		main.findViewById(R.id.letsvote_btn_end).performClick();
		ListView ended = list(main, 2, LetsVoteFinishListView.class);
		assertEquals("407,408", seqs(ended));
		assertEquals(" | 총 참여자 390명", text(row(main, "407"), R.id.letsvote_finish_list_txt3));

		main.findViewById(R.id.letsvote_btn_list_kind).performClick();
		// The program menu is a dialog whose menu layout holds the program list as its first
		// child, with seven entries.
		ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.popup_letsvote_menulist);
		ListView programs = (ListView) menu.getChildAt(0);
		assertEquals(7, programs.getAdapter().getCount());
		// Position 6 is the last of the seven; choosing it filters the ended polls to 408,
		// relabels the kind button and closes the dialog.
		programs.performItemClick(null, 6, 6);
		assertEquals("408", seqs(list(main, 1, LetsVoteFinishListView.class)));
		assertEquals("Idol Diary", text(main.getWindow().getDecorView(), R.id.letsvote_btn_list_kind));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void voteInListUpdatesBarsFromServerCounts() {
		MainActivity main = voteTab("tester1", "pass1234");
		View row = row(main, "404");
		assertEquals("41%", text(row, R.id.letsvote_list_type1_vote_percent_1));
		row.findViewById(R.id.letsvote_list_type1_radio_button2).performClick();
		row.findViewById(R.id.letsvote_list_type1_btn_vote).performClick();

		// The vote passes through the detail page and then the completion popup before the list
		// shows the server's counts.
		AppHost.follow(LetsVoteDetailActivity.class);
		AppHost.follow(PopupVoteCompleteActivity.class);
		final View[] r = new View[1];
		// The row is looked up on each try, not once, so the check reads whichever view shows 404
		// at that moment; r keeps the last one for the assertions below.
		AppHost.idleUntil("counts of the server", () -> "59%".equals(text(r[0] = row(main, "404"), R.id.letsvote_list_type1_vote_percent_2)));
		assertEquals("(22 명)", text(r[0], R.id.letsvote_list_type1_vote_persons_2));
		assertEquals(40, ((CustomVoteBar) r[0].findViewById(R.id.letsvote_list_type1_seekbar)).getProgress());
		// Once voted, the row no longer offers its vote button.
		assertEquals(View.GONE, r[0].findViewById(R.id.letsvote_list_type1_btn_vote).getVisibility());
	}

	@Test
	public void secondVoteOfTheDayAnswersTheRule() {
		MainActivity main = voteTab("tester1", "pass1234");
		// Tapping the type2 layout opens the poll's detail page, where the first vote of the day
		// is cast.
		row(main, "401").findViewById(R.id.letsvote_list_type2_ly).performClick();
		LetsVoteDetailActivity page = AppHost.follow(LetsVoteDetailActivity.class);
		AppHost.idleUntil("poll page", () -> page.findViewById(R.id.letsvote_list_type2_radio_btn) != null);
		page.findViewById(R.id.letsvote_list_type2_radio_btn).performClick();
		page.findViewById(R.id.letsvote_list_type2_btn_vote).performClick();
		AppHost.follow(PopupVoteCompleteActivity.class);

		// the list was loaded before that vote and still offers one
		View row = row(main, "401");
		((ViewGroup) row.findViewById(R.id.letsvote_list_type2_item_layout)).getChildAt(1).findViewById(R.id.letsvote_list_type2_radio_btn).performClick();
		row.findViewById(R.id.letsvote_list_type2_btn_vote).performClick();
		// The second vote is refused with the server's once-a-day alert, waited for by its exact
		// text.
		alert("하루에 한번만 투표하실 수 있습니다.");
	}

	@Test
	public void consentPopupUntilTheUserAgreesThenTheSameVoteIsTaken() {
		MainActivity main = voteTab("tester1", "pass1234");
		// The option stays selected across both passes of the loop below.
		row(main, "410").findViewById(R.id.letsvote_list_type1_radio_button1).performClick();
		// cancelled, the consent is asked again at the next vote (the count below shows the one vote)
		for (int id : new int[] { R.id.popup_vote_provision_btn_cancel, R.id.popup_vote_provision_btn_agree }) {
			// The row is looked up again on each pass, as the consent popup sat on top in between.
			row(main, "410").findViewById(R.id.letsvote_list_type1_btn_vote).performClick();
			// The first pass cancels the consent popup and the second agrees to it.
			AppHost.follow(PopupVoteProvisionActivity.class).findViewById(id).performClick();
		}

		// After agreeing, the same vote goes on through the detail page and the completion popup.
		AppHost.follow(LetsVoteDetailActivity.class);
		AppHost.follow(PopupVoteCompleteActivity.class);
		final View[] r = new View[1];
		// Waits for option 1's count to reach the one new vote.
		AppHost.idleUntil("one vote counted", () -> "(4 명)".equals(text(r[0] = row(main, "410"), R.id.letsvote_list_type1_vote_persons_1)));
		assertEquals("80%", text(r[0], R.id.letsvote_list_type1_vote_percent_1));
	}
}
