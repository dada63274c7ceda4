/*
 * Actions the home page view hands to its presenter: refreshing, switching area, showing each
 * section, opening a module by code, playing a banner video, and saving grid order and new-mark
 * clicks.
 */
package com.android.SYKnowingLife.Extend.Country.ui.v5_1;

import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;

/**
 * 首页Presenter
 */
public interface IMainCountryPresenter {

	void startRefresh();

	void showPopupWindow();

	void onAreaListItemClick(MciCustomerAreaList areaList);

	void showTopView();

	void showCommonView();

	void updateCommonView();

	void showBannerView();

	void showTipsView();

	void moveToNextActivity(String Code, String areaId, String url);

	void getBannerList(int position);

	void getVideoPlayUrl(String vid);

	void updatelocalOrderByMid(String Mid, String areaId, int dstPosition);

	long setclickRedButtonCallback(MciCustomerModuleList item);
}
