package com.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the SlidingMenu library: a working left sliding menu, written for the calls this
 * app makes. attachToActivity() moves the activity's content view into this view, which takes its
 * place; setMenu() puts the menu layout behind it. toggle() slides the content to the right to
 * show the menu (up to the behind offset from the right edge) or back over it; a drag does the
 * same (from the left margin, or anywhere with TOUCHMODE_FULLSCREEN), and a tap on the content
 * closes an open menu. The menu is dimmed by the fade degree while it is covered, the shadow is
 * drawn along the content's left edge, and the menu is invisible while closed. Not the real
 * library.
 */
public class SlidingMenu extends ViewGroup {

	/** The menu is on the left. */
	public static final int LEFT = 0;

	/** A drag opens the menu only from the left margin of the content. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A drag anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/** attachToActivity: only the content view slides (the title and status bars stay). */
	public static final int SLIDING_CONTENT = 1;

	private static final int MARGIN_DP = 48;
	private static final int MIN_FLING_DP = 400;
	private static final int MAX_DURATION_MS = 250;

	private View mMenu;
	private View mContent;

	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private final Paint mFadePaint = new Paint();

	private boolean mMenuShowing;
	private float mContentX;
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	private final int mMarginWidth;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private boolean mTracking;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;
	private float mLastX;

	public SlidingMenu(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginWidth = (int) (MARGIN_DP * density);
		mMinFlingVelocity = (int) (MIN_FLING_DP * density);
		mFadePaint.setColor(Color.BLACK);
	}

	public void setMode(int mode) {
		if (mode != LEFT)
			throw new IllegalArgumentException("Only the LEFT mode is supported");
	}

	public void setTouchModeAbove(int touchMode) {
		if (touchMode != TOUCHMODE_MARGIN && touchMode != TOUCHMODE_FULLSCREEN)
			throw new IllegalArgumentException("Unknown touch mode " + touchMode);
		mTouchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getContext().getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	/** How much of the content stays in view at the right while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** How far (0 to 1) the menu is dimmed while the content covers it. */
	public void setFadeDegree(float fadeDegree) {
		if (fadeDegree < 0 || fadeDegree > 1)
			throw new IllegalArgumentException("The fade degree must be between 0 and 1");
		mFadeDegree = fadeDegree;
		invalidate();
	}

	/**
	 * Takes the activity's content view (set with setContentView before this) into this view and
	 * puts this view in its place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		if (slideStyle != SLIDING_CONTENT)
			throw new IllegalArgumentException("Only SLIDING_CONTENT is supported");
		if (getParent() != null)
			throw new IllegalStateException("This SlidingMenu is already attached");
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		if (contentParent.getChildCount() == 0)
			throw new IllegalStateException("setContentView must come before attachToActivity");
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		if (mContent != null)
			removeView(mContent);
		mContent = content;
		addView(mContent);
		contentParent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout and puts it behind the content. */
	public void setMenu(int layoutResId) {
		if (mMenu != null)
			removeView(mMenu);
		mMenu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		mMenu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
		addView(mMenu, 0);
	}

	/** Slides the menu open if it is closed, closed if it is open. */
	public void toggle() {
		if (mMenuShowing)
			showContent();
		else
			showMenu();
	}

	/** Whether the menu is open (or opening). */
	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	private void showMenu() {
		mMenuShowing = true;
		slideTo(getMenuWidth(), 0);
	}

	private void showContent() {
		mMenuShowing = false;
		slideTo(0, 0);
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void setContentX(float x) {
		mContentX = x;
		if (mContent != null)
			mContent.setTranslationX(x);
		if (mMenu != null && x > 0)
			mMenu.setVisibility(VISIBLE);
		invalidate();
	}

	private void slideTo(final int target, float velocity) {
		if (mAnimator != null)
			mAnimator.cancel();
		if (mMenu != null && target > 0)
			mMenu.setVisibility(VISIBLE);
		int menuWidth = getMenuWidth();
		float distance = Math.abs(target - mContentX);
		if (menuWidth == 0 || distance == 0) {
			setContentX(target);
			onSlideEnd();
			return;
		}
		long duration = (long) (MAX_DURATION_MS * distance / menuWidth);
		if (velocity > 0)
			duration = Math.min(duration, (long) (1000 * distance / velocity));
		mAnimator = ValueAnimator.ofFloat(mContentX, target);
		mAnimator.setDuration(Math.max(duration, 1));
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setContentX((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean mCancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				mCancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mCancelled)
					return;
				mAnimator = null;
				setContentX(target);
				onSlideEnd();
			}
		});
		mAnimator.start();
	}

