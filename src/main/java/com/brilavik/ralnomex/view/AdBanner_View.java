/*
 * Shows a rotating banner ad inside a FrameLayout and reports impressions and clicks to the ad
 * server. The IDs come from XML attributes or from constructor arguments, and init builds
 * mRunnable; start_AdBanner posts it, which sends a request through HttpAsyncAgent.
 * onFireMsgTranfer parses the JSON reply into mAdBannerData and downloads or reuses the image
 * through ImageFileSave, then posts updateResults. RotationImage decodes the file, sizes it, and
 * shows it either directly or through a two-layer 3D flip (applyRotation, mRunable,
 * mAnimlistener). SetRotateTimer then schedules the next request, and stop_AdBanner sets mStopped
 * so no further request is scheduled.
 */
package com.brilavik.ralnomex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavik.ralnomex.activity.Html5View;
import com.brilavik.ralnomex.activity.MultimediaView;
import com.brilavik.ralnomex.data.AdBanner_Data;
import com.brilavik.ralnomex.helper.ParcelHelper;
import com.brilavik.ralnomex.http.HttpAsyncAgent;
import com.brilavik.ralnomex.http.HttpImageDownloaderAgent;
import com.brilavik.ralnomex.http.HttpListener;
import com.brilavik.ralnomex.http.HttpReuestParam;
import com.brilavik.ralnomex.listener.AdListener;
import com.brilavik.ralnomex.network.NetWorkState;
import com.brilavik.ralnomex.network.TrackGPS;
import com.brilavik.ralnomex.preference.MezzoPreference;
import com.brilavik.ralnomex.utils.DisplayUtil;
import com.brilavik.ralnomex.utils.Flip3dAnimation;
import com.brilavik.ralnomex.utils.ManLog;
import com.brilavik.ralnomex.utils.ShareUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

// Publisher Ad 노출 및 서버 전송
public class AdBanner_View extends FrameLayout implements HttpListener
{
	private Context mContext = null;
	private ParcelHelper parcel = null;
	/**
	 * Delay in milliseconds before the next request; SetRotateTimer recomputes it from the
	 * rotatetime field in seconds and falls back to 10000 when that field is missing.
	 */
	private int mRotationTime = 1000 * 10;
	private NetWorkState network = null;
	/**
	 * Canonical path of the app files directory, used as the prefix of the banner image directory;
	 * stays empty if getCanonicalPath throws in a constructor.
	 */
	private String CANONICAL_PATH = "";
	/**
	 * True only when the manifest meta-data GPS_USE is "1"; it decides whether location fields go
	 * into each request and whether TrackGPS is started and stopped.
	 */
	private boolean bGPSUse = false;
	/**
	 * The media, section and slot IDs must all be non-null and non-empty, or init is never called
	 * and mRunnable stays null.
	 */
	private String  media_ID = "";
	private String 	section_ID = "";
	private String 	slot_ID = "";
	private String 	mUserAge = "";
	private String 	mUserGender = "";
	/**
	 * Nonzero makes RotationImage paint the view background from the banner's top-left pixel; the
	 * XML attribute defaults to 1.
	 */
	private int		nBackStrech = 0; /* 0 or 1*/
	private int     mLocationType = 0; /* 0 = center, 1 = left, 2 = right */
	/**
	 * True while the logo button sits in its expanded position; the button click toggles it, and
	 * setBaseLayoutParm and the SDKView constructor reset it to false.
	 */
	private boolean isButtonAnim = false;
	/**
	 * Set by RotationImage when the last banner failed to show; while true, SDKView ignores taps.
	 */
	private boolean isErrorState = false;
	/**
	 * Set through setAnimate and read on every RotationImage to choose between the two-layer flip
	 * and the single-layer swap.
	 */
	private boolean bAnimate = false;
	/**
	 * Drawable of the banner just decoded; mRunable hands it to the hidden layer before that layer
	 * flips in.
	 */
	private Drawable mSdkDrawable = null;
	/**
	 * Icon and two texts passed to setChangeType; RotationImage resets them to null and empty on
	 * each banner, and getIconImage can set the icon from a worker thread.
	 */
	private Drawable sdkIcon = null;
	private Drawable manIcon = null;
	private String sdkTopTxt = "";
	private String sdkBottomTxt = "";
	/**
	 * At most one dialog exists: the previous one is dismissed before a new one is built, and
	 * again on start and stop.
	 */
	private AlertDialog maldrtDlg = null;
	private boolean mIsClick = false;
	
	// 이미지 플립 애니메이션에 사용
	private SDKView mrelayout1 = null;
	private SDKView mrelayout2 = null;
	/**
	 * True when image1 is the layer in front, so it is the one rotated out next; the flip toggles
	 * it only after the new layer has finished rotating in.
	 */
	private boolean isFirstImage = true;
	/**
	 * True while the rotate-out half of a flip runs, so mAnimlistener starts the rotate-in half
	 * instead of ending the cycle.
	 */
	private boolean bAnimStart = true;
	/**
	 * On the first flip the rotate-out lasts 1 ms and the rotate-in is skipped, so the first
	 * banner appears at once.
	 */
	private boolean isFirstShow = true;
	private boolean isFirstShow2 = true;
	private RelativeLayout image1 = null;
	private RelativeLayout image2 = null;
	
    protected MezzoPreference mPrefernece = null; // 공유저장 컨트롤러
	private AdListener mManListener = null;  // 각종 리스너 처리
	/**
	 * Request task built in init; each run sends one request, and SetRotateTimer keeps at most one
	 * of it pending on mHandler.
	 */
	private Runnable mRunnable = null; // 이미지 롤링 처리를 위함
	/**
	 * Created on the thread that constructs the view, so the request task and the timers run on
	 * that thread's looper.
	 */
	private Handler mHandler = new Handler(); // Advertise SDK 초기
	private AdBanner_Data mAdBannerData = null;
	/**
	 * The logo button is attached to a layer only when this is true.
	 */
	private boolean bExitLogo = false;
	private Handler SendMsghandler = new Handler();
	/**
	 * Set by stop_AdBanner and cleared by start_AdBanner; while set, SetRotateTimer returns before
	 * scheduling anything, so late callbacks cannot restart rotation.
	 */
	private boolean mStopped = false;
	
	// 이미지 준비 후 배너를 교체하고, 성공하면 노출 정보를 서버로 전송
	private Runnable updateResults = new Runnable()
	{
		// The impression is reported only when RotationImage returns true, so a file that fails to
		// decode or resolve is never counted as shown.
		public void run()
		{
			if(RotationImage())
				SendImpsInfoToServer();
		}
	};
	
