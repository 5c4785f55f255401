/*
 * Shows a paged list of reviews for one comment object, starting from a first page passed in the
 * Intent. The paging values (pageSize, pageIndex, maxPage, commentObjId) and the first items
 * arrive as extras, and onCreate posts message 1 to show them. When the list stops scrolling at
 * its end and pageIndex is below maxPage, pageIndex goes up and a background request fetches that
 * page. mHandler then appends the results on the main thread, or rolls pageIndex back if there is
 * no network or the request fails or returns nothing. Each successful reply recomputes maxPage
 * from the server's total count.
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
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.ServerEstimateListAdapter;
import com.obdato.kefu.bean.ReviewDetail;
import com.obdato.kefu.bean.ReviewDetail_item;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点击查看服务详情
 */
public class ServerEstimateListActivity extends MyBaseActivity {

    private Context mContext;
    private final String TAG = "ServerEstimateListActivity";
    private ListView reviw_lv;
    /**
     * The list the adapter shows; items are only appended to it in mHandler, on the main thread.
     */
    private List<ReviewDetail_item> items = new ArrayList<ReviewDetail_item>();
    private ServerEstimateListAdapter adapter;
    private int pageSize;
    private String commentObjId;
    /**
     * The last page requested; it goes up before a request and comes down again in messages 0 and
     * 2.
     */
    private int pageIndex;
    private int maxPage = 0;

    private Handler mHandler = new Handler() {
        @Override public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // No network: startThread found no connection after pageIndex was already raised,
                // so the page is rolled back.
                case 0:
                    ToolsUtil.ShowToast_short(com.obdato.kefu.activity.ServerEstimateListActivity.this, getResources()
                            .getString(R.string.network_isno));
                    pageIndex = pageIndex - 1;
                    break;
                case 1:
                    // A null obj, as sent from onCreate, appends nothing
                    // and only refreshes what is already held.
                    if (msg.obj != null) {
                        items.addAll((List<ReviewDetail_item>) msg.obj);
                    }
                    // The adapter is created on the first non-empty list and only notified after
                    // that, so the ListView keeps the same items list.
                    if (items != null && items.size() > 0) {
                        if (adapter == null) {
                            adapter = new ServerEstimateListAdapter(mContext, items);
                            reviw_lv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();                            
                        }                     
                    }
                    break;
                // Request failed or returned no items: undoes the page increment so the next
                // end-of-list scroll asks for the same page again.
                case 2:
                    pageIndex = pageIndex - 1;
                    break;
                default:
                    break;
            }
            // Runs for every message, including the first message 1 from onCreate, when no dialog
            // was shown; isFinishing keeps it from touching a closing screen.
            if (!isFinishing()) {
                PromptManager.closeLoddingDialog();
            }          
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = that;
        LayoutInflater mLayoutInflater = LayoutInflater.from(that);
        View user = mLayoutInflater.inflate(R.layout.review, null);
        setContentView(user);
        CommonView.headView(mContext, user, "评论");
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults are pageSize 8, pageIndex 1 and maxPage 0. With maxPage 0, pageIndex <
            // maxPage is false, so no later page is requested unless the caller passes maxPage.
            pageSize = intent.getIntExtra("pageSize", 8);
            pageIndex = intent.getIntExtra("pageIndex", 1);
            maxPage = intent.getIntExtra("maxPage", 0);
            commentObjId = intent.getStringExtra("commentObjId");
            // Replaces the empty starting list with the items parsed from the JSON string extra.
            items = (ArrayList<ReviewDetail_item>) new JSONUtil<ReviewDetail_item>().JsonStrToObjectList(intent.getStringExtra("items"),
                    ReviewDetail_item.class);
        }
        initView();
        // Message 1 with a null obj: the handler shows the items from the Intent without appending
        // anything.
        mHandler.sendEmptyMessage(1);
    }

    private void initView() {
        reviw_lv = (ListView) findViewById(R.id.reviw_lv);
        reviw_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Count of rows up to the last visible one. For example, with 8 items and last
                // visible index 7, pos is 8, which reaches items.size() and triggers the next
                // page.
                int pos = view.getLastVisiblePosition() + 1;
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (pos >= items.size()) {
                            ULog.w(TAG,
                                    "lv到头了当前页是：" + pageIndex + "，总页数是：" + maxPage);
                            if (pageIndex < maxPage) {
                                // The page number advances before the request and is rolled
                                // back if the request fails or returns nothing.
                                pageIndex = pageIndex + 1;
                                startThread(1);
                            }
                        }
                        break;
                }
            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Type 1, load comments, is the only action handled. Without a network it posts message 0 at
     * once, which also rolls back the page raised by the scroll listener.
     */
    private void startThread(final int type) {
        if (!Tools.isNetworkAvailable(mContext)) {
            mHandler.sendEmptyMessage(0);
        } else {
            if (!isFinishing()) {
                PromptManager.showLoddingDialog(mContext);
            }
            new ThreadEx() {
                public void run() {
                    super.run();
                    switch (type) {
                        case 1:
                            initComment();
                            break;
                        default:
                            break;
                    }
                }
            }.start(type);
        }
    }

    /**
     * Builds the URL and the parameter map from the current pageSize, pageIndex and commentObjId
     * fields, then parses the reply on its own thread.
     */
    private void initComment() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    final String token = GlobalVar.Token;
                    String url = SurfingConstant.clientuniUrl(token, pageSize, pageIndex, commentObjId);
                    List<ReviewDetail_item> items_temp = new ArrayList<ReviewDetail_item>();
                    map.put("token", token);
                    map.put("pageSize", pageSize);
                    map.put("pageIndex", pageIndex);
                    map.put("commentObjId", commentObjId);
                    String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map, mContext);
                    if (!TextUtils.isEmpty(result)) {
                        // Strips one outer pair of brackets so a one-element array reply parses as
                        // an object. For example, "[{...}]" becomes "{...}".
                        if (result.startsWith("[") && result.endsWith("]")) {
                            result = result.substring(1, result.lastIndexOf("]"));
                        }
                        ULog.i(TAG, result);
                        ULog.i(TAG, url);
                        ReviewDetail mReviewDetail = (ReviewDetail) new JSONUtil<ReviewDetail>().JsonStrToObject(result,
                                ReviewDetail.class);
                        if (mReviewDetail != null) {
                            // Ceiling division. A totalCount of 17 with pageSize 8 gives 17 % 8 =
                            // 1, so maxPage = 2 + 1 = 3; a totalCount of 16 gives 2. A pageSize of
                            // 0 throws ArithmeticException, which the catch turns into message 2.
                            if (mReviewDetail.getTotalCount() % pageSize > 0) {
                                maxPage = mReviewDetail.getTotalCount() / pageSize + 1;
                            } else {
                                maxPage = mReviewDetail.getTotalCount() / pageSize;
                            }

                            items_temp = mReviewDetail.getItems();
                        }
                    }
                    // An empty reply, a failed parse and an empty page are all treated the same
                    // way: message 2 and a page rollback.
                    if (items_temp == null || items_temp.isEmpty()) {
                        mHandler.sendEmptyMessage(2);
                        return;
                    }
                    // Hands the new page to the main thread, where message 1 appends it to items.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = items_temp;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends message 2, so the handler rolls back the page and closes the loading
                    // dialog after a failure.
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    @Override public void onStart() {
        super.onStart();
        MonitoringUtil.firstPoint(this, this.getClass().getName());
    }

    @Override public void onResume() {
        super.onResume();
        MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
    }
}
