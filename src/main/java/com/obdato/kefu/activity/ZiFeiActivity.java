/*
 * Shows one country's roaming tariffs. onCreate loads the flag and fetches the country's tariffs
 * on a worker thread. An empty reply posts what 2; any other reply posts what 1 with the raw text
 * in the message data. The handler closes the loading dialog; for 1 it parses the text and passes
 * the list to showTariffs. That method merges every operator's call rates into one text and gives
 * the SMS and data grids their adapters.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.ZiFeiListAdapter2;
import com.obdato.kefu.adpter.ZiFeiListAdapter3;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.Tariff;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.JsonAnalysis;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;

/**
 * 国家资费: 调用方给出国家 ID、NAME 和国旗 countryUrl; 按国家取回各运营商的资费
 * (CountryZiFei_URL, resInfo.items, JsonAnalysis.parseCardTypeJson), 显示通话资费、短信资费(ZiFeiListAdapter2)和上网资费(ZiFeiListAdapter3).
 */
public class ZiFeiActivity extends MyBaseActivity {

	private static String TAG = "ZiFeiActivity";
	/**
	 * The same size is passed to both the SMS and data adapters.
	 */
	private static final float VALUE_SIZE = 16f; // 资费数值的字号(sp)

	private Context mContext;
	private String countryID;
	private String countryName;
	private String countryUrl;

	private TextView tv_call;
	private GridView lv_sms;
	private GridView lv_data;
	private View ll_tariff;
	private TextView tv_nodata;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PromptManager.closeLoddingDialog();
			switch (msg.what) {
			case 1:// 资费取回
				showTariffs(JsonAnalysis.getInstance().parseCardTypeJson(msg.getData().getString("result")));
				break;
			case 2:// 请求失败
				ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.REQUEST_FAIL));
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.zifei, null);
		setContentView(view);
		SurfingConstant.Cur_className = TAG;
		countryID = getIntent().getStringExtra("ID");
		countryName = getIntent().getStringExtra("NAME");
		countryUrl = getIntent().getStringExtra("countryUrl");
		CommonView.headView(that, view, "资费查询");

		((TextView) findViewById(R.id.tv_zifei_country)).setText(countryName);
		ImageView flag = (ImageView) findViewById(R.id.iv_zifei_country);
		if (!TextUtils.isEmpty(countryUrl)) {
			// The flag URL is ROAM_URL plus the relative path; an empty path skips the download.
			new MyImageLoader(mContext).DisplayImage(SurfingConstant.ROAM_URL + countryUrl, flag, false, false);
		}
		tv_call = (TextView) findViewById(R.id.tv_zifei_call);
		lv_sms = (GridView) findViewById(R.id.lv_zifei_sms);
		lv_data = (GridView) findViewById(R.id.lv_zifei_data);
		ll_tariff = findViewById(R.id.ll_zifei_tariff);
		tv_nodata = (TextView) findViewById(R.id.tv_zifei_nodata);

		PromptManager.showLoddingDialog(mContext);
		new Thread() {
			@Override
			public void run() {
				String result = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(
						SurfingConstant.CountryZiFei_URL + countryID, mContext);
				ULog.d(TAG, "资费 result:" + result);
				// A null or empty reply picks what 2, anything else what 1; the text rides in the
				// message's data bundle under "result".
				Message msg = mHandler.obtainMessage(TextUtils.isEmpty(result) ? 2 : 1);
				msg.getData().putString("result", result);
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private void showTariffs(ArrayList<Tariff> tariffs) {
		// An empty list hides the tariff block and shows the no-data text instead.
		if (tariffs.size() == 0) {
			ll_tariff.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (Tariff t : tariffs) {
			// A newline goes before every operator but the first. Each value is joined to its
			// unit, e.g. call 1.99 with unit 元/分钟 gives 拨打当地：1.99元/分钟.
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(t.getOperatorName())
					.append("\n拨打当地：").append(t.getCall()).append(t.getCallUnit())
					.append("\n拨回中国：").append(t.getCallBack()).append(t.getCallBackUnit())
					.append("\n拨打其他国家和地区：").append(t.getCallOther()).append(t.getCallOtherUnit())
					.append("\n接听：").append(t.getCalled()).append(t.getCalledUnit());
		}
		tv_call.setText(sb.toString());
		lv_sms.setAdapter(new ZiFeiListAdapter2(mContext, tariffs, VALUE_SIZE));
		lv_data.setAdapter(new ZiFeiListAdapter3(mContext, tariffs, VALUE_SIZE));
		// The no-data text and the tariff block are swapped, so only one of them is visible.
		tv_nodata.setVisibility(View.GONE);
		ll_tariff.setVisibility(View.VISIBLE);
	}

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

	@Override
	public void onDestroy() {
		// Closes the dialog if the screen is left while the request is still running.
		PromptManager.closeLoddingDialog();
		super.onDestroy();
	}
}
