/*
 * Lists every city of a province for the province card's "more" link, with the located current
 * city shown above the list. onCreate reads the province and current city from the intent and
 * starts a background request through InlandDao. It then shows a loading dialog, which the handler
 * closes when the answer arrives. The answer fills the list, and tapping either the current city
 * or a list row goes through openCity. openCity opens the city card and closes this screen.
 */
package com.obdato.kefu.inland_roaming;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.MyBaseActivity;
import com.obdato.kefu.bean.InlandCityItem;
import com.obdato.kefu.dao.InlandDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 省名片的"更多"城市: 列出省内所有城市(省名为 moreCity_provinceName), 定位到的当前城市(currentCityName)列在最上面;
 * 点一个城市打开它的城市名片.
 */
public class InlandMoreCityActivity extends MyBaseActivity {
	private Context mContext;
	private String provinceName;
	private ListView moreCityListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// that comes from the base activity and is also used as mContext.
		View view = LayoutInflater.from(that).inflate(R.layout.inland_morecity_layout, null);
		setContentView(view);
		mContext = that;
		provinceName = getIntent().getStringExtra("moreCity_provinceName");
		final String currentCityName = getIntent().getStringExtra("currentCityName");
		CommonView.headView(that, view, provinceName + "城市");

		TextView currentText = (TextView) findViewById(R.id.moreCityCurrentText);
		// The current-city row appears only when a non-empty name was passed; otherwise the whole
		// row is hidden.
		if (TextUtils.isEmpty(currentCityName)) {
			findViewById(R.id.moreCityCurrentLayout).setVisibility(View.GONE);
		} else {
			currentText.setText(currentCityName);
			currentText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCity(currentCityName);
				}
			});
		}
		moreCityListView = (ListView) findViewById(R.id.moreCityListView);

		// The request runs off the main thread and answers through handler. handler is a field
		// initialized when the activity is constructed, so it already exists when the thread
		// starts.
		new Thread() {
			@Override
			public void run() {
				InlandDao.requestInlandMoreHotCity(provinceName, mContext, handler);
			}
		}.start();
		PromptManager.showLoddingDialog(mContext);
	}

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch the
	 * views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			PromptManager.closeLoddingDialog();
			// A null obj means the request failed, and the list stays empty.
			if (msg.obj == null) {
				ToolsUtil.ShowToast_short(mContext, getString(R.string.inland_error_message));
				return;
			}
			// The names list is captured by the click listener, so a row position maps straight to
			// its city name.
			final List<String> names = new ArrayList<String>();
			for (InlandCityItem item : (List<InlandCityItem>) msg.obj) {
				names.add(item.getName());
			}
			moreCityListView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.inland_morecity_item, names));
			moreCityListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					openCity(names.get(position));
				}
			});
		}
	};

	/** 打开城市名片 (不再定位), 同省名片上点城市 */
	private void openCity(String cityName) {
		// Sends the same extras as a city tap on the province card. noDialog "yes" is how the city
		// card is told not to locate again.
		HGIntent intent = new HGIntent(getPackageName(), InlandRoamingCityDetailActivity.class);
		intent.putExtra("toName", cityName);
		intent.putExtra("noDialog", "yes");
		startPluginActivity(intent);
		// Closing this screen means going back from the city card skips the city list.
		finish();
	}

	@Override
	public void onDestroy() {
		// Closes the dialog in case the screen goes away before the answer arrives.
		PromptManager.closeLoddingDialog();
		super.onDestroy();
	}
}
