/*
 * Supplies the image cells for the grid shown inside each row of the scenery master list, one
 * MciHvSceneryInfo per cell, each drawn as a single image one third of the screen width minus a
 * fixed side allowance tall. SceneryMasterListAdapter builds one instance per row list and passes
 * in its shared ImageLoader. getView sends every cell through imageLoader, which swaps in a
 * drawable URI when the item has no address and crops the loaded bitmap square before showing it.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Core.Utils.MobileUtils;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciHvSceneryInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

//动态列表gridview
public class SceneryMasterGVAdapter extends BaseAdapter{
	public Context mContext;
	/**
	 * Read directly by SceneryMasterListAdapter, which compares this reference to decide whether a
	 * cached instance can be reused for a row.
	 */
	public List<MciHvSceneryInfo> mList;
	public ImageLoader mImageLoader;
	public SceneryMasterGVAdapter(Context context,List<MciHvSceneryInfo> list,ImageLoader imageLoader ){
		this.mContext=context;
		this.mList=list;
		this.mImageLoader=imageLoader;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.scenerymastgv_item, null);
			holder = new ViewHolder();
			holder.ivIcon=(ImageView) convertView.findViewById(R.id.smgi_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MciHvSceneryInfo item = mList.get(position);
		
		String url = item.getFImgData();

		
		// Cell height example: on a 1080-pixel-wide screen where dip2px(30) gives 90, (1080 - 90)
		// / 3 = 330 pixels; the parent list sizes its grid with the same formula so three cells
		// fit per line.
		holder.ivIcon.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (MobileUtils.getWidth(mContext) -DensityUtil.dip2px(30))/3));

		imageLoader(url, holder.ivIcon,R.drawable.xfxc_icon02);
		
		return convertView;
	}
	
	private ImageView imageLoader(String url, ImageView img,
			int defaultImage) {
		// 没有地址时使用默认图片
		if (url == null || url.equals("")) {
			// A null or empty URL becomes a drawable URI for the fallback resource, so the default
			// image still goes through the loader's normal display path and listener.
			url = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(defaultImage));
		}
		ImageAware imageAware = new ImageViewAware(img, false);
		mImageLoader.displayImage(
				url == null ? "" : url, imageAware,
				ImageLoaderUtil.getInstance().getDisplayOptions(0,
						defaultImage), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view,
								loadedImage);
						if (loadedImage != null) {
							try {
								// Replaces what the loader just set with a centered square whose
								// side is the bitmap width, e.g. a 400x300 bitmap is scaled and
								// cut to 400x400.
								Bitmap OldBmp = ThumbnailUtils
										.extractThumbnail(loadedImage,
												loadedImage.getWidth(),
												loadedImage.getWidth());
								((ImageView) view)
										.setImageBitmap(OldBmp);
							} catch (IllegalArgumentException e) {

							}
						}
					}
				});
		return img;
	}
	
	class ViewHolder {
		ImageView ivIcon;
	}
}
