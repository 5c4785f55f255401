/*
 * Feeds a ViewPager with one ViewPagerItemViewPhoneView per NetPicItem and caches each created
 * view in mHashMap by position. The first time a position is asked for, instantiateItem builds a
 * view and adds it to the pager; later calls just call reload on the cached one. destroyItem only
 * calls recycle, so the view stays in the map for reuse.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdato.kefu.bean.NetPicItem;
import com.obdato.kefu.view.ViewPagerItemViewPhoneView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ViewPager适配器
 */
public class ViewPagerPhoneViewAdapter extends PagerAdapter {
	// ViewPager中显示的图片数据
	private List<NetPicItem> netPics = new ArrayList<NetPicItem>();

	/**
	 * Position-to-view cache; entries are added in instantiateItem and never removed in this
	 * class.
	 */
	private HashMap<Integer, ViewPagerItemViewPhoneView> mHashMap;

	private Context mContext;
	private TextView tv_headerTitle;

	public ViewPagerPhoneViewAdapter(Context pContext,
			List<NetPicItem> pNetPicItems, TextView pTextView) {
		this.mContext = pContext;
		this.netPics = pNetPicItems;
		this.tv_headerTitle = pTextView;
		this.mHashMap = new HashMap<Integer, ViewPagerItemViewPhoneView>();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPagerItemViewPhoneView view = (ViewPagerItemViewPhoneView) object;
		view.recycle();
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return netPics.size();
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		ViewPagerItemViewPhoneView mViewPagerItemView = null;
		// A cached view is not added to the container again, since destroyItem did not remove it
		// from the pager.
		if (mHashMap.containsKey(position)) {
			// 直接从hashmap中取出
			mViewPagerItemView = mHashMap.get(position);
			mViewPagerItemView.reload(position);
		} else {
			// 新建一个View
			mViewPagerItemView = new ViewPagerItemViewPhoneView(mContext);
			NetPicItem netPicItem = netPics.get(position);

			// 设置该View的图片
			mViewPagerItemView.setData(netPicItem, position, netPics.size(),tv_headerTitle);

			// 讲该view添加到hashMap
			mHashMap.put(position, mViewPagerItemView);
			// 添加到Viewpager
			((ViewPager) container).addView(mViewPagerItemView);
		}
		return mViewPagerItemView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so identity is the match.
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
	
	public ViewPagerItemViewPhoneView getItem(int postion){
		// Null for a position whose page has never been instantiated.
		ViewPagerItemViewPhoneView item =  mHashMap.get(postion);
		return item;
	}
}
