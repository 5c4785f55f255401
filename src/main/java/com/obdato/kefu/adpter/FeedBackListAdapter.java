/*
 * Shows FeedBackInfo records as rows of content, comment date, labelled reply and reply date. The
 * four TextViews are looked up once per inflated row and kept in a ViewHolder stored as the row's
 * tag, so recycled rows skip findViewById.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.FeedBackInfo;

import java.util.ArrayList;

/**
 * 意见反馈记录列表: 每行显示反馈内容、反馈时间、客服回复和回复时间
 */
public class FeedBackListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<FeedBackInfo> list;

	public FeedBackListAdapter(Context mContext, ArrayList<FeedBackInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView never runs and never reads the null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder exists only for rows inflated here; a recycled row gets its holder back from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.feedback_list_item, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_feedback_content);
			holder.tv_commentDate = (TextView) convertView.findViewById(R.id.tv_feedback_date);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_feedback_reply);
			holder.tv_createDate = (TextView) convertView.findViewById(R.id.tv_feedback_replydate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FeedBackInfo info = list.get(position);
		holder.tv_content.setText(info.getCommentObjName());
		holder.tv_commentDate.setText(info.getCommentDate());
		// The label is always added, so a null reply reads as the label followed by the text null.
		holder.tv_reply.setText("客服回复：" + info.getReplyContent());
		holder.tv_createDate.setText(info.getCreateDate());
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder {
		TextView tv_content;
		TextView tv_commentDate;
		TextView tv_reply;
		TextView tv_createDate;
	}
}
