/*
 * Shows a scrolling list of ElverelListData rows with an optional "more" footer, and reports row,
 * thumbnail and more-button taps to one OnVideoListItemListener. The constructors set up list
 * styling, the global ImageLoader and the display options. setListData must run first: it creates
 * the footer and the adapter that updateListData, recycle and notifyDataSetChanged use. Rows are
 * built by ElverelListAdapter.getView through the shared holder field, and thumbnails are faded in
 * once per URI by AnimateFirstDisplayListener. setFooterData and showFooterData only work once the
 * footer exists.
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
import com.ralnomex.elverel.data.ElverelListData;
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
import java.util.LinkedList;
import java.util.List;

/**
 * List of elverel items with a footer "more" button; rows bind thumbnails via the shared
 * ImageLoader and report clicks to the listener.
 */
public class VideoElverelListView extends ListView {
	private Context mContext;
	private ElverelListAdapter mListAdapter;
	private LayoutInflater mInflater;
	/**
	 * The footer's button; it stays null until setListData or updateListData gets non-null data,
	 * and getBottomBtnHeight and showFooterData treat null as "no footer".
	 */
	private FrameLayout mButtonMore;

	private File cacheDir;
	DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private View footerView = null;
	/**
	 * Every row click is forwarded here; while it is null, clicks are silently dropped.
	 */
	private OnVideoListItemListener mOnVideoItemListener = null;

	public interface OnVideoListItemListener {
		public void onItemClick(ElverelListData item);

		public void onVideoClick(ElverelListData item);

		public void onMoreItemClick(ElverelListData item);
	}

	public void setOnItemListener(OnVideoListItemListener listener) {
		mOnVideoItemListener = listener;
	}

	public VideoElverelListView(Context context) {
		super(context);
		mContext = context;
		initListView();
	}

