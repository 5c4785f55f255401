/*
 * Stand-in for the host app's plug-in framework: the host loads this plug-in's activities and
 * hands them a proxy. Here the activity is an ordinary Activity and `that` is the activity itself.
 */
package com.hg.activity;

import android.app.Activity;

import com.hg.dynamicload.internal.HGIntent;

public class HGBasePluginActivity extends Activity {

	protected Activity that = this;

	public void startPluginActivity(HGIntent intent) {
		startActivity(intent);
	}

	public void startPluginActivityForResult(HGIntent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}
}
