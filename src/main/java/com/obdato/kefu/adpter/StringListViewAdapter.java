/*
 * Shows a list of strings, one country_options row each. Tapping a row sends a message with what =
 * 2 to the supplied handler, carrying that row's string under "embassynum".
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdato.kefu.R;

import java.util.List;

public class StringListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private List<String> sts;
	private Handler mHandler;
	public void setmCountrys(List<String> sts) {
		this.sts = sts;
	}


	/**
	 * Leaves the inflater, the list and the handler null, so getCount and getView need
	 * setmCountrys and the other constructor's values before use.
	 */
	public StringListViewAdapter() {

	}
	public StringListViewAdapter(Context context, List<String> sts, Handler mHandler) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.sts = sts;
		this.mHandler = mHandler;
	}
	@Override
	public int getCount() {
		return sts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return sts.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parentViewGroup) {
		ViewHodler hodler;
		if (contentView == null) {
			hodler = new ViewHodler();
			contentView = mInflater.inflate(R.layout.country_options, null);
			hodler.options = (TextView) contentView.findViewById(R.id.options);
			contentView.setTag(hodler);
		}else {
			hodler = (ViewHodler) contentView.getTag();
		}
		hodler.options.setText(sts.get(position));
		// The listener is set again on every bind, so a recycled row reports its current position
		// and not the one it was first built for.
		contentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// obtainMessage ties the message to this handler, and its data bundle carries the
				// chosen string.
				Message msg = mHandler.obtainMessage(2);
				msg.getData().putString("embassynum", sts.get(position));
				mHandler.sendMessage(msg);
			}
		});
		return contentView;
	}
	class ViewHodler {
		TextView options;
	}
}
