/*
 * Sends a score update with the task type and ignore flag through the application's shared
 * doRequest. It registers itself as the listener of its own WebService, so the answer comes back
 * here rather than to the calling screen. On success the zipped content is decoded as a String and
 * shown as a toast; a failure shows nothing.
 */
package com.android.SYKnowingLife.Extend.User.ui.mvp;

import android.content.Context;

import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Net.WebService.WebService;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Updates the user's score for a done task through PostSysUpdateUserScore, as the member detail
 * screens do, and shows the message the server gives back.
 */
public class AddScorePresenter implements IAddScorePresenter, WebService.NetListener {
	private Context mContext;
	private WebService mWebService;

	public AddScorePresenter(Context context) {
		mContext = context;
		mWebService = new WebService(context, this);
	}

	@Override
	public void addScore(int type, int isignore) {
		// The values follow paraPosetUpdateUserScor's names in order: type, then isignore.
		Object[] params = new Object[] { type, isignore };
		KLApplication.getInstance_2().doRequest(mContext, "PostSysUpdateUserScore",
				UserWebParam.paraPosetUpdateUserScor, params, mWebService, mWebService);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// No toast is shown when the content is null or the decoded message is empty.
		if (response.getContent() != null) {
			Type zipType = new TypeToken<String>() {
			}.getType();
			RequestHelper.pharseZipResult(response, zipType);
			String msg = (String) response.getContent();
			if (!StringUtils.isEmpty(msg)) {
				ToastUtils.showMessage(msg);
			}
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}
}
