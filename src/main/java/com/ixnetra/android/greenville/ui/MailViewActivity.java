package com.ixnetra.android.greenville.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetra.android.greenville.R;

/**
 * Shows what will be shared and hands it to another app with ACTION_SEND: here a mail app, with
 * mailSubject and the HTML programDetail. The event's screen is finished on the way here, so
 * ending this one opens the event's details again.
 */
public class MailViewActivity extends Activity implements View.OnClickListener {
	/** The app to hand it to; null lets the user pick a mail app. */
	protected String app;
	/**
	 * These initializers run before a subclass constructor, so AppStorage must be filled before
	 * the screen is created, and subclasses replace them afterwards.
	 */
	protected String subject = AppStorage.mailSubject;
	/**
	 * The HTML becomes styled text once, when the screen is built.
	 */
	protected CharSequence text = Html.fromHtml(AppStorage.programDetail);
	protected boolean backToDetails = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		((TextView) findViewById(R.id.subject)).setText(subject);
		((TextView) findViewById(R.id.text)).setText(text);
		findViewById(R.id.send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no package the user picks the target, and message/rfc822 narrows the choice to mail
		// apps.
		Intent send = new Intent(Intent.ACTION_SEND).setPackage(app)
				.setType(app == null ? "message/rfc822" : "text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
		try {
			// When no app matches, a toast is shown and the screen still closes.
			startActivity(send);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No app to share with", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	@Override
	public void finish() {
		// Only after coming from an event's details, whose screen was finished on the way here.
		if (backToDetails && AppStorage.isfromEventDetails)
			startActivity(new Intent(this, EventsActivity.class));
		super.finish();
	}
}
