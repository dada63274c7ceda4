/*
 * Lists a user's scenery posts, each row showing a slice of the publish time, an optional title
 * and a strip of fixed-size thumbnails rebuilt on every bind. getView fills the row from mInfos
 * and attaches a click handler that opens SceneryDetailsActivity with the post's id, time, title,
 * attention flag, remark count and the uid given to the constructor. Thumbnails go through the
 * ImageLoader singleton and are cropped square once loaded.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvImage;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciHvUserSceneryList;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

//动态列表

public class SceneryMyListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MciHvUserSceneryList> mInfos;
	/**
	 * Holds only the item most recently bound and is overwritten on every getView call, which is
	 * why the click handler reads mInfos again by position.
	 */
	private MciHvUserSceneryList info;
	private String uid;
	private boolean isfromMain;
	public SceneryMyListAdapter(Context context,
			List<MciHvUserSceneryList> infos,boolean isfromMain,String uid) {
		mContext = context;
		mInfos = infos;
		this.isfromMain = isfromMain;
		this.uid = uid;
	}

	public int getCount() {
		return this.mInfos.size();
	}

	public Object getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		info = this.mInfos.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.scenery_mylist_item, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.time);
			holder.tvTitle = (TextView) convertView.findViewById(com.EvlaTix.Core.R.id.title);
			holder.Llimgs = (LinearLayout) convertView.findViewById(R.id.imgs);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Shows characters 5 to 9 of the publish time, so the value must be at least 10 characters
		// long; for a yyyy-MM-dd string this is the MM-dd part.
		holder.tvTime.setText(info.getFPubTime().substring(5, 10));
		if (StringUtils.isEmpty(info.getFTitle())) {
			holder.tvTitle.setVisibility(View.GONE);
		} else {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setText(info.getFTitle());
		}
		// A recycled row still holds the previous item's thumbnails, so they are cleared before
		// the new ones are added in list order.
		holder.Llimgs.removeAllViews();
		for(int i=0;i<info.getFimgList().size();i++){
			holder.Llimgs.addView(imageLoader(((MciHvImage) info.getFimgList().get(i)).getUrl(), R.drawable.img_zj),i);
		}
		
		convertView.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", ((MciHvUserSceneryList) SceneryMyListAdapter.this.mInfos
						.get(position)).getId());
				intent.putExtra("pubTime",
						((MciHvUserSceneryList) SceneryMyListAdapter.this.mInfos.get(position))
								.getFPubTime());
				intent.putExtra("title",
						((MciHvUserSceneryList) SceneryMyListAdapter.this.mInfos.get(position))
								.getFTitle());
				intent.putExtra("isAttention",
						((MciHvUserSceneryList) SceneryMyListAdapter.this.mInfos.get(position))
								.getIsAttented());
				intent.putExtra("uid", uid);
				intent.putExtra("FRemarkCount",
						((MciHvUserSceneryList) SceneryMyListAdapter.this.mInfos.get(position))
								.getFRemarkCount());
				intent.setClass(mContext,
						SceneryDetailsActivity.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private ImageView imageLoader(String url, int defaultImage) {
		ImageView img=new ImageView(mContext);
		// Each thumbnail is a new ImageView of 80 by 81 dp with 10 dp top, 5 dp right and 5 dp
		// bottom margins, center-cropped so any source fills the box.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(DensityUtil.dip2px(80), DensityUtil.dip2px(81));
		lp.setMargins(0, DensityUtil.dip2px(10), DensityUtil.dip2px(5), DensityUtil.dip2px(5));
		img.setLayoutParams(lp);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A missing address falls back to a drawable URI for img_zj, so the default is shown
		// through the same loader call.
		if (url == null || url.equals("")) {
			url = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.img_zj));
		}
		ImageLoader.getInstance().displayImage(url == null ? "" : url, img,
				ImageLoaderUtil.getInstance().getDisplayOptions(R.drawable.img_zj),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (loadedImage != null) {
							// The square's side is the loaded width, so a 300x500 bitmap becomes
							// 300x300 cut from the middle.
							try {
								//将加载到的图片截成正方形再显示
								Bitmap OldBmp = ThumbnailUtils
										.extractThumbnail(loadedImage,
												loadedImage.getWidth(),
												loadedImage.getWidth());
								((ImageView) view).setImageBitmap(OldBmp);
							} catch (IllegalArgumentException e) {

							}
						}
					}
				});
		return img;
	}

	/**
	 * Half the current display width in pixels; mContext must be an Activity or the cast throws
	 * ClassCastException.
	 */
	private int getW() {
		return ((Activity) this.mContext).getWindowManager()
				.getDefaultDisplay().getWidth()
				* 1 / 2;
	}

	class ViewHolder {
		LinearLayout Llimgs;
		TextView tvTime;
		TextView tvTitle;
	}
}
