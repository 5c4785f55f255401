/*
 * Binds favourite countries to grid cells. A Country with an empty id is drawn as the
 * add-favourite cell with the acction_add image instead of a flag. Each cell's delete badge
 * follows its country's shake flag, so the caller switches edit mode by setting isShake on the
 * items and redrawing. The isMore argument is not stored.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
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

import java.util.ArrayList;

/**
 * 收藏国家的宫格: 国旗和国名, 抖动(编辑)状态的国家带删除标记; 没有国家id的一格是"添加收藏".
 * 调用方传入的第三个参数(管理界面为 true)画格子时用不到.
 */
public class EditGridViewAdpter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Country> countryList;
	private MyImageLoader mImageLoader;

	public EditGridViewAdpter(Context context, ArrayList<Country> countryList, boolean isMore) {
		this.mContext = context;
		this.countryList = countryList;
		mImageLoader = new MyImageLoader(context);
	}

	@Override
	public int getCount() {
		return countryList.size();
	}

	@Override
	public Object getItem(int position) {
		return countryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.acctioncountry_item, null);
		}
		ImageView flag = (ImageView) convertView.findViewById(R.id.iv_acction_country);
		ImageView delete = (ImageView) convertView.findViewById(R.id.iv_acction_delete);
		TextView name = (TextView) convertView.findViewById(R.id.tv_acction_country);
		Country country = countryList.get(position);
		name.setText(country.getCountryName());
		// A null or empty id selects the add cell; its label still comes from the bean's name,
		// which is set just above for every cell.
		if (TextUtils.isEmpty(country.getCountryId())) {
			flag.setImageResource(R.drawable.acction_add);
		} else {
			flag.setImageResource(R.drawable.countrynon);
			if (!TextUtils.isEmpty(country.getCountryPic())) {
				mImageLoader.DisplayImage(SurfingConstant.ROAM_URL + country.getCountryPic(), flag, false, false);
			}
		}
		// Set both ways on every bind, because a recycled cell keeps its earlier visibility.
		delete.setVisibility(country.isShake() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
