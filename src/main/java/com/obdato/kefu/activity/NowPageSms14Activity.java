/*
 * Shows the logged-in number's current SMS/MMS package usage as one row per item, each with a
 * used-versus-total progress bar, plus a tips line filled by a separate lookup. onCreate parses an
 * optional jump parameter and either passes it to InitUtils or posts INIT_GO_ON. mHandler sends
 * INIT_GO_ON to initStart, which uses the shared GlobalVar.sms14Time and the static
 * UserInfoFourteenProvinceDao.smsList to choose between a worker-thread fetch and reusing the
 * cached list. Each outcome comes back as a handler message that shows either the detail scroll
 * view or the refresh panel.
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

/**
 * 14省 当前短信
 */
public class NowPageSms14Activity extends MyBaseActivity implements View.OnClickListener {

	private static final String TAG = "NowPageSms14Activity";

	private Context mContext;

	private JumpParameter jp;
	
	/**
	 * Handed to ToolsUtil.tips as its success and failure message codes; mHandler ignores
	 * REQUEST_SUCESS and treats REQUEST_FAIL like code 18.
	 */
	private final int REQUEST_SUCESS = -20140311, REQUEST_FAIL = -20140310;

	private final String actHeaderTitle = "当前短信";

	private TextView dateText, numText;
	private MyScrollView sv_feedetail;
	private ScrollView sv_mysvparent;
	private LinearLayout ll_feedetail;
	private LinearLayout refresh_page_sub_life;
    private TextView tv_contactUs;
	private TextView now_tips;
	private Button refreshButton;
	private RelativeLayout now_history;
	private RelativeLayout now_xiangqing;
	private LinearLayout now_chongzhi;

