/*
 * Shows a list of hotline entries in a fragment, fetched from a fixed URL on a worker thread and
 * handed to the UI thread through two handlers. The worker stores the body in jsonStr and posts a
 * code to requestHandler. requestHandler checks resCode, reads totalCount and the rows, and passes
 * any rows to mHandler, which appends them to hotLinesInfoListLife and refreshes the adapter.
 * Failures show an error dialog, a retry dialog or a toast. The scroll listener may fetch again,
 * but only while fewer rows than totalCount are loaded.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.HotlinesLifeAdapter;
import com.obdato.kefu.bean.HotLineInfo;
import com.obdato.kefu.fragment.FragmentBase;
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
 * 生活热线
 */

public class HotlineMainLifeActivity extends FragmentBase{
	/**
	 * 生活热线
	 */
	public static final String type_HotlineLife = "3";
	public static final String jumpDesc_HotlineLife = "生活热线";
	private ListView listViewCt;
	private TextView tv_noDataCt;
	Context mContext;
	/**
	 * Raised before each further fetch; the URL here does not use it, so it only feeds logging and
	 * the maxPage check.
	 */
	private int currentPage = 1;// 当前页
	/**
	 * Set from totalCount after each parsed response; while it is 0 no further fetch is made.
	 */
	private int maxPage = 0; // 最大页
	/**
	 * Row total reported by the last parsed response; the scroll listener compares the loaded size
	 * with it.
	 */
	private int totalCount = 0;
	/**
	 * Rows per page, used here only to derive maxPage, since the URL carries no page size.
	 */
	private int amount = 5;
	private final int REQUEST_SUCESS = 1;
	private final int REQUEST_FAIL = 2;
	private final int NETWORK_NOT_EXIST = 4;
	private final int REQUEST_NO_DATA = 5;
	private HotlinesLifeAdapter<HotLineInfo> mHotlinesLifeAdapter = null;
	/**
	 * Rows loaded so far; mHandler creates it on first use and only appends to it. The no-data
	 * check treats null and empty alike.
	 */
	private ArrayList<HotLineInfo> hotLinesInfoListLife = null;
	View view;
	String TAG = "HotlineMainLifeActivity";


