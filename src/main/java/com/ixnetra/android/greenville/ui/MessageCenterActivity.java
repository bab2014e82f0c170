package com.ixnetra.android.greenville.ui;

/** The menu's MessageCenter screen: the menu under the screen's own title. */
public class MessageCenterActivity extends HomeActivity {
}
