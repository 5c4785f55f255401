/*
 * Shows the signed-in user's fee history as a histogram. On creation it decides whether to reuse
 * the shared static UserFeeDao.mapList or fetch it again, using a 60-second window kept in
 * GlobalVar.userFeeHistoryTime. Work runs on background threads that report to mHandler. mHandler
 * switches the page between histogram, error, no-data and retry-countdown states. A hint text is
 * loaded separately. The recharge entry routes its result through a second handler,
 * mHandler_ReCharge.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.bean.UserFeeHistoryItem;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserFeeDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ReChargeUtil;
import com.obdato.kefu.util.RefreshViewUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.HistogramView4FeeHistory;

import java.util.HashMap;
import java.util.List;

/**
 * Most UI state changes pass through mHandler's message codes rather than direct calls, so the
 * same code path serves both background results and local decisions.
 */
public class UserFeeHistoryActivity extends MyBaseActivity{
    private static String TAG= UserFeeHistoryActivity.class.getSimpleName();
    private Context mContext;
    private RelativeLayout now_xiangqing;
    private RelativeLayout now_flow;
    private HistogramView4FeeHistory histogramView;
    private List<UserFeeHistoryItem> historyList;
    private TextView tv_pointnewly_time;
    private TextView tv_pointnewly_username;
    private LinearLayout refresh_page_sub_life; // 刷新界面
    private Button refreshButton;//刷新按钮
    private LinearLayout tv_fee_recharge;
    private View aboveLine;
    private LinearLayout page_lianxius;
    private TextView tv_feedetail_prompt;
    private TextView tv_contactUs;
    /**
     * Raising isOver makes mHandler ignore every later message, including delayed countdown steps
     * and late background results, so nothing touches views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isOver = true;
    }
    private boolean isJumpVisitorLog = true;
    private String actHeaderTitle = "历史话费";
    /**
     * Read only inside mHandler; once true, the whole switch is skipped.
     */
    private boolean isOver = false;
    /**
     * Starts false, so the retry button ignores taps until the countdown ends at message 34570. It
     * is cleared again once a retry request has actually been started.
     */
    private boolean canRequest = false;
    /**
     * Created in a field initializer while the activity is built, so it is bound to the main
     * looper and runs its branches on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isOver) {
                ULog.d(UserFeeDao.class.getSimpleName(), "msg.what = " + msg.what);
                switch (msg.what) {
                    // Codes 404 and 34568 share the request-error page. Each error branch closes
                    // the loading dialog, hides the histogram, recharge entry and divider, and
                    // shows the refresh page in the matching mode.
                    case 404:
                    case 34568:
                        PromptManager.closeLoddingDialog();
                        histogramView.setVisibility(View.GONE);
                        tv_fee_recharge.setVisibility(View.GONE);
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        aboveLine.setVisibility(View.GONE);
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR,
                                refresh_page_sub_life, mHandler);
                        break;
                    case 34569:
                        PromptManager.closeLoddingDialog();
                        histogramView.setVisibility(View.GONE);
                        tv_fee_recharge.setVisibility(View.GONE);
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        aboveLine.setVisibility(View.GONE);
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR,
                                refresh_page_sub_life, mHandler);
                        break;
                    case 34567:
                        PromptManager.closeLoddingDialog();
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        histogramView.setVisibility(View.GONE);
                        tv_fee_recharge.setVisibility(View.GONE);
                        aboveLine.setVisibility(View.GONE);
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA,
                                refresh_page_sub_life, mHandler);
                        break;
                    // getHintInfo always posts this code, even when its lookup returned null. A
                    // null bean or empty text falls back to the placeholder, and the contact row
                    // is made visible only when real hint text exists.
                    case 200:// 获取提示语
                        Tips bean = (Tips) msg.obj;
                        if (bean != null) {
                            String hintInfo = bean.getTipscontent();
                            if (!TextUtils.isEmpty(hintInfo)) {
                                tv_feedetail_prompt.setText(""+ hintInfo);
                                page_lianxius.setVisibility(LinearLayout.VISIBLE);
                            } else {
                                tv_feedetail_prompt.setText("暂无数据！");
                            }
                        } else {
                            tv_feedetail_prompt.setText("暂无数据！");
                        }
                        break;
                    case 777:
                        setHistogramView();
                        break;
                    // Countdown chain: 1289 shows "2秒后重试" and schedules 2289 one second later.
                    // 2289 shows "1秒后重试" and schedules 34570 a second after that. So the button
                    // stays inactive for about two seconds in total.
                    case 1289://刷新功能按钮提示
                        if (refreshButton != null) {
                            refreshButton.setText("2秒后重试");
                            mHandler.sendEmptyMessageDelayed(2289, 1000);
                        }
                        break;
                    case 2289://刷新功能按钮提示
                        if (refreshButton != null) {
                            refreshButton.setText("1秒后重试");
                            mHandler.sendEmptyMessageDelayed(34570, 1000);
                        }
                        break;
                    // End of the countdown: restores the enabled background and sets canRequest,
                    // which is what lets the click listener in initViews fire a new request.
                    case 34570://刷新按钮恢复可用
                        refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
                        refreshButton.setText("再试");
                        canRequest = true;
                        break;
                    default:
                        break;
                }
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // that is supplied by the base class and reused as the context for every later view,
        // dialog and DAO call.
        mContext=that;
        View contentView =LayoutInflater.from(that).inflate(
                R.layout.userfeehistory, null);
        setContentView(contentView);
        CommonView.headView(that,contentView,actHeaderTitle);
        // 获取基础参数
        String jumpParameterBase64="";
        // Any failure reading the extra is swallowed, and the value stays empty, so InitUtils.init
        // is skipped rather than crashing creation.
        try {
            jumpParameterBase64 = getIntent().getStringExtra(
                    "JUMPPARAMETER");
        }catch (Exception e){};
        if(!TextUtils.isEmpty(jumpParameterBase64)) {
            InitUtils.init(jumpParameterBase64,mHandler,mContext);
        }
        // initViews must run before init, because init can call setHistogramView straight away,
        // and that method dereferences the views found here.
        initViews();
        init();
        new JumpVisitorLogs(mContext,
                "02003",
                "0",
                "",
                "话费历史记录-" + GlobalVar.Province);
        getHintInfo();
    }
    /**
     * Does nothing unless a user name is known and came from the network. In that case every view
     * keeps its initial visibility.
     */
    private void init() {
        if ((!TextUtils.isEmpty(GlobalVar.userName))
                &&(GlobalVar.isUserNameFromNet)){
            long now = System.currentTimeMillis();
            // A first visit (timestamp 0) or a missing or empty cached list always forces a
            // refresh. The timestamp is stamped only when a network is available, so an offline
            // first attempt does not start the 60-second window.
            if (GlobalVar.userFeeHistoryTime == 0
                    || (null==UserFeeDao.mapList)
                    ||(UserFeeDao.mapList.size()<=0)){
                if (Tools.isNetworkAvailable(that)) {
                    GlobalVar.userFeeHistoryTime = now;
                }
                SurfingConstant.needRefreshFeeHistory=true;
            } else {
                ULog.e(TAG,"话费历史使用记录是否需要刷新时间：now:"+now
                        +" userFeeHistoryTime:"+GlobalVar.userFeeHistoryTime);
                // Example: last fetch at 950,000 ms and now 1,000,000 ms gives x = 50,000. That is
                // within 60,000, so the cached list is drawn at once. At x = 70,000 with network,
                // the data is refetched and the timestamp moved to now.
                long x = now - GlobalVar.userFeeHistoryTime;
                ULog.e(TAG,"时间差是：" + x);
                if ((x > 60000L)
                        && (Tools.isNetworkAvailable(that))) {
                    GlobalVar.userFeeHistoryTime = now;
                    SurfingConstant.needRefreshFeeHistory = true;
                } else {
                    SurfingConstant.needRefreshFeeHistory = false;
                    setHistogramView();
                    mHandler.sendEmptyMessageDelayed(500,500);
                }
            }
            ULog.e(TAG,"话费历史使用记录界面是否需要刷新："
                    +SurfingConstant.needRefreshFeeHistory);
            // Being offline takes precedence. The 34569 branch hides the histogram and shows the
            // network-error page even if cached data was just drawn above.
            if(!Tools.isNetworkAvailable(mContext)){
                mHandler.sendEmptyMessage(34569);
            }else if (SurfingConstant.needRefreshFeeHistory) {
                ULog.d(TAG,"---需要自动刷新---");
                if(Tools.isNetworkAvailable(that)) {
                    getFeeHistory();
                }else{
                    mHandler.sendEmptyMessage(34569);
                }
            } else {
                // Cached data is still current, so 777 redraws it through the handler.
                mHandler.sendEmptyMessage(777);
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    private void initViews() {
        now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
        now_xiangqing.setVisibility(View.GONE);
        now_flow = (RelativeLayout) findViewById(R.id.now_flow);
        aboveLine=(View) findViewById(R.id.above_line);
        now_flow.setVisibility(View.GONE);
        refreshButton=(Button)findViewById(R.id.refreshButton);
        // Taps do nothing while canRequest is false. The loading dialog is shown before the
        // network check. When offline, the 34569 branch closes it again and canRequest stays
        // false.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(canRequest){
                    PromptManager.showLoddingDialog(mContext);
                    if (Tools.isNetworkAvailable(mContext)) {
                        getFeeHistory();
                        canRequest=false;
                    } else {
                        mHandler.sendEmptyMessage(34569);
                    }
                }
            }
        });
        refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
        refresh_page_sub_life.setVisibility(View.GONE);
        // 话费充值
        tv_fee_recharge = (LinearLayout) findViewById(R.id.now_chongzhi);
        tv_feedetail_prompt=(TextView)findViewById(R.id.tv_feedetail_prompt);
        tv_contactUs=(TextView)findViewById(R.id.tv_contactUs);
        page_lianxius=(LinearLayout)findViewById(R.id.page_lianxius);
        tv_pointnewly_username = (TextView) findViewById(R.id.numText);
        tv_pointnewly_time = (TextView) findViewById(R.id.dateText);
        histogramView = (HistogramView4FeeHistory) findViewById(R.id.histogramView1);
        tv_fee_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 话费充值页面
                ReChargeUtil.getInstance().getReChargeInfo(mContext,
                        mHandler_ReCharge, GlobalVar.Province, "话费充值");
            }
        });
        tv_contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActToolsUtil.JumpOnlineServiceActivity(UserFeeHistoryActivity.this,actHeaderTitle,true,getPackageName());
            }
        });
        // Query time and number are filled once here, so they reflect the moment the page was
        // created, not the time of a later retry.
        String date = DateUtil.getRefrashTime();
        tv_pointnewly_time.setText("查询时间：" + date);
        tv_pointnewly_username.setText("查询号码：" + GlobalVar.userName);
    }
    /**
     * Both calls run one after the other on the same worker thread, so the token parameters are
     * fetched before the fee request starts. The dialog opened here is closed by whichever
     * mHandler branch or setHistogramView handles the outcome.
     */
    private void getFeeHistory() {
        PromptManager.showLoddingDialog(mContext);
        new Thread() {
            public void run() {
                super.run();
                TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
                UserFeeDao.getIntegral(mContext, mHandler);
            };
        }.start();
    }

    /**
     * 获取提示语
     */
    private void getHintInfo() {
        // Blocks a worker thread on ToolsUtil.tips, which also receives mHandler and code 200. Its
        // return value is then posted as message 200 regardless of outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Tips bean = ToolsUtil.tips(mContext, mHandler, 200,
                        1002, 5);
                Message message = new Message();
                message.what = 200;
                message.obj = bean;
                mHandler.sendMessage(message);
            }
        }).start();
    }
    // 历史话费使用记录
    private void setHistogramView() {
        // Always closes the loading dialog first, since both the fetch path and the cache path end
        // here.
        PromptManager.closeLoddingDialog();
        ULog.d(TAG,"---setHistogramView设置历史使用记录---");
        // Reads the shared static list directly, so whatever UserFeeDao last stored is what gets
        // drawn.
        historyList = UserFeeDao.mapList;
        float aver = 0;
        float sum = 0;
        if (historyList != null
                && historyList.size() > 0) {
            aboveLine.setVisibility(View.VISIBLE);
            histogramView.setVisibility(View.VISIBLE);
            tv_fee_recharge.setVisibility(View.VISIBLE);
            refresh_page_sub_life.setVisibility(View.GONE);
        } else {
            // An empty or null list is routed to the no-data page, and the method stops before
            // building any maps.
            mHandler.sendEmptyMessage(34567);
            return;
        }
        HashMap<String, Float> flows = new HashMap<String, Float>();
        HashMap<String, String> flows_str = new HashMap<String, String>();
        // The trailing break makes this outer loop run exactly once; the real iteration is the
        // inner loop over j.
        for (int i = 0; i < historyList.size(); ) {
            histogramView.setVisibility(View.VISIBLE);
            for (int j = 0; j < historyList.size(); j++) {
                // Entries with no fee still get a day slot mapped to null, so the histogram keeps
                // the gap. The key is the last two characters of the date parsed as an int, for
                // example "05" becomes "5". This requires a date of at least two characters ending
                // in digits.
                if (historyList.get(j).getFee() == null
                        || historyList.get(j).getFee().equals("")) {
                    String date = "";
                    String trueDateString = "";
                    date = historyList
                            .get(j)
                            .getDate()
                            .substring(
                                    historyList.get(j).getDate().length() - 2,
                                    historyList.get(j).getDate().length());
                    trueDateString = Integer.valueOf(date) + "";
                    flows.put(trueDateString, null);
                    flows_str.put(trueDateString, null);
                    continue;
                }
                // Only non-empty fees reach here. A value that is not numeric makes Float.valueOf
                // throw NumberFormatException.
                float value = Float.valueOf(historyList.get(j).getFee());
                sum = sum + value;

                String date = "";
                String trueDateString = "";
                date = historyList
                        .get(j)
                        .getDate()
                        .substring(
                                historyList.get(j).getDate().length() - 2,
                                historyList.get(j).getDate().length());

                trueDateString = Integer.valueOf(date) + "";

                ULog.d(TAG,"value = " + value + " date = "
                        + trueDateString);
                // Both maps are keyed by day of month. A later entry with the same day replaces an
                // earlier one, and flows_str keeps the original text for labels while flows holds
                // the parsed number.
                flows.put(trueDateString, value);
                flows_str.put(trueDateString, historyList.get(j).getFee());
            }
            break;

        }
        int historyN = historyList.size();
        for (int i = 0; i < historyList.size(); i++) {
            if (TextUtils.isEmpty(historyList.get(i).getFee())) {
                historyN--;
            }
        }
        if (historyN > 0) {
            aver = sum / historyN;
        }
        // The histogram receives the numeric and text maps, plus a yuan unit suffix for its
        // labels.
        histogramView.setFlowsMap(flows, flows_str);
        histogramView.setUnit(" 元");
    }
    /*
     * 充值跳转page
     */
    Handler mHandler_ReCharge = new Handler() {
        // Every reply closes the loading dialog first, whatever its code.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PromptManager.closeLoddingDialog();
            switch (msg.what) {
                // On success msg.obj carries the JSON string that ReChargeJump2Page uses to open
                // the recharge page. The same handler is passed along, so that call's replies come
                // back to this switch.
                case ReChargeUtil.REQUEST_SUCESS://充值功能开启（跳转page）
                    String jsonStr_loc = (String) msg.obj;
                    ReChargeUtil.getInstance().ReChargeJump2Page(mContext,UserFeeHistoryActivity.this,
                            mHandler_ReCharge, jsonStr_loc,getPackageName(),"话费充值",0);
                    break;
                case ReChargeUtil.REQUEST_FAIL:// 查询失败
                    ToolsUtil.ShowToast_short(mContext,"查询失败，请稍后再试！");
                    break;
                // Both -200 and 0 show the same "敬请期待" toast.
                case -200:// 功能未开启
                    ToolsUtil.ShowToast_short(mContext,"敬请期待");
                    break;
                case 0:
                    ToolsUtil.ShowToast_short(mContext,"敬请期待");
                    break;
                case ReChargeUtil.REQUEST_NETWORKERROR://网络异常，请检查网络
                    ToolsUtil.ShowToast_short(mContext,"网络异常，请检查网络！");
                    break;
                default:
                    break;
            }
        }
    };
}
