/*
 * Fetches recharge-entry settings over HTTP on a background thread, then uses a JSON reply to open
 * the matching recharge page. getReChargeInfo posts the raw reply to the caller's Handler as
 * REQUEST_SUCESS, or posts REQUEST_FAIL or REQUEST_NETWORKERROR. ReChargeJump2Page takes such a
 * string and parses it through JsonAnalysis, which picks the first item. Depending on that item's
 * childappType, it either builds a parameterised web address and starts a web page inside the
 * plugin, or launches an external app's recharge activity. Parse and setup failures reach the same
 * Handler as empty messages 0 or -200.
 */
package com.obdato.kefu.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.bean.BroadBandInfoItem;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.ideal.util.EncryptUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值跳转工具类
 */
public class ReChargeUtil {
	/**
	 * Shared instance, created on the first getInstance call; it is public, so other code can also
	 * read or replace it.
	 */
	public static ReChargeUtil chargeUtil;
	/**
	 * Handler message codes posted by getReChargeInfo: the success message carries the reply
	 * string in obj, and the other two are empty messages.
	 */
	public static final int REQUEST_SUCESS = -20140311;
	public static final int REQUEST_FAIL = -20140310;
	public static final int REQUEST_NETWORKERROR = -20140313;
	private static final String TAG = "ReChargeUtil";

	private ReChargeUtil() {
	}

	/**
	 * Getting ReChargeUtil object(singleton mode)
	 */
	public static ReChargeUtil getInstance() {
		if (chargeUtil == null) {
			chargeUtil = new ReChargeUtil();
		}
		return chargeUtil;
	}

