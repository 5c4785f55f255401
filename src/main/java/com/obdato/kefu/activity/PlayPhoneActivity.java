/*
 * Builds a phone-tips screen: a WebView page, a one-item tips list, a list of app modules grouped
 * by category, and a vendor hotline row. onCreate starts a token fetch on a worker thread, and its
 * message 18 to the main-thread handler creates the shared state (map, dataUtil, spf_time, listId)
 * before any other thread starts. Message 18 then launches four background jobs whose results
 * return as Messages to the same handler, which updates the views. The apps list runs in two
 * steps: CacheCheck sets getLocalListTag, then its reply starts the list fetch, which reads the
 * local cache or the network according to that flag. The static paramQueryItemsCache outlives this
 * activity and lets later instances skip the parameter request.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.PlayPhoneListViewFirstAdapter;
import com.obdato.kefu.adpter.PlayPhoneListViewSecondAdapter;
import com.obdato.kefu.bean.IconsList;
import com.obdato.kefu.bean.IconsListItem;
import com.obdato.kefu.bean.ParamQuery;
import com.obdato.kefu.bean.ParamQueryItems;
import com.obdato.kefu.bean.RaidersData;
import com.obdato.kefu.bean.RaidersInfo;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.IndexDaoNew;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DataUtil;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ChildModuleListItem;
import com.sc.cleaner.CoolPlayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩转手机
 */
public class PlayPhoneActivity extends MyBaseActivity {

    private static final String TAG = "PlayPhoneActivity";
    /**
     * Taken from the base class field that; used as the Context for worker threads, dialogs,
     * toasts and the handler.
     */
    private Context context;
    /**
     * Request parameters passed to the HTTP helper; created only in handler case 18, so any thread
     * that locks on it must start after that case runs. Keys are put and never removed, so entries
     * from one request stay for the next.
     */
    private Map<String, Object> map;
    private ViewGroup mViewGroup;
    private ListView lv_strategyList;//攻略列表
    private PlayPhoneListViewSecondAdapter playPhoneListViewSecondAdapter;//攻略列表
    /**
     * Created in case 18; reads and writes the cached app list stored under "data_playphone" plus
     * GlobalVar.userName.
     */
    private DataUtil dataUtil;
    
    private TextView tv_strategyList;//推荐攻略
    private TextView tv_lv_headerView;//头视图
    private TextView tv_lv_footerView;//尾视图
    
    //服务热线
    private RelativeLayout rl_playphone_hotlineNum;
    private RelativeLayout rl_callHotlineNum;
    private TextView tv_HotlineNum;
    
    /**
     * Filled from GlobalVar.Province just before the mixed-type list request.
     */
    private String province;
    /**
     * Sent as the queryType parameter of the mixed-type list request.
     */
    private String queryType = "2";
    /**
     * Category id, fixed in case 18; if empty, both list-fill methods post an empty MSG_APPSLIST
     * without making a request.
     */
    private String listId;//分类ID
    private String appId = null; 
    /**
     * "4" selects the mixed-type list in startThread and any other value selects the icon list;
     * case 18 sets "5", so the icon list is used.
     */
    private String app_type;
    private final int raidersListCount = 1;
    /**
     * Replaced by each MSG_APPSLIST that carries a list; a message without obj keeps the previous
     * value.
     */
    private List<IconsListItem> appsListAll = new ArrayList<IconsListItem>();//所有APP
    private Bitmap bitmapDefault = null;
    private Bitmap bitmapCleanDefault = null;
    
    /**
     * Appended to by each MSG_APPSLIST that has data; the first-level adapter is built once over
     * this same list object.
     */
    private List<ChildModuleListItem> childModuleListItems = new ArrayList<ChildModuleListItem>();
    private ListView lv_playphoneFirst; //子模块列表
    private WebView wv_playphone;//浏览器
    private ImageView image_netError;
    private PlayPhoneListViewFirstAdapter playPhoneListViewFirstAdapter;//子模块列表
    
    /**
     * Sent with commercalSign in both the icon-list parameters and its URL.
     */
    private String osType="1";
    private String commercalSign="1";
    private String token;
    private String tel;
    
    /**
     * Built only when the parameter query returns a usable clean-page URL; the retry click on the
     * error image reloads this value.
     */
    private StringBuffer jumpWebUrl;//跳转地址
    /**
     * Opened in case 18 on the private "cacheTime_data" file; holds the time the apps list was
     * last saved.
     */
    private SharedPreferences spf_time;//缓存时间
    /**
     * Suffix of the cache-time key, set in case 18 as listId_app_type_userName; with the fixed
     * values and user "u1" it is "1047_5_u1", giving the key "playPhoneActCacheTime1047_5_u1".
     */
    private String key_savetime = "";
    private CoolPlayUtils coolPlayUtils;
    
