/*
 * Shows scenery posts filtered by a horizontal tag strip. Tags arrive from the server, and
 * choosing one either shows the grouped hot list, with two grids of users as a footer, or a paged
 * list of that tag's posts under a header of tag info. Each request is built with an action name
 * equal to its API path, and its result comes back to onSuccess or onFailed, which branch on that
 * name. After a write succeeds, this fragment broadcasts a local intent that it also receives in
 * handleReceiver, which edits the matching rows in rList in place. The isLoading flag guards list
 * fetches, while isFollowing and itemId are shared by all four write requests so that only one is
 * in flight at a time.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Core.Utils.MobileUtils;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.BusySeason.WebEntity.BusySeasonWebParam;
import com.android.SYKnowingLife.Extend.Country.BusySeason.bean.MciCcRemarkBase;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvSceneryList;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallRemarkListActivity;
import com.android.SYKnowingLife.Extend.Country.becomerich.webentry.BecomeRichWebParam;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciHotSceneryList;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciHvHotSceneryList;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciHvTagUsers;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciPresentExt;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciSceneryMasterBase;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciSceneryTagsInfo;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebInterface;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebParams;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.SceneryHotAdapter;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.SceneryHotFootViewListAdapter;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.SceneryListAdapter;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.ScenerySpecialTagAdapter;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.ui.mvp.AddScorePresenter;
import com.android.SYKnowingLife.Extend.User.view.AsyncImageLoader;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, pull-to-refresh and share listener; requests pass mWebService as their
 * callbacks, and results land in the overridden onSuccess and onFailed below.
 */
@SuppressLint("InflateParams")
public class ScenerySpecialFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ShareManager.SharedCallBack
{

	/**
	 * Row of tag views inside the horizontal scroller msl; addView clears and rebuilds it from
	 * showTagList.
	 */
	private LinearLayout mll;
	/**
	 * Backs the popup adapter. It starts with the seeded 热门 entry, then gets the server tags, then
	 * a trailing 收起 entry that only closes the popup.
	 */
	private List<MciHvTag> popList; // 标签集合
	/**
	 * After tags load it holds at most the first nine of popList. setTag keeps its size fixed by
	 * inserting an unseen tag at index 1 and dropping the last entry.
	 */
	private List<MciHvTag> showTagList; // 展示的标签集合
	/**
	 * Rows of the current tag's list, shared by reference with mAdapter; responses and broadcasts
	 * mutate it and then notify the adapter.
	 */
	private List<MciHvSceneryList> rList;
	/**
	 * Data for the two footer grids, each appended once by its own response branch.
	 */
	private List<MciSceneryMasterBase> masterList;
	private List<MciSceneryMasterBase> newstarList;
	private PullToRefreshListView mlistView;
	private SceneryListAdapter mAdapter = null;
	private SceneryHotAdapter mhotAdapter;
	/**
	 * Backs mhotAdapter and is replaced only when a refresh response arrives.
	 */
	private List<MciHotSceneryList> hotList;

	private ScenerySpecialTagAdapter mtgAdapter;
	private SelectTagPopupWindow mSelectTagPopupWindow;
	private SharePopupWindiw mSharePopupWindiw;
	private TextView bq;
	private GridView mGridView;
	private SceneryHotFootViewListAdapter mhflAdapter;
	private SceneryHotFootViewListAdapter mhflnAdapter;
	private HorizontalScrollView msl;
	private View footView;
	/**
	 * FTID of the selected tag; the value 热门 routes getData to the hot list instead of the paged
	 * tag list.
	 */
	private String id;
	private GridView mnGridView;
	/**
	 * Single-flight flag for the delete, follow, present and attention requests; their success
	 * branches and onFailed clear it.
	 */
	private boolean isFollowing = false;
	/**
	 * True for a pull-down, where a response replaces rows; false for a pull-up, where it appends
	 * them.
	 */
	private boolean isRefresh = true;
	/**
	 * Turns false once a page is short or empty, which switches the load-more tip to NOMORE.
	 */
	private boolean isHasData = true;
	/**
	 * Pages are 1-based. Ten rows are asked for per page, and a page with fewer than ten means it
	 * was the last.
	 */
	private int page = 1;
	private int size = 10;
	/**
	 * Blocks overlapping list loads; it is cleared after the tag-list response, in onFailed, and
	 * when setTag switches tags.
	 */
	private boolean isLoading = false;
	/**
	 * Broadcast actions this fragment subscribes to in onCreateView and handles in handleReceiver.
	 */
	private String[] actions = { "scenery.refresh",
			"toSpecial","remarksuccess","userLogin" };
	/**
	 * Index in showTagList of the selected tag; the scroll runnable reads it to position the
	 * strip.
	 */
	private int position = 0;
	private AppBaseDialog dialog;
	private LinearLayout mnll;
	private LinearLayout mdll;
	private ImageView emptyImageView;
	/**
	 * Records whether footView is attached to the list so the hot-list branches do not add it
	 * twice.
	 */
	private boolean isHasFootView = false;
	private View headView;
	private ImageView ivHead;
	private TextView tvSummery, tvNum, tvName;
	private LinearLayout llIcon;
	Handler handler;

	/**
	 * rList index of the row whose present request is in flight, read when
	 * MemberIntegral/PostPresent succeeds.
	 */
	private int number;