	/**
	 * 
	 * @Description:获取充值信息
	 * @param Province
	 *            当前省编码
	 * @param handler
	 */
	public void getReChargeInfo(final Context context,final Handler handler, final String Province,final String applyTypeName) {
		// The loading dialog is shown on the calling thread before the worker starts; this method
		// never dismisses it.
		PromptManager.showLoddingDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (Tools.isNetworkAvailable(context)) {
						// Without a token, TokenDao.getTokenParameter runs first, synchronously on
						// this worker thread, before GlobalVar.Token is read into the request
						// parameters.
						if (TextUtil.isEmpty(GlobalVar.Token)) {
							TokenDao.getTokenParameter(context, GlobalVar.appVersionCode);
						}

						String jsonParam = SurfingConstant
								.getURL_BROADBANDParam(GlobalVar.Token,
										Province,applyTypeName);
						// 发起http请求
						String jsonStr_loc = RequestRefreshUtil
								.HttpPostRequest(
										"http://api.service.example:8004/clientuni/services/appIndex/buttonList",
										jsonParam, context, handler,
										-2, -1);
						
						ULog.d(TAG, "充值跳转查询结果："+jsonStr_loc);

						// HttpPostRequest also posts -2 on HTTP 200 and -1 on timeout to the same
						// handler. A successful query therefore yields -2 and then REQUEST_SUCESS.
						// A timeout yields -1 and then REQUEST_FAIL, because the returned null
						// counts as empty here. A non-200 status comes back as "error" and also
						// maps to REQUEST_FAIL.
						if (!TextUtils.isEmpty(jsonStr_loc)
								&& !jsonStr_loc.equals("error")) {
							Message message = new Message();
							message.what = REQUEST_SUCESS;
							message.obj = jsonStr_loc;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(REQUEST_FAIL);
						}
						ULog.d(TAG, "充值跳转查询_url：http://api.service.example:8004/clientuni/services/appIndex/buttonList");
					} else {
						handler.sendEmptyMessage(REQUEST_NETWORKERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(REQUEST_FAIL);
				}
			}
		}).start();
	}
	/**
	 * Parses jsonStr and branches on childappType. Type "2" opens the configured web address in
	 * ActivityWebContentActivity from plugin packageName. Any other type starts the external
	 * recharge activity with the extra "page" set to rechargeType. On the type "2" path, mContext
	 * must be an Activity, because it is cast to one for the sourceurl extra. If parsing yields
	 * nothing, JsonAnalysis has already posted 0 or -200, and nothing is opened.
	 */
	@SuppressWarnings("unchecked")
	/**
	 * 
	 * @param context
	 * @param handler
	 * @param jsonStr
	 * @param packageName 宽带包名
	 * @param headName 请求头的服务名称
	 * @param rechargeType 当只有一个帐务类型是，充值中心用这个区分，跳转到哪个tabcontent
	 */
	public void ReChargeJump2Page(Context mContext,HGBasePluginActivity context,Handler handler, String jsonStr,String packageName,String headName,int rechargeType) {
		BroadBandInfoItem broadband = JsonAnalysis(handler,jsonStr);
		if (broadband!=null) {
			//type：2跳转三方页面，其他跳转充值中心。
			if ("2".equals(broadband.getChildappType())) {
				// The web path needs both a non-empty address and applyStatus "2"; otherwise empty
				// message 0 is posted and nothing opens.
				if (!TextUtil.isEmpty(broadband.getChildappWapaddr())&&"2".equals(broadband.getApplyStatus())) {
					StringBuffer jumpWebUrl=new StringBuffer();
					jumpWebUrl.append(broadband.getChildappWapaddr());
					//拼接第三方参数
					if (!broadband.getChildappWapaddr().contains("?")) {
						// The separator keeps any existing query: "page" becomes
						// "page?ReqParam=<params>", while "page?a=1" becomes
						// "page?a=1&ReqParam=<params>".
						jumpWebUrl.append("?ReqParam=");
					}else {
						jumpWebUrl.append("&ReqParam=");
					}
					String intentParamStr = ToolsUtil.getThirdAppParams(mContext);
					//对第三方参数加密
					String encryptType="";
					String skey="";
					String ivstr="";
					InitParam initParam = broadband.getInitParam();
					if(initParam!=null){
						encryptType=broadband.getInitParam().getEncryptType();
						skey = broadband.getInitParam().getSkey();
						ivstr = broadband.getInitParam().getIvstr();
					}
					// Type "1" uses EncryptUtil with no key arguments, and type "2" uses DES3 with
					// the server-supplied skey and ivstr. An empty parameter string is never
					// encrypted.
					if("1".equals(encryptType)&&!TextUtils.isEmpty(intentParamStr)){
						intentParamStr=EncryptUtil.encrypt(intentParamStr);
					}else if("2".equals(encryptType)&&!TextUtils.isEmpty(intentParamStr)){
						// If DES3 encryption throws, message 0 is posted and the method returns
						// without opening any page.
						try {
							intentParamStr= DES3.encrypt(intentParamStr, skey, ivstr);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
							return;
						}
					}
					jumpWebUrl.append(intentParamStr);
					ULog.d(TAG, "当前省份加密后完整URL:"+jumpWebUrl);
					//打开第三方WebContentActivity
					HGIntent mIntent=new  HGIntent(packageName,ActivityWebContentActivity.class);
					mIntent.putExtra("HTMLURL",jumpWebUrl.toString());
					mIntent.putExtra("HEADNAME",headName);
					mIntent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
					context.startPluginActivity(mIntent);
				}else {
					handler.sendEmptyMessage(0);
				}
			}else if ("1".equals(broadband.getChildappType())) {
				try {
					Intent mIntent = new Intent();
					ComponentName comp = new ComponentName("com.ct.client",
							"com.ct.client.recharge.ReChargeMainActivity");// 电信客户端
					mIntent.setComponent(comp);
					Bundle bundle = new Bundle();
					bundle.putInt("page", rechargeType);
					mIntent.putExtras(bundle);
					mContext.startActivity(mIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					Intent mIntent = new Intent();
					ComponentName comp = new ComponentName("com.ct.client","com.ct.client.recharge.ReChargeMainActivity");//电信客户端
					mIntent.setComponent(comp);
					Bundle bundle = new Bundle();
					bundle.putInt("page", rechargeType);
					mIntent.putExtras(bundle);
					mContext.startActivity(mIntent);
				} catch (Exception e) {
					e.printStackTrace();
					}
			}
		}
	}
	/**
	 * Returns the first element of the reply's "items" array, converted through JSONUtil, or null.
	 * resCode must equal the string "200"; otherwise, or when the JSON is malformed, empty message
	 * -200 is posted. A null or empty list posts 0 instead. The reply text is parsed twice, once
	 * for resCode and once for items.
	 */
	@SuppressWarnings("unchecked")
	public BroadBandInfoItem JsonAnalysis(Handler handler, String jsonString) {
		try {
			JSONObject jsonbj = new JSONObject(jsonString);
			if (jsonbj.get("resCode").equals("200")) {
				String arrListString = new JSONObject(jsonString)
						.getString("items");
				ArrayList<BroadBandInfoItem> citylist_loc = (ArrayList<BroadBandInfoItem>) new JSONUtil<BroadBandInfoItem>()
						.JsonStrToObjectList(arrListString,
								BroadBandInfoItem.class);
				if (citylist_loc != null && citylist_loc.size() > 0) {
					return citylist_loc.get(0);
				}else {
					handler.sendEmptyMessage(0);
				}
			} else
				handler.sendEmptyMessage(-200);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-200);
		}
		return null;
	}

}