	/**
	 * Receives parsed rows from requestHandler; here REQUEST_NO_DATA carries a non-empty list in
	 * msg.obj, not an empty result.
	 */
	Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_NO_DATA:
				if (hotLinesInfoListLife == null) {
					hotLinesInfoListLife = new ArrayList<HotLineInfo>();
				}
				if ((ArrayList<HotLineInfo>) msg.obj != null) {
					hotLinesInfoListLife
							.addAll((ArrayList<HotLineInfo>) msg.obj);
				}
				if (mHotlinesLifeAdapter == null && hotLinesInfoListLife!=null) {
					// Built on the first delivered rows around the shared list; later deliveries
					// just notify it.
					mHotlinesLifeAdapter = new HotlinesLifeAdapter<HotLineInfo>(mContext,hotLinesInfoListLife,mPluginPackageName);
					listViewCt.setAdapter(mHotlinesLifeAdapter);
				}
				if (mHotlinesLifeAdapter != null) {
					mHotlinesLifeAdapter.notifyDataSetChanged();
				}
				PromptManager.closeLoddingDialog();
				break;
			}
		}
	};


	/**
	 * Only inflates the layout; widgets are looked up in onActivityCreated once getView() returns
	 * it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ULog.d("devlog","----FragmentNews  onCreateView----");
		View view = inflater.inflate(R.layout.hotline_activity_main_child, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ULog.d("devlog","----FragmentNews  onActivityCreated----");
		super.onActivityCreated(savedInstanceState);
		// The fetch, the dialogs and the onStart cast all need mContext, so it is set before
		// initViews.
		mContext = getActivity();
		view = getView();
		initViews();
	}

	private void initViews() {
		tv_noDataCt = (TextView) view.findViewById(R.id.tv_NoData_ct);
		listViewCt = (ListView) view.findViewById(R.id.listview_ct);
		// The initial fetch starts before the scroll listener exists, so the listener triggers
		// only later fetches.
		fillListViewData();
		initListViewScrollLsn(listViewCt);

	}

	/**
	 * 从网络获取数据，填充到ListView中
	 */
	protected void fillListViewData() {
		// With no network, requestHandler shows a toast and no request is made.
		if (Tools.isNetworkAvailable(mContext) == false) { // 网络连接验证
			requestHandler.sendEmptyMessage(NETWORK_NOT_EXIST);
		} else {
			PromptManager.showLoddingDialog(mContext);
			// Network I/O runs off the UI thread; getRequestedList reports back only by posting
			// codes.
			new Thread() {
				@Override
				public void run() {
					String url = "http://content.hotline.example:8005/public/sjkf/line/lifeLineTypeList";
					getRequestedList(url);
				}

			}.start();
		}
	}

	/**
	 * Shared between the worker and requestHandler: written before REQUEST_SUCESS is posted and
	 * read when that code is handled.
	 */
	String jsonStr = "";
	/**
	 * 执行网络请求，将返回数据写入到requestHandler的what值为1的REQUEST_SUCESS中
	 * 
	 * @param _url
	 */
	protected void getRequestedList(String _url) {
		try {
			// The helper posts its success message before its return value is stored in jsonStr,
			// so it is given 0, which requestHandler has no case for, and REQUEST_SUCESS is sent
			// below once jsonStr holds the body.
			jsonStr = RequestRefreshUtil.HttpGetRequest(_url, mContext, requestHandler, 0, REQUEST_FAIL);
			Log.i(TAG, "_url--_url--" + _url);
			Log.i(TAG, "currentPage--getRequestedList--" + currentPage);
			// An empty body or the literal error is a failure; only other bodies lead to parsing.
			if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("error")) {
				requestHandler.sendEmptyMessage(REQUEST_FAIL);
			} else {
				requestHandler.sendEmptyMessage(REQUEST_SUCESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
			requestHandler.sendEmptyMessage(REQUEST_FAIL);
		}

	}

	/**
	 * Turns each outcome code into UI on the UI thread.
	 */
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that arrives after the user switched tab or left the screen finds the
			// fragment detached, where getResources() throws and a dialog has no window.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {

			case REQUEST_SUCESS:
				PromptManager.closeLoddingDialog();
				if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("error")) {
					requestHandler.sendEmptyMessage(REQUEST_FAIL);
				} else {
					JsonAnalysis jsonAnalysis = JsonAnalysis.getInstance();

					try {
						// A body that is not a JSON array throws JSONException and ends in
						// REQUEST_FAIL; an empty array posts nothing further.
						JSONArray jsonArray = new JSONArray(jsonStr);
						if(jsonArray!=null && jsonArray.length()>0){
						JSONObject jsonMsg = new JSONObject(jsonArray.get(0)
								.toString());
						// 判断返回的是否成功
						if (jsonMsg.opt("resCode") == null
								|| jsonMsg.getInt("resCode") != 200) {
							// -200 means the status check failed because resCode is absent or not
							// 200; parsing is skipped.
							requestHandler.sendEmptyMessage(-200);
							break;
						}

						// A substring test on the raw text; a body without totalCount is handled
						// as no data.
						if (jsonStr.contains("totalCount")) {
							
							ArrayList<HotLineInfo> list = new ArrayList<HotLineInfo>();
							totalCount = jsonAnalysis.parseTotalCountJson(jsonStr);
							list = jsonAnalysis.parseHotlineInfoListJson(jsonStr);
							// Rows go to mHandler to be appended. An empty result comes back here
							// as REQUEST_NO_DATA, which shows the no-data text only if nothing was
							// loaded before.
							if (list != null && list.size() > 0) {
								Message mess = new Message();
								mess.what = REQUEST_NO_DATA;
								mess.obj = list;
								mHandler.sendMessage(mess);
							} else {
								// 无数据
								requestHandler
										.sendEmptyMessage(REQUEST_NO_DATA);
							}
							// Rounds up: totalCount 7 with amount 5 gives 7 % 5 = 2, so maxPage =
							// 7 / 5 + 1 = 2; totalCount 5 gives 1.
							if (totalCount % amount > 0) {
								maxPage = totalCount / amount + 1;
							} else {
								maxPage = totalCount / amount;
							}
						} else {
							requestHandler.sendEmptyMessage(REQUEST_NO_DATA);
						}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						requestHandler.sendEmptyMessage(REQUEST_FAIL);
					}
				}
				break;

			// Error dialog without a confirm button; closing it just dismisses it.
			case REQUEST_FAIL:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorDi = new ErrorDialog(mContext);
				errorDi.setMessage(getResources().getString(R.string.REQUEST_FAIL));
				errorDi.setHavaButton(false);
				errorDi.setOnCloseButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						errorDi.dismiss();
					}
				});
				errorDi.show();
				break;
			case -200:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorD = new ErrorDialog(mContext);
				errorD.setMessage(getResources().getString(R.string.NOT200));
				errorD.setHavaButton(true);
				// Confirm starts the fetch again; close only dismisses the dialog.
				errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						fillListViewData();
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

			// Posted by fillListViewData when no network is available.
			case NETWORK_NOT_EXIST:
				ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.network_isno));
				break;
			// Reached only through requestHandler. When nothing has been loaded yet, it hides the
			// list and shows the no-data text instead.
			case REQUEST_NO_DATA:
				if (hotLinesInfoListLife == null || hotLinesInfoListLife.isEmpty()) {
					listViewCt.setVisibility(View.GONE);
					tv_noDataCt.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
			// Runs after every message the attached fragment handles, including those for which no
			// dialog was shown.
			PromptManager.closeLoddingDialog();
		}
	};

	/**
	 * list滚动监听
	 */
	protected void initListViewScrollLsn(final ListView mListView) {

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					int position = mListView.getLastVisiblePosition();
					// A null list is taken as 0 rows, so the checks below need no null guard.
					int size = hotLinesInfoListLife == null ? 0 : hotLinesInfoListLife.size();
					ULog.i(TAG, "hotLinesInfoListCt-size"+size);
					// Another request is made only when scrolling stops with the last row visible,
					// fewer rows than totalCount are loaded and currentPage is below maxPage. The URL
					// carries no page, so an answer holding all totalCount rows is the whole list.
					if (position + 1 == size && size < totalCount && currentPage < maxPage) {
						// Example: with totalCount 12 and 5 rows loaded, the last visible position
						// is 4, so 4 + 1 == 5, 5 < 12 and 1 < 3; currentPage becomes 2 and the
						// fetch runs again.
						currentPage++;
						fillListViewData();
					}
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
	}
	@Override
	public void onStart() {
		super.onStart();
		// mContext is assigned in onActivityCreated, which runs before onStart, so the cast sees
		// the host activity.
		MonitoringUtil.firstPoint((Activity) mContext, this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs each resume of this screen under its class name.
		MonitoringUtil.addLog((Activity) mContext, this.getClass().getName(), "1", null);
	}

}
