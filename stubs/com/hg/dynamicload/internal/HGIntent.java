/*
 * Stand-in for the host app's plug-in framework: an Intent naming a plug-in activity by the
 * plug-in's package name and the activity's class, or a plain intent when none is named.
 */
package com.hg.dynamicload.internal;

import android.content.Intent;

public class HGIntent extends Intent {

	public HGIntent() {
	}

	public HGIntent(String pluginPackage, Class<?> activityClass) {
		setClassName(pluginPackage, activityClass.getName());
	}
}
