/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize). No platform client is installed
 * here, and no sign-in happens: a profile request is answered as cancelled.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return false;
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (listener != null) {
			listener.onCancel(platform, 2);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