	/**
	 * mHandler checks this first, so messages from worker threads or delayed countdown posts that
	 * arrive after onDestroy never touch the views.
	 */
	private boolean isOver = false; // Activity是否已经销毁，true为销毁
	/**
	 * Stays false until the countdown message 34570 sets it, so the retry button does nothing
	 * before then; it is cleared again once a request has actually started.
	 */
	private boolean canRequest = false; // 是否可以刷新，true为可以

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set after super so that any later message reaching mHandler is dropped.
		isOver = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.nowpagesms, null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);
		// 初始化控件
		initViews();

		// If the extra is missing or JSON parsing throws, this stays or is reset to empty, and
		// TextUtils.isEmpty also treats a null extra as empty, so the page falls back to a direct
		// refresh.
		String jumpParameter = "";
		try {
			jumpParameter = getIntent().getStringExtra("JUMPPARAMETER");
			jp = new JSONUtil<JumpParameter>().JsonStrToObject(jumpParameter,
					JumpParameter.class);
		} catch (Exception e) {
			jumpParameter = "";
		}
		// 判断跳转逻辑
		if (!TextUtils.isEmpty(jumpParameter)) {
			// 接口下定义的跳转逻辑
			InitUtils.init(jumpParameter, mHandler, mContext);
		} else {
			// 刷新数据
			mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
		}
		// Time at which the screen opened, not the time of the fetched data.
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String dateString = df.format(new Date());
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
		
		// 记录访问日志
		PromptManager.showLoddingDialog(mContext);
		// The loading dialog shown just above is closed only by the handler cases that finish a
		// refresh.
		new JumpVisitorLogs(mContext, "046", "1", "", actHeaderTitle + "-"
			+ GlobalVar.Province);
		/**
		 * 查询 业务
		 */
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread and reports through mHandler using the two codes above;
				// 21 is passed unchanged.
				ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS,
					REQUEST_FAIL, 21);
			}
		}.start();
	}

	/**
	 * Must run after setContentView, because findViewById searches the layout set there; all five
	 * clickable views route to onClick.
	 */
	private void initViews() {

		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);
        tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		refreshButton = (Button) findViewById(R.id.refreshButton);
		now_tips = (TextView) findViewById(R.id.now_tips);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_history = (RelativeLayout) findViewById(R.id.now_history);
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		sv_mysvparent = (ScrollView) findViewById(R.id.sv_mysvparent);
		sv_feedetail.setParentScrollView(sv_mysvparent);
		now_chongzhi.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		now_xiangqing.setOnClickListener(this);
		now_history.setOnClickListener(this);
        tv_contactUs.setOnClickListener(this);
		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
		
	}

	/** 数据刷新逻辑 */
	private void initStart() {
		// Without a number no query is attempted and the failure panel is shown directly.
		if (TextUtils.isEmpty(GlobalVar.userName)) {
			mHandler.sendEmptyMessage(UserInfoFourteenProvinceDao.FLAG_FAILURE);
			return;
		}

		// True means fresh data must be fetched rather than the cached static list reused.
		boolean flag = false;
		long now = System.currentTimeMillis();
		// First visit, or no cached list: always fetch. The timestamp is stamped only when online,
		// so an offline attempt does not start the 60-second reuse window.
		if (GlobalVar.sms14Time == 0 || UserInfoFourteenProvinceDao.smsList == null) {
			flag = true;
			if (Tools.isNetworkAvailable(that))
				GlobalVar.sms14Time = now;
		} else {
			ULog.e(TAG, "14省当前短信：now:" + now + " sms14Time:"
				+ GlobalVar.sms14Time);

			long lastTime = now - GlobalVar.sms14Time;
			ULog.e(TAG, "时间差是：" + lastTime);
			// Example: with sms14Time 100000 and now 130000, lastTime is 30000, so flag stays
			// false and the cached list is shown; at now 170000, lastTime is 70000 and a refetch
			// starts.
			if (lastTime > 60000 && Tools.isNetworkAvailable(that)) {
				GlobalVar.sms14Time = now;
				flag = true;
			}
		}
		// Being offline always gives the network-error panel, even when flag is false and a cached
		// list exists.
		if (!Tools.isNetworkAvailable(mContext)) {
			mHandler.sendEmptyMessage(34569);
		} else {
			if (flag) {
				ULog.e("jwj test", "123321");
				requestInfo();
			} else {
				// Cached data still goes through the FLAG_SUCCESS path, so rendering happens in
				// one place.
				mHandler.sendEmptyMessage(UserInfoFourteenProvinceDao.FLAG_SUCCESS);

			}
		}
	}

	/** 展示数据 */
	public void initdate() {
		/**套餐使用详情*/
		addItemLayout();
	}

	/**
	 * 请求查询网络接口
	 */
	private void requestInfo() {
		// Token refresh and the user-info query run one after the other on the same worker thread;
		// mHandler is passed so the outcome arrives as messages on the main thread.
		new Thread() {
			@Override
			public void run() {
				// 查询前，先更新token
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);

				UserInfoFourteenProvinceDao.getUserInfo(mContext, mHandler, "1");

			}
		}.start();
	}

	/**
	 * 套餐使用详情
	 */
	private void addItemLayout() {
		// Cleared first so that repeated successes rebuild the list instead of appending duplicate
		// rows.
		if (ll_feedetail.getChildCount() > 0) {
			ll_feedetail.removeAllViews();
		}
		// A null or empty list posts 34567, which shows the no-data refresh panel.
		if (UserInfoFourteenProvinceDao.smsList == null
			|| UserInfoFourteenProvinceDao.smsList.size() <= 0) {
			mHandler.sendEmptyMessage(34567);
			return;
		} else {
			ULog.e(TAG, "共有Item数：" + UserInfoFourteenProvinceDao.smsList.size());

			// progressDim is the pixel width of a full bar; height is 10dp converted to pixels for
			// the bar's thickness.
			final int progressDim = this.getResources()
				.getDimensionPixelSize(R.dimen.width_38_80);
			final int height = DensitydiUtil.dip2px(mContext, 10);
			for (int i = 0; i < UserInfoFourteenProvinceDao.smsList.size(); i++) {

				UserInfoFourteenProvinceItem packageItem = UserInfoFourteenProvinceDao.smsList.get(i);

				// 添加行
				View view = LayoutInflater.from(this).inflate(
					R.layout.user_feedetail_item, null);
				LinearLayout ll_feedetail_item = (LinearLayout) view
					.findViewById(R.id.ll_feedetail_item);
				TextView tv_feedetail_item = (TextView) view
					.findViewById(R.id.tv_feedetail_item);
				// Only the first row carries the section label.
				if (i == 0) {
					tv_feedetail_item.setText("套餐短/彩信");
					tv_feedetail_item.setVisibility(View.VISIBLE);
				} else {
					tv_feedetail_item.setVisibility(View.GONE);
				}
				// 计算百分比
				double balance, total;
				// On a parse failure both become 0, so percent is 0/0 (NaN); every comparison
				// below is then false, so the last branch runs with realWidth 0, since casting NaN
				// to int gives 0.
				try {
					balance = Double.parseDouble(packageItem.getBalanceAmount());
					total = Double.parseDouble(packageItem.getAccAmount());
				} catch (NumberFormatException e) {
					balance = 0;
					total = 0;
				}
				// Used count is total minus balance. Example: total 100, balance 30 gives used 70,
				// percent 0.7, and a bar 0.7 × progressDim wide.
				double user = total - balance;
				double percent = user / total;
				ULog.d(TAG, "percent:" + percent);
				// A negative balance pushes usage past the total, for example 100 and -20 giving
				// 1.2, so the bar is capped at full width.
				if (percent > 1.0) {
					percent = 1.0;
				}
				final int realWidth = (int) ((percent) * progressDim);

				// 添加行内内容
				View view_item = LayoutInflater.from(this).inflate(
					R.layout.user_feedetailline_item, null);
				View feedetail_topline = view_item
					.findViewById(R.id.feedetail_topline);
				View feedetail_bottomline = view_item
					.findViewById(R.id.feedetail_bottomline);
				TextView tv_feedetail_item_name = (TextView) view_item
					.findViewById(R.id.tv_feedetail_item_name);
				TextView tv_feedetail_item_progress = (TextView) view_item
					.findViewById(R.id.tv_feedetail_item_progress);
				TextView tv_feedetail_item_used = (TextView) view_item
					.findViewById(R.id.tv_feedetail_item_used);
				TextView tv_feedetail_item_usedUnit = (TextView) view_item
					.findViewById(R.id.tv_feedetail_item_usedUnit);
				TextView tv_feedetail_item_amount = (TextView) view_item
					.findViewById(R.id.tv_feedetail_item_amount);
				TextView tv_feedetail_item_amountUnit = (TextView) view_item
					.findViewById(R.id.tv_feedetail_item_amountUnit);
				// Separator lines are hidden above the first row and below the last row, so a
				// single row has neither.
				if (i == 0) {
					feedetail_topline.setVisibility(View.INVISIBLE);/* 第一行，顶部线隐藏 */
					if (UserInfoFourteenProvinceDao.smsList.size() == 1) {
						feedetail_bottomline.setVisibility(View.INVISIBLE);/* 如果只有一行，底部线也隐藏 */
					}
				} else if (i == UserInfoFourteenProvinceDao.smsList.size() - 1) {
					feedetail_bottomline.setVisibility(View.INVISIBLE);/* 最后一行，底部线隐藏 */
				}
				tv_feedetail_item_usedUnit.setText("条");
				tv_feedetail_item_amountUnit.setText("条");
				tv_feedetail_item_name.setText(packageItem.getAccuRscName());
				tv_feedetail_item_used
					.setText(FormatTools.numberFormat(user, 0));
				tv_feedetail_item_amount.setText(FormatTools.numberFormat(total,
					0));

				// Zero usage gets a zero-width bar with default colours; any positive usage gets
				// an orange bar and orange used text, at full width once percent reaches 1.0.
				if (percent <= 0.0) {
					tv_feedetail_item_progress
						.setLayoutParams(new LinearLayout.LayoutParams(0,
							height));
				} else if (percent < 1.0) {
					tv_feedetail_item_progress
						.setLayoutParams(new LinearLayout.LayoutParams(
							realWidth, height));
					tv_feedetail_item_progress.setBackgroundColor(getResources()
						.getColor(R.color.inland_orange));
					tv_feedetail_item_used.setTextColor(getResources()
						.getColor(R.color.inland_orange));
				} else {
					tv_feedetail_item_progress
						.setLayoutParams(new LinearLayout.LayoutParams(
							realWidth, height));
					tv_feedetail_item_progress.setBackgroundColor(getResources()
						.getColor(R.color.inland_orange));
					tv_feedetail_item_used.setTextColor(getResources()
						.getColor(R.color.inland_orange));
				}
				// Row content goes into the row's own container first, then the whole row is added
				// to the list.
				ll_feedetail_item.addView(view_item);
				ll_feedetail.addView(view);
			}
		}
	}

	/**
	 * Created as a field, so it is bound to the thread that constructs the activity; every view
	 * change for the refresh flow happens here.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isOver)
				return;
			switch (msg.what) {
			case UserInfoFourteenProvinceDao.FLAG_SUCCESS:// 数据请求成功
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.GONE);
				sv_feedetail.setVisibility(View.VISIBLE);
				initdate();
				break;
			case UserInfoFourteenProvinceDao.FLAG_FAILURE:
				PromptManager.closeLoddingDialog();
				sv_feedetail.setVisibility(View.GONE);
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				// mHandler is passed so the refresh panel can post back into this handler.
				RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refresh_page_sub_life, mHandler);
				break;
			case REQUEST_SUCESS:
				break;
			// Message 17 carries a Tips object; a null object or empty content shows the no-data
			// text.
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
			case REQUEST_FAIL:
			case 18:
				now_tips.setText("暂无数据");
				break;
			// Posted either from onCreate or by InitUtils once it has handled the jump parameter.
			case InitUtils.INIT_GO_ON:
				initStart();
				break;
			case 34569:
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR, refresh_page_sub_life, mHandler);
				break;
			// 1289, then 2289, then 34570, each one second apart, count the retry button down and
			// finally enable it through canRequest.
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
			case 34567:
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA, refresh_page_sub_life, mHandler);
				break;
			// Unmatched codes show the refresh panel without configuring it and close the dialog.
			default:
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				PromptManager.closeLoddingDialog();
				break;
			}

		}

	};

	/**
	 * Closes the loading dialog for every message, then maps each recharge result code to a toast
	 * or to the jump.
	 */
	Handler mHandler_ReCharge = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PromptManager.closeLoddingDialog();

			switch (msg.what) {
			case 0:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case -200:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case ReChargeUtil.REQUEST_FAIL:
				// 请求失败
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
				break;
			case ReChargeUtil.REQUEST_SUCESS:
				// 请求成功
				String jsonStr_loc = (String) msg.obj;
				// The same handler is passed on, so later results from the jump also arrive here.
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext,
					NowPageSms14Activity.this, mHandler_ReCharge,
					jsonStr_loc, NowPageSms14Activity.this.getPackageName(), "话费充值", 0);
				break;
			case ReChargeUtil.REQUEST_NETWORKERROR:
				// 网络异常
				ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.now_chongzhi:
			// 话费充值
			ReChargeUtil.getInstance().getReChargeInfo(mContext,
				mHandler_ReCharge, GlobalVar.Province, "话费充值");
			break;
        case R.id.tv_contactUs:
            //在线客服
            ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true, getPackageName());
            break;
		case R.id.now_xiangqing:
			// 套餐详情
			HGIntent mHGIntent = new HGIntent(getPackageName(),
				PackageDetailInfo_14Activity.class);
			startPluginActivity(mHGIntent);
			break;
		case R.id.now_history:
			// 查询发送历史
			GlobalVar.list_query_type = "2";
			try {
				Intent mIntent_ = new Intent();
				// Launches an activity in another app by explicit component; if it cannot be
				// started the exception is only logged. Request code 101 is matched in
				// onActivityResult.
				ComponentName comp_ = new ComponentName("com.ct.client",
					"com.ct.client.KFAuthActivity");
				mIntent_.setComponent(comp_);
				mIntent_.putExtra("IS_FROM_KEFU", true);
				((Activity) mContext).startActivityForResult(mIntent_, 101);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.refreshButton:
			// Taps are ignored until the countdown enables retry; when offline, canRequest stays
			// true and the network-error panel is shown again.
			if (canRequest) {
				PromptManager.showLoddingDialog(mContext);
				if (Tools.isNetworkAvailable(mContext)) {
					requestInfo();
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
		case 101:
			if (resultCode == Activity.RESULT_OK) {
				HGIntent mHGIntent = new HGIntent(getPackageName(),
					UserListQueryActivity.class);

				// jp is null when no jump parameter arrived, and then the list screen opens
				// without one; otherwise the shared jp is changed in place before serialising.
				if (jp != null) {
					jp.setAppID("054");
					String jsonStr = new JSONUtil()
						.ObjectToJsonStr(jp);
					mHGIntent.putExtra("JUMPPARAMETER", jsonStr);
				}
				startPluginActivity(mHGIntent);
			} else {
				ToolsUtil.ShowToast_short(mContext, "验证失败！");
			}
			break;

		default:
			break;
		}
		// Called for every request code after local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
