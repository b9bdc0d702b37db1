/*
 * Shows the detail screen for one video. It fetches the video's metadata using the id from the
 * launching intent, fills the player header and cover image, and then loads one of three lists
 * into mListLayout: related full episodes (replay), related clips, or comments. Each list keeps
 * its paging and sort state in a TabNav subclass. Every list load goes through requestList with a
 * request code, and the shared mOnHttpRequestListener uses that code to tell a first page (which
 * rebuilds the list view) from a *_MORE page (which appends to it). Tapping the cover fetches a
 * stream URL, adds the video to the playlist and plays it in the embedded VideoPlayerView. Likes,
 * sharing, reporting and comment writing, editing and voting are sent through ConstantsAPI. List
 * heights are set by hand, and for comments this is done one row at a time by measuring wrapped
 * lines in hidden TextViews.
 */
package com.ralnomex.elverel.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnomex.elverel.PhotoViewerActivity;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.CommentData;
import com.ralnomex.elverel.data.CommentFile;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.list.CommentsListView;
import com.ralnomex.elverel.list.VideoListView;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.HttpProtocol;
import com.ralnomex.elverel.net.HttpRequestTask.HttpTask;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.player.videoplayer.VideoPlayerView;
import com.ralnomex.elverel.popup.PopupActionOverflow;
import com.ralnomex.elverel.popup.PopupCustomerLoginAlert;
import com.ralnomex.elverel.popup.PopupReport;
import com.ralnomex.elverel.popup.PopupShareActivity;
import com.ralnomex.elverel.popup.WriteActivity;
import com.ralnomex.elverel.program.ProgramDetailActivity;
import com.ralnomex.elverel.provider.MovieList;
import com.ralnomex.elverel.provider.PlaylistProvider;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.webview.AdultCheckWebViewActivity;
import com.mapps.android.view.AdView_Middle_Banner;
import com.brilavik.ralnomex.listener.AdListener;
import com.brilavik.ralnomex.view.AdBanner_View;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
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

public class VideoDetailActivity extends BaseActivity implements OnClickListener, AdListener
{
	//--------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------
	private static final int			REQUEST_CODE_WRITE				= 0;
	/**
	 * With REQUEST_CODE_WRITE above, these values are used both as activity request codes for
	 * WriteActivity (write and update, handled in onActivityResult) and as the request codes
	 * passed to the comment insert, update, delete, like and hate calls.
	 */
	private static final int			REQUEST_CODE_DELETE				= 1;
	private static final int			REQUEST_CODE_UPDATE				= 2;
	private static final int			REQUEST_CODE_LIKE				= 3;
	private static final int			REQUEST_CODE_HATE				= 4;
	private static final int			REQUEST_CODE_REPORT				= 5;

	/**
	 * Tab ids for the three lists. They are also the HTTP request codes for a first-page load,
	 * which is how mOnHttpRequestListener knows to clear and rebuild the list instead of appending
	 * to it.
	 */
	private static final int			TAB_CLIP						= 0;
	private static final int			TAB_REPLAY						= 1;
	private static final int			TAB_COMMENT						= 2;
	private static final int			TAB_LENGTH						= 3;

    /**
     * Next-page request codes. Each shares a case with its tab id in requestList and in the HTTP
     * listener, but skips the clearing of mListLayout and reuses the ListView already in it.
     */
    private static final int			TAB_CLIP_MORE					= 5;
    private static final int            TAB_REPLAY_MORE                 = 6;
    private static final int            TAB_COMMENT_MORE                = 7;

	/**
	 * Indexes into mMNetOrderCode for the replay and clip tabs: 0 selects "N" and 1 selects "P".
	 */
	private static final int			TAB_ORDER_VIDEO_LATEST			= 0;
	private static final int			TAB_ORDER_VIDEO_RECOMMEND		= 1;

	/**
	 * Indexes into mCommentOrders for the comment tab: 0 selects "1" and 1 selects "2".
	 */
	private static final int			TAB_ORDER_COMMENT_LATEST		= 0;
	private static final int			TAB_ORDER_COMMENT_RECOMMEND		= 1;

	/**
	 * Intent extra key under which startVideoDetail stores the video id and onCreate reads it
	 * back.
	 */
	public static String				EXTRA_VIDEO_ID					= "VideoDetailActivity.videoid";

	/**
	 * Shared ImageLoader singleton. initVariables configures it, and it draws the cover thumbnail
	 * after each detail response.
	 */
	private ImageLoader					imageLoader						= ImageLoader.getInstance();
    private File 						cacheDir;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no instance
	 * is between those two calls.
	 */
	private static VideoDetailActivity	mInstance;

	/**
	 * The same object as this, kept as a BaseActivity so the ConstantsAPI calls, alerts and popups
	 * can take it as their context.
	 */
	private BaseActivity				mContextBase;
	
	//--------------------------------------------------------------------------
	// UI View
	//--------------------------------------------------------------------------
    private ScrollView mScrollView;
    /**
     * Empty-state layout, shown together with a grey scroll background when a first-page list load
     * fails or returns nothing usable. Each list response hides it again before it is parsed.
     */
    private RelativeLayout mNoListLayout;
	private View						mTitleBarLayout;
	private View						mVideoPlayerLayout;
	private View						mDetailBodyLayout;

	/**
	 * Cover over the player that holds the thumbnail. Tapping it starts playback, it is hidden
	 * when the player reports it is prepared, and showVideoPlayerColover brings it back when
	 * another video is loaded.
	 */
	private View						mVideoPlayerCoverLayout;
	private ImageView					mVideoPlayerCover;
	private VideoPlayerView				mVideoPlayerView;
	/**
	 * Hidden TextViews used only to count how many lines a comment wraps to. backgroundTextView1
	 * is used for all-notice, notice and best comments; backgroundTextView2 is used for normal
	 * comments.
	 */
	private TextView					backgroundTextView1;
	private TextView					backgroundTextView2;

	private TextView					mTxtPlayerTitle;
	private TextView					mTxtPlayerPosition;
	private TextView					mTxtPlayerDuration;
	private TextView					mTxtPlayerCount;
	private Button						mBtnPlayerHome;

	/**
	 * Only one of these two sub-title bars is visible at a time: the video bar holds the order
	 * button for replay and clip, and the comment bar holds the comment order button.
	 */
	private View						mSubTitleVideoLayout;
	private View						mSubTitleCommentLayout;
	private TextView					mTxtTitleName;
	private Button 						mBtnVideoOrder;
	private Button 						mBtnCommentOrder;

	/**
	 * Container for whichever list is showing. requestList empties it before a first-page load,
	 * and list views are added to it with a computed fixed height.
	 */
	private LinearLayout				mListLayout;

	/**
	 * Tab buttons. In onClick, btn_1 is the replay tab, btn_2 the clip tab and btn_3 the comment
	 * tab.
	 */
	private TextView					mBtnReplay;
	private TextView					mBtnClip;
	private TextView					mBtnComment;
	private LinearLayout                mButtonLayout;

	private ImageView					mImgLine;

	/**
	 * Like, share and report buttons for the video itself. All three are handled by id in onClick.
	 */
	private View						mLikeButton;
	private View						mShareButton;
	private View						mReportButton;

	private ImageView					mImgLikeIcon;
	private TextView					mTxtLikeCount;
	private TextView					mTxtShareCount;
	/**
	 * Shows the current tab's total item count. TabNav.setTotalCount writes it, and selecting the
	 * comment tab resets it to 0 until the comment response arrives.
	 */
	private TextView					mTxtTotalCount;

	private ImageView					mBtnBack;
	private ImageView					mBtnWrite;
	//--------------------------------------------------------------------------
	// Variables
	//--------------------------------------------------------------------------
	private VideoDetail					mVideoDetail					= new VideoDetail();
	/**
	 * Paging and sort state for the replay, clip and comment lists, one object per tab.
	 */
	private VideoReply					mVideoReply						= new VideoReply();
	private VideoClip					mVideoClip						= new VideoClip();
	private VideoComments				mVideoComments					= new VideoComments();
	/**
	 * Fallback banner. It is attached when adBanner_View is null in onResume, or after
	 * adBanner_View reports a non-zero load error.
	 */
	private AdView_Middle_Banner 		mAdView_middle 					= null;

	/**
	 * Primary banner. onResume attaches and starts it, and onPause stops it.
	 */
	private AdBanner_View 				adBanner_View = null;
	private RelativeLayout				mAdLayout;
	//--------------------------------------------------------------------------
	// Http Task
	//--------------------------------------------------------------------------
	private HttpTask					mHttpDetailTask					= null;
	private HttpTask					mHttpLikeTask					= null;
	private HttpTask					mHttpPlayTask					= null;
	private HttpTask					mHttpWriteTask					= null;

	//--------------------------------------------------------------------------
	// Variables
	//--------------------------------------------------------------------------
	private int							mTabCurrent						= TAB_CLIP;
	/**
	 * Rows of the replay or clip list. Both tabs share this list, so every tab switch or re-sort
	 * clears it before requesting, and later pages append to it.
	 */
	public ArrayList<VideoFragment.VideoListData> mVideoList = new ArrayList<VideoFragment.VideoListData>();
    /**
     * Rows of the comment list in display order: all-notice, notice and best comments first, then
     * normal comments, with later pages appended at the end.
     */
    public ArrayList<CommentData> mComments = new ArrayList<CommentData>();
	/**
	 * Wrapped line count for each entry of mComments, in the same order, filled one at a time by
	 * heightCalculator and setViewPost. When its size equals mComments' size, every row has been
	 * measured.
	 */
	private ArrayList<Integer>  m_aoCommentListItemLines = new ArrayList<Integer>();

	/**
	 * Whether the signed-in user has liked this video, as last reported by requestMovieLikeCheck.
	 * The like button sends a delete when this is true and an add when it is false.
	 */
	private boolean 					m_isLike						= false;
	/**
	 * Category code sent with every like request. setVideoDetail sets it to "0209", or to "0205"
	 * for clip type 9998.
	 */
	private String 						m_strCateCode					= "0209";
	/**
	 * Id that the like requests refer to. setVideoDetail copies the video id into it.
	 */
	private String 						m_strLikeId						= "";

	//--------------------------------------------------------------------------
	// Video Detail Data Object
	//--------------------------------------------------------------------------
	private class VideoDetail
	{
		/**
		 * Fields of one video, filled by setVideoDetail. Each field is read with optString and a
		 * default, so after a response has been applied no field is null.
		 */
		public String VIDEO_ID;
		public String VIDEO_SEQ;
		public String VIDEO_TITLE;
		public String VIDEO_DESC;
		public String PROGRAM_ID;
		public String PROGRAM_TITLE;
		public String ARTIST_ID;
		public String ARTIST_NAME;
		public String RUNNING_TIME;
		public String THUMBNAIL_PATH;
		public String VIEW_CNT;

		public String CLIP_TYPE_CD;
		public String CLIP_CD;
        public String ADULT_FLAG;
        public String BROAD_DATE;

		/**
		 * True until a response has been applied, or after clear. The write, play, program-home
		 * and share handlers check it before acting.
		 */
		public boolean isEmpty()
		{
			return TextUtils.isEmpty(VIDEO_ID);
		}

		/**
		 * Only VIDEO_ID is reset. isEmpty looks only at that field, so the other fields keep their
		 * old values until the next setVideoDetail.
		 */
		public void clear()
		{
			VIDEO_ID = null;
		}

		public boolean isEqual(String videoId)
		{
			// Returns false whenever either id is empty or null, so an unloaded detail never
			// matches any id.
			return ((!TextUtils.isEmpty(VIDEO_ID) && !TextUtils.isEmpty(videoId)) ? VIDEO_ID.equals(videoId) : false);
		}

        /**
         * Copies the response keys into the fields, then updates the title bar and like state, so
         * it needs setUiResource to have run first. CLIP_TYPE_CD is parsed as an int; an empty or
         * non-numeric code throws NumberFormatException after the fields are set, and both callers
         * catch it and show the data-error alert.
         */
        public void setVideoDetail(JSONObject jsonParser){
            VIDEO_ID = jsonParser.optString("videoid", "");
            VIDEO_SEQ = jsonParser.optString("video_seq", "0");
            VIDEO_TITLE = jsonParser.optString("video_title", "");
            VIDEO_DESC = jsonParser.optString("video_description", "");

            PROGRAM_ID = jsonParser.optString("pgmid", "");
            PROGRAM_TITLE = jsonParser.optString("pgm_title", "");
            ARTIST_ID = jsonParser.optString("artist_id", "");
            ARTIST_NAME = jsonParser.optString("artist_name", "");

            RUNNING_TIME = jsonParser.optString("running_time", "");
            THUMBNAIL_PATH = jsonParser.optString("thumbnail_path", "");
            VIEW_CNT = jsonParser.optString("view_cnt", "");

            CLIP_TYPE_CD = jsonParser.optString("clip_type_cd", "");
            CLIP_CD = jsonParser.optString("clip_cd", "");
            ADULT_FLAG = jsonParser.optString("adult_flg", "");

            BROAD_DATE = jsonParser.optString("broad_date", "");

            // Type 2601 shows the program title in the title bar; any other numeric type shows the
            // video title.
            switch (Integer.parseInt(CLIP_TYPE_CD))
            {
                // 본편
                case 2601:
                    mTxtTitleName.setText(PROGRAM_TITLE);
                    break;
                default:
                    mTxtTitleName.setText(VIDEO_TITLE);
                    break;
            }

            // Reset on every load so a previous 9998 video does not leave "0205" behind.
            m_strCateCode = "0209";

            if(CLIP_TYPE_CD.equals("9998")){
                m_strCateCode = "0205";
            }

            // The like state is cleared and then re-read from the server. requestMovieLikeCount
            // also checks the user's own like when signed in.
            m_strLikeId = VIDEO_ID;
            m_isLike = false;
            requestMovieLikeCount();
        }
	}

	/**
	 * Paging and sort state shared by the three lists. mCurrentCount is the number of rows loaded
	 * so far and gives the next page number at 20 rows per page. mTotalCount comes from the
	 * server, and hasMore compares the two. mMaxSequence stores the page or maxSeq value from the
	 * last response. Subclasses supply the order codes and relabel their order button.
	 */
	private abstract class TabNav
	{
		protected int	mOrderCurrent			= TAB_ORDER_VIDEO_LATEST;
        public int mTotalCount = 0;
        public int mCurrentCount   = 0;
        public int mMaxSequence = 0;

