/*
 * Lists programs as rows holding a thumbnail and three text lines, each row backed by a
 * ProgramListDataObject. setListData builds a new adapter and records the on-air flag, which
 * getView reads to choose the third line. updateListData refills the adapter that already exists.
 * A "more" footer button is created with the first non-null data and driven by setFooterData and
 * showFooterData. A row tap opens ProgramDetailActivity for that program's id.
 */
package com.ralnomex.elverel.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.ProgramListDataObject;
import com.ralnomex.elverel.program.ProgramDetailActivity;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ProgramListView extends ListView {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private Context mContext;
	private LayoutInflater mInflater;
	private ProgramListAdapter mListAdapter;
	private View footerView = null;
	private FrameLayout mButtonMore;
	/**
	 * Read by getView at bind time; it changes only through setListData.
	 */
	private boolean mIsOnAir = true;
	
	private File cacheDir;
    DisplayImageOptions options;

	ViewHolder holder;
	class ViewHolder {
		LinearLayout layoutClick;
		ImageView imgThumb;
		TextView txt1;
		TextView txt2;
		TextView txt3;
	}

	public ProgramListView(Context context) {
		super(context);
		mContext = context;
		initListView();
	}

	public ProgramListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListView();
	}

	public void initListView() {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setDividerHeight(0);
		setFadingEdgeLength(0);
		setCacheColorHint(0);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Uses the same cache folder and loader configuration as the photo list view; the init
		// call runs on every construction.
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");
		
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
            .threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
			.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
			.writeDebugLogs()
			.build();
        ImageLoader.getInstance().init(config);
        
        // Unlike the photo list, a placeholder drawable fills the thumbnail while loading, for an
        // empty URI and on failure.
        options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.thud_movie_img)
			.showImageForEmptyUri(R.drawable.thud_movie_img)
            .showImageOnFail(R.drawable.thud_movie_img)
		    .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .build();
	}
	
	public int getBottomBtnHeight() {
		if(mButtonMore != null) {
			// UNSPECIFIED specs give the button's natural height, and 0 is returned before a
			// footer exists.
			mButtonMore.measure(0, 0);
			return(mButtonMore.getMeasuredHeight());
		}
		return 0;
	}
	
	public void setListData(ArrayList<ProgramListDataObject> arrayData, boolean isOnAir) {
		// The flag is stored even when arrayData is null.
		mIsOnAir = isOnAir;

		if ( arrayData != null) {
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);
				mButtonMore = (FrameLayout) findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}
			 
			// ArrayAdapter wraps the caller's list directly, so later clear and addAll calls
			// change that same list.
			mListAdapter = new ProgramListAdapter(arrayData);
			setAdapter(mListAdapter);
		}
	}

	/**
	 * Needs an adapter from an earlier setListData call, because mListAdapter is used here without
	 * a null check.
	 */
	public void updateListData(ArrayList<ProgramListDataObject> arrayData) {
		if ( arrayData != null) 
		{
			if ( footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);
				mButtonMore = (FrameLayout) findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}
		}

		if ( arrayData != null) 
		{
			// The adapter's contents are replaced in place, so the ListView keeps the same
			// adapter.
			mListAdapter.clear();
			mListAdapter.addAll(arrayData);
			notifyDataSetChanged();
		}
	}

	/**
	 * Needs the footer to exist; currentPageNo is not read. The click listener is removed once
	 * currentSize reaches totalSize, for example at 30 of 30.
	 */
	public void setFooterData(int currentPageNo, int currentSize, int totalSize,
			OnClickListener onClickListener) {
		mButtonMore.setVisibility(View.VISIBLE);
		TextView moreTxt = (TextView) mButtonMore.findViewById(R.id.item_list_footer_txt);

		 moreTxt.setText("더보기 (" + currentSize + "/" + totalSize + ")");
		 
		 mButtonMore.setOnClickListener(onClickListener);
		 if (currentSize >= totalSize) {
			mButtonMore.setOnClickListener(null);
		 }
	}

	/**
	 * Only visibility changes; the text and listener stay as they were. Before a footer exists the
	 * call does nothing.
	 */
	public void showFooterData(boolean isShow) {
		if ( mButtonMore != null) 
			mButtonMore.setVisibility(isShow? View.VISIBLE : View.GONE);
	}
 
	public void recycle() {
		if ( mListAdapter != null) 
			mListAdapter.recycle();
	}

	public void notifyDataSetChanged() {
		if ( mListAdapter != null) 
			mListAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unused")
	class ProgramListAdapter extends ArrayAdapter<ProgramListDataObject> {
		protected static final int SONG_LIST_NO_EXIST = 0;
		protected static final int SONG_LIST_EXIST = 1;

		/**
		 * Weak references to every inflated row, walked by recycle; cleared references give null
		 * to Util.recursiveRecycle.
		 */
		private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
		private LinearLayout mLayoutClick;
		private ImageView mImgThumb;
		private TextView mTxt1;
		private TextView mTxt2;
		private TextView mTxt3;
		
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		public ProgramListAdapter(List<ProgramListDataObject> objects) {
			super(mContext, 0, objects);
		}

		public void recycle() {
			Iterator<WeakReference<View>> iter = mRecycleList.iterator();
			while (iter.hasNext()) {
				WeakReference<View> ref = iter.next();
				Util.recursiveRecycle(ref.get(), true);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ProgramListDataObject item = getItem(position);
			if (convertView == null) {
				// A row is inflated only when no recycled view is given; otherwise the ViewHolder
				// stored in the view's tag is reused.
				convertView = mInflater.inflate(
						R.layout.program_list_item, null);

				mLayoutClick = (LinearLayout) convertView.findViewById(R.id.program_list_ly);

				mImgThumb = (ImageView) convertView.findViewById(R.id.program_list_thumbnail);
				mTxt1 = (TextView) convertView.findViewById(R.id.program_list_title);
				mTxt2 = (TextView) convertView.findViewById(R.id.program_list_head_copy);
				mTxt3 = (TextView) convertView.findViewById(R.id.program_list_time);

				holder = new ViewHolder();
				holder.imgThumb = mImgThumb;
				holder.txt1 = mTxt1;
				holder.txt2 = mTxt2;
				holder.txt3 = mTxt3;
				holder.layoutClick = mLayoutClick;

				convertView.setTag(holder);
				mRecycleList.add( new WeakReference<View>(convertView));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setSelected(true);

			// The position stored here lets the click handler find the row a recycled view now
			// shows; a new listener replaces the old one on each bind.
			holder.layoutClick.setTag(Integer.valueOf(position));
			
			holder.layoutClick.setOnClickListener(new OnClickListener() { 
				public void onClick(View v) { 
					// The detail screen opens only when checkNetworkFailed returns true, using the
					// program id of the row looked up from the tag.
					if (NetworkServiceStatus.checkNetworkFailed(mContext)) {
				        int pos = ((Integer)v.getTag()).intValue();
						ProgramListDataObject obj = getItem(pos);
						ProgramDetailActivity.startProgramDetailAvtivity(mContext, obj.getProgramID());
				    }
				} 
			});

			imageLoader.displayImage(item.getImgPath(), holder.imgThumb, options, animateFirstListener);
			
			// Title and head copy are the same in both cases. Only the third line differs:
			// broadcast info for on-air lists and BROADCASTDATE otherwise.
			if ( mIsOnAir) {
				holder.txt1.setText(item.getProgramTitle());
				holder.txt2.setText(item.HEADCOPY);
				holder.txt3.setText(item.getBroadcastInfo());
			}
			else {
				holder.txt1.setText(item.getProgramTitle());
				holder.txt2.setText(item.HEADCOPY);
				holder.txt3.setText(item.BROADCASTDATE);
			}

			return convertView;
		}
	}

	//UniversalImageLoader의 Default를 커스터마이징
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and shared by all instances; URIs are added once each and never removed, so only
		 * a URI's first completed load fades in.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * Only delegates to ListView.
	 */
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
