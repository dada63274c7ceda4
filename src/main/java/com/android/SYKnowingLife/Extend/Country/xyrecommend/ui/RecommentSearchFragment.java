/*
 * Searches tour entries by the typed keyword, an optional tag, the saved area and the saved
 * location, and shows the results a page at a time in a pull-to-refresh list. Text edits, the
 * "recommend.refresh" broadcast and pull gestures each set page and isRefresh and then call
 * getListData, which records the query it sends and posts the request. onSuccess or onFailed then
 * fills or clears the list, resets isLoading, updates the load-more tip and runs any search queued
 * while a pull was in flight. Only the pull handlers set isLoading, so searches typed during a
 * pull are held in searchPending instead of being sent at once.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.WebEntity.RecommendWEbParam;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.adapter.RecommentListAdapter;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.bean.MciHvTourList;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecommentSearchFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    private View view;
    private PullToRefreshListView mListView;
    private RecommentListAdapter mAdapter;
    /**
     * One-based page number; a pull-up raises it before the request, and a failed pull-up lowers
     * it back.
     */
    private int page = 1;
    private int PageSize = 10;
    private SearchEditText mSearchEditText;
    private boolean isRefresh = true;
    public boolean isFirstGet = true;
    private ImageView ivNoDate;

    private List<MciHvTourList> culturalHallInfoList = new ArrayList<>();
    private boolean isLoading = false;
    private boolean searchPending = false;
    /** The text of the last request; a reply shows nothing once the text has been cleared since. */
    private String requestedQuery;
    /**
     * Count of all matching items, parsed from the reply's message and compared with page*10 to
     * decide whether more pages exist.
     */
    private int total = 0;
    /**
     * Saved location read once in initView, defaulting to 0, and sent as the text "x,y".
     */
    private float posX;
    private float posY;
    /**
     * Stays null unless initView finds a saved area whose RID it accepts.
     */
    private String Frid;
    /**
     * Empty until a "recommend.refresh" broadcast supplies "rID"; getStringExtra returns null if
     * that extra is absent.
     */
    private String tagId = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState)
    {
        super.onCreateView(savedInstanceState);
        view = loadContentView(R.layout.musiclist);
        initView();
        setContainerViewVisible(false, false, true);
        // The "StartSearch" broadcast only hides the search tip; it does not start a request.
        // "recommend.refresh" (a tag chosen in RecommentMainActiviy1) reloads from page 1.
        registerReceiver(new String[]{"StartSearch", "recommend.refresh"});
    }

    @Override
    protected void handleReceiver(Context context, Intent intent)
    {
        super.handleReceiver(context, intent);
        if ("StartSearch".equals(intent.getAction()))
        {
            mSearchEditText.setTipVisiable(false);
        }
        else if ("recommend.refresh".equals(intent.getAction()))
        {
            // Both the shared query and the tag are replaced, so later typed searches keep using
            // this tag.
            queryName = intent.getStringExtra("keyword");
            tagId = intent.getStringExtra("rID");
            page = 1;
            isRefresh = true;
            // isLoading is not set here, so text typed during this request sends another one at
            // once rather than queuing it.
            getListData();
        }
    }

    private void initView()
    {
        posX = SharedPreferencesUtil.getfloatValueByKey("aMapLocationX", 0f);
        posY = SharedPreferencesUtil.getfloatValueByKey("aMapLocationY", 0f);
        String jsonMUch = SharedPreferencesUtil.getStringValueByKey("keyCurrentAreaSelected", "");

        if (!StringUtils.isEmpty(jsonMUch)) {
            Type type = new TypeToken<MciCustomerAreaList>() { }.getType();
            MciCustomerAreaList ma = (MciCustomerAreaList) JsonUtil.json2Any(jsonMUch,type);
            if(!"00000000-0000-0000-0000-000000000000".equals(ma.getRID())){
                Frid = ma.getRID();
            }
        }
        ivNoDate = (ImageView)view.findViewById(R.id.no_data);
        mSearchEditText = (SearchEditText) view.findViewById(R.id.ml_set);

        mListView = (PullToRefreshListView) view.findViewById(R.id.app_base_layout_listview);
        // BOTH enables pull-down refresh and pull-up load-more, delivered to onPullDownToRefresh
        // and onPullUpToRefresh through this listener.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.activity_divide_line_color));
        mListView.getRefreshableView().setDividerHeight(2);

        // The same preference key is passed to getTimeText whenever the user pulls down.
        String updateTime = SharedPreferencesUtil.getStringValueByKey("media_notice_search_updateTime", "");
        if (!TextUtils.isEmpty(updateTime))
        {
            mListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:" + updateTime);
        }
        else
        {
            setTextLabel(mListView, true, false, "");
        }
        setTextLabel(mListView, false, true, "");

        // The adapter is given culturalHallInfoList, which is only cleared and appended in place,
        // each change followed by notifyDataSetChanged.
        mAdapter = new RecommentListAdapter(mContext, culturalHallInfoList,true);
        mListView.setAdapter(mAdapter);

        mSearchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // queryName is static, so every instance of this fragment shares the last typed
                // text. Each edit sends a new request, or queues one while a pull is in flight.
                queryName = mSearchEditText.getText().toString();
                // Clearing the text empties and hides the list and drops any queued search, so no
                // request follows it.
                if(StringUtils.isEmpty(queryName))
                {
                    culturalHallInfoList.clear();
                    mAdapter.notifyDataSetChanged();
                    searchPending = false;
                    mListView.setVisibility(View.GONE);
                }
                else{
                    // a new keyword starts again from the first page
                    if (isLoading) {
                        searchPending = true;
                    } else {
                        page = 1;
                        isRefresh = true;
                        getListData();
                    }
                    mListView.setVisibility(View.VISIBLE);
                }
                // The no-data image is hidden on every edit; an empty reply shows it again.
                ivNoDate.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Hides the search tip whenever the fragment returns to the foreground.
        mSearchEditText.setTipVisiable(false);
    }

    public static String queryName = "";

    public void getListData()
    {
        int type = 0;
        // Records the text actually sent, so onSuccess can tell whether the box was cleared after
        // the request left.
        requestedQuery = queryName;
        // The order must match paraGetRecommentList; for example, query "lake" on page 2 sends {1,
        // "lake", tagId, Frid, "x,y", 0, 2, 10}.
        Object[] params = new Object[]{1, queryName, tagId, Frid, posX + "," + posY, type, page, PageSize};
        String url = RequestHelper.appendNewApiUrl("Tour/GetHvTourList");
        String token = SharedPreferencesUtil.getStringValueByKey("Token", "");
        String json = RequestHelper.getJsonParamByObject(RecommendWEbParam.paraGetRecommentList, params);
        // Replies arrive through onSuccess or onFailed; the action name set on the next line is
        // the tag they compare.
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, json, token, MciResult.class, mWebService, mWebService);
        mRequest.setActionName("Tour/GetHvTourList");
        mRequest.doRequest();
    }

    @Override
    public void onLeftClick()
    {

    }

    @Override
    public void onMiddleClick()
    {

    }

    @Override
    public void onRightClick()
    {

    }


    @Override
    public void onSuccess(String mTag, MciResult response)
    {
        if (mTag.equals("Tour/GetHvTourList"))
        {
            // True only when the box is now empty but this request carried text, so the reply is
            // ignored.
            if (StringUtils.isEmpty(queryName) && !StringUtils.isEmpty(requestedQuery))
            {
                // The text was cleared while this reply was on its way: the list stays empty.
            }
            else if (response.getContent() != null)
            {
                mListView.setVisibility(View.VISIBLE);
                Type type = new TypeToken<List<MciHvTourList>>() {}.getType();
                // Called with the list type before the content is cast to List<MciHvTourList>
                // below.
                RequestHelper.pharseZipResult(response, type);

                List<MciHvTourList> mFinanceList = (List<MciHvTourList>) response.getContent();
                if (!TextUtils.isEmpty(response.getMsg())) {
                    // The message carries the total count; it must be numeric, or parseInt throws
                    // NumberFormatException.
                    total = Integer.parseInt(response.getMsg());
                }
                // A refresh replaces the list; an empty first page hides it and shows the no-data
                // image instead.
                if (isRefresh)// 如果是刷新，将集合清零
                {
                    culturalHallInfoList.clear();

                    if (mFinanceList != null && mFinanceList.size() > 0)
                    {
                        culturalHallInfoList.addAll(mFinanceList);
                    }
                    else{
                        mListView.setVisibility(View.GONE);
                        ivNoDate.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                else if (!isRefresh && mFinanceList != null && mFinanceList.size() > 0) // 加载
                {
                    culturalHallInfoList.addAll(mFinanceList);
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    //没有更多数据
                    ToastUtils.showMessage("没有更多");
                }
            }else{
                // A reply with no content counts as no results: the list is emptied and hidden.
                ivNoDate.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                culturalHallInfoList.clear();
                mAdapter.notifyDataSetChanged();
            }

            // Reached by every tour reply, including an ignored one, so a later pull is not
            // blocked.
            isLoading = false;
            mListView.onRefreshComplete();
            //当前页*每页的条数>=总条数
            if((page*10>=total)) {
                mListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
            }else
                mListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
            // Runs after isLoading is reset, so a queued search starts cleanly from page 1.
            startPendingSearch();
        }
    }

    @Override
    public void onFailed(String errorTag, String errorMsg)
    {
        if (errorTag.equals("Tour/GetHvTourList"))
        {
            if (errorMsg != null)
            {
                ToastUtils.showMessage(errorMsg);
            }
            mListView.setVisibility(View.GONE);
            // A failed load-more undoes its increment: a failure on page 3 sets page back to 2, so
            // the next pull-up asks for page 3 again.
            if (!isRefresh) {
                page--;
            }
        }
        // These resets run for any failure tag, not only tour requests.
        isLoading = false;
        mListView.onRefreshComplete();
        mListView.showProgressBar(false);
        startPendingSearch();
    }

    private void startPendingSearch()
    {
        // Sends the latest shared query from page 1; intermediate edits queued during the pull are
        // not sent one by one.
        if (searchPending)
        {
            searchPending = false;
            page = 1;
            isRefresh = true;
            getListData();
        }
    }

    /**
     * Message 0 ends the refresh animation from the message queue rather than inside the pull
     * callback; it is used when there are no more pages.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    mListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // A pull arriving while a pull request is loading is ignored.
        if (!isLoading)
        {
            getTimeText("media_notice_search_updateTime");
            isLoading = true;
            page = 1;
            isRefresh = true;
            getListData();
            mListView.setRefreshing();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if (!isLoading)
        {
            // With total 10, page 1 gives 10>=10, so no request is made and the toast is shown
            // instead.
            if ((page*10) >=total) {
                ToastUtils.showMessage("没有更多数据");
                mHandler.sendEmptyMessage(0);
            } else {
                isLoading = true;
                isRefresh = false;
                // The page rises before the request; onFailed lowers it again if the request
                // fails.
                page++;
                getListData();
                mListView.setRefreshing();
                mListView.showProgressBar(true);
            }
        }
    }


    @Override
    protected void lazyLoad()
    {

    }

}
