/*
 * Shows the web page named in the launching intent inside a WebView and keeps its own back stack
 * of visited URLs. The header title comes from the intent, with a fixed default if it is empty.
 * MyWebViewClient intercepts each link: `tel:` links go to a plugin activity, and every other link
 * is pushed onto `urls`, counted in `curIndex` and loaded. The on-screen back button and the
 * hardware back key both pop the top URL and reload the one beneath it. They leave the screen when
 * no history is left or when the page beneath is one of two fixed search pages.
 */
package com.obdato.kefu.inland_roaming;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.util.LinkedList;

public class InlandMoreInfoActivity extends HGBasePluginActivity {
    private static final String TAG = "InlandMoreInfoActivity";
    private Context mContext;

    private WebView webView;
    private String tagString = "";
    private String url = "";
    private Intent intent;

    /**
     * Number of pages navigated past the first one; back handling only pops the stack while this
     * is above zero.
     */
    private int curIndex = 0;
    /**
     * Stack of visited URLs, with the intent's URL at the bottom and the page on screen at the
     * top.
     */
    private LinkedList<String> urls = new LinkedList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Written to the shared GlobalVar before the footer view is built further down.
        GlobalVar.footer_index = 1;

        intent = getIntent();
        if (intent != null) {
            // `getExtras()` can be null when the intent carries no extras; the exception is caught
            // and both fields stay as empty strings.
            try {
                tagString = intent.getExtras().getString("inlandMoreTag");
                url = intent.getExtras().getString("inlandMoreUrl");

            } catch (Exception e) {
                ULog.e(TAG, "获取intent数据出错error = " + e.toString());
            }
        }

        View view = LayoutInflater.from(that).inflate(R.layout.inland_moreinfo_layout, null);
        setContentView(view);
        mContext = that;

        if (!TextUtils.isEmpty(tagString)) {
            CommonView.headView(that, view, tagString);
        } else {
            CommonView.headView(that, view, "更多资讯");
        }

        CommonView.footView(that, view);

        webView = (WebView) findViewById(R.id.htmlView);
        WebSettings webSettings = webView.getSettings();

        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setSupportZoom(true); // 设置可以支持缩放

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 设置滚动条的样式

        // Only a non-empty URL seeds the stack; otherwise `urls` stays empty, `curIndex` stays 0
        // and the first back press just finishes.
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
            webView.loadUrl(url); // 加载URL
        } else {
            ToolsUtil.ShowToast_long(mContext, "更多资讯刷新错误，请退出再进重试");
        }

        webView.setWebViewClient(new MyWebViewClient());
        TextView button_fh = (TextView) findViewById(R.id.tv_goback);
        button_fh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: start on A, follow a link to B, so `urls` is [A, B] and `curIndex` is
                // 1. Back removes B, reloads A and sets `curIndex` to 0, and the next back
                // finishes.
                if (curIndex > 0) {
                    urls.removeLast();

                    if (urls.size() > 0) {
                        // If the page now on top of the stack is either fixed search page, the
                        // screen is closed instead of returning to it.
                        if (urls.getLast().equalsIgnoreCase(
                                "http://203.0.113.81/Index.aspx?oper=trainsearch&wxuser=demo00000000001&ordersource=10")
                                || urls.getLast()
                                .equalsIgnoreCase(
                                        "http://203.0.113.81/Index.aspx?oper=fligthsearch&wxuser=demo00000000001&ordersource=10")) {
                            finish();
                        }

                        webView.loadUrl(urls.getLast());
                    }

                    curIndex--;

                } else {
                    finish();
                }
            }
        });

    }

    // 自己编写webview的接口实现类,此类将覆盖客户端中的方法
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) { // 页面的跳转
            // Phone links are opened with `ACTION_VIEW` through the plugin host and are never
            // pushed onto the stack, so back is unaffected.
            if (url.startsWith("tel:")) {
                HGIntent intent = new HGIntent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startPluginActivity(intent);

            } else {
                urls.add(url);
                curIndex++;

                view.loadUrl(url); // 指定网页加载URL
                ULog.d(TAG, "urls.size() = " + urls.size());
                ULog.d(TAG, "curIndex = " + curIndex);
                ULog.d(TAG, "url = " + url);
            }
            // Returning true tells the WebView the URL was handled here, so the only load is the
            // explicit `view.loadUrl` above.
            return true; // 当覆盖方法返回true时webview不进行任何响应
        }
    }

    // 返回键时在已访问的页面中后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking the repeat count means holding the key down pops only one page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (curIndex > 0) {
                urls.removeLast();

                if (urls.size() > 0) {
                    if (urls.getLast().equalsIgnoreCase(
                            "http://203.0.113.81/Index.aspx?oper=trainsearch&wxuser=demo00000000001&ordersource=10")
                            || urls.getLast()
                            .equalsIgnoreCase(
                                    "http://203.0.113.81/Index.aspx?oper=fligthsearch&wxuser=demo00000000001&ordersource=10")) {
                        // Falls through to the default back handling instead of loading the search
                        // page.
                        return super.onKeyDown(keyCode, event);
                    }

                    webView.loadUrl(urls.getLast());
                }

                curIndex--;

                ULog.d(TAG, "urls.size() = " + urls.size());
                ULog.d(TAG, "curIndex = " + curIndex);
                ULog.d(TAG, "url = " + url);

                return true;
            }
        }
        // With no history left, or for any other key, the default handling applies.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Closes any loading dialog that is still showing so it does not outlive the screen.
        PromptManager.closeLoddingDialog();
        super.onDestroy();
    }

}
