/*
 * Binds Country objects to rows with a flag and a name, loading flags from ROAM_URL plus
 * countryPic through MyImageLoader. Rows depend only on the list passed in. A caller that changes
 * that list must notify the adapter before the rows redraw.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.Country;
import com.obdato.kefu.constant.SurfingConstant;

import java.util.List;

/**
 * 目的地国家列表(一个大洲的一页): 每行国旗和国名. 国旗是 ROAM_URL 下的 countryPic, 没有时显示默认图.
 * 调用方传入的收藏偏好(countryActionlist)和页码画行时用不到.
 */
public class CountryListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Country> countrys;
	private MyImageLoader mImageLoader;

	/**
	 * sp and index are accepted but not stored, so they have no effect on any row.
	 */
	public CountryListAdapter(Context context, List<Country> countrys, SharedPreferences sp, int index) {
		this.mContext = context;
		this.countrys = countrys;
		mImageLoader = new MyImageLoader(context);
	}

	@Override
	public int getCount() {
		return countrys.size();
	}

	@Override
	public Object getItem(int position) {
		return countrys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no view holder, so findViewById runs on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.countrylist_item, null);
		}
		ImageView flag = (ImageView) convertView.findViewById(R.id.iv_country);
		TextView name = (TextView) convertView.findViewById(R.id.tv_country);
		Country country = countrys.get(position);
		name.setText(country.getCountryName());
		// Placeholder reset: a recycled row would otherwise keep the previous flag until the
		// download ends, or for good when countryPic is empty.
		flag.setImageResource(R.drawable.countrynon);
		if (!TextUtils.isEmpty(country.getCountryPic())) {
			mImageLoader.DisplayImage(SurfingConstant.ROAM_URL + country.getCountryPic(), flag, false, false);
		}
		return convertView;
	}
}
