/*
 * Shows the user's current charge, account balance and arrears, with links to charge details,
 * charge history, top-up and online support. An optional jump parameter from the intent goes to
 * InitUtils together with mHandler; without one, INIT_GO_ON is posted straight away. initStart
 * then either refetches fee data on a background thread in tips() or reuses the values cached in
 * SurfingConstant, and FLAG_SUCCESS makes initdate copy those values into the views. Tips text is
 * loaded on its own worker thread, while top-up lookups report to the second handler,
 * mHandler_ReCharge.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserFeeDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ReChargeUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前话费 (14省份)
 */
public class NowPageFee14ProvinceActivity extends MyBaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private TextView now_huafei;
	private TextView now_zhanghu;
	private TextView now_qianfei;
	private RelativeLayout now_history, now_xiangqing;
	private TextView numText;
	private TextView dateText;
	private TextView now_one;
	private TextView now_two;
	private TextView now_three;
	private TextView now_tips;
	private TextView tv_chongzhi, tv_contactUs;

	private LinearLayout now_chongzhi;

	/**
	 * Message codes handed to ToolsUtil.tips and matched as success and failure in
	 * mHandler_ReCharge.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	private boolean isJumpVisitorLog = false;
	/**
	 * Shared by the header view and the online-service jump, so both show the same title.
	 */
	private String actHeaderTitle = "当前话费";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		// 处理传递过来的参数
		String parameterIntent = "";
		try {
			// Any failure reading the extra is swallowed, leaving the empty string, which takes
			// the INIT_GO_ON branch.
			parameterIntent = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(parameterIntent)) {
			InitUtils.init(parameterIntent, mHandler, mContext);
		} else {
			// Posting instead of calling initStart directly queues it until onCreate returns, so
			// the views found in initviews already exist when initdate writes to them.
			mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
		}
		// find view by xml
		View view = LayoutInflater.from(that).inflate(R.layout.nowpage, null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);
		initviews();
		ToolsUtil.isNetworkError(mContext);
		new JumpVisitorLogs(mContext, "020", "1", "", "当前话费-"
				+ GlobalVar.Province);

		// Runs off the main thread; whatever ToolsUtil.tips posts is handled by mHandler on the
		// main thread.
		new Thread() {
			public void run() {
				ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL, 3);
			};
		}.start();
	}

	/**
	 * Created during construction on the main thread, so its messages run on the UI thread before
	 * or after onCreate but never during it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 18, and any code without its own case, show the no-data text and close the
			// loading dialog.
			case 18:
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;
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
			case InitUtils.INIT_GO_ON:
				// 初始化操作
				initStart();
				break;
			// INIT_STOP skips any fetch and simply shows whatever fee values are already cached.
			case InitUtils.INIT_STOP:
				initdate();
				break;
			// Arrives both after a fresh fetch and from initStart when the cached values are still
			// recent.
			case UserFeeDao.FLAG_SUCCESS:
				initdate();
				break;
			default:
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;
			}
		}

	};

	// 初始数据操作
	private void initStart() {
		// With an empty user name nothing is fetched or shown, and the fee views keep their layout
		// text.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			long now_Time = System.currentTimeMillis();
			boolean isrun=false;
			// A fetch is forced when no fetch time is recorded or fee or balance is missing;
			// offline the timestamp stays unchanged, so the next visit tries again.
			if (GlobalVar.feeActivityTime==0||TextUtils.isEmpty(SurfingConstant.userExpenses_fee)||TextUtils.isEmpty(SurfingConstant.userExpenses_balance)) {//如果当前内存内没有值，则直接网络请求
				if (Tools.isNetworkAvailable(that)) {//如果初始化时间为刚进应用时，或者已经当前话费则更新
					GlobalVar.feeActivityTime=now_Time;
				}
				isrun=true;
			}else{
				//如果当前时间与初始化时间间隔超过60秒，则进行实时更新
				ULog.e( "jwj test", "当前话费：now:" + now_Time+" feeActivityTime:"+GlobalVar.feeActivityTime);
				long poorTime=now_Time-GlobalVar.feeActivityTime;
				ULog.e( "jwj test", "时间差是：" + poorTime);
				// Example: fetch time 100000 ms and now 170000 ms gives 70000 > 60000, so data is
				// refetched; at now 150000 the gap is 50000, so cached values are shown. Offline,
				// cached values are shown whatever the gap.
				if ( poorTime> 60 * 1000&&Tools.isNetworkAvailable(that)) {
					GlobalVar.feeActivityTime=now_Time;
					isrun=true;
				}
				
			}
			if (isrun) {
				tips();
			} else {
				mHandler.sendEmptyMessage(UserFeeDao.FLAG_SUCCESS);
			}
		}
			
	}
	
	// 界面
	public void initviews() {
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);
		now_huafei = (TextView) findViewById(R.id.now_huafei);
		now_zhanghu = (TextView) findViewById(R.id.now_zhanghu);
		now_qianfei = (TextView) findViewById(R.id.now_qianfei);
		now_history = (RelativeLayout) findViewById(R.id.now_history);
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);
		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_xiangqing.setOnClickListener(this);
		now_history.setOnClickListener(this);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_chongzhi.setOnClickListener(this);
		now_xiangqing.setVisibility(View.VISIBLE);
		now_one = (TextView) findViewById(R.id.now_one);
		now_two = (TextView) findViewById(R.id.now_two);
		now_three = (TextView) findViewById(R.id.now_three);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);

		now_tips = (TextView) findViewById(R.id.now_tips);
		now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());
		now_one.setText("当前话费：");
		now_two.setText("账户余额：");
		now_three.setText("欠费金额：");
		tv_chongzhi.setText("话费充值");
		// 时间戳
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");// 设置日期格式
		// An instance of the class with default format and locale.
		String dateString = df.format(new Date()); // Format the given Date into
													// a date/time string and
													// create a string
													// containing the result.
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
	}

	// 赋值前台
	public void initdate() {
		// Arrearage is not part of the freshness check in initStart, so it may be empty while fee
		// and balance are cached.
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_fee)) {
			now_huafei.setText(SurfingConstant.userExpenses_fee + "元");// 当前话费
		} else {
			now_huafei.setText("暂无数据");
		}
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_balance)) {

			now_zhanghu.setText(SurfingConstant.userExpenses_balance + "元");// 账户余额
		} else {
			now_zhanghu.setText("暂无数据");
		}

		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_arrearage)) {
			now_qianfei.setText(SurfingConstant.userExpenses_arrearage + "元");// 欠费金额
		} else {
			now_qianfei.setText("暂无数据");
		}

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_chongzhi:
			// The result of the lookup is delivered to mHandler_ReCharge.
			ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge, GlobalVar.Province, "话费充值");
			break;
		case R.id.tv_contactUs:
			// 联系客服
			ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true,
					getPackageName());
			break;
		case R.id.now_xiangqing:
			// 跳转到话费详情页
			HGIntent intent = new HGIntent(getPackageName(),PackageDetailInfo_14Activity.class);
			startPluginActivity(intent);
			break;
		case R.id.now_history:
			// 跳转到话费历史
			HGIntent intent1 = new HGIntent(getPackageName(),UserFeeHistoryActivity.class);
			startPluginActivity(intent1);
			break;
		default:
			break;
		}
	}

	public void tips() {

		// loadding
		if (!isFinishing()) {
			// Skipped while the activity is finishing, so no dialog is attached to a closing
			// window.
			PromptManager.showLoddingDialog(mContext);
		}
		new Thread() {
			public void run() {
				// Both calls run in order on one thread, so the token request finishes before the
				// current fee is requested.
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
				UserFeeDao.getCurrentFee(mContext, mHandler);
			};
		}.start();

	}

	Handler mHandler_ReCharge = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closed before the switch, so every result, unknown codes included, dismisses the
			// waiting dialog.
			PromptManager.closeLoddingDialog();// 关闭等待条

			switch (msg.what) {
			case REQUEST_FAIL:
				// 加载失败
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
				break;
			case REQUEST_SUCESS:
				// 进入数据接口
				String jsonStr_loc = (String) msg.obj;
				// Passes the returned JSON string and this same handler along, so any follow-up
				// message from the jump comes back here.
				ReChargeUtil
						.getInstance()
						.ReChargeJump2Page(mContext, NowPageFee14ProvinceActivity.this, mHandler_ReCharge,
								jsonStr_loc, getPackageName(), "话费充值",0);
				break;

			// Both -200 and 0 show the same coming-soon toast.
			case -200:
			case 0:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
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
