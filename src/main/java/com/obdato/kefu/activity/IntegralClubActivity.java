/*
 * Shows a two-tab screen whose body is a web page for one of two child apps picked from a server
 * app list. When the launch intent carries JUMPPARAMETER and a user name results, a background
 * thread fetches a token and posts message 18, starting a chain through the handler: a
 * cache-freshness check runs off the UI thread, then the list is loaded from the network or the
 * local cache, then the handler picks the two items by app id, stamps the cache time and loads the
 * left tab's page. The static type field records the outcome and decides what a later tab click
 * does.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.IconsList;
import com.obdato.kefu.bean.IconsListItem;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.bean.JumpParameter;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.fragment.FragmentBase;
import com.obdato.kefu.fragment.FragmentWebContent;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.DataUtil;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.DialogUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.ideal.util.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分俱乐部：积分商城与天翼俱乐部两个标签页
 */
public class IntegralClubActivity extends MyBaseFrameActivity implements View.OnClickListener {
	public static final String TAG="IntegralClubActivity";
	private Context mContext;
	private TextView tv_tab_left;
	private TextView tv_tab_right = null;
	// 顶部头部 返回控件
	TextView tv_goback_server;
	/**
	 * Index of the highlighted tab, 0 for left and 1 for right; it is also passed to initHtmlParam
	 * as htmlType.
	 */
	private int currentItem = 0;
	View view;
	private View view_left;
	private View view_right;
	/**
	 * Values prefixed MSG_ are handler message codes, while the TYPE_ values below are job codes
	 * passed to startThread; the two sets are not interchangeable.
	 */
	private final int MSG_TYPE_CHILDAPPLIST = 147171523;// 获取二级应用列表
	// 活动缓存检测完成 开始处理业务逻辑
	private final int MSG_TYPE_CACHECHECK = 147181352;
	private final int TYPE_CHILDAPPLIST = 257171523;
	private final int TYPE_CACHECHECK = 257181352;
	/**
	 * Request parameters handed to HttpGetRequest; the same map is reused by every request, so
	 * keys from earlier calls stay in it.
	 */
	private Map<String, Object> map;
	private SharedPreferences spf_time;
	/**
	 * Used both in the list request and in the cache time key.
	 */
	private String listId = "1010";// 顶部Tab的ID
	/**
	 * With this fixed at "5", startThread always takes fillChildIconAppList rather than the bottom
	 * list path.
	 */
	private String app_type = "5";
	private String queryType = "2";
	/**
	 * Built in onCreate after InitUtils.init; for user name "u1" it is "1010_5_u1", and string
	 * concatenation turns a null user name into "1010_5_null".
	 */
	private String key_savetime = "";
	private String osType = "1";
	private String commercalSign = "1";
	private DataUtil dataUtil;// 缓存数据工具类
	private DialogUtil dialogUtil;// 加载对话框
	/**
	 * True means the list is read from the local cache file instead of requested; set by
	 * CacheCheck or by the offline branch of startThread.
	 */
	private boolean getLocalListTag = false;
	/**
	 * Static, so the items picked by app id survive into later instances of this activity until a
	 * new list replaces them.
	 */
	public static IconsListItem item_integralShop, item_tyjfCulb;
	private String appId_integralShop,appId_tyjfCulb;
	private List<IconsListItem> listAll = new ArrayList<IconsListItem>();
	/**
	 * Static outcome flag: 200 means a usable list or URL, 404 a failed request and 405 a missing
	 * page address, shown as a coming-soon toast. It starts at 404 and is never reset per
	 * instance.
	 */
	public static int type = 404;

	public static FragmentBase mFragments[];

	private String province;// 省份

