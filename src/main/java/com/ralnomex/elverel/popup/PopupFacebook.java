/*
 * Shows a modal share dialog with a title, a thumbnail and a text field, and reports the share to
 * the server when OK is pressed. The constructor stores the title, link, id and image URL,
 * configures the ImageLoader singleton with an unbounded disc cache on external storage, and then
 * calls initView. initView shows the dialog at once and starts loading the thumbnail. OK runs
 * sendFacebook, which shows the host activity's progress dialog and calls requestfbSend to send an
 * asynchronous GET with the id and a share type. Both the response callback and the error path
 * close the dialog and stop the progress, so mContext must be a BaseActivity.
 */
package com.ralnomex.elverel.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.httpclient.IServiceDispatch;
import com.ralnomex.elverel.httpclient.ServiceDispatch;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.util.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PopupFacebook extends LinearLayout {

	private View v = null;
	// UI Object
	private EditText m_ReportText;
	private ImageView m_BtnOk, m_BtnClose, m_ImgThum;
	Dialog dialog;
	private TextView m_txtTitle;
	private String mImgUrl = "", mLinkUrl = "",snsLinkText = "",snsLinkElverelId = "";
	/**
	 * One listener instance serves every thumbnail load. Its list of shown URIs is static, so the
	 * fade-in runs once per URI for the whole process, not once per popup.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private File cacheDir;

	private Context mContext;

	public PopupFacebook(Context context, String title, String urlLink, String multiId,String imgUrl) {
		super(context);
		mContext = context;
		mImgUrl = imgUrl;
		mLinkUrl = urlLink;
		snsLinkElverelId = multiId;
		snsLinkText = title;
		// Disc cache directory under the external storage root, where the loader stores files
		// named by Util's generator.
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");

		// Loads run below normal thread priority and keep only one size per image in memory.
		// Queued tasks are taken last-in-first-out, so the most recent request loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
				.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
				.writeDebugLogs()
				.build();

		// Configures the shared singleton that imageLoader refers to, which has to happen before
		// displayImage runs in initView.
		ImageLoader.getInstance().init(config);
		// The same placeholder drawable is shown while loading, for an empty URI and on failure.
		// Images are cached in memory and on disc, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.player_progressbar_bg)
		.showImageForEmptyUri(R.drawable.player_progressbar_bg)
		.showImageOnFail(R.drawable.player_progressbar_bg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
		initView();
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	public void dismissPopup() {
		dialog.dismiss();
	}

	private void initView() {

		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflate.inflate(R.layout.popup_facebook, null);
				
		addView(v);

		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.addContentView(this, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		m_ReportText = (EditText) v.findViewById(R.id.popup_fb_input);
		m_ImgThum = (ImageView) v.findViewById(R.id.popup_fb_thum_img);
		m_BtnOk = (ImageView) v.findViewById(R.id.popup_btn_ok);
		m_BtnClose = (ImageView) v.findViewById(R.id.popup_btn_close);
		m_txtTitle = (TextView) v.findViewById(R.id.popup_fb_title_txt);
		m_txtTitle.setText(snsLinkText.toString());
		
		// Starts an asynchronous load. The placeholder stays until animateFirstListener receives
		// the bitmap.
		imageLoader.displayImage(mImgUrl, m_ImgThum, options, animateFirstListener);
		
		
		m_BtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendFacebook();
			}
		});

		m_BtnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The cast requires mContext to be a BaseActivity, otherwise a ClassCastException is thrown.
	 */
	public void sendFacebook() {
		Util.eLog("", "mLinkUrl "+mImgUrl);
		
		((BaseActivity) mContext).startProgressDialog();
		Bundle parameters = new Bundle();

		parameters.putString("message", m_ReportText.getText().toString());
		parameters.putString("link", mLinkUrl);
		parameters.putString("picture", mImgUrl);		
		requestfbSend();
	}
	
	public void requestfbSend() {
		try {
			((BaseActivity) mContext).startProgressDialog();
			// logged-in users report the share through the member endpoint
			String urlParam = "http://api.service.example/api/v1/non/elverel/content/share";
			if(LoginInfo.getInstance().isLogin()) {
				urlParam = "http://api.service.example/api/v1/elverel/content/share";
			}
			IServiceDispatch serviceDispatch = ServiceFactory.getInstance().createDispatch();
	        // Both values go to the dispatch as URL parameters, and "F" is the share type this
	        // popup sends.
	        serviceDispatch.setURLParam("elverelId", snsLinkElverelId);
	        serviceDispatch.setURLParam("shareType", "F");
	        // The callback does not inspect the response, so any received response simply closes
	        // the dialog and the progress indicator.
	        serviceDispatch.doAsyncExecuteGet(mContext, new ServiceDispatch.OnResponseListener() {
				
				@Override
				public void onResponseReceived(IServiceDispatch serviceDispatch) {
					dialog.dismiss();
					((BaseActivity) mContext).stopProgressDialog();
				}
			}, urlParam);
		}catch(Exception e) {
			// If building or starting the request throws, the same cleanup runs here so the
			// progress dialog is not left on screen.
			e.printStackTrace();
			dialog.dismiss();
			((BaseActivity) mContext).stopProgressDialog();
		}
		
	}
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading, then records the URI
	 * so later loads of it appear without the animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every instance and never cleared, so it grows by one entry for each distinct
		 * URI shown.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips both the animation and the recording, so a later successful load
			// of the same URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
