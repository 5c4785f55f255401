/*
 * Shows a Weibo user's profile. onCreate starts a background thread. If a stored token or secret
 * exists, the thread sets an access token on the shared Weibo instance and asks
 * WeiboUtil.getUserDetailMsg for the user named by WeiboUtil.userScreen_name. Otherwise it starts
 * account binding with type "5". The reply reaches mHandler as message 9, and its "resData" string
 * is parsed into WeiboUsersDetailInfo and written into the text views. isRun, cleared in
 * onDestroy, keeps a late start or a late reply from touching the views.
 */
package com.obdato.kefu.sinaclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.WeiboUsersDetailInfo;
import com.obdato.kefu.sina.AccessToken;
import com.obdato.kefu.sina.AuthoSharePreference_1;
import com.obdato.kefu.sina.Oauth2AccessTokenHeader;
import com.obdato.kefu.sina.Utility;
import com.obdato.kefu.sina.Weibo;
import com.obdato.kefu.util.AllAndroidMethod;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.MonitoringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示用户详细信息
 * 
 */
public class WbUserDetailMsgActivity extends HGBasePluginActivity {

	private Context mContext;
	private TextView txtHeadTitle = null;
	/**
	 * Worker thread for the profile request, replaced on each threadRequestData call.
	 */
	private Thread mThread = null;
	/**
	 * Cleared in onDestroy; checked when UsersInfoRunnable starts and when a reply arrives.
	 */
	private boolean isRun = true;
	private TextView txtSinaAuthentication;
	private TextView txtNickname;
	private TextView txtGender;
	private TextView txtLocation;
	private TextView txtDescription;
	private TextView txtWeiboUrl;
	private TextView txtCompany;
	private WeiboUsersDetailInfo userInfo;
	List<WeiboUsersDetailInfo> lists;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.weibopersonaldetail, null);
		setContentView(view);
		mContext = that;
		initFindViews();
		CommonView.headView(that, view, "微博客服");
		initData();
		initListener();
	}

	private void initFindViews() {
		txtHeadTitle = (TextView) findViewById(R.id.tv_title);
		txtSinaAuthentication = (TextView) findViewById(R.id.txtSinaAuthentication);
		txtNickname = (TextView) findViewById(R.id.txtNickname);
		txtGender = (TextView) findViewById(R.id.txtGender);
		txtLocation = (TextView) findViewById(R.id.txtLocation);
		txtDescription = (TextView) findViewById(R.id.txtDescription);
		txtWeiboUrl = (TextView) findViewById(R.id.txtWeiboUrl);
		txtCompany = (TextView) findViewById(R.id.txtCompany);
	}

	private void initData() {
		txtHeadTitle.setText("微博客服");
		threadRequestData();
	}

	private void threadRequestData() {
		// Dropping the old reference does not stop a thread that is already running; every call
		// starts a new one.
		if (mThread != null) {
			mThread = null;
		}
		mThread = new Thread(UsersInfoRunnable);
		mThread.start();
	}

	private Runnable UsersInfoRunnable = new Runnable() {

		@Override
		public void run() {
			// Checked once, when the thread starts; a request already sent is filtered later by
			// the handler's own isRun check.
			if (isRun) {
				Weibo weibo = Weibo.getInstance();
				if ((TextUtils.isEmpty(AuthoSharePreference_1
						.getToken(mContext)))
						&& (TextUtils.isEmpty(AuthoSharePreference_1
								.getSecret(mContext)))) {
					List<String> bundleTypes = new ArrayList<String>();
					bundleTypes.add("5");
					new AllAndroidMethod().bundlerWeibo(mContext,
							getPackageName(), bundleTypes);
				} else {
					Utility.setAuthorization(new Oauth2AccessTokenHeader());
					String token = AuthoSharePreference_1.getToken(mContext);
					AccessToken accessToken = new AccessToken(token,
							"YOUR_WEIBO_APP_SECRET");
					weibo.setAccessToken(accessToken);
					Weibo.getInstance().setAccessToken(accessToken);
					// The result is posted to mHandler as message 9, which the handler parses.
					WeiboUtil.getUserDetailMsg(mContext, weibo, accessToken
							.getToken(), WeiboUtil.userScreen_name, "uid",
							mHandler);
				}

			}
		}
	};

	/**
	 * Built during activity construction on the main thread, so its messages are handled on the
	 * main thread and can set the text views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 当前登录用户和指定用户的详细信息
			case 9:
				String resData_usersInfo = msg.getData().getString("resData");
				// An empty reply, or one arriving after onDestroy, is ignored, so views are never
				// filled with a failed or stale result.
				if (isRun && !TextUtils.isEmpty(resData_usersInfo)) {
					userInfo = WeiboUtil.parseUsersInfo(resData_usersInfo);
					showUserInfo(userInfo);
				}
				break;
			default:
				break;
			}
		}

		private void showUserInfo(WeiboUsersDetailInfo userInfo) {
			txtSinaAuthentication.setText(userInfo.getUser_verified_reason());
			txtNickname.setText(userInfo.getUserScreen_name());
			String user_gender;
			// Only "f" maps to 女; any other value, including "m" or an unknown code, shows 男.
			if (userInfo.getUser_gender().equals("f")) {
				user_gender = "女";
			} else {
				user_gender = "男";
			}
			txtGender.setText(user_gender);
			txtLocation.setText(userInfo.getUserLocation());
			txtDescription.setText(userInfo.getUserDescription());
			txtWeiboUrl.setText(userInfo.getUser_wb_url());
		}
	};

	private void initListener() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// isRun is cleared first, so a reply posted after the queue is flushed is still rejected.
		// removeCallbacksAndMessages(null) drops every pending message on mHandler, including a
		// queued message 9. The worker thread itself is not interrupted.
		isRun = false;
		mHandler.removeCallbacks(UsersInfoRunnable);
		mHandler.removeCallbacksAndMessages(null);
	
		mHandler.removeCallbacks(mThread);
	}

	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, getClass().getName(), "1", null);
	}

}
