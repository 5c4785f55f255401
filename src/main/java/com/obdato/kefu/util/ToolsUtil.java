/*
 * Static helpers used across the app: launching the dialer, SMS, browser and other installed apps
 * through intents, showing toasts, scanning folders for .apk files, checking digit and
 * phone-number strings, throttling clicks, and building parameter strings from global login state.
 * Two pieces of static state are shared: one cached Toast, reused by both toast methods, and the
 * time of the last accepted click for isFastClick. Network helpers fetch JSON through
 * RequestRefreshUtil, strip one pair of outer brackets and map the rest to a bean.
 * getThirdAppParams reaches the lazily built singleton for the channel id.
 */
package com.obdato.kefu.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.JumpParameter;
import com.obdato.kefu.bean.ParamQuery;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.constant.SurfingConstant;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 
 * 工具类分享到其他应用
 * 
 */
public class ToolsUtil {
	public final static String START_PARAMS = "start_params";
	public final static String START_PARAMS_NEW = "ReqParam";
	private static final String TAG = "ToolsUtil";
	/**
	 * Built on the first getInstance call; the class has no instance fields, so the instance only
	 * gives access to the non-static methods.
	 */
	private static ToolsUtil toolsutils;
	/**
	 * One Toast shared by ShowToast_short and ShowToast_long. Its duration is fixed by whichever
	 * call creates it; later calls only change the text, so a long toast after a short one still
	 * shows briefly.
	 */
	private static Toast toast = null;
	private static String apkPath = Tools.APKdownPath;
	private static String texts = "";
	/**
	 * Time in milliseconds of the last click isFastClick accepted; starting at 0 makes the first
	 * click always count as slow.
	 */
	private static long LAST_TIME = 0;
	
	public static ToolsUtil getInstance() {
		if (toolsutils == null) {
			toolsutils = new ToolsUtil();
		}
		return toolsutils;
	}
	
	/**
	 * 有网络,返回true;无网络,提示并返回false
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkError(Context context) {
		// Returns true when the network is available; when it is not, a toast is shown and false
		// is returned. A null context returns false with no toast.
		boolean flag = false;
		if (context != null) {

			if (!Tools.isNetworkAvailable(context)) {
				ShowToast_short(context, context.getString(R.string.network_isno));
			} else {
				flag = true;
				return flag;
			}
		}
		return flag;
	}

	/**
	 * 搜索所有.apk文件
	 * 
	 * @param root 根目录
	 */
	public static List<File> getAllFiles(File root) {

		List<File> apklist = new ArrayList<File>();
		FileFilter filter = new FileFilter(".apk");
		// listFiles returns null when root is not a readable directory, which gives an empty list.
		File[] files = root.listFiles(filter);

		if (null == files) {
			return apklist;
		} else {

			// The folder is listed again; no matching entries also ends with an empty list.
			if (root != null && root.listFiles(filter).length > 0) {

			} else {
				return apklist;
			}
		}

		// Each listing uses the same suffix filter, so a subdirectory is only recursed into when
		// its own name also ends with ".apk". Matching files are collected depth-first into one
		// list.
		File[] subFiles = root.listFiles(new FileFilter(".apk"));
		for (File file : subFiles) {
			if (file.isDirectory()) {
				apklist.addAll(getAllFiles(file));
			} else {
				apklist.add(file);
			}
		}
		return apklist;
	}

