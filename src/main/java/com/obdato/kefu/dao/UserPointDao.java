/*
 * Fetches a user's points, VIP point quotas, point history and point consumption records over
 * HTTP, and keeps the parsed results in static fields that callers read through the static
 * getters. Each fetch builds a URL whose reqParam comes from SurfingConstant and sends the token
 * in a parameter map through GetPostRequestAutoRefreshUtil.HttpGetRequest. It parses the JSON
 * reply with org.json and reports the outcome by sending Message codes to the caller's Handler.
 * setPointInfo, setPointHistory and setPonitPaymentResult fetch only when their list is null or
 * DateUtil.compareTime on their stored timestamp with 10000 returns true; otherwise they reply at
 * once. All state is static and shared by every caller, and getPoint uses the reqcount counter,
 * which setPoint resets, to bound its self-retry and to decide when server hints are relayed.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdato.kefu.bean.UserPoint;
import com.obdato.kefu.bean.UserPointCosumeInfo;
import com.obdato.kefu.bean.UserPointNewHistoryInfo;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and fetch method is static, so all instances and callers share one set of results,
 * and a fetch started by one screen overwrites what another screen reads.
 */
public class UserPointDao {
	private static final String TAG = "UserPointDao";

	/**
	 * HTML summary of available and expiring points, rebuilt by getPoint, getPointInfo and
	 * getPointOnlyNewly. It is set to an empty string when both pointValue and pointValueEndOfYear
	 * are empty.
	 */
	public static String Point = "";

	/**
	 * Point items with repeated pointItemID values merged into one entry with the values added up.
	 * Null means nothing has been fetched yet, which setPointInfo treats as stale.
	 */
	public static List<UserPoint> mapList = null;
	/**
	 * Consumption records filled by getPonitPaymentResult and getPonitNotes. It stays null until a
	 * reply with a non-empty resInfo array arrives, which makes setPonitPaymentResult keep
	 * fetching until then.
	 */
	public static List<UserPointCosumeInfo> pointCosumeList = null;
	/**
	 * History entries of pointItemTime and pointItemValue. getPoint and getPointOnlyNewly may
	 * overwrite the sixth entry with a total computed from mapList.
	 */
	public static List<UserPointNewHistoryInfo> pointNewHistoryList = null;

	/**
	 * These scalar values are replaced only when the raw reply text contains their key, so a reply
	 * without a key keeps the value from an earlier fetch.
	 */
	private static String pointTime = "";
	private static String pointValue = "";
	private static String pointType = "";
	private static String pointValueSum = "";
	private static String pointValueEndOfYear = "";

	// vip点数信息
	private static String airVipTotal = "";
	/**
	 * The four VIP values are filled from resInfo items whose pointItemID is 5, 6, 7 or 8. The
	 * other IDs are ignored.
	 */
	private static String airVipResidue = "";
	private static String trainVipTotal = "";
	private static String trainVipResidue = "";
	// 用户账号/信息
	private static String userName = "";
	/**
	 * userName and userLevel come from the root of the VIP reply and are reset to empty when that
	 * reply is empty.
	 */
	private static String userLevel = "";

	/**
	 * Number of getPoint attempts since setPoint last reset it to 0. It caps the resCode retry in
	 * getPoint, and the rspHints message 151 is sent only once it reaches 3.
	 */
	private static int reqcount = 0;
	/**
	 * Start time of the last getPoint-family call that reported success, copied into all three
	 * freshness timestamps below.
	 */
	private static long mSeconds = 0;
	/**
	 * Times of the last completed fetch for point info, history and payments. They are 0 after
	 * init, and each is updated only when a handler was supplied.
	 */
	private static long mPointInfoTime = 0;
	private static long mPointHistroyTime = 0;
	private static long mPointPaymentTime = 0;
	/**
	 * Parameter map used only by getUserPointQuery. It is replaced on every call to that method.
	 */
	private static Map<String, Object> map = null;
	
	/**
	 * Reply codes sent only by getUserPointQuery, to report whether currentPoint and expirePoint
	 * were stored.
	 */
	public static final int FLAG_SUCCESS = 7778 ; 
    public static final int FLAG_FAILURE = 7779 ; 

	/**
	 * Returns every static field to its starting value. Because the lists become null, the next
	 * setPointInfo, setPointHistory or setPonitPaymentResult call goes to the network whatever the
	 * timestamps say.
	 */
	public static void init() {
		Point = "";
		mapList = null;
		pointCosumeList = null;
		pointNewHistoryList = null;

		pointTime = "";
		pointValue = "";
		pointType = "";
		pointValueSum = "";
		pointValueEndOfYear = "";
		airVipTotal = "";
		airVipResidue = "";
		trainVipTotal = "";
		trainVipResidue = "";
		userName = "";
		userLevel = "";
		reqcount = 0;
		mSeconds = 0;
		mPointInfoTime = 0;
		mPointHistroyTime = 0;
		mPointPaymentTime = 0;
		map = null;
	}

	/**
	 * The value returned here is whatever the last VIP fetch stored, or an empty string if no
	 * fetch has run or the reply was empty.
	 */
	public static String getUserName() {
		ULog.d("TAG", " ---*** userName from UserPointDao");
		return userName;
	}

	public static void setUserName(String userName) {
		UserPointDao.userName = userName;
	}

	public static String getUserLevel() {
		ULog.d("TAG", " ---*** userLevel from UserPointDao");
		return userLevel;
	}

	public static void setUserLevel(String userLevel) {
		UserPointDao.userLevel = userLevel;
	}

	/**
	 * Empty until getVipInfo or getVipInfoForceRefresh reads a resInfo item with pointItemID 5.
	 * setVipInfo uses this emptiness to decide whether to fetch.
	 */
	public static String getAirVipTotal() {
		return airVipTotal;
	}

	public static void setAirVipTotal(String airVipTotal) {
		UserPointDao.airVipTotal = airVipTotal;
	}

	public static String getAirVipResidue() {
		return airVipResidue;
	}

	public static void setAirVipResidue(String airVipResidue) {
		UserPointDao.airVipResidue = airVipResidue;
	}

	/**
	 * Empty until a resInfo item with pointItemID 7 is read. Together with airVipTotal, this
	 * decides whether setVipInfo goes to the network.
	 */
	public static String getTrainVipTotal() {
		return trainVipTotal;
	}

	public static void setTrainVipTotal(String trainVipTotal) {
		UserPointDao.trainVipTotal = trainVipTotal;
	}

	public static String getTrainVipResidue() {
		return trainVipResidue;
	}

	public static void setTrainVipResidue(String trainVipResidue) {
		UserPointDao.trainVipResidue = trainVipResidue;
	}

	/**
	 * 可用积分总额
	 */
	public static String getPoint() {
		// Holds HTML markup, not a bare number. Callers that display it need to render it as HTML.
		return Point;
	}

	/**
	 * 累计积分总额
	 */
	public static String getPointValueSum() {
		return pointValueSum;
	}

	/**
	 * 到期积分
	 */
	public static String getPointValueEndOfYear() {
		return pointValueEndOfYear;
	}

	/**
	 * 积分分类
	 */
	public static String getPointType() {
		return pointType;
	}

	/**
	 * 获取积分时间
	 */
	public static String getPointTime() {
		return pointTime;
	}

	/**
	 * 获取积分总数
	 */
	public static String getPointValue() {
		return pointValue;
	}

	/**
	 * The context is not stored, and all data lives in static fields. Creating an instance has no
	 * effect on any fetch.
	 */
	public UserPointDao(Context mContext) {
	}

