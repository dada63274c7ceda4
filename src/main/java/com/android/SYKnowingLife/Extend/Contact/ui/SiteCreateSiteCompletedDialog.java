/*
 * A Dialog subclass that adds nothing: it only passes the context to Dialog with the default
 * theme.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * 建站完成对话框：本工程中只作为字段类型出现，建站部分不在本工程中
 */
public class SiteCreateSiteCompletedDialog extends Dialog {

	public SiteCreateSiteCompletedDialog(Context context) {
		super(context);
	}
}
