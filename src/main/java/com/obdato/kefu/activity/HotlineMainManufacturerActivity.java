/*
 * Shows a list of phone manufacturer hotlines that is loaded page by page, five rows per request,
 * from an HTTP service. fillListViewData checks the network, shows a loading dialog and starts a
 * thread that builds the URL from amount and currentPage and calls getRequestedList, which stores
 * the body in jsonStr and posts a result code to requestHandler. On the handler's thread,
 * requestHandler parses jsonStr, checks resCode, derives maxPage from totalCount and hands each
 * non-empty page to mHandler, which appends it to hotLinesInfoListMf and refreshes the adapter.
 * The scroll listener moves currentPage forward when the user stops on the last row, so pages load
 * in order.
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
import com.obdato.kefu.adpter.HotLinesManufacturerAdapter;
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
 * 手机厂商热线
 */
public class HotlineMainManufacturerActivity extends FragmentBase {

	public static final String type_HotlineManufacturer = "2";
	public static final String jumpDesc_HotlineManufacturer = "手机厂商热线";

	Context mContext;
	View view;
	private ListView listViewCt;
	private TextView tv_noDataCt;
	/**
	 * currentPage counts from 1, and maxPage stays 0 until a reply arrives, so the test
	 * currentPage < maxPage (1 < 0) blocks any next-page load before the first page is parsed.
	 */
	private int currentPage = 1, maxPage = 0, totalCount = 0;
	/**
	 * Page size, sent in the URL and used as the divisor for maxPage, so it must not be zero.
	 */
	private int amount = 5;
	private final int REQUEST_SUCESS = 1;
	private final int REQUEST_FAIL = 2;
	private final int NETWORK_NOT_EXIST = 4;
	/**
	 * requestHandler also handles -200, which is posted when the reply's resCode is missing or is
	 * not 200.
	 */
	private final int REQUEST_NO_DATA = 5;
	private HotLinesManufacturerAdapter<HotLineInfo> mHotLinesManufacturerAdapter = null;
	/**
	 * Holds every page loaded so far. It stays null until the first non-empty page reaches
	 * mHandler.
	 */
	private ArrayList<HotLineInfo> hotLinesInfoListMf = null;
	String TAG = HotlineMainManufacturerActivity.class.getSimpleName();
	
	

