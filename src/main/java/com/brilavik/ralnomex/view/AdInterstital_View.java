/*
 * Requests an interstitial ad for the media, section and slot ids and opens the InterstitialView
 * activity with the returned creative. A caller runs initalize first, which reads the GPS_USE and
 * DEBUG_MODE manifest flags and stores the ids, then optional setters, then ShowInterstitialView.
 * That checks the network, optionally starts a location lookup, and sends the request through
 * HttpAsyncAgent. The agent answers through onFireMsgTranfer, which parses the JSON into
 * mAdInterstitalData and reports result codes through the AdListener. On success it calls
 * startInterstitalView, which pings the impression URL, registers a one-shot result receiver and
 * launches the activity.
 */
package com.brilavik.ralnomex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;

import com.brilavik.ralnomex.activity.InterstitialView;
import com.brilavik.ralnomex.data.AdInterstital_Data;
import com.brilavik.ralnomex.http.HttpAsyncAgent;
import com.brilavik.ralnomex.http.HttpListener;
import com.brilavik.ralnomex.http.HttpReuestParam;
import com.brilavik.ralnomex.listener.AdInterstitalListener;
import com.brilavik.ralnomex.listener.AdListener;
import com.brilavik.ralnomex.network.NetWorkState;
import com.brilavik.ralnomex.network.TrackGPS;
import com.brilavik.ralnomex.preference.MezzoPreference;
import com.brilavik.ralnomex.utils.ManLog;
import com.brilavik.ralnomex.utils.ShareUtil;

import org.json.JSONObject;

public class AdInterstital_View extends View implements HttpListener{
	
	/**
	 * This same context runs the HTTP agents, launches the activity and registers the receiver,
	 * and the receiver only reacts to broadcasts delivered with this exact instance.
	 */
	private Context mContext = null;
	/**
	 * The ids stay empty unless initalize succeeds in loading the application info, and empty ids
	 * are sent as-is.
	 */
	private String media_ID = "";
    private String section_ID = "";
    private String slot_ID  = "";
    
    private NetWorkState network = null;
	/**
	 * Set only when the GPS_USE meta-data equals "1". It decides three things: starting location
	 * lookup, adding region and coordinates to the request, and stopping tracking after a failed
	 * response.
	 */
	private boolean bGPSUse = false;
	
	private AdListener mManListener 	= null;
	private AdInterstitalListener mInterstitalLintener = null;
	protected MezzoPreference mPrefernece = null;
	
	private String mUserAge = "";
	private String mUserGender= "";
	
	/**
	 * Replaced on every response that has a non-empty error_code, and read by startInterstitalView
	 * for the extra intent fields.
	 */
	private AdInterstital_Data mAdInterstitalData = null;
	
	/**
	 * Holds at most one registered receiver at a time.
	 */
	private BroadcastReceiver InterstitalReceiver = null;
	
