/*
 * Builds the OAuth request from device details, a DES3-encrypted GlobalVar.userName and a
 * timestamp, posts it, and parses the reply into TokenOauth. A parsed reply updates GlobalVar's
 * token, province and city, and the method returns the token or an empty string.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obdato.kefu.bean.TokenOauth;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

public class TokenDao {
	public static String getTokenParameter(Context mContext,String GoVersion) {

		String mobileType =Tools.getApnType(mContext);
		String osBrand = android.os.Build.BRAND;
		String osModel = android.os.Build.MODEL;
		String osType = "android";
		String imei = Tools.getImei(mContext) ;
		// 拼接报文头
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		// Stays empty when encryption throws, so the request still goes out with a blank user
		// name.
		String userName ="";
		try {
			userName = DES3.encrypt(GlobalVar.userName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This has to run first, because the channel id stored here is read both in originString
		// and in the parameters.
		GlobalVar.clientType = ToolsUtil.getInstance().getChannelId(mContext);
		String originString = "mobileType=" + osModel + "&osType=" + osType
				+ "&clientType=" + GlobalVar.clientType
				+ "&key=YOUR_SIGN_KEY";
		String version=Tools.getClientVersion(mContext);
		String paramters =SurfingConstant.Oauth_params(userName,mobileType,osBrand,osModel,osType,GlobalVar.clientType,reqTime,version,GoVersion,imei,originString);
		ULog.e("yyf", "jsonPamas--asd->"+paramters);
		String jsonStr = GetPostRequestAutoRefreshUtil.HttpPostRequest("http://app.kefu.example:8004/clientuni/services/user/oauth",paramters,mContext);
		
		ULog.e("yyf", "jsonStr--->" + jsonStr);

		TokenOauth tokenoauth = new JSONUtil<TokenOauth>().JsonStrToObject(
				jsonStr, TokenOauth.class);
		String Token = "";
		if (tokenoauth != null) {
			Token = tokenoauth.getToken();
			GlobalVar.Token = Token;
			GlobalVar.Province = tokenoauth.getProvince();
			GlobalVar.City = tokenoauth.getCity();

		}
		// Callers never get null: a parsed reply with a null token still sets GlobalVar.Token to
		// null, but the method returns "".
		Token = TextUtils.isEmpty(Token) ? "" : Token;
		return Token;
	}
}
