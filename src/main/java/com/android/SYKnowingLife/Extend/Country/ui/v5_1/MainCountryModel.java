/*
 * Implements the home page model over one WebService. Each request stores its optional callback
 * under a tag, and onSuccess dispatches on that tag to parse the result through
 * RequestHelper.pharseZipResult and write it into the area table, the module table or preferences;
 * finish then hands the callback the outcome. Module and banner requests carry their area id
 * inside the tag as action#areaId, so replies for different areas stay apart. Module-list requests
 * also drive isRefreshing and the refresh listener.
 */
package com.android.SYKnowingLife.Extend.Country.ui.v5_1;

import android.content.Context;

import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Net.WebService.WebService;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvBrandBanner;
import com.android.SYKnowingLife.Extend.Country.ui.AreaSQLManager;
import com.android.SYKnowingLife.Extend.Country.ui.MenuSQLManager;
import com.android.SYKnowingLife.Extend.Country.webBean.MciActivityView;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页数据。地区存在 CountryArea 表（AreaSQLManager），模块存在 menuItem 表（MenuSQLManager），
 * 当前地区、Banner 和活动广告以 JSON 存在配置中。
 */
public class MainCountryModel implements IMainCountryModel, WebService.NetListener {

	/**
	 * Action paths appended to the new API base URL; each one also serves as the request tag
	 * unless an area id is added to it.
	 */
	public static final String GET_AREA_LIST = "Customer/GetCustomerAreaList";
	public static final String GET_MODULE_LIST = "Customer/GetCustomerModuleList";
	public static final String GET_BANNER_LIST = "Customer/GetHvBrandBannerList";
	public static final String GET_ACTIVITY_LIST = "Customer/GetActivityViewList";
	public static final String GET_VIDEO_URL = "Customer/GetVideoPlayUrl";
	public static final String GET_IS_VILLAGE_OFFICER = "Customer/GetIsVillageOfficer";
	public static final String GET_TOWN_ID = "Customer/GetTownId";

	private static final String KEY_CURRENT_AREA = "keyCurrentAreaSelected";
	private static final String KEY_BANNER_LIST = "BannerList";
	private static final String KEY_TIPS_SHOW = "isTipsViewShow";

	private onRefreshListener mRefreshListener;
	private WebService mWebService;
	/**
	 * Pending callbacks keyed by request tag, one slot per tag; a second request with the same tag
	 * before the first reply replaces the earlier callback, which then never fires.
	 */
	private final Map<String, ICallBack> mCallBacks = new HashMap<String, ICallBack>();
	private ArrayList<MciHvBrandBanner> mBannerList = new ArrayList<MciHvBrandBanner>();
	/**
	 * True from a module-list request until its reply or failure reaches finish.
	 */
	private boolean isRefreshing = false;

	public MainCountryModel(Context context, onRefreshListener refreshListener) {
		this.mRefreshListener = refreshListener;
		this.mWebService = new WebService(context, this);
	}

	private void request(String action, String[] names, Object[] values, ICallBack callBack) {
		request(action, action, names, values, callBack);
	}

	/**
	 * Registers the callback before sending so the reply can find it. The token is read fresh from
	 * preferences each time, empty when absent. The tag is set as the action name, which onSuccess
	 * and onFailed are matched against.
	 */
	private void request(String action, String tag, String[] names, Object[] values, ICallBack callBack) {
		if (callBack != null) {
			mCallBacks.put(tag, callBack);
		}
		String token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(RequestHelper.appendNewApiUrl(action),
				RequestHelper.getJsonParamByObject(names, values), token, MciResult.class, mWebService, mWebService);
		mRequest.setActionName(tag);
		mRequest.doRequest();
	}

	/**
	 * Returns the part after action#; for example, tag Customer/GetCustomerModuleList#42 with
	 * action Customer/GetCustomerModuleList gives 42. A plain tag, another action's tag or null
	 * gives null, while an empty id after the # gives an empty but non-null string.
	 */
	private static String areaIdOf(String mTag, String action) {
		String prefix = action + "#";
		return mTag != null && mTag.startsWith(prefix) ? mTag.substring(prefix.length()) : null;
	}

