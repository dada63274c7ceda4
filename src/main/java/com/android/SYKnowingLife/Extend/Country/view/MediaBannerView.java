/*
 * Rebuilds the banner from scratch on each notifyDataSetChange: the old pager is stopped and
 * removed, then a new BannerViewPager gets one dot per banner and the picture URLs, with the dot
 * row laid over its bottom centre. isRolling records whether startRoll or stopRoll was called
 * last, so a pager built later follows that state.
 */
package com.android.SYKnowingLife.Extend.Country.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.EvlaTix.Core.Widget.ViewPager.BannerViewPager;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvBrandBanner;

import java.util.ArrayList;

/**
 * 首页Banner：图片轮播（BannerViewPager）加底部圆点，视频Banner显示播放按钮。只在 startRoll 与 stopRoll 之间轮播。
 */
public class MediaBannerView extends FrameLayout {

	private BannerViewPager mPager;
	private boolean isRolling = false;

	public MediaBannerView(Context context) {
		super(context);
	}

	public void notifyDataSetChange(final ArrayList<MciHvBrandBanner> list, boolean isCirculation,
			BannerViewPager.OnPagerClickCallback callback) {
		if (mPager != null) {
			mPager.stopRoll();
		}
		removeAllViews();
		mPager = null;
		// A null or empty list leaves the view empty with no pager, and startRoll or stopRoll then
		// only update the flag.
		if (list == null || list.isEmpty()) {
			return;
		}
		LinearLayout dotLayout = new LinearLayout(getContext());
		ArrayList<View> dots = new ArrayList<View>();
		ArrayList<String> uris = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			uris.add(list.get(i).getFPicUrl());
			View dot = new View(getContext());
			// Only the first dot starts focused, matching the first page.
			dot.setBackgroundResource(i == 0 ? R.drawable.banner_dot_focus : R.drawable.banner_dot_normal);
			// Each dot is 6dp square with 3dp gaps on each side and 6dp below, so three banners
			// take 36dp of width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(6), DensityUtil.dip2px(6));
			lp.setMargins(DensityUtil.dip2px(3), 0, DensityUtil.dip2px(3), DensityUtil.dip2px(6));
			dotLayout.addView(dot, lp);
			dots.add(dot);
		}
		mPager = new BannerViewPager(getContext(), dots, R.drawable.banner_dot_focus, R.drawable.banner_dot_normal, callback);
		mPager.setUriList(uris);
		mPager.setIsCirculation(isCirculation);
		mPager.setOnShowVideoPlayCallBack(new BannerViewPager.OnShowVideoPlayCallBack() {
			@Override
			public void onShowVideo(ImageView videoBtn, int id) {
				// The play button shows only when the page id indexes a banner whose FRType is 2;
				// any other id hides it.
				videoBtn.setVisibility(id >= 0 && id < list.size() && list.get(id).getFRType() == 2 ? View.VISIBLE : View.GONE);
			}
		});
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(dotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// Started and then stopped at once when rolling is off, leaving the pager idle until
		// startRoll is called.
		mPager.startRoll();
		if (!isRolling) {
			mPager.stopRoll();
		}
	}

	public void startRoll() {
		isRolling = true;
		if (mPager != null) {
			mPager.stopRoll();
			mPager.startRoll();
		}
	}

	public void stopRoll() {
		isRolling = false;
		if (mPager != null) {
			mPager.stopRoll();
		}
	}
}
