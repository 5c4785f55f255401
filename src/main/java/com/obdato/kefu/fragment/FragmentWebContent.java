/*
 * Hosts one WebView page in a fragment and gives it a JavaScript bridge for device data, user
 * data, location, photos, sharing, calls, SMS, apps and Wi-Fi queries. The WebView calls bridge
 * methods off the UI thread. Most of them post work to handlerJs or send a Message to one of
 * several Handlers. Those handlers answer by calling a named JavaScript function through
 * loadUrl("javascript:..."). Later results from launched activities and from MyLocationListenner
 * come back through onActivityResult and the same handlers, and many outcomes are logged through
 * abilityToOpenJumpLog with the appId the page passed last.
 */
package com.obdato.kefu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.aidi.ActivityWebJsInterface;
import com.obdato.kefu.bean.UploadImageGetParam;
import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.share.Sharetofriend;
import com.obdato.kefu.util.AbilitySupportUtils;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ShareEvent;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.MyProgressDialogE;
import com.sc.cleaner.CoolPlayUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * mUrlString and mPluginPackageName come from FragmentBase; mUrlString decides whether any page
 * loads and which links count as in-page navigation.
 */
public class FragmentWebContent extends FragmentBase {
	private static String TAG = "FragmentWebContent";

	private static final String[] sUrls = {"http://www.qq.com"};

	/**
	 * Gates the 601/602 log entries. runOnAndroidUserLogin clears it so the user info sent after a
	 * page-started login is not logged. The three runOnAndroidGetUserInfo variants set it again.
	 */
	private boolean userInfoJumpLog = true;
	
	private static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Request codes shared with onActivityResult, which also handles the literal codes 4 to 7 from
	 * pageJump and pageJump2KFauth, so new codes must not reuse those values.
	 */
	private static final int NONE = 0;

	private static final int PHOTO_GRAPH = 1;// 拍照

	private static final int PHOTO_ALBUM = 2;// 从相册中选择

	private static final int USER_LOGIN = 3;// 登录
	
	/**
	 * Sent back to the page as the result text when a share, voice or IMEI call has empty required
	 * arguments or fails.
	 */
	private final String errorStr = "参数不能为空";

	private LinearLayout layout_activitywebview;
	
	/**
	 * Static and public, so every handler and bridge method reaches the page through this one
	 * reference; it is null before onActivityCreated and after onDestroy.
	 */
	public static WebView wv_activitywebview;

	View view;
	/**
	 * Set to the hosting activity in onActivityCreated; bridge methods and handlers use it for
	 * toasts, intents and system services.
	 */
	private Context mContext;

	/**
	 * Applied as the WebView's default text encoding for pages that declare none.
	 */
	private static final String encoding = "utf-8";
	
	//时间格式
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	// 定位相关
	public LocationClient mLocationClient = null;
	/**
	 * Single listener registered on mLocationClient in onActivityCreated; it fills the coordinate
	 * and address fields below.
	 */
	public MyLocationListenner myLocListener = new MyLocationListenner();
	/**
	 * Written by MyLocationListenner on every non-null location and read later by mHandler and
	 * setLocationInfoJsonStr.
	 */
	private Double mLatotude,mLongitude;
	private String mProvince,mCity,mAddress;
	
	//上传图片路径
	private String Server_Path="http://app.kefu.example:8004/clientuni/services/thirdPartActi/uploadImg";
	//照片URl地址
	private Uri photoUri =null;
	/**
	 * Message codes handled by handler; UploadImage sends MSG_UPLOADFAILURE itself when the post
	 * throws IOException.
	 */
	private final int MSG_UPLOADSUCCESS = 200;
	private final int MSG_UPLOADFAILURE = 0;
	/**
	 * Parsed from the page's JSON in runOnAndroidUploadImage and read on the upload thread; an
	 * upload starts only when it has non-empty activityId and recordId.
	 */
	private UploadImageGetParam uploadImageGetParam=null;
	
	/**
	 * Key and IV passed by runOnAndroidGetUserInfo and by the refresh after login;
	 * getUserInfoThread chooses DES output only when both are non-empty.
	 */
	private String secretKey="";
	private String iv="";
	
	/**
	 * Key pair passed by runOnAndroidGetUserInfoForDES; the 300 branch of userInfoHandler always
	 * encrypts with these two, whatever key getUserInfoThread received.
	 */
	private String mSecretKey = "<DES3_SECRET_KEY>";
	private String mIv = "<DES3_IV>";
	/**
	 * Overwritten by most bridge calls that receive an appId, so each log entry carries whichever
	 * appId was set most recently, even if it came from a different call.
	 */
	private String thirdId = "";// 接口统计
	/**
	 * Carries the share text from runOnAndroidShare into its posted runnable, where the invite
	 * code may be appended.
	 */
	private String shareText="";
	/**
	 * abilityToOpenJumpLog writes an entry only for these two exact strings.
	 */
	private String JumpDest_Succes = "成功：200";
	private String JumpDest_Failure = "失败";
	/**
	 * Receives mUrlString when the page first loads; nothing else in this class adds to it.
	 */
	private LinkedList<String> urls = new LinkedList<String>();
	
	
	/**
	 * Bound to the looper of the thread that builds the fragment, normally the UI thread, so
	 * runnables posted here from bridge threads run there.
	 */
	private Handler handlerJs=new Handler();
	
