/*
 * Displays an ending ad as the background of a full-size child layout, fetching the ad's
 * description from a server and caching its image under the app's files directory. Once the media,
 * section and slot IDs are all non-empty, init() marks the view prepared and adds that layout;
 * startEndingAdView() then shows a spinner and sends the request. Replies arrive in
 * onFireMsgTranfer: a JSON reply picks an image for the screen density and reuses a cached copy or
 * downloads one, and a finished download records the file's end time. Both paths post
 * updateResults, which shows the image and, on success, reports an impression; each outcome
 * reaches the AdListener.
 */
package com.brilavik.ralnomex.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brilavik.ralnomex.activity.MultimediaView;
import com.brilavik.ralnomex.data.AdEnding_Data;
import com.brilavik.ralnomex.helper.ParcelHelper;
import com.brilavik.ralnomex.http.HttpAsyncAgent;
import com.brilavik.ralnomex.http.HttpImageDownloaderAgent;
import com.brilavik.ralnomex.http.HttpListener;
import com.brilavik.ralnomex.http.HttpReuestParam;
import com.brilavik.ralnomex.listener.AdListener;
import com.brilavik.ralnomex.network.NetWorkState;
import com.brilavik.ralnomex.network.TrackGPS;
import com.brilavik.ralnomex.preference.MezzoPreference;
import com.brilavik.ralnomex.utils.ManLog;
import com.brilavik.ralnomex.utils.ShareUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

public class AdEnding_View extends FrameLayout implements HttpListener
{
	/**
	 * Created by setSize() during init(); holds the ad image as its background and is null while
	 * the view is not prepared.
	 */
	private RelativeLayout		mBaseLayout;
	
	private String  media_ID = "";
	private String  section_ID = "";
	private String slot_ID = "";
	
	private Context mContext = null;
	private ParcelHelper parcel = null;
	
	private String mUserAge = "";
	private String mUserGender = "";
	
	protected MezzoPreference mPrefernece = null;
	
	private AdListener mManListener = null;
	
	/**
	 * Canonical path of the app's files directory; the ad image directory is this plus
	 * ShareUtil.getDirectoryImage(adType_ending).
	 */
	private String CANONICAL_PATH =   "";
	
	private NetWorkState network = null;	

	private boolean bGPSUse = false;
	
	/**
	 * Set only by init(); while false, startEndingAdView() does nothing and sends no callback.
	 */
	private boolean bPrepared = false;
	
	private AdEnding_Data mAdEndingData = null;
	
	/**
	 * Created while the view is constructed, so its runnables run on the looper of the thread that
	 * built the view.
	 */
	private Handler SendMsghandler = new Handler();
	
	/**
	 * True after the last display attempt failed; taps are then ignored.
	 */
	private   boolean  isErrorState  = false;
	
	/**
	 * Screen densityDpi, used to choose between the small, big and hd image variants of a reply.
	 */
	private  int   mdensity  = 0;
	
	private Bitmap  mAdBitmap = null;
	
	/**
	 * Set when the bitmap is recycled on detach with a base layout present, so the next attach
	 * decodes the image again.
	 */
	private boolean bRedecode = false;
	
	private ProgressBar m_progressBar=null;
	
	/**
	 * Like SendMsghandler, bound to the constructing thread; used so the spinner is hidden on that
	 * thread whatever thread delivers the result.
	 */
	private Handler progHandler = new Handler();
	
