/*
 * Reuses the PlayPhoneGridViewAdapter unchanged, passing the context, icon list and default bitmap
 * straight to it.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.graphics.Bitmap;

import com.obdato.kefu.bean.IconsListItem;

import java.util.List;

/**
 * 子模块的应用格子: 每格显示应用名称和图标, 与玩转手机的应用格子相同
 */
public class ChildModuleItemAdapter extends PlayPhoneGridViewAdapter {

	public ChildModuleItemAdapter(Context mContext, List<IconsListItem> list, Bitmap bitmapDefault) {
		super(mContext, list, bitmapDefault);
	}
}
