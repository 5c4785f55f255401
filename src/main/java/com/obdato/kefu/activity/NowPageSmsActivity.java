/*
 * Shows the user's current package SMS figures (total, used and remaining), along with the queried
 * number, the query time and a scrollable tip text. onCreate either runs InitUtils with the
 * JUMPPARAMETER extra or posts INIT_GO_ON to mHandler directly. That message leads to initStart,
 * which either starts a fresh fetch through tips() or reuses the cached SurfingConstant values.
 * Both paths end in initdate, which fills the three figures. The recharge button's results come
 * back through the separate mHandler_ReCharge rather than mHandler.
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
 * 当期短信页面
 */
public class NowPageSmsActivity extends MyBaseActivity implements View.OnClickListener{
	private Context mContext;
	
	private TextView tv_contactUs;
	private LinearLayout now_chongzhi;// 充值
	private RelativeLayout now_history;
	private RelativeLayout now_xiangqing;
	
	/** 套餐短信量   已使用 剩余 */
	private TextView now_huafei,now_zhanghu,now_qianfei;
	/** 查询号码 查询时间*/
	private TextView numText, dateText;

	/** 短信项标题 充值按钮文字 */
	private TextView now_one, now_two, now_three, tv_chongzhi ;

	/** 消息提示内容信息(温馨提示) */
	private TextView now_tips;
	/**
	 * Result codes handed to ToolsUtil.tips and matched in mHandler_ReCharge; their negative
	 * values differ from the literal codes 0, -200, 17 and 18 that the handlers also switch on.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	/**
	 * Used as the header text, in the visitor log label and as the title passed to the online
	 * service screen.
	 */
	private String actHeaderTitle = "当前短信";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		String jumpParameters="";
		// A failure reading the extra is swallowed, leaving the empty string so the INIT_GO_ON
		// path is taken.
		try {
			jumpParameters = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(jumpParameters)) {
			InitUtils.init(jumpParameters, mHandler,mContext);
		} else {
			// The message is queued, so initStart runs only after onCreate returns, by which time
			// initviews has bound the views that initdate writes to.
			mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
		}
		