	/**
	 * 短时间显示Toast信息
	 * 
	 * @param context
	 * @param str
	 */
	public static void ShowToast_short(Context context, String str) {
		// The application context is used so the cached toast does not hold on to the calling
		// activity.
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), str,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	/**
	 * 长时间显示Toast信息
	 * 
	 * @param context
	 * @param str
	 */
	public static void ShowToast_long(Context context, String str) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), str,
					Toast.LENGTH_LONG);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	public static void Call189Email(Context context) {
	}

	public static void Call189Email(Context context, LinearLayout layout) {
	}

	/**
	 * 一键拨打电话,打开拨打电话界面
	 * 
	 * @param context
	 */
	public static void CallPhoneDial(Context context, String phonenum) {
		// 打开拨打电话界面
		HGIntent intent = new HGIntent();
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phonenum));
		context.startActivity(intent);
	}

	/**
	 * 拨打电话
	 * 
	 * @param context
	 * @param phonenum
	 */
	public static void CallPhoneCALL(Context context, String phonenum) {
		HGIntent intent = new HGIntent();
		// Builds the same ACTION_DIAL intent as CallPhoneDial, so the two methods behave the same.
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phonenum));
		context.startActivity(intent);
	}

	/**
	 * 直接拨打电话
	 * 
	 * @param context
	 * @param phonenum
	 */
	public static void DirectPhoneCALL(Context context, String phonenum) {
		HGIntent intent = new HGIntent();
		// ACTION_CALL places the call immediately, which on Android needs the CALL_PHONE
		// permission.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phonenum));
		context.startActivity(intent);
	}

	/**
	 * 发送短信
	 * 
	 * @param context
	 */
	public static void SendSMS(Context context, String sendInfo, String sendTo) {
		// 打开发送短信界面
		String url = "smsto:" + sendTo;
		// The "smsto:" scheme and the sms_body extra open the messaging app with the recipient and
		// text filled in; nothing is sent until the user confirms.
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", sendInfo);
		context.startActivity(it);
	}

	/**
	 * 发送短信二
	 * 
	 * @param context
	 */
	public static void SendSMS2(Context context, String sendInfo, String sendTo) {
		SmsManager smsManager = SmsManager.getDefault();
		// Each part is sent with no sent or delivery PendingIntents, so the success toast below is
		// shown whatever the outcome.
		ArrayList<String> texts = smsManager.divideMessage(sendInfo); // 因为一条短信有字数限制，因此要将长短信拆分
		for (String text : texts) {
			smsManager.sendTextMessage(sendTo, null, text, null, null);
		}
		Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开网页
	 * 
	 * @param context
	 * @param url
	 */
	public static void OpenWeb(Context context, String url) {

		Uri uri = Uri.parse(url);
		HGIntent it = new HGIntent();
		it.setAction(Intent.ACTION_VIEW);
		it.setData(uri);
		context.startActivity(it);
	}

	/**
	 * 判断输入法是否处于活动状态
	 * 
	 * @param context
	 */
	public static boolean immIsActive(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}

	public static void CallAppWithActName(View v, Context context, String url,
			String apkPath, String appname, String... param) {
	}

	public static void OpenApp(View v, Context context, String url,
			String apkPath, String param1, String param2,
			String package_name, String appname, String className) {
	}

	public static void CheckNetwork(Context context) {
	}

	/**
	 * 判断apk文件列表中是否存在指定文件名
	 * 
	 * @param apklist
	 * @param apkName
	 * @return
	 */
	public static boolean ApkFileisExisted(List<File> apklist, String apkName) {
		// Exact, case-sensitive match on the file name only; the directory is ignored.
		for (int i = 0; i < apklist.size(); i++) {
			String apklistName = apklist.get(i).getName();
			if (apklistName.equals(apkName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按包名和Activity名启动第三方应用
	 * 
	 * @param context
	 * @param package_name
	 * @param act_name
	 * @param appname
	 */
	public void CallApk8ActName(Context context, String package_name,
			String act_name, String appname) {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Any failure, including a context that is not an Activity and fails the cast, is
			// caught and reported as the app not being installed.
			intent.setComponent(new ComponentName(package_name, act_name));
			((Activity) context).startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToolsUtil.ShowToast_short(context, "请先安装" + appname);
		}
	}
	
	/**
	 * 跳转到第三方应用
	 * 
	 * @param context
	 * @param packagename
	 *            包名
	 */
	public static void CallApkByPackageName(Context context,
			String packagename, String appname) {

		try {
			// Throws NameNotFoundException when the package is not installed, which leads to the
			// install prompt.
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					packagename, 0);
			Intent resolveIntent = new Intent("android.intent.action.MAIN", null);
			resolveIntent.setPackage(pi.packageName);
			@SuppressWarnings("deprecation")
			List<ResolveInfo> apps = context.getPackageManager()
					.queryIntentActivities(resolveIntent, 0x2000); // 8k

			// Expects at least one MAIN activity in the package. An empty result throws
			// NoSuchElementException, which ends in the install prompt.
			ResolveInfo ri = apps.iterator().next();
			// The first MAIN activity returned is launched by its explicit component name.
			if (ri != null) {
				String _packageName = ri.activityInfo.packageName;
				String _className = ri.activityInfo.name;
				Intent intent1 = new Intent();
				intent1.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(_packageName, _className);
				intent1.setComponent(cn);
				context.startActivity(intent1);
			}
		}
		catch (PackageManager.NameNotFoundException | NoSuchElementException e) {
			e.printStackTrace();
			ToolsUtil.ShowToast_short(context, "请先安装" + appname);
		}
	}
	
	public static void Voice2Str(final EditText edittext, final String textStr) {
	}

	public void VoiceJump2Activity(Context mContext, String xml) {
	}

	public static void CallDcAppFlow(View view, Context context,
			String package_name, String api_act_name, String curflow,
			String countflow, String url, String apkPath, String appname,
			String type, String favoriteObjId) {
	}

	public static void CallDcApp(boolean isDetail, Context context,
			String package_name, String api_act_name, String url,
			String apkPath, String appname, String type, String favoriteObjId,
			String appFrom, String clean_up, String show_guide) {
	}

	public static void CallDcApp(boolean isDetail, Context context,
			String package_name, String api_act_name, String url,
			String apkPath, String appname, String type, String favoriteObjId,
			String appFrom, String clean_up, String show_guide, String isFrom) {
	}

	public static void HasUpdateDc(View view, Context mContext,
			String apkPath, String appname, String url, String cancleEvent,
			String logUrl, int jumplogType, String forceUpdate, String type,
			String favoriteObjId, String appFrom) {
	}

	/**
	 * 以资源id作为图片来源的ImageGetter
	 * 
	 * @param context
	 * @return
	 */
	public static Html.ImageGetter Str1Image(final Context context) {
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// The img source attribute must be a decimal resource id, or parseInt throws
				// NumberFormatException. Bounds are set to the drawable's intrinsic size because
				// Html draws nothing for a drawable without bounds.
				int id = Integer.parseInt(source);
				Drawable d = context.getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		};
		return imageGetter;
	}
	
	/**
	 * 搜索所有.apk文件
	 */
	public static class FileFilter implements FilenameFilter {

		/**
		 * Suffix to match, case-sensitive; directories are tested by name like files.
		 */
		String type = "";

		public FileFilter(String type) {
			this.type = type;
		}

		@Override
		public boolean accept(File dir, String filename) {
			// For type ".apk", "a.apk" is accepted and "a.APK" is not.
			return filename.endsWith(type);
		}
	}
	
	public static void redirectLoginActivity(final Context cxt,
			String className, final int currindex,
			boolean finish_curActivity, boolean isJumpVisitorLog) {
	}
	
	/**
	 * 获取手机机型
	 * 
	 * @return
	 */
	public static String getModel() {
		return Build.MODEL;
	}
	/**
	 * 判断字符串是否为数字
	 * 
	 * @param numOrStr
	 * @return
	 */
	public static boolean isNumeric(String numOrStr) {
		// Character.isDigit also accepts non-ASCII digits. An empty string returns true because
		// the loop never runs.
		boolean isNumeric = true;
		for (int i = 0; i < numOrStr.length(); i++) {
			if (!Character.isDigit(numOrStr.charAt(i))) {
				isNumeric = false;
				break;
			}
		}
		return isNumeric;
	}
	/**
	 * 判断字符串是否相等
	 * @param numOrStr
	 * @return
	 */
	public static boolean equalStr(String numOrStr){
		boolean flag=true;
		// True when every character equals the first: "aaa" gives true and "aab" gives false. An
		// empty string throws at charAt(0).
		char c0=numOrStr.charAt(0);
		for (int i = 0; i < numOrStr.length(); i++) {
			if(c0!=numOrStr.charAt(i)){
				flag=false;
				break;
			}
		}
		return flag;
	}
	/**
	 * 判断字符串是否为数字且升序排列
	 * 
	 * @param numOrStr
	 * @return
	 */
	public static boolean isOrderNumeric(String numOrStr) {
		boolean isOrderNumeric = true;
		if(ToolsUtil.isNumeric(numOrStr)){
			
			// Each digit must be exactly one more than the one before it. "1234" gives true;
			// "1245" fails at index 2 because 4 is not 2+1; "90" fails because 0 is not 10. One
			// digit, or an empty string, gives true.
			for (int i = 0; i < numOrStr.length(); i++) {
				
				if(i>0){
					int num = Integer.parseInt(numOrStr.charAt(i)+"");
					int num_ = Integer.parseInt(numOrStr.charAt(i-1)+"")+1;
					
					if(num!=num_){
						isOrderNumeric = false;
						return isOrderNumeric;
					}
				}
			}
		}else{
			return false;
		}
		
		return isOrderNumeric;
	}
	/**
	 * 判断字符串是否为数字且逆序排列
	 * 
	 * @param numOrStr
	 * @return
	 */
	public static boolean isOrderNumeric_(String numOrStr) {
		boolean isOrderNumeric_ = true;
		if(ToolsUtil.isNumeric(numOrStr)){
			
			// Mirror of isOrderNumeric, requiring each digit to be one less than the one before
			// it, so "4321" gives true and "4320" gives false.
			for (int i = 0; i < numOrStr.length(); i++) {
				
				if(i>0){
					int num = Integer.parseInt(numOrStr.charAt(i)+"");
					int num_ = Integer.parseInt(numOrStr.charAt(i-1)+"")-1;
					
					if(num!=num_){
						isOrderNumeric_ = false;
						return isOrderNumeric_;
					}
				}
			}
		}else{
			return false;
		}
		
		return isOrderNumeric_;
	}
	/**
	 * 判断是否为电信号码
	 * @param phone_number
	 * @return
	 */
	public boolean isMobileCtNumber(String phone_number) {
		boolean isExist = false;
		// Matches 11-digit numbers starting with 133, 153, 180, 181 or 189.
		String ct = "^((133)|(153)|(18[0,1,9]))\\d{8}$";
		if (phone_number.matches(ct)) {
			isExist = true;
		}
		return isExist;
	}
	
	/**
	 * 判断是否为有效的手机号码
	 * 
	 * @param phone_number
	 * @return
	 */
	public boolean isMobileNumber(String phone_number) {
		boolean isExist = false;
		// Accepts 11-digit numbers starting 13x, 145, 147, 170, 176, 177, 18x, or 15 followed by
		// any digit but 4, so "15412345678" fails.
		String ct = "^((13[0-9])|(14[5,7])|(17[0,6,7])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		if (phone_number.matches(ct)) {
			isExist = true;
		}
		return isExist;
	}
	
	/**
	 * 
	 * 号码为空或暂无数据时，将拨号按钮置为不可用
	 * 
	 */
	public void couldDetail(ImageView imageView, String mPhoneNum) {
		// Only disables the button by swapping its image and removing its listener; a valid number
		// leaves it unchanged, so nothing here enables it again. A single character counts as no
		// number.
		if (mPhoneNum == null || "null".equals(mPhoneNum)
				|| "".equals(mPhoneNum) || mPhoneNum.length() == 1
				|| "暂无数据".equals(mPhoneNum)) {
			imageView.setImageResource(R.drawable.button_not_dial);
			imageView.setOnClickListener(null);
		}
	}
	
	
	/***
	 * 获取客户的渠道号
	 * 
	 * @param context
	 * @return
	 */
	public String getChannelId(Context context) {
		// The context argument is not used; the value comes from GlobalVar.
		return GlobalVar.appChannel;
	}
	
	/**
	 * 得到手机唯一串识IMEI
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a SecurityException when the phone-state permission is
			// missing, is caught and the method returns an empty string.
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			imei = "";
		}
		return imei;
	}
	
	public static void showSimpleDialog(final Context context, String dialogTitle, String dialogContent, final Handler handler) {
	}

	public static Tips tips(Context context, Handler mHandler, int REQUEST_SUCESS, int REQUEST_FAIL, int pageid) {
		Tips tips = null;
		String murl = SurfingConstant.getURL_tips(GlobalVar.Province, pageid);
		String result = RequestRefreshUtil.HttpGetRequest(murl, context, mHandler, REQUEST_SUCESS, REQUEST_FAIL);
		Message msg = new Message();
		if (!TextUtils.isEmpty(result)) {
			// One pair of outer brackets is removed, so "[{...}]" becomes "{...}" and a
			// one-element array can be parsed as a single Tips object.
			if(result.startsWith("[") && result.endsWith("]")){
				result = result.substring(1,result.lastIndexOf("]"));
			}
			tips = (Tips) new JSONUtil<Tips>().JsonStrToObject(result, Tips.class);
			msg.obj = tips;
			// The caller's handler gets what=17 with the parsed Tips when the body is not empty,
			// or what=18 otherwise. These codes are separate from the REQUEST_SUCESS and
			// REQUEST_FAIL values passed to HttpGetRequest.
			msg.what = 17;
			mHandler.sendMessage(msg);
		} else {
			msg.what = 18;
			mHandler.sendMessage(msg);
		}
		return tips;
	}
	
	/**
	 * 防止快速点击，500毫秒内的重复点击视为快速点击
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - LAST_TIME;
		// LAST_TIME only moves on accepted clicks. With clicks at 1000, 1300 and 1600 ms, the
		// first is accepted, the second is fast (300 ms), and the third is accepted (600 ms after
		// 1000). A zero or negative gap, such as the clock moving back, counts as slow.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		LAST_TIME = time;
		return false;
	}
	
	/**
	 * 根据token查询参数
	 * @param token
	 * @param context
	 * @return
	 */
	public static ParamQuery paramQuerys(String token,Context context) {
		ParamQuery params = null;
		// new Handler() binds to the calling thread's Looper and throws on a thread that has none.
		Handler mHandler = new Handler();
		int REQUEST_SUCESS = -20140311;
		int REQUEST_FAIL = -20140310;
		final String urlString = SurfingConstant.getURL_ParamQuery(token);
		String result = RequestRefreshUtil.HttpGetRequest(urlString, context, mHandler, REQUEST_SUCESS, REQUEST_FAIL);
		if (!TextUtils.isEmpty(result)) {
			// Same bracket stripping as in tips; an empty result leaves params null.
			if (result.startsWith("[") && result.endsWith("]")) {
				result = result.substring(1, result.lastIndexOf("]"));
			}
			params = (ParamQuery) new JSONUtil<ParamQuery>().JsonStrToObject(result, ParamQuery.class);
		}
		return params;
	}
	
	/**
	 * 第三应用参数
	 * @return
	 */
	public static String getJumpParameter() {
		// The app id is fixed at "031"; every other field is copied from GlobalVar or
		// SurfingConstant at call time, and the bean is serialized to a JSON string by JSONUtil.
		JumpParameter jumpParameter = new JumpParameter();
		jumpParameter.setAppID("031");// 应用ID
		jumpParameter.setAppVersionCode(GlobalVar.appVersionCode);// 应用版本号
		jumpParameter.setAppChannel(GlobalVar.appChannel);// 应用渠道号
		jumpParameter.setIsLogin(Integer.valueOf(SurfingConstant.isLogin));//登录标识
		jumpParameter.setLoginType(SurfingConstant.loginType);//登录类型
		jumpParameter.setMoblie(GlobalVar.userName);// 手机号码
		jumpParameter.setObjID(GlobalVar.objId);
		jumpParameter.setPerParameter(GlobalVar.perParameter);
		jumpParameter.setSkipCode(GlobalVar.skipCode);
		jumpParameter.setThirdParameter(GlobalVar.thirdParameter);
		jumpParameter.setTransferCode(GlobalVar.transferCode);
		jumpParameter.setUserCity(GlobalVar.City);// 用户城市
		jumpParameter.setUserLevel(GlobalVar.custLevel);// 用户等级
		jumpParameter.setUserName(GlobalVar.user);// 用户姓名
		jumpParameter.setUserProvince(GlobalVar.Province);// 用户省份
		jumpParameter.setUserType(GlobalVar.userLevel);//用户类型
		jumpParameter.setWebcontent(GlobalVar.webContent);
		String result = new JSONUtil<>().ObjectToJsonStr(jumpParameter);
		return result;
	}
	
	/**
	 * 访问第三方参数
	 * @param context
	 * @return
	 */
	public static String getThirdAppParams(Context context) {
		// The JSON is built by string concatenation, so a null global appears as the text "null"
		// inside quotes; appId is fixed at "huango".
		String intentParamStr = "{\"mobile\":\""
				+ GlobalVar.userName 
				+ "\",\"token\":\"" + GlobalVar.Token 
				+ "\",\"loginType\":\"" + SurfingConstant.loginType 
				+ "\",\"isLogin\":\"" + SurfingConstant.isLogin 
				+ "\",\"province\":\"" + GlobalVar.Province 
				+ "\",\"userName\":\"" + GlobalVar.user 
				+ "\",\"userLevel\":\"" + GlobalVar.custLevel 
				+ "\",\"userType\":\"" + GlobalVar.userLevel 
				+ "\",\"city\":\"" + GlobalVar.City 
				+ "\",\"channel\":\"" + getInstance().getChannelId(context) 
				+ "\",\"appId\":\"huango\"}";
		return intentParamStr;
	}
}
