package com.obdato.kefu.util;

import android.content.Context;

/**
 * 网络图片加载: the loader of com.obdato.kefu.async.MyImageLoader, under the name that
 * InlandRoamingCityDetailActivity imports.
 */
public class MyImageLoader extends com.obdato.kefu.async.MyImageLoader {

	public MyImageLoader(Context context) {
		super(context);
	}
}
