/*
 * Builds a RelativeLayout that fetches one video ad over HTTP, plays it in a SurfaceView through
 * MediaPlayer and reports each stage to a host listener as an integer code. A constructor reads
 * the three ids and the manifest flags and calls init(), which sets bPrepared. showAd() then sends
 * the request, and onFireMsgTranfer parses the JSON reply, keeps the report URLs and posts
 * initView() to the constructing thread. initView() adds the child views and registers the surface
 * callback, so surfaceCreated() runs playVideo(); when both onPrepared and onVideoSizeChanged have
 * fired, startVideoPlayback() starts the video, sends the impression and polls the position to
 * drive the countdown badge. Completion, error, a skip tap, or pause, destroy or back press while
 * a player exists removes the view from its parent, and onDetachedFromWindow then sends the
 * seconds report and frees the player and bitmaps.
 */
package com.brilavik.ralnomex.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brilavik.ralnomex.activity.MultimediaView;
import com.brilavik.ralnomex.data.AdPlayer_Data;
import com.brilavik.ralnomex.helper.ParcelHelper;
import com.brilavik.ralnomex.http.HttpAsyncAgent;
import com.brilavik.ralnomex.http.HttpListener;
import com.brilavik.ralnomex.http.HttpReuestParam;
import com.brilavik.ralnomex.listener.AdPlayerErrorListener;
import com.brilavik.ralnomex.listener.AdPlayerListener;
import com.brilavik.ralnomex.network.NetWorkState;
import com.brilavik.ralnomex.network.TrackGPS;
import com.brilavik.ralnomex.preference.MezzoPreference;
import com.brilavik.ralnomex.utils.ManLog;
import com.brilavik.ralnomex.utils.ShareUtil;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own receiver for the HTTP result, for each MediaPlayer listener that playVideo
 * registers and for the surface holder, so these events all land on methods of this one object and
 * share its fields directly.
 */
