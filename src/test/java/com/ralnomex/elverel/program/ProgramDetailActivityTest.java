/*
 * Checks the program page end to end in Robolectric: opening it from the Program tab or directly
 * by id, switching its clip, replay, info and photo tabs, tapping rows into the video page,
 * opening a photo full screen and double-tapping it to zoom, dragging the page, paging the photo
 * grid, and routing multi-finger touches. Each test sets the shared page field first, because
 * bodyAfter polls that activity's list layout. Rows are built straight from list adapters, and raw
 * MotionEvents are dispatched by touch and fingers. Started screens are read from AppHost's queue
 * through started.
 */
package com.ralnomex.elverel.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.PhotoViewerActivity;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.list.PhotoPinterestGridView;
import com.ralnomex.elverel.list.ProgramListView;
import com.ralnomex.elverel.list.VideoElverelListView;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.video.VideoDetailActivity;
import com.ralnomex.elverel.video.VideoFragment;
import com.ralnomex.elverel.video.VideoFragmentTest;
import com.ralnomex.elverel.view.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program page: info, clips, replays and photos from the server, photos full screen. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailActivityTest {
	/**
	 * The page under test, set by fromProgramTab or open before bodyAfter is called.
	 */
	private ProgramDetailActivity page;

	@Test
	public void showsTheProgramItsVideosAndPhotos() {
		// Position 0 of the on-air list is the program whose title is checked below.
		fromProgramTab(AppHost.start(), 0);

		// the clip tab opens first
		ListView clips = (ListView) bodyAfter(null);
		assertEquals("Star Stage", text(page, R.id.program_detail_txt_title));
		// Counts adapter entries without the list's footer views, so the "more" footer is not
		// counted.
		assertEquals(6, rows(clips));
		assertEquals("Clip 1 - Mina Seo", text(row(clips, 0), R.id.program_list_title));

		page.findViewById(R.id.program_detail_btn_1).performClick();
		// Passing the clip list makes bodyAfter wait until the layout's first child is a different
		// view, which is the replay list.
		ListView replays = (ListView) bodyAfter(clips);
		assertEquals(1, rows(replays));
		assertEquals("Star Stage Episode 3", text(row(replays, 0), R.id.program_list_head_copy));
		// The row comes from the adapter, not the screen, so the click needs no layout or
		// scrolling.
		row(replays, 0).findViewById(R.id.program_list_ly).performClick();
		// started skips other launches queued before this one.
		assertEquals("V2025", started(VideoDetailActivity.class).getStringExtra(VideoDetailActivity.EXTRA_VIDEO_ID));

		page.findViewById(R.id.program_detail_btn_4).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.program_info_layout).getVisibility());
		assertEquals("Artists perform their new songs live in front of a studio audience.", text(page, R.id.program_detail_info_content));

		page.findViewById(R.id.program_detail_btn_3).performClick();
		// With null, bodyAfter accepts whatever view first appears in the list layout.
		PhotoPinterestGridView photos = (PhotoPinterestGridView) bodyAfter(null);
		assertEquals("22", text(page, R.id.program_detail_image_list_count));
		// the second photo heads the second column
		((ViewGroup) ((ViewGroup) photos.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
		PhotoViewerActivity viewer = AppHost.follow(PhotoViewerActivity.class);
		// the viewer pages through the photos loaded so far
		assertEquals("< 2/20 >", text(viewer, R.id.program_detail_txt_title));

		// a double tap zooms in
		AppHost.idleUntil("photo", () -> current(viewer) != null && current(viewer).getDrawable() != null);
		TouchImageView photo = current(viewer);
		long t = SystemClock.uptimeMillis();
		// Two taps at the same point: each is held 50 ms, and the second goes down 100 ms after
		// the first is lifted.
		touch(photo, t, MotionEvent.ACTION_DOWN, 100);
		touch(photo, t + 50, MotionEvent.ACTION_UP, 100);
		touch(photo, t + 150, MotionEvent.ACTION_DOWN, 100);
		touch(photo, t + 200, MotionEvent.ACTION_UP, 100);
		// The message carries the actual scale, so a failure shows how far the zoom got.
		assertTrue("zoomed: " + photo.getScale(), photo.getScale() > 2f);
	}

	@Test
	public void pageDragsAndPhotosPageToTheEnd() {
		page = open("P101");
		// Waits for the clip list so the layout exists before positions are read.
		bodyAfter(null);
		// a drag that starts on a tab above the clip list scrolls the page
		View scroll = page.findViewById(R.id.program_detail_scrollview);
		int[] at = new int[2];
		int[] tab = new int[2];
		scroll.getLocationInWindow(at);
		page.findViewById(R.id.program_detail_btn_1).getLocationInWindow(tab);
		// Converts the tab's window position into the scroll view's own coordinates, 10 px inside
		// the tab; for example, scroll at 200 and tab at 500 give y = 310.
		int y = tab[1] - at[1] + 10;
		long t = SystemClock.uptimeMillis();
		touch(scroll, t, MotionEvent.ACTION_DOWN, y);
		// The finger moves up 20 px and then 80 px in all; moving up pushes content up, so
		// getScrollY must rise above 0.
		touch(scroll, t + 20, MotionEvent.ACTION_MOVE, y - 20);
		touch(scroll, t + 40, MotionEvent.ACTION_MOVE, y - 80);
		touch(scroll, t + 60, MotionEvent.ACTION_UP, y - 80);
		assertTrue("scrolled: " + scroll.getScrollY(), scroll.getScrollY() > 0);

		page.findViewById(R.id.program_detail_btn_3).performClick();
		final PhotoPinterestGridView photos = (PhotoPinterestGridView) bodyAfter(null);
		// The first page shows 20 photos split across the two columns, and the footer reads
		// loaded/total.
		assertEquals(20, photoCount(photos));
		View more = photos.findViewById(R.id.item_list_footer_btn);
		assertEquals("더보기 (20/22)", text(more, R.id.item_list_footer_txt));
		more.performClick();
		// The footer click loads the rest; the test waits until both columns hold all 22.
		AppHost.idleUntil("second page", () -> photoCount(photos) == 22);
		assertEquals(View.GONE, more.getVisibility());
	}

	/** Touches as the window hands them on: the row under a tap on the clip list opens. */
	@Test
	public void listRowsTakeTapsAndALiftedFirstFingerIsPassedOver() {
		page = open("P101");
		ListView clips = (ListView) bodyAfter(null);
		View scroll = page.findViewById(R.id.program_detail_scrollview);
		// Touches sent to the decor view pass through the whole window hierarchy, as real input
		// does.
		View window = page.getWindow().getDecorView();
		int[] at = new int[2];
		page.findViewById(R.id.program_detail_btn_1).getLocationInWindow(at);
		// two fingers on a tab, the first lifted before the second moves
		long t = SystemClock.uptimeMillis();
		// The first finger goes down alone with id 1.
		fingers(window, t, MotionEvent.ACTION_DOWN, at[1] + 10);
		// Pointer index 1 in the action bits says the second finger, id 2, is the one going down.
		fingers(window, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at[1] + 10, at[1] + 10);
		// With no index bits the pointer index is 0, so finger id 1 lifts while both pointers are
		// still listed.
		fingers(window, t, MotionEvent.ACTION_POINTER_UP, at[1] + 10, at[1] + 10);
		// One height makes fingers give the remaining pointer id 2, so the move belongs to the
		// second finger only.
		fingers(window, t, MotionEvent.ACTION_MOVE, at[1] + 60);
		fingers(window, t, MotionEvent.ACTION_UP, at[1] + 60);

		// the list in sight below the tabs, then a tap on its second row
		int[] top = new int[2];
		scroll.getLocationInWindow(top);
		clips.getLocationInWindow(at);
		// Scrolls by the gap between the list's top and the scroll view's top, bringing the list's
		// rows into view.
		scroll.scrollBy(0, at[1] - top[1]);
		// Runs the pending layout passes so the list's child views exist at their new positions.
		shadowOf(Looper.getMainLooper()).idle();
		// Checks that child 1 is the row the tap is meant to hit.
		assertEquals("Preview 3 - Mina Seo", text(clips.getChildAt(1), R.id.program_list_title));
		clips.getChildAt(1).getLocationInWindow(at);
		t = SystemClock.uptimeMillis();
		// Taps 5 px below the top of that row; the decor view's coordinates match window
		// coordinates.
		touch(window, t, MotionEvent.ACTION_DOWN, at[1] + 5);
		touch(window, t + 50, MotionEvent.ACTION_UP, at[1] + 5);
		shadowOf(Looper.getMainLooper()).idle();
		// The row's video id proves which row took the tap.
		assertEquals("V2031", started(VideoDetailActivity.class).getStringExtra(VideoDetailActivity.EXTRA_VIDEO_ID));
	}

	/** Only program 74 has the button to the Video tab's multicam list. */
	@Test
	public void program74OpensTheMulticamList() {
		MainActivity main = AppHost.start();
		// Position 4 of the on-air list is program 74, as the next line checks.
		fromProgramTab(main, 4);
		assertEquals("74", page.getIntent().getStringExtra("program_id"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.program_detail_btn_go_elverel).getVisibility());

		page.findViewById(R.id.program_detail_btn_go_elverel).performClick();
		// The button closes the program page, and the main activity switches its content frame to
		// the Video tab.
		assertTrue(page.isFinishing());
		AppHost.idleUntil("the video tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VideoFragment);
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		// Hands waitForList the tab's list layout, the multicam list type and 9.
		VideoFragmentTest.waitForList((LinearLayout) tab.findViewById(R.id.video_list_layout), VideoElverelListView.class, 9);
	}

	@Test
	public void unknownProgramShowsTheEmptyList() {
		page = open("P999");
		// An unknown id still loads; the page waits until the empty-list view is shown.
		AppHost.idleUntil("empty list", () -> page.findViewById(R.id.no_list_layout).getVisibility() == View.VISIBLE);
		// The title stays empty and the list area is hidden.
		assertEquals("", text(page, R.id.program_detail_txt_title));
		assertEquals(View.GONE, page.findViewById(R.id.program_detail_list_layout).getVisibility());
	}

	/** Opens the page of the on-air program at the position from the Program tab, as the user does. */
	private void fromProgramTab(MainActivity main, int position) {
		main.findViewById(R.id.main_footer_menu_btn_program).performClick();
		// The Program tab fills its layout asynchronously, so the test polls for the first child.
		AppHost.idleUntil("program list", () -> ((ViewGroup) main.findViewById(R.id.program_list_layout)).getChildCount() > 0);
		ProgramListView programs = (ProgramListView) ((ViewGroup) main.findViewById(R.id.program_list_layout)).getChildAt(0);
		// Builds the row with getView and clicks its clickable area, without depending on scroll
		// position.
		programs.getAdapter().getView(position, null, programs).findViewById(R.id.program_list_ly).performClick();
		// follow picks up the ProgramDetailActivity started by the click.
		page = AppHost.follow(ProgramDetailActivity.class);
	}

	/** Opens the page as the app's links and rows do. */
	private static ProgramDetailActivity open(String programId) {
		MainActivity main = AppHost.start();
		ProgramDetailActivity.startProgramDetailAvtivity(main, programId);
		return AppHost.follow(ProgramDetailActivity.class);
	}

	/** The app's next start of the given screen (other starts, such as ads, are passed over). */
	static Intent started(Class<?> type) {
		// Every intent read here is taken from AppHost's queue, so any launch that does not match
		// is dropped and a later call cannot see it.
		Intent i = AppHost.nextStarted();
		while (i != null && !i.getComponent().getClassName().equals(type.getName())) {
			i = AppHost.nextStarted();
		}
		// Fails with the screen's simple name when the queue runs out without a match.
		assertNotNull(type.getSimpleName() + " started", i);
		return i;
	}

	/**
	 * Sums the children of the grid's two columns, so it counts only photos that have been added
	 * to the grid.
	 */
	private static int photoCount(PhotoPinterestGridView photos) {
		ViewGroup columns = (ViewGroup) photos.getChildAt(0);
		return ((ViewGroup) columns.getChildAt(0)).getChildCount() + ((ViewGroup) columns.getChildAt(1)).getChildCount();
	}

	private static void touch(View v, long time, int action, int y) {
		// A single pointer at x 100 with no meta state; the same time is used for down time and
		// event time.
		MotionEvent e = MotionEvent.obtain(time, time, action, 100, y, 0);
		v.dispatchTouchEvent(e);
		// The event goes back to the pool after dispatch, because MotionEvent.obtain hands out
		// pooled objects.
		e.recycle();
	}

	/** An event of the fingers with ids 1 (and 2) at these heights: the first ones of a gesture lift. */
	private static void fingers(View v, long time, int action, int... y) {
		boolean firstLifted = (action & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN && y.length == 1;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[y.length];
		MotionEvent.PointerCoords[] where = new MotionEvent.PointerCoords[y.length];
		for (int i = 0; i < y.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = firstLifted ? 2 : i + 1;
			where[i] = new MotionEvent.PointerCoords();
			where[i].x = 100;
			where[i].y = y[i];
		}
		// Uses one pointer per height, precision 1 on both axes, and zero for device, edge flags,
		// source and flags.
		MotionEvent e = MotionEvent.obtain(time, time, action, y.length, ids, where, 0, 0, 1, 1, 0, 0, 0, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The photo of the pager's current page (the page at the pager's scroll position). */
	private static TouchImageView current(PhotoViewerActivity viewer) {
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) {
				return (TouchImageView) child.findViewById(R.id.photo_viewer_view);
			}
		}
		return null;
	}

	private View bodyAfter(final View previous) {
		// The one-element array carries the match out of the lambda, which can only read
		// effectively final locals.
		final View[] found = new View[1];
		AppHost.idleUntil("program page list", () -> {
			ViewGroup layout = (ViewGroup) page.findViewById(R.id.program_detail_list_layout);
			// Reads only child 0 of program_detail_list_layout; an empty layout gives null and the
			// poll keeps going.
			found[0] = layout.getChildCount() == 0 ? null : layout.getChildAt(0);
			return found[0] != null && found[0] != previous;
		});
		return found[0];
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row that is not attached to the
		// list.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
