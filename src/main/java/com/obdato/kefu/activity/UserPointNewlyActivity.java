/*
 * Shows the user's newly added points for the current month as a pie chart with up to four
 * labelled items, along with a broadcast tip line and buttons to exchange points or contact
 * service. onCreate inflates the layout and binds the views. It then either hands the jump
 * parameter to InitUtils.init with mHandler or posts INIT_GO_ON itself, which leads to initstart.
 * initstart either redraws the cached UserPointDao.mapList or fetches fresh data on a background
 * thread. Worker threads report only through mHandler, which runs on the main thread and ignores
 * every message once onDestroy sets isOver. The failure and offline paths show a refresh panel
 * whose retry button works only while the countdown value second is zero.
 */
package com.obdato.kefu.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.MyAppInfo;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.bean.UserPoint;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserPointDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.AppUpdateType;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RefreshViewUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.PieChartView;
import com.ideal.util.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当月新增积分
 */
public class UserPointNewlyActivity extends MyBaseActivity {

    private static String TAG = UserPointNewlyActivity.class.getSimpleName();

    /**
     * Text labels for slots 0 to 3 of the item list, in list order; the colour swatch beside each
     * slot is chosen by item id in refreshPointInfo, not by the field name.
     */
    private TextView textBlue;// 蓝
    private TextView textOrange;// 橙
    private TextView textGreen;// 绿
    private TextView textYellow;// 黄
    private TextView tv_fen;
    private TextView tv_currentPoint;// 当月新增积分
    private TextView tv_currentMonth;// 当月积分

    private TextView numText;

    private TextView dateText;
    private PieChartView pieView;
    private LinearLayout pieLayout;
    private List<UserPoint> upList;
    private final static int FLAG_INITSTART = 345;

    // 右下角图标(隐藏或显示)
    private LinearLayout percentLayout1;
    /**
     * Swatch images for the four slots, one per percentLayout; each layout stays INVISIBLE until
     * its slot is filled by a refresh.
     */
    private ImageView iv_userpointimageView1;
    private LinearLayout percentLayout2;
    private ImageView iv_userpointimageView2;
    private LinearLayout percentLayout3;
    private ImageView iv_userpointimageView3;
    private LinearLayout percentLayout4;
    private ImageView iv_userpointimageView4;
    /**
     * Each shown item's share of the summed first four values, in upList order, handed to
     * pieView.drawPie; cleared at the start of every refresh.
     */
    private ArrayList<Float> percents;

    private Button refreshButton;
    private Context mContext;

    private LinearLayout tv_point_exchange; // 立即兑换
    private LinearLayout ll_currentmonth; // 立即兑换下面的TIPS

    private TextView tv_contactUs;// 联系客服
    private LinearLayout page_lianxius;

    private LinearLayout refresh_page_sub_life;

    private TextView now_tips;
    private LinearLayout dataTextLayout;

    /**
     * Used as the header text, as the page name passed to the online service jump, and with
     * GlobalVar.Province appended in the visit log.
     */
    private String actHeaderTitle = "当月新增积分";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mHandler checks isOver before each message, so results that background threads post
        // after destruction no longer touch the views.
        isOver = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater statemLayoutInflater = LayoutInflater.from(that);

        View view = statemLayoutInflater.inflate(R.layout.userpointnewly, null);
        setContentView(view);
        CommonView.headView(that, view, actHeaderTitle);
        mContext = that;
        // Stays empty if the extra is missing or reading it throws, since the exception is
        // swallowed; an empty value takes the INIT_GO_ON path below.
        String intentParamStr = "";
        try {
            intentParamStr = getIntent().getStringExtra(
                    "JUMPPARAMETER");
        } catch (Exception e) {
        }

        // Must run before setNumberAndTime and before any handler message, because both write into
        // views that initViews looks up.
        initViews();
        setNumberAndTime();

        mContext = that;
        // With a jump parameter, InitUtils.init receives mHandler; otherwise INIT_GO_ON is queued,
        // so initstart runs on a later looper pass after onCreate returns.
        if (!TextUtils.isEmpty(intentParamStr)) {
            InitUtils.init(intentParamStr, mHandler, mContext);
        } else {
            mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
        }