	/**
	 * getView() only returns the inflated layout after onCreateView, so views are looked up and
	 * the first page is requested here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ULog.d("devtag", "----FragmentNews  onActivityCreated----");
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		view = getView();
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ULog.d("devtag", "----FragmentNews  onCreateView----");
		View view = inflater.inflate(R.layout.hotline_activity_main_child,
				container, false);

		return view;
	}

	private void initViews() {
		tv_noDataCt = (TextView) view.findViewById(R.id.tv_NoData_ct);
		listViewCt = (ListView) view.findViewById(R.id.listview_ct);

		fillListViewData();
		initListViewScrollLsn(listViewCt);

	}

	/**
	 * The listener acts only when scrolling comes to rest. For example, after one page of 5 rows
	 * the last visible position is 4, and 4 + 1 == 5, so with maxPage 3 currentPage becomes 2 and
	 * page 2 is requested.
	 */
	protected void initListViewScrollLsn(final ListView mListView) {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					int position = mListView.getLastVisiblePosition();
					int count = hotLinesInfoListMf == null ? 0 : hotLinesInfoListMf.size();
					ULog.i(TAG, "hotLinesInfoListCt-size" + count);
					// load the next page once the last item is visible
					if (position + 1 == count) {
						if (currentPage < maxPage) {
							currentPage++;
							fillListViewData();
						}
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

	/**
	 * With no network, only a toast is shown and the loading dialog is never opened. The worker
	 * thread reads currentPage when it runs, so it requests whatever page the scroll listener has
	 * just set.
	 */
	protected void fillListViewData() {
		if (!Tools.isNetworkAvailable((mContext))) {
			requestHandler.sendEmptyMessage(NETWORK_NOT_EXIST);
		} else {
			PromptManager.showLoddingDialog(mContext);
			Thread request = new Thread() {
				public void run() {
					String url = SurfingConstant.formatHotLinesUrl(2, -1,
							amount, currentPage);
					getRequestedList(url);
				}

			};
			request.start();
		}
	}

	/**
	 * Written by the request thread and read by requestHandler when REQUEST_SUCESS arrives.
	 */
	String jsonStr = "";

	/**
	 * Runs on the worker thread. An empty body, the text "error" or any exception posts
	 * REQUEST_FAIL, and nothing is parsed here.
	 */
	protected void getRequestedList(String _url) {
		try {
			// The helper posts its success message before its return value is stored in jsonStr,
			// so it is given 0, which requestHandler has no case for, and REQUEST_SUCESS is sent
			// below once jsonStr holds the body.
			jsonStr = RequestRefreshUtil.HttpGetRequest(_url, (mContext),
					requestHandler, 0, REQUEST_FAIL);
			
			Log.i(TAG, "currentPage--getRequestedList--" + currentPage);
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
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
	 * code in its cases touches views on that thread.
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
				if (!TextUtils.isEmpty(jsonStr) && !"error".equals(jsonStr)) {
					JsonAnalysis jsonAnalysis = JsonAnalysis.getInstance();
					JSONArray array;
					try {
						array = new JSONArray(jsonStr);
						// An empty array posts no further message, so the list is unchanged and
						// only the trailing closeLoddingDialog runs.
						if (array != null && array.length() > 0) {
							JSONObject o = new JSONObject(array.get(0)
									.toString());
							if (o.opt("resCode")== null || o.getInt("resCode") != 200) {
								requestHandler.sendEmptyMessage(-200);
							}else{
								// This is a plain text search on the whole body. A reply without
								// that word is treated as having no data.
								if(jsonStr.contains("totalCount")){
									ArrayList<HotLineInfo> hotLineInfoList = new ArrayList<HotLineInfo>();
									totalCount = jsonAnalysis.parseTotalCountJson(jsonStr);
									hotLineInfoList = jsonAnalysis.parseHotlineInfoListJson(jsonStr);
									if(hotLineInfoList!=null && hotLineInfoList.size()>0){
										// REQUEST_NO_DATA means different things per handler. On
										// mHandler it carries a parsed page to append, and on
										// requestHandler, when nothing has been loaded yet, it hides
										// the list and shows the no-data text.
										Message message = new Message();
										message.what = REQUEST_NO_DATA;
										message.obj = hotLineInfoList;
										mHandler.sendMessage(message);
									}else{
										requestHandler.sendEmptyMessage(REQUEST_NO_DATA);
									}
									// maxPage rounds up. For totalCount 12, 12 % 5 = 2, so maxPage
									// is 12 / 5 + 1 = 3. For 10 it is exactly 2, and for 0 it is
									// 0, which stops further paging.
									if (totalCount % amount > 0) {
										maxPage = (totalCount / amount) + 1;
									} else {
										maxPage = totalCount / amount;
									}
									
								}else{
									requestHandler.sendEmptyMessage(REQUEST_NO_DATA);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						requestHandler.sendEmptyMessage(REQUEST_FAIL);
					}
				} else {
					requestHandler.sendEmptyMessage(REQUEST_FAIL);
				}
				break;
			// Shows an error dialog with only a close action and no retry.
			case REQUEST_FAIL:
				PromptManager.closeLoddingDialog();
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
			// The list is hidden only when nothing has been loaded yet. An empty later page leaves
			// the rows already shown in place.
			case REQUEST_NO_DATA:
				if (hotLinesInfoListMf == null || hotLinesInfoListMf.isEmpty()) {
					listViewCt.setVisibility(View.GONE);
					tv_noDataCt.setVisibility(View.VISIBLE);
				}
				break;
			case NETWORK_NOT_EXIST:
				ToolsUtil.ShowToast_short(mContext,
						getResources().getString(R.string.network_isno));
				break;
			// Confirm calls fillListViewData again for the same currentPage. Close only dismisses
			// the dialog.
			case -200:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorD = new ErrorDialog(mContext);
				errorD.setMessage(getResources().getString(R.string.NOT200));
				errorD.setHavaButton(true);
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
			}
			// Closing the dialog after every message the attached fragment handles means no branch
			// can leave the loading dialog showing.
			PromptManager.closeLoddingDialog();
		}
	};

	/**
	 * Receives parsed pages from requestHandler.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_NO_DATA:
				if(hotLinesInfoListMf == null){
					hotLinesInfoListMf = new ArrayList<HotLineInfo>();
				}
				
				// A null payload adds nothing, but the adapter is still created or refreshed
				// below.
				if((ArrayList<HotLineInfo>)msg.obj != null)
					hotLinesInfoListMf.addAll((ArrayList<HotLineInfo>)msg.obj);
				// The adapter is built once, around hotLinesInfoListMf. Later pages are added to
				// that same list and shown through notifyDataSetChanged.
				if(mHotLinesManufacturerAdapter == null){
					if(hotLinesInfoListMf!=null){
						mHotLinesManufacturerAdapter = new HotLinesManufacturerAdapter<HotLineInfo>(mContext, hotLinesInfoListMf);
						listViewCt.setAdapter(mHotLinesManufacturerAdapter);
					}
				}
				if(mHotLinesManufacturerAdapter != null)
					mHotLinesManufacturerAdapter.notifyDataSetChanged();
				PromptManager.closeLoddingDialog();
				break;
			}
		};
	};
	
	/**
	 * The cast relies on mContext, which was set in onActivityCreated before onStart runs.
	 */
	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint((Activity) mContext, getClass().getName());
	}
	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog((Activity) mContext, getClass().getName(), "1", null);
	}
}
