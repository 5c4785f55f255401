/*
 * Shows per-day traffic usage from the shared UserPackageDao.historyList as a bar chart, plus a
 * hint text, recharge entry and links to related screens. onCreate either runs InitUtils.init with
 * the JUMPPARAMETER extra or posts INIT_GO_ON directly, and mHandler routes that message to
 * initStart. initStart decides whether to fetch again or redraw the cached list, using the shared
 * GlobalVar.userFlowHistoryTime stamp. Fetches and hint loading run on background threads and
 * report back through mHandler: message 1 draws the chart, while error codes swap it for a refresh
 * panel. Recharge lookups report through a second handler, mHandler_ReCharge.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.bean.UserFlowHistoryItem;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserPackageDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ReChargeUtil;
import com.obdato.kefu.util.RefreshViewUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.HistogramView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：描述：流量历史
 */
public class UserFlowHistoryActivity extends MyBaseActivity {

	/** 标签 */
	private static String TAG = "UserFeeHistoryActivity";

	/** 上下文 */
	private Context mContext;

	private RelativeLayout now_flow;
	private LinearLayout now_chongzhi;
	private TextView tv_fee_recharge, tv_feedetail_prompt, tv_contactUs;
	private RelativeLayout now_xiangqing;
	private LinearLayout xiangqing_history_parent;
	private LinearLayout page_lianxius;

	/**
	 * Panel shown in place of the chart and recharge row whenever loading fails, the network is
	 * down or there is no data; RefreshViewUtil fills it according to the flag passed.
	 */
	private LinearLayout refresh_page_sub_life;

	private Button refreshButton;

	private TextView tv_pointnewly_username, tv_pointnewly_time;

	/** 柱状图 (自定义) */
	private HistogramView histogramView;

	/** 初始化的一些信息 */
	private boolean isJumpVisitorLog = true;
	private String actHeaderTitle = "流量使用历史";

