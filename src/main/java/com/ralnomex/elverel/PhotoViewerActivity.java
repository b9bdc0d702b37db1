/*
 * Shows a list of photo URLs as swipeable pages, opening on a chosen URL and keeping a "< n/total
 * >" title in step with the visible page. startPhotoViewer packs the URL list and the current URL
 * into the Intent. onCreate copies the list into mPhotoUrls, then setUiResource builds the pager,
 * whose adapter creates one PhotoViewerFragment per URL. The page-change listener rewrites the
 * title on each swipe, and the back button finishes the activity.
 */
package com.ralnomex.elverel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnomex.elverel.base.BaseActivity;

import java.util.ArrayList;

public class PhotoViewerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys written by startPhotoViewer and read back in onCreate, so both sides must
	 * use these same constants.
	 */
	private static final String EXTRA_PHOTO_URLS = "PhotoViewerActivity.PHOTO_URLS";
	private static final String EXTRA_PHOTO_CURURL = "PhotoViewerActivity.PHOTO_CURURL";

	private TextView mTxtTitle = null;
	private ImageView mBtnBack = null;
	private ViewPager mViewPager = null;
	/**
	 * Backs both the adapter and the title; it is filled once in onCreate and read by position in
	 * getItem.
	 */
	private ArrayList<String> mPhotoUrls = new ArrayList<String>();
	private Context mContext;

	public static void startPhotoViewer(Activity context, ArrayList<String> photoUrls, String curUrl) {
		Intent i = new Intent(context, PhotoViewerActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putStringArrayListExtra(EXTRA_PHOTO_URLS, photoUrls);
		i.putExtra(EXTRA_PHOTO_CURURL, curUrl);
		context.startActivity(i);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewer);
		mContext = this;
		Intent i = getIntent();
		String urlCurrent = i.getStringExtra(EXTRA_PHOTO_CURURL);
		ArrayList<String> photoUrls = i.getStringArrayListExtra(EXTRA_PHOTO_URLS);
		// Must run before setUiResource, because the adapter captures mPhotoUrls.size() as its
		// fixed page count when it is built.
		mPhotoUrls.addAll(photoUrls);

		setUiResource();

		// A URL missing from the list gives -1 and falls back to the first page. E.g. with three
		// URLs and the second as current, the index is 1 and the title reads "< 2/3 >".
		int curPosition = photoUrls.indexOf(urlCurrent);
		if (curPosition < 0) {
			curPosition = 0;
		}
		mTxtTitle.setText(String.format("< %d/%d >", curPosition + 1, mPhotoUrls.size()));
		mViewPager.setCurrentItem(curPosition, false);
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	protected void initVariables() {

	}

	protected void clearVariables() {

	}

	protected void setUiResource() {
		mTxtTitle = (TextView) findViewById(R.id.program_detail_txt_title);

		mBtnBack = (ImageView) findViewById(R.id.program_detail_btn_back);
		mBtnBack.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		// Keeps two pages on each side of the current one in the pager, so their fragments stay
		// created while nearby.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		final float density = this.getResources().getDisplayMetrics().density;
		// Sets a 10 dp gap between pages, converted to pixels; e.g. 20 px on a density-2.0 screen.
		mViewPager.setPageMargin((int)(10.0f * density));
		PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), mPhotoUrls.size());
		mViewPager.setAdapter(pagerAdapter);
	}

	protected void clearUiResource() {

	}

	public void onClick(View view) {
		if(view.getId() == R.id.program_detail_btn_back){
			finish();
			return;
		}

	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			// position is zero-based, so page 0 of 5 shows "< 1/5 >".
			mTxtTitle.setText(String.format("< %d/%d >", position + 1, mPhotoUrls.size()));
		}

		public void onPageScrolled(int position, float positionOffest, int positionOffestPixel) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Supplies one fragment per URL; the state adapter may drop off-screen fragments and build
	 * them again through getItem.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter {
		private int mCount;

		public PagerAdapter(FragmentManager fm, int count) {
			super(fm);
			this.mCount = count;
		}

		@Override
		public Fragment getItem(int position) {
			String photoUrl= mPhotoUrls.get(position);
			return PhotoViewerFragment.newInstance(mContext, photoUrl);
		}

		public int getCount() {
			return mCount;
		}
	}

}
