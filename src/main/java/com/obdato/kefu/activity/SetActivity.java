/*
 * Runs the reminder-settings screen, keeping a reminder on/off switch, a location switch and a
 * push time window in the "more_time" preferences and passing the active days and hours to
 * JPushInterface.setPushTime. After a token is fetched, a lookup can set isOK; from then on,
 * toggling the reminder switch sends a request and the result arrives on the main-thread handler,
 * which applies or reverts the change. Parameter queries fill in the switch and page addresses,
 * and webview() loads the page into the embedded WebView. The two isRequestSuccess flags let a
 * reverted toggle skip a second request.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.ParamQueryItems;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.IndexDaoNew;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.JpushTimeSetDialog;
import com.obdato.kefu.view.SwitchButton;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SetActivity extends MyBaseActivity implements View.OnClickListener {

	private static String TAG = "SetActivity";
	/**
	 * Preferences holding openStatus, LBSopenStatus, startHour and endHour; it is assigned in
	 * onCreate before initView, which calls edit() on it.
	 */
	private SharedPreferences more_time = null;
	/**
	 * Used as the fallback for both openStatus and LBSopenStatus, so a fresh install shows both
	 * switches on.
	 */
	private boolean defaultOpenStatus = true;
	/**
	 * With defaultEndHour, the fallback window 0 to 23 is shown as "00:00-23:59".
	 */
	public static int defaultStartHour = 0;
	public static int defaultEndHour = 23;

	private LinearLayout ll_myRemindSet = null;
	private TextView tv_days = null;
	private RelativeLayout pushBtn = null;

	private SwitchButton switchButton;
	SharedPreferences.Editor editor;

	/**
	 * Public static, so code outside this class can write it; the confirm button and each toggle
	 * re-read it from preferences. No range check is made here.
	 */
	public static int startHour;
	public static int endHour;
	/**
	 * Weekday numbers handed to setPushTime: all of 0 to 6 while reminders are on, emptied while
	 * they are off.
	 */
	private Set<Integer> days = new HashSet<Integer>();
	private TextView tv_myRemindSet = null;
	// 弹出框切换高度
	public static int height = 0;
	public static int width = 0;
	private Context mContext;
	/**
	 * Set to true together with isRequestSuccess_cancel when a request fails. The revert toggle
	 * that follows then takes the local branch and sends no request, and that branch clears both
	 * flags again.
	 */
	private boolean isRequestSuccess_sub = false;// 记录网络请求的结果:开启
	private boolean isRequestSuccess_cancel = false;// 记录网络请求的结果:关闭
	private WebView set_webview;
	/**
	 * Holds the last built request address; the listener rebuilds it before each request, and the
	 * PARAMQUERYALL case rebuilds it from the switch state.
	 */
	private String switchCodeUrl = "";
	private List<ParamQueryItems> paramQueryItems = null;
	private LinearLayout set_ll_web;
	private RelativeLayout rl_LBS;
	private SwitchButton lbs_switchbutton;
	private TextView tv_lbsline;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		SurfingConstant.Cur_className = TAG;
		View v = LayoutInflater.from(that).inflate(R.layout.set,
				null);
		setContentView(v);
		
		String titleName = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(titleName)) {
			CommonView.headView(mContext,v, titleName);
		}else{
			CommonView.headView(mContext,v, "我的提醒设置");
		}
		// A non-empty extra is handed to InitUtils.init with this screen's handler.
		String parameter = getIntent().getStringExtra("JUMPPARAMETER");
		ULog.d("chenggs", "获取到的传参："+parameter);
		if (!TextUtils.isEmpty(parameter)) {
			InitUtils.init(parameter,handler,mContext);
		}
		// The token is fetched only when an app version is known; its result comes back as message
		// 22, which starts the rest of the loading chain.
		if (!TextUtils.isEmpty(GlobalVar.appVersionCode)) {
			TokenThread(mContext, GlobalVar.appVersionCode);
		}
		// This must run before initView(), because initView creates the shared editor from this
		// preferences object.
		more_time = getSharedPreferences("more_time", MODE_PRIVATE);

		// 判断屏幕大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;

		// 初始化默认的选择时间为全周
		days.clear();
		days.add(0);
		days.add(1);
		days.add(2);
		days.add(3);
		days.add(4);
		days.add(5);
		days.add(6);

		initView();

	}

	/**
	 * 获取token
	 * 
	 * @param mContext
	 *            上下文
	 * @param goVersion
	 *            应用版本号
	 */
	private void TokenThread(final Context mContext, final String goVersion) {
		// The token request runs off the main thread, and only the handler touches views. A null
		// or empty record becomes a toast in case 22.
		new Thread(new Runnable() {
			public void run() {
				String record = TokenDao.getTokenParameter(mContext, goVersion);
				Message msg = new Message();
				msg.what = 22;
				msg.obj = record;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private void initView() {
		set_ll_web = (LinearLayout) findViewById(R.id.set_ll_web);
		set_webview = (WebView) findViewById(R.id.set_webview);
		// JavaScript and DOM storage are enabled for the remote page, and caching is set to
		// LOAD_NO_CACHE.
		WebSettings webSettings = set_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存

		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);

		// One editor is kept for the whole screen; every write through it is followed by commit().
		editor = more_time.edit();

		// 切换按钮（提示信息）
		ll_myRemindSet = (LinearLayout) findViewById(R.id.ll_myRemindSet);
		// 设置时间段（弹出框）
		pushBtn = (RelativeLayout) findViewById(R.id.more_time);
		
		rl_LBS = (RelativeLayout) findViewById(R.id.rl_LBS);
		tv_lbsline = (TextView) findViewById(R.id.tv_lbsline);
		lbs_switchbutton = (SwitchButton) findViewById(R.id.lbs_switchbutton);

		switchButton = (SwitchButton) findViewById(R.id.setting_switchbutton);
		// Checking turns reminders on and unchecking turns them off. A change goes to the server
		// only when isOK is true, a user name is known and the matching flag is false; otherwise
		// it is applied at once.
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean CheckState) {
				ULog.d("chenggs", "CheckState:" + CheckState);
				ULog.d("chenggs", "isRequestSuccess_sub:" + isRequestSuccess_sub);
				ULog.d("chenggs", "isRequestSuccess_cancel:"+ isRequestSuccess_cancel);
				if (CheckState) {
					ULog.d("chenggs", "---开始转换为开启状态---");
					findViewById(R.id.set_ll_web).setVisibility(View.VISIBLE);
					if (!isRequestSuccess_sub) {
						String respCode = "";
						// isOK becomes true only after the notices lookup answers MSG_Have. Before
						// that, respCode is set to "200" and the change is applied locally as if
						// the server had accepted it.
						if (isOK) {
							if (!TextUtils.isEmpty(GlobalVar.userName)) {
								// 拼接URL
								switchCodeUrl = GlobalVar.myremind_switch
										+ "?userinfo=";
								// Phone,Status
								switchCodeUrl = switchCodeUrl + "{\"Phone\":" + "\""
										+ GlobalVar.userName + "\"" + ","
										+ "\"Status\":\"" + "0" + "\""
										+ ",\"Province\":" + "\""
										+ GlobalVar.Province + "\"" + ","
										+ "\"Model\":" + "\"" + Build.MODEL + "\""
										+ "}";
								// The return skips local handling; the SWITCHCODE case in the
								// handler applies the answer later.
								startThread(true, switchCodeUrl);
								return;
							} else {
								// Online but with no user name, the toggle is treated as failed
								// and undone through message 16.
								respCode = "500";
							}
						} else {
							respCode = "200";
						}
						ULog.d("chenggs", "respCode:" + respCode);
						if ("200".equals(respCode)) {
							// 如果是打开
							isRequestSuccess_sub = false;
							isRequestSuccess_cancel = false;
							days.clear();
							days.add(0);
							days.add(1);
							days.add(2);
							days.add(3);
							days.add(4);
							days.add(5);
							days.add(6);
							editor.putBoolean("openStatus", true);
							editor.commit();
							findViewById(R.id.more_time).setVisibility(
									View.VISIBLE);
							findViewById(R.id.set_time_line).setVisibility(
									View.VISIBLE);
							startHour = more_time.getInt("startHour",
									defaultStartHour);
							endHour = more_time.getInt("endHour",
									defaultEndHour);
							JPushInterface.setPushTime(getApplicationContext(),
									days, startHour, endHour);
						} else if ("500".equals(respCode)) {
							// Both flags are set before message 16 unchecks the switch, so the
							// listener's off path takes the else branch and stores the off state
							// without a request.
							isRequestSuccess_sub = true;
							isRequestSuccess_cancel = true;
							handler.sendEmptyMessage(16);
						} else {
							isRequestSuccess_sub = true;
							isRequestSuccess_cancel = true;
							handler.sendEmptyMessage(16);
						}
					} else {
						// 如果是打开
						isRequestSuccess_sub = false;
						isRequestSuccess_cancel = false;
						days.clear();
						days.add(0);
						days.add(1);
						days.add(2);
						days.add(3);
						days.add(4);
						days.add(5);
						days.add(6);
						editor.putBoolean("openStatus", true);
						editor.commit();
						findViewById(R.id.more_time).setVisibility(View.VISIBLE);
						findViewById(R.id.set_time_line).setVisibility(
								View.VISIBLE);
						startHour = more_time.getInt("startHour",
								defaultStartHour);
						endHour = more_time.getInt("endHour", defaultEndHour);
						JPushInterface.setPushTime(getApplicationContext(),
								days, startHour, endHour);
					}

				} else {
					// The off path mirrors the on path: Status "1", message 21 carries the answer,
					// and failures are reverted through message 17.
					findViewById(R.id.set_ll_web).setVisibility(View.GONE);
					ULog.d("chenggs", "---开始转换为关闭状态---");
					if (!isRequestSuccess_cancel) {
						String respCode = "";
						if (isOK) {
							if (!TextUtils.isEmpty(GlobalVar.userName)) {
								// 拼接URL
								switchCodeUrl = GlobalVar.myremind_switch
										+ "?userinfo=";
								// Phone,Status
								switchCodeUrl = switchCodeUrl + "{\"Phone\":" + "\""
										+ GlobalVar.userName + "\"" + ","
										+ "\"Status\":\"" + "1" + "\""
										+ ",\"Province\":" + "\""
										+ GlobalVar.Province + "\"" + ","
										+ "\"Model\":" + "\"" + Build.MODEL + "\""
										+ "}";
								startThread(false, switchCodeUrl);
								return;
							} else {
								respCode = "500";
							}
						} else {
							respCode = "200";
						}
						ULog.d("chenggs", "respCode:" + respCode);
						if ("200".equals(respCode)) {
							// 如果是关闭
							isRequestSuccess_sub = false;
							isRequestSuccess_cancel = false;
							// An empty day set is what the off state passes to setPushTime, while
							// the stored hours are kept.
							days.clear();
							editor.putBoolean("openStatus", false);
							editor.commit();
							findViewById(R.id.more_time)
									.setVisibility(View.GONE);
							findViewById(R.id.set_time_line).setVisibility(
									View.GONE);
							startHour = more_time.getInt("startHour",
									defaultStartHour);
							endHour = more_time.getInt("endHour",
									defaultEndHour);
							JPushInterface.setPushTime(getApplicationContext(),
									days, startHour, endHour);
						} else if ("500".equals(respCode)) {
							isRequestSuccess_cancel = true;
							isRequestSuccess_sub = true;
							// Message 17 re-checks the switch; the listener then enters the local
							// on branch because isRequestSuccess_sub was just set.
							handler.sendEmptyMessage(17);
						} else {
							isRequestSuccess_cancel = true;
							isRequestSuccess_sub = true;
							handler.sendEmptyMessage(17);
						}
					} else {
						// 如果是关闭
						isRequestSuccess_sub = false;
						isRequestSuccess_cancel = false;
						days.clear();
						editor.putBoolean("openStatus", false);
						editor.commit();
						findViewById(R.id.more_time).setVisibility(View.GONE);
						findViewById(R.id.set_time_line).setVisibility(
								View.GONE);
						startHour = more_time.getInt("startHour",
								defaultStartHour);
						endHour = more_time.getInt("endHour", defaultEndHour);
						JPushInterface.setPushTime(getApplicationContext(),
								days, startHour, endHour);
					}

				}
			}

		});
		// The switches are restored from stored values. The location row is shown only while
		// reminders are on.
		boolean openStatue = more_time.getBoolean("openStatus", defaultOpenStatus);
		boolean LBSopenStatue = more_time.getBoolean("LBSopenStatus", defaultOpenStatus);
		switchButton.setChecked(openStatue);
		if (openStatue) {
			tv_lbsline.setVisibility(View.VISIBLE);
			rl_LBS.setVisibility(View.VISIBLE);
			lbs_switchbutton.setChecked(LBSopenStatue);
		} else {
			tv_lbsline.setVisibility(View.GONE);
			rl_LBS.setVisibility(View.GONE);
		}
		setLBSStateListener();
		// 弹出框
		if (more_time.getBoolean("openStatus", defaultOpenStatus)) {
			findViewById(R.id.set_time_line).setVisibility(View.VISIBLE);
		}
		pushBtn.setOnClickListener(this);
		ll_myRemindSet.setOnClickListener(this);
		// 提示内容
		tv_days = (TextView) findViewById(R.id.setting_list_item_arrow01);// 默认全周时间
		tv_myRemindSet = (TextView) findViewById(R.id.tv_myRemindSet);
		// Hours below 10 get a leading zero, e.g. start 8 and end 22 give "08:00-22:59".
		startHour = more_time.getInt("startHour", defaultStartHour);
		endHour = more_time.getInt("endHour", defaultEndHour);
		if (startHour >= 10) {
			if (endHour >= 10) {
				tv_days.setText(startHour + ":00-" + endHour + ":59");
			} else {
				tv_days.setText(startHour + ":00-" + "0" + endHour + ":59");
			}
		} else {
			if (endHour >= 10) {
				tv_days.setText("0" + startHour + ":00-" + endHour + ":59");
			} else {
				tv_days.setText("0" + startHour + ":00-" + "0" + endHour
						+ ":59");
			}
		}
		// The push window is applied on every launch: with an empty day set when reminders are
		// off, otherwise with the full week set in onCreate.
		if (!more_time.getBoolean("openStatus", defaultOpenStatus)) {
			findViewById(R.id.more_time).setVisibility(View.GONE);
			days.clear();
			JPushInterface.setPushTime(getApplicationContext(), days,
					startHour, endHour);
		} else {
			JPushInterface.setPushTime(getApplicationContext(), days,
					startHour, endHour);
		}
	}
	
	// openlocation
	private void setLBSStateListener() {
		// The location switch only records its state; no request or push setting depends on it
		// here.
		lbs_switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				editor.putBoolean("LBSopenStatus", isChecked);
				editor.commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_time:
			// The button labelled "取消" is wired as positive and only cancels; "确认" is wired as
			// negative and applies the hours.
			JpushTimeSetDialog bDialog = new JpushTimeSetDialog.Builder(mContext)
					.setTitle("设置时段")
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							})
					.setNegativeButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The confirm button stores whatever startHour and endHour
									// hold at that moment, then reads them back so the label and
									// the push window use the stored values.
									more_time.edit().putInt("startHour",
											startHour).commit();
									more_time.edit().putInt("endHour", endHour)
											.commit();
									startHour = more_time.getInt("startHour",
											defaultStartHour);
									endHour = more_time.getInt("endHour",
											defaultEndHour);
									if (startHour < 10) {
										if (endHour >= 10) {
											tv_days.setText("0" + startHour
													+ ":00-" + endHour + ":59");
										} else {
											tv_days.setText("0" + startHour
													+ ":00-" + "0" + endHour
													+ ":59");
										}

									} else {
										if (endHour >= 10) {
											tv_days.setText(startHour
													+ ":00-" + endHour + ":59");
										} else {
											tv_days.setText(startHour
													+ ":00-" + "0" + endHour
													+ ":59");
										}

									}
									JPushInterface.setPushTime(
											getApplicationContext(), days,
											startHour, endHour);
								}
							}).create();
			Window dialogWindow = bDialog.getWindow();// 对话框窗口
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 对话框窗口参数
			dialogWindow.setGravity(Gravity.CENTER | Gravity.TOP);// 对话框位置
			// The dialog is anchored to the top centre and moved down by a quarter of the screen
			// height, e.g. 480 px on a 1920 px screen.
			lp.y = height / 4;// 距上高度
			bDialog.show();
			break;
		}
	}

	/**
	 * Both query types fetch the same items into paramQueryItems before messaging the handler, so
	 * the main thread reads the list only after it has been written.
	 */
	private void startThread(final int type) {
		new Thread(new Runnable() {
			public void run() {
				switch (type) {
				case PARAMQUERY:
					paramQueryItems = IndexDaoNew.getInstance().getParamQuery(
							mContext);
					handler.sendEmptyMessage(PARAMQUERY);
					break;
				case PARAMQUERYALL:
					paramQueryItems = IndexDaoNew.getInstance().getParamQuery(
							mContext);
					handler.sendEmptyMessage(PARAMQUERYALL);
					break;
				}

			}
		}).start();
	}

	private final static int SWITCHCODE = 20;
	private static final int errorcode = -2014090215;

	/**
	 * The loading dialog opens before the request and is closed by the SWITCHCODE or 21 case;
	 * isCheck picks which of the two receives the response code.
	 */
	private void startThread(final boolean isCheck,
			final String switchCodeUrl) {
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {
			public void run() {
				String respCode = IndexDaoNew.getInstance().getSwitchCode(
						mContext, switchCodeUrl);
				Message msg = new Message();
				if (isCheck) {
					msg.what = SWITCHCODE;
					msg.obj = respCode;
					handler.sendMessage(msg);
				} else {
					msg.what = 21;
					msg.obj = respCode;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private final static int PARAMQUERY = 18;
	private final static int PARAMQUERYALL = 19;

	/**
	 * Created on the main thread, so every case below runs there and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PARAMQUERYALL:
				IndexDaoNew.getInstance().dataProcessing(paramQueryItems);
				PromptManager.closeLoddingDialog();

				// This rebuilds the request address from the current switch state: a checked
				// switch sends Status "0", an unchecked one "1".
				if (!TextUtils.isEmpty(GlobalVar.myremind_switch)) {
					ULog.d(TAG, "switchCodeUrl:" + switchCodeUrl);
					// 拼接URL
					switchCodeUrl = GlobalVar.myremind_switch;
					// 格式: {"Phone":"...","Status":"1","Province":"...","Model":"..."}
					String userinfo = "";
					userinfo = userinfo + "?userinfo=";
					if (switchButton.isChecked()) {
						userinfo = userinfo + "{\"Phone\":\""
								+ GlobalVar.userName + "\",\"Status\":\""
								+ "0" + "\",\"Province\":\""
								+ GlobalVar.Province + "\",\"Model\":\""
								+ Build.MODEL + "\"}";
					} else {
						userinfo = userinfo + "{\"Phone\":\""
								+ GlobalVar.userName + "\",\"Status\":\""
								+ "1" + "\",\"Province\":\""
								+ GlobalVar.Province + "\",\"Model\":\""
								+ Build.MODEL + "\"}";
					}
					switchCodeUrl = switchCodeUrl + userinfo;

					ULog.d(TAG, "switchCodeUrl:" + switchCodeUrl);
				}
				break;
			// The page loads only when the processed parameters provided a base address; webview()
			// itself starts this query when the address is missing.
			case PARAMQUERY:
				IndexDaoNew.getInstance().dataProcessing(paramQueryItems);
				PromptManager.closeLoddingDialog();
				if (!TextUtils.isEmpty(GlobalVar.myremind_base)) {
					webview();
				}
				break;
			// "200" stores the on state. Any other code, including null, sets both flags and
			// reverts the switch through message 16.
			case SWITCHCODE:
				PromptManager.closeLoddingDialog();
				String respCode = (String) msg.obj;
				if ("200".equals(respCode)) {
					// 如果是打开
					isRequestSuccess_sub = false;
					isRequestSuccess_cancel = false;
					days.clear();
					days.add(0);
					days.add(1);
					days.add(2);
					days.add(3);
					days.add(4);
					days.add(5);
					days.add(6);
					editor.putBoolean("openStatus", true);
					editor.commit();
					findViewById(R.id.more_time).setVisibility(View.VISIBLE);
					findViewById(R.id.set_time_line).setVisibility(View.VISIBLE);
					startHour = more_time.getInt("startHour", defaultStartHour);
					endHour = more_time.getInt("endHour", defaultEndHour);
					JPushInterface.setPushTime(getApplicationContext(), days,
							startHour, endHour);
				} else if ("500".equals(respCode)) {
					isRequestSuccess_sub = true;
					isRequestSuccess_cancel = true;
					handler.sendEmptyMessage(16);
				} else {
					isRequestSuccess_sub = true;
					isRequestSuccess_cancel = true;
					handler.sendEmptyMessage(16);
				}
				break;
			// "200" stores the off state. Any other code sets both flags and re-checks the switch
			// through message 17.
			case 21:
				PromptManager.closeLoddingDialog();
				String respCode1 = (String) msg.obj;
				if ("200".equals(respCode1)) {
					// 如果是关闭
					isRequestSuccess_sub = false;
					isRequestSuccess_cancel = false;
					days.clear();
					editor.putBoolean("openStatus", false);
					editor.commit();
					findViewById(R.id.more_time).setVisibility(View.GONE);
					findViewById(R.id.set_time_line).setVisibility(View.GONE);
					startHour = more_time.getInt("startHour", defaultStartHour);
					endHour = more_time.getInt("endHour", defaultEndHour);
					JPushInterface.setPushTime(getApplicationContext(), days,
							startHour, endHour);
				} else if ("500".equals(respCode1)) {
					isRequestSuccess_cancel = true;
					isRequestSuccess_sub = true;
					handler.sendEmptyMessage(17);
				} else {
					isRequestSuccess_cancel = true;
					isRequestSuccess_sub = true;
					handler.sendEmptyMessage(17);
				}
				break;
			case 17:// 开启
				switchButton.setChecked(true);
				break;
			// Besides unchecking the switch, this also hides the location row and its divider.
			case 16:// 关闭
				switchButton.setChecked(false);
				tv_lbsline.setVisibility(View.GONE);
				rl_LBS.setVisibility(View.GONE);
				break;
			// A non-empty token starts the notices lookup on a worker thread. If no switch address
			// is known yet, the full parameter query runs as well.
			case 22:
				String TokenString = (String) msg.obj;
				if (!TextUtils.isEmpty(TokenString)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							IndexDaoNew.getBaozhangURL(mContext, "查询提醒",
									mHandler_Notices);
						}
					}).start();
					if (TextUtils.isEmpty(GlobalVar.myremind_switch)) {
						PromptManager.showLoddingDialog(mContext);
						startThread(PARAMQUERYALL);
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.REQUEST_FAIL),
							Toast.LENGTH_SHORT).show();
				}

				break;
			}

		}
	};

	/**
	 * Written only by mHandler_Notices; while false, reminder toggles never reach the server.
	 */
	boolean isOK = false;
	private static final int MSG_Have = -2014090216;
	/**
	 * The loading dialog is closed for any message. Only MSG_Have marks the service online and
	 * loads the page.
	 */
	private Handler mHandler_Notices = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_Have:
				// 上线
				isOK = true;
				ULog.d("jsonParam", "我的提醒(宽带报障接口)请求成功，上线状态");
				webview();
				break;
			}
			PromptManager.closeLoddingDialog();
		}

	};

	/**
	 * 加载web
	 */
	private void webview() {
		// 判断是否有用户登录
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			ULog.d(TAG, "登录时GlobalVar.myremind_base：" + GlobalVar.myremind_base);
			if (!TextUtils.isEmpty(GlobalVar.myremind_base)
					) {
				try {
					String JumpWebUrl = "";
					// The phone parameter is joined with "?" or "&", e.g. base "page?x=1" with
					// user 123 gives "page?x=1&phone=123".
					if (!GlobalVar.myremind_base.contains("?")) {
						JumpWebUrl = GlobalVar.myremind_base + "?phone="
								+ GlobalVar.userName;
					}else{
						JumpWebUrl = GlobalVar.myremind_base + "&phone="
								+ GlobalVar.userName;
					}
					set_webview.loadUrl(JumpWebUrl);
					// The client is set after loadUrl; its callbacks show the loading dialog when
					// a page starts and close it when the page finishes.
					set_webview.setWebViewClient(new WebViewClient() {

						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							PromptManager.closeLoddingDialog();
						}

						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
							PromptManager.showLoddingDialog(mContext);
						}

					});
				} catch (NullPointerException ex) {
					ToolsUtil.ShowToast_short(mContext, "暂无数据");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}else{//如果url为空
				// With no base URL yet, parameters are fetched. Message 18 then calls webview()
				// again once they are processed, if they supplied a base URL.
				PromptManager.showLoddingDialog(mContext);
				startThread(PARAMQUERY);
			}
		} else {
			// 提示
			ToolsUtil.ShowToast_short(mContext, "请登录后查询!");
		}
	}

	/**
	 * 进入
	 */
	@Override
	public  void onStart() {
		super.onStart();
		// 添加footPoint日志
		MonitoringUtil.firstPoint(SetActivity.this, getClass().getName());
	}

	/**
	 * 返回
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 增加进入该类的相关日志记录
		MonitoringUtil.addLog(SetActivity.this, getClass().getName(), "1", null);
	}
}
