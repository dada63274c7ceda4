/*
 * Shows a paged, pull-to-refresh list of scenery posts requested for the user id passed in the
 * launching intent, and lets the user share, open an author, follow, like, comment on, tip or
 * delete a post. Every network call goes through NewApiRequestHelper with an action name, and the
 * reply returns to onSuccess or onFailed tagged with that same name. Follow, like, tip and delete
 * replies do not edit rows directly: onSuccess sends a local broadcast, and handleReceiver,
 * registered for those actions, updates the matching rows and redraws the adapter. Paging fields
 * are set before getData and read again when the list reply arrives, while isFollowing and itemId
 * carry the pending action's busy flag and target id from request to reply.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.BusySeason.WebEntity.BusySeasonWebParam;
import com.android.SYKnowingLife.Extend.Country.BusySeason.bean.MciCcRemarkBase;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvSceneryList;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallRemarkListActivity;
import com.android.SYKnowingLife.Extend.Country.becomerich.webentry.BecomeRichWebParam;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciPresentExt;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebInterface;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebParams;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.SceneryListAdapter;
import com.android.SYKnowingLife.Extend.Country.scenery.view.PullWallFallList;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.ui.mvp.AddScorePresenter;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//我的点赞
public class SceneryMyLikeActivity extends BaseActivity implements PullWallFallList.IXListViewListener, PullToRefreshBase.OnRefreshListener2<ListView>, ShareManager.SharedCallBack {
    /**
     * Inflated as the content view in onCreate; it is both the pull-to-refresh control and the
     * list that the adapter fills.
     */
    private PullToRefreshListView mlistView;
    private SceneryListAdapter mAdapter = null;
    /**
     * True when the next list reply should replace rList, false when it should be appended; set by
     * the pull and refresh callbacks before each request.
     */
    private boolean isRefresh = true;
    /**
     * Cleared when a page comes back empty or shorter than size; onSuccess then switches the
     * footer to the NOMORE tip.
     */
    private boolean isHasData = true;
    /**
     * One-based page sent with the list request; raised before a load-more and stepped back in
     * onFailed when that load-more fails.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Handed to the adapter in initView; every change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<MciHvSceneryList> rList;// 列表数据
    /**
     * Only written by setColumnId and passed to refreshData, which does not read it.
     */
    private int fromType = 0;
    /**
     * Lets at most one list request run at a time; getData and both pull callbacks do nothing
     * while it is set, and onSuccess and onFailed clear it.
     */
    private boolean isLoading = false;
    /**
     * Read from the launching intent's "uid" extra and sent as the first value of every list
     * request.
     */
    private String uid;
    /**
     * Busy flag shared by PostFollow, postThank and changeAttention, so only one of those requests
     * runs at a time; cleared by each one's success branch and by any failure.
     */
    private boolean isFollowing = false;
    /**
     * Target id of the latest action request, read back in onSuccess to build its broadcast; it
     * holds the author's FUID for a follow and the post id otherwise.
     */
    private String itemId;
    /**
     * Kept in a field so the dialog's own negative button can dismiss it.
     */
    private AppBaseDialog dialog;
    /**
     * Row index of the post being tipped, saved so the tip reply can raise that row's present
     * count.
     */
    private int number;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if (getIntent() != null) {
            uid = getIntent().getStringExtra("uid");
        }
        // The cast requires the view returned for this layout to be a PullToRefreshListView.
        mlistView = (PullToRefreshListView) loadContentView(R.layout.app_base_listview_layout);
        setTitleBarVisible(false);
        initView();
        refreshData(fromType);
        registerReceiver(new String[]{
                "scenery.refresh"
                , "toSpecial"
                , "remarksuccess"
                , "userLogin"});
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        if ("userLogin".equals(intent.getAction())) {
            // A login changes no data here, only how the adapter draws rows.
            mAdapter.notifyDataSetChanged();
        } else if ("scenery.refresh".equals(intent.getAction())) {
            int type = intent.getIntExtra("type", -1);
            if (type == 0) {
                String id = intent.getStringExtra("id");
                for (int i = 0; i < rList.size(); i++) {
                    if (rList.get(i).getId().equals(id)) {
                        rList.remove(i);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else if (type == 1) {
                String id = intent.getStringExtra("id");
                for (MciHvSceneryList item : rList) {
                    if (item.getId().equals(id)) {
                        // Example: a row with IsAttented 1 and count 5 becomes 0 and 4; one with 0
                        // and 5 becomes 1 and 6. The step is worked out from the old flag, so the
                        // count must change before the flag flips.
                        int d = 0;
                        if (item.getIsAttented() == 1) {
                            d = -1;
                        } else {
                            d = 1;
                        }
                        item.setFAttentionCount(item.getFAttentionCount() + d);
                        item.setIsAttented(item.getIsAttented() == 1 ? 0 : 1);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else if (type == 2) {
                for (MciHvSceneryList item : rList) {
                    // Matches on the author's FUID against the broadcast "id" extra. Every row
                    // by that author flips its follow state.
                    if ((item.getFUID() + "").equals(intent.getStringExtra("id"))) {
                        item.setIsFollow(item.getIsFollow() == 1 ? 0 : 1);

                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // onPullDownToRefresh does nothing while isLoading is set, so this reload is
                // dropped if a list request is already running.
                onPullDownToRefresh(mlistView);
            }
        } else if ("toSpecial".equals(intent.getAction())) {
            this.finish();
        } else if ("remarksuccess".equals(intent.getAction())) {
            // Type 0, the default, is a new comment and raises the remark count; the tip reply in
            // onSuccess sends type 1, which adds its text as a remark without touching the count.
            String id = intent.getStringExtra("id");
            String content = intent.getStringExtra("content");
            int type = intent.getIntExtra("type", 0);
            for (MciHvSceneryList kk : rList) {
                if (kk.getId().equals(id)) {
                    if (type == 0) {
                        kk.setFRemarkCount(kk.getFRemarkCount() + 1);
                    }
                    List<MciCcRemarkBase> fRemarkList = kk.getFRemarkList();
                    String name = UserUtil.getInstance().getFName();
                    // Falls back to the account's user name when the display name is empty.
                    if (StringUtils.isEmpty(UserUtil.getInstance().getFName()))
                        name = UserUtil.getInstance().getUserInfo().getFUserName();
                    // Integer.parseInt needs UserUtil.getFUID() to be a decimal integer string.
                    MciCcRemarkBase remark = new MciCcRemarkBase(content, "", Integer.parseInt(UserUtil.getFUID()), name);
                    if (fRemarkList == null) {
                        fRemarkList = new ArrayList<MciCcRemarkBase>();
                    }
                    // Inserted at index 0 so the new remark shows first; a post with no remark
                    // list gets a new one.
                    fRemarkList.add(0, remark);
                    kk.setFRemarkList(fRemarkList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds the title from the "num" extra, creates the adapter over rList, routes each row
     * button to a request method or screen, and enables pulling both ways.
     */
    private void initView() {
        setTitleBarVisible(true);
        showTitleBar(true, true, false);
        int num = getIntent().getIntExtra("num",0);
        // Example: a "num" extra of 3 gives the title 我的收藏(3); a missing extra gives (0).
        setTitleBarText("", "我的收藏" + "(" + num + ")", "");
        setLeftBackgroundResource(R.drawable.btn_bar_back);

        rList = new ArrayList<>();
        mAdapter = new SceneryListAdapter(mContext, rList, false);
        mAdapter.setOnSLitemClickListener(new SceneryListAdapter.OnSLitemClick() {
            @Override
            public void onShareClick(MciHvSceneryList mMciHvSceneryList) {
                // The share link is built from the share-url template and the post id, then shown
                // in the bottom popup.
                String url = Constant.getSharedUrl(SceneryWebInterface.Scenery_shareUrl, mMciHvSceneryList.getId());
                UMImage umImage = new UMImage(mContext, mMciHvSceneryList.getFTitleImg());
                share("乡间足迹", mMciHvSceneryList.getFContent(), url, umImage);

            }

            @Override
            public void OnUserClick(MciHvSceneryList mMciHvSceneryList) {
                Intent intent = new Intent("toUserHomepage");
                intent.putExtra("uid", mMciHvSceneryList.getFUID() + "");
                startKLActivity(SceneryMyActivity.class, intent);
            }

            @Override
            public void OnFollowClick(MciHvSceneryList mMciHvSceneryList) {
                // Sends the author's FUID as a string; the reply is broadcast as type 2, which
                // flips follow on every row by that author.
                PostFollow(mMciHvSceneryList.getFUID() + "", mMciHvSceneryList.getIsFollow());
            }

            @Override
            public void OnCommentClick(MciHvSceneryList mMciHvSceneryList) {
                Intent intent = new Intent();
                intent.putExtra("title", mMciHvSceneryList.getFContent());
                intent.putExtra("pubtime", mMciHvSceneryList.getFPubTime());
                intent.putExtra("projectID", mMciHvSceneryList.getId());
                intent.putExtra("FRemarkCount", mMciHvSceneryList.getFRemarkCount());
                intent.putExtra("isFromScenery", 1);
                startKLActivity(CulturalHallRemarkListActivity.class, intent);
            }

            @Override
            public void OnAttentClick(MciHvSceneryList mMciHvSceneryList) {

                // Sends the post id with its current IsAttented value; the reply is broadcast as
                // type 1.
                changeAttention(mMciHvSceneryList.getId(), mMciHvSceneryList.getIsAttented());
            }

            @Override
            public void onDelClick(MciHvSceneryList mMciHvSceneryList) {
                // Nothing is deleted until the user confirms in the dialog.
                showDialog(mMciHvSceneryList.getId());
            }

            @Override
            public void onThankClick(int i) {
                // The index is stored before the request so the reply can find the row; rList.get
                // needs i to be a valid row index.
                number = i;
                postThank(rList.get(i).getFUID() + "", rList.get(i).getId());
            }

        });
        // BOTH enables pull-down and pull-up, delivered to onPullDownToRefresh and
        // onPullUpToRefresh through OnRefreshListener2.
        mlistView.setMode(PullToRefreshBase.Mode.BOTH);
        mlistView.setOnRefreshListener(this);
        // Row taps go to onItemClick, which opens the post's detail screen.
        mlistView.setOnItemClickListener(this);
        mlistView.getRefreshableView().setDivider(null);
        mlistView.setAdapter(mAdapter);
    }

    /**
     * 设置栏目id
     *
     * @param columnType
     */
    public void setColumnId(int columnType) {
        // Stores the column type in fromType.
        this.fromType = columnType;
    }


    /**
     * The parameter is not used; every load asks for list type 2 and relies on the page and
     * isRefresh fields already set.
     */
    private void refreshData(int fromType) {
        getData(2);
    }


    /**
     * The id is captured as final so the confirm button deletes the post the dialog was opened
     * for.
     */
    private void showDialog(final String id) {
        dialog = new AppBaseDialog(this, "提示", R.style.MyDialog, "确定要删除吗？", "确定", "取消", new AppBaseDialog.DialogListener() {

            @Override
            public void onPositive() {
                changeState(id);
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Records the post id in itemId so a successful delete can broadcast type 0 with it, which
     * removes the row.
     */
    private void changeState(String fulei) {
        itemId = fulei;
        // The post id goes with a fixed second value of 4.
        Object[] values = new Object[]{fulei, 4};
        String url = RequestHelper.appendNewApiUrl("BusyMutual/PostHvDeleteBusyMutual");
        // The token saved under "Token" in shared preferences is sent as the request's
        // authorization.
        String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
        String postBody = RequestHelper.getJsonParamByObject(BusySeasonWebParam.PostDeleteBusySeasonHelp, values);
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class, mWebService, mWebService);
        // This action name is the tag onSuccess and onFailed compare against to tell replies
        // apart.
        mRequest.setActionName("BusyMutual/PostHvDeleteBusyMutual");
        mRequest.doRequest();

    }

    /**
     * The values go in this order to getJsonParamByObject with paraGetHvSceneryList: uid, list
     * type, null, page, size.
     */
    private void getData(int listType) {
        if (!isLoading) {
            isLoading = true;
            Object[] values = new Object[]{uid, listType, null, page, size};
            String url = RequestHelper.appendNewApiUrl("Scenery/GetHvSceneryList");
            String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
            String postBody = RequestHelper.getJsonParamByObject(SceneryWebParams.paraGetHvSceneryList, values);
            NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class, mWebService, mWebService);
            mRequest.setActionName("Scenery/GetHvSceneryList");
            mRequest.doRequest();
        }
    }

    /**
     * describe is the author's FUID; the request sends the current user's FUID and that target,
     * and the reply is broadcast as type 2.
     */
    private void PostFollow(String describe, int isFollow) {
        if (!isFollowing) {
            isFollowing = true;
            itemId = describe;
            Object[] values = new Object[]{UserUtil.getFUID(), describe};
            String url = RequestHelper.appendNewApiUrl("Scenery/PostFollow");
            String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
            String postBody = RequestHelper.getJsonParamByObject(SceneryWebParams.paraPostFollow, values);
            NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class, mWebService, mWebService);
            mRequest.setActionName("Scenery/PostFollow");
            mRequest.doRequest();

        }
    }


    /**
     * 打赏
     */
    private void postThank(String helpedId, String projectId) {
        if (!isFollowing) {
            isFollowing = true;
            itemId = projectId;
            Object[] values = new Object[]{helpedId, projectId};
            String url = RequestHelper.appendNewApiUrl("MemberIntegral/PostPresent");
            String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
            String postBody = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraPostThank, values);
            NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class, mWebService, mWebService);
            mRequest.setActionName("MemberIntegral/PostPresent");
            mRequest.doRequest();

        }
    }

    /**
     * itemId holds the post id so a successful change can be broadcast as type 1.
     */
    private void changeAttention(String tuID, int isType) {
        if (!isFollowing) {
            isFollowing = true;
            itemId = tuID;
            Object[] values = new Object[]{tuID, isType};
            String url = RequestHelper.appendNewApiUrl("tour/PostHvSceneryAttention");
            String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
            String postBody = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraPostHvAttention, values);
            NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class, mWebService, mWebService);
            mRequest.setActionName("tour/PostHvSceneryAttention");
            mRequest.doRequest();
        }
    }


    @Override
    public void onSuccess(String mTag, MciResult response) {
        if (mTag.equals("Scenery/GetHvSceneryList")) {
            List<MciHvSceneryList> mList = null;
            Type zipType = new TypeToken<List<MciHvSceneryList>>() {
            }.getType();
            if (response.getContent() != null) {
                // getContent is read again after pharseZipResult and cast to the list type that
                // zipType describes.
                RequestHelper.pharseZipResult(response, zipType);
                mList = (List<MciHvSceneryList>) response.getContent();
                if (isRefresh) {
                    rList.clear();
                    if (mList != null && mList.size() > 0) {
                        rList.addAll(mList);
                        // Example: with size 10, a refresh returning 7 rows fills rList with those
                        // 7 and clears isHasData, so the footer shows NOMORE; 10 rows leaves it
                        // set.
                        if (mList.size() < size) {
                            isHasData = false;
                        }

                    } else {
                        isHasData = false;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (mList != null && mList.size() > 0) {
                        rList.addAll(mList);
                        mAdapter.notifyDataSetChanged();
                        if (mList.size() < size) {
                            isHasData = false;
                        }
                    } else {
                        isHasData = false;
                        // An empty load-more page adds nothing and only shows this toast.
                        ToastUtils.showMessage("没有更多");
                    }
                }
            } else {
                // A reply with no content empties the list on a refresh but keeps the loaded rows
                // on a load-more.
                if (isRefresh) {
                    rList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                isHasData = false;
            }
            isLoading = false;
        } else if (mTag.equals("tour/PostHvSceneryAttention")) {
            // The row is not changed here; the broadcast reaches handleReceiver, whose type 1
            // branch toggles the like flag and count.
            Intent intent = new Intent("scenery.refresh");
            intent.putExtra("type", 1);
            intent.putExtra("id", itemId);
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(intent);
            isFollowing = false;
        } else if (mTag.equals("Scenery/PostFollow")) {
            Intent intent = new Intent("scenery.refresh");
            intent.putExtra("type", 2);
            intent.putExtra("id", itemId);
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(intent);
            isFollowing = false;
        } else if (mTag.equals("BusyMutual/PostHvDeleteBusyMutual")) {
            ToastUtils.showMessage("删除成功");
            Intent intent = new Intent("scenery.refresh");
            intent.putExtra("type", 0);
            intent.putExtra("id", itemId);
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(intent);
            isFollowing = false;
        } else if (mTag.equals("MemberIntegral/PostPresent")) {
            // The returned text is optional; when content is present it is broadcast as a
            // remarksuccess of type 1 so it appears as a remark on the tipped post.
            MciPresentExt mMciPresentExt = null;
            Type zipType = new TypeToken<MciPresentExt>() {
            }.getType();
            if (response.getContent() != null) {
                RequestHelper.pharseZipResult(response, zipType);
                mMciPresentExt = (MciPresentExt) response.getContent();
                Intent intent = new Intent("remarksuccess");
                intent.putExtra("id", itemId);
                intent.putExtra("content", mMciPresentExt == null ? "" : mMciPresentExt.getFContent() + "");
                intent.putExtra("type", 1);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
            ToastUtils.showMessage("成功打赏");
            // The count on the row saved in number is raised whether or not content came back.
            rList.get(number).setFPresentCount(rList.get(number).getFPresentCount() + 1);
            mAdapter.showAdd(true, number);
            // Reports the tip as a score action through AddScorePresenter.
            new AddScorePresenter(mContext).addScore(18, 1);
            isFollowing = false;
        }
        setProgressBarVisible(false);
        setContentLayoutVisible(true);
        mlistView.onRefreshComplete();
        // Runs for action replies too, so the footer always reflects the last known isHasData.
        if (!isHasData) {
            mlistView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
        } else {
            mlistView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
        }
        isLoading = false;

    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        isFollowing = false;
        if (mTag.equals("Scenery/GetHvSceneryList") && !isRefresh && page > 1) {
            page--;
        }
        // A null message shows no toast, but the loading UI is still reset.
        if (errorMsg != null) {
            ToastUtils.showMessage(errorMsg);
        }
        setProgressBarVisible(false);
        mlistView.onRefreshComplete();
        mlistView.showProgressBar(false);
        setContentLayoutVisible(true);
        isLoading = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MciHvSceneryList sc = ((MciHvSceneryList) ((AdapterView) parent).getAdapter().getItem(position));
        Intent intent = new Intent();
        intent.putExtra("id", sc.getId());
        intent.putExtra("pubTime", sc.getFPubTime());
        intent.putExtra("title", sc.getFContent());
        intent.putExtra("uid", sc.getFUID() + "");
        intent.putExtra("FRemarkCount", sc.getFRemarkCount());
        intent.putExtra("isAttention", sc.getIsAttented());
        startKLActivity(SceneryDetailsActivity.class, intent);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRefresh() {
        // Delayed by 2 seconds on mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                isHasData = true;
                page = 1;
                refreshData(fromType);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                page++;
                refreshData(fromType);
            }
        }, 2000);
    }

    /**
     * Has no overrides and only runs the delayed Runnables; built when the activity is
     * constructed, so it posts to that thread's looper.
     */
    private Handler mHandler = new Handler() {
        //下拉刷新，上拉加载
    };

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        if (!isLoading) {
            isRefresh = true;
            isHasData = true;
            // Shows the refreshing state also when this is called from handleReceiver rather than
            // by a pull gesture.
            mlistView.setRefreshing();
            page = 1;
            getData(2);
            mlistView.setMode(PullToRefreshBase.Mode.BOTH);  //这里设置为双向的刷新模式

            //设置下拉刷新的时候显示最后一次刷新数据的时间（可选）
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            mlistView.getLoadingLayoutProxy(
                    true, false)
                    .setLastUpdatedLabel(
                            getResources().getString(
                                    R.string.xlistview_header_last_time)
                                    + format.format(date));
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isLoading) {
            page++;
            isRefresh = false;
            mlistView.setRefreshing();
            getData(2);
            mlistView.setMode(PullToRefreshBase.Mode.BOTH);
            mlistView.showProgressBar(true);
        }
    }

    /**
     * Recreated for each share, with one dismiss listener per popup.
     */
    private SharePopupWindiw mSharePopupWindiw;


    private void share(String noticeTitle, String detailContent,
                       String targetUrl, UMImage imageUrl) {
        mSharePopupWindiw = new SharePopupWindiw(
                mContext, noticeTitle, "这处风景很不错，大家快来看看呀！" + detailContent, targetUrl, imageUrl, this);
        mSharePopupWindiw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        mSharePopupWindiw.showAtLocation(mlistView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * Sets the whole window's alpha: 1f is opaque, 0.5f is half dimmed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    @Override
    public void onSharedComplete() {

    }


}
