/*
 * Shows a full-width popup with a grid of share targets. Tapping one sends the stored title,
 * content, link and image to ShareManager for that platform, requests points and closes the popup.
 * The constructor saves the share payload and then calls initView, which inflates the layout and
 * fills platformList through initData before it attaches the adapter. onItemClick reads the tapped
 * ShareItem back through that adapter and picks the SHARE_MEDIA value from the item's platform
 * key.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.User.ui.mvp.AddScorePresenter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindiw extends PopupWindow implements AdapterView.OnItemClickListener {
	/**
	 * Filled once by initData. The adapter takes its count and items from this list, and
	 * onItemClick reads the tapped entry through the adapter.
	 */
	private List<ShareItem> platformList = new ArrayList<ShareItem>();
	private Context mContext;
	private GridView mGridView;
	private TextView tvCancle;
	private String title;
	private String content;
	private String targetUrl;
	private UMImage localImage;
	private ShareManager.SharedCallBack callBack;

	/**
	 * mContext must be assigned before initView, because inflation uses it. The share fields are
	 * only read later, in onItemClick.
	 */
	public SharePopupWindiw(Context context, String title, String content, String targetUrl, UMImage localImage, ShareManager.SharedCallBack callBack) {
		this.mContext = context;
		this.title = title;
		this.content = content;
		this.targetUrl = targetUrl;
		this.localImage = localImage;
		this.callBack = callBack;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.sharepop_layout, null);
		mGridView = (GridView) view.findViewById(R.id.sp_gv);
		tvCancle = (TextView) view.findViewById(R.id.sp_cancle);
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//初始化数据
		initData();
		// initData has already added the four entries, so the grid shows four cells as soon as the
		// adapter is attached.
		mGridView.setAdapter(new Adapter());
		// A transparent selector hides the grid's default press highlight behind each cell.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setOnItemClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key and touch input while it is shown.
		setFocusable(true);
		setAnimationStyle(R.style.mypopwindow_anim_style);
		// 设置背景色
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		// A non-null background lets the focusable popup close on outside touches and back
		// presses, and fills it with white.
		this.setBackgroundDrawable(dw);
	}

	private void initData() {
		ShareItem shareItemQQ = new ShareItem(R.drawable.icon_social_qq, "QQ", "QQ");
		platformList.add(shareItemQQ);
		ShareItem shareItemQZone = new ShareItem(R.drawable.icon_social_qzone_bind, "QQ空间", "qzone");
		platformList.add(shareItemQZone);
		ShareItem shareItemWX = new ShareItem(R.drawable.icon_social_weixin_bind, "微信", "weixin");
		platformList.add(shareItemWX);
		ShareItem shareItemPNQ = new ShareItem(R.drawable.icon_social_wechat_friendship_bind, "朋友圈", "friendship");
		platformList.add(shareItemPNQ);
	}

	/**
	 * Keys are compared case-sensitively: "QQ" goes to QQ, "qzone" to QZONE, "weixin" to WEIXIN
	 * and "friendship" to WEIXIN_CIRCLE. The points request and dismiss run after whichever branch
	 * matched, including none.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShareItem itemString = (ShareItem) parent.getAdapter().getItem(position);
		if ("QQ".equals(itemString.getSHARE_MEDIA())) {
			ShareManager.getInstance().postShared(mContext, SHARE_MEDIA.QQ, title, content, targetUrl, localImage, callBack);
		} else if ("qzone".equals(itemString.getSHARE_MEDIA())) {
			ShareManager.getInstance().postShared(mContext, SHARE_MEDIA.QZONE, title, content, targetUrl, localImage, callBack);
		} else if ("weixin".equals(itemString.getSHARE_MEDIA())) {
			ShareManager.getInstance().postShared(mContext, SHARE_MEDIA.WEIXIN, title, content, targetUrl, localImage, callBack);
		} else if ("friendship".equals(itemString.getSHARE_MEDIA())) {
			ShareManager.getInstance().postShared(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, targetUrl, localImage, callBack);
		} else if ("FuZhi".equals(itemString.getSHARE_MEDIA())) {
			ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(targetUrl);
			ToastUtils.showMessage("复制文章链接成功");
		}
		//添加积分
		new AddScorePresenter(mContext).addScore(6, 1);
		// Closes the popup once the chosen action has been handed off.
		dismiss();
	}

	/**
	 * Caches the views of one grid cell and is stored as that cell's tag.
	 */
	class ViewHolder {
		TextView tvName;
		ImageView ivIcon;
	}

	/**
	 * 适配器
	 */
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
			return position;
		}

		/**
		 * A newly inflated cell gets its icon set as the image background and its label taken from
		 * platformList at the same position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.user_socialize_shared_grid_view, null);
				viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ItemImage);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.ItemText);
				viewHolder.ivIcon.setBackgroundResource(platformList.get(position).imgID);
				viewHolder.tvName.setText(platformList.get(position).itemName);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
	}

	/**
	 * Pairs an icon resource and a label with the platform key that onItemClick matches.
	 * getSHARE_MEDIA returns that key.
	 */
	class ShareItem {
		public ShareItem(int resId, String itemName, String platform) {
			super();
			this.itemName = itemName;
			this.imgID = resId;
			this.platform = platform;
		}

		String itemName;
		int imgID;
		String platform;

		public String getSHARE_MEDIA() {
			return platform;
		}

	}
}
