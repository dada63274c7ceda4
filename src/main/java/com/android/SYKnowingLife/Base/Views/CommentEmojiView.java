/*
 * Builds a single row in code, a weighted text field and a send button, both reporting to one
 * listener set later. The field gaining focus calls OnInEditMode. The button hands the current
 * text to OnComment with false as the second argument. The text is not cleared here; callers use
 * clearEditText for that.
 */
package com.android.SYKnowingLife.Base.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 评论输入栏：输入框和“发送”按钮，发送时把输入的文字交给 OnComment
 */
public class CommentEmojiView extends LinearLayout {

	public interface CommentFooterLinstener {
		void OnInEditMode();

		void OnEmojiDelRequest();

		void OnComment(String text, boolean checked);
	}

	private EditText etComment;
	private CommentFooterLinstener mLinstener;

	public CommentEmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		etComment = new EditText(context);
		etComment.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus is reported, and with no listener set, focus changes and taps
				// do nothing.
				if (hasFocus && mLinstener != null) {
					mLinstener.OnInEditMode();
				}
			}
		});
		addView(etComment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button btnSend = new Button(context);
		btnSend.setText("发送");
		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLinstener != null) {
					// The text is passed exactly as typed, empty strings included.
					mLinstener.OnComment(etComment.getText().toString(), false);
				}
			}
		});
		addView(btnSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnCommentFooterLinstener(CommentFooterLinstener linstener) {
		this.mLinstener = linstener;
	}

	public void clearEditText() {
		etComment.setText("");
	}

	public void setHint(String hint) {
		etComment.setHint(hint);
	}

	/**
	 * Focus is always requested, but the soft keyboard is asked for only when show is true, and
	 * only as SHOW_IMPLICIT.
	 */
	public void requestFocusEditText(boolean show) {
		etComment.requestFocus();
		if (show) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
