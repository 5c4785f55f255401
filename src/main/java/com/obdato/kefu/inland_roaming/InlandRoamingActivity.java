/*
 * Shows a province card page. It reads a province name from the launching intent, or uses a fixed
 * default, and fetches the province page info on a worker thread. When that result reaches
 * `handler` on the UI thread, it fills a cover image carousel, the introduction text, a hot-city
 * grid and three horizontally scrolling item grids. Only then does it start the location client;
 * if the located province matches the requested one, `locationHandler` fetches the hot-city list
 * to decide whether to offer a shortcut to the user's current city. A separate background lookup
 * stores a base URL in `number100Url`, which `generateNumber100Url` prefers over fixed addresses
 * when building the web links opened from the grids and the 'more' buttons.
 */
package com.obdato.kefu.inland_roaming;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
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
import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.bean.InlandCityItem;
import com.obdato.kefu.bean.InlandProvinceCardImgItem;
import com.obdato.kefu.bean.InlandProvincePageInfo;
import com.obdato.kefu.bean.InlandRoamingMoreInfoItem;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.InlandDao;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the three section title rows and the three 'more'
 * buttons; onClick dispatches on the view id.
 */
public class InlandRoamingActivity extends HGBasePluginActivity implements
		OnClickListener {
	private static final String TAG = "InlandRoamingActivity";
	private static final String BOOTFLAG_TAG = "bootFlag";
	private static final String PROVINCENAME_TAG = "provinceName";
	/**
	 * Value of the BOOTFLAG_TAG extra that marks a launch from a reminder; such a launch must
	 * carry PROVINCENAME_TAG, and back-key handling is then left to the superclass.
	 */
	private static final int BOOT_FLAG = 9999;
	private static final String CITYCODE_BJ = "110100";
	private static final String CITYCODE_SH = "310100";
	private static final String CITYCODE_WH = "420100";
	private static final String CITYCODE_GZ = "440100";
	private static final String CITYCODE_FZ = "350100";
	/**
	 * Sentinel meaning there is no notification to cancel.
	 */
	private static final int DEFAULT_NOTI_ID = -1;

	// 获取URL所用的应用标识
	private static final String NUMBER100_URL_APPID = "02803";
	/**
	 * What code of the URL lookup messages; ticketHandler looks only at msg.obj, so this value is
	 * not checked.
	 */
	private static final int NUMBER100_URL_INT = 2803;
	/**
	 * Selectors for generateNumber100Url: LIST_FLAG builds a list page address, ITEM_FLAG a single
	 * card page address.
	 */
	private static final int LIST_FLAG = 1412;
	private static final int ITEM_FLAG = 1413;

	/**
	 * Category parameters passed in the 'more' list URLs for the spot, local goods and food
	 * sections.
	 */
	private static final String CATEGORY_SPOT = "2";
	private static final String CATEGORY_LOCALPRODUCTS = "4";
	private static final String CATEGORY_CATEING = "1";

	private SharedPreferences.Editor editor;
	private Context mContext;
	/**
	 * True only after ticketHandler has received a non-null URL; while false, generateNumber100Url
	 * uses its fixed addresses.
	 */
	private boolean getNumber100Url = false;
	private String imsi = "";
	private String number100Url = "";
	/**
	 * Set in onDestroy; once true, galleryHandler stops queuing the next carousel step.
	 */
	private boolean isOver = false;

	private List<InlandCityItem> cityList;

	private ImageView inlandPushSwitcher;

	private String signKey;
	private String requestProvinceName;
	private boolean bootFlag = false;
	private boolean isChange = false;
	private int volFlag = 123;

	/**
	 * Replaced by the city code from the province page info, and later sent in the 'more' list
	 * URLs.
	 */
	private String cityCode = CITYCODE_BJ;
	private int notificationId = DEFAULT_NOTI_ID;

	private String currentCityName = "";
	private Boolean pushFlag = true;

	private TextView tv_title;

	private InlandImageLoader myImageLoader;
	private Gallery coverGallery;
	private LinearLayout coverIndicateLayout;
	private List<ImageView> indicates;
	/**
	 * Index of the cover image shown, shared by the gallery selection listener, galleryHandler and
	 * refreshIndicates.
	 */
	private int galleryIndex = 0;
	private TextView provinceIntroductionText;
	/**
	 * Tracks whether the introduction text is expanded; each tap flips it.
	 */
	private boolean isZoomedIn = false;
	private TextView province_name_text;

	private LinearLayout provinceCardThreeContainerLayout;

	private Button province_currentCity_text;
	private ScrollView inland_main_middleLayout;

	private MyGridView hotcityGrid;
	private SharedPreferences shared;

	// 景点
	private HorizontalScrollView spotGridParent;
	private InlandCityHotelAdapter spotAdapter;
	private GridView spotGrid;
	private RelativeLayout spotTitleLayout;
	private Button spotMoreLayout;

	// 土特产
	private HorizontalScrollView localGoodsGridParent;
	private InlandCityHotelAdapter localGoodsAdapter;
	private GridView localGoodsGrid;
	private RelativeLayout localGoodsTitleLayout;
	private Button localGoodsMoreLayout;

	// 美食
	private HorizontalScrollView cateingGridParent;
	private InlandCityHotelAdapter cateingAdapter;
	private GridView cateingGrid;
	private RelativeLayout cateingTitleLayout;
	private Button cateingMoreLayout;

	private LinearLayout inland_currentCity_layout;

	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private Double mLatotude;
	private Double mLongitude;
	private String mProvince;
	private String mCity;

	/**
	 * Set only when the located city appears in the fetched hot-city list, otherwise stays empty;
	 * passed on to the more-cities page.
	 */
	private String extraCityName = "";

	/**
	 * Scrolls the page to the bottom on any message; the what code is ignored.
	 */
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			inland_main_middleLayout.fullScroll(View.FOCUS_DOWN);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ULog.d(TAG, "省名片");
		View view = LayoutInflater.from(that).inflate(
				R.layout.inland_main_layout, null);
		TelephonyManager mTelephonyMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = mTelephonyMgr.getSubscriberId();
		setContentView(view);
		mContext = that;
		GetNumber100Url();

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.inland_cityList_title));

		// Read here before init() because setValues, called at the end of init, subtracts this
		// padding from both sides of the screen width.
		padding = getResources().getDimensionPixelOffset(R.dimen.width_1_80);

		SurfingConstant.Cur_className = TAG;

		try {
			Intent i = getIntent();
			if (i != null) {
				// A reminder launch without a province name asks the activity to finish.
				if (i.getIntExtra(BOOTFLAG_TAG, 0) == BOOT_FLAG) {
					bootFlag = true;
					requestProvinceName = i.getStringExtra(PROVINCENAME_TAG);
					if (TextUtils.isEmpty(requestProvinceName)) {
						ULog.d(TAG, "未获取到省名称");
						finish();
					} else {
						ULog.d(TAG, "获取到消息提醒传的省名为+" + requestProvinceName);
					}
				} else {
					notificationId = i.getIntExtra("inland_notificationId",
							DEFAULT_NOTI_ID);
					requestProvinceName = i.getStringExtra("toProvince");
				}
			} else {
				notificationId = DEFAULT_NOTI_ID;
			}
		} catch (Exception e1) {
			notificationId = DEFAULT_NOTI_ID;
		}

		// Whatever the intent supplied, the id used for cancelling below is this constant, so the
		// cancel runs unless the constant equals DEFAULT_NOTI_ID.
		notificationId = SurfingConstant.INLAND_NOTIFICATION;

		init();
		// Any launch that supplied no province name shows this default province.
		if (TextUtils.isEmpty(requestProvinceName)) {
			ULog.d(TAG, "未获取到省名称");
			requestProvinceName = "广东";
		}
		// The network request runs off the UI thread; handler is passed in and receives the page
		// info in msg.obj.
		new Thread() {

			@Override
			public void run() {
				super.run();
				InlandDao.requestInlandRoamingProvinceInfo(requestProvinceName,
						mContext, handler);
			}

		}.start();

		// Closed by whichever handler below ends the loading chain (error, location failure,
		// province mismatch or the hot-city result) or by onDestroy.
		PromptManager.showLoddingDialog(mContext);

		if (notificationId != DEFAULT_NOTI_ID) {
			try {
				NotificationManager notificationManager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(notificationId);
			} catch (Exception e) {
				ULog.e(TAG, "取消Notification出错");
			}
		}
		new JumpVisitorLogs(mContext, "028", "001", "0", requestProvinceName);

	}

	private int padding = 0;
	private int cWidth = 0;
	private int hSpacing = 0;

	/**
	 * Binds views and listeners and sizes the grids; it needs the content view already set, and
	 * setValues at its end needs padding already read.
	 */
	private void init() {
		myImageLoader = new InlandImageLoader(mContext, true);
		spotMoreLayout = (Button) findViewById(R.id.spotMoreLayout);
		localGoodsMoreLayout = (Button) findViewById(R.id.localGoodsMoreLayout);
		cateingMoreLayout = (Button) findViewById(R.id.cateingMoreLayout);

		spotGrid = (GridView) findViewById(R.id.spotGrid);
		localGoodsGrid = (GridView) findViewById(R.id.localGoodsGrid);
		cateingGrid = (GridView) findViewById(R.id.cateingGrid);

		spotGridParent = (HorizontalScrollView) findViewById(R.id.spotGridParent);
		localGoodsGridParent = (HorizontalScrollView) findViewById(R.id.localGoodsGridParent);
		cateingGridParent = (HorizontalScrollView) findViewById(R.id.cateingGridParent);

		spotTitleLayout = (RelativeLayout) findViewById(R.id.spotTitleLayout);
		localGoodsTitleLayout = (RelativeLayout) findViewById(R.id.localGoodsTitleLayout);
		cateingTitleLayout = (RelativeLayout) findViewById(R.id.cateingTitleLayout);

		shared = getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
		editor = shared.edit();

		coverGallery = (Gallery) findViewById(R.id.coverGallery);
		inland_currentCity_layout = (LinearLayout) findViewById(R.id.inland_currentCity_layout);
		inland_currentCity_layout.setVisibility(View.GONE);
		coverIndicateLayout = (LinearLayout) findViewById(R.id.coverIndicateLayout);
		inlandPushSwitcher = (ImageView) findViewById(R.id.inlandPushSwitcher);
		inlandPushSwitcher.setVisibility(View.GONE);

		provinceCardThreeContainerLayout = (LinearLayout) findViewById(R.id.provinceCardThreeContainerLayout);
		province_currentCity_text = (Button) findViewById(R.id.province_currentCity_text);
		provinceIntroductionText = (TextView) findViewById(R.id.provinceIntroductionText);
		province_name_text = (TextView) findViewById(R.id.province_name_text);
		inland_main_middleLayout = (ScrollView) findViewById(R.id.inland_main_middleLayout);

		hotcityGrid = (MyGridView) findViewById(R.id.hotCityGridView);

		spotMoreLayout.setOnClickListener(this);
		localGoodsMoreLayout.setOnClickListener(this);
		cateingMoreLayout.setOnClickListener(this);
		spotTitleLayout.setOnClickListener(this);
		localGoodsTitleLayout.setOnClickListener(this);
		cateingTitleLayout.setOnClickListener(this);

		// Signing key sent with every card and list URL built in initGrids and onClick.
		signKey = GlobalVar.LTEUserName + "cityCardSystem";

		provinceIntroductionText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expanded mode lifts the line limit to 65536 lines, which in practice removes it;
				// collapsed mode shows three lines ending in an ellipsis.
				if (!isZoomedIn) {
					isZoomedIn = true;
					provinceIntroductionText.setEllipsize(TruncateAt.MARQUEE);
					provinceIntroductionText.setMaxLines(65536);
				} else {
					isZoomedIn = false;
					provinceIntroductionText.setEllipsize(TruncateAt.END);
					provinceIntroductionText.setMaxLines(3);
				}

			}
		});

		coverGallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// Records whether a finger is on the gallery so galleryHandler can put off
				// auto-advance; returning false lets the gallery still handle the touch itself.
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isTouching = true;
					break;
				case MotionEvent.ACTION_MOVE:
					isTouching = true;
					break;
				case MotionEvent.ACTION_UP:
					isTouching = false;

					break;
				}
				return false;
			}
		});

		setValues();
	}

	/**
	 * Receives the URL lookup result; a null obj (no network, a non-200 code or an exception)
	 * clears the flag so the fixed addresses are used.
	 */
	private Handler ticketHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				getNumber100Url = true;
				number100Url = (String) msg.obj;
			} else {
				getNumber100Url = false;
			}
		}

	};

	private void GetNumber100Url() {
		// Without a network the flag is cleared at once, but the request thread below still
		// starts.
		if (!Tools.isNetworkAvailable(that)) {
			ticketHandler.sendEmptyMessage(NUMBER100_URL_INT);
		}
		new Thread() {
			public void run() {
				try {
					String url = SurfingConstant.getURL_GetAppInfo(
							GlobalVar.Token, NUMBER100_URL_APPID);
					String result = RequestRefreshUtil.HttpGetRequest(url,
							mContext, ticketHandler, 111, 222);
					// An empty result sends no message and leaves getNumber100Url as it was.
					if (!TextUtils.isEmpty(result)) {
						ULog.d("dev test", "100 url = " + result);
						JSONObject jObject = new JSONObject(result);
						// Expects resCode "200" and an items array whose first element holds
						// childappWapaddr; any other shape raises an exception, and the catch
						// clears the flag.
						if (jObject.getString("resCode").equals("200")) {
							JSONArray array = new JSONArray(
									jObject.getString("items"));
							String number100_url = array.getJSONObject(0)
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
	 * Codes that MyLocationListenner posts to locationHandler.
	 */
	private static final int LOCATION_SUCCESS = 0x6448;// 定位成功
	private static final int LOCATION_FAILURE = 0x6449;// 定位失败

	/**
	 * Runs on the UI thread and drives the current-city shortcut. On success it compares the
	 * located province with the requested one and fetches the hot cities only on a match. This
	 * handler is passed to that request, and code 1233 carries the resulting list of city items.
	 */
	private Handler locationHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOCATION_SUCCESS:
				currentCityName = mCity;
				// requestProvinceName cannot be empty here because onCreate substitutes a default,
				// and mProvince is non-null because the listener reports failure otherwise.
				if (requestProvinceName.equalsIgnoreCase(mProvince)) {
					new Thread() {
						public void run() {
							InlandDao.requestInlandMoreHotCity(
									requestProvinceName, mContext,
									locationHandler);
						}
					}.start();
				} else {
					PromptManager.closeLoddingDialog();
				}
				break;
			case LOCATION_FAILURE:
				PromptManager.closeLoddingDialog();
				break;
			case 1233:
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					List<InlandCityItem> itemList = (List<InlandCityItem>) msg.obj;
					boolean isExist = false;
					try {

						// Exact name match against the suffix-stripped city from the listener.
						for (int i = 0; i < itemList.size(); i++) {
							if (currentCityName.equals(itemList.get(i)
									.getName())) {
								isExist = true;
								break;
							}

						}
						// The shortcut is shown only when the located city is in the list; tapping
						// it opens that city's detail page and finishes this one.
						if (isExist == false) {
							inland_currentCity_layout.setVisibility(View.GONE);
						} else {
							extraCityName = currentCityName;
							inland_currentCity_layout.setVisibility(View.VISIBLE);
							province_currentCity_text.setText(currentCityName);
							province_currentCity_text
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											HGIntent intent = new HGIntent(
													getPackageName(),
													InlandRoamingCityDetailActivity.class);
											intent.putExtra(
													"noDialog",
													"yes");
											intent.putExtra(
													"toName",
													currentCityName);
											startPluginActivity(intent);
											finish();

										}
									});
						}
					} catch (Exception e) {
					}
				}
				// Closes the loading dialog whether or not a list arrived.
				PromptManager.closeLoddingDialog();
				break;

			}
		};
	};

	/**
	 * Called before start() in handler; results go to myListener, which is registered just before
	 * this call.
	 */
	private void setLocationOption() {
		ULog.d("locTest", "设置定位参数");
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置返回定位结果是百度经纬度
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setScanSpan(1000000);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Posts LOCATION_FAILURE for a null location or a missing province or city. Otherwise it
	 * stores the coordinates and stripped names before posting LOCATION_SUCCESS, so
	 * locationHandler reads fields that are already set.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (locationHandler != null) {
				if (location == null) {
					locationHandler.sendEmptyMessage(LOCATION_FAILURE);
					return;
				} else {
					mLatotude = location.getLatitude();
					mLongitude = location.getLongitude();
					String province = location.getProvince();
					String city = location.getCity();
					// Removes every "省" or "市" character so the names match the short forms used
					// elsewhere, e.g. "广东省" becomes "广东" and "广州市" becomes "广州".
					mProvince = province != null ? province.replace("省", "") : null;
					mCity = city != null ? city.replace("市", "") : null;
					ULog.d(TAG, String.valueOf(mLatotude) + mProvince + mCity
							+ String.valueOf(mLongitude));
					if (mProvince == null || mCity == null) {
						locationHandler.sendEmptyMessage(LOCATION_FAILURE);
					} else {
						locationHandler.sendEmptyMessage(LOCATION_SUCCESS);
					}
				}
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * Receives the province page info. A null obj shows an error toast and closes the loading
	 * dialog; otherwise it starts location and fills the page, leaving the dialog open for
	 * locationHandler to close.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null) {
				ULog.d(TAG, "getProvinceInfo");
				// A new location client is created each time page info arrives, so location starts
				// only after the request has succeeded.
				mLocationClient = new LocationClient(mContext);
				mLocationClient.registerLocationListener(myListener);
				setLocationOption();
				mLocationClient.start();
				// 开启定位
				mLocationClient.requestLocation();
				InlandProvincePageInfo ippi = (InlandProvincePageInfo) msg.obj;
				final String provinceName = ippi.getName();
				String introduction = ippi.getIntroduction();
				// Replaces the default city code used by the 'more' buttons.
				cityCode = ippi.getCityCode();
				initGrids(ippi);
				final List<InlandProvinceCardImgItem> imgItems = ippi
						.getImgItems();
				// Each cover image may carry a link; tapping one with a non-empty link opens it in
				// the web page activity, tagged with the province name, "cover" and the position.
				if (imgItems != null && imgItems.size() > 0) {
					String[] imgUrls = new String[imgItems.size()];
					for (int i = 0; i < imgItems.size(); i++) {
						imgUrls[i] = imgItems.get(i).getUrl();
					}
					final InlandImageAdapter iia = new InlandImageAdapter(
							mContext, imgUrls, myImageLoader);
					initCoverIndicate(iia.getCount());
					coverGallery.setAdapter(iia);
					coverGallery
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									if (!TextUtils.isEmpty(imgItems
											.get(position).getLinkUrl())) {
										HGIntent intent = new HGIntent(
												getPackageName(),
												ActivityWebContentActivity.class);
										try {
											intent.putExtra(
													"inlandMoreTag",
													requestProvinceName
															+ "cover"
															+ position);
										} catch (Exception e) {

										}
										intent.putExtra(
												"inlandMoreUrl",
												imgItems.get(position)
														.getLinkUrl());
										startPluginActivity(intent);

									}

								}
							});

				} else {
					// With no cover images, a one-element array still gives the gallery an entry;
					// if the adapter reports one item, no dots are drawn and galleryHandler's
					// count check keeps the carousel still.
					String[] imgUrls = { "123" };
					final InlandImageAdapter iia = new InlandImageAdapter(
							mContext, imgUrls, myImageLoader);
					initCoverIndicate(iia.getCount());
					coverGallery.setAdapter(iia);
				}
				if (!TextUtils.isEmpty(provinceName)) {
					province_name_text.setText(provinceName);
					province_name_text.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(introduction)) {
					provinceIntroductionText.setText(Html.fromHtml(introduction));
				}

				cityList = ippi.getCities();
				if (cityList != null && cityList.size() > 0) {
					final String[] array = new String[cityList.size()];
					for (int i = 0; i < array.length; i++) {
						array[i] = cityList.get(i).getName();
					}
					InlandRoamingProvincePageAdapter adapter = new InlandRoamingProvincePageAdapter(
							mContext, array);
					hotcityGrid.setAdapter(adapter);
					// A city tap uses position as an index into array, opens that city's detail
					// page and finishes this activity; the last item instead opens the more-cities
					// page and keeps this one.
					hotcityGrid.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// 最后一项为“更多城市”，仅有一项时按普通城市处理
							if (position == hotcityGrid.getAdapter().getCount() - 1
									&& hotcityGrid.getAdapter().getCount() != 1) {
								ULog.d(TAG, "123");
								HGIntent intent = new HGIntent(
										getPackageName(),
										InlandMoreCityActivity.class);
								intent.putExtra(
										"moreCity_provinceName",
										requestProvinceName);
								intent.putExtra(
										"currentCityName",
										extraCityName);
								startPluginActivity(intent);

							} else {
								HGIntent intent = new HGIntent(getPackageName(),
										InlandRoamingCityDetailActivity.class);
								intent.putExtra(
										"toName",
										array[position]);
								intent.putExtra(
										"noDialog",
										"yes");
								startPluginActivity(intent);
								finish();
							}

						}
					});

				}
				// Resets the scroll to the top before the content is revealed.
				inland_main_middleLayout.smoothScrollTo(0, 0);
				inland_main_middleLayout.setVisibility(View.VISIBLE);

				// Starts the five-second auto-advance loop unless the activity is already being
				// destroyed.
				if (!isOver) {
					galleryHandler.sendEmptyMessageDelayed(0, 5000);
				}

			} else {
				ToolsUtil.ShowToast_short(mContext,
						getString(R.string.inland_error_message));
				PromptManager.closeLoddingDialog();
			}

		}
	};

	/**
	 * Builds the three item grids, skipping any section whose list is null or empty. Each grid
	 * gets one column per item and a width of count*(cWidth+hSpacing), so all items lie in one row
	 * inside its horizontal scroll view; e.g. 5 items at 335+17 px give a 1760 px grid.
	 */
	@SuppressWarnings("unchecked")
	private void initGrids(InlandProvincePageInfo ippi) {
		final List<InlandRoamingMoreInfoItem> spotList = ippi.getSpotItems();
		final List<InlandRoamingMoreInfoItem> cateingList = ippi
				.getCateingItems();
		final List<InlandRoamingMoreInfoItem> localGoodsList = ippi
				.getLocalGoodsItems();

		if (spotList != null && spotList.size() > 0) {
			spotAdapter = new InlandCityHotelAdapter(mContext, spotList,
					spotGrid, 1,
					new InlandImageLoader(mContext, true));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(spotAdapter.getCount() * (cWidth + hSpacing)),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			spotGrid.setAdapter(spotAdapter);
			spotGrid.setLayoutParams(params);
			spotGrid.setNumColumns(spotAdapter.getCount());
			// A tap opens the card page for that item's card id on the ITEM_FLAG base and records
			// a jump log with code 30. If reading the item's name fails, the tag is left unset but
			// the page still opens.
			spotGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					HGIntent intent = new HGIntent(getPackageName(),
							ActivityWebContentActivity.class);
					try {
						intent.putExtra(
								"inlandMoreTag",
								spotAdapter.getList().get(position).getName());
					} catch (Exception e) {

					}
					intent.putExtra(
							"inlandMoreUrl",
							generateNumber100Url(ITEM_FLAG)
									+ SurfingConstant
											.generateNumber100UrlParams(
													GlobalVar.LTEUserName, "1.0",
													"frSystem", spotList.get(
															position).getCardId(),
													signKey, imsi));
					// 添加统计
					new JumpVisitorLogs(mContext,
							"http://app.service.example:8004/clientuni/services/ClientAction/PostJump",
							30, spotList.get(position));
					startPluginActivity(intent);
				}
			});
		}

		if (localGoodsList != null && localGoodsList.size() > 0) {
			localGoodsAdapter = new InlandCityHotelAdapter(mContext,
					localGoodsList, localGoodsGrid,
					1, new InlandImageLoader(
							mContext, true));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(localGoodsAdapter.getCount() * (cWidth + hSpacing)),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			localGoodsGrid.setAdapter(localGoodsAdapter);
			localGoodsGrid.setLayoutParams(params);
			localGoodsGrid.setNumColumns(localGoodsAdapter.getCount());
			// Same as the spot grid, with jump log code 32.
			localGoodsGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					HGIntent intent = new HGIntent(getPackageName(),
							ActivityWebContentActivity.class);
					try {
						intent.putExtra(
								"inlandMoreTag",
								localGoodsAdapter.getList().get(position)
										.getName());
					} catch (Exception e) {

					}
					intent.putExtra(
							"inlandMoreUrl",
							generateNumber100Url(ITEM_FLAG)
									+ SurfingConstant
											.generateNumber100UrlParams(
													GlobalVar.LTEUserName, "1.0",
													"frSystem",
													localGoodsList.get(
															position).getCardId(),
													signKey, imsi));
					// 添加统计
					new JumpVisitorLogs(mContext,
							"http://app.service.example:8004/clientuni/services/ClientAction/PostJump",
							32, localGoodsList.get(position));
					startPluginActivity(intent);
				}
			});
		}

		if (cateingList != null && cateingList.size() > 0) {
			cateingAdapter = new InlandCityHotelAdapter(mContext, cateingList,
					cateingGrid, 2,
					new InlandImageLoader(mContext, true));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(cateingAdapter.getCount() * (cWidth + hSpacing)),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			cateingGrid.setAdapter(cateingAdapter);
			cateingGrid.setLayoutParams(params);
			cateingGrid.setNumColumns(cateingAdapter.getCount());
			// Same as the spot grid, with jump log code 33.
			cateingGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					HGIntent intent = new HGIntent(getPackageName(),
							ActivityWebContentActivity.class);
					try {
						intent.putExtra(
								"inlandMoreTag",
								cateingAdapter.getList().get(position)
										.getName());
					} catch (Exception e) {

					}
					intent.putExtra(
							"inlandMoreUrl",
							generateNumber100Url(ITEM_FLAG)
									+ SurfingConstant
											.generateNumber100UrlParams(
													GlobalVar.LTEUserName, "1.0",
													"frSystem", cateingList
															.get(position)
															.getCardId(), signKey,
													imsi));
					// 添加统计
					new JumpVisitorLogs(mContext,
							"http://app.service.example:8004/clientuni/services/ClientAction/PostJump",
							33, cateingList.get(position));
					startPluginActivity(intent);
				}
			});
		}

	}

	/**
	 * Once getNumber100Url is true, the base is the fetched base plus "List.html?" or
	 * "Card.html?"; before that, a fixed .php address. Any other flag gives an empty string.
	 * Callers append the query, e.g. base "B/" with ITEM_FLAG yields "B/Card.html?" followed by
	 * the card parameters.
	 */
	private String generateNumber100Url(int flag) {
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
		ULog.i("dev test", "generateString = " + result);
		return result;
	}

	/**
	 * Rebuilds the indicator dots with the first marked current. For a size of 0 or 1 it leaves
	 * the row empty and installs no selection listener.
	 */
	private void initCoverIndicate(int size) {
		indicates = new ArrayList<ImageView>();
		coverIndicateLayout.removeAllViews();
		if (size > 1) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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

			// Keeps galleryIndex in step with swipes, so auto-advance continues from the image the
			// user left showing.
			coverGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					galleryIndex = position;
					refreshIndicates();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		}
	}

	private boolean isTouching = false;// 是否手指在触摸屏幕
	/**
	 * Auto-advance loop: every five seconds it moves the gallery one step right and wraps to the
	 * first image after the last, e.g. with 3 images the index runs 0, 1, 2, 0. While a finger is
	 * down it only reschedules, and once isOver is set it queues no further message.
	 */
	private Handler galleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (coverGallery.getAdapter() != null && coverGallery.getCount() > 1) {
				// 如果此时触摸屏幕，则延时再轮播
				if (isTouching && !isOver) {
					galleryHandler.sendEmptyMessageDelayed(0, 5000);
				} else {
					// 此时方可无手动控制图片，进行index控制
					if (galleryIndex < coverGallery.getCount() - 1) {
						// A simulated right-key press moves the gallery with its own animation;
						// the index is then raised to match.
						coverGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
								null);
						galleryIndex++;
					} else {
						// Wrap-around jumps straight back to the first image.
						galleryIndex = 0;
						coverGallery.setSelection(galleryIndex);
					}
					refreshIndicates();
					if (!isOver) {
						galleryHandler.sendEmptyMessageDelayed(0, 5000);
					}
				}
			}

		}
	};

	/**
	 * Marks only the dot at galleryIndex as current. Does nothing before the dots exist; the list
	 * is empty when there are fewer than two images.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A normal launch clears GlobalVar.toDc and finishes on back; a reminder launch (bootFlag)
		// passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!bootFlag) {
				GlobalVar.toDc = false;
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Splits the usable width (screen width minus padding on both sides) across three columns: 95%
	 * for columns, 5% for gaps. E.g. 1080 px with padding 10 gives w = 1060, cWidth = 335 and
	 * hSpacing = 17. NO_STRETCH keeps these widths fixed, so the grid widths computed in initGrids
	 * hold.
	 */
	private void setValues() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		w = w - padding * 2;
		ULog.d(TAG, "w = " + w);
		cWidth = (int) ((float) w * 0.95f / 3.0f);
		hSpacing = (int) ((float) w * 0.05f / 3.0f);
		ULog.d(TAG, "cWidth = " + cWidth);

		spotGrid.setColumnWidth(cWidth);
		spotGrid.setHorizontalSpacing(hSpacing);
		spotGrid.setStretchMode(GridView.NO_STRETCH);

		cateingGrid.setColumnWidth(cWidth);
		cateingGrid.setHorizontalSpacing(hSpacing);
		cateingGrid.setStretchMode(GridView.NO_STRETCH);

		localGoodsGrid.setColumnWidth(cWidth);
		localGoodsGrid.setHorizontalSpacing(hSpacing);
		localGoodsGrid.setStretchMode(GridView.NO_STRETCH);
	}

	@Override
	public void onDestroy() {
		PromptManager.closeLoddingDialog();
		// Set before the superclass teardown, so a carousel message still pending runs once more
		// and then stops rescheduling.
		isOver = true;
		if (mLocationClient != null) {
			// Detaches the listener before stopping, so no further location results reach
			// locationHandler.
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		if (isChange) {
			Settings.System.putInt(getContentResolver(), "dtmf_tone", 1);
		}

		super.onDestroy();
		if (indicates != null) {
			for (int i = 0; i < indicates.size(); i++) {
				indicates.get(i).setImageBitmap(null);
			}
		}
	}

	/**
	 * A title row toggles its section's scroll container, and showing one also scrolls the page to
	 * the bottom; a 'more' button opens the section's list page for cityCode and the section's
	 * category.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spotTitleLayout:
			if (spotGridParent.getVisibility() != View.VISIBLE) {
				spotGridParent.setVisibility(View.VISIBLE);
				// Waits 100 ms off the UI thread before asking scrollHandler to scroll, giving the
				// newly visible section a layout pass so fullScroll reaches its true bottom.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(100);
							scrollHandler
									.sendEmptyMessage(150);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				spotGridParent.setVisibility(View.GONE);
			}
			break;
		// The list URL is the LIST_FLAG base plus a query built from the user name, signKey,
		// cityCode, the category and imsi.
		case R.id.spotMoreLayout:
			HGIntent spotIntent = new HGIntent(getPackageName(),
					ActivityWebContentActivity.class);
			spotIntent.putExtra("inlandMoreTag",
					"景点更多资讯");
			spotIntent
					.putExtra(
							"inlandMoreUrl",
							generateNumber100Url(LIST_FLAG)
									+ SurfingConstant
											.generateNumber100UrlMoreListParams(
													GlobalVar.LTEUserName, "1.0",
													"frSystem", signKey,
													cityCode, CATEGORY_SPOT,
													imsi));
			startPluginActivity(spotIntent);
			break;
		case R.id.localGoodsTitleLayout:
			if (localGoodsGridParent.getVisibility() != View.VISIBLE) {
				localGoodsGridParent.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(100);
							scrollHandler
									.sendEmptyMessage(150);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				localGoodsGridParent.setVisibility(View.GONE);
			}
			break;
		case R.id.localGoodsMoreLayout:
			HGIntent localGoodsIntent = new HGIntent(getPackageName(),
					ActivityWebContentActivity.class);
			localGoodsIntent
					.putExtra("inlandMoreTag",
							"土特产更多资讯");
			localGoodsIntent
					.putExtra(
							"inlandMoreUrl",
							generateNumber100Url(LIST_FLAG)
									+ SurfingConstant
											.generateNumber100UrlMoreListParams(
													GlobalVar.LTEUserName, "1.0",
													"frSystem", signKey,
													cityCode,
													CATEGORY_LOCALPRODUCTS,
													imsi));
			startPluginActivity(localGoodsIntent);
			break;
		case R.id.cateingTitleLayout:
			if (cateingGridParent.getVisibility() != View.VISIBLE) {
				cateingGridParent.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(100);
							scrollHandler
									.sendEmptyMessage(150);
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
			HGIntent cateingIntent = new HGIntent(getPackageName(),
					ActivityWebContentActivity.class);
			cateingIntent.putExtra("inlandMoreTag",
					"美食更多资讯");
			cateingIntent
					.putExtra(
							"inlandMoreUrl",
							generateNumber100Url(LIST_FLAG)
									+ SurfingConstant
											.generateNumber100UrlMoreListParams(
													GlobalVar.LTEUserName, "1.0",
													"frSystem", signKey,
													cityCode, CATEGORY_CATEING,
													imsi));
			startPluginActivity(cateingIntent);
			break;
		default:
			break;
		}
	}
}
