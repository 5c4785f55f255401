/*
 * Lists manufacturer hotlines as rows of name and number; only the phone icon responds to taps. A
 * tap dials the number and fills HotlinePhoneStateListener with the start time and the hotline's
 * id, number and name. It then registers the listener with TelephonyManager, so it receives
 * call-state changes for the call just placed.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.HotLineInfo;
import com.obdato.kefu.listener.HotlinePhoneStateListener;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.ToolsUtil;

import java.util.ArrayList;

/**
 * 手机厂商热线列表: 每行显示厂商热线名称与号码, 点击电话图标拨打该号码, 并登记通话状态监听 (带热线的 id、号码、名称与开始时间).
 */
public class HotLinesManufacturerAdapter<T> extends BaseAdapter {
	private Context mContext;
	private ArrayList<HotLineInfo> hotLinesInfoList;

	public HotLinesManufacturerAdapter(Context context, ArrayList<HotLineInfo> hotLinesInfoList) {
		mContext = context;
		this.hotLinesInfoList = hotLinesInfoList;
	}

	public int getCount() {
		return hotLinesInfoList.size();
	}

	public Object getItem(int position) {
		return hotLinesInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.household_lv_item, null);
		}
		final HotLineInfo info = hotLinesInfoList.get(position);
		((TextView) contentView.findViewById(R.id.hotline_name)).setText(info.getHotlineName());
		((TextView) contentView.findViewById(R.id.hotline_num)).setText(info.getHotlineNum());
		contentView.findViewById(R.id.hotline_phone).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phoneNo = info.getHotlineNum();
				// A null or empty number shows a toast and returns before dialling, so no
				// call-state listener is registered.
				if (phoneNo == null || phoneNo.equals("")) {
					ToolsUtil.ShowToast_short(mContext, "没有电话号码");
					return;
				}
				ToolsUtil.CallPhoneCALL(mContext, phoneNo);
				HotlinePhoneStateListener listener = HotlinePhoneStateListener.getInstance(mContext);
				// The start time is taken right after the dial request, formatted as yyyy-MM-dd
				// HH:mm:ss.
				listener.setStartTime(DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss"));
				// Filled before listen is called, because registering for call state delivers the
				// current state at once and the listener should already hold this hotline.
				listener.setHotlineInfo(info.getHotlineId(), phoneNo, info.getHotlineName());
				((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(listener,
						PhoneStateListener.LISTEN_CALL_STATE);
			}
		});
		return contentView;
	}
}
