/*
 * Checks the home tab against the server's answers, then checks that its HOT, ISSUE and TOP 5
 * items open the right detail screens. home() starts the app and waits until the on-air strip, the
 * HOT pager and the TOP 5 list are filled. It then takes intents off AppHost's queue up to the
 * start-up banner, so that opened() later sees only the starts caused by clicks. The helpers read
 * rows through the adapter or the laid-out pages rather than through fixed child indexes. Pagers
 * and the TOP 5 list are looked up again after each switch, because a switch can replace them.
 */
package com.ralnomex.elverel.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnomex.elverel.AdvertisementActivity;
import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.program.ProgramDetailActivity;
import com.ralnomex.elverel.video.VideoDetailActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;
import com.ralnomex.elverel.vote.LetsVoteDetailActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab: what airs now, HOT, ISSUE and TOP 5 from the server, and the details they open. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeFragmentTest {

	/** Starts the app and waits until the home tab has the server's answers (and the start-up banner is up). */
	static MainActivity home() {
		final MainActivity main = AppHost.start();
		AppHost.idleUntil("the home tab filled", () -> text(main, R.id.home_text_onair_title).length() > 0
				&& ((ViewGroup) main.findViewById(R.id.home_layout_hot_clip_viewpager)).getChildCount() > 0
				&& ((ViewGroup) main.findViewById(R.id.home_layout_top5_viewpager)).getChildCount() > 0);
		// Each pass takes one started intent off the queue. It stops at AdvertisementActivity, and
		// the intents before it are dropped along the way.
		AppHost.idleUntil("the start-up banner", () -> {
			Intent i = AppHost.nextStarted();
			return i != null && i.getComponent().getClassName().equals(AdvertisementActivity.class.getName());
		});
		return main;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(MainActivity main, int id) {
		// Searches from the decor view so that the same View overload covers the whole window.
		return text(main.getWindow().getDecorView(), id);
	}

	/** The first page of a HOT pager (the leftmost of the pages it holds, once laid out). */
	static View hotPage(MainActivity main, int layout) {
		// The layout's first child is the pager itself.
		final ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(layout)).getChildAt(0);
		AppHost.idleUntil("the pages", () -> pager.getChildCount() > 0);
		View first = pager.getChildAt(0);
		// The pager's child order needn't match page order, so the page with the smallest left
		// edge is taken as the first.
		for (int i = 1; i < pager.getChildCount(); i++) {
			first = pager.getChildAt(i).getLeft() < first.getLeft() ? pager.getChildAt(i) : first;
		}
		return first;
	}

	static HomeTop5ListView top5(MainActivity main) {
		// The TOP 5 list is the layout's first child. Callers look it up again after switching
		// lists.
		return (HomeTop5ListView) ((ViewGroup) main.findViewById(R.id.home_layout_top5_viewpager)).getChildAt(0);
	}

	/** Titles of the TOP 5 rows, one a line. */
	static String top5Titles(MainActivity main) {
		HomeTop5ListView list = top5(main);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position, so the
			// text comes from the adapter's data, not from on-screen rows.
			sb.append(text(list.getAdapter().getView(i, null, list), R.id.video_list_title)).append('\n');
		}
		return sb.toString();
	}

	/** The extra of the next started activity, which must be of that class. */
	static String opened(Class<?> type, String extra) {
		// Takes the next intent off the queue, so the check fails if any other activity was
		// started in between.
		Intent intent = AppHost.nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra(extra);
	}

	@Test
	public void homeTabShowsTheServersData() throws Exception {
		MainActivity main = home();
		String onAir;
		// Asks the server for the on-air data directly, to compare with what the strip shows.
		try (InputStream in = new URL("http://api.media.example/api/v2/tv/onair?networkid=2401").openStream()) {
			onAir = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("video_title");
		}
		String strip = text(main, R.id.home_text_onair_title);
		// An empty title from the server makes the strip fall back to a text starting with "No.1
		// 뮤직채널"; otherwise the strip shows the title exactly.
		assertTrue(strip, onAir.isEmpty() ? strip.startsWith("No.1 뮤직채널") : strip.equals(onAir));

		View hot = hotPage(main, R.id.home_layout_hot_clip_viewpager);
		assertEquals("Clip 3 - Crew Nine", text(hot, R.id.video_list_title));
		assertEquals("Dance Rivals", text(hot, R.id.video_list_sub_title));
		main.findViewById(R.id.home_btn_hot_elverel).performClick();
		// The HOT toggle shows the elverel pager and hides the clip pager.
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_layout_hot_elverel).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.home_layout_hot_clip).getVisibility());
		assertEquals("Summer Rain", text(hotPage(main, R.id.home_layout_hot_elverel_viewpager), R.id.video_list_title));

		assertTrue(text(main, R.id.home_txt_issue_lets_vote_title).endsWith(" Best stage of this week?"));
		assertEquals("Dance Rivals", text(main, R.id.home_layout_issue_program_title));

		// TOP 5: most viewed clips of the day; the arrow goes on to the week's and the month's
		assertEquals("일간", text(main, R.id.home_txt_top5_listtype));
		// The daily list is in this order.
		assertEquals("Clip 20 - The Lanterns\nClip 17 - Sunny Days\nClip 14 - The Lanterns\nClip 11 - Sunny Days\nClip 8 - The Lanterns\n",
				top5Titles(main));
		// The arrow cycles daily → weekly → monthly → daily.
		main.findViewById(R.id.home_btn_top5_arrow_layout).performClick();
		assertEquals("주간", text(main, R.id.home_txt_top5_listtype));
		assertTrue(top5Titles(main).startsWith("Clip 7 - Mina Seo\nClip 14 - The Lanterns\n"));
		main.findViewById(R.id.home_btn_top5_arrow_layout).performClick();
		assertEquals("월간", text(main, R.id.home_txt_top5_listtype));
		assertTrue(top5Titles(main).startsWith("Clip 13 - Mina Seo\n"));
		main.findViewById(R.id.home_btn_top5_arrow_layout).performClick();
		assertEquals("일간", text(main, R.id.home_txt_top5_listtype));
		// Switches the TOP 5 to the elverel list, which has its own titles.
		main.findViewById(R.id.home_btn_top5_elverel).performClick();
		assertTrue(top5Titles(main).startsWith("Highway\nLantern Light\n"));
	}

	@Test
	public void itemsOpenTheirDetails() {
		MainActivity main = home();
		hotPage(main, R.id.home_layout_hot_clip_viewpager).findViewById(R.id.video_list_layout).performClick();
		// The first HOT clip carries its video id as an extra.
		assertEquals("V2003", opened(VideoDetailActivity.class, VideoDetailActivity.EXTRA_VIDEO_ID));
		main.findViewById(R.id.home_btn_hot_elverel).performClick();
		hotPage(main, R.id.home_layout_hot_elverel_viewpager).findViewById(R.id.video_list_layout).performClick();
		assertEquals("301", opened(VideoDetailElverelActivity.class, VideoDetailElverelActivity.EXTRA_ELVEREL_ID));

		main.findViewById(R.id.home_layout_issue_lets_vote).performClick();
		assertEquals("401", opened(LetsVoteDetailActivity.class, LetsVoteDetailActivity.EXTRA_VOTE_SEQUENCE));
		// The program button first switches ISSUE to the program item; the next click on that item
		// opens it.
		main.findViewById(R.id.home_btn_issue_program).performClick();
		main.findViewById(R.id.home_layout_issue_program).performClick();
		assertEquals("P103", opened(ProgramDetailActivity.class, "program_id"));

		HomeTop5ListView list = top5(main);
		list.getAdapter().getView(0, null, list).findViewById(R.id.video_list_layout).performClick();
		assertEquals("V2020", opened(VideoDetailActivity.class, VideoDetailActivity.EXTRA_VIDEO_ID));
		// Switching TOP 5 to votes replaces the list, so it is looked up again before the row is
		// clicked.
		main.findViewById(R.id.home_btn_top5_vote).performClick();
		list = top5(main);
		list.getAdapter().getView(0, null, list).findViewById(R.id.video_list_layout).performClick();
		assertEquals("402", opened(LetsVoteDetailActivity.class, LetsVoteDetailActivity.EXTRA_VOTE_SEQUENCE));
	}
}
