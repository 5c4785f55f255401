/*
 * Shows a paged list of hotline entries in a fragment. Once its view exists, it fetches a page on
 * a worker thread, and the results reach the UI thread through two handlers. getRequestedList
 * stores the response body in the shared jsonStr field and posts a code to requestHandler.
 * requestHandler checks the JSON status, parses totalCount and the rows, and forwards non-empty
 * rows to mHandler, which appends them to hotLinesInfoListCt and refreshes the adapter. Failures
 * become an error dialog, a retry dialog or a toast. When scrolling stops at the last loaded row
 * and pages remain, currentPage is raised and the fetch repeats.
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
import com.obdato.kefu.adpter.HotLineCtAdapter;
import com.obdato.kefu.bean.HotLineInfo;
import com.obdato.kefu.constant.SurfingConstant;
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
 * 
 * 电信热线
 * 
 */

public class HotlineMainCtActivity extends FragmentBase{
	/**
	 * 电信热线
	 */
	public static final String type_HotlineCt = "1";
	public static final String jumpDesc_HotlineCt = "电信热线";
	private ListView listViewCt;
	private TextView tv_noDataCt;
	Context mContext;
	/**
	 * Page to request next; starts at 1 and is raised only by the scroll listener, just before a
	 * new fetch.
	 */
	private int currentPage = 1;// 当前页
	/**
	 * Derived from totalCount and amount after each parsed response; while it stays 0 the scroll
	 * listener never asks for more.
	 */
	private int maxPage = 0; // 最大页
	private int totalCount = 0;
	/**
	 * Rows per page, passed into the URL and used to derive maxPage.
	 */
	private int amount = 5;
	/**
	 * Message codes shared by requestHandler and mHandler; the status check also posts -200 when
	 * resCode is bad.
	 */
	private final int REQUEST_SUCESS = 1;
	private final int REQUEST_FAIL = 2;
	private final int NETWORK_NOT_EXIST = 4;
	private final int REQUEST_NO_DATA = 5;
	private HotLineCtAdapter<HotLineInfo> mHotLinesCtAdapter = null;
	/**
	 * All rows loaded so far; null until the first page is delivered, then only ever appended to.
	 */
	private ArrayList<HotLineInfo> hotLinesInfoListCt = null;
	View view;
	String TAG = "HotlineMainCtActivity";


