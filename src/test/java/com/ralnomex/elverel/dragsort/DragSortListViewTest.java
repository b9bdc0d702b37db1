/*
 * Drives DragSortListView with synthetic touch gestures and checks the callbacks it reports. setUp
 * gives the list a five-row adapter whose rows each end in a handle view. It routes drop and
 * remove callbacks into one string log and lays the list out at a fixed size, so touch coordinates
 * fall on known rows. Each gesture test compares the log with the expected calls, and one test
 * checks the checked positions after a move and a removal.
 */
package com.ralnomex.elverel.dragsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The playlist list's drag to reorder, swipe to remove, and checked states kept in step. */
@RunWith(RobolectricTestRunner.class)
public class DragSortListViewTest {

	/**
	 * Both listeners share this log, so it keeps the order of the callbacks, as in "[drop 0,2]".
	 */
	private final List<String> mReports = new ArrayList<String>();
	private DragSortListView mList;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		mList = new DragSortListView(context, null);
		mList.setAdapter(new RowAdapter(context));
		mList.setDividerHeight(0);
		mList.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				mReports.add("drop " + from + "," + to);
			}
		});
		mList.setRemoveListener(new DragSortListView.RemoveListener() {
			@Override
			public void remove(int which) {
				mReports.add("remove " + which);
			}
		});
		// Five rows of 100 px in a 480 x 800 list; each row's drag handle is its right 80 px.
		mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		// Without a layout pass the list has no row views, so the touches would hit nothing.
		mList.layout(0, 0, 480, 800);
	}

	@Test
	public void rowDraggedByItsHandleIsDroppedWhereItIsLetGo() {
		mList.setDragEnabled(true);
		// x 440 is inside the handle (400 to 480). y 50 lies in row 0 (0 to 100) and y 250 in row
		// 2 (200 to 300), which gives drop 0,2.
		gesture(440, 50, 440, 250);
		assertEquals("[drop 0,2]", mReports.toString());
	}

	@Test
	public void rowSwipedSidewaysIsRemoved() {
		mList.setDragEnabled(true);
		// x 100 is left of the handle, and y stays within row 1 (150 to 155) while x moves 300 px,
		// so this is a sideways swipe on row 1.
		gesture(100, 150, 400, 155);
		assertEquals("[remove 1]", mReports.toString());
	}

	@Test
	public void nothingIsReportedWhileDragIsOff() {
		mList.setDragEnabled(false);
		gesture(440, 50, 440, 250);
		gesture(100, 150, 400, 155);
		assertTrue(mReports.isEmpty());
	}

	@Test
	public void checkedStatesFollowAMoveAndARemoval() {
		mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mList.setItemChecked(0, true);
		mList.setItemChecked(2, true);

		// Row 0 goes to 2 and rows 1 and 2 shift up one, so the checks at 0 and 2 land on 2 and 1.
		mList.moveCheckState(0, 2);
		assertChecked(false, true, true, false, false);

		// Row 2 moves down to 1 and keeps its check, and the removed row's check is gone.
		mList.removeCheckState(1);
		assertChecked(false, true, false, false, false);
	}

	private void assertChecked(boolean... expected) {
		for (int i = 0; i < expected.length; i++) {
			assertEquals("row " + i, expected[i], mList.isItemChecked(i));
		}
		// The position after the last expected row must be unchecked too.
		assertFalse(mList.isItemChecked(expected.length));
	}

	/** Down at the first point, two moves, up at the second point. */
	private void gesture(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, 0, x1, y1);
		touch(MotionEvent.ACTION_MOVE, 50, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_MOVE, 100, x2, y2);
		touch(MotionEvent.ACTION_UP, 150, x2, y2);
	}

	private void touch(int action, long time, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		mList.dispatchTouchEvent(event);
		event.recycle();
	}

	private static class RowAdapter extends BaseAdapter {
		private final Context mContext;

		RowAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return "row " + position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = new LinearLayout(mContext);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
			TextView title = new TextView(mContext);
			title.setText((String) getItem(position));
			row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			View handle = new View(mContext);
			handle.setId(R.id.drag_handle);
			// The title takes the weighted rest of the row, so this fixed 80 px makes the handle
			// the right 80 px of a 480 px row.
			row.addView(handle, new LinearLayout.LayoutParams(80, ViewGroup.LayoutParams.MATCH_PARENT));
			return row;
		}
	}
}
