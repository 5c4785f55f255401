/*
 * Fills a refresh placeholder view's tip text and retry button according to one of three FLAG_
 * codes, and for request errors schedules a delayed message on the given handler.
 */
package com.obdato.kefu.util;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdato.kefu.R;

public class RefreshViewUtil {

	/**
	 * Holds the button found by the latest init call; it is static, so it keeps a reference to
	 * that view after init returns.
	 */
	private static Button btn;
	
	public static final int FLAG_NODATA = 34567;
	public static final int FLAG_REQUEST_ERROR = 34568;
	public static final int FLAG_NETWORK_ERROR = 34569;
	
	public static final int REFRESH_WHAT = 34570;
	
	public static void init(int type,View v,Handler xHandler) {
	    
		TextView tip = (TextView)v.findViewById(R.id.refreshTip);
		btn = (Button)v.findViewById(R.id.refreshButton);
		
	    // Codes other than the three FLAG_ values leave both views unchanged, although the button
	    // is still looked up and stored.
	    switch(type) {
	    	case FLAG_NODATA:
	    		tip.setText("暂无数据");
	    		btn.setVisibility(View.GONE);
	    		break;
	    	case FLAG_NETWORK_ERROR:
	    		tip.setText("网络异常，请稍后再试");
	    		btn.setVisibility(View.GONE);
	    		break;
	    	case FLAG_REQUEST_ERROR:
	    		tip.setText("数据异常，请稍后再试");
	    		btn.setVisibility(View.VISIBLE);
	    		btn.setText("3秒后重试");
	    		btn.setBackgroundResource(R.drawable.cx_btn_disable);
	    		// Only the request-error case schedules message 1289, one second later; a null
	    		// handler just skips that step.
	    		if(xHandler!=null) {
	    			xHandler.sendEmptyMessageDelayed(1289, 1000);
	    		}
	    		break;
	    }
		
	}
}
