/*
 * Shows hot scenery groups (MciHotSceneryList). Each row has a footprint count and up to three
 * square thumbnails taken from the group's inner list. The thumbnail side is computed once in the
 * constructor from the screen width and applied on every bind. Each ImageView is made visible and
 * linked to SceneryDetailsActivity only when the inner list has an entry at its index; otherwise
 * it is INVISIBLE. imageLoader crops each loaded image to a square.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.adapter;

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
import com.android.SYKnowingLife.Core.Utils.MobileUtils;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciHotSceneryList;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciHvHotSceneryList;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SceneryHotAdapter extends BaseAdapter {
	private List<MciHotSceneryList> mList ;
	private Context mCotnext ;
	private int height ;
	public SceneryHotAdapter(Context context , List<MciHotSceneryList> list) {
		mCotnext = context ;
		mList = list ;
		// This must follow the mCotnext assignment because getHeight reads it. The value is fixed
		// for the adapter's lifetime.
		height = getHeight();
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
		ViewHolder holder = null ;
		final MciHotSceneryList mciHotSceneryList ;
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sceneryhot_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.shi_name);
			holder.tvNum= (TextView) convertView.findViewById(R.id.shi_num);
			holder.iv1= (ImageView) convertView.findViewById(R.id.shi_iv1);
			holder.iv2= (ImageView) convertView.findViewById(R.id.shi_iv2);
			holder.iv3= (ImageView) convertView.findViewById(R.id.shi_iv3);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Sizes are reset on every bind: iv1 gets height×height with no margin, and iv2 and iv3
		// share one params object with a 5dp left gap.
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(height, height);
		holder.iv1.setLayoutParams(p1);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(height, height);
		p.setMargins(DensityUtil.dip2px(5), 0, 0, 0);
		holder.iv2.setLayoutParams(p);
		holder.iv3.setLayoutParams(p);
		mciHotSceneryList = mList.get(position);
		// The count is followed by a fixed suffix.
		holder.tvNum.setText(mciHotSceneryList.getCount()+"个足迹");
		// The nested checks map inner-list size to thumbnails. 0 hides all three and clears the
		// name; 1 shows iv1; 2 shows iv1 and iv2; 3 or more shows all three. Entries past index 2
		// are never shown.
		if(mciHotSceneryList.getList() != null && mciHotSceneryList.getList().size()>0){
			holder.iv1.setVisibility(View.VISIBLE);
			final MciHvHotSceneryList  mciHvHotSceneryList = mciHotSceneryList.getList().get(0);
			// tvName is overwritten by each entry shown, so it ends up with the name of the last
			// one. For example, a list of five shows the third entry's name.
			holder.tvName.setText(mciHvHotSceneryList.getFName());
			imageLoader(mciHvHotSceneryList.getFTitleImg(), holder.iv1, R.drawable.xfxc_icon02);
			holder.iv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The extras pass id, pubTime, FContent as title, FUID as a String uid, the
					// remark count and the attention flag.
					Intent intent = new Intent(mCotnext,SceneryDetailsActivity.class);
					intent.putExtra("id", mciHvHotSceneryList.getId());
					intent.putExtra("pubTime", mciHvHotSceneryList.getFPubTime());
					intent.putExtra("title", mciHvHotSceneryList.getFContent());
					intent.putExtra("uid", mciHvHotSceneryList.getFUID()+"");
					intent.putExtra("FRemarkCount", mciHvHotSceneryList.getFRemarkCount());
					intent.putExtra("isAttention", mciHvHotSceneryList.getIsAttented());
					mCotnext.startActivity(intent);
				}
			});
			if(mciHotSceneryList.getList() != null && mciHotSceneryList.getList().size()>1){
				holder.iv2.setVisibility(View.VISIBLE);
				final MciHvHotSceneryList  mciHvHotSceneryList1 = mciHotSceneryList.getList().get(1);
				holder.tvName.setText(mciHvHotSceneryList1.getFName());
				imageLoader(mciHvHotSceneryList1.getFTitleImg(), holder.iv2, R.drawable.xfxc_icon02);
				holder.iv2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mCotnext,SceneryDetailsActivity.class);
						intent.putExtra("id", mciHvHotSceneryList1.getId());
						intent.putExtra("pubTime", mciHvHotSceneryList1.getFPubTime());
						intent.putExtra("title", mciHvHotSceneryList1.getFContent());
						intent.putExtra("uid", mciHvHotSceneryList1.getFUID()+"");
						intent.putExtra("FRemarkCount", mciHvHotSceneryList1.getFRemarkCount());
						intent.putExtra("isAttention", mciHvHotSceneryList1.getIsAttented());
						mCotnext.startActivity(intent);
					}
				});
				if(mciHotSceneryList.getList() != null && mciHotSceneryList.getList().size()>2){
					holder.iv3.setVisibility(View.VISIBLE);
					final MciHvHotSceneryList  mciHvHotSceneryList2 = mciHotSceneryList.getList().get(2);
					holder.tvName.setText(mciHvHotSceneryList2.getFName());
					imageLoader(mciHvHotSceneryList2.getFTitleImg(), holder.iv3, R.drawable.xfxc_icon02);
					holder.iv3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mCotnext,SceneryDetailsActivity.class);
							intent.putExtra("id", mciHvHotSceneryList2.getId());
							intent.putExtra("pubTime", mciHvHotSceneryList2.getFPubTime());
							intent.putExtra("title", mciHvHotSceneryList2.getFContent());
							intent.putExtra("uid", mciHvHotSceneryList2.getFUID()+"");
							intent.putExtra("FRemarkCount", mciHvHotSceneryList2.getFRemarkCount());
							intent.putExtra("isAttention", mciHvHotSceneryList2.getIsAttented());
							mCotnext.startActivity(intent);
						}
					});
				}else{
					holder.iv3.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.iv2.setVisibility(View.INVISIBLE);
				holder.iv3.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.tvName.setText("");
			holder.iv1.setVisibility(View.INVISIBLE);
			holder.iv2.setVisibility(View.INVISIBLE);
			holder.iv3.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder{
		TextView tvName ; 
		TextView tvNum ; 
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
	}
	 /**
	  * Loads url into img, replacing a null or empty url with the img_zj drawable URI. Display
	  * options come from ImageLoaderUtil.getDisplayOptions(0, img_zj), and the same img is
	  * returned.
	  */
	 private ImageView imageLoader(String url ,ImageView img,int defaultImage){ 
			if (url == null || url.equals("")) {
				url = ImageDownloader.Scheme.DRAWABLE.wrap(String
						.valueOf(R.drawable.img_zj));
			}
			ImageLoader.getInstance().displayImage(
					url == null ? "" : url,
					img,
					ImageLoaderUtil.getInstance()
							.getDisplayOptions(0, R.drawable.img_zj),
							new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(
								String imageUri, View view,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
							try {
								if (loadedImage != null) {
									Bitmap OldBmp;
									// The crop is width×width around the centre, so 600×800
									// becomes 600×600. For an 800×600 image the side exceeds the
									// height, and extractThumbnail scales the image up to fill it.
									OldBmp = ThumbnailUtils.extractThumbnail(loadedImage, loadedImage.getWidth(),loadedImage.getWidth());
									((ImageView) view).setImageBitmap(OldBmp);
								}
							} catch (IllegalArgumentException e) {
							}
						}
					});
			return img ; 
	 }
	 
	 /**
	  * Screen width minus 40dp, split three ways with integer division. If the screen is 1080px
	  * and dip2px(40) returns 120, each thumbnail is (1080−120)/3 = 320px.
	  */
	 private int getHeight(){
		 int w = MobileUtils.getWidth(mCotnext)-DensityUtil.dip2px(40);
		 return w/3;
	 }
}
