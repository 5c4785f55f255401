/*
 * One page of a photo viewer: a fit-centered ImageView filling the page, whose picture
 * MyImageLoader loads from the item's pic address. setData stores the item and loads it, recycle
 * clears the drawable, and reload loads the stored item again. The position, size and title
 * arguments are not used here.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.NetPicItem;

/**
 * 大图浏览的一页：整页显示一张照片；离开时释放图片，回来时重新加载
 */
public class ViewPagerItemViewPhoneView extends FrameLayout {
	private ImageView mImageView;
	private MyImageLoader mImageLoader;
	private NetPicItem netPicItem;

	public ViewPagerItemViewPhoneView(Context context) {
		super(context);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Each page creates its own loader instance.
		mImageLoader = new MyImageLoader(context);
	}

	/**
	 * 设置这一页的照片（页码与标题由 ImagePagerActivity 在翻页时显示）
	 */
	public void setData(NetPicItem netPicItem, int position, int size, TextView headerTitle) {
		this.netPicItem = netPicItem;
		load();
	}

	/** 回到这一页时重新加载照片 */
	public void reload(int position) {
		load();
	}

	/** 离开这一页时释放照片 */
	public void recycle() {
		mImageView.setImageDrawable(null);
	}

	private void load() {
		// Without an item, or when its pic address is empty, nothing is loaded and the view keeps
		// whatever it showed before.
		if (netPicItem != null && !TextUtils.isEmpty(netPicItem.getPic())) {
			mImageLoader.DisplayImage(netPicItem.getPic(), mImageView, false, true);
		}
	}
}
