/*
 * Looks up attribution information for a typed phone number and can also dial it. A TextWatcher
 * enables the call button once any text is entered and the query button once more than six
 * characters are entered, and it records both states in flags that the click listeners check. A
 * query copies the number into `moble`, shows a loading dialog and runs mobilePhoneBelongToQuery
 * on a worker thread that has its own Looper. Each message the data layer sent is relayed to
 * SumitHandler on the main thread together with the returned bean. SumitHandler closes the dialog,
 * shows the result for what 0, and hides the result area and toasts a failure for 1 and 2.
 */
package com.obdato.kefu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.MobilePhoneBelongTo;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.IndexDaoNew;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

public class MobilePhoneBelongToQueryActivity extends MyBaseActivity {
	private Context mContext;
	private static final int SUMIT = 16;
	private EditText data;
	private Button mobilephonequery;
	private Button mobilephonecall;
	private TextView tv_goback;
	private TextView querynumber;// 输入的电话
	private TextView queryInfo;// 返回电话信息

	/**
	 * True only while the input is longer than six characters. Answers 0 and 1 reset it, so
	 * another query needs a further edit of the text.
	 */
	private boolean button_type = false;// 判断button查询能用与否
	private LinearLayout ll_query;
	/**
	 * True whenever the input is non-empty.
	 */
	private boolean call_type = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(
				R.layout.mobilephonebelongto, null);
		setContentView(view);
		String jumpParameters = getIntent().getStringExtra("JUMPPARAMETER");
		ULog.d("logtag1", "获取到的传参：" + jumpParameters);
		ULog.d("logtag2", "获取到的传参：" + jumpParameters);

		if (!TextUtils.isEmpty(jumpParameters)) {
			InitUtils.init(jumpParameters, SumitHandler, mContext);
		}
		TokenThread(49);
		CommonView.headView(that, view, "号码归属地查询");
		initView();
		new JumpVisitorLogs(mContext, "1507271", "0",  "",  "号码归属地查询-"); 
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
		ll_query = (LinearLayout) findViewById(R.id.ll_query);
		queryInfo = (TextView) findViewById(R.id.queryInfo);
		querynumber = (TextView) findViewById(R.id.querynumber);
		mobilephonequery = (Button) findViewById(R.id.mobilephonequery);
		mobilephonecall = (Button) findViewById(R.id.mobilephonecall);
		data = (EditText) findViewById(R.id.data_code);
		data.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, "138" (length 3) enables calling but leaves the query button gray,
				// while "1381234" (length 7) enables both.
				if (s.toString().length() > 0) {
					mobilephonecall
							.setBackgroundResource(R.drawable.button_bg_blue2green);
					call_type = true;
				} else {
					mobilephonecall
							.setBackgroundResource(R.drawable.button_bg_gray);
					call_type = false;
				}

				if (s.toString().length() > 6) {
					mobilephonequery
							.setBackgroundResource(R.drawable.button_bg_blue2green);
					button_type = true;
				} else {
					mobilephonequery
							.setBackgroundResource(R.drawable.button_bg_gray);
					button_type = false;
				}
			}
		});
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hiddenKeyboard();// 点击返回键 隐藏键盘
				finish();
			}
		});
		initLinstener();
	}

	private void initLinstener() {
		mobilephonequery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button stays clickable while gray. This flag is what makes a click do
				// nothing.
				if (button_type) {
					try {
						moble = data.getText().toString();
						startThread(SUMIT);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		mobilephonecall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (call_type) {
					try {
						moble = data.getText().toString();
						// Dials exactly the typed text, with no format check.
						ToolsUtil.CallPhoneDial(mContext, moble + "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 数据请求及展示 线程
	 */
	private void startThread(final int type) {
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Required so that the relay Handler created below binds to this worker thread's
				// queue.
				Looper.prepare();
				switch (type) {
				case SUMIT:// 归属地查询
					if (TextUtils.isEmpty(GlobalVar.Token))
						TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);

					// Messages from the data layer are held on this thread until the bean is
					// returned, then relayed to SumitHandler with belongTo set on the main thread.
					final MobilePhoneBelongTo[] result = new MobilePhoneBelongTo[1];
					Handler relay = new Handler() {
						@Override
						public void handleMessage(Message m) {
							final MobilePhoneBelongTo bean = result[0];
							// A copy is needed because the Looper recycles `m` after handleMessage
							// returns, while the posted runnable runs later on the main thread.
							final Message copy = Message.obtain(m);
							SumitHandler.post(new Runnable() {
								@Override
								public void run() {
									belongTo = bean;
									// Called directly inside the runnable, so the copy is handled
									// only after belongTo has been assigned.
									SumitHandler.handleMessage(copy);
								}
							});
						}
					};
					result[0] = IndexDaoNew.getInstance().mobilePhoneBelongToQuery(mContext,
							relay, moble);
					// Queued after the query returns, so it sits behind every message the data
					// layer has already sent. The loop drains those first, then quits and the
					// thread ends.
					relay.post(new Runnable() {
						@Override
						public void run() {
							Looper.myLooper().quit();
						}
					});
					// Blocks this worker until the quit runnable runs.
					Looper.loop();

					break;
				}
			}
		}).start();
	}

	/**
	 * Written on the main thread (click handlers, relayed query results) and read by SumitHandler.
	 */
	private MobilePhoneBelongTo belongTo;
	private String moble;

	// summit返回数据处理
	@SuppressLint("HandlerLeak")
	private Handler SumitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Both branches show the result area and the number. resCode "200" selects the
			// attribution info, and any other code shows the response description.
			case 0:
				PromptManager.closeLoddingDialog();
				// Comparing from the literal means a null resCode falls into the else branch.
				if ("200".equals(belongTo.getResCode())) {
					ll_query.setVisibility(View.VISIBLE);
					querynumber.setText(moble);
					queryInfo.setText(belongTo.getAttributionInfo());
				}else{
					ll_query.setVisibility(View.VISIBLE);
					querynumber.setText(moble);
					queryInfo.setText(belongTo.getResDesc());
				}
				// Greys the query button so the same number is not re-queried until the text
				// changes.
				mobilephonequery
						.setBackgroundResource(R.drawable.button_bg_gray);
				button_type = false;
				break;
			case 1:
				PromptManager.closeLoddingDialog();
				ll_query.setVisibility(View.GONE);
				ToolsUtil.ShowToast_short(mContext, "网络请求失败,请稍候再试!");
				mobilephonequery
						.setBackgroundResource(R.drawable.button_bg_gray);
				button_type = false;
				break;
			// Unlike case 1, this case leaves button_type unchanged, so the query button stays
			// enabled.
			case 2:
				PromptManager.closeLoddingDialog();
				ll_query.setVisibility(View.GONE);
				ToolsUtil.ShowToast_short(mContext, "网络请求失败,请稍候再试!");
				break;

			}

		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// Records the first visit point under the class name each time the activity starts.
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}

	/**
	 * 隐藏软键盘
	 */
	private void hiddenKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(data.getWindowToken(),
						0);// 隐藏輸入法
	}
}
