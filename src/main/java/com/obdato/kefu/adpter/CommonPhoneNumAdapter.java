/*
 * Fills rows for emergency-contact records through the parent's bind hook, showing the first field
 * as the label and the fourth as the number; tapping a row dials that number.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdato.kefu.util.ToolsUtil;

import java.util.List;

/**
 * 使领馆紧急联系电话列表：每条记录为"国家/地区#国家代码#国际接入码#常用电话"，显示国家与电话，点击一行拨打该电话。
 */
public class CommonPhoneNumAdapter extends AccessCodeItemAdapter {

	public CommonPhoneNumAdapter(Context context, List<String> lists) {
		super(context, lists);
	}

	@Override
	protected void bind(String[] infos, TextView name, TextView value1, TextView value2, View row) {
		// Kept as a final local so the listener dials this record's number; each record needs at
		// least four fields or this index throws.
		final String phone = infos[3];
		name.setText(infos[0]);
		value1.setText(phone);
		// Hidden because this list shows only one value per row.
		value2.setVisibility(View.GONE);
		// 每次重新绑定，复用的行拨打的是当前这一行的号码
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToolsUtil.CallPhoneCALL(mContext, phone);
			}
		});
	}
}
