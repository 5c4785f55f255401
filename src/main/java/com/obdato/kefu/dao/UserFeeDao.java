/*
 * Fetches a telephone account's fee history, payment history, broadband balance, current bill and
 * voice and SMS package usage from a remote HTTP service, and reports each outcome to an Android
 * Handler as a message code. Every request uses the token in GlobalVar.Token and waits on the
 * string that GetPostRequestAutoRefreshUtil.HttpGetRequest returns, which is parsed with org.json.
 * Parsed lists are kept in public static fields (mapList, chargingList, itemList) for callers to
 * read after the success message arrives. Bill and package figures go into static fields of
 * SurfingConstant instead. The set* entry points reuse cached lists unless they are missing or
 * DateUtil.compareTime flags the stored timestamp, and init() clears all of this shared state.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdato.kefu.bean.BroadbandItem;
import com.obdato.kefu.bean.UserFeeChargingInfo;
import com.obdato.kefu.bean.UserFeeHistoryItem;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: all data and methods are static, so every caller in the process shares
 * the same cached lists, strings and timestamps.
 */
public class UserFeeDao {

    /**
     * These what-codes tell the handler which result is ready; the charging branch of
     * startFeeThread reports through mType, which by then holds CHARGING_MESSAGE2 (780), not
     * CHARGING_MESSAGE (778).
     */
    public static final int FEE_HISTORY_MESSAGE = 777;// 获取历史话费使用记录
    public static final int CHARGING_MESSAGE = 778;// 获取历史缴费记录
    public static final int REFRESH_MESSAGE = 779;// 重新获取积分与缴费历史
    public static final int CHARGING_MESSAGE2 = 780;// 获取历史缴费记录


    /**
     * Shared by getBroadbandBalance, getCurrentFee, getCurrentSms and getCurrentCall, so the
     * handler can't tell from the code alone which of these four requests succeeded.
     */
    public static final int FLAG_SUCCESS = 781;//获取用户宽带信息标识

    public static final int FLAG_FAILURE = 782;//获取用户宽带信息失败

    private static final String TAG = "UserFeeDao";

    /**
     * Rebuilt by the fee-history branch of startFeeThread and read by callers after
     * FEE_HISTORY_MESSAGE; null means no successful fetch since init().
     */
    public static List<UserFeeHistoryItem> mapList = null;
    /**
     * Replaced with a fresh list by both the CHARGING_MESSAGE2 branch and GetFeeNotes, so any
     * reference a caller kept from an earlier fetch is no longer updated.
     */
    public static List<UserFeeChargingInfo> chargingList = null;

    /**
     * Filled by getBroadbandBalance; when the server returns an empty items array it keeps
     * whatever the previous call left in it.
     */
    public static ArrayList<BroadbandItem> itemList = null;

    /**
     * The context argument is not stored; all work goes through the static methods.
     */
    public UserFeeDao(Context mContext) {
        super();
    }

    /**
     * Empty string, not null, means "not known"; setFee(Context, Handler) tests these with
     * TextUtils.isEmpty to decide whether to fetch.
     */
    private static String fee = "";
    private static String balance = "";
    private static String arrearage = "";

    public static String getArrearage() {
        return arrearage;
    }

    public static void setArrearage(String arrearage) {
        UserFeeDao.arrearage = arrearage;
    }

    public static String getFee() {
        return fee;
    }

    /**
     * A null argument is ignored, so the previous value stays; an empty string is accepted and
     * makes the next setFee(Context, Handler) call refetch.
     */
    public static void setFee(String fee) {
        if (fee != null) {
            UserFeeDao.fee = fee;
        }
    }

    public static String getBalance() {
        return balance;
    }

    public static void setBalance(String balance) {
        if (balance != null) {
            UserFeeDao.balance = balance;
        }
    }

    /**
     * Set from DateUtil.getNowTime() only after a successful, non-empty parse with a handler
     * present; 0 after init().
     */
    private static long mHistroyFeeTime = 0;
    private static long mChargingMessageTime = 0;
    /**
     * Overwritten with the request type at the start of the charging branch; init() puts it back
     * to CHARGING_MESSAGE.
     */
    private static int mType = CHARGING_MESSAGE;

