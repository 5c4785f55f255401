/*
 * Builds an info dialog. Builder keeps a title and a body text, and create() makes an untitled
 * dialog from the servernet_info_dialog layout, fills its two text views and wires the close
 * button to dismiss it. The dialog is returned unshown, for the caller to show.
 */
package com.obdato.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdato.kefu.R;

/**
 * 网点服务项目说明框：标题、说明文字和关闭按钮
 */
public class ServerNetInfoDialog extends Dialog {

	public ServerNetInfoDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String content;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public ServerNetInfoDialog create() {
			final ServerNetInfoDialog dialog = new ServerNetInfoDialog(context);
			// This must come before setContentView, because requesting a window feature after the
			// content is set throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.servernet_info_dialog);
			((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
			((TextView) dialog.findViewById(R.id.tv_dialog_content)).setText(content);
			// Close is the only control wired here; the dialog's default behavior for back and
			// outside touches is left as it is.
			dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
}
