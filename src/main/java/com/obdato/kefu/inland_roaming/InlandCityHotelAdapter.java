/*
 * Supplies the cells of a grid for one card section. Each cell shows its name and a placeholder
 * picked by type, then gives the full picture address to InlandImageLoader, which fills the
 * ImageView. cleanData replaces the data with an empty list and redraws the grid.
 */
package com.obdato.kefu.inland_roaming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.InlandRoamingMoreInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片里一个栏目(景点、酒店、土特产、美食)的横排格子: 图片与名称. type 1 为景点/土特产, 2 为酒店/美食
 * (下载前的默认图不同); 图片地址是内容服务器上的路径. gridView 为显示它的格子.
 */
public class InlandCityHotelAdapter extends BaseAdapter {
	/**
	 * The prefix placed before each item's relative image path.
	 */
	private static final String IMG_HOST = "http://content.portal.example:8005";
	private final Context mContext;
	private List<InlandRoamingMoreInfoItem> list;
	private final int type;
	private final InlandImageLoader imageLoader;

	public InlandCityHotelAdapter(Context mContext, List<InlandRoamingMoreInfoItem> list, GridView gridView, int type,
			InlandImageLoader imageLoader) {
		this.mContext = mContext;
		this.list = list;
		this.type = type;
		this.imageLoader = imageLoader;
	}

	public List<InlandRoamingMoreInfoItem> getList() {
		return list;
	}

	/** 清空栏目 (新城市没有该栏目的数据时) */
	public void cleanData() {
		// Puts in a new empty list instead of clearing the old one, so a list the caller still
		// holds stays as it was.
		list = new ArrayList<InlandRoamingMoreInfoItem>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells. getItem and getView do not
		// check for null themselves.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when the grid offers one, so the layout is inflated only for new
		// cells.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.inland_cityhotel_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.itemImage);
		TextView name = (TextView) convertView.findViewById(R.id.itemNameText);
		InlandRoamingMoreInfoItem item = list.get(position);
		name.setText(item.getName());
		// Resets the cell to the placeholder every time, so a recycled cell does not keep the
		// previous item's picture while the new one loads. Type 2 picks the second default picture
		// and every other value picks the first.
		image.setImageResource(type == 2 ? R.drawable.inland_item_default_2 : R.drawable.inland_item_default_1);
		// Items without an image path keep the placeholder and start no load.
		if (item.getImgUrl() != null) {
			imageLoader.DisplayImage(IMG_HOST + item.getImgUrl(), image);
		}
		return convertView;
	}
}
