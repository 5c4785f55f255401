/*
 * Hosts the international-roaming home screen: a grid of saved countries, a grid of popular
 * destinations, a scrolling announcement strip and shortcut tiles that open other plugin
 * activities. The popular-destination request runs on a worker thread and stores its raw response
 * in the resultString field; mHandler then parses it on the UI thread. Announcements are requested
 * only after that parse succeeds, and they come back through a second worker thread and message
 * 274. The saved-country grid is rebuilt from AcctionCountryDao at creation, on every later resume
 * and when back is pressed while the grid is shaking.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.adpter.EditGridViewAdpter;
import com.obdato.kefu.adpter.InternationalRomHotAdapter;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.Announcement;
import com.obdato.kefu.bean.AnnouncementListInfo;
import com.obdato.kefu.bean.Country;
import com.obdato.kefu.bean.InternationalRoam;
import com.obdato.kefu.bean.InternationalRoamingInfo;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.AcctionCountryDao;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DensitydiUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ErrorDialog;
import com.obdato.kefu.view.MyGridView;
import com.obdato.kefu.view.MyScrollView;
import com.obdato.kefu.view.OnMyDialogCallback;
import com.obdato.kefu.view.RoamingEditGridView;
import com.obdato.kefu.view.ScrollingTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国际漫游主界面
 * 
 */
