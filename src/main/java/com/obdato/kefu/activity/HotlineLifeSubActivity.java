/*
 * Shows one category of life hotlines as a paged list. onCreate reads the category type and name
 * from the intent, and then fillData checks the network and starts a background thread that
 * fetches one page. getRequestedList stores the raw response in jsonStr, and requestHandler parses
 * it on the UI thread. A good page is cached in SharedPreferences; on a non-200 resCode the code
 * falls back to that cache. Parsed rows go to mHandler, which appends them to the list behind the
 * adapter. Scrolling to the last row asks for the next page until maxPage is reached.
 */
package com.obdato.kefu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.HotlinesLifeSubAdapter;
import com.obdato.kefu.bean.HotlineLifeSubInfo;
import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JsonAnalysis;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ErrorDialog;
import com.obdato.kefu.view.OnMyDialogCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @ClassName: HotlineLifeSubActivity
 * @Description: 生活热线
 *
 */
public class HotlineLifeSubActivity extends MyBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "HotlinesLifeSubActivity";
	private Context mContext = null;
	private TextView title = null;
	private ListView mListView = null;
	private int type = -1;
	private String name = "";
	/**
	 * The 1-based page to request; the scroll listener bumps it and it is sent in the URL.
	 */
	private int currentPage = 1;
	/**
	 * Stays 0 until a successful response sets it, so the scroll listener requests no further page
	 * before the first one arrives.
	 */
	private int maxPage = 0;
	private int totalCount = 0;
	/**
	 * Page size sent with every request and used to derive maxPage from totalCount.
	 */
	private int amount = 10;
	private HotlinesLifeSubAdapter hotlinesLifeSubAdapter = null;
	private ArrayList<HotlineLifeSubInfo> hotlineLifeSubInfoList = null;
	private SharedPreferences sharedata = null;

	/**
	 * requestHandler switches on these codes; REQUEST_NO_DATA is also the code mHandler uses to
	 * append a page.
	 */
	private final int REQUEST_SUCESS = 1;
	private final int REQUEST_FAIL = 2;
	private final int NETWORK_NOT_EXIST = 4;
	private final int REQUEST_NO_DATA = 5;
	private View view;
	private String token;
	/**
	 * Handed to InitUtils.init and receives the token as message 18; its handleMessage only calls
	 * the superclass.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = that;
		String jump = getIntent().getStringExtra("JUMPPARAMETER");
		if (!TextUtils.isEmpty(jump)) {
			InitUtils.init(jump, handler, mContext);
		}
		// Starts the token fetch before the layout is built; it runs in parallel with the rest of
		// onCreate.
		TokenThread(49);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		view = LayoutInflater.from(that).inflate(R.layout.hotlinesbank, null);
		setContentView(view);

		initViews();
		// The "type" extra must be a numeric string; missing extras or a non-number throws here
		// and ends onCreate.
		type = Integer.parseInt(that.getIntent().getExtras().getString("type"));
		name = that.getIntent().getExtras().getString("name");
		// Must be opened before fillData runs, because requestHandler reads and writes the
		// per-type cache in it.
		sharedata = getSharedPreferences("hotlinectdata", MODE_PRIVATE);
		// 设置首页面板底部高亮显示
		GlobalVar.footer_index = 1;
		CommonView.headView(mContext, view, name);
		// Runs after initViews, because the scroll listener is attached to mListView found there.
		initListener();
		fillData(type);
		// 日志监控点信息
		new JumpVisitorLogs(mContext, "005",
				JumpConstants.type_HotlineMain_LIFE, type + "", name + "");
	}

	/**
	 * Fetches the token off the UI thread, keeps it in token and posts it to handler; only type 49
	 * does anything.
	 */
	private void TokenThread(int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				switch (type) {
				case 49:// 生活热线细分的token
					token = TokenDao
							.getTokenParameter(mContext, GlobalVar.appVersionCode);
					Message msg = new Message();
					msg.what = 18;
					msg.obj = token;
					handler.sendMessage(msg);
					break;

				default:
					break;
				}
			};
		}).start();
	}

	/**
	 * 初始化视图
	 */

	private void initViews() {

		tv_noDataSubLife = (TextView) findViewById(R.id.tv_NoData_sub_life);
		mListView = (ListView) view.findViewById(R.id.listview_sub_life);
		refreshPageSubLife = findViewById(R.id.refresh_page_sub_life);

		// Reads the field type when tapped, by which time onCreate has set it, and fetches the
		// current page again.
		refreshPageSubLife.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshPageSubLife.setVisibility(View.GONE);
				fillData(type);

			}
		});
		
	}

	/**
	 * 填充数据
	 */
	private void fillData(final int type) {
		// Without a network, posts NETWORK_NOT_EXIST (a short toast) and returns before the
		// loading dialog is shown.
		if (!Tools.isNetworkAvailable(mContext)) {
			requestHandler.sendEmptyMessage(NETWORK_NOT_EXIST);
			return;
		}

		PromptManager.showLoddingDialog(mContext);

		new Thread() {

			public void run() {

				// The URL carries the category, page size 10 and currentPage as read when the
				// thread runs.
				String url = SurfingConstant.URL_HotLinesHouseholditem(type,
						amount, currentPage);

				getRequestedList(type, url);
			}

		}.start();
		return;
	}

	/**
	 * 从服务器端获取列表数据，结果通过requestHandler返回给UI线程
	 * 
	 * @param type
	 * @param mUrl
	 */
	String jsonStr = "";

	/**
	 * Runs on the background thread and writes the response to the jsonStr field, which
	 * requestHandler later reads on the UI thread. HttpGetRequest is handed requestHandler with
	 * both codes. An empty or "error" body, or any exception, posts REQUEST_FAIL.
	 */
	private void getRequestedList(final int type, String mUrl) {

		try {

			jsonStr = RequestRefreshUtil.HttpGetRequest(mUrl, mContext,
					requestHandler, REQUEST_SUCESS,
					REQUEST_FAIL);
			ULog.d(TAG, "生活热线jsonStr:" + jsonStr);

			if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("error")) {
				requestHandler.sendEmptyMessage(REQUEST_FAIL);
			}

		} catch (Exception e) {
			e.printStackTrace();
			requestHandler.sendEmptyMessage(REQUEST_FAIL);
		}

	}

	/**
	 * 添加监听事件
	 */
	private void initListener() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					int end = mListView.getLastVisiblePosition();
					// A list not yet created counts as 0 rows.
					int count = hotlineLifeSubInfoList == null ? 0 : hotlineLifeSubInfoList.size();
					// With 10 rows loaded the last visible position is 9, so 9 + 1 == 10; with
					// currentPage 1 below maxPage 3, page 2 is fetched.
					if ((end + 1 == count) && (currentPage < maxPage)) {
						currentPage += 1;
						fillData(type);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_NO_DATA:

				// The first delivery creates the list. A later delivery while currentPage is 1,
				// such as a retry, clears the list first so rows are not doubled. Later pages
				// append.
				if (hotlineLifeSubInfoList == null) {

					hotlineLifeSubInfoList = new ArrayList<HotlineLifeSubInfo>();
				} else if (currentPage == 1) {
					hotlineLifeSubInfoList.clear();
				}

				// A null payload leaves the list unchanged but still refreshes the adapter.
				if ((ArrayList<HotlineLifeSubInfo>) msg.obj != null) {
					hotlineLifeSubInfoList
							.addAll((ArrayList<HotlineLifeSubInfo>) msg.obj);
				}

				// The adapter is built once over this same list object, so later appends need only
				// notifyDataSetChanged.
				if (hotlinesLifeSubAdapter == null
						&& hotlineLifeSubInfoList != null) {
					hotlinesLifeSubAdapter = new HotlinesLifeSubAdapter(
							mContext, hotlineLifeSubInfoList);
					mListView.setAdapter(hotlinesLifeSubAdapter);
				}
				if (hotlinesLifeSubAdapter != null) {
					hotlinesLifeSubAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}

			// The loading dialog is closed for every message, whatever its code.
			PromptManager.closeLoddingDialog();
		}

	};
	private View refreshPageSubLife;
	private TextView tv_noDataSubLife;

	/* 处理数据请求结果 */
	@SuppressLint("HandlerLeak")
	Handler requestHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			JsonAnalysis jsonAnalysis;
			switch (msg.what) {
			case REQUEST_SUCESS:

				PromptManager.closeLoddingDialog();
				// Checks jsonStr again because it is the shared field written by the request
				// thread, not part of the message.
				if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("error")) {
					requestHandler.sendEmptyMessage(REQUEST_FAIL);
					break;
				}

				jsonAnalysis = JsonAnalysis.getInstance();
				try {
					// The body must be a JSON array whose first element is an object with resCode;
					// an empty array counts as a failure.
					JSONArray array = new JSONArray(jsonStr);
					if (array == null || array.length() <= 0) {
						requestHandler.sendEmptyMessage(REQUEST_FAIL);
						break;
					}
					JSONObject object = new JSONObject(array.get(0).toString());
					// A missing resCode, or any value other than 200, takes the cached path.
					if (object.opt("resCode") == null
							|| object.getInt("resCode") != 200) {
						// Uses the page last cached for this type, or the bundled default string
						// if none was saved.
						jsonStr = sharedata.getString("hotlinehousehold" + type, 
								getResources().getString(R.string.hotlineCtDetailData));
						// Cached rows are shown only when nothing is displayed yet and the text
						// contains "totalCount"; either way -200 follows so the user can retry.
						if ((hotlineLifeSubInfoList == null || hotlineLifeSubInfoList.isEmpty())
								&& jsonStr.contains("totalCount")) {
							Message cachedMsg = new Message();
							cachedMsg.what = REQUEST_NO_DATA;
							cachedMsg.obj = jsonAnalysis.parseLineInfoListJson(jsonStr);
							mHandler.sendMessage(cachedMsg);
						}

						requestHandler.sendEmptyMessage(-200);
						break;
					}
					// 解析列表数据
					if (!jsonStr.contains("totalCount")) {
						// A 200 response without "totalCount" is treated as empty, and only the
						// no-data text is shown.
						requestHandler.sendEmptyMessage(REQUEST_NO_DATA);
						break;
					}
					// 本地缓存列表数据
					SharedPreferences.Editor localDataEdit = sharedata.edit();
					// Each successful list response overwrites this type's cache, so the latest
					// page fetched becomes the fallback.
					localDataEdit.putString("hotlinehousehold" + type, jsonStr);
					localDataEdit.commit();

					ArrayList<HotlineLifeSubInfo> tmpList = new ArrayList<HotlineLifeSubInfo>();

					totalCount = jsonAnalysis.parseTotalCountJson(jsonStr);
					tmpList = jsonAnalysis.parseLineInfoListJson(jsonStr);

					// A non-empty page goes to mHandler to be appended; an empty parse shows the
					// no-data text instead.
					if (tmpList != null && tmpList.size() > 0) {
						Message message = new Message();
						message.what = REQUEST_NO_DATA;
						message.obj = tmpList;
						mHandler.sendMessage(message);
					} else {
						requestHandler.sendEmptyMessage(REQUEST_NO_DATA);
					}

					// Rounds up: totalCount 23 with amount 10 gives 23 % 10 = 3 > 0, so maxPage =
					// 2 + 1 = 3. A totalCount of 20 gives 2, and 0 gives 0.
					if (totalCount % amount > 0) {
						maxPage = totalCount / amount + 1;
					} else {
						maxPage = totalCount / amount;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					requestHandler.sendEmptyMessage(REQUEST_FAIL);
				}
				break;

			/*
			 * 网络不存在
			 */
			case NETWORK_NOT_EXIST:
				ToolsUtil.ShowToast_short(mContext,
						getResources().getString(R.string.network_isno));
				break;
			// 数据为空显示
			case REQUEST_NO_DATA:
				tv_noDataSubLife
						.setVisibility(TextView.VISIBLE);
				break;
			/*
			 * 后台处理失败
			 */
			case REQUEST_FAIL:
				PromptManager.closeLoddingDialog();
				// The error dialog has only a close button; closing it does not fetch again.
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
				break;

			// 处理接口错误
			case -200:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorD = new ErrorDialog(mContext);
				errorD.setMessage(getResources().getString(R.string.NOT200));
				errorD.setHavaButton(true);
				errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {

					@Override
					public void onCallback() {
						// The confirm button retries with the same type and the current
						// currentPage.
						fillData(type);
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

			// Runs for every code, including those the switch ignores.
			PromptManager.closeLoddingDialog();
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog left open if the activity is destroyed mid-request.
		PromptManager.closeLoddingDialog();
	}

	// --日志插桩
	@Override
	public void onStart() {
		super.onStart();
		// Records the start of this screen with its class name for monitoring.
		MonitoringUtil.firstPoint(this,getClass().getName()) ;
	}

	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this,getClass().getName(), "1", null);
	}
	
}
