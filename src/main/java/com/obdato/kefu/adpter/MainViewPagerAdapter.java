/*
 * Pages a fixed list of banner views, pairing each view with the IndexBanner at the same index,
 * and opens a target when a banner is clicked. Type 0 starts SysNoticeDetail with the banner's
 * ADADDR as its ID. Type 1 starts ActivityWebContentActivity with ADADDR as the page URL. Both
 * types launch through HGPluginManager. Type 2 parses ADADDR with stringParse and opens another
 * app by package name. mContext must be an Activity, because types 0 and 1 cast it to read the
 * running activity name.
 */
package com.obdato.kefu.adpter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.activity.SysNoticeDetail;
import com.obdato.kefu.bean.IndexBanner;
import com.obdato.kefu.bean.JumpOtherApp;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.List;

public class MainViewPagerAdapter extends PagerAdapter {
	private List<View> viewLists = new ArrayList<View>();
	private List<IndexBanner> banners;
	private Context mContext;

	public MainViewPagerAdapter(List<View> lists, List<IndexBanner> banners,
			Context mContext) {
		viewLists = lists;
		this.mContext = mContext;
		this.banners = banners;
	}

	public int getCount() {
		return viewLists.size();
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Removes the view stored for this position, not the object argument. This works because
	 * instantiateItem returns that same view.
	 */
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(viewLists.get(position));
	}

	public Object instantiateItem(View container, final int position) {
		View vi = viewLists.get(position);
		((ViewPager) container).addView(vi, 0);
		vi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (banners.get(position).getType() == 0) {
					ULog.d("chenggs",
							"banner调被点击的ID:"
									+ banners.get(position).getADADDR());
					HGIntent intent =null;
					intent =new HGIntent(mContext.getPackageName(), SysNoticeDetail.class);
					intent.putExtra("ID", banners.get(position).getADADDR());
					try {
						// Without a network, only a long toast is shown, asking the user to retry
						// later. Type 1 has no such check. Any exception from the launch is caught
						// and printed.
						if (Tools.isNetworkAvailable(mContext)) {
							intent.putExtra("sourceurl", MonitoringUtil
									.getRunningActivityName((Activity) mContext));
							HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent);
						} else {
							ToolsUtil
									.ShowToast_long(
											mContext,
											"网络异常，请稍后重试");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (banners.get(position).getType() == 1) {
					ULog.d("chenggs",
							"banner调被点击的ADADDR:"
									+ banners.get(position).getADADDR());
					HGIntent it = new HGIntent(mContext.getPackageName(),
							ActivityWebContentActivity.class);
					it.putExtra("HEADNAME", "系统公告");
					it.putExtra("HTMLURL", banners.get(position).getADADDR());
					it.putExtra("sourceurl", MonitoringUtil
							.getRunningActivityName((Activity) mContext));
					HGPluginManager.getInstance(mContext).startPluginActivity(mContext, it);
				} else if (banners.get(position).getType() == 2) {// other app
					JumpOtherApp jumpOtherApp = stringParse(banners.get(
							position).getADADDR());
					// Both packageName and className must be present, but only the package name is
					// passed on.
					if (!TextUtil.isEmpty(jumpOtherApp.getPackageName())
							&& !TextUtil.isEmpty(jumpOtherApp.getClassName())) {
						String tempString =  jumpOtherApp.getPackageName();
						NoticesAdapter.openAppByPackageName(mContext,
								tempString,
								null);
					}
				}
			}
		});
		return viewLists.get(position);
	}

	public void finishUpdate(View arg0) {
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	/**
	 * Returns null, so the pager keeps no state across save and restore.
	 */
	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View arg0) {
	}

	/**
	 * 解析形如 packageName=...&className=...&appid=...&type=...&content=... 的参数串
	 * 
	 * @param adaddr
	 * @return JumpOtherApp
	 */
	public static JumpOtherApp stringParse(String adaddr) {
		// The limit of 5 keeps any further ampersands inside the fifth field. For example,
		// "packageName=a&className=b&appid=c&type=d&content=x&y=z" puts "x&y=z" in content.
		String[] parmsStrings = adaddr.split("&", 5);
		if (parmsStrings == null || parmsStrings.length <= 0) {
			return null;
		}
		JumpOtherApp app = new JumpOtherApp();
		for (int i = 0; i < parmsStrings.length; i++) {
			ULog.d("chenggs", "parmsStrings" + i + ":" + parmsStrings[i]);
			if (!TextUtils.isEmpty(parmsStrings[i])
					&& parmsStrings[i].contains("=")) {
				// Splits at the first "=", so a value may itself contain "=". Entries without "="
				// are skipped.
				String typeString = parmsStrings[i].substring(0,
						parmsStrings[i].indexOf("="));
				String valueString = parmsStrings[i].substring(
						parmsStrings[i].indexOf("=") + 1,
						parmsStrings[i].length());
				// A value that is the literal text "null" leaves that field unset. Unknown keys
				// are ignored, and a repeated key overwrites the earlier value. An empty adaddr
				// yields one empty entry, so the result is a JumpOtherApp with no fields set.
				if ("packageName".equals(typeString)
						&& !"null".equals(valueString)) {
					app.setPackageName(valueString);
				} else if ("className".equals(typeString)
						&& !"null".equals(valueString)) {
					app.setClassName(valueString);
				} else if ("appid".equals(typeString)
						&& !"null".equals(valueString)) {
					app.setAppid(valueString);
				} else if ("type".equals(typeString)
						&& !"null".equals(valueString)) {
					app.setType(valueString);
				} else if ("content".equals(typeString)
						&& !"null".equals(valueString)) {
					app.setContent(valueString);
				}
			}
		}
		return app;
	}
}
