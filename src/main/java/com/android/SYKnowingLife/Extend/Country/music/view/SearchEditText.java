/*
 * Builds its three children in code and routes text access to the inner field, so callers can
 * treat the widget much like an EditText. A watcher installed in the constructor keeps the clear
 * label's visibility in step with the text. Watchers added by callers run alongside it.
 */
package com.android.SYKnowingLife.Extend.Country.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索框: a tip label, the input field (android:hint goes to it) and a "清除" action that shows
 * while there is text and empties the field.
 */
public class SearchEditText extends LinearLayout {

	private final TextView mTip;
	private final EditText mEditText;
	private final TextView mClear;

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mTip = new TextView(context);
		mTip.setText("搜索");
		mEditText = new EditText(context);
		mEditText.setSingleLine(true);
		// Reads android:hint from the layout attributes, and with none given the hint is null.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		mEditText.setHint(a.getText(0));
		// Recycling returns the typed array to the system, so it must come after the last read.
		a.recycle();
		mClear = new TextView(context);
		mClear.setText("清除");
		mClear.setVisibility(GONE);
		mClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setText("");
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs for typed text and for setText, including the empty text set by 清除, which
				// hides the label again.
				mClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		addView(mTip);
		// Width 0 with weight 1 lets the field take all the space left after the tip and the clear
		// label.
		addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(mClear);
	}

	public EditText getEditText() {
		return mEditText;
	}

	public Editable getText() {
		return mEditText.getText();
	}

	public void setText(CharSequence text) {
		mEditText.setText(text);
	}

	/**
	 * Adds rather than replaces, so the constructor's visibility watcher keeps working.
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		mEditText.addTextChangedListener(watcher);
	}

	/**
	 * GONE removes the tip from layout, so the weighted field widens into its space.
	 */
	public void setTipVisiable(boolean visible) {
		mTip.setVisibility(visible ? VISIBLE : GONE);
	}
}
