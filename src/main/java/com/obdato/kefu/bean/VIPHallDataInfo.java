/*
 * Holds one regular customer's record for the info hall: id, number, address, name, level,
 * contact, status and service period, plus an image URL and a cached picture. It is Serializable,
 * but the Bitmap field is transient, so a deserialized copy always has a null picture while the
 * URL survives. Only the two date setters change their input; every other accessor stores or
 * returns the value as given.
 */
package com.obdato.kefu.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 客户信息：信息厅--常客
 *
 */
public class VIPHallDataInfo implements Serializable {
    /**
     * Status codes held in viptype; setViptype accepts any int and does not check it against these
     * three.
     */
    public static final int VIPTYPE_NORMAL = 1;
    public static final int VIPTYPE_SUSPEND = 2;
    public static final int VIPTYPE_CLOSE = 3;
    private int vipId;// VIPID编号
    private String linkNum;// 编号
    private String vipAddress;// 地址
    private String vipName;// VIP名称--简介
    private int viplevel = 0;// VIP等级
    private String linkMan;// 联系人
    /**
     * Starts at normal status, so a record whose status is never set reads as 1.
     */
    private int viptype = VIPTYPE_NORMAL;//VIP类型 1正常，2暂停会员服务 3关闭
    /**
     * Both dates start as empty strings rather than null, and a null passed to either setter
     * leaves the previous value in place.
     */
    private String start = "";// 开始日期
    private String end = "";// 结束日期

    //VIP图片URL
    private String vipImageUrl;
    //缓存的VIP图片
    private transient Bitmap vipPicBitmap;

    public String getVipImageUrl() {
        return vipImageUrl;
    }

    public void setVipImageUrl(String vipImageUrl) {
        this.vipImageUrl = vipImageUrl;
    }

    public Bitmap getVipPicBitmap() {
        return vipPicBitmap;
    }

    public void setVipPicBitmap(Bitmap vipPicBitmap) {
        this.vipPicBitmap = vipPicBitmap;
    }

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public String getLinkNum() {
        return linkNum;
    }


    public void setLinkNum(String linkNum) {
        this.linkNum = linkNum;
    }

    public String getVipAddress() {
        return vipAddress;
    }


    public void setVipAddress(String vipAddress) {
        this.vipAddress = vipAddress;
    }


    public String getVipName() {
        return vipName;
    }


    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getLinkMan() {
        return linkMan;
    }


    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public int getViplevel() {
        return viplevel;
    }


    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }


    public int getViptype() {
        return viptype;
    }

    public void setViptype(int viptype) {
        this.viptype = viptype;
    }

    public String getStart() {
        return start;
    }


    /**
     * Drops a leading "20" and turns every hyphen into a dot, e.g. "2015-03-01" is stored as
     * "15.03.01"; input without a leading "20" keeps its full text apart from the hyphens.
     */
    public void setStart(String start) {
        if (null != start) {
            if (start.startsWith("20")) {
                start = start.substring(2);
            }
            this.start = start.replaceAll("-", ".");
        }
    }

    public String getEnd() {
        return end;
    }


    /**
     * Same rule as setStart: "2016-12-31" is stored as "16.12.31", and null is ignored.
     */
    public void setEnd(String end) {
        if (null != end) {
            if (end.startsWith("20")) {
                end = end.substring(2);
            }
            this.end = end.replaceAll("-", ".");
        }
    }
}
