/*
 * Shows a scrolling list of video entries, each with a thumbnail fetched by the shared
 * ImageLoader, title lines, a date, a running time and an optional age icon. setListData is the
 * entry point: it adds a "more" footer once and builds the adapter, and later calls to
 * updateListData refill that same adapter. The footer button stays hidden until setFooterData or
 * showFooterData runs. Row, thumbnail and more-button taps are sent to the registered
 * OnVideoListItemListener. recycle walks the rows the adapter inflated so their resources can be
 * released.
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
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.video.VideoFragment.VideoListData;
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
import java.util.LinkedList;
import java.util.List;

public class VideoListView extends ListView {

	private static final String PHOTO_CACHE_PATH = "Mnet TV/cache";

	/**
	 * Callbacks for the three tap targets in a row; each receives the item at the tapped position.
	 */
	public interface OnVideoListItemListener {
		public void onItemClick(VideoListData data);

		public void onMoreItemClick(VideoListData data);

		public void onMovieClick(VideoListData data);
	}

	/**
	 * Stays null until the first non-null list is passed in, which guards against adding a second
	 * footer.
	 */
	private View footerView = null;
	private VideoListAdapter listAdapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by every getView call and reassigned on each one, so it only holds the holder of the
	 * row most recently bound.
	 */
	ViewHolder holder;
	DisplayImageOptions options;
	private Context mContext;
	private LayoutInflater mInflater;
	private OnVideoListItemListener mOnVideoListItemListener = null;

	private File cacheDir;

	public VideoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListView();
	}

	public VideoListView(Context context) {
		super(context);
		mContext = context;
		initListView();
	}

	public void setOnItemListener(OnVideoListItemListener listener) {
		mOnVideoListItemListener = listener;
	}

	/**
	 * Runs from both constructors. It re-initialises the process-wide ImageLoader singleton with a
	 * disc cache on external storage, so every new instance replaces the global loader
	 * configuration.
	 */
	public void initListView() {
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setDividerHeight(0);
		this.setFadingEdgeLength(0);
		this.setCacheColorHint(0x0000000);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + PHOTO_CACHE_PATH;
		cacheDir = new File(cacheDirPath);
		ImageLoaderConfiguration imageLoader_config = new ImageLoaderConfiguration.Builder(mContext)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
		.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
		.writeDebugLogs().build();
		ImageLoader.getInstance().init(imageLoader_config);

		// The same placeholder drawable covers loading, empty URI and failure, so a broken
		// thumbnail looks like one still loading.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thud_movie_img)
		.showImageForEmptyUri(R.drawable.thud_movie_img)
		.showImageOnFail(R.drawable.thud_movie_img)
		.cacheInMemory(true)
		.cacheOnDisc(true)	
		.considerExifParams(true)
		.build();

	}

	/**
	 * Returns 0 until a footer has been created by setListData or updateListData.
	 */
	public int getBottomBtnHeight(){
		return (int) (mButtonMore != null ? this.getResources().getDimension(R.dimen.moreload_item_height) : 0);
	}

	/**
	 * A null list is ignored and leaves any current adapter in place. Each non-null call replaces
	 * the adapter, and with it the list of rows recorded for recycle.
	 */
	public void setListData(ArrayList<VideoListData> arrayData) {
		if (arrayData != null) {
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				this.addFooterView(footerView);
				mButtonMore = (FrameLayout)footerView.findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}

			listAdapter = new VideoListAdapter(arrayData);
			this.setAdapter(listAdapter);
		}
	}

	/**
	 * Uses listAdapter directly, so setListData must have run first. Clearing and refilling the
	 * existing adapter keeps the list bound to the same adapter.
	 */
	public void updateListData(ArrayList<VideoListData> arrayData) {
		if (arrayData != null) {
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				this.addFooterView(footerView);
				mButtonMore = (FrameLayout)footerView.findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}
		}

		if (arrayData != null) {
			listAdapter.clear();
			listAdapter.addAll(arrayData);
			notifyDataSetChanged();
		}
	}

	private FrameLayout mButtonMore;
	/**
	 * Needs mButtonMore from an earlier non-null setListData or updateListData. For example,
	 * currentSize 20 and totalSize 20 leave the button visible showing 20/20 but with no click
	 * listener, so no further loads can start.
	 */
	public void setFooterData(int currentPageNo, int currentSize, int totalSize, OnClickListener clickListener) {
		mButtonMore.setVisibility(View.VISIBLE);
		TextView moreTxt = (TextView)mButtonMore.findViewById(R.id.item_list_footer_txt);
		moreTxt.setText("더보기 ("+ currentSize + "/" + totalSize+")");
		mButtonMore.setOnClickListener(clickListener);
		if(currentSize >= totalSize)
			mButtonMore.setOnClickListener(null);
	}

	/**
	 * Does nothing before the footer exists.
	 */
	public void showFooterData(boolean isShow) {
		if (mButtonMore != null)
			mButtonMore.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void recycle() {
		if (listAdapter != null) {
			listAdapter.recycle();
		}
	}

	/**
	 * Passes 0 as the layout resource because getView inflates its own row layout.
	 */
	class VideoListAdapter extends ArrayAdapter<VideoListData> {
		protected static final int SONG_LIST_NO_EXIST = 0;
		protected static final int SONG_LIST_EXIST = 1;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/**
		 * Weak references let rows be collected normally while still letting recycle reach the
		 * ones that are still alive.
		 */
		private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

		// layout
		private LinearLayout mLayoutClick;
		private LinearLayout mLayoutStreamable;
		private ImageView mIco19;
		private ImageView mImgThumb;
		private ImageView mBtnMore;
		private TextView mTextTime;
		private TextView mTxt1;
		private TextView mTxt2;
		private TextView mTxt3;

		public VideoListAdapter(List<VideoListData> objects) {
			super(mContext, 0, objects);
		}

		public void recycle() {
			for (WeakReference<View> ref : mRecycleList) {
				View v = ref.get();
				Util.recursiveRecycle(v,true);
			}			
		}

		/**
		 * Inflates a row and caches its child views in a ViewHolder tag only when no row is
		 * available for reuse; otherwise it reads the cached views back. The row is then rebound
		 * to the item at this position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			VideoListData item = this.getItem(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.video_list_new_item, null);

				// layout
				mLayoutClick = (LinearLayout) convertView.findViewById(R.id.video_list_layout);
				mLayoutStreamable = (LinearLayout) convertView.findViewById(R.id.list_streamable);
				mIco19 = (ImageView) convertView.findViewById(R.id.list_icon_19);
				mImgThumb = (ImageView) convertView.findViewById(R.id.video_list_thumbnail);
				mBtnMore = (ImageView) convertView.findViewById(R.id.video_list_btn_more);
				mTextTime = (TextView) convertView.findViewById(R.id.video_list_thumb_time);
				mTxt1 = (TextView) convertView.findViewById(R.id.video_list_title);
				mTxt2 = (TextView) convertView.findViewById(R.id.video_list_sub_title);
				mTxt3 = (TextView) convertView.findViewById(R.id.video_list_date);
				holder = new ViewHolder();
				holder.layoutStreamable = mLayoutStreamable;
				holder.ico19 = mIco19;
				holder.imgThumb = mImgThumb;
				holder.txtTime = mTextTime;
				holder.btnMore = mBtnMore;
				holder.txt1 = mTxt1;
				holder.txt2 = mTxt2;
				holder.txt3 = mTxt3;
				holder.layoutClick = mLayoutClick;
				convertView.setTag(holder);
				// Only newly inflated rows are recorded, so each row appears once however often it
				// is reused.
				mRecycleList.add(new WeakReference<View>(convertView));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setSelected(true);

			// The position is stored on the view rather than captured by the listener. Each click
			// therefore reads the position from the most recent bind and fetches the item then.
			holder.layoutClick.setTag(position);
			holder.layoutClick.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {
					// The item callback fires only when checkNetworkFailed returns true.
					if (NetworkServiceStatus.checkNetworkFailed(mContext)) { 
						int index = (Integer) v.getTag();
						VideoListData data = getItem(index);
						if (data != null && mOnVideoListItemListener != null) {
							mOnVideoListItemListener.onItemClick(data);
						}
					}
				}
			});

			holder.btnMore.setTag(position);
			holder.btnMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					VideoListData data = getItem(index);
					if (data != null && mOnVideoListItemListener != null) {
						mOnVideoListItemListener.onMoreItemClick(data);
					}
				}
			});

			// ADULT_FLG must not be null, or equals throws a NullPointerException. INVISIBLE keeps
			// the icon's space, so the text does not shift between rows.
			if (item.ADULT_FLG.equals("Y")) {
				holder.ico19.setVisibility(View.VISIBLE);
			} else {
				holder.ico19.setVisibility(View.INVISIBLE);
			}
			imageLoader.displayImage(item.IMG_PATH, holder.imgThumb,options, animateFirstListener);
			holder.imgThumb.setTag(position);
			holder.imgThumb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					VideoListData data = getItem(index);
					if (data != null && mOnVideoListItemListener != null) {
						mOnVideoListItemListener.onMovieClick(data);
					}
				}
			});

			// Tab types 4 and 12 put the program title first on one line and the episode title
			// below it on up to two lines. Every other type reverses this: TITLE comes first with
			// two lines.
			switch (item.TAB_TYPE) {
			case 4:
			case 12:
				holder.txt1.setMaxLines(1);
				holder.txt2.setMaxLines(2);
				holder.txt1.setText(item.PROGRAM_TITLE);
				holder.txt2.setText(item.TITLE);
				break;
			default:
				holder.txt1.setMaxLines(2);
				holder.txt2.setMaxLines(1);
				holder.txt1.setText(item.TITLE);
				holder.txt2.setText(item.PROGRAM_TITLE);
				break;
			}
			holder.txt3.setMaxLines(1);
			// Passes the stored date with a source pattern of yyyyMMdd and a target pattern of
			// yyyy.MM.dd.
			holder.txt3.setText(Util.changeDateStringFormat(item.DATE, "yyyyMMdd", "yyyy.MM.dd"));
			holder.txtTime.setText(item.RUNNING_TIME);
			return convertView;
		}
	}

	// 처음 표시되는 이미지에만 페이드인 애니메이션 적용
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * The list is static, so it is shared by every adapter and every instance of this view.
		 * Any URI already in it skips the fade on later loads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades in over 500 ms, and only when a bitmap actually arrived.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	class ViewHolder {
		LinearLayout layoutClick;
		LinearLayout layoutStreamable;
		ImageView ico19;
		ImageView imgThumb;
		ImageView btnMore;
		TextView txtTime;
		TextView txt1;
		TextView txt2;
		TextView txt3;
	}

	/**
	 * Forwards to the adapter and does nothing before setListData has created one.
	 */
	public void notifyDataSetChanged(){
		if(listAdapter !=null){
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only delegates to the parent behaviour.
	 */
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
