package com.android.SYKnowingLife.Extend.Country.workReport.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the work report module (menu code GZHB), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class WorkReportMainActivity extends PlaceholderActivity {

	public WorkReportMainActivity() {
		super("工作汇报");
	}
}