	/**
	 * Views and adapters are created before any request starts, because every response branch
	 * writes into them. The tag fetch then selects a tag, which triggers the first list load,
	 * while the two grid fetches run independently.
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState)
	{
		super.onCreateView(savedInstanceState);
		View view = loadContentView(R.layout.scenery_special_layout);

		initView(view);

		setContainerViewVisible(false, true, false);
		registerReceiver(actions);

		getHvSceneryTagsToSys();
		getMasterShow();
		getNewStarShow();
	}

	/**
	 * Rows are changed in place and the adapter notified rather than reloaded, except for unknown
	 * scenery.refresh types, which trigger a full pull-down refresh.
	 */
	@Override
	protected void handleReceiver(Context context, Intent intent)
	{
		if ("userLogin".equals(intent.getAction()))
		{
			mAdapter.notifyDataSetChanged();
		}
		else if ("scenery.refresh".equals(intent.getAction()))
		{
			// Type 0 removes a row, type 1 toggles attention, and type 2 toggles follow. Any other
			// value, including the -1 default when the extra is missing, reloads the list.
			int type = intent.getIntExtra("type", -1);
			if (type == 0)
			{
				String id = intent.getStringExtra("id");
				// Removes the rows whose id matches the broadcast id, as sent after a delete
				// succeeds.
				for (int i = 0; i < rList.size(); i++)
				{
					if (rList.get(i).getId().equals(id))
					{
						rList.remove(i);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			else if (type == 1)
			{
				String id = intent.getStringExtra("id");
				for (MciHvSceneryList item : rList)
				{
					if (item.getId().equals(id))
					{
						// The count is computed from the old flag before the flag flips. For
						// example, a count of 5 with isAttented 1 becomes 4, and the flag becomes
						// 0.
						item.setFAttentionCount(item.getFAttentionCount() + (item.getIsAttented() == 1 ? -1 : 1));
						item.setIsAttented(item.getIsAttented() == 1 ? 0 : 1);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			else if(type==2)
			{
				for(MciHvSceneryList item : rList)
				{
					// FUID is compared in its string form, because PostFollow stores the uid
					// string in itemId, which becomes this extra.
					if (new StringBuilder().append(item.getFUID())
								.toString().equals(intent.getStringExtra("id")))
					{
						// Toggles the follow state on every row by that author, so all of their
						// posts show the same state.
						item.setIsFollow(item.getIsFollow() == 1 ? 0 : 1);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			else
			{
				onPullDownToRefresh(mlistView);
			}
		}
		else if ("toSpecial".equals(intent.getAction()))
		{
			// Switches to a tag passed as a serializable MciHvTag extra, going through the same
			// path as a tap in the strip.
			MciHvTag tag = (MciHvTag) intent.getSerializableExtra("tag");
			setTag(tag);
		}
		else if ("remarksuccess".equals(intent.getAction()))
		{
			// Shared by comments (type 0) and by presents (type 1, sent from the PostPresent
			// branch below). Only type 0 raises the remark count, but both prepend a remark row.
			String id = intent.getStringExtra("id");
			String content=intent.getStringExtra("content");
			int type=intent.getIntExtra("type", 0);
			for (MciHvSceneryList kk : rList)
			{
				if (kk.getId().equals(id))
				{
					if(type==0)
					{
					kk.setFRemarkCount(kk.getFRemarkCount()+1);
					}
					List<MciCcRemarkBase> fRemarkList =kk.getFRemarkList() ;
					String name=UserUtil.getInstance().getFName();
					// Uses the user name from the profile when the display name is empty.
					if(StringUtils.isEmpty(UserUtil.getInstance().getFName())){
						name=UserUtil.getInstance().getUserInfo().getFUserName();
					}
					// UserUtil.getFUID() must be a numeric string, or Integer.parseInt throws
					// NumberFormatException.
					MciCcRemarkBase remark=new MciCcRemarkBase(content, "", Integer.parseInt(UserUtil.getFUID()), name);
					// A row with no remarks gets a new list so the remark can still be inserted.
					if(fRemarkList==null)
					{
						fRemarkList=new ArrayList<MciCcRemarkBase>();
					}
					// Index 0 puts the newest remark first.
					fRemarkList.add(0,remark);
					kk.setFRemarkList(fRemarkList);
					mAdapter.notifyDataSetChanged();

				}
			}
		}
	}

	private void initView(View view)
	{
		rList = new ArrayList<MciHvSceneryList>();
		showTagList = new ArrayList<MciHvTag>();
		masterList = new ArrayList<MciSceneryMasterBase>();
		newstarList = new ArrayList<MciSceneryMasterBase>();
		hotList = new ArrayList<MciHotSceneryList>();

		popList = new ArrayList<MciHvTag>();
		// The seeded tag uses 热门 as both name and FTID. It sits first in popList and showTagList,
		// so it is the default selection and the key that routes getData to the hot list.
		MciHvTag m = new MciHvTag();
		m.setFName("热门");
		m.setFTID("热门");
		popList.add(m);
		showTagList.add(m);

		// Adapters hold the same list objects as the fields, so changing a list and calling
		// notifyDataSetChanged is how rows are refreshed.
		mtgAdapter = new ScenerySpecialTagAdapter(mContext, popList);

		mAdapter = new SceneryListAdapter(mContext, rList, false);

		mhotAdapter = new SceneryHotAdapter(getActivity(), hotList);

		mhflAdapter = new SceneryHotFootViewListAdapter(mContext, masterList);
		mhflnAdapter = new SceneryHotFootViewListAdapter(mContext, newstarList);
		bq = (TextView) view.findViewById(R.id.scenery_special_tv_bq);
		bq.setOnClickListener(this);

		emptyImageView = (ImageView) view.findViewById(R.id.scenery_special_empty);
		mll = (LinearLayout) view.findViewById(R.id.ssl_ll);
		msl = (HorizontalScrollView) view.findViewById(R.id.ssl_sv);
		mlistView = (PullToRefreshListView) view
				.findViewById(R.id.app_base_layout_listview);
		// Starts with pull-down only; onPullDownToRefresh switches to BOTH, so load-more becomes
		// possible only after the first refresh.
		mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mlistView.setOnRefreshListener(this);
		mlistView.setOnItemClickListener(this);
		mlistView.getRefreshableView().setDivider(null);

		LayoutInflater inflater = LayoutInflater.from(mContext);

		footView = inflater.inflate(R.layout.sceneryhot_footview, null);
		mGridView = (GridView) footView.findViewById(R.id.shf_gv);
		mGridView.setAdapter(mhflAdapter);
		// These starting heights of 430 and 270 dp are replaced by row-based heights when the
		// master and new-star data arrive.
		mGridView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(430)));

		mnGridView = (GridView) footView.findViewById(R.id.shf_gvn);
		mnGridView.setAdapter(mhflnAdapter);
		mnGridView.setLayoutParams(new LinearLayout.LayoutParams(
				(LinearLayout.LayoutParams.MATCH_PARENT), DensityUtil.dip2px(270)));

		mnll = (LinearLayout) footView.findViewById(R.id.shf_lln);
		mdll = (LinearLayout) footView.findViewById(R.id.shf_ll);

		// The two footer sections open SceneryMasterActivity with type 1 and type 0 respectively.
		mnll.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				startKLActivity(SceneryMasterActivity.class, intent);
			}
		});
		mdll.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("type", 0);
				startKLActivity(SceneryMasterActivity.class, intent);
			}
		});

		headView = inflater.inflate(R.layout.scnenryspeical_headview, null);
		ivHead = (ImageView) headView.findViewById(R.id.ssh_iv);
		// The header image is half the screen width in height; for example, a screen 1080 px wide
		// gives an image 540 px tall.
		ivHead.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, MobileUtils.getWidth(mContext) / 2));
		tvSummery = (TextView) headView.findViewById(R.id.ssh_summery);
		tvName = (TextView) headView.findViewById(R.id.ssh_name);
		tvNum = (TextView) headView.findViewById(R.id.ssh_num);
		llIcon = (LinearLayout) headView.findViewById(R.id.country_industry_layout_hor);

