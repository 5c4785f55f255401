/*
 * Shows a paged list of service outlets filtered by province, city and area, distance and
 * category, or, for a web-type column, a WebView page that calls native features through a
 * JavaScript bridge. In list mode onStart builds the views and three wheel pickers from a bundled
 * province/city asset; fillServerData fetches a page on a worker thread, and mHandler_Server
 * parses the reply, appends rows to nearLists_yyt and rebuilds the distance and category popups.
 * Selections live both in this fragment's fields and in static fields of ServerNetActivity
 * (mProvince, mCity, area, layoutOfPage, column_cur and others), which the requests read. In web
 * mode loadWebView builds the start URL and registers JavaScriptInterface, whose methods post work
 * to handlerJs and send results back to the page through javascript: calls made from the various
 * Handler fields. Network work runs on plain threads and reaches the UI only through these
 * Handlers, each keyed by its own message codes.
 */
package com.obdato.kefu.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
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
import android.webkit.URLUtil;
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
import com.obdato.kefu.activity.ServerListItemDetailsActivity;
import com.obdato.kefu.activity.ServerNetActivity;
import com.obdato.kefu.adpter.ArrayWheelAdapter;
import com.obdato.kefu.adpter.ServerYYTAdapter;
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
 * Fragment that is also the click listener for the three filter tabs and the picker buttons;
 * onClick dispatches on view id. Its Handler fields are created together with the fragment, so
 * worker threads post to them and their handleMessage runs on that Handler's looper, where views
 * may be touched.
 */
