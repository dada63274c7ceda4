/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize). A platform's client counts as
 * installed when its package is on the device. No sign-in happens: a profile request is answered
 * as cancelled.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		String client = platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
		try {
			activity.getPackageManager().getPackageInfo(client, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (listener != null) {
			listener.onCancel(platform, 2);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