		// Routes each row action from SceneryListAdapter to a request, a dialog or another screen.
		mAdapter.setOnSLitemClickListener(new SceneryListAdapter.OnSLitemClick()
		{

			@Override
			public void onShareClick(MciHvSceneryList mMciHvSceneryList)
			{
				// The share link is built from the post id, and the post's title image becomes the
				// share thumbnail.
				String url = Constant.getSharedUrl(SceneryWebInterface.Scenery_shareUrl, mMciHvSceneryList.getId());
				UMImage umImage = new UMImage(mContext,	mMciHvSceneryList.getFTitleImg());

				share("乡间足迹", mMciHvSceneryList.getFContent(), url, umImage);
			}

			@Override
			public void OnUserClick(MciHvSceneryList mMciHvSceneryList)
			{
				Intent intent = new Intent("toUserHomepage");
				intent.putExtra("uid", new StringBuilder().append(mMciHvSceneryList.getFUID()).toString());
				startKLActivity(SceneryMyActivity.class, intent);
			}

			@Override
			public void OnFollowClick(MciHvSceneryList mMciHvSceneryList)
			{
				// The follow request targets the post's author, passed as a string uid.
				PostFollow(new StringBuilder().append(mMciHvSceneryList.getFUID()).toString(), mMciHvSceneryList.getIsFollow());
			}

			@Override
			public void OnCommentClick(MciHvSceneryList mMciHvSceneryList)
			{
				Intent intent = new Intent();
				intent.putExtra("title", mMciHvSceneryList.getFContent());
				intent.putExtra("pubtime", mMciHvSceneryList.getFPubTime());
				intent.putExtra("projectID", mMciHvSceneryList.getId());
				intent.putExtra("FRemarkCount",mMciHvSceneryList.getFRemarkCount());
				intent.putExtra("isFromScenery", 1);
				startKLActivity(CulturalHallRemarkListActivity.class, intent);
			}

			@Override
			public void OnAttentClick(MciHvSceneryList mMciHvSceneryList)
			{
				// Sends the post id together with its current attention state.
				changeAttention(mMciHvSceneryList.getId(), mMciHvSceneryList.getIsAttented());
			}

			@Override
			public void onDelClick(final MciHvSceneryList mMciHvSceneryList)
			{
				// Deletion runs only after the confirm dialog's positive button.
				showDialog(mMciHvSceneryList.getId());
			}

			@Override
			public void onThankClick(int i)
			{
				// The row index is kept in number so that the present success branch can raise
				// that row's present count.
				number = i;
				postThank(new StringBuilder().append(rList.get(i).getFUID()).toString(), rList.get(i).getId());
			}
		});
	}

	/**
	 * Id of the item targeted by the in-flight write request. It is copied into the success
	 * broadcast so that handleReceiver can find the row, and it stays consistent because
	 * isFollowing allows only one write at a time.
	 */
	private String itemId;

	// 删除
	private void changeState(String id)
	{
		if (!isFollowing)
		{
			isFollowing = true;
			itemId = id;
			Object[] values = { id, 4 };

			String url = RequestHelper.appendNewApiUrl("BusyMutual/PostHvDeleteBusyMutual");
			String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String postBody = RequestHelper.getJsonParamByObject(BusySeasonWebParam.PostDeleteBusySeasonHelp, values);

			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, authorization, MciResult.class, mWebService, mWebService);
			mRequest.setActionName("BusyMutual/PostHvDeleteBusyMutual");
			mRequest.doRequest();
		}
	}

	/**
	 * This and the three loaders below share one pattern: URL from the API path, token from shared
	 * preferences, an empty JSON body, and an action name equal to the path so onSuccess can match
	 * it.
	 */
	private void getHvSceneryTagsToSys()
	{
		Object[] values = new Object[] {};

		String url = RequestHelper.appendNewApiUrl("Scenery/GetNewHvSceneryTags");
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(new String[] {},values);

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, postBody, authorization, MciResult.class, mWebService, mWebService);
		mRequest.setActionName("Scenery/GetNewHvSceneryTags");
		mRequest.doRequest();
	}

	private void getMasterShow()
	{
		Object[] values = new Object[] {};

		String url = RequestHelper.appendNewApiUrl("Scenery/GetMasterShow");
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(new String[] {},values);

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, postBody, authorization, MciResult.class, mWebService, mWebService);
		mRequest.setActionName("Scenery/GetMasterShow");
		mRequest.doRequest();
	}

	private void getNewStarShow()
	{
		Object[] values = new Object[] {};

		String url = RequestHelper.appendNewApiUrl("Scenery/GetNewStarShow");
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(new String[] {},values);

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, postBody, authorization, MciResult.class, mWebService, mWebService);
		mRequest.setActionName("Scenery/GetNewStarShow");
		mRequest.doRequest();
	}

	private void GetHotSceneryList()
	{
		Object[] values = new Object[] {};

		String url = RequestHelper.appendNewApiUrl("Scenery/GetHotSceneryList");
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(new String[] {},values);

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, postBody, authorization, MciResult.class, mWebService, mWebService);
		mRequest.setActionName("Scenery/GetHotSceneryList");
		mRequest.doRequest();
	}

	/**
	 * The body carries the tag id, page and size. isLoading stays set until the response, a
	 * failure or a tag switch clears it.
	 */
	private void getHvSpecialScenery()
	{
		if (!isLoading)
		{
			isLoading = true;

			Object[] values = new Object[] { id, page, size };

			String url = RequestHelper.appendNewApiUrl("Scenery/GetHvSpecialSceneryList");
			String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String postBody = RequestHelper.getJsonParamByObject(SceneryWebParams.paraGetHvSpecialSceneryList,values);

			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, authorization, MciResult.class, mWebService, mWebService);
			mRequest.setActionName("Scenery/GetHvSpecialSceneryList");
			mRequest.doRequest();
		}
	}

	/**
	 * Routes the current tag to its fetch; the hot list takes no page number.
	 */
	private void getData()
	{
		if ("热门".equals(id))
		{
			GetHotSceneryList();
		}
		else
		{
			getHvSpecialScenery();
		}

	}

	// 关注
	private void PostFollow(String uid, int type)
	{
		if (!isFollowing)
		{
			isFollowing = true;
			itemId = uid;
			Object[] values = { UserUtil.getFUID(), uid };

			String url = RequestHelper.appendNewApiUrl("Scenery/PostFollow");
			String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String postBody = RequestHelper.getJsonParamByObject(SceneryWebParams.paraPostFollow, values);

			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, authorization, MciResult.class, mWebService, mWebService);
			mRequest.setActionName("Scenery/PostFollow");
			mRequest.doRequest();
		}
	}

	// 送礼物
	private void postThank(String id, String rId)
	{
		if (!isFollowing)
		{
			isFollowing = true;
			itemId = rId;
			Object[] values = { id, rId };

			String url = RequestHelper.appendNewApiUrl("MemberIntegral/PostPresent");
			String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String postBody = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraPostThank, values);

			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, authorization, MciResult.class, mWebService, mWebService);
			mRequest.setActionName("MemberIntegral/PostPresent");
			mRequest.doRequest();
		}
	}

	// 收藏
	private void changeAttention(String id, int type)
	{
		if (!isFollowing)
		{
			isFollowing = true;
			itemId = id;
			Object[] values = { id, type };

			String url = RequestHelper.appendNewApiUrl("tour/PostHvSceneryAttention");
			String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String postBody = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraPostHvAttention, values);

			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, authorization, MciResult.class, mWebService, mWebService);
			mRequest.setActionName("tour/PostHvSceneryAttention");
			mRequest.doRequest();
		}
	}

	private void getSceneryTagsInfo(String id)
	{
		// Pending requests under this action name are cancelled first, so a quick tag switch does
		// not let an older header response arrive after the newer one.
		KLApplication.getInstance_2().cancelRequest("Scenery/GetSceneryTagsInfo");
		Object[] values = { id };

		String url = RequestHelper.appendNewApiUrl("Scenery/GetSceneryTagsInfo");
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraGetSceneryTagsInfo, values);

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, postBody, authorization, MciResult.class, mWebService, mWebService);
		mRequest.setActionName("Scenery/GetSceneryTagsInfo");
		mRequest.doRequest();
	}

	/**
	 * Branches on the action name. pharseZipResult must run before getContent is cast, because the
	 * cast reads back the typed object that call leaves in the response.
	 */
	@Override
	public void onSuccess(String mTag, MciResult response)
	{
		if (mTag.equals("Scenery/GetNewHvSceneryTags"))
		{
			Type zipType = new TypeToken<List<MciHvTag>>()
			{
			}.getType();
			if (response.getContent() != null)
			{
				RequestHelper.pharseZipResult(response, zipType);
				// Server tags are appended after the seeded 热门 entry. Since popList always holds
				// that seed, the following branch runs whenever content was non-null.
				popList.addAll((List<MciHvTag>) response.getContent());
				if (popList != null && popList.size() > 0)
				{
					showTagList.clear();
					// The strip is capped at nine tags; for example, thirteen server tags give 热门
					// plus the first eight of them.
					if (popList.size() > 9)
					{
						showTagList.addAll(popList.subList(0, 9));
					}
					else
					{
						showTagList.addAll(popList);
					}
					// 收起 is added after the strip copy, so it appears only in the popup, where
					// choosing it just dismisses.
					MciHvTag m = new MciHvTag();
					m.setFName("收起");
					m.setFTID("收起");
					popList.add(m);

					// A tag passed in the fragment arguments is preselected; otherwise the first
					// strip tag, 热门, is selected.
					Bundle bundle = getArguments();
					if (bundle != null)
					{
						MciHvTag tag = (MciHvTag) bundle.getSerializable("tag");
						setTag(tag);
					}
					else
					{
						setTag(showTagList.get(0));
					}
				}
			}

			setContentLayoutVisible(true);
			setProgressBarVisible(false);
		}
		else if (mTag.equals("Scenery/GetHotSceneryList"))
		{
			Type zipType = new TypeToken<List<MciHotSceneryList>>()
			{
			}.getType();
			if (response.getContent() != null)
			{
				RequestHelper.pharseZipResult(response, zipType);
				List<MciHotSceneryList> mList = (List<MciHotSceneryList>) response.getContent();

				// The hot list has no paging, so its rows are replaced only on refresh.
				if (isRefresh)
				{
					hotList.clear();
					if (mList != null && mList.size() > 0)
					{
						hotList.addAll(mList);
					}
					mhotAdapter.notifyDataSetChanged();
				}
			}
			setContentLayoutVisible(true);
			setProgressBarVisible(false);
			mlistView.onRefreshComplete();
			mlistView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.GONE);

			// Adds the footer only when master data is also present; the GetMasterShow branch does
			// the same from the other side. The footer is removed before being added to avoid a
			// duplicate, and the adapter is set again so the list rebuilds with the footer.
			if (mhflAdapter.getCount() > 0 && !isHasFootView)
			{
				mlistView.getRefreshableView().removeFooterView(footView);
				mlistView.getRefreshableView().addFooterView(footView);
				isHasFootView = true;
				mlistView.setAdapter(mhotAdapter);
			}

		}
		else if (mTag.equals("Scenery/GetHvSpecialSceneryList"))
		{
			dimissDialog();
			Type zipType = new TypeToken<List<MciHvSceneryList>>()
			{
			}.getType();
			if (response.getContent() != null)
			{
				RequestHelper.pharseZipResult(response, zipType);
				List<MciHvSceneryList> mList = (List<MciHvSceneryList>) response.getContent();
				response.getMsg();
				// A refresh replaces all rows and shows the empty image when nothing comes back.
				if (isRefresh)
				{
					if (mList != null && mList.size() > 0)
					{
						emptyImageView.setVisibility(View.GONE);
						rList.clear();
						rList.addAll(mList);
						mAdapter.notifyDataSetChanged();
						// A short page marks the end; with size 10, a page of 7 rows sets
						// isHasData to false.
						if (mList.size() < size)
						{
							isHasData = false;
						}
					}
					else
					{
						rList.clear();
						emptyImageView.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged();
						isHasData = false;
					}
				}
				else
				{
					// A load-more response appends rows, and an empty page shows a toast saying
					// there is no more.
					if (mList != null && mList.size() > 0)
					{
						rList.addAll(mList);
						mAdapter.notifyDataSetChanged();
						if (mList.size() < size)
						{
							isHasData = false;
						}
					}
					else
					{
						isHasData = false;
						ToastUtils.showMessage("没有更多");
					}
				}
			}
			else
			{
				if (isRefresh)
				{
					rList.clear();
					emptyImageView.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
				}
				isHasData = false;
			}
			setContentLayoutVisible(true);
			setProgressBarVisible(false);
			mlistView.onRefreshComplete();

			if (!isHasData)
			{
				mlistView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.NOMORE);
			}
			else
			{
				mlistView.setLoadMoreTips(PullToRefreshListView.LoadMoreType.MORE);
			}
		}
		else if (mTag.equals("tour/PostHvSceneryAttention"))
		{
			// The broadcast is received by this fragment's own handleReceiver, which toggles the
			// row's attention, and by any other receiver registered for the action.
			Intent intent = new Intent("scenery.refresh");
			intent.putExtra("type", 1);
			intent.putExtra("id", itemId);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			isFollowing = false;
		}
		else if (mTag.equals("Scenery/PostFollow"))
		{
			Intent intent = new Intent("scenery.refresh");
			intent.putExtra("type", 2);
			intent.putExtra("id", itemId);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			isFollowing = false;
		}
		else if (mTag.equals("MemberIntegral/PostPresent"))
		{
			Type zipType = new TypeToken<MciPresentExt>()
			{
			}.getType();
			// The text returned by the present request is broadcast as a type 1 remark, so it is
			// prepended without raising the remark count.
			if (response.getContent() != null)
			{
				RequestHelper.pharseZipResult(response, zipType);
				MciPresentExt mMciPresentExt = (MciPresentExt) response.getContent();
				Intent intent = new Intent("remarksuccess");
				intent.putExtra("id", itemId);
				intent.putExtra("content", mMciPresentExt==null?"":new StringBuilder().append(mMciPresentExt.getFContent()).toString());
				intent.putExtra("type", 1);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}

			ToastUtils.showMessage("成功打赏");

			// number was saved when the thank click started this request.
			rList.get(number).setFPresentCount(rList.get(number).getFPresentCount()+1);
			mAdapter.showAdd(true, number);
			new AddScorePresenter(mContext).addScore(18, 1);
			isFollowing = false;
		}
		else if (mTag.equals("BusyMutual/PostHvDeleteBusyMutual"))
		{
			// The type 0 broadcast removes the deleted row from rList.
			ToastUtils.showMessage("删除成功");
			Intent intent = new Intent("scenery.refresh");
			intent.putExtra("type", 0);
			intent.putExtra("id", itemId);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			isFollowing = false;
		}
		else if (mTag.equals("Scenery/GetMasterShow"))
		{
			Type zipType = new TypeToken<List<MciSceneryMasterBase>>()
			{
			}.getType();
			if (response.getContent() != null)
			{
				RequestHelper.pharseZipResult(response, zipType);
				List<MciSceneryMasterBase> mList = (List<MciSceneryMasterBase>) response.getContent();
				masterList.addAll(mList);
				// Grid rows are the list size divided by three, rounded up, at 135 dp each plus 10
				// dp. For example, 7 entries give 3 rows and 415 dp.
				int i = masterList.size() / 3;
				if (masterList.size() % 3 != 0)
				{
					i++;
				}
				mGridView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(135 * i + 10)));

				if (mhotAdapter.getCount() > 0 && !isHasFootView)
				{
					mlistView.getRefreshableView().removeFooterView(footView);
					mlistView.getRefreshableView().addFooterView(footView);
					isHasFootView = true;
					mlistView.setAdapter(mhotAdapter);
				}

				mhflAdapter.notifyDataSetChanged();
			}
		}
		else if (mTag.equals("Scenery/GetNewStarShow"))
		{
			Type zipType = new TypeToken<List<MciSceneryMasterBase>>()
			{
			}.getType();
			if (response.getContent() != null)
			{
				RequestHelper.pharseZipResult(response, zipType);
				List<MciSceneryMasterBase> mList = (List<MciSceneryMasterBase>) response.getContent();
				newstarList.addAll(mList);
				int i = newstarList.size() / 3;
				if (newstarList.size() % 3 != 0)
				{
					i++;
				}
				mnGridView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(135 * i + 10)));
				if (mhotAdapter.getCount() > 0 && isHasFootView)
				{

					mlistView.getRefreshableView().removeFooterView(footView);
					mlistView.getRefreshableView().addFooterView(footView);
					isHasFootView = true;
					mlistView.setAdapter(mhotAdapter);
				}
				mhflnAdapter.notifyDataSetChanged();
			}
		}
		else if (mTag.equals("Scenery/GetSceneryTagsInfo"))
		{
			Type zipType = new TypeToken<MciSceneryTagsInfo>()
			{
			}.getType();
			if (response.getContent() != null)
			{
				RequestHelper.pharseZipResult(response, zipType);
				MciSceneryTagsInfo mMciSceneryTagsInfo = (MciSceneryTagsInfo) response.getContent();
				// The header image is hidden when the tag has no URL; otherwise it loads with a
				// drawable placeholder.
				if (StringUtils.isEmpty(mMciSceneryTagsInfo.getFUrl()))
				{
					ivHead.setVisibility(View.GONE);
				}
				else
				{
					ivHead.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(mMciSceneryTagsInfo.getFUrl(), ivHead,
							ImageLoaderUtil.getInstance().getDisplayOptions(0,R.drawable.xfxc_icon02));
				}
				if (StringUtils.isEmpty(mMciSceneryTagsInfo.getFContent()))
				{
					tvSummery.setVisibility(View.GONE);
				}
				else
				{
					tvSummery.setVisibility(View.VISIBLE);
				}
				// The count label appends the story count to a fixed suffix, and the avatar row is
				// rebuilt from the tag's users.
				tvName.setText(mMciSceneryTagsInfo.getReTName());
				tvNum.setText(new StringBuilder().append(mMciSceneryTagsInfo.getFStoryCount()).append("个足迹").toString());
				tvSummery.setText(mMciSceneryTagsInfo.getFContent());
				initProductData(llIcon, mMciSceneryTagsInfo.getTagUsers());
				// setTag removes this header before each switch, so it is never stacked across
				// tags.
				mlistView.getRefreshableView().addHeaderView(headView);
			}
			// The post adapter is set even when content was null, so the tag's rows still show
			// without a header.
			mlistView.setAdapter(mAdapter);
		}
		// isLoading is cleared only after the branch above has finished applying the page.
		if (mTag.equals("Scenery/GetHvSpecialSceneryList"))
		{
			isLoading = false;
		}
	}

	/**
	 * Restores the adapter that the failed step would have installed, rolls back the page on a
	 * failed load-more, and clears both in-flight flags.
	 */
	@Override
	public void onFailed(String mTag, String errorMsg)
	{
		if (mTag.equals("Scenery/GetSceneryTagsInfo"))
		{
			mlistView.setAdapter(mAdapter);
		}
		else if(mTag.equals("Scenery/GetMasterShow"))
		{
			mlistView.setAdapter(mhotAdapter);
		}
		else if (mTag.equals("Scenery/GetHvSpecialSceneryList") && !isRefresh)
		{
			// Undoes the increment from onPullUpToRefresh; for example, a failed page 3 resets
			// page to 2, so the next pull-up asks for 3 again.
			page--;
		}
		isLoading = false;
		isFollowing = false;

		if (errorMsg != null)
		{
			ToastUtils.showMessage(errorMsg);
		}

		mlistView.onRefreshComplete();
		mlistView.showProgressBar(false);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
	}


	/**
	 * 请求下拉刷新，用于取最新的数据
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (!isLoading)
		{
			isRefresh = true;
			isHasData = true;
			mlistView.setRefreshing();
			page = 1;
			getData();
			// Enables pull-up from now on, so load-more is possible after the first refresh.
			mlistView.setMode(PullToRefreshBase.Mode.BOTH);
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			mlistView
					.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(
							new StringBuilder()
									.append(getResources()
											.getString(
													R.string.xlistview_header_last_time))
									.append(format.format(date)).toString());
		}
	}

	/**
	 * 请求上拉刷新 取更多的信息
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{

		// page is incremented before the request; onFailed decrements it if the request fails.
		if (!isLoading)
		{
			page++;
			isRefresh = false;
			mlistView.setRefreshing();
			getData();
			mlistView.setMode(PullToRefreshBase.Mode.BOTH);
			mlistView.showProgressBar(true);

		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.scenery_special_tv_bq:
				int[] screen_pos = new int[2];
				// The popup spans from the container's top to the screen bottom; for example, on a
				// 1920 px screen with the container at y 300, it is 1620 px tall and shown at y
				// 300.
				containerView.getLocationOnScreen(screen_pos);

				// Created once and reused. Its positions index popList, because mtgAdapter is
				// built over popList.
				if (mSelectTagPopupWindow == null)
				{
					mSelectTagPopupWindow = new SelectTagPopupWindow(getActivity(), 0,MobileUtils.getHight(getActivity()) - screen_pos[1]);
					mSelectTagPopupWindow.setAdapter(mtgAdapter);
					mSelectTagPopupWindow
							.setOnItemClikListener(new AdapterView.OnItemClickListener()
							{

								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id)
								{
									// The trailing 收起 entry only closes the popup.
									if (	!popList.get(position).getFTID().equals(
											"收起"))
									{
										setTag(popList.get(position));
									}
									mSelectTagPopupWindow.dismiss();

								}
							});
				}
				mSelectTagPopupWindow.showAtLocation(containerView,
						Gravity.TOP, 0, screen_pos[1]);
				break;
		}
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id)
	{
		// Branches on the adapter's item type, since the list holds either post rows or hot
		// groups; other positions, such as headers and footers, match neither type and are
		// ignored.
		if (parent.getAdapter().getItem(position) instanceof MciHvSceneryList)
		{
			MciHvSceneryList sc = (MciHvSceneryList) parent.getAdapter().getItem(position);

			Intent intent = new Intent();
			intent.putExtra("id", sc.getId());
			intent.putExtra("pubTime", sc.getFPubTime());
			intent.putExtra("title", sc.getFContent());
			intent.putExtra("uid", new StringBuilder().append(sc.getFUID()).toString());
			intent.putExtra("FRemarkCount", sc.getFRemarkCount());
			intent.putExtra("isAttention", sc.getIsAttented());
			startKLActivity(SceneryDetailsActivity.class, intent);
		}
		else if (parent.getAdapter().getItem(position) instanceof MciHotSceneryList)
		{
			MciHotSceneryList ms = (MciHotSceneryList) parent.getAdapter().getItem(position);

			// Tapping a hot group switches to the tag of its first entry; an empty group does
			// nothing.
			if (ms.getList() != null && ms.getList().size() > 0)
			{
				MciHvTag m = new MciHvTag();
				m.setFName(((MciHvHotSceneryList) ms.getList().get(0)).getFName());
				m.setFTID(((MciHvHotSceneryList) ms.getList().get(0)).getFTID());
				setTag(m);
			}

		}
	}

	/**
	 * Marks the tag in the popup, places it in the strip, rebuilds and scrolls the strip, and only
	 * when the id changes swaps the header, footer and adapter and reloads.
	 */
	private void setTag(MciHvTag tag)
	{
		if (mtgAdapter != null)
		{
			mtgAdapter.setSelectTag(tag);
			mtgAdapter.notifyDataSetChanged();
		}

		boolean flag = false;
		position = 0;
		// Matches by FTID, so a tag from a broadcast or a hot group matches its strip entry even
		// as a different object.
		for (int i = 0; i < showTagList.size(); i++)
		{
			if (tag.getFTID().equals(showTagList.get(i).getFTID()))
			{
				flag = true;
				position = i;
				break;
			}
		}
		// An unseen tag goes in at index 1, after 热门, and the last tag drops off; for example,
		// selecting Z on [热门, A…H] gives [热门, Z, A…G].
		if (!flag)
		{
			showTagList.add(1, tag);
			showTagList.remove(showTagList.size() - 1);
		}
		if (!tag.getFTID().equals(id))
		{
			addView(tag);
		}

		if (handler == null)
			handler = new Handler();
		// The 50 ms delay lets the rebuilt tag views be measured before the runnable sums their
		// widths.
		handler.postDelayed(runnable, 50);

		if (!tag.getFTID().equals(id))
		{
			id = tag.getFTID();
			mlistView.getRefreshableView().removeHeaderView(headView);

			if ("热门".endsWith(id))
			{
				// The footer is attached only if master data has already arrived; otherwise a
				// later grid response attaches it.
				if (masterList != null && masterList.size() > 0)
				{
					mlistView.getRefreshableView().addFooterView(footView);
					isHasFootView = true;
				}
				mlistView.setAdapter(mhotAdapter);
			}
			else
			{
				// The footer is removed, and the header and post adapter are installed when the
				// tag info request succeeds or fails.
				mlistView.getRefreshableView().removeFooterView(footView);
				isHasFootView = false;
				getSceneryTagsInfo(id);
			}
			// Cancelling the previous tag's list request and clearing isLoading lets the refresh
			// below get past the isLoading guard.
			KLApplication.getInstance_2().cancelRequest("Scenery/GetHvSpecialSceneryList");
			isLoading = false;
			onPullDownToRefresh(mlistView);
		}

	}

	private void addView(MciHvTag selectTag)
	{
		// Rebuilt from scratch each time, giving one inflated view per strip tag.
		mll.removeAllViews();
		for (final MciHvTag tags : showTagList)
		{
			View convertView = LayoutInflater.from(mContext).inflate(
					R.layout.taglist_item, null);
			TextView tagName = (TextView) convertView.findViewById(R.id.tli_tv);
			View tagslid = (View) convertView.findViewById(R.id.tli_s);
			if (selectTag != null
					&& selectTag.getFTID().equals(tags.getFTID()))
			{
				// The selected tag is drawn green with its underline visible; the others are grey
				// with the underline INVISIBLE, so every item keeps the same height.
				tagName.setTextColor(Color.parseColor("#09b992"));
				tagslid.setVisibility(View.VISIBLE);
			}
			else
			{
				tagName.setTextColor(Color.parseColor("#999999"));
				tagslid.setVisibility(View.INVISIBLE);
			}

			tagName.setText(tags.getFName());

			// The underline width is the character count times the text size in pixels, plus 10
			// dp; for example, two characters at 42 px give 84 px plus 10 dp.
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					(int) (tags.getFName().length() * tagName.getTextSize() + DensityUtil
							.dip2px(10)), DensityUtil.dip2px(4));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);

			tagslid.setLayoutParams(p);
			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Tapping a strip item goes through setTag, which rebuilds the strip again.
					setTag(tags);
				}
			});

			mll.addView(convertView);
		}
	}

	// 将标签栏滚动到选中标签的前一个位置
	private Runnable runnable = new Runnable()
	{

		@Override
		public void run()
		{
			int scrollX = 0;
			// Sums the widths of the children before position - 1; for example, position 4 adds
			// children 0 to 2, leaving child 3 at the left edge. Positions 0 and 1 scroll to 0.
			for (int i = 0; i < position - 1; i++)
			{
				scrollX += mll.getChildAt(i).getMeasuredWidth();
			}
			msl.scrollTo(scrollX, 0);
		}
	};

	/**
	 * A new popup is created on every share. The window is dimmed to half while it shows and
	 * restored to full opacity on dismiss.
	 */
	private void share(String title, String summary, String targetUrl,UMImage localImage)
	{
		mSharePopupWindiw = new SharePopupWindiw(mContext, title,"这处风景很不错，大家快来看看呀！" + summary, targetUrl,localImage, this);

		mSharePopupWindiw.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				backgroundAlpha(1f);
			}
		});
		mSharePopupWindiw.showAtLocation(mlistView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.5f);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha 透明度
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		// mContext must be an Activity here, since getWindow is called on it.
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		mContext.getWindow().setAttributes(lp);
	}

	private void showDialog(final String id)
	{
		dialog = new AppBaseDialog(getActivity(), "提示", R.style.MyDialog,"确定要删除吗？", "确定", "取消", new AppBaseDialog.DialogListener()
		{
			@Override
			public void onPositive()
			{
				// Passes the row id captured when the dialog was built.
				changeState(id);
			}

			@Override
			public void onNegative()
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Left empty because loading starts in onCreateView.
	 */
	@Override
	protected void lazyLoad()
	{
	}

	@Override
	public void onSharedComplete()
	{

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

	/**
	 * Rebuilds the header's avatar row; an empty or null user list leaves it blank. Each avatar
	 * opens that user's homepage.
	 */
	private void initProductData(LinearLayout ll, List<MciHvTagUsers> sList)
	{
		ll.removeAllViews();
		if (sList != null && sList.size() != 0)
		{
			// Within this method, ImageLoader names this local AsyncImageLoader, not the imported
			// universal image loader class.
			AsyncImageLoader ImageLoader = new AsyncImageLoader(mContext);
			for (int i = 0; i < sList.size(); i++)
			{
				final MciHvTagUsers person = sList.get(i);
				View view = LayoutInflater.from(mContext).inflate(R.layout.personselect_sl_litem, ll, false);

				final TextView organizationName = (TextView) view.findViewById(R.id.main_magistrate_organization_item_name);
				final ImageView organizationIcon = (ImageView) view.findViewById(R.id.main_magistrate_organization_item_icon);

				// Six cells fit across the screen after five 2 dp gaps; for example, 1080 px at
				// density 3 gives (1080 − 30) / 6 = 175 px.
				int width = (MobileUtils.getWidth(mContext) - DensityUtil.dip2px(2) * 5) / 6;

				view.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.MATCH_PARENT));
				ImageLoader.LoadImage(organizationIcon,person.getFHeadUrl(), R.drawable.icon_user_x2, 80, 80,100f);
				// Only the avatar is shown; the name text is hidden.
				organizationName.setVisibility(View.GONE);

				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent("toUserHomepage");
						intent.putExtra("uid", person.getFUID());
						startKLActivity(SceneryMyActivity.class, intent);
					}
				});
				ll.addView(view);
			}
		}
	}
}
