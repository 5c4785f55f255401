/*
 * Shows the broadband balance page. onCreate builds the views, stamps the query number and time,
 * and loads a tip text on a background thread through mHandler. When InitUtils answers with
 * INIT_GO_ON, initStart either fetches fresh data through requestInfo or reuses
 * UserFeeDao.itemList, and the FLAG_SUCCESS case then rebuilds the rows in addItemLayout. Error
 * codes swap the detail scroll view for a refresh panel whose retry button is gated by canRequest
 * and a countdown on the same handler. A second handler serves the top-up flow, and isOver stops
 * mHandler from touching views after onDestroy.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.BroadbandItem;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserFeeDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ReChargeUtil;
import com.obdato.kefu.util.RefreshViewUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.MyScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BroadbandBalanceActivity extends MyBaseActivity implements View.OnClickListener{
	private Context mContext;
	private TextView numText, dateText;
	/**
	 * Message codes shared by both handlers: on mHandler they are passed to the tip loader, and on
	 * mHandler_ReCharge they mark the top-up lookup outcome.
	 */
	private final int REQUEST_SUCESS = -20140311, REQUEST_FAIL = -20140310;
	private TextView tv_NoData;
	private TextView tv_chongzhi,tv_contactUs;
	private LinearLayout ll_feedetail;
	private MyScrollView sv_feedetail;
	private LinearLayout now_chongzhi;
	private RelativeLayout now_xiangqing, now_history;
	@SuppressWarnings("unused")
	private TextView now_xiangqingText;
	@SuppressWarnings("unused")
	private LinearLayout refresh_page_sub_life;
	@SuppressWarnings("unused")
	private Button refreshButton;
	/**
	 * Used both as the header title and as the source label passed to the online service screen.
	 */
	private final String actHeaderTitle = "宽带余额";
	private static final String TAG = "BroadbandBalanceActivity";
	private ScrollView sv_mysvparent;
	@SuppressWarnings("unused")
	private TextView now_tips,now_historyText;

	public void onDestroy() {
		super.onDestroy();
		// Set so that mHandler drops any message that background threads still deliver after the
		// activity is gone.
		isOver=true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;

		View view = LayoutInflater.from(that).inflate(R.layout.broadbandbalance_layout, null);
		setContentView(view);
		
		CommonView.headView(that, view, actHeaderTitle);
		initViews();// 初始化控件
		
		// 取值，判断是否需要初始化
		extra = "";
		try {
			// If reading the intent throws, extra falls back to empty. Only a non-empty value
			// calls InitUtils.init, and the load starts from its INIT_GO_ON reply on mHandler.
			extra = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
			extra = "";
		}
		if(!TextUtils.isEmpty(extra)){
			InitUtils.init(extra, mHandler, mContext);
		}
		// 显示加载画面
		PromptManager.showLoddingDialog(mContext);

        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String dateString = df.format(new Date());
        numText.setText("查询号码："+ GlobalVar.userName);
        dateText.setText("查询时间："+dateString);
        
        new JumpVisitorLogs(mContext, "041", "1", "", "宽带余额-"+GlobalVar.Province);
        
        // ToolsUtil.tips runs off the UI thread and is handed mHandler and both codes, so its
        // outcome is handled there, including closing the loading dialog shown above.
        new Thread() {

            public void run() {
                // 加载提示信息
                ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL,13);
            }
        }.start();
	}

	private void initViews() {
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);
		tv_NoData = (TextView) findViewById(R.id.tv_NoData);
		now_tips = (TextView) findViewById(R.id.now_tips);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		sv_mysvparent = (ScrollView) findViewById(R.id.sv_mysvparent);
		// The detail list is a MyScrollView nested inside the page's own ScrollView, so it is
		// given a reference to that outer view.
		sv_feedetail.setParentScrollView(sv_mysvparent);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		now_xiangqingText = (TextView) findViewById(R.id.now_xiangqingText);
		now_historyText = (TextView) findViewById(R.id.now_historyText);
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_history = (RelativeLayout) findViewById(R.id.now_history);
		
		tv_chongzhi.setText("充值缴费");
		refreshButton = (Button) findViewById(R.id.refreshButton);
		now_xiangqingText.setText("宽带服务");
		
		// INVISIBLE rather than GONE hides the history row but keeps its space in the layout.
		now_history.setVisibility(View.INVISIBLE);
		refreshButton.setOnClickListener(this);
		now_chongzhi.setOnClickListener(this);
		now_xiangqing.setOnClickListener(this);
		tv_contactUs.setOnClickListener(this);
		
		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
	}
	
	public void initdate() {
		addItemLayout();
	}
	
	Handler mHandler_ReCharge = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply closes the loading dialog first, whatever its code.
			PromptManager.closeLoddingDialog();
			switch (msg.what) {
			case 0:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case -200:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case ReChargeUtil.REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
				break;
			case REQUEST_SUCESS:
				// On success msg.obj carries a JSON string, which is passed to ReChargeJump2Page
				// together with this handler, so follow-up replies come back here.
				String jsonStr_loc = (String)msg.obj;
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext, BroadbandBalanceActivity.this, mHandler_ReCharge, jsonStr_loc, getPackageName(), "话费充值", 0);
				break;
				
			case REQUEST_FAIL:
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
				break;
			default:
				break;
			}
		}
	};

	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			// After onDestroy every message is ignored.
			if (!isOver) {
				switch (msg.what) {
				// Retry countdown: 1289 shows two seconds and posts 2289 after 1000 ms. 2289 shows
				// one second and posts 34570 after another 1000 ms. 34570 restores the button and
				// sets canRequest so the next click requests again.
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
				// 34567, 34569 and FLAG_FAILURE each close the dialog, hide the detail list and
				// show the refresh panel. They differ only in the RefreshViewUtil flag: no data,
				// network error or request error.
				case 34567:
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);
					RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA, refresh_page_sub_life,
							mHandler);
					break;
				case 34569:
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);
					RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR, refresh_page_sub_life,
							mHandler);
					break;
				case UserFeeDao.FLAG_FAILURE:
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);
					RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refresh_page_sub_life,
							mHandler);
					break;
				// Rebuilds the rows from UserFeeDao.itemList, whether the list was just fetched or
				// kept from an earlier load.
				case UserFeeDao.FLAG_SUCCESS:
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.GONE);
					sv_feedetail.setVisibility(View.VISIBLE);
					initdate();
					break;
				case InitUtils.INIT_GO_ON:
					initStart();
					break;
				case REQUEST_SUCESS:
					break;
				case 17:
					// The tip falls back to "暂无数据" when the Tips object is missing or its content
					// is empty.
					if(msg.obj!=null){
						Tips tip = (Tips) msg.obj;
						if(!TextUtils.isEmpty(tip.getTipscontent()))
						{
							now_tips.setText(tip.getTipscontent());
						}else{
							now_tips.setText("暂无数据");
						}
					}else{
						now_tips.setText("暂无数据");
					}
					PromptManager.closeLoddingDialog();
					break;
				case REQUEST_FAIL:
				case 18:
					now_tips.setText("暂无数据");
					PromptManager.closeLoddingDialog();
					break;
				default:
					// An unhandled code shows the refresh panel without configuring it.
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					sv_feedetail.setVisibility(View.GONE);
					break;
				}
			}
		};
	};
	
	/**
	 * The token fetch and the balance query run in order on one thread, so the balance call starts
	 * only after the token call returns. The outcome is handled by the FLAG_SUCCESS and
	 * FLAG_FAILURE cases of mHandler.
	 */
	private void requestInfo(){
		new Thread(){
			@Override
			public void run() {
				//获取Token，进行联网
				TokenDao.getTokenParameter(mContext,GlobalVar.appVersionCode);
				UserFeeDao.getBroadbandBalance(mContext, mHandler);
			}
		}.start();
	}
	
	private void initStart(){
		// Without a user name nothing is requested.
		if(!TextUtils.isEmpty(GlobalVar.userName)) {
			boolean flag=false;
			/** 以下是宽带余额的刷新机制 **/
			long now = System.currentTimeMillis();
			// 首次请求或无缓存数据时需要刷新
			if (GlobalVar.broadbandBalanceTime == 0 || UserFeeDao.itemList==null){
				if(Tools.isNetworkAvailable(that)){
					GlobalVar.broadbandBalanceTime = now;
				}
				flag=true;
			}else{
				ULog.e(TAG, "宽带余额是否需要刷新时间：" + "now:" + now + " broadbandBalanceTime:" + GlobalVar.broadbandBalanceTime);
				// Example: a stored time of 100000 and a now of 170000 give a gap of 70000 ms,
				// which is over the 60000 limit. With network, the stamp moves to 170000 and the
				// data is fetched again. At a now of 150000 the gap is 50000 ms, so the cached
				// list is reused.
				long lastTime = now - GlobalVar.broadbandBalanceTime;
				ULog.e(TAG, "时间差是："+lastTime);
				// 距上次请求超过1分钟且有网络时，需要重新刷新
				if (lastTime > 1000*60 && Tools.isNetworkAvailable(that)) {
					GlobalVar.broadbandBalanceTime = now;
					flag=true;
				}
			}
			// The network is checked regardless of flag, so without it the network-error panel
			// (34569) is shown even when cached data exists.
			if(!Tools.isNetworkAvailable(mContext)){
				mHandler.sendEmptyMessage(34569);
			}else{
				if(flag){
					requestInfo();
				}else{
					// 初始化页面
					mHandler.sendEmptyMessage(UserFeeDao.FLAG_SUCCESS);
				}
			}
		}
	}
	
	private void addItemLayout() {
		// 初始化item布局前，先清空原有的
		if (ll_feedetail.getChildCount() > 0) {
			ll_feedetail.removeAllViews();
		}
		
		if (UserFeeDao.itemList != null && UserFeeDao.itemList.size() > 0) {
			ULog.e(TAG, "共有Item数：" + UserFeeDao.itemList.size());
			for (int i = 0; i < UserFeeDao.itemList.size(); i++) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.broadband_item_layout, null);
				BroadbandItem item = UserFeeDao.itemList.get(i);

				LinearLayout parentLayout = (LinearLayout) v
						.findViewById(R.id.parentLayout);
				// Even indexes get darkgray and odd ones darkgray_2, so row 0 is dark, row 1 uses
				// the second shade, and so on, giving stripes.
				if (i % 2 == 0) {
					parentLayout.setBackgroundColor(getResources().getColor(
							R.color.citychange_list_darkgray));
				} else {
					parentLayout.setBackgroundColor(getResources().getColor(
							R.color.citychange_list_darkgray_2));
				}

				TextView numberText = (TextView) v.findViewById(R.id.numberText);
				TextView balanceText = (TextView) v.findViewById(R.id.balanceText);
				TextView startText = (TextView) v.findViewById(R.id.startText);
				TextView endText = (TextView) v.findViewById(R.id.endText);

				// 设置数据
				if (!TextUtils.isEmpty(item.getBroadNumber())) {
					numberText.setText(item.getBroadNumber());
				}
				if (!TextUtils.isEmpty(item.getEndTime())) {
					endText.setText(item.getEndTime());
				}
				if (!TextUtils.isEmpty(item.getStartTime())) {
					startText.setText(item.getStartTime());
				}
				if (!TextUtils.isEmpty(item.getBroadAmount())) {
					balanceText.setText(item.getBroadAmount() + "元");
				}

				ll_feedetail.addView(v);
			}
			ll_feedetail.setVisibility(View.VISIBLE);
			tv_NoData.setVisibility(View.GONE);
		} else {
			// 显示无法提供数据的页面
			mHandler.sendEmptyMessage(34567);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contactUs:// 联系客服
			ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true, getPackageName());
			break;
		case R.id.now_chongzhi:
			ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge, GlobalVar.Province,"话费充值");
			break;
		case R.id.refreshButton:
			// canRequest blocks repeated clicks. It is cleared once a request starts and set again
			// by the countdown's 34570. Without network it stays set, and 34569 closes the dialog
			// just shown.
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
		case R.id.now_xiangqing:
			HGIntent intent = new HGIntent(
					getPackageName(),BroadbandObstacleActivity.class);
            // Passes the same external parameters on to the fault page when they are present.
            if (!TextUtils.isEmpty(extra)) {
            	intent.putExtra("JUMPPARAMETER",extra);
    		}
			startPluginActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private boolean isOver = false;
	private String extra;// 外部参数包
    /**
     * Starts false, so the retry button does nothing until 34570 sets it.
     */
    private boolean canRequest = false;// 是否可以请求数据
}