        public boolean hasMore()
        {
            // For example, 45 total and 40 loaded gives true. The list footer's "more" space is
            // kept only while this holds.
            return mTotalCount > mCurrentCount;
        }

        public int getTotalCount()
        {
            return mTotalCount;
        }

        public int getCurrentCount()
        {
            return mCurrentCount;
        }

        public int getMaxSequence()
        {
            return mMaxSequence;
        }

        protected abstract int getLastIndexOrder();

        public int getCurrentOrder()
        {
            return mOrderCurrent;
        }

        public void setTotalCount(int total)
        {
            mTotalCount = total;
            // Also writes the text of mTxtTotalCount, so that label shows whichever tab's response
            // set it last.
            mTxtTotalCount.setText(String.valueOf(total));
        }

        public void setCurrentCount(int current)
        {
            // Callers set 0 before reloading from the first page, which makes getCurrentPageNo
            // return 1.
            mCurrentCount = current;
        }

        public void setMaxSequece(int seq)
        {
            // For replay and clip this stores the page number from page_info; for comments it
            // stores the response's maxSeq. Only the comment value is sent back by requestList.
            mMaxSequence = seq;
        }

        public abstract void setCurrentOrder(int order);

        public boolean hasNextOrder()
        {

            int orderLast = getLastIndexOrder();

            // With two order codes the last index is 1, so order 0 has a next order and order 1
            // does not. The order buttons use this to cycle 0, 1, 0.
            return mOrderCurrent < orderLast;
        }

        public abstract String getCurrentOrderCode();

        public abstract int getCurrentPageNo();
    }

    //--------------------------------------------------------------------------
    private class VideoReply extends TabNav
    {
        /**
         * Replay tab state. requestList sends clip type "2601" with it, so only that type is
         * listed.
         */
        private VideoReply()
        {
        }

        @Override
        public int getCurrentPageNo()
        {
            // Next page at 20 rows per page: 0 loaded gives 1, 20 gives 2, 40 gives 3, and a
            // partial 45 also gives 3.
            return (mCurrentCount / 20) + 1;
        }

        @Override
        protected int getLastIndexOrder()
        {
            // Both video tabs read their codes from mMNetOrderCode, which is declared further down
            // in the activity.
            return mMNetOrderCode.length - 1;
        }

        @Override
        public String getCurrentOrderCode()
        {
            // mOrderCurrent stays 0 or 1 because setCurrentOrder ignores other values, so it
            // always indexes one of the two codes.
            return mMNetOrderCode[mOrderCurrent];
        }

        @Override
        public void setCurrentOrder(int order)
        {
            // Relabels the shared video order button with the chosen mode. Values other than the
            // two order constants change neither the label nor the order.
            if (order == TAB_ORDER_VIDEO_LATEST)
            {
                mBtnVideoOrder.setText("최신순");
                mOrderCurrent = order;

            }
            else if (order == TAB_ORDER_VIDEO_RECOMMEND)
            {
                mBtnVideoOrder.setText("인기순");
                mOrderCurrent = order;
            }
        }
    }

    /**
     * Clip tab state. Its paging and ordering match the replay tab, but requestList sends an empty
     * clip type, so clips of any type are listed.
     */
    private class VideoClip extends TabNav
    {
        private VideoClip()
        {
        }

        @Override
        public int getCurrentPageNo()
        {
            // Same arithmetic as the replay tab: 20 loaded clips give page 2.
            return (super.mCurrentCount / 20) + 1;
        }

        @Override
        protected int getLastIndexOrder()
        {
            // Shares mMNetOrderCode with the replay tab, so both cycle through the same two codes.
            return mMNetOrderCode.length - 1;
        }

        @Override
        public String getCurrentOrderCode()
        {
            return mMNetOrderCode[mOrderCurrent];
        }

        @Override
        public void setCurrentOrder(int order)
        {
            if (order == TAB_ORDER_VIDEO_LATEST)
            {
                mBtnVideoOrder.setText("최신순");
                mOrderCurrent = order;

            }
            else if (order == TAB_ORDER_VIDEO_RECOMMEND)
            {
                mBtnVideoOrder.setText("인기순");
                mOrderCurrent = order;
            }
        }
    }

    /**
     * Comment tab state. Its codes come from mCommentOrders, and its own button shows 공감순 for the
     * second order where the video tabs show 인기순.
     */
    private class VideoComments extends TabNav
    {
        private VideoComments()
        {
        }

        @Override
        public int getCurrentPageNo()
        {
            // Only normal comments are added to mCurrentCount, so the notice and best rows of the
            // first page do not shift the page number.
            return (mCurrentCount / 20) + 1;
        }

        @Override
        protected int getLastIndexOrder()
        {
            // Two comment orders, so the last index is 1, as for the video tabs.
            return mCommentOrders.length - 1;
        }

        @Override
        public String getCurrentOrderCode()
        {
            return mCommentOrders[mOrderCurrent];
        }

        @Override
        public void setCurrentOrder(int order)
        {
            // TAB_ORDER_COMMENT_LATEST and TAB_ORDER_VIDEO_LATEST are both 0, so the inherited
            // initial order is already the comment default.
            if (order == TAB_ORDER_COMMENT_LATEST)
            {
                mBtnCommentOrder.setText("최신순");
                mOrderCurrent = order;

            }
            else if (order == TAB_ORDER_COMMENT_RECOMMEND)
            {
                mBtnCommentOrder.setText("공감순");
                mOrderCurrent = order;
            }
        }
    }

