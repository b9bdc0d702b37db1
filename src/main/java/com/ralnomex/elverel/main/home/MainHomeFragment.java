/*
 * Builds and drives an Android home screen from two network responses. Once its activity exists,
 * it binds views, configures the shared image loader, and sends the live-info request and then a
 * single "hot" request. The hot response fills three hot carousels, the poll and program issue
 * panels, and twelve top-5 lists: clip, replay, elverel and poll, each for day, week and month.
 * All registered views route through one onClick. Its top-5 state is currentTopList's tab id, a
 * period per category and the isTop5NoClick flag, which the arrow button sets before re-entering a
 * tab handler with performClick. Each of the two banner slots first shows an AdBanner_View and
 * swaps in a small banner when onFailToReceive reports a nonzero error.
 */
package com.ralnomex.elverel.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnomex.elverel.AdvertisementActivity;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.onair.OnAirFragment;
import com.ralnomex.elverel.player.OnAirPlayerActivity;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.popup.PopupActionOverflow;
import com.ralnomex.elverel.popup.PopupCustomerBuyLoginAlert;
import com.ralnomex.elverel.program.ProgramDetailActivity;
import com.ralnomex.elverel.util.FragmentUtil;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.view.VerticalScrollView;
import com.ralnomex.elverel.vote.LetsVoteDetailActivity;
import com.mapps.android.view.AdView_Middle_Banner;
import com.mapps.android.view.AdView_Small_Banner;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view registered in setUiResource, and as the AdListener for
 * both AdBanner_View instances, so ad failures arrive in onFailToReceive.
 */
public class MainHomeFragment extends Fragment implements View.OnClickListener, AdListener {
	private static final String TAG = "MainHomeFragment";
	
	/**
	 * Period indexes stored in the four per-category list-type fields. The arrow button cycles
	 * them 0 to 1 to 2 and back to 0, which maps to the daily, weekly and monthly label and list.
	 */
	public static final int LIST_DAY = 0;
	public static final int LIST_WEEK = 1;
	public static final int LIST_MONTH = 2;
	/**
	 * Built in initVariables and passed to every displayImage call. It stays null until
	 * initVariables runs, which onActivityCreated does before any request is sent.
	 */
	DisplayImageOptions options;
    /**
     * One listener instance serves every image in the fragment; it fades each URI in only on that
     * URI's first successful load.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Universal Image Loader's process-wide singleton. initVariables configures the same instance
     * through ImageLoader.getInstance().init, so that call must come before any displayImage.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Disk-cache folder handed to UnlimitedDiscCache in initVariables.
     */
    private File cacheDir;

    /**
     * Shared by requestOnAir() and requestAppMainBanner so the receive-failure alert appears at
     * most once per fragment instance. Nothing in this class resets it to false, so later failures
     * stay silent.
     */
    private boolean isPopupBrought = false;

    /**
     * Used only to post the progress-dialog stop in requestHot onto the UI thread.
     */
    private RelativeLayout m_oHomeRootview = null;
	/**
	 * Its touch listener drives bannerAnimation, and its scroll position decides whether the
	 * scroll banner shows. setTop5ScrollToTop scrolls it to the top-5 section.
	 */
	private VerticalScrollView m_oHomeScrollview = null;
	/**
	 * Its Y position inside the scroll content is the target of setTop5ScrollToTop.
	 */
	private View mTop5Layout = null;
	
	//온에어
	private LinearLayout m_oHomeLayoutOnair = null;
	/**
	 * Tapping this image requests the live play URL, while tapping the surrounding area opens the
	 * on-air fragment.
	 */
	private ImageView m_oHomeBtnOnair = null;
	private TextView m_oHomeTextOnairTitle = null;
	private TextView m_oHomeTextOnairTime = null;
	
	//HOT MVP
	private TextView m_oBtnHotClip = null;
	private TextView m_oBtnHotReply = null;
	private TextView m_oBtnHotElverel = null;
	private LinearLayout m_oLayoutHotClip = null;
	private LinearLayout m_oLayoutHotReply = null;
	private LinearLayout m_oLayoutHotElverel = null;
	
	private LinearLayout m_oLayoutHotClipViewpager = null;
	private LinearLayout m_oLayoutHotReplyViewpager = null;
	private LinearLayout m_oLayoutHotElverelViewpager = null;
	
	/**
	 * Three page dots per hot carousel. requestHot makes one visible per parsed item, and
	 * onPageSelected moves the focus drawable between them.
	 */
	private ImageView mHotClipPaging01;
	private ImageView mHotClipPaging02;
	private ImageView mHotClipPaging03;
	
	private ImageView mHotReplyPaging01;
	private ImageView mHotReplyPaging02;
	private ImageView mHotReplyPaging03;
	
	private ImageView mHotElverelPaging01;
	private ImageView mHotElverelPaging02;
	private ImageView mHotElverelPaging03;

	// 배너
	private RelativeLayout m_oLayoutBanner = null;
	/**
	 * Second banner slot; bannerAnimation hides it once the page scrolls past 10 pixels and slides
	 * it back in near the top.
	 */
	private RelativeLayout m_oLayoutScrollBanner = null;
	private ImageView m_oImgBanner = null;					// 더이상 사용하지 않는다.
	
	//ISSUE MVP
	private TextView m_oBtnIssueLetsVote = null;
	private TextView m_oBtnIssueStarfocus = null;
	private TextView m_oBtnIssueProgram = null;
	
	private LinearLayout m_oLayoutIssueLetsVote = null;
	private TextView m_oTxtIssueLetsVoteTitle = null;
	private TextView m_oTxtIssueLetsVotePeriod = null;
	private ImageView m_oImgIssueLetsVoteMore = null;
	private ImageView m_oLayoutIssueLetsVoteThumbnail = null;
	
	private LinearLayout m_oLayoutIssueProgram = null;
	private ImageView m_oLayoutIssueProgramThumbnail = null;
	private TextView m_oLayoutIssueProgramTitle = null;
	private TextView m_oLayoutIssueProgramDesc = null;
	private TextView m_oLayoutIssueProgramTime = null;
	
	//TOP 5 MVP
	private TextView m_oBtnTop5Clip = null;
	private TextView m_oBtnTop5Review = null;
	private TextView m_oBtnTop5Elverel = null;
	private TextView m_oBtnTop5Vote = null;
	private TextView m_oBtnTop5Fan = null;
	private FrameLayout m_oLayoutTop5Function = null;
	private LinearLayout m_oBtnTop5Playall = null;
	private LinearLayout m_oBtnTop5ArrowLayout = null;
	private TextView m_oTxtTop5Listtype = null;
	private LinearLayout m_oLayoutTop5 = null;
	
	/**
	 * Replaced with a new instance each time a top-5 tab is shown; the old one leaves when
	 * m_oLayoutTop5 is cleared.
	 */
	private HomeTop5ListView m_oTop5ListView = null;

	/**
	 * Each category remembers its own period. A direct tab tap resets that category to LIST_DAY,
	 * while the arrow path keeps the stored value.
	 */
	private int clipListType = LIST_DAY;
	private int elveRelListType = LIST_DAY;
	private int replyListType = LIST_DAY;
	private int voteListType = LIST_DAY;
	
	/**
	 * View id of the selected top-5 tab. Play-all and the arrow button branch on it, and it starts
	 * on the clip tab to match the tab that requestHot renders first.
	 */
	private int currentTop5List = R.id.home_btn_top5_clip;
	
	/**
	 * Hot carousel data, rebuilt whenever requestHot receives a non-empty array for that carousel.
	 */
	private ArrayList<HomeDataObject> mArrHotClipData;
	private ArrayList<HomeDataObject> mArrHotReplyData;		
	private ArrayList<HomeDataObject> mArrHotElverelData;
	
	/**
	 * Null until the hot response carries a non-empty bannerData array; the issue program click
	 * listener reads it.
	 */
	private HomeProgramDataObject mProgramBannerData;
	/**
	 * Null until the hot response carries a non-empty pollData array. The vote panel listener and
	 * the share button read it.
	 */
	private HomePollDataObject mPollData;
	
	/**
	 * Top-5 lists hold at most five entries each. Any of them stays null when its array is empty,
	 * and the tab handlers and play-all skip null lists.
	 */
	private ArrayList<HomeDataObject> mArrTop5ClipDataDaily;
	private ArrayList<HomeDataObject> mArrTop5ReplyDataDaily;			
	private ArrayList<HomeDataObject> mArrTop5ElverelDataDaily;
	
	private ArrayList<HomeDataObject> mArrTop5ClipDataWeekly;
	private ArrayList<HomeDataObject> mArrTop5ReplyDataWeekly;			
	private ArrayList<HomeDataObject> mArrTop5ElverelDataWeekly;
	
	private ArrayList<HomeDataObject> mArrTop5ClipDataMonthly;
	private ArrayList<HomeDataObject> mArrTop5ReplyDataMonthly;			
	private ArrayList<HomeDataObject> mArrTop5ElverelDataMonthly;
	
	private ArrayList<HomeDataObject> mArrTop5VoteDataDaily;
	private ArrayList<HomeDataObject> mArrTop5VoteDataWeekly;
	private ArrayList<HomeDataObject> mArrTop5VoteDataMonthly;
	
	private HomeCurationDataObject mCurationData;
	
	private AdView_Middle_Banner adView_Middle = null;
	/**
	 * Primary banners of the two slots. onResume always adds these while they are non-null, so a
	 * small banner only appears after onFailToReceive swaps it in.
	 */
	private AdBanner_View adBanner_View1 = null;
	private AdBanner_View adBanner_View2 = null;
	/**
	 * Each instance of this fragment holds its own small banners. setUiResource creates them
	 * with views bound to the current activity.
	 */
	private AdView_Small_Banner adView_small1 = null;
	private AdView_Small_Banner adView_small2 = null;
	
	/**
	 * Created in requestHot when the matching array is non-empty. The hot tab handlers null-check
	 * them before resetting to the first page.
	 */
	private HomeHotViewPager m_hotClipViewPager = null;
	private HomeHotViewPager m_hotReplyViewPager = null;
	private HomeHotViewPager m_hotElverelViewPager = null;
	
	/**
	 * True only between an arrow-button press and the performClick it triggers. It tells the tab
	 * handler to keep the stored period instead of resetting to daily, and every top-5 tab handler
	 * clears it.
	 */
	private boolean isTop5NoClick = false;

