/*
 * Shows the details of one service outlet that the calling screen passes in as JSON under the
 * "NearList" extra. onCreate inflates the layout and sets up the header, then initView looks up
 * the views and wires the phone row to onClick. initValues then rebuilds the NearList, fills in
 * name, address, phone, logo and rating, and hides the phone and map rows when their values are
 * unusable. Tapping the phone row dials the number and records a visitor log. onStart and onResume
 * report page events through MonitoringUtil.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.NearList;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.ToolsUtil;

import java.util.regex.Pattern;

public class ServerListItemDetailsDefActivity extends MyBaseActivity implements View.OnClickListener{
	private static final String TAG = "ServerListItemDetailsDefActivity";

	private Context mContext = null;

	private RelativeLayout rl_img_map;
	private RelativeLayout rl_img_phone;
	private TextView tv_name;
	private TextView tv_address, tv_phone;
	private RatingBar commentPoint;
	private ImageView img_map, img_phone, yyt_item_image;
	/**
	 * Set in initValues and read again in onClick, so the click path depends on initValues having
	 * run, which onCreate does before any click can arrive.
	 */
	NearList mNearList;
	String cityString;
	MyImageLoader mImageLoader;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mContext = that;
        View mView = getLayoutInflater().inflate(R.layout.serverct_listview_item_details_def, null);
        setContentView(mView);
		CommonView.headView(mContext, mView, "服务详情");
		// 数据初始化
		initView();
		GlobalVar.isBusinessHallShow = false;
		DisplayMetrics dm = new DisplayMetrics();
	       getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Must come after initView, because it writes into the views that initView looks up.
		initValues();
    }
    private void initView() {
		mImageLoader = new MyImageLoader(mContext);
		yyt_item_image = (ImageView) findViewById(R.id.yyt_item_image);
		img_phone = (ImageView) findViewById(R.id.img_phone);
		img_map = (ImageView) findViewById(R.id.img_map);
		tv_name = (TextView) findViewById(R.id.yyt_item_name);
		tv_address = (TextView) findViewById(R.id.yyt_item_address);
		tv_phone = (TextView) findViewById(R.id.yyt_item_phone);
		commentPoint = (RatingBar) findViewById(R.id.commentPoint);
		rl_img_map = (RelativeLayout) findViewById(R.id.rl_img_map);
		rl_img_phone = (RelativeLayout) findViewById(R.id.rl_img_phone);
		// Only the phone row gets a click listener; the map row is just shown or hidden in
		// initValues.
		rl_img_phone.setOnClickListener(this);
	}

	private void initValues() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The outlet arrives as a JSON string under the "NearList" extra and is rebuilt into a
		// NearList object by JSONUtil.
		mNearList = (NearList) new JSONUtil<NearList>().JsonStrToObject(bundle.getString("NearList"), NearList.class);
		cityString = bundle.getString("city");
		tv_name.setText(mNearList.getYyt_name());
		tv_address.setText(mNearList.getYyt_address());
		tv_phone.setText(mNearList.getYyt_tel());
		mImageLoader.DisplayImage(mNearList.getYyt_logo(), yyt_item_image, false, true);
		// Empty text and the literal string "null" both leave the rating bar at its default;
		// otherwise the level is parsed as a float, so "4.5" shows four and a half stars.
		if (!TextUtil.isEmpty(mNearList.getYyt_level()) && !"null".equals(mNearList.getYyt_level())){
			commentPoint.setRating(Float.parseFloat(mNearList.getYyt_level()));
		}
		// The phone row stays visible only for a non-empty, non-"null" number made of digits and
		// hyphens, so "0571-1234" keeps it and "暂无" hides it.
		if (!TextUtil.isEmpty(mNearList.getYyt_tel()) && !"null".equals(mNearList.getYyt_tel())){
			if (!isNumeric(mNearList.getYyt_tel())){
				rl_img_phone.setVisibility(View.GONE);
				img_phone.setVisibility(View.GONE);
			}
		}else{
			rl_img_phone.setVisibility(View.GONE);
			img_phone.setVisibility(View.GONE);
		}
		// The map row is hidden when the address is empty or the text "null".
		if (TextUtil.isEmpty(mNearList.getYyt_address()) || "null".equals(mNearList.getYyt_address())){
			rl_img_map.setVisibility(View.GONE);
			img_map.setVisibility(View.GONE);
		}
	}

	/**
	 * Matches the whole string against digits and hyphens; because of the star, an empty string
	 * also counts as numeric, while "+86 123" does not.
	 */
	public static boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9-]*");
		return pattern.matcher(str).matches();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume adds a MonitoringUtil log entry with flag "1"; onStart separately records
		// the first point.
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_img_phone:
				// 跳转到拨打电话界面
				if (!TextUtils.isEmpty(mNearList.getYyt_tel()) && !mNearList.getYyt_tel().contains("暂无") && !mNearList.getYyt_tel().contains("null")) {
					ToolsUtil.CallPhoneCALL(mContext, mNearList.getYyt_tel());
				}
				// Logs the tap with type "8", the outlet id and the number; appending "" turns a
				// null value into the text "null" rather than passing null.
				new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET , "8", mNearList.getId()+"", mNearList.getYyt_tel()+"");

				break;
			// Repeats the phone-row handling for the yyt_img_phone id.
			case R.id.yyt_img_phone:
				// 跳转到拨打电话界面
				if (!TextUtils.isEmpty(mNearList.getYyt_tel()) && !mNearList.getYyt_tel().contains("暂无") && !mNearList.getYyt_tel().contains("null")) {
					ToolsUtil.CallPhoneCALL(mContext, mNearList.getYyt_tel());
				}
				new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET , "8", mNearList.getId()+"", mNearList.getYyt_tel()+"");
				break;


			default:
				break;
		}
	}
	@Override
	public void onStart() {
	   super.onStart();  
	   MonitoringUtil.firstPoint(this, this.getClass().getName());  
	}
}
