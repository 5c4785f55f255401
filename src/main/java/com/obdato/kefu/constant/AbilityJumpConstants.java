/*
 * Configuration IDs returned by the server that select pages in the app. Each is a zero-padded
 * three-digit string compared as text, so "037" and "37" do not match. The 29 values cover 037 to
 * 065 with no gaps or duplicates.
 */
package com.obdato.kefu.constant;

/**
 * 网络返回能力跳转常量
 */
public class AbilityJumpConstants {
    //使用Server端提供的配置ID和TAB ID来确定应用中的Fragment页面。
    //耗流告警到使用详情之间的页面跳转
    public static final String USER_FEE_17_ID = "037";
    /**
     * The 17 and 14 variants of each item take consecutive ids, with 17 first: 037/038 for fee and
     * 039/040 for flow.
     */
    public static final String USER_FEE_14_ID = "038";
    public static final String USER_FLOW_17_ID = "039";
    public static final String USER_FLOW_14_ID = "040";

    //用户详单查询
    public static final String USER_FLOW_LIST_ID = "061";
    /**
     * The list ids are 061, 062 and 060 for flow, call and SMS, so numeric order does not follow
     * declaration order; look ids up by name.
     */
    public static final String USER_CALL_LIST_ID = "062";
    public static final String USER_SMS_LIST_ID = "060";
    public static final String USER_CALL_17_ID = "041";
    public static final String USER_CALL_14_ID = "042";
    public static final String USER_SMS_17_ID = "043";
    public static final String USER_SMS_14_ID = "044";

    //我的套餐
    public static final String USER_PACKAGEINFO_17_ID = "045";
    /**
     * Package info pairs 045 to 048 follow straight after the call and SMS pairs ending at 044.
     */
    public static final String USER_PACKAGEINFO_14_ID = "046";
    public static final String USER_PACKAGEFLOWINFO_17_ID = "047";
    public static final String USER_PACKAGEFLOWINFO_14_ID = "048";
    //套餐详情中有 耗流告警 的跳转到 客户信息确认  页面 id（针对17/14）
    public static final String USER_FEENOTE_ID = "049";
    //正在办理的e增值服务
    public static final String USER_ADDEDSERVICE_ID = "050";
    //预订未办理的e增值服务
    public static final String USER_BOOKEDSERVICE_ID = "051";
    //家庭宽带剩余时长
    public static final String USER_BROADBANDBALANCE_ID = "052";
    //缴费历史
    public static final String USER_FEE_HISTORY_ID = "053";
    //流量历史 流量查询
    public static final String USER_FLOW_HISTORY_ID = "054";
    //我的积分
    public static final String USER_POINT_ID = "055";
    //近期新增积分
    public static final String USER_POINT_NEWLY_ID = "056";
    //累计获取积分
    public static final String USER_POINT_ADDUP_ID = "057";
    //积分备注
    public static final String USER_POINT_NOTES_ID = "058";
    //查账单跳转账单详情
    public static final String USER_BILL_DETAIL_ID = "059";
    //查询异地漫游引导页，选择业务入口
    public static final String USER_INTERROAMGUIDE = "063";
    //异地漫游自助开通前障碍检测
    public static final String USER_INTERROAMSelfHelpObstacle = "064";
    //异地漫游自助开通
    public static final String USER_INTERROAMSelfHelp = "065";
}
