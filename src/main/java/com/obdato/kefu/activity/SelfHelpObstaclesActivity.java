/*
 * Runs a pre-departure check for a chosen destination and fills rows for the card's roaming
 * services, the country's SMS and data support, the card's support there and the handset's network
 * and band support. The check button starts two worker threads. One drives the card chain through
 * handler messages 33/34, 39, 35/36 and 37/38, and each case starts the next request. The other
 * fetches handset specs, sets static SurfingConstant flags and posts 19. Workers only fetch and
 * parse, storing results in fields that the matching handler case reads, and a dialog sends
 * roaming-activation SMS commands whose results receivers toast between onResume and onPause.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.Country4InterRoamJson;
import com.obdato.kefu.bean.CountryBean;
import com.obdato.kefu.bean.Phone;
import com.obdato.kefu.bean.Terminal;
import com.obdato.kefu.bean.UIMCard;
import com.obdato.kefu.bean.UIMCardInfo;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.JsonAnalysis;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;

public class SelfHelpObstaclesActivity extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Extra key the country picker receives; this screen always passes the value 1 under it.
	 */
	private static final String ACTIVITYFROM="ACTIVITYFROM";
	/**
	 * Request code for the country picker; onActivityResult matches it before reading the chosen
	 * CountryBean.
	 */
	private static final int COUNTRY=0x02;
	private Context mContext;
	/**
	 * Destination state, first taken from the launching intent and later replaced by
	 * onActivityResult. Because onCreate wraps each extra in String.valueOf, a missing extra
	 * becomes the four-letter text "null" rather than a null reference.
	 */
	private String countryName;
	private String countryID,countryUrl;
	private TextView tv_countryName;
	private TextView tv_businessStateInfo1;
	private TextView tv_businessStateInfo2;
	private TextView tv_businessStateInfo3;
	private TextView tv_businessState1;
	private TextView tv_businessState2;
	private TextView tv_businessState3;
	private TextView tv_accountInfo;
	private TextView tv_10000call;
	
	private LinearLayout ll_businesscheck1;
	private LinearLayout ll_businesscheck2;
	private LinearLayout ll_businesscheck3;
	private LinearLayout ll_accountInfo;
	private TextView tv_check;
	private TextView tv_state_netcheck;
	private TextView tv_operator_connect;//运营商联系
	private TextView tv_open_tariff;//运营商开通资费
	private ProgressBar ps_netcheck;
	private ProgressBar ps_phonecheck;
	private ProgressBar ps_businesscheck;
	
	private LinearLayout ll_phoneCheckInfo;
	private TextView tv_name_phonemodel;
	private TextView tv_name_service;
	private RelativeLayout rl_state01;
	private RelativeLayout rl_state02;
	private RelativeLayout rl_state03;
	private TextView tv_businessState01;
	private TextView tv_businessState02;
	private TextView tv_businessState03;
	private TextView tv_state01;
	private TextView tv_state02;
	private TextView tv_state03;
	private RelativeLayout rl_model01;
	private RelativeLayout rl_model02;
	private RelativeLayout rl_statecrad01;
	private RelativeLayout rl_statecrad02;
	private RelativeLayout rl_statecrad03;
	private LinearLayout ll_businesscheck01;
	private LinearLayout ll_businesscheck02;
	private LinearLayout ll_businesscheck03;
	private TextView tv_statecrad01;
	private TextView tv_statecrad02;
	private TextView tv_statecrad03;
	private TextView tv_model01;
	private TextView tv_model02;
	private TextView tv_modelinfo01;
	private TextView tv_modelinfo02;
	private LinearLayout ll_model01;
	private LinearLayout ll_model02;
	private ImageView iv_businessState1;
	private ImageView iv_businessState2;
	private ImageView iv_businessState3;
	
	private ImageView iv_businessState01;
	private ImageView iv_businessState02;
	private ImageView iv_businessState03;
	private ImageView iv_modelinfo01;
	private ImageView iv_modelinfo02;
	private LinearLayout ll_choosecountry;
	
	//获取网络手机型号信息
	private ArrayList<Phone> PhoneInfosList;
	/**
	 * Written by checkMobilephones and read by its worker thread. temp holds the device model with
	 * spaces turned into %20, and terminal() rewrites it the same way.
	 */
	private String countryInfoUrl;
	private String TelRequestData;
	private String temp;
	
	/**
	 * Parsed replies shared between worker threads and the handler: checkOpenStat fills cardInfo
	 * before sending 33, UIMCrad fills uimcard before 35, and terminal fills terminal before 37.
	 * The matching handler cases read these fields directly.
	 */
	UIMCardInfo cardInfo;
	UIMCard uimcard;
	Terminal terminal;
	
	/** 发送结果广播 */
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	/** 送达结果广播 */
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	int phoneType;
	/**
	 * Holds the roaming-activation dialog so its button listeners can cancel it; each
	 * showListDialog call replaces it.
	 */
	Dialog dialog;
	/**
	 * Copies the destination from the intent extras before initViews runs, because initViews reads
	 * countryName to fill the country label; swapping the two steps would leave the label unset.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view=LayoutInflater.from(that).inflate(R.layout.selfhelpobstacle, null);
		setContentView(view);
		mContext = that;
		GlobalVar.footer_index = 1;
		CommonView.headView(mContext, view,"出境前自检");		
		Intent it=getIntent();
	    countryName = String.valueOf(it.getStringExtra("NAME"));
	    countryID = String.valueOf(it.getStringExtra("ID"));
	    countryUrl = String.valueOf(it.getStringExtra("countryUrl"));
	    initViews();
		initListener();
		ULog.d("chenggs", "android.os.Build.MODEL:"+android.os.Build.MODEL);	
		new JumpVisitorLogs(mContext, "01502", "0", "", "");
	}
	/**
	 * Looks up each view once and must run after setContentView. The label is filled only when
	 * countryName is non-empty and not the text "null", so a launch without a NAME extra keeps the
	 * layout's own label.
	 */
	private void initViews() {	
		tv_countryName=(TextView)findViewById(R.id.tv_countryName);
		tv_businessStateInfo1=(TextView)findViewById(R.id.tv_businessStateInfo1);
		tv_businessStateInfo2=(TextView)findViewById(R.id.tv_businessStateInfo2);
		tv_businessStateInfo3=(TextView)findViewById(R.id.tv_businessStateInfo3);
		tv_businessState1=(TextView)findViewById(R.id.tv_businessState1);
		tv_businessState2=(TextView)findViewById(R.id.tv_businessState2);
		tv_businessState3=(TextView)findViewById(R.id.tv_businessState3);
		tv_accountInfo=(TextView)findViewById(R.id.tv_accountInfo);
		tv_10000call=(TextView)findViewById(R.id.tv_10000call);
		ll_businesscheck1=(LinearLayout)findViewById(R.id.ll_businesscheck1);
		ll_businesscheck2=(LinearLayout)findViewById(R.id.ll_businesscheck2);
		ll_businesscheck3=(LinearLayout)findViewById(R.id.ll_businesscheck3);
		ll_accountInfo=(LinearLayout)findViewById(R.id.ll_accountInfo);
		tv_check=(TextView)findViewById(R.id.tv_check);
		tv_state_netcheck=(TextView)findViewById(R.id.tv_state_netcheck);
		tv_operator_connect=(TextView)findViewById(R.id.tv_operator_connect);
		tv_open_tariff=(TextView)findViewById(R.id.tv_open_tariff);
		ps_netcheck=(ProgressBar)findViewById(R.id.ps_netcheck);
		ll_phoneCheckInfo=(LinearLayout)findViewById(R.id.ll_phoneCheckInfo);
		tv_name_service=(TextView)findViewById(R.id.tv_name_service);
		tv_name_phonemodel=(TextView)findViewById(R.id.tv_name_phonemodel);
		rl_state01=(RelativeLayout)findViewById(R.id.rl_state01);
		rl_state02=(RelativeLayout)findViewById(R.id.rl_state02);
		rl_state03=(RelativeLayout)findViewById(R.id.rl_state03);
		tv_businessState01=(TextView)findViewById(R.id.tv_businessState01);
		tv_businessState02=(TextView)findViewById(R.id.tv_businessState02);
		tv_businessState03=(TextView)findViewById(R.id.tv_businessState03);
		tv_state01=(TextView)findViewById(R.id.tv_state01);
		tv_state02=(TextView)findViewById(R.id.tv_state02);
		tv_state03=(TextView)findViewById(R.id.tv_state03);
		rl_model01=(RelativeLayout)findViewById(R.id.rl_model01);
		rl_model02=(RelativeLayout)findViewById(R.id.rl_model02);
		rl_statecrad01=(RelativeLayout)findViewById(R.id.rl_statecrad01);
		rl_statecrad02=(RelativeLayout)findViewById(R.id.rl_statecrad02);
		rl_statecrad03=(RelativeLayout)findViewById(R.id.rl_statecrad03);
		ll_businesscheck01=(LinearLayout)findViewById(R.id.ll_businesscheck01);
		ll_businesscheck02=(LinearLayout)findViewById(R.id.ll_businesscheck02);
		ll_businesscheck03=(LinearLayout)findViewById(R.id.ll_businesscheck03);
		tv_statecrad01=(TextView)findViewById(R.id.tv_statecrad01);
		tv_statecrad02=(TextView)findViewById(R.id.tv_statecrad02);
		tv_statecrad03=(TextView)findViewById(R.id.tv_statecrad03);
		tv_model01=(TextView)findViewById(R.id.tv_model01);
		tv_model02=(TextView)findViewById(R.id.tv_model02);
		tv_modelinfo01=(TextView)findViewById(R.id.tv_modelinfo01);
		tv_modelinfo02=(TextView)findViewById(R.id.tv_modelinfo02);
		ll_model01=(LinearLayout)findViewById(R.id.ll_model01);
		ll_model02=(LinearLayout)findViewById(R.id.ll_model02);
		iv_businessState1=(ImageView)findViewById(R.id.iv_businessState1);
		iv_businessState2=(ImageView)findViewById(R.id.iv_businessState2);
		iv_businessState3=(ImageView)findViewById(R.id.iv_businessState3);
		iv_businessState01=(ImageView)findViewById(R.id.iv_businessState01);
		iv_businessState02=(ImageView)findViewById(R.id.iv_businessState02);
		iv_businessState03=(ImageView)findViewById(R.id.iv_businessState03);
		iv_modelinfo01=(ImageView)findViewById(R.id.iv_modelinfo01);
		iv_modelinfo02=(ImageView)findViewById(R.id.iv_modelinfo02);
		ll_choosecountry=(LinearLayout)findViewById(R.id.ll_choosecountry);
		if(!TextUtil.isEmpty(countryName)&&!"null".equals(countryName)){
			tv_countryName.setText(countryName);
		}
	}
	/**
	 * Routes the check button, the country row, the settings link, the tariff link and the call
	 * link to onClick.
	 */
	private void initListener() {	
		tv_check.setOnClickListener(this);
		ll_choosecountry.setOnClickListener(this);
		tv_operator_connect.setOnClickListener(this);
		tv_open_tariff.setOnClickListener(this);
		tv_operator_connect.setOnClickListener(this);
		tv_10000call.setOnClickListener(this);
	}
	
	/**
	 * Dispatches by view id. The check gate reads the on-screen label rather than countryName, so
	 * whatever initViews or onActivityResult put in tv_countryName decides whether a check may
	 * start.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choosecountry:
			// Opens the picker as a plugin activity; its result returns to onActivityResult under
			// request code COUNTRY, and sourceurl carries the name of the running activity.
			HGIntent intent = new HGIntent(getPackageName(),CountryPickerActivity.class);
			intent.putExtra(ACTIVITYFROM, 1);
			intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName(((Activity) mContext)));
			startPluginActivityForResult(intent, COUNTRY);
			break;
		case R.id.tv_check:
			// The check runs only when the label is neither the placeholder "请选择", nor "中国", nor
			// empty. For example, a label of "中国" shows the toast asking for another country, and
			// an empty label shows the plain choose-a-country toast.
			if(!"请选择".equals(tv_countryName.getText().toString())&&!"中国".equals(tv_countryName.getText().toString())&&!TextUtils.isEmpty(tv_countryName.getText().toString())){
				ps_netcheck.setVisibility(View.VISIBLE);
				tv_state_netcheck.setVisibility(View.GONE);
				// Closed by message 37 or 38, by getCountryInfo when no country is known, or by
				// executeTaskByID when there is no network.
				PromptManager.showLoddingDialog(mContext);
				// Each of these two calls starts its own thread, so their replies can reach the
				// handler in either order; the card chain (33/34 onward) and the handset chain
				// (19) never wait on each other.
				checkOpenStat();
				checkMobilephones();
				new JumpVisitorLogs(mContext, "01502", "4", "2", tv_countryName.getText().toString());
			}else{
				if("中国".equals(tv_countryName.getText().toString())){
					ToolsUtil.ShowToast_long(mContext, "请先选择其他国家或地区！");
				}else{
					ToolsUtil.ShowToast_long(mContext, "请先选择国家或地区！");
				}
			}
			break;	
		case R.id.tv_operator_connect:
			// Opens the system wireless settings screen through its action string.
			startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
			break;	
			
		case R.id.tv_open_tariff:	
			// A missing extra was turned into the text "null" in onCreate and counts as non-empty
			// here, so the prompt appears only when a value is an empty string or null.
			if (!TextUtils.isEmpty(countryID)&&!TextUtils.isEmpty(countryName)) {			
			} else {
				ToolsUtil.ShowToast_short(mContext, "请选择国家或地区！");
			}
			break;	
		case R.id.tv_10000call:
			// Shows the activation dialog built in showListDialog.
			showListDialog();
			ULog.d("chenggs", "// 联系10000");
			break;	
		default:
			break;
		}
	}
	/**
	 * Builds a confirm/cancel dialog whose two buttons each send a different command text by SMS
	 * to 10001, while the close icon only dismisses it. The back key both cancels the dialog and
	 * finishes the activity; returning false leaves the key event unconsumed.
	 */
	private void showListDialog() {
		String[]	ss=new String[] { "开通语音和数据", "仅开通语音"};
		 dialog = new Dialog(mContext, R.style.estimate_dialog);
        dialog.setContentView(R.layout.confirm_cancel_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (dialog != null) {
						dialog.cancel();
						finish();
					}
				}
				return false;
			}
		});
        dialog.show();
        TextView text = (TextView) dialog.findViewById(R.id.tv_msg);
        text.setText("一键开通");
        
        Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_confirm.setText("开通语音和数据");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The confirm button requests voice and data, and the restyled cancel button
				// requests voice only; both cancel the dialog before sending.
				sendSMS("10001","KTGJMY1");
			}
		});
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setText("仅开通语音");
        btn_cancel.setTextColor(mContext.getResources().getColor(R.color.white));
        btn_cancel.setBackgroundResource(R.drawable.button_bg_blue2green);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	        	dialog.cancel();
	        	sendSMS("10001","KTGJMY2");
			}
		});
        ImageView imgbtn_close = (ImageView) dialog.findViewById(R.id.imgbtn_close);
        imgbtn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**
	 * 发送短信操作
	 */
	private void sendSMS(String phoneNumber,String message) {
		// 拿到SmsManager对象
		SmsManager sms = SmsManager.getDefault();
		// 准备发送的pending intent
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Both PendingIntents are plain broadcasts with request code 0, so their results reach
		// this screen only through the receivers registered in onResume; a result arriving after
		// onPause has unregistered them is not shown.
		PendingIntent sentPI = PendingIntent.getBroadcast(that, 0, sentIntent,
				0);
		// 准备送达的pending intent
		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(that, 0,
				deliverIntent, 0);
		// 判断是否需要拆分短息(短信超过70个字)
		if (message.length() > 70) {
			ArrayList<String> msgs = sms.divideMessage(message);
			for (String msg : msgs) {
				sms.sendTextMessage(phoneNumber, null, msg, sentPI, deliverPI);
			}
		} else {
			sms.sendTextMessage(phoneNumber, null, message, sentPI, deliverPI);
		}
	}

	public void redirectLoginActivity(String className) {
	}
	
	/**
	 * Fetches handset specs for this device's model on a worker thread. Spaces in the model become
	 * %20 before it is appended to the URL, so a model "Pixel 7" becomes "Pixel%207". A null reply
	 * skips parsing, and any exception from the request, parsing or phoneInfoProcess is caught and
	 * logged. Message 19 is sent in every case, so the phone-check section is always revealed.
	 */
	public void checkMobilephones(){
		TelRequestData=null;
		temp=  android.os.Build.MODEL;
		temp = temp.replaceAll(" ", "%20");
		countryInfoUrl=SurfingConstant.TelINFO_URL+temp;
		new Thread(new Runnable() {	
		@Override
			public void run() {
				try {
					TelRequestData = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(countryInfoUrl,mContext);
					ULog.d("chenggs", "终端检测结果:"+TelRequestData);
					if (TelRequestData != null) {
						PhoneInfosList = JsonAnalysis.getInstance().parsePhoneInfoJson(TelRequestData);
						phoneInfoProcess();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(19);
			}
		}).start();
	}
	
	/**
	 * The id argument is not read; the runnable uses the countryID field. Without a network the
	 * card chain ends here: a toast is shown, the loading dialog closes and no message 39 follows.
	 */
	private void executeTaskByID(String id) {		
		if (Tools.isNetworkAvailable(mContext)) {
			new Thread(CountryInFoQueryRunable).start();
		}
		else{
			ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
			PromptManager.closeLoddingDialog();
		}
	}
	
	/**
	 * Card-chain step started from handler cases 35 and 36. It asks whether this model works in
	 * the chosen country and sends 37 with terminal set, or 38 when parsing yields null or
	 * anything throws. When countryID is empty no message is sent.
	 */
	public void terminal(){
		 temp=  android.os.Build.MODEL;
		 temp = temp.replaceAll(" ", "%20");
		new Thread(new Runnable() {		
		@Override
		public void run() {			
			try {
				if(!TextUtil.isEmpty(countryID)){
				String url=SurfingConstant.getTERMINALT_STRING(countryID, temp);
				String result = RequestRefreshUtil.HttpGetRequest(url, SelfHelpObstaclesActivity.this, handler, REQUEST_SUCESS, REQUEST_FAIL);
				// Strips one outer pair of brackets so a one-element JSON array parses as an
				// object. For example, [{"a":1}] becomes {"a":1}; lastIndexOf finds the final
				// bracket, so only the outer pair is removed.
				if(!TextUtils.isEmpty(result)&&result.startsWith("[")&&result.endsWith("]")){
					result = result.substring(1, result.lastIndexOf("]"));
				}
				JSONUtil jsonUtil = new JSONUtil();
				terminal = (Terminal) jsonUtil.JsonStrToObject(result, Terminal.class);			
				if (terminal != null) {
					handler.sendEmptyMessage(37);
					} else {
					handler.sendEmptyMessage(38);
					}
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(38);
				e.printStackTrace();
			}
		    
		}
	}).start();
	}											
	
	/**
	 * Card-chain step started by case 39. It asks whether cardInfo's card type works in the chosen
	 * country and sends 35 with uimcard set, or 36. After message 34 cardInfo is null, so
	 * getCardType throws, the catch sends 36 and the chain still reaches terminal(). With no
	 * country name, or with "中国", nothing is sent.
	 */
	public void UIMCrad() {
		new Thread(new Runnable() {		
		@Override
		public void run() {			
			try {
				if (!TextUtils.isEmpty(countryName)&&!"中国".equals(countryName)) {
					String url = SurfingConstant.getURL_URL_UIM_STRING(countryID,cardInfo.getCardType());
					String result = RequestRefreshUtil.HttpGetRequest(url, SelfHelpObstaclesActivity.this, handler, REQUEST_SUCESS, REQUEST_FAIL);
					ULog.d("chenggs", "一键自检UIM检测uimCheckUrl："+url);
					ULog.d("chenggs", "一键自检UIM检测result："+result);
					if(!TextUtils.isEmpty(result)&&result.startsWith("[")&&result.endsWith("]")){
						result = result.substring(1, result.lastIndexOf("]"));
					}
					JSONUtil jsonUtil = new JSONUtil();
					uimcard = (UIMCard) jsonUtil.JsonStrToObject(result, UIMCard.class);
					
					if (uimcard != null) {
						handler.sendEmptyMessage(35);
						} else {
						handler.sendEmptyMessage(36);
						}
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(36);
				e.printStackTrace();
			}
		    
		}
	}).start();
	}											
	
/**
 * Message codes passed to RequestRefreshUtil for its own success and failure notices;
 * handleMessage has no case for them, so such messages fall to default and are ignored.
 */
private final int REQUEST_SUCESS = -20140311;
private final int REQUEST_FAIL = -20140310;	
/**
 * Created without a Looper while the activity is constructed, so every message runs on the main
 * thread; worker threads never touch views and post here instead.
 */
private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Handset specs are in. Country network info is fetched only when the static
			// SurfingConstant.isFindPhone flag is true; otherwise the handset chain stops here,
			// and the loading dialog is left to the card chain.
			case 19:
				ll_phoneCheckInfo.setVisibility(View.VISIBLE);
				if(SurfingConstant.isFindPhone==true){
				getCountryInfo();	
				}	
				break;
			case 20:
				if("G".equals(SurfingConstant.networkModel)){
					if(SurfingConstant.isGSMPhone==true||SurfingConstant.ISWCDMAPHONE ==true){
						
					}else{
						
					}
				}else if("C".equals(SurfingConstant.networkModel)){
					if(SurfingConstant.ISCDMAPHONE==true){
						
					}else{
						
					}
				}else if("G+C".equals(SurfingConstant.networkModel)){
					if(SurfingConstant.ISCDMAPHONE==true){
						if(SurfingConstant.isGSMPhone==true||SurfingConstant.ISWCDMAPHONE==true){
								
					}else{
							
				}
					}else{
						if(SurfingConstant.isGSMPhone==true||SurfingConstant.ISWCDMAPHONE==true){
						
			}else{
						
		}
					}
		}
				if(TextUtils.isEmpty(SurfingConstant.networkModel)||(SurfingConstant.isGSMPhone!=true&&SurfingConstant.ISWCDMAPHONE!=true&&SurfingConstant.ISCDMAPHONE!=true)){
					//未获取到网络制式，无法提供频段检测
				}else{
					if("1900MHz".equals(SurfingConstant.frequencyRange)){
						if(SurfingConstant.isThreeFrequencyC==true){
							
						}else{
							
						}										
					}else{
						
					}
				}
				
				break;
			// Card roaming status arrived. Card-type codes "0" to "4" each map to a label, and any
			// other code leaves the label as it was.
			case 33:
				ll_businesscheck1.setVisibility(View.VISIBLE);
				ll_businesscheck2.setVisibility(View.VISIBLE);
				ll_businesscheck3.setVisibility(View.VISIBLE);
				ll_accountInfo.setVisibility(View.VISIBLE);
				if("0".equals(cardInfo.getCardType())){
					tv_name_service.setText("普通卡");
				}else if("1".equals(cardInfo.getCardType())){
					tv_name_service.setText("原天翼卡");
				}else if("2".equals(cardInfo.getCardType())){
					tv_name_service.setText("新天翼卡");
				}else if("3".equals(cardInfo.getCardType())){
					tv_name_service.setText("老联通卡");
				}else if("4".equals(cardInfo.getCardType())){
					tv_name_service.setText("4G上网卡-全球卡");
				}
				
				tv_name_phonemodel.setText(android.os.Build.MODEL);
				
				// Only a SUCCESS description fills the rows. Roam, VoiceRoam and DataRoam drive
				// rows 1, 2 and 3: "0" shows "未开通", and any other value hides the text and shows
				// the tick icon. For example, Roam "1", VoiceRoam "0", DataRoam "1" gives tick,
				// 未开通, tick.
				if("SUCCESS".equals(cardInfo.getResDesc())){
						if("0".equals(cardInfo.getRoam())){
							if("0".equals(cardInfo.getVoiceRoam())){
								if("0".equals(cardInfo.getDataRoam())){
									tv_businessState1.setText("未开通");
									rl_state01.setVisibility(View.VISIBLE);		
									tv_businessState2.setText("未开通");
									rl_state02.setVisibility(View.GONE);	
									tv_businessState3.setText("未开通");
									rl_state03.setVisibility(View.GONE);	
									
									// With all three off, the single note under row 1 names all
									// three services, so the notes for rows 2 and 3 stay hidden.
									tv_state01.setText("您无法使用国际长途、语音漫游、" +
											"数据（上网）漫游服务");	
								}else{
									tv_businessState1.setText("未开通");
									tv_state01.setText("您无法使用国际长途业务");	
									rl_state01.setVisibility(View.VISIBLE);	
									
									tv_businessState2.setText("未开通");
									rl_state02.setVisibility(View.VISIBLE);
									
									tv_businessState3.setText("√");
									rl_state03.setVisibility(View.GONE);	
									tv_businessState3.setVisibility(View.GONE);
									iv_businessState3.setVisibility(View.VISIBLE);
								}	
							}else{
								if("0".equals(cardInfo.getDataRoam())){
									tv_businessState1.setText("未开通");
									tv_state01.setText("您无法使用国际长途业务");	
									rl_state01.setVisibility(View.VISIBLE);	
									
									tv_businessState2.setText("√");
									rl_state02.setVisibility(View.GONE);
									tv_businessState2.setVisibility(View.GONE);
									iv_businessState2.setVisibility(View.VISIBLE);
									
									tv_businessState3.setText("未开通");
									rl_state03.setVisibility(View.VISIBLE);	
								}else{
									tv_businessState1.setText("未开通");
									tv_state01.setText("您无法使用国际长途业务");	
									rl_state01.setVisibility(View.VISIBLE);	
									
									tv_businessState2.setText("√");
									rl_state02.setVisibility(View.GONE);
									tv_businessState2.setVisibility(View.GONE);
									iv_businessState2.setVisibility(View.VISIBLE);
									
									
									tv_businessState3.setText("√");
									rl_state03.setVisibility(View.GONE);	
									tv_businessState3.setVisibility(View.GONE);
									iv_businessState3.setVisibility(View.VISIBLE);
								}	
							}
							
						}else{
							if("0".equals(cardInfo.getVoiceRoam())){
								if("0".equals(cardInfo.getDataRoam())){
									tv_businessState1.setText("√");
									rl_state01.setVisibility(View.GONE);	
									tv_businessState1.setVisibility(View.GONE);
									iv_businessState1.setVisibility(View.VISIBLE);
									
									tv_businessState2.setText("未开通");
									rl_state02.setVisibility(View.VISIBLE);	
									
									tv_businessState3.setText("未开通");
									rl_state03.setVisibility(View.VISIBLE);	
									
								}else{
									tv_businessState1.setText("√");
									rl_state01.setVisibility(View.GONE);	
									tv_businessState1.setVisibility(View.GONE);
									iv_businessState1.setVisibility(View.VISIBLE);
									
									tv_businessState2.setText("未开通");
									rl_state02.setVisibility(View.VISIBLE);	
									
									tv_businessState3.setText("√");
									rl_state03.setVisibility(View.GONE);	
									tv_businessState3.setVisibility(View.GONE);
									iv_businessState3.setVisibility(View.VISIBLE);
								}
							}else{
								if("0".equals(cardInfo.getDataRoam())){
									tv_businessState1.setText("√");
									rl_state01.setVisibility(View.GONE);	
									tv_businessState1.setVisibility(View.GONE);
									iv_businessState1.setVisibility(View.VISIBLE);
									
									tv_businessState2.setText("√");
									rl_state02.setVisibility(View.GONE);	
									tv_businessState2.setVisibility(View.GONE);
									iv_businessState2.setVisibility(View.VISIBLE);
									
									tv_businessState3.setText("未开通");
									rl_state03.setVisibility(View.VISIBLE);	
									
								}else{
									tv_businessState1.setText("√");
									rl_state01.setVisibility(View.GONE);	
									tv_businessState1.setVisibility(View.GONE);
									iv_businessState1.setVisibility(View.VISIBLE);
									
									tv_businessState2.setText("√");
									rl_state02.setVisibility(View.GONE);	
									tv_businessState2.setVisibility(View.GONE);
									iv_businessState2.setVisibility(View.VISIBLE);
									
									tv_businessState3.setText("√");
									rl_state03.setVisibility(View.GONE);	
									tv_businessState3.setVisibility(View.GONE);
									iv_businessState3.setVisibility(View.VISIBLE);
								}	
							}
							
						}
					// Footer text: all three "0" asks the user to call to open, all three "1" asks
					// them to call to close, and any mix, such as "0","1","1", asks them to call
					// to open or close.
					if("0".equals(cardInfo.getDataRoam())&&"0".equals(cardInfo.getVoiceRoam())&&"0".equals(cardInfo.getRoam())){
						tv_accountInfo.setText("*如需开通，请联系10000。");
					}else if("1".equals(cardInfo.getDataRoam())&&"1".equals(cardInfo.getVoiceRoam())&&"1".equals(cardInfo.getRoam())){
						tv_accountInfo.setText("*如需关闭，请联系10000。");
					}else{
						tv_accountInfo.setText("*如需开通或关闭相关业务，请联系10000。");
					}
					
				
				}else{
					tv_accountInfo.setText("查询不到相关信息");
				}
				tv_10000call.setVisibility(View.VISIBLE);
				if(cardInfo!=null){
					ULog.d("chenggs", "cardType="+cardInfo.getCardType());
					// Card type "2" sets the static isNewUIMCard flag; nothing in this file clears
					// it, so it stays set for later checks in the same process.
					if("2".equals(cardInfo.getCardType())){
						SurfingConstant.isNewUIMCard=true;
					}else{
						
					}
					if(SurfingConstant.isNewUIMCard==true){
						
					}else{
						
					}
				}
				// Both outcomes, 33 and 34, move on to the country roaming query, which leads to
				// message 39.
				executeTaskByID(countryID);
				break;	
			// No card info: the three service rows are hidden, the footer says nothing was found,
			// and the call link becomes invisible while keeping its space.
			case 34:		
				ll_businesscheck1.setVisibility(View.GONE);
				ll_businesscheck2.setVisibility(View.GONE);
				ll_businesscheck3.setVisibility(View.GONE);
				ll_accountInfo.setVisibility(View.VISIBLE);
				tv_10000call.setVisibility(View.INVISIBLE);
				tv_accountInfo.setText("查询不到相关信息");
				executeTaskByID(countryID);
				break;	
			// Card support in the chosen country. A non-empty IsSupportKey is read as a code: "0"
			// shows IsSupportValue as text and "1" the tick. Otherwise the IsSupport text is
			// compared with "不支持" and "支持", and an empty one shows a dash. An unrecognised key or
			// text leaves the row's icon and text as they were. The card note is filled unless it
			// is empty or "/", and terminal() runs next either way.
			case 35:
				
				if(!TextUtil.isEmpty(uimcard.getIsSupportKey())){
				if(!TextUtil.isEmpty(uimcard.getIsSupportKey())){
				ll_businesscheck03.setVisibility(View.VISIBLE);
				if("0".equals((uimcard.getIsSupportKey()))){
					iv_businessState03.setVisibility(View.GONE);	
					tv_businessState03.setVisibility(View.VISIBLE);
					tv_businessState03.setText(uimcard.getIsSupportValue());
				}else if("1".equals((uimcard.getIsSupportKey()))){		
					iv_businessState03.setVisibility(View.VISIBLE);	
					tv_businessState03.setVisibility(View.GONE);					
				}
				}else{
					ll_businesscheck03.setVisibility(View.VISIBLE);
					iv_businessState03.setVisibility(View.GONE);	
					tv_businessState03.setVisibility(View.VISIBLE);
					tv_businessState03.setText("      -");
				}
				/*UIMCardCheckInfo*/
				if(!"/".equals(uimcard.getUIMCardCheckInfo())&&!TextUtil.isEmpty(uimcard.getUIMCardCheckInfo())){
					rl_statecrad03.setVisibility(View.VISIBLE);
					tv_statecrad03.setText(uimcard.getUIMCardCheckInfo());		
				}else{
					tv_statecrad03.setText("");
				}	
				}else{
					if(!TextUtil.isEmpty(uimcard.getIsSupport())){
					ll_businesscheck03.setVisibility(View.VISIBLE);	
					if("不支持".equals(uimcard.getIsSupport())){
						iv_businessState03.setVisibility(View.GONE);	
						tv_businessState03.setVisibility(View.VISIBLE);
						tv_businessState03.setText(uimcard.getIsSupport());
					}else if("支持".equals(uimcard.getIsSupport())){		
						iv_businessState03.setVisibility(View.VISIBLE);	
						tv_businessState03.setVisibility(View.GONE);					
					}
				}else{
					ll_businesscheck03.setVisibility(View.VISIBLE);
					iv_businessState03.setVisibility(View.GONE);	
					tv_businessState03.setVisibility(View.VISIBLE);
					tv_businessState03.setText("      -");
				}
				/*UIMCardCheckInfo*/
				if(!"/".equals(uimcard.getUIMCardCheckInfo())&&!TextUtil.isEmpty(uimcard.getUIMCardCheckInfo())){
					rl_statecrad03.setVisibility(View.VISIBLE);
					tv_statecrad03.setText(uimcard.getUIMCardCheckInfo());		
				}else{
					tv_statecrad03.setText("");
				}
				}
								
				terminal();
				break;
			// No card support data; the chain skips to the terminal query so it still ends in 37
			// or 38.
			case 36:
				terminal();
				break;
			// Terminal support arrived; this ends the card chain by closing the loading dialog.
			// Both rows follow one rule: a non-empty key "0" shows the value text, "1" the tick,
			// and any other key a dash. Without a key, "不支持" or "支持" is used, and anything else
			// shows a dash. Each row's note appears only when its text is non-empty and not "/".
			case 37:	
				ll_model01.setVisibility(View.VISIBLE);
				if(!TextUtil.isEmpty(terminal.getIsSupportNWMKey())){
					if("0".equals(terminal.getIsSupportNWMKey())){
						tv_modelinfo01.setVisibility(View.VISIBLE);
						tv_modelinfo01.setText(terminal.getIsSupportNWMValue());					
						iv_modelinfo01.setVisibility(View.GONE);	
					}else if("1".equals(terminal.getIsSupportNWMKey())){
						tv_modelinfo01.setVisibility(View.GONE);	
						iv_modelinfo01.setVisibility(View.VISIBLE);					
					}else{
						tv_modelinfo01.setVisibility(View.VISIBLE);					
						iv_modelinfo01.setVisibility(View.GONE);	
						tv_modelinfo01.setText("      -");
					}
				}else{
					if("不支持".equals(terminal.getIsSupportNWM())){
						tv_modelinfo01.setVisibility(View.VISIBLE);
						tv_modelinfo01.setText(terminal.getIsSupportNWM());					
						iv_modelinfo01.setVisibility(View.GONE);	
					}else if("支持".equals(terminal.getIsSupportNWM())){
						tv_modelinfo01.setVisibility(View.GONE);	
						iv_modelinfo01.setVisibility(View.VISIBLE);					
					}else{
						tv_modelinfo01.setVisibility(View.VISIBLE);					
						iv_modelinfo01.setVisibility(View.GONE);	
						tv_modelinfo01.setText("      -");
					}
				}
					
				if(!TextUtils.isEmpty(terminal.getNetworkModelCheckInfo())&&!"/".equals(terminal.getNetworkModelCheckInfo())){
					rl_model01.setVisibility(View.VISIBLE);
					tv_model01.setText(terminal.getNetworkModelCheckInfo());
				}else if("/".equals(terminal.getNetworkModelCheckInfo())){
					rl_model01.setVisibility(View.GONE);
				}else{
					rl_model01.setVisibility(View.GONE);
				}
				

				ll_model02.setVisibility(View.VISIBLE);
				if(!TextUtil.isEmpty(terminal.getIsSupportFRCKey())){
					if("0".equals(terminal.getIsSupportFRCKey())){
						tv_modelinfo02.setVisibility(View.VISIBLE);
						tv_modelinfo02.setText(terminal.getIsSupportFRCValue());							
						iv_modelinfo02.setVisibility(View.GONE);						
					}else if("1".equals(terminal.getIsSupportFRCKey())){
						iv_modelinfo02.setVisibility(View.VISIBLE);	
						tv_modelinfo02.setVisibility(View.GONE);			
					}else{
						iv_modelinfo02.setVisibility(View.GONE);	
						tv_modelinfo02.setVisibility(View.VISIBLE);		
						tv_modelinfo02.setText("      -");
					}
				}else{
					if("不支持".equals(terminal.getIsSupportFRC())){
						tv_modelinfo02.setVisibility(View.VISIBLE);
						tv_modelinfo02.setText(terminal.getIsSupportFRC());					
						iv_modelinfo02.setVisibility(View.GONE);	
					}else if("支持".equals(terminal.getIsSupportFRC())){
						iv_modelinfo02.setVisibility(View.VISIBLE);	
						tv_modelinfo02.setVisibility(View.GONE);			
					}else{
						iv_modelinfo02.setVisibility(View.GONE);	
						tv_modelinfo02.setVisibility(View.VISIBLE);		
						tv_modelinfo02.setText("      -");
					}
				}
				
				if(!TextUtils.isEmpty(terminal.getFrequencyRangeCheckInfo())&&!"/".equals(terminal.getFrequencyRangeCheckInfo())){
					rl_model02.setVisibility(View.VISIBLE);
					tv_model02.setText(terminal.getFrequencyRangeCheckInfo());
				}else if("/".equals(terminal.getFrequencyRangeCheckInfo())){
					rl_model02.setVisibility(View.GONE);
				}else{
					rl_model02.setVisibility(View.GONE);
				}	
				PromptManager.closeLoddingDialog();
				break;
				
			// Terminal query failed or returned nothing; only the loading dialog is closed, and
			// the terminal rows keep their previous state.
			case 38:
				PromptManager.closeLoddingDialog();
				break;
				
			// Country roaming info from CountryInFoQueryRunable, with msg.obj holding the raw
			// reply or null. An empty reply or "interface_fault" shows a toast, null skips parsing
			// silently, and only a resCode of "200" updates state. UIMCrad runs afterwards on
			// every path, so the chain continues even when this step fails.
			case 39:
				// 国际漫游信息
				String resultData = (String) msg.obj;
				if(("").equals(resultData)){
					ToolsUtil.ShowToast_short(mContext, "网络异常，请稍候再试！");
				}else if("interface_fault".equals(resultData)){
					ToolsUtil.ShowToast_short(mContext, "数据异常，请稍候再试！");
				}else if(!TextUtils.isEmpty(resultData) && resultData!=null){
					JSONUtil jsonUtil = new JSONUtil();
					Country4InterRoamJson countryInfoJson = (Country4InterRoamJson)jsonUtil.JsonStrToObject(resultData, Country4InterRoamJson.class);
					
					if(countryInfoJson != null && "200".equals(countryInfoJson.getResCode())){						
						ULog.d("SelfHelpObstaclesActivity", "resultData:" + resultData);

				// 获取地区Code、接入号、网络制式、网络制式定义、频段
				SurfingConstant.COUNTRYCODE = countryInfoJson.getCountryInfo().getCountryCode()+"";
				SurfingConstant.ACCESSCODE = countryInfoJson.getCountryInfo().getAccessCode()+"";
				SurfingConstant.networkModel = countryInfoJson.getCountryInfo().getNetworkModel()+"";
				SurfingConstant.networkModelDef = countryInfoJson.getCountryInfo().getNetworkModelDef()+"";
				SurfingConstant.frequencyRange = countryInfoJson.getCountryInfo().getFrequencyRange()+"";
				SurfingConstant.embConsPhone = countryInfoJson.getCountryInfo().getEmbConsPhone()+"";
				String cardType4Query = countryInfoJson.getCountryInfo().getCardType();
				if(cardType4Query!=null && cardType4Query.contains(",")){  //cardType返回值是多个时，取第一个逗号之前的部分
					String [] cardTypes = cardType4Query.split("\\,");
					cardType4Query = cardTypes[0];
				}else if(cardType4Query!=null && cardType4Query.contains("，")){  //cardType返回值是多个时，取第一个中文逗号之前的部分
					String [] cardTypes = cardType4Query.split("\\，");
					cardType4Query = cardTypes[0];
				}else if(cardType4Query == null){  //cardType返回null时，默认为"WDF"
					cardType4Query = "WDF";
				}
				// Example: "ABC,XYZ" or "ABC，XYZ" stores "ABC"; a value with neither comma is
				// stored unchanged.
				SurfingConstant.cardType = cardType4Query+"";

				// Row 01 (SMS support): a non-empty key "1" shows the tick and hides the note, "0"
				// shows the value text plus the description note, and any other key shows a dash.
				// Without a key, the text "支持" or "不支持" picks the tick or the description note,
				// and anything else shows a dash.
				ll_businesscheck01.setVisibility(View.VISIBLE);
				if(!TextUtil.isEmpty(countryInfoJson.getCountryInfo().getIsSuppoerMsgKey())){
					if("1".equals(countryInfoJson.getCountryInfo().getIsSuppoerMsgKey())){
						iv_businessState01.setVisibility(View.VISIBLE);	
					tv_businessState01.setVisibility(View.GONE);	
					rl_statecrad01.setVisibility(View.GONE);
				 }else if("0".equals(countryInfoJson.getCountryInfo().getIsSuppoerMsgKey())){
					tv_businessState01.setVisibility(View.VISIBLE);
					
					rl_statecrad01.setVisibility(View.VISIBLE);
					tv_statecrad01.setText(countryInfoJson.getCountryInfo().getIsSuppoerMsgDesc());
					tv_businessState01.setText(countryInfoJson.getCountryInfo().getIsSuppoerMsgValue());		
					
					iv_businessState01.setVisibility(View.GONE);	
				}else{
					rl_statecrad01.setVisibility(View.GONE);
					iv_businessState01.setVisibility(View.GONE);	
					tv_businessState01.setVisibility(View.VISIBLE);
					tv_businessState01.setText("      -");
				}
				}else{
				if("支持".equals(countryInfoJson.getCountryInfo().getIsSuppoerMsg())){
				iv_businessState01.setVisibility(View.VISIBLE);	
				tv_businessState01.setVisibility(View.GONE);	
				rl_statecrad01.setVisibility(View.GONE);
			 }else if("不支持".equals(countryInfoJson.getCountryInfo().getIsSuppoerMsg())){
				tv_businessState01.setVisibility(View.VISIBLE);
				
				rl_statecrad01.setVisibility(View.VISIBLE);
				tv_statecrad01.setText(countryInfoJson.getCountryInfo().getIsSuppoerMsgDesc());
				
				iv_businessState01.setVisibility(View.GONE);	
			}else{
				rl_statecrad01.setVisibility(View.GONE);
				iv_businessState01.setVisibility(View.GONE);	
				tv_businessState01.setVisibility(View.VISIBLE);
				tv_businessState01.setText("      -");
			}
			}
				
			// Row 02 (data support) follows the same key-then-text rule as row 01, using the GPRS
			// fields.
			ll_businesscheck02.setVisibility(View.VISIBLE);
			if(!TextUtil.isEmpty(countryInfoJson.getCountryInfo().getIsSupportGPRSKey())){
				if("1".equals(countryInfoJson.getCountryInfo().getIsSupportGPRSKey())){
					iv_businessState02.setVisibility(View.VISIBLE);	
				tv_businessState02.setVisibility(View.GONE);	
				rl_statecrad02.setVisibility(View.GONE);
			 }else if("0".equals(countryInfoJson.getCountryInfo().getIsSupportGPRSKey())){
				tv_businessState02.setVisibility(View.VISIBLE);
				tv_businessState02.setText(countryInfoJson.getCountryInfo().getIsSupportGPRSValue());
				rl_statecrad02.setVisibility(View.VISIBLE);
				tv_statecrad02.setText(countryInfoJson.getCountryInfo().getIsSupportGPRSDesc());		
				
				iv_businessState02.setVisibility(View.GONE);	
			}else{
				rl_statecrad02.setVisibility(View.GONE);
				iv_businessState02.setVisibility(View.GONE);	
				tv_businessState02.setVisibility(View.VISIBLE);
				tv_businessState02.setText("      -");
			}
			}else{
			if("支持".equals(countryInfoJson.getCountryInfo().getIsSupportGPRS())){
			iv_businessState02.setVisibility(View.VISIBLE);	
			tv_businessState02.setVisibility(View.GONE);	
			rl_statecrad02.setVisibility(View.GONE);
		 }else if("不支持".equals(countryInfoJson.getCountryInfo().getIsSupportGPRS())){
			tv_businessState02.setVisibility(View.VISIBLE);
			
			rl_statecrad02.setVisibility(View.VISIBLE);
			tv_statecrad02.setText(countryInfoJson.getCountryInfo().getIsSupportGPRSDesc());
			
			iv_businessState02.setVisibility(View.GONE);	
		}else{
			rl_statecrad02.setVisibility(View.GONE);
			iv_businessState02.setVisibility(View.GONE);	
			tv_businessState02.setVisibility(View.VISIBLE);
			tv_businessState02.setText("      -");
		}
		}
			}
					}
				UIMCrad();	
				break;
			default:
				break;
			}
		}
	};
		/**
		 * Runs on a thread from executeTaskByID and hands its raw, unparsed reply to message 39.
		 * With an empty countryID nothing is posted and the card chain stops.
		 */
		Runnable CountryInFoQueryRunable = new Runnable() {
			private String CountryRequestData;
			@Override
			public void run() {
				if (!TextUtil.isEmpty(countryID)) {	
					String countryInfoUrl = SurfingConstant.CountryInfo_NewURL+ countryID;	
					try {
						CountryRequestData = GetPostRequestAutoRefreshUtil
								.HttpGetRequestNoRefresh(countryInfoUrl,mContext);
						ULog.d("TAG", " ------ result = "
								+ CountryRequestData);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					handler.obtainMessage(39, CountryRequestData).sendToTarget();
				}
								
			}
		};
	

		/**
		 * Runs on the checkMobilephones worker thread and reads only the first phone in the list.
		 * An empty list throws IndexOutOfBoundsException and a null range throws
		 * NullPointerException; the caller catches both and still sends 19. The static flags
		 * written here are only ever set to true in this file, so values from an earlier check
		 * remain.
		 */
		private void phoneInfoProcess(){
			if(PhoneInfosList!=null){	
				
				String frequencyRange = PhoneInfosList.get(0).getFrequencyRange();
				String standbyType = PhoneInfosList.get(0).getStandbyType();
				if("双网双待".equals(standbyType)){
					SurfingConstant.isCDMAGSM=true;
				}
				// The range is split on ASCII commas and two entries are compared exactly, so
				// surrounding spaces prevent a match. A "WCDMA" entry is not counted as CDMA, so
				// a WCDMA band sets only ISWCDMAPHONE.
				String[] frequencys = frequencyRange.split(",");
				// Example: "GSM 900MHz,WCDMA 2100MHz" sets isGSMPhone and ISWCDMAPHONE only, while
				// "CDMA 1900MHZ" sets isThreeFrequencyC and ISCDMAPHONE.
				for(String frequency: frequencys){
					if("CDMA 1900MHZ".equals(frequency)){
						SurfingConstant.isThreeFrequencyC=true;			
					}	
					if("GSM 1900MHz".equals(frequency)){
						 SurfingConstant.isThreeFrequencyG=true;
						}
					if(frequency.contains("GSM"))
					{
						SurfingConstant.isGSMPhone=true;
					}
					if(frequency.contains("WCDMA"))
					{
						SurfingConstant.ISWCDMAPHONE=true;
					}
					if(frequency.replace("WCDMA", "").contains("CDMA"))
					{
						SurfingConstant.ISCDMAPHONE=true;
					}
				}
		}
	}
	
		/**
		 * Handset-chain fetch of the country's network mode and bands, reached from message 19.
		 * With the label "选择", or with no name or id, it only closes the loading dialog and sends
		 * nothing. A non-empty reply always loses its first and last characters before parsing,
		 * with no bracket check, and message 20 follows once the thread runs.
		 */
		private void getCountryInfo() {
			ULog.d("chenggs", "countryName:"+countryName+" countryID:"+countryID+tv_countryName.getText().toString());
			if ("选择".equals(tv_countryName.getText().toString())||TextUtils.isEmpty(countryName) || TextUtils.isEmpty(countryID)) {
				PromptManager.closeLoddingDialog();
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String countryInfoUrl = SurfingConstant.CountryInfo_URL + countryID;
						String CountryRequestData = null;	
						try {
							CountryRequestData = GetPostRequestAutoRefreshUtil
									.HttpGetRequestNoRefresh(countryInfoUrl,mContext);
							ULog.d("chenggs", " ------ result = "
									+ CountryRequestData);
							if (!TextUtils.isEmpty(CountryRequestData)) {
								String resultNewString = CountryRequestData.substring(1,CountryRequestData.length() - 1);
								JSONUtil jsonUtil = new JSONUtil();
								Country4InterRoamJson countryInfoJson = (Country4InterRoamJson) jsonUtil.JsonStrToObject(resultNewString, Country4InterRoamJson.class);
								if(countryInfoJson != null && "200".equals(countryInfoJson.getResCode())){
									// 获取网络制式、网络制式定义、频段
									SurfingConstant.networkModel = countryInfoJson.getCountryInfo().getNetworkModel()+"";
									SurfingConstant.networkModelDef = countryInfoJson.getCountryInfo().getNetworkModelDef()+"";
									SurfingConstant.frequencyRange = countryInfoJson.getCountryInfo().getFrequencyRange()+"";
								}
							}					
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(20);
					}
				}).start();
			}
		}
		
		/**
		 * First step of the card chain. When no token is cached, it calls
		 * TokenDao.getTokenParameter on this worker thread before reading GlobalVar.Token. The
		 * reply is unwrapped from outer brackets as in terminal() and parsed into cardInfo;
		 * message 33 follows on success, and 34 follows on a null parse or any exception.
		 */
		public void checkOpenStat() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(GlobalVar.Token))
						TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
					String token = GlobalVar.Token;					
					String url = SurfingConstant.getURL_GetUIMCardInfo(token);
					  
						String result;
						try {
							result = RequestRefreshUtil.HttpGetRequest(url, SelfHelpObstaclesActivity.this, handler, REQUEST_SUCESS, REQUEST_FAIL);
							
							ULog.d("chenggs", "UIM卡检测result："+result);
							if(!TextUtils.isEmpty(result)&&result.startsWith("[")&&result.endsWith("]")){
								result = result.substring(1, result.lastIndexOf("]"));
							}
							
							JSONUtil jsonUtil = new JSONUtil();
							cardInfo = (UIMCardInfo) jsonUtil.JsonStrToObject(result, UIMCardInfo.class);
							if (cardInfo != null) {
								ULog.d("chenggs", "cardInfo!=null");
								handler.sendEmptyMessage(33);
								} else {

									ULog.d("chenggs", "cardInfo==null");
								handler.sendEmptyMessage(34);
								}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(34);
						}
					
				}
			}).start();
		}
		/**
		 * Handles only COUNTRY results, and only the presence of data counts, not resultCode. The
		 * picked country replaces name, id and image url, and the label changes only for a
		 * non-empty name.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			ULog.d("chenggs", "requestCode:"+requestCode);
			ULog.d("chenggs", "resultCode:"+resultCode);
			switch (requestCode) {
			case COUNTRY:
				if (data != null) {
					CountryBean country = (CountryBean) data
						.getSerializableExtra("country");
					this.countryName = country.getCountryName();
					this.countryID = country.getCountryId();	
					this.countryUrl = country.getImg();
					if (!TextUtils.isEmpty(countryName)) {
						tv_countryName.setText(countryName);						
					}
				}else{
					ULog.d("chenggs", "data:null");					
				}
				break;				
			default:
				break;
			}
		}	
		/**
		 * Created anew in each onResume; onPause unregisters through the instance from the latest
		 * onResume, so registration and removal go through the same wrapper.
		 */
		ContextWrapper contextWrapper;

		// 用于监听发送结果
		private BroadcastReceiver sendMessage = new BroadcastReceiver() {
			// Reads the result code the SMS service set on the sent broadcast: RESULT_OK shows
			// success, and every other code shows the same failure toast.
			@Override
			public void onReceive(Context context, Intent intent) {
				// 获得短信发送结果
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					ToolsUtil.ShowToast_short(mContext, "短信发送成功");
					break;
				default:
					ToolsUtil.ShowToast_short(mContext, "发送失败");
					break;
				}
			}
		};

		// 用于监听接收结果
		private BroadcastReceiver receiver = new BroadcastReceiver() {
			// Fires on any DELIVERED_SMS_ACTION broadcast without inspecting the intent, so each
			// delivered part shows the toast.
			@Override
			public void onReceive(Context context, Intent intent) {
				ToolsUtil.ShowToast_short(mContext, "对方接收成功");
			}
		};
		@Override
		public void onStart() {
			super.onStart();
			MonitoringUtil.firstPoint(this, this.getClass().getName());
		}
		/**
		 * Receivers are registered here and removed in onPause, so SMS results are shown only
		 * while the screen is in front; each registration is paired with one unregister.
		 */
		@Override
		public void onResume() {
			super.onResume();
			MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
			contextWrapper = new ContextWrapper(mContext);
			contextWrapper.registerReceiver(sendMessage, new IntentFilter(SENT_SMS_ACTION));
			contextWrapper.registerReceiver(receiver, new IntentFilter(DELIVERED_SMS_ACTION));
		}
		@Override
		public void onPause() {	
			super.onPause();
			contextWrapper.unregisterReceiver(sendMessage);
			contextWrapper.unregisterReceiver(receiver);		
		}
}
