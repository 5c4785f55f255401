/*
 * Lets the user submit an invite code and shows the server's answer. onCreate hands any
 * JUMPPARAMETER extra to InitUtils together with SumitHandler, then starts a token fetch. Tapping
 * submit copies the input into the `code` field and shows a loading dialog. A worker thread makes
 * sure a token exists, calls inviteSubmit with `code`, stores the response description in
 * `invite`, and sends 200 or 201 to SumitHandler. On the main thread the handler closes the dialog
 * and toasts either that description or a network error, so `code` and `invite` are shared between
 * the two threads.
 */
package com.obdato.kefu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.InviteCode;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.IndexDaoNew;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

/**
 * 邀请码页面
 * 
 * @ClassName InviteCodeActivity
 * 
 */
public class InviteCodeActivity extends MyBaseActivity {
	private Context mContext;
	/**
	 * Selects the submit branch in startThread. TokenThread uses 49 for its token branch instead.
	 */
	private static final int SUMIT = 16;  //提交

	private EditText data;
	private Button sumit;
	private TextView tv_goback;
	private String code = "";
	private String invite;

	/**
	 * Created on the main thread and passed to inviteSubmit. Its handleMessage is not overridden,
	 * so messages sent to it have no effect in this class.
	 */
	private Handler refreshHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(
				R.layout.invitecode, null);
		setContentView(view);
		String jumpParameters = getIntent().getStringExtra("JUMPPARAMETER");
		ULog.d("logtag1", "获取到的传参：" + jumpParameters);
		ULog.d("logtag2", "获取到的传参：" + jumpParameters);

		if (!TextUtils.isEmpty(jumpParameters)) {
			// InitUtils receives SumitHandler, so any message it sends lands in the same switch,
			// where only 200 and 201 are acted on.
			InitUtils.init(jumpParameters, SumitHandler, mContext);
		}
		// Fetches the token off the main thread, then posts what=18. SumitHandler has no case for
		// 18 and leaves the loading dialog open.
		TokenThread(49);
		CommonView.headView(that, view, "输入邀请码");
		initView();
		new JumpVisitorLogs(mContext, "01408", "",  "",  ""); 
	}

	private void TokenThread(final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				switch (type) {
				case 49:// get Token
					TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
					Message msg1 = new Message();
					msg1.what = 18;
					SumitHandler.sendMessage(msg1);
					break;
				default:
					break;
				}
			}
		}).start();

	}

	private void initView() {
		sumit = (Button) findViewById(R.id.submit_invite);
		data = (EditText) findViewById(R.id.data_code);
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hiddenKeyboard();//点击返回键 隐藏键盘
				finish();
			}
		});
		initLinstener();
	}

	private void initLinstener() {
		sumit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Set before the emptiness check, so an empty input still overwrites the field
				 // but starts no request.
				 code = data.getText().toString();
				try {
					String code = data.getText().toString();
					// TextUtils.isEmpty only checks length, so whitespace such as "  " passes and
					// is submitted.
					if (!TextUtils.isEmpty(code)) {
						startThread(SUMIT); 
					}else{
						ToolsUtil.ShowToast_short(mContext, "邀请码不能为空！");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 数据请求及展示 线程
	 */
	private void startThread(final int type) {
		// Shown on the main thread before the worker starts. Only a 200 or 201 message closes it.
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Gives this worker thread a message queue, so code it calls can create a Handler
				// without a missing-Looper exception.
				Looper.prepare();
				switch (type) {
				case SUMIT://邀请码
					// A token is fetched here, blocking this worker, only when GlobalVar.Token is
					// empty.
					if (TextUtils.isEmpty(GlobalVar.Token))
						TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
					InviteCode inviteCode = IndexDaoNew.getInstance().inviteSubmit (mContext,
							refreshHandler, GlobalVar.Token,"014", code);
					// invite is cleared first, so a null result does not keep an earlier value.
					invite = null;
					if (inviteCode != null) {
						invite = inviteCode.getResDesc();
						ULog.i("logtag2", "invite--->"+invite);
					}
					// A non-empty description leads to 200 and is toasted. A null result or empty
					// description, for example resDesc "", leads to 201 and the network-error
					// toast.
					if (!TextUtil.isEmpty(invite)) {
						SumitHandler.sendEmptyMessage(200);
					}else{
						SumitHandler.sendEmptyMessage(201);
					}

					break;
				}
			}
		}).start();
	}

	// summit返回数据处理
	@SuppressLint("HandlerLeak")
	private Handler SumitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs only for the submit's answers (200, 201).
			if (msg.what == 200 || msg.what == 201)
				PromptManager.closeLoddingDialog();
			switch (msg.what) {
			case 200:
				ToolsUtil.ShowToast_short(mContext, invite);
				break;
				
			case 201:
				ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后再试");
				break;

			}

		}
	};
	
	/**
	 * Closes the activity whatever className is passed.
	 */
	public void redirectLoginActivity(String className) {
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Records the first visit point under the activity's class name each time it starts.
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs each resume with the class name and the value "1".
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}

	/**
	 * 隐藏软键盘
	 */
	private void hiddenKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(data.getWindowToken(),
						0);//隐藏輸入法
	}
}
