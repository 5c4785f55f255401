/*
 * Shows the route request passed from the map page: the travel mode plus the start and end points.
 * Each point is a line with its address, its city and, when known, its coordinates. Nothing is
 * planned here; the screen only formats the intent extras.
 */
package com.obdato.kefu.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.obdato.kefu.R;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.MonitoringUtil;

/**
 * 路线规划：显示地图页交来的起点、终点（地址与所在城市）和出行方式（0 公交，1 驾车，2 步行）
 */
public class MapRoutePlan extends HGBasePluginActivity {
	private static final String[] MODES = { "公交", "驾车", "步行" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(that).inflate(R.layout.map_route_plan, null);
		setContentView(view);
		CommonView.headView(that, view, "路线规划");
		Intent intent = getIntent();
		// Missing or out-of-range values fall back to 0 (bus). For example, a type of 5 shows
		// "公交".
		int type = intent.getIntExtra("type", 0);
		((TextView) findViewById(R.id.route_mode)).setText(MODES[type >= 0 && type < MODES.length ? type : 0]);
		((TextView) findViewById(R.id.route_start)).setText(place(intent.getStringExtra("myLocalStr"),
				intent.getStringExtra("startCity"), intent.getDoubleExtra("startLat", 0), intent.getDoubleExtra("startLng", 0)));
		((TextView) findViewById(R.id.route_end)).setText(place(intent.getStringExtra("endLocalStr"),
				intent.getStringExtra("endCity"), intent.getDoubleExtra("endLat", 0), intent.getDoubleExtra("endLng", 0)));
	}

	/** 地址（城市）与坐标；坐标为 0 表示没有 */
	private static String place(String address, String city, double lat, double lng) {
		// A null address becomes empty, so a point with only a city shows just "（city）".
		StringBuilder sb = new StringBuilder(address == null ? "" : address);
		if (city != null && city.length() > 0) {
			sb.append("（").append(city).append("）");
		}
		// Both coordinates must be non-zero, matching the 0 defaults used when an extra is absent.
		// For example, ("A", "B", 39.9, 116.4) gives "A（B）\n39.9,116.4", while a latitude of 0
		// with a longitude of 116.4 drops the coordinates.
		if (lat != 0 && lng != 0) {
			sb.append("\n").append(lat).append(",").append(lng);
		}
		return sb.toString();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Records this screen with MonitoringUtil on every start.
		MonitoringUtil.firstPoint(this, getClass().getName());
	}
}
