/*
 * Shows the signed-in number's package data usage as a list of bars, along with a hint text and
 * two recharge entries. onCreate binds the views. getUserFeeDetailInfo then either reuses the
 * shared SurfingConstant.packageList when it is under a minute old or fetches it on a worker
 * thread. The result reaches mHandler, whose case 1 calls addViews to build one block per package
 * and one bar row per type-3 item. Error messages 34567, 34569 and 404 swap the list for a refresh
 * page, and a chain of delayed messages re-enables the refresh button through canRequest, while
 * hints arrive separately as message 2 and each recharge tap is answered on its own handler.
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
import com.obdato.kefu.constant.SurfingConstant;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UserFlowDetailActivity extends MyBaseActivity {
    private static String TAG = "UserFlowDetailActivity";
    private LinearLayout ll_feedetail;

    private TextView tv_feedetail_username, tv_feedetail_time, tv_feedetail_prompt,tv_contactUs;
    private MyScrollView sv_feedetail;
    private Context mContext;
    private Button refreshButton;
    private LinearLayout refresh_page_sub_life;
    private ScrollView mScrollView;
    private LinearLayout tv_flowrecharge, page_lianxius,now_chongzhi;
    private boolean isJumpVisitorLog = true;
    private String actHeaderTitle = "套餐流量";
    /**
     * Set in onDestroy. Once it is true, mHandler drops every message, so worker-thread replies
     * that land after the activity is gone do not touch its views.
     */
    private boolean isOver = false;
    /**
     * Gate for the refresh button. It is false at start, set true only by the countdown's final
     * message 34570, and set back to false after a refresh request starts with network available.
     */
    private boolean canRequest = false;
    /**
     * A raw total at or above this value marks an item as unlimited in addViews, which then shows
     * the infinite layout instead of the bar.
     */
    private double infinity = 9.99999999999E11;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOver = true;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = that;
        View view = LayoutInflater.from(that).inflate(R.layout.userflowdetail, null);
        setContentView(view);
        String jumpParameter = "";
        // getStringExtra gives null when the extra is absent, TextUtils.isEmpty treats null and
        // empty alike, and an exception leaves the empty default. So InitUtils.init runs only for
        // a non-empty parameter.
        try {
            jumpParameter = getIntent().getStringExtra("JUMPPARAMETER");
        } catch (Exception e) {

        }
        if (!TextUtils.isEmpty(jumpParameter)) {
            InitUtils.init(jumpParameter, mHandler, mContext);
        }
        // 头部view
        CommonView.headView(that, view, actHeaderTitle);
        // Views must be bound before the requests start, because every handler case writes
        // straight into these fields.
        initViews();
        getUserFeeDetailInfo();
        getHintInfo();
        // The shown query time is set only here, when the page opens; later refreshes do not
        // update it.
        String date = DateUtil.getRefrashTime();
        tv_feedetail_time.setText("查询时间：" + date);
        tv_feedetail_username.setText("查询号码：" + GlobalVar.userName);
        new JumpVisitorLogs(mContext, "02202","0", "","套餐流量使用-" + GlobalVar.Province);
    }

    private void initViews() {
        sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
        refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
        tv_feedetail_username = (TextView) findViewById(R.id.numText);
        tv_feedetail_time = (TextView) findViewById(R.id.dateText);
        refreshButton = (Button) findViewById(R.id.refreshButton);
        tv_flowrecharge = (LinearLayout) findViewById(R.id.now_chongzhi_flow);
        tv_feedetail_prompt = (TextView) findViewById(R.id.tv_feedetail_prompt);
        tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
        page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);
        ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
        now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
        mScrollView = (ScrollView) findViewById(R.id.userflowScroll);
        // 告诉MyScrollView谁是它爸爸
        sv_feedetail.parentScrollView = mScrollView;
        // 刷新按钮
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the countdown ends. Without network, canRequest stays true
                // and message 34569 shows the network-error page; with network, it turns false, so
                // further taps are ignored until the countdown runs again.
                if (canRequest) {
                    PromptManager.showLoddingDialog(mContext);
                    if (Tools.isNetworkAvailable(mContext)) {
                        getUserFeeDetailInfo();
                        canRequest = false;
                    } else {
                        mHandler.sendEmptyMessage(34569);
                    }
                }
            }
        });

        now_chongzhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The reply comes back on mHandler_ReCharge, and the same label is passed again
                // when that handler jumps to the recharge page.
                ReChargeUtil.getInstance().getReChargeInfo(mContext,
                        mHandler_ReCharge, GlobalVar.Province, "话费充值");
            }

        });

        tv_flowrecharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same flow as the phone-bill button, but answered on mHandler_flow_ReCharge,
                // which passes mode 1 instead of 0 when jumping.
                ReChargeUtil.getInstance().getReChargeInfo(mContext,
                        mHandler_flow_ReCharge, GlobalVar.Province, "流量充值");
            }

        });

        tv_contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActToolsUtil.JumpOnlineServiceActivity(UserFlowDetailActivity.this, actHeaderTitle, true, getPackageName());

            }
        });


    }

    /**
     * Handles the reply to the phone-bill recharge query and closes the loading dialog for every
     * code. On success it hands the JSON string in msg.obj to ReChargeJump2Page with this same
     * handler and mode 0; failure and network codes show their toasts, 0 and -200 share one toast,
     * and any other code only closes the dialog.
     */
    Handler mHandler_ReCharge = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PromptManager.closeLoddingDialog();
            switch (msg.what) {
                case ReChargeUtil.REQUEST_SUCESS: {
                    String jsonStr_loc = (String) msg.obj;
                    ReChargeUtil.getInstance().ReChargeJump2Page(
                            mContext, UserFlowDetailActivity.this, mHandler_ReCharge, jsonStr_loc,
                            getPackageName(), "话费充值", 0);
                }
                break;
                case ReChargeUtil.REQUEST_FAIL: {
                    ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
                }
                break;
                case ReChargeUtil.REQUEST_NETWORKERROR: {
                    ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
                }
                break;
                case 0: {
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                }
                break;
                case -200: {
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                }
                break;
            }
        }
    };

    // 流量
    Handler mHandler_flow_ReCharge = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Mirror of mHandler_ReCharge for the data-recharge button; it differs only in the
            // handler passed along, the label and mode 1.
            super.handleMessage(msg);
            PromptManager.closeLoddingDialog();
            switch (msg.what) {
                case ReChargeUtil.REQUEST_SUCESS: {

                    String jsonStr_loc = (String) msg.obj;

                    ReChargeUtil.getInstance().ReChargeJump2Page(
                            mContext, UserFlowDetailActivity.this, mHandler_flow_ReCharge,
                            jsonStr_loc, getPackageName(), "流量充值", 1);
                }
                break;

                case ReChargeUtil.REQUEST_FAIL: {
                    ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
                }
                break;

                case ReChargeUtil.REQUEST_NETWORKERROR: {
                    ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
                }
                break;

                case 0: {
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                }
                break;

                case -200: {
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                }
                break;
            }
        }
    };
    /**
     * Snapshot of SurfingConstant.packageList taken in case 1. addViews reads only this field, so
     * it must be set before addViews runs.
     */
    List<UserPackage> feeDetailList;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isOver) {
                ULog.d("jwj test", "套餐使用详情what = " + msg.what);
                switch (msg.what) {
                    // 展示 UI
                    case 1:
                        PromptManager.closeLoddingDialog();
                        // Case 1 carries no payload and reads the shared
                        // SurfingConstant.packageList, whether the message came from the cache
                        // path or from a fresh fetch. A null or empty list becomes message 34567,
                        // the no-data page.
                        feeDetailList = SurfingConstant.packageList;
                        if (feeDetailList != null && feeDetailList.size() > 0) {
                            ULog.e("jwj test", "122");
                            sv_feedetail.setVisibility(View.VISIBLE);
                            tv_flowrecharge.setVisibility(View.VISIBLE);
                            refresh_page_sub_life.setVisibility(View.GONE);
                            // The list and data-recharge entry are made visible before addViews.
                            // If no package holds a type-3 item, addViews posts 34567, which hides
                            // them again.
                            addViews();
                        } else if (feeDetailList != null && feeDetailList.size() == 0) {
                            //数据异常，展示刷新页面
                            mHandler.sendEmptyMessage(34567);
                        } else {
                            //数据异常，展示刷新页面
                            mHandler.sendEmptyMessage(34567);
                        }
                        break;
                    /** 数据异常*/
                    case 34567:
                        // The three error cases differ only in the flag given to
                        // RefreshViewUtil.init, which also receives mHandler. Each one hides the
                        // list and data-recharge entry and shows refresh_page_sub_life.
                        PromptManager.closeLoddingDialog();
                        tv_flowrecharge.setVisibility(View.GONE);
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        sv_feedetail.setVisibility(View.GONE);
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA, refresh_page_sub_life, mHandler);
                        break;

                    /** 网络异常*/
                    case 34569:
                        PromptManager.closeLoddingDialog();
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        tv_flowrecharge.setVisibility(View.GONE);
                        sv_feedetail.setVisibility(View.GONE);
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR, refresh_page_sub_life, mHandler);
                        break;
                    /** 展示刷新页面*/
                    case 404:
                        ULog.e("jwj test", "422");
                        PromptManager.closeLoddingDialog();
                        sv_feedetail.setVisibility(View.GONE);
                        tv_flowrecharge.setVisibility(View.GONE);
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refresh_page_sub_life, mHandler);
                        break;
                    /** 2s*/
                    case 1289:
                        // Countdown: 1289 shows two seconds, then after 1000 ms 2289 shows one
                        // second, then after another 1000 ms 34570 restores the button and sets
                        // canRequest. If refreshButton is null the chain stops here, and
                        // canRequest keeps its value.
                        if (refreshButton != null) {
                            refreshButton.setText("2秒后重试");
                            mHandler.sendEmptyMessageDelayed(2289, 1000);
                        }
                        break;
                    /** 1s*/
                    case 2289:
                        if (refreshButton != null) {
                            refreshButton.setText("1秒后重试");
                            mHandler.sendEmptyMessageDelayed(34570, 1000);
                        }
                        break;
                    /** 一秒后可以重试*/
                    case 34570:
                        refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
                        refreshButton.setText("再试");
                        canRequest = true;
                        break;

                    case 2:
                        // Reply of getHintInfo. The contact panel page_lianxius is made visible
                        // only for a non-empty hint; for a null Tips or empty text the placeholder
                        // is shown and the panel keeps its layout visibility.
                        Tips tips = (Tips) msg.obj;
                        if (tips != null) {
                            String hint = tips.getTipscontent();
                            if (!TextUtils.isEmpty(hint)) {
                                tv_feedetail_prompt.setText("" + hint);
                                page_lianxius.setVisibility(View.VISIBLE);
                            } else {
                                tv_feedetail_prompt.setText("暂无数据！");
                            }
                        } else {
                            tv_feedetail_prompt.setText("暂无数据！");
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * 用户套餐使用详情
     */
    private void getUserFeeDetailInfo() {
        // A userPackageTime of 0 means nothing has been loaded yet, so it fetches at once without
        // a network check. Otherwise it fetches when the stored time is over 60000 ms old or the
        // shared list is null or empty, and else posts 1 to draw the cached list. Example: stored
        // 30000 ms ago with two packages cached gives sub = 30000, so there is no request and the
        // list is drawn at once.
        long now = System.currentTimeMillis();
        if (GlobalVar.userPackageTime == 0) {
            PromptManager.showLoddingDialog(mContext);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The token call runs before the package request on the same worker thread, so
                    // the two happen in that order; results reach the page only through mHandler.
                    TokenDao.getTokenParameter(mContext,
                            GlobalVar.appVersionCode);
                    UserPackageDao.getOnlyUserPackage(
                            mContext, mHandler);

                }
            }).start();
        } else {
            long sub = now - GlobalVar.userPackageTime;
            ULog.e(TAG, "套餐详情是否需要刷新时间：now:" + now + " userPackageTime:" + GlobalVar.userPackageTime);
            ULog.e(TAG, "时间差是：" + sub);
            if (sub > 60 * 1000 || SurfingConstant.packageList == null || (SurfingConstant.packageList != null && SurfingConstant.packageList.size() == 0)) {
                PromptManager.showLoddingDialog(mContext);
                if (!Tools.isNetworkAvailable(mContext)) {
                    // No thread is started without network; case 34569 shows the error page and
                    // closes the loading dialog opened just above.
                    mHandler.sendEmptyMessage(34569);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            TokenDao.getTokenParameter(mContext,
                                    GlobalVar.appVersionCode);
                            UserPackageDao.getOnlyUserPackage(
                                    mContext, mHandler);

                        }
                    }).start();
                }
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 获取提示信息
     */
    private void getHintInfo() {
        // ToolsUtil.tips runs on a worker thread, and its result, possibly null, is always posted
        // as message 2, so the hint line gets a text even when the lookup yields nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Tips tips = ToolsUtil.tips(mContext, mHandler, 200,
                        1002, 8);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = tips;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Rebuilds the list from feeDetailList. The container is cleared first so repeated renders
     * after a refresh do not stack duplicates, and nothing is drawn if the container is missing.
     */
    private void addViews() {
        if (ll_feedetail != null) {
            if (ll_feedetail.getChildCount() > 0) {
                ll_feedetail.removeAllViews();
            }
        } else {
            return;
        }
        ULog.e(TAG, "共有Item数：" + feeDetailList.size());
        // widthMax is the full bar width in pixels and height_10 the bar height; a row's bar width
        // is widthMax times its used share.
        int widthMax = getResources().getDimensionPixelSize(R.dimen.width_38_80);
        int height_10 = DensitydiUtil.dip2px(mContext, 10);
        // Counts type-3 items across all packages. Zero after the loop means nothing was drawable,
        // which turns into the no-data page.
        int averageCount_case3 = 0;
        for (int i = 0; i < feeDetailList.size(); i++) {
            UserPackage item = feeDetailList.get(i);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.user_feedetail_item, null);
            LinearLayout ll_feedetail_item = (LinearLayout) view.findViewById(R.id.ll_feedetail_item);
            List<UserPackageItem> packageItems = item.getList();
            List<UserPackageItem> refinedItems = new ArrayList<>();
            // Only items of type 3 are kept; a package with none still has its empty block added
            // to the list below.
            if (packageItems != null && packageItems.size() > 0) {
                //移除type 不为3的packageitem
                int size = packageItems.size();
                for (int d = 0; d < size; d++) {
                    if (packageItems.get(d).getType() == 3) {
                        refinedItems.add(packageItems.get(d));
                        averageCount_case3++;
                    }
                }
                //type==3
                size = refinedItems.size();
                for (int j = 0; j < size; j++) {
                    int mapSize = 0;
                    // The header text is the package's getItem value. pi only carries that title
                    // here and is then replaced by the real item further down.
                    String title = item.getItem();
                    UserPackageItem pi = new UserPackageItem();
                    if (mapSize == 0) {
                        pi.setTitle(title);
                        mapSize++;
                    }
                    TextView tv_feedetail_item = (TextView) view.findViewById(R.id.tv_feedetail_item);
                    // The header is set once per kept item, so the last kept item decides: a total
                    // equal to the empty string hides it, and any other value shows the package
                    // title.
                    if ("".equals(refinedItems.get(j).getTotal())) {
                        tv_feedetail_item.setVisibility(View.GONE);
                    } else {
                        tv_feedetail_item.setText(pi.getTitle());
                        tv_feedetail_item.setVisibility(View.VISIBLE);
                    }
                    pi = refinedItems.get(j);
                    int itemType = pi.getType();
                    if (itemType == 3) {
                        ULog.d(TAG, "itemName:" + pi.getItemName());
                        ULog.d(TAG, "itemBalance:" + pi.getBalance());
                        ULog.d(TAG, "itemTotal:" + pi.getTotal());
                        ULog.d(TAG, "itemType:" + pi.getType());
                        // Full-width brackets in the name become ASCII ones.
                        String itemName = pi.getItemName().replace("（", "(");
                        itemName = itemName.replace("）", ")");
                        // Balance and total are divided by 1024 and shown with an MB unit, and
                        // usedAmount is total minus balance, so the bar shows the used share.
                        // Example: a total of 15728640 and a balance of 5242880 give 15360 and
                        // 5120, so usedAmount is 10240 and the percent is 10240 / 15360 ≈ 0.667.
                        double usedNum_f = Double.parseDouble(pi.getBalance()) / 1024;
                        ULog.d(TAG, "已使用:" + pi.getBalance());
                        double amountNum_f = Double.parseDouble(pi.getTotal()) / 1024;
                        int amountNum_i = (int) amountNum_f;
                        DecimalFormat aDecimalValue = new DecimalFormat("0.0");
                        double usedAmount = amountNum_f - usedNum_f;
                        double percentDouble = usedAmount / amountNum_f;
                        ULog.d(TAG, "percent:" + percentDouble);
                        // Clamped so the bar never grows past widthMax. A negative share, where
                        // the balance exceeds the total, goes to the zero-width branch below.
                        if (percentDouble > 1) {
                            percentDouble = 1;
                        }
                        //进度条长度
                        int pr_progress = (int) (widthMax * percentDouble);
                        View view_item = LayoutInflater.from(this).inflate(
                                R.layout.user_feedetailline_item, null);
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


                        // Divider lines: the first row hides its top line, the last row its bottom
                        // line, and a single row hides both. Example: with three rows, row 0 hides
                        // the top, row 2 hides the bottom, and row 1 keeps both.
                        if (j == 0) {
                            feedetail_topline.setVisibility(View.INVISIBLE);
                            if (size == 1) {
                                feedetail_bottomline.setVisibility(View.INVISIBLE);

                            }
                        } else if (j == size - 1) {
                            feedetail_bottomline.setVisibility(View.INVISIBLE);
                        }
                        tv_feedetail_item_name.setText(itemName);

                        // Used amounts above 9999.9 MB switch to GB with one decimal; from the
                        // example above, 10240 MB becomes 10.0 GB. Both used labels get the same
                        // text.
                        if (usedAmount > 9999.9) {
                            usedAmount = usedAmount / 1024;
                            String usedNum_f_s = FormatTools.numberFormat(usedAmount, 1);
                            tv_feedetail_item_used.setText(usedNum_f_s);

                            String usedNum_f_s_2 = FormatTools.numberFormat(usedAmount, 1);
                            tv_feedetail_item_used_2.setText(usedNum_f_s_2);

                            tv_feedetail_item_usedUnit.setText("GB");
                        } else {
                            String usedNum_f_s = FormatTools.numberFormat(usedAmount, 1);
                            tv_feedetail_item_used.setText(usedNum_f_s);

                            String usedNum_f_s_2 = FormatTools.numberFormat(usedAmount, 1);
                            tv_feedetail_item_used_2.setText(usedNum_f_s_2);
                            tv_feedetail_item_usedUnit.setText("MB");
                        }
                        // The total uses the truncated integer MB and switches to GB above 9999,
                        // with two decimals. Example: 15360 MB gives 15360 / 1024.0 = 15.0 GB,
                        // while 8192 stays as the integer 8192 with MB.
                        if (amountNum_i > 9999) {
                            amountNum_f = amountNum_i / 1024.0;
                            Double ds = amountNum_f;
                            String Stringds = String.valueOf(FormatTools.numberFormat(ds, 2));
                            tv_feedetail_item_amount.setText(Stringds);
                            tv_feedetail_item_amountUnit.setText("GB");
                        } else {
                            tv_feedetail_item_amount.setText(amountNum_i + "");
                            tv_feedetail_item_amountUnit.setText("MB");
                        }

                        // Bar width is zero when the share is zero or less; otherwise it is
                        // pr_progress, drawn in orange with the used label also orange. A share of
                        // 1 fills widthMax.
                        if (percentDouble <= 0) {
                            tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(0,
                                    height_10));
                        } else if (percentDouble < 1) {
                            tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(
                                    pr_progress, height_10));
                            tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
                            tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                        } else {
                            tv_feedetail_item_progress.setLayoutParams(new LinearLayout.LayoutParams(
                                    pr_progress, height_10));
                            tv_feedetail_item_progress.setBackgroundColor(getResources().getColor(R.color.inland_orange));
                            tv_feedetail_item_used.setTextColor(getResources().getColor(R.color.inland_orange));
                        }
                        // Totals at or above infinity switch the row to the unlimited layout,
                        // hiding the finite amounts and the bar. The second used label is
                        // rewritten as (total minus balance) / 1024 with one decimal, without the
                        // GB switch applied above.
                        if (Double.parseDouble(pi.getTotal()) >= infinity) {
                            ll_infinite.setVisibility(View.VISIBLE);
                            ll_finite.setVisibility(View.INVISIBLE);
                            rl_feedetail_item_progress.setVisibility(View.INVISIBLE);
                            double used = (Double.parseDouble(pi.getTotal()) - Double.parseDouble(pi.getBalance())) / 1024;
                            tv_feedetail_item_used_2.setText(""+FormatTools.numberFormat(used, 1));
                        }
                        ll_feedetail_item.addView(view_item);
                    }
                }
            }
            // Added for every package, whether or not it kept any rows.
            ll_feedetail.addView(view);
        }
        // Sent after the loop, so when no type-3 item exists anywhere the blocks already added are
        // hidden by the no-data page.
        if (averageCount_case3 == 0) {
            mHandler.sendEmptyMessage(34567);

        }
    }
}