	/**
	 * Inflation constructor: reads the manifest flags, then reads the IDs and layout options from
	 * the styleable attributes. Any exception is only logged, which leaves the view without a
	 * request task.
	 */
	public AdBanner_View(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
		network = new NetWorkState(context);
		mPrefernece = new MezzoPreference(context);
	
		File filesDir = mContext.getFilesDir();
		try
		{
			// getCanonicalPath can throw IOException, which the catch below only logs, leaving
			// every later setting at its default.
			CANONICAL_PATH = filesDir.getCanonicalPath();
			// When the manifest has no meta-data, metaData is null and the settings below keep
			// their defaults.
			ApplicationInfo ainfo  = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			
			if(ainfo != null)
			{
				Object goj = ainfo.metaData != null ? ainfo.metaData.get("GPS_USE") : null;
				if(goj != null && goj.toString().equalsIgnoreCase("1"))
				    bGPSUse =  true;
				
				// 로그의 debug 모드,  Manifest 에서 설정함
				Object doj = ainfo.metaData != null ? ainfo.metaData.get("DEBUG_MODE") : null;
				if(doj != null && doj.toString().equalsIgnoreCase("1"))
					ManLog.getInstance().setDebug(true);
			
				// parcel helper -> for xml interface
				parcel = new ParcelHelper("",mContext);
				if(attrs != null)
				{
					// The styleable array and each attribute index are looked up by name through
					// ParcelHelper rather than through compile-time resource constants.
					int[] styleable = parcel.getStyleableArray("com_brilavik_ralnomex_view_AdBanner_View");
					final TypedArray ta = getContext().obtainStyledAttributes(attrs, styleable, 0, 0);
					if(ta != null)
					{
						
					    media_ID = ta.getString(parcel.getStyleableId("com_brilavik_ralnomex_view_AdBanner_View", "bn_media_id"));
					    section_ID = ta.getString(parcel.getStyleableId("com_brilavik_ralnomex_view_AdBanner_View", "bn_section_id"));
					    slot_ID = ta.getString(parcel.getStyleableId("com_brilavik_ralnomex_view_AdBanner_View", "bn_slot_id"));
					    // background_stretch defaults to 1, so stretching is on unless the layout
					    // sets 0; location_type defaults to 0, which is centred.
					    nBackStrech = ta.getInt(parcel.getStyleableId("com_brilavik_ralnomex_view_AdBanner_View", "background_stretch"), 1);
					    mLocationType = ta.getInt(parcel.getStyleableId("com_brilavik_ralnomex_view_AdBanner_View", "location_type"), 0);
					    // Recycled only after all five reads, because a TypedArray cannot be read
					    // after recycle.
					    ta.recycle();
				   
					    // The request task is created only when all three IDs are present;
					    // otherwise only a debug log records the problem.
					    if(media_ID != null && section_ID != null && slot_ID != null && media_ID.length() > 0 && section_ID.length() > 0 && slot_ID.length() > 0)
					        init();
					    else
					    	ManLog.getInstance().d("AdBanner_View", "media,section,slot validate error!!");
					}
					
				}else
				{
					// Reached when attrs is null, so none of the IDs could be read.
					ManLog.getInstance().d("AdBanner_View", "Parcel load fail");
				}
			}	
		}catch(Exception e){
			ManLog.getInstance().d("AdBanner_View", "Publisher load fail : " + e.toString());
		}
		
		
	}

	/**
	 * Programmatic constructor: same manifest handling as the XML one, with the IDs, stretch flag
	 * and location type passed in directly; init runs only when all three IDs are non-empty.
	 */
	public AdBanner_View(Context context, String media_id, String section_id, String slot_id, int backstrech, int locationType) 
	{
		super(context);
		mContext = context;
		network = new NetWorkState(context);
		mPrefernece = new MezzoPreference(context);
	
		File filesDir = mContext.getFilesDir();
				
		try
		{
			CANONICAL_PATH = filesDir.getCanonicalPath();
			ApplicationInfo ainfo  = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			
			if(ainfo != null)
			{
				Object goj = ainfo.metaData != null ? ainfo.metaData.get("GPS_USE") : null;
				if(goj != null && goj.toString().equalsIgnoreCase("1"))
				    bGPSUse =  true;
				
				// 로그의 debug 모드,  Manifest 에서 설정함
				Object doj = ainfo.metaData != null ? ainfo.metaData.get("DEBUG_MODE") : null;
				if(doj != null && doj.toString().equalsIgnoreCase("1"))
					ManLog.getInstance().setDebug(true);
			
				media_ID = media_id;
				section_ID = section_id;
				slot_ID = slot_id;
				nBackStrech = backstrech;
				mLocationType = locationType;
				
			    if(media_ID != null && section_ID != null && slot_ID != null && media_ID.length() > 0 && section_ID.length() > 0 && slot_ID.length() > 0)
					init();
			}	
		}catch(Exception e){
			ManLog.getInstance().d("AdBanner_View", "Publisher load fail : " + e.toString());
		}	
	}
	
