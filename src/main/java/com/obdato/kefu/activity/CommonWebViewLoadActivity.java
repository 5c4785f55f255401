/*
 * Hosts a third-party web page inside a WebView and exposes device abilities to it through a
 * JavaScript bridge. Startup is a chain of messages: onCreate starts TokenThread, whose token
 * (message 18) starts startThread, which fetches app info with queryAppInfo and posts message 17.
 * That case copies the page address and encryption settings from the result and calls loadWebView,
 * which appends the ReqParam query and hands the URL to initValues to configure and load the
 * WebView. Page calls land in JavaScriptInterface, which posts work to the main thread or to
 * worker threads; results return through several Handlers that call named JavaScript functions
 * with loadUrl("javascript:..."). onActivityResult returns camera, gallery, login and contact
 * results the same way, and abilityToOpenJumpLog records each ability outcome against the shared
 * thirdId.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.aidi.ActivityWebJsInterface;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.bean.JumpParameter;
import com.obdato.kefu.bean.MyAppInfo;
import com.obdato.kefu.bean.UploadImageGetParam;
import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.share.Sharetofriend;
import com.obdato.kefu.util.AbilitySupportUtils;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.FileUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonWebViewClient;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.ShareEvent;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.MyProgressDialogE;
import com.ideal.util.EncryptUtil;
import com.sc.cleaner.CoolPlayUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonWebViewLoadActivity extends MyBaseActivity {
	private Context context;
	private View view;
	private TextView tv_goback;
	private WebView wv_activitywebview;// 加载外部链接
	private String TAG = "CommonWebViewLoadActivity";// 标签名
	/**
	 * Base page address copied from the fetched app info in message 17; loadWebView appends the
	 * ReqParam query to it, so it must be set before that call.
	 */
	private String childappWapaddr = "";// 第三方的URL服务器地址
	
	
	/**
	 * Encryption settings from the app info's initParam: encryptType "1" selects EncryptUtil, "2"
	 * selects DES3 with skey and ivstr, and any other value leaves ReqParam unencrypted.
	 */
	String encryptType ="";
	String skey = "";
	String ivstr = ""; 
	private static final String encoding = "utf-8";// 设定网页的默认编码格式
	private LinkedList<String> urls = new LinkedList<String>();// 记录页面
	private String mUrlString = null;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	MyAppInfo info = null;// 应用信息
	private Handler handlerJs = new Handler();// 处理js回调事件

	/**
	 * Content URI reserved by openCamera and read back in onActivityResult to find the captured
	 * file's path; a second camera call before the result replaces it.
	 */
	private Uri photoUri = null;// 拍照图片
	/**
	 * Last upload arguments parsed from the page; kept between calls, so an upload sent without
	 * JSON uses the previous values.
	 */
	private UploadImageGetParam uploadImageGetParam = null;// 调用方法的参数
	/**
	 * Both codes go to the shared handler and are treated in one branch; other Handlers here also
	 * use 200, but each Handler only dispatches its own messages.
	 */
	private final int MSG_UPLOADSUCCESS = 200;// 上传成功
	private final int MSG_UPLOADFAILURE = 0;// 上传失败

	/**
	 * App id named by the most recent bridge call that sets it; abilityToOpenJumpLog writes it
	 * into every ability log entry.
	 */
	private String thirdId = "";// 应用ID
	/**
	 * abilityToOpenJumpLog compares results against these two exact strings; any other text is not
	 * logged.
	 */
	private String JumpDest_Succes = "成功：200";// 跳转功能成功
	private String JumpDest_Failure = "失败";// 跳转功能失败

	/**
	 * Key and IV for runOnAndroidGetUserInfo; nothing in this class assigns them, so they stay
	 * empty and getUserInfoThread takes the unencrypted path.
	 */
	private String secretKey = ""; // js参数
	private String iv = "";// js参数
	
	/**
	 * Key and IV for runOnAndroidGetUserInfoForDES; because they are non-empty, getUserInfoThread
	 * chooses message 300, which encrypts the user JSON with DES3.
	 */
	private String mSecretKey = "<DES3_SECRET_KEY>"; // js参数  加密 DES3加密
	private String mIv = "<DES3_IV>";// js参数  加密 DES3加密

	/**
	 * Share text from the last runOnAndroidShare call; the posted runnable may append an invite
	 * code before sharing.
	 */
	private String shareText = ""; // 分享内容

	/**
	 * Reply sent to the page in several JavaScript callbacks when required arguments are missing
	 * or a call fails.
	 */
	private final String errorStr = "参数不能为空";
	
	// 拍照
	private static final int PHOTO_GRAPH = 1;
	// 相册
	private static final int PHOTO_ALBUM = 2;
	private static final int NONE = 0;
	// 选择图片的MIME类型
	private static final String IMAGE_UNSPECIFIED = "image/*";

	private String Server_Path = "http://upload.example:8004/clientuni/services/thirdPartActi/uploadImg";// 图片上传地址

	// 存储的路径
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * Set in initValues; the 404 case of mHandler checks it to choose between cache-first loading
	 * and a timeout toast.
	 */
	private String cacheDirPath;
	
	private String headName = "";

	// 定位获取经纬度
	public LocationClient mLocationClient = null;// 定位SDK的核心
	private Double mLatotude;// 纬度
	private Double mLongitude;// 经度
	private String mProvince;// 省份
	private String mCity;// 城市
	private String mAddress;// 地址
	/**
	 * Receives location results and forwards them to mHandler as code 200 or 201.
	 */
	public MyLocationListenner myLocListener = new MyLocationListenner();

	/**
	 * Created by showDialog for each user-info request and dismissed by userInfoHandler.
	 */
	private MyProgressDialogE loaddialog; // 等待进度条

	/**
	 * Reads the JUMPPARAMETER extra, sets the title and starts the token request that eventually
	 * loads the page; the WebView itself is not loaded here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = that;
		view = LayoutInflater.from(that).inflate(R.layout.activitywebview,
				null);
		setContentView(view);
		initView();
		
		// 获取传过来的参数
		String jumpParameters = this.getIntent().getStringExtra(
				"JUMPPARAMETER");
		ULog.d("kefu_web", "获取到的传参：" + jumpParameters);
		// Without the extra, InitUtils is not run and headName stays empty, so the title is blank.
		if (!TextUtils.isEmpty(jumpParameters)) {
			// 初始化传参
			InitUtils.init(jumpParameters, handler, this.context);
			
			// The same JSON is parsed a second time into JumpParameter only to read the web header
			// name.
			JSONUtil<JumpParameter> json = new JSONUtil<JumpParameter>();
			JumpParameter jp = json.JsonStrToObject(jumpParameters, JumpParameter.class);
			headName = jp.getWebHeadName();
			ULog.d("kefu_web","headName：" + headName);
		}
		
		// 设置标题
		if(!TextUtil.isEmpty(headName)){
			// A non-empty headName is shown now; message 17 may later replace it with the app's
			// name.
			CommonView.headView(context, view,headName);
		}else{
			CommonView.headView(context, view,"");
		}
		
		// The whole page-loading chain starts here; when appVersionCode is empty no token is
		// fetched and no page loads.
		if (!TextUtils.isEmpty(GlobalVar.appVersionCode)) {
			TokenThread(context, GlobalVar.appVersionCode);
		}
		
		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		// The client is only registered here; it starts on a location request from the page and is
		// stopped by mHandler after the first result.
		mLocationClient.registerLocationListener(myLocListener); 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops any running location request so the client stops reporting to myLocListener once
		// the activity is destroyed.
		mLocationClient.stop();
	}
	
	 /**
	  * Builds the final page URL from childappWapaddr plus a ReqParam parameter and passes it to
	  * initValues; it is called from message 17 on the main thread.
	  */
	 public void loadWebView(){
		 try {
			 StringBuffer jumpWebUrl = new StringBuffer();
			 jumpWebUrl.append(childappWapaddr);
			 // The separator depends on whether the base already has a query: "page" becomes
			 // "page?ReqParam=...", while "page?a=1" becomes "page?a=1&ReqParam=...".
			 if(!childappWapaddr.contains("?")){
				 jumpWebUrl.append("?ReqParam=");
			 }else{
				 jumpWebUrl.append("&ReqParam=");
			 }
			 // The parameter string comes from ToolsUtil and is encrypted only when it is
			 // non-empty and encryptType is "1" or "2".
			 String intentParamStr = ToolsUtil.getThirdAppParams(context);// 初始化传参
			 
			 ULog.d("kefu_web","加密前URL参数:" + intentParamStr);
			
			if("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
				intentParamStr = EncryptUtil.encrypt(intentParamStr);
			}else if("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
			 //DES3工具类加密
				try{
					ULog.d("kefu_web","DES3工具类加密前："+intentParamStr);
					intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
					ULog.d("kefu_web","DES3工具类加密后："+intentParamStr);
					}catch(Exception e){
						e.printStackTrace();
						// A DES3 error returns before mUrlString is set or initValues runs, so
						// nothing is loaded.
						return;
					}
			}
			 jumpWebUrl.append(intentParamStr);
			 ULog.d("kefu_web","加密后完整URL:" + jumpWebUrl);
				// Kept in a field because runOnAndroidOpenWebView later compares links against it
				// to decide whether to open them in this WebView.
				mUrlString = jumpWebUrl.toString();// 拼接URL
				initValues();
				
			} catch (ActivityNotFoundException e) {
				// ActivityNotFoundException gets an address-error toast; any other exception is
				// only printed.
				ToolsUtil.ShowToast_short(context, "地址异常");
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	 }

	// 获取应用信息
	private void startThread(final String token, final String appId) {
		// The app-info query runs off the main thread because queryAppInfo makes a blocking HTTP
		// request.
		new Thread(new Runnable() {
			public void run() {
				String url = SurfingConstant.getURL_GetAppInfo(token, appId);
				ULog.d("kefu_app","url--->"+url);
				if (!TextUtils.isEmpty(url)) {
					ArrayList<MyAppInfo> appList = null;
					appList = queryAppInfo(context, url, handler);
					

					if (appList != null && appList.size() > 0) {
						// The result is stored in the info field before posting 17; the handler
						// reads the field, not msg.obj.
						info = appList.get(0);
						Message msg = new Message();
						msg.what = 17;
						msg.obj = info;
						handler.sendMessage(msg);
					} else {// 信息错误
						// An empty list, like an empty query URL below, ends the chain with
						// message 404 and a failure toast.
						handler.sendEmptyMessage(404);
					}
				} else {// 信息错误
					handler.sendEmptyMessage(404);
				}
			}
		}).start();
	}

	// 获取Token
	private void TokenThread(final Context context, final String goVersion) {
		// Fetches the token on a worker thread and posts it as message 18 even when empty; the
		// handler decides what an empty token means.
		new Thread(new Runnable() {
			public void run() {
				String token = TokenDao.getTokenParameter(context, goVersion);
				Message msg = new Message();
				msg.what = 18;
				msg.obj = token;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Main-thread handler for the startup chain (18 then 17, or 404), the real-name result 7 and
	 * upload results 200 and 0; InitUtils and the upload helper are also given it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ULog.i("kefu_msg test", "msg.what = " + msg.what);
			switch (msg.what) {
			case 17:	// 获取到第三方应用信息
				ULog.v("kefu_msg test", "msg.what = " + msg.what);
				// The app's name replaces the title only when non-empty; otherwise the title from
				// onCreate stays.
				childappWapaddr  = info.getChildappWapaddr();
				// 设置标题
				if(!TextUtils.isEmpty(info.getName())){
				CommonView.headView(context, view,info.getName());
				}
				// These must be set before loadWebView, which reads them to choose how ReqParam is
				// encrypted.
				encryptType = info.getInitParam().getEncryptType();
				skey = info.getInitParam().getSkey();
				ivstr = info.getInitParam().getIvstr();
				loadWebView();
				break;
				
			//获取到Token
			case 18:
				ULog.d("kefu_msg test", "msg.what = " + msg.what);
				// An empty token shows REQUEST_FAIL and stops; otherwise the app-info query starts
				// with GlobalVar.appId and a visit is logged.
				String tokenString = (String) msg.obj;
				if (!TextUtils.isEmpty(tokenString)) {
					// 根据Token获取应用信息
					startThread(tokenString, GlobalVar.appId);
					
					// Constructing JumpVisitorLogs is what records the visit; the object is not
					// kept.
					new JumpVisitorLogs(context,
							GlobalVar.appId, "", "", headName);
					
				}else{
					//信息错误
					Toast.makeText(context, getResources().getString(R.string.REQUEST_FAIL)
							, Toast.LENGTH_SHORT).show();
				}
				break;
			case 404:// 信息错误
				ToolsUtil.ShowToast_long(context, getResources().getString(R.string.REQUEST_FAIL));
				break;
			case 7:// 返回实名认证结果
				try {
					// Passes the result code from onActivityResult case 7 to the page; with
					// RESULT_OK (-1) the page receives getUserAuthResult('-1').
					wv_activitywebview.loadUrl("javascript:getUserAuthResult('"
							+ msg.arg1 + "')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_UPLOADSUCCESS:// 上传成功
			case MSG_UPLOADFAILURE:// 上传失败
				// Success and failure share one branch: close the loading dialog, pass any
				// non-empty text to getResultStr, then log 607 with the outcome chosen by
				// msg.what.
				PromptManager.closeLoddingDialog();
				try {
					String result = "";
					if (msg.obj != null) {
						result = (String) msg.obj;
					}
					if (!TextUtils.isEmpty(result)) {
						wv_activitywebview.loadUrl("javascript:getResultStr('"
								+ result.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\u0025") + "')");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("607", msg.what == MSG_UPLOADSUCCESS ? JumpDest_Succes : JumpDest_Failure);
				break;
			}
			// Runs after the switch for every code, including codes not listed.
			super.handleMessage(msg);
		};
	};

	private void initView() {
		// Only finds the views and lets the hardware back key step back through WebView history;
		// settings and the on-screen back button are set up in initValues.
		wv_activitywebview = (WebView) findViewById(R.id.wv_activitywebview);
		tv_goback = (TextView) findViewById(R.id.tv_goback);

		wv_activitywebview.setWebChromeClient(new WebChromeClient());
		wv_activitywebview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false when there is no history lets the activity handle the back key
				// itself.
				boolean handled = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& wv_activitywebview.canGoBack()) {

					wv_activitywebview.goBack();
					handled = true;

				}

				return handled;
			}
		});

	}
	
	/**
	 * 
	 * @param context
	 * @return true表示开启
	 */
	public static boolean isNetAvailable(Context context) {
	// True only when there is an active network and it reports itself available; no active network
	// gives false.
	ConnectivityManager ConnectivityMgr = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);//获取系统的连接服务
	NetworkInfo net = ConnectivityMgr.getActiveNetworkInfo();//获取网络的连接情况
	if (net != null && net.isAvailable()) {
return true;
	} else {
		return false;
		
			}
	}

	// 初始化WebView设置并加载页面
	private void initValues() {
		// 浏览器的初始化操作
		WebSettings webSettings = wv_activitywebview.getSettings();

		// Configures the WebView and loads mUrlString; it is reached only through loadWebView, so
		// a failed token or app-info request never gets here.
		webSettings.setJavaScriptEnabled(true);// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript

		webSettings.setSavePassword(false);// 强制屏蔽密码保存功能

		webSettings.setSaveFormData(false);// 不保存表单数据

		// 支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true); // 开启本地DOM存储
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式 也可以改为：LOAD_CACHE_ELSE_NETWORK

		// 设置的页码编码
		webSettings.setDefaultTextEncodingName(encoding);
		// Application cache capped at 8 MB (1024 * 1024 * 8 = 8,388,608 bytes); the path set just
		// below is later replaced by cacheDirPath.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小
		// H5的缓存路径
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);// 可以读取文件缓存(manifest生效)
		webSettings.setAppCacheEnabled(true);// 应用可以有缓存

		// 变声器开放接口
		wv_activitywebview.addJavascriptInterface(
				new CoolPlayUtils(context, wv_activitywebview), "coolPlayUtils");

		// 能力开放接口
		 wv_activitywebview.addJavascriptInterface(
		 new JavaScriptInterface(),"abilityToOpen");
		 
		 // The same bridge class is registered twice, as abilityToOpen and demo, as separate
		 // instances; both operate on this activity's fields, so either name reaches the same
		 // abilities.
		 wv_activitywebview.addJavascriptInterface(
				 new JavaScriptInterface(), "demo");
		 

		// 设置WebView的缓存路径
		cacheDirPath = context.getFilesDir().getAbsolutePath()+ APP_CACAHE_DIRNAME ;
               // cacheDirPath is the app's files directory plus /webcache and is used for both the
               // database path and the application cache, replacing the cache-dir path set above.
               ULog.i("kefu_app", "cacheDirPath="+cacheDirPath);
		//设置数据库缓存路径
		wv_activitywebview.getSettings().setDatabasePath(cacheDirPath); 
		//设置  Application Caches 缓存目录
		wv_activitywebview.getSettings().setAppCachePath(cacheDirPath);

		// Loads only a non-empty URL that is not the text "null" in any letter case; otherwise a
		// wait toast is shown and the page stays empty.
		if ((!TextUtils.isEmpty(mUrlString)) && !("null".equalsIgnoreCase(mUrlString))&& !("NULL").equalsIgnoreCase(mUrlString)) {
			wv_activitywebview.loadUrl(mUrlString);// 打开链接
			// urls receives each URL loaded through this method.
			urls.add(mUrlString);
			wv_activitywebview.requestFocus(View.FOCUS_DOWN);
			// MonWebViewClient is given the start URL and is installed right after loading begins.
			wv_activitywebview.setWebViewClient(new MonWebViewClient(context,
					mUrlString));
		} else {
			ToolsUtil.ShowToast_short(context,getResources().getString(R.string.wait));
		}
		

		// 点击返回按钮返回上一级
		tv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button steps through WebView history first; only when no history is
				// left is the keyboard hidden and the activity finished.
				if (wv_activitywebview != null
						&& wv_activitywebview.canGoBack()) {
					wv_activitywebview.goBack();
				} else {
					// 隐藏软键盘
					try{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(wv_activitywebview.getWindowToken(), 0); 
					}catch(Exception e){
						
					}
					
					finish();
				}
			}
		});
		
	}

	/**
	 * Formats a millisecond time as month-day hour:minute; a value of 0 gives an empty string.
	 */
	private String formatDateTime(long timeMills) {
		return (0 == timeMills ? "" : mDateFormat.format(new Date(timeMills)));
	}

	/**
	 * Blocking call that fetches app details from url and turns the items array into MyAppInfo
	 * objects. It returns null when there is no network, a non-200 reply, empty items or any parse
	 * error; otherwise it returns one entry per item.
	 */
	public ArrayList<MyAppInfo> queryAppInfo(Context context, String url,Handler handler) {

				ArrayList<MyAppInfo> myAppInfoList = null;
				// Without a network, 404 goes to the given handler and null is returned;
				// startThread then also posts 404 for the null result.
				if (!Tools.isNetworkAvailable(context)) {// 判断是否有网络
					handler.sendEmptyMessage(404);
				} else {
					ULog.d("应用详情查询url：", url);
					try {
						String json = RequestRefreshUtil.HttpGetRequest(url,context,handler,-20140311,-20140310);
						ULog.d("应用详情查询：", json);
						// An empty response body leaves the result null.
						if (!TextUtils.isEmpty(json)) {
							JSONObject saveJSobject = new JSONObject(json);
							// get returns the raw JSON value, so only the string "200" passes; a
							// numeric 200 is an Integer, fails equals, and the method returns
							// null.
							if (saveJSobject.get("resCode").equals("200")) {
								if (saveJSobject.get("items") != null) {
									myAppInfoList = new ArrayList<MyAppInfo>();
									JSONArray jsonArr = new JSONArray(
											saveJSobject.getString("items"));
									if (jsonArr != null) {
										for (int i = 0; i < jsonArr.length(); i++) {
											JSONObject jsonObject = jsonArr
													.getJSONObject(i);
											MyAppInfo mMyAppInfo = new MyAppInfo();
											// Required fields use getString, which throws
											// JSONException for a missing key; the catch below
											// then discards the whole list, not just this item.
											mMyAppInfo.setId(jsonObject.getString("id")
													+ "");
											mMyAppInfo
													.setName(jsonObject
															.getString("name") + "");
											mMyAppInfo
													.setAppId(jsonObject
															.getString("appId") + "");
											String imgAddress = jsonObject
													.getString("imgAddress");
											mMyAppInfo.setImgAddress(imgAddress + "");
											mMyAppInfo
													.setVersion(jsonObject
															.getString("version") + "");
											mMyAppInfo
													.setVersionUpdateTime(jsonObject
															.getString("versionUpdateTime")
															+ "");
											String down_url = jsonObject
													.getString("downAddress");
											mMyAppInfo.setDownAddress(down_url + "");
											mMyAppInfo
													.setApplyTypeId(jsonObject
															.getString("applyTypeId")
															+ "");
											String appsize = jsonObject
													.getString("appSize") + "";
											// appSize is parsed as a long and formatted by
											// FileUtil; a JSON null arrives as the text "null" and
											// is skipped, while non-numeric text throws and voids
											// the list.
											if (!TextUtils.isEmpty(appsize) && !"null".equals(appsize)) {
												mMyAppInfo
														.setAppSize(FileUtil.FormatFileSize(Long
																.parseLong(appsize)));
											}
											mMyAppInfo
													.setAppEntry(jsonObject
															.getString("appEntry") + "");
											// appEntry is stored twice, as the entry and as the
											// package name.
											String appEntry = jsonObject
													.getString("appEntry");
											mMyAppInfo.setAppPackageName(appEntry + "");
											// Optional fields are read only when present;
											// otherwise their setters are not called.
											if (jsonObject.has("appClassName")) {
												mMyAppInfo.setAppClassName(jsonObject
														.getString("appClassName") + "");
											}
											if (jsonObject.has("appApk")) {
												mMyAppInfo.setAppApk(jsonObject
														.getString("appApk") + "");
											}
											if (jsonObject.has("childappShowType")) {
												mMyAppInfo
														.setChildappShowType(jsonObject
																.getString("childappShowType")
																+ "");
											}
											if (jsonObject.has("childappType")) {
												mMyAppInfo.setChildappType(jsonObject
														.getString("childappType") + "");
											}
											if (jsonObject.has("childappWapaddr")) {
												mMyAppInfo
														.setChildappWapaddr(jsonObject
																.getString("childappWapaddr")
																+ "");
											}
											if (jsonObject.has("childappKey")) {
												mMyAppInfo.setChildappKey(jsonObject
														.getString("childappKey") + "");
											}
											
											if (jsonObject.has("childappChannel")) {
												mMyAppInfo
														.setChildappChannel(jsonObject
																.getString("childappChannel")
																+ "");
											}
											
											if (jsonObject.has("updateIconAddr")) {
												mMyAppInfo.setUpdateIconAddr(jsonObject
														.getString("updateIconAddr") + "");
											}

											if (jsonObject.has("uninstIconAddr")) {
												mMyAppInfo.setUninstIconAddr(jsonObject
														.getString("uninstIconAddr") + "");
											}
											
											if (jsonObject.has("configurable")) {
												mMyAppInfo.setConfigurable(jsonObject
														.getString("configurable") + "");
											}
											if (jsonObject.has("province")) {
												mMyAppInfo.setProvince(jsonObject
														.getString("province") + "");
											}
											
											// initParam may be a nested object or a JSON string;
											// converting with toString and parsing again handles
											// both. Missing inner keys leave those InitParam
											// fields unset.
											if (jsonObject.has("initParam") && jsonObject.get("initParam")!=null) {
												JSONObject initParamObj = new JSONObject((jsonObject
														.get("initParam").toString()));
												InitParam initParam = new InitParam();
												if(initParamObj.has("encryptType")){
													initParam.setEncryptType(initParamObj.getString("encryptType") + "");
												}
												if(initParamObj.has("ivstr")){
													initParam.setIvstr(initParamObj.getString("ivstr") + "");
												}
												if(initParamObj.has("skey")){
													initParam.setSkey(initParamObj.getString("skey") + "");
												}
												if(initParamObj.has("subjoinParam")){
													initParam.setSubjoinParam(initParamObj.getString("subjoinParam") + "");
												}
												mMyAppInfo.setInitParam(initParam);
											}
												myAppInfoList.add(mMyAppInfo);
										}
										// An empty items array gives null rather than an empty
										// list, so it is reported like a failure.
										if (myAppInfoList != null
												&& myAppInfoList.size() > 0) {
											ULog.d("NewIndexActivity", "应用详情使用网络数据");
										} else {
											myAppInfoList = null;
										}
									}
								}
							}
						}
					} catch (Exception e) {
						// Any exception from the request or the parsing discards partial results.
						e.printStackTrace();
						myAppInfoList = null;
					}
				}
				return myAppInfoList;

	}
	
	/**
	 * js接口类
	 */
	final class JavaScriptInterface implements ActivityWebJsInterface{
		
		/**
		 * Bridge object exposed to page JavaScript. Its methods run on the WebView's JavaScript
		 * thread, not the main thread, so calls that touch views are posted through handlerJs, and
		 * replies go back to the page with loadUrl on the main thread.
		 */
		JavaScriptInterface(){
			
		}
		// 分享结果回调
		@JavascriptInterface
		public void clickOnAndroid(String shareConfig){
			// Only a non-empty share config is handed to ShareEvent; an empty one is ignored and
			// the page gets no reply.
			if(!TextUtils.isEmpty(shareConfig)){
				ShareEvent sEvent = new ShareEvent();
				sEvent.shareForResult(context, shareConfig);
			}
		}

		@JavascriptInterface
		public void runOnAndroidOpenWeb(String appId,String webUrl) {
		// appId is ignored; OpenWeb receives only the link.
		AbilitySupportUtils.OpenWeb(context, webUrl);
		}
		
		@JavascriptInterface
		public void runOnAndroidOpenInternalWeb(String appId, String webUrl, String title) {
			AbilitySupportUtils.OpenInternalWeb(context,getPackageName(), webUrl, title);
		}

		@JavascriptInterface
		public void runOnAndroidPageJump(String appId) {
			AbilitySupportUtils.pageJump(context,appId,"",getPackageName());
		}

		@JavascriptInterface
		public void runOnAndroidPageJump4Channel(String appId, String parameter1, String parameter2, String parameter3) {
			AbilitySupportUtils.pageJump4Channel(context,appId,parameter1,parameter2,parameter3,getPackageName());
		}

		@JavascriptInterface
		public void runOnAndroidPageJump4DQ(String appId, String parameter1, String parameter2) {
			AbilitySupportUtils.pageJump4DQ(context,appId,parameter1,parameter2);
		}

		@JavascriptInterface
		public void runOnAndroidAppOpen(String appId, String parameter1, String parameter2, String parameter3) {
			// parameter1 must be an integer string; anything else throws NumberFormatException
			// before AbilitySupportUtils is called.
			AbilitySupportUtils.runOnAndroidAppOpen(context,appId,Integer.parseInt(parameter1),parameter2,parameter3);
		}

		@JavascriptInterface
		public void runOnAndroidPageJumpAuth(String appId) {
			AbilitySupportUtils.pageJump2KFauth(context,appId);
		}

		@JavascriptInterface
		public void runOnAndroidPageJump(String appId, String thirdAppId) {
			// Unlike the one-argument overload, this records thirdAppId as thirdId for later log
			// entries.
			thirdId = thirdAppId;
			AbilitySupportUtils.pageJump(context,appId,thirdAppId,getPackageName());
		}
		
		// 相机
		@JavascriptInterface
		public void runOnAndroidOpenCamera() {
			// Posted to the main thread, where openCamera starts the camera; the photo path
			// returns later through getImagePath.
			handlerJs.post(new Runnable() {
				public void run() {
					openCamera();
				}
			});

		}

		// 相册
		@JavascriptInterface
		public void runOnAndroidOpenPhoto() {
			handlerJs.post(new Runnable() {
				public void run() {
					openPhoto();
				}
			});
		}

		// 上传图片
		@JavascriptInterface
		public void runOnAndroidUploadImage(final String path, final String json) {
			handlerJs.post(new Runnable() {
				public void run() {
					ULog.i(TAG, "接收到js的参数：" + json);
					// Empty JSON keeps the previous uploadImageGetParam, so a later upload can
					// carry the earlier ids.
					if (!TextUtils.isEmpty(json)) {
						JSONUtil<UploadImageGetParam> jsonut = new JSONUtil<UploadImageGetParam>();
						uploadImageGetParam = jsonut.JsonStrToObject(json,
								UploadImageGetParam.class);
					}
					// UploadImage does nothing unless path, activityId and recordId are all
					// non-empty, and in that case the page gets no reply.
					UploadImage(path);
				}
			});
		}
		
		// 地理位置
		@JavascriptInterface
		public void runOnAndroidLocation() {
			handlerJs.post(new Runnable() {
				public void run() {
					// With a network, options are set before start and requestLocation, and the
					// result arrives later through myLocListener and mHandler; without one only a
					// toast appears and the page gets no callback.
					if (Tools.isNetworkAvailable(context)) {
						ToolsUtil.ShowToast_short(
								context,
								"开始定位");
						setLocationOption();
						mLocationClient.start();
						mLocationClient.requestLocation();
					}else{
						ToolsUtil.ShowToast_short(
								context,
								getResources().getString(R.string.network_isno));
					}
				}
			});
		}
		
		// 地理位置与APPID
		@JavascriptInterface
		public void runOnAndroidLocation(final String appId) {
			ULog.i(TAG, "appId" + appId);
			// Same as the no-argument overload, but records appId as thirdId so the 608 log entry
			// carries it.
			thirdId = appId;
			handlerJs.post(new Runnable() {
				public void run() {
					if (Tools.isNetworkAvailable(context)) {
						ToolsUtil.ShowToast_short(
								context,
								"开始定位");
						setLocationOption();
						mLocationClient.start();
						mLocationClient.requestLocation();
					}else{
						ToolsUtil.ShowToast_short(
								context,
								getResources().getString(R.string.network_isno));
					}
				}
			});
		}

		// 跳转登陆页，登陆成功后返回用户信息到js
		@JavascriptInterface
		public void runOnAndroidUserLogin() {
			handlerJs.post(new Runnable() {
				public void run() {
					// Turns off 601/602 logging so the user info sent after login, from
					// onActivityResult case 3, is not logged as an ability call.
					userInfoJumpLog = false;
					// 登陆页
					AbilitySupportUtils.toLogin(context);
				}
			});

		}
		
		// 变声器
		@JavascriptInterface
		public void runOnAndroidOpenVoice(String AppId, String VoiceOne,
				String VoiceTwo, String VoiceThree, String VoiceFour,
				String VoiceFive) {
			ULog.d("kefu_web", "语音传参：AppId：" + AppId);
			ULog.d("kefu_web", "语音传参：VoiceOne：" + VoiceOne);
			ULog.d("kefu_web", "语音传参：VoiceTwo：" + VoiceTwo);
			ULog.d("kefu_web", "语音传参：VoiceThree：" + VoiceThree);
			ULog.d("kefu_web", "语音传参：VoiceFour：" + VoiceFour);
			ULog.d("kefu_web", "语音传参：VoiceFive：" + VoiceFive);

			thirdId = AppId;// 应用id
			// All six arguments must be non-empty (AppId is tested twice); any empty one makes the
			// page receive getVoiceStr with errorStr.
			if (TextUtil.isEmpty(AppId) || TextUtil.isEmpty(AppId)
					|| TextUtil.isEmpty(VoiceOne) || TextUtil.isEmpty(VoiceTwo)
					|| TextUtil.isEmpty(VoiceThree) || TextUtil.isEmpty(VoiceFour) || TextUtil.isEmpty(VoiceFive)) {
				Message msg = Message.obtain(VoiceHandler, VOICE_PARAM_ERROR_1002);
				VoiceHandler.sendMessage(msg);
			} else {
				// The five values go into the message in order, but VoiceHandler answers 100 by
				// queuing 200 with an empty string, so the page receives getVoiceStr('').
				Message msg = new Message();
				msg.what = VOICE_PARAM_INIT_SUCCESS_100;
				ArrayList<String> alist = new ArrayList<String>();// 接收的数值  顺序
				alist.add(VoiceOne);
				alist.add(VoiceTwo);
				alist.add(VoiceThree);
				alist.add(VoiceFour);
				alist.add(VoiceFive);
				msg.obj = alist;
				VoiceHandler.sendMessage(msg);
			}
		}
		
		// 获取用户信息（如果用户已经登录，直接调用用户信息接口，否则，跳转登陆页）
		@JavascriptInterface
		public void runOnAndroidGetUserInfo() {
			// Set on the bridge thread before posting, so the result message will be logged under
			// 601 or 602.
			userInfoJumpLog = true;
			handlerJs.post(new Runnable() {
				public void run() {
					// An empty GlobalVar.userName means not logged in: the login page opens and
					// the info is sent later from onActivityResult case 3.
					if (TextUtils.isEmpty(GlobalVar.userName)) {
						// 登陆页
						AbilitySupportUtils.toLogin(context);
					} else {
						// secretKey and iv are empty here, so this ends in message 200 and
						// unencrypted JSON.
						getUserInfoThread(secretKey, iv);
					}
				}
			});
		}
		/**
		 * js调用接口，获取手机信息
		 */
		@JavascriptInterface
		public void runOnAndroidGetMobilePhoneInfo(){
			handlerJs.post(new Runnable() {
				public void run() {
					// Only non-empty phone info is sent, as code 200 to mHandler_mobilePhone;
					// otherwise the page gets no reply.
					String phoneJsonStr = AbilitySupportUtils.getPhoneInfo(context);
					Message msg = new Message();
					if (!TextUtils.isEmpty(phoneJsonStr)) {
						msg.what = 200;
						msg.obj = phoneJsonStr;
						mHandler_mobilePhone.sendMessage(msg);
					}
				}
			});
		};
		
		// 获取用户信息不加密添加appId （如果用户已经登录，直接调用用户信息接口，否则，跳转登陆页）
		@JavascriptInterface
		public void runOnAndroidGetUserInfo(final String appId) {
			ULog.i(TAG, "appId" + appId);
			// Same flow as the no-argument version, additionally recording appId as thirdId.
			thirdId = appId;
			userInfoJumpLog = true;
			handlerJs.post(new Runnable() {
				public void run() {
					if (TextUtils.isEmpty(GlobalVar.userName)) {
						// 登陆页
						AbilitySupportUtils.toLogin(context);
					} else {
						getUserInfoThread(secretKey, iv);
					}
				}
			});

		}
		
		// 获取用户信息DES加密，及用户密钥（如果用户已经登录，直接调用用户信息接口，否则，跳转登陆页）

				@JavascriptInterface
				public void runOnAndroidGetUserInfoForDES(final String appId) {
					ULog.i(TAG, "appId" + appId);
					thirdId = appId;
					userInfoJumpLog = true;
					handlerJs.post(new Runnable() {
						public void run() {
							if (TextUtils.isEmpty(GlobalVar.userName)) {
								// 登陆页
								AbilitySupportUtils.toLogin(context);
							} else {
								// Passing the fixed DES3 key and IV makes getUserInfoThread send
								// message 300, so the page receives the JSON encrypted through
								// getUserInfoStrForDES.
								getUserInfoThread(mSecretKey, mIv);
							}
						}
					});

				}
		
		// 分享
		@JavascriptInterface
		public void runOnAndroidShare(final String appId,final String shareTitle,
									  final String shareContent,final String sharePicUrl,
									  final String sharePicJumpUrl) {
			// shareText and thirdId are updated before validation, so they change even when the
			// title turns out to be empty.
			shareText = shareContent;
			thirdId = appId;
			if(TextUtils.isEmpty(shareTitle)){
				// An empty title answers at once through handler_share code 404, which sends
				// errorStr.
				handler_share.sendEmptyMessage(404);
			}else{
				ULog.d("kefu_web", "shareTitle:"+shareTitle);
				ULog.d("kefu_web", "shareText:"+shareText);
				ULog.d("kefu_web", "sharePicUrl:"+sharePicUrl);
				ULog.d("kefu_web", "sharePicJumpUrl:"+sharePicJumpUrl);
			handlerJs.post(new Runnable() {
				public void run() {

					// A non-empty invite code is appended, so content "Hi" with code 12 becomes
					// "Hi邀请码：12".
					if(!TextUtils.isEmpty(GlobalVar.inviteCode)){
						ULog.d(TAG,"用户的邀请码为：" + GlobalVar.inviteCode);
						if(!TextUtils.isEmpty(GlobalVar.inviteCode)){
							shareText = shareText + "邀请码："+GlobalVar.inviteCode;
						}
					}
					
					if(!TextUtils.isEmpty(sharePicUrl) && sharePicUrl.startsWith("http://")){
						JumpConstants.isJump_true = true;
						JumpConstants.APPID_SHARE = appId;
						JumpConstants.shareType = "";
						JumpConstants.shareObjId = "";
						JumpConstants.shareObjName = shareTitle;
						Sharetofriend sharetofriend = new Sharetofriend(context);
						sharetofriend.showShare(context,handler_share,R.drawable.icon_kf,
								"通知标题", shareTitle,sharePicJumpUrl,
								shareText,0,sharePicUrl,sharePicJumpUrl, shareTitle, "电信营业厅", sharePicJumpUrl);
					}else if(TextUtils.isEmpty(sharePicUrl)){
						JumpConstants.isJump_true = true;
						JumpConstants.APPID_SHARE = appId;
						JumpConstants.shareType = "";
						JumpConstants.shareObjId = "";
						JumpConstants.shareObjName = shareTitle;
						Sharetofriend sharetofriend = new Sharetofriend(context);
						sharetofriend.showShare(context,handler_share,R.drawable.icon_kf,
								"通知标题", shareTitle,sharePicJumpUrl,
								shareText,0,sharePicUrl,sharePicJumpUrl, shareTitle, "电信营业厅", sharePicJumpUrl);
					}else{
						handler_share.sendEmptyMessage(404);
					}

				}
			});
			}
		}
		
		// 获取手机IMEI
		@JavascriptInterface
		public void runOnAndroidGetImei(final String appId) {
			ULog.i(TAG, "appId" + appId);
			thirdId = appId;
			// An empty appId logs 610 failure and sends errorStr to getImeiStr; the JavaScript
			// call is posted so loadUrl runs on the main thread.
			if (TextUtils.isEmpty(appId)) {
				abilityToOpenJumpLog("610", JumpDest_Failure);
				handlerJs.post(new Runnable() {
					public void run() {
						wv_activitywebview.loadUrl("javascript:getImeiStr('"
								+ errorStr + "')");
					}
				});
			} else {
				handlerJs.post(new Runnable() {
					public void run() {
						try {
							String imei = ToolsUtil.getImei(context);
							// An empty IMEI sends nothing to the page but still logs success; only
							// an exception logs failure and sends errorStr.
							if (!TextUtils.isEmpty(imei)) {
								wv_activitywebview.loadUrl("javascript:getImeiStr('"
										+ imei + "')");
							}
							abilityToOpenJumpLog("610", JumpDest_Succes);
						} catch (Exception e) {
							abilityToOpenJumpLog("610", JumpDest_Failure);
							wv_activitywebview.loadUrl("javascript:getImeiStr('" + errorStr + "')");
						}
					}
				});
			}
		}
		//在线客服——从手机中获取联系人
		@Override
		@JavascriptInterface
		public void runOnAndroidGetContact(String appId) {
			ULog.d(TAG,"获取联系人--  appId: "+appId);
			// The picked contact is handled in onActivityResult under GETCONTACTS_REQUEST_CODE.
			Tools.getContacts(context);
		}
		//在线客服——发送短信
		@Override
		@JavascriptInterface
		public void runOnAndroidSendTextMessage(String appId, String telNum,
				String message) {
			ULog.d(TAG,"发短信--  appId: "+appId+"  telNum: "+telNum+"  message: "+message);
			// SENDTO with an smsto: URI and the text in sms_body opens a messaging app with the
			// message prefilled, not sent.
			Intent intent = new HGIntent();
			intent.setAction("android.intent.action.SENDTO");
			intent.setData(Uri.parse("smsto:" + telNum));
			intent.putExtra("sms_body", message);
			context.startActivity(intent);
		}
		//在线客服——拨打电话
		@Override
		@JavascriptInterface
		public void runOnAndroidMakePhoneCall(String appId, String telNum) {
			ULog.d(TAG,"打电话--  appId: "+appId+"  telNum: "+telNum);
			ToolsUtil.CallPhoneDial(context, telNum);
		}
		// 判断应用是否已安装
		@Override
		@JavascriptInterface
		public int runOnAndroidIsAppInstalled(String appId, String pageName) {
			// Returns 1 when the package manager knows pageName and 0 otherwise;
			// NameNotFoundException is the normal not-installed case.
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(pageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				ULog.i(TAG,"not installed 0");
				return 0;
			}
			if (packageInfo == null) {
				ULog.i(TAG,"not installed 0");
				return 0;
			} else {
				ULog.i(TAG,"is installed 1");
				return 1;
			}
		}
		//在线客服——启动应用
		@Override
		@JavascriptInterface
		public void runOnAndroidStartApp(String appId, String pageName) {
			ULog.d(TAG,"启动应用--  appId: "+appId);
			if(TextUtils.isEmpty(pageName)){
				ToolsUtil.ShowToast_short(context, errorStr);
			}else{
			PackageManager pm = context.getPackageManager();
			// A package without a launch intent is ignored without any reply.
			Intent i = pm.getLaunchIntentForPackage(pageName);
			if(i!=null)
			context.startActivity(i);
			}
		}
		//在线客服——打开网页
		@Override
		@JavascriptInterface
		public void runOnAndroidOpenWebView(String appId, final String path) {
			ULog.d(TAG,"打开网页--  appId: "+appId);
			// An empty path shows errorStr; a link that isSameHost accepts against mUrlString
			// opens in this WebView on the main thread; other http or https links go to OpenWeb;
			// anything else is ignored.
			if(TextUtils.isEmpty(path)){
				ToolsUtil.ShowToast_short(context, errorStr);
			}else if(AbilitySupportUtils.isSameHost(path, mUrlString)){
				handlerJs.post(new Runnable() {
					public void run() {
						wv_activitywebview.loadUrl(path);
					}
				});
			}else if(URLUtil.isNetworkUrl(path)){
				AbilitySupportUtils.OpenWeb(context, path);
			}
		}
		//在线客服——发送邮件
		@Override
		@JavascriptInterface
		public void runOnAndroidSendEmail(String appId,String reciver,String title,String content){
			ULog.d(TAG,"发送邮件--  appId: "+appId);
			Tools.sendEmail(context, reciver, title, content);
		}
		// 无网情况下打开WIFI
		@JavascriptInterface
		public void runOnAndroidOpenWLAN(String appId) {
			// None of the Wi-Fi methods below read appId or set thirdId.
			ULog.d("js","CommonWebViewLoadActivity打开wifi方法");
			handlerJs.post(new Runnable() {
				public void run() {
					AbilitySupportUtils.openWifi(context);
				}
			});
		};
		// 关联并打开中国电信WIFI（CN-E）
		@JavascriptInterface
		public void runOnAndroidConnectChinaNet(String appId) {
			handlerJs.post(new Runnable() {
				public void run() {
					ULog.d("js","AbilitySupportUtils.connectChinaNet(context);");
				AbilitySupportUtils.connectChinaNet(context);
				}
			});
		};
		// 获取当前连接WIFI的SSID
		@JavascriptInterface
		public void runOnAndroidGetWifiSSID(String appId) {
			ULog.d("js1","SSID看看是否循环");
			handlerJs.post(new Runnable() {
				public void run() {
					// Only a non-empty SSID is sent, as code 3 to mHandler_Wifi, which escapes it
					// for getSSID.
					String SSID = AbilitySupportUtils.getSSID(context);
					Message msg = new Message();
					if (!TextUtils.isEmpty(SSID)) {
						ULog.d("js","SSID:"+SSID);
						msg.what = 3;
						msg.obj = SSID;
						mHandler_Wifi.sendMessage(msg);
					}
				}
			});
		};
		// 检查是否有指定WIFI网络（CN-E）
		@JavascriptInterface
		public void runOnAndroidHasChinaNet(String appId) {
			handlerJs.post(new Runnable() {
				public void run() {
					String  str = "";
					// The result is "1" or "0", so the emptiness check below always passes and
					// code 2 reaches getWifiHasChinaNet.
					boolean hasChinaNet = AbilitySupportUtils.hasChinaNet(context);
					if(hasChinaNet){
						str = "1";
					}else{
						str = "0";
					}
					ULog.d("js", "附近是否有ChinaNet网络(1:有  0:没有):"+str);
					Message msg = new Message();
					if (!TextUtils.isEmpty(str)) {
						ULog.d("js","STR:"+str);
						msg.what = 2;
						msg.obj = str;
						mHandler_Wifi.sendMessage(msg);
					}
				}
			});
		};
		// 检查是否有Wi-Fi连接可用
		@JavascriptInterface
		public void runOnAndroidHasWifiConnect(String appId) {
			
			handlerJs.post(new Runnable() {
				public void run() {
					String str = "";
					// Same pattern: "1" or "0" sent as code 1 for getHasWifi.
					boolean hasWifiConnect = AbilitySupportUtils.isWifiConnected(context);
					if(hasWifiConnect){
						str = "1";
					}else{
						str = "0";
					}
					ULog.d("js", "是否连接上WIFI网络(1:已连接  0:未连接):"+str);
					Message msg = new Message();
					if (!TextUtils.isEmpty(str)) {
						ULog.d("js","STR:"+str);
						msg.what = 1;
						msg.obj = str;
						mHandler_Wifi.sendMessage(msg);
					}
				}
			});
		};
	}
	
	// 获取用户语音
		private final static int VOICE_PARAM_INIT_SUCCESS_100 = 100;
		private final static int VOICE_PARAM_ERROR_1002 = 1002;
		/**
		 * Voice replies: code 100 is turned into 200 with an empty string, 200 calls getVoiceStr
		 * with msg.obj, and 1002 calls it with errorStr.
		 */
		private Handler VoiceHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case VOICE_PARAM_INIT_SUCCESS_100:
					Message message = new Message();
					message.what = 200;
					message.obj = "";
					VoiceHandler.sendMessage(message);
					break;
				case 200:
					try {
						// 调用方法，返回结果
						String str = (String) msg.obj;
						ULog.d(TAG, "语音返回json:" + str);
						wv_activitywebview.loadUrl("javascript:getVoiceStr('" + str + "')");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case VOICE_PARAM_ERROR_1002:
					try {
						ULog.d(TAG, "语音返回1002");
						wv_activitywebview.loadUrl("javascript:getVoiceStr('"
								+ errorStr + "')");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};
		/**
		 * Delivers phone info (code 200) to getMobilePhoneInfoStr; other codes are ignored.
		 */
		private Handler mHandler_mobilePhone = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 200:
					try {
						// 调用方法，返回结果
						String str = (String) msg.obj;
						ULog.d(TAG, "获取手机信息：" + str);
						wv_activitywebview
								.loadUrl("javascript:getMobilePhoneInfoStr('" + str + "')");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
			
		};
		/**
		 * Routes Wi-Fi results by code: 1 to getHasWifi, 2 to getWifiHasChinaNet, 3 to getSSID.
		 */
		private Handler mHandler_Wifi = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					try {
						// 调用方法，返回结果
						String str = (String) msg.obj;
						wv_activitywebview.loadUrl("javascript:getHasWifi('"
								+ str + "')");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						// 调用方法，返回结果
						String str = (String) msg.obj;
						wv_activitywebview
								.loadUrl("javascript:getWifiHasChinaNet('"
										+ str + "')");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						// 调用方法，返回结果
						String str = (String) msg.obj;
						ULog.d(TAG, "当前SSID：" + str);
						// The SSID is escaped the same way as upload results, so a quote or % in a
						// network name stays inside the JavaScript string.
						wv_activitywebview
								.loadUrl("javascript:getSSID('"
										+ str.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\u0025") + "')");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
			
		};
		/**
		 * Share results: 200 passes non-empty text to getResultStr4Share, while 404 and 1004 both
		 * send errorStr.
		 */
		private Handler handler_share = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					try {
						// 调用方法，返回结果
						String str = "";
						if(msg.obj!=null){
							str = (String) msg.obj;
						}
						if(!TextUtils.isEmpty(str)){
							wv_activitywebview
							.loadUrl("javascript:getResultStr4Share('" + str + "')");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 404:
					//参数不能为空
				case 1004:
					wv_activitywebview
					.loadUrl("javascript:getResultStr4Share('" + errorStr + "')");
					break;
				}
			}
		};
		// 获取用户信息
		private final static int USER_PARAM_SUCCESS_200 = 200;
		private final static int USER_DES_PARAM_SUCCESS_300 = 300;
		/**
		 * Decides whether userInfoHandler logs 601/602; bridge user-info calls set it true and
		 * runOnAndroidUserLogin sets it false.
		 */
		private boolean userInfoJumpLog = true;
		/**
		 * Builds the user JSON on the main thread: 200 sends it as is to getUserInfoStr, 300
		 * encrypts it with DES3 for getUserInfoStrForDES. The dialog from showDialog is dismissed
		 * unless the activity is finishing.
		 */
		private Handler userInfoHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case USER_PARAM_SUCCESS_200: // 获取用户信息
					try {
						String json = combiningUserInfo();
						ULog.d(TAG, "json: " + json);
						// An empty JSON sends nothing to the page but still logs failure when
						// logging is on.
						if (!TextUtils.isEmpty(json)) {
							wv_activitywebview.loadUrl("javascript:getUserInfoStr('"
											+ json + "')");// 调用js方法
							if (userInfoJumpLog) {
								abilityToOpenJumpLog("601", JumpDest_Succes);
							}
						} else {
							if (userInfoJumpLog) {
								abilityToOpenJumpLog("601", JumpDest_Failure);
							}
						}
						if (!CommonWebViewLoadActivity.this.isFinishing()) {
							loaddialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (userInfoJumpLog) {
							abilityToOpenJumpLog("601", JumpDest_Failure);
						}
					}
					break;

				case USER_DES_PARAM_SUCCESS_300: // 获取用户信息 DES加密
					try {
						String json = combiningUserInfo();
						ULog.d(TAG, "json: " + json);
						if (!TextUtils.isEmpty(json)) {
							// An encryption error falls into the catch below and logs 602 failure.
							json = DES3.encrypt(json, mSecretKey, mIv);
							wv_activitywebview.loadUrl("javascript:getUserInfoStrForDES('"
											+ json + "')");// 调用js方法
							if (userInfoJumpLog) {
								abilityToOpenJumpLog("602", JumpDest_Succes);
							}
						} else {
							if (userInfoJumpLog) {
								abilityToOpenJumpLog("602", JumpDest_Failure);
							}
						}
						if (!CommonWebViewLoadActivity.this.isFinishing()) {
							loaddialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (userInfoJumpLog) {
							abilityToOpenJumpLog("602", JumpDest_Failure);
						}
					}
					break;
				}
			}
		};
		/**
		 * Shows the loading dialog; a worker thread then sends 300 when both key and IV are
		 * non-empty and 200 otherwise, and the JSON itself is built later on the main thread.
		 */
		private void getUserInfoThread(final String secretKey,final String iv) {
			showDialog();
			new Thread(new Runnable() {
				public void run() {
					String userName = GlobalVar.user;
					if (!TextUtils.isEmpty(secretKey)&& !TextUtils.isEmpty(iv)) {
						userInfoHandler.sendEmptyMessage(USER_DES_PARAM_SUCCESS_300);
					} else {
						userInfoHandler.sendEmptyMessage(USER_PARAM_SUCCESS_200);
					}
				}
			}).start();
		}

		/**
		 * Dismisses any earlier dialog before creating a new one, so only one is shown; nothing is
		 * shown once the activity is finishing.
		 */
		private void showDialog() {
			if (!CommonWebViewLoadActivity.this.isFinishing()) {
				if (loaddialog != null) {
					loaddialog.dismiss();
				}
				loaddialog = new MyProgressDialogE(context);
				loaddialog.show();
			}
		}

		// 调用拍照
		private void openCamera() {
			// An empty MediaStore row is inserted first to obtain photoUri, which EXTRA_OUTPUT
			// gives the camera as its target; onActivityResult reads the file path back from that
			// row.
			Intent intent = new Intent();
			// 指定开启系统相机的Action
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

			ContentValues values = new ContentValues();
			photoUri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
			((Activity) context).startActivityForResult(intent, PHOTO_GRAPH);
		}

		// 从相册获取照片
		private void openPhoto() {

			// Picks any image type from external media; the chosen URI returns in onActivityResult
			// under PHOTO_ALBUM.
			Intent intent = new Intent();

			/* 开启Pictures画面Type设定为image */
			intent.setAction(Intent.ACTION_PICK);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);

			/* 启动Gallery并等待结果返回 */
			((Activity) context).startActivityForResult(intent, PHOTO_ALBUM);
		}

		// 上传图片
		private void UploadImage(final String path) {
			// Uploads the file at path with the ids from uploadImageGetParam; an empty path,
			// activityId or recordId returns with no upload, dialog or callback.
			if (!TextUtils.isEmpty(path)) {
				if (uploadImageGetParam != null
						&& !TextUtils.isEmpty(uploadImageGetParam
								.getActivityId())) {
					if (uploadImageGetParam != null
							&& !TextUtils.isEmpty(uploadImageGetParam
									.getRecordId())) {
						if(!isFinishing()){
						PromptManager.showLoddingDialog(context);
						}
						// The multipart post blocks, so it runs on its own thread.
						new Thread() {
							public void run() {
								File tempFile = new File(path);
								Log.d(TAG, "filepath:" + tempFile);
								Map<String, String> params = new HashMap<String, String>();

								String appId = uploadImageGetParam.getAppId();
								String activityId = uploadImageGetParam
										.getActivityId();// 获取参数ActivityId
								String recordId = uploadImageGetParam
										.getRecordId();// 获取参数RecordId
								String clientNbr = GlobalVar.userName;// 获取参数ClientNbr
								String token = GlobalVar.Token;

								params.put("appId", appId);
								params.put("activityId", activityId);
								params.put("recordId", recordId);
								params.put("token", token);
								params.put("clientNbr", clientNbr);
								// The file part is named after the last path segment, so dir/b.jpg
								// gives b.jpg; a path without a slash keeps its full name because
								// lastIndexOf returns -1 and the substring starts at 0.
								Map<String, File> files = new HashMap<String, File>();
								files.put(
										path.substring(path.lastIndexOf("/") + 1),
										tempFile);
								ULog.i(TAG, "params：" + params.toString());
								ULog.i(TAG, "Server_Path====" + Server_Path);
								try {
									// The helper receives handler, whose 200 and 0 branches report
									// the result to the page.
									GetPostRequestAutoRefreshUtil.post(Server_Path,
											params, files,handler);
								} catch (IOException e) {
									e.printStackTrace();
									// 提示错误信息，没有发送成功
									Message msg = new Message();
									msg.what = MSG_UPLOADFAILURE;
									// On IOException the exception text goes to the page; a null
									// message becomes the text "null" through String.valueOf.
									msg.obj = new StringBuilder(
											String.valueOf(e.getLocalizedMessage())).toString();
									handler.sendMessage(msg);
								}
							}
						}.start();
					}
				}
			}
		}

		// 设置定位参数
		private void setLocationOption() {
			// Requests bd09ll coordinates with address details every 5000 ms; mHandler stops the
			// client on the first result.
			ULog.d("kefu_web","设置定位参数");
			LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
			option.setAddrType("all");// 返回的定位结果包含地址信息
			option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
			mLocationClient.setLocOption(option);
		}

		/**
		 * 定位结果回调接口
		 * 
		 */
		public class MyLocationListenner implements BDLocationListener {
			/**
			 * Only stores the location fields and posts 200 or 201 to mHandler, which does the
			 * WebView work.
			 */
			public void onReceiveLocation(BDLocation location) {
				// A null location posts 201, the failure code.
				if (location == null) {
					// 未定位成功
					ULog.d("kefu_web","未定位成功");
					Message msg = Message.obtain(mHandler, 201);
					mHandler.sendMessage(msg);
				} else {
					ULog.d("kefu_web","定位成功");
					// 定位成功
					mLatotude = location.getLatitude();
					mLongitude = location.getLongitude();
					mProvince = location.getProvince();
					mCity = location.getCity();
					mAddress = location.getAddrStr();// 获取反地址编码结果（即地址信息）
					ULog.d(TAG, String.valueOf(mLatotude) + mProvince + mCity
							+ String.valueOf(mLongitude) + " mAddress:"
							+ mAddress);

					// Both province and city must be present; the listed suffix words are removed
					// wherever they occur, so a province ending in 省 or a city ending in 市 loses
					// that character.
					if (mProvince != null && mCity != null) {// 省份 地市
						mProvince = mProvince.replaceAll("自治区", "").replaceAll("省",
								"").replaceAll("特别行政区", "").replaceAll("市", "");
						mCity = mCity.replaceAll("市", "").replaceAll("盟", "");
						Message msg = Message.obtain(mHandler, 200);
						mHandler.sendMessage(msg);
					} else {
						// 未定位成功
						Message msg = Message.obtain(mHandler, 201);
						mHandler.sendMessage(msg);
					}
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		}

		// mHandler
		private static final int MSG_SUCCEEDED_LOCATION = 200;// 获取定位成功
		private static final int MSG_FAILED_LOCATION = 201;// 获取定位失败
		/**
		 * Handles location results 200 and 201, and a 404 loading case; each location result stops
		 * the client, calls the page and logs 608.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SUCCEEDED_LOCATION:
					// 定位结果
					ULog.d(TAG, "第一次点击定位成功");
					mLocationClient.stop();
					// The page gets the address text first, then the JSON from
					// setLocationInfoJsonStr.
					try {
						// 调用方法，返回结果
						wv_activitywebview.loadUrl("javascript:getLocationInfoStr('"
										+ mAddress + "')");
						// 返回json格式给js
						wv_activitywebview
								.loadUrl("javascript:getLocationInfoJsonStr('"
										+ setLocationInfoJsonStr() + "')");
					} catch (Exception e) {
						e.printStackTrace();
					}
					abilityToOpenJumpLog("608", JumpDest_Succes);
					break;
				case MSG_FAILED_LOCATION:
					// On failure both callbacks receive the same failure text instead of JSON.
					mLocationClient.stop();
					// 定位失败
					ToolsUtil.ShowToast_short(context, "定位失败");
					try {
						// 调用方法，返回结果
						wv_activitywebview
								.loadUrl("javascript:getLocationInfoStr('定位失败')");
						// 返回json格式给js
						wv_activitywebview
								.loadUrl("javascript:getLocationInfoJsonStr('定位失败')");
					} catch (Exception e) {
						e.printStackTrace();
					}
					abilityToOpenJumpLog("608", JumpDest_Failure);
					break;
				// Applies only while the page is still loading (progress below 100): with a cache
				// path set, loading switches to cache-first; otherwise a timeout toast is shown.
				case 404:
					if (wv_activitywebview != null
							&& wv_activitywebview.getProgress() < 100) {
						if (!TextUtils.isEmpty(cacheDirPath)) {
							wv_activitywebview.getSettings().setCacheMode(
									WebSettings.LOAD_CACHE_ELSE_NETWORK);
						} else {
							Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
						}
					}
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Dispatches results by request code; any new launch from this screen needs a code other
		 * than 1 to 7 and GETCONTACTS_REQUEST_CODE, or its result is taken for one of these cases.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			ContentResolver cr = null;
			ULog.d(TAG, "onActivityResult：requestCode:" + requestCode
					+ "  resultCode:" + resultCode);
			String getFilePath = null;
			switch (requestCode) {

			case PHOTO_GRAPH:// 拍照

				// A cancelled capture logs nothing; a null cursor logs 606 failure.
				if (resultCode == RESULT_OK) {

					cr = context.getContentResolver();
					// The path comes from the DATA column of the row that openCamera created.
					Cursor cursor = cr
							.query(photoUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						getFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						// 调用js方法获取图片的缓存路径
						wv_activitywebview.loadUrl("javascript:getImagePath('"
								+ getFilePath + "')");
						if (cursor != null)
							cursor.close();
						abilityToOpenJumpLog("606", JumpDest_Succes);
					} else {
						abilityToOpenJumpLog("606", JumpDest_Failure);
					}

				}
				break;

			case PHOTO_ALBUM:

				// Needs both RESULT_OK and a returned Intent; the picked URI is resolved to a file
				// path through its DATA column, passed to getImagePath and logged as 609.
				if (resultCode == RESULT_OK && data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = context.getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						if (cursor != null)
							cursor.close();
						// 调用js方法获取图片的缓存路径
						wv_activitywebview.loadUrl("javascript:getImagePath('"
								+ picturePath + "')");
						abilityToOpenJumpLog("609", JumpDest_Succes);
					} else {
						abilityToOpenJumpLog("609", JumpDest_Failure);
					}
				}
				break;
			
			//登陆返回数据
			case 3:
				// After a login, logs 603 success, reinitialises from the returned JUMPPARAMETER
				// and sends user info unencrypted, because secretKey and iv are empty; with no
				// returned Intent only the log is written.
				if (resultCode == RESULT_OK) {
					abilityToOpenJumpLog("603", JumpDest_Succes);
					if (data != null) {
						//获取传过来的参数
						String jumpParameters = data.getStringExtra("JUMPPARAMETER");
						ULog.d(TAG, "登陆返回获得数据："+data.getStringExtra("JUMPPARAMETER"));
						InitUtils.init(jumpParameters, null, this.context);
						getUserInfoThread(secretKey,iv);
					}
				}
					break;
				
			case 4:
			case 5:
			case 6:
				// These three codes all open the user list page on success.
				if (resultCode == RESULT_OK) {
					AbilitySupportUtils.UserListPageJump(context,getPackageName());
				}
				break;
				
			//实名认证返回码
			case 7:
				ULog.d("kefu_web","USER_Auth_RequestCode:" + resultCode);
				// Forwarded to handler code 7, which passes the raw result code to
				// getUserAuthResult whether or not it is RESULT_OK.
				Message message = new Message();
				message.what = 7;
				message.arg1 = resultCode;
				handler.sendMessage(message);
				break;
				
			// 选择联系人返回
			case SurfingConstant.GETCONTACTS_REQUEST_CODE:
				// Tools.getContactInfo reads the picked contact from data and is given the
				// WebView.
				if(resultCode == RESULT_OK && data!=null){
					Tools.getContactInfo(context, data,wv_activitywebview);
				}
				
				break;

			default:
				break;
			}

			ULog.d(TAG, "CommonWebViewLoadActivity requestCode:" + requestCode);
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		/**
		 * 组装用户信息
		 */
		private String combiningUserInfo() {
			// Fills the eleven %s slots in order from GlobalVar and SurfingConstant; a null value
			// appears as the text "null".
			String str = "{\"mobile\":\"%s\",\"user\":\"%s\",\"userLevel\":\"%s\","
					+ "\"fee\":\"%s\",\"balance\":\"%s\",\"totalFlow\":\"%s\","
					+ "\"usedFlow\":\"%s\",\"currentPoint\":\"%s\",\"expirePoint\":\"%s\",\"islogin\":\"%s\",\"logintype\":\"%s\"}";
			return String.format(str, GlobalVar.userName, GlobalVar.user,GlobalVar.userLevel, 
					SurfingConstant.userExpenses_fee
					, SurfingConstant.userExpenses_balance,
					SurfingConstant.userExpenses_totalFlow,
					SurfingConstant.userExpenses_usedFlow,
					SurfingConstant.userExpenses_currentPoint,
					SurfingConstant.userExpenses_expirePoint,
					SurfingConstant.isLogin,
					SurfingConstant.loginType);
		}
		/**
		 * 日志记录
		 */
		private void abilityToOpenJumpLog(String code, String result) {
			// Logs with "099", the code and the current thirdId; result must equal one of the two
			// JumpDest strings, and any other text records nothing.
			if (JumpDest_Succes.equals(result)) {
				new JumpVisitorLogs(context, "099", code,
						thirdId, JumpDest_Succes);
			} else if (JumpDest_Failure.equals(result)) {
				new JumpVisitorLogs(context, "099", code,
						thirdId, JumpDest_Failure);
			}
		}
		
		/*
		 * 组装地理位置
		 * 
		 */
		private String setLocationInfoJsonStr() {
			// 纬度, 经度, 地理位置描述
			String str = "{\"latotude\":\"%s\",\"longitude\":\"%s\",\"address\":\"%s\"}";
			// Formats the last location; before any result the Double fields are null and print as
			// "null". The page reads the keys latotude, longitude and address exactly as written
			// here.
			return String.format(str, mLatotude, mLongitude, mAddress);
		}
}
