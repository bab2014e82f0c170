package com.ixnetra.android.greenville.twitter;

import com.ixnetra.android.greenville.ui.AppStorage;
import com.ixnetra.android.greenville.ui.MailViewActivity;

/** Shows the tweet (twitterShareDetails) and hands it to the Twitter app; the event stays open. */
public class TestPost extends MailViewActivity {
	public TestPost() {
		app = "com.twitter.android";
		subject = null;
		text = AppStorage.twitterShareDetails;
		backToDetails = false;
	}
}
