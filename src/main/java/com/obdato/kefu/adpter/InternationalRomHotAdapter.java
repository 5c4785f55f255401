/*
 * Shows a reorderable list of roaming countries, each row holding a flag image loaded through
 * MyImageLoader and the country name. A drag controller calls exchange to move one entry to a new
 * index. exchange records that index as holdPosition, and getView then hides the row there until
 * showDropItem(true) is called.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.InternationalRoamingInfo;
import com.obdato.kefu.constant.SurfingConstant;

import java.util.List;

public class InternationalRomHotAdapter extends BaseAdapter {
	private List<InternationalRoamingInfo> listRoamingInfo = null;
	private InternationalRoamingInfo mRoamingInfo;
	private Context mContext;
	private boolean isChanged = false;
	private boolean ShowItem = false;

	private static class ItemViewCache {
		public ImageView mImageView;
		public TextView mTextView;
	}

	/**
	 * Captured once in the constructor and returned by getCount, so entries added to or removed
	 * from the list later are not counted. exchange leaves the size unchanged.
	 */
	private int proSize = 0;
	private static final String TAG = "InternationalRomHotAdapter";
	private int holdPosition;
	private MyImageLoader mImageLoader;

	public InternationalRomHotAdapter(Context context,
			List<InternationalRoamingInfo> listRoamingInfon) {
		this.mContext = context;
		this.listRoamingInfo = listRoamingInfon;
		this.proSize = listRoamingInfon.size();
		mImageLoader = new MyImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return proSize;
	}

	@Override
	public Object getItem(int position) {
		return listRoamingInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void exchange(int startPosition, int endPosition) {
		Log.d(TAG, startPosition + "--" + endPosition);
		holdPosition = endPosition;
		Object startObject = getItem(startPosition);
		Log.d("ON", "startPostion ==== " + startPosition);
		Log.d("ON", "endPosition ==== " + endPosition);
		// Moving down inserts after the target and then removes the source. For example, moving 1
		// to 3 in [A,B,C,D,E]: add at 4 gives [A,B,C,D,B,E], then remove(1) gives [A,C,D,B,E].
		// Moving up inserts first, which shifts the source down by one, hence remove(startPosition
		// + 1). Moving 3 to 1 gives [A,D,B,C,E].
		if (startPosition < endPosition) {
			listRoamingInfo.add(endPosition + 1, (InternationalRoamingInfo) startObject);
			listRoamingInfo.remove(startPosition);
		} else {
			listRoamingInfo.add(endPosition, (InternationalRoamingInfo) startObject);
			listRoamingInfo.remove(startPosition + 1);
		}
		
		isChanged = true;
		this.notifyDataSetChanged();
	}

	public void showDropItem(boolean showItem) {
		ShowItem = showItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache viewCache = null;
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(
					R.layout.internationalrom_attentiontrip_item, null);
			viewCache = new ItemViewCache();
			viewCache.mImageView = (ImageView) convertView
					.findViewById(R.id.chooseImage);
			viewCache.mTextView = (TextView) convertView
					.findViewById(R.id.chooseText);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ItemViewCache) convertView.getTag();
		}
		mRoamingInfo = listRoamingInfo.get(position);
		viewCache.mTextView.setText(mRoamingInfo.getCountryName());
		// The placeholder is set on every bind, before any image load, so a recycled row starts
		// from the default background.
		viewCache.mImageView.setBackgroundResource(R.drawable.countrynon);
		if (!TextUtils.isEmpty(mRoamingInfo.getCountryPic())) {
			String url = SurfingConstant.ROAM_URL + mRoamingInfo.getCountryPic();
			viewCache.mImageView.setTag(url);
			mImageLoader.DisplayImage(url, viewCache.mImageView, false, false);
		} else {
			viewCache.mImageView.setBackgroundResource(R.drawable.countrynon);
		}

		// The row at the drop position is hidden only after an exchange, and only while
		// showDropItem has not been set to true.
		if (isChanged && (position == holdPosition) && !ShowItem) {
			// 隐藏将要拖拽的item
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
