/*
 * Reuses the recommendation rows for tour route items, which extend the list item type, and only
 * changes the screen a tapped row opens.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.adapter;

import android.app.Activity;
import android.content.Context;

import com.android.SYKnowingLife.Extend.Country.xyrecommend.bean.MciHvTourismList;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.CountryTravelDetailActivity;

import java.util.List;

/**
 * 旅游线路列表：行与乡游推荐列表相同，点击进入线路详情
 */
public class RecommentRouteListAdapter extends RecommentListAdapter {

	public RecommentRouteListAdapter(Context context, List<MciHvTourismList> list) {
		super(context, list, false);
	}

	@Override
	protected Class<? extends Activity> getDetailActivity() {
		// The parent's click handler puts the row id in the "id" extra for this screen.
		return CountryTravelDetailActivity.class;
	}
}
