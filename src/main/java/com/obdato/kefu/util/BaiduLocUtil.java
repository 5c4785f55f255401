/*
 * Wraps a Baidu LocationClient as a one-shot locator. init builds the client and its listener, and
 * startLocation starts it when the network is available. The first non-null fix is copied into a
 * new GlobalVar.lbsInfo, the client is stopped and the optional LocationListener is told. init
 * must run before startLocation because the client is created there. setLocationListener must be
 * set before a fix arrives, or that notification is missed.
 */
package com.obdato.kefu.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obdato.kefu.bean.LBSInfo;
import com.obdato.kefu.listener.MyBaseLocationListenner;

public class BaiduLocUtil {

	// 定位相关
	public LocationClient mLocationClient = null;
	// 注册监听器
	public MyBaseLocationListenner myListener = null;

	private Context mContext;
	private static BaiduLocUtil baiduLocUtil;

	private LocationListener locationListener;
	
	public void setLocationListener(LocationListener locationListener) {
		this.locationListener = locationListener;
	}

	private BaiduLocUtil() {

	};

	/**
	 * Single shared instance, created on first use without locking.
	 */
	public static BaiduLocUtil getInstance() {
		if (baiduLocUtil == null) {
			baiduLocUtil = new BaiduLocUtil();
		}
		return baiduLocUtil;
	}

	public void init(Context mContext) {
		this.mContext = mContext;
		myListener = new MyBaseLocationListenner() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				super.onReceiveLocation(location);
				if (location == null) {
					ULog.d("baidu", "未定位成功");
				} else {
					
					// Each successful fix replaces GlobalVar.lbsInfo with a fresh object rather
					// than updating the previous one.
					GlobalVar.lbsInfo = new LBSInfo();
					// 纬度信息
					GlobalVar.lbsInfo.setDimensionality(location.getLatitude());
					// 经度信息
					GlobalVar.lbsInfo.setLongitude(location.getLongitude());
					//省份
					GlobalVar.lbsInfo.setProvince(location.getProvince());
					//市
					GlobalVar.lbsInfo.setCity(location.getCity());
					
					ULog.d("baidu", "定位成功" +GlobalVar.lbsInfo.toString());
					
					// Stopping after the first fix means each startLocation call delivers at most
					// one LocationBack; a null location leaves the client running.
					stopLocation();
					
					if (locationListener != null) {	
						locationListener.LocationBack();
					}
					
				}
			}
		};

		// 创建定位客户端
		mLocationClient = new LocationClient(mContext);

		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		setLocationOption();
	}

	/**
	 * 开始定位
	 */
	public void startLocation() {
		// Without a network nothing starts, so no location and no LocationBack arrive.
		if (Tools.isNetworkAvailable(mContext)) {
			mLocationClient.start();
			mLocationClient.requestLocation();
		}
	}

	/**
	 * 关闭定位
	 */
	public void stopLocation() {
		try {

			// mContext is only set by init, so before init the stop is skipped; any exception from
			// the client is printed and swallowed.
			if (mContext != null) {
				mLocationClient.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 基于百度定位，设置参数
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(1000000);
		mLocationClient.setLocOption(option);
	}

	public interface LocationListener {
		public void LocationBack();
	}
}
