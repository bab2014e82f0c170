package com.ixnetra.android.greenville.ui;

/** The menu's Programs screen: the menu under the screen's own title. */
public class ProgramsActivity extends HomeActivity {
}
