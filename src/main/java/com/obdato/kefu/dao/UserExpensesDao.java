/*
 * Queries the user's fee, balance, data allowance, points and arrears with a GET that carries the
 * token, as soon as an instance is constructed. Each value found in the JSON reply is stored in
 * the instance fields, read back through the getters, and in the matching static
 * SurfingConstant.userExpenses_ fields. The Handler then receives FLAG_SUCCESS, or 0 on any
 * failure.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.ULog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserExpensesDao {
	private final String TAG = "UserExpensesDao";

	/**
	 * Each value stays "" when its key is absent from the reply or when the request fails before
	 * that key is reached.
	 */
	private String Fee = "";
	private String Balance = "";
	private String TotalFlow = "";
	private String UsedFlow = "";
	private String currentPoint = "";
	private String expirePoint = "";
	private String arrearage = "";
	/**
	 * Counts successful parses; getUserExpenses runs only from the constructor, so the count ends
	 * at 0 or 1.
	 */
	private int reqcount = 0;
	private Map<String, Object> map = null;

	public static final int FLAG_SUCCESS = 7777;

	/**
	 * The request runs synchronously inside the constructor, so the handler message is sent and
	 * the getters are filled before the constructor returns. The calling thread waits for the
	 * whole request.
	 */
	public UserExpensesDao(final Context mContext,final Handler handler) {
		getUserExpenses(mContext,handler);
	}

	public String getArrearage() {
		return arrearage;
	}

	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}

	public String getFee() {
		return Fee;
	}

	public void setFee(String fee) {
		Fee = fee;
	}

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	public String getTotalFlow() {
		return TotalFlow;
	}

	public void setTotalFlow(String totalFlow) {
		TotalFlow = totalFlow;
	}

	public String getUsedFlow() {
		return UsedFlow;
	}

	public void setUsedFlow(String usedFlow) {
		UsedFlow = usedFlow;
	}

	public String getCurrentPoint() {
		return currentPoint;
	}

	public void setCurrentPoint(String currentPoint) {
		this.currentPoint = currentPoint;
	}

	public String getExpirePoint() {
		return expirePoint;
	}

	public void setExpirePoint(String expirePoint) {
		this.expirePoint = expirePoint;
	}

	// 查询用户话费、流量和积分信息，结果通过 handler 通知
	private void getUserExpenses(final Context mContext,final Handler handler) {
		String token = GlobalVar.Token;
		
		// 拼接访问URL
		String mIntegralUrl = new StringBuilder(
				SurfingConstant.Url_Integral).append(
SurfingConstant.getParam_token(token)).toString();

		// 添加HTTP请求头的token
		ULog.d(TAG, "url = " + mIntegralUrl);
		map = new HashMap<String, Object>();
		map.put("token", token);
		
			String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
					mIntegralUrl, map,mContext);

			// 解析json，组装对象
			if (!TextUtils.isEmpty(mResult)) {
				// Turns JSON nulls into empty strings so getString yields "" rather than "null":
				// {"fee": null,"balance":"10"} becomes {"fee":"","balance":"10"}.
				mResult = mResult.replaceAll(":\\s*null(?=\\s*[,}\\]])", ":\"\"");
				
				ULog.e(TAG, "获取用户信息【接口】--->   " + mResult);
				
				JSONObject root = null;

				try {
					if (!TextUtils.isEmpty(mResult)) {
						root = new JSONObject(mResult);
					}

					if (root != null) {
						// Without a resCode in the text, the reply is treated as data and parsed
						// field by field.
						if(mResult.contains("resCode")){
							String resCode =root.getString("resCode");
							// 接口返回错误码时按失败通知，不更新话费数据
							if(!"200".equals(resCode)){
								if (handler != null) {
									handler.sendEmptyMessage(0);
								}
								return;
							}
						}
						
						// Key presence is a substring test on the whole text, so a word found only
						// inside another value makes getString throw. Fields assigned before that
						// point keep their new values, and the handler gets 0.
						if(mResult.contains("fee")){
							Fee = root.getString("fee");
							SurfingConstant.userExpenses_fee=Fee;
						}
						
						if(mResult.contains("balance")){
							Balance = root.getString("balance");
							SurfingConstant.userExpenses_balance=Balance;
							if(!TextUtils.isEmpty(Balance)){
								ULog.d(TAG, "balance = +" + Balance+"+");
							}
						}
						
						if(mResult.contains("totalFlow")){
							TotalFlow = root.getString("totalFlow");
							SurfingConstant.userExpenses_totalFlow=TotalFlow;
						}
						
						if(mResult.contains("usedFlow")){
							UsedFlow = root.getString("usedFlow");
							SurfingConstant.userExpenses_usedFlow=UsedFlow;
						}
						
						if(mResult.contains("currentPoint")){
							currentPoint = root.getString("currentPoint");
							SurfingConstant.userExpenses_currentPoint=currentPoint;
						}
						
						if(mResult.contains("expirePoint")){
							expirePoint = root.getString("expirePoint");
							SurfingConstant.userExpenses_expirePoint=expirePoint;
						}
						
						if(mResult.contains("arrearage")){
							ULog.d(TAG, "欠费数据已获取获取");
							arrearage = root.getString("arrearage");
							SurfingConstant.userExpenses_arrearage=arrearage;
						}
						
						reqcount++;

						// Only reached when every present field parsed; the message carries no
						// data, so receivers read the getters or SurfingConstant.
						if (handler != null) {
							handler.sendEmptyMessage(FLAG_SUCCESS);
						}

					} else {
						if (handler != null) {
							handler.sendEmptyMessage(0);
						}

					}

				} catch (JSONException e) {
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				}

			} else {
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}

			}
	}
	
}
