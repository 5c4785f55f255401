/*
 * Shows the signed-in number's package usage as rows with usage bars, plus a tip line, recharge
 * shortcuts and a contact link. onCreate binds the views and starts loading on plain worker
 * threads, either directly or after InitUtils has processed a JUMPPARAMETER extra. Every result
 * comes back as a message to mHandler, which updates the views. For message 1 the handler reads
 * the static UserPackageDao._mapList and either draws rows through addViews or shows a refresh
 * page. GlobalVar.feeDetailTime limits repeat loads in initStart to one per 60 seconds, and isOver
 * stops the handler from touching views after onDestroy.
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
import com.obdato.kefu.bean.UserPackage;
import com.obdato.kefu.bean.UserPackageItem;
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
 * View changes all happen in handlers created with the activity, so they run on the main thread;
 * loading runs on separate Threads that only post messages.
 */
public class UserFeeDetailActivity extends MyBaseActivity {

    private static String TAG = "UserFeeDetailActivity";
    private Context mContext;

    /**
     * Clickable recharge rows: messages 404, 34569 and 34567 hide them, and message 1 with a
     * non-empty list shows them again.
     */
    private LinearLayout tv_feerecharge;
    private LinearLayout tv_flowRecharge;

    private TextView tv_feedetail_username;

    private TextView tv_feedetail_time;

    private Button refreshButton;

    private boolean isJumpVisitorLog = true;

    //套餐使用情况
    private String actHeaderTitle = "套餐用量";

    /**
     * Filled by message 2 with the tip content, or with a placeholder when there is none.
     */
    private TextView tv_feedetail_prompt;

    private TextView tv_contactUs;

    private LinearLayout page_lianxius;

    /**
     * Parent of the package blocks; addViews empties and refills it on each redraw.
     */
    private LinearLayout ll_feedetail;

