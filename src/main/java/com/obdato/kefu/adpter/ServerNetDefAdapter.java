/*
 * Shows service outlets (NearList) with logo, name, address, hotline, star level and trading
 * hours, and dials an outlet's number when its call icon is tapped. getView reuses rows through
 * ViewCache and stores the current row's item in the shared mNearList field. It hides each
 * optional part whose text is empty. Image loading goes through the adapter's own MyImageLoader,
 * and the busy flag that setFlagBusy sets picks the third argument of DisplayImage. The list can
 * be replaced with setmList or grown with addNewsItem.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.NearList;
import com.obdato.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务列表数据适配器
 * 
 */
public class ServerNetDefAdapter<mList> extends BaseAdapter {
	/**
	 * Set through setFlagBusy and read on every bind to choose the third argument passed to
	 * DisplayImage.
	 */
	private boolean mBusy = false;
	private String city = "";

	/**
	 * Holds the item of the row being bound. It is shared by all getView calls rather than local
	 * to one.
	 */
	private NearList mNearList = null;
	Boolean flag = false;
	/**
	 * Starts empty, but both constructors overwrite it with the caller's list; getCount treats a
	 * null list as zero rows.
	 */
	private List<NearList> mList = new ArrayList<NearList>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private MyImageLoader mImageLoader;
	private String tag;

	public void setFlagBusy(boolean flag) {
		this.mBusy = flag;
	}

	public MyImageLoader getImageLoader() {
		return mImageLoader;
	}

	public List<NearList> getmList() {
		return mList;
	}

	public void setmList(ArrayList<NearList> mList) {
		this.mList = mList;
	}

	public ServerNetDefAdapter(Context oContext,  List<NearList> list,
			String currentCityName) {
		mInflater = LayoutInflater.from(oContext);
		this.mContext = oContext;
		this.mList = list;
		mImageLoader = new MyImageLoader(mContext);
		this.city = currentCityName;
	}
	public ServerNetDefAdapter(Context oContext,  List<NearList> list, String flag,
			String currentCityName) {
		mInflater = LayoutInflater.from(oContext);
		this.mContext = oContext;
		this.mList = list;
		tag =flag;
		mImageLoader = new MyImageLoader(mContext);
		this.city = currentCityName;
	}
	
	public int getCount() {
		int returnValue =0;
			if (mList != null)
			{
				returnValue = mList.size();
		}
		return returnValue;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View rowView, ViewGroup parentViewGroup) {
		ViewCache viewCache;
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.servicenet_def_item, null);
			viewCache = new ViewCache();

			viewCache.servernet_img = (ImageView) rowView
					.findViewById(R.id.servernet_img);
			viewCache.servernet_dh = (ImageView) rowView
					.findViewById(R.id.servernet_dh);

			viewCache.rating = (RatingBar) rowView
					.findViewById(R.id.rating);  //营业厅评分星级
			viewCache.ll_servernet_HotLine = (LinearLayout) rowView.findViewById(R.id.ll_servernet_HotLine);
			viewCache.servernet_name = (TextView) rowView.findViewById(R.id.servernet_name);
			viewCache.servernet_address = (TextView) rowView.findViewById(R.id.servernet_address);
			viewCache.servernet_WeekyDay = (TextView) rowView
					.findViewById(R.id.servernet_WeekyDay);

			viewCache.servernet_HotLineNum = (TextView) rowView.findViewById(R.id.servernet_HotLineNum);

			rowView.setTag(viewCache);

		} else {
			// 这个视图曾经创建，使用缓存的视图对象

			viewCache = (ViewCache) rowView.getTag();

		}

		// If the lookup throws, the stack trace is printed and mNearList keeps the item stored by
		// the previous bind.
		try {
			mNearList = mList.get(position);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The bundled placeholder replaces any logo a recycled row still shows, before the new
		// load starts.
		viewCache.servernet_img.setImageResource(R.drawable.chinatel_ad); 
		String mImageViewUrlString = mNearList.getYyt_logo();
		
		// Only a non-empty logo path gets the media host prefix; an empty or null path is passed
		// to the loader as it is.
		if (!TextUtils.isEmpty(mImageViewUrlString)) {
			mImageViewUrlString="http://media.example:8005"+mImageViewUrlString;
		}
		// The two calls differ only in the third argument, which mirrors mBusy; the fourth
		// argument is true in both.
		if (!mBusy) {
			mImageLoader.DisplayImage(mImageViewUrlString, viewCache.servernet_img, false,true);
		} else {
			mImageLoader.DisplayImage(mImageViewUrlString, viewCache.servernet_img, true,true);
		}
		String netName = mNearList.getYyt_name();
		String netAddress=mNearList.getYyt_address();
		mNearList.getYyt_tel();
		String tradetime=mNearList.getYyt_tradetime();
		String phoneNum= mNearList.getYyt_tel();
		String yyt_level=mNearList.getYyt_level();
			
			
		viewCache.servernet_name.setText(netName + "");
		
		if(!TextUtils.isEmpty(netAddress)){  //营业厅地址为空，不显示
        	viewCache.servernet_address.setVisibility(View.VISIBLE);
        	viewCache.servernet_address.setText(netAddress+"");
		}else{
        	viewCache.servernet_address.setVisibility(View.GONE);
        }
		
		// The whole hotline container hides when there is no number, so the label and the number
		// disappear together.
		if(!TextUtils.isEmpty(phoneNum)){
			viewCache.ll_servernet_HotLine.setVisibility(View.VISIBLE);
			viewCache.servernet_HotLineNum.setText(phoneNum+"");
		}else{
			viewCache.ll_servernet_HotLine.setVisibility(View.GONE);
		}
		
		//设置营业厅评分星级
		if(!TextUtils.isEmpty(yyt_level)){
			viewCache.rating.setVisibility(View.VISIBLE);
			// yyt_level must parse as a float, for example "4.5" shows four and a half stars, and
			// non-numeric text throws NumberFormatException.
			viewCache.rating.setRating(Float.parseFloat(yyt_level));
		}else{
			viewCache.rating.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(tradetime)){
			viewCache.servernet_WeekyDay.setVisibility(View.VISIBLE);
			viewCache.servernet_WeekyDay.setText("营业时间：" + tradetime);
		}else{
			viewCache.servernet_WeekyDay.setVisibility(View.GONE);
		}
				// A new listener is attached on each bind and captures this bind's phoneNum, so a
				// recycled row dials the outlet it currently shows.
				viewCache.servernet_dh.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ToolsUtil
						.CallPhoneCALL(mContext, phoneNum);
						
					}
				});
		
		return rowView;
	}

	/**
	 * Appends to the backing list, which may be the list the caller passed in; the view updates
	 * only after notifyDataSetChanged.
	 */
	public void addNewsItem(NearList mServiceNetInfo) {
		mList.add(mServiceNetInfo);
	}

	public void setCity(String currentCityName) {
		this.city = currentCityName;
	}

	/**
	 * Returns the city name stored by a constructor or by setCity.
	 */
	public String getCity(String city) {
		return this.city;
	}


	static class ViewCache {
		ImageView servernet_img;
		ImageView servernet_dh;
		/** 营业时间 */
		TextView servernet_WeekyDay;
		RatingBar rating;
		LinearLayout ll_servernet_HotLine;
		TextView servernet_name;
		TextView servernet_address;
		TextView servernet_HotLineNum;

	}

}
