/*
 * Shows the user's current product. On creation the screen binds its views and asks the server for
 * product data through ConstantsAPI.requestProduct. A shared listener field turns the reply into
 * the product name on screen, showing a progress dialog when the request is sent and hiding it on
 * every success or failure path. The nested UserProdListData converts the reply's JSON "list"
 * array into objects, and only the first item's name is displayed. A second button opens a fixed
 * billing page in an external viewer.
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView   mBtnBack = null;
    private TextView    mTxtProd = null;
    private FrameLayout mBtnProd = null;

    /**
     * Created together with the activity, so it already exists when requestProd hands it on. Its
     * success handler writes into mTxtProd, which is why setUiResource must run before the
     * request.
     */
    private OnHttpRequestListener mOnHttpRequestListener = new OnHttpRequestListener() {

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
                    // The status is URL-decoded before comparing. Only an exact "0000" leads to
                    // parsing; any other value leaves the text unchanged and shows no alert.
                    String status_code  = URLDecoder.decode(jsonParser.optString("status_code"));
                    if (status_code != null && status_code.equals("0000")) {
                        // getJSONArray throws when "list" is missing, which lands in the catch
                        // below and shows the alert.
                        JSONArray jsonArray = jsonParser.getJSONArray("list");
                        ArrayList<UserProdListData> resultList = UserProdListData.parseList(jsonArray);
                        // Guards against an empty list or a null first entry. With two entries,
                        // only index 0 is shown and the rest are ignored.
                        if (resultList != null && !resultList.isEmpty() && resultList.get(0) != null) {
                            mTxtProd.setText(resultList.get(0).ITEM_NAME);
                        }
                    }
                } else {
                    // Reached when HtmlStringToString yields null for the raw message.
                    Util.showAlertMsg(UserProdActivity.this, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Util.showAlertMsg(UserProdActivity.this, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
            } finally {
                // The dialog closes whether parsing succeeded, was skipped or threw.
                stopProgressDialog();
            }
        }

        @Override
        public void onHttpSendFailure(int reqCode, int failValue, String message) {
            stopProgressDialog();
            Util.showAlertMsg(UserProdActivity.this, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_prod);
        setUiResource();
        // Runs after setUiResource so the response has a text view to fill.
        requestProd();
        Util.viewSendTracker(this, "UserProdActivity");
    }

    @Override
    public void setUiResource() {
        mBtnBack = (ImageView) findViewById(R.id.user_prod_btn_back);
        mTxtProd = (TextView)  findViewById(R.id.user_prod_text);
        mBtnProd = (FrameLayout)      findViewById(R.id.user_prod_btn);
        mBtnBack.setOnClickListener(this);
        mBtnProd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.user_prod_btn_back:
            finish();
            break;
        case R.id.user_prod_btn:

            // ACTION_VIEW with a web address lets the system pick a handler such as a browser,
            // while this activity stays open beneath it.
            Intent ProdIntent = new Intent(Intent.ACTION_VIEW);
            ProdIntent.setData(Uri.parse("http://m.billing.example/Web/Bill/Buy.asp"));
            startActivity(ProdIntent);
            break;
        }
    }

    private void requestProd() {
        ConstantsAPI.requestProduct(this, 0,mOnHttpRequestListener);
    }

    /**
     * These BaseActivity hooks are left empty, since this screen keeps no state beyond its views.
     */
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


    /**
     * Plain holder for one product row. Its fields are filled from the keys "item", "paydate",
     * "period" and "limitdate".
     */
    public static class UserProdListData {
        public String ITEM_NAME;
        public String PAYDATE;
        public String PERIOD;
        public String LIMITDATE;
        
        /**
         * Always returns a non-null list. A null array gives an empty one, an element that is not
         * an object is logged and skipped, and a missing key becomes "". For example, an array of
         * two objects where the second lacks "item" yields two entries, the second with ITEM_NAME
         * "".
         */
        public static ArrayList<UserProdListData> parseList(JSONArray jsonArray) {
            ArrayList<UserProdListData> datas = new ArrayList<UserProdListData>();
            
            if (jsonArray != null) {
                for (int i = 0 ; i < jsonArray.length() ; i++) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = jsonArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        UserProdListData data = new UserProdListData();
                        data.ITEM_NAME        = jsonObject.optString("item", "");
                        data.PAYDATE          = jsonObject.optString("paydate", "");
                        data.PERIOD           = jsonObject.optString("period", "");
                        data.LIMITDATE        = jsonObject.optString("limitdate", "");                        
                        datas.add(data);
                    }
                }
                return datas;
            } else {
                return datas;
            }            
        }
    }
}
