/*
 * Image helpers for the user's avatar and for bitmaps decoded from resources.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * 图片工具
 */
public class ImageUtils {
	/** 用户自己的头像. 插件里没有它的来源(宿主不交给插件), 所以一直为空, 聊天界面显示默认头像. */
	private static Drawable userIcon;

	public static Drawable getUserIcon() {
		return userIcon;
	}

	/** 资源图片转为 Bitmap */
	public static Bitmap ResToBitmap(Context context, int resId) {
		// No options are passed, so the default decoding applies, including scaling to the screen
		// density.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
