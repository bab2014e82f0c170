/*
 * Runs Foursquare's OAuth code flow. authorize shows the sign-in page in a WebView dialog and
 * catches the redirect to CALLBACK. It then trades the redirect's code for a token, looks up the
 * user's first name, and stores both in the "foursquare" preferences. The constructor reloads that
 * token, so once the user is signed in, authorize reports success at once. getNearby and get then
 * call the versioned API with the token and read its "response" object.
 */
package com.ixnetra.android.greenville.fscheckin;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnetra.android.greenville.ui.AppStorage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Signs the user in to Foursquare (OAuth: the sign-in page in a dialog's WebView, whose redirect
 * carries a code that is exchanged for the token), keeps the token and looks up nearby venues.
 */
public class FoursquareApp {
	/** Foursquare's sign-in and API addresses; the tests and the start point them at the stand-in. */
	public static String AUTH_URL = "https://foursquare.com/oauth2/",
			API_URL = "https://api.foursquare.com";
	/**
	 * This must be the same in the sign-in request and the token exchange, and the WebView stops
	 * on any address that starts with it.
	 */
	static final String CALLBACK = "greenville://foursquare";
	public String mAccessToken;
	Context context;
	String clientId, clientSecret;
	SharedPreferences preferences;
	FsqAuthListener listener;

	public interface FsqAuthListener {
		void onSuccess();

		void onFail(String error);
	}

	public FoursquareApp(Context context, String clientId, String clientSecret) {
		this.context = context;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		preferences = context.getSharedPreferences("foursquare", Context.MODE_PRIVATE);
		mAccessToken = preferences.getString("token", null);
	}

	public void setListener(FsqAuthListener listener) {
		this.listener = listener;
	}

	public String getUserName() {
		return preferences.getString("user", null);
	}

	public void authorize() {
		// A listener must be set before this is called, since both paths report through it.
		if (mAccessToken != null) {
			listener.onSuccess();
			return;
		}
		final Dialog dialog = new Dialog(context);
		WebView web = new WebView(context);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Other addresses, such as the sign-in form's own pages, load normally.
				if (!url.startsWith(CALLBACK))
					return false;
				dialog.dismiss();
				String error = Uri.parse(url).getQueryParameter("error");
				if (error == null)
					try {
						String token = new JSONObject(AppStorage.read(AUTH_URL
								+ "access_token?grant_type=authorization_code&client_id=" + clientId
								+ "&client_secret=" + clientSecret + "&redirect_uri=" + CALLBACK
								+ "&code=" + Uri.parse(url).getQueryParameter("code")))
								.getString("access_token");
						String user = get("users/self", token).getJSONObject("user")
								.getString("firstName");
						// The token and name are kept only after both calls succeed; any failure
						// on the way becomes the error passed to onFail.
						preferences.edit().putString("token", token).putString("user", user).commit();
						mAccessToken = token;
					} catch (Exception e) {
						error = e.toString();
					}
				if (error == null)
					listener.onSuccess();
				else
					listener.onFail(error);
				// Returning true keeps the WebView from loading the custom-scheme address itself.
				return true;
			}
		});
		web.loadUrl(AUTH_URL + "authenticate?response_type=code&client_id=" + clientId
				+ "&redirect_uri=" + CALLBACK);
		dialog.setContentView(web);
		dialog.show();
	}

	public ArrayList<FsqVenue> getNearby(double latitude, double longitude) throws Exception {
		JSONArray items = get("venues/search?ll=" + latitude + "," + longitude, mAccessToken)
				.getJSONArray("venues");
		ArrayList<FsqVenue> venues = new ArrayList<FsqVenue>();
		for (int i = 0; i < items.length(); i++) {
			FsqVenue venue = new FsqVenue();
			venue.id = items.getJSONObject(i).getString("id");
			venue.name = items.getJSONObject(i).getString("name");
			venues.add(venue);
		}
		return venues;
	}

	JSONObject get(String call, String token) throws Exception {
		// Adds the version and token after "&" when the call already has a query, and after "?"
		// otherwise. For example, "venues/search?ll=34.8,-82.4" gets "&v=" and "users/self" gets
		// "?v=". A network or JSON error is thrown to the caller.
		return new JSONObject(AppStorage.read(API_URL + "/v2/" + call
				+ (call.contains("?") ? "&" : "?") + "v=20130101&oauth_token=" + token))
				.getJSONObject("response");
	}
}
