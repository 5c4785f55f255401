/*
 * Lists nearby WIFI outlets (NearList items), with each row showing name, address and distance.
 * The distance field is read as kilometres and shown as whole metres. Rows reuse their child views
 * through a ViewHolder tag. The list can be swapped with setList; a null list shows no rows.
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
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.NearList;

import java.util.List;

/**
 * 服务网 WIFI网点列表适配器
 */
public class ServerWIFIAdapter extends BaseAdapter {	
	private List<NearList> list;
	private LayoutInflater inflater;
	private Context context;
	private NearList mNearList = null;
	private String packagename;
	
	public ServerWIFIAdapter(Context context, List<NearList> list,String packag) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		packagename=packag;
	}

	public List<NearList> getList() {
		return list;
	}

	public void setList(List<NearList> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, and getItem returns null in that case.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.servicenet_wifi_list_item,
					null);
				viewHolder.addressTV = (TextView) convertView.findViewById(R.id.wifi_point_address);
				viewHolder.distanceTV = (TextView) convertView.findViewById(R.id.wifi_point_distance);
				viewHolder.locationLy = (LinearLayout) convertView.findViewById(R.id.wifi_point_location);
				viewHolder.nameTV = (TextView) convertView.findViewById(R.id.wifi_point_name);
				viewHolder.yyt_img_map = (ImageView) convertView.findViewById(R.id.yyt_img_map);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			viewHolder.addressTV.setText(list.get(position).getYyt_address());
			// An empty distance hides the label with INVISIBLE, which keeps its space. Otherwise
			// the value is multiplied by 1000 and cut at the decimal point; for example "1.2345"
			// becomes 1234.5, then "1234米". The first setText with the raw value is replaced
			// straight away. A non-numeric distance makes parseDouble throw out of getView.
			if(!TextUtils.isEmpty(list.get(position).getDistance())){
				viewHolder.distanceTV.setText(list.get(position).getDistance()+"米");
				// 距离换算成米并去掉小数部分
				String tempString=Double.parseDouble(list.get(position).getDistance())*1000+"";
				String []bstrs_s=tempString.replace(".", "#").split("#");
				viewHolder.distanceTV.setText(bstrs_s[0]+"米");
				viewHolder.distanceTV.setVisibility(View.VISIBLE);
			}else {
				viewHolder.distanceTV.setVisibility(View.INVISIBLE);
			}
			viewHolder.nameTV.setText(list.get(position).getYyt_name());
			// A new listener is set on each bind, replacing the one left on a recycled row.
			viewHolder.yyt_img_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		return convertView;
	}

	/**
	 * 附近WIFI网点列表适配器的ViewHolder类
	 */
	private class ViewHolder {
		/** 网点名称TextView */
		private TextView nameTV;
		/**网点地址textView*/
		private TextView addressTV;
		/**网点距离textView*/
		private TextView distanceTV;
		/**网点经纬度信息*/
		private LinearLayout locationLy;
		/**网点地址小图标*/
		private ImageView yyt_img_map;
	}
}
