package com.ralnomex.elverel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView of the home screen that takes over only vertical drags. A drag that moves further
 * sideways than up or down stays with the child under the finger, so the horizontal pagers
 * inside can swipe.
 */
public class VerticalScrollView extends ScrollView {

	private float mDownX = 0;
	private float mDownY = 0;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from where the gesture started, so a slow diagonal drag is judged by its
			// whole path.
			float xDiff = Math.abs(ev.getX() - mDownX);
			float yDiff = Math.abs(ev.getY() - mDownY);
			if (xDiff > yDiff) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