	/**
	 * The URI list is static and synchronized, so it is shared by every fragment instance in the
	 * process and never cleared. An image reloaded later, even in a new fragment, appears without
	 * the fade.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was decoded, so no URI is recorded and a later
			// successful load still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the view in over 500 ms, then records the URI so the next load of the
					// same image skips the fade.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_main_home_new, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUiResource();
		initVariables();
		
		requestOnAir();
		requestHot();
		// Reports a screen view under this fragment's name through the app's tracker helper.
		Util.viewSendTracker(getActivity(),"MainHomeFragment");
	}
	
	protected void setUiResource() {
		// Views are found through the activity rather than getView(), so these ids must be unique
		// in the whole activity hierarchy. The fragment's layout must already be attached, which
		// holds by onActivityCreated.
		m_oHomeRootview = (RelativeLayout) getActivity().findViewById(R.id.home_rootview);
		m_oHomeScrollview = (VerticalScrollView) getActivity().findViewById(R.id.home_scrollview);
		// Every down, move, up and cancel event schedules a delayed banner check. Each queued
		// check re-reads the scroll position when it runs, so the last one decides the banner
		// state. Returning false lets the scroll view still handle the touch.
		m_oHomeScrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int action = ev.getAction();
			    switch (action) {
			        case MotionEvent.ACTION_DOWN:
			        	bannerAnimation();
			            break;
			        case MotionEvent.ACTION_UP:
			        	bannerAnimation();
			            break;
			        case MotionEvent.ACTION_MOVE:
			        	bannerAnimation();
			            break;
			        case MotionEvent.ACTION_CANCEL:
			        	bannerAnimation();
			            break;
			    }
				return false;
			}
		});
		mTop5Layout = (View)getActivity().findViewById(R.id.home_layout_top5);
		
		// ON AIR
		m_oHomeLayoutOnair = (LinearLayout) getActivity().findViewById(R.id.home_onair_click_area);
		m_oHomeBtnOnair = (ImageView) getActivity().findViewById(R.id.home_img_onair_title);
		m_oHomeTextOnairTitle = (TextView) getActivity().findViewById(R.id.home_text_onair_title);
		m_oHomeTextOnairTime = (TextView) getActivity().findViewById(R.id.home_text_onair_time);
		// Both the area and the title image route to onClick but take different branches there:
		// the area swaps in OnAirFragment and the image starts live playback.
		m_oHomeLayoutOnair.setOnClickListener(this);
		m_oHomeBtnOnair.setOnClickListener(this);
		
		//HOT MVP
		m_oBtnHotClip = (TextView) getActivity().findViewById(R.id.home_btn_hot_clip);
		m_oBtnHotReply = (TextView) getActivity().findViewById(R.id.home_btn_hot_review);
		m_oBtnHotElverel = (TextView) getActivity().findViewById(R.id.home_btn_hot_elverel);
		m_oBtnHotClip.setOnClickListener(this);
		m_oBtnHotReply.setOnClickListener(this);
		m_oBtnHotElverel.setOnClickListener(this);

		m_oLayoutHotClip = (LinearLayout) getActivity().findViewById(R.id.home_layout_hot_clip);
		m_oLayoutHotReply = (LinearLayout) getActivity().findViewById(R.id.home_layout_hot_reply);
		m_oLayoutHotElverel = (LinearLayout) getActivity().findViewById(R.id.home_layout_hot_elverel);
		m_oLayoutHotClipViewpager = (LinearLayout) getActivity().findViewById(R.id.home_layout_hot_clip_viewpager);
		m_oLayoutHotReplyViewpager = (LinearLayout) getActivity().findViewById(R.id.home_layout_hot_reply_viewpager);
		m_oLayoutHotElverelViewpager = (LinearLayout) getActivity().findViewById(R.id.home_layout_hot_elverel_viewpager);
		
		mHotClipPaging01 = (ImageView) getActivity().findViewById(R.id.home_hot_clip_img_paging_01);
		mHotClipPaging02 = (ImageView) getActivity().findViewById(R.id.home_hot_clip_img_paging_02);
		mHotClipPaging03 = (ImageView) getActivity().findViewById(R.id.home_hot_clip_img_paging_03);

		mHotReplyPaging01 = (ImageView) getActivity().findViewById(R.id.home_hot_reply_img_paging_01);
		mHotReplyPaging02 = (ImageView) getActivity().findViewById(R.id.home_hot_reply_img_paging_02);
		mHotReplyPaging03 = (ImageView) getActivity().findViewById(R.id.home_hot_reply_img_paging_03);	
				
		mHotElverelPaging01 = (ImageView) getActivity().findViewById(R.id.home_hot_elverel_img_paging_01);
		mHotElverelPaging02 = (ImageView) getActivity().findViewById(R.id.home_hot_elverel_img_paging_02);
		mHotElverelPaging03 = (ImageView) getActivity().findViewById(R.id.home_hot_elverel_img_paging_03);

		// 배너
		m_oLayoutBanner = (RelativeLayout) getActivity().findViewById(R.id.home_layout_banner);
		// Both banner kinds are created for each slot up front; onResume decides which one is
		// attached. Only the AdBanner_View instances register this fragment as listener, so only
		// they report failures to onFailToReceive.
		adView_small1 = new AdView_Small_Banner(getActivity(), "YOUR_PUBLISHER_ID/YOUR_MEDIA_ID/", "small_banner2", 0);
		adBanner_View1 = new AdBanner_View(getActivity(), "YOUR_PUBLISHER_ID", "app", "main_680x102",0,0);
		adBanner_View1.setManAdListner(MainHomeFragment.this);
		m_oLayoutScrollBanner = (RelativeLayout) getActivity().findViewById(R.id.home_layout_scroll_banner);
		adView_small2 = new AdView_Small_Banner(getActivity(), "YOUR_PUBLISHER_ID/YOUR_MEDIA_ID/", "small_banner1", 0);
		adBanner_View2 = new AdBanner_View(getActivity(), "YOUR_PUBLISHER_ID", "app", "sub_680x102",0,0);
		adBanner_View2.setManAdListner(MainHomeFragment.this);
		
		getActivity().getResources().getDisplayMetrics();
				
		//ISSUE
		m_oBtnIssueLetsVote = (TextView) getActivity().findViewById(R.id.home_btn_issue_lets_vote);
		m_oBtnIssueStarfocus = (TextView) getActivity().findViewById(R.id.home_btn_issue_starfocus);
		m_oBtnIssueProgram = (TextView) getActivity().findViewById(R.id.home_btn_issue_program);
		m_oBtnIssueLetsVote.setOnClickListener(this);
		m_oBtnIssueStarfocus.setOnClickListener(this);
		m_oBtnIssueProgram.setOnClickListener(this);

		m_oLayoutIssueLetsVote = (LinearLayout) getActivity().findViewById(R.id.home_layout_issue_lets_vote);
		m_oTxtIssueLetsVoteTitle = (TextView) getActivity().findViewById(R.id.home_txt_issue_lets_vote_title);
		m_oTxtIssueLetsVotePeriod = (TextView) getActivity().findViewById(R.id.home_txt_issue_lets_vote_period);
		m_oImgIssueLetsVoteMore = (ImageView) getActivity().findViewById(R.id.home_img_issue_lets_vote_more);
		m_oLayoutIssueLetsVoteThumbnail = (ImageView) getActivity().findViewById(R.id.home_layout_issue_lets_vote_thumbnail);

		m_oLayoutIssueProgram = (LinearLayout) getActivity().findViewById(R.id.home_layout_issue_program);
		m_oLayoutIssueProgramThumbnail = (ImageView) getActivity().findViewById(R.id.home_layout_issue_program_thumbnail);
		m_oLayoutIssueProgramTitle = (TextView) getActivity().findViewById(R.id.home_layout_issue_program_title);
		m_oLayoutIssueProgramDesc = (TextView) getActivity().findViewById(R.id.home_layout_issue_program_desc);
		m_oLayoutIssueProgramTime = (TextView) getActivity().findViewById(R.id.home_layout_issue_program_time);
		
		// The more icon opens the share overflow for the current poll; see the
		// home_img_issue_lets_vote_more case in onClick.
		m_oImgIssueLetsVoteMore.setOnClickListener(this);

		//TOP 5 MVP
		m_oBtnTop5Clip = (TextView) getActivity().findViewById(R.id.home_btn_top5_clip);
		m_oBtnTop5Review = (TextView) getActivity().findViewById(R.id.home_btn_top5_review);
		m_oBtnTop5Elverel = (TextView) getActivity().findViewById(R.id.home_btn_top5_elverel);
		m_oBtnTop5Vote = (TextView) getActivity().findViewById(R.id.home_btn_top5_vote);
		m_oBtnTop5Fan = (TextView) getActivity().findViewById(R.id.home_btn_top5_fan);
		
		m_oBtnTop5Clip.setOnClickListener(this);
		m_oBtnTop5Review.setOnClickListener(this);
		m_oBtnTop5Elverel.setOnClickListener(this);
		m_oBtnTop5Vote.setOnClickListener(this);
		m_oBtnTop5Fan.setOnClickListener(this);
		
		m_oLayoutTop5Function = (FrameLayout) getActivity().findViewById(R.id.home_layout_top5_function);
		m_oBtnTop5Playall = (LinearLayout) getActivity().findViewById(R.id.home_btn_top5_playall);
		m_oBtnTop5ArrowLayout = (LinearLayout) getActivity().findViewById(R.id.home_btn_top5_arrow_layout);
		m_oTxtTop5Listtype = (TextView) getActivity().findViewById(R.id.home_txt_top5_listtype);
		// The arrow cycles the period of the selected top-5 tab; see the
		// home_btn_top5_arrow_layout case in onClick.
		m_oBtnTop5ArrowLayout.setOnClickListener(this);

		// Container for the single top-5 list view. Tab handlers clear it before adding a new
		// list, so at most one list is shown.
		m_oLayoutTop5 = (LinearLayout) getActivity().findViewById(R.id.home_layout_top5_viewpager);
		
		// Play-all builds a playlist from the currently shown top-5 list; the fan and vote tabs
		// have no branch there.
		m_oBtnTop5Playall.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (m_oLayoutBanner != null) {
			m_oLayoutBanner.removeAllViews();
		}
		if (adBanner_View1 != null) {
			m_oLayoutBanner.addView(adBanner_View1);
			adBanner_View1.start_AdBanner();
		} else {
			if (adView_small1 != null) {
				m_oLayoutBanner.addView(adView_small1);
				adView_small1.startBanner();
			}
		}

		if (m_oLayoutScrollBanner != null) {
			m_oLayoutScrollBanner.removeAllViews();
		}
		if (adBanner_View2 != null) {
			m_oLayoutScrollBanner.addView(adBanner_View2);
			adBanner_View2.start_AdBanner();
		} else {
			if (adView_small2 != null) {
				m_oLayoutScrollBanner.addView(adView_small2);
				adView_small2.startBanner();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adBanner_View1 != null)
			adBanner_View1.stop_AdBanner();
		if (adBanner_View2 != null)
			adBanner_View2.stop_AdBanner();
	}
	
	// 전용캐쉬 디렉토리 설정
    protected void initVariables()
    {
    	// Images are cached under a fixed subfolder of the external storage root, shared by every
    	// fragment instance.
    	cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");
    	
    	// Decoding runs at thread priority NORM_PRIORITY - 2 (3). LIFO ordering loads the most
    	// recently requested images first, and the memory cache keeps one size per URI. Universal
    	// Image Loader applies only the first init, so a second fragment instance keeps the
    	// configuration from the first.
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.discCache(new UnlimitedDiscCache(cacheDir)) //cache the image in an unlimited disc cache
		.writeDebugLogs()
		.build();
		ImageLoader.getInstance().init(config);

    	// One placeholder drawable covers loading, an empty URI and failure. Images are cached in
    	// memory and on disk, and EXIF orientation is honoured when decoding.
    	options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.thud_movie_img)
		.showImageForEmptyUri(R.drawable.thud_movie_img)
		.showImageOnFail(R.drawable.thud_movie_img)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
    }
    
    // 실시간
    public void requestOnAir() {
    	// The activity is captured once, so these callbacks keep using it for the progress dialog
    	// even after the fragment leaves.
    	final BaseActivity context = (BaseActivity)getActivity();
    	try {
    		String network_id = "2401";
	        // Fetches the current live programme for a fixed network id. Success fills the title
	        // and time lines, and every failure path falls back to setOnAirIsNull.
	        ConstantsAPI.requestTVOnAirInfo(context, 0, network_id, new OnHttpRequestListener() {
	        	
	        	@Override
				public void onHttpSendUrl(int reqCode, String url) {
	        		// Because requestOnAir() and requestHot are sent back to back, this check
	        		// keeps them from stacking two progress dialogs. Only requestHot's callbacks
	        		// stop the shared dialog.
	        		if(!context.isShowProgressDialog())
	        		{
		        		getActivity().runOnUiThread(new Runnable() {
		        			@Override
		        			public void run() {
		        				context.startProgressDialog();
		        			}
		        		});
	        		}
				}

				@Override
				public void onHttpSendSuccess(int reqCode, String url, String message) {
					try {	
						
						// A null result from ServiceFactory.HtmlStringToString counts as a failed
						// receive: default text plus the one-time alert.
						String content = ServiceFactory.HtmlStringToString(message);
						
						if ( content != null ) {
							JSONObject jsonParser = new JSONObject(content);
							// Only status_code "0000" is treated as success; any other value shows
							// the default text without an alert.
							String status_code = URLDecoder.decode(jsonParser.optString("status_code"));
							if ( status_code != null && status_code.equals("0000")) {
								String video_title = jsonParser.optString("video_title", "");
								String start_time = jsonParser.optString("start_time", "");
								String end_time = jsonParser.optString("end_time", "");
								
								// The default is used only when all three fields are empty. For
								// example, a title "Show" with empty times still shows "Show" and
								// a time line of " ~ ".
								if((video_title == null || video_title.isEmpty()) 
										&& (start_time == null || start_time.isEmpty())
										&& (end_time == null || end_time.isEmpty())) {
									setOnAirIsNull();
								} else {
									// Uses 16 dip for a real title; setOnAirIsNull drops it to 13
									// dip for the default text, so each path must set its own
									// size.
									m_oHomeTextOnairTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
									m_oHomeTextOnairTitle.setText(video_title);
									m_oHomeTextOnairTime.setText(start_time + " ~ " + end_time);
								}
							} else {
								setOnAirIsNull();
							}
						} else {
							// The alert fires only on the first failure across the two requests
							// that share isPopupBrought.
							setOnAirIsNull();
							if(isPopupBrought == false)
							{
								isPopupBrought = true;
		        				Util.showAlertMsg(context, "알림", "데이터를 정상적으로 수신하지 못하였습니다." , "확인", null);
		        			}
						}					
					} catch (Exception e) {
						// JSON parse errors and view errors land here and get the same fallback
						// and one-time alert.
						e.printStackTrace();
						setOnAirIsNull();
						if(isPopupBrought == false)
						{
							isPopupBrought = true;
	        				Util.showAlertMsg(context, "알림", "데이터를 정상적으로 수신하지 못하였습니다." , "확인", null);
	        			}
					}
	        	}

				@Override
				public void onHttpSendFailure(int reqCode, int httpCode, String message) {
					setOnAirIsNull();
					if(isPopupBrought == false)
					{
						isPopupBrought = true;
	        			Util.showAlertMsg(context, "알림", "데이터를 정상적으로 수신하지 못하였습니다." , "확인", null);
	        		}
				}
			});
		} catch (Exception e) {
			// Covers exceptions thrown while the request is being sent, before any callback; no
			// alert is shown in that case.
			setOnAirIsNull();
			e.printStackTrace();
		}
    }
    
    /**
     * Restores the default state of the live box: the fixed prompt at 13 dip with an empty time
     * line. All live-info failure paths call it.
     */
    public void setOnAirIsNull() {
    	m_oHomeTextOnairTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		m_oHomeTextOnairTitle.setText("No.1 뮤직채널, 엠넷 실시간 방송보기");
		m_oHomeTextOnairTime.setText("");
    }

