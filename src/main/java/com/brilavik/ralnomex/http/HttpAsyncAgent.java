/*
 * Builds HTTP GET requests for ads and relays their results to a single listener. Each ad request
 * method copies the media, section and slot IDs into the shared HttpRequestURL and asks it for the
 * endpoint. It then gathers the non-empty fields of the request into a parameter map, with
 * defaults for ad_device and os, and hands the URL and map to a new HttpAsyncGetProvider bound to
 * mHandler. Messages delivered to mHandler pass through IncomingHandlerCallback and setTrasnMsg to
 * the HttpListener. The Imp, Click and Etc methods send a bare URL with no parameter map.
 */
package com.brilavik.ralnomex.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilavik.ralnomex.network.NetWorkState;
import com.brilavik.ralnomex.preference.MezzoPreference;
import com.brilavik.ralnomex.utils.ShareUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpAsyncAgent {

	protected Context mContext 					= null;
	protected MezzoPreference mPrefernece 		= null;
	protected NetWorkState mNetwork				= null;
	protected HttpListener listener				= null;
	/**
	 * One HttpRequestURL is reused by every request. Each call overwrites its media, section and
	 * slot IDs, so it holds only the latest call's values.
	 */
	protected HttpRequestURL reqURL				= null;
	
	/**
	 * Created during construction. An Android Handler made this way binds to the constructing
	 * thread's Looper, so the agent must be built on a thread that has one, and its callbacks run
	 * on that thread.
	 */
	Handler mHandler 							= new Handler( new IncomingHandlerCallback() );
	
	/**
	 * Creates the preference, network-state and URL helpers from the given context; the listener
	 * stays null until setListener is called.
	 */
	public HttpAsyncAgent( Context context )
	{
		mContext 	= context;
		mPrefernece = new MezzoPreference( mContext );
		mNetwork	= new NetWorkState( mContext );
		reqURL		= new HttpRequestURL();
	}
	
	public HttpListener getListener() {
		return listener;
	}
	public void setListener(HttpListener listener) {
		this.listener = listener;
	}
	/**
	 * With no listener set, or a null message, the message is dropped silently, so set the
	 * listener before sending requests whose results matter.
	 */
	protected void setTrasnMsg( Message msg )
	{
		if( getListener() != null && msg != null )
		{
			getListener().onFireMsgTranfer( msg );
		}
	}
	
	/**
	 * Returns without sending if data or reqURL is null, if the built URL is null or empty, or if
	 * URL construction throws. None of these cases notifies the listener, since an exception is
	 * only printed.
	 */
	public void sendRequest_Banner( HttpReuestParam data )
	{
		if( data == null || reqURL == null )
		{
			return;
		}
		
		reqURL.setMediaID( data.getMedia_id() );
		reqURL.setSectionID( data.getSection_id() );
		reqURL.setSlotID( data.getSlot_id() );
		
		String request_URL = reqURL.getURLFromADType( 0 );	//0 -> Banner
		if( request_URL == null )
			return;
		int length = request_URL.length();
		try {
			if( length > 0 )
			{
				// A malformed URL throws here and lands in the catch below, so nothing is sent.
				URL url = new URL( request_URL );
				HttpAsyncGetProvider provider = new HttpAsyncGetProvider( url , mContext, mHandler );
				Map<String, String > curMap = new HashMap<String, String>();

				/*
				 * String Class*/
				if( data.getAdvertise_id() != null && data.getAdvertise_id().length() > 0 )
				{
					// An empty or null advertise ID falls back to ShareUtil.getgoogleAdvertiseID,
					// so the ad_device key is put in the map on every request that gets this far.
					curMap.put( "ad_device", data.getAdvertise_id() );
				}
				else
				{
					curMap.put( "ad_device", ShareUtil.getgoogleAdvertiseID( mContext ) );
				}
				if( data.getOs() != null && data.getOs().length() > 0 )
				{
					curMap.put( "os", data.getOs() );
				}
				else
				{
					// Example: if getOs() returns "", the map gets os=3; an age of "25" with an
					// empty gender then adds age=25 and no gender key.
					curMap.put( "os", "3" );
				}
				// Optional fields are added only when non-null and non-empty, so no empty value is
				// ever put for age, gender, region or the two coordinates.
				if( data.getAge() != null && data.getAge().length() > 0 )
				{
					curMap.put( "age", data.getAge() );
				}
				if( data.getGender() != null && data.getGender().length() > 0 )
				{
					curMap.put( "gender", data.getGender() );
				}
				if( data.getRegion() != null && data.getRegion().length() > 0 )
				{
					curMap.put( "region", data.getRegion() );
				}
				if( data.getLatitude() != null && data.getLatitude().length() > 0 )
				{
					curMap.put( "ratitude", data.getLatitude() );
				}
				if( data.getLongtitude() != null && data.getLongtitude().length() > 0 )
				{
					curMap.put( "longitude", data.getLongtitude() );
				}
				// Each request builds its own provider and HashMap, so parameter maps are never
				// shared between requests.
				provider.setMapParam( curMap );
				
				provider.execute( url );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow and early returns as sendRequest_Banner, with ad type 1. The parameter code is
	 * duplicated, so any field change must be repeated in sendRequest_Banner, sendRequest_Ending
	 * and sendRequest_Movie.
	 */
	public void sendRequest_Intestital( HttpReuestParam data )
	{
		if( data == null || reqURL == null )
		{
			return;
		}
		
		reqURL.setMediaID( data.getMedia_id() );
		reqURL.setSectionID( data.getSection_id() );
		reqURL.setSlotID( data.getSlot_id() );
		
		String request_URL = reqURL.getURLFromADType( 1 );	//1 -> Intestital
		if( request_URL == null )
			return;
		int length = request_URL.length();
		try {
			if( length > 0 )
			{
				URL url = new URL( request_URL );
				HttpAsyncGetProvider provider = new HttpAsyncGetProvider( url , mContext, mHandler );
				Map<String, String > curMap = new HashMap<String, String>();

				/*
				 * String Class*/
				if( data.getAdvertise_id() != null && data.getAdvertise_id().length() > 0 )
				{
					curMap.put( "ad_device", data.getAdvertise_id() );
				}
				else
				{
					curMap.put( "ad_device", ShareUtil.getgoogleAdvertiseID( mContext ) );
				}
				if( data.getOs() != null && data.getOs().length() > 0 )
				{
					curMap.put( "os", data.getOs() );
				}
				else
				{
					curMap.put( "os", "3" );
				}
				if( data.getAge() != null && data.getAge().length() > 0 )
				{
					curMap.put( "age", data.getAge() );
				}
				if( data.getGender() != null && data.getGender().length() > 0 )
				{
					curMap.put( "gender", data.getGender() );
				}
				if( data.getRegion() != null && data.getRegion().length() > 0 )
				{
					curMap.put( "region", data.getRegion() );
				}
				if( data.getLatitude() != null && data.getLatitude().length() > 0 )
				{
					curMap.put( "ratitude", data.getLatitude() );
				}
				if( data.getLongtitude() != null && data.getLongtitude().length() > 0 )
				{
					curMap.put( "longitude", data.getLongtitude() );
				}
				provider.setMapParam( curMap );
				
				provider.execute( url );
			}
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same flow and early returns as sendRequest_Banner, with ad type 2.
	 */
	public void sendRequest_Ending( HttpReuestParam data )
	{
		if( data == null || reqURL == null )
		{
			return;
		}
		
		reqURL.setMediaID( data.getMedia_id() );
		reqURL.setSectionID( data.getSection_id() );
		reqURL.setSlotID( data.getSlot_id() );
		
		String request_URL = reqURL.getURLFromADType( 2 );	//2 -> Ending
		if( request_URL == null )
			return;
		int length = request_URL.length();
		try {
			if( length > 0 )
			{
				URL url = new URL( request_URL );
				HttpAsyncGetProvider provider = new HttpAsyncGetProvider( url , mContext, mHandler );
				Map<String, String > curMap = new HashMap<String, String>();

				/*
				 * String Class*/
				if( data.getAdvertise_id() != null && data.getAdvertise_id().length() > 0 )
				{
					curMap.put( "ad_device", data.getAdvertise_id() );
				}
				else
				{
					curMap.put( "ad_device", ShareUtil.getgoogleAdvertiseID( mContext ) );
				}
				if( data.getOs() != null && data.getOs().length() > 0 )
				{
					curMap.put( "os", data.getOs() );
				}
				else
				{
					curMap.put( "os", "3" );
				}
				if( data.getAge() != null && data.getAge().length() > 0 )
				{
					curMap.put( "age", data.getAge() );
				}
				if( data.getGender() != null && data.getGender().length() > 0 )
				{
					curMap.put( "gender", data.getGender() );
				}
				if( data.getRegion() != null && data.getRegion().length() > 0 )
				{
					curMap.put( "region", data.getRegion() );
				}
				if( data.getLatitude() != null && data.getLatitude().length() > 0 )
				{
					curMap.put( "ratitude", data.getLatitude() );
				}
				if( data.getLongtitude() != null && data.getLongtitude().length() > 0 )
				{
					curMap.put( "longitude", data.getLongtitude() );
				}
				provider.setMapParam( curMap );
				
				provider.execute( url );			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses getURLFromMovie instead of getURLFromADType and sends more fields than the other ad
	 * requests. device_type is always "1", and poc, category, genre, channel, program, episode and
	 * grade are added when non-empty.
	 */
	public void sendRequest_Movie( HttpReuestParam data )
	{
		if( data == null || reqURL == null )
		{
			return;
		}
		
		reqURL.setMediaID( data.getMedia_id() );
		reqURL.setSectionID( data.getSection_id() );
		reqURL.setSlotID( data.getSlot_id() );
		
		String request_URL = reqURL.getURLFromMovie();
		if( request_URL == null )
			return;
		int length = request_URL.length();
		try {
			if( length > 0 )
			{
				URL url = new URL( request_URL );
				HttpAsyncGetProvider provider = new HttpAsyncGetProvider( url , mContext, mHandler );
				Map<String, String > curMap = new HashMap<String, String>();

				/*
				 * String Class*/
				curMap.put( "device_type" , "1" );
				if( data.getAdvertise_id() != null && data.getAdvertise_id().length() > 0 )
				{
					curMap.put( "ad_device", data.getAdvertise_id() );
				}
				else
				{
					curMap.put( "ad_device", ShareUtil.getgoogleAdvertiseID( mContext ) );
				}
				if( data.getOs() != null && data.getOs().length() > 0 )
				{
					curMap.put( "os", data.getOs() );
				}
				else
				{
					curMap.put( "os", "3" );
				}
				if( data.getAge() != null && data.getAge().length() > 0 )
				{
					curMap.put( "age", data.getAge() );
				}
				if( data.getGender() != null && data.getGender().length() > 0 )
				{
					curMap.put( "gender", data.getGender() );
				}
				if( data.getRegion() != null && data.getRegion().length() > 0 )
				{
					curMap.put( "region", data.getRegion() );
				}
				if( data.getLatitude() != null && data.getLatitude().length() > 0 )
				{
					curMap.put( "ratitude", data.getLatitude() );
				}
				if( data.getLongtitude() != null && data.getLongtitude().length() > 0 )
				{
					curMap.put( "longitude", data.getLongtitude() );
				}
				
				// Some keys differ from the getter names: getPoc goes under poc_type and getGrade
				// under pro_grade.
				if( data.getPoc() != null && data.getPoc().length() > 0 )
				{
					curMap.put( "poc_type", data.getPoc() );
				}
				if( data.getCategory() != null && data.getCategory().length() > 0 )
				{
					curMap.put( "category", data.getCategory() );
				}
				if( data.getGenre() != null && data.getGenre().length() > 0 )
				{
					curMap.put( "genre", data.getGenre() );
				}
				if( data.getChannel() != null && data.getChannel().length() > 0 )
				{
					curMap.put( "channel", data.getChannel() );
				}
				if( data.getProgram() != null && data.getProgram().length() > 0 )
				{
					curMap.put( "program", data.getProgram() );
				}
				if( data.getEpisode() != null && data.getEpisode().length() > 0 )
				{
					curMap.put( "episode", data.getEpisode() );
				}
				if( data.getGrade() != null && data.getGrade().length() > 0 )
				{
					curMap.put( "pro_grade", data.getGrade() );
				}
				provider.setMapParam( curMap );
				
				provider.execute( url );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a GET to a ready-made URL with no parameter map. setbRetrun( false ) is called here
	 * and in the Click and Etc methods, but not in the ad requests. A null or empty string sends
	 * nothing.
	 */
	public void sendRequest_Imp( String request_Imps)
	{
		if( request_Imps == null || request_Imps.length() <=  0 )
		{
			return;
		}
		else{
			try {
				URL url = new URL( request_Imps );
				HttpAsyncGetProvider provider = new HttpAsyncGetProvider( url , mContext, mHandler );
				provider.setbRetrun( false );
				provider.execute( url );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same as sendRequest_Imp, for the given click URL string.
	 */
	public void sendRequest_Click( String request_Click)
	{
		if( request_Click == null || request_Click.length() <=  0 )
		{
			return;
		}
		else{
			try {
				URL url = new URL( request_Click );
				HttpAsyncGetProvider provider = new HttpAsyncGetProvider( url , mContext, mHandler );
				provider.setbRetrun( false );
				provider.execute( url );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same as sendRequest_Imp, for any other URL string.
	 */
	public void sendRequest_Etc( String request_Etc)
	{
		if( request_Etc == null || request_Etc.length() <=  0 )
		{
			return;
		}
		else{
			try {
				URL url = new URL( request_Etc );
				HttpAsyncGetProvider provider = new HttpAsyncGetProvider( url , mContext, mHandler );
				provider.setbRetrun( false );
				provider.execute( url );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returning true marks each message as handled, so the Handler's own handleMessage never runs.
	 * Every provider shares mHandler, so messages from all requests reach the one listener, which
	 * must tell them apart from the Message contents.
	 */
	class IncomingHandlerCallback implements Handler.Callback {
		
		@Override
		public boolean handleMessage( Message msg ) {
			
			setTrasnMsg( msg );

			return true;
		}
	}
	
}
