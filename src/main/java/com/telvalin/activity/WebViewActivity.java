/*
 * In-app web page. The title and url extras of the starting intent fill the header and the
 * MyWebView. A MyWebViewJsObject bound to this activity and view is exposed to page scripts under
 * the name "telvalin".
 */
package com.telvalin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.telvalin.R;
import com.garravel.XListView.XListView.MyWebView;
import com.garravel.XListView.XListView.MyWebViewJsObject;
import com.telvalin.base.BaseActivity2;

/**
 * 网页: shows the "url" extra under the "title" extra; the page can call window.telvalin.*.
 */
public class WebViewActivity extends BaseActivity2 {
	private MyWebView webView;

	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
		webView = (MyWebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to an
		// external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new MyWebViewJsObject(this, webView), "telvalin");
		// Loaded after the interface is added, so scripts on the first page can already reach it.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	public void back(View view) {
		finish();
	}
}
