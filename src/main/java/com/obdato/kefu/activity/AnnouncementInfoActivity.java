/*
 * Loads one announcement by the id in the AnnouncementID extra and shows its title and body. When
 * a network is available, onCreate shows a loading dialog and runs announcementInFoQueryRunable on
 * a worker thread. The runnable fetches JSON over HTTP, analysisData fills the announcement field,
 * and one 293 message reaches mHandler. The handler closes the dialog and then either fills the
 * two text views or shows a failure toast. The announcement field is shared between the worker and
 * the UI thread, and the handler reads it instead of msg.obj.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.Announcement;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.Http;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告详请页
 */
public class AnnouncementInfoActivity extends MyBaseActivity {
    private static String TAG = "AnnouncementInfoActivity";
    private TextView tv_announcementtitle;
    private TextView tv_announcementinfo;
    private Context mContext;
    private String announcementID;
    private String requestInfo;
    /**
     * Stays null until a resCode 200 response is parsed; mHandler treats null as failure.
     */
    private Announcement announcement = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = that;
        Intent intent = getIntent();
        announcementID = intent.getStringExtra("AnnouncementID");
        View view = LayoutInflater.from(that).inflate(R.layout.announcementinfo, null);
        setContentView(view);
        CommonView.headView(mContext, view, "公告详情");
        GlobalVar.footer_index = 2;
        initViews();
        getAnnouncementInFo();
    }

    private void initViews() {
        tv_announcementtitle = (TextView) findViewById(R.id.tv_announcementtitle);
        tv_announcementinfo = (TextView) findViewById(R.id.tv_announcementinfo);

    }

    private void getAnnouncementInFo(){
        // When offline, only a toast appears; no dialog is shown, so none needs closing.
        if (Tools.isNetworkAvailable(mContext)){
            PromptManager.showLoddingDialog(mContext);//加载框
            Thread mThread = new Thread(announcementInFoQueryRunable);
            mThread.start();
        } else {
            Toast.makeText(mContext,"网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取公告信息
     */
    Runnable announcementInFoQueryRunable = new Runnable() {
        @Override
        public void run() {
            // An empty id skips the request and leaves announcement null, so the failure path
            // below posts 293.
            if (!TextUtil.isEmpty(announcementID)) {
                // 公告详情
                String announcementInfoUrl = SurfingConstant.ROAM_URL
                        + "/public/sjkf/announcement/AnnouncementInfo?announcementId=" + announcementID;
                // Network and parse failures are printed, and the empty result is then posted to
                // mHandler below.
                try {
                    requestInfo = Http.get(announcementInfoUrl);
                    analysisData( requestInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // analysisData has already posted 293 when it built an announcement, so this second
            // post happens only on failure and the handler runs once either way.
            if (announcement == null) {
                mHandler.sendEmptyMessage(293);
            }
        }
    };

    /**
     * Runs on the worker thread. Only resCode "200" produces a result. A missing key throws
     * JSONException, and then the runnable posts 293 without one.
     */
    private void analysisData(String request){
        try {
            JSONObject jsonObject = new JSONObject(request);
            String code = jsonObject.getString("resCode");
            // Any other code leaves announcement null without throwing.
            if("200".equals(code)){
                JSONObject object = jsonObject.getJSONObject("items");
                String articleContent = object.getString("articleContent");
                String articleTitle = object.getString("articleTitle");
                String articleId = object.getString("articleId");
                announcement = new Announcement();
                announcement.setArticleContent(articleContent);
                announcement.setArticleTitle(articleTitle);
                announcement.setArticleId(articleId);
                mHandler.obtainMessage(293, announcement).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * handler事件处理
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 293:
                    PromptManager.closeLoddingDialog();
                    // Reading the field rather than msg.obj lets the empty post from the runnable
                    // and the object post from analysisData be handled the same way.
                    if (announcement != null) {
                        tv_announcementtitle.setText(announcement.getArticleTitle());
                        tv_announcementinfo.setText(announcement.getArticleContent());
                    } else {
                        Toast.makeText(mContext, "获取公告信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监控统计方法
     */
    @Override
    public void onStart() {
        super.onStart();
        // Records the screen start under its class name.
        MonitoringUtil.firstPoint(this, this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume adds a log entry for this class with the value "1".
        MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
    }
}
