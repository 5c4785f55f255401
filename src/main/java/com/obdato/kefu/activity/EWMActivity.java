/*
 * Shows the signed-in user's QR code and invite code. onCreate builds the QR bitmap from the
 * encrypted user name, then starts a worker thread that fetches a token and posts it to the
 * main-thread handler as message 18. The handler then starts a second worker that calls
 * getInviteCode, stores the result in code and GlobalVar.inviteCode, and posts message 19. Message
 * 19 shows the invite-code row, or hides it when code is empty.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.ActivityShare;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.ewm.EncodingHandler;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.ULog;

public class EWMActivity extends MyBaseActivity {

	private Context mContext;

	private Button btn_ewm;

	RelativeLayout move_rl_yqm;

	private TextView more_tv_personal_ewm4name, personaler_tv_data;;
	private ImageView personal_ewm;
	private String token, UserName;

	private int currentIconId;

	// 二维码 保存二维码图片
	private Bitmap qrCodeBitmap;

	/**
	 * Seeded from GlobalVar.inviteCode in onCreate. The invite-code worker overwrites it, and
	 * message 19 reads it on the main thread.
	 */
	private String code = "";

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and may touch views. It acts only on message codes 18 and 19 and ignores any others.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// Carries the token from TokenThread. A non-empty token starts the invite-code
			// request; an empty or null token only shows a toast.
			case 18:
				String tokenString = (String) msg.obj;
				ULog.e("yyf", "tokenString empty--->" + TextUtils.isEmpty(tokenString));
				if (!TextUtils.isEmpty(tokenString)) {
					startThread(tokenString);
				} else {
					Toast.makeText(mContext, "网络异常，请稍后重试!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Sent only after a successful fetch. An empty invite code clears the text and hides
			// the row.
			case 19:
				if (!TextUtil.isEmpty(code)) {
					move_rl_yqm.setVisibility(View.VISIBLE);
					ULog.i("yyf", "邀请码--->" + code);
					personaler_tv_data.setText(code);
				} else {
					personaler_tv_data.setText("");
					move_rl_yqm.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.ewmlayout, null);
		setContentView(view);
		CommonView.headView(that, view, "我的二维码");
		ULog.e("yyf", "asdasdasdasdasdas");
		String jumpParameters = getIntent().getStringExtra("JUMPPARAMETER");

		ULog.d("chenggs", "获取到的传参：" + jumpParameters);
		ULog.d("yyf", "获取到的传参：" + jumpParameters);

		// InitUtils gets the handler only when the launching intent supplied a JUMPPARAMETER
		// extra.
		if (!TextUtils.isEmpty(jumpParameters)) {
			InitUtils.init(jumpParameters, handler, mContext);
		}
		code = GlobalVar.inviteCode;
		currentIconId = R.drawable.tx05;

		// The bitmap is built before initView so that initView can display it. If encoding throws,
		// the bitmap stays null and the image view keeps its layout default.
		try {
			qrCodeBitmap = EncodingHandler.createQRCode(
					"http://download.example/w/download?channel=44?TEL:"
							+ DES3.encrypt(GlobalVar.userName),
					400);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The handler cannot process message 18 until onCreate returns, so initView has already
		// bound the views by the time message 19 updates them.
		TokenThread(49);
		initView();

		new JumpVisitorLogs(mContext, "011", "5", "", "");
	}

	/**
	 * Only type 49 does any work; any other value starts a thread that exits at once.
	 */
	private void TokenThread(final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				switch (type) {
				case 49:
					token = TokenDao.getTokenParameter(mContext,
							GlobalVar.appVersionCode);// 获取令牌
					Message msg = new Message();
					msg.what = 18;
					msg.obj = token;
					handler.sendMessage(msg);
					break;

				default:
					break;
				}
			}
		}).start();
	}

	private void startThread(final String token) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				ActivityShare shareContent = getInviteCode(mContext, handler,
						token);

				// A null result, from a failed request or failed parse, sends no message, so the
				// row keeps whatever visibility it already had.
				if (shareContent != null) {
					GlobalVar.inviteCode = shareContent.getInviteCode();
					code = shareContent.getInviteCode();
					Message msg = new Message();
					msg.what = 19;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void initView() {

		btn_ewm = (Button) findViewById(R.id.btn_ewm);
		btn_ewm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EWMActivity.this.finish();
			}
		});
		more_tv_personal_ewm4name = (TextView) findViewById(R.id.more_tv_personal_ewm4name);
		personal_ewm = (ImageView) findViewById(R.id.personal_ewm);
		personaler_tv_data = (TextView) findViewById(R.id.personaler_tv_data);

		move_rl_yqm = (RelativeLayout) findViewById(R.id.move_rl_yqm);
		// Displays GlobalVar.user when it is non-empty, and falls back to GlobalVar.userName
		// otherwise.
		if (!TextUtils.isEmpty(GlobalVar.user)) {
			more_tv_personal_ewm4name.setText("" + GlobalVar.user);
		} else {
			more_tv_personal_ewm4name.setText("" + GlobalVar.userName);
		}

		if (qrCodeBitmap != null) {
			ULog.i("yyf", "qrCodeBitmap != null");
			personal_ewm.setImageBitmap(qrCodeBitmap);
		} else {
			ULog.i("yyf", "qrCodeBitmap == null");

		}

	}

	/**
	 * 获取邀请码
	 * 
	 */
	public ActivityShare getInviteCode(final Context mContext,
			final Handler refreshHandler, final String token) {
		// Any exception while building the URL, making the request or parsing the JSON is caught
		// here, and the method returns null.
		ActivityShare shareContent = null;
		String result = null;
		try {
			String url = SurfingConstant.getURL_invitation_code(token);
			ULog.d("yyf", "获取邀请码url");
			result = RequestRefreshUtil.HttpGetRequest(url, mContext,
					refreshHandler, 0, 1);
			ULog.d("yyf", "获取邀请码result:" + result);

			JSONUtil<ActivityShare> code = new JSONUtil<ActivityShare>();
			shareContent = (ActivityShare) code.JsonStrToObject(result, ActivityShare.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareContent;
	}

}
