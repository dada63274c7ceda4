/*
 * Appends comment text to the view exactly as given; null is treated as empty, so nothing is
 * added.
 */
package com.android.SYKnowingLife.Base.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示评论文字的TextView。评论里的表情代码({:n:})在完整程序里显示为动态表情图片,
 * 这里没有表情图片, 表情代码按原文接在后面
 */
public class GifTextView extends TextView {

	public GifTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void appendEmojiText(String text) {
		append(text == null ? "" : text);
	}
}
