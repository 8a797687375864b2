/*
 * Shows one bundled HTML page, named by the HTML_FILE extra, in a WebView below a navigation bar
 * titled by the TITLE extra. loadPage builds the asset URL. The Callback client sends every link
 * back to loadPage, so the same page is shown again instead of the link target.
 */
package com.pelleren.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WebViewCustomActivity extends Activity  {
	
	WebView browser;
	
	private String htmlFileName	= null;
	private RelativeLayout screenLayout = null;
	
	private NavigationBarView navigationBar = null;
	
	private String title = null;
	
	/**
	 * Anchor id that places the browser below the bar.
	 */
	private static final int NAV_BAR_ID = 98;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        Bundle extras = getIntent().getExtras();
	        
	        htmlFileName 	= extras.getString("HTML_FILE");
			title			= extras.getString("TITLE");
				

			// Comes before setContentView, as a window feature request requires.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			screenLayout = new RelativeLayout(this);
			screenLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			navigationBar = new NavigationBarView(this);
			navigationBar.setTitle(title);
			
	        RelativeLayout.LayoutParams topNavParams = 
	        	new RelativeLayout.LayoutParams(
		        	ViewGroup.LayoutParams.FILL_PARENT,
		        	ViewGroup.LayoutParams.WRAP_CONTENT);
	        
	        
	        topNavParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		                        
	        navigationBar.setId(NAV_BAR_ID);
	        navigationBar.setLayoutParams(topNavParams);
	        
	        screenLayout.addView(navigationBar);			

			
			browser = new WebView(this);			
			
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.FILL_PARENT, 
	        		RelativeLayout.LayoutParams.FILL_PARENT);
	        	           
        	params.addRule(RelativeLayout.BELOW, navigationBar.getId());
        	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	                    
            browser.setLayoutParams(params);
			screenLayout.addView(browser);
		
		setContentView(screenLayout);
		// The client is set before the first load, so every later link in the page goes through
		// Callback.
		browser.setWebViewClient(new Callback());
		loadPage();
	}

	void loadPage() {
		browser.loadUrl("file:///android_asset/views/" + htmlFileName + ".html");
	}		
	private class Callback extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loadPage();	
			return true;
		}
	}

}
