/*
 * Lays out six equal-width image buttons with transparent backgrounds in a row, where index 0 is
 * the back button and indexes 1 to 5 are left1 to left5. Each click goes through onButtonClick,
 * which maps the index to the listener method in the same position. The array order, the showBar
 * argument order and the listener methods must therefore stay aligned.
 */
package com.android.SYKnowingLife.Base.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 详情页底部功能栏：返回按钮和左起五个功能按钮，各按钮的图标由页面设置
 */
public class FunctionManagerView extends LinearLayout {

	public interface FunctionManagerListener {
		void activityFinish();

		void left1Click();

		void left2Click();

		void left3Click();

		void left4Click();

		void left5Click();
	}

	/**
	 * Index 0 is back; indexes 1 to 5 match left1 to left5 and the setLeftN methods.
	 */
	private ImageButton[] buttons = new ImageButton[6];
	private FunctionManagerListener mListener;

	public FunctionManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		for (int i = 0; i < buttons.length; i++) {
			// Copied into a final local so each click listener keeps its own index.
			final int index = i;
			buttons[i] = new ImageButton(context);
			buttons[i].setBackgroundColor(0x00000000);
			buttons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onButtonClick(index);
				}
			});
			addView(buttons[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void onButtonClick(int index) {
		// Clicks that arrive before a listener is set are ignored.
		if (mListener == null) {
			return;
		}
		switch (index) {
		case 0:
			mListener.activityFinish();
			break;
		case 1:
			mListener.left1Click();
			break;
		case 2:
			mListener.left2Click();
			break;
		case 3:
			mListener.left3Click();
			break;
		case 4:
			mListener.left4Click();
			break;
		case 5:
			mListener.left5Click();
			break;
		}
	}

	public void setFunctionManagerListener(FunctionManagerListener listener) {
		this.mListener = listener;
	}

	/**
	 * 依次控制返回按钮和 left1 到 left5 是否显示
	 */
	public void showBar(boolean back, boolean left1, boolean left2, boolean left3, boolean left4, boolean left5) {
		boolean[] show = { back, left1, left2, left3, left4, left5 };
		for (int i = 0; i < buttons.length; i++) {
			// INVISIBLE rather than GONE keeps each slot's width, so the other buttons do not
			// shift.
			buttons[i].setVisibility(show[i] ? VISIBLE : INVISIBLE);
		}
	}

	/**
	 * Only the icons of left1 to left5 can be set; the back button at index 0 has no setter here.
	 */
	public void setLeft1BackGroundResource(int resid) {
		buttons[1].setImageResource(resid);
	}

	public void setLeft2BackGroundResource(int resid) {
		buttons[2].setImageResource(resid);
	}

	public void setLeft3BackGroundResource(int resid) {
		buttons[3].setImageResource(resid);
	}

	public void setLeft4BackGroundResource(int resid) {
		buttons[4].setImageResource(resid);
	}

	public void setLeft5BackGroundResource(int resid) {
		buttons[5].setImageResource(resid);
	}
}
