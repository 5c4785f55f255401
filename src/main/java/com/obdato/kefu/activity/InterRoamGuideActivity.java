/*
 * Shows a guide screen of expandable question-and-answer entries and a row of buttons that open
 * other plugin screens. onCreate inflates the layout, fills the shared header through CommonView,
 * looks up every widget in initViews, then links the widgets in initValues. One shared click
 * listener handles every tap: it either shows or hides one answer panel and swaps its arrow icon,
 * or builds an HGIntent, starts a plugin activity with it and records the jump through
 * JumpVisitorLogs. Every log call on this screen passes the page code "01505".
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.MonitoringUtil;

public class InterRoamGuideActivity extends MyBaseActivity {

	/**
	 * Written into the static SurfingConstant.Cur_className during onCreate.
	 */
	public static final String TAG = "InterRoamGuideActivity";
	private ImageView iv_contactCustomerService, iv_embassyPhoneNum,
			iv_countryCode;
	/**
	 * Set to `that` in onCreate and null until then; the click handler casts it to Activity, so it
	 * must hold an Activity by the time clicks arrive.
	 */
	private Context mContext = null;
	/**
	 * Answer panels that the arrow taps show and hide; entry 1 uses two views that always change
	 * together, and the others use one view each.
	 */
	private TextView tv_question1_1, tv_question1_2, tv_question2,
			tv_question3_0, tv_question4, tv_question5, tv_question6,
			tv_question7, tv_question8, tv_question9, tv_question10;
	/**
	 * Tapping tv_tab_arrow_N does the same as tapping iv_tab_arrow_N, but only the ImageView
	 * changes its drawable.
	 */
	private TextView tv_tab_arrow_1, tv_tab_arrow_2, tv_tab_arrow_3,
			tv_tab_arrow_4, tv_tab_arrow_5, tv_tab_arrow_6, tv_tab_arrow_7,
			tv_tab_arrow_8, tv_tab_arrow_9, tv_tab_arrow_10;
	private ImageView iv_tab_arrow_1, iv_tab_arrow_2, iv_tab_arrow_3,
			iv_tab_arrow_4, iv_tab_arrow_5, iv_tab_arrow_6, iv_tab_arrow_7,
			iv_tab_arrow_8, iv_tab_arrow_9, iv_tab_arrow_10;
	private ImageView iv_how_intenet, iv_how_sendsms, iv_how_callphone;
	/**
	 * Shared by every navigation branch and replaced on each tap, so it only ever holds the last
	 * intent started.
	 */
	private HGIntent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the slide-in animation used when this screen opens.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Must be set before the LayoutInflater call below, which reads it.
		mContext = that;
		
		// A static value that other screens can overwrite; it names whichever screen ran onCreate
		// most recently.
		SurfingConstant.Cur_className = TAG;
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The inflated root is kept in a variable so that CommonView.headView can search it for
		// the header widgets.
		View view = inflater.inflate(R.layout.interroamguide, null);
		setContentView(view);
		CommonView.headView(mContext, view,
				mContext.getResources().getString(R.string.act_titlename_interroamguide_guide));
		// initViews must run before initValues, because initValues calls methods on the fields
		// that initViews fills; in the other order every call would throw a NullPointerException.
		initViews();
		initValues();
		// Entry log: the second code is "0" with empty detail strings, while the click branches
		// pass "2" and an item number from "1" to "6".
		new JumpVisitorLogs(mContext, "01505", "0",
				"", "");
	}

	/**
	 * 获取界面控件
	 */
	private void initViews() {
		// findViewById only works after setContentView; an id that is absent from interroamguide
		// gives null, and initValues then fails on that field.
		iv_contactCustomerService = (ImageView) findViewById(R.id.iv_contactCustomerService);
		iv_embassyPhoneNum = (ImageView) findViewById(R.id.iv_embassyPhoneNum);
		iv_countryCode = (ImageView) findViewById(R.id.iv_countryCode);
		tv_question1_1 = (TextView) findViewById(R.id.tv_question1_1);
		tv_question1_2 = (TextView) findViewById(R.id.tv_question1_2);
		tv_question2 = (TextView) findViewById(R.id.tv_question2);
		tv_question3_0 = (TextView) findViewById(R.id.tv_question3_0);
		tv_question4 = (TextView) findViewById(R.id.tv_question4);
		tv_question5 = (TextView) findViewById(R.id.tv_question5);
		tv_question6 = (TextView) findViewById(R.id.tv_question6);
		tv_question7 = (TextView) findViewById(R.id.tv_question7);
		tv_question8 = (TextView) findViewById(R.id.tv_question8);
		tv_question9 = (TextView) findViewById(R.id.tv_question9);
		tv_question10 = (TextView) findViewById(R.id.tv_question10);
		tv_tab_arrow_1 = (TextView) findViewById(R.id.tv_tab_arrow_1);
		tv_tab_arrow_2 = (TextView) findViewById(R.id.tv_tab_arrow_2);
		tv_tab_arrow_3 = (TextView) findViewById(R.id.tv_tab_arrow_3);
		tv_tab_arrow_4 = (TextView) findViewById(R.id.tv_tab_arrow_4);
		tv_tab_arrow_5 = (TextView) findViewById(R.id.tv_tab_arrow_5);
		tv_tab_arrow_6 = (TextView) findViewById(R.id.tv_tab_arrow_6);
		tv_tab_arrow_7 = (TextView) findViewById(R.id.tv_tab_arrow_7);
		tv_tab_arrow_8 = (TextView) findViewById(R.id.tv_tab_arrow_8);
		tv_tab_arrow_9 = (TextView) findViewById(R.id.tv_tab_arrow_9);
		tv_tab_arrow_10 = (TextView) findViewById(R.id.tv_tab_arrow_10);
		iv_how_intenet = (ImageView) findViewById(R.id.iv_how_intenet);
		iv_how_sendsms = (ImageView) findViewById(R.id.iv_how_sendsms);
		iv_how_callphone = (ImageView) findViewById(R.id.iv_how_callphone);
		iv_tab_arrow_1 = (ImageView) findViewById(R.id.iv_tab_arrow_1);
		iv_tab_arrow_2 = (ImageView) findViewById(R.id.iv_tab_arrow_2);
		iv_tab_arrow_3 = (ImageView) findViewById(R.id.iv_tab_arrow_3);
		iv_tab_arrow_4 = (ImageView) findViewById(R.id.iv_tab_arrow_4);
		iv_tab_arrow_5 = (ImageView) findViewById(R.id.iv_tab_arrow_5);
		iv_tab_arrow_6 = (ImageView) findViewById(R.id.iv_tab_arrow_6);
		iv_tab_arrow_7 = (ImageView) findViewById(R.id.iv_tab_arrow_7);
		iv_tab_arrow_8 = (ImageView) findViewById(R.id.iv_tab_arrow_8);
		iv_tab_arrow_9 = (ImageView) findViewById(R.id.iv_tab_arrow_9);
		iv_tab_arrow_10 = (ImageView) findViewById(R.id.iv_tab_arrow_10);
	}

	/**
	 * 让tv_question1_2和tv_question5中的链接可点击，并注册各控件的点击事件
	 */
	private void initValues() {
		tv_question1_2.setAutoLinkMask(Linkify.ALL);
		tv_question5.setAutoLinkMask(Linkify.ALL);
		// LinkMovementMethod makes taps on the link spans in these two views open their targets
		// instead of doing nothing.
		tv_question1_2.setMovementMethod(LinkMovementMethod.getInstance());
		tv_question5.setMovementMethod(LinkMovementMethod.getInstance());

		// All buttons, arrow icons and arrow labels share one listener, and onClick tells them
		// apart by view id.
		iv_contactCustomerService.setOnClickListener(ClickLister);
		iv_embassyPhoneNum.setOnClickListener(ClickLister);
		iv_countryCode.setOnClickListener(ClickLister);
		iv_how_intenet.setOnClickListener(ClickLister);
		iv_how_sendsms.setOnClickListener(ClickLister);
		iv_how_callphone.setOnClickListener(ClickLister);
		iv_tab_arrow_1.setOnClickListener(ClickLister);
		iv_tab_arrow_2.setOnClickListener(ClickLister);
		iv_tab_arrow_3.setOnClickListener(ClickLister);
		iv_tab_arrow_4.setOnClickListener(ClickLister);
		iv_tab_arrow_5.setOnClickListener(ClickLister);
		iv_tab_arrow_6.setOnClickListener(ClickLister);
		iv_tab_arrow_7.setOnClickListener(ClickLister);
		iv_tab_arrow_8.setOnClickListener(ClickLister);
		iv_tab_arrow_9.setOnClickListener(ClickLister);
		iv_tab_arrow_10.setOnClickListener(ClickLister);

		tv_tab_arrow_1.setOnClickListener(ClickLister);
		tv_tab_arrow_2.setOnClickListener(ClickLister);
		tv_tab_arrow_3.setOnClickListener(ClickLister);
		tv_tab_arrow_4.setOnClickListener(ClickLister);
		tv_tab_arrow_5.setOnClickListener(ClickLister);
		tv_tab_arrow_6.setOnClickListener(ClickLister);
		tv_tab_arrow_7.setOnClickListener(ClickLister);
		tv_tab_arrow_8.setOnClickListener(ClickLister);
		tv_tab_arrow_9.setOnClickListener(ClickLister);
		tv_tab_arrow_10.setOnClickListener(ClickLister);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible and passes the class name so the monitoring
		// entry is tied to this screen.
		MonitoringUtil.firstPoint(this, this.getClass()
				.getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including each return from a screen started below, so one visit
		// can add several log entries.
		MonitoringUtil.addLog(this,
				this.getClass().getName(), "1", null);
	}

	/**
	 * Created as a field initializer, so it already exists before onCreate and is non-null when
	 * initValues registers it.
	 */
	private OnClickListener ClickLister = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_contactCustomerService: // 联系客服
				intent = new HGIntent(getPackageName(),
						OffLineContactCustomerService.class);
				// Passes the name of the running activity as "sourceurl" so the target screen
				// knows where it was opened from.
				intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
				startPluginActivity(intent);
				new JumpVisitorLogs(mContext, "01505",
						"2", "1",
						"联系客服");
				break;
			case R.id.iv_embassyPhoneNum: // 使领馆号码
				intent = new HGIntent(getPackageName(),
						ShowCommomQuestionImgActivity.class);
				// "img" holds a drawable resource id, and "HEADNAME" holds the title that
				// ShowCommomQuestionImgActivity displays.
				intent.putExtra("img", R.drawable.img_12308);
				intent.putExtra("HEADNAME", "海外求助");
				intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity)mContext));
				startPluginActivity(intent);
				new JumpVisitorLogs(mContext, "01505",
						"2", "2", "使馆电话");
				break;
			case R.id.iv_countryCode: // 国家代码
				intent = new HGIntent(getPackageName(),
						CountryCodeActivity.class);
				intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity)mContext));
				startPluginActivity(intent);
				new JumpVisitorLogs(mContext, "01505",
						"2", "3",
						"国家代码");
				break;
			// The label and the icon fall through to the same toggle. The check is only against
			// GONE, so a panel that is VISIBLE or INVISIBLE gets hidden. On the first tap the
			// panel is GONE, so it becomes VISIBLE and the arrow becomes tab_shang; the second tap
			// sets it back to GONE and tab_xia.
			case R.id.tv_tab_arrow_1:
			case R.id.iv_tab_arrow_1:
				// Only tv_question1_1 is checked; tv_question1_2 is set to the same state, so the
				// two stay in step as long as nothing else changes either one.
				if (tv_question1_1.getVisibility() == View.GONE) {
					tv_question1_1.setVisibility(View.VISIBLE);
					tv_question1_2.setVisibility(View.VISIBLE);
					iv_tab_arrow_1.setImageResource(R.drawable.tab_shang);
				} else {
					tv_question1_1.setVisibility(View.GONE);
					tv_question1_2.setVisibility(View.GONE);
					iv_tab_arrow_1.setImageResource(R.drawable.tab_xia);
				}
				break;
			case R.id.tv_tab_arrow_2:
			case R.id.iv_tab_arrow_2:
				if (tv_question2.getVisibility() == View.GONE) {
					tv_question2.setVisibility(View.VISIBLE);
					iv_tab_arrow_2.setImageResource(R.drawable.tab_shang);
				} else {
					tv_question2.setVisibility(View.GONE);
					iv_tab_arrow_2.setImageResource(R.drawable.tab_xia);
				}
				break;
			case R.id.tv_tab_arrow_3:
			case R.id.iv_tab_arrow_3:
				if (tv_question3_0.getVisibility() == View.GONE) {
					tv_question3_0.setVisibility(View.VISIBLE);
					iv_tab_arrow_3.setImageResource(R.drawable.tab_shang);
				} else {
					tv_question3_0.setVisibility(View.GONE);
					iv_tab_arrow_3.setImageResource(R.drawable.tab_xia);
				}
				break;
			case R.id.tv_tab_arrow_4:
			case R.id.iv_tab_arrow_4:
				if (tv_question4.getVisibility() == View.GONE) {
					tv_question4.setVisibility(View.VISIBLE);
					iv_tab_arrow_4.setImageResource(R.drawable.tab_shang);
				} else {
					tv_question4.setVisibility(View.GONE);
					iv_tab_arrow_4.setImageResource(R.drawable.tab_xia);
				}
				break;
			case R.id.tv_tab_arrow_5:
			case R.id.iv_tab_arrow_5:
				if (tv_question5.getVisibility() == View.GONE) {
					tv_question5.setVisibility(View.VISIBLE);
					iv_tab_arrow_5.setImageResource(R.drawable.tab_shang);
				} else {
					tv_question5.setVisibility(View.GONE);
					iv_tab_arrow_5.setImageResource(R.drawable.tab_xia);
				}
				break;
			case R.id.tv_tab_arrow_6:
			case R.id.iv_tab_arrow_6:
				if (tv_question6.getVisibility() == View.GONE) {
					tv_question6.setVisibility(View.VISIBLE);
					iv_tab_arrow_6.setImageResource(R.drawable.tab_shang);
				} else {
					tv_question6.setVisibility(View.GONE);
					iv_tab_arrow_6.setImageResource(R.drawable.tab_xia);
				}
				break;
			case R.id.tv_tab_arrow_7:
			case R.id.iv_tab_arrow_7:
				if (tv_question7.getVisibility() == View.GONE) {
					tv_question7.setVisibility(View.VISIBLE);
					iv_tab_arrow_7.setImageResource(R.drawable.tab_shang);
				} else {
					tv_question7.setVisibility(View.GONE);
					iv_tab_arrow_7.setImageResource(R.drawable.tab_xia);
				}
				break;
			case R.id.tv_tab_arrow_8:
			case R.id.iv_tab_arrow_8:
				if (tv_question8.getVisibility() == View.GONE) {
					tv_question8.setVisibility(View.VISIBLE);
					iv_tab_arrow_8.setImageResource(R.drawable.tab_shang);
				} else {
					tv_question8.setVisibility(View.GONE);
					iv_tab_arrow_8.setImageResource(R.drawable.tab_xia);
				}
				break;
			case R.id.tv_tab_arrow_9:
			case R.id.iv_tab_arrow_9:
				if (tv_question9.getVisibility() == View.GONE) {
					tv_question9.setVisibility(View.VISIBLE);
					iv_tab_arrow_9.setImageResource(R.drawable.tab_shang);
				} else {
					tv_question9.setVisibility(View.GONE);
					iv_tab_arrow_9.setImageResource(R.drawable.tab_xia);
				}
				break;
			case R.id.tv_tab_arrow_10:
			case R.id.iv_tab_arrow_10:
				if (tv_question10.getVisibility() == View.GONE) {
					tv_question10.setVisibility(View.VISIBLE);
					iv_tab_arrow_10.setImageResource(R.drawable.tab_shang);
				} else {
					tv_question10.setVisibility(View.GONE);
					iv_tab_arrow_10.setImageResource(R.drawable.tab_xia);
				}
				break;
			// The phone guide and the SMS guide both open HowSendSmsActivity; they differ only in
			// the "titlename" and "layout" extras, which choose the title and the content layout
			// to inflate.
			case R.id.iv_how_callphone: // 如何打电话
				intent = new HGIntent(getPackageName(),
						HowSendSmsActivity.class);
				intent.putExtra("titlename", "如何打电话");
				intent.putExtra("layout", R.layout.how_callphone);
				intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
				startPluginActivity(intent);
				// The item numbers "4", "5" and "6" continue the series that starts at "1" for the
				// customer-service button.
				new JumpVisitorLogs(mContext, "01505",
						"2", "4",
						"如何打电话");
				break;
			case R.id.iv_how_sendsms: // 如何发短信
				intent = new HGIntent(getPackageName(),
						HowSendSmsActivity.class);
				intent.putExtra("titlename", "如何发短信");
				intent.putExtra("layout", R.layout.how_sendsms);
				intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
				startPluginActivity(intent);
				new JumpVisitorLogs(mContext, "01505",
						"2", "5",
						"如何发短信");
				break;
			case R.id.iv_how_intenet: // 如何上网
				intent = new HGIntent(getPackageName(),
						ShowCommomQuestionImgActivity.class);
				intent.putExtra("HEADNAME", "如何上网");
				// Picks the data-roaming switch picture by API level: a device on API 10 gets
				// img_mobiledataroamingswitch3 and one on API 19 gets
				// img_mobiledataroamingswitch4. Every level matches one of the two branches, so
				// "img" is always set.
				if (Build.VERSION.SDK_INT < 14) { // 按系统版本选择数据漫游开关示意图
					intent.putExtra("img", R.drawable.img_mobiledataroamingswitch3);
				} else if (Build.VERSION.SDK_INT >= 14) {
					intent.putExtra("img", R.drawable.img_mobiledataroamingswitch4);
				}
				intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
				startPluginActivity(intent);
				new JumpVisitorLogs(mContext, "01505",
						"2", "6",
						"如何上网");
				break;
			// Taps on views without a case, including the question text views, do nothing.
			default:
				break;
			}
		}
	};
}
