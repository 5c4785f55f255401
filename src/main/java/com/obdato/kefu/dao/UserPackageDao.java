/*
 * Fetches a phone account's package usage, flow history, booked services and added services over
 * HTTP, and keeps the parsed results in static fields that every caller shares. Each public method
 * builds a request from GlobalVar.Token and calls GetPostRequestAutoRefreshUtil.HttpGetRequest,
 * which returns the response body as a string. It then parses that JSON with org.json and reports
 * the outcome by sending a what code to the given Handler, not by returning a value. The set*
 * methods are cache gates: they compare a stored timestamp with a time window, then either answer
 * from the static lists at once or delegate to the matching get* fetch. Fetches refresh those
 * timestamps when they publish data, and init() clears every list and timestamp back to its start
 * state.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdato.kefu.bean.AddedService;
import com.obdato.kefu.bean.BookedBusiness;
import com.obdato.kefu.bean.BookedBusinessItem;
import com.obdato.kefu.bean.UserFlowHistoryItem;
import com.obdato.kefu.bean.UserPackage;
import com.obdato.kefu.bean.UserPackageDetailInfo;
import com.obdato.kefu.bean.UserPackageDetailInfoItem;
import com.obdato.kefu.bean.UserPackageItem;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and static methods, and the constructor keeps nothing, so all instances
 * and callers share the same lists, counter and timestamps.
 */
public class UserPackageDao {
	
	private static final String TAG = "UserPackageDao";
	
	/**
	 * Package list read by getMapList and the cache gates. The fetches replace it with a new list,
	 * so after a fetch whose package reply did not parse it is empty rather than null.
	 */
	public static List<UserPackage> mapList = null;
	/**
	 * Filled only by getOnlyUserPackage, which clears and refills this same list object on each
	 * call. getMapListInfo and getUserPackage declare locals with this name and never touch the
	 * field.
	 */
	public static List<UserPackage> _mapList = null;
	/**
	 * Monthly flow history. getHistroyInfo fills one entry per month from
	 * DateUtil.getCurrYMList(6), while getUserPackage and getOnlyUserFlowHistory store the entries
	 * in response order.
	 */
	public static List<UserFlowHistoryItem> historyList = null;
	/**
	 * Detail entries from getOnlyUserPackage_14. The same list object is kept across calls and
	 * cleared before each refill.
	 */
	public static List<UserPackageDetailInfo> infoList = null;
	/**
	 * Filled by getAddedService. It is cleared rather than replaced, so a reference held elsewhere
	 * sees each refresh.
	 */
	public static List<AddedService> addServices = null;
	/**
	 * Replaced with a new BookedBusiness each time getBookedBussiness gets resCode 200. Only
	 * categories present with a non-empty array are set on it.
	 */
	public static BookedBusiness bBusiness = null;
	/**
	 * Counts the passes of getUserPackage within one retry chain. It is incremented once per pass
	 * and reset to 0 when the chain stops, which bounds the recursion to three passes.
	 */
	private static int reqcount = 0;
	/**
	 * Time of the last full fetch by getUserPackage, also set by getOnlyUserFlowHistory.
	 * setMapList checks it against a 60-second window.
	 */
	private static long mSeconds = 0l;
	
	/**
	 * Resets every cached list and timestamp, so the next call to setMapList, setMapListInfo or
	 * setHistroyInfo is forced to fetch. The flag constants are untouched.
	 */
	public static void  init(){
		mapList = null;
		_mapList = null;
		historyList = null;
		infoList = null;
		addServices = null;
		bBusiness = null;
		reqcount = 0;
		mSeconds = 0l;
		mMapTime = 0l;
		mFeeTime = 0l;
		mHistroyTime = 0l;
	}
	
	/**
	 * Result codes for getCurrentFlow, getBookedBussiness and getAddedService; the other methods
	 * send plain numeric codes instead.
	 */
	public static final int FLAG_SUCCESS = 1412;
	public static final int FLAG_FAILURE = 1413;
	
	/**
	 * Sent only by unsubscribeService. Their values differ from FLAG_SUCCESS and FLAG_FAILURE, so
	 * a handler that receives both kinds can tell them apart.
	 */
	public static final int FLAG_SERVICE_SUCCESS = 1414;
	public static final int FLAG_SERVICE_FAILURE = 1415;


	/**
	 * The context is not stored; all work goes through the static methods, each of which takes its
	 * own Context.
	 */
	public UserPackageDao(Context mContext) {
	}

	private static long mMapTime = 0l; // 历史流量记录和当前套餐更新时间
	private static long mFeeTime = 0l; // 流量剩余信息更新时间
	private static long mHistroyTime = 0l; // 历史流量记录

	
	/**
	 * Returns the shared list itself. A later fetch assigns a new list to mapList, so a caller
	 * holding the old reference keeps the old contents.
	 */
	public static List<UserPackage> getMapList() {
		return mapList;
	}
	
	/**
	 * 获取历史流量使用记录
	 */
	public static void setMapList(Context mContext, Handler mHandler) {
		ULog.d(TAG, "获取历史流量使用记录和套餐使用详情是否超过60秒:" + DateUtil.compareTime(mSeconds, 60*1000));
		// Fetches when there is no package list, when it is empty, or when compareTime flags
		// mSeconds against the 60 000 ms window. Otherwise it sends what 1, the same code
		// getUserPackage sends after a fetch, so the handler gets one code for both paths.
		if (mapList == null || mapList.size() <= 0
				|| DateUtil.compareTime(mSeconds, 60 * 1000)) {

			// A direct call on the caller's thread; getUserPackage sends its own handler message
			// when it finishes.
			getUserPackage(mContext, mHandler);
		} else {
			ULog.d(TAG, "获取历史流量使用记录和套餐使用详情--未调用接口");
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/*
	 * 加载流量
	 */
	public static void setMapListInfo(Context mContext, Handler mHandler, boolean isTrue) {
		// isTrue selects which timestamp guards the cache: mFeeTime when true, mMapTime when
		// false, each with a 10 000 ms window. A non-null mapList plus a timestamp inside its
		// window answers with what 7 and makes no request.
		if (mapList != null && (!DateUtil.compareTime(isTrue ? mFeeTime : mMapTime, 10 * 1000))) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 7;
				mHandler.sendMessage(msg);
			}
		} else {
			// getMapListInfo stamps only the timestamp that isTrue chose, so the true and false
			// paths age independently.
			getMapListInfo(mContext, mHandler, isTrue);
		}
	}
	
