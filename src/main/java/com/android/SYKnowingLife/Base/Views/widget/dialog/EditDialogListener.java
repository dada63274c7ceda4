package com.android.SYKnowingLife.Base.Views.widget.dialog;

/**
 * 编辑对话框的确定和取消
 */
public interface EditDialogListener {
	void onEditSure(String content);

	void onEditCancel();
}
