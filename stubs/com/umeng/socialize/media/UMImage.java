/* Stand-in for the Umeng social share SDK (com.umeng.socialize): the image attached to a share, kept as given. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final String url;
	public final int resId;

	public UMImage(Context context, String url) {
		this.url = url;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.url = null;
		this.resId = resId;
	}
}