    /**
     * Despite the name this sets nothing: if fee, balance, either list or the handler is missing
     * it starts the fee-history request through getIntegral, otherwise it just posts
     * REFRESH_MESSAGE so the caller can reuse the cached data. Note that a null handler always
     * takes the fetch path.
     */
    public static void setFee(final Context mContext, final Handler mHandler) {
        if (TextUtils.isEmpty(fee) || TextUtils.isEmpty(balance)
                || mHandler == null || mapList == null
                || chargingList == null) {
            getIntegral(mContext, mHandler);
        } else {
            Message msg = new Message();
            msg.what = REFRESH_MESSAGE;// 重新获取积分
            mHandler.sendMessage(msg);

        }
    }

    /**
     * Uses the cached mapList unless it is null or DateUtil.compareTime flags mHistroyFeeTime with
     * 10000; the fetch runs startFeeThread directly and reports FEE_HISTORY_MESSAGE or an error
     * code.
     */
    public static void setHistroyFee(final Context mContext, final Handler mHandler) {
        if (mapList == null
                || DateUtil.compareTime(mHistroyFeeTime, 10000)) {
            String token = GlobalVar.Token;
            startFeeThread(FEE_HISTORY_MESSAGE, mHandler, token, mContext);
        } else {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                // Code 7 is the cache-hit reply for fee history; the caller is expected to read
                // mapList itself.
                msg.what = 7;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Same caching rule as setHistroyFee, applied to chargingList and mChargingMessageTime; a
     * fetch runs the CHARGING_MESSAGE2 branch.
     */
    public static void setChargingMessage(final Context mContext, final Handler mHandler) {
        if (chargingList == null
                || DateUtil.compareTime(mChargingMessageTime, 10000)) {
            String token = GlobalVar.Token;
            startFeeThread(CHARGING_MESSAGE2, mHandler, token, mContext);
        } else {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                // Code 8 is the cache-hit reply for payment history.
                msg.what = 8;
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * 获取历史话费使用记录
     */
    public static void getIntegral(final Context mContext, final Handler mHandler) {
        // Always fetches, with no cache check; setFee(Context, Handler) relies on this when data
        // is missing.
        ULog.d(TAG, "---获取历史话费使用记录---");
        String token = GlobalVar.Token;

        startFeeThread(FEE_HISTORY_MESSAGE, mHandler, token, mContext);
    }

    /**
     * Builds a six-month window from the current month, signs the request, fetches and parses it,
     * caches the result in a static list and posts one message. Only FEE_HISTORY_MESSAGE and
     * CHARGING_MESSAGE2 are handled; any other type does nothing at all.
     */
    private static void startFeeThread(final int type, final Handler mHandler, final String token,
                                       final Context mContext) {
        // The token goes both into this map passed to HttpGetRequest and into reqParam inside the
        // URL.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        Calendar c = Calendar.getInstance();
        String toDate;
        String fromDate;
        String reqTime;
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so reading it as a one-based month number selects the
        // previous calendar month; in March it is 2, meaning February.
        int month = c.get(Calendar.MONTH);
        // Month 0 (January) becomes 12 of the previous year, so the window ends in December.
        if (month == 0) {// 如果当前月份为一月份的话，只需要把年份减一 当前月份改为十二月份
            month = 12;
            year--;
        }
        int fromMonth = 0;
        String sign;
        // Both branches compute the dates in the same way: toDate is yyyyMM of the previous month
        // and fromDate is five months earlier.
        switch (type) {
            case FEE_HISTORY_MESSAGE:
                // A single-digit month needs a zero pad so toDate is always six characters, for
                // example year Y and month 2 give "Y02".
                if (month < 10) {
                    toDate = year + "0" + month;
                    fromMonth = month - 5;
                    // Zero or negative means the start falls in the previous year: month 2 gives
                    // -3, which becomes 9 with year Y-1, so fromDate is "(Y-1)09"; month 5 gives
                    // 0, which becomes 12 and "(Y-1)12". Because toDate was built first,
                    // decrementing year here does not change it.
                    if (fromMonth < 0 || fromMonth == 0) {
                        fromMonth = 12 + fromMonth;
                        year = year - 1;
                        if (fromMonth < 10) {
                            fromDate = year + "0" + fromMonth;
                        } else {
                            fromDate = year + "" + fromMonth;
                        }
                    } else {
                        // Months 6 to 9 give fromMonth 1 to 4, always one digit, so the zero pad
                        // is correct here.
                        fromDate = year + "0" + fromMonth;
                    }
                } else {
                    toDate = year + "" + month;
                    // Months 10 to 12 give fromMonth 5 to 7, so the padded "Y05" to "Y07" always
                    // stays in the same year.
                    fromMonth = month - 5;
                    fromDate = year + "0" + fromMonth;
                }

                // reqTime has millisecond precision, so each call produces a different signed
                // string.
                reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
                // The sign string simply concatenates the four values with their names;
                // SurfingConstant.getParam_history receives it with the raw values to build
                // reqParam.
                sign = "token=" + token + "fromDate=" + fromDate + "toDate=" + toDate + "reqTime="
                        + reqTime;
                String mHistoryUrl = "http://app.service.example:8004/clientuni/services/fee/periodFee?reqParam="
                        + SurfingConstant
                        .getParam_history(token, fromDate, toDate, reqTime,
                                sign);

                ULog.i(TAG, "获取话费使用记录FeeUrl--->   " + mHistoryUrl);

                String mResult_ = GetPostRequestAutoRefreshUtil
                        .HttpGetRequest(mHistoryUrl, map, mContext);
                // Passed through JSONUtil.nullsToEmpty before the emptiness check, so the check
                // applies to the cleaned string.
                mResult_ = JSONUtil.nullsToEmpty(mResult_);
                ULog.i(TAG, "获取话费使用记录Fee--->   " + mResult_);
                // "interface_fault" is a sentinel body from the request helper and is routed to
                // code 34569 like an empty reply, not fed to the parser.
                if ((!TextUtils.isEmpty(mResult_))
                        && !"interface_fault"
                        .equals(mResult_)) {
                    try {
                        JSONArray jsonHis = new JSONArray(mResult_);// 获取数组Json
                        // An empty JSON array posts 34567 and leaves mapList and mHistroyFeeTime
                        // unchanged, so the next setHistroyFee call fetches again.
                        if (jsonHis == null || jsonHis.length() == 0) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(34567);
                            }
                        } else {
                            // The list object is created once and then cleared and refilled, so
                            // references held by callers see the new contents.
                            if (mapList == null) {
                                mapList = new ArrayList<UserFeeHistoryItem>();
                            }
                            mapList.clear();
                            // Each element must have string "date" and "fee" keys; a missing key
                            // throws JSONException, which jumps to the catch with mapList partly
                            // refilled.
                            for (int i = 0; i < jsonHis.length(); i++) {
                                UserFeeHistoryItem ufhItem = new UserFeeHistoryItem();
                                JSONObject jsonHistoryObject = jsonHis
                                        .getJSONObject(i);
                                String dateString = jsonHistoryObject
                                        .getString("date");
                                String feeString = jsonHistoryObject
                                        .getString("fee");
                                ufhItem.setDate(dateString);
                                ufhItem.setFee(feeString);
                                mapList.add(ufhItem);
                            }

                            // Reached only when jsonHis had elements, and each loop pass adds one
                            // item, so the list is never empty here.
                            if (mapList.size() == 0) {
                                mHandler.sendEmptyMessage(34567);
                            } else {
                                if (mHandler != null) {
                                    // The timestamp is stored only when a handler is present, so a
                                    // call without a handler leaves the cache marked as stale.
                                    mHistroyFeeTime = DateUtil.getNowTime();
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = FEE_HISTORY_MESSAGE;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from parsing, including a body that is not a JSON array,
                        // is reported as code 404.
                        if (mHandler != null) {
                            ULog.d("jwj test", "e.toString" + e.toString());
                            mHandler.sendEmptyMessage(404);
                        }
                    }
                } else {
                    if (mHandler != null) {
                        // Empty or sentinel replies are reported as code 34569.
                        mHandler.sendEmptyMessage(34569);
                    }
                }
                break;
            case CHARGING_MESSAGE2:
                // Stored in the shared field and read back as msg.what on success, so a concurrent
                // call can change which code is posted.
                mType = type;
                if (month < 10) {
                    toDate = year + "0" + month;
                    fromMonth = month - 5;
                    if (fromMonth < 0 || fromMonth == 0) {
                        fromMonth = 12 + fromMonth;
                        year = year - 1;
                        if (fromMonth < 10) {
                            fromDate = year + "0" + fromMonth;
                        } else {
                            fromDate = year + "" + fromMonth;
                        }
                    } else {
                        fromDate = year + "0" + fromMonth;
                    }
                } else {
                    toDate = year + "" + month;
                    fromMonth = month - 5;
                    fromDate = year + "0" + fromMonth;
                }

                reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
                sign = "token=" + token + "fromDate=" + fromDate + "toDate=" + toDate + "reqTime="
                        + reqTime;
                String mHistoryChargingUrl = "http://app.service.example:8004/clientuni/services/fee/payment?reqParam="
                        + SurfingConstant
                        .getParam_history(token, fromDate, toDate, reqTime,
                                sign);
                String mResult_charging = GetPostRequestAutoRefreshUtil
                        .HttpGetRequest(mHistoryChargingUrl, map, mContext);
                // Only emptiness is tested here; an "interface_fault" body goes on to the
                // JSONArray parser and ends in the JSONException catch with code 404.
                if ((!TextUtils.isEmpty(mResult_charging))) {

                    ULog.i(TAG, "获取缴费历史记录--->   " + mResult_charging);
                    try {
                        JSONArray rootCharging = null;
                        // The old list is dropped before parsing, so on a parse error chargingList
                        // holds only the records read so far.
                        if (chargingList != null) {
                            chargingList.clear();
                            chargingList = null;
                        }

                        chargingList = new ArrayList<UserFeeChargingInfo>();
                        if (!TextUtils.isEmpty(mResult_charging)) {
                            rootCharging = new JSONArray(mResult_charging);// 获取数组Json
                        }

                        if (rootCharging != null) {
                            for (int i = 0; i < rootCharging.length(); i++) {
                                // Each top-level element wraps a string field "paymentRecordInfo"
                                // that itself holds a JSON array; an empty string skips that
                                // element, and a missing key throws and ends the whole parse.
                                if (!TextUtils.isEmpty(rootCharging.getJSONObject(i).getString("paymentRecordInfo"))) {
                                    JSONArray jsonHisCharging = new JSONArray(rootCharging.getJSONObject(i)
                                            .getString("paymentRecordInfo"));
                                    // Every record needs paymentAmount, paidTime and
                                    // paymentMethod; here paymentMethod is stored as the raw code,
                                    // unlike GetFeeNotes, which also sets a readable label.
                                    for (int j = 0; j < jsonHisCharging.length(); j++) {
                                        UserFeeChargingInfo ufci = new UserFeeChargingInfo();
                                        JSONObject jsonHistoryObject = jsonHisCharging
                                                .getJSONObject(j);
                                        ufci.setAmount(jsonHistoryObject
                                                .getString("paymentAmount"));
                                        ufci.setTime(jsonHistoryObject
                                                .getString("paidTime"));
                                        ufci.setMethod(jsonHistoryObject
                                                .getString("paymentMethod"));
                                        chargingList.add(ufci);
                                    }
                                }
                            }

                        }
                    } catch (JSONException e1) {
                        ULog.i(TAG, "缴费历史记录解析出错" + e1.toString());
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(404);
                        }
                        // The break leaves the switch, so the success message and the timestamp
                        // update below are skipped on a parse error.
                        break;
                    }
                    // An empty but well-formed array still reaches this point and counts as
                    // success, leaving chargingList empty but not null.
                    if (mHandler != null) {
                        mChargingMessageTime = DateUtil.getNowTime();
                        Message msg = mHandler.obtainMessage();
                        msg.what = mType;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(34569);
                    }
                }
                break;
        }
    }

    /**
     * Returns every static field to its starting state, so after this call each set* method
     * fetches again.
     */
    public static void init() {
        mapList = null;
        chargingList = null;
        fee = "";
        balance = "";
        arrearage = "";
        Fee = "";
        mHistroyFeeTime = 0;
        mChargingMessageTime = 0;
        mType = CHARGING_MESSAGE;

    }

    /**
     * 获取用户宽带带余额
     *
     * @param mContext
     * @param mHandler
     */
    public static void getBroadbandBalance(Context mContext, Handler mHandler) {
        // Unlike the history requests, this one sends only the token through getParam_token, with
        // no date window or signature.
        ULog.d(TAG, "获取宽带余额");
        String token = GlobalVar.Token;
        String mIntegralUrl = "http://app.service.example:8004/clientuni/services/packageInfo/broadband?reqParam="
                + SurfingConstant.getParam_token(token);
        ULog.d(TAG, "url = " + mIntegralUrl);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                mIntegralUrl, map, mContext);
        JSONObject root;
        // A null or empty reply goes straight to code 34569 without cleanup.
        if (!TextUtils.isEmpty(mResult)) {
            mResult = JSONUtil.nullsToEmpty(mResult);
            ULog.i(TAG, "获取用户宽带余额【接口】--->   " + mResult);
            // The sentinel is compared after nullsToEmpty, and also ends in code 34569 rather than
            // FLAG_FAILURE.
            if (mResult.equals("interface_fault")) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(34569);
                }
            } else {
                try {
                    root = new JSONObject(mResult);
                    // This is a text search on the raw body; if the word appears but no top-level
                    // "resCode" key exists, getString throws and the outer catch posts
                    // FLAG_FAILURE.
                    if (mResult.contains("resCode")) {
                        if (root.getString("resCode").equalsIgnoreCase("200")) {
                            JSONArray jArray = root.getJSONArray("items");
                            // An empty items array still reports FLAG_SUCCESS but leaves itemList
                            // as it was, which may be null or data from an earlier call.
                            if (jArray != null && jArray.length() > 0) {
                                if (itemList == null) {
                                    itemList = new ArrayList<BroadbandItem>();
                                } else {
                                    itemList.clear();
                                }
                                for (int i = 0; i < jArray.length(); i++) {
                                    // An item that lacks any of the five keys is skipped silently,
                                    // so itemList can end up shorter than the server array and
                                    // even empty while FLAG_SUCCESS is posted.
                                    try {
                                        JSONObject jObject = jArray
                                                .getJSONObject(i);
                                        BroadbandItem item = new BroadbandItem();
                                        item.setAccountName(jObject
                                                .getString("accountName"));
                                        item.setBroadAmount(jObject
                                                .getString("broadAmount"));
                                        item.setBroadNumber(jObject
                                                .getString("broadNumber"));
                                        item.setEndTime(jObject
                                                .getString("endTime"));
                                        item.setStartTime(jObject
                                                .getString("startTime"));
                                        itemList.add(item);
                                    } catch (Exception e) {

                                    }
                                }
                                if (mHandler != null) {
                                    Message msg = new Message();
                                    msg.what = FLAG_SUCCESS;
                                    mHandler.sendMessage(msg);
                                }
                            } else {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(FLAG_SUCCESS);
                                }
                            }
                        } else {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(FLAG_FAILURE);
                            }
                        }
                    } else {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(FLAG_FAILURE);
                        }
                    }
                } catch (Exception e) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(FLAG_FAILURE);
                    }
                }
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(34569);
            }
        }
    }

    /**
     * Public, separate from the private fee field, and only ever cleared by init() in the code
     * shown.
     */
    public static String Fee = "";

    /**
     * 获取当前话费 余额 欠费
     *
     * @param mContext
     * @param mHandler
     */
    public static void getCurrentFee(Context mContext, Handler mHandler) {
        // Results go into SurfingConstant.userExpenses_* rather than into this class's fee,
        // balance and arrearage fields.
        ULog.d(TAG, "获取当前话费");
        String token = GlobalVar.Token;
        String mIntegralUrl = "http://app.service.example:8004/clientuni/services/packageInfo/bill?reqParam="
                + SurfingConstant.getParam_token(token);
        ULog.d(TAG, "url = " + mIntegralUrl);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                mIntegralUrl, map, mContext);
        if (!TextUtils.isEmpty(mResult)) {
            mResult = JSONUtil.nullsToEmpty(mResult);
            ULog.e(TAG, "获取用户信息【接口】--->   " + mResult);
            JSONObject root;
            try {
                root = new JSONObject(mResult);
                // Unlike getBroadbandBalance, an empty body or a non-JSON reply here reports
                // FLAG_FAILURE, not 34569.
                if (mResult.contains("resCode")) {
                    if (root.getString("resCode").equalsIgnoreCase("200")) {
                        // Each key is read only if its name appears anywhere in the raw text; a
                        // key named only inside a nested value makes getString throw, so fields
                        // assigned before it stay updated while FLAG_FAILURE is posted.
                        if (mResult.contains("fee")) {
                            SurfingConstant.userExpenses_fee = root.getString("fee");
                        }
                        if (mResult.contains("balance")) {
                            SurfingConstant.userExpenses_balance = root.getString("balance");
                        }
                        if (mResult.contains("owingMoney")) {
                            SurfingConstant.userExpenses_arrearage = root
                                    .getString("owingMoney");
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(FLAG_SUCCESS);
                        }
                    } else {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(FLAG_FAILURE);
                        }
                    }

                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(FLAG_FAILURE);
                    }
                }
            } catch (Exception e) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(FLAG_FAILURE);
                }
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(FLAG_FAILURE);
            }
        }
    }

    /**
     * 获取当前短信套餐信息
     *
     * @param mContext
     * @param mHandler
     */
    public static void getCurrentSms(Context mContext, Handler mHandler) {
        // Asks for package type "2"; the reply lists items, and only the first item whose "type"
        // is "2" is used.
        ULog.d(TAG, "获取当前短信");
        String token = GlobalVar.Token;
        String mIntegralUrl = "http://app.service.example:8004/clientuni/services/packageInfo/clientPackageInfo?reqParam="
                + SurfingConstant.getParam_userInfo_14(token, "2");
        ULog.d(TAG, "url = " + mIntegralUrl);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                mIntegralUrl, map, mContext);
        if (!TextUtils.isEmpty(mResult)) {
            mResult = JSONUtil.nullsToEmpty(mResult);
            ULog.e(TAG, "获取用户短信信息【接口】--->   " + mResult);
            JSONObject root;
            try {
                root = new JSONObject(mResult);
                if (mResult.contains("resCode")) {
                    if (root.getString("resCode").equalsIgnoreCase("200")) {
                        // items is read as a string and parsed again, which works because
                        // getString returns the JSON text of an array value.
                        if (mResult.contains("items")) {
                            JSONArray array = new JSONArray(root
                                    .getString("items"));
                            // The first matching item sets the total and used SMS counts, posts
                            // FLAG_SUCCESS and returns; items after it are not read.
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject jObject = array.getJSONObject(i);
                                    // A non-matching item that throws, for example one with no
                                    // "type", stops the scan with FLAG_FAILURE even if a later
                                    // item would have matched.
                                    if (jObject.getString("type").equals("2")) {
                                        SurfingConstant.userExpenses_totalSms = jObject
                                                .getString("total");
                                        SurfingConstant.userExpenses_usedSms = jObject
                                                .getString("used");
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessage(FLAG_SUCCESS);
                                        }
                                        return;
                                    }
                                } catch (Exception e) {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(FLAG_FAILURE);
                                    }
                                    return;
                                }
                            }

                            // Reached only when no item has type "2", including when the array is
                            // empty.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(FLAG_FAILURE);
                            }
                        } else {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(FLAG_FAILURE);
                            }
                        }
                    } else {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(FLAG_FAILURE);
                        }
                    }

                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(FLAG_FAILURE);
                    }
                }
            } catch (Exception e) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(FLAG_FAILURE);
                }
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(FLAG_FAILURE);
            }
        }
    }

    /**
     * 获取当前语音套餐信息
     *
     * @param mContext
     * @param mHandler
     */
    public static void getCurrentCall(Context mContext, Handler mHandler) {
        // Same flow as getCurrentSms, but requests package type "1" and fills the total and used
        // call figures.
        ULog.d(TAG, "获取当前语音");
        String token = GlobalVar.Token;
        String mIntegralUrl = "http://app.service.example:8004/clientuni/services/packageInfo/clientPackageInfo?reqParam="
                + SurfingConstant.getParam_userInfo_14(token, "1");
        ULog.d(TAG, "url = " + mIntegralUrl);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        String mResult = GetPostRequestAutoRefreshUtil.HttpGetRequest(
                mIntegralUrl, map, mContext);
        if (!TextUtils.isEmpty(mResult)) {
            mResult = JSONUtil.nullsToEmpty(mResult);
            ULog.e(TAG, "获取用户语音信息【接口】--->   " + mResult);
            JSONObject root;
            try {
                root = new JSONObject(mResult);
                if (mResult.contains("resCode")) {
                    if (root.getString("resCode").equalsIgnoreCase("200")) {
                        if (mResult.contains("items")) {
                            JSONArray array = new JSONArray(root
                                    .getString("items"));
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject jObject = array.getJSONObject(i);
                                    // Only the first item of type "1" counts; the rest are
                                    // ignored.
                                    if (jObject.getString("type").equals("1")) {
                                        SurfingConstant.userExpenses_totalCall = jObject
                                                .getString("total");
                                        SurfingConstant.userExpenses_usedCall = jObject
                                                .getString("used");
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessage(FLAG_SUCCESS);
                                        }
                                        return;
                                    }
                                } catch (Exception e) {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(FLAG_FAILURE);
                                    }
                                    return;
                                }
                            }

                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(FLAG_FAILURE);
                            }
                        } else {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(FLAG_FAILURE);
                            }
                        }
                    } else {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(FLAG_FAILURE);
                        }
                    }

                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(FLAG_FAILURE);
                    }
                }
            } catch (Exception e) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(FLAG_FAILURE);
                }
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(FLAG_FAILURE);
            }
        }
    }

    /**
     * 获取缴费历史
     *
     * @param context
     * @param mHandler
     */
    public static List<UserFeeChargingInfo> GetFeeNotes(
            final Context context, final Handler mHandler) {

        // Repeats the charging branch of startFeeThread with the same date window and URL, adds
        // readable payment-method labels and returns the list. mHandler is used without a null
        // check on every path, so callers must pass one.
        HashMap<String, Object> map = new HashMap<String, Object>();
        String token = GlobalVar.Token;
        map.put("token", token);
        Calendar c = Calendar.getInstance();
        String toDate;
        String fromDate;
        String reqTime;
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        if (month == 0) {// 如果当前月份为一月份的话，只需要把年份减一 当前月份改为十二月份
            month = 12;
            year--;
        }
        int fromMonth = 0;
        if (month < 10) {
            toDate = year + "0" + month;
            fromMonth = month - 5;
            if (fromMonth < 0 || fromMonth == 0) {
                fromMonth = 12 + fromMonth;
                year = year - 1;
                if (fromMonth < 10) {
                    fromDate = year + "0" + fromMonth;
                } else {
                    fromDate = year + "" + fromMonth;
                }
            } else {
                fromDate = year + "0" + fromMonth;
            }
        } else {
            toDate = year + "" + month;
            fromMonth = month - 5;
            fromDate = year + "0" + fromMonth;
        }

        reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
        String sign = "token=" + token + "fromDate=" + fromDate + "toDate=" + toDate + "reqTime="
                + reqTime;
        String mHistoryChargingUrl = "http://app.service.example:8004/clientuni/services/fee/payment?reqParam="
                + SurfingConstant
                .getParam_history(token, fromDate, toDate, reqTime,
                        sign);

        ULog.i(TAG, "获取mHistoryChargingUrl--->   " + mHistoryChargingUrl);
        String mResult_charging = GetPostRequestAutoRefreshUtil
                .HttpGetRequest(mHistoryChargingUrl, map, context);
        if ((!TextUtils.isEmpty(mResult_charging))
                && !"interface_fault"
                .equals(mResult_charging)) {
            ULog.i(TAG, "获取缴费历史记录--->   " + mResult_charging);
            try {
                JSONArray rootCharging = null;
                if (chargingList != null) {
                    chargingList.clear();
                    chargingList = null;
                }

                chargingList = new ArrayList<UserFeeChargingInfo>();
                if (!TextUtils.isEmpty(mResult_charging)) {
                    rootCharging = new JSONArray(mResult_charging);// 获取数组Json
                }

                if (rootCharging != null) {
                    for (int i = 0; i < rootCharging.length(); i++) {
                        if (!TextUtils.isEmpty(rootCharging.getJSONObject(i).getString("paymentRecordInfo"))) {
                            JSONArray jsonHisCharging = new JSONArray(rootCharging.getJSONObject(i)
                                    .getString("paymentRecordInfo"));
                            for (int j = 0; j < jsonHisCharging.length(); j++) {
                                try {
                                    UserFeeChargingInfo ufci = new UserFeeChargingInfo();
                                    JSONObject jsonHistoryObject = jsonHisCharging
                                            .getJSONObject(j);
                                    // Codes 11 to 15 map to cash, cheque, credit card, paid on
                                    // behalf and top-up labels; any other number leaves
                                    // paymentMethod unset but still keeps the record, while a
                                    // non-numeric code throws here and the record is dropped by
                                    // the inner catch.
                                    switch (Integer
                                            .parseInt(jsonHistoryObject
                                                    .getString("paymentMethod"))) {
                                        case 11:
                                            ufci.setPaymentMethod("现金");
                                            break;
                                        case 12:
                                            ufci.setPaymentMethod("支票");
                                            break;
                                        case 13:
                                            ufci.setPaymentMethod("信用卡");
                                            break;
                                        case 14:
                                            ufci.setPaymentMethod("代缴");
                                            break;
                                        case 15:
                                            ufci.setPaymentMethod("充值");
                                            break;
                                    }
                                    ufci.setAmount(jsonHistoryObject
                                            .getString("paymentAmount"));
                                    ufci.setTime(jsonHistoryObject
                                            .getString("paidTime"));
                                    // The raw code is stored as well, so both the numeric code and
                                    // the label are available.
                                    ufci.setMethod(jsonHistoryObject
                                            .getString("paymentMethod"));
                                    chargingList.add(ufci);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }


                }
                // handleMessage runs the handler's code at once on the calling thread instead of
                // queueing, unlike the sendEmptyMessage calls used elsewhere.
                if (chargingList != null && chargingList.size() > 0) {
                    Message msg = new Message();
                    // Code 20 means records were found and carries no obj; callers read the
                    // returned list or chargingList.
                    msg.what = 20;
                    mHandler.handleMessage(msg);
                } else {
                    Message msg = new Message();
                    // Code 19 means the reply parsed but held no usable records, and the empty
                    // list is attached as msg.obj.
                    msg.what = 19;
                    msg.obj = chargingList;
                    mHandler.handleMessage(msg);
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                ULog.i(TAG, "缴费历史记录解析出错" + e1.toString());
                // A JSONException from the outer structure, such as a missing paymentRecordInfo
                // key, lands here as code 21 with chargingList partly filled.
                mHandler.sendEmptyMessage(21);
            }
        } else {
            // An empty or sentinel reply leaves chargingList untouched, so the value returned
            // below is whatever an earlier call left, possibly null.
            mHandler.sendEmptyMessage(34569);
        }

        // The return value is the shared static list, so later fetches replace it with a new list
        // rather than updating this one.
        return chargingList;
    }
}
