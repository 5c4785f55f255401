/*
 * Shows a message dialog whose confirm button, when enabled, is locked for a countdown before it
 * can be pressed. Message, button flag and callbacks are set on the instance, and onCreate binds
 * the views and applies the message. show() starts the countdown by posting to the Handler, which
 * reposts itself once a second until the button is re-enabled. The close icon and the confirm
 * button each run their callback, if set, and then dismiss.
 */
package com.obdato.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdato.kefu.R;

public class ErrorDialog extends Dialog {

	private static final String TAG = "ErrorDialog";
	private Context mContext;
	private String mContent;
	private boolean isHavaButton = true;

	private TextView tvContent;
	private Button btnConfirm;
	private ImageView imgClose;

	private OnMyDialogCallback onCloseButtonCallback;
	private OnMyDialogCallback onConfirmButtonCallback;

	// 倒计时：每秒更新一次按钮文字，结束后恢复可点击
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Started from show(), the text reads 3, 2, 1 at one-second steps; the message that
			// finds 0 decrements to -1, so its text is replaced at once by the retry label and the
			// count is reset for the next show.
			String text = vcodeTime + "秒后再试";
			btnConfirm.setText(text);
			vcodeTime--;
			if (vcodeTime == -1) {
				vcodeTime = 3;
				btnConfirm.setText("再试");
				btnConfirm.setBackgroundResource(R.drawable.button_bg_yellow);
				btnConfirm.setClickable(true);
			} else {
				btnConfirm.setBackgroundResource(R.drawable.button_bg_gray);
				btnConfirm.setClickable(false);
				handler.sendEmptyMessageDelayed(0, 1000);
			}

		}
	};
	int vcodeTime = 3;

	public ErrorDialog(Context context) {
		super(context, R.style.Customdialog_theme);
		setmContext(context);
	}

	public ErrorDialog(Context context, int theme) {
		super(context, theme);
		setmContext(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_dialog);

		tvContent = (TextView) findViewById(R.id.tv_msg);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		imgClose = (ImageView) findViewById(R.id.imgbtn_close);

		if (mContent != null) {
			tvContent.setText(mContent);
		}

		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCloseButtonCallback != null) {
					onCloseButtonCallback.onCallback();
				}
				dismiss();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onConfirmButtonCallback != null) {
					onConfirmButtonCallback.onCallback();
				}
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		// Called first so onCreate has run and btnConfirm is bound before it is used.
		super.show();
		try {
			if (isHavaButton) {
				btnConfirm.setVisibility(View.VISIBLE);
				// Clears a pending tick so a repeat show() does not run two countdowns.
				handler.removeMessages(0);
				vcodeTime = 3;
				handler.sendEmptyMessage(0);
			} else {
				btnConfirm.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Only read in onCreate, so it must be called before the dialog is first shown to take effect.
	 */
	public void setMessage(CharSequence message) {
		// The message is stored as plain text.
		mContent = message == null ? null : message.toString();
	}

	public void setHavaButton(boolean isHavaButton) {
		this.isHavaButton = isHavaButton;
	}

	public void setOnCloseButtonCallback(OnMyDialogCallback onCloseButtonCallback) {
		this.onCloseButtonCallback = onCloseButtonCallback;
	}

	public void setOnConfirmButtonCallback(OnMyDialogCallback onConfirmButtonCallback) {
		this.onConfirmButtonCallback = onConfirmButtonCallback;
	}

}
