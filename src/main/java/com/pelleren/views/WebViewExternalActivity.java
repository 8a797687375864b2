package com.pelleren.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Full-screen browser for the WEB_URL extra, with JavaScript enabled.
 */
public class WebViewExternalActivity extends Activity  {
	
	WebView browser;
	private String webURL = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        webURL = getIntent().getExtras().getString("WEB_URL");
	                
			browser = new WebView(this);
			
	        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
	        		ViewGroup.LayoutParams.FILL_PARENT, 
	        		ViewGroup.LayoutParams.FILL_PARENT);
	        	           
            browser.setLayoutParams(params);
            browser.getSettings().setJavaScriptEnabled(true);
		
		setContentView(browser);
		browser.setWebViewClient(new Callback());
		loadPage();
	}

	void loadPage() {
		browser.loadUrl(webURL);
	}		
	/**
	 * Every navigation is cancelled and WEB_URL is reloaded, so links never leave the start page.
	 * A server redirect of the page being loaded is followed, or it would reload without end.
	 */
	private class Callback extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loadPage();	
			return true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return !request.isRedirect() && shouldOverrideUrlLoading(view, request.getUrl().toString());
		}
	}

}
