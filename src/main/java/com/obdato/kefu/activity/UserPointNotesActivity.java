/*
 * Lists the user's point redemption records, with a retry panel for failures. onCreate either
 * gives the jump parameter to InitUtils.init or posts INIT_GO_ON itself. On INIT_GO_ON the handler
 * fills the query number and time and, when the network is up, loadNotes calls
 * UserPointDao.getPonitNotes on a worker thread with the same handler. Code 20 shows
 * UserPointDao.pointCosumeList; error codes bring up the refresh panel. The retry button reloads
 * only while canRequest is true, which the countdown sets at REFRESH_WHAT.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.UserPointCosumeInfo;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.UserPointDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RefreshViewUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.view.ParentScrollListView;

import java.util.List;

/**
 * 积分兑换记录: 列出 UserPointDao.getPonitNotes (historyConsumption) 返回的积分消费记录
 */
public class UserPointNotesActivity extends MyBaseActivity implements View.OnClickListener {
	private Context mContext;
	private String actHeaderTitle = "积分兑换记录";
	private ParentScrollListView lv_point;
	private LinearLayout refreshPageSubLife;
	private Button refreshButton;
	/**
	 * Set in onDestroy; the handler then drops every message, so delayed countdown steps and late
	 * replies do not touch destroyed views.
	 */
	private boolean isOver = false;
	/**
	 * Starts false, so the retry button does nothing until the countdown reaches REFRESH_WHAT.
	 */
	private boolean canRequest = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.pointnotes, null);
		setContentView(view);
		CommonView.headView(mContext, view, actHeaderTitle);
		lv_point = (ParentScrollListView) findViewById(R.id.lv_pointnotes);
		lv_point.setParentScrollView((ScrollView) findViewById(R.id.scroll));
		refreshPageSubLife = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		refreshButton = (Button) findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(this);
		findViewById(R.id.point_exchange).setVisibility(View.GONE);
		String extra = "";
		try {
			extra = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}
		// A missing or empty parameter skips InitUtils and goes straight to INIT_GO_ON.
		if (!TextUtils.isEmpty(extra)) {
			InitUtils.init(extra, mHandler, mContext);
		} else {
			mHandler.sendEmptyMessage(InitUtils.INIT_GO_ON);
		}
		// The last argument joins the title and province, e.g. 积分兑换记录-广东.
		new JumpVisitorLogs(mContext, "058", "0", "", actHeaderTitle + "-" + GlobalVar.Province);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isOver = true;
	}

	private void loadNotes() {
		PromptManager.showLoddingDialog(mContext);
		new Thread() {
			public void run() {
				UserPointDao.getPonitNotes(mContext, mHandler);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.refreshButton && canRequest) {
			// Cleared before loading, so repeated taps start a single request until the next
			// countdown ends.
			canRequest = false;
			loadNotes();
		}
	}

	/**
	 * Hides the list, shows the panel and hands RefreshViewUtil the panel type with this handler.
	 */
	private void showRefresh(int type) {
		PromptManager.closeLoddingDialog();
		lv_point.setVisibility(View.GONE);
		refreshPageSubLife.setVisibility(View.VISIBLE);
		RefreshViewUtil.init(type, refreshPageSubLife, mHandler);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isOver) {
				return;
			}
			switch (msg.what) {
			case InitUtils.INIT_GO_ON:// 交接完成后才有查询号码
				((TextView) findViewById(R.id.numText)).setText("查询号码：" + GlobalVar.userName);
				((TextView) findViewById(R.id.dateText)).setText("查询时间：" + DateUtil.getRefrashTime());
				// When offline the network-error panel is shown and no request is made.
				if (!Tools.isNetworkAvailable(mContext)) {
					showRefresh(RefreshViewUtil.FLAG_NETWORK_ERROR);
				} else {
					loadNotes();
				}
				break;
			case InitUtils.INIT_STOP:
				PromptManager.closeLoddingDialog();
				break;
			case 20:// 有兑换记录
				PromptManager.closeLoddingDialog();
				refreshPageSubLife.setVisibility(View.GONE);
				lv_point.setVisibility(View.VISIBLE);
				lv_point.setAdapter(new ListAdapter(UserPointDao.pointCosumeList));
				break;
			case 34567:// 暂无数据
			case 34569:// 网络异常
				// These two codes are passed straight through as the panel type.
				showRefresh(msg.what);
				break;
			case 404:// 接口返回失败
			case 21:// 解析出错
				// An interface failure and a parse error both show the request-error panel.
				showRefresh(RefreshViewUtil.FLAG_REQUEST_ERROR);
				break;
			case 1289:
				// 1289 starts a two-second countdown: one second later 2289 shows one second left,
				// and one second after that REFRESH_WHAT re-enables the button.
				refreshButton.setText("2秒后重试");
				sendEmptyMessageDelayed(2289, 1000);
				break;
			case 2289:
				refreshButton.setText("1秒后重试");
				sendEmptyMessageDelayed(RefreshViewUtil.REFRESH_WHAT, 1000);
				break;
			case RefreshViewUtil.REFRESH_WHAT:
				refreshButton.setBackgroundResource(R.drawable.cx_btn_enable);
				refreshButton.setText("再试");
				canRequest = true;
				break;
			}
		}
	};

	/**
	 * 每行: 兑换日期、消耗积分、兑换结果
	 */
	private class ListAdapter extends BaseAdapter {
		private List<UserPointCosumeInfo> list;

		ListAdapter(List<UserPointCosumeInfo> list) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but every field is set again below, so no stale text is
			// left.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.feenotes_item, null);
			}
			UserPointCosumeInfo info = list.get(position);
			String time = info.getPointCosumeTime();
			// The first eight characters are read as year, month and day, e.g. yyyyMMddHHmmss
			// becomes yyyy.MM.dd; null or shorter values are shown as they are.
			if (time != null && time.length() >= 8) {
				time = time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6, 8);
			}
			((TextView) convertView.findViewById(R.id.tv_day)).setText(time);
			((TextView) convertView.findViewById(R.id.tv_item_time)).setText(info.getGiftState());
			((TextView) convertView.findViewById(R.id.tv_point)).setText(info.getPoint() + "分");
			// Rows alternate shades by position: even rows #efefef, odd rows #e7e7e7.
			convertView.findViewById(R.id.lin_view).setBackgroundColor(
					Color.parseColor(position % 2 == 0 ? "#efefef" : "#e7e7e7"));
			return convertView;
		}
	}
}
