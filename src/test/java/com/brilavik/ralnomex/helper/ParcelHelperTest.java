/*
 * Checks that ParcelHelper, given the app's context, finds the banner's styleable array and
 * attribute indices by name, that they match the generated R fields, and that they read real
 * values through obtainStyledAttributes.
 */
package com.brilavik.ralnomex.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ralnomex.elverel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad views' XML attributes, found by name in the app's R. */
@RunWith(RobolectricTestRunner.class)
public class ParcelHelperTest {

	private static final String BANNER = "com_brilavik_ralnomex_view_AdBanner_View";

	@Test
	public void readsTheBannerAttributesThroughTheAppsStyleable() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ParcelHelper parcel = new ParcelHelper("", context);

		int[] styleable = parcel.getStyleableArray(BANNER);
		int slotIndex = parcel.getStyleableId(BANNER, "bn_slot_id");
		assertArrayEquals(R.styleable.com_brilavik_ralnomex_view_AdBanner_View, styleable);
		assertEquals(R.styleable.com_brilavik_ralnomex_view_AdBanner_View_bn_slot_id, slotIndex);

		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.bn_slot_id, "main_680x102")
				.addAttribute(R.attr.background_stretch, "0")
				.build();
		// Resolving against the looked-up array, not R's, shows that the looked-up index lines up
		// with the looked-up array.
		TypedArray ta = context.obtainStyledAttributes(attrs, styleable, 0, 0);
		assertEquals("main_680x102", ta.getString(slotIndex));
		// The default 1 differs from the stored "0", so a wrong index fails instead of passing on
		// the default.
		assertEquals(0, ta.getInt(parcel.getStyleableId(BANNER, "background_stretch"), 1));
		ta.recycle();
	}
}
