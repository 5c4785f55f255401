/*
 * Shows a help screen explaining either how to place a call or how to send a text, chosen by the
 * messageType string in the launching intent. onCreate copies the intent extras into fields,
 * inflates the layout and sets its header. It then runs initViews, initValues and initListener in
 * that order, because initValues and initListener use the views that initViews looks up. Which
 * dialing-instruction blocks appear depends on the shared SurfingConstant.networkModel value.
 * Tapping the country-code link opens CountryCodeActivity as a plugin activity, and onStart and
 * onResume report the screen to MonitoringUtil.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.TextUtil;

public class CallPhoneInfoOnLineActivity extends MyBaseActivity{
	private Context mContext;
	/**
	 * Only the exact value "call" selects the calling instructions, and any other non-empty value
	 * selects the texting ones; null or empty leaves both the header title and the section
	 * visibility as the layout defines them.
	 */
	String messageType;//短信或电话
	private boolean mGsmNet = false;//是否是gsm热点网络
	String tv_fixed_line;
	String tv_fixed_example;
	String tv_fixedPhone;
	
	private LinearLayout ll_howcallphone;//如何拨打电话的布局
	private LinearLayout ll_howsendsms;//如何发送短信
	private TextView tv_fixed_line2;
	private TextView tv_fixed_example2;
	/**
	 * Clickable link that opens the country-code list; it is distinct from tv_countrycode below,
	 * which is bound to a different view id and only receives hint text.
	 */
	private TextView tv_countryCode;
	private TextView tv_fixedPhone2;
	
	private LinearLayout ll_fixed1;
	private LinearLayout ll_fixed2;
	private TextView tv_countrycode;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The click handler later casts mContext to Activity, so the base-class field that must
		// hold an Activity here.
		mContext = this.that;
		//获取intent传递的值
		Intent intent = getIntent();
		messageType = intent.getStringExtra("messageType");
		tv_fixed_line = intent.getStringExtra("tv_fixed_line");
		tv_fixed_example = intent.getStringExtra("tv_fixed_example");
		tv_fixedPhone = intent.getStringExtra("tv_fixedPhone");
		mGsmNet = intent.getBooleanExtra("gsm_net", false);
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.callphoneinfo, null);
		setContentView(view);
		if(!TextUtil.isEmpty(messageType)){
			if("call".equals(messageType)){
				CommonView.headView(mContext, view, "如何打电话");
			}else{
				CommonView.headView(mContext, view, "如何发短信");
			}
		}
		GlobalVar.footer_index = 1;
		initViews();
		initValues();
		initListener();
	}
	
	/**
	 * ［方法概述］<br/>findviewbyid及其他控件<br/>
	 */
	private void initViews() {
		ll_howcallphone = (LinearLayout) findViewById(R.id.ll_howcallphone);
		ll_howsendsms = (LinearLayout) findViewById(R.id.ll_howsendsms);
		tv_fixed_line2 =(TextView) findViewById(R.id.tv_fixed_line2);
		tv_fixed_example2 =(TextView) findViewById(R.id.tv_fixed_example2);
		tv_countryCode = (TextView) findViewById(R.id.tv_countryCode);
		tv_fixedPhone2 =(TextView) findViewById(R.id.tv_fixedPhone2);
		
		ll_fixed1 =(LinearLayout) findViewById(R.id.ll_fixed1);
		ll_fixed2 =(LinearLayout) findViewById(R.id.ll_fixed2);
		tv_countrycode = (TextView)findViewById(R.id.tv_countrycode);
		
	}

	/**
	 * ［方法概述］		赋值<br/>
	 */
	private void initValues() {
		if(!TextUtil.isEmpty(messageType)){
			if("call".equals(messageType)){
				ll_howcallphone.setVisibility(View.VISIBLE);
				ll_howsendsms.setVisibility(View.GONE);
				tv_fixed_line2.setText(tv_fixed_line);
				tv_fixed_example2.setText(tv_fixed_example);
				tv_fixedPhone2.setText(tv_fixedPhone);
				tv_countrycode.setText("将拨打大陆电话方式中，86更换为该国/地区的国家代码即可。");
				// networkModel "G" shows only ll_fixed1 and "C" only ll_fixed2, while "G+C" and
				// any other value, including null, show both; equals is called on the literal, so
				// a null model does not throw.
				if("G".equals(SurfingConstant.networkModel)){
					ll_fixed1.setVisibility(View.VISIBLE);
					ll_fixed2.setVisibility(View.GONE);
				}else if("C".equals(SurfingConstant.networkModel)){
					ll_fixed2.setVisibility(View.VISIBLE);
					ll_fixed1.setVisibility(View.GONE);
				}else if("G+C".equals(SurfingConstant.networkModel)){
					ll_fixed1.setVisibility(View.VISIBLE);
					ll_fixed2.setVisibility(View.VISIBLE);
				}else{
					ll_fixed1.setVisibility(View.VISIBLE);
					ll_fixed2.setVisibility(View.VISIBLE);
				}
			}else{
				ll_howcallphone.setVisibility(View.GONE);
				ll_howsendsms.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * ［方法概述］		控件点击事件<br/>
	 */
	private void initListener() {
		tv_countryCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HGIntent intent = new HGIntent(CallPhoneInfoOnLineActivity.this.getPackageName(),CountryCodeActivity.class);
				// Stores the name of the currently running activity under the sourceurl extra
				// before the plugin activity is started.
				intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
				startPluginActivity(intent);
			}
		});
	}
	

	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}
}
