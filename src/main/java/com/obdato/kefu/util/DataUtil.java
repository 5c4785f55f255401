/*
 * Saves a list to an app-private file with Java serialization, and getListInfo reads it back under
 * the same fileName. Both methods log failures instead of throwing them.
 */
package com.obdato.kefu.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存数据工具类: 列表以对象序列化存进应用私有文件(按文件名), 无网络或缓存未过期时再读回.
 */
public class DataUtil {
	public static final String FILE_IntegralClubActivity = "data_integralclub";

	public void saveListInfo(List<?> list, String fileName, Context context) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName,
					Context.MODE_PRIVATE));
			try {
				// Copying into an ArrayList means the stored object is always a serializable List,
				// whatever list the caller passes. Each element must still be serializable, or the
				// write fails and is only logged.
				out.writeObject(new ArrayList<Object>(list));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			ULog.e("DataUtil", "saveListInfo " + fileName + ": " + e);
		}
	}

	/** 读回 saveListInfo 存的列表; 没有存过或读不出时为 null */
	public List<?> getListInfo(String fileName, Context context) {
		// A file that was never saved gives null without logging anything.
		if (!context.getFileStreamPath(fileName).exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
			try {
				return (List<?>) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			ULog.e("DataUtil", "getListInfo " + fileName + ": " + e);
			return null;
		}
	}
}
