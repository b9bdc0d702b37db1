/*
 * Shows a list of polls where each row's layout is chosen by the item's mPollType, from eight row
 * view classes that bind the data themselves, some with images fetched through a shared image
 * loader. Construction configures that loader and three placeholder option sets. setListData then
 * installs the footer once along with a new adapter, and updateListData swaps the adapter's
 * contents in place. Row callbacks are forwarded to one OnClickVoteListItemListener, and recycle
 * hands every row this adapter inflated to Util.recursiveRecycle.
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
import com.ralnomex.elverel.data.VoteListDataObject;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.vote.LetsVote_List_Item01_View;
import com.ralnomex.elverel.vote.LetsVote_List_Item02_View;
import com.ralnomex.elverel.vote.LetsVote_List_Item03_View;
import com.ralnomex.elverel.vote.LetsVote_List_Item05_View;
import com.ralnomex.elverel.vote.LetsVote_List_Item06_View;
import com.ralnomex.elverel.vote.LetsVote_List_Item07_View;
import com.ralnomex.elverel.vote.LetsVote_List_Item08_View;
import com.ralnomex.elverel.vote.LetsVote_List_Item09_View;
import com.ralnomex.elverel.vote.LetsVote_List_Item_View;
import com.ralnomex.elverel.vote.OnClickVoteListener;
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

public class LetsVoteListView extends ListView {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions optionsBanner;
	DisplayImageOptions optionsVideo;
	DisplayImageOptions optionsMusicImage;

	private FrameLayout mButtonMore;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Shared by every getView call and reassigned on each one, so outside getView it reflects only
	 * the row most recently bound.
	 */
	private ViewHolder holder;
	/**
	 * Despite its name this is the adapter; it stays null until setListData runs, which
	 * notifyDataSetChanged and recycle check for.
	 */
	private VoteListAdapter mListView;
	private View footerView = null;
	private OnClickVoteListItemListener mOnClickVoteItemListener = null;

	private static final String TAG = "LetsVoteListView";
	private File cacheDir;

	public LetsVoteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initListView();
	}

	public LetsVoteListView(Context context) {
		super(context);
		this.mContext = context;
		initListView();
	}

	public void initListView() {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setDividerHeight(0);
		setFadingEdgeLength(0);
		setCacheColorHint(0x00000000);

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Cached image files go to a fixed folder under the external storage root rather than
		// app-private storage.
		cacheDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "Mnet TV/cache");
		// LIFO ordering loads the most recently requested images first, which favors rows just
		// scrolled into view, and the lowered thread priority keeps loading work below normal
		// threads.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(
						new UnlimitedDiscCache(cacheDir, Util
								.getDiscCacheFileNameGenerator()))
				.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
				.writeDebugLogs()
				.build();

		// ImageLoader is a process-wide singleton, so every instance of this view calls init on
		// the same loader.
		ImageLoader.getInstance().init(config);

		// Each option set uses one placeholder for loading, empty URI and failure; getView gives
		// banners to type 2, video to types 3 and 7, and music to types 4 to 6.
		optionsBanner = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thud_poll_match_img)
				.showImageForEmptyUri(R.drawable.thud_poll_match_img)
				.showImageOnFail(R.drawable.thud_poll_match_img).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

		optionsMusicImage = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thud_music_img)
				.showImageForEmptyUri(R.drawable.thud_music_img)
				.showImageOnFail(R.drawable.thud_music_img).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

		optionsVideo = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thud_movie_img)
				.showImageForEmptyUri(R.drawable.thud_movie_img)
				.showImageOnFail(R.drawable.thud_movie_img).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

	}

	public void setListData(ArrayList<VoteListDataObject> arrayData) {
		if (arrayData != null) {

			// The footer is created and added only once per view, and its more button starts
			// hidden until setFooterData or showFooterData reveals it; adding it before setAdapter
			// lets the list wrap the adapter with footer support.
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);

				mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);

			}

			// A new adapter wraps the caller's list, so calling this again discards the previous
			// adapter and its record of inflated rows used by recycle.
			mListView = new VoteListAdapter(arrayData);
			setAdapter(mListView);

		}
	}

	/**
	 * Reuses the adapter created by setListData, which must have run first; a null list changes
	 * nothing.
	 */
	public void updateListData(ArrayList<VoteListDataObject> arrayData) {
		if (arrayData != null) {

			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);

				mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);

			}

		}

		if (arrayData != null) {
			mListView.clear();
			mListView.addAll(arrayData);
			// Goes through this class's notifyDataSetChanged, which forwards to the adapter so the
			// list redraws with the new items.
			notifyDataSetChanged();
		}
	}

	/**
	 * Needs the footer built by setListData or updateListData. Example: currentSize 20 and
	 * totalSize 35 show (20/35) with the listener attached, while 35 of 35 leaves the button
	 * visible but removes its listener, so further taps do nothing.
	 */
	public void setFooterData(int currentPageNo, int currentSize, int totalSize, View.OnClickListener listener) {
		mButtonMore.setVisibility(View.VISIBLE);

		TextView moreTxt = ((TextView) mButtonMore.findViewById(R.id.item_list_footer_txt));
		moreTxt.setText("더보기 (" + currentSize + "/" + totalSize + ")");

		mButtonMore.setOnClickListener(listener);
		if (currentSize >= totalSize) {
			mButtonMore.setOnClickListener(null);
		}
	}

	public void showFooterData(boolean isShow) {
		if (mButtonMore != null)
			mButtonMore.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void recycle() {
		if (mListView != null)
			mListView.recycle();
	}

	public void setOnClickVoteListItemListener(
			OnClickVoteListItemListener listener) {
		mOnClickVoteItemListener = listener;
	}

	public void notifyDataSetChanged() {
		if (mListView != null)
			mListView.notifyDataSetChanged();
	}

	/**
	 * Stored as each row's tag; position is refreshed on every bind so click callbacks, which read
	 * it from the tag at click time, resolve the item the row currently shows.
	 */
	class ViewHolder {
		int position;
		int pollType;
	}

	class VoteListAdapter extends ArrayAdapter<VoteListDataObject> {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/**
		 * Weak references let rows be collected while recycle can still reach those that remain;
		 * an entry is added once per inflation and none are removed in this class.
		 */
		private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

		public VoteListAdapter(List<VoteListDataObject> objects) {
			super(mContext, 0, objects);
		}

		/**
		 * A reference whose row was already collected yields null from get, and that null is
		 * passed on to Util.recursiveRecycle as is.
		 */
		public void recycle() {
			Iterator<WeakReference<View>> itr = mRecycleList.iterator();
			while (itr.hasNext()) {
				WeakReference<View> wr = itr.next();
				Util.recursiveRecycle(wr.get(), true);
			}
		}

		@Override
		public int getItemViewType(int position) {
			// ListView requires view types from 0 to getViewTypeCount() minus 1, so mPollType must
			// lie between 0 and 7; rows are reused only between items of the same type.
			return getItem(position).mPollType;
		}

		@Override
		public int getViewTypeCount() {
			return 8;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final VoteListDataObject item = getItem(position);

			// Only a fresh row picks a layout; a recycled convertView already matches this type
			// because getItemViewType keys reuse on mPollType.
			if (convertView == null) {

				LayoutInflater inflater = LayoutInflater.from(mContext);

				holder = new ViewHolder();

				// The layout numbering skips 04, so types 3 to 7 map to item05 to item09.
				switch (item.mPollType) {

				case 0:
					convertView = inflater.inflate(
							R.layout.letsvote_list_item01, null, false);
					break;
				case 1:
					convertView = inflater.inflate(
							R.layout.letsvote_list_item02, null, false);
					break;
				case 2:
					convertView = inflater.inflate(
							R.layout.letsvote_list_item03, null, false);
					break;
				case 3:
					convertView = inflater.inflate(
							R.layout.letsvote_list_item05, null, false);
					break;
				case 4:
					convertView = inflater.inflate(
							R.layout.letsvote_list_item06, null, false);
					break;
				case 5:
					convertView = inflater.inflate(
							R.layout.letsvote_list_item07, null, false);
					break;
				case 6:
					convertView = inflater.inflate(
							R.layout.letsvote_list_item08, null, false);
					break;
				case 7:
					convertView = inflater.inflate(
							R.layout.letsvote_list_item09, null, false);
					break;

				}

				convertView.setTag(holder);
				// Recorded only for newly inflated rows, so recycle reaches each view once.
				mRecycleList.add(new WeakReference<View>(convertView));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.position = position;
			holder.pollType = item.mPollType;

			// Each cast relies on the inflated layout's root being the matching row view class;
			// types 2 to 7 also receive the image loader and the fade listener.
			switch (item.mPollType) {

			case 0:
				LetsVote_List_Item01_View itemVote1 = (LetsVote_List_Item01_View) convertView;
				itemVote1.bindView(item);
				break;

			case 1:
				LetsVote_List_Item02_View itemVote2 = (LetsVote_List_Item02_View) convertView;
				itemVote2.bindView(item);
				break;

			case 2:
				LetsVote_List_Item03_View itemVote3 = (LetsVote_List_Item03_View) convertView;
				itemVote3.bindView(item, imageLoader, optionsBanner,
						animateFirstListener);
				break;

			case 3:
				LetsVote_List_Item05_View itemVote5 = (LetsVote_List_Item05_View) convertView;
				itemVote5.bindView(item, imageLoader, optionsVideo,
						animateFirstListener);
				break;

			case 4:
				LetsVote_List_Item06_View itemVote6 = (LetsVote_List_Item06_View) convertView;
				itemVote6.bindView(item, imageLoader, optionsMusicImage,
						animateFirstListener);
				break;

			case 5:
				LetsVote_List_Item07_View itemVote7 = (LetsVote_List_Item07_View) convertView;
				itemVote7.bindView(item, imageLoader, optionsMusicImage,
						animateFirstListener);
				break;

			case 6:
				LetsVote_List_Item08_View itemVote8 = (LetsVote_List_Item08_View) convertView;
				itemVote8.bindView(item, imageLoader, optionsMusicImage,
						animateFirstListener);
				break;

			case 7:  
				LetsVote_List_Item09_View itemVote9 = (LetsVote_List_Item09_View) convertView;
				itemVote9.bindView(item, imageLoader, optionsVideo,
						animateFirstListener);
				break;

			}

			// Every row class is treated as LetsVote_List_Item_View here; a new listener is
			// attached on every bind, replacing the one from the row's previous item.
			LetsVote_List_Item_View itemView = (LetsVote_List_Item_View) convertView;
			itemView.setOnClickVoteListener(new OnClickVoteListener() {

				@Override
				public void onClickTitleHeader(View view) {

					// Forwarding happens only when checkNetworkFailed returns true, and the view
					// passed in must carry the ViewHolder tag for the position lookup.
					if (NetworkServiceStatus.checkNetworkFailed(mContext)) {

						ViewHolder holdTag = (ViewHolder) view.getTag();
						VoteListDataObject voteData = getItem(holdTag.position);
						Util.iLog(TAG, "onClickTitleHeader - VoteListDataObject.voteData=" + voteData.VOTE_QTN_TEXT);

						if (mOnClickVoteItemListener != null) {
							mOnClickVoteItemListener.onClickTitleHeader(view,
									voteData);
						}
					}
				}

				@Override
				public void onClickVoteSubmit(View view,
						VoteListDataObject.VoteItemData itemData) {

					if (NetworkServiceStatus.checkNetworkFailed(mContext)) {

						ViewHolder holdTag = (ViewHolder) view.getTag();
						VoteListDataObject voteData = getItem(holdTag.position);
						Util.iLog(TAG, "onClickVoteSubmit - VoteListDataObject.voteData=" + voteData.VOTE_QTN_TEXT
								+ ", itemData=" + itemData.ANSW_TEXT);

						if (mOnClickVoteItemListener != null) {
							mOnClickVoteItemListener.onClickVoteSubmit(view,
									voteData, itemData);
						}
					}
				}

				@Override
				public void onClickViewResult(View view) {
				}

				// Media link clicks skip the network check and pass only the answer item, not the
				// poll.
				@Override
				public void onClickMediaLink(View view, VoteListDataObject.VoteItemData itemData) {
					if (mOnClickVoteItemListener != null) {
							mOnClickVoteItemListener.onClickMediaLink(view,
									itemData);
					}
				}

			});

			return convertView;
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public interface OnClickVoteListItemListener {
		public void onClickTitleHeader(View view, VoteListDataObject voteData);

		public void onClickViewResult(View view, VoteListDataObject voteData);

		public void onClickVoteSubmit(View view, VoteListDataObject voteData,
				VoteListDataObject.VoteItemData itemData);

		public void onClickMediaLink(View view, VoteListDataObject.VoteItemData itemData);
	}

	// Fades an image in only the first time its URI is displayed.
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the record is shared by every list and adapter; URIs are only ever added, so
		 * each one fades in at most once per process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of a URI fades in over 500 ms and records it,
				// while a later load of the same URI, even in another row, appears without
				// animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);

				}

			}
		}
	}

}
