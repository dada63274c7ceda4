/*
 * Loads and pages a list of scenery users, and lets the viewer open a user's home page or follow
 * them. The column id set before creation picks the request: -1 calls GetNewStarList, and any
 * other value calls GetMasterList with type column+1. Both requests send page and size, and
 * onSuccess then either replaces the list on a refresh or appends to it on a load-more, with
 * isHasData choosing the load-more tip. isLoading allows one list request at a time and
 * isFollowing one follow request; onFailed clears both. A successful follow sends a local
 * "scenery.refresh" broadcast of type 2, and handleReceiver answers it by flipping the follow
 * flags of the matching rows.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciSceneryMasterList;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebParams;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.SceneryMasterListAdapter;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SceneryMasterFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private ImageLoader mImageLoader;
    private View view;
    private PullToRefreshListView mlistView;
    private List<MciSceneryMasterList> mList;
    private SceneryMasterListAdapter mAdapter;
    /**
     * True means the next list result replaces mList; false means it is appended as a further
     * page.
     */
    private boolean isRefresh = true;
    /**
     * Becomes false once a page returns fewer than size rows or none at all, which switches the
     * footer tip to "no more".
     */
    private boolean isHasData = true;
    /**
     * One-based page number: it is advanced before a load-more request and moved back if that
     * request fails.
     */
    private int page = 1;
    /**
     * Rows per request; a page shorter than this is taken as the last page.
     */
    private int size = 10;
    /**
     * Set while a list request is pending; both pull handlers and both list fetchers do nothing
     * while it is true.
     */
    private boolean isLoading = false;
    /**
     * Set while a follow request is pending, so repeated taps on follow send only one request.
     */
    private boolean isFollowing = false;
    /**
     * Broadcast actions this fragment registers for; both are handled in handleReceiver.
     */
    private String[] actions = {"scenery.refresh", "userLogin"};
    /**
     * Column id: -1 selects the new-star list, and other values select master-list type type+1.
     */
    private int type = 0;
    /**
     * Uid of the user in the last follow request, sent as the "id" extra of the broadcast once
     * that request succeeds.
     */
    private String itemId;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = loadContentView(R.layout.country_special_village_fragment_layout);
        initView();
        setContainerViewVisible(false, true, false);
        setLeftBackgroundResource(R.drawable.btn_bar_back);
        setRightBackgroundResource(R.drawable.btn_bar_publish);
        registerReceiver(actions);
        // The first page is requested as soon as the view exists; isRefresh starts true, so the
        // result replaces the empty list.
        getList();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // A login only redraws the rows with the current data; nothing is fetched again.
        if ("userLogin".equals(intent.getAction())) {
            mAdapter.notifyDataSetChanged();
        } else if ("scenery.refresh".equals(intent.getAction())) {
            int type = intent.getIntExtra("type", -1);
            // Types 0 and 1 are ignored, type 2 updates follow flags in place, and any other value
            // triggers a full refresh, including the -1 default when the extra is missing.
            if (type != 0 && type != 1) {
                if (type == 2) {
                    for (MciSceneryMasterList item : mList) {
                        // Rows are matched against the broadcast id, the uid whose follow was
                        // posted. FIsFollow flips locally between 0 and 1 without refetching.
                        if ((item.getFUID() + "").equals(intent.getStringExtra("id"))) {
                            item.setFIsFollow(item.getFIsFollow() == 1 ? 0 : 1);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // A full refresh is silently skipped if a list request is already running.
                onPullDownToRefresh(mlistView);
            }
        }
    }

    private void initView() {
        mImageLoader = ImageLoader.getInstance();
        mList = new ArrayList<>();
        mAdapter = new SceneryMasterListAdapter(mContext, mList, mImageLoader);
        ImageView mIvNoData = (ImageView) view.findViewById(R.id.no_data);
        mlistView = (PullToRefreshListView) view.findViewById(R.id.app_base_layout_listview);
        mIvNoData.setVisibility(View.GONE);
        mlistView.setVisibility(View.VISIBLE);
        // Tapping a row's user opens SceneryMyActivity with that user's uid, and tapping follow
        // posts a follow request for that uid.
        mAdapter.setOnSLitemClickListener(new SceneryMasterListAdapter.OnSLitemClick() {
            @Override
            public void OnUserClick(MciSceneryMasterList item) {
                Intent intent = new Intent("toUserHomepage");
                intent.putExtra("uid", item.getFUID() + "");
                startKLActivity(SceneryMyActivity.class, intent);
            }

            @Override
            public void OnFollowClick(MciSceneryMasterList item) {
                PostFollow(item.getFUID() + "", item.getFIsFollow());
            }
        });
        // BOTH enables pull-down refresh and pull-up load-more, which this listener routes to
        // onPullDownToRefresh and onPullUpToRefresh.
        mlistView.setMode(PullToRefreshBase.Mode.BOTH);
        mlistView.setOnRefreshListener(this);
        mlistView.setOnItemClickListener(this);
        mlistView.getRefreshableView().setDivider(null);
        mlistView.setAdapter(mAdapter);
        // Both flags false, so images keep loading while the list scrolls or flings.
        mlistView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, false, false));
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView calls getList,
     * which reads type.
     */
    public void setColumnId(int type){
        this.type = type;
    }
    // 1.热门2.大咖3.发烧   (-1 新人秀)
    private void getList(){
        if (type == -1){
            getNewStarList();
        } else {
            // Column ids start at 0 while the server type starts at 1, e.g. the second tab (column
            // 1) sends type 2.
            getMasterList(type+1);
        }
    }
    private void getMasterList(int type) {
        if (!isLoading) {
            isLoading = true;
            Object[] values = {type, page, size};
            String url = RequestHelper.appendNewApiUrl("Scenery/GetMasterList");
            // The saved token, or an empty string when none is stored.
            String Token = SharedPreferencesUtil.getStringValueByKey("Token","");
            String param = RequestHelper.getJsonParamByObject(SceneryWebParams.paraGetMasterList, values);
            NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<>(url, param, Token, MciResult.class, mWebService, mWebService);
            // The action name set here is the tag that onSuccess and onFailed compare to tell the
            // responses apart.
            mRequest.setActionName("Scenery/GetMasterList");
            mRequest.doRequest();
        }
    }
    private void getNewStarList(){
        if (!isLoading) {
            isLoading = true;
            Object[] values = {page, size};
            String url = RequestHelper.appendNewApiUrl("Scenery/GetNewStarList");
            String Token = SharedPreferencesUtil.getStringValueByKey("Token","");
            String param = RequestHelper.getJsonParamByObject(SceneryWebParams.paraGetNewStarList, values);
            NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<>(url, param, Token, MciResult.class, mWebService, mWebService);
            mRequest.setActionName("Scenery/GetNewStarList");
            mRequest.doRequest();
        }
    }
    private void PostFollow(String uid, int type) {
        if (!isFollowing) {
            isFollowing = true;
            // Kept so the success broadcast can name which user was followed.
            this.itemId = uid;
            // Sends the logged-in user's uid followed by the uid of the user to follow.
            Object[] values = {UserUtil.getFUID(), uid};
            String url = RequestHelper.appendNewApiUrl("Scenery/PostFollow");
            String Token = SharedPreferencesUtil.getStringValueByKey("Token","");
            String param = RequestHelper.getJsonParamByObject(SceneryWebParams.paraPostFollow, values);
            NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<>(url, param, Token, MciResult.class, mWebService, mWebService);
            mRequest.setActionName("Scenery/PostFollow");
            mRequest.doRequest();
        }
    }
    @Override
    public void onSuccess(String mTag, MciResult response) {
        if (mTag.equals("Scenery/GetMasterList")||mTag.equals("Scenery/GetNewStarList")) {
            Type sType = new TypeToken<List<MciSceneryMasterList>>() {
            }.getType();
            if (response.getContent() != null) {
                // Turns the response content into a list of MciSceneryMasterList using sType
                // before it is cast below.
                RequestHelper.pharseZipResult(response, sType);
                List<MciSceneryMasterList> mciSceneryMasterList = (List<MciSceneryMasterList>) response.getContent();
                response.getMsg();
                if (isRefresh) {
                    mList.clear();
                    if (mciSceneryMasterList != null && mciSceneryMasterList.size() > 0) {
                        mList.addAll(mciSceneryMasterList);
                        // E.g. a refresh that returns 7 rows with size 10 shows those 7 rows and
                        // marks the list as ended.
                        if (mciSceneryMasterList.size() < size) {
                            isHasData = false;
                        }
                    } else {
                        isHasData = false;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {//上拉加载
                    // A load-more appends rows; an empty page only sets the end flag and shows the
                    // "no more" toast.
                    if (mciSceneryMasterList != null && mciSceneryMasterList.size() > 0) {
                        mList.addAll(mciSceneryMasterList);
                        mAdapter.notifyDataSetChanged();
                        if (mciSceneryMasterList.size() < size) {
                            isHasData = false;
                        }
                    } else {
                        isHasData = false;
                        ToastUtils.showMessage("没有更多");
                    }
                }
            } else {
                // Null content clears the list on a refresh and keeps the loaded rows on a load-more.
                if (isRefresh) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                isHasData = false;
            }
            // Cleared only after the rows are handled, so no new list request can start while
            // mList is being changed.
            isLoading = false;
            setContentLayoutVisible(true);
            setProgressBarVisible(false);

            // Ends the pull indicator, then shows the footer tip that matches isHasData.
            mlistView.onRefreshComplete();
            if (!isHasData) {
                mlistView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
            } else {
                mlistView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
            }

        } else if (mTag.equals("Scenery/PostFollow")) {
            // Broadcast type 2 reaches every registered receiver, including this fragment, which
            // then toggles the rows of the user in the broadcast id (itemId).
            Intent intent = new Intent("scenery.refresh");
            intent.putExtra("type", 2);
            intent.putExtra("id", itemId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            // Cleared only on success here; onFailed clears it for failed requests.
            isFollowing = false;
        }
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        // The content is shown again and the spinner hidden for every failed tag, not only for
        // list requests.
        setContentLayoutVisible(true);
        setProgressBarVisible(false);
        if (errorMsg != null) {
            ToastUtils.showMessage(errorMsg);
        }
        if (mTag.equals("Scenery/GetMasterList")||mTag.equals("Scenery/GetNewStarList")) {
            if (!isRefresh) {
                // Undoes the page++ of a failed load-more, e.g. a failed request for page 3 leaves
                // page at 2, so the next pull-up asks for page 3 again.
                page--;
            }
            mlistView.onRefreshComplete();
        }
        // Both guards are cleared whatever the tag, so the next pull or follow tap can send a new
        // request.
        isLoading = false;
        isFollowing = false;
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isLoading) {
            // Starts again from page 1 and assumes more data until the response shows otherwise.
            isRefresh = true;
            isHasData = true;
            mlistView.setRefreshing();
            page = 1;
            getList();
            mlistView.setMode(PullToRefreshBase.Mode.BOTH);
            // Stamps the header with the refresh time in the form "yyyy-MM-dd HH:mm", after the
            // xlistview_header_last_time text.
            Date curDate = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String str = formatter.format(curDate);
            String label = getResources().getString(R.string.xlistview_header_last_time) + str;
            mlistView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isLoading) {
            // The page is advanced before the request, and onFailed moves it back if the request
            // fails.
            page++;
            isRefresh = false;
            mlistView.setRefreshing();
            getList();
            mlistView.setMode(PullToRefreshBase.Mode.BOTH);
            mlistView.showProgressBar(true);
        }

    }

}