	@Override
  public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = that;
		view = LayoutInflater.from(that).inflate(R.layout.frame_querybusiness,null, false);
		setContentView(view);
    CommonView.headView(mContext, view, "积分俱乐部");
		String jumpParameter = getIntent().getStringExtra("JUMPPARAMETER");
		ULog.d("IntegralClubActivity", "获取到的传参："+jumpParameter);
		// Without JUMPPARAMETER or a user name, no load is started and tab clicks only react to
		// whatever type already holds.
		if (!TextUtils.isEmpty(jumpParameter)) {
			InitUtils.init(jumpParameter, null, mContext);
			String userName = GlobalVar.userName;
			if (!TextUtils.isEmpty(userName)) {
				// The token request runs off the UI thread; message 18 is posted only after it
				// returns, so the cache check uses the new GlobalVar.Token.
				new Thread(new Runnable() {
					@Override
	                public void run() {
						TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);
						Message msg = new Message();
						msg.what = 18;
						handler.sendMessage(msg);
					}
				}).start();
			}
		}
		SurfingConstant.Cur_className="IntegralClubActivity";
		dataUtil = new DataUtil();
		dialogUtil = new DialogUtil(mContext);
		map = new HashMap<String, Object>();
		spf_time = getSharedPreferences("cacheTime_data", 0);
		ULog.i("IntegralClubActivity", "id： " + listId);
		ULog.i("IntegralClubActivity", "type： " + app_type);
		key_savetime = listId + "_" + app_type + "_" + GlobalVar.userName;
		initViews();
	}


	/**
	 * Wires the back button and both tabs, then highlights tab 0 without loading any page; the
	 * page arrives later through the handler.
	 */
	private void initViews(){
		tv_goback_server=(TextView)view.findViewById(R.id.tv_goback);
		tv_goback_server.setOnClickListener(this);
		tv_tab_left = (TextView) findViewById(R.id.tv_tab_left);
    tv_tab_right = (TextView) findViewById(R.id.tv_tab_right);
    tv_tab_left.setText(getResources().getString(R.string.tab_title_integralShop));
		tv_tab_right.setText(getResources().getString(R.string.tab_title_tyjfCulb));
    view_left=findViewById(R.id.view_left);
    view_right=findViewById(R.id.view_right);
    tv_tab_left.setOnClickListener(new ItemOnclickListener());
		tv_tab_right.setOnClickListener(new ItemOnclickListener());
    setSelected(currentItem);
	}


	/**
	 * Runs one job on a ThreadEx thread and reports back through the handler. The loading dialog
	 * opens only for the cache check and is closed by the handler when the list message is
	 * handled.
	 */
	private void startThread(final int _type) {
		if(!isFinishing()){
			if (_type == TYPE_CACHECHECK) {
				dialogUtil.showDialog(mContext);
			}
		}
		new ThreadEx() {

			@Override
			public void run() {
				switch (_type) {
					case TYPE_CHILDAPPLIST:
						// Offline, the cached list is posted directly and getLocalListTag is
						// forced true, skipping the request.
						if (!Tools.isNetworkAvailable(mContext)) {
							getLocalListTag = true;
							ULog.d(TAG, "网络异常，获取本地缓存数据");
							List<IconsListItem> temp = new ArrayList<IconsListItem>();
							Message message = new Message();
							temp = (List<IconsListItem>) dataUtil.getListInfo(dataUtil.FILE_IntegralClubActivity + GlobalVar.userName, mContext);
							if (temp != null && temp.size() > 0) {
								message.obj = temp;
							}
							message.what = MSG_TYPE_CHILDAPPLIST;
							handler.sendMessage(message);
							return;
						}
						if ("4".equals(app_type)) {
							fillChildBottonAppList();
						} else {
							fillChildIconAppList();
						}
						break;
					case TYPE_CACHECHECK:
						CacheCheck();
						break;
				}
			}
		}.start(_type);
	}


	/**
	 * Requests the icon list, or reads the cached copy when getLocalListTag is set, and posts
	 * MSG_TYPE_CHILDAPPLIST. obj stays null when the list is null or empty.
	 */
	private void fillChildIconAppList() {
		Message message = new Message();
		List<IconsListItem> temp = new ArrayList<IconsListItem>();
		if(!getLocalListTag){
			// An empty list id still posts the message, so the handler can close the dialog and
			// report failure.
			if (TextUtils.isEmpty(listId)) {
				message.what = MSG_TYPE_CHILDAPPLIST;
				handler.sendMessage(message);
				return;
			}
			String token = GlobalVar.Token;
			map.put("token", token);
			map.put("osType",osType);
			map.put("id", listId);
			map.put("commercalSign",commercalSign);
			String murl = SurfingConstant.getIndexIconsList(token,osType,listId,commercalSign);
			temp = getDataListFromUrl(murl);
		}else{
			temp = (List<IconsListItem>) dataUtil.getListInfo(dataUtil.FILE_IntegralClubActivity + GlobalVar.userName, mContext);
		}
		if (temp != null && temp.size() > 0) {
			message.obj = temp;
		}
		message.what = MSG_TYPE_CHILDAPPLIST;
		handler.sendMessage(message);
	}

	/**
	 * Same flow as fillChildIconAppList but for the bottom list request, which also puts the
	 * province into map.
	 */
	private void fillChildBottonAppList() {
		Message message = new Message();
		List<IconsListItem> temp = new ArrayList<IconsListItem>();
		if(!getLocalListTag){
			if (TextUtils.isEmpty(listId)) {
				message.what = MSG_TYPE_CHILDAPPLIST;
				handler.sendMessage(message);
				return;
			}
			String token = GlobalVar.Token;
			province = GlobalVar.Province;
			map.put("token", token);
			map.put("osType",osType);
			map.put("applyTypeId", listId);
			map.put("queryType",queryType);
			map.put("province", province);
			String murl=SurfingConstant.getIndexBottonList(token,osType,listId,queryType,queryType);
			temp = getDataListFromUrl(murl);
		}else{
			temp = (List<IconsListItem>) dataUtil.getListInfo(dataUtil.FILE_IntegralClubActivity + GlobalVar.userName, mContext);
			ULog.d(TAG, "混合型子应用列表 本地拿 "+temp);
		}
		if (temp != null && temp.size() > 0) {
			message.obj = temp;
		}
		message.what = MSG_TYPE_CHILDAPPLIST;
		handler.sendMessage(message);
	}

	/**
	 * Decides getLocalListTag by asking the server whether the list saved at the last stored time
	 * is stale. Whatever the branch, it posts MSG_TYPE_CACHECHECK so the list load follows.
	 */
	private void CacheCheck() {
		// Offline, getLocalListTag keeps its previous value.
		if (!Tools.isNetworkAvailable(mContext)) {
			ULog.d(TAG, "网络异常");
		} else {
			// No stored time means the list was never saved for this key, so it is requested
			// fresh.
			String lastCacheTime=spf_time.getString("ClubActCacheTime"+key_savetime,null);
			if(!TextUtils.isEmpty(lastCacheTime)){
				String c_Url = SurfingConstant.getCacheCheck(GlobalVar.Token,lastCacheTime,"1",listId);
				String result = getCacheResult(c_Url, mContext);
				ULog.d(TAG, "查询客户端本地缓存图标等是否过期结果："+result);
				if(!TextUtils.isEmpty(result)){
					// A result of "1" means refresh from the network; any other non-empty answer
					// uses the cache only if the cached list is non-empty.
					if ("1".equals(result)) {
						getLocalListTag = false;
					}else{
						List<IconsListItem> itemsTemp= new ArrayList<IconsListItem>();
						itemsTemp= (List<IconsListItem>) dataUtil.getListInfo(dataUtil.FILE_IntegralClubActivity + GlobalVar.userName, mContext);
						if (itemsTemp != null && itemsTemp.size() > 0) {
							getLocalListTag = true;
						}else{
							getLocalListTag = false;
						}
					}
				}else{
					// An empty result means the check failed, and the cached list is used even if
					// it turns out to be empty.
					getLocalListTag = true;
					ULog.d(TAG, "检测接口异常，暂定需要重新请求首页icon信息");
				}
			}else{
				getLocalListTag = false;
				ULog.d(TAG, "第一次启动应用直接去请求APP列表接口");
			}
		}
		handler.sendEmptyMessage(MSG_TYPE_CACHECHECK);

	}

	/**
	 * 请求接口获取应用列表，并缓存到本地
	 */
	private List<IconsListItem> getDataListFromUrl(String _url) {
		// Fetches the list, and when it is non-empty saves it to a per-user cache file and to a
		// shared one. On empty result or exception it returns the empty list and sets type to 404
		// unless it is already 405.
		List<IconsListItem> dataArrayList = new ArrayList<IconsListItem>();
		try {
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map, mContext);
			ULog.d(TAG, "_url:"+_url);
			ULog.d(TAG, "result:"+result);
			if (!TextUtils.isEmpty(result)) {
				if (result.startsWith("[") && result.endsWith("]")) {
					// Strips one outer pair of brackets so a one-element array like "[{...}]"
					// parses as the object "{...}".
					result = result.substring(1, result.lastIndexOf("]"));
				}
				IconsList iconsList = (IconsList) new JSONUtil<IconsList>().JsonStrToObject(result, IconsList.class);
				if (iconsList != null) {
					dataArrayList = iconsList.getItems();
					if (dataArrayList != null && dataArrayList.size() > 0) {
						dataUtil.saveListInfo(dataArrayList, dataUtil.FILE_IntegralClubActivity + GlobalVar.userName, mContext);
						dataUtil.saveListInfo(dataArrayList, dataUtil.FILE_IntegralClubActivity, mContext);
						ULog.i(TAG, "保存成功，大小为： " + dataArrayList.size());
					}
				}

			} else {
				if (type != 405)
					type = 404;

			}
		} catch (Exception e) {
			e.printStackTrace();
			if (type != 405)
				type = 404;
		}
		return dataArrayList;
	}

	@Override
  public void onDestroy() {

		super.onDestroy();
		// Drops the shared web view reference held in SurfingConstant.
		SurfingConstant.commonWebView = null;
		if(!isFinishing()){
			if (dialogUtil != null) {
				dialogUtil.closeLoddingDialog();
			}
		}
	}
	@Override
  public void onStart() {
		super.onStart();
		// 获取应用启动时间
		MonitoringUtil.firstPoint(this, getClass().getName());
	}

	@Override
  public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, getClass().getName(), "1",null);
	}

	@Override
  public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_goback:
				// Back first walks the web view's history; only with no history left is the
				// keyboard hidden and the activity finished.
				if (FragmentWebContent.wv_activitywebview != null&&FragmentWebContent.wv_activitywebview.canGoBack()) {
					FragmentWebContent.wv_activitywebview.goBack();
					return;
				}
				if(FragmentWebContent.wv_activitywebview!=null)
				{  try{
					// Hiding the keyboard can fail, and any error is swallowed so finish still
					// runs.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(FragmentWebContent.wv_activitywebview.getWindowToken(), 0);
				}catch(Exception e){

				}
				}
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Switches tabs, logs a visit for the tab's app id (null if the list never matched it), and
	 * loads its page only when type is 200; 404 and 405 show toasts.
	 */
	private class ItemOnclickListener implements View.OnClickListener {

		@Override
    public void onClick(View v) {
			ULog.d(TAG, "type--->"+type);
			switch (v.getId()) {
				case R.id.tv_tab_left:
					currentItem=0;
					new JumpVisitorLogs(mContext, appId_integralShop, "0", "",getResources().getString(R.string.tab_title_integralShop));
					break;
				case R.id.tv_tab_right:
					currentItem=1;
					new JumpVisitorLogs(mContext, appId_tyjfCulb, "0", "",getResources().getString(R.string.tab_title_tyjfCulb));
					break;
			}
			setSelected(currentItem);
			if (type == 200) {
				if(currentItem==0){
					ULog.d(TAG, "点击积分商城");
					setFragmentIndicator(currentItem, item_integralShop);
				}else{
					ULog.d(TAG, "点击天翼俱乐部");
					setFragmentIndicator(currentItem, item_tyjfCulb);
				}
			} else if (type == 404) {
				ULog.d(TAG, "type == 404");
				ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.REQUEST_FAIL));
			} else if (type == 405) {
				ULog.d(TAG, "type == 405");
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
			}
		}
	};

	/**
	 * Runs on the UI thread and drives the load chain: 18 starts the cache check,
	 * MSG_TYPE_CACHECHECK starts the list load, and MSG_TYPE_CHILDAPPLIST applies the list.
	 */
	private Handler handler = new Handler() {// 消息处理器

		@Override
    public void handleMessage(Message msg) {
			switch(msg.what)
      {
        case 18:
          startThread(TYPE_CACHECHECK);
          break;
        case MSG_TYPE_CACHECHECK:
          startThread(TYPE_CHILDAPPLIST);
          break;
        case MSG_TYPE_CHILDAPPLIST:
          // Without network the dialog closes and no list is applied, including a list just read
          // from the cache.
          if (!Tools.isNetworkAvailable(mContext)) {
            ToolsUtil.ShowToast_short(mContext, getString(R.string.network_isno));
            dialogUtil.closeLoddingDialog();
            return;
          }
          // A null obj keeps the previous listAll, which starts as an empty list.
          if (msg.obj != null) {
            listAll = (List<IconsListItem>) msg.obj;
          }
          ULog.d(TAG, "listAll :"+listAll);
          if(listAll !=null && listAll.size()>0){
            // Set before the scan, so the 404 and 405 branches below only fire if type changes in
            // between.
            type = 200;
            for(int i=0;i<listAll.size();i++){
              // Items are picked purely by these literal app ids; a later match for the same id
              // replaces an earlier one.
              if("20301".equals(listAll.get(i).getAppId())){
                item_tyjfCulb=listAll.get(i);
                if(item_tyjfCulb!=null){
                  appId_tyjfCulb=item_tyjfCulb.getAppId();
                }
              }else if("204".equals(listAll.get(i).getAppId())){
                item_integralShop=listAll.get(i);
                if(item_integralShop!=null){
                  appId_integralShop=item_integralShop.getAppId();

                }
              }
            }
            // The stamp is keyed like the CacheCheck lookup, so the next launch checks freshness
            // against this time.
            String curtime = DateUtil.getCurrentDate("yyyyMMddHHmmss");
            spf_time.edit().putString("ClubActCacheTime"+key_savetime, curtime).commit();
            ULog.d(TAG, "点击积分商城  type =="+type);
            if (type == 404) {
              ULog.d(TAG, "listAll != null  type == 404");
              ToolsUtil.ShowToast_short(mContext, "数据请求失败哦，请稍后再试");
            } else if(type == 405) {
              ULog.d(TAG, "listAll != null  type == 405");
              ToolsUtil.ShowToast_short(mContext, "敬请期待");
            } else {
              setFragmentIndicator(currentItem, item_integralShop);
              new JumpVisitorLogs(mContext, appId_integralShop, "0", "",getResources().getString(R.string.tab_title_integralShop));
            }
            dialogUtil.closeLoddingDialog();
            return;
          }else{
            // An empty or missing list leaves the fragment unset and only reports through type.
            dialogUtil.closeLoddingDialog();
            if (type == 404) {
              ULog.d(TAG, "else  type == 404");
              ToolsUtil.ShowToast_short(mContext, "数据请求失败哦，请稍后再试");
            } else if(type == 405) {
              ULog.d(TAG, "else  type == 405");
              ToolsUtil.ShowToast_short(mContext, "敬请期待");
            }
          }
          break;

			}
		}
	};

	/**
	 * Returns the response's refresh field when resCode is "200" or the number 200, and an empty
	 * string when offline, on the "interface_fault" marker or on any exception. With another
	 * resCode, the raw response text is returned unchanged.
	 */
	public static String getCacheResult(String _url, Context c) {
		String result;
		try {
			if (!Tools.isNetworkAvailable(c)) {
				result = "";
			} else {
				result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, c);
				if (!result.equals("interface_fault") && !TextUtils.isEmpty(result)) {
					ULog.d("查询客户端本地缓存图标等是否过期 result:", result);
					JSONObject obj = new JSONObject(result);
					if (obj.get("resCode") != null
							&& (obj.get("resCode").equals("200") || obj
									.optInt("resCode") == 200)) {
						// A missing key makes JSONObject.get throw, and the catch below turns that
						// into an empty result.
						if (obj.get("refresh") != null) {
							result = obj.getString("refresh");
						} else {
							result = "";
						}
					}
				} else {
					result = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}



	/**
	 * Replaces the body with a new FragmentWebContent for the given item, or shows a toast when
	 * the item is null. Any exception, including one from parsing JUMPPARAMETER, is caught and
	 * only printed.
	 */
	private void setFragmentIndicator(int whichIsDefault,IconsListItem item_club) {
    try{
		  if(item_club!=null){
		  	  ULog.d(TAG, whichIsDefault+"------------------------------------");
                PromptManager.showLoddingDialog(mContext);
		          FragmentManager fragmentManager = getSupportFragmentManager();
		          FragmentTransaction transaction = fragmentManager.beginTransaction();
					FragmentWebContent contentFragment = new FragmentWebContent();
					contentFragment.setPluginPackageName(getPackageName());
					// initHtmlParam may also change type to 200 or 405 while building this URL.
					contentFragment.setmUrlString(initHtmlParam(item_club,currentItem));
					String intentParams = getIntent().getStringExtra("JUMPPARAMETER");
					// The launch JumpParameter is reused with only its app id replaced by the
					// chosen tab's id.
					JumpParameter jp = (JumpParameter) new JSONUtil<JumpParameter>().JsonStrToObject(intentParams, JumpParameter.class);
					if (whichIsDefault == 1) {
						jp.setAppID(appId_tyjfCulb);
					} else {
						jp.setAppID(appId_integralShop);
					}
					contentFragment.setJUMPPARAMETER(new JSONUtil<JumpParameter>().ObjectToJsonStr(jp).toString());
					contentFragment.setDestinationpage("com.obdato.kefu.activity.IntegralClubActivity");
				transaction.replace(R.id.body, contentFragment);
		          // commitAllowingStateLoss lets the replacement proceed when a handler message
		          // arrives after the activity state has been saved.
		          transaction.commitAllowingStateLoss();
		           ULog.d(TAG, "getPackageName:" + getPackageName());
				ULog.d("yyf", "getPackageName:" + getPackageName());
		  }else{
                 ToolsUtil.ShowToast_long(mContext,"数据请求失败，请稍后再试！");
		  }
      }catch(Exception e){
          e.printStackTrace();
      }
	}




	/**
	 * Builds the page URL from the item's address plus a ReqParam value, optionally encrypted
	 * according to the item's InitParam. An empty or "null" address returns "" and sets type to
	 * 405 unless it is 404.
	 */
	private String initHtmlParam(IconsListItem item,int htmlType) {
		String url="";
		if(item==null){
			return url;
		}
		String htmlUrl = item.getChildappWapaddr();
		String encryptType = "", skey = "", ivstr = "";
		InitParam param = null;
		param = item.getInitParam();
		if (param != null) {
			encryptType = item.getInitParam().getEncryptType();
			skey = item.getInitParam().getSkey();
			ivstr = item.getInitParam().getIvstr();
		}
		ULog.d(TAG, "跳转网页WEB应用"+htmlUrl);
		try {
			StringBuffer jumpWebUrl = new StringBuffer();
			if (!TextUtils.isEmpty(htmlUrl)&&!"null".equalsIgnoreCase(htmlUrl)&&!"NULL".equalsIgnoreCase(htmlUrl)) {
				type = 200;
				jumpWebUrl.append(htmlUrl);
				// For an address "/shop" this gives "/shop?ReqParam=", and for "/shop?a=1" it
				// gives "/shop?a=1&ReqParam=".
				if (!htmlUrl.contains("?"))
					jumpWebUrl.append("?ReqParam=");
				else
					jumpWebUrl.append("&ReqParam=");
                String intentParamStr="";
                // Both tab indexes take the same parameter string; any other index leaves it
                // empty.
                if(htmlType==0){
                	intentParamStr=ToolsUtil.getThirdAppParams(mContext);
					ULog.d(TAG, "积分商城intentParamStr");
       			 }else if(htmlType==1){
					intentParamStr=ToolsUtil.getThirdAppParams(mContext);
					ULog.d(TAG, "天翼俱乐部intentParamStr");
       			 }
				// encryptType "1" uses EncryptUtil and "2" uses DES3 with the item's skey and
				// ivstr; any other type, or an empty parameter string, is appended as is.
				ULog.d(TAG,"htmlType"+htmlType);
				// 组装URL
				if ("1".equals(encryptType)&&!TextUtils.isEmpty(intentParamStr)) {
					intentParamStr = EncryptUtil.encrypt(intentParamStr);
				} else if ("2".equals(encryptType)&&!TextUtils.isEmpty(intentParamStr)) {
					try {
						ULog.d(TAG, "DES3工具类加密前");
						intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
						ULog.d(TAG, "DES3工具类加密后："+intentParamStr);
					} catch (Exception e) {
						e.printStackTrace();
						// A DES3 failure leaves the URL ending in "ReqParam=" with no value.
						intentParamStr = "";
					}
				}
				jumpWebUrl.append(intentParamStr);
			}else{
				if (type != 404)
				type = 405;
			}
			ULog.d(TAG, "加密后完整URL: " + jumpWebUrl);
			ULog.d(TAG, "jumpWebUrl"+jumpWebUrl.toString());
			return jumpWebUrl.toString();
		} catch (Exception e) {
			if (type != 404)
				type = 405;
			e.printStackTrace();
		}
    	return url;
	}

  /**
   * Resets both tabs and underlines to the normal colours before highlighting one, so any index
   * other than 0 or 1 leaves neither highlighted.
   */
  public void setSelected(int what) {
    tv_tab_left.setBackgroundColor(getResources().getColor(R.color.tab_bg));
    tv_tab_right.setBackgroundColor(getResources().getColor(R.color.tab_bg));
    view_left.setBackgroundColor(getResources().getColor(R.color.gray_common_line));
    view_right.setBackgroundColor(getResources().getColor(R.color.gray_common_line));
    switch (what) {
      case 0:
        tv_tab_left.setBackgroundColor(getResources().getColor(R.color.tab_bg_dark));
        view_left.setBackgroundColor(getResources().getColor(R.color.verticalline_bg));
        break;

      case 1:
        tv_tab_right.setBackgroundColor(getResources().getColor(R.color.tab_bg_dark));
        view_right.setBackgroundColor(getResources().getColor(R.color.verticalline_bg));
        break;
    }
  }

}
