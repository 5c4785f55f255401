/*
 * Shows a city card page: a cover-image carousel with page dots, a city introduction, weather
 * text, four horizontally scrolling grids of sights, hotels, local goods and food, and three
 * shortcut icons. onCreate picks the city from the launch intent, the saved preference or the
 * SIM-derived city, may start a location request whose result goes through locationHandler, and
 * calls refreshLayout. refreshLayout stores the city and starts five background requests, which
 * are answered on the main thread by daoHanlder (page data) and moreInfoHandler (grid lists). A
 * second chain starts from a token thread and runs through mHandler messages 18, 0x112 and 289,
 * which fetch the detail-page base address, check the icon cache and show the shortcut icons.
 * isOver, set in onDestroy, makes daoHanlder and ticketHandler ignore messages and stops the
 * carousel from rescheduling.
 */
package com.obdato.kefu.inland_roaming;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.activity.MyBaseActivity;
import com.obdato.kefu.bean.IconsList;
import com.obdato.kefu.bean.IconsListItem;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.bean.InlandRoamingCityPage;
import com.obdato.kefu.bean.InlandRoamingMoreInfoItem;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.IndexDaoNew;
import com.obdato.kefu.dao.InlandDao;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.DataUtil;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MyImageLoader;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.SIDHelper;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ErrorDialog;
import com.obdato.kefu.view.MyDialog;
import com.obdato.kefu.view.OnMyDialogCallback;
import com.ideal.util.EncryptUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:城市名片
 */
