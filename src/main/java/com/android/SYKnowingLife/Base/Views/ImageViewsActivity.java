/*
 * Reads the image list and the start index from the extras, falling back to an empty list and 0,
 * then shows a black ViewPager whose pages are built on demand. Each page is a fresh ImageView
 * loaded from the image's URL and removed again when the pager destroys it. The title bar shows
 * the one-based index, set once for the start page and again on every page change.
 */
package com.android.SYKnowingLife.Base.Views;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.LocalBean.NoticeImage;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览：Bundle "images"(NoticeImage 列表) 左右翻看，从 "position" 开始，标题显示第几张
 */
public class ImageViewsActivity extends BaseActivity {
	private ArrayList<NoticeImage> images;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		images = bundle == null ? null : bundle.<NoticeImage>getParcelableArrayList("images");
		if (images == null) {
			images = new ArrayList<NoticeImage>();
		}
		int position = bundle == null ? 0 : bundle.getInt("position", 0);
		setContentLayoutVisible(true);
		showTitleBar(true, true, false);
		setTitleBarVisible(true);
		setProgressBarVisible(false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(0xff000000);
		loadContentView(pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new ImageView is made per page with no recycling, and scaled to fit inside the
				// page.
				ImageView iv = new ImageView(ImageViewsActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(images.get(position).getUrl(), iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same view instantiateItem returned, which isViewFromObject matches
				// by identity.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(position);
		// Called directly as well, because setting the current item to the page already shown,
		// such as 0, reports no page change.
		showIndex(position);
	}

	private void showIndex(int position) {
		// Example: position 0 with 5 images shows 1/5; with no images the title shows 1/0.
		setTitleBarText("", (position + 1) + "/" + images.size(), "");
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}
}
