/*
 * Builds the dialog for choosing the start and end hour of push delivery. Builder collects the
 * title, button texts and listeners, and create() inflates the layout and primes both 0-23 pickers
 * from SetActivity's static startHour and endHour. Every pick is written straight back to those
 * statics. The buttons only forward to the listeners, passing the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE; neither button dismisses the dialog. Because the statics change as the pickers
 * turn, a negative listener that wants the earlier hours has to restore them itself.
 */
package com.obdato.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.activity.SetActivity;

/**
 * 推送时段设置框: 两个选择器选开始和结束的小时(0-23), 选中的值即写入 SetActivity.startHour /
 * SetActivity.endHour, 由按钮的回调决定是否保存
 */
public class JpushTimeSetDialog extends Dialog {

	public JpushTimeSetDialog(Context context) {
		super(context, R.style.Customdialog_theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public JpushTimeSetDialog create() {
			final JpushTimeSetDialog dialog = new JpushTimeSetDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.jpush_time_dialog, null);
			((TextView) layout.findViewById(R.id.tv_jpush_title)).setText(title);
			NumberPicker np_start = (NumberPicker) layout.findViewById(R.id.np_start_hour);
			NumberPicker np_end = (NumberPicker) layout.findViewById(R.id.np_end_hour);
			// Min and max are set before setValue because NumberPicker clamps the value into its
			// current range; a stored hour outside 0-23 therefore shows as 0 or 23.
			np_start.setMinValue(0);
			np_start.setMaxValue(23);
			np_start.setValue(SetActivity.startHour);
			np_end.setMinValue(0);
			np_end.setMaxValue(23);
			np_end.setValue(SetActivity.endHour);
			// The listeners are attached after setValue, so priming the pickers writes nothing
			// back to SetActivity.
			np_start.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// This runs on every scroll step, not on confirm, so SetActivity.startHour
					// always holds what the picker shows while the dialog is open.
					SetActivity.startHour = newVal;
				}
			});
			np_end.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// The end hour follows the same rule. Nothing here checks that the end comes
					// after the start, so 22 to 6 is stored as given.
					SetActivity.endHour = newVal;
				}
			});
			button(dialog, (Button) layout.findViewById(R.id.btn_jpush_positive), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			button(dialog, (Button) layout.findViewById(R.id.btn_jpush_negative), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			// The content is set only after both buttons are wired. The layout was inflated
			// without a parent, so the root's layout params from XML are not applied.
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Sets one button's label and makes a click call the listener with the given which code.
		 * With a null listener the button does nothing at all, not even dismiss.
		 */
		private void button(final JpushTimeSetDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