	public AdEnding_View(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
		
		mdensity = context.getResources().getDisplayMetrics().densityDpi;
		
		network = new NetWorkState(context);
		
		mPrefernece = new MezzoPreference(context);
		
		File filesDir = mContext.getFilesDir();
		
		try
		{
			CANONICAL_PATH = filesDir.getCanonicalPath();
			
			ApplicationInfo ainfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
			
			// The meta-data flags are read before init(), because init() needs bGPSUse. If the
			// manifest has no meta-data, both flags stay off.
			if(ainfo != null)
			{
				Object goj = ainfo.metaData != null ? ainfo.metaData.get("GPS_USE") : null;
				
				if(goj != null)
				{
					if(goj.toString().equalsIgnoreCase("1") == true)
						bGPSUse = true;
				}
				
				Object doj = ainfo.metaData != null ? ainfo.metaData.get("DEBUG_MODE") : null;
				
				if(doj != null)
				{
					if(doj.toString().equalsIgnoreCase("1") == true)
						ManLog.getInstance().setDebug(true);
				}
		
				parcel = new ParcelHelper("",mContext);
				
				if(attrs  != null)
				{
					// The styleable array and each attribute index are looked up by name through
					// ParcelHelper rather than through generated R constants.
					final int[] styleable = parcel.getStyleableArray( "com_brilavik_ralnomex_view_AdEnding_View");
					TypedArray ta = getContext().obtainStyledAttributes(attrs,styleable, 0, 0);
					if (ta != null) 
					{
						media_ID = ta.getString(parcel.getStyleableId("com_brilavik_ralnomex_view_AdEnding_View", "en_media_id"));
						section_ID = ta.getString(parcel.getStyleableId("com_brilavik_ralnomex_view_AdEnding_View", "en_section_id"));
						slot_ID = ta.getString(parcel.getStyleableId("com_brilavik_ralnomex_view_AdEnding_View", "en_slot_id"));
						ta.recycle();
						
						// If any of the three IDs is missing or empty, init() is skipped and the
						// view stays unprepared.
						if( media_ID!= null && section_ID !=null && slot_ID != null )
						{
							if(media_ID.length() > 0 && section_ID.length() > 0 && slot_ID.length() > 0)
							{
								init();
							}
						}
					}
				}				
			}
			
		}catch(Exception e)
		{
			ManLog.getInstance().d("AdEnding_View", "Publisher load fail : " +  e.toString());
		}
		
	}

	public AdEnding_View(Context context, String media_id, String section_id, String slot_id) 
	{
		super(context);
		
		mContext = context;
		
		mdensity = context.getResources().getDisplayMetrics().densityDpi;
		
		network = new NetWorkState(context);
		
		mPrefernece = new MezzoPreference(context);
		
		File filesDir = mContext.getFilesDir();		
		
		try
		{
			CANONICAL_PATH = filesDir.getCanonicalPath();
			
			ApplicationInfo ainfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
			
			if(ainfo != null)
			{
				Object goj = ainfo.metaData != null ? ainfo.metaData.get("GPS_USE") : null;
				
				if(goj != null)
				{
					if(goj.toString().equalsIgnoreCase("1") == true)
						bGPSUse = true;
				}
				
				Object doj = ainfo.metaData != null ? ainfo.metaData.get("DEBUG_MODE") : null;
				
				if(doj != null)
				{
					if(doj.toString().equalsIgnoreCase("1") == true)
						ManLog.getInstance().setDebug(true);
				}
				
				// The IDs come straight from the arguments; as in the XML constructor, init() only
				// runs when all three are non-empty.
				media_ID = media_id;
				section_ID = section_id;
				slot_ID = slot_id;
				
				if( media_ID!= null && section_ID !=null && slot_ID != null )
				{
					if(media_ID.length() > 0 && section_ID.length() > 0 && slot_ID.length() > 0)
					{
						init();
					}
				}
			}
		}catch(Exception e)
		{
			ManLog.getInstance().d("AdEnding_View", "Publisher load fail : " +  e.toString());
		}
	};
	
	protected void init()
	{
		// Location lookup is started here so its values can be ready when SendRequest reads the
		// TrackGPS fields.
		if(bGPSUse == true)
		{
			TrackGPS.GetDeviceLocation(mContext);
		}
		
		bPrepared = true;
		setSize();
	};
	
