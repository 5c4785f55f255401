/*
 * Stand-in for the host app's plug-in framework: starts plug-in activities on the given context
 * and describes a loaded plug-in package.
 */
package com.hg.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageManager;

public class HGPluginManager {

	private final Context context;

	private HGPluginManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static HGPluginManager getInstance(Context context) {
		return new HGPluginManager(context);
	}

	public void startPluginActivity(Context context, HGIntent intent) {
		context.startActivity(intent);
	}

	public HGPluginPackage getPackage(String packageName) {
		try {
			return new HGPluginPackage(context.getPackageManager().getPackageInfo(packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
