/*
 * Shows program detail photos as a scrolling list with two thumbnails per row, loaded through the
 * process-wide Universal Image Loader. Callers pass a flat photo list to setListData or
 * updateListData. toDualArray pairs the photos into ItemDual rows, and those rows back
 * ProgramListAdapter. getView then binds each half of a row and hides a missing second photo. A
 * "more" footer button is inflated with the first non-null data and stays hidden until
 * setFooterData shows it. Thumbnail taps reach the listener given to setOnItemListener, and
 * recycle passes every row view the adapter created to Util.recursiveRecycle.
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

public class ProgramDetailPhotoListView extends ListView {
	private static final String TAG = "ProgramDetailPhotoListView";

	/**
	 * A singleton shared by every list in the process; initListView initializes it before any
	 * image is displayed.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private Context mContext;
	private ArrayList<ItemDual> mProgramListData;
	private LayoutInflater mInflater;
	private ProgramListAdapter mListAdapter;
	private View footerView = null;
	private FrameLayout mButtonMore;
	private OnProgramDetailItemListener mOnProgramItemListener = null;
	
	private File cacheDir;
    DisplayImageOptions options;

	ViewHolder holder;
	class ViewHolder {
		ImageView imgThumb1;
		ImageView imgThumb2;
	}

	public ProgramDetailPhotoListView(Context context) {
		super(context);
		mContext = context;
		initListView();
	}

	public ProgramDetailPhotoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListView();
	}
	
	public void setOnItemListener(OnProgramDetailItemListener listener) {
		mOnProgramItemListener = listener;
	}

	public void initListView() {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setDividerHeight(0);
		setFadingEdgeLength(0);
		setVerticalScrollBarEnabled(false);
		setCacheColorHint(0);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The disc cache lives in a fixed folder under external storage, and UnlimitedDiscCache
		// puts no size limit on it.
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");
		
        // Loader threads run below normal priority. LIFO order loads the most recently requested
        // images first, and only one decoded size per image is kept in the memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
            .threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
			.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
			.writeDebugLogs()
			.build();
        ImageLoader.getInstance().init(config);
        
        // Null placeholders leave a slot blank while loading, for an empty URI and on failure.
        // Results are cached in memory and on disk, and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder()
			.showImageOnLoading(null) // resource or drawable
			.showImageForEmptyUri(null) // resource or drawable
			.showImageOnFail(null) // resource or drawable
		    .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .build();
	}
	
	public int getBottomBtnHeight() {
		if(mButtonMore != null) {
			// Both measure specs are 0 (UNSPECIFIED), so the result is the button's natural
			// height; the method returns 0 until a footer has been created.
			mButtonMore.measure(0, 0);
			return(mButtonMore.getMeasuredHeight());
		}
		return 0;
	}
	
	// Pairs consecutive photos into two-column rows
	private ArrayList<ItemDual> toDualArray(ArrayList<ProgramDetailActivity.ProgramDetailPhoto> arrayData) {
		ArrayList<ItemDual> toArray = new ArrayList<ItemDual>();
		// Even indexes start a new row and odd indexes fill that row's second slot. An odd index
		// always follows an even one, so toArray is never empty when the else branch runs.
		// Example: 5 photos give 3 rows, the last with item2 null; an empty list gives no rows.
		for(int index=0; index < arrayData.size(); ++index) {
			if(index%2 == 0) {
				ItemDual item = new ItemDual();
				item.item1 = arrayData.get(index);
				toArray.add(item);
			}
			else {
				int lastIndex = toArray.size()-1;
				ItemDual item = toArray.get(lastIndex);
				item.item2 = arrayData.get(index);
			}
		}
		return( toArray);
	}
	
	/**
	 * Each call with data builds a new row list and adapter; a null argument leaves the current
	 * data untouched.
	 */
	public void setListData(ArrayList<ProgramDetailActivity.ProgramDetailPhoto> arrayData) {
		if ( arrayData != null) {
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);
				// ListView's lookup also searches its footer views, so the button is found right
				// after addFooterView.
				mButtonMore = (FrameLayout) findViewById(R.id.item_list_footer_btn);
				// Stays hidden until setFooterData makes it visible.
				mButtonMore.setVisibility(View.GONE);
			}
			
			mProgramListData = toDualArray(arrayData);
			mListAdapter = new ProgramListAdapter(mProgramListData);
			setAdapter(mListAdapter);
		}
	}

	public void updateListData(ArrayList<ProgramDetailActivity.ProgramDetailPhoto> arrayData) {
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
			// The first call builds the adapter. Later calls refill the same list, so the adapter
			// that is already attached stays in place.
			if ( mListAdapter == null) {
				mProgramListData = toDualArray(arrayData);
				mListAdapter = new ProgramListAdapter(mProgramListData);
				setAdapter(mListAdapter);
			} else {
				// ArrayAdapter holds the list it was given, so clearing and refilling
				// mProgramListData in place changes what the adapter shows.
				mProgramListData.clear();
				mProgramListData.addAll(toDualArray(arrayData));
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Needs a footer from an earlier non-null setListData or updateListData call, because
	 * mButtonMore is used unchecked; currentPageNo is not read. Example: 20 of 45 shows "(20/45)"
	 * with the listener attached. At 45 of 45 the button stays visible but has no click listener.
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

	public void recycle() {
		if ( mListAdapter != null) 
			mListAdapter.recycle();
	}
	
	public void setEndOfData() {   
	}

	public void notifyDataSetChanged() {
		if ( mListAdapter != null) 
			mListAdapter.notifyDataSetChanged();
	}

	/**
	 * Counts rows, not photos: 5 photos give 3.
	 */
	public int getListSize() {
		return(mProgramListData == null? 0 : mProgramListData.size());
	}
	
	/**
	 * Returns the live list the adapter displays, not a copy.
	 */
	public ArrayList<ItemDual> getProgramListData() {
		return(mProgramListData);
	}
	
	public void test() {
		notifyDataSetChanged();
	}

	public interface OnProgramDetailItemListener {
		void onItemClick(ProgramDetailActivity.ProgramDetailPhoto item);            
	}

	/**
	 * toDualArray always sets item1; item2 is null in the last row when the photo count is odd.
	 */
	private static class ItemDual {
		ProgramDetailActivity.ProgramDetailPhoto item1;
		ProgramDetailActivity.ProgramDetailPhoto item2;
	}
	
	/**
	 * The resource id 0 passed to super is never used for inflation, because getView inflates its
	 * own row layout.
	 */
	class ProgramListAdapter extends ArrayAdapter<ItemDual> {
		protected static final int SONG_LIST_NO_EXIST = 0;
		protected static final int SONG_LIST_EXIST = 1;

		/**
		 * Holds weak references to every row view created, so recycle can reach them without
		 * keeping them alive; a cleared reference hands null to recursiveRecycle.
		 */
		private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
		private View mLayoutClick;
		private ImageView mImgThumb1;
		private ImageView mImgThumb2;
		
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		public ProgramListAdapter(List<ItemDual> objects) {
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
			// A row layout is inflated only when the ListView has no recycled view to reuse;
			// otherwise the ViewHolder stored in the tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.program_detail_photo_list_item, null);

				mImgThumb1 = (ImageView) convertView.findViewById(R.id.program_detail_photo_list_item1);
				mImgThumb2 = (ImageView) convertView.findViewById(R.id.program_detail_photo_list_item2);

				holder = new ViewHolder();
				holder.imgThumb1 = mImgThumb1;
				holder.imgThumb2 = mImgThumb2;

				convertView.setTag(holder);
				mRecycleList.add( new WeakReference<View>(convertView));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setSelected(true);

			final ItemDual item = getItem(position);
			// The position is stored on each thumbnail so that a click handler on a recycled view
			// finds the row it currently shows.
			holder.imgThumb1.setTag(Integer.valueOf(position));
			holder.imgThumb2.setTag(Integer.valueOf(position));

			if ( item.item1 != null) 
			{
				holder.imgThumb1.setOnClickListener(new OnClickListener() { 
					public void onClick(View v) { 
						// The tap goes ahead only when checkNetworkFailed returns true. The row is
						// then looked up again from the view's position tag.
						if (NetworkServiceStatus.checkNetworkFailed(mContext)) {
					        int pos = ((Integer)v.getTag()).intValue();
							ItemDual item = getItem(pos);
							if ( item != null) {
								if ( mOnProgramItemListener != null)
									mOnProgramItemListener.onItemClick(item.item1);
							}
						}
					} 
				});
				
				imageLoader.displayImage(item.item1.IMG_URL, holder.imgThumb1, options, animateFirstListener);
				holder.imgThumb1.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE rather than GONE keeps the slot's space, so the remaining photo stays
				// in its column.
				holder.imgThumb1.setVisibility(View.INVISIBLE);
			}

			if ( item.item2 != null) 
			{
				holder.imgThumb2.setOnClickListener(new OnClickListener() { 
					public void onClick(View v) { 
						if (NetworkServiceStatus.checkNetworkFailed(mContext)) {
					        int pos = ((Integer)v.getTag()).intValue();
							ItemDual item = getItem(pos);
							if ( item != null) {
								if ( mOnProgramItemListener != null)
									mOnProgramItemListener.onItemClick(item.item2);
							}
						}
					} 
				});
			
				imageLoader.displayImage(item.item2.IMG_URL, holder.imgThumb2, options, animateFirstListener);
				
				holder.imgThumb2.setVisibility(View.VISIBLE);
			}
			else {
				// For an odd photo count, the last row's right slot is blanked this way.
				holder.imgThumb2.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}
	}
	
	
	//UniversalImageLoader의 Default를 커스터마이징
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so it is shared by every listener instance; each distinct URI is added once and
		 * the list is never cleared.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The 500 ms fade runs only the first time a URI finishes loading. Later loads of
				// the same URI appear without animation.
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
