/*
 * Contract for the home page's data layer: the FromNet methods start requests and report back
 * through ICallBack, while the plain getters read back what was stored locally, so a caller
 * fetches first and reads in the callback. onRefreshListener is a separate signal that a
 * module-list refresh has ended.
 */
package com.android.SYKnowingLife.Extend.Country.ui.v5_1;

import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvBrandBanner;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据：地区、模块、Banner、活动广告、视频地址，取自服务器并存在本地
 */
public interface IMainCountryModel {

	/** 刷新结束 */
	interface onRefreshListener {
		void onRefresh();
	}

	/** 网络请求结束；tag 为请求所得的值（如视频地址） */
	interface ICallBack {
		void onResult(boolean isSuccess, String tag);
	}

	void createDefaultArea();

	MciCustomerAreaList getCurrentArea();

	void saveCurrentArea(MciCustomerAreaList area);

	void getAreaListFromNet(ICallBack callBack);

	List<MciCustomerAreaList> getAreaList();

	List<MciCustomerAreaList> getRecommendAreaList();

	void GetIsVillageOfficerFromNet();

	void GetTownIdFromNet();

	void getAdvertisement(ICallBack callBack);

	void getModuleListFromNet(String areaId, ICallBack callBack);

	ArrayList<MciCustomerModuleList> getModuleList(String areaId, int position);

	void updatelocalOrderByMid(String mid, String areaId, int localOrder);

	long updateTimeAndLocalOrder(MciCustomerModuleList item);

	void GetBannerListFromNet(String areaId, String rid, ICallBack callBack);

	ArrayList<MciHvBrandBanner> getBannerList(String areaId);

	/**
	 * Reads by index from the banners last loaded for an area, not from the network.
	 */
	MciHvBrandBanner getBannerList(int position);

	void getVideoPlayUrlFromNet(String vid, ICallBack callBack);

	boolean getIsRefreshing();

	boolean isTipsViewShow();

	void setIsTipsViewShow(boolean isShow);
}
