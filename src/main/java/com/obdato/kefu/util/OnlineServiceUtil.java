/*
 * Turns incoming chat text into display data for a Handler. The text is unwrapped from a CDATA
 * wrapper, trimmed, and its newlines become <br>; then each {$cmd||text||param$} tag is replaced
 * by its text and marked with a clickable, link or image span. Results go to the handler as
 * message 4 carrying an OnlineServiceChatInfo, while the exact string "<$opt:shitfRoute$>" sends
 * message 2 instead. Images load through OnlineServiceAsyncImageLoader, so a message with pictures
 * is sent from the loader thread once each image arrives, or at once from the caller when it is
 * cached. Command spans queue an XML message on GlobalVar.clientMessageStack and notify the shared
 * mute monitor.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.api.utils.ImUtils;
import com.obdato.kefu.bean.OnlineServiceChatInfo;
import com.obdato.kefu.bean.RichBean;
import com.obdato.kefu.bean.RichBeanIndex;
import com.obdato.kefu.parse.OnlineServiceXml;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OnlineServiceUtil {

	/**
	 * Reports by sending to dataHandler rather than by returning. A plain message is rewritten in
	 * place and sent itself. A rich message is sent as a new OnlineServiceChatInfo holding the
	 * span builder: once when it has no picture tags, or once per picture tag as each image
	 * becomes ready.
	 */
	public static void initRich(OnlineServiceChatInfo info,
			final Context mContext, final Handler dataHandler,final Object mute) {
		// Set when any picture tag is found, because loadImage then does the sending and the final
		// send below must be skipped.
		boolean isSend = false;
		List<Integer> startIndex = new ArrayList<Integer>();
		List<RichBeanIndex> richBeanIndexList;
		List<String> richTextList;
		List<RichBean> richBeanList;
		ULog.d("ChannelsActivity", "info.getMsg:" + info.getsMsg());
		String str = messageHandler(info.getsMsg()).trim();
		// The double-newline form is replaced first, so a blank line yields one <br>, not two:
		// "a\n\nb" becomes "a<br>b".
		str = str.replaceAll("\\n\\n", "<br>").replaceAll("\\n", "<br>");

		if (str.equals("<$opt:shitfRoute$>")) {
			// 重新连接
			reStart(mContext, dataHandler);
		} else if (!isContainsRich(str)) {
			// 普通文本
			info.setsMsg(str);
			dataHandler.sendMessage(dataHandler.obtainMessage(4, info));
		} else if (isPicture(str)) {
			// 图片
			loadImage(findUrl(str), dataHandler, info);
		} else {
			// 不是普通文本也不是图片处理
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			richBeanList = new ArrayList<RichBean>();
			richTextList = new ArrayList<String>();
			richBeanIndexList = new ArrayList<RichBeanIndex>();

			// The two lists are filled in step, so index i of richTextList matches index i of
			// richBeanList.
			findAllRich(str, richTextList, richBeanList);
			if (richTextList.size() > 0) {
				for (int i = 0; i < richTextList.size(); i++) {
					String rexg = richTextList.get(i);
					String newStr = richBeanList.get(i).getPtext();
					if (newStr == null)
						newStr = "";
					// The tag's position is taken before it is replaced. Because tags are replaced
					// in the order found, earlier tags already show their text, so this is where
					// the replacement starts in the final string. Example: "Go
					// {$TEXT_CMD||help||h$} now" records 3 and becomes "Go help now".
					int index = str.indexOf(rexg);
					startIndex.add(index);
					// String.replace swaps every copy of the tag, so a later identical tag is
					// already gone and its indexOf gives -1.
					str = str.replace(rexg, newStr);
				}

				// Finds every place each bean's text now occurs, including places that were plain
				// text all along, which is why the text spans below check startIndex.
				findAllRichLoaction(str, richBeanList, richBeanIndexList);

				ssb = new SpannableStringBuilder(str);

				for (int i = 0; i < richBeanIndexList.size(); i++) {
					RichBeanIndex rbi = richBeanIndexList.get(i);
					String commandCmd = rbi.getPsubcmd();
					String commandText = rbi.getPtext();
					final String commandAction = rbi.getPparame();
					int start = rbi.getStart();
					int end = rbi.getEnd();
					if ("TEXT_CMD".equals(commandCmd)) {
						// Only an occurrence that starts where a tag was replaced gets the span:
						// in "Go help now" the "help" at 3 matches the recorded 3, while the same
						// word typed elsewhere in the message would not.
						if (startIndex.contains(start)) {
							ClickableSpan clickSpan = getClickableSpan(commandAction,0,mContext,mute);
							ssb.setSpan(clickSpan, rbi.getStart(), rbi.getEnd(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							ssb.setSpan(new UnderlineSpan(), rbi.getStart(),rbi.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					} else if ("TEXT_LINK".equals(commandCmd)) {
						if (startIndex.contains(start)) {
							ssb.setSpan(new URLSpan(commandAction),rbi.getStart(), rbi.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					} else if ("PIC_CMD".equals(commandCmd)) {
						// Picture tags skip the startIndex check, and each picture gets the same
						// builder, so every message loadImage sends carries all spans set on that
						// builder so far.
						isSend = true;
						loadImage(ssb, rbi, start, end, dataHandler, info,1,mContext,mute);
					} else if ("PIC_LINK".equals(commandCmd)) {
						isSend = true;
						loadImage(ssb, rbi, start, end, dataHandler, info,2,mContext,mute);
					} else if ("PIC".equals(commandCmd)) {
						isSend = true;
						loadImage(ssb, rbi, start, end, dataHandler, info,3,mContext,mute);
					}
				}
	
				// With no picture tags nothing else sends the result, so the span builder goes out
				// here in a new OnlineServiceChatInfo.
				if (!isSend) {
					OnlineServiceChatInfo ossci = new OnlineServiceChatInfo(info.getsFlag(), info.getsName(), null,
							ssb, info.getsDate(),info.getImage(),null,null);
					dataHandler.sendMessage(dataHandler.obtainMessage(4, ossci));
				}
			}
		}
	}

	/**
	 * Runs the same unwrapping and tag parsing over each message of a list, but sends no content.
	 * Plain-text messages get their normalized text set in place, picture messages are left as
	 * they are, and each marker string still sends message 2. Returns the same list object.
	 */
	public static List<OnlineServiceChatInfo> initRichList(List<OnlineServiceChatInfo> infos,
			final Context mContext, final Handler dataHandler,final Object mute) {
		List<Integer> startIndex;
		List<RichBeanIndex> richBeanIndexList;
		List<String> richTextList;
		List<RichBean> richBeanList;
		for (int z = 0; z < infos.size(); z++) {
			OnlineServiceChatInfo info = infos.get(z);
			startIndex = new ArrayList<Integer>();
			String str = messageHandler(info.getsMsg()).trim();
			str = str.replaceAll("\\n\\n", "<br>").replaceAll("\\n", "<br>");

			if (str.equals("<$opt:shitfRoute$>")) {
				// 重新连接
				reStart(mContext, dataHandler);
			} else if (!isContainsRich(str)) {
				// 普通文本
				info.setsMsg(str);
			} else if (isPicture(str)) {
				// 图片
			} else {
				// 不是普通文本也不是图片处理
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				richBeanList = new ArrayList<RichBean>();
				richTextList = new ArrayList<String>();
				richBeanIndexList = new ArrayList<RichBeanIndex>();

				findAllRich(str, richTextList, richBeanList);
				if (richTextList.size() > 0) {
					for (int i = 0; i < richTextList.size(); i++) {
						String rexg = richTextList.get(i);
						String newStr = richBeanList.get(i).getPtext();
						if (newStr == null)
							newStr = "";
						int index = str.indexOf(rexg);
						startIndex.add(index);
						str = str.replace(rexg, newStr);
					}

					findAllRichLoaction(str, richBeanList, richBeanIndexList);

					ssb = new SpannableStringBuilder(str);

					for (int i = 0; i < richBeanIndexList.size(); i++) {
						RichBeanIndex rbi = richBeanIndexList.get(i);
						String commandCmd = rbi.getPsubcmd();
						String commandText = rbi.getPtext();
						final String commandAction = rbi.getPparame();
						int start = rbi.getStart();
						int end = rbi.getEnd();
						if ("TEXT_CMD".equals(commandCmd)) {
							if (startIndex.contains(start)) {
								ClickableSpan clickSpan = getClickableSpan(commandAction,0,mContext,mute);
								ssb.setSpan(clickSpan, rbi.getStart(), rbi.getEnd(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new UnderlineSpan(),rbi.getStart(),rbi.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						} else if ("TEXT_LINK".equals(commandCmd)) {
							if (startIndex.contains(start)) {
								ssb.setSpan(new URLSpan(commandAction),rbi.getStart(), rbi.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						} 
					}

				}

			}
		}
		return infos;
	}

	/**
	 * True when the text holds at least one {$...$} tag; the lazy .*? ends each tag at the first
	 * $} after it.
	 */
	private static boolean isContainsRich(String str) {
		ULog.d("ChannelsActivity", "isContainsRich--str>" + str);
		Pattern p = Pattern.compile("(\\{\\$)(.*?)(\\$\\})",Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * Only the two ends are checked, and findUrl then reads just the first tag, even when more
	 * tags sit in between.
	 */
	private static boolean isPicture(String str) {
		return str.startsWith("{$PIC||") && str.endsWith("$}");
	}

	/**
	 * For each bean with non-null text, records start and end ranges where that text occurs in the
	 * tag-free string, scanning forward from the end of the last recorded match. Example: text
	 * "help" in "Go help now" gives start 3, end 7.
	 */
	private static void findAllRichLoaction(String str,List<RichBean> richBeanList, List<RichBeanIndex> richBeanIndexList) {
		for (int i = 0; i < richBeanList.size(); i++) {
			RichBean richBean = richBeanList.get(i);
			String rexg = richBean.getPtext();
			if (rexg == null)
				continue;
			Pattern p;
			Matcher m;
			int b = 0;
			p = Pattern.compile("(\\{\\$)(.*?)(\\$\\})",Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			m = p.matcher(str);

			// The number of tags caps how many positions are recorded for each bean (str has its
			// tags replaced already, so matching tags left in it found none).
			for (int n = 0; n < richBeanList.size(); n++) {
				RichBeanIndex ri;
				int start = 0;
				int end = 0;
				// Each bean searches from 0 again, so beans with the same text find the same
				// positions.
				int a = str.indexOf(rexg, b);
				if (a == -1)
					break;
				start = a;
				end = a + rexg.length();
				ri = new RichBeanIndex(start, end, richBean.getPsubcmd(),richBean.getPtext(), richBean.getPparame());
				if (!richBeanIndexList.contains(ri)) {
					richBeanIndexList.add(ri);
					// The search resumes at a+length, or one further on for empty text.
					// Example: "hi" at 0 resumes at 2.
					if (rexg.length() == 0)
						a = a + 1;
					b = a + rexg.length();
				}
			}
		}

	}

	/**
	 * Returns the second ||-separated field of the first tag. Example: "{$PIC||img.png$}" gives
	 * group 2 "PIC||img.png" and so "img.png"; with no tag it returns null.
	 */
	private static String findUrl(String str) {
		Pattern p = Pattern.compile("(\\{\\$)(.*?)(\\$\\})",Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher m = p.matcher(str);
		if (m.find()) {
			return m.group(2).split("\\|\\|")[1];
		} else {
			return null;
		}
	}

	/**
	 * Splits each tag body on "||". Three or more fields set command, text and parameter, with any
	 * extra fields ignored; two fields set command and text. A single field leaves the bean empty,
	 * so its null text becomes "" in initRich and is skipped when locating. Example:
	 * "{$TEXT_LINK||site||page.html$}" gives TEXT_LINK, site, page.html.
	 */
	private static void findAllRich(String str, List<String> richTextList,List<RichBean> richBeanList) {
		Pattern p = Pattern.compile("(\\{\\$)(.*?)(\\$\\})",Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher m = p.matcher(str);
		while (m.find()) {
			RichBean richBean = new RichBean();
			String rich_str = m.group(2);
			// group(0) is the whole tag including its braces, the exact string that initRich
			// searches for and replaces.
			richTextList.add(m.group(0));
			String[] richList = rich_str.split("\\|\\|");
			if (richList.length > 2) {
				richBean.setPsubcmd(richList[0]);
				richBean.setPtext(richList[1]);
				richBean.setPparame(richList[2]);
			} else if (richList.length > 1) {
				richBean.setPsubcmd(richList[0]);
				richBean.setPtext(richList[1]);
			}
			richBeanList.add(richBean);
		}
	}
	/**
	 * When the CDATA opener appears anywhere, cuts a fixed 9 characters from the front and 2 from
	 * the end, so the wrapper must sit at both edges. Example: "<![CDATA[abc]]" has length 14 and
	 * yields substring(9, 12), which is "abc".
	 */
	private static String messageHandler(String message) {
		String startStr = "<![CDATA[";
		String endStr = "]]";
		String subStr = message;
		if (message.contains(startStr)) {
			int start = startStr.length();
			int end = message.length() - endStr.length();
			subStr = message.substring(start, end);
		}
		return subStr;
	}
	
	/**
	 * For flag 0, a click encodes the command with ImUtils.char2code, wraps it as send XML, pushes
	 * it onto GlobalVar.clientMessageStack and wakes a thread waiting on mute; flag 1 does
	 * nothing. The notify must run inside synchronized(mute), or it throws
	 * IllegalMonitorStateException.
	 */
	private static ClickableSpan getClickableSpan(final String commandAction,final int flag,final Context mContext,final Object mute){
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				switch (flag) {
				case 0:
					String sendXml = OnlineServiceXml
							.sendMsgXml(ImUtils.char2code(commandAction,
									0));
					GlobalVar.clientMessageStack.add(sendXml);
					synchronized (mute) {
						mute.notify();
					}
					break;
				case 1:
					break;
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.BLACK);
				ds.setUnderlineText(false);
			}
		};
		return clickSpan;
	}

	/**
	 * Loads the image named by the tag's text field and places it over start..end of the shared
	 * builder. flag 1 adds a command click span, flag 2 adds a URL span for the parameter, and
	 * flag 3 adds only the image. A cached image is handled on the calling thread; otherwise ail
	 * returns null, and the callback does the same work on the loader thread with baseline
	 * alignment.
	 */
	private static void loadImage(final SpannableStringBuilder ssb,final RichBeanIndex rbi,
			final int start,final int end,final Handler dataHandler,final OnlineServiceChatInfo info,final int flag,final Context mContext,final Object mute) {
		try {
			OnlineServiceAsyncImageLoader ail = new OnlineServiceAsyncImageLoader();
			Drawable drawable = ail.loadDrawable(rbi.getPtext(),new OnlineServiceAsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable drawable, String url) {
							// A null download result sends nothing, so no message arrives for that
							// picture.
							if (drawable != null) {
								if (flag == 1) {
									ClickableSpan clickSpan = getClickableSpan(
											rbi.getPparame(), 0,mContext,mute);
									ssb.setSpan(clickSpan, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 								} else if (flag == 2) {
									ssb.setSpan(new URLSpan(rbi.getPparame()),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}

								drawable.setBounds(0, 0,drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight());
								// The ImageSpan draws the picture in place of the tag text between
								// start and end.
								ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								OnlineServiceChatInfo ossci = new OnlineServiceChatInfo(info.getsFlag(), info.getsName(), null, ssb,info.getsDate(),info.getImage(),null,url);
								dataHandler.sendMessage(dataHandler.obtainMessage(4, ossci));
							}
						}
					});
			
			if (drawable != null) {
				if (flag == 1) {
					ClickableSpan clickSpan = getClickableSpan(rbi.getPparame(),0,mContext,mute);
					ssb.setSpan(clickSpan, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (flag == 2) {
					ssb.setSpan(new URLSpan(rbi.getPparame()), start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Cached images keep their intrinsic size, the same as images arriving through
				// the callback.
				drawable.setBounds(0, 0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());//图片大小
				ssb.setSpan(new ImageSpan(drawable), start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				OnlineServiceChatInfo ossci = new OnlineServiceChatInfo(info.getsFlag(), info.getsName(), null, ssb,info.getsDate(),info.getImage(),null,rbi.getPtext());
				dataHandler.sendMessage(dataHandler.obtainMessage(4, ossci));
				
			}
		} catch (Exception e) {
			// An exception thrown while starting the load is printed and swallowed, and no message
			// is sent for this tag.
			e.printStackTrace();
		}
		
	}

	/**
	 * Sends a whole-message picture as message 4 with null text and the drawable itself: from the
	 * caller's thread when the image is cached, or from the loader thread after download.
	 */
	private static void loadImage(String url, final Handler dataHandler,
			final OnlineServiceChatInfo info) {
		// 图片
		try {
			OnlineServiceAsyncImageLoader ail = new OnlineServiceAsyncImageLoader();
			Drawable drawable = ail.loadDrawable(url,new OnlineServiceAsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable drawable, String url) {
							if (drawable != null) {
								// Bounds are doubled, so an image with an intrinsic size of 40 by
								// 30 is drawn at 80 by 60.
								drawable.setBounds(0,0,drawable.getIntrinsicWidth()*2,drawable.getIntrinsicHeight()*2);
								OnlineServiceChatInfo ossci = new OnlineServiceChatInfo(info.getsFlag(), info.getsName(), null,null, info.getsDate(),info.getImage(),drawable,url);
								dataHandler.sendMessage(dataHandler.obtainMessage(4, ossci));
							}
						}
					});
			
			if (drawable != null) {
				drawable.setBounds(0,0,drawable.getIntrinsicWidth()*2,drawable.getIntrinsicHeight()*2);
				OnlineServiceChatInfo ossci = new OnlineServiceChatInfo(info.getsFlag(), info.getsName(), null,null, info.getsDate(),info.getImage(),drawable,url);
				dataHandler.sendMessage(dataHandler.obtainMessage(4, ossci));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends an empty message 2 to dataHandler and does nothing else.
	 */
	private static void reStart(final Context mContext,
			final Handler dataHandler) {
		Message msg = dataHandler.obtainMessage(2);
		dataHandler.sendMessage(msg);
	}
	
	/**
	 * Normalizes each message the same way as initRich. A list of more than one message returns
	 * true if any of them is the marker string; a one-element list is always false, whatever it
	 * holds.
	 */
	public static boolean isExist(List<OnlineServiceChatInfo> responeMsgs) {
		if (responeMsgs.size() > 1) {
			for (OnlineServiceChatInfo info : responeMsgs) {
				String str = messageHandler(info.getsMsg()).trim();
				str = str.replaceAll("\\n\\n", "<br>").replaceAll("\\n", "<br>");
				if (str.equals("<$opt:shitfRoute$>")) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Removes marker messages in place, but only when the list has more than one element, and
	 * returns the same list in every case.
	 */
	public static List<OnlineServiceChatInfo> outRitchClearn(List<OnlineServiceChatInfo> responeMsgs) {
		if (responeMsgs.size() > 1) {
			for (int i=0;i<responeMsgs.size();i++) {
				OnlineServiceChatInfo info = responeMsgs.get(i); 
				String str = messageHandler(info.getsMsg()).trim();
				str = str.replaceAll("\\n\\n", "<br>").replaceAll("\\n", "<br>");
				if (str.equals("<$opt:shitfRoute$>")) {
					responeMsgs.remove(i);
					// Stepping back rechecks the element that shifted into position i; with
					// markers at 1 and 2, both are removed.
					i--;
				}
			}
			return responeMsgs; 
		}else{
			return responeMsgs;
		}
	}
}
