/*
 * Shows a grid of five share targets (SMS, WeChat, WeChat Moments, QQ and Qzone). When one is
 * tapped, it awards score through the presenter and passes a fixed invitation text, download link
 * and logo image to the ShareManager singleton. onCreate configures the platforms and attaches the
 * grid's adapter before platformList is filled. The adapter reads platformList on every call, so
 * the entries are there when the grid lays out. Umeng results come back through onActivityResult,
 * which hands them to UMShareAPI, and share failures are shown as a toast.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.EvlaTix.Core.Widget.MeasureGrideView;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.User.ui.mvp.AddScorePresenter;
import com.android.SYKnowingLife.Extend.User.ui.mvp.IAddScorePresenter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class UserSocializeShareActivity extends BaseActivity implements ShareManager.SharedCallBack {
    // 所有分享平台图标和名称
	private List<ShareItem> platformList = new ArrayList<ShareItem>();
	// 显示所有分享平台
	private MeasureGrideView gridPlatform;
	/**
	 * Created in onCreate and used on every grid tap to add score.
	 */
	private IAddScorePresenter iAddScorePresenter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View mRootView = loadContentView(R.layout.user_socialize_share); 
		iAddScorePresenter=new AddScorePresenter(mContext);
		// Platforms are configured once here, before the grid exists and can deliver a click.
		ShareManager.getInstance().configPlatforms(UserSocializeShareActivity.this);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true); 
		showTitleBar(true, true, true);  
		// 初始化View
		initView(mRootView); 
		// 初始化数据
		initData();
        setLeftBackgroundResource(R.drawable.btn_bar_back);
		setContainerViewVisible(true, true, true);
		showTitleBar(true, true, false);

		setTitleBarText("", "分享", "");		
	}
	
	// 初始化View
	private void initView(View root) {
		gridPlatform = (MeasureGrideView) root.findViewById(R.id.socialize_share_platform);
		gridPlatform.setAdapter(new Adapter());
		// A colour value of 0 is fully transparent, so tapped cells show no selection highlight.
		gridPlatform.setSelector(new ColorDrawable(0));
		// The activity itself receives taps, handled in onItemClick below.
		gridPlatform.setOnItemClickListener(this);
	}

	// 初始化数据
	private void initData() { 
		// List order sets grid position, but onItemClick identifies the platform by comparing the
		// tapped item's name with these same strings, not by its index.
		platformList.add(new ShareItem(R.drawable.icon_share_sms, getString(R.string.socialize_share_by_sms)));
		platformList.add(new ShareItem(R.drawable.icon_share_wechat, getString(R.string.socialize_share_by_weixin)));
		platformList.add(new ShareItem(R.drawable.icon_share_moments, getString(R.string.socialize_share_by_weixin_friends)));
		platformList.add(new ShareItem(R.drawable.icon_social_qq, getString(R.string.socialize_share_by_qq)));
		platformList.add(new ShareItem(R.drawable.icon_share_qzone, getString(R.string.socialize_share_by_qqzone)));
		
	} 

	// 分享平台列表适配器
	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return platformList.size();
		}

		@Override
		public Object getItem(int position) {
			return platformList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(UserSocializeShareActivity.this)
						.inflate(R.layout.user_socialize_shared_grid_view, null);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.ItemImage);
				holder.tvName = (TextView) convertView.findViewById(R.id.ItemText);
				holder.ivIcon.setBackgroundResource(platformList.get(position).imgID);
				holder.tvName.setText(platformList.get(position).itemName);
				// Keeping the holder in the tag lets a reused view hand back its holder without
				// another findViewById.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			return convertView;
		}
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
	}

	/**
	 * Pairs a drawable resource id with the label that is shown and also matched against on click.
	 */
	class ShareItem {
		String itemName;
		int imgID;

		public ShareItem(int id, String name) {
			itemName = name;
			imgID = id;
		}
	}
 
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Score is added on every tap, before any platform is matched and whether or not the share
		// later completes.
		iAddScorePresenter.addScore(3, 1);
		UMImage image1 = new UMImage(this, R.drawable.logo_xfxc);
		String addTitle = new StringBuilder().append(
				getResources().getString(R.string.socialize_share_content_start)).append(
				getResources().getString(com.EvlaTix.Core.R.string.app_name)).append(
				getResources().getString(R.string.socialize_share_content_end_sht)).toString();
		// The text is the start phrase, the app name, the end phrase and the download-page string
		// joined with no separators.
		String shareText = new StringBuilder().append(addTitle).append(this.getString(R.string.app_download_page)).toString();
				
		// SMS gets neither a title nor a link argument, only the text and the image.
		if (platformList.get(arg2).itemName.equals(getString(R.string.socialize_share_by_sms))) {
			ShareManager.getInstance().postShared(this, SHARE_MEDIA.SMS, null,
					shareText, null, image1, this);
		} else if (platformList.get(arg2).itemName.equals(getString(R.string.socialize_share_by_weixin))) {
			// Both WeChat targets reset the stored isComeNotice flag to 0 before sharing, while
			// SMS, QQ and Qzone leave it unchanged.
			SharedPreferencesUtil.setIntValueByKey("isComeNotice",0);
			ShareManager.getInstance().postShared(this,SHARE_MEDIA.WEIXIN, null,
					shareText, getString(R.string.app_download_page), image1, this);
		} else if (platformList.get(arg2).itemName.equals(getString(R.string.socialize_share_by_weixin_friends))) {
			SharedPreferencesUtil.setIntValueByKey("isComeNotice",0);
			ShareManager.getInstance().postShared(this,SHARE_MEDIA.WEIXIN_CIRCLE, shareText,
					shareText,getString(R.string.app_download_page), image1, this);
		} else if (platformList.get(arg2).itemName.equals(getString(R.string.socialize_share_by_qq))) {
			// QQ and Qzone use the app name as the share title.
			ShareManager.getInstance().postShared(this,SHARE_MEDIA.QQ, getResources().getString(com.EvlaTix.Core.R.string.app_name),
					shareText,getString(R.string.app_download_page), image1, this);
		} else if (platformList.get(arg2).itemName.equals(getString(R.string.socialize_share_by_qqzone))) {
			ShareManager.getInstance().postShared(this,
					SHARE_MEDIA.QZONE, getResources().getString(
							com.EvlaTix.Core.R.string.app_name), shareText,getResources().getString(
									R.string.app_download_page), image1, this);
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Umeng SDK so its share flow can finish after the platform's
		// screen returns.
		if(UMShareAPI.get(this)!=null){
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {

	}
 

	/**
	 * Shows the error message as a toast.
	 */
	@Override
	public void onFailed(String mTag, String errorMsg) {
		ToastUtils.showMessage(errorMsg);
	}

	@Override
	public void onLeftClick() {
		// The back button on the title bar closes the screen.
		finish();
	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onSharedComplete() {

	}

}
