/*
 * A horizontal vote bar inflated from its own layout: the filled image takes a layout weight equal
 * to the progress, and a thumb image sits at the fill's right edge. setProgress sets the weight,
 * then posts a Runnable that moves the thumb later. setProgressOff cancels that Runnable and hides
 * the thumb. Each call removes the previously posted Runnable first, so only the latest one can
 * run.
 */
package com.ralnomex.elverel.vote;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnomex.elverel.R;

public class CustomVoteBar extends FrameLayout {

	private LayoutInflater mInflater;
	private View voteBarView;

	private LinearLayout mBg;
	private ImageView mProgressBar;
	private ImageView mThumb;

	private int mProgress = 0;
	/**
	 * Pending thumb-positioning task, kept so that later calls can remove it before it runs.
	 */
	private Runnable mThumbRunnable;

	Context mContext;

	public CustomVoteBar(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public CustomVoteBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public CustomVoteBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	private void init() {
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		voteBarView = mInflater.inflate(R.layout.custom_vote_bar, this, true);

		mBg = (LinearLayout) voteBarView.findViewById(R.id.custom_vote_bar_bg);
		mProgressBar = (ImageView) voteBarView
				.findViewById(R.id.custom_vote_bar_img);
		mThumb = (ImageView) voteBarView
				.findViewById(R.id.custom_vote_bar_thumb);
	}

	public void setProgress(final int progress) {
		// The raw value is stored and returned by getProgress, even when it is out of range.
		mProgress = progress;
		mBg.setBackgroundResource(R.drawable.img_bar_pink);

		// the progress is applied as the layout weight, clamped to 0..100
		LinearLayout.LayoutParams params;
		if (progress < 0) {
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F);
		} else if (progress > 100) {
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100.0F);
		} else {
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, progress);
		}

		mProgressBar.setLayoutParams(params);
		// The thumb position is read in a task posted to the bar's queue instead of now, while
		// getRight still reflects the old layout params.
		mProgressBar.removeCallbacks(mThumbRunnable);
		mThumbRunnable = new Runnable() {
			@Override
			public void run() {
				// Offsets from the fill's right edge, for a 40 pixel thumb: progress 0 puts the
				// thumb's left edge on it, 100 puts it 20 back, and anything in between puts it 10
				// back.
				if (progress <= 0) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						mThumb.setX(mProgressBar.getRight());
					}
				} else if (progress >= 100) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						mThumb.setX(mProgressBar.getRight()
								- (mThumb.getWidth() / 2));
					}
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						mThumb.setX(mProgressBar.getRight()
								- (mThumb.getWidth() / 4));
					}
				}
				mThumb.setVisibility(View.VISIBLE);
			}
		};
		mProgressBar.post(mThumbRunnable);
		
		// Only exactly 100 selects the first image; a value above 100 fills at weight 100 but
		// keeps the other image.
		if (progress == 100) {
			mProgressBar.setBackgroundResource(R.drawable.img_bar_blue);
		} else {
			mProgressBar.setBackgroundResource(R.drawable.img_bar_blue_h);
		}
	}

	public void setProgressOff() {
		mProgress = 0;
		mBg.setBackgroundResource(R.drawable.img_bar_bg);
		// Removing the pending task stops an earlier setProgress from making the thumb visible
		// again after it is hidden here.
		mProgressBar.removeCallbacks(mThumbRunnable);
		mThumb.setVisibility(View.INVISIBLE);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F);
		mProgressBar.setLayoutParams(params);
	}
	
	public int getProgress() {
		return mProgress;
	}
}