		LayoutInflater inflater = LayoutInflater.from(that);
		View view = inflater.inflate(R.layout.nowpage, null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);
		initviews();
		ToolsUtil.isNetworkError(mContext);
		new JumpVisitorLogs(mContext, "046", "2",
				"", actHeaderTitle+"-"+GlobalVar.Province);
		// Fetches the tip text off the main thread, with the result delivered through mHandler.
		new Thread() {
			@Override
			public void run() {
				ToolsUtil.tips(mContext, mHandler,
						REQUEST_SUCESS, REQUEST_FAIL, 20);
			}

		}.start();
	}
	
	public void initviews() {

		tv_contactUs=(TextView) findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);
		
		now_huafei = (TextView) findViewById(R.id.now_huafei);
		now_zhanghu = (TextView) findViewById(R.id.now_zhanghu);
		now_qianfei = (TextView) findViewById(R.id.now_qianfei);
		

		now_history = (RelativeLayout) findViewById(R.id.now_history);
		
		// INVISIBLE hides the history entry while keeping its layout space.
		now_history.setVisibility(View.INVISIBLE);
		
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);

		now_xiangqing=(RelativeLayout) findViewById(R.id.now_xiangqing);
		now_xiangqing.setOnClickListener(this);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_chongzhi.setOnClickListener(this);
		now_xiangqing.setVisibility(View.VISIBLE);
		now_one = (TextView) findViewById(R.id.now_one);
		now_two = (TextView) findViewById(R.id.now_two);
		now_three = (TextView) findViewById(R.id.now_three);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		

		now_tips = (TextView) findViewById(R.id.now_tips);
		// Lets a long tip scroll inside its TextView.
		now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());
		now_one.setText("套餐短信总数：");
		now_two.setText("套餐使用短信数：");
		now_three.setText("套餐剩余短信数：");
		tv_chongzhi.setText("充值缴费");
		// The query time is stamped once when the views are set up and is not refreshed after a
		// new fetch.
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String dateString = df.format(new Date());
		numText.setText("查询号码：" + GlobalVar.userName);// 查询号码
		dateText.setText("查询时间：" + dateString);
	}

	/**
	 * 初始化数据
	 */
	private void initStart(){
		// With no user name nothing is fetched or redrawn, so the figures keep the text from the
		// layout.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {  
			long now = System.currentTimeMillis();  
			boolean flag = false; 
			// A first visit (smsTime 0) or a missing cached total or used count forces a fetch
			// even when offline; the timestamp only moves forward when the network is up, so an
			// offline attempt does not start the 60-second window.
			if(GlobalVar.smsTime == 0 || TextUtils.isEmpty(SurfingConstant.userExpenses_totalSms) || TextUtils.isEmpty(SurfingConstant.userExpenses_usedSms)){
				if(Tools.isNetworkAvailable(that)){
					GlobalVar.smsTime = now;
				}
				flag = true;
			}else{ 
				ULog.e("jwj test", "当前短信：now:" + now + " smsTime:" + GlobalVar.smsTime);
				long time = now - GlobalVar.smsTime;
				ULog.e("jwj test", "时间差是：" + time);
				// Cached values are reused for 60 seconds: a page opened 30000 ms after the last
				// fetch gives time 30000, not above 60000, so FLAG_SUCCESS just redraws the cache;
				// after 61000 ms with a network a new fetch starts, and without one the cache is
				// shown.
				if(time > 1000*60 && Tools.isNetworkAvailable(that)){
					GlobalVar.smsTime = now;
					flag = true;
				} 
			}
			if(flag){	
				tips();
			}else{
				// Reuses the cached SurfingConstant values without a loading dialog, but still
				// reaches initdate through the same handler case as a finished fetch.
				mHandler.sendEmptyMessage(UserFeeDao.FLAG_SUCCESS);
			}
		}
	}
	
	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity and
	 * runs its cases there, which lets the worker threads update views through it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case InitUtils.INIT_GO_ON:
				initStart();
				break;
			// Success and failure both close the loading dialog and redraw from SurfingConstant,
			// so a failed fetch still shows any previously cached figures or 暂无数据.
			case UserFeeDao.FLAG_SUCCESS:  
				PromptManager.closeLoddingDialog();
				initdate();
				break;
			case UserFeeDao.FLAG_FAILURE:
				ULog.d("jwj test2","sms failure");
				PromptManager.closeLoddingDialog();
				initdate();
				break;
			default:
				now_tips.setText("暂无数据");
				break;
			// Code 17 carries a Tips object whose content replaces the placeholder; a null object
			// or empty content shows 暂无数据.
			case 17:
				if(msg.obj != null){
					Tips tip = (Tips) msg.obj;
					if(!TextUtils.isEmpty(tip.getTipscontent())){
						now_tips.setText(tip.getTipscontent());
					}else{
						now_tips.setText("暂无数据");
					}
				}else{
					now_tips.setText("暂无数据");
				}
				break;
			case 18:
				now_tips.setText("暂无数据");
				break;
			}
		}

	};
	

	/**
	 * 初始化界面数据
	 */
	public void initdate(){
		// Total and used counts are shown as given with a 条 suffix, each falling back to 暂无数据 on
		// its own.
		if(!TextUtil.isEmpty(SurfingConstant.userExpenses_totalSms)){
			now_huafei.setText(SurfingConstant.userExpenses_totalSms+"条");//套餐短信总数
		}else{
			now_huafei.setText("暂无数据");//套餐短信总数
		}
		if(!TextUtil.isEmpty(SurfingConstant.userExpenses_usedSms)){
			now_zhanghu.setText(SurfingConstant.userExpenses_usedSms+"条");//套餐已使用短信数
		}else{
			now_zhanghu.setText("暂无数据");//套餐已使用短信数
		}
		// The remainder needs both counts as integers: "100" and "37" give 63条, while a value like
		// "100.5" throws NumberFormatException and shows 暂无数据; a used count above the total gives
		// a negative number.
		if(!TextUtil.isEmpty(SurfingConstant.userExpenses_totalSms) && 
				!TextUtil.isEmpty(SurfingConstant.userExpenses_usedSms)){
			try {
				int total = Integer.valueOf(SurfingConstant.userExpenses_totalSms);
				int used = Integer.valueOf(SurfingConstant.userExpenses_usedSms);
				int balance = total - used;
				now_qianfei.setText(balance+"条");//套餐短信剩余条数
			} catch (NumberFormatException e) {
				now_qianfei.setText("暂无数据");//套餐短信剩余条数
			}
		}else{
			now_qianfei.setText("暂无数据");//套餐短信剩余条数
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contactUs:
			ActToolsUtil.JumpOnlineServiceActivity(NowPageSmsActivity.this,actHeaderTitle,true,getPackageName());
			break;
		case R.id.now_xiangqing:
			// Opens the fee detail screen as a plugin activity within this package via HGIntent.
			HGIntent intent = new HGIntent(getPackageName(),UserFeeDetailActivity.class);
			startPluginActivity(intent);
			break;
		// The recharge query reports to mHandler_ReCharge, not mHandler, so its codes never reach
		// the SMS display logic.
		case R.id.now_chongzhi:
			// 查询充值接口
			ReChargeUtil.getInstance().getReChargeInfo(mContext,
					mHandler_ReCharge, GlobalVar.Province,
					"话费充值");
			break;
		}
	}

	public void tips() {
		// The dialog is skipped if the activity is finishing; it is closed by the FLAG_SUCCESS or
		// FLAG_FAILURE case in mHandler.
		if(!isFinishing()){
			PromptManager.showLoddingDialog(mContext);
		}
		new Thread() {
			@Override
			public void run() {
				// The token parameters are fetched first, on the same thread, before the SMS query
				// that reports back to mHandler.
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
				UserFeeDao.getCurrentSms(mContext, mHandler);
			}

		}.start();
	}

	Handler mHandler_ReCharge = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply closes the loading dialog first, including codes that match no case.
			PromptManager.closeLoddingDialog();
			
			switch (msg.what) {
			case REQUEST_SUCESS:
				// On success msg.obj is a JSON string that is passed on to build the recharge page
				// jump, which again reports to this handler.
				String jsonStr_loc = (String) msg.obj;
				// 充值界面跳转
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext,
						NowPageSmsActivity.this, mHandler_ReCharge,
						jsonStr_loc,getPackageName(), "话费充值" , 0);
				break;

			case -200:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case 0:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case REQUEST_FAIL: // 请求失败，请稍后再试
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
				break;
			case ReChargeUtil.REQUEST_NETWORKERROR: // 网络异常
				ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
				break;
			}
		}
	};
	
	
}
