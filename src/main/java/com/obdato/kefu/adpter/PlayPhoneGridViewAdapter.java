/*
 * Supplies grid cells from a list of IconsListItem, each showing the item's name and an icon.
 * getView reuses cell views through a holder stored as the view's tag. It then resets the icon to
 * the shared default bitmap. When the item's image address is non-empty, it asks the adapter's own
 * MyImageLoader to load that address into the icon.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.IconsListItem;

import java.util.List;

public class PlayPhoneGridViewAdapter extends BaseAdapter{
	private Context mContext;
	private List<IconsListItem> list=null;
	private MyImageLoader mImageLoader;
	private Bitmap bitmapDefault=null;
	public PlayPhoneGridViewAdapter(Context mContext,List<IconsListItem> list,Bitmap bitmapDefault){
		this.list=list;
		this.mContext=mContext;
		mImageLoader = new MyImageLoader(mContext);
		this.bitmapDefault = bitmapDefault;
	
	}
	@Override
	public int getCount() {
		// A null list and an empty list both count as zero cells, so the grid shows nothing
		// instead of failing.
		return list != null && list.size() > 0 ? list.size() : 0;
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
		ItemViewCache holder;
		if (convertView == null)
		{
			// With a null parent, the layout_ attributes on the XML root are dropped, and the grid
			// supplies its own layout params for the cell.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.playphone_gridview_item, null);
			holder = new ItemViewCache();

			holder.iv_module_pic = (ImageView) convertView.findViewById(R.id.tv_gvItem_pic);
			holder.tv_module_appName = (TextView) convertView.findViewById(R.id.tv_gvItem_name);
			convertView.setTag(holder);

		}else {
			holder = (ItemViewCache) convertView.getTag();
		}
		
		String appname=list.get(position).getName();
		String imgUrlString=list.get(position).getImgAddress();
		holder.tv_module_appName.setText(appname);
		// The default bitmap goes in first. A recycled cell then never keeps the previous item's
		// picture while loading, or when this item has no address.
		holder.iv_module_pic.setImageBitmap(bitmapDefault);
		if(!TextUtils.isEmpty(imgUrlString)){
			mImageLoader.DisplayImage(imgUrlString, holder.iv_module_pic, false,false);
		}
	
		return convertView;
	}
	private static class ItemViewCache {
		
		TextView tv_module_appName;
		ImageView iv_module_pic;
	}
}
