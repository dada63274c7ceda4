package com.android.SYKnowingLife.Base.Views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.SYKnowingLife.Core.Utils.DensityUtil;

/**
 * 标题栏：左按钮、中间标题、右按钮
 */
public class TitleBar extends RelativeLayout {

	private TextView leftBtn;
	private TextView middleText;
	private TextView rightBtn;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.parseColor("#09b992"));
		setMinimumHeight(DensityUtil.dip2px(48));
		leftBtn = createText(context, RelativeLayout.ALIGN_PARENT_LEFT);
		middleText = createText(context, RelativeLayout.CENTER_IN_PARENT);
		middleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		rightBtn = createText(context, RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	private TextView createText(Context context, int rule) {
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(10);
		tv.setPadding(padding, 0, padding, 0);
		tv.setMinWidth(DensityUtil.dip2px(48));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(48));
		lp.addRule(rule);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(tv, lp);
		return tv;
	}

	public void showBar(boolean isLeftShow, boolean isMiddleShow, boolean isRightShow) {
		leftBtn.setVisibility(isLeftShow ? View.VISIBLE : View.INVISIBLE);
		middleText.setVisibility(isMiddleShow ? View.VISIBLE : View.INVISIBLE);
		rightBtn.setVisibility(isRightShow ? View.VISIBLE : View.INVISIBLE);
	}

	public void setLeftBackgroundResource(int resid) {
		leftBtn.setBackgroundResource(resid);
	}

	public void setRightBackgroundResource(int resid) {
		rightBtn.setBackgroundResource(resid);
	}

	public void setMiddleBackgroundResource(int resid) {
		middleText.setBackgroundResource(resid);
	}

	public void setLeftOnclickListener(View.OnClickListener listener) {
		leftBtn.setOnClickListener(listener);
	}

	public void setMiddleOnclickListener(View.OnClickListener listener) {
		middleText.setOnClickListener(listener);
	}

	public void setRightOnclickListener(View.OnClickListener listener) {
		rightBtn.setOnClickListener(listener);
	}

	public void setMiddleText(String text) {
		middleText.setText(text);
	}

	public TextView getLeftBtn() {
		return leftBtn;
	}

	public TextView getMiddleView() {
		return middleText;
	}

	public TextView getRightBtn() {
		return rightBtn;
	}
}
