package com.ixnetra.android.greenville.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixnetra.android.greenville.R;

/**
 * The launcher, and the screen that the menu's other screens build on: the menu (FbAnimFragment)
 * with its header, on the branch that the menu saved.
 */
public class HomeActivity extends FragmentActivity {
	/**
	 * Subclasses set layout in their constructor, which runs before onCreate inflates it.
	 */
	int layout = R.layout.screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = AppStorage.preferences(this);
		// Reloaded from preferences on every screen start, replacing whatever AppStorage held.
		AppStorage.mBranchName = preferences.getString("MEM10", null);
		AppStorage.mBranchId = preferences.getString("MEM11", null);
		AppStorage.position = preferences.getInt("MEM9", 0);
		setContentView(layout);
	}
}
