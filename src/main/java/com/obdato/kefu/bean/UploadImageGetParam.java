/*
 * Three IDs for an upload, the app, the activity and the record, each kept as a string with no
 * setter.
 */
package com.obdato.kefu.bean;

/**
 * 网页上传图片时传来的参数 (runOnAndroidUploadImage 的 json)
 */
public class UploadImageGetParam {
	private String appId;
	private String activityId;
	private String recordId;

	public String getAppId() {
		return appId;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getRecordId() {
		return recordId;
	}
}
