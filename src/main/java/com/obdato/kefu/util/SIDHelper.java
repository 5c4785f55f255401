/*
 * Answers the user's home province and city from GlobalVar, fetches a token when none is held, and
 * formats today's date.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdato.kefu.dao.TokenDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用户的归属省市与身份: 号码所属的网络区域(SID)即登录接口(user/oauth)答回的省和市.
 */
public class SIDHelper {

	/** 归属省, 未登录时为 "" */
	public static String getProvinceNameBySid(Context context) {
		return GlobalVar.Province;
	}

	/** 归属市, 未登录时为 "" */
	public static String getCityNameBySid(Context context) {
		return GlobalVar.City;
	}

	/** 城市所在的省: 只认得归属市, 别的城市为 "" */
	public static String getProvinceNameByCityName(Context context, String cityName) {
		// Only an exact match with GlobalVar.City gives a province. A null, empty or different
		// name gives "".
		return !TextUtils.isEmpty(cityName) && cityName.equals(GlobalVar.City) ? GlobalVar.Province : "";
	}

	/** 确认登录用户: 没有令牌时先登录, 登录号码即 LTEUserName */
	public static void verifyIdentity(Context context) {
		// The token is fetched only when none is held.
		if (TextUtils.isEmpty(GlobalVar.Token)) {
			TokenDao.getTokenParameter(context, GlobalVar.appVersionCode);
		}
		// This copy happens whether or not the token fetch succeeded.
		GlobalVar.LTEUserName = GlobalVar.userName;
	}

	/** 今天的日期, 如 "12月15日 星期一" */
	public static String initTime() {
		// Locale.CHINA makes EEEE produce the Chinese weekday name.
		return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date());
	}
}
