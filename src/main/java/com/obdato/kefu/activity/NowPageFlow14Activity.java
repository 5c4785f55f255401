/*
 * Shows the user's current data packages as progress rows, along with a coin balance and a tip
 * line, and routes taps to recharge, online service, package detail, the detail bill and a
 * coin-exchange web page. onCreate starts the coin and tip requests on worker threads, then
 * reaches initStart through the INIT_GO_ON message, either directly or after InitUtils.init.
 * initStart either refetches the package list or reuses the cached static
 * UserInfoFourteenProvinceDao.flowList; FLAG_SUCCESS then rebuilds the rows in addItemLayout.
 * Worker threads post results to the handler fields, which update views on the thread that created
 * them, and isOver makes mHandler drop messages that arrive after onDestroy.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.bean.JumpParameter;
import com.obdato.kefu.bean.MyAppInfo;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.bean.UserCoin;
import com.obdato.kefu.bean.UserInfoFourteenProvinceItem;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserInfoFourteenProvinceDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.DensitydiUtil;
import com.obdato.kefu.util.FileUtil;
import com.obdato.kefu.util.FormatTools;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ReChargeUtil;
import com.obdato.kefu.util.RefreshViewUtil;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.MyScrollView;
import com.ideal.util.EncryptUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 当前流量
 */
public class NowPageFlow14Activity extends MyBaseActivity implements View.OnClickListener {
	private static final String TAG = "NowPageFlow14Activity";
	/**
	 * Negative codes that are passed to ToolsUtil.tips, RequestRefreshUtil and ReChargeUtil and
	 * matched again in the handlers; in mHandler, REQUEST_FAIL has no case and so reaches the
	 * default branch, which shows the refresh area.
	 */
	private static final int REQUEST_FAIL = -20140310;
	private static final int REQUEST_SUCESS = -20140311;
	private TextView dateText;
	private TextView numText;
	private TextView now_tips;
	private TextView tv_chongzhi;
	private TextView tv_contactUs;
	private TextView now_xiangqingText;
	private TextView now_historyText;
	private LinearLayout now_chongzhi;
	private ScrollView sv_mysvparent;
	private MyScrollView sv_feedetail;
	private LinearLayout refresh_page_sub_life;

	private RelativeLayout now_xiangqing;
	private RelativeLayout now_history;

	private TextView tv_coin;// 用户流量币

	private LinearLayout ll_coin,ll_line_1;// 父布局

	private JumpParameter jp;
	private Context mContext;

	private LinearLayout ll_feedetail;// 流量详情布局
	private RelativeLayout now_coinRequest;

	/**
	 * Compared with total_d * 1024, which is the raw accAmount value, so an item whose raw total
	 * reaches this threshold is drawn as an unlimited package with no progress bar.
	 */
	private double infinity = 999999999999d;

	/**
	 * Message code for the coin query result; coinRequest sends the raw response string under it.
	 */
	private final int MSG_user_coin = 7;
	private String user_coin = "";
	/**
	 * Filled from the parsed UserCoin next to user_coin, but only user_coin is shown on screen.
	 */
	private String user_level = "";
	private final String actHeaderTitle = "当前流量";

	private Button refreshButton;
	/**
	 * Set in onDestroy and checked first in mHandler, so late replies from worker threads do not
	 * touch views of a finished screen.
	 */
	private boolean isOver = false; // activity是否销毁标志

	@Override
	public void onDestroy() {
		super.onDestroy();
		isOver = true;
	}

