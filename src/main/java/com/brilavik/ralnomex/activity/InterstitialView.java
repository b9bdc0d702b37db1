/*
 * Builds its full-screen layout in code, fetches the ad image on a background thread, then waits
 * for a tap on the image, the close button or back. The image fetch, the tap handler and both
 * close paths all end in reportAndFinish. Its mReported flag lets the result broadcast go out at
 * most once, even when two of these fire before the activity is gone. A fetch that completes after
 * the screen has begun finishing is dropped.
 */
package com.brilavik.ralnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavik.ralnomex.http.HttpAsyncAgent;
import com.brilavik.ralnomex.utils.AdPlayCode;
import com.brilavik.ralnomex.utils.DisplayUtil;
import com.brilavik.ralnomex.utils.ManLog;
import com.brilavik.ralnomex.utils.ShareUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Full-screen interstitial ad that AdInterstital_View starts: the ad image ("weburl") over the
 * whole screen with a close button. A tap on the image acts on the ad's click_action_type
 * ("ca_type") as the banner does: 1 plays rand_url in MultimediaView, 3 opens rand_url in the
 * browser, 5 dials it, any other opens click_url (with the device info) in the browser; the
 * first three also report the click to click_url. What the user did goes back to the view
 * once, as the broadcast ACTION_INTERSTITAL with int extra opr_type: OPR_CLICK, OPR_CLOSE (close
 * button or back), or OPR_ERROR when the image can't be loaded.
 */
public class InterstitialView extends Activity {

	/**
	 * reportAndFinish sets this app's package on the broadcast, so only receivers inside the same
	 * app get it.
	 */
	public static final String ACTION_INTERSTITAL = "com.brilavik.ralnomex.android.action.INTERSTITAL";

	/**
	 * The opr_type values reuse the player's AdPlayCode codes rather than values of their own.
	 */
	public static final int OPR_CLOSE = AdPlayCode.MAN_PLAYER_SKIP;
	public static final int OPR_CLICK = AdPlayCode.MAN_PLAYER_ADCLICK;
	public static final int OPR_ERROR = AdPlayCode.MAN_SERVER_ERROR;

	private ImageView mAdImage;
	private String mClickURL = "";
	private String mRandingURL = "";
	private String mClickActionType = "";
	/**
	 * Set by the first reportAndFinish; any later call only finishes without broadcasting again.
	 */
	private boolean mReported = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls come before setContentView, as requestWindowFeature must run before
		// any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		// Any of these extras may be null; only weburl is checked here, and click_url is checked
		// on each tap.
		String imageURL = intent.getStringExtra("weburl");
		mClickURL = intent.getStringExtra("click_url");
		mRandingURL = intent.getStringExtra("rand_url");
		mClickActionType = intent.getStringExtra("ca_type");

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);

		mAdImage = new ImageView(this);
		mAdImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mAdImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAdClick();
			}
		});
		root.addView(mAdImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// A 40 dp square, for example 80 px at density 2.0.
		int closeSize = (int) DisplayUtil.DPFromPixel(this, 40);
		TextView close = new TextView(this);
		close.setText("X");
		close.setTextColor(Color.WHITE);
		close.setTextSize(20);
		close.setGravity(Gravity.CENTER);
		// Black at alpha 0x99, which is 153 of 255 or about 60% opaque.
		close.setBackgroundColor(0x99000000);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportAndFinish(OPR_CLOSE);
			}
		});
		root.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));

		setContentView(root);

		// The load starts only after the layout exists, so onPostExecute always has mAdImage to
		// fill; a missing or empty weburl ends the screen at once with OPR_ERROR.
		if (imageURL != null && imageURL.length() > 0) {
			new ImageLoadTask().execute(imageURL);
		} else {
			reportAndFinish(OPR_ERROR);
		}
	}

	@Override
	public void onBackPressed() {
		reportAndFinish(OPR_CLOSE);
	}

	private void onAdClick() {
		// Without click_url a tap does nothing, even for types 1, 3 and 5, which open rand_url; a
		// null ca_type fails every equalsIgnoreCase and takes the last branch.
		if (mClickURL == null || mClickURL.length() == 0) {
			return;
		}
		if ("1".equalsIgnoreCase(mClickActionType)) {
			new HttpAsyncAgent(this).sendRequest_Click(mClickURL);
			Intent intent = new Intent(this, MultimediaView.class);
			intent.putExtra("mediaURL", mRandingURL);
			startActivity(intent);
		} else if ("3".equalsIgnoreCase(mClickActionType)) {
			new HttpAsyncAgent(this).sendRequest_Click(mClickURL);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mRandingURL)));
		} else if ("5".equalsIgnoreCase(mClickActionType)) {
			new HttpAsyncAgent(this).sendRequest_Click(mClickURL);
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mRandingURL)));
		} else {
			// The device info is appended directly to click_url, with no separator added here.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mClickURL + ShareUtil.getDeviceInfo(this, true))));
		}
		// Reported after the new screen has been started, so this activity finishes beneath it.
		reportAndFinish(OPR_CLICK);
	}

	private void reportAndFinish(int operationType) {
		if (!mReported) {
			mReported = true;
			Intent result = new Intent(ACTION_INTERSTITAL);
			result.setPackage(getPackageName());
			result.putExtra("opr_type", operationType);
			sendBroadcast(result);
		}
		finish();
	}

	/**
	 * doInBackground runs off the main thread; onPostExecute runs back on it and may touch the
	 * views.
	 */
	private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(params[0]).openConnection();
				// A 3 s connect timeout and a 5 s read timeout, so a slow server ends in OPR_ERROR
				// instead of a black screen that never fills.
				connection.setConnectTimeout(3000);
				connection.setReadTimeout(5000);
				// Any status other than 200, 204 included, counts as a failure.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream is = connection.getInputStream();
				try {
					// decodeStream returns null for data that isn't an image, which leads to
					// OPR_ERROR just as a network failure does.
					return BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} catch (Exception e) {
				ManLog.getInstance().d("InterstitialView", "image load fail : " + e.toString());
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// If the screen is already closing, for example after the close button, the result has
			// already been sent, so the bitmap is ignored.
			if (isFinishing()) {
				return;
			}
			if (bitmap != null) {
				mAdImage.setImageBitmap(bitmap);
			} else {
				reportAndFinish(OPR_ERROR);
			}
		}
	}
}
