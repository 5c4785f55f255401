/*
 * Shows the current data-usage page. onCreate binds the views, starts background requests for the
 * coin balance and for tip text, and reaches initStart, which either refetches the traffic figures
 * or reuses those already held in SurfingConstant. Worker threads never touch views; they post
 * results to Handlers created with the activity: mHandler for traffic, coin and tips, pointhandler
 * and Newhandler for the coin-exchange jump, and mHandler_ReCharge for recharge. Figures, token
 * and timestamps are shared through static fields in GlobalVar and SurfingConstant. loadList turns
 * an app-detail response into MyAppInfo items, and pointhandler opens the first item's web address
 * with request parameters, encrypted as that item specifies.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.bean.MyAppInfo;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.bean.UserCoin;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserPackageDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.FileUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ReChargeUtil;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.ideal.util.EncryptUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 流量 ： 当前流量页面
 */
public class NowPageFlow extends MyBaseActivity implements View.OnClickListener {

	/**
	 * Success and failure what-codes handed to ToolsUtil.tips, RequestRefreshUtil and the recharge
	 * flow; mHandler_ReCharge switches on them, while in mHandler any what value without its own
	 * case falls to the default branch.
	 */
	private static final int REQUEST_FAIL = -20140310;
	private static final int REQUEST_SUCESS = -20140311;

	private LinearLayout ll_line_1;
	private TextView tv_contactUs;

	/**
	 * What-code that coinRequest posts its raw response under, handled by the MSG_user_coin case
	 * of mHandler.
	 */
	private final int MSG_user_coin = 7;
	private final String TAG = "NowPageFlow";
	/**
	 * Both are filled only when a coin response parses into a UserCoin; they stay empty otherwise.
	 */
	private String user_coin = "";
	private String user_level = "";
	
	private LinearLayout now_chongzhi;// 充值
	private TextView numText, dateText;// 查询号码、时间
	/**
	 * Static copy of this activity, set in onCreate; being static, it is also reachable from the
	 * static loadList, which uses it for its toast.
	 */
	static Context mContext;
	private TextView now_huafei;// 套餐流量总额
	private TextView now_zhanghu;// 已使用流量
	private TextView now_qianfei;// 剩余流量
	private RelativeLayout now_history; 
	private TextView now_historyText;

	private boolean isJumpVisitorLog = false; // 日志
	private TextView now_one, now_two, now_three, now_tips, tv_chongzhi;
	// 流量使用详情
	private RelativeLayout now_xiangqing;

	/**
	 * Used both as the header text and as the title passed to the online-service jump.
	 */
	private String actHeaderTitle = "当前流量";// 头部标题
	
	private LinearLayout ll_coin;
	private RelativeLayout now_coinRequest;
	private TextView tv_coin;

