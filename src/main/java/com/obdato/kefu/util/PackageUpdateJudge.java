/*
 * Checks whether a package is installed on the device.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包判断。
 */
public class PackageUpdateJudge {

	/** 设备上是否装着这个(旧版本的)包 */
	public static boolean packageNameIsOld(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra details; the method only cares whether the lookup throws.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
