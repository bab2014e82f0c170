package com.ixnetra.android.greenville.ui;

/** The menu's FacilityStatus screen: the menu under the screen's own title. */
public class FacilityStatusActivity extends HomeActivity {
}
