/*
 * Decodes the image at an address on an AsyncTask's background thread, then sets it on the
 * ImageView on the main thread.
 */
package com.ixnetra.android.greenville.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.net.URL;

/** Shows an image from its address in an ImageView, read off the UI thread. */
public class ImageLoader {
	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		new AsyncTask<Object, Object, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Object... params) {
				try {
					return BitmapFactory.decodeStream(new URL(url).openStream());
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A failed read or decode yields null, which leaves the view's current image
				// unchanged.
				if (bitmap != null)
					imageView.setImageBitmap(bitmap);
			}
		}.execute();
	}
}
