/*
 * Holds the client's server endpoints, request-parameter templates, string and integer codes, and
 * a set of mutable static fields that screens share as process-wide variables. URL and JSON
 * templates are format strings that the static helpers fill with String.format; many helpers first
 * turn single quotes into double quotes so the result is valid JSON, and a few hash a sign
 * argument through MD5Helper before inserting it. Fields built by concatenating a base string are
 * computed once, when the class loads, in textual order. Reassigning a non-final base later does
 * not change the fields already derived from it. The mutable statics carry no synchronization, so
 * whoever writes last wins.
 */
package com.obdato.kefu.constant;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.EditText;

import com.obdato.kefu.bean.FlowPercentage;
import com.obdato.kefu.bean.UserPackage;
import com.obdato.kefu.bean.UserPackageFlowItem;
import com.obdato.kefu.util.MD5Helper;

import java.util.List;

/**
 * Every member is static, so the class serves as a shared namespace. Static initializers run top
 * to bottom, so a field built from another field must come after it, as the roaming and
 * partner-card URLs do.
 */
public class SurfingConstant
{

  /**
   * Base for the client service endpoints. Fields concatenated from it, such as custInfo_Url, are
   * fixed at class load.
   */
  public static final String prefixUrlClientUni = "http://app.service.example:8004";
  /**
   * Base for the public content endpoints, for example INLAND_ROAMING_PROVINCE_URL and
   * URL_SysNotice.
   */
  public static final String prefixUrlPublic = "http://content.service.example:8005";

  /**
   * App IDs are compared as strings, so leading zeros matter: "002" does not equal "2".
   */
  public static final String APPID_HALL = "002";
  /**
   * Unlike most neighbouring IDs this one is not final, so any code may reassign it at runtime and
   * later readers see the new value.
   */
  public static String APPID_MSGS = "004";
  public static final String APPID_EMAILS = "003";
  public static final String APPID_WEIBOS = "006";
  public static final String APPID_HOTLINES = "005";
  public static final String APPID_PHONE = "037";
  public static final String APPID_VIPServer = "036";
  public static final String APPID_4GTweet = "034";
  public static final String APPID_Broadband = "033";
  public static final String APPID_QUESTIONNAIRE = "031";
  public static final String APPID_USERINFO_FOURTEEN = "042";
  public static final String APPID_USERINFOFLOW_FOURTEEN = "043";
  public static final String APPID_BROADBAND = "041";
  public static final String APPID_CALL_DETAILEDLIST = "052";
  public static final String APPID_FLOW_DETAILEDLIST = "053";
  public static final String APPID_SMS_DETAILEDLIST = "054";
  public static final String APPID_EXTRABUSINESS = "049";
  public static final String APPID_BOOKEDBUSINESS = "048";
  public static final String APPID_HISTORYFLOW = "047";
  public static final String APPID_NOWCALL = "044";
  /**
   * The value extends APPID_NOWCALL's "044" with two more digits. APPID_NOWFLOWCZ and
   * APPID_NOWSMSCZ follow the same prefix pattern.
   */
  public static final String APPID_NOWCALLCZ = "04401";
  public static final String APPID_NOWFLOW = "045";
  public static final String APPID_NOWFLOWCZ = "04501";
  public static final String APPID_NOWSMS = "046";
  public static final String APPID_NOWSMSCZ = "04601";
  public static final String APPID_ONLINES = "007";
  public static final String APPID_YIXINS = "008";
  public static final String APPID_MORE = "014";
  public static final String APPID_LOGIN = "032";
  public static final String APPID_PWDRESET = "024";
  public static final String APPID_RECHARGE = "023";
  public static final String APPID_FLOWQUERY = "022";
  public static final String APPID_POINTQUERY = "021";
  public static final String APPID_FEEQUERY = "020";
  public static final String APPID_SYSTEMNOTICE = "019";
  /**
   * Seven digits long, unlike the three-digit IDs around it. Code that assumes a fixed ID length
   * would mishandle this one.
   */
  public static final String APPID_MOBILE_BELONG_QUERY = "1507271";
  public static final String APPID_CHANNELS = "030";
  public static final String APPID_ACTLIST = "029";
  public static final String APPID_INLANDROAMING = "028";
  public static final String APPID_ACTAREA = "026";
  public static final String APPID_EWM = "027";
  public static final String APPID_FEEDBACK = "013";
  /**
   * The same string as APPID_POINTNOTES, so a value comparison cannot tell the two names apart.
   */
  public static final String APPID_EXCHANGE_POINT = "02102";
  /**
   * The same string as APPID_POINTADDUP.
   */
  public static final String APPID_ADDEDUP_POINT = "02103";
  /**
   * The same string as APPID_POINTNEWLY.
   */
  public static final String APPID_NEWLY_POINT = "02101";
  public static final String APPID_USERBILLDETAIL = "055";
  public static final String APPID_SELFHELP = "01503";
  public static final String APPID_ZIFEI = "01501";
  public static final String APPID_BILL_FEE = "02005";
  public static final String APPID_CHECK_HELP =  "01502";
  public static final String APPID_Dialhelper = "01504";
  public static final String APPID_MAIN = "010";
  public static final String APPID_APPMANAGER = "016";
  public static final String APPID_INTEGRALCLUB = "203";
  public static final String APPID_USEMANUAL = "205";
  public static final String APPID_Tweet4G = "056";
  public static final String APPID_ABILITYTOOPEN = "099";
  public static final String APPID_OFFLINEGUIDE = "01505";
  public static final String APPID_INTERROAMING = "015";
  public static final String APPID_CLASSROOM = "103";
  public static final String APPID_MYPHONE = "101";
  public static final String APPID_STRATEGY = "102";
  /**
   * Not final, like APPID_MSGS, so its value can change at runtime.
   */
  public static String APPID_SNET = "001";
  public static final String APPID_PCENTER = "011";
  public static final String APPID_VOICE = "012";
  /**
   * The same "0" as JUMP_TYPE_APPCENTER, so either constant matches the same input.
   */
  public static final String APPID_APPCENTER = "0";
  public static final String APPID_MYAPPS = "009";
  public static final String APPID_NOTICES = "038";
  public static final String APPID_MYORDER = "039";
  public static final String APPID_FlowCoin = "1412993";
  public static final String APPID_ExchangePoint = "204";
  public static final String APPID_KOWN10000 = "1308049";
  public static final String APPID_POINT10000 = "1401330";
  /**
   * These three repeat the values of APPID_NEWLY_POINT, APPID_EXCHANGE_POINT and
   * APPID_ADDEDUP_POINT, so either name of a pair matches the same string.
   */
  public static final String APPID_POINTNEWLY = "02101";
  public static final String APPID_POINTNOTES = "02102";
  public static final String APPID_POINTADDUP = "02103";
  public static final String APPID_PLAYPHONE = "505";
  public static final String APPID_PLAYPHONE_HELP = "50501";
  public static final String APPID_PLAYPHONE_TIT = "50502";
  public static final String APPID_PLAYPHONE_MORE = "50503";
  public static final String APPID_INVITECODE = "01408";
  public static final String APPID_ADDFLOW = "035";
  public static final String APPID_DETAIL_FEE = "02002";
  public static final String APPID_HISTORY_FEE = "02003";
  public static final String APPID_NOTES_FEE = "02004";
  public static final String APPID_DETAIL_FLOW = "02202";
  public static final String APPID_HISTORY_FLOW = "02201";
  public static final String APPID_DETAILLIST_FLOW = "02204";

    /**
     * The jump-type strings "001" to "003" share their values with APPID_SNET's initial value,
     * APPID_HALL and APPID_EMAILS, so only context tells them apart.
     */
    public static final String JUMP_TYPE_APPCENTER = "0";
    public static final String JUMP_TYPE_INLANDROAMING_ONE = "001";
    public static final String JUMP_TYPE_INLANDROAMING_TWO = "002";
    public static final String JUMP_TYPE_INLANDROAMING_THREE = "003";
    public static final String JUMPDESC_ROMING = "进入国际漫游";
    public static final String JUMPDESC_ROMING_Announcement = "公告";
    public static final String TYPE_APPS = "1";
    public static final String TYPE_APPCLASSES = "2";
    /**
     * TYPE_APPROOMS and TYPE_ROMING are both "0", and TYPE_ROMING_Announcement and TYPE_10000KOWN
     * are both "10". A switch on the value alone cannot separate each pair.
     */
    public static final String TYPE_APPROOMS = "0";
    public static final String TYPE_ROMING = "0";
    public static final String TYPE_ROMING_Announcement = "10";
    public static final String TYPE_PLAYERGUIDES = "4";
    public static final String TYPE_SERVICECTNETS = "6";
    public static final String TYPE_SERVICEMNETS = "3";
    public static final String TYPE_SERVICEHOTLINES = "5";
    public static final String TYPE_SERVICEVIPS = "9";
    public static final String TYPE_10000KOWN = "10";
    public static final String TYPE_REQUENTLYASKEDQUESTIONS = "7";
    public static final String TYPE_SYSNOTICES = "8";
        
