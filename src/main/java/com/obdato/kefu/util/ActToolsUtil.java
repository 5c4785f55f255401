/*
 * Routes taps to companion apps. Each Act2 method checks whether the target package is installed
 * and whether AppUpdateType flags a pending update, then either opens an update prompt through
 * ToolsUtil.HasUpdateDc or launches the app through ToolsUtil and posts a jump record with
 * JumpVisitorLogs. Targets differ by package and activity string resources, download URL, launch
 * extras and a fixed jump type number that goes to both the prompt and the log. The flags, URLs
 * and force values are static fields read from AppUpdateType, so they must be set before these
 * methods run. Act2DuiJiFen wraps the points launch with an old-package uninstall check and a
 * token fallback.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.ChannelsActivity;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.view.MyAlertDialog;

public class ActToolsUtil {
	
	/**
	 * Lazily created shared instance; every other method is static, so the instance carries no
	 * state.
	 */
	private static ActToolsUtil actToolsUtil;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ActToolsUtil getInstance() {
		if (actToolsUtil == null) {
			actToolsUtil = new ActToolsUtil();
		}

		return actToolsUtil;
	}
	
	public static void Act2MyPhone(View v, final Context context, String downPath, boolean isJumpVisitorLog, boolean fromUpdate, String start_start_type,
			String start_favorite_id, String start_from, String clean_up, String isFirstFrom) {
		Resources mResource = context.getResources();
		boolean isApkExist = Tools.checkApkExist(context, mResource.getString(R.string.myphone_packageName));
		// The update prompt is chosen only when all three hold: an update is flagged, the call did
		// not come from an update prompt, and the app is installed; in any other case the app is
		// launched.
		if (AppUpdateType.myPhoneHasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(v, context, downPath, mResource.getString(R.string.appname_myphone),
					AppUpdateType.myPhone_downurl, "", "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 0, AppUpdateType.myPhoneForceUpdate, "", "", "");
		} else {
			ToolsUtil.CallDcApp(false, context, mResource.getString(R.string.myphone_packageName), 
					mResource.getString(R.string.myphone_actName), AppUpdateType.myPhone_downurl, downPath, 
					mResource.getString(R.string.appname_myphone), start_start_type, start_favorite_id, start_from, clean_up, isFirstFrom);
			// The jump log uses type 0, the same number passed to HasUpdateDc above, so both paths
			// report under one type.
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 0);
			}
		}
	}

	/**
	 * Makes the same decision as Act2MyPhone against the same package, but opens the flow-manager
	 * activity and passes the current and total flow values from GlobalVar.
	 */
	public static void Act2DcAppFlow(View v, final Context context, String downPath, boolean isJumpVisitorLog, boolean fromUpdate) {
		boolean isApkExist = Tools.checkApkExist(context, context.getResources().getString(R.string.myphone_packageName));
		if (AppUpdateType.myPhoneHasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(v, context, downPath, "流量管理", AppUpdateType.myPhone_downurl,
					"", "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 0, AppUpdateType.myPhoneForceUpdate, "", "", "");
		} else {
			ToolsUtil.CallDcAppFlow(v, context, context.getResources().getString(R.string.myphone_packageName), 
					context.getResources().getString(R.string.myphone_flowmanager_actName), 
					GlobalVar.curflow, GlobalVar.countflow,
					AppUpdateType.myPhone_downurl, downPath, context.getResources().getString(R.string.appname_myphone), "", "");
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 0);
			}
		}
	}
	
	/**
	 * Overload without isFirstFrom: it passes an empty string where the other overload passes an
	 * empty string followed by isFirstFrom, so the two reach different CallDcApp signatures.
	 */
	public static void Act2PlayerGuide(View v, boolean isDetail, final Context context, String downPath, boolean isJumpVisitorLog, boolean fromUpdate, String start_start_type,
			String start_favorite_id, String start_from, String clean_up) {
		Resources mResource = context.getResources();
		boolean isApkExist = Tools.checkApkExist(context, mResource.getString(R.string.playerguide_packageName));
		if (AppUpdateType.playerGuideHasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(v, context, downPath, mResource.getString(R.string.appname_playerguide),
					AppUpdateType.playerGuide_downurl, "", "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 1, AppUpdateType.playerGuideForceUpdate, "", "", "");
		} else {
			ToolsUtil.CallDcApp(isDetail, context, mResource.getString(R.string.playerguide_packageName), 
					mResource.getString(R.string.playerguide_actName), AppUpdateType.playerGuide_downurl, 
					downPath, mResource.getString(R.string.appname_playerguide), start_start_type, start_favorite_id, start_from, clean_up, "");
			if (isJumpVisitorLog) {
				// The player guide uses jump type 1 for both the prompt and the log.
				new JumpVisitorLogs(context, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 1);
			}
		}
	}
	
	public static void Act2PlayerGuide(View v, boolean isDetail, final Context context, String downPath, boolean isJumpVisitorLog, boolean fromUpdate, String start_start_type,
			String start_favorite_id, String start_from, String clean_up, String isFirstFrom) {
		Resources mResource = context.getResources();
		boolean isApkExist = Tools.checkApkExist(context, mResource.getString(R.string.playerguide_packageName));
		if (AppUpdateType.playerGuideHasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(v, context, downPath, mResource.getString(R.string.appname_playerguide),
					AppUpdateType.playerGuide_downurl, "", "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 1, AppUpdateType.playerGuideForceUpdate, "", "", "");
		} else {
			ToolsUtil.CallDcApp(isDetail, context, mResource.getString(R.string.playerguide_packageName), 
					mResource.getString(R.string.playerguide_actName), AppUpdateType.playerGuide_downurl, 
					downPath, mResource.getString(R.string.appname_playerguide), start_start_type, start_favorite_id, start_from, clean_up, "", isFirstFrom);
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 1);
			}
		}
	}

	/**
	 * The classroom target uses jump type 2 in both places, and isDetail is forwarded to
	 * CallDcApp.
	 */
	public static void Act2ClassRoom(View v, boolean isDetail, final Context context, String downPath, boolean isJumpVisitorLog, boolean fromUpdate, String start_start_type,
			String start_favorite_id, String start_from, String clean_up) {
		Resources mResource = context.getResources();
		boolean isApkExist = Tools.checkApkExist(context, mResource.getString(R.string.appclassroom_packageName));
		if (AppUpdateType.appClassHasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(v, context, downPath, mResource.getString(R.string.appname_appclassroom), 
					AppUpdateType.appClass_downurl, "", "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 2, AppUpdateType.appClassForceUpdate, "", "", "");
		} else {
			ToolsUtil.CallDcApp(isDetail, context, mResource.getString(R.string.appclassroom_packageName), 
					context.getResources().getString(R.string.appclassroom_actName), 
					AppUpdateType.appClass_downurl, downPath, mResource.getString(R.string.appname_appclassroom), 
					start_start_type, start_favorite_id, start_from, clean_up, "");
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 2);
			}
		}
	}
	
	/**
	 * Unlike the other launchers, this one has no isJumpVisitorLog switch and logs every launch
	 * with type 16.
	 */
	public static void Act2Know10000(View v, final Context context, String downPath, String token, boolean fromUpdate, String start_start_type) {
		Resources mResource = context.getResources();
		boolean isApkExist = Tools.checkApkExist(context, mResource.getString(R.string.know10000_packageName));
		if (AppUpdateType.know10000HasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(v, context, downPath, "10000知道", AppUpdateType.know10000_downurl, 
					"", "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 16, AppUpdateType.know10000ForceUpdate, "", "", "");
		} else {
			// The login flag is inverted before it goes into the parameters: "0" becomes "1", "1"
			// becomes "0", and any other value passes through unchanged.
			String isLogin = SurfingConstant.isLogin;
			if (isLogin.equals("0")) {
				isLogin = "1";
			} else if (isLogin.equals("1")) {
				isLogin = "0";
			}
			String ClientVersion = Tools.getClientVersion(context);
			// reqParam and _sign are built from the same seven arguments in the same order.
			String reqParam = SurfingConstant.getParam_10000zd(GlobalVar.userName, isLogin, "huango", ClientVersion, 
					token, start_start_type, SurfingConstant.Know10000_Keyword);
			String _sign = SurfingConstant.getSign_10000zd(GlobalVar.userName, isLogin, "huango", ClientVersion,
					token, start_start_type, SurfingConstant.Know10000_Keyword);
			ToolsUtil.CallAppWithActName(v, context, AppUpdateType.know10000_downurl, downPath,
					"10000知道", mResource.getString(R.string.know10000_packageName), "com.cndatacom.know10000.view.LoadingActivity", reqParam, _sign);
			new JumpVisitorLogs(context, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 16);
		}
	}
	
	/**
	 * Opens the points app with encrypted launch parameters and an empty activity class name; sign
	 * stays null.
	 */
	public static void Act2Jf10000(View v, final Context context, String downPath, String token, boolean isJumpVisitorLog, boolean fromUpdate) {
		boolean isApkExist = Tools.checkApkExist(context, context.getResources().getString(R.string.jf10000_packageName));
		if (AppUpdateType.jf10000HasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(v, context, downPath, "天翼积分", 
					AppUpdateType.jf10000_downurl, "", "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 10, AppUpdateType.jf10000ForceUpdate, "", "", "");
		} else {
			String downurl = AppUpdateType.jf10000_downurl;
			String startParams = ToolsUtil.getThirdAppParams(context);
			String sign = null;
			// 加密
			ULog.i("jf10000", "start_params加密前:   " + startParams);
			String SKEY = "YOUR_JF10000_KEY";
			String IVSTR = "1390282622874114";
			// If encryption throws, the exception is only printed and startParams keeps its plain
			// value, which is then passed to OpenApp.
			try {
				startParams = CryptUtils.Encrypt(SKEY, IVSTR, startParams);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			ToolsUtil.OpenApp(v, context, downurl, downPath, startParams, sign, context.getResources().getString(R.string.jf10000_packageName), "天翼积分", "");
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 10);
			}
		}
	}

	/**
	 * Same flow as Act2Jf10000, except that OpenApp receives an explicit activity class name
	 * instead of an empty string.
	 */
	public static void Act2Jf100002(View v, final Context context, String downPath, String token, boolean isJumpVisitorLog, boolean fromUpdate) {
		boolean isApkExist = Tools.checkApkExist(context, context.getResources().getString(R.string.jf10000_packageName));
		if (AppUpdateType.jf10000HasUpdate && !fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(v, context, downPath, "天翼积分", 
					AppUpdateType.jf10000_downurl, "", "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 10, AppUpdateType.jf10000ForceUpdate, "", "", "");
		} else {
			String downurl = AppUpdateType.jf10000_downurl;
			String startParams = ToolsUtil.getThirdAppParams(context);
			String sign = null;
			// 加密
			ULog.i("jf10000", "start_params加密前:   " + startParams);
			String SKEY = "YOUR_JF10000_KEY";
			String IVSTR = "1390282622874114";
			try {
				startParams = CryptUtils.Encrypt(SKEY, IVSTR, startParams);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			ToolsUtil.OpenApp(v, context, downurl, downPath, startParams, sign, 
					context.getResources().getString(R.string.jf10000_packageName), "天翼积分", "com.zewei.tyjf.activity.JfActivity");
			if (isJumpVisitorLog) {
				new JumpVisitorLogs(context, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 10);
			}
		}
	}
	
	/**
	 * handler is not passed on; it only decides whether the token request runs when no download
	 * URL is known.
	 */
	public static void Act2DuiJiFen(final Context context, View v, Handler handler) {
		
		// When a package with the old points package name is installed, the user is offered its
		// removal and the new app is not opened on that path.
		boolean isOld = PackageUpdateJudge.packageNameIsOld(context, context.getResources().getString(R.string.jf10000_packageName_old));
		if (isOld) {
			new MyAlertDialog.Builder(context)
			.setTitle("提示：").setMessage("有相同应用的旧版本存在，是否卸载？")
			.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent();
					// The delete intent carries a package: URI built from the old package name,
					// which asks the system to uninstall that package.
					Uri uri = Uri.parse("package:" + context.getResources().getString(R.string.jf10000_packageName_old)); 
					i.setAction(Intent.ACTION_DELETE); 
					i.setData(uri);
					context.startActivity(i);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		} else {
			// An empty or null jf10000_downurl skips the launch and, when a handler was given,
			// requests token parameters instead.
			if (!TextUtils.isEmpty(AppUpdateType.jf10000_downurl)) { 
				try {
					// fromUpdate is false here, so when an update is flagged and the app is
					// installed this call shows the update prompt rather than opening the app.
					Act2Jf100002(v, context, Tools.APKdownPath, GlobalVar.Token, false, false);
				} catch (SecurityException e) {
					ToolsUtil.ShowToast_short(context, "请下载最新版本！");
				} catch (Exception e) {
					ToolsUtil.ShowToast_short(context, "请下载最新版本！");
				}
				// Reached whether or not the launch threw, because both catch blocks fall through
				// to this line.
				GlobalVar.reGetToken = false;
			} else {
				if (handler != null) {
					TokenDao.getTokenParameter(context, "");
				}
			}
		}
	}
	
	/**
	 * 拨打其它应用
	 * @param context			上下文对象
	 * @param mUrl				下载地址
	 * @param Apkname			应用名称
	 * @param packagename		包名
	 * @param clsname			包名里的类名
	 */
	public static void Act2OtherApp(View v, final Context context, String appid, String appname, String downPath, String token,
			boolean fromUpdate, String Apkname, String packagename, String clsname, String mUrl, String cancleEvent,
			String logUrl, int jumplogType, String isForce, String start_start_type, String keyWord){
		// Generic launcher for an app given by package and class name. Unlike the fixed targets,
		// it shows the update prompt whenever fromUpdate is true and the app is installed, and it
		// does not read AppUpdateType.
		boolean isApkExist = Tools.checkApkExist(context, packagename);
		if (fromUpdate && isApkExist) {
			ToolsUtil.HasUpdateDc(v, context, downPath, Apkname, mUrl, "", logUrl, jumplogType, isForce, "", "", "");
		} else {
			String isLogin = SurfingConstant.isLogin;
			if (isLogin.equals("0")) {
				isLogin = "1";
			} else if (isLogin.equals("1")) {
				isLogin = "0";
			}
			String ClientVersion = Tools.getClientVersion(context);
			String reqParam = SurfingConstant.getParam_10000zd(GlobalVar.userName, isLogin, "huango", ClientVersion, 
					token, start_start_type, keyWord);
			String _sign = SurfingConstant.getSign_10000zd(GlobalVar.userName, isLogin, "huango", ClientVersion,
					token, start_start_type, keyWord);
			ToolsUtil.CallAppWithActName(v, context, mUrl, downPath, Apkname , packagename , clsname, reqParam, _sign);
			// Here the jump log names the app by appid and appname rather than by a type number,
			// and it runs on every launch.
			new JumpVisitorLogs(context, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", appid, appname);
		}
	}
	
	/**
	 * 跳转到在线客服 activity
	 * @param context
	 * @param im_content
	 * @param hasContent
	 * @param packageName
	 */
	public static void JumpOnlineServiceActivity(HGBasePluginActivity context, String im_content, boolean hasContent, String packageName){
		// Builds a plugin intent for ChannelsActivity inside packageName and starts it through the
		// host activity. The content text and its presence flag travel under the literal keys
		// im_content and im_hasContent.
		HGIntent intent = new HGIntent(packageName, ChannelsActivity.class);
		intent.putExtra("im_content", im_content);
		intent.putExtra("im_hasContent", hasContent);
		context.startPluginActivity(intent);
	}
	
}
