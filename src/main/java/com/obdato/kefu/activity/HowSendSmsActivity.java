/*
 * Shows one of two help layouts, picked by the "layout" extra and titled by the "titlename" extra.
 * Each layout has one button, and that button logs a visit through JumpVisitorLogs and opens
 * CountryCodeActivity as a plugin activity, passing the current activity name as "sourceurl".
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;

/**
 * 如何发送信息/如何拨打电话
 */

public class HowSendSmsActivity extends MyBaseActivity {
	private static final String TAG = "HowSendSmsActivity";
	private Context mContext = null;
	private Button btn_common_countrycode_call, btn_common_countrycode_sms;
	private HGIntent intent_cur;
	private boolean isShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this screen's simple class name in shared static state.
		SurfingConstant.Cur_className=this.getClass().getSimpleName();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = that;
		Intent intent = getIntent();
		// how_callphone is the default. A layout that is neither of the two known ones is shown,
		// but no button is wired.
		int layout = intent.getIntExtra("layout", R.layout.how_callphone);
		String titlename = intent.getStringExtra("titlename");
		LayoutInflater calculatorView = LayoutInflater.from(mContext);
		View view = calculatorView.inflate(layout, null);
		setContentView(view);
		GlobalVar.footer_index = 1;
		CommonView.headView(mContext, view, titlename);

		// Only the button that exists in the inflated layout is looked up, because findViewById
		// would return null for the other one.
		if (layout == R.layout.how_callphone) {
			btn_common_countrycode_call = (Button) view
					.findViewById(R.id.btn_common_countrycode_call);

			btn_common_countrycode_call.setOnClickListener(ClickLister);

		} else if (layout == R.layout.how_sendsms) {
			btn_common_countrycode_sms = (Button) view
					.findViewById(R.id.btn_common_countrycode_sms);

			btn_common_countrycode_sms.setOnClickListener(ClickLister);

		}
	}

	/**
	 * Both buttons lead to the same target with the same jumpId, type and jumpDesc. They differ
	 * only in touchId, "41" for the call help and "51" for the SMS help.
	 */
	private View.OnClickListener ClickLister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_common_countrycode_call:
				intent_cur = new HGIntent(getPackageName(),
						CountryCodeActivity.class);
				intent_cur.setClass(mContext, CountryCodeActivity.class);
				String currentUrl = MonitoringUtil.getRunningActivityName((Activity) mContext);
				intent_cur.putExtra("sourceurl", currentUrl);
				String jumpId = "01505";
				String type = "2";
				String jumpDesc = "常用国际地区代码";
				String touchId = "41";
				new JumpVisitorLogs(mContext, jumpId, type, touchId, jumpDesc);
				startPluginActivity(intent_cur);
				break;
			case R.id.btn_common_countrycode_sms:
				String jumpId2 = "01505";
				String type2 = "2";
				String jumpDesc2 = "常用国际地区代码";
				String touchId2 = "51";
				
				new JumpVisitorLogs(mContext, jumpId2, type2, touchId2, jumpDesc2);
				intent_cur = new HGIntent(getPackageName(),
						CountryCodeActivity.class);
				intent_cur.setClass(mContext, CountryCodeActivity.class);
				String currentUrl2 = MonitoringUtil.getRunningActivityName((Activity) mContext);
				intent_cur.putExtra("sourceurl", currentUrl2);
				startPluginActivity(intent_cur);
				break;
			}
		}

	};
	/**
	 * Reports the screen to MonitoringUtil on start, and again on each resume.
	 */
	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, getClass().getName());
	}
	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, getClass().getName(), "1", null);
	}
}