	/**
	 * Callback shared by the request agent and the image downloader. what -100 is a failed
	 * request, 0 carries the JSON reply string and 100 carries a finished download; -200 only
	 * changes a local variable.
	 */
	@Override
	public void onFireMsgTranfer(Message msg)
	{
		if(msg != null)
		{
			switch (msg.what) 
			{
				case -100:
					// A failed request is reported as -200, and rotation and GPS stop until
					// start_AdBanner is called again.
					if(mManListener != null)
						mManListener.onFailToReceive(this, -200);
					
					if(mHandler != null)
						mHandler.removeCallbacks(mRunnable);
						
					if(bGPSUse)
						TrackGPS.GpsTraceStop();
					break;
					
				case -200:
					int nFailToReceive = 0;
					
					++nFailToReceive;
					break;
			
				case 0:
					// 성공, 실패 결과 처리
					String result = (String)msg.obj;
					if(result.length() > 0)
					{
						try 
						{
					    	JSONObject jsonObject = new JSONObject(result);
							// getString throws when a key is missing; every such JSONException
							// lands in the catch below, which retries in 10 seconds.
							String errorCode = jsonObject.getString("error_code");
							
							if(errorCode != null && errorCode.length() > 0)
							{
								// A new data object replaces the old one as soon as error_code is
								// read, even if a later field is missing.
								mAdBannerData = new AdBanner_Data();
								mAdBannerData.setError_code(errorCode);
								
								// Only "0" means success, and every field below is required; a
								// single missing key sends the whole reply to the retry path.
								if(errorCode.equalsIgnoreCase("0"))
								{
								
						    	// 순수 데이터만 추출해서 저장하자
								mAdBannerData.setRotatetime(jsonObject.getString("rotatetime"));
							    mAdBannerData.setCmp_no(jsonObject.getString("cmp_no"));
							    mAdBannerData.setAds_no(jsonObject.getString("ads_no"));
							    mAdBannerData.setImg_no(jsonObject.getString("img_no"));
							    mAdBannerData.setAd_type(jsonObject.getString("ad_type"));
							    mAdBannerData.setHouse(jsonObject.getString("house"));
							    mAdBannerData.setImg_path(jsonObject.getString("img_path"));
							    mAdBannerData.setRanding_url(jsonObject.getString("randing_url"));
							    mAdBannerData.setClick_action_type(jsonObject.getString("click_action_type"));
							    mAdBannerData.setFilename(jsonObject.getString("filename"));
							    mAdBannerData.setText_title(jsonObject.getString("text_title"));
							    mAdBannerData.setText_content(jsonObject.getString("text_content"));
							    mAdBannerData.setText_color(jsonObject.getString("text_color"));
							    mAdBannerData.setImps_url(jsonObject.getString("sdkreturn_api"));
							    mAdBannerData.setClick_url(jsonObject.getString("sdkclk_api"));
							    mAdBannerData.setEnd_datetime(jsonObject.getString("end_date"));
							     
							    // house "0" is reported as not chargeable and any other non-empty
							    // value as chargeable; an empty value reports nothing.
							    String btype = mAdBannerData.getHouse();
							    if(btype != null && btype.length() > 0)
							    {
								    if(btype.equalsIgnoreCase("0"))
								    {
								    	if(mManListener != null)
								    		mManListener.onChargeableType(this, false);
								    }
								    else
								    {
								    	if(mManListener != null)
								    		mManListener.onChargeableType(this, true);
								    }
							    }
							    // Continues asynchronously: either an existing file is reused at
							    // once, or a download later arrives as what 100.
							    ImageFileSave(mAdBannerData.getImg_path(), mAdBannerData.getFilename(), mAdBannerData.getEnd_datetime());
								}
								else
								{
									// Server codes 1 to 5 map to listener codes -300, -400, -500,
									// -600 and -700, and any other code maps to -200. In every one
									// of these cases rotation stops because no timer is armed.
									if(errorCode.equalsIgnoreCase("1"))
									{
										if(mManListener != null)
											mManListener.onFailToReceive(this, -300);
									} 
									else if(errorCode.equalsIgnoreCase("2"))
									{
										if(mManListener != null)
											mManListener.onFailToReceive(this, -400);
									} 
									else if(errorCode.equalsIgnoreCase("3"))
									{
										if(mManListener != null)
											mManListener.onFailToReceive(this, -500);
									} 
									else if(errorCode.equalsIgnoreCase("4"))
									{
										if(mManListener != null)
											mManListener.onFailToReceive(this, -600);
									} 
									else if(errorCode.equalsIgnoreCase("5"))
									{
										if(mManListener != null)
											mManListener.onFailToReceive(this, -700);
									} 	
									else
									{
										// 실패, 알 수 없는 오류
										if(mManListener != null)
											mManListener.onFailToReceive(this, -200);
									}
									
									if(mHandler != null)
										mHandler.removeCallbacks(mRunnable);
									
									if(bGPSUse)
										TrackGPS.GpsTraceStop();
								}
							}
							else
							{
								// 실패, 알 수 없는 오류
								if(mManListener != null)
									mManListener.onFailToReceive(this, -200);
								
								if(mHandler != null)
									mHandler.removeCallbacks(mRunnable);
								
								if(bGPSUse)
									TrackGPS.GpsTraceStop();
							}
							
						}catch(Exception e){
							// If the reply was not valid JSON, mAdBannerData may still be null or
							// still hold the previous banner; SetRotateTimer then uses 10 seconds
							// either way.
							ManLog.getInstance().d("AdBanner_View", "SendRequest() exception" + e.toString());
							ManLog.getInstance().d("AdBanner_View", "SendRequest() Retry Request");
							if(mAdBannerData != null)
								mAdBannerData.setRotatetime("10");
							SetRotateTimer();
						}
					}
					else
					{
						// 실패, 알 수 없는 오류
						if(mManListener != null)
							mManListener.onFailToReceive(this, -200);
						
						if(mHandler != null)
							mHandler.removeCallbacks(mRunnable);
						
						if(bGPSUse)
							TrackGPS.GpsTraceStop();
					}
					
					break;
					
				case 100:
					// 다운로드 이미지의 만료 시간을 저장하고, 배너를 교체한다
					String[] fileArray = (String[])msg.obj;
					String fileName = fileArray[0];
					String endTime = fileArray[1];
					
					if(fileName != null && endTime != null)
					{
						if(fileName.length() > 0 && endTime.length() > 0)
						{
							// The preference key is the file name with dots replaced by
							// underscores, e.g. "ad_01.png" becomes "ad_01_png", matching the key
							// Check_ExfireImage builds.
							fileName = fileName.replace(".", "_");
							// A non-numeric end time throws NumberFormatException out of this
							// method, because there is no try block here.
							Long endtime = Long.parseLong(endTime);
							if(mPrefernece !=null)
							{
								mPrefernece.setLong(fileName, endtime);
							}
						}
					}
					
					// The banner swap is posted even when no expiry could be stored.
					SendMsghandler.post(updateResults); 
					break;
				}
		}
	   
	}
	    
	/**
	 * Must run before start_AdBanner, since mRunnable is null until then. The two containers are
	 * created here but filled later by SDKView.
	 */
	protected void init()
	{
		image1 = new RelativeLayout(mContext);
		image2 = new RelativeLayout(mContext);

		mRunnable = new Runnable() 
		{
       	 	public void run() 
       	 	{
       	 		// 이미지 호출, parsing, listener call
       	 		if(network.IsNetWorkConnected())
       	 		{
       	 			SendRequest();
       	 		}
       	 		else
       	 		{
       	 			if(mManListener != null)
						mManListener.onFailToReceive(AdBanner_View.this, -100);
       	 			
       	 			if(mHandler != null)
						mHandler.removeCallbacks(mRunnable);
					
       	 			if(bGPSUse)
						TrackGPS.GpsTraceStop();
       	 		}
       	 	}
        };
	}
	
	/**
	 * Builds one banner request from the IDs and the optional age, gender and location; the reply
	 * comes back to onFireMsgTranfer with what 0 because this view is the listener.
	 */
	protected void SendRequest()
	{
	   HttpAsyncAgent agent = new HttpAsyncAgent(mContext);
	   if(agent != null)
	   {
		   agent.setListener(this);
		   HttpReuestParam data = new HttpReuestParam();
		   data.setMedia_id(media_ID);
		   data.setSection_id(section_ID);
		   data.setSlot_id(slot_ID);
		   data.setAdvertise_id(ShareUtil.getgoogleAdvertiseID(mContext));
		   // Age and gender stay empty unless the setters were called before this request.
		   data.setAge(mUserAge);
		   data.setGender(mUserGender);

		   if(bGPSUse)
		   {
			   // Location values are read from TrackGPS static fields at request time, so they
			   // reflect whatever TrackGPS has gathered by then.
			   data.setRegion(TrackGPS.mUzipcode);
			   data.setLatitude(TrackGPS.m_strlatitude);
			   data.setLongtitude(TrackGPS.m_strlongitude);
		   }
		   
		   agent.sendRequest_Banner(data);
	   }
	   
	}
	
	/**
	 * Sends the impression only when the current reply carried a non-empty sdkreturn_api URL.
	 */
	protected void SendImpsInfoToServer()
	{
		HttpAsyncAgent agent = new HttpAsyncAgent(mContext);
		   
		if(agent != null)
		{
			if(mAdBannerData != null && mAdBannerData.getImps_url() != null && mAdBannerData.getImps_url().length() > 0)
			{
				  agent.sendRequest_Imp(mAdBannerData.getImps_url());
			}
		}
	}
	
	/**
	 * Sends the click only when the reply carried a non-empty sdkclk_api URL; onTouchEvent calls
	 * it for action types 1, 3 and 5.
	 */
	protected void SendClickInfoToServer()
	{
		  HttpAsyncAgent agent = new HttpAsyncAgent(mContext);
		   
		  if(agent != null)
		  {
			 if(mAdBannerData != null && mAdBannerData.getClick_url() != null && mAdBannerData.getClick_url().length() > 0)
			 {
				  agent.sendRequest_Click(mAdBannerData.getClick_url());
			 }
		  }
	}
	
	/**
	 * Turns rotatetime seconds into the delay before the next request, e.g. "15" gives 15000 ms
	 * and an empty value gives 10000 ms. "0" cancels rotation, a non-numeric value throws
	 * NumberFormatException, and values above 2147483 seconds overflow the int product.
	 */
	protected void SetRotateTimer()
	{
		if(mStopped)
			return;
		String strRTime = "";
		if(mAdBannerData != null)
		{
			strRTime = mAdBannerData.getRotatetime();
		}
		if(strRTime == null || strRTime.length() == 0)
				mRotationTime = 1000 * 10;
		 else
		 {
			 if(strRTime.equalsIgnoreCase("0"))
			 {
				 // 롤링 중지 시키고 재 수신 필요함
				 mHandler.removeCallbacks(mRunnable);
				 return;
			 }
			 else
			 {
				 int time =  Integer.parseInt(strRTime);
				 mRotationTime = 1000 * time;
			 }	 
   	 	}
		
		// Removing first keeps at most one request pending, even when this is called from both an
		// animation end and an error path.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, mRotationTime);
	}
	
