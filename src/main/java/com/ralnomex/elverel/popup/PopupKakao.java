/*
 * Wraps an inflated KakaoTalk share layout in a Dialog that the constructor builds and shows at
 * once, so show and dismissPopup only re-show or close it. The input is prefilled from the
 * constructor's title and link. OK sends a Kakao link message, and requestKakaoSend then reports
 * the share with an asynchronous GET and closes the dialog in its finally block. The context
 * passed in must be a BaseActivity, because the report step casts it to start and stop the
 * progress dialog.
 */
package com.ralnomex.elverel.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class PopupKakao extends LinearLayout  {

    /**
     * Set during construction by initView, which show and dismissPopup rely on because they use it
     * without a null check.
     */
    Dialog dialog;

    private ImageView m_BtnOk;
    private ImageView m_BtnClose;

    private KakaoLink kakaoLink;
    private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;

    private EditText m_ReportText;

    private Context mContext;

    private View v = null;

    private String mLinkUrl = "";
    private String mImgUrl = "";

    private String snsLinkText = "";
    private String snsLinkElverelId = "";

    public PopupKakao(final Context context, String urlLink, String multiId, String title, String urlImg) {
        super(context);
        mContext = context;
        mLinkUrl = urlLink;
        mImgUrl = urlImg;
        snsLinkElverelId = multiId;
        snsLinkText = title;
        try {
            // If this throws, one or both Kakao fields stay null while the constructor still
            // builds the dialog; the OK handler checks for null and shows a failure toast instead
            // of sending.
            kakaoLink = KakaoLink.getKakaoLink(mContext);
            kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
        } catch (KakaoParameterException e) {
            e.printStackTrace();
        }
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
        LayoutInflater li = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE) ;
        // Inflated without a parent and added to this LinearLayout, which then becomes the
        // dialog's whole content.
        v = li.inflate(R.layout.popup_kakao, null);

        addView(v);

        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.addContentView(PopupKakao.this, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Touching outside the dialog does not cancel it; it closes through the close button, the
        // share flow or dismissPopup.
        dialog.setCanceledOnTouchOutside(false);

        // Shown during construction, so a new PopupKakao is visible without any call to show.
        dialog.show();

        m_ReportText		= (EditText) v.findViewById(R.id.popup_ka_input);
        m_BtnOk 			= (ImageView) v.findViewById(R.id.popup_btn_ok);
        m_BtnClose 			= (ImageView) v.findViewById(R.id.popup_btn_close);

        // The prefill is a fixed heading joined by a non-breaking space to a bracketed label,
        // followed by the title and the link on their own lines; the user can edit it before
        // sending.
        m_ReportText.setText("원하는 출연자만 골라보는 재미\u00A0[엠넷멀티캠]\n" + snsLinkText + "\n" + mLinkUrl);

        m_BtnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kakaoLink == null || kakaoTalkLinkMessageBuilder == null) {
                    Toast.makeText(mContext, "카카오톡 공유에 실패하였습니다.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The message holds the edited text, the image at 300x200 and an app button.
                    // The button's Android parameter carries the elverel id; for example, id "77"
                    // gives "from=kakaotalk&programid=77".
                    kakaoTalkLinkMessageBuilder.addText(m_ReportText.getText().toString());
                    kakaoTalkLinkMessageBuilder.addImage(mImgUrl, 300, 200);
                    kakaoTalkLinkMessageBuilder.addAppButton("앱으로 연결", new AppActionBuilder().
                                    addActionInfo(AppActionInfoBuilder.createAndroidActionInfoBuilder()
                                    .setExecuteParam("from=kakaotalk&programid=" + snsLinkElverelId)
                                    .build())
                                    .addActionInfo(AppActionInfoBuilder.createiOSActionInfoBuilder(AppActionBuilder.DEVICE_TYPE.PHONE)
                                    .setExecuteParam("a=elverel").build())
                                    .build()
                    );
                    // If sendMessage or any builder call throws KakaoParameterException,
                    // requestKakaoSend is skipped, a toast reports the failure and the dialog
                    // stays open.
                    kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), mContext);

                    requestKakaoSend();

                } catch (KakaoParameterException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "카카오톡 공유에 실패하였습니다.",
                            Toast.LENGTH_SHORT).show();
                }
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
     * Reports the share with the URL parameters elverelId and shareType "KT", sending it to an
     * endpoint chosen by login state.
     */
    public void requestKakaoSend() {
        try {
            ((BaseActivity) mContext).startProgressDialog();
            String defaultUrl = "http://api.elverel.example/api/v1/non/elverel/content/share";

            // logged-in users report shares through a separate endpoint
            if( LoginInfo.getInstance().isLogin())
                defaultUrl = "http://api.elverel.example/api/v1/elverel/content/share";

            IServiceDispatch dispatch = ServiceFactory.getInstance()
                    .createDispatch();
            dispatch.setURLParam("elverelId", snsLinkElverelId);
            dispatch.setURLParam("shareType", "KT");

            dispatch.doAsyncExecuteGet(mContext, new ServiceDispatch.OnResponseListener() {
                @Override
                public void onResponseReceived(IServiceDispatch dispatch) {

                    try {
                        // The JSON reply's status field is read and URL-decoded; a null body is
                        // skipped, and parse errors are caught and printed.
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
            ((BaseActivity) mContext).stopProgressDialog();
            // This finally block runs right after the request is queued, and also after the catch
            // block returns. Either way the progress dialog stops and this dialog closes without
            // waiting for the reply.
            dialog.dismiss();
        }
    }
}
