/*
 * Collects and uploads a user's complaint about mobile network quality. A background thread
 * fetches a token, and when the handler receives it the activity builds its views, starts Baidu
 * location and downloads two lists from the server: complaint types, shown as a pick list, and
 * location types, shown as a three-per-row check grid. On submit, one shared TweetCommitInfo is
 * filled with the collect time, network and cell data, the latest signal readings and the form
 * text, then posted off the main thread. Every background step reports back through mHandler
 * message codes, and each code decides the next step. A successful post replays records saved
 * earlier by Tweet4GDao; a failed post saves the current record to that store; both paths close
 * the activity when they complete normally.
 */
package com.obdato.kefu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obdato.kefu.R;
import com.obdato.kefu.adpter.Tweet4GListAdapter;
import com.obdato.kefu.bean.AccusedDetail;
import com.obdato.kefu.bean.AccusedDetail_advertItems;
import com.obdato.kefu.bean.AccusedDetail_items;
import com.obdato.kefu.bean.Tweet4GDao;
import com.obdato.kefu.bean.TweetCommitInfo;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.DisplayTools;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.util.URLEscaping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tweet4GActivity extends MyBaseActivity {
	private static String TAG = "Tweet4GActivity";
	/**
	 * Local store for records whose upload failed. After the next successful live post its records
	 * are replayed one by one, and each record that uploads is deleted by its collect time.
	 */
	private Tweet4GDao tweet4gDao;
	
	/**
	 * Set in onCreate from the base class's that, and passed to every helper, dialog and request
	 * below.
	 */
	private Context mContext;
	/**
	 * Written on the token thread and read by the submit and type-loading code. It is assigned
	 * before message 18 is sent, so everything that message starts sees the fetched value.
	 */
	private String token;

	/**
	 * Filled by MyLocationListenner before it posts message 200, whose handler copies them into
	 * tweetCommitInfo. Province and city are stored with their administrative suffixes already
	 * stripped.
	 */
	private Double mLatotude;
	private Double mLongitude;
	private String mProvince;
	private String mCity;
	private String mAddress;

	/**
	 * Created in initValues, so it stays null unless message 18 was handled; onDestroy checks for
	 * null for that reason.
	 */
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	//是否拿到定位结果
	private boolean isGetLocation = false;
	//第一次点击提交按钮
	private boolean isCommitClick = false;

	/**
	 * These views are bound in initViews, which runs only when message 18 arrives, so no code may
	 * touch them before the token thread has reported back.
	 */
	private LinearLayout ll_addrcheckbox,ll_tweet_type;
	private TextView tv_tweettype_choose,tv_tweettype_chance,tv_tweet_type;
	private EditText et_feedback, et_myloca;
	private Button btn_tweetcommit;
	private RelativeLayout rl_tweet_type;
	private ListView lv_tweetType;
	/**
	 * currentType is what gets submitted as accusedType. currentTypeTemp holds the list item last
	 * tapped, which becomes currentType only when the choose button confirms it.
	 */
	private String currentType = "", currentTypeTemp = "";
	/**
	 * Submitted as positionType. addAddressViews sets it to the first grid entry and changerState
	 * replaces it with the tapped label.
	 */
	private String currentAddress = "";
	
	/**
	 * items feed the location-type grid and advertItems feed the complaint-type list; both are
	 * replaced when message 20011 carries a Bundle.
	 */
	private List<AccusedDetail_items> items = new ArrayList<AccusedDetail_items>();
	private List<AccusedDetail_advertItems> advertItems = new ArrayList<AccusedDetail_advertItems>();

	/**
	 * Tracks whether the type panel is open, so one tap on rl_tweet_type toggles it.
	 */
	private boolean isVISIBLE = false;
	
	/**
	 * Registered for signal strength changes in onCreate and unregistered in onDestroy. Its last
	 * readings go into the signalStrength field at submit time.
	 */
	MyPhoneStateListener MyListener; 
    TelephonyManager mTelephonyManager;
	
	/**
	 * The single record shared by location results, network info and form input. It is created in
	 * initValues and, if the live post fails, this same instance is what gets saved locally.
	 */
	private TweetCommitInfo tweetCommitInfo;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, because InitUtils and the token thread both use it.
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.tweet4g,
				null);
		String jumpParameters = this.getIntent().getStringExtra(
				"JUMPPARAMETER");
		ULog.d("dev_a", "获取到的传参："+jumpParameters);
		ULog.d("dev_b", "获取到的传参："+jumpParameters);
		// Jump parameters are forwarded only when present; a missing or empty extra skips
		// InitUtils.
		if (!TextUtils.isEmpty(jumpParameters)) {
			InitUtils.init(jumpParameters, mHandler, mContext);
		}

		// No views are bound here; UI setup waits for message 18. mHandler runs on the main looper
		// and cannot handle that message until onCreate returns, so setContentView below always
		// completes first.
		TokenThread(49);
		GlobalVar.footer_index = 1;
		setContentView(view);// 当前界面加载的布局
		CommonView.headView(that, view,
				"网络质量吐槽");
		
		tweet4gDao = new Tweet4GDao(mContext);
		// ADJUST_RESIZE shrinks the layout above the keyboard, and STATE_HIDDEN keeps the keyboard
		// closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
        MyListener   =  new MyPhoneStateListener();  
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // 注册信号变化监听  
        mTelephonyManager.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	/*
	 * token操作线程
	 */
	private void TokenThread(final int type) {
		// Runs the token lookup off the main thread. Only type 49 does any work: it stores the
		// result in the token field and also sends it as message 18, which starts the rest of the
		// screen.
		new Thread(new Runnable() {
			public void run() {
				switch (type) {
				
				case 49:
					// 获取token
					token = TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
					ULog.d("dev_b", "4G-token--->" + (TextUtils.isEmpty(token) ? "empty" : "obtained"));
					Message msg = new Message();
					msg.what = 18;
					msg.obj = token;
					mHandler.sendMessage(msg);

					break;

				default:
					break;
				}

			}
		}).start();
	}

	private void initListener() {

		rl_tweet_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag and the visibility are flipped together so they stay in step.
				if (!isVISIBLE) {
					ll_tweet_type.setVisibility(View.VISIBLE);
					isVISIBLE = true;
				} else {
					ll_tweet_type.setVisibility(View.GONE);
					isVISIBLE = false;
				}

			}
		});

		tv_tweettype_choose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirms the pick: the tapped item becomes both the label and the submitted
				// type.
				ll_tweet_type.setVisibility(View.GONE);
				tv_tweet_type.setText(currentTypeTemp);
				currentType = currentTypeTemp;
			}
		});

		tv_tweettype_chance.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel reverts currentType to the label text, so a tapped but unconfirmed item
				// is dropped.
				ll_tweet_type.setVisibility(View.GONE);
				currentType = tv_tweet_type.getText().toString();
			}
		});

		btn_tweetcommit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//如果没有点击过，则获取采集数据并提交,否则提示正在提交请稍后
				if (!(isCommitClick)) {
					//初始化TweetCommitInfo
					String collectTime = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
					tweetCommitInfo.setCollectTime(collectTime);
					
					//获取邻区基站信息且把邻区基站信息添加到提交实例中
					getNeighboringCellInfos();
					
					//设置用户操作
					tweetCommitInfo.setUserOperation("3"); 
					tweetCommitInfo.setAccusedType(currentType);
					ULog.d(TAG, "提交时currentType:"+currentType);
					tweetCommitInfo.setPositionType(currentAddress);
					
					// Feedback over 140 characters is rejected with a toast. The flag stays false,
					// so the user can shorten the text and submit again.
					if(et_feedback.getText().toString().length() > 140){
						ULog.d(TAG, "---反馈内容超出限制---");
						ToolsUtil.ShowToast_short(mContext, "反馈内容超出限制");
					}else{
						tweetCommitInfo.setFeedbackContent(et_feedback.getText().toString());
						ULog.d("dev_b", "et_feedback--->"+et_feedback.getText().toString());
						
						tweetCommitInfo.setEditAddressdetail(et_myloca.getText().toString());
						tweetCommitInfo.setToken(token);
						
						//将第一次点击设置为true
						isCommitClick=true;
						
						ULog.e("dev_b", "MyListener.getCdmaDbm()--->" + MyListener.getCdmaDbm());
						// Both readings are packed into one string. Before the first signal
						// callback both are 0, giving "CdmaDbm0GsmSignalStrength0"; with readings
						// of -85 and 12 the string is "CdmaDbm-85GsmSignalStrength12".
						tweetCommitInfo.setSignalStrength("CdmaDbm" + MyListener.getCdmaDbm() + "GsmSignalStrength" + MyListener.getLastStrength());
						tweet4GInfoCommit(tweetCommitInfo);
					}
					
				} else {
					ToolsUtil.ShowToast_short(mContext, "正在提交，请稍后");
				}
				// Hides the keyboard on every tap, whether or not a post was started.
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
			}
		});
	}
	
	/**
	 * 本地保存的四G吐槽实例提交
	 */
	private void tweet4GCommitFromLoc(){
		// Runs after a successful live post, with the loading dialog from tweet4GInfoCommit still
		// open. Saved records are uploaded in order on one background thread, and each upload
		// blocks until its reply arrives. Because that thread sends 204 or 205 for each record and
		// then 206, and the main looper handles messages in order, every deletion happens before
		// message 206 finishes the activity.
		try {
			//获取此刻本地保存数据
			final ArrayList<TweetCommitInfo> arrayList = tweet4gDao.query();
			ULog.d(TAG, "本地4G保存数据个数："+arrayList.size());
			ULog.d(TAG, "启动本地4G吐槽信息提交");
			//发起提交本地保存四G吐槽信息
			if(arrayList!=null && arrayList.size()>0){
				//启动线程提交
				new Thread(){
					public void run() {
						for(int i=0;i<arrayList.size();i++){
							TweetCommitInfo commitInfo = arrayList.get(i);
							tweet4GInfoCommitFromLoc(commitInfo);
						}
						//表示本地保存数量提交完成
						Message msg = Message.obtain(mHandler,206);
						mHandler.sendMessage(msg);
					};
				}.start();
			}else{
				//如果本地没有保存数据，则退出，关闭等待提示框
				if (!isFinishing()) {
					PromptManager.closeLoddingDialog();
				}
				ToolsUtil.ShowToast_short(mContext, "恭喜吐槽成功");
				ULog.d(TAG, "本地没有保存4G吐槽提交内容");
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			//异常时也关闭等待提示框
			if (!isFinishing()) {
				PromptManager.closeLoddingDialog();
			}
		}
	}

	/**
	 * 四G吐槽信息提交接口
	 */
	private void tweet4GInfoCommit(TweetCommitInfo tweetCommit) {
		//判断网络是否可用
		if (Tools.isNetworkAvailable(mContext)) {
			//可用时弹出等待提示框
			if (!isFinishing()) {
				PromptManager.showLoddingDialog(mContext);
			}
			//获取当前时间
			String uploadTime = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
			// The upload time is stamped on the record as well as the map, so a record saved after
			// a failed post keeps this attempt's time.
			tweetCommit.setUploadTime(uploadTime);
			
			ULog.d(TAG, "4G吐槽信息提交URL：http://feedback.example:8004/clientuni/services/Comment/postClientAccused");
			//将四G信息添加进map中
			final Map<String, Object> map = new HashMap<String, Object>();
			// Refreshes the token from the field so both the record and the map carry the value
			// fetched at start-up.
			tweetCommit.setToken(token);
			map.put("token", tweetCommit.getToken());
			map.put("positionLongitude",
					tweetCommit.getPositionLongitude());
			// positionDimension carries the latitude, as set from mLatotude in the handler for
			// message 200.
			map.put("positionDimension",
					tweetCommit.getPositionDimension());
			map.put("positionProvince",
					tweetCommit.getPositionProvince());
			map.put("positionCity",
					tweetCommit.getPositionCity());
			map.put("autoAddressdetail",
					tweetCommit.getAutoAddressdetail());
			map.put("editAddressdetail",
					tweetCommit.getEditAddressdetail());
			map.put("connectNetwork",
					tweetCommit.getConnectNetwork());
			map.put("connectCellid",
					tweetCommit.getConnectCellid());
			map.put("signalStrength",
					tweetCommit.getSignalStrength());
			map.put("userOperation",
					tweetCommit.getUserOperation());
			map.put("accusedType",
					tweetCommit.getAccusedType());
			map.put("positionType",
					tweetCommit.getPositionType());
			map.put("feedbackContent",
					tweetCommit.getFeedbackContent());
			map.put("collectTime",
					tweetCommit.getCollectTime());
			map.put("uploadTime", uploadTime);
			// This serialized form is only logged; the request below posts the map itself.
			String jsonParams = URLEscaping.MapToJsonStr(map, mContext);
			
			ULog.d("dev_b", "adasdasdjsonParams--->"+jsonParams);
			ULog.d("dev_b", "collectTime--->"+tweetCommit.getPositionLongitude());

			new Thread() {
				@Override
				public void run() {
					// Any non-200 resCode, an empty reply, or a body without a readable resCode
					// leads to message 203. getInt throws JSONException when the key is missing,
					// which also sends 203.
					String jsonString = GetPostRequestAutoRefreshUtil.HttpPostRequest(
							"http://feedback.example:8004/clientuni/services/Comment/postClientAccused", map, mContext);
					ULog.d(TAG, "4G吐槽信息提交jsonString:" + jsonString);
					if (!TextUtils.isEmpty(jsonString)) {
						JSONObject data;
						try {
							data = new JSONObject(jsonString);
							int resCode = data.getInt("resCode");
							//如果请求成功
							if (resCode == 200) {
								//发送四G吐槽提交成功命令
								Message msg = Message.obtain(mHandler, 202);
								mHandler.sendMessage(msg);
							}else {
								//四G吐槽提交失败
								Message msg = Message.obtain(mHandler, 203);
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							//四G吐槽提交失败
							Message msg = Message.obtain(mHandler, 203);
								mHandler.sendMessage(msg);
							e.printStackTrace();
						}
					} else {
						//四G吐槽提交失败
						Message msg = Message.obtain(mHandler, 203);
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		} else {
			//未发起提交，允许再次点击
			isCommitClick = false;
			ToolsUtil.ShowToast_short(mContext, "网络异常");
		}
	}
	
	/**
	 * 本地四G吐槽实例提交接口
	 */
	private void tweet4GInfoCommitFromLoc(TweetCommitInfo tweetCommit) {
		//判断网络是否可用
		if (Tools.isNetworkAvailable(mContext)) {
			//获取数据的采集时间
			final String time = tweetCommit.getCollectTime();
			//获取当前时间作为提交时间
			String uploadTime = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
			tweetCommit.setUploadTime(uploadTime);
			
			ULog.d(TAG, "4G吐槽本地信息提交URL：http://feedback.example:8004/clientuni/services/Comment/postClientAccused");
			//封装post请求的内容
			final Map<String, Object> map = new HashMap<String, Object>();
			tweetCommit.setToken(token);
			map.put("token", tweetCommit.getToken());
			map.put("positionLongitude",
					tweetCommit.getPositionLongitude());
			map.put("positionDimension",
					tweetCommit.getPositionDimension());
			map.put("positionProvince",
					tweetCommit.getPositionProvince());
			map.put("positionCity",
					tweetCommit.getPositionCity());
			map.put("autoAddressdetail",
					tweetCommit.getAutoAddressdetail());
			map.put("editAddressdetail",
					tweetCommit.getEditAddressdetail());
			map.put("connectNetwork",
					tweetCommit.getConnectNetwork());
			map.put("connectCellid",
					tweetCommit.getConnectCellid());
			map.put("signalStrength",
					tweetCommit.getSignalStrength());
			map.put("userOperation",
					tweetCommit.getUserOperation());
			map.put("accusedType",
					tweetCommit.getAccusedType());
			map.put("positionType",
					tweetCommit.getPositionType());
			map.put("feedbackContent",
					tweetCommit.getFeedbackContent());
			map.put("collectTime",
					tweetCommit.getCollectTime());
			map.put("uploadTime", uploadTime);
			
			//发起post请求本地四G吐槽信息
			String jsonString = GetPostRequestAutoRefreshUtil.HttpPostRequest(
					"http://feedback.example:8004/clientuni/services/Comment/postClientAccused", map, mContext);
			ULog.d(TAG, "4G吐槽信息提交jsonString:" + jsonString);
			if (!TextUtils.isEmpty(jsonString)) {
				JSONObject data;
				try {
					data = new JSONObject(jsonString);
					int resCode = data.getInt("resCode");
					if (resCode == 200) {
						//发送成功，删除本地数据
						Message msg = Message.obtain(mHandler, 204);
						msg.obj = time;
						mHandler.sendMessage(msg);
					}else {
						//四G吐槽提交失败
						Message msg = Message.obtain(mHandler, 205);
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					//四G吐槽提交失败
					Message msg = Message.obtain(mHandler, 205);
						mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			} else {
				//四G吐槽提交失败
				Message msg = Message.obtain(mHandler, 205);
				mHandler.sendMessage(msg);
			}
		} else {
			ToolsUtil.ShowToast_short(mContext, "网络异常");
		}
	}

	private void initViews() {

		ll_addrcheckbox = (LinearLayout) findViewById(R.id.ll_addrcheckbox);
		ll_tweet_type = (LinearLayout) findViewById(R.id.ll_tweet_type);
		tv_tweettype_choose = (TextView) findViewById(R.id.tv_tweettype_choose);
		tv_tweettype_chance = (TextView) findViewById(R.id.tv_tweettype_chance);
		tv_tweet_type = (TextView) findViewById(R.id.tv_tweet_type);
		lv_tweetType = (ListView) findViewById(R.id.lv_tweetType);
		rl_tweet_type = (RelativeLayout) findViewById(R.id.rl_tweet_type);
		btn_tweetcommit = (Button) findViewById(R.id.btn_tweetcommit);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		et_myloca = (EditText) findViewById(R.id.et_myloca);
		
		// Next or Done hides the keyboard and returns true, which consumes the action so the
		// editor's default handling does not run.
		et_feedback.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				ULog.d("dev_a", "4G吐槽软键盘actionId:"+actionId);
				if (actionId == EditorInfo.IME_ACTION_NEXT
						 || actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					handled = true;
				}
				return handled;
			}
		});
		et_myloca.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				ULog.d("dev_a", "4G吐槽软键盘actionId:"+actionId);
				if (actionId == EditorInfo.IME_ACTION_NEXT
						 || actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					handled = true;
				}
				return handled;
			}
		});
	}

	// 初始化数据
	private void initValues() {
		//定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		// The listener is registered before start so the first location result is delivered to it.
		mLocationClient.registerLocationListener(myListener);
		
		//实例化提交实例
		tweetCommitInfo = new TweetCommitInfo();
		
		//判断网络是否可用
		if (Tools.isNetworkAvailable(mContext)) {
			ToolsUtil.ShowToast_short(mContext, "开始定位");
			//设置定位参数
			setLocationOption();
			//开启定位
			mLocationClient.start();
			//发起一次定位，并通知回调函数定位结果,回调函数是BDLocationListener中的onReceiveLocation
			mLocationClient.requestLocation();
		} else {
			ToolsUtil.ShowToast_short(mContext,
					getResources().getString(R.string.network_isno));
		}
		
		//联网获取吐槽类型
		startThread(1);

	}

	/**
	 * 动态添加地址
	 * 
	 * @param strings
	 */
	@SuppressLint("ResourceAsColor")
	private void addAddressViews(ArrayList<String> strings) {
		// Lays labels out in rows of three. Seven labels give ceil(7/3) = 3 rows with 7 % 3 = 1
		// cell in the last row; six labels give 2 rows, where the remainder 0 is turned back into
		// 3.
		if (strings != null && strings.size() > 0) {
			//设置文字大小
			int textSize = mContext.getResources().getDimensionPixelSize(
					R.dimen.text_size_5);
			ULog.d(TAG, "设置文字大小："+textSize);
			
			int size = strings.size();
			
			int lines = (int) Math.ceil((double)size / 3d);
			//线性布局类
			LinearLayout.LayoutParams layoutParams_line = null;
			LinearLayout.LayoutParams layoutParams_c = null;
			
			LinearLayout.LayoutParams layoutParams_checkboxview = null;
			LinearLayout.LayoutParams layoutParams_textview = null;
			
						
			LinearLayout linearLayout_line = null;
			LinearLayout linearLayout_line_c = null;
			
			
			ImageView checkbox = null;
			TextView textView = null;
			
			// Each row has weightSum 3 and each cell weight 1, so a short last row keeps its cells
			// at one-third width instead of stretching them.
			layoutParams_line = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 3);
			layoutParams_line.setMargins(0, 0, 0, mContext.getResources()
					.getDimensionPixelSize(R.dimen.height_1_80));
			
			layoutParams_c = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			//设置选择框的宽高
			int height = mContext.getResources().getDimensionPixelSize(R.dimen.width_4_80);
			int width = mContext.getResources().getDimensionPixelSize(R.dimen.width_4_80);
			
			layoutParams_checkboxview = new LinearLayout.LayoutParams(width, height);
			
			layoutParams_textview = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			
			ULog.i(TAG, "lines "+lines);
			//动态创建地址
			for (int i = 0; i < lines; i++) {
				linearLayout_line = new LinearLayout(mContext);
				linearLayout_line.setLayoutParams(layoutParams_line);
				linearLayout_line.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout_line.setWeightSum(3);
				
				int k = 3;
				if (i == lines-1) {
					k = size%3;
					if (k == 0)
						k = 3;
				}
				
				for (int j = 0; j < k; j++) {
					String addressName = null;
					// Labels that are null or empty are skipped, leaving a gap in their row.
					if (size > i*3+j) {
						addressName = strings.get(i*3+j);
					}
					ULog.d(TAG, "addressName:"+addressName);
					if (!TextUtils.isEmpty(addressName)) {
						linearLayout_line_c = new LinearLayout(mContext);
						linearLayout_line_c.setLayoutParams(layoutParams_c);
						linearLayout_line_c.setOrientation(LinearLayout.HORIZONTAL);
						
						checkbox = new ImageView(mContext);
						// The first label starts checked and becomes currentAddress, so a value is
						// submitted even if the user never taps the grid.
						if (i == 0 && j == 0) {
							currentAddress = addressName;
							checkbox.setBackgroundResource(R.drawable.btn_check_on_tweet);
						}else {
							checkbox.setBackgroundResource(R.drawable.btn_check_off_tweet);
						}
						//设置checkbox的宽高
						checkbox.setLayoutParams(layoutParams_checkboxview);
						
						textView = new TextView(mContext);
						textView.setLayoutParams(layoutParams_textview);
						
						textView.setText(addressName);
						// COMPLEX_UNIT_PX is used because getDimensionPixelSize has already
						// converted the dimension to pixels.
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);	
						textView.setTextColor(mContext.getResources().getColor(R.color.tweet4g_checktext));
						
						//设置文字的内边距
						textView.setPadding(10, 0, 0, 0);
						
						// Child 0 must be the check image and child 1 the text, because
						// changerState reads cells by those positions.
						linearLayout_line_c.addView(checkbox);
						linearLayout_line_c.addView(textView);
						linearLayout_line_c.setGravity(Gravity.CENTER_VERTICAL);
						
						linearLayout_line_c
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										changerState(v);
									}
								});
						linearLayout_line.addView(linearLayout_line_c);
					}
				}
				ll_addrcheckbox.addView(linearLayout_line);
			}
		}
	}

	/**
	 * 控制checkbox变化
	 * 
	 * @param v
	 */
	private void changerState(View v) {
		// Walks every cell in every row and checks those whose text equals the tapped cell's text,
		// unchecking the rest. Duplicate labels are therefore all checked together. An exception
		// in one cell is caught, so the other cells still update.
		LinearLayout linearLayout_line = null;
		
		if (ll_addrcheckbox!=null && ll_addrcheckbox.getChildCount() > 0) {
			int line = ll_addrcheckbox.getChildCount();
			
			for (int i = 0; i < line; i++) {
				
				linearLayout_line = (LinearLayout) ll_addrcheckbox.getChildAt(i);
				int childNum = linearLayout_line.getChildCount();
				
				String temp = "";
				for (int j = 0; j < childNum; j++) {
					try {
						LinearLayout linearLayout_line_c = (LinearLayout) linearLayout_line.getChildAt(j);
						//获取到当前的地址字符串
						currentAddress = ((TextView)linearLayout_line_c.getChildAt(1)).getText().toString();
						ULog.d(TAG, "currentAddress:"+currentAddress);
						
						LinearLayout layoutTemp = (LinearLayout) v;
						//获取到选中地址的字符串
						temp = ((TextView)layoutTemp.getChildAt(1)).getText().toString();
						ULog.d(TAG, "temp:"+temp);
						//比较选择是否等于当前地址
						if (currentAddress.equals(temp)) {
							linearLayout_line_c.getChildAt(0).setBackgroundResource(R.drawable.btn_check_on_tweet);
						}else {
							linearLayout_line_c.getChildAt(0).setBackgroundResource(R.drawable.btn_check_off_tweet);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The inner loop writes each cell's text into currentAddress. Resetting it to temp
				// after every row leaves it holding the tapped label once the loop ends.
				currentAddress = temp;
			}
		}else {
			return;
		}
	}

	/**
	 * 设置百度地图定位参数
	 */
	private void setLocationOption() {
		ULog.d("dev_a", "设置定位参数");
		LocationClientOption option = new LocationClientOption();
		// 设置定位的坐标系
		option.setCoorType("bd09ll");
		// 返回全部地址信息
		option.setAddrType("all");
		// 设置定位更新时间
		option.setScanSpan(1000*1000);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 获取邻区基站信息
	 */
	private void getNeighboringCellInfos() {
		 try {
			//手机网络连接信息
			ConnectivityManager connectionManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active. The resulting exception
			// on the next line is caught below, so none of the record fields in this method get
			// set.
			NetworkInfo mNetworkInfo = connectionManager.getActiveNetworkInfo();
			//打印网络连接信息
			int type = mNetworkInfo.getType();
			ULog.d(TAG, "Type:" + type);
			ULog.d(TAG, "NetworkTypeName:" + mNetworkInfo.getTypeName());
			ULog.d(TAG, "SubtypeName:" + mNetworkInfo.getSubtypeName());
			ULog.d(TAG, "Subtype:" + mNetworkInfo.getSubtype());
			ULog.d(TAG, "DetailedState:" + mNetworkInfo.getDetailedState());
			ULog.d(TAG, "State:" + mNetworkInfo.getState());
			ULog.d(TAG, "Reason:" + mNetworkInfo.getReason());
			ULog.d(TAG, "NetworkExtraInfo:" + mNetworkInfo.getExtraInfo());
			
			// The network subtype name, such as "LTE", becomes connectNetwork.
			tweetCommitInfo.setConnectNetwork(mNetworkInfo.getSubtypeName() + "");
			
			
			
			ULog.d(TAG, "NetworkCountryIso" + mTelephonyManager.getNetworkCountryIso());
			
			ULog.d(TAG, "NetworkOperator" + mTelephonyManager.getNetworkOperator());
			ULog.d(TAG, "NetworkOperatorName" + mTelephonyManager.getNetworkOperatorName());
			ULog.d(TAG, "TelephonyNetworkType" + mTelephonyManager.getNetworkType());
			
			// For GSM-family locations the cid is used; for CDMA the base station id. Any other
			// location type leaves connectCellid unchanged.
			if(mTelephonyManager.getCellLocation() instanceof GsmCellLocation){
				GsmCellLocation gsmCellLocation = (GsmCellLocation)mTelephonyManager.getCellLocation();
				int lac = gsmCellLocation.getLac();
				int cellId = gsmCellLocation.getCid();
				ULog.d(TAG, "GsmCellLocation lac:"+lac+" cellId:"+cellId);
				tweetCommitInfo.setConnectCellid(cellId+"");
				
			}else if (mTelephonyManager.getCellLocation() instanceof CdmaCellLocation){
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) mTelephonyManager.getCellLocation();
				int lac = cdmaCellLocation.getNetworkId();
				int cellId = cdmaCellLocation.getBaseStationId();
				tweetCommitInfo.setConnectCellid(cellId+"");
				ULog.d(TAG, "CdmaCellLocation lac:"+lac+" cellId:"+cellId);
			}
			
			List<NeighboringCellInfo> neighboringCellInfos = mTelephonyManager.getNeighboringCellInfo();
			ULog.d(TAG, "邻区基站:"+neighboringCellInfos);
			//获取邻区基站信息(位置码和信号强度)
			StringBuffer sbCid = new StringBuffer("");
			StringBuffer sbBSS = new StringBuffer("");
			int size = neighboringCellInfos.size();
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					sbCid.append(neighboringCellInfos.get(i).getCid() + "");
					// Converts the neighbour's RSSI in ASU to dBm with 2·ASU − 113; for example,
					// 20 ASU gives -73 dBm. The ids and strengths form two comma-separated lists
					// in the same order.
					sbBSS.append((neighboringCellInfos.get(i).getRssi() * 2 - 113) + "");
				}else {
					sbCid.append("," + neighboringCellInfos.get(i).getCid());
					sbBSS.append("," + (neighboringCellInfos.get(i).getRssi() * 2 - 113));
				}
			}
			ULog.d(TAG, " 获取邻区基站信息:" + sbCid.toString());
			ULog.d(TAG, " 获取邻区基站信息:" + sbBSS.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开启线程获取吐槽类型信息
	 */
	private void startThread(int type) {
		// When offline, no dialog is shown and no download runs, so the type list and grid stay
		// empty.
		if (!Tools.isNetworkAvailable(this)) {
			ULog.d("dev_b", "isNetworkAvailable");
		} else {
			if (!isFinishing()) {
				PromptManager.showLoddingDialog(mContext);
			}
			// The value passed to start is read back inside run as this.type; only type 1 does any
			// work.
			new ThreadEx() {
				@Override
				public void run() {
					super.run();
					switch (this.type) {
					// 获取吐槽类型信息
					case 1:
						initAccused();
						break;
					default:
						break;
					}
				}
			}.start(type);
		}
	}
	
	/**
	 * 获取吐槽类型信息
	 */
	private void initAccused() {
		
		ULog.d("dev_b", "initAccused");
		
		try {
			List<AccusedDetail_items> items_temp = new ArrayList<AccusedDetail_items>();
			List<AccusedDetail_advertItems> advertItems_temp = new ArrayList<AccusedDetail_advertItems>();
			// The request carries the token fetched at start-up, so this must run after message
			// 18.
			String url = SurfingConstant.ClientAccusedType(token, "100", "1");
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, mContext);
			ULog.d(TAG, "吐槽列表"+result);
			if (!TextUtils.isEmpty(result)) {
				// A reply wrapped in brackets has them stripped before parsing, so "[{...}]" is
				// parsed as the single object "{...}".
				if (result.startsWith("[") && result.endsWith("]")) {  
					int first = result.indexOf("[");
					int end = result.lastIndexOf("]");
		            result = result.substring(first+1,end);
		        }
			
				ULog.i(TAG, result);
				ULog.i(TAG, url);
				
				AccusedDetail accusedDetail = new JSONUtil<AccusedDetail>().JsonStrToObject(result, AccusedDetail.class);
				if (accusedDetail != null) {
					items_temp = accusedDetail.getItems();
					advertItems_temp = accusedDetail.getAdvertItems();
				}
			}
			// Message 20011 is sent even for an empty reply, carrying empty lists, so the handler
			// always closes the dialog opened by startThread.
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putSerializable("items", (Serializable) items_temp);
			data.putSerializable("advertItems", (Serializable) advertItems_temp);
			msg.what=20011;
			msg.obj=data;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// On an exception, 20011 is sent with no payload, and the handler keeps whatever lists
			// it already holds.
			mHandler.sendEmptyMessage(20011);
		}
	}
	
	
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取token完成，初始化界面
			case 18:
				new JumpVisitorLogs(mContext, "056", "0", "", "网络吐槽");
				initViews();
				initListener();
				initValues();
				break;
			// 百度地图定位成功
			case 200:
				//将采集内容显示到界面上
				et_myloca.setText(mAddress);
				
				tweetCommitInfo.setPositionLongitude(String.valueOf(mLongitude) + "");
				tweetCommitInfo.setPositionDimension(String.valueOf(mLatotude) + "");
				//省份和城市名称
				tweetCommitInfo.setPositionProvince(mProvince);
				tweetCommitInfo.setPositionCity(mCity);
				tweetCommitInfo.setAutoAddressdetail(mAddress);
				break;
			//百度地图定位失败
			case 201:
				// Sent when location returned no province or city; coordinates may already be set
				// in the fields, but nothing is copied into the record.
				isGetLocation = false;
				ToolsUtil.ShowToast_short(mContext, "定位失败");
				break;
			//触发提交本地4G吐槽信息
			case 202:
				//由于点击过，所以设置表示符为false
				isCommitClick = false;
				ULog.d(TAG, "第一次点击提交按钮时4G吐槽提交成功");
				//启动本地4G吐槽提交
				tweet4GCommitFromLoc();
				break;
			//触发本地保存四G吐槽信息
			case 203:
				//由于点击过，所以设置表示符为false
				isCommitClick = false;
				ToolsUtil.ShowToast_short(mContext, "吐槽失败，请继续努力");
				try {
					//保存到本地
					tweet4gDao.add(tweetCommitInfo);
					if (!isFinishing()) {
						PromptManager.closeLoddingDialog();
					}
					finish();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			//从本地删除已经提交成功的四G吐槽信息
			case 204:
				ULog.d(TAG, "本地保存4G吐槽信息提交成功");
				try {
					String temp = (String) msg.obj;
					ULog.d(TAG, "待删除时间点采集记录："+temp);
					if (!TextUtils.isEmpty(temp)) {
						// The collect time serves as the delete key, so two records with the same
						// timestamp would match together.
						tweet4gDao.delete(temp);
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			//本地提交数据失败
			case 205:
				ULog.d(TAG, "---本地数据提交失败---");
				break;
			//本地保存四G吐槽数据提交完毕
			case 206:
				ULog.d(TAG, "---本地数据整体提交完成---");
				//退出，关闭等待提示框
				if (!isFinishing()) {
					PromptManager.closeLoddingDialog();
				}
				ToolsUtil.ShowToast_short(mContext, "恭喜吐槽成功");
				finish();
				break;
			case 20011:
				if (msg.obj != null) {
					Bundle data = (Bundle) msg.obj;
					if (data != null) {
						items = (List<AccusedDetail_items>) data.getSerializable("items");
						advertItems = (List<AccusedDetail_advertItems>) data.getSerializable("advertItems");
					}
				}
				// The first complaint type is preselected and shown, so a type is submitted even
				// without opening the panel.
				if (advertItems != null && advertItems.size() > 0) {
					final ArrayList<String> tweetTypes = new ArrayList<String>();
					for (int i = 0; i < advertItems.size(); i++) {
						tweetTypes.add(advertItems.get(i).getTypeName());
					}
					currentType = advertItems.get(0).getTypeName();
					tv_tweet_type.setText(currentType);

					final Tweet4GListAdapter adapter = new Tweet4GListAdapter(
							mContext, tweetTypes);
					lv_tweetType.setAdapter(adapter);
					lv_tweetType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							try {
								ULog.d(TAG, "tweetType:" + tweetTypes.get(position));
								// A tap only stages the choice and redraws the highlighted row
								// through adapter.init; the choose button commits it.
								currentTypeTemp = tweetTypes.get(position);
								adapter.init(position);
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					
					DisplayTools.setListViewHeightBasedOnChildren(lv_tweetType, 0);
				}
				
				
				if (items != null && items.size() > 0) {
					ArrayList<String> strings = new ArrayList<String>();
					for (int i = 0; i < items.size(); i++) {
						strings.add(items.get(i).getTypeName());
					}
					//动态添加地址
					addAddressViews(strings);
				}
				
				// Closes the dialog opened by startThread, whether or not either list was filled.
				if (!isFinishing()) {
					PromptManager.closeLoddingDialog();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消信号强度监听  
		mTelephonyManager.listen(MyListener, PhoneStateListener.LISTEN_NONE);
		if (!isFinishing()) {
			PromptManager.closeLoddingDialog();
		}
		// The client exists only if message 18 was handled, so it is stopped and unregistered only
		// in that case.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
	}

	/**
	 * 实现BDLocationListener接口，用来接收异步返回的定位结果
	 */
	public class MyLocationListenner implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location only logs, so neither 200 nor 201 is sent.
			if (location == null)
				ULog.d("dev_a", "未定位成功");
			else {
				mLatotude = location.getLatitude();
				mLongitude = location.getLongitude();
				//省份和城市
				mProvince= location.getProvince();
				mCity = location.getCity();
				//完整的地址
				mAddress = location.getAddrStr();
				
				ULog.d(TAG, mLatotude + mProvince + mCity + mLongitude+" mAddress:"+mAddress);
				
				if (null != mProvince && null != mCity) {
					// Strips administrative words wherever they occur, not only at the end. For
					// example, "广东省" becomes "广东", "内蒙古自治区" becomes "内蒙古", and a city of "深圳市"
					// becomes "深圳".
					mProvince = mProvince
							.replaceAll("自治区", "")
							.replaceAll("省", "")
							.replaceAll("特别行政区", "")
							.replaceAll("市", "");
					mCity = mCity.replaceAll("市", "").replaceAll("盟", "");
					Message msg = Message.obtain(mHandler,
							200);
					mHandler.sendMessage(msg);
				}else {
					Message msg = Message.obtain(mHandler,
							201);
					mHandler.sendMessage(msg);
				}
			}
		}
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
    
	/**
	 * 信号强度监听类
	 */
    private class MyPhoneStateListener extends PhoneStateListener{  
        /* Get the Signal strength from the provider, each time there is an update */
    	//gsm信号强度
    	private int lastStrength = 0;
    	//cdma信号强度
    	private int cdmaDbm = 0;
    	
        @Override      
        public void onSignalStrengthsChanged(SignalStrength signalStrength){                
            super.onSignalStrengthsChanged(signalStrength);  
            // Each callback overwrites both readings: GSM strength in ASU and CDMA strength in
            // dBm. Until the first callback both getters return 0.
            lastStrength = signalStrength.getGsmSignalStrength();
            cdmaDbm = signalStrength.getCdmaDbm();
            
            ULog.d(TAG, "lastStrength:" + lastStrength);
            ULog.d(TAG, "CdmaDbm:" + signalStrength.getCdmaDbm());
        }

		public int getLastStrength() {
			return lastStrength;
		}

		public int getCdmaDbm() {
			return cdmaDbm;
		}

    }; 
}
