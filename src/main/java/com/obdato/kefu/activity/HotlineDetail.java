/*
 * Shows the details of one hotline, selected by the hotlineId, hotlineName, hotlineNum and
 * hotlineTime extras. onCreate starts a worker thread that fetches the detail JSON, or falls back
 * to a per-hotline SharedPreferences cache. The parsed info is handed to mHandler, which fills the
 * views on the main thread. Clicks do the following: dial the number while a shared
 * HotlinePhoneStateListener watches call state, fold or unfold two text sections, share, or open
 * the evaluation or feedback plugin activities. onResume unregisters the listener once
 * GlobalVar.hotlinePhoneStateListenOver is set.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.HotLineDetailInfo;
import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.listener.HotlinePhoneStateListener;
import com.obdato.kefu.share.Sharetofriend;
import com.obdato.kefu.sina.AsyncWeiboRunner;
import com.obdato.kefu.sina.WeiboException;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JsonAnalysis;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.MyAdapterDialog;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.io.IOException;
import java.util.List;

public class HotlineDetail extends MyBaseActivity implements
		AsyncWeiboRunner.RequestListener, android.view.View.OnClickListener {
	private final String TAG="HotlineDetail";
	TextView tv_hotline_name, tv_hotline_num, tv_introduce, title,
			tv_callCharge, tv_message;
	private LinearLayout img_estimate,img_share;//服务评价 分享
	TextView tv_hotline_time=null;
	private LinearLayout img_feedback = null; // 反馈
	ImageView img_call, mTb_intr, mTb_msg;// 电话拨打 打开图片按钮 下拉按钮
	Context mContext = null;
	private String resCode = "";
	private String hotlineId,hotlineName,hotlineNum,startTime, response,hotlineTime;
	HotLineDetailInfo mHotLineDetailInfo = null;//热门专线详情
	private TelephonyManager telManager;
	private HotlinePhoneStateListener phoneCallListener;
	SharedPreferences sharedata = null; //存储热门专线数据
	MyAdapterDialog md = null;  //自定义dialog
	List<String> stringlist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);//过度动画
		mContext = that;
		GlobalVar.shareStatus=false;
		telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// A single listener instance is obtained and reused for every call placed from this
		// screen.
		phoneCallListener = HotlinePhoneStateListener.getInstance(that);
		View hotlinedetail = LayoutInflater.from(that).inflate(R.layout.hotlinedetail, null);
		setContentView(hotlinedetail);
		CommonView.headView(mContext, hotlinedetail, mContext.getResources().getString(
				R.string.act_titlename_hotlinedetail));
		mHotLineDetailInfo=new HotLineDetailInfo();
		// The extras bundle is dereferenced directly, so the activity must be started with extras.
		Bundle b = getIntent().getExtras();
		hotlineId = b.getString("hotlineId");
		hotlineName=b.getString("hotlineName");
		hotlineNum=b.getString("hotlineNum");
		hotlineTime=b.getString("hotlineTime");
		// The request can start before initViews because its result reaches the views only through
		// mHandler. That message is processed on the main thread after onCreate returns, by which
		// time the views are bound.
		startThread(25, SurfingConstant.getHotLinesDetailUrl(hotlineId));
		initViews();	
		initListener();	//监听事件
		new JumpVisitorLogs(mContext,"005",
				JumpConstants.type_HotlineMain_CT,""+hotlineId,""+hotlineName);
	}

	private void initViews() {
		tv_hotline_name = (TextView) findViewById(R.id.hotline_name);
		tv_hotline_num = (TextView) findViewById(R.id.hotline_detail_num);
		tv_hotline_time = (TextView) findViewById(R.id.hotline_detail_time);
		tv_introduce = (TextView) findViewById(R.id.introduce);
		// Adds 1.2 px of extra spacing and a 1.2 line-height multiplier.
		tv_introduce.setLineSpacing(1.2f, 1.2f);
		tv_callCharge = (TextView) findViewById(R.id.callCharge);
		tv_message = (TextView) findViewById(R.id.message);
		tv_message.setLineSpacing(1.2f, 1.2f);
		mTb_intr = (ImageView) findViewById(R.id.tb_zk_intr);
		mTb_msg = (ImageView) findViewById(R.id.tb_zk_msg);
		img_feedback = (LinearLayout) that.findViewById(R.id.ser_img_feedback);
		img_share = (LinearLayout) that.findViewById(R.id.ser_img_share);
		img_estimate=(LinearLayout) that.findViewById(R.id.ser_img_estimate);
		img_call = (ImageView) that.findViewById(R.id.img_phone);
		Sharetofriend mshare = new Sharetofriend(mContext);
		mshare.initMain_moreShareUrl(7,hotlineId);
	}

	private void initListener() {
		mTb_intr.setOnClickListener(this);
		mTb_msg.setOnClickListener(this);
		img_feedback.setOnClickListener(this);
		img_share.setOnClickListener(this);
		img_estimate.setOnClickListener(this);
		img_call.setOnClickListener(this);
	}

	/**
	 * Dispatches on the request code; only 25 does any work, and any other code starts a thread
	 * that ends at once.
	 */
	public void startThread(final int surfingUtil,final String url) {
		new ThreadEx() {
			public void run() {
				super.run();
				switch (surfingUtil) {
				
				case 25: //请求热门专线详情
					setHotlineDetailInfoById(url);
					break;
			
				}
			}
		}.start();
	}
	
	/**
	 * 请求热门专线详情
	 */
	private void setHotlineDetailInfoById(final String _url){
		// The cache file is per hotline; online, a non-empty response overwrites it, and
		// otherwise the last saved text is used, or "" if none.
		sharedata = getSharedPreferences("hotlinedetaildata"+hotlineId, 0);
		String result = "";
		// Offline, no request is made, so the cached text is used.
		if(Tools.isNetworkAvailable(mContext)){
			result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url,mContext);
		}
		if(!TextUtils.isEmpty(result)){
			SharedPreferences.Editor edit = sharedata.edit();
			edit.putString("hotlinedetail", result);
			edit.commit();
		}else{
			result = sharedata.getString("hotlinedetail", "");
		}
		// Parsing runs on the worker thread; only the handler touches views.
		mHotLineDetailInfo = JsonAnalysis.getInstance().parseHotLineDetailInfoJson(result);
		Message mess = new Message();
		mess.what = 0;
		mHandler.sendMessage(mess);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		boolean isShareVisitor=SurfingConstant.isShareVisitor; //访客为分享用户
		// The listener is detached only when the global flag marks call monitoring as finished.
		// This keeps it from outliving the call placed from this screen.
		if(GlobalVar.hotlinePhoneStateListenOver && telManager != null && phoneCallListener != null){
			telManager.listen(phoneCallListener,PhoneStateListener.LISTEN_NONE);
		}
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}
	

	@Override
	public void onComplete(String response, int threadNumber) {
		// The response is only stored; nothing in this class reads it.
		this.response = response;

	}

	@Override
	public void onIOException(IOException e) {

	}

	@Override
	public void onError(WeiboException e) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_phone:
			// A null or empty number shows a toast and places no call.
			if (hotlineNum == null || hotlineNum.equals("")) {
				ToolsUtil.ShowToast_short(mContext, "没有电话号码");
				break;
			}
			// Only the exact number "10000" is prefixed, and only when an area code is known. For
			// example, area code "021" gives "02110000". The field itself is overwritten, so a
			// second click no longer matches "10000" and is not prefixed again. Share and
			// evaluation also use the prefixed number afterwards.
			if((hotlineNum.equals("10000"))&&(GlobalVar.AreaCode!=null)){
				hotlineNum=GlobalVar.AreaCode+hotlineNum;
				
			}
			// Hotline info and start time are handed to the listener before it is registered, so
			// its call-state callbacks can use them.
			phoneCallListener.setHotlineInfo(hotlineId,hotlineNum,hotlineName);
			startTime=DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss");
			phoneCallListener.setStartTime(startTime);
			// Registering before dialing lets the listener see this call's state changes.
			telManager.listen(phoneCallListener,PhoneStateListener.LISTEN_CALL_STATE);
			ToolsUtil.CallPhoneCALL(mContext, hotlineNum);//拨打电话
			break;
		case R.id.tb_zk_intr:
			// Each toggle flips the section's visibility and swaps the arrow image to match.
			if (tv_introduce.getVisibility() == View.VISIBLE) {
				tv_introduce.setVisibility(View.GONE);
				mTb_intr.setImageResource(R.drawable.tab_shang);
			} else {
				tv_introduce.setVisibility(View.VISIBLE);
				mTb_intr.setImageResource(R.drawable.tab_xia);
			}
			break;
		case R.id.tb_zk_msg:
			if (tv_message.getVisibility() == View.VISIBLE) {
				tv_message.setVisibility(View.GONE);
				mTb_msg.setImageResource(R.drawable.tab_shang);
			} else {
				tv_message.setVisibility(View.VISIBLE);
				mTb_msg.setImageResource(R.drawable.tab_xia);
			}
			break;
		/*
		 * 点击分享按钮
		 */
		case R.id.ser_img_share:
			Sharetofriend share = new Sharetofriend(HotlineDetail.this);
			// The invite code is appended only when GlobalVar.inviteCode is non-empty.
			String shareContent="电话号码："+hotlineNum+"  服务时间："+hotlineTime;
			ULog.d("sharelog","用户的邀请码为："+GlobalVar.inviteCode);
			if(!TextUtils.isEmpty(GlobalVar.inviteCode)){
				shareContent="电话号码："+hotlineNum+"  服务时间："+hotlineTime+"  邀请码："+GlobalVar.inviteCode;
			}
			// The shared object's id and name are recorded in JumpConstants globals before the
			// share dialog opens.
			JumpConstants.isJump_true=true;
			JumpConstants.APPID_SHARE="005";
			JumpConstants.shareType="";
			JumpConstants.shareObjId=hotlineId;
			JumpConstants.shareObjName=hotlineName;
			share.showShare(mContext, R.drawable.icon_kf, "通知标题",hotlineName,
					Sharetofriend.urlweb_share, shareContent, 0, Sharetofriend.imgurl_shareAll,
					Sharetofriend.urlweb_share, hotlineName, "电信营业厅",
					Sharetofriend.urlweb_share);
			break;
			/*
			 * 点击服务评价
			 */
		case R.id.ser_img_estimate:
			// Some values go straight into the intent and others into the bundle; putExtras merges
			// both sets into the same extras.
			HGIntent intent_estimate = new HGIntent(getPackageName(), ServiceEstimate.class);
			intent_estimate.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
			Bundle bundle =new Bundle();//该类用作携带数据
			bundle.putString("type", "5");
			intent_estimate.putExtra("commentObjId",hotlineId);
			intent_estimate.putExtra("commentObjName",hotlineName);
			bundle.putString("phoneNum", hotlineNum);
			bundle.putString("commentType", "1");
			bundle.putString("iconUrl","");
			intent_estimate.putExtras(bundle);
			// The evaluation screen opens only when a network is available; otherwise an error
			// toast is shown.
			if(Tools.isNetworkAvailable(mContext))
				startPluginActivity(intent_estimate);
			else
				ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
			break;
			/*
			 * 点击用户反馈
			 */
		case R.id.ser_img_feedback:
			HGIntent intent = new HGIntent(getPackageName(), FeedBackActivity.class);
			// Feedback opens only if the context's class name does not contain FeedBackActivity
			// and a network is available.
			if (!(mContext.getClass().getName().toString().contains("FeedBackActivity"))) {
				if(Tools.isNetworkAvailable(mContext)){
					intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
					startPluginActivity(intent);
				}else{
					ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.showToast_error));
				}
			}
		default:
			break;
		}
	}
	
	/**
	 * The handler is created with the activity on the main thread, so handleMessage updates views
	 * there. Message 0 is the only one handled.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The name from the parsed detail replaces the extra's value, and later clicks use
				// it for sharing and evaluation.
				hotlineName = mHotLineDetailInfo.getHotlineName();
				tv_hotline_name.setText(hotlineName);
				tv_hotline_num.setText(hotlineNum);
				tv_hotline_time.setText(hotlineTime);
				tv_introduce.setText(mHotLineDetailInfo.getIntroduce());
				// Builds text in the form "+（<charge>）86 <number>。" from the parsed call charge
				// and the current number.
				tv_callCharge.setText("+（"+mHotLineDetailInfo.getCallCharge()+"）86 "+hotlineNum+"。");
				tv_message.setText(mHotLineDetailInfo.getCallChargeIntroduce());
				break;

			default:
				break;
			}
		}
		
	};
	
	/* 启动 */
	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

}
