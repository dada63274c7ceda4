/*
 * A ViewPager whose nested adapter builds one full-fit ImageView per path and loads it through the
 * image loader. Because the adapter is an inner class, it must be created from a pager instance.
 * Each image's click is forwarded to the pager's performClick, so a click listener set on the
 * pager covers all its pages.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册式的图片翻页: 每页一张图片, 点图片等同点这个控件
 */
public class AlbumViewPager extends ViewPager {

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public class ViewPagerAdapter extends PagerAdapter {
		private List<String> paths;
		private Context context;

		public ViewPagerAdapter(List<String> paths, Context context) {
			this.paths = paths;
			this.context = context;
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key returned by instantiateItem is the ImageView itself, so identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Forwarding the click means listeners only have to be set on the pager, not
					// on each page.
					AlbumViewPager.this.performClick();
				}
			});
			// Loading is asynchronous, using display options built around the img_zj drawable.
			ImageLoader.getInstance().displayImage(paths.get(position), imageView,
					ImageLoaderUtil.getInstance().getDisplayOptions(R.drawable.img_zj));
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem added, so pages outside the kept
			// range do not build up in the container.
			container.removeView((View) object);
		}
	}
}
