/*
 * Shows home list entries as swipeable pages, each inflated from one list-item layout and filled
 * from either a clip or an elverel entry. setViewData stores the list and display mode, configures
 * the shared image loader with a disk cache and display options, then installs a new adapter. It
 * must run before pages appear, since the adapter reads mArrayList and options as it builds each
 * page. On each page, a tap on the text area opens a detail screen, a tap on the thumbnail starts
 * playback through PlayerGateManager, and the more button opens a PopupActionOverflow, each
 * branching on the entry's runtime type.
 */
package com.ralnomex.elverel.main.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomeHotViewPager extends ViewPager{

	/**
	 * Shared with the adapter and its click listeners, which index into it by page position. It
	 * holds the caller's list reference itself, so changes the caller makes to that list show up
	 * in later lookups.
	 */
	private ArrayList<HomeDataObject> mArrayList = null;
	private Context mContext;
	private HomeHotViewPagerAdapter mViewPagerAdapter;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private File cacheDir; 
	
	/**
	 * When true, clip pages show the clip title (up to two lines) above the program title; when
	 * false the two swap, and their line limits swap with them. Elverel pages ignore this flag.
	 */
	boolean mIsClip = true;
	
	public HomeHotViewPager(Context context) {
		super(context);
		mContext = context;
	}
	
	public HomeHotViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
	}
	
	/**
	 * Each call builds a fresh configuration, fresh options and a fresh adapter, so calling it
	 * again with a new list replaces the pages wholesale rather than notifying the old adapter.
	 */
	public void setViewData(ArrayList<HomeDataObject> listData, boolean isClip) {
		mIsClip = isClip;
		mArrayList = listData;
		

		// The disk cache lives in a fixed folder under the external storage root, and
		// UnlimitedDiscCache puts no size limit on it.
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"Mnet TV/cache");
		// LIFO processing serves the most recently requested thumbnail first, so the page just
		// built loads ahead of requests queued earlier.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
	    .threadPriority(Thread.NORM_PRIORITY - 2)
	    .denyCacheImageMultipleSizesInMemory()
	    .tasksProcessingOrder(QueueProcessingType.LIFO)
	    .discCache(new UnlimitedDiscCache(cacheDir))
	    .writeDebugLogs()
	    .build();

		ImageLoader.getInstance().init(config);
		
		// One placeholder drawable covers loading, an empty URI and failure, so all three cases
		// look the same on screen.
		options = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.thud_movie_img)
	    .showImageForEmptyUri(R.drawable.thud_movie_img)
	    .showImageOnFail(R.drawable.thud_movie_img)
	    .cacheInMemory(true)
	    .cacheOnDisc(true)
	    .considerExifParams(true)
	    .build();
		

		mViewPagerAdapter = new HomeHotViewPagerAdapter();
		setAdapter(mViewPagerAdapter);
	}
	
	/**
	 * Keeps the views of the page it is currently building in fields, and each instantiateItem
	 * call overwrites them. For this reason the click handlers recover the position from the
	 * tapped view's tag rather than from itemIndex, which by then may belong to another page.
	 */
	private class HomeHotViewPagerAdapter extends PagerAdapter
	{
		private LinearLayout mLayoutClick, mLayoutStreamable;
		private ImageView mIco19, mBtnMore, mImgThumb;
		private TextView mTxt1, mTxt2, mTxt3, mTextTime;
		private RelativeLayout mThumbClick;
		
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		private int viewPagerCnt;
		private int itemIndex = 0;
		private LayoutInflater inflater;
		
		HomeHotViewPagerAdapter()
		{
			itemIndex = 0;
			inflater = (LayoutInflater)HomeHotViewPager.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Returns 1 for a null or empty list, so the pager still shows one page. instantiateItem
		 * then inflates that page but skips all data binding and listeners, leaving the layout's
		 * defaults. For example, a list of 3 gives 3 pages, and an empty list gives 1.
		 */
		@Override
		public int getCount() 
		{
			viewPagerCnt = 1;
			if(mArrayList != null && mArrayList.size() > 0)
				viewPagerCnt =  mArrayList.size();
			return viewPagerCnt;
		}
		@Override
		public Object instantiateItem(View collection, int position) 
		{
			
			// Inflated without a parent and added to the pager at the end. The returned page view
			// is the key object, which isViewFromObject matches by identity.
			View viewLayout = inflater.inflate(R.layout.video_list_new_item, null);
			
			mLayoutClick = (LinearLayout)viewLayout.findViewById(R.id.video_list_layout);
			mLayoutStreamable = (LinearLayout)viewLayout.findViewById(R.id.list_streamable);
			mIco19 = (ImageView)viewLayout.findViewById(R.id.list_icon_19);
			mThumbClick = (RelativeLayout)viewLayout.findViewById(R.id.video_list_thumbnail_layout);
			mImgThumb = (ImageView)viewLayout.findViewById(R.id.video_list_thumbnail);
			mTextTime = (TextView)viewLayout.findViewById(R.id.video_list_thumb_time);
			mTxt1 = (TextView)viewLayout.findViewById(R.id.video_list_title);
			mTxt2 = (TextView)viewLayout.findViewById(R.id.video_list_sub_title);
			mTxt3 = (TextView)viewLayout.findViewById(R.id.video_list_date);
			mBtnMore = (ImageView)viewLayout.findViewById(R.id.video_list_btn_more);
			
			viewLayout.findViewById(R.id.video_list_bottom_line).setVisibility(View.GONE);
			
			
			if(mArrayList != null && mArrayList.size() > 0)
			{
				// Here itemIndex equals position; for example, page 2 reads mArrayList.get(2). The
				// index is stored as each clickable view's tag so that a later tap reads the index
				// of its own page.
				itemIndex = position;
				// Item click events
				
				viewLayout.setSelected(true);
				
				mLayoutClick.setTag(itemIndex);
				mLayoutClick.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// Goes on only when checkNetworkFailed returns true; otherwise the tap
						// does nothing.
						if(NetworkServiceStatus.checkNetworkFailed(mContext))
		        		{
							int pos  = (Integer) v.getTag();
							
							HomeDataObject item = mArrayList.get(pos);
							
							if (item instanceof HomeClipDataObject) {
								final HomeClipDataObject clipItem = (HomeClipDataObject)item;
								// Type code 9998 does not open the detail screen. It shows a
								// confirm dialog whose accept button dismisses the dialog and
								// passes the clip id to Util.mnetMovieGo; the cancel handler is
								// null.
								if(clipItem.getClipTypeCd().equals("9998")){
									Util.showAlertMsg(mContext, "알림", "뮤직비디오를 재생하기 위해 엠넷닷컴 뮤직 앱을 실행합니다. 엠넷닷컴 앱이 없는 경우 앱의 설치화면으로 이동합니다.", "승인", "취소", new OnClickListener() {
										@Override
										public void onClick(View v) {
											Util.dissmissAlertMsg();
											Util.mnetMovieGo(mContext, clipItem.getClipId());
										}
									}, null);
								}else{
									VideoDetailActivity.startVideoDetail((BaseActivity)mContext, clipItem.getClipId());
								}
							} else if (item instanceof HomeElverelDataObject) {
								HomeElverelDataObject elverelItem = (HomeElverelDataObject)item;
								
								VideoDetailElverelActivity.startElverelDetail((BaseActivity)mContext, elverelItem.getElverelId());
							}

							
		        		}
					}
				});
				
				mThumbClick.setTag(itemIndex);
				mThumbClick.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						if(NetworkServiceStatus.checkNetworkFailed(mContext))
		        		{
							int pos  = (Integer) v.getTag();
							
							HomeDataObject item = mArrayList.get(pos);
							
							if (item instanceof HomeClipDataObject) {
								final HomeClipDataObject clipItem = (HomeClipDataObject)item;
								String clipID = clipItem.getClipId();
								String playTitle = "";
								
								// The 9998 check comes first, so that code skips the title
								// building and player launch below.
								if(clipItem.getClipTypeCd().equals("9998")){
									Util.showAlertMsg(mContext, "알림", "뮤직비디오를 재생하기 위해 엠넷닷컴 뮤직 앱을 실행합니다. 엠넷닷컴 앱이 없는 경우 앱의 설치화면으로 이동합니다.", "승인", "취소", new OnClickListener() {
										@Override
										public void onClick(View v) {
											Util.dissmissAlertMsg();
											Util.mnetMovieGo(mContext, clipItem.getClipId());
										}
									}, null);
								}else{
									// Builds the player title from the type code. 2601 puts the
									// formatted board date before the program title. The other
									// listed codes set a bracketed prefix, and unlisted codes get
									// an empty prefix, followed by clip title, program title and
									// date. For example, code 2610 with clip title "A" and program
									// title "B" gives its prefix, then "A | B | ", then the date.
									if(clipItem.getClipTypeCd().equals("2601")){
										playTitle = "[본편] "+clipItem.getClipTitle()+" | "+Util.changeDateStringFormat(clipItem.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd") + " | " + clipItem.getProgramTitle();
									}else{
										if(clipItem.getClipTypeCd().equals("2610")){
											playTitle = "[구간클립] ";
										}else if(clipItem.getClipTypeCd().equals("2602")){
											playTitle = "[예고편] ";
										}else if(clipItem.getClipTypeCd().equals("2604")){
											playTitle = "[스페셜] ";
										}else if(clipItem.getClipTypeCd().equals("2612")){
											playTitle = "[티저] ";
										}else if(clipItem.getClipTypeCd().equals("2611")){
											playTitle = "[트레일러] ";
										}else if(clipItem.getClipTypeCd().equals("2603")){
											playTitle = "[하이라이트] ";
										}
										playTitle = playTitle+clipItem.getClipTitle() + " | " + clipItem.getProgramTitle() + " | " + Util.changeDateStringFormat(clipItem.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd");
									}
									// Clips use player type 0 here and in the playerTypeCheck
									// call. Elverel items use 2 together with type code 2614. The
									// two values must match.
									MovieDataObject movieData = new MovieDataObject("", "", "", "", "", "", "", "", "", clipItem.getAdultFlg(), clipItem.getClipType(), clipItem.getClipTypeCd(), "", String.valueOf(0), "", clipID, playTitle);
									PlayerGateManager.playerTypeCheck(mContext, 0, -1, movieData, true);
								}
							} else if (item instanceof HomeElverelDataObject) {
								HomeElverelDataObject elverelItem = (HomeElverelDataObject)item;
								
								String muticamId = elverelItem.getElverelId();
								// Elverel titles use a fixed prefix followed by the song name and
								// description. The artist name goes into the second
								// MovieDataObject argument, which clips leave empty.
								String playTitle = "[엠넷멀티캠] "+elverelItem.getSongNm() + " | " + elverelItem.getElverelDesc();
								
								MovieDataObject movieData = new MovieDataObject("", elverelItem.getArtistNm(), "", "", "", "", "", "", "", elverelItem.getAdultFlg(), "", "2614", "", String.valueOf(2), "", muticamId, playTitle);
								PlayerGateManager.playerTypeCheck(mContext, 2, -1, movieData, true);
							}
							
							
		        		}
					}
				});
				
				mBtnMore.setTag(itemIndex);
				mBtnMore.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Unlike the two handlers above, the more button runs no network check
						// before opening its popup.
						int pos  = (Integer) v.getTag();
						
						HomeDataObject item = mArrayList.get(pos);
						
						if (item instanceof HomeClipDataObject) {
							final HomeClipDataObject clipItem = (HomeClipDataObject)item;
							String clipID = clipItem.getClipId();
							String share_info = "";
							String playTitle = "";
							
							if(clipItem.getClipTypeCd().equals("9998")){
								// Code 9998 uses the PopupActionOverflow constructor with a
								// trailing 3 and passes an empty title and empty share text, since
								// the title building in the other branch is skipped for this code.
								new PopupActionOverflow(mContext, new MovieDataObject("", "", "", "", clipItem.getThumnail(), "", "", "", "", clipItem.getAdultFlg(), clipItem.getClipType(), clipItem.getClipTypeCd(), "", String.valueOf(0), "", clipID, playTitle), share_info, clipItem.getClipIntro(), 3).show();
							}else{
								if(clipItem.getClipTypeCd().equals("2601")){
									playTitle = "[본편] "+clipItem.getClipTitle()+" | "+Util.changeDateStringFormat(clipItem.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd") + " | " + clipItem.getProgramTitle();
									// Share text order differs by code: 2601 puts the program
									// title first, while the other codes put the clip title first.
									share_info = clipItem.getProgramTitle() +" | "+clipItem.getClipTitle();
								}else{
									if(clipItem.getClipTypeCd().equals("2610")){
										playTitle = "[구간클립] ";
									}else if(clipItem.getClipTypeCd().equals("2602")){
										playTitle = "[예고편] ";
									}else if(clipItem.getClipTypeCd().equals("2604")){
										playTitle = "[스페셜] ";
									}else if(clipItem.getClipTypeCd().equals("2612")){
										playTitle = "[티저] ";
									}else if(clipItem.getClipTypeCd().equals("2611")){
										playTitle = "[트레일러] ";
									}else if(clipItem.getClipTypeCd().equals("2603")){
										playTitle = "[하이라이트] ";
									}
									playTitle = playTitle+clipItem.getClipTitle() + " | " + clipItem.getProgramTitle() + " | " + Util.changeDateStringFormat(clipItem.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd");
									share_info = clipItem.getClipTitle() +" | "+clipItem.getProgramTitle();
								}
								new PopupActionOverflow(mContext, new MovieDataObject("", "", "", "", clipItem.getThumnail(), "", "", "", "", clipItem.getAdultFlg(), clipItem.getClipType(), clipItem.getClipTypeCd(), "", String.valueOf(0), "", clipID, playTitle), share_info, clipItem.getClipIntro()).show();
							}
						} else if (item instanceof HomeElverelDataObject){
							HomeElverelDataObject elverelItem = (HomeElverelDataObject) item;
							
							// The elverel share text adds the program name after the song and
							// description, while the play title leaves the program name out.
							final String share_info = elverelItem.getSongNm() + " | " + elverelItem.getElverelDesc() + " | " + elverelItem.getProgramNm();
							String playTitle = "[엠넷멀티캠] "+elverelItem.getSongNm() + " | " + elverelItem.getElverelDesc();

							new PopupActionOverflow(mContext, new MovieDataObject("", "", "", "", elverelItem.getThumnail(), "", "", "", "", elverelItem.getAdultFlg(), "", "2614", "", String.valueOf(2), "", elverelItem.getElverelId(), playTitle), share_info, elverelItem.getElverelDesc()).show();
						}
					}
				});
				
				
				// Display binding reads the entry at itemIndex, which was just set to this page's
				// position.
				HomeDataObject item = mArrayList.get(itemIndex);
				
				if (item instanceof HomeClipDataObject) {
					HomeClipDataObject clipItem = (HomeClipDataObject)item;
					
					imageLoader.displayImage(clipItem.getThumnail(), mImgThumb, options, animateFirstListener);
					if(mIsClip){
						mTxt1.setMaxLines(2);
						mTxt1.setText(clipItem.getClipTitle());
						mTxt2.setMaxLines(1);
						mTxt2.setText(clipItem.getProgramTitle());
					}else{
						mTxt1.setMaxLines(1);
						mTxt1.setText(clipItem.getProgramTitle());
						mTxt2.setMaxLines(2);
						mTxt2.setText(clipItem.getClipTitle());
					}
					
					// Converts the board date from yyyyMMdd to yyyy.MM.dd through
					// Util.changeDateStringFormat.
					mTxt3.setText(Util.changeDateStringFormat(clipItem.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd"));
					mTxt3.setVisibility(View.VISIBLE);
					
					// INVISIBLE rather than GONE keeps the icon's space, so the surrounding layout
					// stays the same whether or not the icon shows.
					if(clipItem.getAdultFlg().equals("Y"))
						mIco19.setVisibility(View.VISIBLE);
					else
						mIco19.setVisibility(View.INVISIBLE);
					
					mTextTime.setText(clipItem.getRunningTime());
				} else if (item instanceof HomeElverelDataObject){
					HomeElverelDataObject elverelItem = (HomeElverelDataObject) item;
					imageLoader.displayImage(elverelItem.getThumnail(), mImgThumb, options, animateFirstListener);
					mTxt1.setMaxLines(2);
					mTxt2.setMaxLines(2);
					mTxt3.setMaxLines(1);
					mTxt1.setText(elverelItem.getSongNm());
					mTxt2.setText(elverelItem.getElverelDesc());
					// The output pattern starts with " | ", so the separator between program name
					// and date comes from the format string itself. createDt is read as
					// yyyy-MM-dd, unlike the clips' yyyyMMdd board date.
					mTxt3.setText(elverelItem.getProgramNm() + Util.changeDateStringFormat(elverelItem.getCreateDt(), "yyyy-MM-dd", " | yyyy.MM.dd"));
					
					if(elverelItem.getAdultFlg().equals("Y"))
						mIco19.setVisibility(View.VISIBLE);
					else
						mIco19.setVisibility(View.INVISIBLE);
					
					mTextTime.setText(elverelItem.getElverelPbakTime());
				}
				
			}	
			
			
			((ViewPager)collection).addView(viewLayout,0);
			
			return viewLayout;
		}
		/**
		 * Removes from the pager the same view that instantiateItem added and returned for this
		 * position.
		 */
		@Override
		public void destroyItem(View collection, int position, Object view) 
		{
			((ViewPager) collection).removeView((RelativeLayout)view);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			return view == object;
		}
	    @Override  
	    public void finishUpdate(View arg0) {}  
	  
	    @Override  
	    public void restoreState(Parcelable arg0, ClassLoader arg1) {}  
	  
	    /**
	     * The update callbacks and restoreState do nothing, and saveState returns null, so the
	     * adapter keeps no state of its own across a saved-state restore.
	     */
	    @Override  
	    public Parcelable saveState() {  
	        return null;  
	    }
	     
	    @Override  
	    public void startUpdate(View arg0) {}
	}
	
	/**
	 * All adapters share this one static synchronized list. A URI is added after its first load
	 * that yields a bitmap and is never removed, so each image fades in over 500 ms once per
	 * process and appears at once on later displays. A load with a null bitmap leaves the list
	 * unchanged.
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

}
