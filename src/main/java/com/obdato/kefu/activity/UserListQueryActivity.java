/*
 * Lets the user pick a year, month and day inside a six-month window ending today, then fetches a
 * detailed call, SMS or data-usage record list for that date. onCreate settles the query type,
 * builds the date lists and wires the listeners. A single PopupWindow serves all three pickers;
 * its ListView adapter is swapped per button, and button_type records which list the item indexes
 * refer to. Selections and network results both go through mHandler, which keeps the labels and
 * the static year, month and day in step. The query result is stored in the public static lists
 * before the result activity starts.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.adpter.AbstractSpinerAdapter;
import com.obdato.kefu.bean.DetailedCall;
import com.obdato.kefu.bean.DetailedFlow;
import com.obdato.kefu.bean.DetailedSms;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserDetailedListDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserListQueryActivity extends MyBaseActivity implements
		View.OnClickListener{
	public static final int TAG_TOKEN_GOT = 136;
	/* 通话详情信息 */
	public static List<DetailedCall> callList = new ArrayList<DetailedCall>();
	/* 短信详情信息 */
	public static List<DetailedSms> smsList = new ArrayList<DetailedSms>();
	/* 流量详情信息 */
	public static List<DetailedFlow> flowList = new ArrayList<DetailedFlow>();
	private TextView tv_title, numText, dateText, tv_otherAbility;
	
	private ListView pop_listview;

	private String actHeaderTitle;
	private Context mContext;
	private String type;
	private TextView tv_years, tv_month, tv_day;
	private LinearLayout ll_query, ll_selectmonth, ll_selectyear, ll_selectday;
	private PopupWindow popupWindow;
	private View contentView;
	private TextView tv_goback;
	
	private int button_type;
	/**
	 * Built on each query as four year digits, two month digits and two day digits, cut from the
	 * label texts.
	 */
	public  static String startTime;
	/**
	 * Hold label text with its unit suffix, such as "03月" or "07日", so parsing code cuts the
	 * digits off by position.
	 */
	public  static String year, month, day;
	
	/**
	 * Month labels of the current year within the six-month window, newest first.
	 */
	private static ArrayList<String> month_list_1 = null;
	/**
	 * Month labels of the previous year within the window; empty when the window stays inside the
	 * current year.
	 */
	private static ArrayList<String> month_list_2 = null;
	/**
	 * Holds only the current year when no window month falls in the previous year.
	 */
	private static ArrayList<String> year_list_1 = null;
	/**
	 * Holds the previous and the current year when the window crosses into the previous year.
	 */
	private static ArrayList<String> year_list_2 = null;
	
	private static ArrayList<String> day_list= null;

	@SuppressWarnings({ "static-access" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.that;
		String param = "";
		// A failure reading the extra leaves param empty, which skips the jump setup below.
		try{
			Intent intent = getIntent();
			param = intent.getStringExtra("JUMPPARAMETER");
		}catch(Exception e){}
		if (!TextUtils.isEmpty(param)) {
			InitUtils.init(param, mHandler, mContext);
			// The type is derived from appId only when no type was set before entering: 052 gives
			// calls (1), 053 data usage (4), 054 SMS (2).
			if (GlobalVar.list_query_type.equals("")) {
				if ("052".equals(GlobalVar.appId)) {
					// 跳转进来的消息通话，则赋值结果集type为1
					GlobalVar.list_query_type = "1";
				} else if ("053".equals(GlobalVar.appId)) {
					// 跳转进来的流量详情，则赋值结果集type为4
					GlobalVar.list_query_type = "4";
				} else if ("054".equals(GlobalVar.appId)) {
					// 跳转进来的短信详情，则赋值结果集type为2
					GlobalVar.list_query_type = "2";
				}
			}
		}
		// The type is copied here because the global is cleared at the end of onCreate; all later
		// code reads this copy.
		type = GlobalVar.list_query_type;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.activityquerydetails,null);
		setContentView(v);
		// The generic header text is overwritten by actHeaderTitle once initView fills tv_title.
		CommonView.headView(that,v,"语音详单");
		if ("1".equals(type)) {
			actHeaderTitle = "语音详单";
		} else if ("2".equals(type)) {
			actHeaderTitle = "短信详单";
		} else if ("4".equals(type)) {
			actHeaderTitle = "流量详单";
		}
		// initDate must run first to set the static year, month and day; the listener setup needs
		// the views and pop_listview that initView creates.
		initDate();
		initView();
		initOnclick();
		initOnitemclick();
		// Records an entry visit with an empty date; a query later records one with its startTime.
		storage("");
		// Cleared so the next entry resolves its type again from the jump parameter.
		GlobalVar.list_query_type = "";
	}

	private void initView() {
		
		
		ll_selectmonth = (LinearLayout) this.findViewById(R.id.ll_selectmonth);
		ll_selectyear = (LinearLayout) this.findViewById(R.id.ll_selectyear);
		ll_selectday = (LinearLayout) this.findViewById(R.id.ll_selectday);
		tv_otherAbility = (TextView) findViewById(R.id.tv_otherAbility);
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_otherAbility.setVisibility(View.GONE);
		numText = (TextView) this.findViewById(R.id.numText);
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText = (TextView) this.findViewById(R.id.dateText);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText(actHeaderTitle);
		ll_query = (LinearLayout) this.findViewById(R.id.ll_query);
		tv_years = (TextView) this.findViewById(R.id.tv_years);
		// Builds a four-digit year plus 年 from the two-digit pattern; parsing elsewhere relies on
		// the first four characters being digits.
		tv_years.setText("20"+DateUtil.getCurrentDate("yy年"));
		tv_month = (TextView) this.findViewById(R.id.tv_month);
		tv_month.setText(DateUtil.getCurrentDate("MM月"));
		tv_day = (TextView) this.findViewById(R.id.tv_day);
		tv_day.setText(DateUtil.getCurrentDate("dd日"));
		
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		contentView = mLayoutInflater.inflate(R.layout.list_query_popwindow, null);
		pop_listview = (ListView)contentView.findViewById(R.id.pop_listview);
		// A focusable popup, so it takes key and touch focus while open; the interceptor returns
		// false so touches are handled normally.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false; 
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));  
	}
	
	/**
	 * Rebuilds day_list for the selected static year and month: in the current month only days up
	 * to today are offered, otherwise every day of that month.
	 */
	private void updateDayList(){
		String y = "20"+DateUtil.getCurrentDate("yy年");
		String m = DateUtil.getCurrentDate("MM月");
		if(m.length()==2){
			m = "0"+m;
		}
		ULog.i("UserListQueryActivity", "m="+m+"month="+month);
		ULog.i("UserListQueryActivity", "y="+y+"year="+year);
		int d = 0;
		if(m.equals(month) && (y.equals(year))){
			/* 同年同月 */
			day_list.clear();
			d = Integer.parseInt(DateUtil.getCurrentDate("dd日").substring(0, 2));
			for(int i=1;i<=d;i++){
				if(i<10){
					day_list.add("0"+i+"日");
				}else{
					day_list.add(i+"日");
				}
			}
		}else{
			/* 同年不同月 或者 不同年*/
			day_list.clear();
			// The year's first four characters and the month with its trailing 月 removed are
			// parsed, so "11月" gives 11.
			d = getDaysByYearMonth(Integer.parseInt(year.substring(0, 4)),
					Integer.parseInt(month.substring(0,month.length()-1)));
			for(int i=1;i<=d;i++){
				if(i<10){
					day_list.add("0"+i+"日");
				}else{
					day_list.add(i+"日");
				}
			}
		}
	}
	/**
	 * 传入年份和月份, 返回该年该月的天数
	 */
	public int getDaysByYearMonth(int year, int month) {

		// Sets the first day of the month and rolls the day back by one; roll wraps within the
		// month without changing it, so the last day results, e.g. 29 for February of a leap year.
		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, year);
		a.set(Calendar.MONTH, month - 1);
		a.set(Calendar.DATE, 1);
		a.roll(Calendar.DATE, -1);
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * Runs the token fetch and then the detail fetch in order on one background thread; the detail
	 * call reports back by sending messages to mHandler.
	 */
	private void getList() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				//Token令牌的获取
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
				//详单的获取
				UserDetailedListDao.getDetailed(mContext, mHandler, type, startTime);
			}
		}.start();
		// Logged on the UI thread right away, without waiting for the request to finish.
		storage(startTime);
	}

	
	/**
	 * Records a visitor log entry whose code matches the type; an unknown type records nothing.
	 */
	public void storage(String startTime){
		if (type.equals("1")){
			new JumpVisitorLogs(mContext, "052", "1", "", "通话详单查询" +GlobalVar.Province+startTime);
		}
		if (type.equals("2")){
			new JumpVisitorLogs(mContext, "054", "1", "", "短信详单查询" +GlobalVar.Province+startTime);
		}
		if (type.equals("4")){
			new JumpVisitorLogs(mContext, "053", "1", "", "流量详单查询" +GlobalVar.Province+startTime);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
			case R.id.ll_query:{
				// The loading dialog is closed by whichever result message mHandler later
				// receives.
				PromptManager.showLoddingDialog(mContext);
				day = tv_day.getText().toString();
				month = tv_month.getText().toString();
				year = tv_years.getText().toString();
				// For "03月" and "07日" the parts are "03" and "07", giving the year digits followed
				// by 0307.
				startTime = year.substring(0, 4) 
						+ month.substring(0, 2) + day.substring(0,2);
				/** 请求参数设置 */ 
				getList();
				break;
			}
			
			case R.id.ll_selectyear:{
				// A second click while the popup is open only closes it; otherwise it opens and
				// button_type tells the item listener which list was shown.
				if(popupWindow.isShowing()){
					showPopupWindow(0);
				}else{
					ULog.d("UserListQueryActivity", "没有popwindow");
					// Shown under the row here, then re-anchored under the year label by
					// showPopupWindow.
					popupWindow.showAsDropDown(ll_selectyear); 
					button_type = 1;
					showPopupWindow(1);
				}
				break;
			}
			
			case R.id.ll_selectmonth:{
				ULog.d("UserListQueryActivity", "bt_selectmonth");
				if(popupWindow.isShowing()){
					showPopupWindow(0);
				}else{
					popupWindow.showAsDropDown(ll_selectmonth); 
					showPopupWindow(2);
					button_type = 2;
				}
				break;
			}
			case R.id.ll_selectday:{
				ULog.d("UserListQueryActivity", "bt_selectday");
				if(popupWindow.isShowing()){
					showPopupWindow(0);
				}else{
					popupWindow.showAsDropDown(ll_selectday); 
					showPopupWindow(3);
					button_type = 3;
				}
				break;
			}
			
			case R.id.tv_goback:{
				finish();
				break;
			}
		}
		
	}
	/**
	 * 显示对应的popupwindow
	 */
	private void showPopupWindow(int i){ 
		// 0 closes the popup; 1, 2 and 3 load the year, month or day list and anchor the popup
		// under the matching label.
		switch(i){
		case 0:					// 关闭popwindow
			popupWindow.dismiss();   
			break;   
		case 1:                 // 年
			// A single-entry current-year list means the window never left this year.
			if(year_list_1.size()==1){
				pop_listview.setAdapter(new MyAdapter(year_list_1, mContext));
			}else{
				pop_listview.setAdapter(new MyAdapter(year_list_2, mContext));
			}	
			popupWindow.showAsDropDown(tv_years);
			break;   
		case 2:                 // 月
			String nowyear = "20"+DateUtil.getCurrentDate("yy年");
			// Months of the current year are offered only when the year label shows the current
			// year.
			if(nowyear.equals(tv_years.getText().toString())){
				pop_listview.setAdapter(new MyAdapter(month_list_1, mContext));
				
			}else{
				pop_listview.setAdapter(new MyAdapter(month_list_2, mContext));  
			}
			popupWindow.showAsDropDown(tv_month);
			break;   
		case 3:				    // 日
			pop_listview.setAdapter(new MyAdapter(day_list, mContext));
			popupWindow.showAsDropDown(tv_day);
			break;   
		default:   
			break;   
		}   
	}
	
	/**
	 * 初始化日期列表.
	 */
	private void initDate(){
		// Walks six months back from the current month. With the current month 3, months 3, 2, 1
		// go to month_list_1 and 0, -1, -2 become 12, 11, 10 in month_list_2, setting b so both
		// years are offered.
		month_list_1 = new ArrayList<String>();
		month_list_2 = new ArrayList<String>();
		year_list_1 = new ArrayList<String>();
		year_list_2 = new ArrayList<String>();
		day_list = new ArrayList<String>();
		String str_year=""; 
		String str_month=""; 
		int y = 0;
		int m = 0;
		int d = 0;
		boolean b = false;
		str_year = "20"+DateUtil.getCurrentDate("yy年");
		year = str_year;
		y = Integer.parseInt(str_year.substring(0, 4));
		str_month=DateUtil.getCurrentDate("MM月");
		month = str_month;
		if(str_month.charAt(0)=='0'){
			str_month=str_month.substring(1, 2);
		}else{
			str_month=str_month.substring(0, 2);
		}
		m = Integer.parseInt(str_month);
		for(int i=0;i<6;i++){
			if(m>0){
				if(m<10){
					month_list_1.add("0"+m+"月");
				}else{
					month_list_1.add(m+"月");
				}
			}else{
				if((m+12)<10){
					month_list_2.add("0"+Integer.toString(m+12)+"月");
				}else{
					month_list_2.add(Integer.toString(m+12)+"月");
				}
				b =true;
			}
			m--;
		}
		if(b){
			year_list_2.add(Integer.toString(y-1)+"年");
			year_list_2.add(y+"年");
		}else{
			year_list_1.add(y+"年");
		}
		
		d = getDaysByYearMonth(y,m);
		// The first two characters of the "dd日" text are today's day number.
		String str_day = DateUtil.getCurrentDate("dd日").substring(0, 2);//截取日子数据，比如05日获取到05
		day = DateUtil.getCurrentDate("dd日");
		if(str_day.charAt(0)=='0'){//解析以0开头的日期，比如02，去掉0
			d=Integer.parseInt(str_day.substring(1));
		}else{//解析非0开头的日期，比如12，转化为int类型  
			d=Integer.parseInt(str_day);
		}
		// The initial day list runs from the 1st to today, matching the default current month.
		for(int i=1;i<=d;i++){
			if(i<10){
				day_list.add("0"+i+"日");
			}else{
				day_list.add(i+"日");
			}
		}
		ULog.d("UserListQueryActivity", "day_list:  "+day_list.toString());
	}
	
	public void initOnclick(){
		ll_query.setOnClickListener(this);
		ll_selectmonth.setOnClickListener(this);
		ll_selectday.setOnClickListener(this);
		ll_selectyear.setOnClickListener(this);
		tv_goback.setOnClickListener(this);
	} 
	
	public void initOnitemclick(){
		pop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list showPopupWindow chose for that button, so
				// both must use the same rule for choosing it.
				switch(button_type){
				case 1:
					if(year_list_1.isEmpty()){
						year=year_list_2.get(position);
					}else{
						year=year_list_1.get(position);
					}
					month = tv_month.getText().toString();
					// A year change rereads the month from its label before the handler resets it.
					mHandler.sendEmptyMessage(301);
					break;
				case 2:
					if(month_list_1.isEmpty()){
						month=month_list_2.get(position);
					}else{
						if(tv_years.getText().toString().equals("20"+DateUtil.getCurrentDate("yy年"))){
							month=month_list_1.get(position);
						}else{
							month=month_list_2.get(position);
						}
					}
					// The year is reread from its label so updateDayList in the handler uses the
					// shown year.
					year = tv_years.getText().toString();
					mHandler.sendEmptyMessage(302);
					break;
				case 3:
					day = day_list.get(position);
					mHandler.sendEmptyMessage(303);
					break;
				}
				popupWindow.dismiss();
			}  
	    }); 
	}
	
	/**
	 * Created on the main thread, so both the picker messages and the results sent from the fetch
	 * thread are handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
				
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 301:
				tv_years.setText(year);
				if(year.equals("20"+DateUtil.getCurrentDate("yy年"))){
					// A year change picks the newest month of that year: the current month for
					// this year, or 12月 for the previous year when the window crosses into it.
					month = month_list_1.get(0);
					tv_month.setText(month);
				}else{
					month = month_list_2.get(0);
					tv_month.setText(month);
				}
				// Must follow the month update, since updateDayList reads the static year and
				// month.
				updateDayList();
				tv_day.setText("01日");
				break;
				
			case 302:
				tv_month.setText(month);
				tv_day.setText("01日");
				updateDayList();
				break;
				
			case 303:
				tv_day.setText(day);
				break;
			
			/* 展示查询结果 */
			case UserDetailedListDao.FLAG_SUCCESS: {
				PromptManager.closeLoddingDialog();
				HGIntent intent = new HGIntent(UserListQueryActivity.this
						.getPackageName(),
						UserListQueryResultActivity.class);
				if ("1".equals(type)) {
					// The message object is cast to the list type that matches the query type.
					callList = (List<DetailedCall>)msg.obj;
				} else if ("2".equals(type)) {
					smsList = (List<DetailedSms>)msg.obj;
				} else if ("4".equals(type)) {
					flowList = (List<DetailedFlow>)msg.obj;
				}
				intent.putExtra("type", type);
				// Unlike startTime, the date extra keeps the unit suffixes of each label.
				intent.putExtra("date", year+month+day);
				UserListQueryActivity.this
						.startPluginActivity(intent);
				break;
			}

			// Each outcome other than success shows a toast and closes the loading dialog opened
			// by the query click.
			case UserDetailedListDao.FLAG_FAILURE: {
				ToolsUtil.ShowToast_short(mContext,
						"数据初始化失败，请重试");
				PromptManager.closeLoddingDialog();
				break;
			}
			case 45669: {
				ToolsUtil.ShowToast_short(mContext,
						getString(R.string.network_isno));
				PromptManager.closeLoddingDialog();
				break;
			}
			case 789876: {
				ToolsUtil.ShowToast_short(mContext, "暂无数据");
				PromptManager.closeLoddingDialog();
				break;
			}
			default:
				break;
			}
		}
		
	};
	
	/**
	 * 继承BaseAdapter
	 */
	public class MyAdapter extends BaseAdapter{ 
		
 		private LayoutInflater mInflater; 
 		
 		public List<String> data; 
 		
 		public MyAdapter(List<String> list,Context context){ 
 			data = list;
 			mInflater = LayoutInflater.from(context);
 		} 
 		
 			  @Override 
 		public int getCount() { 
 			return data.size();
 		} 
 		
 			@Override 
 			public Object getItem(int position) { 
 				return data.get(position).toString();
 		} 
 		
 			@Override 
 			public long getItemId(int position) { 
 				return position;
 		} 
 		
 		@Override 
 		public View getView(int position, View convertView, ViewGroup parent) { 
 			AbstractSpinerAdapter.ViewHolder holder; 
 					       
 	    		// Inflates a row only when none is recycled; a recycled row reuses the holder
 	    		// stored in its tag.
 	    		if(convertView == null) { 
 	    			convertView = mInflater.inflate(R.layout.dateselect_item, null); 
 	    			holder = new AbstractSpinerAdapter.ViewHolder();
 	    			holder.mTextView = (TextView)convertView.findViewById(R.id.textView_1); 
 	    			convertView.setTag(holder); 
 	    		}else{ 
 	    			holder = (AbstractSpinerAdapter.ViewHolder) convertView.getTag(); 
 	    		} 
 
 	    		Object text = getItem(position);
 	    		holder.mTextView.setText(text.toString());   
 	    		 
 	    		return convertView; 
		}
	} 
}
