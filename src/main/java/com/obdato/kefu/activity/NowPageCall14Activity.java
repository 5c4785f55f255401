/*
 * Shows how much of each call-minute allowance in the current package has been used, as one row
 * with a progress bar per item. onCreate parses the jump parameters and either hands them to
 * InitUtils.init with mHandler or posts INIT_GO_ON directly. mHandler then runs initStart, which
 * reuses the static UserInfoFourteenProvinceDao.callList or starts a background request whose
 * result code returns to mHandler. FLAG_SUCCESS rebuilds the rows from that list. The other codes
 * swap in a refresh page, and GlobalVar.call14Time records when data was last fetched. Clicks lead
 * to recharge, which reports to its own handler, to online service, to package details, or to call
 * history behind an external authorisation step.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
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
import com.obdato.kefu.bean.JumpParameter;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.bean.UserInfoFourteenProvinceItem;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserInfoFourteenProvinceDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DensitydiUtil;
import com.obdato.kefu.util.FormatTools;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ReChargeUtil;
import com.obdato.kefu.util.RefreshViewUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.MyScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NowPageCall14Activity extends MyBaseActivity implements
		View.OnClickListener {

	private TextView numText, dateText, now_tips, tv_chongzhi;
	private MyScrollView sv_feedetail;
	private ScrollView sv_mysvparent;

	private TextView tv_contactUs;
	private Button refreshButton;
	private LinearLayout now_chongzhi;
	private RelativeLayout now_xiangqing, now_history;
	private TextView now_xiangqingText, now_historyText;
	private LinearLayout ll_feedetail;
	private LinearLayout refresh_page_sub_life;

	private JumpParameter jp;
	private Context mContext;

	/**
	 * Negative message codes that ToolsUtil.tips is given for its success and failure results;
	 * mHandler_ReCharge also matches REQUEST_SUCESS.
	 */
	private final int REQUEST_SUCESS = -20140311, REQUEST_FAIL = -20140310;

	private static final String actHeaderTitle = "当前语音";

	/**
	 * Set in onDestroy; once true, mHandler ignores every message, so background threads that
	 * finish late never touch this activity's views.
	 */
	private boolean isOver = false;
	/**
	 * Gates the refresh button. It starts false, becomes true only when the 34570 message arrives,
	 * and goes false again once a refresh request is sent.
	 */
	private boolean canRequest = false;

	private static final String TAG = "NowPageCall14Activity";

	/**
	 * Main-thread dispatcher for every result code posted by the tips thread, the user-info
	 * request, InitUtils and RefreshViewUtil. Each case decides whether the item list or the
	 * refresh page is visible.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (!isOver) {

				switch (msg.what) {

				case REQUEST_SUCESS:
					break;

				case 17:// 公告内容

					// A null tip, or one with empty content, shows the same no-data text as the
					// failure cases below.
					if (msg.obj != null) {
						Tips tip = (Tips) msg.obj;
						if (!TextUtils.isEmpty(tip.getTipscontent())) {
							now_tips.setText(tip.getTipscontent());
						} else {
							now_tips.setText("暂无数据");
						}
					}else{
						now_tips.setText("暂无数据");
					}
					break;
				// A failed tips request and code 18 fall through to the same placeholder text.
				case REQUEST_FAIL:
				case 18:// 公告，无数据

					now_tips.setText("暂无数据");
					break;

				case InitUtils.INIT_GO_ON:// 初始化服务、初始化请求数据

					initStart();

					break;

				// Countdown before retry is allowed: 1289 shows two seconds, 2289 one second one
				// second later, 3289 waits one more second, and 34570 then re-enables the button.
				// About three seconds pass from 1289 to the "再试" label.
				case 1289:
					if (refreshButton != null) {
						refreshButton.setText("2秒后重试");
						mHandler.sendEmptyMessageDelayed(2289, 1000);
					}

					break;

				case 2289:
					if (refreshButton != null) {
						refreshButton.setText("1秒后重试");
						mHandler.sendEmptyMessageDelayed(3289, 1000);
					}
					break;

				case 3289:
					if (mHandler != null) {
						mHandler.sendEmptyMessageDelayed(34570, 1000);
					}

					break;

				case 34570:
					refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
					refreshButton.setText("再试");
					canRequest = true;
					break;

				// Reached from a finished request or from initStart when cached data is still
				// fresh. Either way the rows are rebuilt from the static callList.
				case UserInfoFourteenProvinceDao.FLAG_SUCCESS:// 页面显示

					refresh_page_sub_life.setVisibility(View.GONE);
					sv_feedetail.setVisibility(View.VISIBLE);

					PromptManager.closeLoddingDialog();

					initdate();

					break;

				case 34569:// 无网络
					PromptManager.closeLoddingDialog();

					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);

					// The handler is passed along so the refresh page can post its own messages
					// back here.
					RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR, refresh_page_sub_life, mHandler);

					break;

				case UserInfoFourteenProvinceDao.FLAG_FAILURE:// 网络正常，请求服务器失败

					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);

					RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refresh_page_sub_life, mHandler);

					break;

				// Also posted by addItemLayout when callList is null or empty.
				case 34567:// 请求服务器有结果，但是没有Item

					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);

					RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA, refresh_page_sub_life, mHandler);

					break;

				// Any code not listed closes the dialog and shows the refresh page.
				default:

					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);

					break;
				}
			}
		}
	};

	/**
	 * Marks the activity finished after the base teardown so mHandler drops any message still in
	 * flight.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isOver = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mContext = that;

		LayoutInflater inflater = LayoutInflater.from(that);
		View view = inflater.inflate(R.layout.nowpagesms, null);
		setContentView(view);

		CommonView.headView(that, view, actHeaderTitle);

		initViews();

		// A missing extra, or any exception while parsing it, leaves json empty and takes the
		// direct INIT_GO_ON path; jp may then stay null, which onActivityResult checks.
		String json = "";
		try {
			Intent intent = getIntent();
			json = intent.getStringExtra("JUMPPARAMETER");
			JSONUtil js = new JSONUtil();
			jp = (JumpParameter) js.JsonStrToObject(json, JumpParameter.class);
		} catch (Exception e) {
			json = "";
		}

		if (!TextUtils.isEmpty(json)) {

			InitUtils.init(json, mHandler, mContext);

		}else{
			// sendEmptyMessage only queues the message, so initStart runs after onCreate returns,
			// by which time the loading dialog below is already shown and can be closed by the
			// result.
			mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
		}

		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");// 设置日期格式
		String dateString = df.format(new Date());

		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);

		PromptManager.showLoddingDialog(mContext);

		JumpVisitorLogs jvl = new JumpVisitorLogs(mContext, "044", "1","", "当前语音-" + GlobalVar.Province);

		// The announcement text is fetched off the main thread. ToolsUtil.tips is given mHandler
		// and the codes REQUEST_SUCESS, REQUEST_FAIL and 17; only the 17 and REQUEST_FAIL cases
		// update now_tips.
		final Runnable runnable_getTips = new Runnable() {
			public void run() {
				ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL, 17);
			}
		};
		new Thread(runnable_getTips).start();
	}

	private void initViews() {
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);

		now_tips = (TextView) findViewById(R.id.now_tips);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		sv_mysvparent = (ScrollView) findViewById(R.id.sv_mysvparent);

		// Both scroll views must be looked up first, because the inner MyScrollView is given the
		// outer ScrollView here.
		sv_feedetail.setParentScrollView(sv_mysvparent);

		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		refreshButton = (Button) findViewById(R.id.refreshButton);

		now_xiangqingText = (TextView) findViewById(R.id.now_xiangqingText);
		now_historyText = (TextView) findViewById(R.id.now_historyText);

		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);

		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_history = (RelativeLayout) findViewById(R.id.now_history);

		tv_chongzhi.setText("充值缴费");
		now_historyText.setText("语音详单");

		now_chongzhi.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		now_xiangqing.setOnClickListener(this);
		now_history.setOnClickListener(this);
		tv_contactUs.setOnClickListener(this);

		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
	}

	/**
	 * Called from the FLAG_SUCCESS case; it only rebuilds the item rows.
	 */
	public void initdate() {

		// 刷新界面数据

		addItemLayout();

	}

	/**
	 * Runs on a new thread so the network calls stay off the main thread. The token parameter is
	 * fetched first on the same thread, so getUserInfo starts only after it returns, and its
	 * result reaches mHandler as FLAG_SUCCESS, FLAG_FAILURE or another code.
	 */
	private void requestInfo() {

		final Runnable runnable = new Runnable() {
			public void run() {
				TokenDao.getTokenParameter(mContext,
						GlobalVar.appVersionCode);
				UserInfoFourteenProvinceDao.getUserInfo(mContext, mHandler,
						"2");
			}
		};

		new Thread(runnable).start();
	}

	/**
	 * Decides between cached data, a fresh request and an error page. Example: with data fetched
	 * at time t and network available, t+45000 ms gives timeLong 45000, so no refresh and
	 * FLAG_SUCCESS shows the cached list. At t+90000 ms call14Time becomes now and requestInfo
	 * runs.
	 */
	private void initStart() {

		// With an empty user name FLAG_FAILURE closes the loading dialog and shows the refresh page.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {

			long now = System.currentTimeMillis();

			// 如果完成过请求，判断这两个条件：
			// 1.是否时间超过一分钟，如果一分钟内，直接进入就绪状态继续显示原来的数据；如果超过一分钟，进入下一步。
			// 2.是否有可用的网络，如果没有网，显示无网络的提示页面；如果有网，进入下一步。

			boolean isRefresh = false;

			// Cached data counts only when a fetch time is recorded and the static list exists;
			// otherwise the first-query branch always refreshes.
			if (GlobalVar.call14Time != 0
					&& UserInfoFourteenProvinceDao.callList != null) {

				ULog.e("NowPageCall14Activity", "14省当前通话：now:" + now
						+ " call14Time:" + GlobalVar.call14Time);

				long timeLong;
				timeLong = now - GlobalVar.call14Time;
				ULog.e(TAG, "时间差是：" + timeLong);
				if (timeLong > 60 * 1000 && Tools.isNetworkAvailable(that)) {
					GlobalVar.call14Time = now;
					isRefresh = true;
				}

			} else {// 首次需要查询

				// The fetch time is stamped only when a network is present, so an offline first
				// visit leaves call14Time at its old value.
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.call14Time = now;
				}

				isRefresh = true;
			}

			// The network is checked again here, so without a network the no-network page replaces
			// the list even when fresh cached data exists.
			if (!Tools.isNetworkAvailable(mContext)) {
				mHandler.sendEmptyMessage(34569);
			} else if (isRefresh) {
				requestInfo();
			} else {
				// 有网，而且不去刷新信息
				mHandler.sendEmptyMessage(UserInfoFourteenProvinceDao.FLAG_SUCCESS);
			}

		} else {
			mHandler.sendEmptyMessage(UserInfoFourteenProvinceDao.FLAG_FAILURE);
		}

	}

	// 添加套餐语音各项
	private void addItemLayout() {

		// Clearing first keeps a second FLAG_SUCCESS from appending a duplicate set of rows.
		if (ll_feedetail.getChildCount() > 0) {
			ll_feedetail.removeAllViews();
		}
		if (UserInfoFourteenProvinceDao.callList != null
				&& UserInfoFourteenProvinceDao.callList.size() > 0) {

			ULog.e("NowPageCall14Activity", "共有Item数："
					+ UserInfoFourteenProvinceDao.callList.size());

			int totalWidth, width;
			double percent;

			totalWidth = this.getResources().getDimensionPixelSize(
					R.dimen.width_38_80);

			// Bar height of 10 dp converted to pixels once for all rows.
			int view_h = DensitydiUtil.dip2px(mContext, 10.0F);

			for (int i = 0; i < UserInfoFourteenProvinceDao.callList.size(); i++) {

				UserInfoFourteenProvinceItem packageItem = UserInfoFourteenProvinceDao.callList.get(i);

				View view = LayoutInflater.from(NowPageCall14Activity.this)
						.inflate(R.layout.user_feedetail_item, null);

				LinearLayout ll_feedetail_item = (LinearLayout) view
						.findViewById(R.id.ll_feedetail_item);

				TextView tv_feedetail_item = (TextView) view
						.findViewById(R.id.tv_feedetail_item);

				// Only the first row carries the section title; later rows hide it so the group
				// reads as one block.
				if (i == 0) {

					// 第一个，显示“套餐语音”标题
					tv_feedetail_item.setText("套餐语音");
					tv_feedetail_item.setVisibility(View.VISIBLE);
				} else {
					tv_feedetail_item.setVisibility(View.GONE);
				}

				double used, amount, curPct;

				// The balance is the remaining amount, so used is total minus balance. For
				// example, accAmount "300" and balance "120" give used 180, curPct 0.6 and a bar
				// 0.6 × totalWidth wide. If either string is not numeric, both values count as 0.
				try {
					used = Double.parseDouble(packageItem.getBalanceAmount());// 剩余量
					amount = Double.parseDouble(packageItem.getAccAmount());// 当前项的总量
				} catch (NumberFormatException e) {
					used = 0;
					amount = 0;
				}

				used = amount - used;

				// An amount of 0, including the parse-failure case, makes this 0/0, which is NaN.
				// NaN passes neither the clamp nor the <= 0 test, falls to the last branch and
				// gets width 0, because (int) NaN is 0. A positive used over 0 gives infinity,
				// which is clamped to 1.0.
				curPct = used / amount;

				ULog.d(TAG, "percent:" + curPct);

				// 如果使用百分比>100%，按100%计算
				if (curPct > 1.0) {
					curPct = 1.0;
				}

				// The cast truncates: a totalWidth of 500 px with curPct 0.333 gives 166 px, and
				// 1.0 gives the full 500.
				width = (int) (totalWidth * curPct);

				View view_item = LayoutInflater.from(NowPageCall14Activity.this)
						.inflate(R.layout.user_feedetailline_item, null);

				View feedetail_topline = (View) view_item
						.findViewById(R.id.feedetail_topline);

				View feedetail_bottomline = (View) view_item
						.findViewById(R.id.feedetail_bottomline);

				TextView tv_feedetail_item_name = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_name);// 项目名称

				TextView tv_feedetail_item_progress = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_progress);// 使用百分比

				TextView tv_feedetail_item_used = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_used);// 已使用量

				TextView tv_feedetail_item_usedUnit = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_usedUnit); // 已使用单位

				TextView tv_feedetail_item_amount = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_amount);// 总量

				TextView tv_feedetail_item_amountUnit = (TextView) view_item
						.findViewById(R.id.tv_feedetail_item_amountUnit);// 总量单位

				// Connector lines link the rows. The first row hides its top line, the last row
				// hides its bottom line, and a single row hides both.
				if (i == 0) {
					// 第一条，隐藏顶部连线

					feedetail_topline.setVisibility(View.INVISIBLE);

					if (UserInfoFourteenProvinceDao.callList.size() == 1) {
						feedetail_bottomline.setVisibility(View.INVISIBLE);
					}
				} else if (i == UserInfoFourteenProvinceDao.callList.size() - 1) {
					// 最后一条，隐藏底部连线
					feedetail_bottomline.setVisibility(View.INVISIBLE);
				}

				tv_feedetail_item_usedUnit.setText("分钟");
				tv_feedetail_item_amountUnit.setText("分钟");

				tv_feedetail_item_name.setText(packageItem.getAccuRscName());
				tv_feedetail_item_used.setText(FormatTools.numberFormat(used, 0));
				tv_feedetail_item_amount.setText(FormatTools.numberFormat(amount, 0));

				// A balance above the total makes used negative; 300 total with 350 balance gives
				// curPct about -0.17, a zero-width bar and no orange colouring.
				if (curPct <= 0) {
					tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, view_h));
				} else {
					// For any positive share the bar takes the computed width in orange and the
					// used figure turns orange as well.
					if (curPct < 1) {
						tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, view_h));
						tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
						tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
					} else {
						tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, view_h));
						tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
						tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
					}
				}

				// The line view goes inside the row's container, and then the whole row is
				// appended to the list.
				ll_feedetail_item.addView(view_item);
				ll_feedetail.addView(view);

			}

			ll_feedetail.setVisibility(View.VISIBLE);

		} else {
			// 如果当前没有Item数据，显示无数据页面
			mHandler.sendEmptyMessage(34567);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_chongzhi:

			// The recharge result comes back asynchronously through mHandler_ReCharge, not through
			// mHandler.
			ReChargeUtil.getInstance().getReChargeInfo(mContext,
					mHandler_ReCharge, GlobalVar.Province, "话费充值");

			break;
		case R.id.tv_contactUs:

			ActToolsUtil.JumpOnlineServiceActivity(NowPageCall14Activity.this, actHeaderTitle, true, getPackageName());

			break;
		case R.id.now_xiangqing:

			HGIntent intent_chaxun = new HGIntent(getPackageName(),PackageDetailInfo_14Activity.class);
			startPluginActivity(intent_chaxun);

			break;
		case R.id.now_history:

			// The query type is stored globally before the external authorisation activity starts.
			// A successful result (request code 101) later opens the history list.
			GlobalVar.list_query_type = "1";
			try {

				Intent intent_;
				intent_ = new Intent();
				ComponentName comp_;
				comp_ = new ComponentName("com.ct.client","com.ct.client.KFAuthActivity");
				intent_.setComponent(comp_);
				intent_.putExtra("IS_FROM_KEFU", true);
				((Activity) mContext).startActivityForResult(intent_, 101);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.refreshButton:

			// Taps are ignored until the countdown sets canRequest. With no network the flag stays
			// true, so the user can retry right away.
			if (canRequest) {
				PromptManager.showLoddingDialog(mContext);

				if (Tools.isNetworkAvailable(mContext)) {
					requestInfo();
					// Cleared only after a request is sent, so repeated taps do not start parallel
					// requests.
					canRequest = false;
				} else {
					mHandler.sendEmptyMessage(34569);
				}

			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 101:// 查询历史通话记录

			if (resultCode == RESULT_OK) {

				HGIntent intent = new HGIntent(getPackageName(),UserListQueryActivity.class);
				if (jp != null) {
					// This changes the shared jp in place, so any later serialisation of jp also
					// carries app id "052". Without jp, the history page starts with no
					// JUMPPARAMETER extra.
					jp.setAppID("052");// 记录查询历史的APPID
					JSONUtil js = new JSONUtil();
					String json = js.ObjectToJsonStr(jp);
					intent.putExtra("JUMPPARAMETER", json);
				}
				startPluginActivity(intent);

			} else {
				ToolsUtil.ShowToast_short(mContext, "验证失败！");
			}

			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 以下为充值信息
	 */

	Handler mHandler_ReCharge = new Handler() {

		// Every recharge result first closes the loading dialog, whatever its code.
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			PromptManager.closeLoddingDialog();

			switch (msg.what) {
			case 0:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;

			// Here the payload is a JSON string. It is passed on with this same handler, so later
			// recharge steps also report back to this switch.
			case REQUEST_SUCESS:

				String jsonStr_loc = (String) msg.obj;
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext,
						NowPageCall14Activity.this, mHandler_ReCharge,
						jsonStr_loc, getPackageName(), "话费充值", 0);

				break;

			// Codes 0 and -200 both show the same "敬请期待" toast.
			case -200:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;

			case ReChargeUtil.REQUEST_FAIL:
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
				break;

			case ReChargeUtil.REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
				break;

			default:
				break;
			}

		};

	};

}
