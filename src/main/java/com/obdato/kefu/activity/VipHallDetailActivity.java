/*
 * Shows the detail page for one business hall, identified by the id, address and picture URL
 * passed in the launching intent. onCreate binds views and reads those extras; each onStart shows
 * a loading dialog, fetches the hall record on a worker thread and posts an image request. Both
 * results reach mHandler: message 0x133 carries the raw response, which is parsed and rendered by
 * ShowVIPDetailData, and 0x134 carries the picture. The fields filled from the response (name,
 * phone, address) are then read by the share, evaluation and call buttons in onClick.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.NearListDetail;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.ServiceNetDao;
import com.obdato.kefu.util.AppsJumpUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.DealWithProvinceCityAreaData;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ShareEvent;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;

import java.util.List;
import java.util.Map;

/**
 * VIP营业厅详情
 */
public class VipHallDetailActivity extends MyBaseActivity implements View.OnClickListener {

	private LinearLayout mVip_img_share;
	private LinearLayout mVip_img_estimate;
	private LinearLayout mVip_img_feedback;
	private TextView mTitleText = null;
	private Context mContext = null;
	private ImageView img_back = null;
	private TextView mHeadText;
	private ImageView img_estimate = null;
	private Thread mThread = null;
	private String mVipUrl = null;
	/**
	 * Raw phone number from the response, kept apart from the displayed text so the call check
	 * sees an empty value rather than the placeholder; starts as "" so a tap before loading gets
	 * the no-number toast.
	 */
	private String mphoneno = "";
	private TextView vipdetail_project_title;// 提供业务
	private TextView vipdetail_project_info;
	private TextView vipdetail_object_title;// 服务对象
	private TextView vipdetail_object_info;
	private TextView vipdetail_phone_info;// 联系电话
	private TextView titleHead;
	private TextView vipdetail_address_info;// 地址
	/**
	 * Hall id from the intent; used to build the request URL and sent as the comment object id and
	 * in share statistics.
	 */
	private int mId;
	private String mVipName;
	private String type;
	/** 营业状态 */
	private TextView viptype, vip_start_end;
	private int ntype;
	/** 营业厅地址 */
	private String vipAddress;
	private String start;
	private String end;
	/** 级别 */
	private TextView viplevel;
	private int nlevel;

	private ImageView iv_vipdetailpic;// 营业厅图片
	private ImageView img_vip_phone;

	/** 请求图片操作 */
	private Bitmap mBitmap = null;
	protected boolean mMesured = false;
	private String servicenum;
	private String serviceobj;
	private String servicepro;
	private List<Map<String, String>> mLists;
	private String picURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// findViews must run before initData, because initData writes into titleHead. Listeners
		// are attached last, once img_back and img_vip_phone are bound.
		mContext = that;
		View mView = getLayoutInflater().inflate(R.layout.viphalldetailnew,
				null);
		setContentView(mView);

