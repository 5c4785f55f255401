package com.obdato.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.util.ToolsUtil;

import java.util.List;

/**
 * 使领馆紧急联系电话列表：每条记录为"国家/地区#国家代码#国际接入码#常用电话"，显示国家与电话，点击一行拨打该电话。
 */
public class CommonPhoneNumAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private List<String> mLists;

	public CommonPhoneNumAdapter(Context context, List<String> lists) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mLists = lists;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHodler hodler;
		if (contentView == null) {
			hodler = new ViewHodler();
			contentView = mInflater.inflate(R.layout.countryaccesscode_item, null);
			hodler.name = (TextView) contentView.findViewById(R.id.tv_item_name);
			hodler.phone = (TextView) contentView.findViewById(R.id.tv_item_value1);
			contentView.findViewById(R.id.tv_item_value2).setVisibility(View.GONE);
			contentView.setTag(hodler);
		} else {
			hodler = (ViewHodler) contentView.getTag();
		}
		String[] infos = mLists.get(position).split("#");
		final String phone = infos[3];
		hodler.name.setText(infos[0]);
		hodler.phone.setText(phone);
		// 每次重新绑定，复用的行拨打的是当前这一行的号码
		contentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToolsUtil.CallPhoneCALL(mContext, phone);
			}
		});
		return contentView;
	}

	class ViewHodler {
		TextView name, phone;
	}
}
