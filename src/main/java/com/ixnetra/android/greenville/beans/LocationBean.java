package com.ixnetra.android.greenville.beans;

/** A branch as the app's server gives it; each status is "1" when the branch offers that screen. */
public class LocationBean {
	/**
	 * AppStorage.fetch fills each field from the key of the same name, so renaming one loses its
	 * value.
	 */
	public String branchId, branchName, scheduleStatus, programStatus, eventStatus, faciltyStatus,
			campsStatus, checkIn, donateUrl;
}
