/*
 * Runs the customer-service chat screen. An async task opens the IM session and reports back to
 * dataHandler with message codes. After success, startChat spawns a daemon sender that drains
 * GlobalVar.clientMessageStack into ImApi.command, and a daemon puller that polls for messages
 * every two seconds. Both threads run only while the connection counter still equals the value
 * they captured, so a reconnect (code 2) or onDestroy retires them. The send button and onDestroy
 * both use the mute monitor to wake the sender.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.api.action.ImApi;
import com.api.utils.ImUtils;
import com.obdato.kefu.R;
import com.obdato.kefu.adpter.OnlineServiceChatAdapter;
import com.obdato.kefu.bean.OnlineServiceChatInfo;
import com.obdato.kefu.parse.OnlineServiceXml;
import com.obdato.kefu.thread.OnlineServiceInitDataAsyncTask;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.OnlineServiceUtil;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.util.XmlPullParserUtil;
import com.obdato.kefu.view.MyProgressDialogE;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服: OnlineServiceInitDataAsyncTask 初始化 IM 连接, 成功后显示会话(带入的问题在先),
 * 发送线程把输入的内容(GlobalVar.clientMessageStack)发给 IM 服务器, 拉取线程取回客服的回复。
 */
public class ChannelsActivity extends MyBaseActivity {
	private static final String TAG = "ChannelsActivity";
	/** 拉取客服消息的间隔(毫秒) */
	private static final long PULL_INTERVAL = 2000;
	private Context mContext;
	private ListView lv_chat;
	private EditText et_chat_content;
	private Button btn_chat_send;
	private TextView tv_chat_tip;
	private MyProgressDialogE dialog;
	private OnlineServiceChatAdapter adapter;
	/**
	 * Backs the adapter; addChat appends to it from the handler and from the click listener.
	 */
	private List<OnlineServiceChatInfo> chatList = new ArrayList<OnlineServiceChatInfo>();
	/**
	 * True while the question passed in through the intent has yet to be shown. It is cleared
	 * after the first display, so a reconnect does not add it again.
	 */
	private boolean hasContent;
	private String content;
	private String userStars;
	private String manId;
	private ImApi imApi;
	/** 发送线程在它上面等待新消息 */
	private final Object mute = new Object();
	/** 每次(重新)连接加一, 旧连接的线程随之结束 */
	private volatile int connection = 0;

