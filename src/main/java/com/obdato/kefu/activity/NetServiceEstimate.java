/*
 * Lets the user rate and comment on a service entry and, when a number is given, dial it and
 * report the call times. Submitting runs a two-step exchange on worker threads: a GET fetches a
 * comment template, and its result reaches mHandler on the UI thread as code 20. Code 20 starts a
 * POST carrying the template id, rating and text. Code 21 then shows a thank-you dialog, while 404
 * and 500 show data or network error dialogs. Dialing stamps startTime, registers
 * PhoneStateListenerEstimate and places the call; when the call goes off hook and back to idle,
 * the listener stamps endTime and posts both times with the dialed number. Fields such as
 * templateId, Spoint, startTime and mphoneno are shared between the UI thread and these worker
 * threads.
 */
package com.obdato.kefu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.FeedBackModeInfo;
import com.obdato.kefu.bean.GetEstimateInfo;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类功能：点评
 */
public class NetServiceEstimate extends MyBaseActivity implements View.OnClickListener {
    /**
     * Call start stamp in yyyy-MM-dd HH:mm:ss form, set when the dial button is pressed and sent
     * with endTime by postnetsDate.
     */
    private String startTime;
    private String endTime = "";
    private String hotlineNbr;
    private Context mContext = null;
    private TextView title = null;
    private TextView name = null;
    private TextView num = null;
    private ImageView estimate_phone;
    private RatingBar ratingBar0 = null;
    private Dialog dialog = null;
    private EditText et_content;
    /**
     * Character limit enforced by the text watcher and quoted in the hint and the over-limit
     * toast.
     */
    private int TEXT_MAX = 200;
    private TextView img_commit;
    private String token = "";
    /**
     * Set true when the call goes off hook and cleared once the idle state has started the
     * call-record post, so only a call that actually connected triggers a post.
     */
    Boolean flag = false;
    private TelephonyManager telManager;
    private PhoneStateListenerEstimate phoneCallListener;
    /**
     * Comes from the "type" extra; sent as type in the call-record and comment posts and as
     * businessType when fetching the template.
     */
    private String type = "";
    private String commentObjId = "";
    private String commentObjName = "";
    /**
     * Starts as "5", which picks the add-comment title in initViews; "2" would pick the feedback
     * title. Sent as commentType in the post.
     */
    private String commentType = "5";
    private String phoneNum = "";
    private String templateId = "";
    /**
     * The default "0" is replaced by the template response before the comment is posted.
     */
    private String pointElement = "0";// 点评的元素
    private String contentElement = "0";// 评论描述

    GetEstimateInfo mGetEstimateInfo = null;
    /**
     * Rating as text, e.g. a 3.5-star rating becomes "3.5".
     */
    private String Spoint = "";
    private String content = "";
    String resCodeEstimate = "";
    Message msg = new Message();
    int mResCode = 0;

    /**
     * 开启线程 提交通话记录
     *
     * @param url 请求地址
     */
    public void startThread(final String url) {
        // Runs the call-record post off the UI thread because it performs a blocking HTTP request.
        ThreadEx thread = new ThreadEx() {
            @Override
            public void run() {
                super.run();
                postnetsDate(url);
            }

        };
        thread.start();
    }

