/*
 * Shows the signed-in user's package usage as one card per package, with one progress row for each
 * allowance of minutes, messages, money or data, plus a spending tip and entries for phone-bill
 * and data top-ups. onCreate binds the views and starts worker threads that fill the shared
 * UserPackageDao.infoList and fetch tips. Those threads report back through mHandler, whose
 * message codes switch between the usage list and a refresh page for no data, request error or
 * network error. initStart reuses the shared list while GlobalVar.packageDetail14Time is under a
 * minute old, and addViews rebuilds every card from that list. Taps on the top-up entries go
 * through ReChargeUtil, whose replies land in mHandler_ReCharge or mHandler_ReCharge_Flow.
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

import java.util.List;

/**
 * 套餐详情界面
 */
public class PackageDetailInfo_14Activity extends MyBaseActivity {

    private static String TAG = PackageDetailInfo_14Activity.class.getSimpleName();
    /**
     * Set to the activity in onCreate and passed to every DAO, utility and toast call below, so it
     * is null before onCreate runs.
     */
    private Context mContext;
    /**
     * Message codes handed to ToolsUtil.tips and ReChargeUtil for success and failure; the
     * recharge handlers switch on them. They are final ints with constant initializers, which is
     * what lets them serve as case labels.
     */
    private final int REQUEST_SUCESS = -20140311;
    private final int REQUEST_FAIL = -20140310;

    /**
     * Passed to ActToolsUtil.JumpOnlineServiceActivity when the contact-us link is tapped; nothing
     * here changes it.
     */
    private boolean isJumpVisitorLog = true;

    /**
     * Header title ("package usage"), which is also passed on to the online service screen.
     */
    private String actHeaderTitle = "套餐用量";

    //用于判断页面是否被关闭
    private boolean isOver = false;

