/*
 * Shows user reviews, one row per ReviewDetail_item, with client number, comment date, content
 * text and a star rating. The rating is parsed from the item's point string. Rows are reused
 * through a ViewHolder kept in the view's tag.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.ReviewDetail_item;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评论列表适配器
 * 
 */
public class ServerEstimateListAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list, so an adapter made with the no-argument constructor reports zero
	 * rows. The two-argument constructor and setItems replace it, and the replacement must not be
	 * null, since getCount calls size() on it directly.
	 */
	private List<ReviewDetail_item> items = new ArrayList<ReviewDetail_item>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	
	
	public List<ReviewDetail_item> getItems() {
		return items;
	}
	
	/**
	 * Swaps the backing list without notifying; the list view redraws only after
	 * notifyDataSetChanged.
	 */
	public void setItems(List<ReviewDetail_item> items) {
		this.items = items;
	}


	/**
	 * Leaves mContext and mInflater null. Since getView inflates from mContext, rows can be built
	 * only by an adapter made with the two-argument constructor.
	 */
	public ServerEstimateListAdapter() {
	}

	public ServerEstimateListAdapter(Context context, List<ReviewDetail_item> list) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		items = list;
	}

	public int getCount() {
		// Same as items.size(), since a size is never negative.
		return items.size() > 0 ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parentViewGroup) {
		ViewHolder holder;
		if(contentView ==null){
			contentView  = LayoutInflater.from(mContext).inflate(
					R.layout.review_items, null);
			holder = new ViewHolder();
			
			holder.clientNbr = (TextView) contentView.findViewById(R.id.review_clientNbr);
			holder.commentDate = (TextView) contentView.findViewById(R.id.review_commentDate);
			holder.content = (TextView) contentView.findViewById(R.id.review_content);
			holder.review_point = (RatingBar) contentView.findViewById(R.id.review_point);

			contentView.setTag(holder);

		} else {
			holder = (ViewHolder) contentView.getTag();
			
		}
		holder.clientNbr.setText(items.get(position).getClientNbr());
		holder.commentDate.setText(items.get(position).getCommentDate());
		holder.content.setText(items.get(position).getContent());
		// The point string must parse as a float: "4.5" shows four and a half stars, and
		// non-numeric text throws NumberFormatException. An empty point shows no stars.
		if(!TextUtils.isEmpty(items.get(position).getPoint())){
			holder.review_point.setRating(Float.parseFloat(items.get(position).getPoint()));
		} else {
			holder.review_point.setRating(0f);
		}
		
		return contentView;
	}

	static class ViewHolder {
		TextView clientNbr;
        TextView commentDate;
        TextView content;
        RatingBar review_point;
	}

}
