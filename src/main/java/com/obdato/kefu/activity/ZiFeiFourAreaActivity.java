/*
 * Shows a static tariff-explanation layout with a header title, and keeps the country ID and name
 * from the launching Intent in fields. onCreate also records this screen's tag and footer index 1
 * in shared globals. onStart and onResume report the visit to MonitoringUtil with the class name.
 */
package com.obdato.kefu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;

/**
 * 四区资费说明
 * 
 */
public class ZiFeiFourAreaActivity extends MyBaseActivity {
	private TextView tv_zifeifourarea;
	private String countryID;// 获取的国家ID
	private String countryName;// 获取国家名称
	private static String TAG = "ZiFeiFourAreaActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// This global names this screen as current until another screen overwrites it.
		SurfingConstant.Cur_className = TAG;
		GlobalVar.footer_index = 1;
		countryID = intent.getStringExtra("countryID");
		countryName = intent.getStringExtra("countryName");												
		View view = LayoutInflater.from(that).inflate(R.layout.zifeifourarea,
				null);
		setContentView(view);
		CommonView.headView(this, view, "资费说明");

	}
	
	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this,this.getClass().getName());
	}
	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(), "1",null);
	}

}
