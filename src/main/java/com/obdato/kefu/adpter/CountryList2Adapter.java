/*
 * Reuses CountryListAdapter's rows for name-search results and passes page 0, because the parent
 * ignores both the preferences and the index.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdato.kefu.bean.Country;

import java.util.List;

/** 按名称查询到的目的地国家列表, 行与大洲列表相同 */
public class CountryList2Adapter extends CountryListAdapter {

	public CountryList2Adapter(Context context, List<Country> countrys, SharedPreferences sp) {
		super(context, countrys, sp, 0);
	}
}
