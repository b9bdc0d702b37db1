/*
 * Exercises the video detail page against the stub server: opening a clip from the Video tab, its
 * related clips, like toggling and inline play. It also covers a paid episode's preview before and
 * after a pass, and the gates a logged-out user meets. Playback starting is detected through the
 * toast reporting a clip added to the playlist. The two static helpers at the end are shared with
 * the multicam page test.
 */
package com.ralnomex.elverel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.list.VideoListView;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The video page: its detail, the like count and the user's like, inline play and its gates. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
	/**
	 * Shown when a play request adds the clip to the playlist; the tests treat it as the sign that
	 * playback began.
	 */
	private static final String PLAYLIST_ADDED = "1개 영상을 플레이리스트에 추가하였습니다.";

	@Test
	public void relatedClipsLikeAddRemoveAndInlinePlay() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		main.findViewById(R.id.main_footer_menu_btn_video).performClick();
		AppHost.idleUntil("the video tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VideoFragment);
		LinearLayout layout = (LinearLayout) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView()
				.findViewById(R.id.video_list_layout);
		ListView clips = VideoFragmentTest.waitForList(layout, VideoListView.class, 20);
		// Builds the first row through the adapter and taps its layout, which opens that clip's
		// detail page.
		clips.getAdapter().getView(0, null, clips).findViewById(R.id.video_list_layout).performClick();
		VideoDetailActivity page = AppHost.follow(VideoDetailActivity.class);
		waitText(page, R.id.video_detail_title, "Clip 14 - The Lanterns");
		// related clips: the program's clips of every type but the main episodes
		VideoFragmentTest.waitForList((LinearLayout) page.findViewById(R.id.video_detail_list_layout), VideoListView.class, 6);
		TextView likes = waitText(page, R.id.video_detail_like_count, "0");

		page.findViewById(R.id.video_detail_btn_like).performClick();
		// Liking raises the count from 0 to 1 and switches its colour to the highlight; the second
		// tap restores 0 and the grey text.
		AppHost.idleUntil("liked", () -> likes.getText().toString().equals("1") && likes.getCurrentTextColor() == Color.parseColor("#eb0b6c"));
		assertEquals("좋아요를 선택하였습니다.", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.video_detail_btn_like).performClick();
		AppHost.idleUntil("like taken back", () -> likes.getText().toString().equals("0") && likes.getCurrentTextColor() == Color.parseColor("#464646"));
		assertEquals("좋아요를 취소하였습니다.", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.video_detail_player_cover_ly).performClick();
		AppHost.idleUntil("inline play", () -> ShadowToast.showedToast(PLAYLIST_ADDED));
	}

	@Test
	public void paidEpisodePlaysAPreviewUntilThePassIsGranted() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		VideoDetailActivity.startVideoDetail(main, "V2028");
		VideoDetailActivity page = AppHost.follow(VideoDetailActivity.class);
		waitText(page, R.id.video_detail_title, "Kitchen Duel");

		page.findViewById(R.id.video_detail_player_cover_ly).performClick();
		AppHost.idleUntil("preview", () -> ShadowToast.showedToast(PLAYLIST_ADDED));
		String preview = "1분미리 보기만 가능합니다. 이용권 구입하셔야 전체 영상을 감상하실수 있습니다.";
		// The preview notice and the playlist toast both come from the same play tap.
		assertEquals(true, ShadowToast.showedToast(preview));

		// Clears the recorded toasts so the check below sees only what the second play shows.
		ShadowToast.reset();
		StubServer.grantPass("tester1");
		page.findViewById(R.id.video_detail_player_cover_ly).performClick();
		AppHost.idleUntil("whole video", () -> ShadowToast.showedToast(PLAYLIST_ADDED));
		// With the pass granted, the same tap plays without the preview notice.
		assertFalse(ShadowToast.showedToast(preview));
	}

	@Test
	public void loggedOutGatesAndUnknownVideo() {
		MainActivity main = AppHost.start();
		VideoDetailActivity.startVideoDetail(main, "V2009");
		VideoDetailActivity page = AppHost.follow(VideoDetailActivity.class);
		waitText(page, R.id.video_detail_title, "Clip 9 - Crew Nine");

		// adult video: the login question, no play
		page.findViewById(R.id.video_detail_player_cover_ly).performClick();
		assertEquals("이 영상은 청소년유해매체물로서 청소년보호법 등에 따라 19세 미만의 청소년이 이용할 수 없습니다.\n나이 및 본인확인을 위해 로그인이 필요합니다. 지금 로그인을 하시겠습니까?",
				dialogText(R.id.util_alert_message));
		// like: the login gate
		page.findViewById(R.id.video_detail_btn_like).performClick();
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 하시겠습니까?", dialogText(R.id.popup_show_text));
		AppHost.idleUntil("nothing played", () -> true);
		// No playlist toast means neither gated tap started playback.
		assertFalse(ShadowToast.showedToast(PLAYLIST_ADDED));

		VideoDetailActivity.startVideoDetail(main, "V9999");
		AppHost.follow(VideoDetailActivity.class);
		// Polls until the latest dialog carries the receive-error text for an id the server does
		// not know.
		AppHost.idleUntil("the receive error", () -> "데이터를 정상적으로 수신하지 못하였습니다.".equals(dialogText(R.id.util_alert_message)));
	}

	/**
	 * Waits until the view's text equals the expected value and returns the view, so callers can
	 * keep watching it for later changes.
	 */
	static TextView waitText(android.app.Activity activity, int id, final String text) {
		final TextView view = (TextView) activity.findViewById(id);
		AppHost.idleUntil(text, () -> view.getText().toString().equals(text));
		return view;
	}

	/**
	 * Returns null when there is no dialog yet or it lacks the view, so it can be polled inside
	 * idleUntil before the dialog appears.
	 */
	static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog == null ? null : dialog.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}
}
