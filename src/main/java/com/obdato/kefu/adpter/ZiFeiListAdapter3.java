/*
 * Lists Tariff rows with a GPRS value and a MiFi expenses value, each beside its unit text,
 * reusing recycled row views through ViewHolder tags. The two value views are drawn at the sp size
 * given as mDisplay, while the unit views keep the layout's own size.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.Tariff;

import java.util.ArrayList;

public class ZiFeiListAdapter3 extends BaseAdapter {
	public static class ViewHolder {
		public TextView GPRS;
		public TextView MIFI;
		public TextView GPRSUNIT;
		public TextView MIFI_unit;
	}

	private ArrayList<Tariff> ziFeiList;

	private LayoutInflater mInflater;

	/**
	 * Text size in sp from the constructor, set on GPRS and MIFI on every bind so a recycled row
	 * always gets it.
	 */
	private float temp20Size;

	public ZiFeiListAdapter3(Context mContext, ArrayList<Tariff> ziFeiList,
			float mDisplay) {
		this.ziFeiList = ziFeiList;
		mInflater = LayoutInflater.from(mContext);
		this.temp20Size = mDisplay;
	}

	@Override
	public int getCount() {
		return ziFeiList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Tariff.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tarifflist_item3, null);
			holder.GPRS = (TextView) convertView
					.findViewById(R.id.tv_tarifflist11);
			holder.MIFI = (TextView) convertView
					.findViewById(R.id.tv_tarifflist13);

			// Units come from tv_tarifflist_item3_unit1 and tv_tarifflist_item3_unit3, paired with
			// the value views tv_tarifflist11 and tv_tarifflist13.
			holder.GPRSUNIT = (TextView) convertView
					.findViewById(R.id.tv_tarifflist_item3_unit1);
			holder.MIFI_unit = (TextView) convertView
					.findViewById(R.id.tv_tarifflist_item3_unit3);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All four text fields are set again on every call, so a recycled row shows nothing of the
		// tariff it held before.
		String gprs = ziFeiList.get(position).getGPRS();
		String mifi = ziFeiList.get(position).getMifiExpenses();

		holder.GPRS.setText(gprs);
		holder.GPRSUNIT.setText(ziFeiList.get(position).getGPRSUnit());

		holder.MIFI.setText(mifi);

		holder.GPRS.setTextSize(TypedValue.COMPLEX_UNIT_SP, temp20Size);
		holder.MIFI.setTextSize(TypedValue.COMPLEX_UNIT_SP, temp20Size);
		
		
		holder.MIFI_unit.setText(ziFeiList.get(position).getMifiExpensesUnit());


		return convertView;
	}

}