	/**
	 * Receives parsed rows from requestHandler; here REQUEST_NO_DATA carries a non-empty list in
	 * msg.obj rather than meaning an empty result.
	 */
	Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_NO_DATA:
				if (hotLinesInfoListCt == null) {
					hotLinesInfoListCt = new ArrayList<HotLineInfo>();
				}
				// Each delivered page is appended, so rows keep the order in which the pages
				// arrived.
				if ((ArrayList<HotLineInfo>) msg.obj != null) {
					hotLinesInfoListCt
							.addAll((ArrayList<HotLineInfo>) msg.obj);
				}
				// The adapter is built once, on the first page, around the shared list; later
				// pages need only the notify below.
				if (mHotLinesCtAdapter == null && hotLinesInfoListCt!=null) {
					mHotLinesCtAdapter = new HotLineCtAdapter<HotLineInfo>(mContext,hotLinesInfoListCt,mPluginPackageName);
					listViewCt.setAdapter(mHotLinesCtAdapter);
				}
				if (mHotLinesCtAdapter != null) {
					mHotLinesCtAdapter.notifyDataSetChanged();
				}
				PromptManager.closeLoddingDialog();
				break;
			}
		}
	};


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ULog.d("devlog","----FragmentNews  onActivityCreated----");
		super.onActivityCreated(savedInstanceState);
		// getView() returns the layout from onCreateView, which has already run; mContext must be
		// set before initViews because the fetch, the dialogs and onStart use it.
		mContext = getActivity();
		view = getView();
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ULog.d("devlog","----FragmentNews  onCreateView----");
		View view = inflater.inflate(R.layout.hotline_activity_main_child, container, false);
		return view;
	}

	private void initViews() {
		tv_noDataCt = (TextView) view.findViewById(R.id.tv_NoData_ct);
		listViewCt = (ListView) view.findViewById(R.id.listview_ct);
		// The first page is requested before the scroll listener is attached, so the listener only
		// adds later pages.
		fillListViewData();
		initListViewScrollLsn(listViewCt);

	}

	/**
	 * 从网络获取数据，填充到ListView中
	 */
	protected void fillListViewData() {
		// Without a network nothing is fetched and requestHandler shows a toast instead.
		if (Tools.isNetworkAvailable(mContext) == false) { // 网络连接验证
			requestHandler.sendEmptyMessage(NETWORK_NOT_EXIST);
		} else {
			PromptManager.showLoddingDialog(mContext);
			// The request runs off the UI thread and reports its outcome only by posting codes to
			// requestHandler.
			new Thread() {
				@Override
				public void run() {
					// currentPage is read when the thread runs, so an increment made just before
					// fillListViewData selects the page fetched.
					String url = SurfingConstant.formatHotLinesUrl(1, 0,
							amount, currentPage);
					getRequestedList(url);
				}

			}.start();
		}
	}

	/**
	 * Response body; the worker thread writes it and requestHandler reads it when REQUEST_SUCESS
	 * arrives. An empty string or the text error counts as a failed request.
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
			jsonStr = RequestRefreshUtil.HttpGetRequest(_url,
					mContext, requestHandler, 0, REQUEST_FAIL);
			Log.i(TAG, "currentPage--getRequestedList--" + currentPage);
			// REQUEST_SUCESS is posted only after jsonStr is assigned, so the handler parses this
			// response.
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
				if (TextUtils.isEmpty(jsonStr)
						|| jsonStr.equals("error")) {
					requestHandler.sendEmptyMessage(REQUEST_FAIL);
				} else {
					// The body must be a JSON array whose first element carries resCode; an empty
					// array posts nothing further.
					JsonAnalysis jsonAnalysis = JsonAnalysis.getInstance();

					try {
						JSONArray jsonArray = new JSONArray(jsonStr);
						if(jsonArray!=null && jsonArray.length()>0){
						JSONObject jsonMsg = new JSONObject(jsonArray.get(0)
								.toString());
						// 判断返回的是否成功
						if (jsonMsg.opt("resCode") == null
								|| jsonMsg.getInt("resCode") != 200) {
							// A missing or non-200 resCode skips parsing and shows the retry
							// dialog; break leaves the switch at once.
							requestHandler.sendEmptyMessage(-200);
							break;
						}

						// A plain substring test on the raw body; without totalCount the response
						// is handled as no data.
						if (jsonStr.contains("totalCount")) {
							
							ArrayList<HotLineInfo> list = new ArrayList<HotLineInfo>();
							totalCount = jsonAnalysis.parseTotalCountJson(jsonStr);
							list = jsonAnalysis.parseHotlineInfoListJson(jsonStr);
							// Non-empty rows go to mHandler to be appended. An empty parse comes
							// back here as REQUEST_NO_DATA, which shows the no-data text only if
							// nothing was loaded before.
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
							// Rounds up: totalCount 12 with amount 5 gives 12 % 5 = 2, so maxPage
							// = 12 / 5 + 1 = 3; totalCount 10 gives 2, and 0 gives 0.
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

			case REQUEST_FAIL:
				PromptManager.closeLoddingDialog();
				// Error dialog without a confirm button; closing it only dismisses it and makes no
				// retry.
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
			case -200:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorD = new ErrorDialog(mContext);
				errorD.setMessage(getResources().getString(R.string.NOT200));
				errorD.setHavaButton(true);
				// Confirm runs the fetch again for the current page; close only dismisses the
				// dialog.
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

			case NETWORK_NOT_EXIST:
				ToolsUtil.ShowToast_short(mContext, getResources().getString(
						R.string.network_isno));
				break;
			// Reached only through requestHandler. When no rows have been loaded yet, it hides
			// the list and shows the no-data text instead.
			case REQUEST_NO_DATA:
				if (hotLinesInfoListCt == null || hotLinesInfoListCt.isEmpty()) {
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
					// Example: with 5 rows loaded, the last visible position is 4, so 4 + 1 == 5,
					// and if maxPage is 3, page 2 is requested.
					int position = mListView.getLastVisiblePosition();
					int size = hotLinesInfoListCt == null ? 0 : hotLinesInfoListCt.size();
					ULog.i(TAG, "hotLinesInfoListCt-size"+size);
					// Checked only when scrolling settles; currentPage < maxPage stops further
					// requests after the last page.
					if (position + 1 == size && currentPage < maxPage) {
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
		// mContext is set in onActivityCreated, which the fragment lifecycle calls before onStart,
		// so this cast gets the host activity.
		MonitoringUtil.firstPoint((Activity) mContext, this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs each resume of this screen under its class name.
		MonitoringUtil.addLog((Activity) mContext, this.getClass().getName(), "1", null);
	}

}
