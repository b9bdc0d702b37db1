/*
 * Shows the detail screen for one program, whose id arrives in the launching intent under
 * "program_id". onCreate binds the views and then requests the program info. The info callback
 * fills the header and, whether it succeeds, fails or throws, then requests the list for the
 * current tab. Four tabs (replay, clip, photo, info) share mListLayout, whose children are removed
 * and rebuilt on each first-page load. The per-tab Paging objects turn the number of loaded items
 * into the next page number, and each "more" footer appends a further page to the same view. An ad
 * banner is attached on resume and replaced by a fallback banner when it reports a failure.
 */
package com.ralnomex.elverel.program;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.PhotoViewerActivity;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.list.PhotoPinterestGridView;
import com.ralnomex.elverel.list.ProgramDetailListView;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.FragmentUtil;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.video.VideoFragment;
import com.ralnomex.elverel.view.StickyScrollView;
import com.mapps.android.view.AdView_Middle_Banner;
import com.brilavik.ralnomex.listener.AdListener;
import com.brilavik.ralnomex.view.AdBanner_View;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every button on the screen, and as the ad listener whose
 * failure callback swaps in the fallback banner.
 */
public class ProgramDetailActivity extends BaseActivity implements View.OnClickListener, AdListener {

	/**
	 * Binds every view and registers this activity as the click listener on the back, four tab,
	 * sort and shortcut controls. Both ad views are created here but are not attached; onResume
	 * adds them to the banner container.
	 */
	@Override
	protected void setUiResource() {
		// Runs after onCreate has set mProgramID, which the elverel button check at the end
		// depends on.
		mScrollView = (StickyScrollView) findViewById(R.id.program_detail_scrollview);
		mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
		
		mNoListLayout = (RelativeLayout) findViewById(R.id.no_list_layout);
		mNoListLayout.setVisibility(View.GONE);
		
		mListLayout = (LinearLayout) findViewById(R.id.program_detail_list_layout);
		mListLayout.setVisibility(View.VISIBLE);
		
		mImageListInfoLayout = (LinearLayout) findViewById(R.id.program_detail_image_list_info_layout);
		
		mBtnLayout = (RelativeLayout) findViewById(R.id.program_detail_btn_layout);
		mLine = (ImageView) findViewById(R.id.program_detail_line);
		
		mTxtTitle = (TextView) findViewById(R.id.program_detail_txt_title);
		mBtnBack = (ImageView) findViewById(R.id.program_detail_btn_back);
		
		mBannerLayout = (LinearLayout) findViewById(R.id.program_detail_banner);
		
		// Two banner sources are built up front. onResume prefers adBanner_View, and adView_Middle
		// is only shown when adBanner_View is null or when onFailToReceive reports a failure from
		// it.
		adView_Middle = new AdView_Middle_Banner(this, "CJ_mnetTV/CJ_mnetTV/", "middle_banner1", 0);
		adBanner_View = new AdBanner_View(this, "mnet", "app", "sub_680x190", 1, 0);
		adBanner_View.setManAdListner(this);
		
		mTopThumbImage = (ImageView) findViewById(R.id.program_detail_img);
		// The thumbnail becomes the sticky scroll view's header; the body height is supplied later
		// through setBodyView, once list content has been measured.
		mScrollView.setHeaderView(mTopThumbImage);
		
		mTxtDate = (TextView) findViewById(R.id.program_detail_list_date);
		mTxtTime = (TextView) findViewById(R.id.program_detail_list_time);
		mTxtHttp = (TextView) findViewById(R.id.program_detail_list_http);
		
		mTxtCategory = (TextView) findViewById(R.id.program_detail_txt_category);
		// Uses the same label that setSortBtn sets for SORT_TYPE_LATEST, which matches the sort
		// that onCreate selects.
		mTxtCategory.setText("\ucd5c\uc2e0");
		
		mTxtImageListCount = (TextView) findViewById(R.id.program_detail_image_list_count);
		
		mBtnReplay = (TextView) findViewById(R.id.program_detail_btn_1);
		mBtnClip = (TextView) findViewById(R.id.program_detail_btn_2);
		mBtnPhoto = (TextView) findViewById(R.id.program_detail_btn_3);
		mBtnInfo = (TextView) findViewById(R.id.program_detail_btn_4);
		mBtnSort = (LinearLayout) findViewById(R.id.program_detail_sort_btn);
		
		mBtnBack.setOnClickListener(this);
		mBtnReplay.setOnClickListener(this);
		mBtnClip.setOnClickListener(this);
		mBtnPhoto.setOnClickListener(this);
		mBtnInfo.setOnClickListener(this);
		mBtnSort.setOnClickListener(this);
		
		mInfoLayout = (LinearLayout) findViewById(R.id.program_info_layout);
		mInfoLayout.setVisibility(View.GONE);
		
		mTitle = (TextView) findViewById(R.id.program_detail_info_title);
		mPeriodDate = (TextView) findViewById(R.id.program_detail_info_date);
		mGenre = (TextView) findViewById(R.id.program_detail_info_genre);
		mHomepage = (TextView) findViewById(R.id.program_detail_info_http);
		mContentsTitle = (TextView) findViewById(R.id.program_detail_info_content_title);
		// Hidden from the start, although the info response still writes text into it.
		mContentsTitle.setVisibility(View.GONE);
		mContents = (TextView) findViewById(R.id.program_detail_info_content);
		
		mBtnGoElverel = (LinearLayout) findViewById(R.id.program_detail_btn_go_elverel);
		mBtnGoElverel.setOnClickListener(this);
		
		// The elverel shortcut is shown only for the program whose id equals
		// M_COUNTDOWN_PROGRAM_ID.
		if(mProgramID.equals(M_COUNTDOWN_PROGRAM_ID))
			mBtnGoElverel.setVisibility(View.VISIBLE);
		else
			mBtnGoElverel.setVisibility(View.GONE);
	}

