/*
 * Lists life-hotline categories, one name per row. Tapping a row opens HotlineLifeSubActivity
 * through the plugin manager, with the category id as "type" and its name as "name".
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
import com.obdato.kefu.activity.HotlineLifeSubActivity;
import com.obdato.kefu.bean.HotLineInfo;

import java.util.ArrayList;

/**
 * 生活热线分类列表: 每行一个分类名称, 点击打开该分类的热线 (HotlineLifeSubActivity, 分类 id 作 type, 名称作 name).
 */
public class HotlinesLifeAdapter<T> extends BaseAdapter {
	private Context mContext;
	private ArrayList<HotLineInfo> hotLinesInfoList;
	private String mPluginPackageName;

	public HotlinesLifeAdapter(Context context, ArrayList<HotLineInfo> hotLinesInfoList, String pluginPackageName) {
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
			contentView = LayoutInflater.from(mContext).inflate(R.layout.hotline_life_item, null);
		}
		final HotLineInfo info = hotLinesInfoList.get(position);
		((TextView) contentView).setText(info.getHotlineName());
		// Replaced on every bind, so a recycled row opens the category it now shows.
		contentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HGIntent intent = new HGIntent(mPluginPackageName, HotlineLifeSubActivity.class);
				intent.putExtra("type", info.getHotlineId());
				intent.putExtra("name", info.getHotlineName());
				HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent);
			}
		});
		return contentView;
	}
}