    /**
     * Opens this screen for the given id. The intent carries FLAG_ACTIVITY_NEW_TASK, and the id is
     * read in onCreate under EXTRA_VIDEO_ID.
     */
    public static void startVideoDetail(Activity parent, String videoId)
    {
        Intent intent = new Intent(parent, VideoDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        parent.startActivity(intent);
    }

    /**
     * Linear search of mComments by sequence. Only type 3 entries are cast and compared, so notice
     * and best comments are never returned. Null means no loaded normal comment has that sequence,
     * for example after the list was cleared and reloaded while WriteActivity was open.
     */
    private CommentData getComment(String commentSequence)
    {
        for (CommentData comment : mComments)
        {
            // only normal comments (type 3) can be looked up by sequence
            if (comment.getCommentType() == 3)
            {
                // The cast is safe only because the type check above picked normal comments.
                CommentData.NormalComment normal = ((CommentData.NormalComment) comment);
                if (normal.COMMENT_SEQ.equals(commentSequence))
                    return comment;
            }
        }
        return null;
    }

    /**
     * Returns the first ListView child of mListLayout, which the list handlers treat as the list
     * currently shown. Returns null when no list has been attached.
     */
    private ListView getListView()
    {
        int nViewCount = mListLayout.getChildCount();

        for (int i = 0; i <= nViewCount; i++)
        {
            View view = mListLayout.getChildAt(i);

            if (view instanceof ListView)
            {
                return (ListView) view;
            }
        }
        return null;
    }

    //--------------------------------------------------------------------------
	// Override life cycle.
	//--------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The base class runs first, and only then is the layout set and the views looked up.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_detail);

		// Both references are set before the first request, because callbacks use mContextBase as
		// their context and getInstance exposes mInstance.
		mContextBase = this;
		mInstance = this;

		Intent intent = getIntent();
		// May be null if the launcher did not set the extra; it is passed to the detail request
		// unchanged.
		String videoId = intent.getStringExtra(EXTRA_VIDEO_ID);

		Util.iLog(TAG, "onCreate - Extra VideoId=" + videoId);
		//--------------------------------------------------------------------------
		// BroadcastReceiver 설정.
		//--------------------------------------------------------------------------
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralnomex.elverel.login.login_success");
		intentFilter.addAction("com.ralnomex.elverel.login.logout");
		registerReceiver(loginUIReceiver, intentFilter);
		//--------------------------------------------------------------------------

		setUiResource();

		// setUiResource must run first because this styles the tab buttons. The clip tab is
		// selected to match the list requested after the detail response.
		setTabCurrent(TAB_CLIP);
		setSubTitle(TAB_CLIP);

		// Loads the metadata first. The clip list needs PROGRAM_ID from it, so the list is
		// requested from this callback's finally block rather than here.
		mHttpDetailTask = ConstantsAPI.requestVideoDetail(mContextBase, 0, videoId, new OnHttpRequestListener()
		{
			@Override
			public void onHttpSendUrl(int requestCode, String url)
			{
				// Starts the progress dialog on the UI thread when the request goes out. It is
				// closed by the list response or by the failure callback.
				if (!isShowProgressDialog())
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (!isShowProgressDialog())
							{
								runOnUiThread(new Runnable()
								{
                                    @Override
                                    public void run()
                                    {
                                        startProgressDialog();
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onHttpSendSuccess(int requestCode, String url, String response)
            {
                try
                {
                    // HtmlStringToString can return null, which ends this callback without an
                    // alert; the finally block still requests the clip list.
                    response = ServiceFactory.HtmlStringToString(response);

                    if (response == null)
                        return;

                    JSONObject jsonParser = new JSONObject(response);

                    // The status is URL-decoded before it is compared. Only "0000" counts as
                    // success.
                    String encodeResultStatusCode = URLDecoder.decode(jsonParser.optString("status_code"));
                    String title = "알림";

                    if (encodeResultStatusCode != null && encodeResultStatusCode.equals("0000"))
                    {
                        // Applies the fields before the header is drawn, because the header below
                        // reads them back from mVideoDetail.
                        mVideoDetail.setVideoDetail(jsonParser);

                        if (!TextUtils.isEmpty(mVideoDetail.THUMBNAIL_PATH))
                        {
                            // AnimateFirstDisplayListener fades the cover in only the first time a
                            // given thumbnail URL is shown.
                            imageLoader.displayImage(mVideoDetail.THUMBNAIL_PATH, mVideoPlayerCover, options, new AnimateFirstDisplayListener());
                        }
                        String strTitleName = null;

                        // The header line under the player. Type 2601 shows the broadcast date and
                        // then the video title; other types show the program title and then the
                        // date. Dates are converted from yyyyMMdd to yyyy.MM.dd.
                        switch (Integer.parseInt(mVideoDetail.CLIP_TYPE_CD))
                        {
                            // 본편
                            case 2601:
                                strTitleName = String.format("%s | %s", Util.changeDateStringFormat(mVideoDetail.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd"), mVideoDetail.VIDEO_TITLE);
                                break;
                            default:
                                strTitleName = String.format("%s | %s", mVideoDetail.PROGRAM_TITLE, Util.changeDateStringFormat(mVideoDetail.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd"));
                                break;
                        }

                        mTxtPlayerTitle.setText(strTitleName);

                        mTxtPlayerPosition.setText("00:00");

                        // The position starts at 00:00, and the duration falls back to 00:00 when
                        // no running time was sent.
                        mTxtPlayerDuration.setText(TextUtils.isEmpty(mVideoDetail.RUNNING_TIME) ? "00:00" : mVideoDetail.RUNNING_TIME);
                        mTxtPlayerCount.setText(String.format("재생 | %s", mVideoDetail.VIEW_CNT));
                    }
                    else
                    {
                        // A non-"0000" status shows the alert and leaves mVideoDetail as it was.
                        Util.showAlertMsg(mContextBase, title, "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    String title = "알림";
                    Util.showAlertMsg(mContextBase, title, "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
                }
                finally
				{

					// Runs after every success callback, including a parse error or a null body.
					// The clip list is then requested with whatever PROGRAM_ID mVideoDetail holds
					// at that moment.
					requestList(TAB_CLIP);
				}
			}

			@Override
			public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
			{
				// On failure only the dialog is closed. No list is requested, so the area below
				// the player stays empty.
				if (isShowProgressDialog())
					stopProgressDialog();
			}
		});

		Util.viewSendTracker(this, "VideoDetailElverelActivity");
	}

	/**
	 * Looks up the views and attaches click listeners, initializes the player with its three
	 * listeners and creates both ad banners. onCreate calls it before the first request because
	 * the response handlers write into these views.
	 */
	@Override
	protected void setUiResource()
	{
        mScrollView = (ScrollView)findViewById(R.id.video_detail_scrollview);
        mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        mNoListLayout = (RelativeLayout)findViewById(R.id.no_list_layout);
        // The empty-state view starts hidden; a failed first-page load shows it.
        mNoListLayout.setVisibility(View.GONE);
        mTitleBarLayout = findViewById(R.id.video_detail_title_ly);
		mVideoPlayerLayout = findViewById(R.id.video_detail_player_ly);
		mDetailBodyLayout = findViewById(R.id.video_detail_body_ly);


		mVideoPlayerCoverLayout = findViewById(R.id.video_detail_player_cover_ly);
		// The cover acts as the play button; onClick handles it by its id.
		mVideoPlayerCoverLayout.setOnClickListener(this);

		mTxtPlayerTitle = (TextView) findViewById(R.id.player_title_textview);
		mBtnPlayerHome = (Button) findViewById(R.id.player_program_home_button);
		mTxtPlayerPosition = (TextView) findViewById(R.id.player_position_textview);
		mTxtPlayerDuration = (TextView) findViewById(R.id.player_duration_textview);
		mTxtPlayerCount = (TextView) findViewById(R.id.player_count_textview);
		// The header's program-home button opens the program page once a detail has loaded.
		mBtnPlayerHome.setOnClickListener(this);

        // These two views only serve heightCalculator's line counting and are never shown content
        // by anything else here.
        backgroundTextView1 = (TextView)findViewById(R.id.main_video_background_textview1);
        backgroundTextView2 = (TextView)findViewById(R.id.main_video_background_textview2);

		mSubTitleVideoLayout = (View) findViewById(R.id.video_detail_subtitle_video_ly);
		mSubTitleCommentLayout = (View) findViewById(R.id.video_detail_subtitle_comment_ly);
		mTxtTitleName = (TextView) findViewById(R.id.video_detail_title);
        mBtnVideoOrder = (Button) findViewById(R.id.video_detail_video_btn_category);
		mBtnCommentOrder = (Button) findViewById(R.id.video_detail_comment_btn_category);
		// Both order buttons go through onClick. The video order button acts on whichever video
		// tab is current.
		mBtnVideoOrder.setOnClickListener(this);
		mBtnCommentOrder.setOnClickListener(this);

		TextView	txtWrite	= (TextView) findViewById(R.id.video_detail_txt_write);
		// The write text and the write icon share one handler in onClick.
		txtWrite.setOnClickListener(this);

        mListLayout = (LinearLayout)findViewById(R.id.video_detail_list_layout);

		mBtnBack = (ImageView) findViewById(R.id.video_detail_btn_back);
		mBtnWrite = (ImageView) findViewById(R.id.video_detail_btn_write);

		mBtnBack.setOnClickListener(this);
		mBtnWrite.setOnClickListener(this);

		mBtnReplay = (TextView) findViewById(R.id.video_detail_btn_1);
		mBtnClip = (TextView) findViewById(R.id.video_detail_btn_2);
		mBtnComment = (TextView) findViewById(R.id.video_detail_btn_3);

        // The tab labels are set in code rather than taken from the layout.
        mBtnReplay.setText("관련 본편");
        mBtnClip.setText("관련 클립");
        mBtnComment.setText("댓글");

		mBtnReplay = (TextView) findViewById(R.id.video_detail_btn_1);
		mBtnClip = (TextView) findViewById(R.id.video_detail_btn_2);
		mBtnComment = (TextView) findViewById(R.id.video_detail_btn_3);
		// Each of the three tabs is handled by its id in onClick, which ignores a tap on the tab
		// already selected.
		mBtnReplay.setOnClickListener(this);
		mBtnClip.setOnClickListener(this);
		mBtnComment.setOnClickListener(this);

        mButtonLayout = (LinearLayout)findViewById(R.id.video_btn_layout);
        mButtonLayout.setWeightSum(2);

		mImgLine = (ImageView) findViewById(R.id.video_detail_line);
		// The divider line stays hidden for this screen.
		mImgLine.setVisibility(View.GONE);

		mTxtLikeCount = (TextView) findViewById(R.id.video_detail_like_count);
		mImgLikeIcon = (ImageView) findViewById(R.id.video_detail_like_icon);
		mTxtShareCount = (TextView) findViewById(R.id.video_detail_share_count);

		mLikeButton = (View) findViewById(R.id.video_detail_btn_like);
		mShareButton = (View) findViewById(R.id.video_detail_btn_share);
		mReportButton = (View) findViewById(R.id.video_detail_btn_report);

		mLikeButton.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
		mReportButton.setOnClickListener(this);

		// The share count is hidden; only the like count is filled from the server.
		mTxtShareCount.setVisibility(View.GONE);
		mTxtTotalCount = (TextView) findViewById(R.id.video_detail_list_count);

		mVideoPlayerCover = (ImageView) findViewById(R.id.video_detail_player_cover);

		mVideoPlayerView = (VideoPlayerView) findViewById(R.id.video_detail_player);
		
		// The player is initialized with this activity before its listeners are set. Full-screen,
		// prepare-complete and play-complete events go to the three listener fields declared
		// further down.
		mVideoPlayerView.initialize(this);

		mVideoPlayerView.setOnFullScreenListener(mOnPlayerFullScreenListener);
		mVideoPlayerView.setOnPrepareCompleteListener(mOnPlayerPrepareCompleteListener);
		mVideoPlayerView.setOnPlayCompleteListener(mOnPlayCompleteListener);

		mVideoPlayerView.hideController();

        //-----------광고부분
        mAdLayout = (RelativeLayout)findViewById(R.id.layout_banner);
        // Both banners are created here, but onResume decides which one goes into mAdLayout.
        mAdView_middle = new AdView_Middle_Banner(this,"AD_PUBLISHER_ID/AD_MEDIA_ID/", "middle_banner1", 0);
        adBanner_View = new AdBanner_View(this, "AD_PUBLISHER_ID", "app", "sub_680x190", 1, 0);
        // Routes the primary banner's callbacks, including onFailToReceive, to this activity.
        adBanner_View.setManAdListner(this);
        //-----------광고부분 끝

	}
	/**
	 * Order codes for the replay and clip tabs, indexed by mOrderCurrent. The array length sets
	 * how many orders hasNextOrder cycles through.
	 */
	private String[] mMNetOrderCode = { "N", "P" };
	/**
	 * Comment order codes, indexed the same way for the comment tab.
	 */
	private String[] mCommentOrders = { "1", "2" };

	/**
	 * Asks the server for the stream location of videoId and plays it in the embedded player. The
	 * bit rate sent depends on the connection type and a saved setting. Each failure path, from a
	 * null body to an exception, ends in playDataError. The title, count, clip code and program id
	 * are handed to the player and to the program-home button.
	 */
	private void startPlayVideo(final String videoId, final String videoTitle, final String clipCd, final String pgmId, final String viewCnt)
	{
		if (!isShowProgressDialog())
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (!isShowProgressDialog())
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								startProgressDialog();
							}
						});
					}
				}
			});
		}

		// The earlier play task is cancelled before mHttpPlayTask is replaced by the new one.
		HttpProtocol.cancelTaskInterrupt(mHttpPlayTask);
		try
		{
			String method = "3g";
			// Status 1 from NetworkServiceStatus selects "wifi"; any other value keeps "3g".
			if (NetworkServiceStatus.getInstance().getRequeryNetworkStatus(getApplicationContext()) == 1)
			{
				try
				{
					method = "wifi";
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
			}

			String bit_rate = "800";
			// The bit rate comes from the setting saved for the current connection type, with
			// "800" when nothing is saved. For example, on wifi with setting_m_w_q unset the
			// request carries "800".
			SharedPreferences sprf = getSharedPreferences("setting", Activity.MODE_PRIVATE);
			if (method.equals("3g"))
				bit_rate = sprf.getString("setting_m_3_q", "800");
			else
				if (method.equals("wifi"))
					bit_rate = sprf.getString("setting_m_w_q", "800");

			// The clip type sent with the play request is fixed to "VD" for every video played
			// from here.
			String clipTypeString = "VD";

			mHttpPlayTask = ConstantsAPI.requestVideoPlayInfo(this, 0, LoginInfo.getInstance().getId(), LoginInfo.getInstance().getMCode(), clipTypeString, videoId, bit_rate, "paid", new OnHttpRequestListener()
			{
				@Override
				public void onHttpSendUrl(int requestCode, String url)
				{
				}

				@Override
				public void onHttpSendSuccess(int requestCode, String url, String response)
				{
					try
					{
						Util.eLog("", "message " + response);

						response = ServiceFactory.HtmlStringToString(response);
						if (response != null)
						{
							JSONObject jsonParser = new JSONObject(response);

							// result_code "000" is required before anything plays. status_code
							// then only chooses an informational toast, and playback goes ahead
							// for every status value.
							String result_code = URLDecoder.decode(jsonParser.optString("result_code"));
							String status_code = URLDecoder.decode(jsonParser.optString("status_code"));

							String serverurl = URLDecoder.decode(jsonParser.optString("serverurl"));
							String fileurl = URLDecoder.decode(jsonParser.optString("fileurl"));

							// When result_code is not "000", nothing is played and the error
							// message is shown.
							if (result_code.equals("000"))
							{
								// The stream URL is the server URL and the file URL joined by "?".
								// If both come back empty this is just "?", which fails the length
								// check below.
								String urlVideo = serverurl + "?" + fileurl;
								if (status_code.equals("1001"))
								{
									Toast.makeText(getApplicationContext(), "해당 컨텐츠는 사용 계약 협의 중에 있습니다.(권리없음)", Toast.LENGTH_LONG).show();
								}
								else
									if (status_code.equals("1002"))
									{
										Toast.makeText(getApplicationContext(), "1분미리 보기만 가능합니다. 이용권 보유시 로그인후 전체 영상을 감상하실수 있습니다.", Toast.LENGTH_LONG).show();
									}
									else
										if (status_code.equals("1003") || status_code.equals("1004") || status_code.equals("1006") || status_code.equals("1007"))
										{
											Toast.makeText(getApplicationContext(), "1분미리 보기만 가능합니다. 이용권 구입하셔야 전체 영상을 감상하실수 있습니다.", Toast.LENGTH_LONG).show();
										}
										else
											if (status_code.equals("1008"))
											{
												Toast.makeText(getApplicationContext(), "해당 컨텐츠는 권리사와 사용계약 협의 중으로 1분 재생만 가능합니다.", Toast.LENGTH_LONG).show();
											}
								// A URL of five characters or fewer is treated as missing and
								// reported through playDataError.
								if (!TextUtils.isEmpty(urlVideo) && urlVideo.length() > 5)
								{
									//---- 재생 목록에 추가하기 ----
									String playTitle = "";
									// Playlist title. Type 2601 gets the 본편 prefix followed by
									// program, date and video title. Each of the six other listed
									// types gets its bracketed label before video title, program
									// and date. Any other type gets no label.
									if(mVideoDetail.CLIP_TYPE_CD.equals("2601")){
										playTitle = "[본편] " + mVideoDetail.PROGRAM_TITLE + " | " + Util.changeDateStringFormat(mVideoDetail.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd") + " | " + mVideoDetail.VIDEO_TITLE;
									}else{
										if(mVideoDetail.CLIP_TYPE_CD.equals("2610")){
											playTitle = "[구간클립] ";
										}else if(mVideoDetail.CLIP_TYPE_CD.equals("2602")){
											playTitle = "[예고편] ";
										}else if(mVideoDetail.CLIP_TYPE_CD.equals("2604")){
											playTitle = "[스페셜] ";
										}else if(mVideoDetail.CLIP_TYPE_CD.equals("2612")){
											playTitle = "[티저] ";
										}else if(mVideoDetail.CLIP_TYPE_CD.equals("2611")){
											playTitle = "[트레일러] ";
										}else if(mVideoDetail.CLIP_TYPE_CD.equals("2603")){
											playTitle = "[하이라이트] ";
										}
										playTitle += mVideoDetail.VIDEO_TITLE + " | " + mVideoDetail.PROGRAM_TITLE + " | " + Util.changeDateStringFormat(mVideoDetail.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd");
									}

									// The video is stored through PlaylistProvider and also added
									// to the in-memory MovieList playlist before playback begins,
									// and a toast reports the addition.
									MovieDataObject movie = new MovieDataObject("", mVideoDetail.ARTIST_NAME, "", "", "", "", "", "", "", mVideoDetail.ADULT_FLAG, "", mVideoDetail.CLIP_TYPE_CD, "",
											String.valueOf(0), "", mVideoDetail.VIDEO_ID, playTitle);
									ArrayList<MovieDataObject> list = new ArrayList<MovieDataObject>();
									list.add(movie);
									PlaylistProvider.add(VideoDetailActivity.this, list);
									MovieList.getPlaylist().add(movie);
									Toast.makeText(getApplicationContext(),"1개 영상을 플레이리스트에 추가하였습니다.",Toast.LENGTH_SHORT).show();
									//----------------------------

									mVideoPlayerView.setVideoPlayUri(Uri.parse(urlVideo));
									mVideoPlayerView.setVideoTitle(videoTitle);
									mVideoPlayerView.setVideoPlayCount(String.format("재생 | %s", viewCnt));
									mVideoPlayerView.setClipCd(clipCd);
									mVideoPlayerView.setVideoId(videoId);
									mVideoPlayerView.setFocusePlayerView();
									// The program-home button opens the program only if the detail
									// on screen is still this video, since another list item may
									// have been loaded since. pgmId is the value captured when
									// play was requested.
									mVideoPlayerView.setOnProgramHomeButtonClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											if (mVideoDetail.isEqual(videoId))
												ProgramDetailActivity.startProgramDetailAvtivity(VideoDetailActivity.this, pgmId);

										}
									});

									// The cover is still visible at this point; onPrepareComplete
									// hides it once the stream is ready.
									mVideoPlayerView.start();
								}
								else
								{
									playDataError();
								}
							}
							else
							{
								playDataError();
							}
						}
						else
						{
							playDataError();
						}
					}
					catch (Exception e)
					{
						// A parse or player error closes the dialog and reports the bad data
						// through playDataError.
						if (isShowProgressDialog())
							stopProgressDialog();

						playDataError();
					}
				}

				@Override
				public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
				{
					// An HTTP failure is reported the same way as bad data.
					if (isShowProgressDialog())
						stopProgressDialog();

					playDataError();
				}
			});
		}
		catch (Exception e)
		{
			if (isShowProgressDialog())
				stopProgressDialog();
			playDataError();
		}
	}

	/**
	 * Returns the player to its cover state. It pauses a playing video and shows the cover, so the
	 * next tap plays the newly loaded video instead of resuming the old one.
	 */
	private void showVideoPlayerColover()
	{
		if (mVideoPlayerView.isPlaying())
			mVideoPlayerView.pause();

		if (mVideoPlayerCoverLayout.getVisibility() != View.VISIBLE)
			mVideoPlayerCoverLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shared error path of the play flow. It shows a short toast and closes the progress dialog if
	 * it is open.
	 */
	private void playDataError()
	{
		String msg = "잘못된 데이터가 응답되었습니다.";
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

		if (isShowProgressDialog())
			stopProgressDialog();
	}



    /**
     * Sends one list request for the given code. First-page codes empty mListLayout before
     * sending, while *_MORE codes keep the current view so the response can extend it. The page
     * number is derived from the tab's loaded count, so a caller that wants page 1 first sets the
     * count to 0, sets maxSeq to 0 for comments, and clears the row list. Unknown codes send
     * nothing.
     */
    public void requestList(int reqCode)
    {
        try
        {
            if ((reqCode == TAB_REPLAY
                    || reqCode == TAB_CLIP
                    || reqCode == TAB_COMMENT)
                    && mListLayout != null) {
                mListLayout.removeAllViews();
            }

            switch (reqCode)
            {
                case TAB_REPLAY:
                case TAB_REPLAY_MORE:
                {
                    String orderCode = mVideoReply.getCurrentOrderCode();
                    int page = mVideoReply.getCurrentPageNo();

                    // Replay list: the program's clips, limited to type "2601", in the chosen
                    // order and page.
                    ConstantsAPI.requestProgramClipList(this, reqCode, mVideoDetail.PROGRAM_ID, "2601", orderCode, page, mOnHttpRequestListener);
                    break;
                }

                case TAB_CLIP:
                case TAB_CLIP_MORE:
                {
                    String orderCode = mVideoClip.getCurrentOrderCode();
                    int page = mVideoClip.getCurrentPageNo();

                    // Clip list: the same call with an empty type, so no type filter is sent.
                    ConstantsAPI.requestProgramClipList(this, reqCode, mVideoDetail.PROGRAM_ID, "", orderCode, page, mOnHttpRequestListener);
                    break;
                }

                case TAB_COMMENT:
                case TAB_COMMENT_MORE:
                {
                    String orderCode = mVideoComments.getCurrentOrderCode();
                    int page = mVideoComments.getCurrentPageNo();
                    // The comment request also carries the maxSeq stored from the previous
                    // response, or 0 for a fresh list.
                    int maxSeq = mVideoComments.getMaxSequence();

                    ConstantsAPI.requestVideoCommentReplyList(mContextBase, reqCode, mVideoDetail.VIDEO_ID, orderCode, page, maxSeq, mOnHttpRequestListener);
                    break;
                }

                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // An exception while sending only closes the progress dialog; the list area keeps
            // whatever it had.
            if (isShowProgressDialog())
                stopProgressDialog();
        }
    }

	/**
	 * Fetches the like total for m_strCateCode and m_strLikeId and writes it into mTxtLikeCount.
	 * When the user is signed in it then calls requestMovieLikeCheck, which also sets the icon and
	 * m_isLike. The task handle is stored in mHttpDetailTask.
	 */
	public void requestMovieLikeCount()
	{
		mHttpDetailTask = ConstantsAPI.requestMnetMovieLikeCount(mContextBase, 0, m_strCateCode, m_strLikeId, new OnHttpRequestListener()
		{
			@Override
			public void onHttpSendUrl(int requestCode, String url)
			{
			}

			@Override
			public void onHttpSendSuccess(int requestCode, String url, String response)
			{
				try
				{

					response = ServiceFactory.HtmlStringToString(response);

					if (response != null)
					{
						JSONObject jsonParser = new JSONObject(response);
						Util.eLog("", "requestMovieLikeCount response " + response);

						String encodeResultCode = URLDecoder.decode(jsonParser.optString("resultCode"));

						// Only "S0000" is accepted. The total sits inside an "info" value that is
						// itself a JSON string, so it is decoded and parsed a second time.
						if (encodeResultCode.equals("S0000"))
						{
							String info = URLDecoder.decode(jsonParser.optString("info"));

							JSONObject infoJsonParser = new JSONObject(info);

							String totalCnt = URLDecoder.decode(infoJsonParser.optString("totalCnt"));

							mTxtLikeCount.setText(totalCnt);

							// Signed-out users get only the total; their icon and m_isLike keep
							// their current values.
							if(LoginInfo.getInstance().isLogin())
							{
								requestMovieLikeCheck();
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					String title = "알림";
					Util.showAlertMsg(mContextBase, title, "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
				}
			}

			// Failures are silent and leave the previous count on screen.
			@Override
			public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
			{
			}
		});
	}

	/**
	 * Asks for the signed-in user's like state. The response nests "etc" as a JSON string inside
	 * "info"; its "valid" value "0" marks the video as liked, turning the count pink and the icon
	 * on, and any other value resets both.
	 */
	public void requestMovieLikeCheck()
	{
		try
		{
			ConstantsAPI.requestMnetMovieLikeCheck(mContextBase, 0, m_strCateCode, m_strLikeId, new OnHttpRequestListener()
			{
				@Override
				public void onHttpSendUrl(int requestCode, String url)
				{
				}

				@Override
				public void onHttpSendSuccess(int requestCode, String url, String response)
				{
					try
					{

						response = ServiceFactory.HtmlStringToString(response);

						if (response != null)
						{
							JSONObject jsonParser = new JSONObject(response);
							Util.eLog("", "requestMovieLikeCheck response " + response);

							String encodeResultCode = URLDecoder.decode(jsonParser.optString("resultCode"));

							if (encodeResultCode.equals("S0000"))
							{
								String info = URLDecoder.decode(jsonParser.optString("info"));

								JSONObject infoJsonParser = new JSONObject(info);

								String totalCnt = URLDecoder.decode(infoJsonParser.optString("totalCnt"));

								// The total is refreshed here as well, so it matches the state
								// read in the same response.
								mTxtLikeCount.setText(totalCnt);

								String etc = URLDecoder.decode(infoJsonParser.optString("etc"));
								JSONObject etcJsonParser = new JSONObject(etc);

								String valid = URLDecoder.decode(etcJsonParser.optString("valid"));

								String strColor = "#464646";

								if(valid.equals("0"))
								{
									strColor = "#eb0b6c";

									mTxtLikeCount.setTextColor(Color.parseColor(strColor));

									mImgLikeIcon.setBackgroundResource(R.drawable.video_ic_like_on);
									m_isLike = true;
								}else{
									mTxtLikeCount.setTextColor(Color.parseColor(strColor));

									mImgLikeIcon.setBackgroundResource(R.drawable.video_ic_like);
									m_isLike = false;
								}
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
				{
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Adds a like. On "S0000" it calls requestMovieLikeCount, so the total and the like state are
	 * read back from the server instead of being adjusted locally.
	 */
	public void requestMovieLikeAdd()
	{
		try
		{
			ConstantsAPI.requestMnetMovieLikeAdd(mContextBase, 0, m_strCateCode, m_strLikeId, new OnHttpRequestListener()
			{
				@Override
				public void onHttpSendUrl(int requestCode, String url)
				{

					// The dialog is started on the UI thread when the request goes out.
					if (!isShowProgressDialog())
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								startProgressDialog();
							}
						});
					}
				}

				@Override
				public void onHttpSendSuccess(int requestCode, String url, String response)
				{
					try
					{

						response = ServiceFactory.HtmlStringToString(response);

						if (response != null)
						{
							JSONObject jsonParser = new JSONObject(response);
							Util.eLog("", "response " + response);

							String encodeResultCode = URLDecoder.decode(jsonParser.optString("resultCode"));

							if (encodeResultCode.equals("S0000"))
							{
								Toast.makeText(mContextBase, "좋아요를 선택하였습니다.", Toast.LENGTH_SHORT).show();

								requestMovieLikeCount();
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
				{
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (isShowProgressDialog())
				stopProgressDialog();
		}
	}

	/**
	 * Removes the like. On "S0000" the count and state are reloaded in the same way as after an
	 * add.
	 */
	public void requestMovieLikeDel()
	{
		try
		{
			ConstantsAPI.requestMnetMovieLikeDel(mContextBase, 0, m_strCateCode, m_strLikeId, new OnHttpRequestListener()
			{
				@Override
				public void onHttpSendUrl(int requestCode, String url)
				{

					if (!isShowProgressDialog())
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								startProgressDialog();
							}
						});
					}
				}

				@Override
				public void onHttpSendSuccess(int requestCode, String url, String response)
				{
					try
					{

						response = ServiceFactory.HtmlStringToString(response);

						if (response != null)
						{
							JSONObject jsonParser = new JSONObject(response);
							Util.eLog("", "response " + response);

							String encodeResultCode = URLDecoder.decode(jsonParser.optString("resultCode"));

							if (encodeResultCode.equals("S0000"))
							{
								Toast.makeText(mContextBase, "좋아요를 취소하였습니다.", Toast.LENGTH_SHORT).show();

								requestMovieLikeCount();
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
				{
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (isShowProgressDialog())
				stopProgressDialog();
		}
	}

	/**
	 * Handles every click by view id: back, write, play cover, program home, like, share, report,
	 * the three tabs and the two order buttons. Write, play, program home and share do nothing
	 * until a detail has loaded. Write, like and report need a signed-in user and otherwise show
	 * PopupCustomerLoginAlert.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.video_detail_btn_back:
				finish();
				break;

			// Both write controls open WriteActivity, whose result returns to onActivityResult
			// under REQUEST_CODE_WRITE.
			case R.id.video_detail_btn_write:
			case R.id.video_detail_txt_write:
				if (!mVideoDetail.isEmpty())
				{
					if (LoginInfo.getInstance().isLogin())
					{
						WriteActivity.startWriteVod(mContextBase, mVideoDetail.VIDEO_ID, REQUEST_CODE_WRITE);
					}
					else
					{
						new PopupCustomerLoginAlert(mContextBase);
					}
				}
				break;

			// The play cover. checkAdultWithSongInfo is true only for an adult-flagged video when
			// the viewer is signed out or is not recorded as adult; such a tap shows a dialog
			// instead of playing.
			case R.id.video_detail_player_cover_ly:
				if (!mVideoDetail.isEmpty())
				{
					// The player title is the artist name and the video title joined by " - ".
					String videoTitle = String.format("%s - %s", mVideoDetail.ARTIST_NAME, mVideoDetail.VIDEO_TITLE);
					boolean adult_flg = checkAdultWithSongInfo(mVideoDetail.ADULT_FLAG);

					if(adult_flg)
					{
						if(LoginInfo.getInstance().isLogin())
						{
							String userAdultFlg = LoginInfo.getInstance().getUserAdult();

							// For a signed-in user the dialog depends on getUserAdult. "Y" offers
							// the verification page in AdultCheckWebViewActivity; any other value
							// shows a refusal notice with a single button.
							if(userAdultFlg.equals("Y"))
							{
								Util.showAlertMsg(this, "알림", "성인인증이 필요한 동영상 입니다. '확인'을 누르시면 인증화면으로 이동합니다.", "확인", "취소", new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										Util.dissmissAlertMsg();

										try
										{
											Intent intent = new Intent(VideoDetailActivity.this, AdultCheckWebViewActivity.class);
											String webUrl = "https://user.auth.example/common/ownAuth/initAuthentication.html?returnURL=https://log.auth.example/log/aod_log_mob_adultchk.asp";
											intent.putExtra("webUrl", webUrl);
											startActivity(intent);

										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								}, new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										Util.dissmissAlertMsg();
									}
								});
							}
							else
							{
								Util.showAlertMsg(this, "알림", "이 영상은 청소년 유해 매체물로서 청소년보호법 등에 따라 19세 미만의 청소년이 이용할 수 없습니다.", "확인", new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										Util.dissmissAlertMsg();
									}
								});
							}
						}
						else
						{
							// A signed-out viewer is offered the login screen. After login the
							// broadcast receiver refreshes the like state, and the cover has to be
							// tapped again to play.
							Util.showAlertMsg(this, "알림", "이 영상은 청소년유해매체물로서 청소년보호법 등에 따라 19세 미만의 청소년이 이용할 수 없습니다.\n나이 및 본인확인을 위해 로그인이 필요합니다. 지금 로그인을 하시겠습니까?", "로그인", "취소", new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									Util.dissmissAlertMsg();

									Intent intent = new Intent(VideoDetailActivity.this, LoginActivity.class);
			        				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							}, new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									Util.dissmissAlertMsg();
								}
							});
						}
					}
					else
					{
						// Videos that pass the check go straight to startPlayVideo with the
						// current detail's id, clip code, program id and view count.
						startPlayVideo(mVideoDetail.VIDEO_ID, videoTitle, mVideoDetail.CLIP_CD, mVideoDetail.PROGRAM_ID, mVideoDetail.VIEW_CNT);
					}
				}
				break;

			case R.id.player_program_home_button:
				// Opens the program page for the current detail's program id.
				if (!mVideoDetail.isEmpty())
					ProgramDetailActivity.startProgramDetailAvtivity(this, mVideoDetail.PROGRAM_ID);
				break;
			//-----------------------------------------------------------------
			case R.id.video_detail_btn_like:
				// Like needs sign-in. It then toggles on m_isLike: a liked video sends a delete,
				// otherwise an add, and both refresh the count afterwards.
				if (!LoginInfo.getInstance().isLogin())
				{
					new PopupCustomerLoginAlert(mContextBase);
					return;
				}

				if (m_isLike)
				{
					requestMovieLikeDel();
				}
				else
				{
					requestMovieLikeAdd();
				}

				break;
			case R.id.video_detail_btn_share:

				// Requests a share URL. On status "200" the URL, the title and program, the
				// thumbnail and the description go to PopupShareActivity; any other status does
				// nothing visible.
				if (!mVideoDetail.isEmpty())
				{
					try
					{
						ConstantsAPI.requestShareUrl(mContextBase, 0, mVideoDetail.VIDEO_ID, mVideoDetail.CLIP_TYPE_CD, new OnHttpRequestListener()
						{
							@Override
							public void onHttpSendUrl(int requestCode, String url)
							{
								if (!isShowProgressDialog())
								{
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											startProgressDialog();

										}
									});
								}
							}

							@Override
							public void onHttpSendSuccess(int requestCode, String url, String response)
							{
								try
								{

									response = ServiceFactory.HtmlStringToString(response);

									if (response != null)
									{
										JSONObject jsonParser = new JSONObject(response);
										Util.eLog("", "response " + response);

										String encodeResultMsg = URLDecoder.decode(jsonParser.optString("message"));
										String encodeResultCode = URLDecoder.decode(jsonParser.optString("status"));
										String encodeShareUrl = URLDecoder.decode(jsonParser.optString("SHARE_URL"));

										if(encodeResultCode !=null &&  encodeResultCode.equals("200"))
										{
											String share_info = mVideoDetail.VIDEO_TITLE + " | " +mVideoDetail.PROGRAM_TITLE;
											Intent intent = new Intent(VideoDetailActivity.this.getApplicationContext(), PopupShareActivity.class);
											intent.putExtra("shareUrl", encodeShareUrl);
											intent.putExtra("contentId", mVideoDetail.VIDEO_ID);
											intent.putExtra("message", share_info);
											intent.putExtra("imgPath", mVideoDetail.THUMBNAIL_PATH);
											intent.putExtra("contentType", 0);
											intent.putExtra("message_desc",mVideoDetail.VIDEO_DESC);
											startActivity(intent);
										}

									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
							{
							}
						});
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						if (isShowProgressDialog())
							stopProgressDialog();
					}
				}
				break;
			case R.id.video_detail_btn_report:
				// Reporting the video needs sign-in and passes false to PopupReport; comment
				// reports pass true.
				if (LoginInfo.getInstance().isLogin())
					new PopupReport(mContextBase, mVideoDetail.VIDEO_ID, false);
				else
					new PopupCustomerLoginAlert(mContextBase);
				break;

			// Switching to replay resets it to the latest order and page 1 and clears the shared
			// video rows before requesting. A tap on the tab already selected is ignored.
			case R.id.video_detail_btn_1:
				if (mTabCurrent != TAB_REPLAY)
				{
					setTabCurrent(TAB_REPLAY);
					mVideoReply.setCurrentOrder(TAB_ORDER_VIDEO_LATEST);
					mVideoReply.setCurrentCount(0);
					// reply
                    mVideoList.clear();
					requestList(TAB_REPLAY);
				}
				break;

			// Switching to clips uses the same reset with mVideoClip.
			case R.id.video_detail_btn_2:
				if (mTabCurrent != TAB_CLIP)
				{
					setTabCurrent(TAB_CLIP);
					mVideoClip.setCurrentOrder(TAB_ORDER_VIDEO_LATEST);

					mVideoClip.setCurrentCount(0);
                    mVideoList.clear();
                    requestList(TAB_CLIP);
				}
				break;

			// Switching to comments also resets maxSeq and empties the comment rows, so the first
			// page comes back with its notices.
			case R.id.video_detail_btn_3:
				if (mTabCurrent != TAB_COMMENT)
				{
					setTabCurrent(TAB_COMMENT);
					// comment
					mVideoComments.setCurrentOrder(TAB_ORDER_COMMENT_LATEST);
					mVideoComments.setCurrentCount(0);
					mVideoComments.setMaxSequece(0);
                    mComments.clear();
                    requestList(TAB_COMMENT);
				}
				break;

			// Cycles the current video tab through its orders (0 to 1, then back to 0) and reloads
			// from page 1. On the comment tab the switch has no case, so the tap does nothing.
			case R.id.video_detail_video_btn_category:
			{
				switch (mTabCurrent)
				{
					case TAB_CLIP:
					{
						int order = mVideoClip.getCurrentOrder();
						order = mVideoClip.hasNextOrder() ? order + 1 : TAB_ORDER_VIDEO_LATEST;

						mVideoClip.setCurrentOrder(order);
						mVideoClip.setCurrentCount(0);
                        mVideoList.clear();

                        requestList(TAB_CLIP);
						break;
					}

					case TAB_REPLAY:
					{
						int order = mVideoReply.getCurrentOrder();
						order = mVideoReply.hasNextOrder() ? order + 1 : TAB_ORDER_VIDEO_LATEST;

						mVideoReply.setCurrentOrder(order);
						mVideoReply.setCurrentCount(0);
						// reply
                        mVideoList.clear();
                        requestList(TAB_REPLAY);
						break;
					}
				}
			}
				break;

			// Cycles the comment order the same way and reloads comments from page 1 with maxSeq
			// reset.
			case R.id.video_detail_comment_btn_category:
			{
				int order = mVideoComments.getCurrentOrder();
				order = mVideoComments.hasNextOrder() ? order + 1 : TAB_ORDER_COMMENT_LATEST;

				mVideoComments.setCurrentOrder(order);
				mVideoComments.setCurrentCount(0);
				mVideoComments.setMaxSequece(0);
                mComments.clear();
                requestList(TAB_COMMENT);
			}
				break;

            default:
                break;
		}
	}

    /**
     * True only when the flag is exactly "Y" and the viewer is signed out or Util.getIsUserAdult
     * reports false. For example, "Y" with a signed-in adult gives false, and the video plays
     * directly. The flag must not be null; setVideoDetail never stores null.
     */
    public boolean checkAdultWithSongInfo(String songInfoAdultFlg){
        boolean isAdult = false;
        if(songInfoAdultFlg.equals("Y"))
        {
            if(!LoginInfo.getInstance().isLogin() || !Util.getIsUserAdult(VideoDetailActivity.this))
            {
                isAdult = true;
            }
        }

        return isAdult;
    }

	/**
	 * Records the tab and restyles the tab buttons. The sub-title bar is switched later by
	 * setSubTitle, when the list response arrives.
	 */
	private void setTabCurrent(int current)
	{
		mTabCurrent = current;

		setTabButton(mTabCurrent);
	}

	/**
	 * Deselects and greys all three tabs, then selects and colours the one given; an unknown value
	 * leaves all three unselected.
	 */
	private void setTabButton(int current)
	{
		mBtnReplay.setSelected(false);
		mBtnClip.setSelected(false);
		mBtnComment.setSelected(false);
        mBtnReplay.setTextColor(Color.parseColor("#838383"));
        mBtnClip.setTextColor(Color.parseColor("#838383"));
        mBtnComment.setTextColor(Color.parseColor("#838383"));

		switch (current)
		{
			case TAB_REPLAY:
				mBtnReplay.setSelected(true);
				mBtnReplay.setTextColor(Color.parseColor("#eb0b6c"));
				break;
			case TAB_CLIP:
				mBtnClip.setSelected(true);
				mBtnClip.setTextColor(Color.parseColor("#eb0b6c"));
				break;
			case TAB_COMMENT:
				mBtnComment.setSelected(true);
				mBtnComment.setTextColor(Color.parseColor("#eb0b6c"));
				// Choosing comments zeroes the total label until the comment response sets the
				// real count.
				mTxtTotalCount.setText("0");
				break;
		}
	}

	/**
	 * Replay and clip show the video order bar, and comments show the comment order bar; other
	 * values change nothing.
	 */
	private void setSubTitle(int current)
	{
		switch (current)
		{
			case TAB_REPLAY:
				mSubTitleVideoLayout.setVisibility(View.VISIBLE);
				mSubTitleCommentLayout.setVisibility(View.GONE);
				break;

			case TAB_CLIP:
				mSubTitleVideoLayout.setVisibility(View.VISIBLE);
				mSubTitleCommentLayout.setVisibility(View.GONE);
				break;

			case TAB_COMMENT:
				mSubTitleVideoLayout.setVisibility(View.GONE);
				mSubTitleCommentLayout.setVisibility(View.VISIBLE);
				break;
		}
	}


	/**
	 * True when onPause saved a position above zero, meaning playback had moved past the start
	 * before the pause.
	 */
	private boolean isOnPaused()
	{
		return mCurrentPosition > 0;
	}

	/**
	 * Player position saved in onPause and used once in onResume.
	 */
	private int	mCurrentPosition	= 0;
	/**
	 * Restores the player position saved in onPause, clearing the field first so it is applied
	 * only once. It then rebuilds the ad area: the layout is emptied and the primary banner is
	 * attached and started, or the middle banner when the primary is null.
	 */
	@Override
	public void onResume()
	{
		if (isOnPaused())
		{
			int startPosition = mCurrentPosition;
			mCurrentPosition = 0;
			mVideoPlayerView.seekTo(startPosition);
		}

		super.onResume();

		if(mAdLayout != null)
		{
			// Emptying first stops a banner from being added twice when the activity resumes
			// again.
			mAdLayout.removeAllViews();
		}

		if(adBanner_View != null)
		{
			mAdLayout.addView(adBanner_View);

			adBanner_View.start_AdBanner();
		}else{
			if(mAdView_middle !=null)
			{
				mAdLayout.addView(mAdView_middle);
				mAdView_middle.startBanner();
			}
		}
	}

	/**
	 * Pauses playback and saves the position for onResume. A position of 0, for example when
	 * nothing has played, means onResume does not seek. Afterwards the primary banner is stopped.
	 */
	@Override
	public void onPause()
	{
		if (mVideoPlayerView.isPlaying())
			mVideoPlayerView.pause();

		mCurrentPosition = mVideoPlayerView.getCurrentPosition();
		super.onPause();

		if(adBanner_View!=null)
		{
			adBanner_View.stop_AdBanner();
		}
	}

	/**
	 * Clears the static instance, unregisters the login receiver and stops the player. An error
	 * from unregistering, such as the receiver not being registered, is only logged.
	 */
	@Override
	public void onDestroy()
	{
		mInstance = null;
		super.onDestroy();

		try
		{
			unregisterReceiver(loginUIReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		mVideoPlayerView.stop();
	}

	@Override
	protected void clearUiResource()
	{
	}

	@Override
	protected void clearVariables()
	{
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
	{
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	public static VideoDetailActivity getInstance()
	{
		return mInstance;
	}

	/**
	 * Handles results from WriteActivity, and only when the result is RESULT_OK with data. A new
	 * comment is posted with the id, text and optional file from the extras, and an edit is
	 * matched to a loaded comment and posted. On status "200" the comment list reloads from page 1
	 * while the comment tab is showing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data == null || resultCode != RESULT_OK)
			return;

		switch (requestCode)
		{
			case REQUEST_CODE_WRITE:
			{
				// The id extra is sent as the target of the new comment.
				String elverelId = data.getStringExtra("WriteActivity.INPUT_ID_EXTRA");
				String writeContent = data.getStringExtra("WriteActivity.RESULT_CONTENT_EXTRA");
				CommentFile fileComment = data.getParcelableExtra("WriteActivity.UPLOAD_FILE_EXTRA");

				Util.iLog(TAG, "onActivityResult - [REQUEST_CODE_WRITE] elverelId=" + elverelId + ", writeContent=" + writeContent);

				mHttpWriteTask = ConstantsAPI.requestVodCommentInsert(mContextBase, REQUEST_CODE_WRITE, elverelId, writeContent, fileComment, new OnHttpRequestListener()
				{
					@Override
					public void onHttpSendUrl(int requestCode, String url)
					{
					}

					@Override
					public void onHttpSendSuccess(int requestCode, String url, String response)
					{
						// The insert result is read only while the comment tab is showing; on
						// another tab even an error message is skipped.
						if (mTabCurrent == TAB_COMMENT && response != null)
						{
							try
							{
								JSONObject jsonParser = new JSONObject(response);
								String encodeResultCode = URLDecoder.decode(jsonParser.optString("status"));

								if (encodeResultCode != null && encodeResultCode.equals("200"))
								{
									// Reloading from count 0 and maxSeq 0 brings the new comment
									// in with a fresh first page.
									mVideoComments.setCurrentCount(0);
									mVideoComments.setMaxSequece(0);
									mComments.clear();
									requestList(TAB_COMMENT);
								}
								else
								{
									Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
					{
						Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
					}
				});
				break;
			}

			case REQUEST_CODE_UPDATE:
			{
				String commentSequence = data.getStringExtra("WriteActivity.INPUT_ID_EXTRA");
				String updateContent = data.getStringExtra("WriteActivity.RESULT_CONTENT_EXTRA");
				CommentFile fileComment = data.getParcelableExtra("WriteActivity.UPLOAD_FILE_EXTRA");
				// The returned sequence must match a normal comment still in mComments; otherwise
				// the edit is dropped without a message.
				CommentData.NormalComment comment = (CommentData.NormalComment) getComment(commentSequence);
				if (comment == null)
				{
					return;
				}

				if (fileComment != null)
				{
					// When the file action is 2, the comment must already have an image sequence,
					// otherwise an alert is shown and no update is sent. In every other case where
					// a file was returned, it carries the comment's current IMAGE_SEQ.
					if (fileComment.mAction == 2 && TextUtils.isEmpty(comment.IMAGE_SEQ))
					{
						Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 처리하지 못하였습니다.", "확인", null);
						break;
					}
					fileComment.mSeqImage = comment.IMAGE_SEQ;
				}

				// The update goes out for the current video with the comment's sequence, the new
				// text and the file, if any.
				mHttpWriteTask = ConstantsAPI.requestVodCommentUpdate(mContextBase, REQUEST_CODE_UPDATE, mVideoDetail.VIDEO_ID, comment.COMMENT_SEQ, updateContent, fileComment, new OnHttpRequestListener()
				{
					@Override
					public void onHttpSendUrl(int requestCode, String url)
					{
					}

					@Override
					public void onHttpSendSuccess(int requestCode, String url, String response)
					{
						if (response != null)
						{
							try
							{
								JSONObject jsonParser = new JSONObject(response);
								String encodeResultCode = URLDecoder.decode(jsonParser.optString("status"));

								if (encodeResultCode != null && encodeResultCode.equals("200"))
								{
									// After a successful edit the list reloads only if the comment
									// tab is still showing and a video is loaded.
									if (mTabCurrent == TAB_COMMENT && !mVideoDetail.isEmpty())
									{
										mVideoComments.setCurrentCount(0);
										mVideoComments.setMaxSequece(0);
										mComments.clear();
										requestList(TAB_COMMENT);
									}
								}
								else
								{
									Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
					{
						// A network failure of the edit shows the retry alert whichever tab is
						// showing.
						Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
					}
				});
				break;
			}

			default:
				break;
		}
	}

	//--------------------------------------------------------------------------
	// Video Player Listener
	//--------------------------------------------------------------------------
	private VideoPlayerView.OnFullScreenListener mOnPlayerFullScreenListener = new VideoPlayerView.OnFullScreenListener()
	{
		// Going full screen passes the current video, as a MovieDataObject built from mVideoDetail
		// with an empty title, to PlayerGateManager with false as the last flag.
		@Override
		public void onFullScreen(boolean isFullScreen)
		{
			Util.iLog(TAG, "VideoPlayerView.onFullScreen - isFullScreen=" + isFullScreen);

			MovieDataObject movie = new MovieDataObject("", mVideoDetail.ARTIST_NAME, "", "", "", "", "", "", "", mVideoDetail.ADULT_FLAG, mVideoDetail.CLIP_CD, mVideoDetail.CLIP_TYPE_CD, "",
					String.valueOf(0), "", mVideoDetail.VIDEO_ID, "");
			PlayerGateManager.playerTypeCheck(VideoDetailActivity.this, 0, -1, movie, false);
		}
	};

	private VideoPlayerView.OnPrepareCompleteListener mOnPlayerPrepareCompleteListener = new VideoPlayerView.OnPrepareCompleteListener()
	{
		// When the stream is ready, the cover is hidden and playback starts if it is not running
		// yet. Because of the visibility check, a prepare after the cover is already gone only
		// closes the dialog.
		@Override
		public void onPrepareComplete()
		{
			Util.iLog(TAG, "VideoPlayerView.onPrepareComplete - Prepare To Play");

			try
			{
				if (mVideoPlayerCoverLayout.getVisibility() == View.VISIBLE)
				{
					mVideoPlayerCoverLayout.setVisibility(View.GONE);

					Util.iLog(TAG, "onPrepareComplete - isPlaying=" + mVideoPlayerView.isPlaying());

					if (!mVideoPlayerView.isPlaying())
						mVideoPlayerView.start();
				}

				if (isShowProgressDialog())
					stopProgressDialog();
			}
			catch (Exception e)
			{
				playDataError();
			}
		}
	};

	private VideoPlayerView.OnPlayCompleteListener mOnPlayCompleteListener = new VideoPlayerView.OnPlayCompleteListener()
	{
		@Override
		public void onPlayComplete()
		{
		}
	};

	//--------------------------------------------------------------------------
	// Http Request
	//--------------------------------------------------------------------------
	private OnHttpRequestListener	mOnHttpRequestListener	= new OnHttpRequestListener()
	{
		// Shared by every request issued from requestList. requestCode is the tab code or the
		// *_MORE code and chooses the branch below.
		@Override
		public void onHttpSendUrl(int requestCode, String url)
		{

			if (!isShowProgressDialog())
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						startProgressDialog();
					}
				});
			}
		}

        @Override
        public void onHttpSendSuccess(int requestCode, String url, String response)
        {
            try
            {
                // Each response starts from the non-empty look; the empty state is restored below
                // only for first-page codes.
                mNoListLayout.setVisibility(View.GONE);
                mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));

                response = ServiceFactory.HtmlStringToString(response);
                // A null body on a first page shows the empty state. On a later page the rows
                // already shown stay as they are.
                if (response == null)
                {
                    if (requestCode == TAB_REPLAY
                            || requestCode == TAB_CLIP
                            || requestCode == TAB_COMMENT)
                    {
                        mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
                        mNoListLayout.setVisibility(View.VISIBLE);
                    }
                    if (isShowProgressDialog())
                        stopProgressDialog();
                    return;
                }

                JSONObject jsonParser = new JSONObject(response);
                switch (requestCode)
                {
                    case TAB_REPLAY:
                    case TAB_REPLAY_MORE:
                    {
                        // The replay and clip lists report success as status_code "0000".
                        String resultStatusCode = URLDecoder.decode(jsonParser.optString("status_code"));

                        if (resultStatusCode != null && resultStatusCode.equals("0000"))
                        {
                            // getJSONObject and getJSONArray throw when page_info or clips is
                            // missing. The catch below then shows the empty state for a first
                            // page.
                            JSONObject pageInfoObject = jsonParser.getJSONObject("page_info");
                            JSONArray clipArray = jsonParser.getJSONArray("clips");

                            // The page from page_info is stored as the max sequence. The loaded
                            // count is the whole size of mVideoList, so after 20 rows the next
                            // request asks for page 2.
                            mVideoReply.setTotalCount(pageInfoObject.optInt("total_count", 0));
                            mVideoReply.setMaxSequece(pageInfoObject.optInt("page", 0));
                            ArrayList<VideoFragment.VideoListData> videoList = VideoFragment.VideoListData.parseVideoClipList(clipArray, requestCode);
                            mVideoList.addAll(videoList);
                            mVideoReply.setCurrentCount(mVideoList.size());

                            // A first page builds a new VideoListView. Later pages reuse the one
                            // found by getListView and only recompute its height.
                            if (requestCode == TAB_REPLAY)
                            {
                                VideoListView listView = new VideoListView(mContextBase);
                                listView.setOnItemListener(mOnVideoListItemListener);
                                listView.setVerticalScrollBarEnabled(false);
                                listView.setListData(mVideoList);
                                // The footer's click loads the next page with TAB_REPLAY_MORE,
                                // which is answered by the branch below.
                                listView.setFooterData(mVideoReply.getCurrentPageNo(), mVideoReply.getCurrentCount(), mVideoReply.getTotalCount(), new OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        requestList(TAB_REPLAY_MORE);
                                    }
                                });

                                // The footer height is counted only while more rows remain, so the
                                // last page leaves no room for the more button.
                                int footerHeight = 0;
                                if (mVideoReply.hasMore())
                                {
                                    footerHeight = listView.getBottomBtnHeight();
                                }

                                // hide the "more" footer when there is nothing more to load
                                listView.showFooterData(footerHeight != 0);

                                // The list is measured unconstrained, and that height is
                                // multiplied by the row count. For example, 10 rows at 90 px plus
                                // a 60 px footer give a 960 px list.
                                listView.measure(0, 0);
                                int listItemHeight = listView.getMeasuredHeight();

                                mListLayout.addView(listView, mListLayout.getMeasuredWidth(), (listItemHeight * mVideoList.size()) + footerHeight);

                            }
                            else
                            {
                                // Later page: the list view already in mListLayout is refreshed,
                                // and its height is recomputed for the larger row count.
                                VideoListView listView = (VideoListView) getListView();
                                listView.notifyDataSetChanged();
                                listView.setFooterData(mVideoReply.getCurrentPageNo(), mVideoReply.getCurrentCount(), mVideoReply.getTotalCount(), new OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        requestList(TAB_REPLAY_MORE);
                                    }
                                });

                                int footerHeight = 0;
                                if (mVideoReply.hasMore())
                                {
                                    footerHeight = listView.getBottomBtnHeight();
                                }

                                listView.showFooterData(footerHeight != 0);

                                listView.measure(0, 0);
                                int listItemHeight = listView.getMeasuredHeight();

                                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

                                // For example, 30 rows at 90 px with nothing more to load give
                                // 2700 px and no footer.
                                layoutParams.height = (listItemHeight * mVideoList.size()) + footerHeight;

                                listView.setLayoutParams(layoutParams);
                            }

                        }
                        else
                        {
                            // A non-success status shows the empty state only on a first page; a
                            // failed later page leaves the list as it was.
                            if (requestCode == TAB_REPLAY)
                            {
                                mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
                                mNoListLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    }

                    // Same handling as the replay branch, with mVideoClip holding the counts and
                    // TAB_CLIP_MORE in the footer.
                    case TAB_CLIP:
                    case TAB_CLIP_MORE:
                    {
                        String resultStatusCode = URLDecoder.decode(jsonParser.optString("status_code"));

                        if (resultStatusCode != null && resultStatusCode.equals("0000"))
                        {
                            JSONObject pageInfoObject = jsonParser.getJSONObject("page_info");
                            JSONArray clipArray = jsonParser.getJSONArray("clips");

                            mVideoClip.setTotalCount(pageInfoObject.optInt("total_count", 0));
                            mVideoClip.setMaxSequece(pageInfoObject.optInt("page", 0));
                            // The new rows are appended, so the loaded count counts every clip
                            // shown so far.
                            ArrayList<VideoFragment.VideoListData> video = VideoFragment.VideoListData.parseVideoClipList(clipArray, requestCode);
                            mVideoList.addAll(video);
                            mVideoClip.setCurrentCount(mVideoList.size());

                            if (requestCode == TAB_CLIP)
                            {
                                VideoListView listView = new VideoListView(mContextBase);
                                listView.setOnItemListener(mOnVideoListItemListener);
                                listView.setVerticalScrollBarEnabled(false);
                                listView.setListData(mVideoList);
                                listView.setFooterData(mVideoClip.getCurrentPageNo(), mVideoClip.getCurrentCount(), mVideoClip.getTotalCount(), new OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        requestList(TAB_CLIP_MORE);
                                    }
                                });

                                int footerHeight = 0;
                                if (mVideoClip.hasMore())
                                {
                                    footerHeight = listView.getBottomBtnHeight();
                                }

                                // hide the "more" footer when there is nothing more to load
                                listView.showFooterData(footerHeight != 0);

                                listView.measure(0, 0);
                                int listItemHeight = listView.getMeasuredHeight();

                                mListLayout.addView(listView, mListLayout.getMeasuredWidth(), (listItemHeight * mVideoList.size()) + footerHeight);
                            }
                            else
                            {
                                VideoListView listView = (VideoListView) getListView();
                                listView.notifyDataSetChanged();
                                listView.setFooterData(mVideoClip.getCurrentPageNo(), mVideoClip.getCurrentCount(), mVideoClip.getTotalCount(), new OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        requestList(TAB_CLIP_MORE);
                                    }
                                });

                                int footerHeight = 0;
                                if (mVideoClip.hasMore())
                                {
                                    footerHeight = listView.getBottomBtnHeight();
                                }

                                listView.showFooterData(footerHeight != 0);
                                listView.measure(0, 0);
                                int listItemHeight = listView.getMeasuredHeight();
                                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                                layoutParams.height = (listItemHeight * mVideoList.size()) + footerHeight;
                                listView.setLayoutParams(layoutParams);
                            }
                        }
                        else
                        {
                            if (requestCode == TAB_CLIP)
                            {
                                mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
                                mNoListLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    }

                    case TAB_COMMENT:
                    case TAB_COMMENT_MORE:
                    {
                        // Comment responses report success as "status" "200", not as status_code
                        // "0000".
                        String resultStatusCode = URLDecoder.decode(jsonParser.optString("status"));

                        if (resultStatusCode != null && resultStatusCode.equals("200"))
                        {
                            // totalCount goes to the total label through setTotalCount, and maxSeq
                            // is stored for the next request.
                            mVideoComments.setTotalCount(jsonParser.optInt("totalCount", 0));
                            mVideoComments.setMaxSequece(jsonParser.optInt("maxSeq", 0));

                            CommentsListView listView;

                            // A first page puts all-notice, notice and best comments first. Only
                            // the normal ones are counted for paging, so 3 notices and 20 comments
                            // give a count of 20 and page 2 next.
                            if (requestCode == TAB_COMMENT)
                            {
                                mComments.addAll(CommentData.AllNoticeComment.parseArray(jsonParser.getJSONArray("NoticeList")));
                                mComments.addAll(CommentData.NoticeComment.parseArray(jsonParser.getJSONArray("CommentNoticetList")));
                                mComments.addAll(CommentData.BestComment.parseArray(jsonParser.getJSONArray("CommentBesttList")));

                                ArrayList<CommentData> Comments = CommentData.NormalComment.parseArray(jsonParser.getJSONArray("CommentList"));
                                mComments.addAll(Comments);
                                mVideoComments.setCurrentCount(Comments.size());

                                // The new list view is not added here; addCommentListView adds it
                                // once every row's height is known.
                                listView = new CommentsListView(mContextBase);
                                listView.setOnVideoListItemListener(OnCommentListItemListener);
                                listView.setVerticalScrollBarEnabled(false);
                                listView.setListData(mComments);
                                listView.setFooterData(mVideoComments.getCurrentPageNo(), mVideoComments.getCurrentCount(), mVideoComments.getTotalCount(), new OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        requestList(TAB_COMMENT_MORE);
                                    }
                                });

                                // Line counting restarts from the first row because every row's
                                // count is needed. With no rows, no list view is added at all.
                                if(mComments.size()>0)
                                {
                                    m_aoCommentListItemLines.clear();

                                    heightCalculator(listView);
                                }
                            }
                            else
                            {
                                ArrayList<CommentData> Comments = CommentData.NormalComment.parseArray(jsonParser.getJSONArray("CommentList"));
                                mComments.addAll(Comments);
                                // Later page: the count grows by the new normal comments, for
                                // example 20 plus 15 gives 35.
                                mVideoComments.setCurrentCount(mVideoComments.getCurrentCount() + Comments.size());
                                // The existing list view is reused and measured again, and
                                // addCommentListView then only resizes it.
                                listView = (CommentsListView) getListView();
                                listView.notifyDataSetChanged();
                                listView.setFooterData(mVideoComments.getCurrentPageNo(), mVideoComments.getCurrentCount(), mVideoComments.getTotalCount(), new OnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        requestList(TAB_COMMENT_MORE);
                                    }
                                });

                                if(mComments.size()>0)
                                {
                                    m_aoCommentListItemLines.clear();

                                    heightCalculator(listView);
                                }
                            }
                        }else{
                            // As with the video lists, the empty state is shown only when a first
                            // page fails.
                            if (requestCode == TAB_COMMENT) {
                                mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
                                mNoListLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }

                // The sub-title bar follows the tab that is showing, not the tab this response
                // belongs to.
                setSubTitle(mTabCurrent);

                // Closing the dialog is posted to mListLayout, so it runs on a later pass of the
                // UI thread after the view changes above.
                mListLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isShowProgressDialog())
                            stopProgressDialog();
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A parse error is treated like an empty first page; later pages keep their rows.
                if (requestCode == TAB_REPLAY
                        || requestCode == TAB_CLIP
                        || requestCode == TAB_COMMENT)
                {
                    mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
                    mNoListLayout.setVisibility(View.VISIBLE);
                }

                if (isShowProgressDialog())
                    stopProgressDialog();
            }

        }

		@Override
		public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
		{
			// A network failure shows the empty state on a first page and closes the dialog in
			// every case.
			if (requestCode == TAB_REPLAY
					|| requestCode == TAB_CLIP
					|| requestCode == TAB_COMMENT)
			{
				mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
				mNoListLayout.setVisibility(View.VISIBLE);
			}

			if (isShowProgressDialog())
				stopProgressDialog();
		}
	};

	//--------------------------------------------------------------------------
	// Video List Item Listener
	//--------------------------------------------------------------------------
	private VideoListView.OnVideoListItemListener mOnVideoListItemListener	= new VideoListView.OnVideoListItemListener()
	{
		// Loads another video's detail into this screen. The tap is ignored while mHttpDetailTask
		// is running or when the item is null. On success the metadata, cover and header are
		// replaced, and showVideoPlayerColover pauses the current video and shows the cover. The
		// lists below are not reloaded.
		@Override
		public void onItemClick(VideoFragment.VideoListData item)
		{
			if (!HttpProtocol.isHttpTaskRuning(mHttpDetailTask) && item != null)
			{
				mHttpDetailTask = ConstantsAPI.requestVideoDetail(mContextBase, 0, item.ID, new OnHttpRequestListener()
				{
					@Override
					public void onHttpSendUrl(int requestCode, String url)
					{
						if (!isShowProgressDialog())
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									startProgressDialog();
								}
							});
					}

					@Override
					public void onHttpSendSuccess(int requestCode, String url, String response)
					{
						try
						{
							response = ServiceFactory.HtmlStringToString(response);
							// A null body returns quietly; the finally block still closes the
							// dialog.
							if (response == null)
								return;

							JSONObject jsonParser = new JSONObject(response);

							String encodeResultCode = URLDecoder.decode(jsonParser.optString("status_code"));
							String title = "알림";

							if (encodeResultCode != null && encodeResultCode.equals("0000"))
							{
								// setVideoDetail also resets the like state and re-reads it for
								// the new video.
								mVideoDetail.setVideoDetail(jsonParser);

								// 디스플레이 이미지...
								if (!TextUtils.isEmpty(mVideoDetail.THUMBNAIL_PATH))
								{
									imageLoader.displayImage(mVideoDetail.THUMBNAIL_PATH, mVideoPlayerCover, options, new AnimateFirstDisplayListener());
								}
								String strTitleName = null;

								switch (Integer.parseInt(mVideoDetail.CLIP_TYPE_CD))
								{
									// 본편
									case 2601:
										strTitleName = String.format("%s | %s", Util.changeDateStringFormat(mVideoDetail.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd"), mVideoDetail.VIDEO_TITLE);
										break;
									default:
										strTitleName = String.format("%s | %s", mVideoDetail.PROGRAM_TITLE, Util.changeDateStringFormat(mVideoDetail.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd"));
										break;
								}

								mTxtPlayerTitle.setText(strTitleName);

								mTxtPlayerPosition.setText("00:00");

								mTxtPlayerDuration.setText(TextUtils.isEmpty(mVideoDetail.RUNNING_TIME) ? "00:00" : mVideoDetail.RUNNING_TIME);
								mTxtPlayerCount.setText(String.format("재생 | %s", mVideoDetail.VIEW_CNT));

								// The old video is paused and the cover comes back, so the next
								// cover tap plays the new one.
								showVideoPlayerColover();
							}
							else
							{
								Util.showAlertMsg(mContextBase, title, "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							String title = "알림";
							Util.showAlertMsg(mContextBase, title, "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
						}
						finally
						{
							// Unlike the first detail load, this path closes the dialog itself,
							// because no list request follows.
							if (isShowProgressDialog())
								stopProgressDialog();
						}
					}

					@Override
					public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
					{
						if (isShowProgressDialog())
							stopProgressDialog();
					}
				});
			}
		}

		// Builds a labelled title for the row and opens the overflow popup with it. Type 2601
		// gives "[본편] program | date | title". The six other listed types give "[label] title |
		// program | date", and any other type gets no bracket. shareInfo is the title and program,
		// in the matching order.
		@Override
		public void onMoreItemClick(VideoFragment.VideoListData item)
		{
			String title = "";
			String text = "";
			String shareInfo = "";

				if (item.CLIP_TYPE_CD.equals("2601"))
			{
				title = "본편";
				text = "[" + title + "] " + item.PROGRAM_TITLE + " | " + Util.changeDateStringFormat(item.DATE, "yyyyMMdd", "yyyy.MM.dd") + " | " + item.TITLE;
				shareInfo = item.PROGRAM_TITLE + " | " + item.TITLE;
			}
			else
			{
				if (item.CLIP_TYPE_CD.equals("2610"))
				{
					title = "구간클립";
				}
				else if (item.CLIP_TYPE_CD.equals("2602"))
				{
					title = "예고편";
				}
				else if (item.CLIP_TYPE_CD.equals("2604"))
				{
					title = "스페셜";
				}
				else if (item.CLIP_TYPE_CD.equals("2612"))
				{
					title = "티저";
				}
				else if (item.CLIP_TYPE_CD.equals("2611"))
				{
					title = "트레일러";
				}
				else if (item.CLIP_TYPE_CD.equals("2603"))
				{
					title = "하이라이트";
				}
				// For example, type 2602 gives "[예고편] " followed by the title, the program and the
				// date in yyyy.MM.dd form.
				text = (TextUtils.isEmpty(title) ? "" : "[" + title + "] ") + item.TITLE + " | " + item.PROGRAM_TITLE + " | " + Util.changeDateStringFormat(item.DATE, "yyyyMMdd", "yyyy.MM.dd");
				shareInfo = item.TITLE + " | " + item.PROGRAM_TITLE;
			}



			// The row's image path and description go to the popup; the labelled text becomes the
			// movie's title.
			MovieDataObject movie = new MovieDataObject("", "", "", "", item.IMG_PATH, "", "", "", "", item.ADULT_FLG, item.CLIP_CD, item.CLIP_TYPE_CD , "", String.valueOf(0), "", item.ID,text);
			PopupActionOverflow popMore = new PopupActionOverflow(mContextBase, movie, shareInfo, item.DESCRIPTION);
			popMore.show();
		}

		// Plays a row through PlayerGateManager, using the same title rules as onMoreItemClick.
		// The last argument is true here, while the full-screen listener passes false.
		@Override
		public void onMovieClick(VideoFragment.VideoListData item)
		{
			String title = "";
			String text = "";
			String temp = "";

				if (item.CLIP_TYPE_CD.equals("2601"))
			{
				title = "본편";
				text = "[" + title + "] " + item.PROGRAM_TITLE + " | " + Util.changeDateStringFormat(item.DATE, "yyyyMMdd", "yyyy.MM.dd") + " | " + item.TITLE;
			}
			else
			{

				if (item.CLIP_TYPE_CD.equals("2610"))
				{
					title = "구간클립";
				}
				else if (item.CLIP_TYPE_CD.equals("2602"))
				{
					title = "예고편";
				}
				else if (item.CLIP_TYPE_CD.equals("2604"))
				{
					title = "스페셜";
				}
				else if (item.CLIP_TYPE_CD.equals("2612"))
				{
					title = "티저";
				}
				else if (item.CLIP_TYPE_CD.equals("2611"))
				{
					title = "트레일러";
				}
				else if (item.CLIP_TYPE_CD.equals("2603"))
				{
					title = "하이라이트";
				}
				text = (TextUtils.isEmpty(title) ? "" : "[" + title + "] ") + item.TITLE + " | " + item.PROGRAM_TITLE + " | " + Util.changeDateStringFormat(item.DATE, "yyyyMMdd", "yyyy.MM.dd");
			}

			MovieDataObject movie = new MovieDataObject(temp, "", "", "", "", "", "", "", "", item.ADULT_FLG, item.CLIP_CD, item.CLIP_TYPE_CD, "", String.valueOf(0), "", item.ID, text);
			PlayerGateManager.playerTypeCheck(VideoDetailActivity.this, 0, -1, movie, true);

		}
	};

	//--------------------------------------------------------------------------
	// CommentList Item Listener
	//--------------------------------------------------------------------------
	private CommentsListView.OnCommentListItemListener OnCommentListItemListener	= new CommentsListView.OnCommentListItemListener()
	{
		@Override
		public void onClickDeleteButton(View view, CommentData item)
		{
			// The item is cast to NormalComment, so it must be a normal comment. Nothing happens
			// without a loaded video, without a sequence, or while another comment request is
			// running.
			CommentData.NormalComment comment = (CommentData.NormalComment) item;
			if (mVideoDetail.isEmpty() || TextUtils.isEmpty(comment.COMMENT_SEQ))
				return;

			if (HttpProtocol.isHttpTaskRuning(mHttpWriteTask))
				return;

			if (!LoginInfo.getInstance().isLogin())
			{
				new PopupCustomerLoginAlert(mContextBase);
			}
			else
			{
				// The delete request is sent only after the confirm button is tapped; cancel just
				// closes the alert.
				Util.showAlertMsg(mContextBase, "알림", "삭제 하시겠습니까?", "승인", "취소", new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Util.dissmissAlertMsg();

						// The handle is stored in mHttpWriteTask, which keeps the other comment
						// actions blocked until this request finishes.
						mHttpWriteTask = ConstantsAPI.requestVodCommentDelete(mContextBase, REQUEST_CODE_DELETE, mVideoDetail.VIDEO_ID, comment.COMMENT_SEQ, new OnHttpRequestListener()
						{
							@Override
							public void onHttpSendUrl(int requestCode, String url)
							{
							}

							@Override
							public void onHttpSendSuccess(int requestCode, String url, String response)
							{
								if (response != null)
									try
									{
										JSONObject jsonParser = new JSONObject(response);
										String encodeResultCode = URLDecoder.decode(jsonParser.optString("status"));

										if (encodeResultCode != null && encodeResultCode.equals("200"))
										{
											if (mTabCurrent == TAB_COMMENT && !mVideoDetail.isEmpty())
											{
												// 삭제 후에는 Count 0인 상태로 목록전체를 새로 다시 받음
												mVideoComments.setCurrentCount(0);
												mVideoComments.setMaxSequece(0);
                                                mComments.clear();
                                                requestList(TAB_COMMENT);
											}

										}
										else
										{
											Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
							}

							@Override
							public void onHttpSendFailure(int requestCode, int httpResultCode, String response)
							{
								Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
							}
						});
					}
				}, new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Util.dissmissAlertMsg();
					}
				});
			}
		}

		// Opens WriteActivity with the comment's sequence, text and image URL. The edit itself is
		// sent from onActivityResult under REQUEST_CODE_UPDATE.
		@Override
		public void onClickEditDoneButton(View view, CommentData item, String text)
		{
			CommentData.NormalComment comment = (CommentData.NormalComment) item;
			if (mVideoDetail.isEmpty() || TextUtils.isEmpty(comment.COMMENT_SEQ))
				return;

			if (HttpProtocol.isHttpTaskRuning(mHttpWriteTask))
				return;

			if (LoginInfo.getInstance().isLogin())
			{
				WriteActivity.startUpdateVod(mContextBase, comment.COMMENT_SEQ, comment.CONTENTS, comment.IMAGE_URL, REQUEST_CODE_UPDATE);
			}
			else
			{
				new PopupCustomerLoginAlert(mContextBase);
			}
		}

        // Likes a comment. On "200" the comment is changed in place, with SYMPATH_FLAG 1 and
        // LIKE_CNT up by one, and the list is redrawn without reloading. This happens only while
        // the comment tab is showing with a loaded video.
        @Override
        public void onClickLikeButton(View view, CommentData item) {

            CommentData.NormalComment comment = (CommentData.NormalComment)item;

            if(TextUtils.isEmpty(comment.COMMENT_SEQ))
                return;

            // One comment request at a time; a tap during a running request is ignored.
            if(HttpProtocol.isHttpTaskRuning(mHttpWriteTask)) return;

            if(!LoginInfo.getInstance().isLogin())
            {
                new PopupCustomerLoginAlert(mContextBase);
            }else{
                mHttpWriteTask = ConstantsAPI.requestCommentLike(mContextBase, REQUEST_CODE_LIKE, comment.COMMENT_SEQ ,  new OnHttpRequestListener() {
                    @Override
                    public void onHttpSendUrl(int requestCode, String url) {

                    }

                    @Override
                    public void onHttpSendSuccess(int requestCode, String url, String response) {
                        if(response != null){
                            try
                            {
                                JSONObject jsonParser = new JSONObject(response);
                                String encodeResultCode = URLDecoder.decode(jsonParser.optString("status"));

                                if (encodeResultCode != null && encodeResultCode.equals("200"))
                                {
                                    if (mTabCurrent == TAB_COMMENT && !mVideoDetail.isEmpty())
                                    {
                                        Toast.makeText(VideoDetailActivity.this, "공감 하였습니다.", Toast.LENGTH_LONG).show();
                                        comment.SYMPATH_CNT = 1;
                                        comment.LIKE_CNT++;
                                        comment.SYMPATH_FLAG = 1;
                                        // Redrawing the adapter picks up the changed counts
                                        // without resetting the line heights.
                                        ListView listView = getListView();
                                        if(listView instanceof CommentsListView){
                                            ((CommentsListView)listView).notifyDataSetChanged();
                                        }
                                    }

                                }
                                else
                                {
                                    Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onHttpSendFailure(int requestCode, int httpResultCode, String response) {
                        Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
                    }
                });
            }
        }

        // Same flow as the like handler, but it sets SYMPATH_FLAG 2 and raises HATE_CNT.
        @Override
        public void onClickHateButton(View view, CommentData item) {
            CommentData.NormalComment comment = (CommentData.NormalComment)item;

            if(TextUtils.isEmpty(comment.COMMENT_SEQ))
                return;

            if(HttpProtocol.isHttpTaskRuning(mHttpWriteTask)) return;

            if(!LoginInfo.getInstance().isLogin())
            {
                new PopupCustomerLoginAlert(mContextBase);
            }else{
                mHttpWriteTask = ConstantsAPI.requestCommentHate(mContextBase, REQUEST_CODE_HATE, comment.COMMENT_SEQ ,  new OnHttpRequestListener() {
                    @Override
                    public void onHttpSendUrl(int requestCode, String url) {

                    }

                    @Override
                    public void onHttpSendSuccess(int requestCode, String url, String response) {
                        if(response != null){
                            try
                            {
                                JSONObject jsonParser = new JSONObject(response);
                                String encodeResultCode = URLDecoder.decode(jsonParser.optString("status"));

                                if (encodeResultCode != null && encodeResultCode.equals("200"))
                                {
                                    if (mTabCurrent == TAB_COMMENT && !mVideoDetail.isEmpty())
                                    {
                                        Toast.makeText(VideoDetailActivity.this, "비공감 하였습니다.", Toast.LENGTH_LONG).show();
                                        comment.SYMPATH_CNT = 1;
                                        comment.HATE_CNT++;
                                        comment.SYMPATH_FLAG = 2;
                                        ListView listView = getListView();
                                        if(listView instanceof CommentsListView){
                                            ((CommentsListView)listView).notifyDataSetChanged();
                                        }
                                    }

                                }
                                else
                                {
                                    Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onHttpSendFailure(int requestCode, int httpResultCode, String response) {
                        Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
                    }
                });
            }
        }

        // Undoes a like: the flag and SYMPATH_CNT go back to 0 and LIKE_CNT drops by one, clamped
        // at 0 so 0 stays 0. This handler does not check which tab is showing.
        @Override
        public void onClickUnLikeButton(View view, CommentData item) {
            CommentData.NormalComment comment = (CommentData.NormalComment)item;

            if(TextUtils.isEmpty(comment.COMMENT_SEQ))
                return;

            if(HttpProtocol.isHttpTaskRuning(mHttpWriteTask)) return;

            if(!LoginInfo.getInstance().isLogin())
            {
                new PopupCustomerLoginAlert(mContextBase);
            }else{
                mHttpWriteTask = ConstantsAPI.requestCommentUnLike(mContextBase, REQUEST_CODE_LIKE, comment.COMMENT_SEQ ,  new OnHttpRequestListener() {
                    @Override
                    public void onHttpSendUrl(int requestCode, String url) {

                    }

                    @Override
                    public void onHttpSendSuccess(int requestCode, String url, String response) {
                        if(response != null){
                            try
                            {
                                JSONObject jsonParser = new JSONObject(response);
                                String encodeResultCode = URLDecoder.decode(jsonParser.optString("status"));

                                if (encodeResultCode != null && encodeResultCode.equals("200"))
                                {
                                    Toast.makeText(mContextBase, "공감 취소 하였습니다.", Toast.LENGTH_LONG).show();
                                    comment.SYMPATH_CNT = 0;
                                    comment.LIKE_CNT--;

                                    if(comment.LIKE_CNT < 0)
                                        comment.LIKE_CNT = 0;
                                    comment.SYMPATH_FLAG = 0;
                                    ListView listView = getListView();
                                    if(listView instanceof CommentsListView){
                                        ((CommentsListView)listView).notifyDataSetChanged();
                                    }

                                }
                                else
                                {
                                    Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onHttpSendFailure(int requestCode, int httpResultCode, String response) {
                        Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
                    }
                });
            }
        }

        // Undoes a dislike the same way, lowering HATE_CNT with the same clamp at 0.
        @Override
        public void onClickUnHateButton(View view, CommentData item) {
            CommentData.NormalComment comment = (CommentData.NormalComment)item;

            if(TextUtils.isEmpty(comment.COMMENT_SEQ))
                return;

            if(HttpProtocol.isHttpTaskRuning(mHttpWriteTask)) return;

            if(!LoginInfo.getInstance().isLogin())
            {
                new PopupCustomerLoginAlert(mContextBase);
            }else{
                mHttpWriteTask = ConstantsAPI.requestCommentUnHate(mContextBase, REQUEST_CODE_LIKE, comment.COMMENT_SEQ ,  new OnHttpRequestListener() {
                    @Override
                    public void onHttpSendUrl(int requestCode, String url) {

                    }

                    @Override
                    public void onHttpSendSuccess(int requestCode, String url, String response) {
                        if(response != null){
                            try
                            {
                                JSONObject jsonParser = new JSONObject(response);
                                String encodeResultCode = URLDecoder.decode(jsonParser.optString("status"));

                                if (encodeResultCode != null && encodeResultCode.equals("200"))
                                {
                                    Toast.makeText(mContextBase, "비공감을 최소 하였습니다.", Toast.LENGTH_LONG).show();
                                    comment.SYMPATH_CNT = 0;
                                    comment.HATE_CNT--;
                                    if(comment.HATE_CNT < 0)
                                        comment.HATE_CNT = 0;
                                    comment.SYMPATH_FLAG = 0;
                                    ListView listView = getListView();
                                    if(listView instanceof CommentsListView){
                                        ((CommentsListView)listView).notifyDataSetChanged();
                                    }

                                }
                                else
                                {
                                    Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onHttpSendFailure(int requestCode, int httpResultCode, String response) {
                        Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
                    }
                });
            }
        }

        // Reports a best comment (type 2) or a normal comment (type 3) through PopupReport with
        // its sequence; other types do nothing. An empty sequence, a running comment request or a
        // signed-out user stops it first.
        @Override
		public void onClickReportButton(View view, CommentData item)
		{
			CommentData.NormalComment comment = (CommentData.NormalComment) item;

			if (TextUtils.isEmpty(comment.COMMENT_SEQ))
				return;

			if (HttpProtocol.isHttpTaskRuning(mHttpWriteTask))
				return;

			if (LoginInfo.getInstance().isLogin())
			{
				// 2: best comment, 3: normal comment
				if(item.getCommentType() == 2)
				{
					CommentData.BestComment commData = (CommentData.BestComment) item;
					new PopupReport(mContextBase, commData.COMMENT_SEQ, true);
				} else if (item.getCommentType() == 3)
				{
					CommentData.NormalComment commData = (CommentData.NormalComment) item;
					new PopupReport(mContextBase, commData.COMMENT_SEQ, true);
				}
			}
			else
			{
				new PopupCustomerLoginAlert(mContextBase);
			}
		}

		// Opens the photo viewer with a one-item list holding the comment's image URL, which is
		// also passed as the image to show first.
		@Override
		public void onClickImageButton(View view, CommentData item)
		{
			CommentData.NormalComment comment = (CommentData.NormalComment) item;

			ArrayList<String> values = new ArrayList<String>();
			values.add(comment.IMAGE_URL);
			PhotoViewerActivity.startPhotoViewer(mContextBase, values, comment.IMAGE_URL);
		}
	};

	//--------------------------------------------------------------------------
	// BroadcastReceiver
	//--------------------------------------------------------------------------
	private BroadcastReceiver	loginUIReceiver	= new BroadcastReceiver()
	{
		// Login and logout both refresh the like count, and with it the signed-in user's like
		// state. The connectivity branch does nothing.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
			{
			}
			else if ("com.ralnomex.elverel.login.login_success".equals(intent.getAction()) || "com.ralnomex.elverel.login.logout".equals(intent.getAction()))
			{
				requestMovieLikeCount();
			}
		}
	};


	//--------------------------------------------------------------------------
	// AD CALL BACK
	//--------------------------------------------------------------------------
	private Handler handler = new Handler();

	@Override
	public void onChargeableType(android.view.View v, boolean flag)
	{

	}

	/**
	 * Banner error callback. The work is posted to handler, which was created with the activity on
	 * its thread, so the views are changed there. Only errors from adBanner_View are handled: a
	 * non-zero code replaces the ad area's content with the middle banner and starts it, and the
	 * code is passed to Util.showCJAdBannerErrorMsg in either case.
	 */
	@Override
	public void onFailToReceive(final android.view.View v, final int errorCode)
	{
		if(v != null)
		{
			handler.post(new Runnable() {
				public void run() {
					int errCode = -1;
					if (v == adBanner_View) {
						errCode = errorCode;
						if(errCode!=0){
                            if(mAdLayout != null)
                                mAdLayout.removeAllViews();

                            if(mAdView_middle !=null){
                                mAdLayout.addView(mAdView_middle);
                                mAdView_middle.startBanner();
                            }
						}
						Util.showCJAdBannerErrorMsg(errorCode);
					}
				}
			});
		}

	}

	//--------------------------------------------------------------------------
	// Image Display Option
	//--------------------------------------------------------------------------
	DisplayImageOptions options;

	/**
	 * Configures the shared ImageLoader with a LIFO queue, one cached size per image in memory and
	 * an unlimited disc cache in a folder under external storage. It also builds the cover display
	 * options: one placeholder drawable for loading, empty URIs and failures, with memory and disc
	 * caching and EXIF orientation applied.
	 */
	@Override
	protected void initVariables()
	{
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContextBase)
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
	 * Fades an image in over 500 ms the first time its URI finishes loading. displayedImages is
	 * static and synchronized, so a URI shown once by any instance is later drawn without the
	 * fade; nothing here removes entries.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{

		static final List<String>	displayedImages	= Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

    /**
     * Measures one comment's wrapped line count. The entry at index
     * m_aoCommentListItemLines.size() is the next unmeasured one; its text is placed in a hidden
     * TextView, and setViewPost reads the count after layout. mComments must be non-empty and
     * longer than the line list, which callers ensure by clearing the line list after a size
     * check.
     */
    public void heightCalculator(final CommentsListView listView){
        // backgroundTextView는 없어지면 안됨. 해당 view 의 height를 구하기 위한 임시 텍스트임.
        // 높이 구하기 시작 부분
        // comment types: 0 all notice, 1 notice, 2 best, 3 normal
        if (mComments.get(m_aoCommentListItemLines.size()).getCommentType() == 0) {
            // Types 0, 1 and 2 are measured in backgroundTextView1. Any other type goes to the
            // last branch and is cast to NormalComment.
            CommentData.AllNoticeComment comm_data = (CommentData.AllNoticeComment) mComments.get(m_aoCommentListItemLines.size());
            backgroundTextView1.setText(comm_data.CONTENTS);
            setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);

        } else if (mComments.get(m_aoCommentListItemLines.size()).getCommentType() == 1) {
            CommentData.NoticeComment comm_data = (CommentData.NoticeComment) mComments.get(m_aoCommentListItemLines.size());
            backgroundTextView1.setText(comm_data.CONTENTS);
            setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);

        } else if (mComments.get(m_aoCommentListItemLines.size()).getCommentType() == 2) {
            CommentData.BestComment comm_data = (CommentData.BestComment) mComments.get(m_aoCommentListItemLines.size());
            backgroundTextView1.setText(comm_data.CONTENTS);
            setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);

        } else {
            CommentData.NormalComment comm_data = (CommentData.NormalComment) mComments.get(m_aoCommentListItemLines.size());
            backgroundTextView2.setText(comm_data.CONTENTS);
            setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);

        }
        // 높이구하기 끝
    }

    /**
     * The line count is read in a runnable posted to the text view, rather than right after
     * setText, so the view can lay out the new text first. Each run adds one count and then either
     * measures the next comment or, once every comment has a count, adds the list. With 23
     * comments that is 23 posted passes.
     */
    private void setViewPost(final int comment_kind, final CommentsListView listView){
        if (comment_kind == 3) {
            backgroundTextView2.post(new Runnable() {
                @Override
                public void run() {
                    m_aoCommentListItemLines.add(backgroundTextView2.getLineCount());

                    // m_listView 는 여기서만 add 되기에 여기서 Count 체크한다.
                    if(mComments.size() == m_aoCommentListItemLines.size()){
                        // The last row is measured, so the list height can now be computed.
                        addCommentListView(listView);
                    }else{
                            Util.eLog("","setOnSizeChangedListener called : " + backgroundTextView2.getLineCount());
                            Util.eLog("","m_aoCommentListItemLines.size() : " + m_aoCommentListItemLines.size());
                            Util.eLog("","mComments.size() : " + mComments.size());
                            Util.eLog("","comment_kind : " + String.valueOf(comment_kind));
                        // Calls back into heightCalculator for the next index, which has just
                        // grown by one.
                        heightCalculator(listView);
                    }
                }

            });
        } else {
            backgroundTextView1.post(new Runnable() {
                @Override
                public void run() {
                    m_aoCommentListItemLines.add(backgroundTextView1.getLineCount());

                    // m_listView 는 여기서만 add 되기에 여기서 Count 체크한다.
                    if (mComments.size() == m_aoCommentListItemLines.size()) {
                        addCommentListView(listView);
                    } else {
                            Util.eLog("","setOnSizeChangedListener called : " + backgroundTextView1.getLineCount());
                            Util.eLog("","m_aoCommentListItemLines.size() : " + m_aoCommentListItemLines.size());
                            Util.eLog("","mComments.size() : " + mComments.size());
                            Util.eLog("","comment_kind : " + String.valueOf(comment_kind));
                        heightCalculator(listView);
                    }
                }
            });
        }
    }


    /**
     * Sums the row heights. Each adapter view is measured unconstrained, and one lineHeight is
     * added for every wrapped line beyond the first. The footer height is added while more
     * comments remain. The list is added to mListLayout the first time and only resized on later
     * pages.
     */
    private void addCommentListView(CommentsListView listView){
        Adapter listAdapter =  listView.getAdapter();

        if(listAdapter != null)
        {
            TextView textView1 = (TextView)findViewById(R.id.main_video_background_tv_sample1);
            TextView textView2 = (TextView)findViewById(R.id.main_video_background_tv_sample2);
            // The height difference between the two sample views is used as the height of one
            // extra line.
            int lineHeight = textView2.getHeight() - textView1.getHeight();

            int totalHeight = 0;
            for (int i = 0; i < mComments.size(); i++)
            {
                int nLine = m_aoCommentListItemLines.get(i).intValue();
                // For example, 3 lines add 2 line heights and 1 line adds none, so a row measured
                // at 100 px with 3 lines and a 20 px line height counts as 140 px.
                nLine = nLine<= 1 ? 0 : nLine-1;
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0,0);
                totalHeight += listItem.getMeasuredHeight() + (lineHeight * nLine);
            }// List내 전체 item높이 구하기끝

            int footerHeight = 0;
            if (mVideoComments.hasMore())
            {
                footerHeight = listView.getBottomBtnHeight();
            }

            // A list with no parent is new from a first page; one that already has a parent comes
            // from a later page and is already in mListLayout.
            if(listView.getParent() == null){
                mListLayout.addView(listView, mListLayout.getMeasuredWidth(), totalHeight + footerHeight);
            }else{
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = totalHeight + footerHeight;
                listView.setLayoutParams(params);
            }

            // The footer shows only when its height was counted, so the last page hides it.
            listView.showFooterData(footerHeight != 0);
        }
    }

	//--------------------------------------------------------------------------
	// Comment Data Object
	//--------------------------------------------------------------------------
	public static class VideoDetailCommentDataObject
	{
		/**
		 * Type numbers for this holder. The activity's getCommentType checks use the same numbers
		 * for all-notice, notice, best and normal comments.
		 */
		public static final int	COMMENT_TYPE_NOTICE_ALL	= 0;
		public static final int	COMMENT_TYPE_NOTICE		= 1;
		public static final int	COMMENT_TYPE_BEST		= 2;
		public static final int	COMMENT_TYPE_NORMAL		= 3;

		/**
		 * Every field is a string defaulting to "", with counts kept as text. CommentType stays at
		 * the all-notice type until parseComment sets it.
		 */
		public int		CommentType		= COMMENT_TYPE_NOTICE_ALL;
		public String	USER_NM			= "";
		public String	USER_ID			= "";
		public String	CONTENTS		= "";
		public String	LIKE_CNT		= "";
		public String	SympathyCnt		= "";
		public String	COMMENT_SEQ		= "";
		public String	CREATE_DT		= "";
		public String	rowNum			= "";

		/**
		 * Turns a JSON array into holders of the given type. A null array gives an empty list, an
		 * element that cannot be read as an object is logged and skipped, and missing keys become
		 * "".
		 */
		public static ArrayList<VideoDetailCommentDataObject> parseComment(JSONArray jsonArray, int type)
		{
			ArrayList<VideoDetailCommentDataObject> datas = new ArrayList<VideoDetailCommentDataObject>();

			if (jsonArray != null)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsonObject;
					try
					{
						jsonObject = jsonArray.getJSONObject(i);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						jsonObject = null;
					}

					if (jsonObject != null)
					{
						VideoDetailCommentDataObject comment = new VideoDetailCommentDataObject();
						comment.CommentType = type;
						comment.USER_NM = jsonObject.optString("USER_NM", "");
						comment.USER_ID = jsonObject.optString("USER_ID", "");
						comment.CONTENTS = jsonObject.optString("CONTENTS", "");
						comment.LIKE_CNT = jsonObject.optString("LIKE_CNT", "");
						comment.SympathyCnt = jsonObject.optString("SympathyCnt", "");
						// notices carry NOTICE_SEQ instead of COMMENT_SEQ
						comment.COMMENT_SEQ = jsonObject.optString("COMMENT_SEQ", jsonObject.optString("NOTICE_SEQ", ""));
						comment.CREATE_DT = jsonObject.optString("CREATE_DT", "");
						comment.rowNum = jsonObject.optString("rowNum", "");
						datas.add(comment);
					}
				}
			}

			return datas;
		}
	}

}
