/*
 * Shows this month's bill total and its itemised fees. onCreate shows a loading dialog and hands
 * the jump parameter to InitUtils.init along with the handler. INIT_GO_ON starts getBill and
 * INIT_STOP shows the no-data text. getBill stores the raw reply in the shared static
 * SurfingConstant.userUserBillDetailInfo and posts MSG_BILL; the handler then reads that field
 * back and passes it to showBill.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ULog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账单明细: 本月账单 (总额与各项费用), 取自 SurfingConstant 的账单地址
 */
public class UserBillDetailActivity extends MyBaseActivity {
	private static final String TAG = "UserBillDetailActivity";
	private static final int MSG_BILL = 1;

	private Context mContext;
	private TextView tv_total, tv_nodata;
	private LinearLayout ll_items;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case InitUtils.INIT_GO_ON:
				getBill();
				break;
			case InitUtils.INIT_STOP:
				PromptManager.closeLoddingDialog();
				tv_nodata.setVisibility(View.VISIBLE);
				break;
			case MSG_BILL:
				PromptManager.closeLoddingDialog();
				// The reply is read from the shared static rather than from the message, so it
				// must be stored before MSG_BILL is sent.
				showBill(SurfingConstant.userUserBillDetailInfo);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.userbilldetail, null);
		setContentView(view);
		CommonView.headView(mContext, view, "账单明细");
		tv_total = (TextView) findViewById(R.id.tv_billdetail_total);
		tv_nodata = (TextView) findViewById(R.id.tv_billdetail_nodata);
		ll_items = (LinearLayout) findViewById(R.id.ll_billdetail_items);
		PromptManager.showLoddingDialog(mContext);
		InitUtils.init(getIntent().getStringExtra("JUMPPARAMETER"), mHandler, mContext);
	}

	/** 取本月账单, 应答存入 SurfingConstant.userUserBillDetailInfo */
	private void getBill() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// "yyyyMM" turns the current date into a four-digit year plus a two-digit month,
				// so only the current month is requested.
				String url = SurfingConstant.getUserBillDetailURL(GlobalVar.Token, DateUtil.getCurrentDate("yyyyMM"));
				SurfingConstant.userUserBillDetailInfo = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, mContext);
				ULog.d(TAG, "账单：" + SurfingConstant.userUserBillDetailInfo);
				mHandler.sendEmptyMessage(MSG_BILL);
			}
		}).start();
	}

	private void showBill(String result) {
		try {
			// A null reply or bad JSON throws and is caught, and a resCode other than "200" falls
			// through; both end at the no-data text.
			JSONObject bill = new JSONObject(result);
			if ("200".equals(bill.optString("resCode"))) {
				tv_total.setText("本月账单合计：" + bill.optString("totalFee") + "元");
				JSONArray items = bill.optJSONArray("items");
				// A missing items array skips the loop and shows only the total. Each item becomes
				// a padded row, e.g. name 通话费 and fee 12.50 read 通话费：12.50元.
				for (int i = 0; items != null && i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					TextView tv = new TextView(mContext);
					tv.setPadding(20, 10, 20, 10);
					tv.setText(item.optString("name") + "：" + item.optString("fee") + "元");
					ll_items.addView(tv);
				}
				// Returning here keeps the no-data text hidden once the bill is shown.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_nodata.setVisibility(View.VISIBLE);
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
