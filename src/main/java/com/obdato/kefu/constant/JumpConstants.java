/*
 * Groups string codes, named type_ or thirdId_, with Chinese jumpdesc_ labels that describe where
 * each code leads, laid out in blocks by screen section. The class has no methods, so other code
 * reads these static fields and compares incoming codes against them. The same short values, such
 * as "0", "1" and "2", recur across blocks, so a code only has a meaning together with the block
 * it was taken from. Most fields are final compile-time constants, but the hotline codes and the
 * share fields are plain mutable statics that hold whatever value was last assigned to them.
 */
package com.obdato.kefu.constant;

/**
 * Holds only static members, so nothing here needs an instance, though the implicit public
 * constructor still allows one to be made.
 */
public class JumpConstants {

	// 打开页面的类型
	public static final String TYPE_ROMING = "0";
	public static final String JUMPDESC_ROMING = "进入国际漫游";

	// 打开指南界面的类型
	public static final String TYPE_ROMING_Guide = "0";
	// 打开指南界面
	public static final String TYPE_ROMING_Guide_icon = "2";
	public static final String TYPE_ROMING_CHECK = "0";

	// 资费页面
	public static final String TYPE_ROMINGZIFEI = "0";
	public static final String JUMPDESC_ROMINGZIFEI = "资费页面";

	public static final String TYPE_ROMINGZIFEI_ICON = "1";
	/**
	 * Because codes are compared as whole strings, "11" stays distinct from the icon code "1" even
	 * though "1" is a prefix of it.
	 */
	public static final String TYPE_ROMINGZIFEI_ATTENTION = "11";

	// 漫游公告
	public static final String TYPE_ROMING_Announcement = "10";
	public static final String JUMPDESC_ROMING_Announcement = "公告";

	/**
	 * This is the only int code in the class, so it is compared with == rather than String.equals.
	 */
	public static final int KFAuthJumpRequestCode = 101;

	/**
	 * Not final, like the other hotline fields at the end of the class, so any code may reassign
	 * it and every reader then sees the new value. For the same reason it is not a compile-time
	 * constant and cannot serve as a switch case label.
	 */
	public static String type_HotlineMain = "0";
	public static String jumpdesc_HotlineMain = "服务热线";

	// 我的手机跳转
	public static final String type_UserInfoOld = "601";
	public static final String type_UserInfoNew = "602";

	// =================================服务广场===========================================================
	// [0,'云网'], [1,'营业厅'], [2,'贵宾厅'], [3,'wifi热点'], [4,'手机维修点'],[5,'搜周边'],[6,'地图定位'],[7,'地图导航'],[8,'电话'],[9,'分享'];
	public static final String type_servicePhone = "8";
	public static final String type_serviceNet = "0";// 云网跳转
	public static final String type_serviceHall = "1";// 营业厅跳转
	public static final String jumpdesc_serviceHall = "营业厅";
	public static final String type_serviceVip = "2";// 贵宾厅跳转
	public static final String jumpdesc_serviceVip = "贵宾厅";
	/**
	 * Holds the same "2" as type_serviceVip. Because both are final String constants, a switch
	 * that used both as case labels would fail to compile with a duplicate label.
	 */
	public static final String type_serviceDetail = "2";
	public static final String type_serviceWifi = "3";// wifi热点跳转
	public static final String jumpdesc_serviceWifi = "WIFI热点";
	public static final String type_serviceMaintain = "4";// 手机维修点跳转
	public static final String jumpdesc_serviceMaintain = "手机维修点";
	public static final String type_serviceLocation = "5";// 搜周边跳转
	public static final String jumpdesc_serviceLocation = "搜周边";
	public static final String type_serviceMapLocation = "6";// 地图定位跳转
	public static final String type_serviceMapNavigation = "7";// 地图导航跳转
	public static final String type_serviceShare = "9";// 分享
	public static final String type_promotionActivity = "11";// 促销活动
	public static final String jumpdesc_promotionActivity = "促销活动";
	public static final String type_listNetPic = "10";// 照片墙
	public static final String jumpdesc_listNetPic = "照片墙";

	// =================================界面跳转===========================================================

	public static final String type_Login = "7";
	public static final String jumpdesc_Login = "登录";

	// ====AppInstalled
	// type:1，跳转到应用中心下载界面，应用已安装
	public static final String type_AppInstalled = "1";
	public static final String jumpdesc_AppInstalled = "已安装应用";

