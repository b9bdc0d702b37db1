/*
 * Shows a scrolling list of event rows, each with a date, a title whose leading D-day text is bold
 * while the event is still open, and an optional thumbnail loaded through the shared image loader.
 * The constructors style the list and configure the image loader. setListData must run first: it
 * creates the footer and the adapter that updateListData, setFooterData and notifyDataSetChanged
 * then use. The footer's paging button stays hidden until setFooterData or showFooterData shows
 * it. The adapter keeps weak references to the rows it inflates so that recycle can pass them to
 * Util.recursiveRecycle.
 */
package com.ralnomex.elverel.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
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
import com.ralnomex.elverel.setting.NoticeAndEventActivity.EventListDataObject;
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

public class EventListView extends ListView {

	private String TAG = "EventListView";
	
	/**
	 * The row holder most recently bound by the adapter. Every getView call reassigns it, so it
	 * only means something during that call.
	 */
	ViewHolder holder;

	private Context mContext;
	private EventListAdapter mListAdapter;
	private LayoutInflater mInflater;
	private FrameLayout mButtonMore;

	/**
	 * This is a process-wide singleton; initListView configures it and getView uses it.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in initListView and passed to every thumbnail request in getView.
	 */
	DisplayImageOptions options;
	private File cacheDir;
	
	private View footerView =  null;

	public EventListView(Context context) {
		super(context);
		mContext = context;
		initListView();
	}

