/*
 * Shows a paged list of notices of one type, taken from the intent extra "ntype", and loads more
 * pages as the user scrolls to the end. startThread checks the network and shows the loading
 * dialog, then runs fillNoticesData on a background thread. That builds the URL for page mPage and
 * calls RequestRefreshUtil.HttpGetRequest, storing the reply in the field result. mHandler_Notices
 * is handed to that call with REQUEST_SUCESS and REQUEST_FAIL. On success it parses result, works
 * out maxPage and posts the page items back to itself. Those items are appended to noticesLists,
 * the list the adapter shows.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.NoticesAdapter;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.Notices;
import com.obdato.kefu.bean.NoticesItem;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告
 */
public class NoticesActivity extends MyBaseActivity {

	private final String TAG = "NoticesActivity";
	/**
	 * Message type given to startThread; it is the only case its worker switch handles, so any
	 * other value starts a thread that does nothing.
	 */
	private final int TYPE_NOTICES = 20140306_15;

	/**
	 * The four codes below are the what-values that mHandler_Notices switches on; two are passed
	 * to HttpGetRequest as its success and failure codes.
	 */
	private final int REQUEST_SUCESS = -20140311; // 成功
	private final int REQUEST_FAIL = -20140310; // 请求失败
	private final int REQUEST_NOTDATA = -20140305;// 请求无数据
	private final int REQUEST_NETWORKERROR = -20140313;// 网络未连接

	private ListView notices_list;
	private Context mContext;

	private NoticesAdapter notices_adapter;
	private String ntype = "";
	private String typeName = ""; // 从中间界面传过来的系统公告名称
	private String typeLogo = ""; // 从中间界面传过来的系统公告图标
	
	private TextView tv_noDataSubLife; // 子活--无数据提示文字

	/**
	 * Page size: sent in the request URL and used as the divisor when maxPage is computed from the
	 * total count.
	 */
	private int amount = 6;
	/**
	 * One-based page number sent in the URL; only the scroll listener raises it, and a retry
	 * re-requests the same page.
	 */
	private int mPage = 1;
	/**
	 * Stays 0 until a reply is parsed, so mPage < maxPage fails and no extra page is fetched
	 * before the first one succeeds.
	 */
	private int maxPage = 0;
	/**
	 * Pages are appended here; the adapter is built over this same list object, which is why
	 * notifyDataSetChanged alone shows later pages.
	 */
	private List<NoticesItem> noticesLists = new ArrayList<NoticesItem>();
	private LinearLayout ll_notices_list;

