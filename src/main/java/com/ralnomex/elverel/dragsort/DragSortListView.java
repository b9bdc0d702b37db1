package com.ralnomex.elverel.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralnomex.elverel.R;

/**
 * The playlist's list. While drag is enabled a row can be picked up, by touching its drag handle
 * (R.id.drag_handle) or by a long press anywhere on it, and dropped at another place; or swiped
 * sideways to be removed. Both only report to the listeners, which change the adapter
 * themselves: drop(from, to) gives the position the row ends up at once it has been taken out,
 * and remove(which) the position of the swiped row.
 *
 * While a row is carried, a picture of it follows the finger and the row itself is left blank.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_DRAGGING = 1;
	private static final int STATE_SWIPING = 2;

	private DropListener mDropListener = null;
	private RemoveListener mRemoveListener = null;
	private boolean mDragEnabled = true;

	private int mState = STATE_IDLE;
	/** The children saw the start of this gesture and must be told that it went elsewhere. */
	private boolean mChildrenTouched = false;

	private final int mTouchSlop;
	private final int mFlingVelocity;
	private VelocityTracker mVelocityTracker = null;

	private float mDownX = 0;
	private float mDownY = 0;
	private int mDownPosition = INVALID_POSITION;
	private int mFromPosition = INVALID_POSITION;

	private Bitmap mFloatBitmap = null;
	private int mRowLeft = 0;
	private int mFloatLeft = 0;
	private int mFloatTop = 0;
	private int mFloatTouchOffset = 0;
	private final Paint mFloatPaint = new Paint();

	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			if (mState == STATE_IDLE && mDownPosition != INVALID_POSITION) {
				pickUp(STATE_DRAGGING);
			}
		}
	};

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
		mFloatPaint.setAlpha(200);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	/**
	 * Turns dragging and swiping on or off; turning it off puts back a row being carried.
	 */
	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
		if (!enabled) {
			removeCallbacks(mLongPress);
			mDownPosition = INVALID_POSITION;
			if (mState != STATE_IDLE) {
				putDown();
			}
		}
	}

	/**
	 * Moves the list's checked state along with a row moved from one position to another, the
	 * rows between shifting by one. For example checks on 0 and 2, moved 0 to 2: checks on 1 and 2.
	 */
	public void moveCheckState(int from, int to) {
		SparseBooleanArray checked = getCheckedItemPositions();
		// Null when the list has no choice mode, so there is nothing to keep.
		if (checked == null) {
			return;
		}
		SparseBooleanArray old = checked.clone();
		clearChoices();
		for (int i = 0; i < old.size(); i++) {
			if (!old.valueAt(i)) {
				continue;
			}
			int position = old.keyAt(i);
			if (position == from) {
				position = to;
			} else if (from < to && position > from && position <= to) {
				position--;
			} else if (to < from && position >= to && position < from) {
				position++;
			}
			setItemChecked(position, true);
		}
	}

	/**
	 * Drops the checked state of a removed row and moves the ones below it up by one.
	 */
	public void removeCheckState(int position) {
		SparseBooleanArray checked = getCheckedItemPositions();
		if (checked == null) {
			return;
		}
		SparseBooleanArray old = checked.clone();
		clearChoices();
		for (int i = 0; i < old.size(); i++) {
			int key = old.keyAt(i);
			if (!old.valueAt(i) || key == position) {
				continue;
			}
			setItemChecked(key > position ? key - 1 : key, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mDragEnabled || getAdapter() == null) {
			return super.dispatchTouchEvent(ev);
		}

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(ev);

		if (mState == STATE_IDLE) {
			watch(ev);
		}

		if (mState == STATE_IDLE) {
			mChildrenTouched = true;
			boolean handled = super.dispatchTouchEvent(ev);
			if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				endGesture();
			}
			return handled;
		}

		if (mChildrenTouched) {
			// The rows and the list itself had the gesture so far: end it for them.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			mChildrenTouched = false;
		}
		carry(ev);
		return true;
	}

	/**
	 * Watches a gesture for the start of a drag (the drag handle at once, anywhere after a long
	 * press) or of a swipe (a move further sideways than up or down).
	 */
	private void watch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mChildrenTouched = false;
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
			if (mDownPosition == INVALID_POSITION) {
				break;
			}
			if (isOnDragHandle(mDownPosition, mDownX, mDownY)) {
				pickUp(STATE_DRAGGING);
			} else {
				postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownPosition == INVALID_POSITION) {
				break;
			}
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (dx > mTouchSlop && dx > dy) {
				removeCallbacks(mLongPress);
				pickUp(STATE_SWIPING);
			} else if (dy > mTouchSlop) {
				// The list scrolls: no drag in this gesture.
				removeCallbacks(mLongPress);
				mDownPosition = INVALID_POSITION;
			}
			break;
		}
	}

	/**
	 * Moves the carried row with the finger and reports where it was put down.
	 */
	private void carry(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (mState == STATE_DRAGGING) {
				int height = getHeight() - mFloatBitmap.getHeight();
				mFloatTop = Math.max(0, Math.min(height, (int) ev.getY() - mFloatTouchOffset));
				scrollNearEdges(ev.getY());
			} else {
				mFloatLeft = mRowLeft + (int) (ev.getX() - mDownX);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP: {
			int from = mFromPosition;
			if (mState == STATE_DRAGGING) {
				int to = getTargetPosition();
				putDown();
				endGesture();
				if (mDropListener != null) {
					mDropListener.drop(from, to);
				}
			} else {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocityX = mVelocityTracker.getXVelocity();
				float dx = ev.getX() - mDownX;
				// Far enough sideways, or flung sideways in the direction it was moved.
				boolean removed = Math.abs(dx) > getWidth() / 3
						|| (Math.abs(velocityX) > mFlingVelocity && velocityX * dx > 0);
				putDown();
				endGesture();
				if (removed && mRemoveListener != null) {
					mRemoveListener.remove(from);
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			putDown();
			endGesture();
			break;
		}
	}

	private void pickUp(int state) {
		View row = getChildAt(mDownPosition - getFirstVisiblePosition());
		if (row == null) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		mFloatBitmap = bitmap;
		mRowLeft = row.getLeft();
		mFloatLeft = mRowLeft;
		mFloatTop = row.getTop();
		mFloatTouchOffset = (int) mDownY - row.getTop();
		mFromPosition = mDownPosition;
		mState = state;
		invalidate();
	}

	private void putDown() {
		mState = STATE_IDLE;
		if (mFloatBitmap != null) {
			mFloatBitmap.recycle();
			mFloatBitmap = null;
		}
		invalidate();
	}

	private void endGesture() {
		removeCallbacks(mLongPress);
		mDownPosition = INVALID_POSITION;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * The row under the middle of the carried row, or the first or last row shown when it is
	 * above or below them all.
	 */
	private int getTargetPosition() {
		int y = mFloatTop + mFloatBitmap.getHeight() / 2;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			if (y < getChildAt(i).getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return Math.max(getFirstVisiblePosition(), getFirstVisiblePosition() + count - 1);
	}

	/**
	 * Within the top or bottom sixth of the list, a carried row scrolls the list, faster the
	 * closer it is to the edge.
	 */
	private void scrollNearEdges(float y) {
		int edge = getHeight() / 6;
		if (y < edge) {
			scrollListBy(-(int) ((edge - y) / 4) - 1);
		} else if (y > getHeight() - edge) {
			scrollListBy((int) ((y - (getHeight() - edge)) / 4) + 1);
		}
	}

	private boolean isOnDragHandle(int position, float x, float y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return false;
		}
		View handle = row.findViewById(R.id.drag_handle);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return false;
		}
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		if (handle != row && row instanceof ViewGroup) {
			((ViewGroup) row).offsetDescendantRectToMyCoords(handle, rect);
		}
		rect.offset(row.getLeft(), row.getTop());
		return rect.contains((int) x, (int) y);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The carried row's place is left blank while its picture is drawn over the list.
		if (mState != STATE_IDLE && indexOfChild(child) + getFirstVisiblePosition() == mFromPosition) {
			return false;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatBitmap != null) {
			canvas.drawBitmap(mFloatBitmap, mFloatLeft, mFloatTop, mFloatPaint);
		}
	}
}
