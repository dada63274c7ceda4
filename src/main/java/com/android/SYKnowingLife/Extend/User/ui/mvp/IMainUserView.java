package com.android.SYKnowingLife.Extend.User.ui.mvp;

/**
 * What the "me" page shows for MainUserPresenter.
 */
public interface IMainUserView {
	/** Shows the stored user (or the logged-out state). */
	void setUserInfoDisplay();

	/** Rebuilds the business menu from pref "isBussiness". */
	void refreshBussiness();

	/** Shows the check-in state given as MemberCheckInInfoView JSON. */
	void refreshSign(String json);
}
