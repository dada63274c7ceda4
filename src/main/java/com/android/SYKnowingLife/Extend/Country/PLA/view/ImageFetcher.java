/*
 * Wraps the Universal Image Loader singleton, so pausing or resuming affects every load that goes
 * through ImageLoader, not only this fetcher's. The Context given to the constructor is not kept.
 * Each image is requested at a square target size of mImageSize pixels.
 */
package com.android.SYKnowingLife.Extend.Country.PLA.view;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 按给定尺寸(边长, 像素)异步加载网络图片到ImageView, 加载中显示占位图; setExitTasksEarly(true)
 * 时暂停加载(页面不可见), false 时恢复
 */
public class ImageFetcher {
	private int mImageSize;
	/**
	 * 0 means no placeholder; setLoadingImage must be called before loadImage for the placeholder
	 * to apply.
	 */
	private int mLoadingImage;

	public ImageFetcher(Context context, int imageSize) {
		mImageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		if (exitTasksEarly) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}

	/**
	 * Builds new options on each call, with memory and disk caching turned on.
	 */
	public void loadImage(String url, ImageView imageView) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		// The same image shows while loading, for an empty url and on failure.
		if (mLoadingImage != 0) {
			builder.showImageOnLoading(mLoadingImage).showImageForEmptyUri(mLoadingImage)
					.showImageOnFail(mLoadingImage);
		}
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView),
				builder.build(), new ImageSize(mImageSize, mImageSize), null, null);
	}
}
