/*
 * Tracks a hotline call and reports it once it ends. getInstance hands out one shared instance and
 * overwrites the static context on each call, so the latest caller's context is the one used.
 * Callers set the start time and hotline details first. An off-hook state arms a flag, and the
 * next idle state records the end time, may open the ServiceEstimate rating page, posts the call
 * record on a background thread and sets GlobalVar.hotlinePhoneStateListenOver.
 */
package com.obdato.kefu.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.activity.ServiceEstimate;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ULog;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 通话拨打后回调
 */
public class HotlinePhoneStateListener extends PhoneStateListener {
    private static Context mContext;
    public static HotlinePhoneStateListener getInstance(Context _context){
        mContext =_context;
        return phoneStateListener;
    }

    private static HotlinePhoneStateListener phoneStateListener = new HotlinePhoneStateListener();
    private final String TAG = "HotlinePhoneStateListener";
    /**
     * Set on off-hook and cleared after the idle handling, so an idle state with no call before
     * it, such as an initial idle report, does nothing.
     */
    private Boolean callAfterOprateFlag = false;
    private String startTime;
    private String endTime = "";
    private String hotlineId = "";
    private String hotlineName = "";
    private String hotlineNum = "";
    private String resCode;
    public void setStartTime(String _startTime){
        startTime = _startTime;
    }
    public void setEndTime(String _endTime){
        endTime = _endTime;
    }

    public void setHotlineInfo(String _hotlineId,String _hotlineNum,String _hotlineName){
        hotlineId = _hotlineId;
        hotlineNum =_hotlineNum;
        hotlineName=_hotlineName;
    }
    
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE://通话结束
                if (callAfterOprateFlag) {
                    // The end time uses the yyyy-MM-dd HH:mm:ss pattern, while the start time is
                    // whatever string setStartTime received.
                    endTime = DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss");
                    setEndTime(endTime);
                    // The rating page opens only when GlobalVar.hotlineIndex is 0, but the post
                    // below happens either way.
                    if(GlobalVar.hotlineIndex==0){
                        showEstimatePage();
                    }
                   startThread("http://app.kefu.example:8004/clientuni/services/ClientAction/PostHotlineService");
                    GlobalVar.hotlinePhoneStateListenOver = true;
                    callAfterOprateFlag = false;
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK://通话中
                callAfterOprateFlag = true;
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
    //热线服评
    private void showEstimatePage() {
        // Needs the network and a non-empty GlobalVar.userName, or no page is shown. It passes
        // type 5 and the hotline id, name and number set by setHotlineInfo as extras.
        if (Tools.isNetworkAvailable(mContext)) {
            String userName =GlobalVar.userName;
            if (!TextUtils.isEmpty(userName)) {
                HGIntent intent = new HGIntent(mContext.getPackageName(), ServiceEstimate.class);
                intent.putExtra("type", "5");
                intent.putExtra("commentObjId", hotlineId);
                intent.putExtra("commentObjName", hotlineName);
                intent.putExtra("phoneNum", hotlineNum);
                HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent);
            }
        }
    }

public void startThread(final String url) {
        // Runs postCallData on a new ThreadEx, so the blocking HTTP post does not run inside the
        // call-state callback.
        new ThreadEx() {
            public void run() {
                super.run();
                postCallData(url);
            }
        }.start();
    }
    
	private void postCallData(final String _url) {
		ULog.i(TAG, "执行到----postCallData");
        String token = GlobalVar.Token;
        try {
            // Connect and read timeouts are 8000 ms each.
            final HttpParams param = new BasicHttpParams();
            param.setParameter("charset", "UTF-8");
            HttpConnectionParams.setConnectionTimeout(param, 8000);
            HttpConnectionParams.setSoTimeout(param, 8000);
            final HttpClient httpclient = new DefaultHttpClient(param);
            String uri = _url;
            final HttpPost httppost = new HttpPost(uri);
            // The body is a JSON object with appId 005, type 5, hotlineNbr, startTime, endTime and
            // GlobalVar.Token, sent as UTF-8.
            JSONObject obj = new JSONObject();
   
            ULog.i("111111111111","通话开始时间---"+startTime+"\n"+"通话结束时间---"+endTime);
            obj.put("appId", "005");// 订阅应用id
            obj.put("type","5");
            obj.put("hotlineNbr", hotlineNum);//被呼号码 hotlineNbr
            obj.put("startTime", startTime);//开始时间
            obj.put("endTime", endTime);//结束时间
            obj.put("token", token);
            final StringEntity stringEntity = new StringEntity(obj.toString(), "UTF-8");
            httppost.setEntity(stringEntity);

            try {
                final HttpResponse response = httpclient.execute(httppost);
                testDataPostResult(response);
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 处理返回结果
     * @param response 访问结果
     */
    private void testDataPostResult(final HttpResponse response) {
        try {
            JSONObject obj = new JSONObject();
            // Only a 200 response is parsed, and its resCode is kept in the field, with a value of
            // 200 logged as a successful save. Parse errors are printed, and other statuses are
            // ignored.
            if (response.getStatusLine().getStatusCode() == 200) {
                String responseString = EntityUtils.toString(response.getEntity());
               obj = new JSONObject(responseString);
                ULog.i(TAG, "返回的提交数据---"+obj.toString());
                resCode = obj.getString("resCode");
                if(resCode.equals("200")){
                	ULog.i(TAG, "拨打记录入库成功");
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    
}
