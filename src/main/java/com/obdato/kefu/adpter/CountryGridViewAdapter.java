/*
 * Shows CountryBean items as cells with a name and a flag drawn by MyImageLoader. A tapped country
 * reaches the caller's Handler as a message whose what is 0, carrying the bean. The protected
 * constructor lets subclasses change the cell layout and keep the same binding. setmCountrys only
 * swaps the list; the view redraws only after notifyDataSetChanged is called.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.CountryBean;
import com.obdato.kefu.constant.SurfingConstant;

import java.util.List;

/**
 * 国家选择的宫格(一个大洲): 国旗和国名. 点一个国家, 把它作为 "country" 放进消息 0 交给调用方的 handler.
 */
public class CountryGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<CountryBean> mCountrys;
	private Handler mHandler;
	private int layout;
	private MyImageLoader mImageLoader;

	public CountryGridViewAdapter(Context context, List<CountryBean> countrys, Handler handler) {
		this(context, countrys, handler, R.layout.country_gridview__item);
	}

	protected CountryGridViewAdapter(Context context, List<CountryBean> countrys, Handler handler, int layout) {
		this.mContext = context;
		this.mCountrys = countrys;
		this.mHandler = handler;
		this.layout = layout;
		// One loader per adapter, but its bitmap cache is static, so any adapter reuses flags
		// another has already downloaded.
		mImageLoader = new MyImageLoader(context);
	}

	public void setmCountrys(List<CountryBean> countrys) {
		this.mCountrys = countrys;
	}

	@Override
	public int getCount() {
		return mCountrys.size();
	}

	@Override
	public Object getItem(int position) {
		return mCountrys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the cell root's XML layout params are not applied
			// against the grid.
			convertView = LayoutInflater.from(mContext).inflate(layout, null);
		}
		final CountryBean country = mCountrys.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(country.getCountryName());
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		// Reset to the placeholder first, so a recycled cell never keeps the previous country's
		// flag while the new one loads or when the bean has no image.
		icon.setImageResource(R.drawable.countrynon);
		if (!TextUtils.isEmpty(country.getImg())) {
			// Neither cache-only nor scaled: a flag missing from the cache is downloaded and shown
			// at full size.
			mImageLoader.DisplayImage(SurfingConstant.ROAM_URL + country.getImg(), icon, false, false);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getData creates an empty Bundle when the message has none, so the bean travels
				// as a Serializable entry.
				Message msg = mHandler.obtainMessage(0);
				msg.getData().putSerializable("country", country);
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
