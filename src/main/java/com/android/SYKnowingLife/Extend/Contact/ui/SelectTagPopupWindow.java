/*
 * Bottom popup pairing an EditText for typing a new tag with a SelectTagView for picking existing
 * tags. The add button passes the typed text to OnClickListener2. The tag list's confirm reaches
 * SelectTagView.OnClick, which is set through setOnclickl. setData and setSelsctList pass straight
 * through to the inner view.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.MciMailTags;

import java.util.List;

/**
 * 成员详情页的选择标签弹出框（从底部弹出）：上面新建标签，下面选择标签
 */
public class SelectTagPopupWindow extends PopupWindow {

	public interface OnClickListener2 {
		void onClick(String str);
	}

	private EditText mEditText;
	private SelectTagView mSelectTagView;
	private OnClickListener2 mOnClickListener2;

	public SelectTagPopupWindow(Activity context) {
		// Inflated with no parent, so the popup's own width and height settings below decide its
		// size.
		View view = LayoutInflater.from(context).inflate(R.layout.select_tag_popup, null);
		mEditText = (EditText) view.findViewById(R.id.stp_et);
		mSelectTagView = (SelectTagView) view.findViewById(R.id.stp_stv);
		view.findViewById(R.id.stp_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw text, possibly empty, goes to the listener unchecked; any validation is
				// up to the listener.
				if (mOnClickListener2 != null) {
					mOnClickListener2.onClick(mEditText.getText().toString());
				}
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the EditText inside the popup take keyboard input. The white background
		// is set with it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setData(List<MciMailTags> list) {
		mSelectTagView.setData(list);
	}

	public void setSelsctList(List<MciMailTags> list) {
		mSelectTagView.setSelectList(list);
	}

	public void setOnClickListener2(OnClickListener2 listener) {
		mOnClickListener2 = listener;
	}

	public void setOnclickl(SelectTagView.OnClick onClick) {
		mSelectTagView.setOnClick(onClick);
	}

	public void setText(String text) {
		mEditText.setText(text);
	}
}
