/*
 * Shows the detail page for one service outlet. initData fills the name, address, hours, phone,
 * distance, level, status and image from the launching intent's extras and its NearList JSON.
 * Three background threads fetch the outlet's icon tags, its photo wall and the first page of
 * reviews, and each posts a message code (2, 2014001 or 3) to mHandler, which builds the views on
 * the UI thread. onClick sends taps to the share, review, feedback, photo, map, phone, shop and
 * review-list screens through startPluginActivity. An icon flagged -1 starts queryOrderUrl, whose
 * lookup result reaches mHandler_Notices, which builds and opens a jump URL.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.adpter.ServerItemDetailAdapter;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.BroadBandInfoItem;
import com.obdato.kefu.bean.HomeIco;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.bean.NearList;
import com.obdato.kefu.bean.NearListDetail;
import com.obdato.kefu.bean.NetNotice;
import com.obdato.kefu.bean.NetPic;
import com.obdato.kefu.bean.NetPicItem;
import com.obdato.kefu.bean.ReviewDetail;
import com.obdato.kefu.bean.ReviewDetail_item;
import com.obdato.kefu.bean.WeshopNotice;
import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.map.MySearchActivity_bd;
import com.obdato.kefu.share.Sharetofriend;
import com.obdato.kefu.sinaclient.WeiboUtil;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ServerNetInfoDialog;
import com.ideal.util.EncryptUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every view wired in initView and initListener, so a
 * single onClick switch on the view id handles all taps.
 */
public class ServerListItemDetailsActivity extends MyBaseActivity implements View.OnClickListener {
	private Context mContext = null;
	private ImageView yyt_item_image, yyt_img_phone, yyt_img_map;
	private TextView yyt_item_name, yyt_WeekyDay, yyt_DataTime, yyt_WeekyDay1, yyt_DataTime1, yyt_item_address, yyt_item_distance, yyt_item_phone, yyt_type, yyt_start_end,
			yyt_level, tv_estimateTotal, tv_commentObjName, tv_commentDate, tv_commentContent, tv_phoneCount, yyt_item_weidian;
	private List<HomeIco> homeIcoList = new ArrayList<HomeIco>();
	private List<HomeIco> homeIcoListNew = new ArrayList<HomeIco>();
	private List<HomeIco> homeIcoListMore = new ArrayList<HomeIco>();
	private ImageView iv_weidian_line_short, iv_weidian_line_long;
	private LinearLayout ll_homeicon_details, ll_comment, lin_weidian, lin_weidian_list;
	private RatingBar ratingbar;// ratingBar
	private RatingBar commentPoint;// 点评星级
	public GridView gv_business;
	private View view_homeicon_details;
	private RelativeLayout rl_img_map, rl_img_phone;
	private Button btn_more;

	private String mName;
	private String mAddress;
	private String mPhone;
	private String mNetCricle;
	private String mTime;
	/**
	 * Outlet id from the "net_id" extra. Every request and most extras use it, so initData must
	 * set it before any background thread starts.
	 */
	private String mId;// 获取的网点的Id;
	private String mDistnce;
	private double lng;
	private double lat;
	private String type;
	/** 切图标题 */
	String title;
	/*** 保存服务网点详细的基本信息 **/
	private NearList mNearList;
	/**
	 * Result codes of the button-list lookup: getServerListURL posts MSG_Have only when the first
	 * item has apply status "2", and errorcode on every failure path. mHandler_Notices switches on
	 * both.
	 */
	private static final int MSG_Have = -2014090216;
	private static final String TAG = "ServerListItemDetailsActivity";
	private static final int errorcode = -2014090215;
	/** 服务网点的图片地址 */
	private String netimgUrl;
	private Bitmap mBitmap;

	private ServerItemDetailAdapter detailAdapter;
	/*** 判断是否需要刷新 */
	public static boolean isNeedRefrash = true;
	/** 加载图片 */
	private MyImageLoader mImageLoader;
	private String yyt_score;

	private int WindowsH = 0;// 得到窗口的高度和宽度
	private int WindowsW = 0;

	private LinearLayout mSer_img_share;
	private LinearLayout mSer_img_estimate;
	private LinearLayout mSer_img_feedback;

	/**
	 * Written by getServerListURL on the queryOrderUrl worker thread and read by mHandler_Notices
	 * after MSG_Have. It is reset to null when the first item's apply status is not "2".
	 */
	private BroadBandInfoItem broadband;// 好快购初始化和跳转到网页参数
	private String provinceString;
	private String cityString;
	/**
	 * initComment computes maxPage from the total review count. pageIndex is never advanced here,
	 * so only the first page of pageSize reviews is fetched, and all three values are passed on to
	 * the review list screen.
	 */
	private int maxPage = 0;
	private int pageSize = 8;
	private int pageIndex = 1;
	private int estimateTotal = 0;
	/**
	 * Reviews currently on screen. Case 3 of mHandler replaces its contents, only element 0 is
	 * displayed, and the whole list goes to the review list screen as JSON.
	 */
	private List<ReviewDetail_item> items = new ArrayList<ReviewDetail_item>();

	/**
	 * 照片墙数据
	 */
	private List<NetPicItem> netPics = new ArrayList<NetPicItem>();
	int temp = 0;

