/*
 * Tests editing on the playlist screen through real gestures, and checks the playlist provider as
 * well as what the list shows. Videos reach the playlist by being played inline, and the screen is
 * opened from the main menu. Rows are reordered by dragging the handle, removed by a swipe, a
 * checked delete or a row's own remove button, and checked again after a removal. Helpers read
 * movie ids from the adapter, query the provider directly, and turn row positions into touch
 * coordinates local to the DragSortListView. They then replay a down, two moves and an up on it.
 * Each tap and gesture idles the main looper, so the screen has handled it before the next
 * assertion.
 */
package com.ralnomex.elverel.playlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.dragsort.DragSortListView;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.player.Device;
import com.ralnomex.elverel.player.UserPlays;
import com.ralnomex.elverel.provider.PlaylistProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

	@Before
	public void setUp() {
		// Runs before each test, so fake media state never carries over from one test to the next.
		Device.reset();
	}

	@Test
	public void editedPlaylistIsKeptAcrossARestart() {
		MainActivity main = AppHost.start();
		for (String id : new String[] { "V2001", "V2002", "V2003", "V2004" }) {
			// Each inline play adds its video to the playlist in play order.
			UserPlays.inline(main, id).finish();
		}
		PlayListActivity list = open(main);
		assertEquals("[V2001, V2002, V2003, V2004]", rows(list).toString());

		// The setting button is tapped before the drag, swipe and check steps and again after
		// them. Only after the second tap is the order read back.
		tap(list, R.id.playlist_setting);
		// Dropping row 0 onto row 2 moves V2001 to index 2, giving [V2002, V2003, V2001, V2004].
		drag(list, 0, 2);
		assertEquals("[V2002, V2003, V2001, V2004]", rows(list).toString());
		// Index 1 now holds V2003, so the swipe removes it.
		swipe(list, 1);
		assertEquals("[V2002, V2001, V2004]", rows(list).toString());
		// After the swipe, index 2 holds V2004. It is checked, then deleted once the alert is
		// confirmed.
		tap(row(list, 2), R.id.list_item_checkbox);
		tap(list, R.id.playlist_btn_delete);
		UserPlays.confirmAlert();
		assertEquals("2", ((android.widget.TextView) list.findViewById(R.id.playlist_list_count)).getText().toString());
		tap(list, R.id.playlist_setting);
		assertEquals("[V2002, V2001]", rows(list).toString());
		// stored() reads the provider itself, so this proves the edits were written and not only
		// shown.
		assertEquals("[V2002, V2001]", stored().toString());

		list.finish();
		main.finish();
		// A fresh main activity and playlist screen must read the edited order back from storage.
		PlayListActivity again = open(AppHost.start());
		assertEquals("[V2002, V2001]", rows(again).toString());
		assertEquals("2", ((android.widget.TextView) again.findViewById(R.id.playlist_list_count)).getText().toString());
	}

	/** A row removed with its delete button leaves no check behind: checking every row left checks all. */
	@Test
	public void rowsLeftAfterARemovalCanAllBeChecked() {
		MainActivity main = AppHost.start();
		for (String id : new String[] { "V2001", "V2002", "V2003" }) {
			UserPlays.inline(main, id).finish();
		}
		PlayListActivity list = open(main);
		tap(row(list, 0), R.id.click_remove);
		UserPlays.confirmAlert();
		// Work queued by the confirm runs before the provider is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[V2002, V2003]", stored().toString());

		tap(list, R.id.playlist_setting);
		tap(row(list, 0), R.id.list_item_checkbox);
		tap(row(list, 1), R.id.list_item_checkbox);
		ImageView allCheck = (ImageView) list.findViewById(R.id.playlist_btn_allselect);
		// Robolectric records which resource a drawable was created from, so the all-select state
		// is checked by resource id.
		assertEquals(R.drawable.mnettv_btn_chk, shadowOf(allCheck.getDrawable()).getCreatedFromResId());
	}

	private static PlayListActivity open(MainActivity main) {
		main.findViewById(R.id.menu_list_btn_playlist).performClick();
		return AppHost.follow(PlayListActivity.class);
	}

	/**
	 * Ids come from the adapter, so this is the displayed order, which may differ from stored()
	 * until the edits are saved.
	 */
	private static List<String> rows(PlayListActivity list) {
		ListView view = (ListView) list.findViewById(R.id.playlist_listview);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			ids.add(((MovieDataObject) view.getAdapter().getItem(i)).getMovieId());
		}
		return ids;
	}

	/** The movie ids the playlist provider holds, in its order. */
	private static List<String> stored() {
		List<String> ids = new ArrayList<String>();
		// With a null projection, selection and sort order, the query asks the provider for every
		// row in its default order.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PlaylistProvider.CONTENT_URI, null, null, null, null);
		while (c.moveToNext()) {
			ids.add(c.getString(c.getColumnIndex(PlaylistProvider.MOVIE_ID)));
		}
		c.close();
		return ids;
	}

	private static View row(PlayListActivity list, int position) {
		ListView view = (ListView) list.findViewById(R.id.playlist_listview);
		// getChildAt counts from the first visible row, so the adapter position is shifted. A row
		// scrolled off screen gives null.
		return view.getChildAt(position - view.getFirstVisiblePosition());
	}

	private static void tap(PlayListActivity list, int id) {
		tap(list.getWindow().getDecorView(), id);
	}

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
		// Idling after the click lets any dialog or list update it queued appear before the caller
		// looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the row up by its drag handle and lets it go over the row at position to. */
	private static void drag(PlayListActivity list, int from, int to) {
		View handle = row(list, from).findViewById(R.id.drag_handle);
		// The drag keeps the handle's x and moves only down or up to the centre of the target row,
		// both measured in list coordinates.
		int[] at = centre(list, handle);
		int[] target = centre(list, row(list, to));
		gesture(list, at[0], at[1], at[0], target[1]);
	}

	/** Swipes the row sideways across most of the list. */
	private static void swipe(PlayListActivity list, int position) {
		int[] at = centre(list, row(list, position));
		ListView view = (ListView) list.findViewById(R.id.playlist_listview);
		// The swipe runs from 10 px inside the left edge to 10 px inside the right edge, at the
		// row's centre height. On a 480 px wide list that is x 10 to x 470.
		gesture(list, 10, at[1], view.getWidth() - 10, at[1]);
	}

	private static int[] centre(PlayListActivity list, View v) {
		int[] listAt = new int[2];
		int[] viewAt = new int[2];
		list.findViewById(R.id.playlist_listview).getLocationInWindow(listAt);
		v.getLocationInWindow(viewAt);
		// Subtracting the list's window position gives coordinates local to the list, which is
		// what its dispatchTouchEvent takes. Example: list at y 100, view at y 220 with height 80,
		// giving y 160.
		return new int[] { viewAt[0] - listAt[0] + v.getWidth() / 2, viewAt[1] - listAt[1] + v.getHeight() / 2 };
	}

	private static void gesture(PlayListActivity list, float x1, float y1, float x2, float y2) {
		DragSortListView view = (DragSortListView) list.findViewById(R.id.playlist_listview);
		// All four events share one down time and are spaced 50 ms apart. The middle move makes
		// the list see the movement in two steps.
		long t = SystemClock.uptimeMillis();
		touch(view, t, 0, MotionEvent.ACTION_DOWN, x1, y1);
		touch(view, t, 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(view, t, 100, MotionEvent.ACTION_MOVE, x2, y2);
		touch(view, t, 150, MotionEvent.ACTION_UP, x2, y2);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(DragSortListView view, long down, long after, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, down + after, action, x, y, 0);
		view.dispatchTouchEvent(e);
		// The event is recycled once dispatched, since it came from MotionEvent.obtain.
		e.recycle();
	}
}