	/**
	 * Refetches only the package list. mapList is set to an empty list before the request, so a
	 * failed parse leaves it empty but non-null, sends 34568 and leaves both timestamps as they
	 * were.
	 */
	private static void getMapListInfo(Context mContext, Handler mHandler, boolean isTrue)
	{
		String token = GlobalVar.Token;
		
		mapList = new ArrayList<UserPackage>();
		// Parsed packages collect in this local list, which replaces mapList only after the whole
		// array has parsed, so a half-parsed reply is never published.
		List<UserPackage> _mapList = new ArrayList<UserPackage>();
		
		String mIntegralUrl = "http://api.service.example:8004/clientuni/services/fee/userPackage?reqParam="
				+ SurfingConstant.getParam_token(token);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl,map, mContext);
		// nullsToEmpty runs only on a non-empty body. An empty body goes straight to the JSONArray
		// constructor, which throws, and the catch below handles it.
		if (! TextUtils.isEmpty(mResult)) {
			mResult = JSONUtil.nullsToEmpty(mResult);
		}
		ULog.i(TAG, "获取userPackage结果--->   " + mResult);
	
		try {
			// Expected shape: an array of objects, each with an item string and a packageItem
			// array whose entries carry itemName, total, balance and a numeric unitType string.
			// packageItem is read as a string and parsed again, so both a nested array and an
			// array encoded as a string are accepted.
			JSONArray jsonArr = new JSONArray(mResult);
			for (int i = 0; i < jsonArr.length(); i++) {
				UserPackage mUserPackage = new UserPackage();
				List<UserPackageItem> mapListItem = new ArrayList<UserPackageItem>();
				JSONObject _jsonObject = jsonArr.getJSONObject(i);
				mUserPackage.setItem(_jsonObject.getString("item"));
				JSONArray jsonArray = new JSONArray(
						_jsonObject.getString("packageItem"));
				for (int j = 0; j < jsonArray.length(); j++) {
					UserPackageItem mUserPackageItem = new UserPackageItem();
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					mUserPackageItem.setItemName(jsonObject
							.getString("itemName"));
					mUserPackageItem.setTotal(jsonObject.getString("total"));
					mUserPackageItem
							.setBalance(jsonObject.getString("balance"));
					// Integer.valueOf throws NumberFormatException on a non-numeric unitType. The
					// catch-all below turns that into a 34568 failure for the whole reply.
					mUserPackageItem.setType(Integer.valueOf(jsonObject
							.getString("unitType")));
					mapListItem.add(mUserPackageItem);
				}
				mUserPackage.setList(mapListItem);
				if (_mapList != null)
					_mapList.add(mUserPackage);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(34568);
			}
			return;
		}

		mapList = _mapList;
		
