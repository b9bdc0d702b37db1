/*
 * Checks the Favourites screen from the left menu: a logged-in user likes a multicam video, finds
 * it listed, and plays it through the player gate; without a login a prompt appears, and a user
 * with no likes sees the empty view. Both tests log in through AppHost and wait on server results
 * with idleUntil.
 */
package com.ralnomex.elverel.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites (left menu, login gate): the multicam videos the user liked, from the server. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

	@Test
	public void listsWhatTheUserLiked() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		// Opens multicam video 303 directly so it can be liked before the list is read.
		VideoDetailElverelActivity.startElverelDetail(main, "303");
		VideoDetailElverelActivity page = AppHost.follow(VideoDetailElverelActivity.class);
		final TextView likes = (TextView) page.findViewById(R.id.video_detail_like_count);
		// The like count starts at 26 on the stub server; the test waits for the page to load
		// before tapping like.
		AppHost.idleUntil("the page", () -> likes.getText().toString().equals("26"));
		page.findViewById(R.id.video_detail_btn_like).performClick();
		// The count rising to 27 shows the like reached the server before Favourites is opened.
		AppHost.idleUntil("liked", () -> likes.getText().toString().equals("27"));

		main.findViewById(R.id.menu_list_btn_like).performClick();
		FavoriteActivity favorites = AppHost.follow(FavoriteActivity.class);
		final LinearLayout layout = (LinearLayout) favorites.findViewById(R.id.favorite_list_layout);
		// Waits until the list view has been added to the layout.
		AppHost.idleUntil("the list", () -> layout.getChildCount() == 1);
		ListView list = (ListView) layout.getChildAt(0);
		// Subtracts footer views, so one liked video means one row.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("[엠넷멀티캠] Lantern Light", ((TextView) row.findViewById(R.id.favorite_list_text1)).getText().toString());

		// a row plays through the player gate
		list.performItemClick(row, 0, 0);
		AppHost.idleUntil("the player gate", () -> ShadowToast.showedToast("1개 영상을 플레이리스트에 추가하였습니다."));
	}

	@Test
	public void loginGateAndEmptyList() {
		MainActivity main = AppHost.start();
		// Without a login the menu item shows a dialog instead of opening the screen.
		main.findViewById(R.id.menu_list_btn_like).performClick();
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 하시겠습니까?",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_show_text)).getText().toString());

		// This user has liked nothing, so the list layout stays empty and the empty view is shown.
		AppHost.login(main, "viewer2", "view5678");
		main.findViewById(R.id.menu_list_btn_like).performClick();
		FavoriteActivity favorites = AppHost.follow(FavoriteActivity.class);
		final View empty = favorites.findViewById(R.id.no_list_layout);
		AppHost.idleUntil("the empty list", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, ((LinearLayout) favorites.findViewById(R.id.favorite_list_layout)).getChildCount());
	}
}
