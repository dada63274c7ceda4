/*
 * Builds Universal Image Loader display presets that all cache in memory and on disk, decode as
 * RGB_565, ignore EXIF orientation and downsample by an integer factor. The presets differ only in
 * corner radius, placeholder image and displayer. A lazily created shared instance hands them out.
 * Each call builds a new options object, so callers can keep or drop the result as they like.
 */
package com.android.SYKnowingLife.Core.Utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/***
 * 图像加载工具类
 */
public class ImageLoaderUtil {

    /**
     * Holds no state beyond itself, so it makes no difference which instance a caller gets from
     * getInstance.
     */
    private static ImageLoaderUtil imgLoader;

    public static ImageLoaderUtil getInstance() {
        if (imgLoader == null)
            imgLoader = new ImageLoaderUtil();
        return imgLoader;
    }

    // 圆角10
    public DisplayImageOptions getDisplayOptions() {
        // RGB_565 stores two bytes per pixel and has no alpha channel, so transparent areas of
        // source images are not kept.
        return  new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    // 自定义圆角，带默认图
    public DisplayImageOptions getDisplayOptions(int cor, int img) {
        // cor is the corner radius in pixels handed to RoundedBitmapDisplayer; img is a drawable
        // resource id used for the loading, empty-URI and failure states alike.
        return  new DisplayImageOptions.Builder()
                .showImageForEmptyUri(img)
                .showImageOnLoading(img)
                .showImageOnFail(img)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(cor))
                .build();
    }

    // 带默认图
    public DisplayImageOptions getDisplayOptions(int img) {
        // Same as the two-argument version with cor fixed at 6, not the 10 used by the no-argument
        // version.
        return  new DisplayImageOptions.Builder()
                .showImageOnLoading(img)
                .showImageForEmptyUri(img)
                .showImageOnFail(img)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();
    }

    // 自定义圆角
    public DisplayImageOptions setDisplayOptions(int radius) {
        // Stores nothing and returns new options: the same as getDisplayOptions() but with a
        // radius the caller chooses.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    // 自定义BitmapDisplayer
    public DisplayImageOptions getDisplayOptions(int defimg, SimpleBitmapDisplayer displayImg) {
        // The caller's displayer replaces rounding entirely, so corners come out however that
        // displayer draws them.
        return  new DisplayImageOptions.Builder()
                .showImageOnLoading(defimg)
                .showImageForEmptyUri(defimg)
                .showImageOnFail(defimg)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(displayImg)
                .build();
    }
}
