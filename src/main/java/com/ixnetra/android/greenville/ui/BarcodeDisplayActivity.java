package com.ixnetra.android.greenville.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnetra.android.greenville.R;

import java.io.File;

/** The member's stored barcode with the QR image that the menu cached for it. */
public class BarcodeDisplayActivity extends HomeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// R.id.text comes from the layout that super.onCreate sets.
		TextView text = (TextView) findViewById(R.id.text);
		text.setText(AppStorage.getBarCode(this));
		// The file name must match the one the menu caches the QR image under.
		text.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(),
				new File(getCacheDir(), "barcode33.jpg").getPath()), null, null);
	}
}
