/*
 * Shows the signed-in number's subscribed services in four category lists, along with a tips
 * banner, and offers recharge, fee-history and contact-us actions. onCreate fills the header
 * fields, starts a background tips request and, when a JUMPPARAMETER extra is present, hands it to
 * InitUtils with mHandler. An INIT_GO_ON message then runs initStart, which uses the shared
 * GlobalVar.bookedServiceTime and the static UserPackageDao.bBusiness to decide whether to fetch
 * again or reuse the cached data. A FLAG_SUCCESS on mHandler renders bBusiness through
 * addItemLayout, and worker threads report back only through the two handlers, so views change on
 * the thread that created them.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.BookedBusinessItem;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserPackageDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ReChargeUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能:已订业务
 */
public class BookedBusinessActivity extends MyBaseActivity implements
		View.OnClickListener {

	private Context mContext;
	private TextView tv_chongzhi, tv_contactUs, now_xiangqingText,
			now_historyText;
	private TextView now_tips, numText, dateText;
	/**
	 * Message codes passed to ToolsUtil.tips and matched in mHandler_ReCharge; they are negative
	 * and distinct from the literal codes both handlers switch on.
	 */
	private final int REQUEST_SUCESS = -20140311, REQUEST_FAIL = -20140310;
	/**
	 * Null when the intent lacks the extra; every later use goes through TextUtils.isEmpty, which
	 * treats null and "" alike.
	 */
	private String extra;
	private static final String TAG = "BookedBusinessActivity";

	private LinearLayout now_chongzhi, packageListLayout, basicListLayout,
			addedListLayout, affiliateListLayout;
	private RelativeLayout now_xiangqing, now_history;

	private final String actHeaderTitle = "已订业务";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		final View view = LayoutInflater.from(that).inflate(
				R.layout.booked_business_layout, null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);
		initViews();

		extra = "";
		try {
			extra = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
			extra = "";
		}
		// Only with a parameter is InitUtils started, and initStart, which loads the service
		// lists, runs only from its INIT_GO_ON message.
		if (!TextUtils.isEmpty(extra)) {
			InitUtils.init(extra, mHandler, mContext);
		}

		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");// 设置日期格式
		String dateString = df.format(new Date());
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
		// 显示加载等待框
		PromptManager.showLoddingDialog(mContext);

		new JumpVisitorLogs(mContext, "048", "1", "", "已订业务-"
				+ GlobalVar.Province);
		requestTips();
	}

	/**
	 * Handles the reply to a recharge lookup started from the recharge row; every message first
	 * closes the dialog, then -200 and 0 both show the "coming soon" toast and REQUEST_SUCESS
	 * continues to the recharge page.
	 */
	Handler mHandler_ReCharge = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PromptManager.closeLoddingDialog();

			switch (msg.what) {
			case -200:
			case 0:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case ReChargeUtil.REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
				break;
			case REQUEST_FAIL:
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
				break;
			case REQUEST_SUCESS:
				// msg.obj must be a String here; any other type throws ClassCastException.
				String jsonStr_loc = (String) msg.obj;
				// Passes this same handler back, so later replies from the recharge flow arrive
				// here as well.
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext,
						BookedBusinessActivity.this, mHandler_ReCharge,
						jsonStr_loc, getPackageName(), "话费充值", 0);
				break;
			}
		}
	};

	/**
	 * Receives init, booked-business and tips replies; INIT_GO_ON leaves the dialog open because a
	 * fetch may still follow, while the other cases close it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case InitUtils.INIT_GO_ON:
				initStart();
				break;

			case 34568:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext, "数据异常，请退出重试");
				break;
			case 34569:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext,
						getString(R.string.network_isno));
				break;
			case UserPackageDao.FLAG_SUCCESS:
				// 获取已订业务信息
				PromptManager.closeLoddingDialog();
				initdate();
				break;
			case UserPackageDao.FLAG_FAILURE:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext, "暂无数据，请退出重试");
				break;

			// Code 17 carries a Tips object whose text fills the banner; a null object or blank
			// text falls back to the no-data text, as code 18 does.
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
				PromptManager.closeLoddingDialog();
				break;
			case 18:
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;
			}
		};
	};

	private void initViews() {
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);
		now_tips = (TextView) findViewById(R.id.now_tips);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);

		now_xiangqingText = (TextView) findViewById(R.id.now_xiangqingText);
		now_historyText = (TextView) findViewById(R.id.now_historyText);

		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_history = (RelativeLayout) findViewById(R.id.now_history);

		packageListLayout = (LinearLayout) findViewById(R.id.packageListLayout);
		basicListLayout = (LinearLayout) findViewById(R.id.basicListLayout);
		addedListLayout = (LinearLayout) findViewById(R.id.addedListLayout);
		affiliateListLayout = (LinearLayout) findViewById(R.id.affiliateListLayout);

		tv_chongzhi.setText("充值缴费");
		now_xiangqingText.setText("历史话费");
		// INVISIBLE hides the row but keeps its space in the layout, unlike GONE.
		now_history.setVisibility(View.INVISIBLE);

		// The recharge action listens on the now_chongzhi row, not on the tv_chongzhi label.
		now_chongzhi.setOnClickListener(this);
		now_xiangqing.setOnClickListener(this);
		tv_contactUs.setOnClickListener(this);

	}

	public void initdate() {
		// 业务列表
		addItemLayout();
	}

	private void requestInfo() {
		new Thread() {
			@Override
			public void run() {
				// Runs before the booked-business request on the same worker thread, so the token
				// step comes first.
				TokenDao.getTokenParameter(mContext,
						GlobalVar.appVersionCode);
				UserPackageDao.getBookedBussiness(mContext, mHandler);
			}
		}.start();
	}

	/**
	 * 业务列表
	 */
	private void addItemLayout() {

		// Clearing every container first means a second FLAG_SUCCESS redraws the lists instead of
		// adding duplicate rows.
		if (packageListLayout.getChildCount() > 0) {
			packageListLayout.removeAllViews();
		}
		if (affiliateListLayout.getChildCount() > 0) {
			affiliateListLayout.removeAllViews();
		}
		if (addedListLayout.getChildCount() > 0) {
			addedListLayout.removeAllViews();
		}
		if (basicListLayout.getChildCount() > 0) {
			basicListLayout.removeAllViews();
		}

		// bBusiness is static state owned by UserPackageDao; when it is null all four lists stay
		// empty, and a null or empty category is skipped on its own.
		if (UserPackageDao.bBusiness != null) {

			List<BookedBusinessItem> list_package = UserPackageDao.bBusiness
					.getPackages();
			List<BookedBusinessItem> list_added = UserPackageDao.bBusiness
					.getAddedService();
			List<BookedBusinessItem> list_aff = UserPackageDao.bBusiness
					.getAffiliateSales();
			List<BookedBusinessItem> list_basic = UserPackageDao.bBusiness
					.getBasicService();

			int i;
			// Each item becomes one inflated booked_business_text row showing only its business
			// name, so a category of 3 items adds 3 rows to its container.
			if (list_package != null && list_package.size() > 0) {
				for (i = 0; i < list_package.size(); i++) {
					BookedBusinessItem item = list_package.get(i);
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.booked_business_text, null);
					TextView tv = (TextView) v.findViewById(R.id.textView);

					tv.setText(item.getBusinessName());
					packageListLayout.addView(v);
				}
			}

			if (list_added != null && list_added.size() > 0) {
				for (i = 0; i < list_added.size(); i++) {
					BookedBusinessItem item = list_added.get(i);
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.booked_business_text, null);
					TextView tv = (TextView) v.findViewById(R.id.textView);
					tv.setText(item.getBusinessName());
					addedListLayout.addView(v);
				}
			}

			if (list_aff != null && list_aff.size() > 0) {
				for (i = 0; i < list_aff.size(); i++) {
					BookedBusinessItem item = list_aff.get(i);
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.booked_business_text, null);
					TextView tv = (TextView) v.findViewById(R.id.textView);
					tv.setText(item.getBusinessName());
					affiliateListLayout.addView(v);
				}
			}

			if (list_basic != null && list_basic.size() > 0) {
				for (i = 0; i < list_basic.size(); i++) {
					BookedBusinessItem item = list_basic.get(i);
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.booked_business_text, null);
					TextView tv = (TextView) v.findViewById(R.id.textView);
					tv.setText(item.getBusinessName());
					basicListLayout.addView(v);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 充值缴费
		case R.id.now_chongzhi:
			ReChargeUtil.getInstance().getReChargeInfo(mContext,
					mHandler_ReCharge, GlobalVar.Province, "话费充值");
			break;

		case R.id.tv_contactUs:
			ActToolsUtil.JumpOnlineServiceActivity(BookedBusinessActivity.this,
					actHeaderTitle, true, getPackageName());
			break;

		// 历史话费
		case R.id.now_xiangqing:
			HGIntent intent = new HGIntent(getPackageName(),
					UserFeeHistoryActivity.class);
			// Forwards the same jump parameter so the fee-history screen can run its own
			// initialisation.
			if (TextUtils.isEmpty(extra) == false) {
				intent.putExtra("JUMPPARAMETER", extra);
			}
			startPluginActivity(intent);
			break;

		default:
			break;
		}
	}

	private void initStart() {
		// With no user name nothing is requested and no FLAG_SUCCESS is posted.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {

			long now = System.currentTimeMillis();
			boolean flag;
			// 距离上次查询是否超过1分钟
			if (GlobalVar.bookedServiceTime == 0
					|| UserPackageDao.bBusiness == null) {
				// The timestamp is set only when a network is available, yet the fetch runs
				// anyway, so an offline attempt does not start the one-minute window.
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.bookedServiceTime = now;
				}
				flag = true;
			} else {
				ULog.e(TAG, "已订业务是否需要刷新时间：" + "now:" + now
						+ " bookedServiceTime:"
						+ GlobalVar.bookedServiceTime);
				long lastTime = now - GlobalVar.bookedServiceTime;
				ULog.e(TAG, "时间差是：" + lastTime);
				// Example: a last fetch at 100000 ms and now 130000 gives 30000, not over 60000,
				// so the cache is reused; at 170000 the gap of 70000 triggers a refresh if the
				// network is up.
				if (lastTime > 60 * 1000 && Tools.isNetworkAvailable(that)) {
					GlobalVar.bookedServiceTime = now;
					flag = true;
				} else {
					flag = false;
				}
			}
			if (flag) {
				// 请求已订业务数据
				requestInfo();
			} else {
				// Cached path: posting FLAG_SUCCESS reuses the normal render path to draw the
				// existing bBusiness.
				mHandler.sendEmptyMessage(UserPackageDao.FLAG_SUCCESS);
			}
		}
	}

	// 获取提示信息
	private void requestTips() {
		new Thread() {
			@Override
			public void run() {
				// Hands this class's REQUEST_SUCESS and REQUEST_FAIL codes and 23 to
				// ToolsUtil.tips; mHandler fills the banner on codes 17 and 18.
				ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS,
						REQUEST_FAIL, 23);
			}
		}.start();
	}

}
