/*
 * Holds a loading layout inside a Dialog built by the constructor; unlike the share popup, it
 * stays hidden until show is called, and a touch outside does not cancel it.
 */
package com.ralnomex.elverel.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnomex.elverel.R;

public class PopupLoading extends LinearLayout{

    Dialog dialog;


    private Context mContext;

    private View v = null;

    public PopupLoading(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void show() {
        if(dialog != null)
            dialog.dismiss();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }
    /**
     * Any exception from dismiss is caught and ignored, so callers may call this whatever state
     * the window is in.
     */
    public void dismissPopup() {
        try{
            if(dialog != null)
                dialog.dismiss();
        } catch(Exception e) {}
    }

    private void initView() {
        LayoutInflater li = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE) ;
        v = li.inflate(R.layout.popup_loading, null);

        addView(v);

        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.addContentView(PopupLoading.this, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The dialog is configured here but not shown; show makes it visible.
        dialog.setCanceledOnTouchOutside(false);
    }

}