	/**
	 * Sends Wi-Fi query results to the page: 1 is the connected check and 2 the nearby-network
	 * check, both "1" or "0", and 3 is the SSID.
	 */
	private Handler mHandler_Wifi =new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					String str = (String) msg.obj;
					// The value is wrapped in single quotes, so it reaches the script intact only
					// while it has no quote or backslash; here it is only "1" or "0".
					wv_activitywebview.loadUrl("javascript:getHasWifi(" + "'"+ str + "'" + ")");
					break;
				case 2:
					String strs = (String) msg.obj;
					wv_activitywebview.loadUrl("javascript:getWifiHasChinaNet(" + "'"+ strs + "'" + ")");
					break;
				case 3:
					String strss = (String) msg.obj;
					ULog.d(TAG, "当前SSID：" + strss);
					// JSONObject.quote gives a double-quoted, escaped JS literal. Each percent
					// sign then becomes a JavaScript unicode escape, so the javascript: URL cannot
					// read it as a percent-escape; an SSID such as a%41 still arrives as a%41.
					wv_activitywebview.loadUrl("javascript:getSSID(" + org.json.JSONObject.quote(strss).replace("%", "\\u0025") + ")");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	/**
	 * Handles upload outcomes, which go to the page's getResultStr and log interface 607, and
	 * message 7, the auth activity's result code. After any message, the shared loading dialog is
	 * closed while the fragment is visible.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPLOADSUCCESS:
				try {
					String result="";
					if(msg.obj!=null){
						result = (String) msg.obj;
					}
					// An empty result skips the page callback but still logs 607 as success.
					if (!TextUtils.isEmpty(result)) {
						wv_activitywebview.loadUrl("javascript:getResultStr('"+ result + "')");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("607",JumpDest_Succes);
				break;

			case MSG_UPLOADFAILURE:
				try {
					String resultfailure="";
					if(msg.obj!=null){
						resultfailure = (String) msg.obj;
					}
					if (!TextUtils.isEmpty(resultfailure)) {
						wv_activitywebview.loadUrl("javascript:getResultStr('" + resultfailure + "')");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("607",JumpDest_Failure);
				break;
			case 7:
				try {
					// arg1 is the raw resultCode from onActivityResult, so Activity.RESULT_OK
					// reaches the page as '-1' and RESULT_CANCELED as '0'.
					wv_activitywebview.loadUrl("javascript:getUserAuthResult("+ "'" + msg.arg1 + "'" + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
			
			if (!isHidden()) {
				PromptManager.closeLoddingDialog();
			}
		};
	};
	
	/**
	 * Handles share outcomes. 200 passes its string to getResultStr4Share and logs 604 success;
	 * 404 and 1004 send errorStr and log failure. runOnAndroidShare sends 404 itself and also
	 * hands this handler to Sharetofriend.showShare.
	 */
	private Handler handler_share = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				try {
					String result="";
					if(msg.obj!=null){
						result = (String) msg.obj;
					}
					if (!TextUtils.isEmpty(result)) {
						wv_activitywebview.loadUrl("javascript:getResultStr4Share('"+ result + "')");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("604",JumpDest_Succes);
				break;
			case 404:
			case 1004:
				// 返回结果
				wv_activitywebview.loadUrl("javascript:getResultStr4Share('"+ errorStr + "')");
				abilityToOpenJumpLog("604",JumpDest_Failure);
				break;
			default:
				break;

			}
		};
	};
	
	/**
	 * Sends the JSON from combiningUserInfo to the page. 200 sends it plain and logs 601; 300
	 * DES3-encrypts it with mSecretKey and mIv first and logs 602. getUserInfoThread picks the
	 * code.
	 */
	private Handler userInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				try {
					String json = combiningUserInfo();
					ULog.d(TAG, "json: " + json);
					if (!TextUtils.isEmpty(json)) {
						wv_activitywebview.loadUrl("javascript:getUserInfoStr("+ "'" + json + "'" + ")");
						if(userInfoJumpLog){
							abilityToOpenJumpLog("601",JumpDest_Succes);
						}
					}else{
						if(userInfoJumpLog){
							abilityToOpenJumpLog("601",JumpDest_Failure);
						}
					}
					// Dismisses the progress dialog that getUserInfoThread opened through
					// showDialog.
					if (!isHidden()) {
						loaddialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(userInfoJumpLog){
						abilityToOpenJumpLog("601",JumpDest_Failure);
					}
				}
				break;
			case 300:
				try {
					String json = combiningUserInfo();
					ULog.d(TAG, "json: " + json);
					if (!TextUtils.isEmpty(json)) {
						json=DES3.encrypt(json, mSecretKey, mIv);
						wv_activitywebview.loadUrl("javascript:getUserInfoStrForDES("+ "'" + json + "'" + ")");
						if(userInfoJumpLog){
							abilityToOpenJumpLog("602",JumpDest_Succes);
						}
					}else{
						if(userInfoJumpLog){
							abilityToOpenJumpLog("602",JumpDest_Failure);
						}
					}
					if (!isHidden()) {
						loaddialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(userInfoJumpLog){
						abilityToOpenJumpLog("602",JumpDest_Failure);
					}
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Forwards the phone-info JSON from runOnAndroidGetMobilePhoneInfo, which sends only a
	 * non-empty string, so otherwise the page gets no call.
	 */
	private Handler mHandler_mobilePhone = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				try {
					String json = (String) msg.obj;
					ULog.d(TAG,"获取手机信息："+json);
					wv_activitywebview.loadUrl("javascript:getMobilePhoneInfoStr("+ "'" + json + "'" + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 1002 means an argument was empty: errorStr is returned and 605 logged as failure. 100
	 * carries the five voice strings in an ArrayList, but it is turned into a 200 with an empty
	 * string, so getVoiceStr receives '' and 605 is logged as success.
	 */
	private Handler VoiceHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				Message message = new Message();
				message.what = 200;
				message.obj="";
				VoiceHandler.sendMessage(message);
				break;
			case 200:
				try {
					String json = (String) msg.obj;
					wv_activitywebview.loadUrl("javascript:getVoiceStr("
							+ "'" + json + "'" + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("605",JumpDest_Succes);
				break;
			case 1002:
				try {
					wv_activitywebview.loadUrl("javascript:getVoiceStr("
							+ "'" + errorStr + "'" + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("605",JumpDest_Failure);
				break;
			}
		}

	};

	/**
	 * Progress dialog for user-info requests, replaced by each showDialog call.
	 */
	private Dialog loaddialog;
	
	/**
	 * Handles location results. 200 sends the address text and the JSON from
	 * setLocationInfoJsonStr; 201 shows a toast and sends the failure text to both callbacks. Both
	 * stop mLocationClient first: setLocationOption asks for a result every 5000 ms, and one
	 * answer per request is enough.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				ULog.d(TAG,"第一次点击定位成功");
				mLocationClient.stop();
				try {
					wv_activitywebview.loadUrl("javascript:getLocationInfoStr(" + "'"+ mAddress + "'" + ")");
					wv_activitywebview.loadUrl("javascript:getLocationInfoJsonStr("+ "'" + setLocationInfoJsonStr() + "'" + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("608",JumpDest_Succes);
				break;
			case 201:
				mLocationClient.stop();
				ToolsUtil.ShowToast_short(mContext, "定位失败");
				try {
					wv_activitywebview.loadUrl("javascript:getLocationInfoStr('定位失败'" + ")");
					wv_activitywebview.loadUrl("javascript:getLocationInfoJsonStr('定位失败'" + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("608",JumpDest_Failure);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Reads an ArrayList of maps from message 200's bundle under the key "list", and shows a
	 * data-error toast on 1000.
	 */
	Handler handlerMyHonourEnjoy = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b;
			ArrayList<LinkedHashMap<String, Object>> list;
			if (msg.what == 200) {
				b = msg.getData();
				list = (ArrayList<LinkedHashMap<String, Object>>) b.getSerializable("list");
			} else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(mContext, "数据异常");
			}
		}
	};
	
	
	/**
	 * Links the location client's callbacks to mHandler; each call to onReceiveLocation ends in
	 * exactly one message, 200 or 201.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null == location) {
				ULog.d("chenggs", "未定位成功");
				// 提示失败信息
				Message msg = android.os.Message.obtain(mHandler, 201);
				mHandler.sendMessage(msg);
				return;
			} else {
				ULog.d("chenggs", "定位成功");
				mLatotude = location.getLatitude();
				mLongitude = location.getLongitude();
				mProvince  = location.getProvince();
				mCity      = location.getCity();
				mAddress   = location.getAddrStr();
				ULog.d(TAG,String.valueOf(mLatotude)+mProvince+mCity+String.valueOf(mLongitude)+" mAddress:" + mAddress);
			}
			
			// Success needs both names. The listed words are removed wherever they occur, not just
			// at the end, so a province of 广东省 becomes 广东 and a city of 广州市 becomes 广州.
			if (mProvince != null && mCity != null) {
				mProvince = mProvince.replaceAll("自治区", "");
				mProvince = mProvince.replaceAll("省", "");
				mProvince = mProvince.replaceAll("特别行政区", "");
				mProvince = mProvince.replaceAll("市", "");
				
				mCity = mCity.replaceAll("市", "");
				mCity = mCity.replaceAll("盟", "");
				
				// 定位完成
				Message msg = android.os.Message.obtain(mHandler, 200);
				mHandler.sendMessage(msg);
			} else {
				// 提示失败信息
				Message msg = android.os.Message.obtain(mHandler, 201);
				mHandler.sendMessage(msg);
			}
		}

		/**
		 * Empty; location answers arrive only through onReceiveLocation.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Only inflates the layout; the WebView is set up in onActivityCreated, once getView() returns
	 * this view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentwebviewrefresh, container,
				false);
		return view;
	}

	/**
	 * Order matters: mContext and view must be set before initView looks up the WebView, and
	 * initView must run before initValues configures it. The listener is registered here, so it is
	 * in place before the page can call runOnAndroidLocation.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = this.getActivity();
		view = getView();
		CommonView.footView(mContext, view);
		// 设置当前的activity类名
		SurfingConstant.Cur_className = TAG;

		// 声明LocationClient类
		mLocationClient = new LocationClient(mContext.getApplicationContext());
		// 注册监听函数
		mLocationClient.registerLocationListener(myLocListener);

		initView();

		initValues();
	}
	
	/**
	 * Shows the waiting toast again on each resume while there is no usable URL; the text "null"
	 * in any case counts as empty.
	 */
	public void onResume() {
		super.onResume();
		if (TextUtils.isEmpty(mUrlString) || "null".equalsIgnoreCase(mUrlString)) {
			ToolsUtil.ShowToast_short(mContext,
					getResources().getString(R.string.wait));
		}
	};
	
	//showDialog
	private void showDialog(){
		// Acts only while visible, and dismisses any earlier dialog first so repeated user-info
		// requests never stack dialogs.
		if (!isHidden()) {
			if (loaddialog!=null) {
				loaddialog.dismiss();
			}
			loaddialog =new MyProgressDialogE(mContext);
			loaddialog.show();
		}
	}

	//设置WebView一些初始化
	private void initView() {
		// Lookups use the view saved in onActivityCreated, so this must not run before that
		// assignment.
		layout_activitywebview = (LinearLayout) view.findViewById(R.id.layout_activitywebview);
		wv_activitywebview = (WebView) view.findViewById(R.id.wv_activitywebview);
		wv_activitywebview.setWebChromeClient(new WebChromeClient());
		wv_activitywebview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyevent) {
				boolean flag = false;
				// Consumes Back (key code 4 on ACTION_DOWN, which is 0) only while the WebView has
				// history; otherwise it returns false and the host handles Back.
				if (keyevent.getAction() == 0 && i == 4
						&& wv_activitywebview.canGoBack()) {
					wv_activitywebview.goBack();
					flag = true;
				}
				return flag;
			}
		});
	}

	//设置页面链接地址
	private void initValues() {
		// JavaScript must be on for the bridges added below to be callable. With caching set to
		// LOAD_NO_CACHE, resources are fetched from the network rather than from the cache.
		WebSettings webSettings = wv_activitywebview.getSettings();
		// 设置支持Javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		// 应用可以有window.open()方法
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultTextEncodingName(encoding);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		
		// Two separate JavaScriptInterface instances are exposed as demo and abilityToOpen; they
		// share all fragment state, so a call through either name acts the same.
		wv_activitywebview.addJavascriptInterface(new CoolPlayUtils(mContext,
				wv_activitywebview), "coolPlayUtils");
		
		//数据访问权限
		wv_activitywebview.addJavascriptInterface(new JavaScriptInterface(),"demo");
		wv_activitywebview.addJavascriptInterface(new JavaScriptInterface(),"abilityToOpen");
		
		// Without a usable URL nothing loads and no WebViewClient is installed, so the SSL
		// handling, link routing and dialog closing below apply only when a page was given.
		if (TextUtils.isEmpty(mUrlString)|| "null".equalsIgnoreCase(mUrlString)|| "NULL".equalsIgnoreCase(mUrlString)) {
			ToolsUtil.ShowToast_short(mContext,getResources().getString(R.string.wait));
		} else {
			wv_activitywebview.loadUrl(mUrlString);
			urls.add(mUrlString);
			wv_activitywebview.requestFocus(View.FOCUS_DOWN);
			wv_activitywebview.setWebViewClient(new WebViewClient() {
				// 证书校验失败的页面不加载
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					// cancel() stops the load, so a page with a certificate error is not shown.
					handler.cancel();
				}
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Closes the shared loading dialog each time a page finishes, including
					// same-host navigations inside the WebView.
					PromptManager.closeLoddingDialog();
				}
				
				// Returning true means the app handled the link and the WebView stays put; false
				// lets the WebView load it. sms:, mailto: and the app's fixed web prefix go to an
				// ACTION_VIEW activity, and tel: dials. Other hosts open externally only when they
				// are network URLs; anything else is dropped.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean flag = true;
					if (url.startsWith("http://kefu.example/")) {
						Intent viewIntent = new Intent();
						viewIntent.setAction(Intent.ACTION_VIEW);
						viewIntent.setData(Uri.parse(url));
						mContext.startActivity(viewIntent);
					} else if (url.startsWith("tel:")) {
						ToolsUtil.CallPhoneCALL(mContext,
								url.replaceAll(".*[^\\d](?=(\\d+))", ""));// 提取号码中的数字
					} else if (url.startsWith("sms:")) {
						Intent viewIntent = new Intent();
						viewIntent.setAction(Intent.ACTION_VIEW);
						viewIntent.setData(Uri.parse(url));
						mContext.startActivity(viewIntent);
					} else if (url.startsWith("mailto:")) {
						Intent viewIntent = new Intent();
						viewIntent.setAction(Intent.ACTION_VIEW);
						viewIntent.setData(Uri.parse(url));
						mContext.startActivity(viewIntent);
					} else if (!AbilitySupportUtils.isSameHost(url, mUrlString)) {
						if (URLUtil.isNetworkUrl(url)) {
							AbilitySupportUtils.OpenWeb(mContext, url);
						}
					} else {
						flag = false;
					}
					return flag;
				}
				
				public void onFormResubmission(WebView view, Message dontResend,
						Message resend) {
					// Resends the form data without asking, so a reload or back navigation onto a
					// POST result repeats the POST.
					resend.sendToTarget();
				}
			});
		}
	}

    //跳转登录界面
	private void toLogin() {
		// Starts the external login activity by explicit component with IS_FROM_KEFU set to true;
		// the result returns as USER_LOGIN in onActivityResult.
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.ct.client",
				"com.ct.client.SwitchUserActivity");
		intent.setComponent(comp);
		Bundle bundle = new Bundle();
		intent.putExtra("IS_FROM_KEFU", true);
		intent.putExtras(bundle);

		startActivityForResult(intent, USER_LOGIN);
		
	}

	//WebView页面跳转
	private void pageJump(String pageCode, String appID) {
		// Sends three page codes to the same external auth activity, each with its own request
		// code and GlobalVar.list_query_type: 061 uses 6 and "4", 060 uses 5 and "2", 062 uses 4
		// and "1". Any other code does nothing. On RESULT_OK, onActivityResult opens the user list
		// page.
		if (pageCode.equals("061")) {// 我的特权跳转
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.ct.client",
					"com.ct.client.KFAuthActivity");
			intent.setComponent(comp);
			intent.putExtra("IS_FROM_KEFU", true);
			startActivityForResult(intent, 6);
			GlobalVar.list_query_type = "4";
		}else if(pageCode.equals("060")){// 我的尊享跳转
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.ct.client",
					"com.ct.client.KFAuthActivity");
			intent.setComponent(comp);
			intent.putExtra("IS_FROM_KEFU", true);
			startActivityForResult(intent, 5);
			GlobalVar.list_query_type = "2";
		}else if(pageCode.equals("062")){// 流量专区跳转
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.ct.client",
					"com.ct.client.KFAuthActivity");
			intent.setComponent(comp);
			intent.putExtra("IS_FROM_KEFU", true);
			startActivityForResult(intent, 4);
			GlobalVar.list_query_type = "1";
		}
	}
	
	//activity与activity跳转
	private void pageJump2KFauth(Context context, String appId) {
		// Same auth activity as pageJump but with request code 7; onActivityResult relays that
		// result to the page as getUserAuthResult.
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
		intent.setComponent(comp);
		intent.putExtra("IS_FROM_KEFU", true);
		startActivityForResult(intent, 7);
	}
	
	//打开相册
	private void openPhoto() {
		// The result returns as PHOTO_ALBUM, where the chosen image's file path is read from
		// MediaStore.
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		startActivityForResult(intent, PHOTO_ALBUM);
	}
	
	//打开相机
	private void openCamera() {
		// An empty MediaStore row is inserted first and its URI given to the camera as
		// EXTRA_OUTPUT, so onActivityResult can later query the same photoUri for the saved file's
		// path.
		Intent intent = new Intent();
		intent.setAction("android.media.action.IMAGE_CAPTURE");//拍照
		ContentValues values = new ContentValues();
		photoUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, PHOTO_GRAPH);
	}

	//停止时关闭加载框
	@Override
	public void onStop() {
		// Closes both the shared loading dialog and loaddialog, but only while the fragment is not
		// hidden.
		super.onStop();
		if (!isHidden()) {
			PromptManager.closeLoddingDialog();
			if(loaddialog!=null&&loaddialog.isShowing()){
				loaddialog.dismiss();
			}
		}
	}
	
	//JS与Java交互
	final class JavaScriptInterface implements ActivityWebJsInterface{
		
		/**
		 * Runs on the bridge thread: an empty order is ignored; any other order goes to ShareEvent
		 * with the fragment's context.
		 */
		@JavascriptInterface
		public void clickOnAndroid(String order) {
			if(!TextUtils.isEmpty(order)){
				ShareEvent sEvent=new ShareEvent();
				sEvent.shareForResult(mContext,order);
			}
		}
		@JavascriptInterface
		public void runOnAndroidOpenWeb(String appId, String webUrl) {
			AbilitySupportUtils.OpenWeb(mContext, webUrl);
		}

		@JavascriptInterface
		public void runOnAndroidOpenInternalWeb(String appId, String webUrl, String headName) {
			AbilitySupportUtils.OpenInternalWeb(mContext, mPluginPackageName, webUrl, headName);
		}
		
		/**
		 * Codes 060, 061 and 062 go to this fragment's pageJump so their results return here;
		 * AbilitySupportUtils.pageJump routes every other code, with the plugin package name.
		 */
		@JavascriptInterface
		public void runOnAndroidPageJump(String pageCode) {
			if ("060".equals(pageCode) || "061".equals(pageCode) || "062".equals(pageCode)) {
				pageJump(pageCode, "");
			} else {
				AbilitySupportUtils.pageJump(mContext, pageCode, "", mPluginPackageName);
			}
		}
		
		@JavascriptInterface
		public void runOnAndroidPageJump(String pageCode,String appId) {
			thirdId = appId;
			if ("060".equals(pageCode) || "061".equals(pageCode) || "062".equals(pageCode)) {
				pageJump(pageCode, appId);
			} else {
				AbilitySupportUtils.pageJump(mContext, pageCode, appId, mPluginPackageName);
			}
		}

		@JavascriptInterface
		public void runOnAndroidPageJumpAuth(String appId) {
			pageJump2KFauth(mContext, appId);
		}
		
		@JavascriptInterface
		public void runOnAndroidOpenCamera() {
			// Posted to handlerJs so openCamera runs on the handler's thread and not the bridge
			// thread.
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					openCamera();
				}
			});
		}
		
		@JavascriptInterface
		public void runOnAndroidOpenPhoto() {
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					openPhoto();
				}
			});
		}
		
		/**
		 * The JSON is parsed on the handler thread just before UploadImage, so an upload uses this
		 * call's parameters; an empty json keeps whatever an earlier call left.
		 */
		@JavascriptInterface
		public void runOnAndroidUploadImage(String path, final String json) {
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					ULog.i(TAG, "接收到js的参数："+ json);
					if(!TextUtils.isEmpty(json)){
						uploadImageGetParam=(UploadImageGetParam) new JSONUtil<UploadImageGetParam>().JsonStrToObject(json, UploadImageGetParam.class);
					}
					UploadImage(path);
				}
			});
		}
		
		@JavascriptInterface
		public void runOnAndroidLocation() {
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					if (Tools.isNetworkAvailable(mContext)) {
						ToolsUtil.ShowToast_short(mContext, "开始定位");
						setLocationOption();
						mLocationClient.start();
						mLocationClient.requestLocation();
					}else{
						ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.network_isno));
					}
				}
			});
		}
		
		@JavascriptInterface
		public void runOnAndroidLocation(String appId) {
			ULog.i(TAG, "appId"+appId);
			thirdId = appId;
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					if (Tools.isNetworkAvailable(mContext)) {
						ToolsUtil.ShowToast_short(mContext, "开始定位");
						setLocationOption();
						mLocationClient.start();
						mLocationClient.requestLocation();
					}else{
						ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.network_isno));
					}
				}
			});
		}

		@JavascriptInterface
		public void runOnAndroidUserLogin() {
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					userInfoJumpLog = false;
					toLogin();
				}
			});
		}
		
		@JavascriptInterface
		public void runOnAndroidOpenVoice(String AppId, String VoiceOne,
				String VoiceTwo, String VoiceThree, String VoiceFour,
				String VoiceFive) {
			thirdId = AppId;
			// AppId and all five voice strings must be non-empty; otherwise VoiceHandler answers
			// with errorStr.
			if (TextUtil.isEmpty(AppId) || TextUtil.isEmpty(AppId)
					|| TextUtil.isEmpty(VoiceOne) || TextUtil.isEmpty(VoiceTwo)
					|| TextUtil.isEmpty(VoiceThree)
					|| TextUtil.isEmpty(VoiceFour)
					|| TextUtil.isEmpty(VoiceFive)) {
				Message msg = Message.obtain(VoiceHandler, 1002);
				VoiceHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100;
				ArrayList<String> alist = new ArrayList<String>();
				alist.add(VoiceOne);
				alist.add(VoiceTwo);
				alist.add(VoiceThree);
				alist.add(VoiceFour);
				alist.add(VoiceFive);
				msg.obj = alist;
				VoiceHandler.sendMessage(msg);
			}
		}
		
		@JavascriptInterface
		public void runOnAndroidGetMobilePhoneInfo(){
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					// Nothing reaches the page when getPhoneInfo returns an empty string.
					String phoneJsonStr = AbilitySupportUtils.getPhoneInfo(mContext);
					Message msg = new Message();
					if (!TextUtils.isEmpty(phoneJsonStr)) {
						msg.what = 200;
						msg.obj = phoneJsonStr;
						mHandler_mobilePhone.sendMessage(msg);
					}
				}
			});
		}

		@JavascriptInterface
		public void runOnAndroidGetUserInfo() {
			userInfoJumpLog=true;
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					if (TextUtils.isEmpty(GlobalVar.userName)) {
						toLogin();
					} else {
						getUserInfoThread(secretKey, iv);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void runOnAndroidGetUserInfo(String appId) {
			ULog.i(TAG, "appId"+appId);
			thirdId = appId;
			userInfoJumpLog=true;
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					if (TextUtils.isEmpty(GlobalVar.userName)) {
						toLogin();
					} else {
						getUserInfoThread(secretKey, iv);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void runOnAndroidGetUserInfoForDES(String appId) {
			ULog.i(TAG, "appId"+appId);
			thirdId = appId;
			userInfoJumpLog=true;
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					if (TextUtils.isEmpty(GlobalVar.userName)) {
						toLogin();
					} else {
						getUserInfoThread(mSecretKey, mIv);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void runOnAndroidShare(String appId, String shareTitle, String shareContent, String sharePicUrl, String sharePicJumpUrl) {
			shareText=shareContent;
			thirdId = appId;
			if(TextUtils.isEmpty(shareTitle)){
				handler_share.sendEmptyMessage(404);
			}else{
				ULog.d("chenggs", "shareTitle:"+shareTitle);
				ULog.d("chenggs", "shareText:"+shareText);
				ULog.d("chenggs", "sharePicUrl:"+sharePicUrl);
				ULog.d("chenggs", "sharePicJumpUrl:"+sharePicJumpUrl);
				handlerJs.post(new Runnable() {
					
					@Override
					public void run() {
						if (!TextUtils.isEmpty(GlobalVar.inviteCode)) {
							ULog.d(TAG, "用户的邀请码为："+GlobalVar.inviteCode);
							if(!TextUtils.isEmpty(GlobalVar.inviteCode)){
								shareText = shareText + "邀请码："
										+ GlobalVar.inviteCode;
							}
						}
						if (!TextUtils.isEmpty(sharePicUrl)&&sharePicUrl.startsWith("http://")) {
							JumpConstants.isJump_true = true;
							JumpConstants.APPID_SHARE = appId;
			    			JumpConstants.shareType = "";
			    			JumpConstants.shareObjId = "";
			    			JumpConstants.shareObjName = shareTitle;
							Sharetofriend sharetofriend = new Sharetofriend(mContext);
							sharetofriend.showShare(mContext, handler_share, R.drawable.icon_kf,
									"通知标题", shareTitle,sharePicJumpUrl,shareText,0,sharePicUrl,sharePicJumpUrl,shareTitle,"电信营业厅",sharePicJumpUrl);
						}else if(TextUtils.isEmpty(sharePicUrl)){
							JumpConstants.isJump_true = true;
							JumpConstants.APPID_SHARE = appId;
			    			JumpConstants.shareType = "";
			    			JumpConstants.shareObjId = "";
			    			JumpConstants.shareObjName = shareTitle;
							Sharetofriend sharetofriend = new Sharetofriend(mContext);
							sharetofriend.showShare(mContext, handler_share, R.drawable.icon_kf,
									"通知标题", shareTitle,sharePicJumpUrl,shareText,0,sharePicUrl,sharePicJumpUrl,shareTitle,"电信营业厅",sharePicJumpUrl);
						}else{
							handler_share.sendEmptyMessage(404);
						}
					}
				});
			}
		}

		@JavascriptInterface
		public void runOnAndroidGetImei(String appId) {
			ULog.i(TAG, "appId"+appId);
			thirdId = appId;
			if(TextUtils.isEmpty(appId)){
				abilityToOpenJumpLog("610",JumpDest_Failure);
				handlerJs.post(new Runnable() {
					
					@Override
					public void run() {
						wv_activitywebview.loadUrl("javascript:getImeiStr(" + "'"+ errorStr + "'" + ")");
					}
				});
			}else{
				handlerJs.post(new Runnable() {
					
					@Override
					public void run() {
						try {
							String imei = ToolsUtil.getImei(mContext);
							if (!TextUtils.isEmpty(imei)) {
								wv_activitywebview.loadUrl("javascript:getImeiStr(" + "'"+ imei + "'" + ")");
							}
							abilityToOpenJumpLog("610",JumpDest_Succes);
						} catch (Exception e) {
							e.printStackTrace();
							abilityToOpenJumpLog("610",JumpDest_Failure);
							wv_activitywebview.loadUrl("javascript:getImeiStr(" + "'"+ errorStr + "'" + ")");
						}
					}
				});
			}
		}
		
		@Override
		@JavascriptInterface
		public void runOnAndroidMakePhoneCall(String appId, String telNum) {
			// Passes the number to ToolsUtil.CallPhoneDial directly on the bridge thread; appId is
			// only logged.
			ULog.d(TAG, "打电话--  appId: "+appId+"  telNum: "+telNum);
			ToolsUtil.CallPhoneDial(mContext, telNum);
		}

		@Override
		@JavascriptInterface
		public void runOnAndroidSendTextMessage(String appId, String telNum, String message) {
			ULog.d(TAG, "发短信--  appId: "+appId+"  telNum: "+telNum+"  message: "+message);
			// Opens an SMS composer for smsto:telNum with message as sms_body, using an HGIntent.
			HGIntent intent = new HGIntent();
			intent.setAction(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("smsto:" + telNum));
			intent.putExtra("sms_body", message);
			mContext.startActivity(intent);
		}

		@Override
		@JavascriptInterface
		public int runOnAndroidIsAppInstalled(String appId, String pageName) {
			//检查应用是否已安装
			PackageInfo packageInfo;
			try {
				// Returns 1 when the package manager knows pageName and 0 when it throws
				// NameNotFoundException; JavaScript receives this int as a number.
				packageInfo = mContext.getPackageManager().getPackageInfo(pageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
				ULog.i(TAG, "not installed "+"0");
				return (packageInfo == null ? 0 : 1);
			}
			if(packageInfo == null){
				ULog.i(TAG, "not installed "+"0");
			}else{
				ULog.i(TAG, "is installed "+"1");
			}
			
			return (packageInfo == null ? 0 : 1);

		}

		@Override
		@JavascriptInterface
		public void runOnAndroidStartApp(String appId, String pageName) {
			ULog.d(TAG, "启动应用--  appId: "+appId);
            // An empty package name only shows a toast; a package with no launch intent is ignored
            // without notice.
            if(TextUtils.isEmpty(pageName)){
            	ToolsUtil.ShowToast_short(mContext, "参数不能为空");
            }else{
            	PackageManager pm = mContext.getPackageManager();
            	Intent i = pm.getLaunchIntentForPackage(pageName);
            	if(i != null)
                mContext.startActivity(i);
            }
		}

		@Override
		@JavascriptInterface
		public void runOnAndroidOpenWebView(String appId, final String download_url) {
			ULog.d(TAG, "打开网页--  appId: "+appId);
			// A same-host URL replaces the current page, posted to handlerJs because WebView
			// methods must run on its UI thread. Other http or https URLs open externally, and
			// anything else is ignored.
			if(TextUtils.isEmpty(download_url)){
				ToolsUtil.ShowToast_short(mContext, "参数不能为空");
			}else if(AbilitySupportUtils.isSameHost(download_url, mUrlString)){
				handlerJs.post(new Runnable() {
					public void run() {
						wv_activitywebview.loadUrl(download_url);
					}
				});
			}else if(URLUtil.isNetworkUrl(download_url)){
				AbilitySupportUtils.OpenWeb(mContext, download_url);
			}
		}

		@Override
		@JavascriptInterface
		public void runOnAndroidGetContact(String appId) {
			ULog.d(TAG, "获取联系人--  appId: "+appId);
			// A later result with SurfingConstant.GETCONTACTS_REQUEST_CODE goes, with the WebView,
			// to Tools.getContactInfo in onActivityResult.
			Tools.getContacts(mContext);
		}

		@Override
		@JavascriptInterface
		public void runOnAndroidSendEmail(String appId, String reciver,
				String title, String content) {
			ULog.d(TAG, "发送邮件--  appId: "+appId);
			Tools.sendEmail(mContext,reciver,title,content);
		}
		/**
		 * @ 打开WLAN
		 */
		@JavascriptInterface
		public void runOnAndroidOpenWLAN(String appId){
			ULog.d("js", "CommonWebViewLoadActivity打开wifi方法");
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					AbilitySupportUtils.openWifi(mContext);					
				}
			});
		}
		/**
		 * @ 连接ChinaNet
		 */
		@JavascriptInterface
		public void runOnAndroidConnectChinaNet(String appId){
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					ULog.d("js", "AbilitySupportUtils.connectChinaNet(context);");
					AbilitySupportUtils.connectChinaNet(mContext);
				}
			});
		}
		/**
		 * @获取手机链接wifi的SSID
		 */
		@JavascriptInterface
		public void runOnAndroidGetWifiSSID(String appId){
			ULog.d("js1", "SSID看看是否循环");
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					// No message, and so no page callback, when the SSID is empty.
					String SSID = AbilitySupportUtils.getSSID(mContext);
					Message msg = new Message();
					if (!TextUtils.isEmpty(SSID)) {
						ULog.d("js", "SSID:"+SSID);
						msg.what = 3;
						msg.obj = SSID;
						mHandler_Wifi.sendMessage(msg);
					}
				}
			});
		}
		/**
		 * @判断附近是否有ChinaNet
		 */
		@JavascriptInterface
		public void runOnAndroidHasChinaNet(String appId){
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					// Sent as message 2: "1" when hasChinaNet reports a match nearby, "0"
					// otherwise.
					String str = "0";
					if (AbilitySupportUtils.hasChinaNet(mContext)) {
						str = "1";
					}else{
						str = "0";
					}
					ULog.d("js", "附近是否有ChinaNet网络(1:有  0:没有):"+str);
					Message msg = new Message();
					if (!TextUtils.isEmpty(str)) {
						ULog.d("js", "STR:"+str);
						msg.what = 2;
						msg.obj = str;
						mHandler_Wifi.sendMessage(msg);
					}
				}
			});
		}
		/**
		 * @判断是否链接上wifi
		 */
		@JavascriptInterface
		public void runOnAndroidHasWifiConnect(String appId){
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					// Sent as message 1: "1" when Wi-Fi is connected, "0" otherwise.
					String str = "0";
					if (AbilitySupportUtils.isWifiConnected(mContext)) {
						str = "1";
					}else{
						str = "0";
					}
					ULog.d("js", "是否连接上WIFI网络(1:已连接  0:未连接):"+str);
					Message msg = new Message();
					if (!TextUtils.isEmpty(str)) {
						ULog.d("js", "STR:"+str);
						msg.what = 1;
						msg.obj = str;
						mHandler_Wifi.sendMessage(msg);
					}
				}
			});
		}
	}
	
	// 上传图片
	private void UploadImage(final String path) {
		// Returns with no page callback and no log when the path is empty or the parameters lack
		// activityId or recordId; uploads also start only while the fragment is visible.
		if (TextUtils.isEmpty(path)||uploadImageGetParam==null||TextUtils.isEmpty(uploadImageGetParam.getActivityId())||TextUtils.isEmpty(uploadImageGetParam.getRecordId())) {
			return;
		}
		if (!isHidden()) {
		    // The request runs on a new thread. GetPostRequestAutoRefreshUtil.post receives
		    // handler, and an IOException is reported to handler from here as MSG_UPLOADFAILURE.
		    new Thread() {
				@Override
				public void run() {
					File tempFile1 = new File(path);
					Log.d(TAG, "filepath:" + tempFile1);
					Map<String, String> params = new HashMap<String, String>();
					String appId = uploadImageGetParam.getAppId();
					String activityId = uploadImageGetParam.getActivityId();
					String recordId = uploadImageGetParam.getRecordId();
					String clientNbr = GlobalVar.userName;
					String token = GlobalVar.Token;
					
					params.put("appId", appId);
					params.put("activityId", activityId);
					params.put("recordId", recordId);
					params.put("token", token);
					params.put("clientNbr", clientNbr);
					
					Map<String, File> files = new HashMap<String, File>();
					// The form key is the file name after the last slash, so /sdcard/DCIM/a.jpg
					// gives a.jpg; a path with no slash is used whole, since lastIndexOf returns
					// -1.
					files.put(path.substring(path.lastIndexOf("/") + 1),tempFile1);
					ULog.i(TAG, "params："+params.keySet().toString());
					ULog.i(TAG, "Server_Path===="+Server_Path);
					try {
						GetPostRequestAutoRefreshUtil.post(Server_Path,
								params, files, handler); 
					} catch (IOException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = MSG_UPLOADFAILURE;
						// A null exception message is appended as the text null, so the page still
						// receives a non-empty result.
						msg.obj = new StringBuilder().append(e.getLocalizedMessage()).toString();
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	}
	
	//跳转相关请求回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles every result this fragment requested. Camera and album paths go to getImagePath,
		// and login reloads user data and fetches user info again. Codes 4 to 6 open the user
		// list, contacts go to Tools.getContactInfo, and 7 is relayed through handler.
		ULog.d(TAG, "onActivityResult："+"requestCode:"+requestCode+"  resultCode:"+resultCode);
		switch (requestCode) {
		case PHOTO_GRAPH:// 拍照
			// 允许用户取消
			if (resultCode == Activity.RESULT_OK) {
				// A cancelled capture logs nothing; after a capture, the DATA column of the row
				// openCamera inserted holds the file path.
				ContentResolver cr = mContext.getContentResolver();
				Cursor cursor = cr.query(photoUri, null, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					//获取图片的路径：
					String getFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					wv_activitywebview.loadUrl("javascript:getImagePath('" + getFilePath + "')");
					cursor.close();
					abilityToOpenJumpLog("606",JumpDest_Succes);
				}else{
					abilityToOpenJumpLog("606",JumpDest_Failure);
				}
			}
			break;
		case PHOTO_ALBUM:
			if (resultCode == Activity.RESULT_OK && data !=null) {
				    Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						// Reads the path only when the DATA column exists and the cursor has a
						// row; otherwise 609 is logged as failure.
						String picturePath = (columnIndex >= 0 && cursor.moveToFirst()) ? cursor.getString(columnIndex) : null;
						cursor.close();
						if (picturePath != null) {
							wv_activitywebview.loadUrl("javascript:getImagePath('" + picturePath + "')");
							abilityToOpenJumpLog("609",JumpDest_Succes);
						} else {
							abilityToOpenJumpLog("609",JumpDest_Failure);
						}
					}else{
						abilityToOpenJumpLog("609",JumpDest_Failure);
					}
			}
			break;
		case USER_LOGIN:
			if (resultCode == Activity.RESULT_OK) {
				abilityToOpenJumpLog("603",JumpDest_Succes);
				if (data != null) {
					// A RESULT_OK with no data logs 603 success but fetches nothing; otherwise
					// InitUtils.init runs with the JUMPPARAMETER extra before getUserInfoThread.
					String parameter = data.getStringExtra("JUMPPARAMETER");
					ULog.d(TAG,"登陆返回获得数据："+ data.getStringExtra("JUMPPARAMETER"));
					InitUtils.init(parameter, null, mContext);
					getUserInfoThread(secretKey, iv);
				}
			}
			break;
		case 4://流量专区
		case 5://我的尊享
		case 6://我的特权
			if (resultCode == Activity.RESULT_OK) {
				// Opens the user list page only when the auth activity returned RESULT_OK.
				AbilitySupportUtils.UserListPageJump(mContext, mPluginPackageName);
			}
			break;
		case SurfingConstant.GETCONTACTS_REQUEST_CODE://选择联系人返回
			if(resultCode== Activity.RESULT_OK && data !=null){
				Tools.getContactInfo(mContext, data, wv_activitywebview);
			}
			break;
		case 7:
			ULog.d("chenggs", "USER_Auth_RequestCode:"+resultCode);
			// Sent as message 7 with the result code in arg1; handler turns it into
			// getUserAuthResult and closes the loading dialog.
			Message message = new Message();
			message.what = 7;
			message.arg1 = resultCode;
			handler.sendMessage(message);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//释放内存
	@Override
	public void onDestroy() {
		// Removes the WebView from its layout before destroying it, then clears the static
		// reference so the class no longer holds the destroyed instance.
		super.onDestroy();
		PromptManager.closeLoddingDialog();
		layout_activitywebview.removeView(wv_activitywebview);
		wv_activitywebview.removeAllViews();
		wv_activitywebview.destroy();
		wv_activitywebview = null;
	}

	//用户信息
	private void getUserInfoThread(final String secretKey, final String iv) {
		// Shows the progress dialog on the caller's thread, then uses a worker thread only to pick
		// the message: 300 for DES3 output when both key and iv are non-empty, 200 for plain JSON
		// otherwise. userInfoHandler builds the JSON itself.
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 判断用户
				String user = GlobalVar.user;
				if (!TextUtils.isEmpty(secretKey)&& !TextUtils.isEmpty(iv)) {
					userInfoHandler.sendEmptyMessage(300);
				}else{
					userInfoHandler.sendEmptyMessage(200);
				}
			}
		}).start();
	}
	
	//拼接用户信息json
	private String combiningUserInfo() {
		// Fills eleven %s slots in order from GlobalVar and SurfingConstant, inserting each value
		// as it is; a null field prints as null, so an unset userLevel gives "userLevel":"null".
		String temp = "{\"mobile\":\"%s\",\"user\":\"%s\",\"userLevel\":\"%s\",\"fee\":\"%s\",\"balance\":\"%s\",\"totalFlow\":\"%s\",\"usedFlow\":\"%s\",\"currentPoint\":\"%s\",\"expirePoint\":\"%s\",\"islogin\":\"%s\",\"logintype\":\"%s\"}";
		String json = String.format(temp, GlobalVar.userName, GlobalVar.user,
				GlobalVar.userLevel, SurfingConstant.userExpenses_fee,
				SurfingConstant.userExpenses_balance,
				SurfingConstant.userExpenses_totalFlow,
				SurfingConstant.userExpenses_usedFlow,
				SurfingConstant.userExpenses_currentPoint,
				SurfingConstant.userExpenses_expirePoint,
				 SurfingConstant.isLogin,
				 SurfingConstant.loginType);
		return json;
	}
	/**
	 * @拼接定位信息json
	 * @return string
	 */
	private String setLocationInfoJsonStr() {
		// The Doubles go through %s as Double.toString, so 39.9 and 116.4 give
		// "latotude":"39.9","longitude":"116.4"; a field not yet set prints null.
		String str = "{\"latotude\":\"%s\",\"longitude\":\"%s\",\"address\":\"%s\"}";
		String json = String.format(str, mLatotude, mLongitude, mAddress);
		return json;
	}
	/**
	 * @定位信息
	 */
	private void setLocationOption() {
		// Asks for bd09ll coordinates, full address data (source of the province, city and address
		// text) and a 5000 ms scan span, so the client keeps reporting until mHandler stops it
		// after the first result.
		ULog.d("chenggs", "设置定位参数");
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置坐标类型
		// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setAddrType("all");
		// 可选，默认false,设置是否需要地址信息，默认不需要
		int span = 5000;
		option.setScanSpan(span);
		// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		mLocationClient.setLocOption(option);
	}
	
	/**
	 * @UI跳转统计保存
	 * @param JumpDestOffice
	 * 			接口编号
	 * @param JumpDest
	 * 			调用结果
	 * @return void
	 */
	private void abilityToOpenJumpLog(String JumpDestOffice, String JumpDest) {
		// Creates one JumpVisitorLogs record with page code 099, the interface code and the
		// current thirdId; any other result text creates none. Interface codes used: 601 and 602
		// user info, 603 login, 604 share, 605 voice, 606 camera, 607 upload, 608 location, 609
		// album, 610 IMEI.
		if (JumpDest_Succes.equals(JumpDest)) {
			new JumpVisitorLogs(mContext, "099", JumpDestOffice, thirdId, JumpDest_Succes);
		} else if(JumpDest_Failure.equals(JumpDest)){
			new JumpVisitorLogs(mContext, "099", JumpDestOffice, thirdId, JumpDest_Failure);
		}
	
	}
	
	/**
	 * 时间戳转换
	 * @param time
	 * @return
	 */
	private String formatDateTime(long time) {  
        // A time of 0 gives an empty string; any other epoch millisecond value is formatted as
        // MM-dd HH:mm in the default time zone.
        return (0 == time) ? "" : mDateFormat.format(new Date(time));  
    }  
	
	/**
	 * 判断网络
	 * 
	 * @return
	 */
	public static boolean isNetAvailable(Context activity) {
		// True only when an active network exists and reports itself available; with no active
		// network the result is false.
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return (info != null && info.isAvailable());
	}

}