	/** Once the content covers the menu again, the menu is hidden. */
	private void onSlideEnd() {
		if (mMenu != null && !mMenuShowing && mContentX == 0)
			mMenu.setVisibility(INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - mBehindOffset);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mMenu != null)
			mMenu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
		if (mContent != null)
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (mMenu != null)
			mMenu.layout(0, 0, mMenu.getMeasuredWidth(), height);
		if (mContent != null)
			mContent.layout(0, 0, width, height);
		// A new size (e.g. after a rotation) moves a settled menu edge to where it belongs.
		if (mAnimator == null && !mDragging)
			setContentX(mMenuShowing ? getMenuWidth() : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int x = (int) mContentX;
		if (x <= 0)
			return;
		int menuWidth = getMenuWidth();
		if (mMenu != null && menuWidth > 0 && mFadeDegree > 0) {
			float covered = 1f - Math.min(1f, mContentX / menuWidth);
			mFadePaint.setAlpha((int) (255 * mFadeDegree * covered));
			canvas.drawRect(0, 0, x, getHeight(), mFadePaint);
		}
		if (mShadowDrawable != null && mShadowWidth > 0) {
			mShadowDrawable.setBounds(x - mShadowWidth, 0, x, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTracking(ev);
			// While the menu is open, the content takes no touches: a tap on it closes the menu.
			return mTracking && mMenuShowing;
		case MotionEvent.ACTION_MOVE:
			return mTracking && checkStartDrag(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopTracking();
			return false;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTracking(ev);
			return mTracking;
		}
		if (!mTracking)
			return false;
		if (mVelocityTracker != null)
			mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!mDragging)
				checkStartDrag(ev);
			if (mDragging) {
				float x = Math.max(0, Math.min(getMenuWidth(), mContentX + ev.getX() - mLastX));
				mLastX = ev.getX();
				setContentX(x);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				boolean open;
				if (Math.abs(velocity) >= mMinFlingVelocity)
					open = velocity > 0;
				else
					open = mContentX > getMenuWidth() / 2f;
				mMenuShowing = open;
				slideTo(open ? getMenuWidth() : 0, Math.abs(velocity));
			} else if (mMenuShowing) {
				showContent();
			}
			stopTracking();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging)
				slideTo(mMenuShowing ? getMenuWidth() : 0, 0);
			stopTracking();
			break;
		}
		return true;
	}

	/** A touch may move the menu if it lands on the open menu's content, or on the margin/anywhere. */
	private void startTracking(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mLastX = mDownX;
		mDragging = false;
		if (mMenuShowing)
			mTracking = mDownX >= mContentX;
		else
			mTracking = mTouchMode == TOUCHMODE_FULLSCREEN || mDownX <= mMarginWidth;
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.clear();
		mVelocityTracker.addMovement(ev);
	}

	/** A mostly sideways move past the touch slop starts a drag. */
	private boolean checkStartDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = true;
			mLastX = ev.getX();
			if (mAnimator != null)
				mAnimator.cancel();
			mAnimator = null;
			if (mMenu != null)
				mMenu.setVisibility(VISIBLE);
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return mDragging;
	}

	private void stopTracking() {
		mTracking = false;
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