    //点击刷新按钮后是否需要做请求
    private boolean canRequest = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOver = true;
    }
    /**
     * Holds the error or no-data page filled by RefreshViewUtil; it is visible exactly while
     * sv_feedetail is hidden.
     */
    private LinearLayout refresh_page_sub_life;

    private MyScrollView sv_feedetail;

    /**
     * Only message 404 hides this line, and nothing in this class shows it again.
     */
    private LinearLayout above_line;

    private ScrollView mScrollView;

    /**
     * Runs TokenDao.getTokenParameter and then the package query, in that order, on one new
     * thread. The outcome reaches the activity only through messages that UserPackageDao is given
     * mHandler to post.
     */
    private void requestInfo() {
        new Thread() {
            public void run() {
                TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
                UserPackageDao.getOnlyUserPackage(mContext, mHandler);
            }
        }.start();
    }

    /**
     * Chooses between fetching again and redrawing from the list already held in
     * UserPackageDao._mapList. It fetches when there is no earlier timestamp or list, or when more
     * than 60000 ms have passed and the network is up. Example: feeDetailTime 10:00:00 and now
     * 10:00:45 gives 45000 ms, so message 1 redraws the cached list. Nothing at all happens when
     * GlobalVar.userName is empty.
     */
    private void initStart() {
        if (!TextUtils.isEmpty(GlobalVar.userName)) {
            long now = System.currentTimeMillis();
            boolean isAsyn = true;
            if (GlobalVar.feeDetailTime != 0 && UserPackageDao._mapList != null) {
                ULog.e(TAG, "话费详情：" + "now:" + now + " feeDetailTime:" + GlobalVar.feeDetailTime);
                long valCurTime = now - GlobalVar.feeDetailTime;
                ULog.e("jwj test", "时间差是：" + valCurTime);
                // The timestamp moves only when a fetch will run, so the 60-second window counts
                // from the last fetch rather than the last visit.
                if (valCurTime > 60000L && Tools.isNetworkAvailable(that)) {
                    GlobalVar.feeDetailTime = now;
                    isAsyn = true;
                } else {
                    isAsyn = false;
                }
            } else {
                // Offline, the time is left as it was, so the next call with a null list still
                // lands in this branch.
                if (Tools.isNetworkAvailable(that)) {
                    GlobalVar.feeDetailTime = now;
                }
                isAsyn = true;
            }
            // The network is checked again here, so an offline device always ends on the
            // network-error page, even when a cached list exists.
            if (!Tools.isNetworkAvailable(mContext)) {
                mHandler.sendEmptyMessage(34569);
            } else if (isAsyn) {
                requestInfo();
            } else {
                mHandler.sendEmptyMessage(1);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = that;
        // Inflated by hand so the same root view can be handed to CommonView.headView to build the
        // header.
        View viewHead = LayoutInflater.from(that).inflate(R.layout.userfeedetail, null);
        setContentView(viewHead);
        CommonView.headView(that, viewHead, actHeaderTitle);

        // Views must be bound before the text setters below and before any handler message, since
        // all of them use these fields.
        initViews();

        // A missing or empty extra selects the normal path; any exception while reading it is
        // ignored and leaves the empty string.
        String userFeeDetailJSONParameter = "";
        try {
            userFeeDetailJSONParameter = this.getIntent().getStringExtra("JUMPPARAMETER");
        } catch (Exception e) {
        }
        // mHandler closes this dialog on messages 1, 404, INIT_STOP, 34569 and 34567.
        PromptManager.showLoddingDialog(mContext);
        // The normal path fetches without the token step and without the 60-second check. With a
        // parameter, InitUtils.init answers on mHandler with INIT_GO_ON, which runs initStart, or
        // with INIT_STOP, which only shows a toast.
        if (TextUtils.isEmpty(userFeeDetailJSONParameter)) {
            //普通用户进来，不带后台传来的参数
            getUserFeeDetailInfo();
            getHintInfo();
        } else {
            //特殊用户，需要解析参数字符串
            InitUtils.init(userFeeDetailJSONParameter, mHandler, mContext);
        }

        // The time shown is taken when the screen opens, not when data arrives; the refresh button
        // does not update it.
        String valSystemDate = DateUtil.getRefrashTime();
        tv_feedetail_time.setText("查询时间：" + valSystemDate);

        tv_feedetail_username.setText("查询号码：" + GlobalVar.userName);

        // Loads the tip on a worker thread and posts it as message 2. On the normal path
        // getHintInfo posts the same message too; each arrival overwrites the prompt, so the last
        // one wins.
        new Thread() {
            public void run() {
                Tips tips = ToolsUtil.tips(mContext, mHandler, 200, 1002, 4);
                Message message = new Message();
                message.what = 2;
                message.obj = tips;
                mHandler.sendMessage(message);
            }
        }.start();//提示语


		/* 用户操作访问日志提交 Start */
        new JumpVisitorLogs(mContext, "02002", "0", "", "套餐使用详情-"+ GlobalVar.Province);
		/* 用户操作访问日志提交 end */

    }

    /**
     * 初始化控件
     */
    private void initViews() {

        sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);

        refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);

        above_line = (LinearLayout) findViewById(R.id.above_line);//刷新头上面的线

        refreshButton = (Button) findViewById(R.id.refreshButton);//刷新按钮

        tv_feedetail_username = (TextView) findViewById(R.id.numText);

        tv_feedetail_time = (TextView) findViewById(R.id.dateText);

        tv_feerecharge = (LinearLayout) findViewById(R.id.now_chongzhi);

        tv_flowRecharge = (LinearLayout) findViewById(R.id.now_chongzhi_flow);

        tv_feedetail_prompt = (TextView) findViewById(R.id.tv_feedetail_prompt);

        tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);

        page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);

        ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);

        mScrollView = (ScrollView) findViewById(R.id.userfeeScroll);
        // Hands the outer userfeeScroll to the inner MyScrollView through its parentScrollView
        // field before any data is shown.
        sv_feedetail.parentScrollView = mScrollView;

        //点击刷新
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clicks are ignored while canRequest is false. Offline, the flag stays true, so
                // the user can tap again after the network-error page. Online, it is cleared as
                // soon as the request thread starts.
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

        tv_feerecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each recharge row passes its own handler and label. The reply arrives on
                // mHandler_ReCharge or mHandler_ReCharge_flow, which close the loading dialog and
                // then toast or jump.
                ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge, GlobalVar.Province,"话费充值");
            }
        });

        tv_flowRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge_flow, GlobalVar.Province,"流量充值");
            }
        });

        tv_contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens online service with this screen's header title and the app's package name.
                ActToolsUtil.JumpOnlineServiceActivity(UserFeeDetailActivity.this,actHeaderTitle,true, getPackageName());
            }
        });

    }

    /******
     * 请求服务器获取套餐用量信息
     ********/
    private void getUserFeeDetailInfo() {
        // Unlike initStart, this fetch skips the token step and the 60-second check, and it does
        // not set GlobalVar.feeDetailTime.
        PromptManager.showLoddingDialog(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserPackageDao.getOnlyUserPackage(mContext, mHandler);
            }
        }).start();
    }

    /**
     * Uses the same ToolsUtil.tips arguments as the thread in onCreate and posts the Tips object,
     * which may be null, as message 2.
     */
    private void getHintInfo() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Tips tips = ToolsUtil.tips(mContext, mHandler, 200, 1002, 4);
                Message message = new Message();
                message.what = 2;
                message.obj = tips;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Set only in onDestroy and never cleared, so once the screen is destroyed its handler stays
     * silent.
     */
    private boolean isOver = false;

    /**
     * Applies every load result and state change to the views. It can also post to itself: message
     * 1 turns into 34567 when the list is null or empty, and 1289, 2289 and 34570 form a timed
     * chain.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isOver) {
                return;
            }
            switch (msg.what) {
                case 1:
                    PromptManager.closeLoddingDialog();
                    // Reads the static list UserPackageDao fills. A non-empty list shows the
                    // content and both recharge rows and hides the refresh page before drawing the
                    // rows.
                    if (UserPackageDao._mapList != null && UserPackageDao._mapList.size() > 0) {
                        sv_feedetail.setVisibility(View.VISIBLE);
                        tv_feerecharge.setVisibility(View.VISIBLE);
                        tv_flowRecharge.setVisibility(View.VISIBLE);
                        refresh_page_sub_life.setVisibility(View.GONE);
                        addViews();

                    } else if (UserPackageDao._mapList != null && UserPackageDao._mapList.size() == 0) {
                        mHandler.sendEmptyMessage(34567);
                    } else {
                        mHandler.sendEmptyMessage(34567);
                    }
                    break;
                // Also hides above_line, which 34569 and 34567 leave as it is.
                case 404:
                    PromptManager.closeLoddingDialog();
                    sv_feedetail.setVisibility(View.GONE);
                    tv_feerecharge.setVisibility(View.GONE);
                    tv_flowRecharge.setVisibility(View.GONE);
                    above_line.setVisibility(View.GONE);
                    refresh_page_sub_life.setVisibility(View.VISIBLE);
                    RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refresh_page_sub_life, mHandler);
                    break;
                // Shows only a toast: the dialog closes, but no refresh page appears and the
                // content views keep their current visibility.
                case InitUtils.INIT_STOP:
                    PromptManager.closeLoddingDialog();
                    ToolsUtil.ShowToast_short(mContext, "数据初始化失败");

                    break;
                // InitUtils has finished with the jump parameter, so the usual throttled load
                // starts now.
                case InitUtils.INIT_GO_ON:
                    initStart();
                    break;
                case 34569:
                    PromptManager.closeLoddingDialog();
                    tv_feerecharge.setVisibility(View.GONE);
                    tv_flowRecharge.setVisibility(View.GONE);
                    refresh_page_sub_life.setVisibility(View.VISIBLE);
                    sv_feedetail.setVisibility(View.GONE);
                    RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR,
                            refresh_page_sub_life, mHandler);
                    break;
                //详情请求失败
                case 34567:
                    PromptManager.closeLoddingDialog();
                    tv_feerecharge.setVisibility(View.GONE);
                    tv_flowRecharge.setVisibility(View.GONE);
                    refresh_page_sub_life.setVisibility(View.VISIBLE);
                    sv_feedetail.setVisibility(View.GONE);
                    RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA, refresh_page_sub_life, mHandler);
                    break;
                case 2:
                    // A null Tips and empty content both show the placeholder. The contact row
                    // page_lianxius becomes visible only when content is present.
                    Tips tips = (Tips) msg.obj;
                    if (tips != null) {
                        String str = tips.getTipscontent();
                        if (!TextUtils.isEmpty(str)) {
                            tv_feedetail_prompt.setText("" + str);
                            page_lianxius.setVisibility(View.VISIBLE);
                        } else {
                            tv_feedetail_prompt.setText("暂无数据！");
                        }
                    } else {
                        tv_feedetail_prompt.setText("暂无数据！");
                    }
                    break;
                // Countdown: 1289 shows the two-second text and posts 2289 one second later. 2289
                // shows the one-second text and posts 34570 one second later, about two seconds in
                // all. 34570 then enables the button look and sets canRequest, so the next click
                // fetches.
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
                case 34570:
                    refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
                    refreshButton.setText("再试");
                    canRequest = true;
                    break;
            }
        }

        ;
    };

    /**
     * 动态添加控件
     */
    private void addViews() {
        // Returns early if binding failed. Existing rows are removed first, so a redraw after a
        // refresh replaces the list instead of adding a second copy.
        if (ll_feedetail == null) {
            return;
        }
        if (ll_feedetail.getChildCount() > 0) {
            ll_feedetail.removeAllViews();
        }
        List<UserPackageItem> userPackageItem = null;
        ULog.e(TAG, "共有Item数：" + UserPackageDao._mapList.size());

        // totalWidth is the full bar width in pixels from the width_38_80 dimension, and height is
        // 10 dp in pixels, used as the height of every bar.
        int totalWidth = getResources().getDimensionPixelSize(R.dimen.width_38_80);
        int height = DensitydiUtil.dip2px(mContext, 10);
        // One user_feedetail_item block per package, added to ll_feedetail even when its entry
        // list is null or empty, which gives a block with only a title area.
        for (int pos = 0; pos < UserPackageDao._mapList.size(); pos++) {
            UserPackage mapData = UserPackageDao._mapList.get(pos);
            View view = LayoutInflater.from(this).inflate(R.layout.user_feedetail_item, null);
            LinearLayout ll_feedetail_item = (LinearLayout) view.findViewById(R.id.ll_feedetail_item);
            userPackageItem = mapData.getList();

            if (userPackageItem != null && userPackageItem.size() > 0) {

                UserPackageItem itemData = null;
                String title = null;
                int userPackageItemSize = userPackageItem.size();
                // Each entry adds at most one user_feedetailline_item row. Types 0, 1 and 2 share
                // one layout path and type 3 has its own; entries of any other type add no row.
                for (int i = 0, szListChild = userPackageItem.size(); i < szListChild; i++) {

                    String valItem = mapData.getItem();
                    itemData = new UserPackageItem();
                    title = valItem;
                    itemData.setTitle(title);

                    //标题
                    TextView tv_feedetail_item = (TextView) view.findViewById(R.id.tv_feedetail_item);
                    // The block title view is shared by all entries of the block, and each pass
                    // sets or hides it, so the last entry decides: it is hidden if that entry's
                    // total is an empty string.
                    if ("".equals(userPackageItem.get(i).getTotal())) {
                        tv_feedetail_item.setVisibility(View.GONE);
                    } else {
                        tv_feedetail_item.setText(itemData.getTitle());
                        tv_feedetail_item.setVisibility(View.VISIBLE);
                    }

                    //内部详情、下划线
                    itemData = userPackageItem.get(i);
                    //计算进度条
                    int itemType = itemData.getType();
                    int used;
                    // Count entries: used = total − balance cut to an int, and percent = used /
                    // total, capped at 1. Example: total 100 and balance 35.5 give used 64 (64.5
                    // truncated), percent 0.64 and a bar 0.64 × totalWidth wide.
                    if (itemType == 1 || itemType == 2 || itemType == 0) {
                        ULog.d(TAG, "itemName:" + itemData.getItemName());
                        ULog.d(TAG, "itemBalance:" + itemData.getBalance());
                        ULog.d(TAG, "itemTotal:" + itemData.getTotal());
                        ULog.d(TAG, "itemType:" + itemData.getType());
                        // Full-width brackets in the name become ASCII brackets before display.
                        String itemName = itemData.getItemName().replace("（", "(").replace("）", ")");
                        // Precondition: balance and total must be numeric strings, since
                        // Double.parseDouble throws on null or non-numeric text and nothing here
                        // catches it.
                        double balance = Double.parseDouble(itemData.getBalance());
                        double total = Double.parseDouble(itemData.getTotal());
                        used = (int) (total - balance);
                        double percent = used / total;
                        ULog.d(TAG, "percent:" + percent);
                        if (percent > 1) {
                            percent = 1;
                        }
                        int progressWidth = (int) (totalWidth * percent);

                        View view_item = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);

                        View feedetail_topline = view_item.findViewById(R.id.feedetail_topline);
                        View feedetail_bottomline = view_item.findViewById(R.id.feedetail_bottomline);
                        TextView tv_feedetail_item_name = (TextView) view_item.findViewById(R.id.tv_feedetail_item_name);
                        TextView tv_feedetail_item_progress = (TextView) view_item.findViewById(R.id.tv_feedetail_item_progress);
                        TextView tv_feedetail_item_used = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used);
                        TextView tv_feedetail_item_usedUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_usedUnit);
                        TextView tv_feedetail_item_amount = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amount);
                        TextView tv_feedetail_item_amountUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amountUnit);
                        // Separator lines depend on the position in the full entry list: the first
                        // entry hides its top line, the last hides its bottom line, and a lone
                        // entry hides both.
                        if (i == 0) {
                            feedetail_topline.setVisibility(View.INVISIBLE);
                            if (userPackageItemSize == 1) {
                                feedetail_bottomline.setVisibility(View.INVISIBLE);
                            }
                        } else if (i == userPackageItemSize - 1) {
                            feedetail_bottomline.setVisibility(View.INVISIBLE);
                        }
                        // The unit text is chosen by type (1, 2 or 0), and the used and total
                        // labels get the same unit.
                        tv_feedetail_item_usedUnit.setText(itemType == 1 ? "分钟" : itemType == 2 ? "条" : itemType == 0 ? "分" : "");
                        tv_feedetail_item_amountUnit.setText(itemType == 1 ? "分钟" : itemType == 2 ? "条" : itemType == 0 ? "分" : "");
                        tv_feedetail_item_name.setText(itemName);
                        tv_feedetail_item_used.setText(String.valueOf(used) + "");
                        tv_feedetail_item_amount.setText(itemData.getTotal());
                        // 通过LinearLayout.LayoutParams设置显示的参数
                        if (percent <= 0) {
                            tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, height));
                        } else if (percent < 1) {
                            tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(progressWidth, height));
                            tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
                            tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                        } else {
                            tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(progressWidth, height));
                            tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
                            tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                        }
                        ll_feedetail_item.addView(view_item);
                    }
                    //计算进度条  - 流量-----

                    if (itemType == 3) {
                        ULog.d(TAG, "itemName:" + itemData.getItemName());
                        ULog.d(TAG, "itemBalance:" + itemData.getBalance());
                        ULog.d(TAG, "itemTotal:" + itemData.getTotal());
                        ULog.d(TAG, "itemType:" + itemData.getType());
                        String itemName = itemData.getItemName().replace("（", "(").replace("）", ")");
                        double balance = Double.parseDouble(itemData.getBalance()) / 1024.0;
                        double dTotal = Double.parseDouble(itemData.getTotal()) / 1024.0;
                        ULog.d(TAG, "packageItem.getTotal():  " + itemData.getTotal());
                        int total = (int) dTotal;
                        double dUsed = dTotal - balance;
                        double percent = dUsed / dTotal;
                        ULog.d(TAG, "percent:" + percent);
                        if (percent > 1) {
                            percent = 1;
                        }
                        int progressWidth = (int) (totalWidth * percent);

                        View view_item = LayoutInflater.from(this).inflate(R.layout.user_feedetailline_item, null);

                        LinearLayout ll_finite = (LinearLayout) view_item.findViewById(R.id.ll_finite);
                        LinearLayout ll_infinite = (LinearLayout) view_item.findViewById(R.id.ll_infinite);

                        LinearLayout rl_feedetail_item_progress = (LinearLayout) view_item.findViewById(R.id.rl_feedetail_item_progress);
                        TextView tv_feedetail_item_used_2 = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used_2);

                        View feedetail_topline = view_item.findViewById(R.id.feedetail_topline);
                        View feedetail_bottomline = view_item.findViewById(R.id.feedetail_bottomline);
                        TextView tv_feedetail_item_name = (TextView) view_item.findViewById(R.id.tv_feedetail_item_name);
                        TextView tv_feedetail_item_progress = (TextView) view_item.findViewById(R.id.tv_feedetail_item_progress);
                        TextView tv_feedetail_item_used = (TextView) view_item.findViewById(R.id.tv_feedetail_item_used);
                        TextView tv_feedetail_item_usedUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_usedUnit);
                        TextView tv_feedetail_item_amount = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amount);
                        TextView tv_feedetail_item_amountUnit = (TextView) view_item.findViewById(R.id.tv_feedetail_item_amountUnit);
                        if (i == 0) {
                            feedetail_topline.setVisibility(View.INVISIBLE);
                            if (userPackageItemSize == 1) {
                                feedetail_bottomline.setVisibility(View.INVISIBLE);
                            }
                        } else if (i == userPackageItemSize - 1) {
                            feedetail_bottomline.setVisibility(View.INVISIBLE);
                        }
                        tv_feedetail_item_name.setText(itemName);
                        // Used amounts above 9999.9 switch to GB with one decimal: dUsed 12288
                        // becomes 12 after division. Both used views get the same text.
                        if (dUsed > 9999.9) {//大于9999M
                            dUsed = dUsed / 1024.0;
                            tv_feedetail_item_used.setText(FormatTools.numberFormat(dUsed, 1));//小数点后一位
                            tv_feedetail_item_used_2.setText(FormatTools.numberFormat(dUsed, 1));//小数点后一位
                            tv_feedetail_item_usedUnit.setText("GB");
                        } else {
                            tv_feedetail_item_used.setText(FormatTools.numberFormat(dUsed, 1));//小数点后一位
                            tv_feedetail_item_used_2.setText(FormatTools.numberFormat(dUsed, 1));//小数点后一位
                            tv_feedetail_item_usedUnit.setText("MB");
                        }
                        // The total test uses the truncated int total: 10240 becomes 10 GB
                        // formatted to two decimals, while 9999 or less stays a whole number of
                        // MB.
                        if (total > 9999) {//大于9999M
                            double totalGb = total / 1024.0;
                            tv_feedetail_item_amount.setText(String.valueOf(FormatTools.numberFormat(totalGb, 2)));//小数点后两位
                            tv_feedetail_item_amountUnit.setText("GB");
                        } else {
                            tv_feedetail_item_amount.setText(total + "");
                            tv_feedetail_item_amountUnit.setText("MB");
                        }
                        // 通过LinearLayout.LayoutParams设置显示的参数
                        if (percent <= 0) {
                            tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0, height));
                        } else if (percent < 1) {
                            tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(progressWidth, height));
                            tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
                            tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                        } else {
                            tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(progressWidth, height));
                            tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
                            tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                        }
                        //不限量流量：隐藏进度条，只显示已用量
                        if (Double.parseDouble(itemData.getTotal()) >= infinity) {
                            ll_infinite.setVisibility(View.VISIBLE);
                            ll_finite.setVisibility(View.INVISIBLE);
                            rl_feedetail_item_progress.setVisibility(View.INVISIBLE);
                            double tmp = Double.parseDouble(itemData.getTotal()) - Double.parseDouble(itemData.getBalance());
                            tmp = (tmp / 1024);
                            tv_feedetail_item_used_2.setText("" + FormatTools.numberFormat(tmp, 1));//小数点后一位
                        }
                        ll_feedetail_item.addView(view_item);
                    }
                }
            }
            // The block is attached only after all of its rows have been added.
            ll_feedetail.addView(view);
        }
    }

    /**
     * Compared against the raw total before any division by 1024.
     */
    private double infinity = 999999999999d;


    /**
     * Handles replies for the bill recharge row, closing the loading dialog on every message,
     * including codes it has no case for. Codes −200 and 0 give the same toast. On success, the
     * JSON string in obj goes to ReChargeJump2Page with this handler, the bill label and final
     * argument 0.
     */
    Handler mHandler_ReCharge = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PromptManager.closeLoddingDialog();
            switch (msg.what) {
                case ReChargeUtil.REQUEST_NETWORKERROR:
                    ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
                    break;
                case ReChargeUtil.REQUEST_FAIL:
                    ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
                    break;
                case -200:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;
                case 0:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;
                case ReChargeUtil.REQUEST_SUCESS:
                    String jsonStr_loc = (String) msg.obj;
                    ReChargeUtil.getInstance().ReChargeJump2Page(mContext, UserFeeDetailActivity.this, mHandler_ReCharge, jsonStr_loc, getPackageName(),
                            "话费充值", 0);
                    break;


            }
        }

        ;
    };

    /**
     * Mirrors mHandler_ReCharge for the data recharge row. On success it passes itself, the data
     * label and final argument 1 to ReChargeJump2Page.
     */
    Handler mHandler_ReCharge_flow = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PromptManager.closeLoddingDialog();
            switch (msg.what) {
                case ReChargeUtil.REQUEST_NETWORKERROR:
                    ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
                    break;
                case ReChargeUtil.REQUEST_FAIL:
                    ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
                    break;
                case -200:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;
                case 0:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;
                case ReChargeUtil.REQUEST_SUCESS:
                    String jsonStr_loc = (String) msg.obj;
                    ReChargeUtil.getInstance().ReChargeJump2Page(mContext, UserFeeDetailActivity.this, mHandler_ReCharge_flow, jsonStr_loc, getPackageName(),
                            "流量充值", 1);

                    break;
            }
        }

        ;
    };
}