public class InterRoamMainActivity extends MyBaseActivity implements
		View.OnClickListener {

	private static String TAG = "InterRoamMainActivity";

	/**
	 * Holds the saved countries as displayed, with a trailing "添加收藏" entry appended by
	 * initGridView; the shake listener reads and removes from it by grid position.
	 */
	private ArrayList<Country> countryList = null;
	private AcctionCountryDao dao;
	private EditGridViewAdpter adapter;
	public RoamingEditGridView roamingEditGridView;

	private LinearLayout ll_call_service;// 拨打客服
	private Context mContext = null;
	private LinearLayout lay_attentionGridView;

	private List<View> convertViews;// 存放view的组件
	private MyScrollView sv_interroam;// ScrollView容器
	private TextView tv_nodatainfo; // 该国家暂无任何数据
	private TextView tv_moreAttention; // 更多关注
	private ImageView iv_arrow_moreattention;// 箭头标志更多关注
	private LinearLayout ll_hotNotice; // 布局，如果无数据，该布局为隐藏状态
	private ScrollingTextView tv_hotNotice; // 热门公告
	public MyGridView tripGridView;
	public static boolean isViewAttention = false;
	private TextView tv_moreCountry; // 更多国家
	private MyImageLoader mImageLoader;
	/**
	 * Written by the worker thread in requestDataByUrl and read by handler case 18 after that
	 * thread has been joined.
	 */
	private String resultString;
	/**
	 * Kept so that handler case 18 can join the request thread before reading resultString.
	 */
	private Thread mThread;
	private Thread mThread2;
	private InternationalRomHotAdapter tripAdapter;
	private InternationalRoamingInfo mRoamingInfo;
	/**
	 * Replaced with the parsed items in handler case 18; tripGridViewListener indexes into it by
	 * grid position.
	 */
	private List<InternationalRoamingInfo> internalRoamingInfo = null;

	/**
	 * Set to false at the end of the first onResume, so only later resumes reload the
	 * saved-country grid.
	 */
	private boolean isFirst = true;
	/**
	 * Parallel to announcementsId, with the same index for the same announcement; both stay null
	 * until case 274 fills them and are passed as extras when the notice strip is tapped.
	 */
	private String[] announcementsTitle;// 公告标题数组
	private String[] announcementsId;// 公告id数组

	private List<Announcement> AnnouncementList = new ArrayList<Announcement>();
	private LinearLayout ll_Offline_guide,//离线攻略
	ll_dial_help,//拨号助手
	ll_check_help;//自助排障

	/**
	 * Runs on the UI thread and dispatches on numeric message codes. 18 and 15 are handed to
	 * RequestRefreshUtil together with this handler. The other codes are posted from this class.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Sent from case 18 only when the hot-destination list is non-empty. Announcements are
			// therefore fetched only after popular destinations have loaded.
			case 273:
				PromptManager.closeLoddingDialog(); // 关闭进度条提示框

				// 获取公告的列表
				getAnnouncementList(SurfingConstant.ROAM_URL_ANNOUNCEMENT);// 请求数据返回

				// The adapter is built once, on the first list, and later arrivals only relayout
				// and notify.
				if (tripAdapter == null) {
					tripAdapter = new InternationalRomHotAdapter(mContext,
							internalRoamingInfo);
					tripGridView.setAdapter(tripAdapter);
					tripGridView.setOnItemClickListener(tripGridViewListener);
				} else {
					tripGridView.requestLayout();
					tripAdapter.notifyDataSetChanged();
				}

				break;

			// Posted by the announcement thread for an empty or "interface_fault" response; it
			// just closes the loading dialog.
			case 14:
				PromptManager.closeLoddingDialog(); // 关闭进度条提示框
				break;

			case 18:
				PromptManager.closeLoddingDialog(); // 关闭进度条提示框
				// 等待请求线程保存返回结果
				if (mThread != null) {
					try {
						// Blocks the UI thread until the request thread has finished, so that its
						// write to resultString is complete and visible here.
						mThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				tv_nodatainfo.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(resultString) && resultString != null) {
					// 解析json
					String resultNewString = resultString.substring(1,
							resultString.length() - 1);
					@SuppressWarnings("rawtypes")
					JSONUtil jsonUtil = new JSONUtil();
					InternationalRoam internationalRoam = new InternationalRoam();

					internationalRoam = (InternationalRoam) jsonUtil
							.JsonStrToObject(resultNewString,
									InternationalRoam.class);
					// Any resCode other than "200", or a failed parse, leads to code -200 and its
					// retry dialog. A "200" reply with no items shows the no-data text instead.
					if (internationalRoam != null
							&& "200".equals(internationalRoam.getResCode())) {
						internalRoamingInfo = internationalRoam.getItems();

						if (internalRoamingInfo != null
								&& internalRoamingInfo.size() > 0) {
							mHandler.sendEmptyMessage(273);
						} else {

							// 该国家暂无热门目的地数据
							tv_nodatainfo.setVisibility(View.VISIBLE);
						}
					} else {
						mHandler.sendEmptyMessage(-200);// 解析失败或返回码不是200
					}

				} else {

					// 该国家暂无热门目的地数据
					tv_nodatainfo.setVisibility(View.VISIBLE);

				}

				break;

			case 274:
				PromptManager.closeLoddingDialog(); // 关闭进度条提示框

				// Builds the marquee text. For two titles A and B it reads "公告：1、A  2、B  ", and
				// the same loop fills the title and id arrays in order. A single title gets no
				// number, and an empty list hides the strip.
				if (AnnouncementList != null) {
					ll_hotNotice.setVisibility(View.VISIBLE);
					int size = AnnouncementList.size();
					if (size > 1) {
						StringBuffer sb = new StringBuffer();
						announcementsTitle = new String[size];
						announcementsId = new String[size];
						sb.append("公告：");
						for (int i = 0; i < size; i++) {
							Announcement an = AnnouncementList.get(i);
							sb.append((i + 1) + "、" + an.getArticleTitle()
									+ "  ");

							announcementsTitle[i] = an.getArticleTitle();
							announcementsId[i] = an.getArticleId();
						}
						tv_hotNotice.setText(sb.toString());
					} else if (size == 1) {
						announcementsTitle = new String[size];
						announcementsId = new String[size];
						tv_hotNotice.setText("公告："
								+ AnnouncementList.get(0).getArticleTitle());// 设置公告

						announcementsTitle[0] = AnnouncementList.get(0)
								.getArticleTitle();
						announcementsId[0] = AnnouncementList.get(0)
								.getArticleId();
					} else {
						ll_hotNotice.setVisibility(View.GONE);
					}
				} else {
					ll_hotNotice.setVisibility(View.GONE);
				}
				break;
			// Shows a failure dialog without a confirm button; close only dismisses it.
			case 15:
				PromptManager.closeLoddingDialog(); // 关闭进度条提示框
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
			// The confirm button repeats the hot-destination request, which shows a new loading
			// dialog and starts a new worker thread; close only dismisses the dialog.
			case -200:
				PromptManager.closeLoddingDialog(); // 关闭进度条提示框
				final ErrorDialog errorD = new ErrorDialog(mContext);
				errorD.setMessage(getResources().getString(
						R.string.NOT200));

				errorD.setHavaButton(true);
				errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						requestDataByUrl(SurfingConstant.ROAM_URL_HOTCOUNTRY);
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
			} 
		}

	};

	private boolean isJumpVisitorLog = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("chenggs", "---InterRoamMainActivity  onCreate---");
		View view = LayoutInflater.from(that).inflate(
				R.layout.interroammain, null);// 自动引入标签中的layout
		setContentView(view);

		mContext = that;
		// Records a visit log entry for entering this screen, using the module and action codes as
		// given.
		new JumpVisitorLogs(mContext, "015", "0", "", "进入国际漫游");

		CommonView.headView(that, view, "国际漫游");// 自加

		String jumpParameters = getIntent().getStringExtra("JUMPPARAMETER");
		ULog.d("chenggs", "获取到的传参：" + jumpParameters);

		// Launch parameters are optional. When present, InitUtils receives them along with
		// mHandler, and a token fetch runs off the UI thread, but only if a user name is already
		// set in GlobalVar.
		if (!TextUtils.isEmpty(jumpParameters)) {
			// 初始化数据数据信息
			InitUtils.init(jumpParameters, mHandler, mContext);

			if (!TextUtils.isEmpty(GlobalVar.userName)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						TokenDao.getTokenParameter(mContext,
								GlobalVar.appVersionCode);
					}
				}).start();
			}
		}

		// initViews must run before initListener, because the listener setup dereferences the
		// views that initViews finds.
		initViews();
		initListener();

		SurfingConstant.Cur_className = TAG;
	}

	/**
	 * Looks up every view and creates the DAO, then calls initValues. initGridView needs dao and
	 * lay_attentionGridView, so the lookups must come first.
	 */
	private void initViews() {
		
		ll_Offline_guide = (LinearLayout)findViewById(R.id.ll_Offline_guide);
		ll_dial_help = (LinearLayout)findViewById(R.id.ll_dial_help);
		ll_check_help = (LinearLayout)findViewById(R.id.ll_check_help);
		ll_call_service = (LinearLayout) findViewById(R.id.ll_call_service);
		// 为集合赋值
		convertViews = new ArrayList<View>();
		
		tv_nodatainfo = (TextView) findViewById(R.id.tv_nodatainfo);
		tv_moreAttention = (TextView) findViewById(R.id.tv_moreAttention);
		iv_arrow_moreattention = (ImageView) findViewById(R.id.iv_arrow_moreattention);
		ll_hotNotice = (LinearLayout) findViewById(R.id.ll_hotNotice);
		tv_hotNotice = (ScrollingTextView) findViewById(R.id.tv_hotNotice);

		lay_attentionGridView = (LinearLayout) findViewById(R.id.lay_gridView_Attention);
		tripGridView = (MyGridView) findViewById(R.id.gridView_HotTrip);
		tv_moreCountry = (TextView) findViewById(R.id.tv_moreCountry);
		sv_interroam = (MyScrollView) findViewById(R.id.sv_interroam);
		
		SharedPreferences sharedPreferences = getSharedPreferences("notice", MODE_PRIVATE);
		sharedPreferences
				.getBoolean("isCancelShow", false);
		dao = new AcctionCountryDao(mContext);

		initValues();// 初始化数据
	}

	/**
	 * Shows the saved countries from the local database at once and starts the network request for
	 * popular destinations.
	 */
	private void initValues() {
		initGridView(); // 初始化收藏的国家
		requestDataByUrl(SurfingConstant.ROAM_URL_HOTCOUNTRY);
	}

	/**
	 * 获取公告列表
	 * 
	 * @param requestUrl
	 */
	private void getAnnouncementList(final String requestUrl) {
		try {
			if (Tools.isNetworkAvailable(mContext)) {
				mThread2 = new Thread() {
					@Override
					public void run() {
						if (requestUrl != null) {
							// This local resultString hides the field of the same name, so this
							// reply never reaches handler case 18.
							String resultString = GetPostRequestAutoRefreshUtil
									.HttpGetRequestNoRefresh(requestUrl,
											mContext);
							ULog.d("chenggs", "resultString->" + resultString);
							if ("".equals(resultString)) {
								mHandler.sendEmptyMessage(14);
							} else if ("interface_fault".equals(resultString)) {
								mHandler.sendEmptyMessage(14);
							} else if (!TextUtils.isEmpty(resultString)
									&& resultString != null) {
								// 解析json
								@SuppressWarnings("rawtypes")
								JSONUtil jsonUtil = new JSONUtil();
								AnnouncementListInfo announcementListInfo = new AnnouncementListInfo();
								announcementListInfo = (AnnouncementListInfo) jsonUtil
										.JsonStrToObject(resultString,
												AnnouncementListInfo.class);
								if (announcementListInfo != null) {
									if ("200".equals(announcementListInfo
											.getResCode())) {
										// The list is replaced from the worker thread, and case
										// 274 reads the new list on the UI thread after the
										// message arrives.
										AnnouncementList = announcementListInfo
												.getItems();
										if (AnnouncementList != null) {
											mHandler.sendEmptyMessage(274);
										}
									}
								}

							}
						}
					}
				};
				mThread2.start();
			} else {
				ToolsUtil.ShowToast_short(mContext,
						getResources().getString(R.string.network_isno));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化点击事件
	 */
	private void initListener() {
		tv_moreCountry.setOnClickListener(this);
		tv_moreAttention.setOnClickListener(this);
		tv_hotNotice.setOnClickListener(this);
		iv_arrow_moreattention.setOnClickListener(this);
		ll_Offline_guide.setOnClickListener(this);
		ll_dial_help.setOnClickListener(this);
		ll_check_help.setOnClickListener(this);
		ll_call_service.setOnClickListener(this);
	}

	/**
	 * Maps each tile to a plugin activity started with HGIntent. Several targets also get the name
	 * of the current activity as "sourceurl".
	 */
	@Override
	public void onClick(View v) {
		HGIntent intent;
		switch (v.getId()) {
		case R.id.ll_Offline_guide:// 离线攻略

			intent = new HGIntent(getPackageName(), InterRoamGuideActivity.class);

			intent.putExtra("sourceurl", MonitoringUtil
					.getRunningActivityName((Activity) mContext));
			startPluginActivity(intent);

			break;
		case R.id.tv_hotNotice:// 公告

			new JumpVisitorLogs(mContext, "015", "10", "", "公告");

			intent = new HGIntent(getPackageName(),
					AnnouncementListActivity.class);

			// Before case 274 has run, both extras carry null arrays.
			intent.putExtra("announcementsTitle", announcementsTitle);
			intent.putExtra("announcementsId", announcementsId);
			intent.putExtra("sourceurl", MonitoringUtil
					.getRunningActivityName((Activity) mContext));
			startPluginActivity(intent);
			break;

		case R.id.tv_moreCountry: // 更多国家
			intent = new HGIntent(getPackageName(),
					DestinationChooseActivity.class);
			startPluginActivity(intent);
			break;

		case R.id.tv_moreAttention: // 更多关注
		case R.id.iv_arrow_moreattention: // 箭头 更多关注
			intent = new HGIntent(getPackageName(),
					MoreAcctionCountryActivity.class);
			startPluginActivity(intent);
			break;

		case R.id.ll_dial_help: // 拨号助手
			 intent = new HGIntent(getPackageName(),
			 DialhelperActivity.class);
			 startPluginActivity(intent);
			break;
		case R.id.ll_check_help: // 检测助手
			intent = new HGIntent(getPackageName(),
					SelfHelpObstaclesActivity.class);
			intent.putExtra("sourceurl", MonitoringUtil
					.getRunningActivityName((Activity) mContext));
			startPluginActivity(intent);

			break;

		// The network check only warns; the self-help screen opens either way.
		case R.id.ll_call_service:// 在线求助自助修复
			// 如果未连接数据网络弹出提示
			if (!Tools.isNetworkAvailable(mContext)) {
				ToolsUtil
						.ShowToast_short(mContext,
								"未接入数据网络，将会影响您的自助排障结果！");
			}
			// 跳转到自助排障
			intent = new HGIntent(getPackageName(), SelfHelpActivity.class);
			intent.putExtra("sourceurl", MonitoringUtil
					.getRunningActivityName((Activity) mContext));
			startPluginActivity(intent);

			break;

		default:
			break;
		}
	}

	/**
	 * 根据URL请求数据
	 * 
	 * @param requestUrl
	 *            请求地址
	 */
	private void requestDataByUrl(final String requestUrl) {

		try {
			if (Tools.isNetworkAvailable(mContext)) {
				PromptManager.showLoddingDialog(mContext);
				mThread = new Thread() {
					@Override
					public void run() {
						if (requestUrl != null) {
							resultString = RequestRefreshUtil.HttpGetRequest(
									requestUrl, mContext, mHandler,
									18,
									15);
							ULog.d("chenggs", "resultString->" + resultString);
							if ("error".equals(resultString)) {
								mHandler.sendEmptyMessage(15);
							}
						}
					}
				};
				mThread.start();
			} else {
				ToolsUtil.ShowToast_short(mContext,
						getResources().getString(R.string.network_isno));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化热门旅行目的地
	 * 
	 * @param position
	 */
	private void initTripGridView(int position) {
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.internationalrom_attentiontrip_item, null);

		ItemViewCache viewCache = new ItemViewCache();
		viewCache.mImageView = (ImageView) convertView
				.findViewById(R.id.chooseImage);
		viewCache.mTextView = (TextView) convertView
				.findViewById(R.id.chooseText);

		mRoamingInfo = internalRoamingInfo.get(position);

		viewCache.mTextView.setText(mRoamingInfo.getCountryName());
		if (!TextUtils.isEmpty(mRoamingInfo.getCountryPic())) {

			String url = SurfingConstant.ROAM_URL
					+ mRoamingInfo.getCountryPic();
			// The URL is stored as the view tag before loading starts, and a new MyImageLoader is
			// created for each cell.
			viewCache.mImageView.setTag(url);
			mImageLoader = new MyImageLoader(mContext);
			viewCache.mImageView.setImageResource(R.drawable.countrynon);
			mImageLoader.DisplayImage(url, viewCache.mImageView, false, false);
		} else {
			viewCache.mImageView
					.setBackgroundResource(R.drawable.countrynon);
		}
		tripGridView.addView(convertView);
		convertViews.add(convertView);
	}

	/**
	 * 热门旅行缓存
	 * 
	 * 
	 */
	private class ItemViewCache {
		public TextView mTextView;
		public ImageView mImageView;
	}

	/**
	 * Runs the HTTP request on the calling thread and builds Announcement objects from the "items"
	 * array. If any entry lacks articleTitle, articleContent or articleId, getString throws and
	 * the method returns the entries parsed up to that point. An empty response gives an empty
	 * list.
	 */
	public List<Announcement> getDataAnnouncement(String requestUrl) {
		List<Announcement> announcementList = new ArrayList<Announcement>();

		String requestData = GetPostRequestAutoRefreshUtil
				.HttpGetRequestNoRefresh(requestUrl, mContext);
		try {
			if (!TextUtils.isEmpty(requestData)) {
				JSONObject jsonObjecter = new JSONObject(requestData);
				JSONArray jsonArr = jsonObjecter.getJSONArray("items");

				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonObject = jsonArr.getJSONObject(i);
					String articleTitle = jsonObject.getString("articleTitle");
					String articleContent = jsonObject
							.getString("articleContent");
					String articleId = jsonObject.getString("articleId");

					Announcement announcement = new Announcement();
					announcement.setArticleContent(articleContent);
					announcement.setArticleTitle(articleTitle);
					announcement.setArticleId(articleId);

					announcementList.add(announcement);
				}
			}
			return announcementList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return announcementList;
	}

	@Override
	public void onResume() {
		super.onResume();

		// onCreate already built the grid through initViews, so only later resumes rebuild it to
		// pick up countries added or removed on other screens.
		if (!isFirst) {// 非初次进入，刷新一遍常用国家列表
			initGridView();
		}

		// 更换标识
		isFirst = false;
	}

	@Override
	public void onDestroy() {

		// Clears only the tracking list; the loading dialog is closed here only when the activity
		// is not finishing.
		if (convertViews != null) { // 销毁View组件
			convertViews.clear();
		}
		if (!isFinishing()) {
			PromptManager.closeLoddingDialog();
		}

		super.onDestroy();
	}

	/**
	 * 初始化常用国家
	 */
	private void initGridView() {
		lay_attentionGridView.removeAllViews();
		// odratio保存数据库中全部收藏的国家
		ArrayList<Country> odratio = new ArrayList<Country>();
		countryList = new ArrayList<Country>();
		countryList = dao.query();

		// When fewer than 7 are saved, countryList stays the very list returned by dao.query, so
		// the add entry is appended to that list.
		odratio = countryList;
		int countryListSize = countryList.size();
		if (countryListSize >= 7) {
			// 最多显示7个收藏，不足7个时候全部显示
			countryList = new ArrayList<Country>();
			for (int i = 0; i < 7; i++) {
				countryList.add(odratio.get(i));
				tv_moreAttention.setVisibility(View.VISIBLE);
				iv_arrow_moreattention.setVisibility(View.VISIBLE);
			}

		} else {
			countryList = odratio;
			tv_moreAttention.setVisibility(View.GONE);
			iv_arrow_moreattention.setVisibility(View.GONE);
		}
		Country countryAdd = new Country();
		countryAdd.setCountryName("添加收藏");
		countryList.add(countryAdd);
		// 新建可编辑的方法
		roamingEditGridView = new RoamingEditGridView(mContext);
		adapter = new EditGridViewAdpter(that, countryList, false);
		roamingEditGridView.setAdapter(adapter);
		roamingEditGridView.setNumColumns(4);
		roamingEditGridView.setVerticalSpacing(DensitydiUtil.dip2px(mContext,
				3.0F));

		roamingEditGridView.setOnShakeListener(new RoamingEditGridView.OnShakeListener() {
			@Override
			public void OnShake(boolean isShake, int position) {
				if (isShake) {
					// A long press on empty space (position -1) marks every entry except the last,
					// the add entry, as shaking.
					if (position == -1) {// 摇一摇，在空白处长按事件
						roamingEditGridView.setShake(true);

						// 设置摇动状态的数组
						for (int i = 0; i < countryList.size() - 1; i++) {
							countryList.get(i).setShake(true);
						}

					} else {// 正常删除图标

						// 从数据库删除
						dao.delete(countryList.get(position).getCountryId());

						countryList.remove(position); // 从列表移除

						int size = countryList.size();
						int heigth = (int) getResources().getDimension(R.dimen.height_25_80);

						// The size includes the add entry, so up to 4 items fit in one row of 4
						// columns at half the full height. This branch uses height_25_80, while
						// the initial layout below uses height_26_80.
						if (size <= 4) {
							roamingEditGridView
									.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT, heigth / 2));
						} else {
							roamingEditGridView
									.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT, heigth));
						}

						// A size of 1 means only the add entry remains, so shaking is switched
						// off.
						if (size == 1) {
							roamingEditGridView.setShake(false);// 恢复不摇动状态
						}

					}
					adapter.notifyDataSetChanged();
				} else {
					// 点击收藏的国家
					String countryID = countryList.get(position)
							.getCountryId();
					String countryName = countryList.get(position)
							.getCountryName();
					String countryUrl = countryList.get(position)
							.getCountryPic();

					// The add entry has a name but no id, so an empty id or name selects the
					// destination chooser with ISATATION set to true.
					if (TextUtil.isEmpty(countryID)
							|| TextUtil.isEmpty(countryName)) {// id或name为空，即“添加收藏”项

						HGIntent intent = new HGIntent(getPackageName(),
								DestinationChooseActivity.class);
						intent.putExtra("ISATATION", true);
						startPluginActivity(intent);

					} else {

						HGIntent intent = new HGIntent(getPackageName(),
								ZiFeiActivity.class);
						intent.putExtra("ID", countryID);
						intent.putExtra("NAME", countryName);
						intent.putExtra("countryUrl", countryUrl);
						startPluginActivity(intent);

					}

				}
			}
		});
		
		// Half the height for one row (at most 4 items, with 4 columns) and the full height
		// otherwise.
		int size = countryList.size();
		int heigth = (int) getResources().getDimension(R.dimen.height_26_80);

		if (size <= 4) {
			roamingEditGridView
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, heigth / 2));
		} else {
			roamingEditGridView
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, heigth));
		}
		
		lay_attentionGridView.addView(roamingEditGridView);
	}

	// 服务(GridView)Item单击响应事件
	public AdapterView.OnItemClickListener attentionGridViewListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Treats the last position as the add entry, which matches the entry initGridView
			// appends to countryList.
			if ((countryList.size() - 1) == position) {// 为最后一个,作为添加收藏
				HGIntent intent = new HGIntent(getPackageName(),
						DestinationChooseActivity.class);
				intent.putExtra("ISATATION", true);
				startPluginActivity(intent);
			} else {
				String countryID = countryList.get(position)
						.getCountryId();
				String countryName = countryList.get(position)
						.getCountryName();

				HGIntent intent = new HGIntent(getPackageName(), ZiFeiActivity.class);
				intent.putExtra("ID", countryID); // 地区ID
				intent.putExtra("NAME", countryName); // 地区名称
				startPluginActivity(intent);
			}
		}
	};

	// 旅游(GridView)Item单击响应事件
	public AdapterView.OnItemClickListener tripGridViewListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Appending "" turns whatever getCountryId returns into the String extra that
			// ZiFeiActivity receives as "ID".
			String countryID = internalRoamingInfo.get(position)
					.getCountryId()
					+ "";
			String countryName = internalRoamingInfo.get(position)
					.getCountryName();
			String countryUrl = internalRoamingInfo.get(position)
					.getCountryPic();
			HGIntent intent = new HGIntent(getPackageName(), ZiFeiActivity.class);
			intent.putExtra("ID", countryID); // 地区ID
			intent.putExtra("NAME", countryName); // 地区名称
			intent.putExtra("countryUrl", countryUrl); // 地区图片的url
			startPluginActivity(intent);
		}
	};

	// 摇动状态下按返回键时撤销摇动，重新加载常用国家
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back while shaking rebuilds the grid from the database, which leaves a new grid that is
		// not shaking, then scrolls to the top and consumes the key. roamingEditGridView is never
		// null here, because onCreate builds it through initViews.
		if (keyCode == KeyEvent.KEYCODE_BACK && roamingEditGridView.isShake()) {
			initGridView();
			sv_interroam.smoothScrollTo(0, 0);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
