/*
 * Baidu location listener whose onReceiveLocation has an empty body, so every fix it receives is
 * ignored.
 */
package com.obdato.kefu.listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位侦听器
 */
public class MyBaseLocationListenner implements BDLocationListener {

	public MyBaseLocationListenner() {
		super();
	}

	@Override
	public void onReceiveLocation(BDLocation arg0) {
	}

}