public class AdPlayer_View extends RelativeLayout
        implements  HttpListener
                    ,MediaPlayer.OnBufferingUpdateListener
                    ,MediaPlayer.OnErrorListener
                    ,MediaPlayer.OnCompletionListener
                    ,MediaPlayer.OnPreparedListener
                    ,MediaPlayer.OnVideoSizeChangedListener
                    ,SurfaceHolder.Callback{
    //Layout information
    private String media_ID="", section_ID="", slot_ID="";

    //Context
    private Context           mContext = null;
    /**
     * Resolves a styleable array and its attribute indices by name at run time; it is created and
     * used only in the XML constructor, to read the three ids.
     */
    private ParcelHelper      parcel = null;

    //Preference
    protected MezzoPreference    mPrefernece = null;

    //network
    private NetWorkState         network = null;

    //bflag
    private boolean      bGPSUse = false;
    /**
     * Set only by init(), which each constructor reaches only after its id checks pass; showAd()
     * sends no request while this is false, so a view whose construction failed stays silent
     * unless the network is down.
     */
    private boolean      bPrepared = false;

    //Limit Second
    private String       m_limitSecond = "";

    // poc, category, genre, channel, grade
    private String       m_poc = "0";
    /**
     * Targeting defaults sent with every ad request; the setters below replace them only with
     * non-empty strings, so a null or empty argument keeps whatever value is current.
     */
    private String       m_category = "CAM001";
    private String       m_genre = "GAM001";
    private String       m_channel = "APP001";
    private String       m_grade = "0";

    //media status
    private boolean      mbSkipStatus = false;
    /**
     * Makes onCompletion send the view_api report at most once for this view, even if completion
     * is delivered more than once.
     */
    private boolean      mbCheckRequestViewAPI = false;
    /**
     * Set by startVideoPlayback; onPrepared and onVideoSizeChanged both test it, so whichever of
     * the two arrives last starts playback and a later size change does not start it a second
     * time.
     */
    private boolean      mbStartMediaPlay = false;

    //click logo
    private ImageView    m_imgLogo = null;
    /**
     * Hidden until the polling Runnable sees a position above zero; a tap sends the click report,
     * opens the landing page and records reason 3.
     */
    private ImageView    m_left_adClick = null;

    //section
    private String       mUserAge = "";
    /**
     * Passed into the request exactly as given; they stay empty unless the host calls setUserAge
     * or setUserGender before showAd().
     */
    private String       mUserGender = "";

    //listener
    private AdPlayerListener  mManPlayerListner = null;
    /**
     * Both stay null until the host sets them, and every callback site checks for null first, so
     * any event raised before registration, including the constructors' -400, reaches no one.
     */
    private AdPlayerErrorListener  mManPlayerErrorListner = null;

    //phone state
    private TelephonyManager tm = null;
    /**
     * Registered in initView for call-state changes and unregistered in finalize(), so it is
     * active only while the ad view has been built.
     */
    private MyPhoneStateListener phoneStateListener = null;
    /**
     * Last recorded reason for the playback ending: -1 at first, 1 after completion, 3 after a
     * click, 4 after a ringing call; onDetachedFromWindow uses it to decide on the seconds report,
     * and onResume passes it to the listener.
     */
    private int          m_nResonCode = -1;

    //limit layout
    private LinearLayout mcount_layout = null;

    //Runable
    private Runnable     mRunnable = null;

    //Video data
    private AdPlayer_Data  m_playerData = null;

    //Density
    private int          mdensity = 0;

    //handler
    private Handler    handler =  new Handler();
    /**
     * Plain Handlers bound to the thread that constructs the view: handler runs initView after the
     * ad response, handler_surface defers arrangeVideo, and mtHandler gives the polling Runnable
     * its first 200 ms delay before it reposts itself through mPreview.
     */
    private Handler handler_surface = new Handler();
    private Handler mtHandler = new Handler();

    //Surface view player settings
    //view mode (0: 4:3, 1: 16:9, 2: full, 3: normal)
    private int mScreenMode = 1;

    //media url
    private String mVideoURI = "";
    /**
     * Report and navigation URLs copied from the ad response in onFireMsgTranfer; they stay empty
     * when no ad was parsed, and each use checks for an empty value first.
     */
    private String mClickURI = "";
    private String mRanding_url = "";
    private String mImps_api = "";
    private String mView_api = "";
    /**
     * Base URL for the seconds-watched report; onDetachedFromWindow appends the whole seconds
     * played, so 12 seconds turns it into base + "&sec=12".
     */
    private String mSec_api = "";

    // Media Player
    private boolean mIsPrepared = false;
    /**
     * Non-null from playVideo until releaseMediaPlayer; surfaceCreated creates a player only while
     * this is null, and onPause, onDestory and onBackPressed act only while it is non-null.
     */
    private MediaPlayer mMediaPlayer = null;
    private SurfaceView mPreview;
    private SurfaceHolder holder;
    /**
     * Playback needs both flags: the size flag comes from a non-zero onVideoSizeChanged and the
     * ready flag from onPrepared; doCleanUp clears both before each new player so a fresh player
     * waits for its own events.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    /**
     * Recorded from onVideoSizeChanged and zeroed by doCleanUp; arrangeVideo reads the dimensions
     * from the player directly instead.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Centred spinner that is visible while the player prepares and hidden as the first step of
     * startVideoPlayback.
     */
    private ProgressBar progressbar_buffer = null;

    //Limit count value
    public int           m_nlimtSec = 0;
    public int           m_nRemainCount = -1;

    //logo view
    private Drawable     adLogoIcon = null;

    // Touch Mode
    private boolean      mbTouchMode = false;

    //PostHandler for logo image
    private Handler postHandler =  new Handler() {
        // Runs on the thread that created postHandler, so the logo bitmap decoded on the download
        // thread is attached to its ImageView there; the download thread only stores adLogoIcon
        // and sends an empty message.
        @Override
        public void handleMessage(Message msg) {
            //set logo
            m_imgLogo.setImageDrawable(adLogoIcon);
            invalidate();
        }
    };

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //AdPlayer
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //Constructor
    public AdPlayer_View(Context context,AttributeSet attrs) {
        // Inflation path: reads the GPS and debug flags from the manifest, then the three ids from
        // custom XML attributes; init() runs only when all three are present and non-empty, and
        // any exception ends construction with a log line and the guarded -400 callback.
        super(context,attrs);

        //Context
        mContext = context;

        //Network
        network  = new NetWorkState(mContext);

        //Preference
        mPrefernece = new MezzoPreference(mContext);

        //check Exceptioon
        try
        {
            //Loading Meta Data
            ApplicationInfo ainfo = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);

            // GET_META_DATA makes metaData hold the manifest's application-level meta-data for
            // this package; it is null when none is declared.
            if (ainfo != null) {
                // metaData is null when the application declares no meta-data. Both options then
                // stay off.
                Object value = ainfo.metaData != null ? ainfo.metaData.get("GPS_USE") : null;

                // A flag counts as on only when its value's text equals 1 ignoring case, so both
                // an integer meta-data value 1 and the string "1" switch it on through toString().
                if (value != null && value.toString().equalsIgnoreCase("1")) {
                    //use GPS
                    bGPSUse = true;
                }

                //debug mode
                value = ainfo.metaData != null ? ainfo.metaData.get("DEBUG_MODE") : null;

                if (value != null && value.toString().equalsIgnoreCase("1")) {
                    //debug
                    ManLog.getInstance().setDebug(true);
                }
            } else {
                // Without ApplicationInfo construction stops before the ids are read, leaving
                // bPrepared false so showAd() never sends a request.
                return;
            }

            // Parcel Helper
            parcel = new ParcelHelper("", mContext);

            // A view built without an attribute set keeps its empty ids and never reaches init().
            if (attrs == null)
                return;

            // Parameter Value
            int[] styleable = parcel.getStyleableArray("com_brilavik_ralnomex_view_AdPlayer_View");
            TypedArray ta = getContext().obtainStyledAttributes(attrs, styleable,
                    0, 0);

            if (ta == null)
                return;

            // getString returns null for an attribute not set in XML, which the null check below
            // turns into the -400 path.
            media_ID = ta.getString(parcel
                    .getStyleableId("com_brilavik_ralnomex_view_AdPlayer_View",
                            "pl_media_id"));
            section_ID = ta.getString(parcel
                    .getStyleableId("com_brilavik_ralnomex_view_AdPlayer_View",
                            "pl_section_id"));
            slot_ID = ta.getString(parcel
                    .getStyleableId("com_brilavik_ralnomex_view_AdPlayer_View",
                            "pl_slot_id"));

            // Recycling hands the TypedArray back for reuse, so it has to come after the last
            // getString.
            ta.recycle();

            //check
            if (media_ID == null || section_ID == null || slot_ID == null) {
                if (mManPlayerListner != null) {
                    mManPlayerListner.onPlayerReceive(this, -400);
                }

                return;
            }

            // Empty strings are rejected like missing ones, so an attribute written as an empty
            // value also ends construction before init().
            if (media_ID.length() <= 0 || section_ID.length() <= 0
                    || slot_ID.length() <= 0) {
                if (mManPlayerListner != null) {
                    mManPlayerListner.onPlayerReceive(this, -400);
                }

                return;
            }

            //init
            init();
        }catch(Exception ex)
        {
            // Any exception from the package lookup, attribute reading or init() ends here; only
            // the log line and the guarded -400 callback remain.
            ManLog.getInstance().d("AdPlayer_View","Publisher load fail : "+ex.toString());
            if (mManPlayerListner != null) {
                mManPlayerListner.onPlayerReceive(this, -400);
            }
        }
    }

    //Constructor
    public AdPlayer_View(Context context, String mid, String sid, String lid)
    {
        // Programmatic variant with the same manifest reading and the same id checks, but the ids
        // come from the arguments, so three non-empty strings lead straight to init().
        super(context);

        //Context
        mContext = context;

        //Network
        network  = new NetWorkState(mContext);

        //Preference
        mPrefernece = new MezzoPreference(mContext);

        //check Exceptioon
        try
        {
            //Loading Meta Data
            ApplicationInfo ainfo = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);

            if ( ainfo != null )
            {
                //loading gps
                Object value = ainfo.metaData != null ? ainfo.metaData.get("GPS_USE") : null;

                if(value != null && value.toString().equalsIgnoreCase("1"))
                {
                    //use GPS
                    bGPSUse = true;
                }

                //debug mode
                value=ainfo.metaData != null ? ainfo.metaData.get("DEBUG_MODE") : null;

                if(value != null && value.toString().equalsIgnoreCase("1"))
                {
                    //debug
                    ManLog.getInstance().setDebug(true);
                }
            }
            else
            {
                return;
            }

            //Setting Value
            media_ID = mid;
            section_ID = sid;
            slot_ID = lid;

            //check
            if(media_ID == null || section_ID == null || slot_ID == null)
            {
                if(mManPlayerListner != null)
                {
                    mManPlayerListner.onPlayerReceive(this, -400);
                }

                return;
            }

            // As in the XML constructor, an empty id is rejected the same way as a null one and
            // bPrepared stays false.
            if( media_ID.length() <= 0 || section_ID.length() <= 0 || slot_ID.length() <= 0)
            {
                if(mManPlayerListner != null)
                {
                    mManPlayerListner.onPlayerReceive(this, -400);
                }

                return;
            }

            //init
            init();
        }catch(Exception ex)
        {
            // Any failure while reading the manifest or running init() is logged, and the -400
            // callback is attempted.
            ManLog.getInstance().d("AdPlayer_View","Publisher load fail : "+ex.toString());
            if(mManPlayerListner != null)
            {
                mManPlayerListner.onPlayerReceive(this, -400);
            }
        }
    }

    //Init
    protected void init()
    {
        //gps use
        if(bGPSUse)
        {
            //get location
            TrackGPS.GetDeviceLocation(mContext);
        }

        //init finish
        bPrepared = true;
    }

    //finalize method
    protected void finalize()
    {
        //Release Media Player
        releaseMediaPlayer();

        //Do Cleanup
        doCleanUp();

        // Stop Listening for Phone State
        if (tm != null && phoneStateListener != null)
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    //Release Media Player
    private void releaseMediaPlayer() {
        // Reset before release returns the player to its idle state first; any exception is
        // printed and swallowed so teardown can continue.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                // Clearing the field lets surfaceCreated build a new player later and makes the
                // lifecycle methods and onDetachedFromWindow treat playback as over.
                mMediaPlayer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //do clean up
    private void doCleanUp() {
        // Clears the size and readiness state so the next player's onPrepared and
        // onVideoSizeChanged must both arrive again before playback starts.
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;

        // Removing the Runnable from mPreview's queue stops the position polling, which reposts
        // itself through mPreview.
        if(mPreview != null)
        {
            //stop
            mPreview.removeCallbacks(mRunnable);
        }
    }

    // Start Video Playback
    private void startVideoPlayback()
    {
        //Buffer Progress Hide
        if(progressbar_buffer != null )
            progressbar_buffer.setVisibility(GONE);

        //video VIEW MODE
        setVideoMode(mScreenMode);

        //start
        mMediaPlayer.start();

        //Start Video Flag
        mbStartMediaPlay = true;

        //call imps API
        if(mImps_api != null && mImps_api.length() > 0)
        {
            //report
            SendRquestReport(true);
        }

        //parsing parameter
        if(m_playerData.getSkip() != null && m_playerData.getSkip().length() > 0)
        {
            // The ad's skip value, read as whole seconds, sets the countdown length; with no skip
            // value m_nlimtSec keeps its earlier value, 0 at first.
            m_nlimtSec = Integer.parseInt(m_playerData.getSkip());
        }

        // A positive limit selects the countdown Runnable; otherwise a shorter Runnable only waits
        // for playback to begin before showing the click button and logo.
        if(m_nlimtSec>0)
        {
            // Count limit
            mRunnable = new Runnable()
            {
                // Polls the position about every 150 ms: once it passes zero it shows the badge,
                // click button and logo, then swaps the badge to the remaining seconds until the
                // limit is reached and the skip image appears.
                public void run()
                {
                    //init player
                    MediaPlayer player  =  mMediaPlayer ;
                    // The local copy decides whether to proceed; the position itself is then read
                    // through the field.
                    try {
                        if (player != null) {
                            //read position
                            final int position=mMediaPlayer.getCurrentPosition();

                            //read sec
                            int second = position / 1000;

                            //position
                            if(position > 0)
                            {
                                //Draw layout
                                mcount_layout.setVisibility(VISIBLE);

                                //Arrange button
                                m_left_adClick.setVisibility(VISIBLE);

                                //Arrange Logo
                                m_imgLogo.setVisibility(VISIBLE);
                            }

                            // Example: with a limit of 5 and a position of 3200 ms, second is 3
                            // and the badge shows 2; at 5000 ms second reaches 5, mbSkipStatus is
                            // set, the skip image replaces the number and polling stops.
                            if(second >= m_nlimtSec)
                            {
                                //Skip ?
                                mbSkipStatus = true;

                                //Skip image on count layout
                                if(mcount_layout != null)
                                {
                                    // The old badge bitmap is recycled and its drawable detached
                                    // before the new image is set, so the decoded bitmap from each
                                    // tick is released rather than kept until collection.
                                    Drawable d = mcount_layout.getBackground();

                                    if (d != null)
                                    {
                                        if (d instanceof BitmapDrawable)
                                        {
                                            Bitmap b = ((BitmapDrawable) d).getBitmap();

                                            if (b != null)
                                                b.recycle();
                                        }

                                        // Detaching the callback keeps the replaced drawable from
                                        // calling back into the layout.
                                        d.setCallback(null);
                                    }

                                    //set
                                    mcount_layout.setBackgroundDrawable(getCountImage(-1));
                                }

                                //Runable Stop
                                mPreview.removeCallbacks(mRunnable);
                            }
                            else
                            {
                                // Remaining whole seconds; getCountImage has numbers only up to
                                // 20, so a limit of 30 at second 2 gives 28 and shows its fallback
                                // image, the 10.
                                int cal = (m_nlimtSec - second);

                                if(m_nlimtSec > second)
                                {
                                    //set
                                    if(mcount_layout != null)
                                    {
                                        Drawable d = mcount_layout.getBackground();

                                        if (d != null)
                                        {
                                            if (d instanceof BitmapDrawable)
                                            {
                                                Bitmap b = ((BitmapDrawable) d).getBitmap();

                                                if (b != null)
                                                    b.recycle();
                                            }

                                            d.setCallback(null);
                                        }

                                        //Count View Set
                                        mcount_layout.setBackgroundDrawable(getCountImage(cal));
                                    }
                                }

                                //Repeat
                                mPreview.removeCallbacks(mRunnable);
                                // Removing any pending copy before reposting keeps at most one
                                // tick queued on mPreview; the loop ends only in the skip branch,
                                // through doCleanUp, or when an exception in run is swallowed
                                // before this repost.
                                mPreview.postDelayed(mRunnable, 150);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            };

            //start
            mtHandler.postDelayed(mRunnable, 200);
        }
        else
        {
            // Time
            mRunnable = new Runnable()
            {
                // Polling without a countdown: the first positive position reveals the click
                // button and logo and stops; until then it reposts every 150 ms, and the count
                // badge stays hidden in this mode.
                public void run()
                {
                    //init player
                    MediaPlayer player  =  mMediaPlayer ;
                    try {
                        if (player != null) {
                            //read position
                            final int position=mMediaPlayer.getCurrentPosition();

                            //position
                            if(position > 0)
                            {
                                //Arrange button
                                m_left_adClick.setVisibility(VISIBLE);

                                //Arrange Logo
                                m_imgLogo.setVisibility(VISIBLE);

                                //Runable Stop
                                mPreview.removeCallbacks(mRunnable);
                            }
                            else
                            {
                                //Repeat
                                mPreview.removeCallbacks(mRunnable);
                                mPreview.postDelayed(mRunnable, 150);
                            }
                        }
                    }catch(Exception ex)
                    {

                    }
                }
            };

            //start
            mtHandler.postDelayed(mRunnable,200);
        }
    }

    //finalize
    private void finalizeimage()
    {
        // Frees the badge background bitmap and the bitmaps shown by the click button and logo;
        // onDetachedFromWindow calls it after the player has been released, when the images are no
        // longer drawn.
        if(mcount_layout != null)
        {
            Drawable d = mcount_layout.getBackground();

            if (d != null)
            {
                if (d instanceof BitmapDrawable)
                {
                    Bitmap b = ((BitmapDrawable) d).getBitmap();

                    if (b != null)
                        b.recycle();
                }

                d.setCallback(null);
            }
        }

        if(m_left_adClick!=null)
        {
            recycleBitmap(this.m_left_adClick);
        }

        if(m_imgLogo!=null)
        {
            recycleBitmap(this.m_imgLogo);
        }
    }

    //recycle Bitmap
    private void recycleBitmap(ImageView iv)
    {
        //cehck
        if (iv != null)
        {
            // Only BitmapDrawable contents are recycled; any other drawable just loses its
            // callback, and a view with no drawable is left alone.
            Drawable d = iv.getDrawable();

            if (d != null)
            {
                if (d instanceof BitmapDrawable)
                {
                    Bitmap b = ((BitmapDrawable) d).getBitmap();

                    if (b != null)
                        b.recycle();
                }

                d.setCallback(null);
            }
        }
    }

    //dettach
    protected void onDetachedFromWindow()
    {
        //current
        if(mSec_api != null && mSec_api.length() > 0)
        {
            // The seconds report needs a live player to read the position, so it has to run before
            // finalize() below releases the player; if the player is already gone no report is
            // sent.
            if(mMediaPlayer != null)
            {
                //Check
                final int totalPosition = mMediaPlayer.getCurrentPosition();

                // Whole seconds played, truncated, so 14500 ms gives 14.
                int totalSec = totalPosition / 1000;

                // Reason 3 reports only below 15 seconds, e.g. a click at 14 s sends "&sec=14" but
                // a click at 15 s sends nothing; reason 1 sends nothing because onCompletion
                // already sent view_api; any other reason, including -1 and the ring code 4,
                // always reports.
                if(m_nResonCode == 3)
                {
                    //clicked: report only under 15 seconds
                    if(totalSec < 15)
                    {
                        //URL Sting
                        String secURL = mSec_api;
                        secURL += "&sec=" + totalSec;

                        //send
                        SendRquestReport_etc(secURL);
                    }
                }
                else if(m_nResonCode == 1)
                {
                    //finished: no report
                }
                else
                {
                    //URL Sting
                    String secURL = mSec_api;
                    secURL += "&sec=" + totalSec;

                    //send
                    SendRquestReport_etc(secURL);
                }
            }
        }

        //final
        finalize();

        //final image
        finalizeimage();

        //super
        super.onDetachedFromWindow();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////////////////////////
    protected void initView()
    {
        //Arrange layout
        RelativeLayout blayout = new  RelativeLayout(mContext);
        // blayout fills this view with a black background and hosts the five children; it is
        // created after a successful ad response, from the Runnable posted to handler.
        LayoutParams bparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        blayout.setLayoutParams(bparams);
        blayout.setBackgroundColor(Color.BLACK);

        //surface view
        mPreview = new SurfaceView(mContext);
        // The surface is centred at wrap-content size; arrangeVideo later fixes the surface buffer
        // size from the chosen screen mode.
        RelativeLayout.LayoutParams gpr=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gpr.addRule(RelativeLayout.CENTER_IN_PARENT);

        //Holder setting
        holder = mPreview.getHolder();
        // Registering this view as the holder callback is what starts playback: surfaceCreated
        // fires once the surface exists and calls playVideo().
        holder.addCallback(this);
        // Push-buffer type is what older platform levels need for MediaPlayer output on a
        // SurfaceView; newer levels ignore setType.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        //focus
        mPreview.setFocusable(true);
        mPreview.setFocusableInTouchMode(true);
        // The surface takes focus both normally and in touch mode, so it holds focus as soon as it
        // is attached.
        mPreview.requestFocus();

        //Progress bar
        progressbar_buffer=new ProgressBar(mContext, null,android.R.attr.progressBarStyle);

        RelativeLayout.LayoutParams pgrams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pgrams.addRule(RelativeLayout.CENTER_IN_PARENT);

        //ad click button
        RelativeLayout.LayoutParams pgram=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pgram.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pgram.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Margins are raw pixel counts from getGapDensty, e.g. 20 px on an xxhdpi screen and 10 px
        // on hdpi.
        pgram.bottomMargin = getGapDensty();
        m_left_adClick = new ImageView(mContext);
        // Click button art is loaded from assets chosen by screen density; the button stays hidden
        // until the playback position passes zero.
        m_left_adClick.setImageDrawable(getDefaultImage());
        m_left_adClick.setVisibility(View.GONE);

        // Logo
        RelativeLayout.LayoutParams pgram3=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pgram3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pgram3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pgram3.topMargin = getGapDensty();
        pgram3.rightMargin = getGapDensty();
        m_imgLogo = new ImageView(mContext);

        // The logo starts without an image; getLogoIconImage fills it from a network URL later,
        // and its click handler does nothing until that image has arrived.
        m_imgLogo.setImageDrawable(null);
        m_imgLogo.setVisibility(View.GONE);
        m_imgLogo.setOnClickListener(new OnClickListener()
        {
            // Same actions as the click button, but only once adLogoIcon is set: send the click
            // report, open the landing page and record reason 3.
            @Override
            public void onClick(View v)
            {
                //valid
                if(adLogoIcon != null)
                {
                    //click report
                    if(mClickURI!=null && mClickURI.length() > 0)
                    {
                        //SEND ClickT API
                        SendRquestReport(false);
                    }

                    //randing page
                    if(mRanding_url!=null && mRanding_url.length() > 0)
                    {
                        // The URL passed here is used only by gorandingPage's last branch; click
                        // types 1, 3 and 5 read the landing URL from m_playerData again.
                        gorandingPage(mRanding_url);
                    }

                    //reason code: clicked
                    m_nResonCode = 3;
                }
            }
        });

        //count layout
        mcount_layout = new LinearLayout(mContext);
        // The badge is a LinearLayout whose background image carries the number; its children are
        // never added, so the background alone gives its size.
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mcount_layout.setLayoutParams(lparam);

        //set
        mcount_layout.setBackgroundDrawable(getCountImage(5));//bg
        // The initial 5 image is replaced by the first countdown tick in the same run that makes
        // the badge visible, so it is not seen.
        mcount_layout.setGravity(android.view.Gravity.CENTER);
        mcount_layout.setVisibility(View.GONE);

        // The badge sits bottom-right, opposite the click button at bottom-left, with the density
        // gap as its margins.
        RelativeLayout.LayoutParams pgram2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pgram2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pgram2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pgram2.bottomMargin = getGapDensty();
        pgram2.rightMargin = getGapDensty();

        //Gravity
        blayout.setGravity(android.view.Gravity.CENTER);

        //add view layout
        addView(blayout);

        //Add BackGround Layout
        blayout.addView(mPreview, gpr);
        // Children draw in the order added, so the progress bar added last sits above the video,
        // buttons and badge.
        blayout.addView(m_left_adClick, pgram);
        blayout.addView(m_imgLogo, pgram3);
        blayout.addView(mcount_layout, pgram2);
        blayout.addView(progressbar_buffer, pgrams);

        //ad click button click
        m_left_adClick.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //click report
                if(mClickURI!=null && mClickURI.length() > 0)
                {
                    //SEND ClickT API
                    SendRquestReport(false);
                }

                //randing page
                if(mRanding_url!=null && mRanding_url.length() > 0)
                {
                    // Same click path as the logo without the adLogoIcon check: click report,
                    // landing page, then reason 3 for onDetachedFromWindow and onResume.
                    gorandingPage(mRanding_url);
                }

                //reason code: clicked
                m_nResonCode = 3;
            }
        });

        //Count click (skip)
        mcount_layout.setOnClickListener(new OnClickListener()
        {
            // A tap on the badge does nothing until the countdown sets mbSkipStatus; after that it
            // reports 2 and removes the view, and since the reason code stays as it was, e.g. -1,
            // onDetachedFromWindow sends the seconds report.
            @Override
            public void onClick(View v)
            {
                //skip ?
                if( mbSkipStatus )
                {
                    //Listener
                    if(mManPlayerListner != null)
                    {
                        mManPlayerListner.onPlayerReceive(AdPlayer_View.this, 2);
                    }

                    //Self destroy
                    selfDestoryPlayer();
                }
            }
        });

        //PhoneCheck
        phoneStateListener            = new MyPhoneStateListener();
        // The call-state listener only records a ringing call as reason 4; it is removed again in
        // finalize().
        tm                            = (TelephonyManager) mContext.getSystemService( Context.TELEPHONY_SERVICE );
        tm.listen( phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        //Logo check
        String logoPath = getDenstyLogImage();

        //check
        if(logoPath != null && logoPath.length() > 0)
        {
            // The icon download starts only for a non-empty URL; otherwise the logo stays empty
            // and its click handler stays inert.
            getLogoIconImage(logoPath);
        }
    }

    /**
     * Creates a player only while none exists, so a surface created again while a player is alive
     * does not start a second one.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        if(holder != null && mMediaPlayer == null)
            playVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {

    }

    /**
     * Re-fits the surface only once a player exists, posting arrangeVideo to handler_surface
     * instead of running it inside the size callback.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if(holder != null && mMediaPlayer != null)
        {
            handler_surface.post(new Runnable()
            {
                @Override
                public void run()
                {
                    //Video Arrange
                    arrangeVideo();
                }
            });
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //Media Player Event
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
        // A report of 0 width or height is ignored, so only a real size marks the size as known
        // and can start playback.
        if(width != 0 && height != 0)
        {
            mIsVideoSizeKnown = true;
            mVideoWidth = width;
            mVideoHeight = height;

            // Whichever of this and onPrepared completes the pair starts playback;
            // mbStartMediaPlay stops any later size change from starting it again.
            if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown && !mbStartMediaPlay)
                startVideoPlayback();
        }
    }

    //on prepared
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        //prepared
        mIsPrepared = true;
        // Readiness alone starts nothing; playback waits here until the size has also been
        // reported.
        mIsVideoReadyToBePlayed = true;
        
        //end
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown && !mbStartMediaPlay)
            startVideoPlayback();
    }

    //on Completion
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        //Rason Code: finished
        m_nResonCode = 1;

        //check
        if(mp != null && mView_api != null && mView_api.length() > 0)
        {
            //check
            if(mbCheckRequestViewAPI == false)
            {
                //check
                mbCheckRequestViewAPI = true;

                //send
                SendRquestReport_etc(mView_api);
            }
        }

        //video ended
        if( mManPlayerListner != null )
        {
            // The listener hears the finish code 1 before the view removes itself, so it is
            // notified while the view still has its parent.
            mManPlayerListner.onPlayerReceive(this, 1);
        }

        //Self destroy
        selfDestoryPlayer();
    }

    //On Error
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // The error listener receives the raw what and extra codes before the view removes itself
        // and onDetachedFromWindow tears down the player.
        if( mManPlayerErrorListner != null )
        {
           mManPlayerErrorListner.onPlayerError(mp, what, extra);
        }

        selfDestoryPlayer();

        // Returning false tells MediaPlayer the error was not handled by this callback.
        return false;
    }

    //on Buffer Update
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //Support API Methode
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onFireMsgTranfer(final Message msg)
    {
        // Handles the HTTP agent's result: what -100 is a network failure reported as -200, what 0
        // carries the response body in obj, and other what values are ignored.
        if(msg != null)
        {
            //What
            switch(msg.what)
            {
                //network error
                case -100:
                {
                    //valid
                    if(mManPlayerListner != null)
                    {
                        mManPlayerListner.onPlayerReceive(this, -200);
                    }

                    //calculation GPS
                    if(bGPSUse)
                    {
                        // Every path that reports -200 also stops GPS tracking when GPS is on; the
                        // success path and server error codes 1 to 5 leave tracking running.
                        TrackGPS.GpsTraceStop();
                    }

                    break;
                }
                //Loading success
                case 0:
                {
                    // The body is parsed only when non-empty; an empty body reports -200 and stops
                    // GPS tracking like a network failure.
                    String result = (String)msg.obj;

                    //valid
                    if(result.length() > 0)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws when error_code is missing, which falls into the
                            // catch below and reports -200.
                            String errorcode = jsonObject.getString("error_code");

                            //valid
                            if(errorcode != null && errorcode.length() > 0)
                            {
                                //Video data
                                m_playerData = new AdPlayer_Data();

                                //Error Code
                                m_playerData.setError_code(errorcode);

                                //success
                                if(errorcode.equalsIgnoreCase("0"))
                                {
                                    // Only the first element of start_ad is used; an empty array
                                    // leaves m_playerData with just the error code and raises no
                                    // listener callback.
                                    JSONArray list = jsonObject.getJSONArray("start_ad");

                                    if(list != null && list.length() > 0)
                                    {
                                        // Each element is read as text and parsed again, so an
                                        // object element is handled through its JSON string form.
                                        String reslt = list.getString(0);

                                        //object
                                        JSONObject jsonObject2 = new JSONObject(reslt);

                                        //data
                                        m_playerData.setCmp_no(jsonObject2.getString("cmp_no"));
                                        // Each getString throws when its key is absent, so a
                                        // response missing any of these eleven fields ends in the
                                        // catch with -200.
                                        m_playerData.setAds_no(jsonObject2.getString("ads_no"));
                                        m_playerData.setImg_no(jsonObject2.getString("img_no"));
                                        m_playerData.setClick_api(jsonObject2.getString("click_api"));
                                        m_playerData.setRanding_url(jsonObject2.getString("randing_url"));
                                        m_playerData.setClick_type(jsonObject2.getString("click_action_type"));
                                        m_playerData.setSkip(jsonObject2.getString("skip"));
                                        m_playerData.setMovie_api(jsonObject2.getString("movie_api"));
                                        m_playerData.setImps_api(jsonObject2.getString("imps_api"));
                                        m_playerData.setView_api(jsonObject2.getString("view_api"));
                                        m_playerData.setSec_api(jsonObject2.getString("sec_api"));

                                        //Api Data
                                        mClickURI = m_playerData.getClick_api();
                                        // Fields copied out of m_playerData for the click,
                                        // impression, view and seconds reports and the landing
                                        // page.
                                        mRanding_url = m_playerData.getRanding_url();
                                        mImps_api = m_playerData.getImps_api();
                                        mView_api = m_playerData.getView_api();
                                        mSec_api = m_playerData.getSec_api();

                                        //skip
                                        m_limitSecond = m_playerData.getSkip();

                                        //Movie API
                                        if(m_playerData.getMovie_api() != null && m_playerData.getMovie_api().length() > 0)
                                        {
                                            //set video url
                                            int with = ShareUtil.getDisplayWidth(mContext);
                                            int height = ShareUtil.getDisplayHeight(mContext);

                                            // The display size is appended as width/height with no
                                            // separator before the width, e.g. 1080 by 1920 gives
                                            // movie_api + "1080/1920", so any separator has to be
                                            // at the end of movie_api already.
                                            mVideoURI = m_playerData.getMovie_api() + with + "/" + height;

                                            // View creation is posted to handler, so it runs on
                                            // the thread that built this view after this callback
                                            // returns; the listener gets 0 just before initView
                                            // builds the player views.
                                            handler.post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    //valid
                                                    if(mManPlayerListner != null)
                                                    {
                                                        mManPlayerListner.onPlayerReceive(AdPlayer_View.this, 0);
                                                    }

                                                    initView();
                                                }
                                            });
                                        }
                                        else
                                        {
                                            //valid
                                            if(mManPlayerListner != null)
                                            {
                                                // A response without movie_api reports -300, the
                                                // same code as server error code 1, and builds no
                                                // views.
                                                mManPlayerListner.onPlayerReceive(this, -300);
                                            }

                                            return;
                                        }
                                    }
                                }
                                else if(errorcode.equalsIgnoreCase("1"))
                                {
                                    //player
                                    if(mManPlayerListner != null)
                                    {
                                        // Server error codes map to listener codes here and below:
                                        // 1 gives -300, 2 gives -400, 3 gives -500, 4 and 5 give
                                        // -600, and any other value gives -200 with GPS tracking
                                        // stopped.
                                        mManPlayerListner.onPlayerReceive(this, -300);
                                    }

                                    return;
                                }
                                else if(errorcode.equalsIgnoreCase("2"))
                                {
                                    //player
                                    if(mManPlayerListner != null)
                                    {
                                        mManPlayerListner.onPlayerReceive(this, -400);
                                    }

                                    return;
                                }
                                else if(errorcode.equalsIgnoreCase("3"))
                                {
                                    //player
                                    if(mManPlayerListner != null)
                                    {
                                        mManPlayerListner.onPlayerReceive(this, -500);
                                    }

                                    return;
                                }
                                else if(errorcode.equalsIgnoreCase("4"))
                                {
                                    //player
                                    if(mManPlayerListner != null)
                                    {
                                        mManPlayerListner.onPlayerReceive(this, -600);
                                    }

                                    return;
                                }
                                else if(errorcode.equalsIgnoreCase("5"))
                                {
                                    //player
                                    if(mManPlayerListner != null)
                                    {
                                        mManPlayerListner.onPlayerReceive(this, -600);
                                    }

                                    return;
                                }
                                else
                                {
                                    //player
                                    if(mManPlayerListner != null)
                                    {
                                        mManPlayerListner.onPlayerReceive(this, -200);
                                    }

                                    //calculation GPS
                                    if(bGPSUse)
                                    {
                                        TrackGPS.GpsTraceStop();
                                    }

                                    return;
                                }
                            }
                            else
                            {
                                //player
                                if(mManPlayerListner != null)
                                {
                                    mManPlayerListner.onPlayerReceive(this, -200);
                                }

                                //calculation GPS
                                if(bGPSUse)
                                {
                                    TrackGPS.GpsTraceStop();
                                }
                            }
                        }
                        catch(Exception ex)
                        {
                            //player
                            if(mManPlayerListner != null)
                            {
                                // Any JSON failure, including a missing key or a non-array
                                // start_ad, reports -200.
                                mManPlayerListner.onPlayerReceive(this, -200);
                            }

                            //calculation GPS
                            if(bGPSUse)
                            {
                                TrackGPS.GpsTraceStop();
                            }
                        }
                    }
                    else
                    {
                        //player
                        if(mManPlayerListner != null)
                        {
                            mManPlayerListner.onPlayerReceive(this, -200);
                        }

                        //calculation GPS
                        if(bGPSUse)
                        {
                            TrackGPS.GpsTraceStop();
                        }
                    }

                    break;
                }
            }
        }
    }

    //Count image
    public Drawable getCountImage(int nCount)
    {
        // Returns null when any step throws, e.g. a missing asset file, and callers pass that
        // result straight to setBackgroundDrawable.
        Drawable d = null;

        //ASSET Manager
        AssetManager asset = mContext.getAssets();

        try
        {
            //density setting
            int density = mContext.getResources().getDisplayMetrics().densityDpi;

            //Bitmap
            InputStream is = null;

            // xxhdpi uses the exxhighs set, hdpi, mdpi and ldpi share the highs set, and xhdpi and
            // every unlisted density use exhighs, e.g. a 420 dpi screen has no case and gets
            // exhighs.
            switch(density)
            {
                case DisplayMetrics.DENSITY_XXHIGH:
                {
                    switch( nCount )
                    {
                        case -1:
                            is = asset.open("count_skip_exxhighs.png");
                            break;
                        case 1:
                            is = asset.open("count_1_exxhighs.png");
                            break;
                        case 2:
                            is = asset.open("count_2_exxhighs.png");
                            break;
                        case 3:
                            is = asset.open("count_3_exxhighs.png");
                            break;
                        case 4:
                            is = asset.open("count_4_exxhighs.png");
                            break;
                        case 5:
                            is = asset.open("count_5_exxhighs.png");
                            break;
                        case 6:
                            is = asset.open("count_6_exxhighs.png");
                            break;
                        case 7:
                            is = asset.open("count_7_exxhighs.png");
                            break;
                        case 8:
                            is = asset.open("count_8_exxhighs.png");
                            break;
                        case 9:
                            is = asset.open("count_9_exxhighs.png");
                            break;
                        case 10:
                            is = asset.open("count_10_exxhighs.png");
                            break;
                        case 11:
                            is = asset.open("count_11_exxhighs.png");
                            break;
                        case 12:
                            is = asset.open("count_12_exxhighs.png");
                            break;
                        case 13:
                            is = asset.open("count_13_exxhighs.png");
                            break;
                        case 14:
                            is = asset.open("count_14_exxhighs.png");
                            break;
                        case 15:
                            is = asset.open("count_15_exxhighs.png");
                            break;
                        case 16:
                            is = asset.open("count_16_exxhighs.png");
                            break;
                        case 17:
                            is = asset.open("count_17_exxhighs.png");
                            break;
                        case 18:
                            is = asset.open("count_18_exxhighs.png");
                            break;
                        case 19:
                            is = asset.open("count_19_exxhighs.png");
                            break;
                        case 20:
                            is = asset.open("count_20_exxhighs.png");
                            break;
                        // Counts outside -1 and 1 to 20, such as 0 or 25, load the 10 image.
                        default:
                        {
                            is = asset.open("count_10_exxhighs.png");
                            break;
                        }
                    }
                    break;
                }

                case DisplayMetrics.DENSITY_XHIGH:
                {
                    switch( nCount )
                    {
                        case -1:
                            is = asset.open("count_skip_exhighs.png");
                            break;
                        case 1:
                            is = asset.open("count_1_exhighs.png");
                            break;
                        case 2:
                            is = asset.open("count_2_exhighs.png");
                            break;
                        case 3:
                            is = asset.open("count_3_exhighs.png");
                            break;
                        case 4:
                            is = asset.open("count_4_exhighs.png");
                            break;
                        case 5:
                            is = asset.open("count_5_exhighs.png");
                            break;
                        case 6:
                            is = asset.open("count_6_exhighs.png");
                            break;
                        case 7:
                            is = asset.open("count_7_exhighs.png");
                            break;
                        case 8:
                            is = asset.open("count_8_exhighs.png");
                            break;
                        case 9:
                            is = asset.open("count_9_exhighs.png");
                            break;
                        case 10:
                            is = asset.open("count_10_exhighs.png");
                            break;
                        case 11:
                            is = asset.open("count_11_exhighs.png");
                            break;
                        case 12:
                            is = asset.open("count_12_exhighs.png");
                            break;
                        case 13:
                            is = asset.open("count_13_exhighs.png");
                            break;
                        case 14:
                            is = asset.open("count_14_exhighs.png");
                            break;
                        case 15:
                            is = asset.open("count_15_exhighs.png");
                            break;
                        case 16:
                            is = asset.open("count_16_exhighs.png");
                            break;
                        case 17:
                            is = asset.open("count_17_exhighs.png");
                            break;
                        case 18:
                            is = asset.open("count_18_exhighs.png");
                            break;
                        case 19:
                            is = asset.open("count_19_exhighs.png");
                            break;
                        case 20:
                            is = asset.open("count_20_exhighs.png");
                            break;
                        default:
                        {
                            is = asset.open("count_10_exhighs.png");
                            break;
                        }
                    }
                    break;
                }
                case DisplayMetrics.DENSITY_HIGH:
                case DisplayMetrics.DENSITY_MEDIUM:
                case DisplayMetrics.DENSITY_LOW:
                {
                    switch( nCount )
                    {
                        case -1:
                            is = asset.open("count_skip_highs.png");
                            break;
                        case 1:
                            is = asset.open("count_1_highs.png");
                            break;
                        case 2:
                            is = asset.open("count_2_highs.png");
                            break;
                        case 3:
                            is = asset.open("count_3_highs.png");
                            break;
                        case 4:
                            is = asset.open("count_4_highs.png");
                            break;
                        case 5:
                            is = asset.open("count_5_highs.png");
                            break;
                        case 6:
                            is = asset.open("count_6_highs.png");
                            break;
                        case 7:
                            is = asset.open("count_7_highs.png");
                            break;
                        case 8:
                            is = asset.open("count_8_highs.png");
                            break;
                        case 9:
                            is = asset.open("count_9_highs.png");
                            break;
                        case 10:
                            is = asset.open("count_10_highs.png");
                            break;
                        case 11:
                            is = asset.open("count_11_highs.png");
                            break;
                        case 12:
                            is = asset.open("count_12_highs.png");
                            break;
                        case 13:
                            is = asset.open("count_13_highs.png");
                            break;
                        case 14:
                            is = asset.open("count_14_highs.png");
                            break;
                        case 15:
                            is = asset.open("count_15_highs.png");
                            break;
                        case 16:
                            is = asset.open("count_16_highs.png");
                            break;
                        case 17:
                            is = asset.open("count_17_highs.png");
                            break;
                        case 18:
                            is = asset.open("count_18_highs.png");
                            break;
                        case 19:
                            is = asset.open("count_19_highs.png");
                            break;
                        case 20:
                            is = asset.open("count_20_highs.png");
                            break;
                        default:
                        {
                            is = asset.open("count_10_highs.png");
                            break;
                        }
                    }
                    break;
                }
                // Unlisted densities, such as tv or xxxhdpi, use the same exhighs images as xhdpi.
                default:
                {
                    switch( nCount )
                    {
                        case -1:
                            is = asset.open("count_skip_exhighs.png");
                            break;
                        case 1:
                            is = asset.open("count_1_exhighs.png");
                            break;
                        case 2:
                            is = asset.open("count_2_exhighs.png");
                            break;
                        case 3:
                            is = asset.open("count_3_exhighs.png");
                            break;
                        case 4:
                            is = asset.open("count_4_exhighs.png");
                            break;
                        case 5:
                            is = asset.open("count_5_exhighs.png");
                            break;
                        case 6:
                            is = asset.open("count_6_exhighs.png");
                            break;
                        case 7:
                            is = asset.open("count_7_exhighs.png");
                            break;
                        case 8:
                            is = asset.open("count_8_exhighs.png");
                            break;
                        case 9:
                            is = asset.open("count_9_exhighs.png");
                            break;
                        case 10:
                            is = asset.open("count_10_exhighs.png");
                            break;
                        case 11:
                            is = asset.open("count_11_exhighs.png");
                            break;
                        case 12:
                            is = asset.open("count_12_exhighs.png");
                            break;
                        case 13:
                            is = asset.open("count_13_exhighs.png");
                            break;
                        case 14:
                            is = asset.open("count_14_exhighs.png");
                            break;
                        case 15:
                            is = asset.open("count_15_exhighs.png");
                            break;
                        case 16:
                            is = asset.open("count_16_exhighs.png");
                            break;
                        case 17:
                            is = asset.open("count_17_exhighs.png");
                            break;
                        case 18:
                            is = asset.open("count_18_exhighs.png");
                            break;
                        case 19:
                            is = asset.open("count_19_exhighs.png");
                            break;
                        case 20:
                            is = asset.open("count_20_exhighs.png");
                            break;
                        default:
                        {
                            is = asset.open("count_10_exhighs.png");
                            break;
                        }
                    }
                    break;
                }
            }

            // Decoding treats the asset as 160 dpi art and scales it to the screen density, so on
            // a 480 dpi screen each side grows threefold.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
            options.inScaled = true;

            //Bitmap
            Bitmap bitmap = BitmapFactory.decodeStream( is, null, options );

            //Drawable
            d  = new BitmapDrawable( bitmap );

            //Close
            is.close();
        }
        catch(Exception e)
        {

        }

        return  d;
    }

    //play video
    protected void playVideo()
    {
        // Does nothing without a video URL, which only the success path of onFireMsgTranfer sets.
        if(mVideoURI!=null && mVideoURI.length()>0)
        {
            // The previous size and readiness state is cleared before a new player is created so
            // its own events decide when playback starts.
            doCleanUp();

            try
            {
                //Media Player isPrepared
                mIsPrepared = false;

                //Create media player
                mMediaPlayer = new MediaPlayer();

                //media player
                mMediaPlayer.setDataSource(mVideoURI);
                // Output goes to the holder registered in initView; playVideo runs from
                // surfaceCreated, so the surface exists at this point.
                mMediaPlayer.setDisplay(holder);
                // prepareAsync returns at once; onPrepared and onVideoSizeChanged are delivered
                // later through the creating thread's looper, after the listeners below are set.
                mMediaPlayer.prepareAsync();

                //Listener
                mMediaPlayer.setOnBufferingUpdateListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnVideoSizeChangedListener(this);

                //audio stream type
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                //screen on
                mMediaPlayer.setScreenOnWhilePlaying(true);
            }
            catch( Exception  e)
            {
                // Any failure during setup, e.g. an unusable URI in setDataSource, is reported to
                // the listener as -800.
                if(mManPlayerListner != null)
                {
                    mManPlayerListner.onPlayerReceive(this, -800);
                }
            }
        }
    }

    //video arrange
    protected void arrangeVideo()
    {
        // A local copy is used, so the player checked for null is the same one whose size is read.
        MediaPlayer mMediaPlayer = this.mMediaPlayer;

        //VALID
        try
        {
            if(mMediaPlayer != null)
            {
                int w = mMediaPlayer.getVideoWidth();
                int h = mMediaPlayer.getVideoHeight();

                int dw = this.getWidth();
                int dh = this.getHeight();

                int holderWidth = 0;
                int holderHeight = 0;

                // Sets the surface buffer size by mode; with this view 1080 px wide, mode 0 gives
                // 1080x810 and mode 1 gives 1080x603, since (1080/16)*9 truncates to 67*9; a mode
                // outside 0 to 3 leaves both sizes at 0.
                switch( mScreenMode )
                {
                    //4:3
                    case 0:
                        holderWidth = dw;
                        holderHeight = (dw/4)*3;
                        break;
                    //16:9
                    case 1:
                        holderWidth = dw;
                        holderHeight = (dw/16)*9;
                        break;
                    //full
                    case 2:
                        holderWidth = dw;
                        holderHeight = dh;
                        break;
                    //normal
                    case 3:
                    {
                        //video size
                        if(w > dw && h > dh)
                        {
                            // Normal mode keeps the video's own size unless it exceeds the view in
                            // both directions, then falls back to 4:3 at full width; a 1920x1080
                            // video in a 1080x1920 view is wider only, so it keeps 1920x1080.
                            holderWidth = dw;
                            holderHeight = (dw/4)*3;
                        }
                        else
                        {
                            holderWidth = w;
                            holderHeight = h;
                        }

                        break;
                    }
                }

                //Fixed
                if( holder != null)
                    holder.setFixedSize(holderWidth, holderHeight);
            }
        }
        catch( Exception ex)
        {

        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //advertise player setting
    ////////////////////////////////////////////////////////////////////////////////////////////
    //Request advertise
    protected void SendRequest()
    {
        //AysncTask
        HttpAsyncAgent agent = new HttpAsyncAgent(mContext);
        //http
        if(agent != null)
        {
            //Listener
            agent.setListener(this);
            // Built fresh per request from the ids, user fields and targeting values as they stand
            // when showAd() runs, so setters called afterwards do not affect a request already
            // sent.
            HttpReuestParam data = new HttpReuestParam();
            //Parameters
            data.setMedia_id(media_ID);
            data.setSection_id(section_ID);
            data.setSlot_id(slot_ID);
            // The device's advertising id is fetched through ShareUtil at request time.
            data.setAdvertise_id(ShareUtil.getgoogleAdvertiseID(mContext));
            data.setAge(mUserAge);
            data.setGender(mUserGender);

            if(bGPSUse){
                // Location fields are added only when GPS use is on, read from TrackGPS's static
                // fields as they are at this moment, which may still be unset if no fix has
                // arrived.
                data.setRegion(TrackGPS.mUzipcode);
                data.setLatitude(TrackGPS.m_strlatitude);
                data.setLongtitude(TrackGPS.m_strlongitude);
            }
            data.setCategory(m_category);
            data.setPoc(m_poc);
            data.setGenre(m_genre);
            data.setChannel(m_channel);
            // Program and episode are derived from the channel, so changing the channel changes
            // all three fields.
            data.setProgram(getProgram());
            data.setEpisode(getEpisode());
            data.setGrade(m_grade);
            //Request
            agent.sendRequest_Movie(data);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //Report API
    ////////////////////////////////////////////////////////////////////////////////////////////
    //Sec Report
    protected void SendRquestReport_etc(final String url)
    {
        //valid
        if(url != null && url.length() > 0)
        {
            //Async
            HttpAsyncAgent agent = new HttpAsyncAgent(mContext);
            //http
            if(agent != null)
            {
                //Etc Request
                agent.sendRequest_Etc(url);
            }
        }
    }

    //Imp, click Report
    protected void SendRquestReport(boolean bimps)
    {
        //Async
        HttpAsyncAgent agent = new HttpAsyncAgent(mContext);
        //http
        if(agent != null && m_playerData != null)
        {
            // true sends the impression URL and false the click URL, both read from m_playerData,
            // so nothing is sent before an ad response has created it.
            if(bimps){
                //Check
                if(m_playerData.getImps_api() != null && m_playerData.getImps_api().length()>0){
                    agent.sendRequest_Imp(m_playerData.getImps_api());
                }
            }else{
                //Check
                if(m_playerData.getClick_api() != null && m_playerData.getClick_api().length()>0){
                    agent.sendRequest_Click(m_playerData.getClick_api());
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    //Option Value
    /////////////////////////////////////////////////////////////////////////////////////////////////
    //Set User Age
    public void setUserAge(String Age){
        // Stored as given, null included; it is only read when showAd() builds the request.
        mUserAge = Age;
    }

    //Setting User Gender
    public void setUserGender(String Gender){
        mUserGender = Gender;
    }

    //poc
    public void setPocType(String sType)
    {
        // Ignores null or empty input so the current value stays in place.
        if(sType != null && sType.length() > 0)
            m_poc = sType;
    }

    //category
    public void setCategory(String Categary){
        // Ignores null or empty input so the current category stays in place.
        if(Categary != null && Categary.length() > 0)
            m_category = Categary;
    }

    //Genere
    public void setGenre(String Genere)
    {
        // Ignores null or empty input so the current genre stays in place.
        if(Genere != null && Genere.length() > 0)
            m_genre = Genere;
    }

    //Channel
    public void setChannel(String channel){
        // Ignores null or empty input, so m_channel is never empty and getProgram and getEpisode
        // always return a prefixed value.
        if(channel != null && channel.length() > 0)
            m_channel = channel;
    }

    //Grade
    public void setGrade(String grade){
        // Ignores null or empty input so the current grade stays in place.
        if(grade != null && grade.length() > 0 )
            m_grade = grade;
    }

    protected String getProgram()
    {
        String reslt = "";

        // Example: the default channel APP001 yields SDKP_APP001.
        if(m_channel != null && m_channel.length() > 0)
            reslt = "SDKP_" + m_channel;//SDKP_APP001

        return reslt;
    }

    protected String getEpisode()
    {
        String reslt = "";

        // Example: the default channel APP001 yields SDKE_APP001.
        if(m_channel != null && m_channel.length() > 0)
            reslt = "SDKE_" + m_channel;//SDKE_APP001

        return reslt;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //Promotion
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public void showAd()
    {
        //Network check
        if( network.IsNetWorkConnected() )
        {
            //Request
            if( bPrepared )
                SendRequest();
        }
        else
        {
            //valid
            if(mManPlayerListner != null)
            {
                // An offline device gets -100 straight away; an online device whose construction
                // failed its checks gets no request and no callback.
                mManPlayerListner.onPlayerReceive(this,-100);
            }
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //Video Player Listener
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //Set the listener
    public void setManVideoPlayerListner(AdPlayerListener mpListner){
        // A null argument leaves the earlier listener registered instead of clearing it.
        if(mpListner != null)
            mManPlayerListner = mpListner;
    }

    //Set the error listener
    public void setManVideoPlayerErrorListner(AdPlayerErrorListener mpErrorListner){
        // A null argument leaves the earlier error listener registered instead of clearing it.
        if( mpErrorListner != null)
            mManPlayerErrorListner = mpErrorListner;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //Video Player - surface
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public void setVideoMode(int mode)
    {
        // The stored mode is used by later arrangeVideo calls; startVideoPlayback calls this with
        // the current mode so the surface is fitted as playback starts.
        this.mScreenMode = mode;

        if(holder != null && mMediaPlayer != null)
        {
            handler_surface.post(new Runnable()
            {
                @Override
                public void run()
                {
                    //Video Arrangement
                    arrangeVideo();
                }
            });
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //UI EVENT
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //logo
    public void getLogoIconImage(final String url)
    {
        // url must be non-null; an empty string starts no download thread.
        final String urlStr = url;

        //valid
        if(urlStr.length() > 0)
        {
            // The download runs on its own thread, since Android disallows network access on the
            // main thread; the decoded bitmap is stored in adLogoIcon and applied by postHandler.
            Thread thread = new Thread( new Runnable() 
            {
                public void run()
                {
                    try
                    {
                        //URL connect
                        URL url= new URL( urlStr );

                        //Parsing
                        Object content = url.getContent();

                        //input stream
                        InputStream is = (InputStream)content;

                        //option
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Scaled from 160 dpi to the screen density like the bundled assets, so
                        // the logo grows threefold per side on a 480 dpi screen.
                        options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                        options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
                        options.inScaled = true;

                        //Bitmap
                        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options );

                        //valid
                        if(bitmap != null)
                        {
                            // A null bitmap leaves adLogoIcon unset, so the logo keeps no image
                            // and its click handler stays inert.
                            adLogoIcon = new BitmapDrawable( bitmap );

                            //Message
                            Message msg = postHandler.obtainMessage();
                            postHandler.sendMessage(msg);
                        }
                        
                        //finish
                        is.close();
                    }
                    catch(Exception e)
                    {
                        // Download or decode failures are only printed; the logo stays empty.
                        System.out.println(e);
                        e.printStackTrace();
                    }
                }
            } );

            //start
            thread.start();
        }
    }

    //gap density
    public int getGapDensty()
    {
        // Pixel gap for margins: 10 at ldpi, mdpi and hdpi, 20 at xxhdpi, and 16 for tv, xhdpi and
        // any unlisted density such as xxxhdpi.
        int ngap = 0;
        //density setting
        int density = mContext.getResources().getDisplayMetrics().densityDpi;

        switch(density)
        {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
            case DisplayMetrics.DENSITY_HIGH:
            {
                ngap = 10;
                break;
            }
            case DisplayMetrics.DENSITY_TV:
            {
                ngap = 16;
                break;
            }
            case DisplayMetrics.DENSITY_XHIGH:
            {
                ngap = 16;
                break;
            }
            case DisplayMetrics.DENSITY_XXHIGH:
            {
                ngap = 20;
                break;
            }
            default:
            {
                ngap = 16;
                break;
            }
        }

        return  ngap;
    }

    //default image
    public Drawable getDefaultImage()
    {
        // Returns null when the asset cannot be opened or decoded; the density choice matches
        // getCountImage, with unlisted densities using the exhighs image.
        Drawable d = null;

        //ASSET Manager
        AssetManager asset = mContext.getAssets();

        try
        {
            //density setting
            int density = mContext.getResources().getDisplayMetrics().densityDpi;

            //Bitmap
            InputStream is = null;

            switch(density)
            {
                case DisplayMetrics.DENSITY_XXHIGH:
                {
                    //ad click button
                    is = asset.open("left_adclick_exxhighs.png");
                    break;
                }
                case DisplayMetrics.DENSITY_XHIGH:
                {
                    //ad click button
                    is = asset.open("left_adclick_exhighs.png");
                    break;
                }
                case DisplayMetrics.DENSITY_HIGH:
                case DisplayMetrics.DENSITY_MEDIUM:
                case DisplayMetrics.DENSITY_LOW:
                {
                    //ad click button
                    is = asset.open("left_adclick_highs.png");
                    break;
                }
                default:
                {
                    //ad click button
                    is = asset.open("left_adclick_exhighs.png");
                    break;
                }
            }

            // Same 160 dpi to screen density scaling as the badge images.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
            options.inScaled = true;

            //Bitmap
            Bitmap bitmap = BitmapFactory.decodeStream( is, null, options );

            //Drawable
            d  = new BitmapDrawable( bitmap );

            //Close
            is.close();
        } 
        catch(Exception e)
        {

        }

        return  d;
    }

    //density
    public String getDenstyLogImage()
    {
        String logPath = "";

        // Reads the icon URL from m_playerData, so this must run only after an ad response has
        // created it; the dpi is also kept in mdensity.
        mdensity = mContext.getResources().getDisplayMetrics().densityDpi;
        switch (mdensity)
        {

            // Low to high densities prefer the small icon and fall back to the big one when it is
            // empty; xxhdpi uses the hd icon, and tv, xhdpi and others use the big icon.
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
            case DisplayMetrics.DENSITY_HIGH:
            {
                //small
                logPath = m_playerData.getSmall_ico();

                //check
                if (logPath == null || logPath.length() <= 0) {

                    //big
                    logPath = m_playerData.getBig_ico();
                }

                break;
            }
            case DisplayMetrics.DENSITY_TV:
            {
                //big
                logPath = m_playerData.getBig_ico();
                break;
            }
            case DisplayMetrics.DENSITY_XHIGH:
            {
                //big
                logPath = m_playerData.getBig_ico();
                break;
            }
            case DisplayMetrics.DENSITY_XXHIGH:
            {
                //high
                logPath = m_playerData.getHd_ico();
                break;
            }
            default:
            {
                //big
                logPath = m_playerData.getBig_ico();
                break;
            }
        }

        return logPath;
    }

    //randing page
    protected void gorandingPage(final String strurl)
    {
        //Network check
        if( network.IsNetWorkConnected() )
        {
            //url
            String strURL = m_playerData.getRanding_url();

            //click type
            String cltype = m_playerData.getClick_type();

            //check
            if(cltype.equalsIgnoreCase("1"))
            {
                //call internal app
                Intent intent = new Intent(mContext,MultimediaView.class);
                // Click type 1 opens the landing URL inside the app's MultimediaView activity,
                // passed as the mediaURL extra.
                intent.putExtra("mediaURL", strURL);

                //start activity
                mContext.startActivity(intent);
            }
            else if(cltype.equalsIgnoreCase("3"))
            {
                //call external app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
                // Click type 3 hands the landing URL to whatever app handles ACTION_VIEW; NEW_TASK
                // lets the start work from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //start activity
                mContext.startActivity(intent);
            }
            else if(cltype.equalsIgnoreCase("5"))
            {
                //call external app
                strURL = "tel:" + strURL;
                // Click type 5 prefixes tel: and opens the dialer with the number filled in,
                // without placing the call; any other type views the URL passed to this method
                // rather than the one read from m_playerData.
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(strURL)));
            }
            else
            {
                //URI
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strurl));
                //start activity
                mContext.startActivity(intent);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //phone State listener
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public class MyPhoneStateListener extends PhoneStateListener
    {
        /**
         * Only a ringing call changes the reason; idle and off-hook leave it as it was, so a ring
         * sets 4 and a later hang-up keeps it at 4.
         */
        public void onCallStateChanged( int state, String incomingNumber )
        {
            switch( state )
            {
                case TelephonyManager.CALL_STATE_RINGING:
                {
                    //Call state
                    m_nResonCode = 4;
                    break;
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //on self Destory
    ////////////////////////////////////////////////////////////////////////////////////////////////
    protected void selfDestoryPlayer()
    {
        //parent
        ViewGroup parent = (ViewGroup)getParent();

        //valid
        if( parent != null )
        {
            // Teardown works through detachment: removing the view triggers onDetachedFromWindow,
            // which sends the seconds report, releases the player and frees bitmaps; a view with
            // no parent is left as it is.
            parent.removeView(this);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //activity life cycle support
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public void onResume()
    {
       // Hands the current reason code to the listener on each resume, e.g. 3 when the user comes
       // back from a landing page opened by a click.
       if(mManPlayerListner != null)
       {
           mManPlayerListner.onPlayerReceive(this, m_nResonCode);
       }
    }

    public void onPause()
    {
        // Pausing while a player exists removes the view instead of pausing playback, so the ad
        // does not continue when the host resumes.
        if(mMediaPlayer != null )
        {
            //Self destroy
            selfDestoryPlayer();
        }
    }

    /**
     * Like onPause, removes the view only while a player exists, which runs the detach teardown.
     */
    public void onDestory()
    {
        if(mMediaPlayer != null )
        {
            //Self destroy
            selfDestoryPlayer();
        }
    }

    /**
     * Back press with a player alive removes the view; the host still decides whether to handle
     * the key further.
     */
    public void onBackPressed()
    {
        if(mMediaPlayer != null )
        {
            //Self destroy
            selfDestoryPlayer();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The 1000 ms delay lets the new layout settle before arrangeVideo reads this view's width
        // and height for the new orientation.
        if(holder != null && mMediaPlayer != null)
        {
            final Runnable runable =  new Runnable()
            {
                @Override
                public void run()
                {
                    //Arrange video
                    arrangeVideo();
                }
            };

            //view arrangement
            handler_surface.postDelayed(runable, 1000);
        }
    }
}