	// ====AppInstalled:
	// type:2，跳转到应用中心下载界面，应用未安装
	public static final String type_AppInstallable = "2";
	public static final String jumpdesc_AppInstallable = "未安装应用";

	// 登陆
	public static final String type_Login_Open = "603";
	// 充值
	public static final String type_rechargeFee = "1";
	public static final String jumpdesc_rechargeFee = "话费充值";

	public static final String type_rechargeFlow = "2";
	public static final String jumpdesc_rechargeFlow = "流量充值";

	// 充值卡
	public static final String type_CardRecharge_fee = "1";
	public static final String jumpdesc_CardRecharge_fee = "话费充值";

	public static final String type_CardRecharge_flow = "2";
	public static final String jumpdesc_CardRecharge_flow = "流量充值";

	// 拍照 type=606
	public static final String type_PhotoGraph = "606";
	// 上传图片
	public static final String type_UploadImage = "607";

	// 获取位置信息
	public static final String type_Location = "608";
	/**
	 * This label has no type or thirdId partner in this class, and the location code above it has
	 * no label of its own.
	 */
	public static final String jumpdesc_SlideView = "侧滑菜单";

	// 打开本地相册
	public static final String type_PhotoAlbum = "609";

	// 获取设备IMEI (web)
	public static final String type_GetImei = "610";

	// 宽带报障
	public static final String type_Broadband = "1";
	public static final String type_Broadband_goto = "2";
	public static final String type_Broadband_tab = "3";
	public static final String jumpdesc_Broadband = "宽带报障";

	// 分享
	public static final String type_Share_Open = "604";
	/**
	 * These share fields start as empty strings and false. As mutable statics shared by every
	 * reader in the process, they keep the last assigned value until reassigned, so a read sees
	 * the filled-in values only if it happens after the code that sets them.
	 */
	public static String APPID_SHARE = "";
	public static String mType_Share = "";
	public static String mThirdId_Share = "";
	public static String mJumpDest_Share = "";
	public static boolean isJump_true = false;

	// 分享对象
	public static String shareType = "";
	public static String shareObjId = "";
	public static String shareObjName = "";

	// ================================json参数跳转===================================================================
	// 帐号绑定
	public static final String type_bindAccount = "1";
	// 关注
	public static final String type_addAction = "2";
	// 取消关注
	public static final String type_canceAction = "3";
	// 发送私信
	public static final String type_sendPrivateLetter = "4";
	// 查询私信
	public static final String type_queryPrivateLetter = "5";
	// 微购
	public static final String type_tally = "12";
	// 微商
	public static final String type_weshop = "13";

	/**
	 * These thirdId values are numbered separately from the type codes, so "2" and "3" overlap
	 * with type codes without conflict as long as each is read from its own field.
	 */
	public static final String thirdId_distance = "2";
	public static final String thirdId_classify = "3";

	// ====服务页面模块跳转============================================================
	public static final String type_UserGuide = "1";
	public static final String jumpdesc_UserGuide = "使用指南";

	// 我的足迹
	public static final String type_MyTracks = "2";
	public static final String jumpdesc_MyTracks = "我的足迹";

	// 服务条款
	public static final String type_TermsOfService = "3";
	public static final String jumpdesc_TermsOfService = "服务条款";

	// 我的二维码
	public static final String type_MyTwoDimensionalCode = "5";
	public static final String jumpdesc_MyTwoDimensionalCode = "我的二维码";

	// 推荐给朋友
	public static final String type_Share2Friend = "5";
	public static final String jumpdesc_Share2Friend = "分享给好友";

	// VIP
	public static final String type_VipServer = "1";
	public static final String jumpdesc_VipServer = "我的尊享";

	// 贵宾卡展示
	public static final String type_ShowVipCard = "4";
	public static final String jumpdesc_ShowVipCard = "VIP客户贵宾卡展示";

	// VIP客户经理
	public static final String type_VipCustomerManager = "1";
	public static final String jumpdesc_VipCustomerManager = "VIP客户经理";

	// 我的积分
	public static final String type_UserPoint_CurrentPoint = "1";
	public static final String jumpdesc_UserPoint_CurrentPoint = "当前积分";

	// 我的账号
	public static final String type_MyAccount = "3";
	public static final String jumpdesc_MyAccount = "我的账号";

	// 刷新首页
	public static final String type_Refresh_index = "2";
	public static final String jumpdesc_Refresh_index = "首页刷新";

