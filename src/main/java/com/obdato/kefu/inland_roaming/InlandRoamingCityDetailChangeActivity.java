/*
 * Lets the user pick a city in two steps: first a pinyin-sorted list of provinces, then the cities
 * of one chosen province fetched in the background. Choosing one of the four municipalities, or
 * any row in the city step, returns the name under `"chosenCityName"` with
 * `INLAND_ROAMING_CHANGECITY_RESULT` and closes the screen. For any other province, `state`
 * switches to `STATE_CITY` and the list is emptied. `InlandDao.requestInlandMoreHotCity` then runs
 * on a new thread and delivers an `InlandCityItem` list to `handler`, which rebuilds and re-sorts
 * `sourceDataList`. A side letter bar jumps to the first row of a letter, and the in-list back
 * button restores the province list.
 */
package com.obdato.kefu.inland_roaming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.activity.MyBaseActivity;
import com.obdato.kefu.bean.InlandCityItem;
import com.obdato.kefu.bean.SortModel;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.InlandDao;
import com.obdato.kefu.util.CharacterParser;
import com.obdato.kefu.util.PinyinComparator;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InlandRoamingCityDetailChangeActivity extends MyBaseActivity implements View.OnClickListener {
	private static final String TAG = "InlandRoamingCityDetailChangeActivity";

	private Context mContext;

	/**
	 * The two values of `state`, which decide whether a tapped row is a province to expand or a
	 * city to return.
	 */
	private static final int STATE_PROVINCE = 708; // 热门省份
	private static final int STATE_CITY = 709; // 热门城市
	private TextView firstLabelText, firstText, secondLabelText;
	private LinearLayout currentLayout;
	private LinearLayout firstParent;
	private Button backButton;

	/**
	 * Taken from the `"changeCityFlag"` extra; when true, leaving through either back control
	 * returns `"finish"` as the chosen name.
	 */
	private boolean flag = false;

	private int state = STATE_PROVINCE;

	// 当前所选省的名字.
	private String currentProvince = "";

	private ListView contentListView;
	private StringAdapter adapter;

	private CharacterParser characterParser;
	/**
	 * The rows the adapter currently shows; click and letter handlers index it by list position,
	 * and it is replaced on every level switch.
	 */
	private List<SortModel> sourceDataList;
	private PinyinComparator pinyinComparator;

	private TextView cityChangeCenterText;

	private SideLetterBar sBar;

	private String[] provinces = {"北京", "上海", "天津", "重庆", "安徽", "福建", "甘肃", "广东", "广西", "贵州", "海南", "河北", "河南", "黑龙江", "湖北", "湖南", "吉林", "江苏", "江西", "辽宁", "内蒙古", "宁夏", "青海", "山东", "山西", "陕西", "四川", "西藏", "新疆", "云南", "浙江"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(that).inflate(R.layout.inland_citydetail_changecity_layout, null);
		setContentView(view);

		mContext = that;

		SurfingConstant.Cur_className = "InlandRoamingCityDetailChangeActivity";

		initViews();

		try {
			// A missing extra gives null, which `TextUtils.isEmpty` treats as empty, so the
			// current-province row is hidden.
			currentProvince = getIntent().getStringExtra("currentProvinceName");
			flag = getIntent().getBooleanExtra("changeCityFlag", false);

			if (!TextUtils.isEmpty(currentProvince)) {
				firstText.setText(currentProvince);
			} else {
				currentLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			ULog.e(TAG, "error = " + e.toString());
		}

		TextView button_fh = (TextView) findViewById(R.id.tv_goback);
		button_fh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag) {
					Intent intent = new Intent();
					intent.putExtra("chosenCityName", "finish"); // 要带给目的地的目的地名字
					((Activity) mContext).setResult(SurfingConstant.INLAND_ROAMING_CHANGECITY_RESULT, intent);
					finish();
				} else {
					finish();
				}

			}
		});

		contentListView.setAdapter(adapter);
		sBar.setOnTouchingLetterChangedListener(new SideLetterBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The jump happens only once data exists; `getPositionForSection` returns -1 when
				// no row has that letter.
				if (adapter != null && sourceDataList != null && sourceDataList.size() > 0) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(characterParser.getChsAscii(s));

					contentListView.setSelection(position);
				}
			}
		});

		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				switch (state) {
					case STATE_PROVINCE:// 省份
						// The four municipalities have no city level, so a tap on them returns the
						// name at once.
						if (sourceDataList.get(position).getName().equals("北京") || sourceDataList.get(position).getName().equals("上海") || sourceDataList.get(position).getName().equals("天津")
								|| sourceDataList.get(position).getName().equals("重庆")) {// 点击的城市北京，上海，天津，重庆
							Intent intent = new Intent();

							try {
								// 选择的城市名字.
								intent.putExtra("chosenCityName", sourceDataList.get(position).getName()); // 要带给目的地的目的地名字
							} catch (Exception e1) {
								intent.putExtra("chosenCityName", "");
							}
							((Activity) mContext).setResult(SurfingConstant.INLAND_ROAMING_CHANGECITY_RESULT, intent);
							finish();
						} else {
							backButton.setVisibility(View.VISIBLE);
							state = STATE_CITY;

							// Empties the visible list while loading; `sourceDataList` still holds
							// the provinces until `handler` replaces it.
							adapter.setArray(null);
							currentLayout.setVisibility(View.GONE);
							secondLabelText.setText("所有城市");

							// The request runs off the UI thread; its result arrives through
							// `handler`, which was created on the thread that built the activity.
							new Thread() {

								@Override
								public void run() {
									InlandDao.requestInlandMoreHotCity(sourceDataList.get(position).getName(), mContext, handler);
								}

							}.start();
							// Closed again in `handleMessage`, or in `onDestroy` if the screen
							// goes away first.
							PromptManager.showLoddingDialog(mContext); // 菊花

						}

						break;

					case STATE_CITY:// 城市

						Intent intent = new Intent();
						try {
							intent.putExtra("chosenCityName", sourceDataList.get(position).getName()); // 要带给目的地的目的地名字
						} catch (Exception e1) {
							intent.putExtra("chosenCityName", "");
						}
						((Activity) mContext).setResult(SurfingConstant.INLAND_ROAMING_CHANGECITY_RESULT, intent);
						finish();

						break;

					default:

						break;
				}
			}
		});
	}

	/**
	 * `characterParser` must be set before `filledData` uses it. `sortList` must run last so the
	 * adapter exists before `onCreate` sets it on the list.
	 */
	private void initViews() {
		contentListView = (ListView) findViewById(R.id.cityListView);
		cityChangeCenterText = (TextView) findViewById(R.id.cityChangeCenterText);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sBar = (SideLetterBar) findViewById(R.id.sBar);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.inland_city_change_title));
		sourceDataList = filledData(provinces);
		sBar.setTextView(cityChangeCenterText);

		currentLayout = (LinearLayout) findViewById(R.id.currentCityMainLayout);
		firstLabelText = (TextView) findViewById(R.id.currentCityLabelText);
		firstText = (TextView) findViewById(R.id.currentCityNameText);
		firstParent = (LinearLayout) findViewById(R.id.currentCityNameTextParent);

		secondLabelText = (TextView) findViewById(R.id.allCityLabelText);

		backButton = (Button) findViewById(R.id.backButton);

		backButton.setOnClickListener(this);

		firstParent.setOnClickListener(this);

		sortList();
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		// Each name's pinyin supplies its upper-cased first letter: a pinyin beginning with "b"
		// gives "B", and a first character outside A–Z is grouped under "#".
		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private void sortList() {

		// 根据a-z进行排序源数据
		Collections.sort(sourceDataList, pinyinComparator);
		// The first call creates the adapter; later calls swap in the new list and refresh the
		// view.
		if (adapter == null) {
			adapter = new StringAdapter(sourceDataList);
		} else {
			adapter.setArray(sourceDataList);
		}

	}

	private class StringAdapter extends BaseAdapter {
		private List<SortModel> list = null;

		public StringAdapter(List<SortModel> date) {
			this.list = date;
		}

		public void setArray(List<SortModel> arry) {
			list = arry;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, which is what shows while cities load.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row's model, so callers read `sourceDataList`
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;

			if (convertView == null) {
				holder = new Holder();
				convertView = getLayoutInflater().inflate(R.layout.inland_citylist_item, null);
				holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.titleLayout);
				holder.titleTV = (TextView) convertView.findViewById(R.id.titleText);
				holder.nameTV = (TextView) convertView.findViewById(R.id.itemCityNameText);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			SortModel sm = list.get(position);

			// A header shows only on the first row of each letter group, which works because the
			// list is sorted. Example: letters [B, B, C] give a header B on row 0, none on row 1
			// and a header C on row 2.
			int section = getSectionForPosition(position);// 获得首字母的ascii值
			if (position == getPositionForSection(section)) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.titleTV.setText(sm.getSortLetters());
			} else {
				holder.titleLayout.setVisibility(View.GONE);
			}

			holder.nameTV.setText(list.get(position).getName());

			return convertView;
		}

		/**
		 * 获取首检索字母的 ascii值
		 */
		private int getSectionForPosition(int position) {
			return list.get(position).getSortLetters().charAt(0);
		}

		/**
		 * 提取首字母首字母在listview中的位置
		 */
		public int getPositionForSection(int section) {
			// A linear scan that returns the first row whose sort letter matches, or -1 if there
			// is none.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = list.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		private class Holder {
			private LinearLayout titleLayout;
			private TextView titleTV;
			private TextView nameTV;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.backButton:// 返回
				// Rebuilds the province rows from the fixed array rather than keeping the earlier
				// list.
				state = STATE_PROVINCE;

				backButton.setVisibility(View.GONE);

				sourceDataList = filledData(provinces);
				sortList();

				// 有当前省份时重新显示当前省份栏.
				if (!TextUtils.isEmpty(currentProvince)) {
					currentLayout.setVisibility(View.VISIBLE);
				}

				secondLabelText.setText("所有省份");

				break;

			case R.id.currentCityNameTextParent:// 当前选中的城市
				// The row shows `currentProvince`, so tapping it behaves like tapping that
				// province in the list.
				String currentCityName_ = firstText.getText().toString();

				if (currentCityName_.equals("北京") || currentCityName_.equals("上海") || currentCityName_.equals("天津") || currentCityName_.equals("重庆")) {// 点击的城市北京，上海，天津，重庆
					Intent intent = new Intent();

					try {
						intent.putExtra("chosenCityName", currentCityName_); // 要带给目的地的目的地名字
					} catch (Exception e1) {
						intent.putExtra("chosenCityName", "");
					}
					((Activity) mContext).setResult(SurfingConstant.INLAND_ROAMING_CHANGECITY_RESULT, intent);
					finish();
				} else {
					backButton.setVisibility(View.VISIBLE);
					state = STATE_CITY;

					adapter.setArray(null);
					currentLayout.setVisibility(View.GONE);
					secondLabelText.setText("所有城市");

					new Thread() {

						@Override
						public void run() {

							InlandDao.requestInlandMoreHotCity(firstText.getText().toString(), mContext, handler);
						}

					}.start();
					PromptManager.showLoddingDialog(mContext); // 菊花

				}
				break;

			default:

				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With `flag` set, back sends `"finish"` and closes the screen even from the city step,
		// instead of returning to the province list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flag) {
				Intent intent = new Intent();
				intent.putExtra("chosenCityName", "finish"); // 要带给目的地的目的地名字
				((Activity) mContext).setResult(SurfingConstant.INLAND_ROAMING_CHANGECITY_RESULT, intent);
				finish();
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Receives the city list from the background request on the UI thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A null result leaves the list empty (the adapter's list is null) and only closes the
			// dialog.
			if (msg.obj != null) {
				try {
					// A wrong payload type throws `ClassCastException`, which is caught and
					// logged, leaving the list as it was.
					List<InlandCityItem> cityList = (List<InlandCityItem>) msg.obj;
					String[] cityStringArray = new String[cityList.size()];
					for (int i = 0; i < cityStringArray.length; i++) {
						cityStringArray[i] = cityList.get(i).getName();
					}
					sourceDataList = filledData(cityStringArray);
					sortList();
				} catch (Exception e) {
					ULog.e(TAG, "handler error = " + e.toString());
				}
			}
			// Runs whether or not data arrived, so the loading dialog never stays open after a
			// reply.
			PromptManager.closeLoddingDialog();
		};
	};

	@Override
	public void onDestroy() {
		// Closes the dialog if the screen is destroyed while a request is still running.
		PromptManager.closeLoddingDialog();
		super.onDestroy();
	}

}
