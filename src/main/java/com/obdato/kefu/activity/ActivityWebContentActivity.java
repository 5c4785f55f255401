/*
 * Shows one web page inside the app and exposes a JavaScript bridge so the page can ask the native
 * side for camera or album images, image upload, location, user profile data, sharing, device and
 * Wi-Fi status, calls, SMS, email and launching other apps. onCreate picks the start URL from
 * intent extras, either a "more news" URL or a JSON jump parameter; initView then wires the views,
 * and initValues configures the WebView, registers the bridge objects and loads the URL. Bridge
 * methods are called on a WebView background thread, so most of them post their work to handlerJs
 * on the main thread. Results go back to the page by loading "javascript:fn('...')" URLs from one
 * of several Handlers, and many outcomes are logged through abilityToOpenJumpLog with the last
 * thirdId. The urls list records pages loaded in inland mode, so the back handling can choose
 * between goBack and finish.
 */
package com.obdato.kefu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.aidi.ActivityWebJsInterface;
import com.obdato.kefu.bean.JumpParameter;
import com.obdato.kefu.bean.UploadImageGetParam;
import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.UserExpensesDao;
import com.obdato.kefu.share.Sharetofriend;
import com.obdato.kefu.util.AbilitySupportUtils;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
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
import java.util.LinkedList;
import java.util.Map;

/**
 * Activity holding the WebView, its bridge objects and the Handlers that return native results to
 * the page; all mutable fields below are read and written on the main thread except where a worker
 * thread is noted.
 */
public class ActivityWebContentActivity extends MyBaseActivity {

