package com.ixnetra.android.greenville.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ixnetra.android.greenville.R;
import com.ixnetra.android.greenville.fscheckin.FoursquareApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.CalendarProvider;
import stubs.Server;

/** What the tests and the start share: the stand-ins on this machine and the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class App {
	Server server;
	CalendarProvider calendar;
	PausedExecutorService background = new PausedExecutorService();

	@Before
	public void standIns() throws Exception {
		server = new Server();
		// The app's server and the chart service both point at the one local server.
		AppStorage.serverUrl = AppStorage.chartUrl = server.url;
		FoursquareApp.AUTH_URL = server.url + "oauth2/";
		// API_URL takes no trailing slash, because FoursquareApp.get adds "/v2/".
		FoursquareApp.API_URL = server.url.substring(0, server.url.length() - 1);
		// Registered under the authority that getCalendarUriBase uses.
		calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		// AsyncTasks wait in background until idle runs them, so the test decides when loads
		// finish.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopStandIns() {
		server.stop();
	}

	/** Runs what the app has left to its background tasks and its main thread. */
	void idle() {
		// Three rounds also cover a task started from a main-thread callback, and that task's
		// result.
		for (int i = 0; i < 3; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	<T extends Activity> T start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	<T extends Activity> T next(Activity from) throws Exception {
		// Needs the given activity to have started one.
		return start(shadowOf(from).getNextStartedActivity());
	}

	HomeActivity launch() throws Exception {
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixnetra.android.greenville"));
	}

	FbAnimFragment menu(Activity activity) {
		return (FbAnimFragment) ((FragmentActivity) activity).getSupportFragmentManager()
				.findFragmentById(R.id.menu);
	}

	/** Taps the menu's row at that position of the list as it shows now. */
	void tap(Activity activity, int row) {
		// Positions count expanded children too, so later rows shift when a group opens.
		menu(activity).expListView.performItemClick(null, row, 0);
		idle();
	}

	/** The home screen after picking the branch at that index of the menu's branch list. */
	HomeActivity home(int branch) throws Exception {
		HomeActivity home = launch();
		// Row 0 expands the first group, whose children then sit at rows 1 and on.
		tap(home, 0);
		tap(home, 1 + branch);
		return next(home);
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	String alert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// null when the latest alert was dismissed; there must have been one.
		return alert.isShowing() ? shadowOf(alert).getMessage().toString() : null;
	}
}
