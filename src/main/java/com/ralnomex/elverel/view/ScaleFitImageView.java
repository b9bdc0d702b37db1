package com.ralnomex.elverel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView of the photo grid: it takes the width its column gives it and makes its height
 * follow the image's aspect ratio, so each photo is shown whole at the column's width. Until an
 * image arrives it measures like a plain ImageView.
 */
public class ScaleFitImageView extends ImageView {

	public ScaleFitImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		// For example a 300 x 200 photo in a column 200 px wide with 5 px padding: the image gets
		// 190 px of width, so 126 px of height, plus 10 px of padding.
		int imageWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int imageHeight = imageWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		setMeasuredDimension(width, imageHeight + getPaddingTop() + getPaddingBottom());
	}
}
