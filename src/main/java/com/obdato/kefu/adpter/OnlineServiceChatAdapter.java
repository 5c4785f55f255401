/*
 * Renders a chat history in which each message sits on the left (sFlag 0) or the right (sFlag 1)
 * and is either text or a picture. Every row uses the same layout, so getView can reuse any
 * recycled row and then picks which container to show. A message with no Bitmap fills the text
 * container, except a left message carrying a Drawable, which goes to the picture container. Face
 * codes written as "[key]" become img tags built from GlobalVar.faceMap and are drawn through
 * imageGetter. Because rows are recycled, each branch blanks the opposite side's views, so text or
 * icons from an earlier message don't linger.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.OnlineServiceChatInfo;
import com.obdato.kefu.util.FormatTools;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineServiceChatAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OnlineServiceChatInfo> list = new ArrayList<OnlineServiceChatInfo>();
	/**
	 * Shown on the right only when ImageUtils.getUserIcon() returns null.
	 */
	private int iconRight;// 聊天信息右边的图标

	private int iconLeft;// 聊天信息左边的图标
	private static final String TAG = "OnlineServiceChatAdapter";
	private Context context;

	/**
	 * Resolves <img src> values produced by the face substitution below: the src must be a decimal
	 * drawable resource id; any other src gives null, and Html draws its placeholder. Bounds are set
	 * to the intrinsic size so the inline image is drawn at its natural size.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable;
			try {
				drawable = context.getResources().getDrawable(
						Integer.parseInt(source));// 得到drawable对象，即所要插入的图片
			} catch (RuntimeException e) {
				return null;
			}

			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	public OnlineServiceChatAdapter(Context context,
			List<OnlineServiceChatInfo> list, int iconRight, int iconLeft) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		this.iconRight = iconRight;
		this.iconLeft = iconLeft;
	}

	/**
	 * Swaps the backing list in place; the rows change only after notifyDataSetChanged is called.
	 */
	public void setList(List<OnlineServiceChatInfo> list) {
		this.list = list;
	}

	public void setIconRight(int iconRight) {
		this.iconRight = iconRight;
	}

	public void setIconLeft(int iconLeft) {
		this.iconLeft = iconLeft;
	}

	@Override
	public int getCount() {
		return list.size();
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
		OnlineServiceChatInfo chatMsg = list.get(position);
		ViewHodler hodler = null;
		// Messages with a Bitmap take the else branch. Both branches inflate the same layout and
		// fill the same holder, so a row built by either branch can be reused by the other.
		if (chatMsg.getImage() == null) {
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = mInflater
						.inflate(R.layout.sms_new_chatlist, null);
				hodler.messgeContainer = (ViewGroup) convertView
						.findViewById(R.id.chat_item_message);
				hodler.imageContainer = (ViewGroup) convertView
						.findViewById(R.id.chat_item_image);
				hodler.leftIcon = (ImageView) convertView
						.findViewById(R.id.icoleft);
				hodler.rightIcon = (ImageView) convertView
						.findViewById(R.id.icoright);
				hodler.leftData = (TextView) convertView
						.findViewById(R.id.sendleft);
				hodler.rightData = (TextView) convertView
						.findViewById(R.id.sendright);
				hodler.date = (TextView) convertView
						.findViewById(R.id.date_textview);
				hodler.sendLeftRl = (ViewGroup) convertView
						.findViewById(R.id.sendimageleft);
				hodler.sendRightRl = (ViewGroup) convertView
						.findViewById(R.id.sendimageright);
				hodler.leftImage = (ImageView) convertView
						.findViewById(R.id.chat_left_image);
				hodler.leftImageIcon = (ImageView) convertView
						.findViewById(R.id.icoimageleft);
				hodler.rightImage = (ImageView) convertView
						.findViewById(R.id.chat_right_image);
				hodler.rightImageIcon = (ImageView) convertView
						.findViewById(R.id.icoimageright);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			// Both containers are reset on every bind, because a recycled row may have last shown
			// a picture.
			hodler.messgeContainer.setVisibility(View.VISIBLE);
			hodler.imageContainer.setVisibility(View.GONE);
			// Only sFlag 0 and 1 fill content; any other value sets just the container visibility.
			if (chatMsg.getsFlag() == 0) {
				if (chatMsg.getDrawalbe() == null) {
					hodler.leftIcon.setImageResource(iconLeft);
					String message = chatMsg.getsMsg();
					SpannableStringBuilder ssb = chatMsg.getsMsgs();
					// Face substitution example: "hi [smile]" becomes "hi <img src='N'/>", where N
					// is faceMap.get("smile"), and imageGetter turns N into that drawable.
					// String.replace swaps every occurrence of a code, and the codes are replaced
					// one key at a time.
					if (message != null) {
						if (GlobalVar.faceMap != null) {
							for (String key : GlobalVar.faceMap.keySet()) {
								if (chatMsg.getsMsg().contains("[" + key + "]")) {
									message = message.replace("[" + key + "]",
											"<img src='"
													+ GlobalVar.faceMap.get(key)
													+ "'/>");
								}
							}
						}
						hodler.leftData.setText(Html.fromHtml(message,
								imageGetter, null));
					}
					// A prebuilt SpannableStringBuilder replaces the face-rendered text, and
					// LinkMovementMethod makes its link spans tappable. The movement method stays
					// on this TextView when the row is recycled.
					if (ssb != null) {
						hodler.leftData.setText(ssb);
						hodler.leftData.setMovementMethod(LinkMovementMethod
								.getInstance());
					}
					hodler.leftData
							.setBackgroundResource(R.drawable.chatfrom_bg);
					hodler.date.setText(chatMsg.getsDate());
					// Blanks the right side, so a recycled row that last showed an outgoing
					// message shows only this one.
					hodler.rightIcon.setImageDrawable(null);
					hodler.rightData.setBackgroundDrawable(null);
					hodler.rightData.setText("");
				} else {
					// A left message with a Drawable is shown as a picture: the Drawable becomes
					// the left image's background, and the right picture block is hidden.
					hodler.messgeContainer.setVisibility(View.GONE);
					hodler.imageContainer.setVisibility(View.VISIBLE);
					hodler.sendLeftRl.setVisibility(View.VISIBLE);
					hodler.leftImageIcon.setImageResource(iconLeft);
					hodler.leftImage.setBackgroundDrawable(chatMsg
							.getDrawalbe());
					hodler.leftImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
					hodler.rightImageIcon.setImageDrawable(null);
					hodler.sendRightRl.setVisibility(View.GONE);
				}
			} else if (chatMsg.getsFlag() == 1) {
				// getsMsg() must be non-null here, since contains and Html.fromHtml both read it;
				// this side has no SpannableStringBuilder path.
				String message = chatMsg.getsMsg();
				if (GlobalVar.faceMap != null) {
					for (String key : GlobalVar.faceMap.keySet()) {
						if (chatMsg.getsMsg().contains(
								"[" + key + "]".toUpperCase())) {
							message = message.replace(
									"[" + key + "]".toUpperCase(), "<img src='"
											+ GlobalVar.faceMap.get(key
													.toUpperCase()) + "'/>");
						}
					}
				}
				// The user's own avatar from ImageUtils takes precedence; iconRight is only the
				// fallback.
				if (ImageUtils.getUserIcon() != null) {
					hodler.rightIcon.setImageDrawable(ImageUtils.getUserIcon());
				} else {
					hodler.rightIcon.setImageResource(iconRight);
				}

				hodler.rightData.setText(Html.fromHtml(message, imageGetter,
						null));
				hodler.rightData.setBackgroundResource(R.drawable.chatto_bg);
				hodler.date.setText(chatMsg.getsDate());
				// Mirrors the left-side blanking above, so a recycled incoming row loses its text
				// and bubble.
				hodler.leftIcon.setImageDrawable(null);
				hodler.leftData.setText("");
				hodler.leftData.setBackgroundDrawable(null);
			}

		} else {
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = mInflater
						.inflate(R.layout.sms_new_chatlist, null);
				hodler.messgeContainer = (ViewGroup) convertView
						.findViewById(R.id.chat_item_message);
				hodler.imageContainer = (ViewGroup) convertView
						.findViewById(R.id.chat_item_image);
				hodler.leftIcon = (ImageView) convertView
						.findViewById(R.id.icoleft);
				hodler.rightIcon = (ImageView) convertView
						.findViewById(R.id.icoright);
				hodler.leftData = (TextView) convertView
						.findViewById(R.id.sendleft);
				hodler.rightData = (TextView) convertView
						.findViewById(R.id.sendright);
				hodler.date = (TextView) convertView
						.findViewById(R.id.date_textview);
				hodler.sendLeftRl = (ViewGroup) convertView
						.findViewById(R.id.sendimageleft);
				hodler.sendRightRl = (ViewGroup) convertView
						.findViewById(R.id.sendimageright);
				hodler.leftImage = (ImageView) convertView
						.findViewById(R.id.chat_left_image);
				hodler.leftImageIcon = (ImageView) convertView
						.findViewById(R.id.icoimageleft);
				hodler.rightImage = (ImageView) convertView
						.findViewById(R.id.chat_right_image);
				hodler.rightImageIcon = (ImageView) convertView
						.findViewById(R.id.icoimageright);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			hodler.messgeContainer.setVisibility(View.GONE);
			hodler.imageContainer.setVisibility(View.VISIBLE);
			// A left picture sets the Bitmap as the image content, while a right picture is
			// converted by FormatTools and set as the background.
			if (chatMsg.getsFlag() == 0) {
				hodler.sendLeftRl.setVisibility(View.VISIBLE);
				hodler.leftImageIcon.setImageResource(iconLeft);
				hodler.leftImage.setImageBitmap(chatMsg.getImage());
				hodler.rightImageIcon.setImageDrawable(null);
				// The other side's block is hidden, so a recycled row shows a single picture.
				hodler.sendRightRl.setVisibility(View.GONE);
			} else if (chatMsg.getsFlag() == 1) {
				hodler.sendRightRl.setVisibility(View.VISIBLE);
				if (ImageUtils.getUserIcon() != null) {
					hodler.rightImageIcon.setImageDrawable(ImageUtils.getUserIcon());
				} else {
					hodler.rightImageIcon.setImageResource(iconRight);
				}
				hodler.rightImage
						.setBackgroundDrawable(FormatTools.getInstance()
								.bitmap2Drawable(chatMsg.getImage()));
				hodler.leftImageIcon.setImageDrawable(null);
				hodler.sendLeftRl.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Holds every view of the shared layout, so both the text and the picture branches can fill a
	 * recycled row without calling findViewById again.
	 */
	class ViewHodler {
		TextView leftData, rightData, date;
		ImageView leftIcon, rightIcon, leftImage, rightImage, leftImageIcon,
				rightImageIcon;
		ViewGroup sendLeftRl, sendRightRl;
		ViewGroup imageContainer;
		ViewGroup messgeContainer;
	}
}