	// 我的订单
	public static final String type_MyOrder = "6";
	public static final String jumpdesc_MyOrder = "我的订单";

	// 检查版本更新
	public static final String type_CheckUpdate = "6";
	public static final String jumpdesc_CheckUpdate = "检查版本更新";

	// 关于我们
	public static final String type_AboutUs = "4";
	public static final String jumpdesc_AboutUs = "关于我们";

	// 我的积分兑换状态[1，当前积分]，[2，当月新增积分]，[3，新增积分记录]，[4,兑换记录], [5,积分兑换]
	public static final String type_UserPoint_NewPoints = "2";
	public static final String jumpdesc_UserPoint_NewPoints = "当月新增积分";

	public static final String type_UserPoint_NewPointsRecords = "3";
	public static final String jumpdesc_UserPoint_NewPointsRecords = "新增积分记录";

	public static final String type_UserPoint_HistoricalChangeRecords = "4";
	public static final String jumpdesc_UserPoint_HistoricalChangeRecords = "兑换记录";

	public static final String jumpdesc_UserPoint_ChargePoint = "兑积分";
	public static final String type_UserPoint_ChargePoint = "5";

	// 积分汇总查询
	public static final String jumpdesc_UserPoint_ADDUP = "积分累计";

	// 流量
	public static final String type_UserFlow_WhereToGo = "1";
	public static final String jumpdesc_UserFlow_WhereToGo = "流量去哪儿了";

	public static final String type_UserFlow_WhereCanGo = "2";
	public static final String jumpdesc_UserFlow_WhereCanGo = "流量能去哪儿";

	public static final String type_UserFlow_FlowDetail = "3";
	public static final String jumpdesc_UserFlow_FlowDetail = "流量使用详情";

	public static final String type_UserFlow_CurrentPackage = "4";
	/**
	 * The trailing hyphen is part of the value, as in every label here that ends in "-", so any
	 * exact comparison with these labels must include it.
	 */
	public static final String jumpdesc_UserFlow_CurrentPackage = "套餐流量使用-";

	public static final String type_UserFlow_UseRecords = "5";
	public static final String jumpdesc_UserFlow_UseRecords = "流量历史记录-";

	public static final String type_UserFlow_Ranking = "6";
	public static final String jumpdesc_UserFlow_Ranking = "流量使用排名";

	public static final String jumpdesc_UserSms_Current = "当前短信-";

	public static final String jumpdesc_UserFlow_Current = "当前流量-";
	/**
	 * Holds the same text as jumpdesc_UserFlow_Current, so the two cannot be told apart by value.
	 */
	public static final String jumpdesc_UserFlow_Current_New = "当前流量-";

	public static final String jumpdesc_UserFlow_UseRecords_New = "流量使用历史-";

	// 话费
	public static final String type_UserFee_CurrentFee = "1";
	public static final String jumpdesc_UserFee_CurrentFee = "当前话费-";

	public static final String type_UserFee_PaymentRecords = "2";
	public static final String jumpdesc_UserFee_PaymentRecords = "缴费记录-";

	public static final String type_UserFee_PackageDetail = "3";
	public static final String jumpdesc_UserFee_PackageDetail = "套餐使用详情-";

	public static final String type_UserFee_HistoryRecords = "4";
	public static final String jumpdesc_UserFee_HistoryRecords = "话费历史记录-";

	public static final String jumpdesc_UserFee_Call = "当前语音-";

	// 账单明细
	public static final String jumpdesc_UserBillDetail = "账单明细";

	/**
	 * The thirdId values in this run cover every number from 16 down to 1 across several topics.
	 * The values 1 to 3 appear twice: once for the roaming self-help problems and once for the
	 * one-key, phone and online-hall opening methods.
	 */
	public static final String thirdId_MoreTariff = "16";
	public static final String jumpdesc_MoreTariff = "更多资费";

	public static final String thirdId_RecommendTariff = "15";
	public static final String jumpdesc_RecommendTariff = "推荐资费";

	public static final String thirdId_NetInfo = "14";
	public static final String jumpdesc_NetInfo = "上网";

	public static final String thirdId_SMSInfo = "13";
	public static final String jumpdesc_SMSInfo = "短信";

	public static final String thirdId_CallInfo = "12";
	public static final String jumpdesc_CallInfo = "通话";

	public static final String thirdId_ContactCustomerService = "11";
	public static final String jumpdesc_ContactCustomerService = "联系客服";

