/*
 * Lists venues with the platform's one-line row, each showing the venue's name; setData clears the
 * old rows before adding the new ones.
 */
package com.ixnetra.android.greenville.fscheckin;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The venues near the user, a row each. */
public class NearbyAdapter extends ArrayAdapter<FsqVenue> {
	public NearbyAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	public void setData(ArrayList<FsqVenue> venues) {
		clear();
		for (FsqVenue venue : venues)
			add(venue);
	}
}
