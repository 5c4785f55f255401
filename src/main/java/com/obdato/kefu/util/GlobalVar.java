/*
 * Process-wide static state, grouped by the section comments. A field is never reset here; it
 * keeps whatever value was last written to it. Most fields are read and written directly by other
 * classes.
 */
package com.obdato.kefu.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.obdato.kefu.bean.LBSInfo;

/**
 * 全局变量: the state the screens share for as long as the plug-in is loaded. InitUtils fills the
 * user's fields from the host's hand-off and TokenDao the token, province and city.
 */
public class GlobalVar {
	// 用户信息
	public static String userName = "";
	/**
	 * SIDHelper.verifyIdentity copies userName into this field.
	 */
	public static String LTEUserName = "";
	public static String user = "";
	/**
	 * InitUtils.init sets this to null when the user isn't logged in through the host.
	 * GetPostRequestAutoRefreshUtil reads it after TokenDao.getTokenParameter and puts it in a
	 * retried request's map.
	 */
	public static String Token = null;
	/**
	 * SIDHelper returns Province and City as the user's home province and city.
	 */
	public static String Province = "";
	public static String City = "";
	public static String CITYID = "";
	public static String AreaCode = null;
	public static String custLevel = "";
	public static String userLevel = "";
	public static String inviteCode = "";
	/**
	 * InitUtils.init sets this true only when isLogin is "0" and userName isn't empty. Only then
	 * does it fetch a token.
	 */
	public static boolean isUserNameFromNet = false;
	public static boolean reGetToken = false;
	public static LBSInfo lbsInfo = null;
	public static boolean ISNEEDLBSINFOSUMMIT = true;
	public static String address = "";

	// 跳转参数
	public static String appId = "";
	/**
	 * Passed to TokenDao.getTokenParameter each time a token is fetched.
	 */
	public static String appVersionCode = "";
	public static String appChannel = "";
	public static String clientType = "";
	public static String objId = "";
	public static String perParameter = "";
	public static String thirdParameter = "";
	public static String skipCode = "";
	public static String transferCode = "";
	public static String webContent = "";
	public static String apn = "";

	// 页面状态
	public static int footer_index = 0;
	public static int hotlineIndex = 0;
	public static String list_query_type = "";
	public static int mEstimate = 0;
	public static boolean isBusinessHallShow = true;
	public static boolean isAutoShowKeyboard = true;
	public static boolean isNetworkAppInstalledActivityDestory = false;
	public static boolean hotlinePhoneStateListenOver = false;
	public static boolean stateString = false;
	public static boolean shareStatus = false;
	public static boolean toDc = false;
	public static boolean firstSessionWebView = true;
	public static boolean Regist_sendMessage = false;
	public static boolean Regist_getMessage = false;
	public static boolean voiceMatch = false;
	public static boolean voiceMatch_edittext = false;
	public static String VoiceTitle = "";
	public static Object voiceParam;
	public static String IWB_Name = "";
	public static String numString = "";
	public static String orderInfo = "";
	public static String closeToFormName = "";
	public static String openFormUrl = "";
	public static String myremind_switch = "";
	public static String myremind_base = "";
	public static String playPhone_url = "";
	public static String playPhoneClean_url = "";
	public static String curflow = "";
	public static String countflow = "";

	// 在线客服
	public static String MAINID = "";
	public static String MAINID_CLIENT = "";
	public static String CLIENTID = "";
	/**
	 * Vector's methods are synchronized, so a single add or get is atomic. Multi-step sequences
	 * are not.
	 */
	public static Vector<String> clientMessageStack = new Vector<String>();
	/**
	 * Unlike the Hashtables below, a HashMap is not synchronized and accepts null keys and values.
	 */
	public static Map<String, String> faceMap = new HashMap<String, String>();

	// 数据缓存时间(毫秒), 0 表示尚未取过
	public static long feeActivityTime = 0;
	/**
	 * If such a value is passed as lastTime to DateUtil.compareTime, 0 makes the data count as
	 * stale for any interval shorter than the current epoch time.
	 */
	public static long flowActivityTime = 0;
	public static long flow14ActivityTime = 0;
	public static long callTime = 0;
	public static long call14Time = 0;
	public static long smsTime = 0;
	public static long sms14Time = 0;
	public static long pointActivityTime = 0;
	public static long pointAddActivityTime = 0;
	public static long userPointTime = 0;
	public static long feeDetailTime = 0;
	public static long feeNotesTime = 0;
	public static long userFeeHistoryTime = 0;
	public static long userFlowHistoryTime = 0;
	public static long userPackageTime = 0;
	public static long packageDetail14Time = 0;
	public static long packageFlowDetail14Time = 0;
	public static long addedServiceTime = 0;
	public static long bookedServiceTime = 0;
	public static long broadbandBalanceTime = 0;

	// 页面描述与图片缓存
	public static String activityHashCode = "";
	/**
	 * Hashtable rejects null keys and values with NullPointerException. This holds for every
	 * Hashtable field in this group.
	 */
	public static Hashtable<String, Hashtable<String, String>> htBody = new Hashtable<String, Hashtable<String, String>>();
	public static Hashtable<String, Context> htContext = new Hashtable<String, Context>();
	public static Hashtable<String, Object> htLocal = new Hashtable<String, Object>();
	public static Hashtable<String, Object> htAction = new Hashtable<String, Object>();
	public static Hashtable<String, Object> htControlId = new Hashtable<String, Object>();
	public static Hashtable<String, Object> htMenuItem = new Hashtable<String, Object>();
	public static Hashtable<String, Object> htMouseGesturePanel = new Hashtable<String, Object>();
	public static Hashtable<String, Object> T_HTTABCONTROL = new Hashtable<String, Object>();
	/**
	 * htDrawable and htBitmap keep their images alive for as long as they stay in the table.
	 */
	public static Hashtable<String, Drawable> htDrawable = new Hashtable<String, Drawable>();
	public static Hashtable<String, Bitmap> htBitmap = new Hashtable<String, Bitmap>();
	public static Hashtable<String, InputStream> htInputStream = new Hashtable<String, InputStream>();
	public static String skin = "default";
	public static String imgUrl = "";
	public static String imageFullPathOfOriginal = "";
	public static String imageFullPathForScale = "";
	public static float imageWSacleRate = 1;
	public static float imageHSacleRate = 1;
	public static float contrWCaling = 1;
	public static float contrHCaling = 1;
	public static String G_COOKIE = "";
	public static String downAddress = "";
}
