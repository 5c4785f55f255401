/*
 * Shows one service point on a Baidu map with a marker and an info window, and lets the user start
 * route planning between the device's location and that point. onCreate starts the location client
 * and the geocoder, then initValues reads the point from the intent. If the point has nonzero
 * coordinates, the marker is placed at once. Otherwise the intent's city is geocoded, and the
 * callback built in initListener places the marker. initOverlay builds the popup and wires the
 * route panel, whose buttons pack texts, cities and coordinates into an intent for MapRoutePlan.
 * The location listener keeps the start coordinates and cities current, while isChanged tells the
 * route buttons whether start and end are reversed.
 */
package com.obdato.kefu.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlay;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.NearList;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.ImageUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;

/**
 * 百度地图显示 加标记
 */
public class MySearchActivity_bd extends HGBasePluginActivity implements View.OnClickListener{

	/**
	 * Set in onCreate; the lifecycle methods forward to it, and the location listener stops
	 * handling fixes while it is null.
	 */
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	
	private GroundOverlay mGroundOverlay;
	
	private Context mContext;
	
	/**
	 * Popup view, inflated anew on every initOverlay call and shown as the InfoWindow's content.
	 */
	private View viewCache = null;
	private View popupBGView = null;
	
	private LinearLayout popupInfoView = null;
	private TextView  popupName = null;
	private TextView  popupAdd = null;
	private TextView  popupPhone = null;	
	private LinearLayout popupPhoneLayout;
	
	private LinearLayout ll_popupRouteBtn = null;
	
	//路径规划相关控件
	private RelativeLayout headerLayout;
	private LinearLayout routePopupContentBg;
	private LinearLayout popupRouteLayout;
	private FrameLayout changeLocalBtn;
	private EditText myLocalET;
	private EditText endLocalET;
	private LinearLayout busBtn;
	private LinearLayout carBtn;
	private LinearLayout walkBtn;
	
	/**
	 * Zoom level used when the map centres on the point, both on the direct-coordinate path and on
	 * the geocoded path.
	 */
	private float ZoomDef = 15;
	
	/**
	 * Flipped by each press of the swap button and reset to false whenever the route panel is
	 * shown or hidden. While true, the mode buttons send the end coordinates as the start and the
	 * start coordinates as the end.
	 */
	private boolean isChanged = false;
	
	/**
	 * Holds the single point parsed from the intent. Both paths read index 0, and the geocode
	 * callback writes the geocoded coordinates back into it.
	 */
	private ArrayList<NearList> mNearListInfos = new ArrayList<NearList>();
	
	/**
	 * Lets the back key and the back button close the route panel before they leave the activity.
	 */
	private boolean routeContentIsShow = false;
	
	//保存之前 的搜索城市
	private String preCity = null;
	//保存搜索网点城市
	private String endCity = null;
	//保存起点城市
	private String startCity = null;
	//定位到的城市
	private String locatedCity = null;
	
	/**
	 * Filled by the location listener from each fix. Null before the first fix and after the
	 * geocode branch of initValues; a null value is sent to the route screen as 0.
	 */
	private Double routeStartLatotude = null;
	private Double routeStartLongitude = null;
	/**
	 * Set by the geocode callback or by the route button from the point's own coordinates; cleared
	 * when the point has none.
	 */
	private Double routeEndLatotude = null;
	private Double routeEndLongitude = null;
	
