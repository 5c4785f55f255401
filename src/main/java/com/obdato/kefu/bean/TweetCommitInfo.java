/*
 * Describes one feedback submission: location coordinates, province, city, automatic and typed
 * addresses, network, cell id, signal strength, user operation, complaint type, location type,
 * feedback text, a token and three timestamps. Every field starts as "", so getters return an
 * empty string rather than null unless a setter passes null. Coordinates, signal strength and
 * times are all held as text, so no parsing or range check happens here. Tweet4GDao copies
 * fourteen of these fields to and from its table.
 */
package com.obdato.kefu.bean;

/**
 * 反馈提交信息bean
 */
public class TweetCommitInfo {

    /**
     * 令牌
     */
    private String token = "";
    /**
     * 定位经度
     */
    private String positionLongitude = "";
    /**
     * 定位纬度
     */
    private String positionDimension = "";
    /**
     * 定位省份
     */
    private String positionProvince = "";
    /**
     * 定位城市
     */
    private String positionCity = "";
    /**
     * 自动定位地址
     */
    private String autoAddressdetail = "";
    /**
     * 手动录入的地址
     */
    private String editAddressdetail = "";
    /**
     * 连接的网络
     */
    private String connectNetwork = "";
    /**
     * 小区ID
     */
    private String connectCellid = "";
    /**
     * 信号强度
     */
    private String signalStrength = "";
    /**
     * 用户操作
     */
    private String userOperation = "";
    /**
     * 被投诉类型
     */
    private String accusedType = "";
    /**
     * 定位类型
     */
    private String positionType = "";
    /**
     * 反馈内容
     */
    private String feedbackContent = "";
    /**
     * 收集时间
     */
    private String collectTime = "";
    /**
     * 上传时间
     */
    private String uploadTime = "";
    /**
     * 请求时间
     */
    private String reqTime = "";

    /**
     * token is not among the columns Tweet4GDao writes, so a bean returned by its query carries ""
     * here.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Longitude is a string and Tweet4GDao.add stores it as text, with no conversion to a number
     * and no range check.
     */
    public String getPositionLongitude() {
        return positionLongitude;
    }

    public void setPositionLongitude(String positionLongitude) {
        this.positionLongitude = positionLongitude;
    }

    public String getPositionDimension() {
        return positionDimension;
    }

    public void setPositionDimension(String positionDimension) {
        this.positionDimension = positionDimension;
    }

    public String getPositionProvince() {
        return positionProvince;
    }

    public void setPositionProvince(String positionProvince) {
        this.positionProvince = positionProvince;
    }

    public String getPositionCity() {
        return positionCity;
    }

    public void setPositionCity(String positionCity) {
        this.positionCity = positionCity;
    }

    public String getAutoAddressdetail() {
        return autoAddressdetail;
    }

    public void setAutoAddressdetail(String autoAddressdetail) {
        this.autoAddressdetail = autoAddressdetail;
    }

    public String getEditAddressdetail() {
        return editAddressdetail;
    }

    public void setEditAddressdetail(String editAddressdetail) {
        this.editAddressdetail = editAddressdetail;
    }

    public String getConnectNetwork() {
        return connectNetwork;
    }

    public void setConnectNetwork(String connectNetwork) {
        this.connectNetwork = connectNetwork;
    }

    public String getConnectCellid() {
        return connectCellid;
    }

    public void setConnectCellid(String connectCellid) {
        this.connectCellid = connectCellid;
    }

    /**
     * Signal strength is text as well, so any comparison between readings needs the caller to
     * parse it first.
     */
    public String getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getUserOperation() {
        return userOperation;
    }

    public void setUserOperation(String userOperation) {
        this.userOperation = userOperation;
    }

    public String getAccusedType() {
        return accusedType;
    }

    public void setAccusedType(String accusedType) {
        this.accusedType = accusedType;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    /**
     * collectTime is the key Tweet4GDao.delete matches on, so records sharing one collectTime
     * string are removed together. Leaving it as "" makes all such unset records share one key.
     */
    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    /**
     * uploadTime, like reqTime below, is not persisted by Tweet4GDao, so it is lost when a record
     * is saved and read back.
     */
    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getReqTime() {
        return reqTime;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

}
