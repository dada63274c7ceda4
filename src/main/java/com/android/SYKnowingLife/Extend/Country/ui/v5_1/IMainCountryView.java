/*
 * Callbacks the presenter uses to draw the home page: area picker and title, top bar, grid,
 * banner, tips, weather and advertisements, plus video playback and banner clicks.
 */
package com.android.SYKnowingLife.Extend.Country.ui.v5_1;

import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvBrandBanner;
import com.android.SYKnowingLife.Extend.Country.webBean.MciActivityView;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页视图
 */
public interface IMainCountryView {

	void onPageClickResponse(MciHvBrandBanner item);

	void PlayVideo(String videoPath);

	/**
	 * currentId is the selected area's id, passed along with both the hot list and the recommended
	 * list.
	 */
	void showPopupWindow(List<MciCustomerAreaList> mList, List<MciCustomerAreaList> mRecList, String currentId);

	void setAreaTitleBar(MciCustomerAreaList item);

	void showTopView(ArrayList<MciCustomerModuleList> mList);

	void showCommonView(ArrayList<MciCustomerModuleList> mList);

	void updateCommonView(ArrayList<MciCustomerModuleList> mList);

	void showBannerView(ArrayList<MciHvBrandBanner> mList);

	void showTipsView();

	void onRefresh();

	void setWeather(String url, String data);

	void showAdvertisement(List<MciActivityView> list);
}
