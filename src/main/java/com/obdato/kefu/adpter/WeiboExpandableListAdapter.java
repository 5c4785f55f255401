/*
 * Drives an expandable list where each group is an ExpandableEntity and its children are the
 * WeiboServiceEntity items from getExpandableItems. Group and child rows are inflated fresh on
 * every call, with a logo chosen by group position and an arrow icon chosen by expanded state.
 * Tapping a child stores its title in GlobalVar.IWB_Name and then sends an empty message with what
 * 0 to the handler given at construction; this is how the choice leaves this adapter.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.ExpandableEntity;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.WeiboServiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级列表适配器
 */
public class WeiboExpandableListAdapter implements ExpandableListAdapter {

	/**
	 * The list is the caller's own; group and child positions index straight into it and into its
	 * inner getExpandableItems lists.
	 */
	private List<ExpandableEntity<WeiboServiceEntity>> account = new ArrayList<ExpandableEntity<WeiboServiceEntity>>();

	private Context _context;

	Handler mhandler;

	/**
	 * Indexed by group position, wrapping around when there are more groups than entries.
	 */
	int[] logos = new int[] { R.drawable.weibo_sina, R.drawable.weibo_sina,
			R.drawable.weibo_sina, R.drawable.weibo_sina };

	public WeiboExpandableListAdapter(Context context,
			List<ExpandableEntity<WeiboServiceEntity>> ListAccount,
			Handler mhandler) {
		this.mhandler = mhandler;
		this._context = context;

		account = ListAccount;

	}

	// 生成统一样式的列表文字控件
	TextView getTextView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 64);
		TextView textView = new TextView(_context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(36, 0, 0, 0);
		textView.setTextSize(20);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

	/**
	 * ExpandableListAdapter itnerface implements方法
	 */
	public long getCombinedChildId(long arg0, long arg1) {
		// Both combined ids are 0 for every row, whatever the group and child ids.
		return 0;
	}

	public long getCombinedGroupId(long arg0) {
		return 0;
	}

	public int getGroupCount() {
		return account.size();
	}

	public Object getGroup(int groupPosition) {
		return account.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return account.get(groupPosition).getExpandableItems().size();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return account.get(groupPosition).getExpandableItems()
				.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they stay the same only while the lists keep their order.
	 */
	public boolean hasStableIds() {
		return true;
	}

	// 以下是自定义的界面
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		RelativeLayout glayout = (RelativeLayout) LayoutInflater.from(_context)
				.inflate(R.layout.weibo_group_expandlv_item, null);
		ImageView iv = (ImageView) glayout.findViewById(R.id.giv);
		ImageView logo = new ImageView(_context);
		// Example: group 5 with four logos takes logos[1].
		logo.setImageResource(logos[groupPosition % logos.length]);
		logo.setPadding(10, 12, 0, 0);
		// 添加显示相应微博logo
		glayout.addView(logo);
		// The layout is inflated new on each call, so a collapsed row keeps the layout's own
		// background and only an expanded one gets list_conisexpanded.
		if (isExpanded) {
			iv.setImageResource(R.drawable.list_more_down);
			glayout.setBackgroundResource(R.drawable.list_conisexpanded);
		} else {
			iv.setImageResource(R.drawable.list_more);
		}
		TextView textView = (TextView) glayout.findViewById(R.id.gtv);
		textView.setTextColor(Color.BLACK);
		textView.setText(account.get(groupPosition).getExpandableTitle());
		return glayout;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		LinearLayout clayout = (LinearLayout) LayoutInflater.from(_context)
				.inflate(R.layout.weibo_child_layout, null);
		TextView tt = (TextView) (clayout.findViewById(R.id.civ));
		tt.setText("");
		clayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView textView = getTextView();
		tt.setText(account.get(groupPosition).getExpandableItems()
				.get(childPosition).getTitle());
		textView.setPadding(50, 0, 0, 0);

		clayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the title at click time through the captured positions, so it follows
				// the list's content at that moment, not when the row was built.
				String IWB_Name = account.get(groupPosition)
						.getExpandableItems().get(childPosition).getTitle();
				// Set before the message is sent so the handler can read the chosen name when it
				// runs.
				GlobalVar.IWB_Name = IWB_Name;

				mhandler.sendEmptyMessage(0);
			}
		});

		return clayout;
	}

	/**
	 * Observers are not kept, so no observer hears of changes through this adapter.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	public void onGroupCollapsed(int groupPosition) {
	}

	public void onGroupExpanded(int groupPosition) {
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public boolean isEmpty() {
		// Reports non-empty even when account has no groups.
		return false;
	}

}
