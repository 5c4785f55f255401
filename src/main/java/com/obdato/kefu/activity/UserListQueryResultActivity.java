/*
 * Shows one detailed billing list for the date in the "date" intent extra: calls, text messages or
 * data use, chosen by the "type" extra ("1", "2" or "4"). onCreate binds the views and points the
 * local list at the matching static list filled by UserListQueryActivity. It then inflates one row
 * per record into ll_feedetail and starts a background thread that fetches a Tips object and posts
 * it to mHandler, which writes the hint text on the main thread. The lists are shared with
 * UserListQueryActivity, so pressing either back control, or finishing the screen, empties them
 * for the next query.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.DetailedCall;
import com.obdato.kefu.bean.DetailedFlow;
import com.obdato.kefu.bean.DetailedSms;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.MyScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserListQueryResultActivity extends MyBaseActivity implements View.OnClickListener{
	private String date;
	private Context mContext;
	private String type;
	/**
	 * Only the list that matches type is assigned; the other two stay null for the life of the
	 * screen.
	 */
	private ArrayList<DetailedFlow> flowList = null;
	private ArrayList<DetailedSms> smsList = null;
	private ArrayList<DetailedCall> callList = null;
	private LinearLayout ll_feedetail,ll_parent;
	private MyScrollView sv_feedetail;
	private TextView tv_title, tv_otherAbility, tv_query_date, tv_goback;
	private TextView tv_contactUs;
	private TextView now_tips;
	private ScrollView mScroll;
	private String actHeaderTitle;
	private TextView numText;
	private TextView dateText;
	/**
	 * Set by getHintInfo from type and read by the hint thread; it stays 0 when type is not "1",
	 * "2" or "4".
	 */
	private int pageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.activityqueryresult, null);
		setContentView(view);
		date = getIntent().getStringExtra("date");
		type = getIntent().getStringExtra("type");
		// Any other type leaves actHeaderTitle null, and that null is what the contact button then
		// passes on.
		if("1".equals(type)){
			actHeaderTitle = "语音详单";
		}else if("2".equals(type)){
			actHeaderTitle = "短信详单";
		}else if("4".equals(type)){
			actHeaderTitle = "流量详单";
		}
		ULog.d("UserListQueryActivity", "date:" + date + "      type:" + type);

		// Views must be bound before dealWithData writes into them, and the list must be picked
		// before dealWithData reads it.
		initView();
		initDetailList();
		dealWithData();
		getHintInfo();
	}

	private void initDetailList(){
		if("1".equals(type)){
			callList = new ArrayList<DetailedCall>();
			// The cast keeps a reference to UserListQueryActivity's static list, so clearList
			// empties the very list shown here.
			callList = (ArrayList<DetailedCall>) UserListQueryActivity.callList;
			ULog.d("UserListQueryActivity", "callListsize :" + callList.size());
		}else if("2".equals(type)){
			smsList = new ArrayList<DetailedSms>();
			smsList = (ArrayList<DetailedSms>) UserListQueryActivity.smsList;
		}else if("4".equals(type)){
			flowList = new ArrayList<DetailedFlow>();
			flowList = (ArrayList<DetailedFlow>) UserListQueryActivity.flowList;
			ULog.d("UserListQueryActivity", "callListsize :" + flowList.size());
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		numText = (TextView) findViewById(R.id.numText);
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText = (TextView) findViewById(R.id.dateText);

		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_otherAbility = (TextView) findViewById(R.id.tv_otherAbility);
		tv_otherAbility.setVisibility(View.VISIBLE);
		tv_otherAbility
				.setBackgroundResource(R.drawable.userlistquery_datechoosebg);
		tv_otherAbility.setOnClickListener(this);
		tv_goback.setOnClickListener(this);
		now_tips = (TextView) findViewById(R.id.now_tips);
		mScroll = (ScrollView) findViewById(R.id.scrollView1);
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		sv_feedetail.setParentScrollView(mScroll);
		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		tv_query_date = (TextView) findViewById(R.id.tv_query_date);
	}

	/**
	 * 加载数据
	 */
	private void dealWithData() {
		// Integer.valueOf maps "1", "2" and "4" onto the case labels; any other number matches no
		// case, so no rows are added.
		switch (Integer.valueOf(type)) {
		case 1:{
			displayView();
			tv_title.setText("语音详单");
			tv_query_date.setText("您正在查询" + date + "的语音详单:");
			List<DetailedCall> list_call = callList;
			if (list_call != null && list_call.size() > 0) {
				// Drops rows from an earlier render so that running this again does not append
				// duplicates.
				if (ll_feedetail.getChildCount() > 0) {
					ll_feedetail.removeAllViews();
				}
				for (int i = 0; i < list_call.size(); i++) {
					View v = LayoutInflater.from(mContext).inflate(R.layout.conversationlist_item_layout, null);
					DetailedCall item = list_call.get(i);
					TextView callType = (TextView) v.findViewById(R.id.callType);
					TextView callMobile = (TextView) v.findViewById(R.id.callMobile);
					TextView callTime = (TextView) v.findViewById(R.id.callTime);
					TextView callTimeCost = (TextView) v.findViewById(R.id.callTimeCost);
					LinearLayout parentLayout = (LinearLayout) v.findViewById(R.id.parentLayout);
					// Even row indexes get the first gray and odd ones the second, giving
					// alternating stripes starting at row 0.
					if (i % 2 == 0) {
						parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray));
					} else {
						parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray_2));
					}
					if (!TextUtils.isEmpty(item.getCallType())) {
						// A call type of "0" is labelled as dialled out; every other non-empty
						// value is labelled as dialled in.
						if (item.getCallType().equals("0")) {
							callType.setText("拨出");
						} else {
							callType.setText("拨入");
						}
					}
					if (!TextUtils.isEmpty(item.getCallMobile())) {
						callMobile.setText(item.getCallMobile());
					}
					String callTimeString = "";
					if (!TextUtils.isEmpty(item.getCallTimeCost())) {
						// The cost is expected as "h:m:s". "01:05:30" gives "1小时5分30秒"; "00:00:45"
						// gives two spaces then "45秒", because a zero hour or minute becomes a
						// single space.
						String[] str = item.getCallTimeCost().split(":");
						int h = Integer.parseInt(str[0]);
						int m = Integer.parseInt(str[1]);
						int s = Integer.parseInt(str[2]);
						String hh = "";
						String mm = "";
						if (h == 0) {
							hh = " ";
						} else {
							hh = h + "小时";
						}
						if (m == 0) {
							mm = " ";
						} else {
							mm = m + "分";
						}
						callTimeString = hh + mm + s + "秒";
						callTimeCost.setText(callTimeString);
					}
					String dateString = "";
					if (!TextUtils.isEmpty(item.getCallTime())) {
						// Takes the date part before the space and drops the year. For "xxxx-03-07
						// 10:20:30", parseInt strips the leading zeros, giving "3月7日    10:20:30".
						String str[] = item.getCallTime().split(" ")[0].split("-");
						dateString = Integer.parseInt(str[1]) + "月" + Integer.parseInt(str[2]) + "日" + "    " + item.getCallTime().split(" ")[1];
						callTime.setText(dateString);
					}
					ll_feedetail.addView(v);
				}
			}
			break;
		}
		case 2:{
			displayView();
			tv_title.setText("短信详单");
			tv_query_date.setText("您正在查询" + date + "的短信详单:");
			List<DetailedSms> list_sms = smsList;
			if (list_sms != null && list_sms.size() > 0) {
				if (ll_feedetail.getChildCount() > 0) {
					ll_feedetail.removeAllViews();
				}
				for (int i = 0; i < list_sms.size(); i++) {
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.smslist_item_layout, null);
					DetailedSms item = list_sms.get(i);
					TextView smsMobile = (TextView) v.findViewById(R.id.smsMobile);
					TextView smsTime = (TextView) v.findViewById(R.id.smsTime);
					TextView smsCost = (TextView) v.findViewById(R.id.smsCost);
					LinearLayout parentLayout = (LinearLayout) v.findViewById(R.id.parentLayout);
					if (i % 2 == 0) {
						parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray));
					} else {
						parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray_2));
					}
					if (!TextUtils.isEmpty(item.getSmsMobile())) {
						smsMobile.setText(item.getSmsMobile());
					}
					String smsTimeString = "";
					if (!TextUtils.isEmpty(item.getSmsTime())) {
						// Unlike the call rows, the month and day are used as text, so "03-07"
						// shows as "03月07日".
						String str[] = item.getSmsTime().split(" ")[0].split("-");
						smsTimeString = str[1] + "月" + str[2] + "日" + "    " + item.getSmsTime().split(" ")[1];
						smsTime.setText(smsTimeString);
					}
					if (!TextUtils.isEmpty(item.getSmsCost())) {
						smsCost.setText(item.getSmsCost() + "元");
					}
					ll_feedetail.addView(v);
				}
			}
			break;
		}
		case 4:{
			tv_title.setText("流量详单");
			displayView();
			tv_query_date.setText("您正在查询" + date + "的流量详单:");
			List<DetailedFlow> list = flowList;
			ULog.d("UserListQueryActivity", "listsize :" + list.size());
			if (list != null && list.size() > 0) {
				ULog.d("UserDetailedListDao", "list.size() = " + list.size());
				if (ll_feedetail.getChildCount() > 0) {
					ll_feedetail.removeAllViews();
				}
				for (int i = 0; i < list.size(); i++) {
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.flowlist_item_layout, null);
					DetailedFlow item = list.get(i);
					TextView tv_fee = (TextView) v.findViewById(R.id.tv_fee);
					TextView tv_netType = (TextView) v.findViewById(R.id.tv_netType);
					TextView tv_totalflow = (TextView) v.findViewById(R.id.tv_totalflow);
					TextView tv_starttime = (TextView) v.findViewById(R.id.tv_starttime);
					TextView tv_nattime = (TextView) v.findViewById(R.id.tv_nattime);
					LinearLayout parentLayout = (LinearLayout) v.findViewById(R.id.parentLayout);
					if (i % 2 == 0) {
						parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray));
					} else {
						parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray_2));
					}
					if (!TextUtils.isEmpty(item.getNetType())) {
						tv_netType.setText(item.getNetType());
					}
					if (!TextUtils.isEmpty(item.getNetFee())) {
						tv_fee.setText(item.getNetFee() + "元");
					}
					if (!TextUtils.isEmpty(item.getNetFlow())) {
						tv_totalflow.setText(item.getNetFlow() + "KB");
					}
					if (!TextUtils.isEmpty(item.getNetTime())) {
						try {
							// Shows the part after the first space; with no space, index 1 is out
							// of bounds and the catch shows the whole value instead.
							tv_starttime.setText(item.getNetTime().split(" ")[1]);
						} catch (Exception e) {
							tv_starttime.setText(item.getNetTime());
						}
					}
					String nettime = "";
					if (!TextUtils.isEmpty(item.getNetTimeCost())) {
						try {
							String time = item.getNetTimeCost();
							// The duration is read from the text after the first space. "d
							// 00:12:05" gives "12分05秒", with the hour dropped because it is "00",
							// while "d 01:12:05" gives "01小时12分05秒". Any split failure falls back
							// to the raw value.
							String[] arr = time.split(" ")[1].split(":");
							if (arr[0].equals("00")) {
								nettime = arr[1] + "分" + arr[2] + "秒";
								tv_nattime.setText(nettime);
							} else {
								nettime = arr[0] + "小时" + arr[1] + "分" + arr[2]
										+ "秒";
								tv_nattime.setText(nettime);
							}
						} catch (Exception e) {
							tv_nattime.setText(item.getNetTimeCost());
						}
					}
					ll_feedetail.addView(v);
				}
			}
			break;
		}
		}
	}

	private void displayView(){
		// Stamps the header with the device's current time, not with the queried date.
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String dateString = df.format(new Date());
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch now_tips. what 200 shows the tip text, or a no-data message when the Tips or
	 * its content is missing; any other code shows the no-data message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 200:
				Tips tips = (Tips) msg.obj;
				if (tips != null) {
					String hintInfo = tips.getTipscontent();
					if (!TextUtils.isEmpty(hintInfo)) {
						now_tips.setText("" + hintInfo);
					} else {
						now_tips.setText("暂无数据！");
					}
				} else {
					now_tips.setText("暂无数据！");
				}
				break;

			default:
				now_tips.setText("暂无数据");
				break;
			}
		}
	};

	/**
	 * Chooses the page id from type before the thread starts, so the thread reads the final value.
	 */
	private void getHintInfo() {
		if(type.equals("1")){
			pageId=27;
		}
		if(type.equals("2")){
			pageId=29;
		}
		if(type.equals("4")){
			pageId=28;
		}
		
		// The tips lookup runs off the main thread; its result, even null, is always sent as a
		// what-200 message so the handler can fill now_tips.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Tips tips = ToolsUtil.tips(mContext, mHandler,
						200, 1002, pageId);
				Message message = new Message();
				message.what = 200;
				message.obj = tips;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	public static String startTime;
	public static final int TAG_TOKEN_GOT = 0x88;
	/**
	 * Records a visitor log entry with a per-type code and a label made of the query kind,
	 * GlobalVar.Province and the given time; other types log nothing.
	 */
	public void storage(String time){
		if(type.equals("1")){
			new JumpVisitorLogs(mContext, "052", "1", "", "通话详单查询"+GlobalVar.Province+time);
		}
		if(type.equals("2")){
			new JumpVisitorLogs(mContext, "054", "1", "", "短信详单查询"+GlobalVar.Province+time);
		}
		if(type.equals("4")){
			new JumpVisitorLogs(mContext, "053", "1", "", "流量详单查询"+GlobalVar.Province+time);
		}
	}
	
	//清空之前缓存的详单数据
	private void clearList(){
		UserListQueryActivity.callList.clear();
		UserListQueryActivity.smsList.clear();
		UserListQueryActivity.flowList.clear();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_contactUs:
			ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true, getPackageName());
			break;
		// Behaves exactly like the back button: it empties the shared lists, then closes the
		// screen.
		case R.id.tv_otherAbility:
			clearList();
			finish();
			break;
		case R.id.tv_goback:
			clearList();
			finish();
			break;
		}
	}
	
    @Override
    public void onDestroy() {
    	// onClick may already have cleared the lists; clearing them again here leaves them empty.
    	super.onDestroy();
		// A rotation destroys the screen without finishing it; the recreated one reads the lists again.
		if (isFinishing()) {
			clearList();
		}
    }

}
