/*
 * Shows a pull-to-refresh list of scenery posts under a header that holds a search box and a
 * looping image carousel of recommended items. onCreateView builds the views, then requests the
 * recommended list and the first page, and every web reply comes back to onSuccess or onFailed
 * keyed by its action name. The follow, attention, delete and thank requests share the isFollowing
 * guard and the itemId field. Their replies are sent out as local "scenery.refresh" or
 * "remarksuccess" broadcasts, which handleReceiver applies to rList. List pages are guarded by
 * isLoading, and a background thread posts to mHandler every three seconds to advance the
 * carousel.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.EvlaTix.Core.UmengShare.ShareManager.SharedCallBack;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.Mode;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView.LoadMoreType;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseFragment;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Base.Views.AppBaseDialog.DialogListener;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.BusySeason.WebEntity.BusySeasonWebParam;
import com.android.SYKnowingLife.Extend.Country.BusySeason.bean.MciCcRemarkBase;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvRecommendedSceneryList;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvSceneryList;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallRemarkListActivity;
import com.android.SYKnowingLife.Extend.Country.PLA.view.ImageFetcher;
import com.android.SYKnowingLife.Extend.Country.becomerich.webentry.BecomeRichWebParam;
import com.android.SYKnowingLife.Extend.Country.music.view.SearchEditText;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciPresentExt;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebInterface;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebParams;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.SceneryListAdapter;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.SceneryListAdapter.OnSLitemClick;
import com.android.SYKnowingLife.Extend.Country.scenery.adapter.SceneryPagerAdapter;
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

/*
 * 乡间足迹
 */
