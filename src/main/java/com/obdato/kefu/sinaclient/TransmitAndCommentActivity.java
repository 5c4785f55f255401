/*
 * Lets the user either repost or comment on one Weibo post, identified by the "wbInfoId" intent
 * extra. The "tag" extra picks the starting mode. Tapping either tab switches the mode, clears the
 * input and swaps the tab highlight. The send button turns the text and the checkbox into a type
 * code. If a stored token or secret exists, it puts an access token on the shared Weibo instance
 * and passes the request to WeiboUtil along with mHandler. Otherwise it starts the account binding
 * flow. mHandler receives the result as message 6 for a repost or 7 for a comment, and shows a
 * toast.
 */
package com.obdato.kefu.sinaclient;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.activity.HGBasePluginActivity;
import com.obdato.kefu.R;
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
 * (微博转发与评论界面)
 */
public class TransmitAndCommentActivity extends HGBasePluginActivity {

	private Context mContext;
	private RelativeLayout  rllayout1;
	private RelativeLayout rllayout2 = null;
	private TextView  tvleft;
	private ImageView  ivleft;
	private TextView  tvright= null;
	private ImageView  ivright= null;	
	private EditText edtSendContent;
	/**
	 * Either "comment" or "transmit": first read from the intent, then overwritten by tab clicks.
	 * With any other value, no tab is highlighted and the send button does nothing.
	 */
	private String tag;
	private TextView txtWeiboName;
	private Button btnSendMsg;
	private CheckBox ckxIsChoose;
	private String wbInfoId;
	/**
	 * Used only in the label beside the checkbox.
	 */
	private String userScreen_name;
	private TextView texttitle;
	/**
	 * 转发 与 评论 界面初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		View view = LayoutInflater.from(that).inflate(
				R.layout.transmitandcomment, null);
		setContentView(view);
		CommonView.headView(that, view, "微博客服");
		mContext = that;
		// The "tag" extra must be present, because initData calls equals on it.
		wbInfoId = getIntent().getStringExtra("wbInfoId");
		userScreen_name = getIntent().getStringExtra("userScreen_name");
		tag = getIntent().getStringExtra("tag");
		// The order matters: views are looked up before initData and initListener touch them.
		initFindViews();
		initData();
		initListener();
	}

	private void initFindViews() {
		rllayout1 = (RelativeLayout) findViewById(R.id.rllayout1);
		rllayout2 = (RelativeLayout) findViewById(R.id.rllayout2);
		tvleft = (TextView) findViewById(R.id.wbTextViewleft);
		tvright = (TextView) findViewById(R.id.wbTextViewright);
		ivleft = (ImageView) findViewById(R.id.wbImageViewleft);
		ivright = (ImageView) findViewById(R.id.wbImageViewright);
		btnSendMsg = (Button) findViewById(R.id.btnSendWbMsg);
		edtSendContent = (EditText) findViewById(R.id.edtSendContent);
		txtWeiboName = (TextView) findViewById(R.id.txtWeiboName);
		ckxIsChoose = (CheckBox) findViewById(R.id.ckxIsChoose);
		texttitle = (TextView) findViewById(R.id.tv_title);
	}

	private void initData() {
		// Comment mode highlights the right tab (blue text, line_a underline) and dims the left
		// one; repost mode does the reverse.
		if(tag.equals("comment")){		
			tvright.setTextColor(Color.parseColor("#0278bd"));		
			ivright.setBackgroundResource(R.drawable.line_a);
			tvleft.setTextColor(Color.parseColor("#000000"));	
			ivleft.setBackgroundResource(R.drawable.line_w);		
		}else if(tag.equals("transmit")){
			tvright.setTextColor(Color.parseColor("#000000"));		
			ivright.setBackgroundResource(R.drawable.line_w);
			tvleft.setTextColor(Color.parseColor("#0278bd"));	
			ivleft.setBackgroundResource(R.drawable.line_a);
		}
		txtWeiboName.setText("同时评论给 " + userScreen_name);
	}
	private void initListener() {
		rllayout1.setOnClickListener(new ItemOnclickListener());
		rllayout2.setOnClickListener(new ItemOnclickListener());
		btnSendMsg.setOnClickListener(new SendWBMsgListener());
	}

	private class ItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// rllayout1 is the repost tab and rllayout2 the comment tab. Each click resets the
			// input, so a draft never carries over between modes.
			case R.id.rllayout1:
				tag = "transmit";
				edtSendContent.setText("");
				tvright.setTextColor(Color.parseColor("#000000"));		
				ivright.setBackgroundResource(R.drawable.line_w);
				tvleft.setTextColor(Color.parseColor("#0278bd"));	
				ivleft.setBackgroundResource(R.drawable.line_a);
				break;
			// This case has no break and falls into default, which only breaks, so the
			// fall-through has no further effect.
			case R.id.rllayout2:
				tag = "comment";
				edtSendContent.setText("");
				tvright.setTextColor(Color.parseColor("#0278bd"));		
				ivright.setBackgroundResource(R.drawable.line_a);
				tvleft.setTextColor(Color.parseColor("#000000"));	
				ivleft.setBackgroundResource(R.drawable.line_w);
			default:
				break;
			}

		}

	}

	private class SendWBMsgListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String sendwbMsg = edtSendContent.getText().toString();
			// Type code: 0 by default, 1 for a comment with the checkbox ticked, 2 for a repost
			// with it ticked. For example, a ticked box in repost mode sends type 2.
			int type = 0;
			if (tag.equals("comment")) {
				if (ckxIsChoose.isChecked()) {
					type = 1;
				}
				// Only comments reject empty input; a repost is sent even when the text is empty.
				if (TextUtils.isEmpty(sendwbMsg)) {
					Toast.makeText(mContext, "输入内容为空！", 100).show();
				} else {
					commentWeiboMsg(sendwbMsg, type);
				}
			} else if (tag.equals("transmit")) {
				if (ckxIsChoose.isChecked()) {
					type = 2;
				}
				transmitWeiboMsg(sendwbMsg, type);
			}
		}

		private void transmitWeiboMsg(String sendwbMsg, int type) {
			Weibo weibo = Weibo.getInstance();
			// Binding starts only when both the token and the secret are empty. If either is
			// stored, the else branch runs and uses just the token.
			if ((TextUtils.isEmpty(AuthoSharePreference_1.getToken(mContext)))
					&& (TextUtils.isEmpty(AuthoSharePreference_1
							.getSecret(mContext)))) {
				List<String> bundleTypes = new ArrayList<String>();
				bundleTypes.add("1");
				new AllAndroidMethod().bundlerWeibo(mContext,getPackageName(),bundleTypes);
			} else {
				// Sets the authorization header before building the token, so the request
				// WeiboUtil makes uses it.
				Utility.setAuthorization(new Oauth2AccessTokenHeader());
				String token = AuthoSharePreference_1.getToken(mContext);
				AccessToken accessToken = new AccessToken(token,
						"YOUR_WEIBO_APP_SECRET");
				weibo.setAccessToken(accessToken);
				Weibo.getInstance().setAccessToken(accessToken);
				// WeiboUtil reports back through mHandler; the handler below treats message 6 as
				// the repost result.
				WeiboUtil.transmitWeibo(mContext, weibo, weibo.getAccessToken()
						.getToken(), wbInfoId, sendwbMsg, type, mHandler);
			}
		}

		/**
		 * Same flow as transmitWeiboMsg, except it calls commentWeibo, and its result arrives as
		 * message 7.
		 */
		private void commentWeiboMsg(String sendwbMsg, int type) {
			Weibo weibo = Weibo.getInstance();
			if ((TextUtils.isEmpty(AuthoSharePreference_1.getToken(mContext)))
					&& (TextUtils.isEmpty(AuthoSharePreference_1
							.getSecret(mContext)))) {
				List<String> bundleTypes = new ArrayList<String>();
				bundleTypes.add("1");
				new AllAndroidMethod().bundlerWeibo(mContext,getPackageName(),bundleTypes);
			} else {
				Utility.setAuthorization(new Oauth2AccessTokenHeader());
				String token = AuthoSharePreference_1.getToken(mContext);
				AccessToken accessToken = new AccessToken(token,
						"YOUR_WEIBO_APP_SECRET");
				weibo.setAccessToken(accessToken);
				Weibo.getInstance().setAccessToken(accessToken);
				WeiboUtil.commentWeibo(mContext, weibo, weibo.getAccessToken()
						.getToken(), wbInfoId, sendwbMsg, type, mHandler);
			}
		}
	}

	/**
	 * Created during activity construction, so it is tied to the main thread's looper and may
	 * update views directly. A reply counts as success when its "resData" string is non-empty, and
	 * success clears the input.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 转发微博
			case 6:
				String resData_transmit = msg.getData().getString("resData");
				if (TextUtils.isEmpty(resData_transmit)) {
					Toast.makeText(mContext, "转发失败", 100).show();
				} else {
					Toast.makeText(mContext, "转发成功", 100).show();
					edtSendContent.setText("");
				}
				break;
			// 评论微博
			case 7:
				String resData_comment = msg.getData().getString("resData");
				if (TextUtils.isEmpty(resData_comment)) {
					Toast.makeText(mContext, "评论失败", 100).show();
				} else {
					Toast.makeText(mContext, "评论成功", 100).show();
					edtSendContent.setText("");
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
		// The same monitoring calls appear in each activity here: firstPoint on start, addLog with
		// "1" on resume.
		MonitoringUtil.firstPoint(this, getClass().getName());
	}
	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, getClass().getName(), "1", null);
	}
}
