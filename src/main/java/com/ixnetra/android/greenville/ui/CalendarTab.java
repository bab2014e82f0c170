package com.ixnetra.android.greenville.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnetra.android.greenville.R;
import com.ixnetra.android.greenville.beans.ScheduleBean;

/** The schedule picked in the menu: its title and the entries that the app's server gives for it. */
public class CalendarTab extends HomeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the schedule chosen before this screen started.
		setTitle(AppStorage.mCalenderProgramName);
		String entries = "";
		// One entry title per line; a failed fetch leaves the text empty.
		for (ScheduleBean entry : AppStorage.fetch("entries?scheduleId="
				+ AppStorage.mCalenderProgramId, ScheduleBean.class))
			entries += entry.title + "\n";
		((TextView) findViewById(R.id.text)).setText(entries);
	}
}
