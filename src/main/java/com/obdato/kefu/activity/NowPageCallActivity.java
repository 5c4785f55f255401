/*
 * Shows the plan's total, used and remaining voice minutes for the number in GlobalVar.userName,
 * with a scrolling tips text and links to recharge, fee details and online service. onCreate
 * either passes jump data to InitUtils.init or posts INIT_GO_ON itself, and mHandler answers
 * INIT_GO_ON with initStart. initStart uses GlobalVar.callTime and the cached SurfingConstant
 * strings to choose between reusing the cache and a network refresh. A refresh shows a loading
 * dialog and, on a worker thread, calls TokenDao.getTokenParameter and then
 * UserFeeDao.getCurrentCall. mHandler's FLAG_SUCCESS and FLAG_FAILURE cases both close the dialog
 * and redraw through initdate, and recharge replies arrive on mHandler_ReCharge.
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

public class NowPageCallActivity extends MyBaseActivity implements View.OnClickListener{
	public static final String TAG="NowPageCallActivity";
	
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

    /**
     * Passed to ToolsUtil.tips as its success and failure codes; REQUEST_SUCESS is also the
     * success case in mHandler_ReCharge.
     */
    private final int REQUEST_SUCESS = -20140311;//数据异步处理返回成功
    private final int REQUEST_FAIL = -20140310;//数据异步处理返回失败

    private String actHeaderTitle = "当前语音";//Header默认标题
    
    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity; the worker threads below report through it.
     */
    Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Case 17 expects a Tips object in msg.obj; a null object or empty content shows the
			// no-data text instead.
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
			// Success and failure are handled the same way, because initdate reads the cached
			// fields and falls back to no-data text for each missing value.
			case UserFeeDao.FLAG_SUCCESS:
				PromptManager.closeLoddingDialog();
				initdate();
				break;
			case UserFeeDao.FLAG_FAILURE:
				PromptManager.closeLoddingDialog();
				initdate();
				break;
			case InitUtils.INIT_GO_ON:
				initStart();
				break;
			case InitUtils.INIT_STOP:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext, "数据初始化失败，请重试");
				break;
			default:
				now_tips.setText("暂无数据");
				break;
			}
		}
	};
	
	
    /**
     * The loading dialog is closed before the switch, so it is closed for every reply, including
     * codes with no case.
     */
    Handler mHandler_ReCharge = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PromptManager.closeLoddingDialog();
			switch (msg.what) {
			case REQUEST_SUCESS:// 返回成功
				// On success msg.obj holds a JSON string, which goes back to ReChargeUtil together
				// with this handler, so later results of the jump also land here.
				String jsonStr_loc = (String) msg.obj;
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext,
						NowPageCallActivity.this, mHandler_ReCharge,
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
            // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats
            // null as empty, so that case also takes the direct path; if the call throws, jumpData
            // keeps "".
            jumpData = getIntent().getStringExtra("JUMPPARAMETER");
        }catch (Exception e) {

        }
        if(!TextUtils.isEmpty(jumpData)){
        	//有跳转信息，处理
        	InitUtils.init(jumpData, mHandler, mContext);
        }else{
        	//直接进入,等待部分初始化数据
        	mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
        }
		View content = LayoutInflater.from(that).inflate(R.layout.nowpage,null);
		setContentView(content);
		CommonView.headView(that, content, actHeaderTitle);
        this.initviews();
        ToolsUtil.isNetworkError(mContext);
		new JumpVisitorLogs(mContext, "044", "2", "", "当前语音-"+GlobalVar.Province);
        
        // Tips are fetched off the main thread, and the result comes back to mHandler.
        new Thread(){

        	public void run() {
        		ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL,16);
        	};
        }.start();

    }
    public void initviews(){
    	tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
    	tv_contactUs.setOnClickListener(this);
        now_huafei=(TextView) findViewById(R.id.now_huafei);
        now_zhanghu=(TextView) findViewById(R.id.now_zhanghu);
        now_qianfei=(TextView) findViewById(R.id.now_qianfei);
        
        now_history=(RelativeLayout) findViewById(R.id.now_history);
        // This screen keeps the history row of the shared nowpage layout hidden and gives it no
        // click listener.
        now_history.setVisibility(View.INVISIBLE);
        numText=(TextView) findViewById(R.id.numText);
        dateText=(TextView) findViewById(R.id.dateText);

        now_xiangqing=(RelativeLayout) findViewById(R.id.now_xiangqing);
        now_xiangqing.setOnClickListener(this);
        now_chongzhi=(LinearLayout) findViewById(R.id.now_chongzhi);
        now_chongzhi.setOnClickListener(this);
        now_xiangqing.setVisibility(View.VISIBLE);
        now_one=(TextView) findViewById(R.id.now_one);
        now_two=(TextView) findViewById(R.id.now_two);
        now_three=(TextView) findViewById(R.id.now_three);
        tv_chongzhi=(TextView) findViewById(R.id.tv_chongzhi);
        now_tips=(TextView) findViewById(R.id.now_tips);
        now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());
        
        now_one.setText("套餐语音总时长：");
        now_two.setText("套餐已使用语音时长：");
        now_three.setText("套餐剩余语音时长：");
        tv_chongzhi.setText("充值缴费");
        
        // The query time is stamped once when the views are set up and is not changed after a
        // refresh.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String dateString = df.format(new Date());
        numText.setText("查询号码："+GlobalVar.userName);
        dateText.setText("查询时间："+dateString);
    }

    public void initdate() {
		// The minute values are strings kept in static SurfingConstant fields that outlive this
		// activity.
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_totalCall)) {
			now_huafei.setText(SurfingConstant.userExpenses_totalCall + "分钟");
		} else {
			now_huafei.setText("暂无数据");
		}
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_usedCall)) {
			now_zhanghu.setText(SurfingConstant.userExpenses_usedCall + "分钟");
		} else {
			now_zhanghu.setText("暂无数据");
		}
    	// Remaining minutes are computed here, for example total "300" and used "120" give
    	// "180分钟". A value that is not an integer, such as "12.5", throws NumberFormatException
    	// and shows no-data text, and used greater than total gives a negative result, for example
    	// "-30分钟".
    	if(!TextUtil.isEmpty(SurfingConstant.userExpenses_totalCall) 
    			&& !TextUtil.isEmpty(SurfingConstant.userExpenses_usedCall)){
    		try{
    			int total = Integer.valueOf(SurfingConstant.userExpenses_totalCall);
    			int used = Integer.valueOf(SurfingConstant.userExpenses_usedCall);
    			int remain = total - used;
				now_qianfei.setText(remain + "分钟");
    		}catch (NumberFormatException e) {
    			now_qianfei.setText("暂无数据");
			}
        }else {
        	now_qianfei.setText("暂无数据");
        }
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.tv_contactUs:// 联系我们
				ActToolsUtil.JumpOnlineServiceActivity(this,actHeaderTitle,true,getPackageName());
				break;
		case R.id.now_chongzhi:
			ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge,
					GlobalVar.Province, "话费充值");
			break;
		case R.id.now_xiangqing:
			HGIntent intent = new HGIntent(getPackageName(),UserFeeDetailActivity.class);
			startPluginActivity(intent);
			break;
		default:
			break;
		}
    }
    //活动初始化
    private void initStart(){
		// With an empty user name no refresh starts and initdate is never called, so the three
		// value fields keep their layout text.
		if(!TextUtils.isEmpty(GlobalVar.userName)){
			boolean isNeedUpdate = false;
			long now = System.currentTimeMillis();
			//数据不存在时，一定要更新
			if(GlobalVar.callTime==0 || TextUtils.isEmpty(SurfingConstant.userExpenses_totalCall)
					|| TextUtils.isEmpty(SurfingConstant.userExpenses_usedCall)){
				isNeedUpdate = true;
				if(Tools.isNetworkAvailable(that)){
					GlobalVar.callTime = now;
				}
			}else{
				ULog.e(TAG, "当前通话："+"now:"+now+" callTime:"+GlobalVar.callTime);
				long time = now-GlobalVar.callTime;
				ULog.e(TAG, "时间差是："+time);
				// Throttles refreshes to once a minute. At 45 000 ms since the stamp, the cached
				// values are redrawn through FLAG_SUCCESS. At 90 000 ms with the network up, the
				// stamp moves and data is refetched; offline, the cache is shown and the stamp is
				// kept.
				if(time > DateUtils.MINUTE_IN_MILLIS){
					if(Tools.isNetworkAvailable(that)){
						//需要更新的时候才替换为当前时间
						GlobalVar.callTime = now;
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
    public void tips() {
		// The dialog is not shown while the activity is finishing.
		if (!isFinishing()) {
			PromptManager.showLoddingDialog(mContext);
		}
		new Thread() {
			public void run() {
				// Both calls run in order on the same worker thread, so the token step finishes
				// before the call query starts.
				TokenDao.getTokenParameter(mContext,
						GlobalVar.appVersionCode);
				UserFeeDao.getCurrentCall(mContext, mHandler);
			}
		}.start();
	}
}
