package com.android.SYKnowingLife.Extend.User.ui.mvp;

/**
 * The server lookups of the "me" page.
 */
public interface IMainUserPresenter {
	/** Returns the stored merchant flag and asks the server again for a logged-in user. */
	boolean GetIsMerchant();

	void getSignInfo();

	void GetIsVillageOfficer();

	void refreshUserInfo();
}
