/*
 * Hosts two tabs, "消息提醒" and "系统公告", and shows one fragment for the selected tab in R.id.body.
 * When a non-empty JUMPPARAMETER extra arrives, InitUtils.init runs first. If GlobalVar.objId is
 * then set, NoticesActivity is opened through the plugin manager with that id as ntype; otherwise,
 * with a user name, a token is fetched on a background thread. initViews then picks the starting
 * tab from the NTYPE extra and GlobalVar.appId. Each tab selection recolours the tabs and puts a
 * newly created fragment in place.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.fragment.FragmentBase;
import com.obdato.kefu.fragment.FragmentBusiness;
import com.obdato.kefu.fragment.FragmentNews;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

/**************************************************************
 * 
 * 作用:公告 消息 页面
 * 
 **************************************************************/
public class NoticesMainActivity extends MyBaseFrameActivity implements View.OnClickListener{
	public static final String TAG = "NoticesMainActivity";
	private Context mContext;
	View view;

	/** 定义自定义的Tab标签按钮 * */
	private LinearLayout tab_item = null;
	private TextView tv_tab_left, tv_tab_right;

	private View view_left, view_right;

	private int currentItem = 0;
	/**
	 * "-3" selects tab 0; any other value, including this default, selects tab 1.
	 */
	String client_ntype = "0"; // 0：系统公告 -3：消息提醒

	/** Fragment对象 */
	public static FragmentBase mFragments[];

	/** 当前页面的索引 */
	public static int currIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window resizes for the soft keyboard and starts with it hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 转场动画
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		mContext = that;
		view = LayoutInflater.from(that).inflate(R.layout.frame_noticesmain, null, false);
		setContentView(view);
		CommonView.headView(mContext, view, "消息提醒");
		
