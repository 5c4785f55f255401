/*
 * Builds list rows that each pair a title with a nested GridView of modules. Each
 * ChildModuleListItem arrives with its grid adapter already built. getView only attaches that
 * adapter and a fresh ChildModuleOnClickListener to the row. The listener is initialised with the
 * context, the item's list and the package name given to the constructor.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.listener.ChildModuleOnClickListener;
import com.obdato.kefu.view.ChildModuleListItem;

import java.util.List;

public class PlayPhoneListViewFirstAdapter extends BaseAdapter {

	private List<ChildModuleListItem> items;
	private LayoutInflater mInflater = null;
	private Context context;
	private String mPackageName;

	public PlayPhoneListViewFirstAdapter(Context context,
			List<ChildModuleListItem> list,String mPackageName) {
		mInflater = LayoutInflater.from(context);
		this.items = list;
		this.context = context;
		this.mPackageName=mPackageName;
	}

	public int getCount() {
		// Null and empty lists both yield zero rows.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parentViewGroup) {
		ViewHolder holder;
		ChildModuleListItem item = items.get(position);
		if (contentView==null) {
			contentView = mInflater.inflate(R.layout.playphone_listview_items,null);
			holder = new ViewHolder();
			holder.tv_listViewItem_title= (TextView) contentView.findViewById(R.id.tv_listViewItem_title);
			holder.gv_playphone_lv = (GridView) contentView.findViewById(R.id.gv_playphone_lv);
			contentView.setTag(holder);

		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		
		holder.tv_listViewItem_title.setText(item.title);
		// The grid adapter belongs to the item, not to the row. A recycled row therefore just
		// switches its GridView to the new item's adapter.
		PlayPhoneGridViewAdapter adapter=item.adapter_playPhone;
		holder.gv_playphone_lv.setAdapter(adapter);
		// A new listener on each bind keeps clicks tied to this row's item.list. init runs before
		// the listener is attached, so the grid never holds a listener without its data.
		ChildModuleOnClickListener moduleOnClickListener=new ChildModuleOnClickListener();
		moduleOnClickListener.init(context,item.list, mPackageName);
		holder.gv_playphone_lv.setOnItemClickListener(moduleOnClickListener);

		return contentView;
	}

	static class ViewHolder {
		TextView tv_listViewItem_title;
		GridView gv_playphone_lv;
	}
}
