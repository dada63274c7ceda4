/*
 * Shows one member as a card dialog. The name goes on its own line, and the unit and job are
 * joined into a second line. The "查看详情" view carries the SiteMemberDetail as its tag, so one
 * shared click listener can read which member was tapped from the view it receives.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.SiteMemberDetail;

/**
 * 成员的个人信息卡片：姓名、单位和职务；点击"查看详情"时把成员放在被点击 view 的 tag 上交给监听
 */
public class PersonalInformationDialog extends Dialog {

	public PersonalInformationDialog(Activity context, SiteMemberDetail detail, View.OnClickListener listener) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.personal_information_dialog);
		((TextView) findViewById(R.id.pid_name)).setText(detail.getFName());
		// Unit and job are joined with a single space only when both are present. For example,
		// unit "A" and job "B" give "A B", job "B" alone gives "B", and neither gives an empty
		// line.
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isEmpty(detail.getFCName())) {
			sb.append(detail.getFCName());
		}
		if (!StringUtils.isEmpty(detail.getFJob())) {
			sb.append(sb.length() > 0 ? " " : "").append(detail.getFJob());
		}
		((TextView) findViewById(R.id.pid_job)).setText(sb.toString());
		View detailView = findViewById(R.id.pid_detail);
		detailView.setTag(detail);
		detailView.setOnClickListener(listener);
		setCanceledOnTouchOutside(true);
	}
}
