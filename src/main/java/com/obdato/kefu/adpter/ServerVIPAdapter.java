/*
 * Lists VIP service outlets (NearList items). Each row shows a logo, name, phone number, a tilted
 * level badge and a business-state text. Tapping a row's phone icon dials the number through
 * ToolsUtil, records the number and a start time, and registers a call-state listener. OFFHOOK
 * sets flag, and the next IDLE records an end time, unregisters the listener and posts the call
 * record as JSON on a background ThreadEx. The adapter fields phoneno, startTime, endTime and flag
 * are the shared state linking the click handler, the listener and the upload, so a second dial
 * before the upload overwrites the first call's data.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.obdato.kefu.R;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.EntityImage;
import com.obdato.kefu.bean.NearList;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 *  VIP网点列表adapter
 */
public class ServerVIPAdapter<mList> extends BaseAdapter {
	private static final String TAG = "ServerVIPAdapter";
	private boolean mBusy = false; 
	/**
	 * Overwritten with the row being bound on every getView call.
	 */
	private NearList mNearList = null;
	private String phoneno=null;
	/**
	 * Stays empty until the first IDLE that follows an OFFHOOK.
	 */
	private String endTime = "";
	/**
	 * Set on OFFHOOK and read then cleared on IDLE, so an IDLE that was not preceded by OFFHOOK
	 * uploads nothing.
	 */
	Boolean flag = false;
	private String startTime;
	private String resCode;
	/**
	 * Created on the first dial and reused for later dials.
	 */
	private MyPhoneStateListener mPhoneStateListener = null;
	/**
	 * The constructor replaces this list with the caller's list by reference; addNewsItem and
	 * setmList act on that same list.
	 */
	private List<NearList> mList = new ArrayList<NearList>();

	/**
	 * Only exposed through getmImageMap and setmImageMap.
	 */
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
	
	private LayoutInflater mInflater = null;

	private Context mContext = null;

	private MyImageLoader mImageLoader;

