/*
 * Fragment-based counterpart of the base activity: two seconds after onCreate, a background thread
 * sends 1000 to a main-thread handler. The handler passes the app context and itself to
 * LBSUtil.CommentMethod, so a 1000 sent back repeats the call.
 */
package com.obdato.kefu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hg.activity.HGBasePluginFragmentActivity;
import com.obdato.kefu.util.LBSUtil;

@SuppressWarnings("deprecation")
public class MyBaseFrameActivity extends HGBasePluginFragmentActivity {

	private Handler LBS_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				LBSUtil.getInstance().CommentMethod(getApplicationContext(), LBS_Handler);
				break;
			}

		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 延迟2秒后触发定位相关处理
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The delay runs off the main thread, so creation is not held up.
					Thread.sleep(2000);
					LBS_Handler.sendEmptyMessage(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}
}