    //PlayPhoneActivity handler type
    private final int TYPE_RAIDERSLIST = 2014082009;
    private final int MSG_RAIDERSLIST = 2014082010;
    private final int TYPE_APPSLIST = 2014082111;
    private final int MSG_APPSLIST = 2014082112;
    private final int TYPE_APPSLIST_CACHECHECK = 247181352;
    private final int MSG_APPSLIST_CACHECHECK = 2014082113;
    private final int TYPE_HOTLINETEL = 2014083001;
    private final int MSG_HOTLINETEL = 2014083002;
    private final int TYPE_PARAMQUERY = 2014183011;
    private final int MSG_PARAMQUERY = 2014183012;
    /**
     * Posted with a delay after each page start or retry; when it fires, the handler checks
     * whether the page has finished loading.
     */
    private final int MSG_WEBVIEWLOAD = 2014092501;
    /**
     * 10 * 1000 = 10000 ms before an unfinished page is swapped for the error image.
     */
    private final int webViewTimeOut = 10*1000;
    
	/**
	 * Negative codes for the two failure messages; each closes the loading dialog and shows a
	 * toast.
	 */
	private final int REQUEST_NETWORKERROR = -2014082012;

    private final int REQUEST_ERROR = -2014092301;

    /**
     * True means the next apps-list fetch reads the local cache instead of the network, and the
     * handler skips saving it. Set on worker threads by CacheCheck or the offline branch, read and
     * reset on the main thread in MSG_APPSLIST.
     */
    private boolean getLocalListTag = false;//获取缓存临时变量
    
    /**
     * Each MSG_RAIDERSLIST appends to this list, and the handler then cuts it to its first
     * element.
     */
    private List<RaidersInfo> raidersList = new ArrayList<RaidersInfo>();//攻略列表

    private List<ParamQueryItems> paramQueryItems = new ArrayList<ParamQueryItems>();//param
    /**
     * Static, so it is shared by every instance of this screen; when it is non-empty,
     * getParamQuery answers from it without a request. Case 18 empties it unless both global page
     * URLs are already set.
     */
    public static List<ParamQueryItems> paramQueryItemsCache = new ArrayList<ParamQueryItems>();//param静态缓存
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // that comes from the base activity and must be set before the token thread and handler
        // use context.
        context = that;
        mViewGroup = (ViewGroup) inflater.inflate(
                R.layout.playphone_layout, null);
        setContentView(mViewGroup);
        
		// Extra launch parameters are passed to InitUtils together with this handler, and only
		// when the extra is non-empty.
		String jumpParameters = getIntent().getStringExtra("JUMPPARAMETER");
		
		ULog.d("dev_one", "获取到的传参："
				+ jumpParameters);
		ULog.d("dev_two", "获取到的传参："
				+ jumpParameters);
		
		if(!TextUtils.isEmpty(jumpParameters)){
			InitUtils.init(jumpParameters,handler,context);
		}
        // Everything else depends on the token, so the rest of the loading starts only when its
        // result message 18 arrives.
        TokenThread(49);
        