	/** 没有当前地区时，以本地地区列表中的默认地区作为当前地区 */
	@Override
	public void createDefaultArea() {
		// The first default in the recommended list wins; with no default, or an empty table, the
		// current area stays null.
		if (getCurrentArea() == null) {
			for (MciCustomerAreaList item : getRecommendAreaList()) {
				if (item.isIsDefault()) {
					saveCurrentArea(item);
					return;
				}
			}
		}
	}

	@Override
	public MciCustomerAreaList getCurrentArea() {
		String json = SharedPreferencesUtil.getStringValueByKey(KEY_CURRENT_AREA, "");
		// An empty stored string stands for no area, which is what saveCurrentArea(null) writes.
		if (json.length() == 0) {
			return null;
		}
		return JsonUtil.json2Obj(json, MciCustomerAreaList.class);
	}

	@Override
	public void saveCurrentArea(MciCustomerAreaList area) {
		SharedPreferencesUtil.setStringValueByKey(KEY_CURRENT_AREA, area == null ? "" : JsonUtil.toJson(area));
	}

	@Override
	public void getAreaListFromNet(ICallBack callBack) {
		request(GET_AREA_LIST, new String[] {}, new Object[] {}, callBack);
	}

	/** 热门地区：既非推荐也非默认的地区 */
	@Override
	public List<MciCustomerAreaList> getAreaList() {
		return AreaSQLManager.getInstance().getAreaList();
	}

	/** 推荐地区：推荐或默认的地区，默认的在前 */
	@Override
	public List<MciCustomerAreaList> getRecommendAreaList() {
		return AreaSQLManager.getInstance().getAreaList(1, 1);
	}

	@Override
	public void GetIsVillageOfficerFromNet() {
		// Skipped when logged out and sent without a callback, so only the stored preference
		// records the result; the town id request works the same way.
		if (UserUtil.getInstance().isLogin()) {
			request(GET_IS_VILLAGE_OFFICER, new String[] {}, new Object[] {}, null);
		}
	}

	@Override
	public void GetTownIdFromNet() {
		if (UserUtil.getInstance().isLogin()) {
			request(GET_TOWN_ID, new String[] {}, new Object[] {}, null);
		}
	}

	@Override
	public void getAdvertisement(ICallBack callBack) {
		request(GET_ACTIVITY_LIST, new String[] {}, new Object[] {}, callBack);
	}

	@Override
	public void getModuleListFromNet(String areaId, ICallBack callBack) {
		// Set before sending; finish clears it and fires the refresh listener on both success and
		// failure.
		isRefreshing = true;
		// The tag carries the area id, so the reply is saved under the area it was requested for
		// even if the current area has changed in the meantime.
		request(GET_MODULE_LIST, GET_MODULE_LIST + "#" + areaId, new String[] { "areaId" }, new Object[] { areaId }, callBack);
	}

	@Override
	public ArrayList<MciCustomerModuleList> getModuleList(String areaId, int position) {
		return MenuSQLManager.getInstance().getModuleList(position, areaId);
	}

	@Override
	public void updatelocalOrderByMid(String mid, String areaId, int localOrder) {
		MenuSQLManager.getInstance().updatelocalOrderByMid(mid, areaId, localOrder);
	}

	@Override
	public long updateTimeAndLocalOrder(MciCustomerModuleList item) {
		return MenuSQLManager.getInstance().updateTimeAndLocalOrder(item);
	}

	@Override
	public void GetBannerListFromNet(String areaId, String rid, ICallBack callBack) {
		request(GET_BANNER_LIST, GET_BANNER_LIST + "#" + areaId, new String[] { "areaId", "rid" }, new Object[] { areaId, rid }, callBack);
	}

	@Override
	public ArrayList<MciHvBrandBanner> getBannerList(String areaId) {
		// Stored per area under BannerList plus the area id. Missing JSON, or a null parse result,
		// yields an empty list, and mBannerList is replaced in either case.
		String json = SharedPreferencesUtil.getStringValueByKey(KEY_BANNER_LIST + areaId, "");
		ArrayList<MciHvBrandBanner> list = null;
		if (json.length() > 0) {
			Type type = new TypeToken<ArrayList<MciHvBrandBanner>>() {
			}.getType();
			list = (ArrayList<MciHvBrandBanner>) JsonUtil.json2Any(json, type);
		}
		mBannerList = list == null ? new ArrayList<MciHvBrandBanner>() : list;
		return mBannerList;
	}

