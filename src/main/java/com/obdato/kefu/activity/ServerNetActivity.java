/*
 * Locates the device, then loads the columns for nearby service outlets and shows the chosen
 * column's page. onCreate resets the public static fields and starts the location client. Its
 * listener fills the located region and coordinates, then calls loadColumns. That worker thread
 * appends to columnList and posts MSG_COLUMNS, and the handler picks the first column and calls
 * showColumn. Taps on the bottom grid also go through showColumn, which copies the column's id and
 * types into the static fields before it commits the new fragment.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obdato.kefu.R;
import com.obdato.kefu.adpter.ServerPageGridViewAdapter;
import com.obdato.kefu.bean.Column;
import com.obdato.kefu.bean.ColumnForm;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.fragment.FragmentBase;
import com.obdato.kefu.fragment.FragmentDEF;
import com.obdato.kefu.fragment.FragmentWIFI;
import com.obdato.kefu.fragment.FragmentYYT;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务网点: 先定位, 再取附近网点的栏目 (营业厅、VIP厅、WiFi热点...), 底部栏目表切换栏目,
 * 按栏目的页面类型显示 FragmentYYT (1)、FragmentDEF (2) 或 FragmentWIFI (3).
 * 各页面读取这里的静态字段 (当前栏目、所选省市区、定位结果).
 */
public class ServerNetActivity extends MyBaseFrameActivity {
	private static final String TAG = "ServerNetActivity";
	/**
	 * Posted by loadColumns' thread every time it finishes, whether or not any columns came back.
	 */
	private static final int MSG_COLUMNS = 1;

	/** 当前栏目及其编号、页面类型 (1 营业厅, 2 普通, 3 WiFi)、条目打开方式 (0 详情, 1 网页) */
	public static Column column_cur;
	public static int columnId = 0;
	public static int layoutOfPage = 1;
	public static int infoShowType = 0;
	/** 所选的省、市、区县 */
	public static String mProvince = "";
	public static String mCity = "";
	public static String area = "";
	/** 定位所得的省、市、经纬度 */
	public static String locProvice = "";
	public static String locCity = "";
	public static Double mLatotude;
	public static Double mLongitude;
	/** 按定位查询 (带经纬度), 列表显示距离 */
	public static boolean isQueayLocInfo = true;
	public static boolean isShowDistance = true;
	public static String version = "";
	/** 网页栏目的网页 */
	public static WebView wbView;
	/** 栏目表: 当前栏目的底部标记 */
	public static boolean isDefaultBottom = true;
	public static ImageView img_last;

	private Context mContext;
	private GridView gv_column;
	private List<Column> columnList = new ArrayList<Column>();
	private LocationClient mLocationClient;