        CommonView.headView(PlayPhoneActivity.this, mViewGroup,
                "玩转手机");
        initView();
        // Records a visit to this screen under code "505".
        new JumpVisitorLogs(context, "505","0", "", "玩转手机");
    }
	
    /**
     * 获取token
     */
    private void TokenThread(final int type) {
        // The dialog opened here is closed by MSG_RAIDERSLIST, MSG_APPSLIST or either error
        // message, whichever the handler gets first.
        PromptManager.showLoddingDialog(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only type 49 does any work; any other value starts a thread that posts nothing
                // and leaves the dialog open.
                switch (type) {

                    case 49:  
						// The token lookup runs off the main thread; the field is set before the
						// message is sent, so the handler reads the new value from the field.
						token = TokenDao.getTokenParameter(context, GlobalVar.appVersionCode);
                        Message msg_token=new Message();
                        // Code 18 is the start-up message; case 18 reads the token field and does
                        // not use msg.obj.
                        msg_token.what=18;
                        msg_token.obj = token;
                        handler.sendMessage(msg_token);
                        break;
                    default:
                        break;
                }
            }
        }).start();
        
    };
    
    /** 控件初始化 */
    private void initView() {
        lv_strategyList = (ListView) findViewById(R.id.lv_strategyList);
        lv_playphoneFirst = (ListView) findViewById(R.id.lv_playphoneFirst);
        wv_playphone = (WebView) findViewById(R.id.wv_playphone);
        // 0 is a fully transparent colour, so the layout behind the page shows through.
        wv_playphone.setBackgroundColor(0); // 设置背景色  
        image_netError = (ImageView) findViewById(R.id.image_netError);
        
        //设置网页部分信息
        WebSettings webSettings = wv_playphone.getSettings();
        //是否支持 javascript
        webSettings.setJavaScriptEnabled(true);
        // Saved passwords and form data are turned off for pages loaded here.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        //设置是否支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 1024 * 1024 * 8 = 8388608 bytes of application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 缓存文件最大值
        // The app's private files directory serves as both the WebView database path and the app
        // cache path.
        String appCachePath = getApplicationContext().getFilesDir().getAbsolutePath();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even if it is stale, and
        // goes to the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        webSettings.setDomStorageEnabled(true);// DOM Storage
        webSettings.setDatabaseEnabled(true);// 开启数据库
        webSettings.setDatabasePath(appCachePath);
        webSettings.setAppCachePath(appCachePath);// 缓存路径
        webSettings.setAppCacheEnabled(true);// 开启缓存
        // The same object is exposed to page scripts under the name "coolPlayUtils" and holds the
        // finished flag that the timeout check reads.
        coolPlayUtils = new CoolPlayUtils(context, wv_playphone);
        wv_playphone.addJavascriptInterface(coolPlayUtils, "coolPlayUtils");
        
        tv_strategyList=(TextView) findViewById(R.id.tv_strategyList);
        tv_lv_headerView=(TextView) findViewById(R.id.tv_lv_headerView);
        tv_lv_footerView=(TextView) findViewById(R.id.tv_lv_footerView);
        
        tv_HotlineNum=(TextView) findViewById(R.id.tv_HotlineNum);
        rl_playphone_hotlineNum=(RelativeLayout) findViewById(R.id.rl_playphone_hotlineNum);
        rl_callHotlineNum=(RelativeLayout) findViewById(R.id.rl_callHotlineNum);
        
        image_netError.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The flag is cleared before reloading so that the timeout check judges the new
                // load and not the earlier finished one.
                coolPlayUtils.setIsFinished(false);
                image_netError.setVisibility(View.GONE);
                wv_playphone.setVisibility(View.VISIBLE);
                wv_playphone.loadUrl(jumpWebUrl.toString());
                // onPageStarted also schedules a check, so a retry can queue two; each one only
                // looks at the finished flag, so a second check is harmless.
                handler.sendEmptyMessageDelayed(MSG_WEBVIEWLOAD, webViewTimeOut);
            }
        });
    }

    /**
     * 自定义点击事件
     */
    private class myOnClickListener implements View.OnClickListener {
        
    	
		@Override
		public void onClick(View v) {
			// Only the hotline row is handled; nothing happens while tel is empty, and a call also
			// logs code "50503" with the number.
			switch (v.getId()) {
			case R.id.rl_callHotlineNum: //拨打服务热线
                if(!TextUtil.isEmpty(tel)){
					ToolsUtil.CallPhoneCALL(context, tel);
					new JumpVisitorLogs(context, "50503", "0", "", tel + "");
				}
                break;
            default:
                break;
			}
		}
    	
    }
    
    /**
     * 开新Thread
     * @param _type
     */
    private void startThread(final int _type) {
        // Each call runs one job on a new thread, chosen by the separate if blocks below; only one
        // block matches a given _type.
        new ThreadEx() {
            @Override
            public void run() {
                super.run();

                // 推荐攻略列表
                if (_type == TYPE_RAIDERSLIST) {
                    // With no network, REQUEST_NETWORKERROR closes the dialog and hides the tips
                    // headers.
                    if (Tools.isNetworkAvailable(context)) {
                        fillRaidersList();
                    } else {
                        handler.sendEmptyMessage(REQUEST_NETWORKERROR);
                    }
                }
                
                if(_type == TYPE_HOTLINETEL){//服务热线
                    // With no network, no message is posted, so the hotline row keeps its layout
                    // visibility.
                    if (Tools.isNetworkAvailable(context)) {
                        String murl = SurfingConstant.getURL_getHotlineService(Build.BRAND);//获取URL
                        getHotlineTel(murl);
                    }
                }
                //param
                if(_type == TYPE_PARAMQUERY){
                    // With no network, no MSG_PARAMQUERY is posted, so the WebView stays empty.
                    if (Tools.isNetworkAvailable(context)) {
                        String murl = SurfingConstant.getURL_ParamQuery(token);//获取URL
                        getParamQuery(murl,token);
                    }
                }
                // 获取子应用列表，无网络时读取本地缓存
                if (_type == TYPE_APPSLIST) {

					// Offline path: the cached list is read here, and the flag is set to true so
					// the handler does not save it again.
					if (!Tools.isNetworkAvailable(context)) {
						getLocalListTag = true;
						ULog.d("PlayPhoneActivity", "网络异常，获取本地缓存数据");
						List<IconsListItem> listItems = new ArrayList<IconsListItem>();
						Message message = new Message();
						listItems = (List<IconsListItem>) dataUtil
								.getListInfo("data_playphone" + GlobalVar.userName, context);
						// An empty or missing cache posts a message without obj, and the handler
						// then keeps the previous appsListAll.
						if (listItems != null && listItems.size() > 0) {
							message.obj = listItems;
						}
						message.what = MSG_APPSLIST;
						handler.sendMessage(message);
						return;
					}

					if ("4".equals(app_type)) {
						ULog.i(TAG, "混合型子应用列表");
						fillChildBottonAppList();
					} else {
						ULog.i(TAG, "二级页面icon列表");
						fillChildIconAppList();
					}
                }
                
                // 缓存检查
                if (_type == TYPE_APPSLIST_CACHECHECK) {
                	// CacheCheck finishes by posting MSG_APPSLIST_CACHECHECK, and the handler then
                	// starts TYPE_APPSLIST, so the list fetch sees the flag the check has just
                	// set.
                	CacheCheck();
                }
            }
        }.start(_type);
    }
    /**
     * 获取推荐攻略列表
     */
    private void fillRaidersList() {
        String murl = SurfingConstant.getURL_RaidersList(listId);// 获取URL
        List<RaidersInfo> listTemp = new ArrayList<RaidersInfo>();
        // The result is copied into a new list, so the handler adds a list that the parser no
        // longer uses.
        listTemp.addAll(getRaidersList(murl)); // 获取攻略列表

        Message message = new Message();
        message.obj = listTemp;
        message.what = MSG_RAIDERSLIST;
        // Posted even when the list is empty, which still closes the loading dialog in the
        // handler.
        handler.sendMessage(message);
    }

    /**
     * 获取推荐攻略列表
     * @param _url
     * @return 攻略列表
     */
    private List<RaidersInfo> getRaidersList(String _url) {
    	String result = null;
        List<RaidersInfo> dataArrayList = new ArrayList<RaidersInfo>();

        try {
            // Uses the variant without the shared map, so no lock on map is needed.
            result = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(_url, context);
            ULog.d(TAG, "攻略列表url:" + _url);
            if (!TextUtils.isEmpty(result)) {
                // A one-element array is unwrapped to its object: "[{...}]" becomes "{...}", taken
                // from index 1 up to the last "]", because the parser expects an object.
                if (result.startsWith("[") && result.endsWith("]")) {
                    result = result.substring(1, result.lastIndexOf("]"));
                }

                RaidersData raidersData = (RaidersData) new JSONUtil<RaidersData>()
                        .JsonStrToObject(result, RaidersData.class);

                if (raidersData != null) {
                    dataArrayList = raidersData.getResInfo().getRaidersList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataArrayList;
    }

    /**
     * 获取应用列表
     * @param _url
     * @return 应用列表
     */
    private List<IconsListItem> getAppsList(String _url) {
    	String result = null;
        List<IconsListItem> dataArrayList = new ArrayList<IconsListItem>();

        try {
            // Sends the shared map; both callers hold the lock on map for the whole request.
            result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map, context);
            ULog.d("PlayPhoneActivity", result);
            if (!TextUtils.isEmpty(result) && result.startsWith("[") && result.endsWith("]")) {
                result = result.substring(1, result.lastIndexOf("]"));
            }
            // JSONObject.get returns an Object, so this matches only the string "200"; a numeric
            // 200 or any other code takes the REQUEST_ERROR branch.
            if (!TextUtils.isEmpty(result)
                    && new JSONObject(result).get("resCode").equals("200")) {

                IconsList iconsList = (IconsList) new JSONUtil<IconsList>()
                        .JsonStrToObject(result, IconsList.class);
                if (iconsList != null) {
                    dataArrayList = iconsList.getItems();

                }
            } else {
                // Shows the request-failure toast, but the empty list is still returned, so the
                // caller posts MSG_APPSLIST without obj.
                handler.sendEmptyMessage(REQUEST_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataArrayList;
    }
    
    //获取服务热线
    private void getHotlineTel(String _url) {
        String result = null;
        // This local variable hides the field; the handler copies msg.obj into the field.
        String tel = "";
        Message msg=new Message();
        JSONObject jsonObject = null;
        try {
            result = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(_url, context);
            if (!TextUtils.isEmpty(result)) {
                if (result.startsWith("[") && result.endsWith("]")) {
                    result = result.substring(1, result.lastIndexOf("]"));
                }
                jsonObject = new JSONObject(result);
                // getString throws JSONException when "serviceTEL" is missing, and the catch then
                // posts the message without a number.
                tel=jsonObject.getString("serviceTEL");
                msg.obj=tel;
                msg.what=MSG_HOTLINETEL;
                handler.sendMessage(msg);
            }else{
                msg.what=MSG_HOTLINETEL;
                handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            msg.what=MSG_HOTLINETEL;
            handler.sendMessage(msg);
        }
    }
    
    //获取param
    private void getParamQuery(String _url,String token) {
        String result = null;
        List<ParamQueryItems> dataArrayList = new ArrayList<ParamQueryItems>();
        Message msg=new Message();
        try {
            // A non-empty static cache is sent straight back, with no request and no use of the
            // token.
            if(paramQueryItemsCache!=null&&paramQueryItemsCache.size()>0){// 使用静态缓存
                msg.obj = paramQueryItemsCache;
                msg.what = MSG_PARAMQUERY;
                handler.sendMessage(msg);
                ULog.i(TAG, "getParamQuery静态缓存");
            }else{
                ULog.i(TAG, "getParamQuery请求接口");
                // Locked because the list-fill threads change the same map at the same time.
                synchronized (map) {
                    map.put("token", token);
                    result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map, context);
                }
                ULog.d("dev_two", "result---ads--->"+result);
                if (!TextUtils.isEmpty(result)) {
                    if (result.startsWith("[") && result.endsWith("]")) {
                        result = result.substring(1, result.lastIndexOf("]"));
                    }
                    ParamQuery paramQuery = (ParamQuery) new JSONUtil<ParamQuery>()
                            .JsonStrToObject(result, ParamQuery.class);
    
                    if (paramQuery != null) {
                        dataArrayList = paramQuery.getItems();
                    }
                    // Only a non-empty list replaces the static cache, so an empty reply leaves
                    // earlier cached values in place.
                    if(dataArrayList!=null&&dataArrayList.size()>0){
                    	paramQueryItemsCache = dataArrayList;
                    	msg.obj = dataArrayList;
                    }
                    msg.what=MSG_PARAMQUERY;
                    handler.sendMessage(msg);
                }else{
                    msg.what=MSG_PARAMQUERY;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.what=MSG_PARAMQUERY;
            handler.sendMessage(msg);
        }
    }

    /**
     * Fills the icon-type apps list and posts it as MSG_APPSLIST, with obj only when the list is
     * non-empty.
     */
    private void fillChildIconAppList() {
        Message message = new Message();
        String murl;

        List<IconsListItem> listItems = new ArrayList<IconsListItem>();
        // The flag chooses the source: false sends a network request, true reads the list stored
        // by an earlier MSG_APPSLIST.
        if (!getLocalListTag) {
            if (TextUtils.isEmpty(listId)) {
                message.what = MSG_APPSLIST;
                handler.sendMessage(message);
                return;
            }
            // The lock is held for the whole request, so the parameter thread cannot change token
            // while these parameters are sent.
            synchronized (map) {
                map.put("token", token);
                map.put("osType", osType);
                map.put("id", listId);
                map.put("commercalSign", commercalSign);
                murl = SurfingConstant.getIndexIconsList(token, osType, listId,commercalSign);
                listItems = getAppsList(murl);
            }
        } else {
            // 从本地调取下载列表数据
            listItems = (List<IconsListItem>) dataUtil.getListInfo("data_playphone" + GlobalVar.userName, context);
        }

        if (listItems != null && listItems.size() > 0) {
            message.obj = listItems;
        }
        message.what = MSG_APPSLIST;
        handler.sendMessage(message);
    }

    /**
     * 获取混合型子应用列表
     */
    private void fillChildBottonAppList() {
        Message message = new Message();
        String murl;

        List<IconsListItem> listItems = new ArrayList<IconsListItem>();
        if (!getLocalListTag) {
            if (TextUtils.isEmpty(listId)) {
                message.what = MSG_APPSLIST;
                handler.sendMessage(message);
                return;
            }
            // Read at request time, so it uses whatever province the app has stored globally at
            // that moment.
            province = GlobalVar.Province;
            synchronized (map) {
                map.put("token", token);
                map.put("osType", osType);
                map.put("applyTypeId", listId);
                map.put("queryType", queryType);
                map.put("province", province);
                murl = SurfingConstant.getIndexBottonList(token, osType,
                        listId, queryType,queryType);
                listItems = getAppsList(murl);
            }
        } else {
            // 从本地调取下载列表数据
            listItems = (List<IconsListItem>) dataUtil.getListInfo(
                    "data_playphone" + GlobalVar.userName, context);
        }

        if (listItems != null && listItems.size() > 0) {
            message.obj = listItems;
        }
        message.what = MSG_APPSLIST;
        handler.sendMessage(message);
    }

	/**
	 * 缓存检查
	 */
	private void CacheCheck() {

		// Offline, the flag is left unchanged; the check still posts its reply, and the list
		// thread then takes its own offline branch.
		if (!Tools.isNetworkAvailable(context)) {
			ULog.d("PlayPhoneActivity", "网络异常，查询客户端本地缓存");
		} else {
			// The time the list was last saved, read under the key built from key_savetime; null
			// on a first run.
			String lastCacheTime = spf_time.getString("playPhoneActCacheTime"
					+ key_savetime, null);
			if (!TextUtils.isEmpty(lastCacheTime)) {
				String c_Url = SurfingConstant.getCacheCheck(token,
						lastCacheTime, "1", listId);
                // A reply of "1" sends the list fetch to the network; any other non-empty reply
                // uses the cache if it holds items.
                String result = IndexDaoNew.getCacheResult(c_Url, this);
                ULog.d("PlayPhoneActivity", "查询客户端本地缓存图标等是否过期结果：" + result);
                if(!TextUtils.isEmpty(result)){
                    if ("1".equals(result)) {
                        getLocalListTag = false;
                    }else{
                        //未过期时，要判断本地图标缓存是否为空
                        List<IconsListItem> listItems = new ArrayList<IconsListItem>();
                        listItems = (List<IconsListItem>) dataUtil
                                .getListInfo("data_playphone" + GlobalVar.userName, context);
    
                        // The cache is used only when it actually has items; an empty cache makes
                        // the list fetch go to the network.
                        if (listItems != null && listItems.size() > 0) {
                            getLocalListTag = true;
                        }else{
                            getLocalListTag = false;
                        }
                    }
                }else{
                    // An empty check reply sets the flag to true, so the fill method reads the
                    // cache and posts no obj if the cache is empty.
                    getLocalListTag = true;
                    ULog.d("PlayPhoneActivity", "检测接口异常，暂定需要重新请求首页icon信息");
                }
			} else {
				getLocalListTag = false;
				ULog.d("PlayPhoneActivity", "第一次启动应用直接去请求APP列表接口");
			}
		}
		// Posted on every path, so the apps-list fetch always follows the check.
		handler.sendEmptyMessage(MSG_APPSLIST_CACHECHECK);
	}

    /**
     * 处理结果 handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
              
            case 18:
                // The objects created in this case are used by the worker threads, so the four
                // jobs below start only after they exist.
                spf_time = getSharedPreferences("cacheTime_data", Context.MODE_PRIVATE);
                
                // Fixed category, app id and type; app_type "5" means startThread takes the
                // icon-list branch.
                listId = "1047";
                appId = "505";
                dataUtil = new DataUtil();
                app_type = "5";
                ULog.i(TAG, "id： " + listId);
                ULog.i(TAG, "type： " + app_type);

                // Example: listId "1047", app_type "5" and user "u1" give "1047_5_u1".
                key_savetime = listId + "_" + app_type + "_" + GlobalVar.userName;
                bitmapDefault = Tools.readBitMap(context, R.drawable.img_default);
                map = new HashMap<String, Object>();
                // Both global page URLs present keeps the static parameter cache; if either is
                // empty, the cache is reset so the next query makes a request.
                if(!TextUtils.isEmpty(GlobalVar.playPhoneClean_url)&&!TextUtils.isEmpty(GlobalVar.playPhone_url)){
                	ULog.i(TAG, "清理URL网址  "+GlobalVar.playPhoneClean_url);
                	ULog.i(TAG, "攻略URL网址  "+GlobalVar.playPhone_url);
            	}else{
            	    paramQueryItemsCache = new ArrayList<ParamQueryItems>();
            	}
            	
            //获取 推荐攻略数据列表
            startThread(TYPE_RAIDERSLIST);
            //获取 param
            startThread(TYPE_PARAMQUERY);
            //获取子应用列表
            startThread(TYPE_APPSLIST_CACHECHECK);
            //获取服务热线
            startThread(TYPE_HOTLINETEL);
                break;
            // The four jobs run at the same time, so tips, parameters, hotline and apps results
            // can arrive in any order.
            case MSG_RAIDERSLIST:// 攻略列表
                if (msg.obj != null) {
                    // Appends before trimming, so a repeated message adds to what was already
                    // there.
                    raidersList.addAll((List<RaidersInfo>) msg.obj);
                }
                if (raidersList != null && raidersList.size() > 0) {
                    if(raidersList.size()>1){
                        // Keeps only the first item; for example, 3 items become the single item
                        // at index 0.
                        raidersList=raidersList.subList(0, 1);
                    }
                //加载攻略列表
                if(playPhoneListViewSecondAdapter==null){
                    playPhoneListViewSecondAdapter = new PlayPhoneListViewSecondAdapter(context,raidersList,bitmapDefault,getPackageName());
                    lv_strategyList.setAdapter(playPhoneListViewSecondAdapter);
                }else{
                    playPhoneListViewSecondAdapter.notifyDataSetChanged();
                }
                                
                        // The tips title, header and footer appear only when at least one item is
                        // shown.
                        tv_strategyList.setVisibility(View.VISIBLE);
                        tv_lv_headerView.setVisibility(View.VISIBLE);
                        tv_lv_footerView.setVisibility(View.VISIBLE);
                }else{
                    tv_strategyList.setVisibility(View.GONE);
                    tv_lv_headerView.setVisibility(View.GONE);
                    tv_lv_footerView.setVisibility(View.GONE);
                }
                PromptManager.closeLoddingDialog();
                break;

            case MSG_APPSLIST: // APP列表
                // A message without obj keeps the last list, so an empty reply does not wipe the
                // screen.
                if (msg.obj != null) {
                    appsListAll = (List<IconsListItem>) msg.obj;
                }
                if (appsListAll != null && appsListAll.size() > 0) {
                    // Network data is saved together with the current yyyyMMddHHmmss time, which
                    // CacheCheck later sends as the last cache time.
                    if (!getLocalListTag) {
                        ULog.i(TAG, "接口拿数据： ");
                        dataUtil.saveListInfo(appsListAll,
                                "data_playphone" + GlobalVar.userName, context);

                        ULog.i(TAG, "保存成功，大小为： " + appsListAll.size());
                        String curtime = DateUtil.getCurrentDate("yyyyMMddHHmmss");
                        spf_time.edit()
                                .putString("playPhoneActCacheTime" + key_savetime,
                                        curtime).commit();

                    } else {
                        ULog.i(TAG, "本地缓存拿数据： ");
                        // Resets the flag so that a later network fetch is saved again.
                        getLocalListTag = false;
                    }
                    //获取子模块条目
                    int appsListAllSize=appsListAll.size();
                    for(int i=0;i<appsListAllSize;i++){
                    	//只取有子项的条目
                    	if (appsListAll.get(i).getChildrenList().size()> 0) {
                    		ChildModuleListItem childModuleListItem = new ChildModuleListItem();
                    		childModuleListItem.title = appsListAll.get(i).getName();
                    		ULog.d("dev_two", "item.title--->"+childModuleListItem.title);
                    		childModuleListItem.initAdapterPlayPhone(context,appsListAll.get(i).getChildrenList(),bitmapDefault);
                    		childModuleListItems.add(childModuleListItem);
                    	}
                    }
                    
                    
                    // The adapter is created only once; later additions to childModuleListItems
                    // are not followed by notifyDataSetChanged here.
                    if(playPhoneListViewFirstAdapter==null){
                    	playPhoneListViewFirstAdapter = new PlayPhoneListViewFirstAdapter(context,childModuleListItems,getPackageName());
                    	lv_playphoneFirst.setAdapter(playPhoneListViewFirstAdapter);
                    }
                }
                // Closed even when the list is empty, so the dialog does not stay up on a failed
                // load.
                PromptManager.closeLoddingDialog();

                break;
            //param
            case MSG_PARAMQUERY: 
                if (msg.obj != null) {
                    // A message without obj keeps the previous items, which may be empty on the
                    // first load.
                    paramQueryItems = (List<ParamQueryItems>) msg.obj;
                }
                if (paramQueryItems != null && paramQueryItems.size() > 0) {
                    String paramQueryCleanUrl="";
                    for (int i = 0; i < paramQueryItems.size(); i++) {
                        // Matched by exact parameter name; the URL is stored globally even when it
                        // is unusable.
                        if(paramQueryItems.get(i)!=null&&"欢go清理页面".equals(paramQueryItems.get(i).getParamName())){
                            paramQueryCleanUrl = paramQueryItems.get(i).getParamUrl();
                            GlobalVar.playPhoneClean_url=paramQueryCleanUrl;
                            // Blank and "null" values (in any case) are treated as not available,
                            // and the user sees the "coming soon" toast.
                            if(!TextUtils.isEmpty(paramQueryCleanUrl)&&!"null".equalsIgnoreCase(paramQueryCleanUrl)&&!"NULL".equalsIgnoreCase(paramQueryCleanUrl)){
                            	jumpWebUrl = new StringBuffer();
                            	jumpWebUrl.append(paramQueryCleanUrl);
                            	// The query separator depends on the URL: "page" becomes
                            	// "page?ReqParam=...", and "page?a=1" becomes
                            	// "page?a=1&ReqParam=...".
                            	if(!paramQueryCleanUrl.contains("?")){
                            		jumpWebUrl.append("?ReqParam=");
                            	}else{
                            		jumpWebUrl.append("&ReqParam=");
                            	}
                            	String intentParamStr = ToolsUtil.getThirdAppParams(context);
                            	jumpWebUrl.append(intentParamStr);
                            	ULog.d(TAG, "清理页面URL:"+jumpWebUrl.toString());
                            	wv_playphone.loadUrl(jumpWebUrl.toString());
                            	wv_playphone.setWebViewClient(new WebViewClient(){
                            		@Override
                            		public void onPageStarted(WebView view, String url,
                            				Bitmap favicon) {
                            		    super.onPageStarted(view, url, favicon);
                            		    // Each page start schedules a timeout check 10 seconds
                            		    // later and shows the dialog, unless the activity is
                            		    // finishing.
                            		    handler.sendEmptyMessageDelayed(MSG_WEBVIEWLOAD, webViewTimeOut);
                            		    if(!isFinishing())PromptManager.showLoddingDialog(context);
                            		}
                            		
                            		@Override
                            		public void onPageFinished(WebView view, String url) {
                            			super.onPageFinished(view, url);
                            			// Marks the page as loaded, so any pending timeout check
                            			// does nothing.
                            			coolPlayUtils.setIsFinished(true);
                            			if(!isFinishing())PromptManager.closeLoddingDialog();
                            		}
                            	});
                            }else{
                                ToolsUtil.ShowToast_short(context, "敬请期待");
                            }
                        }
                        // The tips page URL is only stored globally; it is not loaded on this
                        // screen.
                        if(paramQueryItems.get(i)!=null&&"欢go攻略列表".equals(paramQueryItems.get(i).getParamName())){
                            String paramQueryPageUrl = paramQueryItems.get(i).getParamUrl();
                            GlobalVar.playPhone_url=paramQueryPageUrl;
                        }
                    }
                    // A toast appears only when no entry named for the clean page exists, or that
                    // entry's URL is empty.
                    if(TextUtils.isEmpty(paramQueryCleanUrl)){
                        ToolsUtil.ShowToast_short(context, "敬请期待");
                    }
                }

                break;
            case MSG_HOTLINETEL://服务热线
                if (msg.obj != null) {
                    // A message without obj keeps the previous number, if there was one.
                    tel = (String) msg.obj;
                }
                if (!TextUtils.isEmpty(tel)) {
                    rl_playphone_hotlineNum.setVisibility(View.VISIBLE);
                    tv_HotlineNum.setText("您的手机厂商热线: "+tel);
                    
                    // The click listener is attached only when there is a number to dial.
                    rl_callHotlineNum.setOnClickListener(new myOnClickListener());//注册监听事件
                }else{
                    rl_playphone_hotlineNum.setVisibility(View.GONE);
                }
                    break;
            case MSG_APPSLIST_CACHECHECK: // 缓存检查
                // 获取子应用列表
                startThread(TYPE_APPSLIST);
                break;
            case MSG_WEBVIEWLOAD:
                // Not finished in time: the cache is cleared, the page is hidden and stopped, and
                // the error image is shown for a retry.
                if(!coolPlayUtils.getIsFinished()){
            	wv_playphone.clearCache(true);
            	image_netError.setVisibility(View.VISIBLE);
            	bitmapCleanDefault = Tools.readBitMap(context, R.drawable.wb_clean_error);
            	image_netError.setImageBitmap(bitmapCleanDefault);
            	wv_playphone.setVisibility(View.GONE);
                wv_playphone.stopLoading();
				}
                break;
            case REQUEST_NETWORKERROR:
                PromptManager.closeLoddingDialog();
                // Shown for the tips request when there is no network; the tips headers are hidden
                // so no empty section is left.
                ToolsUtil.ShowToast_short(context, getResources().getString(R.string.network_isno));
                tv_strategyList.setVisibility(View.GONE);
                tv_lv_headerView.setVisibility(View.GONE);
                tv_lv_footerView.setVisibility(View.GONE);
                break;
            case REQUEST_ERROR:
                PromptManager.closeLoddingDialog();
                // Sent when the apps-list reply is empty or has a resCode other than "200".
                ToolsUtil.ShowToast_short(context, getResources().getString(R.string.REQUEST_FAIL));
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Removes pending timeout checks and queued results so they do not reach views that are
        // being destroyed.
        handler.removeCallbacksAndMessages(null);
        if (wv_playphone != null) {
            wv_playphone.stopLoading();
            // The WebView is detached from its parent before destroy is called.
            if (wv_playphone.getParent() != null) {
                ((ViewGroup) wv_playphone.getParent()).removeView(wv_playphone);
            }
            wv_playphone.destroy();
        }
        super.onDestroy();
        //回收bitmap
        if (bitmapDefault != null && !bitmapDefault.isRecycled()) {
            bitmapDefault.recycle();
            ULog.d(TAG, "回收bitmap");
        }
        if(bitmapCleanDefault != null && !bitmapCleanDefault.isRecycled()) {
            bitmapCleanDefault.recycle();
            ULog.d(TAG, "回收bitmapCleanDefault");
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Records the screen start with the monitoring helper, using the class name.
        MonitoringUtil.firstPoint(this, this.getClass().getName());
    }
    @Override
    public void onResume() {
    	super.onResume();
    	// Logs each resume under the class name with the value "1".
    	MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
    }
}
