package com.ixnetra.android.greenville.ui;

/** The menu's Settings screen: the menu under the screen's own title. */
public class SettingsActivity extends HomeActivity {
}
