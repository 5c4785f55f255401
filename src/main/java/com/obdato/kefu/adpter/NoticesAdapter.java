/*
 * Binds a list of NoticesItem records to rows showing title, day, summary and a picture loaded in
 * the background, and turns a tap on a row into navigation. The click handler logs the visit, then
 * branches on the item's TYPE. Type 1 opens a detail screen, and type 2 opens a web page whose
 * address may gain user query parameters. Type 3 either launches an installed package through
 * openAppByPackageName or maps an app id to a screen in JumpMethod, and type 4 opens one of two
 * roaming screens chosen from values strParse reads out of ADADDR. Most screens start through
 * HGPluginManager with packagename as host package and the running activity's name as sourceurl.
 * The ntype and typeName fields are shared by every row and read at tap time.
 */
package com.obdato.kefu.adpter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.ActivityAreaActivity;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.activity.BroadbandObstacleActivity;
import com.obdato.kefu.activity.ChannelsActivity;
import com.obdato.kefu.activity.CommonWebViewLoadActivity;
import com.obdato.kefu.activity.FeedBackActivity;
import com.obdato.kefu.activity.HotlineMainActivity;
import com.obdato.kefu.activity.InterRoamMainActivity;
import com.obdato.kefu.activity.NoticesActivity;
import com.obdato.kefu.activity.NoticesMainActivity;
import com.obdato.kefu.activity.NowPageFee;
import com.obdato.kefu.activity.NowPageFlow;
import com.obdato.kefu.activity.NowPagePoint;
import com.obdato.kefu.activity.PlayPhoneActivity;
import com.obdato.kefu.activity.ServerNetActivity;
import com.obdato.kefu.activity.SysNoticeDetail;
import com.obdato.kefu.activity.Tweet4GActivity;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.bean.JumpOtherApp;
import com.obdato.kefu.bean.JumpParameter;
import com.obdato.kefu.bean.MyAppInfo;
import com.obdato.kefu.bean.NoticesItem;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.inland_roaming.InlandRoamingActivity;
import com.obdato.kefu.inland_roaming.InlandRoamingCityDetailActivity;
import com.obdato.kefu.sina.AuthoSharePreference_1;
import com.obdato.kefu.sinaclient.SinaWebClientActivity;
import com.obdato.kefu.util.AllAndroidMethod;
import com.obdato.kefu.util.CryptUtils;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.DataUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.RequestRefreshUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.ideal.util.EncryptUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the Context being an Activity: each plugin launch casts mContext to Activity to read
 * the running screen's name for the sourceurl extra.
 */
public class NoticesAdapter extends BaseAdapter {

	/**
	 * Backing rows. The field stays null after the no-argument constructor, so setmList must run
	 * before the adapter is queried, or getCount throws.
	 */
	private List<NoticesItem> mList;

	private LayoutInflater mInflater = null;

    private Context mContext = null;
	// 异步加载图片工具
	private MyImageLoader mImageLoader;
	/**
	 * Host package name given to every HGIntent built here, so the plugin screens resolve against
	 * it.
	 */
	private String packagename;
	/**
	 * Key and IV passed to DES3.encrypt when a type 2 item asks for an encrypted mobile number,
	 * which is isParaPwd 2.
	 */
	private String mSecretKey = "YOUR_DES3_SECRET_KEY";
	private String mIv = "87654321";

	/**
	 * Notice category set through setNtype. It stays empty until then and is forwarded to the
	 * detail screen and the visit log on each tap.
	 */
	private String ntype = "";

	/**
	 * Header text for launched screens: type 1 and type 2 always send it as HEADNAME, type 4 only
	 * when it is non-empty.
	 */
	private String typeName = "";

	private Intent intent;

	/**
	 * Receives the reply of the background jump report that JumpMethod posts for app id 026.
	 */
	private Handler handler;
	
	public NoticesAdapter() {
	}

