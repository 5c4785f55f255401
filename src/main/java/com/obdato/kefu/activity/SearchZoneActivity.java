/*
 * Lets the user pick a city and its area code, then returns both to the caller as the "city" and
 * "zoneCode" extras of a RESULT_OK intent and finishes. onCreate inflates the layout, finds the
 * views, attaches listeners, then loads zone data on a ThreadEx worker. The worker posts message 1
 * to mHandler, which builds the list and spinner adapters on the main thread. The spinner narrows
 * the list by province, typed text searches by city, and the clear button returns to the province
 * filter. Four recently used cities are kept in TextViews, restored from the "zone" preferences at
 * start and written back in onDestroy.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.util.ZoneCodeUtil;

import java.util.List;

public class SearchZoneActivity extends MyBaseActivity {
	
	/**设备上下文*/
	private Context mContext = null;
	private final String TAG="SearchZoneActivity";
	/**sharedPreferences*/
	SharedPreferences mSharedPreferences;
	
	/**下拉框*/
	private Spinner mSpinner;
	/**输入框*/
	private EditText mSearchInputEditText;
	/**删除搜索信息按钮*/
	private ImageButton mInputClearImageButton;
	
	/**最近使用区号查看*/
	private TextView[] mLastestUsedTextView;
	/**记录最近使用区号标识*/
	private static int mLastestInfo = 0;
	/**城市区号展示*/
	private ListView mCityListView;
	/**游标*/
	private Cursor mCursor;
	/**适配器*/
	private SimpleCursorAdapter mSimpleCursorAdapter;
	
	/**区号获取处理工具类*/
	private ZoneCodeUtil mZoneCodeUtil;
	/**存储省份数据*/
	private List<String> mList;
	/**
	 * Province filter used for the list until the spinner reports a selection; it is also used
	 * again whenever the search text is emptied or cleared.
	 */
	private String mSpinnerString = "全部";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		LayoutInflater layoutInflater = LayoutInflater.from(that);
		View myContentView = layoutInflater.inflate(
				R.layout.search_zone, null);
		setContentView(myContentView);
		CommonView.headView(this, myContentView, "选择区号");
		// Order matters: views must be found before listeners attach to them, and initData
		// restores the recent slots into those views before it starts the load.
		initView();
		setOnListener();
		initData();
	}

	/**
	 * 初始化UI控件
	 */
	private void initView() {
		mSpinner = (Spinner) findViewById(R.id.province_spinner);
		mSearchInputEditText = (EditText) findViewById(R.id.search_input_edittext);
		mInputClearImageButton = (ImageButton) findViewById(R.id.input_clear_imagebutton);

		// Four fixed slots, each holding the city as text and its area code as hint; the item
		// click, initData and onDestroy all index them 0 to 3.
		mLastestUsedTextView = new TextView[4];
		mLastestUsedTextView[0] = (TextView) findViewById(R.id.lastestused_city_one_textview);
		mLastestUsedTextView[1] = (TextView) findViewById(R.id.lastestused_city_two_textview);
		mLastestUsedTextView[2] = (TextView) findViewById(R.id.lastestused_city_three_textview);
		mLastestUsedTextView[3] = (TextView) findViewById(R.id.lastestused_city_four_textview);

		mCityListView = (ListView) findViewById(R.id.city_listview);		
	}
	/**最近使用区号点击事件*/
	private View.OnClickListener mlastestUsedClickListener;
	private void setOnListener() {
		// Shared by all four recent slots: the clicked TextView's text and hint become the result,
		// so a slot's hint must carry the area code.
		mlastestUsedClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mResultIntent = new Intent();
				mResultIntent.putExtra("city", ((TextView)v).getText());
				mResultIntent.putExtra("zoneCode", ((TextView)v).getHint());
				ULog.d("zonepicker", "传递返回区号city："+((TextView)v).getText());
				ULog.d("zonepicker", "传递返回区号areaCode："+((TextView)v).getHint());
				SearchZoneActivity.this.setResult(RESULT_OK, mResultIntent);
				SearchZoneActivity.this.finish();
			}
		};
		/**下拉按钮选择改变事件*/
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each selection replaces the list cursor with that province's rows; changeCursor
				// closes the previous cursor.
				mSpinnerString = mSpinner.getSelectedItem().toString();
				mCursor = mZoneCodeUtil.getProvinceCityZoneCode(mSpinnerString);
				mSimpleCursorAdapter.changeCursor(mCursor);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		/**当搜索输入框改变时事件*/
		mSearchInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text searches by city; emptying the field falls back to the spinner's
				// province, but only the clear button hides the button again.
				if (s.length() != 0) {
					mInputClearImageButton.setVisibility(View.VISIBLE);
					mCursor = mZoneCodeUtil.getCityZoneCode(s.toString());
					mSimpleCursorAdapter.changeCursor(mCursor);
				}else {
					mCursor = mZoneCodeUtil.getProvinceCityZoneCode(mSpinnerString);
					mSimpleCursorAdapter.changeCursor(mCursor);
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
		/**清除按钮点击事件*/
		mInputClearImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchInputEditText.setText(null);
				mInputClearImageButton.setVisibility(View.GONE);
				mCursor = mZoneCodeUtil.getProvinceCityZoneCode(mSpinnerString);
				mSimpleCursorAdapter.changeCursor(mCursor);
			}
		});
		/**listview点击事件*/
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Reads the city and area code back from the row's two bound TextViews rather than
				// from the cursor.
				TextView lefTextView = (TextView) ((LinearLayout) view).findViewById(R.id.zone_city_Listview_left);
				TextView righTextView = (TextView) ((LinearLayout) view).findViewById(R.id.zone_city_listview_right);
				String cityString = lefTextView.getText().toString();
				String zoneString = righTextView.getText().toString();
				Intent mResultIntent = new Intent();
				mResultIntent.putExtra("city", cityString);
				mResultIntent.putExtra("zoneCode", zoneString);
				ULog.d("zonepicker", "传递返回区号cityString："+cityString);
				ULog.d("zonepicker", "传递返回区号zoneString："+zoneString);
				/**已存在相同城市则不存储，否则按位置循环覆盖存储*/
				if (mLastestInfo>=4) {
					mLastestInfo = mLastestInfo%4;
				}
				Boolean isBoolean = false;
				// A city already shown in any slot is neither added nor moved, and matching is on
				// the city text only, not the area code.
				for (int i = 0; i < 4; i++) {
					if (cityString.equals(mLastestUsedTextView[i].getText().toString())) {
						isBoolean = true;
						break;
					}
				}
				if (!isBoolean) {
					mLastestUsedTextView[mLastestInfo].setText(cityString);
					mLastestUsedTextView[mLastestInfo].setHint(zoneString);
					mLastestInfo++;
				}
				((Activity) mContext).setResult(RESULT_OK,
						mResultIntent);
				SearchZoneActivity.this.finish();
			}
		});
		
		/**设置最近使用区号点击事件*/
		mLastestUsedTextView[0].setOnClickListener(mlastestUsedClickListener);
		mLastestUsedTextView[1].setOnClickListener(mlastestUsedClickListener);
		mLastestUsedTextView[2].setOnClickListener(mlastestUsedClickListener);
		mLastestUsedTextView[3].setOnClickListener(mlastestUsedClickListener);
	}
	
	/**初始化数据*/
	private void initData() {
		/**初始化SharedPreferences*/
		mSharedPreferences = getSharedPreferences("zone",MODE_PRIVATE);
		/**从xml文件中读取存储数据*/
		for (int i = 0; i < 4; i++) {
			// Missing keys default to "none"; a slot is filled only when both its city and area
			// code were stored.
			String city=mSharedPreferences.getString("city"+i, "none");
			String zone=mSharedPreferences.getString("zone"+i, "none");
			if(city.equals("none")||zone.equals("none")){
				continue;
			}
			mLastestUsedTextView[i].setText(city);
			mLastestUsedTextView[i].setHint(zone);
		}
		startThreadx();
	}
	/**线程开启*/
	private void startThreadx() {
		/**加载框*/
		PromptManager.showLoddingDialog(mContext);
		new ThreadEx(){
			@Override
			public void run() {
				super.run();
				// Runs off the main thread: fills mZoneCodeUtil, mCursor and mList, which only
				// mHandler reads after message 1, because the views must be touched on the main
				// thread.
				mZoneCodeUtil=new ZoneCodeUtil(mContext);
				mCursor=mZoneCodeUtil.initZoneData();
				mList=mZoneCodeUtil.getProvinceInfoStrings();
				Message message=mHandler.obtainMessage();
				message.what=1;
				mHandler.sendMessage(message);
			}
		}.start();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PromptManager.closeLoddingDialog();
			if (msg.what==1) {
				// Binds the cursor's "city" and "zone_code" columns to the row's left and right
				// TextViews, the same views the item click reads back; the adapter exists only
				// from here on, and the spinner, search and clear listeners use it.
				mSimpleCursorAdapter = new SimpleCursorAdapter(mContext, R.layout.zone_city_layout_item, mCursor, new String[]{"city","zone_code"}, new int[]{R.id.zone_city_Listview_left,R.id.zone_city_listview_right});
				mCityListView.setAdapter(mSimpleCursorAdapter);
				ArrayAdapter<String> nArrayAdapter=new ArrayAdapter<String>(mContext, R.layout.zone_province_layout_item, R.id.province_item_text, mList);
				mSpinner.setAdapter(nArrayAdapter);
			}
		}
	};
	
	@Override
	public void onDestroy() {
		// Null if the worker has not yet created it.
		if (mZoneCodeUtil!=null) {
			mZoneCodeUtil.close();
		}
		// Fetched again if initData has not set it, so the save below always has preferences to
		// edit.
		if (mSharedPreferences==null) {
			mSharedPreferences = getSharedPreferences("zone",MODE_PRIVATE);
		}
		SharedPreferences.Editor editor=mSharedPreferences.edit();
		// Writes all four slots, empty ones included, under city0 to city3 and zone0 to zone3, the
		// keys initData reads; commit writes synchronously before super.onDestroy.
		for (int i = 0; i < 4; i++) {
			editor.putString("city"+i, mLastestUsedTextView[i].getText().toString());
			editor.putString("zone"+i, mLastestUsedTextView[i].getHint().toString());
		}
		editor.commit();
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Passes MonitoringUtil this activity and its class name on every start; onResume does the
		// same through addLog with a fixed "1" and null.
		MonitoringUtil.firstPoint(this, getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, getClass().getName(), "1", null);
	}
	
}
