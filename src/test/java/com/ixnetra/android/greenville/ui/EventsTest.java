/*
 * Checks the event-details screen end to end. Each test reaches it from the launcher through the
 * menu, using the events that Server returns, then drives its buttons and reads the resulting
 * views, calendar rows and started intents. details fixes that path. share follows a share screen
 * to its ACTION_SEND intent and, for Facebook and mail, back to the reopened details.
 */
package com.ixnetra.android.greenville.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixnetra.android.greenville.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.CalendarProvider;

public class EventsTest extends App {
	/** The Events screen from the menu, with its event at that index tapped. */
	EventsActivity details(int event) throws Exception {
		// Branch 0 is picked first, so the events are fetched for its branch id. Menu row 3 then
		// opens EventsActivity, which next builds from the started intent.
		HomeActivity home = home(0);
		tap(home, 3);
		EventsActivity events = next(home);
		ListView list = (ListView) events.findViewById(R.id.eventsList);
		list.performItemClick(null, event, 0);
		// idle runs the fragment transaction and any background work it starts before the checks.
		idle();
		return events;
	}

	@Test
	public void imageEventShowsItsDetailsAndRegisters() throws Exception {
		EventsActivity events = details(0);
		assertEquals("Holiday Party", text(events, R.id.TextView02));
		assertEquals("Dec 24, 2026", text(events, R.id.programtime));
		assertEquals("Family fun for all", text(events, R.id.campDetail));
		assertEquals("Downtown", text(events, R.id.currentBranch));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(((ImageView) events.findViewById(R.id.imageView5)).getDrawable()
				instanceof BitmapDrawable);
		assertEquals(View.GONE, events.findViewById(R.id.loadyoutube).getVisibility());
		events.findViewById(R.id.button1).performClick();
		// Event 0 carries a registration address, so button1 opens it as the started intent's
		// data.
		assertEquals("https://register.example.org/party",
				shadowOf(events).getNextStartedActivity().getDataString());
	}

	@Test
	public void videoEventEmbedsItsVideoWithoutRegister() throws Exception {
		EventsActivity events = details(1);
		// Event 1's item is a video, so the image and register button are hidden and the embed
		// HTML is loaded into loadyoutube instead.
		assertEquals(View.GONE, events.findViewById(R.id.imageView5).getVisibility());
		assertEquals(View.GONE, events.findViewById(R.id.button1).getVisibility());
		WebView video = (WebView) events.findViewById(R.id.loadyoutube);
		assertTrue(shadowOf(video).getLastLoadData().data
				.contains("http://www.youtube.com/embed/swim42"));
		assertEquals("text/html", shadowOf(video).getLastLoadData().mimeType);
	}

	@Test
	public void listButtonSlidesTheMenuOpenAndAMoveOrTapShutsIt() throws Exception {
		EventsActivity events = details(0);
		View list = events.findViewById(R.id.list), homeFrame = events.findViewById(R.id.homeFrame);
		list.performClick();
		// Each click of the list button toggles the panel between a left margin of 256 with
		// homeFrame hidden and a margin of 0 with it shown. A move or a tap on homeFrame closes an
		// open menu, and the next click opens it again.
		assertEquals(256, margin(events));
		assertEquals(View.INVISIBLE, homeFrame.getVisibility());
		list.performClick();
		assertEquals(0, margin(events));
		assertEquals(View.VISIBLE, homeFrame.getVisibility());
		list.performClick();
		homeFrame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0));
		assertEquals(0, margin(events));
		list.performClick();
		homeFrame.performClick();
		assertEquals(0, margin(events));
		list.performClick();
		assertEquals(256, margin(events));
	}

	int margin(Activity events) {
		idle();
		// idle runs first, so the slide's layout change has been applied when the margin is read.
		View panel = events.findViewById(R.id.fragemnt2wrapper);
		return ((RelativeLayout.LayoutParams) panel.getLayoutParams()).leftMargin;
	}

	/** The device's calendar refusing the event. */
	public static class RefusingCalendar extends CalendarProvider {
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// This is registered below in place of the recording provider, so the next insert
			// fails.
			throw new IllegalArgumentException("no calendar");
		}
	}

	@Test
	public void calendarAddsTheEventOnceOrSaysToSetOne() throws Exception {
		EventsActivity events = details(0);
		events.findViewById(R.id.imageView4).performClick();
		assertEquals("Event added to calendar successfully", alert());
		// The first add writes one event titled event-branch, spanning the event's day from 00:00
		// to 23:59 in the device's time zone.
		ContentValues added = calendar.events.get(0);
		assertEquals("Holiday Party-Downtown", added.getAsString("title"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertEquals(format.parse("2026-12-24 00:00").getTime(), (long) added.getAsLong("dtstart"));
		assertEquals(format.parse("2026-12-24 23:59").getTime(), (long) added.getAsLong("dtend"));
		assertEquals(TimeZone.getDefault().getID(), added.getAsString("eventTimezone"));
		events.findViewById(R.id.imageView4).performClick();
		assertEquals("Event already Added To Calendar", alert());
		assertEquals(1, calendar.events.size());
		// SDK level 10 makes the screen take the old-Android calendar path; restoring the level
		// right after keeps this static value from reaching later tests.
		AppStorage.SDK_INT = 10;
		details(1).findViewById(R.id.imageView4).performClick();
		AppStorage.SDK_INT = Build.VERSION.SDK_INT;
		assertEquals(2, (long) calendar.events.get(2).getAsLong("event_id"));
		Robolectric.setupContentProvider(RefusingCalendar.class, "com.android.calendar");
		details(1).findViewById(R.id.imageView4).performClick();
		assertEquals("Set google calendar as default", alert());
	}

	/** Taps a share image of the event's details and the share button of the screen it opens. */
	Intent share(EventsActivity events, int image, boolean hostFinishes) throws Exception {
		events.findViewById(image).performClick();
		// Facebook and mail finish the events screen on the way to the share screen, and the share
		// screen's finish then reopens the details; Twitter leaves the events screen open.
		assertEquals(hostFinishes, events.isFinishing());
		MailViewActivity screen = next(events);
		screen.findViewById(R.id.send).performClick();
		assertTrue(screen.isFinishing());
		if (hostFinishes)
			assertEquals("Holiday Party", text(next(screen), R.id.TextView02));
		Intent send = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void sharesHandTheEventToFacebookTwitterAndMailAndComeBack() throws Exception {
		Intent post = share(details(0), R.id.fbimage, true);
		assertEquals("com.facebook.katana", post.getPackage());
		assertEquals("Holiday Party", post.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(post.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
				.contains("Date:Dec 24, 2026\nDescription: Family fun for all"));
		Intent tweet = share(details(0), R.id.imageView2, false);
		assertEquals("com.twitter.android", tweet.getPackage());
		assertEquals(AppStorage.twitterShareDetails, tweet.getStringExtra(Intent.EXTRA_TEXT));
		Intent mail = share(details(0), R.id.imageView3, true);
		assertEquals("message/rfc822", mail.getType());
		// Mail has no package set, so its type is message/rfc822, and its subject names the branch
		// and the event.
		assertEquals("Branch Name:Downtown, EventName : Holiday Party",
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// With activity checking on, a send intent that nothing resolves throws
		// ActivityNotFoundException, which the share screen turns into a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		EventsActivity events = details(0);
		events.findViewById(R.id.imageView2).performClick();
		((Activity) next(events)).findViewById(R.id.send).performClick();
		assertEquals("No app to share with", ShadowToast.getTextOfLatestToast());
	}
}
