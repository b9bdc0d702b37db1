/*
 * Logs in, opens the Video tab, and waits until its layout holds a single list with an adapter. It
 * then works the overflow sheet of the first clip. Like is pressed twice, and each time the count
 * label, a toast and, after the first press, the text colour are awaited. Share, info and play
 * then check the screen started, its extras, or the toast the play path shows. open builds row 0
 * through the adapter and returns the latest dialog, so each call yields the sheet that its own
 * click showed.
 */
package com.ralnomex.elverel.popup;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.video.VideoDetailActivity;
import com.ralnomex.elverel.video.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "more" sheet of the Video tab's rows: like, share, info and play. */
@RunWith(RobolectricTestRunner.class)
public class PopupActionOverflowTest {

	@Test
	public void likeShareInfoAndPlayRows() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		main.findViewById(R.id.main_footer_menu_btn_video).performClick();
		// The tab's view is only read once content_frame holds a VideoFragment.
		AppHost.idleUntil("the video tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VideoFragment);
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		LinearLayout layout = (LinearLayout) tab.findViewById(R.id.video_list_layout);
		// The clip list is put into video_list_layout some time after the tab appears. Waiting for
		// exactly one child with an adapter keeps the test from reading a half-built tab.
		AppHost.idleUntil("the clips", () -> layout.getChildCount() == 1 && ((ListView) layout.getChildAt(0)).getAdapter() != null);
		ListView clips = (ListView) layout.getChildAt(0);

		// like and unlike: the count follows the server
		Dialog sheet = open(clips);
		TextView like = (TextView) sheet.findViewById(R.id.action_overflow_like_text);
		AppHost.idleUntil("the count", () -> like.getText().toString().equals("좋아요 하기(0)"));
		sheet.findViewById(R.id.action_overflow_btn1).performClick();
		AppHost.idleUntil("liked", () -> like.getText().toString().equals("좋아요 하기(1)") && ShadowToast.showedToast("좋아요를 선택하였습니다."));
		// The like colour is awaited after the count, as its own condition.
		AppHost.idleUntil("the user's like", () -> like.getCurrentTextColor() == 0xffeb0b6c);
		sheet.findViewById(R.id.action_overflow_btn1).performClick();
		AppHost.idleUntil("unliked", () -> like.getText().toString().equals("좋아요 하기(0)") && ShadowToast.showedToast("좋아요를 취소하였습니다."));

		// share: the server's link to the share chooser
		sheet.findViewById(R.id.action_overflow_btn0).performClick();
		// The chooser's intent carries the link and message taken from the server's data for
		// V2014.
		Intent share = AppHost.follow(PopupShareActivity.class).getIntent();
		assertEquals("http://m.tv.service.example/share/2610/V2014", share.getStringExtra("shareUrl"));
		assertEquals("Clip 14 - The Lanterns | Night Talk", share.getStringExtra("message"));
		assertEquals(0, share.getIntExtra("contentType", -1));

		// info: the video page
		open(clips).findViewById(R.id.action_overflow_btn3).performClick();
		assertEquals("V2014", AppHost.follow(VideoDetailActivity.class).getIntent().getStringExtra(VideoDetailActivity.EXTRA_VIDEO_ID));

		// play: the player gate
		ShadowToast.reset();
		open(clips).findViewById(R.id.action_overflow_btn2).performClick();
		AppHost.idleUntil("the player gate", () -> ShadowToast.showedToast("1개 영상을 플레이리스트에 추가하였습니다."));
	}

	private static Dialog open(ListView list) {
		// getView with a null convertView builds row 0 anew from the adapter instead of reading an
		// on-screen child.
		list.getAdapter().getView(0, null, list).findViewById(R.id.video_list_btn_more).performClick();
		return ShadowDialog.getLatestDialog();
	}
}