	/**
	 * 设置用户的积分时间
	 */
	public static void setPointTime(String pointTime) {
		UserPointDao.pointTime = pointTime;
	}

	/**
	 * 设置用户的积分值
	 */
	public static void setPointValue(String pointValue) {
		UserPointDao.pointValue = pointValue;
	}

	/**
	 * 设置用户积分类型
	 */
	public static void setPointType(String pointType) {
		UserPointDao.pointType = pointType;
	}

	/**
	 * 为用户总积分值赋值
	 */
	public static void setPointValueSum(String pointValueSum) {
		UserPointDao.pointValueSum = pointValueSum;
	}

	/**
	 * 设置年底积分
	 */
	public static void setPointValueEndOfYear(String pointValueEndOfYear) {
		UserPointDao.pointValueEndOfYear = pointValueEndOfYear;
	}

	/**
	 * 获取用户积分信息
	 */
	public static void setPoint(Context mContext, Handler handler) {
		// The reset must come before getPoint, because getPoint increments reqcount and retries
		// while it is at most 2. Without it, a later call would start with a high count and skip
		// the retries.
		reqcount = 0;
		getPoint(mContext, handler);
	}

	/**
	 * 获取用户vip信息
	 */
	public static void setVipInfo(Context mContext, Handler handler) {
		// The fetch runs when either total is still empty. Once both totals are set, no network
		// call is made until init clears them.
		if (TextUtils.isEmpty(airVipTotal) || TextUtils.isEmpty(trainVipTotal)) {
			reqcount = 0;
			getVipInfo(mContext, handler);
			 ULog.d("UserPointDao","TextUtils.isEmpty(airVipTotal)");
		} else {
			if (handler != null) {
				// The cached path still sends what=1, the same code a fetch sends, so callers
				// handle both paths the same way.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 获取用户VIP信息
	 */
	public static void getVipInfo(Context mContext, Handler handler) {
		// Uses whatever token GlobalVar holds. An empty token is not checked here, unlike in
		// getVipInfoForceRefresh.
		String Token = GlobalVar.Token;
		// mapList is emptied but stays non-null, and this method adds no point items to it.
		if (mapList == null) {
			mapList = new ArrayList<UserPoint>();
		} else {
			mapList.clear();
		}

		String mVIPUrl = "http://svc.points-portal.example:8004/clientuni/services/fee/VipUserPoint?reqParam="
				+ SurfingConstant.getParam_token(Token);
		 ULog.d("devA", "mVIPUrl===" + mVIPUrl);
		// The token travels both inside reqParam and in this parameter map handed to the HTTP
		// helper.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Token);
		String mResult_vip = GetPostRequestAutoRefreshUtil.HttpGetRequest(mVIPUrl,
				map, mContext);
		 ULog.d("devA", "mResult_vip===" + mResult_vip);

		ULog.d(TAG,
				DateUtil.getNowTime() + "获取用户VIP信息"
						+ mResult_vip);
		try {
			// An empty reply clears userName and userLevel but leaves the four VIP values as they
			// were.
			if (!TextUtils.isEmpty(mResult_vip)) {
				JSONObject jsonRoot = new JSONObject(mResult_vip);
				// The key test is done on the raw reply text before getString. A reply that
				// mentions resInfo only as a value would still reach getString, and the
				// JSONException it throws is caught below.
				if (mResult_vip.contains("resInfo")) {
					JSONArray array = new JSONArray(jsonRoot.getString("resInfo"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);

						// Example: the item {"pointItemID":"7","pointItemValue":"12"} sets
						// trainVipTotal to "12". A non-numeric ID throws NumberFormatException,
						// which ends the loop and leaves the remaining items unread.
						if (!TextUtils.isEmpty(item.getString("pointItemID"))) {
							switch (Integer.valueOf(item.getString("pointItemID"))) {
							case 5:
								airVipTotal = item.getString("pointItemValue");
								break;
							case 6:
								airVipResidue = item.getString("pointItemValue");
								break;
							case 7:
								trainVipTotal = item.getString("pointItemValue");
								break;
							case 8:
								trainVipResidue = item.getString("pointItemValue");
								break;
							default:
								break;
							}
						}
					}
				}
				if (mResult_vip.contains("userName")) {
					userName = jsonRoot.getString("userName");
				}
				if (mResult_vip.contains("userLevel")) {
					userLevel = jsonRoot.getString("userLevel");
				}
			} else {
				userName = "";
				userLevel = "";
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sent on every path through this method, including an empty reply or a parse error.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}

	// 手动刷新vip信息
	public static void getVipInfoForceRefresh(Context mContext, Handler handler) {
		// Forced refresh of the VIP data. It reports what=1 on success and what=2 when the token
		// is empty, the reply is empty, or parsing throws.
		String Token = GlobalVar.Token;
		// Without a token, what=2 is sent at once and no request is made.
		if (TextUtils.isEmpty(Token)) {
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		} else {

			if (mapList == null) {
				mapList = new ArrayList<UserPoint>();
			} else {
				mapList.clear();
			}

			String mVIPUrl = "http://svc.points-portal.example:8004/clientuni/services/fee/VipUserPoint?reqParam="
					+ SurfingConstant.getParam_userPointVIP_ForceRefresh(Token);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("token", Token);
			// The map carries forceRefresh "1" in addition to the token, and the reqParam comes
			// from getParam_userPointVIP_ForceRefresh instead of getParam_token.
			map.put("forceRefresh", "1");
			String mResult_vip = GetPostRequestAutoRefreshUtil.HttpGetRequest(mVIPUrl,
					map, mContext);
			ULog.d(TAG,
					DateUtil.getNowTime() + "手动刷新用户VIP信息"
							+ "     " + mResult_vip);

			try {
				if (!TextUtils.isEmpty(mResult_vip)) {
					// Unlike getVipInfo, userName and userLevel are read only inside this resInfo
					// branch. A reply without resInfo keeps the old account values and still ends
					// in what=1.
					if (mResult_vip.contains("resInfo")) {
						JSONObject jsonRoot = new JSONObject(mResult_vip);
						JSONArray array = new JSONArray(jsonRoot.getString("resInfo"));

						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							if (!TextUtils.isEmpty(item.getString("pointItemID"))) {
								switch (Integer.valueOf(item
										.getString("pointItemID"))) {
								case 5:
									airVipTotal = item.getString("pointItemValue");
									break;
								case 6:
									airVipResidue = item.getString("pointItemValue");
									break;
								case 7:
									trainVipTotal = item.getString("pointItemValue");
									break;
								case 8:
									trainVipResidue = item.getString("pointItemValue");
									break;
								default:
									break;
								}
							}
						}

						if (mResult_vip.contains("userName")) {
							userName = jsonRoot.getString("userName");
						}
						if (mResult_vip.contains("userLevel")) {
							userLevel = jsonRoot.getString("userLevel");
						}

					}
				} else {
					// Clearing the account fields and returning here keeps the success message at
					// the end from also being sent.
					userName = "";
					userLevel = "";
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						handler.sendMessage(msg);
					}
					return;
				}
			} catch (Exception e) {
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				}
				return;
			}
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 获取用户可用积分和到期积分
	 */
	public static void setPointInfo(Context mContext, Handler handler) {
		// Refetches when mapList is null or DateUtil.compareTime(mPointInfoTime, 10000) returns
		// true. Otherwise it sends what=10 without a request, so the first call after init always
		// fetches.
		if ((mapList == null)
				|| (DateUtil.compareTime(mPointInfoTime, 10000) != false)) {
			ULog.v("devB", "重新获取");
			getPointInfo(mContext, handler);
		} else {
			ULog.v("devB", "已存在");
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Fetches the userPoint endpoint and fills the scalar point fields, mapList and Point. It
	 * reports what=5 on success and what=0 on an empty reply or JSON error.
	 */
	private static void getPointInfo(Context mContext, Handler handler) {
		String Token = GlobalVar.Token;
		if (mapList == null) {
			mapList = new ArrayList<UserPoint>();
		} else {
			mapList.clear();
		}

		String mIntegralUrl = "http://svc.points-portal.example:8004/clientuni/services/fee/userPoint?reqParam="
				+ SurfingConstant.getParam_token(Token);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Token);
		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl,
				map, mContext);
		ULog.i(TAG, "获取Point--->   " + mResult);
		try {
			// root stays null for an empty reply, and that case goes to the else branch that sends
			// what=0.
			JSONObject root = null;

			if (!TextUtils.isEmpty(mResult)) {
				root = new JSONObject(mResult);
			}

			if (root != null) {
				if (mResult.contains("rspType")) {
					String rspType = root.getString("rspType");
					// This method reads reqcount but never changes it. The hint is relayed only if
					// an earlier getPoint chain left the count at 3 or more.
					if (reqcount >= 3) {
						if (mResult.contains("rspHints")) {
							String rspHints = root.getString("rspHints");
							// rspType "2" and "3" produce the same message: what=151 with rspHints
							// as obj. Other types send nothing.
							if ("2".equals(rspType)) {
								if (handler != null) {
									Message message = new Message();
									message.what = 151;
									message.obj = rspHints;
									handler.sendMessage(message);

								}
							} else if ("3".equals(rspType)) {
								if (handler != null) {
									Message message = new Message();
									message.what = 151;
									message.obj = rspHints;
									handler.sendMessage(message);

								}
							}
						}
					}
				}

				// The test is on raw text, so it also matches longer keys such as pointValueSum.
				// If the exact key is absent, getString throws JSONException, which goes to the
				// what=0 path.
				if (mResult.contains("pointValue")) {
					pointValue = root.getString("pointValue");
					ULog.d(TAG, "pointValue = " + pointValue);
				}
				if (mResult.contains("pointValueEndOfYear")) {
					pointValueEndOfYear = root.getString("pointValueEndOfYear");
					ULog.d(TAG, "pointValueEndOfYear = " + pointValueEndOfYear);
				}
				if (mResult.contains("pointValueSum")) {
					pointValueSum = root.getString("pointValueSum");
					ULog.d(TAG, "pointValueSum = " + pointValueSum);
				}
				if (mResult.contains("pointTime")) {
					pointTime = root.getString("pointTime");
					ULog.d(TAG, "pointTime = " + pointTime);
				}
				if (mResult.contains("pointType")) {
					pointType = root.getString("pointType");
					ULog.d(TAG, "pointType = " + pointType);
				}

				// Each item of pointItems becomes a UserPoint. Items sharing a pointItemID are
				// merged into the first one seen.
				if (mResult.contains("pointItems")) {
					ULog.d(TAG, "contains");
					JSONArray jA = new JSONArray(root.getString("pointItems"));
					ULog.d(TAG, "jA.length = " + jA.length());
					for (int i = 0; i < jA.length(); i++) {
						JSONObject jObject = jA.getJSONObject(i);
						ULog.d(TAG, "jObject = " + jObject.toString());

						UserPoint uPoint = new UserPoint();

						uPoint.setPointItemId(jObject.getString("pointItemID"));
						uPoint.setPointItemName(jObject.getString("pointItemName"));
						uPoint.setPointItemTime(jObject.getString("pointItemTime"));
						uPoint.setPointItemValue(jObject.getString("pointItemValue"));

						// Example: two items with pointItemID "3" and values "10" and "15" leave
						// one entry whose value is "25". A non-numeric value throws
						// NumberFormatException, which this method does not catch, so it
						// propagates to the caller.
						boolean isContained = false;
						if (mapList != null) {
							for (int j = 0; j < mapList.size(); j++) {
								if (uPoint.getPointItemId().equals(
										mapList.get(j).getPointItemId())) {
									int value = Integer.valueOf(mapList.get(j)
											.getPointItemValue());
									int value_ = Integer.valueOf(uPoint
											.getPointItemValue());
									int sumTemp = value + value_;

									mapList.get(j).setPointItemValue(
											new StringBuilder().append(sumTemp).toString());
									isContained = true;
									break;
								}

							}
						}
						if (!isContained) {
							mapList.add(uPoint);
						}
					}

					ULog.d(TAG, "mapList.length = " + mapList.size());
				}
				// Example: pointValue "120" and pointValueEndOfYear "30" give two red font spans,
				// each followed by " <br>", with the expiring line prefixed by "<br>".
				StringBuilder sb = new StringBuilder();
				if (!TextUtils.isEmpty(pointValue)) {
					sb.append("您的可用积分总额: <font color=\"#FF0000\">")
							.append(pointValue).append("</font>").append(" <br>");
				}
				if (!TextUtils.isEmpty(pointValueEndOfYear)) {
					sb.append("<br>到期积分: <font color=\"#FF0000\">")
							.append(pointValueEndOfYear).append("</font>").append(" <br>");
				}

				Point = sb.toString();
				if (TextUtils.isEmpty(pointValue) && TextUtils.isEmpty(pointValueEndOfYear)) {
					ULog.d(TAG, "Point = null");
					Point = "";
				}
			} else {
				// An empty reply sends what=0 and returns before the timestamp update, so the next
				// setPointInfo fetches again.
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());

			// A JSON error also returns before mPointInfoTime is set. Fields assigned before the
			// error keep their new values.
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
			return;
		}

		if (handler != null) {
			// The timestamp is written only when a handler was supplied. Without one, the cache
			// check will keep treating the data as stale.
			mPointInfoTime = DateUtil.getNowTime();
			Message msg = handler.obtainMessage();
			msg.what = 5;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取积分历史记录
	 */
	public static void setPointHistory(Context mContext, Handler handler) {
		// Same cache rule as setPointInfo, applied to pointNewHistoryList and mPointHistroyTime.
		// The cached reply is also what=10.
		if ((pointNewHistoryList == null)
				|| (DateUtil.compareTime(mPointHistroyTime, 10000) != false)) {
			getPointHistory(mContext, handler);
		} else {
			ULog.v("devB", "已存在");
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				handler.sendMessage(msg);
			}
		}

	}

	private static void getPointHistory(Context mContext, Handler handler) {
		String Token = GlobalVar.Token;
		// Date.getYear counts from 1900 and Date.getMonth from 0, hence the +1900 and +1 below.
		Date currentDate = new Date();
		int currentYear = currentDate.getYear() + 1900;
		int currentMonth = currentDate.getMonth() + 1;

		String fromDate = "";
		String toDate = "";

		// toDate is year and two-digit month. Example: month 3 of year Y gives "Y03", and month 11
		// gives "Y11".
		if (currentMonth > 9) {
			toDate = new StringBuilder().append(currentYear).append(currentMonth)
					.toString();
		} else {
			toDate = new StringBuilder().append(currentYear).append("0")
					.append(currentMonth).toString();
		}

		// fromDate is the first day of the month six months back. Month 8 gives "Y0201", month 6
		// gives "(Y-1)1201", and month 3 gives 3-6+12 = 9 and so "(Y-1)0901". After subtracting 6
		// from a month above 6, the result is at most 6, so the padded branch is taken.
		if (currentMonth > 6) {
			currentMonth = currentMonth - 6;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear
						+ currentMonth)).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		} else if (currentMonth == 6) {
			fromDate = new StringBuilder(String.valueOf(currentYear - 1))
					.append("12").append("01").toString();
		} else {
			currentMonth = currentMonth - 6 + 12;
			currentYear = currentYear - 1;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append(currentMonth).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		}

		ULog.i(TAG, "fromDate = " + fromDate);
		ULog.i(TAG, "toDate = " + toDate);

		// A 17-character timestamp down to milliseconds. It goes into both the sign string and the
		// request parameters.
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		// The sign is plain concatenation without separators: "token=" + token + "date=" + toDate
		// + "reqTime=" + reqTime, with toDate like "Y03".
		String sign = new StringBuilder("token=").append(Token).append("date=")
				.append(toDate).append("reqTime=").append(reqTime).toString();

		String mPointNewHistoryUrl = "http://svc.points-portal.example:8004/clientuni/services/fee/periodPoint?reqParam="
				+ SurfingConstant.getParam_newPointHistory(Token, toDate, reqTime, sign);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Token);
		String mResult_newPointHistory = GetPostRequestAutoRefreshUtil
				.HttpGetRequest(mPointNewHistoryUrl, map, mContext);
		ULog.i(TAG, "获取新增积分历史记录--->   "
				+ mResult_newPointHistory);
		try {

			// The list is cleared for any non-empty reply, even one without resInfo, so such a
			// reply leaves the history empty.
			if (!TextUtils.isEmpty(mResult_newPointHistory)) {
				if (pointNewHistoryList == null) {
					pointNewHistoryList = new ArrayList<UserPointNewHistoryInfo>();
				} else {
					pointNewHistoryList.clear();
				}

				if (mResult_newPointHistory.contains("resInfo")) {
					ULog.d(TAG,"开始构建用户新增积分历史记录");

					JSONArray array = new JSONArray(
							new JSONObject(mResult_newPointHistory).getString("resInfo"));

					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);

							UserPointNewHistoryInfo upnhi = new UserPointNewHistoryInfo();

							upnhi.setTime(item.getString("pointItemTime"));
							upnhi.setValue(item.getString("pointItemValue"));

							pointNewHistoryList.add(upnhi);
							ULog.d(TAG, "list 添加 item" + i);
						}

						// More than five entries triggers an extra what=2 message, sent before the
						// what=6 below.
						if (null != pointNewHistoryList
								&& pointNewHistoryList.size() > 5) {
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						}

					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
		}

		if (handler != null) {
			mPointHistroyTime = DateUtil.getNowTime();
			Message msg = handler.obtainMessage();
			msg.what = 6;
			handler.sendMessage(msg);
		}

	}

	/**
	 * 获取积分消费记录
	 */
	public static void setPonitPaymentResult(Context mContext, Handler handler) {

		// Same cache rule, applied to pointCosumeList and mPointPaymentTime. The cached reply is
		// what=8.
		if ((pointCosumeList == null)
				|| (DateUtil.compareTime(mPointPaymentTime, 10000) != false)) {
			getPonitPaymentResult(mContext, handler);
		} else {
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 8;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 获取积分消费记录
	 */
	private static void getPonitPaymentResult(Context mContext, Handler handler) {
		ULog.d(TAG, "---getPonitPaymentResult---");
		// Fetches consumption records from historyConsumption starting at the date six months
		// back, and always ends with what=7 when a handler is given.
		String Token = GlobalVar.Token;
		String fromDate = "";

		Date currentDate = new Date();
		int currentYear = currentDate.getYear() + 1900;
		int currentMonth = currentDate.getMonth() + 1;
		// Same six-months-back rule as in getPointHistory. Example: month 10 gives 10-6 = 4 and
		// fromDate "Y0401".
		if (currentMonth > 6) {
			currentMonth = currentMonth - 6;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear
						+ currentMonth)).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		} else if (currentMonth == 6) {
			fromDate = new StringBuilder(String.valueOf(currentYear - 1))
					.append("12").append("01").toString();
		} else {
			currentMonth = currentMonth - 6 + 12;
			currentYear = currentYear - 1;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append(currentMonth).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		}

		ULog.i(TAG, "fromDate = " + fromDate);

		// The fixed argument "2" and fromDate go to getParam_pointPayment, which builds the
		// reqParam.
		String mPointPaymentUrl = "http://svc.points-portal.example:8004/clientuni/services/fee/historyConsumption?reqParam="
				+ SurfingConstant.getParam_pointPayment(Token, "2", fromDate);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Token);
		String mPonitPaymentResult = GetPostRequestAutoRefreshUtil
				.HttpGetRequest(mPointPaymentUrl, map, mContext);
		ULog.i(TAG, "获取Point消费记录--->   " + mPonitPaymentResult);
		try {
			if (!TextUtils.isEmpty(mPonitPaymentResult)) {
				JSONObject rootPointCosume = new JSONObject(mPonitPaymentResult);

				if (rootPointCosume != null && mPonitPaymentResult.contains("resInfo")) {

					JSONArray itemsJson = new JSONArray(
							rootPointCosume.getString("resInfo"));

					// The list is replaced only for a non-empty resInfo array. Otherwise it keeps
					// its earlier contents, or stays null so that setPonitPaymentResult fetches
					// again next time.
					if (itemsJson != null && itemsJson.length() > 0) {
						ULog.i(TAG, "开始构建积分消费记录数据");
						if (pointCosumeList == null) {
							pointCosumeList = new ArrayList<UserPointCosumeInfo>();
						} else {
							pointCosumeList.clear();
						}

						for (int i = 0; i < itemsJson.length(); i++) {
							try {

								UserPointCosumeInfo upci = new UserPointCosumeInfo();
								JSONObject item = itemsJson.getJSONObject(i);
								// An empty object "{}" ends the loop, so any items after it are
								// ignored.
								if (!TextUtils.isEmpty(item.toString())) {
									if (item.toString().equals("{}")) {
										break;
									}
								}
								ULog.e(TAG, "item.tostring" + item.toString());
								// Every field is read with getString, so an item missing any one
								// of them throws. The inner catch logs it, skips the item and
								// moves on to the next.
								upci.setExchangeID(item.getString("exchangeID"));
								upci.setExchangeSource(item.getString("exchangeSource"));

								upci.setGiftAmount(item.getString("giftAmount"));
								upci.setGiftDes(item.getString("giftDes"));
								upci.setGiftId(item.getString("giftID"));
								upci.setGiftState(item.getString("giftState"));
								upci.setPoint(item.getString("point"));
								upci.setPointCosumeTime(item.getString("pointCosumeTime"));
								upci.setPointType(item.getString("pointType"));

								pointCosumeList.add(upci);
							} catch (Exception e) {
								ULog.e(TAG, "error 1 = " + e.toString());
							}
						}

						ULog.i(TAG, "pointCosumeList.size() = " + pointCosumeList.size());
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
		}

		if (handler != null) {
			// Updated even after a parse error, which keeps setPonitPaymentResult from refetching
			// until compareTime says the data is stale.
			mPointPaymentTime = DateUtil.getNowTime();
			Message msg = handler.obtainMessage();
			msg.what = 7;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Requests both userPoint and periodPoint, fills the history first and then the point data. It
	 * reports what=1 and what=3 for the two parts, 404 and 405 for their failures, and retries
	 * itself on some resCodes.
	 */
	private static void getPoint(Context mContext, Handler handler) {
		String Token = GlobalVar.Token;
		if (mapList == null) {
			mapList = new ArrayList<UserPoint>();
		} else {
			mapList.clear();
		}

		// Same userPoint URL as getPointInfo. Its reply is parsed in the second try block.
		String mIntegralUrl = "http://svc.points-portal.example:8004/clientuni/services/fee/userPoint?reqParam="
				+ SurfingConstant.getParam_token(Token);

		String fromDate = "";
		String toDate = "";
		String mResult_newPointHistory = "";

		Date currentDate = new Date();
		int currentYear = currentDate.getYear() + 1900;
		int currentMonth = currentDate.getMonth() + 1;
		if (currentMonth > 9) {
			toDate = new StringBuilder().append(currentYear).append(currentMonth)
					.toString();
		} else {
			toDate = new StringBuilder().append(currentYear).append("0")
					.append(currentMonth).toString();
		}

		if (currentMonth > 6) {
			currentMonth = currentMonth - 6;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear
						+ currentMonth)).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		} else if (currentMonth == 6) {
			fromDate = new StringBuilder(String.valueOf(currentYear - 1))
					.append("12").append("01").toString();
		} else {
			currentMonth = currentMonth - 6 + 12;
			currentYear = currentYear - 1;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append(currentMonth).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		}

		ULog.i(TAG, "fromDate = " + fromDate);
		ULog.i(TAG, "toDate = " + toDate);

		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String sign = new StringBuilder("token=").append(Token).append("date=")
				.append(toDate).append("reqTime=").append(reqTime).toString();

		// periodPoint URL with token, toDate, reqTime and sign. Its reply is parsed in the first
		// try block so the history list is fresh before the point sum is written into it.
		String mPointNewHistoryUrl = "http://svc.points-portal.example:8004/clientuni/services/fee/periodPoint?reqParam="
				+ SurfingConstant.getParam_newPointHistory(Token, toDate, reqTime, sign);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Token);

		// Stays empty unless the userPoint reply has resCode. An empty value never matches the
		// retry check at the end.
		String resCode = "";
		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl,
				map, mContext);
		mResult_newPointHistory = GetPostRequestAutoRefreshUtil.HttpGetRequest(
				mPointNewHistoryUrl, map, mContext);
		ULog.i(TAG, "获取Point--->   " + mResult);
		ULog.i(TAG, "获取新增积分历史记录--->   "
				+ mResult_newPointHistory);
		// Counted once per attempt, after both requests. A chain started by setPoint sees the
		// values 1, 2 and 3.
		reqcount++;

		// ***用户新积分历史
		try {
			// The literal reply "interface_fault" is treated like an empty reply and leads to 404.
			if (!TextUtils.isEmpty(mResult_newPointHistory)
					&& !"interface_fault".equals(mResult_newPointHistory)) {
				if (pointNewHistoryList == null) {
					pointNewHistoryList = new ArrayList<UserPointNewHistoryInfo>();
				} else {
					pointNewHistoryList.clear();
				}

				if (mResult_newPointHistory.contains("resInfo")) {
					ULog.d(TAG, "开始构建用户新增积分历史记录");

					JSONArray array = new JSONArray(
							new JSONObject(mResult_newPointHistory).getString("resInfo"));

					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);

							UserPointNewHistoryInfo upnhi = new UserPointNewHistoryInfo();

							upnhi.setTime(item.getString("pointItemTime"));
							upnhi.setValue(item.getString("pointItemValue"));

							pointNewHistoryList.add(upnhi);

							ULog.d(TAG, "list 添加 item" + i);
						}

						// More than five history entries sends an extra what=2 before the what=1
						// below.
						if (null != pointNewHistoryList
								&& pointNewHistoryList.size() > 5) {
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);

						}

					}
				}

				if (handler != null) {
					// All three freshness timestamps take the start time of this call. A
					// successful getPoint therefore also marks point info, history and payments as
					// fresh.
					mSeconds = currentDate.getTime();
					mPointPaymentTime = mPointHistroyTime = mPointInfoTime = mSeconds;
					ULog.v("UserPointDao", "mSeconds_2=" + mSeconds);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else {
				handler.sendEmptyMessage(404);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
			handler.sendEmptyMessage(404);

		}

		// ***用户累计积分
		try {
			// Second part: the userPoint reply. Failure here is reported as 405, independently of
			// the history result above.
			if (!TextUtils.isEmpty(mResult)
					&& !"interface_fault".equals(mResult)) {
				JSONObject root = new JSONObject(mResult);

				if (root != null) {
					// The hint is relayed only when reqcount is at least 3, that is, on the last
					// attempt of a setPoint chain.
					if (mResult.contains("rspType")) {
						String rspType = root.getString("rspType");
						if (reqcount >= 3) {
							if (mResult.contains("rspHints")) {
								String rspHints = root.getString("rspHints");
								if ("2".equals(rspType)) {
									if (handler != null) {
										Message message = new Message();
										message.what = 151;
										message.obj = rspHints;
										handler.sendMessage(message);

									}
								} else if ("3".equals(rspType)) {
									if (handler != null) {
										Message message = new Message();
										message.what = 151;
										message.obj = rspHints;
										handler.sendMessage(message);

									}
								}
							}
						}
					}

					if (mResult.contains("resCode")) {
						resCode = root.getString("resCode");
					}

					if (mResult.contains("pointValue")) {
						pointValue = root.getString("pointValue");
						ULog.d(TAG, "pointValue = " + pointValue);
					}
					if (mResult.contains("pointValueEndOfYear")) {
						pointValueEndOfYear = root.getString("pointValueEndOfYear");
						ULog.d(TAG, "pointValueEndOfYear = "
								+ pointValueEndOfYear);
					}
					if (mResult.contains("pointValueSum")) {
						pointValueSum = root.getString("pointValueSum");
						ULog.d(TAG, "pointValueSum = "
								+ pointValueSum);
					}
					if (mResult.contains("pointTime")) {
						pointTime = root.getString("pointTime");
						ULog.d(TAG, "pointTime = " + pointTime);
					}
					if (mResult.contains("pointType")) {
						pointType = root.getString("pointType");
						ULog.d(TAG, "pointType = " + pointType);
					}

					// Same merging by pointItemID as in getPointInfo. Here NumberFormatException
					// is caught below and reported as 405.
					if (mResult.contains("pointItems")) {
						ULog.d(TAG, "contains");
						JSONArray jA = new JSONArray(root.getString("pointItems"));
						ULog.d(TAG, "jA.length = " + jA.length());
						for (int i = 0; i < jA.length(); i++) {
							JSONObject jObject = jA.getJSONObject(i);
							ULog.d(TAG, "jObject = " + jObject.toString());

							UserPoint uPoint = new UserPoint();

							uPoint.setPointItemId(jObject.getString("pointItemID"));
							uPoint.setPointItemName(jObject.getString("pointItemName"));
							uPoint.setPointItemTime(jObject.getString("pointItemTime"));
							uPoint.setPointItemValue(jObject.getString("pointItemValue"));

							boolean isContained = false;
							for (int j = 0; j < mapList.size(); j++) {
								if (uPoint.getPointItemId().equals(
										mapList.get(j).getPointItemId())) {
									int value = Integer.valueOf(mapList.get(j)
											.getPointItemValue());
									int value_ = Integer.valueOf(uPoint
											.getPointItemValue());
									int sumTemp = value + value_;

									mapList.get(j).setPointItemValue(
											new StringBuilder().append(
													sumTemp).toString());
									isContained = true;
									break;
								}

							}
							if (!isContained) {
								mapList.add(uPoint);
							}
						}

						// Adds up all merged item values. Example: items "10" and "25" give 35,
						// which replaces the value of the sixth history entry when the history
						// holds exactly six entries and the sum is positive.
						if (null != mapList && mapList.size() > 0) {
							ULog.d(TAG, "mapList.length = " + mapList.size());
							int tempSum = 0;

							for (int i = 0; i < mapList.size(); i++) {
								tempSum += Integer.parseInt(mapList.get(i)
										.getPointItemValue());
							}

							if (tempSum > 0 && null != pointNewHistoryList) {
								if (pointNewHistoryList.size() == 6) {

									pointNewHistoryList.get(5).setValue(
											new StringBuilder().append(tempSum)
													.toString());

								}
							}
						}

					}
					StringBuilder sb = new StringBuilder();
					if (!TextUtils.isEmpty(pointValue)) {
						sb.append("您的可用积分总额: <font color=\"#FF0000\">")
								.append(pointValue).append("</font>")
								.append(" <br>");
					}
					if (!TextUtils.isEmpty(pointValueEndOfYear)) {
						sb.append("<br>到期积分: <font color=\"#FF0000\">")
								.append(pointValueEndOfYear).append("</font>")
								.append(" <br>");
					}

					Point = sb.toString();
					if (TextUtils.isEmpty(pointValue) && TextUtils.isEmpty(pointValueEndOfYear)) {
						ULog.d(TAG, "Point = null");
						Point = "";
					}
				}

				if (handler != null) {
					// what=3 marks the point part as done. A caller may receive both what=1 and
					// what=3 from one attempt.
					mSeconds = currentDate.getTime();
					mPointPaymentTime = mPointHistroyTime = mPointInfoTime = mSeconds;
					ULog.v("UserPointDao", "mSeconds_2=" + mSeconds);
					Message msg = handler.obtainMessage();
					msg.what = 3;
					handler.sendMessage(msg);
				}
			} else {
				handler.sendEmptyMessage(405);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
			handler.sendEmptyMessage(405);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
			handler.sendEmptyMessage(405);
		}

		// 返回 1001 或 1002 时最多再请求两次
		if (resCode.contains("1001") || resCode.contains("1002")) {

			// Example: attempt 1 with resCode "1001" retries, attempt 2 retries again, and attempt
			// 3 stops. Every attempt sends its own messages, so the handler may receive them
			// several times.
			if (reqcount <= 2) {
				ULog.i(TAG, "重新取值");
				getPoint(mContext, handler);
			}
		}

	}

	/**
	 * Fetches only the periodPoint history. It requires resCode "200" and reports what=1 on
	 * success, 34567 for an empty or missing resInfo, 404 for another resCode or a JSON error, and
	 * 34569 for an empty reply.
	 */
	public static void getPointOnlyAddUp(Context mContext, Handler handler) {
		String Token = GlobalVar.Token;
		// When no token is held, TokenDao.getTokenParameter is called first, and the token is read
		// again afterwards so the request uses the result.
		if (TextUtils.isEmpty(Token)) {
			TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
		}
		Token = GlobalVar.Token;

		String fromDate = "";
		String toDate = "";
		String mResult_newPointHistory = "";

		Date currentDate = new Date();
		int currentYear = currentDate.getYear() + 1900;
		int currentMonth = currentDate.getMonth() + 1;
		if (currentMonth > 9) {
			toDate = new StringBuilder().append(currentYear).append(currentMonth)
					.toString();
		} else {
			toDate = new StringBuilder().append(currentYear).append("0")
					.append(currentMonth).toString();
		}

		// Same six-months-back rule as in the other history methods. Only toDate is passed into
		// the request below.
		if (currentMonth > 6) {
			currentMonth = currentMonth - 6;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear
						+ currentMonth)).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		} else if (currentMonth == 6) {
			fromDate = new StringBuilder(String.valueOf(currentYear - 1))
					.append("12").append("01").toString();
		} else {
			currentMonth = currentMonth - 6 + 12;
			currentYear = currentYear - 1;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append(currentMonth).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		}

		ULog.i(TAG, "fromDate = " + fromDate);
		ULog.i(TAG, "toDate = " + toDate);

		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String sign = new StringBuilder("token=").append(Token).append("date=")
				.append(toDate).append("reqTime=").append(reqTime).toString();

		String mPointNewHistoryUrl = "http://svc.points-portal.example:8004/clientuni/services/fee/periodPoint?reqParam="
				+ SurfingConstant.getParam_newPointHistory(Token, toDate, reqTime, sign);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Token);
		mResult_newPointHistory = GetPostRequestAutoRefreshUtil.HttpGetRequest(
				mPointNewHistoryUrl, map, mContext);
		ULog.i(TAG, "获取新增积分历史记录--->   "
				+ mResult_newPointHistory);
		// ***用户新积分历史
		try {
			if (!TextUtils.isEmpty(mResult_newPointHistory)
					&& !"interface_fault".equals(mResult_newPointHistory)) {

				JSONObject root = new JSONObject(mResult_newPointHistory);
				ULog.d(TAG, "resCode:" + root.get("resCode"));
				// The history is rebuilt only for resCode "200". A missing resCode key throws
				// JSONException and leads to 404.
				if ("200".equals(root.getString("resCode"))) {
					ULog.d(TAG, "// 如果resCoad 为200");
					if (mResult_newPointHistory.contains("resInfo")) {

						ULog.d(TAG,
								"resInfo:" + root.get("resInfo").toString());

						// Cleared only after resCode and resInfo are confirmed, so a failed reply
						// leaves the earlier history in place.
						if (pointNewHistoryList == null) {
							pointNewHistoryList = new ArrayList<UserPointNewHistoryInfo>();
						} else {
							pointNewHistoryList.clear();
						}
						ULog.d(TAG, "开始构建用户新增积分历史记录");

						JSONArray array = new JSONArray(
								new JSONObject(mResult_newPointHistory)
										.getString("resInfo"));

						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);

								UserPointNewHistoryInfo upnhi = new UserPointNewHistoryInfo();

								upnhi.setTime(item.getString("pointItemTime"));
								upnhi.setValue(item.getString("pointItemValue"));

								pointNewHistoryList.add(upnhi);
								ULog.d(TAG, "list 添加 item" + i);
							}

							if (null != pointNewHistoryList
									&& pointNewHistoryList.size() > 5) {
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);

							}

						} else if (handler != null) {
							// An empty array sends 34567, and execution still reaches the what=1
							// block below with the timestamps updated.
							handler.sendEmptyMessage(34567);
						}