	private LinearLayout  mImageListInfoLayout, mListLayout, mBannerLayout, mInfoLayout, mBtnSort, mBtnGoElverel;
	private RelativeLayout mNoListLayout, mBtnLayout;
	private ImageView mBtnBack, mTopThumbImage, mLine;
	private TextView mBtnReplay, mBtnClip, mBtnPhoto, mBtnInfo, mTxtHttp, mTxtDate, mTxtTime, mTxtTitle, mTxtImageListCount, mTxtCategory, 
					 mTitle, mPeriodDate, mGenre, mHomepage, mContentsTitle, mContents;
	private StickyScrollView mScrollView;
	/**
	 * Holds the activity itself; both the image loader configuration and the HTTP requests use it
	 * as their context.
	 */
	private Context mContext;
	/**
	 * Set in initVariables and used as the root of the unlimited disc cache for images.
	 */
	private File cacheDir;
	/**
	 * Compared with mProgramID in setUiResource to decide whether the shortcut button is shown.
	 */
	public static final String M_COUNTDOWN_PROGRAM_ID = "74";
	
	/**
	 * Static launcher that stores the id under "program_id", the key onCreate reads back.
	 * FLAG_ACTIVITY_NEW_TASK allows the call from a context that is not an activity.
	 */
	public static void startProgramDetailAvtivity(Context context, String id) {
		Intent intent = new Intent(context, ProgramDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("program_id", id);
		context.startActivity(intent);
	}

	@Override
	protected void clearUiResource() {
		
	}

	@Override
	protected void clearVariables() {
		
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null when no screen is
	 * alive.
	 */
	private static ProgramDetailActivity mInstance;
	public static ProgramDetailActivity getInstance(){
		return mInstance;
	}
	
	/**
	 * The order of calls matters. mProgramID must be set before setUiResource checks it, the views
	 * must be bound before setTabButton and setSortBtn touch them, and the list request is only
	 * sent from inside the info callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.program_detail);
		
		mContext = this;
		mInstance = this;
		
		Intent intent = getIntent();
		// Expects the intent to carry extras. A missing "program_id" key alone yields null, which
		// is replaced by the empty string so later equals calls and request parameters get a
		// non-null value.
		Bundle bundle = intent.getExtras();
		
		mProgramID = bundle.getString("program_id");
		if(mProgramID == null)
			mProgramID = "";
		
		initVariables();
		setUiResource();
		// currentPageNum starts at 1, so the clip tab is highlighted first and the chained
		// requestList call loads REQUEST_CODE_CLIP.
		setTabButton();
		setSortBtn(SORT_TYPE_LATEST);
		
		// The list request is chained after the info request because list parsing copies
		// mProgramInfo.PROGRAM_TITLE into every item. If the list were loaded first, its items
		// would carry the empty default title.
		ConstantsAPI.requestProgramInfo(mContext, REQUEST_CODE_INFO, mProgramID, new OnHttpRequestListener() {
			@Override
			public void onHttpSendUrl(int reqCode, String url) {
				// Shows the progress dialog on the UI thread, and only when it is not already
				// showing, so the chained list request does not stack a second dialog.
				if(!isShowProgressDialog()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							startProgressDialog();
						}
					});
				}
			}

			@Override
			public void onHttpSendSuccess(int reqCode, String url, String result) {
				try {
					// A null result skips parsing entirely; the finally block still sends the list
					// request.
					String res = ServiceFactory.HtmlStringToString(result);
					if(res != null) {

						JSONObject jsonObject = new JSONObject(res);

						// The status code is URL-decoded and then compared with "0000". Any other
						// value leaves the header views with whatever they showed before.
						String code = URLDecoder.decode(jsonObject.optString("status_code"));

						if (code != null && code.equals("0000")) {
							mProgramInfo = ProgramDetailInfoObject.parseList(jsonObject);
							
							mTxtTitle.setText(mProgramInfo.PROGRAM_TITLE);
							
							// An empty thumbnail path means no image load is started for the
							// header.
							if(!mProgramInfo.THUMB_PATH.isEmpty())
								imageLoader.displayImage(mProgramInfo.THUMB_PATH, mTopThumbImage, options, animateFirstListener);
							
							if(mProgramInfo.HOMEPAGE.isEmpty()) {
								mTxtHttp.setVisibility(View.GONE);
							}
							else {
								mTxtHttp.setText(mProgramInfo.HOMEPAGE);
								mTxtHttp.setVisibility(View.VISIBLE);
							}
							
							// When ONAIR_TYPE is "Y", the date view shows START_DATE followed by "
							// ~" (for example "yyyy.MM.dd ~") and the time view shows BROAD1.
							// Otherwise the date view is hidden and the time view shows the full
							// period text instead.
							if(mProgramInfo.ONAIR_TYPE.equals("Y")) {
								mTxtDate.setText(mProgramInfo.START_DATE + " ~");
								mTxtDate.setVisibility(View.VISIBLE);
								
								if(mProgramInfo.BROAD1.isEmpty()) {
									mTxtTime.setVisibility(View.GONE);
								}
								else {
									mTxtTime.setText(mProgramInfo.BROAD1);
									mTxtTime.setVisibility(View.VISIBLE);
								}
								
							}
							else {
								mTxtDate.setVisibility(View.GONE);
								
								if(mProgramInfo.PROGRAM_PERIODDATE.isEmpty()) {
									mTxtTime.setVisibility(View.GONE);
								}
								else {
									mTxtTime.setText(mProgramInfo.PROGRAM_PERIODDATE);
									mTxtTime.setVisibility(View.VISIBLE);
								}
							}
							
							mTitle.setText(mProgramInfo.PROGRAM_TITLE);
							mPeriodDate.setText(mProgramInfo.PROGRAM_PERIODDATE);
							mGenre.setText(mProgramInfo.PROGRAM_GENRE);
							mHomepage.setText(mProgramInfo.HOMEPAGE);
							mContentsTitle.setText(mProgramInfo.CONTENTS_TITLE);
							mContents.setText(mProgramInfo.CONTENTS);
						}
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				finally {
					// Runs on every outcome, including JSON errors, so the tab list is always
					// requested once the info call returns.
					requestList(currentPageNum, currentSortType);
				}
			}

			@Override
			public void onHttpSendFailure(int reqCode, int statusCode, String errMsg) {
				requestList(currentPageNum, currentSortType);
			}
		});
		
		Util.viewSendTracker(this, "ProgramDetailActivity");
	}
	
	@Override
	protected void initVariables() {
		
		// The image cache folder sits under external storage, inside a fixed subfolder.
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");
		
		// LIFO processing loads the most recently requested images first. Only one in-memory size
		// is kept per image. The disc cache and the configuration share the same file name
		// generator, so cached files resolve to the same names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
														.threadPriority(3)
														.denyCacheImageMultipleSizesInMemory()
														.tasksProcessingOrder(QueueProcessingType.LIFO)
														.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
														.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
														.writeDebugLogs()
														.build();

		// imageLoader refers to the same singleton, so this init must happen before the info
		// callback calls displayImage.
		ImageLoader.getInstance().init(config);

		// One drawable serves as the loading, empty-URI and failure image. Results are cached both
		// in memory and on disc.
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
	 * Fades an image in only the first time its URI finishes loading. Because the list is static,
	 * it lives for the whole process, so a later load of the same URI, including one from another
	 * screen instance, appears without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Wrapped in a synchronized list so that contains and add calls from different threads are
		 * serialized; contains is a linear scan over the linked list.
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
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in initVariables and still null before that call runs.
	 */
	DisplayImageOptions options;
	
	private AdView_Middle_Banner adView_Middle = null;
	private AdBanner_View adBanner_View = null;
	
	private String mProgramID = "";
	/**
	 * Sent as the sort_type request parameter and also stamped onto each parsed item.
	 */
	private static final String SORT_TYPE_LATEST = "N";
	private static final String SORT_TYPE_POPULAR = "P";
	
	/**
	 * Index of the active tab: 0 replay, 1 clip, 2 photo, 3 info. The values match
	 * REQUEST_CODE_REPLAY through REQUEST_CODE_INFO, so requestList(currentPageNum, ...) asks for
	 * the first page of the active tab.
	 */
	private int currentPageNum = 1;
	/**
	 * Codes 0 to 2 load a first page and rebuild the tab's view, 4 to 6 append a further page to
	 * the existing view, and 3 is used only for the info request.
	 */
	public static final int REQUEST_CODE_REPLAY = 0;
	public static final int REQUEST_CODE_CLIP = 1;
	public static final int REQUEST_CODE_PHOTO = 2;
	public static final int REQUEST_CODE_INFO = 3;
	public static final int REQUEST_CODE_REPLAY_MORE = 4;
	public static final int REQUEST_CODE_CLIP_MORE = 5;
	public static final int REQUEST_CODE_PHOTO_MORE = 6;
	
	private String currentSortType = SORT_TYPE_LATEST;
	
	/**
	 * These lists accumulate across pages and are cleared only when the tab is switched or the
	 * sort is toggled. Each Paging object's current count is copied from its list's size after
	 * every response.
	 */
	private ArrayList<ProgramDetailListDataObject> mProgramReplayList = new ArrayList<ProgramDetailListDataObject>();
	private ArrayList<ProgramDetailListDataObject> mProgramClipList = new ArrayList<ProgramDetailListDataObject>();
	private ArrayList<ProgramDetailPhoto> mDetailPhotoList = new ArrayList<ProgramDetailPhoto>();
	private ProgramDetailInfoObject mProgramInfo = new ProgramDetailInfoObject();
	private PageReplay mPageReplay = new PageReplay();
	private PageClip mPageClip = new PageClip();
	private PagePhoto mPagePhoto = new PagePhoto();
	
	/**
	 * Passes every loaded photo URL, in load order, together with the clicked one, so the viewer
	 * can page through all of them starting at the clicked photo.
	 */
	private PhotoPinterestGridView.OnPhotoPinterestListener mOnPhotoListItemListener = new PhotoPinterestGridView.OnPhotoPinterestListener() {
		@Override
		public void onItemClick(String url) {
			ArrayList<String> urlArray = new ArrayList<String>();
			for(ProgramDetailPhoto photo : mDetailPhotoList) {
				urlArray.add(photo.IMG_URL);
			}
			
			PhotoViewerActivity.startPhotoViewer(ProgramDetailActivity.this, urlArray, url);
		}
	};
	
	/**
	 * One listener serves every list request and branches on reqCode, so first-page and "more"
	 * responses for the same tab share their parsing code.
	 */
	private OnHttpRequestListener mOnHttpRequestListener = new OnHttpRequestListener() {
		@Override
		public void onHttpSendUrl(int reqCode, String url) {
			if(!isShowProgressDialog()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startProgressDialog();
					}
				});
			}
		}

