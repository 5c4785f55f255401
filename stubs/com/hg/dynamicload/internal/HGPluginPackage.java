/*
 * Stand-in for the host app's plug-in framework: what the host knows of a loaded plug-in.
 */
package com.hg.dynamicload.internal;

import android.content.pm.PackageInfo;

public class HGPluginPackage {

	public final PackageInfo packageInfo;

	public HGPluginPackage(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}
}
