/*
 * Activity that shows the user's points: available points, points expiring at year end and a
 * points-voucher value, plus a scrolling tips text. onCreate either hands the jump parameter to
 * InitUtils.init or posts INIT_GO_ON itself, and INIT_GO_ON leads to initStart. initStart decides
 * whether to refetch points through tips() or reuse values already cached in SurfingConstant. A
 * FLAG_SUCCESS result fills the point fields and starts Pointvouchers, whose worker thread reports
 * 600 or 601 to mHandlerDao. State is shared across threads and screens through
 * GlobalVar.userPointTime, the SurfingConstant fields and vouchersinfo.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.bean.UserVouchersInfo;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserPointDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前积分
 */
  public class NowPagePoint extends MyBaseActivity implements View.OnClickListener {
    
   private TextView now_huafei;// 当前可用积分;
   private TextView now_zhanghu;// 年底到期积分;
   private TextView now_qianfei;// 积分抵用券;
   private RelativeLayout now_history;// 累计积分;
   private RelativeLayout now_xiangqing;// 积分兑换记录;
   private LinearLayout now_chongzhi;// 积分兑换;
   private TextView now_one,now_two,now_three,tv_chongzhi;
   private TextView now_tips;
   private TextView numText,dateText;
   /**
    * Message codes passed to ToolsUtil.tips and HttpGetRequest as their success and failure
    * values.
    */
   private final int REQUEST_SUCESS=-20140311;
   private final int REQUEST_FAIL=-20140310;
   /**
    * Written by the Pointvouchers worker thread and read on the main thread in mHandlerDao;
    * message 600 is sent only after it is non-null.
    */
   private UserVouchersInfo vouchersinfo;
   Context mContext;
   private TextView now_historyText,now_xiangqingText;
   private String actHeaderTitle = "当前积分";
   private ImageView chargeIconImage;
   private TextView tv_contactUs;
   String extra = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    mContext=that;
	     // If reading the extra throws, extra stays empty, so onCreate takes the direct INIT_GO_ON
	     // path.
	     try {
		    	extra=getIntent().getStringExtra("JUMPPARAMETER");
			} catch (Exception e) {
				extra="";
			}
	    View view = LayoutInflater.from(that).inflate(R.layout.nowpage, null);
	    setContentView(view);
    
		CommonView.headView(that, view, actHeaderTitle);
		initviews();
		// A non-empty parameter goes through InitUtils.init with mHandler, whose INIT_GO_ON and
		// INIT_STOP cases either continue to initStart or show a failure toast.
		if(!TextUtils.isEmpty(extra)){
			InitUtils.init(extra, mHandler,mContext);//初始化
		}else
			mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
		ToolsUtil.isNetworkError(mContext);
		// Sets the same number and time text as initviews, so the later values overwrite the
		// earlier ones.
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String dateString = df.format(new Date());
		numText.setText("查询号码："+GlobalVar.userName);
		dateText.setText("查询时间："+dateString);
		new JumpVisitorLogs(mContext, "021", "0", "", "当前积分"+GlobalVar.Province);
		// The tips request runs off the main thread; mHandler's cases 17 and 18 and its default
		// branch write now_tips.
		new Thread(){
			public void run() {
			   ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL, 2);
			};
		}.start();
	}
	
	/**
	 * Must run after setContentView, because every view is found by id in the inflated layout;
	 * this activity is the click listener for all four clickable views.
	 */
	public void initviews() {
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);
		now_huafei=(TextView) findViewById(R.id.now_huafei);
		now_zhanghu=(TextView) findViewById(R.id.now_zhanghu);
		now_qianfei=(TextView) findViewById(R.id.now_qianfei);
		now_xiangqing=(RelativeLayout) findViewById(R.id.now_xiangqing);
		now_xiangqing.setOnClickListener(this);
		now_chongzhi=(LinearLayout) findViewById(R.id.now_chongzhi);
		now_chongzhi.setOnClickListener(this);
		now_history=(RelativeLayout) findViewById(R.id.now_history);
		now_history.setOnClickListener(this);
		now_historyText=(TextView) findViewById(R.id.now_historyText);
		now_historyText.setText("积分累积");
		now_xiangqingText=(TextView) findViewById(R.id.now_xiangqingText);
		now_xiangqingText.setText("积分兑换记录");
		now_one=(TextView) findViewById(R.id.now_one);;
		now_two=(TextView) findViewById(R.id.now_two);;
		now_three=(TextView) findViewById(R.id.now_three);;
		tv_chongzhi=(TextView) findViewById(R.id.tv_chongzhi);
		now_tips=(TextView) findViewById(R.id.now_tips);
		numText=(TextView) findViewById(R.id.numText);
		dateText=(TextView) findViewById(R.id.dateText);
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String dateString = df.format(new Date());
		numText.setText("查询号码："+GlobalVar.userName);
		dateText.setText("查询时间："+dateString);
		now_one.setText("当前可用积分：");
		now_two.setText("年底到期积分：");
		now_three.setText("积分抵用券：");
		tv_chongzhi.setText("积分兑换");
		chargeIconImage = (ImageView) findViewById(R.id.chargeIconImage);
		chargeIconImage.setImageResource(R.drawable.point_exchange_btn);
		now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());// 让文字滚动
	}
	/**
	 * Each point field shows the cached value with a "分" suffix, or "暂无数据" when it is empty; used
	 * on both the success and failure paths.
	 */
	public void initdate() {
		if(!TextUtil.isEmpty(SurfingConstant.userExpenses_currentPoint)){
			now_huafei.setText(SurfingConstant.userExpenses_currentPoint+"分");
		}else
			now_huafei.setText("暂无数据");
		if(!TextUtil.isEmpty(SurfingConstant.userExpenses_expirePoint)){
			now_zhanghu.setText(SurfingConstant.userExpenses_expirePoint+"分");
		}else
			now_zhanghu.setText("暂无数据");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_contactUs:
			// 在线客服
			ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true, getPackageName());
			break;
		case R.id.now_chongzhi:
			ULog.d("yyf", "R.id.now_chongzhi:");
			HGIntent chargeIntent = new HGIntent(getPackageName(), CommonWebViewLoadActivity.class);
			// appId is global, so it stays "204" for any code that reads it after this click.
			GlobalVar.appId="204";
			ULog.d("yyf", "R.id.now_chongzhi");
			startPluginActivity( chargeIntent);
			break;
		case R.id.now_xiangqing:
			// 积分兑换记录
			HGIntent mIntent = new HGIntent(getPackageName(), UserPointNotesActivity.class);
			startPluginActivity( mIntent);
			break;
		case R.id.now_history:
			// 积分累积
			HGIntent mIntent1 = new HGIntent(getPackageName(), UserPointAddUpActivity.class);
			startPluginActivity( mIntent1);
			break;
		default:
			break;
		}

	}
	
	Handler mHandler=new Handler(){
		
		// Runs on the main thread, so the view updates here are made on the UI thread even when a
		// worker thread sent the message.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case InitUtils.INIT_GO_ON:
				initStart();
				break;
			case InitUtils.INIT_STOP:
				ToolsUtil.ShowToast_short(mContext, "数据初始化失败，请重试");
				break;
			case 17:
				// Case 17 expects a Tips object; a null object or empty content shows "暂无数据", and
				// the inner break skips that fallback.
				if(msg.obj!=null){
					Tips tips = (Tips) msg.obj;
					if(!TextUtils.isEmpty(tips.getTipscontent())){
						now_tips.setText(tips.getTipscontent());
						break;
					}
					now_tips.setText("暂无数据");
				}else
					now_tips.setText("暂无数据");
				break;
			case 18:
				now_tips.setText("暂无数据");
				break;
			// Code 7777 is consumed here so it does not reach the default branch, which would
			// overwrite the tips text.
			case 7777:
				break;
			// The points are shown first; only then is the separate voucher request started.
			case UserPointDao.FLAG_SUCCESS:
				initdate();
				Pointvouchers();
				PromptManager.closeLoddingDialog();
				break;
			// On failure the fields still show whatever SurfingConstant holds, and no voucher
			// request is made.
			case UserPointDao.FLAG_FAILURE:
				PromptManager.closeLoddingDialog();
				initdate();
				now_qianfei.setText("暂无数据");
				break;


			default:
				now_tips.setText("暂无数据");
				break;
			}
		};
	};
	
	/**
	 * Token refresh and point query run in order on one thread, so the query starts only after
	 * getTokenParameter returns; the dialog is skipped if the activity is finishing.
	 */
	public void tips(){
		if(!this.isFinishing())
			PromptManager.showLoddingDialog(mContext);
		new Thread(){
			public void run() {
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
				UserPointDao.getUserPointQuery(mContext,mHandler);
			};
		}.start();
	}
	
	
	/**
	 * Throttles the point query to about once a minute. Example: with userPointTime 1,000,000 and
	 * now 1,050,000 the gap is 50,000 ms, so the cache is reused through FLAG_SUCCESS; at
	 * 1,070,000 the gap is 70,000 ms, so a fetch is made if the network is up. With no timestamp
	 * or no cached values it always fetches, but it stamps the time only when online. An empty
	 * userName does nothing.
	 */
	private void initStart() {
		if(!TextUtils.isEmpty(GlobalVar.userName)){
			//1.获取当前时间
			boolean flag = false;
			long now = System.currentTimeMillis();
			//2.对比上次查询时间,时间够了就更新
			if(GlobalVar.userPointTime!=0 && !TextUtils.isEmpty(SurfingConstant.userExpenses_currentPoint) && !TextUtils.isEmpty(SurfingConstant.userExpenses_expirePoint)){
				ULog.e("jwj test", "当前积分：now:"+now+" userPointTime:"+GlobalVar.userPointTime);
				long lastTime = now - GlobalVar.userPointTime;
				ULog.e("jwj test", "时间差是："+lastTime);
				if(lastTime>1*60*1000 && Tools.isNetworkAvailable(that)){
					flag = true;
					GlobalVar.userPointTime = now;
				}else
					flag = false;
			}else{
				flag = true;
				if(Tools.isNetworkAvailable(that))
					GlobalVar.userPointTime = now;
			}
			
			if(flag){
				tips();
			}else{
				mHandler.sendEmptyMessage(UserPointDao.FLAG_SUCCESS);
			}
		}
	}
	/**
	 * Builds the URL from the current global token and parses the reply into UserVouchersInfo. A
	 * reply wrapped in one pair of brackets, such as "[{…}]", is reduced to "{…}" first. A null
	 * parse result or any exception sends 601.
	 */
	public void Pointvouchers() {
		
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String token = GlobalVar.Token;
				String url = SurfingConstant.getURL_GetPointsInfo(token);
				String result = "";
				try {
					result = RequestRefreshUtil.HttpGetRequest(url,NowPagePoint.this, mHandlerDao, REQUEST_SUCESS, REQUEST_FAIL);
					ULog.d("chenggs", "result:"+result);
					if(!TextUtils.isEmpty(result)){
						if(result.startsWith("[") && result.endsWith("]")){
							result = result.substring(1, result.lastIndexOf("]"));
						}
					}
					JSONUtil<UserVouchersInfo> jsonUtil = new JSONUtil<UserVouchersInfo>();
					vouchersinfo = jsonUtil.JsonStrToObject(result, UserVouchersInfo.class);
					if(vouchersinfo!=null){
						mHandlerDao.sendEmptyMessage(600);
					}else{
						mHandlerDao.sendEmptyMessage(601);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandlerDao.sendEmptyMessage(601);
				}
				
			}
		}).start();
	}
	
	private Handler mHandlerDao = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 600:
				// The voucher is shown only when the response code is "200"; any other code shows
				// "暂无数据".
				if("200".equals(vouchersinfo.getResCode())){
					now_qianfei.setText(vouchersinfo.getVoucher()+"分");
				}else{
				    now_qianfei.setText("暂无数据");
				}
				ULog.w("yyf", "1");
				PromptManager.closeLoddingDialog();
				break;
			case 601:
				now_qianfei.setText("暂无数据");
				ULog.w("yyf","2");
				PromptManager.closeLoddingDialog();
				break;
			}
		};
	};
	
	
	
}
