/*
 * Shows the signed-in user's fee payment records in a list, with a province tip and a button that
 * opens top-up. onCreate loads the tip on a worker thread and either hands the optional jump
 * parameter to InitUtils or posts INIT_GO_ON at once; INIT_GO_ON runs initStart. initStart either
 * fetches fresh records through UserFeeDao or reuses the cached UserFeeDao.chargingList, based on
 * a 60-second window kept in GlobalVar.feeNotesTime. All results come back as numbered messages to
 * mHandler, which switches between the list and a refresh panel (no data, request error or network
 * error). The refresh button only works after the 1289 → 2289 → 34570 countdown sets canRequest.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.bean.UserFeeChargingInfo;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserFeeDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ReChargeUtil;
import com.obdato.kefu.util.RefreshViewUtil;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ParentScrollListView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * mHandler and mHandler_ReCharge are built in field initializers, so they attach to the thread
 * that creates the activity, which is the one whose views they update.
 */
public class FeeNotesActivity extends MyBaseActivity implements View.OnClickListener {

    Context mContext;
    private static final String TAG = "FeeNotesActivity";
    private TextView tv_contactUs;
    private LinearLayout page_lianxius;
    final int GET_FeeNotes = 1;
    private TextView tv_btn;
    ScrollView mScroll;
    private Button refreshButton;
    private ParentScrollListView lv_point;
    private TextView tv_tel, tv_time, tv_NoData, tv_tip;

    final int GET_Tip = 2;
    /**
     * Passed to RequestRefreshUtil.HttpGetRequest as the codes it may post to mHandler for the tip
     * request; they are kept negative so they cannot match the positive codes the handler switches
     * on.
     */
    private final int REQUEST_SUCESS = -20140311;
    private final int REQUEST_FAIL = -20140310;

    LinearLayout refreshPageSubLife;
    private ImageView chargeIconImage;
    LinearLayout point_exchange;
    private String actHeaderTitle = "缴费记录";

