/*
 * Lists network notices; each row shows a title, date, content, type icon and picture, with images
 * loaded through MyImageLoader. Rows are recycled through a ViewHolder kept in the view's tag. A
 * click builds an HGIntent aimed at the package name given to the constructor and starts it
 * through HGPluginManager. Type 1 goes to SalesPromotionDetail with the notice id, and type 2 goes
 * to ActivityWebContentActivity with the notice's adaddr as the page URL. The Context must be an
 * Activity, because the click path casts it to look up the running activity name.
 */
package com.obdato.kefu.adpter;

import android.app.Activity;
import android.content.Context;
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
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.activity.SalesPromotionDetail;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.NetNotice;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ULog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class NetNoticesAdapter extends BaseAdapter {

	/**
	 * Must be set before the adapter is shown, since getCount and getView read it without a null
	 * check. setmList replaces the reference but does not notify the view.
	 */
	private List<NetNotice> mList;
	private boolean mBusy = false;
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private MyImageLoader mImageLoader;
	private String packagename;

	public NetNoticesAdapter() {

	}

	public NetNoticesAdapter(Context context, List<NetNotice> mList,
			String packagename) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.mList = mList;
		mImageLoader = new MyImageLoader(context);
		this.packagename = packagename;
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public MyImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public List<NetNotice> getmList() {
		return mList;
	}

	public void setmList(List<NetNotice> mList) {
		this.mList = mList;
	}

	public int getCount() {
		// Equal to mList.size(), which is never negative.
		return mList.size() > 0 ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View contentView,
			ViewGroup parentViewGroup) {
		// 导入布局并赋值
		NetNotice mSysNotice = mList.get(position);
		ViewHolder holder = null;
		String urlImg = "", nameImg = "";
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.netnotices_lv_item, null);
			holder = new ViewHolder();
			holder.msg_item_name = (TextView) contentView
					.findViewById(R.id.msg_item_name);
			holder.tv_typename = (ImageView) contentView
					.findViewById(R.id.tv_typename);
			holder.msg_item_time = (TextView) contentView
					.findViewById(R.id.msg_item_time);
			holder.msg_item_content = (TextView) contentView
					.findViewById(R.id.msg_item_content);
			holder.msg_item_pic = (ImageView) contentView
					.findViewById(R.id.msg_item_pic);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		// String.valueOf turns a null title into the text "null".
		holder.msg_item_name
				.setText(new StringBuilder(String.valueOf(mSysNotice.getTitle())).toString());
		if (!TextUtils.isEmpty(mSysNotice.getAdddate())) {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// Parsing and re-formatting keeps only the yyyy-MM-dd part; any trailing time text
				// is ignored by parse. On a ParseException, the time view shows the date text as
				// given.
				String _date = formatter.format(formatter.parse((mSysNotice
						.getAdddate())));
				holder.msg_item_time.setText(_date);
			} catch (ParseException e) {
				holder.msg_item_time.setText(mSysNotice.getAdddate());
				e.printStackTrace();
			}
		} else {
			// Reached when the date is null or empty. A null date shows as "null" and an empty one
			// as an empty string.
			holder.msg_item_time.setText(new StringBuilder(String.valueOf(mSysNotice
					.getAdddate())).toString());
		}
		// Both image views are reset to the placeholder on every bind. A recycled row therefore
		// does not keep the previous notice's images while new ones load, or when the notice has
		// none.
		holder.tv_typename.setImageResource(R.drawable.chinatel_ad);
		holder.msg_item_pic.setImageResource(R.drawable.chinatel_ad);
		if (!TextUtils.isEmpty(mSysNotice.getTypename())) {
			// The type name and picture are paths appended to a fixed host. An empty path leaves
			// the placeholder in place and starts no load.
			nameImg = "http://cdn.example:8005"
					+ mSysNotice.getTypename();
		}
		if (!TextUtils.isEmpty(nameImg)) {
			mImageLoader.DisplayImage(nameImg, holder.tv_typename, false,
					false);
		}

		if (!TextUtils.isEmpty(mSysNotice.getPic())) {
			urlImg = "http://cdn.example:8005" + mSysNotice.getPic();
		}
		if (!TextUtils.isEmpty(urlImg)) {
			mImageLoader.DisplayImage(urlImg, holder.msg_item_pic, false,
					false);
		}

		holder.msg_item_content
				.setText(new StringBuilder(String.valueOf(mSysNotice.getContent())).toString());
		contentView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ULog.d("chenggs", "NetNoticeADapter packagename:" + packagename);
				// The notice is looked up by position at click time, so it reflects whatever list
				// is held then. Types other than 1 and 2 do nothing.
				if (mList.get(position).getType() == 1) {

					HGIntent intent = null;
					intent = new HGIntent(packagename,
							SalesPromotionDetail.class);
					intent.putExtra("ID", mList.get(position).getId());
					// Without a network the intent is still started, only without the sourceurl
					// extra. Type 2 always adds sourceurl.
					if (Tools.isNetworkAvailable(mContext)) {
						intent.putExtra("sourceurl", MonitoringUtil
								.getRunningActivityName((Activity) mContext));
					}
					HGPluginManager.getInstance(mContext).startPluginActivity(
							mContext, intent);
				} else if (mList.get(position).getType() == 2) {
					HGIntent it = new HGIntent(packagename,
							ActivityWebContentActivity.class);
					it.putExtra("HEADNAME", 
							mContext.getResources().getString(R.string.act_titlename_salespromotion));
					it.putExtra("HTMLURL", mList.get(position)
							.getAdaddr());
					it.putExtra("sourceurl", MonitoringUtil
							.getRunningActivityName((Activity) mContext));
					HGPluginManager.getInstance(mContext).startPluginActivity(
							mContext, it);
				}
			}
		});
		return contentView;
	}

	static class ViewHolder {
		TextView msg_item_name;
		ImageView tv_typename;
		TextView msg_item_time;
		TextView msg_item_content;
		ImageView msg_item_pic;
	}
}