	public AdInterstital_View(Context context) {
		super(context);
		mContext = context;
		network  = new NetWorkState(context);
		mPrefernece = new MezzoPreference(context);
	}
	/**
	 * The ids are assigned only after both flags are read, so an exception while reading the
	 * package info leaves the previous ids in place and is only logged.
	 */
	public void initalize(String media_id, String section_id, String slot_id){
		try {
			ApplicationInfo ainfo = mContext
					.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			if (ainfo != null) {
				// The value is compared through toString, so an integer 1 and the string "1" both
				// turn the flag on.
				Object goj = ainfo.metaData != null ? ainfo.metaData.get("GPS_USE") : null;
				if (goj != null) {
					if (goj.toString().equalsIgnoreCase("1"))
						bGPSUse = true;
				}
				
				Object doj = ainfo.metaData != null ? ainfo.metaData.get("DEBUG_MODE") : null;
				if (doj != null) {
					if (doj.toString().equalsIgnoreCase("1")){
						ManLog.getInstance().setDebug(true);
					}
				}
				media_ID    = 	media_id;
				section_ID = section_id;
				slot_ID = 	 slot_id;
			}
		} catch (Exception e) {
			ManLog.getInstance().d("AdInterstital_View","Publisher load fail : "
									+ e.toString());
		}
	}
	public void setUserAge(String val){
		mUserAge = val;
	}
	public void setUserGender(String  val){
		mUserGender = val;
	}
	/**
	 * A null argument is ignored, so the listener set earlier is kept.
	 */
	public void setManAdListner(AdListener mal){
		if (mal !=null )
			mManListener = mal;
	}
	public void setInterstitalListener(AdInterstitalListener ial){
		if (ial !=null )
			mInterstitalLintener = ial;
	}
	/**
	 * The result arrives later through onFireMsgTranfer. Without a connection no request is made
	 * and -100 is reported at once.
	 */
	public void ShowInterstitialView(){
		if (network.IsNetWorkConnected()){
			if(bGPSUse){
				// SendRequest reads TrackGPS's static fields at the moment it runs, whatever they
				// hold then.
				TrackGPS.GetDeviceLocation(mContext);
			}
			SendRequest();
		}
		else{
			if (mManListener !=null){
				mManListener.onFailToReceive(AdInterstital_View.this, -100);
			}
		}
	}
	protected void SendRequest(){
		// A new agent is created for each request, with this view as its callback.
		HttpAsyncAgent agent = new HttpAsyncAgent(mContext);
		if (agent != null){
			agent.setListener(this);
			HttpReuestParam data = new HttpReuestParam();
			data.setMedia_id(media_ID);
			data.setSection_id(section_ID);
			data.setSlot_id(slot_ID);
			data.setAdvertise_id(ShareUtil.getgoogleAdvertiseID(mContext));
			data.setAge(mUserAge);
			data.setGender(mUserGender);
			if (bGPSUse){
				data.setRegion(TrackGPS.mUzipcode);
				data.setLatitude(TrackGPS.m_strlatitude);
				data.setLongtitude(TrackGPS.m_strlongitude);
			}
			agent.sendRequest_Intestital(data);
		}
	}
	/**
	 * The ping is sent only when the last response carried a non-empty sdkreturn_api value.
	 */
	protected void SendImpsInfoToServer(){
		HttpAsyncAgent agent = new HttpAsyncAgent(mContext);
		if (agent != null && mAdInterstitalData != null && mAdInterstitalData.getImps_url() != null 
				&& mAdInterstitalData.getImps_url().length() > 0){
			agent.sendRequest_Imp(mAdInterstitalData.getImps_url());
		}
	}
	@Override
	public void onFireMsgTranfer(Message msg) {
		if (msg !=null){
			switch (msg.what) {
			case 0:
				String result = (String)msg.obj;
				if (result.length() >0){
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// getString throws when a key is missing, which lands in the catch and
						// reports -300.
						String errorCode = jsonObject.getString("error_code");
						if (errorCode != null &&  errorCode.length() > 0){
							mAdInterstitalData = new AdInterstital_Data();
							mAdInterstitalData.setError_code(errorCode);
							// On the success path every field is read with getString, so one
							// missing key aborts with -300 before any chargeable callback or
							// launch.
							if (errorCode.equalsIgnoreCase("0")){
								mAdInterstitalData.setCmp_no(jsonObject.getString("cmp_no"));
								mAdInterstitalData.setAds_no(jsonObject.getString("ads_no"));
								mAdInterstitalData.setImg_no(jsonObject.getString("img_no"));
								mAdInterstitalData.setHouse(jsonObject.getString("house"));
								mAdInterstitalData.setRanding_url(jsonObject.getString("randing_url"));
								mAdInterstitalData.setImg_path(jsonObject.getString("img_path"));
								mAdInterstitalData.setImps_url(jsonObject.getString("sdkreturn_api"));
								mAdInterstitalData.setClick_url(jsonObject.getString("sdkclk_api"));
								mAdInterstitalData.setEnd_datetime(jsonObject.getString("end_date"));
								mAdInterstitalData.setCa_type(jsonObject.getString("click_action_type"));
								
								// A house value of "0" reports not chargeable, and any other
								// non-empty value reports chargeable. When it is empty, no
								// chargeable callback is made.
								String btype = mAdInterstitalData.getHouse();
								if (btype !=null && btype.length() > 0 ){
									if (btype.equalsIgnoreCase("0")){
										if (mManListener != null){
											mManListener.onChargeableType(AdInterstital_View.this, false);
										}
									}
									else
									{
										if (mManListener != null){
											mManListener.onChargeableType(AdInterstital_View.this, true);
										}
									}
								}
								
								// Success is reported through onFailToReceive with code 0, and
								// this happens before the activity is started.
								if (mManListener != null){
									mManListener.onFailToReceive(AdInterstital_View.this, 0);
								}
								startInterstitalView(mAdInterstitalData.getImg_path(), 
										mAdInterstitalData.getCmp_no(),
										mAdInterstitalData.getAds_no(), mAdInterstitalData.getImg_no());
								// location tracking keeps running while the ad is shown
								break;
							} else if( errorCode.equalsIgnoreCase("1")){
								if (mManListener != null){
									mManListener.onFailToReceive(AdInterstital_View.this, -300);
								}
							}else if( errorCode.equalsIgnoreCase("2")){
								if (mManListener != null){
									mManListener.onFailToReceive(AdInterstital_View.this, -400);
								}
							}else if( errorCode.equalsIgnoreCase("3")){
								if (mManListener != null){
									mManListener.onFailToReceive(AdInterstital_View.this, -500);
								}
							}
							else if( errorCode.equalsIgnoreCase("4")){
								if (mManListener != null){
									mManListener.onFailToReceive(AdInterstital_View.this, -600);
								}
							}else if( errorCode.equalsIgnoreCase("5")){
								if (mManListener != null){
									mManListener.onFailToReceive(AdInterstital_View.this, -700);
								}
							} else{
								if (mManListener != null){
									mManListener.onFailToReceive(AdInterstital_View.this, -200);
								}
							}
						} else {
							if (mManListener != null){
								mManListener.onFailToReceive(AdInterstital_View.this, -200);
							}
						}
						// Only the non-success branches reach this stop, because the success
						// branch leaves the switch early.
						if (bGPSUse){
							TrackGPS.GpsTraceStop();
						}
					} catch (Exception e) {
						// parse error
						ManLog.getInstance().d("AdInterstital_View","SendRequest() exception"
									+ e.toString());
						if (mManListener != null){
							mManListener.onFailToReceive(AdInterstital_View.this, -300);
						}
						if (bGPSUse){
							TrackGPS.GpsTraceStop();
						}
					}
					
				} else {
					if (mManListener != null){
						mManListener.onFailToReceive(AdInterstital_View.this, -200);
					}
					if (bGPSUse){
						TrackGPS.GpsTraceStop();
					}
				}
				break;
			case -100:
				if (mManListener != null){
					mManListener.onFailToReceive(AdInterstital_View.this, -200);
				}
				if (bGPSUse){
					TrackGPS.GpsTraceStop();
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Nothing happens when img_path is null or empty. The impression ping is sent before the
	 * activity launch, not after it is shown.
	 */
	public void startInterstitalView(String img_path, String cmp_no, String ads_no,String img_no){
		if (img_path != null && img_path.length() > 0){
			// Send Report Inpression info to SERVER...
			SendImpsInfoToServer();
			// broadcast receiver for the interstitial result
			if (mInterstitalLintener != null){
				// The receiver is registered only when an interstitial listener exists, so result
				// broadcasts are otherwise not handled here.
				registerReceiver();
			}
			
			Intent intent = new Intent(mContext, InterstitialView.class);
			intent.putExtra("weburl", img_path);
			intent.putExtra("cmp_no", cmp_no);
			intent.putExtra("ads_no", ads_no);
			intent.putExtra("img_no", img_no);
			
			intent.putExtra("media_id", media_ID);
			intent.putExtra("section_id", section_ID);
			intent.putExtra("slot_id", slot_ID);
			intent.putExtra("age", mUserAge);
			intent.putExtra("gender", mUserGender);
			intent.putExtra("gps", bGPSUse);
			
			intent.putExtra("house", mAdInterstitalData.getHouse());
			intent.putExtra("etime", mAdInterstitalData.getCmp_end_datetime());
			intent.putExtra("ca_type", mAdInterstitalData.getCa_type());
			intent.putExtra("click_url", mAdInterstitalData.getClick_url());
			intent.putExtra("rand_url", mAdInterstitalData.getRanding_url());
			
			// FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context.
			// CLEAR_TOP and SINGLE_TOP reuse an existing InterstitialView instance on top of the
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);

			mContext.startActivity(intent);
			
		}
	}
	// broadcast for receiving the interstitial result
	private void registerReceiver (){
		// Unregistering first keeps repeated shows from leaving an earlier receiver registered.
		unregisterReceiver();
		IntentFilter filter = new IntentFilter("com.brilavik.ralnomex.android.action.INTERSTITAL");
		InterstitalReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// The context is compared by identity, and a missing opr_type extra is passed on
				// as 0.
				if (mContext == context && mInterstitalLintener != null ) {
					if (intent != null) {
						int nOperationType = intent.getIntExtra("opr_type", 0);
						mInterstitalLintener.onInterstitalReceive(AdInterstital_View.this, nOperationType);
					} else {
						mInterstitalLintener.onInterstitalReceive(AdInterstital_View.this, 0);
					}
					// one-shot receiver: unregister after the first result
					unregisterReceiver ();
				}
			}
		};
		mContext.registerReceiver(InterstitalReceiver, filter);
	}
	/**
	 * Clearing the field makes a second call do nothing, so the receiver's own one-shot unregister
	 * and a later registerReceiver cannot unregister twice.
	 */
	private void unregisterReceiver(){
		if (mContext !=null){
			if (InterstitalReceiver != null){
				mContext.unregisterReceiver(InterstitalReceiver);
			}
			InterstitalReceiver = null;
		}
	}
}
