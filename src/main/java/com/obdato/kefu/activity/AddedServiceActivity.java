/*
 * Shows the user's value-added services for GlobalVar.userName as a list where each row can be
 * unsubscribed, along with a tip line and entry points for recharge, contact and fee details.
 * onCreate shows a loading dialog, starts a background tip request and, when a launch parameter is
 * present, hands it to InitUtils. When INIT_GO_ON reaches mHandler, initStart chooses between a
 * fresh query through requestInfo and a redraw from the list cached in UserPackageDao.addServices.
 * Worker threads report back only by posting codes to mHandler, which switches between the list
 * and the refresh layout, runs the retry countdown and rebuilds rows. The list and its timestamp
 * live in static fields of UserPackageDao and GlobalVar, so the cache outlives this activity.
 */
package com.obdato.kefu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.Tips;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.dao.UserPackageDao;
import com.obdato.kefu.util.ActToolsUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ReChargeUtil;
import com.obdato.kefu.util.RefreshViewUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.MyScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 增值业务查询
 */
public class AddedServiceActivity extends MyBaseActivity implements View.OnClickListener{

    private static final String TAG = "BroadbandBalanceActivity";

    /**
     * Shown instead of myscrollview_add for the no-data, network-error and request-error states;
     * mHandler always toggles the two views together, one VISIBLE and the other GONE.
     */
    private LinearLayout refresh_page_sub_life; //无网刷新布局
    /**
     * These two codes are passed to ToolsUtil.tips together with the number 24.
     */
    private final int REQUEST_SUCESS = -20140311; //请求成功
    private final int REQUEST_FAIL = -20140310; //请求失败

    private TextView numText; //号码
    private Button refreshButton;//再试一次按钮

    private LinearLayout listView;
    private TextView dateText;
    private TextView now_tips; //提示

    /**
     * Position and name of the row being unsubscribed; the row click sets them, and the
     * unsubscribe result reads them, with -1 meaning no row has been chosen.
     */
    private int unIndex = -1;
    private String unName = "";
    private final String actHeaderTitle = "增值业务查询";

    private Context mContext;

    private boolean isOver = false;//功能的统计结束标志,防止程序还在运行的时候,功能被结束掉

 // 欠费剩余按钮
    private RelativeLayout now_xiangqing;

    private MyScrollView myscrollview_add;
    /**
     * Gates the retry button: it stays false until the countdown reaches 34570, and it is cleared
     * again once a retry request is sent, so taps during the countdown do nothing.
     */
    private boolean  canRequest = false;
    private LinearLayout now_chongzhi;  //充值
    private TextView tv_contactUs; // 联系我们


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super, so mHandler ignores any message delivered after destruction instead of
        // touching views.
        isOver = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = that;
        //头布局
        LayoutInflater mInflater = LayoutInflater.from(that);
        View view = mInflater.inflate(R.layout.added_service_layout, null);
        setContentView(view);
        CommonView.headView(that, view, actHeaderTitle);

        initViews();
        String jumpParameter = "";
        try {
            // 获得启动参数
            Intent intent = getIntent();
            // getStringExtra returns null when the extra is absent; TextUtils.isEmpty below treats
            // null and "" alike, and any exception also leaves the parameter empty.
            jumpParameter = intent.getStringExtra("JUMPPARAMETER");
        } catch (Exception e) {
            jumpParameter = "";
        }

        // initStart is called only from mHandler's INIT_GO_ON case, so the service query starts
        // only once that message is posted.
        if (!TextUtils.isEmpty(jumpParameter)) {
            // 解决启动参数
            InitUtils.init(jumpParameter, mHandler, mContext);
        }

