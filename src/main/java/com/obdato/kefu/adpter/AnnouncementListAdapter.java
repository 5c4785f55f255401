/*
 * Shows announcement titles one per row in the platform's single-line list item; a null array
 * becomes an empty list.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 公告列表: one announcement title a row.
 */
public class AnnouncementListAdapter extends ArrayAdapter<String> {

	public AnnouncementListAdapter(Context context, String[] titles) {
		super(context, android.R.layout.simple_list_item_1, titles == null ? new String[0] : titles);
	}
}