  //国际漫游
     public static String ROAM_URL = "http://content.service.example:8005";
     /**
      * Built once from ROAM_URL when the class loads. Reassigning ROAM_URL afterwards leaves this
      * and the URLs below it unchanged.
      */
     public static String ROAM_URL_HOTCOUNTRY = ROAM_URL+"/public/sjkf/roamingDestination/HotCountryList";
     public static String ROAM_URL_ANNOUNCEMENT = ROAM_URL+"/public/sjkf/announcement/AnnouncementList?announcementType=0";
     /**
      * Templates ending in "=" expect the caller to append the query value directly, with no
      * encoding done here.
      */
     public static String CountryQuery_URL = ROAM_URL+"/public/sjkf/roamingDestination/MoreCountryList?countryArea=";
      public static String CountryInfo_URL = ROAM_URL+"/public/sjkf/roamingDestination/CountryInfo?countryId=";
      public static String CountryInfo_NewURL = ROAM_URL+"/public/sjkf/roamingDestination/RoamingDestination_getCountryInfo?countryId=";
     public static String UIMCardCheck_URL = ROAM_URL+"/public/sjkf/roamingDestination/RoamingDestination_checkUIMCard?countryId=";
     public static String MOBILEPHONECheck_URL = ROAM_URL+"/public/sjkf/zhongduan/zhongduan_detect?countryId=";
     public static String CountryZiFei_URL = ROAM_URL+"/public/sjkf/roaming/RoamingCallChargeUnit.jspx?countryId=";
     public static String TelINFO_URL = ROAM_URL+"/public/sjkf/zhongduan/PhoneInfo?productModel=";
      public static String CountryHot_URL = ROAM_URL+"/public/sjkf/roamingDestination/HotCountryList?countryName=";
      /**
       * Roaming selection state, shared across screens. An empty string means nothing has been set
       * yet.
       */
      public static String COUNTRYNAME = "";
      public static String COUNTRYID = "";
      public static String ACCESSCODE = "";
      public static String COUNTRYCODE = "";
     public  static String networkModel = "";
     public  static String networkModelDef = "";
     public static String cardType = "";
     public static String frequencyRange = "";
    public static String embConsPhone = "";
     /**
      * Phone and card capability flags start false and stay false until some code sets them.
      * Nothing in this class resets them.
      */
     public static boolean ISCDMAPHONE = false;
     public static boolean isThreeFrequencyG = false;
     public static boolean isThreeFrequencyC = false;
     public static boolean isGSMPhone = false;
     public static boolean ISWCDMAPHONE = false;
     public static boolean isFindPhone = false;
     public static boolean isShowAttentionText = false;  //是否显示关注提示
     public static boolean isNewUIMCard = false;
     public static String UIMCardType = "";     //UIM卡类型
     public static boolean isLoadUIMInFo = false;   //加载匹配的UIM卡信息成功
     public static boolean isLoadTelInFo = false;   //加载匹配的手机信息成功
     public static boolean isCDMAGSM = false;    //是否双模手机
     /**
      * Like the isLoad flags above, this starts false, so a read before any load reports failure.
      */
     public static boolean LOADUIMINFOSUCCEED = false;


     
     /**
      * Placeholders in order are province, phone, page size (%d), page index (%d) and ntype.
      * IntrSystemNewsListUrl fills them in that order.
      */
     public static final String INTR_SYSTEMNEWS_LIST = "http://content.service.example:8005"+"/public/sjkf/systemnotice/intr_systemnews_list?provence=%s&telPhone=%s&PageSize=%d&PageIndex=%d&deviceOS=android&ntype=%s&noticeChannel=happygo";//消息首页通知公告列表地址
     public static final String SALESPROMOTION_LIST = "http://content.service.example:8005"+"/public/sjkf/netnotice/listNetNotice?netId=%s&PageSize=%d&PageIndex=%d";//营业厅公告
     public static final String QUERY_VIPENJOY = "http://content.service.example:8005"+"/public/sjkf/vipenjoy/query_vipEnjoy?prov=%s&Page=%d&PageIndex=%d";//查询会员用户及可享受权益
     public static final String URL_HotLinesHouseholditem = "http://content.service.example:8005/public/sjkf/line/lifeLineList?typeId=%d&PageSize=%d&PageIndex=%d";//生活助手
     /**
      * A method may share its name with the field, because Java keeps field and method names
      * apart. The template has no single quotes, so the quote replacement leaves it as it is; with
      * (2, 10, 1) the result ends typeId=2&PageSize=10&PageIndex=1.
      */
     public static String URL_HotLinesHouseholditem(int type, int pageSize, int pageIndex) {
      return String.format(SurfingConstant.URL_HotLinesHouseholditem.replaceAll("\'", "\""),type,pageSize,pageIndex);
  }
   	// APP库中查询App的详情地址
  	public static final String URL_APPDETAIL = "http://app.service.example:8004/clientuni/services/App/GetAppDetail?reqParam={'apply_id':'%s','token':'%s'}";
  	/**
  	 * Turns the single-quoted reqParam into JSON. With ("42", "t") the query becomes
  	 * reqParam={"apply_id":"42","token":"t"}; the values go in unescaped.
  	 */
  	public static String getAppDetail(String apply_id,String token) {
  		return String.format(SurfingConstant.URL_APPDETAIL.replaceAll("\'", "\""),
  						apply_id,token);
  	}

    // 热门号码详情HotLines
    public static final String URL_HotLinesDetail = "http://content.service.example:8005/public/sjkf/line/hotLineInfo?HotlineId=%s";
    /**
     * The hotline ID goes into a %s slot, so a null ID becomes the text "null".
     */
    public static String getHotLinesDetailUrl(String hotlineId) {
        return String.format(SurfingConstant.URL_HotLinesDetail.replaceAll("\'", "\""),hotlineId);
    }

    // 热门号码HotLines
    public static final String URL_HotLinesCt = "http://content.service.example:8005/public/sjkf/line/hotLineList?Type=%d&Brand=%d&PageSize=%d&PageIndex=%d";
    /**
     * All four slots are %d, so the arguments must be integers. A non-integer argument makes
     * String.format throw IllegalFormatConversionException.
     */
    public static String formatHotLinesUrl(int type, int brand, int pageSize, int pageIndex) {
        return String.format(SurfingConstant.URL_HotLinesCt.replaceAll("\'", "\""),type,brand,pageSize,pageIndex);
    }



    //客服网点
    public static final String URL_ServiceNet = "http://content.service.example:8005/public/sjkf/servicenet/inter_servicenet_list?brand=%d&fenlei=%d&PageSize=%d&PageIndex=%d&Province=%d&City=%d&Name=%d";
    // 省市区名称为字符串，按%s格式化
    public static String URL_ServiceNet(int brand, int fenlei, int pageSize, int pageIndex,String provinceName,String cityName , String areaName) {
        // The template declares %d for Province, City and Name, but the names are strings, and
        // passing a String to %d would throw. The call therefore rewrites that exact substring to
        // %s before formatting. For example (1, 2, 10, 1, "A", "B", "C") gives
        // brand=1&fenlei=2&PageSize=10&PageIndex=1&Province=A&City=B&Name=C.
        return String.format(SurfingConstant.URL_ServiceNet.replaceAll("\'", "\"").replace("Province=%d&City=%d&Name=%d", "Province=%s&City=%s&Name=%s"),brand,fenlei,pageSize,pageIndex,provinceName,cityName,areaName);
    }


    /**
     * Builds exactly the same string as URL_ServiceNet for the same arguments.
     */
    public static String URL_ServiceNet_CT(int brand, int fenlei, int pageSize, int pageIndex,String provinceName,String cityName , String areaName) {
        return String.format(SurfingConstant.URL_ServiceNet.replaceAll("\'", "\"").replace("Province=%d&City=%d&Name=%d", "Province=%s&City=%s&Name=%s"),brand,fenlei,pageSize,pageIndex,provinceName,cityName,areaName);
    }


    /**
     * Plain endpoint with no query, for callers that add parameters themselves. URL_ServiceNet_Net
     * holds the same value.
     */
    public static final String URL_ServiceNet_noParams = "http://content.service.example:8005/public/sjkf/servicenet/inter_servicenet_list";

    public static final String URL_ServiceNet_Net = "http://content.service.example:8005/public/sjkf/servicenet/inter_servicenet_list";


    /**
     * Ends with token= so that the caller can append the token string.
     */
    public static final String url_province = "http://content.service.example:8005/public/sjkf/servicenet/inter_servicenet_list?pid=0&resultType=ssq&token=";


   /**
    * URL_ServiceNet_VIPList holds the same value.
    */
   public static final String URL_ServiceNet_VIPURL = "http://content.service.example:8005/public/sjkf/servicenet/vipGbtList";
   public static final String URL_ServiceNet_VIPList = "http://content.service.example:8005/public/sjkf/servicenet/vipGbtList";
    public static final String URL_ServiceNet_VIPDETAILURL = "http://content.service.example:8005/public/sjkf/servicenet/vipGbtInfo";

    /**
     * Integer codes for list, map and request outcomes. Each value in this group is distinct, so a
     * switch on them has no overlapping cases.
     */
    public static final int THREAD_SERVICE_LISTVIEW=512;
    public static final int THREAD_MAP_FIRST=513;
    public static final int THREAD_MAP_SECOND=514;
    public static final int THREAD_MAP_THIRD=515;
    public static final int THREAD_LIST_PROVINCE=516;
    public static final int THREAD_LIST_CITY=517;
    public static final int THREAD_LIST_AREA=518;
    public static final int THREAD_REQUEST_TIMEOUT = 519;
    public static final int THREAD_MAP_SHOWFLOATVIEW =-209992;
    public static final int THREAD_SERVICE_VIPLIST=520;
    public static final int THREAD_CS_LISTVIEW=521;
    public static final int THREAD_MAP_SEARCHCITY=529;
    public static final int THREAD_SERVCE_ERROR=528;
    public static final int THREAD_MAP_SEARCHNULL=531;
    public static final int THREAD_MAP_SEARCHCITY_BD=532;
    public static final int THREAD_MAP_SEARCHCITY_BDSU=533;
    public static final int THREAD_SERVICE_LIST_GET_DATA_ERROR=8193;



    /**
     * Indexes 0 to 3 name positions among the service-net categories. The codes below them are
     * unrelated counters.
     */
    public static final int SERVICENET_HALL_INDEX = 0;
    public static final int SERVICENET_VIP_INDEX = 1;
    public static final int SERVICENET_MAINTAIN_INDEX = 2;
    public static final int SERVICENET_MAIN_INDEX = 3;
    public static final int SERVICENET_REFRESH=353;
    public static final int SERVICENET_GETTOTALCOUNT = 567;
    public static final int USER_EXPENSESDAO_REFRESH=355;
    public static final int REGISTRECEIVER = 12;
    public static final int UNREGISTRECEIVER = 13;
    /**
     * Request codes go back through result callbacks, so they must not collide with other codes
     * used by the same component.
     */
    public static final int GETCONTACTS_REQUEST_CODE = 14101410;
    public static final int VOICE_RECOGNITION_REQUEST_CODE = 89911;

    public static final String Packageweixin = "com.tencent.mm";
    public static final String Urlweixin = "http://dldir1.qq.com/foxmail/weixin45android.apk";
    /**
     * Stays null until assigned somewhere.
     */
    public static String APPid;
    public static final String IWXAPP_ID = "YOUR_WECHAT_APP_ID";
    public static final String URL_INDEX_BANNER = "http://content.service.example:8005/public/sjkf/systemnotice/intr_homeanner_list?deviceOS=android";
    public static final String URL_INDEX_NOTICCHECK = "http://content.service.example:8005/public/sjkf/systemnotice/inter_isNew_info?";
    /**
     * Already written with escaped double quotes, so it is used as it stands, with no formatting.
     */
    public static final String SPLASH_URL = "http://app.service.example:8004/clientuni/services/AppClientImg/GetClientImg?reqParam={\"systemType\":\"1\"}";
    public static final int MSG_GET_HOTLINEDETAIL=25;
    public static final int MSG_POST_HOTLINEDETAIL=26;

