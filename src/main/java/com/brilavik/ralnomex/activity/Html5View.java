/*
 * Shows a web page in a full-screen WebView that is built in code rather than from a layout,
 * loading the URL passed in the "weburl" intent extra. onCreate builds the layout and calls
 * LoadingURL only when that extra is present and non-empty. LoadingURL sets up the WebView and
 * installs a client that ends the screen when the page navigates to "closeWeb:". onDestroy stops
 * loading, takes the WebView out of its parent and then destroys it.
 */
package com.brilavik.ralnomex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class Html5View extends Activity {
	private WebView myWebView;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout root = new LinearLayout(this);
		// One params object serves both the root and the WebView, filling the parent in both
		// directions with weight 0.
		LinearLayout.LayoutParams mLLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 
				android.view.ViewGroup.LayoutParams.FILL_PARENT, 0);
		root.setGravity(android.view.Gravity.CENTER);
		root.setLayoutParams(mLLayout);
		
		root.setOrientation(LinearLayout.VERTICAL);
		
		myWebView = new WebView(this);
		myWebView.setLayoutParams(mLLayout);
		
		root.addView(myWebView);
		
		setContentView(root);
		String strURL = getIntent().getStringExtra("weburl");
    	
    	// A missing or empty extra leaves the WebView blank; nothing is loaded.
    	if(strURL != null && strURL.length() > 0){
    		this.LoadingURL(strURL);
    	}
	}
    
    @Override
	protected void onDestroy() {
        myWebView.stopLoading();
        ((android.view.ViewGroup) myWebView.getParent()).removeView(myWebView);
        myWebView.destroy();
        super.onDestroy();
    }
    
    /**
     * Adds no overrides, so chrome callbacks keep WebChromeClient's default behaviour.
     */
    public class MyWebChromeClient extends WebChromeClient{}
    
    public void LoadingURL(String strURL){
    	myWebView.clearView();
    	
    	// Alpha 0 makes the WebView background transparent, so the layout behind it shows until
    	// the page paints.
    	myWebView.setBackgroundColor(0x00000000);
    	myWebView.setVerticalScrollBarEnabled(false);
    	myWebView.setHorizontalScrollBarEnabled(false);
    	
    	myWebView.getSettings().setJavaScriptEnabled(true);
    	myWebView.setVerticalScrollbarOverlay(true);
    	myWebView.getSettings().setGeolocationEnabled(true);
    	myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    	myWebView.getSettings().setLoadsImagesAutomatically(true);
    	
    	myWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// "closeWeb:" closes this screen
				if(url != null && url.length() > 0){
					// The match ignores case and must cover the whole URL, so "closeWeb:" followed
					// by anything else is treated like any other URL.
					if(url.equalsIgnoreCase("closeWeb:")){
						finish();
			    		return false;
					}else{
						return super.shouldOverrideUrlLoading(view, url);
					}
				}
				
				return super.shouldOverrideUrlLoading(view, url);
			}
    		
    	});
    	myWebView.setWebChromeClient(new MyWebChromeClient());		
    	// The load starts only after both clients are set, so the first navigation already passes
    	// through the close check.
    	myWebView.loadUrl(strURL);
    }
}
