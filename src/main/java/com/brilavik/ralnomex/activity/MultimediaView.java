/*
 * Plays the media URL passed in the "mediaURL" intent extra in a VideoView with playback controls,
 * centred in a vertical LinearLayout built in code. All the work happens in onCreate.
 */
package com.brilavik.ralnomex.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class MultimediaView extends Activity {
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String strURL = getIntent().getStringExtra("mediaURL");
    	// trim() is called on the extra directly, so the activity must be started with "mediaURL"
    	// set.
    	strURL = strURL.trim();
		
		LinearLayout root = new LinearLayout(this);
		LinearLayout.LayoutParams mLLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		root.setGravity(android.view.Gravity.CENTER);
		root.setLayoutParams(mLLayout);
		
		root.setOrientation(LinearLayout.VERTICAL);
		
		VideoView vView = new VideoView(this);
		MediaController mc = new MediaController(this);
		
		Uri video = Uri.parse(strURL);
		
		vView.setMediaController(mc);
		vView.setVideoURI(video);
		// Playback is requested before the VideoView is added to the layout and shown by
		// setContentView.
		vView.start();
		
		root.addView(vView);
		setContentView(root);
	}
    
    @Override
	protected void onDestroy() {
        super.onDestroy();
    }
}