	/**
	 * Appended to getFilesDir() to build cacheDirPath, which initValues uses for both the WebView
	 * database path and the app-cache path.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	private LinearLayout layout_activitywebview;
	private WebView wv_activitywebview;
	private String headName;
	private TextView tv_goback;
	private Dialog loaddialog;
	private Context mContext;
	private static final String encoding = "utf-8";
	private static final String[] sUrls = new String[] {
			"http://www.qq.com", };
	/**
	 * Sent to page callbacks (getImeiStr, getVoiceStr, getResultStr4Share) when required arguments
	 * are empty or a lookup throws.
	 */
	private final String errorStr = "参数不能为空";
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");// 时间格式化器
	/**
	 * Built in onCreate, started by the location bridge methods, stopped by mHandler after the
	 * first result and again in onDestroy.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * Registered on mLocationClient in onCreate and unregistered in onDestroy; it converts each
	 * location callback into a message for mHandler.
	 */
	public MyLocationListenner myLocListener = new MyLocationListenner();
	private String cacheDirPath;
	/**
	 * Endpoint that UploadImage posts the image and form fields to.
	 */
	private String Server_Path = "http://app.portal.example:8004/clientuni/services/thirdPartActi/uploadImg";
	/**
	 * Start URL; besides being loaded, it is the reference host for isSameHost checks and the URL
	 * given to the monitoring calls on every page start and finish, even after the view has
	 * navigated elsewhere.
	 */
	private String mUrlString = null;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int PHOTO_GRAPH = 1;// 拍照
	private static final int PHOTO_ALBUM = 2;
	/**
	 * Set by openCamera before the camera starts and queried in onActivityResult for PHOTO_GRAPH,
	 * so it must survive between the two calls.
	 */
	private Uri photoUri = null;
	private static final int NONE = 0;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * What codes handled by the upload handler; MSG_UPLOADFAILURE is also sent directly by
	 * UploadImage when the post throws IOException.
	 */
	private final int MSG_UPLOADSUCCESS = 200;
	private final int MSG_UPLOADFAILURE = 0;
	private static String TAG = "ActivityWebContentActivity";
	/**
	 * Filled from the JSON argument of runOnAndroidUploadImage and read later on the upload worker
	 * thread.
	 */
	private UploadImageGetParam uploadImageGetParam = null;
	/**
	 * True when the activity was started with an inlandMoreUrl extra; it makes same-host links
	 * load inside this view and be recorded in urls, and changes how back navigation decides to
	 * finish.
	 */
	private boolean isFromInland = false;
	/**
	 * Key pair passed by the plain user-info bridge calls; getUserInfoThread picks the encrypted
	 * result message only when both strings are non-empty.
	 */
	private String secretKey = "";
	private String iv = "";//密钥、初始向量
	/**
	 * Key pair passed by runOnAndroidGetUserInfoForDES and always used by userInfoHandler case 300
	 * to encrypt the user JSON.
	 */
	private String mSecretKey  = "YOUR_DES3_SECRET_KEY";//DES3密钥、初始向量
	private String mIv = "YOUR_DES3_IV";
	/**
	 * Location fields written by MyLocationListenner; mAddress, mLatotude and mLongitude are what
	 * the page receives.
	 */
	private String mCity;//地区
	private Double mLatotude;//纬度
	private Double mLongitude;//经度
	private String mAddress;//地址
	private String mProvince;//城市
	/**
	 * Overwritten with the appId argument by many bridge calls and read by abilityToOpenJumpLog,
	 * so a log entry carries whichever appId was passed most recently.
	 */
	private String thirdId = "";
	/**
	 * Reset from shareContent on every share call, then the invite code is appended on the main
	 * thread, so the code is added once per share.
	 */
	private String shareText = "";//分享的文本
	/**
	 * abilityToOpenJumpLog writes a log only when its result argument equals one of these two
	 * strings.
	 */
	private String JumpDest_Succes = "成功：200";
	private String JumpDest_Failure = "失败";
	/**
	 * Stack of URLs loaded in this view: the start URL plus, in inland mode, every same-host link;
	 * the back handlers pop from its end.
	 */
	private LinkedList<String> urls = new LinkedList<String>();
	/**
	 * Created with the activity on the main thread, so runnables posted from bridge threads run on
	 * the UI thread, where the WebView and dialogs must be used.
	 */
	private Handler handlerJs = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout is inflated into a View first because CommonView.headView needs it to fill in the
		// header.
		View view = LayoutInflater.from(that).inflate(R.layout.activitywebview, null);
		setContentView(view);
		mContext = that;
		String inlandTitle = getIntent().getStringExtra("inlandMoreTag");
		String inlandUrl = getIntent().getStringExtra("inlandMoreUrl");
		// A non-empty inlandMoreUrl selects inland mode; the header title comes from
		// inlandMoreTag, or the default text when that is empty.
		if(!TextUtils.isEmpty(inlandUrl)){//更多资讯的处理
			if(!TextUtils.isEmpty(inlandTitle)){
				CommonView.headView(that, view, inlandTitle);
			}else{
				CommonView.headView(that, view, "更多资讯");
			}
			mUrlString = inlandUrl;
			isFromInland = true;
		}else{
			// Otherwise the URL starts as the HTMLURL extra; if JUMPPARAMETER parses and carries
			// webcontent, that URL and its head name replace the extras, and parse failures are
			// swallowed so the extras stay in effect.
			headName = getIntent().getStringExtra("HEADNAME");
			mUrlString = getIntent().getStringExtra("HTMLURL");
			InitUtils.init(getIntent().getStringExtra("JUMPPARAMETER"), null, mContext); // the host's logged-in user
			try {
				JumpParameter jp = new JSONUtil<JumpParameter>().JsonStrToObject(getIntent().getStringExtra("JUMPPARAMETER"), JumpParameter.class);
				if(jp!=null && !TextUtils.isEmpty(jp.getWebcontent())){
					mUrlString = jp.getWebcontent();
					headName = jp.getWebHeadName();
				}
			} catch (Exception e) {
			}
			
			// showHeader defaults to true; passing false hides header_layout instead of setting a
			// title.
			if(getIntent().getBooleanExtra("showHeader", true)){
				if(!TextUtils.isEmpty(headName)){
					CommonView.headView(that, view, headName);
				}else{
					CommonView.headView(that, view, "活动专区");
				}
			}else{
				findViewById(R.id.header_layout).setVisibility(View.GONE);
			}
		}
		GlobalVar.footer_index = 1;
		SurfingConstant.Cur_className = TAG;
		// The client is built with the application context and its listener registered before
		// initValues exposes the location bridge methods; initView must run before initValues,
		// which uses wv_activitywebview and tv_goback.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myLocListener); // 注册监听函数
		// 初始化控件
		initView();
		// 初始化
		initValues();
	}
	@Override
	public void onResume() {
		super.onResume();
		// A URL counts as missing when empty or the literal text "null" in any letter case; in
		// that case a toast is shown again on every resume.
		if(TextUtils.isEmpty(mUrlString) || "null".equalsIgnoreCase(mUrlString)){
			ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.wait));
		}
	}
	/**
	 * 显示对话框
	 */
	private void showDialog() {
		// Any previous dialog is dismissed before loaddialog is replaced, so only one tracked
		// dialog is ever open; nothing is shown while finishing.
		if (!isFinishing()) {
			if (loaddialog != null) {
				loaddialog.dismiss();
			}
			loaddialog = new MyProgressDialogE(mContext);
			loaddialog.show();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		this.wv_activitywebview = (WebView) findViewById(R.id.wv_activitywebview);
		this.layout_activitywebview = (LinearLayout) findViewById(R.id.layout_activitywebview);
		this.tv_goback = (TextView) findViewById(R.id.tv_goback);
		// Default WebChromeClient; initValues installs the WebViewClient separately and only when
		// a URL is present.
		wv_activitywebview.setWebChromeClient(new WebChromeClient());
		// Consumes a BACK key-down only when the WebView has history to go back to; otherwise it
		// returns false so the activity's onKeyDown receives the key.
		wv_activitywebview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (wv_activitywebview.canGoBack()) {
						wv_activitywebview.goBack();
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 初始化参数
	 */
	@SuppressLint("JavascriptInterface") private void initValues() {
		
		WebSettings webSettings = wv_activitywebview.getSettings();
		// 设置支持JavaScript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置是否允许webview 使用JavaScript开启新的windows
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDefaultTextEncodingName(encoding);
		// 8 * 1024 * 1024 = 8,388,608 bytes of app cache.
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);// 设置缓冲大小8M
		String appCachePath = this.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		// This cache path is later overwritten with cacheDirPath, so the later call is the one in
		// effect.
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		// Three bridge names are registered; "demo" and "abilityToOpen" are separate
		// JavaScriptInterface instances with the same methods, and as inner-class objects they
		// share this activity's fields such as thirdId and uploadImageGetParam.
		wv_activitywebview.addJavascriptInterface(new CoolPlayUtils(mContext,
				wv_activitywebview), "coolPlayUtils");
		/**
		 * 添加js交互，调用自定义方法
		 */
		wv_activitywebview.addJavascriptInterface(new JavaScriptInterface(),
				"demo");
		wv_activitywebview.addJavascriptInterface(new JavaScriptInterface(), "abilityToOpen");

		// 自定义缓存路径
		cacheDirPath = mContext.getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME;
		Log.i("CacheDebug", "cacheDirPath=" + cacheDirPath);
		// 设置数据库缓存路径
		wv_activitywebview.getSettings().setDatabasePath(cacheDirPath);
		// 设置 Application Caches 缓存目录
		wv_activitywebview.getSettings().setAppCachePath(cacheDirPath);

		// Downloads are not handled in the WebView; the URL is handed to whatever app handles
		// ACTION_VIEW for it.
		wv_activitywebview.setDownloadListener(new DownloadListener() {
			// 下载链接交给系统处理
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
			}
		});

		// With no usable URL nothing is loaded and no WebViewClient is set, so link interception
		// and the loading dialog never happen for this screen.
		if(TextUtils.isEmpty(mUrlString) || "null".equalsIgnoreCase(mUrlString) || "NULL".equalsIgnoreCase(mUrlString)){
			ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.wait));
		}else{
			// The start URL is the first urls entry; the back handlers rely on it being there.
			wv_activitywebview.loadUrl(mUrlString);
			urls.add(mUrlString);
			wv_activitywebview.requestFocus(View.FOCUS_DOWN);
			wv_activitywebview.setWebViewClient(new WebViewClient() {
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					// Cancelling rejects the page on any certificate error instead of continuing
					// the load.
					handler.cancel();// 证书校验失败时不继续加载
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Every page start, including redirects and same-host links, opens the loading
					// dialog and reports mUrlString rather than the URL actually starting.
					MonitoringUtil.firstPoint((Activity) mContext, mUrlString);
					PromptManager.showLoddingDialog(mContext);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					PromptManager.closeLoddingDialog();//关闭加载框
					MonitoringUtil.addLog((Activity) mContext, mUrlString, "1", null);	
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.startsWith("http://portal.example/")) {
						Intent viewIntent = new Intent();
						viewIntent.setAction("android.intent.action.VIEW");
						viewIntent.setData(Uri.parse(url));
						mContext.startActivity(viewIntent);
					} else if (url.startsWith("tel:")) {
						// The regex keeps only the last run of digits, e.g. "tel:010-12345" loses
						// everything up to the '-' and dials "12345".
						ToolsUtil.CallPhoneCALL(that, url.replaceAll(".*[^\\d](?=(\\d+))", ""));
					} else if (url.startsWith("sms:")) {
						Intent viewIntent = new Intent();
						viewIntent.setAction("android.intent.action.VIEW");
						viewIntent.setData(Uri.parse(url));
						mContext.startActivity(viewIntent);
					} else if (url.startsWith("mailto:")) {
						Intent viewIntent = new Intent();
						viewIntent.setAction("android.intent.action.VIEW");
						viewIntent.setData(Uri.parse(url));
						mContext.startActivity(viewIntent);
					} else if (!AbilitySupportUtils.isSameHost(url, mUrlString)) {
						if (URLUtil.isNetworkUrl(url)) {
							AbilitySupportUtils.OpenWeb(mContext, url);
						}
					} else if (isFromInland) {
						urls.add(url);
						view.loadUrl(url);
					} else {
						return false;
					}
					return true;
				}
				@Override
				public void onFormResubmission(WebView view, Message dontResend,
						Message resend) {
					// Form reposts always go through without asking the user.
					resend.sendToTarget();
				}
			});	
		}


		tv_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same rules as onKeyDown: with history, inland mode pops the current URL
				// and finishes if the new top contains the marker text, else goes back; e.g. urls
				// [start, A, B] pops B and goes back unless A contains the marker. Without history
				// the screen finishes.
				if (wv_activitywebview != null
						&& wv_activitywebview.canGoBack()) {
					if(isFromInland){//更多资讯的处理
						if(!urls.isEmpty()){
							urls.removeLast();
						}
						if(urls.size()>0){
							String lastUrl = urls.getLast();
							if(lastUrl.contains("best90000000001")){
								finish();
							}else{
								wv_activitywebview.goBack();
							}
						}else{
							wv_activitywebview.goBack();
						}
					}else{
						// The soft keyboard is hidden before going back; any exception from the
						// system service is ignored so navigation still happens.
						try {
							// 隐藏软键盘
							((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
	                        .hideSoftInputFromWindow(
	                        		wv_activitywebview.getWindowToken(), 0);
						} catch (Exception e) {

						}
						wv_activitywebview.goBack();
					}
					
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * 打开相册
	 */
	private void openPhoto() {
		// Picks one image from external media; the result returns to onActivityResult as
		// PHOTO_ALBUM with the content URI in the intent data.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);// 打开相册
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		((Activity) mContext).startActivityForResult(intent,
				ActivityWebContentActivity.PHOTO_ALBUM);
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		// An empty MediaStore row is inserted first so the camera writes its photo to a known
		// content URI, which onActivityResult reads back through photoUri.
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		ContentValues values = new ContentValues();
		photoUri = mContext.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		((Activity) mContext).startActivityForResult(intent,
				ActivityWebContentActivity.PHOTO_GRAPH);
	}

	/**
	 * Handles hardware BACK only for the first press (repeat count 0) when the WebView has
	 * history; in inland mode, reaching a URL that contains the marker hands the key to the
	 * superclass instead of going back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ULog.d("WebDebug", "wv_activitywebview.canGoBack():"+wv_activitywebview.canGoBack());
		// 代码中处理webview不响应后退事件。
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_activitywebview.canGoBack()
				&& event.getRepeatCount() == 0) {
			if(isFromInland){//更多资讯的处理
				if(!urls.isEmpty()){
					urls.removeLast();
				}
				if(urls.size()>0){
					String lastUrl = urls.getLast();
					if(lastUrl.contains("best90000000001")){
						return super.onKeyDown(keyCode, event);
					}else{
						wv_activitywebview.goBack();
						return true;
					}
				}else{
					wv_activitywebview.goBack();
					return true;
				}
			}else{
				wv_activitywebview.goBack();
				return true;
			}
			
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Dialogs are closed here only when the activity stops without finishing; when finishing,
		// onDestroy closes the loading dialog.
		if (!isFinishing()) {
			PromptManager.closeLoddingDialog();
			if (loaddialog != null && loaddialog.isShowing()) {
				loaddialog.dismiss();
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case turns an activity result into a page callback or a log entry; super is called
		// after the switch for every request code.
		switch (requestCode) {
		case PHOTO_GRAPH: // 拍照
			if (resultCode == RESULT_OK) {
				ContentResolver cr = mContext.getContentResolver();
				// Reads the file-system path of the camera photo through the DATA column and
				// passes it to the page's getImagePath; a null cursor logs failure and gives the
				// page no callback.
				Cursor cursor = cr.query(photoUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					String getFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					wv_activitywebview
							.loadUrl("javascript:getImagePath('" + getFilePath
									+ "')");
					cursor.close();
					abilityToOpenJumpLog("606",JumpDest_Succes);
				}else{
					abilityToOpenJumpLog("606",JumpDest_Failure);
				}
				
			}
			break;
		case PHOTO_ALBUM:
			// Album results need RESULT_OK and non-null data; the chosen image's DATA path is sent
			// to getImagePath in the same way as for the camera.
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = mContext.getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();

					wv_activitywebview.loadUrl("javascript:getImagePath('"
							+ picturePath + "')");
					abilityToOpenJumpLog("609",JumpDest_Succes);
				}else{
					abilityToOpenJumpLog("609",JumpDest_Failure);
				}

			}
			break;
		// Login result: the returned JUMPPARAMETER re-initialises the logged-in user, then user
		// info is requested again with the plain key pair so the page gets its data without
		// calling again.
		case 3://登录返回
			if(resultCode == RESULT_OK){
				abilityToOpenJumpLog("603",JumpDest_Succes);
				if(data!=null){
					String jumpStr = data.getStringExtra("JUMPPARAMETER");
					ULog.d(TAG, "登陆返回获得数据："+data.getStringExtra("JUMPPARAMETER"));
					InitUtils.init(jumpStr, null, mContext);//重新初始化访问日志参数
					getUserInfoThread(secretKey,iv);
				}
			}
			break;
		case 4:
		case 5:
		case 6:
			// Request codes 4 to 6 share one action on success: jump to the user list page.
			if(resultCode == RESULT_OK){
				AbilitySupportUtils.UserListPageJump(mContext,getPackageName());
			}
			break;
		case 7:
			// The auth result code is forwarded to handler as what 7, which hands it to
			// getUserAuthResult on the page.
			ULog.d("WebDebug", "USER_Auth_RequestCode:"+resultCode);
			Message message = new Message();
			message.what = 7;
			message.arg1 = resultCode;
			handler.sendMessage(message);
			break;
		case SurfingConstant.GETCONTACTS_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				if(data != null){
					// Contact picking results are handed to Tools.getContactInfo together with the
					// WebView.
					Tools.getContactInfo(mContext, data, wv_activitywebview);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void UploadImage(final String path) {
		// Nothing happens, and the page gets no callback, unless path, activityId and recordId are
		// all non-empty.
		if (!TextUtils.isEmpty(path)
				&& (uploadImageGetParam != null && !TextUtils
						.isEmpty(uploadImageGetParam.getActivityId()))
				&& (uploadImageGetParam != null && !TextUtils
						.isEmpty(uploadImageGetParam.getRecordId()))) {
			if (!isFinishing()) {
				PromptManager.showLoddingDialog(mContext);
			}

			// Network work runs on a new thread; the result is posted back through handler, which
			// also closes the loading dialog shown above.
			new Thread() {
				public void run() {
					// 上传照片的路径获取
					File tempFile = new File(path);
					Log.d(TAG, "filepath:" + tempFile);
					// 请求参数的声明
					Map<String, String> params = new HashMap<String, String>();
					// 读取到的参数放进去
					String appId = uploadImageGetParam.getAppId();
					String activityId = uploadImageGetParam.getActivityId();
					String recordId = uploadImageGetParam.getRecordId();
					// The login name and token come from GlobalVar at upload time, not from the
					// page.
					String clientNbr = GlobalVar.userName;
					String token = GlobalVar.Token;
					params.put("appId", appId);
					params.put("activityId", activityId);
					params.put("recordId", recordId);
					params.put("token", token);
					params.put("clientNbr", clientNbr);

					// 传递图片的容器声明
					Map<String, File> files = new HashMap<String, File>();
					// 传递图片的转换
					files.put(path.substring(path.lastIndexOf("/") + 1),
							tempFile);

					ULog.i(TAG, "params：" + params.keySet().toString());
					ULog.i(TAG, "Server_Path====" + Server_Path);
					try {
						// 上传照片
						GetPostRequestAutoRefreshUtil.post(Server_Path, params,
								files, handler);
					} catch (IOException e) {
						e.printStackTrace();
						// 失败的时候设置handler消息
						Message msg = new Message();
						// On IOException the exception message becomes the failure text shown to
						// the page through getResultStr.
						msg.what = MSG_UPLOADFAILURE;
						msg.obj = new StringBuilder().append(
								e.getLocalizedMessage()).toString();
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	}

	/**
	 * 处理上传完成之后的事件
	 */
	private Handler handler = new Handler() {
		// Upload outcomes pass the message text to getResultStr when it is non-empty and log the
		// result; what 7 carries an auth result code. After every message, including unknown ones,
		// the loading dialog is closed if the activity is still running.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPLOADSUCCESS: // 上传成功
				try {
					String result = "";
					if(msg.obj != null){
						result =(String) msg.obj;
					}
					if (!TextUtils.isEmpty(result)) {
						wv_activitywebview.loadUrl("javascript:getResultStr('"
								+ result + "')");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("607",JumpDest_Succes);
				break;
			case MSG_UPLOADFAILURE:// 上传失败
				String resultfailure = "";
				try {
					if(msg.obj != null){
						resultfailure =(String) msg.obj;
					}
					if (!TextUtils.isEmpty(resultfailure)) {
						wv_activitywebview.loadUrl("javascript:getResultStr('"
								+ resultfailure + "')");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("607",JumpDest_Failure);
				break;
			

			case 7:
				if (msg.what == 7) {
					try {
						int resultCode = msg.arg1;
						wv_activitywebview
						.loadUrl("javascript:getUserAuthResult('"
								+ resultCode + "')");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;

			}
			if (!isFinishing())
				PromptManager.closeLoddingDialog();
		}

	};

	@Override
	public void onDestroy() {
		// The location client is stopped and its listener removed, then the WebView is detached
		// from its parent before destroy so the view tree no longer references it.
		super.onDestroy();
		PromptManager.closeLoddingDialog();
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(myLocListener);
		layout_activitywebview.removeView(wv_activitywebview);
		wv_activitywebview.removeAllViews();
		wv_activitywebview.destroy();

	}

	/**
	 * 给js添加交互
	 * 
	 */
	final class JavaScriptInterface implements ActivityWebJsInterface{ 
		
		/**
		 * A non-empty order is passed to ShareEvent.shareForResult; an empty one is ignored with
		 * no callback.
		 */
		@JavascriptInterface
		public void clickOnAndroid(String order) {
			if (!TextUtils.isEmpty(order)) {
				ShareEvent sEvent = new ShareEvent();
				sEvent.shareForResult(mContext, order);
			}
		}

		/**
		 * The URL goes straight to OpenWeb; appId is not used.
		 */
		@JavascriptInterface
		public void runOnAndroidOpenWeb(String appId,String webUrl) {
			AbilitySupportUtils.OpenWeb(mContext,webUrl);
		}

		/**
		 * Opens the URL in an in-app web screen with the given head name; appId is not used.
		 */
		@JavascriptInterface
		public void runOnAndroidOpenInternalWeb(String appId,String webUrl,String headName) {
			AbilitySupportUtils.OpenInternalWeb(mContext,getPackageName(),webUrl,headName);
		}
		
		/**
		 * This overload passes an empty appId and leaves thirdId unchanged, unlike the
		 * two-argument overload.
		 */
		@JavascriptInterface
		public void runOnAndroidPageJump(String pageCode) {
			AbilitySupportUtils.pageJump(mContext,pageCode,"",getPackageName());
		}
		
		@JavascriptInterface
		public void runOnAndroidPageJump4Channel(String appId,String userStars, String manId, String content){
			AbilitySupportUtils.pageJump4Channel(mContext,appId,userStars,manId,content,getPackageName());
		}
		
		@JavascriptInterface
		public void runOnAndroidPageJump4DQ(final String pageType,final String pageid,final String title) {
			ULog.d(TAG,"电渠页面跳转pageType:"+pageType+" pageid:"+pageid+" title:"+title);
			AbilitySupportUtils.pageJump4DQ(mContext,pageType,pageid,title);
		}
		
		@JavascriptInterface
		public void runOnAndroidAppOpen(String appId,int appType, String appPackageName, String useraccout){
			AbilitySupportUtils.runOnAndroidAppOpen(mContext,appId,appType,appPackageName,useraccout);
		}
		
		/**
		 * Same jump as above, but it also records appId as thirdId for later log entries.
		 */
		@JavascriptInterface
		public void runOnAndroidPageJump(String pageCode, String appId) {
			thirdId = appId;
			AbilitySupportUtils.pageJump(mContext,pageCode,appId,getPackageName());
		}
		
		@SuppressWarnings("static-access")
		@JavascriptInterface
		public void runOnAndroidPageJumpAuth(String appId) {
			AbilitySupportUtils.pageJump2KFauth(mContext, appId);
		}
		
		/**
		 * Camera and album intents are posted to the main thread before startActivityForResult
		 * runs.
		 */
		@JavascriptInterface
		public void runOnAndroidOpenCamera() {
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

		@JavascriptInterface
		public void runOnAndroidUploadImage(final String path,final String json) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					ULog.i(TAG, "接收到js的参数："+json);
					if(!TextUtils.isEmpty(json)){
						uploadImageGetParam = new JSONUtil<UploadImageGetParam>().JsonStrToObject(json, UploadImageGetParam.class);
					}
					UploadImage(path);
				}
			});
		}

		@JavascriptInterface
		public void runOnAndroidLocation() {
			// Without a network only a toast is shown and the page gets no callback; otherwise the
			// client starts, and the result arrives through MyLocationListenner and mHandler.
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					if (Tools.isNetworkAvailable(mContext)) {
						ToolsUtil.ShowToast_short(mContext, "开始定位");
						setLocationOption();
						mLocationClient.start();
						mLocationClient.requestLocation();
					} else {
						ToolsUtil.ShowToast_short(mContext, getResources()
								.getString(R.string.network_isno));
					}
				}
			});
		}

		@JavascriptInterface
		public void runOnAndroidLocation(String appId) {//js参数需要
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
					} else {
						ToolsUtil.ShowToast_short(mContext, getResources()
								.getString(R.string.network_isno));
					}
				}
			});
		}
		
		@JavascriptInterface
		public void runOnAndroidUserLogin() {
			// Clearing userInfoJumpLog makes the user-info request that follows a successful login
			// (request code 3) skip its 601/602 log entries.
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					userInfoJumpLog = false;
					AbilitySupportUtils.toLogin(mContext);
				}
			});
		}

		@JavascriptInterface
		public void runOnAndroidOpenVoice(String AppId, String VoiceOne,String VoiceTwo, 
				String VoiceThree,String VoiceFour, String VoiceFive) {// 植入语音
			thirdId = AppId;
			if (TextUtil.isEmpty(AppId) || TextUtil.isEmpty(AppId)
					|| TextUtil.isEmpty(VoiceOne)|| TextUtil.isEmpty(VoiceTwo)
					|| TextUtil.isEmpty(VoiceThree)|| TextUtil.isEmpty(VoiceFour)
					|| TextUtil.isEmpty(VoiceFive)) {
				Message msg = Message.obtain(VoiceHandler, 1002);
				VoiceHandler.sendMessage(msg);
			} else{
				Message msg = new Message();
				msg.what = 100;
				ArrayList<String> alist = new ArrayList<String>();
				alist.add(VoiceOne);
				alist.add(VoiceTwo);
				alist.add(VoiceThree);
				alist.add(VoiceFour);
				alist.add(VoiceFive);
				msg.obj=alist;//传递参数
				VoiceHandler.sendMessage(msg);
			}
		}

		@JavascriptInterface
		public void runOnAndroidGetMobilePhoneInfo() {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					// The page's getMobilePhoneInfoStr is called only when the helper returns
					// non-empty text; otherwise no callback is made.
					String phoneJsonStr = AbilitySupportUtils.getPhoneInfo(mContext);
					Message msg = new Message();
					if(!TextUtils.isEmpty(phoneJsonStr)){
						msg.what = 200;
						msg.obj = phoneJsonStr;
						mHandler_mobilePhone.sendMessage(msg);
					}
				}
			});
		}

		@JavascriptInterface
		public void runOnAndroidGetUserInfo() {
			// Without a logged-in user name, login is started instead of fetching info; otherwise
			// getUserInfoThread runs with the plain key pair.
			userInfoJumpLog = true;
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					if(TextUtils.isEmpty(GlobalVar.userName)){//判断用户是否登录
						AbilitySupportUtils.toLogin(mContext);
					}else{
						getUserInfoThread(secretKey,iv);
					}
				}
			});
		
		}

		@JavascriptInterface
		public void runOnAndroidGetUserInfo(String appId) {//js参数需要
			ULog.i(TAG, "appId"+appId);
			thirdId = appId;
			userInfoJumpLog = true;
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					if(TextUtils.isEmpty(GlobalVar.userName)){//判断用户是否登录
						AbilitySupportUtils.toLogin(mContext);
					}else{
						getUserInfoThread(secretKey,iv);
					}
				}
			});
		}

		@JavascriptInterface
		public void runOnAndroidGetUserInfoForDES(String appId) {//DES加密
			ULog.i(TAG, "appId"+appId);
			thirdId = appId;
			userInfoJumpLog = true;
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					if(TextUtils.isEmpty(GlobalVar.userName)){//判断用户是否登录
						AbilitySupportUtils.toLogin(mContext);
					}else{
						getUserInfoThread(mSecretKey,mIv);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void runOnAndroidShare(final String appId, final String shareTitle,
				String shareContent, final String sharePicUrl,final String sharePicJumpUrl) {// 分享
			shareText = shareContent;
			thirdId = appId;
			if (TextUtils.isEmpty(shareTitle)) {
				handler_share.sendEmptyMessage(404);
				
			} else {
				ULog.d("WebDebug", "shareTitle:"+shareTitle);
				ULog.d("WebDebug", "shareText:"+shareText);
				ULog.d("WebDebug", "sharePicUrl:"+sharePicUrl);
				ULog.d("WebDebug", "sharePicJumpUrl:"+sharePicJumpUrl);
				handlerJs.post(new Runnable() {
					@Override
					public void run() {
						if(!TextUtils.isEmpty(GlobalVar.inviteCode)){
							ULog.d(TAG, "用户的邀请码为："+GlobalVar.inviteCode);
							if(!TextUtils.isEmpty(GlobalVar.inviteCode)){
								shareText = shareText+"邀请码："+GlobalVar.inviteCode;
							}
						}
						if(!TextUtils.isEmpty(sharePicUrl) 
								&& sharePicUrl.startsWith("http://")){
							JumpConstants.isJump_true = true;
							JumpConstants.APPID_SHARE = appId;
							JumpConstants.shareType = "";
							JumpConstants.shareObjId = "";
							JumpConstants.shareObjName = shareTitle;
							Sharetofriend sharetofriend = new Sharetofriend(mContext);
							sharetofriend.showShare(mContext, handler_share, R.drawable.icon_kf, "通知标题", shareTitle, sharePicJumpUrl, shareText, 0, sharePicUrl, sharePicJumpUrl, shareTitle, "电信营业厅",sharePicJumpUrl);
						}else if (TextUtils.isEmpty(sharePicUrl)) {
							JumpConstants.isJump_true = true;
							JumpConstants.APPID_SHARE = appId;
							JumpConstants.shareType = "";
							JumpConstants.shareObjId = "";
							JumpConstants.shareObjName = shareTitle;
							Sharetofriend sharetofriend = new Sharetofriend(mContext);
							sharetofriend.showShare(mContext, handler_share, R.drawable.icon_kf, "通知标题", shareTitle, sharePicJumpUrl, shareText, 0, sharePicUrl, sharePicJumpUrl, shareTitle, "电信营业厅",sharePicJumpUrl);
						} else {
							handler_share.sendEmptyMessage(404);
						}
					}
				});
				
			}
		}
		
		@JavascriptInterface
		public void runOnAndroidGetImei(String appId) {// 获取imei
			ULog.i(TAG, "appId"+appId);
			thirdId = appId;
			if(TextUtils.isEmpty(appId)){
				abilityToOpenJumpLog("610",JumpDest_Failure);
				handlerJs.post(new Runnable(){
					@Override
					public void run() {
						wv_activitywebview
						.loadUrl("javascript:getImeiStr('"
								+ errorStr + "')");
					}
				});
			}else{
				handlerJs.post(new Runnable(){
					@Override
					public void run() {
						try {
							String imei = ToolsUtil.getImei(mContext);
							if (!TextUtils.isEmpty(imei)) {
								wv_activitywebview
								.loadUrl("javascript:getImeiStr('"
										+ imei + "')");
							}
							abilityToOpenJumpLog("610",JumpDest_Succes);
						} catch (Exception e) {
							abilityToOpenJumpLog("610",JumpDest_Failure);
							wv_activitywebview.loadUrl("javascript:getImeiStr('" + errorStr + "')");
						}
					}
				});
			}
		}

		
		@Override
		@JavascriptInterface
		public void runOnAndroidMakePhoneCall(String appId, String telNum) {
			//打电话
			ULog.d(TAG, "打电话--  appId: "+appId+"  telNum: "+telNum);
			ToolsUtil.CallPhoneDial(mContext,telNum);
		}

		@Override
		@JavascriptInterface
		public void runOnAndroidSendTextMessage(String appId, String telNum, String message) {
			//发短信
			ULog.d(TAG, "发短信--  appId: "+appId+"  telNum: "+telNum+"  message: "+message);
			HGIntent intent = new HGIntent();
			intent.setAction(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("smsto:" + telNum));
			intent.putExtra("sms_body", message);
			mContext.startActivity(intent);
		}

		@Override
		@JavascriptInterface
		public int runOnAndroidIsAppInstalled(String appId, String pageName) {
			//检测app是否已安装
			//1:已安装, 0:未安装
			int isInstalledState = 0;
			PackageInfo packageInfo;
	        try {
	            packageInfo = mContext.getPackageManager().getPackageInfo(pageName, 0);
	        } catch (PackageManager.NameNotFoundException e) {
	        	ULog.i(TAG, "not installed "+isInstalledState);
	            return isInstalledState;
	        }
	        if(packageInfo ==null){
	        	ULog.i(TAG, "not installed "+isInstalledState);
	        }else{
	        	ULog.i(TAG, "is installed 1");
	        	isInstalledState = 1;
	        }
			return isInstalledState;
		}

		@Override
		@JavascriptInterface
		public void runOnAndroidStartApp(String appId, String pageName) {
			//启动应用
			ULog.d(TAG, "启动应用--  appId: "+appId);
			if (TextUtils.isEmpty(pageName)) {
				ToolsUtil.ShowToast_short(mContext, "参数不能为空");
			} else {
				PackageManager pm = mContext.getPackageManager();
				Intent i=pm.getLaunchIntentForPackage(pageName);
				if (i != null) {
					mContext.startActivity(i);
				}
			}
		}
		
		@Override
		@JavascriptInterface
		public void runOnAndroidOpenWebView(String appId, final String download_url) {
			//打开网页
			ULog.d(TAG, "打开网页--  appId: "+appId);
			if(TextUtils.isEmpty(download_url)){
				ToolsUtil.ShowToast_short(mContext, "参数不能为空");
			}else if(AbilitySupportUtils.isSameHost(download_url, mUrlString)){
				handlerJs.post(new Runnable() {
					@Override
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
			// 获取联系人
			ULog.d(TAG, "获取联系人-- "+" appId: "+appId);
			Tools.getContacts(ActivityWebContentActivity.this);
		}

		@Override
		@JavascriptInterface
		public void runOnAndroidSendEmail(String appId, String reciver, String title, String content) {
			//发送邮件
			ULog.d(TAG, "发送邮件--  appId: "+appId);
			Tools.sendEmail(ActivityWebContentActivity.this,reciver,title,content);
		}

		@JavascriptInterface
		public void runOnAndroidOpenWLAN(String appId) {
			ULog.d("js", "CommonWebViewLoadActivity打开wifi方法");
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					AbilitySupportUtils.openWifi(mContext);
				}
			});
			
		}

		@JavascriptInterface
		public void runOnAndroidConnectChinaNet(String appId) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					ULog.d("js", "AbilitySupportUtils.connectChinaNet(context);");
					AbilitySupportUtils.connectChinaNet(mContext);
				}
			});
			
		}

		@JavascriptInterface
		public void runOnAndroidGetWifiSSID(String appId) {
			ULog.d("js1", "SSID看看是否循环");
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					String SSID = AbilitySupportUtils.getSSID(mContext);
					Message msg = new Message();
					if(!TextUtils.isEmpty(SSID)){
						ULog.d("js", "SSID:"+SSID);
						msg.what = 3;
						msg.obj = SSID;
						mHandler_Wifi.sendMessage(msg);
					}
				}
			});
			
		}

		@JavascriptInterface
		public void runOnAndroidHasChinaNet(String appId) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					String str=null;
					if(AbilitySupportUtils.hasChinaNet(mContext)){
						str="1";
					}else{
						str="0";
					}
					ULog.d("js", "附近是否有ChinaNet网络(1:有  0:没有):"+str);
					Message msg = new Message();
					if(!TextUtils.isEmpty(str)){
						ULog.d("js", "STR:"+str);
						msg.what = 2;
						msg.obj = str;
						mHandler_Wifi.sendMessage(msg);
					}
				}
			});
		}

		@JavascriptInterface
		public void runOnAndroidHasWifiConnect(String appId) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					String str =null;
					if(AbilitySupportUtils.isWifiConnected(mContext)){
						str="1";
					}else{
						str="0";
					}
					ULog.d("js", "是否连接上WIFI网络(1:已连接  0:未连接):"+str);
					Message msg = new Message();
					if(!TextUtils.isEmpty(str)){
						ULog.d("js", "STR:"+str);
						msg.what = 1;
						msg.obj = str;
						mHandler_Wifi.sendMessage(msg);
					}
				}
			});
		}
	}

	/**
	 * 
	 * 获取用户信息的回调
	 */
	private Handler userInfoHandler = new android.os.Handler() {
		// Case 200 sends the user JSON as-is to getUserInfoStr; case 300 encrypts it with
		// mSecretKey and mIv whatever pair was passed to getUserInfoThread, whose arguments only
		// choose the case. Log entries are written only while userInfoJumpLog is true, and
		// loaddialog, opened by showDialog, is dismissed on success or empty data.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取用户信息
			case 200:// 获取用户信息
				try {
					String str = "";
					str = combiningUserInfo();
					ULog.d(TAG, "json: " + str);
					// 判断是否为空，从而设置js交互
					if (!TextUtils.isEmpty(str)) {
						wv_activitywebview
								.loadUrl("javascript:getUserInfoStr('" + str
										+ "')");
						if(userInfoJumpLog){
							abilityToOpenJumpLog("601",JumpDest_Succes);//JS接入跳转日志生成
						}
					}else{
						if(userInfoJumpLog){
							abilityToOpenJumpLog("601",JumpDest_Failure);//JS接入跳转日志生成
						}
					}
					if (!isFinishing())
						loaddialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					if(userInfoJumpLog){
						abilityToOpenJumpLog("601",JumpDest_Failure);//JS接入跳转日志生成
					}
				}
				break;
			case 300:// 取加密的用户信息
				try {
					String str = "";
					str = combiningUserInfo();
					ULog.d(TAG, "json: " + str);
					if (!TextUtils.isEmpty(str)) {
						String encrptWithoutIv = DES3.encrypt(str, mSecretKey, mIv);// 3DES加密
						wv_activitywebview
								.loadUrl("javascript:getUserInfoStrForDES('"
										+ encrptWithoutIv + "')");
						if(userInfoJumpLog){//JS接入跳转日志生成
							abilityToOpenJumpLog("602",JumpDest_Succes);//JS接入跳转日志生成
						}
					}else{
						if(userInfoJumpLog){
							abilityToOpenJumpLog("602",JumpDest_Failure);//JS接入跳转日志生成
						}
					}
					if (!isFinishing())
						loaddialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					if(userInfoJumpLog){
						abilityToOpenJumpLog("602",JumpDest_Failure);//JS接入跳转日志生成
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Case 100 sends case 200 with an empty string as its payload; case 200 passes that payload to
	 * getVoiceStr and logs success; case 1002 sends errorStr and logs failure.
	 */
	private Handler VoiceHandler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				Message message = new Message();
				message.what = 200;
				message.obj = "";
				VoiceHandler.sendMessage(message);
				break;
			case 200:
				try {
					String json = (String) msg.obj;
					wv_activitywebview.loadUrl("javascript:getVoiceStr('"
							+ json + "')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("605",JumpDest_Succes);
				
				break;
			case 1002:
				try {
					wv_activitywebview.loadUrl("javascript:getVoiceStr('"
							+ errorStr + "')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("605",JumpDest_Failure);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 定位监听处理消息
	 */
	private Handler mHandler = new Handler() {
		// Case 200 stops the client before reporting, because the 5000 ms scan span would
		// otherwise keep producing results; the page gets both the address text and the JSON form.
		// Case 201 stops the client and reports the failure text to both callbacks.
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 200:
				ULog.d(TAG, "第一次点击定位成功");
				mLocationClient.stop();
				try {
					wv_activitywebview.loadUrl("javascript:getLocationInfoStr('"+mAddress+"')");
					wv_activitywebview.loadUrl("javascript:getLocationInfoJsonStr('"+setLocationInfoJsonStr()+"')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("608",JumpDest_Succes);
				break;
			case 201:
				mLocationClient.stop();
				ToolsUtil.ShowToast_short(mContext, "定位失败");
				try {
					wv_activitywebview.loadUrl("javascript:getLocationInfoStr('定位失败')");
					wv_activitywebview.loadUrl("javascript:getLocationInfoJsonStr('定位失败')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("608",JumpDest_Failure);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	Handler handlerMyHonourEnjoy = new Handler() {
		public void handleMessage(final Message msg) {
			// What 200 reads a serialized list stored under "list" in the message data; what 1000
			// shows a data-error toast.
			if (msg.what == 200) {
				ArrayList honoursList = (ArrayList) msg
						.getData().getSerializable("list");

			} else if (msg.what == 1000) {// 点击获取失败显示的按钮
				ToolsUtil.ShowToast_short(mContext, "数据异常");
			}

		}
	};
	
	/**
	 * 合成获取用户信息的字符串
	 * 
	 * @return
	 */
	private String combiningUserInfo() {
		// Each %s is filled with String.valueOf of the field, so a null field appears as the text
		// "null" in the JSON.
		String temp = "{\"mobile\":\"%s\",\"user\":\"%s\",\"userLevel\":\"%s\",\"fee\":\"%s\",\"balance\":\"%s\",\"totalFlow\":\"%s\",\"usedFlow\":\"%s\",\"currentPoint\":\"%s\",\"expirePoint\":\"%s\",\"islogin\":\"%s\",\"logintype\":\"%s\"}";
		return String.format(temp, GlobalVar.userName, GlobalVar.user,
				GlobalVar.userLevel, SurfingConstant.userExpenses_fee,
				SurfingConstant.userExpenses_balance,
				SurfingConstant.userExpenses_totalFlow,
				SurfingConstant.userExpenses_usedFlow,
				SurfingConstant.userExpenses_currentPoint,
				SurfingConstant.userExpenses_expirePoint,
				SurfingConstant.isLogin, SurfingConstant.loginType);
	}
	
	private String setLocationInfoJsonStr(){
		// The Double fields are formatted through %s, e.g. 31.2 and 121.5 give
		// {"latotude":"31.2","longitude":"121.5",...}, and they show "null" before the first fix;
		// the key is spelled "latotude" in what the page receives.
		String str = "{\"latotude\":\"%s\",\"longitude\":\"%s\",\"address\":\"%s\"}";
		return String.format(str, mLatotude,mLongitude,mAddress);
	}

	/**
	 * 定位接口监听函数
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location, or one missing province or city, is reported as failure (201); only
			// a fix with both is reported as success (200).
			if (location == null) {
				ULog.d("WebDebug", "未定位成功");
				Message msg = Message.obtain(mHandler, 201);
				mHandler.sendMessage(msg);
				return;
			} else {
				ULog.d("WebDebug", "定位成功");
				mLatotude = location.getLatitude();
				mLongitude = location.getLongitude();
				mProvince = location.getProvince();
				mCity = location.getCity();
				mAddress = location.getAddrStr();
				ULog.d(TAG , mLatotude + mProvince + mCity + mLongitude
						+ " mAddress:" + mAddress);

				if (mProvince == null || mCity == null) {
					Message msg = Message.obtain(mHandler, 201);
					mHandler.sendMessage(msg);
				} else {
					// Administrative suffixes are stripped, e.g. a province "广东省" becomes "广东" and
					// a city "深圳市" becomes "深圳".
					mProvince = mProvince.replaceAll("自治区", "");
					mProvince = mProvince.replaceAll("省", "");
					mProvince = mProvince.replaceAll("特别行政区", "");//处理香港特别行政区
					mProvince = mProvince.replaceAll("市", "");
					mCity = mCity.replaceAll("市", "");
					mCity = mCity.replaceAll("盟", "");
					Message msg = Message.obtain(mHandler, 200);
					mHandler.sendMessage(msg);
				}
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * Case 200 passes a non-empty result string to getResultStr4Share and logs success; cases 1004
	 * and 404 send errorStr and log failure.
	 */
	private Handler handler_share = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 200:
				try {
					String json = "";
					if(msg.obj != null){
						json = (String) msg.obj;
					}
					// js交互
					if (!TextUtils.isEmpty(json)) {
						wv_activitywebview.loadUrl("javascript:getResultStr4Share('"
								+ json + "')");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("604",JumpDest_Succes);
				break;

			case 1004:
				wv_activitywebview.loadUrl("javascript:getResultStr4Share('"
						+ errorStr + "')");
				abilityToOpenJumpLog("604",JumpDest_Failure);
				break;
			case 404:
				wv_activitywebview.loadUrl("javascript:getResultStr4Share('"
						+ errorStr + "')");
				abilityToOpenJumpLog("604",JumpDest_Failure);
				break;

			}
		}
	};
	
	/**
	 * Only what 200, sent by runOnAndroidGetMobilePhoneInfo with non-empty text, reaches the page.
	 */
	private Handler mHandler_mobilePhone = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				try {
					String json = (String) msg.obj;
					ULog.d(TAG, "获取手机信息："+json);
					wv_activitywebview.loadUrl("javascript:getMobilePhoneInfoStr('"+json+"')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	private Handler mHandler_Wifi = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					String json = (String) msg.obj;
					wv_activitywebview.loadUrl("javascript:getHasWifi('"+json+"')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					String json = (String) msg.obj;
					wv_activitywebview.loadUrl("javascript:getWifiHasChinaNet('"+json+"')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					String json = (String) msg.obj;
					ULog.d(TAG, "当前SSID："+json);
					wv_activitywebview.loadUrl("javascript:getSSID(" + org.json.JSONObject.quote(json).replace("%", "\\u0025") + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	/**
	 * Set true by the user-info bridge calls and false by runOnAndroidUserLogin; userInfoHandler
	 * checks it before writing 601/602 log entries.
	 */
	private boolean userInfoJumpLog = true;//判断用户信息接口是否需要跳转日志，对于登陆需要
	/**
	 * 获取用户信息的线程
	 */
	private void getUserInfoThread(final String secretKey, final String iv) {
		// Called on the main thread, so the dialog opens before the worker starts; userInfoHandler
		// dismisses it when case 200 or 300 completes.
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ULog.d(TAG, "开始请求用户信息");
				String mobile = GlobalVar.user;
				// When the stored expense values are incomplete, a UserExpensesDao is constructed
				// with userInfoHandler; the message chosen below is sent in either case.
				if (!SurfingConstant.checkExpensesStaticValues()) {
					new UserExpensesDao(mContext,userInfoHandler);
				}
				if (!TextUtils.isEmpty(secretKey)
						&& !TextUtils.isEmpty(iv)) {
					userInfoHandler
							.sendEmptyMessage(300);
				} else {
					userInfoHandler
							.sendEmptyMessage(200);
				}
			}
		}).start();
	}
	
	private void setLocationOption() {
		ULog.d("WebDebug", "设置定位参数");
		LocationClientOption option = new LocationClientOption();
		// Asks for coordinates in bd09ll, full address details and a fix every 5000 ms until the
		// client is stopped.
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
		option.setAddrType("all");// 位置所在地的详细信息，包括：国家、省份、城市、城区、街道等信息。
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		mLocationClient.setLocOption(option);
	}
	
	/**
	 * 相关能力接入跳转日志
	 * @param transTypeCode 接入类型
	 * @param eventResult 事件结果：JumpDest_Succes 或 JumpDest_Failure
	 */
	private void abilityToOpenJumpLog(String transTypeCode,String eventResult){
		// Every entry uses the fixed type "099", the given code and the current thirdId; a result
		// string equal to neither constant writes nothing.
		if(JumpDest_Succes.equals(eventResult)){
			new JumpVisitorLogs(mContext,"099",transTypeCode,thirdId,JumpDest_Succes);
		}else if(JumpDest_Failure.equals(eventResult)){
			new JumpVisitorLogs(mContext,"099",transTypeCode,thirdId,JumpDest_Failure);
		}
	}

	@SuppressWarnings("unused")
	private void loadUrl() {
	}

	private String formatDateTime(long time) {
		// A time of 0 yields an empty string instead of a formatted date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	public static boolean isNetAvailable(Context context) {
		// 网络连接管理者
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络信息
		NetworkInfo info = manager.getActiveNetworkInfo();
		// True only when there is an active network that reports itself available.
		if (info != null && info.isAvailable()) {
			// 如果connected为true,网络可用
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		wv_activitywebview.goBack();
	}

}
