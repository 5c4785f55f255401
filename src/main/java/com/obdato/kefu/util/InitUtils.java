package com.obdato.kefu.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obdato.kefu.bean.JumpParameter;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;

/**
 * 初始化: takes the host's hand-off of the logged-in user (the JUMPPARAMETER extra, a
 * JumpParameter in JSON as ToolsUtil.getJumpParameter writes it) into GlobalVar and
 * SurfingConstant (isUserNameFromNet: a logged-in user's number), gets the user's token, then
 * tells the screen's handler to go on (9765) or to stop (9766). Without a hand-off the screen
 * goes straight on.
 */
public class InitUtils {
	public static final int INIT_GO_ON = 9765;
	public static final int INIT_STOP = 9766;

	public static void init(String jumpParameter, final Handler handler, final Context context) {
		if (TextUtils.isEmpty(jumpParameter)) {
			answer(handler, INIT_GO_ON);
			return;
		}
		JumpParameter jp = new JSONUtil<JumpParameter>().JsonStrToObject(jumpParameter, JumpParameter.class);
		if (jp == null) {
			answer(handler, INIT_STOP);
			return;
		}
		GlobalVar.appId = nonNull(jp.getAppID());
		GlobalVar.userName = nonNull(jp.getMoblie());
		GlobalVar.user = nonNull(jp.getUserName());
		GlobalVar.appVersionCode = nonNull(jp.getAppVersionCode());
		GlobalVar.appChannel = nonNull(jp.getAppChannel());
		GlobalVar.Province = nonNull(jp.getUserProvince());
		GlobalVar.City = nonNull(jp.getUserCity());
		GlobalVar.custLevel = nonNull(jp.getUserLevel());
		GlobalVar.userLevel = nonNull(jp.getUserType());
		GlobalVar.objId = nonNull(jp.getObjID());
		GlobalVar.perParameter = nonNull(jp.getPerParameter());
		GlobalVar.skipCode = nonNull(jp.getSkipCode());
		GlobalVar.thirdParameter = nonNull(jp.getThirdParameter());
		GlobalVar.transferCode = nonNull(jp.getTransferCode());
		GlobalVar.webContent = nonNull(jp.getWebcontent());
		SurfingConstant.isLogin = String.valueOf(jp.getIsLogin());
		SurfingConstant.loginType = nonNull(jp.getLoginType());
		// 号码来自宿主的登录（isLogin 0）
		GlobalVar.isUserNameFromNet = "0".equals(SurfingConstant.isLogin) && !TextUtils.isEmpty(GlobalVar.userName);
		if (!GlobalVar.isUserNameFromNet) {
			GlobalVar.Token = null;
			answer(handler, INIT_GO_ON);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String token = TokenDao.getTokenParameter(context, GlobalVar.appVersionCode);
				answer(handler, TextUtils.isEmpty(token) ? INIT_STOP : INIT_GO_ON);
			}
		}).start();
	}

	private static void answer(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
