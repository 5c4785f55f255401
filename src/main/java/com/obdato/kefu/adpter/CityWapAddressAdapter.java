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
 * 城市wap地址列表：每条记录为"城市#wap地址"。
 */
public class CityWapAddressAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<String> mLists;

	public CityWapAddressAdapter(Context context, List<String> lists) {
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
			hodler.city = (TextView) contentView.findViewById(R.id.tv_item_name);
			hodler.address = (TextView) contentView.findViewById(R.id.tv_item_value1);
			contentView.findViewById(R.id.tv_item_value2).setVisibility(View.GONE);
			contentView.setTag(hodler);
		} else {
			hodler = (ViewHodler) contentView.getTag();
		}
		String[] infos = mLists.get(position).split("#");
		hodler.city.setText(infos[0]);
		hodler.address.setText(infos[1]);
		return contentView;
	}

	class ViewHodler {
		TextView city, address;
	}
}