	/**
	 * Returns true only for a file whose preference entry exists, is positive and has passed.
	 * Example: a stored 100 becomes 100000 ms, which is earlier than currentTimeMillis, so the
	 * entry is removed and true is returned. A file with no entry or with 0 is never reported
	 * expired.
	 */
	protected boolean Check_ExfireImage(String fileName)
	{
		boolean bsuccess = false;
		if(fileName != null)
		{
		    if(fileName.length() > 0)
		    {
			    String s = fileName.replace(".", "_");
			    if(mPrefernece != null)
			    {
			    	if(mPrefernece.exist(s))
				    {
				    	Long savetime = mPrefernece.getLong(s);
				    	if(savetime > 0)
				    	{
				    		Long endTime = savetime *1000;
				    		Long curTime = System.currentTimeMillis();
				    		
				    		if(endTime < curTime)
				    		{
				    			// The entry is removed here, so the caller must delete the file;
				    			// otherwise a later check sees no entry and keeps the file.
				    			mPrefernece.setRemoveItem(s);
				    			bsuccess = true;
				    		} 
				    	}
				    }
			    }
			}    
		}
		
		return bsuccess;
	}
	
	/**
	 * fileName must be non-null because it is trimmed before any check. Each call either reuses a
	 * saved, unexpired file of the same name or starts a download into the banner directory.
	 */
	protected void ImageFileSave(String fileUrl, String fileName, String endtime)
	{
		if(fileUrl != null)
		{
		   if(fileUrl.length() > 0)
		   {
			 String s = fileName.trim();
		 
		 	// 기존이미지를 삭제처리하자....(변경시 처리)
		 	String dir = CANONICAL_PATH + ShareUtil.getDirectoryImage(ShareUtil.adType_banner); 
		 
		 	// A name that resolves outside the directory, such as "../x.png" or an empty name, is
		 	// not downloaded. The swap is still posted, and RotationImage's own check then fails
		 	// into its 10-second retry.
		 	if(!isInsideDirectory(dir, s))
		 	{
		 		ManLog.getInstance().d("AdBanner_View", "invalid image file name : " + s);
		 		SendMsghandler.post(updateResults);
		 		return;
		 	}
		 
		 	// 저장된 파일 중 만료된 이미지는 삭제하고, 같은 파일이 있으면 그대로 사용한다
		 	File file = new File(dir);
		 	// listFiles returns null when the directory does not exist yet; the scan is then
		 	// skipped and the image is downloaded.
		 	File []filelist = file.listFiles();
		 
		 	if(filelist != null)
		 	{
		 		for(int i=0; i<filelist.length;i++){
		 			// The expiry check comes before the name match, so an expired file with the
		 			// requested name is deleted and downloaded again.
		 			if(Check_ExfireImage(filelist[i].getName()))
		 			{
		 				File f = new File(dir,filelist[i].getName());
		 				f.delete();
		 				continue;
		 			}
		 			
		 			// The name comparison ignores case, so "AD.PNG" on disk satisfies a request
		 			// for "ad.png".
		 			if(filelist[i] != null && filelist[i].getName().equalsIgnoreCase(s))
		 			{
		 				SendMsghandler.post(updateResults); 
		 				return;
		 			}		 		
		 		}
		 	}
	 	
			HttpImageDownloaderAgent img_agent = new HttpImageDownloaderAgent(mContext);
			if(img_agent != null)
			{
				if (dir != null && dir.length() > 0)
				{
					img_agent.setListener(this);
					// The downloader reports back through onFireMsgTranfer with what 100, carrying
					// the name and end time.
					img_agent.sendRquestImage(fileUrl, dir, s, endtime);
				}
			}	
		}
	 }
	}
	
