package com.android.SYKnowingLife.Base.Views.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;

/**
 * 带一个输入框的对话框：标题、输入框（可带清除按钮）、确定和取消
 */
public class AppUserEditDialog extends Dialog {

	private EditText etContent;
	private View ivClear;

	public AppUserEditDialog(Context context, int theme, String title, String hint, String content,
			final EditDialogListener listener) {
		super(context, theme);
		setContentView(R.layout.app_user_edit_dialog);
		((TextView) findViewById(R.id.aued_title)).setText(title);
		etContent = (EditText) findViewById(R.id.aued_et);
		etContent.setHint(hint);
		etContent.setText(content);
		ivClear = findViewById(R.id.aued_clear);
		ivClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etContent.setText("");
			}
		});
		findViewById(R.id.aued_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEditSure(etContent.getText().toString());
			}
		});
		findViewById(R.id.aued_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEditCancel();
			}
		});
	}

	public void setivClearVisable(boolean visible) {
		ivClear.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
