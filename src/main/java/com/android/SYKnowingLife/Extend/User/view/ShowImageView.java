package com.android.SYKnowingLife.Extend.User.view;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a user picture from its URL, with a default image while it loads, when it fails and when
 * there is no URL.
 */
public class ShowImageView {
	public ShowImageView(Context context) {
	}

	public void setPicture(ImageView view, String url, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageOnFail(defaultRes)
				.showImageForEmptyUri(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
