/*
 * Shows a ranked list of home items of one kind per list, either clips, elverel entries or polls,
 * and sends taps to playback, an overflow popup or a detail screen. setListData reads the runtime
 * class of the first element into listtype, wraps the list in a Top5ListAdapter and attaches it.
 * getView then binds each row by listtype, adds rank badges to the first five rows and sets three
 * click targets whose handlers read the row position from view tags. Each instance configures the
 * shared ImageLoader when it is built. Thumbnails fade in only the first time a URI is shown in
 * the process, and recycle releases the row views the adapter has inflated.
 */
package com.ralnomex.elverel.main.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.popup.PopupActionOverflow;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.video.VideoDetailActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;
import com.ralnomex.elverel.vote.LetsVoteDetailActivity;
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
 * A ListView showing ranked home items of a single kind: clips, elverel videos or polls. The kind
 * is fixed by setListData.
 */
public class HomeTop5ListView extends ListView {
	
	/**
	 * Values for listtype. getView and all three click handlers branch on it, and each branch
	 * casts items to the matching data class.
	 */
	public static final int LIST_TYPE_CLIP 		= 0;
	public static final int LIST_TYPE_ELVEREL 	= 1;
	public static final int LIST_TYPE_VOTE 		= 2;
	
	/**
	 * The process-wide ImageLoader instance, which initListView configures before any row asks it
	 * for a thumbnail.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Backing list handed to the adapter. setListData replaces it only when it is given a
	 * non-null, non-empty list.
	 */
	private ArrayList<HomeDataObject> arrayList;
	private int listtype = LIST_TYPE_CLIP;
	/**
	 * When true, clip rows lead with the program title instead of the clip title; see the clip
	 * branch of getView.
	 */
	private boolean mIsClipReplay = false;
	
	private Context mContext;
	
	/**
	 * Disc cache folder under the external storage root, passed to the ImageLoader configuration
	 * as an unlimited disc cache.
	 */
	private File cacheDir;
	/**
	 * Holder of the row that getView bound most recently. The click handlers do not read it; they
	 * get the position from the clicked view's tag.
	 */
	ViewHolder holder;
	private Top5ListAdapter listAdapter;
	/**
	 * The same placeholder drawable is used while loading, for an empty URI and on failure, so a
	 * broken thumbnail looks like one that is still loading.
	 */
	DisplayImageOptions options;
	
	/**
	 * Rank badge backgrounds indexed by zero-based position, so position 0 gets number_bg_1.
	 * getView reads it only for positions 0 to 4.
	 */
	private static final int[] LAYOUT_DRW_IDS = new int[]{
		R.drawable.number_bg_1,
		R.drawable.number_bg_2,
		R.drawable.number_bg_3,
		R.drawable.number_bg_4,
		R.drawable.number_bg_5
	};

	public HomeTop5ListView(Context context) {
		super(context);
		mContext = context;
		initListView();
	}
	
