package com.ixnetra.android.greenville.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ixnetra.android.greenville.R;

import org.junit.Test;

public class MenuTest extends App {
	String header(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.textView16)).getText().toString();
	}

	@Test
	public void menuLoadsBranchesSchedulesAndUnreadCount() throws Exception {
		HomeActivity home = home(0);
		FbAnimFragment menu = menu(home);
		assertEquals("Downtown", header(home));
		assertEquals("Northside Family Center", menu.adapter.getChild(0, 1));
		assertEquals(2, menu.adapter.getChildrenCount(1));
		assertEquals("Aquatics", menu.adapter.getChild(1, 1));
		assertEquals("MessageCenter (2)", menu.adapter.getGroup(8));
	}

	@Test
	public void pickedBranchIsShownAndRestoredOnALaterStart() throws Exception {
		assertEquals("Northside Fami...", header(home(1)));
		assertEquals("Northside Fami...", header(launch()));
	}
}
