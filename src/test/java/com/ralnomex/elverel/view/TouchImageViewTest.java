package com.ralnomex.elverel.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo viewer's zoom and pan: the image is fitted, kept in bounds, and centred when small. */
@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

	@Test
	public void zoomAndPanKeepTheImageInBounds() {
		TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication(), null);
		view.setImageRotateBitmapResetBase(new TouchImageView.RotateBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)), true);
		view.layout(0, 0, 400, 400);
		// Fitted to the width, centred in height.
		assertImageAt(view, 0, 100, 400, 300);

		// At 1.0 there is nothing to pan.
		view.postTranslateCenter(50, 50);
		assertImageAt(view, 0, 100, 400, 300);

		// Zoomed 4x about the left middle, then panned far right and up: the left and bottom
		// edges stop at the view's.
		view.zoomToPoint(4f, 0, 200);
		assertEquals(4f, view.getScale(), 0.001f);
		assertImageAt(view, 0, -200, 1600, 600);
		view.postTranslateCenter(100, -1000);
		assertImageAt(view, 0, -400, 1600, 400);

		// Pinched below the fitted size, it is centred.
		view.zoomTo(0.5f);
		assertEquals(0.5f, view.getScale(), 0.001f);
		assertImageAt(view, 100, 150, 300, 250);
	}

	private static void assertImageAt(TouchImageView view, float left, float top, float right, float bottom) {
		RectF rect = new RectF(0, 0, view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
		view.getImageMatrix().mapRect(rect);
		assertEquals(left, rect.left, 0.5f);
		assertEquals(top, rect.top, 0.5f);
		assertEquals(right, rect.right, 0.5f);
		assertEquals(bottom, rect.bottom, 0.5f);
	}
}
