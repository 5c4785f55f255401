/*
 * Shows the countries returned for the name passed in the "NAME" extra and opens ZiFeiActivity as
 * a plugin for the tapped one. onCreate starts executeTaskByArea, which runs CountryQueryRunable
 * on a new thread. The runnable requests SurfingConstant.CountryHot_URL plus the URL-encoded name
 * and posts the raw text to mHandler as what 291. The handler parses it into countrysList and
 * binds the list view through initValues. When the "ISATATION" extra is true, a tapped country is
 * also saved to AcctionCountryDao if it is not stored yet.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.adpter.CountryList2Adapter;
import com.obdato.kefu.bean.Country;
import com.obdato.kefu.bean.CountryListInfo;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.AcctionCountryDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DestinationQueryActivity extends MyBaseActivity {

	private Context context = null;
	private static String TAG = "DestinationQueryActivity";
	private Thread mThread = null;
	private String mVipUrl = null;
	private List<Country> countrysList = new ArrayList<Country>();
	public ListView listView = null;
	private String countryName = null;
	private TextView tv_countryqueryInfo;
	private SharedPreferences sp;
	/**
	 * Set from the "ISATATION" extra; when true, tapping a row also adds that country to
	 * favorites.
	 */
	private boolean isAtation = false;
	/**
	 * Set in onDestroy so handleMessage drops messages the worker thread posts after the screen is
	 * gone.
	 */
	private boolean mDestroyed = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDestroyed) {
				return;
			}
			Bundle b;
			String resultData;
			String resultNewString;
			switch (msg.what) {
			case 291:

				b = msg.getData();
				resultData = b.getString("CountryRequestData");
				// Drops the first and last characters of the response before parsing; a
				// 12-character response leaves the middle 10.
				resultNewString = resultData.substring(1,resultData.length() - 1);
				JSONUtil<CountryListInfo> jsonUtil = new JSONUtil<CountryListInfo>();
				CountryListInfo countryListInfo = (CountryListInfo) jsonUtil
						.JsonStrToObject(resultNewString,
								CountryListInfo.class);
				// countrysList keeps the null that executeTaskByArea set unless parsing succeeds
				// with resCode "200", and in that case initValues binds nothing.
				if (countryListInfo != null&& "200".equals(countryListInfo.getResCode())) {
					countrysList = countryListInfo.getItems();
				}

				initValues();
				break;
			// Reruns the whole query, loading dialog included.
			case 292:
				executeTaskByArea();
				break;
			// 请求开始
			case 293:
				// 293 and 294 are the codes the runnable passes to HttpGetRequest along with
				// mHandler; both only close the loading dialog.
				PromptManager.closeLoddingDialog();
				break;
			// 请求结束
			case 294:
				PromptManager.closeLoddingDialog();
				break;
			// 请求出错
			case 295:
				// Posted by the runnable when the request returns "error".
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(context,"数据异常，请稍候再试！");
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = that;
		View view = LayoutInflater.from(that).inflate(R.layout.countryquery,
				null);
		setContentView(view);
		CommonView.headView(that, view, "查询结果");
		SurfingConstant.Cur_className = TAG;
		// Private prefs file handed to CountryList2Adapter for its rows.
		sp=getSharedPreferences("countryActionlist", Activity.MODE_PRIVATE);
		try {
			isAtation = getIntent().getBooleanExtra("ISATATION", false);
		} catch (Exception e) {
			isAtation = false;
		}
		initView();
		initRefresh();
		// Must be read before executeTaskByArea, since the runnable encodes countryName into the
		// URL.
		countryName = getIntent().getStringExtra("NAME");
		tv_countryqueryInfo.setText(countryName);
		executeTaskByArea();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.ll_countryquery);
		tv_countryqueryInfo=(TextView) findViewById(R.id.tv_countryqueryInfo);
	}

	private void initRefresh() {

	}

	private void initValues() {
		// Binding is skipped while countrysList is null, which is the case when no "200" response
		// arrived.
		if(countrysList!=null){
			listView.setAdapter(new CountryList2Adapter(context, countrysList,sp));
			listView.setEmptyView(findViewById(R.id.tv_nodatainfo));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// 添加收藏
						if(isAtation){ 
							// Favorites are looked up by country id, so tapping the same country
							// again does not add a duplicate.
							Country country = countrysList.get(arg2);
							AcctionCountryDao acctionCountryDao = new AcctionCountryDao(getApplicationContext());
							String temp = acctionCountryDao.queryForCountryiId(country.getCountryId());
							if(TextUtil.isEmpty(temp)){
								acctionCountryDao.add(country);
								Toast.makeText(getApplicationContext(), "收藏成功", 100).show();
							}
						}
						// These three extras plus this activity's name as "sourceurl" are what
						// ZiFeiActivity receives.
						String	countryID=countrysList.get(arg2).getCountryId();
						String	countryName=countrysList.get(arg2).getCountryName();
						String	countryUrl=countrysList.get(arg2).getCountryPic();
						HGIntent intent = new HGIntent(
		                        getPackageName(),
		                        ZiFeiActivity.class);
						intent.putExtra("ID", countryID);
						intent.putExtra("NAME", countryName);
						intent.putExtra("countryUrl", countryUrl);
						intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity)context));
						startPluginActivity(intent);
					}
				});
		}
	}

	Runnable CountryQueryRunable = new Runnable() {
		String CountryRequestData;

		@Override
		public void run() {

			// If encoding fails the raw name is used, so the request is still sent.
			String queryName = countryName;
			try {
				queryName = URLEncoder.encode(countryName, "UTF-8");
			} catch (Exception e) {
				queryName = countryName;
			}
			mVipUrl = SurfingConstant.CountryHot_URL + queryName;
			CountryRequestData = RequestRefreshUtil.HttpGetRequest(mVipUrl,
					context, mHandler,
					293,
					294);
			// An "error" reply shows a toast through 295; a null or empty reply posts nothing,
			// which leaves closing the dialog to the 293 and 294 messages.
			if ("error".equals(CountryRequestData)) {
				mHandler.sendEmptyMessage(295);
			} else if (!TextUtils.isEmpty(CountryRequestData) && CountryRequestData != null) {
				Message msg = new Message();
				Bundle mBundle = new Bundle();
				mBundle.putString("CountryRequestData", CountryRequestData);
				msg.setData(mBundle);
				msg.what = 291;
				mHandler.sendMessage(msg);
			}

		}
	};

	// 按名称查询国家列表
	private void executeTaskByArea() {
		// Cleared before each query so only a fresh "200" response gives initValues a list;
		// without a network no dialog or thread starts, only a toast.
		countrysList = null;
		if (Tools.isNetworkAvailable(context)) {
			PromptManager.showLoddingDialog(context);
			mThread = new Thread(CountryQueryRunable);
			mThread.start();
		} else {
			Toast.makeText(context, "网络异常，请稍后重试！",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		// 防止dialog 引起内存泄露
		mDestroyed = true;
		// The flag is set first and queued messages are then removed, so neither queued nor later
		// posts touch the views.
		mHandler.removeCallbacksAndMessages(null);
		PromptManager.closeLoddingDialog();
		super.onDestroy();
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
}