		@Override
		public void onHttpSendSuccess(int reqCode, String url, String result) {
			try {
				String res = ServiceFactory.HtmlStringToString(result);
			    if (res != null) {

					JSONObject jsonObject = new JSONObject(res);

					String code = URLDecoder.decode(jsonObject.optString("status_code"));

					if (code != null && code.equals("0000")) {
						
						switch(reqCode) {
						
							case REQUEST_CODE_REPLAY:
							case REQUEST_CODE_REPLAY_MORE: {
								// getJSONObject and getJSONArray throw when a key is missing; the
								// outer catch then shows the empty-state layout for first-page
								// codes.
								JSONObject jsonObjectPageInfo = jsonObject.getJSONObject("page_info");
								JSONArray jsonArrayList = jsonObject.getJSONArray("episodes");
								// The new page is appended, and the current count is the list's
								// full size rather than the size of this page. For example, 20
								// items followed by 15 more gives a count of 35.
								mProgramReplayList.addAll(ProgramDetailListDataObject.parseList(jsonArrayList, reqCode, currentSortType, mProgramInfo.PROGRAM_TITLE));
								mPageReplay.setTotalCount(jsonObjectPageInfo.optInt("total_count", 0));
								mPageReplay.setCurrentCount(mProgramReplayList.size());
								
								ProgramDetailListView listview;
								if(reqCode == REQUEST_CODE_REPLAY) {
									// First page: requestList has already emptied mListLayout, so
									// a fresh list view becomes its only child.
									listview = new ProgramDetailListView(mContext);
									listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
									listview.setListData(mProgramReplayList, false);
									mListLayout.addView(listview);
									
									// measure(0, 0) measures without constraints, and the result
									// is used as a per-row height. For example, 20 rows at 100 px
									// plus a 60 px "more" button gives a body height of 2060.
									listview.measure(0, 0);
									int listHeight = listview.getMeasuredHeight();
									
									int columnHeight = (mPageReplay.hasMore() ? listview.getBottomBtnHeight() : 0);
									mScrollView.setBodyView(mListLayout, mProgramReplayList.size() * listHeight + columnHeight);
								}
								else {
									// "More" page: the existing list view is found again and
									// refreshed. Its divider height is added to each row, and
									// mListLayout's own height is changed instead of calling
									// setBodyView again.
									listview = (ProgramDetailListView) getListView();
									listview.notifyDataSetChanged();
									
									listview.measure(0, 0);
									int listHeight = listview.getMeasuredHeight() + listview.getDividerHeight();

									int columnHeight = (mPageReplay.hasMore() ? listview.getBottomBtnHeight() : 0);
									ViewGroup.LayoutParams params = mListLayout.getLayoutParams(); 
									params.height = mProgramReplayList.size() * listHeight + columnHeight;
									mListLayout.setLayoutParams(params);
								}
								
								// hasMore is true while total_count exceeds the loaded count. The
								// footer's button sends a MORE code, which requestList does not
								// treat as a reason to clear the layout.
								if(mPageReplay.hasMore()) {
									listview.setFooterData(mPageReplay.getCurrentPageNo(), mPageReplay.getCurrentCount(), mPageReplay.getTotalCount(), new View.OnClickListener() {
																										@Override
																										public void onClick(View v) {
																											requestList(REQUEST_CODE_REPLAY_MORE, currentSortType);
																										}
																									});
								}
								else {
									listview.showFooterData(false);
								}
								
								// Stopping the dialog is posted to the scroll view's queue, so it
								// runs after this callback and the view changes above have been
								// handled.
								mScrollView.post(new Runnable() {
									@Override
									public void run() {
										if(isShowProgressDialog()) {
											stopProgressDialog();
										}
									}
								});
							} break;
							
							case REQUEST_CODE_CLIP:
							case REQUEST_CODE_CLIP_MORE: {
								JSONObject jsonObjectPageInfo = jsonObject.getJSONObject("page_info");
								JSONArray jsonArrayList = jsonObject.getJSONArray("clips");
								mProgramClipList.addAll(ProgramDetailListDataObject.parseList(jsonArrayList, reqCode, currentSortType, mProgramInfo.PROGRAM_TITLE));
								mPageClip.setTotalCount(jsonObjectPageInfo.optInt("total_count", 0));
								mPageClip.setCurrentCount(mProgramClipList.size());
								
								ProgramDetailListView listview;
								if(reqCode == REQUEST_CODE_CLIP) {
									listview = new ProgramDetailListView(mContext);
									listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
									listview.setListData(mProgramClipList, true);
									mListLayout.addView(listview);
									
									listview.measure(0, 0);
									int listHeight = listview.getMeasuredHeight();
									
									int columnHeight = (mPageClip.hasMore() ? listview.getBottomBtnHeight() : 0);
									mScrollView.setBodyView(mListLayout, mProgramClipList.size() * listHeight + columnHeight);
								}
								else {
									listview = (ProgramDetailListView) getListView();
									listview.notifyDataSetChanged();
									
									listview.measure(0, 0);
									int listHeight = listview.getMeasuredHeight() + listview.getDividerHeight();
									
									int columnHeight = (mPageClip.hasMore() ? listview.getBottomBtnHeight() : 0);
									ViewGroup.LayoutParams params = mListLayout.getLayoutParams(); 
									params.height = mProgramClipList.size() * listHeight + columnHeight;
									mListLayout.setLayoutParams(params);
								}
								
								if(mPageClip.hasMore()) {
									listview.setFooterData(mPageClip.getCurrentPageNo(), mPageClip.getCurrentCount(), mPageClip.getTotalCount(), new View.OnClickListener() {
																										@Override
																										public void onClick(View v) {
																											requestList(REQUEST_CODE_CLIP_MORE, currentSortType);
																										}
																									});
								}
								else {
									listview.showFooterData(false);
								}
								
								mScrollView.post(new Runnable() {
									@Override
									public void run() {
										if(isShowProgressDialog()) {
											stopProgressDialog();
										}
									}
								});
							} break;
							
							// Photo responses follow the same first-page and append split, but
							// feed URLs one by one into a grid view instead of a list adapter.
							case REQUEST_CODE_PHOTO:
							case REQUEST_CODE_PHOTO_MORE: {
								JSONObject jsonObjectPageInfo = jsonObject.getJSONObject("page_info");
								ArrayList<ProgramDetailPhoto> pinterestList = ProgramDetailPhoto.parseList(jsonObject.getJSONArray("photos"));
								mDetailPhotoList.addAll(pinterestList);
								
								int count = jsonObjectPageInfo.optInt("total_count", 0);
								mPagePhoto.setTotalCount(count);
								// Shows the server's total count, not the number of photos loaded
								// so far.
								mTxtImageListCount.setText(String.valueOf(count));
								
								mPagePhoto.setCurrentCount(mDetailPhotoList.size());
								
								PhotoPinterestGridView pinterestView;
								if(reqCode == REQUEST_CODE_PHOTO) {
									pinterestView = new PhotoPinterestGridView(mContext);
									pinterestView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
									pinterestView.setOnItemListener(mOnPhotoListItemListener);
									for(ProgramDetailPhoto photo : pinterestList) {
										pinterestView.addPhoto(photo.IMG_URL);
									}
									mListLayout.addView(pinterestView);
									// Unlike the list tabs, the photo grid gets match-parent
									// layout parameters instead of a computed row-based height.
									mListLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
								}
								else {
									pinterestView = getPinterestView();
									for(ProgramDetailPhoto photo : pinterestList) {
										pinterestView.addPhoto(photo.IMG_URL);
									}
								}
								
								if(mPagePhoto.hasMore()) {
									pinterestView.setFooterData(mPagePhoto.getCurrentPageNo(), mPagePhoto.getCurrentCount(), mPagePhoto.getTotalCount(), new View.OnClickListener() {
																										@Override
																										public void onClick(View v) {
																											requestList(REQUEST_CODE_PHOTO_MORE, currentSortType);
																										}
																									});
								}
								else {
									pinterestView.showFooterData(false);
								}
								
								mScrollView.post(new Runnable() {
									@Override
									public void run() {
										if(isShowProgressDialog()) {
											stopProgressDialog();
										}
									}
								});
							} break;
						}
					}
					else {
						// A non-success status replaces the content with the empty-state layout
						// only for first-page codes. A failed "more" request keeps the items
						// already shown and just stops the dialog.
						if(reqCode == REQUEST_CODE_REPLAY || reqCode == REQUEST_CODE_CLIP || reqCode == REQUEST_CODE_PHOTO) {
							mListLayout.setVisibility(View.GONE);
							mInfoLayout.setVisibility(View.GONE);
							mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
							mNoListLayout.setVisibility(View.VISIBLE);
							mScrollView.setBodyView(mListLayout, mNoListLayout.getHeight());
						}
						
						if(isShowProgressDialog()) {
							stopProgressDialog();
						}
					}
			    }
			    else {
			    	// A null response is handled the same way as a non-success status.
			    	if(reqCode == REQUEST_CODE_REPLAY || reqCode == REQUEST_CODE_CLIP || reqCode == REQUEST_CODE_PHOTO) {
			    		mListLayout.setVisibility(View.GONE);
			    		mInfoLayout.setVisibility(View.GONE);
			    		mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
			    		mNoListLayout.setVisibility(View.VISIBLE);
			    		mScrollView.setBodyView(mListLayout, mNoListLayout.getHeight());
					} 
			    	
			    	if(isShowProgressDialog()) {
			    		stopProgressDialog();
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
				
				// Parse errors, including missing keys, take the same empty-state path for
				// first-page codes.
				if(reqCode == REQUEST_CODE_REPLAY || reqCode == REQUEST_CODE_CLIP || reqCode == REQUEST_CODE_PHOTO) {
					mListLayout.setVisibility(View.GONE);
					mInfoLayout.setVisibility(View.GONE);
					mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
					mNoListLayout.setVisibility(View.VISIBLE);
					mScrollView.setBodyView(mListLayout, mNoListLayout.getHeight());
				}
				
				if(isShowProgressDialog()) {
					stopProgressDialog();
				}
			}
		}

		@Override
		public void onHttpSendFailure(int reqCode, int statusCode, String errMsg) {
			// Network failures follow the same rule: only first-page requests switch to the empty
			// state.
			if(reqCode == REQUEST_CODE_REPLAY || reqCode == REQUEST_CODE_CLIP || reqCode == REQUEST_CODE_PHOTO) {
				mListLayout.setVisibility(View.GONE);
				mInfoLayout.setVisibility(View.GONE);
				mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
				mNoListLayout.setVisibility(View.VISIBLE);
				mScrollView.setBodyView(mListLayout, mNoListLayout.getHeight());
			}
			
			if(isShowProgressDialog()) {
				stopProgressDialog();
			}
		}
	};
	
	/**
	 * Tracks only counts. The next page number is derived from the loaded count, so clearing a
	 * tab's data means setting the current count back to 0 before a first-page request.
	 */
	private static abstract class Paging {
		public int mTotalCount = 0;
		public int mCurrentCount = 0;
		public abstract int getCurrentPageNo();
		
		public boolean hasMore() {
			return mTotalCount > mCurrentCount;
		}
		public int getTotalCount() {
			return mTotalCount;
		}
		public int getCurrentCount() {
			return mCurrentCount;
		}
		public void setTotalCount(int total) {
			mTotalCount = total;
		}
		public void setCurrentCount(int current) {
			mCurrentCount = current;
		}
		
	}
	
	// Pages hold 20 items each
	private static class PageReplay extends Paging {
		/**
		 * Integer division turns the loaded count into the next page to fetch: 0 items gives page
		 * 1, 20 gives page 2, and 35 also gives page 2.
		 */
		public int getCurrentPageNo() {
			return (mCurrentCount / 20) + 1;
		}
	}
	
	private static class PageClip extends Paging {
		public int getCurrentPageNo() {
			return (mCurrentCount / 20) + 1;
		}
	}
	
	private static class PagePhoto extends Paging {
		public int getCurrentPageNo() {
			return (mCurrentCount / 20) + 1;
		}
	}
	
	/**
	 * Returns the first ListView child of mListLayout, or null when none has been added yet.
	 */
	private ListView getListView() {
		int childCount = mListLayout.getChildCount();
		for(int i=0; i<=childCount; i++) {
			View view = mListLayout.getChildAt(i);
			if(view instanceof ListView)
				return (ListView) view;
		}
		return null;
	}
	
	/**
	 * Returns the first photo grid child of mListLayout, or null when none has been added yet.
	 */
	private PhotoPinterestGridView getPinterestView() {
		int childCount = mListLayout.getChildCount();
		for(int i=0; i<=childCount; i++) {
			View view = mListLayout.getChildAt(i);
			if(view instanceof PhotoPinterestGridView)
				return (PhotoPinterestGridView) view;
		}
		return null;
	}
	
	/**
	 * Sends the request for reqCode, with the page number taken from that tab's Paging object.
	 * Callers must reset the count and the list before a first-page request, as the tab and sort
	 * clicks do. REQUEST_CODE_INFO matches none of the cases below, so nothing is sent for it.
	 */
	public void requestList(int reqCode, String sort_type) {
		try {
			
			// Only first-page codes clear the existing children. "More" codes keep the current
			// view so the response can append to it.
			if(reqCode == REQUEST_CODE_REPLAY || reqCode == REQUEST_CODE_CLIP || reqCode == REQUEST_CODE_PHOTO) {
				if(mListLayout != null)
					mListLayout.removeAllViews();
			}
			
			mNoListLayout.setVisibility(View.GONE);
			mInfoLayout.setVisibility(View.GONE);
			mListLayout.setVisibility(View.VISIBLE);
			mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
			
			switch(reqCode) {
			case REQUEST_CODE_REPLAY:
			case REQUEST_CODE_REPLAY_MORE: {
				
				ConstantsAPI.requestProgramReplayList(mContext, reqCode, 
													  mProgramID,
													  sort_type, 
													  mPageReplay.getCurrentPageNo(),
													  mOnHttpRequestListener);
				
			} break;
			
			case REQUEST_CODE_CLIP:
			case REQUEST_CODE_CLIP_MORE: {
				
				ConstantsAPI.requestProgramClipList(mContext, reqCode, 
													mProgramID,
													"",
													sort_type, 
													mPageClip.getCurrentPageNo(),
													mOnHttpRequestListener);
				
			} break;
			
			case REQUEST_CODE_PHOTO:
			case REQUEST_CODE_PHOTO_MORE: {
				
				ConstantsAPI.requestProgramPhotoList(mContext, reqCode, 
													 mProgramID,
													 "",
													 mPagePhoto.getCurrentPageNo(),
													 mOnHttpRequestListener);
				
			} break;
			}
			
		}
		catch(Exception e) {
			// An exception thrown while building the request stops any dialog that is showing, so
			// it cannot stay up forever.
			e.printStackTrace();
			
			if(isShowProgressDialog()) {
				stopProgressDialog();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.program_detail_btn_back:
			finish();
			break;
		
		// Replaces the current fragment with the video fragment, passing a start_tab value in its
		// bundle, and then closes this screen.
		case R.id.program_detail_btn_go_elverel : 
			Bundle bundle = new Bundle();
			bundle.putInt("start_tab", 5);
			FragmentUtil.replaceFragment(VideoFragment.class, bundle, false);
			finish();
			break;
			
		// Data is reloaded only when switching to a different tab; tapping the active tab again
		// just reapplies the highlight. The replay and clip tabs reset the sort to latest before
		// loading.
		case R.id.program_detail_btn_1:
			if(currentPageNum != 0) {
				currentPageNum = 0;
				setSortBtn(SORT_TYPE_LATEST);
				mPageReplay.setCurrentCount(0);
				mProgramReplayList.clear();
				requestList(REQUEST_CODE_REPLAY, currentSortType);
			}
			setTabButton();
			
			break;
		case R.id.program_detail_btn_2:
			if(currentPageNum != 1) {
				currentPageNum = 1;
				setSortBtn(SORT_TYPE_LATEST);
				mPageClip.setCurrentCount(0);
				mProgramClipList.clear();
				requestList(REQUEST_CODE_CLIP, currentSortType);
			}
			setTabButton();
			
			break; 
		case R.id.program_detail_btn_3:
			if(currentPageNum != 2) {
				currentPageNum = 2;
				mPagePhoto.setCurrentCount(0);
				mDetailPhotoList.clear();
				// The photo request takes no sort parameter, so null is passed here.
				requestList(REQUEST_CODE_PHOTO, null);
			}
			setTabButton();
			
			break;
		// The info tab clears the list children and shows the info layout. The body height comes
		// from mInfoLayout's last measured height.
		case R.id.program_detail_btn_4:
			if(currentPageNum != 3) {
				currentPageNum = 3;
				
				if(mListLayout != null)
					mListLayout.removeAllViews();

				mNoListLayout.setVisibility(View.GONE);
				mListLayout.setVisibility(View.GONE);
				mInfoLayout.setVisibility(View.VISIBLE);
				mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));

				int measureHeight = mInfoLayout.getMeasuredHeight();
				mScrollView.setBodyView(mListLayout, measureHeight);	
			}
			setTabButton();
			
			break;
			
		// Clears the active tab's data, flips the sort, and reloads page 1 with currentPageNum as
		// the request code. setSortBtn runs first so that currentSortType already holds the new
		// value when requestList reads it.
		case R.id.program_detail_sort_btn:
			
			switch(currentPageNum) {
			case 0:
				mPageReplay.setCurrentCount(0);
				mProgramReplayList.clear();
				break;
			case 1:
				mPageClip.setCurrentCount(0);
				mProgramClipList.clear();
				break;
			case 2:
				mPagePhoto.setCurrentCount(0);
				mDetailPhotoList.clear();
				break;
			}
			
			if(currentSortType.equals(SORT_TYPE_LATEST)) {
				setSortBtn(SORT_TYPE_POPULAR);
				requestList(currentPageNum, currentSortType);
			}
			else {
				setSortBtn(SORT_TYPE_LATEST);
				requestList(currentPageNum, currentSortType);
			}
			break;
		
		}
	}
	
