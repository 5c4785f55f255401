package com.obdato.kefu.bean;

import java.util.List;

/** 拨号助手的国家列表 (InternationalDialCountry 的应答, 也是 assets/country_picker_local_data.txt) */
public class CountrysBean {
	private List<CountryBean> list;

	public List<CountryBean> getList() {
		return list;
	}
}