	/**
	 * Resolves both paths canonically so ".." and symbolic links are followed before comparing.
	 * The trailing separator keeps a sibling such as "images2" from matching "images". A name that
	 * resolves to the directory itself, or any exception, gives false.
	 */
	private boolean isInsideDirectory(String dir, String name)
	{
		try
		{
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * First half of a flip: rotates the front layer from start to end degrees around its centre.
	 * bAnimStart is set so the listener starts the second half.
	 */
	protected void applyRotation(float start, float end)
	{
		float centerX;
        float centerY;
		centerX = image1.getWidth() / 2.0f;
        centerY = image1.getHeight() / 2.0f;
       
		Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
		// The very first flip lasts 1 ms, so the first banner does not wait for a visible
		// rotate-out.
		if(!isFirstShow)
           rotation.setDuration(500);
		else
			rotation.setDuration(1);
       
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(mAnimlistener);
        
		if (isFirstImage)
			image1.startAnimation(rotation);
		else
			image2.startAnimation(rotation);
       
        bAnimStart =  true;
    }
	
	// 애니메이션 이미지 리스너 처리
	protected Animation.AnimationListener mAnimlistener = new Animation.AnimationListener() 
    {
        public void onAnimationEnd(Animation animation) 
        {
        	if(bAnimStart)
        	{
        		// Posting runs the rotate-in after this callback returns rather than from inside
        		// the finishing animation.
        		image1.post(mRunable);
        	}else
        	{
        		if(isFirstImage)
        			isFirstImage = false;
        		else
        			isFirstImage = true;
        		
        		SetRotateTimer();
        	}
        }
        public void onAnimationRepeat(Animation animation) {}
        public void onAnimationStart(Animation animation) {}
    };
    
	/**
	 * Second half of a flip: loads the new drawable, icon and texts into the hidden layer, makes
	 * it visible and rotates it in from -90 to 0 degrees.
	 */
	protected Runnable mRunable = new Runnable() 
    {
        public void run() 
        {
        	float centerX;
            float centerY;
        	centerX = image1.getWidth() / 2.0f;
            centerY = image1.getHeight() / 2.0f;
            Flip3dAnimation rotation ;
            if (isFirstImage)
            {
            	if(mrelayout2 != null)
        		{
            		mrelayout2.setManButtonDefault();
            		mrelayout2.setSDKImageDraw(mSdkDrawable);
            		mrelayout2.setChangeType(sdkIcon, sdkTopTxt, sdkBottomTxt);
            		mrelayout2.bringToFront();
        		}
            	
            	image1.setVisibility(View.GONE);
            	image2.setVisibility(View.VISIBLE);
            	image2.bringToFront();
            	rotation = new  Flip3dAnimation(-90, 0, centerX, centerY);
            }
            else
            {
            	
            	 if(mrelayout1 != null)
            	 {
            		 mrelayout1.setManButtonDefault();
 	                 mrelayout1.setSDKImageDraw(mSdkDrawable);
 	                 mrelayout1.setChangeType(sdkIcon, sdkTopTxt, sdkBottomTxt);
 	                 mrelayout1.bringToFront();
            	 }
                 
                 image2.setVisibility(View.GONE);
                 image1.setVisibility(View.VISIBLE);
                 image1.bringToFront();
                 rotation = new  Flip3dAnimation(-90, 0, centerX, centerY);
            }
            
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            rotation.setAnimationListener(mAnimlistener);
            bAnimStart = false;
            if (isFirstImage)
            {
            	// On the first show the rotate-in is skipped: image2 simply appears, isFirstImage
            	// ends false and the timer is armed at once.
            	if(!isFirstShow)
            		image2.startAnimation(rotation);
            	else
            	{
            		isFirstShow = false;
            		if(isFirstImage)
            			isFirstImage = false;
            		else
            			isFirstImage = true;
            		
            		SetRotateTimer();
            	}
            } 
            else 
            {
            	 image1.startAnimation(rotation);
            }
        }
    };
    
    // 로고 버튼 이미지를 assets 에서 읽어 보관한다
    protected Drawable getButtonImage(int type)
    {
    	if(manIcon == null)
    	{
	    	AssetManager asset = mContext.getAssets();
	    	try 
	    	{
				 InputStream is;
				 if(type == 0)	
					 is =  asset.open("man_icons.png");
				 else
					 is =  asset.open("man_icons.png");
		      
						 
				 Bitmap bitmap = BitmapFactory.decodeStream(is);
				 manIcon = new BitmapDrawable(bitmap);
				 is.close();
	    	}catch(Exception e){
	    		ManLog.getInstance().d("AdBanner_View", "default image load error : " + e.toString());
	    	}
    	}
    	
    	return manIcon;
    }
    
    /**
     * Shows the banner named in mAdBannerData and returns true on success. It is called only after
     * a reply has set mAdBannerData, which the error path at the end relies on. Any failure, such
     * as a missing or undecodable file, returns false and schedules a retry in 10 seconds.
     */
    private boolean RotationImage()
    {
 	   boolean bsuccess = true;
 	   isErrorState = false;
 	   boolean isError = true;
 	   
 	   if(mAdBannerData != null && mAdBannerData.getAd_type() != null && mAdBannerData.getAd_type().length() > 0)
 	   {
 		    int nType = 0;
 		    if(mrelayout1 != null)
 		    	mrelayout1.setVisibility(View.VISIBLE);
 		    if(mrelayout2 != null)
 		    	mrelayout2.setVisibility(View.VISIBLE);
 		    
           	// Trimmed the same way as in ImageFileSave, so both methods address the same file.
           	String stradfile =  mAdBannerData.getFilename().trim();
           	String imageDir = CANONICAL_PATH + ShareUtil.getDirectoryImage(ShareUtil.adType_banner);
           	String FileName = imageDir + "/" + stradfile;
		  
    	   	FileInputStream fileinputStream = null;
    	   	try
    	    {
    		   // The stream is opened only when the name stays inside the image directory;
    		   // otherwise it stays null and the error path runs.
    		   fileinputStream = isInsideDirectory(imageDir, stradfile) ? new FileInputStream(FileName) : null;
    		   if(fileinputStream != null)
    		   {
    			   Bitmap bitmap = BitmapFactory.decodeStream(fileinputStream);
      		  
    			   if(bitmap != null)
    			   {
    				   
    				   if(nBackStrech != 0)
    				   {
    					   setBackGround(bitmap);
    				   }
    				   int bitmapWidth =  bitmap.getWidth();
    		           int bitmapHeight =  bitmap.getHeight();
    		           if(nType == 2 || nType == 3)
    		           {
	    		           bitmapWidth = 640; // 타입 2, 3 은 고정 크기로 처리한다
	    		           bitmapHeight = 96;
    		           }
    			   
    		           int tempWidth = 0;
    		           int tempHeight = 0;
    		           
    		           // The shorter screen side is used as the width, e.g. 1080 on a 1080x1920
    		           // screen in either orientation.
    		           tempWidth = ShareUtil.getDisplayWidth(mContext);
    		           tempHeight = ShareUtil.getDisplayHeight(mContext);
    		           
    		           if(tempHeight < tempWidth)
    		           {
    		        	   tempWidth = tempHeight;
    		           }
    		           int displayWidth = tempWidth;
    		           int displayHeight = 0;
    		           
    		           
    		           // Height keeps the aspect ratio: a 640x96 bitmap on width 1080 gives
    		           // 96*1080/640 = 162, and 1280x192 gives 192/(1280/1080) = 162. Bitmaps 100
    		           // px wide or less keep their own height.
    		           if(bitmapWidth < displayWidth)
    		           {
    		    	        if(bitmap.getWidth() > 100)
    		    	        {
    		    	        	float val = ((float)displayWidth/bitmapWidth);
    		    	        	displayHeight = (int)((float)bitmapHeight*val);
    		    	        }else{
    		    	        	displayHeight = bitmapHeight;
    		    	        }
    		           }else if(bitmapWidth > displayWidth)
    		           {
    		        	   // 축소된 세로의 크기
     		        	  float val = ((float)bitmapWidth) / displayWidth;
     		        	  displayHeight = (int)((float)bitmapHeight / val);
    		           }else
    		           {
    		        	   displayHeight = bitmapHeight;
    		           }
    		           
    		           if(nType != 2 && nType != 3)
    		           {
    		        	   mSdkDrawable = new BitmapDrawable(bitmap);  
    		           }else{
    		        	  mSdkDrawable =  getBackStrech(bitmap, ShareUtil.getDisplayWidth(mContext), 96);
    		           }
    		           
	            	   // Animated path: layers start without an image, because mRunable sets
	            	   // mSdkDrawable during the flip; the next request is armed by the listener
	            	   // after the flip ends.
	            	   if(bAnimate)
	            	   {
	    		           if(mrelayout1 == null)
	    		           {
		    		           mrelayout1 = new SDKView(mContext, null, image1, null, "", "", (int)tempWidth, (int)displayHeight, mAdBannerData.getText_color());
		   	                   mrelayout1.setLayoutParams(new RelativeLayout.LayoutParams(
	      						   RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		    	               addView(mrelayout1);
	    		           }
		    		           
		    		       if(mrelayout2 == null)
		    		       {
		    		           mrelayout2 = new SDKView(mContext, null, image2, null, "", "", (int)tempWidth, (int)displayHeight, mAdBannerData.getText_color());
		          	           mrelayout2.setLayoutParams(new RelativeLayout.LayoutParams(
		        				  RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		          	           addView(mrelayout2);
		    		       }
		    		           
    	 	               mrelayout1.setBaseLayoutParm((int)tempWidth, (int)displayHeight);
    	 	               mrelayout2.setBaseLayoutParm((int)tempWidth, (int)displayHeight);
    	 	               
    	 	              // Each banner starts without icon or texts; only getIconImage can set
    	 	              // the icon again.
    	 	              sdkIcon = null;
    	 	              sdkTopTxt = "";
    	 	              sdkBottomTxt = "";
      
    	 	              if(mManListener != null)
    	 	              {
    	 	          	     // Listener code 0 reports a successful display through the same
    	 	          	     // callback that carries failures.
    	 	          	     mManListener.onFailToReceive(this, 0);  // 성공시 0
  	 	              	  }
    	 	             
    	 	              isError = false;
    	 	               applyRotation(0,90);
	            		   
	            	   }else
	            	   {
	            		   // Non-animated path: a single layer is reused and only its drawable is
	            		   // replaced; an expanded logo button is first moved back to its default
	            		   // position.
	            		   if(mrelayout1 == null)
		    		       {
	            			   mrelayout1 = new SDKView(mContext, mSdkDrawable, image1, null, "", "", (int)tempWidth, (int)displayHeight, mAdBannerData.getText_color());
	            			   mrelayout1.setLayoutParams(new RelativeLayout.LayoutParams(
	      						   RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
	    	        	       addView(mrelayout1);

		              		   }else{
		              			   if(isButtonAnim)
		              	        	mrelayout1.defaultLocationAnim(true);
		              			   mrelayout1.setSDKImageDraw(mSdkDrawable);
		              		   }
	    		           
	            		   mrelayout1.setBaseLayoutParm((int)tempWidth, (int)displayHeight);
	            		   sdkIcon = null;
	            		   sdkTopTxt = "";
	            		   sdkBottomTxt = "";
		            	   mrelayout1.setChangeType(sdkIcon, sdkTopTxt, sdkBottomTxt);
		            	   
		            	   if(mManListener != null)
	 	              	   {
	 	          	           mManListener.onFailToReceive(this, 0);  // 성공시 0
	  	 	              }
	 	              
		            	   isError =  false;
	 	              	   // Without a flip the next request is armed right away.
	 	              	   SetRotateTimer();
	            	   }
    			   }
    			   else
    			   {
    				   // An undecodable file is deleted, so the next reply with this name
    				   // downloads it again instead of reusing it; isError stays true and a retry
    				   // follows.
    				   new File(FileName).delete();
    			   }
    			   
    			   fileinputStream.close();
    		   }
    	    }catch(Exception e){
    	    	ManLog.getInstance().d("AdBanner_View", "No search image file - try again , request to network! : " + e.toString());
    	    }finally{
    	    	try
    	    	{
    	    		if(fileinputStream != null)
    	    			fileinputStream.close();
    	    	}catch(Exception e){}
    	    }
			 
 	   }
 	   
 	   
 	   // Shared failure exit: it blocks taps, skips the impression and retries the request in 10
 	   // seconds.
 	   if(isError)
 	   {
 		   isErrorState = true;
 		   bsuccess = false;
 		   				
 		   mAdBannerData.setRotatetime("10");
 		   SetRotateTimer();
 		   
 		 
 	   }
 	   
 	   return bsuccess;
    }
    
    /**
     * Any existing dialog is dismissed first. Confirm opens url with ACTION_VIEW; cancel posts a
     * new request after 100 ms.
     */
    private void createAlertDlgAdvertise(String title, String content, String url)
	{
		final String adURL = url; 
		if(maldrtDlg != null)
		{
			maldrtDlg.dismiss();
			maldrtDlg = null;
		}
		
		maldrtDlg = new AlertDialog.Builder(mContext).setCancelable(true).setTitle(title).setMessage(content).setPositiveButton("확인", 
		new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
					Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(adURL)); 
					mContext.startActivity(intent);
					dialog.dismiss();
				}
				}).setNegativeButton("취소", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					 if(mHandler != null)
					 {
						 mHandler.removeCallbacks(mRunnable);
       	 				 mHandler.postDelayed(mRunnable, 100);
					 }
					 
					 dialog.cancel();
				}
			}).show();
		
	}
	
    /**
     * Uses only the top-left pixel of the banner as a 1x1 background drawable, so the area around
     * the banner takes that edge colour.
     */
    protected void setBackGround(Bitmap originBitmap)
    {
    	   if(originBitmap!= null)
    	   {
    		   Bitmap bitmap =  Bitmap.createBitmap(originBitmap, 0, 0, 1, 1);
    		   Drawable drawable = new BitmapDrawable(bitmap);
        
    		 setBackgroundDrawable(drawable);
    	   }
    }
    
    /**
     * Scales the top-left pixel of the bitmap to width by height, giving a solid fill of that
     * colour; a null bitmap returns null.
     */
    protected Drawable getBackStrech(Bitmap originBitmap, int width, int height)
    {
    	   Drawable drawable = null; 
    	   
    	   if(originBitmap!= null)
    	   {
    		   Bitmap bitmap =  Bitmap.createBitmap(originBitmap, 0, 0, 1, 1);
    		   Bitmap bitmapBack = Bitmap.createScaledBitmap(bitmap, width, height, true);
    	       width = bitmapBack.getWidth();
    		   height = bitmapBack.getHeight();
    		   drawable = new BitmapDrawable(bitmapBack);
    	   }
    	   
    	   return drawable;
     }
    
    /**
     * Returns a new 800x80 bitmap filled with opaque red.
     */
    protected Bitmap setBackGroundColor()
    {
    	 Bitmap bitmap = Bitmap.createBitmap(800, 80, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         
         canvas.drawColor(Color.rgb(255, 0, 0));
         return bitmap;
    }
	
	/**
	 * Opens MultimediaView with the URL as the "mediaURL" extra and marks a click; a null or empty
	 * URL does nothing.
	 */
	protected void mediaActivity(String randingURL)
	{
		if(randingURL != null && randingURL.length() > 0)
		{
			mIsClick = true;
			Intent intent = new Intent(mContext, MultimediaView.class);
			intent.putExtra("mediaURL", randingURL);
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * Opens Html5View with the URL as the "weburl" extra and marks a click; a null or empty URL
	 * does nothing.
	 */
	protected void htm5Activity(String randingURL)
	{
	
		if(randingURL != null && randingURL.length() > 0)
		{
			mIsClick = true;
			Intent intent = new Intent(mContext, Html5View.class);
			intent.putExtra("weburl", randingURL);
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * Bound to the constructing thread, so the invalidate triggered by the icon download runs
	 * there rather than on the worker thread.
	 */
	private Handler postHandler = new Handler(){
		  @Override
		  public void handleMessage(Message msg) 
		  {
		    invalidate();
		  }
    };
    
	/**
	 * url must be non-null. Fetches the icon on a new thread, stores it in sdkIcon and asks
	 * postHandler to redraw; setChangeType shows it only if it is called before RotationImage
	 * resets sdkIcon.
	 */
	protected void getIconImage(String url)
	{
		 final String urlStr = url;
		      
		 if(urlStr.length() > 0)
		 {
			 Thread thread = new Thread(new Runnable(){
		      @Override
		      public void run() 
		      {
		        try
		        {
		          URL url = new URL(urlStr);
		          // getContent is cast to InputStream; any other content type throws
		          // ClassCastException, which the catch below only prints.
		          Object content = url.getContent();
		          InputStream is = (InputStream)content;
		          Bitmap bitmap;
		          try
		          {
		            bitmap = BitmapFactory.decodeStream(is);
		          }
		          finally
		          {
		            is.close();
		          }
		          bitmap.getWidth();
		          bitmap.getHeight();
				      		
		          if(bitmap != null)
		          {
		        	  sdkIcon = new BitmapDrawable(bitmap);
		        	  Message msg = postHandler.obtainMessage();
		              postHandler.sendMessage(msg);
		          }	
		        }
		        catch(Exception e)
		        {
		          System.out.println(e);
		          e.printStackTrace();
		        }
		      }
		    });
      
		   thread.start();
		 }
	}
	
	/**
	 * Call after construction to begin: it clears the stop flag, closes any dialog, sends the
	 * first request after 100 ms and asks TrackGPS for the location when GPS use is on.
	 */
	public void start_AdBanner()
	{
		mStopped = false;
		if(maldrtDlg != null)
		{
			maldrtDlg.dismiss();
			maldrtDlg = null;
		}
		if(mHandler != null)
		{
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, 100);
		}
		
		if(bGPSUse)
			TrackGPS.GetDeviceLocation(mContext);
		
		ManLog.getInstance().d("AdBanner_View", "start_AdBanner");
	}
	
	/**
	 * mStopped is set before the pending request is removed, so a flip or download that finishes
	 * later cannot re-arm the timer.
	 */
	public void stop_AdBanner()
	{
		mStopped = true;
		if(maldrtDlg != null)
		{
			maldrtDlg.dismiss();
			maldrtDlg = null;
		}
			
		if(mHandler != null)
			mHandler.removeCallbacks(mRunnable);
			
		if(bGPSUse)
				TrackGPS.GpsTraceStop();
		
		ManLog.getInstance().d("AdBanner_View", "stop_AdBanner");
	}
	
    /**
     * Takes effect from the next request that is sent.
     */
    public void setUserAge(String mUserAge) 
    {
		this.mUserAge = mUserAge;
    }
	
    public void setUserGender(String mUserGender)
	{
		this.mUserGender = mUserGender;
	}
    
    /**
     * A null listener is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setManAdListner(AdListener mal)
    {
    	if(mal != null)
    	    mManListener = mal;
    }
    
    /**
     * Read on each RotationImage call; layers that already exist are reused in either mode.
     */
    public void setAnimate(boolean banimate)
    {
    	this.bAnimate = banimate;
    }
    
    
	/**  SDK 광고 VIEW */
	private class SDKView extends RelativeLayout  
    {
		 private TextView text_top = null;
         private TextView text_bottom = null;
	     private ImageView sdk_image = null;
         private ImageView icon_image = null;
         private ImageView manbtn_image = null;
         private LinearLayout layout_linearbase = null;
         private RelativeLayout layout_base = null;
         private LinearLayout icon_layout = null;

        public SDKView(Context c, Drawable drawable, RelativeLayout imgview, Drawable icon, String tptxt, String botext, int width, int height, String TextColor) 
        {
           super(c);
           
           // A colour without "#" gets one prepended, e.g. "FF0000" becomes "#FF0000"; null, empty
           // or unparseable values become white.
           if(TextColor != null && TextColor.length() > 0)
           {
        	   int idx = TextColor.indexOf("#");
        	   if(idx == -1)
        	   {
        		   TextColor = "#"+TextColor;
        	   }
           }
           else
           {
        	   // 기본적으로 White Color
        	   TextColor = "#FFFFFF";
           }
           
		   try
		   {
			   Color.parseColor(TextColor);
		   }
		   catch(Exception e)
		   {
			   TextColor = "#FFFFFF";
		   }
           
           layout_base = imgview;
           sdk_image = new ImageView(mContext);
           // These FrameLayout params are temporary; setBaseLayoutParm later replaces them with
           // RelativeLayout params of the computed size.
           sdk_image.setLayoutParams(new FrameLayout.LayoutParams(width, height));
           sdk_image.setImageDrawable(drawable);
           
           // 이미지, 아이콘, 환영텍스트 처리 부분
           LinearLayout.LayoutParams lparam3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
           
           layout_linearbase = new LinearLayout(mContext);
           layout_linearbase.setLayoutParams(lparam3);
           LinearLayout.LayoutParams lparams =  null;
           
           icon_layout = new LinearLayout(mContext);
           if(icon != null)
           {
        	   Bitmap bmp = ((BitmapDrawable) icon).getBitmap();
        	   if(bmp != null)
        	   {
        		   int nwidth = bmp.getWidth();
        		   int nheight = bmp.getHeight();
        		   
        		   // The icon box is a fixed 60 by 60 units from DisplayUtil.DPFromPixel, whatever
        		   // the bitmap size.
        		   int iwidth = (int)DisplayUtil.DPFromPixel(mContext, 60);
    			   int iheight = (int)DisplayUtil.DPFromPixel(mContext, 60);
    			   
        		   lparams = new LinearLayout.LayoutParams(iwidth, iheight);
	               lparams.setMargins(5,3,3,3);
	               icon_layout.setLayoutParams(lparams);
	               icon_image.setMinimumHeight(iheight);
	               icon_image.setMinimumWidth(iwidth);
        	   }
           }else
           {
        	   // Without an icon the box wraps its content and is hidden at the end of the
        	   // constructor.
        	   lparams =  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
               lparams.setMargins(5,3,3,3);
           }
           
           icon_layout.setLayoutParams(lparams);
           
           icon_image = new ImageView(mContext);
           icon_image.setBackgroundDrawable(icon);
           
           icon_layout.setGravity(Gravity.CENTER_VERTICAL);
           icon_layout.addView(icon_image);
           
           LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
           lparams2.setMargins(10, 0, 0, 0);
           LinearLayout text_layout = new LinearLayout(mContext);
           text_layout.setLayoutParams(lparams2);
           text_layout.setOrientation(LinearLayout.VERTICAL);

           // Both text views share these params with weight 1, so they split the text column's
           // height equally.
           LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
           lparam.weight = 1;
           
           text_top = new TextView(mContext);
           text_top.setText(tptxt);
           text_top.setTextSize(16);
           text_top.setLayoutParams(lparam);
           text_top.setGravity(Gravity.BOTTOM);
           text_top.setTextColor(Color.parseColor(TextColor));
           text_top.setPaintFlags(text_top.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
           
           text_bottom = new TextView(mContext);
           text_bottom.setText(botext);
           text_bottom.setTextSize(16);
           text_bottom.setLayoutParams(lparam);
           text_bottom.setGravity(Gravity.TOP);
           text_bottom.setTextColor(Color.parseColor(TextColor));
         
           text_layout.addView(text_top);
           text_layout.addView(text_bottom);
           
           layout_linearbase.addView(icon_layout);
           layout_linearbase.addView(text_layout);
           layout_linearbase.setGravity(Gravity.CENTER_VERTICAL);
          
           imgview.addView(sdk_image);
           imgview.addView(layout_linearbase);
           
           // The logo button is 72 by 28 units from DisplayUtil.DPFromPixel and pinned to the
           // bottom-right corner.
           int mwidth = (int)DisplayUtil.DPFromPixel(mContext, 72);
           int mheight = (int)DisplayUtil.DPFromPixel(mContext, 28);
          
           RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(mwidth, mheight);
           rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
           rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          
           manbtn_image = new ImageView(mContext);
           manbtn_image.setLayoutParams(rparams);
           manbtn_image.setImageDrawable(getButtonImage(1));
           manbtn_image.setId(6666);
           isButtonAnim = false;
           // Each click alternates between sliding the button to expanded and back to default.
           manbtn_image.setOnClickListener(new OnClickListener() {
  		   	 	  @Override
  		   	 	  public void onClick(View v) 
  		   	 	  {
  		   	 		  if(isButtonAnim == false)
  		   	 		  {
  		   	 			  expandLocationAnim();
  		   	 			  isButtonAnim = true;
  		   	 		  }
  		   	 		  else
  		   	 		  {
  		   	 			  defaultLocationAnim(false);
  		   	 			  isButtonAnim = false;
  		   	 		  }
  		   	 	  }
  		   	  });
           
           // Puts the button into its default, half-hidden position in 10 ms before it is ever
           // shown.
           defaultLocationAnim(true);
           if(bExitLogo)
        	   imgview.addView(manbtn_image);
           
           addView(imgview);
           
           if(icon == null)
        	   icon_layout.setVisibility(View.GONE);
        }
        
        public void setSDKImageDraw(Drawable drawable)
        {
        	if(sdk_image != null)
        	{
        	   sdk_image.setImageDrawable(drawable);
        	}
        }
        
        /**
         * A null icon hides the icon box. An empty bottom text centres the top line and hides the
         * bottom one; otherwise the two lines sit against each other.
         */
        public void setChangeType(Drawable icon, String topText, String bottomText)
        {
        	if(icon == null)
        	{
        		icon_layout.setVisibility(View.GONE);
        	}else
        	{
        		// The icon must be a BitmapDrawable, because it is cast without a check.
        		Bitmap bmp = ((BitmapDrawable) icon).getBitmap();
         	    if(bmp != null)
         	    {
         		   int nwidth = bmp.getWidth();
         		   int nheight = bmp.getHeight();
         		  
         		  int iwidth = (int)DisplayUtil.DPFromPixel(mContext, 60);
       			  int iheight = (int)DisplayUtil.DPFromPixel(mContext, 60);
       			   
          		  LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(iwidth, iheight);
 	              lparams.setMargins(5,3,3,3);
 	              icon_layout.setLayoutParams(lparams);
 	              icon_image.setMinimumHeight(iheight);
 	              icon_image.setMinimumWidth(iwidth);
        		 }
         	
        	     icon_image.setBackgroundDrawable(icon);
        	     icon_layout.setVisibility(View.VISIBLE);
           }
           
           text_top.setText(topText);
        	
           if(bottomText != null && bottomText.length() > 0)
           {
        	   text_top.setGravity(Gravity.BOTTOM);
               text_bottom.setText(bottomText);
               text_bottom.setVisibility(View.VISIBLE);
           }else{
        	   text_top.setGravity(Gravity.CENTER_VERTICAL);
        	   text_bottom.setVisibility(View.GONE);
           }
        }
        
        /**
         * Sizes the banner image and its container to width by height and aligns the container by
         * mLocationType: 1 is left, 2 is right, and 0 or any other value is centred. It also marks
         * the logo button as not expanded.
         */
        public void setBaseLayoutParm(int width, int height)
        {
        	isButtonAnim = false;
        	sdk_image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        	RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(width, height);
    	    
    	    if(mLocationType == 0)
    	    {
    	    	tvparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	    } 
    	    else if(mLocationType == 1)
    	    {
    	   	 	tvparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	    }
    	    else if(mLocationType == 2)
    	    {
    		     tvparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	    }
    	    else
    	    {
    	       tvparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	    }
    	    
    	    layout_base.setLayoutParams(tvparams);
        }
        
        /**
         * Re-applies the default logo position instantly, but only when the button is not
         * expanded.
         */
        public void setManButtonDefault()
        {
    	   if(!isButtonAnim)
 			  defaultLocationAnim(true);
        }
        
        /**
         * Recycles the bitmaps behind the three images through ShareUtil; the layer should not be
         * drawn afterwards.
         */
        public void finalizeSDKView()
        {
           if(sdk_image != null)
           {
               ShareUtil.recycleBitmap(sdk_image);
           }
           if(icon_image != null)
           {
              ShareUtil.recycleBitmap(icon_image);
           }
           if(manbtn_image != null)
           {
               ShareUtil.recycleBitmap(manbtn_image);
           }
        }
        
        
        /**  SDK 광고주 로고 버튼 관련 애니메이션 처리 */
        protected void setAnimated(Animation animation) 
    	{
    		// fillAfter keeps the button at the end position, since a view animation does not move
    		// the view itself.
    		animation.setFillAfter(true);
    		
    		animation.setAnimationListener(new Animation.AnimationListener() 
    		{
    			@Override
    			public void onAnimationEnd(Animation arg0) {
    			}

    			@Override
    			public void onAnimationRepeat(Animation animation) {
    			}
 
    			@Override
    			public void onAnimationStart(Animation animation) {
    			}
    		});
    		
    		if(manbtn_image != null)
    			manbtn_image.startAnimation(animation);
    	}
        
        /**
         * Moves the button from its place to half its own width to the right, leaving half of it
         * visible; first uses 10 ms, otherwise 500 ms.
         */
        protected void defaultLocationAnim(boolean first)
        {
        	TranslateAnimation translateAnimation = new TranslateAnimation(
    				TranslateAnimation.RELATIVE_TO_SELF, 0.00f,
    				TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
    				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
    				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
    		
    		if(first)
    			translateAnimation.setDuration(10);
    		else
    		    translateAnimation.setDuration(500);
    		
    		AnimationSet set = new AnimationSet(true);
    		set.addAnimation(translateAnimation);
    		setAnimated(set);
        }
        
        /**
         * Slides the button from 48% of its width to the right back to its full position in 500
         * ms.
         */
        protected void expandLocationAnim()
        {
        	TranslateAnimation translateAnimation = new TranslateAnimation(
    				TranslateAnimation.RELATIVE_TO_SELF, 0.48f,
    				TranslateAnimation.RELATIVE_TO_SELF, 0.00f,
    				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
    				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
    		translateAnimation.setDuration(500);
            AnimationSet set = new AnimationSet(true);
    		set.addAnimation(translateAnimation);
    		setAnimated(set);
        }
        
        
        /**  SDK 광고 View 관련 이벤트 처리 */    
   	 	 @Override
         public boolean onTouchEvent(MotionEvent event) 
         {
         	// Acts only on ACTION_UP and returns true for every event, so the view keeps receiving
         	// the whole gesture. Taps are ignored after a failed banner, when offline, or when the
         	// reply had no click URL.
         	switch (event.getAction()) 
             {  
                 case MotionEvent.ACTION_UP: 
                 
                 	if(!isErrorState && network.IsNetWorkConnected())
                 	{
                 		String strURL = mAdBannerData.getRanding_url();
        				String cltype = mAdBannerData.getClick_action_type(); // [1] MediaView, [3] Open External Browser, [5] Tel
        				String strClickURL = mAdBannerData.getClick_url();
        				mIsClick = true;
        				
        				if(strClickURL != null && strClickURL.length() > 0)
        				{
        					playSoundEffect(SoundEffectConstants.CLICK);
        				
        				   // Click action type 1 plays media and 3 opens the landing URL
        				   // externally. 5 dials it, and the click is reported for all three; any
        				   // other type opens the click URL directly with device info appended,
        				   // without reporting.
        				   if(cltype.equalsIgnoreCase("1"))
        				   {
        					// 멀티미디어 재생
        					SendClickInfoToServer();
        					Intent intent = new Intent(mContext, MultimediaView.class);
					        intent.putExtra("mediaURL", strURL);
					        mContext.startActivity(intent);   
        				   }
        				   else if(cltype.equalsIgnoreCase("3"))
        				   {
        					    SendClickInfoToServer();
        					    Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(strURL)); 
        					    // NEW_TASK is needed because mContext may not be an Activity;
        					    // CLEAR_TOP and SINGLE_TOP reuse an existing instance of the
        					    // target.
        					    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
								  	Intent.FLAG_ACTIVITY_NEW_TASK |
									Intent.FLAG_ACTIVITY_SINGLE_TOP); 
        					    mContext.startActivity(intent); 
        				   }
        					else if(cltype.equalsIgnoreCase("5")) 
        					{
        				    	SendClickInfoToServer(); 
        				    	// The landing URL is treated as a phone number, e.g. "12345"
        				    	// becomes "tel:12345", and is opened in the dialer without
        				    	// calling.
        				    	strURL = "tel:" + strURL;
        				    	mContext.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(strURL)));
        					}
        				   else
        				   {
        					   // WebBrowser 실행
        					    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strClickURL + ShareUtil.getDeviceInfo(mContext, true)));
       						    mContext.startActivity(intent);
        				   }
        				}
                 	}
                 	
                     break; 
                 case MotionEvent.ACTION_DOWN:

                     break; 
                 case MotionEvent.ACTION_MOVE:
                                   
                     break; 
             } 
            
         	return true;
         }
    }
}
