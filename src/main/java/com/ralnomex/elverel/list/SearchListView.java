/*
 * Shows search results in a list view whose rows come from an inner ArrayAdapter, with a footer
 * "more" button that the caller shows, labels and wires. Both constructors run initListView, which
 * sets up the shared image loader and the display options. setListData must run first: it inflates
 * the footer and creates the adapter that updateListData, setFooterData and the row click handlers
 * depend on. Each row shows a result's titles, its reformatted broadcast date, its running time
 * and its thumbnail. It wires three click targets: the row opens a detail screen, the thumbnail
 * starts playback, and the more icon opens an overflow popup. Each of these first shows a toast
 * instead when the item's STREAMABLE is "0".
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
import android.widget.Toast;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.main.home.SearchActivity.SearchListDataObject;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.popup.PopupActionOverflow;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.video.VideoDetailActivity;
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

public class SearchListView extends ListView{
	private String TAG = "SearchListView";
	
	private LayoutInflater mInflater;
	private Context mContext;
	
	private FrameLayout mButtonMore;
	private SearchListAdapter mListAdapter;

	/**
	 * Toast text shown by each of the three row click handlers when the clicked item's STREAMABLE
	 * is "0".
	 */
	private static final String DO_NOT_PLAY = "권리사의 요청에 의해 이용이 불가합니다.";
	
	/**
	 * Library singleton; initListView calls init on it with this view's configuration, so every
	 * row loads through the same instance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by all rows: one placeholder drawable for loading, empty URI and failure, with memory
	 * and disc caching and EXIF orientation honored.
	 */
	DisplayImageOptions options;
	/**
	 * Folder under the external storage root that the configuration below uses as an unbounded
	 * disc cache.
	 */
	private File cacheDir;

	/**
	 * Null until the first non-null data arrives; the null check in setListData and updateListData
	 * keeps the footer from being added twice.
	 */
	private View footerView = null;
	
	public SearchListView(Context context) {
		super(context);
		mContext = context;
		
		initListView();
	}

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		initListView();
	}
	
	public void initListView(){
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setDividerHeight(0);
		setFadingEdgeLength(0);
		// A cache color hint of 0 is transparent, so the list shows its own background while
		// scrolling.
		setCacheColorHint(0);
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
				"/" + "Mnet TV" + "/cache");
		
		// LIFO order loads the most recently requested thumbnails first, which favors the rows
		// that have just scrolled into view. The disc cache and the name generator use the same
		// Util generator, so the cache file names stay consistent.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
		.threadPriority(Thread.MIN_PRIORITY + 2)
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
	 * Measuring with UNSPECIFIED gives the footer button's natural height whatever its visibility;
	 * this returns 0 before any data has created the footer.
	 */
	public int getBottomBtnHeight(){
		int mHeight = 0;
		if(mButtonMore != null){
			mButtonMore.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			mHeight = mButtonMore.getMeasuredHeight();
		}

		return mHeight;
	}
	
	/**
	 * Null data changes nothing. The footer is added before setAdapter, which older platform
	 * versions require. ListView's lookup also searches its footer views, so the button is found
	 * before any layout.
	 */
	public void setListData(ArrayList<SearchListDataObject> arrayData){
		if(arrayData != null){
			if(footerView == null){
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);
				mButtonMore = (FrameLayout)findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}
				
			// Each call builds a new adapter, so the previous adapter and its list of recyclable
			// rows are dropped.
			mListAdapter = new SearchListAdapter(arrayData);
			
			setAdapter(mListAdapter);
		}
	}
	
	/**
	 * Keeps the existing adapter and swaps its contents. mListAdapter is used without a null
	 * check, so setListData must have run before this.
	 */
	public void updateListData(ArrayList<SearchListDataObject> arrayData){
		if(arrayData != null && footerView == null){
			footerView = mInflater.inflate(R.layout.item_list_footer, null);
			addFooterView(footerView);
			mButtonMore = (FrameLayout)findViewById(R.id.item_list_footer_btn);
			mButtonMore.setVisibility(View.GONE);
		}
		
		if(arrayData != null){
			mListAdapter.clear();
			mListAdapter.addAll(arrayData);
			// Calls the forwarding method below, not a ListView method.
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Makes the footer visible and labels it with the loaded and total counts, for example
	 * "(20/57)". currentPageNo is not read. This requires the footer to exist, because mButtonMore
	 * is dereferenced directly.
	 */
	public void setFooterData(int currentPageNo, int currentSize, int totalSize, OnClickListener listener){
		mButtonMore.setVisibility(View.VISIBLE);
		
		TextView moreTxt = (TextView)mButtonMore.findViewById(R.id.item_list_footer_txt);
		moreTxt.setText("더보기 (" + currentSize + "/" + totalSize + ")");
		mButtonMore.setOnClickListener(listener);
		
		// Once everything is loaded, for example at 57/57, the listener is removed, so the button
		// stays visible but tapping it does nothing.
		if(currentSize >= totalSize){
			mButtonMore.setOnClickListener(null);
		}
	}
	
	/**
	 * Does nothing before the footer exists.
	 */
	public void showFooterData(boolean isShow){
		if(mButtonMore != null){
			mButtonMore.setVisibility(isShow?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * Passes 0 as the item layout resource because getView inflates every row itself.
	 */
	class SearchListAdapter extends ArrayAdapter<SearchListDataObject>{
		private LinearLayout mLayoutClick;
		private LinearLayout mLayoutStreamable; 
		private ImageView mImgThumb, mIco19;
		private TextView mTxt1;
		private TextView mTxt2;
		private TextView mTxt3;
		private TextView mTxtPlaytime;
		private ImageView mBtnMore;
		
		/**
		 * One listener instance for all rows; its record of shown URIs is static, so it is shared
		 * anyway.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		/**
		 * Holds weak references to each row this adapter inflates, so recycle can walk them
		 * without keeping them alive. get() yields null for rows that have already been collected.
		 */
		private List<WeakReference<View>> mRecycleList  = new ArrayList<WeakReference<View>>();
		public void recycle(){
			for(WeakReference<View> ref : mRecycleList){
				Util.recursiveRecycle(ref.get(), true);
			}
		}
		
		public SearchListAdapter(List<SearchListDataObject> objects) {
			super(mContext, 0, objects);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * A new row looks up its children once and stores them on its tag through a ViewHolder; a
		 * recycled row reads them back from the tag. holder is the outer field and is reassigned
		 * on every call, so it is valid only within this call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchListDataObject item = getItem(position);
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.search_list_item, null);				
				mLayoutClick = (LinearLayout)convertView.findViewById(R.id.search_list_ly);
				mLayoutStreamable = (LinearLayout) convertView.findViewById(R.id.list_streamable);
				mIco19 = (ImageView)convertView.findViewById(R.id.list_icon_19);
				mImgThumb = (ImageView)convertView.findViewById(R.id.search_list_thumbnail);
				mTxt1 = (TextView)convertView.findViewById(R.id.search_list_title);
				mTxt2 = (TextView)convertView.findViewById(R.id.search_list_head_copy);
				mTxt3 = (TextView)convertView.findViewById(R.id.search_list_time);
				mTxtPlaytime = (TextView)convertView.findViewById(R.id.search_list_thomb_time);
				mBtnMore = (ImageView)convertView.findViewById(R.id.search_list_btn_more);
				
				holder = new ViewHolder();
				holder.layoutStreamable = mLayoutStreamable;
				holder.ico19 = mIco19;
				holder.imgThumb = mImgThumb;
				holder.txt1 = mTxt1;
				holder.txt2 = mTxt2;
				holder.txt3 = mTxt3;
				holder.txtPlayTime = mTxtPlaytime;
				holder.layoutClick = mLayoutClick;
				holder.btnMore = mBtnMore;
				convertView.setTag(holder);
				
				mRecycleList.add(new WeakReference<View>(convertView));
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			convertView.setSelected(true);
			
			// INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
			// the icon is shown.
			if(item.ADULT_YN.equals("Y")){
				holder.ico19.setVisibility(View.VISIBLE);
			}else{
				holder.ico19.setVisibility(View.INVISIBLE);
			}

			// The position is rebound on every call, so a recycled row's click reads the item it
			// currently shows, not the one it was created for.
			holder.layoutClick.setTag(Integer.valueOf(position));
			holder.layoutClick.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int clickedPosition = (Integer)v.getTag();
					SearchListDataObject item = mListAdapter.getItem(clickedPosition);
					if(item.STREAMABLE.equals("0")){
						Toast.makeText(mContext, DO_NOT_PLAY, Toast.LENGTH_SHORT).show();
					}else{
						VideoDetailActivity.startVideoDetail((BaseActivity)mContext, item.ID);
					}
				}
			});	
			
			imageLoader.displayImage(item.THUMBNAIL_PATH, holder.imgThumb, options, animateFirstListener);
			holder.imgThumb.setTag(Integer.valueOf(position));
			holder.imgThumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int clickedPosition = (Integer)v.getTag();
					SearchListDataObject item = mListAdapter.getItem(clickedPosition);
					if(item.STREAMABLE.equals("0")){
						Toast.makeText(mContext, DO_NOT_PLAY, Toast.LENGTH_SHORT).show();
					}else{
						// For CLIP_TYPE_CD "2601" the title is the label, then PGM_TITLE, the date
						// and TITLE. For other codes an optional label is followed by TITLE,
						// PGM_TITLE and the date; a code not listed gets no label. The date is
						// reformatted from the yyyyMMdd pattern to yyyy.MM.dd, for example
						// "20140305" to "2014.03.05".
						String playTitle = "";
						
						
						if(item.CLIP_TYPE_CD.equals("2601")){
							playTitle = "[본편] " + item.PGM_TITLE + " | " + Util.changeDateStringFormat(item.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd") + " | " + item.TITLE;
						}else{
							if(item.CLIP_TYPE_CD.equals("2610")){
								playTitle = "[구간클립] ";
							}else if(item.CLIP_TYPE_CD.equals("2602")){
								playTitle = "[예고편] ";
							}else if(item.CLIP_TYPE_CD.equals("2604")){
								playTitle = "[스페셜] ";
							}else if(item.CLIP_TYPE_CD.equals("2612")){
								playTitle = "[티저] ";
							}else if(item.CLIP_TYPE_CD.equals("2611")){
								playTitle = "[트레일러] ";
							}else if(item.CLIP_TYPE_CD.equals("2603")){
								playTitle = "[하이라이트] ";
							}
							
							playTitle += item.TITLE + " | " + item.PGM_TITLE + " | " + Util.changeDateStringFormat(item.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd");
						}
						
						
						// Most fields are empty strings. Only the adult flag, clip code, clip
						// type, a "0", the ID and the built title are filled in before the item
						// goes to the player gate.
						MovieDataObject mItem = new MovieDataObject("", "", "", "", "", "", "", "", "", item.ADULT_YN,
								item.CLIP_CD, item.CLIP_TYPE_CD, "", String.valueOf(0), "", item.ID, playTitle);
						PlayerGateManager.playerTypeCheck(mContext, 0, -1, mItem,true);
					}
				}
			});			
			
			// Non-streamable rows use lighter greys (#aaaaaa, #dadada) and playable rows use
			// darker ones (#464646, #787878), so unavailable items look faded.
			if(item.STREAMABLE.equals("0")){
				holder.txt1.setTextColor(Color.parseColor("#aaaaaa"));
				holder.txt2.setTextColor(Color.parseColor("#dadada"));
				holder.txt3.setTextColor(Color.parseColor("#dadada"));
			}else{
				holder.txt1.setTextColor(Color.parseColor("#464646"));
				holder.txt2.setTextColor(Color.parseColor("#787878"));
				holder.txt3.setTextColor(Color.parseColor("#787878"));
			}
			
			// For TAB_TYPE 4 and 12 the program title comes first on one line and the clip title
			// may take two lines. Every other type swaps them, and the clip title gets the two
			// lines.
			switch (item.TAB_TYPE) {
			case 4:
			case 12:
				holder.txt1.setMaxLines(1);
				holder.txt2.setMaxLines(2);
				holder.txt3.setMaxLines(1);

				holder.txt1.setText(item.PGM_TITLE);
				holder.txt2.setText(item.TITLE);
				holder.txt3.setText(Util.changeDateStringFormat(item.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd"));

				break;
				

			default:
				holder.txt1.setMaxLines(2);
				holder.txt2.setMaxLines(1);
				holder.txt3.setMaxLines(1);

				holder.txt1.setText(item.TITLE);
				holder.txt2.setText(item.PGM_TITLE);
				holder.txt3.setText(Util.changeDateStringFormat(item.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd"));

				break;
			}
			
			// RUNNING_TIME is shown as given, with no formatting.
			holder.txtPlayTime.setText(item.RUNNING_TIME);
			holder.btnMore.setTag(Integer.valueOf(position));
			holder.btnMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					SearchListDataObject item = getItem(pos);
					if(item.STREAMABLE.equals("0")){
						Toast.makeText(mContext, DO_NOT_PLAY, Toast.LENGTH_SHORT).show();
					}else{
						// Builds the same title as the thumbnail handler, plus a share string
						// whose order follows the same CLIP_TYPE_CD split. For "2601" it is
						// "PGM_TITLE | TITLE"; otherwise it is "TITLE | PGM_TITLE".
						String playTitle = "";
						String share_info = "";
						
						if(item.CLIP_TYPE_CD.equals("2601")){
							playTitle = "[본편] " + item.PGM_TITLE + " | " + Util.changeDateStringFormat(item.BROAD_DATE,
									"yyyyMMdd", "yyyy.MM.dd") + " | " + item.TITLE;
							share_info = item.PGM_TITLE + " | " + item.TITLE;
						}else{
							if(item.CLIP_TYPE_CD.equals("2610")){
								playTitle = "[구간클립] ";
							}else if(item.CLIP_TYPE_CD.equals("2602")){
								playTitle = "[예고편] ";
							}else if(item.CLIP_TYPE_CD.equals("2604")){
								playTitle = "[스페셜] ";
							}else if(item.CLIP_TYPE_CD.equals("2612")){
								playTitle = "[티저] ";
							}else if(item.CLIP_TYPE_CD.equals("2611")){
								playTitle = "[트레일러] ";
							}else if(item.CLIP_TYPE_CD.equals("2603")){
								playTitle = "[하이라이트] ";
							}

							playTitle += item.TITLE + " | " + item.PGM_TITLE + " | " + Util.changeDateStringFormat(item.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd");
							share_info = item.TITLE + " | " + item.PGM_TITLE;
						}

						// Unlike the play item above, this one also carries THUMBNAIL_PATH for the
						// popup.
						MovieDataObject mItem = new MovieDataObject("", "", "", "", item.THUMBNAIL_PATH, "", "",
								"", "", item.ADULT_YN, item.CLIP_CD, item.CLIP_TYPE_CD, "", String.valueOf(0), "", item.ID, playTitle);
						PopupActionOverflow overflowPopup = new PopupActionOverflow(mContext, mItem, share_info, item.DESCRIPTION);
						overflowPopup.show();
					}
					
				}
			});
			
			return convertView;
		}
	}
	
	/**
	 * Shared by every getView call and overwritten each time, so it only holds the row currently
	 * being bound.
	 */
	ViewHolder holder;
	class ViewHolder{
		LinearLayout layoutStreamable;
		ImageView ico19;
		ImageView imgThumb;
		TextView txt1;
		TextView txt2;
		TextView txt3;
		TextView txtPlayTime;
		LinearLayout layoutClick;
		ImageView btnMore;
	}
	
	// Fades an image in only the first time its URI is displayed.
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it persists across all lists for the life of the process. Nothing here
		 * removes entries, so it grows by one per new URI; the synchronized wrapper guards the
		 * contains-then-add calls individually, not as a pair.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load passes no bitmap and is skipped, so that URI can still fade in on a
			// later successful load.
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
	 * Does nothing until setListData has created an adapter.
	 */
	public void recycle(){
		if(mListAdapter !=null){
			mListAdapter.recycle();
		}
	}
	
	/**
	 * Forwards to the current adapter and does nothing when there is none; updateListData relies
	 * on this.
	 */
	public void notifyDataSetChanged(){
		if(mListAdapter !=null){
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
