package com.ixnetra.android.greenville.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixnetra.android.greenville.R;

/** The Facebook or the Twitter feed, as AppStorage.isFb and isTwitter choose. */
public class WebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		setContentView(web);
		// isFb wins when both flags are set; the address comes from string resources.
		web.loadUrl(getString(AppStorage.isFb ? R.string.facebook_feed : R.string.twitter_feed));
	}
}
