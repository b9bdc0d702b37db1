/*
 * A ScrollView with a header above a body holding a ListView, which decides for each touch gesture
 * whether the scroll view or the list handles it. setHeaderView and setBodyView must supply the
 * two views first, because the touch code reads the header's height and the list's position.
 * onInterceptTouchEvent records where a gesture starts and whether it began over the list. On each
 * move it compares the scroll position with the header height and the list's first row.
 * onTouchEvent scrolls the view itself and forwards the same event to the list, shifted into the
 * list's coordinates.
 */
package com.ralnomex.elverel.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ralnomex.elverel.util.Util;

public class AdvancedScrollView extends ScrollView {

	private final static String TAG = "AdvancedScrollView";
	
    private static final int INVALID_POINTER = -1;

	private int mActivePointerId = INVALID_POINTER;
	
	/**
	 * Paging touch slop in pixels, taken from the device configuration; a move farther than this
	 * on either axis counts as a drag.
	 */
	private int mSlop;
	private float mLastMotionX = 0;
	private float mLastMotionY = 0;
	
	private View	mHeaderView;
	private ListView mListView;
	
	/**
	 * True from an ACTION_DOWN that landed on the list's visible area until the next ACTION_UP; a
	 * cancel leaves it unchanged.
	 */
	private boolean mIsTouchBody = false;
	private final Rect mListFrame = new Rect();
    /**
     * Scratch objects shared by every instance and refilled on each hit test.
     */
    private static final Point sHitPoint = new Point();
    private static final Rect  sHitFrame = new Rect();
    
	public AdvancedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
	}
	
	public void setHeaderView(View header) {
		mHeaderView = header;
	}
	
	/**
	 * Remembers the first ListView inside the body and sets the body height.
	 */
	public void setBodyView(ViewGroup body, int abBarHeight) {
		// Only direct children are searched; if none is a ListView, mListView keeps its previous
		// value.
		for(int idx = 0; idx < body.getChildCount(); idx++) {
			View view = body.getChildAt(idx);
			if (view instanceof ListView) {
				mListView = (ListView)view;
				break;
			}
		}
		ViewGroup.LayoutParams params = body.getLayoutParams();
		params.height = abBarHeight;
		body.setLayoutParams(params);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			final int pointerIndex = MotionEventCompat.getActionIndex(ev);
			final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
			mActivePointerId = pointerId;
        		
			mLastMotionX = MotionEventCompat.getX(ev, pointerIndex);
			mLastMotionY = MotionEventCompat.getY(ev, pointerIndex);
			
			mIsTouchBody = isEventOverChild(ev, mListView);
			
			// The ScrollView sees the down event too, so its own drag tracking has a start point.
			// Returning true when the touch is over the list makes this view take the gesture, and
			// the framework then sends the rest of it to onTouchEvent.
			super.onTouchEvent(ev);
			
			return mIsTouchBody;
		}
		case MotionEvent.ACTION_MOVE: {
			final int activePointerId = mActivePointerId;
			if (activePointerId == INVALID_POINTER) {
				break;
			}

			final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
			if (pointerIndex == -1) {
				// The finger that started the gesture has been lifted.
				break;
			}
			final float x = MotionEventCompat.getX(ev, pointerIndex);
			final float dx = x - mLastMotionX;
			final float xDiff = Math.abs(dx);
			final float y = MotionEventCompat.getY(ev, pointerIndex);
			final float dy = y - mLastMotionY;
			final float yDiff = Math.abs(y - mLastMotionY);
			
			// Example with a slop of 16: dx 10 and dy 20 is a drag, while dx 10 and dy 12 is not.
			final boolean isDrag = (xDiff > mSlop || yDiff > mSlop);
			// Moving up (dy <= 0), the end counts as reached once the header has scrolled away.
			// Moving down (dy > 0), it counts as reached while the list's first child is not at
			// its top.
			boolean isAtEnd = isAtEdgeTopHeader(mHeaderView, getScrollY());
			if ( dy > 0f ) {
				isAtEnd = !isAtEdgeTopBody(mListView);
			}
			
			Util.iLog(TAG, "[ACTION_MOVE] isDrag=" + isDrag + ", mIsTouchBody=" + mIsTouchBody + ", isAtEnd=" + isAtEnd);
			
			// At the end, a gesture that started over the list is not intercepted and stays with
			// the children. A small move goes to the ScrollView's own handling without taking the
			// gesture, and any other drag is taken.
			if (mIsTouchBody && isAtEnd) {
				return false;
			}
			else if (!isDrag) {
				super.onTouchEvent(ev);
				return false;
			}
			
			return true;
		}
		
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mActivePointerId = INVALID_POINTER;
			
			// Only UP clears the body flag; CANCEL is also forwarded so the ScrollView ends its
			// own drag state.
			if (action == MotionEvent.ACTION_UP) {
				mIsTouchBody = false;
			}
			else if (action == MotionEvent.ACTION_CANCEL) {
				super.onTouchEvent(ev);
			}
			
			break;
		}
		
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		
		// Needs setBodyView to have found a ListView, because mListView is used without a null
		// check. The event is moved into the list's coordinates, dispatched so that its rows take
		// their taps, and moved back.
		mListFrame.setEmpty();
		offsetDescendantRectToMyCoords(mListView, mListFrame);
		// Example: the list frame's top is 400 in content coordinates, scrollY is 150 and the
		// touch is at y 300. In the list this becomes 300 + 150 - 400 = 50. The second offset
		// restores the event afterwards.
		ev.offsetLocation(getScrollX() - mListFrame.left, getScrollY() - mListFrame.top);
		mListView.dispatchTouchEvent(ev);
		ev.offsetLocation(mListFrame.left - getScrollX(), mListFrame.top - getScrollY());
		
		return true;
	}

	private boolean isAtEdgeTopHeader(View header, int curScrollY) {
		// Example: a 300 pixel header counts as passed from scrollY 299, one pixel before it is
		// fully gone.
		return (curScrollY >= header.getHeight() - 1);
	}

	private boolean isAtEdgeTopBody(ListView listView) {
		// False for a missing or empty list; otherwise true only when the list's first child view
		// has a y of 0 after truncation to int.
		boolean isAtEdgeTopBody = false;
		if (listView != null && listView.getChildCount() > 0) {
			View child = listView.getChildAt(0);
			int childY = (int)child.getY();
			Util.wLog(TAG, "isAtEdgeTop - child offset=" + childY + ", listView offset=" + listView.getY());
			isAtEdgeTopBody = childY == 0;
		}
		return isAtEdgeTopBody;
	}

    private static boolean isEventOverChild(MotionEvent ev, View child) {
        // Raw coordinates, like the child's global rectangle (an activity's window fills the
        // screen); only called at ACTION_DOWN, where the pointer is the first.
        final float x = ev.getRawX();
        final float y = ev.getRawY();
        boolean ret = false;
        if (canViewReceivePointerEvents(child)) {
            child.getGlobalVisibleRect(sHitFrame, sHitPoint);
            if (sHitFrame.contains((int)x, (int)y)) {
                ret = true;
            }
        }
        return ret;
    }

    private static boolean canViewReceivePointerEvents(View child) {
        // A null child, or one that is neither visible nor animating, never counts as hit, so with
        // no list found a gesture never takes the body path.
        return (child != null
                && (child.getVisibility() == View.VISIBLE || child.getAnimation() != null));
    }
}
