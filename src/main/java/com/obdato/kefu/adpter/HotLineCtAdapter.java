/*
 * Lists HotLineInfo entries as rows of name and number. Tapping a row starts HotlineDetail through
 * the plugin manager. It uses an HGIntent addressed to the plugin package given at construction,
 * with the hotline's id, name, number and hours as extras. The type parameter T is never used.
 * getCount calls size directly, so the list must not be null.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.HotlineDetail;
import com.obdato.kefu.bean.HotLineInfo;

import java.util.ArrayList;

/**
 * 电信热线列表: 每行显示热线名称与号码, 点击一行打开该热线的详情页 (HotlineDetail).
 */
public class HotLineCtAdapter<T> extends BaseAdapter {
	private Context mContext;
	private ArrayList<HotLineInfo> hotLinesInfoList;
	private String mPluginPackageName;

	public HotLineCtAdapter(Context context, ArrayList<HotLineInfo> hotLinesInfoList, String pluginPackageName) {
		mContext = context;
		this.hotLinesInfoList = hotLinesInfoList;
		mPluginPackageName = pluginPackageName;
	}

	public int getCount() {
		return hotLinesInfoList.size();
	}

	public Object getItem(int position) {
		return hotLinesInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.hotline_ct_item, null);
		}
		// Final so the listener reads this row's entry; the listener is replaced on every bind, so
		// a recycled row opens the current hotline.
		final HotLineInfo info = hotLinesInfoList.get(position);
		((TextView) contentView.findViewById(R.id.hotline_name)).setText(info.getHotlineName());
		((TextView) contentView.findViewById(R.id.hotline_num)).setText(info.getHotlineNum());
		contentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The target is named by plugin package and activity class rather than by a plain
				// Intent.
				HGIntent intent = new HGIntent(mPluginPackageName, HotlineDetail.class);
				intent.putExtra("hotlineId", info.getHotlineId());
				intent.putExtra("hotlineName", info.getHotlineName());
				intent.putExtra("hotlineNum", info.getHotlineNum());
				intent.putExtra("hotlineTime", info.getHotlineTime());
				HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent);
			}
		});
		return contentView;
	}
}