	public VideoElverelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListView();
	}

	public void initListView() {
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// Zero divider height, fading edge and cache color hint give a flat, transparent list
		// background.
		setDividerHeight(0);
		setFadingEdgeLength(0);
		setCacheColorHint(0);

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		cacheDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "Mnet TV" + "/cache");

		// Configures the process-wide ImageLoader singleton, so each new instance passes its
		// settings to the same loader that all image loading uses. LIFO order loads the most
		// recently requested thumbnails first, so rows that have just scrolled into view come
		// before rows already gone. Priority is NORM_PRIORITY - 2, which is 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(
						new UnlimitedDiscCache(cacheDir, Util
								.getDiscCacheFileNameGenerator()))
				.discCacheFileNameGenerator(
						Util.getDiscCacheFileNameGenerator()).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);

		// One drawable covers loading, an empty URI and failure, so a row never shows a stale
		// thumbnail from a recycled view.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thud_movie_img)
				.showImageForEmptyUri(R.drawable.thud_movie_img)
				.showImageOnFail(R.drawable.thud_movie_img).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
	}

	/**
	 * Returns 0 until the footer has been created, so callers can subtract it from layout space at
	 * any time.
	 */
	public int getBottomBtnHeight() {
		return mButtonMore != null ? (int) getResources().getDimension(
				R.dimen.moreload_item_height) : 0;
	}

	public void setListData(ArrayList<ElverelListData> arrayData) {
		if (arrayData != null) {
			// The footer is added only once, and before setAdapter, which older platform versions
			// require. ListView's findViewById also searches footer views, so it finds the button
			// inside the footer just inflated.
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);

				mButtonMore = (FrameLayout) findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}

			// ArrayAdapter keeps the given list itself as its backing store, so the caller's list
			// is the live data.
			mListAdapter = new ElverelListAdapter(arrayData);

			setAdapter(mListAdapter);
		}
	}

	/**
	 * Precondition: setListData must already have created mListAdapter; this method only refills
	 * it.
	 */
	public void updateListData(ArrayList<ElverelListData> arrayData) {
		if (arrayData != null) {
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);

				mButtonMore = (FrameLayout) findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}
		}

		if (arrayData != null) {
			// Copies the data before clear(), because arrayData may be the adapter's own backing
			// list, and clearing it first would leave nothing to add.
			ArrayList<ElverelListData> items = new ArrayList<ElverelListData>(arrayData);
			mListAdapter.clear();
			mListAdapter.addAll(items);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Precondition: the footer must exist (mButtonMore non-null). Example: 10 of 35 loaded shows
	 * "(10/35)" and keeps the listener; 35 of 35 shows "(35/35)" and removes it, so taps do
	 * nothing.
	 */
	public void setFooterData(int currentPageNo, int currentSize,
			int totalSize, OnClickListener listener) {
		mButtonMore.setVisibility(View.VISIBLE);

		TextView moreTxt = (TextView) mButtonMore
				.findViewById(R.id.item_list_footer_txt);
		moreTxt.setText("더보기 (" + currentSize + "/" + totalSize + ")");
		mButtonMore.setOnClickListener(listener);

		// everything is loaded, nothing more to fetch
		if (currentSize >= totalSize) {
			mButtonMore.setOnClickListener(null);
		}
	}

	public void showFooterData(boolean isShow) {
		if (mButtonMore != null) {
			mButtonMore.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Releases the row views the adapter has inflated so far, through Util.recursiveRecycle.
	 */
	public void recycle() {
		if (mListAdapter != null) {
			mListAdapter.recycle();
		}
	}

	/**
	 * Routes to the adapter, so updateListData's refresh is a no-op when no adapter is set.
	 */
	public void notifyDataSetChanged() {
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * The m* view fields are only scratch slots while a new row is inflated; later calls read
	 * views from each row's ViewHolder tag.
	 */
	class ElverelListAdapter extends ArrayAdapter<ElverelListData> {
		private LinearLayout mLayoutClick;
		private LinearLayout mLayoutStreamable;
		private ImageView mIco19;
		private ImageView mImgThumb;
		private TextView mTextTime;
		private ImageView mBtnMore;
		private TextView mTxt1;
		private TextView mTxt2;
		private TextView mTxt3;

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/**
		 * Weak references let the list drop row views without this list keeping them alive.
		 */
		private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

		public ElverelListAdapter(List<ElverelListData> objects) {
			super(mContext, 0, objects);
		}

		public void recycle() {
			for (WeakReference<View> itemView : mRecycleList) {
				Util.recursiveRecycle(itemView.get(), true);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ElverelListData item = getItem(position);
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.video_list_new_item, null);

				mLayoutClick = (LinearLayout) convertView
						.findViewById(R.id.video_list_layout);
				mLayoutStreamable = (LinearLayout) convertView
						.findViewById(R.id.list_streamable);
				mIco19 = (ImageView) convertView.findViewById(R.id.list_icon_19);
				mImgThumb = (ImageView) convertView
						.findViewById(R.id.video_list_thumbnail);
				mBtnMore = (ImageView) convertView
						.findViewById(R.id.video_list_btn_more);
				mTextTime = (TextView) convertView
						.findViewById(R.id.video_list_thumb_time);
				mTxt1 = ((TextView) convertView
						.findViewById(R.id.video_list_title));
				mTxt2 = ((TextView) convertView
						.findViewById(R.id.video_list_sub_title));
				mTxt3 = ((TextView) convertView
						.findViewById(R.id.video_list_date));

				// The outer holder field is shared by every getView call and is reassigned before
				// use on both branches, so it always refers to the current row.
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

				// Only newly inflated rows are recorded, so each view appears once in
				// mRecycleList.
				mRecycleList.add(new WeakReference<View>(convertView));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			convertView.setSelected(true);

			// Position is stored on the view and read back at click time, so a recycled row
			// reports its current position rather than the one it was first built for.
			holder.layoutClick.setTag(Integer.valueOf(position));
			holder.layoutClick.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item click is forwarded only when
					// NetworkServiceStatus.checkNetworkFailed returns true; the more and thumbnail
					// clicks have no such check.
					if(NetworkServiceStatus.checkNetworkFailed(mContext)){
						int pos = (Integer) v.getTag();
						ElverelListData no = getItem(pos);
						if (no != null) {
							if (mOnVideoItemListener != null)
								mOnVideoItemListener.onItemClick(no);
						}
					}
				}
			});

			holder.btnMore.setTag(Integer.valueOf(position));
			holder.btnMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					ElverelListData no = getItem(pos);
					if (no != null) {
						if (mOnVideoItemListener != null)
							mOnVideoItemListener.onMoreItemClick(no);
					}
				}
			});

			holder.imgThumb.setTag(Integer.valueOf(position));
			holder.imgThumb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					ElverelListData no = getItem(pos);
					if (no != null) {
						if (mOnVideoItemListener != null)
							mOnVideoItemListener.onVideoClick(no);
					}
				}
			});

			// The loader fetches asynchronously and calls animateFirstListener when it finishes.
			imageLoader.displayImage(item.THUMBNAIL_PATH, holder.imgThumb,
					options, animateFirstListener);

			holder.txt1.setMaxLines(2);
			holder.txt2.setMaxLines(2);
			holder.txt3.setMaxLines(1);

			holder.txt1.setText(item.SONG_NM);
			holder.txt2.setText(item.ELVEREL_DESC);
			// The output pattern begins with " | ", so the formatted CREATE_DT is appended
			// straight after PROGRAM_NM.
			holder.txt3.setText(item.PROGRAM_NM
					+ Util.changeDateStringFormat(item.CREATE_DT, "yyyyMMdd",
							" | yyyy.MM.dd"));
			holder.txtTime.setText(item.RUNNING_TIME);

			return convertView;
		}
	}

	/**
	 * Fades a thumbnail in only the first time its URI finishes loading; later loads of the same
	 * URI in any row appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and wrapped as synchronized, so every adapter and loader callback shares one
		 * guarded set of shown URIs for the life of the process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is skipped and its URI is not recorded, so a later successful load
			// still fades in.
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

	ViewHolder holder;

	/**
	 * Caches the row's child views so recycled rows skip findViewById on each bind.
	 */
	class ViewHolder {
		LinearLayout layoutClick;
		LinearLayout layoutStreamable;
		ImageView ico19;
		ImageView imgThumb;
		TextView txtTime;
		ImageView btnMore;
		TextView txt1;
		TextView txt2;
		TextView txt3;
	}
}