	/**
	 * Every plugin launch uses packageName; the handler is only needed for the 026 report.
	 */
	public NoticesAdapter(Context context, List<NoticesItem> list,String typeName,Handler handler,String packageName) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		this.typeName = typeName;
		this.handler = handler;
		intent = new Intent();
		mImageLoader = new MyImageLoader(context);
		packagename=packageName;
	}

	public MyImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public List<NoticesItem> getmList() {
		return mList;
	}

	/**
	 * Replacing the list does not redraw rows until notifyDataSetChanged is called, but clicks
	 * read mList at tap time and so see the new list at once.
	 */
	public void setmList(List<NoticesItem> mList) {
		this.mList = mList;
	}

	public String getNtype() {
		return ntype;
	}

	public void setNtype(String ntype) {
		this.ntype = ntype;
	}

	@Override
	public int getCount() {
		// Same as mList.size(), since a size is never negative.
		return mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 定义变量
		final NoticesItem mSysNotice = mList.get(position);
		// Address of the row picture. It stays empty when neither NEWLOGO nor BIGLOGO is set.
		String urlImg = "";
		String urlImgDef = "";
		final ViewHolder holder;

		// Holder pattern: the four views are inflated and looked up once, then reused from the tag
		// when the list recycles a row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notices_lv_two_item, null);
			holder = new ViewHolder();
			holder.msg_item_name = (TextView) convertView
					.findViewById(R.id.msg_item_name);
			holder.msg_item_time = (TextView) convertView
					.findViewById(R.id.msg_item_time);
			holder.msg_item_content = (TextView) convertView
					.findViewById(R.id.msg_item_content);
			holder.msg_item_pic = (ImageView) convertView
					.findViewById(R.id.msg_item_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 标题
		holder.msg_item_name.setText(new StringBuilder().append("")
				.append(mSysNotice.getTITLE()).toString());
		// 发布时间
		if(!TextUtils.isEmpty(mSysNotice.getCREATETIME())){
			// Parsing and reformatting with the same pattern trims the text to its day part. parse
			// reads from the start and ignores what follows, so a value with a trailing time keeps
			// only year-month-day. Text that does not start with that pattern is shown unchanged.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				String _date=formatter.format(formatter.parse(mSysNotice.getCREATETIME()));
				holder.msg_item_time.setText(_date);
			} catch (ParseException e) {
				e.printStackTrace();
				holder.msg_item_time.setText(mSysNotice.getCREATETIME());
			}
		}else{
			holder.msg_item_time.setText(new StringBuilder().append("")
					.append(mSysNotice.getCREATETIME()).toString());
		}
		// 内容简介
		holder.msg_item_content.setText(new StringBuilder().append("")
				.append(mSysNotice.getCONTENT()).toString());
		// 设置图标
		holder.msg_item_pic.setImageResource(R.drawable.chinatel_ad);
		// NEWLOGO wins over BIGLOGO; both are relative paths joined to the same fixed host prefix.
		// The default drawable set just above covers the previous item's picture while the new one
		// loads.
		if (!TextUtil.isEmpty(mSysNotice.getNEWLOGO())) {
			urlImg = "http://content.kefu.example:8005" + mSysNotice.getNEWLOGO();
		}else{
			if (!TextUtils.isEmpty(mSysNotice.getBIGLOGO())) {
				urlImg = "http://content.kefu.example:8005" + mSysNotice.getBIGLOGO();
			}
		}
		if (!TextUtils.isEmpty(mSysNotice.getSMALLLOGO())) {
			urlImgDef = "http://content.kefu.example:8005" + mSysNotice.getSMALLLOGO();
		}
		mImageLoader.DisplayImage(urlImg, holder.msg_item_pic, false, false);
		// A new listener per bind captures position. The handler reads mList.get(position) again
		// rather than mSysNotice, so it acts on whatever list is current when tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The visit is logged before the branch, so every tap is recorded even when TYPE
				// matches none of the four cases or the network is down.
				new JumpVisitorLogs(mContext, "019", ntype, mList.get(position).getID(),mList.get(position).getTITLE());
				
				// type=1,内链，照常跳转。
				// type=2,外链，跳转链接
				// type=3,跳转天翼第三方应用
				// type=4，跳天翼应用
				
				if(mList.get(position).getTYPE().equals("1")){
					// 消息与提醒类型链接 如：公告、推广、广告等
					HGIntent intent = new HGIntent(packagename, SysNoticeDetail.class);
					if (!TextUtil.isEmpty(ntype)
							&& "-2".equals(ntype)) {
						intent.putExtra("ntype", ntype);
						intent.putExtra("title", mList.get(position)
								.getTITLE());
						intent.putExtra("content",
								mList.get(position).getCONTENT());
					}
					// The detail screen receives the category, header, title, summary, id and the
					// BIGLOGO picture address.
					intent.putExtra("ntype", ntype);
					intent.putExtra("HEADNAME", typeName);
					intent.putExtra("title", mList.get(position).getTITLE());
					intent.putExtra("content", mList.get(position).getCONTENT());
					intent.putExtra("ID", mList.get(position).getID());
					intent.putExtra(
							"imgurl",
							"http://content.kefu.example:8005"
									+ mList.get(position).getBIGLOGO());
					// Needs an Activity context; any other Context makes this cast throw
					// ClassCastException.
					intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
					// 有网络时才跳转
					if (Tools.isNetworkAvailable(mContext)) {
						// Only type 1 checks connectivity before launching; without a network a
						// long toast is shown instead.
						HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent);
					} else {
						ToolsUtil.ShowToast_long(mContext,"网络异常，请稍后重试");
					}
					ULog.i("yyf", "1内链");
				}else if(mList.get(position).getTYPE().equals("2")){
					// 主要用于在视图点击背景链接广告类、外链公告
					String sToken = GlobalVar.Token;
	    			String sPhonenum = GlobalVar.userName;
					// ADADDR holds the page address. Query parameters are added only when
					// isParaPwd is 1 or 2; otherwise the address opens as given.
					String htmlUrlString = mList.get(position).getADADDR();
					int isParaPwd = mList.get(position).getIsParaPwd(); 
					if(isParaPwd == 1 || isParaPwd == 2) {
						if(!TextUtils.isEmpty(htmlUrlString)){						
							// Picks the separator so the new parameters extend any existing query.
							// An address page becomes page?mobile=..., while page?a=1 becomes
							// page?a=1&mobile=...; an empty address gets no separator.
							if(!htmlUrlString.contains("?")){
								htmlUrlString = htmlUrlString + "?";
							}else{
								htmlUrlString = htmlUrlString + "&";
							}
						}
					try {
						// isParaPwd 1 sends the mobile number as plain text; isParaPwd 2 encrypts
						// it with DES3 using mSecretKey and mIv.
						if (isParaPwd == 1) {
						} else if (isParaPwd == 2) {
							if (!TextUtils.isEmpty(sPhonenum)) {
								ULog.d("NoticesAdapter", "加密前mobile："
										+ sPhonenum);
								sPhonenum = DES3.encrypt(sPhonenum, mSecretKey,
										mIv);
								ULog.d("NoticesAdapter", "加密后mobile："
										+ sPhonenum);
								if (!TextUtils.isEmpty(sPhonenum)) {
									// Any plus sign in the cipher text is written as %2B so that a
									// query parser does not read it as a space.
									sPhonenum = sPhonenum.replaceAll("\\+",
											"%2B");
								}
							}
						}
					} catch (Exception e) {
						// If encryption throws, sPhonenum keeps the value it had before the
						// failing call, and that value is appended.
						e.printStackTrace();
					}
					// Appends login state, province, user name, level, user type, token and
					// channel id after the mobile number. These values are read from GlobalVar and
					// SurfingConstant at tap time.
					htmlUrlString += "mobile=" + sPhonenum +
					"&loginType=" + SurfingConstant.loginType + "&isLogin=" + SurfingConstant.isLogin +
					"&province=" + GlobalVar.Province + "&userName=" + GlobalVar.user + "&userLevel=" 
					+ GlobalVar.custLevel + "&userType=" + GlobalVar.userLevel + "&appId=huango" 
					+ "&token=" + sToken + "&channel=" + ToolsUtil.getInstance().getChannelId(mContext);
					}
					HGIntent intent = new HGIntent(packagename, ActivityWebContentActivity.class);
					intent.putExtra("HEADNAME", mContext.getResources().getString(R.string.act_titlename_noticedetail));
					intent.putExtra("HTMLURL", htmlUrlString);
					// HEADNAME is written twice and the second put replaces the first, so the
					// screen receives typeName rather than the notice-detail string.
					intent.putExtra("HEADNAME", typeName);
					intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
					// Unlike type 1, this launch does not check connectivity first.
					HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent);
					ULog.i("yyf", "2外链接");
				}else if(mList.get(position).getTYPE().equals("3")){
					// 跳转应用类型
					JumpOtherApp jumpOtherApp = MainViewPagerAdapter.stringParse(mList.get(position).getADADDR());
					// When ADADDR names both a package and a class, that installed package is
					// launched. Otherwise the app id, if present, is mapped to an in-app screen by
					// JumpMethod.
					if (!TextUtil.isEmpty(jumpOtherApp.getPackageName())
							&& !TextUtil.isEmpty(jumpOtherApp.getClassName())) {
						String tempString = jumpOtherApp.getPackageName();
						openAppByPackageName(mContext, tempString, jumpOtherApp);
					} else {
						String appId = jumpOtherApp.getAppid();
						String content = jumpOtherApp.getContent();
						if (!TextUtils.isEmpty(appId)) {
							// appObjId is always empty from here, so JumpMethod's app id 0 branch
							// cannot fire and 019 always opens NoticesMainActivity.
							JumpMethod(appId, "", content);
						}
					}
					ULog.i("yyf", "3跳转第三方应用ID--->"+jumpOtherApp.getAppid()+"---类名--->"+jumpOtherApp.getContent());
				}else if(mList.get(position).getTYPE().equals("4")){
					// 跳转天翼应用
					HGIntent inland = new HGIntent(packagename, InlandRoamingActivity.class);
					// For type 4, ADADDR is a key=value list joined by &. For example,
					// bootFlag=2&provinceName=X gives bootFlag 2 and provinceName X.
					String bootFlag = strParse(mList.get(position).getADADDR() , "bootFlag");
					String provinceName = strParse(mList.get(position).getADADDR(),"provinceName" );
					if (!TextUtil.isEmpty(provinceName)) {
						// These four province names select InlandRoamingCityDetailActivity. Any
						// other name, or none, keeps InlandRoamingActivity.
						if (provinceName.equals("上海") ||  provinceName.equals("重庆") ||  provinceName.equals("北京") || provinceName.equals("天津")) {
							 inland = new HGIntent(packagename, InlandRoamingCityDetailActivity.class);
						} else {
							 inland = new HGIntent(packagename, InlandRoamingActivity.class);
						}
					} else {
						 inland = new HGIntent(packagename, InlandRoamingActivity.class);
					}
					if (!TextUtil.isEmpty(bootFlag)) {
						// bootFlag must be a decimal integer string, because it goes through
						// Integer.parseInt and is passed as an int extra.
						inland.putExtra("bootFlag", Integer.parseInt(bootFlag));
					}
					if (!TextUtil.isEmpty(provinceName)) {
						inland.putExtra("provinceName", provinceName);
					}
					if(!TextUtils.isEmpty(typeName)){
						inland.putExtra("HEADNAME", typeName);
					}
					inland.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
					HGPluginManager.getInstance(mContext).startPluginActivity(mContext, inland);
					ULog.i("yyf", "4跳应用");
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Returns the value of the last &-separated pair whose key equals ki, skipping values spelled
	 * null, and returns null when nothing matches. remdMess must be non-null, and each piece must
	 * contain =, since substring(0, -1) throws otherwise. Example: a=1&b=null&a=3 gives 3 for ki a
	 * and null for ki b.
	 */
	private String strParse(String remdMess, String ki){
		String str = null;
		// 多串字符串 parmsStrings[]
		String[] parmsStrings = remdMess.split("&");
		if (parmsStrings != null && parmsStrings.length > 0) {
			for (int i = 0; i < parmsStrings.length; i++) {
				ULog.d("chenggs", "parmsStrings" + i + ":" + parmsStrings[i]);

				if (parmsStrings[i] != null) {
					// The key is the text before the first = and the value is everything after it,
					// so a value may itself contain =.
					String typeString = parmsStrings[i].substring(0,
							parmsStrings[i].indexOf("="));
					String valueString = parmsStrings[i].substring(
							parmsStrings[i].indexOf("=") + 1,
							parmsStrings[i].length());
					if (ki.equals(typeString)
							&& !"null".equals(valueString)) {
						str = valueString;
					}
				}
			}
		}
		return str;
	}
	
	/**
     * 根据appid和appObjid跳转客户端内部应用中去
     * @param appId 
     * @param appObjId
     * @param content
     */
    private void JumpMethod(String appId, String appObjId,
            String content) {
        // The shared reGetToken flag is cleared before any branch, so it is reset even for app ids
        // that open nothing.
        GlobalVar.reGetToken=false;

        // 公告详情页
        if ("0".equals(appId) && !TextUtils.isEmpty(appObjId)) {
            // 消息与提醒
            HGIntent intentNotices = new HGIntent(packagename, SysNoticeDetail.class);
            if (!TextUtils.isEmpty(appObjId)) {
                // 公告ID
                intentNotices.putExtra("ID", appObjId);
                // true从极光推送jpush跳转过来的page
                intentNotices.putExtra("isFromJpush", true);
            }
            // Each plugin launch below carries the calling screen's name under sourceurl.
            intentNotices.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
            HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intentNotices);
        } else if ("001".equals(appId)) {
            // 服务网点
            HGIntent intentServiceNet = new HGIntent(packagename, ServerNetActivity.class);
            intentServiceNet.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
            HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intentServiceNet);
        } else if ("002".equals(appId)) {
        } else if ("003".equals(appId)) {
        } else if ("004".equals(appId)) {
        } else if ("005".equals(appId)) {
            // 客服电话
        	HGIntent intentHotline = new HGIntent(packagename, HotlineMainActivity.class);
        	intentHotline.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
        	HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intentHotline);
        } else if ("006".equals(appId)) {
            // 新浪微博
            HGIntent intentWb = new HGIntent(packagename, SinaWebClientActivity.class);
            intentWb.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
            // With neither a stored token nor a secret, the binding flow in AllAndroidMethod runs
            // instead of SinaWebClientActivity. Either one being present is enough to open the
            // client screen.
            if(TextUtils.isEmpty(AuthoSharePreference_1.getToken(mContext))&&TextUtils.isEmpty(AuthoSharePreference_1.getSecret(mContext))){
                List<String> string=new ArrayList<String>();
                string.add("1");
                new AllAndroidMethod().bundlerWeibo(mContext, packagename, string);
            }else{
    			HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intentWb);
            }
        } else if ("007".equals(appId)) {
            //渠道商
        	HGIntent i = new HGIntent(packagename, ChannelsActivity.class);
        	i.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
            HGPluginManager.getInstance(mContext).startPluginActivity(mContext, i);
        } else if ("008".equals(appId)) {
            // 易信
            ToolsUtil.getInstance().CallApk8ActName(mContext,mContext.getResources().getString(R.string.packageName_yixin), mContext.getResources().getString(R.string.actName_yixin), "易信");
        } else if ("009".equals(appId)) {
        } else if ("010".equals(appId)) {
        } else if ("011".equals(appId)) {
        } else if ("012".equals(appId)) {
        } else if ("013".equals(appId)) {
            // 意见反馈
            HGIntent intent2 = new HGIntent(packagename, FeedBackActivity.class);
            final String userName = GlobalVar.userName;
            // The feedback screen opens only with a network; otherwise a short toast with the
            // error string is shown.
            if (Tools.isNetworkAvailable(mContext)) {
            	intent2.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
            	HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent2);
            } else {
            	ToolsUtil.ShowToast_short(mContext,mContext.getResources().getString(R.string.showToast_error));
            }
        } else if ("014".equals(appId)) {
        } else if ("015".equals(appId)) {
            // 国际漫游
        	HGIntent i = new HGIntent(packagename, InterRoamMainActivity.class);
        	i.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
            HGPluginManager.getInstance(mContext).startPluginActivity(mContext, i);
        } else if ("016".equals(appId)) {
        } else if ("019".equals(appId)) {
        	// Without an object id the notices home opens. With one, NoticesActivity opens for
        	// that category, but only when online, and only then is the jump logged.
        	if (TextUtils.isEmpty(appObjId)) {
        		HGIntent i = new HGIntent(packagename,NoticesMainActivity.class);
        		i.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
        		HGPluginManager.getInstance(mContext).startPluginActivity(mContext, i);
			} else {
				HGIntent intent1 = new HGIntent(packagename,NoticesActivity.class);
	        	intent1.putExtra("ntype", appObjId);
	        	intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
	        	// 有网络时才跳转
	    		if (Tools.isNetworkAvailable(mContext)) {
	    			HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
	    			new JumpVisitorLogs(mContext, appId, appObjId, null, null);
	    		} else {
	    			ToolsUtil.ShowToast_long(mContext,"网络异常，请稍后重试");
	    		}
			}
        } else if ("020".equals(appId)) {
            // 跳话费界面
        	HGIntent intent1 = new HGIntent(packagename, NowPageFee.class);
        	intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
        	HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
        } else if ("021".equals(appId)) {
            // 跳积分界面
        	HGIntent intent1 = new HGIntent(packagename, NowPagePoint.class);
        	intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
        	HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
        } else if ("022".equals(appId)) {
            // 跳流量界面
        	HGIntent intent1 = new HGIntent(packagename, NowPageFlow.class);
        	intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
        	HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
        } else if ("023".equals(appId)) {
            // 充值页面（第0页）
            Intent mIntent = new Intent();
            // Starts an activity in another package by explicit component through plain
            // startActivity, not the plugin manager, passing page 0 in the bundle; app id 035
            // passes page 1. If that package is absent, startActivity throws
            // ActivityNotFoundException.
            ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.recharge.ReChargeMainActivity");
            mIntent.setComponent(comp);
            Bundle bundle = new Bundle();
            bundle.putInt("page", 0);
            mIntent.putExtras(bundle);
            mContext.startActivity(mIntent);
        } else if ("024".equals(appId)) {
        } else if ("025".equals(appId)) {
            // 国内漫游城市详情
        	HGIntent intent1 = new HGIntent(packagename, InlandRoamingCityDetailActivity.class);
        	intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
        	HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
        } else if ("026".equals(appId)) {
            // content为空时跳转活动专区并上报跳转，否则打开网页
            if (TextUtils.isEmpty(content)) {            	
            	// Empty content opens the activity area screen and reports the jump on a new
            	// thread, so the HTTP post stays off the main thread. The reply goes to handler.
            	HGIntent ActivityArea = new HGIntent(packagename, ActivityAreaActivity.class);
            	ActivityArea.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
            	HGPluginManager.getInstance(mContext).startPluginActivity(mContext, ActivityArea);
            	new Thread(new Runnable() {  						 							
  					@Override
  					public void run() {
  						Map<String, Object> params = new HashMap<String, Object>();
  						params.put("token", GlobalVar.Token);
  						params.put("appId", "026");
  						params.put("jumpDest", "活动专区");
  						RequestRefreshUtil.HttpPostRequest("http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump", 
  								params, mContext, handler, 0, 1);
  					}
  				}).start();
			} else {
				String token = GlobalVar.Token;
				// Adds the token and channel id after the given address, choosing ? or & by
				// whether the address already has a query. For example, a?x=1 becomes
				// a?x=1&token=T&channel=C.
				String htmlUrlString = content + (content.contains("?") ? "&" : "?") + "token=" + token + "&channel=" +
						ToolsUtil.getInstance().getChannelId(mContext);
				HGIntent intent1 = new HGIntent(packagename, ActivityWebContentActivity.class);
				intent1.putExtra("HTMLURL", htmlUrlString);
				intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
				HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
			}
        } else if ("027".equals(appId)) {
        	
        }else if("028".equals(appId)){
        	
        }else if("030".equals(appId)){
        	HGIntent intent1 = new HGIntent(packagename, ChannelsActivity.class);
        	intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
        	HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
        } else if ("031".equals(appId)) {
        	//此处上报点击事件给后台
            new JumpVisitorLogs(mContext, "http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump", 37);

            JumpParameter jumpParameter=new JumpParameter();
            jumpParameter.setMoblie(GlobalVar.userName);
            jumpParameter.setAppID("031");
            jumpParameter.setObjID("");
            jumpParameter.setWebcontent("");

            jumpParameter.setThirdParameter("");
            jumpParameter.setUserName(GlobalVar.user);
            jumpParameter.setLoginType(SurfingConstant.loginType);
            jumpParameter.setUserLevel(GlobalVar.custLevel);
            jumpParameter.setUserProvince(GlobalVar.Province);
            jumpParameter.setUserCity(GlobalVar.City);
            jumpParameter.setIsLogin(Integer.valueOf(SurfingConstant.isLogin));
            jumpParameter.setUserType(GlobalVar.userLevel);
            jumpParameter.setAppVersionCode(GlobalVar.appVersionCode);
            jumpParameter.setAppChannel(GlobalVar.appChannel);
            jumpParameter.setSkipCode(GlobalVar.skipCode);
            jumpParameter.setPerParameter(GlobalVar.perParameter);

            jumpParameter.setThirdParameter(GlobalVar.thirdParameter);

            // Sets the shared nMoreFlag to 1 before CommonWebViewLoadActivity starts.
            SurfingConstant.nMoreFlag = 1;
            HGIntent intent1 = new HGIntent(packagename, CommonWebViewLoadActivity.class);
            intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
            HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
        } else if ("033".equals(appId)) {
            //宽带申告
            if (!TextUtil.isEmpty(GlobalVar.userName)) {
            	HGIntent intent1 = new HGIntent(packagename, BroadbandObstacleActivity.class);
            	intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
            	HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
            } else {
            	HGIntent intent1 = new HGIntent(packagename, BroadbandObstacleActivity.class);
            	intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
            	HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
            }
        } else if("034".equals(appId)){
        	//天翼推
			HGIntent intent1 = new HGIntent(packagename, Tweet4GActivity.class);
			intent1.putExtra("isJumpVisitorLog", true);
			intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
			HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
        }else if ("035".equals(appId)) {
            // 充值页面（第1页）
            Intent mIntent = new Intent();
            ComponentName comp = new ComponentName("com.ct.client", "com.ct.client.recharge.ReChargeMainActivity");
            mIntent.setComponent(comp);
            Bundle bundle = new Bundle();
            bundle.putInt("page", 1);
            mIntent.putExtras(bundle);
            mContext.startActivity(mIntent);
        }else if("036".equals(appId)){
			JumpParameter jumpParameter=new JumpParameter();
	        jumpParameter.setMoblie(GlobalVar.userName);
	        jumpParameter.setAppID("036");
	        jumpParameter.setObjID("");
	        jumpParameter.setWebcontent("");

	        jumpParameter.setThirdParameter("");
	        jumpParameter.setUserName(GlobalVar.user);
	        jumpParameter.setLoginType(SurfingConstant.loginType);
	        jumpParameter.setUserLevel(GlobalVar.custLevel);
	        jumpParameter.setUserProvince(GlobalVar.Province);
	        jumpParameter.setUserCity(GlobalVar.City);
	        jumpParameter.setIsLogin(Integer.valueOf(SurfingConstant.isLogin));
	        jumpParameter.setUserType(GlobalVar.userLevel);
	        jumpParameter.setAppVersionCode(GlobalVar.appVersionCode);
	        jumpParameter.setAppChannel(GlobalVar.appChannel);
	        jumpParameter.setSkipCode(GlobalVar.skipCode);
	        jumpParameter.setPerParameter(GlobalVar.perParameter);

	        jumpParameter.setThirdParameter(GlobalVar.thirdParameter);

			SurfingConstant.nMoreFlag = 1;
			
			HGIntent intent1 = new HGIntent(packagename, CommonWebViewLoadActivity.class);
			intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
			HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
		}else if ("038".equals(appId)) {
			//消息与提醒
        	HGIntent intent1 = new HGIntent(packagename, NoticesMainActivity.class);
        	// The category -3 goes under the upper-case key NTYPE, unlike the lower-case ntype
        	// used for NoticesActivity.
        	intent1.putExtra("NTYPE", "-3");
        	intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
        	HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
        }else if ("505".equals(appId)) {
        	//玩转手机广告
			HGIntent intent1 = new HGIntent(packagename, PlayPhoneActivity.class);
			intent1.putExtra("id", "404");
			intent1.putExtra("appid", appId);
			intent1.putExtra("title", "玩转手机");
			intent1.putExtra("type", "5");
			intent1.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) mContext));
			HGPluginManager.getInstance(mContext).startPluginActivity(mContext, intent1);
		}
     }
	
	/**
	 * Launches an installed package's ACTION_MAIN activity through the plugin manager, attaching
	 * start parameters encrypted as the stored InitParam for that package requires. getPackageInfo
	 * throws NameNotFoundException for an absent package, which becomes a toast whose text depends
	 * on SurfingConstant.JpushOn. A SecurityException shows a toast asking for a newer version,
	 * and any other exception ends the method with no message.
	 */
	public static void openAppByPackageName(Context context, String packageName, JumpOtherApp jumpOtherApp) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.setPackage(pi.packageName);
			PackageManager pm = context.getPackageManager();
			// Lists the package's ACTION_MAIN activities and takes the first. An empty result
			// makes next() throw NoSuchElementException, which reaches the last catch, and nothing
			// opens.
			List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, PackageManager.GET_UNINSTALLED_PACKAGES);
			ResolveInfo ri = apps.iterator().next();
			if (ri != null) {

				String _packageName = ri.activityInfo.packageName;
				String _className = ri.activityInfo.name;

				HGIntent intent = new HGIntent();
				intent.setAction(Intent.ACTION_MAIN);
				// NEW_TASK lets the start work from any Context, since this static method is not
				// tied to an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				String intentParamStr = null;
				String intentParamStrNew = null;
				final List<MyAppInfo> list = new ArrayList<MyAppInfo>();
		    	InitParam initParam = null;
		    	String encryptType="";
		    	String ivstr="";
		    	String skey="";
		    	DataUtil dataUtil=new DataUtil();
		    	// Cached app list stored per user, keyed by a fixed prefix plus
		    	// GlobalVar.userName. It supplies the encryption settings for the target package.
		    	list.addAll((List<MyAppInfo>)dataUtil.getListInfo("data_applisturlitems"+GlobalVar.userName, context));
		    	ULog.i("crypt", "list的大小"+list.size());
		    	if(list != null && list.size() >0){
		    		for(int i=0;i<list.size();i++){
		    			String entry=list.get(i).getAppEntry();
		    			ULog.d("chengs", "entry:"+entry);
		    			ULog.d("chengs", "packageName:"+packageName);
		    			// Both parameter strings are rebuilt on each pass from the same inputs, so
		    			// their values do not depend on where the loop stops. If the list is empty
		    			// they stay null and neither extra is added.
		    			intentParamStr =ToolsUtil.getThirdAppParams(context);
		    			if(jumpOtherApp !=null){
		    				// JSON-like request text. Its type field carries the app type, then
		    				// ?content= and the content; for example, type t and content c give
		    				// t?content=c.
		    				intentParamStrNew = "{\"mobile\":\""+GlobalVar.userName +"\",\"token\":\""+GlobalVar.Token + "\",\"loginType\":\""+ 
		    				SurfingConstant.loginType+"\",\"isLogin\":\""+SurfingConstant.isLogin +"\",\"type\":\""
		    				+jumpOtherApp.getType()+"?content="+jumpOtherApp.getContent()+"\",\"appId\":\""+"huango"+"\"}";
		    			}
		    			// The first entry whose appEntry equals the package name supplies the
		    			// InitParam. With no match, encryptType stays empty and the parameters go
		    			// unencrypted.
		    			if(entry.equals(packageName)){
		    				initParam=list.get(i).getInitParam();
		    				break;
		    			}
		    		}
		    		if(initParam != null){
		    			encryptType=initParam.getEncryptType();
	    				ivstr=initParam.getIvstr();
	    				skey=initParam.getSkey();
		    		}
		    	}
		    	ULog.i("crypt","intentParamStr  >> "+intentParamStr);
		    	ULog.d("chenggs","加密类型："+encryptType);
				// encryptType 1 uses EncryptUtil, 2 uses CryptUtils with the stored key and IV,
				// and any other value sends plain text. If CryptUtils throws, start_params is left
				// out.
				if("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
					intentParamStr = EncryptUtil.encrypt(intentParamStr);
                    intent.putExtra("start_params", intentParamStr);
				}else if("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
					try {
						intentParamStr = CryptUtils.Encrypt(skey, ivstr,
								intentParamStr);
						intent.putExtra("start_params", intentParamStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					if(!TextUtils.isEmpty(intentParamStr)){
						intent.putExtra("start_params", intentParamStr);
					}
				}
				// ReqParam follows the same three-way rule as start_params.
				if("1".equals(encryptType)  && !TextUtils.isEmpty(intentParamStrNew)){
		    		intentParamStrNew = EncryptUtil.encrypt(intentParamStrNew);
		    		intent.putExtra("ReqParam", intentParamStrNew);
				}else if("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStrNew)){
					try {
						intentParamStrNew=CryptUtils.Encrypt(skey, ivstr, intentParamStrNew);
						intent.putExtra("ReqParam", intentParamStrNew);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					if(!TextUtils.isEmpty(intentParamStrNew)){
						intent.putExtra("ReqParam", intentParamStrNew);
					}
				}
				ULog.i("crypt","start_params  >> "+intentParamStr);
		    	ULog.d("chenggs", "_className:" + _className);
				// The component comes from the resolved activity, so the intent targets exactly
				// that class.
				ComponentName cn = new ComponentName(_packageName, _className);
				intent.setComponent(cn);
				HGPluginManager.getInstance(context).startPluginActivity(context, intent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			if(!SurfingConstant.JpushOn){
				e.printStackTrace();
				Toast.makeText(context, "天翼MM友情提示：未安装此此应用", Toast.LENGTH_LONG).show();
			}else{
				ToolsUtil.ShowToast_short(context,"未启动天翼客服！");
			}
		} catch (SecurityException e) {
			ToolsUtil.ShowToast_short(context,"请下载最新版本！");
		} catch (Exception e) {
		}
	}

	/**
	 * Views of one row, stored as the row's tag so that getView looks them up only when it
	 * inflates a new row.
	 */
	static class ViewHolder {
		TextView msg_item_name;
		TextView msg_item_time;
		TextView msg_item_content;
		ImageView msg_item_pic;
	}
}