	/**
	 * The initHomeIco thread fills these and case 2 of mHandler reads them. A non-empty weshopUrl
	 * is what makes the shop section visible at all.
	 */
	private ArrayList<WeshopNotice> weshopnoticeList = new ArrayList<WeshopNotice>();
	private int weshopId;
	private String weshopUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs before initHomeIco and initNetPics because initView ends with initData,
		// which sets mId. Both worker threads read mId, so reversing the order would make them
		// request with a null id.
		mContext = that;
		View mView = LayoutInflater.from(that).inflate(
				R.layout.serverct_listview_item_details, null);
		setContentView(mView);
		CommonView.headView(mContext, mView, "服务详情");
		initView();
		initListener();
		// 设置店家的名字不是当前的
		GlobalVar.isBusinessHallShow = false;
		initHomeIco();
		// 初始化店家图片墙
		initNetPics();
		// Window size in pixels, used only by showDialogInfo to size the icon info dialog when a
		// grid item is tapped.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowsH = dm.heightPixels;// 得到窗口的高度
		WindowsW = dm.widthPixels;
		isNeedRefrash = true;
		ULog.d(TAG, "---onCreate---");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume after onCreate always loads reviews. Later resumes reload them only
		// when isNeedRefrash has been set again in the meantime.
		if (isNeedRefrash) {
			// 网点评论信息
			initComment();
			isNeedRefrash = false;
		}
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}

	/**
	 * 小图标
	 */
	private void initHomeIco() {
		// The loading dialog shown here is closed by case 2 of mHandler. The thread posts 2 on
		// success, on an empty result and after any exception, for example when mId is not
		// numeric, so the dialog always closes and the sections are laid out, possibly empty.
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "";
				try {
					// 网点Id
					int ser_id = Integer.parseInt(mId);
					// 获取小图标
					String url = SurfingConstant.getURL_inter_servicenet_info_new(ser_id, 1);
					result = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(url, ServerListItemDetailsActivity.this);
					ULog.d(TAG, "小标签请求url:" + url);
					ULog.d(TAG, "小标签请求result:" + result);
					if (!TextUtils.isEmpty(result)) {
						// Unwraps a one-element JSON array so it parses as a single object:
						// "[{...}]" becomes "{...}". Any other text is passed to the parser
						// unchanged.
						if (result.startsWith("[") && result.endsWith("]")) {
							result = result.substring(1, result.lastIndexOf("]"));
						}
						NearListDetail mServiceNetDetail = new JSONUtil<NearListDetail>()
								.JsonStrToObject(result, NearListDetail.class);
						if (mServiceNetDetail != null) {
							// These fields are written on the worker thread and read by mHandler
							// only after message 2 is posted. homeIcoList can become null here,
							// and homeIcoSplit then leaves the two split lists as they were.
							homeIcoList = mServiceNetDetail.getListHomeIco();
							homeIcoSplit(homeIcoList);
							weshopId = mServiceNetDetail.getWeshopId();
							weshopUrl = mServiceNetDetail.getWeshopUrl();
							weshopnoticeList = mServiceNetDetail.getWeshopNoticeList();
						}
					}
					mHandler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 点评信息
	 */
	private void initComment() {
		// Posts code 3 with the fetched items. When the response is empty, obj is an empty list,
		// which clears the shown reviews. After an exception, or when getItems returns null, obj
		// is null and the handler keeps the previous reviews.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "";
				try {
					// 点评
					Map<String, Object> map = new HashMap<String, Object>();
					String token = GlobalVar.Token;
					String url = SurfingConstant.clientuniUrl(token, pageSize, pageIndex, mId);
					ULog.d(TAG, "点评获取url：" + url);
					List<ReviewDetail_item> items_temp = new ArrayList<ReviewDetail_item>();
					map.put("token", token);
					map.put("pageSize", pageSize);
					map.put("pageIndex", pageIndex);
					map.put("commentObjId", mId);
					result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map, ServerListItemDetailsActivity.this.mContext);
					ULog.d(TAG, "点评获取result：" + result);
					if (!TextUtils.isEmpty(result)) {
						if (result.startsWith("[") && result.endsWith("]")) {
							result = result.substring(1, result.lastIndexOf("]"));
						}
						ReviewDetail mReviewDetail = new JSONUtil<ReviewDetail>()
								.JsonStrToObject(result, ReviewDetail.class);
						if (mReviewDetail != null) {
							// Rounds the page count up. A total of 17 with pageSize 8 gives 17 % 8
							// = 1, so maxPage = 2 + 1 = 3. A total of 16 gives 2, and a total of 0
							// gives 0.
							if (mReviewDetail.getTotalCount() % pageSize > 0) {
								maxPage = (mReviewDetail.getTotalCount()) / pageSize + 1;
							} else {
								maxPage = (mReviewDetail.getTotalCount()) / pageSize;
							}
							items_temp = mReviewDetail.getItems();
							// estimateTotal keeps the server's full count, not the page size, and
							// is shown in the review heading by case 3.
							estimateTotal = mReviewDetail.getTotalCount();
						}
					}
					Message msg = new Message();
					msg.what = 3;
					msg.obj = items_temp;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

	/**
	 * @param list
	 *            把小图片分为两部分
	 */
	private void homeIcoSplit(List<HomeIco> list) {
		// A null or empty list returns without clearing, so earlier split results stay in place.
		// Otherwise both lists are rebuilt from scratch.
		if (list != null && list.size() > 0) {
			int size = list.size();
			try {
				homeIcoListNew.clear();
				homeIcoListMore.clear();
				// Flag 0 goes to the two-column grid, and flags 1 and -1 go to the tappable icon
				// rows. Any other flag is skipped here; flag 2 is read separately by
				// getItemWeidian. For example, three flag-0 items become four after padding.
				for (int i = 0; i < size; i++) {
					if (list.get(i).getIsFlag() == 0) {
						homeIcoListNew.add(list.get(i));
					} else if (list.get(i).getIsFlag() == 1 || list.get(i).getIsFlag() == -1) {
						homeIcoListMore.add(list.get(i));
					}
				}
				// 奇数个时补一个空项，使两列网格铺满
				if (homeIcoListNew != null && homeIcoListNew.size() > 0 && homeIcoListNew.size() % 2 != 0) {
					homeIcoListNew.add(new HomeIco());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs the views found by initView and the mPhone value set by initData, so it must run after
	 * initView, as onCreate does.
	 */
	private void initListener() {
		yyt_img_phone.setOnClickListener(this);
		yyt_img_map.setOnClickListener(this);
		rl_img_map.setOnClickListener(this);
		rl_img_phone.setOnClickListener(this);
		ll_comment.setOnClickListener(this);
		yyt_item_image.setOnClickListener(this);
		// 电话
		ToolsUtil.getInstance().couldDetail(yyt_img_phone, mPhone);
	}

	/**
	 * Finds every view, then calls initData, which writes into these views and therefore has to
	 * come last.
	 */
	public void initView() {
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		yyt_item_weidian = (TextView) findViewById(R.id.yyt_item_weidian);
		mImageLoader = new MyImageLoader(mContext);
		yyt_item_name = (TextView) findViewById(R.id.yyt_item_name);
		gv_business = (GridView) findViewById(R.id.gv_business);

		yyt_WeekyDay = (TextView) findViewById(R.id.yyt_WeekyDay);
		yyt_DataTime = (TextView) findViewById(R.id.yyt_DataTime);
		yyt_WeekyDay1 = (TextView) findViewById(R.id.yyt_WeekyDay1);
		yyt_DataTime1 = (TextView) findViewById(R.id.yyt_DataTime1);
		yyt_item_address = (TextView) findViewById(R.id.yyt_item_address);
		yyt_item_phone = (TextView) findViewById(R.id.yyt_item_phone);
		yyt_item_distance = (TextView) findViewById(R.id.yyt_item_distance);

		yyt_type = (TextView) findViewById(R.id.yyt_type);
		yyt_start_end = (TextView) findViewById(R.id.yyt_start_end);
		yyt_level = (TextView) findViewById(R.id.yyt_level);
		yyt_level = (TextView) findViewById(R.id.yyt_level);
		tv_estimateTotal = (TextView) findViewById(R.id.tv_estimateTotal);
		tv_commentObjName = (TextView) findViewById(R.id.tv_commentObjName);
		commentPoint = (RatingBar) findViewById(R.id.commentPoint);
		tv_commentDate = (TextView) findViewById(R.id.tv_commentDate);
		tv_commentContent = (TextView) findViewById(R.id.tv_commentContent);
		ll_homeicon_details = (LinearLayout) findViewById(R.id.ll_homeicon_details);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);

		rl_img_map = (RelativeLayout) (findViewById(R.id.rl_img_map));
		rl_img_phone = (RelativeLayout) (findViewById(R.id.rl_img_phone));

		// Start and end angles are both 45, so the level label is drawn turned 45 degrees about
		// the point (width_15_80, 0) rather than spinning. The infinite repeat keeps that
		// transform applied.
		Animation anim = new RotateAnimation(45, 45, mContext.getResources()
				.getDimension(R.dimen.width_15_80), 0);
		anim.setRepeatCount(Animation.INFINITE);
		yyt_level.startAnimation(anim);

		yyt_item_image = (ImageView) findViewById(R.id.yyt_item_image);
		yyt_img_phone = (ImageView) findViewById(R.id.yyt_img_phone);
		yyt_img_map = (ImageView) findViewById(R.id.yyt_img_map);

		tv_phoneCount = (TextView) findViewById(R.id.tv_phoneCount);

		mSer_img_share = (LinearLayout) findViewById(R.id.ser_img_share);
		mSer_img_share.setOnClickListener(this);

		mSer_img_estimate = (LinearLayout) findViewById(R.id.ser_img_estimate);
		mSer_img_estimate.setOnClickListener(this);

		mSer_img_feedback = (LinearLayout) findViewById(R.id.ser_img_feedback);
		mSer_img_feedback.setOnClickListener(this);
		// 微店
		lin_weidian = (LinearLayout) findViewById(R.id.lin_weidian);
		lin_weidian_list = (LinearLayout) findViewById(R.id.lin_weidian_list);
		btn_more = (Button) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);
		iv_weidian_line_short = (ImageView) findViewById(R.id.iv_weidian_line_short);
		iv_weidian_line_long = (ImageView) findViewById(R.id.iv_weidian_line_long);

		initData();
	}

	public void initData() {
		/*** 获取传递的内容 */
		Intent intent = getIntent();
		// A null intent skips every field, leaving mId null, but the share setup below still runs.
		if (intent != null) {
			// 评分
			yyt_score = intent.getStringExtra("yyt_score");
			// When present, the score must be numeric, because parseFloat throws on any other text
			// and the screen then fails to start.
			if (!TextUtil.isEmpty(yyt_score)) {
				ratingbar.setRating(Float.parseFloat(yyt_score));
			}

			cityString = intent.getStringExtra("city");
			provinceString = intent.getStringExtra("mProvince");
			ULog.d("TAG", " --- 详情页面 cityString = " + cityString);
			mAddress = intent.getStringExtra("address");
			mName = intent.getStringExtra("name");
			mPhone = intent.getStringExtra("telephone");
			mDistnce = intent.getStringExtra("distance");
			// Fixed review type, forwarded as the "type" extra to the review screen.
			type = "6";
			mTime = intent.getStringExtra("time");
			mNetCricle = intent.getStringExtra("netcricle");
			mId = intent.getStringExtra("net_id");
			netimgUrl = intent.getStringExtra("netimgUrl");
			String nearListStr = intent.getStringExtra("NearList");
			ULog.d(TAG, "获取的的NearList：" + nearListStr);
			// mNearList may stay null when the extra is missing. Later code guards it before
			// reading the level, status, map data or share id.
			mNearList = new JSONUtil<NearList>().JsonStrToObject(intent.getStringExtra("NearList"),
					NearList.class);// 获取传递的NearList的JSON格式字符串
			ULog.d(TAG, " --- 详情页面 mNearList = " + mNearList);
			// 获得网店的经度和纬度
			if (mNearList != null && !TextUtils.isEmpty(mNearList.getLat())
					&& !TextUtils.isEmpty(mNearList.getLng())) {
				lat = Double.parseDouble(mNearList.getLat());
				lng = Double.parseDouble(mNearList.getLng());
			}
			ULog.d("TAG", " --- 详情页面 lng = " + lng);
			ULog.d("TAG", " --- 详情页面 lat = " + lat);
			String mSName = mName;
			// Each text shows "暂无信息" when its value is absent. Name and address count as absent
			// when null or empty. Circle and time count as absent when null or exactly 4
			// characters long. Phone counts as absent when null, 1 character long or the literal
			// "null".
			if (mName == null || mName.length() == 0) {
				mSName = "暂无信息";
			}
			yyt_item_name.setText(mSName);
			String mSAddress = mAddress;
			if (mAddress == null || mAddress.length() == 0) {
				mSAddress = "暂无信息";
			}
			yyt_item_address.setText("" + mSAddress);
			String mSNetCricle = mNetCricle;
			if (mNetCricle == null || mNetCricle.length() == 4) {
				mSNetCricle = "暂无信息";
			}
			yyt_WeekyDay.setText(mSNetCricle);
			String mSTime = mTime;
			if (mTime == null || mTime.length() == 4) {
				mSTime = "暂无信息";
			}
			yyt_DataTime1.setText(mSTime);
			String mSPhone = mPhone;
			if (mPhone == null || mPhone.length() == 1 || mPhone.equals("null")) {
				mSPhone = "暂无信息";
			}
			yyt_item_phone.setText("" + mSPhone);
			// 距离太多网点多与0.那个的 截取一下 直接显示米数即可
			if (TextUtils.isEmpty(mDistnce)) {
				yyt_item_distance.setVisibility(View.GONE);
			} else {
				ULog.d("chenggs", "mDistnce:" + mDistnce);
				String netDistance = (Double.parseDouble(mDistnce) * 1000) + "";
				yyt_item_distance.setText("距离您当前位置："
						+ netDistance.replace(".", "#").split("#")[0] + "米");
			}

			// A non-empty path is relative, so the content server base is prefixed to it before
			// the loader fetches it. Without a path, a bundled default image is shown after
			// passing through getRCB with 15.0f.
			if (!TextUtils.isEmpty(netimgUrl)) {
				netimgUrl = "http://content.service.example:8005" + netimgUrl;
				mImageLoader.DisplayImage(netimgUrl, yyt_item_image, false, true);
			} else {
				// 设置默认图片
				Resources res = mContext.getResources();
				Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.chinatel_ad);
				bmp = WeiboUtil.getRCB(bmp, 15.0f);
				yyt_item_image.setImageBitmap(bmp);
			}
			// A level n from 1 to 5 picks level[n - 1], so "3" shows 三级. Zero, an absent value or
			// any value above 5 hides the label, and a non-numeric level makes parseInt throw.
			String[] level = { "一级", "二级", "三级", "四级", "五级" };
			int n = 0;
			if (mNearList != null && !TextUtils.isEmpty(mNearList.getYyt_level())) {
				n = Integer.parseInt(mNearList.getYyt_level());
			}
			yyt_level.setVisibility(View.VISIBLE);
			if (n > 0 && n <= level.length) {
				yyt_level.setText(level[n - 1]);
			} else {
				// 等级隐藏（等级为0级时）
				yyt_level.setVisibility(View.GONE);
			}
			yyt_type.setVisibility(View.VISIBLE);
			yyt_start_end.setVisibility(View.VISIBLE);
			// Status 2 shows paused in grey with the start-end hours, and status 3 shows stopped
			// in red with no hours. Any other status hides both labels but keeps their space. With
			// no mNearList, both labels stay visible with their layout text.
			if (mNearList != null) {
				switch (mNearList.getYyt_type()) {
				case 2:// 暂停营业 灰色
					yyt_type.setText("暂停营业" + "\n");
					yyt_type.setTextColor(Color.rgb(128, 128, 128));
					yyt_start_end.setText("\n" + mNearList.getStart() + "-" + mNearList.getEnd());
					break;
				case 3:// 停止营业 红色
					yyt_type.setText("停止营业");
					yyt_type.setTextColor(Color.rgb(255, 0, 0));
					yyt_start_end.setText("");
					break;
				default:
					// 其他情况不显示
					yyt_type.setVisibility(View.INVISIBLE);
					yyt_start_end.setVisibility(View.INVISIBLE);
					break;
				}
			}
		}
		// 初始化分享数据
		Sharetofriend sharetofriend = new Sharetofriend(mContext);
		sharetofriend.initShareUrl(5, mId);
	}

	/**
	 * 异步加载图片
	 * 
	 * @param imageUrl
	 */
	@SuppressWarnings("unused")
	private void loadImage(final String imageUrl) {
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL(imageUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(10 * 1000);
					conn.setDoInput(true);
					conn.connect();
					InputStream inputStream = conn.getInputStream();
					mBitmap = BitmapFactory.decodeStream(inputStream);
					Message msg = new Message();
					msg.what = 1;
					Bundle mBundle = new Bundle();
					mBundle.putParcelable("mBitmap", mBitmap);
					msg.setData(mBundle);
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// 标识异常并弹出框
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Built while the activity is constructed on the main thread, so it is bound to the main
	 * looper. Its handleMessage is therefore the one place where worker-thread results touch the
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs after initHomeIco finishes. It lays out the flag-0 grid, the flag 1 and -1 icon
			// rows, and the shop notice section.
			case 2:
				PromptManager.closeLoddingDialog();
				// 获取服务项目
				getItemWeidian();
				// 用于重新显示的时候贴掉
				ll_homeicon_details.removeAllViews();
				// 索引从0开始的小图标
				if (homeIcoListNew != null) {
					detailAdapter = new ServerItemDetailAdapter(mContext, homeIcoListNew);
					gv_business.setAdapter(detailAdapter);
					getItemWeidian();
					// 设置gridview的高度
					int size = homeIcoListNew.size();
					// Two columns: line = size / 2 + size % 2, so 6 icons give 3 rows, each
					// height_6_80 pixels tall. The rounding term matters only for an odd count,
					// which homeIcoSplit pads to an even count.
					int line = size / 2 + size % 2;
					int height = line
							* mContext.getResources().getDimensionPixelSize(R.dimen.height_6_80);
					LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, height);
					gv_business.setLayoutParams(mLp);
					gv_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Items with an empty title open nothing and log nothing. Titled items
							// open the info dialog and record a visit with code "12".
							if (!TextUtil.isEmpty(homeIcoListNew.get(position).getTitle())) {

								ULog.d("chenggs", "title:" + homeIcoListNew.get(position).getTitle());
								ULog.d("chenggs", "Summary:" + homeIcoListNew.get(position).getTitle());
								ULog.d("chenggs", "Contentinfo:" + homeIcoListNew.get(position).getContentinfo());
								
								showDialogInfo(homeIcoListNew.get(position).getTitle(), homeIcoListNew.get(
										position).getContentinfo());
								new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "12", mId,
										homeIcoListNew.get(position).getTitle());
							}
						}
					});
				}
				// 索引从1开始的小图标
				if (homeIcoListMore != null) {
					for (int j = 0; j < homeIcoListMore.size(); j++) {
						// The index is copied into a final local for the listener. The listener
						// reads homeIcoListMore again at tap time, so it sees that list as it is
						// when the row is tapped.
						final int temp = j;
						view_homeicon_details = LayoutInflater.from(mContext).inflate(
								R.layout.serverct_details_homeico, null);
						ImageView yyt_img_homeico = (ImageView) view_homeicon_details
								.findViewById(R.id.yyt_img_homeico);
						TextView yyt_tv_homeico = (TextView) view_homeicon_details
								.findViewById(R.id.yyt_tv_homeico);
						String icoUrl = "";
						if (!TextUtils.isEmpty(homeIcoListMore.get(j).getHappygo_imgurl())) {
							icoUrl = new StringBuilder("http://content.service.example:8005").append(
									homeIcoListMore.get(j).getHappygo_imgurl()).toString();
						}
						view_homeicon_details.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ULog.d(TAG, "homeIcoListMore.get(temp).getIsFlag() :" + homeIcoListMore.get(temp).getIsFlag());
								ULog.d(TAG, "temp:" + temp);
								// Flag 1 opens the promotion screen for this outlet. Flag -1
								// stores the title in a field, which mHandler_Notices later uses
								// as the page heading, and starts the URL lookup.
								if (homeIcoListMore.get(temp).getIsFlag() == 1) {
									HGIntent intent = new HGIntent(getPackageName(),
											SalesPromotionActivity.class);
									intent.putExtra("NETID", mId);
									intent.putExtra("sourceurl", MonitoringUtil
											.getRunningActivityName((Activity) mContext));
									ServerListItemDetailsActivity.this.startPluginActivity(intent);
									new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "11",
											mId, "促销活动");
								} else if (homeIcoListMore.get(temp).getIsFlag() == -1) {// 商城
									title = homeIcoListMore.get(temp).getTitle();
									// 去请求请求跳转的url 这个url是从服务端拿到的。
									queryOrderUrl(title);
								}
							}
						});
						// 加载图片
						mImageLoader.DisplayImage(icoUrl, yyt_img_homeico, false, false);
						yyt_tv_homeico.setText(homeIcoListMore.get(j).getTitle());
						ll_homeicon_details.addView(view_homeicon_details);
					}
				}
				// A non-empty weshopUrl shows the shop section, with one row per notice. The last
				// row's divider is hidden, and each tap opens that notice's detail URL or shows a
				// "敬请期待" toast when it has none. With no notices, the short divider is swapped for
				// the long one.
				if (!TextUtil.isEmpty(weshopUrl)) {
					lin_weidian.setVisibility(View.VISIBLE);
					if (weshopnoticeList != null && weshopnoticeList.size() > 0) {
						ULog.d("weshopnoticeList:", weshopnoticeList.size() + "");
						for (int j = 0; j < weshopnoticeList.size(); j++) {
							View weshop_view = LayoutInflater.from(mContext).inflate(
									R.layout.weshop_item, null);
							ImageView iv = (ImageView) weshop_view.findViewById(R.id.iv_image);
							TextView tv_title = (TextView) weshop_view.findViewById(R.id.tv_title);
							ImageView iv_line = (ImageView) weshop_view.findViewById(R.id.iv_line);
							if (j == weshopnoticeList.size() - 1) {
								iv_line.setVisibility(View.GONE);
							}
							final WeshopNotice weshop = weshopnoticeList.get(j);
							mImageLoader.DisplayImage("http://content.service.example:8005" + weshop.getImgurl(),
									iv, false, false);
							tv_title.setText(weshop.getTitle());
							weshop_view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!TextUtil.isEmpty(weshop.getDetailUrl())) {
										try {
											HGIntent intent = new HGIntent(getPackageName(),
													ActivityWebContentActivity.class);
											ULog.d(TAG, "jumpWebUrl" + weshop.getDetailUrl());
											intent.putExtra("HTMLURL", weshop.getDetailUrl());
											intent.putExtra("HEADNAME", "微店详情");
											startPluginActivity(intent);
										} catch (ActivityNotFoundException e) {
											ToolsUtil.ShowToast_short(mContext, "地址异常");
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										ToolsUtil.ShowToast_short(mContext, "敬请期待");
									}
									new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET,
											"13", weshop.getId() + "", weshop.getTitle() + "详情"
													+ mId);
								}
							});
							lin_weidian_list.addView(weshop_view);
						}
					} else {
						iv_weidian_line_short.setVisibility(View.GONE);
						iv_weidian_line_long.setVisibility(View.VISIBLE);
						ULog.d(TAG, "微店主URL不为空，列表为空");
					}
				} else {
					lin_weidian.setVisibility(View.GONE);
					iv_weidian_line_long.setVisibility(View.GONE);
					ULog.d(TAG, "微店主URL为空，全部隐藏");
				}
				break;

			// Shows only the first review, with the total count in the heading. An empty list
			// hides the whole review block, which also removes the tap path to the review list.
			case 3:
				// 点论和留言显示
				if (msg.obj != null) {
					items.clear();
					items.addAll((List<ReviewDetail_item>) msg.obj);
				}
				if (items != null && items.size() > 0) {
					ll_comment.setVisibility(View.VISIBLE);
					tv_estimateTotal.setText("评论及留言（共" + estimateTotal + "条）：");
					tv_commentObjName.setText(items.get(0).getClientNbr());
					if (!TextUtils.isEmpty(items.get(0).getPoint())) {
						// The star rating is set only when a point value exists, and it must then
						// be numeric, because parseFloat throws on anything else.
						commentPoint.setRating(Float.parseFloat((items.get(0).getPoint())));
					}
					tv_commentDate.setText(items.get(0).getCommentDate());
					tv_commentContent.setText(items.get(0).getContent());
				} else {
					ll_comment.setVisibility(View.GONE);
				}
				break;
			case 201:
				PromptManager.closeLoddingDialog();
				break;
			case 202:
				PromptManager.closeLoddingDialog();
				break;
			// Adds the fetched photos to netPics and shows their count. With none, the count label
			// is hidden, and a tap on the outlet image then opens nothing.
			case 2014001:
				if (msg.obj != null) {
					netPics.addAll((List<NetPicItem>) msg.obj);
				}
				if (netPics != null && netPics.size() > 0) {
					tv_phoneCount.setText("共" + netPics.size() + "张");
				} else {
					tv_phoneCount.setVisibility(View.GONE);
				}
				break;
			case 200:
				PromptManager.closeLoddingDialog();
				ArrayList<NetNotice> netNotices = (ArrayList<NetNotice>) msg.obj;
				if (netNotices != null && netNotices.size() > 0) {
				} else {
					ToolsUtil.ShowToast_short(mContext, "暂无活动信息");
				}
				break;
			// Any other code only closes the loading dialog.
			default:
				PromptManager.closeLoddingDialog();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享
		case R.id.ser_img_share:
			// 记录属于微营业厅的请求.
			JumpConstants.isJump_true = true;
			JumpConstants.APPID_SHARE = SurfingConstant.APPID_SNET;
			JumpConstants.mType_Share = "9";// 分享随便填一个
			Sharetofriend sharetofriend = new Sharetofriend(mContext);
			String shareContent = mAddress + " " + mPhone;
			ULog.d("chenggs", "用户的邀请码为：" + GlobalVar.inviteCode);
			if (!TextUtils.isEmpty(GlobalVar.inviteCode)) {
				shareContent = mAddress + " " + mPhone + "  邀请码：" + GlobalVar.inviteCode;
			}
			JumpConstants.shareType = "";
			if (mNearList != null) {
				JumpConstants.shareObjId = mNearList.getId();
				JumpConstants.mThirdId_Share = mNearList.getId() + "";
			}
			JumpConstants.shareObjName = mName; // 分享内容页展示标题
			sharetofriend.showShare(mContext, R.drawable.icon_kf, "通知标题", mName,
					Sharetofriend.url_share, shareContent, 0, netimgUrl, Sharetofriend.url_share,
					mName, "电信营业厅", Sharetofriend.url_share);
			break;
		// 评论
		case R.id.ser_img_estimate:
			// The review screen opens only when a network is available; otherwise an error toast
			// is shown. It receives the outlet id, name and phone, comment type "1", and the fixed
			// type from initData.
			HGIntent intents = new HGIntent(this.getPackageName(), NetServiceEstimate.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			bundle.putString("commentObjId", mId);
			bundle.putString("commentObjName", mName);
			bundle.putString("phoneNum", mPhone);
			bundle.putString("commentType", "1");
			bundle.putString("iconUrl", "");
			intents.putExtras(bundle);
			intents.putExtra("sourceurl", MonitoringUtil
					.getRunningActivityName((Activity) mContext));
			// 判断是否有网络
			boolean iReachale = Tools.isNetworkAvailable(ServerListItemDetailsActivity.this.mContext);
			if (iReachale) {
				String userName = GlobalVar.userName;
				ServerListItemDetailsActivity.this.startPluginActivity(intents);
			} else {
				ToolsUtil.ShowToast_short(
						ServerListItemDetailsActivity.this.mContext,
						mContext.getResources().getString(R.string.showToast_error));
			}
			break;

		// 反馈
		case R.id.ser_img_feedback:

			HGIntent intent = new HGIntent(this.getPackageName(), FeedBackActivity.class);
			// mContext is this activity, set in onCreate, so the guard blocks the feedback screen
			// only when the running class name contains FeedBackActivity. Otherwise the network
			// check decides.
			String fanKuiClass = mContext.getClass().getName().toString();// 当前Activity名称
			if (!fanKuiClass.contains("FeedBackActivity")) {
				// 判断是否有网络
				boolean iReachale2 = Tools.isNetworkAvailable(ServerListItemDetailsActivity.this.mContext);
				if (iReachale2) {
					intent.putExtra("sourceurl", MonitoringUtil
							.getRunningActivityName((Activity) mContext));
					ServerListItemDetailsActivity.this.startPluginActivity(intent);
				} else {
					ToolsUtil.ShowToast_short(
							ServerListItemDetailsActivity.this.mContext,
							mContext.getResources().getString(R.string.showToast_error));
				}
			}
			break;
		case R.id.yyt_item_image:
			// 照片瀑布流
			if (netPics != null && netPics.size() > 0) {
				HGIntent intent1 = new HGIntent(this.getPackageName(), PhonePreActivity.class);
				// 清除activity栈
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent1.putExtra("netPics", new JSONUtil().ObjectToJsonStr((ArrayList) netPics));
				intent1.putExtra("sourceurl", MonitoringUtil
						.getRunningActivityName((Activity) mContext));
				ServerListItemDetailsActivity.this.startPluginActivity(intent1);
				new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "10", mId, "照片墙");
			}
			break;
		case R.id.rl_img_map:
		case R.id.yyt_img_map:
			// The map needs mNearList, which is sent whole as JSON together with the city. Without
			// it, the tap does nothing.
			if (mNearList != null) {
				ULog.d(TAG, "mNearList：" + mNearList);
				ULog.d(TAG, "getPackageName()：" + getPackageName());
				HGIntent intent_map = new HGIntent(getPackageName(), MySearchActivity_bd.class);
				intent_map.putExtra("LocationInfos", new JSONUtil().ObjectToJsonStr(mNearList));
				intent_map.putExtra("city", cityString);
				startPluginActivity(intent_map);
			}
			break;
		case R.id.rl_img_phone:
		case R.id.yyt_img_phone:
			// Dials only a real number and skips the "暂无" placeholder. The visit is still logged
			// with code "8" whenever mNearList exists, even if nothing was dialled.
			if (!TextUtils.isEmpty(mPhone) && !mPhone.contains("暂无")) {
				ToolsUtil.CallPhoneCALL(mContext, mPhone);// 打电话
			}
			//微营业厅_网点详情页统计
			if(mNearList!=null){
				new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "8",mNearList.getId()+"",""+mPhone);
			}
			break;
		// 查看更多
		case R.id.btn_more:
			// Opens the shop's main page in the web screen and logs code "13" with the shop id. An
			// empty weshopUrl shows a "敬请期待" toast instead, and any failure to start shows the
			// address-error toast.
			if (!TextUtil.isEmpty(weshopUrl)) {
				try {
					HGIntent intent_more = new HGIntent(getPackageName(),
							ActivityWebContentActivity.class);
					ULog.d(TAG, "jumpWebUrl" + weshopUrl);
					intent_more.putExtra("HTMLURL", weshopUrl);
					intent_more.putExtra("HEADNAME", "微店详情");
					startPluginActivity(intent_more);
					new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "13", weshopId + "",
							"公告信息更多" + mId);
				} catch (ActivityNotFoundException e) {
					ToolsUtil.ShowToast_short(mContext, "地址异常");
					e.printStackTrace();
				} catch (Exception e) {
					ToolsUtil.ShowToast_short(mContext, "地址异常");
					e.printStackTrace();
				}
			} else {
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
			}
			break;
		case R.id.ll_comment:
			// Hands the first page of reviews and the paging values to the review list screen, so
			// it can continue from pageIndex up to maxPage.
			HGIntent i = new HGIntent(getPackageName(), ServerEstimateListActivity.class);
			i.putExtra("items", new JSONUtil().ObjectToJsonStr((ArrayList) items));
			i.putExtra("pageSize", pageSize);
			i.putExtra("pageIndex", pageIndex);
			i.putExtra("commentObjId", mId);
			i.putExtra("maxPage", maxPage);
			i.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
			startPluginActivity(i);
			break;
		}
	}

	/**
	 * 弹出对话框
	 * 
	 * @param title
	 * @param content
	 */
	private void showDialogInfo(String title, String content) {
		ServerNetInfoDialog.Builder builder = new ServerNetInfoDialog.Builder(mContext);
		ServerNetInfoDialog bDialog = builder.setTitle(title).setContent(content).create();
		Window dialogWindow = bDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog width is about five sixths of the window: 1080 gives 540 + 360 = 900 pixels.
		// The height is H/4 + H/10: 1920 gives 480 + 192 = 672 pixels.
		lp.width = WindowsW / 2 + WindowsW / 3;
		lp.height = (WindowsH / 4) + (WindowsH / 10);
		bDialog.show();
	}

	/**
	 * 设置服务项目
	 */
	private void getItemWeidian() {
		// Scans the whole list and writes the title of every flag-2 item, so the last match wins.
		// With no match, the text stays as the layout set it. Case 2 calls this both before and
		// after setting the grid adapter.
		for (int i = 0; homeIcoList != null && i < homeIcoList.size(); i++) {
			if (homeIcoList.get(i).getIsFlag() == 2) {
				ULog.d(TAG,
						"homeIcoList.get(i).getTitle() :" + homeIcoList.get(i).getTitle());
				yyt_item_weidian.setText(homeIcoList.get(i).getTitle());
			}
		}
	}

	/**
	 * 获取促销活动列表
	 */
	private void getSalesPromotionList() {
		ULog.d(TAG, "---开始获取促销活动列表信息---");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean res = Tools.isNetworkAvailable(mContext);
					if (res) {
						Looper.prepare();
						PromptManager.showLoddingDialog(mContext);
						String url = "http://content.service.example:8005/public/sjkf/netnotice/listNetNotice?netId="
								+ mId;
						String jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, mContext);
						ULog.d(TAG, "获取促销活动列表信息jsonStr:" + jsonStr);
						try {
							if (TextUtils.isEmpty(jsonStr)) {
								mHandler.sendEmptyMessage(201);
							} else if ("interface_fault".equals(jsonStr)) {
								// 情求json数据失败
								mHandler.sendEmptyMessage(202);
							} else {
								// 请求json数据成功
								List<NetNotice> netNotices = new ArrayList<NetNotice>();
								String jsonString = new JSONObject(jsonStr)
										.getString("listNetNotice");
								netNotices = new JSONUtil<NetNotice>()
										.JsonStrToObjectList(jsonString, NetNotice.class);
								if (netNotices != null && netNotices.size() > 0) {
									Message message = new Message();
									message.what = 200;
									message.obj = netNotices;
									mHandler.sendMessage(message);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(202);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					mHandler.sendEmptyMessage(202);
				}
			}
		}).start();
	}

	/**
	 * 初始化照片墙
	 */
	private void initNetPics() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "";
				try {
					List<NetPicItem> items_temp = new ArrayList<NetPicItem>();
					String url = SurfingConstant.listNetPicUrl(mId);
					result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, mContext);
					ULog.d(TAG, "照片墙" + result);
					if (!TextUtils.isEmpty(result)) {
						if (result.startsWith("[") && result.endsWith("]")) {
							result = result.substring(1, result.lastIndexOf("]"));
						}
						ULog.i(TAG, result);
						ULog.i(TAG, url);
						NetPic netPic = new JSONUtil<NetPic>().JsonStrToObject(result, NetPic.class);
						if (netPic != null) {
							items_temp = netPic.getListNetPic();
						}
					}
					Message msg = new Message();
					msg.what = 2014001;
					msg.obj = items_temp;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2014001);
				}
			}
		}).start();
	}

	/**
	 * 请求订单URL接口
	 */
	private void queryOrderUrl(final String title) {
		// The loading dialog shown here is closed by mHandler_Notices after it handles any
		// message. getServerListURL runs on this worker thread because it makes a blocking network
		// call.
		PromptManager.showLoddingDialog(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 接口名称
				getServerListURL(mContext, title + "",
						mHandler_Notices, provinceString + "");
			}
		}).start();
	}

	/**
	 * MSG_Have builds the final URL. A base without "?" gets "?ReqParam=", and a base with one
	 * gets "&ReqParam=", so "page" becomes "page?ReqParam=..." and "page?x=1" becomes
	 * "page?x=1&ReqParam=...". The outlet id, city and province are appended after the parameter.
	 */
	private Handler mHandler_Notices = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_Have:
				if (broadband != null && !TextUtil.isEmpty(broadband.getApplyStatus())) {
					if (broadband.getApplyStatus().equals("2")) {
						// 有子应用地址时直接跳转到子应用，并附带参数
						if (!TextUtil.isEmpty(broadband.getChildappWapaddr())
								&& !broadband.getChildappWapaddr().equals("null")) {
							ULog.d(TAG, "跳转URL:" + broadband.getChildappWapaddr());
							try {
								InitParam initParam = broadband.getInitParam();
								String encryptType = "";
								String skey = "";
								String ivstr = "";
								if (initParam != null) {
									encryptType = initParam.getEncryptType();
									skey = initParam.getSkey();
									ivstr = initParam.getIvstr();
								}
								String childappWapaddr = broadband.getChildappWapaddr();
								// 最终要跳转的URL
								StringBuffer jumpWebUrl = new StringBuffer();
								jumpWebUrl.append(childappWapaddr);
								// 有些URL是包含问号的所以要判断处理
								if (!childappWapaddr.contains("?")) {
									jumpWebUrl.append("?ReqParam=");
								} else {
									jumpWebUrl.append("&ReqParam=");
								}
								String intentParamStr = ToolsUtil
										.getThirdAppParams(ServerListItemDetailsActivity.this.mContext);
								// Encrypt type "1" uses EncryptUtil, and type "2" uses DES3 with
								// the server's skey and ivstr, leaving the parameter empty if DES3
								// throws. Any other type, or an empty parameter string, is
								// appended as it is.
								if ("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
									intentParamStr = EncryptUtil.encrypt(intentParamStr);
								} else if ("2".equals(encryptType)
										&& !TextUtils.isEmpty(intentParamStr)) {
									try {
										intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
										ULog.d("chenggs", "DES3工具类加密后：" + intentParamStr);
									} catch (Exception e) {
										e.printStackTrace();
										intentParamStr = "";
									}
								}
								jumpWebUrl.append(intentParamStr).append("&BusinessHallId=")
										.append(mId).append("&BusinessHallIdCity=")
										.append(cityString)
										.append("&BusinessHallIdProvince=")
										.append(provinceString);
								ULog.d("chenggs", "加密后完整URL:" + jumpWebUrl);
								HGIntent intent = new HGIntent(getPackageName(),
										CommonWebViewLoadActivity.class);
								ULog.d(TAG, "jumpWebUrl" + jumpWebUrl.toString());
								intent.putExtra("HTMLURL", jumpWebUrl.toString());
								intent.putExtra("HEADNAME", title);
								intent.putExtra("sourceurl", MonitoringUtil
										.getRunningActivityName((Activity) mContext));
								// The web screen receives the stored icon title as its heading. A
								// start failure with ActivityNotFoundException shows a toast,
								// while any other exception is only logged.
								startPluginActivity(intent);
							} catch (ActivityNotFoundException e) {
								ToolsUtil.ShowToast_short(mContext, "地址异常");
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
			case errorcode:
				ToolsUtil.ShowToast_short(mContext, "敬请期待！");
				break;
			default:
				break;
			}
			// Runs after every message code, so the dialog from queryOrderUrl closes on success,
			// on failure and on unknown codes alike.
			PromptManager.closeLoddingDialog();
		};
	};

	/**
	 * 向后端发出请求,获取对应的URL地址
	 */
	public void getServerListURL(Context mContext, String typename, Handler mHandler,
			String province) {
		String token = GlobalVar.Token;
		String url = "http://app.service.example:8004/clientuni/services/appIndex/buttonList";
		String jsonStr = "";
		try {
			boolean reachole = Tools.isNetworkAvailable(mContext);
			if (reachole) {
				String jsonParam = SurfingConstant
						.getURL_BROADBANDParam(token, province, typename);
				ULog.d("jsonParam", "营业厅预约请求jsonParam：" + jsonParam);
				jsonStr = GetPostRequestAutoRefreshUtil.HttpPostRequest(url, jsonParam, mContext);
			} else {
				jsonStr = "";
			}
			ULog.d("url", "营业厅预约请求请求_url：" + url);
			ULog.d("url", "营业厅预约请求结果：" + jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(errorcode);
			return;
		}
		try {
			// resCode must equal the string "200", since get returns the raw JSON value and a
			// numeric 200 compares unequal. Only the first item is considered, and it must have
			// apply status "2" to produce MSG_Have.
			if (new JSONObject(jsonStr).get("resCode").equals("200")) {
				String arrListString = new JSONObject(jsonStr).getString("items");
				ArrayList<BroadBandInfoItem> list = (ArrayList<BroadBandInfoItem>) new JSONUtil<BroadBandInfoItem>()
						.JsonStrToObjectList(arrListString, BroadBandInfoItem.class);
				if (list != null && list.size() > 0) {
					broadband = list.get(0);
					if (broadband != null && !TextUtils.isEmpty(broadband.getApplyStatus())
							&& broadband.getApplyStatus().equals("2")) {
						mHandler.sendEmptyMessage(MSG_Have);
					} else {
						broadband = null;
						mHandler.sendEmptyMessage(errorcode);
					}
				} else {
					mHandler.sendEmptyMessage(errorcode);
				}
			} else {
				mHandler.sendEmptyMessage(errorcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(errorcode);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}
}
