package com.android.SYKnowingLife.Extend.Country.workManager.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the task management module (menu code RWGL), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class WorkManagerMainActivity extends PlaceholderActivity {

	public WorkManagerMainActivity() {
		super("任务管理");
	}
}
