/*
 * Shows current fee, account balance and arrears in yuan for the number in GlobalVar.userName,
 * along with tips and links to recharge, fee details, fee history and online service. Start-up
 * follows the same path: jump data goes to InitUtils.init, and otherwise INIT_GO_ON is posted and
 * leads to initStart. initStart checks GlobalVar.feeActivityTime and the cached SurfingConstant
 * fee fields, then either redraws at once or fetches through TokenDao.getTokenParameter and
 * UserFeeDao.getCurrentFee on a worker thread. Every redraw goes through initdate, which also
 * closes the loading dialog. Recharge results come back on mHandler_ReCharge.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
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

public class NowPageFee extends MyBaseActivity implements View.OnClickListener{

    private LinearLayout now_chongzhi;
    private TextView tv_contactUs;
    private TextView now_huafei;
    private TextView now_zhanghu;
    private TextView now_qianfei;
    private RelativeLayout now_history;
    private RelativeLayout now_xiangqing;
    private TextView numText;
    private TextView dateText;
    private TextView now_one;
    private TextView now_two;
    private TextView now_three;
    private TextView tv_chongzhi;
    private Context mContext;
    private TextView now_tips;

    private final int REQUEST_SUCESS = -20140311;//数据异步处理返回成功
    private final int REQUEST_FAIL = -20140310;//数据异步处理返回失败
    
    private boolean isJumpVisitorLog = false;
    
    private String actHeaderTitle = "当前话费";//Header默认标题
    
    Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Tips of any other "what" value, including the codes given to ToolsUtil.tips, reach
			// the default branch and show no-data text.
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
			case 18:
				now_tips.setText("暂无数据");
				break;
			// The dialog is not closed here because initdate closes it first.
			case UserFeeDao.FLAG_SUCCESS:
				initdate();
				break;
			case UserFeeDao.FLAG_FAILURE:
				initdate();
				break;
			case InitUtils.INIT_GO_ON:{
				initStart();
				break;
			}
			// Unlike the voice screen, a failed initialisation only closes the dialog, with no
			// toast, and no data is drawn.
			case InitUtils.INIT_STOP:
				PromptManager.closeLoddingDialog();
				break;
			default:
				now_tips.setText("暂无数据");
				break;
			}
		}
	};
	
	
    Handler mHandler_ReCharge = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closing before the switch covers success, the not-yet-open codes -200 and 0, and
			// failures alike.
			PromptManager.closeLoddingDialog();
			switch (msg.what) {
			case REQUEST_SUCESS:// 返回成功
				String jsonStr_loc = (String) msg.obj;
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext,
						NowPageFee.this, mHandler_ReCharge,
						jsonStr_loc, getPackageName(), "话费充值", 0);
				break;
			case -200:// 未开放
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case ReChargeUtil.REQUEST_FAIL:// 查询失败
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
				break;
			case ReChargeUtil.REQUEST_NETWORKERROR:// 网络连结异常
				ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
				break;
			case 0:// 未开放
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			}
		}
	};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = that;
        String jumpData="";
        try{
            // A missing extra yields null, which TextUtils.isEmpty counts as empty, so the direct
            // path runs.
            jumpData = getIntent().getStringExtra("JUMPPARAMETER");
        }catch (Exception e) {
			
        }
        if(!TextUtils.isEmpty(jumpData)){
        	//有跳转信息，处理
        	InitUtils.init(jumpData, mHandler, mContext);
        }else{
        	//直接进入
        	mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
        }
		View content = LayoutInflater.from(that).inflate(R.layout.nowpage,null);
		setContentView(content);
		CommonView.headView(that, content, actHeaderTitle);
        this.initviews();
        ToolsUtil.isNetworkError(mContext);
        //页面跳转-访客日志
        new JumpVisitorLogs(mContext, "020", "2", "", "当前话费-"+GlobalVar.Province);

        // Runs off the main thread, and its result is posted to mHandler.
        new Thread(){
        	public void run() {
        		ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL,3);
        	};
        }.start();
    }
    
    //活动初始化
    private void initStart(){
		if(!TextUtils.isEmpty(GlobalVar.userName)){
    		boolean isNeedUpdate = false;
			long now = System.currentTimeMillis();
			//数据不存在时，一定要更新
			if(GlobalVar.feeActivityTime == 0 || TextUtils.isEmpty(SurfingConstant.userExpenses_fee)
					|| TextUtils.isEmpty(SurfingConstant.userExpenses_balance)){
				isNeedUpdate = true;
				if(Tools.isNetworkAvailable(that)){
					GlobalVar.feeActivityTime = now;
				}
			}else{
				ULog.e("jwj test", "当前话费："+"now:"+now+" feeActivityTime:"+GlobalVar.feeActivityTime);
				long time = now-GlobalVar.feeActivityTime;
				ULog.e("jwj test", "时间差是："+time);
				// Cached values are reused within one minute. For example, 30 000 ms after the
				// stamp the cache is redrawn, while 70 000 ms after it, with the network up, a new
				// fetch starts.
				if(time > DateUtils.MINUTE_IN_MILLIS){
					if(Tools.isNetworkAvailable(that)){
						//需要更新的时候才替换为当前时间
						GlobalVar.feeActivityTime = now;
						isNeedUpdate = true;
					}
				}
			}
			if(isNeedUpdate){
				tips();
			}else{
				mHandler.sendEmptyMessage(UserFeeDao.FLAG_SUCCESS);
			}
		}
    }
    public void initviews(){
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);
        now_huafei=(TextView) findViewById(R.id.now_huafei);
        now_zhanghu=(TextView) findViewById(R.id.now_zhanghu);
        now_qianfei=(TextView) findViewById(R.id.now_qianfei);
        
        now_history=(RelativeLayout) findViewById(R.id.now_history);
        numText=(TextView) findViewById(R.id.numText);
        dateText=(TextView) findViewById(R.id.dateText);

        now_xiangqing=(RelativeLayout) findViewById(R.id.now_xiangqing);
        now_xiangqing.setOnClickListener(this);
        // Unlike the voice screen, the history row stays visible here and opens fee history.
        now_history.setOnClickListener(this);
        now_chongzhi=(LinearLayout) findViewById(R.id.now_chongzhi);
        now_chongzhi.setOnClickListener(this);
        now_xiangqing.setVisibility(View.VISIBLE);
        now_one=(TextView) findViewById(R.id.now_one);
        now_two=(TextView) findViewById(R.id.now_two);
        now_three=(TextView) findViewById(R.id.now_three);
        tv_chongzhi=(TextView) findViewById(R.id.tv_chongzhi);
        now_tips=(TextView) findViewById(R.id.now_tips);
        now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());
        
        now_one.setText("当前话费：");
        now_two.setText("账户余额：");
        now_three.setText("欠费金额：");
        tv_chongzhi.setText("话费充值");
        
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String dateString = df.format(new Date());
        numText.setText("查询号码："+GlobalVar.userName);
        dateText.setText("查询时间："+dateString);
    }

    /**
     * Also the only place this screen closes the loading dialog, so a fetch that never posts
     * FLAG_SUCCESS or FLAG_FAILURE leaves it open.
     */
    public void initdate() {
    	PromptManager.closeLoddingDialog();
    	if(!TextUtil.isEmpty(SurfingConstant.userExpenses_fee)){
            now_huafei.setText(SurfingConstant.userExpenses_fee+"元");
        }else {
            now_huafei.setText("暂无数据");
        }
        if(!TextUtil.isEmpty(SurfingConstant.userExpenses_balance)){
            now_zhanghu.setText(SurfingConstant.userExpenses_balance+"元");
        }else {
            now_zhanghu.setText("暂无数据");
        }
        // Arrears come straight from the cache and are not computed from fee and balance.
        if(!TextUtil.isEmpty(SurfingConstant.userExpenses_arrearage)){
        	now_qianfei.setText(SurfingConstant.userExpenses_arrearage+"元");
        }else {
        	now_qianfei.setText("暂无数据");
        }
       
    }
    @Override
	public void onClick(View v) {
        switch (v.getId()) {
		case R.id.tv_contactUs:// 联系我们
			ActToolsUtil.JumpOnlineServiceActivity(NowPageFee.this,actHeaderTitle,true,getPackageName());
			break;
		case R.id.now_chongzhi:// 充值
			ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge,
					GlobalVar.Province, "话费充值");
			break;
		case R.id.now_xiangqing:
			// Both rows open plugin activities inside the same host package.
			HGIntent intentXQ = new HGIntent(getPackageName(),UserFeeDetailActivity.class);
			startPluginActivity(intentXQ);
			break;
			case R.id.now_history:// 历史话费
				HGIntent intentHis = new HGIntent(getPackageName(),UserFeeHistoryActivity.class);
				startPluginActivity(intentHis);
				break;
		default:
			break;
		}
	}

    public void tips() {
    	// Skipped while finishing, but the fetch thread still starts.
    	if (!isFinishing()) {
			PromptManager.showLoddingDialog(mContext);
		}
		new Thread() {
			public void run() {
				// The token step runs first, on the same thread as the fee query that follows it.
				TokenDao.getTokenParameter(mContext,
						GlobalVar.appVersionCode);
				UserFeeDao.getCurrentFee(mContext, mHandler);
			}
		}.start();
	}

}