public class FragmentYYT extends FragmentBase implements
		View.OnClickListener {

	private static String TAG = "FragmentYYT";

	/**
	 * Hint shown above the list when a query returns no rows; it names the current column when the
	 * column has a name and uses the generic no-data text otherwise.
	 */
	private TextView tv_queryfailhint;
	
	View view;
	
	private LinearLayout layout_setChangeVipArea;
	private Button changeSpotConfirmButton;
	private Button changeSpotCancelButton;
	private ListView YYTlistView;
	private TextView changeSpotButton;
	private ServerNetHelper serverNetHelper;
	
	private TextView tvmid = null;
	private TextView tvright = null;
	private TextView textArea=null;
	private ImageView tabImageViewMid=null;
	private ImageView tabImageViewright=null;
	private ImageView tabImageViewCity=null;
	private PopupWindow popup02;
	private PopupWindow popup03;
	private ListView tab_lv02;
	private ListView tab_lv03;
	LinearLayout lin_web;
	LinearLayout lin_all;
	private RelativeLayout rllayout2;
	private RelativeLayout rllayout3;
	private RelativeLayout rllayout4;
	
	View view_juli,view_city,view_fenlei;
	
	/**
	 * Rows shown in the outlet list and the list handed to ServerYYTAdapter when the adapter is
	 * first created; message 17 appends each fetched page here, page 1 replaces the contents, and
	 * the adapter is notified afterwards.
	 */
	private List<NearList> nearLists_yyt = new ArrayList<NearList>();
	/**
	 * Current page, starting at 1. Every new filter resets it to 1 before fillServerData, and the
	 * scroll listener increments it while it stays below maxPage.
	 */
	private int mPage =1;
	/**
	 * Page count computed in the REQUEST_SUCESS branch as totalCount divided by pageSize, rounded
	 * up; it stays 0 until the first reply, which keeps the scroll listener from paging.
	 */
	private int maxPage =0;
	/**
	 * Rows per page, kept as a string for the request URL and parsed back to an int for the
	 * maxPage arithmetic.
	 */
	private String pageSize = "10";
	/**
	 * Selected distance label. The initial value is the placeholder that fillServerData translates
	 * into 3000M; picking a category while it is still the placeholder switches it to 全部.
	 */
	private String distance = "距离";
	/**
	 * Selected category name sent with each request; empty until a category row is picked, and
	 * while empty the category tab shows its placeholder title.
	 */
	private String classifyName="";
	private ServerYYTAdapter<Object> YytAdapter = null;
	
	private ViewGroup provinceareaView=null;
	private WheelView wheelArea;
	private LinearLayout wheelAreaLayout;
	/**
	 * Wheel contents as arrays: city names, area names (brand names when layoutOfPage is 4, since
	 * the same wheel shows brands) and province names from the asset.
	 */
	private String[] cityListStr;
	private String[] areaListStr;
	private String[] provinceListStr = null;
	private List<String> cityListData = new ArrayList<String>();
	/**
	 * Provinces parsed from the bundled asset, each with its city array; the source for local city
	 * lookups and for finding the province that contains a city.
	 */
	private List<Province> myList4Provice;
	private String resultData_city;
	/**
	 * Thread running CityRunnable; a new one replaces the reference on each cityDataRequest call.
	 */
	private Thread pThread=null;
	private WheelView wheelProvince = null;
	private WheelView wheelCity = null;
	private String currentProvinceName = "";
	private String currentCityName ="";
	private String currentAreaName ="";
	private String currentBrand = "";
	
	private JSONArray cityJsonArray = null;
	private JSONArray brandJsonArray = null;
	private List<String> areaListData = new ArrayList<String>();
	private List<String> provinceListData = new ArrayList<String>();
	private String[] brandListStr;
	
	private JSONArray areaJsonArray;
	
	/**
	 * Indices the wheels last reported through their changing listeners; the scrolling-finished
	 * listeners read them to pick names, so both kinds of listener have to stay registered
	 * together.
	 */
	private int currentproNum = 0;
	private int currentCityNum = 0;
	private int currentAreaNum = 0;
	
	private WebView wbView;
	private String cacheDirPath;
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * Selected row indices in the distance and category popups, used only to highlight that row;
	 * both start at 0, so the first row is highlighted before any choice.
	 */
	private int tab02 = 0;
	private int tab03 = 0;
	
	/**
	 * Result codes handled by mHandler_Server and passed to HttpGetRequest; being negative they
	 * stay apart from the small positive codes (16, 17, 22 to 25 and others) the handlers here
	 * also use.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	private final int REQUEST_NOTDATA = -20140305;
	
	/**
	 * Whether the distance and category tabs open their popups; initTab_lv02 and initTab_lv03 set
	 * them from whether their lists are non-empty, and the picker confirm turns distance off
	 * outside the located city.
	 */
	private boolean isDistanceOnClick = true;
	private boolean isClassifyOnClick = true;
	private boolean isDistanceItemClick = false;
	private boolean isClassifyItemClick = false;
	
	List<NearList> nearLists = new ArrayList<NearList>();
	List<Column> columnList = new ArrayList<Column>();
	private List<Distance> distanceList = new ArrayList<Distance>();
	private List<Classify> classifyList = new ArrayList<Classify>();
	private String[] Tab02;
	private String[] Tab03;
	/**
	 * Which filter was touched last: 1 distance, 2 city picker, 3 category. When it is 2,
	 * initTab_lv02 and initTab_lv03 recolour the tab labels to match their enabled state.
	 */
	public String checkType = "";
	private  Context mContext;
	
	/**
	 * Returns wifi state to the page: 1 carries whether wifi is connected, 2 whether the named
	 * network is nearby, 3 the SSID; each becomes a call to the matching JavaScript function in
	 * wbView.
	 */
	private Handler mHandler_Wifi = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					String json = (String)msg.obj;
					wbView.loadUrl("javascript:getHasWifi('"+json+"')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					String json = (String)msg.obj;
					wbView.loadUrl("javascript:getWifiHasChinaNet('"+json+"')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					String json = (String)msg.obj;
					ULog.d(TAG, "当前SSID：" + json);
					wbView.loadUrl("javascript:getSSID(" + JSONObject.quote(json).replace("%", "\\u0025") + ")");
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
	 * Guards the first list load in onStart, so returning to the fragment neither refetches page 1
	 * nor adds a second scroll listener.
	 */
	boolean isFirst=true;
	/**
	 * Receives message 16 from getArea with the raw area reply. It reads areaList[].areaName into
	 * areaListStr and either shows the area wheel with its middle entry selected, or hides it and
	 * widens the padding when there are no areas.
	 */
	private Handler mHandler_area = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 16:
				String resultData_area = (String) msg.obj;
				ULog.d(TAG, "msg.what:"+msg.what);
				ULog.d(TAG, "resultData_area:"+resultData_area);
				try {
					JSONObject jsonObject = new JSONObject(resultData_area);
					ULog.d(TAG, "jsonObject获取");
					// A reply without areaList, or a null reply, throws here and is caught below,
					// so the wheel keeps its previous contents.
					areaJsonArray = jsonObject.getJSONArray("areaList");
					areaListStr = new String[areaJsonArray.length()];
					for (int i = 0; i < areaJsonArray.length(); i++) {
						JSONObject jsonObject2 = areaJsonArray.getJSONObject(i);
						areaListStr[i] = jsonObject2.getString("areaName");
						ULog.d(TAG,"areaName:"+ jsonObject2.getString("areaName"));
					}
					if (areaListStr != null && areaListStr.length > 0) {
						wheelAreaLayout.setVisibility(View.VISIBLE);
						textArea.setVisibility(View.VISIBLE);
						textArea.setText("区/县");
						layout_setChangeVipArea.setPadding(0, 0, 0, 0);
						refreshprovinceInfo();
						wheelArea.setAdapter(new ArrayWheelAdapter<String>(areaListStr));
						// The middle entry is selected: with 5 areas, index 5/2 = 2, the third
						// name.
						wheelArea.setCurrentItem(areaListStr.length/2);
						currentAreaName = areaListStr[areaListStr.length/2];
					}else{
						currentAreaName = "";
						wheelAreaLayout.setVisibility(View.GONE);
						textArea.setVisibility(View.GONE);
						// With no areas the wheel is hidden and currentAreaName cleared, so
						// requests go out without an area; padding of width_10_80 on both sides
						// replaces the zero padding used while three wheels show.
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
			default:
				break;
			}
		}
	};

	/**
	 * Used only when layoutOfPage is 3: fetches the city list of currentProvinceName from the
	 * server on a worker thread and posts it to mHandler as 517, with the body under the Bundle
	 * key cityData.
	 */
	Runnable CityRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(ServerNetActivity.layoutOfPage==3){
				// The province name is URL-encoded because it is placed in the query string.
				String requestUrl = "http://content.service.example:8005/public/sjkf/servicenet/vipGbtList?Province="
						+ URLEncoder.encode(currentProvinceName);
				String requestData = DealWithProvinceCityAreaData.getDataFromUrlAndServer(requestUrl);
				
				
				Message msg = new Message();
				Bundle mBundle = new Bundle();
				mBundle.putString("cityData", requestData);
				msg.setData(mBundle);
				msg.what = 517;
				mHandler.sendMessage(msg);
			}
			
		}
	};
	/**
	 * Main UI handler: 517 fills the city wheel from the server, 518 fills the area or brand
	 * wheel, 200 and 201 report location success or failure to the page, 353 syncs the city button
	 * from serverNetHelper and 404 falls back to the web cache.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case 517:
				try {
					if(ServerNetActivity.layoutOfPage==3){
						// The reply travels in the Bundle, not msg.obj; in other layouts
						// cityListData keeps what getCityList built, and the wheel is refreshed
						// from it anyway.
						resultData_city = msg.getData().getString("cityData");
						cityJsonArray = DealWithProvinceCityAreaData.getString2JSONArray(resultData_city);
						cityListData = DealWithProvinceCityAreaData.getVIPCityJSONArray2List(cityJsonArray);
					}
					
				try {
					cityListStr = DealWithProvinceCityAreaData
							.getStringFromList(cityListData);
					wheelCity.setAdapter(new ArrayWheelAdapter<String>(
							cityListStr));
					// Keeps the wheel's current index; if that index is past the end of the new
					// list, the exception is caught and currentCityName stays as it was.
					currentCityName = cityListStr[wheelCity.getCurrentItem()];
					} catch (Exception e) {
					e.printStackTrace();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 518:
				try {
					// In layout 4 the area wheel lists brands. brandListReq is emptied first
					// because brandStringData appends to that same field and returns it, so
					// skipping clear() would repeat the earlier brands.
					if(ServerNetActivity.layoutOfPage==4){
						String resultData_brand = msg.getData().getString("brandData");
						brandJsonArray = DealWithProvinceCityAreaData.getString2JSONArray(resultData_brand);
						brandListReq.clear();
						brandListStr=null;
						brandListReq = brandStringData(brandJsonArray);
						brandListStr = brandListReq.toArray(new String[brandListReq.size()]);
						areaListStr = null;
						areaListStr = brandListStr;
					}else{
						String resultData_area = msg.getData().getString("areaData");
						areaJsonArray = DealWithProvinceCityAreaData.getString2JSONArray(resultData_area);
						areaListData = DealWithProvinceCityAreaData.getJSONArray2ListData(areaJsonArray);
						areaListStr = DealWithProvinceCityAreaData.getStringFromList(areaListData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both branches put their result in areaListStr; an empty result leaves the
				// wheel's previous adapter in place.
				if (areaListStr != null && areaListStr.length > 0) {	
					wheelArea.setAdapter(new ArrayWheelAdapter<String>(areaListStr));
					wheelArea.setCurrentItem(areaListStr.length/2);
				}
				break;
				
			// The location client keeps reporting (see setLocationOption), so it is stopped on the
			// first result. The address string and the JSON built by setLocationInfoJsonStr go to
			// the page, then event 608 is logged as success.
			case 200:
				ULog.d(TAG, "第一次点击定位成功");
				mLocationClient.stop();
				try {
					wbView.loadUrl("javascript:getLocationInfoStr('"+mAddress+"')");
					wbView.loadUrl("javascript:getLocationInfoJsonStr('"+setLocationInfoJsonStr()+"')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("608",JumpDest_Succes);
				break;
				
			// Failure path for a null location or a missing province or city: stops the client,
			// shows a toast, passes the failure text to both page callbacks and logs 608 as
			// failed.
			case 201:
				mLocationClient.stop();
				ToolsUtil.ShowToast_short(mContext, "定位失败");
				try {
					wbView.loadUrl("javascript:getLocationInfoStr('定位失败')");
					wbView.loadUrl("javascript:getLocationInfoJsonStr('定位失败')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				abilityToOpenJumpLog("608",JumpDest_Failure);
				break;
				
			case 353:
				changeSpotButton.setText(serverNetHelper.getTextCity());
				setProvinceByCity();
				break;
				
			case 404:
				// Page still loading: fall back to the web cache if one exists
				if (wbView != null && wbView.getProgress() < 100) {
					// cacheDirPath is set only by loadWebView, so before any web column has loaded
					// this branch just shows the timeout toast.
					if (TextUtils.isEmpty(cacheDirPath)) {
						Toast.makeText(mContext, "连接超时", Toast.LENGTH_LONG).show();
					}else{
						wbView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handles the outlet query. REQUEST_SUCESS parses the body held in result and splits it into
	 * follow-up messages: 17 for rows, REQUEST_NOTDATA for an empty page, 22 or 24 and 23 or 25
	 * for filled or empty distance and category lists, -200 for a resCode other than 200 and
	 * REQUEST_FAIL for errors.
	 */
	private Handler mHandler_Server = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Each filter list arrives as msg.obj and replaces the field before its popup adapter
			// is rebuilt.
			case 22:
				distanceList = (List<Distance>) msg.obj;
				initTab_lv02();
				break;
			case 23:
				classifyList = (List<Classify>) msg.obj;
				initTab_lv03();
				break;
			// Empty distance list from the server: the list is emptied, or created if null, so
			// initTab_lv02 takes its disabled branch.
			case 24:
				if (null != distanceList) {
					distanceList.clear();
					initTab_lv02();
				} else {
					distanceList = new ArrayList<Distance>();
					initTab_lv02();
				}
				break;
			case 25:
				if (null != classifyList) {
					classifyList.clear();
					initTab_lv03();
				} else {
					classifyList = new ArrayList<Classify>();
					initTab_lv03();
				}
				break;
			// Empty page: clears the rows and refreshes the adapter, if one exists, so results
			// from an earlier filter disappear.
			case REQUEST_NOTDATA:
				PromptManager.closeLoddingDialog();
				if(ServerNetActivity.column_cur!=null&&!TextUtils.isEmpty(ServerNetActivity.column_cur.getName())){
					tv_queryfailhint.setText("暂无"+ServerNetActivity.column_cur.getName()+"数据");
				}else{
					tv_queryfailhint.setText("暂无数据");
				}
				tv_queryfailhint.setVisibility(View.VISIBLE);
				ULog.d(TAG, "未查找到数据");
				nearLists_yyt.clear();
				if (YytAdapter != null) {
					YytAdapter.setCity(ServerNetActivity.mCity);
					YytAdapter.notifyDataSetChanged();
				}
				break;
			// Error dialog with no confirm button; its close button only dismisses it.
			case REQUEST_FAIL:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorDi = new ErrorDialog(mContext);
				errorDi.setMessage(getResources().getString(R.string.REQUEST_FAIL));
				errorDi.setHavaButton(false);
				errorDi.setOnCloseButtonCallback(new OnMyDialogCallback(){
					public void onCallback(){
						errorDi.dismiss();
					}
				});
				errorDi.show();
				break;
			// Rows for one page. On page 1 with an adapter already showing rows, the list is
			// replaced in place; otherwise rows are appended and the adapter is created on first
			// use or notified. Later pages always append, so paging grows the same list.
			case 17:
				PromptManager.closeLoddingDialog();
				ULog.d(TAG, "---营业厅数据返回处理---");
				tv_queryfailhint.setVisibility(View.GONE);
				tv_queryfailhint.setText("");
				if (msg.obj != null) {
					if(mPage==1){
						if(nearLists_yyt.size()>0&&YytAdapter!=null&&YYTlistView!=null){
							nearLists_yyt.clear();
							nearLists_yyt.addAll((List<NearList>) msg.obj);
							// After addAll the list is empty only if msg.obj was an empty list.
							if(null!=nearLists_yyt&&nearLists_yyt.size()<=0){
								if(ServerNetActivity.column_cur!=null&&!TextUtils.isEmpty(ServerNetActivity.column_cur.getName())){
									tv_queryfailhint.setText("暂无"+ServerNetActivity.column_cur.getName()+"数据");
								}else{
									tv_queryfailhint.setText("暂无数据");
								}
								tv_queryfailhint.setVisibility(View.VISIBLE);
								ULog.d(TAG, "暂无数据");
							}
							YytAdapter.setCity(ServerNetActivity.mCity);
							YytAdapter.notifyDataSetChanged();
						}else{
							nearLists_yyt.addAll((List<NearList>) msg.obj);
							if (nearLists_yyt.size() > 0) {
								if(YytAdapter == null){
									// The adapter is created once, bound to nearLists_yyt, the
									// current city and the plugin package name; afterwards only
									// the city is updated and the adapter notified.
									YytAdapter = new ServerYYTAdapter<Object>(mContext,
											nearLists_yyt, ServerNetActivity.mCity,mPluginPackageName);
									YYTlistView.setAdapter(YytAdapter);
								}else{
									YytAdapter.setCity(ServerNetActivity.mCity);
									YytAdapter.notifyDataSetChanged();
								}
							} else {
								if(ServerNetActivity.column_cur!=null&&!TextUtils.isEmpty(ServerNetActivity.column_cur.getName())){
									tv_queryfailhint.setText("暂无"+ServerNetActivity.column_cur.getName()+"数据");
								}else{
									tv_queryfailhint.setText("暂无数据");
								}
								tv_queryfailhint.setVisibility(View.VISIBLE);
								ULog.d(TAG, "暂无数据");
							}
						}
						ULog.d(TAG, "营业厅网点查询数据数量：" + nearLists_yyt.size());
					}else{
						nearLists_yyt.addAll((List<NearList>) msg.obj);
						if (nearLists_yyt.size() > 0) {
							if(YytAdapter == null){
								YytAdapter = new ServerYYTAdapter<Object>(mContext,
										nearLists_yyt, ServerNetActivity.mCity,mPluginPackageName);
								YYTlistView.setAdapter(YytAdapter);
							}else{
								YytAdapter.setCity(ServerNetActivity.mCity);
								YytAdapter.notifyDataSetChanged();
							}
						} else {
							ULog.d(TAG, "未请求到数据");
						}
						ULog.d(TAG, "营业厅网点查询数据数量2：" + nearLists_yyt.size());
					}
				}else{
					// A null msg.obj means no rows were passed at all; the hint shows the generic
					// no-data text.
					tv_queryfailhint.setVisibility(View.VISIBLE);
					tv_queryfailhint.setText("暂无数据");
				}
				break;
			// Runs after getColumnForm has stored the reply in result. An empty body, the text
			// error, or a JSON parse failure go to REQUEST_FAIL; a resCode other than 200 goes to
			// -200.
			case REQUEST_SUCESS:
				PromptManager.closeLoddingDialog();
				ULog.d(TAG, "服务网点请求数据返回："+result);
				if(TextUtils.isEmpty(result)||"error".equals(result)){
					mHandler_Server.sendEmptyMessage(REQUEST_FAIL);
					break;
				}
				try {
					
					JSONObject object = new JSONObject(result);
					if (object.get("resCode") != null
							&& object.getInt("resCode") == 200) {
						if (result.startsWith("[") && result.endsWith("]")) {
							result = result.substring(1, result.lastIndexOf("]"));
						}

						JSONUtil<ColumnForm> jsonUtil = new JSONUtil<ColumnForm>();
						ColumnForm cForm = (ColumnForm) jsonUtil.JsonStrToObject(result,ColumnForm.class);
						if (null != cForm) {
							// maxPage is the ceiling of totalCount / pageSize: with 10 per page, a
							// totalCount of 23 gives 23 % 10 = 3 > 0, so 23 / 10 + 1 = 3 pages; a
							// totalCount of 20 gives exactly 2.
							final int temp = Integer.parseInt(pageSize);
							if((cForm.getTotalCount() % temp)>0){
								maxPage=((cForm.getTotalCount() /temp )+1);
							}else{
								maxPage=((cForm.getTotalCount() /temp ));
							}
							
							nearLists = cForm.getNearList();
							
							// An empty page sends REQUEST_NOTDATA; otherwise message 17 receives a
							// fresh copy of the rows, so the handler appends a list object that
							// nearLists does not share.
							if (nearLists.size() <= 0) {
								mHandler_Server.sendEmptyMessage(REQUEST_NOTDATA);
							} else {
									List<NearList> itemList_yyt = new ArrayList<NearList>();
									itemList_yyt.addAll(nearLists);
									Message message = new Message();
									message.obj = itemList_yyt;
									message.what = 17;
									mHandler_Server.sendMessage(message);
							}

							// The filter lists are refreshed with every page reply; a list that
							// comes back empty sends 24 or 25 so the matching tab is cleared and
							// disabled.
							columnList = cForm.getColumnList();
							distanceList = cForm.getDistanceList();
							classifyList = cForm.getClassifyList();

							if (null != columnList && columnList.size() > 0) {
								Message message = new Message();
								message.obj = columnList;
								message.what = 21;
								mHandler_Server.sendMessage(message);
							}

							if (null != distanceList && distanceList.size() > 0) {
								Message message = new Message();
								message.obj = distanceList;
								message.what = 22;
								mHandler_Server.sendMessage(message);
							}else{
								Message message = new Message();
								message.what = 24;
								mHandler_Server.sendMessage(message);
							}

							if (null != classifyList && classifyList.size() > 0) {
								Message message = new Message();
								message.obj = classifyList;
								message.what = 23;
								mHandler_Server.sendMessage(message);
							}else{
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
				break;
			// Non-200 reply: the confirm button retries the same query through fillServerData with
			// the current filters and page; the close button dismisses.
			case -200:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorD = new ErrorDialog(mContext);
				errorD.setMessage(getResources().getString(R.string.NOT200));
				errorD.setHavaButton(true);
				errorD.setOnConfirmButtonCallback(new OnMyDialogCallback(){
					public void onCallback(){
						fillServerData();
					}
				});
				errorD.setOnCloseButtonCallback(new OnMyDialogCallback(){
					public void onCallback(){
						errorD.dismiss();
					}
				});
				errorD.show();
				break;
			default:
				break;
			}
		}
	};
	
    /**
     * Inflates the layout only; views are looked up in initViews from onStart, after
     * onActivityCreated has stored getView() in view.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.servernet_fragement,container, false);
		return view;
	}
    
    
	/**
	 * mContext and view are captured here and used everywhere else. The location client is created
	 * and its listener registered now, so a later JavaScript location request only has to
	 * configure and start it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext=getActivity();
		this.view = getView();
		mLocationClient = new LocationClient(mContext.getApplicationContext());
		mLocationClient.registerLocationListener(myLocListener);
	}
	
	/**
	 * Stops location updates, which would otherwise keep arriving at every scan span.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	/**
	 * Runs on every start, and initViews re-finds the views and rebuilds the popups and wheels
	 * each time. A column with listShowType 1 shows a web page; otherwise the list is fetched only
	 * the first time, and only once ServerNetActivity holds coordinates.
	 */
	@Override
	public void onStart() {
		super.onStart();
		initViews();
		ULog.d("-------onStart-------", "onStart");
		
		if (ServerNetActivity.column_cur != null
				&& ServerNetActivity.column_cur.getListShowType() == 1) {

			loadWebView(ServerNetActivity.column_cur);
		} else {
			if (ServerNetActivity.mLatotude != null && ServerNetActivity.mLongitude != null) {
				if(isFirst){
					fillServerData();
					initListenerYYT();
					isFirst=false;
				}
			}
		}
	}
	
	/**
	 * Binds the views, wires the tabs and picker buttons to onClick, and builds the distance and
	 * category popups, both tempWidth pixels wide (two dimensions added together) and as tall as
	 * their content.
	 */
	private void initViews() {
		initProvinceInfo();
		changeSpotConfirmButton = (Button) view.findViewById(R.id.btnSureProvinceArea);
		changeSpotCancelButton = (Button) view.findViewById(R.id.btnProDataCancle);
		changeSpotConfirmButton.setOnClickListener(this);
		changeSpotCancelButton.setOnClickListener(this);
		textArea = (TextView) view.findViewById(R.id.txtAreaOrBrand);
		tv_queryfailhint = (TextView) view.findViewById(R.id.tv_queryfailhint);
		
		layout_setChangeVipArea = (LinearLayout) view.findViewById(R.id.layout_setChangeVipArea);
		wheelAreaLayout = (LinearLayout) view.findViewById(R.id.layout_wheelarea);
	
		YYTlistView = (ListView) view.findViewById(R.id.server_YYTlistview);
		YYTlistView.setOnItemClickListener(new YYTListViewItemClickListener());
		rllayout2 = (RelativeLayout) view.findViewById(R.id.rllayout2);
		rllayout2.setOnClickListener(this);
		rllayout3 = (RelativeLayout) view.findViewById(R.id.rllayout3);
		rllayout3.setOnClickListener(this);
		rllayout4 = (RelativeLayout) view.findViewById(R.id.rllayout4);
		rllayout4.setOnClickListener(this);
		LayoutInflater flater = LayoutInflater.from(mContext);
		
		int tempWidth =getResources().getDimensionPixelSize(R.dimen.width_26_80)+getResources().getDimensionPixelSize(R.dimen.height_0_80);
		View popview02 = flater.inflate(R.layout.server_tab02, null);
		popup02 = new PopupWindow(popview02,tempWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup02.setOutsideTouchable(true);
		popup02.setTouchable(true);
		// A background lets the focusable popup receive outside touches and dismiss; the second
		// call replaces the empty drawable with white.
		popup02.setBackgroundDrawable(new ColorDrawable());
		popup02.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		// Dismissing the popup resets the tab arrow that opening it turned upward.
		popup02.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tabImageViewMid.setImageResource(R.drawable.tab_xia);
			}
		});
		tab_lv02 = (ListView) popview02.findViewById(R.id.tab_lv02);
		View popview03 = flater.inflate(R.layout.server_tab03, null);
		popup03 = new PopupWindow(popview03,tempWidth,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup03.setOutsideTouchable(true);
		popup03.setTouchable(true);
		popup03.setBackgroundDrawable(new ColorDrawable());
		popup03.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		popup03.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tabImageViewright.setImageResource(R.drawable.tab_xia);
			}
		});
		tab_lv03 = (ListView)popview03.findViewById(R.id.tab_lv03);
		tvmid = (TextView) view.findViewById(R.id.tabTextViewMid);
		tvright = (TextView) view.findViewById(R.id.tabTextViewright);
		tabImageViewMid = (ImageView) view.findViewById(R.id.tabImageViewMid);
		tabImageViewright = (ImageView) view.findViewById(R.id.tabImageViewright);
		tabImageViewCity = (ImageView) view.findViewById(R.id.button_changeNet_list);
		lin_web = (LinearLayout) view.findViewById(R.id.lin_web);
		lin_all = (LinearLayout) view.findViewById(R.id.lin_all);
		view_juli=view.findViewById(R.id.view_juli);
		view_city=view.findViewById(R.id.view_city);
		view_fenlei=view.findViewById(R.id.view_fenlei);
		// All three tab underlines start unselected; setSelected colours one of them later.
		view_juli.setBackgroundColor(getResources().getColor(R.color.uncheck_bg));
		view_city.setBackgroundColor(getResources().getColor(R.color.uncheck_bg));
		view_fenlei.setBackgroundColor(getResources().getColor(R.color.uncheck_bg));
	}
	
	/**
	 * Builds the province, city and area wheels. Provinces and cities come from the bundled asset;
	 * the start selection is ServerNetActivity's province and city, defaulting to 北京. The wheel
	 * listeners keep currentProvinceName, currentCityName and currentAreaName or currentBrand in
	 * step, and each change requeries the area list.
	 */
	private void initProvinceInfo() {
		changeSpotButton = (TextView) view.findViewById(R.id.btnSearchprovinceList);
		provinceareaView = (ViewGroup) view.findViewById(R.id.layout_provincearea_list);
		// Returning true consumes every touch on the picker overlay, so taps do not reach the list
		// and tabs beneath it.
		provinceareaView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		wheelProvince = (WheelView) view.findViewById(R.id.wheelProvince);
        wheelCity = (WheelView) view.findViewById(R.id.wheelCity);
        wheelArea = (WheelView) view.findViewById(R.id.wheelArea);
        
        String resultData_province2 = getProvinceAndCityInfo4Json();
        myList4Provice = getProvinceList(resultData_province2);
        provinceListData.clear();
        if (myList4Provice != null && myList4Provice.size() > 0) {
			int size = myList4Provice.size();
			for (int i = 0; i < size; i++) {
				provinceListData.add(myList4Provice.get(i).getName());
			}
        }
        
        // Must exist before a 518 message arrives, since that branch clears it and brandStringData
        // appends to it.
        brandListReq = new ArrayList<String>();
		
		wheelProvince.setVisibleItems(5);
        wheelCity.setVisibleItems(5);
        wheelArea.setVisibleItems(5);
        wheelProvince.setCurrentItem(3);
        String province = ServerNetActivity.mProvince;	
        String city = ServerNetActivity.mCity;			
        // The city is defaulted only together with the province: an empty city with a known
        // province stays empty.
        if(TextUtils.isEmpty(province)){
        	province = "北京" ;
        	if(TextUtils.isEmpty(city)){
        		city = "北京";
        	}
        }
        currentProvinceName = province;
        currentCityName = city;
        ULog.d(TAG, "初始化省市名city："+city);
        changeSpotButton.setText(city);
        
        provinceListStr = DealWithProvinceCityAreaData.getStringFromList(provinceListData);
		wheelProvince.setAdapter(new ArrayWheelAdapter<String>(provinceListStr));
		
		// Requests areas for the starting province and city before the province wheel index is
		// resolved below; the reply arrives later on mHandler_area.
		getArea();
		int position = 0;

		// Finds the starting province by exact name; with no match position stays 0 and the first
		// province is used, and with duplicates the last match wins.
		for (int j = 0; j < provinceListStr.length; j++) {
			if (provinceListStr[j].equals(province)) {
				position = j;
			}
		}
		wheelProvince.setCurrentItem(position);
		
		try {
			currentProvinceName = provinceListStr[position];
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// getCityList reads currentProvinceName, so it has to follow the assignment above.
		getCityList();
		if(cityListStr!=null){
			wheelCity.setAdapter(new ArrayWheelAdapter<String>(cityListStr));
		}
        
		// onChanged fires while the wheel moves and only records the index; the name is resolved
		// once scrolling finishes.
		wheelProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				try {
					currentproNum = newValue;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		wheelProvince.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				try {
					currentProvinceName = provinceListStr[currentproNum];
					// Outside layout 3 cities come from the asset and the first city is selected;
					// layout 3 fetches them from the server, and message 517 fills the wheel
					// later.
					if(ServerNetActivity.layoutOfPage!=3){
						getCityList();
						if(cityListStr!=null&&cityListStr.length>0){
							wheelCity.setAdapter(new ArrayWheelAdapter<String>(cityListStr));
							ULog.d(TAG, "cityListStr.length:"+cityListStr.length);
							wheelCity.setCurrentItem(0);
							currentCityName = cityListStr[0];
						}
					}else{
						cityDataRequest();
					}
					// Areas are requeried for the new province with whatever currentCityName holds
					// at this moment.
					getArea();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		wheelCity.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				try {
					currentCityNum = newValue;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// Finishing a city scroll resolves the name from the recorded index and reloads the area
		// list for it.
		wheelCity.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				try {
					currentCityName = cityListStr[currentCityNum];
					getArea();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// The area wheel updates its name as soon as it changes: an area in layout 1, a brand in
		// layout 4; other layouts record only the index. An index outside areaListStr throws and
		// is logged.
		wheelArea.addChangingListener(new OnWheelChangedListener(){
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				currentAreaNum = newValue;
				try{
					if(ServerNetActivity.layoutOfPage==1){
						currentAreaName = areaListStr[newValue];
					}else if(ServerNetActivity.layoutOfPage==4){
						currentBrand = areaListStr[newValue];
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		// Pushes the initial selection into serverNetHelper; nothing happens while it is null.
		refreshServerNetHelper();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case  R.id.tv_goback:
			if(this.wbView!=null && this.wbView.canGoBack()){
				this.wbView.goBack();
			}else{
				getActivity().finish();
			}
			
			break;
		case R.id.btnProDataCancle:
			provinceareaView.setVisibility(View.GONE);
			tabImageViewCity.setImageResource(R.drawable.tab_xia);
			break;
		// Confirm in the picker. Distance filtering stays available only when the chosen province
		// and city equal the located ones (locProvice, locCity), and then the distance becomes 全部.
		// Either way location queries are switched off, the selection is copied to
		// ServerNetActivity, the page resets to 1 and the list is refetched.
		case R.id.btnSureProvinceArea:
			
			setSelected(2);
			checkType="2";
			tabImageViewCity.setImageResource(R.drawable.tab_xia);
			// An empty province means the picker never resolved one; the default 北京 pair is used
			// and the area cleared.
			if(TextUtils.isEmpty(currentProvinceName)){
				currentProvinceName = "北京";
				currentCityName = "北京";
				currentAreaName = "";
			}
			

			if(!TextUtils.isEmpty(currentProvinceName)&&currentProvinceName.equals(ServerNetActivity.locProvice)){
				if(!TextUtils.isEmpty(currentCityName)&&currentCityName.equals(ServerNetActivity.locCity)){
					ServerNetActivity.isShowDistance=true;
					ServerNetActivity.isQueayLocInfo=false;
					isDistanceOnClick=true;
					distance="全部";
					tvmid.setTextColor(getResources().getColor(R.color.black));
				}else{
					ServerNetActivity.isShowDistance=false;
					ServerNetActivity.isQueayLocInfo=false;
					isDistanceOnClick=false;
					tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
				}
			}else{
				ServerNetActivity.isShowDistance=false;
				ServerNetActivity.isQueayLocInfo=false;
				isDistanceOnClick=false;
				tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
			}
			provinceareaView.setVisibility(View.GONE);
			changeSpotButton.setText(currentCityName);
			ULog.d(TAG, "选择省--->:" + currentProvinceName);
			ULog.d(TAG, "选择市--->:" + currentCityName);
			ULog.d(TAG, "选择区--->:" + currentAreaName);
			ULog.d(TAG, "选择品牌--->:" + currentBrand);
			refreshServerNetHelper();
			// fillServerData builds its URL from these static fields, so they have to be set
			// before it runs.
			ServerNetActivity.mProvince=currentProvinceName;
			ServerNetActivity.mCity=currentCityName;
			ServerNetActivity.area=currentAreaName;
			mPage=1;
			fillServerData();
			// Column types 1, 3 and 4 log the same visit with the chosen city.
			if(ServerNetActivity.column_cur!=null&&ServerNetActivity.column_cur.getType().equals("1")){
				new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1","1",ServerNetActivity.mCity);
			}else if(ServerNetActivity.column_cur!=null&&ServerNetActivity.column_cur.getType().equals("3")){
				new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1","1",ServerNetActivity.mCity);
			}else if(ServerNetActivity.column_cur!=null&&ServerNetActivity.column_cur.getType().equals("4")){
				new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1","1",ServerNetActivity.mCity);
			}
			break;
		// The distance tab acts only while the picker is closed; it opens its popup when distance
		// filtering is enabled and greys the label otherwise.
		case R.id.rllayout2:
			if (provinceareaView.getVisibility()!=View.VISIBLE) {
				checkType="1";
				if(isDistanceOnClick){
					tabImageViewMid.setImageResource(R.drawable.tab_shang);
					initTab_lv02();
					// Pixel offsets shift the popup slightly left and up from the tab's lower-left
					// corner.
					popup02.showAsDropDown(rllayout2,-3, -4);
				}else{
					tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
				}
				if(isClassifyOnClick){
					tvright.setTextColor(getResources().getColor(R.color.black));
				}else{
					tvright.setTextColor(getResources().getColor(R.color.gray_server_net));
				}
				changeSpotButton.setTextColor(getResources().getColor(R.color.black));
			}
			break;
		case R.id.rllayout3:
			if (provinceareaView.getVisibility()!=View.VISIBLE) {
				checkType="3";
				if(isDistanceOnClick){
					tvmid.setTextColor(getResources().getColor(R.color.black));
				}else{
					tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
				}
				if(isClassifyOnClick){
					tabImageViewright.setImageResource(R.drawable.tab_shang);
					initTab_lv03();
					popup03.showAsDropDown(rllayout3,2,-4);
				}else{
					tvright.setTextColor(getResources().getColor(R.color.gray_server_net));
				}
				changeSpotButton.setTextColor(getResources().getColor(R.color.black));
			}
			break;
		// Opens the picker and requeries areas for the current province and city, so the area
		// wheel reflects the latest selection.
		case R.id.rllayout4:
			checkType="2";
			provinceareaView.setVisibility(View.VISIBLE);
			tabImageViewCity.setImageResource(R.drawable.tab_shang);
			getArea();
			if(isDistanceOnClick){
				tvmid.setTextColor(getResources().getColor(R.color.black));
			}else{
				tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
			}
			if(isClassifyOnClick){
				tvright.setTextColor(getResources().getColor(R.color.black));
			}else{
				tvright.setTextColor(getResources().getColor(R.color.gray_server_net));
			}
			break;
		default:
			break;
		}

	}
	
	// Reads the bundled, GBK-encoded province/city list from the assets
  	private String getProvinceAndCityInfo4Json(){
  			
  			// Reads the whole asset into a buffer sized by available() with a single read call;
  			// any failure is logged and null is returned.
  			String res = null;
  			String fileName = "provinceandcity.txt";
  			
  			try {
  			    InputStream in = getResources().getAssets().open(fileName);
  			    int length = in.available();
  			    byte[] buffer = new byte[length];
  			    in.read(buffer);
  			    in.close();
  		
  			    res =  EncodingUtil.getString(buffer, "GBK");
  			} catch (Exception e) {
  			    e.printStackTrace();
  			}
  			
  			return res;
  		}
  	
  	/**
  	 * Expects {"province": [...]} where each entry has name and cities.city, an array of city
  	 * names; province may be an array or a string holding one, since it is read with getString and
  	 * reparsed. A malformed entry makes the method return null rather than a partial list.
  	 */
  	private List<Province> getProvinceList(String json){
  		List<Province> list = new ArrayList<Province>();
  		JSONObject jsonObject = null;
  		try {
				jsonObject = new JSONObject(json);
				String province = jsonObject.getString("province");
				JSONArray jsonArray = new JSONArray(province);
				for (int i = 0; i < jsonArray.length(); i++) {
					Province pro = new Province();
					City city = new City();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String name = jsonObject2.getString("name");
					JSONObject jsonObject3 = jsonObject2.getJSONObject("cities");
					JSONArray arr = new JSONArray(jsonObject3.getString("city"));
					String[] cityStr = new String[arr.length()];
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
	/**
	 * Fetches the areas of currentProvinceName and currentCityName for ServerNetActivity.columnId
	 * on a new thread, then posts the body as message 16 to mHandler_area even when it is empty.
	 * Every wheel change and each opening of the picker call this, each starting its own thread.
	 */
	private void getArea() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String requestUrl = "http://content.service.example:8005/public/sjkf/nearcolumn/GetAreaByProv?" +
							"columnId=" + ServerNetActivity.columnId + 
							"&prov=" + currentProvinceName +
							"&city=" + currentCityName;
					ULog.d(TAG, "区县请求URL:" + requestUrl);
					String reseultAre = RequestRefreshUtil.HttpGetRequest(requestUrl, mContext, mHandler_area, REQUEST_SUCESS,REQUEST_FAIL);
					
					Message message = new Message();
					message.what = 16;
					message.obj = reseultAre;
					mHandler_area.sendMessage(message);
					ULog.d(TAG, "服务网点请求数据返回：" + reseultAre);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	
	/**
	 * Refills cityListData from the asset entry whose name equals currentProvinceName and copies
	 * it into cityListStr. With no matching province the array comes out empty; with no asset data
	 * cityListStr keeps its old value.
	 */
	private void getCityList() {
		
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
	
	/**
	 * Starts a new thread running CityRunnable; the previous thread reference is only dropped, not
	 * stopped.
	 */
	private void cityDataRequest() {

		if (pThread != null) {
			pThread = null;
		}
		pThread = new Thread(CityRunnable);
		pThread.start();
	}
	private void refreshServerNetHelper() {
		if (serverNetHelper != null) {
			serverNetHelper.setCurrentAreaName(currentAreaName);
			serverNetHelper.setCurrentBrand(currentBrand);
			serverNetHelper.setCurrentProvinceName(currentProvinceName);
			serverNetHelper.setCurrentCityName(currentCityName);
		}
	}
	
	/**
	 * Rebuilds the city wheel for currentProvinceName and takes the name at the wheel's current
	 * index; if that index lies past the new list, the exception is caught and the old city name
	 * kept.
	 */
	private void refreshprovinceInfo() {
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
	/**
	 * Finds the province whose city list holds the city from serverNetHelper and moves both wheels
	 * there; the first match wins, and flag breaks the outer loop as well. If no province lists
	 * the city, only currentCityName changes. Areas are requeried either way.
	 */
	private void setProvinceByCity() {

		currentCityName = serverNetHelper.getTextCity();

		if (myList4Provice != null && myList4Provice.size() > 0) {
			boolean flag = false;
			int size = myList4Provice.size();
			for (int i = 0; i < size; i++) {
				City city = myList4Provice.get(i).getCities();
				String[] array = city.getCity();
				for (int j = 0; j < array.length; j++) {

					if (array[j].equals(currentCityName)) {
						currentProvinceName = myList4Provice.get(i).getName();
						wheelProvince.setCurrentItem(i);
						cityListStr = array;
						wheelCity.setAdapter(new ArrayWheelAdapter<String>(
								cityListStr));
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
	
	private List<String> brandListReq;
	/**
	 * Collects brandname from every entry of each element's brandList into the brandListReq field
	 * and returns that same list. A missing brandname adds an empty string; an error partway keeps
	 * the names added so far.
	 */
	public List<String> brandStringData(JSONArray jsonArr) throws JSONException{
		try {
			for(int i = 0 ; i < jsonArr.length() ; i++){
				JSONObject jsonObject = jsonArr.getJSONObject(i);
				JSONArray arr = new JSONArray(jsonObject.getString("brandList"));
				for(int j = 0 ; j < arr.length() ; j++){
					String name = ((JSONObject)arr.get(j)).optString("brandname").toString();
					brandListReq.add(name);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return brandListReq;
	}
	
    
	/** The web column's page: only pages of its host load in wbView. */
	private String pageUrl = null;

	/**
	 * Replaces the list with a new WebView for a web column: hides the list and all three tabs,
	 * configures settings and bridges, builds the start URL and sets a client that keeps same-host
	 * pages inside wbView. Without a usable ListWapUrl only a wait toast appears.
	 */
	private void loadWebView(Column column) {
		wbView = new WebView(mContext);
		wbView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Shared through ServerNetActivity so the activity can reach the page too.
		ServerNetActivity.wbView = wbView;
		
		lin_web.removeAllViews();
		lin_web.addView(wbView);
		
		lin_all.setVisibility(View.VISIBLE);
		YYTlistView.setVisibility(View.GONE);

		rllayout4.setVisibility(View.GONE);
		rllayout2.setVisibility(View.GONE);
		rllayout3.setVisibility(View.GONE);

		WebSettings webSettings = wbView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
					
		webSettings.setDomStorageEnabled(true);
					
		// Starts without the cache; message 404 on mHandler switches to cache-first only while a
		// page is still loading and a cache path exists.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultTextEncodingName("utf-8"); 
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		final String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true); 

		wbView.setWebChromeClient(new WebChromeClient());
		
		// JavaScriptInterface is registered under two names, so page script may reach the same
		// methods as abilityToOpen or as demo.
		wbView.addJavascriptInterface(new CoolPlayUtils(mContext, wbView),"coolPlayUtils");
		wbView.addJavascriptInterface(new JavaScriptInterface(), "abilityToOpen");
		wbView.addJavascriptInterface(new JavaScriptInterface(), "demo");
		
		// The database and app-cache paths point to webcache under the app's files directory,
		// replacing the cache-directory path set a few lines above.
		cacheDirPath = mContext.getFilesDir().getAbsolutePath()
								+ APP_CACAHE_DIRNAME;
		Log.i("zhaoliu", "cacheDirPath=" + cacheDirPath);
		wbView.getSettings().setDatabasePath(cacheDirPath);
		wbView.getSettings().setAppCachePath(cacheDirPath);
		
		String childappWapaddr = column.getListWapUrl();

		
		// The literal text null counts as missing, as a column can carry it in place of a URL.
		if(!TextUtils.isEmpty(childappWapaddr)&&!"null".equals(childappWapaddr)){
			ULog.d(mContext.getClass().getName(), "跳转网页WEB应用" + childappWapaddr);
			pageUrl = childappWapaddr;
			try {
				StringBuffer jumpWebUrl = new StringBuffer();
				jumpWebUrl.append(childappWapaddr);
				ULog.d("是否需要加密column.getIsParaPwd()", column.getIsParaPwd()+"");
				
				// Append the caller parameters, DES3-encrypted when the column asks for it
				if (!"0".equals(column.getIsParaPwd()+"")) {
					// Example: with isParaPwd 1 a URL without ? gets ?ReqParam= followed by the
					// plain parameters, and a URL already holding ? gets &ReqParam= instead. With
					// isParaPwd 2 the parameters are DES3-encrypted with the column's key and iv
					// first, and a failed encryption leaves ReqParam empty.
					if (!childappWapaddr.contains("?")) {
						jumpWebUrl.append("?ReqParam=");
					} else {
						jumpWebUrl.append("&ReqParam=");
					}
					String intentParamStr = ToolsUtil.getThirdAppParams(mContext);

					if ("2".equals(column.getIsParaPwd()+"")&&!TextUtils.isEmpty(intentParamStr)) {
						try {
							ULog.d("server_net", "DES3工具类加密前：" + intentParamStr);
							intentParamStr = DES3.encrypt(intentParamStr, column.getmSecretKey(), column.getmIv());
							ULog.d("server_net", "DES3工具类加密后：" + intentParamStr);
						} catch (Exception e) {
							e.printStackTrace();
							intentParamStr = "";
						}
					}
					jumpWebUrl.append(intentParamStr);
				}
				ULog.d("server_net", "完整地址：" + jumpWebUrl);
				
				wbView.loadUrl(jumpWebUrl.toString());
				wbView.requestFocus(View.FOCUS_DOWN);
				wbView.setWebViewClient(new WebViewClient(){
					
					// Any certificate error cancels the load.
					@Override
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						handler.cancel();
					}
					
					 // Page start and finish feed MonitoringUtil, which needs mContext to be an
					 // Activity; finishing also closes the loading dialog.
					 @Override 
					 public void onPageStarted(WebView view, String url, Bitmap favicon) {
					    super.onPageStarted(view, url, favicon);		    
					    MonitoringUtil.firstPoint((Activity) mContext, url);
					 }
				
					 @Override
					 public void onPageFinished(WebView view, String url) {
						 super.onPageFinished(view, url);
						 PromptManager.closeLoddingDialog();
						 MonitoringUtil.addLog((Activity) mContext, url, "1", null);
					 }

					// Always returns true, so the WebView never navigates by itself. A fixed
					// service prefix, sms: and mailto: go to ACTION_VIEW; tel: dials; same-host
					// links load here; other http(s) links open outside through OpenWeb; anything
					// else is dropped.
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						if (url.startsWith("http://service.example/")) {
							Intent viewIntent = new Intent();
							viewIntent.setAction("android.intent.action.VIEW");
							viewIntent.setData(Uri.parse(url));
							mContext.startActivity(viewIntent);
						} else if(url.startsWith("tel:")){
							// The regex removes everything up to the last non-digit that precedes
							// a digit run: tel:10086 becomes 10086.
							ToolsUtil.CallPhoneCALL(mContext, url.replaceAll(".*[^\\d](?=(\\d+))", ""));
						}else if(url.startsWith("sms:")){
							Intent viewIntent = new Intent();
							viewIntent.setAction("android.intent.action.VIEW");
							viewIntent.setData(Uri.parse(url));
							mContext.startActivity(viewIntent);
						}else if(url.startsWith("mailto:")){
							Intent viewIntent = new Intent();
							viewIntent.setAction("android.intent.action.VIEW");
							viewIntent.setData(Uri.parse(url));
							mContext.startActivity(viewIntent);
						}else if(AbilitySupportUtils.isSameHost(url, pageUrl)){
							view.loadUrl(url);
						}else if(URLUtil.isNetworkUrl(url)){
							AbilitySupportUtils.OpenWeb(mContext, url);
						}
						return true;
					}

					// Resubmits form data at once instead of asking the user.
					@Override
					public void onFormResubmission(WebView view, Message dontResend,
							Message resend) {
						resend.sendToTarget();
					}
				});
			} catch (ActivityNotFoundException e) {
				ToolsUtil.ShowToast_short(mContext, "地址异常");
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.wait));
		}
	}
	
	/**
	 * Distance sent with the query; set on the UI thread just before the worker starts, then read
	 * by it.
	 */
	String distanceQue;
	/**
	 * Starts a list query for the current filters and page. Without network it closes the loading
	 * dialog and shows a toast; otherwise it maps the placeholder distance to 3000M, shows the
	 * loading dialog and fetches on a new thread. Only layoutOfPage 1 builds a request.
	 */
	private void fillServerData() {

		if (!Tools.isNetworkAvailable(mContext)) {
			PromptManager.closeLoddingDialog();
			ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.network_isno));
		} else {
			if("距离".equals(distance)){
				distanceQue="3000M";
			}else{
				distanceQue=distance;
			}
			PromptManager.showLoddingDialog(mContext);
			ULog.d(TAG, "版本号：" + ServerNetActivity.version);
			new Thread(new Runnable() {
				@Override
				public void run() {
					switch (ServerNetActivity.layoutOfPage) {
					case 1:
						String yytURL = SurfingConstant.getServer_netInfo_All(
								ServerNetActivity.mProvince,
								ServerNetActivity.mCity,ServerNetActivity.area,
								pageSize,String.valueOf(mPage),
								ServerNetActivity.columnId,distanceQue,classifyName,ServerNetActivity.version); 
						// With location queries on (set by choosing a distance), the request also
						// carries the coordinates held in ServerNetActivity.
						if(ServerNetActivity.isQueayLocInfo){
							yytURL = SurfingConstant.getServer_netInfo_Loc(
									ServerNetActivity.mProvince,
									ServerNetActivity.mCity,ServerNetActivity.area,
									pageSize,String.valueOf(mPage),ServerNetActivity.columnId,
									distanceQue,classifyName,ServerNetActivity.mLongitude,
									ServerNetActivity.mLatotude,ServerNetActivity.version);
						}
						ULog.d(TAG, "服务网点查询yytURL：" + yytURL);
						getColumnForm(yytURL);
						break;
					default:
						break;
					}
				}
			}).start();
		}

	}
	
	/**
	 * Raw reply body, written by the worker thread in getColumnForm and read by the REQUEST_SUCESS
	 * branch of mHandler_Server.
	 */
	String result = "";
	/**
	 * Runs on the worker thread. HttpGetRequest is given mHandler_Server and both result codes; an
	 * empty or error body, or an exception, also sends REQUEST_FAIL from here.
	 */
	private void getColumnForm(String url) {
		
		try {
			result = RequestRefreshUtil.HttpGetRequest(
					url, mContext, mHandler_Server, REQUEST_SUCESS,REQUEST_FAIL);
			if (TextUtils.isEmpty(result)||result.equals("error")) {
				mHandler_Server.sendEmptyMessage(REQUEST_FAIL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler_Server.sendEmptyMessage(REQUEST_FAIL);
		}
	}
	
	
	/**
	 * Loads the next page when scrolling stops at the end. Example: 10 rows with row 9 last
	 * visible give pos 10; 10 >= 10 and mPage 1 below maxPage 3, so page 2 is fetched and appended
	 * by message 17.
	 */
	private void initListenerYYT() {
		YYTlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				final int pos = view.getLastVisiblePosition() + 1;
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Load the next page once the list is scrolled to its end
					if (pos >= nearLists_yyt.size()&&mPage<maxPage) {
						++mPage;
						fillServerData();
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Rebuilds the distance popup from distanceList, enabled only when the list is non-empty and
	 * ServerNetActivity.isShowDistance is true; otherwise the tab shows the placeholder and greys
	 * out. It also hides the distance tab for column type 4 and recolours the label when the city
	 * picker was used last.
	 */
	private void initTab_lv02(){
		if (distanceList != null&&distanceList.size()>0 && ServerNetActivity.isShowDistance) {
			isDistanceOnClick=true;
				ULog.d(TAG, "距离List数目："+distanceList.size());
				int num = distanceList.size();
				Tab02 = new String[num];
				for (int i = 0; i < num; i++) {
					ULog.d(TAG, "得到的距离item:" + distanceList.get(i).getName());
					Tab02[i] = distanceList.get(i).getName();
				}

				if (Tab02.length > 0) {
					tvmid.setText(distance + "");
				} else {
					tvmid.setText("距离");
				}
				
				// Each row inflates a new view rather than reusing arg1; the row at index tab02
				// gets the selected background.
				BaseAdapter adapter02 = new BaseAdapter() {
					@Override
					public View getView(int arg0, View arg1, ViewGroup arg2) {
						arg1 = LayoutInflater.from(mContext).inflate(R.layout.server_tab_adapter, null);
						TextView tView = (TextView) arg1.findViewById(R.id.server_tab_tv);
						if (tab02 == arg0) {

							arg1.setBackgroundColor(getResources().getColor(R.color.select_type_bg));

						} else {
							arg1.setBackgroundColor(getResources().getColor(R.color.white));
						}
						tView.setText(Tab02[arg0]);
						return arg1;

					}

					@Override
					public long getItemId(int arg0) {
						return arg0;
					}

					@Override
					public Object getItem(int arg0) {
						return arg0;
					}

					@Override
					public int getCount() {

						return Tab02.length;
					}
				};
				tab_lv02.setAdapter(adapter02);
				// Choosing a distance turns on location queries, clears the area and resets to
				// page 1; distance is assigned before fillServerData, so the new value goes into
				// distanceQue.
				tab_lv02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,final int arg2,
							long arg3) {
						setSelected(1);
						isDistanceItemClick=true;
						isClassifyItemClick=false;
						ServerNetActivity.isQueayLocInfo=true;
						ServerNetActivity.area="";
						// An empty label changes only the flags above and closes the popup.
						if (!TextUtils.isEmpty(Tab02[arg2])) {
							mPage=1;
							distance = Tab02[arg2];
							if(ServerNetActivity.column_cur!=null&&ServerNetActivity.column_cur.getType().equals("1")){
								new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1","2",distance);
							}else if(ServerNetActivity.column_cur!=null&&ServerNetActivity.column_cur.getType().equals("3")){
								new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1","2",distance);
							}
							fillServerData();
							tvmid.setText(Tab02[arg2]);
							tab02 = arg2;
						}
						popup02.dismiss();

					}
				});
			}else{
				ULog.d(TAG, "未找到距离List");
				tvmid.setText("距离");
				isDistanceOnClick=false;
				tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
			}
		
		if (ServerNetActivity.column_cur!=null&&ServerNetActivity.column_cur.getType().equals("4")) {
			rllayout2.setVisibility(View.GONE);
			// getResources needs the fragment to be attached; these guards cover handler messages
			// delivered after it has detached.
			if(isAdded())
			popup03.setWidth(getResources().getDimensionPixelSize(R.dimen.width_40_80));
			rllayout4.setBackgroundResource(R.drawable.tab_left_normal);
		} else {
			rllayout2.setVisibility(View.VISIBLE);
			if(isAdded())
				popup03.setWidth(getResources().getDimensionPixelSize(R.dimen.width_26_80));
			rllayout4.setBackgroundResource(R.drawable.tab_middle_normal);
		}
		
		if(!TextUtil.isEmpty(checkType)&&checkType.equals("2")){
			if(isDistanceOnClick){
				if(isAdded())	
					tvmid.setTextColor(getResources().getColor(R.color.black));
			}else{
				if(isAdded())	
					tvmid.setTextColor(getResources().getColor(R.color.gray_server_net));
			}
		}
	}
	
	/**
	 * Rebuilds the category popup from classifyList the same way initTab_lv02 does, but without
	 * the isShowDistance condition; column type 3 hides the category tab and widens the distance
	 * popup instead.
	 */
	private void initTab_lv03(){
		if (classifyList != null&&classifyList.size()>0) {
			isClassifyOnClick=true;
				ULog.d(TAG, "智能分类List数目："+classifyList.size());
				int num = classifyList.size();
				Tab03 = new String[num];
				for (int i = 0; i < num; i++) {
					ULog.d(TAG, "得到的智能分类item:" + classifyList.get(i).getName());
					Tab03[i] = classifyList.get(i).getName();
				}

				if (Tab03.length > 0) {
					// Keeps the chosen category as the tab title across rebuilds; the placeholder
					// shows until one is picked.
					if(TextUtils.isEmpty(classifyName)){
						tvright.setText("智能分类");
					}else{
						tvright.setText(classifyName + "");
					}
				}
				BaseAdapter adapter03 = new BaseAdapter() {
					@Override
					public View getView(int arg0, View arg1, ViewGroup arg2) {
						arg1 = LayoutInflater.from(mContext).inflate(R.layout.server_tab_adapter, null);
						TextView tView = (TextView) arg1.findViewById(R.id.server_tab_tv);
						if (tab03 == arg0) {
							arg1.setBackgroundColor(getResources().getColor(R.color.select_type_bg));
						} else {
							arg1.setBackgroundColor(getResources().getColor(R.color.white));
						}
						tView.setText(Tab03[arg0]);
						return arg1;

					}

					@Override
					public long getItemId(int arg0) {
						return arg0;
					}

					@Override
					public Object getItem(int arg0) {
						return arg0;
					}

					@Override
					public int getCount() {
						return Tab03.length;
					}
				};
				tab_lv03.setAdapter(adapter03);
				tab_lv03.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int arg2, long arg3) {
						setSelected(3);
						isDistanceItemClick=false;
						isClassifyItemClick=true;
						mPage=1;
						classifyName = Tab03[arg2];
						// If no distance was ever chosen, picking a category switches the distance
						// from the placeholder to 全部, so this query carries 全部 rather than 3000M.
						if("距离".equals(distance))
						{
							distance="全部";
							tvmid.setText("全部");
						}
						if(ServerNetActivity.column_cur!=null&&ServerNetActivity.column_cur.getType().equals("1")){
							new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1","3",Tab03[arg2]);
						}else if(ServerNetActivity.column_cur!=null&&ServerNetActivity.column_cur.getType().equals("3")){
							new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1","3",Tab03[arg2]);
						}else if(ServerNetActivity.column_cur!=null&&ServerNetActivity.column_cur.getType().equals("4")){
							new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "1","3",Tab03[arg2]);
						}
						fillServerData();
						tvright.setText(Tab03[arg2]);
						tab03 = arg2;
						popup03.dismiss();

					}
				});
			}else{
				ULog.d(TAG, "未找到营业厅智能分类List");
				isClassifyOnClick=false;
				tvright.setTextColor(getResources().getColor(R.color.gray_server_net));
			}
		
		if (ServerNetActivity.column_cur!=null&&ServerNetActivity.column_cur.getType().equals("3")) {
			rllayout3.setVisibility(View.GONE);
			if(isAdded())
			popup02.setWidth(getResources().getDimensionPixelSize(R.dimen.width_40_80));
			rllayout4.setBackgroundResource(R.drawable.tab_right_normal);
			
		} else {
			rllayout3.setVisibility(View.VISIBLE);
			if(isAdded())
			popup02.setWidth(getResources().getDimensionPixelSize(R.dimen.width_26_80));

			// With column_cur null neither branch sets a tab background.
			if (ServerNetActivity.column_cur!=null&&!ServerNetActivity.column_cur.getType().equals("4")) {
				rllayout4.setBackgroundResource(R.drawable.tab_middle_normal);
			}

		}
		if(!TextUtil.isEmpty(checkType)&&checkType.equals("2")){
			if(isClassifyOnClick){
				tvright.setTextColor(getResources().getColor(R.color.black));
			}else{
				tvright.setTextColor(getResources().getColor(R.color.gray_server_net));
			}
		}
	}
	
	/**
	 * Resets all three underlines and colours one orange: 1 distance, 2 city, 3 category; any
	 * other value leaves all unselected.
	 */
	public void setSelected(int what){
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
	/**
	 * Opens a tapped outlet. infoShowType 0 starts the detail activity through the plugin manager
	 * with the row's fields plus the whole row as JSON; 1 opens the row's WapUrl in the common web
	 * activity when it is set. A visit is logged for every tap, whatever the type.
	 */
	public class YYTListViewItemClickListener implements
	AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Reads the row from the adapter's own list, so it matches what is on screen.
			NearList mNearList = (NearList) YytAdapter.getmList().get(position);
			ULog.d("lisi", ServerNetActivity.infoShowType+"");

			if (ServerNetActivity.infoShowType == 0) {
				ULog.d(TAG, "mContext getPackageName:"+mPluginPackageName);
				HGIntent mIntent = new HGIntent(mPluginPackageName, ServerListItemDetailsActivity.class);
				mIntent.putExtra("yyt_score", mNearList.getYyt_score()
						+ "");
				mIntent.putExtra("net_id", mNearList.getId() + "");
				mIntent.putExtra("address", mNearList.getYyt_address());
				mIntent.putExtra("name", mNearList.getYyt_name());
				mIntent.putExtra("telephone", mNearList.getYyt_tel());
				mIntent.putExtra("time", mNearList.getYyt_tradetime());
				mIntent.putExtra("netcricle", mNearList.getYyt_tradecycle());
				mIntent.putExtra("distance", mNearList.getDistance());
				mIntent.putExtra("netimgUrl", mNearList.getYyt_logo());
				mIntent.putExtra("NearList", new JSONUtil<Object>()
						.ObjectToJsonStr(mNearList));
				ULog.d(TAG, " --- 营业厅点击带参 mNearList = "
						+ new JSONUtil<Object>().ObjectToJsonStr(mNearList));
				mIntent.putExtra("city", ServerNetActivity.mCity);
				mIntent.putExtra("mProvince", ServerNetActivity.mProvince);
				mIntent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));

				HGPluginManager.getInstance(mContext).startPluginActivity(mContext, mIntent);

			    
			} else if (ServerNetActivity.infoShowType == 1) {
				String jumpWebUrl = mNearList.getWapUrl();
				if (!TextUtils.isEmpty(jumpWebUrl)) {
					HGIntent intent = new HGIntent(mPluginPackageName, CommonWebViewLoadActivity.class);
					ULog.d(TAG, "jumpWebUrl.toString():"+jumpWebUrl);
					intent.putExtra("HTMLURL", jumpWebUrl);
					if (!TextUtils.isEmpty(ServerNetActivity.column_cur.getName())) {
						intent.putExtra("HEADNAME", ServerNetActivity.column_cur.getName());
					}else{
						intent.putExtra("HEADNAME", "服务网点");
					}
					intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
					HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent);
				}
			}
			
			new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "2",String.valueOf(mNearList.getId()),mNearList.getYyt_name());
		}

	}
	
	/**
	 * Request codes for startActivityForResult, handled in onActivityResult; pageJump and
	 * pageJump2KFauth use the literal codes 4 to 7.
	 */
	private static final int PHOTO_GRAPH = 1;
			
	private static final int PHOTO_ALBUM = 2;
			
	private static final int USER_LOGIN = 3;
			
	private static final String IMAGE_UNSPECIFIED = "image/*";
			
	private static final int NONE = 0;
			
	/**
	 * Bound to the looper of the thread that constructs the fragment; the bridge methods post here
	 * because WebView calls them on a background thread, while views, the location client and
	 * activity starts need the UI thread.
	 */
	private Handler handlerJs = new Handler();
	private UploadImageGetParam uploadImageGetParam = null;
	
	/**
	 * Empty key and iv: getUserInfoThread called with this pair sends 200, the plain user info.
	 */
	private String secretKey = "";
	private String iv = "";
	
	/**
	 * Key and iv used by userInfoHandler's 300 branch and passed by runOnAndroidGetUserInfoForDES.
	 */
	private String mSecretKey = "YOUR_DES3_SECRET_KEY";
	private String mIv = "YOUR_DES3_IV";
	
	private String shareText="";
	private String thirdId = "";
	/**
	 * Result labels; abilityToOpenJumpLog logs only when handed one of these two exact strings.
	 */
	private String JumpDest_Succes = "成功：200";
	private String JumpDest_Failure = "失败";
	/**
	 * Text sent to page callbacks when a bridge call fails or lacks parameters.
	 */
	private final String errorStr = "参数不能为空";
	/**
	 * When false, user info sent afterwards is not logged; runOnAndroidUserLogin clears it and the
	 * GetUserInfo bridge methods set it again.
	 */
	private boolean userInfoJumpLog = true;
	
	/**
	 * Voice results for the page. 100 answers at once by posting 200 with an empty string, so the
	 * page receives getVoiceStr with an empty argument; 1002 passes the error text for missing
	 * parameters.
	 */
	private Handler VoiceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				Message message = new Message();
				message.what=200;
				message.obj="";
				VoiceHandler.sendMessage(message);
				break;
			case 200:
				try {
					String json = (String)msg.obj;
					ULog.d(TAG, "语音返回json:"+json);
					wbView.loadUrl("javascript:getVoiceStr('"+json+"')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1002:
				try {
					ULog.d(TAG, "语音返回"+1002);
					wbView.loadUrl("javascript:getVoiceStr('"+errorStr+"')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private Uri photoUri = null;
	
	/**
	 * Endpoint for UploadImage's multipart post.
	 */
	private String Server_Path = "http://app.service.example:8004/clientuni/services/thirdPartActi/uploadImg";
	
	/**
	 * Share results from Sharetofriend and the share bridge: 200 passes a non-empty result to
	 * getResultStr4Share, while 404 and 1004 pass the error text.
	 */
	private Handler handler_share = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 1004:
				wbView.loadUrl("javascript:getResultStr4Share('"+errorStr+"')");
				break;
			
			case 200:
				try {
					String result = "";
					if(msg.obj != null){
						result = (String)msg.obj;
					}
					if(!TextUtils.isEmpty(result)){
						wbView.loadUrl("javascript:getResultStr4Share('"+result+"')");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 404:
				wbView.loadUrl("javascript:getResultStr4Share('"+errorStr+"')");
				break;
			}
		}
	};
	
	/**
	 * Delivers the user's data to the page. 200 sends the plain JSON from combiningUserInfo and
	 * 300 encrypts it with mSecretKey and mIv first; while userInfoJumpLog is true, the outcome is
	 * logged as 601 or 602. An empty JSON sends nothing to the page.
	 */
	private Handler userInfoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				try {
					String json = combiningUserInfo();
					ULog.d(TAG, "json: " + json);
					if(!TextUtils.isEmpty(json)){
						wbView.loadUrl("javascript:getUserInfoStr('"+json+"')");
						if(userInfoJumpLog){
							abilityToOpenJumpLog("601",JumpDest_Succes);
						}
					}else{
						if(userInfoJumpLog){
							abilityToOpenJumpLog("601",JumpDest_Failure);
						}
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
					if(!TextUtils.isEmpty(json)){
						json = DES3.encrypt(json, mSecretKey, mIv);
						wbView.loadUrl("javascript:getUserInfoStrForDES('"+json+"')");
						if(userInfoJumpLog){
							abilityToOpenJumpLog("602",JumpDest_Succes);
						}
					}else{
						if(userInfoJumpLog){
							abilityToOpenJumpLog("602",JumpDest_Failure);
						}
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
		}
	};
	
	/**
	 * Sends the device info JSON from runOnAndroidGetMobilePhoneInfo to the page.
	 */
	private Handler mHandler_mobilePhone  =  new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				try {
					String json = (String) msg.obj;
					ULog.d(TAG, "获取手机信息："+json);
					wbView.loadUrl("javascript:getMobilePhoneInfoStr('"+json+"')");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			default:
				break;
			}
		};
	};
	
	private static final int MSG_UPLOADFAILURE = 0;
	/**
	 * 17 reloads the current column's page; 18 carries a token and, when it is non-empty, fetches
	 * app info through startThread; 7 returns the auth activity's result code to the page. It is
	 * also the handler given to GetPostRequestAutoRefreshUtil.post and queryAppInfo.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			ULog.i("wangwu test", "msg.what = " + msg.what);
			switch (msg.what) {
			case 17:
				ULog.v("wangwu test", "msg.what = " + msg.what);
				loadWebView(ServerNetActivity.column_cur);
				break;
			case 18:
				ULog.d("wangwu test", "msg.what = " + msg.what);
				String tokenString = (String)msg.obj;
				if(!TextUtils.isEmpty(tokenString)){
					startThread(tokenString,GlobalVar.appId);
					new JumpVisitorLogs(mContext, GlobalVar.appId, "", "", "");
				}else{
					Toast.makeText(mContext, "token请求失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 7:
				try{
					wbView.loadUrl("javascript:getUserAuthResult('"+msg.arg1+"')");
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	
	/**
	 * Inserts an empty MediaStore image row and asks the camera to write into it; for PHOTO_GRAPH,
	 * onActivityResult later reads the file path of photoUri.
	 */
	private void openCamera(){
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues();
		photoUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, PHOTO_GRAPH);
	}
	
	/**
	 * Opens the gallery picker; the chosen image returns to onActivityResult under PHOTO_ALBUM.
	 */
	private void openPhoto(){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		startActivityForResult(intent, PHOTO_ALBUM);
	}
	
	
	/**
	 * Uploads one file when a path and an uploadImageGetParam with activityId and recordId are
	 * present; otherwise nothing happens here and the page gets no reply. The post runs on a new
	 * thread with appId, activityId, recordId, token and user number, and reports to handler.
	 */
	private void UploadImage(final String path) {
		
		if(!TextUtils.isEmpty(path)
				&& uploadImageGetParam != null && !TextUtils.isEmpty(uploadImageGetParam.getActivityId())
				&& !TextUtils.isEmpty(uploadImageGetParam.getRecordId())){
			new Thread(){

				@SuppressWarnings("static-access")
				public void run() {
		    		File tempFile1 = new File(path);
		    		Log.d(TAG, "filepath:"+tempFile1);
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
		    		// The part name is the file name: /sdcard/pic/a.jpg gives a.jpg, while a path
		    		// without / keeps the whole string, since lastIndexOf returns -1 and the
		    		// substring starts at 0.
		    		files.put(path.substring(path.lastIndexOf("/")+1), tempFile1);
		    		
		    		ULog.i(TAG, "params：" + params.keySet().toString());
		    		ULog.i(TAG, "Server_Path====" + Server_Path);
		    		 
		    		try {
		    			GetPostRequestAutoRefreshUtil.post(Server_Path, params, files, handler);
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			// An IOException is reported to handler as MSG_UPLOADFAILURE with its
		    			// message as text.
		    			Message msg = new Message();
		    			msg.what = MSG_UPLOADFAILURE;
		    			msg.obj = e.getLocalizedMessage() + "";
		    			handler.sendMessage(msg);
		    		}
				};
				
			}.start();
		}
		
		
	}
	
	
	/**
	 * Last fix from the location listener; read by setLocationInfoJsonStr and by the 200 branch of
	 * mHandler.
	 */
	private Double mLatotude;
	private Double mLongitude;
	private String mProvince,mCity,mAddress;
		
	public LocationClient mLocationClient = null;
	public MyLocationListenner myLocListener = new MyLocationListenner();

	/**
	 * Reports each fix to mHandler: 201 when the location or its province or city is null,
	 * otherwise it stores the coordinates and address, trims the names and sends 200.
	 */
	public class MyLocationListenner implements BDLocationListener {
			
		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location == null){
				ULog.d("lisi", "未定位成功");
				Message msg = Message.obtain(mHandler, 201);
				mHandler.sendMessage(msg);
			}else{
				ULog.d("lisi", "定位成功");
					  mLatotude = location.getLatitude();
					  mLongitude = location.getLongitude();
					  mProvince = location.getProvince();
					  mCity = location.getCity();
					  mAddress=location.getAddrStr();
					  ULog.d(TAG, mLatotude +mProvince+ mCity+""+mLongitude+" mAddress:"+mAddress);
					  if(mProvince ==null||mCity==null){
						  Message msg = Message.obtain(mHandler, 201);
						  mHandler.sendMessage(msg);
					  }else{
						  // Strip administrative suffixes from the province and city names
						  mProvince=mProvince.replaceAll("自治区", "").replaceAll("省", "").replaceAll("特别行政区", "").replaceAll("市", "");
						  mCity =mCity.replaceAll("市", "").replaceAll("盟","");
						  Message msg = Message.obtain(mHandler, 200);
						  mHandler.sendMessage(msg);
					  }
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	
	/**
	 * bd09ll coordinates, full address data and a 5000 ms scan span; with a scan span the client
	 * keeps reporting, which is why mHandler stops it after the first result.
	 */
	private void setLocationOption(){
		ULog.d("lisi", "设置定位参数");
	    LocationClientOption option = new LocationClientOption();
	    option.setCoorType("bd09ll");
	    option.setAddrType("all");
	    option.setScanSpan(5000);
	    mLocationClient.setLocOption(option);
	}
	
	/**
	 * Example: latitude 39.9, longitude 116.4 and an address give
	 * {"latotude":"39.9","longitude":"116.4","address":...}; unset values print as null inside the
	 * quotes.
	 */
	private String setLocationInfoJsonStr(){
		String str = "{\"latotude\":\"%s\",\"longitude\":\"%s\",\"address\":\"%s\"}";
		return String.format(str, mLatotude,mLongitude,mAddress);
	}
	
	/**
	 * Starts a login activity in another package by explicit component, with IS_FROM_KEFU set; its
	 * result returns under USER_LOGIN.
	 */
	private void toLogin(){
		Intent intent = new Intent();
    	ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.SwitchUserActivity");
    	intent.setComponent(comp);
    	Bundle bundle = new Bundle();
    	intent.putExtra("IS_FROM_KEFU", true);
    	intent.putExtras(bundle);    
    	startActivityForResult(intent, USER_LOGIN);
	}
	
	/**
	 * Page codes 061, 060 and 062 open the same auth activity with request codes 6, 5 and 4 and
	 * set GlobalVar.list_query_type to 4, 2 and 1; a successful result for any of them opens the
	 * user list page. Other codes do nothing here.
	 */
	private void pageJump(String pageCode , String appId){
		if(pageCode.equals("061")){
			Intent intent = new Intent();
	    	ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
	    	intent.setComponent(comp);
	    	intent.putExtra("IS_FROM_KEFU", true);
	    	startActivityForResult(intent, 6);
	    	GlobalVar.list_query_type = "4";
		}else if(pageCode.equals("060")){
			Intent intent = new Intent();
	    	ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
	    	intent.setComponent(comp);
	    	intent.putExtra("IS_FROM_KEFU", true);
	    	startActivityForResult(intent, 5);
	    	GlobalVar.list_query_type = "2";
		}else if(pageCode.equals("062")){
			Intent intent = new Intent();
	    	ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
	    	intent.setComponent(comp);
	    	intent.putExtra("IS_FROM_KEFU", true);
	    	startActivityForResult(intent, 4);
	    	GlobalVar.list_query_type = "1";
		}
	}
	
	/**
	 * Opens the auth activity with request code 7; onActivityResult forwards its result code to
	 * the page through handler message 7.
	 */
	private void pageJump2KFauth(Context context,String appId){
		Intent intent = new Intent();
    	ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.KFAuthActivity");
    	intent.setComponent(comp);
    	intent.putExtra("IS_FROM_KEFU", true);
    	startActivityForResult(intent, 7);
	}
	
	// 300 -> DES3-encrypted user info, 200 -> plain user info
	private void getUserInfoThread(final String secretKey,final String iv){
		// The thread only chooses the message code; userInfoHandler builds and sends the JSON on
		// its own thread. Either key being empty is enough to pick the plain path.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if((!TextUtils.isEmpty(secretKey))&&(!TextUtils.isEmpty(iv))){
					userInfoHandler.sendEmptyMessage(300);
				}else{
					userInfoHandler.sendEmptyMessage(200);
				}
			}
		}).start();
	}
	
	
	/**
	 * Fills eleven %s slots from global user and expense fields in a fixed order; a null value
	 * prints as null.
	 */
	private String combiningUserInfo(){
		String temp = "{\"mobile\":\"%s\",\"user\":\"%s\",\"userLevel\":\"%s\",\"fee\":\"%s\",\"balance\":\"%s\"," +
				"\"totalFlow\":\"%s\",\"usedFlow\":\"%s\",\"currentPoint\":\"%s\",\"expirePoint\":\"%s\"," +
				"\"islogin\":\"%s\",\"logintype\":\"%s\"}";
		return String.format(temp, 
				GlobalVar.userName,GlobalVar.user,
				GlobalVar.userLevel,SurfingConstant.userExpenses_fee,
				SurfingConstant.userExpenses_balance,SurfingConstant.userExpenses_totalFlow,
				SurfingConstant.userExpenses_usedFlow,SurfingConstant.userExpenses_currentPoint,
				SurfingConstant.userExpenses_expirePoint,SurfingConstant.isLogin,
				SurfingConstant.loginType);
	}
	
	/**
	 * Routes results: the two image pickers send a file path to getImagePath and log 606 or 609;
	 * login reinitialises from JUMPPARAMETER and resends user info; codes 4 to 6 open the user
	 * list on success; 7 forwards the code to the page; contacts go to Tools.getContactInfo.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch(requestCode){
		case PHOTO_GRAPH:
            if (resultCode == Activity.RESULT_OK) {
                    @SuppressWarnings("deprecation")
					Cursor cursor = mContext.getContentResolver().query(photoUri, null, null,null, null);
                    if (cursor != null) {
                            cursor.moveToFirst();
                            // photoUri is the row inserted by openCamera; its DATA column holds
                            // the file path.
                            String getFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            wbView.loadUrl("javascript:getImagePath('"+getFilePath+"')");
                            cursor.close();
                            abilityToOpenJumpLog("606",JumpDest_Succes);
                    }else{
                    	abilityToOpenJumpLog("606",JumpDest_Failure);
                    }

                    
            }
            break;
		case PHOTO_ALBUM:
            if (resultCode == Activity.RESULT_OK && data != null) {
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
                            
                            wbView.loadUrl("javascript:getImagePath('"+picturePath+"')");
                            
                            abilityToOpenJumpLog("609",JumpDest_Succes);
                    }else{
                    	abilityToOpenJumpLog("609",JumpDest_Failure);
                    }

            }
            break;
		case USER_LOGIN:
            // Login success is logged as 603 even when no data comes back.
            if (resultCode == Activity.RESULT_OK) {
            	abilityToOpenJumpLog("603",JumpDest_Succes);
                    if (data != null) {
                    	String extra = data.getStringExtra(
                    			"JUMPPARAMETER");
                    	ULog.d(TAG, "登陆返回获得数据："
                    			+ data.getStringExtra("JUMPPARAMETER"));
                    	InitUtils.init(extra, null, mContext);
                    	// Uses the empty secretKey and iv fields, so the page receives the plain
                    	// user info through message 200.
                    	getUserInfoThread(secretKey, iv);
            	}
            }
		    break;
		case 4:
		case 5:
		case 6:
			// Each of the three auth codes opens the same user list page; the list type was
			// already set in pageJump.
			if(resultCode == Activity.RESULT_OK){
				AbilitySupportUtils.UserListPageJump(mContext, mPluginPackageName);
			}
			break;
		case 7:{
			ULog.d("lisi", "USER_Auth_RequestCode:" + resultCode);
			Message message = new Message();
			message.what = 7;
			message.arg1 = resultCode;
			handler.sendMessage(message);
		}
			break;
		case SurfingConstant.GETCONTACTS_REQUEST_CODE:
		   if(resultCode==Activity.RESULT_OK && data != null){
			   Tools.getContactInfo(mContext, data, wbView);
		   }
		   break;
		default:break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Logs under app id 099 with the given event type and the appId last stored in thirdId by a
	 * bridge call; any result other than the two labels is ignored.
	 */
	private void abilityToOpenJumpLog(String type , String result){
		if(JumpDest_Succes.equals(result)){
			new JumpVisitorLogs(mContext, "099", type, thirdId, JumpDest_Succes);
		}else if(JumpDest_Failure.equals(result)){
			new JumpVisitorLogs(mContext, "099", type, thirdId, JumpDest_Failure);
		}
		
	}
	
	

			/**
			 * Fetches app info for the token on a new thread; the first entry becomes a Column
			 * (id, app id, page URL, encryption type, iv, key) that handler loads on its own
			 * thread through loadWebView. An empty URL or no entries sends 404 to handler.
			 */
			private void startThread(final String token , final String appId) {

				new Thread(new Runnable() {
					@Override
					public void run() {
						String url = SurfingConstant.getURL_GetAppInfo(token, appId);
						ULog.d("zhaoliu", "url--->" + url);
						if (!TextUtils.isEmpty(url)) {
							ArrayList<MyAppInfo> appList = queryAppInfo(
									mContext, url , handler);
							
							if (appList != null && appList.size() > 0) {
								
								MyAppInfo info = appList.get(0);
								
								final Column column = new Column();
								column.setId(Integer.valueOf(info.getId()));
								column.setAppId(info.getAppId());
								column.setListWapUrl(info.getChildappWapaddr());
								column.setIsParaPwd(Integer.valueOf(info.getInitParam().getEncryptType()));
								column.setmIv(info.getInitParam().getIvstr());
								column.setmSecretKey(info.getInitParam().getSkey());

								handler.post(new Runnable() {
									@Override
									public void run() {
										loadWebView(column);
									}
								});

							}else{
								handler.sendEmptyMessage(404);
							}

						}else{
							handler.sendEmptyMessage(404);
						}
					}
				}).start();

			}
			
			
			
			/**
			 * Returns the parsed items or null: no network sends 404 to Newhandler and returns
			 * null, and an empty list or any exception also yield null. The resCode check passes
			 * only when it is the JSON string 200, since get returns the stored object and equals
			 * compares it with a String.
			 */
			public ArrayList<MyAppInfo> queryAppInfo(Context context ,String url , Handler Newhandler) {
				ArrayList<MyAppInfo> list = null;
				if (!Tools.isNetworkAvailable(context)) {
					Newhandler.sendEmptyMessage(404);
				} else {
					ULog.d("应用详情查询url：", url);
					try {
						String result = RequestRefreshUtil.HttpGetRequest(url, context, Newhandler, REQUEST_SUCESS,REQUEST_FAIL);
						ULog.d("应用详情查询：", result);
						if (!TextUtils.isEmpty(result)) {
							JSONObject obj = new JSONObject(result);
							if (obj.get("resCode").equals("200") && obj.get("items") != null) {
								list = new ArrayList<MyAppInfo>();
								JSONArray jsonArr = new JSONArray(obj.getString("items"));
								for (int i = 0; jsonArr != null
										&& i < jsonArr.length(); i++) {
									JSONObject jsonObject1 = jsonArr.getJSONObject(i);


									MyAppInfo mMyAppInfo = new MyAppInfo();
									
									String id = jsonObject1.getString("id");
									mMyAppInfo.setId(id + "");
									
									String name = jsonObject1.getString("name");
									mMyAppInfo.setName(name + "");
									
									String appId = jsonObject1.getString("appId");
									mMyAppInfo.setAppId(appId + "");

									String imgAddress = jsonObject1.getString("imgAddress");
									mMyAppInfo.setImgAddress(imgAddress + "");
									
									String version = jsonObject1.getString("version");
									mMyAppInfo.setVersion(version + "");
									
									String versionUpdateTime = jsonObject1.getString("versionUpdateTime");
									mMyAppInfo.setVersionUpdateTime(versionUpdateTime + "");
									
									String down_url = jsonObject1.getString("downAddress");
									mMyAppInfo.setDownAddress(down_url + "");
									
									String applyTypeId = jsonObject1.getString("applyTypeId");
									mMyAppInfo.setApplyTypeId(applyTypeId + "");
									
									String appSize = jsonObject1.getString("appSize");
									// A missing size arrives as empty or as the text null and is
									// formatted as 0.
									if(TextUtils.isEmpty(appSize)||"null".equals(appSize)){
										mMyAppInfo.setAppSize(FileUtil.FormatFileSize(Long.parseLong("0")));
									}else{
										mMyAppInfo.setAppSize(FileUtil.FormatFileSize(Long.parseLong(appSize)));
									}
									
									String appEntry = jsonObject1.getString("appEntry");
									mMyAppInfo.setAppEntry(appEntry + "");
									
									// appEntry fills both the entry and the package name.
									String appEntry_url = jsonObject1.getString("appEntry");
									mMyAppInfo.setAppPackageName(appEntry_url + "");
									
									if(jsonObject1.has("appClassName")){
										String appClassName = jsonObject1.getString("appClassName");
										mMyAppInfo.setAppClassName(appClassName + "");
									}
									
									if(jsonObject1.has("appApk")){
										String appApk= jsonObject1.getString("appApk");
										mMyAppInfo.setAppApk(appApk + "");
									}
									
									if(jsonObject1.has("childappShowType")){
										String childappShowType= jsonObject1.getString("childappShowType");
										mMyAppInfo.setChildappShowType(childappShowType + "");
									}
									
									if(jsonObject1.has("childappType")){
										String childappType= jsonObject1.getString("childappType");
										mMyAppInfo.setChildappType(childappType + "");
									}
									
									if(jsonObject1.has("childappWapaddr")){
										String childappWapaddr= jsonObject1.getString("childappWapaddr");
										mMyAppInfo.setChildappWapaddr(childappWapaddr + "");
									}
									
									if(jsonObject1.has("childappKey")){
										String childappKey= jsonObject1.getString("childappKey");
										mMyAppInfo.setChildappKey(childappKey + "");
									}
									
									if(jsonObject1.has("childappChannel")){
										String childappChannel= jsonObject1.getString("childappChannel");
										mMyAppInfo.setChildappChannel(childappChannel + "");
									}
									
									if(jsonObject1.has("updateIconAddr")){
										String updateIconAddr= jsonObject1.getString("updateIconAddr");
										mMyAppInfo.setUpdateIconAddr(updateIconAddr + "");
									}
									
									if(jsonObject1.has("uninstIconAddr")){
										String uninstIconAddr= jsonObject1.getString("uninstIconAddr");
										mMyAppInfo.setUninstIconAddr(uninstIconAddr + "");
									}
									
									if(jsonObject1.has("configurable")){
										String configurable= jsonObject1.getString("configurable");
										mMyAppInfo.setConfigurable(configurable + "");
									}
									
									if(jsonObject1.has("province")){
										String province= jsonObject1.getString("province");
									     mMyAppInfo.setProvince(province + "");
									}
									
									// initParam may be an object or a string holding one; it is
									// reparsed through toString. Without it the entry's InitParam
									// stays unset.
									if(jsonObject1.has("initParam")&&jsonObject1.get("initParam")!=null){
										JSONObject initParamObj = new JSONObject(jsonObject1.get("initParam").toString());
										
										InitParam initParam = new InitParam();
										
										if(initParamObj.has("encryptType")){
											String encryptType = initParamObj.getString("encryptType");
											initParam.setEncryptType(encryptType + "");
										}
										if(initParamObj.has("ivstr")){
											String ivstr = initParamObj.getString("ivstr");
											initParam.setIvstr(ivstr + "");
										}
										
										if(initParamObj.has("skey")){
											String skey = initParamObj.getString("skey");
											initParam.setSkey(skey + "");
										}
										
										if(initParamObj.has("subjoinParam")){
											String subjoinParam = initParamObj.getString("subjoinParam");
											initParam.setSubjoinParam(subjoinParam + "");
										}
										
										mMyAppInfo.setInitParam(initParam);
										
									}
									
									list.add(mMyAppInfo);
								}

								if (list == null || list.size() <= 0) {
									list = null;
								} else {
									ULog.d("NewIndexActivity", "应用详情使用网络数据");
								}

							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						list = null;
					}
				}
				return list;
			}

	/**
	 * Methods the page calls through addJavascriptInterface. WebView runs them on a background
	 * thread, so most post their work to handlerJs, and results return by javascript: calls from
	 * the Handler fields. Calls taking an appId store it in thirdId for abilityToOpenJumpLog.
	 */
	final class JavaScriptInterface implements ActivityWebJsInterface{

		/**
		 * Passes a non-empty order string to ShareEvent.shareForResult; an empty one is ignored.
		 */
		@JavascriptInterface
		public void clickOnAndroid(String order){
			if (!TextUtils.isEmpty(order)) {
				ShareEvent sEvent = new ShareEvent();
				sEvent.shareForResult(mContext, order);
			}
		}
		
		/**
		 * Opens webUrl outside this page; appId is not used.
		 */
		@JavascriptInterface
		public void runOnAndroidOpenWeb(String appId, String webUrl){
			AbilitySupportUtils.OpenWeb(mContext, webUrl);
		}
		
		@JavascriptInterface
		public void runOnAndroidOpenInternalWeb(String appId, String webUrl, String headName){
			AbilitySupportUtils.OpenInternalWeb(mContext,mPluginPackageName, webUrl, headName);
		}
		
		/**
		 * The three auth codes go to the local pageJump, which waits for a result; any other code
		 * is handled by AbilitySupportUtils.pageJump.
		 */
		@JavascriptInterface
		public void runOnAndroidPageJump(String pageCode){
			if("060".equals(pageCode)||"061".equals(pageCode)||"062".equals(pageCode)){
				pageJump(pageCode, "");
			}else{
				AbilitySupportUtils.pageJump(mContext, pageCode,"", mPluginPackageName);
			}
		}
		
		/**
		 * Same routing as the one-argument form, but stores appId for logging first.
		 */
		@JavascriptInterface
		public void runOnAndroidPageJump(String pageCode , String appId){
			thirdId = appId;
			if("060".equals(pageCode)||"061".equals(pageCode)||"062".equals(pageCode)){
				pageJump(pageCode, appId);
			}else{
				AbilitySupportUtils.pageJump(mContext, pageCode,appId, mPluginPackageName);
			}
		}
		
		@JavascriptInterface
		public void runOnAndroidPageJumpAuth(String appId){
			pageJump2KFauth(mContext, appId);
		}
		   
		/**
		 * Camera and gallery starts are posted to handlerJs; their results arrive in
		 * onActivityResult.
		 */
		@JavascriptInterface
		public void runOnAndroidOpenCamera(){
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					openCamera();
				}
			});
		}
		
		@JavascriptInterface
		public void runOnAndroidOpenPhoto(){
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					openPhoto();
				}
			});
		}
		
		/**
		 * Parses json into uploadImageGetParam on the UI thread, then uploads path; an empty json
		 * keeps the previous parameters.
		 */
		@JavascriptInterface
		public void runOnAndroidUploadImage(String path, String json){
			final String JSON = json ;
			final String PATH = path ; 
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					ULog.i(TAG, "接收到js的参数："+JSON);
					if(!TextUtils.isEmpty(JSON)){
					 	JSONUtil<UploadImageGetParam> jsonUtil = new JSONUtil<UploadImageGetParam>();
					 	uploadImageGetParam = (UploadImageGetParam) jsonUtil.JsonStrToObject(JSON, UploadImageGetParam.class);
					}	
				 	UploadImage(PATH);
				}
			});
		}
		
		
		/**
		 * Needs network: configures the client and starts a request; the fix reaches the page
		 * through myLocListener and mHandler 200 or 201.
		 */
		@JavascriptInterface
		public void runOnAndroidLocation(){
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					if(Tools.isNetworkAvailable(mContext)){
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
		
		/**
		 * Same as the form above, after storing appId for the 608 log.
		 */
		@JavascriptInterface
		public void runOnAndroidLocation(String appId){
			ULog.i(TAG, "appId"+appId);
			thirdId = appId;
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					if(Tools.isNetworkAvailable(mContext)){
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
		
		/**
		 * Opens the login activity and turns off user info logging until a GetUserInfo call turns
		 * it back on.
		 */
		@JavascriptInterface
		public void runOnAndroidUserLogin(){
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					userInfoJumpLog =false;
					toLogin();
				}
			});
		}
		
		/**
		 * Runs on the bridge thread and only posts to VoiceHandler: 100 when AppId and all five
		 * values are non-empty, 1002 otherwise. The five values travel in msg.obj as a list.
		 */
		@JavascriptInterface
		public void runOnAndroidOpenVoice(String AppId,String VoiceOne,
				String VoiceTwo,String VoiceThree,String VoiceFour,String VoiceFive){
			ULog.d("lisi", "语音传参：AppId："+AppId);
			ULog.d("lisi", "语音传参：VoiceOne："+VoiceOne);
			ULog.d("lisi", "语音传参：VoiceTwo："+VoiceTwo);
			ULog.d("lisi", "语音传参：VoiceThree："+VoiceThree);
			ULog.d("lisi", "语音传参：VoiceFour："+VoiceFour);
			ULog.d("lisi", "语音传参：VoiceFive："+VoiceFive);
			thirdId =AppId;
			if(!TextUtil.isEmpty(AppId)&&!TextUtil.isEmpty(AppId)
					&&!TextUtil.isEmpty(VoiceOne)&&!TextUtil.isEmpty(VoiceTwo)
					&&!TextUtil.isEmpty(VoiceThree)&&!TextUtil.isEmpty(VoiceFour)
					&&!TextUtil.isEmpty(VoiceFive)){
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
			}else{
				Message msg = Message.obtain(VoiceHandler, 1002);
				VoiceHandler.sendMessage(msg);
			}
		}
		
		/**
		 * Device info reaches the page only when AbilitySupportUtils.getPhoneInfo returns a
		 * non-empty string.
		 */
		@JavascriptInterface
		public void runOnAndroidGetMobilePhoneInfo(){
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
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
		
		/**
		 * Without a user name this opens login first, and the user info follows from
		 * onActivityResult; otherwise it is sent directly, in plain form, since secretKey and iv
		 * are empty.
		 */
		@JavascriptInterface
		public void runOnAndroidGetUserInfo(){
			userInfoJumpLog =true;
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					if(TextUtils.isEmpty(GlobalVar.userName)){
						toLogin();
					}else{
						getUserInfoThread(secretKey, iv);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void runOnAndroidGetUserInfo(String appId){
			ULog.i(TAG, "appId"+appId);
			thirdId = appId;
			userInfoJumpLog = true;
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					if(TextUtils.isEmpty(GlobalVar.userName)){
						toLogin();
					}else{
						getUserInfoThread(secretKey, iv);
					}
				}
			});
		}
		
		/**
		 * Encrypted with mSecretKey and mIv when a user is known; when login is needed first,
		 * onActivityResult continues with secretKey and iv instead, which sends plain info.
		 */
		@JavascriptInterface
		public void runOnAndroidGetUserInfoForDES(String appId){
			ULog.i(TAG, "appId"+appId);
			thirdId = appId;
			userInfoJumpLog =true;
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					if(TextUtils.isEmpty(GlobalVar.userName)){
						toLogin();
					}else{
						getUserInfoThread(mSecretKey, mIv);
					}
				}
			});
		}
		
		
		
		@JavascriptInterface
		public void runOnAndroidShare(final String appId, final String shareTitle,final String shareContent, final String sharePicUrl, final String sharePicJumpUrl){
			shareText = shareContent;
			thirdId = appId;
			if(TextUtils.isEmpty(shareTitle)){
				handler_share.sendEmptyMessage(404);
			}else{
				ULog.d("lisi", "shareTitle:"+shareTitle);
				ULog.d("lisi", "shareText:"+shareText);
				ULog.d("lisi", "sharePicUrl:"+sharePicUrl);
				ULog.d("lisi", "sharePicJumpUrl:"+sharePicJumpUrl);
				handlerJs.post(new Runnable() {
					
					@Override
					public void run() {
					    
					    if(!TextUtils.isEmpty(GlobalVar.inviteCode)){
							ULog.d(TAG, "用户的邀请码为："+GlobalVar.inviteCode);
							if(!TextUtils.isEmpty(GlobalVar.inviteCode)){
								shareText = new StringBuilder(String.valueOf(shareText)).append("邀请码：").append(GlobalVar.inviteCode).toString();
							}
						}
					    
						if(!TextUtils.isEmpty(sharePicUrl)&&sharePicUrl.startsWith("http://")){	
							JumpConstants.isJump_true =true ;
							JumpConstants.APPID_SHARE = appId;
							JumpConstants.shareType = "";
							JumpConstants.shareObjId = "";
							JumpConstants.shareObjName = shareTitle;
						     Sharetofriend sharetofriend = new Sharetofriend(mContext);
						     sharetofriend.showShare(mContext, handler_share, R.drawable.icon_kf, "通知标题", shareTitle, sharePicJumpUrl, shareText, 0, sharePicUrl, sharePicJumpUrl, shareTitle, "电信营业厅", sharePicJumpUrl);
						}else if(TextUtils.isEmpty(sharePicUrl)){
							JumpConstants.isJump_true =true ;
							JumpConstants.APPID_SHARE = appId;
							JumpConstants.shareType = "";
							JumpConstants.shareObjId = "";
							JumpConstants.shareObjName = shareTitle;
						     Sharetofriend sharetofriend = new Sharetofriend(mContext);
						     sharetofriend.showShare(mContext, handler_share, R.drawable.icon_kf, "通知标题", shareTitle, sharePicJumpUrl, shareText, 0, sharePicUrl, sharePicJumpUrl, shareTitle, "电信营业厅", sharePicJumpUrl);
						}else{
							handler_share.sendEmptyMessage(404);
							
						}
					}
				});
			}
		}
		
		/**
		 * An empty appId answers with the error text and logs failure. Otherwise a non-empty IMEI
		 * is sent to the page, and success is logged even when the IMEI is empty; an exception
		 * sends the error text and logs failure.
		 */
		@JavascriptInterface
		public void runOnAndroidGetImei(String appId){
			ULog.i(TAG, "appId"+appId);
			thirdId = appId;
			if(TextUtils.isEmpty(appId)){
				abilityToOpenJumpLog("610",JumpDest_Failure);
				handlerJs.post(new Runnable() {
					
					@Override
					public void run() {
						wbView.loadUrl("javascript:getImeiStr('"+errorStr+"')");
					}
				});
			}else{
				handlerJs.post(new Runnable() {
					
					@Override
					public void run() {
						try {
							String imei =ToolsUtil.getImei(mContext);
							if(!TextUtils.isEmpty(imei)){
								wbView.loadUrl("javascript:getImeiStr('"+imei+"')");
							}
							abilityToOpenJumpLog("610",JumpDest_Succes);
						} catch (Exception e) {
							abilityToOpenJumpLog("610",JumpDest_Failure);
							wbView.loadUrl("javascript:getImeiStr('"+errorStr+"')");
						}
					}
				});
			}
		}
		
		
		/**
		 * Hands the number to the dialer helper; appId is only logged.
		 */
		@Override
		@JavascriptInterface
		public void runOnAndroidMakePhoneCall(String appId, String telNum) {
			ULog.d(TAG, "打电话--  appId: " + appId + "  telNum: " + telNum);
			ToolsUtil.CallPhoneDial(mContext, telNum);
		}
		
		/**
		 * Opens an SMS composer for telNum with message prefilled as the body.
		 */
		@Override
		@JavascriptInterface
		public void runOnAndroidSendTextMessage(String appId, String telNum,
				String message) {
			ULog.d(TAG, "发短信--  appId: " + appId + "  telNum: " + telNum
					+ "  message: " + message);
			HGIntent intent = new HGIntent();
			intent.setAction("android.intent.action.SENDTO");
			intent.setData(Uri.parse("smsto:" + telNum));
			intent.putExtra("sms_body", message);
			mContext.startActivity(intent);
		}
		
		/**
		 * Returns 1 if the package manager knows pageName, 0 if not.
		 */
		@Override
		@JavascriptInterface
		public int runOnAndroidIsAppInstalled(String appId, String pageName) {

			PackageInfo packageInfo;
			try {
				PackageManager packageManager = mContext.getPackageManager();
				packageInfo = packageManager.getPackageInfo(
						pageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				ULog.i(TAG, "not installed 0");
				return 0;
			}
			if (packageInfo == null) {
				ULog.i(TAG, "not installed 0");
				return 0;
			} else {
				ULog.i(TAG, "is installed 1");
				return 1;
			}
		}

		/**
		 * Starts the package's launch activity; an empty name shows the error toast, and a package
		 * with no launch intent is ignored.
		 */
		@Override
		@JavascriptInterface
		public void runOnAndroidStartApp(String appId, String pageName) {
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

		/**
		 * Same-host URLs load in wbView on the UI thread; other http(s) URLs open outside;
		 * anything else is ignored. An empty URL shows the error toast.
		 */
		@Override
		@JavascriptInterface
		public void runOnAndroidOpenWebView(String appId, final String download_url) {
			ULog.d(TAG, "打开网页--  appId: " + appId);
			if (TextUtils.isEmpty(download_url)) {
				ToolsUtil.ShowToast_short(mContext, "参数不能为空");
			} else if (AbilitySupportUtils.isSameHost(download_url, pageUrl)) {
				handlerJs.post(new Runnable() {
					@Override
					public void run() {
						wbView.loadUrl(download_url);
					}
				});
			} else if (URLUtil.isNetworkUrl(download_url)) {
				AbilitySupportUtils.OpenWeb(mContext, download_url);
			}
		}

		/**
		 * Delegates to Tools.getContacts; onActivityResult passes a GETCONTACTS_REQUEST_CODE
		 * result to Tools.getContactInfo together with wbView.
		 */
		@Override
		@JavascriptInterface
		public void runOnAndroidGetContact(String appId) {
			ULog.d(TAG, "获取联系人--  appId: " + appId);
			Tools.getContacts(mContext);
		}

		/**
		 * Delegates to Tools.sendEmail with receiver, title and content; appId is only logged.
		 */
		@Override
		@JavascriptInterface
		public void runOnAndroidSendEmail(String appId, String reciver,
				String title, String content) {
			ULog.d(TAG, "发送邮件--  appId: " + appId);
			Tools.sendEmail(mContext, reciver, title, content);
		}

		
		/**
		 * Turns wifi on through AbilitySupportUtils on the UI thread.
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
		 * Delegates the connection to AbilitySupportUtils on the UI thread; nothing is sent back
		 * to the page.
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
		 * An empty SSID sends nothing, so the page then gets no getSSID call.
		 */
		@JavascriptInterface
		public void runOnAndroidGetWifiSSID(String appId){
			ULog.d("js1", "SSID看看是否循环");
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					String SSID =AbilitySupportUtils.getSSID(mContext);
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
		
		/**
		 * Answers 1 or 0 through mHandler_Wifi message 2; str is never empty here, so the message
		 * always goes out.
		 */
		@JavascriptInterface
		public void runOnAndroidHasChinaNet(String appId){
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					String str="";
					if(AbilitySupportUtils.hasChinaNet(mContext)){
						str= "1";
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
		
		/**
		 * Same pattern with message 1, reporting whether wifi is connected.
		 */
		@JavascriptInterface
		public void runOnAndroidHasWifiConnect(String appId){
			handlerJs.post(new Runnable() {
				
				@Override
				public void run() {
					String str="";
					if(AbilitySupportUtils.isWifiConnected(mContext)){
						str= "1";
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
}
