/*
 * Keeps the clear icon in the right compound-drawable slot in step with the text through a
 * TextWatcher. A finger lifted over the right padding area counts as a tap on that icon.
 */
package com.android.SYKnowingLife.Base.Views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** 带清除按钮的输入框: a clear icon at the right shows while there is text; a tap on it empties the field. */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is made square, with the text size in pixels as its side.
		int size = (int) getTextSize();
		mClearDrawable.setBounds(0, 0, size, size);
		showClear(length() > 0);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showClear(boolean show) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Requires the right slot to be showing and the touch to fall within the right padding,
		// which includes the icon; e.g. width 300 and total right padding 40 means x above 260.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			// Returns true without passing the event on to EditText.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
