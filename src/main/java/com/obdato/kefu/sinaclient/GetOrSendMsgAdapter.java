/*
 * Binds a list of GetOrSendMsgInfo chat messages to list rows. A message with flag 0 shows on the
 * left with a fixed head image and the incoming bubble. A message with flag 1 shows on the right
 * with the user icon and the outgoing bubble. Rows are recycled through a ViewHodler kept as each
 * view's tag.
 */
package com.obdato.kefu.sinaclient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.GetOrSendMsgInfo;
import com.obdato.kefu.util.ImageUtils;

import java.util.List;

/**
 * 微博聊天列表
 * 
 */
public class GetOrSendMsgAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference rather than copied, so getCount and getView see later changes to the
	 * caller's list; it must not be null.
	 */
	private List<GetOrSendMsgInfo> listMsg = null;
	/**
	 * Drawable resource id for the right-side icon, used only when ImageUtils.getUserIcon()
	 * returns null.
	 */
	private int mIconRight;

	public GetOrSendMsgAdapter(Context context, List<GetOrSendMsgInfo> list,int iconRight) {
		this.mContext = context;
		this.listMsg = list;
		mIconRight = iconRight;
	}

	@Override
	public int getCount() {
		return listMsg.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the message; callers wanting the message
		// must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the right view or create the right object
		ViewHodler hodler;
		// Inflates and looks up the child views only for a fresh row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wb_pretter_chatlist, null);
			hodler.leftIcon = (ImageView) convertView.findViewById(R.id.icoleft);
			hodler.rightIcon = (ImageView) convertView.findViewById(R.id.icoright);
			hodler.leftData = (TextView) convertView.findViewById(R.id.sendleft);
			hodler.rightData = (TextView) convertView.findViewById(R.id.sendright);
			hodler.date = (TextView) convertView.findViewById(R.id.date_textview);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		GetOrSendMsgInfo chatMsg = listMsg.get(position);
		// Each branch blanks the opposite side, because a recycled row may last have shown a
		// message from the other direction. A flag other than 0 or 1 leaves the row's earlier
		// content in place.
		if (chatMsg.getmFlag() == 0) {
			hodler.leftIcon.setImageResource(R.drawable.weibohead);
			hodler.leftData.setText(chatMsg.getText_Content());
			hodler.leftData.setBackgroundResource(R.drawable.chatfrom_bg);
			hodler.date.setText(chatMsg.getCreated_Date());
			hodler.rightIcon.setImageDrawable(null);
			hodler.rightData.setBackgroundDrawable(null);
			hodler.rightData.setText("");
		} else if (chatMsg.getmFlag() == 1) {
			if(ImageUtils.getUserIcon()!=null){
				hodler.rightIcon.setImageDrawable(ImageUtils.getUserIcon());
			}else{
				hodler.rightIcon.setImageResource(mIconRight);
			}
			hodler.rightData.setText(chatMsg.getText_Content());
			hodler.rightData.setBackgroundResource(R.drawable.chatto_bg);
			hodler.date.setText(chatMsg.getCreated_Date());
			hodler.leftIcon.setImageDrawable(null);
			hodler.leftData.setText("");
			hodler.leftData.setBackgroundDrawable(null);
		} 
		return convertView;
	}

	class ViewHodler {
		ImageView leftIcon, rightIcon;
		TextView leftData, rightData;
		TextView date;
	}
}
