/*
 * Shows service outlets from a list of NearList records as rows with name, brand, address and
 * phone, reusing row views through a ViewCache kept in each view's tag. Each bind attaches three
 * click listeners tied to the row position: dialing, map and sharing. Dialing saves the number and
 * a start time, then registers a call-state listener. When the call goes from off-hook to idle,
 * that listener saves an end time and posts a call log on a background thread. Sharing fetches a
 * share URL on a worker thread, which signals mHandlerWX with message 600 to open the share dialog
 * using the fields saved at click time.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdato.kefu.R;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.CSNetInfo;
import com.obdato.kefu.bean.EntityImage;
import com.obdato.kefu.bean.NearList;
import com.obdato.kefu.bean.ShareUrlInfo;
import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.share.Sharetofriend;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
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

public class ServerWXAdapter<T> extends BaseAdapter {
	private Bitmap imgBitmap;
	/**
	 * Runs on the looper of the thread that builds the adapter. Message 600 is sent only after
	 * shareurlinfo has been filled with resCode "200", and it reads mName, mAddress and mNum saved
	 * by the last share click.
	 */
	private Handler mHandlerWX = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 600:

				url_SHARE = shareurlinfo.getShareUrl();
				// The address and phone are joined by one space, and the invite code follows two
				// spaces when it is non-empty. For example, address "A", tel "123" and invite "X"
				// give "A 123  邀请码：X".
				String shareContent = mAddress + " " + mNum;
				ULog.d("chenggs", "用户的邀请码为：" + GlobalVar.inviteCode);
				if (!TextUtils.isEmpty(GlobalVar.inviteCode)) {
					shareContent = mAddress + " " + mNum + "  邀请码：" +GlobalVar.inviteCode;
				}
				// The fetched share URL is passed in several argument slots, and the outlet name
				// serves as the shared title.
				Sharetofriend sharetofriend = new Sharetofriend(mContext);
				sharetofriend
						.showShare(
								mContext,
								R.drawable.icon_kf,
								"通知标题",
								mName,
								url_SHARE,
								shareContent,
								R.drawable.icon_kf,
								"",
								url_SHARE,
								mName,
								"电信营业厅",
								url_SHARE);

			}
		};
	};

	/**
	 * Set to true when a call goes off-hook. An idle event is reported only while this is true, so
	 * an idle state before the call connects is ignored.
	 */
	private boolean flag;
	private String url_SHARE = "";// 分享的url
	private MyImageLoader mImageLoader;
	private List<NearList> mList = new ArrayList();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private String cityString;
	private String packagename;
	private boolean mBusy = false;
	private List<Bitmap> listBitmap;
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}
	public MyImageLoader getImageLoader() {
		return mImageLoader;
	}

	private NearList mNearList = null;

	/**
	 * Filled from the clicked row by MyContactListener and read later by the handler. A second
	 * share click before the response arrives overwrites them.
	 */
	private String mName, mAddress, mNum;
	private TextView net_distance;
	private String NetName, NetNum;
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();

	public HashMap<String, EntityImage> getmImageMap() {
		return mImageMap;
	}

	public void setImageList(List<Bitmap> listBitmap) {
		this.listBitmap = listBitmap;
	}

	
	public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
		this.mImageMap = mImageMap;
	}

	public List<NearList> getmList() {
		return mList;
	}

	public void setmList(List<NearList> mList) {
		this.mList = mList;
	}

	private ToolsUtil toolsUtil;

	/**
	 * Set by the dial click together with startTime. postServiceNetDate reads both, along with
	 * endTime, when the call ends.
	 */
	private String phoneno = null;

	private String startTime;
	private String endTime = "";
	private String resCode;

	private ShareUrlInfo shareurlinfo;

	private MyPhoneStateListener mPhoneStateListener;

	/**
	 * This is called from the share worker thread, so the toast is posted through the handler to
	 * run on the handler's looper thread.
	 */
	private void showShareFailed() {
		mHandlerWX.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The given list is kept by reference, so later changes to it show up in the adapter.
	 */
	public ServerWXAdapter(Context pContext, List<NearList> pList,
			String cityString, String packagename) {
		mInflater = LayoutInflater.from(pContext);
		mContext = pContext;
		mList = pList;
		mImageLoader = new MyImageLoader(pContext);
		toolsUtil = ToolsUtil.getInstance();
		this.cityString = cityString;
		this.packagename = packagename;
	}

	@Override
	public int getCount() {
		// Returns 0 when no list was supplied.
		int mlistSize = 0;
		try {
			if (mList != null)
				mlistSize = mList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlistSize;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// A new row inflates the layout and caches its child views in the tag. A recycled row
		// reuses the cached views from the tag instead of calling findViewById again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.servicenet_wx_lvitem,
					null);

			viewCache = new ViewCache();
			viewCache.servernet_img = (ImageView) convertView
					.findViewById(R.id.servernet_img);
			viewCache.yyt_name = (TextView) convertView
					.findViewById(R.id.yyt_name);
			viewCache.yyt_address = (TextView) convertView
					.findViewById(R.id.yyt_address);
			viewCache.yyt_phone = (TextView) convertView
					.findViewById(R.id.yyt_phone);
			viewCache.yyt_img_phone = (ImageView) convertView
					.findViewById(R.id.yyt_img_phone);
			viewCache.yyt_img_map = (ImageView) convertView
					.findViewById(R.id.yyt_img_map);
			viewCache.yyt_img_share = (ImageView) convertView
					.findViewById(R.id.yyt_img_share);
			viewCache.yyt_pp_name = (TextView)convertView.findViewById(R.id.yyt_pp_name);
			convertView.setTag(viewCache);

		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// New listeners are created on every bind so that a recycled row's buttons act on the
		// position now shown, not the one it was first built for.
		MyPhoneCallListener mpcListener = new MyPhoneCallListener(position);
		MyLocationListener mlListener = new MyLocationListener(position);
		MyContactListener mcListener = new MyContactListener(position);
		mNearList = mList.get(position);

		viewCache.yyt_img_share.setOnClickListener(mcListener);
		mNearList.getDistance();

		String netName = mNearList.getYyt_name();

		viewCache.yyt_name.setText(netName);

		viewCache.yyt_pp_name.setText(mNearList.getBrandname());
		
		String netAddress = mNearList.getYyt_address();

		viewCache.yyt_address.setText(netAddress);

		// The phone counts as missing when it is null, "null", "1", empty or the placeholder text
		// after trimming. For example, " 1 " trims to "1" and shows the placeholder. In the other
		// branch, the untrimmed value is displayed.
		String num = mNearList.getYyt_tel() == null ? null : mNearList.getYyt_tel().trim();
		if ((num == null) || (num.equals("null")) || (num.equals("1"))
				|| (num.equals("")) || "暂无数据".equals(num)) {
			viewCache.yyt_phone.setText("暂无数据");
			// The listener is cleared because a recycled view could still carry a dial listener
			// from an earlier row.
			viewCache.yyt_img_phone.setOnClickListener(null);
			viewCache.yyt_img_phone.setImageResource(R.drawable.button_not_dial);
		} else {
			viewCache.yyt_phone.setText(mNearList.getYyt_tel());
			viewCache.yyt_img_phone.setOnClickListener(mpcListener);
			viewCache.yyt_img_phone.setImageResource(R.drawable.button_dh_detail);
		}

		viewCache.yyt_img_map.setOnClickListener(mlListener);
		return convertView;
	}

	static class ViewCache {
		TextView net_distance, yyt_name, yyt_address, yyt_phone, yyt_pp_name;
		ImageView imageSearch_Map, yyt_img_map, yyt_img_phone, yyt_img_share,
				servernet_img;

	}

	public void addNewsItem(CSNetInfo mServiceNetInfo) {

		mList.add(mNearList);

	}

	/**
	 * 拨打电话
	 */

	class MyPhoneCallListener implements View.OnClickListener {
		int position;

		public MyPhoneCallListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// The item is read from mList by position at click time, so it is whatever sits at
			// that index when the click happens.
			String phoneNo = mList.get(position).getYyt_tel().toString().trim();

			ULog.d("chenggs", "phoneNo-->" + phoneNo);

			if ((phoneNo == null) || ("".equals(phoneNo.trim()))
					|| (phoneNo.equals("1"))
					|| (phoneNo.equals("暂无数据"))) {
				Toast.makeText(mContext, "没有电话号码", Toast.LENGTH_SHORT).show();
			} else {
				TelephonyManager telManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
				// One state listener is created once and reused. phoneno and startTime are set
				// before the call starts, so they are ready before the off-hook event arrives.
				if (mPhoneStateListener == null) {
					mPhoneStateListener = new MyPhoneStateListener();
				}
				phoneno = phoneNo;
				telManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				Date now = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				startTime = dateFormat.format(now);
				ToolsUtil.CallPhoneCALL(mContext, phoneNo);
			}
			// A visit log of type "8" is written on every click, including when no number is
			// present.
			new JumpVisitorLogs(
					mContext, SurfingConstant.APPID_SNET, "8",
					""+ mList.get(position).getId(), phoneNo + "");

		}
	}

	class MyLocationListener implements View.OnClickListener {
		int position;

		public MyLocationListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
		}

	}

	class MyContactListener implements View.OnClickListener {
		int position;

		public MyContactListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Copies the row's fields into shared fields for the handler, and sets the static
			// JumpConstants share data with type "9" and the row id.
			final String mId = mList.get(position).getId();
			mName = mList.get(position).getYyt_name();
			mAddress = mList.get(position).getYyt_address();
			mNum = mList.get(position).getYyt_tel();

			JumpConstants.isJump_true = true;
			JumpConstants.APPID_SHARE = SurfingConstant.APPID_SNET;
			JumpConstants.mType_Share = "9";
			
			JumpConstants.mThirdId_Share = mId+"";
			JumpConstants.shareType ="";
			JumpConstants.shareObjId = mId;
		    JumpConstants.shareObjName = mName;
			
			// The HTTP request runs on a new thread. The result reaches the UI only through the
			// handler message or showShareFailed.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try{
						String url = SurfingConstant.WapShareUrl(5, mId);
						String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(
								url, mContext);

						if (!TextUtils.isEmpty(result)) {
							// A single object wrapped in array brackets is unwrapped before
							// parsing. For example, "[{...}]" becomes "{...}".
							if (result.startsWith("[") && result.endsWith("]")) {
								result = result.substring(1, result.lastIndexOf("]"));
							}

						}
						shareurlinfo = (ShareUrlInfo) new JSONUtil<ShareUrlInfo>()
								.JsonStrToObject(result, ShareUrlInfo.class);

						// Only resCode "200" triggers the share dialog. A null result, any other
						// code, or any exception shows the failure toast.
						if ((shareurlinfo != null)
								&& ("200".equals(shareurlinfo.getResCode()))) {
							mHandlerWX
							.sendEmptyMessage(600);
						} else {
							showShareFailed();
						}
					}catch(Exception e){
						e.printStackTrace();
						showShareFailed();
					}
				}
			}).start();
		}

	}

	/**
	 * 监听通话状态
	 */

	private class MyPhoneStateListener extends PhoneStateListener {
		String phoneNumber;

		@Override
		public void onCallStateChanged(int state, String outcomingNumber) {
			// These states match the TelephonyManager constants: 2 is off-hook, 0 is idle and 1 is
			// ringing.
			switch (state) {
			case 2:// 接听状态
				try {
					flag = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 0:// 空闲状态
				// After one report, flag is reset and the listener is unregistered, so each call
				// is reported once. The next dial click registers the listener again.
				if (flag) {// 通话结束后记录结束时间并上报
					Date _now = new Date();
					SimpleDateFormat _dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					endTime = _dateFormat.format(_now);

					startThread("http://service.example:8004/clientuni/services/ClientAction/PostHotlineService");

					flag = false;
					TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
					tm.listen(this, PhoneStateListener.LISTEN_NONE);
				}

			case 1:// 等待接听状态
				break;
			}
			super.onCallStateChanged(state, outcomingNumber);
		}
	}

	/**
	 * 返回平台写日志
	 */
	public void startThread(final String url) {
		ThreadEx thread = new ThreadEx() {
			public void run() {
				super.run();
				postServiceNetDate(url);
			}
		};

		thread.start();
	}

	/**
	 * Posts a JSON body with appId, type "6", the dialed number, start and end times in
	 * "yyyy-MM-dd HH:mm:ss" format, and the global token. Connect and read timeouts are 8000 ms
	 * each. Exceptions are only printed.
	 */
	private void postServiceNetDate(String _url) {
		String token = GlobalVar.Token;
		try {
			HttpParams parms = new BasicHttpParams();
			parms.setParameter("charset", "UTF-8");
			HttpConnectionParams.setConnectionTimeout(parms,
					8000);
			HttpConnectionParams.setSoTimeout(parms,
					8000);
			HttpClient httpclient = new DefaultHttpClient(parms);
			String uri = _url;
			HttpPost httppost = new HttpPost(uri);
			JSONObject obj = new JSONObject();
			obj.put("appId", SurfingConstant.APPID_SNET);
			obj.put("type", "6");
			obj.put("hotlineNbr", phoneno);
			obj.put("startTime", startTime);
			obj.put("endTime", endTime);
			obj.put("token", token);
			httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);

			// Only a 200 status parses the reply and saves its resCode. Any other status leaves
			// resCode unchanged.
			if (response.getStatusLine().getStatusCode() == 200) {

				String rev = EntityUtils.toString(response.getEntity());

				JSONObject jsonObject = new JSONObject(rev);

				resCode = jsonObject.getString("resCode");

			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {

			e.printStackTrace();

		}
	}
}
