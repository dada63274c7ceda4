package com.android.SYKnowingLife.Extend.Country.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the office cooperation module (menu code BGXZ), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class OfficeCooperationActivity extends PlaceholderActivity {

	public OfficeCooperationActivity() {
		super("办公协作");
	}
}
