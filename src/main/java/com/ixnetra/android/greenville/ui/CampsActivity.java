package com.ixnetra.android.greenville.ui;

/** The menu's Camps screen: the menu under the screen's own title. */
public class CampsActivity extends HomeActivity {
}