	@Override
	protected void onDetachedFromWindow() 
	{
		// The bitmap is recycled when the view leaves the window. It is decoded again when the
		// view is reattached, and any later display also decodes the image again.
		if(mAdBitmap != null)
		{
			if(mBaseLayout != null)
			{
				mBaseLayout.setBackgroundDrawable(null);
				bRedecode = true;
			}
			mAdBitmap.recycle();
			mAdBitmap = null;
		}	
		
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onAttachedToWindow() 
	{
		super.onAttachedToWindow();
		
		if(bRedecode == true && mAdEndingData != null && mBaseLayout != null)
		{
			bRedecode = false;
			String ImageDir = CANONICAL_PATH + ShareUtil.getDirectoryImage(ShareUtil.adType_ending);
			String stradfile = mAdEndingData.getPars_filename().trim();
			// The stored file name is checked again before decoding, so only files inside the ad
			// image directory are read.
			if(isInsideDirectory(ImageDir, stradfile))
			{
				mAdBitmap = BitmapFactory.decodeFile(ImageDir + "/" + stradfile);
				if(mAdBitmap != null)
					mBaseLayout.setBackgroundDrawable(new BitmapDrawable(mAdBitmap));
			}
		}
	}
	
	@Override
	public void onFireMsgTranfer(Message msg) 
	{
		if(msg != null)
		{
			// Message codes handled: 0 carries the server reply string, -100 a request failure,
			// and 100 a String array of file name and end time after an image download; other
			// codes are ignored.
			switch(msg.what)
			{
				case 0:
					
					String result = (String) msg.obj;
					
					if (result.length() >0) 
					{
						try 
						{
							JSONObject jsonObject = new JSONObject(result);
							
							// getString throws when the key is absent, so a reply without
							// error_code ends in the catch block and reports -200.
							String errorCode = jsonObject.getString("error_code");
							
							if (errorCode != null && errorCode.length()>0) 
							{
								mAdEndingData = new AdEnding_Data();
								
								mAdEndingData.setError_code(errorCode);
								
								// Error code "0" is the only success path; every other non-empty
								// code ends in a failure callback.
								if (errorCode.equalsIgnoreCase("0")) 
								{
									mAdEndingData.setCmp_no(jsonObject.getString("cmp_no"));
									mAdEndingData.setAds_no(jsonObject.getString("ads_no"));
									mAdEndingData.setImg_no(jsonObject.getString("img_no"));
									mAdEndingData.setHouse(jsonObject.getString("house"));
									mAdEndingData.setRanding_url(jsonObject.getString("randing_url"));
									mAdEndingData.setImps_url(jsonObject.getString("sdkreturn_api"));
									mAdEndingData.setClick_url(jsonObject.getString("sdkclk_api"));
									mAdEndingData.setEnd_datetime(jsonObject.getString("end_date"));
									mAdEndingData.setCa_type(jsonObject.getString("click_action_type"));
									
									mAdEndingData.setBig_img(jsonObject.getString("big_img"));
									mAdEndingData.setHd_img(jsonObject.getString("hd_img"));
									mAdEndingData.setSmall_img(jsonObject.getString("small_img"));
									
									String img_path ;
									
									// Density picks the variant, for example densityDpi 480
									// (XXHIGH) takes hd_img and 320 (XHIGH) big_img; any density
									// not listed, such as 640, falls back to big_img. The chosen
									// URL string is also stored as the local file name.
									switch(mdensity)
									{
									case DisplayMetrics.DENSITY_LOW:
									case DisplayMetrics.DENSITY_MEDIUM:
									case DisplayMetrics.DENSITY_HIGH:
										img_path = mAdEndingData.getSmall_img();
										mAdEndingData.setPars_filename(mAdEndingData.getSmall_img());
										break;
									case DisplayMetrics.DENSITY_XHIGH:
										img_path = mAdEndingData.getBig_img();
										mAdEndingData.setPars_filename(mAdEndingData.getBig_img());
										break;
									case DisplayMetrics.DENSITY_XXHIGH:
										img_path = mAdEndingData.getHd_img();
										mAdEndingData.setPars_filename(mAdEndingData.getHd_img());
										break;
									default:
										img_path = mAdEndingData.getBig_img();
										mAdEndingData.setPars_filename(mAdEndingData.getBig_img());
										break;
									}
									
									
									String btype = mAdEndingData.getHouse();
									// House "0" reports a non-chargeable ad and any other
									// non-empty value a chargeable one; an empty value sends no
									// onChargeableType call.
									if(btype != null && btype.length() >0)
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
									
									// Continues either by posting updateResults for a cached file
									// or by starting a download whose completion returns here as
									// message 100.
									ImageFileSave(img_path, mAdEndingData.getPars_filename(), mAdEndingData.getEnd_datetime());
									
								} 
								else
								{
									progHandler.post(new Runnable() 
									{
										public void run() 
										{
											if(m_progressBar!=null)
											{
												m_progressBar.setVisibility(View.GONE);
											}											
										}
									});
									
									// Server codes 1 to 5 map to -300, -400, -500, -600 and -700;
									// any other code maps to -200.
									if (errorCode.equalsIgnoreCase("1")) 
									{
										if(mManListener != null)
											mManListener.onFailToReceive(this, -300);
									} else if (errorCode.equalsIgnoreCase("2")) 
									{
										if(mManListener != null)
											mManListener.onFailToReceive(this, -400);
									} else if (errorCode.equalsIgnoreCase("3")) 
									{
										if(mManListener != null)
											mManListener.onFailToReceive(this, -500);
									} else if (errorCode.equalsIgnoreCase("4")) 
									{
										if(mManListener != null)
											mManListener.onFailToReceive(this, -600);
									} else if (errorCode.equalsIgnoreCase("5")) 
									{
										if(mManListener != null)
											mManListener.onFailToReceive(this, -700);
									}else
									{
										if(mManListener != null)
											mManListener.onFailToReceive(this, -200);
									}
									
									if(bGPSUse ==true)
							    	{
										TrackGPS.GpsTraceStop();
							    	}
								}
							} 
							else 
							{
								if(bGPSUse ==true)
						    	{
									TrackGPS.GpsTraceStop();
						    	}
								
								progHandler.post(new Runnable() 
								{
									public void run() 
									{
										if(m_progressBar!=null)
										{
											m_progressBar.setVisibility(View.GONE);
										}											
									}
								});	
								
								if(mManListener != null)
									mManListener.onFailToReceive(this, -200);
							}
						} 
						catch (Exception e) 
						{
							if(bGPSUse ==true)
					    	{
								TrackGPS.GpsTraceStop();
					    	}
							
							progHandler.post(new Runnable() 
							{
								public void run() 
								{
									if(m_progressBar!=null)
									{
										m_progressBar.setVisibility(View.GONE);
									}											
								}
							});	
							
							ManLog.getInstance().d("AdInterstital_View","SendRequest() exception" + e.toString());
							if(mManListener != null)
								mManListener.onFailToReceive(this, -200);
						}
					} 
					else 
					{
						if(bGPSUse ==true)
				    	{
							TrackGPS.GpsTraceStop();
				    	}
						
						progHandler.post(new Runnable() 
						{
							public void run() 
							{
								if(m_progressBar!=null)
								{
									m_progressBar.setVisibility(View.GONE);
								}											
							}
						});
						
						if(mManListener != null)
							mManListener.onFailToReceive(this, -200);
					}					
					
					break;
				// Hides the spinner, reports -200 and stops location tracking.
				case -100:
					progHandler.post(new Runnable() 
					{
						public void run() 
						{
							if(m_progressBar!=null)
							{
								m_progressBar.setVisibility(View.GONE);
							}											
						}
					});	
					
					if(mManListener != null)
						mManListener.onFailToReceive(this, -200);
					
					if(bGPSUse ==true)
			    	{
						TrackGPS.GpsTraceStop();
			    	}
					
					break;
				case 100:
					
					String[] fileArray = (String[]) msg.obj;
					String fileName = fileArray[0];
					String endTime = fileArray[1];
					
					// The end time is stored only when both strings are non-empty; it must parse
					// as a long, since parseLong throws otherwise.
					if(fileName!=null && endTime!=null && fileName.length()>0 && endTime.length()>0)
					{
						// Dots become underscores to form the preference key, for example "ad.png"
						// is stored as "ad_png"; Check_ExfireImage builds the same key.
						fileName = fileName.replace(".", "_");
						Long endtime = Long.parseLong(endTime);
						
						if(mPrefernece!=null)
						{
							mPrefernece.setLong(fileName, endtime);
						}
					}
					
					// The image is displayed whether or not an end time was recorded.
					SendMsghandler.post(updateResults);
					
					break;
			}	
		}
	}
	
	public void setUserAge(String mUserAge) 
	{
		this.mUserAge = mUserAge;
	}

	public void setUserGender(String mUserGender) 
	{
		this.mUserGender = mUserGender;
	}
	
	/**
	 * A null listener is ignored, so an existing listener cannot be cleared this way.
	 */
	public void setManAdListner(AdListener mal)
	{
		if(mal != null )
			this.mManListener = mal;
	};

	public void startEndingAdView()
	{
		// Each call on a prepared view adds a new ProgressBar, and m_progressBar refers only to
		// the latest one.
		if(network.IsNetWorkConnected() == true)
		{
			if(bPrepared == true)
			{
				FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				m_progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyle);
				addView(m_progressBar, fparams);
				
				m_progressBar.setVisibility(View.VISIBLE);
				SendRequest();
			}	
		}
		else
		{
			if(mManListener != null)
				mManListener.onFailToReceive(this, -200);// network connection error
		}
	}
	
