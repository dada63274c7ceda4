/*
 * Feeds a carousel of prebuilt ImageViews to a ViewPager, showing at most the first ten. Each page
 * added to the container gets a click handler that, when recommendation data exists, builds an
 * MciHvTag from the recommendation at the same position and sends it in a local "toSpecial"
 * broadcast.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvRecommendedSceneryList;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;

import java.util.List;

//轮播图适配器
public class SceneryPagerAdapter extends PagerAdapter {
	private List<ImageView> list = null;
	private Context context;
	private  List<MciHvRecommendedSceneryList> adList;
	public SceneryPagerAdapter(Context context, List<ImageView> list,List<MciHvRecommendedSceneryList> adList) {
		this.context = context;
		this.list = list;
		this.adList = adList;
	}

	public int getCount() {
		// Caps the page count at 10, e.g. 14 images still give 10 pages.
		return list.size() <= 10 ? list.size() : 10;
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are the ImageViews themselves, since instantiateItem returns the view, so identity
		// comparison is enough.
		return arg0 == arg1;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}

	public Object instantiateItem(ViewGroup container, final int position) {
		list.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adList.size() > 0) {
					MciHvTag tag=new MciHvTag();
					tag.setFName(adList.get(position).getReTName());
					tag.setFTID(adList.get(position).getFTID());
					Intent intent = new Intent("toSpecial");
					intent.putExtra("tag", tag);
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							intent);
				}

			}
		});

		container.addView(list.get(position), 0);
		return list.get(position);
	}
}