public class SceneryMainFragment extends BaseFragment implements
		OnPageChangeListener,
		OnRefreshListener2<ListView>,SharedCallBack
{
	/**
	 * Ends the carousel thread's loop once set in onDestroy; volatile because that worker thread
	 * reads it.
	 */
	private volatile boolean isExit = false;
	/**
	 * True while the pending list request is a page-1 refresh, so its reply replaces rList; false
	 * for a load-more, whose reply is appended.
	 */
	private boolean isRefresh = true;
	/**
	 * Cleared once a page comes back with fewer than size rows or none; it picks the NOMORE or
	 * MORE tip at the end of onSuccess.
	 */
	private boolean isHasData = true;
	private PullToRefreshListView mlistView;
	/**
	 * Rows shown by mAdapter; it is only cleared and refilled, never reassigned, so broadcasts and
	 * replies edit the same list the adapter was given.
	 */
	private List<MciHvSceneryList> rList;
	/**
	 * Set by getData and cleared by the list reply or any failure, so at most one list request is
	 * in flight.
	 */
	private boolean isLoading = false;
	private SceneryPagerAdapter adAdapter;
	private ViewPager mViewPager;
	private RelativeLayout mRelativeLayout;
	private TextView adcount;
	private TextView adTitle;
	/**
	 * Shared guard for the delete, follow, thank and attention requests: while one is pending, the
	 * others return without sending. It is cleared by that request's reply or by any failure.
	 */
	private boolean isFollowing = false;
	private List<ImageView> viewList;
	private ImageView emptyImageView;
	private SceneryListAdapter mAdapter = null;
	/**
	 * Target of the pending action: the post id for delete, attention and thank, but the author's
	 * uid for follow.
	 */
	private String itemId;															//区分点击对象
	/**
	 * Static, so it outlives the instance; onDestroy resets it to empty.
	 */
	public static String queryName = "";											//查询名字
	private SearchEditText mset;
	private ImageFetcher mImageFetcher;
	/**
	 * Carousel items with a wrap-around copy at each end: the last real item first and the first
	 * real item last.
	 */
	private List<MciHvRecommendedSceneryList> rsList;
	/**
	 * Number of carousel pages, real items plus the two copies, at most 10.
	 */
	private int vsize = 3;															//滑动图片张数
	private int page = 1;
	private int size = 10;
	/**
	 * Page 1 is the first real item, because page 0 holds the copy of the last one.
	 */
	private int position = 1;												//当前轮播页
	/**
	 * Query text sent with the list request in flight; compared with queryName after the reply to
	 * catch text typed meanwhile.
	 */
	private String requestedQuery = "";
	private SharePopupWindiw mSharePopupWindiw ;                             
	@Override
	protected void onCreateView(Bundle savedInstanceState)
	{
		super.onCreateView(savedInstanceState);
		mlistView = (PullToRefreshListView) loadContentView(R.layout.app_base_listview_layout);
		initView();
		setContainerViewVisible(false, true, true);
		// Actions handled in handleReceiver; this fragment's own action replies also arrive here
		// through its broadcasts.
		registerReceiver(new String[] { "scenery.refresh",
										"remarksuccess",
		                                "userLogin"});
		// Both requests go out together; their replies may come back in either order, and
		// onSuccess tells them apart by tag.
		getRecommendData();
		getData();
	}
	
	@Override
	protected void handleReceiver(Context context, Intent intent)
	{
		// A login only redraws the rows; no data is fetched again.
		if ("userLogin".equals(intent.getAction()))
		{
			mAdapter.notifyDataSetChanged();
		} 
		else if ("scenery.refresh".equals(intent.getAction()))
		{
			// 0 删除 1 关注 2 关注用户
			int type = intent.getIntExtra("type", -1);
			// Delete: drops the row with the broadcast id.
			if (type == 0)
			{
				String id = intent.getStringExtra("id");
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
						int i = 0;
						if (item.getIsAttented() == 1)
						{
							i = -1;
						} 
						else
						{
							i = 1;
						}
						item.setFAttentionCount(item.getFAttentionCount() + i);
						item.setIsAttented(item.getIsAttented() == 1 ? 0 : 1);
					}
				}
				mAdapter.notifyDataSetChanged();
			} 
			else if (type == 2)
			{
				// A follow applies to the author, so every item whose FUID matches the broadcast id
				// (the uid) has its follow flag flipped, not just the one clicked.
				for (MciHvSceneryList item : rList)
				{
					if ((item.getFUID() + "").equals(intent.getStringExtra("id")))
					{
						item.setIsFollow(item.getIsFollow() == 1 ? 0 : 1);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			else
			{
				// Any other type, including a missing extra (-1), reloads page 1.
				onPullDownToRefresh(mlistView);
			}
		}else if ("remarksuccess".equals(intent.getAction())) 
		{
			String id = intent.getStringExtra("id");
			String content = intent.getStringExtra("content");
			// Type 0 is a new comment and also raises FRemarkCount; type 1 comes from the
			// PostPresent reply and only inserts its text.
			int type = intent.getIntExtra("type", 0);
			for (MciHvSceneryList item : rList)
			{
				if (item.getId().equals(id))
				{
					if (type == 0)
					{
						item.setFRemarkCount(item.getFRemarkCount()
								+ 1);
					} 
					List<MciCcRemarkBase> fRemarkList = item.getFRemarkList();
					// The shown name falls back to the account user name when FName is empty.
					String name = UserUtil.getInstance().getFName();
					if(StringUtils.isEmpty(UserUtil.getInstance().getFName())){
						name = UserUtil.getInstance().getUserInfo().getFUserName();
					}
					// Integer.parseInt throws NumberFormatException if the stored uid is not
					// numeric.
					MciCcRemarkBase remark = new MciCcRemarkBase(content, "", Integer.parseInt(UserUtil.getFUID()), name);
					if (fRemarkList == null)
					{
						fRemarkList = new ArrayList<MciCcRemarkBase>();
					}
					// Inserted at index 0 so the newest remark shows first; an item with no list
					// gets a new one.
					fRemarkList.add(0, remark);
					item.setFRemarkList(fRemarkList);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * The lists are created before the adapters that receive them, and later code only clears and
	 * refills them, so the adapters keep seeing the same objects.
	 */
	private void initView()
	{
		rList = new ArrayList<MciHvSceneryList>();
		rsList = new ArrayList<MciHvRecommendedSceneryList>();
		viewList = new ArrayList<>();
		adAdapter = new SceneryPagerAdapter(getActivity(), viewList, rsList);
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.scenery_main_list_header, null);
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.scenery_main_List_header_rel);
		adcount = (TextView) view.findViewById(R.id.scenery_main_List_header_tv);
		adTitle = (TextView) view.findViewById(R.id.scenery_main_List_header_title);
		mset = (SearchEditText) view.findViewById(R.id.ml_set);
		mset = (SearchEditText) view.findViewById(R.id.ml_set);
		
		mset.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3)
			{

			}

			@Override
			public void afterTextChanged(Editable arg0)
			{
				// Runs on each edit, untrimmed. If a load is running the refresh is skipped, but
				// the requestedQuery check at the end of onSuccess reloads with the newer text.
				queryName = mset.getText().toString();	
				onPullDownToRefresh(mlistView);
			}
		});
		// 软键盘点击搜索事件
		mset.getEditText().setOnEditorActionListener(new OnEditorActionListener()
				{
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event)
					{
						boolean isOK = false;
				        // Handles the keyboard's search action or an Enter key. The query is
				        // trimmed, the list reloads, the keyboard hides, and returning true
				        // consumes the event.
				        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
				        {
				        	queryName = mset.getText().toString().trim();
				        	onPullDownToRefresh(mlistView);
				        	HideInputToken(mset);
				        	isOK = true;
				        }
				        return isOK;
					}
				});
		mViewPager = (ViewPager) view.findViewById(R.id.scenery_main_List_header_viewpager);
		emptyImageView = (ImageView) view.findViewById(R.id.scenery_main_empty);
		// The carousel header is as tall as half the screen width (getButtonViewPager), giving a
		// 2:1 area.
		mRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getButtonViewPager()));
		mViewPager.setAdapter(adAdapter);
		mViewPager.setOnPageChangeListener(this);
		mAdapter = new SceneryListAdapter(mContext, rList, true);
		mAdapter.setOnSLitemClickListener(new OnSLitemClick()
		{
			
			@Override
			public void onShareClick(MciHvSceneryList mMciHvSceneryList)
			{
				String url = Constant.getSharedUrl(SceneryWebInterface.Scenery_shareUrl, mMciHvSceneryList.getId());
				UMImage umImage = new UMImage(mContext,mMciHvSceneryList.getFTitleImg());
				share("乡间足迹", mMciHvSceneryList.getFContent(), url, umImage);
			}

			@Override
			public void OnUserClick(MciHvSceneryList mMciHvSceneryList)
			{
				Intent intent = new Intent();
				intent.putExtra("uid", mMciHvSceneryList.getFUID() + "");
				startKLActivity(SceneryMyActivity.class, intent);
			}
			
			@Override
			public void OnFollowClick(MciHvSceneryList mMciHvSceneryList)
			{
				// Only the uid reaches the request; the post id and current follow flag are passed
				// but not sent.
				PostFollow(mMciHvSceneryList.getId(), mMciHvSceneryList.getFUID() + "", mMciHvSceneryList.getIsFollow());
			}
			
			@Override
			public void OnCommentClick(MciHvSceneryList mMciHvSceneryList)
			{
				Intent intent = new Intent();
				intent.putExtra("title", mMciHvSceneryList.getFContent());
				intent.putExtra("pubtime", mMciHvSceneryList.getFPubTime());
				intent.putExtra("projectID", mMciHvSceneryList.getId());
				intent.putExtra("FRemarkCount", mMciHvSceneryList.getFRemarkCount());
				intent.putExtra("isFromScenery", 1);
				startKLActivity(CulturalHallRemarkListActivity.class, intent);
			}

			@Override
			public void OnAttentClick(MciHvSceneryList mMciHvSceneryList)
			{
				// The current attention flag is sent so the server knows which way to toggle; the
				// reply toggles it locally through a type 1 broadcast.
				changeAttention(mMciHvSceneryList.getId(), mMciHvSceneryList.getIsAttented());
			}

			@Override
			public void onDelClick(MciHvSceneryList mMciHvSceneryList)
			{
				showDialog(mMciHvSceneryList.getId());
			}
			
			@Override
			public void onThankClick(final int i)
			{
				// num is the row index of the pending thank. The PostPresent reply finds the
				// item again by its id.
				num  = i;
				postThank(rList.get(i).getFUID() + "", rList.get(i).getId());
				
			}

		});
		// BOTH turns on pull-down (onPullDownToRefresh, page 1) and pull-up (onPullUpToRefresh,
		// next page).
		mlistView.setMode(Mode.BOTH);
		mlistView.setOnRefreshListener(this);
		mlistView.setOnItemClickListener(this);
		// The header is registered with null data, so the list adapter returns null for its
		// position; onItemClick relies on that.
		mlistView.getRefreshableView().addHeaderView(view, null, true);
		mlistView.getRefreshableView().setDivider(null);
		mlistView.setAdapter(mAdapter);
		mImageFetcher = new ImageFetcher(mContext, 240);
		mImageFetcher.setLoadingImage(R.drawable.media_notice_ad_imageload);
		mImageFetcher.setExitTasksEarly(false);
	}
	
	@Override
	public void onStart()
	{
		// flag lets the carousel advance only between onStart and onStop; the thread keeps
		// posting, but handleMessage ignores ticks while it is false.
		flag = true;
		super.onStart();
	}

	@Override
	public void onStop()
	{
		flag = false;
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		// The carousel thread sees isExit after its current sleep. Nulling mHandler makes the
		// thread's null check skip any tick posted before then.
		isExit = true;
		mset.setText("");
		queryName = "";
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		super.onDestroy();
	}

	@Override
	protected void lazyLoad()
	{

	}

	
	private AppBaseDialog dialog;
	
	/**
	 * The positive button calls changeState to delete the post; the negative one only dismisses.
	 */
	private void showDialog(final String id)
	{
		dialog = new AppBaseDialog(getActivity(), "提示",R.style.MyDialog,"确定要删除吗？", "确定", "取消", new DialogListener()
		{
			@Override
			public void onPositive()
			{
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
	 * Skipped while another action is pending. The reply toasts and broadcasts a type 0
	 * "scenery.refresh", which removes the row.
	 */
	private void changeState(final String id)
	{
		if (!isFollowing)
		{
			isFollowing = true;
			itemId = id;
			Object[] values = new Object[]
			{ id,4 };
			String url = RequestHelper.appendNewApiUrl("BusyMutual/PostHvDeleteBusyMutual");
			String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String postBody = RequestHelper.getJsonParamByObject(BusySeasonWebParam.PostDeleteBusySeasonHelp,values);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, authorization, MciResult.class, mWebService,mWebService);
			mRequest.setActionName("BusyMutual/PostHvDeleteBusyMutual");
			mRequest.doRequest();
		}
	}
	/**
	 * Sends no parameters and has no guard; the reply fills the carousel.
	 */
	private void getRecommendData()
	{
		Object[] values = {};
		String url = RequestHelper.appendNewApiUrl("Scenery/GetHvRecommendedSpecialList");
		String authorization = SharedPreferencesUtil
				.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(
				SceneryWebParams.paraGetHvRecommendedSpecialList, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, postBody, authorization, MciResult.class, mWebService,
				mWebService);
		mRequest.setActionName("Scenery/GetHvRecommendedSpecialList");
		mRequest.doRequest();
	}

	/**
	 * Pages are 1-based with size rows each. The query text is recorded in requestedQuery at send
	 * time so a change made while loading can be spotted afterwards.
	 */
	private void getData()
	{
		if (isLoading == false)
		{
			isLoading = true;
			requestedQuery = queryName;
			Object[] values = { "", 0 , queryName, page, size };
			String url = RequestHelper
					.appendNewApiUrl("Scenery/GetHvSceneryList");
			String authorization = SharedPreferencesUtil
					.getStringValueByKey("Token", "");
			String postBody = RequestHelper.getJsonParamByObject(
					SceneryWebParams.paraGetHvSceneryList, values);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
					url, postBody, authorization, MciResult.class, mWebService,
					mWebService);
			mRequest.setActionName("Scenery/GetHvSceneryList");
			mRequest.doRequest();
		}
	}	
	
	private void PostFollow(final String id, final String uid, final int type)
	{
		if (!isFollowing)
		{
			isFollowing = true;
			itemId = uid;
			Object[] values = new Object[]
			{ UserUtil.getFUID(),uid};
			String url = RequestHelper.appendNewApiUrl("Scenery/PostFollow");
			String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String postBody = RequestHelper.getJsonParamByObject(SceneryWebParams.paraPostFollow, values);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class, mWebService, mWebService);
			mRequest.setActionName("Scenery/PostFollow");
			mRequest.doRequest();
		}
	}

	private int num;
	/**
	 * id is the post author's uid and rId the post id; only rId is kept in itemId for matching the
	 * row when the reply arrives.
	 */
	private void postThank(final String id,final String rId)
	{
		if (!isFollowing)
		{
			isFollowing = true;
			itemId = rId;
			Object[] values = new Object[]
			{id,rId};
			String url = RequestHelper.appendNewApiUrl("MemberIntegral/PostPresent");
			String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String postBody = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraPostThank, values);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class, mWebService, mWebService);
			mRequest.setActionName("MemberIntegral/PostPresent");
			mRequest.doRequest();
		}
	}
	
	/**
	 * type is the row's current attention flag, sent as is.
	 */
	private void changeAttention(final String id, int type)
	{
		if (!isFollowing)
		{
			isFollowing = true;
			itemId = id;
			Object[] values = new Object[]
			{ id, type };
			String url = RequestHelper.appendNewApiUrl("tour/PostHvSceneryAttention");
			String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String postBody = RequestHelper.getJsonParamByObject(BecomeRichWebParam.paraPostHvAttention, values);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class, mWebService, mWebService);
			mRequest.setActionName("tour/PostHvSceneryAttention");
			mRequest.doRequest();
		}
	}
	
	@Override
	public void onSuccess(String mTag, MciResult response)
	{
		// Carousel reply. With 3 items A, B, C, rsList becomes C, A, B, C, A and vsize 5. With 12
		// items only the first 8 are used: the eighth, then items 1 to 8, then the first, so vsize
		// is 10.
		if (mTag.equals("Scenery/GetHvRecommendedSpecialList"))
		{
			Type zipType = new TypeToken<List<MciHvRecommendedSceneryList>>()
			{}.getType();
			if (response.getContent()!= null)
			{
				RequestHelper.pharseZipResult(response, zipType);
				List<MciHvRecommendedSceneryList> mList = (List<MciHvRecommendedSceneryList>) response.getContent();
				if (mList != null && mList.size() > 0)
				{
					// 首尾各补一张，用于循环轮播
					rsList.clear();
					if (mList.size() < 8)
					{
						vsize = mList.size() + 2;
						rsList.add(mList.get(mList.size()-1));
						rsList.addAll(mList);
					} else
					{
						vsize = 10;
						rsList.add(mList.get(7));
						rsList.addAll(mList.subList(0, 8));
					}
					rsList.add(mList.get(0));
					// setData adds vsize placeholder image views, and the loop below loads each
					// item's picture into the view at the same index.
					setData(vsize);
					mRelativeLayout.setVisibility(View.VISIBLE);
					adAdapter.notifyDataSetChanged();
					for (int i = 0; i < vsize; i++)
					{
						mImageFetcher.loadImage(rsList.get(i)
								.getFTitleImg(), viewList.get(i));
					}
					// Starts on page 1, the first real item, then starts the three-second advance
					// thread.
					mViewPager.setCurrentItem(position);
					if (rsList.size() > 0)
					{
						forRun();
					}
				} else
				{
					// An empty list still gets placeholder pages sized by the current vsize, 3 at
					// start, so the counter reads "1/1".
					setData(vsize);
				}
			}
		} 
		else if (mTag.equals("Scenery/GetHvSceneryList"))
		{
			Type zipType = new TypeToken<List<MciHvSceneryList>>()
			{}.getType();
			if (response.getContent() != null)
			{
				RequestHelper.pharseZipResult(response, zipType);
				List<MciHvSceneryList> mList = (List<MciHvSceneryList>) response.getContent();
				// A refresh replaces the rows. A page shorter than size is the last one: with size
				// 10, 7 rows clear isHasData, while 10 rows keep it set.
				if (isRefresh)
				{
					isHasData = true;
					rList.clear();
					if (mList != null && mList.size() > 0)
					{
						emptyImageView.setVisibility(View.GONE);
						rList.addAll(mList);
						if (mList.size() < size)
						{
							isHasData = false;
						}
					} else
					{
						emptyImageView.setVisibility(View.VISIBLE);
						isHasData = false;
					}
					mAdapter.notifyDataSetChanged();
					if (StringUtils.isEmpty(queryName)) 
					{
						// Only an unfiltered first page is stored in preferences, together with
						// the time it was saved.
						SharedPreferencesUtil.setStringValueByKey("Smian_", JsonUtil.toJson(mList));
						SharedPreferencesUtil.setLongValueByKey("Smiantime_", System.currentTimeMillis());
					}
				} 
				else
				{
					// A load-more appends; an empty page toasts "no more" and stops further pages.
					if (mList != null && mList.size() > 0)
					{
						rList.addAll(mList);
						mAdapter.notifyDataSetChanged();
						if (mList.size() < size)
						{
							isHasData = false;
						}
					}else
					{
						isHasData = false;
						ToastUtils.showMessage("没有更多");
					}
				}
			} else
			{
				// A reply with no content is treated as an empty result: a refresh clears the list
				// and shows the empty image, a load-more keeps the loaded rows.
				if (isRefresh)
				{
					rList.clear();
					emptyImageView.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
				}
				isHasData = false;
			}
			isLoading = false;
		} 
		else if (mTag.equals("tour/PostHvSceneryAttention"))
		{
			// The toggle is applied through the broadcast, so this list and any other receiver of
			// "scenery.refresh" update the same way.
			Intent intent = new Intent("scenery.refresh");
			intent.putExtra("type", 1);
			intent.putExtra("id", itemId);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			isFollowing = false;
		} 
		else if (mTag.equals("Scenery/PostFollow"))
		{
			// Carries the author's uid, so handleReceiver flips the follow flag on every row by
			// that author.
			Intent intent = new Intent("scenery.refresh");
			intent.putExtra("type", 2);
			intent.putExtra("id", itemId);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			isFollowing = false;
		} 
		else if (mTag.equals("BusyMutual/PostHvDeleteBusyMutual"))
		{
			ToastUtils.showMessage("删除成功");
			Intent intent = new Intent("scenery.refresh");
			intent.putExtra("type", 0);
			intent.putExtra("id", itemId);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			isFollowing = false;
		}else if(mTag.equals("MemberIntegral/PostPresent"))
		{
			// Thank reply: the returned text is added as a remark through a type 1 "remarksuccess"
			// broadcast. The matching row's present count goes up by one, and the adapter is told
			// which index to mark.
			Type zipType = new TypeToken<MciPresentExt>()
			{}.getType();
			if(response.getContent() != null)
			{
				RequestHelper.pharseZipResult(response, zipType);
				MciPresentExt  mMciPresentExt  = (MciPresentExt) response.getContent();
				Intent intent = new Intent("remarksuccess");
				intent.putExtra("id", itemId);
				intent.putExtra("content", mMciPresentExt == null ? "" : mMciPresentExt.getFContent()+"");
				intent.putExtra("type", 1);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
			for (int k = 0; k < rList.size(); k++)
			{
				if (rList.get(k).getId().equals(itemId))
				{
					rList.get(k).setFPresentCount(rList.get(k).getFPresentCount()+1);
					mAdapter.showAdd(true, k);
					break;
				}
			}
			AddScorePresenter score = new AddScorePresenter(mContext);
			score.addScore(18, 1);
			isFollowing = false;
		}
		// Runs for every tag, action replies included, so the refresh indicator stops and the
		// load-more tip is recalculated each time.
		setProgressBarVisible(false);
		mlistView.onRefreshComplete();
		if (!isHasData)
		{
			mlistView.setLoadMoreTips(LoadMoreType.NOMORE);
		} else
		{
			mlistView.setLoadMoreTips(LoadMoreType.MORE);
		}
		if (mTag.equals("Scenery/GetHvSceneryList"))
		{
			isLoading = false;
			// Example: typing "a" starts a load and typing "b" is skipped; when the "a" reply
			// lands, queryName "ab" differs from "a", so the list loads again.
			if (!queryName.equals(requestedQuery))
			{
				onPullDownToRefresh(mlistView);
			}
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg)
	{
		// Clears both guards whichever request failed, so a failed action also unblocks page loads
		// and the reverse.
		if (errorMsg != null)
		{
			ToastUtils.showMessage(errorMsg);
		}
		setProgressBarVisible(false);
		mlistView.onRefreshComplete();
		mlistView.showProgressBar(false);
		setContentLayoutVisible(true);
		if (mTag.equals("Scenery/GetHvSceneryList") && !isRefresh)
		{
			// Undoes the page++ made by onPullUpToRefresh so the same page is asked for next time.
			page--;
		}
		isLoading = false;
		isFollowing = false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Ignored while a load runs. Otherwise it resets to page 1, marks the reply as a
		// replacement and stamps the "last updated" label with the current time.
		if (!isLoading)
		{
			isRefresh = true;
			mlistView.setRefreshing();
			page = 1;
			getData();
			mlistView.setMode(Mode.BOTH);
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			mlistView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					getResources().getString(R.string.xlistview_header_last_time)
							+ format.format(date));
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (!isLoading)
		{
			// page is raised before sending; onFailed lowers it again if the request fails.
			page++;
			isRefresh = false;
			mlistView.setRefreshing();
			getData();
			mlistView.setMode(Mode.BOTH);
			mlistView.showProgressBar(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Returns null for the header row, which was added with null data, so header taps are
		// ignored.
		MciHvSceneryList sc = (MciHvSceneryList) parent.getAdapter().getItem(position);
		if (sc == null)
		{
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("id", sc.getId());
		intent.putExtra("pubTime", sc.getFPubTime());
		intent.putExtra("title", sc.getFContent());
		intent.putExtra("uid", sc.getFUID() + "");
		intent.putExtra("FRemarkCount", sc.getFRemarkCount());
		intent.putExtra("isAttention", sc.getIsAttented());
		startKLActivity(SceneryDetailsActivity.class, intent);
	}

	/**
	 * Creates size placeholder views. The counter shows "1/(size-2)" with the 1 in green, leaving
	 * out the two wrap copies: vsize 5 gives "1/3".
	 */
	private void setData(int size)
	{
		for (int i = 0; i < size; i++)
		{
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.media_notice_ad_imageload);
			viewList.add(imageView);
		}
		adcount.setText(Html.fromHtml("<font color='#09b992'>" + 1 + "</font>"
								+ "/" + (size - 2)));
	}

	/**
	 * Each call starts a new thread that sleeps three seconds and posts message 1 until isExit is
	 * set. mHandler is copied to a local so the null check and the send use the same value.
	 */
	private void forRun()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (!isExit)
				{
					try
					{
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					Handler handler = mHandler;
					if (handler != null)
					{
						handler.sendEmptyMessage(1);
					}
				}
			}
		}).start();
	}

	private boolean flag = true;
	/**
	 * Message 1 moves one page ahead while visible. Once position passes vsize - 3 it is reset to
	 * 0, so the next increment aims at page 1 again: with vsize 5, after moving to page 3 the next
	 * tick targets page 1.
	 */
	private volatile Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 1:
				if (flag)
				{
					position++;
					mViewPager.setCurrentItem(position);
					if (position > vsize - 3)
					{
						position = 0;
					}
				}
				break;
			default:
				break;
			}
		};
	};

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
	public void onPageScrollStateChanged(int arg0)
	{
		// When scrolling stops (state 0) on a wrap copy, it jumps without animation to the
		// matching real page: the last index goes to 1, and index 0 goes to count - 2.
		if (arg0 == 0)
		{
			// 管理页数
			if (position == mViewPager.getAdapter().getCount() - 1)
			{
				mViewPager.setCurrentItem(1, false);
			} else if (position == 0)
			{
				mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 2,false);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// si is the 1-based number shown. Copy pages map to their real pages: page 0 shows count -
		// 2, and the last page shows 1 and moves position to 1.
		SceneryMainFragment.this.position = position;
		int si = position;
		if (position == 0)
		{
			si = mViewPager.getAdapter().getCount() - 2;
		} 
		else if (position == mViewPager.getAdapter().getCount()- 1)
		{
			si = 1;
			SceneryMainFragment.this.position = 1;
		}
		mViewPager.setCurrentItem(SceneryMainFragment.this.position, false);
		if (rsList != null)
		{
			// The counter's total is rsList.size() - 2, capped at 8; e.g. 5 entries give "x/3".
			int i = 0;
			int p = 8;
			if (rsList.size() - 2 <= p)
			{
				i = rsList.size() - 2;
			} 
			else
			{
				i = p;
			}
			adcount.setText(Html.fromHtml("<font color='#09b992'>"
					+ si
					+ "</font>"
					+ "/"
					+ i));
			adTitle.setText(rsList.get(SceneryMainFragment.this.position).getReTName());
		}
	}
	
	/**
	 * Returns half the display width; FIXED is 1, so the ratio is unchanged.
	 */
	private int getButtonViewPager()
	{
		int FIXED = 1;
		Display display = mContext.getWindowManager()
				.getDefaultDisplay();
		return (display.getWidth() * FIXED / 2);
	}

	@Override
	public void onSharedComplete()
	{
		
	}
	
	private void share(String title,String content,String menu_url,final UMImage localImage)
	{
		// The shared text is a fixed invitation phrase followed by the post content.
		mSharePopupWindiw = new SharePopupWindiw(mContext,title,"这处风景很不错，大家快来看看呀！" + content,menu_url,localImage,SceneryMainFragment.this);
		mSharePopupWindiw.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			
			@Override
			public void onDismiss()
			{
				backgroundAlpha(1f);
			}
		});
		mSharePopupWindiw.showAtLocation(mlistView, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the window to half opacity while the popup shows; the dismiss listener restores it
		// to 1.
		backgroundAlpha(0.5f);
	}
	
	public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha attribute of the host window, so the whole screen behind the popup
        // dims.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

}
