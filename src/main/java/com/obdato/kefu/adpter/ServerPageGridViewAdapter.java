/*
 * Feeds a grid with one cell per Column, each cell showing the column name, an icon and a bottom
 * marker image. Icons are requested from MyImageLoader over a default bitmap. The adapter reads
 * and writes static fields on ServerNetActivity. While isDefaultBottom is set and column_cur is
 * non-null, the cell whose column id matches column_cur shows its marker and is stored as
 * img_last, and the flag is cleared. Recycled cells keep their child views in an ItemViewCache
 * tag.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.activity.ServerNetActivity;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.Column;
import com.obdato.kefu.util.Tools;

import java.util.List;

/**
 * grid适配器
 */
public class ServerPageGridViewAdapter extends BaseAdapter {
	/**
	 * The caller's list is stored by reference, so getCount and getView see whatever the caller
	 * later adds or removes.
	 */
	private List<Column> Columnlist=null;
	private Context mContext;
	private MyImageLoader mImageLoader;
	/**
	 * Decoded once per adapter. It is placed in every cell before the remote icon is requested and
	 * again if requesting it throws.
	 */
	private Bitmap bitmapDefault = null;
	/**
	 * Stays -1 when the two-argument constructor is used.
	 */
	private int indexGroup=-1;
	public ServerPageGridViewAdapter(Context context, List<Column> Columnlist) {
		this.Columnlist = Columnlist;
		mContext = context;
        mImageLoader = new MyImageLoader(context);
        bitmapDefault = Tools.readBitMap(context, R.drawable.img_default);
	}
	public ServerPageGridViewAdapter(Context context, List<Column> Columnlist,int indexGroup) {
		this.Columnlist = Columnlist;
		mContext = context;
		mImageLoader = new MyImageLoader(context);
		bitmapDefault = Tools.readBitMap(context, R.drawable.img_default);
		this.indexGroup=indexGroup;
	}

	@Override
	public int getCount() {
		return Columnlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer position, not the Column; read Columnlist for the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache mViewCache = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.server_net_grid_item, null);
			mViewCache = new ItemViewCache();
			mViewCache.mImageView = (ImageView) convertView
					.findViewById(R.id.img_icon);
			mViewCache.img_di = (ImageView) convertView
					.findViewById(R.id.img_di);
			mViewCache.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(mViewCache);
		}
		else
		{
			mViewCache=(ItemViewCache) convertView.getTag();
			// A recycled cell bound to a different position has its marker hidden, so a marker set
			// for an earlier column does not carry over. A cell rebound to the same position keeps
			// its current marker state.
			if (mViewCache.position != position) {
				mViewCache.img_di.setVisibility(View.INVISIBLE);
			}
		}
		mViewCache.position = position;
		// 默认选中当前栏目时显示底部标记
		if (ServerNetActivity.isDefaultBottom&&ServerNetActivity.column_cur!=null) {
			if (Columnlist.get(position).getId() ==ServerNetActivity.column_cur.getId()) {
				mViewCache.img_di.setVisibility(View.VISIBLE);
				ServerNetActivity.img_last=mViewCache.img_di;
				ServerNetActivity.isDefaultBottom=false;
			}
		}
		mViewCache.name.setText(Columnlist.get(position).getName());

		String url = "http://img.example:8005" + Columnlist.get(position).getHappygoImg();	
		
		try
		{
			// The default is set first so that a recycled cell does not keep showing the previous
			// column's icon while the new one loads.
			mViewCache.mImageView.setImageBitmap(bitmapDefault);
			if (url != null &&!"".equals(url)){
				mImageLoader.DisplayImage(url,mViewCache.mImageView, false, false);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			mViewCache.mImageView.setImageBitmap(bitmapDefault);
		}
		// Only the first and third positions get extra padding: the first on the left, the third
		// on the right, both width_5_80 pixels.
		if (position==0) {
			convertView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80), 0, 0, 0);
		}
		if (position==2) {
			convertView.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80), 0);
		}
		return convertView;
	}

	/**
	 * Holds a cell's child views plus the position it was last bound to. That position starts at
	 * -1, so it never matches on first use.
	 */
	private static class ItemViewCache {
		ImageView mImageView;
		ImageView img_di;
		TextView name;
		int position = -1;
	}
}
