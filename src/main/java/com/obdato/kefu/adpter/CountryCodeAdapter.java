package com.obdato.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdato.kefu.R;

import java.util.List;

/**
 * 国家代码列表：每条记录为"国家/地区#国家代码#国际接入码#常用电话"，显示前三项。
 */
public class CountryCodeAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<String> mLists;

	public CountryCodeAdapter(Context context, List<String> lists) {
		mInflater = LayoutInflater.from(context);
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
			hodler.countryCode = (TextView) contentView.findViewById(R.id.tv_item_value1);
			hodler.accessCode = (TextView) contentView.findViewById(R.id.tv_item_value2);
			contentView.setTag(hodler);
		} else {
			hodler = (ViewHodler) contentView.getTag();
		}
		String[] infos = mLists.get(position).split("#");
		hodler.name.setText(infos[0]);
		hodler.countryCode.setText(infos[1]);
		hodler.accessCode.setText("国际接入码：" + infos[2]);
		return contentView;
	}

	class ViewHodler {
		TextView name, countryCode, accessCode;
	}
}
