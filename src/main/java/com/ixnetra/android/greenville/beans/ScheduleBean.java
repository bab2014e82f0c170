package com.ixnetra.android.greenville.beans;

/** A branch's schedule, or one entry of a schedule, as the app's server gives it. */
public class ScheduleBean {
	/**
	 * Filled by name from the keys id and title; null when the server leaves one out.
	 */
	public String id, title;
}
