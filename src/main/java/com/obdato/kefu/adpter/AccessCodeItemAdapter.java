/*
 * Base list adapter over '#'-separated strings. getView inflates a three-text row or reuses one,
 * splits the entry at '#' and lets the subclass's bind decide which part goes to which view. For
 * example, "A#B" reaches bind as the two parts A and B.
 */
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
 * 国家代码、使领馆电话、城市wap地址列表共用的行 (countryaccesscode_item: 名称与两个值)：每条记录以"#"分隔，
 * 由子类把各项填到行上。
 */
public abstract class AccessCodeItemAdapter extends BaseAdapter {

	protected Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<String> mLists;

	public AccessCodeItemAdapter(Context context, List<String> lists) {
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
		// The holder caches the three views in the row's tag, so recycled rows skip findViewById.
		if (contentView == null) {
			hodler = new ViewHodler();
			contentView = mInflater.inflate(R.layout.countryaccesscode_item, null);
			hodler.name = (TextView) contentView.findViewById(R.id.tv_item_name);
			hodler.value1 = (TextView) contentView.findViewById(R.id.tv_item_value1);
			hodler.value2 = (TextView) contentView.findViewById(R.id.tv_item_value2);
			contentView.setTag(hodler);
		} else {
			hodler = (ViewHodler) contentView.getTag();
		}
		// The entry is split on every call; String.split drops trailing empty parts, so "X#"
		// arrives as one element.
		bind(mLists.get(position).split("#"), hodler.name, hodler.value1, hodler.value2, contentView);
		return contentView;
	}

	/** 把一条记录的各项填到行上 */
	protected abstract void bind(String[] infos, TextView name, TextView value1, TextView value2, View row);

	class ViewHodler {
		TextView name, value1, value2;
	}
}
