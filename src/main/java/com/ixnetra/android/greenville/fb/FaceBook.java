package com.ixnetra.android.greenville.fb;

import com.ixnetra.android.greenville.ui.AppStorage;
import com.ixnetra.android.greenville.ui.MailViewActivity;

/** Shows the post (mProgramForFB and the HTML programDetail) and hands it to the Facebook app. */
public class FaceBook extends MailViewActivity {
	public FaceBook() {
		app = "com.facebook.katana";
		// Read when the screen is built, so mProgramForFB must be set before it starts.
		subject = AppStorage.mProgramForFB;
	}
}
