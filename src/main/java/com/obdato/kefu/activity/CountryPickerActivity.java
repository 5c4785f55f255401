/*
 * Lets the user pick a country and returns it to the calling activity as the "country" extra with
 * RESULT_OK. onStart makes sure CountryDao holds the country table, loading it on a worker thread
 * from the network or, on failure, from a bundled asset file. It then asks mHandler to fill the
 * grid for the selected continent tab. Six label layouts act as continent tabs and tempLayout
 * tracks the selected one; clicking another tab refills the grid by that tab's text. Typing in the
 * search box lists name matches, and the fixed China entry sends message 0 to mHandler, which
 * finishes with the result.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.CountryGridViewAdapter;
import com.obdato.kefu.adpter.CountryListViewAdapter;
import com.obdato.kefu.bean.CountryBean;
import com.obdato.kefu.bean.CountrysBean;
import com.obdato.kefu.dao.CountryDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.ULog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CountryPickerActivity extends MyBaseActivity implements
		View.OnClickListener {
	private GridView countryGrid;
	private ViewGroup localCountryContainer;
	private EditText searchInput;
	private ImageButton clearn;
	private ViewGroup listLayout;
	private ListView countrySearchLV;
	private TextView listEmpty;
	private CountryListViewAdapter listAdapter;
	private CountryGridViewAdapter gridAdapter;
	private Context context;
	private LinearLayout layoutLabel1, layoutLabel2, layoutLabel3, layoutLabel4,
			layoutLabel5, layoutLabel6;
	/**
	 * Tab whose label is currently highlighted; it starts as layoutLabel1, is replaced in onClick,
	 * and currentDelta reads it to know which continent to load.
	 */
	private LinearLayout tempLayout;

	/**
	 * Runs on the main thread and is handed to both adapters and the China entry: what 0 carries a
	 * CountryBean under "country" and ends the picker with it, and what 1 carries a continent name
	 * under "delta", closes any loading dialog and reloads the grid from CountryDao.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 选择国家
				CountryBean countryBean = (CountryBean) msg.getData()
						.getSerializable("country");
				Intent intent = new Intent();
				intent.putExtra("country", countryBean);
				ULog.d("dialpicker", "返回国家code信息！" + countryBean.getCountryCode());
				((Activity) context).setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case 1:// 按大洲显示国家
				// Closing the dialog here covers both paths of intitData, which shows it only when
				// data had to be fetched.
				PromptManager.closeLoddingDialog();
				String delta = msg.getData().getString("delta");
				List<CountryBean> countrys = CountryDao.getInstance(
						CountryPickerActivity.this).queryByDelta(delta);
				// An unknown or empty continent hides the grid; the adapter keeps its previous
				// list, but it is not visible.
				if (null == countrys || countrys.size() == 0) {
					countryGrid.setVisibility(View.GONE);
				} else {
					countryGrid.setVisibility(View.VISIBLE);
					gridAdapter.setmCountrys(countrys);
					gridAdapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};
	private Handler refreshHandler = new Handler() {
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = that;
		// Keeps the soft keyboard hidden when the screen opens, even though the layout holds the
		// search box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View view = LayoutInflater.from(that).inflate(
				R.layout.fragment_country_picker, null);
		setContentView(view);
		CommonView.headView(that, view, "选择国家");
		initView();
	}

	private void initView() {
		countryGrid = (GridView) findViewById(R.id.flag_grid);
		localCountryContainer = (ViewGroup) findViewById(R.id.local_country_container);
		searchInput = (EditText) findViewById(R.id.search_input);
		clearn = (ImageButton) findViewById(R.id.btn_clear);
		listLayout = (ViewGroup) findViewById(R.id.list_layout);
		countrySearchLV = (ListView) findViewById(R.id.list);
		listEmpty = (TextView) findViewById(R.id.list_empty);

		layoutLabel1 = (LinearLayout) findViewById(R.id.layout_label1);
		tempLayout = layoutLabel1;
		layoutLabel2 = (LinearLayout) findViewById(R.id.layout_label2);
		layoutLabel3 = (LinearLayout) findViewById(R.id.layout_label3);
		layoutLabel4 = (LinearLayout) findViewById(R.id.layout_label4);
		layoutLabel5 = (LinearLayout) findViewById(R.id.layout_label5);
		layoutLabel6 = (LinearLayout) findViewById(R.id.layout_label6);
		layoutLabel1.setOnClickListener(this);
		layoutLabel2.setOnClickListener(this);
		layoutLabel3.setOnClickListener(this);
		layoutLabel4.setOnClickListener(this);
		layoutLabel5.setOnClickListener(this);
		layoutLabel6.setOnClickListener(this);
		clearn.setOnClickListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the text hides the result list; any other text runs a fresh name query
				// on each change, on the main thread.
				if (s.toString().length() == 0) {
					listLayout.setVisibility(View.GONE);
				} else {
					List<CountryBean> countrys = CountryDao.getInstance(
							CountryPickerActivity.this).queryByName(
							s.toString());
					// No match swaps in an empty list and shows listEmpty, so earlier matches do
					// not stay on screen.
					if (countrys.size() == 0) {
						listAdapter.setmCountrys(new ArrayList<CountryBean>());
						listAdapter.notifyDataSetChanged();
						listEmpty.setVisibility(View.VISIBLE);
					} else {
						listEmpty.setVisibility(View.GONE);
						listAdapter.setmCountrys(countrys);
						listAdapter.notifyDataSetChanged();
					}
					listLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				ULog.d("dialpicker", "拨号助手软键盘actionId:" + actionId);
				// Only editor action ids 5 and 6 hide the keyboard and consume the event; other
				// actions return false so default handling continues.
				if (actionId == 5 || actionId ==6) {
					 InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					 if (imm.isActive()) {
					  // 隐藏软键盘
					  imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
					 }
					 return true;
				}
				return false;
			}
		});

		// Both adapters start empty and receive mHandler; their lists are filled later by the
		// TextWatcher and by handler case 1.
		listAdapter = new CountryListViewAdapter(context,
				new ArrayList<CountryBean>(), mHandler);
		countrySearchLV.setAdapter(listAdapter);
		gridAdapter = new CountryGridViewAdapter(context,
				new ArrayList<CountryBean>(), mHandler);
		countryGrid.setAdapter(gridAdapter);
		// The China shortcut reuses the grid item layout, filled by hand, and lives in
		// localCountryContainer outside the grid adapter, so tab changes, which only replace the
		// adapter's list, do not remove it.
		ViewGroup c = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.country_gridview__item, null);
		TextView text = (TextView) c.findViewById(R.id.title);
		text.setText("中国");
		ImageView iconImg = (ImageView) c.findViewById(R.id.icon);
		iconImg.setImageResource(R.drawable.china);
		localCountryContainer.addView(c);
		localCountryContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the same what 0 message as a normal pick, with a fixed China CountryBean,
				// so both paths share one result step.
				Message msg = mHandler.obtainMessage(0);
				Bundle data = msg.getData();
				data.putSerializable(
						"country",
						new CountryBean("中国", "china", "", "", "00", "86", "C+G",
								"亚洲", "1", ""));
				mHandler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, getClass().getName());
		// Runs on every start, not only the first, so each return to this screen reloads the grid
		// of the selected continent tab.
		intitData();
	}

	private void intitData() {
		// The tab is read before any thread starts, so the worker posts the continent that was
		// selected when loading began even if the user changes tabs meanwhile.
		final String delta = currentDelta();
		// isExist picks the fast path (post message 1 at once) or the fetch path on a worker
		// thread.
		boolean isExist = CountryDao.getInstance(context).isExist();
		ULog.d("dialpicker", "本地存在国家信息！" + isExist);
		if (!isExist) {// 本地不存在国家信息
			PromptManager.showLoddingDialog(context);
			// Network and file work run off the main thread; the result reaches the UI only
			// through mHandler in the finally block.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// 先请求接口数据
						String result = RequestRefreshUtil
								.HttpGetRequest(
										"http://content.kefu.example:8005/public/sjkf/roamingDestination/InternationalDialCountry",
										CountryPickerActivity.this,
										refreshHandler, 0, 1);
						ULog.d("dialpicker", "拨号助手国家选择界面请求result：" + result);
						JSONUtil<CountrysBean> jsonUtil = new JSONUtil<CountrysBean>();
						CountrysBean countrysBean = jsonUtil.JsonStrToObject(
								result, CountrysBean.class);
						// The parsed list is written to CountryDao, which handler case 1 then
						// queries by continent; any exception in this block, including a parse
						// failure, falls through to the asset fallback.
						List<CountryBean> countrys = countrysBean.getList();
						CountryDao.getInstance(context).save(countrys);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							// Fallback reads the same JSON format from the bundled asset file, and
							// the stream is closed in its own finally even when reading fails.
							InputStream assetStream = context.getResources()
									.getAssets().open("country_picker_local_data.txt");
							String result;
							try {
								result = inputStream2String(assetStream);
							} finally {
								assetStream.close();
							}
							ULog.d("dialpicker", "拨号助手国家选择界面异常后本地获取result："
									+ result);
							JSONUtil<CountrysBean> jsonUtil = new JSONUtil<CountrysBean>();
							CountrysBean countrysBean = jsonUtil
									.JsonStrToObject(result, CountrysBean.class);
							List<CountryBean> countrys = countrysBean.getList();
							CountryDao.getInstance(context).save(countrys);
						} catch (IOException e1) {
							e1.printStackTrace();
						}

					} finally {
						// Runs in finally, so the loading dialog always closes and the selected
						// continent's grid is requested, even when both the network and the asset
						// load fail. In that case the query returns nothing and the grid is hidden.
						Message msg = mHandler.obtainMessage(1);
						msg.getData().putString("delta", delta);
						mHandler.sendMessage(msg);
					}
				}
			}).start();
		} else {
			Message msg = mHandler.obtainMessage(1);
			msg.getData().putString("delta", delta);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Returns the selected tab's first-child text when a tab other than layoutLabel1 is selected;
	 * for layoutLabel1, or a tab whose first child is not a TextView, it returns the default "亚洲".
	 * Example: after a click on layoutLabel3, the next onStart reloads the continent named by
	 * layoutLabel3's label.
	 */
	private String currentDelta() {
		if (tempLayout != layoutLabel1 && tempLayout.getChildAt(0) instanceof TextView) {
			return ((TextView) tempLayout.getChildAt(0)).getText().toString();
		}
		return "亚洲";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			searchInput.setText("");
			listLayout.setVisibility(View.GONE);
			break;
		case R.id.layout_label1:
		case R.id.layout_label2:
		case R.id.layout_label3:
		case R.id.layout_label4:
		case R.id.layout_label5:
		case R.id.layout_label6:
			// Re-clicking the selected tab does nothing. Otherwise the old tab loses its orange
			// text and its child 1 marker colour, the new tab gets both, and its label text is
			// sent as the continent in message 1.
			if (v instanceof LinearLayout && !tempLayout.equals(v)) {
				if (tempLayout.getChildAt(0) instanceof TextView)
					((TextView) tempLayout.getChildAt(0))
							.setTextColor(getResources().getColor(R.color.text_zifei_black));
				tempLayout.getChildAt(1).setBackgroundResource(R.color.line);
				if (((LinearLayout) v).getChildAt(0) instanceof TextView) {
					((TextView) (((LinearLayout) v).getChildAt(0)))
							.setTextColor(Color.parseColor("#f88b00"));
					String delta = ((TextView) (((LinearLayout) v).getChildAt(0)))
							.getText().toString();
					Message msg = mHandler.obtainMessage(1);
					msg.getData().putString("delta", delta);
					mHandler.sendMessage(msg);
				}
				((LinearLayout) v).getChildAt(1).setBackgroundResource(
						R.color.verticalline_bg);
				// Updated last, so currentDelta on the next onStart returns this tab.
				tempLayout = (LinearLayout) v;
			}
			break;
		}
	}

	/**
	 * Collects every byte before decoding the whole buffer with the platform default charset, so
	 * multi-byte characters are never split by the one-byte reads.
	 */
	private String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i;
		while ((i = is.read()) != -1) {
			baos.write(i);
		}
		return baos.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, getClass().getName(), "1", null);
	}
}