						if (handler != null) {
							mSeconds = currentDate.getTime();
							mPointPaymentTime = mPointHistroyTime = mPointInfoTime = mSeconds;
							ULog.v("UserPointDao", "mSeconds_2=" + mSeconds);
							Message msg = handler.obtainMessage();
							msg.what = 1;
							handler.sendMessage(msg);
						}

					} else {
						// A reply without resInfo sends 34567 and leaves the list and timestamps
						// untouched.
						handler.sendEmptyMessage(34567);
					}

				} else {
					if (handler != null) // 如果resCode为其他值告知“新增积分历史记录接口请求失败”
					{
						ULog.d(TAG, "// 新增积分历史记录接口请求失败");

						handler.sendEmptyMessage(404);
					}
				}

			} else {
				if (handler != null) {
					// Empty or "interface_fault" replies go here, before any parsing.
					handler.sendEmptyMessage(34569);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
			// A malformed reply leads to 404, the same code as a non-200 resCode.
			handler.sendEmptyMessage(404);
		}

	}

	/**
	 * Fetches only the userPoint data and rebuilds mapList and Point. It reports what=3 on
	 * success, 405 for a non-200 resCode or a JSON error, and 34569 for an empty reply.
	 */
	public static void getPointOnlyNewly(Context mContext, Handler handler) {
		String Token = GlobalVar.Token;
		// mapList is cleared before the request, so a failed fetch leaves it empty rather than
		// holding the old items.
		if (mapList == null) {
			mapList = new ArrayList<UserPoint>();
		} else {
			mapList.clear();
		}

		String mIntegralUrl = "http://svc.points-portal.example:8004/clientuni/services/fee/userPoint?reqParam="
				+ SurfingConstant.getParam_token(Token);

		String fromDate = "";
		String toDate = "";

		Date currentDate = new Date();
		int currentYear = currentDate.getYear() + 1900;
		int currentMonth = currentDate.getMonth() + 1;
		if (currentMonth > 9) {
			toDate = new StringBuilder().append(currentYear).append(currentMonth)
					.toString();
		} else {
			toDate = new StringBuilder().append(currentYear).append("0")
					.append(currentMonth).toString();
		}

		if (currentMonth > 6) {
			currentMonth = currentMonth - 6;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear
						+ currentMonth)).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		} else if (currentMonth == 6) {
			fromDate = new StringBuilder(String.valueOf(currentYear - 1))
					.append("12").append("01").toString();
		} else {
			currentMonth = currentMonth - 6 + 12;
			currentYear = currentYear - 1;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append(currentMonth).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		}

		toDate = "201410";

		ULog.i(TAG, "fromDate = " + fromDate);
		ULog.i(TAG, "toDate = " + toDate);

		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String sign = new StringBuilder("token=").append(Token).append("date=")
				.append(toDate).append("reqTime=").append(reqTime).toString();

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Token);
		String resCode = "";
		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl,
				map, mContext);
		
		ULog.i(TAG, "获取Point--->   " + mResult);
		
		try {
			// "interface_fault" counts as a failed reply, as in getPoint.
			if (!TextUtils.isEmpty(mResult) && !"interface_fault".equals(mResult)) {
				JSONObject root = new JSONObject(mResult);

				if (root != null) {
					if (mResult.contains("resCode")) {
						resCode = root.getString("resCode");
					}
					ULog.d(TAG, "新增积分resCode:" + resCode);
					// Any resCode other than "200", or none at all, sends 405 and returns before
					// the timestamps are touched.
					if (mResult.contains("resCode")
							&& resCode.equals("200")) {

						if (mResult.contains("rspType")) {
							String rspType = root.getString("rspType");
							// reqcount is only read here. Its value is whatever the last getPoint
							// chain left behind.
							if (reqcount >= 3) {
								if (mResult.contains("rspHints")) {
									String rspHints = root.getString("rspHints");
									if ("2".equals(rspType)) {
										if (handler != null) {
											Message message = new Message();
											message.what = 151;
											message.obj = rspHints;
											handler.sendMessage(message);

										}
									} else if ("3".equals(rspType)) {
										if (handler != null) {
											Message message = new Message();
											message.what = 151;
											message.obj = rspHints;
											handler.sendMessage(message);

										}
									}
								}
							}
						}

						if (mResult.contains("pointValue")) {
							pointValue = root.getString("pointValue");
							ULog.d(TAG, "pointValue = " + pointValue);
						}
						if (mResult.contains("pointValueEndOfYear")) {
							pointValueEndOfYear = root
									.getString("pointValueEndOfYear");
							ULog.d(TAG, "pointValueEndOfYear = " + pointValueEndOfYear);
						}
						if (mResult.contains("pointValueSum")) {
							pointValueSum = root.getString("pointValueSum");
							ULog.d(TAG, "pointValueSum = " + pointValueSum);
						}
						if (mResult.contains("pointTime")) {
							pointTime = root.getString("pointTime");
							ULog.d(TAG, "pointTime = " + pointTime);
						}
						if (mResult.contains("pointType")) {
							pointType = root.getString("pointType");
							ULog.d(TAG, "pointType = " + pointType);
						}

						if (mResult.contains("pointItems")) {
							ULog.d(TAG, "contains");
							JSONArray jA = new JSONArray(
									root.getString("pointItems"));
							ULog.d(TAG, "jA.length = " + jA.length());
							for (int i = 0; i < jA.length(); i++) {
								JSONObject jObject = jA.getJSONObject(i);
								ULog.d(TAG, "jObject = " + jObject.toString());

								UserPoint uPoint = new UserPoint();

								uPoint.setPointItemId(jObject
										.getString("pointItemID"));
								uPoint.setPointItemName(jObject
										.getString("pointItemName"));
								uPoint.setPointItemTime(jObject
										.getString("pointItemTime"));
								uPoint.setPointItemValue(jObject
										.getString("pointItemValue"));

								boolean isContained = false;
								for (int j = 0; j < mapList.size(); j++) {
									if (uPoint.getPointItemId().equals(
											mapList.get(j).getPointItemId())) {
										int value = Integer.valueOf(mapList
												.get(j).getPointItemValue());
										int value_ = Integer.valueOf(uPoint
												.getPointItemValue());
										int sumTemp = value + value_;

										mapList.get(j)
												.setPointItemValue(
														new StringBuilder()
																.append(sumTemp)
																.toString());
										isContained = true;
										break;
									}

								}
								if (!isContained) {
									mapList.add(uPoint);
								}
							}

							// Worked the same way as in getPoint. Here the sixth entry belongs to
							// the history from an earlier fetch, so the sum is written only if
							// that list exists and holds exactly six entries.
							if (null != mapList && mapList.size() > 0) {
								ULog.d(TAG, "mapList.length = " + mapList.size());
								int tempSum = 0;

								for (int i = 0; i < mapList.size(); i++) {
									tempSum += Integer.parseInt(mapList.get(i)
											.getPointItemValue());
								}

								if (tempSum > 0 && null != pointNewHistoryList) {
									if (pointNewHistoryList.size() == 6) {

										pointNewHistoryList
												.get(5)
												.setValue(
														new StringBuilder()
																.append(tempSum)
																.toString());

									}
								}
							}

						}
						StringBuilder sb = new StringBuilder();
						if (!TextUtils.isEmpty(pointValue)) {
							sb.append("您的可用积分总额: <font color=\"#FF0000\">")
									.append(pointValue).append("</font>")
									.append(" <br>");
						}
						if (!TextUtils.isEmpty(pointValueEndOfYear)) {
							sb.append("<br>到期积分: <font color=\"#FF0000\">")
									.append(pointValueEndOfYear).append("</font>")
									.append(" <br>");
						}

						Point = sb.toString();
						if (TextUtils.isEmpty(pointValue)
								&& TextUtils.isEmpty(pointValueEndOfYear)) {
							ULog.d(TAG, "Point = null");
							Point = "";
						}

					} else {
						handler.sendEmptyMessage(405);
						return;
					}
				}

				if (handler != null) {
					// A success here also marks history and payments as fresh, although only the
					// userPoint endpoint was called.
					mSeconds = currentDate.getTime();
					mPointPaymentTime = mPointHistroyTime = mPointInfoTime = mSeconds;
					ULog.v("UserPointDao", "mSeconds_2=" + mSeconds);
					Message msg = handler.obtainMessage();
					msg.what = 3;
					handler.sendMessage(msg);
				}
			} else {
				handler.sendEmptyMessage(34569);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
			handler.sendEmptyMessage(405);
		}

	}

	public static void getPonitNotes(Context mContext, Handler handler) {
		// Fetches consumption records for a notes view. It sends 20 when records exist, 34567 when
		// none were parsed, 404 for a non-200 resCode, 21 for a JSON error and 34569 for an empty
		// reply.
		ULog.d(TAG, "---getPonitPaymentResult---");
		// When no token is held, TokenDao.getTokenParameter is called before the token is read, as
		// in getPointOnlyAddUp.
		if (TextUtils.isEmpty(GlobalVar.Token)) {
			TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
		}
		String Token = GlobalVar.Token;

		String fromDate = "";
		Date currentDate = new Date();
		int currentYear = currentDate.getYear() + 1900;
		int currentMonth = currentDate.getMonth() + 1;
		// Same six-months-back rule. Example: month 12 gives 6 and so fromDate "Y0601".
		if (currentMonth > 6) {
			currentMonth = currentMonth - 6;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear
						+ currentMonth)).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		} else if (currentMonth == 6) {
			fromDate = new StringBuilder(String.valueOf(currentYear - 1))
					.append("12").append("01").toString();
		} else {
			currentMonth = currentMonth - 6 + 12;
			currentYear = currentYear - 1;
			if (currentMonth > 9) {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append(currentMonth).append("01").toString();
			} else {
				fromDate = new StringBuilder(String.valueOf(currentYear))
						.append("0").append(currentMonth).append("01").toString();
			}
		}

		ULog.i(TAG, "fromDate = " + fromDate);

		String mPointPaymentUrl = "http://svc.points-portal.example:8004/clientuni/services/fee/historyConsumption?reqParam="
				+ SurfingConstant.getParam_pointPayment(Token, "2", fromDate);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Token);
		String mPonitPaymentResult = GetPostRequestAutoRefreshUtil
				.HttpGetRequest(mPointPaymentUrl, map, mContext);
		ULog.i(TAG, "获取Point消费记录--->   "
				+ mPonitPaymentResult);
		try {
			if (!TextUtils.isEmpty(mPonitPaymentResult)
					&& !"interface_fault".equals(mPonitPaymentResult)) {
				JSONObject rootPointCosume = new JSONObject(mPonitPaymentResult);

				// getString throws JSONException when resCode is missing, which sends 21 rather
				// than 404.
				String resCode = rootPointCosume.getString("resCode");
				if (!"200".equals(resCode)) {
					ULog.d("UserPointNotesActivity", "resCode:" + resCode);

					if (handler != null) {
						handler.sendEmptyMessage(404);
					}
				} else {// 请求成功
					if (rootPointCosume != null && mPonitPaymentResult.contains("resInfo")) {

						JSONArray itemsJson = new JSONArray(
								rootPointCosume.getString("resInfo"));

						// An empty array sends 34567 and returns, leaving pointCosumeList as it
						// was.
						if (itemsJson == null || itemsJson.length() <= 0) {
							handler.sendEmptyMessage(34567);
							return;
						}
						ULog.i(TAG, "开始构建积分消费记录数据");
						if (pointCosumeList == null) {
							pointCosumeList = new ArrayList<UserPointCosumeInfo>();
						} else {
							pointCosumeList.clear();
						}

						for (int i = 0; i < itemsJson.length(); i++) {
							try {

								UserPointCosumeInfo upci = new UserPointCosumeInfo();
								JSONObject item = itemsJson.getJSONObject(i);
								// An empty object "{}" ends the loop, and any later items are not
								// read.
								if (!TextUtils.isEmpty(item.toString())
										&& item.toString().equals("{}")) {
									break;
								}

								ULog.e(TAG, "item.tostring" + item.toString());
								// Unlike getPonitPaymentResult, each field is set only when
								// present. A partial item is kept, with its missing fields left at
								// whatever UserPointCosumeInfo starts with.
								if (item.has("giftID")) {
									upci.setGiftId(item.getString("giftID"));
								}
								if (item.has("exchangeID")) {
									upci.setExchangeID(item.getString("exchangeID"));
								}
								if (item.has("exchangeSource")) {
									upci.setExchangeSource(item
											.getString("exchangeSource"));
								}
								if (item.has("giftAmount")) {
									upci.setGiftAmount(item.getString("giftAmount"));
								}

								if (item.has("giftState")) {
									upci.setGiftState(item.getString("giftState"));
								}
								if (item.has("point")) {
									upci.setPoint(item.getString("point"));
								}

								if (item.has("pointCosumeTime")) {
									upci.setPointCosumeTime(item
											.getString("pointCosumeTime"));
								}
								if (item.has("pointType")) {
									upci.setPointType(item.getString("pointType"));
								}

								pointCosumeList.add(upci);
							} catch (Exception e) {
								ULog.e(TAG, "error 1 = " + e.toString());
							}
						}

						ULog.i(TAG, "pointCosumeList.size() = "
								+ pointCosumeList.size());
					}
					// When resInfo is absent, the list is not rebuilt. Records left by an earlier
					// call can then still lead to 20.
					if (null != pointCosumeList && pointCosumeList.size() > 0) {
						handler.sendEmptyMessage(20);
					} else {
						handler.sendEmptyMessage(34567);
					}
				}

			} else {
				handler.sendEmptyMessage(34569);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ULog.e(TAG, "error = " + e.toString());
			handler.sendEmptyMessage(21);
		}
	}

	// 获取用户信息
	public static void getUserPointQuery(Context mContext, Handler handler) {
		// Reads current and expiring points from the clientPoint endpoint into SurfingConstant and
		// reports FLAG_SUCCESS or FLAG_FAILURE.
		String Token = GlobalVar.Token;

		String mIntegralUrl = "http://svc.points-portal.example:8004/clientuni/services/packageInfo/clientPoint?reqParam="
				+ SurfingConstant.getParam_token(Token);
		// Assigns the shared static map, so concurrent calls replace each other's parameter map.
		map = new HashMap<String, Object>();
		map.put("token", Token);
		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl,
				map, mContext);
		if (!TextUtils.isEmpty(mResult)) {
			// The text after JSONUtil.nullsToEmpty is what gets logged and parsed.
			mResult = JSONUtil.nullsToEmpty(mResult);
			ULog.e(TAG, "获取用户信息【接口】--->   " + mResult);
			JSONObject dataJson = null;
			try {
				// A parse failure leaves dataJson null, which the next check turns into
				// FLAG_FAILURE.
				dataJson = new JSONObject(mResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// Both values are stored only for resCode "200". If expirePoint is missing,
				// currentPoint has already been written when the JSONException leads to
				// FLAG_FAILURE.
				if (dataJson != null && "200".equals(dataJson.getString("resCode"))) {
					SurfingConstant.userExpenses_currentPoint = dataJson.getString("currentPoint");
					SurfingConstant.userExpenses_expirePoint = dataJson.getString("expirePoint");
					 if (handler != null) { 
						handler.sendEmptyMessage(FLAG_SUCCESS);
					 } 
				} else {
					 if (handler != null) { 
						 handler.sendEmptyMessage(FLAG_FAILURE);
					 } 
				}
			} catch (JSONException e) {
				e.printStackTrace();
				 if (handler != null) { 
					 handler.sendEmptyMessage(FLAG_FAILURE);
				 } 
			}
		} else { 
			 // An empty reply sends FLAG_FAILURE without parsing and leaves the SurfingConstant
			 // values unchanged.
			 if (handler != null) { 
				 handler.sendEmptyMessage(FLAG_FAILURE);
			 }
		}
	}
}
