/*
 * Shows six area pages in a ViewPager. Each page is a country list with a letter index bar, and it
 * is filled from the network the first time it is shown while still empty. A tap on a tab or a
 * swipe sets currIndex and calls executeTaskByArea. That method starts CountryQueryRunable on a
 * worker thread, which posts the reply to mHandler on the main thread. The handler fills that
 * page's entry in countrysList, and initValues then sorts the page and binds its adapters. Tapping
 * a country either opens ZiFeiActivity or returns the country to the caller, depending on
 * ACTIVITYFROM. The search button sends the typed keyword, with every space removed, to
 * DestinationQueryActivity.
 */
package com.obdato.kefu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.adpter.CountryChooseAdapter;
import com.obdato.kefu.adpter.CountryListAdapter;
import com.obdato.kefu.bean.Country;
import com.obdato.kefu.bean.CountryListInfo;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.AcctionCountryDao;
import com.obdato.kefu.util.AlphabetComparator;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ErrorDialog;
import com.obdato.kefu.view.OnMyDialogCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class DestinationChooseActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Also written into SurfingConstant.Cur_className in onCreate and used as the log tag.
	 */
	private static String TAG = "DestinationChooseActivity";
	private Context context;

	// 国际漫游目的地搜索入口
	private Button btn_search;
	private EditText et_search;
	/**
	 * Preferences file "countryActionlist"; it is handed to every CountryListAdapter built in
	 * initValues.
	 */
	private SharedPreferences sp;
	/**
	 * Holds the most recently started fetch thread; every fetch starts a new thread.
	 */
	private Thread mThread = null;
	/**
	 * Query URL for the latest fetch; it is written from the worker thread.
	 */
	private String mVipUrl = null;
	// 要将26个英文按顺序存入到1个string[]，以便与当前存入listview里面的拼音联系，再匹配到相应的中文
	private String[] py = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * One letter per page, starting as "A" for all six; onScroll stores the first visible
	 * country's initial at the index held in currIndex.
	 */
	private String[] textViewtext = new String[] { "A", "A", "A", "A", "A", "A" };

	/**
	 * Indicator bars under the tabs, filled in initViewPageElement and recolored by changeCursor.
	 */
	private TextView[] cursors = new TextView[6];
	/**
	 * One inner list per page, created in initViewPageElement. An empty inner list means the page
	 * is not loaded yet, and executeTaskByArea fetches only in that case. onDestroy sets this
	 * field to null.
	 */
	private List<List<Country>> countrysList = new ArrayList<List<Country>>();

	private ViewPager viewPager;
	private CountryChooseAdapter pageAdapter;
	/**
	 * Page views in the same order as areas, handed to CountryChooseAdapter.
	 */
	private List<View> viewLists = new ArrayList<View>();

	private View[] viewPages;
	private RelativeLayout[] rlCenterContent;
	private TextView tag1, tag2, tag3, tag4, tag5, tag6;
	private TextView tv_cursor1, tv_cursor2, tv_cursor3, tv_cursor4, tv_cursor5, tv_cursor6;
	/**
	 * Selected page. It is read by initValues, by onItemClick and by the worker thread when it
	 * starts.
	 */
	private int currIndex = 0;

	/**
	 * Page order; the name at index i is appended to the query URL for page i.
	 */
	private String[] areas = { "欧洲", "美洲", "非洲", "亚洲", "大洋洲", "港澳台" };

	private boolean isFormAtation = false; // 判断是否从场景进入

	// 为1时将结果返回给调用方
	private int ACTIVITYFROM = 0;

	/**
	 * The order of calls matters: initViewPageElement must create the six inner lists and views
	 * before initViewPager and executeTaskByArea(0) read them. Page 0 is loaded here directly.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = that;
		View view = LayoutInflater.from(that).inflate(R.layout.countrychoose, null);
		setContentView(view);
		Intent atationIntent = getIntent();
		// ISATATION marks an entry from a scene's add-service button. ACTIVITYFROM 1 makes a
		// country tap return a result instead of opening a new screen.
		isFormAtation = atationIntent.getBooleanExtra("ISATATION", false);
		ACTIVITYFROM = atationIntent.getIntExtra("ACTIVITYFROM", 0);
		SurfingConstant.Cur_className = TAG;
		GlobalVar.footer_index = 1;
		CommonView.headView(context, view, "国际漫游");
		sp = getSharedPreferences("countryActionlist", MODE_PRIVATE);
		initView();
		initViewPageElement();
		initViewPager();
		executeTaskByArea(currIndex);
	}

	/**
	 * @method 初始化布局元素
	 */
	private void initView() {
		// Wires the search button, the search field's focus hint handling and the keyboard action.
		btn_search = (Button) findViewById(R.id.btn_search);
		et_search = (EditText) findViewById(R.id.edt_search_roming);

		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String chooseCountry = et_search.getText().toString();
				// Input that is empty and input made only of spaces both end in the same toast.
				// For example "a b" is sent as "ab".
				if (!TextUtil.isEmpty(chooseCountry)) {// 当搜索框不为空时
					String tempString = chooseCountry.replace(" ", "");
					if (!TextUtil.isEmpty(tempString)) {
						HGIntent intent = new HGIntent(getPackageName(), DestinationQueryActivity.class);
						// 传关键字到结果activity
						intent.putExtra("NAME", tempString);
						// The ISATATION extra is added only when it is true.
						if (isFormAtation) {// 从每个场景的添加服务按钮过来的，判断标志
							intent.putExtra("ISATATION", true);
						}
						intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) context)); // 活动轨迹
						startPluginActivity(intent);
					} else {
						ToolsUtil.ShowToast_short(context, "搜索内容不能为空！");
					}
				} else {
					ToolsUtil.ShowToast_short(context, "搜索内容不能为空！");
				}
			}
		});

		et_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获得焦点时，将hint内容临时存放到tag里面，然后将hint设置为空
				et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							if (hasFocus) {
								String hint = et_search.getHint().toString();
								et_search.setTag(hint);
								et_search.setHint("");
							} else {
								String hint = et_search.getTag().toString();
								et_search.setHint(hint);
							}
						}
					}
				});
			}
		});

		// 软键盘监听事件
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// actionId =5 和 6为虚拟编辑键盘的IME_ACTION_NEXT，IME_ACTION_DONE 事件
				if (actionId == 5 || actionId == 6) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					flag = true;
				}
				return flag;
			}

		});
	}

	/**
	 * @method 给listview赋值
	 */
	private void initValues() {

		// Sorts and binds only the page at currIndex, so a caller must point currIndex at the page
		// to build first.
		if (countrysList != null && countrysList.size() > 0) {

			// 如果List只有三个，需要重新排列其顺序，让香港首先排在第一，接着是澳门，然后是台湾
			if (countrysList.get(currIndex).size() <= 3) {

				ArrayList<Country> countrysList2 = new ArrayList<Country>();
				for (int i = 0; i < countrysList.get(currIndex).size(); i++) {
					String temp = countrysList.get(currIndex).get(i).getCountryName();
					if ("香港".equals(temp) || temp.contains("香港")) {
						countrysList2.add(countrysList.get(currIndex).get(i));
					}
				}

				for (int i = 0; i < countrysList.get(currIndex).size(); i++) {
					String temp = countrysList.get(currIndex).get(i).getCountryName();
					if ("澳门".equals(temp) || temp.contains("澳门")) {
						countrysList2.add(countrysList.get(currIndex).get(i));
					}
				}

				for (int i = 0; i < countrysList.get(currIndex).size(); i++) {
					String temp = countrysList.get(currIndex).get(i).getCountryName();
					if ("台湾".equals(temp) || temp.contains("台湾")) {
						countrysList2.add(countrysList.get(currIndex).get(i));
					}
				}
				// 为了使输出的数据位置改变过来，只能复制一个List，然后清空原来的List
				// Only a page of those three places is reordered; a small page of other countries
				// keeps them all and is sorted as larger pages are.
				if (countrysList2.size() == countrysList.get(currIndex).size()) {
					// The inner list is cleared and refilled in place, so countrysList keeps the
					// same list object.
					countrysList.get(currIndex).clear();
					countrysList.get(currIndex).addAll(countrysList2);
				} else {
					Collections.sort(countrysList.get(currIndex), new AlphabetComparator());
				}
			} else {
				// 排序，根据中文转拼音的首字母排序
				AlphabetComparator cfc = new AlphabetComparator();
				Collections.sort(countrysList.get(currIndex), cfc);
			}

			// The adapter gets the page's own list, the shared preferences and the page index.
			CountryListAdapter adapter = new CountryListAdapter(context, countrysList.get(currIndex), sp, currIndex);
			if (countrysList.size() > 0) {
				list[currIndex].setAdapter(adapter);

				for (int i = 0; i < 6; i++) {
					tv[currIndex].setText(textViewtext[i]);
					list[currIndex].setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {

						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
							// The letter is the uppercased first character of the pinyin of the
							// first visible name. For example 法国 gives "faguo", which gives "F"; a
							// name starting with a non-Chinese character keeps that character. An
							// empty name or a position past the end is caught and logged.
							try {
								if (countrysList != null && countrysList.get(currIndex).size() > 0) {
									String temp = countrysList.get(currIndex).get(firstVisibleItem).getCountryName();
									String ch = String.valueOf(new Hanyu().getStringPinYin(temp).charAt(0)).toUpperCase();
									tv[currIndex].setText(ch);
									textViewtext[currIndex] = ch;
								}
							} catch (IndexOutOfBoundsException e) {
								e.printStackTrace();
								ULog.d(TAG, "数组下标越界异常");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				// The activity handles taps on both the country list and the index bar, and
				// onItemClick tells them apart by view id.
				list[currIndex].setOnItemClickListener(this);

				// 下面进行拼音导航
				adapter1 = new ArrayAdapter<String>(this, R.layout.textview, py);
				// The bar always lists all 26 letters, whether or not any country starts with
				// them.
				listview[currIndex].setAdapter(adapter1);
				listview[currIndex].setOnItemClickListener(this); // 导航条ListView做点击事件
			}
		}
	}

	/**
	 * ListView事件处理 (national自由行目的地)
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// Every page is inflated from the same layout, so all six country lists share R.id.list
		// and all six bars share R.id.listview. currIndex picks the page's data.
		switch (arg0.getId()) {
		case R.id.list:
			try {
				// arg2 is used as the position in the current page's list, the same list object
				// handed to its adapter.
				String countryID = countrysList.get(currIndex).get(arg2).getCountryId();
				String countryName = countrysList.get(currIndex).get(arg2).getCountryName();
				String countryUrl = countrysList.get(currIndex).get(arg2).getCountryPic();
				// 这里越界，所以要捕获异常

				HGIntent intent = new HGIntent(getPackageName(), ZiFeiActivity.class);

				intent.putExtra("ID", countryID);
				intent.putExtra("NAME", countryName);
				intent.putExtra("countryUrl", countryUrl);
				intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) context)); // 活动轨迹
				// 0 opens ZiFeiActivity, and 1 hands the intent back and closes the screen; any
				// other value does nothing.
				if (ACTIVITYFROM == 0) {
					if (isFormAtation) {// 从每个场景的添加服务按钮过来的，判断标志
						// The country is saved only when queryForCountryiId finds nothing for its
						// id, so a repeated tap adds no duplicate and the toast shows only on the
						// first save. The screen opens either way.
						dao = new AcctionCountryDao(context);
						String temp = dao.queryForCountryiId(countryID);
						if (TextUtil.isEmpty(temp)) {
							dao.add(countrysList.get(currIndex).get(arg2));
							Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
						}
					}
					startPluginActivity(intent);
				} else if (ACTIVITYFROM == 1) {
					// Result code 0 is the value of Activity.RESULT_CANCELED, so the caller has to
					// read the extras rather than test for RESULT_OK.
					setResult(0, intent);
					finish();
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				ULog.d(TAG, "数组下标越界异常");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// A tap on the letter bar: the letter turns blue, is shown in the page's letter view, and
		// the list jumps to the first country with that initial. When none matches, location is -1
		// and is passed on as is.
		case R.id.listview:
			try {
				// 1.得到textviw的字符串
				String s = ((TextView) arg1).getText().toString();
				// 2.改变当前被点击的字母的那个item的颜色
				((TextView) arg1).setTextColor(context.getResources().getColor(R.color.blue));
				// 3.更新中间显示字母的那个大大的textview
				tv[currIndex].setText(s);
				// 4.得到被点击的字母在list中的位置
				int location = binSearch(countrysList.get(currIndex), s);
				// 5.得到的位置设置给list
				list[currIndex].setSelection(location);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				ULog.d(TAG, "数组下标越界异常");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 顺序查找拼音首字母与s相同的第一个国家
	 * 
	 * @param list
	 * @param s
	 * @return -1 表示没有找到，否则返回当前对应的位置
	 */
	public int binSearch(List<Country> list, String s) {
		// Linear scan that converts each full name to pinyin until a match is found and compares
		// only its first character, ignoring case. For example, s "F" matches "faguo" at the first
		// such index; an empty name throws StringIndexOutOfBoundsException.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			String temp = list.get(i).getCountryName();
			// A new converter is built for each country checked.
			Hanyu hanyu = new Hanyu();
			String firstChar = hanyu.getStringPinYin(temp);
			if (s.equalsIgnoreCase("" + firstChar.charAt(0)))
				return i;
		}
		return -1;
	}

	// 实现右边的那个字母导航
	public ListView[] list;
	/**
	 * list, listview, tv and tv_nodatainfos each hold six entries, one per page: the country list,
	 * the letter bar, the big letter view and the no-data text. They are filled in
	 * initViewPageElement.
	 */
	public ListView[] listview;
	private TextView[] tv;
	private TextView[] tv_nodatainfos;
	/**
	 * Replaced on every initValues call; only the last one stays in this field.
	 */
	ArrayAdapter<String> adapter1;

	/**
	 * 方法描述: 初始化视图元素.
	 */
	private void initViewPageElement() {
		// 初始化6个放置list的View
		viewPages = new View[6];
		// Must run before initViewPager and executeTaskByArea, because it adds the six empty inner
		// lists they read.
		rlCenterContent = new RelativeLayout[6];
		list = new ListView[6];
		listview = new ListView[6];
		tv = new TextView[6];
		tv_nodatainfos = new TextView[6];

		// 初始化6个放置cursor的View
		tv_cursor1 = (TextView) findViewById(R.id.tv_cursor1);
		tv_cursor2 = (TextView) findViewById(R.id.tv_cursor2);
		tv_cursor3 = (TextView) findViewById(R.id.tv_cursor3);
		tv_cursor4 = (TextView) findViewById(R.id.tv_cursor4);
		tv_cursor5 = (TextView) findViewById(R.id.tv_cursor5);
		tv_cursor6 = (TextView) findViewById(R.id.tv_cursor6);

		// 将光标放到数组内
		cursors[0] = tv_cursor1;
		cursors[1] = tv_cursor2;
		cursors[2] = tv_cursor3;
		cursors[3] = tv_cursor4;
		cursors[4] = tv_cursor5;
		cursors[5] = tv_cursor6;

		// 初始化标签栏的点击按钮
		tag1 = (TextView) findViewById(R.id.tv_tag1);
		tag2 = (TextView) findViewById(R.id.tv_tag2);
		tag3 = (TextView) findViewById(R.id.tv_tag3);
		tag4 = (TextView) findViewById(R.id.tv_tag4);
		tag5 = (TextView) findViewById(R.id.tv_tag5);
		tag6 = (TextView) findViewById(R.id.tv_tag6);

		// 进行初始化
		for (int i = 0; i < 6; i++) {
			List<Country> countryListElem = new ArrayList<Country>();
			countrysList.add(countryListElem);

			// Each page's views are looked up inside its own RelativeLayout, so the six pages get
			// separate ListViews even though their ids are the same.
			viewPages[i] = getLayoutInflater().inflate(R.layout.countrymidcontent, null);
			rlCenterContent[i] = (RelativeLayout) viewPages[i].findViewById(R.id.rl_countrymid);

			list[i] = (ListView) rlCenterContent[i].findViewById(R.id.list);
			listview[i] = (ListView) rlCenterContent[i].findViewById(R.id.listview);
			tv_nodatainfos[i] = (TextView) rlCenterContent[i].findViewById(R.id.tv_nodatainfo);
			tv[i] = (TextView) rlCenterContent[i].findViewById(R.id.tv_tag);

			viewLists.add(viewPages[i]);
		}

		// 注册点击监听事件，实现点击标签跳转页面
		tag1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		tag2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		tag3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
		tag4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(3);
			}
		});
		tag5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(4);
			}
		});
		tag6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(5);
			}
		});
	}

	/**
	 * 方法描述: ViewPager处理到每一个页面后,相关VIew显示的逻辑.
	 */
	private void initViewPager() {
		// 初始化Pager
		pageAdapter = new CountryChooseAdapter(viewLists);
		// On each page change the chosen tab is highlighted, currIndex is set, a fetch starts if
		// the page is still empty, and the cursor moves.
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int index) {
				switch (index) {
				case 0:
					tag1.setTextColor(context.getResources().getColor(R.color.verticalline_bg));
					tag2.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag3.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag4.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag5.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag6.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					// currIndex must be set before executeTaskByArea, because the worker thread
					// reads the page from currIndex rather than from the page index.
					currIndex = index;
					executeTaskByArea(index);
					break;
				case 1:
					tag1.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag2.setTextColor(context.getResources().getColor(R.color.verticalline_bg));
					tag3.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag4.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag5.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag6.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					currIndex = index;
					executeTaskByArea(index);
					break;
				case 2:
					tag1.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag2.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag3.setTextColor(context.getResources().getColor(R.color.verticalline_bg));
					tag4.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag5.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag6.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					currIndex = index;
					executeTaskByArea(index);
					break;
				case 3:
					tag1.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag2.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag3.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag4.setTextColor(context.getResources().getColor(R.color.verticalline_bg));
					tag5.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag6.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					currIndex = index;
					executeTaskByArea(index);
					break;
				case 4:
					tag1.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag2.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag3.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag4.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag5.setTextColor(context.getResources().getColor(R.color.verticalline_bg));
					tag6.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					currIndex = index;
					executeTaskByArea(index);
					break;
				case 5:
					tag1.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag2.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag3.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag4.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag5.setTextColor(context.getResources().getColor(R.color.text_zifei_black));
					tag6.setTextColor(context.getResources().getColor(R.color.verticalline_bg));
					currIndex = index;
					executeTaskByArea(index);
					break;
				}
				changeCursor(index);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * The bar at index turns orange and the other five take the line color; an index outside 0 to
	 * 5 leaves all six in the line color.
	 */
	private void changeCursor(int index) {
		for (int i = 0; i < 6; i++) {
			if (i == index) {
				cursors[i].setBackgroundColor(context.getResources().getColor(R.color.orange));
			} else {
				cursors[i].setBackgroundColor(context.getResources().getColor(R.color.line));
			}
		}
	}

	/**
	 * Fetches only while the page's list is empty. A loaded page is never fetched again, but a
	 * page whose reply added nothing is fetched each time it is selected. Without a network only a
	 * toast shows and the page stays empty. The handler closes the loading dialog in its 293, 294
	 * and -200 cases.
	 */
	private void executeTaskByArea(int index) {
		if (countrysList != null && countrysList.get(index).size() == 0) {
			if (Tools.isNetworkAvailable(context)) {
				PromptManager.showLoddingDialog(context);
				mThread = new Thread(CountryQueryRunable);
				mThread.start();
			}else {
				ToolsUtil.ShowToast_short(context, getResources().getString(R.string.CHECKNET));
			}
		} else {
			ULog.d(TAG, "已请求数据" + areas[index]);
		}
	}

	/**
	 * 方法描述: 查询当前区域国家信息的线程.
	 */
	Runnable CountryQueryRunable = new Runnable() {
		// Holds the latest response text; this one Runnable instance is reused for every fetch.
		String CountryRequestData;

		@Override
		public void run() {
			// The page is read from currIndex once, as the thread starts, right after the page was
			// selected, and the reply carries it in arg1, so it fills that page even when the user
			// has moved on. The area name goes into the query as is, followed by "&page=150".
			int index = currIndex;
			mVipUrl = SurfingConstant.CountryQuery_URL+areas[index]+"&page=150";
			// 293: 请求失败, 294: 请求出错
			CountryRequestData = RequestRefreshUtil.HttpGetRequest(mVipUrl, context, mHandler, 293, 294);
			ULog.d(TAG, "获取国家信息mVipUrl：" + mVipUrl);
			ULog.d(TAG, "获取国家信息CountryRequestData：" + CountryRequestData);
			// The string "error" stands for a failed connection and posts 294. A null or empty
			// reply posts no message from here.
			if ("error".equals(CountryRequestData)) {// 联网失败
				mHandler.sendEmptyMessage(294);
			} else if (!TextUtils.isEmpty(CountryRequestData) && CountryRequestData != null) {
				Message msg = new Message();
				Bundle mBundle = new Bundle();
				mBundle.putString("CountryRequestData", CountryRequestData);
				msg.setData(mBundle);
				msg.what = 291;
				// The page index travels with the reply so the handler fills that page.
				msg.arg1 = index;
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * 方法描述: 处理国家信息请求成功、失败的handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		// The Handler is created with the activity on the main thread, so this runs there and may
		// touch views.
		public void handleMessage(Message msg) {
			// A reply that arrives after the screen is closed shows no dialog for it.
			if (isFinishing() || countrysList == null) {
				return;
			}
			switch (msg.what) {
			// 数据获取成功
			case 291:
				int index = msg.arg1;
				// 获取国家数据
				String resultData = msg.getData().getString("CountryRequestData");
				// 去掉首尾各一个字符
				String resultNewString = resultData.substring(1, resultData.length() - 1);
				JSONUtil jsonUtil = new JSONUtil<CountryListInfo>();
				CountryListInfo countryListInfo = (CountryListInfo) jsonUtil.JsonStrToObject(resultNewString, CountryListInfo.class);
				// resCode must be the string "200"; anything else posts -200, which shows the
				// retry dialog.
				if (countryListInfo != null && "200".equals(countryListInfo.getResCode())) {
					if (countrysList == null || countrysList.size() <= index) {
						break;
					}
					// Items are added only while the page is still empty. A second reply for a
					// page already filled, as from two fetches started in turn, shows the no-data
					// text instead of adding duplicates.
					if (countrysList.get(index) != null && countrysList.get(index).size() == 0) {
						tv_nodatainfos[index].setVisibility(View.GONE);
						countrysList.get(index).addAll(countryListInfo.getItems());
					} else {
						// 没有数据
						tv_nodatainfos[index].setVisibility(View.VISIBLE);
					}
				}else {
					mHandler.sendEmptyMessage(-200);
				}
				// This runs after both the 200 branch and the non-200 branch, so the list is
				// rebuilt from whatever the page already holds. initValues builds the page at
				// currIndex, so it is pointed at the reply's page for that call.
				int shown = currIndex;
				// Example: the user is on page 2 when the reply for page 0 arrives. shown is 2,
				// currIndex becomes 0 while initValues builds page 0, and then it goes back to 2.
				currIndex = index;
				initValues();
				currIndex = shown;
				break;
			// 数据请求失败
			case 293:
				PromptManager.closeLoddingDialog();
				// Uses the page shown now, not the page of the failed request.
				tv_nodatainfos[currIndex].setVisibility(View.GONE);
				break;
			// 返回码不是200
			case -200:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorD = new ErrorDialog(context);
				errorD.setMessage(getResources().getString(R.string.NOT200));
				errorD.setHavaButton(true);
				// Confirm retries the page shown now, which starts a request only if that page is
				// still empty; close dismisses.
				errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
							tv_nodatainfos[currIndex].setVisibility(View.GONE);
						executeTaskByArea(currIndex);
					}
				});
				errorD.setOnCloseButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						errorD.dismiss();
					}
				});
				errorD.show();
				break;
			// 请求出错
			case 294:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorDi = new ErrorDialog(context);
				errorDi.setMessage(getResources().getString(R.string.REQUEST_FAIL));
				// The only callback wired here is close, which dismisses; no retry is offered from
				// this case.
				errorDi.setHavaButton(false);
				errorDi.setOnCloseButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						errorDi.dismiss();
					}
				});
				errorDi.show();
				break;
			}

		}
	};

	/**
	 * 方法描述: 将中文转换成拼音.
	 */
	class Hanyu {
		/**
		 * Turns Chinese text into tone-free pinyin one character at a time with pinyin4j. For
		 * example 香港 gives "xianggang".
		 */
		private HanyuPinyinOutputFormat format = null;
		private String[] pinyin;

		public Hanyu() {
			format = new HanyuPinyinOutputFormat();
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			pinyin = null;
		}

		// char转拼音
		public String getCharacterPinYin(char c) {
			// toHanyuPinyinStringArray returns every reading of a polyphonic character, and only
			// the first is used.
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// 如果c不是汉字，toHanyuPinyinStringArray会返回null
			return pinyin == null ? null : pinyin[0];
		}

		// string转拼音
		public String getStringPinYin(String str) {
			// Characters without a pinyin reading, such as Latin letters or digits, are appended
			// unchanged.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < str.length(); ++i) {
				String tempPinyin = getCharacterPinYin(str.charAt(i));
				if (tempPinyin == null) {
					// 如果str.charAt(i)非汉字，则保持原样
					sb.append(str.charAt(i));
				} else {
					sb.append(tempPinyin);
				}
			}
			return sb.toString();
		}
	}

	/**
	 * Created again on each saving tap in onItemClick.
	 */
	private AcctionCountryDao dao;

	@Override
	public void onDestroy() {
		// With countrysList null, the handler's check drops replies that arrive afterwards, and
		// scroll callbacks skip their work. A fetch thread still running is not stopped.
		PromptManager.closeLoddingDialog();
		countrysList.clear();
		countrysList = null;
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reports the class name to MonitoringUtil on every start; onResume logs it again with
		// "1".
		MonitoringUtil.firstPoint(this, getClass().getName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, getClass().getName(), "1", null);
	}

}
