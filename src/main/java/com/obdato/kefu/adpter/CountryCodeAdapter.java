/*
 * Fills rows for country-code records through the parent's bind hook, showing the name, the
 * country code and the labelled international access code from the first three fields.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 国家代码列表：每条记录为"国家/地区#国家代码#国际接入码#常用电话"，显示前三项。
 */
public class CountryCodeAdapter extends AccessCodeItemAdapter {

	public CountryCodeAdapter(Context context, List<String> lists) {
		super(context, lists);
	}

	@Override
	protected void bind(String[] infos, TextView name, TextView value1, TextView value2, View row) {
		name.setText(infos[0]);
		value1.setText(infos[1]);
		value2.setText("国际接入码：" + infos[2]);
	}
}
