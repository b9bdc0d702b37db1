/*
 * Checks the poll detail page reached from rows of the vote tab, using LetsVoteFragmentTest's
 * helpers to sign in, wait for lists, find rows by poll id and read alerts. It covers an ended
 * poll's results and a like that persists on the server across reopenings. It also covers the
 * music and video links inside polls, and two polls whose votes are refused to this user.
 */
package com.ralnomex.elverel.vote;

import static com.ralnomex.elverel.vote.LetsVoteFragmentTest.alert;
import static com.ralnomex.elverel.vote.LetsVoteFragmentTest.list;
import static com.ralnomex.elverel.vote.LetsVoteFragmentTest.row;
import static com.ralnomex.elverel.vote.LetsVoteFragmentTest.text;
import static com.ralnomex.elverel.vote.LetsVoteFragmentTest.voteTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.list.LetsVoteFinishListView;
import com.ralnomex.elverel.list.LetsVoteListView;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.provider.MovieList;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The poll page: detail, results of an ended poll, likes, media links, members-only votes. */
@RunWith(RobolectricTestRunner.class)
public class LetsVoteDetailActivityTest {


	/**
	 * Follows the newly started detail activity and waits until its title, read through the
	 * window's decor view, equals the given text.
	 */
	static LetsVoteDetailActivity page(final String title) {
		final LetsVoteDetailActivity page = AppHost.follow(LetsVoteDetailActivity.class);
		AppHost.idleUntil("poll page " + title, () -> title.equals(text(page.getWindow().getDecorView(), R.id.letsvote_detail_title)));
		return page;
	}

	@Test
	public void endedPollShowsResultsAndLikesFollowTheServer() {
		MainActivity main = voteTab("tester1", "pass1234");
		main.findViewById(R.id.letsvote_btn_end).performClick();
		// The ended-polls list must hold two rows before poll 407 is looked up.
		list(main, 2, LetsVoteFinishListView.class);
		row(main, "407").findViewById(R.id.letsvote_list_item_ly).performClick();
		LetsVoteDetailActivity page = page("[ 종료 ] Song of the summer?");
		// An ended poll hides the countdown and the vote buttons; only the first option shows the
		// winner mark, and the second keeps its space as INVISIBLE.
		assertEquals(View.GONE, page.findViewById(R.id.letsvote_detail_timer_layout).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.letsvote_list_type1_win1).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.letsvote_list_type1_win2).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.letsvote_list_vote_btn_ly).getVisibility());
		assertEquals("53%", text(page.getWindow().getDecorView(), R.id.letsvote_list_type1_vote_percent_1));

		page.findViewById(R.id.letsvote_detail_btn_like).performClick();
		// Liking raises the count from 25 to 26.
		AppHost.idleUntil("liked", () -> "26".equals(text(page.getWindow().getDecorView(), R.id.letsvote_detail_like_count)));
		assertEquals("좋아요를 선택하였습니다.", ShadowToast.getTextOfLatestToast());

		// Reopening the poll from the list shows 26, so the like is read back from the server;
		// tapping again takes it back to 25.
		row(main, "407").findViewById(R.id.letsvote_list_item_ly).performClick();
		LetsVoteDetailActivity again = page("[ 종료 ] Song of the summer?");
		assertEquals("26", text(again.getWindow().getDecorView(), R.id.letsvote_detail_like_count));
		again.findViewById(R.id.letsvote_detail_btn_like).performClick();
		AppHost.idleUntil("unliked", () -> "25".equals(text(again.getWindow().getDecorView(), R.id.letsvote_detail_like_count)));
	}

	@Test
	public void mediaLinksOpenThePlayerAndTheMusicApp() {
		// voteTab is given no credentials here.
		MainActivity main = voteTab(null, null);
		// the device has the music app, so the link names the song
		PackageInfo musicApp = new PackageInfo();
		musicApp.packageName = "com.mnet.app";
		// Registers the package with the shadow package manager so the app counts as installed and
		// the link names the song by id.
		shadowOf(main.getPackageManager()).installPackage(musicApp);
		row(main, "409").findViewById(R.id.letsvote_list_type6_ly).performClick();
		LetsVoteDetailActivity page = page("D-6 Song for the road trip?");
		page.findViewById(R.id.letsvote_list_type6_thumb1).performClick();
		alert("음악 재생을 하기 위해 엠넷닷컴 뮤직 앱을 실행합니다. 엠넷닷컴 앱이 없는 경우 앱의 설치화면으로 이동합니다.");
		// The alert's left button confirms, and the next started intent carries the song link.
		ShadowDialog.getLatestDialog().findViewById(R.id.util_alert_btn_left).performClick();
		assertEquals("mnetmobile://main?type=song&id=S5001", AppHost.nextStarted().getDataString());

		// The footer loads the next page, so the list grows to ten rows and poll 406 can be found.
		main.findViewById(R.id.item_list_footer_btn).performClick();
		list(main, 10, LetsVoteListView.class);
		row(main, "406").findViewById(R.id.letsvote_list_type5_ly).performClick();
		LetsVoteDetailActivity video = page("D-12 Which clip should air again?");
		video.findViewById(R.id.letsvote_list_type5_thumb1).performClick();
		AppHost.idleUntil("playlist toast", () -> "1개 영상을 플레이리스트에 추가하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
		final Intent[] player = new Intent[1];
		// Polls the started intents until one targets a class whose name ends in
		// MoviePlayerActivity.
		AppHost.idleUntil("player", () -> (player[0] = AppHost.nextStarted()) != null && player[0].getComponent() != null && player[0].getComponent().getClassName().endsWith("MoviePlayerActivity"));
		ArrayList<MovieDataObject> playlist = MovieList.getPlaylist();
		// The clip behind the poll's first thumbnail is the last entry added to the playlist.
		assertEquals("V2001", playlist.get(playlist.size() - 1).getMovieId());
	}

	@Test
	public void membersOnlyPollsRefuseOthers() {
		MainActivity main = voteTab("viewer2", "view5678");
		View consent = row(main, "410");
		// Choosing an option and voting from the list row is refused with an alert.
		consent.findViewById(R.id.letsvote_list_type1_radio_button1).performClick();
		consent.findViewById(R.id.letsvote_list_type1_btn_vote).performClick();
		alert("CJ ONE 회원만 이용 가능합니다.");

		row(main, "402").findViewById(R.id.letsvote_list_type7_ly).performClick();
		LetsVoteDetailActivity page = page("D-10 Which crew goes to the final?");
		page.findViewById(R.id.letsvote_list_type7_radio_btn).performClick();
		page.findViewById(R.id.letsvote_list_type7_btn_vote).performClick();
		// The detail page's vote is refused with a different alert text.
		alert("CJ ONE 회원이 아닙니다.");
	}
}
