package com.ixnetra.android.greenville.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;

import com.ixnetra.android.greenville.beans.EventBean;
import com.ixnetra.android.greenville.beans.LocationBean;
import com.ixnetra.android.greenville.beans.ScheduleBean;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the screens share: the chosen branch and the state handed between screens, the preferences,
 * and the app's server.
 */
public class AppStorage {
	/** The app's server; the tests and the start point it at the stand-in on this machine. */
	public static String serverUrl = "http://localhost:8080/";
	/** The chart service that draws a barcode's QR image. */
	public static String chartUrl = "https://chart.googleapis.com/";
	/** The device's SDK level; a test sets it to take the old-Android paths. */
	public static int SDK_INT = Build.VERSION.SDK_INT;
	/**
	 * The shown date format, shared by the event date and the parsed date-time strings.
	 */
	static final String DATE = "MMM dd, yyyy";

	public static LocationBean[] mAllLocations;
	public static ScheduleBean[] mSchedules;
	public static EventBean mEventDetails;
	public static ArrayList<String> eventsAdded;
	public static String mBranchId, mBranchName, mCalenderProgramId, mCalenderProgramName,
			mProgramForFB, programDetail, twitterShareDetails, mailSubject;
	public static int position, selectedScreen, unReadMessageCount;
	public static boolean isfromOtherActivities, isFromExcerciseSchedule, isFromBranchScreen,
			isfromCampDetails, isfromEventDetails, isfromProgramDetails, isFromSettingsScreen, isFb,
			isTwitter;

	/**
	 * Every app preference lives in this one private file; HomeActivity reads MEM9, MEM10 and
	 * MEM11 from it.
	 */
	static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("greenville", Context.MODE_PRIVATE);
	}

	public static void SavePreferencesKey(String key, String value, Context context) {
		// commit writes before returning, so the next screen reads the new value.
		preferences(context).edit().putString(key, value).commit();
	}

	public static void SavePreferences(String key, int value, Context context) {
		preferences(context).edit().putInt(key, value).commit();
	}

	public static String LoadPreferencesBranchID(Context context) {
		// The same key that HomeActivity reads into mBranchId.
		return preferences(context).getString("MEM11", null);
	}

	public static String getBarCode(Context context) {
		return preferences(context).getString("barcode", null);
	}

	public static void setBarCode(Context context, String barcode) {
		SavePreferencesKey("barcode", barcode, context);
	}

	public static boolean checkForNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network, or one that is still connecting, counts as offline.
		return info != null && info.isConnected();
	}

	/** Fetches the branches and the chosen branch's schedules; returns the branch names. */
	public static ArrayList<String> loadAllLocations() {
		// fetch gives an empty array on failure, so mAllLocations is never null after this.
		getAllLocations();
		// With no chosen branch mSchedules is null, not empty.
		mSchedules = mBranchId == null ? null : fetch("schedules?branchId=" + mBranchId,
				ScheduleBean.class);
		ArrayList<String> names = new ArrayList<String>();
		for (LocationBean lb : mAllLocations)
			names.add(lb.branchName);
		return names;
	}

	public static void getAllLocations() {
		mAllLocations = fetch("locations", LocationBean.class);
	}

	public static void getUnReadMessageCount() {
		try {
			// A failed read keeps the previous count, which the menu's MessageCenter row shows.
			unReadMessageCount = new JSONArray(read(serverUrl + "messages?read=0&branchId="
					+ mBranchId)).length();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The server's list at path as beans, each public field filled from the key of its name; an
	 * empty array when the server can't be read.
	 */
	@SuppressWarnings("unchecked")
	static <T> T[] fetch(String path, Class<T> type) {
		try {
			JSONArray list = new JSONArray(read(serverUrl + path));
			// Array.newInstance makes a real array of type, so callers can hold it as
			// LocationBean[] and the like.
			T[] beans = (T[]) Array.newInstance(type, list.length());
			for (int i = 0; i < beans.length; i++) {
				JSONObject item = list.getJSONObject(i);
				// Needs a public no-argument constructor, which the beans get by default.
				beans[i] = type.newInstance();
				// Every public field is set from a string, so a bean with a non-String public
				// field always comes back as an empty array.
				for (Field field : type.getFields())
					field.set(beans[i], item.optString(field.getName(), null));
			}
			return beans;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, even in a single item, gives an empty array rather than null or a
			// partial list.
			return (T[]) Array.newInstance(type, 0);
		}
	}

	public static String read(String url) throws IOException {
		// The \A delimiter makes the whole stream one token.
		Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
		try {
			// An empty body gives "" because hasNext is false.
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			// Closing the scanner also closes the connection's stream.
			scanner.close();
		}
	}

	/** The server's event date (yyyy-MM-dd) as shown, e.g. "Dec 24, 2026"; as given when it won't parse. */
	public static String getDatedStringFromString(String date) {
		try {
			// Locale.US keeps the month names English on any device, e.g. "2026-12-24" gives "Dec
			// 24, 2026".
			return new SimpleDateFormat(DATE, Locale.US).format(new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** Parses "hh:mm a " followed by a shown date, e.g. "11:59 PM Dec 24, 2026". */
	public static Date getDateDetailsFromString(String date) {
		try {
			// Locale.US makes the AM/PM marker parse on any device; a string that won't parse
			// gives null.
			return new SimpleDateFormat("hh:mm a " + DATE, Locale.US).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static void allBooleanFromScreens() {
		// isFb and isTwitter are not reset here.
		isfromOtherActivities = isFromExcerciseSchedule = isFromBranchScreen = isfromCampDetails =
				isfromEventDetails = isfromProgramDetails = isFromSettingsScreen = false;
	}

	public static String getCalendarUriBase(Activity activity) {
		return "content://com.android.calendar/";
	}

	/** The title and description of each event in the device's calendar; none without a calendar. */
	public static ArrayList<String> readCalendarEvents(Activity activity, Context context) {
		ArrayList<String> events = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(
				Uri.parse(getCalendarUriBase(activity) + "events"),
				new String[] { "title", "description" }, null, null, null);
		// query gives null when the device has no calendar provider.
		if (cursor == null)
			return events;
		while (cursor.moveToNext())
			events.add(cursor.getString(0) + " " + cursor.getString(1));
		cursor.close();
		return events;
	}
}
