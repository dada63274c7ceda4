/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize). share() keeps what was shared in
 * SENT (where a run or a test reads it) and reports success to the listener at once.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
	public static final List<ShareAction> SENT = new ArrayList<ShareAction>();

	public SHARE_MEDIA platform;
	public String title, text, targetUrl;
	public UMImage media;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public void share() {
		SENT.add(this);
		if (listener != null) {
			listener.onResult(platform);
		}
	}
}
