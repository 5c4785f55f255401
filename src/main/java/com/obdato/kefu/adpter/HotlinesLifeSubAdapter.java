/*
 * Binds each HotlineLifeSubInfo to a household_lv_item row that shows the hotline name and number,
 * and sets up the row's phone icon to start a call. A click reads the number back from the row's
 * text view and may prefix it with GlobalVar.AreaCode. The number then goes to
 * ToolsUtil.CallPhoneCALL. Next, the start time and hotline details are set on the listener from
 * HotlinePhoneStateListener.getInstance, and that listener is registered with TelephonyManager for
 * call-state changes. The click handler stores these values in the adapter's phoneNo, hotlineName,
 * hotlineId and startTime fields before passing them on.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.EntityImage;
import com.obdato.kefu.bean.HotlineLifeSubInfo;
import com.obdato.kefu.listener.HotlinePhoneStateListener;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HotlinesLifeSubAdapter<hotLinesCtInfoList> extends BaseAdapter {

	/**
	 * Holds the rows. getCount and getView index this list directly, so it must not be null and
	 * every position must be below its size.
	 */
	private ArrayList<HotlineLifeSubInfo> hotineLifeSubInfoList = new ArrayList<HotlineLifeSubInfo>();
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private String phoneNo = "";
	private HotlinePhoneStateListener phoneStateListener;
	private String startTime = "";
	/**
	 * Overwritten on every getView call, so after scrolling it holds whichever row was bound last.
	 */
	private HotlineLifeSubInfo mHotlineLifeSubInfo = null;
	private String hotlineId;
	private String hotlineName;

	public HotlinesLifeSubAdapter() {

	}

	/**
	 * This constructor and the no-arg one keep the default empty list, so getCount is 0 until
	 * setHotlineLifeSubInfoList supplies one.
	 */
	public HotlinesLifeSubAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public HotlinesLifeSubAdapter(Context context,
			ArrayList<HotlineLifeSubInfo> hotineLifeSubInfoList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.hotineLifeSubInfoList = hotineLifeSubInfoList;
	}

	public ArrayList<HotlineLifeSubInfo> getHotlineLifeSubInfoList() {
		return hotineLifeSubInfoList;
	}

	public void setHotlineLifeSubInfoList(
			ArrayList<HotlineLifeSubInfo> hotineLifeSubInfoList) {
		this.hotineLifeSubInfoList = hotineLifeSubInfoList;
	}

	public HashMap<String, EntityImage> getmImageMap() {
		return mImageMap;
	}

	public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
		this.mImageMap = mImageMap;
	}

	public int getCount() {
		return hotineLifeSubInfoList.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View contentView,
			ViewGroup parentViewGroup) {
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.household_lv_item, null);
		}
		mHotlineLifeSubInfo = hotineLifeSubInfoList.get(position);
		// The click handler captures this local copy, so a click reports the id of the row it was
		// bound with, even after mHotlineLifeSubInfo has moved on to another row.
		final HotlineLifeSubInfo lineInfo = mHotlineLifeSubInfo;
		final ImageView iv_phone = (ImageView) contentView
				.findViewById(R.id.hotline_phone);
		final TextView tv_hotlineName = (TextView) contentView
				.findViewById(R.id.hotline_name);
		final TextView tv_hotlineNum = (TextView) contentView
				.findViewById(R.id.hotline_num);
		tv_hotlineName.setText(mHotlineLifeSubInfo.getLineName().toString());
		tv_hotlineNum.setText(mHotlineLifeSubInfo.getLineNum().toString());
		iv_phone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				hotlineId = lineInfo.getId();
				phoneNo = tv_hotlineNum.getText().toString();
				hotlineName = tv_hotlineName.getText().toString();
				if (!phoneNo.equals("") && !phoneNo.equals(null)) {
					// Only the exact number 10000 gets the area code prepended. For example, with
					// AreaCode "025" the dialed string becomes "02510000". Any other number is
					// dialed as shown.
					if (phoneNo.equals("10000")
							&& GlobalVar.AreaCode != null) {
						phoneNo = GlobalVar.AreaCode + phoneNo;
					}
					ToolsUtil.CallPhoneCALL(mContext, phoneNo);
					TelephonyManager telManager = (TelephonyManager) mContext
							.getSystemService(Context.TELEPHONY_SERVICE);
					// The start time and hotline details are set before listen is called, so they
					// are in place when the call-state callbacks begin.
					phoneStateListener = HotlinePhoneStateListener
							.getInstance(mContext);
					startTime = DateUtil
							.FormatDate("yyyy-MM-dd HH:mm:ss");
					phoneStateListener.setStartTime(startTime);
					phoneStateListener.setHotlineInfo(hotlineId, phoneNo,
							hotlineName);
					telManager.listen(phoneStateListener,
							PhoneStateListener.LISTEN_CALL_STATE);
				} else {
					// An empty number shows a short toast saying there is no phone number, and
					// nothing is dialed.
					ToolsUtil.ShowToast_short(mContext, "没有电话号码");
				}
			}
		});
		return contentView;
	}

}