	public static final String thirdId_SelfHelpCowcatcher = "10";
	public static final String jumpdesc_SelfHelpCowcatcher = "自助排障";

	public static final String thirdId_InterRoamMainSelfHelp_SMS = "1";
	public static final String jumpdesc_InterRoamMainSelfHelp_SMS = "无法发送短信";

	public static final String thirdId_InterRoamMainSelfHelp_Call = "2";
	public static final String jumpdesc_InterRoamMainSelfHelp_Call = "无法通话";

	public static final String thirdId_InterRoamMainSelfHelp_Net = "3";
	public static final String jumpdesc_InterRoamMainSelfHelp_Net = "无法上网";

	public static final String thirdId_AkeySelfInspection = "9";
	public static final String jumpdesc_AkeySelfInspection = "一键自检";

	public static final String thirdId_TariffAndSignal = "8";
	public static final String jumpdesc_TariffAndSignal = "资费及信号";

	public static final String thirdId_TariffHowCallPhone = "5";
	public static final String jumpdesc_TariffHowCallPhone = "如何打电话";

	public static final String thirdId_TariffHowSendSms = "6";
	public static final String jumpdesc_TariffHowSendSms = "如何发短信";

	public static final String thirdId_TariffHowNetPlay = "7";
	public static final String jumpdesc_TariffHowNetPlay = "如何上网";

	public static final String thirdId_ThePhoneOpen = "2";
	public static final String jumpdesc_ThePhoneOpen = "电话开通";

	public static final String thirdId_NetHallOpen = "3";
	public static final String jumpdesc_NetHallOpen = "网厅开通";

	public static final String thirdId_BusinessHallOpen = "4";
	public static final String jumpdesc_BusinessHallOpen = "营业厅开通";

	public static final String thirdId_AkeyOpen = "1";
	public static final String jumpdesc_AkeyOpen = "一键开通";

	/**
	 * "11" also appears as TYPE_ROMINGZIFEI_ATTENTION and type_promotionActivity.
	 */
	public static final String type_AddToFavorites = "11";
	public static final String jumpdesc_AddToFavorites = "添加收藏";

	public static final String type_Voice_Open = "605";

	/**
	 * The get-code ("1") and log-out ("2") codes reuse the lowest type values.
	 */
	public static final String type_GetRandCode = "1";
	public static final String jumpdesc_GetRandCode = "获取验证码";

	public static final String type_LogOut = "2";
	public static final String jumpdesc_LogOut = "退出当前用户";

	// ================================跳转END1===================================================================
	// 城市
	public static final String thirdId_city = "1";

	// 关注
	public static final String thridId_addAttention = "1";
	/**
	 * Pairs with the add code "1" above. The field name prefix is spelled thridId, so a search for
	 * thirdId will not find these two fields.
	 */
	public static final String thridId_removeAttention = "2";

	// ================================国际漫游===================================================================
	// 国际漫游主页跳关开通/设置流量界面
	public static final String thirdId_InterRoamMainCheck_helpJump = "1";
	// 国际漫游主页跳关开通/设置流量界面
	public static final String thirdId_InterRoamMainCheck_helpStart = "2";

	// 国际漫游出境自检帮助
	// 出境前自检的关闭和打开
	public static final String type_InterRoamMainCheck_help = "4";
	/**
	 * Check-help is "4" in the roaming main-page series, where each of 1 to 10 is used once:
	 * tariff 1, offline guide 2, dial helper 3, check help 4, online 5, call 10000 6, service 7,
	 * attention 8, self-help 9, announcement 10.
	 */
	public static final String jumpdesc_InterRoamMainCheck_help = "出境前自检";

	// 拨号助手
	public static final String type_InterRoamMainDialHelper = "3";
	public static final String jumpdesc_InterRoamMainDialHelper = "拨号助手";

	// 拨号助手的收藏
	public static final String type_InterRoamMainAttention = "8";

	// 拨号助手的拨打电话
	public static final String thirdId_DialhelperCallPhone = "1";
	// 拨号助手的短信发送
	public static final String thirdId_DialhelperSendSMS = "2";
	// 拨号助手的常见问题
	public static final String thirdId_Dialhelper_question = "3";

	// 在线客服
	public static final String type_InterRoamMainOnline = "5";

	// 资费
	public static final String type_InterRoamMainZifei = "1";

	// 使馆电话
	public static final String thirdId_OfflineGuideEmbassyNum = "2";
	public static final String jumpdesc_OfflineGuideEmbassyNum = "使馆电话";

