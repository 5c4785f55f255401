/*
 * Hosts the hotline home screen, whose three tabs (CT, manufacturer, life) swap fragments into one
 * container. onCreate reads the title, the starting tab index and whether to show the tab bar from
 * the intent. initViews then wires the three tab images and opens the starting tab. Each tab
 * choice goes through intoActivity, which moves the indicator, stores the index in
 * GlobalVar.hotlineIndex and calls setFragmentIndicator. That method builds the fragments and
 * replaces the container's content. A token is fetched on a background thread alongside this.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdato.kefu.R;
import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.fragment.FragmentBase;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.ULog;

/**
 *
 * @ClassName: HotlineMainActivity
 * @Description: 热线首页 （容器用于承载3个子页面）
 *
 */
public class HotlineMainActivity extends MyBaseFrameActivity {

	private RelativeLayout.LayoutParams params = null;
	// 设置各栏资源
	private final int itemLeft = 0;
	/**
	 * Tab indices 0 to 2 match the positions in mFragments and the values stored in
	 * GlobalVar.hotlineIndex.
	 */
	private final int itemCenter = 1;
	private final int itemRight = 2;

	private View mActivityView = null;

	private ViewGroup mViewGroup;

	/**
	 * Static, so every instance shares it; each tab switch refills it with three new fragments.
	 */
	public static FragmentBase mFragments[];

	/** 默认显示的页面索引及是否显示顶部标签栏 */
	int currIndex = 0;
	/**
	 * Set from the "isShowTop" extra and defaults to true; currIndex comes from the "index" extra
	 * and defaults to 0.
	 */
	boolean isShowTop = true;
	ImageView iv_ct;
	ImageView iv_manufacturer;
	ImageView iv_life;
	ImageView iv_layout_ct;
	ImageView iv_layout_manufacturer;
	ImageView iv_layout_life;

	private LinearLayout tab_layout;
	View line;

	String TAG = "HotlineMainActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = that;
		// intent 尽量早获取
		String jump = getIntent().getStringExtra("JUMPPARAMETER");