	public EventListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListView();
	}

	/**
	 * Both constructors call this. A divider height, fading edge and cache color hint of zero give
	 * rows with no separators and no edge shading. It also builds a configuration and passes it to
	 * init on the global loader each time an instance is made.
	 */
	public void initListView() {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setDividerHeight(0);
		setFadingEdgeLength(0);
		setCacheColorHint(0);

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The disk cache root is a fixed folder under external storage.
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ "Mnet TV/cache");
		
		// Loader threads run at priority 3 (normal 5 minus 2) so decoding yields to the UI thread.
		// LIFO ordering serves the newest requests, usually rows just scrolled into view, before
		// older ones. The same file name generator goes to the disc cache and to the loader, so
		// both map a URI to the same file.
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
				.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
				.writeDebugLogs().build();

		ImageLoader.getInstance().init(config);

		// One placeholder drawable is shown while loading, for an empty URI and on failure.
		// Results are cached in memory and on disc, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thud_movie_img)
				.showImageForEmptyUri(R.drawable.thud_movie_img)
				.showImageOnFail(R.drawable.thud_movie_img)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)

				.build();

	}

	/**
	 * measure(0, 0) passes UNSPECIFIED for both sides, so the button reports its natural height
	 * even before layout. The method returns 0 until setListData or updateListData has created the
	 * footer.
	 */
	public int getBottomBtnHeight() {
		int height = 0;
		if (mButtonMore != null) {
			mButtonMore.measure(0, 0);
			height = mButtonMore.getMeasuredHeight();
		}
		return height;
	}

	public void setListData(ArrayList<EventListDataObject> arrayData) {
		if (arrayData != null) {
			// The footer is inflated and added only once per view, and before setAdapter, which
			// older platform versions require for footers. Its button starts hidden.
			if(footerView == null)
			{
				footerView = (View) mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);
				mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}
			// Each call makes a new adapter, so rows tracked by the previous adapter are no longer
			// reached by recycle.
			mListAdapter = new EventListAdapter(arrayData);
			setAdapter(mListAdapter);
		}
	}
	
	/**
	 * Reuses the existing adapter, so setListData must have run first; otherwise mListAdapter is
	 * null. Null data leaves the list as it is.
	 */
	public void updateListData(ArrayList<EventListDataObject> arrayData) {
		if (arrayData != null) {
			if(footerView == null)
			{
				footerView = (View) mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);
				mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}
			// The contents are replaced in place instead of swapping adapters, so the same adapter
			// and its recycle list stay attached.
			mListAdapter.clear();
			mListAdapter.addAll(arrayData);
			notifyDataSetChanged();
		}
	}
	/**
	 * The footer must already exist. The button is shown with the loaded and total counts:
	 * dataCnts 20 and totalCnts 45 give "(20/45)" after the label. Once dataCnts reaches or passes
	 * totalCnts, the listener is removed right after being set, so a tap does nothing.
	 */
	public void setFooterData(int pageIndex, int dataCnts, int totalCnts, OnClickListener action) {
		mButtonMore.setVisibility(View.VISIBLE);
		TextView moreTxt = (TextView) mButtonMore.findViewById(R.id.item_list_footer_txt);
		moreTxt.setText("더보기" + " (" + dataCnts + "/" + totalCnts + ")");
        mButtonMore.setOnClickListener(action);
        if(dataCnts >= totalCnts)
        	mButtonMore.setOnClickListener(null);
	}

	/**
	 * Does nothing until the footer exists.
	 */
	public void showFooterData(boolean toShow) {
		if (mButtonMore != null)
			mButtonMore.setVisibility((toShow) ? View.VISIBLE : View.GONE);
	}


	/**
	 * Does nothing if no data was ever set.
	 */
	public void recycle() {
		if (mListAdapter != null) {
			mListAdapter.recycle();
		}
	}

	/**
	 * Lets callers refresh through the list itself. It is a no-op while there is no adapter.
	 */
	public void notifyDataSetChanged() {
		if (mListAdapter != null)
			mListAdapter.notifyDataSetChanged();
	}

	/**
	 * Fades a thumbnail in over 500 ms only the first time its URI finishes loading. The static
	 * synchronized list is shared by every adapter in the process, so an image already shown
	 * anywhere appears later without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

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

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * The resource id passed to the superclass is 0 because getView inflates its own rows.
	 */
	class EventListAdapter extends ArrayAdapter<EventListDataObject> {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		/**
		 * Weak references let rows be garbage collected; get() returns null for a row that has
		 * been collected.
		 */
		private List<WeakReference<View>> mRecycleList;
		private TextView mTitle;
		private TextView mDate;
		private ImageView mImgThumb;

		public EventListAdapter(List<EventListDataObject> objects) {
			super(mContext, 0, objects);
			mRecycleList = new ArrayList<WeakReference<View>>();
		}

		/**
		 * Walks every row this adapter has inflated, including rows the list has since let go.
		 */
		public void recycle() {
			for (WeakReference<View> view : mRecycleList) {
				Util.recursiveRecycle(view.get(), true);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EventListDataObject item = getItem(position);

			// A null convertView means there is no row to reuse. A new row is inflated, its child
			// views are cached in a holder stored as the tag, and the row is tracked for recycle.
			// A reused row gets its holder back from the tag, which skips findViewById.
			if(convertView == null)
			{
				convertView = (View) mInflater.inflate(R.layout.event_list_item, null);
				mTitle = (TextView) convertView.findViewById(R.id.event_list_title);
				mDate = (TextView) convertView.findViewById(R.id.event_list_date);
				mImgThumb = (ImageView) convertView.findViewById(R.id.event_list_image);
				
				holder = new ViewHolder();
				
				holder.txt_title = mTitle;
				holder.txt_date = mDate;
				holder.img_thumb = mImgThumb;
				
				convertView.setTag(holder);
				
				mRecycleList.add(new WeakReference<View>(convertView));
			}
			else
				holder = (ViewHolder) convertView.getTag();
			
			holder.txt_date.setText(item.DATE_INFO);
			
			// Ended events show the plain title. Otherwise the D-day prefix is put in front and
			// made bold: DDAY "D-3 " and TITLE "Sale" give "D-3 Sale" with characters 0 to 4 bold.
			// The text is cleared first because append would otherwise add to what a reused row
			// showed.
			if(item.isEnd)
				holder.txt_title.setText(item.TITLE);
			else
			{
				holder.txt_title.setText("");
				SpannableStringBuilder sp = new SpannableStringBuilder(item.DDAY + item.TITLE);
				sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, item.DDAY.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				holder.txt_title.append(sp);
			}
			
			// An empty path hides the thumbnail. Otherwise the thumbnail is made visible again,
			// since a reused row may have been hidden, and the image loads asynchronously into it.
			if (item.THUMBNAIL_PATH_LIST.equals(""))
				holder.img_thumb.setVisibility(View.GONE);
			else {
				holder.img_thumb.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.THUMBNAIL_PATH_LIST, holder.img_thumb, options, animateFirstListener);
			}
			
			
			return convertView;
		}
	}

	
	class ViewHolder{
		ImageView img_thumb;
		TextView txt_title;
		TextView txt_date;
	}
	
}
