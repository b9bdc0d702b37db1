package com.ralnomex.elverel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The program detail screen's scroll view, under the name its layout and ProgramDetailActivity
 * use. All of its behaviour (the header that scrolls away first, the list body that setBodyView
 * sizes and that takes the touches over it) is AdvancedScrollView's.
 */
public class StickyScrollView extends AdvancedScrollView {

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
