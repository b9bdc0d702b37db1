/*
 * Shows the installed app version next to the newest version reported by the server, and opens the
 * store page when the server's version is higher. onCreate binds the views and fills both labels
 * with the installed version, then calls ConstantsAPI.requestHomeMain. The success handler stores
 * the server version in m_strUpateServer and updates the second label. The update button reads
 * that field, so until a successful reply arrives the field is empty and pressing the button does
 * nothing. A progress dialog brackets the request.
 */
package com.ralnomex.elverel.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.Util;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * @class 버전정보 Activity
 */
public class VersionInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView   mBtnBack = null;
    private TextView    mTxtNow = null;
    private TextView    mTxtNew = null;
    private FrameLayout mBtnUpdate = null;
    /**
     * Server-reported version string. It stays "" until a reply with status "200" is parsed.
     */
    private String      m_strUpateServer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_info);
        setUiResource();
        
        requestVersionInfo();
        Util.viewSendTracker(this, "VersionInfoActivity");
    }

    @Override
    public void setUiResource() {
        
        mBtnBack = (ImageView) findViewById(R.id.version_info_btn_back);
        mBtnBack.setOnClickListener(this);
        
        mTxtNow = (TextView) findViewById(R.id.version_info_now_txt);
        mTxtNew = (TextView) findViewById(R.id.version_info_new_txt);
        String version = Util.getAppVersion(this);
        mTxtNow.setText("현재 버전 "+version);
        // Placeholder equal to the installed version until the server reply overwrites it.
        mTxtNew.setText("최신 버전 "+version);
        mBtnUpdate = (FrameLayout) findViewById(R.id.version_info_btn_update);
        mBtnUpdate.setOnClickListener(this);
        

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.version_info_btn_back:
            finish();
            break;
        case R.id.version_info_btn_update:
            String version = Util.getAppVersion(this);
            if (m_strUpateServer != null && m_strUpateServer.length() > 0) {
                if (version != null && version.length() > 0) {
                    // Versions are compared by removing the dots and reading the digits as one
                    // integer, so both strings must consist of digits and dots only. Example:
                    // installed "1.2.3" becomes 123 and server "1.3.0" becomes 130; since 123 <
                    // 130, the store opens.
                    String strNow = version.replaceAll("\\.", "");
                    String strNew = m_strUpateServer.replaceAll("\\.", "");
                    int nVerion = Integer.valueOf(strNow);
                    int nVersionNew = Integer.valueOf(strNew);
                    // An equal or lower server version does nothing and gives no feedback.
                    if (nVerion < nVersionNew) {
                        try {
                            Intent goMarket = new Intent(Intent.ACTION_VIEW);
                            goMarket.setData(Uri.parse("market://details?id=com.ralnomex.elverel"));
                            startActivity(goMarket);
                            // The activity closes once the store has been launched. If launching
                            // throws, the exception is logged and the screen stays open.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        }
    }

    private void requestVersionInfo() {
        // The version comes from the home-main response rather than from a dedicated call. This
        // anonymous listener is used only here.
        ConstantsAPI.requestHomeMain(this, 0,new OnHttpRequestListener() {

            @Override
            public void onHttpSendUrl(int reqCode, String url) {
                startProgressDialog();
            }

            @Override
            public void onHttpSendSuccess(int reqCode, String url,String message) {
                try {
                    String strMessage = ServiceFactory.HtmlStringToString(message);
                    if (strMessage != null) {
                        JSONObject jsonParser = new JSONObject(strMessage);
                        String status  = URLDecoder.decode(jsonParser.optString("status"));
                        if (status != null && status.equals("200")) {
                            // "appVer" holds a JSON object serialized as a string, so it is
                            // URL-decoded and parsed again. The inner object's own "appVer" key
                            // carries the version.
                            String appVer  = URLDecoder.decode(jsonParser.optString("appVer"));
                            JSONObject jsonAppVerParser = new JSONObject(appVer);
                            m_strUpateServer = URLDecoder.decode(jsonAppVerParser.optString("appVer"));
                            mTxtNew.setText("최신 버전 " + m_strUpateServer);
                        } else {
                            // For any status other than "200", the server's decoded "message" is
                            // shown as the alert text.
                            Util.showAlertMsg(VersionInfoActivity.this, "알림", URLDecoder.decode(jsonParser.optString("message")), "확인", null);
                        }
                    } else {
                        Util.showAlertMsg(VersionInfoActivity.this, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showAlertMsg(VersionInfoActivity.this, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
                } finally {
                    // Runs on every outcome of the success callback, so the dialog never stays
                    // open after a reply.
                    stopProgressDialog();
                }
            }

            @Override
            public void onHttpSendFailure(int reqCode, int failValue, String message) {
                stopProgressDialog();
                Util.showAlertMsg(VersionInfoActivity.this, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
            }
         
        });
    }

    @Override
    protected void initVariables() {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void clearUiResource() {
        
    }

    @Override
    protected void clearVariables() {
        
    }
    

}