		ULog.d("dev_a", "获取到的传参：" + jump);
		ULog.d("dev_b", "获取到的传参：" + jump);
		if (!TextUtils.isEmpty(jump)) {
			InitUtils.init(jump, handler, mContext);
		}
		// Starts the token fetch before the layout is inflated; nothing here waits for it.
		TokenThread(49);
		// ---------------装载主布局信息------------
		mViewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.hotline_activity_main, null);
		setContentView(mViewGroup);
		// ----------判断显示标题名称--std--------
		Intent intent = getIntent();
		String title = intent.getStringExtra("HEADNAME");
		ULog.e("dev_b", "HEADNAME--->" + title);

		currIndex = intent.getIntExtra("index", 0);
		ULog.e("dev_b", "currIndex--->" + currIndex);
		isShowTop = intent.getBooleanExtra("isShowTop", true);

		// An empty HEADNAME falls back to the string resource; the literal below is used only if
		// that resource is empty too.
		if (TextUtil.isEmpty(title)) {
			title = mContext.getResources().getString(R.string.act_titlename_hotline);
		}

		if (!TextUtils.isEmpty(title)) {
			CommonView.headView(mContext, mViewGroup, title);
		} else {
			CommonView.headView(mContext, mViewGroup, "生活热线");
		}
		initViews();

		new JumpVisitorLogs(mContext, "005", JumpConstants.type_HotlineMain, "",
				JumpConstants.jumpdesc_HotlineMain);
	}

	/**
	 * 获取到的token串
	 */
	private String token;

	private void TokenThread(int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				switch (type) {
				case 49:// 热线主页面的token
					// Passes the fixed string "1.0.0" as the version when asking for the token,
					// then posts the result to handler as message 18.
					token = TokenDao.getTokenParameter(mContext, "1.0.0");
					Message msg = new Message();
					msg.what = 18;
					msg.obj = token;
					handler.sendMessage(msg);
					break;

				default:
					break;
				}
			};
		}).start();
	}

	Context mContext;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private void initViews() {

		tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
		line = (View) findViewById(R.id.line);
		// When isShowTop is false, the tab bar and its divider are hidden, so only the starting
		// tab's fragment can be shown.
		if (!isShowTop) {
			tab_layout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		iv_layout_ct = (ImageView) findViewById(R.id.iv_layout_ct);
		iv_ct = (ImageView) findViewById(R.id.iv_ct);
		iv_layout_manufacturer = (ImageView) findViewById(R.id.iv_layout_manufacturer);
		iv_manufacturer = (ImageView) findViewById(R.id.iv_manufacturer);
		iv_layout_life = (ImageView) findViewById(R.id.iv_layout_life);
		iv_life = (ImageView) findViewById(R.id.iv_life);
		iv_layout_ct.setOnClickListener(new ItemOnclickListener());
		iv_layout_manufacturer.setOnClickListener(new ItemOnclickListener());
		iv_layout_life.setOnClickListener(new ItemOnclickListener());
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Must run after the indicator images are found, because intoActivity changes their
		// visibility.
		intoActivity(currIndex);
	}

	private class ItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each tab switches the fragment first and then logs a visit with that tab's own type
			// constant.
			switch (v.getId()) {

			case R.id.iv_layout_ct: // 进入CT

				intoActivity(itemLeft);
				new JumpVisitorLogs(mContext, "005", JumpConstants.type_HotlineMain_CT, "",
						JumpConstants.jumpdesc_HotlineMain_CT);
				break;

			case R.id.iv_layout_manufacturer: // 进入厂商热线

				intoActivity(itemCenter);
				new JumpVisitorLogs(mContext, "005", JumpConstants.type_HotlineMain_MANU, "",
						JumpConstants.jumpdesc_HotlineMain_MANU);
				break;
				
			case R.id.iv_layout_life: // 进入生活热线

				intoActivity(itemRight);
				new JumpVisitorLogs(mContext, "005", JumpConstants.type_HotlineMain_LIFE, "",
						JumpConstants.jumpdesc_HotlineMain_LIFE);
				break;

			default:
				break;
			}
		}

	}

	private void intoActivity(int index_) {
		// All three indicators are hidden first, so exactly one is visible after a valid index. An
		// index outside 0 to 2, such as an "index" extra of 5, leaves none visible and loads no
		// fragment.
		iv_manufacturer.setVisibility(View.INVISIBLE);
		iv_life.setVisibility(View.INVISIBLE);
		iv_ct.setVisibility(View.INVISIBLE);
		switch (index_) {
		case itemLeft:
			iv_ct.setVisibility(View.VISIBLE);
			GlobalVar.hotlineIndex = 0;
			setFragmentIndicator(GlobalVar.hotlineIndex);
			break;
		case itemCenter:
			iv_manufacturer.setVisibility(View.VISIBLE);
			GlobalVar.hotlineIndex = 1;
			setFragmentIndicator(GlobalVar.hotlineIndex);
			break;
		case itemRight:
			iv_life.setVisibility(View.VISIBLE);
			GlobalVar.hotlineIndex = 2;
			setFragmentIndicator(GlobalVar.hotlineIndex);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置提示器的显示Tab位置
	 *
	 * @param whichIsDefault
	 */
	private void setFragmentIndicator(int whichIsDefault) {
		ULog.d(TAG, whichIsDefault + "------------------------------------");
		// Shows the loading dialog before the fragment swap.
		PromptManager.showLoddingDialog(mContext);
		// 初始化fragments数组(0:CT热线;1:厂商热线;2:生活热线;)
		mFragments = new FragmentBase[3];
		// New fragment instances are made on every call, so a tab reopened later starts fresh.
		mFragments[0] = new HotlineMainCtActivity();
		mFragments[1] = new HotlineMainManufacturerActivity();
		mFragments[2] = new HotlineMainLifeActivity();

		// 开启事务
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 添加默认的显示界面
		mFragments[whichIsDefault].setPluginPackageName(getPackageName());
		ULog.d("dev_b", "whichIsDefault--->" + whichIsDefault);
		// replace removes whatever fragment the container held, and commit schedules the change
		// rather than running it at once.
		transaction.replace(R.id.layout_main, mFragments[whichIsDefault]);
		transaction.commit();
	}

	public HotlineMainActivity() {
	}

	// --日志插桩
	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this,getClass().getName()) ;
	}

	@Override
	public void onResume() {
		// Logs each resume of this screen under its class name with the flag "1".
		super.onResume();
		MonitoringUtil.addLog(this,getClass().getName(), "1", null);
	}
}
