/*
 * Builds a home menu as an expandable list of fourteen fixed groups, with branch names and
 * schedule titles as children, all read from AppStorage's shared static state. onStart does the
 * setup only when a network check passes: it loads locations, starts UITask, fills the header
 * text, builds groups and child through tempLoadData, then attaches the adapter and both click
 * listeners. A child click either picks a branch and saves it to preferences, or opens the
 * calendar for a schedule. A group click toggles expansion, or checks the selected branch's status
 * flags at AppStorage.position and then launches an activity, shows an alert, opens the donation
 * link or runs the Foursquare authorize-then-check-in flow. Most navigations set AppStorage flags
 * and selectedScreen before starting an activity, then finish the host activity.
 */
package com.ixnetra.android.greenville.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetra.android.greenville.R;
import com.ixnetra.android.greenville.adapters.MyCustomFbAnimAdapter;
import com.ixnetra.android.greenville.beans.LocationBean;
import com.ixnetra.android.greenville.beans.ScheduleBean;
import com.ixnetra.android.greenville.fscheckin.FoursquareApp;
import com.ixnetra.android.greenville.fscheckin.FsqVenue;
import com.ixnetra.android.greenville.fscheckin.NearbyAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FbAnimFragment extends Fragment implements LocationListener {
	/**
	 * Branch names in the same order as locs, so one index works for both lists.
	 */
	ArrayList<String> branchNames;
	ArrayList<String> scheduleTitles;
	/**
	 * locs is a list copy of AppStorage.mAllLocations, and AppStorage.position indexes into it to
	 * get the selected branch.
	 */
	ArrayList<LocationBean> locs, locs1;
	/**
	 * Schedules taken from AppStorage.mSchedules. A child position in group 1 indexes this array
	 * directly.
	 */
	ScheduleBean[] sch;
	TextView tv16;
	ArrayList<String> group1, group2;
	LocationManager locationManager;
	LocationListener locationListener;
	MyCustomFbAnimAdapter adapter;
	ArrayList<String> groups;
	/**
	 * One entry per group, each a list of single-string rows, as handed to MyCustomFbAnimAdapter.
	 */
	ArrayList<ArrayList<ArrayList<String>>> child;
	ExpandableListView expListView;
	int groupExpanded;
	/**
	 * dialog holds the barcode entry popup and dialog1 the Foursquare venue picker.
	 */
	Dialog dialog, dialog1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fbanim, container, false);

	}

	@Override
	public void onStart() {
		super.onStart();

		// The lists are recreated on every onStart, so coming back to the fragment rebuilds them
		// rather than appending duplicate schedule titles.
		locs = new ArrayList<LocationBean>();
		branchNames = new ArrayList<String>();
		scheduleTitles = new ArrayList<String>();
		group1 = new ArrayList<String>();

		group2 = new ArrayList<String>();

		// The lookup goes through the activity, which searches its whole view hierarchy, including
		// this fragment's inflated layout once it is attached.
		tv16 = (TextView) getActivity().findViewById(R.id.textView16);

		if (AppStorage.checkForNetwork(getActivity().getApplicationContext())) {
			// This value of branchNames is replaced by loadAllLocations on the next line, which
			// rebuilds branchNames from locs.
			branchNames = AppStorage.loadAllLocations();
			loadAllLocations();
			// onPostExecute runs on the main thread only after onStart returns, so adapter is
			// already assigned below when UITask calls notifyDataSetChanged on it.
			new UITask().execute("");

			// Names longer than 15 characters are cut to their first 14 plus "...": a 20-character
			// name shows as 17 characters, while a 15-character name is shown whole.
			if ((AppStorage.mBranchName != null)
					&& (AppStorage.mBranchName.length() > 15))
				tv16.setText(AppStorage.mBranchName.substring(0, 14) + "...");
			else
				tv16.setText(AppStorage.mBranchName);

			sch = AppStorage.mSchedules;
			// If sch is null, scheduleTitles stays empty and group 1 gets no children.
			if (sch != null)
				for (ScheduleBean sb : sch) {
					scheduleTitles.add(sb.title);
				}

			expListView = (ExpandableListView) getActivity().findViewById(
					R.id.expandableListView1);

			expListView.setDividerHeight(1);
			expListView.setGroupIndicator(getResources().getDrawable(
					R.drawable.group));
			expListView.setCacheColorHint(Color.TRANSPARENT);
			// This must run after branchNames and scheduleTitles are filled, because tempLoadData
			// copies them into child before the adapter receives groups and child.
			tempLoadData();
			adapter = new MyCustomFbAnimAdapter(getActivity(), groups, child);
			// A second network check. If the connection drops between the two checks, the list
			// gets no adapter and an alert appears, but the listeners are still attached.
			if (AppStorage.checkForNetwork(getActivity()
					.getApplicationContext())) {
				expListView.setAdapter(adapter);
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity());
				alert.setMessage("No Network Available..");
				alert.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				alert.show();

			}

			expListView
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {

							// Every child click clears the "came from" flags and marks navigation
							// as coming from another activity.
							AppStorage.isfromOtherActivities = true;
							AppStorage.isFromExcerciseSchedule = false;
							AppStorage.isFromBranchScreen = false;
							AppStorage.isfromCampDetails = false;
							AppStorage.isfromEventDetails = false;
							AppStorage.isfromProgramDetails = false;

							// A child position in group 0 indexes locs directly. The chosen branch
							// goes into AppStorage and into preferences under MEM10 (name), MEM11
							// (id) and MEM9 (position), with "branch" set to "true". HomeActivity
							// then restarts and the current activity finishes.
							if (groupPosition == 0) {
								AppStorage.isFromSettingsScreen = false;
								AppStorage.mBranchId = locs.get(childPosition).branchId;
								AppStorage.position = childPosition;
								AppStorage.SavePreferencesKey("branch", "true",
										getActivity());
								AppStorage.mBranchName = locs
										.get(childPosition).branchName;
								AppStorage.SavePreferencesKey("MEM10",
										AppStorage.mBranchName, getActivity());
								AppStorage.SavePreferencesKey("MEM11",
										AppStorage.mBranchId, getActivity());
								AppStorage.SavePreferences("MEM9",
										AppStorage.position, getActivity());
								AppStorage.selectedScreen = 3;
								Intent intent = new Intent(getActivity(),
										HomeActivity.class);
								startActivity(intent);
								getActivity().finish();

							} else if (groupPosition == 1) {
								AppStorage.isFromSettingsScreen = false;
								// scheduleTitles was built from sch in array order, so
								// childPosition selects the same schedule that was shown.
								AppStorage.mCalenderProgramId = sch[childPosition].id;
								AppStorage.mCalenderProgramName = sch[childPosition].title;
								AppStorage.selectedScreen = 3;
								startActivity(new Intent(getActivity(),
										CalendarTab.class));
								getActivity().finish();
							}
							// Returning false reports the child click as not handled to the list.
							return false;
						}
					});

			expListView
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

						// This handler always returns true, so the list's default expand and
						// collapse never runs. Only groups 0 and 1 are expanded or collapsed, and
						// only by the code below.
						public boolean onGroupClick(
								ExpandableListView parent, View v, int position,
								long id) {
							AppStorage.isFromSettingsScreen = false;
							AppStorage.isfromOtherActivities = true;
							AppStorage.isFromExcerciseSchedule = false;
							AppStorage.isFromBranchScreen = false;
							AppStorage.isfromCampDetails = false;
							AppStorage.isfromEventDetails = false;
							AppStorage.isfromProgramDetails = false;

							// Each group action is gated on a live network check. Without a
							// network, alertAlarm shows the same notice as onStart.
							if (AppStorage
									.checkForNetwork(getActivity()
											.getApplicationContext())) {

								// Group 0 toggles with no conditions.
								if (position == 0)
									if (parent.isGroupExpanded(position))
										parent.collapseGroup(position);
									else
										parent.expandGroup(position);

								// Group 1 always collapses if it is expanded. It expands only when
								// schedules exist and the branch at AppStorage.position has
								// scheduleStatus "1". With no schedules at all, the outer else
								// shows the alert.
								if (position == 1)

									if ((AppStorage.mSchedules != null)
											&& (AppStorage.mSchedules.length > 0))
										if (parent.isGroupExpanded(position))
											parent.collapseGroup(position);
										else if (locs
												.get(AppStorage.position).scheduleStatus
												.equals("1"))
											parent.expandGroup(position);
										else {
											AlertDialog.Builder builder = new AlertDialog.Builder(
													getActivity());
											builder.setMessage("No Schedules Available");
											builder.setPositiveButton(
													"Ok",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

														}
													});
											builder.show();
										}
									else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												getActivity());
										builder.setMessage("No Schedules Available");
										builder.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												});
										builder.show();
									}
								// Groups 2 to 5 follow one pattern: if the selected branch's flag
								// equals "1", set selectedScreen to 0, start the matching activity
								// and finish. Otherwise show an alert.
								if (position == 2)

									if (locs.get(AppStorage.position).programStatus
											.equals("1")) {
										AppStorage.selectedScreen = 0;
										startActivity(new Intent(
												getActivity(),
												ProgramsActivity.class));
										getActivity().finish();
									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												getActivity());
										builder.setMessage("No Programs Available");
										builder.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												});
										builder.show();
									}

								else if (position == 3)

									if (locs.get(AppStorage.position).eventStatus
											.equals("1")) {
										AppStorage.selectedScreen = 0;
										startActivity(new Intent(
												getActivity(),
												EventsActivity.class));
										getActivity().finish();
									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												getActivity());
										builder.setMessage("No Events Available");
										builder.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												});
										builder.show();
									}
								else if (position == 4)

									if (locs.get(AppStorage.position).faciltyStatus
											.equals("1")) {
										AppStorage.selectedScreen = 0;
										startActivity(new Intent(
												getActivity(),
												FacilityStatusActivity.class));
										getActivity().finish();
									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												getActivity());
										builder.setMessage("No Facility Status Available");
										builder.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												});
										builder.show();
									}

								else if (position == 5)

									if (locs.get(AppStorage.position).campsStatus
											.equals("1")) {
										AppStorage.selectedScreen = 0;
										startActivity(new Intent(
												getActivity(),
												CampsActivity.class));
										getActivity().finish();
									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												getActivity());
										builder.setMessage("No Camps Available");
										builder.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												});
										builder.show();
									}
								else if (position == 6)

									if (locs.get(AppStorage.position).checkIn
											.equals("0")) {
										if (AppStorage
												.getBarCode(getActivity().getApplicationContext()) == null) {
											dialog = new Dialog(getActivity());
											dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog.setContentView(R.layout.membercheckin);
											dialog.setCanceledOnTouchOutside(true);
											dialog.setCancelable(true);
											final EditText edit = (EditText) dialog
													.findViewById(R.id.barcodeScannerField);
											String barCode = AppStorage
													.getBarCode(getActivity());
											if (barCode != null)
												edit.setText(barCode);

											final Button enter = (Button) dialog
													.findViewById(R.id.enterbarcode);
											enter.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// barCodeEntered runs synchronously, so
													// BarcodeDisplayActivity starts only after the save,
													// QR fetch and cache write finish or fail. The entry
													// dialog is not dismissed and the host activity is
													// not finished on this path.
													if (edit.getText()
															.toString().length() > 0) {
														barCodeEntered(edit
																.getText()
																.toString());
														AppStorage.selectedScreen = 0;
														startActivity(new Intent(
																getActivity(),
																BarcodeDisplayActivity.class));
													} else {
														AlertDialog.Builder builder = new AlertDialog.Builder(
																getActivity());
														builder.setMessage("Please enter Some thing");
														builder.setPositiveButton(
																"Ok",
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {

																	}
																});
														builder.show();
													}

												}
											});

											dialog.show();

										} else {
											startActivity(new Intent(
													getActivity(),
													BarcodeDisplayActivity.class));
											getActivity().finish();
										}
									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												getActivity());
										builder.setMessage("Currently This Option Is Unavailable for this Current Branch");
										builder.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												});
										builder.show();

									}

								else if (position == 7) {
									// The donation link comes from the selected branch.
									String url = locs
									            .get(AppStorage.position).donateUrl ;
									// Any exception from parsing the link or starting the view
									// intent, for example when no activity can handle it, ends in
									// the toast below.
									try {
									Intent i = new  Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(url));
									 startActivity(i);
									}catch(Exception e){
										
										Toast.makeText(getActivity(), "The requested URL was not found on this server", Toast.LENGTH_SHORT).show();
									}
								} else if (position == 8) {
									// Message Center uses selectedScreen 1 and Contact uses 4,
									// unlike the 0 used by the content screens.
									AppStorage.selectedScreen = 1;
									startActivity(new Intent(getActivity(),
											MessageCenterActivity.class));
									getActivity().finish();
								} else if (position == 9) {
									AppStorage.selectedScreen = 4;
									startActivity(new Intent(getActivity(),
											ContactUsActivity.class));
									getActivity().finish();
								} else if (position == 10) {
									// isFb and isTwitter are set as a pair with exactly one true
									// before WebViewActivity starts. The host activity is not
									// finished here, so going back returns to this menu.
									AppStorage.isFb = true;
									AppStorage.isTwitter = false;
									Intent i = new Intent(getActivity(),
											WebViewActivity.class);
									startActivity(i);
								} else if (position == 11) {
									AppStorage.isFb = false;
									AppStorage.isTwitter = true;
									Intent i = new Intent(getActivity(),
											WebViewActivity.class);
									startActivity(i);
								}

								else if (position == 12) {
									// Each Foursquare click builds a new FoursquareApp with
									// CLIENT_ID and CLIENT_SECRET and a fresh adapter, and resets
									// mNearbyList to an empty list.
									mFsqApp = new FoursquareApp(getActivity(),
											CLIENT_ID,
											CLIENT_SECRET);

									mAdapter = new NearbyAdapter(getActivity());

									mNearbyList = new ArrayList<FsqVenue>();
									// dialog1 is made anew for each venue picker: a window's
									// features can't be requested once it has content.
									dialog1 = new Dialog(getActivity());
									dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog1.setCancelable(true);
									dialog1.setCanceledOnTouchOutside(true);
									dialog1.setContentView(R.layout.venueslist);

									FoursquareApp.FsqAuthListener listener = new FoursquareApp.FsqAuthListener() {
										@Override
										public void onSuccess() {

											// The last known GPS fix is tried first, then the
											// network provider's fix. No new location updates are
											// requested.
											locationManager = (LocationManager) getActivity()
													.getSystemService(
															Context.LOCATION_SERVICE);
											Location currlocation = locationManager
													.getLastKnownLocation(LocationManager.GPS_PROVIDER);
											if (currlocation == null)
												currlocation = locationManager
														.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
											if (currlocation != null) {
												Toast.makeText(
														getActivity(),
														"Connected as "
																+ mFsqApp
																		.getUserName(),
														Toast.LENGTH_SHORT)
														.show();
												dialog1.show();
												final TextView tv = (TextView) dialog1
														.findViewById(R.id.textView1);

												final double latitude = currlocation
														.getLatitude();
												final double longitude = currlocation
														.getLongitude();
												// loadNearbyPlaces replaces mNearbyList
												// synchronously. If the lookup throws, mNearbyList
												// keeps the empty list from the click, the adapter
												// count is 0, and the "no venues" text shows instead
												// of the list.
												loadNearbyPlaces(latitude,
														longitude);

												mListView = (ListView) dialog1
														.findViewById(R.id.venueslist);
												mAdapter.setData(mNearbyList);
												if ((mAdapter != null)
														&& (mAdapter.getCount() > 0)) {
													tv.setVisibility(View.GONE);
													mListView
															.setAdapter(mAdapter);
													mListView
															.setOnItemClickListener(new AdapterView.OnItemClickListener() {

																@Override
																public void onItemClick(
																		AdapterView<?> parent,
																		View v,
																		int position,
																		long arg3) {
																	try {
																		// The check-in is a POST whose query carries the
																		// venue id, a fixed shout, public broadcast and the
																		// OAuth token. The body is read only on status 200
																		// and is discarded. Any exception is swallowed, and
																		// the picker is dismissed in every case.
																		HttpPost httpPost = new HttpPost(
																				FoursquareApp.API_URL + "/v2/checkins/add?venueId="
																						+ mNearbyList
																								.get(position).id
																						+ "&shout=great....&broadcast=public&oauth_token="
																						+ mFsqApp.mAccessToken);
																		HttpClient client = new DefaultHttpClient();
																		HttpResponse response = client
																				.execute(httpPost);
																		if (response
																				.getStatusLine()
																				.getStatusCode() == 200) {
																			EntityUtils
																					.toString(response
																							.getEntity());
																		}
																	} catch (Exception e) {
																	}
																	dialog1.dismiss();
																}
															});
												} else {
													tv.setVisibility(View.VISIBLE);
													mListView
															.setVisibility(View.GONE);
												}
											} else {
												Toast.makeText(
														getActivity(),
														"Latitude or longitude is empty",
														Toast.LENGTH_SHORT)
														.show();
											}
										}

										@Override
										public void onFail(String error) {
											// Failure messages are toasted only when non-null. A
											// null error fails silently.
											if (error != null)
												Toast.makeText(getActivity(),
														error,
														Toast.LENGTH_SHORT)
														.show();
										}

									};
									// The listener is set before authorize so that the
									// authorization result reaches it.
									mFsqApp.setListener(listener);
									mFsqApp.authorize();
								} else if (position == 13) {
									AppStorage.selectedScreen = 5;
									startActivity(new Intent(getActivity(),
											SettingsActivity.class));
									getActivity().finish();
								}

							} else

								alertAlarm();

							// Returning true for every group marks the click as consumed.
							return true;
						}

					});

		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("No Network Available..");
			alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			alert.show();

		}

	}

	/**
	 * The order of groups fixes the positions the group click handler tests: 0 is the branch
	 * picker, 1 Schedules, and so on to 13 Settings. Reordering or inserting a group means
	 * renumbering those checks.
	 */
	private void tempLoadData() {
		groups = new ArrayList<String>();
		child = new ArrayList<ArrayList<ArrayList<String>>>();
		groups.add("Select your Y");
		groups.add("Schedules");
		groups.add("Programs");
		groups.add("Events");
		groups.add("Facility Status");
		groups.add("Camp");
		groups.add("Member Check-In");
		groups.add("Donate");
		groups.add("MessageCenter");
		groups.add("Contact");
		groups.add("Facebook");
		groups.add("Twitter");
		groups.add("Foursquare");
		groups.add("Settings");

		// child has one entry per group. Entry 0 holds one single-item list per branch name, in the
		// same order as locs, so a child position in group 0 is also an index into locs.
		for (int i = 0; i < groups.size(); i++)
			child.add(new ArrayList<ArrayList<String>>());
		for (int i = 0; i < branchNames.size(); i++) {
			child.get(0).add(new ArrayList<String>());
			child.get(0).get(i).add("" + branchNames.get(i));
		}

		// Group 1 rows are parallel to sch because scheduleTitles was filled from it in order.
		for (int i = 0; i < scheduleTitles.size(); i++) {
			child.get(1).add(new ArrayList<String>());
			child.get(1).get(i).add("" + scheduleTitles.get(i));

		}

	}

	/**
	 * The button's empty listener is enough, since an AlertDialog button press dismisses the
	 * dialog by default.
	 */
	public void alertAlarm() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setMessage("No Network Available..");
		alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alert.show();
	}

	public void loadAllLocations() {
		// If the shared location array is null or empty, AppStorage.getAllLocations is called
		// first to fill it. Either way, locs becomes a new list copied from
		// AppStorage.mAllLocations.
		if ((AppStorage.mAllLocations == null)
				|| (AppStorage.mAllLocations.length == 0)) {
			AppStorage.getAllLocations();
			locs = new ArrayList<LocationBean>(
					Arrays.asList(AppStorage.mAllLocations));

		} else
			locs = new ArrayList<LocationBean>(
					Arrays.asList(AppStorage.mAllLocations));

		// branchNames is rebuilt to match locs index for index, which the child list and click
		// handler rely on.
		branchNames = new ArrayList<String>();
		for (LocationBean lb : locs)
			branchNames.add(lb.branchName);

	}

	private void loadNearbyPlaces(double latitude, double longitude) {
		try {
			// On an exception the trace is printed and mNearbyList keeps its previous contents.
			mNearbyList = mFsqApp.getNearby(latitude, longitude);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Passed with CLIENT_SECRET to each FoursquareApp built when the Foursquare group is clicked.
	 */
	public static final String CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
	public static final String CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";
	private FoursquareApp mFsqApp;
	ListView mListView;
	NearbyAdapter mAdapter;
	ArrayList<FsqVenue> mNearbyList;

	/**
	 * These LocationListener callbacks are empty. The Foursquare flow reads the last known
	 * location instead of waiting for updates.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	public void barCodeEntered(String barcode) {

		// The barcode is stored before any network work, so it is saved even when the QR fetch
		// fails.
		AppStorage.setBarCode(getActivity(), barcode);

		try {

			String sizeofQRCode = "300x300";
			Bitmap bitmap = null;
			// Builds a chart request for a 300x300 QR code whose data is the URL-encoded barcode.
			// For example, "AB 12" is sent as "AB+12".
			URL url = new URL(AppStorage.chartUrl + "chart?chs="
					+ sizeofQRCode + "&cht=qr&chl="
					+ URLEncoder.encode(barcode));
			InputStream in = url.openStream();
			// If decoding yields null, compress throws, and the catch below prints the trace, so
			// no image is written.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// save bitmap to cache directory
			FileOutputStream out = new FileOutputStream(new File(getActivity().getCacheDir(),
					"barcode33.jpg"));
			// Written as JPEG at quality 100 to the same cache file each time, replacing the
			// previous code's image.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes shared state off the main thread, then redraws the list on the main thread.
	 */
	class UITask extends AsyncTask<Object, Object, Object> {


		@Override
		protected Object doInBackground(Object... params) {
			// A null branch id is filled from saved preferences before the unread message count is
			// fetched.
			if (AppStorage.mBranchId == null)
				AppStorage.mBranchId = AppStorage
						.LoadPreferencesBranchID(getActivity());
			AppStorage.getUnReadMessageCount();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread after doInBackground, so the list redraws with whatever its
			// adapter reads at that point.
			adapter.notifyDataSetChanged();
		}

	}
}
