/*
 * Shows the posts of the service's Weibo account. If no token or secret is saved, onCreate sends
 * the user to the binding flow. onResume loads the posts once the account is bound and they have
 * not loaded yet, which also covers returning from the binding page. The answer arrives in
 * mHandler, which refills listWb, the list the adapter shares. Tapping a row opens its detail
 * page.
 */
package com.obdato.kefu.sinaclient;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.WeiboDetailInfo;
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
 * 微博客服: 客服微博账号发的微博列表. 没有绑定微博时先去绑定 (授权), 回到这里后再加载.
 */
public class SinaWebClientActivity extends HGBasePluginActivity {

	private Context mContext;
	private ListView lvWeibo;
	private TextView tvAccount;
	private TextView tvEmpty;
	/**
	 * The same list object is given to WeiboAdapter, so the handler refills it in place instead of
	 * replacing it.
	 */
	private List<WeiboDetailInfo> listWb = new ArrayList<WeiboDetailInfo>();
	private WeiboAdapter weiboAdapter;
	/**
	 * Set only on a successful answer, so a failed load is tried again on the next onResume.
	 */
	private boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(that).inflate(R.layout.sinawebclient, null);
		setContentView(view);
		mContext = that;
		CommonView.headView(that, view, "微博客服");
		tvAccount = (TextView) findViewById(R.id.tv_weibo_account);
		tvEmpty = (TextView) findViewById(R.id.tv_weibo_empty);
		lvWeibo = (ListView) findViewById(R.id.lv_weibo);
		weiboAdapter = new WeiboAdapter(that, listWb, lvWeibo, mHandler, getPackageName());
		lvWeibo.setAdapter(weiboAdapter);
		lvWeibo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openDetail(listWb.get(position));
			}
		});
		findViewById(R.id.btn_weibo_userinfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HGIntent intent = new HGIntent(getPackageName(), WbUserDetailMsgActivity.class);
				intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
				startPluginActivity(intent);
			}
		});
		// The binding flow starts only when nothing is saved. Loading is left to onResume, which
		// also runs right after onCreate.
		if (!isBound()) {
			List<String> bundleTypes = new ArrayList<String>();
			bundleTypes.add("1");
			new AllAndroidMethod().bundlerWeibo(mContext, getPackageName(), bundleTypes);
		}
	}

	/** 和其他微博界面一样: 保存的 token 或 secret 有一个就算已绑定 */
	private boolean isBound() {
		return !TextUtils.isEmpty(AuthoSharePreference_1.getToken(mContext))
				|| !TextUtils.isEmpty(AuthoSharePreference_1.getSecret(mContext));
	}

	private void loadTimeline() {
		Weibo weibo = Weibo.getInstance();
		// Sets the authorization header and the Weibo singleton's token before every request, so a
		// token saved by the binding page is picked up.
		Utility.setAuthorization(new Oauth2AccessTokenHeader());
		String token = AuthoSharePreference_1.getToken(mContext);
		weibo.setAccessToken(new AccessToken(token, AuthoSharePreference_1.getSecret(mContext)));
		// Queries by WeiboUtil.userScreen_name; the result comes back to mHandler as MSG_TIMELINE.
		WeiboUtil.getUserTimeline(mContext, weibo, token, WeiboUtil.userScreen_name, mHandler);
	}

	private void openDetail(WeiboDetailInfo info) {
		HGIntent intent = new HGIntent(getPackageName(), WeiboDetailsInfomation.class);
		intent.putExtra("screen_name", info.getUserScreen_name());
		intent.putExtra("dateTime", info.getCreatedTime());
		intent.putExtra("fromSource", info.getSource());
		intent.putExtra("weiboContent", info.getWbContent());
		intent.putExtra("imgUrl", info.getShowWebPicurls());
		intent.putExtra("imgUrl2", info.getOriginalPicurls());
		// Counts are sent as strings, so the detail page must read them with getStringExtra.
		intent.putExtra("transmitNum", String.valueOf(info.getUser_reposts_count()));
		intent.putExtra("commentNum", String.valueOf(info.getUser_comments_count()));
		intent.putExtra("supportNum", String.valueOf(info.getUser_attitudes_count()));
		intent.putExtra("infoId", info.getInfoId());
		intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
		startPluginActivity(intent);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WeiboUtil.MSG_TIMELINE:
				String resData = msg.getData().getString("resData");
				// The request helper sends an empty resData on failure, which lands here and
				// leaves loaded false.
				if (TextUtils.isEmpty(resData)) {
					Toast.makeText(mContext, "微博加载失败", Toast.LENGTH_SHORT).show();
					break;
				}
				loaded = true;
				listWb.clear();
				listWb.addAll(WeiboUtil.parseWeiboList(resData));
				weiboAdapter.notifyDataSetChanged();
				// The empty-state text shows only when the answer parsed to no posts. On success
				// the account label takes the first post's screen name.
				tvEmpty.setVisibility(listWb.isEmpty() ? View.VISIBLE : View.GONE);
				if (!listWb.isEmpty()) {
					tvAccount.setText(listWb.get(0).getUserScreen_name());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, getClass().getName());
	}

	/** 从绑定页回来时也走这里: 已绑定且还没加载过就加载微博列表 */
	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, getClass().getName(), "1", null);
		// Both conditions are needed: the binding may have finished while the user was away, and
		// loaded stops a reload on every return from a detail page.
		if (!loaded && isBound()) {
			loadTimeline();
		}
	}
}