    /**
     * Built with no looper argument, so it handles messages on the thread that created the
     * activity; the worker threads started below reach the views only by sending it messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            // After onDestroy sets isOver, late replies and delayed countdown steps are dropped
            // instead of touching the views of a finished activity.
            if (!isOver) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // Package list ready: render it when it is non-empty, otherwise post 34567 to
                    // show the no-data page.
                    case 1:// 数据处理

                        PromptManager.closeLoddingDialog();// 关闭Loading窗口

                        // infoList is a static field shared with UserPackageDao. It is either
                        // filled by a fetch thread or left over from an earlier visit, because
                        // initStart sends message 1 directly when the cached copy is still fresh.
                        if (UserPackageDao.infoList != null && UserPackageDao.infoList.size() > 0) {

                            sv_feedetail.setVisibility(View.VISIBLE);

                            tv_feerecharge.setVisibility(View.VISIBLE);
                            tv_flowRecharge.setVisibility(View.VISIBLE);

                            refresh_page_sub_life.setVisibility(View.GONE);

                            // Shows the list and the top-up entries and hides the refresh page
                            // before the cards are rebuilt.
                            addViews();

                        } else if (UserPackageDao.infoList != null && UserPackageDao.infoList.size() == 0) {

                            // An empty list and a null list both end on the no-data page.
                            mHandler.sendEmptyMessage(34567);

                        } else {

                            mHandler.sendEmptyMessage(34567);
                        }
                        break;

                    case 17:// 消费提示

                        // The Tips object carries the spending prompt. A missing or blank prompt
                        // shows "no data yet" and leaves the contact-us block as it was.
                        if (msg.obj != null) {

                            Tips tip = (Tips) msg.obj;

                            if (!TextUtils.isEmpty(tip.getTipscontent())) {

                                tv_feedetail_prompt.setText(tip.getTipscontent());
                                // The contact-us block becomes visible only once a non-empty
                                // prompt has arrived.
                                page_lianxius.setVisibility(View.VISIBLE);
                            } else {

                                tv_feedetail_prompt.setText("暂无数据");
                            }
                        } else {

                            tv_feedetail_prompt.setText("暂无数据");
                        }

                        PromptManager.closeLoddingDialog();// 关闭Loading窗口

                        break;

                    case 18:

                        tv_feedetail_prompt.setText("暂无数据");

                        PromptManager.closeLoddingDialog();// 关闭Loading窗口

                        break;

                    // Request error: hides the usage list and the top-up entries, then shows the
                    // refresh page in its request-error state, wired to this handler.
                    case 404:
                        PromptManager.closeLoddingDialog();// 关闭Loading窗口
                        sv_feedetail.setVisibility(View.GONE);
                        tv_feerecharge.setVisibility(View.GONE);
                        tv_flowRecharge.setVisibility(View.GONE);

                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refresh_page_sub_life, mHandler);
                        break;

                    // Retry countdown. 1289 shows "retry in 2 s" and schedules 2289 a second
                    // later; 2289 shows "retry in 1 s" and schedules 34570 after one more second.
                    // The button is re-enabled two seconds after the countdown starts.
                    case 1289:

                        if (refreshButton != null) {
                            refreshButton.setText("2秒后重试");
                            mHandler.sendEmptyMessageDelayed(2289, 1000);
                        }

                        break;

                    case 2289:

                        if (refreshButton != null) {
                            refreshButton.setText("1秒后重试");
                            mHandler.sendEmptyMessageDelayed(34570, 1000);
                        }

                        break;

                    // No-data page, reached for an empty or null package list.
                    case 34567:

                        PromptManager.closeLoddingDialog();// 关闭Loading窗口

                        tv_feerecharge.setVisibility(View.GONE);
                        tv_flowRecharge.setVisibility(View.GONE);

                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        sv_feedetail.setVisibility(View.GONE);
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA, refresh_page_sub_life, mHandler);
                        break;

                    // Network-unavailable page, sent by initStart and by the retry button.
                    case 34569:
                        PromptManager.closeLoddingDialog();// 关闭Loading窗口
                        tv_feerecharge.setVisibility(View.GONE);
                        tv_flowRecharge.setVisibility(View.GONE);

                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        sv_feedetail.setVisibility(View.GONE);
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR, refresh_page_sub_life, mHandler);
                        break;

                    // End of the countdown: restyles the retry button and sets canRequest, so the
                    // next tap issues a request.
                    case 34570:
                        refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
                        refreshButton.setText("再试");
                        canRequest = true;
                        break;

                    // InitUtils has finished preparing the jump value; continue with the
                    // cache-or-fetch decision in initStart.
                    case InitUtils.INIT_GO_ON:
                        initStart();
                        break;

                    // Shows a short toast saying that data initialization failed.
                    case InitUtils.INIT_STOP:
                        PromptManager.closeLoddingDialog();// 关闭Loading窗口
                        ToolsUtil.ShowToast_short(mContext, "数据初始化失败");
                        break;

                    default:
                        break;
                }
            }
        }

        ;
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Read by mHandler to ignore messages that arrive after the page is gone.
        isOver = true;
    }

    /**
     * 距上次请求超过一分钟且网络可用时重新请求，否则直接使用已有数据
     */
    private void initStart() {

        // Does nothing when GlobalVar.userName is empty, so no request is made and no page state
        // is set.
        if (!TextUtils.isEmpty(GlobalVar.userName)) {

            long now = System.currentTimeMillis();
            boolean flag = false;

            // When there is an earlier fetch time and a cached list, refetch only if more than
            // 60000 ms have passed and the network is up. For example, 30 s later flag stays false
            // and the cached list is shown; 90 s later the timestamp moves to now and a request
            // follows.
            if (GlobalVar.packageDetail14Time != 0 && UserPackageDao.infoList != null) {
                ULog.e(TAG, "14省套餐详情：now:" + now + " packageDetail14Time:" + GlobalVar.packageDetail14Time);
                long lastTime = now - GlobalVar.packageDetail14Time;
                ULog.e("debug test", "时间差是：" + lastTime);
                if (lastTime > 60000 && Tools.isNetworkAvailable(that)) {
                    GlobalVar.packageDetail14Time = now;
                    flag = true;
                }
            } else {
                // On a first visit, or with no cached list, it always fetches, but it stamps the
                // time only when the network is up, so an offline first visit does not start the
                // one-minute window.
                if (Tools.isNetworkAvailable(that))
                    GlobalVar.packageDetail14Time = now;
                flag = true;
            }

            // The network check comes before the flag: offline always shows the network-error
            // page, even when a cached list exists.
            if (!Tools.isNetworkAvailable(mContext)) {
                mHandler.sendEmptyMessage(34569);
            } else if (flag) {
                requestInfo();
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Used by initStart and the retry button. It runs the token call and then the package request
     * on one new thread, so the package request starts only after getTokenParameter returns; the
     * list result reaches mHandler.
     */
    private void requestInfo() {
        new Thread() {

            public void run() {

                TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);

                UserPackageDao.getOnlyUserPackage_14(mContext, mHandler);// 获取用户套餐默认展示项信息
            }

            ;
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // that is the activity context, used for every call below.
        mContext = that;

        View view = LayoutInflater.from(that).inflate(R.layout.userfeedetail, null);
        setContentView(view);

        CommonView.headView(that, view, actHeaderTitle);

        String jumpUserPhone = "";
        try {
            // A non-empty JUMPPARAMETER extra switches to InitUtils.init, which answers on
            // mHandler with INIT_GO_ON or INIT_STOP. An exception while reading the extra leaves
            // the value empty.
            jumpUserPhone = getIntent().getStringExtra("JUMPPARAMETER");
        } catch (Exception ex) {

        }

        PromptManager.showLoddingDialog(mContext);

        // Without a jump value, the package list and the hint are fetched at once, skipping the
        // one-minute cache check in initStart.
        if (TextUtils.isEmpty(jumpUserPhone)) {

            // 获取用户套餐信息
            getUserFeeDetailInfo();

            getHintInfo();
        } else {
            //跳转处理
            InitUtils.init(jumpUserPhone, mHandler, mContext);
        }

        // Views are bound after the threads start. This works because messages sent to mHandler
        // wait in its queue until onCreate has returned on the main thread.
        initViews();

        // The header lines show the query time from DateUtil.getRefrashTime and the current
        // GlobalVar.userName.
        String date = DateUtil.getRefrashTime();

        tv_feedetail_time.setText("查询时间：" + date);

        tv_feedetail_username.setText("查询号码：" + GlobalVar.userName);

        // Fetches tips with type 14 on a background thread, reporting to mHandler with
        // REQUEST_SUCESS or REQUEST_FAIL; the returned value is not kept.
        new Thread() {
            public void run() {

                ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL, 14);
            }
        }.start();

        // 上传访问日志
        new JumpVisitorLogs(mContext, "042", "1", "", "套餐内使用详情-" + GlobalVar.Province);
    }

    /**
     * Inner scrolling list; initViews gives it the outer userfeeScroll as its parentScrollView.
     */
    private MyScrollView sv_feedetail;
    private ScrollView mScrollView;
    private LinearLayout ll_feedetail;
    /**
     * Refresh page shown in place of the usage list for no data, request error or network error.
     */
    private LinearLayout refresh_page_sub_life;

    private Button refreshButton;

    /**
     * Gate for the retry button. It stays false until the countdown's message 34570 and is cleared
     * again once a retry request is sent, so extra taps while a request is running do nothing.
     */
    private boolean canRequest = false;

    private TextView tv_feedetail_username;// 首行号码
    private TextView tv_feedetail_time;// 查询时间

    private void initViews() {

        sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);

        refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);

        refreshButton = (Button) findViewById(R.id.refreshButton);

        // A tap while canRequest is true shows the loading dialog. With a network it requests
        // again and closes the gate; without one it shows the network-error page and keeps the
        // gate open.
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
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

        tv_feedetail_username = (TextView) findViewById(R.id.numText);
        tv_feedetail_time = (TextView) findViewById(R.id.dateText);
        tv_feerecharge = (LinearLayout) findViewById(R.id.now_chongzhi);
        tv_flowRecharge = (LinearLayout) findViewById(R.id.now_chongzhi_flow);
        tv_feedetail_prompt = (TextView) findViewById(R.id.tv_feedetail_prompt);
        tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
        page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);

        ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);

        mScrollView = (ScrollView) findViewById(R.id.userfeeScroll);
        // Hands the outer ScrollView to MyScrollView through its parentScrollView field.
        sv_feedetail.parentScrollView = mScrollView;

        // The top-up entries ask ReChargeUtil for the province's recharge info. Phone-bill replies
        // go to mHandler_ReCharge and data replies go to mHandler_ReCharge_Flow.
        tv_feerecharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge, GlobalVar.Province, "话费充值");
            }
        });

        tv_flowRecharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge_Flow, GlobalVar.Province, "流量充值");
            }
        });

        tv_contactUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the online service screen with this page's title and the visitor-log flag.
                ActToolsUtil.JumpOnlineServiceActivity(PackageDetailInfo_14Activity.this, actHeaderTitle, isJumpVisitorLog, getPackageName());
            }
        });
    }

    /**
     * 获取用户套餐详情信息
     */
    private void getUserFeeDetailInfo() {

        // Shows the loading dialog again even though onCreate already did. Unlike requestInfo,
        // this fetch makes no token call first.
        PromptManager.showLoddingDialog(mContext);

        new Thread(new Runnable() {

            @Override
            public void run() {


                UserPackageDao.getOnlyUserPackage_14(mContext, mHandler);// 获取用户套餐默认展示项信息

            }
        }).start();

    }

    // 获取消费提示信息
    private void getHintInfo() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Calls ToolsUtil.tips with codes 200 and 1002 and type 4, then forwards the
                // returned Tips, which may be null, to mHandler as message 2.
                Tips tips = null;
                Message m = null;

                tips = ToolsUtil.tips(mContext, mHandler, 200, 1002, 4);
                m = new Message();
                m.what = 2;
                m.obj = tips;
                mHandler.sendMessage(m);
            }
        }).start();
    }

    /**
     * Spending prompt text, set by messages 17 and 18.
     */
    private TextView tv_feedetail_prompt;
    private TextView tv_contactUs;// 联系客服

    private LinearLayout page_lianxius;

    private LinearLayout tv_feerecharge;// 话费充值
    private LinearLayout tv_flowRecharge;// 流量充值

    /**
     * 动态创建套餐用量条目
     */
    private void addViews() {
        // Does nothing until initViews has bound ll_feedetail.
        if (ll_feedetail != null) {

            // Clears the earlier cards, so rendering again after a retry or on a cached revisit
            // does not duplicate them.
            if (ll_feedetail.getChildCount() > 0) {
                ll_feedetail.removeAllViews();
            }

            ULog.e(TAG, "共有Item数：" + UserPackageDao.infoList.size());

            LinearLayout ll_feedetail_item = null;
            TextView tv_feedetail_item = null;
            UserPackageDetailInfo item = null;
            // progressDim is the pixel width of a full bar, and height is a 10 dp bar height
            // converted to pixels. Each row's bar width is progressDim times its used fraction.
            int progressDim = getResources().getDimensionPixelSize(R.dimen.width_38_80);

            String itemName = "";

            int height = DensitydiUtil.dip2px(mContext, 10);

            for (int i = 0; i < UserPackageDao.infoList.size(); i++) {

                item = UserPackageDao.infoList.get(i);
                // One card per package; each allowance row is added into that card's
                // ll_feedetail_item.
                View view = LayoutInflater.from(this).inflate(R.layout.user_feedetail_item, null);

                ll_feedetail_item = (LinearLayout) view.findViewById(R.id.ll_feedetail_item);

                List<UserPackageDetailInfoItem> userPackageItem = item.getItemList();

                // A package with no items still gets an empty card, added at the end of the outer
                // loop.
                if (userPackageItem != null && userPackageItem.size() > 0) {

                    @SuppressWarnings("unused")
                    int userPackageItemSize = userPackageItem.size();

                    int size = userPackageItem.size();
                    for (int j = 0; j < size; j++) {

                        String title = item.getProdOfferName();
                        UserPackageDetailInfoItem packageItem = userPackageItem.get(j);

                        tv_feedetail_item = (TextView) view.findViewById(R.id.tv_feedetail_item);
                        // The package title comes only from the first item. An empty accAmount on
                        // that item hides the title even if later items have amounts.
                        if (j == 0) {
                            if (packageItem.getAccAmount().equals("")) {
                                tv_feedetail_item.setVisibility(View.GONE);
                            } else {
                                tv_feedetail_item.setText(title);
                                tv_feedetail_item.setVisibility(View.VISIBLE);
                            }
                        }

                        // Items with an empty accAmount get no row.
                        if (packageItem.getAccAmount().equals("")) {
                            continue;
                        }
                        // unitTypeId picks the row format: 1 and 4 for minutes, 2 for counts (条),
                        // 5 for money (元), 3 for data; any other value adds no row. A non-numeric
                        // id makes Integer.valueOf throw NumberFormatException.
                        int type = Integer.valueOf(packageItem.getUnitTypeId());
                        double percent;
                        View view_item;
                        int total, user;
                        int width;
                        switch (type) {
                            case 1://分钟数(总分钟，剩余分钟)
                            case 4://分钟数
                                itemName = packageItem.getAccuRscName();
                                // Full-width parentheses in the name are replaced with ASCII ones.
                                itemName = itemName.replace("（", "(");
                                itemName = itemName.replace("）", ")");
                                // Used equals total minus balance, truncated to int after the
                                // subtraction. For example, accAmount 300 and balance 120.5 give
                                // total 300, user 179, percent ≈ 0.597 and width ≈ 0.597 ×
                                // progressDim. Use beyond the total is capped at a full bar.
                                double balance = Double.parseDouble(packageItem.getBalanceAmount());
                                total = (int) Double.parseDouble(packageItem.getAccAmount());
                                user = (int) (total - balance);

                                percent = (double) user / (double) total;
                                ULog.d(TAG, "percent:" + percent);
                                if (percent > 1.0) {
                                    percent = 1.0;
                                }
                                width = (int) (progressDim * percent);

                                view_item = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);

                                View feedetail_topline = view_item.findViewById(R.id.feedetail_topline);
                                View feedetail_bottomline = view_item.findViewById(R.id.feedetail_bottomline);
                                TextView tv_feedetail_item_name = (TextView) view_item.findViewById(R.id.tv_feedetail_item_name);
                                TextView tv_feedetail_item_progress = (TextView) view_item.findViewById(R.id.tv_feedetail_item_progress);
                                TextView tv_feedetail_item_used = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used);
                                TextView tv_feedetail_item_usedUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_usedUnit);
                                TextView tv_feedetail_item_amount = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amount);
                                TextView tv_feedetail_item_amountUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amountUnit);

                                // Divider lines: the first row hides its top line, the last row
                                // hides its bottom line, and a single row hides both.
                                if (j == 0) {
                                    feedetail_topline.setVisibility(View.INVISIBLE);
                                    if (size == 1) {
                                        feedetail_bottomline.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    if (j == size - 1) {
                                        feedetail_bottomline.setVisibility(View.INVISIBLE);
                                    }
                                }

                                String usedUnit = "分钟";
                                String amountUnit = "分钟";

                                tv_feedetail_item_usedUnit.setText(usedUnit);
                                tv_feedetail_item_amountUnit.setText(amountUnit);
                                tv_feedetail_item_name.setText(itemName);

                                tv_feedetail_item_used.setText(user + "");
                                tv_feedetail_item_amount.setText(total + "");

                                // A percent of zero or less gives a zero-width bar in the default
                                // colour. Any positive share draws an orange bar of the computed
                                // width and colours the used figure orange.
                                if (percent <= 0) {
                                    // 无消费
                                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, height));

                                } else if (percent < 1) {
                                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                                    tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
                                    tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                                    // 未耗尽
                                } else {
                                    // 已耗尽
                                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                                    tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));

                                    tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                                }
                                ll_feedetail_item.addView(view_item);
                                break;
                            case 2://条数(总条数，剩余条数)
                            case 5://金额（总金额，剩余金额）
                                itemName = packageItem.getAccuRscName();
                                itemName = itemName.replace("（", "(");
                                itemName = itemName.replace("）", ")");
                                // Same computation as the minute rows, but the total stays a
                                // double and the amount text is the raw accAmount string. For
                                // example, accAmount 50.5 and balance 20 give user 30 and percent
                                // 30 / 50.5 ≈ 0.594.
                                balance = Double.parseDouble(packageItem.getBalanceAmount());
                                double total_d = Double.parseDouble(packageItem.getAccAmount());
                                user = (int) (total_d - balance);
                                percent = (double) user / total_d;
                                ULog.d(TAG, "percent:" + percent);
                                if (percent > 1.0) {
                                    percent = 1.0;
                                }
                                width = (int) (progressDim * percent);

                                view_item = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);

                                feedetail_topline = view_item.findViewById(R.id.feedetail_topline);
                                feedetail_bottomline = view_item.findViewById(R.id.feedetail_bottomline);
                                tv_feedetail_item_name = (TextView) view_item.findViewById(R.id.tv_feedetail_item_name);
                                tv_feedetail_item_progress = (TextView) view_item.findViewById(R.id.tv_feedetail_item_progress);
                                tv_feedetail_item_used = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used);
                                tv_feedetail_item_usedUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_usedUnit);
                                tv_feedetail_item_amount = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amount);
                                tv_feedetail_item_amountUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amountUnit);

                                if (j == 0) {
                                    feedetail_topline.setVisibility(View.INVISIBLE);
                                    if (size == 1) {
                                        feedetail_bottomline.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    if (j == size - 1) {
                                        feedetail_bottomline.setVisibility(View.INVISIBLE);
                                    }
                                }

                                // The unit comes from type: 条 for 2 and 元 for 5.
                                usedUnit = type == 1 ? "分钟" : type == 2 ? "条" : type == 4 ? "分钟" : type == 5 ? "元" : "";
                                amountUnit = type == 1 ? "分钟" : type == 2 ? "条" : type == 4 ? "分钟" : type == 5 ? "元" : "";

                                tv_feedetail_item_usedUnit.setText(usedUnit);
                                tv_feedetail_item_amountUnit.setText(amountUnit);
                                tv_feedetail_item_name.setText(itemName);

                                tv_feedetail_item_used.setText(user + "");
                                tv_feedetail_item_amount.setText(packageItem.getAccAmount());

                                if (percent <= 0) {
                                    // 无消费
                                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, height));

                                } else if (percent < 1) {
                                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                                    tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
                                    tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                                    // 未耗尽
                                } else {
                                    // 已耗尽
                                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                                    tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));

                                    tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                                }
                                ll_feedetail_item.addView(view_item);
                                break;

                            case 3://流量(总流量，剩余流量)用MB表示
                                itemName = packageItem.getAccuRscName();
                                itemName = itemName.replace("（", "(");
                                itemName = itemName.replace("）", ")");
                                // Both amounts are divided by 1024 and shown in MB, and userd
                                // holds the total. For example, accAmount 20971520 and balance
                                // 10485760 give 20480 MB total and 10240 MB used, with percent
                                // 0.5.
                                double remain = Double.parseDouble(packageItem.getBalanceAmount()) / 1024;
                                double userd = Double.parseDouble(packageItem.getAccAmount()) / 1024;
                                total = (int) userd;
                                double used = userd - remain;
                                percent = (double) used / (double) userd;
                                ULog.d(TAG, "percent:" + percent);
                                if (percent > 1.0) {
                                    percent = 1.0;
                                }
                                width = (int) (progressDim * percent);

                                view_item = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);

                                LinearLayout ll_finite = (LinearLayout) view_item.findViewById(R.id.ll_finite);
                                LinearLayout ll_infinite = (LinearLayout) view_item.findViewById(R.id.ll_infinite);
                                LinearLayout rl_feedetail_item_progress = (LinearLayout) view_item.findViewById(R.id.rl_feedetail_item_progress);
                                TextView tv_feedetail_item_used_2 = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used_2);

                                feedetail_topline = view_item.findViewById(R.id.feedetail_topline);
                                feedetail_bottomline = view_item.findViewById(R.id.feedetail_bottomline);
                                tv_feedetail_item_name = (TextView) view_item.findViewById(R.id.tv_feedetail_item_name);
                                tv_feedetail_item_progress = (TextView) view_item.findViewById(R.id.tv_feedetail_item_progress);
                                tv_feedetail_item_used = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used);
                                tv_feedetail_item_usedUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_usedUnit);
                                tv_feedetail_item_amount = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amount);
                                tv_feedetail_item_amountUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amountUnit);

                                if (j == 0) {
                                    feedetail_topline.setVisibility(View.INVISIBLE);
                                    if (size == 1) {
                                        feedetail_bottomline.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    if (j == size - 1) {
                                        feedetail_bottomline.setVisibility(View.INVISIBLE);
                                    }
                                }

                                tv_feedetail_item_name.setText(itemName);

                                // Used switches to GB above 9999.9 MB and total above 9999 MB,
                                // each on its own; the example gives 10240 / 1024 used and 20480 /
                                // 1024 total, formatted to one and two decimals. The used figure
                                // is also copied into tv_feedetail_item_used_2 for the unlimited
                                // layout.
                                if (used > 9999.9) {
                                    used = used / 1024.0;
                                    tv_feedetail_item_used.setText(FormatTools.numberFormat(used, 1));
                                    tv_feedetail_item_used_2.setText(FormatTools.numberFormat(used, 1));
                                    tv_feedetail_item_usedUnit.setText("GB");
                                } else {
                                    tv_feedetail_item_used.setText(FormatTools.numberFormat(used, 1));
                                    tv_feedetail_item_used_2.setText(FormatTools.numberFormat(used, 1));
                                    tv_feedetail_item_usedUnit.setText("MB");
                                }
                                if (total > 9999) {
                                    double total_t = total / 1024.0;
                                    tv_feedetail_item_amount.setText(String.valueOf(FormatTools.numberFormat(total_t, 2)));
                                    tv_feedetail_item_amountUnit.setText("GB");
                                } else {
                                    tv_feedetail_item_amount.setText(total + "");
                                    tv_feedetail_item_amountUnit.setText("MB");
                                }

                                if (percent <= 0) {
                                    // 无消费
                                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, height));

                                } else if (percent < 1) {
                                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                                    tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
                                    tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                                    // 未耗尽
                                } else {
                                    // 已耗尽
                                    tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                                    tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));

                                    tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                                }
                                // A raw accAmount of at least the infinity field counts as
                                // unlimited. The finite figures and the bar are hidden, the
                                // unlimited block is shown, and its used figure is recomputed as
                                // (accAmount − balance) / 1024 in MB, with no switch to GB.
                                double totalD = Double.parseDouble(packageItem.getAccAmount());
                                if (totalD >= infinity) {

                                    ll_infinite.setVisibility(View.VISIBLE);
                                    ll_finite.setVisibility(View.INVISIBLE);
                                    rl_feedetail_item_progress.setVisibility(View.INVISIBLE);

                                    double usedD = (Double.parseDouble(packageItem.getAccAmount()) - Double.parseDouble(packageItem.getBalanceAmount())) / 1024;
                                    tv_feedetail_item_used_2.setText("" + FormatTools.numberFormat(usedD, 1));

                                }
                                ll_feedetail_item.addView(view_item);
                                break;

                            default:

                                break;
                        }
                    }
                }

                // Each card is added even when none of its items produced a row.
                ll_feedetail.addView(view);
            }
        }
    }

    /**
     * Threshold for unlimited data allowances in addViews (2^64), compared with the raw accAmount
     * before any unit conversion.
     */
    private double infinity = Math.pow(2, 64);


    /**
     * Replies for the phone-bill top-up; every message first closes the loading dialog.
     */
    Handler mHandler_ReCharge = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PromptManager.closeLoddingDialog();
            String jsonStr = "";
            switch (msg.what) {

                // Success carries the recharge JSON string. It is passed to ReChargeJump2Page with
                // type 0, and this handler receives the follow-up messages.
                case REQUEST_SUCESS:

                    jsonStr = (String) msg.obj;

                    ReChargeUtil.getInstance().ReChargeJump2Page(
                            mContext, PackageDetailInfo_14Activity.this, mHandler_ReCharge, jsonStr, getPackageName(), "话费充值", 0);
                    break;

                case REQUEST_FAIL:

                    ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
                    break;

                // Codes 0 and -200 both show a "coming soon" toast.
                case 0:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;

                case -200:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;

                // A network failure shows a toast asking the user to check the network.
                case ReChargeUtil.REQUEST_NETWORKERROR:

                    ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Replies for the data top-up, using the same codes as mHandler_ReCharge. Success passes type
     * 1 and "流量充值", and names mHandler_ReCharge as the handler for follow-up messages.
     */
    Handler mHandler_ReCharge_Flow = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            PromptManager.closeLoddingDialog();
            String jsonStr = "";
            switch (msg.what) {

                case REQUEST_SUCESS:

                    jsonStr = (String) msg.obj;

                    ReChargeUtil.getInstance().ReChargeJump2Page(mContext, PackageDetailInfo_14Activity.this, mHandler_ReCharge, jsonStr, getPackageName(), "流量充值", 1);
                    break;

                case REQUEST_FAIL:

                    ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
                    break;

                case 0:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;

                case -200:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;

                case ReChargeUtil.REQUEST_NETWORKERROR:

                    ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
                    break;

                default:
                    break;
            }
        }

        ;
    };


}