	/**
	 * Bound to the main thread's looper because the activity is constructed there, so background
	 * code posts here to touch views.
	 */
	private Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6: // 开始初始化
				dialog.show();
				break;
			case 7: // 初始化结束
				dialog.dismiss();
				break;
			case 0: // 初始化成功
				if (hasContent && !TextUtils.isEmpty(content)) {
					// The passed-in question is encoded with char2code flag 0 like typed text; for
					// example, a<b becomes a&#60;b.
					addChat(new OnlineServiceChatInfo(1, "", ImUtils.char2code(content, 0), null, now(), null, null, null));
					hasContent = false;
				}
				// Every success, including one after a reconnect, starts a new thread pair tied to
				// the current connection number.
				startChat();
				break;
			case 5: // 初始化失败
				tv_chat_tip.setVisibility(View.VISIBLE);
				btn_chat_send.setEnabled(false);
				break;
			case 4: // 收到一条消息
				addChat((OnlineServiceChatInfo) msg.obj);
				break;
			case 2: // 重新连接
				// Raising the number first makes the running sender and puller exit at their next
				// check. The new session is then opened without the initial question.
				connection++;
				new OnlineServiceInitDataAsyncTask(mContext, dataHandler, 1, false, "", userStars, manId).execute();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		content = getIntent().getStringExtra("im_content");
		hasContent = getIntent().getBooleanExtra("im_hasContent", false);
		userStars = getIntent().getStringExtra("userStars");
		manId = getIntent().getStringExtra("manID");
		// Falls back to the default client id when the intent carries none or an empty one.
		if (TextUtils.isEmpty(manId)) {
			manId = GlobalVar.MAINID_CLIENT;
		}
		View view = LayoutInflater.from(that).inflate(R.layout.channels, null);
		setContentView(view);
		CommonView.headView(mContext, view, "在线客服");
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		et_chat_content = (EditText) findViewById(R.id.et_chat_content);
		btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
		tv_chat_tip = (TextView) findViewById(R.id.tv_chat_tip);
		adapter = new OnlineServiceChatAdapter(mContext, chatList, R.drawable.online_user_icon, R.drawable.icon_kf);
		lv_chat.setAdapter(adapter);
		dialog = new MyProgressDialogE(mContext);
		btn_chat_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_chat_content.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					ToolsUtil.ShowToast_short(mContext, "请输入内容");
					return;
				}
				et_chat_content.setText("");
				// Encoded once, so the same text is shown locally and wrapped into the send
				// message.
				String msg = ImUtils.char2code(text, 0);
				addChat(new OnlineServiceChatInfo(1, "", msg, null, now(), null, null, null));
				// The message is queued before notify so that the woken sender finds it; notify
				// wakes at most one waiting thread.
				GlobalVar.clientMessageStack.add(OnlineServiceXml.sendMsgXml(msg));
				synchronized (mute) {
					mute.notify();
				}
			}
		});
		// hasContent and content go only with this first initialization.
		new OnlineServiceInitDataAsyncTask(mContext, dataHandler, 1, hasContent, content, userStars, manId).execute();
	}

	private static String now() {
		return DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss");
	}

	private void addChat(OnlineServiceChatInfo info) {
		chatList.add(info);
		adapter.notifyDataSetChanged();
		// Scrolls to the newest entry.
		lv_chat.setSelection(chatList.size() - 1);
	}

	private boolean connected(int id) {
		// isFinishing also stops the threads while the screen is closing, before onDestroy raises
		// the number.
		return id == connection && !isFinishing();
	}

	/** 启动本次连接的发送线程和拉取线程 */
	private void startChat() {
		// Captured before the threads start; each thread compares it with the current number on
		// every loop.
		final int id = connection;
		imApi = new ImApi(mContext);
		// Messages queued under an older connection are dropped here.
		GlobalVar.clientMessageStack.clear();
		Thread sender = new Thread() {
			public void run() {
				while (connected(id)) {
					String xml = null;
					synchronized (mute) {
						// The click listener must take mute before it notifies, so it cannot
						// notify between this empty check and the wait. The 1-second timeout also
						// rechecks connected().
						if (GlobalVar.clientMessageStack.isEmpty()) {
							try {
								mute.wait(1000);
							} catch (InterruptedException e) {
								return;
							}
						} else {
							xml = GlobalVar.clientMessageStack.remove(0);
						}
					}
					if (xml != null) {
						// The network call runs outside the lock, so the click listener never
						// waits on it.
						ULog.i(TAG, "send:" + imApi.command(xml));
					}
				}
			}
		};
		Thread puller = new Thread() {
			public void run() {
				// stime starts empty and moves to each successful reply's stime, so the next pull
				// continues after the last batch. An empty stime in a reply keeps the old value.
				String stime = "";
				while (connected(id)) {
					String reXml = imApi.command(OnlineServiceXml.pullMsgXml(stime, "10"));
					if ("0".equals(XmlPullParserUtil.parse2Str(reXml, "code"))) {
						if (!TextUtils.isEmpty(XmlPullParserUtil.parse2Str(reXml, "stime"))) {
							stime = XmlPullParserUtil.parse2Str(reXml, "stime");
						}
						List<OnlineServiceChatInfo> msgs = OnlineServiceXml.parseMsgs(reXml);
						if (OnlineServiceUtil.isExist(msgs)) {
							// When isExist reports true for the batch, the screen is told to
							// reconnect, and the batch goes through outRitchClearn before display.
							dataHandler.sendEmptyMessage(2);
							msgs = OnlineServiceUtil.outRitchClearn(msgs);
						}
						for (OnlineServiceChatInfo info : msgs) {
							// Each message is handed to initRich with the handler and mute instead
							// of being added here directly.
							OnlineServiceUtil.initRich(info, mContext, dataHandler, mute);
						}
					}
					try {
						// Sleeps in 200 ms steps up to 2000 ms in total, checking connected() at
						// each step, so a retired puller exits within about 200 ms.
						for (int t = 0; t < PULL_INTERVAL && connected(id); t += 200) {
							Thread.sleep(200);
						}
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// Daemon threads do not keep the process alive.
		sender.setDaemon(true);
		puller.setDaemon(true);
		sender.start();
		puller.start();
	}

	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}

	@Override
	protected void onDestroy() {
		// Raising the number retires both threads, and notifyAll wakes a sender waiting on mute so
		// it exits at once instead of after its 1-second timeout.
		connection++;
		synchronized (mute) {
			mute.notifyAll();
		}
		super.onDestroy();
	}
}
