/*
 * Shows one scenery post as a swipeable photo album with its caption, and lets the viewer comment,
 * follow, share, copy the link, and either delete the post (if they own it) or send the author a
 * tip. onCreate builds the views from the launching Intent, then getData asks the server for the
 * post. Every request sets an action name, and onSuccess uses that name as its tag to choose how
 * to update the screen. The branches share state through fields: info, uid and isDel are refreshed
 * by the detail reply, and isMark is flipped only after the follow call succeeds.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.BusySeason.WebEntity.BusySeasonWebParam;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvImage;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvSceneryInfo;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallRemarkListActivity;
import com.android.SYKnowingLife.Extend.Country.PLA.view.ImageFetcher;
import com.android.SYKnowingLife.Extend.Country.becomerich.webentry.BecomeRichWebParam;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciPresentExt;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebInterface;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebParams;
import com.android.SYKnowingLife.Extend.Country.scenery.view.AlbumViewPager;
import com.android.SYKnowingLife.Extend.Country.scenery.view.SharePopupWindiw;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.ui.mvp.AddScorePresenter;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 风景图片详情
 */
public class SceneryDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,ShareManager.SharedCallBack{
	private AlbumViewPager viewPager;
	private TextView content;
	/**
	 * Shows "/N" for the total picture count, and pos shows the current 1-based index, so together
	 * they read like "3/5".
	 */
	private TextView page;//页码
	private TextView pos;//标记
	private LinearLayout layoutshare;
	/**
	 * Base link that Constant.getSharedUrl combines with id for every share target and for the
	 * copied link.
	 */
	private String url = SceneryWebInterface.Scenery_shareUrl;//link地址
	private String id = "";
	private RelativeLayout rl;
	private ImageView pl, gz, fx, zt, del,
						share_sina, share_qqzore, share_weixin, share_weixinship, copy_url,back;
	/**
	 * Set to 4 by the delete confirmation just before changeState, which sends it as the second
	 * field of the delete request.
	 */
	private int type;
	/**
	 * Starts as true only when the Intent extra "isAttention" is 1; flipped only in the follow
	 * success branch, so a failed request leaves it unchanged.
	 */
	private boolean isMark = false;
	private AppBaseDialog dialog;
	private AlbumViewPager.ViewPagerAdapter adapter;
	// 缓存数据
	private List<String> pathList;
	private ImageFetcher mImageFetcher;
	private String uid;
	/**
	 * True when the post's uid equals the logged-in user's; decides whether the del button deletes
	 * the post or sends a tip.
	 */
	private boolean isDel;
	private String FPubTime = "";
	/**
	 * Stays null until the detail request succeeds; the comment and share-icon branches check for
	 * null before using it.
	 */
	private MciHvSceneryInfo info;
	private int remarkcount;
	/**
	 * Defaults to the app logo and is replaced by the first album picture's URL when that URL is
	 * not empty.
	 */
	private UMImage umImage = null;
	private SharePopupWindiw mSharePopupWindiw;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.scenery_details_layout);
		this.setContainerViewVisible(false, false, true);
		this.initWindow(true, Color.BLACK);
		// Share platforms are configured before any share button can be tapped.
		ShareManager.getInstance().configPlatforms(this);
		// initView must run first, because getData sends the id that initView reads from the
		// Intent.
		initView();
		getData();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// mImageFetcher is created in initView, which onCreate always runs before onResume.
		mImageFetcher.setExitTasksEarly(false);
	}

	/**
	 * 初始化ui
	 */
	private void initView() {
		umImage = new UMImage(this, R.drawable.logo_xfxc);
		mImageFetcher=new ImageFetcher(this, 240);
		content = (TextView) findViewById(R.id.scenery_detail_content);
		page = (TextView) findViewById(R.id.scenery_detail_pager);
		pos = (TextView) findViewById(R.id.scenery_detail_pos);
		layoutshare = (LinearLayout) findViewById(R.id.scenery_detail_share);
		rl = (RelativeLayout) findViewById(R.id.scenery_detail_prl);
		rl.setOnClickListener(this);
		back=(ImageView) findViewById(R.id.scenery_detail_back);
		back.setOnClickListener(this);
		pl = (ImageView) findViewById(R.id.scenery_detail_item_details_pl);
		pl.setOnClickListener(this);
		gz = (ImageView) findViewById(R.id.scenery_detail_item_details_attention);
		gz.setOnClickListener(this);
		fx = (ImageView) findViewById(R.id.scenery_detail_item_details_fx);
		fx.setOnClickListener(this);
		zt = (ImageView) findViewById(R.id.scenery_detail_item_details_gd);
		zt.setOnClickListener(this);
		del = (ImageView) findViewById(R.id.scenery_detail_del);
		del.setOnClickListener(this);
		
		share_sina = (ImageView) findViewById(R.id.scenery_detail_share_sina);
		share_sina.setOnClickListener(this);
		share_qqzore = (ImageView) findViewById(R.id.scenery_detail_share_qqzore);
		share_qqzore.setOnClickListener(this);
		share_weixin = (ImageView) findViewById(R.id.scenery_detail_share_weixin);
		share_weixin.setOnClickListener(this);
		share_weixinship = (ImageView) findViewById(R.id.scenery_detail_share_weixinship);
		share_weixinship.setOnClickListener(this);
		copy_url = (ImageView) findViewById(R.id.scenery_detail_more_function_copy_url);
		copy_url.setOnClickListener(this);

		viewPager = (AlbumViewPager) findViewById(R.id.scenery_detail_viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnClickListener(this);

		Intent intent = getIntent();
		// Missing extras give null for the strings and 0 for FRemarkCount.
		id = intent.getStringExtra("id");
		FPubTime = intent.getStringExtra("pubTime");
		uid = intent.getStringExtra("uid");
		remarkcount = intent.getIntExtra("FRemarkCount", 0);
		pathList = new ArrayList<String>();
		// The adapter wraps the still-empty pathList; pictures appear once the detail reply fills
		// it.
		adapter = viewPager.new ViewPagerAdapter(pathList,mContext);
		viewPager.setAdapter(adapter);
		// First ownership check uses the uid passed in the Intent; onSuccess repeats it with the
		// uid returned by the server.
		if (uid != null && uid.equals(UserUtil.getFUID())) {
			del.setImageResource(R.drawable.btn_smartinfo_delete);
			this.isDel = true;
		} else {
			del.setImageResource(R.drawable.icon_zjpenny_48);
			this.isDel = false;
		}
		// Only the value 1 counts as followed; a missing extra defaults to 0, which means not
		// followed.
		int isAttention = intent.getIntExtra("isAttention",0);
		if(isAttention == 1){
			isMark = true;
		} else {
			isMark = false;
		}
		refreshFollowToIcon();
	}

	// 删除图片
	private void showDialog() {
		// Confirming runs changeState with type 4; cancelling only dismisses the dialog.
		dialog = new AppBaseDialog(this, "提示", R.style.MyDialog, "确定要删除吗？", "确定",
				"取消", new AppBaseDialog.DialogListener() {

					@Override
					public void onPositive() {
						type = 4;
						SceneryDetailsActivity.this.changeState();
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 收藏操作
	 */
	private void changeAttention() {
		showDialogByStr("请稍后...");
		int type ;

		// Sends the current state, not the new one: isMark true sends 1 and false sends 0, and the
		// local flag changes only when the reply arrives.
		if(isMark){
			type = 1 ;
		}else {
			type = 0 ;
		}
		Object[] values = { this.id , type};
		String url = RequestHelper
				.appendNewApiUrl("tour/PostHvSceneryAttention");
		String Token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(
				BecomeRichWebParam.paraPostHvAttention, values);

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, postBody, Token, MciResult.class, this.mWebService,
				this.mWebService);
		mRequest.setActionName("tour/PostHvSceneryAttention");
		mRequest.doRequest();
	}
	/**
	 * getData always overwrites this with the value stored for the id, which falls back to an
	 * empty string.
	 */
	private String GetlastGetTime="2015-01-01 00:00:00";
	private void getData() {
		showDialogByStr("数据加载中...");//请求参数，FID,最近时间
		// The key is per post, e.g. id "42" gives "hvSceneryLastTime42"; it is written when the
		// comment screen is opened.
		GetlastGetTime=SharedPreferencesUtil.getStringValueByKey("hvSceneryLastTime"+id, "");
		Object[] values = { id,GetlastGetTime};
		String url = RequestHelper.appendNewApiUrl("Scenery/GetHvSceneryInfo");
		String Token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(
				SceneryWebParams.paraGetActiveDetails, values);

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, postBody, Token, MciResult.class, this.mWebService,
				this.mWebService);
		mRequest.setActionName("Scenery/GetHvSceneryInfo");
		mRequest.doRequest();
	}

	/**
	 * 删除
	 */
		private void changeState() {
			showDialogByStr("请稍后...");
			Object [] os ={id,type};
			String url=RequestHelper.appendNewApiUrl("BusyMutual/PostHvDeleteBusyMutual");
			String Token=SharedPreferencesUtil.getStringValueByKey("Token", "");
			// The body is built from a new array holding id and type.
			String postBody=RequestHelper.getJsonParamByObject(BusySeasonWebParam.PostDeleteBusySeasonHelp, new Object[]{id , type});
			
			NewApiRequestHelper<MciResult> mRequest=new NewApiRequestHelper<MciResult>(url, postBody, Token,MciResult.class, this.mWebService,this.mWebService);
			mRequest.setActionName("BusyMutual/PostHvDeleteBusyMutual");
			mRequest.doRequest();
		}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// The progress dialog is dismissed first, whatever the tag.
		dimissDialog();
		if (mTag.equals("Scenery/GetHvSceneryInfo")) {
			Type zipType = new TypeToken<MciHvSceneryInfo>() {
			}.getType();
			// With no content, the method returns and the screen stays empty.
			if(response.getContent() == null){
				return;
			}
			// Parses the content into the zipType structure before it is cast to MciHvSceneryInfo.
			RequestHelper.pharseZipResult(response, zipType);
			info = (MciHvSceneryInfo) response.getContent();
			if (info == null) {
				return;
			}
			// Msg "1" and "0" pick the two comment icons; any other value leaves the icon
			// unchanged.
			if (response.getMsg().equals("1")) {
				pl.setImageResource(R.drawable.btn_smartinfo_comments);
			}
			if (response.getMsg().equals("0")) {
				pl.setImageResource(R.drawable.btn_smartinfo_comment);
			}

			// Replaces the uid from the Intent with the author id from the server, so ownership
			// follows the server.
			uid = info.getFUID();

			if (uid != null && uid.equals(UserUtil.getFUID())) {
				del.setImageResource(R.drawable.btn_smartinfo_delete);
				this.isDel = true;
			} else {
				del.setImageResource(R.drawable.icon_zjpenny_48);
				this.isDel = false;
			}
			List<MciHvImage> mList = info.getFImgData();
			JsonUtil.toJson(mList);
			// With no pictures, the method returns before the caption and counters are set, so
			// they stay blank.
			if (mList == null || mList.size() < 1) {
				return;
			}
			if(!TextUtils.isEmpty(mList.get(0).getUrl())){
				umImage = new UMImage(this, mList.get(0).getUrl());
			}
			for (int i = 0; i < mList.size(); i++) {
				pathList.add(mList.get(i).getUrl());
			}
			adapter.notifyDataSetChanged();
			content.setText(info.getFContent());
			// For example, 5 pictures give page "/5" and pos "1", so the counter starts at "1/5".
			page.setText("/" + mList.size());
			pos.setText("1");
		}else if (mTag.equals("tour/PostHvSceneryAttention")) {
			//服务器数据更新
			if(isMark){
				isMark = false;
				showToast("取消收藏成功");
			}else {
				isMark = true;
				showToast("收藏成功");
			}
			refreshFollowToIcon();
			//本地数据更新
			Intent intent = new Intent("scenery.refresh");
			// Type 1 marks a follow change for receivers of "scenery.refresh"; the delete branch
			// sends type 0 for the same id.
			intent.putExtra("type", 1);
			intent.putExtra("id", id);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}else if (mTag.equals("MemberIntegral/PostPresent")) {
			// 发礼物的标准
			Type zipType = new TypeToken<MciPresentExt>() {
			}.getType();
			// The "remarksuccess" broadcast is sent only when content came back, but the toast and
			// score call below run for every successful tip.
			if (response.getContent() != null) {
				RequestHelper
						.pharseZipResult(response, zipType);
				MciPresentExt mMciPresentExt = (MciPresentExt) response
						.getContent();
				Intent intent = new Intent("remarksuccess");
				intent.putExtra("id", id);
				intent.putExtra("content", mMciPresentExt == null ? "": mMciPresentExt.getFContent() + "");
				intent.putExtra("type", 1);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(
						intent);
			}
			ToastUtils.showMessage("成功打赏");
			new AddScorePresenter(mContext).addScore(18, 1);
		}else if(mTag.equals("BusyMutual/PostHvDeleteBusyMutual"))
			{
				showToast("删除成功");
				//刷新首页列表
				Intent intent = new Intent("scenery.refresh");
				intent.putExtra("type", 0);
				intent.putExtra("id", id);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			// After a successful delete, the screen closes because the post no longer exists.
			finish();
	}
}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		dimissDialog();
		// Failures only report the message, so isMark, info and the icons keep their previous
		// values.
		if (errorMsg != null) {
			showToast(errorMsg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the background or the pager hides the share panel when it is visible.
		case R.id.scenery_detail_prl:
			if (layoutshare.getVisibility() == View.VISIBLE) {
				layoutshare.setVisibility(View.GONE);
			}
			break;
		case R.id.scenery_detail_viewpager:
			if (layoutshare.getVisibility() == View.VISIBLE) {
				layoutshare.setVisibility(View.GONE);
			}
			break;
		// This button posts to SHARE_MEDIA.QQ with a fixed title, and the description adds the
		// caption; each of the four direct share buttons then calls addScore(6, 1).
		case R.id.scenery_detail_share_sina:
			ShareManager.getInstance().postShared(this, SHARE_MEDIA.QQ, "魅力风景", "这处风景很不错，大家快来看看呀！"
					+ info.getFContent(), Constant.getSharedUrl(url, id), umImage, this);
			new AddScorePresenter(mContext).addScore(6, 1);
			break;
		case R.id.scenery_detail_share_qqzore:
			ShareManager.getInstance().postShared(this, SHARE_MEDIA.QZONE, "魅力风景", "这处风景很不错，大家快来看看呀！"
					+ info.getFContent(), Constant.getSharedUrl(url, id), umImage, this);
			new AddScorePresenter(mContext).addScore(6, 1);
			break;

		case R.id.scenery_detail_share_weixin:

			// Both WeChat targets use the caption as the title instead of the fixed one.
			ShareManager.getInstance().postShared(this, SHARE_MEDIA.WEIXIN, info.getFContent(),
					"这处风景很不错，大家快来看看呀！" + info.getFContent(), Constant.getSharedUrl(url, id), umImage, this);
			new AddScorePresenter(mContext).addScore(6, 1);
			break;

		case R.id.scenery_detail_share_weixinship:

			ShareManager.getInstance().postShared(this, SHARE_MEDIA.WEIXIN_CIRCLE, info.getFContent(),
					"这处风景很不错，大家快来看看呀！"+ info.getFContent(), Constant.getSharedUrl(url, id), umImage, this);
			new AddScorePresenter(mContext).addScore(6, 1);
			break;
		case R.id.scenery_detail_more_function_copy_url:
			// 复制文章的连接
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(Constant.getSharedUrl(url, id));

			Toast.makeText(SceneryDetailsActivity.this, "复制文章链接成功", Toast.LENGTH_SHORT)
					.show();
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			layoutshare.setVisibility(View.GONE);
			new AddScorePresenter(mContext).addScore(6, 1);
			break;
		case R.id.scenery_detail_back://结束
			finish();
			break;
		// 评论
		case R.id.scenery_detail_item_details_pl:
			if(info == null){
				showToast("暂未获取内容详情");
				return;
			}
			// Resets the comment icon, then opens the comment list with the caption, publish time,
			// FBID and remark count.
			pl.setImageResource(R.drawable.btn_smartinfo_comment);
			Intent intent = new Intent(this,
					CulturalHallRemarkListActivity.class);
			intent.putExtra("title", info.getFContent());
			intent.putExtra("pubtime", FPubTime);
			intent.putExtra("projectID", info.getFBID());
			intent.putExtra("FRemarkCount", remarkcount);
			intent.putExtra("isFromScenery", 1);
			startActivityForResult(intent, 0);
			
			// Stores the moment the comments were opened in the form "yyyy-MM-dd HH:mm:ss" under
			// the per-post key; the next getData for this id sends it.
			SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String lastTime;
			lastTime=dateformat1.format(new Date());
			SharedPreferencesUtil.setStringValueByKey("hvSceneryLastTime"+id, lastTime);
			break;
		case R.id.scenery_detail_item_details_attention:
			if (layoutshare.getVisibility() == View.VISIBLE) {
				layoutshare.setVisibility(View.GONE);
			}

			// Following needs a login; otherwise the login prompt is shown and no request is sent.
			if (!UserUtil.getInstance().isLogin()) {
				KLApplication.getInstance_2().pleaseLogin(this);
			} else {
				changeAttention();
			}
			break;
		// 分享
		case R.id.scenery_detail_item_details_fx:
			// The share popup needs both a login and loaded details, and these are checked in that
			// order.
			if (!UserUtil.getInstance().isLogin()) {
				KLApplication.getInstance_2().pleaseLogin(this);
			} else if (info == null) {
				showToast("暂未获取内容详情");
			} else {
				share("魅力风景", "这处风景很不错，大家快来看看呀！"+ info.getFContent(),
						Constant.getSharedUrl(url, id), umImage);
			}
			break;
		// 自己发布的删除，否则打赏
		case R.id.scenery_detail_del:
			// The owner gets a delete confirmation; anyone else sends a tip straight away, with no
			// confirmation.
			if (isDel) {
				showDialog();
			} else {
				postThank();
			}
			break;
		case R.id.scenery_detail_item_details_gd:
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发送打赏
	 */
	private void postThank() {

		// Sends the author's uid and the post id; the reply is handled under the
		// "MemberIntegral/PostPresent" tag.
		Object[] values = { uid, id };
		String url = RequestHelper
				.appendNewApiUrl("MemberIntegral/PostPresent");
		String Token = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(
				BecomeRichWebParam.paraPostThank, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				url, postBody, Token, MciResult.class, this.mWebService,
				this.mWebService);
		mRequest.setActionName("MemberIntegral/PostPresent");
		mRequest.doRequest();

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Position is 0-based and the sum is worked out before the string is joined, so position 2
		// shows "3".
		pos.setText(position + 1 + "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onSharedComplete() {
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
	
	private void refreshFollowToIcon(){
		// The filled icon means followed and the plain icon means not followed.
		if(isMark){
			gz.setImageResource(R.drawable.btn_smartinfo_attention_p);
		}else{
			gz.setImageResource(R.drawable.btn_smartinfo_attention);
		}
	}
	
	//分享
	private void share(String title,String description,String targetUrl,UMImage umImage){
		// The dismiss listener sets the window back to full opacity, and the popup opens at the
		// bottom of rl while the window is dimmed to half opacity.
		mSharePopupWindiw = new SharePopupWindiw(mContext, title, description, targetUrl, umImage, this);
		mSharePopupWindiw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				SceneryDetailsActivity.this.backgroundAlpha(1f);
			}
		});
		mSharePopupWindiw.showAtLocation(rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.5f);
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
	    // Changes the whole window's alpha (0.0 to 1.0) through its layout attributes; share uses
	    // 0.5 while the popup is open and 1 after it closes.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = bgAlpha; //0.0-1.0
	    getWindow().setAttributes(lp);
	}

}
