package com.ixnetra.android.greenville.ui;

import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.ixnetra.android.greenville.R;

import org.junit.Test;

/**
 * The README's start, run by name: the app from its launcher under Robolectric (its host), against
 * the stand-ins; it picks the first branch as a person would, opens its branches and schedules and
 * prints what the home screen shows.
 */
public class Start extends App {
	@Test
	public void start() throws Exception {
		HomeActivity home = home(0);
		tap(home, 0);
		tap(home, 3);
		System.out.println("\n" + home.getTitle() + "\n== "
				+ ((TextView) home.findViewById(R.id.textView16)).getText() + " ==");
		ExpandableListAdapter menu = menu(home).adapter;
		for (int g = 0; g < menu.getGroupCount(); g++) {
			System.out.println(menu.getGroup(g));
			// Only groups left expanded by the taps above print their children.
			for (int c = 0; menu(home).expListView.isGroupExpanded(g)
					&& c < menu.getChildrenCount(g); c++)
				System.out.println("    " + menu.getChild(g, c));
		}
	}
}
