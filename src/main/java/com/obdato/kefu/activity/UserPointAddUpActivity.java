/*
 * Shows the user's accumulated points history as a bar chart and swaps it for a refresh panel when
 * loading fails. Network and tips requests run on background threads and report back through
 * mHandler, whose message codes drive every change to the screen. onCreate builds the views and
 * then either hands the jump parameter to InitUtils or posts INIT_GO_ON, which leads to initStart.
 * initStart decides from the time of the last request whether to fetch again, and message 1 draws
 * the chart from UserPointDao.pointNewHistoryList. The isOver flag, set in onDestroy, makes
 * mHandler ignore messages that arrive after the activity is gone.
 */
package com.obdato.kefu.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.MyAppInfo;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.bean.UserPointNewHistoryInfo;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.UserPointDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.AppUpdateType;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RefreshViewUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.HistogramView;
import com.ideal.util.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分累计历史
 */
public class UserPointAddUpActivity extends MyBaseActivity {
	private static String TAG = "UserPointNewlyActivity";

	private Context mContext;

	// 标题文字
	private String actHeaderTitle = "积分累计历史";

	/**
	 * Activity是否结束
	 */
	private boolean isOver = false;

	private HistogramView histogramView;

	private TextView numText, dateText;
	// 最新积分历史list
	private List<UserPointNewHistoryInfo> pointNewList;

	// refresh
	private LinearLayout refresh_page_sub_life;
	private Button refreshButton;

	private boolean canRequest = false;

	/**
	 * Seconds left on the retry countdown, written only by message 8. The refresh button does
	 * nothing unless this is 0, which is also its starting value.
	 */
	private int second = 0;

	private LinearLayout tv_point_exchange;
	private TextView tv_contactUs;

	/* 说明 */
	private TextView tv_feedetail_prompt;

	public void onDestroy() {
		super.onDestroy();
		// Threads started by getPointNewly, getHintInfo and countdown can still post to mHandler
		// after this point, and the isOver check there keeps them from touching views.
		isOver = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ULog.i(TAG, "UserPointAddUpActivity");

		super.onCreate(savedInstanceState);
		mContext = that;
		View view;
		// Starts out empty, and the catch resets it to empty if reading the extra throws, so that
		// case takes the INIT_GO_ON branch below.
		String extra = "";  
		try {
			extra = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
			extra = "";
		}
		view = LayoutInflater.from(that).inflate(
				R.layout.userpointaddup, null);
		setContentView(view);
		// 加载头布局UI
		CommonView.headView(that, view, actHeaderTitle);

		// 布局初始化
		initViews();
		
		
		// 设置当前时间和号码
		setNumberAndTime();
		if (!TextUtils.isEmpty(extra)) {
			InitUtils.init(extra, mHandler, mContext);
		} else {
			// Posting instead of calling initStart directly runs it on a later pass of the main
			// looper, after onCreate has returned.
			mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
		}

		// The hint text loads on its own thread, whether or not a points request is made.
		getHintInfo();

		// 生成日志入库
		new JumpVisitorLogs(mContext, "02103", "0", "", "积分累计"
				+ GlobalVar.Province);

	}

	private void initViews() {

		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		refreshButton = (Button) findViewById(R.id.refreshButton);

		tv_point_exchange = (LinearLayout) findViewById(R.id.tv_point_exchange);

		// 说明
		tv_feedetail_prompt = (TextView) findViewById(R.id.now_tips);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);

