/*
 * Presenter for the country home screen that sits between a view interface and a MainCountryModel
 * it builds itself, and that the model calls back as its refresh listener. onCreate picks the
 * current area, from the model's saved value or else from the fetched area list. Every area change
 * goes through changeArea, which saves the area and shows cached content before startRefresh
 * fetches modules, banners and weather for it. Area ids are always read back from the model
 * through getAreaId, so the model's current area is the one piece of state that all the show and
 * refresh methods share.
 */
package com.android.SYKnowingLife.Extend.Country.ui.v5_1;

import android.content.Context;

import com.EvlaTix.Core.R;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Country.ui.MenuManager;
import com.android.SYKnowingLife.Extend.Country.webBean.MciActivityView;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;
import com.android.SYKnowingLife.KLApplication;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainCountryPresenter implements IMainCountryPresenter, IMainCountryModel.onRefreshListener {

    private IMainCountryView iMainCountryView;
    private IMainCountryModel iMainCountryModel;
    private Context mContext;

    private MenuManager mMenuManager;

    /**
     * The model is built last and receives this presenter, so the view and menu manager are
     * already set before any model callback can reach the presenter.
     */
    public MainCountryPresenter(Context mContext, MenuManager mMenuManager,IMainCountryView iMainCountryView) {
        this.mContext = mContext;
        this.iMainCountryView = iMainCountryView;
        this.mMenuManager = mMenuManager;
        this.iMainCountryModel = new MainCountryModel(mContext, this);
    }

    /**
     * The sequence is: create a default area, start the officer and town lookups, switch to a
     * saved area if one exists, then fetch the area list and advertisements. The area-list
     * callback only picks an area when none was saved.
     */
    public void onCreate() {
        iMainCountryModel.createDefaultArea();
        iMainCountryModel.GetIsVillageOfficerFromNet();
        iMainCountryModel.GetTownIdFromNet();

        // A saved area is shown at once from cache, without waiting for the network area list.
        if (this.iMainCountryModel.getCurrentArea() != null) {
            changeArea(iMainCountryModel.getCurrentArea());
        }

        iMainCountryModel.getAreaListFromNet(new IMainCountryModel.ICallBack() {
            @Override
            public void onResult(boolean isSuccess, String Tag) {
                // The result flag is ignored; the choice below works on whatever lists the model
                // holds when the callback runs.
                if (MainCountryPresenter.this.iMainCountryModel.getCurrentArea() == null) {
                    boolean hasDefault = false;

                    List<MciCustomerAreaList> areaList = iMainCountryModel.getAreaList();
                    List<MciCustomerAreaList> recList = iMainCountryModel.getRecommendAreaList();
                    // Pick order: the first recommended area flagged as default, then a
                    // recommended area named like the app, then the first entry of the full list.
                    // If the full list is empty and no default exists, no area is chosen.
                    for (MciCustomerAreaList item : recList) {
                        if (item.isIsDefault()) {
                            changeArea(item);
                            hasDefault = true;
                            break;
                        }
                    }
                    //没有默认区域时，采用app_name判定
                    String appName = mContext.getResources().getString(R.string.app_name);
                    // The name match scans the recommended list, but it only runs when the full
                    // area list is non-empty, because the last fallback indexes that list.
                    if(!hasDefault && areaList.size() > 0){
                        for (MciCustomerAreaList item : recList) {
                            if(appName.equals(item.getName())){
                                changeArea(item);
                                hasDefault = true;
                                break;
                            }
                        }
                        if(!hasDefault){
                            changeArea(areaList.get(0));
                        }
                    }
                    // The FirstLoad preference turns the picker popup into a one-time event. It is
                    // set to 1 before the popup is shown, so even a failed display does not repeat
                    // it.
                    if (SharedPreferencesUtil.getIntValueByKeyNoUid("FirstLoad",0) == 0) {
                        SharedPreferencesUtil.setIntValueByKeyNoUid("FirstLoad", 1);
                        showPopUpWindowCall();
                    }
                    return;
                }
            }
        });

        iMainCountryModel.getAdvertisement(new IMainCountryModel.ICallBack() {
            @Override
            public void onResult(boolean isSuccess, String Tag) {
                // Reads the advertisement JSON that the model cached in preferences, whether or
                // not the fetch succeeded. An empty string means there is nothing to show.
                String str = SharedPreferencesUtil.getStringValueByKey("AdvertisementInfoList", "");
                if (!str.equals("")) {
                    Type type = new TypeToken<List<MciActivityView>>() {
                    }.getType();
                    List<MciActivityView> list = (List<MciActivityView>) JsonUtil.json2Any(str, type);
                    iMainCountryView.showAdvertisement(list);
                }
            }
        });

    }

    /**
     * The current area id falls back to "0" when no area is selected yet, so the popup always
     * receives a non-null id.
     */
    private void showPopUpWindowCall() {
        if (iMainCountryView != null
                && iMainCountryModel.getAreaList() != null) {
            iMainCountryView.showPopupWindow(
                    iMainCountryModel.getAreaList(),
                    iMainCountryModel.getRecommendAreaList(),
                    iMainCountryModel.getCurrentArea() != null ? iMainCountryModel.getCurrentArea().getId() : "0");
        }
    }

    @Override
    public void startRefresh() {
        // With no area selected there is nothing to fetch, so the refresh is handed back to the
        // view.
        if (iMainCountryModel.getCurrentArea() == null) {
            iMainCountryView.onRefresh();
        } else {
            // Top, common and tips views are redrawn only after the module list arrives. Banner
            // and weather requests are started in parallel and finish on their own schedule.
            iMainCountryModel.getModuleListFromNet(getAreaId(), new IMainCountryModel.ICallBack() {
                @Override
                public void onResult(boolean isSuccess, String Tag) {
                    showTopView();
                    showCommonView();
                    showTipsView();
                }
            });

            if (iMainCountryModel.getCurrentArea() != null) {
                iMainCountryModel.GetBannerListFromNet(getAreaId(), iMainCountryModel.getCurrentArea().getRID(), new IMainCountryModel.ICallBack() {
                    @Override
                    public void onResult(boolean isSuccess, String Tag) {
                        showBannerView();
                    }
                });
            }

            getWeather();
        }
    }


    /**
     * Returns "" instead of throwing when no area is set, so callers such as the show methods can
     * still ask the model for lists.
     */
    public String getAreaId() {
        String id;
        try {
            id = iMainCountryModel.getCurrentArea().getId();
        } catch (Exception e) {
            e.printStackTrace();
            id = "";
        }

        return id;
    }

    @Override
    public void showPopupWindow() {
        // The popup is suppressed while the model reports a refresh in progress, so the lists it
        // would show are not partly loaded.
        if (iMainCountryModel.getIsRefreshing()) {
        } else {
            showPopUpWindowCall();
        }
    }

    @Override
    public void onAreaListItemClick(MciCustomerAreaList areaList) {
        // Reselecting the current area id is skipped to avoid a redundant reload. Any other item,
        // including a null one, goes to changeArea.
        if (areaList != null && areaList.getId() != null &&  areaList.getId().equals(getAreaId())) {
            LogUtil.e("selected area is same with currentArea");
        } else {
            changeArea(areaList);
        }
    }

    /**
     * The area is saved first because every show method and startRefresh reads its id back through
     * getAreaId. Cached modules and banners are drawn right away, and startRefresh then replaces
     * them with network data.
     */
    private synchronized void changeArea(final MciCustomerAreaList areaList) {
        iMainCountryModel.saveCurrentArea(areaList);
        iMainCountryView.setAreaTitleBar(areaList);
        showTopView();
        showCommonView();
        showBannerView();
        startRefresh();
    }

    @Override
    public void showTopView() {
        if (iMainCountryView != null){
            // Module list type 0 feeds the top section and type 1 the common section, both for the
            // current area id.
            iMainCountryView.showTopView(iMainCountryModel.getModuleList(getAreaId(), 0));
        }
    }

    @Override
    public void showCommonView() {
        if (iMainCountryView != null){
            iMainCountryView.showCommonView(iMainCountryModel.getModuleList(getAreaId(), 1));
        }
    }

    @Override
    public void updateCommonView() {
        if (iMainCountryView != null){
            iMainCountryView.updateCommonView(iMainCountryModel.getModuleList(getAreaId(), 1));
        }
    }

    @Override
    public void showBannerView() {
        if (iMainCountryView != null){
            iMainCountryView.showBannerView(iMainCountryModel.getBannerList(getAreaId()));
        }
    }

    @Override
    public void showTipsView() {
        // The tips view is one-shot: once shown, the model's flag is cleared, so later refreshes
        // skip it until the flag is set again.
        if(iMainCountryView!=null&&isTipsViewShow()){
            iMainCountryView.showTipsView();
            setIsTipsViewShow(false);
        }
    }

    public boolean isTipsViewShow() {
        return iMainCountryModel.isTipsViewShow();
    }

    public void setIsTipsViewShow(boolean isShow) {
        iMainCountryModel.setIsTipsViewShow(isShow);
    }

    @Override
    public void moveToNextActivity(String Code, String areaId, String url) {
        mMenuManager.moveToNextActivity(Code, areaId, url);
    }

    /**
     * Convenience overload that fills in the current area id, or "" when no area is selected.
     */
    public void moveToNextActivity(String Code, String url) {
        moveToNextActivity(Code, getAreaId(), url);
    }

    @Override
    public void getBannerList(int position) {
        // The int overload of getBannerList is looked up twice, once for the null check and once
        // for the view.
        if (iMainCountryModel.getBannerList(position) != null)
            iMainCountryView.onPageClickResponse(iMainCountryModel.getBannerList(position));
    }

    @Override
    public void getVideoPlayUrl(String vid) {
        iMainCountryModel.getVideoPlayUrlFromNet(vid, new IMainCountryModel.ICallBack() {
            @Override
            public void onResult(boolean isSuccess, String tag) {
                if (isSuccess && iMainCountryView != null)
                    iMainCountryView.PlayVideo(tag);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (iMainCountryView != null) {
            iMainCountryView.onRefresh();
        }
    }

    @Override
    public void updatelocalOrderByMid(String Mid, String areaId, int dstPosition) {
        iMainCountryModel.updatelocalOrderByMid(Mid, areaId, dstPosition);
    }

    @Override
    public long setclickRedButtonCallback(MciCustomerModuleList item) {
        return iMainCountryModel.updateTimeAndLocalOrder(item);
    }

    /**
     * Shows weather from the realtime JSON that getWeather cached, without any network use. An
     * empty or malformed cache fails in the JSON parser and is swallowed, leaving the weather view
     * unchanged.
     */
    public void getWeatherLocal(){
        String realtimeStr = SharedPreferencesUtil.getStringValueByKey("WEATHER", "");
        //解析缓存的实时天气
        try {
            JSONObject realtime = new JSONObject(realtimeStr);
            String cityName = realtime.getString("city_name");
            JSONObject weather = realtime.getJSONObject("weather");
            String info = weather.getString("info");
            int img = weather.getInt("img");

            String temperature = weather.getString("temperature");
            // For example, city "A", info "Sunny" and temperature "21" produce the text "A Sunny
            // 21℃".
            iMainCountryView.setWeather(getWeatherIcon(img), cityName + " " + info + " " + temperature + "℃");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    /**
     * Builds a query URL from the user's current city and sends it through the application's
     * Volley queue; the response arrives on the listener below.
     */
    public void getWeather() {
        StringBuffer sb = new StringBuffer("http://op.juhe.cn/onebox/weather/query");
        sb.append("?key=YOUR_JUHE_API_KEY&cityname=");
        String city = SharedPreferencesUtil.getFuidValueByKey("current_city", "");
        // An empty or missing stored city is replaced by a fixed default city name, so a query is
        // always sent.
        if (!StringUtils.isNotEmpty(city)) {
            city = "杭州市";
        }
        sb.append(URLEncoder.encode(city));
        StringRequest request = new StringRequest(sb.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(Object mTag, String response) {
                if (StringUtils.isNotEmpty(response)) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        String error_code = jObject.getString("error_code");

                        // Only error_code "0" counts as success. Any other code leaves the display
                        // and the cache untouched, with no failure message.
                        if (error_code.equals("0")) {
                            JSONObject result = jObject.getJSONObject("result");
                            JSONObject data = result.getJSONObject("data");
                            JSONObject realtime = data.getJSONObject("realtime");
                            // The realtime object is cached before parsing so getWeatherLocal can
                            // redraw it later, even if a field read below throws.
                            SharedPreferencesUtil.setStringValueByKey("WEATHER", realtime.toString());
                            //解析实时天气
                            String cityName = realtime.getString("city_name");
                            JSONObject weather = realtime.getJSONObject("weather");
                            String info = weather.getString("info");
                            int img = weather.getInt("img");
                            String temperature = weather.getString("temperature");
                            iMainCountryView.setWeather(getWeatherIcon(img), cityName + " " + info + " " + temperature + "℃");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only an empty response body shows the failure text. Network errors reach the
                    // empty error listener and change nothing.
                    iMainCountryView.setWeather("", "获取天气失败");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Object tag, VolleyError error) {
            }
        });
        KLApplication.getInstance_2().addRequest(request);
    }

    /**
     * Codes 0 to 33 and 99 are mapped by name to a drawable resource weather_<code> in the running
     * package, so 7 looks up weather_7. Any other code uses the weather_99 drawable directly. The
     * result is a drawable URI for the image loader.
     */
    private String getWeatherIcon(int img) {
        String iconUri;
        switch (img) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 99:
                img = getImageByReflect(KLApplication.getInstance_2().getPackageName(), "weather_" + img);
                iconUri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(img));
                break;
            default:
                iconUri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(com.android.EvlaTix.cnxw.R.drawable.weather_99));
                break;
        }
        return iconUri;
    }

    /**
     * Reads a static int field from the package's generated R$drawable class by name. If the class
     * or field cannot be found, the exception is swallowed and 0 is returned.
     */
    private int getImageByReflect(String packageName, String imageName) {
        int img = 0;
        try {
            Class cls = Class.forName(packageName + ".R$drawable");
            Field field = cls.getField(imageName);
            img = field.getInt(field);
        } catch (Exception e) {
        }
        return img;
    }

}
