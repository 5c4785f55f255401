/*
 * Fetches a user's itemised records (calls, SMS, mobile data or WiFi data) for one type and date
 * with a GET that carries the token, and reports the outcome to a Handler. getDetailed runs the
 * request on the calling thread and parses the JSON items array into bean lists. It then posts
 * either FLAG_SUCCESS with the list in msg.obj or one of the status codes below. The token comes
 * from GlobalVar.Token and is sent both in the URL parameters and as a header.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdato.kefu.bean.DetailedCall;
import com.obdato.kefu.bean.DetailedFlow;
import com.obdato.kefu.bean.DetailedSms;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDetailedListDao {
	private final static String TAG = "UserDetailedListDao";
	/**
	 * Values of Message.what sent to the Handler; NO_DATE means the server returned an empty items
	 * string, which is kept apart from a general failure.
	 */
	public final static int FLAG_SUCCESS = 45667;
	public final static int FLAG_FAILURE = 45668;
	public final static int NO_NETWORK = 45669;
	public final static int NO_DATE = 789876;

	/**
	 * Non-numeric type text fails before any request is made. A number outside 1 to 4 still makes
	 * the request and reaches the default case when items come back.
	 */
	public static void getDetailed(final Context mContext,final Handler mHandler, String type,
			String date) {
		if (!Tools.isNetworkAvailable(mContext)) {
			mHandler.sendEmptyMessage(NO_NETWORK);
		} else {
			Map<String, Object> map;
			String token = GlobalVar.Token;
			Integer listType;
			try {
				listType = Integer.valueOf(type);
			} catch (NumberFormatException e) {
				if (mHandler != null)
					mHandler.sendEmptyMessage(FLAG_FAILURE);
				return;
			}

			// 拼接访问URL
			String url = new StringBuilder(SurfingConstant.URL_DETAILEDLIST_QUERY).append(SurfingConstant.getParam_detailedList(token, type, date))
					.toString();
			ULog.d(TAG, "request url = " + url);

			// 添加HTTP请求头的token
			map = new HashMap<String, Object>();
			map.put("token", token);
			map.put("token", token);
			
			String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map,mContext);

			// 解析json，组装对象
			if (!TextUtils.isEmpty(mResult)) {

				mResult = JSONUtil.nullsToEmpty(mResult);

				ULog.e(TAG, "获取用户详单 信息【接口】--->   " + mResult);
				
				try {
					JSONObject jObject = new JSONObject(mResult);
					// The resCode test is a substring match on the raw text; if the key itself is
					// missing, getString throws and the outer catch sends FLAG_FAILURE.
					if(mResult.contains("resCode")){
						String resCode =jObject.getString("resCode");
						String items =jObject.getString("items");
						// The string compare on items catches the empty case. A non-empty items
						// value is parsed again below as a JSON array, and text that is not an
						// array throws into the outer catch.
						if(resCode.equals("200")&&!"".equals(items)){
							JSONArray jArray = new JSONArray(items);
							// An items value of "[]" passes the check above but yields
							// FLAG_FAILURE here, not NO_DATE.
							if (jArray==null||jArray.length()<=0) {
								if(mHandler!=null)
									mHandler.sendEmptyMessage(FLAG_FAILURE);
							}
							else{
							switch (listType) {
								case 1:
									//通话详单
									ArrayList<DetailedCall> callList = new ArrayList<DetailedCall>();
							   		for (int i = 0; i < jArray.length(); i++) {
							   			// A record missing any of the four keys throws and is
							   			// dropped silently, so five records with one lacking
							   			// callType deliver a list of four.
							   			try {
							   				DetailedCall item = new DetailedCall();
							   				JSONObject jItem = jArray.getJSONObject(i);
							   				
							   				item.setCallMobile(jItem.getString("callMobile"));
							   				item.setCallTime(jItem.getString("callTime"));
							   				item.setCallTimeCost(jItem.getString("callTimeCost"));
							   				item.setCallType(jItem.getString("callType"));
							   				
							   				callList.add(item);
										} catch (Exception e) {
										}	
							   		}
							   		if (mHandler != null) {
										// msg.obj carries the raw list, so the receiver must cast
										// it to the bean type that matches the type it requested.
										Message msg = new Message();
										msg.what = FLAG_SUCCESS;
										msg.obj = callList;
										mHandler.sendMessage(msg);
							   		}
									break;
								case 2:
									//短信详单
									ArrayList<DetailedSms> smsList = new ArrayList<DetailedSms>();
							   		for (int i = 0; i < jArray.length(); i++) {
							   			try {
							   				DetailedSms item = new DetailedSms();
							   				JSONObject jItem = jArray.getJSONObject(i);
							   				
							   				item.setSmsMobile(jItem.getString("smsMobile"));
							   				item.setSmsTime(jItem.getString("smsTime"));
							   				item.setSmsCost(jItem.getString("smsCost"));
							   				item.setSmsType(jItem.getString("smsType"));
							   				
							   				smsList.add(item);
										} catch (Exception e) {
										}	
							   		}
							   		if (mHandler != null) {
										Message msg = new Message();
										msg.what = FLAG_SUCCESS;
										msg.obj = smsList;
										mHandler.sendMessage(msg);
							   		}
									break;
								case 3:
									//手机流量/流量详单
									ArrayList<DetailedFlow> flowList = new ArrayList<DetailedFlow>();
							   		for (int i = 0; i < jArray.length(); i++) {
							   			try {
							   				DetailedFlow item = new DetailedFlow();
							   				JSONObject jItem = jArray.getJSONObject(i);
							   				
							   				item.setNetFlow(jItem.getString("netFlow"));
							   				item.setNetTime(jItem.getString("netTime"));
							   				item.setNetFee(jItem.getString("netFee"));
							   				item.setNetType(jItem.getString("netType"));
							   				item.setNetTimeCost(jItem.getString("netTimeCost"));
							   				
							   				flowList.add(item);
							   				
										} catch (Exception e) {
										}	
							   		}
							   		if (mHandler != null) {
										Message msg = new Message();
										msg.what = FLAG_SUCCESS;
										msg.obj = flowList;
										mHandler.sendMessage(msg);
							   		}
									break;
								// WiFi records use the same five fields and the same DetailedFlow
								// bean as case 3; only the list variable differs.
								case 4:
									//WiFi流量/流量详单 
									ArrayList<DetailedFlow> flowList_wifi = new ArrayList<DetailedFlow>();
							   		for (int i = 0; i < jArray.length(); i++) {
							   			try {
							   				DetailedFlow item = new DetailedFlow();
							   				JSONObject jItem = jArray.getJSONObject(i);
							   				
							   				item.setNetFlow(jItem.getString("netFlow"));
							   				item.setNetTime(jItem.getString("netTime"));
							   				item.setNetFee(jItem.getString("netFee"));
							   				item.setNetType(jItem.getString("netType"));
							   				item.setNetTimeCost(jItem.getString("netTimeCost"));
							   				
							   				flowList_wifi.add(item);
										} catch (Exception e) {
										}	
							   		}
							   		if (mHandler != null) {
										Message msg = new Message();
										msg.what = FLAG_SUCCESS;
										msg.obj = flowList_wifi;
										mHandler.sendMessage(msg);
							   		}
									break;
								default:
									if(mHandler!=null)
										mHandler.sendEmptyMessage(FLAG_FAILURE); 
									break;
								}
							}
						}else{
							// Reached when resCode is not 200 or items is empty. An empty items
							// string gives NO_DATE whatever resCode is, e.g. resCode 500 with
							// items "" gives NO_DATE.
							if("".equals(jObject.getString("items"))){
								mHandler.sendEmptyMessage(NO_DATE);
							}else{
								if(mHandler!=null)
									mHandler.sendEmptyMessage(FLAG_FAILURE);	
							}
						}
					}else{
						if(mHandler!=null)
							mHandler.sendEmptyMessage(FLAG_FAILURE);
					}
				} catch (Exception e) {
					ULog.d("UserListQueryActivity", e.toString());
					if(mHandler!=null)
						mHandler.sendEmptyMessage(FLAG_FAILURE);
				}
			} else {
				// An empty or null response from the GET is reported as FLAG_FAILURE, not
				// NO_NETWORK, which is sent only when the connectivity check at the start fails.
				if(mHandler!=null)
					mHandler.sendEmptyMessage(FLAG_FAILURE);
			}
		}
	}
}
