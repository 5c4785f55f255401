/*
 * Shows a static 联系客服 screen. onCreate plays the left-push transition, sets footer_index to 1,
 * records TAG as the current class name in SurfingConstant and inflates the layout under a common
 * header. onStart and onResume only report the screen to MonitoringUtil.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.obdato.kefu.R;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;

/**
 * 离线联系客服
 */
public class OffLineContactCustomerService extends MyBaseActivity {

	public static final String TAG = "OffLineContactCustomerService";
	private Context mContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default opening animation with the left-push pair of animations.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = that;
		GlobalVar.footer_index = 1;
		SurfingConstant.Cur_className = ""+TAG;
		LayoutInflater inflater = LayoutInflater.from(that);
		View view = inflater.inflate(R.layout.offline_contactcustomerservice,
				null);
		setContentView(view);
		CommonView.headView(mContext, view, "联系客服");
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
