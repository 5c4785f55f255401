/*
 * Decides whether to report the device location and sends the report on a background thread.
 * CommentMethod checks the login state, the two preference switches and
 * GlobalVar.ISNEEDLBSINFOSUMMIT, then starts location updates. When a location arrives in
 * GlobalVar.lbsInfo, the listener calls LBSInfoSummit. That thread clears ISNEEDLBSINFOSUMMIT
 * after the request, so a later CommentMethod call does not start location again.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.obdato.kefu.bean.LBSInfo;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;

public class LBSUtil {
	public static LBSUtil lbsUtil;
	private SharedPreferences more_time = null;

	private LBSUtil() {
	}

	public static LBSUtil getInstance() {
		if (lbsUtil == null) {
			lbsUtil = new LBSUtil();
		}
		return lbsUtil;
	}

	public void CommentMethod(final Context mContext,
			final Handler LBS_Handler) {
		// Only a login state of "0" goes on to location; each refusal just logs.
		if ("0".equals(SurfingConstant.isLogin)) {
			if (getLBSwitchState(mContext)) {
				if (GlobalVar.ISNEEDLBSINFOSUMMIT) {
					BaiduLocUtil.getInstance().init(mContext);
					BaiduLocUtil.getInstance().startLocation();
					BaiduLocUtil.getInstance().setLocationListener(
							new BaiduLocUtil.LocationListener() {
								@Override
								public void LocationBack() {
									// The callback reads the location from GlobalVar.lbsInfo, not
									// from a parameter, and submits only once a location has been
									// stored there.
									if (GlobalVar.lbsInfo != null) {
										LBSUtil.getInstance().LBSInfoSummit(mContext, LBS_Handler,
												GlobalVar.lbsInfo);
									}
								}
							});
				} else {
					ULog.d("LBSUtil", "---不做LBS推送---");
				}
			} else {
				ULog.d("LBSUtil", "---开关关闭不做LBS推送---");
			}
		} else {
			ULog.d("LBSUtil", "---未登录不做LBS推送---");
		}
	}

	public boolean getLBSwitchState(Context context) {
		// Both preferences default to true, so with nothing saved the result is true. The result
		// is true only when openStatus and LBSopenStatus are both true.
		boolean result = true;
		more_time = context.getSharedPreferences("more_time",
				Context.MODE_PRIVATE);
		boolean state = more_time.getBoolean("openStatus", true);
		boolean lbs_state = more_time.getBoolean("LBSopenStatus", true);// 位置开关
		ULog.d("LBSUtil", "state:" + state + " lbs_state:" + lbs_state);

		if (state) {
			if (lbs_state) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 位置上报
	 * 
	 * @param mContext
	 * @param handler
	 * @param lbsInfo
	 */
	public void LBSInfoSummit(final Context mContext, final Handler handler,
			final LBSInfo lbsInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Fetches a token first when none is held; the URL below reads GlobalVar.Token
				// again after that call.
				if (GlobalVar.Token == null) {
					TokenDao.getTokenParameter(mContext,
							GlobalVar.appVersionCode);
				}
				String url = SurfingConstant.getURL_LBS(GlobalVar.Token,
						"android", lbsInfo.getLongitude(),
						lbsInfo.getDimensionality(), lbsInfo.getProvince(),
						lbsInfo.getCity());
				String result = RequestRefreshUtil.HttpGetRequest(url,
						mContext, handler, 0, -1);
				ULog.d("LBSUtil", "result:" + result);
				// Cleared whatever result string comes back, so CommentMethod will not start
				// another report until something sets the flag again.
				GlobalVar.ISNEEDLBSINFOSUMMIT = false;
			}
		}).start();
	}
}