		String jumpParameters = getIntent().getStringExtra("JUMPPARAMETER");
		ULog.d(TAG,"获取到的传参："+jumpParameters);
		if (!TextUtils.isEmpty(jumpParameters)) {
			InitUtils.init(jumpParameters, null, mContext);
			// A non-empty objId opens NoticesActivity directly, and only when the network is
			// available; the jump is then logged with that id.
			if(!TextUtils.isEmpty(GlobalVar.objId)){
				HGIntent hgIntent = new HGIntent(getPackageName(), NoticesActivity.class);
				hgIntent.putExtra("ntype", GlobalVar.objId);
				if (Tools.isNetworkAvailable(mContext)) {
					HGPluginManager.getInstance(mContext).startPluginActivity(mContext, hgIntent);
					new JumpVisitorLogs(mContext, "019", GlobalVar.objId, null, null);
				} else {
					ToolsUtil.ShowToast_long(mContext, "网络异常，请稍后重试");
				}
			}else if(!TextUtils.isEmpty(GlobalVar.userName)){
				// The token request runs on a plain background thread, not on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
					}
				}).start();
			}
		}
		// Runs on every path, after the jump handling above, so it reads GlobalVar values as they
		// stand at that point.
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		tab_item = (LinearLayout) findViewById(R.id.layout_tab);
		tv_tab_left = (TextView) findViewById(R.id.tv_tab_left);
		tv_tab_right = (TextView) findViewById(R.id.tv_tab_right);
		view_left = (View) findViewById(R.id.view_left);
		view_right = (View) findViewById(R.id.view_right);
		
		tv_tab_left.setOnClickListener(new ItemOnclickListener());
		tv_tab_right.setOnClickListener(new ItemOnclickListener());

		// 未登录时隐藏Tab栏
		if (TextUtil.isEmpty(GlobalVar.userName)) {
			tab_item.setVisibility(View.GONE);
		} else {
			tab_item.setVisibility(View.VISIBLE);
		}
		Intent it = getIntent();
		if (!TextUtils.isEmpty(it.getStringExtra("NTYPE"))) {
			client_ntype = it.getStringExtra("NTYPE");
		}
		if (client_ntype.equals("-3")) {
			currentItem = 0;
		} else {
			currentItem = 1;
		}
		
		// A known appId overrides the NTYPE choice: "019" selects tab 0 and "038" tab 1. For
		// example, NTYPE "-3" with appId "038" ends on tab 1; any other appId keeps the NTYPE
		// choice.
		if(!TextUtils.isEmpty(GlobalVar.appId)){
			if("019".equals(GlobalVar.appId)){
				currentItem = 0;
			}else if("038".equals(GlobalVar.appId)){
				currentItem = 1;
			}
		}
		
		setSelected(currentItem);
		setFragmentIndicator(currentItem);
	}

	/**
	 * 
	 * @param whichIsDefault
	 *            ：默认选中的页卡 0：消息提醒 1：系统公告
	 */
	private void setFragmentIndicator(int whichIsDefault) {
		ULog.d(TAG,whichIsDefault+"------------------------------------");
		/** 显示加载的对话框 */
		PromptManager.showLoddingDialog(mContext);
		// Index 0 is FragmentBusiness and index 1 is FragmentNews, matching the tab numbering.
		// Only the chosen one gets the plugin package name and replaces the current body content.
		mFragments = new FragmentBase[2];
		mFragments[0] = new FragmentBusiness();
		mFragments[1] = new FragmentNews(); 		
		/** 获得管理 Fragment 的对象 * */
		FragmentManager fragmentManager = getSupportFragmentManager();
		/** 获得一个开启 Fragment 事务的对象 * */
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		mFragments[whichIsDefault].setPluginPackageName(getPackageName());
		/** 添加要显示的 Fragment * */
		transaction.replace(R.id.body, mFragments[whichIsDefault]);
		/** 提交 * */
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goback:
			// Back first steps back in FragmentBusiness.web when it has history, and closes the
			// activity only when it has none.
			if (FragmentBusiness.web != null && FragmentBusiness.web.canGoBack()) {
				FragmentBusiness.web.goBack();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据选中的Tab设置Tab的背景色
	 * 
	 * @param what
	 *            选中的Tab索引
	 */
	@SuppressWarnings("deprecation")
	public void setSelected(int what) {
		// All tabs are reset to the default colours before the selected one is darkened; a value
		// other than 0 or 1 leaves both unselected.
		tv_tab_left.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		tv_tab_right.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		view_left.setBackgroundColor(getResources().getColor(R.color.tab_di));
		view_right.setBackgroundColor(getResources().getColor(R.color.tab_di));
		switch (what) {
		case 0:
			tv_tab_left.setBackgroundColor(getResources().getColor(R.color.tab_bg_dark));
			view_left.setBackgroundColor(getResources().getColor(R.color.tab_dark_di));
			
			break;
		case 1:
			tv_tab_right.setBackgroundColor(getResources().getColor(R.color.tab_bg_dark));
			view_right.setBackgroundColor(getResources().getColor(R.color.tab_dark_di));
			
			break;
		default:
			break;
		}

	}

	/**
	 * Tab点击监听，切换选中的Tab并显示对应的Fragment
	 */
	private class ItemOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// An unknown view id keeps currentItem, yet the fragment is still created anew below.
			switch (v.getId()) {
			case R.id.tv_tab_left: // 消息提醒
				currentItem = 0;
				break;
			case R.id.tv_tab_right://系统公告
				currentItem = 1;
				break;
			default:
				break;
			}

			setSelected(currentItem);
			setFragmentIndicator(currentItem);
		}
	}
	
	/**
     * 统计接口
     */
    @Override
    public void onStart() {
        super.onStart();
        // Reports the page to the statistics utility each time it starts.
        MonitoringUtil.firstPoint(this, this.getClass().getName());
    }


    /**
     * 统计接口
     */
    @Override
    public void onResume() {
        super.onResume();
        // Logs a visit each time the activity resumes.
        MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
    }
}
