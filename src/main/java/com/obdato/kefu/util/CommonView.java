/*
 * Wires a screen's title bar: headView sets the title text and gives the back button its
 * behaviour. The back button steps back inside SurfingConstant.commonWebView when that web view
 * has history. Otherwise it hides the soft keyboard and finishes the activity. The web view is
 * read at click time, so whichever one is stored there at that moment decides the behaviour. The
 * context passed in must be an Activity, because it is cast to one in order to finish it.
 */
package com.obdato.kefu.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.constant.SurfingConstant;

/**
 * 通用view
 * 
 */
public class CommonView {
	// 底部菜单
	public static RelativeLayout bottom_main;// 首页
	public static RelativeLayout bottom_near;
	public static RelativeLayout bottom_voice_control;
	public static RelativeLayout bottom_feedback;
	public static RelativeLayout bottom_personal_center;
	public static RelativeLayout bottom_more;

	
	/**
	 * 头部菜单
	 */
	public static void headView(final Context context, View view, String title) {
		// 1. 头部信息
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);

		// 返回上一级
		TextView tv_goback = (TextView) view.findViewById(R.id.tv_goback);

		tv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Takes the finish branch when the web view is null or has no earlier page.
				if (!(SurfingConstant.commonWebView != null && SurfingConstant.commonWebView.canGoBack())) {
					// 隐藏软件键盘
					ULog.d("chenggs", "---隐藏软键盘---");  
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hiding is requested only while the input method is active, using the clicked
					// view's window token.
					if (imm.isActive()) {
						ULog.d("chenggs", "---隐藏软键盘2---");  
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					((Activity) context).finish();
				} else {
					try {
						SurfingConstant.commonWebView.goBack();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				 
			}
		});

		TextView tv_jump_index = (TextView) view.findViewById(R.id.tv_jump_index);
		tv_jump_index.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	public static void footView(final Context context, View view) {
	}
}