    /**
     * Message type codes. Within this group each value is distinct; the "my" codes below add a
     * digit to their parent, so 14 becomes 141, 142 and 143.
     */
    public static final int MSG_TYPE_APK=2;
    public static final int MSG_TYPE_HASDATA=9;
    public static final int MSG_TYPE_NOTDATA=8;
    public static final int MSG_TYPE_REMOVEDATAINDEX=11;
    public static final int MSG_TYPE_APPDETAIL=3;
    public static final int MSG_TYPE_APPDETAILREFRESH=4;
    public static final int MSG_TYPE_APPINSTALL=6;
    public static final int MSG_TYPE_APPUNINSTALL=7;
    public static final int MSG_TYPE_DATAREFRESH=10;
    public static final int MSG_TYPE_ESTIMATE=10000;
    public static final int MSG_TYPE_ESTIMATEMODE=20;
    public static final int MSG_TYPE_ESTIMATE2DB=21;
    public static final int MSG_TYPE_SUCCESS =22;
    public static final int MSG_TYPE_APP =5;
    public static final int MSG_TYPE_MAININFO=17;
    public static final int MSG_TYPE_GETSYSNOTICELIST=18;
    public static final int MSG_TYPE_GETTOKEN =  19 ;
    public static final int MSG_TYPE_UNKONW = -1;
    public static final int MSG_TYPE_EXIST =  1006 ;
    public static final int MSG_TYPE_FEEDBACKLIST = 111;
    // 我的
    public static final int MSG_TYPE_MYFAV = 14;
    public static final int MSG_TYPE_MYFAVP = 141;
    public static final int MSG_TYPE_MYFAVN = 142;
    public static final int MSG_TYPE_MYFAVQ = 143;
    public static final int MSG_TYPE_MYRECORD = 15;
    public static final int MSG_TYPE_MYRECORDCR = 151;
    public static final int MSG_TYPE_MYMSG = 16;
    /**
     * Stays null until assigned.
     */
    public static String OBGid;
   public static final  String custInfo_Url = prefixUrlClientUni+"/clientuni/services/user/custInfo";
   public static final  String imsi_Url2 = prefixUrlClientUni+"/clientuni/services/user/imsi2";
   public static final  String login_Url2 = prefixUrlClientUni+"/clientuni/services/user/login2";
   public static final  String url_randCode = prefixUrlClientUni+"/clientuni/services/user/randCode";
   public static final  String url_resetPwd2 = prefixUrlClientUni+"/clientuni/services/user/resetPwd2";
   /**
    * URL_Useroauth2_cloud holds the same value.
    */
   public static final  String URL_Useroauth2 = prefixUrlClientUni+"/clientuni/services/user/oauth2";
   public static final  String URL_Useroauth2_cloud = prefixUrlClientUni+"/clientuni/services/user/oauth2";
   /**
    * Ends with "=" for the VIP user's number to be appended.
    */
   public static final String URL_getDialCustManagerTel =prefixUrlPublic + "/public/sjkf/custmanager/getDialCustManagerTel?vipUserTel=";
   public static final String emailServiceUrl = prefixUrlPublic+"/public/sjkf/line/ServiceAcount";
   public static final String URL_SELFHELP_MSG = "http://content.service.example:8005/public/sjkf/messagecenter/getMessageCenter?provinceChoose=%s";
   public static final String postDataUrl = "http://app.service.example:8004/clientuni/services/ClientAction/PostSearch";
   public static final String searchUrl = "http://content.service.example:8005/public/sjkf/keywordsearch/keywordSearchListInfo";
   /**
    * Callers append the reqParam value after the "=".
    */
   public static final String url_unsubscribe = "http://app.service.example:8004/clientuni/services/packageInfo/unsubscribe?reqParam=";


  /**
   * Private template used only by getParam_detailedList.
   */
  private static final String FORMAT_DETAILEDLIST = "{'token':'%s','type':'%s','starttime':'%s'}";
 public static final String url_userFeeArrearage = prefixUrlClientUni + "/clientuni/services/fee/ArrearageQuery?reqParam="; 
 public static final String url_userBill = prefixUrlClientUni + "/clientuni/services/fee/userBill?reqParam="; 

 
 /**
  * Reads jsonparam_history, which is declared further down; that works because the method runs
  * only after class initialization. The sign argument is hashed by MD5Helper.MD5Encode before
  * insertion, so callers pass the unhashed text.
  */
 public static String getParam_history(String token, String fromDate,String toDate,String reqTime,String sign)
 {
   return String.format(jsonparam_history.replaceAll("\'", "\""),token,fromDate,toDate, reqTime,MD5Helper.MD5Encode(sign));
 } 

 /**
  * A compile-time constant, so any `if (monitoring)` branch using it is fixed when compiled.
  */
 public static final boolean monitoring = false;
 public static final String URL_ServiceNet_SSQ = "http://content.service.example:8005/public/sjkf/servicenet/inter_servicenet_list?presultType=ssq";

 /**
  * Each url_* here ends in reqParam= and takes a JSON parameter string appended by the caller.
  */
 public static final String url_userFee = prefixUrlClientUni + "/clientuni/services/fee/userFee?reqParam=";
 public static final String url_userFeeNew = prefixUrlClientUni + "/clientuni/services/packageInfo/bill?reqParam=";
 public static final String url_userFeeBroadband = prefixUrlClientUni + "/clientuni/services/packageInfo/broadband?reqParam=";
 public static final String url_userPackage = prefixUrlClientUni + "/clientuni/services/fee/userPackage?reqParam=";
 public static final String url_historyFlow = prefixUrlClientUni + "/clientuni/services/fee/periodFlow?reqParam="; 
 public static final String url_historyFeeCharging = prefixUrlClientUni + "/clientuni/services/fee/payment?reqParam=";
 public static final String url_userPoint = prefixUrlClientUni + "/clientuni/services/fee/userPoint?reqParam="; 
 public static final String url_userPointVIP = prefixUrlClientUni + "/clientuni/services/fee/VipUserPoint?reqParam="; 
 public static final String url_historyFee = prefixUrlClientUni + "/clientuni/services/fee/periodFee?reqParam=";
  /**
   * Five slots, in the order token, fromDate, toDate, reqTime and sign, which matches
   * getParam_history's arguments.
   */
  public static final String jsonparam_history = "{'token':'%s','fromDate':'%s','toDate':'%s','reqTime':'%s','sign':'%s'}";
  
  //流量账单
 public static final String url_userFlowNew = prefixUrlClientUni + "/clientuni/services/packageInfo/clientPackageInfo?reqParam=";
 /**
  * The same value as url_userFlowNew.
  */
 public static final String url_userFlowNew_17 = prefixUrlClientUni + "/clientuni/services/packageInfo/clientPackageInfo?reqParam=";
 public static final String url_userFlowNew_14 = prefixUrlClientUni + "/clientuni/services/packageInfo/packageInfo?reqParam=";
 public static final String url_userPackage_14 = prefixUrlClientUni + "/clientuni/services/packageInfo/clientUserPackage?reqParam=";
 public static final String FLOW_PERCENTAGE_URL = prefixUrlClientUni + "/clientuni/services/allLindsOf/flowPercentage?reqParam=";

 
 /**
  * For example getParam_token("abc") gives {"token":"abc"}.
  */
 public static final String param_token = "{'token':'%s'}";
 /**
  * Pairs are separated by '#' rather than commas. The getParam_ helpers keep the '#', while the
  * getJsonParam_ helpers replace every '#' with ',' to produce JSON.
  */
 public static final String param_app = "{'token':'%s'#'appPackage':'%s'#'type':'%s'#'favoriteObjId':'%s'#'isLogin':'%s'#'appFrom':'%s'}";
 public static final String param_app1 = "{'token':'%s'#'appPackage':'%s'#'type':'%s'#'favoriteObjId':'%s'}";
 public static final String param_appflow = "{'token':'%s'#'appPackage':'%s'#'type':'%s'#'favoriteObjId':'%s'#'isLogin':'%s'#'curflow':'%s'#'countflow':'%s'#'appFrom':'%s'#'clear_up':'%s'#'show_guide':'%s'}";
 public static final String param_10000zd = "{'mobile':'%s','isLogin':'%s','appId':'%s','version':'%s','token':'%s','type':'%s','keyword':'%s'}";
 public static final String param_jf10000 = "{'mobile':'%s','isLogin':'%s','appId':'%s','version':'%s','token':'%s'}";
 /**
  * Keeps the '#' separators: with only a token "t" shown, the result begins
  * {"token":"t"#"appPackage":... This is not valid JSON, unlike getJsonParam_appforDc.
  */
 public static String getParam_appforDc(String token, String appPackage,String type, String favoriteObjId,String isLogin,  String appFrom){
 return String.format(param_app.replaceAll("\'", "\""),token,appPackage,type, favoriteObjId, isLogin,  appFrom);
 }

 /**
  * Replaces quotes, then every '#' with ','. Any '#' inside an argument is untouched, because
  * formatting happens after the replacement.
  */
 public static String getJsonParam_appforDc(String token, String appPackage,String type, String favoriteObjId,String isLogin,  String appFrom){
 return String.format(param_app.replaceAll("\'", "\"").replaceAll("#", ","),token,appPackage,type, favoriteObjId, isLogin,  appFrom);
 }

 /**
  * Ten arguments fill ten slots in template order: curflow and countflow come after isLogin, and
  * clear_up and show_guide come last.
  */
 public static String getJsonParam_appforDcflow(String token, String appPackage,String type, String favoriteObjId,String isLogin, String curflow, String countflow, String appFrom, String clear_up, String show_guide){
	 return String.format(param_appflow.replaceAll("\'", "\"").replaceAll("#", ","), token,appPackage,type, favoriteObjId, isLogin, curflow, countflow, appFrom,clear_up,show_guide);
 } 
 
 /**
  * Five slots, ordered mobile, isLogin, appId, version and token.
  */
 public static String getJsonParam_jf10000(String mobile, String isLogin,String appId, String version,String token){
	 return String.format(param_jf10000.replaceAll("\'", "\""),mobile,isLogin,appId,version,token);
	  }

 /**
  * Keeps '#' between pairs, like getParam_appforDc.
  */
 public static String getParam_appforDc1(String token, String appPackage,String type, String favoriteObjId)
 {
  return String.format(param_app1.replaceAll("\'", "\""), token,appPackage, type, favoriteObjId);
 }
 public static String getParam_token(String token)
 {
   return String.format(param_token.replaceAll("\'", "\""),token);
 }
 /**
  * Private template used only by getParam_userInfo_14.
  */
 private static final String FORMAT_USERINFO_14 = "{'token':'%s','type':'%s'}";
 
 /**
  * The proCode argument lands in the template's prodCode key. param_unsubscribe is declared below
  * and is read at call time.
  */
 public static String getParam_unsubscribe(String token, String shopId,String proCode)
 {
   return String.format(param_unsubscribe.replaceAll("\'", "\""), token, shopId,proCode);
 }
public static final String param_userPointVIP_ForceRefresh = "{'token':'%s','forceRefresh':'1'}";
/**
 * The forceRefresh value is fixed to '1' in the template, so only the token varies.
 */
public static String getParam_userPointVIP_ForceRefresh(String token){
	return String.format(param_userPointVIP_ForceRefresh.replaceAll("\'", "\""), token);
}
 