    /**
     * Sets isOver so mHandler drops messages that worker threads post after the page is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isOver = true;
    }

    /**
     * The numbered messages posted here are queued, not run inline, so initView, tips and
     * initValues have all finished before INIT_GO_ON reaches initStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater factory = getLayoutInflater();
        View view = factory.inflate(R.layout.pointnotes, null);
        setContentView(view);

        mContext = that;
        String JUMPPARAMETER = "";
        try {
            JUMPPARAMETER = getIntent().getStringExtra("JUMPPARAMETER");
        } catch (Exception e) {
        }
        // A non-empty jump parameter goes to InitUtils with mHandler; otherwise INIT_GO_ON is
        // posted directly and the fee request starts once the message is handled.
        if (!TextUtils.isEmpty(JUMPPARAMETER)) {
            InitUtils.init(JUMPPARAMETER, mHandler, mContext);
        } else {
            mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
        }

        initView();
        tips();
        initValues();
        CommonView.headView(mContext, view, actHeaderTitle);
        // The loading dialog shown here is closed by the handler cases for list, no-data, error
        // and INIT_STOP results.
        PromptManager.showLoddingDialog(mContext);
        new JumpVisitorLogs(mContext,"02004","0","","缴费记录-" + GlobalVar.Province);
    }

    private void initView() {
        mScroll = (ScrollView) findViewById(R.id.scroll);
        tv_btn = (TextView) findViewById(R.id.tv_exchange);
        tv_btn.setText("充值缴费");
        // 刷新
        refreshButton = (Button) findViewById(R.id.refreshButton);
        tv_tel = (TextView) findViewById(R.id.numText);
        tv_time = (TextView) findViewById(R.id.dateText);
        tv_tip = (TextView) findViewById(R.id.now_tips);
        refreshButton.setOnClickListener(this);

        chargeIconImage = (ImageView) findViewById(R.id.chargeIconImage);
        chargeIconImage.setImageResource(R.drawable.chargefee_btn);

        lv_point = (ParentScrollListView) findViewById(R.id.lv_pointnotes);
        // Links the list to the outer ScrollView so the nested list and its scrolling parent work
        // together.
        lv_point.setParentScrollView(mScroll);// 设置父ScollView与子ListView的联动问题
        tv_NoData = (TextView) findViewById(R.id.tv_NoData);
        tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
        refreshPageSubLife = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
        point_exchange = (LinearLayout) findViewById(R.id.point_exchange);
        point_exchange.setOnClickListener(this);
        page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);
        // Opens the online service page under this screen's title; the contact row holding it is
        // only made visible when a non-empty tip arrives (case 17).
        tv_contactUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActToolsUtil.JumpOnlineServiceActivity(FeeNotesActivity.this,
                        actHeaderTitle, true, getPackageName());
            }
        });

    }

    private void initValues() {
        tv_tel.setText("查询号码：" + GlobalVar.userName);
        String date = DateUtil.getRefrashTime();
        tv_time.setText("查询时间：" + date);
    }

    /**
     * Fetches the token before calling GetFeeNotes, in that order on the same worker thread, and
     * gives UserFeeDao mHandler so the outcome comes back as a message.
     */
    private void startThread() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
                UserFeeDao.GetFeeNotes(mContext, mHandler);

            }
        }).start();
    }

    /**
     * Reads the province tip (type 6) off the main thread. Sends 17 with a Tips object on any
     * non-empty response, and 18 when the response is empty or any step throws.
     */
    private void tips() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                try {
                    String murl = SurfingConstant.getURL_tips(GlobalVar.Province,
                            6);

                    String result = RequestRefreshUtil.HttpGetRequest(murl, mContext, mHandler, REQUEST_SUCESS,
                            REQUEST_FAIL);
                    if (!TextUtils.isEmpty(result)) {

                        // A one-element JSON array is unwrapped to its single object before
                        // parsing, e.g. "[{...}]" becomes "{...}", because the result is parsed as
                        // one Tips and not as a list.
                        if (result.startsWith("[") && result.endsWith("]")) {
                            result = result.substring(1, result
                                    .lastIndexOf("]"));
                        }

                        JSONUtil<Tips> jsonUtil = new JSONUtil<Tips>();
                        Tips tips = (Tips) jsonUtil.JsonStrToObject(result,
                                Tips.class);

                        msg.obj = tips;
                        msg.what = 17;
                        mHandler.sendMessage(msg);
                        return;
                    } else {
                        msg.what = 18;
                        mHandler.sendMessage(msg);
                    }

                } catch (Exception e) {

                    msg.what = 18;
                    mHandler.sendMessage(msg);

                }
            }
        }).start();
    }

    /**
     * Decides between a network fetch and the cache. With no user name it only stops with
     * INIT_STOP. When there is no network, 34569 is sent whatever manualRefresh says.
     */
    private void initStart() {
        if (!TextUtils.isEmpty(GlobalVar.userName)) {

            boolean manualRefresh = true;

            long now = System.currentTimeMillis();
            // First visit or no cached list forces a fetch; the timestamp is stamped only when the
            // network is up, so an offline attempt does not start the 60-second window.
            if (GlobalVar.feeNotesTime == 0
                    || UserFeeDao.chargingList == null) {
                if (Tools.isNetworkAvailable(that)) {
                    GlobalVar.feeNotesTime = now;
                }
            } else {
                ULog.e(TAG, "缴费记录刷新时间：now:" + now + " feeNotesTime:"
                        + GlobalVar.feeNotesTime);
                long lastTime = now - GlobalVar.feeNotesTime;
                ULog.e(TAG, "时间差是：" + lastTime);
                // Example: records fetched 30 s ago give lastTime 30000 ≤ 60000, so manualRefresh
                // turns false and message 20 shows the cached list; at 90 s, 90000 > 60000 fetches
                // again and restamps.
                if (lastTime > (60 * 1000) && Tools.isNetworkAvailable(that)) {

                    GlobalVar.feeNotesTime = now;
                } else {
                    manualRefresh = false;
                }
            }

            if (!Tools.isNetworkAvailable(mContext)) {
                mHandler.sendEmptyMessage(34569);
            } else if (manualRefresh == true) {
                startThread();
            } else {
                mHandler.sendEmptyMessage(20);
            }
        } else {
            mHandler.sendEmptyMessage(InitUtils.INIT_STOP);
        }
    }

    /**
     * The recharge row asks ReChargeUtil for top-up info, with its reply going to
     * mHandler_ReCharge; the refresh button is gated by canRequest.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.point_exchange:
                ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge, GlobalVar.Province, "话费充值");
                break;
            case R.id.refreshButton:
                // canRequest starts false and only case 34570 sets it true, so taps are ignored
                // until the countdown ends; it is cleared again once a fetch starts, while an
                // offline tap leaves it true.
                if (canRequest) {
                    PromptManager.showLoddingDialog(mContext);
                    if (Tools.isNetworkAvailable(mContext)) {
                        startThread();
                        canRequest = false;
                    } else {
                        mHandler.sendEmptyMessage(34569);
                    }
                }
                break;

            default:
                break;
        }
    }
    /**
     * Handles replies to the top-up lookup, closing the loading dialog first for every code. On
     * success the JSON string goes to ReChargeJump2Page with this same handler.
     */
    Handler mHandler_ReCharge = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PromptManager.closeLoddingDialog();
            switch (msg.what) {

                case ReChargeUtil.REQUEST_SUCESS:
                    String jsonStr_loc = (String) msg.obj;
                    ReChargeUtil.getInstance().ReChargeJump2Page(mContext,
                            FeeNotesActivity.this, mHandler_ReCharge, jsonStr_loc,
                            getPackageName(), "话费充值", 0);
                    break;
                case ReChargeUtil.REQUEST_FAIL:
                    ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
                    break;
                // Codes 0 and -200 both show the same "coming soon" toast.
                case 0:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;
                case -200:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;
                case ReChargeUtil.REQUEST_NETWORKERROR:
                    ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
                    break;
            }
        }

    };

    /**
     * Single entry point for every result on this page; view changes happen here on the handler's
     * thread and not on the worker threads.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ULog.d("jwj test", "缴费记录 msg.what = " + msg.what);
            if (isOver) {//页面已销毁了，不处理未处理的消息
                return;
            }
            switch (msg.what) {
                case 17:
                    // A tip with empty content is treated like no tip and shows the placeholder
                    // text.
                    if (msg.obj != null) {
                        Tips tip = (Tips) msg.obj;
                        if (!TextUtils.isEmpty(tip.getTipscontent())) {
                            tv_tip.setText(tip.getTipscontent());

                            // 显示联系客服
                            page_lianxius.setVisibility(View.VISIBLE);

                        } else {
                            tv_tip.setText("暂无数据");
                        }

                    } else {
                        tv_tip.setText("暂无数据");
                    }
                    break;

                case 18:
                    tv_tip.setText("暂无数据");
                    break;

                // Shows whatever UserFeeDao.chargingList now holds, whether just fetched or
                // cached; an empty or null list is redirected to the no-data case 34567.
                case 20:
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            PromptManager.closeLoddingDialog();
                            refreshPageSubLife.setVisibility(View.GONE);
                            lv_point.setVisibility(View.VISIBLE);
                            if (UserFeeDao.chargingList != null
                                    && UserFeeDao.chargingList.size() > 0) {
                                ListAdapter adapter = new ListAdapter(mContext,
                                        UserFeeDao.chargingList);
                                lv_point.setAdapter(adapter);
                            } else {
                                mHandler.sendEmptyMessage(34567);
                            }

                        }
                    });
                    break;

                // Sends 34567, so the no-data panel is set up in one place only.
                case 19:
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(34567);
                        }
                    });

                    break;

                // Request failure: hides the list and lets RefreshViewUtil fill the panel for the
                // error state, passing mHandler so messages from the panel come back here.
                case 21:
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            PromptManager.closeLoddingDialog();
                            refreshPageSubLife.setVisibility(View.VISIBLE);
                            lv_point.setVisibility(View.GONE);
                            RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refreshPageSubLife,
                                    mHandler);

                        }
                    });

                    break;

                case 34569:
                    PromptManager.closeLoddingDialog();
                    refreshPageSubLife.setVisibility(View.VISIBLE);
                    lv_point.setVisibility(View.GONE);
                    RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR, refreshPageSubLife,
                            mHandler);

                    break;
                case 34567:
                    PromptManager.closeLoddingDialog();
                    refreshPageSubLife.setVisibility(View.VISIBLE);
                    lv_point.setVisibility(View.GONE);
                    RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA, refreshPageSubLife,
                            mHandler);

                    break;

                case InitUtils.INIT_GO_ON:
                    initStart();
                    break;
                case InitUtils.INIT_STOP:
                    PromptManager.closeLoddingDialog();
                    break;
                // First step of the retry countdown: each step relabels the button and posts the
                // next code one second later, 1289 → 2289 → 34570.
                case 1289:
                    if (null != refreshButton) {
                        refreshButton.setText("2秒后重试");
                        mHandler.sendEmptyMessageDelayed(2289, 1000);
                    }
                    break;

                case 2289:
                    if (null != refreshButton) {
                        refreshButton.setText("1秒后重试");
                        mHandler.sendEmptyMessageDelayed(34570, 1000);
                    }

                    break;
                // End of the countdown: restores the enabled background and label and sets
                // canRequest, which is what lets onClick start another fetch.
                case 34570:
                    refreshButton
                            .setBackgroundResource(R.drawable.cx_btn_enable);
                    refreshButton.setText("再试");
                    canRequest = true;
                    break;
            }
        }
    };
    private boolean isOver = false;

    private boolean canRequest = false;

    /**
     * Adapter over the fee records passed in; each row shows date, time, amount and payment
     * method.
     */
    class ListAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null; // 加载xml
        Context mContext; // 上下文
        List<UserFeeChargingInfo> list;

        public ListAdapter(Context context, List<UserFeeChargingInfo> List) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            list = List;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row when given one, taking its ViewCache from the tag so findViewById
         * runs only when a row is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewCache viewCache;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.feenotes_item, null);
                viewCache = new ViewCache();
                viewCache.lin_view = (LinearLayout) convertView
                        .findViewById(R.id.lin_view);
                viewCache.tv_day = (TextView) convertView
                        .findViewById(R.id.tv_day);
                viewCache.tv_point = (TextView) convertView
                        .findViewById(R.id.tv_point);
                viewCache.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_item_time);
                viewCache.tv_paymentMethod = (TextView) convertView
                        .findViewById(R.id.tv_paymentMethod);

                convertView.setTag(viewCache);

            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            // Because rows are recycled, every field is written on every call, and the else branch
            // blanks the three fields so no old text is left behind.
            viewCache.tv_paymentMethod.setVisibility(View.VISIBLE);
            // Rows whose time is empty or the text "null" leave the date, time and amount fields blank.
            if (!TextUtil.isEmpty(list.get(position).getTime())
                    && !"null".equals(list.get(position).getTime())) {
                // time must be a 14-digit yyyyMMddHHmmss string; e.g. "20140311093005" gives
                // "2014.03.11" and "09:30:05". Shorter text throws
                // StringIndexOutOfBoundsException.
                viewCache.tv_day.setText(list.get(position).getTime()
                        .substring(0, 4)
                        + "."
                        + list.get(position).getTime().substring(4, 6)
                        + "."
                        + list.get(position).getTime().substring(6, 8));

                viewCache.tv_time.setText(list.get(position).getTime()
                        .substring(8, 10)
                        + ":"
                        + list.get(position).getTime().substring(10, 12)
                        + ":"
                        + list.get(position).getTime().substring(12, 14));

                // amount is read as a count of fen and divided by 100, e.g. "1050" → 10.5 →
                // "10.50元", and "5" → "0.05元" because the pattern keeps one leading zero and two
                // decimals.
                Float value = Float.valueOf(list.get(position)
                        .getAmount());
                value = value / 100;
                DecimalFormat fnum = new DecimalFormat("##0.00");
                String valueString = fnum.format(value);
                viewCache.tv_point.setText(valueString + "元");

            } else {
                viewCache.tv_day.setText("");
                viewCache.tv_time.setText("");
                viewCache.tv_point.setText("");
            }
            // Alternates the row shading: position 0 gives (0+1)%2 = 1 and gets the first color,
            // position 1 gives 0 and gets the second.
            if ((position + 1) % 2 != 0) {
                viewCache.lin_view
                        .setBackgroundColor(Color.parseColor("#efefef"));
            } else {
                viewCache.lin_view
                        .setBackgroundColor(Color.parseColor("#e7e7e7"));
            }
            // Payment method is set outside the time check, so it shows even on rows whose date
            // fields are blank.
            viewCache.tv_paymentMethod.setText(list.get(position)
                    .getPaymentMethod());
            return convertView;
        }
    }

    /**
     * Holds a row's child views; it is stored in the row's tag so getView can refill a recycled
     * row without looking them up again.
     */
    static class ViewCache {

        LinearLayout lin_view;
        TextView tv_day, tv_time;
        TextView tv_point, tv_paymentMethod;
    }

}
