/*
 * Fetches the domestic roaming province and city cards with blocking GET requests and passes each
 * result to a Handler as a Message. Each public method builds its address by appending a province
 * or city name to a fixed base, then calls get. Three of the methods check the reply with isOk and
 * turn the JSON into beans with JSONUtil. In those three, a null obj means the request, the result
 * code or the parsing failed. requestInlandCityPage reads resCode itself and reports each kind of
 * failure under its own what code.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obdato.kefu.bean.InlandCityItem;
import com.obdato.kefu.bean.InlandProvincePageInfo;
import com.obdato.kefu.bean.InlandRoamingCityPage;
import com.obdato.kefu.bean.InlandRoamingMoreInfoItem;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.ULog;

import java.util.List;

import org.json.JSONObject;

/**
 * 国内漫游(省名片、城市名片)的接口请求. 在调用者的工作线程里同步请求, 结果经 handler 交回主线程.
 * 接口回答 {"resCode":"200", ...}: 名片的字段与 bean 同名, 列表放在 items 里.
 */
public class InlandDao {
	private static final String TAG = "InlandDao";

	/** 省内城市列表的消息码 (省名片的 locationHandler 按它接收) */
	private static final int MSG_CITY_LIST = 1233;
	/** 回答不是 200 或读不出 (城市名片弹出可重试的错误框) */
	private static final int MSG_NOT200 = 34568;
	/** 请求没有回答 */
	private static final int MSG_REQUEST_FAIL = 34569;

	/** 省名片: obj 为 InlandProvincePageInfo, 失败时为 null */
	public static void requestInlandRoamingProvinceInfo(String provinceName, Context mContext, Handler handler) {
		// The province name is joined directly onto the base address.
		String result = get(SurfingConstant.INLAND_ROAMING_PROVINCE_URL + provinceName, mContext);
		InlandProvincePageInfo info = null;
		if (isOk(result)) {
			info = new JSONUtil<InlandProvincePageInfo>().JsonStrToObject(result, InlandProvincePageInfo.class);
		}
		// what is 0 here. obj is null unless resCode was "200", in which case it is the bean
		// JSONUtil built.
		handler.sendMessage(handler.obtainMessage(0, info));
	}

	/** 省内的所有城市: what 1233, obj 为 List<InlandCityItem>, 失败时为 null */
	public static void requestInlandMoreHotCity(String provinceName, Context mContext, Handler handler) {
		String result = get(SurfingConstant.INLAND_ROAMING_PROVINCE_MORE_CITYLIST + provinceName, mContext);
		// A "200" reply whose items array is missing or malformed also gives null, because items
		// catches the error and returns null.
		List<InlandCityItem> cities = isOk(result) ? items(result, InlandCityItem.class) : null;
		handler.sendMessage(handler.obtainMessage(MSG_CITY_LIST, cities));
	}

	/**
	 * 城市名片: 成功时 obj 为 InlandRoamingCityPage; 接口答了别的 resCode 时以它为 what (252 为没有该城市的数据),
	 * 读不出时为 34568, 没有回答时为 34569.
	 */
	public static void requestInlandCityPage(String cityName, Context mContext, Handler handler) {
		String result = get(SurfingConstant.INLAND_ROAMING_CITY_PAGE_URL + cityName, mContext);
		// A null or empty reply counts as no answer and is reported as 34569 before any parsing.
		if (TextUtils.isEmpty(result)) {
			handler.sendEmptyMessage(MSG_REQUEST_FAIL);
			return;
		}
		try {
			// getString throws when resCode is absent or the text is not JSON, which reaches the
			// catch and sends 34568.
			String resCode = new JSONObject(result).getString("resCode");
			if ("200".equals(resCode)) {
				handler.sendMessage(handler.obtainMessage(0, new JSONUtil<InlandRoamingCityPage>().JsonStrToObject(result,
						InlandRoamingCityPage.class)));
			} else {
				// Any other code becomes the what value; for example, resCode "252" sends what
				// 252. A code that is not a number makes parseInt throw, which also ends as 34568.
				handler.sendEmptyMessage(Integer.parseInt(resCode));
			}
		} catch (Exception e) {
			ULog.e(TAG, "城市名片 " + cityName + ": " + e);
			handler.sendEmptyMessage(MSG_NOT200);
		}
	}

	/**
	 * 景点(989)、酒店(990)、土特产(991)、美食(992)列表: what 为 type, obj 为 List<InlandRoamingMoreInfoItem>,
	 * 失败时为 null.
	 */
	public static void requestInlandRoamingMoreInfo(int type, String cityName, Context mContext, Handler handler) {
		String url;
		// Any type other than the three named constants falls to the default and requests the food
		// list, but the message still uses the given type as what.
		switch (type) {
		case SurfingConstant.INLAND_MORE_TOURIST_TYPE:
			url = SurfingConstant.INLAND_ROAMING_MORE_TOURIST_URL;
			break;
		case SurfingConstant.INLAND_MORE_HOTEL_TYPE:
			url = SurfingConstant.INLAND_ROAMING_MORE_HOTEL_URL;
			break;
		case SurfingConstant.INLAND_MORE_LOCALGOODS_TYPE:
			url = SurfingConstant.INLAND_ROAMING_MORE_LOCALGOODS_URL;
			break;
		default:
			url = SurfingConstant.INLAND_ROAMING_MORE_CATEING_URL;
			break;
		}
		String result = get(url + cityName, mContext);
		List<InlandRoamingMoreInfoItem> list = isOk(result) ? items(result, InlandRoamingMoreInfoItem.class) : null;
		handler.sendMessage(handler.obtainMessage(type, list));
	}

	private static String get(String url, Context mContext) {
		// Blocks until the helper returns, then logs the address together with the whole reply.
		String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, mContext);
		ULog.d(TAG, url + " --> " + result);
		return result;
	}

	private static boolean isOk(String result) {
		try {
			// A null or non-JSON reply makes the JSONObject constructor throw, so this returns
			// false instead of raising an error. Only a resCode equal to "200" counts as success.
			return "200".equals(new JSONObject(result).getString("resCode"));
		} catch (Exception e) {
			return false;
		}
	}

	private static <T> List<T> items(String result, Class<T> cls) {
		try {
			// Turns the items array back into text so that JSONUtil can parse it as a list of cls;
			// a missing items key throws and returns null.
			return new JSONUtil<T>().JsonStrToObjectList(new JSONObject(result).getJSONArray("items").toString(), cls);
		} catch (Exception e) {
			ULog.e(TAG, "items: " + e);
			return null;
		}
	}
}
