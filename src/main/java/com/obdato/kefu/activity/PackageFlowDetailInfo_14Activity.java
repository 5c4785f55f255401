/*
 * Shows the signed-in number's package data usage as a list of progress rows, plus a tip and
 * buttons for recharge and online service. onCreate either posts INIT_GO_ON or hands the jump
 * parameter to InitUtils, and INIT_GO_ON leads to initStart, which either starts a worker thread
 * through requestInfo or reuses the cached UserPackageDao.infoList. The worker thread is given
 * mHandler, whose case 1 calls addViews to rebuild ll_feedetail on the main thread. Error and
 * no-data cases swap the list for the refresh page, and a two-step countdown of delayed messages
 * re-enables its retry button. The request timestamp and the package list are static shared state
 * that outlive this activity.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.bean.UserPackageDetailInfo;
import com.obdato.kefu.bean.UserPackageDetailInfoItem;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserPackageDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.DensitydiUtil;
import com.obdato.kefu.util.FormatTools;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ReChargeUtil;
import com.obdato.kefu.util.RefreshViewUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.MyScrollView;

import java.text.DecimalFormat;
import java.util.List;

public class PackageFlowDetailInfo_14Activity extends MyBaseActivity {
	private static String TAG = "PackageFlowDetailInfo_14Activity";

	
	private TextView tv_feedetail_username, tv_feedetail_time;

	private TextView tv_feedetail_prompt;
	private LinearLayout tv_feerecharge,tv_flowRecharge;
	private TextView tv_contactUs;
	private LinearLayout ll_feedetail;
	private ScrollView mScrollView;
	private MyScrollView sv_feedetail;
	private LinearLayout refresh_page_sub_life,page_lianxius;
	private Button refreshButton;
	private Context mContext;
	
	private boolean isJumpVisitorLog = true;
	
	private String actHeaderTitle="套餐流量";
	
	//是否退出
	private boolean isOver = false;
	//是否可以请求
	private boolean canRequest = false;
	/**
	 * Cut-off for the raw, undivided total of a data item; a total at or above it is treated as
	 * unlimited in addViews, which then shows only the used amount.
	 */
	private double infinity = 999999999999.0;

	//缴费 数据处理
	Handler mHandler_ReCharge_Flow = new Handler(){
		// Handles the data-recharge lookup started from tv_flowRecharge. The loading dialog is
		// closed before the switch, so it is dismissed for every code, including unmatched ones.
		// On success the JSON string in msg.obj is passed on with the 流量充值 title and final
		// argument 1, and mHandler_ReCharge is given as the handler for the next step.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			PromptManager.closeLoddingDialog();
			switch (msg.what){
			case -200://敬请期待
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case ReChargeUtil.REQUEST_SUCESS://查询成功
				String jsonStr_loc = (String)msg.obj;
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext, PackageFlowDetailInfo_14Activity.this,mHandler_ReCharge,jsonStr_loc,getPackageName(),"流量充值",1);
				break;
			case ReChargeUtil.REQUEST_FAIL:
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
				break;
			case ReChargeUtil.REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
				break;
			case 0:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			}
		};
	};
	
	/**
	 * Same codes as mHandler_ReCharge_Flow but for bill recharge from tv_feerecharge, which
	 * initViews hides; success forwards with the 话费充值 title, final argument 0 and this handler
	 * itself.
	 */
	Handler mHandler_ReCharge = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			PromptManager.closeLoddingDialog();
			switch (msg.what){
			case -200://敬请期待
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case ReChargeUtil.REQUEST_SUCESS://查询成功
				String jsonStr_loc = (String)msg.obj;
				ReChargeUtil.getInstance().ReChargeJump2Page(mContext, PackageFlowDetailInfo_14Activity.this,mHandler_ReCharge,jsonStr_loc,getPackageName(),"话费充值",0);
				break;
			case ReChargeUtil.REQUEST_FAIL:
				ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
				break;
			case ReChargeUtil.REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
				break;
			case 0:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			}
		};
	};
	/**
	 * Handles the page's messages on the main thread: the tip result, init outcomes, the retry
	 * countdown and the codes for the package query, whose thread is handed this handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// After onDestroy sets isOver, late results from worker threads and pending countdown
			// messages are dropped instead of touching views.
			if (isOver)
				return;
			switch (msg.what) {
			// Request failed: both the list and the recharge row are hidden and RefreshViewUtil
			// fills the refresh page in error mode.
			case 404:
				PromptManager.closeLoddingDialog();
				sv_feedetail.setVisibility(View.GONE);
				tv_feerecharge.setVisibility(View.GONE);
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refresh_page_sub_life,
						mHandler);
				break;
			case 34569:
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR,
						refresh_page_sub_life, mHandler);
				break;
			case 1:
				PromptManager.closeLoddingDialog();
				// Rendering reads the static UserPackageDao.infoList rather than msg.obj, so the
				// same case also redraws a cached list when initStart skips the request. A null
				// list and an empty list both fall to the no-data case 34567.
				if (UserPackageDao.infoList != null && UserPackageDao.infoList.size()>0) {
					sv_feedetail.setVisibility(View.VISIBLE);
					refresh_page_sub_life.setVisibility(View.GONE);
					addViews();		
				} else if (UserPackageDao.infoList != null
						&& UserPackageDao.infoList.size() == 0) {
					mHandler.sendEmptyMessage(34567);
				} else {
					mHandler.sendEmptyMessage(34567);
				}

				break;
			// Tip result from the thread started in onCreate; non-empty tip text is shown and
			// reveals the contact-us row, while a null tip or empty text shows the 暂无数据！
			// placeholder and leaves that row as the layout set it.
			case 2:
				Tips mPackageFreeTips = (Tips) msg.obj;
				if (mPackageFreeTips != null) {
					String hintInfo = mPackageFreeTips.getTipscontent();
					if (!TextUtils.isEmpty(hintInfo)) {
						tv_feedetail_prompt.setText("" + hintInfo);
						page_lianxius.setVisibility(View.VISIBLE);
					} else {
						tv_feedetail_prompt.setText("暂无数据！");
					}
				} else {
					tv_feedetail_prompt.setText("暂无数据！");
				}
				break;

			// Reached either straight from onCreate or when InitUtils reports success; INIT_STOP
			// only shows a toast, so no query is made.
			case InitUtils.INIT_GO_ON:
				initStart();
				break;
			case InitUtils.INIT_STOP:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext, "数据初始化失败");
				break;
			case 34567:
				PromptManager.closeLoddingDialog();
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				sv_feedetail.setVisibility(View.GONE);
				RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA,
						refresh_page_sub_life, mHandler);
				break;
			// Retry countdown: 1289 shows two seconds, 2289 shows one second after 1000 ms, and
			// 34570 another 1000 ms later turns the button to 再试 and sets canRequest, the only
			// place it becomes true. Button taps are ignored until then.
			case 1289:
				if (refreshButton != null) {
					refreshButton
							.setText("2秒后重试");
					mHandler.sendEmptyMessageDelayed(
							2289, 1000L);
				}
				break;
			case 2289:
				if (refreshButton != null) {
					refreshButton
							.setText("1秒后重试");
					mHandler.sendEmptyMessageDelayed(
							34570, 1000L);
				}
				break;
			case 34570:
				refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
				refreshButton.setText("再试");
				canRequest = true;
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Marks the page as finished so mHandler ignores messages that arrive after destruction.
	 */
	@Override
	public void onDestroy() {// activity 销毁
		super.onDestroy();
		isOver = true;
	}

	/**
	 * Chooses between a network query and the cached list, and does nothing when no user name is
	 * set. Queries are throttled to one per 60 seconds through the shared
	 * GlobalVar.packageFlowDetail14Time.
	 */
	private void initStart() {
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			long now = System.currentTimeMillis();
			boolean flag;
			// A cached list is reused only when an earlier request time exists and
			// UserPackageDao.infoList is not null; e.g. last request at 100000 ms and now 130000
			// ms gives 30000, not above 60000, so flag stays false and case 1 redraws the cached
			// list.
			if(GlobalVar.packageFlowDetail14Time != 0 && UserPackageDao.infoList != null){
				ULog.e(TAG,"14省套餐流量详情：" + "now:" + now +" packageFlowDetail14Time:"+ GlobalVar.packageFlowDetail14Time);
				//距上次请求的时间
				long lastTime = now - GlobalVar.packageFlowDetail14Time;
				ULog.e("jwj test","时间差是："+ lastTime);
				// The timestamp moves forward only when a request will go out with the network up,
				// so an offline visit does not restart the 60-second window.
				if(lastTime>60000L && Tools.isNetworkAvailable(that)){
					GlobalVar.packageFlowDetail14Time = now;
					flag = true;
	
				}else{
					flag = false;
				}
			}else{
				// First visit or no cached list: always query, but record the time only when the
				// network is up.
				if(Tools.isNetworkAvailable(that)){
					GlobalVar.packageFlowDetail14Time = now;
				}
				flag = true;

			}

			// Network is checked again after choosing, so being offline always shows the
			// network-error page, even when a cached list could be shown.
			if (!Tools.isNetworkAvailable(mContext)) {
				mHandler.sendEmptyMessage(34569);
			} else if(flag) {
				requestInfo();
			}else{
				mHandler.sendEmptyMessage(1);
			}
		}	
	}

	/**
	 * Runs the query off the main thread; the token parameters are fetched first, then the package
	 * query, which is given mHandler.
	 */
	private void requestInfo() {
		new Thread() {//套餐详情
			public void run() {
				TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
				UserPackageDao.getOnlyUserPackage_14(mContext,mHandler);
			};
		}.start();
		
	}

	/**
	 * The views are found in initViews after INIT_GO_ON is posted; this works because mHandler,
	 * created on the main thread, handles that message only after onCreate returns.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.userfeedetail,
				null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);

		String jumpParameterString = "";
		// A missing or unreadable extra leaves the string null or empty, and either sends the page
		// straight to INIT_GO_ON.
		try {
			jumpParameterString=getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {	
		}

		if(!TextUtils.isEmpty(jumpParameterString)){
			InitUtils.init(jumpParameterString,mHandler,mContext);
		}else{
			mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
		}

		initViews();
		String date = DateUtil.getRefrashTime();
		tv_feedetail_time.setText("查询时间：" + date);
		tv_feedetail_username.setText("查询号码：" + GlobalVar.userName);

		// The dialog stays open until a handler case closes it.
		PromptManager.showLoddingDialog(mContext);
		

		// Loads the tip on a worker thread and posts it as message 2, so the TextView is set on
		// the main thread; a null tip is still posted and handled there.
		new Thread() {// 温馨提示
			public void run() {
				Tips tips = ToolsUtil.tips(mContext, mHandler,
						200,
						1002, 15);

				Message message = new Message();
				message.what = 2;
				message.obj = tips;
				mHandler.sendMessage(message);
			};
		}.start();

		// Records a visitor log entry for this page, tagged with the user's province.
		new JumpVisitorLogs(mContext,"043","1","","套餐流量使用详情-"+GlobalVar.Province);
	}
	
	private void initViews() {
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		tv_feedetail_username = (TextView) findViewById(R.id.numText);
		refreshButton = (Button) findViewById(R.id.refreshButton);
		// Retry on the refresh page works only after the countdown sets canRequest; a started
		// request clears it again, while an offline tap shows the network-error page and leaves
		// canRequest set, so the next tap can retry at once.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canRequest) {
					PromptManager.showLoddingDialog(mContext);
					if (Tools.isNetworkAvailable(mContext)) {
						requestInfo();
						canRequest = false;
					} else {
						mHandler.sendEmptyMessage(34569);
					}
				}
			}
		});
		tv_feedetail_time = (TextView) findViewById(R.id.dateText);
		tv_feerecharge = (LinearLayout) findViewById(R.id.now_chongzhi);
		tv_flowRecharge = (LinearLayout) findViewById(R.id.now_chongzhi_flow);
		//目前只有流量充值
		tv_feerecharge.setVisibility(View.GONE);

		tv_feedetail_prompt = (TextView) findViewById(R.id.tv_feedetail_prompt);
		// The data-recharge row is sized from dimension resources: height width_9_80, and margins
		// as multiples of width_1_80, four units left and right and three on top; e.g. a unit of
		// 10 px gives margins 40, 30, 40 and 0 px.
		int heightDim = mContext.getResources().getDimensionPixelSize(
				R.dimen.width_9_80);
		int bottomMarg = mContext.getResources().getDimensionPixelSize(
				R.dimen.width_1_80);
		int leftMarg = bottomMarg*4;
		int topMarg = bottomMarg*3;
		int rightMarg = bottomMarg*4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, heightDim);
		lp.setMargins(leftMarg, topMarg,rightMarg,0);
		tv_flowRecharge.setLayoutParams(lp);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);
		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
		mScrollView = (ScrollView) findViewById(R.id.userfeeScroll);
		// Gives the inner list view a reference to the outer ScrollView it sits in.
		sv_feedetail.parentScrollView = mScrollView;

		tv_feerecharge.setOnClickListener(new View.OnClickListener() {//话费充值

			@Override
			public void onClick(View arg0) {
				ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge, GlobalVar.Province,"话费充值");
			}
			
		});
		
		// Starts the recharge lookup for the user's province, with mHandler_ReCharge_Flow as its
		// handler.
		tv_flowRecharge.setOnClickListener(new View.OnClickListener() {//流量充值

			@Override
			public void onClick(View arg0) {
				ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge_Flow, GlobalVar.Province,"流量充值");
			}
			
		});

		tv_contactUs.setOnClickListener(new View.OnClickListener() {//联系客服
			@Override
			public void onClick(View v) {
				ActToolsUtil.JumpOnlineServiceActivity(PackageFlowDetailInfo_14Activity.this,actHeaderTitle,true,getPackageName());
			}
		});
	}


	
	
	
	/**
	 * Shows the loading dialog and runs the package query on a worker thread like requestInfo, but
	 * without fetching the token parameters first.
	 */
	private void getUserFeeDetailInfo() {
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {
			public void run() {
				UserPackageDao.getOnlyUserPackage_14(mContext, mHandler);
			}
		}).start();
	}

	/**
	 * 按套餐生成流量明细列表，只保留流量类（类型3）的项目
	 * */
	private void addViews() {

		int countTemp = 0;
		// Old rows are removed so that redrawing a cached or retried list does not stack
		// duplicates; without a container nothing is drawn.
		if (ll_feedetail != null) {
			if (ll_feedetail.getChildCount() > 0) {
				ll_feedetail.removeAllViews();
			}
		} else {
			return;
		}
		ULog.e(TAG, "共有Item数：" + UserPackageDao.infoList.size());
		
		int progressDim = getResources().getDimensionPixelSize(R.dimen.width_38_80);
		int height = DensitydiUtil.dip2px(mContext,10);
		
		// Each package that passes the filter gets one inflated block appended to ll_feedetail,
		// holding its title and one line view per data item; a package with a null or empty item
		// list still gets an empty block and is not counted.
		for (int i = 0; i < UserPackageDao.infoList.size(); i++) {
			UserPackageDetailInfo item = UserPackageDao.infoList.get(i);

			View view = LayoutInflater.from(this).inflate(
					R.layout.user_feedetail_item, null);	
			
			LinearLayout ll_feedetail_item = (LinearLayout)view.findViewById(R.id.ll_feedetail_item);
			
			List<UserPackageDetailInfoItem> userPackageItem = item.getItemList();
			// countTemp counts packages with at least one item of unit type 3; packages without
			// one are skipped and add no block.
			if(userPackageItem != null && userPackageItem.size()>0){
				boolean flag = false;	
				for(int j = 0; j <userPackageItem.size(); j++){
					UserPackageDetailInfoItem tempItem = userPackageItem.get(j);
					String unitTypeId = tempItem.getUnitTypeId();
					if(unitTypeId.equalsIgnoreCase("3")){
						countTemp++;
						flag = true;
						break;
					}	
				}
				if(!flag){
					continue;
				}
				// Removes every other unit type in place, stepping j back so the item that shifts
				// into the freed slot is checked. E.g. types [1, 3, 2]: 1 is removed at j 0, j
				// returns to 0 for 3, then 2 is removed at j 1, leaving [3]. This changes the
				// lists inside the shared UserPackageDao.infoList, so a later redraw from the
				// cache sees them already filtered.
				for(int j = 0; j <userPackageItem.size(); j++){
					UserPackageDetailInfoItem tempItem = userPackageItem.get(j);
					String unitTypeId = tempItem.getUnitTypeId();
					if(!unitTypeId.equalsIgnoreCase("3")){
						ULog.d("jwj test2","remove +"+tempItem.getAccuRscName());
						userPackageItem.remove(j);
						j--;
					}	
				}
			}
			if (userPackageItem != null && userPackageItem.size() > 0) {
				int participate_size = userPackageItem.size();
				for (int j = 0; j < participate_size; j++) {
					
					String title = item.getProdOfferName();	
					UserPackageDetailInfoItem packageItem = userPackageItem
							.get(j);	
					

					TextView tv_feedetail_item = (TextView)view.findViewById(R.id.tv_feedetail_item);
					
					
					// The package title sits in the block's header and is set from the first item;
					// if that item has an empty total the header is hidden.
					if (j == 0) {

						if (packageItem.getAccAmount().equals("")) {
							tv_feedetail_item.setVisibility(View.GONE);
						} else {
							tv_feedetail_item.setText(title);
							tv_feedetail_item.setVisibility(View.VISIBLE);
						}
					}
					// Items with an empty total get no line, but j still counts them for the
					// divider rules below.
					if (packageItem.getAccAmount().equals("")) {
						continue;
					}
					int type = Integer.valueOf(packageItem.getUnitTypeId());
					
					double percent;
					// Types 1, 2, 4 and 5 use raw amounts with unit labels minutes, 条, minutes and
					// yuan; used is total minus balance, and the bar shows its share, capped at 1.
					if(type == 1 || type == 2 || type == 4 || type == 5){
						String temp = packageItem.getAccuRscName().replace("（", "(");
						String itemName = temp.replace("）", ")");
						double balance = Double.parseDouble(packageItem.getBalanceAmount());
						double total = Double.parseDouble(packageItem.getAccAmount());
						double user = total - balance;
				
						percent = user / total;
						ULog.d(TAG, "percent:" + percent);
						if(percent > 1.0){
							percent = 1.0;
						}
						DecimalFormat df = new DecimalFormat("0.0");
						int width = (int) (progressDim * percent);
						
						View view_item = LayoutInflater.from(this).inflate(
								R.layout.user_feedetailline_item, null);
						View feedetail_topline = (View)view_item.findViewById(R.id.feedetail_topline);
						View feedetail_bottomline = (View)view_item.findViewById(R.id.feedetail_bottomline);
						TextView tv_feedetail_item_name = (TextView)view_item.findViewById(R.id.tv_feedetail_item_name);
						TextView tv_feedetail_item_progress = (TextView)view_item.findViewById(R.id.tv_feedetail_item_progress);
						TextView tv_feedetail_item_used = (TextView)view_item.findViewById(R.id.tv_feedetail_item_used);
						TextView tv_feedetail_item_usedUnit = (TextView)view_item.findViewById(R.id.tv_feedetail_item_usedUnit);
						TextView tv_feedetail_item_amount = (TextView)view_item.findViewById(R.id.tv_feedetail_item_amount);
						TextView tv_feedetail_item_amountUnit = (TextView)view_item.findViewById(R.id.tv_feedetail_item_amountUnit);
						
						
						// Divider lines join neighbouring rows: the first row hides its top line,
						// the last hides its bottom line, and a single row hides both.
						if (j == 0) {
							feedetail_topline.setVisibility(View.INVISIBLE);
							if(participate_size==1){
								feedetail_bottomline.setVisibility(View.INVISIBLE);
							}
						}else if(j == participate_size - 1){
							feedetail_bottomline.setVisibility(View.INVISIBLE);
						}						
						tv_feedetail_item_usedUnit.setText(type==1? "分钟":type==2? "条":type==4? "分钟":type==5?"元":"");
						tv_feedetail_item_amountUnit.setText(type==1? "分钟":type==2? "条":type==4? "分钟":type==5?"元":"");
						
						tv_feedetail_item_name.setText(itemName);
						
						String s = String.valueOf(df.format(user));
						tv_feedetail_item_used.setText(new StringBuilder(s).toString());
						
						tv_feedetail_item_amount.setText(packageItem.getAccAmount());
						//设置显示进度条
						if(percent<=0.0){
							tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0,height));
						}else if(percent < 1.0){
							tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width,height));

							tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(
									R.color.inland_orange));
							tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
						}else{
							tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width,height));

							tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(
									R.color.inland_orange));
							tv_feedetail_item_used
									.setTextColor(getResources().getColor(R.color.inland_orange));
						}
						ll_feedetail_item.addView(view_item);
					}
					if(type == 3){
						String temp = packageItem.getAccuRscName().replace("（", "(");
						String itemName = temp.replace("）", ")");
						// Data amounts are divided by 1024 to get the MB figures labelled below,
						// and the total is also truncated to an int for display. E.g. total
						// 2097152 and balance 524288 give 2048 and 512 MB, used 1536, percent
						// 0.75, and a bar three quarters of progressDim wide.
						double balance = Double.parseDouble(packageItem.getBalanceAmount()) / 1024;
						double total_d = Double.parseDouble(packageItem.getAccAmount()) / 1024;
						int total = (int) total_d;
						double user = total_d - balance;
						
						
						// A share above 1, as when the balance is negative, is capped so the bar
						// never exceeds progressDim; a balance above the total gives a negative
						// share and a zero-width bar below.
						percent = user / total_d;
						ULog.d(TAG, "percent:" + percent);
						if(percent > 1.0){
							percent = 1.0;
						}
						int width = (int) (progressDim * percent);
						
						View view_item = LayoutInflater.from(this).inflate(
								R.layout.user_feedetailline_item, null);
						LinearLayout ll_finite = (LinearLayout)view_item.findViewById(R.id.ll_finite);
						LinearLayout ll_infinite = (LinearLayout)view_item.findViewById(R.id.ll_infinite);
						LinearLayout rl_feedetail_item_progress = (LinearLayout)view_item.findViewById(R.id.rl_feedetail_item_progress);
						TextView tv_feedetail_item_used_2 = (TextView)view_item.findViewById(R.id.tv_feedetail_item_used_2);
						View feedetail_topline = (View)view_item.findViewById(R.id.feedetail_topline);
						View feedetail_bottomline = (View)view_item.findViewById(R.id.feedetail_bottomline);
						TextView tv_feedetail_item_name = (TextView)view_item.findViewById(R.id.tv_feedetail_item_name);
						TextView tv_feedetail_item_progress = (TextView)view_item.findViewById(R.id.tv_feedetail_item_progress);
						TextView tv_feedetail_item_used = (TextView)view_item.findViewById(R.id.tv_feedetail_item_used);
						TextView tv_feedetail_item_usedUnit = (TextView)view_item.findViewById(R.id.tv_feedetail_item_usedUnit);
						TextView tv_feedetail_item_amount = (TextView)view_item.findViewById(R.id.tv_feedetail_item_amount);
						TextView tv_feedetail_item_amountUnit = (TextView)view_item.findViewById(R.id.tv_feedetail_item_amountUnit);
						
						
						if (j == 0) {
							feedetail_topline.setVisibility(View.INVISIBLE);
							if(participate_size==1){
								feedetail_bottomline.setVisibility(View.INVISIBLE);
							}
						}else if(j == participate_size - 1){
							feedetail_bottomline.setVisibility(View.INVISIBLE);
						}						
						tv_feedetail_item_name.setText(itemName);
						
						// Used amounts above 9999.9 MB switch to GB, e.g. 10240 MB becomes 10
						// before formatting with one decimal; the same text goes to both the
						// finite and the unlimited views.
						if(user > 9999.9){
							user /= 1024.0;
							tv_feedetail_item_used.setText(FormatTools.numberFormat(user,1));
							tv_feedetail_item_used_2.setText(FormatTools.numberFormat(user,1));
							tv_feedetail_item_usedUnit.setText("GB");
						}else{
							tv_feedetail_item_used.setText(FormatTools.numberFormat(user,1));
							tv_feedetail_item_used_2.setText(FormatTools.numberFormat(user,1));
							tv_feedetail_item_usedUnit.setText("MB");
						}
						
						
						// The total uses the truncated int: above 9999 MB it is shown in GB with
						// two decimals, e.g. 20480 becomes 20; otherwise the whole MB number is
						// shown.
						if(total > 9999){
							double total_t = total/1024.0;
							String s = String.valueOf(FormatTools.numberFormat(total_t, 2)) ;
							tv_feedetail_item_amount.setText(new StringBuilder(s).toString());
							tv_feedetail_item_amountUnit.setText("GB");
						}else{
							String s = String.valueOf(total) ;
							tv_feedetail_item_amount.setText(new StringBuilder(s).toString());
							tv_feedetail_item_amountUnit.setText("MB");
						}
						
						//设置显示进度条
						if(percent<=0){
							// A zero or negative share gives a zero-width bar; any positive share
							// draws an orange bar progressDim times percent wide and colours the
							// used text orange. A total and balance of 0 give NaN, which fails
							// every test, lands in the last branch, and casts to width 0.
							tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0,height));
						}else if(percent < 1.0){
							tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width,height));

							tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(
									R.color.inland_orange));
							tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
						}else{
							tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width,height));

							tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(
									R.color.inland_orange));
							tv_feedetail_item_used
									.setTextColor(getResources().getColor(R.color.inland_orange));
						}
						
						
						// 总量达到上限视为不限量，只显示已用量
						if(Double.parseDouble(packageItem.getAccAmount())>=infinity){	
							// The unlimited view replaces the finite figures and the bar, and its
							// used value is recomputed from the raw amounts divided by 1024 with
							// one decimal, without the GB switch applied above.
							ll_infinite.setVisibility(View.VISIBLE);
							ll_finite.setVisibility(View.INVISIBLE);
							rl_feedetail_item_progress.setVisibility(View.INVISIBLE);
							double d = (Double.parseDouble(packageItem.getAccAmount())-Double.parseDouble(packageItem.getBalanceAmount()))/1024;
	
							tv_feedetail_item_used_2.setText(""+FormatTools.numberFormat(d, 1));
						}
						ll_feedetail_item.addView(view_item);
					}
				}
			}
			// The block is added even when none of its items produced a line.
			ll_feedetail.addView(view);
		}	
		// No package had a data item, so the page switches to the no-data view through message
		// 34567, which hides the list.
		if(countTemp == 0){
			mHandler.sendEmptyMessage(34567);
		}
	}
	
}