	@Override
	public void onCreate(Bundle saveInstanceStaus) {
		super.onCreate(saveInstanceStaus);
		// that comes from MyBaseActivity; mContext is later cast to Activity in onClick,
		// pointhandler and JumpTo, so it must stay the activity itself.
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.nowpagesms, null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);
		initViews();
		// Called here and again from initdate, so the coin balance is queried once at creation and
		// again each time the package rows are rebuilt.
		coinRequest();
		String JumpParameterStr = "";
		// A missing or unparsable JUMPPARAMETER extra ends with JumpParameterStr empty, which
		// selects the direct INIT_GO_ON path below; jp stays as parsed, and onActivityResult only
		// uses it when it is non-null.
		try {
			JumpParameterStr = this.getIntent().getStringExtra("JUMPPARAMETER");
			JSONUtil<JumpParameter> mJsonUtil = new JSONUtil<JumpParameter>();
			jp = mJsonUtil.JsonStrToObject(JumpParameterStr, JumpParameter.class);
		} catch (Exception e2) {
			JumpParameterStr = "";
		}
		if (!TextUtils.isEmpty(JumpParameterStr)) {
			InitUtils.init(JumpParameterStr, mHandler, mContext);
		} else {
			// INIT_GO_ON is the message that makes mHandler call initStart, so posting it here
			// starts the package lookup without running InitUtils.init.
			mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");// 设置日期格式
		String dateString = df.format(new Date());
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
		// Closed by most mHandler outcomes: success, no data, network error, request failure and
		// the default branch.
		PromptManager.showLoddingDialog(mContext);
		new JumpVisitorLogs(mContext, "045", "1", "", actHeaderTitle+"-"+GlobalVar.Province);
		// Tip lookup runs off the main thread; its results come back to mHandler as codes 17 (a
		// Tips object) or 18 (nothing to show).
		new Thread() {
			@Override
			public void run() {
				ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL, 19);
			}
		}.start();
	}

	/**
	 * Binds the views, makes the coin row and divider visible, and attaches the click handlers;
	 * onCreate calls it before any handler message can touch these fields.
	 */
	private void initViews() {
		ll_coin = (LinearLayout) findViewById(R.id.ll_coin);
		ll_coin.setVisibility(View.VISIBLE);
		ll_line_1=(LinearLayout)findViewById(R.id.ll_line_1);
		ll_line_1.setVisibility(View.VISIBLE);
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);
		now_tips = (TextView) findViewById(R.id.now_tips);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		now_xiangqingText = (TextView) findViewById(R.id.now_xiangqingText);
		now_historyText = (TextView) findViewById(R.id.now_historyText);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		sv_mysvparent = (ScrollView) findViewById(R.id.sv_mysvparent);
		// Links the inner detail scroller to the outer page scroller through
		// MyScrollView.setParentScrollView.
		sv_feedetail.setParentScrollView(sv_mysvparent);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_history = (RelativeLayout) findViewById(R.id.now_history);
		tv_coin = (TextView) findViewById(R.id.tv_coin);
		refreshButton = (Button) findViewById(R.id.refreshButton);

		tv_chongzhi.setText("流量充值");
		now_historyText.setText("流量详单");

		now_chongzhi.setOnClickListener(this);
		now_xiangqing.setOnClickListener(this);
		now_history.setOnClickListener(this);
		tv_contactUs.setOnClickListener(this);

		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
		now_coinRequest = (RelativeLayout) findViewById(R.id.now_coinRequest);
		now_coinRequest.setVisibility(View.VISIBLE);
		// The refresh button acts only while canRequest is true; that flag is set by the 34570
		// step of the retry countdown and cleared once a request starts, so repeated taps cannot
		// start parallel requests.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (canRequest) {
					PromptManager.showLoddingDialog(mContext);
					if (Tools.isNetworkAvailable(mContext)) {
						requestInfo();
						canRequest = false;
					} else {
						// With no network the request is skipped and canRequest stays true, and
						// the 34569 message shows the network error view.
						mHandler.sendEmptyMessage(34569);
					}
				}
			}
		});
		// Coin exchange: loadList blocks on the network, so it runs on a new thread; only the
		// first returned app is forwarded to pointhandler, and an empty or null list sends a null
		// info, which only closes the dialog.
		now_coinRequest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PromptManager.showLoddingDialog(mContext);
				new Thread(new Runnable() {

					@Override
					public void run() {
						ArrayList<MyAppInfo> appInfo = loadList(mContext, "1412993", Newhandler);
						MyAppInfo info = null;
						if (appInfo != null && appInfo.size() > 0) {
							info = appInfo.get(0);
						}
						Message message = new Message();
						message.obj = info;
						message.what = 200;
						pointhandler.sendMessage(message);

					}
				}).start();
			}
		});
	}

	/**
	 * Rebuilds the package rows from the shared list and re-queries the coin balance; it runs on
	 * every FLAG_SUCCESS message.
	 */
	public void initdate() {
		addItemLayout();
		coinRequest();

	}

	/**
	 * Both calls run in order on one worker thread, so the user info query starts only after
	 * getTokenParameter returns; the query reports back to mHandler, whose FLAG_SUCCESS and
	 * FLAG_FAILURE cases handle the outcome.
	 */
	private void requestInfo() {
		new Thread() {
			@Override
			public void run() {
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
				UserInfoFourteenProvinceDao.getUserInfo(mContext, mHandler, "3");
			}
		}.start();
	}

	/**
	 * Does nothing when GlobalVar.userName is empty. Otherwise it refetches the list on a first
	 * visit or when the cache is older than one minute, and reuses the cached list in all other
	 * cases.
	 */
	private void initStart() {
		boolean isFirst = false;
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			long now = System.currentTimeMillis();
			// The timestamp is a static global and flowList is static, so the one-minute cache is
			// shared across every instance of this screen.
			if (GlobalVar.flow14ActivityTime != 0 && UserInfoFourteenProvinceDao.flowList != null) {
				ULog.e(TAG, "14省当前流量：now:"+now+" flow14ActivityTime:"+GlobalVar.flow14ActivityTime);
				long lastTime = now - GlobalVar.flow14ActivityTime;
				ULog.e(TAG, "时间差是：" + lastTime);
				// For example, a last fetch 45000 ms ago reuses the cached list; after 90000 ms
				// the timestamp moves to now and a new request is made. This happens only when the
				// network is up.
				if (lastTime > 60000 && Tools.isNetworkAvailable(that)) {
					GlobalVar.flow14ActivityTime = now;
					isFirst = true;
				}
			} else {
				// The first visit, or a null cached list, always counts as a first entry; the time
				// is stored only when the network is up, so an offline first visit leaves it at 0
				// and the next visit is treated as first again.
				isFirst = true;
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.flow14ActivityTime = now;
				}
			}
			if (isFirst) {
				// 首次进入或超过1分钟，有网络时重新请求
				if (Tools.isNetworkAvailable(that)) {
					requestInfo();
				} else {
					mHandler.sendEmptyMessage(34569);
				}
			} else {
				// 如果没超过1分钟就数据展示
				if (Tools.isNetworkAvailable(that)) {
					// Reuses the list already held by UserInfoFourteenProvinceDao by posting the
					// success code directly, which leads to initdate without any request.
					mHandler.sendEmptyMessage(UserInfoFourteenProvinceDao.FLAG_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(34569);
				}
			}
		}
	}

	/**
	 * Clears old rows, then inflates a header view and a line view per package. Amounts are parsed
	 * from strings and divided by 1024 to get the MB values shown. An empty or null list shows the
	 * no-data page through message 34567.
	 */
	private void addItemLayout() {
		if (ll_feedetail.getChildCount() > 0) {
			ll_feedetail.removeAllViews();
		}
		if (UserInfoFourteenProvinceDao.flowList != null && UserInfoFourteenProvinceDao.flowList.size() > 0) {
			ULog.e(TAG, "共有Item数：" + UserInfoFourteenProvinceDao.flowList.size());
			int progressDim = getResources().getDimensionPixelSize(R.dimen.width_38_80);
			int height = DensitydiUtil.dip2px(mContext, 10);

			for (int i = 0; i < UserInfoFourteenProvinceDao.flowList.size(); i++) {
				UserInfoFourteenProvinceItem packageItem = UserInfoFourteenProvinceDao.flowList.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.user_feedetail_item, null);
				LinearLayout ll_feedetail_item = (LinearLayout) view.findViewById(R.id.ll_feedetail_item);
				TextView tv_feedetail_item = (TextView) view.findViewById(R.id.tv_feedetail_item);
				// Only the first header carries the section title; the later headers are hidden so
				// the rows read as one group.
				if (i == 0) {
					tv_feedetail_item.setText("套餐流量");
					tv_feedetail_item.setVisibility(View.VISIBLE);
				} else {
					tv_feedetail_item.setVisibility(View.GONE);
				}

				double balance, total_d;
				try {
					// For example, accAmount "2097152" and balanceAmount "1572864" give total_d
					// 2048 and balance 1536, so user is 512 and percent is 0.25. If either value
					// does not parse, both become 0.
					balance = Double.parseDouble(packageItem.getBalanceAmount()) / 1024f;
					total_d = Double.parseDouble(packageItem.getAccAmount()) / 1024f;
				} catch (NumberFormatException e) {
					balance = 0;
					total_d = 0;
				}
				int total = (int) total_d;
				double user = total_d - balance;
				double percent = user / total_d;
				ULog.d(TAG, "percent:" + percent);

				// An overdrawn balance makes used exceed the total and percent exceed 1; capping
				// it keeps the bar width at or below progressDim.
				if (percent > 1) {
					percent = 1;
				}
				int width = (int) (progressDim * percent);
				View view_item = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);
				LinearLayout ll_finite = (LinearLayout) view_item.findViewById(R.id.ll_finite);
				LinearLayout ll_infinite = (LinearLayout) view_item.findViewById(R.id.ll_infinite);
				LinearLayout rl_feedetail_item_progress = (LinearLayout) view_item.findViewById(R.id.rl_feedetail_item_progress);
				TextView tv_feedetail_item_used_2 = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used_2);
				View feedetail_topline = view_item.findViewById(R.id.feedetail_topline);
				View feedetail_bottomline = view_item.findViewById(R.id.feedetail_bottomline);
				TextView tv_feedetail_item_name = (TextView) view_item.findViewById(R.id.tv_feedetail_item_name);
				TextView tv_feedetail_item_progress = (TextView) view_item.findViewById(R.id.tv_feedetail_item_progress);
				TextView tv_feedetail_item_used = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used);
				TextView tv_feedetail_item_usedUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_usedUnit);
				TextView tv_feedetail_item_amount = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amount);
				TextView tv_feedetail_item_amountUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amountUnit);
				// Hides the connector above the first row and below the last row; a single row
				// hides both.
				if (i == 0) {
					feedetail_topline.setVisibility(View.INVISIBLE);
					if (UserInfoFourteenProvinceDao.flowList.size() == 1) {
						feedetail_bottomline.setVisibility(View.INVISIBLE);
					}
				} else if (i == UserInfoFourteenProvinceDao.flowList.size() - 1) {
					feedetail_bottomline.setVisibility(View.INVISIBLE);
				}
				tv_feedetail_item_name.setText(packageItem.getAccuRscName());

				// Used values above 9999.9 MB are converted to GB, so 10240 MB is shown as 10.0
				// GB; smaller values stay in MB with one decimal.
				if (user > 9999.9) {
					user = user / 1024f;
					tv_feedetail_item_used.setText(FormatTools.numberFormat(user, 1));
					tv_feedetail_item_usedUnit.setText("GB");
				} else {
					tv_feedetail_item_used.setText(FormatTools.numberFormat(user, 1));
					tv_feedetail_item_usedUnit.setText("MB");
				}

				// Totals use the truncated int; for example 20480 becomes 20480 / 1024.0 = 20.0
				// and is formatted at precision 2 as GB, while 9999 or less is shown as whole MB.
				if (total > 9999) {
					double total_t = total / 1024.0;
					String str = String.valueOf(FormatTools.numberFormat(total_t,2));
					tv_feedetail_item_amount.setText(str + "");
					tv_feedetail_item_amountUnit.setText("GB");
				} else {
					String str = String.valueOf(total);
					tv_feedetail_item_amount.setText(str + "");
					tv_feedetail_item_amountUnit.setText("MB");
				}
				// A zero or negative share leaves an empty bar with the default colours; any
				// positive share gets a proportional orange bar and orange used-value text.
				if (percent <= 0) {
					tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, height));
				} else if (percent < 1) {
					tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, height));
					tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
					tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
				} else {
					tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, height));
					tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
					tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
				}
				// Unlimited packages swap the finite layout for the infinite one. The used amount
				// is recomputed from total_d - balance here because user may already have been
				// divided by 1024 for the GB label above.
				if (total_d * 1024f >= infinity) {
					ll_infinite.setVisibility(View.VISIBLE);
					ll_finite.setVisibility(View.INVISIBLE);
					rl_feedetail_item_progress.setVisibility(View.INVISIBLE);
					double d = total_d - balance;
					tv_feedetail_item_used_2.setText("" + FormatTools.numberFormat(d, 1));
				}
				// The line view goes into the item container, and the item view goes into
				// ll_feedetail, so row order follows the list order.
				ll_feedetail_item.addView(view_item);
				ll_feedetail.addView(view);
			}

			ll_feedetail.setVisibility(View.VISIBLE);

		} else {
			mHandler.sendEmptyMessage(34567);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_chongzhi:
			ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge, GlobalVar.Province,
					"流量充值");
			break;
		case R.id.tv_contactUs:
			ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true, getPackageName());
			break;
		case R.id.now_xiangqing:
			HGIntent intent = new HGIntent(getPackageName(), PackageDetailInfo_14Activity.class);
			startPluginActivity(intent);
			break;
		case R.id.now_history:
			// Stores the list query type globally before the external authentication starts, so
			// the query screen opened after a successful check finds it set.
			GlobalVar.list_query_type = "4";
			try {
				Intent intent_ = new Intent();
				ComponentName comp_ = new ComponentName("com.ct.client",
						"com.ct.client.KFAuthActivity");
				intent_.setComponent(comp_);
				intent_.putExtra("IS_FROM_KEFU", true);
				((Activity) mContext).startActivityForResult(intent_, 101);
			} catch (Exception e) {
				// Failing to start the external activity, for example when its component cannot be
				// resolved, only prints the stack trace and shows a toast.
				e.printStackTrace();
				ToolsUtil.ShowToast_short(mContext, "启动验证失败，请稍后再试！");
			}
			break;
		}
	}

	/**
	 * Central dispatcher for the detail data, the coin and tip results and the retry countdown.
	 * Each error branch swaps the detail scroller for the refresh area and hands that area and a
	 * handler to RefreshViewUtil with a flag for the error kind.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ULog.i(TAG, "what =  " + msg.what);
			if (isOver) { // activity做销毁操作则返回
				return;
			}
			switch (msg.what) {
			case REQUEST_SUCESS: // 友好提示请求成功，提示内容由17送来
				break;
			case UserInfoFourteenProvinceDao.FLAG_SUCCESS:
				ULog.i(TAG, "FLAG_SUCCESS!!!");
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.GONE);
				sv_feedetail.setVisibility(View.VISIBLE);
				initdate();
				break;
			case 34567:
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA, refresh_page_sub_life, mHandler);
				break;
			case 34569:
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR, refresh_page_sub_life, mHandler);
				break;
			// 流量币
			case MSG_user_coin:
				String str = (String) msg.obj;
				if (!TextUtils.isEmpty(str)) {
					// Strips one outer pair of brackets so that a single-element array such as
					// [{...}] parses as the object {...} for UserCoin.
					if (str.startsWith("[") && str.endsWith("]")) {
						str = str.substring(1, str.lastIndexOf("]"));
					}
					ULog.d("yyf", "liangliangbi    result--->" + str);
					JSONUtil<UserCoin> mJsonUtil = new JSONUtil<UserCoin>();
					UserCoin userCoin = (UserCoin) mJsonUtil.JsonStrToObject(str, UserCoin.class);
					if (null != userCoin) {
						user_coin = userCoin.getCoin();
						user_level = userCoin.getLevel();
						if (!TextUtils.isEmpty(user_coin)) {
							tv_coin.setText("当前流量币为" + user_coin + "牛");
						} else {
							tv_coin.setText("查询失败，请稍后再试！");
						}
					}
				}
				break;
			case UserInfoFourteenProvinceDao.FLAG_FAILURE:
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refresh_page_sub_life, this);
				sv_feedetail.setVisibility(View.GONE);
				break;
			// A two-second countdown on the retry button: 1289 shows two seconds and posts 2289
			// after 1000 ms, 2289 shows one second and posts 34570 after 1000 ms, and 34570
			// re-enables the button and sets canRequest.
			case 1289:
				if (refreshButton != null) {
					refreshButton.setText("2秒后重试");
					mHandler.sendEmptyMessageDelayed(2289, 1000);
				}
				break;
			case 2289:
				if (refreshButton != null) {
					refreshButton.setText("1秒后重试");
					mHandler.sendEmptyMessageDelayed(34570, 1000);
				}
				break;
			case 34570:
				refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
				refreshButton.setText("再试");
				canRequest = true;
				break;
			// Sent either by InitUtils or directly from onCreate; this is the only path into
			// initStart.
			case InitUtils.INIT_GO_ON:
				initStart();
				break;
			case 18:
				now_tips.setText("暂无数据");
				break;
			// Shows the tip text when the Tips object has content; a null object or empty content
			// falls back to the no-data text, as code 18 does.
			case 17:
				if (msg.obj != null) {
					Tips tip = (Tips) msg.obj;
					if (!TextUtils.isEmpty(tip.getTipscontent())) {
						now_tips.setText(tip.getTipscontent());
					} else {
						now_tips.setText("暂无数据");
					}
				} else {
					now_tips.setText("暂无数据");
				}
				break;
			// Any other code, including REQUEST_FAIL, shows the refresh area and closes the
			// loading dialog.
			default:
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				PromptManager.closeLoddingDialog();
				break;
			}
		};
	};

	/**
	 * Blocking GET for the coin balance using the current global token; the raw response, which
	 * may be empty, is posted as MSG_user_coin, and mHandler ignores empty responses.
	 */
	private void coinRequest() {
		new Thread() {
			@Override
			public void run() {
				String str_coin = GetPostRequestAutoRefreshUtil.HttpGetRequest(
						SurfingConstant.getGetUserCoin(GlobalVar.Token), mContext);
				Message message_coin = new Message();
				message_coin.what = MSG_user_coin;
				message_coin.obj = str_coin;
				mHandler.sendMessage(message_coin);
			};
		}.start();
	}

	View clickView = null;
	/**
	 * Receives messages sent by loadList and RequestRefreshUtil: 200 expects a serialized app list
	 * under the "list" key in the Bundle, 1000 reports a parse error and 123321 reports an empty
	 * item array.
	 */
	Handler Newhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				@SuppressWarnings("unchecked")
				ArrayList<MyAppInfo> list = (ArrayList<MyAppInfo>) msg.getData().getSerializable("list");
				JumpTo(mContext, clickView, list);
			} else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(mContext, "数据异常");
			} else if (msg.what == 123321) {
				ToolsUtil.ShowToast_short(mContext, "暂无数据，请稍候再试！");
			}
		};
	};

	Handler pointhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message closes the loading dialog first. The message code is not checked; only
			// obj, the first MyAppInfo or null, decides whether a jump happens.
			PromptManager.closeLoddingDialog();
			MyAppInfo info = (MyAppInfo) msg.obj;
			if (info == null || TextUtil.isEmpty(info.getChildappWapaddr())
					|| "null".equals(info.getChildappWapaddr()) || "NULL".equals(info.getChildappWapaddr())) {
			} else {
				String jumpWebUrl_tmp = info.getChildappWapaddr();
				try {
					StringBuffer jumpWebUrl = new StringBuffer();
					jumpWebUrl.append(jumpWebUrl_tmp);
					// The parameters go after "?" when the address has no query string yet, and
					// after "&" when it already has one.
					if (!jumpWebUrl_tmp.contains("?")) {
						jumpWebUrl.append("?ReqParam=");
					} else {
						jumpWebUrl.append("&ReqParam=");
					}
					String intentParamStr = ToolsUtil.getThirdAppParams(mContext);
					String encryptType = "";
					String skey = "";
					String ivstr = "";
					String appId = info.getAppId();
					ULog.d("yyf", "appId--->" + appId);
					InitParam initParam = info.getInitParam();
					if (initParam != null) {
						encryptType = info.getInitParam().getEncryptType();
						skey = info.getInitParam().getSkey();
						ivstr = info.getInitParam().getIvstr();
						ULog.d("yyf", "encryptType--->" + encryptType);
					} else
						ULog.d("yyf", "initParam==null");
					// Encrypt type "1" uses EncryptUtil, and type "2" uses DES3 with the skey and
					// ivstr from initParam. Any other type, or a missing initParam, appends the
					// parameters as they are; an empty parameter string is never encrypted.
					if ("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
						intentParamStr = EncryptUtil.encrypt(intentParamStr);
					} else if ("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
						try {
							ULog.d("chenggs", "DES3工具类加密前：" + intentParamStr);
							intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
							ULog.d("chenggs", "DES3工具类加密后：" + intentParamStr);
						} catch (Exception e) {
							e.printStackTrace();
							ToolsUtil.ShowToast_short(mContext, "数据异常");
							// If DES3 encryption fails, a toast is shown and no page is opened, so
							// an unencrypted value is never sent for type "2".
							return;
						}
					}
					jumpWebUrl.append(intentParamStr);
					ULog.d("chenggs", "加密后完整URL:" + jumpWebUrl);
					HGIntent intent = new HGIntent(getPackageName(), ActivityWebContentActivity.class);
					intent.putExtra("HTMLURL", jumpWebUrl.toString());
					intent.putExtra("HEADNAME", info.getName());
					intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName(
							(Activity) mContext));
					// The visit is logged just before the web screen is started; when encryption
					// fails and the method returns early, nothing is logged.
					new JumpVisitorLogs(mContext, "1412993", "0", "", "流量币兑换"+GlobalVar.Province);
					startPluginActivity(intent);
				} catch (ActivityNotFoundException e) {
					ToolsUtil.ShowToast_short(mContext, "地址异常");
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * 打开列表中第一个应用的网页地址
	 *
	 * @param mContext
	 * @param view
	 * @param list
	 */
	public void JumpTo(final Context mContext, View view, ArrayList<MyAppInfo> list) {
		// Handles only the first app in the list. Unlike pointhandler, it appends the third-party
		// parameters without encryption, and it starts the web screen with mContext.startActivity.
		MyAppInfo mMyAppInfo;
		if (list != null && list.size() > 0) {
			mMyAppInfo = list.get(0);
		} else {
			ToolsUtil.ShowToast_short(mContext, "数据异常");
			return;
		}
		ULog.d(TAG, "跳转类型：" + mMyAppInfo.getChildappType());
		// Only childappType "2", a web page, is supported; every other type shows a type error
		// toast.
		if ("2".equals(mMyAppInfo.getChildappType())) {// 网页跳转
			String jumpWebUrl_tmp = mMyAppInfo.getChildappWapaddr();
			// An empty address or the literal text "null" shows the wait string instead of opening
			// a page.
			if (TextUtils.isEmpty(jumpWebUrl_tmp) || "null".equals(jumpWebUrl_tmp)) {
				ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.wait));
				return;
			}
			ULog.d(mContext.getClass().getName(), "跳转网页WEB应用" + mMyAppInfo.getName());
			ULog.d(mContext.getClass().getName(), "跳转网页WEB应用" + jumpWebUrl_tmp);
			try {
				StringBuffer jumpWebUrl = new StringBuffer();
				jumpWebUrl.append(jumpWebUrl_tmp);
				if (!jumpWebUrl_tmp.contains("?")) {
					jumpWebUrl.append("?ReqParam=");
				} else {
					jumpWebUrl.append("&ReqParam=");
				}
				String intentParamStr = ToolsUtil.getThirdAppParams(mContext);
				jumpWebUrl.append(intentParamStr);
				HGIntent intent = new HGIntent(getPackageName(), ActivityWebContentActivity.class);
				ULog.d(mContext.getClass().getName(), "jumpWebUrl.toString():" + jumpWebUrl.toString());
				intent.putExtra("HTMLURL", jumpWebUrl.toString());
				intent.putExtra("HEADNAME", mMyAppInfo.getName());
				intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName(
						(Activity) mContext));
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToolsUtil.ShowToast_short(mContext, "地址异常");
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToolsUtil.ShowToast_short(mContext, "数据异常,类型错误");
			return;
		}
	}

	/**
	 * Blocking fetch of app details for appid, so it must run off the main thread. With no network
	 * it sends 404 and returns null. Missing required fields throw, which sends 1000 and returns
	 * null.
	 */
	public static ArrayList<MyAppInfo> loadList(final Context context, String appid,
			final Handler Newhandler) {
		ArrayList<MyAppInfo> list = null;
		if (!Tools.isNetworkAvailable(context)) {
			Newhandler.sendEmptyMessage(404);
		} else {
			String token = GlobalVar.Token;
			String url = SurfingConstant.getURL_GetAppInfo(token, appid);
			ULog.d("NowPageFlow", "应用详情查询url：" + url);
			try {
				String result = RequestRefreshUtil.HttpGetRequest(url, context, Newhandler, REQUEST_SUCESS,
						REQUEST_FAIL);
				ULog.d("NowPageFlow", "应用详情查询：" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					// resCode must equal the string "200"; object.get returns the JSON value, so a
					// numeric 200 compares unequal and the method returns null.
					if (!object.get("resCode").equals("200") || object.get("items") == null) {
						return null;
					}
					list = new ArrayList<MyAppInfo>();
					JSONArray jsonArr = new JSONArray(object.getString("items"));
					ULog.d("NowPageFlow", "items" + object.getString("items"));
					ULog.d("NowPageFlow", "jsonArr:" + jsonArr);
					ULog.d("NowPageFlow", "jsonArr:length" + jsonArr.length());
					// An empty items array sends 123321 but still returns the empty list, which
					// the coin-exchange caller treats as no app.
					if (jsonArr.length() == 0) {
						ULog.d("NowPageFlow", "jsonArr为空");
						Message msg = new Message();
						msg.what = 123321;
						Newhandler.sendMessage(msg);
					}
					for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
						JSONObject jsonObject1 = jsonArr.getJSONObject(i);
						MyAppInfo mMyAppInfo = new MyAppInfo();
						mMyAppInfo.setId("" + jsonObject1.getString("id"));
						mMyAppInfo.setName("" + jsonObject1.getString("name"));
						mMyAppInfo.setAppId("" + jsonObject1.getString("appId"));
						String imgAddress = "" + jsonObject1.getString("imgAddress");
						mMyAppInfo.setImgAddress(imgAddress);
						mMyAppInfo.setVersion("" + jsonObject1.getString("version"));
						mMyAppInfo.setVersionUpdateTime("" + jsonObject1.getString("versionUpdateTime"));
						String down_url = "" + jsonObject1.getString("downAddress");
						mMyAppInfo.setDownAddress(down_url);
						mMyAppInfo.setApplyTypeId("" + jsonObject1.getString("applyTypeId"));
						String appsize = "" + jsonObject1.getString("appSize");
						// appSize is formatted only when present and not the text "null"; a value
						// that is not numeric throws NumberFormatException, which the outer catch
						// turns into a null result.
						if (!TextUtils.isEmpty(appsize) && !"null".equals(appsize)) {
							mMyAppInfo.setAppSize(FileUtil.FormatFileSize(Long.parseLong(appsize)));
						}
						mMyAppInfo.setAppEntry("" + jsonObject1.getString("appEntry"));
						String appEntry = "" + jsonObject1.getString("appEntry");
						mMyAppInfo.setAppPackageName(appEntry);

						if (jsonObject1.has("appClassName")) {
							mMyAppInfo.setAppClassName("" + jsonObject1.getString("appClassName"));
						}
						if (jsonObject1.has("appApk")) {
							mMyAppInfo.setAppApk("" + jsonObject1.getString("appApk"));
						}
						if (jsonObject1.has("childappShowType")) {
							mMyAppInfo.setChildappShowType("" + jsonObject1.getString("childappShowType"));
						}
						if (jsonObject1.has("childappType")) {
							mMyAppInfo.setChildappType("" + jsonObject1.getString("childappType"));
						}
						if (jsonObject1.has("childappWapaddr")) {
							mMyAppInfo.setChildappWapaddr("" + jsonObject1.getString("childappWapaddr"));
						}
						if (jsonObject1.has("childappKey")) {
							mMyAppInfo.setChildappKey("" + jsonObject1.getString("childappKey"));
						}
						if (jsonObject1.has("childappChannel")) {
							mMyAppInfo.setChildappChannel("" + jsonObject1.getString("childappChannel"));
						}
						if (jsonObject1.has("updateIconAddr")) {
							mMyAppInfo.setUpdateIconAddr("" + jsonObject1.getString("updateIconAddr"));
						}
						if (jsonObject1.has("uninstIconAddr")) {
							mMyAppInfo.setUninstIconAddr("" + jsonObject1.getString("uninstIconAddr"));
						}
						if (jsonObject1.has("configurable")) {
							mMyAppInfo.setConfigurable("" + jsonObject1.getString("configurable"));
						}
						if (jsonObject1.has("province")) {
							mMyAppInfo.setProvince("" + jsonObject1.getString("province"));
						}
						// initParam is parsed only when it exists and is not JSON null; each of
						// its four fields is optional, and pointhandler reads the encryption
						// settings from it.
						if (jsonObject1.has("initParam")) {// 初始化带进入应用的认证信息
							if (!jsonObject1.isNull("initParam")) {
								JSONObject initParamObj = new JSONObject(jsonObject1.get("initParam").toString());
								InitParam initParam = new InitParam();
								if (initParamObj.has("encryptType")) {
									initParam.setEncryptType("" + initParamObj.getString("encryptType"));
								}
								if (initParamObj.has("ivstr")) {
									initParam.setIvstr("" + initParamObj.getString("ivstr"));
								}
								if (initParamObj.has("skey")) {
									initParam.setSkey("" + initParamObj.getString("skey"));
								}
								if (initParamObj.has("subjoinParam")) {
									initParam.setSubjoinParam("" + initParamObj.getString("subjoinParam"));
								}
								mMyAppInfo.setInitParam(initParam);
							}
						}
						list.add(mMyAppInfo);
					}
					ULog.d("NowPageFlow", "detailList:" + list);

				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
				Newhandler.sendEmptyMessage(1000);
			}

		}
		return list;
	}

	/**
	 * 充值跳转
	 */
	Handler mHandler_ReCharge = new Handler() {
		// Receives the ReChargeUtil lookup result. Success hands the JSON to ReChargeJump2Page,
		// and the failure, network-error, 0 and -200 codes only show toasts.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every recharge reply closes the loading dialog, including codes that have no case
			// below.
			PromptManager.closeLoddingDialog();
			switch (msg.what) {
			case REQUEST_SUCESS:
				String jsonStr_loc = (String) msg.obj;
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext, NowPageFlow14Activity.this, mHandler_ReCharge,
						jsonStr_loc, getPackageName(), "流量充值", 1);
				break;
			case REQUEST_FAIL:
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
				break;
			case ReChargeUtil.REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
				break;
			case 0:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case -200:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			}
		};
	};
	/**
	 * Starts false, so the refresh button does nothing until a 34570 countdown message sets it to
	 * true.
	 */
	private boolean canRequest = false;

	//activity加密方式跳转回来
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 101, the detail-bill authentication, is handled.
		// super.onActivityResult runs afterwards for every request code.
		switch (requestCode) {
			case 101:
				if (resultCode == RESULT_OK) {
					HGIntent intent_ = new HGIntent(getPackageName(),
							UserListQueryActivity.class);
					if ((jp != null)) {
						// Overwrites the appID on jp itself before serializing it, so the change
						// also stays on this activity's jp; when jp is null, the query screen
						// opens without a JUMPPARAMETER extra.
						jp.setAppID("053");
						intent_.putExtra("JUMPPARAMETER",
								new JSONUtil<JumpParameter>().ObjectToJsonStr(jp));
					}
					startPluginActivity(intent_);
				} else {
					ToolsUtil.ShowToast_short(mContext, "验证失败！");
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