	/**
	 * Set in onDestroy and checked first in mHandler, so results from background threads or
	 * delayed countdown messages that arrive after the screen is destroyed touch no views.
	 */
	private boolean isOver = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		isOver = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.userflowhistory,
				null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);

		initViews();
		String mInitTag = "";
		// Any exception while reading the extra leaves mInitTag empty, so start-up falls through
		// to posting INIT_GO_ON directly.
		try {
			mInitTag = this.getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(mInitTag)) {
			InitUtils.init(mInitTag, mHandler, mContext);
		} else {
			mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
		}

		String currentTime = DateUtil.getRefrashTime();
		tv_pointnewly_time.setText("查询时间：" + currentTime);
		tv_pointnewly_username.setText("查询号码：" + GlobalVar.userName);
		// The loading dialog opened here is closed by refreshHistroyInfo or by one of mHandler's
		// error cases.
		PromptManager.showLoddingDialog(mContext);
		new JumpVisitorLogs(mContext, "047", "2", "", "流量使用历史-"
				+ GlobalVar.Province);
		getHintInfo();
	}

	// 页面初始化数据
	private void initViews() {

		refresh_page_sub_life = (LinearLayout) this
				.findViewById(R.id.refresh_page_sub_life);

		now_chongzhi = (LinearLayout) this.findViewById(R.id.now_chongzhi);

		tv_fee_recharge = (TextView) this.findViewById(R.id.tv_fee_recharge);
		tv_feedetail_prompt = (TextView) this
				.findViewById(R.id.tv_feedetail_prompt);
		tv_contactUs = (TextView) this.findViewById(R.id.tv_contactUs);
		xiangqing_history_parent = (LinearLayout) this
				.findViewById(R.id.xiangqing_history_parent);
		xiangqing_history_parent.setVisibility(View.GONE);
		page_lianxius = (LinearLayout) this.findViewById(R.id.page_lianxius);

		refreshButton = (Button) this.findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// canRequest starts false and only becomes true when the countdown reaches 34570,
				// so taps before that do nothing. It is cleared only after a fetch starts; when
				// offline it stays true and the network-error panel is shown.
				if (canRequest) {
					PromptManager.showLoddingDialog(mContext);
					if (Tools.isNetworkAvailable(mContext)) {
						getFeeHistory();
						canRequest = false;
					} else {
						mHandler.sendEmptyMessage(34569);
					}
				}
			}
		});
		tv_pointnewly_username = (TextView) this.findViewById(R.id.numText);
		tv_pointnewly_time = (TextView) this.findViewById(R.id.dateText);

		histogramView = (HistogramView) this
				.findViewById(R.id.histogramView1);

		now_xiangqing = (RelativeLayout) this.findViewById(R.id.now_xiangqing);
		now_xiangqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HGIntent intent = new HGIntent(getPackageName(),
						UserFlowDetailActivity.class);
				startPluginActivity(intent);
			}
		});

		now_flow = (RelativeLayout) this.findViewById(R.id.now_flow);
		now_flow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HGIntent intent = new HGIntent(getPackageName(),
						NowPageFlow.class);
				startPluginActivity(intent);
			}
		});

		tv_fee_recharge.setText("流量充值");
		now_chongzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The lookup result comes back on mHandler_ReCharge, which closes the dialog and
				// either jumps to the recharge page or shows a toast.
				ReChargeUtil.getInstance().getReChargeInfo(mContext,
						mHandler_ReCharge, GlobalVar.Province, "流量充值");
			}
		});
		tv_contactUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActToolsUtil.JumpOnlineServiceActivity(
						UserFlowHistoryActivity.this, actHeaderTitle, true,
						getPackageName());
			}
		});
	}

	/**
	 * 查询对应的流量历史信息
	 */
	private void getFeeHistory() {
		// Also shows the dialog when reached from the refresh button, which has already shown it.
		PromptManager.showLoddingDialog(mContext);

		new Thread() {
			@Override
			public void run() {
				super.run();
				// The token call runs before the history request on the same thread, so the
				// history request starts only after the token call returns.
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
				UserPackageDao.getOnlyUserFlowHistory(
						UserFlowHistoryActivity.this, mHandler);
			}
		}.start();

	}

	//得到提示信息对应的信息
	private void getHintInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// mHandler receives the outcome: message 17 carries a Tips object, and message 18
				// sets the "no data" text.
				ToolsUtil.tips(mContext, mHandler, 200, 1002, 7);
			}
		}).start();

	}

	/** 初始化界面的判断-先判断后执行 */
	private void initStart() {
		// Without a user name there is nothing to query, so message 34568 shows the request-error
		// panel and no fetch is made.
		if (TextUtils.isEmpty(GlobalVar.userName)) {
			mHandler.sendEmptyMessage(34568);
			return;
		}
		long now = System.currentTimeMillis();
		// 对于时间要进行再次判断
		boolean isCanUse = false;
		// Example: a non-empty cached list was fetched at T. At T+45 s, time_diff is 45000, not
		// above 60000, so isCanUse stays false and message 1 redraws the cached list. At T+90 s
		// with network, the list is fetched again and the stamp moves to now.
		if (GlobalVar.userFlowHistoryTime != 0
				&& UserPackageDao.historyList != null
				&& UserPackageDao.historyList.size() > 0) {

			ULog.e(TAG, "流量历史记录：now:" + now + " userFlowHistoryTime:"
					+ GlobalVar.userFlowHistoryTime);
			long time_diff = now - GlobalVar.userFlowHistoryTime;
			ULog.e("dev test", "时间差是：" + time_diff);
			if (time_diff > 60 * 1000 && Tools.isNetworkAvailable(that)) {
				isCanUse = true;
				GlobalVar.userFlowHistoryTime = now;
			}
		} else {
			// With no cache, a fetch is always wanted, but the stamp only advances when the
			// network is up.
			if (Tools.isNetworkAvailable(that)) {
				GlobalVar.userFlowHistoryTime = now;
			}
			isCanUse = true;
		}
		// The network is checked again here, so offline always shows the network-error panel, even
		// when a usable cached list exists.
		if (!Tools.isNetworkAvailable(mContext)) {
			mHandler.sendEmptyMessage(34569);
		} else if (isCanUse) {
			getFeeHistory();
		} else {
			mHandler.sendEmptyMessage(1);
		}
	}

	private boolean canRequest = false;

	/**
	 * 功能 描述：流量的充值 对应得Handler处理逻辑
	 */
	Handler mHandler_ReCharge = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before any case is handled, so every reply, including failures,
			// dismisses it.
			PromptManager.closeLoddingDialog();
			switch (msg.what) {
			case ReChargeUtil.REQUEST_FAIL:
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");

				break;
			case ReChargeUtil.REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
				break;
			// Both -200 and 0 show the same "coming soon" toast.
			case -200:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case 0:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			/** 跳转充值页面 */
			case ReChargeUtil.REQUEST_SUCESS:
				// On success obj is the JSON string returned by the lookup; it is passed on
				// unchanged to ReChargeJump2Page together with this handler.
				String jsonStr_loc = (String) msg.obj;
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext,
						UserFlowHistoryActivity.this, mHandler_ReCharge,
						jsonStr_loc, getPackageName(), "流量充值", 1);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 功能 描述：处理消息队列 逻辑：1、提示信息 2、历史图表刷新 3、刷新页面的加载处理
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!isOver) {
				ULog.d("dev test", "msg.what = " + msg.what);
				switch (msg.what) {
				case 1:
					refreshHistroyInfo();
					break;
				case 17:
					Tips tips = (Tips) msg.obj;
					if (tips != null) {
						String hintInfo = tips.getTipscontent();
						if (!TextUtils.isEmpty(hintInfo)) {
							tv_feedetail_prompt

							.setText("" + hintInfo);
							// The contact row appears only when a non-empty hint was received;
							// otherwise the prompt shows "暂无数据！".
							page_lianxius.setVisibility(View.VISIBLE);
						} else {
							tv_feedetail_prompt.setText("暂无数据！");

						}

					} else {
						tv_feedetail_prompt.setText("暂无数据！");
					}

					break;

				case 18:
					tv_feedetail_prompt.setText("暂无数据！");
					break;
				// These codes are listed so they end here instead of reaching the default case,
				// which would replace the chart with the error panel.
				case 200:
				case 1002:
					break;
				// 重试按钮倒计时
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
					// Unlike the two countdown steps, this case does not check refreshButton for
					// null.
					refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
					refreshButton.setText("再试");
					canRequest = true;

					break;

				case 404:
				// 404 and 34568 both show the request-error panel in place of the chart.
				case 34568:

					PromptManager.closeLoddingDialog();
					histogramView.setVisibility(View.GONE);
					now_chongzhi.setVisibility(View.GONE);
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refresh_page_sub_life, mHandler);

					break;
				case 34567:

					PromptManager.closeLoddingDialog();

					refresh_page_sub_life.setVisibility(View.VISIBLE);
					histogramView.setVisibility(View.GONE);
					now_chongzhi.setVisibility(View.GONE);
					RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA, refresh_page_sub_life, mHandler);
					break;

				case 34569:
					PromptManager.closeLoddingDialog();
					histogramView.setVisibility(View.GONE);
					now_chongzhi.setVisibility(View.GONE);
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR, refresh_page_sub_life, mHandler);
					break;
				case InitUtils.INIT_GO_ON:
					initStart();
					break;
				// Any code not listed above is treated as a request error, the same as 404.
				default:

					PromptManager.closeLoddingDialog();
					histogramView.setVisibility(View.GONE);
					now_chongzhi.setVisibility(View.GONE);
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refresh_page_sub_life, mHandler);

					break;
				}
			}
		};
	};

	/**
	 * 刷新当前的图表信息 显示流量历史信息
	 * 
	 */
	private void refreshHistroyInfo() {
		PromptManager.closeLoddingDialog();
		ULog.d(TAG, "---refreshHistroyInfo---");
		List<UserFlowHistoryItem> hisResult = UserPackageDao.historyList;
		// A null or empty list sends message 34567 and shows the no-data panel instead of an empty
		// chart.
		if (hisResult == null || hisResult.size() <= 0) {
			mHandler.sendEmptyMessage(34567);
			return;
		}
		histogramView.setVisibility(View.VISIBLE);
		now_chongzhi.setVisibility(View.VISIBLE);
		refresh_page_sub_life.setVisibility(View.GONE);
		Float value = 0f;
		Float averge = 0f;
		String date = "";
		HashMap<String, Float> flows = new HashMap<String, Float>();
		/** 求平均值 */
		float sum = 0;
		// Each item's key is the last two characters of its date parsed as an int, so a date
		// ending in "07" gives key "7". Items whose dates end in the same two digits overwrite
		// each other, and a date shorter than two characters or ending in non-digits throws. A
		// null or empty flow is stored as a null value and left out of sum.
		for (int i = 0; i < hisResult.size(); i++) {
			if (hisResult.get(i).getFlow() != null
					&& !hisResult.get(i).getFlow().equals("")) {
				value = Float.valueOf(hisResult.get(i).getFlow());
				sum = sum + value;
				date = hisResult.get(i).getDate()
						.substring(hisResult.get(i).getDate().length() - 2,
								hisResult.get(i).getDate().length());
				String dateT = "" + Integer.valueOf(date);
				ULog.d(TAG, "value = " + value + " date = " + dateT);
				flows.put(dateT, value);
			} else {
				date = hisResult.get(i).getDate()
						.substring(hisResult.get(i).getDate().length() - 2,
								hisResult.get(i).getDate().length());
				String dateT = "" + Integer.valueOf(date);
				flows.put(dateT, null);
			}

		}

		if (hisResult.size() != 0) {
			averge = sum / hisResult.size();
		} else {
			averge = 0f;
		}

		DecimalFormat df = new DecimalFormat("##0.0");

		// The chart draws from this map, keyed by day number, with each value labelled in " MB".
		histogramView.setFlowsMap(flows);

		histogramView.setUnit(" MB");
	}
}
