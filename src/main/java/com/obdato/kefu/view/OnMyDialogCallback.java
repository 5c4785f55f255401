/*
 * A callback with no arguments, run when a dialog button is pressed.
 */
package com.obdato.kefu.view;

/**
 * 对话框按钮回调
 */
public interface OnMyDialogCallback {
	void onCallback();
}