		/** 页面头部文字信息 */
		CommonView.headView(mContext, mView,
				mContext.getResources().getString(R.string.act_titlename_hotline));
		findViews();
		initData();
		initAllListenners();
	}

	/** 专门定义初始化监听的方法 */
	private void initAllListenners() {
		/** 电话按钮、返回按钮 监听 */
		img_vip_phone.setOnClickListener(this);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VipHallDetailActivity.this.finish();
			}
		});
	}

	private void initData() {
		titleHead.setText(mContext.getString(R.string.vip_detail));
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Expects the launching intent to carry extras; "type" is read from the intent directly
		// rather than from the bundle.
		mId = bundle.getInt("mId");
		type = getIntent().getStringExtra("type");
		vipAddress = bundle.getString("vipAddress");
		picURL = bundle.getString("picURL");
	}

	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, this.getClass().getName());
		// Runs on every onStart, so coming back to the page repeats both requests. Whichever
		// result message arrives first closes the loading dialog.
		if (Tools.isNetworkAvailable(mContext)) {
			/** 显示提示加载框 */
			PromptManager.showLoddingDialog(mContext);
			mThread = new Thread(VipHallDetailRunable);
			mThread.start();
			// Posting to mHandler runs the image call on the thread that owns the handler, not on
			// the worker thread started just above.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					ServiceNetDao.getImageFromUrl(picURL, mHandler);
				}
			});
		} else {
			Toast.makeText(mContext, mContext.getString(R.string.alertneterrortryit),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void findViews() {
		img_back = (ImageView) findViewById(R.id.button_fh);
		// mHeadText and titleHead both point at R.id.tv_title. The vip_detail title set in
		// initData is replaced by vip_businesshall once details are shown.
		mHeadText = (TextView) findViewById(R.id.tv_title);
		mTitleText = (TextView) findViewById(R.id.vip_detail_title);
		vipdetail_project_title = (TextView) findViewById(R.id.vipdetail_project_title);
		vipdetail_project_info = (TextView) findViewById(R.id.vipdetail_project_info);
		vipdetail_object_title = (TextView) findViewById(R.id.vipdetail_object_title);
		vipdetail_object_info = (TextView) findViewById(R.id.vipdetail_object_info);
		vipdetail_phone_info = (TextView) findViewById(R.id.vipdetail_phone_info);
		iv_vipdetailpic = (ImageView) findViewById(R.id.iv_vipdetailpic);
		titleHead = (TextView) findViewById(R.id.tv_title);
		vipdetail_address_info = (TextView) findViewById(R.id.vipdetail_address_info);
		img_vip_phone = (ImageView) findViewById(R.id.img_vip_phone);
		/** 分享 */
		mVip_img_share = (LinearLayout) findViewById(R.id.ser_img_share);
		mVip_img_share.setOnClickListener(this);

		/** 评价 */
		mVip_img_estimate = (LinearLayout) findViewById(R.id.ser_img_estimate);
		mVip_img_estimate.setOnClickListener(this);
		/** 建议 */
		mVip_img_feedback = (LinearLayout) findViewById(R.id.ser_img_feedback);
		mVip_img_feedback.setOnClickListener(this);

		/** 营业状态 */
		viptype = (TextView) findViewById(R.id.viptype);
		vip_start_end = (TextView) findViewById(R.id.vip_start_end);

		/** 级别 */
		viplevel = (TextView) findViewById(R.id.viplevel);
		// Width is 1.79 times the width_80_80 dimension and height is width_7_80, sized for a
		// corner ribbon.
		viplevel.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (mContext.getResources().getDimension(R.dimen.width_80_80)
						* (1.79)), (int) (mContext.getResources()
						.getDimension(R.dimen.width_7_80))));
		// Start and end angles are both 45, so this is a fixed 45-degree tilt about x =
		// width_65_80, y = 0 rather than a spin. The infinite repeat keeps the transform applied.
		RotateAnimation anim = new RotateAnimation(45, 45, mContext
				.getResources().getDimension(R.dimen.width_65_80), 0f);
		anim.setRepeatCount(Animation.INFINITE);
		viplevel.startAnimation(anim);
	}

	/**
	 * 处理界面显示数据函数
	 * 
	 * @param vipname
	 *            厅名称
	 * @param serviceobj
	 *            服务对象
	 * @param servicepro
	 *            提供业务
	 * @param servicenum
	 *            服务号码 联系电话
	 * @param ntype
	 *            营业状态
	 * @param start
	 *            开始时间
	 * @param end
	 *            结束时间
	 * @param nlevel
	 *            级别
	 */
	public void ShowVIPDetailData(String vipname, String serviceobj,
			String servicepro, String servicenum, int ntype, String start,
			String end, int nlevel) {
		// Each empty field is replaced by the alertnoinformation text. The servicenum argument
		// shadows the field, so that replacement stays local, but vipAddress is a field, so its
		// placeholder is kept and later appears in the share text.
		mHeadText.setText(mContext.getString(R.string.vip_businesshall));
		if (TextUtils.isEmpty(vipname)) {
			vipname = mContext.getString(R.string.alertnoinformation);
		}
		mTitleText.setText(vipname);

		if (TextUtils.isEmpty(servicepro)) {
			servicepro = mContext.getString(R.string.alertnoinformation);
		}
		vipdetail_project_info.setText("" + servicepro);

		if (TextUtils.isEmpty(serviceobj)) {
			serviceobj = mContext.getString(R.string.alertnoinformation);
		}
		vipdetail_object_info.setText("" + serviceobj);

		servicenum = TextUtils.isEmpty(servicenum) ? mContext
				.getString(R.string.alertnoinformation) : servicenum;
		vipdetail_phone_info.setText("" + servicenum);

		if (TextUtils.isEmpty(vipAddress)) {
			vipAddress = mContext.getString(R.string.alertnoinformation);
		}
		vipdetail_address_info.setText("" + vipAddress);

		// 级别
		String[] level = { "一级", "二级", "三级", "四级", "五级" };
		viplevel.setVisibility(View.VISIBLE);
		// Levels 1 to 5 map to index nlevel - 1; for example 3 gives level[2], "三级". Zero,
		// negative values or values above 5 hide the badge.
		if (nlevel > 0 && nlevel <= level.length) {
			viplevel.setText(level[nlevel - 1]);
			viplevel.setBackgroundColor(Color.rgb(0x49, 0xbd, 0xca));
		} else {
			viplevel.setVisibility(View.GONE);
		}
		viptype.setVisibility(View.VISIBLE);
		vip_start_end.setVisibility(View.VISIBLE);
		// 营业状况+营业时间段
		switch (ntype) {
		case 2:
			viptype.setText("暂停营业\n");
			viptype.setTextColor(Color.rgb(0x80, 0x80, 0x80));
			vip_start_end.setText("\n\n" + start + "-" + end);
			break;
		case 3:
			viptype.setText("停止营业");
			viptype.setTextColor(Color.rgb(0xff, 0x00, 0x00));
			vip_start_end.setText("");
			break;
		default:
			viptype.setVisibility(View.INVISIBLE);
			vip_start_end.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/** 请求网络解析数据信息函数操作 */
	Runnable VipHallDetailRunable = new Runnable() {

		@Override
		public void run() {
			// Runs on the background thread from onStart. The URL is built from mId with a second
			// argument of 2.
			mVipUrl = SurfingConstant.getURL_inter_servicenet_info_new(mId, 2);
			/** 请求网络数据 */
			String vipRequestData = DealWithProvinceCityAreaData
					.getDataFromUrlAndServer(mVipUrl);
			// Message.obtain targets mHandler, so the raw response string is handed back to the
			// handler's thread under the key "vipRequestData".
			Message msg = Message.obtain(mHandler, 0x133);
			Bundle mBundle = new Bundle();
			mBundle.putString("vipRequestData", vipRequestData);
			msg.setData(mBundle);
			mHandler.sendMessage(msg);
		}
	};
	/** 请求服务器串数据回调函数 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 代表网店详情页面数据提取
			case 0x133:
				PromptManager.closeLoddingDialog();// 关闭对话框
				/** 接收网络请求Vip请求数据 */
				String resultData = msg.getData().getString("vipRequestData");
				// If parsing yields null, nothing is rendered and the fields keep their previous
				// values; only the dialog is closed.
				NearListDetail mNearList = ServiceNetDao
						.NearListDetail(resultData);
				if (mNearList != null) {
					/** 列表中展示标题 */
					mVipName = mNearList.getYytName();
					serviceobj = mNearList.getServiceobj();
					servicepro = mNearList.getServicepro();
					servicenum = mNearList.getYytTel();

					// mphoneno is set before ShowVIPDetailData runs, so it keeps the unreplaced
					// number.
					mphoneno = servicenum;
					/** 界面数据展示 */
					ShowVIPDetailData(mVipName, serviceobj, servicepro,
							servicenum, ntype, start, end, nlevel);
					ToolsUtil.getInstance().couldDetail(img_vip_phone,
							"" + servicenum);
				}
				break;
			// 代表业务厅图片的加载
			case 0x134:
				PromptManager.closeLoddingDialog();// 关闭对话框
				// A null bitmap falls back to the bundled chinatel_ad drawable so the picture area
				// is never left blank.
				mBitmap = msg.getData().getParcelable("mBitmap");
				if (mBitmap != null) {
					iv_vipdetailpic.setImageBitmap(mBitmap);
				} else {
					iv_vipdetailpic.setImageResource(R.drawable.chinatel_ad);
				}
				break;
			default:
				PromptManager.closeLoddingDialog();// 关闭对话框
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ser_img_share:
			// 分享
			String mSName = "我在天翼客服客户端的“服务网点”中找到" + mVipName + ",地址："
					+ vipAddress + ",联系电话：" + mphoneno + "。查找更多电信营业厅，请下载安装【天翼客服】：http://app.example/w/download?channel=44";
			ShareEvent sEvent = new ShareEvent();
			sEvent.share(mContext, mSName);
			// 添加统计
			String mTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
			String shareType = "9";
			AppsJumpUtil.insertStoreroomManage(mContext, "0", shareType, ""
					+ mId, vipAddress, mTime, "无");
			break;

		case R.id.ser_img_estimate:

			// 评价
			HGIntent intents = new HGIntent(mContext.getPackageName(),
					NetServiceEstimate.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "9");
			bundle.putString("commentObjId", mId + "");
			bundle.putString("commentObjName", mVipName);
			bundle.putString("phoneNum", mphoneno);
			bundle.putString("commentType", "1");
			bundle.putString("iconUrl", "");
			intents.putExtras(bundle);
			intents.putExtra("sourceurl", MonitoringUtil
					.getRunningActivityName((Activity) mContext));
			// The intent is built first, but it is launched only when a network is available;
			// otherwise a short error toast is shown.
			if (Tools.isNetworkAvailable(mContext)) {
				startPluginActivity(intents);
			} else {
				ToolsUtil.ShowToast_short(mContext, mContext
						.getResources().getString(R.string.showToast_error));
			}
			break;
		case R.id.ser_img_feedback:

			HGIntent intent2 = new HGIntent(mContext.getPackageName(),
					FeedBackActivity.class);
			// Returns without launching when the current context's class name contains
			// FeedBackActivity.
			if (mContext.getClass().getName().toString().contains("FeedBackActivity")) {
				break;
			}
			boolean res = Tools.isNetworkAvailable(mContext);
			if (res) {
				intent2.putExtra("sourceurl", MonitoringUtil
						.getRunningActivityName((Activity) mContext));
				startPluginActivity(intent2);
			} else {
				ToolsUtil.ShowToast_short(mContext, mContext
						.getResources().getString(R.string.showToast_error));
			}
			break;
		case R.id.img_vip_phone:
			// Calls only for a non-blank number other than "1"; any other value shows the
			// no-number toast.
			if (mphoneno != null && !"".equals(mphoneno.trim()) && !"1".equals(mphoneno)) {
				TelephonyManager manager = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				ToolsUtil.CallPhoneCALL(mContext, mphoneno);
			} else {
				Toast.makeText(mContext, "没有电话号码", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs each resume under this class name with the flag "1", while onStart records the
		// first-point event.
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}

}
