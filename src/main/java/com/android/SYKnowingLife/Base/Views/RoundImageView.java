package com.android.SYKnowingLife.Base.Views;

import android.content.Context;
import android.util.AttributeSet;

/** 圆形头像, drawn as CircleImageView draws. */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