	@Override
	public MciHvBrandBanner getBannerList(int position) {
		// An out-of-range index, including -1, gives null instead of throwing.
		return position >= 0 && position < mBannerList.size() ? mBannerList.get(position) : null;
	}

	@Override
	public void getVideoPlayUrlFromNet(String vid, ICallBack callBack) {
		request(GET_VIDEO_URL, new String[] { "vid" }, new Object[] { vid }, callBack);
	}

	@Override
	public boolean getIsRefreshing() {
		return isRefreshing;
	}

	@Override
	public boolean isTipsViewShow() {
		// Defaults to true, so tips show until setIsTipsViewShow(false) has been stored.
		return SharedPreferencesUtil.getBooleanValueByKey(KEY_TIPS_SHOW, true);
	}

	@Override
	public void setIsTipsViewShow(boolean isShow) {
		SharedPreferencesUtil.setBooleanValueByKey(KEY_TIPS_SHOW, isShow);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Only the video-URL branch sets a value for the callback; every other branch passes null.
		String tag = null;
		if (GET_AREA_LIST.equals(mTag)) {
			RequestHelper.pharseZipResult(response, new TypeToken<List<MciCustomerAreaList>>() {
			}.getType());
			// The cast assumes pharseZipResult has put the parsed list into the content.
			AreaSQLManager.getInstance().saveAreaList((List<MciCustomerAreaList>) response.getContent());
		} else if (areaIdOf(mTag, GET_MODULE_LIST) != null) {
			RequestHelper.pharseZipResult(response, new TypeToken<List<MciCustomerModuleList>>() {
			}.getType());
			MenuSQLManager.getInstance().saveModuleList(areaIdOf(mTag, GET_MODULE_LIST), (List<MciCustomerModuleList>) response.getContent());
		} else if (areaIdOf(mTag, GET_BANNER_LIST) != null) {
			RequestHelper.pharseZipResult(response, new TypeToken<List<MciHvBrandBanner>>() {
			}.getType());
			// Null content leaves the stored banners for that area as they were.
			if (response.getContent() != null) {
				SharedPreferencesUtil.setStringValueByKey(KEY_BANNER_LIST + areaIdOf(mTag, GET_BANNER_LIST), JsonUtil.toJson(response.getContent()));
			}
		} else if (GET_ACTIVITY_LIST.equals(mTag)) {
			RequestHelper.pharseZipResult(response, new TypeToken<List<MciActivityView>>() {
			}.getType());
			if (response.getContent() != null) {
				SharedPreferencesUtil.setStringValueByKey("AdvertisementInfoList", JsonUtil.toJson(response.getContent()));
			}
		} else if (GET_VIDEO_URL.equals(mTag)) {
			// Becomes the tag passed to ICallBack, which is how the caller receives the play URL.
			tag = response.getContent() == null ? null : response.getContent().toString();
		} else if (GET_IS_VILLAGE_OFFICER.equals(mTag)) {
			// Stored only when the content is numeric; anything else keeps the previous value.
			if (response.getContent() instanceof Number) {
				SharedPreferencesUtil.setIntValueByKey("IsVillageOfficer", ((Number) response.getContent()).intValue());
			}
		} else if (GET_TOWN_ID.equals(mTag)) {
			// Null content clears TownId to an empty string.
			SharedPreferencesUtil.setStringValueByKey("TownId", response.getContent() == null ? "" : response.getContent().toString());
		}
		finish(mTag, true, tag);
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Failures go through the same path, so the callback is removed and a module refresh still
		// ends.
		finish(mTag, false, null);
	}

	private void finish(String mTag, boolean isSuccess, String tag) {
		// remove rather than get, so each registered callback fires at most once.
		ICallBack callBack = mCallBacks.remove(mTag);
		if (callBack != null) {
			callBack.onResult(isSuccess, tag);
		}
		if (areaIdOf(mTag, GET_MODULE_LIST) != null) {
			isRefreshing = false;
			if (mRefreshListener != null) {
				mRefreshListener.onRefresh();
			}
		}
	}
}
