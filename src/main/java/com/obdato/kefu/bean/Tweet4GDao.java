/*
 * Stores TweetCommitInfo feedback records in the local Tweet4G SQLite table and reads them back.
 * Each of add, delete and query gets its own database from the shared MYDBHelper and closes it at
 * the end, so no connection is held between calls. add writes fourteen bean fields as bound
 * parameters, delete removes rows by collectTime, and query rebuilds beans from all rows with the
 * highest _id first.
 */
package com.obdato.kefu.bean;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdato.kefu.provider.MYDBHelper;

import java.util.ArrayList;

public class Tweet4GDao {

    /**
     * Kept for the DAO's lifetime; every method asks it for a readable or writable database.
     */
    private MYDBHelper helper;

    public Tweet4GDao(Context context) {
        helper = new MYDBHelper(context);
    }

    /**
     * 添加
     *
     * @param tweetCommitInfo
     */
    public void add(TweetCommitInfo tweetCommitInfo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String positionLongitude = tweetCommitInfo.getPositionLongitude();
        String positionDimension = tweetCommitInfo.getPositionDimension();
        String positionProvince = tweetCommitInfo.getPositionProvince();
        String positionCity = tweetCommitInfo.getPositionCity();
        String autoAddressdetail = tweetCommitInfo.getAutoAddressdetail();
        String editAddressdetail = tweetCommitInfo.getEditAddressdetail();
        String connectNetwork = tweetCommitInfo.getConnectNetwork();
        String connectCellid = tweetCommitInfo.getConnectCellid();
        String signalStrength = tweetCommitInfo.getSignalStrength();
        String userOperation = tweetCommitInfo.getUserOperation();
        String accusedType = tweetCommitInfo.getAccusedType();
        String positionType = tweetCommitInfo.getPositionType();
        String feedbackContent = tweetCommitInfo.getFeedbackContent();
        String collectTime = tweetCommitInfo.getCollectTime();
        // Values are bound in the same order as the column list, so text containing quotes is
        // inserted literally. The column list and the array must stay aligned, or values land in
        // the wrong columns.
        db.execSQL(
                "insert into Tweet4G (positionLongitude,positionDimension,positionProvince,positionCity,autoAddressdetail,editAddressdetail,connectNetwork,connectCellid,signalStrength,userOperation,accusedType,positionType,feedbackContent,collectTime) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{positionLongitude, positionDimension, positionProvince, positionCity,
                        autoAddressdetail, editAddressdetail, connectNetwork, connectCellid,
                        signalStrength, userOperation, accusedType, positionType, feedbackContent,
                        collectTime});
        db.close();
    }

    /**
     * 删除
     *
     * @param collectTime
     */
    public void delete(String collectTime) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every row whose collectTime equals the argument. Two records with the same
        // collectTime string are deleted together, and a value that matches nothing deletes
        // nothing.
        db.execSQL("delete from Tweet4G where collectTime=?", new Object[]{collectTime});
        db.close();
    }

    /**
     * 查询
     */
    public ArrayList<TweetCommitInfo> query() {
        ArrayList<TweetCommitInfo> tweetList = new ArrayList<TweetCommitInfo>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Sorting by _id descending puts rows with larger ids first. An empty table leaves the
        // loop unentered and returns an empty list.
        Cursor curosr = db.rawQuery("select * from Tweet4G order by _id desc", null);
        while (curosr.moveToNext()) {
            // Columns are read by position, 1 through 14. This requires _id at index 0 followed by
            // the fourteen fields in the insert statement's order, so adding or reordering a
            // column shifts every value.
            String positionLongitude = curosr.getString(1);
            String positionDimension = curosr.getString(2);
            String positionProvince = curosr.getString(3);
            String positionCity = curosr.getString(4);
            String autoAddressdetail = curosr.getString(5);
            String editAddressdetail = curosr.getString(6);
            String connectNetwork = curosr.getString(7);
            String connectCellid = curosr.getString(8);
            String signalStrength = curosr.getString(9);
            String userOperation = curosr.getString(10);
            String accusedType = curosr.getString(11);
            String positionType = curosr.getString(12);
            String feedbackContent = curosr.getString(13);
            String collectTime = curosr.getString(14);
            TweetCommitInfo bean = new TweetCommitInfo();
            bean.setPositionLongitude(positionLongitude);
            bean.setPositionDimension(positionDimension);
            bean.setPositionProvince(positionProvince);
            bean.setPositionCity(positionCity);
            bean.setAutoAddressdetail(autoAddressdetail);
            bean.setEditAddressdetail(editAddressdetail);
            bean.setConnectNetwork(connectNetwork);
            bean.setConnectCellid(connectCellid);
            bean.setSignalStrength(signalStrength);
            bean.setUserOperation(userOperation);
            bean.setAccusedType(accusedType);
            bean.setPositionType(positionType);
            bean.setFeedbackContent(feedbackContent);
            bean.setCollectTime(collectTime);
            tweetList.add(bean);
        }
        // The cursor and database are closed only after the loop has copied every value into new
        // beans, so the returned list stays usable afterwards.
        curosr.close();
        db.close();
        return tweetList;
    }
}
