/*
 * Shows service-point listings for the current column in one of two modes: a native paged list
 * filtered by province/city/area, distance and classification, or an embedded WebView page that
 * can call native abilities. onStart picks the mode: a column whose list show type is 1 loads the
 * web page; otherwise, once ServerNetActivity holds location coordinates, the first page is
 * fetched and the scroll listener attached, only once per fragment. Network calls run on worker
 * threads and come back through several Handlers, which update the wheels, popups and list adapter
 * or answer the page by loading javascript: URLs on wbView. JavaScriptInterface methods mostly
 * post work onto handlerJs, and onActivityResult finishes the camera, album, login, authorization
 * and contact flows they start. Selection and paging state live in shared fields here and in
 * static fields of ServerNetActivity and GlobalVar.
 */
package com.obdato.kefu.fragment;

import android.app.Activity;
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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.CommonWebViewLoadActivity;
import com.obdato.kefu.activity.ServerListItemDetailsDefActivity;
import com.obdato.kefu.activity.ServerNetActivity;
import com.obdato.kefu.adpter.ArrayWheelAdapter;
import com.obdato.kefu.adpter.ServerNetDefAdapter;
import com.obdato.kefu.aidi.ActivityWebJsInterface;
import com.obdato.kefu.aidi.OnWheelChangedListener;
import com.obdato.kefu.aidi.OnWheelScrollListener;
import com.obdato.kefu.bean.City;
import com.obdato.kefu.bean.Classify;
import com.obdato.kefu.bean.Column;
import com.obdato.kefu.bean.ColumnForm;
import com.obdato.kefu.bean.Distance;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.bean.MyAppInfo;
import com.obdato.kefu.bean.NearList;
import com.obdato.kefu.bean.Province;
import com.obdato.kefu.bean.UploadImageGetParam;
import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.share.Sharetofriend;
import com.obdato.kefu.util.AbilitySupportUtils;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.DealWithProvinceCityAreaData;
import com.obdato.kefu.util.FileUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.ServerNetHelper;
import com.obdato.kefu.util.ShareEvent;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ErrorDialog;
import com.obdato.kefu.view.OnMyDialogCallback;
import com.obdato.kefu.view.WheelView;
import com.sc.cleaner.CoolPlayUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.util.EncodingUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务网点->WEB显示
 */
public class FragmentDEF extends FragmentBase implements View.OnClickListener
{
    private static String TAG = "FragmentDEF";
    /* 省市区/品牌布局 */
    private RelativeLayout rllayout2, rllayout3, rllayout4;
    /**
     * Labels of the distance tab (tvmid) and classification tab (tvright); initTab_lv02,
     * initTab_lv03 and onClick change their text and turn them black when usable or gray when not.
     */
    private TextView tvmid, tvright;
    private ImageView tabImageViewMid, tabImageViewright;
    /**
     * Lists inside popup02 and popup03; initTab_lv02 and initTab_lv03 give them a new adapter and
     * item listener each time the server sends the filter lists.
     */
    private ListView tab_lv02, tab_lv03;
    private PopupWindow popup02, popup03;
    /**
     * Display names for the two popups, rebuilt from distanceList and classifyList; the popup
     * adapters read these arrays by position, so they must be rebuilt together with the adapters.
     */
    private String[] Tab02, Tab03;
    /**
     * Index of the chosen entry in each popup; getView paints that row with the selection color,
     * and since both start at 0 the first row is highlighted before the user picks anything.
     */
    private int tab02 = 0, tab03 = 0;
    /**
     * City tab label; shows the located city at start and the confirmed city after the
     * province/city picker closes.
     */
    private TextView changeSpotButton;
    private TextView textArea;
    private LinearLayout wheelAreaLayout;
    private Button changeSpotConfirmButton, changeSpotCancelButton;
    private LinearLayout layout_setChangeVipArea;
    /**
     * Brand names built from the brand JSON in mHandler case 518; that branch also copies them
     * into areaListStr so wheelArea shows brands.
     */
    private String[] brandListStr;
    private TextView tv_queryfailhint;
    private ImageView tabImageViewCity;
    /* 服务网点列表 */
    private List<NearList> nearLists_def = new ArrayList<NearList>();
    /**
     * Native result list; it is hidden when loadWebView switches the fragment to web mode.
     */
    private ListView YYTlistView;
    /**
     * 当前页码
     */
    private int mPage = 1;
    /**
     * 最大页码
     */
    private int maxPage = 0;
    /**
     * 每页显示条数
     */
    private String pageSize = "10";
    /**
     * 距离筛选条件
     */
    private String distance = "距离";
    /**
     * Classification filter sent with every list query; an empty value means no classification,
     * and initTab_lv03 then shows the default tab label.
     */
    private String classifyName = "";
    /**
     * Created on the first non-empty page in mHandler_Server case 17 and bound to nearLists_def;
     * later pages only add to that list and call notifyDataSetChanged.
     */
    private ServerNetDefAdapter<Object> DefAdapter = null;// 信息列表数据适配器
    /**
     * Overlay that holds the three wheels; its visibility also tells onClick whether the distance
     * and classification tabs should react.
     */
    private ViewGroup provinceareaView = null;
    private Context mContext;
    String mServerNet_Name;// 服务网点栏目名称
    /**
     * Raw JSON arrays behind the city, brand and area wheels, kept from the last reply that was
     * parsed.
     */
    private JSONArray cityJsonArray = null;
    private JSONArray brandJsonArray = null;
    private JSONArray areaJsonArray = null;
    /**
     * Provinces and their cities parsed from the bundled asset file; getCityList and
     * setProvinceByCity search it by name, and it is null if the asset could not be parsed.
     */
    private List<Province> myList4Provice;
    private List<String> cityListData = new ArrayList<String>();
    /**
     * Brand names collected by brandStringData, which appends to this same list, so case 518
     * clears it before each parse.
     */
    private List<String> brandListReq;// 品牌列表，为数据解析
    private List<String> areaListData = new ArrayList<String>();
    private List<String> provinceListData = new ArrayList<String>();
    View view, view_city, view_fenlei, view_juli;
    /**
     * Province names in the same order as myList4Provice, so a wheelProvince index is also an
     * index into that list.
     */
    private String[] provinceListStr = null;
    private String[] cityListStr;
    private String[] areaListStr;
    // 滚动页
    private WheelView wheelProvince = null;
    private WheelView wheelCity = null;
    private WheelView wheelArea = null;
    /**
     * Names shown by the wheels; initProvinceInfo replaces these defaults with GlobalVar.Province
     * and GlobalVar.City, and the wheel listeners update them as the user scrolls.
     */
    private String currentProvinceName = "北京";// 当前Wheel显示的省/直辖市名称
    private String currentCityName = "北京";// 当前Wheel显示的市名称
    private String currentAreaName = "";// 当前Wheel显示的区县名称
    private String currentBrand = "";// 当前选中的品牌
    /**
     * Indexes written by the changed listeners of the three wheels and read when scrolling
     * finishes to look up the matching name.
     */
    private int currentproNum = 0;// 当前选中的省列表加载数据截取number值
    private int currentCityNum = 0;// 当前选中的市列表加载数据截取number值
    private int currentAreaNum = 0;// 当前选中的品牌或者区县加载数据截取number值
    /**
     * Receives the current province, city, area and brand in refreshServerNetHelper whenever it is
     * non-null; mHandler case 353 reads the typed city back from it.
     */
    private ServerNetHelper serverNetHelper;// 数据填充
    /**
     * Query conditions used by fillServerData; they come either from the location listener
     * (suffixes removed) or from the picker when the user confirms.
     */
    private String mProvince = "";// 查询条件省
    private String mCity = "";// 查询条件市
    private String area = ""; // 查询条件区
    /**
     * Created by loadWebView; the handlers and the JavaScript callbacks that call loadUrl on it
     * need loadWebView to have run first.
     */
    private WebView wbView;
    private String resultData_city;
    // 定位
    private String mAddress;
    /**
     * Last location fix, filled by MyLocationListenner and read by setLocationInfoJsonStr.
     */
    private Double mLatotude;
    private Double mLongitude;
    /**
     * lin_web holds the WebView created in loadWebView; lin_all is made visible when web mode
     * starts.
     */
    LinearLayout lin_all;
    LinearLayout lin_web;
    /**
     * What codes for mHandler_Server and the request helpers; they differ from the other what
     * values those handlers handle, so the switches cannot confuse them.
     */
    private final int REQUEST_SUCESS = -20140311;
    private final int REQUEST_FAIL = -20140310;// 网络未请求到数据
    private final int REQUEST_NOTDATA = -20140305;// 无服务网点信息
    /**
     * Whether the distance tab may open its popup; initTab_lv02 and the confirm button change it,
     * depending on whether the chosen city is the located one.
     */
    private boolean isDistanceOnClick = true;// 当前选中的距离按钮是否可点击
    /**
     * Whether the classification tab may open its popup; initTab_lv03 sets it from whether the
     * server sent any classifications.
     */
    private boolean isClassifyOnClick = true;// 当前选中的智能分类按钮是否可点击
    /**
     * Which popup produced the last item click; initTab_lv03 leaves the classification label color
     * alone once an item has been picked there.
     */
    private boolean isDistanceItemClick = false;// 距离item是否被点击
    private boolean isClassifyItemClick = false;// 智能分类item是否被点击
    /**
     * Last tab tapped: "1" distance, "2" city, "3" classification; when it is "2", initTab_lv02
     * and initTab_lv03 recolor both tab labels by their enabled flags.
     */
    public String checkType = "";
    /**
     * Distance value actually sent with the query: the label the user picked, or "3000M" while the
     * label is still the default "距离".
     */
    String distanceQue;
    //********************************* 判断选择栏目 *************************************//
    List<NearList> nearLists = new ArrayList<NearList>();
    List<Column> columnList = new ArrayList<Column>();
    List<Distance> distanceList = new ArrayList<Distance>();
    List<Classify> classifyList = new ArrayList<Classify>();

