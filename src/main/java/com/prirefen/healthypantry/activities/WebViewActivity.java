package com.prirefen.healthypantry.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.framework.CustomActivity;

/**
 * Shows the encyclopedia article of an ingredient, named by the "wikiName" extra that
 * ScanActivity sends.
 */
public class WebViewActivity extends CustomActivity
{
	private static final String WIKI_URL = "https://en.wikipedia.org/wiki/";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);

		initiate(this);

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(WIKI_URL + getIntent().getExtras().getString("wikiName"));
	}
}
