/*
 * Exercises the home screen's expandable menu against the local server, with group indexes passed
 * to tap choosing menu entries. home(0) and home(1) start on the first or second branch. Each test
 * checks what a tap opens for a branch that offers the feature, and the alert for one that does
 * not. The tests also cover a missing network, the picked branch being restored on a later launch,
 * and the barcode check-in with its cached QR image. Donation links and the two feed pages are
 * checked too.
 */
package com.ixnetra.android.greenville.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetra.android.greenville.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends App {
	@Test
	public void menuLoadsBranchesSchedulesAndUnreadCount() throws Exception {
		HomeActivity home = home(0);
		FbAnimFragment menu = menu(home);
		assertEquals("Downtown", text(home, R.id.textView16));
		// Group 0 lists the branches, so child 1 is the second branch. Group 1 holds the first
		// branch's two schedules, with Aquatics second.
		assertEquals("Northside Family Center", menu.adapter.getChild(0, 1));
		assertEquals(2, menu.adapter.getChildrenCount(1));
		assertEquals("Aquatics", menu.adapter.getChild(1, 1));
		// Group 8's label carries the unread message count in parentheses, here 2.
		assertEquals("MessageCenter (2)", menu.adapter.getGroup(8));
	}

	@Test
	public void noNetworkIsSaid() throws Exception {
		// With no active network info the connectivity check finds no network, so launch() ends in
		// the alert instead of loading the menu.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch();
		assertEquals("No Network Available..", alert());
	}

	@Test
	public void pickedBranchIsShownAndRestoredOnALaterStart() throws Exception {
		// The branch name is cut to 14 characters plus "...": "Northside Family Center" becomes
		// "Northside Fami...". A second launch without a pick shows the same name, read back from
		// storage.
		assertEquals("Northside Fami...", text(home(1), R.id.textView16));
		assertEquals("Northside Fami...", text(launch(), R.id.textView16));
	}

	@Test
	public void schedulesExpandOnlyWhenOfferedAndOpenTheirEntries() throws Exception {
		HomeActivity home = home(0);
		// The second tap, made while group 1 is expanded, opens a CalendarTab titled with the
		// schedule entry and listing its sessions one per line.
		tap(home, 1);
		tap(home, 2);
		CalendarTab schedule = next(home);
		assertEquals("Group Exercise", schedule.getTitle());
		assertEquals("Mon 6:00 AM Spin\nWed 6:00 PM Yoga\n", text(schedule, R.id.text));
		// The second branch offers no schedules, so tapping group 1 alerts instead of expanding.
		tap(home(1), 1);
		assertEquals("No Schedules Available", alert());
	}

	@Test
	public void screensOpenOnlyWhenTheBranchOffersThem() throws Exception {
		HomeActivity home = home(0);
		// Each group listed here opens an activity whose title equals that group's label in
		// menu.groups.
		for (int group : new int[] { 2, 3, 4, 5, 8, 9, 13 }) {
			tap(home, group);
			assertEquals(menu(home).groups.get(group), ((Activity) next(home)).getTitle());
		}
		HomeActivity other = home(1);
		// For the second branch, groups 2 to 5 are all refused, and refused[group - 2] maps 2 to
		// Programs up to 5 to Camps.
		String[] refused = { "Programs", "Events", "Facility Status", "Camps" };
		for (int group = 2; group <= 5; group++) {
			tap(other, group);
			assertEquals("No " + refused[group - 2] + " Available", alert());
		}
	}

	@Test
	public void checkInTakesABarcodeAndShowsItsQrImage() throws Exception {
		HomeActivity home = home(0);
		tap(home, 6);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Submitting the empty field only alerts. After text is entered, the code is stored and a
		// non-empty QR image is cached as barcode33.jpg. BarcodeDisplayActivity then shows the
		// code with that image as its top compound drawable (index 1).
		dialog.findViewById(R.id.enterbarcode).performClick();
		assertEquals("Please enter Some thing", alert());
		((EditText) dialog.findViewById(R.id.barcodeScannerField)).setText("M-1234");
		dialog.findViewById(R.id.enterbarcode).performClick();
		assertEquals("M-1234", AppStorage.getBarCode(home));
		assertTrue(new File(home.getCacheDir(), "barcode33.jpg").length() > 0);
		BarcodeDisplayActivity shown = next(home);
		assertEquals("M-1234", text(shown, R.id.text));
		assertTrue(((TextView) shown.findViewById(R.id.text)).getCompoundDrawables()[1] != null);

		// Once a barcode is stored, a fresh home goes straight to BarcodeDisplayActivity on group
		// 6 without the entry dialog; the second branch refuses the option outright.
		home = home(0);
		tap(home, 6);
		assertEquals(BarcodeDisplayActivity.class.getName(), shadowOf(home)
				.getNextStartedActivity().getComponent().getClassName());
		tap(home(1), 6);
		assertEquals("Currently This Option Is Unavailable for this Current Branch", alert());
	}

	@Test
	public void donateOpensTheBranchsPageOrSaysItCannot() throws Exception {
		HomeActivity home = home(0);
		tap(home, 7);
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://donate.example.org/downtown", page.getDataString());
		// checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
		// the second ACTION_VIEW fails and the app reports it in a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(home, 7);
		assertEquals("The requested URL was not found on this server",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedsShowTheChosenSite() throws Exception {
		HomeActivity home = home(0);
		assertEquals(home.getString(R.string.facebook_feed), feed(home, 10));
		assertEquals(home.getString(R.string.twitter_feed), feed(home, 11));
	}

	/**
	 * Taps the feed group and returns the URL last loaded into the WebView, which is the first
	 * child of the opened activity's content view.
	 */
	String feed(HomeActivity home, int group) throws Exception {
		tap(home, group);
		Activity feed = next(home);
		WebView web = (WebView) ((ViewGroup) feed.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(web).getLastLoadedUrl();
	}
}
