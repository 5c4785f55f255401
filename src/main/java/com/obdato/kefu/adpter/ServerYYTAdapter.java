/*
 * Binds a list of NearList records to list rows and reports phone calls placed from those rows.
 * getView inflates servicenet_ct_lvitem once per row and caches its children in a ViewCache kept
 * in the row's tag, so that recycled rows skip the lookups. It fills in the name, address, rating,
 * distance, trading days and hours, level badge, status label, logo and a strip of home icons. It
 * also sets click handlers for calling, the web shop and a notice; the last two open
 * ActivityWebContentActivity through HGPluginManager under packagename. The nested phone listener
 * records the call start and end times in shared fields, then starts a worker thread that posts
 * them with phoneno and the token as JSON and stores the reply's resCode.
 */
package com.obdato.kefu.adpter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.EntityImage;
import com.obdato.kefu.bean.ListHomeIco;
import com.obdato.kefu.bean.NearList;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ServerYYTAdapter<T> extends BaseAdapter {
	/**
	 * Set through setFlagBusy and read on each getView; it is passed as the third argument of
	 * DisplayImage for the logo, so a change only affects rows bound after it.
	 */
	private boolean mBusy = false;
	private String city = "";
	/**
	 * Set on the UI thread when the call button is tapped, then read on the worker thread as
	 * hotlineNbr in the report.
	 */
	private String phoneno = null;
	private String resCode;
	private String startTime;
	/**
	 * Filled by the phone listener when the call goes idle, just before the report thread starts.
	 */
	private String endTime = "";

	/**
	 * Flipped on each off-hook event; while true, startTime holds the moment the call went off
	 * hook.
	 */
	Boolean flag = false;
	private List<Bitmap> listBitmap;
	/**
	 * Only the value "local" forces the distance view visible in getView; the first constructor
	 * leaves it null.
	 */
	private String tag;
	private String packagename;
	private Bitmap imgBitmap;
	private List<NearList> mList = new ArrayList<NearList>();
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private MyImageLoader mImageLoader;
	private String NetNum;
	private String NetName;

	/**
	 * Leaves tag null, so getView never forces the distance view visible for this adapter.
	 */
	public ServerYYTAdapter(Context context, List<NearList> list, String city,
			String packagename) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		mImageLoader = new MyImageLoader(context);
		this.city = city;
		this.packagename = packagename;
	}

	public ServerYYTAdapter(Context context, List<NearList> list,
			String distance, String city, String packagename) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		tag = distance;
		mImageLoader = new MyImageLoader(context);
		this.city = city;
		this.packagename = packagename;
	}

	/**
	 * Affects only later getView calls; rows already on screen keep the loader mode they were
	 * bound with.
	 */
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public HashMap<String, EntityImage> getmImageMap() {
		return mImageMap;
	}

	public void setImageList(List<Bitmap> listBitmap) {
		this.listBitmap = listBitmap;
	}

	public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
		this.mImageMap = mImageMap;
	}

	public MyImageLoader getImageLoader() {
		return mImageLoader;
	}

	
	public List<NearList> getmList() {
		return mList;
	}

	/**
	 * Only the reference is swapped; the list view redraws only after notifyDataSetChanged.
	 */
	public void setmList(ArrayList<NearList> mList) {
		this.mList = mList;
	}

	/**
	 * A null list counts as zero rows, so the view shows nothing instead of throwing.
	 */
	public int getCount() {
		int mlistSize = 0;
		if (mList != null) {
			mlistSize = mList.size();
		}
		return mlistSize;
	}

	/**
	 * Throws for a position outside the list or when the list is null.
	 */
	public Object getItem(int arg0) {
		return mList.get(arg0);

	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Every branch below sets both text and visibility, because a recycled row keeps the state of
	 * the position it showed before.
	 */
	public View getView(int position, View rowView, ViewGroup parentViewGroup) {
		ViewCache viewCache;
		// A new row is inflated with no parent and its children are looked up once; the holder is
		// then kept in the row's tag.
		if (rowView == null) {
			rowView = mInflater
					.inflate(R.layout.servicenet_ct_lvitem, null);
			viewCache = new ViewCache();
			viewCache.servernet_img = (ImageView) rowView
			.findViewById(R.id.servernet_img);
			viewCache.yyt_name = (TextView) rowView
					.findViewById(R.id.yyt_name);
			viewCache.rating = (RatingBar) rowView.findViewById(R.id.rating);
			viewCache.yyt_address = (TextView) rowView
					.findViewById(R.id.yyt_address);
			viewCache.yyt_WeekyDay = (TextView) rowView
					.findViewById(R.id.yyt_WeekyDay);
			viewCache.lin_weekeyDay = (LinearLayout) rowView
					.findViewById(R.id.lin_weekeyDay);
			viewCache.yyt_DataTime = (TextView) rowView
					.findViewById(R.id.yyt_DataTime);
			viewCache.yyt_distance = (TextView) rowView
					.findViewById(R.id.yyt_distance);
			viewCache.yyt_img_map = (ImageView) rowView
					.findViewById(R.id.yyt_img_map);
			viewCache.yyt_type = (TextView) rowView
					.findViewById(R.id.yyt_type);
			viewCache.yyt_start_end = (TextView) rowView
					.findViewById(R.id.yyt_start_end);
			viewCache.yyt_level = (TextView) rowView.findViewById(R.id.yyt_level);
			
			viewCache.ll_homeico = (LinearLayout) rowView.findViewById(R.id.ll_homeico);
			
			viewCache.tv_content = (TextView) rowView.findViewById(R.id.tv_content);
			viewCache.ll_line = (LinearLayout) rowView.findViewById(R.id.ll_line);
			viewCache.ll_weshopnotice = (LinearLayout) rowView.findViewById(R.id.ll_weshopnotice);
			
			viewCache.tv_ddh = (TextView) rowView.findViewById(R.id.tv_ddh);
			viewCache.tv_dzq = (TextView) rowView.findViewById(R.id.tv_dzq);
			viewCache.tv_jwd = (TextView) rowView.findViewById(R.id.tv_jwd);
			
			viewCache.ll_ddh = (LinearLayout) rowView.findViewById(R.id.ll_ddh);
			viewCache.ll_dzq = (LinearLayout) rowView.findViewById(R.id.ll_dzq);
			viewCache.ll_jwd = (LinearLayout) rowView.findViewById(R.id.ll_jwd);

			viewCache.iv_jwd = (ImageView) rowView.findViewById(R.id.iv_jwd);
			viewCache.iv_ddh = (ImageView) rowView.findViewById(R.id.iv_ddh);
			viewCache.iv_dzq = (ImageView) rowView.findViewById(R.id.iv_dzq);
			rowView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) rowView.getTag();
		}
		final NearList mNearList = mList.get(position);
		
		// The equals test comes first, and "".equals(null) is false, so a null number still
		// reaches the null check and falls to the else branch.
		if (!("".equals(mNearList.getYyt_tel()) || mNearList.getYyt_tel() == null )) {
			viewCache.iv_ddh.setImageResource(R.drawable.dadianhua);
			viewCache.tv_ddh.setTextColor(mContext.getResources().getColor(R.color.blacktext));
			viewCache.ll_ddh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tel = mNearList.getYyt_tel();
					// The number is kept for the call report that postServiceNetDate sends.
					phoneno = tel;
					if (!TextUtil.isEmpty(tel))
						ToolsUtil.CallPhoneCALL(mContext, tel);
					else
						ToolsUtil.ShowToast_long(mContext, "未找到电话号码");
				}
			});
		} else {
			viewCache.ll_ddh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToolsUtil.ShowToast_long(mContext, "未找到电话号码");
				}
			});
		}
		viewCache.iv_dzq.setImageResource(R.drawable.daozhequ);
		viewCache.ll_dzq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// With a shop URL the icon and label are shown in the active style; without one the grey
		// style is used and a tap only shows a toast.
		if (!TextUtil.isEmpty(mNearList.getWeshopUrl())) {
			viewCache.iv_jwd.setImageResource(R.drawable.weidian);
			viewCache.tv_jwd.setTextColor(mContext.getResources().getColor(R.color.blacktext));
//			微店地址，直接跳，活动链接
			viewCache.ll_jwd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String weshopUrl = mNearList.getWeshopUrl();
					try{
						// packagename names the plugin whose ActivityWebContentActivity is
						// started.
						HGIntent intent_more = new HGIntent(packagename, ActivityWebContentActivity.class);
						intent_more.putExtra("HTMLURL", weshopUrl);
						intent_more.putExtra("HEADNAME", "微店详情");
						HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent_more);
					}catch(ActivityNotFoundException e){
						ToolsUtil.ShowToast_short(mContext, "地址异常");
						e.printStackTrace();
					}catch(Exception e){
						ToolsUtil.ShowToast_short(mContext, "地址异常");
						e.printStackTrace();
					}
					
				}
			});
		} else {
			viewCache.iv_jwd.setImageResource(R.drawable.weidian_s);
			viewCache.tv_jwd.setTextColor(mContext.getResources().getColor(R.color.darkGray));
			viewCache.ll_jwd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToolsUtil.ShowToast_short(mContext, "敬请期待");
				}
			});
		}
		// The row shows only when both the detail URL and the title are non-empty, yet a tap opens
		// getNoticeUrl, not getDetailUrl.
		if(!"".equals(mNearList.getWeshopNotice().getDetailUrl()) && !"".equals(mNearList.getWeshopNotice().getNoticeTitle())){
			viewCache.ll_line.setVisibility(View.VISIBLE);
			viewCache.ll_weshopnotice.setVisibility(View.VISIBLE);
			viewCache.tv_content.setText(mNearList.getWeshopNotice().getNoticeTitle());
			viewCache.ll_weshopnotice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// new JumpVisitorLogs类调用统计
					new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET,
							"13", mNearList.getWeshopNotice().getId() + "",
							mNearList.getWeshopNotice().getNoticeTitle()
									+ "列表" + mNearList.getId());
					HGIntent intent = new HGIntent(packagename, ActivityWebContentActivity.class);
					intent.putExtra("HEADNAME", "微店详情");
					intent.putExtra("HTMLURL", mNearList.getWeshopNotice().getNoticeUrl());
					ULog.d("FragmentYYT", "HTMLURL:" + mNearList.getWeshopNotice().getNoticeUrl());
					if(mContext!=null){
						HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent);
					}
					else {
						ULog.d("FragmentYYT", "context为空");
					}
				}
			});
		}else{
			viewCache.ll_line.setVisibility(View.GONE);
			viewCache.ll_weshopnotice.setVisibility(View.GONE);
		}
		// The placeholder is set first so that a recycled row does not show the previous row's
		// logo while the new one loads.
		viewCache.servernet_img
				.setImageResource(R.drawable.chinatel_ad);
		String imageUrl = mNearList
				.getYyt_logo();
		String yyt_score = mNearList
				.getYyt_score();
		if (!TextUtils.isEmpty(yyt_score)) {
			// A non-numeric score throws NumberFormatException. An empty score shows no stars.
			viewCache.rating.setRating(Float.parseFloat(yyt_score));
		} else {
			viewCache.rating.setRating(0);
		}
		// 获得图片的路径
		if (!TextUtils.isEmpty(imageUrl))
			imageUrl = "http://img.host.example:8005" + imageUrl;

		if (!mBusy) {
			mImageLoader.DisplayImage(imageUrl, viewCache.servernet_img, false,true);
		} else {
			mImageLoader.DisplayImage(imageUrl, viewCache.servernet_img, true,true);
		}
		List<ListHomeIco> listHomeico_temp = new ArrayList<ListHomeIco>();
		listHomeico_temp = mNearList.getListHomeIco();
		
		// Recycled rows still hold the icons of earlier positions, so the strip is emptied before
		// it is rebuilt.
		viewCache.ll_homeico.removeAllViews();
		if(listHomeico_temp != null && listHomeico_temp.size()>0){
			for (int j = 0; j < listHomeico_temp.size(); j++) {
				// Each icon is a square width_4_80 on each side, with 5px of right padding between
				// icons.
				ImageView homeicon = new ImageView(mContext);
				ViewGroup.LayoutParams mImageParams = new ViewGroup.LayoutParams(
						mContext.getResources().getDimensionPixelSize(R.dimen.width_4_80),
						mContext.getResources().getDimensionPixelSize(R.dimen.width_4_80));
				homeicon.setLayoutParams(mImageParams);
				String icoUrl = "";
				if (!TextUtils.isEmpty(listHomeico_temp.get(j).getHappygo_imgurl())) {
					icoUrl = "http://img.host.example:8005"
							+ listHomeico_temp.get(j).getHappygo_imgurl();
				}
				// Unlike the logo, the fourth argument here is false, and the icons always load
				// with the busy flag false.
				mImageLoader.DisplayImage(icoUrl, homeicon, false,false);
				homeicon.setPadding(0, 0, 5, 0);
				viewCache.ll_homeico.addView(homeicon);
			}
		}
		final String netDistance = mNearList.getDistance();
		
		if(!TextUtils.isEmpty(tag)&&tag.equals("local")){
			viewCache.yyt_distance.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(netDistance)) {
			// Kilometres are turned into whole metres by cutting at the decimal point. For
			// example, "0.35" gives 350.0, then "350#0", then "350", which shows as "350米". The
			// "." is swapped for "#" because split takes a regex, and a bare "." would match every
			// character.
			String tempString = (Double.parseDouble(mNearList.getDistance()) * 1000) + "";
			String[] tempString1 = tempString.replace(".", "#").split("#");
			viewCache.yyt_distance.setText(tempString1[0] + "米");
		} else {
			viewCache.yyt_distance.setVisibility(View.GONE);
		}
		String netName = mNearList.getYyt_name();
		viewCache.yyt_name.setText(netName);
		final String netAddress = mNearList.getYyt_address();
		viewCache.yyt_address.setText(netAddress);
		
		mNearList.getYyt_tradetime().toString().trim();

		// The text "null", "1" or an empty value hides the field; INVISIBLE keeps its space in the
		// layout. Only the first test compares the trimmed value.
		if ("null".equals(mNearList.getYyt_tradecycle().toString().trim())
				|| "1".equals(mNearList.getYyt_tradecycle().toString())
				|| "".equals(mNearList.getYyt_tradecycle().toString())) {
			viewCache.yyt_WeekyDay.setText("暂无信息");
			viewCache.yyt_WeekyDay.setVisibility(View.INVISIBLE);
		} else {
			viewCache.yyt_WeekyDay.setText("" + mNearList.getYyt_tradecycle().toString().trim());
			viewCache.yyt_WeekyDay.setVisibility(View.VISIBLE);
		}
		
		mNearList.getYyt_tradetime().toString().trim();
		if ("null".equals(mNearList.getYyt_tradetime().toString())
				|| "1".equals(mNearList.getYyt_tradetime().toString())
				|| "".equals(mNearList.getYyt_tradetime().toString())) {
			viewCache.yyt_DataTime.setText("暂无信息");
			viewCache.yyt_DataTime.setVisibility(View.INVISIBLE);
		} else {
			viewCache.yyt_DataTime.setText("" + mNearList.getYyt_tradetime().toString().trim());
			viewCache.yyt_DataTime.setVisibility(View.VISIBLE);
		}
		
		// Both branches above set text, so the container hides only when a trimmed value is empty.
		// For example, a cycle of " " passes all three tests above and is trimmed to "", which
		// hides the whole line.
		if (TextUtils.isEmpty(viewCache.yyt_WeekyDay.getText().toString())
				|| TextUtils
						.isEmpty(viewCache.yyt_DataTime.getText().toString()))
			viewCache.lin_weekeyDay.setVisibility(View.GONE);
		else
			viewCache.lin_weekeyDay.setVisibility(View.VISIBLE);
		viewCache.yyt_img_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// A level string maps to a badge. For example, "3" gives n = 3, which shows level[2],
		// "三级". Values outside 1..5 hide the badge, a single space counts as empty, and
		// non-numeric text makes parseInt throw.
		final String[] level = new String[]{"一级", "二级", "三级", "四级", "五级"};
		int n = 0;
		if (!(TextUtils.isEmpty(mNearList.getYyt_level()) || " ".equals(mNearList.getYyt_level())))
			n = Integer.parseInt(mNearList.getYyt_level());
		if (n > 0 && n <= level.length) {
			// Rotating from 45° to 45° around the pivot (width_15_80, 0) holds the badge at a
			// fixed tilt, and the infinite repeat keeps that tilt applied; the else branch clears
			// it for recycled rows.
			RotateAnimation anim = new RotateAnimation(45, 45, mContext.getResources().getDimension(R.dimen.width_15_80), 0);
	        anim.setRepeatCount(Animation.INFINITE);
	        viewCache.yyt_level.startAnimation(anim);
			viewCache.yyt_level.setText(level[n - 1]);
			viewCache.yyt_level.setVisibility(View.VISIBLE);
		}else {
			viewCache.yyt_level.clearAnimation();
			viewCache.yyt_level.setVisibility(View.GONE);
		}
		// Both views are made visible again first, because the default case hides them and
		// recycling would carry that over.
		viewCache.yyt_type.setVisibility(View.VISIBLE);
		viewCache.yyt_start_end.setVisibility(View.VISIBLE);
		// Type 2 shows a grey label with the start-end range on the next line, type 3 shows a red
		// label with no range, and any other type hides both views.
		switch (mNearList.getYyt_type()) {
			case 2://暂停营业
				viewCache.yyt_type.setText("暂停营业\n");
				viewCache.yyt_type.setTextColor(Color.rgb(128, 128, 128));
				viewCache.yyt_start_end.setText("\n" + mNearList.getStart() + "-" + mNearList.getEnd());
				break;
			case 3://停止营业
				viewCache.yyt_type.setText("停止营业");
				viewCache.yyt_type.setTextColor(Color.rgb(255, 0, 0));
				viewCache.yyt_start_end.setText("");
				break;
			default:
				viewCache.yyt_type.setVisibility(View.INVISIBLE);
				viewCache.yyt_start_end.setVisibility(View.INVISIBLE);
				break;
		}
		return rowView;
	}

	/**
	 * The list must accept add; the list view shows the new row only after notifyDataSetChanged.
	 */
	public void addNewsItem(NearList mServiceNetInfo) {
		mList.add(mServiceNetInfo);
	}

	/**
	 * The post runs off the UI thread, so resCode is written from the worker thread.
	 */
	public void startThread(final String url) {
		new ThreadEx() {
			@Override
			public void run() {
				super.run();
				postServiceNetDate(url);
			}
		}.start();
	}

	/**
	 * Sends one JSON report with 8-second connect and read timeouts. resCode is read only on HTTP
	 * 200. Any exception is printed and swallowed. The finally block shuts down the client's
	 * connection manager on every path.
	 */
	private void postServiceNetDate(String _url) {
		String token = GlobalVar.Token;
		JSONObject obj;
		HttpClient httpclient = null;
		try {
			// 设置连接时间，读取数据时间
			HttpParams parms = new BasicHttpParams();
			parms.setParameter("charset", "UTF-8");
			HttpConnectionParams.setConnectionTimeout(parms, 8000);
			HttpConnectionParams.setSoTimeout(parms, 8000);

			httpclient = new DefaultHttpClient(parms);
			String uri = _url;
			HttpPost httppost = new HttpPost(uri);
			obj = new JSONObject();
			obj.put("appId", SurfingConstant.APPID_SNET);
			obj.put("type", "6");
			obj.put("hotlineNbr", phoneno);
			// Both times use the form yyyy-MM-dd HH:mm:ss, set by the phone listener; if no call
			// was recorded they stay null and endTime stays empty.
			obj.put("startTime", startTime);
			obj.put("endTime", endTime);
			obj.put("token", token);

			StringEntity stringEntity = new StringEntity(obj.toString(), "UTF-8");
			httppost.setEntity(stringEntity);
			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String rev = EntityUtils.toString(response.getEntity());
				obj = new JSONObject(rev);
				resCode = obj.getString("resCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * The argument is ignored; the stored city is returned.
	 */
	public String getCity(String city) {
		return this.city;
	}

	/**
	 * Holds the child views of one inflated row, so getView can rebind the row without repeating
	 * findViewById.
	 */
	static class ViewCache {
		LinearLayout lin_weekeyDay;
		ImageView iv_ddh;
		ImageView iv_dzq;
		ImageView iv_jwd;
		TextView tv_ddh;
		TextView tv_dzq;
		TextView tv_jwd;
		LinearLayout ll_ddh;
		LinearLayout ll_dzq;
		LinearLayout ll_jwd;
		
		LinearLayout ll_line;
		LinearLayout ll_weshopnotice;
		TextView tv_content;
		LinearLayout ll_homeico;
		ImageView servernet_img;
		TextView yyt_name;
		RatingBar rating;
		TextView yyt_address;
		TextView yyt_WeekyDay;
		TextView yyt_DataTime;
		TextView yyt_distance;
		ImageView yyt_img_map;
		TextView yyt_type;
		TextView yyt_start_end;
		TextView yyt_level;
	}

	/**
	 * The phone listener writes flag, startTime and endTime on the outer adapter, and it starts
	 * the report thread from there.
	 */
	private class MyPhoneStateListener extends PhoneStateListener {
		String phoneNumber;

		@Override
		public void onCallStateChanged(int state, String outcomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE: // 电话空闲
				if (flag) {
					Date _now = new Date();
					SimpleDateFormat _dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					endTime = _dateFormat.format(_now);
					startThread("http://api.host.example:8004/clientuni/services/ClientAction/PostHotlineService");
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK: // 通话状态
				try {
					flag = !flag;
					if (flag) {
						startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.onCallStateChanged(state, outcomingNumber);
		}

	}
}