    /*************************************场景跳转：wifi**********************************/
    private Handler mHandler_Wifi = new Handler() {
        // Sends the results of the Wi-Fi checks started by the JavaScript interface to the page:
        // what 1 is the connected flag, 2 the nearby-hotspot flag, 3 the SSID.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 是否连接上WIFI网络返回值(1:已连接 0:未连接)
                    try {
                        String STR = (String) msg.obj;
                        // The flag is "1" or "0", so it can sit directly inside single quotes in
                        // the JavaScript call.
                        wbView.loadUrl("javascript:getHasWifi('" + STR + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // 局部判断是否有ChinaNet网络返回值(1:有 0:没有)
                    try {
                        String STR = (String) msg.obj;
                        wbView.loadUrl("javascript:getWifiHasChinaNet('" + STR + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // 当前手机SSID信息
                    try {
                        String SSID = (String) msg.obj;
                        ULog.d(TAG, "当前SSID：" + SSID);
                        wbView.loadUrl("javascript:getSSID(" + JSONObject.quote(SSID).replace("%", "\\u0025") + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * 是否第一次请求数据
     */
    boolean isFirst = true;
    /**
     * 请求区县数据
     */
    private Handler mHandler_area = new Handler() {
        // Handles the area list that getArea fetches on a worker thread; the reply arrives as what
        // 16 with the raw response text in obj.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 16:
                    // 区县数据JSON
                    String resultData_area = (String) msg.obj;
                    ULog.d(TAG, "msg.what:" + msg.what);
                    ULog.d(TAG, "resultData_area:" + resultData_area);
                    try {
                        // The reply must be an object with an "areaList" array whose elements
                        // carry "areaName"; any parse error, including a null reply, ends in the
                        // catch blocks and leaves the wheels as they were.
                        JSONObject jsonObject = new JSONObject(resultData_area);
                        ULog.d(TAG, "jsonObject获取");
                        areaJsonArray = jsonObject.getJSONArray("areaList");
                        areaListStr = new String[areaJsonArray.length()];
                        for (int i = 0; i < areaJsonArray.length(); i++) {
                            JSONObject areaJson = areaJsonArray.getJSONObject(i);
                            areaListStr[i] = areaJson.getString("areaName");
                            ULog.d(TAG, "areaName:" + areaJson.getString("areaName"));
                        }

                        // With areas present the third wheel and its title are shown and the side
                        // padding removed; without areas the wheel is hidden and currentAreaName
                        // cleared, so the next query has no area filter.
                        if (areaListStr != null && areaListStr.length > 0) {
                            wheelAreaLayout.setVisibility(View.VISIBLE);
                            textArea.setVisibility(View.VISIBLE);
                            textArea.setText("区/县");
                            layout_setChangeVipArea.setPadding(0, 0, 0, 0);

                            // Reloads the city wheel from local data for currentProvinceName, so
                            // the city column matches the province whose areas were just loaded.
                            refreshprovinceInfo();

                            wheelArea.setAdapter(new ArrayWheelAdapter<String>(areaListStr));
                            // The wheel opens on the middle entry: with 7 areas, 7 / 2 = 3, so the
                            // fourth area is shown and becomes currentAreaName.
                            wheelArea.setCurrentItem(areaListStr.length / 2);// 默认设置显示居中数据
                            currentAreaName = areaListStr[areaListStr.length / 2];
                        } else {
                            currentAreaName = "";
                            wheelAreaLayout.setVisibility(View.GONE);
                            textArea.setVisibility(View.GONE);
                            // Both wheel columns get a horizontal padding of width_10_80 while the
                            // area column is hidden.
                            int pad = mContext.getResources().getDimensionPixelSize(R.dimen.width_10_80);
                            layout_setChangeVipArea.setPadding(pad, 0, pad, 0);
                            refreshprovinceInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * 加载网络代码片段
     */

    Runnable CityRunnable = new Runnable() {
        // Runs on pThread, started by cityDataRequest; only in layout 3 does it fetch the city
        // list of currentProvinceName from the server and hand the raw text to mHandler as what
        // 517 under the key "cityData".
        @Override
        public void run() {
            if (ServerNetActivity.layoutOfPage == 3) {
                // 市列表
                String requestUrl = "http://content.service.example:8005/public/sjkf/servicenet/vipGbtList?Province=" + URLEncoder.encode(currentProvinceName);
                String requestData = DealWithProvinceCityAreaData.getDataFromUrlAndServer(requestUrl);// 请求服务器获取数据
                Message msg = new Message();
                Bundle mBundle = new Bundle();
                mBundle.putString("cityData", requestData);
                msg.setData(mBundle);
                msg.what = 517;
                mHandler.sendMessage(msg);
            }
        }
    };
    // mHandler
    private Handler mHandler = new Handler() {
        // Main-thread dispatcher for location results (200, 201), the typed-city sync (353), the
        // page-load timeout (404) and the city (517) and area or brand (518) wheel data.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by MyLocationListenner after a usable fix; the client is stopped because
                // its options ask for a new fix every 5000 ms, and only this first one is passed
                // to the page.
                case 200:
                    ULog.d(TAG, "第一次点击定位成功");
                    // 关闭定位
                    mLocationClient.stop();
                    try {
                        // The page gets the address text first and then a JSON string of latitude,
                        // longitude and address, both inside single quotes.
                        wbView.loadUrl("javascript:getLocationInfoStr('" + mAddress + "')");
                        wbView.loadUrl("javascript:getLocationInfoJsonStr('" + setLocationInfoJsonStr() + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Ability 608 is logged as success under the appId kept in thirdId.
                    abilityToOpenJumpLog("608", JumpDest_Succes);// 608成功
                    break;
                // No fix or no province/city: the client is stopped, a toast is shown and both
                // JavaScript callbacks get the failure text instead of data.
                case 201:
                    mLocationClient.stop();// 关闭定位
                    ToolsUtil.ShowToast_short(mContext, "定位失败");
                    try {
                        wbView.loadUrl("javascript:getLocationInfoStr('" + "定位失败" + "')");
                        wbView.loadUrl("javascript:getLocationInfoJsonStr('" + "定位失败" + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    abilityToOpenJumpLog("608", JumpDest_Failure);// 608失败
                    break;
                // Shows the city typed through serverNetHelper on the city tab, then moves the
                // wheels to that city's province.
                case 353:
                    changeSpotButton.setText(serverNetHelper.getTextCity());
                    setProvinceByCity();
                    break;
                // Only matters while the page is still loading (progress below 100): with a cache
                // directory set, the WebView switches to cache-else-network mode; without one, a
                // timeout toast is shown.
                case 404:
                    if (wbView != null && wbView.getProgress() < 100) {
                        if (!TextUtils.isEmpty(cacheDirPath)) {
                            wbView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        } else {
                            Toast.makeText(mContext, "连接超时", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // In layout 3 the city list comes from the server text in the Bundle; in other
                // layouts the current cityListData is reused. The inner catch covers an empty
                // list, where indexing with the wheel position would fail.
                case 517:
                    try{
                        if (ServerNetActivity.layoutOfPage == 3) {
                            // 替换市
                            resultData_city = msg.getData().getString("cityData");
                            cityJsonArray = DealWithProvinceCityAreaData.getString2JSONArray(resultData_city);
                            cityListData = DealWithProvinceCityAreaData.getVIPCityJSONArray2List(cityJsonArray);
                        }
                        try
                        {
                            cityListStr = DealWithProvinceCityAreaData.getStringFromList(cityListData);
                            wheelCity.setAdapter(new ArrayWheelAdapter<String>(cityListStr));
                            currentCityName = cityListStr[wheelCity.getCurrentItem()];
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Layout 4 fills the third wheel with brands; every other layout fills it with
                // areas. Either way the wheel changes only when the new array is non-empty.
                case 518:
                    try
                    {
                        if (ServerNetActivity.layoutOfPage == 4)
                        {
                            // 替换品牌
                            String resultData_brand = msg.getData().getString("brandData");
                            // 品牌数据JSON
                            brandJsonArray = DealWithProvinceCityAreaData.getString2JSONArray(resultData_brand);
                            // 解析后得到的是品牌List
                            brandListReq.clear();
                            brandListStr = null;
                            // brandStringData appends to brandListReq and returns that same list,
                            // which is why the list is cleared first.
                            brandListReq = brandStringData(brandJsonArray);
                            // 将List转换为数组
                            brandListStr = brandListReq.toArray(new String[brandListReq.size()]);
                            areaListStr = null;
                            // From here on areaListStr holds brand names, and wheelArea's changed
                            // listener stores the picked entry as currentBrand in layout 4.
                            areaListStr = brandListStr;
                        }else
                        {
                            String resultData_area = msg.getData().getString("areaData");
                            // 区县数据JSON
                            areaJsonArray = DealWithProvinceCityAreaData.getString2JSONArray(resultData_area);
                            areaListData = DealWithProvinceCityAreaData.getJSONArray2ListData(areaJsonArray);
                            areaListStr = DealWithProvinceCityAreaData.getStringFromList(areaListData);
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    if (areaListStr != null && areaListStr.length > 0)
                    {
                        wheelArea.setAdapter(new ArrayWheelAdapter<String>(areaListStr));
                        // Opens on the middle entry, e.g. 9 entries give index 4.
                        wheelArea.setCurrentItem(areaListStr.length / 2);// 默认设置显示居中数据
                    }
                    break;
                default:
                    break;
            }
        }
        ;
    };
    /**
     * appId from the most recent JavaScript call that passed one; abilityToOpenJumpLog attaches it
     * to every ability log entry.
     */
    private String thirdId = "";
    //********************************* js交互 *************************************//
    private Handler handlerJs = new Handler();
    /**
     * False after runOnAndroidUserLogin so the user-info replies that follow do not log 601/602;
     * each GetUserInfo call sets it back to true.
     */
    private boolean userInfoJumpLog = true;// 获取用户信息跳转日志（601、602）
    //********************************* 通知 - 上传图片 *************************************//
    private UploadImageGetParam uploadImageGetParam = null;// js传递参数
    // 密钥
    private String secretKey = "";
    /**
     * Key and IV passed by the plain user-info calls and after login; getUserInfoThread picks the
     * encrypted reply only when both are non-empty.
     */
    private String iv = "";
    /**
     * Key and IV that userInfoHandler case 300 uses with DES3.encrypt, and that
     * runOnAndroidGetUserInfoForDES passes to getUserInfoThread.
     */
    private String mSecretKey = "YOUR_DES3_SECRET_KEY";
    private String mIv = "YOUR_DES3_IV";
    // 通知 - 分享
    private String shareText = "";
    //********************************* 日志 *************************************//
    private String JumpDest_Succes = "成功：200";// 跳转日志类型
    private String JumpDest_Failure = "失败";// 跳转日志类型
    /**
     * Reply sent to JavaScript callbacks when a required argument is missing or a call fails.
     */
    private final String errorStr = "参数不能为空";
    /**
     * Answers the page's user-info request on the main thread: 200 sends the plain JSON from
     * combiningUserInfo, 300 sends it DES3-encrypted; an empty JSON or an exception logs failure
     * instead of calling the page.
     */
    private Handler userInfoHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    try {
                        String json = combiningUserInfo();
                        ULog.d(TAG, "json: " + json);
                        if (!TextUtils.isEmpty(json)) {
                            wbView.loadUrl("javascript:getUserInfoStr('" + json + "')");
                            if (userInfoJumpLog) {
                                abilityToOpenJumpLog("601", JumpDest_Succes);// 601成功
                            }
                        } else {
                            if (userInfoJumpLog) {
                                abilityToOpenJumpLog("601", JumpDest_Failure);// 601失败
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (userInfoJumpLog) {
                            abilityToOpenJumpLog("601", JumpDest_Failure);// 601失败
                        }
                    }
                    break;
                case 300:
                    try {
                        String json = combiningUserInfo();
                        ULog.d(TAG, "json: " + json);
                        if (!TextUtils.isEmpty(json)) {
                            // The cipher always uses the field key and IV, not the pair that
                            // getUserInfoThread received.
                            json = DES3.encrypt(json, mSecretKey, mIv);
                            wbView.loadUrl("javascript:getUserInfoStrForDES('" + json + "')");
                            if (userInfoJumpLog) {
                                abilityToOpenJumpLog("602", JumpDest_Succes);// 602成功
                            }
                        } else {
                            if (userInfoJumpLog) {
                                abilityToOpenJumpLog("602", JumpDest_Failure);// 602失败
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (userInfoJumpLog) {
                            abilityToOpenJumpLog("602", JumpDest_Failure);// 602失败
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /*************************************定位******************************************/
    public MyLocationListenner myLocListener = new MyLocationListenner();
    /**
     * Created in onActivityCreated with the application context and the listener below; the
     * location calls from JavaScript set its options and start it, and mHandler stops it after the
     * first result.
     */
    public LocationClient mLocationClient = null;
    /**
     * URI of the empty media row created by openCamera; onActivityResult reads the saved photo's
     * file path from it.
     */
    private Uri photoUri = null;
    // 分享
    private Handler handler_share = new Handler() {
        // Carries share results to the page: 200 passes the result text when it is non-empty, 404
        // and 1004 pass errorStr.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    try {
                        String result = "";
                        if (msg.obj != null) {
                            result = (String) msg.obj;
                        }
                        if (!TextUtils.isEmpty(result)) {
                            wbView.loadUrl("javascript:getResultStr4Share('" + result + "')");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1004:
                case 404:
                    wbView.loadUrl("javascript:getResultStr4Share('" + errorStr + "')");
                    break;
                default:
                    break;
            }
        }
    };
    // 手机信息
    private Handler mHandler_mobilePhone = new Handler() {
        // Passes the device-info JSON built by AbilitySupportUtils.getPhoneInfo to the page's
        // getMobilePhoneInfoStr.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    try {
                        String json = (String) msg.obj;
                        ULog.d(TAG, "获取手机信息：" + json);
                        wbView.loadUrl("javascript:getMobilePhoneInfoStr('" + json + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // ********************************请求码******************************//
    private static final int NONE = 0;
    /**
     * Request codes for startActivityForResult; pageJump and pageJump2KFauth use the literal codes
     * 4 to 7, and onActivityResult dispatches on all of them.
     */
    private static final int USER_LOGIN = 3;// 单点登录
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ALBUM = 2;// 相册
    // ********************************上传图片******************************//
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Folder name appended to the app's files directory to form cacheDirPath.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Set by loadWebView and used as the WebView database and app-cache path; mHandler case 404
     * switches to cached loading only when it is non-empty.
     */
    private String cacheDirPath;
    /**
     * Answers the voice request from runOnAndroidOpenVoice: what 100 (all arguments present) is
     * answered by sending itself what 200 with an empty string, 200 passes its obj to getVoiceStr,
     * and 1002 (an argument missing) passes errorStr.
     */
    private Handler VoiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
                        ULog.d(TAG, "语音返回json:" + json);
                        wbView.loadUrl("javascript:getVoiceStr('" + json + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    try {
                        ULog.d(TAG, "语音返回" + 1002);
                        wbView.loadUrl("javascript:getVoiceStr('" + errorStr + "')");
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
     * Main-thread handler for the authorization result (7), a reload of the current column's page
     * (17) and a token reply (18); upload and app-info requests are also given this handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            ULog.i("dev_b test", "msg.what = " + msg.what);

            switch (msg.what) {
                case 7:
                    try {
                        // arg1 holds the resultCode that onActivityResult received for request 7,
                        // e.g. -1 for RESULT_OK, and goes to the page as a string.
                        wbView.loadUrl("javascript:getUserAuthResult" + "('" + msg.arg1 + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 17:
                    ULog.v("dev_b test", "msg.what = " + msg.what);
                    loadWebView(ServerNetActivity.column_cur);
                    break;
                case 18:
                    ULog.d("dev_b test", "msg.what = " + msg.what);
                    String tokenString = (String) msg.obj;
                    if (!TextUtils.isEmpty(tokenString)) {
                        // A non-empty token starts startThread, which looks up the app for
                        // GlobalVar.appId and loads its page; a visitor log is written by
                        // constructing JumpVisitorLogs.
                        startThread(tokenString, GlobalVar.appId);
                        JumpVisitorLogs log = new JumpVisitorLogs(mContext, GlobalVar.appId, "", "", "");
                    } else {
                        Toast.makeText(mContext, "token请求失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    // ********************************启动子应用的WEB******************************//
    /**
     * Call back Interface for WEB
     */
    final class JavaScriptInterface implements ActivityWebJsInterface {

        /**
         * Bridge object added to the WebView under two JavaScript names in loadWebView. Its
         * methods run on the WebView's JavaScript thread, so most of them post work onto handlerJs
         * and answer the page later through javascript: calls.
         */
        JavaScriptInterface() {

        }

        /**
         * Hands a non-empty order string to ShareEvent.shareForResult; an empty one is ignored.
         */
        @JavascriptInterface
        public void clickOnAndroid(String order) {
            if (!TextUtils.isEmpty(order)) {
                //appId->order
                ShareEvent sEvent = new ShareEvent();
                sEvent.shareForResult(mContext, order);
            }
        }

        // ********************************页面跳转******************************//
        @JavascriptInterface
        public void runOnAndroidOpenWeb(String appId, String webUrl) {
            // Passes the URL to AbilitySupportUtils.OpenWeb; appId is not used.
            AbilitySupportUtils.OpenWeb(mContext, webUrl);
        }

        @JavascriptInterface
        public void runOnAndroidOpenInternalWeb(String appId, String webUrl, String headName) {
            // Opens the URL in an internal page of the plugin whose package is mPluginPackageName,
            // using headName as its title.
            AbilitySupportUtils.OpenInternalWeb(mContext, mPluginPackageName, webUrl, headName);
        }

        @JavascriptInterface
        public void runOnAndroidPageJump(String pageCode) {
            // Codes 060, 061 and 062 start the authorization screen through pageJump; every other
            // code goes to AbilitySupportUtils.pageJump.
            if ("060".equals(pageCode) || "061".equals(pageCode) || "062".equals(pageCode)) {
                pageJump(pageCode, "");
            } else {
                AbilitySupportUtils.pageJump(mContext, pageCode, "", mPluginPackageName);
            }
        }

        @JavascriptInterface
        public void runOnAndroidPageJump(String pageCode, String appId) {
            // Same as the one-argument form, but first stores appId for the ability logs and
            // passes it on.
            thirdId = appId;
            if ("060".equals(pageCode) || "061".equals(pageCode) || "062".equals(pageCode)) {
                pageJump(pageCode, appId);
            } else {
                AbilitySupportUtils.pageJump(mContext, pageCode, appId, mPluginPackageName);
            }
        }

        @JavascriptInterface
        public void runOnAndroidPageJumpAuth(String appId) {
            // Starts the authorization screen with request code 7; its result goes to the page
            // through handler as getUserAuthResult.
            pageJump2KFauth(mContext, appId);
        }

        // ********************************通知 - 拍照+相册******************************//
        @JavascriptInterface
        public void runOnAndroidOpenCamera() {
            // The camera is started from the handlerJs thread rather than the JavaScript thread;
            // the photo path comes back in onActivityResult under PHOTO_GRAPH.
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    openCamera();
                }
            });
        }

        @JavascriptInterface
        public void runOnAndroidOpenPhoto() {
            // Opens the image picker from the handlerJs thread; the chosen path comes back in
            // onActivityResult under PHOTO_ALBUM.
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    openPhoto();
                }
            });
        }

        @JavascriptInterface
        public void runOnAndroidUploadImage(final String path, final String json) {
            // A non-empty json replaces uploadImageGetParam; an empty one keeps the previous
            // value, which UploadImage then checks for activity and record ids before uploading
            // path.
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    ULog.i(TAG, "接收到js的参数：" + json);
                    if (!TextUtils.isEmpty(json)) {
                        uploadImageGetParam = new JSONUtil<UploadImageGetParam>().JsonStrToObject(json, UploadImageGetParam.class);
                    }
                    UploadImage(path);
                }
            });
        }

        // ********************************通知 - 定位******************************//
        @JavascriptInterface
        public void runOnAndroidLocation() {
            // Without a network only a toast is shown; otherwise the options are set before start
            // so the client uses them, and requestLocation asks for a fresh fix at once. The fix
            // reaches MyLocationListenner.
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    if (Tools.isNetworkAvailable(mContext)) {
                        ToolsUtil.ShowToast_short(mContext, "开始定位");
                        setLocationOption();
                        mLocationClient.start();
                        mLocationClient.requestLocation();// 有可能移动了位置，按照最新的位置搜索
                    } else {
                        ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.network_isno));
                    }
                }
            });
        }

        /**
         * Same as the form without an argument, but first stores appId so the 608 log carries it.
         */
        @JavascriptInterface
        public void runOnAndroidLocation(String appId) {
            ULog.i(TAG, "appId" + appId);
            thirdId = appId;
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    if (Tools.isNetworkAvailable(mContext)) {
                        ToolsUtil.ShowToast_short(mContext, "开始定位");
                        setLocationOption();
                        mLocationClient.start();
                        mLocationClient.requestLocation();// 有可能移动了位置，按照最新的位置搜索
                    } else {
                        ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.network_isno));
                    }
                }
            });
        }

        // ********************************通知 - 用户登录******************************//
        @JavascriptInterface
        public void runOnAndroidUserLogin() {
            // Opens the login screen without a user-info log; a successful login then triggers
            // getUserInfoThread from onActivityResult.
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    userInfoJumpLog = false;
                    toLogin();
                }
            });
        }

        // ********************************语音******************************//
        @JavascriptInterface
        public void runOnAndroidOpenVoice(String AppId, String VoiceOne, String VoiceTwo, String VoiceThree, String VoiceFour, String VoiceFive){
            // Every argument must be non-empty; a missing one sends 1002 (errorStr to the page),
            // otherwise the five strings go to VoiceHandler as what 100.
            ULog.d("dev_a", "语音传参：AppId：" + AppId);
            ULog.d("dev_a", "语音传参：VoiceOne：" + VoiceOne);
            ULog.d("dev_a", "语音传参：VoiceTwo：" + VoiceTwo);
            ULog.d("dev_a", "语音传参：VoiceThree：" + VoiceThree);
            ULog.d("dev_a", "语音传参：VoiceFour：" + VoiceFour);
            ULog.d("dev_a", "语音传参：VoiceFive：" + VoiceFive);
            thirdId = AppId;
            if (TextUtil.isEmpty(AppId) || TextUtil.isEmpty(AppId) || TextUtil.isEmpty(VoiceOne)
                    || TextUtil.isEmpty(VoiceTwo) || TextUtil.isEmpty(VoiceThree) || TextUtil.isEmpty(VoiceFour)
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

        // ********************************手机信息******************************//
        @JavascriptInterface
        public void runOnAndroidGetMobilePhoneInfo() {
            // The device-info JSON is sent only when non-empty; otherwise the page gets no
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

        // ********************************用户信息******************************//
        @JavascriptInterface
        public void runOnAndroidGetUserInfo() {
            // Logging is turned back on before posting. Without a user name the login screen opens
            // first; otherwise user info is requested with the plain key pair.
            userInfoJumpLog = true;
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
            // Same as the form without an argument, but first stores appId for the 601/602 logs.
            ULog.i(TAG, "appId" + appId);
            thirdId = appId;
            userInfoJumpLog = true;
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

        // ********************************用户信息,DES加密******************************//
        @JavascriptInterface
        public void runOnAndroidGetUserInfoForDES(String appId) {
            // Like the plain user-info call, but passes mSecretKey and mIv so getUserInfoThread
            // can choose the encrypted reply (300).
            ULog.i(TAG, "appId" + appId);
            thirdId = appId;
            userInfoJumpLog = true;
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
        public void runOnAndroidShare(String appId, String shareTitle, String shareContent,
                                      String sharePicUrl, String sharePicJumpUrl)
        {
            shareText = shareContent;
            thirdId = appId;//取APPID
            if (TextUtils.isEmpty(shareTitle)) {
                handler_share.sendEmptyMessage(404);
            } else {
                ULog.d("dev_a", "shareTitle:" + shareTitle);
                ULog.d("dev_a", "shareText:" + shareText);
                ULog.d("dev_a", "sharePicUrl:" + sharePicUrl);
                ULog.d("dev_a", "sharePicJumpUrl:" + sharePicJumpUrl);
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(GlobalVar.inviteCode)) {
                            ULog.d(TAG, "用户的邀请码为：" + GlobalVar.inviteCode);
                            if (!TextUtils.isEmpty(GlobalVar.inviteCode)) {
                                // The invite code is appended to the share text, e.g. "Hello" with
                                // code "AB12" becomes "Hello邀请码：AB12"; a null share text is
                                // written as "null".
                                shareText = new StringBuilder(String.valueOf(shareText)).append("邀请码：").append(GlobalVar.inviteCode).toString();
                            }
                        }
                        if (!TextUtils.isEmpty(sharePicUrl) && sharePicUrl.startsWith("http://")) {
                            //在这里进行分享
                            /** 是否发生跳转 */
                            JumpConstants.isJump_true = true;
                            // These static JumpConstants fields describe the pending share; the
                            // title serves as the shared object's name.
                            JumpConstants.APPID_SHARE = appId;//取APPID
                            JumpConstants.shareType = "";
                            JumpConstants.shareObjId = "";
                            JumpConstants.shareObjName = shareTitle;//取标题
                            Sharetofriend sharetofriend = new Sharetofriend(mContext);
                            sharetofriend.showShare(mContext, handler_share, R.drawable.icon_kf, "通知标题", shareTitle, sharePicJumpUrl, shareText, 0, sharePicUrl, sharePicJumpUrl, shareTitle, "电信营业厅", sharePicJumpUrl);
                        } else if (TextUtils.isEmpty(sharePicUrl)) {
                            //在这里进行分享
                            /** 是否发生跳转 */
                            JumpConstants.isJump_true = true;
                            JumpConstants.APPID_SHARE = appId;//取APPID
                            JumpConstants.shareType = "";
                            JumpConstants.shareObjId = "";
                            JumpConstants.shareObjName = shareTitle;//取标题
                            Sharetofriend sharetofriend = new Sharetofriend(mContext);
                            sharetofriend.showShare(mContext, handler_share, R.drawable.icon_kf, "通知标题", shareTitle, sharePicJumpUrl, shareText, 0, sharePicUrl, sharePicJumpUrl, shareTitle, "电信营业厅", sharePicJumpUrl);
                        } else {
                            handler_share.sendEmptyMessage(404);
                        }
                    }
                });
            }
        }

        // ********************************IMEI******************************//
        @JavascriptInterface
        public void runOnAndroidGetImei(String appId) {
            // An empty appId logs 610 as failed and sends errorStr; otherwise the IMEI goes to
            // getImeiStr only when non-empty, and 610 is logged as success either way unless
            // reading it throws.
            ULog.i(TAG, "appId" + appId);
            thirdId = appId;
            if (TextUtils.isEmpty(appId)) {
                abilityToOpenJumpLog("610", JumpDest_Failure);// 610失败
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        wbView.loadUrl("javascript:getImeiStr('" + errorStr + "')");
                    }
                });
            } else {
                handlerJs.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String imei = ToolsUtil.getImei(mContext);
                            if (!TextUtils.isEmpty(imei)) {
                                wbView.loadUrl("javascript:getImeiStr('" + imei + "')");
                            }
                            abilityToOpenJumpLog("610", JumpDest_Succes);// 610成功
                        } catch (Exception e) {
                            abilityToOpenJumpLog("610", JumpDest_Failure);// 610失败
                            wbView.loadUrl("javascript:getImeiStr('" + errorStr + "')");
                        }
                    }
                });
            }
        }

        // ********************************打电话******************************//
        @Override
        @JavascriptInterface
        public void runOnAndroidMakePhoneCall(String appId, String telNum) {
            // Passes the number to ToolsUtil.CallPhoneDial; appId is only logged.
            ULog.d(TAG, "打电话--  appId: " + appId + "  telNum: " + telNum);
            ToolsUtil.CallPhoneDial(mContext, telNum);
        }

        // ********************************发短信******************************//
        @Override
        @JavascriptInterface
        public void runOnAndroidSendTextMessage(String appId, String telNum, String message) {
            // Opens the SMS composer for telNum with message prefilled, through an HGIntent with
            // ACTION_SENDTO and an smsto: URI.
            ULog.d(TAG, "发短信--  appId: " + appId + "  telNum: " + telNum + "  message: " + message);
            HGIntent intent = new HGIntent();
            intent.setAction(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + telNum));
            intent.putExtra("sms_body", message);
            mContext.startActivity(intent);
        }

        // ********************************判断应用是否已安装******************************//
        @Override
        @JavascriptInterface
        public int runOnAndroidIsAppInstalled(String appId, String pageName) {
            // Returns 1 when the package manager knows the package named by pageName and 0 when it
            // throws NameNotFoundException or returns null; appId is ignored.
            int resCode = 0;//0未安装，1安装
            PackageInfo packageInfo = null;
            try {
                packageInfo = mContext.getPackageManager().getPackageInfo(pageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                ULog.i(TAG, "not installed 0");
                return resCode;
            }
            if (packageInfo == null) {
                ULog.i(TAG, "not installed 0");
            } else {
                ULog.i(TAG, "is installed 1");
                resCode = 1;
            }
            return resCode;
        }

        // ********************************启动应用******************************//
        @Override
        @JavascriptInterface
        public void runOnAndroidStartApp(String appId, String pageName) {
            // An empty package name shows a toast; a package with no launch intent is silently
            // ignored.
            ULog.d(TAG, "启动应用--  appId: " + appId);
            if (TextUtils.isEmpty(pageName)) {
                ToolsUtil.ShowToast_short(mContext, "参数不能为空");
            } else {
                PackageManager pm = mContext.getPackageManager();
                Intent i = pm.getLaunchIntentForPackage(pageName);
                if (i != null) {
                    mContext.startActivity(i);
                }
            }
        }

        // ********************************启动网页******************************//
        @Override
        @JavascriptInterface
        public void runOnAndroidOpenWebView(String appId, final String download_url) {
            // URLs on the host of the loaded column page open in this WebView on the handlerJs
            // thread; other http or https URLs go to an external viewer; other schemes are
            // ignored.
            ULog.d(TAG, "打开网页--  appId: " + appId);
            if (TextUtils.isEmpty(download_url)) {
                ToolsUtil.ShowToast_short(mContext, "参数不能为空");
            } else if (isTrustedUrl(download_url)) {
                handlerJs.post(new Runnable() {
                    public void run() {
                        wbView.loadUrl(download_url);
                    }
                });
            } else if (download_url.startsWith("http://") || download_url.startsWith("https://")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download_url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // ********************************获取联系人******************************//
        @Override
        @JavascriptInterface
        public void runOnAndroidGetContact(String appId) {
            // Hands off to Tools.getContacts; onActivityResult passes a returned contact to
            // Tools.getContactInfo together with wbView when the request code is
            // SurfingConstant.GETCONTACTS_REQUEST_CODE.
            ULog.d(TAG, "获取联系人--  appId: " + appId);
            Tools.getContacts(mContext);
        }

        // ********************************发送邮件******************************//
        @Override
        @JavascriptInterface
        public void runOnAndroidSendEmail(String appId, String reciver, String title, String content) {
            // Passes receiver, title and content to Tools.sendEmail; appId is only logged.
            ULog.d(TAG, "发送邮件--  appId: " + appId);
            Tools.sendEmail(mContext, reciver, title, content);
        }

        // ********************************场景跳转******************************//
        @JavascriptInterface
        public void runOnAndroidOpenWLAN(String appId) {
            // Opens the Wi-Fi settings through AbilitySupportUtils.openWifi on the handlerJs
            // thread.
            ULog.d("js", "CommonWebViewLoadActivity打开wifi方法");
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    AbilitySupportUtils.openWifi(mContext);
                }
            });
        }

        /**
         * Asks AbilitySupportUtils to connect to the network it handles, on the handlerJs thread;
         * nothing is reported back to the page.
         */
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

        /**
         * Reads the SSID and sends it to mHandler_Wifi as what 3 only when non-empty; otherwise
         * the page gets no callback.
         */
        @JavascriptInterface
        public void runOnAndroidGetWifiSSID(String appId) {
            ULog.d("js1", "SSID看看是否循环");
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
         * Turns the result of the hotspot check into "1" or "0" and sends it to mHandler_Wifi as
         * what 2; because STR is always set, the empty check always passes.
         */
        @JavascriptInterface
        public void runOnAndroidHasChinaNet(String appId) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    String STR;
                    if (AbilitySupportUtils.hasChinaNet(mContext) == true) {
                        STR = "1";
                    } else {
                        STR = "0";
                    }
                    ULog.d("js", "附近是否有ChinaNet网络(1:有  0:没有):" + STR);
                    Message msg = new Message();
                    if (!TextUtils.isEmpty(STR)) {
                        ULog.d("js", "STR:" + STR);
                        msg.what = 2;
                        msg.obj = STR;
                        mHandler_Wifi.sendMessage(msg);
                    }
                }
            });
        }

        /**
         * Reports "1" for a connected Wi-Fi and "0" otherwise through mHandler_Wifi what 1.
         */
        @JavascriptInterface
        public void runOnAndroidHasWifiConnect(String appId) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    String STR;
                    if (AbilitySupportUtils.isWifiConnected(mContext) == true) {
                        STR = "1";
                    } else {
                        STR = "0";
                    }
                    ULog.d("js", "是否连接上WIFI网络(1:已连接  0:未连接):" + STR);
                    Message msg = new Message();
                    if (!TextUtils.isEmpty(STR)) {
                        ULog.d("js", "STR:" + STR);
                        msg.what = 1;
                        msg.obj = STR;
                        mHandler_Wifi.sendMessage(msg);
                    }
                }
            });
        }

    }

    /**
     * 定位结果监听
     */
    public class MyLocationListenner implements BDLocationListener
    {
        /**
         * A null location, or one without province or city, becomes mHandler what 201; otherwise
         * the coordinates and address are stored and what 200 follows, and mHandler stops the
         * client in both cases.
         */
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                ULog.d("dev_a", "未定位成功");
                Message msg = Message.obtain(mHandler, 201);
                mHandler.sendMessage(msg);
                return;
            }
            ULog.d("dev_a", "定位成功");
            mLatotude = location.getLatitude();
            mLongitude = location.getLongitude();
            mProvince = location.getProvince();
            mCity = location.getCity();
            mAddress = location.getAddrStr();
            ULog.d(TAG, mLatotude + mProvince + mCity + mLongitude + " mAddress:" + mAddress);

            if (mProvince == null || mCity == null) {
                Message msg = Message.obtain(mHandler, 201);
                mHandler.sendMessage(msg);
                return;
            } else {
                // Administrative suffixes are removed wherever they appear, e.g. "广东省" becomes
                // "广东", "北京市" becomes "北京", "内蒙古自治区" becomes "内蒙古", and a city such as "锡林郭勒盟"
                // becomes "锡林郭勒", matching the names in the province file.
                mProvince = mProvince.replaceAll("自治区", "").replaceAll("省", "").replaceAll("特别行政区", "").replaceAll("市", "");
                mCity = mCity.replaceAll("市", "").replaceAll("盟", "");
                Message msg = Message.obtain(mHandler, 200);
                mHandler.sendMessage(msg);
            }
        }

        /**
         * Unused callback; POI results are not handled.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later in initViews, after
        // onActivityCreated has stored the root in view.
        View view = inflater.inflate(R.layout.servernet_fragement, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext and view must be set here, before onStart, because initViews and the handlers
        // read them.
        mContext = getActivity();
        view = getView();

        // 声明LocationClient类
        mLocationClient = new LocationClient(mContext.getApplicationContext());
        mLocationClient.registerLocationListener(myLocListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates the user may have left running.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // initViews runs on every start, so wheels, popups and listeners are rebuilt each time the
        // fragment becomes visible.
        initViews();

        // Web mode when the current column's list show type is 1; otherwise the native list is
        // loaded only on the first start with known coordinates.
        if (ServerNetActivity.column_cur != null && ServerNetActivity.column_cur.getListShowType() == 1) {
            loadWebView(ServerNetActivity.column_cur);
        } else if (ServerNetActivity.mLatotude != null && ServerNetActivity.mLongitude != null && isFirst) {
            // 初始化界面
            fillServerData();
            initListenerVIP();//列表监听
            // isFirst stops later starts from resetting the list and adding a second scroll
            // listener.
            isFirst = false;
        }
    }

    /**
     * Looks up the filter-bar views and builds the two filter popups; initProvinceInfo goes first
     * because it sets up the picker views and the wheel data.
     */
    private void initViews() {

        initProvinceInfo();
        changeSpotConfirmButton = (Button) view.findViewById(R.id.btnSureProvinceArea);
        changeSpotCancelButton = (Button) view.findViewById(R.id.btnProDataCancle);
        tabImageViewCity = (ImageView) view.findViewById(R.id.button_changeNet_list);
        changeSpotConfirmButton.setOnClickListener(this);
        changeSpotCancelButton.setOnClickListener(this);
        textArea = (TextView) view.findViewById(R.id.txtAreaOrBrand);
        tv_queryfailhint = (TextView) view.findViewById(R.id.tv_queryfailhint);
        layout_setChangeVipArea = (LinearLayout) view.findViewById(R.id.layout_setChangeVipArea);
        wheelAreaLayout = (LinearLayout) view.findViewById(R.id.layout_wheelarea);
        // 动态赋值列表适配器
        YYTlistView = (ListView) view.findViewById(R.id.server_YYTlistview);
        YYTlistView.setOnItemClickListener(new DEFListViewItemClickListener());
        rllayout2 = (RelativeLayout) view.findViewById(R.id.rllayout2);
        rllayout2.setOnClickListener(this);
        rllayout3 = (RelativeLayout) view.findViewById(R.id.rllayout3);
        rllayout3.setOnClickListener(this);
        rllayout4 = (RelativeLayout) view.findViewById(R.id.rllayout4);
        rllayout4.setOnClickListener(this);
        LayoutInflater flater = LayoutInflater.from(mContext);
        // 距离、分类动态大小设置
        int tempWidth = getResources().getDimensionPixelSize(R.dimen.width_26_80) + getResources().getDimensionPixelSize(R.dimen.height_0_80);
        // 请求后设置距离->PopupWindow自定义布局
        View popview02 = flater.inflate(R.layout.server_tab02, null);
        // The final true makes the popup focusable, so it takes key events and the back key can
        // dismiss it.
        popup02 = new PopupWindow(popview02, tempWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 弹出框外也可点击
        popup02.setOutsideTouchable(true);
        // 弹出框可点击
        popup02.setTouchable(true);
        popup02.setBackgroundDrawable(new ColorDrawable());
        // The white drawable replaces the empty one set just before; a background must be present
        // for outside touches to dismiss the popup.
        popup02.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        popup02.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 返回键取消弹框
            @Override
            public void onDismiss() {
                // Dismissal by any route, item click or back key, flips the tab arrow back down.
                tabImageViewMid.setImageResource(R.drawable.tab_xia);

            }
        });
        tab_lv02 = (ListView) popview02.findViewById(R.id.tab_lv02);
        // 请求后设置分类->PopupWindow自定义布局
        View popview03 = flater.inflate(R.layout.server_tab03, null);
        popup03 = new PopupWindow(popview03, tempWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 弹出框外也可点击
        popup03.setOutsideTouchable(true);
        // 弹出框可点击
        popup03.setTouchable(true);
        popup03.setBackgroundDrawable(new ColorDrawable());
        popup03.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        popup03.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 返回键取消弹框
            @Override
            public void onDismiss() {
                tabImageViewright.setImageResource(R.drawable.tab_xia);
            }
        });
        tab_lv03 = (ListView) popview03.findViewById(R.id.tab_lv03);

        tvmid = (TextView) view.findViewById(R.id.tabTextViewMid);
        tvright = (TextView) view.findViewById(R.id.tabTextViewright);
        tabImageViewMid = (ImageView) view.findViewById(R.id.tabImageViewMid);
        tabImageViewright = (ImageView) view.findViewById(R.id.tabImageViewright);
        // 展示布局加载不同标签
        lin_web = (LinearLayout) view.findViewById(R.id.lin_web);
        lin_all = (LinearLayout) view.findViewById(R.id.lin_all);
        view_juli = view.findViewById(R.id.view_juli);
        view_city = view.findViewById(R.id.view_city);
        view_fenlei = view.findViewById(R.id.view_fenlei);
    }

    /**
     * Fills the three wheels from the bundled province file, starting at the located province and
     * city, and wires the scroll listeners that keep city and area in step with the province.
     */
    private void initProvinceInfo() {
        changeSpotButton = (TextView) view.findViewById(R.id.btnSearchprovinceList);
        provinceareaView = (ViewGroup) view.findViewById(R.id.layout_provincearea_list);
        // 屏蔽背景图点击事件
        provinceareaView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        wheelProvince = (WheelView) view.findViewById(R.id.wheelProvince);
        wheelCity = (WheelView) view.findViewById(R.id.wheelCity);
        wheelArea = (WheelView) view.findViewById(R.id.wheelArea);
        // 解析全国省市数据
        String resultData_province2 = getProvinceAndCityInfo4Json();
        myList4Provice = getProvinceList(resultData_province2);
        provinceListData.clear();
        if (myList4Provice != null && myList4Provice.size() > 0) {
            int size = myList4Provice.size();
            for (int i = 0; i < size; i++) {
                provinceListData.add(myList4Provice.get(i).getName());
            }
        }
        // 请求List清空
        brandListReq = new ArrayList<String>();
        wheelProvince.setVisibleItems(5);
        wheelCity.setVisibleItems(5);
        wheelArea.setVisibleItems(5);
        wheelProvince.setCurrentItem(3);
        String province = GlobalVar.Province;// 默认填充定位信息
        String city = GlobalVar.City;
        // With no located province, both default to 北京 (the city only if it is also empty); with a
        // province set, the city is taken as it is, even when empty.
        if (TextUtils.isEmpty(province)) {
            province = "北京";
            if (TextUtils.isEmpty(city)) {
                city = "北京";
            }
        }
        currentProvinceName = province;
        currentCityName = city;// 定位市
        ULog.d(TAG, "初始化省市名city：" + city);
        changeSpotButton.setText(city);
        // 省列表数据->选择填充数据
        provinceListStr = DealWithProvinceCityAreaData.getStringFromList(provinceListData);
        wheelProvince.setAdapter(new ArrayWheelAdapter<String>(provinceListStr));
        // 区县列表数据
        getArea();

        // Finds the wheel index of the located province; the last match wins and no match leaves
        // index 0.
        int position = 0; // 数组下标
        for (int i = 0; i < provinceListStr.length; i++) {
            if (provinceListStr[i].equals(province)) {
                position = i;
            }
        }
        wheelProvince.setCurrentItem(position);
        try {
            currentProvinceName = provinceListStr[position];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取市列表数据
        getCityList();
        if (cityListStr != null) {
            wheelCity.setAdapter(new ArrayWheelAdapter<String>(cityListStr));
        }

        // Only the index is recorded here; onScrollingFinished turns it into the province name and
        // reloads cities and areas.
        wheelProvince.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                try {
                    currentproNum = newValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wheelProvince.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            // Layout 3 fetches cities from the server (reply in mHandler case 517); other layouts
            // read them from the local file, reset the city wheel to its first entry and take that
            // as the current city. Areas are requested in both cases.
            public void onScrollingFinished(WheelView wheel) {
                try {
                    currentProvinceName = provinceListStr[currentproNum];
                    if (ServerNetActivity.layoutOfPage != 3) {
                        // 获取市列表数据
                        getCityList();
                        if (cityListStr != null && cityListStr.length > 0) {
                            wheelCity.setAdapter(new ArrayWheelAdapter<String>(cityListStr));
                            wheelCity.setCurrentItem(0);
                            currentCityName = cityListStr[0];
                        }
                    } else {
                        // 开启线程请求市列表信息
                        cityDataRequest();
                    }
                    // 获取区列表数据
                    getArea();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        wheelCity.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                try {
                    currentCityNum = newValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wheelCity.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            // Takes the city at the recorded index and requests its area, county or brand list.
            public void onScrollingFinished(WheelView wheel) {
                try {
                    currentCityName = cityListStr[currentCityNum];
                    // 获取区列表数据(区/县/品牌)
                    getArea();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Layout 1 stores the picked entry as the area and layout 4 as the brand; in other layouts
        // the index is recorded but no name is taken.
        wheelArea.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                currentAreaNum = newValue;
                try {
                    if (ServerNetActivity.layoutOfPage == 1) { // 区县布局
                        currentAreaName = areaListStr[newValue];
                    } else if (ServerNetActivity.layoutOfPage == 4) {
                        currentBrand = areaListStr[newValue];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Pushes the initial selection to serverNetHelper when there is one.
        refreshServerNetHelper();
    }

    /**
     * Handles the back button, the picker's cancel and confirm buttons and the three filter tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goback://头部返回键
                // The back button steps back in the web history while possible and only then
                // closes the activity.
                if (wbView != null && wbView.canGoBack() == true) {
                    wbView.goBack();
                } else {
                    getActivity().finish();
                }
                break;
            //****************************************省市选择************************************************//
            case R.id.btnProDataCancle://取消
                // Cancel hides the picker without touching any query condition.
                provinceareaView.setVisibility(View.GONE);
                tabImageViewCity.setImageResource(R.drawable.tab_xia);
                break;
            case R.id.btnSureProvinceArea://确定
            {
                // Confirm underlines the city tab and keeps distance filtering only when both the
                // chosen province and city equal the located ones in ServerNetActivity; otherwise
                // distance is grayed out and location-based queries are turned off.
                setSelected(2);
                checkType = "2";
                tabImageViewCity.setImageResource(R.drawable.tab_xia);
                if (TextUtils.isEmpty(currentProvinceName)) {
                    currentProvinceName = "北京"; // 默认省/直辖市
                    currentCityName = "北京"; // 默认定位市
                    currentAreaName = "";
                }
                // Example: located in 广东/深圳, choosing 广东/深圳 enables distance with the label "全部",
                // while choosing 广东/广州 disables it.
                if (!TextUtils.isEmpty(currentProvinceName) && currentProvinceName.equals(ServerNetActivity.locProvice)) {
                    if (!TextUtils.isEmpty(currentCityName) && currentCityName.equals(ServerNetActivity.locCity)) {
                        ServerNetActivity.isShowDistance = true;// 距离可以使用
                        ServerNetActivity.isQueayLocInfo = false;
                        isDistanceOnClick = true;
                        distance = "全部";
                        tvmid.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        ServerNetActivity.isShowDistance = false;// 距离不可使用
                        ServerNetActivity.isQueayLocInfo = false;// 切换到其他城市，不允许使用定位查询
                        isDistanceOnClick = false;
                        tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
                    }
                } else {
                    ServerNetActivity.isShowDistance = false;// 距离不可使用
                    ServerNetActivity.isQueayLocInfo = false;// 切换到其他城市，不允许使用定位查询
                    isDistanceOnClick = false;
                    tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
                }
                provinceareaView.setVisibility(View.GONE);
                changeSpotButton.setText(currentCityName);// 市条件查询，填充结果市
                ULog.d(TAG, "选择省--->:" + currentProvinceName);
                ULog.d(TAG, "选择市--->:" + currentCityName);
                ULog.d(TAG, "选择区--->:" + currentAreaName);
                ULog.d(TAG, "选择品牌--->:" + currentBrand);
                refreshServerNetHelper();
                // The picker selection becomes the query condition and paging restarts at 1, so
                // mHandler_Server case 17 replaces the list instead of adding to it.
                mProvince = currentProvinceName;
                mCity = currentCityName;
                area = currentAreaName;
                mPage = 1;
                fillServerData();
                //切换市，跳转日志
                if (ServerNetActivity.column_cur != null && ServerNetActivity.column_cur.getType().equals("1")) {
                    JumpVisitorLogs log = new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1", "1", mCity);// 服务网点
                } else if (ServerNetActivity.column_cur != null && ServerNetActivity.column_cur.getType().equals("3")) {
                    JumpVisitorLogs log = new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1", "1", mCity);// 服务网点
                } else if (ServerNetActivity.column_cur != null && ServerNetActivity.column_cur.getType().equals("4")) {
                    JumpVisitorLogs log = new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1", "1", mCity);// 服务网点
                }
            }
            break;
            //****************************************点击距离************************************************//
            case R.id.rllayout2:
                if (provinceareaView.getVisibility() != View.VISIBLE) {
                    checkType = "1";
                    if (isDistanceOnClick) {
                        tabImageViewMid.setImageResource(R.drawable.tab_shang);
                        initTab_lv02();

                        // The popup opens under the tab, shifted 3 px left and 4 px up.
                        popup02.showAsDropDown(rllayout2, -3, -4);
                    } else {
                        tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
                    }

                    if (isClassifyOnClick) {
                        tvright.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        tvright.setTextColor(getResources().getColor(R.color.gray_server_net));
                    }
                    changeSpotButton.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            //****************************************点击市************************************************//
            case R.id.rllayout4:
                // Opens the picker and requests the area list again for the current province and
                // city, so the third wheel matches them.
                checkType = "2";
                provinceareaView.setVisibility(View.VISIBLE);// 显示选择省市布局
                tabImageViewCity.setImageResource(R.drawable.tab_shang);
                getArea();

                if (isDistanceOnClick) {
                    tvmid.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
                }
                if (isClassifyOnClick) {
                    tvright.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tvright.setTextColor(getResources().getColor(R.color.gray_server_net));
                }
                break;
            //****************************************点击分类************************************************//
            case R.id.rllayout3:
                if (provinceareaView.getVisibility() != View.VISIBLE) {
                    checkType = "3";
                    if (isDistanceOnClick) {
                        tvmid.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
                    }
                    if (isClassifyOnClick) {
                        tabImageViewright.setImageResource(R.drawable.tab_shang);
                        initTab_lv03();

                        popup03.showAsDropDown(rllayout3, 2, -4);
                    } else {
                        tvright.setTextColor(getResources().getColor(R.color.gray_server_net));
                    }
                    changeSpotButton.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            default:
                break;
        }
    }

    //*************************省市处理数据***********************************//
    // 解析省列表文件（自定义数据）
    private String getProvinceAndCityInfo4Json() {
        // Reads the whole asset file into one buffer sized by available(); the loop goes on until
        // the buffer is full or read returns no bytes, so a short read is followed by another one.
        String fileName = "provinceandcity.txt";
        String res = null;
        InputStream in = null;
        try {
            in = this.getResources().getAssets().open(fileName);
            // 获取文件的字节数
            int length = in.available();
            // 创建byte数组
            byte[] buffer = new byte[length];
            // 将文件中的数据读到byte数组中
            int offset = 0;
            int count;
            while (offset < length && (count = in.read(buffer, offset, length - offset)) > 0) {
                offset += count;
            }
            // The province file is GBK-encoded, so decoding with another charset would garble the
            // names.
            res = EncodingUtil.getString(buffer, "GBK"); // 省市列表为GBK编码
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null when the file cannot be opened or read.
        return res;
    }

    // 解析省市对应数据
    private List<Province> getProvinceList(String json) {
        // Expects {"province": [...]} where each entry has "name" and a "cities" object whose
        // "city" array holds city names; a JSONException discards the whole result and returns
        // null.
        List<Province> list = new ArrayList<Province>();
        try {
            String province = new JSONObject(json).getString("province");
            JSONArray jsonArray = new JSONArray(province);
            for (int i = 0; i < jsonArray.length(); i++) {
                Province pro = new Province();
                City city = new City();
                JSONObject provinceJson = jsonArray.getJSONObject(i);
                String name = provinceJson.getString("name");
                JSONObject citiesJson = provinceJson.getJSONObject("cities");
                JSONArray arr = new JSONArray(citiesJson.getString("city"));
                String[] cityStr = new String[arr.length()]; // 对于每个name对应的所有市
                for (int j = 0; j < arr.length(); j++) {
                    cityStr[j] = arr.getString(j);
                }
                city.setCity(cityStr);
                pro.setCities(city);
                pro.setName(name);
                list.add(pro);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 请求区县数据
    private void getArea() {
        // Fetches areas for currentProvinceName and currentCityName on a new thread, reading the
        // fields when the thread runs; the reply goes to mHandler_area as what 16, and the helper
        // is also given that handler with the success and failure codes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestUrl = "http://content.service.example:8005/public/sjkf/nearcolumn/GetAreaByProv?columnId=" + ServerNetActivity.columnId + "&prov=" + currentProvinceName + "&city=" + currentCityName;
                    ULog.d(TAG, "区县请求URL:" + requestUrl);
                    String result = RequestRefreshUtil.HttpGetRequest(requestUrl, mContext, mHandler_area, REQUEST_SUCESS, REQUEST_FAIL);
                    Message message = new Message();
                    message.what = 16;
                    message.obj = result;
                    mHandler_area.sendMessage(message);
                    ULog.d(FragmentDEF.TAG, "服务网点请求数据返回：" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 获取市列表数据
    private void getCityList() {
        // Refills cityListData in place with the cities of the province whose name equals
        // currentProvinceName; with no match the list stays empty, and with no province data at
        // all cityListStr keeps its previous value.
        if (cityListData == null) {
            cityListData = new ArrayList<String>();
        } else {
            cityListData.clear();
        }
        if (myList4Provice != null && myList4Provice.size() > 0) {
            int size = myList4Provice.size();
            for (int i = 0; i < size; i++) {
                String name = myList4Provice.get(i).getName();
                if (name.equals(currentProvinceName)) {
                    City city = myList4Provice.get(i).getCities();
                    String[] temp = city.getCity();
                    for (int j = 0; j < temp.length; j++) {
                        cityListData.add(temp[j]);
                    }
                    break;
                }
            }
            cityListStr = DealWithProvinceCityAreaData.getStringFromList(cityListData);
        }
    }

    // 市列表请求，开启线程
    private Thread pThread = null;

    /**
     * Drops the reference to the previous request thread without stopping it and starts a new one
     * running CityRunnable.
     */
    private void cityDataRequest() {
        // 每次请求之后销毁线程
        if (pThread != null) {
            pThread = null;
        }
        pThread = new Thread(CityRunnable);
        pThread.start();
    }

    /**
     * Copies the four current wheel names into serverNetHelper, when it exists, so it reflects the
     * latest selection.
     */
    private void refreshServerNetHelper() {
        if (serverNetHelper != null) {
            serverNetHelper.setCurrentAreaName(currentAreaName);
            serverNetHelper.setCurrentBrand(currentBrand);
            serverNetHelper.setCurrentProvinceName(currentProvinceName);
            serverNetHelper.setCurrentCityName(currentCityName);
        }
    }

    /**
     * Reloads the city wheel for the current province and keeps its index, e.g. index 2 selects
     * the third city of the new list; an out-of-range index is caught and currentCityName left as
     * it was.
     */
    private void refreshprovinceInfo() {
        // 获取市列表数据
        getCityList();
        if (cityListStr != null && cityListStr.length > 0) {
            try {
                wheelCity.setAdapter(new ArrayWheelAdapter<String>(cityListStr));
                currentCityName = cityListStr[wheelCity.getCurrentItem()];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 设置city后，锁定其所在省市，输入市直辖市也是可以的
    private void setProvinceByCity() {
        // Scans every province's cities for the name from serverNetHelper; the first match sets
        // the province, points both wheels at it and makes that province's array cityListStr.
        // Without a match only currentCityName changes. Areas are requested whenever province data
        // exists.
        currentCityName = serverNetHelper.getTextCity();
        if (myList4Provice != null && myList4Provice.size() > 0) {
            int size = myList4Provice.size();
            boolean flag = false;
            for (int i = 0; i < size; i++) {
                City city = myList4Provice.get(i).getCities();
                String[] array = city.getCity();
                for (int j = 0; j < array.length; j++) {
                    if (array[j].equals(currentCityName)) {
                        currentProvinceName = myList4Provice.get(i).getName();
                        wheelProvince.setCurrentItem(i);
                        cityListStr = array;
                        wheelCity.setAdapter(new ArrayWheelAdapter<String>(cityListStr));
                        wheelCity.setCurrentItem(j);
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    break;
                }
            }
            getArea();
        }
    }

    /**
     * Reads "brandname" from each object of every element's "brandList" array into brandListReq; a
     * missing name adds an empty string, and a parse error keeps whatever was added before it.
     */
    public List<String> brandStringData(JSONArray jsonArr) throws JSONException {
        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObject = jsonArr.getJSONObject(i);
                JSONArray arr = new JSONArray(jsonObject.getString("brandList"));
                for (int j = 0; j < arr.length(); j++) {
                    String name = ((JSONObject) arr.get(j)).optString("brandname").toString();
                    brandListReq.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brandListReq;
    }

    /**
     * Host of the column page loaded by loadWebView; null until then.
     */
    private String trustedHost = null;

    private boolean isTrustedUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(trustedHost);
    }

    /**
     * Builds a new WebView for the column, replaces whatever lin_web held, hides the native list
     * and tabs and exposes the view through ServerNetActivity.wbView. Each call replaces wbView,
     * so later JavaScript callbacks go to the newest page.
     */
    private void loadWebView(Column column) {
        wbView = new WebView(mContext);
        wbView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ServerNetActivity.wbView = wbView;
        lin_web.removeAllViews();
        lin_web.addView(wbView);
        lin_all.setVisibility(View.VISIBLE);
        YYTlistView.setVisibility(View.GONE);
        rllayout4.setVisibility(View.GONE);
        rllayout2.setVisibility(View.GONE);
        rllayout3.setVisibility(View.GONE);

        WebSettings webSettings = wbView.getSettings();
        // Enable JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Pages load without cache at first; mHandler case 404 switches to cache-else-network when
        // loading stalls.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setDefaultTextEncodingName("utf-8");// 设置页面编码格式为utf-8，否则页面为乱码
        // 1024 * 1024 * 8 = 8388608 bytes of app cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8); // 8M最大容量
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        // 此设置可弹出alert
        wbView.setWebChromeClient(new WebChromeClient());
        // Adding an object for interactions with JavaScript
        wbView.addJavascriptInterface(new CoolPlayUtils(mContext, wbView), "coolPlayUtils");
        // The same interface is added under two names, so pages that use either name reach these
        // methods; the two instances share this fragment's fields.
        wbView.addJavascriptInterface(new JavaScriptInterface(), "abilityToOpen");
        wbView.addJavascriptInterface(new JavaScriptInterface(), "demo");
        // The database path and the app-cache path both point to this folder, replacing the cache
        // path set just above.
        cacheDirPath = mContext.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        Log.i("dev_c", "cacheDirPath=" + cacheDirPath);
        wbView.getSettings().setDatabasePath(cacheDirPath);
        wbView.getSettings().setAppCachePath(cacheDirPath);

        // 应用url;字符串非空判断
        String childappWapaddr = column.getListWapUrl();
        // An empty URL or the literal text "null" shows the wait message and loads nothing.
        if (!TextUtils.isEmpty(childappWapaddr) && !"null".equals(childappWapaddr)) {
            ULog.d(mContext.getClass().getName(), "跳转网页WEB应用" + childappWapaddr);
            // Only links on this host stay inside the WebView; see isTrustedUrl.
            trustedHost = Uri.parse(childappWapaddr).getHost();
            try {
                StringBuffer jumpWebUrl = new StringBuffer();
                jumpWebUrl.append(childappWapaddr);
                ULog.d("是否需要加密column.getIsParaPwd()", column.getIsParaPwd() + "");
                if (!"0".equals(column.getIsParaPwd() + "")) {
                    //默认url后面添加参数
                    if (!childappWapaddr.contains("?")) {
                        jumpWebUrl.append("?ReqParam=");
                    } else {
                        jumpWebUrl.append("&ReqParam=");
                    }
                    String intentParamStr = ToolsUtil.getThirdAppParams(mContext);

                    if ("2".equals(column.getIsParaPwd() + "")
                            && !TextUtils.isEmpty(intentParamStr)) {
                        //是加密的
                        try {
                            intentParamStr = DES3.encrypt(intentParamStr, column.getmSecretKey(), column.getmIv());
                            ULog.d("server_net", "DES3工具类加密后：" + intentParamStr);
                        } catch (Exception e) {
                            // If encryption fails, the plain parameter string is appended.
                            e.printStackTrace();
                        }
                    }
                    jumpWebUrl.append(intentParamStr);
                }
                ULog.d("server_net", "完整地址：" + jumpWebUrl);
                ULog.d("server_net", "完整地址2：" + jumpWebUrl.toString());
                wbView.loadUrl(jumpWebUrl.toString());
                // WebViewClient必须设置，不调用系统浏览器
                wbView.requestFocus(View.FOCUS_DOWN);
                wbView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Any certificate error cancels the load instead of proceeding.
                        handler.cancel();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Monitoring records the start of each page load and the end in
                        // onPageFinished, which also closes the loading dialog.
                        MonitoringUtil.firstPoint((Activity) mContext, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        PromptManager.closeLoddingDialog();
                        MonitoringUtil.addLog((Activity) mContext, url, "1", null);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true for every URL means the WebView never navigates by
                        // itself; the order matters, since the fixed prefix and the tel, sms and
                        // mailto schemes are checked before the trusted-host test.
                        if (url.startsWith("http://service.example/")) {
                            Intent viewIntent = new Intent();
                            viewIntent.setAction(Intent.ACTION_VIEW);
                            viewIntent.setData(Uri.parse(url));
                            mContext.startActivity(viewIntent);
                        } else if (url.startsWith("tel:")) {
                            // Keeps only the digits after the last non-digit character, e.g.
                            // "tel:10000" becomes "10000".
                            ToolsUtil.CallPhoneCALL(mContext, url.replaceAll(".*[^\\d](?=(\\d+))", ""));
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
                        } else if (isTrustedUrl(url)) {
                            // Only the column page's own host stays inside the WebView; other
                            // http(s) links go to an external viewer, and any other scheme is
                            // dropped.
                            view.loadUrl(url);
                        } else if (url.startsWith("http://") || url.startsWith("https://")) {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                mContext.startActivity(viewIntent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                        // A form resubmission is always sent again without asking the user.
                        resend.sendToTarget();
                    }

                });
            } catch (ActivityNotFoundException e) {
                ToolsUtil.ShowToast_short(mContext, "地址异常");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No usable column URL, so only the wait message is shown.
            ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.wait));
        }

    }

    //点击重新请求数据时显示
    private void fillServerData() {
        // Without a network, the dialog is closed and a toast shown. Otherwise "距离" becomes
        // "3000M" and any other label is sent as is, and the query for mPage runs on a new thread;
        // only layout 2 builds a request, from the all-points URL or, when isQueayLocInfo is set,
        // the location URL.
        if (!Tools.isNetworkAvailable(mContext)) {
            PromptManager.closeLoddingDialog();
            ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.network_isno));
        } else {
            if ("距离".equals(distance)) {
                distanceQue = "3000M";
            } else {
                distanceQue = distance;
            }

            PromptManager.showLoddingDialog(mContext);

            ULog.d("版本号：", ServerNetActivity.version);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    switch (ServerNetActivity.layoutOfPage) {

                        //case 普通布局
                        case 2:
                            String vipURL = SurfingConstant.getServer_netInfo_All(mProvince, mCity, area, pageSize, mPage + "", ServerNetActivity.columnId, distanceQue, classifyName, ServerNetActivity.version);
                            if (ServerNetActivity.isQueayLocInfo) {
                                vipURL = SurfingConstant.getServer_netInfo_Loc(mProvince, mCity, area, pageSize, mPage + "", ServerNetActivity.column_cur.getId(), distanceQue, classifyName, ServerNetActivity.mLongitude, ServerNetActivity.mLatotude, ServerNetActivity.version);
                            }
                            ULog.d(TAG, "默认布局查询vipURL：" + vipURL);
                            getColumnForm(vipURL);
                            break;
                        default:
                            break;
                    }
                }
            }).start();
        }
    }

    // 第一次进入请求
    String result = "";

    /**
     * Runs on the worker thread from fillServerData. mHandler_Server's REQUEST_SUCESS branch
     * parses the shared field result; an empty body, "error" or an exception sends REQUEST_FAIL
     * instead.
     */
    private void getColumnForm(String url) {
        try {
            result = RequestRefreshUtil.HttpGetRequest(url, mContext, mHandler_Server, REQUEST_SUCESS, REQUEST_FAIL);
            if (TextUtils.isEmpty(result) || result.equals("error")) {
                mHandler_Server.sendEmptyMessage(REQUEST_FAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler_Server.sendEmptyMessage(REQUEST_FAIL);
        }
    }

    /**
     * Main-thread state machine for list queries: a parsed reply fans out into list (17), distance
     * (22 or 24), classification (23 or 25) and column (21) messages; failures show a dialog, with
     * a retry button only for a non-200 resCode.
     */
    private Handler mHandler_Server = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCESS:
                    PromptManager.closeLoddingDialog();
                    ULog.d(TAG, "服务网点请求数据返回：" + result);
                    if (!TextUtils.isEmpty(result) && !"error".equals(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // Only resCode 200 is accepted; any other code shows the retry dialog
                            // of case -200.
                            if (object.get("resCode") != null && object.getInt("resCode") == 200) {
                                if (result.startsWith("[") && result.endsWith("]")) {
                                    // 去掉前面[ 去掉后面 ]
                                    result = result.substring(1, result.lastIndexOf("]"));
                                }
                                ColumnForm cForm = new JSONUtil<ColumnForm>().JsonStrToObject(result, ColumnForm.class);
                                if (cForm != null) {
                                    // Page count rounds up: 23 results with a page size of 10 give
                                    // 23 % 10 = 3, so 23 / 10 + 1 = 3 pages, while 20 results give
                                    // 2.
                                    int temp = Integer.parseInt(pageSize);
                                    if (cForm.getTotalCount() % temp > 0) {
                                        maxPage = (cForm.getTotalCount() / temp) + 1;
                                    } else {
                                        maxPage = cForm.getTotalCount() / temp;
                                    }
                                    nearLists = cForm.getNearList();
                                    // An empty page shows the no-data hint; otherwise a copy of
                                    // the items is sent as what 17, so later changes to nearLists
                                    // do not touch the list being displayed.
                                    if (nearLists.size() <= 0) {
                                        mHandler_Server.sendEmptyMessage(REQUEST_NOTDATA);
                                    } else {
                                        List<NearList> itemList_def = new ArrayList<NearList>();
                                        itemList_def.addAll(nearLists);
                                        Message message = new Message();
                                        message.obj = itemList_def;
                                        message.what = 17;
                                        mHandler_Server.sendMessage(message);
                                    }
                                    columnList = cForm.getColumnList();
                                    distanceList = cForm.getDistanceList();
                                    classifyList = cForm.getClassifyList();
                                    if (columnList != null && columnList.size() > 0) {
                                        Message message = new Message();
                                        message.obj = columnList;
                                        message.what = 21;
                                        mHandler_Server.sendMessage(message);
                                    }
                                    // Missing distances or classifications send 24 or 25, which
                                    // empty the list and disable that tab.
                                    if (distanceList != null && distanceList.size() > 0) {
                                        Message message = new Message();
                                        message.obj = distanceList;
                                        message.what = 22;
                                        mHandler_Server.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 24;
                                        mHandler_Server.sendMessage(message);
                                    }
                                    if (classifyList != null && classifyList.size() > 0) {
                                        Message message = new Message();
                                        message.obj = classifyList;
                                        message.what = 23;
                                        mHandler_Server.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 25;
                                        mHandler_Server.sendMessage(message);
                                    }
                                }
                            } else {
                                mHandler_Server.sendEmptyMessage(-200);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler_Server.sendEmptyMessage(REQUEST_FAIL);
                        }
                    } else {
                        mHandler_Server.sendEmptyMessage(REQUEST_FAIL);
                    }
                    break;
                case REQUEST_FAIL:// 点击重新请求
                    PromptManager.closeLoddingDialog();
                    // Plain failure dialog with only a close button; the user repeats the query by
                    // changing a filter.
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
                case REQUEST_NOTDATA:
                    PromptManager.closeLoddingDialog();
                    // Shows a no-data hint named after the current column when it has a name, and
                    // empties the displayed list.
                    if (ServerNetActivity.column_cur != null && !TextUtils.isEmpty(ServerNetActivity.column_cur.getName())) {
                        tv_queryfailhint.setText("暂无" + ServerNetActivity.column_cur.getName() + "数据");
                    } else {
                        tv_queryfailhint.setText("暂无数据");
                    }
                    tv_queryfailhint.setVisibility(View.VISIBLE);
                    ULog.d(TAG, "未查找到数据");
                    nearLists_def.clear();
                    if (DefAdapter != null) {
                        DefAdapter.notifyDataSetChanged();
                    }
                    break;
                case -200:
                    PromptManager.closeLoddingDialog();
                    // 返回码非200，提示重新请求
                    final ErrorDialog errorD = new ErrorDialog(mContext);
                    errorD.setMessage(getResources().getString(R.string.NOT200));
                    errorD.setHavaButton(true);
                    errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {
                        @Override
                        public void onCallback() {
                            fillServerData();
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
                // On page 1 with data already shown, the list is replaced; on the first load and
                // on later pages the items are added. The adapter is created on the first
                // non-empty list.
                case 17:
                    PromptManager.closeLoddingDialog();
                    tv_queryfailhint.setVisibility(View.GONE);
                    tv_queryfailhint.setText("");
                    if (msg.obj != null) {
                        if (mPage == 1) {
                            if (nearLists_def.size() > 0 && DefAdapter != null && YYTlistView != null) {
                                nearLists_def.clear();
                                nearLists_def.addAll((List<NearList>) msg.obj);
                                if (nearLists_def != null && nearLists_def.size() <= 0) {
                                    if (ServerNetActivity.column_cur != null && !TextUtils.isEmpty(ServerNetActivity.column_cur.getName())) {
                                        tv_queryfailhint.setText("暂无" + ServerNetActivity.column_cur.getName() + "数据");
                                    } else {
                                        tv_queryfailhint.setText("暂无数据");
                                    }
                                    tv_queryfailhint.setVisibility(View.VISIBLE);
                                    ULog.d(TAG, "暂无数据");
                                }

                                DefAdapter.notifyDataSetChanged();
                            } else {
                                nearLists_def.addAll((List<NearList>) msg.obj);
                                if (nearLists_def.size() > 0) {
                                    if (DefAdapter == null) {
                                        DefAdapter = new ServerNetDefAdapter<Object>(mContext, nearLists_def, "");
                                        YYTlistView.setAdapter(DefAdapter);
                                    } else {
                                        DefAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (ServerNetActivity.column_cur != null && !TextUtils.isEmpty(ServerNetActivity.column_cur.getName())) {
                                        tv_queryfailhint.setText("暂无" + ServerNetActivity.column_cur.getName() + "数据");
                                    } else {
                                        tv_queryfailhint.setText("暂无数据");
                                    }
                                    tv_queryfailhint.setVisibility(View.VISIBLE);
                                    ULog.d(TAG, "暂无数据");
                                }
                            }
                            ULog.d(TAG, "默认布局查询数据数量：" + nearLists_def.size());
                        } else {
                            // Pages after the first are added to the end, so scrolling keeps the
                            // earlier entries.
                            nearLists_def.addAll((List<NearList>) msg.obj);
                            if (nearLists_def.size() > 0) {
                                if (DefAdapter == null) {
                                    DefAdapter = new ServerNetDefAdapter<Object>(mContext, nearLists_def, "");
                                    YYTlistView.setAdapter(DefAdapter);
                                } else {
                                    DefAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ULog.d(TAG, "未请求到数据");
                            }
                            ULog.d(TAG, "默认布局查询数据数量2：" + nearLists_def.size());
                        }
                    } else {
                        tv_queryfailhint.setVisibility(View.VISIBLE);
                        tv_queryfailhint.setText("暂无数据");
                    }
                    break;
                // New filter lists from the server rebuild the matching popup.
                case 22:
                    distanceList = (List<Distance>) msg.obj;
                    initTab_lv02();
                    break;
                case 23:
                    classifyList = (List<Classify>) msg.obj;
                    initTab_lv03();
                    break;
                case 24:// 距离为null
                    if (distanceList != null) {
                        distanceList.clear();
                        initTab_lv02();
                    } else {
                        distanceList = new ArrayList<Distance>();
                        initTab_lv02();
                    }
                    break;
                case 25:// 分类为null
                    if (classifyList != null) {
                        classifyList.clear();
                        initTab_lv03();
                    } else {
                        classifyList = new ArrayList<Classify>();
                        initTab_lv03();
                    }
                    break;
            }
        }

        ;
    };

    // 第一次进入，添加listview滚动监听器
    private void initListenerVIP() {
        // When scrolling stops with the last row visible, the next page is loaded while pages
        // remain, e.g. 10 rows with the last visible at position 9 give 10 >= 10, so with maxPage
        // 3 mPage goes from 1 to 2.
        YYTlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int pos = view.getLastVisiblePosition() + 1;
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        if (pos >= nearLists_def.size()) // 滑到底部
                        {
                            if (mPage < maxPage) {
                                mPage++;
                                fillServerData();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Looks up the tapped point by the id the adapter reports. Show type 0 opens the native detail
     * screen with the point as JSON and the query city; type 1 opens its web address in a web
     * screen titled with the column name. A visit log is written in every case.
     */
    public class DEFListViewItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NearList mNearList = (NearList) DefAdapter.getmList().get((int) id);
            ULog.d("-------------------", ServerNetActivity.infoShowType + "");
            if (ServerNetActivity.infoShowType == 0) {
                HGIntent mIntent = new HGIntent(mPluginPackageName, ServerListItemDetailsDefActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("NearList", new JSONUtil<>().ObjectToJsonStr(mNearList));
                bundle.putString("city", mCity);
                mIntent.putExtras(bundle);
                mIntent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
                HGPluginManager.getInstance(mContext).startPluginActivity(mContext, mIntent);

            } else if (ServerNetActivity.infoShowType == 1) {
                String jumpWebUrl = mNearList.getWapUrl();
                if (!TextUtils.isEmpty(jumpWebUrl) && !"".equals(TextUtils.isEmpty(jumpWebUrl))) {
                    HGIntent intent = new HGIntent(mPluginPackageName, CommonWebViewLoadActivity.class);
                    ULog.d("dev_a", "jumpWebUrl.toString():" + jumpWebUrl);
                    intent.putExtra("HTMLURL", jumpWebUrl);
                    if (!TextUtils.isEmpty(ServerNetActivity.column_cur.getName())) {
                        intent.putExtra("HEADNAME", ServerNetActivity.column_cur.getName());
                    } else {
                        intent.putExtra("HEADNAME", "服务网点");
                    }
                    intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
                    HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent);
                }
            }
            // 点击服务网点跳转日志
            JumpVisitorLogs log = new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "2", mNearList.getId() + "", mNearList.getYyt_name());// 服务网点
        }
    }

    /**
     * The distance tab is enabled only when the server sent distances and
     * ServerNetActivity.isShowDistance is set; a pick turns on location queries, clears the area
     * filter, restarts at page 1 and reloads.
     */
    private void initTab_lv02() {
        if (distanceList != null && distanceList.size() > 0 && ServerNetActivity.isShowDistance) {
            isDistanceOnClick = true;
            ULog.d(TAG, "距离List数目：" + distanceList.size());
            int num = distanceList.size();
            Tab02 = new String[num];
            for (int i = 0; i < num; i++) {
                ULog.d(TAG, "得到的距离item:" + distanceList.get(i).getName());
                Tab02[i] = distanceList.get(i).getName();
            }
            if (Tab02.length > 0) {
                // The tab shows the current distance label, "距离" until the user picks one.
                tvmid.setText(distance + "");
            } else {
                tvmid.setText("距离");
            }
            BaseAdapter adapter02 = new BaseAdapter() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Each row is inflated anew and highlighted when its position equals tab02.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.server_tab_adapter, null);
                    TextView tView = (TextView) view.findViewById(R.id.server_tab_tv);
                    if (tab02 == position) {
                        view.setBackgroundColor(getResources().getColor(R.color.select_type_bg));
                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    tView.setText(Tab02[position]);

                    return view;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public int getCount() {
                    return Tab02.length;
                }
            };
            tab_lv02.setAdapter(adapter02);
            tab_lv02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelected(1);
                    isDistanceItemClick = true;
                    isClassifyItemClick = false;
                    ServerNetActivity.isQueayLocInfo = true;
                    // The area condition is cleared so a distance query is not also limited to the
                    // picked area.
                    area = "";
                    if (!TextUtils.isEmpty(Tab02[position])) {
                        mPage = 1;
                        distance = Tab02[position];
                        // 距离切换，跳转日志
                        if (ServerNetActivity.column_cur != null && ServerNetActivity.column_cur.getType().equals("1")) {
                            JumpVisitorLogs log = new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1", "2", distance);// 服务网点
                        } else if (ServerNetActivity.column_cur != null && ServerNetActivity.column_cur.getType().equals("3")) {
                            JumpVisitorLogs log = new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1", "2", distance);// 服务网点
                        }
                        fillServerData();
                        tvmid.setText(Tab02[position]);
                        tab02 = position;
                    }
                    popup02.dismiss();
                }
            });
        } else {
            ULog.d(TAG, "未找到距离List");
            tvmid.setText("距离");
            isDistanceOnClick = false;
            tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
        }
        // Column type 4 hides the distance tab, widens the classification popup to width_40_80 and
        // gives the city tab the left-edge background; other types restore both.
        if (ServerNetActivity.column_cur != null && ServerNetActivity.column_cur.getType().equals("4")) {
            rllayout2.setVisibility(View.GONE);
            if (isAdded()) {
                popup03.setWidth(getResources().getDimensionPixelSize(R.dimen.width_40_80));
            }
            rllayout4.setBackgroundResource(R.drawable.tab_left_normal);
        } else {
            rllayout2.setVisibility(View.VISIBLE);
            if (isAdded()) {
                popup03.setWidth(getResources().getDimensionPixelSize(R.dimen.width_26_80));
            }
            rllayout4.setBackgroundResource(R.drawable.tab_middle_normal);
        }
        // After the city tab was used, the distance label is recolored by whether distance is
        // enabled.
        if (!TextUtil.isEmpty(checkType) && checkType.equals("2")) {
            if (isDistanceOnClick) {
                if (isAdded()) {
                    tvmid.setTextColor(getResources().getColor(R.color.black));
                }
            } else {
                if (isAdded()) {
                    tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
                }
            }
        }
    }

    /**
     * The classification tab is enabled only when the server sent classifications; a pick restarts
     * at page 1, stores the name as the filter and reloads.
     */
    private void initTab_lv03() {
        if (classifyList != null && classifyList.size() > 0) {
            isClassifyOnClick = true;
            // Once a classification was picked, the label keeps the color it had rather than being
            // reset to black.
            if (!isClassifyItemClick) {
                tvright.setTextColor(getResources().getColor(R.color.black));
            }
            ULog.d(TAG, "智能分类List数目：" + classifyList.size());
            int num = classifyList.size();
            Tab03 = new String[num];
            for (int i = 0; i < num; i++) {
                ULog.d(TAG, "得到的智能分类item:" + classifyList.get(i).getName());
                Tab03[i] = classifyList.get(i).getName();
            }
            if (Tab03.length > 0) {
                if (TextUtils.isEmpty(classifyName)) {
                    tvright.setText("智能分类");
                } else {
                    tvright.setText(classifyName);
                }
            }
            BaseAdapter adapter03 = new BaseAdapter() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.server_tab_adapter, null);
                    TextView tView = (TextView) view.findViewById(R.id.server_tab_tv);
                    if (tab03 == position) {
                        view.setBackgroundColor(getResources().getColor(R.color.select_type_bg));
                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    tView.setText(Tab03[position]);
                    return view;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public int getCount() {
                    return Tab03.length;
                }
            };
            tab_lv03.setAdapter(adapter03);
            tab_lv03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelected(3);
                    isDistanceItemClick = false;
                    isClassifyItemClick = true;
                    mPage = 1;
                    classifyName = Tab03[position];
                    // Picking a classification while distance is still the default changes it to
                    // "全部", so fillServerData sends "全部" instead of "3000M".
                    if ("距离".equals(distance)) {
                        distance = "全部";
                        tvmid.setText("全部");
                    }
                    // 跳转日志
                    if (ServerNetActivity.column_cur != null && ServerNetActivity.column_cur.getType().equals("1")) {
                        JumpVisitorLogs log = new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1", "3", Tab03[position]);// 服务网点
                    } else if (ServerNetActivity.column_cur != null && ServerNetActivity.column_cur.getType().equals("3")) {
                        JumpVisitorLogs log = new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1", "3", Tab03[position]);// 服务网点
                    } else if (ServerNetActivity.column_cur != null && ServerNetActivity.column_cur.getType().equals("4")) {
                        JumpVisitorLogs log = new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1", "3", Tab03[position]);// 服务网点
                    }
                    fillServerData();
                    tvright.setText(Tab03[position]);
                    tab03 = position;
                    popup03.dismiss();
                }
            });
        } else {
            ULog.d(TAG, "未找到默认布局智能分类List");
            isClassifyOnClick = false;
            tvright.setTextColor(getResources().getColor(R.color.gray_server_net));
        }
        // Column type 3 hides the classification tab, widens the distance popup to width_40_80 and
        // gives the city tab the right-edge background.
        if (ServerNetActivity.column_cur != null && ServerNetActivity.column_cur.getType().equals("3")) {
            rllayout3.setVisibility(View.GONE);
            if (isAdded()) {
                popup02.setWidth(getResources().getDimensionPixelSize(R.dimen.width_40_80));
            }
            rllayout4.setBackgroundResource(R.drawable.tab_right_normal);
        } else {
            rllayout3.setVisibility(View.VISIBLE);
            if (isAdded()) {
                popup02.setWidth(getResources().getDimensionPixelSize(R.dimen.width_26_80));
            }
            if (ServerNetActivity.column_cur != null && !ServerNetActivity.column_cur.getType().equals("4")) {
                rllayout4.setBackgroundResource(R.drawable.tab_middle_normal);
            }
        }
        if (!TextUtil.isEmpty(checkType) && checkType.equals("2")) {
            if (isClassifyOnClick) {
                tvright.setTextColor(getResources().getColor(R.color.black));
            } else {
                tvright.setTextColor(getResources().getColor(R.color.gray_server_net));
            }
        }
    }

    /**
     * Clears all three tab underlines, then colors one: 1 distance, 2 city, 3 classification; any
     * other value leaves none highlighted.
     */
    public void setSelected(int what) {
        view_juli.setBackgroundColor(getResources().getColor(R.color.uncheck_bg));
        view_city.setBackgroundColor(getResources().getColor(R.color.uncheck_bg));
        view_fenlei.setBackgroundColor(getResources().getColor(R.color.uncheck_bg));
        switch (what) {
            case 1:
                view_juli.setBackgroundColor(getResources().getColor(R.color.orange));
                break;
            case 2:
                view_city.setBackgroundColor(getResources().getColor(R.color.orange));
                break;
            case 3:
                view_fenlei.setBackgroundColor(getResources().getColor(R.color.orange));
                break;
            default:
                break;
        }

    }

///*****************************上传图片******************************************************///
    /*
     * 打开相机
     */
    private void openCamera() {
        // An empty row is added to the external image store and its URI passed as EXTRA_OUTPUT, so
        // the camera saves the photo there; onActivityResult reads the file path back from that
        // row.
        Intent intent = new Intent();
        // 利用系统调用摄像头
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        photoUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, PHOTO_GRAPH);
    }

    /*
     * 打开相册
     */
    private void openPhoto() {
        // Picks any image from the external image store; the result arrives under PHOTO_ALBUM.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTO_ALBUM);
    }

    private final int MSG_UPLOADFAILURE = 0;
    /**
     * Endpoint of the multipart image upload in UploadImage.
     */
    private String Server_Path = "http://app.service.example:8004/clientuni/services/thirdPartActi/uploadImg";

    /**
     * 接收到图片路径后进行图片上传
     *
     * @param path
     */
    private void UploadImage(final String path) {
        // Uploads only with a path and parameters holding an activity id and a record id;
        // otherwise nothing happens and the page gets no reply. The file is sent on a new thread
        // under its name, e.g. "/sdcard/a/b.jpg" uses the key "b.jpg", together with the user name
        // and token.
        if (!(TextUtils.isEmpty(path))
                && uploadImageGetParam != null
                && !TextUtils.isEmpty(uploadImageGetParam.getActivityId())
                && !TextUtils.isEmpty(uploadImageGetParam.getRecordId())) {
            new Thread() {
                @Override
                public void run() {
                    // 上传到服务器
                    File tempFile = new File(path);
                    Log.d(TAG, "filepath:" + tempFile);
                    Map<String, String> params = new HashMap<String, String>();
                    //接收的json数据
                    String appId = uploadImageGetParam.getAppId();
                    String activityId = uploadImageGetParam.getActivityId();
                    String recordId = uploadImageGetParam.getRecordId();// 记录Id

                    String clientNbr = GlobalVar.userName;
                    String Token = GlobalVar.Token;
                    params.put("appId", appId);
                    params.put("activityId", activityId);
                    params.put("recordId", recordId);
                    params.put("token", Token);
                    params.put("clientNbr", clientNbr);
                    Map<String, File> files = new HashMap<String, File>();
                    files.put(path.substring(path.lastIndexOf("/") + 1), tempFile);//添加一个文件（一个key，一个值）
                    ULog.i(TAG, "params：" + params.toString());
                    ULog.i(TAG, "Server_Path====" + Server_Path);
                    try {
                        GetPostRequestAutoRefreshUtil.post(Server_Path, params, files, handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = MSG_UPLOADFAILURE;
                        // The failure text goes to handler as MSG_UPLOADFAILURE; a null message
                        // becomes the text "null".
                        msg.obj = e.getLocalizedMessage() + "";
                        handler.sendMessage(msg);
                    }
                }
            }.start();
        }
    }


    // ********************************定位******************************//
    // 设置相关参数
    private void setLocationOption() {
        // Sets the coordinate type, full address information and a 5000 ms scan interval, so fixes
        // repeat every 5 seconds until mHandler stops the client.
        ULog.d("dev_a", "设置定位参数");
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        option.setAddrType("all");
        option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
        mLocationClient.setLocOption(option);
    }

    // 设置定位json;{"latotude":"latotude","longitude":"longitude","address":"address"}
    private String setLocationInfoJsonStr() {
        // Values are inserted without escaping and a null becomes "null", e.g. 39.9, 116.4 and "X"
        // give {"latotude":"39.9","longitude":"116.4","address":"X"}.
        String str = "{\"latotude\":\"%s\",\"longitude\":\"%s\",\"address\":\"%s\"}";
        return String.format(str, mLatotude, mLongitude, mAddress);
    }

    // ********************************用户信息******************************//
    private void toLogin() {
        // Opens the login screen of another installed application by explicit component, marked as
        // coming from this app; the result comes back as USER_LOGIN.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.SwitchUserActivity");
        intent.setComponent(comp);
        Bundle bundle = new Bundle();
        intent.putExtra("IS_FROM_KEFU", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, USER_LOGIN);
    }

    // ********************************页面跳转******************************//
    private void pageJump(String pageCode, String appId) {
        // Opens the authorization screen with request code 6 for 061, 5 for 060 and 4 for 062, and
        // sets GlobalVar.list_query_type to 4, 2 or 1; a successful return opens the user list
        // page, and other codes do nothing.
        ULog.d(TAG, "---pageJump---   pageCode:" + pageCode);
        if (pageCode.equals("061")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
            intent.setComponent(comp);
            intent.putExtra("IS_FROM_KEFU", true);
            startActivityForResult(intent, 6);
            GlobalVar.list_query_type = "4";
        } else if (pageCode.equals("060")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
            intent.setComponent(comp);
            intent.putExtra("IS_FROM_KEFU", true);
            startActivityForResult(intent, 5);
            GlobalVar.list_query_type = "2";
        } else if (pageCode.equals("062")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
            intent.setComponent(comp);
            intent.putExtra("IS_FROM_KEFU", true);
            startActivityForResult(intent, 4);
            GlobalVar.list_query_type = "1";
        }
    }

    //页面跳转至客服Auth
    private void pageJump2KFauth(Context context, String appId) {

        // Opens the authorization screen with request code 7; onActivityResult passes any result
        // code to the page.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
        intent.setComponent(comp);
        intent.putExtra("IS_FROM_KEFU", true);
        startActivityForResult(intent, 7);

    }

    /**
     * The worker thread only decides the reply form: 300 (encrypted) when both key and IV are
     * non-empty, 200 (plain) otherwise; userInfoHandler then builds the JSON on the main thread.
     */
    private void getUserInfoThread(final String secretKey, final String iv) {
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

    // ********************************日志******************************//

    private void abilityToOpenJumpLog(String type, String result) {
        // Writes an ability log under the fixed app code "099" with the ability number, thirdId
        // and outcome label; only the two known labels produce an entry.
        if (JumpDest_Succes.equals(result)) {
            new JumpVisitorLogs(mContext, "099", type, thirdId, JumpDest_Succes);
        } else if (JumpDest_Failure.equals(result)) {
            new JumpVisitorLogs(mContext, "099", type, thirdId, JumpDest_Failure);
        }
    }

    /**
     * On a new thread, fetches the app description for the token and appId, turns the first item
     * into a Column (id, page URL, encryption type, key and IV) and loads it on the main thread
     * through handler; no URL or no item sends 404 to handler.
     */
    private void startThread(final String token, final String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = SurfingConstant.getURL_GetAppInfo(token, appId);
                ULog.d("dev_c", "url--->" + url);
                if (!TextUtils.isEmpty(url)) {
                    ArrayList<MyAppInfo> appList = queryAppInfo(mContext, url, handler);
                    if (appList != null && appList.size() > 0) {
                        MyAppInfo info = appList.get(0);

                        final Column column = new Column();
                        column.setId(Integer.valueOf(info.getId()));
                        column.setAppId(info.getAppId());
                        column.setListWapUrl(info.getChildappWapaddr()); // url地址
                        column.setIsParaPwd(Integer.valueOf(info.getInitParam().getEncryptType()));
                        column.setmIv(info.getInitParam().getIvstr());
                        column.setmSecretKey(info.getInitParam().getSkey());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadWebView(column);
                            }
                        });
                    } else {
                        handler.sendEmptyMessage(404); // 连接超时
                    }
                } else {
                    handler.sendEmptyMessage(404); // 连接超时
                }
            }
        }).start();
    }

    /**
     * 查询应用详情
     */
    public ArrayList<MyAppInfo> queryAppInfo(Context context, String url, Handler Newhandler) {
        // Without a network, sends 404 and returns null. Otherwise each element of "items" becomes
        // a MyAppInfo, with optional fields copied only when present and "initParam" parsed into
        // an InitParam. Any parse or network failure, or an empty result, returns null.
        ArrayList<MyAppInfo> list = null;
        if (!Tools.isNetworkAvailable(context)) {
            Newhandler.sendEmptyMessage(404);
            return null;
        }
        ULog.d("应用详情查询url：", url);
        String result;
        try {
            result = RequestRefreshUtil.HttpGetRequest(url, context, Newhandler, REQUEST_SUCESS, REQUEST_FAIL);
            ULog.d("应用详情查询：", result);
            if (!TextUtils.isEmpty(result)) {
                MyAppInfo mMyAppInfo = null;
                JSONObject object = new JSONObject(result);
                if (object.get("resCode").equals("200") && object.get("items") != null) {
                    list = new ArrayList<MyAppInfo>();
                    JSONArray jsonArr = new JSONArray(object.getString("items"));
                    for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
                        JSONObject appJson = jsonArr.getJSONObject(i);
                        mMyAppInfo = new MyAppInfo();
                        mMyAppInfo.setId(appJson.getString("id") + "");
                        mMyAppInfo.setName(appJson.getString("name") + "");
                        mMyAppInfo.setAppId(appJson.getString("appId") + "");
                        String imgAddress = appJson.getString("imgAddress") + "";
                        mMyAppInfo.setImgAddress(imgAddress);
                        mMyAppInfo.setVersion(appJson.getString("version") + "");
                        mMyAppInfo.setVersionUpdateTime(appJson.getString("versionUpdateTime") + "");
                        String down_url = appJson.getString("downAddress") + "";
                        mMyAppInfo.setDownAddress(down_url);
                        mMyAppInfo.setApplyTypeId(appJson.getString("applyTypeId") + "");
                        String appsize = appJson.getString("appSize") + "";
                        if (TextUtils.isEmpty(appsize) || !"null".equals(appsize)) {
                            mMyAppInfo.setAppSize(FileUtil.FormatFileSize(Long.parseLong("0")));
                        }
                        mMyAppInfo.setAppEntry(appJson.getString("appEntry") + "");
                        String appEntry = appJson.getString("appEntry") + "";
                        mMyAppInfo.setAppPackageName(appEntry);

                        if (appJson.has("appClassName")) {
                            mMyAppInfo.setAppClassName(appJson.getString("appClassName") + "");
                        }
                        if (appJson.has("appApk")) {
                            mMyAppInfo.setAppApk(appJson.getString("appApk") + "");
                        }

                        if (appJson.has("childappShowType")) {
                            mMyAppInfo.setChildappShowType(appJson.getString("childappShowType") + "");
                        }

                        if (appJson.has("childappType")) {
                            mMyAppInfo.setChildappType(appJson.getString("childappType") + "");
                        }
                        if (appJson.has("childappWapaddr")) {
                            mMyAppInfo.setChildappWapaddr(appJson.getString("childappWapaddr") + "");
                        }
                        if (appJson.has("childappKey")) {
                            mMyAppInfo.setChildappKey(appJson.getString("childappKey") + "");
                        }
                        if (appJson.has("childappChannel")) {
                            mMyAppInfo.setChildappChannel(appJson.getString("childappChannel") + "");
                        }
                        if (appJson.has("updateIconAddr")) {
                            mMyAppInfo.setUpdateIconAddr(appJson.getString("updateIconAddr") + "");
                        }
                        if (appJson.has("uninstIconAddr")) {
                            mMyAppInfo.setUninstIconAddr(appJson.getString("uninstIconAddr") + "");
                        }
                        if (appJson.has("configurable")) {
                            mMyAppInfo.setConfigurable(appJson.getString("configurable") + "");
                        }
                        if (appJson.has("province")) {
                            mMyAppInfo.setProvince(appJson.getString("province") + "");
                        }
                        if (appJson.has("initParam") && appJson.get("initParam") != null) {
                            //解析初始化参数串
                            JSONObject initParamObj = new JSONObject(appJson.get("initParam").toString());
                            InitParam initParam = new InitParam();
                            if (initParamObj.has("encryptType")) {
                                initParam.setEncryptType(initParamObj.getString("encryptType") + "");
                            }
                            if (initParamObj.has("ivstr")) {
                                initParam.setIvstr(initParamObj.getString("ivstr") + "");
                            }
                            if (initParamObj.has("skey")) {
                                initParam.setSkey(initParamObj.getString("skey") + "");
                            }
                            if (initParamObj.has("subjoinParam")) {
                                initParam.setSubjoinParam(initParamObj.getString("subjoinParam") + "");
                            }
                            //参数设定
                            mMyAppInfo.setInitParam(initParam);
                        }

                        list.add(mMyAppInfo);
                    }
                    // An empty list is returned as null, so callers see the same value for no
                    // items and for failure.
                    if (list != null && list.size() > 0) {
                        ULog.d("NewIndexActivity", "应用详情使用网络数据");
                    } else {
                        list = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    // ********************************通知 - 个人信息******************************//
    private String combiningUserInfo() {
        // Builds the user-info JSON from GlobalVar and SurfingConstant values by string
        // formatting, without escaping; a null value appears as "null".
        String temp = "{\"mobile\":\"%s\",\"user\":\"%s\",\"userLevel\":\"%s\",\"fee\":\"%s\",\"balance\":\"%s\",\"totalFlow\":\"%s\",\"usedFlow\":\"%s\",\"currentPoint\":\"%s\",\"expirePoint\":\"%s\",\"islogin\":\"%s\",\"logintype\":\"%s\"}";
        return String.format(temp, GlobalVar.userName, GlobalVar.user, GlobalVar.userLevel, SurfingConstant.userExpenses_fee, SurfingConstant.userExpenses_balance, SurfingConstant.userExpenses_totalFlow, SurfingConstant.userExpenses_usedFlow,
                SurfingConstant.userExpenses_currentPoint, SurfingConstant.userExpenses_expirePoint, SurfingConstant.isLogin, SurfingConstant.loginType);
    }

    /**
     * Completes the flows started from the page: camera and album send the image path to
     * getImagePath, login re-reads user info, authorization opens the user list or reports its
     * result, and contacts go to Tools.getContactInfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ULog.d(TAG, "onActivityResult：requestCode:" + requestCode + "  resultCode:" + resultCode);
        switch (requestCode) {
            case PHOTO_GRAPH:// 拍照
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver cr = mContext.getContentResolver();
                    // Looks up the file path of the row the camera wrote; a null cursor logs 606
                    // as failed and sends nothing to the page.
                    Cursor cursor = cr.query(photoUri, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        String getFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        wbView.loadUrl("javascript:getImagePath" + "('" + getFilePath + "')");
                        cursor.close();
                        abilityToOpenJumpLog("606", JumpDest_Succes);// 606成功
                    } else {
                        abilityToOpenJumpLog("606", JumpDest_Failure);// 606失败
                    }
                }
                break;
            case PHOTO_ALBUM:// 相册
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Reads the DATA column of the picked image; 609 is logged as success when
                        // a cursor is returned and as failure otherwise.
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            cursor.moveToFirst();
                            // gets the path of the file
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);
                            cursor.close();
                            wbView.loadUrl("javascript:getImagePath" + "('" + picturePath + "')");
                            abilityToOpenJumpLog("609", JumpDest_Succes);// 609成功
                        } else {
                            abilityToOpenJumpLog("609", JumpDest_Failure);// 609失败
                        }
                    }
                }
                break;
            case USER_LOGIN:// 用户登录
                // A successful login logs 603, initializes the session from the "JUMPPARAMETER"
                // extra and sends user info with the plain key pair.
                if (resultCode == Activity.RESULT_OK) {
                    abilityToOpenJumpLog("603", JumpDest_Succes);// 603成功
                    if (data != null) {
                        String extra = data.getStringExtra("JUMPPARAMETER");
                        ULog.d(TAG, "登陆返回获得数据：" + data.getStringExtra("JUMPPARAMETER"));
                        InitUtils.init(extra, null, mContext);//初始化
                        getUserInfoThread(secretKey, iv);
                    }
                }
                break;
            case 4://客服Auth
            case 5:
            case 6:
                // Codes 4 to 6 come from pageJump; only RESULT_OK opens the user list page.
                if (resultCode == Activity.RESULT_OK) {
                    AbilitySupportUtils.UserListPageJump(mContext, mPluginPackageName);
                }
                break;
            case 7:
                // Any result code, including a cancel, is sent to the page through handler what 7.
                ULog.d("dev_a", "USER_Auth_RequestCode:" + resultCode);
                Message message = new Message();
                message.what = 7;
                message.arg1 = resultCode;
                handler.sendMessage(message);
                break;
            case SurfingConstant.GETCONTACTS_REQUEST_CODE://获取联系人数据
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Tools.getContactInfo(mContext, data, wbView);
                }
                break;
        }
        // The base class still receives every result after the cases above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
