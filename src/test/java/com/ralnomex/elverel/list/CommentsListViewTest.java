/*
 * End-to-end tests of CommentsListView inside the multicam, video and poll detail pages, with the
 * app started through AppHost and answered by StubServer. Each test walks to a page with
 * CommentPages and reads rows as kind:text strings. It clicks row buttons, waits with
 * AppHost.idleUntil for a count or text to change, then checks toasts, alerts or what StubServer
 * received. Sign-in comes from AppHost.login, and a second visit to a page rereads the counts from
 * the server.
 */
package com.ralnomex.elverel.list;

import static com.ralnomex.elverel.list.CommentPages.alert;
import static com.ralnomex.elverel.list.CommentPages.comments;
import static com.ralnomex.elverel.list.CommentPages.confirm;
import static com.ralnomex.elverel.list.CommentPages.footer;
import static com.ralnomex.elverel.list.CommentPages.row;
import static com.ralnomex.elverel.list.CommentPages.rows;
import static com.ralnomex.elverel.list.CommentPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.video.VideoDetailActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;
import com.ralnomex.elverel.vote.LetsVoteDetailActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The comment lists of the detail pages: reading in pages, likes and hates, reports, whose row offers what. */
@RunWith(RobolectricTestRunner.class)
public class CommentsListViewTest {

	static int normals(CommentsListView list) {
		// This counts kind-3 rows by splitting on "|3:". For "0:a|3:b|3:c" the split gives three
		// pieces, so the count is pieces minus one. A first row of kind 3 has no bar before it and
		// is not counted, which is harmless here because notices come first.
		return rows(list).split("\\|3:", -1).length - 1;
	}

	@Test
	public void readsNoticesAndBestOnTopThenPagesToTheEnd() {
		VideoDetailElverelActivity page = CommentPages.multicam(AppHost.start(), "303");
		final CommentsListView list = comments(page, null);
		assertTrue(rows(list), rows(list).startsWith("0:Please keep comments friendly.|1:All angles are up now.|2:The lighting is great."
				+ "|2:The crowd was loud.|3:Last one for today.|3:Perfect harmony."));
		// The first page holds 20 normal comments of the 21 in all, and the footer shows 20/21.
		assertEquals(20, normals(list));
		assertEquals("21", text(page.getWindow().getDecorView(), R.id.video_detail_list_count));
		assertEquals("더보기 (20/21)", text(footer(list), R.id.item_list_footer_txt));

		footer(list).findViewById(R.id.item_list_footer_btn).performClick();
		// The footer click appends the next page to the same list, so the wait polls this instance
		// rather than looking the list up again.
		AppHost.idleUntil("page 2", () -> normals(list) == 21);
		assertTrue(rows(list).endsWith("|3:Angle 2 shows the drummer.|3:First!"));
		assertEquals("더보기 (21/21)", text(footer(list), R.id.item_list_footer_txt));

		// at the end the footer asks for no more pages (a request would be answered well within a second)
		footer(list).findViewById(R.id.item_list_footer_btn).performClick();
		// No event marks the end of this wait, so it idles a fixed second and then checks that no
		// 22nd normal row arrived.
		long until = System.currentTimeMillis() + 1000;
		AppHost.idleUntil("a second", () -> System.currentTimeMillis() > until);
		assertEquals(21, normals(list));

		// most liked first
		page.findViewById(R.id.video_detail_comment_btn_category).performClick();
		// Changing the order rebuilds the list, so comments waits for a view other than the old
		// one.
		CommentsListView liked = comments(page, list);
		assertEquals("공감순", ((Button) page.findViewById(R.id.video_detail_comment_btn_category)).getText().toString());
		// One text can appear both as a best row (2) and as a normal row (3), as the crowd comment
		// does here.
		assertTrue(rows(liked), rows(liked).contains("|2:The crowd was loud.|3:The lighting is great.|3:The crowd was loud.|"));
	}

	@Test
	public void likesAndHatesCountAfterTheLoginAndCanBeTakenBack() {
		MainActivity main = AppHost.start();
		LetsVoteDetailActivity page = CommentPages.poll(main, "401");
		CommentsListView list = comments(page, null);
		row(list, 3, "Paper Moon all the way.").findViewById(R.id.main_video_comment_list_btn_like).performClick();
		// While signed out, a like only opens this dialog, and the count stays at 6.
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 하시겠습니까?", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_show_text)).getText().toString());
		assertEquals("6", text(row(list, 3, "Paper Moon all the way."), R.id.main_video_comment_list_btn_like));

		AppHost.login(page, "viewer2", "view5678");
		row(list, 3, "Paper Moon all the way.").findViewById(R.id.main_video_comment_list_btn_like).performClick();
		// The like counts once the number goes from 6 to 7. A hate right after is answered at once
		// with a toast and leaves the like in place.
		AppHost.idleUntil("liked", () -> "7".equals(text(row(list, 3, "Paper Moon all the way."), R.id.main_video_comment_list_btn_like)));
		assertEquals("공감 하였습니다.", ShadowToast.getTextOfLatestToast());
		row(list, 3, "Paper Moon all the way.").findViewById(R.id.main_video_comment_list_btn_hate).performClick();
		assertEquals("이미 공감하였습니다.", ShadowToast.getTextOfLatestToast());
		row(list, 3, "Paper Moon all the way.").findViewById(R.id.main_video_comment_list_btn_like).performClick();
		// Liking again takes the like back (7 to 6). A hate is then accepted and raises that count
		// from 1 to 2.
		AppHost.idleUntil("like taken back", () -> "6".equals(text(row(list, 3, "Paper Moon all the way."), R.id.main_video_comment_list_btn_like)));
		row(list, 3, "Paper Moon all the way.").findViewById(R.id.main_video_comment_list_btn_hate).performClick();
		AppHost.idleUntil("hated", () -> "2".equals(text(row(list, 3, "Paper Moon all the way."), R.id.main_video_comment_list_btn_hate)));

		// the server counted them for this user
		LetsVoteDetailActivity again = CommentPages.poll(main, "401");
		CommentsListView reread = comments(again, null);
		View row = row(reread, 3, "Paper Moon all the way.");
		assertEquals("6", text(row, R.id.main_video_comment_list_btn_like));
		assertEquals("2", text(row, R.id.main_video_comment_list_btn_hate));
		// On the reread row, where this user's hate is stored, the hate button's text colour is
		// #a5a5a5, and a like is refused with a toast.
		assertEquals(Color.parseColor("#a5a5a5"), ((Button) row.findViewById(R.id.main_video_comment_list_btn_hate)).getCurrentTextColor());
		row.findViewById(R.id.main_video_comment_list_btn_like).performClick();
		assertEquals("이미 비공감하였습니다.", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.main_video_comment_list_btn_hate).performClick();
		// Each poll binds a fresh row, so the check sees the adapter's current count going from 2
		// back to 1.
		AppHost.idleUntil("hate taken back", () -> "1".equals(text(row(reread, 3, "Paper Moon all the way."), R.id.main_video_comment_list_btn_hate)));
	}

