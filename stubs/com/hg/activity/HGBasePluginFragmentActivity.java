/*
 * Stand-in for the host app's plug-in framework: the fragment-hosting plug-in activity, here an
 * ordinary support-v4 FragmentActivity whose `that` is the activity itself.
 */
package com.hg.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.hg.dynamicload.internal.HGIntent;

public class HGBasePluginFragmentActivity extends FragmentActivity {

	protected Activity that = this;

	public void startPluginActivity(HGIntent intent) {
		startActivity(intent);
	}

	public void startPluginActivityForResult(HGIntent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}
}
