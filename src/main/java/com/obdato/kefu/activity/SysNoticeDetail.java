/*
 * Shows one announcement's title, text and optional image. A title in the Intent is shown at once
 * with the content and image URL that came with it. Given only an ID, a worker thread fetches the
 * notice, keeps the parsed result in notice only when resCode is "200", and posts MSG_DETAIL. The
 * handler then closes the loading dialog and shows the notice or a failure toast. With neither
 * extra the screen stays empty.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdato.kefu.R;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.NoticesItem;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ULog;

import org.json.JSONObject;

/**
 * 公告详情: 列表带来的标题、内容和图片直接显示; 只有公告ID时 (横幅、推送) 按ID取公告.
 */
public class SysNoticeDetail extends MyBaseActivity {
	private static final String TAG = "SysNoticeDetail";
	private static final int MSG_DETAIL = 1;

	private Context mContext;
	private TextView tv_title, tv_content;
	private ImageView iv_img;
	private MyImageLoader mImageLoader;
	private NoticesItem notice;

	/**
	 * notice is written on the worker thread before the message is sent, so the handler reads it
	 * after the fetch.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			PromptManager.closeLoddingDialog();
			// notice is null when the request failed, resCode was not "200" or parsing threw. A
			// non-empty image path is joined to the content server's base address, and an empty
			// one passes "", which show skips.
			if (msg.what == MSG_DETAIL && notice != null) {
				show(notice.getTITLE(), notice.getCONTENT(),
						TextUtils.isEmpty(notice.getBIGLOGO()) ? "" : "http://content.kefu.example:8005" + notice.getBIGLOGO());
			} else if (msg.what == MSG_DETAIL) {
				Toast.makeText(mContext, "获取公告详情失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.sysnoticedetail, null);
		setContentView(view);
		Intent it = getIntent();
		String headName = it.getStringExtra("HEADNAME");
		CommonView.headView(mContext, view, TextUtils.isEmpty(headName) ? "公告详情" : headName);
		tv_title = (TextView) findViewById(R.id.tv_sysnotice_title);
		tv_content = (TextView) findViewById(R.id.tv_sysnotice_content);
		iv_img = (ImageView) findViewById(R.id.iv_sysnotice_img);
		mImageLoader = new MyImageLoader(mContext);

		final String id = it.getStringExtra("ID");
		String title = it.getStringExtra("title");
		// A title takes precedence, so an Intent carrying both a title and an ID never makes a
		// request.
		if (!TextUtils.isEmpty(title)) {
			show(title, it.getStringExtra("content"), it.getStringExtra("imgurl"));
		} else if (!TextUtils.isEmpty(id)) {
			PromptManager.showLoddingDialog(mContext);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(
							SurfingConstant.URL_SysNoticeDetail + "id=" + id, mContext);
					ULog.d(TAG, "公告详情：" + result);
					try {
						// A null or malformed reply throws here and is caught, leaving notice
						// null.
						if ("200".equals(new JSONObject(result).optString("resCode"))) {
							notice = new JSONUtil<NoticesItem>().JsonStrToObject(result, NoticesItem.class);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent on every outcome so the loading dialog is always closed.
					mHandler.sendEmptyMessage(MSG_DETAIL);
				}
			}).start();
		}
	}

	private void show(String title, String content, String imgUrl) {
		tv_title.setText(title);
		// Null content is shown as empty text, and the image is loaded only when a URL is present.
		tv_content.setText(content == null ? "" : content);
		if (!TextUtils.isEmpty(imgUrl)) {
			mImageLoader.DisplayImage(imgUrl, iv_img, false, false);
		}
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
}
