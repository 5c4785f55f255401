/*
 * Shows a paged list of promotion notices for one network point, loaded from the server page by
 * page. onCreate resolves the point id, then, if the network is up, shows a loading dialog and
 * starts the first request. Each request runs on a background ThreadEx, which builds the URL,
 * performs the GET, parses the reply and reports to mHandler_Notices only through messages. The
 * handler runs on the UI thread and updates the views, the list data it shares with the adapter
 * and the page counter. mPage is raised before a page request and lowered again when that request
 * fails, so a later scroll to the end retries the same page.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.NetNoticesAdapter;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.NetNotice;
import com.obdato.kefu.bean.NetNotices;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ErrorDialog;
import com.obdato.kefu.view.OnMyDialogCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销活动列表
 */
public class SalesPromotionActivity extends MyBaseActivity {


	private final String TAG = "SalesPromotionActivity";
	private Context mContext;
	private ListView notices_list;// 活动列表
	private LinearLayout ll_notices_list;
	private View refreshPageSubLife;// 空wifi的view
	private TextView tv_noDataSubLife;// 空view

	private NetNoticesAdapter notices_adapter;// 网点活动列表的适配器
	/**
	 * Request type that startThread's switch maps to fillNoticesData.
	 */
	private final int TYPE_NOTICES = 2014030615;// 网点活动的线程类型
	/**
	 * Private message codes for mHandler_Notices; the parse step also uses -200 for a non-200
	 * result code and 40089004 for a loaded page.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	private final int REQUEST_NOTDATA = -20140305;
	private final int REQUEST_NETWORKERROR = -20140313;

	private String NetId;// 网点id
	/**
	 * Page size, used both in the request URL and when computing maxPage.
	 */
	private int amount = 6;// 每页网点活动条数
	/**
	 * One-based number of the page being loaded or last loaded.
	 */
	private int mPage = 1;// 页号
	/**
	 * Stays 0 until a successful reply sets it from the total count.
	 */
	private int maxPage = 0;// 总页数
	private boolean destroyed = false;// 界面已销毁，请求的结果不再显示

	int getLastVisiblePosition, lastVisiblePositionY;
	/**
	 * Created in initData and shared with the adapter, so appending to it and notifying the
	 * adapter is enough to refresh the list.
	 */
	private List<NetNotice> noticesLists = null;// 网点活动的数据

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ULog.i(TAG, "SalesPromotionActivity   onCreate");
		mContext = that;
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		View view = LayoutInflater.from(that).inflate(R.layout.notices, null);
		setContentView(view);
		CommonView.headView(mContext, view, "促销活动列表");

		// getStringExtra may return null, and any exception here leaves the empty string;
		// TextUtils.isEmpty below treats both as missing.
		String mParameter="";
		try{
			mParameter=getIntent().getStringExtra("JUMPPARAMETER");
		}catch(Exception e){

		}

		if(!TextUtils.isEmpty(mParameter)){
			InitUtils.init(mParameter,mHandler_Notices,mContext);
		}else{
			// Without a jump parameter, INIT_GO_ON is sent straight to the handler instead of
			// going through InitUtils.init.
			mHandler_Notices.sendEmptyMessage(InitUtils.INIT_GO_ON);
		}

		initView();