	@Test
	public void aLikeOnTheVideoPageIsKeptAsALike() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "viewer2", "view5678");
		CommentsListView list = comments(CommentPages.video(main, "V2001"), null);
		row(list, 3, "Watched it five times.").findViewById(R.id.main_video_comment_list_btn_like).performClick();
		// On the video page the like also takes effect, reaching 5, and the hate that follows is
		// refused the same way.
		AppHost.idleUntil("liked", () -> "5".equals(text(row(list, 3, "Watched it five times."), R.id.main_video_comment_list_btn_like)));
		row(list, 3, "Watched it five times.").findViewById(R.id.main_video_comment_list_btn_hate).performClick();
		assertEquals("이미 공감하였습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportsAComment() throws Exception {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		VideoDetailElverelActivity page = CommentPages.multicam(main, "301");
		CommentsListView list = comments(page, null);
		row(list, 3, "More multicam please.").findViewById(R.id.main_video_comment_list_btn_report).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		// Confirming with no reason checked only raises an alert and leaves the report dialog open
		// for a choice.
		report.findViewById(R.id.popup_btn_ok).performClick();
		alert("신고사유를 선택하여주십시오.");
		// The request check below shows that this checkbox sends reportType 4, with its reason
		// text as contents.
		report.findViewById(R.id.popup_report_checkbox03).performClick();
		report.findViewById(R.id.popup_btn_ok).performClick();
		confirm("신고하시겠습니까?");
		confirm("신고가 성공적으로 접수 되었습니다.\n조속히 처리 될 수 있도록 하겠습니다.\n감사합니다.");
		// After both confirmations the report dialog itself is closed.
		assertTrue(!report.isShowing());

		List<String> got = StubServer.received("commentReport");
		// Exactly one report request reached the server, so the two confirmations did not send it
		// twice.
		assertEquals(1, got.size());
		JSONObject sent = new JSONObject(got.get(0));
		assertEquals("9006 4 타인에 대한 욕설이나 비방 tester1",
				sent.get("commentSeq") + " " + sent.get("reportType") + " " + sent.get("contents") + " " + sent.get("user"));
	}

	@Test
	public void ownCommentsOfferEditAndDeleteOnlyAndTakeNoSympathy() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		VideoDetailActivity page = CommentPages.video(main, "V2001");
		CommentsListView list = comments(page, null);
		View mine = row(list, 3, "The camera work is nice.");
		View theirs = row(list, 3, "Watched it five times.");
		int[] ids = { R.id.main_video_comment_list_btn_edit, R.id.main_video_comment_list_btn_delete, R.id.main_video_comment_list_btn_like,
				R.id.main_video_comment_list_btn_hate, R.id.main_video_comment_list_btn_report };
		String shown = "";
		for (int id : ids) {
			shown += (mine.findViewById(id).getVisibility() == View.VISIBLE ? "M" : "-") + (theirs.findViewById(id).getVisibility() == View.VISIBLE ? "T" : "-");
		}
		// Each button adds a pair, mine then theirs: edit and delete show only on mine, and like,
		// hate and report show only on theirs.
		assertEquals("M-M--T-T-T", shown);

		// one's own best comment
		View best = row(list, 2, "The camera work is nice.");
		// For one's own best comment, sympathy and report are each refused with an alert instead
		// of a request.
		best.findViewById(R.id.main_video_comment_list_btn_like).performClick();
		alert("내 글에는 공감, 비공감할 수 없습니다.");
		best.findViewById(R.id.main_video_comment_list_btn_report).performClick();
		alert("내 글에는 신고할 수 없습니다.");
	}

	@Test
	public void serverRefusalsShowTheirMessage() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "viewer2", "view5678");
		LetsVoteDetailActivity page = CommentPages.poll(main, "401");
		CommentsListView list = comments(page, null);
		StubServer.reset(); // the server forgot the session
		// The app still holds its sign-in, so the hate goes to the server. The server's refusal
		// message is shown as an alert, and the count stays at 1.
		row(list, 3, "Paper Moon all the way.").findViewById(R.id.main_video_comment_list_btn_hate).performClick();
		alert("로그인이 필요합니다.");
		assertEquals("1", text(row(list, 3, "Paper Moon all the way."), R.id.main_video_comment_list_btn_hate));
	}
}
