/*
 * Each public method sends at most one request through request, which posts the action's names
 * with no values and the stored "Token" as the authorization. onSuccess routes each answer by its
 * action tag. The user info and check-in results go to the view, the merchant flag is stored in
 * "isBussiness" before refreshBussiness is called, and the village officer flag is only stored.
 * The user info, merchant and check-in lookups are skipped when nobody is logged in; the officer
 * lookup is always sent.
 */
package com.android.SYKnowingLife.Extend.User.ui.mvp;

import android.content.Context;

import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Net.WebService.WebService;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciUser;
import com.android.SYKnowingLife.Extend.User.LocalBean.MemberCheckInInfoView;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;

/**
 * The server lookups of the "me" page. Results are kept where the page reads them (UserUtil, prefs
 * "isBussiness" and "IsVillageOfficer") and then handed to the view.
 */
public class MainUserPresenter implements IMainUserPresenter, WebService.NetListener {
	private static final String ACTION_USER_INFO = "public/GetUserInfo";
	private static final String ACTION_IS_MERCHANT = "public/IsMerchant";
	private static final String ACTION_IS_VILLAGE_OFFICER = "Customer/GetIsVillageOfficer";
	private static final String ACTION_CHECK_IN_INFO = "MemberIntegral/GetCheckInInfo";

	private IMainUserView iMainUserView;
	private WebService mWebService;
	/**
	 * True while an IsMerchant request is pending, so repeated GetIsMerchant calls send only one.
	 * It is cleared in onSuccess and onFailed for that tag.
	 */
	private boolean isMerchantLoading = false;

	public MainUserPresenter(Context context, IMainUserView view) {
		iMainUserView = view;
		mWebService = new WebService(context, this);
	}

	@Override
	public boolean GetIsMerchant() {
		if (UserUtil.getInstance().isLogin() && !isMerchantLoading) {
			isMerchantLoading = true;
			request(ACTION_IS_MERCHANT, UserWebParam.paraIsMerchant);
		}
		// The stored flag is returned at once, so the caller gets the value from the previous
		// lookup. The new answer arrives later through refreshBussiness.
		return SharedPreferencesUtil.getBooleanValueByKey("isBussiness", false);
	}

	@Override
	public void getSignInfo() {
		if (UserUtil.getInstance().isLogin()) {
			request(ACTION_CHECK_IN_INFO, UserWebParam.paraGetCheckInInfo);
		}
	}

	@Override
	public void GetIsVillageOfficer() {
		request(ACTION_IS_VILLAGE_OFFICER, UserWebParam.paraIsVillageOfficer);
	}

	@Override
	public void refreshUserInfo() {
		// The view is drawn from the stored user first and redrawn once the server's answer is
		// saved, so the page shows something while the request runs.
		iMainUserView.setUserInfoDisplay();
		if (UserUtil.getInstance().isLogin()) {
			request(ACTION_USER_INFO, UserWebParam.paraGetUserInfo);
		}
	}

	private void request(String action, String[] names) {
		String url = RequestHelper.appendNewApiUrl(action);
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		// Every lookup here sends its parameter names with an empty values array.
		String postBody = RequestHelper.getJsonParamByObject(names, new Object[0]);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody,
				authorization, MciResult.class, mWebService, mWebService);
		mRequest.setActionName(action);
		mRequest.doRequest();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (ACTION_USER_INFO.equals(mTag)) {
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, MciUser.class);
				// The token already stored is passed back in, so saving the refreshed user keeps
				// the current session token.
				UserUtil.getInstance().saveUser((MciUser) response.getContent(),
						SharedPreferencesUtil.getStringValueByKey("Token", ""));
				iMainUserView.setUserInfoDisplay();
			}
		} else if (ACTION_IS_MERCHANT.equals(mTag)) {
			isMerchantLoading = false;
			RequestHelper.pharseZipResult(response, Boolean.class);
			// Only a decoded Boolean.TRUE stores true; a null or any other content stores false.
			SharedPreferencesUtil.setBooleanValueByKey("isBussiness",
					Boolean.TRUE.equals(response.getContent()));
			iMainUserView.refreshBussiness();
		} else if (ACTION_IS_VILLAGE_OFFICER.equals(mTag)) {
			// Any stored value other than -1 marks a village officer.
			RequestHelper.pharseZipResult(response, Integer.class);
			Integer officer = (Integer) response.getContent();
			// A null answer is stored as -1.
			SharedPreferencesUtil.setIntValueByKey("IsVillageOfficer", officer == null ? -1 : officer);
		} else if (ACTION_CHECK_IN_INFO.equals(mTag)) {
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, MemberCheckInInfoView.class);
				// The content is turned back into JSON because refreshSign takes the check-in
				// state as a JSON string.
				iMainUserView.refreshSign(JsonUtil.toJson(response.getContent()));
			}
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Other failed lookups are ignored. Only the merchant lock needs clearing so that a later
		// GetIsMerchant can ask again.
		if (ACTION_IS_MERCHANT.equals(mTag)) {
			isMerchantLoading = false;
		}
	}
}
