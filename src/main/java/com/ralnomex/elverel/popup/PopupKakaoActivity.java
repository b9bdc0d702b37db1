/*
 * Activity form of the KakaoTalk share popup. onCreate reads the share extras and obtains the
 * Kakao link builder, finishing with a toast if that fails, before wiring the views. OK builds a
 * message from the edited text, the thumbnail and an app button whose Android parameter depends on
 * the content type, and then sends it. Only type 2 then reports the share through
 * requestKakaoSend, whose finally block closes the screen; every other type closes right after
 * sending.
 */
package com.ralnomex.elverel.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.httpclient.IServiceDispatch;
import com.ralnomex.elverel.httpclient.ServiceDispatch;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginInfo;
import com.kakao.AppActionBuilder;
import com.kakao.AppActionInfoBuilder;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

import java.net.URLDecoder;

import org.json.JSONObject;

public class PopupKakaoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView m_BtnOk;
    private ImageView m_BtnClose;

    private KakaoLink kakaoLink;
    private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;

    private EditText m_ReportText;

    private String m_shareUrl = "";
    private String m_shareMessage = "";
    private String m_shareImgPath = "";
    private String m_shareContentId = "";
    /**
     * Read from the contentType extra and 0 when the extra is absent; it picks the prefill tagline
     * and the app-button parameter, and decides whether the share is reported.
     */
    private int m_shareContentType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_kakao);

        Intent intent = getIntent();
        m_shareUrl = intent.getStringExtra("shareUrl");
        m_shareMessage = intent.getStringExtra("message");
        m_shareImgPath = intent.getStringExtra("imgPath");
        m_shareContentId = intent.getStringExtra("contentId");
        m_shareContentType = intent.getIntExtra("contentType", 0);

        try {
            kakaoLink = KakaoLink.getKakaoLink(this);
            kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
        } catch (KakaoParameterException e) {
            e.printStackTrace();
            Toast.makeText(this, "카카오톡 공유에 실패하였습니다.",
                    Toast.LENGTH_SHORT).show();
            // Returning here skips setUiResource, so the buttons get no listeners on a screen that
            // is already finishing.
            finish();
            return;
        }

        setUiResource();
        initVariables();
    }


    @Override
    public void setUiResource() {
        m_ReportText		= (EditText) findViewById(R.id.popup_ka_input);
        m_BtnOk 			= (ImageView) findViewById(R.id.popup_btn_ok);
        m_BtnClose 			= (ImageView) findViewById(R.id.popup_btn_close);

        m_BtnOk.setOnClickListener(this);
        m_BtnClose.setOnClickListener(this);

        // The prefill is the message, the URL, then a tagline: elverel for type 2, vote for type
        // 3, Mnet TV for every other type.
        if(m_shareContentType == 2) {
            m_ReportText.setText(m_shareMessage + "\n" + m_shareUrl + "\n원하는 출연자만 골라보는 맞춤형 직캠 서비스 Mnet 멀티캠을 만나보세요!");
        } else if(m_shareContentType == 3) {
            m_ReportText.setText(m_shareMessage + "\n" + m_shareUrl + "\nMnet TV 앱의 새로운 투표 참여 서비스를 만나보세요!");
        } else {
            m_ReportText.setText(m_shareMessage + "\n" + m_shareUrl + "\n모바일 앱으로 즐기는 Mnet TV!");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_btn_ok:
                try {
                    // Listeners are attached only after onCreate gets past the Kakao setup, so
                    // kakaoLink and the builder are already set when this runs.
                    kakaoTalkLinkMessageBuilder.addText(m_ReportText.getText().toString());
                    kakaoTalkLinkMessageBuilder.addImage(m_shareImgPath, 300, 200);
                    // The Android execute parameter depends on type. Types 2 and 0 give vodDetail
                    // with the content id and a fixed suffix, type 3 gives voteDetail with the id,
                    // and any other type, such as 1, leaves it empty. Example: id "55" with type 0
                    // gives "from=vodDetail&55$2601".
                    String urlParam = "";
                    if(m_shareContentType == 2) {
                        urlParam = "from=vodDetail&" + m_shareContentId + "$2614";
                    } else if(m_shareContentType == 0) {
                        urlParam = "from=vodDetail&" + m_shareContentId + "$2601";
                    } else if(m_shareContentType == 3) {
                        urlParam = "from=voteDetail&" + m_shareContentId;
                    }

                    // The iOS action carries the fixed parameter "a=elverel" whatever the type.
                    kakaoTalkLinkMessageBuilder.addAppButton("앱으로 연결", new AppActionBuilder().
                                    addActionInfo(AppActionInfoBuilder.createAndroidActionInfoBuilder()
                                            .setExecuteParam(urlParam)
                                            .build())
                                    .addActionInfo(AppActionInfoBuilder.createiOSActionInfoBuilder(AppActionBuilder.DEVICE_TYPE.PHONE)
                                            .setExecuteParam("a=elverel").build())
                                    .build()
                    );
                    kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), this);

                    // Only a type 2 share is reported; the report's finally block finishes the
                    // screen, so both branches close it.
                    if(m_shareContentType == 2)
                        requestKakaoSend();
                    else
                        finish();

                } catch (KakaoParameterException e) {
                    // After the failure toast the screen stays open, so the user can press OK
                    // again or close it.
                    e.printStackTrace();
                    Toast.makeText(this, "카카오톡 공유에 실패하였습니다.",
                            Toast.LENGTH_SHORT).show();
                }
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
     * Reports the share as a GET with elverelId taken from the contentId extra and shareType "KT",
     * sent to an endpoint chosen by login state.
     */
    public void requestKakaoSend() {
        try {
            startProgressDialog();
            String defaultUrl = "http://api.elverel.example/api/v1/non/elverel/content/share";

            // logged-in users report shares through a separate endpoint
            if( LoginInfo.getInstance().isLogin())
                defaultUrl = "http://api.elverel.example/api/v1/elverel/content/share";

            IServiceDispatch dispatch = ServiceFactory.getInstance()
                    .createDispatch();
            dispatch.setURLParam("elverelId", m_shareContentId);
            dispatch.setURLParam("shareType", "KT");

            dispatch.doAsyncExecuteGet(this, new ServiceDispatch.OnResponseListener() {
                @Override
                public void onResponseReceived(IServiceDispatch dispatch) {

                    try {
                        // The reply is parsed as JSON and its status field URL-decoded; a null
                        // body is skipped, and parse errors are caught and printed.
                        String result = dispatch.getResponseString();
                        if (result != null) {
                            JSONObject obObject = new JSONObject(result);
                            String status = URLDecoder.decode(obObject
                                    .optString("status"));

                            if (status != null) {
                                if (status.equals("200")) {

                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, defaultUrl);

        } catch (Exception e) {
            e.printStackTrace();

            return;
        } finally {
            stopProgressDialog();
            // This finally block runs as soon as the request is queued, and also after the catch
            // block's return, so the progress dialog stops and the activity finishes without
            // waiting for the response.
            finish();
        }
    }
}