public class InlandRoamingCityDetailActivity extends MyBaseActivity implements
		OnClickListener {

	/**
	 * This is assigned in onCreate. All loaders, dialogs and helpers here use it as
	 * their Context.
	 */
	private Context mContext;

	private TextView cityNameText, cityInfoText, dateText, citySpotMoreText,
			cityHotelMoreText, changeCityNameText, localGoodsMoreText,
			cateingMoreText,tv_goback;

	private LinearLayout coverIndicateLayout, changeCityLayout, cityInfoLayout,
			spotLoaddingLayout, hotelLoaddingLayout,
			localGoodsLoaddingLayout, cateingLoaddingLayout;

	/**
	 * Shortcut icons whose images come from the icon list in mHandler case 289; onClick opens them
	 * only when the matching item was found.
	 */
	private ImageView lifeHotline,planeButton,trainButton;
	/**
	 * Draws the three shortcut icons; it is separate from myImageLoader, which feeds the grids and
	 * shares the urls list.
	 */
	private MyImageLoader myImageLoader2;
	/**
	 * Each is set in mHandler case 289 when an icon item's appId equals PLANE_APPID, TRAIN_APPID
	 * or HOTLINE_APPID, and stays null otherwise, so onClick falls back to a "敬请期待" toast.
	 */
	private IconsListItem item_feijipiao, item_huochepiao, item_life;
	/**
	 * Filled by initDate on a worker thread, from the network or the per-user cache, and then
	 * passed to mHandler as msg.obj of message 289.
	 */
	private List<IconsListItem> dataArrayList = new ArrayList<IconsListItem>();
	/**
	 * Menu id sent as the id parameter of both the cache check and the icon-list request.
	 */
	String commonId = "1035"; // 城市名片菜单编码1035
	private RelativeLayout ButtonLayout;
	/**
	 * Written by CacheCheck and then read by initDate, both on worker threads; true means the icon
	 * list is fetched from the network instead of the local cache.
	 */
	private boolean isRefresh = true;
	/**
	 * Holds the last icon list received by message 289; a message with a null obj keeps the
	 * previous list.
	 */
	private List<IconsListItem> listAll = new ArrayList<IconsListItem>();
	/**list index flag*/
	private static final int LIST_FLAG = 1412;
	
	/** item index flag */
	private static final int ITEM_FLAG = 1413;
	
	/** boot index flag */
	private static final int BOOT_FLAG = 9999;
	
	/**
	 * Intent extra that, when equal to BOOT_FLAG, makes onCreate take the city from the
	 * PROVINCENAME_TAG extra and skip the location flow.
	 */
	private static final String BOOTFLAG_TAG = "bootFlag";
	
	private static final String PROVINCENAME_TAG = "provinceName";

	/**
	 * Category codes; onClick passes the same literals inline to the "more" list address: food
	 * "1", sights "2", hotels "3", local goods "4".
	 */
	private static final String CATEGORY_CATEING = "1";
	private static final String CATEGORY_SPOT = "2";
	private static final String CATEGORY_HOTEL = "3";
	private static final String CATEGORY_LOCALPRODUCTS = "4";

	private ImageView dialogCancel, cBox;

	private RelativeLayout cityCard_TopContent, hotelTitleLayout,
			localGoodsTitleLayout, cateingTitleLayout, spotTitleLayout;

	/**
	 * Each grid shows its whole list in a single row; moreInfoHandler sets its width and column
	 * count from the item count.
	 */
	private GridView spotGrid, hotelGrid, localGoodsGrid, cateingGrid;

	/**
	 * The section title rows toggle these scroll containers between VISIBLE and GONE, which folds
	 * or unfolds a section.
	 */
	private HorizontalScrollView hotelGridParent, spotGridParent,
			localGoodsGridParent, cateingGridParent;

	private Button forward, stay, spotMoreLayout, hotelMoreLayout,
			localGoodsMoreLayout, cateingMoreLayout;

	private TextView messageText;

	/**
	 * True only after ticketHandler has received a non-null base address other than the text
	 * "null"; until then generateNumber100Url uses fixed fallback addresses.
	 */
	private boolean getNumber100Url = false;

	private Gallery coversGallery;

	/**
	 * Loads the grid images; it receives the shared urls list in initViews and the per-section
	 * standby flags from moreInfoHandler.
	 */
	private InlandImageLoader myImageLoader;

	/**
	 * cityCode is copied from the page data in daoHanlder, with "110100" when empty, and goes into
	 * the "more" list addresses; before the first page response it is still null.
	 */
	private String morehotelUrl, moreCateingUrl, moreLocalProductUrl,
			moreTouristUrl, planeTicketUrl, trainTicketUrl, cityCode, currentCityName,
			savedCity;

	private InlandRoamingCityPage ircp;

	private AlertDialog aDialog;

	/**
	 * Grid image addresses for the current city: cleared by refreshLayout, after which each
	 * section response appends at most three.
	 */
	private List<String> urls;

	private View dialogLayout;

	private boolean isRefresh_detail_plane = false,
			isRefresh_detail_train = false, isRefresh_detail_100 = false,
			isRefresh_detail_hotLine = false;

	/**
	 * Becomes LTEUserName + "cityCardSystem" and is sent with every detail and list address; when
	 * LTEUserName is empty it is set on a worker thread after verifyIdentity, so it stays "" until
	 * that finishes.
	 */
	private String signKey = "";

	private InlandCityHotelAdapter spotAdapter, hotelAdapter, cateingAdapter,
			localGoodsAdapter;
	
	/**
	 * bootFlag is true when the page was opened with BOOT_FLAG; with it set, Back goes through the
	 * normal handling in onKeyDown.
	 */
	private boolean bootFlag = false, isChange = false;

	private int volFlag = 123;

	private static final String TAG = "InlandRoamingCityDetailActivity";
	private  String number100Url = "";

	/**
	 * App ids matched against icon list items in mHandler case 289.
	 */
	private static final String HOTLINE_APPID = "005";
	private static final int HOTLINE_INT = 123456;

	private static final String PLANE_APPID = "02801";
	private static final int PLANE_INT = 2801;

	private static final String TRAIN_APPID = "02802";
	private static final int TRAIN_INT = 2802;

	/**
	 * App id whose first item's childappWapaddr becomes the base of the detail-page addresses;
	 * NUMBER100_URL_INT is the message code ticketHandler handles for it.
	 */
	private static final String NUMBER100_URL_APPID = "02803";
	private static final int NUMBER100_URL_INT = 2803;

	private static final String SP_HOTLINE = "sp_hotline";

	private static final String SP_TRAIN = "sp_train";

	private static final String SP_PLANE = "sp_plane";

	private static final String SP_NUM100 = "sp_num100";

	/**
	 * 为true表示城市数据已成功加载过一次，封面轮播已启动
	 */
	private boolean isInited = false;

	/**
	 * The "prefer_floating" preferences, holding savedCity and cityPage_showDialog.
	 */
	private SharedPreferences shared;

	/**
	 * Subscriber id read in onCreate and appended to the detail and list page addresses.
	 */
	private String imsi = "";

	/**
	 * Built once by showDialog and shown again on later calls.
	 */
	private MyDialog dialog;

	/**
	 * 标识城市名片Dialog的选择是否被记住
	 */
	private boolean remindFlag = false;

	/**
	 * Set in onDestroy; daoHanlder and ticketHandler then ignore messages and the carousel stops
	 * rescheduling.
	 */
	private boolean isOver = false;
	/**
	 * weatherHandler handles MSG_SUCCESS, whose obj is a weather code string, and
	 * MSG_WEATHER_INFO_LOADED, whose obj is JSON text.
	 */
	private static final int MSG_ERROR = 255;
	private static final int MSG_SUCCESS = 256;
	private static final int MSG_WEATHER_INFO_LOADED = 257;
	private static final String weather_real_time_url = "http://www.weather.com.cn/data/cityinfo/";
	/**
	 * Pixel size of the width_1_80 dimension, read in onCreate before initViews because setValues
	 * subtracts it twice from the screen width.
	 */
	private int padding = 0;
	/**
	 * Set by refreshLayout; onActivityResult loads "北京" while it is still false, so a page with no
	 * city loaded yet gets a default one.
	 */
	private boolean isInit = false;
	/**
	 * Index of the shown cover, shared by the carousel handler and the gallery selection listener,
	 * and used by refreshIndicates to pick the highlighted dot.
	 */
	private int galleryIndex = 0;
	/**
	 * Set by the gallery touch listener; while it is true the carousel postpones its step by
	 * another 6 seconds.
	 */
	private boolean isTouching = false;
	private ScrollView inland_main_middleLayout;

	/**
	 * Created in onCreate only when canShowDialog is true, which is why onDestroy checks it for
	 * null before stopping it.
	 */
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Codes that locationHandler switches on.
	 */
	private static final int LOCATION_SUCCESS = 25672;
	private static final int LOCATION_FAILURE = 25673;
	/**
	 * Type passed to startThread to run CacheCheck off the main thread.
	 */
	private final int TYPE_CACHECHECK = 257181352;

	/**
	 * Asks for bd09ll coordinates and address type "all"; onReceiveLocation needs the province and
	 * city names in the result. It must run after the client is created and before start().
	 */
	private void setLocationOption() {
		ULog.d("chenggs", "设置定位参数");
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(1000000);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Receives location callbacks and only stores fields and posts a message, leaving all view
	 * work to locationHandler on the main thread.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 调用"停止定位"方法后，定位结束前回调的location是null
			if (location == null) {
				ULog.d("chenggs", "未定位成功");
				return;
			}
			mLatotude = location.getLatitude();// 获取纬度
			mLongitude = location.getLongitude();// 获取经度
			mProvince = location.getProvince();// 获取省市
			mCity = location.getCity();// 获取城市
			ULog.d(TAG, String.valueOf(mLatotude) + mProvince + mCity
					+ String.valueOf(mLongitude));
			// Both names are required because the success path reads mCity; a result with either
			// one missing is reported as a failure.
			if (mProvince != null && mCity != null) {
				locationHandler.sendEmptyMessage(LOCATION_SUCCESS);
			} else {// 获取失败
				locationHandler.sendEmptyMessage(LOCATION_FAILURE);
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private String mCity;
	private String mProvince;
	private Double mLongitude;
	private Double mLatotude;
	/**
	 * Runs on the main thread and decides what a location result means for the page by comparing
	 * it with savedCity, which onCreate read before starting the request.
	 */
	private Handler locationHandler = new Handler() {
		public void handleMessage(Message msg) {
			ULog.d("jwj test", "BBB");
			switch (msg.what) {
			case LOCATION_SUCCESS:
				// Every "市" is removed before the comparison, so for example "杭州市" becomes "杭州".
				currentCityName = mCity.replaceAll("市", "");
				// Three cases: same as the saved city, nothing to do because onCreate already
				// loaded it; a different city, ask the user through showDialog; no saved city,
				// load the located city at once.
				if (!TextUtils.isEmpty(savedCity)
						&& savedCity.equalsIgnoreCase(currentCityName)) {
					// 定位城市与本地保存的城市一致，无需处理
				} else if (!TextUtils.isEmpty(savedCity)
						&& !savedCity.equalsIgnoreCase(currentCityName)) {
					// The loading dialog opened in onCreate is closed here because no new request
					// starts until the user chooses.
					showDialog();
					PromptManager.closeLoddingDialog();
				} else if (TextUtils.isEmpty(savedCity)
						&& !savedCity.equalsIgnoreCase(currentCityName)) {
					refreshLayout(currentCityName);
				}
				break;
			// On failure the city chooser opens only when nothing was saved; otherwise the saved
			// city loaded in onCreate stays. The choice comes back through onActivityResult.
			case LOCATION_FAILURE:
				if (TextUtils.isEmpty(savedCity)) {
					HGIntent mainIntent = new HGIntent(
							getPackageName(),  InlandRoamingCityDetailChangeActivity.class);
					mainIntent.putExtra("currentProvinceName",
							SIDHelper.getProvinceNameBySid(mContext));
					mainIntent.putExtra("changeCityFlag", true);
					startPluginActivityForResult(mainIntent, SurfingConstant.INLAND_ROAMING_CHANGECITY_REQUEST);
				}
				break;
			}
		}
	};

	/**
	 * Dots built by initCoverIndicate, indexed like the covers.
	 */
	private List<ImageView> indicates;

	/**
	 * Clears the dot row and, when there are at least two covers, builds one dot per cover with
	 * the first highlighted; for 0 or 1 covers the row stays empty.
	 */
	private void initCoverIndicate(int size) {
		coverIndicateLayout.removeAllViews();
		if (size > 1) {
			indicates = new ArrayList<ImageView>();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 4 px gap to the right of each dot.
			params.setMargins(0, 0, 4, 0);
			for (int i = 0; i < size; i++) {
				ImageView iv = new ImageView(mContext);
				if (i == 0) {
					iv.setImageResource(R.drawable.inland_current_dot);
				} else {
					iv.setImageResource(R.drawable.inland_other_dot);
				}
				iv.setLayoutParams(params);
				indicates.add(iv);
				coverIndicateLayout.addView(iv);
			}
		}
	}

	/**
	 * True while the introduction is expanded; toggled by tapping the text and reset by
	 * refreshLayout.
	 */
	private boolean isZoomedIn = false;

	/** 带城市参数进入（不经定位）的标识 */
	private boolean isNotificationBoot = false;

	/**
	 * Column width and spacing, computed once in setValues and reused to size every grid.
	 */
	private int cWidth = 0, hSpacing = 0;

	/** 表示是否需要弹Dialog的标识位 */
	private boolean canShowDialog = false;

	/** 需要取消的通知id */
	private int NotiId = -1;

	/**
	 * Fills the date label once, called from setValues.
	 */
	private void initTime() {
		dateText.setText(SIDHelper.initTime());
	}

	/** 生成号百城市名片页面地址，未取到接口地址时使用默认地址 */
	private String generateNumber100Url(int flag) {
		// Returns a list or detail page prefix to which the caller appends query parameters; with
		// a fetched base B, LIST_FLAG gives B + "List.html?" and ITEM_FLAG gives B + "Card.html?",
		// otherwise fixed addresses are used. Any other flag gives "".
		String result = "";
		switch (flag) {
		case LIST_FLAG:
			if (getNumber100Url) {
				result = number100Url + "List.html?";
			} else {
				result = "http://card.citycard.example:8080/mCityCard/List.php?";
			}
			break;
		case ITEM_FLAG:
			if (getNumber100Url) {
				result = number100Url + "Card.html?";
			} else {
				result = "http://card.citycard.example:8080/mCityCard/Card.php?";
			}
			break;
		default:
			break;
		}
		ULog.i("jwj test", "generateString = " + result);
		return result;
	}

	/**
	 * Order matters here: the layout must be set before initViews looks up views, mContext must be
	 * set before InitUtils and the loaders, and padding must be read before setValues runs inside
	 * initViews.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(that).inflate(R.layout.inland_citylist_layout, null);
		
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		imsi = mTelephonyMgr.getSubscriberId();

		shared = getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
		// Defaults to true; it becomes false only when the user ticks the remember box in the city
		// dialog, after which no location request is made.
		canShowDialog = shared.getBoolean("cityPage_showDialog", true);

		setContentView(view);
		
		// 初始化所有要用的工具类方法.
		String initString = "";
		// A missing extra leaves null, which is passed on to InitUtils.init.
		try {
			initString = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}
		mContext = that;
		// mHandler is handed to InitUtils, so any messages it sends arrive in mHandler's switch.
		InitUtils.init(initString, mHandler, mContext);
		
		

		myImageLoader2 = new MyImageLoader(
				mContext);
		// Synchronized because section responses add to it while myImageLoader holds the same
		// list; it is cleared on each city change.
		urls = Collections.synchronizedList(new ArrayList<String>());

		GlobalVar.footer_index = 1;
		SurfingConstant.Cur_className = TAG;
		padding = getResources()
				.getDimensionPixelOffset(R.dimen.width_1_80);
		// Finds views, wires listeners and sizes the grids; it needs mContext and padding to be
		// set already.
		initViews();

		// GlobalVar.Token must be fetched before the address and cache requests, so message 18
		// goes out only after getTokenParameter returns.
		Thread thread = new Thread() {
			public void run() {
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);

				Message message = new Message();
				message.what = 18;
				mHandler.sendMessage(message);
			};
		};
		thread.start();
		
		// Each section shows a spinner until moreInfoHandler hides it, whether its request
		// succeeded or not.
		spotLoaddingLayout.setVisibility(View.VISIBLE);
		hotelLoaddingLayout.setVisibility(View.VISIBLE);
		cateingLoaddingLayout.setVisibility(View.VISIBLE);
		localGoodsLoaddingLayout.setVisibility(View.VISIBLE);

		// 首先去拿sid的城市
		currentCityName = SIDHelper.getCityNameBySid(mContext);

		// A non-empty noDialog means the city came with the intent, so the saved-city and location
		// flow is skipped.
		String noDialog = "";

		/**为了区分从首页进入还是从城市列表进入此页而加的判断*/
		Intent intent = getIntent();
		// Entry cases: BOOT_FLAG supplies the city in provinceName; otherwise toName is tried,
		// then cityInfo; any exception leaves the SID city.
		try {
			if (intent != null) {
				if (intent.getIntExtra(BOOTFLAG_TAG, 0) == BOOT_FLAG) {
					bootFlag = true;
					currentCityName = intent.getStringExtra(PROVINCENAME_TAG);
					noDialog ="abc";
					if (TextUtils.isEmpty(currentCityName)) {
						// With BOOT_FLAG but no city, the page closes at once without loading
						// anything.
						finish();
						return;
					}
				}else{
					/*获取从首页进入城市列表进入该页时的标识，一般情况下为空。
					 * 代表正常进入页面。*/
					noDialog =intent.getStringExtra("noDialog");
					currentCityName = intent.getStringExtra("toName");
				}
				
				// Set whenever an intent exists, so the matching notification is always cancelled
				// below.
				NotiId = SurfingConstant.INLAND_NOTIFICATION;
				
				/*首页进入城市名片的标识*/
				if (TextUtils.isEmpty(currentCityName)) {
					// Fallback extra for entries that pass the city as cityInfo.
					currentCityName = intent.getStringExtra("cityInfo");
				}
				
				// 取消对应的通知
				if (NotiId != -1) {
					NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					manager.cancel(NotiId);
				}
			}
		} catch (Exception e) {
		}
		// Covers a null extra or an exception above: the city derived from the SID is used.
		if (TextUtils.isEmpty(currentCityName)) {
			currentCityName = SIDHelper.getCityNameBySid(mContext);
		}

		/*判断网络状态*/
		if (!Tools.isNetworkAvailable(mContext)) {
			// When offline, only a toast is shown; no request starts and the section spinners stay
			// visible.
			ToolsUtil.ShowToast_short(mContext, getString(R.string.network_isno));
		} else {
			/*有网*/
			if (TextUtils.isEmpty(noDialog)) {
				// Normal entry: the last stored city is shown at once, and the location result may
				// replace it later.
				savedCity = shared.getString("savedCity", "");
				
				if (!TextUtils.isEmpty(savedCity)) {
					refreshLayout(savedCity);//刷新页面
				}
				
				// The loading dialog stays up until locationHandler or a page response closes it.
				if (canShowDialog) {
					PromptManager.showLoddingDialog(mContext);
					mLocationClient = new LocationClient(mContext);
					mLocationClient.registerLocationListener(myListener);
					setLocationOption();
					mLocationClient.start();
					mLocationClient.requestLocation();
					ULog.d("jwj test", "城市名片百度地图定位");
				}
			} else {
				// Marks a direct entry with a city; onKeyDown then finishes on Back.
				isNotificationBoot = true;
				refreshLayout(currentCityName);
			}
			
			// signKey needs LTEUserName, so when it is empty the identity check runs first on a
			// worker thread.
			if (TextUtils.isEmpty(GlobalVar.LTEUserName)) {
				new Thread() {
					public void run() {
						SIDHelper.verifyIdentity(mContext);
						signKey = GlobalVar.LTEUserName + "cityCardSystem";
					};
				}.start();
			} else {
				signKey = GlobalVar.LTEUserName + "cityCardSystem";
			}
			
		}
		
	}

	@Override
	public void onDestroy() {
		PromptManager.closeLoddingDialog();
		// isOver is set before anything else so that late handler messages are ignored.
		isOver = true;
		/*恢复拨号按键音*/
		if (isChange) {
			// Restores the dialing tone setting, only when isChange is true.
			Settings.System.putInt(getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1);
		}
		/*停止百度定位*/
		if (mLocationClient != null) mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * Highlights the dot at galleryIndex and greys the rest; it does nothing before any dots
	 * exist.
	 */
	private void refreshIndicates() {
		if (indicates != null) {
			for (int i = 0; i < indicates.size(); i++) {
				ImageView iv = indicates.get(i);
				if (i != galleryIndex) {
					iv.setImageResource(R.drawable.inland_other_dot);
				} else {
					iv.setImageResource(R.drawable.inland_current_dot);
				}
			}
		}
	}


	/**
	 * Back closes the page directly when it was opened with a city (isNotificationBoot) and not
	 * through BOOT_FLAG; other keys and cases go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag; 
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& isNotificationBoot && !bootFlag) {
			finish();
			flag =true;
		}else {
			flag =super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Must run after setContentView; it ends with setValues, which depends on the grids found
	 * here.
	 */
	private void initViews() {
		ULog.d("jwj test", "333");
		myImageLoader = new InlandImageLoader(mContext);
		// The loader gets the same synchronized list that moreInfoHandler fills.
		myImageLoader.setUrls(urls);
		ButtonLayout = (RelativeLayout) findViewById(R.id.ButtonLayout);
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_goback.setOnClickListener(this);
		changeCityNameText = (TextView) findViewById(R.id.changeCityNameText);
		inland_main_middleLayout = (ScrollView) findViewById(R.id.inland_main_middleLayout);
		coversGallery = (Gallery) findViewById(R.id.cityCoversGallery);
		cityInfoLayout = (LinearLayout) findViewById(R.id.cityInfoLayout);
		cityInfoText = (TextView) findViewById(R.id.cityInfoText);
		cityInfoText.setOnClickListener(this);
		cityCard_TopContent = (RelativeLayout) findViewById(R.id.cityCard_TopContent);
		dateText = (TextView) findViewById(R.id.dateText);
		planeButton = (ImageView) findViewById(R.id.iv_plane);
		trainButton = (ImageView) findViewById(R.id.iv_train);
		lifeHotline = (ImageView) findViewById(R.id.iv_lifeHotlin);
		planeButton.setOnClickListener(this);
		trainButton.setOnClickListener(this);
		lifeHotline.setOnClickListener(this);
		coverIndicateLayout = (LinearLayout) findViewById(R.id.coverIndicateLayout);
		spotMoreLayout = (Button) findViewById(R.id.spotMoreLayout);
		hotelMoreLayout = (Button) findViewById(R.id.hotelMoreLayout);
		localGoodsMoreLayout = (Button) findViewById(R.id.localGoodsMoreLayout);
		cateingMoreLayout = (Button) findViewById(R.id.cateingMoreLayout);


		spotGrid = (GridView) findViewById(R.id.spotGrid);
		hotelGrid = (GridView) findViewById(R.id.hotelGrid);
	
		localGoodsGrid = (GridView) findViewById(R.id.localGoodsGrid);
		cateingGrid = (GridView) findViewById(R.id.cateingGrid);
		


		spotGridParent = (HorizontalScrollView) findViewById(R.id.spotGridParent);
		hotelGridParent = (HorizontalScrollView) findViewById(R.id.hotelGridParent);
		
		localGoodsGridParent = (HorizontalScrollView) findViewById(R.id.localGoodsGridParent);
		cateingGridParent = (HorizontalScrollView) findViewById(R.id.cateingGridParent);

		citySpotMoreText = (TextView) findViewById(R.id.cityInfoMoreText);
		cityNameText = (TextView) findViewById(R.id.cityNameText);
		cityHotelMoreText = (TextView) findViewById(R.id.hotelInfoMoreText);
		localGoodsMoreText = (TextView) findViewById(R.id.localGoodsInfoMoreText);
		cateingMoreText = (TextView) findViewById(R.id.cateingInfoMoreText);
		spotTitleLayout = (RelativeLayout) findViewById(R.id.spotTitleLayout);
		hotelTitleLayout = (RelativeLayout) findViewById(R.id.hotelTitleLayout);
		localGoodsTitleLayout = (RelativeLayout) findViewById(R.id.localGoodsTitleLayout);
		cateingTitleLayout = (RelativeLayout) findViewById(R.id.cateingTitleLayout);

		spotLoaddingLayout = (LinearLayout) findViewById(R.id.spotLoaddingLayout);
		hotelLoaddingLayout = (LinearLayout) findViewById(R.id.hotelLoaddingLayout);
		localGoodsLoaddingLayout = (LinearLayout) findViewById(R.id.localGoodsLoaddingLayout);
		cateingLoaddingLayout = (LinearLayout) findViewById(R.id.cateingLoaddingLayout);
		changeCityLayout = (LinearLayout) findViewById(R.id.changeCityLayout);
		changeCityLayout.setVisibility(View.VISIBLE);

		spotTitleLayout.setOnClickListener(this);
		hotelTitleLayout.setOnClickListener(this);
		localGoodsTitleLayout.setOnClickListener(this);
		cateingTitleLayout.setOnClickListener(this);
		citySpotMoreText.setOnClickListener(this);
		cityHotelMoreText.setOnClickListener(this);
		localGoodsMoreText.setOnClickListener(this);
		cateingMoreText.setOnClickListener(this);
		changeCityLayout.setOnClickListener(this);
		spotMoreLayout.setOnClickListener(this);
		
		hotelMoreLayout.setOnClickListener(this);
		localGoodsMoreLayout.setOnClickListener(this);
		cateingMoreLayout.setOnClickListener(this);
		
		// Logs touches only; returning false lets the click listener still fire.
		spotMoreLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ULog.d(TAG, "down");
					break;
				case MotionEvent.ACTION_UP:
					ULog.d(TAG, "up");
					break;
				}
				return false;
			}
		});

		// Tracks whether a finger is on the gallery so the carousel does not move covers under it;
		// returning false keeps the gallery's own scrolling.
		coversGallery.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isTouching = true;
					break;

				case MotionEvent.ACTION_UP:
					isTouching = false;
					break;

				case MotionEvent.ACTION_MOVE:
					isTouching = true;
					break;
				}
				return false;
			}
		});

		setValues();

	}

	/**
	 * Fits three columns into the padded screen width, 95% for items and 5% for gaps. Example: a
	 * width of 1080 and padding of 27 give w = 1026, cWidth = (int) 324.9 = 324 and hSpacing =
	 * (int) 17.1 = 17, so three columns take 1023 px.
	 */
	private void setValues() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = dm.widthPixels - padding*2;
		cWidth = (int) (w * 0.95f / 3);
		hSpacing = (int) (w * 0.05f / 3);
		spotGrid.setColumnWidth(cWidth);
		spotGrid.setHorizontalSpacing(hSpacing);
		// NO_STRETCH keeps columns at cWidth, so a grid made wider than the screen scrolls inside
		// its HorizontalScrollView.
		spotGrid.setStretchMode(GridView.NO_STRETCH);
		
		hotelGrid.setColumnWidth(cWidth);
		hotelGrid.setHorizontalSpacing(hSpacing);
		hotelGrid.setStretchMode(GridView.NO_STRETCH);
		cateingGrid.setColumnWidth(cWidth);
		cateingGrid.setHorizontalSpacing(hSpacing);
		cateingGrid.setStretchMode(GridView.NO_STRETCH);
		localGoodsGrid.setColumnWidth(cWidth);
		localGoodsGrid.setHorizontalSpacing(hSpacing);
		localGoodsGrid.setStretchMode(GridView.NO_STRETCH);

		/** InitTime*/
		initTime();
	}

	/**
	 * Handles the back text, city change, introduction toggle, section fold and unfold, "more"
	 * links and the three shortcut icons.
	 */
	@Override
	public void onClick(View v) {
		ULog.d("jwj test", "12414124211");
		switch (v.getId()) {
		case R.id.tv_goback:
			finish();
			break;
			/** 顶部的切换城市位置 */
		case R.id.changeCityLayout:
			ULog.d("jwj test", "onClick");
			// Opens the chooser without changeCityFlag; the chosen city comes back in
			// onActivityResult.
			HGIntent mainIntent = new HGIntent(getPackageName(),  InlandRoamingCityDetailChangeActivity.class);
			mainIntent.putExtra("currentProvinceName", SIDHelper.getProvinceNameBySid(mContext));
			startPluginActivityForResult(mainIntent, SurfingConstant.INLAND_ROAMING_CHANGECITY_REQUEST);
			break;
		case R.id.cityInfoText:
			// Toggles the introduction between 14 and 2 lines and resizes the header to match.
			if (!isZoomedIn) {
				
				cityInfoText.setEllipsize(TruncateAt.END);
				cityInfoText.setMaxLines(14);
				cityCard_TopContent.getLayoutParams().height= getResources().getDimensionPixelSize(R.dimen.height_38_80);
				cityCard_TopContent.invalidate();
				cityInfoText.invalidate();
				cityInfoLayout.invalidate();
				isZoomedIn = true;
			} else {
				isZoomedIn = false;
				cityInfoText.setEllipsize(TruncateAt.END);
				cityInfoText.setMaxLines(2);
				cityCard_TopContent.getLayoutParams().height= getResources().getDimensionPixelSize(R.dimen.height_22_80);
				cityCard_TopContent.invalidate();
				cityInfoText.invalidate();
				cityInfoLayout.invalidate();
				
			}
			break;
		case R.id.spotTitleLayout:
			// Folds or unfolds the sights section; unlike the other sections, it does not scroll
			// the page.
			if (spotGridParent.getVisibility() != View.VISIBLE) {
				spotGridParent.setVisibility(View.VISIBLE);
			} else {
				spotGridParent.setVisibility(View.GONE);
			}
			break;
		case R.id.spotMoreLayout:
			// Created only for its side effect of logging the click; the object is not kept.
			new JumpVisitorLogs(mContext, "028", "003", "更多", "景点");
			HGIntent taocIntent1 = new HGIntent(getPackageName(),	ActivityWebContentActivity.class);
			taocIntent1.putExtra("inlandMoreTag", "景点更多资讯");
			// List address: the generateNumber100Url prefix plus parameters with cityCode and
			// category "2"; cityCode is null until the first page response.
			taocIntent1.putExtra(
					"inlandMoreUrl",
					generateNumber100Url(LIST_FLAG)
							+ SurfingConstant.generateNumber100UrlMoreListParams(
									GlobalVar.LTEUserName, "1.0", "frSystem",
									signKey, cityCode, "2", imsi));
			startPluginActivity(taocIntent1);
			break;
		case R.id.hotelTitleLayout:
			if (hotelGridParent.getVisibility() != View.VISIBLE) {
				hotelGridParent.setVisibility(View.VISIBLE);
				// Scrolls to the bottom only when both sections below are folded, so the newly
				// unfolded grid comes into view.
				if (localGoodsGridParent.getVisibility() == View.GONE
						&& cateingGridParent.getVisibility() == View.GONE) {
					// 后面的栏目都已收起时，滚动到底部
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Waits 100 ms off the main thread so the new visibility is laid
								// out before scrollHandler calls fullScroll.
								Thread.sleep(100);
								scrollHandler.sendEmptyMessage(150);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			} else {
				hotelGridParent.setVisibility(View.GONE);
			}
			break;
		case R.id.hotelMoreLayout:
			new JumpVisitorLogs(mContext, "028", "003", "更多", "酒店");
			HGIntent taocIntent2 = new HGIntent(getPackageName(),	ActivityWebContentActivity.class);
			taocIntent2.putExtra("inlandMoreTag", "酒店更多资讯");
			taocIntent2.putExtra(
					"inlandMoreUrl",
					generateNumber100Url(LIST_FLAG)
							+ SurfingConstant.generateNumber100UrlMoreListParams(
									GlobalVar.LTEUserName, "1.0", "frSystem",
									signKey, cityCode, "3", imsi));
			startPluginActivity(taocIntent2);
			break;
		case R.id.localGoodsTitleLayout:
			if (localGoodsGridParent.getVisibility() != View.VISIBLE) {
				localGoodsGridParent.setVisibility(View.VISIBLE);
				// Only the food section lies below, so only its state is checked.
				if (cateingGridParent.getVisibility() == View.GONE) {
					// 后面的栏目已收起时，滚动到底部
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(100);
								scrollHandler.sendEmptyMessage(150);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			} else {
				localGoodsGridParent.setVisibility(View.GONE);
			}
			break;
		case R.id.localGoodsMoreLayout:
			new JumpVisitorLogs(mContext, "028", "003", "更多", "土特产");
			HGIntent taocIntent3 = new HGIntent(getPackageName(),	ActivityWebContentActivity.class);
			taocIntent3.putExtra("inlandMoreTag", "土特产更多资讯");
			taocIntent3.putExtra(
					"inlandMoreUrl",
					generateNumber100Url(LIST_FLAG)
							+ SurfingConstant.generateNumber100UrlMoreListParams(
									GlobalVar.LTEUserName, "1.0", "frSystem",
									signKey, cityCode, "4", imsi));
			startPluginActivity(taocIntent3);
			break;
		case R.id.cateingTitleLayout:
			if (cateingGridParent.getVisibility() != View.VISIBLE) {
				// Food is the last section, so unfolding it always scrolls to the bottom.
				cateingGridParent.setVisibility(View.VISIBLE);
				// 最后一个栏目展开时，滚动到底部
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							scrollHandler.sendEmptyMessage(150);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				cateingGridParent.setVisibility(View.GONE);
			}
			break;
		case R.id.cateingMoreLayout:
			new JumpVisitorLogs(mContext, "028", "003", "更多", "美食");
			HGIntent taocIntent4 = new HGIntent(getPackageName(),	ActivityWebContentActivity.class);
			taocIntent4.putExtra("inlandMoreTag", "美食更多资讯");
			taocIntent4.putExtra(
					"inlandMoreUrl",
					generateNumber100Url(LIST_FLAG)
							+ SurfingConstant.generateNumber100UrlMoreListParams(
									GlobalVar.LTEUserName, "1.0", "frSystem",
									signKey, cityCode, "1", imsi));
			startPluginActivity(taocIntent4);
			break;
		case R.id.iv_plane:
			
			// Needs an icon item with a web address; initHtmlParam builds the address with
			// encrypted parameters.
			if(item_feijipiao!=null &&!TextUtils.isEmpty(item_feijipiao.getChildappWapaddr())){
				HGIntent mIntent = new HGIntent(getPackageName(),ActivityWebContentActivity.class);
			    initHtmlParam(item_feijipiao, mIntent);
				startPluginActivity(mIntent);
				// Visit log entry for the plane shortcut, code 39; the train shortcut uses 38.
				new JumpVisitorLogs(mContext,
						"http://app.portal.example:8004/clientuni/services/ClientAction/PostJump", 39);// 飞机票入口
			}else{
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				}
			break;
		case R.id.iv_train:
			if(item_huochepiao != null && !TextUtils.isEmpty(item_huochepiao.getChildappWapaddr())){
				HGIntent mIntent = new HGIntent(getPackageName(),	ActivityWebContentActivity.class);
				initHtmlParam(item_huochepiao, mIntent);
				startPluginActivity(mIntent);
				new JumpVisitorLogs(mContext,
						"http://app.portal.example:8004/clientuni/services/ClientAction/PostJump", 38);
			}else{
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
			}
			
			break;
		case R.id.iv_lifeHotlin:
			// Opens a native page only for childappType "5" with a class name that can be loaded;
			// another type with a class name does nothing, and a class that fails to load shows
			// the toast.
			if(item_life != null && !TextUtils.isEmpty(item_life.getAppClassName())){
				if ("5".equals(item_life.getChildappType())) {
					if (!TextUtils.isEmpty(item_life.getAppClassName())) {
						ULog.d("item_life.getAppClassName():",item_life.getAppClassName() + "");
						Class classname = null;
						try {
							classname = Class.forName(item_life.getAppClassName().toString().trim());
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (null != classname) {
							HGIntent intent = new HGIntent(getPackageName(), classname);
							intent.putExtra("isJumpVisitorLog", false);
							// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of that activity
							// to the top and removes the activities above it.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ULog.d("item_life.getId()",item_life.getId());
							ULog.d("item_life.getName()",item_life.getName());
							startPluginActivity(intent);
						} else {
							ToolsUtil.ShowToast_short(mContext, "敬请期待");
						}
					}
				}
			}else{
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 拼接网页应用的跳转地址及请求参数
	 * 
	 * @param iconsListItem 应用信息
	 * @param _intent 传递url
	 */
	private void initHtmlParam(IconsListItem iconsListItem, Intent _intent) {
		// Writes HTMLURL and HEADNAME into the intent; null arguments leave it untouched.
		if (iconsListItem == null || _intent == null)
			return;
		String urlStr = iconsListItem.getChildappWapaddr();
		String encryptType = "";
		String skey = "";
		String ivstr = "";
		InitParam initParam = iconsListItem.getInitParam();
		// Without an InitParam the encrypt type stays "", so the parameters go unencrypted.
		if (initParam != null) {
			encryptType = iconsListItem.getInitParam().getEncryptType();
			skey = iconsListItem.getInitParam().getSkey();
			ivstr = iconsListItem.getInitParam().getIvstr();
		}
		ULog.d(TAG,"跳转网页WEB应用" + urlStr);

		try {
			StringBuffer jumpWebUrl = new StringBuffer();
			// Addresses that are empty or the text "null" in any case produce an HTMLURL of "".
			if (!TextUtils.isEmpty(urlStr) && !"null".equalsIgnoreCase(urlStr)
					&& !"NULL".equalsIgnoreCase(urlStr)) {
				jumpWebUrl.append(urlStr);
				// Adds ReqParam as the first or a further query parameter, e.g. "a/b" becomes
				// "a/b?ReqParam=…" and "a/b?x=1" becomes "a/b?x=1&ReqParam=…".
				if (!urlStr.contains("?")) {
					jumpWebUrl.append("?ReqParam=");
				} else {
					jumpWebUrl.append("&ReqParam=");
				}
				String intentParamStr = ToolsUtil.getThirdAppParams(mContext);
				// Type "1" uses EncryptUtil and type "2" uses DES3 with the item's key and IV; a
				// DES3 failure keeps the plain text, and any other type sends it plain.
				if ("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
					intentParamStr = EncryptUtil.encrypt(intentParamStr);
				} else if ("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
					try {
						intentParamStr = DES3.encrypt(intentParamStr, skey,ivstr);
						ULog.d(TAG,"DES3工具类加密后：" + intentParamStr);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
				jumpWebUrl.append(intentParamStr);
			}
			ULog.d(TAG, "加密后完整URL: " + jumpWebUrl);
			ULog.d(TAG,"jumpWebUrl" + jumpWebUrl.toString());
			// An exception before this point is logged and leaves both extras unset.
			_intent.putExtra("HTMLURL", jumpWebUrl.toString());
			_intent.putExtra("HEADNAME", iconsListItem.getName());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	

	/**
	 * Switches on resultCode, not requestCode; a chosen city reloads the page and "finish" closes
	 * it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logged; a null data makes the lookup below throw, which is caught and leaves the
		// switch.
		if (data == null) {
			ULog.w("jwj test", "CityDetailOnActivityResultFail");
		}
		switch (resultCode) {
		/** 选择了新城市则刷新page，选择结果为finish则关闭页面 */
		case SurfingConstant.INLAND_ROAMING_CHANGECITY_RESULT:  
			/** 拿到选择的城市 */
			ULog.d("jwj test","CityDetailOnActivityResult");
			String chosenCityButton = "";
			try {
				chosenCityButton = data.getExtras().getString("chosenCityName");
				ULog.e("jwj test", "chosenCity = " + chosenCityButton);

			} catch (Exception e) {
				ULog.e("jwj test", "error = " + e.toString());
				break;
			}
			// The value "finish" closes this page instead of loading a city.
			if (chosenCityButton.equalsIgnoreCase("finish")) {
				finish();
				return;
			} else {
				// An empty choice reloads the current city.
				if (!TextUtils.isEmpty(chosenCityButton)) {
					currentCityName = chosenCityButton;
				}
				/** 拿到新城市名字，然后先refreshView */
				inland_main_middleLayout.setVisibility(View.GONE);
				// Content is hidden first and shown again by daoHanlder when the new page data
				// arrives.
				refreshLayout(currentCityName);
			}
			
			break;
		default:
			break;
		}
		// When no city has been loaded, e.g. when the chooser opened after a location failure
		// returns with no choice, "北京" is loaded instead.
		if (!isInit) {
			refreshLayout("北京");
		}
	}

	/**
	 * 网页页面布局更新
	 * 
	 * @param cityName
	 */
	private void refreshLayout(final String cityName) {


        // Item sent with the visit log entry, carrying the city and, when one can be found, its
        // province.
        InlandRoamingMoreInfoItem item = new InlandRoamingMoreInfoItem();
        item.setCityName(cityName);
        try {
            if (!TextUtils.isEmpty(SIDHelper.getProvinceNameByCityName(mContext, cityName))) {
                item.setProvinceName(SIDHelper.getProvinceNameByCityName(mContext, cityName));
            }
        } catch (Exception e) {
        }
        
    	// Visit log code 29 records each city load.
    	new JumpVisitorLogs(mContext, 
    			"http://app.portal.example:8004/clientuni/services/ClientAction/PostJump",
    					29, item);
        // Stored before the requests so the next normal entry starts with this city.
        Editor editor = shared.edit();
        editor.putString("savedCity", cityName);
        editor.commit();
        
        // The old city's image addresses and loader state are cleared before the new section
        // responses add to them.
        urls.clear();
        myImageLoader.initImgUrlsStatus();
        
        isInit = true;
        /** 更新标题区域 */
        
        if (isZoomedIn) {
        	// Collapses an expanded introduction back to two lines and the small header.
        	isZoomedIn = false;
        	cityInfoText.setEllipsize(TruncateAt.END);
        	cityInfoText.setMaxLines(2);
        	cityCard_TopContent.getLayoutParams().height= getResources().getDimensionPixelSize(R.dimen.height_22_80);
        	cityCard_TopContent.invalidate();
        	
        }

        // With an empty name only the reset above happens; no request starts, and "" is what was
        // stored.
        if (!TextUtils.isEmpty(cityName)) {
            // 拿到用户选择城市的json数据，包含城市信息，景点住宿等信息
        	new Thread(){
        		// Page data goes to daoHanlder; the four section lists follow on their own threads
        		// and can arrive in any order.
        		public void run() {
        			InlandDao.requestInlandCityPage(cityName, mContext, daoHanlder);};
        		}.start();
        	
        	// 景点
        	new Thread() {
        		public void run() {
        			InlandDao.requestInlandRoamingMoreInfo(
        					SurfingConstant.INLAND_MORE_TOURIST_TYPE, cityName, mContext, moreInfoHandler);
                };
			}.start();
        	// 酒店
        	new Thread() {
        		public void run() {
        			InlandDao.requestInlandRoamingMoreInfo(
        					SurfingConstant.INLAND_MORE_HOTEL_TYPE, cityName, mContext, moreInfoHandler);
                };
			}.start();
        	// 美食
        	new Thread() {
        		public void run() {
        			InlandDao.requestInlandRoamingMoreInfo(
        					SurfingConstant.INLAND_MORE_CATEING_TYPE, cityName, mContext, moreInfoHandler);
                };
			}.start();
        	// 土特产
        	new Thread() {
				public void run() {
					InlandDao.requestInlandRoamingMoreInfo(
							SurfingConstant.INLAND_MORE_LOCALGOODS_TYPE, cityName, mContext, moreInfoHandler);
				};
			}.start();
        	// Closed by daoHanlder on each of its outcomes.
        	PromptManager.showLoddingDialog(mContext);
        	
        	inland_main_middleLayout.setVisibility(View.VISIBLE);
        	changeCityNameText.setText(cityName);
        	isZoomedIn = false;
        	cityInfoText.setEllipsize(TruncateAt.END);
        	cityInfoText.setMaxLines(2);
        	// Starts the weather chain: a MSG_SUCCESS code leads to loadWeatherInfo, whose
        	// MSG_WEATHER_INFO_LOADED sets the weather text.
        	WeatherHelper.show_sub_location(mContext, cityName, weatherHandler);
        }
	}

	private Handler moreInfoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what names the section and msg.obj carries its item list; a missing, wrongly
			// typed or empty list is re-sent as an empty message so the else branch handles it.
			if (msg.obj != null) {
				final List<InlandRoamingMoreInfoItem> list;
				try {
					// Only the List cast is checked at runtime, so an obj that is not a list
					// throws here and is treated as a failure.
					list  = (List<InlandRoamingMoreInfoItem>) msg.obj ;
				} catch (Exception e) {
					moreInfoHandler.sendEmptyMessage(msg.what);
					return;
				}
				
                if(list == null || list.size() <= 0 ){
					moreInfoHandler.sendEmptyMessage(msg.what);
					return ;
				}
                	
                switch (msg.what) {
				// 景点
				case SurfingConstant.INLAND_MORE_TOURIST_TYPE:

					// Adds the first three image addresses, or all of them when there are fewer,
					// e.g. 5 items add 3 and 2 items add 2; each is a fixed host plus the item's
					// getImgUrl.
					if(list.size()>3){
						for (int i = 0; i < 3; i++) {
							urls.add("http://content.portal.example:8005"
									+ list.get(i).getImgUrl());
						}
					}else{
						for (int i = 0; i < list.size(); i++) {
							urls.add("http://content.portal.example:8005"
									+ list.get(i).getImgUrl());
						}
					}
					
					// Tells the loader that the sights addresses are in place.
					myImageLoader.setSpotImgUrlsStandBy(true);
					
					spotAdapter = new InlandCityHotelAdapter(mContext, list, spotGrid,
									1, myImageLoader);
					// Width is count × (cWidth + hSpacing), e.g. 5 items with 324 and 17 give 1705
					// px, scrolled within spotGridParent.
					LinearLayout.LayoutParams lpSpot = new LinearLayout.LayoutParams(
							spotAdapter.getCount() * (cWidth + hSpacing),
							LinearLayout.LayoutParams.WRAP_CONTENT);
					spotLoaddingLayout.setVisibility(View.GONE);
					spotGrid.setAdapter(spotAdapter);
					spotGrid.setLayoutParams(lpSpot);
					// One column per item keeps every item in a single row.
					spotGrid.setNumColumns(spotAdapter.getCount());
					spotGrid.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Items without a cardId have no detail page; a toast is shown
							// instead.
							if(TextUtils.isEmpty(list.get(arg2)
									.getCardId())){
								ToolsUtil.ShowToast_short(mContext, "暂无详情");
							}else{
							HGIntent intent = new HGIntent(getPackageName(),
									ActivityWebContentActivity.class);
							// The page title comes from the adapter's list; if that fails the tag
							// is simply left out.
							try {
								intent.putExtra("inlandMoreTag",
										spotAdapter.getList().get(
												arg2).getName());
							} catch (Exception e) {
							}
							// Detail address: the ITEM_FLAG prefix plus user, cardId, signKey and
							// imsi parameters.
							intent.putExtra("inlandMoreUrl",generateNumber100Url(ITEM_FLAG)
									+ SurfingConstant.generateNumber100UrlParams(
											GlobalVar.LTEUserName, "1.0",
											"frSystem", list.get(arg2)
													.getCardId(), signKey,
											imsi));
							// Visit log codes are 30 for sights, 31 for hotels, 32 for local goods
							// and 33 for food.
							new JumpVisitorLogs(mContext,
									"http://app.portal.example:8004/clientuni/services/ClientAction/PostJump",
									30,
									list.get(arg2));
							startPluginActivity(intent);
							}
						}
					});
					break;
                // 酒店
				case SurfingConstant.INLAND_MORE_HOTEL_TYPE:
					// Same steps as the sights case, with hotelGrid, hotelAdapter and the hotel
					// standby flag.
					if(list.size()>3){
						for (int i = 0; i < 3; i++) {
							urls.add("http://content.portal.example:8005"
									+ list.get(i).getImgUrl());
						}
					}else{
						for (int i = 0; i < list.size(); i++) {
							urls.add("http://content.portal.example:8005"
									+ list.get(i).getImgUrl());
						}
					}

					myImageLoader.setHotelImgUrlsStandBy(true);
					hotelAdapter = new InlandCityHotelAdapter(mContext, list, hotelGrid,
									2, myImageLoader);
					LinearLayout.LayoutParams lpHotel = new LinearLayout.LayoutParams(
							hotelAdapter.getCount() * (cWidth + hSpacing), LinearLayout.LayoutParams.WRAP_CONTENT);
					hotelLoaddingLayout.setVisibility(View.GONE);
					hotelGrid.setAdapter(hotelAdapter);
					hotelGrid.setLayoutParams(lpHotel);
					hotelGrid.setNumColumns(hotelAdapter.getCount());		
					hotelGrid.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							if(TextUtils.isEmpty(list.get(arg2)
									.getCardId())){
								ToolsUtil.ShowToast_short(mContext, "暂无详情");
							}else{
							HGIntent intent = new HGIntent(getPackageName(),
									ActivityWebContentActivity.class);
							try {
								intent.putExtra("inlandMoreTag",
										hotelAdapter.getList().get(
												arg2).getName());
							} catch (Exception e) {
							}
							intent.putExtra("inlandMoreUrl",generateNumber100Url(ITEM_FLAG)+ SurfingConstant
									.generateNumber100UrlParams(
											GlobalVar.LTEUserName, "1.0",
											"frSystem", list.get(arg2)
													.getCardId(), signKey,
											imsi));
							new JumpVisitorLogs(mContext,
									"http://app.portal.example:8004/clientuni/services/ClientAction/PostJump",
									31,
									list.get(arg2));
							startPluginActivity(intent);
							}
						}
					});

					break;
					// 土特产
				case SurfingConstant.INLAND_MORE_LOCALGOODS_TYPE:
					
					// Same steps as the sights case, with the local goods grid, adapter and
					// standby flag.
					if(list.size()>3){
						for (int i = 0; i < 3; i++) {
							urls.add("http://content.portal.example:8005"
									+ list.get(i).getImgUrl());
						}
					}else{
						for (int i = 0; i < list.size(); i++) {
							urls.add("http://content.portal.example:8005"
									+ list.get(i).getImgUrl());
						}
					}

					myImageLoader.setLocalGoodsImgUrlsStandBy(true);
					localGoodsAdapter = new InlandCityHotelAdapter(mContext, list, localGoodsGrid,
									1,
									myImageLoader);							
				LinearLayout.LayoutParams lpLocalGoods = new LinearLayout.LayoutParams(
							localGoodsAdapter.getCount()
									* (cWidth + hSpacing), LinearLayout.LayoutParams.WRAP_CONTENT);
					
					localGoodsLoaddingLayout.setVisibility(View.GONE);
					localGoodsGrid.setAdapter(localGoodsAdapter);
					localGoodsGrid.setLayoutParams(lpLocalGoods);
					localGoodsGrid.setNumColumns(localGoodsAdapter.getCount());
					localGoodsGrid.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							if(TextUtils.isEmpty(list.get(arg2)
									.getCardId())){
								ToolsUtil.ShowToast_short(mContext, "暂无详情");
							}else{
							HGIntent intent = new HGIntent(getPackageName(),
									ActivityWebContentActivity.class);
							try {
								intent.putExtra("inlandMoreTag",
										localGoodsAdapter.getList().get(
												arg2).getName());
							} catch (Exception e) {
							}
							intent.putExtra("inlandMoreUrl",
											generateNumber100Url(ITEM_FLAG)	+ 
											SurfingConstant.generateNumber100UrlParams(
											GlobalVar.LTEUserName, "1.0",
											"frSystem", list.get(arg2)
													.getCardId(), signKey,
											imsi));
						    new JumpVisitorLogs(mContext,
									"http://app.portal.example:8004/clientuni/services/ClientAction/PostJump",
									32,
									list.get(arg2));
							startPluginActivity(intent);
							}
						}
					});
					break;
                // 美食
				case SurfingConstant.INLAND_MORE_CATEING_TYPE:
					
					// Same steps as the sights case, with the food grid, adapter and standby flag.
					if(list.size()>3){
						for (int i = 0; i < 3; i++) {
							urls.add("http://content.portal.example:8005"
									+ list.get(i).getImgUrl());
						}
					}else{
						for (int i = 0; i < list.size(); i++) {
							urls.add("http://content.portal.example:8005"
									+ list.get(i).getImgUrl());
						}
					}
				
					myImageLoader.setCatingImgUrlsStandBy(true);
					cateingAdapter = new InlandCityHotelAdapter(mContext, list, cateingGrid,
									2,
									myImageLoader);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							cateingAdapter.getCount() * (cWidth + hSpacing), LinearLayout.LayoutParams.WRAP_CONTENT);
					cateingLoaddingLayout.setVisibility(View.GONE);
					cateingGrid.setAdapter(cateingAdapter);
					cateingGrid.setLayoutParams(lp);
					cateingGrid.setNumColumns(cateingAdapter.getCount());
					cateingGrid.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							if(TextUtils.isEmpty(list.get(arg2)
									.getCardId())){
								ToolsUtil.ShowToast_short(mContext, "暂无详情");
							}else{
							HGIntent intent = new HGIntent(getPackageName(),
									ActivityWebContentActivity.class);
							try {
								intent.putExtra("inlandMoreTag",
										cateingAdapter.getList().get(
												arg2).getName());
							} catch (Exception e) {
							}
							intent.putExtra("inlandMoreUrl",
									generateNumber100Url(ITEM_FLAG)
											+ SurfingConstant.generateNumber100UrlParams(
													GlobalVar.LTEUserName, "1.0",
													"frSystem", list.get(arg2)
															.getCardId(), signKey,
													imsi));
							new JumpVisitorLogs(mContext,
									"http://app.portal.example:8004/clientuni/services/ClientAction/PostJump",
									33,
									list.get(arg2));
							startPluginActivity(intent);
							}
						}
					});
					break;
				}
			} else {				
				// Failure path: the section's standby flag is still set, its spinner is hidden,
				// and data left from a previous city is cleared from the adapter.
				switch (msg.what) {
				// 景点
				case SurfingConstant.INLAND_MORE_TOURIST_TYPE:
					myImageLoader.setSpotImgUrlsStandBy(true);
					spotLoaddingLayout.setVisibility(View.GONE);
					if (spotAdapter != null) {
						spotAdapter.cleanData();
					}
					break;
                // 酒店
				case SurfingConstant.INLAND_MORE_HOTEL_TYPE:
					myImageLoader.setHotelImgUrlsStandBy(true);
					hotelLoaddingLayout.setVisibility(View.GONE);
					if (hotelAdapter != null) {
						hotelAdapter.cleanData();
					}
					break;
				// 土特产
				case SurfingConstant.INLAND_MORE_LOCALGOODS_TYPE:
					myImageLoader.setLocalGoodsImgUrlsStandBy(true);
					if (localGoodsAdapter != null) {
						localGoodsAdapter.cleanData();
					}
					localGoodsLoaddingLayout.setVisibility(View.GONE);
					break;
                // 美食
				case SurfingConstant.INLAND_MORE_CATEING_TYPE:
					myImageLoader.setCatingImgUrlsStandBy(true);
					cateingLoaddingLayout.setVisibility(View.GONE);
					if (cateingAdapter != null) {
						cateingAdapter.cleanData();
					}
					break;
				}
			}
		}
	};
  //天气
	private Handler weatherHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Two-step weather lookup; any other message code is ignored.
			switch (msg.what) {
			case MSG_SUCCESS:
				String weather_city = (String) msg.obj;
				weather_city = weather_city.trim();
				// Only a 9-character code moves on to loadWeatherInfo; anything else leaves the
				// weather text unchanged.
				if (weather_city.length() == 9) {
					WeatherHelper.loadWeatherInfo(mContext, weather_city,
							weatherHandler);
				}
				break;
			case MSG_WEATHER_INFO_LOADED:
				try {
					// Shows the weatherinfo object as "weather temp1~temp2"; a parse error is only
					// logged.
					JSONObject info = new JSONObject((String) msg.obj).getJSONObject("weatherinfo");
					((TextView) findViewById(R.id.weatherText)).setText(info.getString("weather") + " "
							+ info.getString("temp1") + "~" + info.getString("temp2"));
				} catch (Exception e) {
					ULog.e(TAG, "天气: " + e);
				}
				break;
			}

		}
	};

	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Scrolls the page to the bottom; posted by the section title clicks after a 100 ms
			// delay.
			inland_main_middleLayout.fullScroll(ScrollView.FOCUS_DOWN);

		}
	};

	private Handler daoHanlder = new Handler() {
		// Handles the page response on the main thread; it is ignored once the page is destroyed.
		public void handleMessage(Message msg) {
			if (!isOver) {
				switch (msg.what) {
				case 34568:
					// Error dialog with a confirm button that retries refreshLayout for
					// currentCityName.
					PromptManager.closeLoddingDialog();

					final ErrorDialog errorD = new ErrorDialog(mContext);
					errorD.setMessage(getResources().getString(R.string.NOT200));	
					errorD.setHavaButton(true);
					errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {
                        @Override
                        public void onCallback() {
                            refreshLayout(currentCityName);
                            errorD.dismiss();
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
				// Error dialog without a retry button; the page stays as it is.
				case 34569:
					PromptManager.closeLoddingDialog();
					final ErrorDialog errorDi = new ErrorDialog(mContext);
					errorDi.setMessage(getResources()
							.getString(R.string.REQUEST_FAIL));
					errorDi.setHavaButton(false);
					errorDi.setOnCloseButtonCallback(new OnMyDialogCallback() {
                        @Override
                        public void onCallback() {
                            errorDi.dismiss();
                        }
                    });
					errorDi.show();
					break;
				default:
					// 没有该城市的数据，跳转城市列表重新选择
					if (msg.what == 252) {
						// No data for this city: the chooser opens with changeCityFlag and a toast
						// explains why.
						PromptManager.closeLoddingDialog();
						HGIntent mainIntent = new HGIntent(getPackageName(), InlandRoamingCityDetailChangeActivity.class);
						mainIntent.putExtra("currentProvinceName", SIDHelper.getProvinceNameBySid(mContext));
						mainIntent.putExtra("changeCityFlag", true);
						startPluginActivityForResult(mainIntent, SurfingConstant.INLAND_ROAMING_CHANGECITY_REQUEST);
						ToolsUtil.ShowToast_short(mContext, "暂无该城市数据，请在列表中选取你要浏览的城市信息");
						PromptManager.closeLoddingDialog();
						break;
					}
					if (msg.obj != null) {
						// Fills the header from the page object: the introduction is shown only
						// when present, the name is shown or hidden, then the "more" addresses and
						// cityCode are taken.
						ircp = (InlandRoamingCityPage) msg.obj;
						String introduction = ircp.getIntroduction();
						if (!TextUtils.isEmpty(introduction)) {
							cityInfoText.setText(introduction);
							cityInfoLayout.setVisibility(View.VISIBLE);
						} else {
							cityInfoLayout.setVisibility(View.GONE);
						}
						String cityName = ircp.getName();
						if (!TextUtils.isEmpty(cityName)) {
							cityNameText.setText(cityName);
							changeCityNameText.setText(cityName);
							cityNameText.setVisibility(View.VISIBLE);
							changeCityNameText.setVisibility(View.VISIBLE);
						} else {
							cityNameText.setVisibility(View.INVISIBLE);
							changeCityNameText.setVisibility(View.INVISIBLE);
						}
						morehotelUrl = ircp.getMorehotelUrl();
						moreCateingUrl = ircp.getMoreCateingUrl();

						moreLocalProductUrl = ircp.getMoreLocalProductUrl();

						moreTouristUrl = ircp.getMoreTouristUrl();

						planeTicketUrl = ircp.getPlaneTicketUrl();
						trainTicketUrl = ircp.getTrainTicketUrl();

						cityCode = ircp.getCityCode();
						if (TextUtils.isEmpty(cityCode)) {
							// Fallback city code used when the response has none.
							cityCode = "110100"; // default
						}

						String[] imgUrls = ircp.getImgUrlArray();

						if (imgUrls != null && imgUrls.length > 0) {
							// Each load gets a new adapter and a new loader for the covers.
							coversGallery.setAdapter(new InlandImageAdapter(
									mContext, imgUrls,
									new InlandImageLoader(mContext, true)));
							initCoverIndicate(imgUrls.length);
						} else {
							// Without cover addresses the gallery gets a one-element array and the
							// dot row is emptied.
							coversGallery
									.setAdapter(new InlandImageAdapter(mContext, new String[] {"123"},
											new InlandImageLoader(mContext, true)));
							initCoverIndicate(0);
						}

						// Manual swipes update galleryIndex so the dots and the carousel continue
						// from the shown cover.
						coversGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> arg0, View arg1,
											int position, long arg3) {
										galleryIndex = position;
										refreshIndicates();
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {

									}
								});
						// The cover carousel is started after a successful load, with an 8 s
						// delay, whenever it is not already running. Later city changes reuse a
						// running loop instead of stacking a second one.
						if (!isInited || !handler.hasMessages(0)) {
							isInited = true;
							if (!isOver) {
								handler.sendEmptyMessageDelayed(0,8000);
							}
						}
						// Scrolls back to the top so a new city starts at its header.
						inland_main_middleLayout.smoothScrollTo(0, 0);
						inland_main_middleLayout.setVisibility(View.VISIBLE);
						
					
					} else {
						// A null page object gives an error toast and the content stays hidden.
						ToolsUtil.ShowToast_short(mContext, getString(R.string.inland_error_message));

						inland_main_middleLayout.setVisibility(View.GONE);

					}
					// Closes the loading dialog opened by refreshLayout.
					PromptManager.closeLoddingDialog();
					
					break;
				}
			}
		}
	};

	/** 封面图片自动轮播 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// One carousel step every 6 seconds after the first 8-second delay. It stops when the
			// gallery has no adapter or at most one cover, waits while touched, and otherwise
			// advances with a right key press, wrapping from the last cover to the first; e.g.
			// with 3 covers the index runs 0, 1, 2, 0.
			if (coversGallery.getAdapter() != null&&coversGallery.getCount()>1) {
				if (isTouching && !isOver) {
					handler.sendEmptyMessageDelayed(0, 6000);
				} else {
					if (galleryIndex < coversGallery.getCount() - 1) {
						// The key event moves the gallery to the next item, then galleryIndex is
						// bumped to match.
						coversGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
								null);
						galleryIndex++;
					} else {
						galleryIndex = 0;
						coversGallery.setSelection(galleryIndex);
					}
					refreshIndicates();
					if (!isOver) {
						handler.sendEmptyMessageDelayed(0, 6000);
					}
				}
			}
		}
	};
	
	/** 号百地址查询结果 */
	private Handler ticketHandler = new Handler() {
		// Only NUMBER100_URL_INT is handled; a null obj or the text "null" switches back to the
		// fallback addresses.
		public void handleMessage(Message msg) {
			if (!isOver) {
				switch(msg.what) {
				case NUMBER100_URL_INT:
					if (msg.obj != null) {
						getNumber100Url = true;
						number100Url = (String) msg.obj;
						
						if (number100Url.equalsIgnoreCase("null")) {
							getNumber100Url = false;
						}
					} else {
						getNumber100Url = false;
					}
					break;
				}
			}
		}
	};

	private void GetNumber100Url() {
		// When offline, the base address is marked absent at once; the request thread below still
		// starts.
		if (!Tools.isNetworkAvailable(that)) {
			ticketHandler.sendEmptyMessage(NUMBER100_URL_INT);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					String url = SurfingConstant.getURL_GetAppInfo(
							GlobalVar.Token, NUMBER100_URL_APPID);
					ULog.d("jwj test","url = " + url);
					String result = RequestRefreshUtil.HttpGetRequest(url,
							mContext, ticketHandler,
							111,
							222);
					// Expects resCode "200" and takes childappWapaddr from the first element of
					// the items array; an empty result posts nothing, and any parsing or network
					// exception posts an empty message.
					if (!TextUtils.isEmpty(result)) {
						ULog.d("jwj test","100 url = " + result);
						JSONObject jObject = new JSONObject(result);
						if (jObject.getString("resCode").equals("200")) {
							String number100_url = new JSONArray(jObject
									.getString("items")).getJSONObject(0)
									.getString("childappWapaddr");
							Message msg = new Message();
							msg.what = NUMBER100_URL_INT;
							msg.obj = number100_url;
							ticketHandler.sendMessage(msg);
						} else {
							ticketHandler.sendEmptyMessage(NUMBER100_URL_INT);
						}
					}
				} catch (Exception e) {
					ticketHandler.sendEmptyMessage(NUMBER100_URL_INT);
				}
			}
		}.start();
	}

	/**
	 * Same request pattern as GetNumber100Url for PLANE_APPID, posting the address under
	 * PLANE_INT.
	 */
	private void GetNumber100Plane() {
		if (!Tools.isNetworkAvailable(that)) {
			ticketHandler.sendEmptyMessage(PLANE_INT);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					String url = SurfingConstant.getURL_GetAppInfo(
							GlobalVar.Token, PLANE_APPID);
					String result = RequestRefreshUtil.HttpGetRequest(url,
							mContext, ticketHandler,
							111,
							222);
					ULog.d("jwj test", "plane result = " + result);
					if (!TextUtils.isEmpty(result)) {
						JSONObject jObject = new JSONObject(result);
						if (jObject.getString("resCode").equals("200")) {
							String planeUrl = new JSONArray(jObject
									.getString("items")).getJSONObject(0)
									.getString("childappWapaddr");
							Message msg = new Message();
							msg.what = PLANE_INT;
							msg.obj = planeUrl;
							ticketHandler.sendMessage(msg);
						} else {
							ticketHandler.sendEmptyMessage(PLANE_INT);
						}
					}
				} catch (Exception e) {
					ticketHandler.sendEmptyMessage(PLANE_INT);
				}
			}
		}.start();
	}

	/**
	 * Same request pattern as GetNumber100Url for TRAIN_APPID, posting the address under
	 * TRAIN_INT.
	 */
	private void GetNumber100Train() {
		if (!Tools.isNetworkAvailable(that)) {
			ticketHandler.sendEmptyMessage(TRAIN_INT);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					String url = SurfingConstant.getURL_GetAppInfo(
							GlobalVar.Token, TRAIN_APPID);
					String result = RequestRefreshUtil.HttpGetRequest(url,
							mContext, ticketHandler,
							111,
							222);
					ULog.d("jwj test", "train result = " + result);
					if (!TextUtils.isEmpty(result)) {
						JSONObject jObject = new JSONObject(result);
						if (jObject.getString("resCode").equals("200")) {
							String trainUrl = new JSONArray(jObject
									.getString("items")).getJSONObject(0)
									.getString("childappWapaddr");
							Message msg = new Message();
							msg.what = TRAIN_INT;
							msg.obj = trainUrl;
							ticketHandler.sendMessage(msg);
						} else {
							ticketHandler.sendEmptyMessage(TRAIN_INT);
						}
					}
				} catch (Exception e) {
					ticketHandler.sendEmptyMessage(TRAIN_INT);
				}
			}
		}.start();
	}

	/** 添加Dialog */
	private void showDialog() {
		// The dialog is built once; its texts use currentCityName and savedCity as they were at
		// that moment.
		if (dialog == null) {
			dialogLayout = getLayoutInflater().inflate(
					R.layout.inland_citypage_dialog, null);
			messageText = (TextView) dialogLayout
					.findViewById(R.id.messageText);
			cBox = (ImageView) dialogLayout.findViewById(R.id.cBox);
			forward = (Button) dialogLayout.findViewById(R.id.forward);
			stay = (Button) dialogLayout.findViewById(R.id.stay);
			dialogCancel = (ImageView) dialogLayout
					.findViewById(R.id.dialogCancel);

			messageText.setText("定位显示您正在" + currentCityName + ", 您可以...");
			forward.setText("确定");

			dialog = new MyDialog(mContext, R.style.Theme_Transparent,
					dialogLayout);

			// The check box only flips remindFlag and its image; the choice is saved when a button
			// closes the dialog or the dialog is cancelled.
			cBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (remindFlag) {
						cBox.setImageResource(R.drawable.inland_popdialog_unchecked);
						remindFlag = false;
					} else {
						cBox.setImageResource(R.drawable.inland_popdialog_gou);
						remindFlag = true;
					}
				}
			});
			// Replaces the "确定" set above.
			forward.setText("切换到" + currentCityName);
			stay.setText("继续浏览" + savedCity);
			forward.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With the box ticked, cityPage_showDialog becomes false, so later entries
					// skip the location request and this dialog; every close path does the same.
					if (remindFlag) {
						Editor editor = shared.edit();
						editor.putBoolean("cityPage_showDialog", false);
						editor.commit();
					}
					// Loads the located city; the stay button keeps the saved one.
					refreshLayout(currentCityName);
					dialog.dismiss();
				}
			});
			stay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (remindFlag) {
						Editor editor = shared.edit();
						editor.putBoolean("cityPage_showDialog", false);
						editor.commit();
					}
					dialog.dismiss();
				}
			});
			dialogCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (remindFlag) {
						Editor editor = shared.edit();
						editor.putBoolean("cityPage_showDialog", false);
						editor.commit();
					}
					dialog.dismiss();
				}
			});
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (remindFlag) {
						Editor editor = shared.edit();
						editor.putBoolean("cityPage_showDialog", false);
						editor.commit();
					}
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}
	/**菜单先进行缓存判断*/
	public void CacheCheck() {
		
		// 判断是否需更新一次本地缓存
		SharedPreferences _cacheTime = mContext.getSharedPreferences(
				"InlandRoamingCityDetail", 0);
		// The key is per user, so a user without a stored time gets a network refresh.
		String lastCacheTime = _cacheTime.getString(
				"InlandRoamingCityDetail_cacheTime"
						+ GlobalVar.LTEUserName, null);
		if (lastCacheTime != null && !"".equals(lastCacheTime)) {

			String c_Url = SurfingConstant
					.getCacheCheck(GlobalVar.Token,
							lastCacheTime, "1", commonId);
			ULog.w("zyh", "城市名片栏目小接口_Url--->" + c_Url);
			String result = IndexDaoNew.getCacheResult(c_Url,
					mContext);
			ULog.i("zyh", "NewMenu--result--->" + result);
			// Result "1" means refresh, any other non-empty result reads the cache, and an empty
			// or null result also refreshes.
			if (result != null && !"".equals(result)) {
				if ("1".equals(result)) {
					isRefresh = true;
				} else {
					isRefresh = false;
				}
			} else {
				// 判断接口出问题，刷新数据
				isRefresh = true;
			}

		} else {
			isRefresh = true;
		}

		// Runs on a worker thread; message 0x112 makes mHandler start initDate on another worker
		// thread.
		Message msg = new Message();
		msg.what = 0x112;
		mHandler.sendMessage(msg);
	}
	
	/*** 根据传过来的参数开线程 */
	@SuppressWarnings("deprecation")
	private void startThread(int _type) {
		// Runs CacheCheck or initDate off the main thread; other types do nothing.
		new ThreadEx() {
			public void run() {
				switch (_type) {
				case 0x112:
					initDate();
					break;
				case TYPE_CACHECHECK:
					CacheCheck();
					break;

				default:
					break;
				}
			}
		}.start(_type);
	}

	/** 读取栏目图标列表，需刷新时请求接口，否则读取本地缓存 */
	private void initDate() {
		// Network path when isRefresh is true; on an empty response or a failed parse it reads the
		// per-user cache.
		if (isRefresh) {
			ULog.w("zyh", "读取接口");
			String token = GlobalVar.Token;
			String murl = SurfingConstant.getIndexIconsList(token, "1", commonId, "1");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token", token);
			map.put("osType", "1");
			map.put("id", commonId);
			map.put("commercalSign", "1");
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(murl, map, that);
			if (!TextUtils.isEmpty(result)) {
				// A response wrapped in brackets is unwrapped to its single object, e.g. "[{...}]"
				// becomes "{...}".
				if (result.startsWith("[") && result.endsWith("]")) {
					result = result.substring(1, result.lastIndexOf("]"));
				}
				IconsList iconsList = (IconsList) new JSONUtil<>().JsonStrToObject(result, IconsList.class);
				if (iconsList != null) {
					dataArrayList = iconsList.getItems();
					// Only a non-empty list is cached, with the current time in yyyyMMddHHmmss as
					// the next check's lastCacheTime; a parsed response with no items is passed on
					// as is, without reading the cache.
					if (dataArrayList != null && dataArrayList.size() > 0) {
						DataUtil dataUtil = new DataUtil();
						dataUtil.saveListInfo(dataArrayList, "InlandRoamingCityDetail" + GlobalVar.LTEUserName,
								mContext);
						ULog.i("zyh", "保存成功，大小为： " + dataArrayList.size());
						SharedPreferences _cacheTime = mContext.getSharedPreferences("InlandRoamingCityDetail", 0);
						String cacheTime = DateUtil.getCurrentDate("yyyyMMddHHmmss");
						ULog.i("zyh", "cacheTime--->" + cacheTime);
						_cacheTime.edit()
								.putString("InlandRoamingCityDetail_cacheTime" + GlobalVar.LTEUserName, cacheTime)
								.commit();
					}
				} else {
					ULog.w("zyh", "result == null");
					DataUtil dataUtil = new DataUtil();
					dataArrayList = (List<IconsListItem>) dataUtil.getListInfo(
							"InlandRoamingCityDetail" + GlobalVar.LTEUserName, mContext);
				}
			} else {
				ULog.w("zyh", "读取本地，接口崩");
				DataUtil dataUtil = new DataUtil();
				dataArrayList = (List<IconsListItem>) dataUtil.getListInfo(
						"InlandRoamingCityDetail" + GlobalVar.LTEUserName, mContext);
			}
		} else {
			ULog.w("zyh", "读取本地");
			DataUtil dataUtil = new DataUtil();
			dataArrayList = (List<IconsListItem>) dataUtil.getListInfo(
					"InlandRoamingCityDetail" + GlobalVar.LTEUserName, mContext);
		}
		// Results always go back through message 289, even when the list is null.
		Message msg = new Message();
		msg.what = 289;
		msg.obj = dataArrayList;
		mHandler.sendMessage(msg);
	}

	/** 下载布局并展现 */
	private Handler mHandler = new Handler() {
		// Main-thread steps of the icon chain: 18 after the token, 0x112 after the cache check,
		// and 289 with the icon list.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 18:
				// Both need GlobalVar.Token, which the onCreate thread has just fetched.
				GetNumber100Url();
				startThread(TYPE_CACHECHECK);
				
				break;
			case 0x112:
				startThread(0x112);
				break;
			case 289:
				if (msg.obj != null) {
					listAll = (List<IconsListItem>) msg.obj;
				}

				// Matches each item by appId to a shortcut and loads its image; an empty or
				// missing list hides the whole shortcut row.
				if (listAll != null && listAll.size() > 0) {
					for (int i = 0; i < listAll.size(); i++) {
						ULog.d(TAG,	"ImgUrl:" + listAll.get(i).getImgAddress());
						if (PLANE_APPID.equals(listAll.get(i).getAppId())) {
							item_feijipiao = listAll.get(i);
							myImageLoader2.DisplayImage(item_feijipiao
									.getImgAddress(), planeButton, false, false);
						}else if(TRAIN_APPID.equals(listAll.get(i).getAppId())){
							item_huochepiao = listAll.get(i);
							myImageLoader2.DisplayImage(item_huochepiao
									.getImgAddress(), trainButton, false, false);
						}else if(HOTLINE_APPID.equals(listAll.get(i).getAppId())){
							item_life = listAll.get(i);
							myImageLoader2.DisplayImage(item_life
									.getImgAddress(), lifeHotline, false, false);
						}
					}
				} else {
					ULog.d("jwj test","ButtonLayout.setVisibility(View.GONE)");
					ButtonLayout.setVisibility(View.GONE);
				}

				break;
			default:
				ULog.i("zyh", "Toast---default");
				break;
			}
		}
	};
	
}
