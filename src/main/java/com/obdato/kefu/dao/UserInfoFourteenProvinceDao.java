/*
 * Fetches package usage items (resource name, amounts, end time) for one category with a GET that
 * carries the token, and fills a shared static list: type 1 fills smsList, 2 callList and 3
 * flowList. The Handler gets FLAG_SUCCESS with no payload, so receivers read the static list
 * afterwards. Failures send FLAG_FAILURE or 34569.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdato.kefu.bean.UserInfoFourteenProvinceItem;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoFourteenProvinceDao {
	private final static String TAG = "UserInfoFourteenProvinceDao";
	public final static int FLAG_SUCCESS = 25667;
	public final static int FLAG_FAILURE = 25668;
	
	/**
	 * Shared across all calls; each request clears the list for its own type before filling it, so
	 * a reader sees only the latest reply for that type.
	 */
	public static ArrayList<UserInfoFourteenProvinceItem> smsList,callList,flowList;
	
	public static void getUserInfo(final Context mContext,final Handler mHandler, String type) {
		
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
		
		// Types other than 1 to 3 prepare no list; their items are parsed and discarded, yet
		// FLAG_SUCCESS is still sent.
		switch (listType) {
			case 1:
				if(smsList == null){
					smsList =new ArrayList<UserInfoFourteenProvinceItem>();
				}else{
					smsList.clear();
				}
				break;
			case 2:
				if(callList == null){
					callList = new ArrayList<UserInfoFourteenProvinceItem>();
				}else{
					callList.clear();
				}
				break;
			case 3:
				if(flowList == null){
					flowList = new ArrayList<UserInfoFourteenProvinceItem>();
				}else{
					flowList.clear();
				}
				break;
		}
		// 拼接访问URL
		String url = new StringBuilder("http://app.kefu.example:8004/clientuni/services/packageInfo/packageInfo?reqParam=").append(SurfingConstant.getParam_userInfo_14(token, type))
				.toString();
		ULog.d(TAG, "request url = " + url);

		// 添加HTTP请求头的token
		map = new HashMap<String, Object>();
		map.put("token", token);
		
		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map,mContext);

		// 解析json，组装对象
		if (!TextUtils.isEmpty(mResult)) {

			// Replaces bare nulls after a colon, comma or opening bracket with "", so array
			// elements are covered too: [null,1] becomes ["",1].
			mResult = mResult.replaceAll("(?<=[:,\\[])\\s*null\\s*(?=[,}\\]])", "\"\"");

			ULog.e(TAG, "获取用户详单 信息【接口】--->   " + mResult);
			
			// The literal body interface_fault is reported with 34569, the same code used below
			// for an empty response.
			if(mResult.equals("interface_fault")){
				if(mHandler!=null)
					mHandler.sendEmptyMessage(34569);
			}else{
				
				try {
					JSONObject jObject = new JSONObject(mResult);
					// A missing resCode, a non-200 code, an absent items key or JSON that cannot
					// be parsed each send FLAG_FAILURE.
					if(mResult.contains("resCode")){
						String resCode =jObject.getString("resCode");
						if(resCode.equals("200")){
							JSONArray jArray = new JSONArray(jObject.getString("items"));
							// An empty items array still counts as success and leaves the list
							// that was cleared above empty.
							if (jArray!=null&&jArray.length()>0) {
								for (int i = 0; i < jArray.length(); i++) {
						   			// An item lacking any of the four keys throws and is skipped,
						   			// so the list may be shorter than the array.
						   			try {
						   				UserInfoFourteenProvinceItem item = new UserInfoFourteenProvinceItem();
						   				JSONObject jItem = jArray.getJSONObject(i);
						   				
						   				item.setAccuRscName(jItem.getString("accuRscName"));
						   				item.setAccAmount(jItem.getString("accAmount"));
						   				item.setBalanceAmount(jItem.getString("balanceAmount"));
						   				item.setEndTime(jItem.getString("endTime"));
						   				
						   				switch (listType) {
											case 1:
												//短信详单
												smsList.add(item);
												break;
											case 2:
												//通话详单
												callList.add(item);
												break;
											case 3:
												//流量详单
												flowList.add(item);
												break;
										}
						   				
						   				
									} catch (Exception e) {
									}	
						   		}
							   	if (mHandler != null) {
									Message msg = new Message();
									msg.what = FLAG_SUCCESS;
									mHandler.sendMessage(msg);
							   	}
							}else{
								if(mHandler!=null)
									mHandler.sendEmptyMessage(FLAG_SUCCESS);
							}
						}else{
							if(mHandler!=null)
								mHandler.sendEmptyMessage(FLAG_FAILURE);	
						}
					}else{
						if(mHandler!=null)
							mHandler.sendEmptyMessage(FLAG_FAILURE);
					}
				} catch (Exception e) {
					if(mHandler!=null)
						mHandler.sendEmptyMessage(FLAG_FAILURE);
				}
			}
		} else {
			if(mHandler!=null)
				mHandler.sendEmptyMessage(34569);
		}
		
	}
}