	/**
	 * Builds the request from the IDs and user fields; the reply comes back asynchronously through
	 * onFireMsgTranfer with this view as listener.
	 */
	protected void SendRequest()
	{
		HttpAsyncAgent agent = new HttpAsyncAgent(mContext);
		if(agent != null)
		{
			agent.setListener(this);
			
			HttpReuestParam	data = new HttpReuestParam();
			data.setMedia_id(media_ID);
			data.setSection_id(section_ID);
			data.setSlot_id(slot_ID);
			data.setAdvertise_id(ShareUtil.getgoogleAdvertiseID(mContext));
			data.setAge(mUserAge);
			data.setGender(mUserGender);
			
			// Location fields are read from static TrackGPS values and may still be unset if the
			// lookup started in init() has not finished.
			if(bGPSUse== true)
			{
				data.setRegion(TrackGPS.mUzipcode);
				data.setLatitude(TrackGPS.m_strlatitude);
				data.setLongtitude(TrackGPS.m_strlongitude);
			}
			
			agent.sendRequest_Ending(data);
		}
	};
	
	// The stored end time is in seconds; an expired entry is removed from the preferences.
	protected boolean Check_ExfireImage(String fileName)
	{
		if( fileName != null && fileName.length() > 0)
		{
			String s = fileName.replace(".", "_");
			
			if(mPrefernece != null)
			{
				if(mPrefernece.exist(s))
				{
					Long savetime = mPrefernece.getLong(s);
					// A missing or zero end time never expires. For example, a stored 1000 seconds
					// becomes 1,000,000 ms, which is earlier than the current time, so the entry
					// is removed and true returned.
					if(savetime > 0 &&  ((savetime * 1000) <  System.currentTimeMillis()))
					{
						mPrefernece.setRemoveItem(s);
						
						return true;
					}
				}
			}
		}
		return false;
	};
	
