/*
 * Builds a minus button, a number field starting at 1 and a plus button in code. Each click
 * handler reads the field, steps the value and writes it back. The field stays editable, so typed
 * text is checked only when a button parses it.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数量加减控件：减号、数量输入框、加号，数量不小于 1
 */
public class AddAndSubView extends LinearLayout {
	private Button btnSub, btnAdd;
	private EditText etNum;

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		btnSub = new Button(context);
		btnSub.setText("-");
		etNum = new EditText(context);
		etNum.setInputType(InputType.TYPE_CLASS_NUMBER);
		etNum.setGravity(Gravity.CENTER);
		etNum.setText("1");
		btnAdd = new Button(context);
		btnAdd.setText("+");
		addView(btnSub);
		addView(etNum);
		addView(btnAdd);
		btnSub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				int num = getNum();
				// Stops at 1: from 2 it goes to 1, and from 1 or 0 nothing changes. Unparsable
				// text counts as 1, so nothing changes either.
				if (num > 1) {
					etNum.setText(String.valueOf(num - 1));
				}
			}
		});
		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Empty or unparsable text counts as 1, so plus then writes 2.
				etNum.setText(String.valueOf(getNum() + 1));
			}
		});
	}

	private int getNum() {
		try {
			return Integer.parseInt(etNum.getText().toString());
		} catch (NumberFormatException e) {
			// Empty text, or a number too large for int, lands here and counts as 1.
			return 1;
		}
	}

	/** 减号、加号按钮背景 */
	public void setButtonBgResource(int subResId, int addResId) {
		btnSub.setBackgroundResource(subResId);
		btnAdd.setBackgroundResource(addResId);
	}

	/** 减号、加号文字大小 */
	public void setButtonTextSize(int subSize, int addSize) {
		btnSub.setTextSize(subSize);
		btnAdd.setTextSize(addSize);
	}

	/** 数量输入框背景 */
	public void setEditTextbg(int resId) {
		etNum.setBackgroundResource(resId);
	}
}