 public static final String url_userPointQuery = prefixUrlClientUni + "/clientuni/services/packageInfo/clientPoint?reqParam="; 
 public static final String url_userAddedService = prefixUrlClientUni + "/clientuni/services/packageInfo/addedService?reqParam="; 
 public static final String url_userBookedBusiness = prefixUrlClientUni + "/clientuni/services/packageInfo/orderbusiness?reqParam="; 
 
 public static final String param_unsubscribe = "{'token':'%s','shopId':'%s','prodCode':'%s'}";
 /**
  * Seven slots in the order mobile, isLogin, appId, version, token, type and keyword.
  */
 public static String getParam_10000zd(String mobile, String isLogin,
   String appId, String version, String token, String type,
   String keyword) {
  return String.format(param_10000zd.replaceAll("\'", "\""), mobile,
    isLogin, appId, version, token, type, keyword);
 }

  /**
   * VIPENJOYABLEURL is not final, so this reads whatever value it holds at call time.
   */
  public static String getVIPEnjoyableUrl(String token){
	  return String.format(VIPENJOYABLEURL.replaceAll("\'", "\""), token);
  }

 
 /**
  * Pairs are joined with no separator. For example mobile "1" and isLogin "0" produce
  * "mobile=1isLogin=0appId=...", so the exact text depends on this layout.
  */
 public static final String sign_10000zd = "mobile=%sisLogin=%sappId=%sversion=%stoken=%stype=%skeyword=%s";
 public static String getSign_10000zd(String mobile, String isLogin,
   String appId, String version, String token, String type,
   String keyword) {
  // Returns the raw string without hashing it, unlike getParam_history, which hashes its sign.
  return String.format(sign_10000zd,mobile,isLogin,appId,version,token,type,keyword);
 }

 /**
  * 积分流水
  */
 public static final String jsonparam_pointPayment = "{'token':'%s','typeid':'%s','fromDate':'%s'}";
 public static final String url_pointPayment = prefixUrlClientUni + "/clientuni/services/fee/historyConsumption?reqParam="; 
 /**
  * With ("t", "2", "20240101") the result is {"token":"t","typeid":"2","fromDate":"20240101"}.
  */
 public static String getParam_pointPayment(String token, String typeid, String fromDate)
 {
   return String.format(jsonparam_pointPayment.replaceAll("\'", "\""),token,typeid,fromDate);
 }
 
 /**
  * 新积分查询
  */
 public static final String jsonparam_newPointHistory = "{'token':'%s','date':'%s','reqTime':'%s','sign':'%s'}";
 public static final String url_userPointNewHistory = prefixUrlClientUni + "/clientuni/services/fee/periodPoint?reqParam="; 
 /**
  * The sign is inserted as given, not hashed, so callers must pass the final value here.
  */
 public static String getParam_newPointHistory(String token, String date, String reqTime, String sign)
 {
   return String.format(jsonparam_newPointHistory.replaceAll("\'", "\""),token,date,reqTime,sign);
 }

/** 
  * 拼装好卡密码充值URL
  */
 public static String URL_GetCardRecharge(String token, String clientNbr,String cardPwd){
	// URL_CardRecharge already uses escaped double quotes, so no quote replacement is needed. The
	// arguments go into the reqParam JSON unescaped.
	return String.format(URL_CardRecharge, token, clientNbr, cardPwd);
}
 
/** 
 * 拼装活动充值的URL
 */
public static String URL_GetCardRechargeNew(String token, String clientNbr,String cardPwd){
	// The clientNbr argument fills the template's rechargeNbr key.
	return String.format(URL_CardRechargeNew, token, clientNbr, cardPwd);
}
 
 /**
  * String keys used by the inland roaming features. Each must stay unique, or two values stored
  * under the same key would overwrite each other.
  */
 public static final String INLAND_PROVINCE_TO_CITY_NAME="toName";
  public static final String INLAND_ROAMING_CHANGECITY_CURRENT_PROVINCE = "currentProvinceName";
  public static final String INLAND_SEVENDAYS_HISTORY = "seven_history";
  public static final String INLAND_SHOWDIALOG = "cityPage_showDialog";
  public static final String INLAND_NUMBER_TAG = "inland_numberTag";
  public static final String INLAND_COOLDOWN = "inland_cooldown";
  public static final String INLAND_IMSI_TAG = "inland_imsiTag";
  public static final String INLAND_SAVED_CITY = "savedCity";
  public static final String INLAND_IMSI_PROVINCE = "inlandImsiProvince";
  public static final String INLAND_MORE_URL = "inlandMoreUrl";
  public static final String INLAND_ROAMING_CHANGECITY_FLAG = "changeCityFlag";
  public static final String INLAND_ROAMING_CHOSEN_CITY = "chosenCityName";
  /**
   * The request and result codes differ by one. Code that compares them must use the right one for
   * each direction.
   */
  public static final int INLAND_ROAMING_CHANGECITY_REQUEST = 35679;
  public static final int INLAND_ROAMING_CHANGECITY_RESULT = 35678;
  public static final String INLAND_ROAMING_NOTCLICK="inland_notClick";
  public static final String INLAND_ROAMING_NOTCLICK_MAP="inland_notClick_map";
  public static final String INLAND_ROAMING_CITYNAME_LIST = "cityNameArray";
  public static final String INLAND_ROAMING_CITYINFO = "cityInfo";
  public static final String INLAND_ROAMING_PROVINCEPAGE_STR = "provincePageStr";
 public static final String NOTIFICATION_TO_PROVINCE_NAME="toProvince";
  public static final int INLAND_NOTIFICATION =333;
  public static final String INLAND_NOTIFICATION_ID="inland_notificationId";
  public static final String INLAND_NOTIFICATION_INIT="notify_init";
  public static final String INLAND_NOTIFICATION_RECEIVER_START_SERVICE="receiverStartService";
  public static final String INLAND_MORE_TAG="inlandMoreTag";
  /**
   * Integer type codes 989 to 992 for the inland "more" lists. The declaration order differs from
   * the numeric order.
   */
  public static final int INLAND_MORE_HOTEL_TYPE =990;
  public static final int INLAND_MORE_TOURIST_TYPE =989;
  public static final int INLAND_MORE_LOCALGOODS_TYPE =991;
  public static final int INLAND_MORE_CATEING_TYPE =992;
  public static final String INLANDROAMING_TIME_COUNTER = "inlandRoaming_time_counter";
  public static final String INLANDROAMING_FAILURE_FLAG="inlandRoaming_failureFlag";
  public static final String INLAND_MORECITY_PROVINCENAME = "moreCity_provinceName";
  public static final String INLAND_CITYPAGE_PROVINCE = "cityPageProvince";
  public static final String INLAND_PUSH_LOG = "inlandPushLog";
  public static final String INLAND_LASTSMS_DATE = "lastDate";
  public static final String INLAND_PUSH_SWITCH_FLAG = "switchFlag";
  public static final String INLAND_CALL_NO_DIALOG = "noDialog";
  /**
   * Keys for a start and end time stored as separate hour and minute values.
   */
  public static final String INLAND_START_HOUR="startHour";
  public static final String INLAND_START_MINUTE="startMin";
  public static final String INLAND_END_HOUR="endHour";
  public static final String INLAND_END_MINUTE="endMin";
  /**
   * Each inland URL ends with a query name and "=", so the caller appends a province or city name.
   */
  public static final String INLAND_ROAMING_PROVINCE_URL = prefixUrlPublic+"/public/sjkf/pbusinesscard/provBusinessCardInfo?provinceName=";
  public static final String INLAND_ROAMING_PROVINCE_MORE_CITYLIST =prefixUrlPublic+"/public/sjkf/cbusinesscard/cityBusinessCardList?provinceName=";
  public static final String INLAND_ROAMING_CITY_PAGE_URL = prefixUrlPublic+"/public/sjkf/cbusinesscard/cityBusinessCardInfo?cityName=";
  public static final String INLAND_ROAMING_MESSAGE_URL = prefixUrlPublic+"/public/sjkf/pbusinesscard/messagePush?provinceName=";
  public static final String INLAND_ROAMING_MORE_HOTEL_URL = prefixUrlPublic+"/public/sjkf/hotel/intr_hotel_list?cityName=";
  public static final String INLAND_ROAMING_MORE_LOCALGOODS_URL = prefixUrlPublic+"/public/sjkf/native/nativePort?cityName=";
  public static final String INLAND_ROAMING_MORE_CATEING_URL = prefixUrlPublic+"/public/sjkf/food/foodGather?cityName=";
  public static final String INLAND_ROAMING_MORE_TOURIST_URL = prefixUrlPublic+"/public/sjkf/tourist/intr_tourist_list?cityName=";
  /**
   * Not final, yet the two URLs below are concatenated from it once, when the class loads;
   * changing it later does not update them.
   */
  public static String NUMBER100_URL = "http://card.partner.example:8080/mCityCard/";
  public static String INLANDROAMING_GETLISTOBJECT_URL = NUMBER100_URL + "List.html?";
  public static String INLANDROAMING_GETITEMINFO_URL = NUMBER100_URL + "Card.html?";
   /**
    * These final variants end in ".php?" while the derived fields above end in ".html?".
    */
   public static final String NUMBER100_URL_ITEM = "http://card.partner.example:8080/mCityCard/Card.php?";
   public static final String NUMBER100_URL_LIST = "http://card.partner.example:8080/mCityCard/List.php?";
  public static final String JPUSH_REGISTER_URL = "http://app.service.example:8004/clientuni/services/pushClient/PushOptions";
  
   /**
    * Plain integer codes defined here. Callers compare them with results they produce themselves.
    */
   public static final int NotNet = 500;
  public static final int TimeOut = 404;
    public static final int CALL_STATE_IDLE=3388; 
    
     public static final String INTERROAM_STR = "InternationalRoamingInfo";
     public static final String REQUEST_CITY_ID = "requestCityId";

     /**
      * An interval value that callers compare against; userExpensesTime below holds a long
      * timestamp-style counter starting at 0.
      */
     public static final int USER_EXPENSES_REQ_INTERVAL = 15000;

  /**
   * Default arguments for the app list: the ints suit the %d slots of URL_APPHASINSTALL, and the
   * strings suit the %s slots of URL_APPHASINSTALL_NEW.
   */
  public static final String appCommercalSign = "1";
  public static final int appSequences = 1;
  public static final int appPageSize = 40;
  public static final int appPageIndex = 1;
  public static final String appMobileSystem = "1";
  public static final String appChildappType = "2";
  public static final String comulnId = "0";
  
