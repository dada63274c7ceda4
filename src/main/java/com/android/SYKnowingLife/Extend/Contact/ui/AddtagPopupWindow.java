/*
 * Popup window that collects one line of text and hands it to a single registered callback. The
 * constructors store the context and an optional size, then initView inflates the layout and wires
 * three controls: the editor's done or enter action and a tap on the text view both pass the
 * current text to the OnClickListener1, and a third view dismisses the popup. Width and height
 * must be assigned before initView runs, which is why the two-argument constructor sets them
 * first.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.EvlaTix.cnxw.R;

public class AddtagPopupWindow extends PopupWindow {
	private Context mContext;
	private EditText et;
	private TextView tv;
	private int Heghit = 0;
	private int Width = 0;
	private OnClickListener1 mOnClickListener;
	/**
	 * The callback receives the raw text, which may be empty, and the popup itself does not
	 * dismiss on confirm.
	 */
	public interface OnClickListener1 {
		public void onClick(String strTag);
	}
	public AddtagPopupWindow(Context context) {
		mContext=context;
		initView();
	}

	public AddtagPopupWindow(Context context, int x, int y) {
		mContext=context;
		Width=x;
		Heghit=y;
		initView();
	}
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.collectm_addtag, null);
		et = (EditText) view.findViewById(R.id.cma_et);
		et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		et.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if(mOnClickListener!=null)
						mOnClickListener.onClick(et.getText().toString());
				    // The event is consumed even when no listener is set, so the keyboard action
				    // is swallowed.
				    return true;
				}
				return false;				
			}
		});
		tv = (TextView) view.findViewById(R.id.cma_tv);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnClickListener!=null)
					mOnClickListener.onClick(et.getText().toString());
			}
		});
		View cancelV = view.findViewById(R.id.cma_v);
		cancelV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		// A zero or negative size falls back to MATCH_PARENT, so new AddtagPopupWindow(ctx, 300,
		// 0) gives a width of 300 px and a full height.
		if(Width>0)
			setWidth(Width);
		else
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		if(Heghit>0)
			setHeight(Heghit);
		else 	
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the EditText inside the popup can take keyboard input.
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#88000000"));
		setBackgroundDrawable(dw);
	}
	public EditText getEditText(){
		return et;
	}
	public void setOnClickListener1(OnClickListener1 listener){
		mOnClickListener=listener;
	}
}
