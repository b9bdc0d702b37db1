/*
 * Covers the multicam detail page: reaching it from the Video tab's fifth button, its latest list,
 * the recommended list that replaces it, and like and unlike against the server's count. The count
 * is kept per video across users, so one user's like shows in another's count while each user
 * still has their own like to give. A logged-out like raises the login question, and an unknown id
 * ends in an alert message.
 */
package com.ralnomex.elverel.video;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.list.VideoElverelListView;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The multicam page: detail, latest and recommended lists, like and unlike counted per user. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailElverelActivityTest {

	@Test
	public void pageListsAndLikeUnlike() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		main.findViewById(R.id.main_footer_menu_btn_video).performClick();
		AppHost.idleUntil("the video tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VideoFragment);
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		tab.findViewById(R.id.video_btn_5).performClick();
		// Waits for the first page of nine multicam rows before tapping the first, which opens its
		// detail page.
		ListView multicam = VideoFragmentTest.waitForList((LinearLayout) tab.findViewById(R.id.video_list_layout), VideoElverelListView.class, 9);
		multicam.getAdapter().getView(0, null, multicam).findViewById(R.id.video_list_layout).performClick();
		VideoDetailElverelActivity page = AppHost.follow(VideoDetailElverelActivity.class);

		VideoDetailActivityTest.waitText(page, R.id.video_detail_title, "Summer Rain");
		LinearLayout lists = (LinearLayout) page.findViewById(R.id.video_detail_list_layout);
		ListView latest = VideoFragmentTest.waitForList(lists, VideoElverelListView.class, 9);
		// The latest list is the list area's first child and starts with the clip's own title.
		assertEquals("Summer Rain", rowTitle(latest, 0));
		page.findViewById(R.id.video_detail_btn_1).performClick();
		// Waits until a different multicam list has taken the first slot, so the old latest list
		// is not read as the recommended one.
		AppHost.idleUntil("recommended", () -> lists.getChildAt(0) != latest && lists.getChildAt(0) instanceof VideoElverelListView);
		assertEquals("Midnight Call", rowTitle((ListView) lists.getChildAt(0), 0)); // most viewed

		// The clip opened from the tab starts at 20 likes; each tap moves the count by one, up and
		// then back down.
		TextView likes = VideoDetailActivityTest.waitText(page, R.id.video_detail_like_count, "20");
		page.findViewById(R.id.video_detail_btn_like).performClick();
		AppHost.idleUntil("liked", () -> likes.getText().toString().equals("21"));
		assertEquals("좋아요를 선택하였습니다.", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.video_detail_btn_like).performClick();
		AppHost.idleUntil("unliked", () -> likes.getText().toString().equals("20"));
		assertEquals("좋아요를 취소하였습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likesAreCountedPerUser() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		VideoDetailElverelActivity.startElverelDetail(main, "302");
		VideoDetailElverelActivity page = AppHost.follow(VideoDetailElverelActivity.class);
		// Clip 302 starts at 23 before tester1's like.
		VideoDetailActivityTest.waitText(page, R.id.video_detail_like_count, "23").getText();
		page.findViewById(R.id.video_detail_btn_like).performClick();
		VideoDetailActivityTest.waitText(page, R.id.video_detail_like_count, "24");

		// Logs out before signing in as another user, so the page reflects viewer2's own like
		// state.
		LoginInfo.getInstance().setLogout();
		AppHost.login(main, "viewer2", "view5678");
		VideoDetailElverelActivity.startElverelDetail(main, "302");
		page = AppHost.follow(VideoDetailElverelActivity.class);
		// viewer2 sees tester1's like in the count but has not liked it himself: his tap adds one
		VideoDetailActivityTest.waitText(page, R.id.video_detail_like_count, "24");
		page.findViewById(R.id.video_detail_btn_like).performClick();
		VideoDetailActivityTest.waitText(page, R.id.video_detail_like_count, "25");
	}

	@Test
	public void loggedOutLikeAndUnknownClip() {
		MainActivity main = AppHost.start();
		VideoDetailElverelActivity.startElverelDetail(main, "303");
		VideoDetailElverelActivity page = AppHost.follow(VideoDetailElverelActivity.class);
		// Waiting for the count makes sure the page has loaded before the like button is tried.
		VideoDetailActivityTest.waitText(page, R.id.video_detail_like_count, "26");
		page.findViewById(R.id.video_detail_btn_like).performClick();
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 하시겠습니까?", VideoDetailActivityTest.dialogText(R.id.popup_show_text));

		VideoDetailElverelActivity.startElverelDetail(main, "399");
		AppHost.follow(VideoDetailElverelActivity.class);
		// Polls until the latest alert carries the message for the unknown id 399.
		AppHost.idleUntil("the server's message", () -> "없는 영상입니다.".equals(VideoDetailActivityTest.dialogText(R.id.util_alert_message)));
	}

	/**
	 * Renders a row through the adapter and reads its title, without needing the ListView laid
	 * out.
	 */
	private static String rowTitle(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.video_list_title)).getText().toString();
	}
}