	/**
	 * Order matters: initviews must bind every view before any posted message reaches mHandler,
	 * because its cases write to those views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.nowpage, null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);
		initviews();
		
		// The coin balance is requested here and again at the end of each initdate call, so one
		// page load can fetch it twice.
		coinRequest();
		
		// Stays empty when the extra is absent or reading it throws, which sends the flow down the
		// direct INIT_GO_ON path.
		String stringExtra = "";

		try {
			stringExtra = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e1) {
		}

		// Without a jump parameter INIT_GO_ON is queued at once, so initStart runs after onCreate
		// returns; with one, continuing to initStart depends on InitUtils.init, which receives
		// mHandler.
		if (!TextUtils.isEmpty(stringExtra)) {
			InitUtils.init(stringExtra, mHandler, mContext);
		} else {
			mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
		}
		// Produces the date in year/month/day form with Chinese unit characters, followed by
		// 24-hour time.
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");// 设置日期格式
		String date = df.format(new Date());

		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + date);

		ToolsUtil.isNetworkError(mContext);

		// 日志
		new JumpVisitorLogs(mContext,
				"045", "2", "", "当前流量-"
						+ GlobalVar.Province);

		// Runs the tips lookup off the main thread; mHandler shows tip text on what 17, clears it
		// on 18, and its default branch sets the placeholder text.
		new Thread() {

			@Override
			public void run() {

				// 换套餐友好提示
				ToolsUtil.tips(mContext, mHandler,
						REQUEST_SUCESS, REQUEST_FAIL,1);

			}
		}.start();

	}

	/**
	 * Binds views, shows the coin row, divider and detail entry, sets the flow-specific labels and
	 * attaches click handlers; the coin row gets its own listener instead of the shared onClick.
	 */
	public void initviews() {
		// coin
		ll_coin = (LinearLayout) findViewById(R.id.ll_coin);
		ll_coin.setVisibility(View.VISIBLE);
		ll_line_1 = (LinearLayout) findViewById(R.id.ll_line_1);
		ll_line_1.setVisibility(View.VISIBLE);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		tv_contactUs.setOnClickListener(this);
		tv_coin = (TextView) findViewById(R.id.tv_coin);

		// 消费、账户 、剩余流量
		now_huafei = (TextView) findViewById(R.id.now_huafei);
		now_zhanghu = (TextView) findViewById(R.id.now_zhanghu);
		now_qianfei = (TextView) findViewById(R.id.now_qianfei);

		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_historyText = (TextView) findViewById(R.id.now_historyText);
		now_history = (RelativeLayout) findViewById(R.id.now_history);

		now_xiangqing.setOnClickListener(this);
		now_history.setOnClickListener(this);

		// 充值
		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_chongzhi.setOnClickListener(this);
		now_xiangqing.setVisibility(View.VISIBLE);

		// 查询号码和时间的TextView
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);

