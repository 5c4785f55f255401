/*
 * Binds notice summaries to list rows and turns a tap on a row into a visit to that notice
 * category. getView reuses rows through ViewHolder, formats the creation date, shows the unread
 * count as a badge capped at "9+" and starts logo loading through MyImageLoader. A row's click
 * handler stores the current time for the row's ntype through NoticesDao and launches
 * NoticesActivity through the plugin manager when a network is available. It then clears the badge
 * in both the view and the backing NoticesItem, so the next bind keeps the badge hidden. strParse
 * separately pulls one value out of an ampersand-joined key=value string.
 */
package com.obdato.kefu.adpter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.NoticesActivity;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.NoticesCommitInfo;
import com.obdato.kefu.bean.NoticesItem;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.NoticesDao;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class NoticesMainNewsAdapter extends BaseAdapter {

	private String mSecretKey = "SECRET_KEY_PLACEHOLDER";
	private String mIv = "87654321";
	private List<NoticesItem> mList;
	/**
	 * Set only by the Context/List/Handler constructor; the packagename constructor leaves it
	 * null.
	 */
	private Handler handler;
	/**
	 * This is a field rather than a local, but getView reassigns it on every call before touching
	 * any view, and the click handlers never read it.
	 */
	ViewHolder holder = null;
	private boolean mBusy = false;
	private MyImageLoader mImageLoader;

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private NoticesDao dao;
	/**
	 * A single instance is shared by every row's click handler; each first-time click overwrites
	 * its date and ntype before dao.add receives it.
	 */
	private NoticesCommitInfo info;
	/**
	 * Plugin package handed to HGIntent on click; only the second constructor sets it.
	 */
	private String packagename;

	public NoticesMainNewsAdapter() {
	}

	public NoticesMainNewsAdapter(Context context, List<NoticesItem> objects,
			Handler handler) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = objects;
		this.handler = handler;
		mImageLoader = new MyImageLoader(context);
		dao = new NoticesDao(context);
		info = new NoticesCommitInfo();
	}

	public NoticesMainNewsAdapter(Context context, List<NoticesItem> objects,
			String packagename) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = objects;
		mImageLoader = new MyImageLoader(context);
		dao = new NoticesDao(context);
		info = new NoticesCommitInfo();
		this.packagename = packagename;
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public MyImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public List<NoticesItem> getmList() {
		return mList;
	}

	/**
	 * Swaps the backing list in place; as with any BaseAdapter, the rows change only after
	 * notifyDataSetChanged is called.
	 */
	public void setmList(List<NoticesItem> mList) {
		this.mList = mList;
	}

	public int getCount() {
		// Gives the same result as mList.size(), since a size is never negative; a null list
		// throws NullPointerException here.
		return mList.size() > 0 ? mList.size() : 0;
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
	public View getView(final int position, View convertView,
			ViewGroup parentViewGroup) {
		final NoticesItem mSysNotice = mList.get(position);
		String url_img = "";
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notices_lv_main_item,
					null);
			holder = new ViewHolder();
			holder.msg_item_main_typename = (TextView) convertView
					.findViewById(R.id.msg_item_main_typename);
			holder.msg_item_name = (TextView) convertView
					.findViewById(R.id.msg_item_name);
			holder.msg_item_time = (TextView) convertView
					.findViewById(R.id.msg_item_time);
			holder.msg_item_content = (TextView) convertView
					.findViewById(R.id.msg_item_content);
			holder.msg_item_pic = (ImageView) convertView
					.findViewById(R.id.msg_item_pic);
			holder.msg_item_ntypeCount = (TextView) convertView
					.findViewById(R.id.msg_item_main_ntypeCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.msg_item_name.setText(mSysNotice.getTITLE() + "");
		holder.msg_item_main_typename.setText(mSysNotice.getTypeName() + "");
		// Shows the creation time as yyyy-MM-dd. parse reads only the leading date and ignores
		// trailing text such as a time. On ParseException the time text is shown as given.
		if (!TextUtils.isEmpty(mSysNotice.getCREATETIME())) {
			try {
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String _date = formatter.format(formatter.parse(mSysNotice
						.getCREATETIME()));
				holder.msg_item_time.setText(_date);
			} catch (ParseException e) {
				e.printStackTrace();
				holder.msg_item_time.setText(mSysNotice.getCREATETIME());
			}
		} else {
			holder.msg_item_time.setText(mSysNotice.getCREATETIME() + "");
		}
		holder.msg_item_content.setText(mSysNotice.getCONTENT() + "");

		// Badge rule: an empty count or "0" hides the badge but keeps its space, "3" shows "3" and
		// "12" shows "9+". A non-numeric count makes parseInt throw NumberFormatException.
		String num = mList.get(position).getNtypeCount();
		if (TextUtil.isEmpty(num) || (Integer.parseInt(num)) == 0) {
			holder.msg_item_ntypeCount.setVisibility(View.INVISIBLE);
		} else {
			if (Integer.parseInt(num) > 9) {
				holder.msg_item_ntypeCount.setText("9+");
				holder.msg_item_ntypeCount.setVisibility(View.VISIBLE);
			} else {
				holder.msg_item_ntypeCount.setText(num + "");
				holder.msg_item_ntypeCount.setVisibility(View.VISIBLE);
			}

		}

		// Without a logo, url_img stays empty and is still passed to the loader; with one, the
		// logo path is appended to a fixed image-server base.
		if (!TextUtils.isEmpty(mSysNotice.getHappygoLogo())) {
			url_img = "http://images.example:8005" + mSysNotice.getHappygoLogo();
		}

		if (!mBusy) {
			mImageLoader.DisplayImage(url_img, holder.msg_item_pic, false, true);
		} else {
			mImageLoader.DisplayImage(url_img, holder.msg_item_pic, false, true);
		}

		// A new listener is set on every bind, replacing the one a recycled row carried. The final
		// position makes the handler act on this row's item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the dao holds a record for this ntype, its time is set to now; otherwise a
				// new one is added. In both cases the time is stored as "yyyy-MM-dd HH:mm:ss".
				boolean exists = dao.query(mList.get(position).getNtype());
				if (exists) {
					dao.queryAll();
					dao.update(
							DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"),
							mList.get(position).getNtype());
				} else {
					info.setDate(DateUtil
							.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
					info.setNtype(mList.get(position).getNtype());
					dao.add(info);
				}

				HGIntent intent = new HGIntent(packagename,
						NoticesActivity.class);
				intent.putExtra("ntype", mList.get(position).getNtype());
				intent.putExtra("typeName", mList.get(position).getTypeName());
				intent.putExtra("typeLogo", mList.get(position).getTypeLogo());
				// The cast needs the adapter's Context to be an Activity, otherwise the click
				// throws ClassCastException.
				intent.putExtra("sourceurl", MonitoringUtil
						.getRunningActivityName((Activity) mContext));
				// Offline taps only show a toast; the launch and the "019" visit log happen only
				// when Tools reports a network.
				if (Tools.isNetworkAvailable(mContext)) {
					HGPluginManager.getInstance(mContext).startPluginActivity(
							mContext, intent);
					new JumpVisitorLogs(mContext, "019", mList.get(position)
							.getID(), "0", mList.get(position).getTypeName());
				} else {
					ToolsUtil.ShowToast_long(mContext, "网络异常，请稍后重试");
				}

				// Runs whether or not the launch happened. Setting the item's count to "0" makes
				// later binds of this row hide the badge as well.
				v.findViewById(R.id.msg_item_main_ntypeCount).setVisibility(
						View.GONE);
				mList.get(position).setNtypeCount("0");
			}
		});

		return convertView;
	}

	/**
	 * Splits adaddr on "&", cuts each part at its first "=", and returns the value stored under
	 * key parm. The loop doesn't stop at a match, so the last match wins, and a value spelled
	 * "null" is skipped. Example: "a=1&b=null&a=2" gives "2" for "a" and null for "b"; a key that
	 * never appears also gives null. A part without "=" makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private String strParse(String adaddr, String parm) {
		String resString = null;

		String[] parmsStrings = adaddr.split("&");

		if (parmsStrings != null && parmsStrings.length > 0) {
			for (int i = 0; i < parmsStrings.length; i++) {
				ULog.d("debug", "parmsStrings" + i + ":" + parmsStrings[i]);

				if (parmsStrings[i] != null) {
					String typeString = parmsStrings[i].substring(0,
							parmsStrings[i].indexOf("="));

					String valueString = parmsStrings[i].substring(
							parmsStrings[i].indexOf("=") + 1,
							parmsStrings[i].length());

					if (parm.equals(typeString)) {
						if (!"null".equals(valueString)) {
							resString = valueString;
						}
					}
				}
			}
		}

		return resString;
	}

	/**
	 * Caches the row's views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView msg_item_main_typename;
		TextView msg_item_name;
		TextView msg_item_time;
		TextView msg_item_content;
		ImageView msg_item_pic;
		TextView msg_item_ntypeCount;
	}
}