	/**
	 * Both paths are canonicalized, so a name like "../a.png" under base "/d/img" resolves to
	 * "/d/a.png" and fails the prefix test; an empty name or "." resolves to the base itself and
	 * also fails.
	 */
	private boolean isInsideDirectory(String dir, String name)
	{
		try
		{
			String base = new File(dir).getCanonicalPath();
			String target = new File(base, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * On success this either shows a cached file or starts a download; every rejected input
	 * reports -200 to the listener instead.
	 */
	protected void ImageFileSave(String fileUrl,  String fileName, String endtime)
	{
		if( fileUrl != null && fileUrl.length() > 0 && fileName != null
				&& isInsideDirectory(CANONICAL_PATH + ShareUtil.getDirectoryImage(ShareUtil.adType_ending), fileName.trim()))
		{
			String s = fileName.trim();
			
			String dir = CANONICAL_PATH + ShareUtil.getDirectoryImage(ShareUtil.adType_ending);
			File file = new File(dir);
			// listFiles() returns null when the directory does not exist yet, and the loop is
			// skipped so the image is downloaded.
			File[] filelist = file.listFiles();

			if (filelist != null) 
			{
				for (int i = 0; i < filelist.length; i++) 
				{
					// The expiry check comes first, so an expired file with the requested name is
					// deleted and then downloaded again.
					if (Check_ExfireImage(filelist[i].getName()) == true) 
					{
						File f = new File(dir, filelist[i].getName());
						f.delete();
						continue;
					}
					
					// A case-insensitive name match means the image is already cached; display is
					// posted and no download starts.
					if( filelist[i] != null && filelist[i].getName().equalsIgnoreCase(s) == true ) 
					{
						SendMsghandler.post(updateResults);
						return;
					}
				}
			}
			
			HttpImageDownloaderAgent img_agent = new HttpImageDownloaderAgent(mContext);
			
			if( img_agent != null && dir != null && dir.length() > 0)
			{
				img_agent.setListener(this);
				// The directory and trimmed file name go to the downloader along with the end
				// time, which returns in message 100.
				img_agent.sendRquestImage(fileUrl, dir, s, endtime);
			}			
		}
		else
		{
			if(bGPSUse ==true)
	    	{
				TrackGPS.GpsTraceStop();
	    	}
			
			progHandler.post(new Runnable() 
			{
				public void run() 
				{
					if(m_progressBar!=null)
					{
						m_progressBar.setVisibility(View.GONE);
					}											
				}
			});	
			
			if(mManListener != null)
				mManListener.onFailToReceive(this, -200);
		}
	}
	
	/**
	 * Returns true only when the cached file decodes to a bitmap; the caller uses this to decide
	 * whether to report an impression.
	 */
	protected  boolean ShowEndingImage()
	{
		progHandler.post(new Runnable() 
		{
			public void run() 
			{
				if(m_progressBar!=null)
				{
					m_progressBar.setVisibility(View.GONE);
				}											
			}
		});
		
		boolean  bsuccess = true;
		
		isErrorState = false;
		boolean isError = true;
		
		if(mAdEndingData != null)
		{
			String  stradfile = mAdEndingData.getPars_filename().trim();
			String ImageDir = CANONICAL_PATH + ShareUtil.getDirectoryImage(ShareUtil.adType_ending);
			String FileName = ImageDir +"/"+ stradfile; 
			
			try
			{
				// A name that resolves outside the image directory gives a null stream and is
				// treated as a failed display.
				FileInputStream	fileinputStream = isInsideDirectory(ImageDir, stradfile) ? new FileInputStream(FileName) : null;
				if (fileinputStream != null )
				{
					mAdBitmap = BitmapFactory.decodeStream(fileinputStream);
					fileinputStream.close();
					
					if(mAdBitmap != null )
					{
						// mBaseLayout is set here without a null check; it exists because requests
						// are only sent after init() has run setSize().
						mBaseLayout.setBackgroundDrawable(new BitmapDrawable(mAdBitmap));
						if(mManListener != null)
							mManListener.onFailToReceive(this, 0);// success
						
						isError = false;
					}
				}				
				
			}catch(Exception e)
			{
				ManLog.getInstance().d("AdEnding_View", "No search image file - try again , request to network! : " + e.toString());
			}	
		}
		
		// Any failure, whether an unread file, an undecodable image or missing ad data, sets
		// isErrorState and reports -300.
		if(isError == true)
		{
			isErrorState = true;
			bsuccess = false;
			if(mManListener != null)
				mManListener.onFailToReceive(this, -300);
		}
		
		return  bsuccess;
	};
	
	/**
	 * Does nothing unless the reply supplied a non-empty impression URL.
	 */
	protected void SendImpsInfoToServer()
	{
		HttpAsyncAgent agent = new HttpAsyncAgent(mContext);
		
		if (agent != null ) 
		{
			if( mAdEndingData != null && 
					mAdEndingData.getImps_url() != null &&
					mAdEndingData.getImps_url().length()>0)
				agent.sendRequest_Imp(mAdEndingData.getImps_url());
		}
	};
	
	/**
	 * Does nothing unless the reply supplied a non-empty click URL.
	 */
	protected void SendClickInfoToServer()
	{
		HttpAsyncAgent agent = new HttpAsyncAgent(mContext);
		
		if (agent != null ) 
		{
			if( mAdEndingData != null && 
					mAdEndingData.getClick_url() != null &&
					mAdEndingData.getClick_url().length()>0)
				agent.sendRequest_Click(mAdEndingData.getClick_url());
		}
	};
	
	/**
	 * Posted from both the cache-hit and download-complete paths; the impression is sent only
	 * after the image was shown.
	 */
	private  Runnable updateResults = new Runnable() 
	{
		public void run() {

			if(ShowEndingImage() == true)
			{
				SendImpsInfoToServer();
			}
		}
	};
	
	private  void setSize() 
	{
		FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mBaseLayout = new RelativeLayout(mContext);
		addView(mBaseLayout, fparams);
	}

	/**
	 * Handles the tap on release and then passes the event to FrameLayout.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		boolean bret = true;
			
		// Consuming ACTION_DOWN makes the view receive the rest of the gesture, including
		// ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_DOWN) 
			return bret;
		
		if (event.getAction() == MotionEvent.ACTION_UP) 
		{
			// After a failed display the tap is consumed without opening anything or calling
			// super.
			if(isErrorState == true)
				return bret;
			
			if (network.IsNetWorkConnected() == true && mAdEndingData != null) 
			{
				String strURL = mAdEndingData.getRanding_url();
				String cltype  = mAdEndingData.getCa_type();
				String strClickURL = mAdEndingData.getClick_url();
				Intent intent;
				
				// Without a click URL nothing opens, even when a landing URL exists.
				if(strClickURL != null && strClickURL.length()>0)
				{
					
					// Only reached while the network is connected
					playSoundEffect(SoundEffectConstants.CLICK);
					
					// Action type "1" opens the landing URL in MultimediaView, "3" opens it with
					// ACTION_VIEW, and "5" dials it as a phone number; each of these reports the
					// click first.
					if(cltype.equalsIgnoreCase("1") == true)
					{
						SendClickInfoToServer();
						intent = new Intent(AdEnding_View.this.mContext,MultimediaView.class);
						intent.putExtra("mediaURL", strURL);
						mContext.startActivity(intent);
					}
					else if(cltype.equalsIgnoreCase("3") == true)
					{
						SendClickInfoToServer();
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}else if(cltype.equalsIgnoreCase("5") == true)
					{
						SendClickInfoToServer();
						strURL = "tel:"+strURL;
						intent = new Intent(Intent.ACTION_DIAL, Uri.parse(strURL));
						mContext.startActivity(intent);
					}
					else
					{
						// Any other action type opens the click URL itself with device info
						// appended and sends no separate click report.
						strClickURL +=  ShareUtil.getDeviceInfo(mContext, true);
						intent = new Intent(Intent.ACTION_VIEW,	Uri.parse(strClickURL));
						mContext.startActivity(intent);	
					}
				}
			}	
		}			
			
		// Events other than ACTION_DOWN, including ACTION_UP after a handled tap, also go to the
		// default FrameLayout handling.
		bret = super.onTouchEvent(event);
		return bret;
	}
}