        // The tip request runs on its own thread, independent of the points request, and its
        // result arrives as message 200.
        getHintInfo();

        // 上传访问日志
        new JumpVisitorLogs(mContext,
                "02101", "0", "", actHeaderTitle
                        + GlobalVar.Province);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Latest countdown value from message 8; the retry click does nothing unless it is 0, and it
     * starts at 0 so the first click goes through.
     */
    private int second = 0;
    private boolean isOver = false;
    /**
     * Set true by msgKey4 and false when a retry click starts a fetch.
     */
    private boolean canRequest = false;

    /**
     * Message codes for mHandler; msgKey1, msgKey2 and msgKey3 are also passed to
     * RefreshViewUtil.init together with the refresh panel.
     */
    private final static int msgKey1 = 34567;
    private final static int msgKey2 = 34568;
    private final static int msgKey3 = 34569;
    private final static int msgKey4 = 34570;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper and may update views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!isOver) {
                switch (msg.what) {
                // Error display: closes the loading dialog, replaces the chart and exchange button
                // with the refresh panel, and restamps the query time and number.
                case msgKey1:
                    PromptManager.closeLoddingDialog();
                    refresh_page_sub_life.setVisibility(View.VISIBLE);
                    pieView.setVisibility(View.GONE);
                    tv_point_exchange.setVisibility(View.GONE);
                    setNumberAndTime();

                    RefreshViewUtil.init(msgKey1, refresh_page_sub_life,
                            mHandler);

                    break;
                // Same panel swap as msgKey1, but RefreshViewUtil gets msgKey2 and a countdown
                // starts, so the retry button shows seconds until it is re-enabled.
                case 405:
                    PromptManager.closeLoddingDialog();
                    pieView.setVisibility(View.GONE);
                    tv_point_exchange.setVisibility(View.GONE);
                    refresh_page_sub_life.setVisibility(View.VISIBLE);
                    RefreshViewUtil.init(msgKey2, refresh_page_sub_life,
                            mHandler);
                    countdown();
                    break;
                // Offline display posted by the click handler and initstart; unlike msgKey1 it
                // also hides the tip layout.
                case msgKey3:
                    PromptManager.closeLoddingDialog();
                    refresh_page_sub_life.setVisibility(View.VISIBLE);
                    pieView.setVisibility(View.GONE);
                    tv_point_exchange.setVisibility(View.GONE);
                    dataTextLayout.setVisibility(View.GONE);
                    setNumberAndTime();
                    RefreshViewUtil.init(msgKey3, refresh_page_sub_life,
                            mHandler);
                    break;
                // Re-enables the retry button and allows a new request.
                case msgKey4:
                    refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
                    refreshButton.setText("再试");
                    dataTextLayout.setVisibility(View.GONE);
                    setNumberAndTime();
                    canRequest = true;
                    break;
                // Redraws from UserPointDao.mapList through refreshPointInfo(true).
                case 3:
                    refreshPointInfo(true);
                    break;
                case InitUtils.INIT_GO_ON:
                    initstart();

                    break;
                // msg.obj may be null; the tip and contact layouts are shown only when the tip
                // text is non-empty, otherwise only the placeholder text changes.
                case 200:// 大喇叭消息
                    Tips tips = (Tips) msg.obj;
                    if (tips != null) {
                        String result = tips.getTipscontent();
                        if (!TextUtils.isEmpty(result)) {
                            now_tips.setText("" + result);
                            page_lianxius.setVisibility(View.VISIBLE);
                            dataTextLayout.setVisibility(View.VISIBLE);
                        } else {
                            now_tips.setText("暂无数据！");
                        }

                    } else {
                        now_tips.setText("暂无数据！");
                    }
                    break;

                case 8:// 倒计时
                    // Countdown threads post 3, 2, 1, 0 about one second apart; example: obj 2
                    // shows "2秒后再试".
                    second = (Integer) msg.obj;
                    ULog.d("UserBillDetailActivity", second + "秒后再试");
                    // Zero restores the enabled background and label, and because second is now 0
                    // the click listener accepts a retry.
                    if (second == 0) {
                        refreshButton
                                .setBackgroundResource(R.drawable.cx_btn_enable);
                        refreshButton.setText("再试");
                    } else {
                        refreshButton.setText(second + "秒后再试");
                    }
                    break;

                default:
                    break;
                }
            }

        };
    };

    /**
     * Looks up every view used by this class and wires the three click handlers; it must follow
     * setContentView or the lookups find nothing.
     */
    private void initViews() {
        percents = new ArrayList<Float>();
        tv_fen = (TextView) findViewById(R.id.tv_fen);
        // Hidden until refreshPointInfo has a total to show beside it.
        tv_fen.setVisibility(View.GONE);

        refreshButton = (Button) findViewById(R.id.refreshButton);

        iv_userpointimageView1 = (ImageView) findViewById(R.id.iv_userpointimageView1);
        iv_userpointimageView2 = (ImageView) findViewById(R.id.iv_userpointimageView2);
        iv_userpointimageView3 = (ImageView) findViewById(R.id.iv_userpointimageView3);
        iv_userpointimageView4 = (ImageView) findViewById(R.id.iv_userpointimageView4);

        percentLayout1 = (LinearLayout) findViewById(R.id.percentLayout1);
        percentLayout2 = (LinearLayout) findViewById(R.id.percentLayout2);
        percentLayout3 = (LinearLayout) findViewById(R.id.percentLayout3);
        percentLayout4 = (LinearLayout) findViewById(R.id.percentLayout4);
        dataTextLayout = (LinearLayout) findViewById(R.id.dataTextLayout);

        // 右下角的图标先隐藏
        percentLayout1.setVisibility(View.INVISIBLE);
        percentLayout2.setVisibility(View.INVISIBLE);
        percentLayout3.setVisibility(View.INVISIBLE);
        percentLayout4.setVisibility(View.INVISIBLE);

        tv_point_exchange = (LinearLayout) findViewById(R.id.tv_point_exchange);
        tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);

        page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);

        tv_currentPoint = (TextView) findViewById(R.id.tv_currentPoint);
        tv_currentMonth = (TextView) findViewById(R.id.tv_currentMonth);

        textBlue = (TextView) findViewById(R.id.textViewBlue);
        textOrange = (TextView) findViewById(R.id.textViewOrange);
        textGreen = (TextView) findViewById(R.id.textViewGreen);
        textYellow = (TextView) findViewById(R.id.textViewYellow);

        numText = (TextView) findViewById(R.id.numText);
        dateText = (TextView) findViewById(R.id.dateText);

        pieView = (PieChartView) findViewById(R.id.pieView1);
        pieLayout = (LinearLayout) findViewById(R.id.pieLayout);

        ll_currentmonth = (LinearLayout) findViewById(R.id.ll_currentmonth);

        refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);

        now_tips = (TextView) findViewById(R.id.now_tips);

        // 刷新按钮触发事件
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during a countdown are ignored entirely; no dialog is shown and no
                // request is made.
                if (second == 0) {
                    // getPointNewly shows the loading dialog again; it is closed by the handler's
                    // error cases or by refreshPointInfo.
                    PromptManager.showLoddingDialog(mContext);
                    boolean availableNet = Tools
                            .isNetworkAvailable(UserPointNewlyActivity.this.mContext);
                    if (availableNet) {
                        getPointNewly();
                        setNumberAndTime(); // 修改刷新时间
                        canRequest = false;
                    } else {
                        // Without a network no thread is started; msgKey3 switches to the offline
                        // panel.
                        mHandler.sendEmptyMessage(msgKey3);
                    }
                }

            }
        });

        tv_point_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ULog.d("yyf", "R.id.now_chongzhi:");
                HGIntent intent = new HGIntent(UserPointNewlyActivity.this
                        .getPackageName(), CommonWebViewLoadActivity.class);
                // Writes "204" into the shared GlobalVar.appId before launching
                // CommonWebViewLoadActivity through startPluginActivity with an HGIntent built
                // from this package name.
                GlobalVar.appId = "204";
                ULog.d("yyf", "R.id.now_chongzhi");
                startPluginActivity(intent);
            }
        });

        tv_contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Passes the header title and package name so the service page knows where it was
                // opened from.
                ActToolsUtil.JumpOnlineServiceActivity(
                        UserPointNewlyActivity.this, actHeaderTitle, true,
                        UserPointNewlyActivity.this.getPackageName());
            }
        });

    }

    /**
     * 获取当月新增积分
     */
    private void getPointNewly() {
        // The token request and the points request run one after the other on the same worker
        // thread; the points call gets mHandler to report its outcome.
        PromptManager.showLoddingDialog(mContext);
        new Thread() {
            public void run() {
                super.run();
                // 获取token
                TokenDao.getTokenParameter(mContext,
                        GlobalVar.appVersionCode);
                // 获取当月新增积分本机号码
                UserPointDao.getPointOnlyNewly(that, mHandler);
            }
        }.start();
    }

    /**
     * 刷新积分显示信息
     */
    private void refreshPointInfo(boolean result) {
        // With result true the data comes from the static UserPointDao.mapList, which the points
        // request fills; false is handled as no data.
        PromptManager.closeLoddingDialog();
        String refrashTime = DateUtil.getRefrashTime();
        dateText.setText("查询时间：" + refrashTime);
        numText.setText("查询号码：" + GlobalVar.userName);

        if (result) {
            upList = UserPointDao.mapList;
        } else {
            upList = null;
        }

        // Cleared so the chart receives only this refresh's shares, not ones left from an earlier
        // draw.
        if (percents != null) {
            percents.clear();
        }
        // Slots not filled by this refresh start hidden, as in initViews().
        percentLayout1.setVisibility(View.INVISIBLE);
        percentLayout2.setVisibility(View.INVISIBLE);
        percentLayout3.setVisibility(View.INVISIBLE);
        percentLayout4.setVisibility(View.INVISIBLE);
        // At least one item: show the chart, the exchange button and the tips, and hide the
        // refresh panel.
        if (upList != null && upList.size() > 0) {
            pieLayout.setVisibility(View.VISIBLE);
            tv_point_exchange.setVisibility(View.VISIBLE);
            ll_currentmonth.setVisibility(View.VISIBLE);
            refresh_page_sub_life.setVisibility(View.GONE);
            pieView.setVisibility(View.VISIBLE);
            ULog.d(TAG, "upList.size = " + upList.size());

            // 最多统计前四项
            float sum = 0;
            for (int i = 0; i < upList.size(); i++) {
                sum += Float.valueOf(upList.get(i).getPointItemValue());
                if (i == 3)
                    break;
            }

            // Fills one slot per item and stops after index 3, so percents gets at most four
            // entries in the same order as upList.
            for (int i = 0; i < upList.size(); i++) {
                Float f = Float.valueOf(upList.get(i).getPointItemValue());
                switch (i) {
                case 0:
                    textBlue.setText(upList.get(i).getPointItemName()
                            + " : "
                            + upList.get(i).getPointItemValue() + " 分");
                    ULog.d("UserPointNewlyActivity", "case0........."
                            + upList.get(i).getPointItemId());
                    // Item ids 1, 2, 3 and 4 select the green, orange, yellow and blue swatch; any
                    // other id leaves the image as it was, and a non-numeric id makes parseInt
                    // throw.
                    if (Integer.parseInt(upList.get(i).getPointItemId()) == 1) {
                        iv_userpointimageView1
                                .setImageResource(R.drawable.rect_green);
                        ULog.d("UserPointNewlyActivity",
                                "case0 ....rect_green");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 2) {
                        iv_userpointimageView1
                                .setImageResource(R.drawable.rect_orange);
                        ULog.d("UserPointNewlyActivity",
                                "case0 ....rect_orange");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 3) {
                        iv_userpointimageView1
                                .setImageResource(R.drawable.rect_yellow);
                        ULog.d("UserPointNewlyActivity",
                                "case0 ....rect_yellow");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 4) {
                        iv_userpointimageView1
                                .setImageResource(R.drawable.rect_blue);
                        ULog.d("UserPointNewlyActivity", "case0 ....rect_blue");
                    }

                    // Shown only for filled slots; slots beyond the list size stay INVISIBLE from
                    // the reset above.
                    percentLayout1.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    ULog.d("UserPointNewlyActivity", "case0........."
                            + upList.get(i).getPointItemId());
                    textOrange.setText(upList.get(i).getPointItemName()
                            + " : "
                            + upList.get(i).getPointItemValue() + " 分");
                    if (Integer.parseInt(upList.get(i).getPointItemId()) == 1) {
                        iv_userpointimageView2
                                .setImageResource(R.drawable.rect_green);
                        ULog.d("UserPointNewlyActivity",
                                "case1 ....rect_green");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 2) {
                        iv_userpointimageView2
                                .setImageResource(R.drawable.rect_orange);
                        ULog.d("UserPointNewlyActivity",
                                "case1 ...rect_orange");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 3) {
                        iv_userpointimageView2
                                .setImageResource(R.drawable.rect_yellow);
                        ULog.d("UserPointNewlyActivity",
                                "case1 ....rect_yellow");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 4) {
                        iv_userpointimageView2
                                .setImageResource(R.drawable.rect_blue);
                        ULog.d("UserPointNewlyActivity", "case1 ....rect_blue");
                    }
                    percentLayout2.setVisibility(View.VISIBLE);

                    break;
                case 2:
                    textGreen.setText(upList.get(i).getPointItemName()
                            + " : "
                            + upList.get(i).getPointItemValue() + " 分");
                    if (Integer.parseInt(upList.get(i).getPointItemId()) == 1) {
                        iv_userpointimageView3
                                .setImageResource(R.drawable.rect_green);
                        ULog.d("UserPointNewlyActivity",
                                "case2 ....rect_green");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 2) {
                        iv_userpointimageView3
                                .setImageResource(R.drawable.rect_orange);
                        ULog.d("UserPointNewlyActivity",
                                "case2 ....rect_orange");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 3) {
                        iv_userpointimageView3
                                .setImageResource(R.drawable.rect_yellow);
                        ULog.d("UserPointNewlyActivity",
                                "case2 ....rect_yellow");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 4) {
                        iv_userpointimageView3
                                .setImageResource(R.drawable.rect_blue);
                        ULog.d("UserPointNewlyActivity", "case2 ....rect_blue");
                    }
                    percentLayout3.setVisibility(View.VISIBLE);

                    break;
                case 3:
                    textYellow.setText(upList.get(i).getPointItemName()
                            + " : "
                            + upList.get(i).getPointItemValue() + " 分");
                    if (Integer.parseInt(upList.get(i).getPointItemId()) == 1) {
                        iv_userpointimageView4
                                .setImageResource(R.drawable.rect_green);
                        ULog.d("UserPointNewlyActivity",
                                "case3 ...rect_green");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 2) {
                        iv_userpointimageView4
                                .setImageResource(R.drawable.rect_orange);
                        ULog.d("UserPointNewlyActivity",
                                "case3 ....rect_orange");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 3) {
                        iv_userpointimageView4
                                .setImageResource(R.drawable.rect_yellow);
                        ULog.d("UserPointNewlyActivity",
                                "case3 ....rect_yellow");
                    } else if (Integer.parseInt(upList.get(i).getPointItemId()) == 4) {
                        iv_userpointimageView4
                                .setImageResource(R.drawable.rect_blue);
                        ULog.d("UserPointNewlyActivity", "case3 ....rect_blue");
                    }
                    percentLayout4.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
                }

                // Example: value 20 of sum 100 gives 0.2; the four shares of 10, 20, 30, 40 add up
                // to 1.
                Float value = getPercent(f, sum);
                percents.add(value);

                if (i == 3)
                    break;
            }

            // The total is truncated, not rounded: a sum of 99.7 shows "99".
            tv_currentPoint.setText("" + (int) sum);
            tv_fen.setVisibility(View.VISIBLE);
            // drawPie receives the share list capped at four entries together with the whole
            // upList.
            pieView.drawPie(percents, upList);
            ULog.e(
                    TAG,
                    "upList===================" + upList.get(0).getPointItemId()
                            + "............." + upList.get(0).getPointItemName());
            pieLayout.setVisibility(View.VISIBLE);
        } else {
            // No data: shows the refresh panel with a countdown, hides the chart, and puts a
            // placeholder where the total goes.
            ULog.e(TAG, "饼图未显示");

            pieLayout.setVisibility(View.VISIBLE);
            ll_currentmonth.setVisibility(View.INVISIBLE);
            refresh_page_sub_life.setVisibility(View.VISIBLE);
            countdown();
            RefreshViewUtil.init(msgKey1, refresh_page_sub_life, mHandler);
            pieView.setVisibility(View.GONE);
            tv_currentPoint.setText("暂无数据");
            tv_fen.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the fraction bytes/sum, or 0 when sum is 0, so the chart never gets NaN or Infinity;
     * example: 0 of 0 gives 0, 15 of 60 gives 0.25.
     */
    private float getPercent(float bytes, float sum) {
        float f = 0f;
        if (sum != 0) {
            f = bytes / sum;
        }
        return f;

    }

    /**
     * 获取大喇叭信息
     */
    private void getHintInfo() {
        // The result is posted as message 200 even when tips returns null, and the handler shows
        // the placeholder text in that case.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int radioTag = 9;
                Tips tips = ToolsUtil.tips(mContext, mHandler,
                        200, 1002,
                        radioTag);
                Message msg = new Message();
                msg.what = 200;
                msg.obj = tips;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    public void initdate() {

    };

    /**
     * 判断是否需要刷新积分，需要时从网络获取，否则直接显示缓存数据
     */
    public void initstart() {
        // Does nothing unless a user name is set and it came from the network; then it decides
        // whether cached points are fresh enough to show.
        if (!TextUtils.isEmpty(GlobalVar.userName)
                && GlobalVar.isUserNameFromNet) {
            long now = System.currentTimeMillis();
            // The cache counts only if a previous fetch time is recorded and mapList is non-empty.
            if (GlobalVar.pointActivityTime != 0
                    && UserPointDao.mapList != null
                    && UserPointDao.mapList.size() > 0) {

                ULog.e(TAG, "积分是否需要刷新时间：" + "now:" + now
                        + " pointActivityTime:"
                        + GlobalVar.pointActivityTime);
                long chazhi = now - GlobalVar.pointActivityTime;
                ULog.e(TAG, "时间差是：" + chazhi);
                // Refetches only when over 60 000 ms have passed and a network is present;
                // example: 45 000 ms draws the cache, 61 000 ms with network fetches again.
                if (chazhi > 60 * 1000
                        && Tools
                                .isNetworkAvailable(that)) {
                    GlobalVar.pointActivityTime = now;
                    SurfingConstant.needRefreshPoint = true;
                } else {
                    SurfingConstant.needRefreshPoint = false;
                    // When offline, this draws the cache, and the check below then posts msgKey3,
                    // which hides the chart and shows the offline panel.
                    refreshPointInfo(true);

                }
            } else {
                // No usable cache: the fetch time is recorded only when a network exists, and a
                // refresh is always requested.
                if (Tools
                        .isNetworkAvailable(that)) {
                    GlobalVar.pointActivityTime = now;
                }
                SurfingConstant.needRefreshPoint = true;
            }

            // The network check decides between the offline panel and a fetch, which runs only
            // when needRefreshPoint was set above.
            if (!Tools
                    .isNetworkAvailable(mContext)) {
                mHandler.sendEmptyMessage(msgKey3);
            } else {
                if (SurfingConstant.needRefreshPoint) {
                    ULog.e("jwj test", "refreshPoint");
                    getPointNewly();
                }
            }
        }

    }

    /**
     * Stamps the current query time and GlobalVar.userName into the header lines without touching
     * any other view.
     */
    private void setNumberAndTime() {
        String refrashTime = DateUtil.getRefrashTime();
        dateText.setText("查询时间：" + refrashTime);
        numText.setText("查询号码：" + GlobalVar.userName);
    }

    /**
     * Starts four threads for k = 0 to 3, each sleeping 3000 - k*1000 ms, so k=3 posts at once,
     * k=2 after 1 s, k=1 after 2 s and k=0 after 3 s; the button reads 3, 2, 1, then resets at 0.
     */
    private void countdown() {
        ULog.d("UserBillDetailActivity", "开始执行倒计时方法.........");
        int i = 3;
        for (int k = 0; k <= i; k++) {
            final int x = k;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.obj = x;
                    msg.what = 8;
                    try {
                        Thread.sleep(3000 - x * 1000);
                        mHandler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Handles message 200, whose data Bundle holds a Serializable "list" of MyAppInfo; only the
     * first entry's child app type decides where the user is sent, and message 1000 shows an error
     * toast.
     */
    Handler Newhandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                List<MyAppInfo> result = (ArrayList<MyAppInfo>) msg.getData().getSerializable(
                        "list");
                if (result == null || result.size() <= 0) {
                    ToolsUtil.ShowToast_short(mContext, "数据异常");
                } else {
                    MyAppInfo pai = result.get(0);// 拿到跳转应用信息

                    ULog.d("兑积分跳转类型：", pai.getChildappType());

                    String encryptType = pai.getInitParam()
                            .getEncryptType();
                    String skey = pai.getInitParam().getSkey();
                    String ivstr = pai.getInitParam().getIvstr();

                    ULog.d("chenggs", "加密类型encryptType：" + encryptType);

                    // Type "1" with a download address stores that address in
                    // AppUpdateType.jf10000_downurl and jumps through Act2DuiJiFen.
                    if ("1".equals(pai.getChildappType())
                            && !TextUtil.isEmpty(pai.getDownAddress())) {
                        AppUpdateType.jf10000_downurl = pai.getDownAddress();
                        // 跳转到兑积分下载地址
                        ActToolsUtil.Act2DuiJiFen(that, tv_point_exchange,
                                null);
                    } else if ("2".equals(pai.getChildappType())) { // 要打开WEB应用的情况
                        // An empty URL or the literal text "null" makes the type "2" branch do
                        // nothing, with no toast.
                        String url = pai.getChildappWapaddr();
                        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                            try {
                                ULog.d(TAG, "跳转网页WEB应用" + pai.getName());
                                ULog.d(TAG, "跳转网页WEB应用" + url);
                                StringBuffer jumpWebUrl = new StringBuffer();
                                jumpWebUrl.append(url);
                                // Picks the separator from the URL: "page" becomes
                                // "page?ReqParam=", and "page?x=1" becomes "page?x=1&ReqParam=".
                                if (!url.contains("?")) {
                                    jumpWebUrl.append("?" + "ReqParam"
                                            + "=");
                                } else {
                                    jumpWebUrl.append("&" + "ReqParam"
                                            + "=");
                                }

                                // encryptType "1" uses EncryptUtil, and "2" uses DES3 with the
                                // skey and ivstr from the init parameters; any other type appends
                                // the parameters unchanged.
                                String intentParamStr = ToolsUtil.getThirdAppParams(mContext);

                                // "1":使用EncryptUtil加密
                                if ("1".equals(encryptType)
                                        && !TextUtils.isEmpty(intentParamStr)) {
                                    ULog.d("chenggs", "加密方式1");
                                    intentParamStr = EncryptUtil
                                            .encrypt(intentParamStr);
                                }
                                // "2":使用DES3加密
                                else if ("2".equals(encryptType)
                                        && !TextUtils.isEmpty(intentParamStr)) {
                                    try {
                                        ULog.d("chenggs", "DES3工具类加密前："
                                                + intentParamStr);
                                        intentParamStr = DES3.encrypt(
                                                intentParamStr, skey, ivstr);
                                        ULog.d("chenggs", "DES3工具类加密后："
                                                + intentParamStr);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A DES3 failure leaves the value empty, so the URL ends
                                        // with "ReqParam=".
                                        intentParamStr = "";
                                    }
                                }
                                jumpWebUrl.append(intentParamStr);
                                // Opens ActivityWebContentActivity with the built URL in HTMLURL
                                // and the app name in HEADNAME.
                                Intent it = new Intent(mContext,
                                        ActivityWebContentActivity.class);
                                ULog.d(TAG, "jumpWebUrl.toString():"
                                        + jumpWebUrl.toString());
                                it.putExtra("HTMLURL",
                                        jumpWebUrl.toString());
                                it.putExtra("HEADNAME",
                                        pai.getName());
                                mContext.startActivity(it);

                            } catch (ActivityNotFoundException e) {
                                // Only a missing activity shows a toast; other exceptions are
                                // printed and the jump silently does not happen.
                                ToolsUtil.ShowToast_short(mContext, "地址异常");
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        ToolsUtil.ShowToast_short(mContext,
                                "数据异常,类型错误");
                    }
                }
            } else if (msg.what == 1000) {
                ToolsUtil.ShowToast_short(that, "数据异常");
            }
        }
    };

}
