package com.android.SYKnowingLife.Extend.User.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the user's profile page (name, avatar, signature), a part of the larger program that
 * is not in this repository: only its title and back button.
 */
public class UserCenterActivity extends PlaceholderActivity {

	public UserCenterActivity() {
		super("个人信息");
	}
}
