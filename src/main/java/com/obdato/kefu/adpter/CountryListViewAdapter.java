/*
 * Country search results reuse CountryGridViewAdapter unchanged; the only thing this subclass
 * changes is the row layout passed up, so each match renders as a list row.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.os.Handler;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.CountryBean;

import java.util.List;

/** 国家选择的搜索结果列表: 与宫格相同, 一行一个国家 */
public class CountryListViewAdapter extends CountryGridViewAdapter {

	public CountryListViewAdapter(Context context, List<CountryBean> countrys, Handler handler) {
		super(context, countrys, handler, R.layout.country_listview_item);
	}
}
