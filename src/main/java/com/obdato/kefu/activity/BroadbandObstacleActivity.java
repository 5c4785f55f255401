/*
 * Shows a broadband service screen that lists provinces in a grid and opens a web page for a
 * chosen entry. onCreate may first initialise from a passed parameter string. If a user name is
 * set, it fetches a token parameter on a background thread, then message 18 on the main handler
 * builds the views and starts two requests. The province-specific reply, parsed by handler_loc,
 * fills broadband, which backs the "go in" button. The reply with an empty province, parsed by
 * handler, fills citylist for the grid. Both paths build a URL with an optionally encrypted
 * ReqParam and open it in ActivityWebContentActivity.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.BroadBandInfoItem;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ErrorDialog;
import com.obdato.kefu.view.OnMyDialogCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadbandObstacleActivity extends MyBaseActivity implements
		View.OnClickListener {
	private static final String TAG = "BroadbandObstacleActivity";
	private Context mContext;
	private TextView tv_province, tv_goin, tv_1;
	private GridView gv_city;
	private LinearLayout ll_province;
	/**
	 * Main-handler codes: succee means the grid list parsed non-empty and the adapter can be
	 * built; datanull shows a "coming soon" toast.
	 */
	private final int succee = 200;
	private final int datanull = 0;
	/**
	 * Static, so the last tapped grid position outlives this activity instance; it is written by
	 * GridAdapter.setSeclection.
	 */
	public static int clickTemp = -1;
	GridAdapter adapter;
	private ArrayList<BroadBandInfoItem> citylist,citylist_loc;
	/**
	 * Message codes shared by both handlers; each is passed to RequestRefreshUtil.HttpPostRequest
	 * together with the handler that should receive it.
	 */
	private static final int REQUEST_SUCESS = -20140311;
	private static final int REQUEST_FAIL = -20140310;// 请求失败
	private static final int REQUEST_NETWORKERROR = -20140313;// 网络不可用
	/**
	 * Becomes true when the province request fails and makes the button show a failure toast;
	 * startThread clears it before each new pair of requests.
	 */
	private boolean isError = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.broadband_city, null);
		setContentView(view);
		CommonView.headView(mContext, view, "宽带服务");
		//获取传参
		String jumpParameters = "";
		try {
			jumpParameters = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {}
		ULog.d("BroadbandCityActivity", "获取到的传参："+jumpParameters);
		if(!TextUtils.isEmpty(jumpParameters)){
			//如果传参不为空，这里需要初始化一下
			 InitUtils.init(jumpParameters,  null, mContext);
		}
		// Without a user name nothing further runs: no views are looked up and no request starts,
		// so only the inflated layout and header are shown.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			if (Tools.isNetworkAvailable(mContext)) {
				//先请求tokenParameter查询字段
				PromptManager.showLoddingDialog(mContext);
				// The token fetch runs off the main thread. Message 18 returns control to the main
				// handler, which calls initview before initvalues because initvalues writes to
				// views that initview looks up.
				new Thread(new Runnable() {
					@Override
					public void run() {
						TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
						Message msg = new Message();
						msg.what = 18;
						handler.sendMessage(msg);
					}
				}).start();
			} else {
				// When offline, only a toast appears; initview never runs, so the grid and button
				// stay unwired.
				handler.sendEmptyMessage(REQUEST_NETWORKERROR);
			}
		}
	}

	public void initview() {
		tv_1 = (TextView) findViewById(R.id.tv_1);

		tv_province = (TextView) findViewById(R.id.tv_province);

		tv_goin = (TextView) findViewById(R.id.tv_goin);

		ll_province = ((LinearLayout) findViewById(R.id.ll_province));

		// The button reads broadband, the first item of the province-specific reply, not the grid
		// list.
		tv_goin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isError) {
					ToolsUtil.ShowToast_short(mContext, "数据请求失败哦，请稍后再试");
				} else {
					// A toast is shown instead of a page unless broadband has a non-empty address
					// and an apply status of exactly "2".
					if (broadband == null
							|| broadband.getChildappWapaddr() == null
							|| "".equals(broadband.getChildappWapaddr())
							|| !"2".equals(broadband.getApplyStatus())) {
						ToolsUtil.ShowToast_short(mContext, "敬请期待");
					} else {
						new JumpVisitorLogs(mContext,"033","2",null,GlobalVar.Province);
						StringBuffer jumpWebUrl = new StringBuffer();
						jumpWebUrl.append(broadband.getChildappWapaddr());
						// Picks the separator: an address "a/b" becomes "a/b?ReqParam=…", while
						// "a/b?x=1" becomes "a/b?x=1&ReqParam=…".
						if(!broadband.getChildappWapaddr().contains("?")){
							jumpWebUrl.append("?ReqParam=");
						}else{
							jumpWebUrl.append("&ReqParam=");
						}
						String intentParamStr = ToolsUtil.getThirdAppParams(mContext);
						String encryptType = "";
						String skey = "";
						String ivstr = "";
						broadband.getApp_id();
						InitParam initParam = broadband.getInitParam();
						if(initParam != null){
							encryptType = broadband.getInitParam().getEncryptType();
							skey = broadband.getInitParam().getSkey();
							ivstr = broadband.getInitParam().getIvstr();
						}
						// encryptType "1" uses EncryptUtil, and "2" uses DES3 with the item's skey
						// and ivstr. Any other value, a missing InitParam or an empty parameter
						// string sends the parameter string unchanged.
						if("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
							//服务侧加密工具类加密
							intentParamStr = com.ideal.util.EncryptUtil.encrypt(intentParamStr);
						}else if("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
							//DES3工具类加密
							try {
								intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
							} catch (Exception e) {
								e.printStackTrace();
								intentParamStr = "";
							}
						}
						
						jumpWebUrl.append(intentParamStr);
						ULog.d(TAG,"当前省份加密后完整URL:"+jumpWebUrl);
						// The page is opened through the plugin intent, with the URL, the title
						// and the name of the running activity as extras.
						HGIntent mIntent = new HGIntent(getPackageName(),ActivityWebContentActivity.class);
						mIntent.putExtra("HTMLURL", jumpWebUrl.toString());
						mIntent.putExtra("HEADNAME", "宽带服务");
						mIntent.putExtra("sourceurl",
								MonitoringUtil
										.getRunningActivityName((Activity) mContext));
						BroadbandObstacleActivity.this.startPluginActivity(mIntent);
					}

				}

			}
		});
		gv_city = (GridView) findViewById(R.id.gv_city);
		gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int po,
					long arg3) {
			    // The selection is recorded and the grid redrawn before the status check, so a
			    // cell whose status is not "2" is still marked as selected.
			    adapter.setSeclection(po);
				adapter.notifyDataSetChanged();
				// Builds the URL the same way as the button but from the tapped item. The visit
				// log uses "3" instead of "2", with the item's own province.
				if (citylist.get(po).getApplyStatus().equals("2")) {
					if (!TextUtils.isEmpty(citylist.get(po).getChildappWapaddr())) {
						new JumpVisitorLogs(mContext,"033","3",null,citylist.get(po).getProvince());
						ULog.d("宽带报障省份访问记录入库", citylist.get(po).getProvince());
						StringBuffer jumpWebUrl = new StringBuffer();
						jumpWebUrl.append(citylist.get(po).getChildappWapaddr());
						if(!citylist.get(po).getChildappWapaddr().contains("?")){
							jumpWebUrl.append("?ReqParam=");
						}else{
							jumpWebUrl.append("&ReqParam=");
						}
						String intentParamStr = ToolsUtil.getThirdAppParams(mContext);
						String encryptType = "";
						String skey = "";
						String ivstr = "";
						citylist.get(po).getApp_id();
						InitParam initParam = citylist.get(po).getInitParam();
						if(initParam != null){
							encryptType = citylist.get(po).getInitParam().getEncryptType();
							skey = citylist.get(po).getInitParam().getSkey();
							ivstr = citylist.get(po).getInitParam().getIvstr();
						}
						if("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
							//服务侧加密工具类加密
							intentParamStr = com.ideal.util.EncryptUtil.encrypt(intentParamStr);
						}else if("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
							//DES3工具类加密
							try {
								ULog.d("des3Trace", "DES3工具类加密前："+intentParamStr);
								intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
								ULog.d("des3Trace", "DES3工具类加密后："+intentParamStr);
							} catch (Exception e) {
								e.printStackTrace();
								intentParamStr = "";
							}
						}
						
						jumpWebUrl.append(intentParamStr);
						ULog.d(TAG,"加密后完整URL:"+jumpWebUrl);
						HGIntent mIntent = new HGIntent(getPackageName(),ActivityWebContentActivity.class);
						mIntent.putExtra("HTMLURL", jumpWebUrl.toString());
						mIntent.putExtra("HEADNAME", "宽带服务");
						mIntent.putExtra("sourceurl",
								MonitoringUtil
										.getRunningActivityName((Activity) mContext));
						BroadbandObstacleActivity.this.startPluginActivity(mIntent);
					} else {
						ToolsUtil.ShowToast_short(mContext, "敬请期待");
					}

				}

			}
		});
	}

	BroadBandInfoItem broadband;
	/**
	 * Handles the province-specific reply. On success, the first item becomes broadband. Failures
	 * only set isError and show no dialog, while an empty list triggers the main handler's
	 * datanull toast.
	 */
	Handler handler_loc = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REQUEST_SUCESS:
				if (!TextUtils.isEmpty(jsonStr_loc)
						&& !jsonStr_loc.equals("error")) {
					try {
						// resCode must equal the string "200". A JSON number would be read as an
						// Integer, fail this equals check and lead to NOT200.
						if (new JSONObject(jsonStr_loc).get("resCode").equals(
								"200")) {
							String arrListString = new JSONObject(jsonStr_loc).getString("items");
							citylist_loc = (ArrayList<BroadBandInfoItem>) new JSONUtil<BroadBandInfoItem>()
									.JsonStrToObjectList(arrListString, BroadBandInfoItem.class);
							if (citylist_loc != null&& citylist_loc.size() > 0) {
								handler_loc.sendEmptyMessage(succee);
								broadband = citylist_loc.get(0);
							} else {
								handler.sendEmptyMessage(datanull);
							}
						} else {
							handler.sendEmptyMessage(NOT200);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(NOT200);
					}

				} else {
					handler.sendEmptyMessage(NOT200);
				}
				break;
			case REQUEST_FAIL:
			case REQUEST_NETWORKERROR:
			case NOT200:
				isError = true;
				break;
			}
		}
	};

	/**
	 * Handles the token result, the grid reply and all error displays. It closes the loading
	 * dialog before every case.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			PromptManager.closeLoddingDialog();
			switch (msg.what) {
			// 18 is posted once the token fetch thread finishes.
			case 18:
				PromptManager.closeLoddingDialog();
				initview();
				initvalues();
				break;
			case REQUEST_NETWORKERROR:
	  			  ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.network_isno)); 
				break;
			case datanull:
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
				break;
			case REQUEST_SUCESS:
				if (!TextUtils.isEmpty(jsonStr) && !jsonStr.equals("error")) {
					try {
						if (new JSONObject(jsonStr).get("resCode").equals(
								"200")) {
							String arrListString = new JSONObject(jsonStr).getString("items");
							citylist = (ArrayList<BroadBandInfoItem>) new JSONUtil<BroadBandInfoItem>()
									.JsonStrToObjectList(arrListString, BroadBandInfoItem.class);
							if (citylist != null&& citylist.size() > 0) {
								// succee is posted back to this same handler, so the adapter is
								// built on a later pass of the message loop.
								handler.sendEmptyMessage(succee);
							} else {
								handler.sendEmptyMessage(datanull);
							}
						} else {
							handler.sendEmptyMessage(NOT200);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(NOT200);
					}

				} else {
					handler.sendEmptyMessage(NOT200);
				}
				break;

			case REQUEST_FAIL:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorDi = new ErrorDialog(mContext);
				errorDi.setMessage(getResources().getString(R.string.REQUEST_FAIL));
				errorDi.setHavaButton(false);
				errorDi.setOnCloseButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						errorDi.dismiss();
					}
				});
				errorDi.show();
				break;

			// The adapter keeps a reference to citylist. A transparent ColorDrawable replaces the
			// default selector highlight.
			case succee:
				adapter = new GridAdapter(mContext, citylist);
				gv_city.setAdapter(adapter);
				gv_city.setSelector(new ColorDrawable(0));
				break;
			// Shows a dialog whose confirm button calls startThread, which reruns both requests;
			// the close button only dismisses the dialog.
			case NOT200:
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorD = new ErrorDialog(mContext);
				errorD.setMessage(getResources().getString(R.string.NOT200));
				errorD.setHavaButton(true);
				errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						startThread();
					}
				});
				errorD.setOnCloseButtonCallback(new OnMyDialogCallback() {
					@Override
					public void onCallback() {
						errorD.dismiss();
					}
				});
				errorD.show();
				break;
			}
		}
	};
	/**
	 * Declared after the handlers, but it can still serve as a case label there because a final
	 * int with a constant initialiser is a compile-time constant.
	 */
	private final int NOT200 = -200;

	/**
	 * Runs both requests one after the other on a single worker thread. The province-specific
	 * request comes first and only when GlobalVar.Province is set; the general request always
	 * follows.
	 */
	public void startThread() {
		isError = false;
		PromptManager.showLoddingDialog(mContext);
		new ThreadEx() {
			@Override
			public void run() {
				super.run();
				  if(!TextUtils.isEmpty(GlobalVar.Province)){
				       getBaozhangURL(GlobalVar.Province);
				  }
				getBaozhangURL();
			}
		}.start();
	}

	String jsonStr = "";
	/**
	 * Posts with an empty province. The reply is stored in jsonStr, which the main handler parses
	 * when it gets REQUEST_SUCESS.
	 */
	private void getBaozhangURL() {

		String token = GlobalVar.Token;
		String url = "http://app.service.example:8004/clientuni/services/appIndex/buttonList";
		boolean res =Tools.isNetworkAvailable(mContext);
		try {
			if(res){
			String jsonParam = SurfingConstant.getURL_BROADBANDParam(token, "", "宽带报障");

				jsonStr = RequestRefreshUtil.HttpPostRequest(url, jsonParam,
						mContext, handler, REQUEST_SUCESS, REQUEST_FAIL);
				// An empty or "error" reply also sends REQUEST_FAIL, which shows the error dialog
				// without a retry button.
				if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("error"))
					handler.sendEmptyMessage(REQUEST_FAIL);
				
			ULog.d(TAG, "宽带报障请求_url：" + url + "  jsonParam:" + jsonParam);
              }else{
            	  // When offline, the main handler shows the network toast.
            	  handler.sendEmptyMessage(REQUEST_NETWORKERROR);
              }
			ULog.d(TAG, "宽带报障结果：" + jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(NOT200);
		}
	}
	
	String jsonStr_loc = "";
	/**
	 * Same flow as the no-argument version, but it passes the province and routes results to
	 * jsonStr_loc and handler_loc, so its failures only set isError.
	 */
	private void getBaozhangURL(String Province) {
		String token = GlobalVar.Token;
		String url = "http://app.service.example:8004/clientuni/services/appIndex/buttonList";
		boolean res =Tools.isNetworkAvailable(mContext);
		try {
			if(res){
			String jsonParam = SurfingConstant.getURL_BROADBANDParam(token, Province, "宽带报障");
				jsonStr_loc = RequestRefreshUtil.HttpPostRequest(url, jsonParam,
						mContext, handler_loc, REQUEST_SUCESS, REQUEST_FAIL);
				if (TextUtils.isEmpty(jsonStr_loc) || jsonStr_loc.equals("error"))
					handler_loc.sendEmptyMessage(REQUEST_FAIL);
				
			ULog.d(TAG, "宽带报障请求_url：" + url + "  jsonParam:" + jsonParam);
              }else{
            	  handler_loc.sendEmptyMessage(REQUEST_NETWORKERROR);
              }
			ULog.d(TAG, "宽带报障当前省结果：" + jsonStr_loc);
		} catch (Exception e) {
			e.printStackTrace();
			handler_loc.sendEmptyMessage(NOT200);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Records an entry point for this activity with MonitoringUtil on every start.
		MonitoringUtil.firstPoint(this, getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Adds a monitoring log entry with type "1" each time the screen resumes.
		MonitoringUtil.addLog(this, getClass().getName(), "1", null);
	}

	/**
	 * Fills the static text and the province row, then resets citylist to an empty list before
	 * starting the requests.
	 */
	public void initvalues() {
		tv_1.setText("    欢迎使用中国电信宽带服务,在此您可以享受到一键排障,自动诊断,密码重置等自助服务。");
		// The province row is hidden when no province is known, and in that case startThread also
		// skips the province-specific request.
		if (TextUtils.isEmpty(GlobalVar.Province)) {
			ll_province.setVisibility(View.GONE);
		} else {
			ll_province.setVisibility(View.VISIBLE);
			tv_province.setText(GlobalVar.Province);
		}
		citylist = new ArrayList<BroadBandInfoItem>();
		startThread();
	}

	@Override
	public void onClick(View v) {
	}
	
	/** 自定义适配器 **/
	class GridAdapter extends BaseAdapter {
		Context mcontext;
		ArrayList<BroadBandInfoItem> list;
		LayoutInflater inflater;

		public GridAdapter(Context con, ArrayList<BroadBandInfoItem> lists) {
			this.mcontext = con;
			this.list = lists;
			inflater = LayoutInflater.from(mcontext);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHodler hodler;
			// Inflates a cell only when there is no view to reuse; reused cells get their holder
			// back from the view tag.
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = inflater.inflate(
						R.layout.broadband_city_gridview_item, null);
				hodler.cityname = (TextView) convertView
						.findViewById(R.id.title);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			hodler.cityname.setText(list.get(position).getProvince());
			// 根据ApplyStatus设置文字颜色
			if (list.get(position).getApplyStatus().equals("2")) {

				hodler.cityname.setTextColor(mcontext.getResources().getColor(
						R.color.text_zifei_black));
			} else {
				hodler.cityname.setTextColor(mcontext.getResources().getColor(
						R.color.gray_common));
			}
			return convertView;
		}
		
		
		/**
		 * Only writes the static clickTemp; getView does not read it.
		 */
		public void setSeclection(int position) {
		    clickTemp = position;
		  }
	}

	/**
	 * Holds the cell's title view so that reused cells skip findViewById.
	 */
	class ViewHodler {
		TextView cityname;
	}
	
	

}