	// 앱스타트 메인광고
    public void requestAppMainBanner() { // 팝업 이미지만 사용(App Start는 사용안함..)
    	// The static flag is set before the request is sent, so it is true even when the request
    	// later fails.
    	BaseActivity.appStartBanner = true;
    	
    	final BaseActivity context = (BaseActivity)getActivity();
    	int mChannelCd;
		mChannelCd = 345;
    	
		try {
			// Fetches the app-start banner list and, when the stored preferences allow it, opens
			// AdvertisementActivity for the first image-popup entry.
			ConstantsAPI.requestElverelBannerInfo(context, mChannelCd, new OnHttpRequestListener() {
	        	
	        	@Override
				public void onHttpSendUrl(int reqCode, String url) {
	        		if(!context.isShowProgressDialog())
	        		{
		        		getActivity().runOnUiThread(new Runnable() {
		        			@Override
		        			public void run() {
		        				context.startProgressDialog();
		        			}
		        		});
	        		}
				}

				@Override
				public void onHttpSendSuccess(int reqCode, String url, String message) {
					try {
						String content = ServiceFactory.HtmlStringToString(message);
						
						if ( content != null ) {
							JSONObject jsonParser = new JSONObject(content);
							// Requires status "200". Any other status skips all banner handling
							// and raises no alert.
							String status = URLDecoder.decode(jsonParser.optString("status"));
							if ( status != null && status.equals("200")) {
								
								JSONArray jsonArray = jsonParser.getJSONArray("bannerInfo");
								if ( jsonArray.length() > 0 ) {
									String mediaPath = "";
									String mediaLinkUrl = "";
									String bannerMngSeq = "";
									boolean isMainPopup = false;
									// Only entries whose bannerGb is "41" are handled, and
									// isMainPopup stops after the first one. Entries with "42" and
									// any other value are skipped.
									for ( int i = 0; i < jsonArray.length(); i++ ) {
										JSONObject jsonS = jsonArray.getJSONObject(i);
										    
										String bannerGb = URLDecoder.decode(jsonS.optString("bannerGb"));
										if(bannerGb.equals("41")) { // 이미지 팝업
											if(isMainPopup == false) {
												isMainPopup = true;
												mediaPath = URLDecoder.decode(jsonS.optString("mediaPath"));
												mediaLinkUrl = URLDecoder.decode(jsonS.optString("mediaLinkUrl"));
												bannerMngSeq = URLDecoder.decode(jsonS.optString("bannerMngSeq"));
												
												boolean showBanner = false;
												// 광고를 띄우기 위한 환경 설정값 세팅
												// 1. 배너의 ID가 변경된 경우
												// 2. 배너의 ID는 같지만 today check 가 N 인 경우
												// 3. 배너의 ID는 같지만 today date 보다 time 이 더 큰 경우
												final SharedPreferences sprf = getActivity().getSharedPreferences("setting", 0);
												SharedPreferences.Editor editor = sprf.edit();
												// Three cases decide showBanner. A new banner id
												// resets the check flag to "N", sets the type to "T"
												// and shows. With the same id, a check flag of "N"
												// shows at once, while "Y" shows only when the
												// stored day number is not greater than today's.
												String AppBannerID = sprf.getString("setting_app_banner_id", "");
												if(AppBannerID.equals(bannerMngSeq)==false){//배너 ID가 다를 경우
													editor.putString("setting_today_check", "N");
													editor.putString("setting_app_banner_type", "T");
													editor.commit();
													showBanner = true;
												} else { // 배너 ID 가 같으면..
													if(getCheck()) { //today check가 Y 인 경우
														// MODE_PRIVATE is 0, so this is the same "setting"
														// file as sprf, and editor writes are visible to
														// this read.
														SharedPreferences pref = getActivity().getSharedPreferences("setting", Activity.MODE_PRIVATE);
														Calendar c = Calendar.getInstance();
						            			        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
						            			        String asGmt = df.format(c.getTime());
						            			        // yyyyMMdd digits run from year to month to day, so
						            			        // the eight-digit integers compare in calendar
						            			        // order.
						            			        int time = Integer.valueOf(asGmt);
						            			        int setTime = time;
														// getInt throws when the key holds a non-int value.
														// The catch rewrites it as today's number, so
														// setTime equals today and the banner is shown.
														try {
															setTime = pref.getInt("setting_today_date", time);
														} catch (Exception e) {
															editor.remove("setting_today_date");
															editor.putInt("setting_today_date", time);
															editor.commit();
															setTime = pref.getInt("setting_today_date", time);
														}
					            			            // The banner stays suppressed only while the stored
					            			            // day number is later than today; once that day is
					            			            // reached, the flag goes back to "N".
					            			            if(setTime <= time) {
					            			            	editor.putString("setting_today_check", "N");
					            			            	editor.commit();
					            			            	showBanner = true;
					            			            }
													} else { // today check가 N 인 경우
														showBanner = true; //아예 보여줌..
													}
												}
												if(showBanner) {
													// The activity receives the image path, the link URL
													// and the banner id that was compared against
													// setting_app_banner_id.
													Intent intent = new Intent(getActivity(), AdvertisementActivity.class);
													intent.putExtra("imgPath", mediaPath);
													intent.putExtra("linkUrl", mediaLinkUrl);
													intent.putExtra("bannerId", bannerMngSeq);
													startActivity(intent);
												}
											}
										} else if(bannerGb.equals("42")) {
											// 이슈 배너는 여기서 처리하지 않는다.
										}
									}
								}
							}
						} else {
							// A null converted body gets the one-time alert, the same as a
							// transport failure.
							if(isPopupBrought == false)
							{
								isPopupBrought = true;
		        				Util.showAlertMsg(context, "알림", "데이터를 정상적으로 수신하지 못하였습니다." , "확인", null);
		        			}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if(isPopupBrought == false)
						{
							isPopupBrought = true;
	        				Util.showAlertMsg(context, "알림", "데이터를 정상적으로 수신하지 못하였습니다." , "확인", null);
	        			}
					}
				}

				@Override
				public void onHttpSendFailure(int reqCode, int httpCode, String message) {
					if(isPopupBrought == false)
					{
						isPopupBrought = true;
						Util.showAlertMsg(context, "알림", "데이터를 정상적으로 수신하지 못하였습니다." , "확인", null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Reads setting_today_check, which defaults to "N", and returns true only for the exact string
     * "Y".
     */
    public Boolean getCheck()
    {
    	String result = "";
    	SharedPreferences pref = getActivity().getSharedPreferences("setting", Activity.MODE_PRIVATE);
		result = pref.getString("setting_today_check", "N");
		if(result.equals("Y"))
		{
			return true;
		}
		else
		{
			return false;
		}
    }
	
	//HOT
    public void requestHot()
    {
    	// Fetches every home section in one response. Sections are parsed in a fixed order, and
    	// getJSONArray throws on a missing key, so one absent key skips all later sections and
    	// goes to the catch.
    	final BaseActivity context = (BaseActivity)getActivity();
    	int mChannelCd;
		mChannelCd = 1230;
    	
		try {
			ConstantsAPI.requestHomeHot(context, mChannelCd, new OnHttpRequestListener() {
	        	
	        	@Override
				public void onHttpSendUrl(int reqCode, String url) {
	        		if(!context.isShowProgressDialog())
	        		{
		        		getActivity().runOnUiThread(new Runnable() {
		        			@Override
		        			public void run() {
		        				context.startProgressDialog();
		        			}
		        		});
	        		}
				}

				@Override
				public void onHttpSendSuccess(int reqCode, String url, String message) {
					try {
						String content = ServiceFactory.HtmlStringToString(message);
						if ( content != null ) {
							JSONObject jsonParser = new JSONObject(content);
							// This endpoint signals success through the "message" field equal to
							// "OK". Any other value leaves all sections untouched, but the dialog
							// is still stopped below.
							String status_code = URLDecoder.decode(jsonParser.optString("message"));
							if ( status_code != null && status_code.equals("OK")) {
								JSONArray jsonArray;
								
								jsonArray = jsonParser.getJSONArray("clipData");					
								if ( jsonArray.length() > 0) {
									
									// The dot at index i is shown for item i, so the dots shown
									// match the item count.
									ImageView[] pagingPointer = { mHotClipPaging01, mHotClipPaging02, mHotClipPaging03 };
									mArrHotClipData = new ArrayList<HomeDataObject>();
									
									HomeClipDataObject hcd = null;
									for ( int i = 0; i < jsonArray.length(); i++ ) {
										hcd = HomeClipDataObject.parseData(jsonArray.getJSONObject(i));
										mArrHotClipData.add(hcd);
										pagingPointer[i].setVisibility(View.VISIBLE);
									}
									// A new pager is added to the container on each successful
									// response. The second setViewData argument is true only for
									// the clip carousel, and setCurrentItem(0, false) opens on the
									// first page without animation.
									m_hotClipViewPager = new HomeHotViewPager(getActivity());
									m_hotClipViewPager.setViewData(mArrHotClipData, true);
									m_hotClipViewPager.setCurrentItem(0, false);
									m_hotClipViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
										@SuppressLint("NewApi")
										@Override
										public void onPageSelected(int pos) {
											
											// Highlights the dot for positions 0 to 2; any other
											// position leaves the dots unchanged.
											if (pos == 0) {
												mHotClipPaging01.setBackgroundResource(R.drawable.page_info_focus);
												mHotClipPaging02.setBackgroundResource(R.drawable.page_info);
												mHotClipPaging03.setBackgroundResource(R.drawable.page_info);
											} else if (pos == 1) {
												mHotClipPaging01.setBackgroundResource(R.drawable.page_info);
												mHotClipPaging02.setBackgroundResource(R.drawable.page_info_focus);
												mHotClipPaging03.setBackgroundResource(R.drawable.page_info);
											} else if (pos == 2) {
												mHotClipPaging01.setBackgroundResource(R.drawable.page_info);
												mHotClipPaging02.setBackgroundResource(R.drawable.page_info);
												mHotClipPaging03.setBackgroundResource(R.drawable.page_info_focus);
											}
										}
		
										@Override
										public void onPageScrolled(int arg0, float arg1, int arg2) {
											// While the pager is being dragged, the vertical
											// scroll view is told not to intercept, so horizontal
											// swipes stay with the pager.
											m_oHomeScrollview.requestDisallowInterceptTouchEvent(true);
										}
		
										@Override
										public void onPageScrollStateChanged(int arg0) {}
									});
									
									m_oLayoutHotClipViewpager.addView(m_hotClipViewPager);
								}
								
								// The response key is "replayData", and its items fill the reply
								// carousel.
								jsonArray = jsonParser.getJSONArray("replayData");
								if ( jsonArray.length() > 0) {
									
									ImageView[] pagingPointer = { mHotReplyPaging01, mHotReplyPaging02, mHotReplyPaging03 };
									mArrHotReplyData = new ArrayList<HomeDataObject>();
									
									HomeClipDataObject hcd = null;
									for ( int i = 0; i < jsonArray.length(); i++ ) {
										hcd = HomeClipDataObject.parseData(jsonArray.getJSONObject(i));
										mArrHotReplyData.add(hcd);
										pagingPointer[i].setVisibility(View.VISIBLE);
									}
									
									m_hotReplyViewPager = new HomeHotViewPager(getActivity());
									m_hotReplyViewPager.setViewData(mArrHotReplyData, false);
									m_hotReplyViewPager.setCurrentItem(0, false);
									m_hotReplyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
										@SuppressLint("NewApi")
										@Override
										public void onPageSelected(int pos) {									
											if (pos == 0) {
												mHotReplyPaging01.setBackgroundResource(R.drawable.page_info_focus);
												mHotReplyPaging02.setBackgroundResource(R.drawable.page_info);
												mHotReplyPaging03.setBackgroundResource(R.drawable.page_info);
											} else if (pos == 1) {
												mHotReplyPaging01.setBackgroundResource(R.drawable.page_info);
												mHotReplyPaging02.setBackgroundResource(R.drawable.page_info_focus);
												mHotReplyPaging03.setBackgroundResource(R.drawable.page_info);
											} else if (pos == 2) {
												mHotReplyPaging01.setBackgroundResource(R.drawable.page_info);
												mHotReplyPaging02.setBackgroundResource(R.drawable.page_info);
												mHotReplyPaging03.setBackgroundResource(R.drawable.page_info_focus);
											}
										}
		
										@Override
										public void onPageScrolled(int arg0, float arg1, int arg2) {
											m_oHomeScrollview.requestDisallowInterceptTouchEvent(true);
										}
		
										@Override
										public void onPageScrollStateChanged(int arg0) {}
									});
									m_oLayoutHotReplyViewpager.addView(m_hotReplyViewPager);
								}
								
								// Elverel items go through HomeElverelDataObject.parseData, not
								// the clip parser.
								jsonArray = jsonParser.getJSONArray("elverelData");
								if ( jsonArray.length() > 0) {
									
									ImageView[] pagingPointer = { mHotElverelPaging01, mHotElverelPaging02, mHotElverelPaging03 };
									mArrHotElverelData = new ArrayList<HomeDataObject>();
									
									HomeElverelDataObject hmd = null;
									for ( int i = 0; i < jsonArray.length(); i++ ) {
										hmd = HomeElverelDataObject.parseData(jsonArray.getJSONObject(i));
										mArrHotElverelData.add(hmd);
										// Unlike clip and replay, the elverel dots appear only
										// when there are at least two items, so a single item
										// shows no dots.
										if(jsonArray.length() > 1) {
											pagingPointer[i].setVisibility(View.VISIBLE);
										}
									}
									
									m_hotElverelViewPager = new HomeHotViewPager(getActivity());
									m_hotElverelViewPager.setViewData(mArrHotElverelData, false);
									m_hotElverelViewPager.setCurrentItem(0, false);
									m_hotElverelViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
										@SuppressLint("NewApi")
										@Override
										public void onPageSelected(int pos) {									
											if (pos == 0) {
												mHotElverelPaging01.setBackgroundResource(R.drawable.page_info_focus);
												mHotElverelPaging02.setBackgroundResource(R.drawable.page_info);
												mHotElverelPaging03.setBackgroundResource(R.drawable.page_info);
											} else if (pos == 1) {
												mHotElverelPaging01.setBackgroundResource(R.drawable.page_info);
												mHotElverelPaging02.setBackgroundResource(R.drawable.page_info_focus);
												mHotElverelPaging03.setBackgroundResource(R.drawable.page_info);
											} else if (pos == 2) {
												mHotElverelPaging01.setBackgroundResource(R.drawable.page_info);
												mHotElverelPaging02.setBackgroundResource(R.drawable.page_info);
												mHotElverelPaging03.setBackgroundResource(R.drawable.page_info_focus);
											}
										}
		
										@Override
										public void onPageScrolled(int arg0, float arg1, int arg2) {
											m_oHomeScrollview.requestDisallowInterceptTouchEvent(true);
										}
		
										@Override
										public void onPageScrollStateChanged(int arg0) {}
									});
									m_oLayoutHotElverelViewpager.addView(m_hotElverelViewPager);
								}
								
								jsonArray = jsonParser.getJSONArray("pollData");
								if ( jsonArray.length() > 0) {
									// Only the first poll entry is used for the vote panel.
									mPollData = HomePollDataObject.parseData(jsonArray.getJSONObject(0));
									m_oTxtIssueLetsVoteTitle.setText(mPollData.getDday() + " "+ mPollData.getQtn_text());
									// The first ten characters of each timestamp must be in
									// yyyy-MM-dd form; they are shown as yyyy.MM.dd joined by " ~
									// ". A shorter string throws and aborts the remaining
									// sections.
									m_oTxtIssueLetsVotePeriod.setText(Util.changeDateStringFormat(mPollData.getSvy_period().substring(0, 10), "yyyy-MM-dd", "yyyy.MM.dd") + " ~ "+ Util.changeDateStringFormat(mPollData.getSvy_end_dt().substring(0, 10), "yyyy-MM-dd", "yyyy.MM.dd"));
									
									String url1 = mPollData.getThumbnail();
									// A blank thumbnail URL skips loading entirely, leaving the
									// image view as the layout defines it.
									if(url1.trim().length() > 0) {
										m_oLayoutIssueLetsVoteThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
										imageLoader.displayImage(url1, m_oLayoutIssueLetsVoteThumbnail, options, animateFirstListener);
									}
									
									// Opens the poll detail for qtn_seq, but only when
									// NetworkServiceStatus.checkNetworkFailed returns true. Every
									// click handler in this class uses the same gate.
									m_oLayoutIssueLetsVote.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if(NetworkServiceStatus.checkNetworkFailed(getActivity())) {
												LetsVoteDetailActivity.startVoteDetail(getActivity(), mPollData.getQtn_seq());
											}
										}
									});
								}
								
								jsonArray = jsonParser.getJSONArray("bannerData");
								if ( jsonArray.length() > 0) {
									// Only the first program banner entry is used; the panel shows
									// its thumbnail, title, intro and broadcast day.
									mProgramBannerData = HomeProgramDataObject.parseData(jsonArray.getJSONObject(0));
									
									String url1 = mProgramBannerData.getThumnail();
							
									imageLoader.displayImage(url1, m_oLayoutIssueProgramThumbnail, options, animateFirstListener);
									m_oLayoutIssueProgramTitle.setText(mProgramBannerData.getProgramTitle());
									m_oLayoutIssueProgramDesc.setText(mProgramBannerData.programIntro);
									m_oLayoutIssueProgramTime.setText(mProgramBannerData.broadDay);
									
									m_oLayoutIssueProgram.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											
											if(NetworkServiceStatus.checkNetworkFailed(getActivity())) {
												ProgramDetailActivity.startProgramDetailAvtivity(getActivity(), mProgramBannerData.getProgramId());
											}
										}
									});
								}
								
								// Besides filling the daily clip list, this block selects the clip
								// tab and renders it, repeating the clip case of onClick. It runs
								// before the weekly and monthly lists are parsed, which is fine
								// while isTop5NoClick is false and the daily list is chosen.
								jsonArray = jsonParser.getJSONArray("top5ClipDayList");
								if ( jsonArray.length() > 0) {
									mArrTop5ClipDataDaily = new ArrayList<HomeDataObject>();
									
									HomeClipDataObject hcd = null;
									for ( int i = 0; i < jsonArray.length(); i++ ) {
										// Only the first five entries are parsed; the loop still
										// runs over the rest without using them.
										if(i < 5) {
											hcd = HomeClipDataObject.parseTop5Data(jsonArray.getJSONObject(i));
											mArrTop5ClipDataDaily.add(hcd);
										}
									}
									
									// Passing false scrolls to the section but leaves the scroll
									// banner visible, unlike a tab tap.
									setTop5ScrollToTop(false);
									currentTop5List = R.id.home_btn_top5_clip;
									
									m_oBtnTop5Clip.setBackgroundResource(R.drawable.btn_tab_l_foc);
									m_oBtnTop5Review.setBackgroundResource(R.drawable.btn_tab_c);
									m_oBtnTop5Elverel.setBackgroundResource(R.drawable.btn_tab_c);
									m_oBtnTop5Vote.setBackgroundResource(R.drawable.btn_tab_c);
									m_oBtnTop5Fan.setBackgroundResource(R.drawable.btn_tab_r);
		
									m_oBtnTop5Clip.setTextColor(0xffeb0b6c);
									m_oBtnTop5Review.setTextColor(0xff838383);
									m_oBtnTop5Elverel.setTextColor(0xff838383);
									m_oBtnTop5Vote.setTextColor(0xff838383);
									m_oBtnTop5Fan.setTextColor(0xff838383);
									
									m_oBtnTop5Playall.setVisibility(View.VISIBLE);
									m_oLayoutTop5Function.setVisibility(View.VISIBLE);
									m_oBtnTop5ArrowLayout.setVisibility(View.VISIBLE);
		
									ArrayList<HomeDataObject> setArrayList = null; 
									if(isTop5NoClick) {
										if(clipListType == LIST_DAY) {
											m_oTxtTop5Listtype.setText("일간");
											setArrayList = mArrTop5ClipDataDaily;
										} else if (clipListType == LIST_WEEK) {
											m_oTxtTop5Listtype.setText("주간");
											setArrayList = mArrTop5ClipDataWeekly;
										} else if (clipListType == LIST_MONTH) {
											m_oTxtTop5Listtype.setText("월간");
											setArrayList = mArrTop5ClipDataMonthly;
										}
									} else {
										clipListType = LIST_DAY;
										m_oTxtTop5Listtype.setText("일간");
										setArrayList = mArrTop5ClipDataDaily;
									}
									isTop5NoClick = false;
									
									m_oLayoutTop5.removeAllViews();
									if(setArrayList != null && setArrayList.size() > 0) {
										m_oTop5ListView = new HomeTop5ListView(getActivity());
										m_oTop5ListView.setListData(setArrayList, false);
										// measure(0, 0) measures with unspecified size. The
										// container height is that measured height times the item
										// count, so a 120 px measurement with 5 items gives a 600
										// px container.
										m_oTop5ListView.measure(0, 0);
										int height = m_oTop5ListView.getMeasuredHeight() * setArrayList.size();
										m_oLayoutTop5.addView(m_oTop5ListView, m_oLayoutTop5.getMeasuredWidth(), height);
										m_oHomeScrollview.fullScroll(View.FOCUS_UP);
									}
								}
								
								jsonArray = jsonParser.getJSONArray("top5ClipWeekList");
								if ( jsonArray.length() > 0) {
									mArrTop5ClipDataWeekly = new ArrayList<HomeDataObject>();
									
									HomeClipDataObject hcd = null;
									for ( int i = 0; i < jsonArray.length(); i++ ) {
										if(i < 5) {
											hcd = HomeClipDataObject.parseTop5Data(jsonArray.getJSONObject(i));
											mArrTop5ClipDataWeekly.add(hcd);
										}
									}
								}
								
								jsonArray = jsonParser.getJSONArray("top5ClipMonthList");
								if ( jsonArray.length() > 0) {
								   mArrTop5ClipDataMonthly = new ArrayList<HomeDataObject>();
								   	
								   HomeClipDataObject hcd = null;
								   for ( int i = 0; i < jsonArray.length(); i++ ) {
									   if(i < 5) {
										   hcd = HomeClipDataObject.parseTop5Data(jsonArray.getJSONObject(i));
										   mArrTop5ClipDataMonthly.add(hcd);
									   }
								   }
								}
								
								jsonArray = jsonParser.getJSONArray("top5ReplayDayList");
								if ( jsonArray.length() > 0) {			
								   mArrTop5ReplyDataDaily = new ArrayList<HomeDataObject>();
								   	
								   HomeClipDataObject hcd = null;
								   for ( int i = 0; i < jsonArray.length(); i++ ) {
									   if(i < 5) {
										   hcd = HomeClipDataObject.parseTop5Data(jsonArray.getJSONObject(i));
										   mArrTop5ReplyDataDaily.add(hcd);
									   }
								   }
								}
								
								jsonArray = jsonParser.getJSONArray("top5ReplayWeekList");
								if ( jsonArray.length() > 0) {
									mArrTop5ReplyDataWeekly = new ArrayList<HomeDataObject>();
									
									   HomeClipDataObject hcd = null;
									   for ( int i = 0; i < jsonArray.length(); i++ ) {
										   if(i < 5) {
											   hcd = HomeClipDataObject.parseTop5Data(jsonArray.getJSONObject(i));
											   mArrTop5ReplyDataWeekly.add(hcd);
										   }
									   }
								}
								
								jsonArray = jsonParser.getJSONArray("top5ReplayMonthList");
								if ( jsonArray.length() > 0) {
								   mArrTop5ReplyDataMonthly = new ArrayList<HomeDataObject>();
								   	
								   HomeClipDataObject hcd = null;
								   for ( int i = 0; i < jsonArray.length(); i++ ) {
									   if(i < 5) {
										   hcd = HomeClipDataObject.parseTop5Data(jsonArray.getJSONObject(i));
										   mArrTop5ReplyDataMonthly.add(hcd);
									   }
								   }
								}
								
								// Elverel top-5 lists use HomeElverelDataObject.parseData, whereas
								// the clip, replay and poll top-5 lists use parseTop5Data.
								jsonArray = jsonParser.getJSONArray("top5MulticamDayList");
								if ( jsonArray.length() > 0) {
								   mArrTop5ElverelDataDaily = new ArrayList<HomeDataObject>();
								   	
								   HomeElverelDataObject hmd = null;
								   for ( int i = 0; i < jsonArray.length(); i++ ) {
									   if(i < 5) {
										   hmd = HomeElverelDataObject.parseData(jsonArray.getJSONObject(i));
										   mArrTop5ElverelDataDaily.add(hmd);
									   }
								   }
								}
								
								jsonArray = jsonParser.getJSONArray("top5MulticamWeekList");
								if ( jsonArray.length() > 0) {
									mArrTop5ElverelDataWeekly = new ArrayList<HomeDataObject>();
									
									HomeElverelDataObject hmd = null;
									for ( int i = 0; i < jsonArray.length(); i++ ) {
										if(i < 5) {
											hmd = HomeElverelDataObject.parseData(jsonArray.getJSONObject(i));
											mArrTop5ElverelDataWeekly.add(hmd);
										}
									}
								}
								
								// This key's word order differs from the day and week elverel
								// keys, and it must match the response exactly or getJSONArray
								// throws.
								jsonArray = jsonParser.getJSONArray("topMulticam5MonthList");
								if ( jsonArray.length() > 0) {
								   mArrTop5ElverelDataMonthly = new ArrayList<HomeDataObject>();
								   	
								   HomeElverelDataObject hmd = null;
								   for ( int i = 0; i < jsonArray.length(); i++ ) {
									   if(i < 5) {
										   hmd = HomeElverelDataObject.parseData(jsonArray.getJSONObject(i));
										   mArrTop5ElverelDataMonthly.add(hmd);
									   }
								   }
								}
								
								// Vote top-5 lists hold HomePollDataObject items; play-all has no
								// branch for them.
								jsonArray = jsonParser.getJSONArray("top5PollDayList");
								if ( jsonArray.length() > 0) {
								   mArrTop5VoteDataDaily = new ArrayList<HomeDataObject>();
								   	
								   HomePollDataObject hpd = null;
								   for ( int i = 0; i < jsonArray.length(); i++ ) {
									   if(i < 5) {
										   hpd = HomePollDataObject.parseTop5Data(jsonArray.getJSONObject(i));
										   mArrTop5VoteDataDaily.add(hpd);
									   }
								   }
								}
								
								jsonArray = jsonParser.getJSONArray("top5PollWeekList");
								if ( jsonArray.length() > 0) {
								   mArrTop5VoteDataWeekly = new ArrayList<HomeDataObject>();
								   	
								   HomePollDataObject hpd = null;
								   for ( int i = 0; i < jsonArray.length(); i++ ) {
									   if(i < 5) {
										   hpd = HomePollDataObject.parseTop5Data(jsonArray.getJSONObject(i));
										   mArrTop5VoteDataWeekly.add(hpd);
									   }
								   }
								}
								
								jsonArray = jsonParser.getJSONArray("top5PollMonthList");
								if ( jsonArray.length() > 0) {
								   mArrTop5VoteDataMonthly = new ArrayList<HomeDataObject>();
								   	
								   HomePollDataObject hpd = null;
								   for ( int i = 0; i < jsonArray.length(); i++ ) {
									   if(i < 5) {
										   hpd = HomePollDataObject.parseTop5Data(jsonArray.getJSONObject(i));
										   mArrTop5VoteDataMonthly.add(hpd);
									   }
								   }
								}	
							}
							// Posted to the root view so the dialog stops on the UI thread. It
							// runs whether or not the message was "OK".
							m_oHomeRootview.post(new Runnable() {
								@Override
								public void run() {
									if(context.isShowProgressDialog()) {
										context.stopProgressDialog();
									}
								}
							});
						} else {
							// A null converted body stops the dialog directly, with no alert,
							// unlike the live-info request.
							if(context.isShowProgressDialog()) {
								context.stopProgressDialog();
							}
						}
					} catch (Exception e) {						
						e.printStackTrace();						
						if(context.isShowProgressDialog()) {
							context.stopProgressDialog();
						}
					}
				}
	