		if (Tools.isNetworkAvailable(mContext)) {
			// The handler closes this dialog after each message it handles.
			PromptManager.showLoddingDialog(mContext);

			// initData must run before initListener, because the first request reads NetId and the
			// handler appends to noticesLists; with no network neither runs and noticesLists stays
			// null.
			initData();
			initListener();
		} else {
			mHandler_Notices.sendEmptyMessage(REQUEST_NETWORKERROR);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		notices_list = (ListView) findViewById(R.id.notices_list);
		ll_notices_list = (LinearLayout) findViewById(R.id.ll_notices_list);
		tv_noDataSubLife = (TextView) findViewById(R.id.tv_NoData_sub_life);
		refreshPageSubLife = (View) findViewById(R.id.refresh_page_sub_life);
		//没有数据的刷新按钮
		refreshPageSubLife.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clicking only hides this view and does not start a new request.
				refreshPageSubLife.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 初始化传入的数据
	 */
	private void initData() {
		noticesLists = new ArrayList<NetNotice>();
		NetId = getIntent().getStringExtra("NETID");
		ULog.d(TAG, "NetId:    " + NetId);
		// An id from the intent wins; GlobalVar.objId is used only when the intent gives none.
		if (!TextUtils.isEmpty(GlobalVar.objId)
				&& TextUtils.isEmpty(NetId)) {
			NetId = GlobalVar.objId;
		}
		ULog.d(TAG, "NetId2:    " + NetId);

	}

	/**
	 * 各种监听
	 */
	private void initListener() {

		// ListView滚动的监听
		notices_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// One-based count of items up to the last visible row, e.g. last visible index 5
				// gives 6.
				int pos = view.getLastVisiblePosition() + 1;//list的position;
				// scrollState 表示滚动状态 SCROLL_STATE_IDLE表示静止状态 SCROLL_STATE_FLING
				// 滑动中
				// SCROLL_STATE_TOUCH_SCROLL 表示触屏滚动
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// With 6 loaded items and pos 6, the end is reached and the next page is
					// requested if one remains.
					if (pos >= noticesLists.size()) {//判断是否到头

						ULog.w(TAG, "lv到头了当前页是：" + mPage + "，总页数是：" + maxPage);
						if (mPage < maxPage) {//判断当前页是否是最大页数了
							// Raised before the request starts, because the URL is built from
							// mPage on the worker thread.
							mPage = mPage + 1;
							startThread(TYPE_NOTICES);

						}

					}
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;

				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// Loads page 1 as soon as the listener is in place.
		startThread(TYPE_NOTICES);
	}

	/**
	 * 
	 * <p>子线程</p>
	 */
	private void startThread(int type) {
		ULog.i(TAG, "startThread方法执行了");
		// The type passed to start(type) is read back as this.type inside run.
		new ThreadEx() {
			public void run() {
				super.run();
				switch (this.type) {
				case TYPE_NOTICES:// 网点活动
					ULog.i(TAG, "case TYPE_NOTICES");
					fillNoticesData();
					break;
				}

			};
		}.start(type);

	}

	/**
	 * 
	 * <p>网点活动数据加载</p>
	 */
	private void fillNoticesData() {
		ULog.i(TAG, "fillNoticesData 方法执行了");
		String s = GlobalVar.Province;
		// mPage is read when the worker runs, so it reflects the increment made by the scroll
		// listener.
		String murl = SurfingConstant.SALESPROMOTION_LISTUrl(NetId, amount, mPage);
		ULog.i(TAG, murl);

		getNoticesList(murl);

	}

	/**
	 * 
	 * <p>请求网点活动数据</p>
	 * 
	 * @param _url
	 * @return
	 */
	private List<NetNotice> getNoticesList(String _url) {

		List<NetNotice> dataArrayList = new ArrayList<NetNotice>();

		try {

			JSONUtil<NetNotices> jsonUtil = new JSONUtil<NetNotices>();
			// The helper also receives the handler and the success and fail codes so it can post
			// them itself.
			String result = RequestRefreshUtil.HttpGetRequest(
					_url, mContext,
					mHandler_Notices, REQUEST_SUCESS, REQUEST_FAIL//备注：如果需要触发mHandler的消息，则写上这3个参数
					);

			ULog.d(TAG, "网点活动列表result:" + result);

			if (!TextUtils.isEmpty(result)) {
				// A reply wrapped in brackets is cut down to its content so it parses as a single
				// NetNotices object, e.g. "[{...}]" becomes "{...}".
				if (result.startsWith("[") && result.endsWith("]")) {
					result = result
							.substring(1, result.lastIndexOf("]"));//去掉首尾的方括号
					Log.i(TAG,result);
				}
				
				// A literal "error" body is treated as a failed request.
				if ("error".equals(result)) {
					mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
				} else {
					NetNotices mNotices = jsonUtil.JsonStrToObject(result,
							NetNotices.class);


					// Only result code "200" counts as success; anything else, or a null parse
					// result, sends -200.
					if (mNotices != null && "200".equals(mNotices.getResCode())) {

						// Rounds the page count up, e.g. 13 items at 6 per page gives 13/6+1 = 3,
						// 12 gives 2 and 0 gives 0.
						if (mNotices.getTotalCount() % amount > 0) {
							maxPage = mNotices.getTotalCount() / amount + 1;
						} else {
							maxPage = mNotices.getTotalCount() / amount;
						}
						dataArrayList = mNotices.getItem();

						// An empty page sends REQUEST_NOTDATA; past page 1 the handler then lowers
						// mPage again.
						if (dataArrayList.size() <= 0) {
							// 解析json成功，但是没有数据
							mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA);
						}else{
							//成功的消息
							Message message = new Message();
							// The page is passed in message.obj so that it is appended to
							// noticesLists on the UI thread, not here.
							message.obj = dataArrayList;
							message.what = 40089004;
							mHandler_Notices.sendMessage(message);
						}
					} else {
						mHandler_Notices.sendEmptyMessage(-200);
					}

				}
			} else if (result != null) {//超时时HttpGetRequest已发出REQUEST_FAIL并返回null，再发REQUEST_NOTDATA会把页号多减一次
				mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return dataArrayList;

	}

	/**
	 * Created on the UI thread with no Looper argument, so handleMessage runs there and all view
	 * changes and list appends happen in one thread.
	 */
	@SuppressWarnings("unchecked")
	private Handler mHandler_Notices = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (destroyed) {//用户已离开界面，对话框没有窗口可依附
				return;
			}
			switch (msg.what) {
			// For page 1, a dialog offers a retry of the same page; for later pages the failed
			// increment is undone.
			case -200:
				if (mPage == 1) {
					final ErrorDialog errorD = new ErrorDialog(mContext);
					errorD.setMessage(getResources().getString(R.string.NOT200));
					errorD.setHavaButton(true);
					errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {
						public void onCallback() {

							// Retries with the current mPage, which is still 1 in this branch.
							startThread(TYPE_NOTICES);

						}
					});
					errorD.setOnCloseButtonCallback(new OnMyDialogCallback() {

						@Override
						public void onCallback() {
							errorD.dismiss();
						}
					});
					errorD.show();

				}else{
					// Undoing the increment makes the next scroll to the end ask for the same page
					// again.
					mPage = mPage - 1;
					ToolsUtil.ShowToast_short(mContext, "加载失败，请稍后再试");
					notices_list.setVisibility(View.VISIBLE);
				}
				break;
			case REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(mContext, getResources().getString(
						R.string.network_isno));
				// The empty view replaces the list only when nothing has been loaded yet.
				if (mPage == 1) {
					tv_noDataSubLife.setVisibility(View.VISIBLE);
					ll_notices_list.setVisibility(View.INVISIBLE);
				}
				break;
			case REQUEST_NOTDATA:

				// For page 1 the empty view replaces the list; later pages keep what is already
				// shown.
				if (mPage == 1) {
					tv_noDataSubLife.setVisibility(View.VISIBLE);
					ll_notices_list.setVisibility(View.INVISIBLE);
				} else {
					mPage = mPage - 1;
				}
				break;
			case REQUEST_SUCESS:// 请求成功，显示list

				notices_list.setVisibility(View.VISIBLE);
				refreshPageSubLife.setVisibility(View.GONE);
				break;
			case REQUEST_FAIL:// 请求失败

				// On page 1 the list is hidden and the dialog has no retry button; later pages
				// roll back mPage and keep the list.
				if (mPage == 1) {
					notices_list.setVisibility(View.GONE);
					final ErrorDialog errorDi = new ErrorDialog(mContext);
					errorDi.setMessage(getResources().getString(
							R.string.REQUEST_FAIL));
					errorDi.setHavaButton(false);

					errorDi.setOnCloseButtonCallback(new OnMyDialogCallback() {

						@Override
						public void onCallback() {
							errorDi.dismiss();
						}
					});
					errorDi.show();


				} else {
					mPage = mPage - 1;
					ToolsUtil.ShowToast_short(mContext,"加载失败，请稍后再试");
					notices_list.setVisibility(View.VISIBLE);
				}
				// Applies to both branches, so the no-data text never shows beside the failure
				// dialog or toast.
				tv_noDataSubLife.setVisibility(View.GONE);
				break;
			case 40089004:
				// Appends rather than replaces, so each page adds to the rows already shown.
				noticesLists.addAll((List<NetNotice>) msg.obj);
				
				if (noticesLists != null && noticesLists.size() > 0) {

					// The adapter is created with the first loaded page and only notified for
					// later ones.
					if (notices_adapter == null) {
						notices_adapter = new NetNoticesAdapter(mContext,
								noticesLists,getPackageName());
						notices_list.setAdapter(notices_adapter);// 设置适配器
					} else {
						notices_adapter.notifyDataSetChanged();
					}
					
				}

				break;
			default:
				break;
			}
			// Reached for every message except those dropped after the screen is destroyed.
			PromptManager.closeLoddingDialog();
		}
	};

	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy so later worker results return early in the handler instead of
		// touching views.
		destroyed = true;
		PromptManager.closeLoddingDialog();
		if (notices_adapter!=null) {
			// Clears the adapter's image loader cache when the screen closes.
			MyImageLoader myImageLoader = notices_adapter.getmImageLoader();

			if (myImageLoader!=null) {
				myImageLoader.clearCache();
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();

		MonitoringUtil.addLog(this, getClass().getName(),
				"1", null);
	}


}
