/*
 * Searches recommended tours as the user types, showing paged results that can be pulled down to
 * reload or pulled up to load more. Every text change with a non-empty keyword resets to page 1
 * and calls getListData, which posts "Tour/GetHvTourList" with the keyword, the saved area and
 * location, and the page. Each request is tagged with a fresh requestSeq, and onSuccess and
 * onFailed act only on the reply whose tag matches the latest number. Older replies arriving out
 * of order are therefore dropped. The fields page, isRefresh, isLoading and total carry paging
 * state between the pull callbacks and those replies.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.ClearEditText;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.WebEntity.RecommendWEbParam;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.adapter.RecommentListAdapter;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.bean.MciHvTourList;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecommentSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private RecommentListAdapter mAdapter;
    private PullToRefreshListView mListView;
    private int page=1;
    private int PageSize=10;
    private boolean isRefresh = true;
    public boolean isFirstGet = true;
    private List<MciHvTourList> culturalHallInfoList = new ArrayList<MciHvTourList>();
    private boolean isLoading = false;
    /**
     * Raised by every request and by clearing the keyword; only the reply tagged with the current
     * value updates the screen.
     */
    private int requestSeq = 0;
    private int total=0;
    private TextView tvPrompt;
    private ImageView ivNoData;
    private ImageButton btnBack;
    private ClearEditText etSearch;
    private TextView tvCancle;
    /**
     * Static, so the last keyword is shared by every instance of this screen and outlives it.
     */
    public static String queryName = "";
    private float posX;
    private float posY;
    /**
     * Remains null unless a saved area is found in initView and passes its check.
     */
    private String rid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_search_layout);
        initView();
        // The keyboard is shown right away so typing can start the search.
        showInput(etSearch);
    }
    private void initView() {
        posX = SharedPreferencesUtil.getfloatValueByKey("aMapLocationX", 0.0f);
        posY = SharedPreferencesUtil.getfloatValueByKey("aMapLocationY", 0.0f);
        // The selected area is stored as JSON; when nothing is saved the area id stays unset.
        String json = SharedPreferencesUtil.getStringValueByKey("keyCurrentAreaSelected", "");
        if (!StringUtils.isEmpty(json)) {
            Type type = new TypeToken<MciCustomerAreaList>() {}.getType();
            MciCustomerAreaList ma = (MciCustomerAreaList) JsonUtil.json2Any(json, type);
            if (!"00000000-0000-0000-0000-000000000000".equals(ma.getRID())) {
                this.rid = ma.getRID();
            }
        }

        btnBack = (ImageButton)findViewById(R.id.media_search_back);
        etSearch = (ClearEditText)findViewById(R.id.media_search_find_et);
        tvCancle = (TextView)findViewById(R.id.media_search_cancle);
        ivNoData =(ImageView)findViewById(R.id.no_data);
        mListView =(PullToRefreshListView)findViewById(R.id.media_search_listview);
        tvPrompt=(TextView)findViewById(R.id.media_search_prompt);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        String updateTime = SharedPreferencesUtil.getStringValueByKey("media_notice_search_updateTime",
                "");
        if (!TextUtils.isEmpty(updateTime)) {
            mListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:" + updateTime);
        } else {
            setTextLabel(mListView, true, false, "");
        }
        setTextLabel(mListView, false, true, "");
        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                RecommentSearchActivity.this.finish();
            }
        });
        mAdapter=new RecommentListAdapter(mContext,culturalHallInfoList,true);
        mListView.setAdapter(mAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs on every edit, so each keystroke either clears the results or sends a new
                // request.
                queryName=etSearch.getText().toString();
                if(StringUtils.isEmpty(queryName)){
                    requestSeq++; // a reply still on its way is no longer shown
                    tvPrompt.setVisibility(View.VISIBLE);
                    culturalHallInfoList.clear();
                    mAdapter.notifyDataSetChanged();
                    mListView.setVisibility(View.GONE);
                    ivNoData.setVisibility(View.GONE);
                }else{
                    tvPrompt.setVisibility(View.GONE);
                    // a new keyword starts again from the first page
                    page = 1;
                    isRefresh = true;
                    // No isLoading check applies here, so several requests can be in flight at
                    // once; the sequence tag keeps only the newest.
                    getListData();
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                HideInputToken(etSearch);
                page = 1;
                // setText calls the watcher, whose empty branch raises requestSeq and clears the
                // list before the screen is finished.
                etSearch.setText("");
                if(etSearch.getText().toString().trim().isEmpty()){
                    finish();
                }

            }
        });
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


    public void getListData() {
        int TourType=0;
        // The location is sent as "x,y"; with no saved fix both default to 0.0, giving "0.0,0.0".
        Object[] values = new Object[] { 1, queryName, "",rid,posX + "," + posY,TourType, page, PageSize };
        String url = RequestHelper.appendNewApiUrl("Tour/GetHvTourList");
        String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
        // The positional values are passed with RecommendWEbParam.paraGetRecommentList to build
        // the JSON body.
        String postBody = RequestHelper.getJsonParamByObject(RecommendWEbParam.paraGetRecommentList, values);
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class,
                mWebService, mWebService);
        // The counter is raised before the tag is set, so this request's tag is the one the
        // callbacks compare against.
        requestSeq++;
        mRequest.setActionName("Tour/GetHvTourList#" + requestSeq);
        mRequest.doRequest();
    }
    @Override
    public void onSuccess(String mTag, MciResult response) {
        // A reply whose number is lower than requestSeq belongs to an older keyword or page and is
        // ignored.
        if (mTag.equals("Tour/GetHvTourList#" + requestSeq)) {
            if(response.getContent()!=null){
                ivNoData.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                Type zipType = new TypeToken<List<MciHvTourList>>() {
                }.getType();
                RequestHelper.pharseZipResult(response, zipType);
                List<MciHvTourList> mFinanceList = (List<MciHvTourList>) response.getContent();
                if(!TextUtils.isEmpty(response.getMsg())){
                    // The server reports the total count in the message field; it sets when
                    // load-more stops.
                    total=Integer.parseInt(response.getMsg());
                }
                // On refresh the previous keyword's rows are dropped even if the new page is
                // empty.
                if (isRefresh) {
                    culturalHallInfoList.clear();
                    if (mFinanceList != null && mFinanceList.size() > 0) {
                        culturalHallInfoList.addAll(mFinanceList);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (mFinanceList != null && mFinanceList.size() > 0) {
                        culturalHallInfoList.addAll(mFinanceList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showMessage("没有更多");
                    }
                }
            }else{
                ivNoData.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                culturalHallInfoList.clear();
                mAdapter.notifyDataSetChanged();
            }
            isLoading = false;
            mListView.onRefreshComplete();
            // With total 35, page 3 gives 30 < 35 and shows MORE, while page 4 gives 40 >= 35 and
            // shows NOMORE.
            if (page * 10 >= total) {
                mListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
            } else {
                mListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
            }
        }

    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        if (mTag.equals("Tour/GetHvTourList#" + requestSeq)) {
            if (errorMsg != null) {
                showToast(errorMsg);
            }
            // Any matching failure hides the list and shows the empty image, even when earlier
            // pages were loaded.
            ivNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            // Stepping back lets the next pull-up ask for the same page again.
            if (!isRefresh) {
                page--;
            }
        }
        // These run for any tag, so even a stale reply clears isLoading and stops the pull
        // indicator.
        isLoading = false;
        mListView.onRefreshComplete();
        mListView.showProgressBar(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The keyword is reused from queryName, so a pull-down reloads page 1 of the current
        // search.
        if (!isLoading) {
            getTimeText("media_notice_search_updateTime");
            isLoading = true;
            page = 1;
            isRefresh = true;
            getListData();
            mListView.setRefreshing();
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isLoading) {
            // Ten rows per page are assumed here; with total 10, page 1 already gives 10 >= 10 and
            // no request is sent.
            if (page * 10 >= total) {
                ToastUtils.showMessage("没有更多数据");
                mHandler.sendEmptyMessage(0);
            } else {
                isLoading = true;
                isRefresh = false;
                page++;
                getListData();
                mListView.setRefreshing();
                mListView.showProgressBar(true);
            }

        }
    }
    /**
     * Posting message 0 runs onRefreshComplete on a later pass of the main looper, after the pull
     * callback has returned.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mListView.onRefreshComplete();// 刷新完毕时要调用此操作，复位整个Header控件。
                    break;
                default:
                    break;
            }
        }
    };
}