    /**
     * 提交通话记录
     */
    private void postnetsDate(String _url) {
        String url = _url;
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put("appId", SurfingConstant.APPID_SNET);
            obj.put("type", type);
            // mphoneno is the number actually dialed, which may carry the area-code prefix added
            // in onClick.
            obj.put("hotlineNbr", mphoneno);// 热线号码
            obj.put("startTime", startTime);// 通话开始时间
            obj.put("endTime", endTime);// 通话结束时间
            obj.put("token", token);
            String result = GetPostRequestAutoRefreshUtil.HttpPostRequest(url, obj.toString(), mContext);
            // Wraps a bare object so that object and array replies parse the same way, e.g.
            // {"resCode":200} becomes [{"resCode":200}]; a reply that starts with "[" or ends with
            // "]" is left as is.
            if (!result.startsWith("[") && !result.endsWith("]")) {
                result = "[" + result + "]";
            }
            JSONArray array = new JSONArray(result);
            JSONObject jsonObject = array.getJSONObject(0);
            // The cast needs resCode to be a JSON number; a string value throws
            // ClassCastException, which the catch below swallows, so a failed post is only
            // printed.
            int resCode = (Integer) jsonObject.get("resCode");
            if (resCode == 200) {
                ULog.e("点评", "入库成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = that;
        token = GlobalVar.Token;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.service_estimate, null);
        setContentView(view);
        CommonView.headView(mContext, view, "评论");

        // The listener is created here but registered only when the user dials.
        telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        phoneCallListener = new PhoneStateListenerEstimate();

        Intent intent = getIntent();
        // Each getStringExtra(...).toString() throws if its extra is absent, and the first missing
        // one aborts the rest. Later fields then keep their "" defaults, e.g. a missing
        // commentObjName leaves phoneNum empty and dialing disabled.
        try {
            type = intent.getStringExtra("type").toString();// 点评元素
            commentObjId = intent.getStringExtra("commentObjId").toString();// 评论区域id
            commentObjName = intent.getStringExtra("commentObjName").toString();// 评论区域名字
            phoneNum = intent.getStringExtra("phoneNum").toString();// 电话号码
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views must be looked up before initListener attaches listeners to them.
        initViews();
        initListener();

    }

    private void initViews() {
        title = (TextView) findViewById(R.id.tv_title);
        if (commentType.equals("5")) {
            title.setText("添加点评");
        } else if (commentType.equals("2")) {
            title.setText("意见反馈");
        }

        num = (TextView) findViewById(R.id.service_num);
        // A null or one-character number hides the number view; initListener disables the dial
        // button in the same cases.
        if (phoneNum == null || phoneNum.length() == 1) {
            num.setVisibility(View.GONE);
        }
        num.setText(phoneNum);
        estimate_phone = (ImageView) findViewById(R.id.estimate_phone);
        ratingBar0 = (RatingBar) findViewById(R.id.rating);
        // Seeds the rating text from the bar's initial value, so a submit without touching the bar
        // still sends a score.
        Spoint = ratingBar0.getRating() + "";
        ratingBar0.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp());
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setHint("你有什么话想对我们说吗，你的支持是我们最大的动力！(最多输入200字)");
        name = (TextView) findViewById(R.id.service_name);
        num = (TextView) findViewById(R.id.service_num);
        name.setText(commentObjName);
        if (!TextUtils.isEmpty(phoneNum)) {
            num.setText(phoneNum);
        } else {
            name.setPadding(0, 0, 0, 0);
        }
        img_commit = (TextView) findViewById(R.id.img_commit);
    }

    private void initListener() {
        img_commit.setOnClickListener(this);
        // Dialing is enabled only for a non-empty number longer than one character; otherwise the
        // click listener is removed and the disabled image shown.
        if (phoneNum != null && !"".equals(phoneNum) && phoneNum.length() != 1) {
            estimate_phone.setOnClickListener(this);
            estimate_phone.setImageResource(R.drawable.button_dh_detail);
        } else {
            estimate_phone.setOnClickListener(null);
            estimate_phone.setImageResource(R.drawable.button_not_dial);
        }

        et_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Filters the whole text on each change; when TextUtil.stringFilter removes
                // anything, the filtered text is written back with the cursor at the end. The
                // setText call re-enters this watcher, but the second pass finds the text
                // unchanged and stops.
                String editable = et_content.getText().toString();
                String str = TextUtil.stringFilter(editable.toString());
                if (!editable.equals(str)) {
                    et_content.setText(str);
                    et_content.setSelection(str.length());
                    ToolsUtil.ShowToast_short(mContext, "点评內容不能含有特殊字符");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = et_content.getSelectionStart();
                selectionEnd = et_content.getSelectionEnd();
                // temp is the sequence handed to beforeTextChanged. Over the limit, the character
                // before the cursor is deleted, e.g. typing a 201st character at the end deletes
                // range 200..201 and leaves 200; the setText re-entry then sees no excess.
                if (temp.length() > TEXT_MAX) {
                    ToolsUtil.ShowToast_short(mContext, "点评內容不能超过" + TEXT_MAX + "字");
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_content.setText(s);
                    et_content.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Ratings of 1 or more are stored in Spoint; anything lower asks handler to reset the bar to
     * 1. That reset calls this listener again with rating 1, which then stores "1.0".
     */
    public class OnRatingBarChangeListenerImp implements RatingBar.OnRatingBarChangeListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (rating >= 1) {
                Spoint = ratingBar0.getRating() + "";
            } else {
                handler.sendEmptyMessage(200);
            }
        }
    }

    // 评分不能低于1分
    private Handler handler = new Handler() {
        // Runs later from the main thread's queue, so the bar is reset outside the rating callback
        // that asked for it.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ratingBar0.setRating(1);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the loading dialog, which CreatDialog closes when the exchange ends; action 20
            // fetches the template and, on success, chains to the post.
            case R.id.img_commit:
                // 提交按钮事件
                PromptManager.showLoddingDialog(mContext);
                startThread(20, "http://app.service.example:8004/clientuni/services/Comment/GetCommentTemplate?reqParam=");
                break;

            case R.id.estimate_phone:
                mphoneno = phoneNum;
                if (mphoneno.equals("") || mphoneno.equals(null)) {
                    Toast.makeText(mContext, "没有电话号码", Toast.LENGTH_SHORT).show();
                } else {
                    // The short hotline number gets the area code prepended, e.g. area code "021"
                    // turns "10000" into "02110000".
                    if (mphoneno.equals("10000") && GlobalVar.AreaCode != null) {
                        mphoneno = GlobalVar.AreaCode + mphoneno;
                    }
                    // Registers before dialing so that the off-hook and idle transitions of this
                    // call reach the listener.
                    telManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    startTime = dateFormat.format(now); // 通话开始时间
                    ToolsUtil.CallPhoneCALL(mContext, mphoneno);
                }
                break;
        }
    }

    // 启动线程
    public void startThread(final int type, final String url) {
        // The switch reads ThreadEx's own int type field, not the activity's String type; 20
        // fetches the template and 21 posts the comment.
        ThreadEx thread = new ThreadEx() {
            @Override
            public void run() {
                super.run();
                switch (this.type) {
                    case 20:
                        getServiceEstimateMode(url);
                        break;
                    case 21:
                        postServiceEstimateDate(url);
                        break;
                }
            }
        };
        thread.start(type);
    }

    // 请求接口
    private void getServiceEstimateMode(String requestUrl) {
        // Without a network no request is made, and code 500 produces the network error dialog.
        boolean res = Tools.isNetworkAvailable(mContext);
        if (res) {
            String resultString = "";
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("businessType", type);
                map.put("token", token);
                resultString = GetPostRequestAutoRefreshUtil.HttpGetRequest(requestUrl, map, mContext);
                ULog.d("hezl", "resultString->" + resultString);
                // An empty reply, the literal "interface_fault", a reply that throws while
                // parsing, or one whose resCode is not "200" all send 404.
                if (!TextUtils.isEmpty(resultString) && "interface_fault".equals(resultString)) {
                    mHandler.sendEmptyMessage(404); // 接口异常
                } else if (!TextUtils.isEmpty(resultString)) {
                    JSONUtil jsonUtil = new JSONUtil();
                    FeedBackModeInfo feedBackModeInfo = new FeedBackModeInfo();
                    feedBackModeInfo = (FeedBackModeInfo) jsonUtil.JsonStrToObject(resultString, FeedBackModeInfo.class);
                    if (feedBackModeInfo != null && "200".equals(feedBackModeInfo.getResCode())) {
                        // These template values are stored for postServiceEstimateDate, which
                        // starts only after code 20 arrives, so the post never goes out before a
                        // successful fetch.
                        templateId = feedBackModeInfo.getTemplateId();// 模板ID
                        pointElement = feedBackModeInfo.getPointElement();// 点评元素
                        contentElement = feedBackModeInfo.getContentElement();// 内容元素
                        mHandler.sendEmptyMessage(20);
                    } else {
                        mHandler.sendEmptyMessage(404); // 接口异常
                    }
                } else {
                    mHandler.sendEmptyMessage(404); // 接口异常
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(404); // 接口异常
            }
        } else {
            mHandler.sendEmptyMessage(500); // 网络异常
        }
    }

    /**
     * Main-thread handler for the worker threads' result codes: 20 and 21 come from the two
     * successful steps, 404 and 500 from failures.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20:
                    String time = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
                    // The second step starts a new worker thread from the UI thread.
                    startThread(21, "http://app.service.example:8004/clientuni/services/Comment/PostComment");
                    break;
                case 21:
                    CreatDialog(22);
                    // Raises a static flag on ServerListItemDetailsActivity after a successful
                    // post.
                    ServerListItemDetailsActivity.isNeedRefrash = true;
                    break;
                case 404:
                    CreatDialog(404);
                    break;
                case 500:
                    CreatDialog(500);
                    break;
            }
        }
    };

    /**
     * Second step: sends the stored template id together with the rating, the current text, the
     * comment object and the client version.
     */
    private void postServiceEstimateDate(String requestUrl) {
        String url = "";
        url = requestUrl;
        boolean res = Tools.isNetworkAvailable(mContext);
        if (res) {
            JSONObject obj;
            String resultString = "";
            try {
                obj = new JSONObject();
                obj.put("templateId", templateId);// 模板ID
                obj.put("commentObjId", commentObjId);// 点评元素的ID
                obj.put("commentObjName", commentObjName);// 服务区名字和菜单名字
                obj.put("token", token);
                obj.put("commentType", commentType);// 评论类型 2=意见反馈 5=添加点评
                // Ratings the user drags below 1 are reset to 1, so a user-chosen score is at
                // least "1.0".
                obj.put("point", Spoint);// 评分
                obj.put("type", type);
                obj.put("clientVersion", Tools.getClientVersion(mContext));// 版本
                obj.put("content", et_content.getText().toString());
                resultString = GetPostRequestAutoRefreshUtil.HttpPostRequest(url, obj.toString(), mContext);
                ULog.d("hezl", "resultString->" + resultString);
                // Same failure mapping as the fetch; only a reply parsed with resCode "200" sends
                // 21.
                if (!TextUtils.isEmpty(resultString) && "interface_fault".equals(resultString)) {
                    mHandler.sendEmptyMessage(404); // 接口异常
                } else if (!TextUtils.isEmpty(resultString)) {
                    JSONUtil jsonUtil = new JSONUtil();
                    FeedBackModeInfo feedBackModeInfo = new FeedBackModeInfo();
                    feedBackModeInfo = (FeedBackModeInfo) jsonUtil.JsonStrToObject(resultString, FeedBackModeInfo.class);
                    if (feedBackModeInfo != null && "200".equals(feedBackModeInfo.getResCode())) {
                        mHandler.sendEmptyMessage(21);
                    } else {
                        mHandler.sendEmptyMessage(404); // 接口异常
                    }
                } else {
                    mHandler.sendEmptyMessage(404); // 接口异常
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(404); // 接口异常
            }
        } else {
            mHandler.sendEmptyMessage(500); // 网络异常
        }
    }

    /**
     * Builds a modal result dialog for code 22, 404 or 500, whose close button and back key both
     * finish the activity. Any other code shows the dialog with no close handler. It also closes
     * the loading dialog opened on submit.
     */
    public void CreatDialog(int resultCode) {
        dialog = new Dialog(mContext, R.style.estimate_dialog);
        dialog.setContentView(R.layout.estimate_dialog);
        // Outside touches are ignored, so the dialog is left only through the close button or
        // back, both of which finish the activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    finish();
                }
                // Returns false, so the key event is not marked as consumed.
                return false;
            }
        });
        dialog.show();
        ImageView img_result = (ImageView) dialog.findViewById(R.id.imgbtn_close);
        TextView commit_result = (TextView) dialog.findViewById(R.id.commit_result);
        switch (resultCode) {
            case 22:
                commit_result.setText("感谢您的建议,我们会继续努力!");
                img_result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        finish();
                    }
                });
                break;
            case 500:
                commit_result.setText("网络异常，请稍候再试！");
                img_result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        finish();
                    }
                });
                break;
            case 404:
                commit_result.setText("数据异常，请稍候再试！");
                img_result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        finish();
                    }
                });
                break;
            default:
                break;
        }
        // Each outcome of the submit flow ends in a call here, so the loading dialog opened in
        // onClick is closed once a result dialog appears.
        PromptManager.closeLoddingDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels any open result dialog before finishing, so the dialog window does not
        // outlive the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null) {
                dialog.cancel();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Number actually dialed, possibly with the area-code prefix; read by the call-record post on
     * a worker thread.
     */
    private String mphoneno;

    /**
     * 自定义电话监听
     */
    private class PhoneStateListenerEstimate extends PhoneStateListener {
        /**
         * Turns an off-hook followed by idle into one call record with start and end stamps.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 挂断
                    // Only an idle state after an off-hook posts; flag is cleared straight after
                    // the post starts, so repeated idle callbacks do not post twice.
                    if (flag) {
                        Date _now = new Date();
                        SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        endTime = _dateFormat.format(_now); // 通话结束时间
                        startThread("http://app.service.example:8004/clientuni/services/ClientAction/PostHotlineService");
                        flag = false;
                        // When offline, the user gets an error toast, although the record post has
                        // already been started.
                        boolean res = Tools.isNetworkAvailable(mContext);
                        if (res) {
                            if (GlobalVar.mEstimate == 4) {
                                String userName = GlobalVar.userName;
                                flag = false;
                            }
                        } else {
                            ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
                        }

                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        // Marks the dialed call as active so that the next idle state ends it.
                        flag = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen's class name to MonitoringUtil when it becomes visible.
        MonitoringUtil.firstPoint(this, this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs each resume with the class name and "1" through MonitoringUtil.
        MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
    }

    @Override
    public void onDestroy() {
        // Unregisters with LISTEN_NONE so that call-state callbacks stop reaching the destroyed
        // activity.
        if (telManager != null && phoneCallListener != null) {
            telManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }
}