	/**
	 * Resets all four tabs to unselected grey, then highlights the tab given by currentPageNum.
	 * The sort bar and divider line are shown only for replay and clip, and the image count row
	 * only for photo.
	 */
	private void setTabButton() {
		mBtnReplay.setSelected(false);
		mBtnClip.setSelected(false);
		mBtnPhoto.setSelected(false);
		mBtnInfo.setSelected(false);
		mBtnReplay.setTextColor(Color.parseColor("#838383"));
		mBtnClip.setTextColor(Color.parseColor("#838383"));
		mBtnPhoto.setTextColor(Color.parseColor("#838383"));
		mBtnInfo.setTextColor(Color.parseColor("#838383"));
		mImageListInfoLayout.setVisibility(View.GONE);
		mBtnLayout.setVisibility(View.GONE);
		mLine.setVisibility(View.GONE);
		
		switch(currentPageNum) {
		case 0:
			mBtnReplay.setSelected(true);
			mBtnReplay.setTextColor(Color.parseColor("#eb0b6c"));
			mBtnLayout.setVisibility(View.VISIBLE);
			mLine.setVisibility(View.VISIBLE);
			break;
		case 1:
			mBtnClip.setSelected(true);
			mBtnClip.setTextColor(Color.parseColor("#eb0b6c"));
			mBtnLayout.setVisibility(View.VISIBLE);
			mLine.setVisibility(View.VISIBLE);
			break;
		case 2:
			mBtnPhoto.setSelected(true);
			mBtnPhoto.setTextColor(Color.parseColor("#eb0b6c"));
			mImageListInfoLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			mBtnInfo.setSelected(true);
			mBtnInfo.setTextColor(Color.parseColor("#eb0b6c"));
			break;
		}
	}
	
