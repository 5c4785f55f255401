/*
 * Shows announcement titles passed in as two parallel string arrays and opens the detail screen
 * for a tapped row. The titles fill the list adapter. The id at the same position is sent to
 * AnnouncementInfoActivity as AnnouncementID, and a visitor log entry records that id with the
 * title cut to 10 characters.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.adpter.AnnouncementListAdapter;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;

public class AnnouncementListActivity extends MyBaseActivity {
	private static String TAG = "AnnouncementListActivity";
	/**
	 * Titles from the launch intent; a null array shows textNotData instead of the list.
	 */
	String[] data;
	/**
	 * Ids from the launch intent; position i must belong to title i of data, since clicks index
	 * both arrays with the same position.
	 */
	String[] data2;
	private ListView lv_announcement;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		Intent intent = getIntent();
		data = intent.getStringArrayExtra("announcementsTitle");
		data2 = intent.getStringArrayExtra("announcementsId");
		View view = LayoutInflater.from(that).inflate(R.layout.announcementlist, null);
		setContentView(view);
		GlobalVar.footer_index = 2;
		CommonView.headView(this, view, "公告列表");
		lv_announcement = (ListView) findViewById(R.id.lv_announcement);
		AnnouncementListAdapter adapter = new AnnouncementListAdapter(
				mContext, data);
		TextView textNotData = (TextView) findViewById(R.id.textNotData);
		if(data != null){
			textNotData.setVisibility(View.GONE);
			lv_announcement.setAdapter(adapter);
		}else {
			textNotData.setVisibility(View.VISIBLE);

		}
				// The listener is set even when data is null, but without an adapter there are no
				// rows, so it never fires.
				lv_announcement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						HGIntent intent = new HGIntent(getPackageName(), AnnouncementInfoActivity.class);
						intent.putExtra("AnnouncementID",data2[position]);
						intent.putExtra("sourceurl",
								MonitoringUtil
										.getRunningActivityName((Activity) mContext));
						startPluginActivity(intent);
						String titleName = data[position];
						// Example: a 14-character title is logged as its first 10 characters,
						// while shorter titles pass unchanged.
						if (titleName != null && titleName.length() > 10){
							titleName = titleName.substring(0, 10);
						}
						new JumpVisitorLogs(mContext, "015","10",data2[position],titleName);
					}
				});
	}

	/**
	 * 监控统计方法
	 */
	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(),  "1",null);
	}
}
