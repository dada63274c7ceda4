/*
 * Builds a dialog view in code as a vertical white panel holding a title, a message and a
 * right-aligned button row; both buttons dismiss the dialog before calling the listener.
 */
package com.android.SYKnowingLife.Base.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.SYKnowingLife.Core.Utils.DensityUtil;

/**
 * 提示对话框：标题、内容、确定和取消两个按钮
 */
public class AppBaseDialog extends Dialog {

	public interface DialogListener {
		void onPositive();

		void onNegative();
	}

	/** 只有一个确定按钮 */
	public AppBaseDialog(Context context, String title, int theme, String message,
			String positive, DialogListener listener) {
		// Passing null as the negative text is what leaves the cancel button out of the row.
		this(context, title, theme, message, positive, null, listener);
	}

	public AppBaseDialog(Context context, String title, int theme, String message,
			String positive, String negative, final DialogListener listener) {
		super(context, theme);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xffffffff);
		// 16dp converted to pixels serves both as the outer padding and as the space above and
		// below the message.
		int padding = DensityUtil.dip2px(16);
		root.setPadding(padding, padding, padding, padding);
		TextView tvTitle = new TextView(context);
		tvTitle.setText(title);
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(0xff333333);
		root.addView(tvTitle);
		TextView tvMessage = new TextView(context);
		tvMessage.setText(message);
		tvMessage.setTextColor(0xff666666);
		tvMessage.setPadding(0, padding, 0, padding);
		root.addView(tvMessage);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.END);
		Button btnNegative = new Button(context);
		btnNegative.setText(negative);
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so the listener runs with the dialog already closed; with a
				// null listener the tap only closes it.
				dismiss();
				if (listener != null) {
					listener.onNegative();
				}
			}
		});
		Button btnPositive = new Button(context);
		btnPositive.setText(positive);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onPositive();
				}
			}
		});
		// The negative button is always created but only added when its text is non-null, and it
		// then sits to the left of the positive button.
		if (negative != null) {
			buttons.addView(btnNegative);
		}
		buttons.addView(btnPositive);
		root.addView(buttons);
		setContentView(root);
	}
}
