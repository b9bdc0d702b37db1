/*
 * Shows a list of finished votes, one row per VoteListDataObject, with a footer "more" button that
 * starts hidden. setListData must run first: it adds the footer once and creates the
 * VoteListAdapter, which updateListData, notifyDataSetChanged and recycle all reuse. Rows are
 * bound through a ViewHolder stored in each row's tag. Taps on a row are turned back into the item
 * at that position and passed to the registered OnClickVoteListItemListener. The constructor also
 * sets up the shared ImageLoader with a disc cache on external storage.
 */
package com.ralnomex.elverel.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.ralnomex.elverel.data.VoteListDataObject;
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

public class LetsVoteFinishListView extends ListView {
	private static final String TAG = "LetsVoteListView";
	private VoteListAdapter listAdapter;
	private LayoutInflater mInflater;

	private File cacheDir;

	DisplayImageOptions options;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private FrameLayout mButtonMore;
	private View footerView = null;

	private Context mContext;

	public interface OnClickVoteListItemListener {
		public void onItemClick(VoteListDataObject item);
	}

	private OnClickVoteListItemListener mOnVoteItemListener = null;

	public LetsVoteFinishListView(Context context) {
		super(context);
		mContext = context;
		initListView();
	}

	public LetsVoteFinishListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initListView();
	}

	/**
	 * Called from both constructors, so each new instance sets up the process-wide ImageLoader
	 * singleton again with this configuration.
	 */
	public void initListView()
	{
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		setDividerHeight(1);
		setFadingEdgeLength(0);

		setCacheColorHint(Color.TRANSPARENT);

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The disc cache folder sits under the external storage root, and files in it are named by
		// Util's generator. The same generator is given to both the cache and the configuration.
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +"Mnet TV/" + "cache");

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
		.threadPriority(3)
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
		.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
		.writeDebugLogs()
		.build();

		ImageLoader.getInstance().init(config);

		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.thud_movie_img)
		.showImageForEmptyUri(R.drawable.thud_movie_img)
		.showImageOnFail(R.drawable.thud_movie_img)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
	}

	/**
	 * Null input is ignored. The footer is inflated and added only on the first non-null call and
	 * starts hidden. A new adapter is built on every call, so earlier rows are replaced rather
	 * than appended.
	 */
	public void setListData(ArrayList<VoteListDataObject> arrayData)
    {
		if (arrayData != null) {
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				this.addFooterView(footerView);
				mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}

			listAdapter = new VoteListAdapter(arrayData);
			this.setAdapter(listAdapter);
		}
	}

	/**
	 * Expects setListData to have run already, because listAdapter is used without a null check.
	 */
	public void updateListData(ArrayList<VoteListDataObject> arrayData) {
		if (arrayData != null && footerView == null) {
			footerView = mInflater.inflate(R.layout.item_list_footer, null);
			this.addFooterView(footerView);
			mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
			mButtonMore.setVisibility(View.GONE);
		}

		if (arrayData != null) {
			// Copies the input before clearing. If arrayData is the same list the adapter was
			// built on, clear() would empty it and addAll would then add nothing.
			ArrayList<VoteListDataObject> items = new ArrayList<VoteListDataObject>(arrayData);
			listAdapter.clear();
			listAdapter.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * Needs the footer from setListData or updateListData, because mButtonMore is used directly.
	 * The label shows currentSize/totalSize. For example, 10 of 35 keeps the listener, while 35 of
	 * 35 removes it, so the button stays visible but does nothing.
	 */
	public void setFooterData (int currentPageNo, int currentSize, int totalSize, OnClickListener listener) {
		mButtonMore.setVisibility(View.VISIBLE);
		TextView moreTxt = (TextView) mButtonMore.findViewById(R.id.item_list_footer_txt);
		moreTxt.setText("더보기 (" + currentSize + "/" + totalSize + ")");
		mButtonMore.setOnClickListener(listener);
		if (currentSize >= totalSize) {
			mButtonMore.setOnClickListener(null);
		}
	}

	public void showFooterData (boolean show) {
		// Safe to call before any data is set, because the null check skips it.
		if (mButtonMore != null) mButtonMore.setVisibility(show ? VISIBLE : GONE);
	}

	public void recycle()
	{
		if(listAdapter != null)
		{
			listAdapter.recycle();
		}
	}

	public void setOnClickVoteListItemListener(OnClickVoteListItemListener listener)
	{
		mOnVoteItemListener = listener;
	}

	public void notifyDataSetChanged() {
		if(listAdapter != null){
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The URI list is static, so it is shared by every list and adapter. Each image fades in over
	 * 500 ms only the first time its URI finishes loading, and later loads show it straight away.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean flg = !displayedImages.contains(imageUri);
				if (flg) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Only one holder exists for the whole view. getView reassigns it on every call, so it is
	 * valid only within that call.
	 */
	ViewHolder holder;

	class ViewHolder {
		View layoutClick;
		TextView txtTitle;
		TextView txtVotePeriod;
		TextView txtVotePerson;
	}

	class VoteListAdapter extends ArrayAdapter<VoteListDataObject> {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		private List<WeakReference<View>> mRecycleList;

		/**
		 * The adapter keeps the given list as its backing store, so clear() and addAll() change
		 * that same list.
		 */
		public VoteListAdapter(List<VoteListDataObject> objects) {
			super(mContext, 0, objects);

			mRecycleList = new ArrayList<WeakReference<View>>();
		}

		/**
		 * Goes through every row view this adapter has inflated and hands each one to
		 * Util.recursiveRecycle.
		 */
		public void recycle()
		{
			for(WeakReference<View> item : mRecycleList)
			{
				Util.recursiveRecycle(item.get(), true);
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			VoteListDataObject item = getItem(position);

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.letsvote_finish_list_item, null);

				View layoutClick = convertView.findViewById(R.id.letsvote_list_item_ly);
				TextView txtTitle = (TextView) convertView.findViewById(R.id.letsvote_finish_list_txt1);
				TextView txtPeriod = (TextView) convertView.findViewById(R.id.letsvote_finish_list_txt2);
				TextView txtPerson = (TextView) convertView.findViewById(R.id.letsvote_finish_list_txt3);

				holder = new ViewHolder();
				holder.layoutClick = layoutClick;
				holder.txtTitle = txtTitle;
				holder.txtVotePeriod = txtPeriod;
				holder.txtVotePerson = txtPerson;

				convertView.setTag(holder);

				// Only a weak reference is kept, so tracking a row for recycle() does not keep a
				// discarded view alive.
				mRecycleList.add(new WeakReference<View>(convertView));
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			convertView.setSelected(true);

			// The position is stored on the clickable layout and read back when it is tapped. A
			// reused row therefore reports the position it was last bound to, not the one it was
			// inflated for.
			holder.layoutClick.setTag(Integer.valueOf(position));
			holder.layoutClick.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The tap is forwarded only when checkNetworkFailed returns true, and only
					// when both the item and a listener exist.
					if(NetworkServiceStatus.checkNetworkFailed(mContext))
					{
						int pos = (Integer)v.getTag();
						VoteListDataObject item = getItem(pos);

						if (item != null &&  mOnVoteItemListener != null)
						{
							mOnVoteItemListener.onItemClick(item);
						}
					}
				}
			});

			holder.txtTitle.setText(item.VOTE_QTN_TEXT);
			holder.txtVotePeriod.setText(item.VOTE_PERIOD);

			//show Total voter person count
			if(item.VOTE_CNT_DISPLAY_FLG)
			{
				holder.txtVotePerson.setText(String.format(" | 총 참여자 %d명", item.VOTE_CNT));
			}
			else
			{
				holder.txtVotePerson.setText("");
			}

			return convertView;
		}
	}

	/**
	 * Only passes the call to ListView, so focus handling is the same as the base class.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

}
