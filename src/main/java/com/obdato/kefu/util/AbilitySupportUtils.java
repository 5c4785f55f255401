/*
 * Routes the support plugin's navigation and device checks. pageJump maps a three-digit page code
 * to a screen in one of three ways: it launches a plugin activity through HGPluginManager with an
 * HGIntent, starts another installed app's activity by explicit ComponentName, or asks for a
 * result using one of the request codes below. Several branches read or write GlobalVar fields, so
 * login state, jump parameters and the list query type are shared with other screens. Helpers
 * around it open external apps or web pages, collect phone identifiers as JSON, and check or join
 * WiFi networks.
 */
package com.obdato.kefu.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.ActivityAreaActivity;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.activity.AddedServiceActivity;
import com.obdato.kefu.activity.BookedBusinessActivity;
import com.obdato.kefu.activity.BroadbandBalanceActivity;
import com.obdato.kefu.activity.BroadbandObstacleActivity;
import com.obdato.kefu.activity.ChannelsActivity;
import com.obdato.kefu.activity.CommonWebViewLoadActivity;
import com.obdato.kefu.activity.FeeNotesActivity;
import com.obdato.kefu.activity.FeedBackActivity;
import com.obdato.kefu.activity.HotlineMainActivity;
import com.obdato.kefu.activity.InterRoamGuideActivity;
import com.obdato.kefu.activity.InterRoamMainActivity;
import com.obdato.kefu.activity.NoticesMainActivity;
import com.obdato.kefu.activity.NowPageCall14Activity;
import com.obdato.kefu.activity.NowPageCallActivity;
import com.obdato.kefu.activity.NowPageFee;
import com.obdato.kefu.activity.NowPageFee14ProvinceActivity;
import com.obdato.kefu.activity.NowPageFlow;
import com.obdato.kefu.activity.NowPageFlow14Activity;
import com.obdato.kefu.activity.NowPagePoint;
import com.obdato.kefu.activity.NowPageSms14Activity;
import com.obdato.kefu.activity.NowPageSmsActivity;
import com.obdato.kefu.activity.PackageDetailInfo_14Activity;
import com.obdato.kefu.activity.PackageFlowDetailInfo_14Activity;
import com.obdato.kefu.activity.SelfHelpActivity;
import com.obdato.kefu.activity.SelfHelpObstaclesActivity;
import com.obdato.kefu.activity.ServerNetActivity;
import com.obdato.kefu.activity.Tweet4GActivity;
import com.obdato.kefu.activity.UserBillDetailActivity;
import com.obdato.kefu.activity.UserFeeDetailActivity;
import com.obdato.kefu.activity.UserFeeHistoryActivity;
import com.obdato.kefu.activity.UserFlowDetailActivity;
import com.obdato.kefu.activity.UserFlowHistoryActivity;
import com.obdato.kefu.activity.UserListQueryActivity;
import com.obdato.kefu.activity.UserPointAddUpActivity;
import com.obdato.kefu.activity.UserPointNewlyActivity;
import com.obdato.kefu.activity.UserPointNotesActivity;
import com.obdato.kefu.activity.WifiAdmin;
import com.obdato.kefu.bean.JumpParameter;
import com.obdato.kefu.bean.MobilePhone;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.inland_roaming.InlandRoamingCityDetailActivity;
import com.obdato.kefu.sina.AuthoSharePreference_1;
import com.obdato.kefu.sinaclient.SinaWebClientActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static. Methods that cast the Context to Activity, such as toLogin, pageJump and
 * pageJump2KFauth, throw ClassCastException if given an application or service context.
 */
public class AbilitySupportUtils {
	
	/**
	 * Log tag for this class's ULog calls. The WiFi helpers log under their own tags instead.
	 */
	private final static String TAG="AbilitySupportUtils";

	/**
	 * Request codes for startActivityForResult. The values 3 to 7 are distinct, so the calling
	 * activity's onActivityResult can tell which launch returned: login, call list, SMS list, flow
	 * list, or quick auth.
	 */
	public static final int USER_LOGIN = 3;
	public static final int USER_CALL_LIST_RequestCode = 4;
	public static final int USER_SMS_LIST_RequestCode = 5;
	public static final int USER_FLOW_LIST_RequestCode = 6;
	public static final int USER_Auth_RequestCode = 7;