		histogramView = (HistogramView) findViewById(R.id.histogramView1);
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);

		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog is shown before the network check; on the no-network path,
				// message 34569 closes it again.
				if (second == 0) {
					PromptManager.showLoddingDialog(mContext);
					if (Tools.isNetworkAvailable(mContext)) {
						initStart();
						canRequest = false;
					} else {
						mHandler.sendEmptyMessage(34569);
					}
				}
			}
		});

		tv_point_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ULog.d("yyf", "R.id.now_chongzhi:");
				HGIntent intent = new HGIntent(getPackageName(),
						CommonWebViewLoadActivity.class);
				// 保存appId
				GlobalVar.appId = "204";// 兑换中心APPID

				ULog.d("yyf", "R.id.now_chongzhi");

				startPluginActivity(intent);

			}
		});

		// 在线客服
		tv_contactUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActToolsUtil.JumpOnlineServiceActivity(
						UserPointAddUpActivity.this, actHeaderTitle, true,
						getPackageName());

			}
		});

	}

	/**
	 * 设置自动刷新
	 */
	public void initStart() {
		// A refresh needs a logged-in user, a stored last-request time, more than 60 s since it,
		// and a non-null cached list. If the stored time is 0 or the user is not logged in,
		// needRefreshPoint keeps whatever value it already had.
		ULog.d("UserPointAddUpActivity", "// 设置自动刷新");
		if (Tools.isNetworkAvailable(mContext)) {
			ULog.d("UserPointAddUpActivity", "// 如果有网络连接");
			// 登录成功时才可以
			if (!TextUtils.isEmpty(GlobalVar.userName)
					&& GlobalVar.isUserNameFromNet) {
				ULog.d("UserPointAddUpActivity", "获取当前时间");
				// 1、获取当前时间
				long now = System.currentTimeMillis();
				if (GlobalVar.pointAddActivityTime != 0) {
					// 2、与程序变量中存储的时间比对
					long lastTime = now - GlobalVar.pointAddActivityTime;
					ULog.e(TAG, "时间差是：" + lastTime);

					// 3、判断是否需要重新请求
					// 如果时间大于一分钟
					// 且已有积分历史数据
					// 则需要自动刷新
					if (lastTime > 1 * 60 * 1000
							&& Tools.isNetworkAvailable(UserPointAddUpActivity.this)
							&& UserPointDao.pointNewHistoryList != null) {
						ULog.d("UserPointAddUpActivity", "// 需要重新请求数据库刷新");
						// 更新上次请求的时间
						GlobalVar.pointAddActivityTime = now;
						SurfingConstant.needRefreshPoint = true;
						// 否则不需要刷新
					} else {
						ULog.d("UserPointAddUpActivity", "// 不需要重新发送请求");
						SurfingConstant.needRefreshPoint = false;
					}
				}
			}

			if (SurfingConstant.needRefreshPoint) {
				// 4.请求最新积分
				ULog.d("UserPointAddUpActivity", "---积分累计开始自动刷新---");
				if (!TextUtils.isEmpty(GlobalVar.userName)
						&& GlobalVar.isUserNameFromNet) {
					getPointNewly();
				} else {
					PromptManager.closeLoddingDialog();
				}
			} else {
				ULog.d(TAG, "---积分累计开始未自动刷新---");
				PromptManager.closeLoddingDialog();
			}
		} else {
			ULog.d("UserPointAddUpActivity", "// 无网络连接");
			mHandler.sendEmptyMessage(34569);
		}
	}

	/**
	 * 获取最新积分的历史
	 */
	private void getPointNewly() {
		// 进度提示窗口
		PromptManager.showLoddingDialog(mContext);
		// The DAO call runs off the main thread and is given mHandler so it can post its result
		// back to the UI thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				UserPointDao.getPointOnlyAddUp(mContext, mHandler);
			}
		}.start();
	}

	/**
	 * 刷新最新积分
	 * 
	 * @param istrue 是否使用已获取的积分历史
	 */
	private void refreshPointHistory(boolean istrue) {
		// istrue comes from needRefreshPoint in message 1. When it is false the list is cleared,
		// so the screen falls through to the 34567 refresh panel.
		PromptManager.closeLoddingDialog();
		// 获取当前时间和用户号码
		setNumberAndTime();
		// 是否刷新最新积分成功
		if (istrue) {
			pointNewList = UserPointDao.pointNewHistoryList;
		} else {
			pointNewList = null;
		}
		// 展示积分柱状图
		if (pointNewList != null && pointNewList.size() > 0) {
			histogramView.setVisibility(View.VISIBLE);
			tv_point_exchange.setVisibility(View.VISIBLE);
			refresh_page_sub_life.setVisibility(View.GONE);

			// zeroCount is never changed here, so the branch below runs for any non-empty list.
			int zeroCount = 0;
			ULog.i(TAG, "zeroCount = " + zeroCount + " pointNewList.size() = "
					+ pointNewList.size());
			if (zeroCount < pointNewList.size()) {
				// Keys are the day from the last two characters of the time. A time ending in "07"
				// gives the key "7", and Integer.valueOf drops the leading zero. Two entries for
				// the same day keep the later value. An empty value stores null so the day still
				// has a key. A non-numeric value or ending throws NumberFormatException, and a
				// time shorter than two characters throws StringIndexOutOfBoundsException.
				HashMap<String, Float> flows = new HashMap<String, Float>();
				for (int j = 0; j < pointNewList.size(); j++) {
					if (pointNewList.get(j).getValue() != null
							&& !pointNewList.get(j).getValue().equals("")) {
						float value = Float.valueOf(pointNewList.get(j)
								.getValue()); // 积分数值
						String dateString = pointNewList
								.get(j)
								.getTime()
								.substring(
										pointNewList.get(j).getTime().length() - 2,
										pointNewList.get(j).getTime().length());
						String trueDateString = Integer.valueOf(dateString) + "";
						ULog.d(TAG, "value = " + value + " date = "
								+ trueDateString);
						flows.put(trueDateString, value);
					} else {
						String dateString = pointNewList
								.get(j)
								.getTime()
								.substring(
										pointNewList.get(j).getTime().length() - 2,
										pointNewList.get(j).getTime().length());
						String trueDateString = Integer.valueOf(dateString) + "";
						flows.put(trueDateString, null);
					}
				}

				histogramView.setFlowsMap(flows);
				histogramView.setUnit(" 分");
			}
		} else {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(34567);
			}
		}

	}

	private void getHintInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The 200 passed here matches the message code built below, and the result is
				// posted even when it is null, so message 200 always resets the hint text.
				Tips returnData = ToolsUtil.tips(mContext, mHandler,
						200, 1002, 10);
				Message msg = new Message();
				msg.what = 200;
				msg.obj = returnData;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so it handles messages on that
	 * thread's looper and can update views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isOver) {
				switch (msg.what) {
				case 1:
					ULog.i(TAG, "获取数据,更新UI");
					refreshPointHistory(SurfingConstant.needRefreshPoint);
					break;
				// 倒计时
				case 8:
					// msg.obj holds the seconds remaining from countdown. At 0 the button gets its
					// enabled background and the retry label back.
					second = (Integer) msg.obj;
					ULog.d("UserBillDetailActivity", second + "秒后再试");
					if (second == 0) {
						refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
						refreshButton.setText("再试");
					} else {
						refreshButton.setText(second + "秒后再试");
					}
					break;
				// Load failure: hides the chart and exchange entry, shows the refresh panel, then
				// starts the 3-second retry countdown.
				case 404:
					// 提示加载失败
					PromptManager.closeLoddingDialog();
					histogramView.setVisibility(View.GONE);
					tv_point_exchange.setVisibility(View.GONE);
					refresh_page_sub_life.setVisibility(View.VISIBLE);

					// 初始化页面刷新按钮状态
					int id = 34568;
					RefreshViewUtil.init(id, refresh_page_sub_life, mHandler);
					countdown();
					break;
				// Shown when a request did not produce a usable list, for example when istrue was
				// false or the list was empty.
				case 34567:
					// 设置当前时间和号码
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					histogramView.setVisibility(View.GONE);
					tv_point_exchange.setVisibility(View.GONE);
					setNumberAndTime();
					// 初始化页面刷新按钮状态
					int id2 = 34567;
					RefreshViewUtil.init(id2, refresh_page_sub_life, mHandler);
					break;
				case InitUtils.INIT_GO_ON:

					initStart();
					break;
				// No network: same panel as 34567, but registered with its own id.
				case 34569: // 无网络
					PromptManager.closeLoddingDialog();
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					histogramView.setVisibility(View.GONE);
					tv_point_exchange.setVisibility(View.GONE);
					// 设置当前时间和号码
					setNumberAndTime();
					// 初始化页面刷新按钮状态
					int id3 = 34569;
					RefreshViewUtil.init(id3, refresh_page_sub_life, mHandler);
					break;
				case 34570:
					refreshButton
							.setBackgroundResource(R.drawable.cx_btn_enable);
					refreshButton.setText("再试");
					// 设置当前时间和号码
					setNumberAndTime();
					// 可请求
					canRequest = true;
					break;
				case 200:
					// A null Tips or empty content both fall back to the "暂无数据！" placeholder.
					Tips tips = (Tips) msg.obj;
					if (tips != null) {
						String hintInfo = tips.getTipscontent();
						if (!TextUtils.isEmpty(hintInfo)) {
							tv_feedetail_prompt.setText("" + hintInfo);
						} else {
							tv_feedetail_prompt.setText("暂无数据！");
						}
					} else {
						tv_feedetail_prompt.setText("暂无数据！");
					}
					break;
				}
			}
		}

	};

	/**
	 * 初始化查询号码和查询时间UI
	 */
	private void setNumberAndTime() {
		// Called again from every refresh and failure state, so the shown query time is always
		// that of the latest attempt.
		dateText.setText("查询时间：" + DateUtil.getRefrashTime());
		numText.setText("查询号码：" + GlobalVar.userName);

	}

	/**
	 * 重试按钮倒计时
	 */
	private void countdown() {
		// Starts four threads at once; x=3 sleeps 0 ms, 2 sleeps 1000, 1 sleeps 2000, and 0 sleeps
		// 3000. So second goes 3, 2, 1, 0, one step per second, with the order set by sleep length
		// rather than start order.
		for (int i = 3; i >= 0; i--) {
			final int x = i;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Message msg = new Message();
					msg.obj = x;
					msg.what = 8;
					try {
						Thread.sleep(3000 - (x * 1000));
						mHandler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * 跳转到三方兑积分应用
	 */
	Handler Newhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 200 carries a serializable "list" in its bundle, and only the first app
			// entry is used. Type "1" with a download address goes to Act2DuiJiFen, type "2" opens
			// a web page, and any other type shows a type-error toast.
			if (msg.what == 200) {
				List<MyAppInfo> list = (ArrayList<MyAppInfo>) msg.getData()
						.getSerializable("list");

				// 跳转命名空间名称和类的名称
				if (list != null && list.size() > 0) {
					MyAppInfo appInfo = list.get(0);
					ULog.d("兑积分跳转类型：", appInfo.getChildappType());
					String encryptType = appInfo.getInitParam().getEncryptType();
					String skey = appInfo.getInitParam().getSkey();
					String ivstr = appInfo.getInitParam().getIvstr();
					ULog.d("chenggs", "加密类型encryptType：" + encryptType);
					// 如果是本地动态加载
					if ("1".equals(appInfo.getChildappType())
							&& !TextUtil
									.isEmpty(appInfo.getDownAddress())) {
						AppUpdateType.jf10000_downurl = appInfo
								.getDownAddress();
						ActToolsUtil.Act2DuiJiFen(
								UserPointAddUpActivity.this,
								tv_point_exchange, null);
					} else if ("2".equals(appInfo.getChildappType())) {// 如果是网页
						String jumpWebUrl = appInfo.getChildappWapaddr();
						if (!TextUtils.isEmpty(jumpWebUrl)
								&& !("null".equals(jumpWebUrl))) {
							ULog.d(TAG,
									"跳转网页WEB应用" + appInfo.getName());
							ULog.d(TAG,
									"跳转网页WEB应用" + jumpWebUrl);
							try {
								StringBuffer sb = new StringBuffer();
								sb.append(jumpWebUrl);
								// A URL without '?' gets "?ReqParam=", and one with an existing
								// query gets "&ReqParam=", before the parameters are appended.
								if (!(jumpWebUrl.contains("?"))) {
									sb.append("?ReqParam=");
								} else {
									sb.append("&ReqParam=");
								}

								String intentParamStr = ToolsUtil
										.getThirdAppParams(mContext);

								// Encrypt type "1" uses EncryptUtil and "2" uses DES3 with the
								// entry's skey and ivstr. If DES3 throws, or the type is anything
								// else, the parameters are appended unencrypted.
								if ("1".equals(encryptType)
										&& !TextUtils.isEmpty(intentParamStr)) {// 加密
									ULog.d("chenggs", "加密方式1");
									intentParamStr = EncryptUtil
											.encrypt(intentParamStr);
								} else if ("2".equals(encryptType)
										&& !TextUtils.isEmpty(intentParamStr)) {// DES3工具类加密
									try {
										intentParamStr = DES3
												.encrypt(intentParamStr,
														skey, ivstr);
										ULog.d("chenggs",
												"DES3工具类加密后："
														+ intentParamStr);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								sb.append(intentParamStr);

								Intent intent = new Intent(mContext,
										ActivityWebContentActivity.class);

								ULog.d(TAG,
										"jumpWebUrl.toString():"
												+ sb.toString());

								intent.putExtra("HTMLURL",
										sb.toString());
								intent.putExtra("HEADNAME",
										appInfo.getName());
								mContext.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								ToolsUtil.ShowToast_short(mContext, "地址异常");
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {// 配置异常

						ToolsUtil.ShowToast_short(mContext,
								"数据异常,类型错误");
					}
				} else {
					ToolsUtil.ShowToast_short(mContext, "数据异常");
				}

			} else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(mContext, "数据异常");
			}
		}
	};

}