	// 国家代码
	public static final String thirdId_OfflineGuideCountryCode = "3";
	public static final String jumpdesc_OfflineGuideCountryCode = "国家代码";

	// 电话的拨号方式
	public static final String thirdId_OfflineGuideCallPhone = "4";
	public static final String jumpdesc_OfflineGuideCallPhone = "如何打电话";

	// 电话跳转国家码
	public static final String thirdId_OfflineGuideCallPhone_CountryCode = "41";
	/**
	 * Sub-codes take the digit of their parent guide as a first digit: under the call-phone guide
	 * "4", "41" is for region codes and "42" for access codes, and the SMS guide "5" likewise has
	 * "51".
	 */
	public static final String jumpdesc_OfflineGuideCallPhone_CountryCode = "常用国际地区代码";
	// 电话跳转国际接入码
	public static final String thirdId_OfflineGuideCallPhone_CallPhone = "42";
	public static final String jumpdesc_OfflineGuideCallPhone_CallPhone = "国际接入码";

	// 短信的发送方式
	public static final String thirdId_OfflineGuideSendSms = "5";
	public static final String jumpdesc_OfflineGuideSendSms = "如何发短信";
	// 短信发送跳转国家码
	public static final String thirdId_OfflineGuideSendSms_CountryCode = "51";

	// 离线指南上网流程
	public static final String thirdId_OfflineGuideNetPlay = "6";
	public static final String jumpdesc_OfflineGuideNetPlay = "如何上网";

	// 离线指南联系客服
	public static final String thirdId_OfflineGuideService = "1";
	/**
	 * Contact service takes "1", which completes the offline guide thirdIds from 1 to 6.
	 */
	public static final String jumpdesc_OfflineGuideService = "联系客服";

	// 公告
	public static final String type_InterRoamMainAnnouncement = "10";
	public static final String jumpdesc_InterRoamMainAnnouncement = "公告";

	/**
	 * Like the tariff, attention, online and call-10000 codes in this series, this code has no
	 * label.
	 */
	public static final String type_InterRoamMainService = "7";
	// 打开离线指南
	public static final String type_InterRoamMainOfflineGuide = "2";
	public static final String jumpdesc_InterRoamMainOfflineGuide = "离线指南";

	// 拨打10000
	public static final String type_InterRoamMainCall10000 = "6";

	public static final String type_InterRoamMainSelfHelp = "9";
	/**
	 * Has the same text as jumpdesc_SelfHelpCowcatcher, even though that one belongs to the
	 * thirdId run and this one to the type codes.
	 */
	public static final String jumpdesc_InterRoamMainSelfHelp = "自助排障";

	// 首页
	public static final String type_Login_index = "1";
	public static final String jumpdesc_Login_index = "登录";

	public static final String type_ChargePoint_index = "3";
	/**
	 * Has the same text as jumpdesc_UserPoint_ChargePoint, but the paired codes differ: "3" here
	 * and "5" there.
	 */
	public static final String jumpdesc_ChargePoint_index = "兑积分";

	public static final String type_IconChange_index = "4";
	public static final String jumpdesc_IconChange_index = "首页换肤";

	// 业务查询
	public static final String jumpdesc_BookedBusiness = "已订业务-";

	/**
	 * Like the booked-business label, these labels end in a hyphen that is part of the value.
	 */
	public static final String jumpdesc_ExtraBusiness = "增值业务-";
	public static final String jumpdesc_MobilePhoneBelongToQuery = "号码归属地查询-";
	public static final String jumpdesc_DetailedList = "语音流量短信查询验证-";

	// 详单查询
	public static final String jumpdesc_CALL_DETAILEDLIST = "通话详单查询";
	public static final String jumpdesc_FLOW_DETAILEDLIST = "流量详单查询";
	public static final String jumpdesc_SMS_DETAILEDLIST = "短信详单查询";

	public static final String jumpdesc_4gTweet = "网络质量吐槽";

	/**
	 * The hotline codes run from "0" for the main entry to "3", and none of them is final.
	 */
	public static String type_HotlineMain_CT = "1";
	public static String jumpdesc_HotlineMain_CT = "电信热线";

	public static String type_HotlineMain_MANU = "2";
	public static String jumpdesc_HotlineMain_MANU = "手机厂商热线";

	public static String type_HotlineMain_LIFE = "3";
	public static String jumpdesc_HotlineMain_LIFE = "生活热线";
}
