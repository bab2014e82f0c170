package com.ixnetra.android.greenville.fscheckin;

/** A Foursquare venue: its id for the check-in and its name for the list. */
public class FsqVenue {
	public String id, name;

	@Override
	public String toString() {
		return name;
	}
}
