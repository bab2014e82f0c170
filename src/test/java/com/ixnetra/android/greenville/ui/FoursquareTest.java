/*
 * Drives the Foursquare check-in flow end to end against the local server. checkIn can simulate a
 * GPS fix, opens menu group 12 and takes the WebView from the sign-in dialog. It then replays the
 * page's form as a request with a user name and passes the redirect Location back to the WebView's
 * client, as if the page had navigated. The tests check the resulting toast, the venue dialog, the
 * check-ins the server recorded, and the messages shown for no place, no nearby venue or a refused
 * sign-in.
 */
package com.ixnetra.android.greenville.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixnetra.android.greenville.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FoursquareTest extends App {
	/** Opens Foursquare from the menu at that last known place and signs in on its page as user. */
	HomeActivity checkIn(Double latitude, Double longitude, String user) throws Exception {
		// When latitude is null no fix is simulated, so the app has no last known place;
		// noLocationIsSaid relies on this. longitude is unboxed without a check, so it must not be
		// null whenever latitude is set.
		if (latitude != null) {
			Location place = new Location(LocationManager.GPS_PROVIDER);
			place.setLatitude(latitude);
			place.setLongitude(longitude);
			shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(
					Context.LOCATION_SERVICE)).simulateLocation(place);
		}
		HomeActivity home = home(0);
		tap(home, 12);
		Dialog signIn = ShadowDialog.getLatestDialog();
		WebView page = (WebView) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
		// The server's sign-in form has action "approve", relative to the authenticate page, so
		// swapping that path segment and appending user replays the submit as a GET; the loaded
		// URL's own query carries redirect_uri, which approve needs.
		HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()
				.replace("authenticate", "approve") + "&user=" + user).openConnection();
		// Redirects are not followed, so the 302 stays readable and its Location header, ending in
		// ?code=... or ?error=access_denied, can be handed to the WebView client instead of being
		// fetched.
		form.setInstanceFollowRedirects(false);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				form.getHeaderField("Location"));
		idle();
		return home;
	}

	@Test
	public void signedInUserChecksInAtATappedNearbyVenue() throws Exception {
		// The test expects two venues near this point, with "Downtown Y" nearest and so listed
		// first, because the server sorts venues by distance.
		HomeActivity home = checkIn(34.8520, -82.3945, "Ann");
		assertEquals("Connected as Ann", ShadowToast.getTextOfLatestToast());
		Dialog venues = menu(home).dialog1;
		ListView list = (ListView) venues.findViewById(R.id.venueslist);
		assertEquals(2, list.getCount());
		assertEquals("Downtown Y", list.getItemAtPosition(0).toString());
		// Position 1 picks the second-nearest venue, which the server records as "Ann at v2". The
		// dialog then closes, and tapping group 12 again reopens the same dialog1 rather than a
		// new sign-in.
		list.performItemClick(null, 1, 0);
		assertEquals(Arrays.asList("Ann at v2"), server.checkins);
		assertEquals(false, venues.isShowing());
		tap(home, 12);
		assertEquals(menu(home).dialog1, ShadowDialog.getLatestDialog());
		assertEquals(true, menu(home).dialog1.isShowing());
	}

	@Test
	public void noVenuesNearbyIsSaid() throws Exception {
		// The test expects no venue within the search radius of this point, so the dialog shows
		// its message view and hides the list.
		Dialog venues = menu(checkIn(40.0, -75.0, "Ann")).dialog1;
		assertEquals(View.VISIBLE, venues.findViewById(R.id.textView1).getVisibility());
		assertEquals(View.GONE, venues.findViewById(R.id.venueslist).getVisibility());
	}

	@Test
	public void noLocationIsSaid() throws Exception {
		checkIn(null, null, "Ann");
		assertEquals("Latitude or longitude is empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedSignInIsSaid() throws Exception {
		// An empty user makes the server redirect with error=access_denied, and the app shows that
		// error value as its toast.
		checkIn(34.8520, -82.3945, "");
		assertEquals("access_denied", ShadowToast.getTextOfLatestToast());
	}
}
