/*
 * Shows the title and HTML body of one promotion notice. onCreate builds the detail URL from the
 * ID extra and starts a thread that fetches the JSON, stores title and content in fields and then
 * sends NOTICE_CALL. The handler shows the title and parses the HTML on a further thread. That
 * parse downloads each image, scales it by a whole multiple of the display width and posts the
 * finished text to the content view on the UI thread. The fields must be written before the
 * message is sent, because the handler reads them directly.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ULog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * 营销详情界面
 */
public class SalesPromotionDetail extends MyBaseActivity {

	/**
	 * Message code sent by MyNoticeRunnable once the fetch has finished.
	 */
	private static final int NOTICE_CALL = 2001;// 公告ID
	/**
	 * Notice ID from the intent, 0 when the extra is missing.
	 */
	private int _ID = 0;// 传入的ID
	private Context mContext = null;// 上下文

	private TextView img_back = null;
	private TextView title = null;// 标头
	private TextView msg_ctt = null;// 消息内容
	private TextView msg_title = null;// 消息标题
	private TextView tv_jump_index = null;// 跳到首页

	/**
	 * Written by the fetch thread and read by the handler; stays null when the fetch or parse
	 * fails.
	 */
	private String Content = null;// 消息内容
	private String Title = null;// 消息标题
	private Thread mThread = null;// 消息线程
	private String mUrl = null;// 消息URL
	private int height = 0;//图片显示的最大高
	/**
	 * Read only while images are decoded, which happens after onCreate has set it.
	 */
	private int width = 0;//图片显示的最大宽

	/**
	 * 显示详情内容，HTML中的图片通过ImageGetter从网络加载并按显示宽度放大
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTICE_CALL:
				// 成功 显示内容 解析下 显示概要
				msg_title.setText(Title);
				// With no content, only the title is shown.
				if (Content == null) {
					break;
				}
				// Html.fromHtml calls the image getter, which does network I/O, so parsing runs
				// off the UI thread.
				new Thread(new Runnable() {
				public void run() {
				final CharSequence text = Html.fromHtml(Content, new Html.ImageGetter() {
					public Drawable getDrawable(String source) {
						ULog.d("chenggs", "source:" + source);
						if (source != null) {
							Drawable drawable = null;
							URL url;
							try {
								// The image source is appended to a fixed server prefix to form
								// the download URL.
								url = new URL("http://content.kefu.example:8005" + source);
								URLConnection conn = url.openConnection();
								conn.connect();
								InputStream is = conn.getInputStream();
								drawable = Drawable.createFromStream(is, "111");
								is.close();
							} catch (IOException e) {

								e.printStackTrace();
							}
							// A failed download leaves drawable null and skips sizing.
							if (drawable != null) {

								/**
								 * 显示宽度和图片宽度比
								 */
								if (drawable.getIntrinsicWidth() > 0
										&& (width/drawable.getIntrinsicWidth())>1) {
									// Integer scale factor, e.g. width 600 and an image 250 wide
									// give 2, so the image is drawn at 500 by twice its height.
									int temp=width/drawable.getIntrinsicWidth();
									drawable.setBounds(1, 1,
											drawable.getIntrinsicWidth()*temp, drawable.getIntrinsicHeight()*temp);

								}else{
									
									//宽度比不足2倍时按图片原始大小显示
									drawable.setBounds(1, 1,
											drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
								}

								ULog.d("chenggs", "d.getIntrinsicWidth():" + drawable.getIntrinsicWidth());
								ULog.d("chenggs", "d.getIntrinsicHeight():" + drawable.getIntrinsicHeight());
								return drawable;
							}

						}
						// A null source or a failed download returns null, and Html.fromHtml then
						// uses its own default image.
						return null;
					}
				}, _TagHandler);
				// setText must run on the UI thread, so the parsed text is posted to the view.
				msg_ctt.post(new Runnable() {
					public void run() {
						msg_ctt.setText(text);
					}
				});
				}
				}).start();
				break;
			}
		}
	};
	/**
	 * Handles no tags itself, so tags that Html does not support add nothing to the output.
	 */
	Html.TagHandler _TagHandler = new Html.TagHandler() {

		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = that;

		View mView = getLayoutInflater().inflate(R.layout.sysnotice_detail,
				null);
		setContentView(mView);
		// Global footer index, set before the footer view is built.
		GlobalVar.footer_index = 4;
		
		CommonView.headView(mContext, mView, mContext.getResources().getString(R.string.act_titlename_salespromotion));
		
		CommonView.footView(mContext, mView);
		
		msg_title = (TextView) findViewById(R.id.tv_detail_title);
		msg_ctt = (TextView) findViewById(R.id.tv_detail_context);

		_ID = getIntent().getIntExtra("ID", 0);    //取出传入的ID

		ULog.d("chenggs", "拿到的id:" + _ID);

		// For example, ID 15 gives a URL ending in noticeId=15.
		mUrl = getUrl(_ID);

		// mThread is still null on a fresh create, so nothing is interrupted here.
		CheckThreadIsNull(mThread);

		mThread = new Thread(MyNoticeRunnable);

		mThread.start();

		// Set after the thread starts, yet in time, because NOTICE_CALL is handled on the UI
		// thread only after onCreate returns.
		height=mContext.getResources().getDimensionPixelSize(R.dimen.height_10_80);
		width=mContext.getResources().getDimensionPixelSize(R.dimen.width_70_80);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Interrupts the fetch thread when the screen pauses.
		CheckThreadIsNull(mThread);
	}

	Runnable MyNoticeRunnable = new Runnable() {
		public void run() {

			// getDetail finishes writing Content and Title before the message is sent, so the
			// handler sees their final values.
			getDetail(mUrl);// 网络去抓取数据

			mHandler.sendEmptyMessage(NOTICE_CALL);

		}
	};

	/**
	 * @param t
	 *            线程对象
	 * @direction 线程不为空时中断线程
	 */
	public void CheckThreadIsNull(Thread t) {
		if (t != null) {
			t.interrupt();
		}
	}

	/**
	 * @direction 根据ID获取URL
	 */
	public String getUrl(int ID) {
		String param = "noticeId=" + ID;

		return "http://content.kefu.example:8005/public/sjkf/netnotice/infoNetNotice?" + param;
	}

	/**
	 * @direction 获取显示的内容
	 */
	private void getDetail(String _url) {
		String jsonStr = "";

		// Without a network the body stays empty, so the JSON parse below fails and both fields
		// keep their previous values.
		boolean res = Tools.isNetworkAvailable(mContext);

		try {
			if (res) {
				jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, mContext);

			} else {
				jsonStr = "";
			}
			ULog.d("chenggs", "网点活动详情请求_url：" + _url);
			ULog.d("chenggs", "网点活动详情请求结果：" + jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The reply must be an object; content is read first, so a missing content key also
			// leaves Title unset, while a missing title still keeps Content.
			JSONObject _jsonObject = new JSONObject(jsonStr);
			Content = _jsonObject.getString("content");
			Title = _jsonObject.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reports the screen to MonitoringUtil under its class name when it starts.
		MonitoringUtil.firstPoint(this, getClass().getName());

	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Logs each resume to MonitoringUtil under the class name.
		MonitoringUtil.addLog(this, getClass().getName(),
				"1", null);
	}

}