	/**
	 * Constructor used for XML inflation. Both constructors store the context before initListView
	 * because the loader configuration and later the adapter need it.
	 */
	public HomeTop5ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListView();
    }

	/**
	 * Turns off dividers and fading edges, sets a transparent cache color hint, then builds the
	 * loader configuration: lower thread priority, LIFO task order so the most recently requested
	 * thumbnails load first, and no limit on the disc cache.
	 */
	public void initListView() {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setDividerHeight(0);
		setFadingEdgeLength(0);
		setCacheColorHint(Color.TRANSPARENT);
		
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);
		// Options are built per view and passed to every displayImage call in getView, with memory
		// and disc caching on and EXIF orientation taken into account.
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
	 * The replay flag is stored even when the list is null or empty. In that case the previous
	 * adapter, list and type stay in place. Every element must share the first element's class,
	 * because getView casts each row by listtype. If the first element matches none of the three
	 * classes, listtype keeps its previous value.
	 */
	public void setListData(ArrayList<HomeDataObject> dataList, boolean isClipReplay) {
		mIsClipReplay = isClipReplay;

		if(dataList != null) {
			if(dataList.size() > 0) {
				if(dataList.get(0) instanceof HomeClipDataObject) {
					listtype = LIST_TYPE_CLIP;
				}else if(dataList.get(0) instanceof HomeElverelDataObject) {
					listtype = LIST_TYPE_ELVEREL;
				}else if(dataList.get(0) instanceof HomePollDataObject) {
					listtype = LIST_TYPE_VOTE;
				}
				arrayList = dataList;
				// A new adapter is made on every call instead of updating the old one, so
				// setAdapter rebinds the whole list.
				listAdapter = new Top5ListAdapter(arrayList);
				setAdapter(listAdapter);
			}
		}
	}
	
	/**
	 * Does nothing until setListData has attached an adapter.
	 */
	public void recycle() {
		if(listAdapter != null) {
			listAdapter.recycle();
		}
	}

	public void notifyDataSetChanged() {
		if(listAdapter != null) {
			listAdapter.notifyDataSetChanged();	
		}
	}

	/**
	 * Passes 0 as the resource id to ArrayAdapter because getView inflates its own layout. The
	 * m-prefixed view fields only hold lookups briefly before they are copied into a ViewHolder.
	 */
	class Top5ListAdapter extends ArrayAdapter<HomeDataObject> {
		
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		private LinearLayout mLayoutClick;
	    private LinearLayout mLayoutStreamable;
	    private ImageView mIco19;
	    private ImageView mImgThumb;
	    private ImageView mBrnMore;
	    private ImageView mImgNumber;
	    private TextView mTextTime;
	    private TextView mTxt1;
	    private TextView mTxt2;
	    private TextView mTxt3;
	    
		public Top5ListAdapter(List<HomeDataObject> objects) {
			super(mContext, 0, objects);
		}
		
		/**
		 * Weak references to every row view inflated by this adapter, so recycle can reach them
		 * without keeping them alive.
		 */
		private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

		/**
		 * Passes whatever each reference yields to Util.recursiveRecycle, which is null for a row
		 * that has already been collected.
		 */
		public void recycle() {
			for(WeakReference<View> weakRef : mRecycleList) {
				View view = weakRef.get();
				Util.recursiveRecycle(view, true);
			}
		}
		
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	// A new row inflates the layout, looks up its children once and stores them in a
	    	// ViewHolder as the view's tag. A reused row only reads that tag back.
	    	if(convertView == null) {
		    	LayoutInflater inflater = LayoutInflater.from(mContext);
		    	convertView = inflater.inflate(R.layout.video_list_new_item, null);
		        mLayoutClick = (LinearLayout) convertView.findViewById(R.id.video_list_layout);
		        mLayoutStreamable = (LinearLayout) convertView.findViewById(R.id.list_streamable);
		        mIco19 = (ImageView) convertView.findViewById(R.id.list_icon_19);
		        mImgThumb = (ImageView) convertView.findViewById(R.id.video_list_thumbnail);
		        mBrnMore = (ImageView) convertView.findViewById(R.id.video_list_btn_more);
		        mImgNumber = (ImageView) convertView.findViewById(R.id.video_list_number);
		        mTextTime = (TextView) convertView.findViewById(R.id.video_list_thumb_time);
		        mTxt1 = (TextView) convertView.findViewById(R.id.video_list_title);
		        mTxt2 = (TextView) convertView.findViewById(R.id.video_list_sub_title);
		        mTxt3 = (TextView) convertView.findViewById(R.id.video_list_date);
		        
		        holder = new ViewHolder();
		        holder.layoutStreamable = mLayoutStreamable;
		        holder.ico19 = mIco19;
		        holder.imgThumb = mImgThumb;
		        holder.btnMore = mBrnMore;
		        holder.imgNumber = mImgNumber;
		        holder.txtTime = mTextTime;
		        holder.txt1 = mTxt1;
		        holder.txt2 = mTxt2;
		        holder.txt3 = mTxt3;
		        holder.layoutClick = mLayoutClick;
		        holder.timeLayout = (RelativeLayout) convertView.findViewById(R.id.video_list_thumb_time_layout);
		        convertView.setTag(holder);
		        mRecycleList.add(new WeakReference<View>(convertView));
	    	}else {
	    		holder = (ViewHolder) convertView.getTag();
	    	}
	    	
	        convertView.setSelected(true);
	        
		   	if(listtype == LIST_TYPE_CLIP) {	
		   		HomeClipDataObject item = (HomeClipDataObject)getItem(position);
		   		imageLoader.displayImage(item.getThumnail(), holder.imgThumb, options, animateFirstListener);

		   		// Replay mode swaps which title leads: program title on one line above clip title
		   		// on two lines. Otherwise the clip title takes two lines above the program title
		   		// on one.
		   		if(mIsClipReplay) {
		   			holder.txt1.setMaxLines(1);
		   			holder.txt2.setMaxLines(2);
		   			holder.txt1.setText(item.getProgramTitle());
		   			holder.txt2.setText(item.getClipTitle());
		   		}else {
		   			holder.txt1.setMaxLines(2);
		   			holder.txt2.setMaxLines(1);
		   			holder.txt1.setText(item.getClipTitle());
		   			holder.txt2.setText(item.getProgramTitle());
		   		}

		   		// Only the exact flag "Y" shows the icon. INVISIBLE rather than GONE keeps its
		   		// space, so the text does not shift between rows.
		   		if(item.getAdultFlg().equals("Y")){
			        holder.ico19.setVisibility(View.VISIBLE);
			    }else{
			        holder.ico19.setVisibility(View.INVISIBLE);
			    }

    			SpannableStringBuilder builder = new SpannableStringBuilder();

			    // The board date comes in as yyyyMMdd and is shown as yyyy.MM.dd.
			    holder.txt3.setText(Util.changeDateStringFormat(item.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd"));
			    holder.txtTime.setText(item.getRunningTime());
			    
			    // Visibility is set in every branch because a reused row keeps whatever the
			    // previous bind left.
			    holder.timeLayout.setVisibility(View.VISIBLE);
			    
		   	} else if(listtype == LIST_TYPE_ELVEREL) {	
		   		HomeElverelDataObject item = (HomeElverelDataObject)getItem(position);
	   			imageLoader.displayImage(item.getThumnail(), holder.imgThumb, options, animateFirstListener);
	   			
		   		holder.txt1.setMaxLines(2);
				holder.txt2.setMaxLines(2);
				holder.txt3.setMaxLines(1);
				holder.txt1.setText(item.getSongNm());
				holder.txt2.setText(item.getElverelDesc());
				// The output pattern itself starts with " | ", so the program name and the
				// formatted creation date are joined by that separator without any extra
				// concatenation.
				holder.txt3.setText(item.getProgramNm() + Util.changeDateStringFormat(item.getCreateDt(), "yyyy-MM-dd", " | yyyy.MM.dd"));

				holder.txtTime.setText(item.getElverelPbakTime());
				holder.timeLayout.setVisibility(View.VISIBLE);
				
				if(item.getAdultFlg().equals("Y")){
			        holder.ico19.setVisibility(View.VISIBLE);
			    }else{
			        holder.ico19.setVisibility(View.INVISIBLE);
			    }
				
		   	}else if(listtype == LIST_TYPE_VOTE) {
		   		HomePollDataObject item = (HomePollDataObject)getItem(position);
	   			imageLoader.displayImage(item.getThumbnail(), holder.imgThumb, options, animateFirstListener);
	   			
		   		// The day marker and question text share one field on up to two lines. txt2 is
		   		// hidden because polls have no subtitle.
		   		holder.txt1.setText(item.getDday() +" "+ item.getQtn_text());
	   			holder.txt1.setSingleLine(false);
	   			holder.txt1.setMaxLines(2);
		   		
		   		holder.txt2.setVisibility(View.GONE);
		   		
		   		// The start and end dates are concatenated; the second pattern supplies the " ~ "
		   		// between them.
		   		holder.txt3.setText(
						Util.changeDateStringFormat(item.getSvy_period(), "yyyy-MM-dd",  "yyyy.MM.dd") +
						Util.changeDateStringFormat(item.getSvy_end_dt(), "yyyy-MM-dd", " ~ yyyy.MM.dd")
				);
		   		
		   		holder.timeLayout.setVisibility(View.GONE);
		   		holder.ico19.setVisibility(View.INVISIBLE);
		   	}
		   	
		   	// Only positions 0 to 4 get a badge, matching the five entries of LAYOUT_DRW_IDS. From
		   	// position 5 on the badge is removed from layout.
		   	if(position < 5) {
		   		holder.imgNumber.setVisibility(View.VISIBLE);
		   		holder.imgNumber.setBackgroundResource(LAYOUT_DRW_IDS[position]);
		   	}else {
		   		holder.imgNumber.setVisibility(View.GONE);
		   	}
		   	     
		   	// The position is stored on the view so the listener reads the row's current position
		   	// at click time, because a reused view is rebound to other positions.
		   	holder.imgThumb.setTag(position);
	   	    holder.imgThumb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler goes on only when checkNetworkFailed returns true and otherwise
					// ignores the tap.
					if(!NetworkServiceStatus.checkNetworkFailed(mContext)) {
						return;
					}

					int pos = (Integer)v.getTag();
					HomeDataObject obj = (HomeDataObject)getItem(pos);

					if(listtype == LIST_TYPE_CLIP) {
						HomeClipDataObject _item = (HomeClipDataObject)obj;						
						String playTitle = "";
		        		
	    				// Code "2601" gets its prefix followed by clip title, date, program title.
	    				// The other listed codes get their own prefix followed by clip title,
	    				// program title, date. An unlisted code gets no prefix but the same order.
	    				if(_item.getClipTypeCd().equals("2601")){//본편
		    				playTitle = "[본편] "+_item.getClipTitle() + " | " + Util.changeDateStringFormat(_item.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd") + " | " + _item.getProgramTitle();
	    				}else{
		    				if(_item.getClipTypeCd().equals("2610")){ //구간클립
		    					playTitle = "[구간클립] ";
		    				}else if(_item.getClipTypeCd().equals("2602")){ //예고편
		    					playTitle = "[예고편] ";
		    				}else if(_item.getClipTypeCd().equals("2604")){ //스페셜
		    					playTitle = "[스페셜] ";
		    				}else if(_item.getClipTypeCd().equals("2612")){ //티저
		    					playTitle = "[티저] ";
		    				}else if(_item.getClipTypeCd().equals("2611")){ //트레일러
		    					playTitle = "[트레일러] ";
		    				}else if(_item.getClipTypeCd().equals("2603")){ //하이라이트
		    					playTitle = "[하이라이트] ";
		    				}
		    				playTitle += _item.getClipTitle() + " | " + _item.getProgramTitle() + " | " + (Util.changeDateStringFormat(_item.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd"));
	    				}
						// Positional arguments: the adult flag, clip type and code, the type index
						// "0", the clip id and the built title are filled, and all other slots are
						// empty strings.
						MovieDataObject movie = new MovieDataObject(			    		
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								_item.getAdultFlg(),
								_item.getClipType(),
								_item.getClipTypeCd(),
								"",
								String.valueOf(0),
								"",
								_item.getClipId(),
								playTitle
							);
						// The 0 passed here matches the "0" type index inside the movie object.
						PlayerGateManager.playerTypeCheck(mContext, 0, -1, movie, true);
					} else if(listtype == LIST_TYPE_ELVEREL) {
						HomeElverelDataObject _item = (HomeElverelDataObject)obj;
						String playTitle = "[엠넷멀티캠] "+_item.getSongNm()+ " | " + _item.getElverelDesc();
		        		// Elverel uses type index "2", which matches the 2 passed to
		        		// playerTypeCheck below.
		        		MovieDataObject movie = new MovieDataObject(
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								"",
								_item.getAdultFlg(),
								"",
								"2614",
								"",
								String.valueOf(2),
								"",
								_item.getElverelId(),
								playTitle
							);
		        		PlayerGateManager.playerTypeCheck(mContext, 2, -1, movie, true);
					}else if(listtype == LIST_TYPE_VOTE) {
						HomePollDataObject _item = (HomePollDataObject)obj;
						// In poll lists the thumbnail opens the poll detail, as the row tap does,
						// instead of starting playback.
						LetsVoteDetailActivity.startVoteDetail((BaseActivity)mContext, _item.getSvy_seq());
					}
				}
			});
	   	    
	   	    holder.btnMore.setTag(position);
	   	    holder.btnMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					
					// Unlike the other two handlers there is no network check, so the popup opens
					// offline too.
					int pos = (Integer)v.getTag();
					HomeDataObject obj = (HomeDataObject)getItem(pos);
					if(listtype == LIST_TYPE_CLIP) {
						HomeClipDataObject _item = (HomeClipDataObject)obj;
						Util.eLog("", "clipItem " + _item.getClipType());
						String playTitle = "";
						String share_info = "";
	    				if(_item.getClipTypeCd().equals("2601")){//본편
	    					playTitle = "[본편] "+_item.getClipTitle() + " | " + Util.changeDateStringFormat(_item.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd") + " | " + _item.getProgramTitle();
	    					// The share text order follows the same split as the title: program
	    					// then clip title for code "2601", and clip then program title for
	    					// every other code.
	    					share_info = _item.getProgramTitle() + " | " + _item.getClipTitle();
	    				}else{
		    				if(_item.getClipTypeCd().equals("2610")){ //구간클립
		    					playTitle = "[구간클립] ";
		    				}else if(_item.getClipTypeCd().equals("2602")){ //예고편
		    					playTitle = "[예고편] ";
		    				}else if(_item.getClipTypeCd().equals("2604")){ //스페셜
		    					playTitle = "[스페셜] ";
		    				}else if(_item.getClipTypeCd().equals("2612")){ //티저
		    					playTitle = "[티저] ";
		    				}else if(_item.getClipTypeCd().equals("2611")){ //트레일러
		    					playTitle = "[트레일러] ";
		    				}else if(_item.getClipTypeCd().equals("2603")){ //하이라이트
		    					playTitle = "[하이라이트] ";
		    				}
		    				playTitle += _item.getClipTitle() + " | " + _item.getProgramTitle() + " | " + (Util.changeDateStringFormat(_item.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd"));
		    				share_info = _item.getClipTitle() + " | " + _item.getProgramTitle();
	    				}

		    			PopupActionOverflow popup = new PopupActionOverflow(
		    					mContext, 
		    					new MovieDataObject(
						    			"",
						    			"",
						    			"",
						    			"",
						    			_item.getThumnail(),
						    			"",
						    			"",
						    			"",
						    			"",
						    			_item.getAdultFlg(),
						    			_item.getClipType(),
						    			_item.getClipTypeCd(),
						    			"",
						    			String.valueOf(0),
						    			"",
						    			_item.getClipId(),
						    			playTitle
						    		), 
		    					share_info,
		    					_item.getClipIntro()
		    			);
		    			popup.show();					
					}else if(listtype == LIST_TYPE_ELVEREL) {
						HomeElverelDataObject _item = (HomeElverelDataObject)obj;
						
						// Share text is song, description and program name; the popup's last
						// argument is the description.
						String share_info = _item.getSongNm() + " | " + _item.getElverelDesc() + " | " + _item.getProgramNm();
						String playTitle = "[엠넷멀티캠] "+_item.getSongNm() + " | " + _item.getElverelDesc();
						PopupActionOverflow popup = new PopupActionOverflow(
								mContext, 
								new MovieDataObject(
										"",
										"",
										"",
										"",
										_item.getThumnail(),
						    			"",
						    			"",
						    			"",
						    			"",
										_item.getAdultFlg(),
										"",
										"2614",
										"",
										String.valueOf(2),
										"",
										_item.getElverelId(),
										playTitle
					    		), 
								share_info,
								_item.getElverelDesc()
						);
						popup.show();
					}else if(listtype == LIST_TYPE_VOTE) {
						HomePollDataObject _item = (HomePollDataObject)obj;
	    				// substring(0, 10) keeps the yyyy-MM-dd part before reformatting, so both
	    				// poll dates must be at least ten characters long or the call throws
	    				// StringIndexOutOfBoundsException.
	    				String share_info = _item.getQtn_text() + " | " + Util.changeDateStringFormat(_item.getSvy_period().substring(0, 10), "yyyy-MM-dd", "yyyy.MM.dd") + " ~ " + Util.changeDateStringFormat(_item.getSvy_end_dt().substring(0, 10), "yyyy-MM-dd", "yyyy.MM.dd");
	    				PopupActionOverflow popup = new PopupActionOverflow(
	    						mContext, 
	    						new MovieDataObject("", "", "", "", _item.getThumbnail(), "", "", "", "", "", "", "9997", "", "", "", _item.getSvy_seq(), share_info),
	    						share_info,
	    						"",
	    						2
	    				);
	    				popup.show();
					}
				}
			});
	   	    
	   	    // A row tap opens the detail screen for the item's kind. mContext must be a
	   	    // BaseActivity here and in the poll handler, because it is cast to one.
	   	    holder.layoutClick.setTag(position);
	   	    holder.layoutClick.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(final View v) {
					if(!NetworkServiceStatus.checkNetworkFailed(mContext)) {
						return;
					}
					int pos = (Integer)v.getTag();
					HomeDataObject obj = (HomeDataObject)getItem(pos);
					if(listtype == LIST_TYPE_CLIP) {
						HomeClipDataObject _item = (HomeClipDataObject)obj;
	    				VideoDetailActivity.startVideoDetail((BaseActivity)mContext, _item.getClipId());
					} else if(listtype == LIST_TYPE_ELVEREL) {
						HomeElverelDataObject _item = (HomeElverelDataObject)obj;
						VideoDetailElverelActivity.startElverelDetail((BaseActivity)mContext, _item.getElverelId());
					}else if(listtype == LIST_TYPE_VOTE) {
						HomePollDataObject _item = (HomePollDataObject)obj;
						LetsVoteDetailActivity.startVoteDetail((BaseActivity)mContext, _item.getSvy_seq());
					}
				}
	   	    });
	   	    
			return convertView;
	    }
	}
	
	/**
	 * The list of shown URIs is static and synchronized, so it is shared by every list and every
	 * loader thread for the life of the process. A URI fades in over 500 ms only the first time;
	 * later loads, even in other rows, appear at once. A null bitmap skips the animation and is
	 * not recorded.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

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
	 * Child views of one inflated row, kept as the row's tag so getView avoids repeated
	 * findViewById calls.
	 */
	class ViewHolder{
	    LinearLayout layoutStreamable;
	    ImageView ico19;
	    ImageView imgThumb;
	    ImageView btnMore;
	    ImageView imgNumber;
	    TextView txtTime;
	    TextView txt1;
	    TextView txt2;
	    TextView txt3;
	    LinearLayout layoutClick;
	    RelativeLayout timeLayout;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
