/*
 * Plays a live stream in a MediaPlayer drawn on a SurfaceView, with the stream URL and a bit-rate
 * taken from the launching intent. onCreate reads the extras and wires the UI. Registering the
 * surface callback leads to surfaceCreated, which builds the first player. onPrepared starts
 * playback, and the first non-zero video size hides the progress dialog. Picking the other quality
 * calls requestOnAir, which fetches a new URL, tears down the current player and rebuilds it on
 * m_handler after a short delay. m_player, m_onAirUrl and m_oSurfaceHolder are the state these
 * paths share.
 */
package com.ralnomex.elverel.player;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.Util;

import java.net.URLDecoder;

import org.json.JSONObject;

public class OnAirPlayerActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener,
        SurfaceHolder.Callback, MediaPlayer.OnErrorListener, View.OnClickListener
{
	private static final String TAG = "OnAirPlayerActivity";
		
	/**
	 * Labels shown on the quality button; mDefinition always holds one of these two and decides
	 * which option button is selected.
	 */
	private static final String DEFINITION_HIGH					= "고화질";
	private static final String DEFINITION_NORMAL				= "일반화질";	
	
	/**
	 * At most one player exists; every path that creates a new one first releases the old one.
	 */
	private MediaPlayer 		m_player 						= null;
	/**
	 * Starts as the intent URL and is replaced by each successful requestOnAir response, so a
	 * rebuilt player uses the latest stream.
	 */
	private String 				m_onAirUrl 						= "";    	
	private SurfaceView 		m_oSurfaceView;
	private SurfaceHolder 		m_oSurfaceHolder;
	/**
	 * Ends up holding the scaled surface size from setVideoDisplay, not the raw video size.
	 */
	private int 				m_nVideoWidth;
    private int 				m_nVideoHeight;
	
	private ImageView			m_oBtnBack;
	private TextView			m_oBtnDefinition;
	private TextView			m_oBtnDefinition1;
	private TextView			m_oBtnDefinition2;
	private LinearLayout		m_oLayoutBtns;
	private AudioManager 		audioManager;
	private String 				mDefinition						= DEFINITION_NORMAL;
	/**
	 * Runs the delayed player rebuild; onDestroy and each new request clear its queue.
	 */
	private final Handler		m_handler						= new Handler();
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// Lets playback show over the keyguard and keeps the screen on; onDestroy clears both
		// flags.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.onair_player);		
		
		m_onAirUrl = getIntent().getStringExtra("onairUrl");
        String biteRate = getIntent().getStringExtra("biteRate");
        Util.eLog("", "m_onAirUrl " + m_onAirUrl);

        if(m_onAirUrl.equals("") && m_onAirUrl.length() < 5) {
            finish();
        }

        // Only the extra "2048" selects the high label; any other value falls back to normal.
        mDefinition = DEFINITION_NORMAL;
        if(biteRate.equals("2048")) {
            mDefinition = DEFINITION_HIGH;
        }

		initVariables();
		setUiResource();
		// Stays up until onVideoSizeChanged reports a non-zero size, or until a failure path stops
		// it.
		startProgressDialog();				
		
	}
	
	@Override
	protected void setUiResource() {
	        		
		m_oSurfaceView		    = (SurfaceView) findViewById(R.id.main_surface);		
		m_oSurfaceHolder		= m_oSurfaceView.getHolder();	        
		
		// Adding the callback is what causes surfaceCreated, and so the first player, to run once
		// the surface exists.
		m_oSurfaceHolder.addCallback(OnAirPlayerActivity.this);
		m_oSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				
		m_oBtnBack				= (ImageView)findViewById(R.id.onair_player_btn_back);
		m_oBtnDefinition		= (TextView)findViewById(R.id.onair_player_btn_definition);
		m_oBtnDefinition1		= (TextView)findViewById(R.id.onair_player_btn_definition1);
		m_oBtnDefinition2		= (TextView)findViewById(R.id.onair_player_btn_definition2);
		m_oLayoutBtns			= (LinearLayout)findViewById(R.id.onair_player_btn_layout);
		
		m_oBtnBack.setOnClickListener(this);
		m_oBtnDefinition.setOnClickListener(this);
		m_oBtnDefinition1.setOnClickListener(this);
		m_oBtnDefinition2.setOnClickListener(this);
		
		m_oBtnDefinition.setText(mDefinition);
		
		// Option 1 stands for high and option 2 for normal, so exactly one of them is shown as
		// selected.
		if(mDefinition.equals(DEFINITION_NORMAL)) {

            m_oBtnDefinition1.setSelected(false);
			m_oBtnDefinition2.setSelected(true);			
		} else {

			m_oBtnDefinition2.setSelected(false);
			m_oBtnDefinition1.setSelected(true);
		}
	}
	
	@Override
	protected void clearUiResource() {
		
	}

    @Override
	protected void initVariables() {

	AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
	}	
	
	public void selectDataSource()
	{
		startProgressDialog();
	}

	@Override
	protected void clearVariables() {
		
	}

	@Override
	public void onClick(View v)
	{
		Log.d(TAG, "OnClick Called");
		
		switch (v.getId())
		{
			case R.id.onair_player_btn_back:  /* BACK 버튼 */
							
					finish();
				break;
				
			// Only opens or closes the option list; quality changes only through the two option
			// buttons.
			case R.id.onair_player_btn_definition:
				if(m_oLayoutBtns.getVisibility() == View.GONE)
				{
					m_oLayoutBtns.setVisibility(View.VISIBLE);
				} else {
					
					m_oLayoutBtns.setVisibility(View.GONE);
				}
				
				m_oBtnDefinition.setText(mDefinition);
				
				break;				
				
			// Re-requests the stream even when high is already selected, which rebuilds the player
			// at the same rate.
			case R.id.onair_player_btn_definition1:					
				mDefinition = DEFINITION_HIGH;
				
				if(m_oLayoutBtns.getVisibility() == View.VISIBLE)
				{
					m_oLayoutBtns.setVisibility(View.GONE);
				}
				
				m_oBtnDefinition2.setSelected(false);
				m_oBtnDefinition1.setSelected(true);
				m_oBtnDefinition.setText(mDefinition);
				
				// "2048" is the rate tied to the high label here and in onCreate; option 2 uses
				// "800".
				requestOnAir("2048");				
				
				break;
				
			case R.id.onair_player_btn_definition2:
				mDefinition = DEFINITION_NORMAL;
				
				if(m_oLayoutBtns.getVisibility() == View.VISIBLE)
				{
					m_oLayoutBtns.setVisibility(View.GONE);
				}
					
				m_oBtnDefinition1.setSelected(false);
				m_oBtnDefinition2.setSelected(true);
				m_oBtnDefinition.setText(mDefinition);			
				
				requestOnAir("800");
				
				break;
				
			
		}
	}	
		
	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent)
	{
	}

	/**
	 * Playback ending, or an error passed on by onError, closes the player screen.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		releaseMediaPlayers();

        finish();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
		// Zero sizes arrive before the size is known and are ignored so the dialog stays up until
		// real frames exist.
		if(width != 0 && height !=0) {
			
			m_nVideoWidth = width;
			m_nVideoHeight = height;
			
			stopProgressDialog();
			setVideoDisplay();
		}        	 
	}

	@Override
	public void onPrepared(MediaPlayer player) {	

		// Sizing runs before start because getVideoWidth and getVideoHeight are already known once
		// the player is prepared.
		setVideoDisplay();
		player.start();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
	{      	
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			// With no URL, nothing is built and the progress dialog stays up.
			if(m_onAirUrl != null && m_onAirUrl.length() > 0)
			{
				// surfaceCreated can fire again when the surface is recreated, so any earlier
				// player is released and playback restarts from a fresh player.
				if(m_player != null) {
					m_player.release();
				}
				m_player = new MediaPlayer();
				m_player.setDataSource(m_onAirUrl);
				m_player.setDisplay(holder);
				m_player.setOnBufferingUpdateListener(OnAirPlayerActivity.this);
				m_player.setOnCompletionListener(OnAirPlayerActivity.this);
				m_player.setOnPreparedListener(OnAirPlayerActivity.this);
				m_player.setOnVideoSizeChangedListener(OnAirPlayerActivity.this);
				m_player.setOnSeekCompleteListener(OnAirPlayerActivity.this);

				m_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Preparation runs asynchronously; onPrepared then starts playback.
				m_player.prepareAsync();

			}
		} catch (Exception e) {

			e.printStackTrace();
			// A bad URL or setup failure closes the screen instead of leaving the dialog spinning.
			stopProgressDialog();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.eLog("", "onResumeonResumeonResumeonResume onResumeonResumeonResumeonResume");
	}

	@Override
	protected void onPause() {
		super.onPause();

        if (m_player != null) {
            // Only pauses; nothing in onResume restarts playback.
            m_player.pause();
        }
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		Util.eLog("", "onDestroy onDestroy");
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Drops a pending rebuild so it cannot create a player after the activity is gone.
		m_handler.removeCallbacksAndMessages(null);
		releaseMediaPlayers();
		
	}

	/**
	 * Releases the active MediaPlayer and hides the progress dialog
	 */
	@SuppressWarnings("deprecation")
	private void releaseMediaPlayers() {
    	        	
        if(m_player != null)
        {
			m_player.release();
			m_player = null;
        }

		stopProgressDialog();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false after reset makes MediaPlayer call onCompletion, which releases the
		// player and finishes. Only players built in requestOnAir register this listener.
		mp.reset();
		return false;
	}
	
	 @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        // Any other orientation value leaves the layout unchanged.
	        switch(newConfig.orientation){

	            case Configuration.ORIENTATION_PORTRAIT: {

	            	setVideoDisplay();
	                break;
	            }
	            
	            case Configuration.ORIENTATION_LANDSCAPE:{

	            	setVideoDisplay();

	                break;
	            }
	        }
	    }
	
	// 영상 비율을 유지하며 화면 크기에 맞춘다.
	
	private void setVideoDisplay()
    {                      
		// Until the player knows its video size there is nothing to scale, so the surface keeps
		// its layout size.
		if(m_player != null && m_player.getVideoWidth() > 0 && m_player.getVideoHeight() > 0)
		{
            ViewGroup.LayoutParams lp = m_oSurfaceView.getLayoutParams();	            

			// The display size is the box the video must fit inside.
			m_nVideoWidth = getWindowManager().getDefaultDisplay().getWidth();
			m_nVideoHeight = getWindowManager().getDefaultDisplay().getHeight();
			
	    	float boxWidth = m_nVideoWidth; 
	        float boxHeight = m_nVideoHeight; 
	        
        	float videoWidth = (float)m_player.getVideoWidth();
        	float videoHeight = (float)m_player.getVideoHeight();
            
        	float wr = boxWidth/videoWidth;
            float hr = boxHeight/videoHeight;
            float ar = videoWidth/videoHeight;
            
            
            
            // The smaller of the two ratios limits the fit. For a 1920x1080 display and 640x480
            // video, wr=3 and hr=2.25, so the width becomes 1080*1.333=1440 and the height stays
            // 1080. In portrait, 1080x1920 gives wr=1.6875 and hr=4, so the height becomes
            // 1080/1.333=810.
            if(wr > hr) {        	
                m_nVideoWidth = (int)(boxHeight*ar);
            } else {
            	m_nVideoHeight = (int)(boxWidth/ar);
            }
            Log.i("TAG", String.format("Scaled to %d x %d", m_nVideoWidth, m_nVideoHeight));
	            
            
            lp.width = m_nVideoWidth;
            lp.height = m_nVideoHeight;
            m_oSurfaceView.setLayoutParams(lp);	            
		}        		            
    }
	
	/**
	 * bite_rate is sent with a fixed network id. Only a response whose status_code is "0000"
	 * replaces the stream; any other status shows the server message and leaves the current player
	 * running.
	 */
	public void requestOnAir(String bite_rate)
	{
		try {
			String networkId = "2401";//ONAIR
			
			ConstantsAPI.requestTVOnAirPlayUrl(this, 0, networkId, bite_rate, new OnHttpRequestListener() {
					
				@Override
				public void onHttpSendUrl(int code, String url) {
					startProgressDialog();						
				}
					
				@Override
				public void onHttpSendSuccess(int code, String url, String result) {
					try {
						
		                // The body is converted with ServiceFactory.HtmlStringToString before JSON
		                // parsing; a null result is silently ignored.
		                String response = ServiceFactory.HtmlStringToString(result);

		                if(response != null) {                
		                    JSONObject jsonParser = new JSONObject(response);
		                        
		                    Util.eLog("", "response " + response);
		                    
		                    // optString yields "" for absent keys, so missing fields decode to
		                    // empty strings rather than throwing.
		                    String result_code = URLDecoder.decode(jsonParser.optString("result_code"));
		                    String status_code = URLDecoder.decode(jsonParser.optString("status_code"));
		                    String serverurl = URLDecoder.decode(jsonParser.optString("serverurl"));
		                    String fileurl = URLDecoder.decode(jsonParser.optString("fileurl"));
		                    String message = URLDecoder.decode(jsonParser.optString("message"));
		                    
		                    if(status_code != null && status_code.equals("0000")) {
		                    	// The playable URL is the server URL with fileurl appended as its
		                    	// query string.
		                    	String totalUrl = serverurl + "?" +fileurl;
		                    	
		                    	m_onAirUrl = totalUrl;
		                    	Util.eLog("", "totalUrl " + totalUrl);
		                    	
		                    	// Listeners are cleared before release so the old player cannot
		                    	// call back into this activity, for example into onCompletion,
		                    	// which would finish the screen.
		                    	if(m_player != null) {
			                    	m_player.stop();	
			                    	m_player.setDisplay(null);
			                    	m_player.setOnBufferingUpdateListener(null);
			                    	m_player.setOnCompletionListener(null);
			                    	m_player.setOnPreparedListener(null);
			                    	m_player.setOnVideoSizeChangedListener(null);
									m_player.setOnSeekCompleteListener(null);
									m_player.setOnErrorListener(null);
			                    	m_player.reset();	
			                    	m_player.release();
			                    	m_player = null;
		                    	}
		                    	
		                    	
		                    	// Repeated quality taps cancel any earlier pending rebuild, so
		                    	// only the latest response builds a player.
		                    	m_handler.removeCallbacksAndMessages(null);
		                        m_handler.postDelayed(new Runnable() 
		                        {
		                            public void run()
		                            {
		                            	try {
		                            		Util.eLog("", "multiPlayerSetting multiPlayerSetting");
		                            		
		                            		// If the dialog cannot be shown, for example once the
		                            		// activity is no longer usable, the rebuild is
		                            		// abandoned and no player is created.
		                            		OnAirPlayerActivity.this.startProgressDialog();
		                            	} catch (Exception e) {
		                            		e.printStackTrace();
		                            		return;
										}

	                            		try {
	                            			if(m_player != null) {
	                            				m_player.release();
	                            			}
	                            			m_player = new MediaPlayer();

	                            			// Uses the holder saved in setUiResource, since this
	                            			// runs outside surfaceCreated.
	                            			m_player.setDisplay(m_oSurfaceHolder);
	                            			m_player.setDataSource(m_onAirUrl);
	                            			m_player.setOnBufferingUpdateListener(OnAirPlayerActivity.this);
	                            			m_player.setOnCompletionListener(OnAirPlayerActivity.this);
	                            			m_player.setOnPreparedListener(OnAirPlayerActivity.this);
	                            			m_player.setOnVideoSizeChangedListener(OnAirPlayerActivity.this);
	                            			m_player.setOnSeekCompleteListener(OnAirPlayerActivity.this);

											m_player.setOnErrorListener(OnAirPlayerActivity.this);

	                            			m_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	                            			m_player.prepareAsync();
										} catch (Exception e) {
											e.printStackTrace();
											releaseMediaPlayers();
											// Any failure while rebuilding releases what was
											// created and closes the screen.
											finish();
										}
		                            }
		                        }, 500);
		                    } else {
		                    	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
		                    }                     
		                }
					} catch (Exception e) {
						e.printStackTrace();
					} 

				}
					
				@Override
				public void onHttpSendFailure(int code, int errCode, String message) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} finally 
		{
			// Hides the dialog when requestOnAir returns or throws; onHttpSendUrl and the delayed
			// rebuild show it again.
			stopProgressDialog();			
		}		
	}


}
