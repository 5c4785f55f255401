package com.obdato.kefu.constant;

/**
 * These are int codes, each used once, running without gaps from -1 to 42. Unlike JumpConstants,
 * no value repeats, so each code identifies one entry on its own. A new entry that keeps that
 * property takes 43.
 */
public class JumpLogsConstant {
	
	
	
	//我的手机
	public static final int JumpMsg_Appcenter		= -1;//Appcenter
	public static final int JumpMsg_Myphone			= 0;
	public static final int JumpMsg_Strategy		= 1;//攻略
	public static final int JumpMsg_Classroom		= 2;//教室
	public static final int JumpMsg_Snet			= 3;//云网
	public static final int JumpMsg_Hall			= 4;//营业厅
	public static final int JumpMsg_Emails			= 5;//邮件
	public static final int JumpMsg_msgs			= 6;//信息
	public static final int JumpMsg_Hotlines		= 7;//服务热线
	public static final int JumpMsg_Weibos			= 8;//微博
	public static final int JumpMsg_Onlines			= 9;//在线客服
	public static final int JumpMsg_Tyjf			= 10;//统一积分
	public static final int JumpMsg_myApp			= 11;//我的应用
	public static final int JumpMsg_Interroaming	= 12;//国际漫游
	public static final int JumpMsg_Appmanager		= 13;//应用管理中心
	public static final int JumpMsg_Voice			= 14;//语音沟通
	public static final int JumpMsg_Index			= 15;//首页
	public static final int JumpMsg_10000know		= 16;//10000号认知度调查
	public static final int JumpMsg_FeekBack		= 17;//反馈
	public static final int JumpMsg_About			= 18;//关于
	public static final int JumpMsg_More			= 19;//更多
	public static final int JumpMsg_Systemnotice	= 20;//系统通知
	public static final int JumpMsg_FeeQuery		= 21;//话费查询
	public static final int JumpMsg_PointQuery		= 22;//积分查询
	public static final int JumpMsg_FlowQuery		= 23;//流量查询
	public static final int JumpMsg_Recharge		= 24;//充值
	public static final int JumpMsg_pwdReset		= 25;//密码重置
	public static final int JumpMsg_yixin			= 26;//易信
	public static final int JumpMsg_EWM				= 27;//二维码
	public static final int JumpMsg_InlandRoaming   = 28;//内漫
	public static final int JumpMsg_InlandRoaming_cityCard = 29;//内漫点击主页 - 城市名片
	public static final int JumpMsg_InlandRoaming_touristMore = 30;//内漫点击主页 - 旅游-更多
	public static final int JumpMsg_InlandRoaming_hotelMore = 31;//内漫点击主页 - 酒店-更多
	public static final int JumpMsg_InlandRoaming_localGoodsMore = 32;//内漫点击主页 - 地方特产-更多
	public static final int JumpMsg_InlandRoaming_cateingMore = 33;//内漫点击主页 - 餐饮-更多
	/**
	 * The double underscore in these three names is part of the name as it stands.
	 */
	public static final int JumpMsg__Actlist = 34;//活动列表
	public static final int JumpMsg__Channels = 35;//频道
	public static final int JumpMsg__PCenter = 36;//个人中心
	public static final int JumpMsg_Questionnaire = 37;//调研问卷
	public static final int JumpMsg_InlandRoaming_train = 38;//内漫点击主页 - 火车票
	public static final int JumpMsg_InlandRoaming_plane = 39;//内漫点击主页 - 飞机票
	public static final int JumpMsg_Broadband = 40;//宽带报障
	public static final int JumpMsg_UserInfoFourteen = 41;
	public static final int JumpMsg_UserInfoFlowFourteen = 42;

	
}