        // The dialog stays up until a handler case closes it, for example the tip result 17 or 18.
        PromptManager.showLoddingDialog(mContext);//加载框
        new JumpVisitorLogs(mContext, "049", "2", "", "增值业务-" + GlobalVar.Province);
        //请求提示信息
        new Thread(){
            @Override
            public void run() {
                // The tip request runs on a worker thread and receives mHandler; the tip text is
                // drawn only in mHandler's cases 17 and 18.
                ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL, 24);
            }
        }.start();

        // The number and time lines are filled at once, independent of any query result.
        numText.setText("查询号码：" + GlobalVar.userName);

        // The pattern gives year, month and day with Chinese unit characters, followed by 24-hour
        // hours and minutes; the time is taken once at creation and never refreshed.
        SimpleDateFormat   df   = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String dateString   =   df.format(new   Date());
        dateText.setText("查询时间：" + dateString);

    }

    private void initViews(){
        numText = (TextView)findViewById(R.id.numText);
        refresh_page_sub_life = (LinearLayout)findViewById(R.id.refresh_page_sub_life);
        dateText = (TextView)findViewById(R.id.dateText);
        now_tips = (TextView)findViewById(R.id.now_tips);

        now_chongzhi = (LinearLayout)findViewById(R.id.now_chongzhi);
        now_xiangqing = (RelativeLayout)findViewById(R.id.now_xiangqing);
        refreshButton = (Button)findViewById(R.id.refreshButton);
        listView = (LinearLayout)findViewById(R.id.addedListView);
        tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);

        tv_contactUs.setOnClickListener(this);
        now_chongzhi.setOnClickListener(this);
        now_xiangqing.setOnClickListener(this);

        ScrollView sc_par = (ScrollView) findViewById(R.id.sc_par);
        myscrollview_add = (MyScrollView) findViewById(R.id.myscrollview_add);
        myscrollview_add.setParentScrollView(sc_par);

        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Taps are ignored until the countdown has set canRequest. With no network, the
                // request is skipped and the network-error layout is shown while canRequest stays
                // true.
                if (canRequest) {
                    //遮罩
                    PromptManager.showLoddingDialog(mContext);

                    if(Tools.isNetworkAvailable(mContext)){//新增业务
                        requestInfo();
                        canRequest = false;
                    } else {
                        mHandler.sendEmptyMessage(34569);
                    }
                }
            }
        });
    }

    /**
     * 刷新增值业务列表
     */
    public void initdate(){

        // Redraws the rows from UserPackageDao.addServices; mHandler calls this after a successful
        // query and after a successful unsubscribe.
        addItemLayout();

    }

    /**
     * 重新获取Token后查询增值业务
     */
    private void requestInfo(){
        // Both initStart and the retry button reach this method, and when offline it posts 34569
        // without starting a thread.
        if (!Tools.isNetworkAvailable(mContext)) {
            mHandler.sendEmptyMessage(34569);
            return;
        } else {
            // The token refresh and the service query run one after the other on the same worker
            // thread, so the query starts only after getTokenParameter returns.
            new Thread() {
                @Override
                public void run() {
                    //重新取Token
                    TokenDao.getTokenParameter(mContext,
                            GlobalVar.appVersionCode);

                    //增值业务查询
                    UserPackageDao.getAddedService(mContext, mHandler);
                }
            }.start();
        }
    }

    /**
     * Rebuilds every row from the shared list. A null or empty list posts 34567, which shows the
     * no-data layout. Existing rows are removed first, so a rebuild after an unsubscribe does not
     * duplicate them.
     */
    private void addItemLayout(){
        //确定数据是否存在
        if(UserPackageDao.addServices == null || UserPackageDao.addServices.size() <= 0){
            mHandler.sendEmptyMessage(34567);
            return;
        }

        if(listView.getChildCount() > 0){
            listView.removeAllViews();
        }

        for(int i = 0; i < UserPackageDao.addServices.size(); i++){
            View v= LayoutInflater.from(mContext).inflate(R.layout.added_service_item_layout, null);
            // The last row hides its bottomLine, so no divider follows the final item; with three
            // services, only row 2 hides it.
            if(i == UserPackageDao.addServices.size() - 1){
                LinearLayout view = (LinearLayout)v.findViewById(R.id.bottomLine);
                view.setVisibility(View.GONE);
            }
            TextView tv = (TextView)v.findViewById(R.id.itemText);
            TextView view = (TextView)v.findViewById(R.id.unsubscribeText);
            tv.setText(UserPackageDao.addServices.get(i).getName());
            // The index is copied into a final local so each row's listener keeps its own position
            // for the unsubscribe.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    unIndex = index;
                    unName = UserPackageDao.addServices.get(index).getName();
                    // The name and product id are read on the UI thread at click time, before the
                    // worker starts; the worker uses only proCode.
                    final String proCode = UserPackageDao.addServices.get(index).getVproductId();
                    PromptManager.showLoddingDialog(mContext);
                    new Thread() {
                        @Override
                        public void run() {
                            UserPackageDao.unsubscribeService(mContext, mHandler, proCode);
                        }
                    }.start();
                }
            });
            listView.addView(v);
        }
    }

    /**
     * Decides whether to query again or reuse the cached list; nothing is done when no user name
     * is set.
     */
    private void initStart() {
        if (TextUtils.isEmpty(GlobalVar.userName)){
            return;
        }
        long now = System.currentTimeMillis();
        boolean flag = false;
        // With no timestamp or no cached list, flag is always true. The timestamp is set only when
        // the network is up, so an offline first attempt does not start the one-minute window.
        if (GlobalVar.addedServiceTime == 0 || UserPackageDao.addServices == null) {

            if (Tools.isNetworkAvailable(that)) {
                GlobalVar.addedServiceTime = now;
            }
            flag = true;
        } else {
            ULog.e(TAG, "新增业务：now:" + now + " addedServiceTime:"
                    + GlobalVar.addedServiceTime);
            long lastTime = now - GlobalVar.addedServiceTime;
            ULog.e(TAG, "时间差是：" + lastTime);
            // Example: a last query 30000 ms ago gives lastTime 30000, which is not over 60000, so
            // flag stays false and the cached list is redrawn; at 90000 ms, flag follows network
            // availability and the timestamp moves to now when online.
            if (lastTime > 1 * 60 * 1000) {// 1分钟
                flag = (Tools.isNetworkAvailable(that)) ? true : false;
                GlobalVar.addedServiceTime = (Tools.isNetworkAvailable(that)) ? now
                        : GlobalVar.addedServiceTime;
            }
        }
        //网络判断
        if(!Tools.isNetworkAvailable(mContext)){
            // When offline, the network-error layout is shown even if a cached list exists and
            // flag is false.
            mHandler.sendEmptyMessage(34569);
        } else{
            if (flag) {
                requestInfo();
            } else {// 刷新分割线之上的布局
                // Reuses the success case so the cached list goes through the same layout switch
                // and redraw as a fresh result.
                mHandler.sendEmptyMessage(UserPackageDao.FLAG_SUCCESS);
            }
        }
    }
    /********************************************************************** 充值相关  start ************************************************/
    /**
     * 充值信息请求结果处理
     */
    Handler mHandler_ReCharge = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every recharge result closes the loading dialog first, whatever its code.
            PromptManager.closeLoddingDialog();
            String body_loc = "";
            switch(msg.what)
            {
                case ReChargeUtil.REQUEST_NETWORKERROR: //网络异常
                    ToolsUtil.ShowToast_short(mContext, "网络异常，请检查网络！");
                    break;
                case ReChargeUtil.REQUEST_SUCESS:
                    body_loc = (String) msg.obj;
                    // On success, the response body from msg.obj is handed over together with this
                    // handler, the package name and a fixed page title.
                    ReChargeUtil.getInstance().ReChargeJump2Page(mContext, AddedServiceActivity.this, mHandler_ReCharge, body_loc, getPackageName(),"话费充值",0);
                    break;
                case ReChargeUtil.REQUEST_FAIL:
                    ToolsUtil.ShowToast_short(mContext, "查询失败，请稍后再试！");
                    break;
                // Both -200 and 0 show the same placeholder toast.
                case -200:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;
                case 0:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待");
                    break;
                default:
                    break;
            }
        }
    };
    /********************************************************************** 充值相关  end ************************************************/

    /**
     * 初始化变量的值
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Once onDestroy has set isOver, every case is skipped, so late worker results don't
            // touch the views.
            if(!isOver){
                switch(msg.what){
                    case 17:
                        // msg.obj is expected to be a Tips; a null object or empty content falls
                        // back to 暂无数据.
                        if(msg.obj != null)
                        {
                            Tips tip = (Tips)msg.obj;
                            if(!TextUtils.isEmpty(tip.getTipscontent())){
                                now_tips.setText(tip.getTipscontent());
                            }
                            else
                            {
                                now_tips.setText("暂无数据");
                            }
                        } else {
                            now_tips.setText("暂无数据");
                        }
                        PromptManager.closeLoddingDialog();
                        break;
                    case 18:
                        now_tips.setText("暂无数据");
                        PromptManager.closeLoddingDialog();
                        break;
                    // Retry countdown: 1289 shows 2 seconds, 2289 one second later shows 1 second,
                    // and 34570 one second after that restores the button and sets canRequest. The
                    // null checks stop the chain if the button is missing.
                    case 1289: // 2秒后重试倒计时
                        if(refreshButton != null){
                            refreshButton.setText("2秒后重试");
                            mHandler.sendEmptyMessageDelayed(2289, 1000);
                        }
                        break;
                    case UserPackageDao.FLAG_SUCCESS://刷新布局
                        refresh_page_sub_life.setVisibility(View.GONE);
                        myscrollview_add.setVisibility(View.VISIBLE);
                        PromptManager.closeLoddingDialog();
                        initdate();
                        break;
                    case 2289: // 1秒后重试倒计时
                        if(refreshButton != null){
                            refreshButton.setText("1秒后重试");
                            mHandler.sendEmptyMessageDelayed(34570, 1000);
                        }
                        break;
                    case InitUtils.INIT_GO_ON:
                        initStart();
                        break;
                    case 34567: //增值业务没有数据
                        PromptManager.closeLoddingDialog();
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        myscrollview_add.setVisibility(View.GONE);
                        // The no-data, network-error and request-error cases share the same
                        // refresh layout and differ only in the flag given to RefreshViewUtil.
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_NODATA, refresh_page_sub_life,
                                mHandler);
                        break;
                    case 34569:
                        PromptManager.closeLoddingDialog();
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        myscrollview_add.setVisibility(View.GONE);
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_NETWORK_ERROR, refresh_page_sub_life,
                                mHandler);
                        break;
                    case 34570 :
                        refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
                        refreshButton.setText("再试");
                        canRequest = true;
                        break;
                    case UserPackageDao.FLAG_FAILURE://新增业务和已用业务刷新
                        refresh_page_sub_life.setVisibility(View.VISIBLE);
                        myscrollview_add.setVisibility(View.GONE);
                        RefreshViewUtil.init(RefreshViewUtil.FLAG_REQUEST_ERROR, refresh_page_sub_life,
                                mHandler);
                        PromptManager.closeLoddingDialog();
                        break;
                    case UserPackageDao.FLAG_SERVICE_SUCCESS://退订成功
                        // Removes the unsubscribed entry from the shared cache before redrawing;
                        // if it was the last service, initdate posts 34567 and the no-data layout
                        // appears.
                        if(unIndex != -1){
                            UserPackageDao.addServices.remove(unIndex);
                        }
                        initdate();
                        PromptManager.closeLoddingDialog();
                        ToolsUtil.ShowToast_short(mContext, "退订"+unName+"成功");
                        break;
                    case UserPackageDao.FLAG_SERVICE_FAILURE://退订失败
                        PromptManager.closeLoddingDialog();
                        ToolsUtil.ShowToast_short(mContext, "退订"+unName+"失败");
                        break;
                }
            }
        };
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.now_chongzhi: // 充值
            {
                // Recharge info is requested with the user's province, and its result arrives in
                // mHandler_ReCharge.
                ReChargeUtil.getInstance().getReChargeInfo(mContext, mHandler_ReCharge,GlobalVar.Province, "话费充值");
            }
                break;
            case R.id.tv_contactUs: // 联系我们
            {
                ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true, getPackageName());
            }
                break;
            case R.id.now_xiangqing: // 欠费剩余详情
            {
                // Fee history opens as a plugin activity through an HGIntent built with this
                // package name.
                HGIntent intent = new HGIntent(getPackageName(), UserFeeHistoryActivity.class);
                startPluginActivity(intent);
            }
                break;
            default:
                break;
        }
    }
}