  public static final String URL_BROADBAND = "http://app.service.example:8004/clientuni/services/appIndex/buttonList";
  /**
   * pageSize and pageIndex are %d inside quotes, so the JSON carries them as strings such as
   * "pageSize":"10".
   */
  public static final String URL_clientuni = prefixUrlClientUni+"/clientuni/services/Comment/GetCommentList?reqParam={\"token\":\"%s\",\"pageSize\":\"%d\",\"pageIndex\":\"%d\",\"commentObjId\":\"%s\"}";

  public static final String URL_HotLinesHousehold = prefixUrlPublic+"/public/sjkf/line/lifeLineTypeList";

  /**
   * With ("t", 10, 1, "x") the reqParam becomes
   * {"token":"t","pageSize":"10","pageIndex":"1","commentObjId":"x"}.
   */
  public static String clientuniUrl(String token, int pageSize, int pageIndex, String commentObjId){
	  return String.format(URL_clientuni, token, pageSize, pageIndex, commentObjId);
  }
  
  public static final String URL_listNetPic = prefixUrlPublic+"/public/sjkf/netpic/listNetPic?netId=%s";
  /**
   * The netId fills the only %s slot.
   */
  public static String listNetPicUrl(String netId){
	  return String.format(URL_listNetPic, netId);
  }
  /**
   * Not final and single-quoted; getVIPEnjoyableUrl converts the quotes when it formats.
   */
  public static String VIPENJOYABLEURL = prefixUrlClientUni+"/clientuni/services/fee/getPackageList?reqParam={'token':'%s'}";
  public static boolean isShareVisitor = false;
  public static boolean isDownloaded = false;
  public static String loginType = "";
  /**
   * Null until assigned, so readers must check for null before iterating.
   */
  public static List<UserPackage> packageList;

  public static String chanelID = null;
  public static String Cur_className = "";
  /**
   * A static reference keeps this EditText reachable until it is set back to null.
   */
  public static EditText VoiceEditText = null;
  
  public static final String SalesPromotion_url = prefixUrlPublic+"/public/sjkf/netnotice/listNetNotice?netId=";
  /**
   * Eight slots in the order province, page size (%d), page index (%d), phone, clientDate,
   * version, token and client_ntype; NoticesType passes them in that order.
   */
  public static final String URL_NoticesType = prefixUrlPublic+"/public/sjkf/systemnotice/intr_sysnoticefold_list?deviceOS=android&provence=%s&PageSize=%d&PageIndex=%d&telePhone=%s&clientDate=%s&version=%s&token=%s&client_ntype=%s&noticeChannel=happygo";
  /**
   * getclientDate fills this and converts the quotes. The result is one value for
   * URL_NoticesType's clientDate slot and is not URL-encoded.
   */
  public static final String clientDate = "{'ntype':'%s','date':'%s'}";
  public static final String URL_ServiceNet1 = prefixUrlPublic+"/public/sjkf/servicenet/inter_servicenet_list?brand=%d&fenlei=%d&PageSize=%d&PageIndex=%d";
  /**
   * Four %d slots, so all four arguments are ints.
   */
  public static String URL_ServiceNet1(int brand, int fenlei, int pageSize, int pageIndex) {
      return String.format(URL_ServiceNet1.replaceAll("\'", "\""),brand,fenlei,pageSize,pageIndex);
  }
  /**
   * pageSize and pageIndex are %s here, unlike the %d slots in URL_clientuni, so
   * getURL_GetEstimateList takes them as strings.
   */
  public static final String URL_GetEstimateList = prefixUrlClientUni+"/clientuni/services/Comment/GetCommentSuggest?reqParam={'token':'%s','pageSize':'%s','pageIndex':'%s'}";
  public static final String URL_GetEstimateMode = prefixUrlClientUni+"/clientuni/services/Comment/GetCommentTemplate?reqParam=";
  public static final String URL_ClientAccusedType = prefixUrlClientUni+"/clientuni/services/Comment/getClientAccusedType?reqParam={\"token\":\"%s\",\"pageSize\":\"%s\",\"pageIndex\":\"%s\"}";
  public static final String URL_PostEstimate = prefixUrlClientUni+"/clientuni/services/Comment/PostComment";
  /**
   * Not final. get_estimate_Param escapes only commentObjName and content before inserting them.
   */
  public static String param_estimate = "{\"templateId\":\"%s\",\"commentObjId\":\"%s\",\"commentObjName\":\"%s\",\"token\":\"%s\",\"commentType\":\"%s\",\"point\":\"%s\",\"type\":\"%s\",\"clientVersion\":\"%s\",\"content\":\"%s\",\"reqTime\":\"%s\"}";
  public static final String URL_Token =  prefixUrlClientUni+"/clientuni/services/user/oauth";
  public static final String RECHARGE_SAVE_URL = "http://app.service.example:8004/ClientUniActivity/services/marketing/updateFlowCard?reqParam={\"token\":\"%s\",\"cardPwd\":\"%s\",\"rechargeNbr\":\"%s\"}";
  public static final String url_GetCardInfo = prefixUrlClientUni+"/clientuni/services/CardInfo/GetCardInfo";
  public static final String URL_AppInfo = prefixUrlClientUni+"/clientuni/services/appIndex/appInfo?reqParam={'token':'%s','appId':'%s'}";
  /**
   * The string is split across two literals that the compiler joins into one template with four
   * slots.
   */
  public static final String URL_GetAppVersion = prefixUrlClientUni+"/clientuni/services/AppManage/GetAppVersion?reqParam={\"token\":\"%s\",\"appId\":\"%s\",\"version\":\"%s\"," +
      "\"channel\":\"%s\"}";
  public static String GetAppVersion(String token, String appId, String version_app, String channel){
	  return String.format(URL_GetAppVersion.replaceAll("\'", "\""), token, appId, version_app, channel);
  }
  public static final String URL_SysNotice = prefixUrlPublic+"/public/sjkf/systemnotice/intr_systemnotice_list?";
  public static final String URL_SysNoticeDetail = prefixUrlPublic+"/public/sjkf/systemnotice/intr_systemnotice_info?";
  public static final String URL_SysNoticePhoto = prefixUrlPublic+"/public/sjkf/systemnotice/intr_systemnoticephoto_list";
  public static final String URL_NetNoticeDetail = prefixUrlPublic+"/public/sjkf/netnotice/infoNetNotice?";
  
 
  // App库上报接口
  public static final String URL_PostAppDownload = prefixUrlClientUni+"/clientuni/services/AppManage/PostAppDownload";
  /**
   * These reporting endpoints have no query part; parameters go in separately, for example via the
   * Postapp_*_params helpers.
   */
  public static final String URL_PostAppUpdate = prefixUrlClientUni+"/clientuni/services/AppManage/PostAppUpdate";
  public static final String URL_PostAppInstall = prefixUrlClientUni+"/clientuni/services/AppManage/PostAppInstall";
  public static final String URL_PostAppUninstall = prefixUrlClientUni+"/clientuni/services/AppManage/PostAppUninstall";
  public static final String URL_PostHotlinesLogs = prefixUrlClientUni+"/clientuni/services/ClientAction/PostHotlineService";
  public static final String URL_PostSharedLogs = prefixUrlClientUni+"/clientuni/services/ClientAction/PostShare";

  /**
   * URL_PostVisitorLogs2 holds the same value.
   */
  public static final String URL_PostVisitorLogs = prefixUrlClientUni+"/clientuni/services/ClientAction/PostJump";
  public static final String URL_PostVisitorLogs2 = prefixUrlClientUni+"/clientuni/services/ClientAction/PostJump";
  public static final String URL_EWM = prefixUrlClientUni+"/clientuni/services/APPTutorials/qrCodeInfo";
  public static final String URL_uploadImg = prefixUrlClientUni+"/clientuni/services/thirdPartActi/uploadImg";
  public static String app_install_params = "{\"apply_id\":\"%s\",\"token\":\"%s\"}";
  public static String app_download_params = "{\"apply_id\":\"%s\",\"token\":\"%s\"}";
  /**
   * Package-private, and it uses the key appId where the other app templates use apply_id.
   */
  static String app_uninstall_params = "{\"appId\":\"%s\",\"token\":\"%s\"}";
  static String app_update_params = "{\"apply_id\":\"%s\",\"token\":\"%s\"}";

  
  /**
   * Reads URL_CHECKPOINTS, declared on the next line, at call time.
   */
  public static String getURL_GetPointsInfo(String token){
	return String.format(URL_CHECKPOINTS.replaceAll("\'", "\""),token);  
  }
  public static final String URL_CHECKPOINTS = prefixUrlClientUni+"/clientuni/services/integral/GetIntegral?reqParam={'token':'%s'}";
  // 获取积分
    public static String Url_Integral = prefixUrlClientUni+"/clientuni/services/cust/useFeesItem?reqParam=";
    /**
     * Null until assigned.
     */
    public static FlowPercentage fp;
    /**
     * Mutable defaults that any code may change; isLogin starts as "1".
     */
    public static String appFrom = "NR";
    public static String isLogin = "1";
    /**
     * osType is fixed to android inside the template, so ten keys take nine arguments.
     */
    static String logininfo_params = "{\"mobile\":\"%s\",\"apn\":\"%s\",\"brand\":\"%s\",\"mobileType\":\"%s\",\"osType\":\"android\",\"reqTime\":\"%s\",\"version\":\"%s\",\"sign\":\"%s\",\"clientType\":\"%s\",\"imei\":\"%s\"}";
    static String search_remenber_params = "{\"appId\":\"%s\",\"type\":\"%s\",\"searchKey\":\"%s\",\"token\":\"%s\"}";
    public static String TEMPString;
    public static boolean IsFromSALE = false;
    public static boolean isFromJpushFirst = false;
    public static List<UserPackageFlowItem> flowItems=null;
    public static List<UserPackageFlowItem> flowItems2=null;

    /**
     * Hashes the sign with MD5Helper.MD5Encode and inserts the other eight arguments as given;
     * callers pass the unhashed sign.
     */
    public static String logininfo_params(String mobile, String apn, String brand, String mobileType, String reqTime, String version, String sign,String clientType, String imei) {
    return String.format(logininfo_params, mobile, apn, brand, mobileType, reqTime, version, MD5Helper.MD5Encode(sign),clientType,imei);
  }
  
  /**
   * Four slots in the order appId, type, searchKey and token.
   */
  public static String search_remenber_params(String appId, String type, String searchKey,String token) {
    return String.format(search_remenber_params, appId, type, searchKey,token);
  }

