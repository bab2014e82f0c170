package com.ixnetra.android.greenville.beans;

/** A branch's event as the app's server gives it; item is an image address or a YouTube link. */
public class EventBean {
	/**
	 * AppStorage.fetch fills each field by name; a key the server leaves out stays null.
	 */
	public String title, eventDate, desc, item, isImage, isOlRegUrl, olRegUrl;

	@Override
	public String toString() {
		return title;
	}
}
