package com.android.SYKnowingLife.Base.Views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 详情页底部滑出的面板：分享到各平台、设置字号(小 14、中 16、大 20)、复制链接
 */
public class ShareToolBar extends LinearLayout {

	public interface onSharePanelCallBack {
		void onShareCallBack(SHARE_MEDIA platform);

		void onSettingFont(int size);

		void onCopyUrl();
	}

	private onSharePanelCallBack mCallBack;
	private LinearLayout shareRow;
	private LinearLayout fontRow;

	public ShareToolBar(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xfff5f5f5);
		shareRow = newRow(context);
		addShareButton(context, "微信", SHARE_MEDIA.WEIXIN);
		addShareButton(context, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
		addShareButton(context, "QQ", SHARE_MEDIA.QQ);
		addShareButton(context, "QQ空间", SHARE_MEDIA.QZONE);
		fontRow = newRow(context);
		addFontButton(context, "小", 14);
		addFontButton(context, "中", 16);
		addFontButton(context, "大", 20);
		addButton(context, newRow(context), "复制链接", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.onCopyUrl();
				}
			}
		});
	}

	private LinearLayout newRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private void addButton(Context context, LinearLayout row, String text, OnClickListener listener) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 24, 0, 24);
		tv.setOnClickListener(listener);
		row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private void addShareButton(Context context, String text, final SHARE_MEDIA platform) {
		addButton(context, shareRow, text, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.onShareCallBack(platform);
				}
			}
		});
	}

	private void addFontButton(Context context, String text, final int size) {
		addButton(context, fontRow, text, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.onSettingFont(size);
				}
			}
		});
	}

	/**
	 * isFont 决定是否显示字号一行，shareUrl 决定是否显示分享到各平台一行，“复制链接”总是显示
	 */
	public void setOnSharePanelCallBack(onSharePanelCallBack callBack, ShareManager.SharedCallBack sharedCallBack,
			boolean isFont, boolean shareUrl) {
		this.mCallBack = callBack;
		fontRow.setVisibility(isFont ? VISIBLE : GONE);
		shareRow.setVisibility(shareUrl ? VISIBLE : GONE);
	}

	public void postShare(SHARE_MEDIA platform, String title, String content, String url, UMImage image,
			ShareManager.SharedCallBack sharedCallBack) {
		ShareManager.getInstance().postShared(getContext(), platform, title, content, url, image, sharedCallBack);
	}
}