  /**
   * The apply_id argument fills the template's appId key.
   */
  public static String Postapp_uninstall_params(String apply_id,String token) {
    return String.format(app_uninstall_params, apply_id,token);
  }
  public static String Postapp_update_params(String apply_id,String token) {
    return String.format(app_update_params, apply_id,token);
  }
  public static String Postapp_install_params(String apply_id,String token) {
    return String.format(app_install_params, apply_id,token);
  }
  
  
  /**
   * Ten slots in template order. Only commentObjName and content pass through escapeJson, so the
   * other values must contain no quotes or backslashes or the JSON breaks.
   */
  public static String get_estimate_Param(String templateId, String commentObjId,String commentObjName,String token,
    String commentType,String point,
    String type, String clientVersion,String content,String reqTime) {
   return String.format(param_estimate, templateId, commentObjId,escapeJson(commentObjName),
     token, commentType,point, type, clientVersion,escapeJson(content), reqTime);
  }
  /**
   * A null input returns null, which String.format then writes as the text "null" inside the
   * quotes.
   */
  private static String escapeJson(String s) {
   if (s == null) return null;
   // Backslashes are doubled first. Otherwise the backslashes added for quotes and control
   // characters would be doubled again. Example: a"b becomes a\"b, and a newline becomes \n.
   return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
  }
  /**
   * Fills app_download_params, which has the same shape as the install template.
   */
  public static String Postapp_download_params(String apply_id,String token) {
   return String.format(app_download_params, apply_id,token);
  }
  
  /**
   * Starts true and stays shared, so one screen clearing it affects later checks everywhere.
   */
  public static boolean firstJumpLoginUI = true;
  
  
  /**
   * With ("t", "10", "1") the reqParam becomes {"token":"t","pageSize":"10","pageIndex":"1"}.
   */
  public static String getURL_GetEstimateList(String token,String pageSize, String pageIndex){
	  return String.format(URL_GetEstimateList.replaceAll("\'", "\""),token,pageSize, pageIndex);    
  }
 
  public static String getURL_PostEstimate(String token,String type,String templateId, String commentObjId, String point, String content,String clientVersion){
	  return String.format(URL_PostEstimate.replaceAll("\'", "\""),token,type, templateId,commentObjId,point,content,clientVersion);
  }
  
  public static boolean JpushOn = false;
  public static boolean netCheck = false;
  
  public static final String URL_RaidersList = prefixUrlPublic +"/public/sjkf/playersRaiders/PlayersRaiders_RaidersList?deviceOS=android&typeId=42";
  /**
   * The phoneType slot comes first; getURL_SELFHELP fixes it to android.
   */
  public static final String URL_SELFHELP = "http://content.service.example:8005/public/sjkf/selftroubleshoot/self_troubleshoot?phoneType=%s&articleType=%s";
 
  /**
   * With (3, 10, 1, "t") the reqParam becomes
   * {"type":"3","pageSize":"10","pageIndex":"1","token":"t"}. The %d slots need ints.
   */
  public static String getURL_MyFav(int type,int pageSize,int pageIndex,String token){
	return String.format(URLGET_MyFav.replaceAll("\'", "\""),type,pageSize,pageIndex,token);  
  }
  public static String getURL_MyRecord(int type,int pageSize,int pageIndex,String token){
	return String.format(URLGET_MyRecord.replaceAll("\'", "\""),type,pageSize,pageIndex,token);  
  }
  /**
   * type is a %d slot in a plain query string.
   */
  public static String getURL_MyMsg(int type){
	return String.format(URLGET_MyMsg.replaceAll("\'", "\""),type);  
  }
  /**
   * These _URL_ variants end in reqParam= for callers that build the JSON themselves; the URLGET_
   * variants embed it as a template.
   */
  public static final String _URL_GetAppVersion = prefixUrlClientUni+"/clientuni/services/AppManage/GetAppVersion?reqParam=";
  // GET 我的收藏
  public static final String _URL_MyFav = prefixUrlClientUni+"/clientuni/services/Favorite/GetFavorite?reqParam=";
  public static final String URLGET_MyFav = prefixUrlClientUni+"/clientuni/services/Favorite/GetFavorite?reqParam={'type':'%d','pageSize':'%d','pageIndex':'%d','token':'%s'}";
  public static final String _URL_MyRecord = prefixUrlClientUni+"/clientuni/services/APPTutorials/GetLearn?reqParam=";
  public static final String URLGET_MyRecord = prefixUrlClientUni+"/clientuni/services/APPTutorials/GetLearn?reqParam={'type':'%d','pageSize':'%d','pageIndex':'%d','token':'%s'}";
// GET 我的消息
  public static final String URLGET_MyMsg = prefixUrlPublic+"/public/sjkf/systemnotice/intr_systemnotice_list?type=%d";
   /**
    * Keys, not URLs: these names identify stored values.
    */
   public static final String APP_MANAGER_URL = "appManagerActivityUrl";
   public static final String APP_MANAGER_INDEX = "appManagerActivityIndex";
   public static final int BRAND = 530;
   /**
    * moduleId is %d and id is %s; WapShareUrl fills both.
    */
   public static final String WAP_SHARE = "http://content.service.example:8005/share/createShareShortUrl.jspx?moduleId=%d&id=%s&channelId=happygo";
   /**
    * The activity templates are already double-quoted and are used with String.format directly.
    */
   public static final String ACTIVITY_URL = "http://app.service.example:8004/ClientUniActivity/services/marketing/indexPage?reqParam={\"token\":\"%s\",\"channel\":\"%s\"}";
   public static final String ACTIVITYLIST = "http://app.service.example:8004/ClientUniActivity/services/marketing/activityList?reqParam=";
   public static final String SHARE_CONTENT_GET_URL = "http://app.service.example:8004/ClientUniActivity/services/marketing/sharePage?reqParam={\"token\":\"%s\",\"channel\":\"%s\"}";
   public static final String CARD_PASSWORD_GET_URL = "http://app.service.example:8004/ClientUniActivity/services/marketing/getFlowCard?reqParam={\"token\":\"%s\"}";
   public static final String SHARE_SAVE_URL = "http://app.service.example:8004/ClientUniActivity/services/marketing/shareAdd";
   public static final String INVITE_CODE_SUBMIT_URL = "http://app.service.example:8004/ClientUniActivity/services/marketing/insertInviteCode?reqParam={\"token\":\"%s\",\"channel\":\"%s\",\"inviteCode\":\"%s\"}";
   /**
    * 以活动ID获取
    */
   public static final String INVITE_CODE_SUBMIT_URL_NEW = "http://app.service.example:8004/ClientUniActivity/services/marketing/insertInviteCode?reqParam={\"token\":\"%s\",\"activityId\":\"%s\",\"channel\":\"%s\",\"inviteCode\":\"%s\"}";
   public static final String ACTIVITY_URL_NEW = "http://app.service.example:8004/ClientUniActivity/services/marketing/indexPage?reqParam={\"token\":\"%s\",\"channel\":\"%s\",\"activityId\":\"%s\"}";
   public static final String  CARD_PASSWORD_GET_URL_NEW = "http://app.service.example:8004/ClientUniActivity/services/marketing/getFlowCard?reqParam={\"token\":\"%s\",\"activityId\":\"%s\"}";
   public static final String SHARE_CONTENT_GET_URL_NEW = "http://app.service.example:8004/ClientUniActivity/services/marketing/sharePage?reqParam={\"token\":\"%s\",\"channel\":\"%s\",\"activityId\":\"%s\"}";

   /**
    * Shared integer flags starting at 0, readable and writable from anywhere.
    */
   public static int nFlag = 0;
   public static int nMoreFlag = 0;
   
   public static final String URL_rechargeDiscountInfo = prefixUrlClientUni+"/clientuni/services/recharge/DiscountInfo?reqParam={\"token\":\"%s\"}";
   public static final String URL_rechargeGetBankInfo = prefixUrlClientUni+"/clientuni/services/recharge/GetBankInfo?reqParam={\"token\":\"%s\"}";
   /**
    * Five slots in the order rechargeNbr, bankId, rechargeType, orderAmount and token, with the
    * token last, unlike most templates here.
    */
   public static final String URL_rechargeGetOrder = prefixUrlClientUni+"/clientuni/services/recharge/GetOrder?reqParam={\"rechargeNbr\":\"%s\",\"bankId\":\"%s\",\"rechargeType\":\"%s\",\"orderAmount\":\"%s\",\"token\":\"%s\"}";
   public static final String URL_rechargePay = prefixUrlClientUni+"/clientuni/bestoay?reqParam={\"token\":\"%s\",\"orderId\":\"%s\"}";
   /**
    * The same value as URL_rechargeDiscountInfo.
    */
   public static final String URL_DiscountInfo = prefixUrlClientUni+"/clientuni/services/recharge/DiscountInfo?reqParam={\"token\":\"%s\"}";
   public static final String URL_CardRecharge = prefixUrlClientUni+"/clientuni/services/fee/topUp?reqParam={\"token\":\"%s\",\"clientNbr\":\"%s\",\"cardPwd\":\"%s\"}";
   public static final String URL_CardRechargeNew = prefixUrlClientUni + "/ClientUniActivity/services/marketing/activityTopUp?reqParam={\"token\":\"%s\",\"rechargeNbr\":\"%s\",\"cardPwd\":\"%s\"}";
   public static final String URL_GetOrderList = prefixUrlClientUni + "/clientuni/services/recharge/GetOrderList?reqParam={\"token\":\"%s\",\"queryType\":\"%s\",\"orderId\":\"%s\",\"rangeType\":\"%s\"}";
   /**
    * Three slots: token, orderId and sign.
    */
   public static final String URL_DeleteOrder = prefixUrlClientUni + "/clientuni/services/recharge/DeleteOrder?reqParam={\"token\":\"%s\",\"orderId\":\"%s\",\"sign\":\"%s\"}";

