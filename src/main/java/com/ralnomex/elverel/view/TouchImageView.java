package com.ralnomex.elverel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Photo viewer image with zoom and pan. The caller's gesture detectors drive it; this view keeps
 * the image in place.
 *
 * Two matrices make up what is drawn: the base matrix fits the whole bitmap into the view,
 * centred, and the zoom matrix holds the user's zoom and pan on top of it. A scale of 1.0 is
 * the fitted image. After every change the image is kept centred along an axis where it is
 * smaller than the view, and along an axis where it is larger its edges are kept from coming
 * inside the view's edges.
 */
public class TouchImageView extends ImageView {

	/**
	 * A bitmap handed to the viewer. The callers give no rotation, so it is shown upright.
	 */
	public static class RotateBitmap {
		private final Bitmap mBitmap;

		public RotateBitmap(Bitmap bitmap) {
			mBitmap = bitmap;
		}
	}

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Shows a new bitmap fitted to the view. With resetSupp the zoom and pan go back to 1.0;
	 * without it they stay as they were.
	 */
	public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
		setImageBitmap((bitmap != null) ? bitmap.mBitmap : null);
		// Before the first layout the view has no size: onLayout fits the bitmap then.
		setBaseMatrix();
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		center();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			setBaseMatrix();
			center();
		}
	}

	/**
	 * The zoom relative to the fitted image: 1.0 fits, 2.0 is twice that.
	 */
	public float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Zooms to the given scale about the view's centre.
	 */
	public void zoomTo(float scale) {
		zoomToPoint(scale, getWidth() / 2f, getHeight() / 2f);
	}

	/**
	 * Zooms to the given scale about a point of the view, which stays where it is on screen
	 * unless keeping the image in bounds moves it.
	 */
	public void zoomToPoint(float scale, float focusX, float focusY) {
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, focusX, focusY);
		center();
	}

	/**
	 * Moves the image by dx, dy, within the bounds described above.
	 */
	public void postTranslateCenter(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		center();
	}

	private void setBaseMatrix() {
		mBaseMatrix.reset();
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		RectF image = getImageRect();
		if (image == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		float bitmapWidth = image.width();
		float bitmapHeight = image.height();
		// For example a 200 x 100 image in a 400 x 400 view: scale 2, drawn 400 x 200 from y=100.
		float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
		mBaseMatrix.postScale(scale, scale);
		mBaseMatrix.postTranslate((viewWidth - bitmapWidth * scale) / 2f, (viewHeight - bitmapHeight * scale) / 2f);
	}

	/**
	 * Applies the bounds rule to the zoom matrix and shows the result.
	 */
	private void center() {
		RectF rect = getImageRect();
		if (rect != null) {
			getDisplayMatrix().mapRect(rect);
			mSuppMatrix.postTranslate(centerDelta(rect.left, rect.right, getWidth()), centerDelta(rect.top, rect.bottom, getHeight()));
		}
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * The shift along one axis that brings the image, drawn from start to end, within a view of
	 * the given size.
	 */
	private static float centerDelta(float start, float end, int viewSize) {
		float size = end - start;
		if (size < viewSize) {
			return (viewSize - size) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}

	/**
	 * The image as ImageView lays it out before the matrix: its drawable's size from the origin;
	 * null without an image.
	 */
	private RectF getImageRect() {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return null;
		}
		return new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	private Matrix getDisplayMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}
}
