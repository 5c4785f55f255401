/*
 * Lists Tariff rows with three SMS values, each beside its unit text. The values are drawn at the
 * sp size passed in as mdisplay, while the unit views keep the layout's size. Rows reuse recycled
 * views through ViewHolder tags. StringToDispose is a private helper that wraps the parts of a
 * dotted number string in HTML font tags of two sizes.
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

public class ZiFeiListAdapter2 extends BaseAdapter {
	public static class ViewHolder {
		public TextView smsRec;
		public TextView smsBack;
		public TextView smsOther;
		public TextView smsRec_unit;//单位
		public TextView smsBack_unit;//单位
		public TextView smsOther_unit;//单位
	}

	private ArrayList<Tariff> ziFeiList;

	private LayoutInflater mInflater;
	
	/**
	 * Text size in sp, applied in getView to the three value views only.
	 */
	private float temp20Size;

	public ZiFeiListAdapter2(Context mContext, ArrayList<Tariff> ziFeiList,
			float mdisplay) {
		this.ziFeiList = ziFeiList;
		mInflater = LayoutInflater.from(mContext);
		this.temp20Size = mdisplay;
	}

	@Override
	public int getCount() {
		return ziFeiList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Tariff at that position.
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
			convertView = mInflater.inflate(R.layout.tarifflist_item2, null);
		
			// Note the id order: smsBack reads tv_tarifflist7, smsOther tv_tarifflist8 and smsRec
			// tv_tarifflist9, and the unit views follow the same numbers.
			holder.smsBack = (TextView) convertView
					.findViewById(R.id.tv_tarifflist7);
			holder.smsRec = (TextView) convertView
					.findViewById(R.id.tv_tarifflist9);
			holder.smsOther = (TextView) convertView
					.findViewById(R.id.tv_tarifflist8);
			holder.smsBack_unit = (TextView) convertView
					.findViewById(R.id.tv_tarifflist7_unit);
			holder.smsRec_unit = (TextView) convertView
					.findViewById(R.id.tv_tarifflist9_unit);
			holder.smsOther_unit = (TextView) convertView
					.findViewById(R.id.tv_tarifflist8_unit);
			convertView.setTag(holder);
	
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.smsRec.setText(ziFeiList.get(position).getSmsReceive());
		holder.smsBack.setText(ziFeiList.get(position).getSmsSendBack());
		holder.smsOther.setText(ziFeiList.get(position).getSmsSendOther());
		
		holder.smsRec.setTextSize(TypedValue.COMPLEX_UNIT_SP, temp20Size);
		holder.smsBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, temp20Size);
		holder.smsOther.setTextSize(TypedValue.COMPLEX_UNIT_SP, temp20Size);
		
		holder.smsRec_unit.setText(ziFeiList.get(position).getSmsReceiveUnit());
		holder.smsBack_unit.setText(ziFeiList.get(position).getSmsSendBackUnit());
		holder.smsOther_unit.setText(ziFeiList.get(position).getSmsSendOtherUnit());

		return convertView;
	}

	// 将数字按小数点拆分，整数部分与小数部分用不同字号的 HTML 标记
	private String StringToDispose(String temp) {
		// Splits on a literal dot. split drops trailing empty parts, so "12." gives one part and
		// "." gives none.
		String[] strs = temp.split("\\.");
		String tempString = temp;
		if (strs.length > 1) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < strs.length; i++) {
				// Even parts get the large tag and odd parts get the small one with the dot put
				// back, so "12.50" becomes a size 10 "12" and a size 5 ".50"; with "1.2.3" the
				// third part is large again and has no dot.
				if (i % 2 == 0) {
					buffer.append("<font color=\"#0A6292\" size=\"10\">"); // 大的
					buffer.append(strs[i]);
					buffer.append("</font>");
				} else {
					buffer.append("<font color=\"#0A6292\" size=\"5\">");// 小的
					buffer.append("." + strs[i]);
					buffer.append("</font>");
				}
			}
			tempString = buffer.toString();
		} else if (strs.length == 1) {
			tempString = temp;
		}

		return tempString;
	}
}
