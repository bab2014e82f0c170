package com.ixnetra.android.greenville.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnetra.android.greenville.R;
import com.ixnetra.android.greenville.beans.EventBean;

/**
 * The branch's events from the app's server, beside the sliding menu; a tapped one is shown by
 * EventsDetailsFragment in homeFrame, and so is the event that a share screen comes back to.
 */
public class EventsActivity extends HomeActivity implements AdapterView.OnItemClickListener {
	EventBean[] events;

	public EventsActivity() {
		// Set before super.onCreate, which inflates this layout.
		layout = R.layout.events;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Coming back from a share screen reopens mEventDetails without loading the list.
		if (AppStorage.isfromEventDetails) {
			showDetails();
			return;
		}
		// events is only set on this path, and onItemClick can only run after it.
		events = AppStorage.fetch("events?branchId=" + AppStorage.mBranchId, EventBean.class);
		ListView list = (ListView) findViewById(R.id.eventsList);
		list.setAdapter(new ArrayAdapter<EventBean>(this, android.R.layout.simple_list_item_1,
				events));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The details fragment reads the tapped event from AppStorage.
		AppStorage.mEventDetails = events[position];
		showDetails();
	}

	void showDetails() {
		// The list is hidden so that only the details show in homeFrame.
		findViewById(R.id.eventsList).setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.homeFrame, new EventsDetailsFragment()).commit();
	}
}