		// The timestamp and what 5 are both skipped when no handler is given, so a call without a
		// handler refreshes mapList but not its freshness.
		if (mapList != null && mHandler != null) {
			if (isTrue) {
				mFeeTime = DateUtil.getNowTime();
			} else {
				mMapTime = DateUtil.getNowTime();
			}
			
			Message msg = mHandler.obtainMessage();
			msg.what = 5;
			mHandler.sendMessage(msg);
		}
	}
	
	/* 加载历史流量记录 */
	public static void setHistroyInfo(Context mContext, Handler mHandler) {
		// Same gate as setMapListInfo, but keyed on historyList and mHistroyTime with a 10 000 ms
		// window; a cache hit sends what 7.
		if (historyList != null && (!DateUtil.compareTime(mHistroyTime, 10 * 1000))) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 7;
				mHandler.sendMessage(msg);
			}
		} else {
			getHistroyInfo(mContext, mHandler);
		}

	}

	/* 加载历史流量记录*/
	private static void getHistroyInfo(Context mContext, Handler mHandler) {
		String resCode_ = "";
		String token = GlobalVar.Token;
		String fromDate = "";
		String toDate = "";
		historyList = new ArrayList<UserFlowHistoryItem>();
		// Calendar.MONTH is zero-based, so month holds the previous calendar month as a 1-based
		// number, and January (0) becomes 12 of the prior year. toDate is that month as yyyyMM,
		// and fromDate is five months earlier, giving a six-month range.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		ULog.d(TAG, "month = " + month);
		if (month == 0) {
			month = 12;
			year = year - 1;
		}
		// Example: Calendar.MONTH 2 in year Y gives toDate Y02. dateFrom is -3, so it wraps to 9
		// in year Y-1 and fromDate becomes (Y-1)09. A dateFrom of exactly 0 also wraps, to 12 of
		// the prior year.
		if (month < 10) {
			toDate = (year + "0" + month);
			int dateFrom = month - 5;
			if (dateFrom < 0 || dateFrom == 0) {
				dateFrom = 12 + dateFrom;
				year = year - 1;
				if (dateFrom < 10) {
					fromDate = (year + "0" + dateFrom);
				} else {
					fromDate = (year + "" + dateFrom);
				}
			} else {
				fromDate = (year + "0" + dateFrom);
			}
		} else {
			// Only months 10 to 12 reach here, so dateFrom is 5 to 7 and a single 0 pad suffices.
			// Month 12 from the January wrap gives toDate 12 and fromDate 07 in the same year.
			toDate = (year + "" + month);
			int dateFrom = month - 5;
			fromDate = (year + "0" + dateFrom);
		}

		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		// sign is the plain concatenation of the four name=value pairs with no separators. It is
		// passed both inside reqParam and in the parameter map.
		String sign = "token=" + token + "fromDate=" + fromDate + "toDate="
				+ toDate
				+ "reqTime=" + reqTime;
		ULog.d(TAG,
				"req = "
						+ SurfingConstant.getParam_history(token, fromDate,
								toDate, reqTime, sign));
		String mHistoryUrl = "http://api.service.example:8004/clientuni/services/fee/periodFlow"
				+ "?reqParam="
				+ SurfingConstant.getParam_history(token, fromDate, toDate,
						reqTime, sign);

		
		Map<String, Object> map_ = new HashMap<String, Object>();
		map_.put("token", token);
		map_.put("fromDate", fromDate);
		map_.put("toDate", toDate);
		map_.put("reqTime", reqTime);
		map_.put("sign", sign);
		String mResult_ = GetPostRequestAutoRefreshUtil.HttpGetRequest(mHistoryUrl, map_, mContext);
		
		if (! TextUtils.isEmpty(mResult_)) {
			mResult_ = JSONUtil.nullsToEmpty(mResult_);	
		}
		ULog.i(TAG, "获取historyFlow结果--->   " + mResult_);
		JSONObject root = null;
		// resCode_ is read here only for logging. An object reply carrying resCode then fails the
		// JSONArray parse below and is reported as 34568.
		if (mResult_.contains("resCode")) {
			try {
				if (!TextUtils.isEmpty(mResult_)) {
					root = new JSONObject(mResult_);
				}
				resCode_ = root.getString("resCode");
				ULog.d(TAG, "resCode_ = " + resCode_);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 加载历史流量
		try {
			JSONArray jsonHis = new JSONArray(mResult_);
			// historyList was just replaced with a new list, so this block runs on every call.
			if (historyList.size() == 0) {
				String[] temp = null;
				// Each of the six year-month strings from getCurrYMList becomes one entry. The
				// inner loop scans the whole reply for a matching date, so a month missing from
				// the reply still gets an entry with an empty flow, and a later duplicate date
				// overwrites an earlier one.
				temp = DateUtil.getCurrYMList(6);

				for (String YMonth : temp) {
					UserFlowHistoryItem ufhItem = new UserFlowHistoryItem();
					for (int i = 0; i < jsonHis.length(); i++) {
						JSONObject jsonHistoryObject = jsonHis.getJSONObject(i);
						String dateString = jsonHistoryObject.getString("date");
						String flowString = jsonHistoryObject
								.getString("usedFlow");

						if (YMonth.equals(dateString)) {
							ufhItem.setDate(dateString);
							ufhItem.setFlow(flowString);
						}
					}
					if (TextUtils.isEmpty(ufhItem.getDate())) {
						ufhItem.setDate(YMonth);
						ufhItem.setFlow("");
					}
					historyList.add(ufhItem);
				}

				ULog.d("chenggs", "" + historyList.size());
				ULog.d("chenggs", "get(4):" + historyList.get(4).getFlow()
						+ "");
				// The fifth entry decides between what 2 (empty flow) and what 4 (flow present).
				// These are sent with new Message objects, in addition to the what 6 sent at the
				// end.
				if ("".equals(historyList.get(4).getFlow())) {
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 4;
					mHandler.sendMessage(message);
				}
			}
		} catch (JSONException e) {
			// A JSON failure sends 34568 and returns before mHistroyTime is stamped. Any other
			// exception is only logged; the method still stamps the time and sends what 6.
			e.printStackTrace();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(34568);
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// what 6 follows whichever of 2 or 4 was sent above, so a successful pass delivers two
		// messages.
		if (mHandler != null) {
			mHistroyTime = DateUtil.getNowTime();
			Message msg = mHandler.obtainMessage();
			msg.what = 6;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Fetches both the package list and the history in one pass, then publishes them together. It
	 * stamps mSeconds, mMapTime, mFeeTime and mHistroyTime with the same time, so every gate
	 * method sees the data as fresh.
	 */
	public static void getUserPackage(Context mContext, Handler mHandler)
	{
		int year = 0;
		int month = 0;
		String resCode = "";
		String resCode_ = "";
		String fromDate = "";
		String toDate = "";

		String token = GlobalVar.Token;
		// mapList and historyList are replaced with empty lists before any request, so they read
		// as empty during the requests.
		mapList = new ArrayList<UserPackage>();
		historyList = new ArrayList<UserFlowHistoryItem>();
		List<UserPackage> _mapList = new ArrayList<UserPackage>();
		// Same range calculation as getHistroyInfo, from the previous month back five months, for
		// the history request.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		ULog.d(TAG, "month = " + month);
		if (month == 0) {
			month = 12;
			year = year - 1;
		}
		if (month < 10) {
			toDate = (year + "0" + month);
			int dateFrom = month - 5;
			if (dateFrom < 0 || dateFrom == 0) {
				dateFrom = 12 + dateFrom;
				year = year - 1;
				if (dateFrom < 10) {
					fromDate = (year + "0" + dateFrom);
				} else {
					fromDate = (year + "" + dateFrom);
				}
			} else {
				fromDate = (year + "0" + dateFrom);
			}
		} else {
			toDate = (year + "" + month);
			int dateFrom = month - 5;
			fromDate = (year + "0" + dateFrom);
		}
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String sign = "token=" + token + "fromDate=" + fromDate + "toDate="
				+ toDate
				+ "reqTime=" + reqTime;
		ULog.d(TAG,
				"req = "
						+ SurfingConstant.getParam_history(token, fromDate,
								toDate, reqTime, sign));

		String mIntegralUrl = "http://api.service.example:8004/clientuni/services/fee/userPackage" + "?reqParam="
				+ SurfingConstant.getParam_token(token);
		String mHistoryUrl = "http://api.service.example:8004/clientuni/services/fee/periodFlow"
				+ "?reqParam="
				+ SurfingConstant.getParam_history(token, fromDate, toDate,
						reqTime, sign);
		
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> map_ = new HashMap<String, Object>();
		map.put("token", token);

		map_.put("token", token);
		map_.put("fromDate", fromDate);
		map_.put("toDate", toDate);
		map_.put("reqTime", reqTime);
		map_.put("sign", sign);
		// The two requests run one after another on the calling thread, package list first.
		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl,map, mContext);
		
		if (!TextUtils.isEmpty(mResult)) {
			mResult = JSONUtil.nullsToEmpty(mResult);
		}
		String mResult_ = GetPostRequestAutoRefreshUtil.HttpGetRequest(mHistoryUrl,map_, mContext);
		if (! TextUtils.isEmpty(mResult_)){
			mResult_ = JSONUtil.nullsToEmpty(mResult_);
		}
		
		ULog.i(TAG, "获取userPackage结果--->   " + mResult);
		ULog.i(TAG, "获取historyFlow结果--->   " + mResult_);
		JSONObject root = null;
		// Only the package reply's resCode feeds the retry check below. resCode_ from the history
		// reply is only logged, and root is reused for both.
		if (mResult.contains("resCode")) {
			try {
				if (! TextUtils.isEmpty(mResult)) {
					root = new JSONObject(mResult);
				}
				
				resCode = root.getString("resCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (mResult_.contains("resCode")) {
			try {
				if (!TextUtils.isEmpty(mResult_)) {
					root = new JSONObject(mResult_);
				}
				resCode_ = root.getString("resCode");
				ULog.d(TAG, "resCode_ = " + resCode_);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 加载历史流量
		try {

			// Unlike getHistroyInfo, entries are stored in response order with no month filling.
			// Failures here are only logged, so a bad history reply does not stop the package
			// parse below.
			if (!TextUtils.isEmpty(mResult_)) {
				JSONArray jsonHis = new JSONArray(mResult_);
				if (historyList.size() == 0) {
					for (int i = 0; i < jsonHis.length(); i++) {
						UserFlowHistoryItem ufhItem = new UserFlowHistoryItem();
						JSONObject jsonHistoryObject = jsonHis.getJSONObject(i);
						String dateString = jsonHistoryObject.getString("date");
						String flowString = jsonHistoryObject.getString("usedFlow");
						ufhItem.setDate(dateString);
						ufhItem.setFlow(flowString);
						historyList.add(ufhItem);
					}

					ULog.d("chenggs", "" + historyList.size());
					ULog.d("chenggs", "get(4):" + historyList.get(4).getFlow());
					// The fifth entry picks what 2 or what 4, as in getHistroyInfo. These go out
					// before the package list is parsed and before what 1.
					if ("".equals(historyList.get(4).getFlow())) {
						Message message = new Message();
						message.what = 2;
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 4;
						mHandler.sendMessage(message);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// reqcount is bumped before the retry check, so the first pass sees 1, the second 2 and
		// the third 3. Retries happen only while it is at most 2, capping a chain at three passes.
		reqcount++;
		try {
			// Same package parse as getMapListInfo, but a failure here is only logged. A package
			// is added only after all its items parse, so mapList keeps the whole packages
			// completed before the failure.
			JSONArray jsonArr = new JSONArray(mResult);
			for (int i = 0; i < jsonArr.length(); i++) {
				UserPackage mUserPackage = new UserPackage();
				List<UserPackageItem> mapListItem = new ArrayList<UserPackageItem>();
				JSONObject _jsonObject = jsonArr.getJSONObject(i);
				mUserPackage.setItem(_jsonObject.getString("item"));
				JSONArray jsonArray = new JSONArray(
						_jsonObject.getString("packageItem"));
				for (int j = 0; j < jsonArray.length(); j++) {
					UserPackageItem mUserPackageItem = new UserPackageItem();
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					mUserPackageItem.setItemName(jsonObject
							.getString("itemName"));
					mUserPackageItem.setTotal(jsonObject.getString("total"));
					mUserPackageItem
							.setBalance(jsonObject.getString("balance"));
					mUserPackageItem.setType(Integer.valueOf(jsonObject
							.getString("unitType")));
					mapListItem.add(mUserPackageItem);
				}
				mUserPackage.setList(mapListItem);
				if (_mapList != null)
					_mapList.add(mUserPackage);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		mapList = _mapList;

		// A reply whose resCode contains 1001 or 1002 discards both lists and recurses with the
		// same handler. The recursive pass does all the work, including the final message, so this
		// pass returns at once.
		if (resCode.contains("1001") || resCode.contains("1002")) {
			if (reqcount <= 2) {
				ULog.i(TAG, "重新取值");
				if (mapList != null) {
					mapList.clear();
					mapList = null;
				}
				if (historyList != null) {
					historyList.clear();
					historyList = null;
				}
				getUserPackage(mContext, mHandler);
				return;
			}
		}
		// Reached once the chain stops, by success or by hitting the cap, so the next independent
		// call starts from zero.
		reqcount = 0;
		
		// mapList is the local list assigned above and is never null here. With a handler, the
		// timestamps are stamped and what 1 is sent even when no package parsed.
		if (mapList != null && mHandler != null) {
			mSeconds =  DateUtil.getNowTime();

			mMapTime = mSeconds;
			mFeeTime = mSeconds;
			mHistroyTime = mSeconds;
			
			ULog.v(TAG, "mSeconds=" + mSeconds);
			
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

		/**
		 * Fetches only the history, stored in response order. It sends 34569 for an empty or
		 * interface_fault body, 34568 for a parse failure, 34567 when the array is empty, and what
		 * 1 after a successful fill.
		 */
		public static void getOnlyUserFlowHistory(Context mContext, Handler mHandler){
			
			String fromDate = "";
			String toDate = "";
			historyList = new ArrayList<UserFlowHistoryItem>();
			String token = GlobalVar.Token;
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			ULog.d(TAG, "month = " + month);
			if (month == 0) {
				month = 12;
				year = year - 1;
			}
			if (month < 10) {
				toDate = (year + "0" + month);
				int dateFrom = month - 5;
				if (dateFrom < 0 || dateFrom == 0) {
					dateFrom = 12 + dateFrom;
					year = year - 1;
					if (dateFrom < 10) {
						fromDate = (year + "0" + dateFrom);
					} else {
						fromDate = (year + "" + dateFrom);
					}
				} else {
					fromDate = (year + "0" + dateFrom);
				}
			} else {
				toDate = (year + "" + month);
				int dateFrom = month - 5;
				fromDate = (year + "0" + dateFrom);
			}
			String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
			String sign = "token=" + token + "fromDate=" + fromDate + "toDate="
					+ toDate
					+ "reqTime=" + reqTime;
			ULog.d(TAG,
					"req = "
							+ SurfingConstant.getParam_history(token, fromDate,
									toDate, reqTime, sign));

			String mHistoryUrl = "http://api.service.example:8004/clientuni/services/fee/periodFlow"
					+ "?reqParam="
					+ SurfingConstant.getParam_history(token, fromDate, toDate,
							reqTime, sign);
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, Object> map_ = new HashMap<String, Object>();
			
			map.put("token", token);
			map_.put("token", token);
			map_.put("fromDate", fromDate);
			map_.put("toDate", toDate);
			map_.put("reqTime", reqTime);
			map_.put("sign", sign);
			String mResult_ = GetPostRequestAutoRefreshUtil.HttpGetRequest(mHistoryUrl,map_, mContext);
			ULog.e(TAG, "获取historyFlow结果--->   " + mResult_);
			// This check runs on the raw body, before nullsToEmpty.
			if (TextUtils.isEmpty(mResult_)||mResult_.equals("interface_fault")) {
				mHandler.sendEmptyMessage(34569);
				return;
			}
			
			mResult_ = JSONUtil.nullsToEmpty(mResult_);

			ULog.i(TAG, "获取historyFlow结果--->   " + mResult_);
			try {
				JSONArray jsonHis = new JSONArray(mResult_);
				
				for (int i = 0; i < jsonHis.length(); i++) {
					UserFlowHistoryItem ufhItem = new UserFlowHistoryItem();
					JSONObject jsonHistoryObject = jsonHis.getJSONObject(i);
					String dateString = jsonHistoryObject.getString("date");
					String flowString = jsonHistoryObject.getString("usedFlow");
					ufhItem.setDate(dateString);
					ufhItem.setFlow(flowString);
					historyList.add(ufhItem);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(34568);
				return;
			}
			
			if (historyList!=null&&historyList.size()>0&&mHandler!=null) {
				

				// Also moves mSeconds, the 60-second gate of setMapList, so setMapList treats the
				// package list as fresh too.
				mSeconds =  DateUtil.getNowTime();

				mHistroyTime = mSeconds;
				
				ULog.v(TAG, "mSeconds=" + mSeconds);
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}else{
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(34567);
				}
			}
		}
		
		
		/**
		 * 获取当前流量使用情况
		 * @param mContext
		 * @param mHandler
		 */
		public static void getCurrentFlow(Context mContext,Handler mHandler){
			ULog.d(TAG, "获取当前话费");
			String token = GlobalVar.Token;
			String params =SurfingConstant.getParam_userInfo_14(token, "3");//代表流量信息
			String mIntegralUrl="http://api.service.example:8004/clientuni/services/packageInfo/clientPackageInfo"+ "?reqParam="
					+ params;
			ULog.d(TAG, "url = " + mIntegralUrl);
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("token", token);
			String mResult=GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl,map, mContext);
			if (!TextUtils.isEmpty(mResult)) {
				mResult=JSONUtil.nullsToEmpty(mResult);
				ULog.e(TAG, "获取用户信息【接口】--->   " + mResult);
			}else {
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(FLAG_FAILURE);//当返回的参数为null值
				}
				return;
			}
			try {
				// Takes the first items entry whose type is 3, stores its total and used into
				// SurfingConstant.userExpenses_totalFlow and userExpenses_usedFlow, and sends
				// FLAG_SUCCESS at once. Every other path sends FLAG_FAILURE: a resCode other than
				// 200, no items, no type-3 entry, or any exception.
				JSONObject root=new JSONObject(mResult);
				// These contains checks test the raw text, so a key name that appears only inside
				// some value also passes. getString then throws, and the outer catch sends
				// FLAG_FAILURE.
				if (mResult.contains("resCode")) {
					String resCode=root.getString("resCode");
					if (resCode.equalsIgnoreCase("200")) {
						if (mResult.contains("items")) {
							JSONArray array=new JSONArray(root.getString("items"));
							for (int i = 0; i < array.length(); i++) {
								// An exception on any single entry, even one before the type-3
								// entry, ends the scan with FLAG_FAILURE rather than skipping that
								// entry.
								try {
									JSONObject jObject=array.getJSONObject(i);
									if (jObject.getString("type").equals("3")) {
										SurfingConstant.userExpenses_totalFlow=jObject.getString("total");
										SurfingConstant.userExpenses_usedFlow=jObject.getString("used");
										if (mHandler!=null) {
											mHandler.sendEmptyMessage(FLAG_SUCCESS);
										}
										return;
									}
								} catch (Exception e) {
									if (mHandler!=null) {
										mHandler.sendEmptyMessage(FLAG_FAILURE);
									}
									return;
								}
							}
							if (mHandler!=null) {
								mHandler.sendEmptyMessage(FLAG_FAILURE);
							}
						}else {
							if (mHandler!=null) {
								mHandler.sendEmptyMessage(FLAG_FAILURE);//当返回的参数items为null值
							}
						}
					}else {
						if (mHandler!=null) {
							mHandler.sendEmptyMessage(FLAG_FAILURE);
						}
					}
				}else {
					if (mHandler!=null) {
						mHandler.sendEmptyMessage(FLAG_FAILURE);
					}
				}
			} catch (Exception e) {
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(FLAG_FAILURE);
				}
			}
		}
		
		//获取已定业务
		public static void getBookedBussiness(Context mContext,Handler mHandler){
			ULog.d(TAG, "获取已定业务");
			String token = GlobalVar.Token;
			String mIntegralUrl="http://api.service.example:8004/clientuni/services/packageInfo/orderbusiness"+ "?reqParam="
					+ SurfingConstant.getParam_token(token);
			ULog.d(TAG, "url = " + mIntegralUrl);
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("token", token);
			String mResult=GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl,map, mContext);
			ULog.d("jwj test2", "获取用户已定业务【接口】--->   " + mResult);
			if (!TextUtils.isEmpty(mResult)) {
				mResult=JSONUtil.nullsToEmpty(mResult);
			}else {
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(34569);
				}
				return;
			}
			// Repeats the empty check after nullsToEmpty and also treats the literal
			// interface_fault body as a failure, sending 34569.
			if (mResult==null||mResult.equals("")||mResult.equals("interface_fault")) {
				mHandler.sendEmptyMessage(34569);
				return;
			}
			try {
				JSONObject root=new JSONObject(mResult);
				if (mResult.contains("resCode")) {
					String resCode=root.getString("resCode");
					if (resCode.equalsIgnoreCase("200")) {
						// The new BookedBusiness replaces bBusiness before any category parses, so
						// categories absent from this reply are not carried over from the previous
						// one.
						bBusiness=new BookedBusiness();
						try {
							// Each of the four categories (packages, basicService, affiliateSales,
							// addedService) is parsed in its own try, so a missing or malformed
							// one leaves the others intact. A bad entry is skipped, and a category
							// whose array is empty is left unset.
							if (mResult.contains("packages")) {
								JSONArray array_package = root.getJSONArray("packages");
								if (array_package != null && array_package.length() > 0) {
									List<BookedBusinessItem> list_package = new ArrayList<BookedBusinessItem>();
									for (int i = 0; i < array_package.length(); i++) {
										try {
											JSONObject jObject = array_package.getJSONObject(i);
											BookedBusinessItem bBItem = new BookedBusinessItem();
											bBItem.setBusinessName(jObject.getString("businessName"));
											bBItem.setBusinessAmout(jObject.getString("businessAmout"));
											bBItem.setBusinessNumber(jObject.getString("businessNumber"));
											list_package.add(bBItem);
										} catch (Exception e) {}
									}
									bBusiness.setPackages(list_package);
								}
							}
						} catch (Exception e) {}
						
						try {
							if (mResult.contains("basicService")) {
								JSONArray array_basic = root.getJSONArray("basicService");
								if (array_basic != null && array_basic.length() > 0) {
									List<BookedBusinessItem> list_baisc = new ArrayList<BookedBusinessItem>();
									for (int i = 0; i < array_basic.length(); i++) {
										try {
											JSONObject jObject = array_basic.getJSONObject(i);
											BookedBusinessItem bBItem = new BookedBusinessItem();
											bBItem.setBusinessName(jObject.getString("businessName"));
											bBItem.setBusinessAmout(jObject.getString("businessAmout"));
											bBItem.setBusinessNumber(jObject.getString("businessNumber"));
											list_baisc.add(bBItem);
										} catch (Exception e) {}
									}
									bBusiness.setBasicService(list_baisc);
								}
							}
						} catch (Exception e) {}
						
						try {
							if (mResult.contains("affiliateSales")) {
								JSONArray array_affiliateSales = root.getJSONArray("affiliateSales");
								if (array_affiliateSales != null && array_affiliateSales.length() > 0) {
									List<BookedBusinessItem> list_affiliateSales = new ArrayList<BookedBusinessItem>();
									for (int i = 0; i < array_affiliateSales.length(); i++) {
										try {
											JSONObject jObject = array_affiliateSales.getJSONObject(i);
											BookedBusinessItem bBItem = new BookedBusinessItem();
											bBItem.setBusinessName(jObject.getString("businessName"));
											bBItem.setBusinessAmout(jObject.getString("businessAmout"));
											bBItem.setBusinessNumber(jObject.getString("businessNumber"));
											list_affiliateSales.add(bBItem);
										} catch (Exception e) {}
									}
									bBusiness.setAffiliateSales(list_affiliateSales);
								}
							}
						} catch (Exception e) {
						}
						
						try {
							if (mResult.contains("addedService")) {
								JSONArray array_addedService = root.getJSONArray("addedService");
								if (array_addedService != null && array_addedService.length() > 0) {
									List<BookedBusinessItem> list_addedService = new ArrayList<BookedBusinessItem>();
									for (int i = 0; i < array_addedService.length(); i++) {
										try {
											JSONObject jObject = array_addedService.getJSONObject(i);
											BookedBusinessItem bBItem = new BookedBusinessItem();
											bBItem.setBusinessName(jObject.getString("businessName"));
											bBItem.setBusinessAmout(jObject.getString("businessAmout"));
											bBItem.setBusinessNumber(jObject.getString("businessNumber"));
											list_addedService.add(bBItem);
										} catch (Exception e) {}
									}
									bBusiness.setAddedService(list_addedService);
								}
							}
						} catch (Exception e) {}
						
						// FLAG_SUCCESS is sent after a 200 reply even if every category was
						// missing or empty.
						if (mHandler!=null) {
							Message msg=new Message();
							msg.what=FLAG_SUCCESS;
							mHandler.sendMessage(msg);
						}
					}else {
						// A resCode other than 200 sends 34568, while a body with no resCode sends
						// FLAG_FAILURE.
						if (mHandler!=null) {
							mHandler.sendEmptyMessage(34568);
						}
					}
				}else {
					if (mHandler!=null) {
						mHandler.sendEmptyMessage(FLAG_FAILURE);
					}
				}
			} catch (Exception e) {
				ULog.e(TAG, "Exception = " + e.toString());
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(FLAG_FAILURE);
				}
			}
		}
		
		
		//获取增值业务
		public static void getAddedService(Context mContext,Handler mHandler){
			ULog.d(TAG, "获取增值业务");
			String token = GlobalVar.Token;
			String mIntegralUrl="http://api.service.example:8004/clientuni/services/packageInfo/addedService"+ "?reqParam="+ SurfingConstant.getParam_token(token);
			ULog.d(TAG, "url = " + mIntegralUrl);
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("token", token);
			String mResult=GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl,map, mContext);
			if (!TextUtils.isEmpty(mResult)) {
				mResult=JSONUtil.nullsToEmpty(mResult);
				ULog.d(TAG, "获取用户增值业务【接口】--->   " + mResult);
				// This interface_fault check runs after nullsToEmpty, so it compares the converted
				// body.
				if (mResult.equals("interface_fault")) {
					if (mHandler!=null) {
						mHandler.sendEmptyMessage(34569);
					}
					return;
				}
			}else {
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(34569);
				}
				return;
			}
			try {
				JSONObject root=new JSONObject(mResult);
				// root.getString throws when resCode is absent, and the outer catch turns that
				// into FLAG_FAILURE.
				if (root.getString("resCode").equals("200")) {
					
					// item is read as a string and reparsed, so both a nested array and an array
					// encoded as a string are accepted.
					JSONArray jArray=new JSONArray(root.getString("item"));
					if (jArray != null && jArray.length() > 0) {
						// The shared list is reused and cleared rather than replaced. An entry
						// missing vproductName or vproductId is skipped.
						if (addServices==null) {
							addServices=new ArrayList<AddedService>();
						}else {
							addServices.clear();
						}
						for (int i = 0; i < jArray.length(); i++) {
							try {
								JSONObject jObject = jArray.getJSONObject(i);
								AddedService as = new AddedService();
								as.setName(jObject.getString("vproductName"));
								as.setVproductId(jObject.getString("vproductId"));
								addServices.add(as);
							} catch (Exception e) {}
						}
						
						if (mHandler!=null) {
							Message msg=new Message();
							msg.what=FLAG_SUCCESS;
							mHandler.sendMessage(msg);
						}
						return;
					}else {
						// An empty item array still counts as success: addServices is emptied if
						// it exists, and a null addServices stays null.
						if (addServices != null) {
							addServices.clear();
						}
						if (mHandler != null) {
							mHandler.sendEmptyMessage(FLAG_SUCCESS);
						}
					}
				}else {
					if (mHandler!=null) {
						mHandler.sendEmptyMessage(FLAG_FAILURE);
					}
				}
			} catch (Exception e) {
				ULog.d(TAG, "error = " + e.toString());
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(FLAG_FAILURE);
				}
			}
		}		

		//14省获取用户套餐使用详情
		public static void getOnlyUserPackage_14(Context mContext,Handler mHandler){
			String token = GlobalVar.Token;
			String mIntegralUrl = "http://api.service.example:8004/clientuni/services/packageInfo/clientUserPackage"+ "?reqParam="
					+ SurfingConstant.getParam_token(token);
			ULog.i(TAG, "14省获取用户套餐使用详情url -->" + mIntegralUrl);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token", token);
			String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl,map, mContext);
			// Unlike the other parsers, this method does not pass the body through nullsToEmpty
			// before parsing.
			if (TextUtils.isEmpty(mResult)||mResult.equals("interface_fault")) {
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(34569);
				}
				return;
			}
			
			ULog.d(TAG, "14省获取用户套餐使用详情 -->" + mResult);
			try {
				// Sends 34569 for an empty or interface_fault body and 34567 when item is missing
				// or empty. It sends 404 for a non-200 resCode, a missing resCode or any parse
				// failure, and what 1 after infoList is filled.
				JSONObject jObject=new JSONObject(mResult);
				if (mResult.contains("resCode")) {
					String resCode=jObject.getString("resCode");
					if (resCode.equalsIgnoreCase("200")) {
						JSONArray jArray;
						try {
							jArray=jObject.getJSONArray("item");
						} catch (Exception e) {
							if (mHandler!=null) {
								mHandler.sendEmptyMessage(34567);
							}
							return;
						}
						if (jArray!=null&&jArray.length()>0) {
							
						
						if (infoList==null) {
							infoList=new ArrayList<UserPackageDetailInfo>();
						}else {
							infoList.clear();
						}
						for (int i = 0; i < jArray.length(); i++) {
							try {
								// An entry without prodOfferName or accList is dropped whole by
								// this catch. An empty accList keeps the entry with a null item
								// list, and bad accList rows are skipped one by one.
								UserPackageDetailInfo updi=new UserPackageDetailInfo();
								JSONObject object=jArray.getJSONObject(i);
								updi.setProdOfferName(object.getString("prodOfferName"));
								JSONArray array;
									array = object.getJSONArray("accList");
									List<UserPackageDetailInfoItem> tempList= null;
								if (array!=null&&array.length()>0) {
									tempList = new ArrayList<UserPackageDetailInfoItem>();
									for (int j = 0; j < array.length(); j++) {
										try {
										JSONObject object_=array.getJSONObject(j);
										UserPackageDetailInfoItem uItem=new UserPackageDetailInfoItem();
										uItem.setAccAmount(object_.getString("accAmount"));
										uItem.setAccuRscName(object_.getString("accuRscName"));
										uItem.setBalanceAmount(object_.getString("balanceAmount"));
										uItem.setEndTime(object_.getString("endTime"));
										uItem.setUnitTypeId(object_.getString("unitTypeId"));
										tempList.add(uItem);
										} catch (Exception e) {}
									}
									
									
								}
								updi.setItemList(tempList);
								infoList.add(updi);
							} catch (Exception e) {
								
							}
						}
							
							// what 1 is sent even if every entry was dropped and infoList is left
							// empty.
							if (mHandler != null) {
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
							}
						return;
						}else {
							if (mHandler!=null) {
								mHandler.sendEmptyMessage(34567);
							}
						}
					}else {
						if (mHandler!=null) {
							mHandler.sendEmptyMessage(404);
						}
					}
				}else {
					if (mHandler!=null) {
						mHandler.sendEmptyMessage(404);
					}
				}
			} catch (Exception e) {
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(404);
				}
			}
		}

		//增值业务退订
		public static void unsubscribeService(Context mContext,Handler mHandler,String proCode){
			String token = GlobalVar.Token;
			String resultCode;
			// proCode and a fixed code are packed into reqParam together with the token by
			// getParam_unsubscribe.
			String mIntegralUrl = "http://api.service.example:8004/clientuni/services/packageInfo/unsubscribe"+ "?reqParam="
					+ SurfingConstant.getParam_unsubscribe(token, "20022",
							proCode);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token", token);
			String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
					mIntegralUrl, map, mContext);
			ULog.d(TAG, "增值业务退订响应： " + mResult);
			if (TextUtils.isEmpty(mResult)||mResult.equals("interface_fault")) {
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(FLAG_SERVICE_FAILURE);
				}
				return;
			}
			
			// Only a resCode of exactly 200 sends FLAG_SERVICE_SUCCESS. A body without resCode, an
			// unparsable body or any other code sends FLAG_SERVICE_FAILURE.
			if (mResult.contains("resCode")) {
				resultCode = "";
				try {
					JSONObject jsonObject = new JSONObject(mResult);
					resultCode = jsonObject.getString("resCode");

				} catch (JSONException e) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(FLAG_SERVICE_FAILURE);
					}
					return;
				}

				if (resultCode.equals("200")) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(FLAG_SERVICE_SUCCESS);
					}
				} else {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(FLAG_SERVICE_FAILURE);
					}
				}

			}else {
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(FLAG_SERVICE_FAILURE);
				}
			}
			
		}

	/**
	 * Fetches the package list into the static _mapList. When it holds at least one package, it
	 * publishes that same list object as SurfingConstant.packageList and stamps
	 * GlobalVar.userPackageTime; mapList and the gate timestamps are left alone.
	 */
	public static void getOnlyUserPackage(Context mContext, Handler mHandler) {
		String token = GlobalVar.Token;
		String mIntegralUrl = "http://api.service.example:8004/clientuni/services/fee/userPackage" + "?reqParam="+ SurfingConstant.getParam_token(token);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(mIntegralUrl,map, mContext);
		// Empty and interface_fault bodies send 34569 before any parsing.
		if (! TextUtils.isEmpty(mResult) && ! "interface_fault".equals(mResult)) {
			mResult = JSONUtil.nullsToEmpty(mResult);
		} else {
			mHandler.sendEmptyMessage(34569);
			return;
		}
		
		ULog.i(TAG, "获取userPackage结果--->   " + mResult);
		
		// The list is cleared in place rather than replaced. After a success,
		// SurfingConstant.packageList points at this same object, so it is emptied at the start of
		// the next call and refilled as that call parses.
		if (_mapList == null) {
			_mapList = new ArrayList<UserPackage>();
		} else {
			_mapList.clear();
		}
		
		try {
			JSONArray jsonArr = new JSONArray(mResult);
			for (int i = 0; i < jsonArr.length(); i++) {
				UserPackage mUserPackage = new UserPackage();
				List<UserPackageItem> mapListItem = new ArrayList<UserPackageItem>();
				JSONObject _jsonObject = jsonArr.getJSONObject(i);
				mUserPackage.setItem(_jsonObject.getString("item"));
				JSONArray jsonArray = new JSONArray(_jsonObject.getString("packageItem"));
				for (int j = 0; j < jsonArray.length(); j++) {
					UserPackageItem mUserPackageItem = new UserPackageItem();
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					mUserPackageItem.setItemName(jsonObject.getString("itemName"));
					mUserPackageItem.setTotal(jsonObject.getString("total"));
					mUserPackageItem.setBalance(jsonObject.getString("balance"));
					mUserPackageItem.setType(Integer.valueOf(jsonObject.getString("unitType")));
					mapListItem.add(mUserPackageItem);
				}
				mUserPackage.setList(mapListItem);
				if (_mapList != null) {
					_mapList.add(mUserPackage);
				}
			}

			// An empty array sends 34567, and a JSON failure sends 404 from the catch below.
			if (_mapList != null && _mapList.size() > 0 && mHandler != null) {
				SurfingConstant.packageList = _mapList;
				GlobalVar.userPackageTime = System.currentTimeMillis();
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(34567);
				}
			}
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(404);
		}
	}
}
