/*
 * Shows one of three hint panels, chosen from the launching intent. onCreate reads MESSAGETYPE
 * and, depending on which of two fixed type strings it equals, reads only KEFUINFO, only the
 * isGSMNET flag, or only EmbassyINFO. It then inflates the layout and titles the header with the
 * type. initViews must run before initValues, because initValues toggles the views that initViews
 * binds.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.TextUtil;

public class HintMessageActivity extends MyBaseActivity {
	private Context mContext;
	private LinearLayout ll_kefuinfo,ll_zifeiinfo,ll_embassyinfo;
	private TextView tv_kefuinfo,tv_embassyinfo;
	private String messageType ,kefuInfo,EmbassyINFO;
	private boolean isGSMNET;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		Intent intent = getIntent();
		messageType =intent.getStringExtra("MESSAGETYPE");
		// Only one extra is read per type; the other fields keep their defaults (null or false).
		if("如何联系国漫客服".equals(messageType)){
			kefuInfo = intent.getStringExtra("KEFUINFO");
		}else if("资费及信号问题".equals(messageType)){
			// The flag defaults to true when the extra is missing.
			isGSMNET = intent.getBooleanExtra("isGSMNET", true);
		}else{
			// Any other type, including a null MESSAGETYPE, lands here.
			EmbassyINFO = intent.getStringExtra("EmbassyINFO");
		}
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.hintmessage, null);
		setContentView(contentView);
		// The header title is set only for a non-empty type.
		if(!TextUtil.isEmpty(messageType))
		CommonView.headView(mContext, contentView, messageType);
		initViews();
		initValues();
	}
	
	private void initViews(){
		ll_kefuinfo=(LinearLayout)findViewById(R.id.ll_kefuinfo);
		ll_zifeiinfo=(LinearLayout)findViewById(R.id.ll_zifeiinfo);
		ll_embassyinfo=(LinearLayout)findViewById(R.id.ll_embassyinfo);
		tv_kefuinfo =(TextView)findViewById(R.id.tv_kefuinfo);
		tv_embassyinfo=(TextView)findViewById(R.id.tv_embassyinfo);
	}
	
	private void initValues(){
		// The panel is picked by which text is non-empty, not by messageType. If KEFUINFO is
		// empty, the code falls through to the embassy check and then to the middle panel.
		if(!TextUtil.isEmpty(kefuInfo)){
			tv_kefuinfo.setText(kefuInfo);
			ll_kefuinfo.setVisibility(View.VISIBLE);
			ll_zifeiinfo.setVisibility(View.GONE);
			ll_embassyinfo.setVisibility(View.GONE);
		}else if(!TextUtil.isEmpty(EmbassyINFO)){
			tv_embassyinfo.setText(EmbassyINFO);
			ll_kefuinfo.setVisibility(View.GONE);
			ll_zifeiinfo.setVisibility(View.GONE);
			ll_embassyinfo.setVisibility(View.VISIBLE);
		}else{
			// Either flag value leaves only the middle panel visible.
			if(isGSMNET){
				ll_kefuinfo.setVisibility(View.GONE);
				ll_zifeiinfo.setVisibility(View.VISIBLE);
				ll_embassyinfo.setVisibility(View.GONE);
			}else{
				ll_kefuinfo.setVisibility(View.GONE);
				ll_zifeiinfo.setVisibility(View.VISIBLE);
				ll_embassyinfo.setVisibility(View.GONE);
			}
			
		}
	}
	/* 启动 */
	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

	/* 获得焦点*/
	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}
}
