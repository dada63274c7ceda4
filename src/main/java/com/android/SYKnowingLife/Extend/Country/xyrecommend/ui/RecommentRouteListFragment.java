/*
 * Shows one category of tourism routes as a paged list that can be pulled down to reload and
 * pulled up to load more. The tag set through setColumnId is turned into a request type by
 * refreshData, and getListData posts "Tourism/GetTourismList" for the current page. The reply
 * comes back through onSuccess or onFailed, which fill the shared culturalHallInfoList behind the
 * adapter. The fields page, isRefresh, isLoading and total carry the paging state between the pull
 * callbacks and those replies.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.BaseMainNoTitleContainerView;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.WebEntity.RecommendWEbParam;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.adapter.RecommentRouteListAdapter;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.bean.MciHvTourismList;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecommentRouteListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    protected BaseMainNoTitleContainerView containerView1;
    /**
     * One-based page number: it is reset to 1 on pull-down, raised on pull-up, and stepped back
     * when a load-more request fails.
     */
    private int page = 1;
    private int PageSize = 10;
    private boolean isFirst = false;
    private boolean isPrepared;
    private ImageView mIvNoData;
    private PullToRefreshListView mListView;
    private RecommentRouteListAdapter mAdapter;
    /**
     * Set by setColumnId; refreshData maps it to the server type, and it also suffixes the key
     * under which the total count is saved.
     */
    private int fragmentTag = 0;
    /**
     * True makes the next reply replace the list; false makes it append to the rows already
     * loaded.
     */
    private boolean isRefresh = true;
    public boolean isFirstGet = true;
    private List<MciHvTourismList> culturalHallInfoList = new ArrayList<MciHvTourismList>();
    /**
     * Set by the pull handlers and cleared by both reply callbacks, so a second pull is ignored
     * while a request is pending.
     */
    private boolean isLoading = false;
    private int type=0;
    /**
     * Total item count reported by the server in the reply's message; it decides whether more
     * pages exist.
     */
    private int total=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is built once, so when the view is created again the same container is
        // returned without another request.
        if (containerView1 == null) {
            isPrepared = true;
            containerView1 = new BaseMainNoTitleContainerView(mContext, this);
            View view = LayoutInflater.from(mContext).inflate(R.layout.country_special_village_fragment_layout,null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            containerView1.getContentLayout().addView(view, params);
            initView(containerView1);
            // The first load runs with page 1 and isRefresh true from the field defaults;
            // isLoading is not set for it.
            refreshData(fragmentTag);
        }
        return containerView1;
    }

    /**
     * The tag is only read later by onCreateView and the pull handlers, so it must be set before
     * the view is created to pick the first request; the branches here do nothing.
     */
    public void setColumnId(int type) {
        this.fragmentTag = type;
        if (fragmentTag == 0) {
        } else if (fragmentTag == -1) {
        }
    }

    private void initView(View view) {
        mAdapter = new RecommentRouteListAdapter(mContext,
                culturalHallInfoList);
        mIvNoData =  (ImageView) view.findViewById(R.id.no_data);
        mListView = (PullToRefreshListView) view.findViewById(R.id.app_base_layout_listview);
        mListView.setAdapter(mAdapter);
        // BOTH enables both pull directions, so this fragment receives onPullDownToRefresh and
        // onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.activity_divide_line_color));
        mListView.getRefreshableView().setDividerHeight(2);
        // This key is the one handed to getTimeText on each pull-down, so the label shows the time
        // of the last manual refresh.
        String updateTime = SharedPreferencesUtil.getStringValueByKey("culturalHall_main_updateTime", "");
        if (!TextUtils.isEmpty(updateTime)) {
            mListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:" + updateTime);
        } else {
            setTextLabel(mListView, true, false, "");
        }
        setTextLabel(mListView, false, true, "");
    }

    /**
     * For example, tag 2 sends type 1 and tag -1 sends type 8; any tag not listed leaves type at
     * its previous value, 0 at first.
     */
    private void refreshData(int fragmentTag) {
        if(fragmentTag==0){
            type=9;
        }else if(fragmentTag==1){
            type=0;
        }else if(fragmentTag==2){
            type=1;
        }else if(fragmentTag==3){
            type=2;
        }else if(fragmentTag==-1){
            type=8;
        }
        getListData(type);
    }

    public void getListData(int type) {
        // The page is read at call time, so callers set page and isRefresh before calling.
        Object[] values = new Object[] { type, page, PageSize };
        String url = RequestHelper.appendNewApiUrl("Tourism/GetTourismList");
        String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
        String postBody = RequestHelper.getJsonParamByObject(RecommendWEbParam.paraGetTourismList, values);
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class,
                mWebService, mWebService);
        // This action name is the tag that onSuccess and onFailed compare against.
        mRequest.setActionName("Tourism/GetTourismList");
        mRequest.doRequest();
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        if (mTag.equals("Tourism/GetTourismList")) {
            // A null content means no data, so the list is cleared and the empty image is shown
            // instead.
            if(response.getContent()!=null){
                mIvNoData.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                Type zipType = new TypeToken<List<MciHvTourismList>>() {
                }.getType();
                // The reply is parsed into a list of MciHvTourismList first; only after that call
                // is getContent cast to that list.
                RequestHelper.pharseZipResult(response, zipType);
                List<MciHvTourismList> mFinanceList = (List<MciHvTourismList>) response.getContent();
                if(!TextUtils.isEmpty(response.getMsg())){
                    // The count is also saved per tag, so each category keeps its own total.
                    total=Integer.parseInt(response.getMsg());
                    SharedPreferencesUtil.setIntValueByKey("RmianpageCount_"+fragmentTag, total);
                }
                // On refresh the old rows are dropped even if the new page is empty; on load-more
                // an empty page only shows a toast.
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
                mIvNoData.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                culturalHallInfoList.clear();
                mAdapter.notifyDataSetChanged();
            }
            isLoading = false;
            mListView.onRefreshComplete();
            // With total 23 and 10 per page, page 2 gives 20 < 23 and shows MORE, while page 3
            // gives 30 >= 23 and shows NOMORE.
            if (page * PageSize >= total) {
                mListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
            } else {
                mListView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
            }

        }
        // This runs for any tag, so the container's progress bar is hidden after every successful
        // reply.
        containerView1.setProgressBarVisible(false);
        containerView1.setContentLayoutVisible(true);
    }



    @Override
    public void onFailed(String mTag, String errorMsg) {
        if (mTag.equals("Tourism/GetTourismList")) {
            if (errorMsg != null) {
                ToastUtils.showMessage(errorMsg);
            }
            // The empty image appears only when nothing is loaded, so pages already shown stay
            // visible after a failure.
            mIvNoData.setVisibility(culturalHallInfoList.isEmpty() ? View.VISIBLE : View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // Stepping back lets the next pull-up ask for the same page again; the page > 1 check
            // keeps page at least 1.
            if (!isRefresh && page > 1) {
                page--;
            }
        }
        isLoading = false;
        mListView.onRefreshComplete();
        mListView.showProgressBar(false);
        containerView1.setProgressBarVisible(false);
        containerView1.setContentLayoutVisible(true);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing isLoading is left to the reply callbacks, so this branch does not run again
        // until a reply arrives.
        if (!isLoading) {
            getTimeText("culturalHall_main_updateTime");
            isLoading = true;
            page = 1;
            isRefresh = true;
            refreshData(fragmentTag);
            mListView.setRefreshing();
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isLoading) {
            // With total 20, page 2 gives 20 >= 20, so no request is sent and only the pull
            // indicator is reset.
            if (page * 10 >= total) {
                ToastUtils.showMessage("没有更多数据");
                mHandler.sendEmptyMessage(0);
            } else {
                isLoading = true;
                isRefresh = false;
                page++;
                refreshData(fragmentTag);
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

    @Override
    protected void lazyLoad() {
        // Only the flag is flipped here; data loading is started by onCreateView and the pull
        // handlers.
        if (isPrepared && isVisible && !isFirst) {
            isFirst = true;
        }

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
