package com.obdato.kefu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.NoticesMainNewsAdapter;
import com.obdato.kefu.bean.Notices;
import com.obdato.kefu.bean.NoticesItem;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 消息页的系统公告页卡: 各类公告 (每类一行, 带未读数), 点一行进入该类的公告列表 (NoticesActivity)
 */
public class FragmentNews extends FragmentBase {
	private static final String TAG = "FragmentNews";
	private static final int MSG_NEWS = 1;
	/** 系统公告的公告类型 */
	private static final String NTYPE_NEWS = "0";

	private Context mContext;
	private ListView lv_news;
	private TextView tv_nodata;
	private List<NoticesItem> newsList = new ArrayList<NoticesItem>();

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			PromptManager.closeLoddingDialog();
			if (msg.what == MSG_NEWS && isAdded()) {
				if (newsList.size() > 0) {
					lv_news.setAdapter(new NoticesMainNewsAdapter(mContext, newsList, mPluginPackageName));
				} else {
					tv_nodata.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.notices_main_news, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		lv_news = (ListView) getView().findViewById(R.id.lv_notices_news);
		tv_nodata = (TextView) getView().findViewById(R.id.tv_NoData_news);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = SurfingConstant.IntrSystemNewsListUrl(GlobalVar.Province, GlobalVar.userName, 20, 1, NTYPE_NEWS);
				String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, mContext);
				ULog.d(TAG, "系统公告：" + result);
				try {
					// 应答为只含一个对象的数组
					if (!TextUtils.isEmpty(result) && new JSONArray(result).getJSONObject(0).optInt("resCode") == 200) {
						Notices notices = new JSONUtil<Notices>().JsonStrToObject(
								new JSONArray(result).getJSONObject(0).toString(), Notices.class);
						if (notices != null && notices.getItem() != null) {
							newsList.addAll(notices.getItem());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(MSG_NEWS);
			}
		}).start();
	}
}
