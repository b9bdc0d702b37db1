/*
 * Reads the share details from the launching intent, sets up the shared image loader with a disc
 * cache on external storage, and then fills the preview, so the extras and the loader must be
 * ready before setUiResource runs. OK goes through sendFacebook, which builds the post text from
 * the edited field plus a tagline chosen by type, and then through requestfbSend, which reports
 * the share with an asynchronous GET. The screen finishes when that report's response arrives or
 * when queueing the request throws, and the close button finishes it at once.
 */
package com.ralnomex.elverel.popup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Share-preview screen for Facebook. It shows the link, title, tagline and thumbnail from the
 * starting intent; OK builds the post text and reports the share, then the screen closes.
 */
public class PopupFacebookActivity extends BaseActivity implements View.OnClickListener{

    private ImageView m_BtnOk;
    private ImageView m_BtnClose;
    private EditText m_ReportText;
    private TextView m_txtLink;
    private TextView m_txtTitle;
    private TextView m_txtDetail;

    private ImageView m_ImgThum;
    private String m_shareUrl = "";
    private String m_shareMessage = "";
    private String m_shareImgPath = "";
    private String m_shareContentId = "";
    /**
     * Read from the contentType extra and 0 when the extra is absent; it selects the tagline that
     * is previewed and appended to the post.
     */
    private int m_shareContentType = 0;
    private String m_shareMessageDesc = "";


    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new PopupFacebookActivity.AnimateFirstDisplayListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private File cacheDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_facebook);

        Intent intent = getIntent();
        m_shareUrl = intent.getStringExtra("shareUrl");
        m_shareMessage = intent.getStringExtra("message");
        m_shareImgPath = intent.getStringExtra("imgPath");
        m_shareContentId = intent.getStringExtra("contentId");
        m_shareContentType = intent.getIntExtra("contentType", 0);
        m_shareMessageDesc = intent.getStringExtra("message_desc");

        // A fixed subfolder of the external storage root; UnlimitedDiscCache puts no size limit on
        // it, so it grows with each distinct image stored.
        cacheDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + "Mnet TV/cache");

        // Loads run at NORM_PRIORITY - 2, which is priority 3, with the newest request handled
        // first, and only one decoded size per URI is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(cacheDir,
                        Util.getDiscCacheFileNameGenerator()))
                .discCacheFileNameGenerator(
                        Util.getDiscCacheFileNameGenerator())
                .writeDebugLogs()
                .build();

        // This must come before setUiResource, whose displayImage call uses this same singleton
        // through the imageLoader field.
        ImageLoader.getInstance().init(config);


        // One placeholder drawable covers loading, an empty URI and failure; results are cached in
        // memory and on disc, with EXIF orientation applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.player_progressbar_bg)
                .showImageForEmptyUri(R.drawable.player_progressbar_bg)
                .showImageOnFail(R.drawable.player_progressbar_bg).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).build();


        setUiResource();
        initVariables();
    }


    @Override
    public void setUiResource() {
        m_ReportText		= (EditText) findViewById(R.id.popup_fb_input);
        m_ImgThum 			= (ImageView) findViewById(R.id.popup_fb_thum_img);
        m_BtnOk 			= (ImageView) findViewById(R.id.popup_btn_ok);
        m_BtnClose 			= (ImageView) findViewById(R.id.popup_btn_close);
        m_txtTitle          = (TextView) findViewById(R.id.popup_fb_title_txt);
        m_txtLink           = (TextView) findViewById(R.id.popup_fb_link_txt);
        m_txtDetail         = (TextView) findViewById(R.id.popup_fb_detail_txt);

        // Type 2 and unknown types keep this default tagline and leave the message unchanged;
        // types 0, 1 and 3 swap in their own tagline and also append it to the message after a
        // space. Example: type 3 with message "Vote now" previews the title "Vote now " followed
        // by the vote tagline, and the detail line shows the tagline alone.
        String str = "원하는 출연자만 골라보는 맞춤형 직캠 서비스를 #Mnet 멀티캠을 만나보세요!";
        if(m_shareContentType == 0 || m_shareContentType == 1) {
            str = "모바일 앱으로 즐기는 #Mnet TV!";
            m_shareMessage = m_shareMessage + " " + str;
        } else if(m_shareContentType == 3) {
            str = "#Mnet TV 앱의 새로운 투표참여 서비스를 만나보세요!";
            m_shareMessage = m_shareMessage + " " + str;
        }
        m_txtLink.setText(m_shareUrl);
        m_txtTitle.setText(m_shareMessage);
        m_txtDetail.setText(str);

        // Loads asynchronously; the placeholder shows until the bitmap arrives, and the listener
        // fades the image in on its URI's first display.
        imageLoader.displayImage(m_shareImgPath, m_ImgThum, options,
                animateFirstListener);

        m_BtnOk.setOnClickListener(this);
        m_BtnClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_btn_ok:
                sendFacebook();
                break;
            case R.id.popup_btn_close:
                finish();
                break;
        }
    }

    @Override
    protected void clearUiResource() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void clearVariables() {

    }




    /**
     * Sends the text the user typed, not the preview title. Types 0 and 1 share a tagline, types 2
     * and 3 each have their own, and other types get none; for example, typed "Great" with type 2
     * becomes "Great " followed by type 2's tagline.
     */
    public void sendFacebook() {
        Util.eLog("", "mLinkUrl " + m_shareImgPath);
        startProgressDialog();
        String str = m_ReportText.getText().toString();

        if(m_shareContentType == 0 || m_shareContentType == 1) {
            str += " 모바일 앱으로 즐기는 #Mnet TV!";
        } else if(m_shareContentType == 3) {
            str += " #Mnet TV 앱의 새로운 투표참여 서비스를 만나보세요!";
        } else if(m_shareContentType == 2) {
            str += " 원하는 출연자만 골라보는 맞춤형 직캠 서비스 #Mnet 멀티캠을 만나보세요!";
        }

                Bundle postParams = new Bundle();
                postParams.putString("message", str);
                postParams.putString("link", m_shareUrl);
                postParams.putString("picture", m_shareImgPath);
                requestfbSend();
    }


    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Being static, the list remembers URIs already shown across screens for the life of the
         * process, and it is never cleared here; the synchronized wrapper serializes concurrent
         * adds and lookups.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A null bitmap skips the fade and leaves the URI unrecorded, so a later successful
            // load of that URI still fades in.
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


    /**
     * A GET with the URL parameters elverelId and shareType "F", sent to an endpoint chosen by
     * login state. The reply body is ignored: any response stops the progress dialog and closes
     * the screen.
     */
    public void requestfbSend() {
        try {
            startProgressDialog();
            String defaultUrl = "http://api.elverel.example/api/v1/non/elverel/content/share";

            // logged-in users report shares through a separate endpoint
            if( LoginInfo.getInstance().isLogin())
                defaultUrl = "http://api.elverel.example/api/v1/elverel/content/share";

            IServiceDispatch dispatch = ServiceFactory.getInstance()
                    .createDispatch();
            dispatch.setURLParam("elverelId", m_shareContentId);
            dispatch.setURLParam("shareType", "F");

            dispatch.doAsyncExecuteGet(PopupFacebookActivity.this, new ServiceDispatch.OnResponseListener() {
                @Override
                public void onResponseReceived(IServiceDispatch dispatch) {
                    stopProgressDialog();
                    finish();
                }
            }, defaultUrl);
        } catch (Exception ee) {
            // A failure while building or queueing the request also closes the screen, since no
            // response callback will arrive to do it.
            ee.printStackTrace();
            stopProgressDialog();
            finish();
        }
    }
}