	/** 传给列表适配器的handler，处理数据异常 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code handled for the list adapter: with no token it asks TokenDao for one and shows
			// a toast instead of going on.
			case 40089000:
				PromptManager.closeLoddingDialog();
				if (TextUtils.isEmpty(GlobalVar.Token)) {
					TokenDao.getTokenParameter(mContext, "");
					ToolsUtil.ShowToast_short(mContext, "数据异常，请稍后再试！");
					return;
				}
				if (GlobalVar.isNetworkAppInstalledActivityDestory) {
					PromptManager.closeLoddingDialog();
					return;
				}
				break;

			}
		}
	};
	/** 公告列表请求的handler */
	private Handler mHandler_Notices = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_NETWORKERROR:
				ToolsUtil.ShowToast_short(NoticesActivity.this, getResources().getString(R.string.network_isno));
				break;
			case REQUEST_SUCESS: // 请求成功
				// result is the field written by getNoticesList from the HttpGetRequest return
				// value.
				ULog.d("chenggs", "系统公告请求结果：" + result);
				if (TextUtils.isEmpty(result)) {
					mHandler_Notices.sendEmptyMessage(-200); // 数据异常
					break;
				}
				try {
					// The reply is a JSON array; an empty array sends no further message, and the
					// dialog is still closed at the end of this method.
					JSONArray res = new JSONArray(result);
					if (res != null && res.length() > 0) {
						// 拆解Json串
						JSONObject resultData = new JSONObject(res.get(0).toString());
						// With org.json, get on a missing key throws JSONException rather than
						// returning null, so a reply without resCode ends in the catch below and
						// becomes -200.
						if (resultData.get("resCode") == null || resultData.getInt("resCode") != 200) {
							mHandler_Notices.sendEmptyMessage(-200); // 数据异常
							break;
						}
						// Drops the outer brackets so JSONUtil gets the single object. This
						// overwrites result, which is refilled on the next request.
						if (result.startsWith("[") && result.endsWith("]")) {
							result = result.substring(1, result.lastIndexOf("]"));
						}
						JSONUtil<Notices> json_util = new JSONUtil<Notices>();
						Notices mNotices = json_util.JsonStrToObject(result, Notices.class);
						if (mNotices == null) {
							mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA); // JSON串解析出错;无数据
							break;
						}
						// Ceiling division of the total count by the page size: 13 items with
						// amount 6 give 13 / 6 + 1 = 3 pages, 12 items give 2, and 0 items give 0.
						if (mNotices.getTotalCount() % amount > 0) {
							maxPage = mNotices.getTotalCount() / amount + 1;
						} else {
							maxPage = mNotices.getTotalCount() / amount;
						}
						List<NoticesItem> dataArrayList = new ArrayList<NoticesItem>();
						dataArrayList = mNotices.getItem();
						if (dataArrayList.size() > 0) {
							// A copy of the page is posted to this handler as 40089004, so
							// appending to the list happens in a later message on the same thread.
							List<NoticesItem> mAlls = new ArrayList<NoticesItem>();
							mAlls.addAll(dataArrayList);
							Message msg_noticess = new Message();
							msg_noticess.obj = mAlls;
							msg_noticess.what = 40089004;
							mHandler_Notices.sendMessage(msg_noticess);
						} else {
							mHandler_Notices.sendEmptyMessage(REQUEST_NOTDATA); // 无数据
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler_Notices.sendEmptyMessage(-200); // 数据异常
				}
				break;
			case REQUEST_FAIL:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorDi = new ErrorDialog(mContext);
				errorDi.setMessage("网络异常,请稍后再试");
				errorDi.setHavaButton(false);
				errorDi.setOnCloseButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						errorDi.dismiss();
					}
				});
				errorDi.show();
				break;
			case 40089004: // 公告列表数据解析成功
				MonitoringUtil.addLog(NoticesActivity.this, NoticesActivity.this.getClass().getName(), "1",
						null);
				if (msg.obj != null) {
					// The new page is appended after the earlier ones; nothing is cleared, so
					// repeating a page request adds its items again.
					noticesLists.addAll((List<NoticesItem>) msg.obj);
				}
				if (noticesLists != null && noticesLists.size() > 0) {
					// The adapter is made once, with typeName, the adapter handler and ntype;
					// later pages only notify it.
					if (notices_adapter == null) {
						notices_adapter = new NoticesAdapter(mContext, noticesLists, typeName, handler, getPackageName());
						notices_adapter.setNtype(ntype);
						notices_list.setAdapter(notices_adapter);
					} else {
						notices_adapter.notifyDataSetChanged();
					}
				}
				break;
			case REQUEST_NOTDATA: // 系统公告请求-内容无数据
				// Only an empty first page switches to the no-data text; an empty later page
				// leaves the rows already shown.
				if (mPage == 1) {
					tv_noDataSubLife.setVisibility(View.VISIBLE);
					ll_notices_list.setVisibility(View.INVISIBLE);
				}
				break;
			case -200: // 数据异常
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorD = new ErrorDialog(mContext);
				errorD.setMessage("数据异常,请稍后再试");
				errorD.setHavaButton(true);
				errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						// Confirm retries the request for the current mPage.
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
				break;
			default:
				break;
			}
			// Runs after every case, so each message handled here closes the loading dialog.
			PromptManager.closeLoddingDialog();
		}
	};

	int lastVisiblePositionY;
	int getLastVisiblePosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 转场动画
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		View rootView = LayoutInflater.from(that).inflate(R.layout.notices, null);
		setContentView(rootView);
		mContext = that;
		// initView must run before initListener, which sets a listener on notices_list. initData
		// must run before it too, since initListener starts the first request that uses ntype.
		// typeName is only read for the header after initData.
		initView();
		initData();
		initListener();
		if (!TextUtils.isEmpty(typeName)) {
			CommonView.headView(mContext, rootView, typeName);
		} else {
			CommonView.headView(mContext, rootView, "消息提醒");
		}
	}

	/** 初始化控件 */
	private void initView() {
		// 公告列表
		notices_list = (ListView) findViewById(R.id.notices_list);
		ll_notices_list = (LinearLayout) findViewById(R.id.ll_notices_list);
		//子活--无数据提示文字
		tv_noDataSubLife = (TextView) findViewById(R.id.tv_NoData_sub_life);
	}

	/** 初始化数据 */
	private void initData() {
		noticesLists = new ArrayList<NoticesItem>();
		Intent it = getIntent();
		ntype = it.getStringExtra("ntype");
		typeName = it.getStringExtra("typeName");
		typeLogo = it.getStringExtra("typeLogo");
	}

	/** 初始化事件 */
	private void initListener() {
		notices_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Count of items up to and including the last visible row.
				int pos = view.getLastVisiblePosition() + 1;
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态
					// Loads the next page once scrolling stops at the end of the loaded rows. For
					// example, with 6 rows loaded and row index 5 visible, pos is 6, so with
					// maxPage 3 mPage goes from 1 to 2.
					if (pos >= noticesLists.size()) {
						if (mPage < maxPage) {
							mPage++;
							startThread(TYPE_NOTICES);
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		startThread(TYPE_NOTICES);
	}

	/** 开始请求线程 */
	private void startThread(int type) {
		// With no network no dialog is shown and no thread starts; the handler only shows a toast.
		if (!Tools.isNetworkAvailable(this)) {
			mHandler_Notices.sendEmptyMessage(REQUEST_NETWORKERROR);
		} else {
			PromptManager.showLoddingDialog(mContext);
			// The request runs off the main thread; its result reaches the UI through
			// mHandler_Notices.
			new ThreadEx() {
				@Override
				public void run() {
					super.run();
					switch (type) {
					case TYPE_NOTICES: // 公告
						fillNoticesData();
						break;
					}
				}
			}.start(type);
		}
	}

	/** 填充系统公告数据 */
	private void fillNoticesData() {
		String province = GlobalVar.Province;
		// The URL carries the province, the user name, the page size, the page number and the
		// notice type.
		String murl = SurfingConstant.IntrSystemNewsListUrl(province, GlobalVar.userName, amount, mPage, ntype);
		getNoticesList(murl);
	}

	/** 公告请求返回的结果 */
	String result = "";

	/**
	 * 请求公告列表
	 * 
	 * @param _url
	 *            公告请求url
	 */
	private void getNoticesList(String _url) {
		try {
			ULog.d("chenggs", "系统公告请求url：" + _url);
			// Any exception while requesting is reported as a data error, which offers a retry.
			result = RequestRefreshUtil.HttpGetRequest(_url, this, mHandler_Notices, REQUEST_SUCESS, REQUEST_FAIL);
		} catch (Exception ex) {
			ex.printStackTrace();
			mHandler_Notices.sendEmptyMessage(-200); // 数据异常
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PromptManager.closeLoddingDialog();
		if (null != notices_adapter) {
			// Clears the image cache of the adapter's loader when one exists.
			MyImageLoader myImageLoader = notices_adapter.getmImageLoader();
			if (null != myImageLoader) {
				myImageLoader.clearCache();
			}
		}
	}

	/**
	 * 统计接口
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Reports the page to the statistics utility each time it starts.
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
