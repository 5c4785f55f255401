/*
 * Fills a list of business entries (HomeIco), each row showing a title and an optional remote
 * picture. Every row gets a fixed height read from a dimension resource. getView reuses rows
 * through ItemViewCache, resizes each row and sets its padding by where it sits in the list. The
 * picture loads through the adapter's own MyImageLoader after the fixed media host is prefixed to
 * its address.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.HomeIco;
import com.obdato.kefu.util.TextUtil;

import java.util.List;

/**
 * 业务列表适配器
 * 
 */
public class ServerItemDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeIco> homeIcoList = null;
	private MyImageLoader mImageLoader;
	private int height;
	private int width;
	public ServerItemDetailAdapter(Context mContext, List<HomeIco> homeIcoList) {
		this.homeIcoList = homeIcoList;
		this.mContext = mContext;
		this.height  = mContext.getResources().getDimensionPixelSize(R.dimen.height_6_80);
		width = mContext.getResources().getDimensionPixelSize(R.dimen.width_40_80);
		mImageLoader = new MyImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// The list must not be null, since size() is called on it directly.
		return homeIcoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the HomeIco at that position.
		return position;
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.serverdetailbusinessitem, null);
			holder = new ItemViewCache();

			holder.businessName = (TextView) convertView.findViewById(R.id.tv_businessName);
			holder.businessInfo = (TextView) convertView.findViewById(R.id.tv_businessinfo);
			holder.businessPic = (ImageView) convertView.findViewById(R.id.iv_businessPic);
			holder.ll_serverdetail_item = (LinearLayout) convertView.findViewById(R.id.ll_serverdetail_item);
			convertView.setTag(holder);
		}
		else {
			holder = (ItemViewCache) convertView.getTag();
		}
		
		// Every row is set to full width and to the height read in the constructor. This supplies
		// the layout params that the null-parent inflate left unset.
		holder.ll_serverdetail_item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height));
		// Only the bottom padding varies: the first two rows get 1 unless the list has two or
		// fewer items, the last two get 0, and others get 1. With 3 items, positions 0 and 1 get
		// 1, because the first branch wins for position 1, and position 2 gets 0. With 2 items,
		// both get 0.
		if(position==0||position==1){
			if(homeIcoList.size()<=2){
				holder.ll_serverdetail_item.setPadding(1, 1, 1, 0);
			}
			else{
				holder.ll_serverdetail_item.setPadding(1, 1, 1, 1);
			}
		}
		else if(position==homeIcoList.size()-1||position==homeIcoList.size()-2){
			holder.ll_serverdetail_item.setPadding(1, 1, 1, 0);
		}
		else{
			holder.ll_serverdetail_item.setPadding(1, 1, 1, 1);
		}
		
		holder.businessName.setText(homeIcoList.get(position).getTitle());
		
		String mImageViewUrlString="http://media.example:8005"+homeIcoList.get(position).getHappygo_imgurl();
		
		// Checks the raw address as well, because the prefixed string is never empty. A null
		// address would concatenate to text ending in "null". So a null, empty or literal "null"
		// address hides the picture.
		if (TextUtil.isEmpty(mImageViewUrlString)||
					TextUtils.isEmpty(homeIcoList.get(position).getHappygo_imgurl())||"null".equals(homeIcoList.get(position).getHappygo_imgurl())) {	
			holder.businessPic.setVisibility(View.GONE);
		}
		else{
			holder.businessPic.setVisibility(View.VISIBLE);
			holder.businessPic.setTag(mImageViewUrlString);
			mImageLoader.DisplayImage(mImageViewUrlString, holder.businessPic, false,false);
		}
		
		return convertView;
	}
	
	private static class ItemViewCache {
		LinearLayout ll_serverdetail_item;
		TextView businessName;
		TextView businessInfo;
		ImageView businessPic;
	}
}
