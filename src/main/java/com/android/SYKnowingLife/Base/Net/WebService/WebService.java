/*
 * Adapts the request callbacks, which carry the request tag, to a page's NetListener, and ignores
 * replies once the listener is cleared.
 */
package com.android.SYKnowingLife.Base.Net.WebService;

import android.content.Context;

import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 把网络请求的结果转给页面：成功的结果到 onSuccess，失败的结果带着 Msg 到 onFailed，
 * 网络错误先提示 ErrorHelper 的信息，再以 null 到 onFailed。tag 是请求的 action 名称。
 */
public class WebService implements Response.Listener<MciResult>, Response.ErrorListener {

	public interface NetListener {
		void onSuccess(String mTag, MciResult response);

		void onFailed(String mTag, String errorMsg);
	}

	private Context mContext;
	/**
	 * Cleared by BaseFragment.onDestroy; while it is null, both callbacks return at once.
	 */
	private NetListener mNetListener;

	public WebService(Context context, NetListener listener) {
		mContext = context;
		mNetListener = listener;
	}

	public void setmNetListener(NetListener listener) {
		mNetListener = listener;
	}

	@Override
	public void onResponse(Object tag, MciResult response) {
		if (mNetListener == null) {
			return;
		}
		// A null tag becomes the text "null".
		String mTag = String.valueOf(tag);
		if (response != null && response.getSuccess()) {
			mNetListener.onSuccess(mTag, response);
		} else {
			// A null response and one with Success false both go to onFailed; the message is null
			// for a null response.
			mNetListener.onFailed(mTag, response == null ? null : response.getMsg());
		}
	}

	@Override
	public void onErrorResponse(Object tag, VolleyError error) {
		if (mNetListener == null) {
			return;
		}
		ToastUtils.showMessage(mContext, ErrorHelper.getMessage(error, mContext));
		// The listener gets null here because the message has already been shown as a toast.
		mNetListener.onFailed(String.valueOf(tag), null);
	}
}
