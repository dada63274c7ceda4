package com.android.SYKnowingLife.Extend.User.view;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Loads a head image at a given size with rounded corners, showing a default image until it
 * arrives and when there is none.
 */
public class AsyncImageLoader {
	public AsyncImageLoader(Context context) {
	}

	public void LoadImage(ImageView view, String url, int defaultRes, int width, int height,
			float radius) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageOnFail(defaultRes)
				.showImageForEmptyUri(defaultRes).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer((int) radius)).build();
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), options,
				new ImageSize(width, height), null, null);
	}
}
