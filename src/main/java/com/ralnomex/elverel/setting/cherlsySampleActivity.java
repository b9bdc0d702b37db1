/*
 * Sample screen that reuses the product layout and attaches a left-side SlidingMenu over its
 * content, filled from R.layout.menu. Only the back button is bound, to this activity's onClick.
 */
package com.ralnomex.elverel.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.slidingmenu.lib.SlidingMenu;

public class cherlsySampleActivity extends BaseActivity implements View.OnClickListener {
    private SlidingMenu mSlidemenu = null;
    private ImageView   mBtnBack = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_prod);
        
        /** 메뉴바 초기화 */
        mSlidemenu = new SlidingMenu(this);
    	mSlidemenu.setMode(SlidingMenu.LEFT);
    	// Fullscreen touch mode lets a swipe anywhere on the content open the menu.
    	mSlidemenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    	mSlidemenu.setShadowWidthRes(R.dimen.shadow_width);
    	mSlidemenu.setShadowDrawable(R.drawable.shadow);
    	// The behind offset sets how much of the content stays visible while the menu is open. It
    	// and the shadow width are read from dimension resources.
    	mSlidemenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    	mSlidemenu.setFadeDegree(0.35f);
    	// SLIDING_CONTENT slides only the content area and leaves the window's title or action bar
    	// in place.
    	mSlidemenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
    	mSlidemenu.setMenu(R.layout.menu);
        setUiResource();
    	
    }

    @Override
    public void setUiResource() {
    	mBtnBack = (ImageView) findViewById(R.id.user_prod_btn_back);
    	mBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.user_prod_btn_back:
            
            break;
        }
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