				@Override
				public void onHttpSendFailure(int reqCode, int httpCode, String message) {
					// Transport failure only dismisses the dialog; the sections keep whatever they
					// showed before.
					if(context.isShowProgressDialog()) {
						context.stopProgressDialog();
					}
				}
			});
		} catch (Exception e) {
			// Covers exceptions thrown while sending, so a dialog opened by requestOnAir() is
			// still dismissed.
			if(context.isShowProgressDialog()) {
				context.stopProgressDialog();
			}
			e.printStackTrace();
		}
    }

	@Override
	public void onClick(View v) {
		// Switches on the clicked view's id. It is also re-entered synchronously from the arrow
		// case through performClick.
		switch (v.getId()) {
		case R.id.home_onair_click_area:
			// Replaces the current fragment with OnAirFragment, adding no extra argument and
			// passing false as the third flag.
			if(NetworkServiceStatus.checkNetworkFailed(getActivity())) {
				FragmentUtil.replaceFragment(OnAirFragment.class, null, false);
			}
			break;
		case R.id.home_img_onair_title:
			if(NetworkServiceStatus.checkNetworkFailed(getActivity())) {
				// Logged-in users request the live play URL with the fixed rate string; others get
				// the login popup.
				if(LoginInfo.getInstance().isLogin()) {
					// 라이브
					requestOnAir("2048");
				} else {
					new PopupCustomerBuyLoginAlert(getActivity());
				}
			}
			break;
			
		case R.id.home_btn_hot_clip:
			
			// The tab groups in this method follow one pattern: the chosen tab gets its focus
			// drawable and text colour 0xffeb0b6c, the others their plain drawable and 0xff838383.
			// Only the matching content layout is shown, and the pager goes back to page one.
			m_oBtnHotClip.setBackgroundResource(R.drawable.btn_tab_l_foc);
			m_oBtnHotReply.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnHotElverel.setBackgroundResource(R.drawable.btn_tab_r);
			
			m_oBtnHotClip.setTextColor(0xffeb0b6c);
			m_oBtnHotReply.setTextColor(0xff838383);
			m_oBtnHotElverel.setTextColor(0xff838383);
			
			m_oLayoutHotClip.setVisibility(View.VISIBLE);
			m_oLayoutHotReply.setVisibility(View.GONE);
			m_oLayoutHotElverel.setVisibility(View.GONE);
			if(m_hotClipViewPager != null) {
				m_hotClipViewPager.setCurrentItem(0, false);
			}
			break;
		case R.id.home_btn_hot_review:
			
			m_oBtnHotClip.setBackgroundResource(R.drawable.btn_tab_l);
			m_oBtnHotReply.setBackgroundResource(R.drawable.btn_tab_center_foc);
			m_oBtnHotElverel.setBackgroundResource(R.drawable.btn_tab_r);
			
			m_oBtnHotClip.setTextColor(0xff838383);
			m_oBtnHotReply.setTextColor(0xffeb0b6c);
			m_oBtnHotElverel.setTextColor(0xff838383);
			
			m_oLayoutHotClip.setVisibility(View.GONE);
			m_oLayoutHotReply.setVisibility(View.VISIBLE);
			m_oLayoutHotElverel.setVisibility(View.GONE);
			if(m_hotReplyViewPager != null) {
				m_hotReplyViewPager.setCurrentItem(0, false);
			}
			
			break;
		case R.id.home_btn_hot_elverel:
			
			m_oBtnHotClip.setBackgroundResource(R.drawable.btn_tab_l);
			m_oBtnHotReply.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnHotElverel.setBackgroundResource(R.drawable.btn_tab_r_foc);
			
			m_oBtnHotClip.setTextColor(0xff838383);
			m_oBtnHotReply.setTextColor(0xff838383);
			m_oBtnHotElverel.setTextColor(0xffeb0b6c);
			
			m_oLayoutHotClip.setVisibility(View.GONE);
			m_oLayoutHotReply.setVisibility(View.GONE);
			m_oLayoutHotElverel.setVisibility(View.VISIBLE);
			// Resetting the elverel pager is wrapped so any exception is logged instead of
			// escaping the click.
			try {
				if(m_hotElverelViewPager != null) {
					m_hotElverelViewPager.setCurrentItem(0, false);
				}
			} catch (Exception e) {
				Util.eLog(TAG, "onClick : R.id.home_btn_hot_elverel - " + e.toString());
			}
			
			break;
			
		case R.id.home_btn_issue_lets_vote:
			m_oBtnIssueLetsVote.setBackgroundResource(R.drawable.btn_tab_l_foc);
			m_oBtnIssueStarfocus.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnIssueProgram.setBackgroundResource(R.drawable.btn_tab_r);
			
			m_oBtnIssueLetsVote.setTextColor(0xffeb0b6c);
			m_oBtnIssueStarfocus.setTextColor(0xff838383);
			m_oBtnIssueProgram.setTextColor(0xff838383);
			
			m_oLayoutIssueLetsVote.setVisibility(View.VISIBLE);
			m_oLayoutIssueProgram.setVisibility(View.GONE);
			break;
		// This tab hides both the vote and program panels, so no issue content is visible while it
		// is selected.
		case R.id.home_btn_issue_starfocus:
			m_oBtnIssueLetsVote.setBackgroundResource(R.drawable.btn_tab_l);
			m_oBtnIssueStarfocus.setBackgroundResource(R.drawable.btn_tab_center_foc);
			m_oBtnIssueProgram.setBackgroundResource(R.drawable.btn_tab_r);
			
			m_oBtnIssueLetsVote.setTextColor(0xff838383);
			m_oBtnIssueStarfocus.setTextColor(0xffeb0b6c);
			m_oBtnIssueProgram.setTextColor(0xff838383);
			
			m_oLayoutIssueLetsVote.setVisibility(View.GONE);
			m_oLayoutIssueProgram.setVisibility(View.GONE);
			break;
		case R.id.home_btn_issue_program:
			m_oBtnIssueLetsVote.setBackgroundResource(R.drawable.btn_tab_l);
			m_oBtnIssueStarfocus.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnIssueProgram.setBackgroundResource(R.drawable.btn_tab_r_foc);
			
			m_oBtnIssueLetsVote.setTextColor(0xff838383);
			m_oBtnIssueStarfocus.setTextColor(0xff838383);
			m_oBtnIssueProgram.setTextColor(0xffeb0b6c);
			
			m_oLayoutIssueLetsVote.setVisibility(View.GONE);
			m_oLayoutIssueProgram.setVisibility(View.VISIBLE);
			break;
		case R.id.home_img_issue_lets_vote_more:
			try {
				
				// When the hot response carried no poll, mPollData is null; the resulting
				// exception is caught below and only logged.
				String share_info = mPollData.getQtn_text() + " | " + Util.changeDateStringFormat(mPollData.getSvy_period().substring(0, 10), "yyyy-MM-dd", "yyyy.MM.dd") + " ~ "+ Util.changeDateStringFormat(mPollData.getSvy_end_dt().substring(0, 10), "yyyy-MM-dd", "yyyy.MM.dd");
				// Opens the share overflow with a MovieDataObject built from the poll thumbnail, a
				// fixed type code, qtn_seq and the share text, plus a mode argument of 2.
				new PopupActionOverflow(getActivity(),new MovieDataObject("", "", "", "", mPollData.getThumbnail(), "", "", "", "", "", "", "9997", "", String.valueOf(0), "", mPollData.getQtn_seq(), share_info) , share_info, "", 2);
			} catch (Exception e) {
				Util.eLog("R.id.home_img_issue_lets_vote_more", e.toString());
			}
			break;
			
		// Tapping the tab scrolls to the section and hides the scroll banner. A direct tap resets
		// clip to daily, so a clip tab left on weekly, then review, then clip again shows daily.
		case R.id.home_btn_top5_clip:
			setTop5ScrollToTop(true);
			
			currentTop5List = R.id.home_btn_top5_clip;
			
			m_oBtnTop5Clip.setBackgroundResource(R.drawable.btn_tab_l_foc);
			m_oBtnTop5Review.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Elverel.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Vote.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Fan.setBackgroundResource(R.drawable.btn_tab_r);

			m_oBtnTop5Clip.setTextColor(0xffeb0b6c);
			m_oBtnTop5Review.setTextColor(0xff838383);
			m_oBtnTop5Elverel.setTextColor(0xff838383);
			m_oBtnTop5Vote.setTextColor(0xff838383);
			m_oBtnTop5Fan.setTextColor(0xff838383);
			
			m_oBtnTop5Playall.setVisibility(View.VISIBLE);
			m_oLayoutTop5Function.setVisibility(View.VISIBLE);
			m_oBtnTop5ArrowLayout.setVisibility(View.VISIBLE);
			
			ArrayList<HomeDataObject> setArrayList = null; 
			if(isTop5NoClick) {
				if(clipListType == LIST_DAY) {
					m_oTxtTop5Listtype.setText("일간");
					setArrayList = mArrTop5ClipDataDaily;
				} else if (clipListType == LIST_WEEK) {
					m_oTxtTop5Listtype.setText("주간");
					setArrayList = mArrTop5ClipDataWeekly;
				} else if (clipListType == LIST_MONTH) {
					m_oTxtTop5Listtype.setText("월간");
					setArrayList = mArrTop5ClipDataMonthly;
				}
			} else {
				clipListType = LIST_DAY;
				m_oTxtTop5Listtype.setText("일간");
				setArrayList = mArrTop5ClipDataDaily;
			}
			isTop5NoClick = false;
			
			// Clearing first keeps at most one list in the container. A null or empty list leaves
			// the section blank.
			m_oLayoutTop5.removeAllViews();
			if(setArrayList != null && setArrayList.size() > 0) {
				m_oTop5ListView = new HomeTop5ListView(getActivity());
				m_oTop5ListView.setListData(setArrayList, false);
				m_oTop5ListView.measure(0, 0);
				int height = m_oTop5ListView.getMeasuredHeight() * setArrayList.size();
				m_oLayoutTop5.addView(m_oTop5ListView, m_oLayoutTop5.getMeasuredWidth(), height);
			}
			break;
		case R.id.home_btn_top5_review:
			setTop5ScrollToTop(true);
			
			currentTop5List = R.id.home_btn_top5_review;
			
			m_oBtnTop5Clip.setBackgroundResource(R.drawable.btn_tab_l);
			m_oBtnTop5Review.setBackgroundResource(R.drawable.btn_tab_center_foc);
			m_oBtnTop5Elverel.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Vote.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Fan.setBackgroundResource(R.drawable.btn_tab_r);

			m_oBtnTop5Clip.setTextColor(0xff838383);
			m_oBtnTop5Review.setTextColor(0xffeb0b6c);
			m_oBtnTop5Elverel.setTextColor(0xff838383);
			m_oBtnTop5Vote.setTextColor(0xff838383);
			m_oBtnTop5Fan.setTextColor(0xff838383);
			
			m_oBtnTop5Playall.setVisibility(View.VISIBLE);
			m_oLayoutTop5Function.setVisibility(View.VISIBLE);
			m_oBtnTop5ArrowLayout.setVisibility(View.VISIBLE);

			ArrayList<HomeDataObject> setArrayList2 = null; 
			if(isTop5NoClick) {
				if(replyListType == LIST_DAY) {
					m_oTxtTop5Listtype.setText("일간");
					setArrayList2 = mArrTop5ReplyDataDaily;
				} else if (replyListType == LIST_WEEK) {
					m_oTxtTop5Listtype.setText("주간");
					setArrayList2 = mArrTop5ReplyDataWeekly;
				} else if (replyListType == LIST_MONTH) {
					m_oTxtTop5Listtype.setText("월간");
					setArrayList2 = mArrTop5ReplyDataMonthly;
				}
			} else {
				m_oTxtTop5Listtype.setText("일간");
				setArrayList2 = mArrTop5ReplyDataDaily;
				replyListType = LIST_DAY;
			}
			isTop5NoClick = false;
			
			m_oLayoutTop5.removeAllViews();
			if(setArrayList2 != null && setArrayList2.size() > 0) {
				m_oTop5ListView = new HomeTop5ListView(getActivity());
				// Only the replay list passes true to setListData; clip, elverel and vote pass
				// false.
				m_oTop5ListView.setListData(setArrayList2, true);
				m_oTop5ListView.measure(0, 0);
				int height = m_oTop5ListView.getMeasuredHeight() * setArrayList2.size();
				m_oLayoutTop5.addView(m_oTop5ListView, m_oLayoutTop5.getMeasuredWidth(), height);
			}
			break;
		case R.id.home_btn_top5_elverel:
			setTop5ScrollToTop(true);
			
			currentTop5List = R.id.home_btn_top5_elverel;
			
			m_oBtnTop5Clip.setBackgroundResource(R.drawable.btn_tab_l);
			m_oBtnTop5Review.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Elverel.setBackgroundResource(R.drawable.btn_tab_center_foc);
			m_oBtnTop5Vote.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Fan.setBackgroundResource(R.drawable.btn_tab_r);

			m_oBtnTop5Clip.setTextColor(0xff838383);
			m_oBtnTop5Review.setTextColor(0xff838383);
			m_oBtnTop5Elverel.setTextColor(0xffeb0b6c);
			m_oBtnTop5Vote.setTextColor(0xff838383);
			m_oBtnTop5Fan.setTextColor(0xff838383);
			
			m_oBtnTop5Playall.setVisibility(View.VISIBLE);
			m_oLayoutTop5Function.setVisibility(View.VISIBLE);
			m_oBtnTop5ArrowLayout.setVisibility(View.VISIBLE);
			
			ArrayList<HomeDataObject> setArrayList3 = null; 
			if(isTop5NoClick) {
				if(elveRelListType == LIST_DAY) {
					m_oTxtTop5Listtype.setText("일간");
					setArrayList3 = mArrTop5ElverelDataDaily;
				} else if (elveRelListType == LIST_WEEK) {
					m_oTxtTop5Listtype.setText("주간");
					setArrayList3 = mArrTop5ElverelDataWeekly;
				} else if (elveRelListType == LIST_MONTH) {
					m_oTxtTop5Listtype.setText("월간");
					setArrayList3 = mArrTop5ElverelDataMonthly;
				}
			} else {
				m_oTxtTop5Listtype.setText("일간");
				setArrayList3 = mArrTop5ElverelDataDaily;
				elveRelListType = LIST_DAY;
			}
			isTop5NoClick = false;
			
			m_oLayoutTop5.removeAllViews();
			if(setArrayList3 != null && setArrayList3.size() > 0) {
				m_oTop5ListView = new HomeTop5ListView(getActivity());
				// These MATCH_PARENT params are replaced when addView below is called with an
				// explicit width and height.
				m_oTop5ListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				m_oTop5ListView.setListData(setArrayList3, false);
				m_oTop5ListView.measure(0, 0);
				int height = m_oTop5ListView.getMeasuredHeight() * setArrayList3.size();
				m_oLayoutTop5.addView(m_oTop5ListView, m_oLayoutTop5.getMeasuredWidth(), height);
			}
			break;
		case R.id.home_btn_top5_vote:
			setTop5ScrollToTop(true);
			
			currentTop5List = R.id.home_btn_top5_vote;
			
			m_oBtnTop5Clip.setBackgroundResource(R.drawable.btn_tab_l);
			m_oBtnTop5Review.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Elverel.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Vote.setBackgroundResource(R.drawable.btn_tab_center_foc);
			m_oBtnTop5Fan.setBackgroundResource(R.drawable.btn_tab_r);

			m_oBtnTop5Clip.setTextColor(0xff838383);
			m_oBtnTop5Review.setTextColor(0xff838383);
			m_oBtnTop5Elverel.setTextColor(0xff838383);
			m_oBtnTop5Vote.setTextColor(0xffeb0b6c);
			m_oBtnTop5Fan.setTextColor(0xff838383);
			
			// The vote tab hides play-all, and play-all has no vote or fan branch, so it can start
			// playback only from clip, replay or elverel.
			m_oBtnTop5Playall.setVisibility(View.GONE);
			m_oLayoutTop5Function.setVisibility(View.VISIBLE);
			m_oBtnTop5ArrowLayout.setVisibility(View.VISIBLE);

			ArrayList<HomeDataObject> setArrayList4 = null; 
			if(isTop5NoClick) {
				if(voteListType == LIST_DAY) {
					m_oTxtTop5Listtype.setText("일간");
					setArrayList4 = mArrTop5VoteDataDaily;
				} else if (voteListType == LIST_WEEK) {
					m_oTxtTop5Listtype.setText("주간");
					setArrayList4 = mArrTop5VoteDataWeekly;
				} else if (voteListType == LIST_MONTH) {
					m_oTxtTop5Listtype.setText("월간");
					setArrayList4 = mArrTop5VoteDataMonthly;
				}
			} else {
				m_oTxtTop5Listtype.setText("일간");
				setArrayList4 = mArrTop5VoteDataDaily;
				voteListType = LIST_DAY;
			}
			isTop5NoClick = false;
			
			m_oLayoutTop5.removeAllViews();
			if(setArrayList4 != null && setArrayList4.size() > 0) {
				m_oTop5ListView = new HomeTop5ListView(getActivity());
				m_oTop5ListView.setListData(setArrayList4, false);
				m_oTop5ListView.measure(0, 0);
				int height = m_oTop5ListView.getMeasuredHeight() * setArrayList4.size();
				m_oLayoutTop5.addView(m_oTop5ListView, m_oLayoutTop5.getMeasuredWidth(), height);
			}
			break;
		// The fan tab has no data here: it skips the scroll, hides the function bar with its arrow
		// and play-all, and empties the list container.
		case R.id.home_btn_top5_fan:
			
			currentTop5List = R.id.home_btn_top5_fan;
			
			m_oBtnTop5Clip.setBackgroundResource(R.drawable.btn_tab_l);
			m_oBtnTop5Review.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Elverel.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Vote.setBackgroundResource(R.drawable.btn_tab_c);
			m_oBtnTop5Fan.setBackgroundResource(R.drawable.btn_tab_r_foc);

			m_oBtnTop5Clip.setTextColor(0xff838383);
			m_oBtnTop5Review.setTextColor(0xff838383);
			m_oBtnTop5Elverel.setTextColor(0xff838383);
			m_oBtnTop5Vote.setTextColor(0xff838383);
			m_oBtnTop5Fan.setTextColor(0xffeb0b6c);
			
			m_oLayoutTop5Function.setVisibility(View.GONE);
			
			m_oLayoutTop5.removeAllViews();
			break;
		case R.id.home_btn_top5_playall:
			
			// Data starts as an empty list, so play-all does nothing on the vote and fan tabs, or
			// when the chosen period's list is null or empty.
			ArrayList<HomeDataObject> Data = new ArrayList<HomeDataObject>();
			
			if(currentTop5List == R.id.home_btn_top5_elverel) {
				if(elveRelListType == LIST_DAY) {
					Data = mArrTop5ElverelDataDaily;
				} else if (elveRelListType == LIST_WEEK) {
					Data = mArrTop5ElverelDataWeekly;
				} else if (elveRelListType == LIST_MONTH) {
					Data = mArrTop5ElverelDataMonthly;
				}
				
				if(Data != null && !Data.isEmpty()) {
					((BaseActivity)getActivity()).startProgressDialog();
					ArrayList<MovieDataObject> movieList = new ArrayList<MovieDataObject>();
					for(int i=0; i<Data.size(); i++) {
						// The cast relies on every elverel list holding only
						// HomeElverelDataObject, which is how requestHot fills them.
						HomeElverelDataObject item = (HomeElverelDataObject) Data.get(i);
						// Each title is a fixed bracketed prefix, the song name and the elverel
						// description, joined by " | ".
						String playTitle = "[엠넷멀티캠] " + item.getSongNm() + " | " + item.getElverelDesc();
						// Elverel items carry a fixed type code and the value "2", and the player
						// gate is called with mode 2; clip and replay use "0" and mode 0.
						MovieDataObject movie = new MovieDataObject("", "", "", "", item.getThumnail(), "", "", "", "", item.getAdultFlg(), "", "2614", "", String.valueOf(2), "", item.getElverelId(), playTitle);
						movieList.add(movie);
					}
					PlayerGateManager.playerTypeCheck(getActivity(), 2, -1, movieList, false);
				}
				
			} else if(currentTop5List == R.id.home_btn_top5_review) {
				if(replyListType == LIST_DAY) {
					Data = mArrTop5ReplyDataDaily;
				} else if (replyListType == LIST_WEEK) {
					Data = mArrTop5ReplyDataWeekly;
				} else if (replyListType == LIST_MONTH) {
					Data = mArrTop5ReplyDataMonthly;
				}
				
				if(Data != null && !Data.isEmpty()) {
					((BaseActivity)getActivity()).startProgressDialog();
					ArrayList<MovieDataObject> movieList = new ArrayList<MovieDataObject>();
					for(int i=0; i<Data.size(); i++) {
						HomeClipDataObject item = (HomeClipDataObject) Data.get(i);
						String playTitle = "";
						// For code "2601" the date comes before the program title; every other
						// code puts the program first. A code outside the listed six gets no
						// prefix, giving "title | program | yyyy.MM.dd".
						if(item.getClipTypeCd().equals("2601")) {
							playTitle = "[본편] " + item.getClipTitle() + " | " + Util.changeDateStringFormat(item.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd") + " | " + item.getProgramTitle();
						} else {
							if(item.getClipTypeCd().equals("2610")) {
								playTitle = "[구간클립] ";
							} else if(item.getClipTypeCd().equals("2602")) {
								playTitle = "[예고편] ";
							} else if(item.getClipTypeCd().equals("2604")) {
								playTitle = "[스페셜] ";
							} else if(item.getClipTypeCd().equals("2612")) {
								playTitle = "[티저] ";
							} else if(item.getClipTypeCd().equals("2611")) {
								playTitle = "[트레일러] ";
							} else if(item.getClipTypeCd().equals("2603")) {
								playTitle = "[하이라이트] ";
							}
							playTitle = playTitle + item.getClipTitle() + " | " + item.getProgramTitle() + " | " + Util.changeDateStringFormat(item.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd");
						}
						
						// getClipType fills two of the constructor's slots, while getClipTypeCd
						// fills the one between them.
						MovieDataObject movie = new MovieDataObject("", "", "", "", item.getThumnail(), "", "", "", "", item.getAdultFlg(), item.getClipType(), item.getClipTypeCd(), item.getClipType(), String.valueOf(0), "", item.getClipId(), playTitle);
						movieList.add(movie);
					}
					PlayerGateManager.playerTypeCheck(getActivity(), 0, -1, movieList, false);
				}
				
			} else if(currentTop5List == R.id.home_btn_top5_clip) {
				// Clip play-all builds the same playlist shape as the replay branch, using the
				// clip period instead.
				if(clipListType == LIST_DAY) {
					Data = mArrTop5ClipDataDaily;
				} else if (clipListType == LIST_WEEK) {
					Data = mArrTop5ClipDataWeekly;
				} else if (clipListType == LIST_MONTH) {
					Data = mArrTop5ClipDataMonthly;
				}
				
				if(Data != null && !Data.isEmpty()) {
					((BaseActivity)getActivity()).startProgressDialog();
					ArrayList<MovieDataObject> movieList = new ArrayList<MovieDataObject>();
					for(int i=0; i<Data.size(); i++) {
						HomeClipDataObject item = (HomeClipDataObject) Data.get(i);
						String playTitle = "";
						if(item.getClipTypeCd().equals("2601")) {
							playTitle = "[본편] " + item.getClipTitle() + " | " + Util.changeDateStringFormat(item.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd") + " | " + item.getProgramTitle();
						} else {
							if(item.getClipTypeCd().equals("2610")) {
								playTitle = "[구간클립] ";
							} else if(item.getClipTypeCd().equals("2602")) {
								playTitle = "[예고편] ";
							} else if(item.getClipTypeCd().equals("2604")) {
								playTitle = "[스페셜] ";
							} else if(item.getClipTypeCd().equals("2612")) {
								playTitle = "[티저] ";
							} else if(item.getClipTypeCd().equals("2611")) {
								playTitle = "[트레일러] ";
							} else if(item.getClipTypeCd().equals("2603")) {
								playTitle = "[하이라이트] ";
							}
							playTitle = playTitle + item.getClipTitle() + " | " + item.getProgramTitle() + " | " + Util.changeDateStringFormat(item.getBoardYmd(), "yyyyMMdd", "yyyy.MM.dd");
						}
						
						MovieDataObject movie = new MovieDataObject("", "", "", "", item.getThumnail(), "", "", "", "", item.getAdultFlg(), item.getClipType(), item.getClipTypeCd(), item.getClipType(), String.valueOf(0), "", item.getClipId(), playTitle);
						movieList.add(movie);
					}
					PlayerGateManager.playerTypeCheck(getActivity(), 0, -1, movieList, false);
				}
				
			}
			
			break;
		case R.id.home_btn_top5_arrow_layout:
			// 일간 -> 주간 -> 월간 순으로 목록 종류를 바꾼다.
			int listNum;
			// The fan and vote tabs both fall to the else branch and read voteListType. The fan
			// tab hides the arrow, so in practice this means vote.
			if(currentTop5List == R.id.home_btn_top5_elverel) {
				listNum = elveRelListType;
			} else if(currentTop5List == R.id.home_btn_top5_review) {
				listNum = replyListType;
			} else if(currentTop5List == R.id.home_btn_top5_clip) {
				listNum = clipListType;
			} else {
				listNum = voteListType;
			}
			
			// Cycles the period: for example, clip at LIST_WEEK (1) becomes LIST_MONTH (2), so the
			// monthly label and list appear.
			if (listNum == LIST_DAY) {
				listNum = LIST_WEEK;
			} else if (listNum == LIST_WEEK) {
				listNum = LIST_MONTH;
			} else if (listNum == LIST_MONTH) {
				listNum = LIST_DAY;
			}
			
			// Stores the new period, sets isTop5NoClick and calls performClick, which runs the
			// tab's onClick branch synchronously. That branch keeps the stored period, redraws the
			// list and clears the flag.
			if(currentTop5List == R.id.home_btn_top5_elverel) {
				elveRelListType = listNum;
				isTop5NoClick = true;
				m_oBtnTop5Elverel.performClick();
			} else if(currentTop5List == R.id.home_btn_top5_review) {
				replyListType = listNum;
				isTop5NoClick = true;
				m_oBtnTop5Review.performClick();
			} else if(currentTop5List == R.id.home_btn_top5_clip) {
				clipListType = listNum;
				isTop5NoClick = true;
				m_oBtnTop5Clip.performClick();
			} else {
				voteListType = listNum;
				isTop5NoClick = true;
				m_oBtnTop5Vote.performClick();
			}
			
			break;			
		default:
			break;
		}
	}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; every banner check is posted
	 * here.
	 */
	Handler bannerAnnimationHandler = new Handler();
	public void bannerAnimation()
	{
		// Each call schedules one check 300 ms later, and several can be pending at once during a
		// drag.
		bannerAnnimationHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// A scroll offset above 10 px hides the slot and both of its banners; at 10 px or
				// less they are shown.
				if(m_oHomeScrollview.getScrollY()>10) {
					m_oLayoutScrollBanner.setVisibility(View.GONE);
					adBanner_View2.setVisibility(View.GONE);
					adView_small2.setVisibility(View.GONE);
				} else {
					if(m_oLayoutScrollBanner.isShown() == false) {
						// Slides the slot up from its own height below its final place over 300
						// ms, and fillAfter keeps the end position. The slide plays only when the
						// slot was not already shown.
						Animation animation = new TranslateAnimation(0, 0, m_oLayoutScrollBanner.getHeight(), 0);
						animation.setDuration(300);
						animation.setFillAfter(true);
						m_oLayoutScrollBanner.startAnimation(animation);
					}
					m_oLayoutScrollBanner.setVisibility(View.VISIBLE);
					adBanner_View2.setVisibility(View.VISIBLE);
					adView_small2.setVisibility(View.VISIBLE);
				}
			}
		}, 300);
	}
	
	/**
	 * Scrolls the page so the top-5 section sits topMargine below the top. For example, a section
	 * at Y 1500 with a 40 px margin scrolls to 1460.
	 */
	@SuppressLint("NewApi")
	private void setTop5ScrollToTop(boolean isAd)
	{
		// Below API 16 the method returns before scrolling or hiding anything.
		if(Build.VERSION.SDK_INT < 16) { //젤리빈(4.1)버전 미만에서는 효과없음..
			return;
		}
		float topMargine = getResources().getDimension(R.dimen.home_top5_top_margine);
		m_oHomeScrollview.smoothScrollTo(0, (int)(mTop5Layout.getY()-topMargine));
		// Hiding the slot also hides whichever banner sits inside it; adView_small2 is hidden as
		// well in case it is the one attached.
		if(isAd) {
			m_oLayoutScrollBanner.setVisibility(View.GONE);
			adView_small2.setVisibility(View.GONE);
		}
	}
	
	// 실시간 방송 재생 URL 요청
	public void requestOnAir(String bite_rate) {
		try {
    		String network_id = "2401";
    		// Requests the live stream URL for the fixed network id at the given bit rate. The
    		// finally block below stops the progress dialog as soon as this call returns or
    		// throws; the callbacks do not stop it.
    		ConstantsAPI.requestTVOnAirPlayUrl(getActivity(), 0, network_id, bite_rate, new OnHttpRequestListener() {
		    
        	@Override
			public void onHttpSendUrl(int reqCode, String url) 
			{
				((BaseActivity)getActivity()).startProgressDialog();
			}

			@Override
			public void onHttpSendSuccess(int reqCode, String url, String message) 
			{
				try 
				{
					String content = ServiceFactory.HtmlStringToString(message);
					
					if ( content != null ) 
					{
						JSONObject jsonParser = new JSONObject(content);
						
						// Fields are URL-decoded before comparison. The pair "000"/"0000" plays,
						// the pair "001"/"4002" offers the purchase flow, and any other pair
						// toasts the server's message.
						String result_code = URLDecoder.decode(jsonParser.optString("result_code"));
						String status_code = URLDecoder.decode(jsonParser.optString("status_code"));
						String serverurl = URLDecoder.decode(jsonParser.optString("serverurl"));
						String fileurl = URLDecoder.decode(jsonParser.optString("fileurl"));
						String errorMessage = URLDecoder.decode(jsonParser.optString("message"));
						
						if (result_code != null && result_code.equals("000") && status_code != null && status_code.equals("0000")) 
						{
							// Joins the two parts with a question mark, so serverurl "a" and
							// fileurl "b=c" give "a?b=c".
							String totalUrl = serverurl + "?" + fileurl;			// 스트림 key 포함
							Intent intent = new Intent(getActivity(), OnAirPlayerActivity.class);
							intent.putExtra("onairUrl", totalUrl);
							// The player receives both the full URL and the rate string that was
							// requested.
							intent.putExtra("biteRate", bite_rate);
							getActivity().startActivity(intent);
						}
						else if(result_code != null && result_code.equals("001") && status_code != null && status_code.equals("4002"))
						{
							Util.showAlertMsg(getActivity(), "알림", "엠넷 이용권을 구매하시면 실시간 방송과 다시보기 서비스를 이용할 수 있습니다.", "이용권구매", "취소",
								new View.OnClickListener() 
								{
									@Override
									public void onClick(View arg0) 
									{
										Util.dissmissAlertMsg();
						
										// Closes this alert before goMnetBuy opens its own
										// confirmation.
										goMnetBuy();
									}
								},
								new View.OnClickListener() 
								{
									@Override
									public void onClick(View arg0) 
									{
										Util.dissmissAlertMsg();
									}
								});
						}
						else
						{
							Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The response can arrive after the fragment is detached, so the alert is
					// shown only while an activity is still attached.
					if (getActivity() != null)
						Util.showAlertMsg(getActivity(), "알림", "데이터를 정상적으로 수신하지 못하였습니다." , "확인", null);
				}
			}

			@Override
			public void onHttpSendFailure(int reqCode, int httpCode, String message) 
			{
				if (getActivity() != null)
					Util.showAlertMsg(getActivity(), "알림", "데이터를 정상적으로 수신하지 못하였습니다." , "확인", null);
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			((BaseActivity)getActivity()).stopProgressDialog();	
		}
	}
	
	// 이용권 구매 페이지로 이동
	public void goMnetBuy()
	{
		// Asks for confirmation, then opens a fixed web page with ACTION_VIEW. Any exception from
		// starting it, such as no app able to handle the URL, is only printed.
		Util.showAlertMsg(getActivity(), "알림", "이용권 구매를 위해 엠넷닷컴 모바일웹으로 이동합니다.", "승인", "취소",
			new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Util.dissmissAlertMsg();
					
					try{
						Intent webIntent = new Intent(Intent.ACTION_VIEW);
						webIntent.setData(Uri.parse("http://m.store.example/Web/Bill/Buy.asp"));
						getActivity().startActivity(webIntent);
					}catch(Exception e){
						e.printStackTrace();
						
					}
				}
			},
			new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Util.dissmissAlertMsg();
				}
			});
	}
		
	/**
	 * Ad callbacks are posted through this handler so the slot changes run on its looper.
	 */
	private Handler handler = new Handler();
	@Override
	public void onChargeableType(View arg0, boolean arg1) {
	}

	@Override
	public void onFailToReceive(final View v, final int errorCode) {
		if (v != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (v == adBanner_View1) 
					{
						if (errorCode != 0) 
						{
							if(m_oLayoutBanner != null) {
								m_oLayoutBanner.removeAllViews();
							}
							// Adding or starting the small banner is guarded so a failure is only
							// logged.
							try {
								if (adView_small1 != null) {
									m_oLayoutBanner.addView(adView_small1);
									adView_small1.startBanner();
								}
							} catch (Exception e) {
								Util.eLog(TAG, "adView_small1 | onFailToReceive : " + e.toString());
							}
						}
						Util.showCJAdBannerErrorMsg(errorCode, "adBanner_View1");
					} else if (v == adBanner_View2) {
						if (errorCode != 0) 
						{
							if(m_oLayoutScrollBanner != null) {
								m_oLayoutScrollBanner.removeAllViews();
							}
							try {
								if (adView_small2 != null) {
									m_oLayoutScrollBanner.addView(adView_small2);
									adView_small2.startBanner();
								}
							} catch (Exception e) {
								Util.eLog(TAG, "adView_small2 | onFailToReceive : " + e.toString());
							}
						}
						Util.showCJAdBannerErrorMsg(errorCode, "adBanner_View2");
					}
				}
			});
		}
	}
}
