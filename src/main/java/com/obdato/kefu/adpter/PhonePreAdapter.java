/*
 * Shows network pictures one per row, loading each by URL through MyImageLoader. Tapping a row
 * serializes the whole list to JSON and opens ImagePagerActivity through the plugin manager at the
 * tapped index.
 */
package com.obdato.kefu.adpter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.ImagePagerActivity;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.NetPicItem;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;

import java.util.ArrayList;
import java.util.List;

public class PhonePreAdapter extends BaseAdapter {

	private Context mContext;
	private MyImageLoader mImageLoader;
	private List<NetPicItem> netPics;
	private String packageName;

	public PhonePreAdapter(Context context, List<NetPicItem> netPics,
			String packageName) {
		this.netPics = netPics;
		this.mContext = context;
		mImageLoader = new MyImageLoader(context);
		this.packageName = packageName;
	}

	@Override
	public int getCount() {
		return netPics.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the NetPicItem at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final NetPicItem netPicItem = netPics.get(position);
		ItemViewCache viewCache = null;
		// A row is inflated only when no recycled view is offered, and its ImageView is kept in
		// the tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.phonepre_item, null);
			viewCache = new ItemViewCache();
			viewCache.mImageView = (ImageView) convertView
					.findViewById(R.id.iv_phone);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ItemViewCache) convertView.getTag();
		}

		String urlImg = netPicItem.getPic();
		// With an empty URL no load is started, so the recycled view gets the layout's placeholder.
		if (!TextUtils.isEmpty(urlImg)) {
			mImageLoader.DisplayImage(urlImg, viewCache.mImageView, false, false);
		} else {
			viewCache.mImageView.setImageResource(R.drawable.chinatel_ad);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				/************ 插件 ************/
				HGIntent intent = new HGIntent(packageName,
						ImagePagerActivity.class);
				// The cast requires netPics to be an ArrayList; any other List type throws
				// ClassCastException on click. The pager receives the full list plus currentItem,
				// so it opens on the tapped picture and can page to the others.
				intent.putExtra("netPics",
						new JSONUtil().ObjectToJsonStr((ArrayList<NetPicItem>) netPics));
				intent.putExtra("currentItem", position);
				// mContext must be an Activity here, or the cast fails when the row is tapped.
				intent.putExtra("sourceurl", MonitoringUtil
						.getRunningActivityName((Activity) mContext));
				HGPluginManager.getInstance(mContext).startPluginActivity(
						mContext, intent);
				/************ 插件 ************/
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's ImageView in the row's tag.
	 */
	static class ItemViewCache {
		ImageView mImageView;
	}

}