	/**
	 * Created on the main thread, so the grid and fragment changes run there; the worker thread
	 * only fills columnList and posts.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COLUMNS:
				// With no columns (failed request or empty reply) a toast is shown, but showColumn
				// still runs with column_cur still null from onCreate, so the default page type 1
				// brings up FragmentYYT.
				if (columnList.size() > 0) {
					isDefaultBottom = true;
					column_cur = columnList.get(0);
					// One grid column per entry puts the whole list in a single row, e.g. four
					// columns give a four-across bar.
					gv_column.setNumColumns(columnList.size());
					gv_column.setAdapter(new ServerPageGridViewAdapter(mContext, columnList));
				} else {
					ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.REQUEST_FAIL));
				}
				showColumn(column_cur);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.servernet, null);
		setContentView(view);
		CommonView.headView(mContext, view, "服务网点");

		// Static values outlive the activity, so each visit clears the previous column, region and
		// location; province and city start from the global values until a fix replaces them.
		column_cur = null;
		columnId = 0;
		layoutOfPage = 1;
		infoShowType = 0;
		mProvince = GlobalVar.Province;
		mCity = GlobalVar.City;
		area = "";
		locProvice = "";
		locCity = "";
		mLatotude = null;
		mLongitude = null;
		isQueayLocInfo = true;
		isShowDistance = true;
		version = GlobalVar.appVersionCode;
		wbView = null;

		gv_column = (GridView) findViewById(R.id.gv_servernet_column);
		gv_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// img_last is the underline of the last tapped cell; hiding it before showing the
				// new one leaves a single marker visible.
				if (img_last != null) {
					img_last.setVisibility(View.INVISIBLE);
				}
				img_last = (ImageView) view.findViewById(R.id.img_di);
				img_last.setVisibility(View.VISIBLE);
				showColumn(columnList.get(position));
			}
		});

		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stops the client on the first callback; loadColumns runs on success and failure
				// alike, so the columns load even without a fix.
				mLocationClient.stop();
				if (location != null && location.getProvince() != null && location.getCity() != null) {
					mLatotude = location.getLatitude();
					mLongitude = location.getLongitude();
					// 去掉省市名的行政区后缀, 与省市表一致
					locProvice = location.getProvince().replaceAll("自治区", "").replaceAll("省", "")
							.replaceAll("特别行政区", "").replaceAll("市", "");
					// Every 市 or 盟 in the city name is removed, not only a trailing one, e.g.
					// 锡林郭勒盟 becomes 锡林郭勒.
					locCity = location.getCity().replaceAll("市", "").replaceAll("盟", "");
					// The located region replaces the preset one, so the outlet query uses where
					// the device is.
					mProvince = locProvice;
					mCity = locCity;
				} else {
					ToolsUtil.ShowToast_short(mContext, "定位失败");
				}
				loadColumns();
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// Address type "all" asks for the address fields; without province and city the listener's
		// null check takes the failure branch.
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/** 取栏目表 (附近网点查询的应答带有全部栏目) */
	private void loadColumns() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url;
				// With a fix the nearby query is used, taking longitude before latitude; without
				// one the region-wide query is used.
				if (mLatotude != null && mLongitude != null) {
					url = SurfingConstant.getServer_netInfo_Loc(mProvince, mCity, area, "10", "1", columnId,
							"3000M", "", mLongitude, mLatotude, version);
				} else {
					url = SurfingConstant.getServer_netInfo_All(mProvince, mCity, area, "10", "1", columnId,
							"3000M", "", version);
				}
				String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, mContext);
				ULog.d(TAG, "栏目查询结果：" + result);
				if (!TextUtils.isEmpty(result)) {
					ColumnForm form = new JSONUtil<ColumnForm>().JsonStrToObject(result, ColumnForm.class);
					if (form != null && form.getColumnList() != null) {
						// addAll appends, and the list is read on the main thread only after
						// MSG_COLUMNS arrives.
						columnList.addAll(form.getColumnList());
					}
				}
				// Sent even for an empty or unparsable reply, so the handler can show the failure
				// toast.
				mHandler.sendEmptyMessage(MSG_COLUMNS);
			}
		}).start();
	}

	/** 显示栏目: 按页面类型换上对应的页面 */
	private void showColumn(Column column) {
		column_cur = column;
		// A null column keeps the previous id and types, so the page falls back to the last page
		// type.
		if (column != null) {
			columnId = column.getId();
			layoutOfPage = column.getLayoutOfPage();
			infoShowType = column.getInfoShowType();
		}
		FragmentBase fragment;
		// Page type 3 gives FragmentWIFI, 2 gives FragmentDEF, and any other value, including 1,
		// gives FragmentYYT.
		if (layoutOfPage == 3) {
			fragment = new FragmentWIFI();
		} else if (layoutOfPage == 2) {
			fragment = new FragmentDEF();
		} else {
			fragment = new FragmentYYT();
		}
		fragment.setPluginPackageName(getPackageName());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.servernet_body, fragment);
		// This can run from the handler after the state is saved; commitAllowingStateLoss does not
		// throw then, though the change may be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}

	@Override
	protected void onDestroy() {
		// Stops location if the screen closes before the first fix arrives.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
