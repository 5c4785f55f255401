/*
 * Calls HTTP services and turns their JSON replies into codes, beans or Handler messages. Failures
 * inside the try blocks come back as default values or Handler messages rather than exceptions.
 * Instance methods are reached through the lazily created getInstance object, while getBaozhangURL
 * and getCacheResult are static. getParamQuery fetches parameter items using GlobalVar.Token, and
 * dataProcessing copies the URLs of two named items into GlobalVar.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obdato.kefu.bean.BroadBandInfoItem;
import com.obdato.kefu.bean.InviteCode;
import com.obdato.kefu.bean.MobilePhoneBelongTo;
import com.obdato.kefu.bean.ParamQuery;
import com.obdato.kefu.bean.ParamQueryItems;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexDaoNew {
	
	private static final String TAG = "IndexDaoNew";
	
	private static IndexDaoNew indexDaoNew = null;
	public static IndexDaoNew getInstance() {
		if (indexDaoNew == null) {
			indexDaoNew = new IndexDaoNew();
		}
		return indexDaoNew;
	}
	private IndexDaoNew(){
	
	}
	
	public String getSwitchCode(Context context,String url) {
		// "500" is returned when the reply is empty or anything throws, for example when the reply
		// has no respCode.
		String code="500";
		try {
            String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url,context);
            ULog.d(TAG, "请求提醒设置总开关方法url:" + url);
            ULog.d(TAG, "请求提醒设置总开关方法result:" + result);
            if (!TextUtils.isEmpty(result)) {
                // Unwraps a reply sent as a one-element JSON array by cutting the first and last
                // characters: [{"respCode":"0"}] becomes {"respCode":"0"}.
                if (result.startsWith("[") && result.endsWith("]")) {
                    result = result.substring(1, result.lastIndexOf("]"));
                }
                JSONObject jsonObj = new JSONObject(result);
                code = jsonObj.getString("respCode");
                ULog.d(TAG, "respCode:" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return code;
	}
	
	public void dataProcessing(List<ParamQueryItems> items){
		ULog.d(TAG, "---dataProcessing---");
		// A null or empty list leaves GlobalVar unchanged. Null items are skipped, other names are
		// ignored, and if a name appears more than once the last matching item wins.
		if(items != null && items.size()>0){
			for(int i=0;i<items.size();i++){
				ParamQueryItems item = items.get(i);
				if(item != null){
					String paramUrl = item.getParamUrl();
					String paramName = item.getParamName();
                    ULog.d(TAG,"paramUrl:"+paramUrl);
                    ULog.d(TAG, "paramName:" + paramName);
					if("欢go我的提醒基础配置页面".equals(paramName)){
						GlobalVar.myremind_base = paramUrl;
                        ULog.d(TAG, "GlobalVar.myremind_base:" + GlobalVar.myremind_base);
					}else if("欢go消息开关".equals(paramName)){
						GlobalVar.myremind_switch = paramUrl;
                        ULog.d(TAG, "GlobalVar.myremind_switch:" + GlobalVar.myremind_switch);
					}
				}
				
			}
		}
		
	}
	
	/**
	 * 第三方url接口
	 * @return
	 */
	public List<ParamQueryItems> getParamQuery(Context context) {
		String token = GlobalVar.Token;
		// Returns this empty list when the reply is empty or anything throws; after a successful
		// parse it returns whatever ParamQuery.getItems gives.
		List<ParamQueryItems> items = new ArrayList<ParamQueryItems>();
		try {
			String url = SurfingConstant.getURL_ParamQuery(token);
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url,context);
			ULog.d(TAG, "请求第三方url接口url:" + url);
			ULog.d(TAG, "请求第三方url接口result:" + result);

			if (!TextUtils.isEmpty(result)) {
				if (result.startsWith("[") && result.endsWith("]")) {
					result = result.substring(1, result.lastIndexOf("]"));
				}
				ParamQuery paramQuery = new JSONUtil<ParamQuery>().JsonStrToObject(result,ParamQuery.class);
				if(paramQuery!=null){
					items = paramQuery.getItems();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return items;
	}

	/**
	 * Static, so it is shared by all callers. It holds the first broadband item when its
	 * applyStatus is "2" and is reset to null when the status differs.
	 */
	private static BroadBandInfoItem broadband = null;
	/**
	 * Sent as empty messages to the Handler passed to getBaozhangURL. REQUEST_FAIL covers a failed
	 * request or an unusable reply, errorcode covers no items or a first item whose status is not
	 * "2", and MSG_Have covers status "2".
	 */
	private static final int REQUEST_FAIL = -20140310;
	private static final int errorcode = -2014090215;
	private static final int MSG_Have = -2014090216;

	public static void getBaozhangURL(Context mContext,final String typename,final Handler mHandler_Notices) {
		String token = GlobalVar.Token;
		String url = "http://app.service.example:8004/clientuni/services/appIndex/buttonList";
		String jsonStr = "";
		try {
			// Without a network the post is skipped and jsonStr stays "". The next block then
			// fails to parse it and sends REQUEST_FAIL.
			if (Tools.isNetworkAvailable(mContext)) {
				String jsonParam =SurfingConstant.getURL_BROADBANDParam(token, GlobalVar.Province,typename);
				ULog.d("jsonParam", "我的提醒(宽带报障接口)请求jsonParam："+jsonParam);
				jsonStr = GetPostRequestAutoRefreshUtil.HttpPostRequest(url,
						jsonParam, mContext);
			}
			ULog.d("url", "我的提醒(宽带报障接口)请求_url："+url);
			ULog.d("url", "我的提醒(宽带报障接口)结果："+jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
			ULog.w("yyf", "REQUEST_FAIL");
			mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
			return;
		}
		try {
			// get returns the raw JSON value, so only the string "200" passes this check; a
			// numeric 200 is an Integer and leads to REQUEST_FAIL.
			if(new JSONObject(jsonStr).get("resCode").equals("200")){
				String arrListString = new JSONObject(jsonStr).getString("items");
				ArrayList<BroadBandInfoItem> info =  (ArrayList<BroadBandInfoItem>) new JSONUtil<BroadBandInfoItem>().JsonStrToObjectList(arrListString, BroadBandInfoItem.class);
				// Only the first item is checked. When the list is empty, broadband keeps whatever
				// an earlier call stored.
				if(info!=null&&info.size()>0){
					broadband = info.get(0);
					if(broadband!=null&&!TextUtils.isEmpty(broadband.getApplyStatus())&&broadband.getApplyStatus().equals("2")){
						mHandler_Notices.sendEmptyMessage(MSG_Have);
					}else{
						broadband = null;
						ULog.w("yyf", "errorcode01");
						mHandler_Notices.sendEmptyMessage(errorcode);
					}
				}else{
					ULog.w("yyf", "errorcode02");
					mHandler_Notices.sendEmptyMessage(errorcode);
				}
			}else{
				ULog.w("yyf", "REQUEST_FAIL01");
				mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ULog.w("yyf", "REQUEST_FAIL02");
			mHandler_Notices.sendEmptyMessage(REQUEST_FAIL);
		}
	}
	
	/**
	 * 查询客户端本地缓存图标等是否过期
	 * @param _url
	 * @param mContext
	 * @return refresh 字段；resCode 非 200 时返回原始结果
	 */
	public static String getCacheResult(String _url, Context mContext) {
		String data = "";
		try {
			if (Tools.isNetworkAvailable(mContext)) {
				String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(
						_url, mContext);
				if (result.equals("interface_fault") || TextUtils.isEmpty(result)) {
				} else {
                    ULog.d("查询客户端本地缓存图标等是否过期 result:", result);
					JSONObject jsonObj = new JSONObject(result);
					// org.json's get throws when a key is missing, so a reply without resCode or
					// refresh ends in the catch and returns "". resCode passes as the string "200"
					// or as any value whose text parses to 200, such as the number 200; any other
					// code returns the whole reply.
					if (jsonObj.get("resCode")!=null && (jsonObj.get("resCode").equals("200") || parsesTo200(jsonObj.get("resCode").toString()))) {
						if (jsonObj.get("refresh")!=null) {
							data = jsonObj.getString("refresh");
						}
					} else {
						data = result;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Parses strictly: "200" and "0200" give true, while " 200", "200.0" and non-numeric text give
	 * false instead of throwing.
	 */
	private static boolean parsesTo200(String s) {
		try {
			return Integer.parseInt(s) == 200;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * 发送邀请码
	 * @param mContext
	 * @return
	 */
	public InviteCode inviteSubmit(Context mContext, Handler refreshHandler, String token,String activityID,String code){
		InviteCode inviteCode = null;
		try {
			String url = SurfingConstant.getURL_invitation_code_land(token, code);
			ULog.d("yyf", "邀请码提交url:"+url);
			String result = RequestRefreshUtil.HttpGetRequest(url,mContext, refreshHandler, 0,1);  
			ULog.d("yyf", "邀请码提交result--->"+result);
			// An exception thrown while requesting or parsing leaves inviteCode null, and null is
			// returned.
			inviteCode = new JSONUtil<InviteCode>().JsonStrToObject(result, InviteCode.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inviteCode;
	}

	public MobilePhoneBelongTo mobilePhoneBelongToQuery(Context mContext, Handler refreshHandler, String moble) {
		MobilePhoneBelongTo mobilePhoneBelongTo = null;
		try {
			String url = SurfingConstant.getURL_mobilephone_belongto(moble);
			ULog.d("yyf", "号码归属地查询url:"+url);
			String result = RequestRefreshUtil.HttpGetRequest(url,mContext, refreshHandler, 0, 1);
			ULog.d("yyf", "号码归属地查询result--->"+result);
			// An empty reply or the text "error" sends message 1, while an exception sends message
			// 2. In both cases null is returned, so only the Handler message tells the cases
			// apart.
			if(TextUtils.isEmpty(result) || "error".equals(result)){
				refreshHandler.sendEmptyMessage(1);
			}else{
				mobilePhoneBelongTo = new JSONUtil<MobilePhoneBelongTo>().JsonStrToObject(result, MobilePhoneBelongTo.class);
			}

		} catch (Exception e) {
			refreshHandler.sendEmptyMessage(2);
		}
		return mobilePhoneBelongTo;
	}
}
