/*
 * Handles taps on a list of child-app icons. Each tap reads the IconsListItem at that position
 * and, by its childappType, either opens a web page in ActivityWebContentActivity through the
 * plugin manager or checks a class name. init must run before the first tap, because it sets the
 * context, item list and package name that onItemClick reads. The context must also be an
 * Activity, since it is cast to one when building the launch intent. Type 2 appends a possibly
 * encrypted ReqParam, type 3 appends plain session values, and types 4 and 5 only check the item's
 * class name.
 */
package com.obdato.kefu.listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.bean.IconsListItem;
import com.obdato.kefu.bean.InitParam;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.DES3;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.ideal.util.EncryptUtil;

import java.util.List;

public class ChildModuleOnClickListener implements AdapterView.OnItemClickListener {

    private static String TAG = "ChildModuleOnClickListener";
    private Context context;
    private Intent intent;
    private List<IconsListItem> list;
    private String jumpType;
    private String mPackageName;

    /**
     * Resets jumpType to 0 and replaces the item list, which must line up with the positions the
     * adapter view reports.
     */
    public void init(Context context, List<IconsListItem> list, String packageName) {
        this.context = context;
        this.intent = new Intent();
        this.list = list;
        this.jumpType = "0";
        this.mPackageName = packageName;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String appId = list.get(position).getAppId();
        String appName = list.get(position).getName();
        // Items named 空白 are ignored entirely, with no logging and no visit record.
        if (!"空白".equals(appName)) {
            String packagename = list.get(position).getAppEntry();
            String childappWapaddr = list.get(position).getChildappWapaddr();
            String tv_childappType = list.get(position).getChildappType();
            String encryptType = "";
            String skey = "";
            String ivstr = "";
            InitParam initParam = list.get(position).getInitParam();
            // Without an InitParam the encryption type stays empty, so ReqParam is appended
            // unencrypted.
            if (initParam != null) {
                encryptType = list.get(position).getInitParam().getEncryptType();
                skey = list.get(position).getInitParam().getSkey();
                ivstr = list.get(position).getInitParam().getIvstr();
            }
            ULog.d(TAG, "encryptType  " + encryptType);
            ULog.i(TAG, "Item appId  " + appId);
            ULog.i(TAG, "Item appName  " + appName);
            ULog.i(TAG, "packagename  " + packagename);
            // jumpType becomes 1 for names containing 宽带报障 and stays 1 for later taps until init
            // runs again.
            if (appName != null && appName.contains("宽带报障")) {
                jumpType = "1";
            }
            // Builds a JumpVisitorLogs with code 50501 and the app name for every non-blank tap,
            // before any branch runs.
            new JumpVisitorLogs(context, "50501", "0", "", appName + "");
            // 如果是第二种应用
            if ("2".equals(tv_childappType)) {
                // Both web types skip an empty address and the literal text null.
                if (!TextUtils.isEmpty(childappWapaddr) && !"null".equals(childappWapaddr)) {
                    ULog.d(TAG, "跳转网页WEB应用  " + appName);
                    ULog.d(TAG, "跳转网页WEB应用  " + childappWapaddr);
                    try {
                        StringBuffer jumpWebUrl = new StringBuffer();
                        jumpWebUrl.append(childappWapaddr);
                        // The separator depends on whether a query string already exists. An
                        // address without ? gains ?ReqParam=, while one such as page?a=1 gains
                        // &ReqParam=.
                        if (!childappWapaddr.contains("?")) {
                            jumpWebUrl.append("?ReqParam=");
                        } else {
                            jumpWebUrl.append("&ReqParam=");
                        }
                        String intentParamStr = ToolsUtil.getThirdAppParams(context);
                        // encryptType 1 uses EncryptUtil, and 2 uses DES3 with the item's skey and
                        // ivstr. Any other value, or empty params, appends the string unchanged.
                        if ("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) // 加密
                        {
                            intentParamStr = EncryptUtil.encrypt(intentParamStr);
                        } else if ("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) // DES3加密
                        {
                            try {
                                ULog.d("EncryptTrace", "DES3工具类加密前：" + intentParamStr);
                                intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
                                ULog.d("EncryptTrace", "DES3工具类加密后：" + intentParamStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        jumpWebUrl.append(intentParamStr);
                        ULog.d("EncryptTrace", "加密后完整URL:" + jumpWebUrl);

                        // Launched under mPackageName from init, whereas type 3 below uses the
                        // context's own package name.
                        HGIntent intent = new HGIntent(mPackageName, ActivityWebContentActivity.class);
                        ULog.d(TAG, "jumpWebUrl" + jumpWebUrl.toString());
                        intent.putExtra("HTMLURL", jumpWebUrl.toString());
                        intent.putExtra("HEADNAME", appName);
                        intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) context));

                        HGPluginManager.getInstance(context).startPluginActivity(context, intent);
                    } catch (ActivityNotFoundException e) {
                        ToolsUtil.ShowToast_short(context, "地址异常");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("3".equals(tv_childappType)) {
                if (!TextUtils.isEmpty(childappWapaddr) && !"null".equals(childappWapaddr)) {
                    ULog.d(TAG, "跳转网页WEB应用  " + appName);
                    ULog.d(TAG, "跳转网页WEB应用  " + childappWapaddr);
                    try {
                        String htmlUrlString = childappWapaddr;
                        // Uses the same ? or & choice as type 2. The mobile, login, province,
                        // token and channel values are then appended as they stand in global
                        // state.
                        if (!htmlUrlString.contains("?")) {
                            htmlUrlString += "?";
                        } else {
                            htmlUrlString += "&";
                        }
                        // 最后拼接消息

                        htmlUrlString += "mobile=" + GlobalVar.userName + "&loginType=" + SurfingConstant.loginType + "&isLogin="
                                + SurfingConstant.isLogin + "&province=" + GlobalVar.Province + "&appId=huango" + "&token=" + GlobalVar.Token
                                + "&channel=" + ToolsUtil.getInstance().getChannelId(context);

                        HGIntent intent = new HGIntent(context.getPackageName(), ActivityWebContentActivity.class);
                        ULog.d(TAG, "htmlUrlString:" + htmlUrlString);
                        intent.putExtra("HTMLURL", htmlUrlString);
                        intent.putExtra("HEADNAME", appName);
                        intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) context));

                        HGPluginManager.getInstance(context).startPluginActivity(context, intent);
                    } catch (ActivityNotFoundException e) {
                        ToolsUtil.ShowToast_short(context, "地址异常");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if ("5".equals(tv_childappType) || "4".equals(tv_childappType)) {
                // Types 4 and 5 show the wait string when the class name is empty. Otherwise the
                // named class is only loaded through Class.forName, and a missing class is
                // printed, not shown to the user.
                if (TextUtils.isEmpty(list.get(position).getAppClassName())) {
                    ToolsUtil.ShowToast_short(context, context.getString(R.string.wait));
                } else {
                    try {
                        Class.forName(list.get(position).getAppClassName().toString().trim());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
