/*
 * Feeds an ExpandableListView from two parallel lists: groups gives each group's label, and child
 * holds, at the same index, that group's children, each a list whose first string is the row's
 * text. Group and child rows are both single TextViews filled by row. The group at index 8 also
 * shows AppStorage's unread message count, which is read each time the label is asked for.
 */
package com.ixnetra.android.greenville.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixnetra.android.greenville.ui.AppStorage;

import java.util.ArrayList;

/**
 * The menu's rows: groups by position, and a group's children as FbAnimFragment.tempLoadData builds
 * them (child.get(group), one single-string list a child).
 */
public class MyCustomFbAnimAdapter extends BaseExpandableListAdapter {
	Context context;
	ArrayList<String> groups;
	ArrayList<ArrayList<ArrayList<String>>> child;

	public MyCustomFbAnimAdapter(Context context, ArrayList<String> groups,
			ArrayList<ArrayList<ArrayList<String>>> child) {
		this.context = context;
		this.groups = groups;
		this.child = child;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	/**
	 * With an unread count of 3, for example, the row reads its label followed by " (3)".
	 */
	@Override
	public Object getGroup(int groupPosition) {
		// The MessageCenter row carries the unread count that getUnReadMessageCount loaded.
		return groupPosition == 8 ? groups.get(8) + " (" + AppStorage.unReadMessageCount + ")"
				: groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Only the first string of a child's list is shown; any further strings are ignored here.
		return child.get(groupPosition).get(childPosition).get(0);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * The ids are the positions themselves, so they change when rows are reordered.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		return row(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition),
				convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition),
				convertView, parent);
	}

	View row(int layout, Object text, View convertView, ViewGroup parent) {
		// A recycled view is reused as is and only its text is replaced; the cast holds because
		// both platform layouts are a bare TextView.
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(
				context).inflate(layout, parent, false));
		view.setText(text.toString());
		return view;
	}
}