   public static String rechargeDiscountInfoUrl(String token){
	   return String.format(URL_rechargeDiscountInfo, token);
   }
   public static String rechargeGetBankInfoUrl(String token){
	   return String.format(URL_rechargeGetBankInfo, token);
   }
   /**
    * Arguments follow the template order, with the token last.
    */
   public static String rechargeGetOrderUrl(String rechargeNbr, String bankId, String rechargeType, String orderAmount, String token){
	   return String.format(URL_rechargeGetOrder, rechargeNbr, bankId, rechargeType, orderAmount, token);
   }
   /**
    * Four slots in the order token, queryType, orderId and rangeType.
    */
   public static String getOrderListUrl(String token, String queryType, String orderId, String rangeType){
	   return String.format(URL_GetOrderList, token, queryType, orderId, rangeType);
   }
   public static String rechargePayUrl(String token, String orderId){
	   return String.format(URL_rechargePay, token, orderId);
   }
   /**
    * 投诉接口
    */
   public static final String URL_Tweet4GCommit = prefixUrlClientUni + "/clientuni/services/Comment/postClientAccused";
   /**
    * Single-quoted; getCacheCheck converts it to JSON before formatting.
    */
   public static final String URL_cacheCheck = prefixUrlClientUni + "/clientuni/services/appIndex/cacheCheck?reqParam={'token':'%s','cacheTime':'%s','osType':'%s','columnId':'%s'}";
   public static final String URL_bottonList = prefixUrlClientUni+ "/clientuni/services/appIndex/bottonList?reqParam={'token':'%s','osType':'%s','applyTypeId':'%s','queryType':'%s','province':'%s'}";
   public static final String URL_iconsList = prefixUrlClientUni+ "/clientuni/services/appIndex/iconsList?reqParam={'token':'%s','osType':'%s','id':'%s','commercalSign':'%s'}";
   /**
    * The first three slots are %d and need ints, such as appPageSize, appPageIndex and
    * appSequences; the token is %s.
    */
   public static final String URL_APPHASINSTALL = prefixUrlClientUni + "/clientuni/services/App/GetAppList?reqParam={'pageSize':'%d','pageIndex':'%d','sequences':'%d','token':'%s'}";
   public static final String URL_APPHASINSTALL_NEW = prefixUrlClientUni + "/clientuni/services/App/GetAppList?reqParam={'pageSize':'%d','pageIndex':'%d','sequences':'%d','token':'%s','mobileSystem':'%s','commercalSign':'%s','childappType':'%s'}";

   /**
    * With ("t", "0", "1", "0") the reqParam becomes
    * {"token":"t","cacheTime":"0","osType":"1","columnId":"0"}.
    */
   public static String getCacheCheck(String token, String cacheTime, String osType, String columnId){
	   return String.format(URL_cacheCheck.replaceAll("\'", "\""), token, cacheTime, osType, columnId);
   }

   public static final String GetUserCoin = prefixUrlClientUni+"/clientuni/services/userCoin/GetUserCoin?reqParam={\"token\":\"%s\"}";
   /**
    * Already double-quoted, so it is formatted without replacement.
    */
   public static String getGetUserCoin(String token){
	return String.format(GetUserCoin,token); 
   }
   public static final String URL_getHotlineService = prefixUrlPublic+"/public/sjkf/line/getHotlineService?brandName=%s";
   /**
    * The brand name is inserted as given, with no URL encoding.
    */
   public static String getURL_getHotlineService(String brandName) {
      return String.format(SurfingConstant.URL_getHotlineService,brandName);
  }
   /**
    * Not final and single-quoted; getURL_BROADBANDParam converts it on each call.
    */
   public static String BaozhangParam = "{'token':'%s','province':'%s','applyTypeName':'%s'}";

    public static String getURL_BROADBANDParam(String token,String province,String applyTypeName){
       return String.format(BaozhangParam.replaceAll("\'", "\""), token, province,applyTypeName);
     }
   /**
    * The first slot is always android; only articleType varies.
    */
   public static String getURL_SELFHELP(String articleType){
	 return String.format(URL_SELFHELP,"android",articleType);  
   }
   public static String getURL_SELFHELP_MSG(String provinceChoose){
		 return String.format(URL_SELFHELP_MSG,provinceChoose);  
	   }   
   public static final String URL_UIM_STRING = "http://content.service.example:8005/public/sjkf/roamingDestination/RoamingDestination_checkUIMCard?countryId=%s&cardType=%s";
   public static final String URL_UIMCARDCHECK = prefixUrlClientUni+"/clientuni/services/interRoam/roam?reqParam={'token':'%s'}";
   /**
    * With "t" the reqParam becomes {"token":"t"}.
    */
   public static String getURL_GetUIMCardInfo(String token){
     return String.format(URL_UIMCARDCHECK.replaceAll("\'", "\""),token);
   }
   /**
    * countryId and cardType fill two plain %s query slots.
    */
   public static String getURL_URL_UIM_STRING(String countryId,String cardType){
     return String.format(URL_UIM_STRING,countryId,cardType);
   }
   public static final String TERMINALT_STRING = "http://content.service.example:8005/public/sjkf/zhongduan/zhongduan_detect?countryId=%s&phoneModel=%s";
   public static String getTERMINALT_STRING(String countryId,String phoneModel){
     return String.format(TERMINALT_STRING,countryId,phoneModel);
   }

   /**
    * The id argument fills the template's id key.
    */
   public static String getIndexIconsList(String  token, String osType,String id,String commercalSign){
	 return String.format(URL_iconsList.replaceAll("\'","\""),token,osType,id,commercalSign);  
   }
   /**
    * The id argument fills the template's applyTypeId key.
    */
   public static String getIndexBottonList(String  token, String osType,String id,String queryType,String province){
	 return String.format(URL_bottonList.replaceAll("\'","\""),token,osType,id,queryType,province);  
   }
   
  /**
   * Everything is %s except columnId, which is %d; LOCSERVERNET adds lng and lat as %f.
   */
  public static final String ALLSERVERNET = "http://content.service.example:8005/public/sjkf/nearcolumn/GetNearColumnList?prov=%s&city=%s&area=%s&PageSize=%s&PageIndex=%s&columnId=%d&distance=%s&classifyName=%s&version=%s&deviceOS=android&channelId=happygo";
  public static final String LOCSERVERNET = "http://content.service.example:8005/public/sjkf/nearcolumn/GetNearColumnList?prov=%s&city=%s&area=%s&PageSize=%s&PageIndex=%s&columnId=%d&distance=%s&classifyName=%s&lng=%f&lat=%f&version=%s&deviceOS=android&channelId=happygo";
  public static final String URL_inter_servicenet_info = "http://content.service.example:8005/public/sjkf/servicenet/inter_servicenet_info?Yyt_id=";
  public static final String URL_inter_servicenet_info_new ="http://content.service.example:8005/public/sjkf/nearcolumn/GetNearColumnInfo.jspx?id=%d&columnId=%d&channelId=happygo";

 
  /**
   * Nine arguments in template order; columnId must be an int.
   */
  public static String getServer_netInfo_All(String prov,	String city,	String area,	String PageSize,	String PageIndex, int columnId,	String distance,	String classifyName,String version){
	return String.format(ALLSERVERNET,prov,city,area,PageSize,PageIndex,columnId,distance,classifyName,version);  
  }
  /**
   * %f follows the default locale and prints six decimals, so 116.4 becomes 116.400000, and some
   * locales use a decimal comma.
   */
  public static String getServer_netInfo_Loc(String prov,	String city,	String area,	String PageSize,	String PageIndex, int columnId,	String distance,	String classifyName,double longitude,double latitude,String version){
	return String.format(LOCSERVERNET,prov,city,area,PageSize,PageIndex,columnId,distance,classifyName,longitude,latitude,version);  
  }
  /**
   * Reads URL_noticesList, declared just below, at call time.
   */
  public static String getNoticesList(String prov,String deviceOS,String total){
	return String.format(URL_noticesList.replaceAll("\'", "\""),prov,deviceOS,total);  
  }
  public static final String URL_noticesList = prefixUrlPublic+"/public/sjkf/systemnotice/intr_sysnoticemarquee_list?prov=%s&deviceOS=%s&total=%s";
  /**
   * Both arguments are ints for %d slots.
   */
  public static String getURL_inter_servicenet_info_new(int id,int columnId){
	return String.format(URL_inter_servicenet_info_new,id,columnId);  
  }

  /**
   * 我的菜单
   */
  public static final String URL_SlidingMenu = prefixUrlClientUni+ "/clientuni/services/appIndex/siderBar?reqParam={\"token\":\"%s\",\"osType\":\"1\"}";
  /**
   * osType is fixed to 1 in the template; only the token varies.
   */
  public static String getURL_SlidingMenu(String token){
		return String.format(URL_SlidingMenu, token);  
  }

  /**
   * With ("t", "5") the reqParam becomes {"token":"t","appId":"5"}.
   */
  public static String getURL_GetAppInfo(String token, String appId){
	  return String.format(URL_AppInfo.replaceAll("\'", "\""), token, appId);
  }
  
  public static final String URL_ParamQuery = prefixUrlClientUni+"/clientuni/services/appIndex/ParamQuery?reqParam={\"token\":\"%s\"}";
  public static final String URL_tips = prefixUrlPublic+"/public/sjkf/tips/getTipsByJson.jspx?province=%s&pageid=%d";

  /**
   * province is %s and pageid is %d.
   */
  public static String getURL_tips(String province,int pageid){
	  return String.format(URL_tips, province,pageid);
  }
  public static String getURL_RaidersList(String typeId){
	  return String.format(URL_RaidersList, typeId);
  }

  
  public static String getURL_DiscountInfo(String token){
	  return String.format(URL_DiscountInfo, token);
  }
  
  public static String getURL_ParamQuery(String token){
	  return String.format(URL_ParamQuery, token);
  }
  
  /**
   * Keyed by mobile number, not by token, unlike most client endpoints.
   */
  public static final String URL_mobilephone_belongto = prefixUrlClientUni +"/clientuni/services/userInfo/getUserAttribution?reqParam={\"mobile\":\"%s\"}";
  public static final String URL_invitation_code = prefixUrlClientUni +"/clientuni/services/APPTutorials/inviteCode?reqParam={\"token\":\"%s\"}";
  public static final String URL_invitation_code_land = prefixUrlClientUni + "/clientuni/services/APPTutorials/submitCode?reqParam={\"token\":\"%s\",\"inviteCode\":\"%s\"}";
  public static final String URL_two_dimension_code = prefixUrlClientUni + "/clientuni/services/APPTutorials/qrCodeInfo?reqParam={\"token\":\"%s\",\"clientNbr\":\"%s\",\"appId\":\"%s\"}";
  /**
   * The mobile number fills the only slot.
   */
  public static String getURL_mobilephone_belongto(String mobile){
	return String.format(URL_mobilephone_belongto, mobile);  
  }
  
  public static String getURL_invitation_code(String token){
	return String.format(URL_invitation_code, token);  
  }

  /**
   * token first, then inviteCode.
   */
  public static String getURL_invitation_code_land(String token, String inviteCode){
    return String.format(URL_invitation_code_land, token, inviteCode);
  }


