/*
 * Puts the city in the name view and its wap address in the first value view, and hides the second
 * value.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 城市wap地址列表：每条记录为"城市#wap地址"。
 */
public class CityWapAddressAdapter extends AccessCodeItemAdapter {

	public CityWapAddressAdapter(Context context, List<String> lists) {
		super(context, lists);
	}

	@Override
	protected void bind(String[] infos, TextView name, TextView value1, TextView value2, View row) {
		name.setText(infos[0]);
		value1.setText(infos[1]);
		// Only the first two parts are used; any further '#' parts are ignored.
		value2.setVisibility(View.GONE);
	}
}