	// 跳转到客户端的切换用户页面登陆
	public static void toLogin(Context context) {

		// Targets an activity in another app by explicit package and class name. If that app is
		// not installed, startActivityForResult throws ActivityNotFoundException, and this method
		// does not catch it.
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.ct.client",
				"com.ct.client.SwitchUserActivity");
		intent.setComponent(comp);

		Bundle bundle = new Bundle();
		// The IS_FROM_KEFU flag goes on the intent directly. The bundle attached next carries
		// nothing.
		intent.putExtra("IS_FROM_KEFU", true);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, USER_LOGIN);

	}
	
	/**
	 * 渠道商跳转方法，通过反射调用客户端的页面跳转
	 * @param context
	 * @param pageType
	 * @param pageid
	 * @param title
	 */
	public static void pageJump4DQ(Context context,String pageType,String pageid,String title){
		// Any failure here is caught below: the class is absent, it has no public no-arg
		// constructor, or goPage is missing or throws. The jump then just doesn't happen.
		try{
			Class<?> mClass = Class.forName("com.ct.client.kefu.CtPage");
			Object mObject = mClass.newInstance();
			// The lookup needs exact parameter types (Context, String, String, String). A target
			// method declared with a Context subclass or other types would not be found.
			Method mMethod = mClass.getMethod("goPage", Context.class,String.class,String.class,String.class);
			mMethod.invoke(mObject, context,pageType,pageid,title);
		}catch(Exception e){
			// Errors are printed and logged, not rethrown, so callers can't tell whether the page
			// opened.
			e.printStackTrace();
			ULog.d(TAG, "Exception");
		}
	}
	
	/**
	 * 
	 * @param appId
	 * @param userStars 用户星级，app端根据星级弹出不同聊天界面
	 * @param manId 客服类型，app根据managerID调不同的客服
	 * @param content 展示语
	 */
	public static void pageJump4Channel(Context context,String appId,String userStars,String manId,String content, String mPluginPackageName){
		
		// Opens ChannelsActivity inside the plugin named by mPluginPackageName, with the chat text
		// and customer-type extras.
		HGIntent i = new HGIntent(mPluginPackageName, ChannelsActivity.class);
		i.putExtra("im_content", content);
		i.putExtra("im_hasContent", true);
		// Concatenating with an empty string means a null userStars is passed as the text "null",
		// not as a missing extra.
		i.putExtra("userStars", ""+userStars);
		i.putExtra("manID", manId);
		// Stored globally before the launch, so code that runs after this call can read the chosen
		// manager ID without the intent.
		GlobalVar.MAINID_CLIENT=manId;
		
		// The plugin manager, not the Context, starts the activity, because the target class lives
		// in the plugin package.
		HGPluginManager.getInstance(context).startPluginActivity(context, i);
	}
	
	public static void runOnAndroidAppOpen(Context context,String appId,int appType,String appPackageName,String qqNum){
		
		try{
			// An explicit package name wins over appType. Both paths sit inside the try, so
			// failures end in the catch below.
			if(!TextUtils.isEmpty(appPackageName)){
				// 获取到该应用 的启动的Activity的名称
				Intent intent =context.getPackageManager().getLaunchIntentForPackage(appPackageName);
				context.startActivity(intent);// 启动该页面
			}else{//未指定包名时按类型打开QQ、微信、易信
				
				// appType 1, 2 and 3 each map to a fixed messaging app package. Any other value
				// with no package name opens nothing.
				switch (appType) {
				case 1:// QQ
						if(!TextUtils.isEmpty(qqNum)){
					       // With a chat number, type 1 builds a deep-link URI from it and opens
					       // it with ACTION_VIEW. Without one, it just launches that app's main
					       // screen.
					       String url="mqqwpa://im/chat?chat_type=wpa&uin="+qqNum;  
					       context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); 
					   }else{
							// 获取到该应用 的启动的Activity的名称
							Intent intent =context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
							context.startActivity(intent);// 启动该页面
					   }
					break;
				case 2:// WeChat
							// 获取到该应用 的启动的Activity的名称
							Intent intent =context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
							context.startActivity(intent);// 启动该页面
							break;
				case 3:// YiXin
							// 获取到该应用 的启动的Activity的名称
							Intent intent4 =context.getPackageManager().getLaunchIntentForPackage("im.yixin");
							context.startActivity(intent4);// 启动该页面
					break;

				default:
					break;
				}   
			}
			
		}catch (Exception e) {
			// getLaunchIntentForPackage returns null for a package that isn't installed. The
			// failed start ends here, so nothing opens and the caller isn't told.
			e.printStackTrace();
		}
	}
	

	// 页面跳转
	public static void pageJump(Context context, String pageCode, String appId, String mPluginPackageName) {
		// Logs both inputs before validation, so rejected calls still appear in the log.
		ULog.d(TAG, "跳转得到的appId：" + appId + "  pageCode:"+pageCode);

		// Empty pageCode, empty appId, or the code "0" is a no-op. After this check pageCode is
		// non-null, which makes the later pageCode.equals calls safe.
		if (TextUtils.isEmpty(pageCode) || TextUtils.isEmpty(appId)
				|| "0".equals(pageCode)) {
			return;
		}
		/**
		 * 上网无法使用（APP与网关通信异常，触发方式：点击应用）===>001
		 */
		if ("001".equals(pageCode)) {
			// Plugin branches like this one pass "sourceurl", the class name of the activity
			// currently running. This lets the target screen know where the jump came from.
			ULog.d(TAG,"进来"+pageCode);
			HGIntent i = new HGIntent(mPluginPackageName, ServerNetActivity.class);
			i.putExtra("sourceurl",
					MonitoringUtil.getRunningActivityName((Activity) context));
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		} else if ("004".equals(pageCode)) {
		
			/**
			 * 热点-所有热点===>005
			 */
		} else if ("005".equals(pageCode)) {

			// Same pattern as 001: an HGIntent for the plugin class plus the source activity name,
			// started through the plugin manager.
			HGIntent i = new HGIntent(mPluginPackageName, HotlineMainActivity.class);
			i.putExtra("sourceurl",
					MonitoringUtil.getRunningActivityName((Activity) context));
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
			/**
			 * JS直接登陆===>006
			 */
		} else if ("006".equals(pageCode)) {

			HGIntent i = new HGIntent(mPluginPackageName, SinaWebClientActivity.class);

			// Either a stored token or a stored secret is enough to open the web client directly.
			// Only when both are empty does it go through the bind flow instead.
			if (!TextUtils.isEmpty(AuthoSharePreference_1.getToken(context))
					|| !TextUtils.isEmpty(AuthoSharePreference_1.getSecret(context))) {
				i.putExtra("sourceurl",
						MonitoringUtil.getRunningActivityName((Activity) context));
				HGPluginManager.getInstance(context).startPluginActivity(context, i);
			} else {
				// The bind call receives a one-element list holding "1". It is built fresh on each
				// call.
				List<String> string = new ArrayList<String>();
				string.add("1");
				new AllAndroidMethod().bundlerWeibo(context,mPluginPackageName,  string);

			}
			/**
			 * 欠费（停机保号，复机，新装）===>007
			 */
		} else if ("007".equals(pageCode)) {
			HGIntent i = new HGIntent(mPluginPackageName, ChannelsActivity.class);
			i.putExtra("sourceurl",
					MonitoringUtil.getRunningActivityName((Activity) context));
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
			/**
			 * 易信===>008
			 */
		} else if ("008".equals(pageCode)) {

			// Opens another app by package and activity name taken from string resources, so
			// changing the target means editing resources, not this code.
			ToolsUtil.getInstance().CallApk8ActName(context,
					context.getResources().getString(R.string.packageName_yixin),
					context.getResources().getString(R.string.actName_yixin), "易信");
			/**
			 * 炒股===>009
			 */
		} else if ("009".equals(pageCode)) {
		
			/**
			 * 遨游看点===>011
			 */
		} else if ("011".equals(pageCode)) {
			
			/**
			 * 意见反馈===>013
			 */
		} else if ("013".equals(pageCode)) {
			// Feedback needs both a network connection and a known user, checked in that order.
			HGIntent intent2 = new HGIntent(mPluginPackageName,
					FeedBackActivity.class);
			String userName = GlobalVar.userName;
			if (Tools.isNetworkAvailable(context)) {
				// The user must have a name and that name must have come from the network. A name
				// from any other source still leads to the login screen.
				if (!TextUtils.isEmpty(userName) && GlobalVar.isUserNameFromNet) {
					intent2.putExtra("sourceurl", MonitoringUtil
							.getRunningActivityName((Activity) context));
					HGPluginManager.getInstance(context).startPluginActivity(context,
							intent2);
			} else {
					toLogin(context);
				}
			} else {
				// With no network, only a short toast is shown and no login is attempted.
				ToolsUtil.ShowToast_short(context,
						context.getResources().getString(R.string.showToast_error));
			}
			/**
			 * 遨游圈===>014
			 */
		} else if ("014".equals(pageCode)) {

			/**
			 * 海外漫游===>015
			 */
		} else if ("015".equals(pageCode)) {

			HGIntent i = new HGIntent(mPluginPackageName, InterRoamMainActivity.class);
			i.putExtra("sourceurl",
					MonitoringUtil.getRunningActivityName((Activity) context));
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		} else if ("016".equals(pageCode)) {

			/**
			 * 遨游公告===>019
			 */
		} else if ("019".equals(pageCode)) {
			HGIntent i = new HGIntent(mPluginPackageName, NoticesMainActivity.class);
			i.putExtra("sourceurl",
					MonitoringUtil.getRunningActivityName((Activity) context));
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
			/**
			 * 手机充值===>023
			 */
		} else if ("023".equals(pageCode)) {
			/**
			 * 使用客户端的充值页面
			 */
			Intent mIntent = new Intent();
			// Codes 023 and 035 both open this external activity. They differ only in the "page"
			// extra: 0 here, 1 for 035.
			ComponentName comp = new ComponentName("com.ct.client",
					"com.ct.client.recharge.ReChargeMainActivity");
			mIntent.setComponent(comp);

			Bundle bundle = new Bundle();

			bundle.putInt("page", 0);
			mIntent.putExtras(bundle);

			context.startActivity(mIntent);

		} else if ("024".equals(pageCode)) {

		} else if ("025".equals(pageCode)) {
			HGIntent i = new HGIntent(mPluginPackageName, InlandRoamingCityDetailActivity.class);
			i.putExtra("sourceurl",
					MonitoringUtil.getRunningActivityName((Activity) context));
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
			// The flag is cleared only after the start request, and only on this branch. Other
			// codes leave GlobalVar.reGetToken unchanged.
			GlobalVar.reGetToken = false;// 不再重新获取token
			/**
			 * 遨游活动===>026
			 */
		} else if ("026".equals(pageCode)) {

			// An empty user name sends the user to the login screen instead. The activity is not
			// retried automatically after login.
			if (!TextUtil.isEmpty(GlobalVar.userName)) {
				HGIntent ActivityArea = new HGIntent(mPluginPackageName,
						ActivityAreaActivity.class);
				ActivityArea.putExtra("sourceurl", MonitoringUtil
						.getRunningActivityName((Activity) context));
				HGPluginManager.getInstance(context).startPluginActivity(context,
						ActivityArea);
			} else {
				toLogin(context);
			}
			/**
			 * 电信资讯===>027
			 */
		} else if ("027".equals(pageCode)) {
			
			/**
			 * 电信圈===>028
			 */
		} else if ("028".equals(pageCode)) {
			
		} else if ("030".equals(pageCode)) {
			
			HGIntent i = new HGIntent(mPluginPackageName, ChannelsActivity.class);
			i.putExtra("sourceurl",
					MonitoringUtil.getRunningActivityName((Activity) context));
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		} else if ("031".equals(pageCode)) {
			HGIntent i = new HGIntent(mPluginPackageName, CommonWebViewLoadActivity.class);
			i.putExtra("sourceurl",
					MonitoringUtil.getRunningActivityName((Activity) context));
			// Packs the shared session state from GlobalVar and SurfingConstant into a
			// JumpParameter. The object is serialized to JSON so the web view screen receives it
			// as one string extra, with the app ID fixed to this page code.
			JumpParameter jumpParameter = new JumpParameter();
			jumpParameter.setAppID("031");
			jumpParameter.setAppVersionCode(GlobalVar.appVersionCode);
			jumpParameter.setAppChannel(GlobalVar.appChannel);
			jumpParameter.setIsLogin(Integer.valueOf(SurfingConstant.isLogin));
			jumpParameter.setLoginType(SurfingConstant.loginType);
			jumpParameter.setMoblie(GlobalVar.userName);
			jumpParameter.setObjID(GlobalVar.objId);
			jumpParameter.setPerParameter(GlobalVar.perParameter);
			jumpParameter.setSkipCode(GlobalVar.skipCode);
			jumpParameter.setThirdParameter(GlobalVar.thirdParameter);
			jumpParameter.setTransferCode(GlobalVar.transferCode);
			jumpParameter.setUserCity(GlobalVar.City);
			jumpParameter.setUserLevel(GlobalVar.custLevel);
			jumpParameter.setUserName(GlobalVar.user);
			jumpParameter.setUserProvince(GlobalVar.Province);
			jumpParameter.setUserType(GlobalVar.userLevel);
			jumpParameter.setWebcontent(GlobalVar.webContent);
			// The web screen reads the whole parameter set from this single JUMPPARAMETER extra,
			// not from separate extras.
			i.putExtra("JUMPPARAMETER",
					(new JSONUtil()).ObjectToJsonStr(jumpParameter));
			HGPluginManager.getInstance(context).startPluginActivity(context, i);

		} else if ("033".equals(pageCode)) {

			if (!TextUtil.isEmpty(GlobalVar.userName)) {
				HGIntent i = new HGIntent(mPluginPackageName, BroadbandObstacleActivity.class);
				i.putExtra("sourceurl",
						MonitoringUtil.getRunningActivityName((Activity) context));
				HGPluginManager.getInstance(context).startPluginActivity(context, i);

			} else {

				HGIntent i = new HGIntent(mPluginPackageName, BroadbandObstacleActivity.class);
				i.putExtra("sourceurl",
						MonitoringUtil.getRunningActivityName((Activity) context));
				HGPluginManager.getInstance(context).startPluginActivity(context, i);

			}
			/**
			 * 语音(4g业务)===>034
			 */
		} else if ("034".equals(pageCode)) {

			// Unlike the other plugin launches, this one also sets isJumpVisitorLog to true.
			HGIntent i = new HGIntent(mPluginPackageName, Tweet4GActivity.class);
			i.putExtra("isJumpVisitorLog", true);
			i.putExtra("sourceurl",
					MonitoringUtil.getRunningActivityName((Activity) context));
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
			/**
			 * 手机缴费===>035
			 */
		} else if ("035".equals(pageCode)) {
			/**
			 * 使用客户端的充值页面
			 */
			Intent mIntent = new Intent();
			ComponentName comp = new ComponentName("com.ct.client",
					"com.ct.client.recharge.ReChargeMainActivity");
			mIntent.setComponent(comp);

			Bundle bundle = new Bundle();

			// Sends 1 where 023 sends 0 to the same activity.
			bundle.putInt("page", 1);
			mIntent.putExtras(bundle);

			context.startActivity(mIntent);
			/**
			 * 宽带续费===>036
			 */
		} else if ("036".equals(pageCode)) {
			
		// Builds the same JumpParameter as 031, but with app ID "036", and only for a logged-in
		// user. Otherwise it falls back to the login screen.
		if (!TextUtil.isEmpty(GlobalVar.userName)) {
			HGIntent i = new HGIntent(mPluginPackageName, CommonWebViewLoadActivity.class);
				i.putExtra("sourceurl",
						MonitoringUtil.getRunningActivityName((Activity) context));
				JumpParameter jumpParameter = new JumpParameter();
				jumpParameter.setAppID("036");
				jumpParameter.setAppVersionCode(GlobalVar.appVersionCode);
				jumpParameter.setAppChannel(GlobalVar.appChannel);
				jumpParameter.setIsLogin(Integer.valueOf(SurfingConstant.isLogin));
				jumpParameter.setLoginType(SurfingConstant.loginType);
				jumpParameter.setMoblie(GlobalVar.userName);
				jumpParameter.setObjID(GlobalVar.objId);
				jumpParameter.setPerParameter(GlobalVar.perParameter);
				jumpParameter.setSkipCode(GlobalVar.skipCode);
				jumpParameter.setThirdParameter(GlobalVar.thirdParameter);
				jumpParameter.setTransferCode(GlobalVar.transferCode);
				jumpParameter.setUserCity(GlobalVar.City);
				jumpParameter.setUserLevel(GlobalVar.custLevel);
				jumpParameter.setUserName(GlobalVar.user);
				jumpParameter.setUserProvince(GlobalVar.Province);
				jumpParameter.setUserType(GlobalVar.userLevel);
				jumpParameter.setWebcontent(GlobalVar.webContent);
				i.putExtra("JUMPPARAMETER",
						(new JSONUtil()).ObjectToJsonStr(jumpParameter));
				HGPluginManager.getInstance(context).startPluginActivity(context, i);

			} else {
				toLogin(context);
			}
		}else if(pageCode.equals("037")){// 话费详单
			// Codes 037 through 059 and 063 through 065 share one shape. Each takes its
			// JUMPPARAMETER string from ToolsUtil.getJumpParameter() instead of building one here,
			// and passes no sourceurl.
			HGIntent i = new HGIntent(mPluginPackageName, NowPageFee.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("038")){// 账单上网流量
			HGIntent i = new HGIntent(mPluginPackageName, NowPageFee14ProvinceActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("039")){// 当月流量
			HGIntent i = new HGIntent(mPluginPackageName, NowPageFlow.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("040")){// 本月流量详单(14省)
			HGIntent i = new HGIntent(mPluginPackageName, NowPageFlow14Activity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("041")){// 本月通话详单
			HGIntent i = new HGIntent(mPluginPackageName, NowPageCallActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("042")){// 本月通话详单(14省)
			HGIntent i = new HGIntent(mPluginPackageName, NowPageCall14Activity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("043")){// 本月短信详单
			HGIntent i = new HGIntent(mPluginPackageName, NowPageSmsActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("044")){// 本月短信详单(14省)
			HGIntent i = new HGIntent(mPluginPackageName, NowPageSms14Activity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("045")){// 各项话费明细
			HGIntent i = new HGIntent(mPluginPackageName, UserFeeDetailActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("046")){// 套餐外流量详单
			HGIntent i = new HGIntent(mPluginPackageName, PackageDetailInfo_14Activity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("047")){// 省内流量明细
			HGIntent i = new HGIntent(mPluginPackageName, UserFlowDetailActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("048")){// 上网流量明细(14省)
			HGIntent i = new HGIntent(mPluginPackageName, PackageFlowDetailInfo_14Activity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("049")){// 历史账单
			HGIntent i = new HGIntent(mPluginPackageName, FeeNotesActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("050")){// 增值业务退订
			HGIntent i = new HGIntent(mPluginPackageName, AddedServiceActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("051")){// 已订业务查询
			HGIntent i = new HGIntent(mPluginPackageName, BookedBusinessActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("052")){// 宽带账户余额
			HGIntent i = new HGIntent(mPluginPackageName, BroadbandBalanceActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("053")){// 历史话费
			HGIntent i = new HGIntent(mPluginPackageName, UserFeeHistoryActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("054")){// 历史流量
			HGIntent i = new HGIntent(mPluginPackageName, UserFlowHistoryActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("055")){// 积分查询
			HGIntent i = new HGIntent(mPluginPackageName, NowPagePoint.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("056")){// 最新积分消息
			HGIntent i = new HGIntent(mPluginPackageName, UserPointNewlyActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("057")){// 累计积分
			HGIntent i = new HGIntent(mPluginPackageName, UserPointAddUpActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("058")){// 积分说明
			HGIntent i = new HGIntent(mPluginPackageName, UserPointNotesActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("059")){// 判断账单还款状态
			HGIntent i = new HGIntent(mPluginPackageName, UserBillDetailActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("060")){// 应用内短信详单
			
			Intent intent = new Intent();
			// Codes 060, 061 and 062 all open the other app's auth screen for a result. The
			// request code tells the caller which detail list was asked for: SMS, flow or call.
			ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
			intent.setComponent(comp);
			intent.putExtra("IS_FROM_KEFU",true);
			((Activity) context).startActivityForResult(intent, USER_SMS_LIST_RequestCode);
			
			 // The query type is written right after the launch. The result comes back only after
			 // this method returns, so any result handler reading it sees "2" for this SMS
			 // request.
			 GlobalVar.list_query_type = "2";
			
		}else if(pageCode.equals("061")){// 应用内流量详单
			
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
			intent.setComponent(comp);
			intent.putExtra("IS_FROM_KEFU",true);
			((Activity) context).startActivityForResult(intent, USER_FLOW_LIST_RequestCode);
			
			 // "4" pairs with USER_FLOW_LIST_RequestCode, as set by this branch.
			 GlobalVar.list_query_type = "4";
			
		}else if(pageCode.equals("062")){// 应用内通话详单
			
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
			intent.setComponent(comp);
			intent.putExtra("IS_FROM_KEFU",true);
			((Activity) context).startActivityForResult(intent, USER_CALL_LIST_RequestCode);
			 
			 // "1" pairs with USER_CALL_LIST_RequestCode, as set by this branch.
			 GlobalVar.list_query_type = "1";
			
		}else if(pageCode.equals("063")){// 手机上网办理指南
			HGIntent i = new HGIntent(mPluginPackageName, InterRoamGuideActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("064")){// 故障自助提交
			HGIntent i = new HGIntent(mPluginPackageName, SelfHelpObstaclesActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}else if(pageCode.equals("065")){// 校园特色
			HGIntent i = new HGIntent(mPluginPackageName, SelfHelpActivity.class);
			i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
			HGPluginManager.getInstance(context).startPluginActivity(context, i);
		}
		
	}

	//快捷登陆跳转
	public static void pageJump2KFauth(Context context,String appId){
		// Same auth launch as codes 060 to 062, but returns with USER_Auth_RequestCode and leaves
		// GlobalVar.list_query_type unchanged. The appId argument is not read.
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
		intent.setComponent(comp);
		intent.putExtra("IS_FROM_KEFU",true);
		((Activity) context).startActivityForResult(intent, USER_Auth_RequestCode);
	}
	//UserListQueryActivity
	public static void UserListPageJump(Context context,String mPluginPackageName){
		// Opens the list query screen in the plugin with the shared jump parameter string, without
		// any page-code checks.
		HGIntent i = new HGIntent(mPluginPackageName, UserListQueryActivity.class);
		i.putExtra("JUMPPARAMETER", ToolsUtil.getJumpParameter());
		HGPluginManager.getInstance(context).startPluginActivity(context, i);
	}
	
	/**
	 * 获取手机的信息
	 * Get the mobile phone information
	 */
	public static String getPhoneInfo(Context context){
		// The TelephonyManager getters used here need the phone-state permission; without it
		// getDeviceId throws SecurityException. Any getter may return null, for example when there
		// is no SIM.
		TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		String imei = mTm.getDeviceId();  //唯一标识手机的序列号
		String imsi = mTm.getSubscriberId();  //国际移动用户标识码
		String model = Build.MODEL;  //手机型号
		String brand = Build.BRAND;//手机厂商  
		String  ServiceName = mTm.getSimOperatorName(); //当前运营商  
		// The five values go into a MobilePhone in the constructor's order: imei, imsi, model,
		// brand, operator name.
		MobilePhone mobilePhone = new MobilePhone(imei, imsi, model,brand,
				ServiceName);
		String phonJsonStr = (new JSONUtil<MobilePhone>())
				.ObjectToJsonStr(mobilePhone);
		return phonJsonStr;
	}
	
	
	
	/**
	 * Whether url is on the host of pageUrl, the page a screen opened. Only such pages load in
	 * the screen's WebView, where the page's script reaches the screen's JavaScript interface.
	 */
	public static boolean isSameHost(String url, String pageUrl) {
		// getHost returns null for strings without an authority, such as a bare path. The null
		// check on the next line covers that.
		String host = Uri.parse(url).getHost();
		// The URL must be http or https per URLUtil.isNetworkUrl, and hosts are compared
		// case-insensitively. For example, hosts "Example.com" and "example.com" match, while a
		// javascript: URL fails before the host is compared. A null page host makes
		// equalsIgnoreCase return false.
		return URLUtil.isNetworkUrl(url) && host != null && pageUrl != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
	}

	//打开wap网页
	public static void OpenWeb(Context context,String url){
		//设置一个URL地址
		Uri uri = Uri.parse(url);
		// Started through the plain Context, not the plugin manager, so the system resolves
		// ACTION_VIEW to whatever app handles the URI. If none does, ActivityNotFoundException
		// propagates to the caller.
		HGIntent it = new HGIntent();
		//指定它的Action
		it.setAction(Intent.ACTION_VIEW);
		//设置Uri
		it.setData(uri);
		//开始执行跳转
		context.startActivity(it);
		
	}
	/**
	 * 打开wifi
	 * @param context
	 */
	public static void openWifi(Context context){
		ULog.d("js","AbilitySupportUtils打开wifi方法");
		// setWifiEnabled only requests the change and returns before WiFi is actually on. It needs
		// the change-WiFi-state permission.
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
		mWifiManager.setWifiEnabled(true);  
	}
	
	/**
	 * 得到当前wifi网络的SSID
	 * @param context
	 * @return
	 */
	public static String getSSID(Context context){
		// Reads the current connection without checking that WiFi is on or connected.
		WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);//WIFI_SERVICE
        WifiInfo info = wifiManager.getConnectionInfo();//wifi的信息
        // The platform returns the SSID wrapped in double quotes when it decodes as UTF-8.
        // hasChinaNet strips quotes for that reason, but this method returns the raw value.
        String  SSID = info.getSSID();
        return SSID;
	}
	/**
	 * 检查附近是否有ChinaNet网络
	 * @param context
	 */
	public static boolean hasChinaNet(Context context){
		// Stays false for an empty or null scan list. Results come from the last scan, because no
		// new scan is started here.
		boolean haschinanet = false;
		 WifiManager wifiManager = (WifiManager) context
	                .getSystemService(Context.WIFI_SERVICE);//WIFI_SERVICE
		 	// The platform declares getScanResults as returning a List. This cast assumes the
		 	// returned object is an ArrayList.
		 	ArrayList<ScanResult> list = (ArrayList<ScanResult>) wifiManager.getScanResults();//wifi扫描的结果集
			if(list != null){
				for(int i = 0; i < list.size(); i++){
					ULog.d("WifiDemo", i + "SSID:      " + list.get(i).SSID);
					// Quotes are removed before an exact, case-sensitive comparison with the fixed
					// SSID. The loop does not stop at a match, so every SSID is logged.
					if("ChinaNet".equals((list.get(i).SSID).replaceAll("\"", ""))){
						haschinanet = true;
					}
	            }
			}
		return haschinanet;
	}
	/**
	 * 自动连接ChinaNet
	 * @param context
	 */
	public static void connectChinaNet(final Context context){
		 // Runs on a new thread so the network setup never blocks the caller. The method returns
		 // at once and reports no success or failure.
		 new Thread(new Runnable() {
			 @Override
			 public void run() {
				 WifiManager wifiManager = (WifiManager) context
		                .getSystemService(Context.WIFI_SERVICE);//WIFI_SERVICE
				 
			     WifiInfo info = wifiManager.getConnectionInfo();//wifi的信息
			     // WifiAdmin builds the configuration for the fixed SSID with an empty password
			     // and the given type argument, then adds it.
			     WifiAdmin wifiAdmin = new WifiAdmin(context);
			     wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo("ChinaNet", "", 1));
			 }
		 }).start();
	}

	
	/**
	 * 
	 * 判断wifi是否连接
	 */
	public static boolean isWifiConnected(Context context) {
		// Returns false for a null context or when there is no WiFi NetworkInfo; otherwise returns
		// its isConnected().
		if (context != null) {
			// ConnectivityManager.getNetworkInfo(TYPE_WIFI) returns null on devices without WiFi,
			// which the check below covers.
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isConnected();
			}
		}
		return false;
	}
	
	
	/**
	 * 打开内部网页
	 */
	public static void OpenInternalWeb(Context context,String mPluginPackageName, String url,String headName){
		
		// Loads the given URL in the plugin's own web content screen under the given header title,
		// rather than in an external browser as OpenWeb does.
		HGIntent intent = new HGIntent(mPluginPackageName, ActivityWebContentActivity.class);
		intent.putExtra("HTMLURL", url);
		intent.putExtra("HEADNAME", headName);
		HGPluginManager.getInstance(context).startPluginActivity(context, intent);
	}
	
}