	 static class ViewCacheVip {
		 TextView yyt_phone;
		 TextView yyt_name;
		 ImageView yyt_vip_img;
		 ImageView yyt_img_phone;
		 TextView viptype;
		 TextView vip_start_end;
		 TextView viplevel;
	 }
	 public ServerVIPAdapter(Context context, List<NearList> nearLists_vip) {
		super();
		this.mInflater = LayoutInflater.from(context);
		mContext = context;
		this.mList = nearLists_vip;
		mImageLoader = new MyImageLoader(context);
	}
	 
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;		
	}
	 
	public MyImageLoader getImageLoader() {
		return mImageLoader;
	}
	
	/**
	 * 获取图片缓存列表
	 */
	public HashMap<String, EntityImage> getmImageMap() {
		return mImageMap;
	}

	/**
	 * 设置图片缓存列表
	 */
	public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
		this.mImageMap = mImageMap;
	}
	public List<NearList> getmList() {
		return mList;
	}

	public void setmList(List<NearList> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		int mlistSize = 0;
		try {
			if (mList != null) {
				mlistSize = mList.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mlistSize;
	}

	@Override
	public Object getItem(int position) {
		// Throws for a position outside the list.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parentViewGroup) {
		 // A fresh listener per bind captures the position, and the number is read from mList at
		 // click time, not at bind time.
		 MyListener mListener = new MyListener(position);
		ViewCacheVip viewCache;
		 if (contentView == null) {
			 contentView = mInflater.inflate(R.layout.servicenet_vip_lvitem, null);
			 viewCache = new ViewCacheVip();
			 viewCache.yyt_name = (TextView) contentView.findViewById(R.id.yyt_name);
			 viewCache.yyt_phone = (TextView) contentView.findViewById(R.id.yyt_phone);
			 viewCache.yyt_vip_img = (ImageView) contentView.findViewById(R.id.yyt_vip_img);
			 viewCache.yyt_img_phone = (ImageView) contentView.findViewById(R.id.yyt_img_phone);
			 viewCache.viptype = (TextView) contentView.findViewById(R.id.viptype);
			 viewCache.vip_start_end = (TextView) contentView.findViewById(R.id.vip_start_end);
			 viewCache.viplevel = (TextView) contentView.findViewById(R.id.viplevel);
			 // Rotating from 45 to 45 degrees around (width_23_80, 0) holds the level label at a
			 // fixed 45-degree tilt. Infinite repeat keeps the transform applied, and it is
			 // restarted on recycled rows too.
			 Animation anim=new RotateAnimation(45, 45,mContext.getResources().getDimension(R.dimen.width_23_80) , 0);
					anim.setRepeatCount(Animation.INFINITE);
					viewCache.viplevel.startAnimation(anim);
			 contentView.setTag(viewCache);
		 } else {
			 viewCache = (ViewCacheVip) contentView.getTag(); 
			 Animation anim=new RotateAnimation(45, 45,mContext.getResources().getDimension(R.dimen.width_23_80), 0);
					anim.setRepeatCount(Animation.INFINITE);
					viewCache.viplevel.startAnimation(anim);
		 }
		 mNearList = mList.get(position);
		 viewCache.yyt_phone.setText(mNearList.getYyt_tel());
		 String imageUrl =mNearList.getYyt_logo();
		 
			 // Only non-empty logo paths get the host prefix; a null or empty path goes to the
			 // loader unchanged.
			 if (!TextUtils.isEmpty(imageUrl)) {
				 imageUrl = "http://img.example:8005" + imageUrl;	
			 }
			 if (!mBusy) {
				 mImageLoader.DisplayImage(imageUrl, viewCache.yyt_vip_img, false, true);
		} else {
			mImageLoader.DisplayImage(imageUrl, viewCache.yyt_vip_img, false, true);
		}
				String netName = mNearList.getYyt_name();
				viewCache.yyt_name.setText(netName);
				// The level string is parsed as an int and values 1 to 5 pick level[n-1]; for
				// example "3" gives level[2], the third-level label. An empty level, 0 or a value
				// above 5 hides the badge, and a non-numeric string makes parseInt throw out of
				// getView.
				String []level = {"一级", "二级", "三级", "四级", "五级"};
				int n = 0;
				if(!TextUtils.isEmpty(mNearList.getYyt_level())){
					n = Integer.parseInt(mNearList.getYyt_level());
				}
				// Visibility is reset first because a recycled row may still be GONE from an
				// earlier item.
				viewCache.viplevel.setVisibility(View.VISIBLE);
				if(n>0 && n<=level.length){
					viewCache.viplevel.setText(level[n-1]);
				}else{
					viewCache.viplevel.setVisibility(View.GONE);
				}
				viewCache.viptype.setVisibility(View.VISIBLE);
				 viewCache.vip_start_end.setVisibility(View.VISIBLE);
				// Type 2 shows a grey paused label with opening hours below it. Type 3 shows a red
				// stopped label and clears the hours. Any other type hides both views with
				// INVISIBLE, which keeps their space in the row.
				switch (mNearList.getYyt_type()) {
				case 2 :
					viewCache.viptype.setText("暂停营业\n");
					 viewCache.viptype.setTextColor(Color.rgb(128, 128, 128)); 
					 viewCache.vip_start_end.setText("\n\n" + mNearList.getStart()+ "-" +mNearList.getEnd());
					break;
				case 3 :
					viewCache.viptype.setText("停止营业");
					 viewCache.viptype.setTextColor(Color.rgb(255, 0, 0));
					 viewCache.vip_start_end.setText(""); 
					 break;
				default :
					 viewCache.viptype.setVisibility(View.INVISIBLE);
					 viewCache.vip_start_end.setVisibility(View.INVISIBLE);
				break;
				}
				String num = mNearList.getYyt_tel();
				// Null, the literal "null", "1", empty, or the no-data placeholder all count as no
				// number: the placeholder is shown, the click listener is removed, and the
				// not-dial icon is used.
				if (num != null && !num.equals("null") && !num.equals("1")&& !"".equals(num)&&!"暂无数据".equals(num)) {
					viewCache.yyt_phone.setText(mNearList.getYyt_tel());
					viewCache.yyt_img_phone.setOnClickListener(mListener);
					viewCache.yyt_img_phone .setImageResource(R.drawable.button_dh_detail);
				} else {
					viewCache.yyt_phone.setText("暂无数据");
					viewCache.yyt_img_phone.setOnClickListener(null);
					viewCache.yyt_img_phone.setImageResource(R.drawable.button_not_dial);
				}
		 return contentView;
	}
	/**
	 * Appends to the shared list; the caller must refresh the view for the row to appear.
	 */
	public void addNewsItem(NearList mNearList) {
		mList.add(mNearList);
	}
	
	 class MyListener implements View.OnClickListener {
		 int position;
		public MyListener(int p) {
			 position = p;
		}
		@Override
		public void onClick(View v) {
			String phoneNo = mList.get(position).getYyt_tel();			

			ULog.d(TAG, phoneNo);
			// A null or blank number shows a toast instead of dialing.
			if (phoneNo != null && !"".equals(phoneNo.trim()) && phoneNo != "1") {
				
				TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(android.content.Context.TELEPHONY_SERVICE);
				if (mPhoneStateListener == null) {
					mPhoneStateListener = new MyPhoneStateListener();
				}
				// The listener is registered before dialing so that the OFFHOOK of this call is
				// observed.
				telManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				Date now = new Date();
		        // Local time as "yyyy-MM-dd HH:mm:ss", the same format used for endTime.
		        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        String time1 = dateFormat.format( now );
		        startTime = time1;
		        phoneno = phoneNo;
				ToolsUtil.CallPhoneCALL(mContext, phoneNo);
			} else {
				Toast.makeText(mContext, "没有电话号码", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private class MyPhoneStateListener extends PhoneStateListener{
		String phoneNumber;
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
		    case TelephonyManager.CALL_STATE_IDLE: //挂机或无通话
		    	// After the upload starts, LISTEN_NONE unregisters this listener, so later calls
		    	// are not tracked until the next tap registers it again.
		    	if (flag) {
		    		Date now = new Date();
			        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			        String time1 = dateFormat.format( now );
			        endTime = time1;
					startThread("http://api.example:8004/clientuni/services/ClientAction/PostHotlineService");
					flag = false;
					((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
				}
		        break;
		    case TelephonyManager.CALL_STATE_RINGING: //响铃,callState下的号码是收到的号码
		        break;
		    case TelephonyManager.CALL_STATE_OFFHOOK: //摘机,callState下的号码是拨出的号码
		    	try {
		    		flag = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
		        break;
		    }
			super.onCallStateChanged(state, incomingNumber);
		}
	}
	/**
	 * Runs the upload on a new ThreadEx so that the network request stays off the UI thread.
	 */
	public void startThread(String url)
	{
		final String _url=url;
		new ThreadEx()
		{
			@Override
			public void run()
			{
				super.run();
				postServiceNetDate(_url);
			}
		}.start();
	}
	/*
	 * http请求上传拨打电话信息
	 */
	private void postServiceNetDate(String _url)
	{
		// GlobalVar.Token is read when the thread runs, not when the call ended.
		String token =GlobalVar.Token;

		try {
			HttpParams params = new BasicHttpParams();
			params.setParameter("charset", "UTF-8");
			// Both connecting and waiting for data give up after 8000 ms, and the resulting
			// exception is caught below.
			HttpConnectionParams.setConnectionTimeout(params, 8000);
			HttpConnectionParams.setSoTimeout(params, 8000);
			HttpClient httpclient = new DefaultHttpClient(params);
			String uri = _url;
			HttpPost httppost = new HttpPost(uri);
			org.json.JSONObject obj = new org.json.JSONObject();
			// The JSON body carries app id, type "9", the dialed number, start and end times and
			// the token, all taken from the adapter fields at send time.
			obj.put("appId", SurfingConstant.APPID_SNET);
			obj.put("type", "9");
			obj.put("hotlineNbr", phoneno);
			obj.put("startTime", startTime);
			obj.put("endTime", endTime);
			obj.put("token", token);
			StringEntity se = new StringEntity(obj.toString(),"UTF-8");
			httppost.setEntity(se);
			HttpResponse response = httpclient.execute(httppost);
			 // The body is parsed only for HTTP 200, and its resCode is stored in the field. Any
			 // exception, including a missing resCode key, is printed and dropped.
			 if(response.getStatusLine().getStatusCode()==200){
					String rev = EntityUtils.toString(response.getEntity());
					org.json.JSONObject res = new org.json.JSONObject(rev);
					resCode = res.getString("resCode");
					if (resCode.equals("200")) {
					}
			 }
			httpclient.getConnectionManager().shutdown();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
