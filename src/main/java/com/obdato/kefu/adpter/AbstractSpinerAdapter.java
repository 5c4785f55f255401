/*
 * Base for drop-down list adapters; it adds only a holder type that caches a row's text view.
 */
package com.obdato.kefu.adpter;

import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 下拉选择列表的适配器基类: 各行用 ViewHolder 缓存行内的文字控件
 */
public abstract class AbstractSpinerAdapter extends BaseAdapter {

	public static class ViewHolder {
		public TextView mTextView;
	}
}
