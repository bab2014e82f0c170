package com.ixnetra.android.greenville.ui;

/** The menu's ContactUs screen: the menu under the screen's own title. */
public class ContactUsActivity extends HomeActivity {
}
