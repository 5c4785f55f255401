/*
 * Shows one image per address in a Gallery, with each cell filled to the gallery's size. Each cell
 * gets the default cover first and is then handed to the shared InlandImageLoader. That loader
 * decides whether the real picture is fetched right away or held until the city card's sections
 * are ready.
 */
package com.obdato.kefu.inland_roaming;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.obdato.kefu.R;

/**
 * 名片顶部的封面图(Gallery): 每个地址一张, 下载前显示默认封面.
 */
public class InlandImageAdapter extends BaseAdapter {
	private final Context mContext;
	private final String[] imgUrls;
	private final InlandImageLoader imageLoader;

	public InlandImageAdapter(Context mContext, String[] imgUrls, InlandImageLoader imageLoader) {
		this.mContext = mContext;
		this.imgUrls = imgUrls;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return imgUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return imgUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused only when they are ImageViews. The default cover is set before
		// DisplayImage, so a reused cell does not keep the previous picture while the new one
		// loads.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// FIT_XY stretches each cover to the full cell without keeping its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageResource(R.drawable.inland_cover_default);
		imageLoader.DisplayImage(imgUrls[position], iv);
		return iv;
	}
}