	/**
	 * Stores the sort type and updates the label. Any value other than SORT_TYPE_LATEST shows the
	 * second label.
	 */
	private void setSortBtn(String sortType) {
		currentSortType = sortType;
		
		if(currentSortType.equals(SORT_TYPE_LATEST)) {
			mTxtCategory.setText("\ucd5c\uc2e0");
		}
		else {
			mTxtCategory.setText("\uc778\uae30");
		}
	}
	
	/**
	 * The container is emptied on every resume so that a banner is never added twice.
	 * adBanner_View is preferred whenever it exists.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(mBannerLayout != null) {
			mBannerLayout.removeAllViews();
		}
		
		if(adBanner_View != null) {
			mBannerLayout.addView(adBanner_View);
			adBanner_View.start_AdBanner();
		}
		else {
			if(adView_Middle != null) {
				mBannerLayout.addView(adView_Middle);
				adView_Middle.startBanner();
			}
		}
	}
	
	/**
	 * Only adBanner_View is stopped here; the fallback banner keeps whatever state it is in.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if(adBanner_View != null) {
			adBanner_View.stop_AdBanner();
		}
	}
	
	/**
	 * The static reference is cleared before super.onDestroy, so getInstance stops returning this
	 * screen as it is torn down.
	 */
	@Override
	public void onDestroy() {
		mInstance = null;
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onChargeableType(View arg0, boolean arg1) {
		
	}

	/**
	 * Created along with the activity, so the posted runnables run on the thread that owns it,
	 * where views may be changed.
	 */
	private Handler handler = new Handler();
	@Override
	public void onFailToReceive(final View v, final int arg1) {
		if(v != null) {
			
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(v == adBanner_View) {
						if(arg1 != 0) {
							if(mBannerLayout != null)
							{
								mBannerLayout.removeAllViews();
							}
							
							if(adView_Middle != null)
							{
								mBannerLayout.addView(adView_Middle);
								adView_Middle.startBanner();
							}
						}
						
						Util.showCJAdBannerErrorMsg(arg1);
					}
				}
			});
		}
	}
	
	/**
	 * Every field defaults to the empty string, so the callback's isEmpty and equals checks are
	 * safe even before or without a successful response.
	 */
	public static class ProgramDetailInfoObject {
		public String PROGRAM_TITLE;			/* 프로그램 이름(제목) */
		public String PROGRAM_PERIODDATE;		/* 방송 기간(날짜) */
		public String PROGRAM_GENRE;			/* 프로그램 장르 */
		public String HOMEPAGE;					/* 프로그램 홈페이지 */
		public String CONTENTS_TITLE;			/* 프로그램 내용 제목 */
		public String CONTENTS;					/* 프로그램 내용 */
		public String THUMB_PATH; 				/* 프로그램 이미지 주소 */
		public String START_DATE;				/* 방송 시작일 */
		public String ONAIR_TYPE;				/* 방송 여부 */
		public String BROAD1;					/* 방송시간 */
		
		public ProgramDetailInfoObject() {
			PROGRAM_TITLE = "";
			PROGRAM_PERIODDATE = "";
			PROGRAM_GENRE = "";
			HOMEPAGE = "";
			CONTENTS_TITLE = "";
			CONTENTS = "";
			THUMB_PATH = "";
			START_DATE = "";
			ONAIR_TYPE = "";
			BROAD1 = "";
		}
		
		/**
		 * A null object yields an all-empty instance.
		 */
		public static ProgramDetailInfoObject parseList(JSONObject jsonObject) {
			ProgramDetailInfoObject data = new ProgramDetailInfoObject();
			
			if(jsonObject != null) {
				data.PROGRAM_TITLE = jsonObject.optString("pgm_title", "");
				
				String startDate = jsonObject.optString("onair_start_date", "");
				String endDate = jsonObject.optString("onair_end_date", "");
				String periodDate = "";
				
				// The period is built when either date is present, with each yyyyMMdd value
				// converted to yyyy.MM.dd and joined by " ~ ".
				if(!startDate.isEmpty() || !endDate.isEmpty()) {
					periodDate = String.format("%s ~ %s", Util.changeDateStringFormat(startDate, "yyyyMMdd", "yyyy.MM.dd"), 
														  Util.changeDateStringFormat(endDate, "yyyyMMdd", "yyyy.MM.dd"));
				}
				
				data.PROGRAM_PERIODDATE = periodDate;
				// START_DATE is converted even when the start date is empty; what that produces
				// depends on Util.changeDateStringFormat.
				data.START_DATE = Util.changeDateStringFormat(startDate, "yyyyMMdd", "yyyy.MM.dd");
				data.PROGRAM_GENRE = Util.getGenreFromCode(jsonObject.optString("genre", ""));
				data.HOMEPAGE = jsonObject.optString("official_homepage_url", "");
				data.CONTENTS_TITLE = Util.convertHtmlStringFormat(jsonObject.optString("head_copy", ""));
				data.CONTENTS = Util.convertHtmlStringFormat(jsonObject.optString("pgm_description", ""));
				
				data.THUMB_PATH = Util.convertHtmlStringFormat(jsonObject.optString("thumbnail_path", ""));
				
				data.ONAIR_TYPE = Util.convertHtmlStringFormat(jsonObject.optString("onair_type", ""));
				
				data.BROAD1 = jsonObject.optString("broad1", "");
			}
			
			return data;
		}
	}
	
	
	public static class ProgramDetailListDataObject {
		
		public String ID;				/* 각각의 ID */
		public String EPISODE_SEQ;		/* 정주행 에피소드 번호 */
		public String TITLE;		    /* 리스트 타이틀 */
		public String INTRO;            /* 리스트 설명 */
		public String ARTIST_ID;	    /* 아티스트 ID */
		public String ARTIST_NAME;		/* 아티스트 이름 */
		public String BROAD_DATE;		/* 방송일자 */
		public String RUNNING_TIME;		/* 재생시간 */
		public String THUMBNAIL_PATH;	/* 썸네일 주소 */
		public String VIEW_CNT;			/* 조회수 */
		public String STREAMABLE;		/* 스트리밍 가능 여부 */
		public String DOWNLOADABLE;		/* 다운로드 가능 여부 */
		public String IMG_ID;			/* 상세 이미지 ID*/
		public String ADULT_FLG;		/* 성인컨텐츠 여부 */
		public String CLIP_CD;			/* 클립 클래스 */
		public String CLIP_TYPE_CD;		/* 클립 타입 클래스 */
		public String CLIP_TYPE_NM;		/* 클립 타입 클래스 명 */
		/**
		 * Defaults to "N", the same value as SORT_TYPE_LATEST.
		 */
		public String SORT_TYPE;		/* 정렬 타입 (인기순[P], 최신순[N]) */
		public String PROGRAM_TITLE;	/* 프로그램 타이틀명 */
		
		public ProgramDetailListDataObject() {
			ID 			     = "";
			EPISODE_SEQ		 = "";
			TITLE 		     = "";
			INTRO		     = "";
			ARTIST_ID	     = "";
			ARTIST_NAME      = "";
			BROAD_DATE       = "";
			RUNNING_TIME     = "";
			THUMBNAIL_PATH   = "";
			VIEW_CNT         = "";
			STREAMABLE       = "";
			DOWNLOADABLE     = "";
			IMG_ID			 = "";
			ADULT_FLG        = "";
			CLIP_CD			 = "";
			CLIP_TYPE_CD	 = "";
			CLIP_TYPE_NM	 = "";
			SORT_TYPE		 = "N";
			PROGRAM_TITLE	 = "";
		}
		
		
		/**
		 * reqCode chooses which JSON keys to read. Replay codes read episode fields, clip codes
		 * read a smaller set of clip fields, and any other code returns an empty list. Elements
		 * that are not JSON objects are logged and skipped.
		 */
		public static ArrayList<ProgramDetailListDataObject> parseList(JSONArray jsonArray, int reqCode, String currentSortType, String programTitle) {
			ArrayList<ProgramDetailListDataObject> list = new ArrayList<ProgramDetailListDataObject>();
			
			if(jsonArray != null) {
				switch(reqCode) {
					case REQUEST_CODE_REPLAY:
					case REQUEST_CODE_REPLAY_MORE: {
						for(int i=0; i<jsonArray.length(); i++) {
							JSONObject jsonObject = null;
							
							try {
								jsonObject = jsonArray.getJSONObject(i);
							}
							catch(JSONException e) {
								e.printStackTrace();
							}
							
							if(jsonObject != null) {
								ProgramDetailListDataObject data = new ProgramDetailListDataObject();
								data.ID = jsonObject.optString("episodeid", "");
								data.EPISODE_SEQ = jsonObject.optString("episode_seq", "");
								data.TITLE = jsonObject.optString("episode_title", "");
								data.INTRO = jsonObject.optString("episode_intro", "");
								data.ARTIST_ID = jsonObject.optString("artist_id", "");
								data.ARTIST_NAME = jsonObject.optString("artist_name", "");
								data.BROAD_DATE = jsonObject.optString("broad_date", "");
								data.RUNNING_TIME = jsonObject.optString("running_time", "");
								data.THUMBNAIL_PATH = jsonObject.optString("thumbnail_path", "");
								data.VIEW_CNT = jsonObject.optString("view_cnt", "");
								data.STREAMABLE = jsonObject.optString("streamable", "");
								data.DOWNLOADABLE = jsonObject.optString("downloadable", "");
								data.IMG_ID = jsonObject.optString("ImgId", "");
								// A missing adult flag defaults to "N" rather than the empty
								// string.
								data.ADULT_FLG = jsonObject.optString("adult_flg", "N");
								data.CLIP_CD = jsonObject.optString("clip_cd", "");
								data.CLIP_TYPE_CD = jsonObject.optString("clip_type_cd", "");
								data.CLIP_TYPE_NM = jsonObject.optString("clip_type_nm", "");
								data.SORT_TYPE = currentSortType;
								data.PROGRAM_TITLE = programTitle;
								list.add(data);
							}
						}
					} break;
					
					case REQUEST_CODE_CLIP:
					case REQUEST_CODE_CLIP_MORE: {
						for(int i=0; i<jsonArray.length(); i++) {
							JSONObject jsonObject = null;
							
							try {
								jsonObject = jsonArray.getJSONObject(i);
							}
							catch(JSONException e) {
								e.printStackTrace();
							}
							
							if(jsonObject != null) {
								ProgramDetailListDataObject data = new ProgramDetailListDataObject();
								// Clip items leave the episode number, artist, view count and the
								// streaming and download flags at their empty defaults.
								data.ID = jsonObject.optString("clipid", "");
								data.TITLE = jsonObject.optString("clip_title", "");
								data.INTRO = jsonObject.optString("clip_intro", "");
								data.BROAD_DATE = jsonObject.optString("broad_date", "");
								data.THUMBNAIL_PATH = jsonObject.optString("thumbnail_path", "");
								data.RUNNING_TIME = jsonObject.optString("running_time", "");
								data.CLIP_TYPE_CD = jsonObject.optString("clip_type_cd", "");
								data.ADULT_FLG = jsonObject.optString("adult_flg", "N");
								data.SORT_TYPE = currentSortType;
								data.PROGRAM_TITLE = programTitle;
								list.add(data);
							}
						}
					} break;
				}
			}
			
			return list;
		}
	}
	
	/**
	 * Holds only an image URL, taken from each photo's thumbnail_path.
	 */
	public static class ProgramDetailPhoto {
		
		public String IMG_URL;				

		/**
		 * A null array gives an empty list, and elements that are not JSON objects are skipped, so
		 * the result can be shorter than the array.
		 */
		public static ArrayList<ProgramDetailPhoto> parseList(JSONArray jsonArray) {
			ArrayList<ProgramDetailPhoto> list = new ArrayList<ProgramDetailPhoto>();
			
			if(jsonArray != null) {
				for(int i=0; i<jsonArray.length(); i++) {
					JSONObject jsonObject = null;
					
					try {
						jsonObject = jsonArray.getJSONObject(i);
					}
					catch(JSONException e) {
						e.printStackTrace();
					}
					
					if(jsonObject != null) {
						ProgramDetailPhoto data = new ProgramDetailPhoto();
						data.IMG_URL = jsonObject.optString("thumbnail_path", "");
						list.add(data);
					}
				}
			}
			
			return list;
		}
		
	}
}
