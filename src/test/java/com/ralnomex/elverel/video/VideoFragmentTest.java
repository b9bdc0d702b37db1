/*
 * Checks the Video tab's lists. The clips list loads 20 rows a page with a footer that fetches
 * more, and a row tap starts the clip's detail page with its id. The category button reloads in
 * popular order, and the fifth button shows the multicam list whose rows open the multicam page.
 * waitForList is also used by the detail page tests to find a list of a given type once it holds
 * an exact row count.
 */
package com.ralnomex.elverel.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.list.VideoElverelListView;
import com.ralnomex.elverel.list.VideoListView;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Video tab: its lists come from the server's data in pages, and a row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

	@Test
	public void tabsListPagesAndRowsOpenTheirPages() {
		MainActivity main = AppHost.start();
		main.findViewById(R.id.main_footer_menu_btn_video).performClick();
		AppHost.idleUntil("the video tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VideoFragment);
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		LinearLayout layout = (LinearLayout) tab.findViewById(R.id.video_list_layout);

		// clips, latest first, 20 a page
		ListView clips = waitForList(layout, VideoListView.class, 20);
		// The footer reads shown/total: 20 of the 22 clips are on the first page.
		assertEquals("더보기 (20/22)", ((TextView) clips.findViewById(R.id.item_list_footer_txt)).getText().toString());
		clips.findViewById(R.id.item_list_footer_btn).performClick();
		waitForList(layout, VideoListView.class, 22);
		// With all 22 rows loaded, the more button is hidden.
		assertEquals(View.GONE, clips.findViewById(R.id.item_list_footer_btn).getVisibility()); // the last page
		View row = clips.getAdapter().getView(0, null, clips);
		assertEquals("Clip 14 - The Lanterns", ((TextView) row.findViewById(R.id.video_list_title)).getText().toString());
		row.findViewById(R.id.video_list_layout).performClick();
		// Takes the next started intent rather than following an activity, so only its target
		// class and video id are checked.
		Intent detail = AppHost.nextStarted();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("V2014", detail.getStringExtra(VideoDetailActivity.EXTRA_VIDEO_ID));

		// popular order: most viewed first, from page 1 again
		tab.findViewById(R.id.video_btn_category).performClick();
		// Waits until the old clips list is no longer the first child, so the rows counted next
		// belong to the popular list.
		AppHost.idleUntil("popular order", () -> layout.getChildAt(0) != clips);
		ListView popular = waitForList(layout, VideoListView.class, 20);
		assertEquals("Clip 13 - Mina Seo", ((TextView) popular.getAdapter().getView(0, null, popular).findViewById(R.id.video_list_title))
				.getText().toString());

		// the multicam tab
		tab.findViewById(R.id.video_btn_5).performClick();
		ListView multicam = waitForList(layout, VideoElverelListView.class, 9);
		row = multicam.getAdapter().getView(0, null, multicam);
		assertEquals("Summer Rain", ((TextView) row.findViewById(R.id.video_list_title)).getText().toString());
		row.findViewById(R.id.video_list_layout).performClick();
		Intent elverel = AppHost.nextStarted();
		assertEquals(VideoDetailElverelActivity.class.getName(), elverel.getComponent().getClassName());
		assertEquals("301", elverel.getStringExtra(VideoDetailElverelActivity.EXTRA_ELVEREL_ID));
	}

	/**
	 * Polls until the first child of the given type that has an adapter holds exactly the given
	 * number of rows, not counting footer views, and returns that list.
	 */
	public static ListView waitForList(final LinearLayout layout, final Class<? extends ListView> type, final int rows) {
		final ListView[] found = new ListView[1];
		// found keeps the last list seen, because the lambda can only write through a captured
		// array.
		AppHost.idleUntil(rows + " rows in a " + type.getSimpleName(), () -> {
			for (int i = 0; i < layout.getChildCount(); i++) {
				View v = layout.getChildAt(i);
				// Only the first matching child is checked; a later child of the same type is
				// never looked at.
				if (type.isInstance(v) && ((ListView) v).getAdapter() != null) {
					found[0] = (ListView) v;
					return found[0].getAdapter().getCount() - found[0].getFooterViewsCount() == rows;
				}
			}
			return false;
		});
		return found[0];
	}
}