	//判断是否是路径规划页面而来的
	private boolean isRoute = true;
	//定位sdk的核心类
	LocationClient mLocClient;
	String TAG = "MySearchActivity_bd";
	//是否首次定位
	boolean isFirstLoc = true;
	//定位到的当前地址信息
	String currentAddress = "";
	/**
	 * 百度地图监听器
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Created in onCreate before initListener registers its callback, and destroyed in onDestroy.
	 */
	GeoCoder geoCoder;
	OnGetGeoCoderResultListener listener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.that;
		ULog.d(TAG,"onCreate");
		//注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		View view = LayoutInflater.from(this.that).inflate(
				R.layout.geocoderbd, null);
		setContentView(view);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		// The listener is registered before start(), so the first fix reaches it.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		// The location SDK takes the scan span in milliseconds, so 1000000 means about one fix
		// every 16.7 minutes. requestLocation below asks for an immediate fix instead of waiting.
		option.setScanSpan(1000000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
		
		geoCoder = GeoCoder.newInstance();
		// Must run before initValues, because initValues may call geocode right away and the
		// result would then have no listener.
		initListener();
		initValues();
		
	}

	/**
	 * 获取基本数据
	 */
	private void initValues() {
		
		TextView backButton;
		// Clicks land in onClick below, which closes the route panel first if it is open.
		backButton = (TextView) findViewById(R.id.button_fh);
		backButton.setOnClickListener(this);
		Intent intent = getIntent();
		if(intent != null){
			//网点所在的城市
			if (!TextUtils.isEmpty(intent.getStringExtra("city"))) {
				endCity = intent.getStringExtra("city");
				preCity = endCity;
				startCity = endCity;
			}
			// Defaults to true when the extra is absent.
			isRoute = intent.getBooleanExtra("isRoute", true);
			ImageView changeNetListBtn = (ImageView) findViewById(R.id.button_changeNet_list);
			changeNetListBtn.setVisibility(View.GONE);
			ULog.d(TAG," ---- 地图 endCity = " + endCity);
			ULog.d(TAG," ---- 地图 preCity = " + preCity);
			//数据
			String strinf = intent.getStringExtra("LocationInfos");
			// The point arrives as a JSON string in the LocationInfos extra and becomes the only
			// entry of the list.
			NearList mNearListInfo = new JSONUtil<NearList>().JsonStrToObject(
					strinf, NearList.class);
			mNearListInfos.add(mNearListInfo);
			
			// Both stay 0.0 when the point's fields are empty, which sends control to the geocode
			// branch.
			double mLatotude = 0.0;//纬度
			double mLongitude = 0.0;//经度
			if (!TextUtils.isEmpty(mNearListInfo.getLat())) {
				mLatotude = Double.parseDouble(mNearListInfo.getLat());
			}
			if (!TextUtils.isEmpty(mNearListInfo.getLng())) {
				mLongitude = Double.parseDouble(mNearListInfo.getLng());
			}
			ULog.d(TAG,"---地图   获取到的mLatotude:"+mLatotude+" mLongitude:"+mLongitude);
			// The int casts truncate, so a value below 1 in magnitude counts as zero. Example: lat
			// 31.23 and lng 121.47 give 31 and 121, so the marker branch runs; lat 0.5 takes the
			// geocode branch.
			if((int)mLatotude != 0 && (int)mLongitude != 0){
				ULog.d(TAG," ---- 1111");
				ULog.d(TAG,"坐标点不为0");
				//接收数据
				if (mNearListInfos != null && mNearListInfos.size() > 0) {
					// Index 0 is the object just added, so this re-reads the same values.
					if (!TextUtils.isEmpty(mNearListInfos.get(0).getLat())) {
						mLatotude = Double.parseDouble(mNearListInfos.get(0).getLat());
					}
					if (!TextUtils.isEmpty(mNearListInfos.get(0).getLng())) {
						mLongitude = Double.parseDouble(mNearListInfos.get(0).getLng());
					}
					if((int)mLatotude != 0 && (int)mLongitude != 0){
						ULog.d(TAG,"从集合中获取的坐标点11111111："+mLatotude+" "+mLongitude);
						LatLng point = new LatLng(mLatotude, mLongitude);
						
						BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(ImageUtils.ResToBitmap(mContext, R.drawable.da_marker_red));
						ULog.d(TAG,"bitmap："+bitmap);
						OverlayOptions option = new MarkerOptions()
				        .position(point)
				        .icon(bitmap);

				        //在地图上添加Marker，并显示
						mBaiduMap.addOverlay(option);
				        //设置地图中心点以及缩放级别
				        MapStatus ms = new MapStatus.Builder().overlook(-20).target(point).zoom(ZoomDef).build();
						// The map is centred on the point with a -20 overlook at ZoomDef.
						MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
						mBaiduMap.setMapStatus(msu);
						
						// The popup is anchored at the same point as the marker.
						initOverlay(point,mNearListInfos.get(0));
					}
					
				}
			}else{
			//定位点为空时 地理编码地址 进行地图定位
				if (mNearListInfos != null && mNearListInfos.size() > 0) {
					// Start coordinates are cleared here and refilled by the next location fix.
					// The geocode request uses preCity, the intent's city, as the address with an
					// empty city name; the result comes back in onGetGeoCodeResult.
					ULog.d(TAG," ---- 2222");
					routeStartLatotude = null;
					routeStartLongitude = null;
					geoCoder.geocode(new GeoCodeOption().city(
										"").address(preCity));
				}
			}
		}
	}
	/**
	 * 初始化 地理编码信息
	 */
	private void initListener() {
		
		// Mirrors the direct branch of initValues, but takes its coordinates from the geocode
		// result.
		listener = new OnGetGeoCoderResultListener() {
			// 地理编码查询接口
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// A null or failed result returns quietly, so no marker or popup appears.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					ULog.d(TAG, "地理反编码获取坐标 没有找到检索结果  ");
					return;
				}
				ULog.d(TAG, "地理编码获取地理编码结果   ");
				
				double mLatotude = result.getLocation().latitude;
				double mLongitude = result.getLocation().longitude;
				ULog.d(TAG,"地理编码获取坐标mLatotude："+mLatotude);
				ULog.d(TAG,"地理编码获取坐标mLongitude："+mLongitude);
				// Same truncating zero test as in initValues.
				if((int)mLatotude != 0 && (int)mLongitude != 0){
					LatLng point = new LatLng(mLatotude, mLongitude);
					
					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(ImageUtils.ResToBitmap(mContext, R.drawable.da_marker_red));
					ULog.d(TAG,"bitmap："+bitmap);
					OverlayOptions option = new MarkerOptions()
			        .position(point)
			        .icon(bitmap);

			        //在地图上添加Marker，并显示
					mBaiduMap.addOverlay(option);
			        //设置地图中心点以及缩放级别
			        MapStatus ms = new MapStatus.Builder().overlook(-20).target(point).zoom(ZoomDef).build();
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
					mBaiduMap.setMapStatus(msu);
					
					// The coordinates are stored back as strings, so the route button later finds
					// them non-empty and takes its coordinate branch.
					mNearListInfos.get(0).setLat(mLatotude + "");
					mNearListInfos.get(0).setLng(mLongitude + "");
					
					// The geocoded point becomes the route end.
					routeEndLongitude = mLongitude;
					routeEndLatotude = mLatotude;
					initOverlay(point,mNearListInfos.get(0));
				}
			        
			}

			// 反地理编码查询结果回调函数
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// The reverse geocode result is only checked and logged; nothing uses it.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					ULog.d(TAG, "地理反编码获取坐标 没有找到检索结果  ");
					return;
				}
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(listener);
	}

	/**
	 * 初始化弹出框
	 * @param point
	 * @param nearList
	 */
	public void initOverlay(LatLng point,NearList nearList) {
		// 找到当前布局 中的相对布局
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		// 泡泡图层引入
		viewCache = LayoutInflater.from(this.that).inflate(
				R.layout.bdmapsearchpopup, null);
		// Popup pieces come from the freshly inflated popup layout, not from the activity layout.
		popupBGView = (View) viewCache.findViewById(R.id.LinearLayoutPopup_zb);
		popupInfoView = (LinearLayout) viewCache
				.findViewById(R.id.linearLayoutPoi);
		popupName = (TextView) viewCache.findViewById(R.id.name);
		popupAdd = (TextView) viewCache.findViewById(R.id.address);
		popupPhone = (TextView) viewCache.findViewById(R.id.phone);
		ll_popupRouteBtn = (LinearLayout) viewCache.findViewById(R.id.ll_popupRouteBtn);

		//路径规划微片加载
		popupRouteLayout = (LinearLayout) findViewById(R.id.route_popup_layout);
		myLocalET = (EditText) findViewById(R.id.route_my_local_et);
		endLocalET = (EditText) findViewById(R.id.route_end_local_et);
		changeLocalBtn = (FrameLayout) findViewById(R.id.route_change_local_btn);
		busBtn = (LinearLayout) findViewById(R.id.route_local_bus_btn);
		carBtn = (LinearLayout) findViewById(R.id.route_local_car_btn);
		walkBtn = (LinearLayout) findViewById(R.id.route_local_walk_btn);
		changeLocalBtn.setOnClickListener(routeOnclickListener);
		busBtn.setOnClickListener(routeOnclickListener);
		carBtn.setOnClickListener(routeOnclickListener);
		walkBtn.setOnClickListener(routeOnclickListener);

		ULog.d(TAG,"------名称-------"+nearList.getYyt_name());
		ULog.d(TAG,"------地址-------"+nearList.getYyt_address());
		ULog.d(TAG,"------电话-------"+nearList.getYyt_tel());
		popupName.setText(nearList.getYyt_name());
		popupAdd.setText(nearList.getYyt_address());
		popupPhone.setText(nearList.getYyt_tel());
		// With no phone number the phone row is hidden and the info area gets no click handler.
		// Otherwise tapping anywhere in the info area passes the number to
		// ToolsUtil.CallPhoneCALL.
		if(TextUtils.isEmpty(nearList.getYyt_tel())){
			popupPhone.setVisibility(View.GONE);
		}else{
			
			popupInfoView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ToolsUtil.CallPhoneCALL(mContext, nearList.getYyt_tel());
				}
			});
		}
		// Opens the route panel, fills the start field with a fixed label, and then chooses the
		// end text and end coordinates from the point.
		ll_popupRouteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRouteContent();
				myLocalET.setText("我的位置");
				// There are three cases. With coordinates and an address, the address is shown.
				// With coordinates but no address, the text is "lng,lat", for example
				// "121.47,31.23". Without coordinates, the address is shown and the end
				// coordinates become null, which is later sent as 0.
				if(nearList.getLat() != null && !"".equals(nearList.getLat()) && nearList.getLng() != null && !"".equals(nearList.getLng())){
					ULog.d(TAG, "---存在经纬度的情况---");
					if(nearList.getYyt_address() != null && !"".equals(nearList.getYyt_address())){
						ULog.d(TAG, "---存在网点地址的情况---");
						endLocalET.setText(nearList.getYyt_address());
						routeEndLongitude = Double.parseDouble(nearList.getLng());
						routeEndLatotude = Double.parseDouble(nearList.getLat());
						// The end city is reset to the intent city and the start city to the
						// located city when known, dropping any swap.
						endCity = preCity;
						startCity = locatedCity != null ? locatedCity : preCity;
					}else{
						ULog.d(TAG, "---网点地址不存在的情况--");
						endLocalET.setText(nearList.getLng() + "," + nearList.getLat());
						routeEndLongitude = Double.parseDouble(nearList.getLng());
						routeEndLatotude = Double.parseDouble(nearList.getLat());
						endCity = preCity;
						startCity = locatedCity != null ? locatedCity : preCity;
					}
				}else{
					ULog.d(TAG, "---经纬度不存在的情况--");
					endLocalET.setText(nearList.getYyt_address());
					routeEndLongitude = null;
					routeEndLatotude = null;
					endCity = preCity;
					startCity = locatedCity != null ? locatedCity : preCity;
				}
			
				//统计点
				new JumpVisitorLogs(MySearchActivity_bd.this, SurfingConstant.APPID_SNET,
						"7", nearList.getId()+"", nearList.getYyt_name());
				
			}
		});

		// The popup is shown at the point with a vertical offset of -47.
		InfoWindow mInfoWindow = new InfoWindow(viewCache, point, -47);

		mBaiduMap.showInfoWindow(mInfoWindow);
		// The panel starts hidden each time the popup is rebuilt.
		dismissRouteContent();
	}

	//显示路径规划内容
	private void showRouteContent(){
		// isChanged is reset because the route button rewrites both fields in unswapped order
		// right after this call.
		popupRouteLayout.setVisibility(View.VISIBLE);
		routeContentIsShow = true;
		isChanged = false;
	}
	
	//隐藏路径规划内容
	private void dismissRouteContent(){
		// onResume calls this before any initOverlay has run, so popupRouteLayout can still be
		// null here.
		if(popupRouteLayout != null){
			popupRouteLayout.setVisibility(View.GONE);
			routeContentIsShow = false;
			isChanged = false;
			// Hides the soft keyboard opened by the two edit fields; any exception is ignored.
			try{
				InputMethodManager  manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(popupRouteLayout.getWindowToken(), 0);
				}catch(Exception e){}
		}else{
			ULog.d(TAG, "popupRouteLayout is null");
		}
	}
	
	/**
	 * Shared by the swap button and the bus, car and walk buttons.
	 */
	private View.OnClickListener routeOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			//切换起始 地址
				case R.id.route_change_local_btn:
					ULog.d("TAG", " --- loacl onClick");
					// Swaps the two texts and the two cities, but leaves the coordinate fields
					// alone. The flip of isChanged tells the mode buttons to read the coordinates
					// reversed. Two swaps leave isChanged false and everything in its first order.
					String myLocalStr = myLocalET.getText().toString();
					String endLocal = endLocalET.getText().toString();
					myLocalET.setText(endLocal);
					endLocalET.setText(myLocalStr);
					//地址交换后也需要交换市区信息
					String tempEndCity = endCity;
					endCity = startCity;
					startCity = tempEndCity;
					ULog.d("TAG", " ---- startAddress = " + myLocalET.getText().toString());
					ULog.d("TAG", " ---- startLat = " + routeStartLatotude + "");
					ULog.d("TAG", " ---- startLng = " + routeStartLongitude + "");
					ULog.d("TAG", " ---- endAddress = " + endLocalET.getText().toString());
					ULog.d("TAG", " ---- endLat = " + routeEndLatotude + "");
					ULog.d("TAG", " ---- endLng = " + routeEndLongitude + "");
					if (isChanged) {
						isChanged = false;
					} else {
						isChanged = true;
					}
					
					break;
				case R.id.route_local_bus_btn:
					//公交路径规划
					HGIntent intent_bus = new HGIntent(MySearchActivity_bd.this.getPackageName(), MapRoutePlan.class);
					intent_bus.putExtra("myLocalStr", myLocalET.getText().toString());
					intent_bus.putExtra("endLocalStr", endLocalET.getText().toString());
					intent_bus.putExtra("startCity", startCity);
					intent_bus.putExtra("endCity", endCity);
					intent_bus.putExtra("type", 0);
					ULog.d(TAG, "myLocalStr:" + myLocalET.getText().toString());
					ULog.d(TAG, "endLocalStr:" + endLocalET.getText().toString());
					ULog.d(TAG, "startCity:" + startCity);
					ULog.d(TAG, "endCity:" + endCity);
					// After an odd number of swaps the stored end point is sent as the start,
					// matching the swapped texts.
					if(isChanged){
						ULog.d(TAG, "---切换过起始信息---");
						intent_bus.putExtra("startLat", routeEndLatotude == null ? 0 : routeEndLatotude);
						intent_bus.putExtra("startLng" , routeEndLongitude == null ? 0 : routeEndLongitude);
						intent_bus.putExtra("endLat", routeStartLatotude == null ? 0 : routeStartLatotude);
						intent_bus.putExtra("endLng", routeStartLongitude == null ? 0 : routeStartLongitude);
					}else{
						ULog.d(TAG, "---没有切换过起始信息---");
						intent_bus.putExtra("startLat", routeStartLatotude == null ? 0 : routeStartLatotude);
						intent_bus.putExtra("startLng" , routeStartLongitude == null ? 0 : routeStartLongitude);
						intent_bus.putExtra("endLat", routeEndLatotude == null ? 0 : routeEndLatotude);
						intent_bus.putExtra("endLng",  routeEndLongitude == null ? 0 : routeEndLongitude);
					}
					startPluginActivity(intent_bus);
					break;
				case R.id.route_local_car_btn:
					//汽车路径规划
					HGIntent intent_car = new HGIntent(MySearchActivity_bd.this.getPackageName(), MapRoutePlan.class);
					intent_car.putExtra("myLocalStr", myLocalET.getText().toString());
					intent_car.putExtra("endLocalStr", endLocalET.getText().toString());
					intent_car.putExtra("startCity", startCity);
					intent_car.putExtra("endCity", endCity);
					intent_car.putExtra("type", 1);
					ULog.d(TAG, "myLocalStr:" + myLocalET.getText().toString());
					ULog.d(TAG, "endLocalStr:" + endLocalET.getText().toString());
					ULog.d(TAG, "startCity:" + startCity);
					ULog.d(TAG, "endCity:" + endCity);
					if(isChanged){
						ULog.d(TAG, "---切换过起始信息---");
						intent_car.putExtra("startLat", routeEndLatotude == null ? 0 : routeEndLatotude);
						intent_car.putExtra("startLng" , routeEndLongitude == null ? 0 : routeEndLongitude);
						intent_car.putExtra("endLat", routeStartLatotude == null ? 0 : routeStartLatotude);
						intent_car.putExtra("endLng", routeStartLongitude == null ? 0 : routeStartLongitude);
					}else{
						ULog.d(TAG, "---没有切换过起始信息---");
						intent_car.putExtra("startLat", routeStartLatotude == null ? 0 : routeStartLatotude);
						intent_car.putExtra("startLng" , routeStartLongitude == null ? 0 : routeStartLongitude);
						intent_car.putExtra("endLat", routeEndLatotude == null ? 0 : routeEndLatotude);
						intent_car.putExtra("endLng",  routeEndLongitude == null ? 0 : routeEndLongitude);
					}
					startPluginActivity(intent_car);
					break;
				case R.id.route_local_walk_btn:
					//步行路径规划
					HGIntent intent_walk = new HGIntent(MySearchActivity_bd.this.getPackageName(), MapRoutePlan.class);
					intent_walk.putExtra("myLocalStr", myLocalET.getText().toString());
					intent_walk.putExtra("endLocalStr", endLocalET.getText().toString());
					intent_walk.putExtra("startCity", startCity);
					intent_walk.putExtra("endCity", endCity);
					intent_walk.putExtra("type", 2);
					ULog.d(TAG, "myLocalStr:" + myLocalET.getText().toString());
					ULog.d(TAG, "endLocalStr:" + endLocalET.getText().toString());
					ULog.d(TAG, "startCity:" + startCity);
					ULog.d(TAG, "endCity:" + endCity);
					if(isChanged){
						ULog.d(TAG, "---切换过起始信息---");
						intent_walk.putExtra("startLat", routeEndLatotude == null ? 0 : routeEndLatotude);
						intent_walk.putExtra("startLng", routeEndLongitude == null ? 0 : routeEndLongitude);
						intent_walk.putExtra("endLat",  routeStartLatotude == null ? 0 : routeStartLatotude);
						intent_walk.putExtra("endLng", routeStartLongitude == null ? 0 : routeStartLongitude);
					}else{
						ULog.d(TAG, "---没有切换过起始信息---");
						intent_walk.putExtra("startLat", routeStartLatotude == null ? 0 : routeStartLatotude);
						intent_walk.putExtra("startLng" , routeStartLongitude == null ? 0 : routeStartLongitude);
						intent_walk.putExtra("endLat", routeEndLatotude == null ? 0 : routeEndLatotude);
						intent_walk.putExtra("endLng", routeEndLongitude == null ? 0 : routeEndLongitude);
					}
					startPluginActivity(intent_walk);
					break;
			}
		}
	};
	//系统标题高度
	public int getTitlebarHeight() {
		// The title bar height is the top of the content view minus the status bar height from the
		// visible frame. Example: a content top of 120 and frame.top of 72 give 48. Both values
		// are only set once the window is laid out.
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		int contenttop = getWindow().findViewById(android.R.id.content)
				.getTop();
		int titleBarHeight = contenttop - statusBarHeight;
		return titleBarHeight;
	}

	@Override
	public void onPause() {
		// Map view rendering is paused along with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Closes the route panel whenever the activity comes back, for example on return from
		// MapRoutePlan.
		dismissRouteContent();
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// 退出时停止定位
		mLocClient.unRegisterLocationListener(myListener);
		// Location updates stop after the listener is removed, and the geocoder and map view are
		// released before the activity is destroyed.
		mLocClient.stop();
		// 释放地理编码检索实例
		geoCoder.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
		
		   // Back closes an open route panel and returns false instead of leaving; otherwise the
		   // default handling runs.
		   case KeyEvent.KEYCODE_BACK : 
			  if(routeContentIsShow){
				  dismissRouteContent();
				  return false;
			  }else{
				  return super.onKeyDown(keyCode, event);  
			  }
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.button_fh:
			// Same rule as the back key: close the panel first, finish only when it is already
			// closed.
			if(routeContentIsShow){
				dismissRouteContent();
			}else{
				this.finish();
			}
			break;
			
		}
	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Any exception thrown while handling a fix is caught and dropped, so later fixes are
		 * still processed.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			try{
			if (location == null || mMapView == null)
				return;
			// Every fix overwrites the start coordinates and startCity, including after a swap.
			// locatedCity is what the route button later uses as the start city.
			routeStartLatotude = location.getLatitude();
			routeStartLongitude = location.getLongitude();
			currentAddress = location.getAddrStr();
			startCity = location.getCity();
			locatedCity = startCity;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			
			mBaiduMap.setMyLocationData(locData);
			ULog.d(TAG,"当前位置："+location.getLatitude()+" "+location.getLongitude());
			// Only the first fix adds the current-location marker, so later fixes do not stack
			// markers.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				
				BitmapDescriptor bitmapCur = BitmapDescriptorFactory.fromBitmap(ImageUtils.ResToBitmap(mContext, R.drawable.distance));
				ULog.d(TAG,"bitmap："+bitmapCur);
				OverlayOptions option = new MarkerOptions().position(ll).icon(
						bitmapCur);
				if(option != null){
					mBaiduMap.addOverlay(option);
				}
				
			}
			}catch(Exception e){
				
			}
			
		}

		/**
		 * POI results are received here and ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
