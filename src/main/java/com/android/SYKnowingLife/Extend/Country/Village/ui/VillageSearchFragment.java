/*
 * Lets the user search characteristic villages by typed text and shows the results in a
 * pull-to-refresh list that pages through them. Text edits, pull-down refresh and pull-up load all
 * funnel into PostNoticeSearch, which sends a request only while none is out. Replies arrive in
 * onSuccess or onFailed, which update the list, the page counters and the load-more tip, then send
 * any search queued in the meantime. The flags isLoad, searchAgain, isLoading and isLoadMore,
 * together with page, pageAddSize and pageCount, are the state these paths share.
 */
package com.android.SYKnowingLife.Extend.Country.Village.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.MciHvVillageList;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.VillageWebParam;
import com.android.SYKnowingLife.Extend.Country.Village.adapter.MyVillageListViewAdapter;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName VillageSearchFragment
 * @描述 特色村列表fragment
 */
public class VillageSearchFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private View view;
    private SearchEditText etSearch;
    private ImageView ivNoData;
    private PullToRefreshListView refreshListView;
    /**
     * 是否正在刷新
     */
    private boolean isLoading = false;
    private MyVillageListViewAdapter mAdapter;
    /**
     * Holds the rows of the latest reply: onSuccess replaces this reference with each response's
     * content rather than filling the list the adapter was built with.
     */
    private List<MciHvVillageList> mediaNoticeRow = new ArrayList<MciHvVillageList>();
    /**
     * Rows asked for per request; pull-down sets it back to 20.
     */
    private int pageSize = 20;
    /**
     * One-based page number sent with the request; load-more raises it, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    /**
     * Running count of rows loaded for the current search, compared with pageCount to decide
     * whether more pages exist; with pageCount 45 it goes 20, 40, 45, and at 45 the list shows no
     * more.
     */
    private int pageAddSize = 20;
    /**
     * Shares the value 2 with LOAD_MORE_DATA_NOMORE, so the message that onPullUpToRefresh sends
     * when nothing is left lands in this case of the handler.
     */
    private final int PASS_SUCCESS = 2;
    private final int PASS_FAIL = 12;
    private static final int LOAD_MORE_DATA_NOMORE = 2;
    private static final int NO_DATA = 3;
    /**
     * True while the request out is a next-page load, so onSuccess appends instead of replacing
     * and onFailed rolls the page back.
     */
    private boolean isLoadMore = false;
    /**
     * Stored map location, read again before every request; 0 when none was saved.
     */
    private float lon = 0;
    private float lat = 0;
    /**
     * Total row count parsed from the reply's message text; it is 0 until the first reply, so a
     * pull-up before any reply reports no more.
     */
    private int pageCount = 0;
    private String key;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        view = loadContentView(R.layout.musiclist);
        setTitleBarVisible(false);
        setProgressBarVisible(false);
        setContentLayoutVisible(true);
        initView();
        // The findVillage broadcast is handled in handleReceiver, which hides the search box's
        // tip.
        registerReceiver(new String[]{"findVillage"});

    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if (intent.getAction().equals("findVillage")) {
            etSearch.setTipVisiable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        etSearch.setTipVisiable(false);
    }

    /**
     * 初始化view
     */
    private void initView() {
        etSearch = (SearchEditText) view.findViewById(R.id.ml_set);
        ivNoData = (ImageView) view.findViewById(R.id.no_data);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.app_base_layout_listview);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        // Reuses the time that getTimeText saved on the last pull-down as the pull-down label;
        // with none saved, the generic labels with an empty time are set instead.
        String updateTime = SharedPreferencesUtil.getStringValueByKey("specialVillage_fragment_updateTime", "");
        if (!TextUtils.isEmpty(updateTime)) {
            refreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:" + updateTime);
        } else {
            setTextLabel(refreshListView, true, false, "");
        }
        // The pull-up end always gets the loading wording with no time.
        setTextLabel(refreshListView, false, true, "");
        mAdapter = new MyVillageListViewAdapter(mContext, mediaNoticeRow,"specialVillageFragment");
        refreshListView.setAdapter(mAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search from page 1. Clearing the text empties the list
                // locally without a request.
                key = etSearch.getText().toString();
                if (!StringUtils.isEmpty(key)) {
                    page = 1;
                    isLoadMore = false;
                    pageAddSize = pageSize;
                    // While a request is out, PostNoticeSearch below does nothing, so the newest
                    // text is queued and sent once that reply or failure arrives.
                    if (isLoad) {
                        searchAgain = true;
                    }
                    PostNoticeSearch();
                } else {
                    // Drops any queued search, so a reply for older text does not start another
                    // request.
                    searchAgain = false;
                    mediaNoticeRow.clear();
                    mAdapter.notifyDataSetChanged();
                }

                ivNoData.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 搜索村庄
     */
    private void PostNoticeSearch() {
        //是否进行搜索
        if (!isLoad) {
            // Set before sending and cleared only in onSuccess or onFailed, so overlapping
            // triggers are skipped or queued through searchAgain instead of overlapping.
            isLoad = true;
            lon = SharedPreferencesUtil.getfloatValueByKey("aMapLocationX", 0);
            lat = SharedPreferencesUtil.getfloatValueByKey("aMapLocationY", 0);
            // Sent as one positional array together with paraGetHvCharacteristicVillageList: a
            // leading 1, the text, longitude, latitude, page and page size.
            Object[] objects = {1, key, lon, lat, page, pageSize};
            // Remembers which text this request carries, for the check in onSuccess.
            loadKey = key;
            String action = "Village/GetHvCharacteristicVillageList";
            String url = RequestHelper.appendNewApiUrl(action);
            String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
            String params = RequestHelper.getJsonParamByObject(VillageWebParam.paraGetHvCharacteristicVillageList, objects);
            NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<>(url, params, authorization, MciResult.class, mWebService, mWebService);
            // onSuccess matches its tag against this action name.
            mRequest.setActionName(action);
            mRequest.doRequest();
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //是否进行刷新
        if (!isLoading) {
            // Saves the current time so the next initView can show it as the last refresh time.
            getTimeText("specialVillage_fragment_updateTime");
            // Blocks a second pull-down until the handler's case 0, the PASS_SUCCESS case or
            // onFailed clears it.
            isLoading = true;
            page = 1;
            pageSize = 20;
            pageAddSize = pageSize;
            // Sends nothing if a search is already out, so this pull-down then brings no new data
            // of its own.
            PostNoticeSearch();
            isLoadMore = false;
            refreshListView.setRefreshing();
        } else {
            // A pull made while refreshing only keeps the spinner showing.
            refreshListView.setRefreshing();
        }
    }

    /**
     * 上拉加载更多
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        setTextLabel(refreshListView, false, true, "");
        // Three cases: every row is already loaded, a request is still out, or the next page is
        // requested; with 40 of 45 rows loaded, page goes from 2 to 3.
        if (pageAddSize >= pageCount) {
            sendEmptyMessage(mHandler, LOAD_MORE_DATA_NOMORE);
        } else if (isLoad) {
            refreshListView.onRefreshComplete();
        } else {
            LogUtil.d("pageCount", "else");
            page = page + 1;
            isLoadMore = true;
            PostNoticeSearch();
            refreshListView.showProgressBar(true);
        }
    }

    /**
     * 刷新拉动数据设置(上拉和下拉)
     *
     * @param l      列表
     * @param isDown true代表下拉
     * @param isUp   true代表上拉
     * @param label
     */
    public static void setTextLabel(PullToRefreshListView l, boolean isDown, boolean isUp, String label) {
        // The last-updated text is set only when a label is given, and only the pull-down end
        // shows it; the pull-up end gets an empty time.
        String string = "";
        if (!TextUtils.isEmpty(label)) {
            string = "上次刷新时间" + label;
        }
        l.getLoadingLayoutProxy(isDown, isUp).setLastUpdatedLabel(!isDown ? "" : string);
        l.getLoadingLayoutProxy(isDown, isUp).setPullLabel(isDown ? "放开即可刷新" : "放开即可加载");
        l.getLoadingLayoutProxy(isDown, isUp).setRefreshingLabel(isDown ? "正在刷新..." : "正在加载");
        l.getLoadingLayoutProxy(isDown, isUp).setReleaseLabel(isDown ? "放开即可刷新" : "放开即可加载");
    }

    /**
     * 保存刷新时间
     *
     * @param updateTime 刷新的标志
     */
    @Override
    public String getTimeText(String updateTime) {
        // Formats the current moment as an abbreviated date and time in the device locale, saves
        // it under the given key and returns it.
        String dateText = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        SharedPreferencesUtil.setStringValueByKey(updateTime, dateText);
        return dateText;
    }

    /**
     * 发送空消息
     *
     * @param mHandler
     * @param whatType
     */
    @Override
    protected void sendEmptyMessage(Handler mHandler, int whatType) {
        mHandler.sendEmptyMessage(whatType);
    }

    /**
     * Bound to the main looper, so these cases may update views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reached from onPullUpToRefresh once pageAddSize has caught up with pageCount:
                // shows a no-more toast and ends the pull.
                case PASS_SUCCESS:
                    ToastUtils.showMessage("没有更多数据了");
                    isLoading = false;
                    refreshListView.setRefreshing();
                    refreshListView.onRefreshComplete();
                    isLoadMore = false;
                    break;
                // Sent by onSuccess after each search reply to end the refresh and release the
                // pull-down guard.
                case 0:
                    isLoading = false;
                    refreshListView.onRefreshComplete();
                    break;

            }
        }
    };
    /**
     * True while a search request is out; PostNoticeSearch sends only when it is false.
     */
    private boolean isLoad = false;
    /**
     * Set when the text changed while a request was out; the reply or failure handler then sends
     * one more search with the latest text.
     */
    private boolean searchAgain = false;
    /** The text of the request in flight; its reply shows nothing once the text has been cleared. */
    private String loadKey;

    @Override
    public void onSuccess(String mTag, MciResult response) {
        if (mTag.equals("Village/GetHvCharacteristicVillageList")) {
            if (StringUtils.isEmpty(key) && !StringUtils.isEmpty(loadKey)) {
                // The text was cleared while this reply was on its way: the list stays empty.
            } else if (response.getContent() != null) {
                ivNoData.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                Type types = new TypeToken<List<MciHvVillageList>>() {
                }.getType();
                // Given the list type built above; the cast on the next line expects the content
                // to be that list.
                RequestHelper.pharseZipResult(response, types);
                mediaNoticeRow = (ArrayList<MciHvVillageList>) response.getContent();
                if (!TextUtils.isEmpty(response.getMsg())) {
                    // The message holds the total row count as text; a message that is not a
                    // number makes parseInt throw NumberFormatException here.
                    pageCount = Integer.parseInt(response.getMsg());
                }
                if (isLoadMore) {
                    // With pageAddSize 40 and pageCount 45, a five-row page raises it to 45.
                    if (pageAddSize >= pageCount) {
                        ToastUtils.showMessage("没有更多数据了");
                    } else {
                        pageAddSize += mediaNoticeRow.size();
                    }
                    if (response.getContent() != null) {
                        mAdapter.addList(mediaNoticeRow);
                    }
                } else {
                    // A first page or a refresh hands the rows and the search text to the adapter;
                    // an empty page is passed as an empty list.
                    if (mediaNoticeRow != null && mediaNoticeRow.size() > 0) {
                        mAdapter.notifyDataSetChanged(mediaNoticeRow, key);
                    } else {
                        mediaNoticeRow.clear();
                        mAdapter.notifyDataSetChanged(mediaNoticeRow, key);
                    }
                }
            } else {
                // No content: the no-data image replaces the list.
                ivNoData.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.GONE);
                mediaNoticeRow.clear();
                mAdapter.notifyDataSetChanged();

            }
            // Cleared before the queued search below, which would otherwise be skipped by the
            // guard in PostNoticeSearch.
            isLoad = false;
            sendEmptyMessage(mHandler, 0);
            // The tip shows whether the rows loaded so far have reached the total.
            if (pageAddSize >= pageCount) {
                refreshListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
            } else {
                refreshListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
            }
            if (searchAgain) {
                searchAgain = false;
                PostNoticeSearch();
            }
        }
        dimissDialog();
        setProgressBarVisible(false);
        setContentLayoutVisible(true);
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        // Undoes the page step from onPullUpToRefresh, so the next pull asks for the same page
        // again.
        if (isLoadMore) {
            page = page - 1;
            isLoadMore = false;
        }
        isLoad = false;
        isLoading = false;
        refreshListView.onRefreshComplete();
        ToastUtils.showMessage(errorMsg);
        // A search queued during the failed request is still sent.
        if (searchAgain) {
            searchAgain = false;
            PostNoticeSearch();
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }
}
