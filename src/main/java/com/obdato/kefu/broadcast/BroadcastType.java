/*
 * Action strings for broadcasts: SMS sending and delivery status, incoming SMS, and actions that
 * carry the app's own package prefix.
 */
package com.obdato.kefu.broadcast;

public class BroadcastType {
    /**
     * These two and ONLINE_SERVICE_RESPONSE carry no package prefix, unlike the custom actions
     * below.
     */
    public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    public static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    /**
     * Equals the platform's action for a received SMS.
     */
    public static final String TYPE_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    public static final String TYPE_SMS_START_SEND = "com.obdato.kefu.action.SMS_START_SEND";
    public static final String TYPE_SMS_ADD_SUCESS = "com.obdato.kefu.action.SMS_ADD_SUCESS";
    public static final String TYPE_SMS_DATABASE_MONITOR = "com.obdato.kefu.action.SMS_DATABASE_MONITOR";
    public static final String TYPE_TOKEN_INVALID = "com.obdato.kefu.action.TOKEN_BROADCAST";
    public static final String TYPE_ACTIVITY_FINISH = "com.obdato.kefu.action.ACTIVITYFINISH";

    public static final String ONLINE_SERVICE_RESPONSE = "SERVICE_RESPONSE";

}
