/*
 * Shows a server-chosen web page in a WebView and lets that page's JavaScript call native device
 * functions. When the activity is created, the fragment sets up the WebView and a location client,
 * then a worker thread posts the lookup request. Replies arrive as messages on mHandler_Notices.
 * That handler parses the reply into the static broadband field and, when the first item's apply
 * status is "2", calls LoadURL. LoadURL adds the user number, in plain or encrypted form, and
 * request params to the item's address, registers the bridge objects and installs a routing
 * WebViewClient. Bridge calls run native work and answer through several Handlers that call
 * javascript: functions on the shared static web view; most of them also write a visitor log
 * through abilityToOpenJumpLog, which uses thirdId.
 */
package com.obdato.kefu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.aidi.ActivityWebJsInterface;
import com.obdato.kefu.bean.BroadBandInfoItem;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.bean.ParamQueryItems;
import com.obdato.kefu.bean.UploadImageGetParam;
import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.share.Sharetofriend;
import com.obdato.kefu.util.AbilitySupportUtils;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.ShareEvent;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ErrorDialog;
import com.obdato.kefu.view.MyProgressDialogE;
import com.obdato.kefu.view.OnMyDialogCallback;
import com.ideal.util.EncryptUtil;
import com.sc.cleaner.CoolPlayUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBusiness extends FragmentBase {

    private final String TAG = "FragmentBusiness";
    LinearLayout tab_item;
    View view;

    private LinearLayout ll_notices_list;
    private final int TYPE_NOTICES = 2014030615;
    private final int TYPE_APP_ISHave = 2014090215; // 我的提醒大类请求
    /**
     * Sent by the REQUEST_SUCESS branch only when the first parsed item has apply status "2"; its
     * case then calls LoadURL with that item's address.
     */
    private static final int MSG_Have = -2014090216;// 是否业务开通状态为开通

    /**
     * REQUEST_SUCESS and REQUEST_FAIL are passed to RequestRefreshUtil.HttpPostRequest together
     * with mHandler_Notices, so the handler's switch receives them from that call. All these codes
     * differ from each other and from the literal -200 and 40089004 cases in the same switch.
     */
    private static final int REQUEST_SUCESS = -20140311;
    private static final int REQUEST_FAIL = -20140310;
    /**
     * Sent 500 ms after REQUEST_FAIL is handled. It shows the error dialog that has only a close
     * button.
     */
    private static final int REQUEST_FAIL2 = -20140309;
    /**
     * Hides the list and shows the "not available in your province" text; sent when the reply has
     * no items or the first item's status is not "2".
     */
    private static final int errorcode = -2014090215;
    private final int REQUEST_NOTDATA = -20140305;
    private static final int REQUEST_NETWORKERROR = -20140313;// 网络异常请检查网络连接
    /**
     * Static, so it is shared by every instance. getBaozhangURL writes it on the worker thread,
     * and the REQUEST_SUCESS case reads it on the main thread after the request returns.
     */
    public static String jsonStr = "";// 根据应用名字type请求网络的 result数据 字符串
    private List<ParamQueryItems> paramQueryItems = null;
    /**
     * Passed back to the page's share callback when the handler_share message is 404 or 1004.
     */
    private final String errorStr = "参数不能为空";
    /**
     * The request codes below are matched in onActivityResult. pageJump and pageJump2KFauth use
     * the literal codes 4 to 7, so new codes must avoid 1 to 7.
     */
    private static final int PHOTO_ALBUM = 2;// 相册id
    private static final int PARAMQUERY = 18;
    private static final int PHOTO_GRAPH = 1; // 拍照
    private static final int USER_LOGIN = 3; //登陆
    /**
     * Static and reassigned in each initView. All handlers and bridge calls act on whichever
     * WebView the most recently created view set here.
     */
    public static WebView web;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Set in onActivityCreated. onStart and the MSG_Have case cast it to Activity, so the host
     * must be an Activity.
     */
    private Context mContext;
    /**
     * Holds the app id from the most recent bridge call that carries one. abilityToOpenJumpLog
     * sends it with every log, so a log can carry an id set by a different call.
     */
    private String thirdId = "";
    private final static String encoding = "utf-8";
    /**
     * Created on the thread that builds the fragment. Bridge methods post to it so that view work
     * runs there rather than on the thread that calls JavaScript interface methods.
     */
    private Handler handlerJs = new Handler();
    private TextView tv_noDataSubLife;// "您所在的省暂未开通此项业务"
    /**
     * Replaced only when the page sends non-empty JSON to runOnAndroidUploadImage. UploadImage's
     * worker thread reads its ids.
     */
    private UploadImageGetParam uploadImageGetParam = null; // 图片上传 接收js参数
    private static final int NONE = 0;

    /**
     * These location fields are filled by MyLocationListenner. They are read by mHandler case 200
     * and by setLocationInfoJsonStr, and hold null until the first fix arrives.
     */
    private String mProvince; // 定位省份
    private String mCity; // 定位城市
    private Double mLatotude; // 定位经纬度
    private Double mLongitude; // 定位经纬度
    private String mAddress = null;
    /**
     * Created in onActivityCreated. It is started by the location bridge calls and stopped by
     * mHandler on result 200 or 201, and in onDestroy.
     */
    public LocationClient mLocationClient = null;
    public MyLocationListenner myLocListener = new MyLocationListenner();

    /**
     * getUserInfoThread takes the encrypted reply path only when the key and iv it is given are
     * both non-empty; this pair is what the plain getUserInfo calls and the login result pass.
     */
    private String secretKey = "";
    private String iv = "";// 初始向量值

    /**
     * Created by showDialog and dismissed by userInfoHandler. showDialog dismisses an earlier
     * instance before creating a new one.
     */
    private Dialog loaddialog;

    /**
     * The key and iv used by the 300 branch of userInfoHandler. That branch uses them whatever key
     * and iv were passed to getUserInfoThread.
     */
    private String mSecretKey = "DES3_SECRET_KEY_PLACEHOLDER";
    private String mIv = "13579025"; // 自定义初始化向量

    /**
     * Reset from each share call's content before the invite code is appended, so the code does
     * not pile up across calls.
     */
    private String shareText = "";// 分享文本
    /**
     * Static. It holds the first item from the last lookup whose status was "2", and is set to
     * null when the status differs. LoadURL reads its app id and init params, and isPageHost reads
     * its address.
     */
    static BroadBandInfoItem broadband;
    /**
     * abilityToOpenJumpLog compares messages against these two strings; any other message writes
     * no log.
     */
    private String JumpDest_Succes = "成功：200";
    private String JumpDest_Failure = "失败";
    private Uri photoUri = null;

    /**
     * Codes handled by `handler`. The same handler is given to GetPostRequestAutoRefreshUtil.post,
     * which reports the upload result with them. The IOException path in UploadImage sends 0
     * itself.
     */
    private final int MSG_UPLOADSUCCESS = 200;
    private final int MSG_UPLOADFAILURE = 0;
    /**
     * Upload endpoint used by UploadImage, together with the params and file part built there.
     */
    private String Server_Path = "http://app.support-portal.example:8004/clientuni/services/thirdPartActi/uploadImg";
    private static final String APP_CACAHE_DIRNAME = "/webcache"; // web 缓存目录
    /**
     * Set by LoadURL. mHandler case 404 checks whether it is non-empty to choose between the cache
     * fallback and the timeout toast.
     */
    private String cacheDirPath;
    private String id;

    /**
     * Set to false by runOnAndroidUserLogin and to true by each getUserInfo bridge call.
     * userInfoHandler writes its 601 or 602 logs only while this is true.
     */
    private boolean userInfoJumpLog = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ULog.d("chenggs", "----FragmentBusiness  onCreateView----");
        // The inflated view is not stored here; onActivityCreated reads it back through getView
        // into the view field.
        View view = inflater.inflate(R.layout.notices_main_business, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ULog.d("chenggs", "----FragmentBusiness  onActivityCreated----");
        super.onActivityCreated(savedInstanceState);
        // mContext and view must be set before initView, which calls findViewById on view and
        // getCacheDir on mContext. The location client must exist before any bridge location call
        // starts it.
        mContext = getActivity();
        view = getView();
        mLocationClient = new LocationClient(mContext.getApplicationContext());
        mLocationClient.registerLocationListener(myLocListener);

        // The WebView must be set up before initData, because the lookup can lead to LoadURL on
        // the static web field.
        initView();
        initData();
    }

    private void initView() {
        ll_notices_list = (LinearLayout) view.findViewById(R.id.ll_notices_list);
        tv_noDataSubLife = (TextView) view.findViewById(R.id.tv_NoData_sub_life);

        web = (WebView) view.findViewById(R.id.web);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        // No-cache mode applies only until LoadURL replaces these settings with LOAD_DEFAULT.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置应用缓存目录
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        // The object is not kept; any effect comes from its constructor, which receives "我的提醒" as
        // the logged page name.
        new JumpVisitorLogs(mContext, "038", "0", "0", "我的提醒");

    }

    private void initData() {
        // The lookup runs on a worker thread, so the broadband check below sees the static value
        // left by an earlier lookup, not the result of this one. A later errorcode message
        // overwrites the text.
        startThread(TYPE_APP_ISHave);// 应用大类(我的宽带)
        if (broadband != null) {
            tv_noDataSubLife.setText("暂无数据");
        } else {
            tv_noDataSubLife.setText("您所在的省暂未开通此项业务");
        }

    }

    private void startThread(int type) {
        // Without a network, no dialog is shown and only the network toast is reported.
        if (!Tools.isNetworkAvailable(mContext)) {
            mHandler_Notices.sendEmptyMessage(REQUEST_NETWORKERROR);
            return;
        } else {
            // 加载动画
            PromptManager.showLoddingDialog(mContext);
            // start(type) passes the type that run reads as this.type. The loading dialog shown
            // above is closed by mHandler_Notices, which closes it after every message.
            new ThreadEx() {

                @Override
                public void run() {
                    super.run();
                    // TYPE_APP_ISHave is the only type handled; any other type makes the thread
                    // end without sending a message.
                    switch (this.type) {
                        case TYPE_APP_ISHave:
                            getBaozhangURL(mContext, "查询提醒", mHandler_Notices);
                            break;
                    }
                }
            }.start(type);
        }

    }

    /**
     * Called only from the MSG_Have case after broadband has been checked for null. broadband must
     * be non-null here because its app id and init params are read without a check.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void LoadURL(String url) {
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        // LOAD_DEFAULT replaces the no-cache mode set in initView, so pages loaded from now on may
        // use the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName(encoding);

        // 设置应用缓存目录
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        // 让webview支持javascript事件
        web.setWebChromeClient(new WebChromeClient());

        // Three bridge objects are registered before loadUrl so that the page being loaded sees
        // them. "demo" and "abilityToOpen" are separate JavaScriptInterface instances, but both
        // act on the fragment's fields.
        web.addJavascriptInterface(new CoolPlayUtils(mContext, web), "coolPlayUtils");

        web.addJavascriptInterface(new JavaScriptInterface(), "demo");

        // 绑定具体跳转能力类
        web.addJavascriptInterface(new JavaScriptInterface(), "abilityToOpen");
        // 设置缓存目录
        cacheDirPath = mContext.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        // cacheDirPath is the app files directory plus "/webcache". It is then used as both the
        // database path and the app cache path, replacing the path set above.
        Log.i(TAG, "cacheDirPath=" + cacheDirPath);
        // 设置数据库缓存路径
        web.getSettings().setDatabasePath(cacheDirPath);
        // 设置web视图缓存路径
        web.getSettings().setAppCachePath(cacheDirPath);
        String childappWapaddr = url;
        ULog.d("加密前childappWapaddr:", childappWapaddr);

        // 最后加密后的URL
        StringBuffer jumpwebURL = new StringBuffer();
        // The user value is appended as a query parameter. For an address with no '?' the result
        // is address?phone=<value>&ReqParam=<params>; for an address that already has a query it
        // is address&phone=<value>&ReqParam=<params>.
        jumpwebURL.append(childappWapaddr);
        if (childappWapaddr.contains("?")) {
            jumpwebURL.append("&phone=");
        } else {
            jumpwebURL.append("?phone=");
        }
        // Starts as the plain user name and becomes the encrypted form only when a branch below
        // encrypts it.
        String isEnCrypted = GlobalVar.userName;// 加密结果

        // jumpWebUrl holds the encryption type read from the init params, not an address. Without
        // init params all three values stay empty and the name is sent unencrypted.
        String jumpWebUrl = "";
        String skey = "";
        String ivstr = "";
        String app_Id = broadband.getApp_id();
        InitParam initParam = broadband.getInitParam();
        if (initParam != null) {
            jumpWebUrl = broadband.getInitParam().getEncryptType(); // 加密方式
            skey = broadband.getInitParam().getSkey();
            ivstr = broadband.getInitParam().getIvstr();
        }

        // Type "1" uses EncryptUtil and type "2" uses DES3 with the item's skey and ivstr. Any
        // other type, or an empty user name, leaves the value as it was.
        if ("1".equals(jumpWebUrl)
                && !TextUtils.isEmpty(isEnCrypted)) { // 如果加密 自定义加密
            isEnCrypted = EncryptUtil.encrypt(isEnCrypted);
        } else if ("2".equals(jumpWebUrl)
                && !TextUtils.isEmpty(isEnCrypted)) {
            // DES3工具类加密
            try {
                ULog.d("chenggs", "DES3工具类加密前：" + isEnCrypted);
                isEnCrypted = DES3.encrypt(isEnCrypted, skey, ivstr);
                ULog.d("chenggs", "DES3工具类加密后：" + isEnCrypted);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed DES3 encryption sends an empty phone value instead of the plain name.
                isEnCrypted = "";
            }
        }
        jumpwebURL.append(isEnCrypted);
        // 接口参数
        jumpwebURL.append("&ReqParam=");
        // The ReqParam value is produced by ToolsUtil.getThirdAppParams and appended as returned.
        String reqParam = ToolsUtil.getThirdAppParams(mContext);
        jumpwebURL.append(reqParam);

        ULog.d("chenggs", "加密后完整URL:" + jumpwebURL);
        ULog.d("我的提醒跳转", "跳转网页WEB应用" + jumpwebURL);
        try {
            ULog.d("我的提醒转URL", "jumpWebUrl.toString():" + jumpwebURL);

            if (TextUtils.isEmpty((CharSequence) jumpwebURL)
                    || "null".equalsIgnoreCase(jumpwebURL.toString()) // 过滤空值
                    || "NULL".equalsIgnoreCase(jumpwebURL.toString())) {
                ToolsUtil.ShowToast_short(mContext, getResources()
                        .getString(R.string.wait));
                return;
            }
            // The page starts loading here, and the WebViewClient below then handles its SSL
            // errors, loading dialog and link routing.
            web.loadUrl(jumpwebURL.toString());
            web.requestFocus(View.FOCUS_DOWN); // 自动获取焦点
            web.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Canceling stops the load of a page with a certificate error, so such pages
                    // do not show.
                    handler.cancel(); // 证书错误时取消加载
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each page start shows the shared loading dialog, and onPageFinished closes
                    // it, so redirects show and close it more than once.
                    PromptManager.showLoddingDialog(mContext);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    PromptManager.closeLoddingDialog();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Link routing in order: the fixed prefix goes to an external viewer, an
                    // address on the same host as the item's address stays in this WebView, and
                    // everything else goes to an external viewer. Returning true means the WebView
                    // never follows a link by itself.
                    if (url.startsWith("http://support-portal.example/")) {

                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);

                    } else if (isPageHost(url)) {// 后台跳转
                        view.loadUrl(url);
                    } else {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    return true;
                }

                @Override
                public void onFormResubmission(WebView view, Message dontResend, Message resend) {

                    // Form data is posted again without asking the user.
                    resend.sendToTarget();
                }

            });
        } catch (ActivityNotFoundException e) {

            ToolsUtil.ShowToast_short(mContext, "地址异常");
            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 宽带是否开通
     *
     * @param context
     * @param mHandler_Notices
     */
    public static void getBaozhangURL(Context context, String typename, Handler mHandler_Notices) {

        // Runs on the worker thread started by startThread and blocks there for the whole POST.
        // Without a network it sends no message and leaves jsonStr unchanged.
        String user_token = GlobalVar.Token;

        String jsonParam = "";
        String url = "http://app.support-portal.example:8004/clientuni/services/appIndex/buttonList";
        try {
            // 请求网络查询 该 typename(应用名字) 的 json字段数据
            if (Tools.isNetworkAvailable(context)) {
                // The request body is built from the token, the stored province and the type name
                // ("查询提醒" when called from startThread).
                jsonParam = SurfingConstant.getURL_BROADBANDParam(user_token, GlobalVar.Province, typename);

                ULog.d("jsonParam", "我的提醒(宽带报障接口)请求jsonParam：" + jsonParam);

                // The handler and both result codes are handed to the request utility, and the
                // reply string is stored in the static jsonStr for the REQUEST_SUCESS case to
                // parse.
                jsonStr = RequestRefreshUtil.HttpPostRequest(url, jsonParam,
                        context, mHandler_Notices, REQUEST_SUCESS, REQUEST_FAIL);

                // An empty reply or the literal "error" counts as a failure, which leads to the
                // error dialog through REQUEST_FAIL.
                if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("error")) { // 判断 jsonStr是否为空字符串
                    mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
                }
            }
            ULog.d("url", "我的提醒(宽带报障接口)请求_url：" + url);
            ULog.d("url", "我的提醒(宽带报障接口)结果：" + jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
        }

    }

    /**
     * Receives every stage of the lookup: request result, parse outcome, UI states and retry. All
     * messages it sends to itself go through this same switch.
     */
    private Handler mHandler_Notices = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Writes a monitoring log, then loads the item's address. A missing address shows
                // a toast instead.
                case MSG_Have:// 是否业务开通状态为开通
                    // 阅读监控
                    MonitoringUtil.addLog((Activity) mContext, FragmentBusiness.this.getClass().getName(), "1", null);
                    if (broadband != null && !TextUtils.isEmpty(broadband.getApplyStatus())) {

                        ULog.d("jsonParam", "我的提醒(宽带报障接口)请求有数据,状态：" + broadband.getApplyStatus());
                        if (!TextUtils.isEmpty(broadband.getChildappWapaddr()))
                            LoadURL(broadband.getChildappWapaddr());
                        else
                            ToolsUtil.ShowToast_short(mContext, "请配置跳转地址");

                    }
                    break;
                // Shown 500 ms after a failure. It only closes the dialog; there is no retry.
                case REQUEST_FAIL2:
                    final ErrorDialog errorDi = new ErrorDialog(mContext);
                    errorDi.setMessage(getResources().getString(R.string.REQUEST_FAIL));
                    errorDi.setHavaButton(false);
                    errorDi.setOnCloseButtonCallback(new OnMyDialogCallback() {

                        @Override
                        public void onCallback() {
                            errorDi.dismiss();
                        }
                    });
                    errorDi.show();
                    break;
                // The dialog is closed first, and the error dialog follows after a 500 ms delay
                // through REQUEST_FAIL2.
                case REQUEST_FAIL:// 请求失败
                    PromptManager.closeLoddingDialog();
                    mHandler_Notices.sendEmptyMessageDelayed(REQUEST_FAIL2, 500);
                    break;
                // Parse path: resCode "200", then items, then the first item with apply status
                // "2", leads to MSG_Have. A non-200 code leads to -200, no matching item leads to
                // errorcode, and bad JSON or an empty reply leads to REQUEST_FAIL.
                case REQUEST_SUCESS:
                    PromptManager.closeLoddingDialog();
                    if (!TextUtils.isEmpty(jsonStr) && !jsonStr.equals("error")) {

                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            Object resCode = jsonObject.get("resCode");

                            // Object.equals against the String "200" matches only a quoted "200".
                            // An unquoted 200 comes back from get as a number, so that reply takes
                            // the -200 path.
                            if (resCode.equals("200")) {

                                String jsonData = new JSONObject(jsonStr).getString("items");

                                ArrayList<BroadBandInfoItem> items = (ArrayList<BroadBandInfoItem>) new JSONUtil<BroadBandInfoItem>()
                                        .JsonStrToObjectList(jsonData,
                                                BroadBandInfoItem.class);
                                // Only the first item is used; later items are ignored.
                                if (items != null && items.size() > 0) {
                                    broadband = items.get(0);
                                    if (broadband != null
                                            && !TextUtils.isEmpty(broadband.getApplyStatus())
                                            && broadband.getApplyStatus().equals("2")) { // 2：已开通
                                        mHandler_Notices.sendEmptyMessage(MSG_Have);
                                    } else {
                                        // broadband is cleared so that initData and isPageHost no
                                        // longer see an item that is not open.
                                        broadband = null;
                                        ULog.w("yyf", "errorcode01");
                                        mHandler_Notices.sendEmptyMessage(errorcode);
                                    }

                                } else {
                                    ULog.w("yyf", "errorcode02");
                                    mHandler_Notices.sendEmptyMessage(errorcode);
                                }

                            } else {
                                ULog.w("yyf", "REQUEST_FAIL01");
                                // -200 shows the dialog with a confirm button that repeats the
                                // lookup.
                                mHandler_Notices.sendEmptyMessage(-200);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ULog.w("yyf", "REQUEST_FAIL02");
                            mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
                        }

                    } else {
                        mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
                    }
                    break;


                // Shown when no usable item exists: the list is hidden and the not-available text
                // replaces any earlier text.
                case errorcode:

                    ll_notices_list.setVisibility(View.GONE);
                    tv_noDataSubLife.setVisibility(View.VISIBLE);
                    tv_noDataSubLife.setText("您所在的省暂未开通此项业务");
                    break;
                case -200:
                    final ErrorDialog errorD = new ErrorDialog(mContext);
                    errorD.setMessage(getResources().getString(R.string.NOT200));
                    errorD.setHavaButton(true);
                    errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {

                        @Override
                        public void onCallback() {
                            // Confirm runs the whole lookup again, including the network check and
                            // the loading dialog.
                            startThread(TYPE_APP_ISHave);
                        }
                    });
                    errorD.setOnCloseButtonCallback(new OnMyDialogCallback() {

                        @Override
                        public void onCallback() {
                            errorD.dismiss();
                        }
                    });
                    errorD.show();
                    break;

                // Shows "no data" and makes the list invisible, which keeps its space, unlike GONE
                // in errorcode.
                case REQUEST_NOTDATA:// 请求 null值 数据失败
                    tv_noDataSubLife.setText("暂无数据");
                    tv_noDataSubLife.setVisibility(View.VISIBLE);// 可见"暂无数据"文本
                    ll_notices_list.setVisibility(View.INVISIBLE);// 隐藏列表组件
                    break;

                case REQUEST_NETWORKERROR:
                    ToolsUtil.ShowToast_short(mContext, getResources().getString(
                            R.string.network_isno));
                    break;

                // Makes the notices list visible again.
                case 40089004:
                    ll_notices_list.setVisibility(View.VISIBLE);
                    break;
            }

            // Runs after every message, so the loading dialog from startThread or a page load is
            // closed whatever the outcome.
            PromptManager.closeLoddingDialog();
        }
    };


    @Override
    public void onDestroy() {

        // The location client is stopped and its listener removed, so no location callback reaches
        // mHandler after destroy.
        super.onDestroy();
        PromptManager.closeLoddingDialog();
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(myLocListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onActivityCreated runs before onStart, so mContext is already set when it is cast here.
        MonitoringUtil.firstPoint((Activity) mContext, this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 跳转到登陆
     * <p/>
     * 方法名: toLogin
     */
    private void toLogin() {


        // The login screen is started by explicit component in another package. Its result returns
        // as USER_LOGIN, where a successful login fetches user info again.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(
                "com.ct.client", "com.ct.client.SwitchUserActivity");
        intent.setComponent(comp);

        Bundle bundle = new Bundle();

        // 告诉我的翼管家当前界面是kefu
        intent.putExtra("IS_FROM_KEFU", true);

        intent.putExtras(bundle);
        // The empty bundle adds no extras; IS_FROM_KEFU set above is what the target receives.
        startActivityForResult(intent, USER_LOGIN);

    }

    /**
     * 跳转登陆，流量，积分
     *
     * @方法名: pageJump
     */
    private void pageJump(String pageCode, String AppID) {
        // Each code picks its own request code and query type: "061" uses 6 and "4", "060" uses 5
        // and "2", "062" uses 4 and "1". Any other code does nothing. A successful result for 4 to
        // 6 opens UserListPageJump in onActivityResult.
        if (pageCode.equals("061")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.ct.client",
                    "com.ct.client.KFAuthActivity");
            intent.setComponent(comp);
            intent.putExtra("IS_FROM_KEFU", true);
            startActivityForResult(intent, 6);
            // The query type is stored in GlobalVar right after the activity starts, before its
            // result, so it is in place when onActivityResult reacts.
            GlobalVar.list_query_type = "4";
        } else if (pageCode.equals("060")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.ct.client",
                    "com.ct.client.KFAuthActivity");
            intent.setComponent(comp);
            intent.putExtra("IS_FROM_KEFU", true);
            startActivityForResult(intent, 5);
            GlobalVar.list_query_type = "2";
        } else if (pageCode.equals("062")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.ct.client",
                    "com.ct.client.KFAuthActivity");
            intent.setComponent(comp);
            intent.putExtra("IS_FROM_KEFU", true);
            startActivityForResult(intent, 4);
            GlobalVar.list_query_type = "1";
        }

    }

    // 跳转到授权页面
    private void pageJump2KFauth(Context mContext2, String AppID) {
        // Uses request code 7; onActivityResult forwards the raw result code to the page through
        // handler case 7.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.ct.client",
                "com.ct.client.KFAuthActivity");
        intent.setComponent(comp);
        intent.putExtra("IS_FROM_KEFU", true);
        startActivityForResult(intent, 7);
    }

    // 打开相册，选择图片
    private void openPhoto() {

        // Picks from external images; onActivityResult handles the choice under PHOTO_ALBUM.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);

        startActivityForResult(intent, PHOTO_ALBUM);

    }

    // 打开照相机，拍照返回图片

    private void openCamera() {

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // An empty MediaStore row is inserted first so the camera has a target Uri to write into.
        // photoUri keeps it for onActivityResult, which queries this row for the file path.
        photoUri = mContext.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, PHOTO_GRAPH);
    }

    /**
     * 上传图片
     *
     * @param path 路径
     */
    private void UploadImage(final String path) {
        // Returns without any callback to the page when the path is empty, the params or their
        // activity id or record id are missing, or the fragment is hidden.
        if (TextUtils.isEmpty(path) || uploadImageGetParam == null || (uploadImageGetParam != null && TextUtils
                .isEmpty(uploadImageGetParam.getActivityId()))
                || (uploadImageGetParam != null && TextUtils.isEmpty(uploadImageGetParam
                .getRecordId())) || isHidden()) {
            return;
        }
        // The upload runs off the main thread. Its result reaches the page through `handler`,
        // either from GetPostRequestAutoRefreshUtil.post or from the IOException branch.
        new Thread() {

            @Override
            public void run() {

                File tempFile1 = new File(path);
                Log.d("FragmentBusiness", "filepath:" + tempFile1);

                Map<String, String> params = new HashMap<String, String>();
                // 应用编码 业务名称 应用id 用户名 token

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
                // The file part is keyed by the name after the last '/': "dir/pic.jpg" gives
                // "pic.jpg". Without a '/', lastIndexOf returns -1, so the key is the whole path.
                files.put(path.substring(path.lastIndexOf("/") + 1), tempFile1);// 图片

                ULog.i("FragmentBusiness", "params：" + params.toString());

                ULog.i("FragmentBusiness", "Server_Path====" + Server_Path);

                try {

                    // A failure in the request utility reaches `handler` as the code it sends.
                    // Only IOException is caught here.
                    GetPostRequestAutoRefreshUtil.post(Server_Path, params, files, handler);

                } catch (IOException e) {
                    e.printStackTrace();

                    Message msg = new Message();
                    msg.what = MSG_UPLOADFAILURE;
                    // Appending "" turns a null message into the text "null", so the failure case
                    // always has a non-empty string to send to the page.
                    msg.obj = e.getLocalizedMessage() + "";// 取得exception信息
                    handler.sendMessage(msg);

                }

            }
        }.start();

    }

    /**
     * Shared by the upload results and the authorization result. Result text is placed between
     * single quotes inside a javascript: URL.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOADFAILURE:

                    String resultfailure = "";
                    try {
                        if (msg.obj != null) {
                            resultfailure = (String) msg.obj;
                        }
                        // Only a non-empty failure text is sent to the page, but the 607 failure
                        // log is written either way.
                        if (!TextUtils.isEmpty(resultfailure))
                            web.loadUrl("javascript:getResultStr('" + resultfailure + "')");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    abilityToOpenJumpLog("607", JumpDest_Failure);
                    break;

                case MSG_UPLOADSUCCESS:

                    String result = "";
                    try {
                        if (msg.obj != null) {
                            result = (String) msg.obj;
                        }
                        if (!TextUtils.isEmpty(result))
                            web.loadUrl("javascript:getResultStr('" + result + "')");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    abilityToOpenJumpLog("607", JumpDest_Succes);
                    break;

                // Code 7 here is the message sent by onActivityResult after the authorization
                // screen returns.
                case 7: // 发送网络授权跳转的标识
                    try {
                        // arg1 holds the activity result code. RESULT_OK (-1) becomes
                        // getUserAuthResult('-1'), and RESULT_CANCELED (0) becomes '0'.
                        web.loadUrl("javascript:getUserAuthResult('" + msg.arg1 + "')");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

            }
            // The loading dialog is closed only while the fragment is visible, after any message
            // including ones with no case.
            if (!isHidden()) {
                PromptManager.closeLoddingDialog();
            }
        }
    };

    // js接口

    final class JavaScriptInterface implements ActivityWebJsInterface {

        /**
         * Bridge methods the page calls through the names "demo" and "abilityToOpen". Methods that
         * touch views or start pickers post to handlerJs; others, such as the SMS, phone-call and
         * app-launch methods, start activities directly. clickOnAndroid passes non-empty share
         * parameters to ShareEvent.
         */
        @JavascriptInterface
        public void clickOnAndroid(String paramStr) {

            if (!TextUtils.isEmpty(paramStr)) {

                ShareEvent sEvent = new ShareEvent();
                sEvent.shareForResult(mContext, paramStr);

            }
        }

        /**
         * H5跳转本地H5
         */
        @JavascriptInterface
        public void runOnAndroidOpenWeb(String app_id, String name) {

            // Hands the name to AbilitySupportUtils.OpenWeb; app_id is not read.
            AbilitySupportUtils.OpenWeb(mContext, name);

        }

        /**
         * H5跳转内部H5
         */
        @JavascriptInterface
        public void runOnAndroidOpenInternalWeb(String app_id, String name, String url) {

            // Passes the plugin package name, page name and address on to
            // AbilitySupportUtils.OpenInternalWeb.
            AbilitySupportUtils.OpenInternalWeb(mContext, mPluginPackageName,name,url);

        }


        /**
         * 跳转到我的积分、登陆、流量使用查看等自带能力
         *
         * @param pageCode 应用间跳转类型，String类型
         */
        @JavascriptInterface
        public void runOnAndroidPageJump(String pageCode) {
            // The three codes open a screen for result through pageJump; any other code goes to
            // AbilitySupportUtils.pageJump with an empty app id.
            if ("060".equals(pageCode) || "061".equals(pageCode) || "062".equals(pageCode)) {// 到电信流量、积分、账单

                pageJump(pageCode, "");
            } else {
                AbilitySupportUtils.pageJump(mContext, pageCode, "", mPluginPackageName);
            }

        }

        @JavascriptInterface
        public void runOnAndroidPageJump(String pageCode, String appId) {

            // Stores the app id first so that later logs carry it, then branches in the same way
            // as the one-argument form.
            thirdId = appId;
            if ("060".equals(pageCode) || "061".equals(pageCode) || "062".equals(pageCode)) {// 到电信流量、积分、账单

                pageJump(pageCode, appId);
            } else {
                AbilitySupportUtils.pageJump(mContext, pageCode, appId, mPluginPackageName);
            }

        }

        /**
         * H5跳转到授权页面---当用户无登陆信息的时候
         */
        @JavascriptInterface
        public void runOnAndroidPageJumpAuth(String appId) {

            // Starts the authorization screen; its result reaches the page as getUserAuthResult.
            pageJump2KFauth(mContext, appId);

        }

        // 拍照
        @JavascriptInterface
        public void runOnAndroidOpenCamera() {
            // Posted so that the MediaStore insert and the camera start run on the handler's
            // thread.
            handlerJs.post(new Runnable() {

                @Override
                public void run() {

                    openCamera();
                }
            });
        }

        // 相册
        @JavascriptInterface
        public void runOnAndroidOpenPhoto() {
            handlerJs.post(new Runnable() {

                @Override
                public void run() {

                    openPhoto();
                }
            });
        }

        // 上传图片
        @JavascriptInterface
        public void runOnAndroidUploadImage(final String filepath, final String json) {

            // The JSON is parsed and UploadImage is called on the posted thread, so the params and
            // the upload check are both read there.
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    ULog.i("FragmentBusiness", "接收到js的参数：" + json);
                    // Empty JSON keeps the params from an earlier call, so the ids of that call
                    // are reused for this file.
                    if (!TextUtils.isEmpty(json))
                        uploadImageGetParam = new JSONUtil<UploadImageGetParam>()
                                .JsonStrToObject(json, UploadImageGetParam.class);

                    UploadImage(filepath);
                }
            });
        }

        // 定位
        @JavascriptInterface
        public void runOnAndroidLocation() // 定位
        {
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    // setLocationOption must run before start so the client uses the 5000 ms span.
                    // The client keeps reporting until mHandler stops it on the first 200 or 201.
                    if (Tools.isNetworkAvailable(mContext)) {
                        ToolsUtil.ShowToast_short(mContext, "开始定位");
                        setLocationOption();
                        mLocationClient.start();
                        mLocationClient.requestLocation();
                    } else {
                        ToolsUtil.ShowToast_short(mContext, getResources().getString(
                                R.string.network_isno));
                    }
                }
            });
        }

        // 定位
        @JavascriptInterface
        public void runOnAndroidLocation(String appId) // 定位
        {
            // Same as the form without arguments, except that the app id is stored for the 608
            // logs.
            ULog.i("FragmentBusiness", "appId" + appId);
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
                        ToolsUtil.ShowToast_short(mContext, getResources().getString(
                                R.string.network_isno));
                    }
                }
            });
        }

        @JavascriptInterface
        public void runOnAndroidUserLogin() {

            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    // Clearing the flag before login stops userInfoHandler from writing a 601 or
                    // 602 log for the user info fetched after login returns.
                    userInfoJumpLog = false;
                    toLogin();
                }
            });
        }

        /**
         * 获取用户信息接口
         */
        @JavascriptInterface
        public void runOnAndroidGetUserInfo() {

            // The flag is set on the bridge thread before posting, so the reply from
            // getUserInfoThread is logged. Without a user name it opens login, and the flag stays
            // true.
            userInfoJumpLog = true;
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    // 选择登录方式
                    String username = GlobalVar.userName;
                    if (TextUtils.isEmpty(username))
                        toLogin();
                    else
                        getUserInfoThread(secretKey, iv);
                }
            });

        }

        /**
         * 获取手机相关信息接口
         */
        @JavascriptInterface
        public void runOnAndroidGetMobilePhoneInfo() {

            // Only a non-empty phone info string is sent to the page; an empty one gets no
            // callback.
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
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

        /**
         * 获取用户信息接口
         */
        @JavascriptInterface
        public void runOnAndroidGetUserInfo(String appId) {
            // Same flow as the form without arguments, with the app id stored for logging.
            ULog.i("FragmentBusiness", "appId" + appId);
            thirdId = appId;
            userInfoJumpLog = true;
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    // 选择登录方式
                    String username = GlobalVar.userName;
                    if (TextUtils.isEmpty(username))
                        toLogin();
                    else
                        getUserInfoThread(secretKey, iv);
                }
            });

        }

        /**
         * 获取用户信息接口(加密)
         */
        @JavascriptInterface
        public void runOnAndroidGetUserInfoForDES(String appId) {
            // Starts the 300 (encrypted) reply path, because both mSecretKey and mIv are passed.
            ULog.i("FragmentBusiness", "appId" + appId);
            thirdId = appId;
            userInfoJumpLog = true;
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    // 选择登录方式
                    String username = GlobalVar.userName;
                    if (TextUtils.isEmpty(username))
                        toLogin();
                    else
                        getUserInfoThread(mSecretKey, mIv);
                }
            });

        }

        /**
         * 分享接口
         */
        @JavascriptInterface
        public void runOnAndroidShare(final String appId, final String shareTitle, String shareContent,
                                      final String sharePicUrl, final String sharePicJumpUrl) {
            // shareText and thirdId are written on the bridge thread and then read in the posted
            // runnable.
            shareText = shareContent;
            thirdId = appId;
            // An empty title fails at once through 404: the page gets errorStr and a 604 failure
            // log is written.
            if (TextUtils.isEmpty(shareTitle)) {
                handler_share.sendEmptyMessage(404);
                return;
            }
            ULog.d("chenggs", "shareTitle:" + shareTitle);
            ULog.d("chenggs", "shareText:" + shareText);
            ULog.d("chenggs", "sharePicUrl:" + sharePicUrl);
            ULog.d("chenggs", "sharePicJumpUrl:" + sharePicJumpUrl);
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    // 分享文本后追加邀请码
                    if (!TextUtils.isEmpty(GlobalVar.inviteCode)) {
                        // Example: content "Hi" with invite code "X1" becomes "Hi邀请码：X1".
                        ULog.d("FragmentBusiness", "用户的邀请码为：" + GlobalVar.inviteCode);
                        shareText = shareText + "邀请码：" + GlobalVar.inviteCode;
                    }
                    if (TextUtils.isEmpty(sharePicUrl) || sharePicUrl.startsWith("http://") || sharePicUrl.startsWith("https://")) {
                        // These static JumpConstants values are set before the share dialog opens;
                        // handler_share receives the outcome as 200, 404 or 1004.
                        JumpConstants.isJump_true = true;
                        JumpConstants.APPID_SHARE = appId;
                        JumpConstants.shareType = "";
                        JumpConstants.shareObjId = "";
                        JumpConstants.shareObjName = shareTitle;
                        Sharetofriend sharetofriend = new Sharetofriend(mContext);
                        sharetofriend.showShare(mContext, handler_share, R.drawable.icon_kf, "通知标题",
                                shareTitle, sharePicJumpUrl, shareText, 0, sharePicUrl, sharePicJumpUrl,
                                shareTitle, "电信营业厅", sharePicJumpUrl);
                    } else {
                        handler_share.sendEmptyMessage(404);
                    }
                }
            });
        }

        /**
         * 获取手机IMEI接口
         */
        @JavascriptInterface
        public void runOnAndroidGetImei(String appId) {
            // An empty app id sends the empty-parameter text to getImeiStr and logs a 610 failure.
            ULog.i("FragmentBusiness", "appId" + appId);
            thirdId = appId;
            if (TextUtils.isEmpty(appId)) {
                abilityToOpenJumpLog("610", JumpDest_Failure);
                handlerJs.post(new Runnable() {

                    @Override
                    public void run() {
                        web.loadUrl("javascript:getImeiStr('" + "参数不能为空" + "')");
                    }
                });

                return;
            }

            // An empty IMEI sends no callback but still logs success; an exception sends the
            // failure text and logs a failure.
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        String imei = ToolsUtil.getImei(mContext);
                        if (!TextUtils.isEmpty(imei))
                            web.loadUrl("javascript:getImeiStr('" + imei + "')");
                        abilityToOpenJumpLog("610", JumpDest_Succes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        abilityToOpenJumpLog("610", JumpDest_Failure);
                        web.loadUrl("javascript:getImeiStr('" + JumpDest_Failure + "')");
                    }
                }
            });
        }

        /**
         * java方式拉起打开wifi方法
         */
        @JavascriptInterface
        public void runOnAndroidOpenWLAN(String stringOne) {
            ULog.d("js", "CommonWebViewLoadActivity打开wifi方法");
            // Opening wifi is posted to the handler's thread; the string argument is not read.
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    AbilitySupportUtils.openWifi(mContext);
                }
            });

        }

        /**
         * java方式拉起连接ChinaNet方法
         */
        @JavascriptInterface
        public void runOnAndroidConnectChinaNet(String stringOne) {
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    ULog.d("js", "AbilitySupportUtils.connectChinaNet(context);");
                    AbilitySupportUtils.connectChinaNet(mContext);
                }
            });
        }

        /**
         * java方式拉起连接查看是否连接上线
         */
        @JavascriptInterface
        public void runOnAndroidHasWifiConnect(String stringOne) {
            // str is always "1" or "0", so the empty check never blocks. Message code 1 goes to
            // getHasWifi.
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    String str;
                    if (AbilitySupportUtils.isWifiConnected(mContext)) {
                        str = "1";
                    } else {
                        str = "0";
                    }
                    ULog.d("js", "是否连接上WIFI网络(1:已连接  0:未连接):" + str);
                    Message msg = new Message();
                    if (!TextUtils.isEmpty(str)) {
                        ULog.d("js", "STR:" + str);
                        msg.what = 1;
                        msg.obj = str;
                        mHandler_Wifi.sendMessage(msg);
                    }
                }
            });
        }

        /**
         * java方式拉起连接查看是否连接ChinaNet
         */
        @JavascriptInterface
        public void runOnAndroidHasChinaNet(String stringOne) {

            // Same pattern as runOnAndroidHasWifiConnect, with message code 2 going to
            // getWifiHasChinaNet.
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    String str;
                    if (AbilitySupportUtils.hasChinaNet(mContext)) {
                        str = "1";
                    } else {
                        str = "0";
                    }
                    ULog.d("js", "附近是否有ChinaNet网络(1:有  0:没有):" + str);
                    Message msg = new Message();
                    if (!TextUtils.isEmpty(str)) {
                        ULog.d("js", "STR:" + str);
                        msg.what = 2;
                        msg.obj = str;
                        mHandler_Wifi.sendMessage(msg);
                    }
                }
            });

        }

        /**
         * javaScript调取得到SSID参数
         */
        @JavascriptInterface
        public void runOnAndroidGetWifiSSID(String stringOne) {
            ULog.d("js1", "SSID看看是否循环");
            // Only a non-empty SSID is sent, as message code 3, where it is quoted for JavaScript.
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    String SSID = AbilitySupportUtils.getSSID(mContext);
                    Message msg = new Message();
                    if (!TextUtils.isEmpty(SSID)) {
                        ULog.d("js", "SSID:" + SSID);
                        msg.what = 3;
                        msg.obj = SSID;
                        mHandler_Wifi.sendMessage(msg);
                    }

                }
            });
        }


        /**
         * 获取语音转换文字接口
         */
        @JavascriptInterface
        public void runOnAndroidOpenVoice(String AppId, String VoiceOne, String VoiceTwo,
                                          String VoiceThree, String VoiceFour, String VoiceFive) {
            thirdId = AppId;
            // Any empty argument sends 1002, which reports the empty-parameter text to getVoiceStr
            // and writes a 605 failure log.
            if (TextUtil.isEmpty(AppId) || TextUtil.isEmpty(AppId)
                    || TextUtil.isEmpty(VoiceOne) || TextUtil.isEmpty(VoiceTwo)
                    || TextUtil.isEmpty(VoiceThree) || TextUtil.isEmpty(VoiceFour)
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

        /**
         * 发送短信的本地能力接口
         *
         * @param appId    设置Appid
         * @param telNum   设置接受者手机号码
         * @param telValue 设置短信内容
         */
        @Override
        @JavascriptInterface
        public void runOnAndroidSendTextMessage(String appId, String telNum, String telValue) {
            ULog.d("FragmentBusiness", "发短信--  appId: " + appId + "  telNum: " + telNum + "  message: "
                    + telValue);
            // The SMS screen opens through an HGIntent with an smsto: address and a sms_body
            // extra; appId is only logged.
            HGIntent intent01 = new HGIntent();
            intent01.setAction(Intent.ACTION_SENDTO);
            intent01.setData(Uri.parse("smsto:" + telNum));
            intent01.putExtra("sms_body", telValue);
            mContext.startActivity(intent01);

        }

        /**
         * 打电话的本地能力接口
         *
         * @param appId  设置Appid
         * @param telNum 设置打电话的号码
         */
        @Override
        @JavascriptInterface
        public void runOnAndroidMakePhoneCall(String appId, String telNum) {
            // ToolsUtil.CallPhoneDial receives the number unchanged.
            ULog.d("FragmentBusiness", "打电话--  appId: " + appId + "  telNum: " + telNum);
            ToolsUtil.CallPhoneDial(mContext, telNum);
        }

        /**
         * 是否安装应用
         *
         * @param appId
         * @param pkgName
         * @return 已安装返回1，否则返回0
         */
        @Override
        @JavascriptInterface
        public int runOnAndroidIsAppInstalled(String appId, String pkgName) {
            // The int return value goes straight back to the calling JavaScript: 1 when package
            // info is found, 0 when the name is not found.
            PackageInfo packageInfo;
            try {
                packageInfo = mContext.getPackageManager().getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                ULog.i("FragmentBusiness", "not installed 0");

                return 0;
            }
            if (packageInfo == null) {
                ULog.i("FragmentBusiness", "not installed 0");

                return 0;
            } else {
                ULog.i("FragmentBusiness", "is installed 1");
                return 1;
            }
        }

        /**
         * 启动本地应用的本地能力接口
         *
         * @param appId
         * @param pkgName 应用包名，本地能力会使用包名查询对应的应用打开
         */
        @Override
        @JavascriptInterface
        public void runOnAndroidStartApp(String appId, String pkgName) {
            ULog.d("FragmentBusiness", "启动应用--  appId: " + appId);

            // An empty package shows a toast. A package with no launch intent does nothing and
            // gives no feedback.
            if (TextUtils.isEmpty(pkgName)) {
                ToolsUtil.ShowToast_short(mContext, "参数不能为空");
            } else {

                PackageManager pm = mContext.getPackageManager();

                Intent i = pm.getLaunchIntentForPackage(pkgName);
                if (i != null) {
                    mContext.startActivity(i);
                }
            }
        }

        /**
         * 打开网页的本地能力接口
         *
         * @param appId        设置Appid
         * @param download_url 设置打开网页的地址
         */
        @Override
        @JavascriptInterface
        public void runOnAndroidOpenWebView(String appId, final String download_url) {
            ULog.d("FragmentBusiness", "打开网页--  appId: " + appId);
            // Uses the same host rule as shouldOverrideUrlLoading: a same-host address loads in
            // this WebView, any other opens in an external viewer.
            if (TextUtils.isEmpty(download_url)) {
                ToolsUtil.ShowToast_short(mContext, "参数不能为空");
            } else if (isPageHost(download_url)) {
                // loadUrl is posted because it must run on the WebView's thread, not on the bridge
                // thread.
                handlerJs.post(new Runnable() {
                    public void run() {
                        web.loadUrl(download_url);
                    }
                });
            } else {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download_url)));
            }
        }

        /**
         * 获取联系人的本地能力接口
         */
        @Override
        @JavascriptInterface
        public void runOnAndroidGetContact(String appId) {
            ULog.d("FragmentBusiness", "获取联系人--  appId: " + appId);
            // The pick result returns under SurfingConstant.GETCONTACTS_REQUEST_CODE in
            // onActivityResult, which passes it to Tools.getContactInfo together with the WebView.
            Tools.getContacts(mContext);
        }

        /**
         * 发送邮件的本地能力接口
         *
         * @param appId   设置Appid
         * @param reciver 接收者邮箱地址
         * @param title   邮件主题
         * @param content 邮件内容
         */
        @Override
        @JavascriptInterface
        public void runOnAndroidSendEmail(String appId, String reciver, String title, String content) {
            ULog.d("FragmentBusiness", "发送邮件--  appId: " + appId);
            // Receiver, subject and body are passed on to Tools.sendEmail unchanged; appId is only
            // logged.
            Tools.sendEmail(mContext, reciver, title, content);
        }
    };

    /**
     * 分享以及领取状态的js回调handler
     */
    private Handler handler_share = new Handler() {

        // Passed to Sharetofriend.showShare. Code 200 forwards non-empty result text to
        // getResultStr4Share with a 604 success log; 404 and 1004 send errorStr with a 604 failure
        // log.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    try {
                        String result = "";
                        if (msg.obj != null) {
                            result = (String) msg.obj;
                        }
                        if (!TextUtils.isEmpty(result))
                            web.loadUrl("javascript:getResultStr4Share('" + result + "')");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    abilityToOpenJumpLog("604", JumpDest_Succes);
                    break;
                case 1004:
                case 404:
                    web.loadUrl("javascript:getResultStr4Share('" + errorStr + "')");
                    abilityToOpenJumpLog("604", JumpDest_Failure);
                    break;
            }

        }
    };

    /**
     * Called on the main thread from posted bridge runnables and from onActivityResult, so
     * showDialog runs there. The worker only chooses the reply: 300 when both key and iv are
     * non-empty, otherwise 200.
     */
    private void getUserInfoThread(final String secretKey, final String iv) {
        showDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                String user = GlobalVar.user;
                if (!TextUtils.isEmpty(secretKey) && !TextUtils.isEmpty(iv)) {
                    userInfoHandler.sendEmptyMessage(300);
                } else {
                    userInfoHandler.sendEmptyMessage(200);
                }

            }
        }).start();
    }

    /**
     * Builds the user info JSON on the main thread and returns it to the page. Case 200 sends it
     * plain with 601 logs; case 300 encrypts it with mSecretKey and mIv and sends it with 602
     * logs.
     */
    private Handler userInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    try {
                        String json = combiningUserInfo();
                        ULog.d("FragmentBusiness", "json: " + json);
                        if (!TextUtils.isEmpty(json)) {
                            web.loadUrl("javascript:getUserInfoStr('" + json + "')");
                            // A success log is written only when the flag allows it and the JSON
                            // is non-empty.
                            if (userInfoJumpLog) {
                                abilityToOpenJumpLog("601", JumpDest_Succes);
                            }
                        } else if (userInfoJumpLog) {
                            abilityToOpenJumpLog("601", JumpDest_Failure);
                        }
                        if (!isHidden()) {
                            // Dismissed only while the fragment is visible, because showDialog
                            // creates the dialog only in that state.
                            loaddialog.dismiss();
                        }
                    } catch (Exception e1) {

                        e1.printStackTrace();
                        if (userInfoJumpLog) {
                            abilityToOpenJumpLog("601", JumpDest_Failure);
                        }
                    }
                    break;
                case 300:
                    try {
                        String json = combiningUserInfo();
                        ULog.d("FragmentBusiness", "json: " + json);

                        if (!TextUtils.isEmpty(json)) {
                            // The key and iv passed to getUserInfoThread only chose this branch;
                            // the encryption itself always uses the fields.
                            json = DES3.encrypt(json, mSecretKey, mIv);
                            web.loadUrl("javascript:getUserInfoStrForDES('" + json + "')");
                            if (userInfoJumpLog) {
                                abilityToOpenJumpLog("602", JumpDest_Succes);
                            }
                        } else if (userInfoJumpLog) {
                            abilityToOpenJumpLog("602", JumpDest_Failure);
                        }
                        if (!isHidden() && loaddialog != null) {
                            loaddialog.dismiss();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        if (userInfoJumpLog) {
                            abilityToOpenJumpLog("602", JumpDest_Failure);
                        }
                        if (!isHidden() && loaddialog != null) {
                            loaddialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 拼接返回给js的用户信息字段
     *
     * @return 用户信息json字符串
     */
    private String combiningUserInfo() {
        // Eleven %s slots are filled from GlobalVar and SurfingConstant in order. A null value
        // prints as "null", for example {"mobile":"null",...} when there is no user name.
        String temp = "{\"mobile\":\"%s\",\"user\":\"%s\",\"userLevel\":\"%s\",\"fee\":\"%s\",\"balance\":\"%s\",\"totalFlow\":\"%s\",\"usedFlow\":\"%s\",\"currentPoint\":\"%s\",\"expirePoint\":\"%s\",\"islogin\":\"%s\",\"logintype\":\"%s\"}";
        return String.format(temp, GlobalVar.userName, GlobalVar.user, GlobalVar.userLevel, SurfingConstant.userExpenses_fee,
                SurfingConstant.userExpenses_balance, SurfingConstant.userExpenses_totalFlow, SurfingConstant.userExpenses_usedFlow,
                SurfingConstant.userExpenses_currentPoint, SurfingConstant.userExpenses_expirePoint,
                SurfingConstant.isLogin, SurfingConstant.loginType);
    }

    private Handler VoiceHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:

                    Message msg1 = new Message();
                    msg1.what = 200;
                    msg1.obj = "";
                    VoiceHandler.sendMessage(msg1);

                    break;

                case 200:
                    try {

                        String strVoiceStr = (String) msg.obj;

                        web.loadUrl("javascript:getVoiceStr('" + strVoiceStr + "')");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    abilityToOpenJumpLog("605", JumpDest_Succes);
                    break;
                // Reports the empty-parameter text and a 605 failure log after
                // runOnAndroidOpenVoice finds an empty argument.
                case 1002:
                    try {
                        web.loadUrl("javascript:getVoiceStr('" + "参数不能为空" + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    abilityToOpenJumpLog("605", JumpDest_Failure);
                    break;
            }
        }
    };

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Case 404 is a load timeout. It does nothing once progress reaches 100; otherwise
                // it switches to cache-else-network when cacheDirPath is set, and shows a toast
                // when it is not.
                case 404:
                    // 如果已经加载完成就不作操作
                    if (web == null || web.getProgress() >= 100)
                        break;
                    if (!TextUtils.isEmpty(cacheDirPath)) // 判断是否有缓存目录
                        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    else
                        Toast.makeText(mContext, "连接超时", Toast.LENGTH_LONG).show();
                    break;
                case 200:// 定位结果
                    ULog.d("FragmentBusiness", "第一次点击定位成功");
                    // Stopping the client ends the 5000 ms repeat, so the page gets one result per
                    // request. The address and the coordinate JSON are sent as two separate
                    // callbacks.
                    mLocationClient.stop();
                    try {
                        web.loadUrl("javascript:getLocationInfoStr('" + mAddress + "')");
                        web.loadUrl("javascript:getLocationInfoJsonStr('"
                                + setLocationInfoJsonStr() + "')");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    abilityToOpenJumpLog("608", JumpDest_Succes);
                    break;
                // A location failure stops the client, sends "定位失败" to both callbacks and writes a
                // 608 failure log.
                case 201:
                    mLocationClient.stop();
                    ToolsUtil.ShowToast_short(mContext, "定位失败");
                    try {
                        web.loadUrl("javascript:getLocationInfoStr('" + "定位失败" + "')");
                        web.loadUrl("javascript:getLocationInfoJsonStr('" + "定位失败" + "')");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    abilityToOpenJumpLog("608", JumpDest_Failure);
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }

    };

    /**
     * 百度定位sdk定位监听类
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Receives results from the location client. A null location, or one missing province or
         * city, sends 201 even when coordinates exist.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) { // 定位失败
                ULog.d("chenggs", "未定位成功");
                Message msg = Message.obtain(mHandler, 201);
                mHandler.sendMessage(msg);
                return;
            }
            ULog.d("chenggs", "定位成功");
            mLatotude = location.getLatitude();
            mLongitude = location.getLongitude();
            mProvince = location.getProvince();
            mCity = location.getCity();
            mAddress = location.getAddrStr();
            ULog.d("FragmentBusiness", String.valueOf(mLatotude) + mProvince + mCity
                    + String.valueOf(mLongitude) + " mAddress:" + mAddress);
            if (mProvince != null && mCity != null) {
                // Strips administrative suffixes: "广东省" becomes "广东", "北京市" becomes "北京", and a
                // city "广州市" becomes "广州".
                mProvince = mProvince.replaceAll("自治区", "").replaceAll("省", "").replaceAll("特别行政区", "")
                        .replaceAll("市", "");
                mCity = mCity.replaceAll("市", "").replaceAll("盟", "");

                Message msg = Message.obtain(mHandler, 200);
                mHandler.sendMessage(msg);
            } else {
                Message msg = Message.obtain(mHandler, 201);
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onReceivePoi(BDLocation arg0) {

        }
    }

    /**
     * Compares hosts only; scheme, port and path are ignored. It returns false when there is no
     * item or address, or when the given address has no host, because equals(null) is false.
     */
    private boolean isPageHost(String url) {
        if (broadband == null || TextUtils.isEmpty(broadband.getChildappWapaddr())) {
            return false;
        }
        String host = Uri.parse(broadband.getChildappWapaddr()).getHost();
        return host != null && host.equals(Uri.parse(url).getHost());
    }

    // Json格式
    private String setLocationInfoJsonStr() {
        // The Doubles are formatted with %s, so 23.1 becomes "23.1". Before any fix the fields are
        // null and print "null".
        String temp = "{\"latotude\":\"%s\",\"longitude\":\"%s\",\"address\":\"%s\"}";
        return String.format(temp, mLatotude, mLongitude, mAddress);
    }

    /**
     * 定位参数
     * <p/>
     * 方法名: setLocationOption
     */
    private void setLocationOption() {
        ULog.d("chenggs", "设置定位参数");
        // Coordinates are in the bd09ll system, and address data is included in each result.
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        // A 5000 ms span makes the client report again every 5 seconds until mHandler stops it.
        option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms

        mLocationClient.setLocOption(option);
    }

    private void showDialog() {
        // No dialog is shown while the fragment is hidden. An existing one is dismissed first so
        // only one is open at a time.
        if (!isHidden()) {
            if (loaddialog != null) {
                loaddialog.dismiss();
            }
            loaddialog = new MyProgressDialogE(mContext);
            loaddialog.show();
        }
    }

    /**
     * 跳转日志
     * <p/>
     * 方法名: abilityToOpenJumpLog
     *
     * @param functionId 功能ID
     * @param JumpDest_Message 跳转结果信息
     */
    private void abilityToOpenJumpLog(String functionId, String JumpDest_Message) {
        // Every log uses page code "099", the given function id and the current thirdId. A message
        // equal to neither constant is dropped.
        if (JumpDest_Succes.equals(JumpDest_Message)) {
            new JumpVisitorLogs(mContext, "099", functionId, thirdId,
                    JumpDest_Succes);
        } else if (JumpDest_Failure.equals(JumpDest_Message)) {
            new JumpVisitorLogs(mContext, "099", functionId, thirdId,
                    JumpDest_Failure);
        }

    }

    /**
     * Routes each request code to its result handling. super is called last for every code,
     * including codes with no case.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {

            case PHOTO_GRAPH:

                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver cr = mContext.getContentResolver();

                    // The camera writes into photoUri, so its DATA column gives the file path sent
                    // to getImagePath. A null cursor logs a 606 failure, and a canceled capture
                    // logs nothing.
                    Cursor cursor = cr.query(photoUri, null, null, null, null);
                    if (cursor != null) {

                        cursor.moveToFirst();
                        String getFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        web.loadUrl("javascript:getImagePath('" + getFilePath + "')");
                        cursor.close();
                        abilityToOpenJumpLog("606", JumpDest_Succes);
                    } else {
                        abilityToOpenJumpLog("606", JumpDest_Failure);
                    }

                }

                break;
            case PHOTO_ALBUM:

                // The chosen item's DATA column gives the path sent to getImagePath, with a 609
                // log. A cancel or null data logs nothing.
                if (resultCode == Activity.RESULT_OK
                        && null != data) {
                    Uri selectedImage = data.getData();

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = mContext.getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        web.loadUrl("javascript:getImagePath('" + picturePath + "')");
                        abilityToOpenJumpLog("609", JumpDest_Succes);
                    } else {
                        abilityToOpenJumpLog("609", JumpDest_Failure);
                    }

                }
                break;
            // A successful login logs 603 at once. With data, the JUMPPARAMETER string initializes
            // the session through InitUtils before user info is fetched and sent to the page.
            case USER_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    abilityToOpenJumpLog("603", JumpDest_Succes);
                    if (data != null) {

                        String params = data.getStringExtra(
                                "JUMPPARAMETER");
                        ULog.d(TAG, "登陆返回获得数据：" + data.getStringExtra("JUMPPARAMETER"));
                        InitUtils.init(params, null, mContext);
                        getUserInfoThread(secretKey, iv);
                    }
                }
                break;


            // Request codes from pageJump. On success they open the user list page whichever of
            // the three codes returned.
            case 4:
            case 5:
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    AbilitySupportUtils.UserListPageJump(mContext, mPluginPackageName);
                }
                break;

            case SurfingConstant.GETCONTACTS_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Tools.getContactInfo(mContext, data, web);
                }
                break;

            // Forwards any result code for authorization, including cancel, to handler case 7 in
            // arg1.
            case 7: // 此时为网络授权
                ULog.d("chenggs", "USER_Auth_RequestCode:" + resultCode);
                Message message = new Message();
                message.what = 7;
                message.arg1 = resultCode;

                handler.sendMessage(message);

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns wifi checks to the page: code 1 for wifi connected, 2 for the nearby network check,
     * 3 for the SSID.
     */
    private Handler mHandler_Wifi = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        String strFont = (String) msg.obj;
                        web.loadUrl("javascript:getHasWifi('" + strFont + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        String strFont = (String) msg.obj;
                        web.loadUrl("javascript:getWifiHasChinaNet('" + strFont + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    String SSID;
                    try {
                        SSID = (String) msg.obj;
                        ULog.d("FragmentBusiness", "当前SSID：" + SSID);
                        web.loadUrl("javascript:getSSID(" + JSONObject.quote(SSID).replace("%", "\\u0025") + ")");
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
     * Sends the phone info JSON, which the bridge forwards only when non-empty, to
     * getMobilePhoneInfoStr.
     */
    private Handler mHandler_mobilePhone = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    try {
                        String json = (String) msg.obj;
                        ULog.d("FragmentBusiness", "获取手机信息：" + json);
                        web.loadUrl("javascript:getMobilePhoneInfoStr('" + json + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
