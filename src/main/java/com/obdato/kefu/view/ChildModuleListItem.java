/*
 * Holds a titled list of icon items and the grid adapter built over it; each init method stores
 * the list and creates one of two adapter kinds, and only initAdapter pads it.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.obdato.kefu.adpter.ChildModuleItemAdapter;
import com.obdato.kefu.adpter.PlayPhoneGridViewAdapter;
import com.obdato.kefu.bean.IconsListItem;

import java.util.List;

public class ChildModuleListItem {
	public ChildModuleItemAdapter adapter;
	public PlayPhoneGridViewAdapter adapter_playPhone;
	public List<IconsListItem> list;
	public String title;
	public void initAdapter(Context context,List<IconsListItem> list,Bitmap bitmapDefault) {
		if(list!=null && list.size()>0){
			// 补一个空白项，使条目数为偶数
			if(list.size()%2!=0){
				IconsListItem iconitem = new IconsListItem();
				iconitem.setName("空白");
				// Added to the caller's own list, so 5 items become 6; null or empty lists skip
				// padding.
				list.add(iconitem);
			}
		}
		this.list = list;
		adapter = new ChildModuleItemAdapter(context, list,bitmapDefault);

	}
	public void initAdapterPlayPhone(Context context, List<IconsListItem> list, Bitmap bitmapDefault) {
		this.list = list;
		adapter_playPhone = new PlayPhoneGridViewAdapter(context, list,bitmapDefault);

	}
}