  /**
   * Three slots in the order token, clientNbr and appId.
   */
  public static String getURL_two_dimension_code(String token, String clientNbr, String  appId){
	return String.format(URL_two_dimension_code, token, clientNbr, appId);  
  }
  public static final String URL_LBS = prefixUrlClientUni +"/clientuni/services/lbsPushMsg/lbspushmsglog?reqParam={\"token\":\"%s\",\"devicemodel\":\"%s\",\"longitude\":\"%f\",\"dimensionality\":\"%f\",\"province\":\"%s\",\"city\":\"%s\"}";
  /**
   * longitude and dimensionality are %f inside quotes, so 30.5 becomes "30.500000" in the JSON,
   * written in the default locale's number format.
   */
  public static String getURL_LBS(String token,String devicemodel,double longitude,double dimensionality, String province, String city){
	return String.format(URL_LBS,token,devicemodel,longitude,dimensionality, province, city);  
  }
  /**
   * moduleId must be an int for the %d slot.
   */
  public static String WapShareUrl(int moduleId,String id){
    return String.format(WAP_SHARE, moduleId,id);
  }
  public static final String DIAL_COUNTRY_URL =  prefixUrlPublic+ "/public/sjkf/roamingDestination/InternationalDialCountry";

  /**
   * Eleven slots, with the sign last; Oauth_params hashes it before insertion.
   */
  static String Oauth_params = "{\"mobile\":\"%s\",\"apn\":\"%s\",\"brand\":\"%s\",\"mobileType\":\"%s\",\"osType\":\"%s\",\"clientType\":\"%s\",\"reqTime\":\"%s\",\"version\":\"%s\",\"goVersion\":\"%s\",\"imei\":\"%s\",\"sign\":\"%s\"}";
 
  
  
  /**
   * Eleven arguments in template order; the sign is passed unhashed and hashed by
   * MD5Helper.MD5Encode here.
   */
  public static String Oauth_params(String mobile, String apn, String brand, String mobileType, String osType, String clientType, String reqTime, String version, String goVersion,String imei, String sign) {
    return String.format(Oauth_params, mobile, apn, brand, mobileType, osType, clientType, reqTime, version, goVersion,imei,MD5Helper.MD5Encode(sign));
  }
  
  /**
   * Not final, so it can be reassigned while the app runs.
   */
  public static String URL_DETAILEDLIST_QUERY = prefixUrlClientUni+ "/clientuni/services/packageInfo/billrecord?reqParam=";
  
  /**
   * With ("t", "1", "202401") the result is {"token":"t","type":"1","starttime":"202401"}.
   */
  public static String getParam_detailedList(String token, String type, String starttime){   
    return String.format(FORMAT_DETAILEDLIST.replaceAll("\'", "\""),token,type,starttime);
  }
 
  /**
   * Two slots, token and type.
   */
  public static String getParam_userInfo_14(String token, String type){
  return String.format(FORMAT_USERINFO_14.replaceAll("\'", "\""),token,type);
}

// User Bill Detail URL
  public static String getUserBillDetailURL(String token, String starttime){
    // Reads UserBillDetailURL, declared below, at call time.
    return String.format(UserBillDetailURL,token,starttime);
  }

  
  public static final String UserBillDetailURL = prefixUrlClientUni+"/clientuni/services/huango/historybill?reqParam={\"token\":\"%s\",\"starttime\":\"%s\"}";
  
  /**
   * Cached expense values held as strings; an empty string means not yet loaded, which
   * checkExpensesStaticValues relies on.
   */
  public static String userExpenses_fee = "";
    
  public static String userExpenses_balance = "";  
  public static String userExpenses_totalFlow = "";
  public static String userExpenses_usedFlow = "";
  public static String userExpenses_totalSms = "";
  public static String userExpenses_usedSms = "";
  public static String userExpenses_totalCall = "";
  public static String userExpenses_usedCall = "";
  public static String userExpenses_currentPoint = "";
  public static String userExpenses_expirePoint = "";
  public static String userExpenses_arrearage = "";
  /**
   * A second set of the same values in parallel, which the check below does not look at.
   */
  public static String userExpenses_fee_two = "";
  public static String userExpenses_balance_two = "";  
  public static String userExpenses_totalFlow_two = "";
  public static String userExpenses_usedFlow_two = "";
  public static String userExpenses_currentPoint_two = "";
  public static String userExpenses_expirePoint_two = "";
  public static String userExpenses_arrearage_two = "";
  public static String userUserBillDetailInfo = "";
  /**
   * The refresh flags start true, so the first reader asks for a refresh until some code clears
   * the flag.
   */
  public static boolean needRefresh = true;
  public static boolean needRefreshFee = true;
  public static boolean needRefreshPoint = true;
  public static boolean needRefreshFeeHistory = true;
  public static boolean needRefreshFlowHistory = true;
  /**
   * Starts at 0 until some code records a time.
   */
  public static long userExpensesTime = 0;
  
  /**
   * Returns true only when all six listed fields are non-null and non-empty; the SMS, call,
   * arrearage and _two fields are ignored. A single empty one, for example usedFlow "", makes it
   * false.
   */
  public static boolean checkExpensesStaticValues(){
    return !TextUtils.isEmpty( userExpenses_balance)
        && !TextUtils.isEmpty( userExpenses_currentPoint)
        && !TextUtils.isEmpty( userExpenses_expirePoint)
        && !TextUtils.isEmpty( userExpenses_fee)
        && !TextUtils.isEmpty( userExpenses_totalFlow)
        && !TextUtils.isEmpty( userExpenses_usedFlow);
  }
  
  /**
   * Five arguments matching the placeholder order in INTR_SYSTEMNEWS_LIST.
   */
  public static String IntrSystemNewsListUrl(String provence,String telPhone,int PageSize,int PageIndex,String ntype){
	  return String.format(INTR_SYSTEMNEWS_LIST, provence,telPhone,PageSize,PageIndex,ntype);
  }
  
  /**
   * PageSize and PageIndex are ints for %d slots.
   */
  public static String SALESPROMOTION_LISTUrl(String netId,int PageSize,int PageIndex){
	  return String.format(SALESPROMOTION_LIST, netId,PageSize,PageIndex);
  }
  
  /**
   * Page and PageIndex are ints for %d slots.
   */
  public static String Query_VipEnjoyUrl(String prov,int Page,int PageIndex){
	  return String.format(QUERY_VIPENJOY, prov,Page,PageIndex);
  }
  
  /**
   * The template is already double-quoted, so it is formatted directly with the three string
   * arguments.
   */
  public static String ClientAccusedType(String token,String pageSize,String pageIndex){
	  return String.format(SurfingConstant.URL_ClientAccusedType,token,pageSize,pageIndex);
  }

  /**
   * Arguments follow URL_NoticesType's eight slots; PageSize and PageIndex must be ints.
   */
  public static String NoticesType(String provence, int PageSize, int PageIndex, String telePhone, String clientDate, String version, String token, String client_ntype){
	  return String.format(URL_NoticesType, provence, PageSize, PageIndex, telePhone, clientDate, version, token, client_ntype);
  }

  /**
   * With ("1", "2024") the result is {"ntype":"1","date":"2024"}.
   */
  public static String getclientDate(String ntype, String date){
	  return String.format(clientDate.replaceAll("\'", "\""), ntype, date);
  }
  
  // 拼装号码百事通名片页参数，token取MD5
  public static String generateNumber100UrlParams(String phone, String version, String channel, String cardId, String token, String imsi){
    // Builds a query string with no leading '?'; the partner base URLs already end in '?'.
    String params = "";
    // phone is always written, even when empty, so the result always begins with "phone=" and the
    // later pairs can start with '&'.
    if(TextUtils.isEmpty(phone)){
      params += "phone=";
    }else{
      params += "phone="+phone;
    }
    // Every other pair is added only when its value is non-empty. For phone "123", channel "c" and
    // the rest empty, the result is "phone=123&channel=c".
    if(!TextUtils.isEmpty(version)){
      params += "&version="+version;
    }
    if(!TextUtils.isEmpty(channel)){
      params += "&channel="+channel;
    }
    if(!TextUtils.isEmpty(cardId)){
      params += "&cardID="+cardId;
    }
    if(!TextUtils.isEmpty(imsi)){
      params += "&imsi="+imsi;
    }
    // Only the token is transformed, through MD5Helper.generateMD5; the other values go in raw and
    // unencoded.
    if(!TextUtils.isEmpty(token)){
      params += "&token="+MD5Helper.generateMD5(token);
    }
    return params;
  }

  // 拼装号码百事通更多列表参数，token取MD5
  public static String generateNumber100UrlMoreListParams(String phone, String version, String channel, String token, String cityCode, String category, String imsi){
    // Same layout as generateNumber100UrlParams, with cityCode and category in place of cardID.
    String params = "";
    // phone=, possibly empty, always comes first.
    if(TextUtils.isEmpty(phone)){
      params += "phone=";
    }else{
      params += "phone="+phone;
    }
    if(!TextUtils.isEmpty(version)){
      params += "&version="+version;
    }
    if(!TextUtils.isEmpty(channel)){
      params += "&channel="+channel;
    }
    // cityCode and category appear only when non-empty, between channel and imsi.
    if(!TextUtils.isEmpty(cityCode)){
      params += "&cityCode="+cityCode;
    }
    if(!TextUtils.isEmpty(category)){
      params += "&category="+category;
    }
    if(!TextUtils.isEmpty(imsi)){
      params += "&imsi="+imsi;
    }
    // The token is added last, after passing through MD5Helper.generateMD5, and only if non-empty.
    if(!TextUtils.isEmpty(token)){
      params += "&token="+MD5Helper.generateMD5(token);
    }
    return params;
  }

  /**
   * A static WebView reference keeps that view reachable until it is cleared.
   */
  public static WebView commonWebView;
  public static final String share_downApkAddress = "http://download.service.example/w/download?channel=44";

   /**
    * Two list positions: installed apps at 0 and installable apps at 1.
    */
   public static final int INDEX_INSTALLED = 0;
   public static final int INDEX_INSTALLABLE = 1;

   /**
    * Shared mutable state: canScroll starts true, and CardPassword stays null until assigned.
    */
   public static boolean canScroll = true;
   public static String CardPassword;
   public static String Know10000_Keyword ="";

   /**
    * Absolute base addresses for the service-net features, defined separately from the two prefix
    * constants above.
    */
   public static final String URL_ServiceNet_VIPTest = "http://192.168.1.100:8080";
   public static final String URL_ServiceNet_MAP = "http://203.0.113.155:6060";
   public static final String URL_ServiceNet_MAPLOCATION = "http://203.0.113.102:8080/rgeocode/simple";

   /**
    * ztUrl_integral below holds the same value as ztUrl_fees.
    */
   public static final String ztUrl8007 = "http://203.0.113.19:8007";
   public static final String ztUrl_bill = "http://203.0.113.19:8007/UserDataServer/services/jtkf/bill";
   public static final String ztUrl_fees = "http://203.0.113.19:8007/UserDataServer/services/jtkf/fees";
   public static final String ztUrl_integral = "http://203.0.113.19:8007/UserDataServer/services/jtkf/fees";
   public static final String ztUrl_package = "http://203.0.113.19:8007/UserDataServer/services/jtkf/package";
   
}
