package com.android.SYKnowingLife.Extend.User.LocalBean;

/**
 * The user's check-in state for today, as the server gives it.
 */
public class MemberCheckInInfoView {
	private boolean FIsChecked;

	public boolean isFIsChecked() {
		return FIsChecked;
	}
}