		now_one = (TextView) findViewById(R.id.now_one);
		now_two = (TextView) findViewById(R.id.now_two);
		now_three = (TextView) findViewById(R.id.now_three);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);

		// 友好提示
		now_tips = (TextView) findViewById(R.id.now_tips);
		// Lets a tip longer than the view scroll inside the TextView.
		now_tips.setMovementMethod(ScrollingMovementMethod.getInstance());

		// 赋值
		now_one.setText("套餐流量总额：");
		now_two.setText("套餐已使用流量：");
		now_three.setText("套餐剩余流量：");

		tv_chongzhi.setText("流量充值");
		now_historyText.setText("流量使用历史");
		
		now_coinRequest = (RelativeLayout)findViewById(R.id.now_coinRequest);
		now_coinRequest.setVisibility(View.VISIBLE);
		now_coinRequest.setOnClickListener(new View.OnClickListener() {
    		
    		// Shows the loading dialog, then loads the app descriptor on a worker thread;
    		// pointhandler closes the dialog whatever arrives, so every path through run must post
    		// to it.
    		@Override
    		public void onClick(View v) {
    			
    			PromptManager.showLoddingDialog(mContext);
    			new Thread(new Runnable() {
    				
    				@Override
    				public void run() {
    					// Blocking network call, so it must stay off the main thread; errors are
    					// reported separately to Newhandler, and a null or empty list leaves info
    					// null.
    					ArrayList<MyAppInfo> appInfo= loadList(mContext,
    							"1412993", Newhandler);
    					MyAppInfo info = null;
    					if(null!=appInfo&&appInfo.size()>0){
    						info = appInfo.get(0);
    					}
    					// what 200 here targets pointhandler and carries a MyAppInfo in obj; it is
    					// unrelated to Newhandler's 200 branch, which reads a list from the
    					// Bundle.
    					Message message = new Message();
    					message.obj = info;		
    					message.what = 200;
    					pointhandler.sendMessage(message);
    				}
    			}).start();
    			
    		}
    	});

	}

	/**
	 * Formats the three traffic figures, which are held in SurfingConstant as KB strings; an empty
	 * or unparsable value shows 暂无数据 instead.
	 */
	public void initdate() {
		DecimalFormat df = new DecimalFormat("0.0");// 格式化小数，不足的补0

		// 流量消费
		float resultTotal = 0.0f;
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_totalFlow)) {
			try {
				// Total is cut to int and divided as integers, so "3072.5" gives 3072 and then
				// "3MB", and "1500" gives "1MB"; at or below 1024, "512.7" shows "512KB".
				resultTotal = Float
						.parseFloat(SurfingConstant.userExpenses_totalFlow); // kb
				int result = (int) resultTotal;
				if (resultTotal > 1024) {// 这里的1024就是要转换的倍数
					now_huafei.setText(new StringBuilder().append(result / 1024).append("MB").toString());
				} else {
					if (SurfingConstant.userExpenses_totalFlow.equalsIgnoreCase("0.0") || SurfingConstant.userExpenses_totalFlow.equalsIgnoreCase("0")) {
						now_huafei.setText("0KB");
					} else {
						now_huafei.setText(new StringBuilder().append(result).append("KB").toString());
					}
				}
			} catch (Exception e) {
				now_huafei.setText("暂无数据");
			}
		} else {
			now_huafei.setText("暂无数据");
		}

		float resultUsed = 0.0f;
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_usedFlow)) {
			try {
				// Used flow keeps one decimal: "2048" gives "2.0MB", "300" gives "300.0KB", and 0
				// goes through the MB branch as "0.0MB".
				resultUsed = Float.parseFloat(SurfingConstant.userExpenses_usedFlow);
				if ( resultUsed > 1024) { // 大于1M,转换成MB为单位
					now_zhanghu.setText(new StringBuilder().append(df.format(resultUsed / 1024)).append("MB").toString());
				} else if(resultUsed == 0) { 	// 流量为0
					now_zhanghu.setText(new StringBuilder().append(df.format(resultUsed / 1024)).append("MB").toString());
				} else {
					now_zhanghu.setText(new StringBuilder().append(df.format(resultUsed)).append("KB").toString());
				}
			} catch (Exception e) {
				now_zhanghu.setText("暂无数据");
			}
		} else {
			now_zhanghu.setText("暂无数据");
		}

		// 结算
		if (!TextUtil.isEmpty(SurfingConstant.userExpenses_usedFlow) && !TextUtil.isEmpty(SurfingConstant.userExpenses_totalFlow)) {
			float s3 = resultTotal - resultUsed;	// 套餐剩余流量也是KB为单位
			try {
				if (s3 > 1024) {
					now_qianfei.setText(new StringBuilder().append(df.format(s3 / 1024)).append("MB").toString());
				} else {
					now_qianfei.setText(new StringBuilder().append(df.format(s3)).append("KB").toString());
				}
			} catch (Exception e) {
				now_qianfei.setText("暂无数据");
			}
		} else {
			now_qianfei.setText("暂无数据");
		}
		
		// 查询流量币值
		coinRequest();
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		// The recharge reply comes back on mHandler_ReCharge; the detail and history pages are
		// opened as plugin activities of this package; the coin row is not routed here.
		switch (v.getId()) {

		case R.id.now_chongzhi: // 流量充值
			ReChargeUtil.getInstance().getReChargeInfo(mContext,
					mHandler_ReCharge,
					GlobalVar.Province, "流量充值");
			break;
		case R.id.tv_contactUs: // 在线客服
			ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle,
					true, getPackageName());
			break;
		case R.id.now_xiangqing: // 流量使用详情
			HGIntent intent = new HGIntent(getPackageName(),
					UserFeeDetailActivity.class);
			startPluginActivity(intent);
			break;
		case R.id.now_history: // 流量使用历史
			HGIntent intentHis = new HGIntent(getPackageName(),
					UserFlowHistoryActivity.class);
			startPluginActivity(intentHis);
			break;

		default:
			break;
		}
	}

	/**
	 * @Description: 页面初始化
	 */
	private void initStart() {
		// 已有查询号码时才初始化
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			// 获取当前的时间
			long now = System.currentTimeMillis();
			// Refetches when nothing was fetched before or either cached figure is empty; the
			// timestamp only moves when the network is up, so an offline visit leaves it unchanged
			// and the next visit tries again.
			boolean isRefresh = false;
			// 页面之前路由 查询参数 为空，处理特殊情况，完全重新抓去数据
			if (GlobalVar.flowActivityTime == 0
					|| TextUtils
							.isEmpty(SurfingConstant.userExpenses_totalFlow)
					|| TextUtils
							.isEmpty(SurfingConstant.userExpenses_usedFlow)) {
				if (Tools.isNetworkAvailable(that)) {
					GlobalVar.flowActivityTime = now;
				}
				isRefresh = true;
			} else {
				ULog.e(TAG, "当前流量：now:" + now + " flowActivityTime:"
						+ GlobalVar.flowActivityTime);
				long l = now - GlobalVar.flowActivityTime;
				ULog.e(TAG, "时间差是：" + l);
				// 时间间隔超过1分钟且有网络，才重新请求数据
				if (l > 1000 * 60 && Tools.isNetworkAvailable(that)) {
					GlobalVar.flowActivityTime = now;
					isRefresh = true;

				} else {
					isRefresh = false;
				}
			}

			// With no query number, neither branch runs, so the figures stay as the layout left
			// them.
			if (isRefresh) {
				tips();
			} else {
				mHandler.sendEmptyMessage(UserPackageDao.FLAG_SUCCESS);
			}
		}
	}

	/**
	 * @Description: 网络请求当前流量
	 */
	public void tips() {
		// 给个等待提示框
		if (!isFinishing()) {
			// The dialog is skipped while finishing; FLAG_SUCCESS and FLAG_FAILURE both close it.
			PromptManager.showLoddingDialog(mContext);
		}
		// Both calls run in sequence on one worker thread, so the flow query starts only after the
		// token request returns; UserPackageDao replies to mHandler with FLAG_SUCCESS or
		// FLAG_FAILURE, and both redraw through initdate.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 重新请求Token
				TokenDao.getTokenParameter(mContext,
						GlobalVar.appVersionCode);

				// 我的套餐信息查询
				UserPackageDao.getCurrentFlow(mContext, mHandler);
			}
		}).start();
	}

	/**
	 * @Description: 用户流量币兑换值
	 */
	private void coinRequest() {
		// Uses the token held in GlobalVar at call time; the response, possibly null or empty, is
		// posted as-is and filtered in mHandler.
		new Thread() {

			@Override
			public void run() {

				String result =GetPostRequestAutoRefreshUtil.HttpGetRequest(SurfingConstant.getGetUserCoin(GlobalVar.Token), mContext);
				
				Message message_coin = new Message();
				message_coin.what = MSG_user_coin;
				message_coin.obj = result;
				mHandler.sendMessage(message_coin);

			}
		}.start();
	}

	Handler mHandler = new Handler() {

		// Runs on the main thread and is the only place traffic, coin and tip views are written;
		// both traffic outcomes close the dialog and redraw, so a failed fetch shows cached values
		// or placeholders.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UserPackageDao.FLAG_SUCCESS:
				PromptManager.closeLoddingDialog();
				initdate();
				break;
			case InitUtils.INIT_GO_ON:
				initStart();
				break;
			case UserPackageDao.FLAG_FAILURE:
				PromptManager.closeLoddingDialog();
				initdate();
				break;
			case 17:
				// A null obj or a Tips with empty content both fall back to 暂无数据.
				if (msg.obj != null) {
					Tips tip = (Tips) msg.obj;
					// 取出友好提示
					if (!TextUtils.isEmpty(tip.getTipscontent())) {
						now_tips.setText(tip.getTipscontent());
					} else {
						now_tips.setText("暂无数据");
					}
				} else {
					now_tips.setText("暂无数据");
				}
				break;
			case 18:
				now_tips.setText("暂无数据");
				break;
			case MSG_user_coin:
				String result = (String) msg.obj;
				if(!TextUtils.isEmpty(result)){
					// 对字符串进行处理
					if (result.startsWith("[") && result.endsWith("]")) {
						result = result.substring(
								result.indexOf("[") + "[".length(),
								result.lastIndexOf("]"));
					}
					ULog.d("yyf", "liangliangbi    result--->" + result);
					UserCoin userCoin = null;
					JSONUtil<UserCoin> jsonUtil = new JSONUtil<UserCoin>();
					userCoin = jsonUtil.JsonStrToObject(result,
							UserCoin.class);
					// If parsing yields null the coin text is left as it was; an empty coin value
					// shows the failure text.
					if (null != userCoin) {
						user_coin = userCoin.getCoin();
						user_level = userCoin.getLevel();
						if(!TextUtils.isEmpty(user_coin)){
							tv_coin.setText("当前流量币为" + user_coin + "牛");
						}else{
							tv_coin.setText("查询失败，请稍后再试！");
						}
					}
				}
				
				break;
			default:
				now_tips.setText("暂无数据");
				break;
			}

		};
	};
	
	View clickView= null;
	/**
	 * Error channel for loadList and RequestRefreshUtil: 1000 means an exception, 123321 means an
	 * empty items array; 404, sent when offline, has no branch, so only pointhandler's toast
	 * appears then.
	 */
	Handler Newhandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				ArrayList<MyAppInfo> handlerList = (ArrayList<MyAppInfo>) msg
						.getData().getSerializable("list");
				JumpTo( mContext, clickView, handlerList);

			} else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(mContext, "数据异常");
			}
			else if(msg.what == 123321){
				ToolsUtil.ShowToast_short(mContext, "暂无数据，请稍候再试！");
			}
		};
	};
	/**
	 * Acts only on the first item, and only when its childappType is "2" and its address is
	 * neither empty nor the literal "null"; the view argument is not read.
	 */
	public void JumpTo( Context mContext, View view,
			ArrayList<MyAppInfo> list) {
		if (null != list && list.size() > 0) {
			MyAppInfo info = list.get(0);
			ULog.d(TAG, "跳转类型：" + info.getChildappType());
			if ("2".equals(info.getChildappType())) {// web应用
				String childappWapaddr = info.getChildappWapaddr();
				if (!TextUtils.isEmpty(childappWapaddr)
						&& !"null".equals(childappWapaddr)) { // 如果该选项提供了地址
					ULog.d(mContext.getClass().getName(),
							"跳转网页WEB应用" + info.getName());
					ULog.d(mContext.getClass().getName(), "跳转网页WEB应用"
							+ childappWapaddr);

					try {
						StringBuffer jumpWebUrl = new StringBuffer();
						jumpWebUrl.append(childappWapaddr);
						// An address without '?' gets "?ReqParam=", one that already has a query
						// gets "&ReqParam="; the parameters are appended here without encryption.
						if (!childappWapaddr.contains("?")) {
							jumpWebUrl.append("?ReqParam=");
						} else {
							jumpWebUrl.append("&ReqParam=");
						}

						String intentParamStr = ToolsUtil
								.getThirdAppParams(mContext);
						jumpWebUrl.append(intentParamStr);
						HGIntent intent = new HGIntent(
								getPackageName(),
								ActivityWebContentActivity.class);

						ULog.d(mContext.getClass().getName(),
								"jumpWebUrl.toString():"
										+ jumpWebUrl.toString());

						intent.putExtra("HTMLURL", jumpWebUrl.toString());
						intent.putExtra("HEADNAME", info.getName());
						intent.putExtra("sourceurl", MonitoringUtil
								.getRunningActivityName((Activity) mContext));

						mContext.startActivity(intent);

					} catch (ActivityNotFoundException e) {
						ToolsUtil.ShowToast_short(mContext, "地址异常");
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToolsUtil.ShowToast_short(mContext, mContext
							.getResources().getString(R.string.wait));
				}
			} else {
				ToolsUtil.ShowToast_short(mContext, "数据异常,类型错误");
			}
		} else {
			ToolsUtil.ShowToast_short(mContext, "数据异常");
		}

	}
	
	
	
Handler pointhandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			// Closing first ensures the dialog started by the coin-row click is dismissed on every
			// outcome.
			PromptManager.closeLoddingDialog(); // 加载圈

			MyAppInfo info = (MyAppInfo) msg.obj;
			
			// Accepts the address only if it is non-empty and not the literal "null" or "NULL";
			// anything else, including a failed load, gives the network toast.
			if (null != info && !TextUtil.isEmpty(info.getChildappWapaddr()) && !"null".equals(info.getChildappWapaddr()) && !"NULL".equals(info.getChildappWapaddr())) {
				String childappWapaddr = info.getChildappWapaddr();
				try {
					StringBuffer jumpWebUrl = new StringBuffer();
					jumpWebUrl.append(childappWapaddr);
					if (!childappWapaddr.contains("?")) {
						jumpWebUrl.append("?ReqParam=");
					} else {
						jumpWebUrl.append("&ReqParam=");
					}
					String intentParamStr = ToolsUtil
							.getThirdAppParams(mContext);
					
					String encryptType = "";
					String skey = "";
					String ivstr = "";
					
					// Read only for logging.
					String appId = info.getAppId();
					ULog.d("yyf", "appId--->" + appId);
					InitParam initParam = info.getInitParam();
					if (null != initParam) {
						encryptType = info.getInitParam().getEncryptType();
						skey = info.getInitParam().getSkey();
						ivstr = info.getInitParam().getIvstr();
						ULog.d("yyf", "encryptType--->" + encryptType);
					} else {
						ULog.d("yyf", "initParam==null");
					}
					// encryptType "1" uses EncryptUtil, "2" uses DES3 with the item's skey and
					// ivstr; any other type, a missing initParam or empty parameters leave the
					// string plain.
					if ("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
						intentParamStr = EncryptUtil.encrypt(intentParamStr);
					} else if ("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
						try {
							ULog.d("chenggs", "DES3工具类加密前：" + intentParamStr);
							intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
							ULog.d("chenggs", "DES3工具类加密后：" + intentParamStr);
						} catch (Exception e) {
							// A DES3 failure sends no parameters, so the address ends with the
							// bare "ReqParam=".
							intentParamStr = "";
							e.printStackTrace();
						}
					}
					
					jumpWebUrl.append(intentParamStr);
					ULog.d("chenggs", "加密后完整URL:" + jumpWebUrl);
					HGIntent intent = new HGIntent(getPackageName(), ActivityWebContentActivity.class);
					intent.putExtra("HTMLURL", jumpWebUrl.toString());
					intent.putExtra("HEADNAME", info.getName());
					intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
					// 添加日志记录
					JumpVisitorLogs jumpVisitorLogs = new JumpVisitorLogs(mContext, "1412993", "0",	"", "流量币兑换" + GlobalVar.Province);
					startPluginActivity(intent);

				} catch (ActivityNotFoundException e) {
					ToolsUtil.ShowToast_short(mContext, "地址异常");
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后再试");
			}
		}
	};
	
	
	/**
	 * Blocking; call it only off the main thread. It returns null when offline, on a non-"200"
	 * code, on an empty response or on any exception, and an empty list when items is empty.
	 */
	public static ArrayList<MyAppInfo> loadList(Context context, String appid, Handler Newhandler) {
		ArrayList<MyAppInfo> result_detailList = null;
		if(!Tools.isNetworkAvailable(context)){
			Newhandler.sendEmptyMessage(404);
		} else {
			String result = null;
			String token = GlobalVar.Token;
			String url = SurfingConstant.getURL_GetAppInfo(token, appid);
			ULog.d("NowPageFlow", "应用详情查询url："+url);
			try {
				result = RequestRefreshUtil.HttpGetRequest(
						url, context, Newhandler,
						REQUEST_SUCESS,	REQUEST_FAIL);
				ULog.d("NowPageFlow", "应用详情查询："+ result);
				// An empty response returns null without posting anything to the handler.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					// resCode must be the JSON string "200"; a numeric 200 is read as an Integer
					// and fails equals, taking the toast branch.
					if (jsonObject.get("resCode").equals("200") && jsonObject.get("items") != null) {
						result_detailList = new ArrayList<>();
						JSONArray jsonArr = new JSONArray(jsonObject.getString("items"));
						ULog.d("NowPageFlow", "items"+jsonObject.getString("items"));
						ULog.d("NowPageFlow", "jsonArr:"+jsonArr);
						ULog.d("NowPageFlow", "jsonArr:length"+jsonArr.length());
						// An empty array still returns an empty list; the caller then finds no
						// first item, so both this 123321 toast and pointhandler's network toast
						// appear.
						if(jsonArr.length()==0){
							ULog.d("NowPageFlow", "jsonArr为空");
							Message msg = new Message();
							msg.what = 123321;
							Newhandler.sendMessage(msg);
						}
						for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
							// getString throws for any of the required keys that is missing, and
							// the catch then discards the whole list, not just this item.
							JSONObject jsonObject1 = jsonArr.getJSONObject(i);
							MyAppInfo mMyAppInfo = new MyAppInfo();
							mMyAppInfo.setId(new StringBuilder().append(jsonObject1.getString("id")).toString());
							mMyAppInfo.setName(new StringBuilder().append(jsonObject1.getString("name")).toString());
							mMyAppInfo.setAppId(new StringBuilder().append(jsonObject1.getString("appId")).toString());
							String imgAddress = new StringBuilder().append(jsonObject1.getString("imgAddress")).toString();
							mMyAppInfo.setImgAddress(imgAddress);
							mMyAppInfo.setVersion(new StringBuilder().append(jsonObject1.getString("version")).toString());
							mMyAppInfo.setVersionUpdateTime(new StringBuilder().append(jsonObject1.getString("versionUpdateTime")).toString());
							String down_url = new StringBuilder().append(jsonObject1.getString("downAddress"))
									.toString();
							mMyAppInfo.setDownAddress(down_url);
							mMyAppInfo.setApplyTypeId(new StringBuilder().append(jsonObject1.getString("applyTypeId")).toString());
							String appsize = new StringBuilder().append(jsonObject1.getString("appSize")).toString();
							// An empty or "null" size formats as zero; a non-numeric size throws
							// NumberFormatException and also discards the list.
							if (TextUtils.isEmpty(appsize) || "null".equals(appsize)) {
								mMyAppInfo.setAppSize(FileUtil.FormatFileSize(Long.parseLong("0")));
							} else {
								mMyAppInfo.setAppSize(FileUtil.FormatFileSize(Long.parseLong(appsize)));
							}
							mMyAppInfo.setAppEntry(new StringBuilder().append(
									jsonObject1.getString("appEntry")).toString());
							// appEntry fills both the entry and the package name.
							String appPackageName = "";
							appPackageName = new StringBuilder().append(
									jsonObject1.getString("appEntry")).toString();
							mMyAppInfo.setAppPackageName(appPackageName);
							// Optional keys are checked on this item, so an item that lacks one
							// simply leaves that field unset.
							if (jsonObject1.has("appClassName")) {
								mMyAppInfo.setAppClassName(new StringBuilder().append(jsonObject1.getString("appClassName")).toString());
							}
							if (jsonObject1.has("appApk")) {
								mMyAppInfo.setAppApk(new StringBuilder().append(jsonObject1.getString("appApk")).toString());
							}
							
							if (jsonObject1.has("childappShowType")) {
								mMyAppInfo.setChildappShowType(new StringBuilder().append(jsonObject1.getString("childappShowType")).toString());
							}							
							if (jsonObject1.has("childappType")) {
								mMyAppInfo.setChildappType(new StringBuilder().append(jsonObject1.getString("childappType")).toString());
							}
							if (jsonObject1.has("childappWapaddr")) {
								mMyAppInfo.setChildappWapaddr(new StringBuilder().append(jsonObject1.getString("childappWapaddr")).toString());
							}
							if (jsonObject1.has("childappKey")) {
								mMyAppInfo.setChildappKey(new StringBuilder().append(jsonObject1.getString("childappKey")).toString());
							}
							if (jsonObject1.has("childappChannel")) {
								mMyAppInfo.setChildappChannel(new StringBuilder().append(jsonObject1.getString("childappChannel")).toString());
							}	
							if (jsonObject1.has("updateIconAddr")) {
								mMyAppInfo.setUpdateIconAddr(new StringBuilder().append(jsonObject1.getString("updateIconAddr")).toString());
							}	
							if (jsonObject1.has("uninstIconAddr")) {
								mMyAppInfo.setUninstIconAddr(new StringBuilder().append(jsonObject1.getString("uninstIconAddr")).toString());
							}
							if (jsonObject1.has("configurable")) {
								mMyAppInfo.setConfigurable(new StringBuilder().append(jsonObject1.getString("configurable")).toString());
							}	
							if (jsonObject1.has("province")) {
								mMyAppInfo.setProvince(new StringBuilder().append(jsonObject1.getString("province")).toString());
							}	
							// The value is re-parsed from its string form into a fresh JSONObject;
							// each of its four keys is optional and copied only when present.
							if (jsonObject1.has("initParam")) { // 初始化加密参数
								if (null != jsonObject1.get("initParam")) {
									JSONObject initParamObj = new JSONObject(jsonObject1.get("initParam").toString());
									InitParam initParam = new InitParam();
									if (initParamObj.has("encryptType")) {
										initParam.setEncryptType(new StringBuilder().append(initParamObj.getString("encryptType")).toString());
									}
									if (initParamObj.has("ivstr")) {
										initParam.setIvstr(new StringBuilder().append(initParamObj.getString("ivstr")).toString());
									}
									if (initParamObj.has("skey")) {
										initParam.setSkey(new StringBuilder().append(initParamObj.getString("skey")).toString());
									}
									if (initParamObj.has("subjoinParam")) {
										initParam.setSubjoinParam(new StringBuilder().append(initParamObj.getString("subjoinParam")).toString());
									}
									mMyAppInfo.setInitParam(initParam);
								}
							}
							result_detailList.add(mMyAppInfo);
						}
						ULog.d("NowPageFlow", "detailList:"+result_detailList);
				

					} else {
						ToolsUtil.ShowToast_short(mContext, "暂无数据，请稍候再试！");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result_detailList = null;
				Newhandler.sendEmptyMessage(1000);
			}
		}
		return result_detailList;
	}
	
	
	
	/**
	 * Every reply closes the loading dialog first; what values without a case do nothing else.
	 */
	Handler mHandler_ReCharge =new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			PromptManager.closeLoddingDialog();
			switch (msg.what) {
			case REQUEST_SUCESS:
				// The success payload is a JSON string; ReChargeJump2Page gets this handler back,
				// so its own replies return here.
				String jsonStr_loc = (String)msg.obj;
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext,NowPageFlow.this,mHandler_ReCharge,jsonStr_loc,getPackageName(),"流量充值",1);
				break;
			case REQUEST_FAIL:
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
				break;
			case ReChargeUtil.REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
				break;
			// -200 and 0 both show the same 敬请期待 toast.
			case -200:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
				
			case 0:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
			break;
			}
		}
	};
}
