/*
 * Binds scenery activity notifications (MciHvSceneryDynamicItem) to rows of the
 * scenery_unread_message layout. getView reuses rows through the Holder tag and sets the name
 * markup, content text and love-icon visibility from FSubType 1 to 5. It then loads the sender
 * avatar and, for subtypes other than 2 and 5, a square rounded-corner picture through
 * imageLoader. The avatar is requested twice: once by displayImage with its own failure image, and
 * once by loadImage with CusImageloadListener, which writes to the view only while the view's tag
 * still holds that URL. Tapping a row of subtype 1, 3 or 4 opens SceneryDetailsActivity.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.CircleImageView;
import com.android.SYKnowingLife.Core.Utils.BitmapUtils;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciHvSceneryDynamicItem;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryDetailsActivity;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class PopupwindowSceneryAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read drawables in the listener and start the details activity.
	 */
	private Context context ;
	/**
	 * Stored by reference, so changes the caller makes to this list show up on the next getCount
	 * or getView.
	 */
	private List<MciHvSceneryDynamicItem> list ;
	public PopupwindowSceneryAdapter(Context context,List<MciHvSceneryDynamicItem> list) {
		this.context = context ;
		this.list = list ;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		// Child lookups run only for a freshly inflated row; a recycled row gets its Holder back
		// from the tag set below.
		if(convertView == null){
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.scenery_unread_message, null);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.content = (TextView)convertView.findViewById(R.id.content);
			holder.ivHead = (CircleImageView)convertView.findViewById(R.id.fragment_user_image);
			holder.img = (ImageView)convertView.findViewById(R.id.img);
			holder.love = (ImageView)convertView.findViewById(R.id.love);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		final MciHvSceneryDynamicItem info = list.get(position);
		// The subtype sets the look of the row. 1 shows the love icon with empty content. 2 and 5
		// show the plain name with fixed text. 3 and 4 render the name plus a trailing fixed word
		// as coloured HTML spans, with the item's content below.
		if(info.getFSubType()==1){
			holder.name.setText(StringUtils.userNamehidePhone(info.getFUName()));
			holder.love.setVisibility(ImageView.VISIBLE);
			holder.content.setText("");
		}else if(info.getFSubType()==2){
			holder.name.setText(StringUtils.userNamehidePhone(info.getFUName()));
			holder.love.setVisibility(ImageView.INVISIBLE);
			holder.content.setText("关注你");
		}else if(info.getFSubType()==3){
			holder.name.setText(Html.fromHtml(" <font color=\"#09b992\">"+StringUtils.userNamehidePhone(info.getFUName())+"</font>"
				+" <font color=\"#999999\"> 评论</font>"));
			holder.love.setVisibility(ImageView.INVISIBLE);
			holder.content.setText(info.getFContent());
		}else if(info.getFSubType()==4){
			holder.name.setText(Html.fromHtml(" <font color=\"#09b992\">"+StringUtils.userNamehidePhone(info.getFUName())+"</font>"
				+" <font color=\"#999999\"> 回复</font>"));
			holder.love.setVisibility(ImageView.INVISIBLE);
			holder.content.setText(info.getFContent());
		}else if(info.getFSubType()==5){
			holder.name.setText(StringUtils.userNamehidePhone(info.getFUName()));
			holder.love.setVisibility(ImageView.INVISIBLE);
			holder.content.setText("打赏了你");
		}
		String himg = info.getFUHeadUrl() ; 
		// For a usable URL, the tag is set before loadImage so CusImageloadListener can check that
		// this row still wants that avatar. Otherwise the tag is cleared and any pending display
		// is cancelled, so a late result for the row's previous item is dropped.
		if(himg != null && !himg.equals("")){
			DisplayImageOptions op = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.icon_user_xfxc2)
					.build();
			ImageLoader.getInstance().displayImage(himg,holder.ivHead,op);
			holder.ivHead.setTag(himg);
			ImageLoader.getInstance().loadImage(himg, new CusImageloadListener(holder.ivHead));
		}else{
			holder.ivHead.setTag(null);
			ImageLoader.getInstance().cancelDisplayTask(holder.ivHead);
			holder.ivHead.setImageResource(R.drawable.icon_user_xfxc2);
		}
		// Subtypes 2 and 5 hide the picture with INVISIBLE, so it keeps its space in the row.
		if(info.getFSubType()==2||info.getFSubType()==5){
			holder.img.setVisibility(ImageView.INVISIBLE);
		}else{
			holder.img.setVisibility(ImageView.VISIBLE);
			imageLoader(holder.img, info.getFImgUrl(), R.drawable.img_zj);
		}
		// A new listener is attached on every bind so that it captures this position's item; on a
		// recycled row it replaces the old one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only subtypes 1, 3 and 4 navigate; for 2 and 5 the intent is built and then left
				// unused. FRemarkCount is sent as 0, and uid comes from UserUtil.getFUID() rather
				// than from the item.
				if(info.getFSubType()==3||info.getFSubType()==4||info.getFSubType()==1){
					intent.putExtra("id", info.getFIID());
					intent.putExtra("title", info.getFTitle());
					intent.putExtra("pubTime", info.getFTime()); 
					intent.putExtra("FRemarkCount", 0);
					intent.putExtra("uid", UserUtil.getFUID());
					intent.setClass(context, SceneryDetailsActivity.class);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	/**
	 * Child views looked up once per inflated row and kept in its tag.
	 */
	class Holder{
		CircleImageView ivHead ;
		ImageView  img  ;
		ImageView love ;
		TextView name ;
		TextView content ;
	}
	/**
	 * Listener tied to one avatar view. On start, failure and cancel it shows icon_user_xfxc2; on
	 * completion it shows the loaded bitmap.
	 */
	class CusImageloadListener extends SimpleImageLoadingListener{
		private CircleImageView imgv;
		public CusImageloadListener(CircleImageView imgv){
			this.imgv= imgv ; 
		}
		private boolean isCurrent(String imageUri) {
			// All four callbacks share this guard. A null URI, or one that no longer equals the
			// view's tag because the row was rebound, means the result belongs to another item and
			// is ignored.
			return imageUri != null && imageUri.equals(imgv.getTag());
		}
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (!isCurrent(imageUri)) return;
			@SuppressWarnings("deprecation")
			Drawable draw = context.getResources().getDrawable(R.drawable.icon_user_xfxc2);
			imgv.setImageDrawable(draw);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (!isCurrent(imageUri)) return;
			@SuppressWarnings("deprecation")
			Drawable draw = context.getResources().getDrawable(R.drawable.icon_user_xfxc2);
			imgv.setImageDrawable(draw);
		}
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (!isCurrent(imageUri)) return;
			imgv.setImageBitmap(loadedImage);
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			if (!isCurrent(imageUri)) return;
			@SuppressWarnings("deprecation")
			Drawable draw = context.getResources().getDrawable(R.drawable.icon_user_xfxc2);
			imgv.setImageDrawable(draw);
		}
	}
	/**
	 * Shows url in img with a centre crop. A null or empty url is replaced by the img_zj drawable
	 * wrapped in the loader's drawable scheme, so that case also passes through the listener
	 * below.
	 */
	private void imageLoader(ImageView img,String url ,int defaultImage){
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (url == null || url.equals("")) {
			url = ImageDownloader.Scheme.DRAWABLE.wrap(String
					.valueOf(R.drawable.img_zj));
		}
		ImageLoader.getInstance().displayImage(
				url == null ? "" : url,
				img,
				ImageLoaderUtil.getInstance()
						.getDisplayOptions(R.drawable.img_zj),
						new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(
							String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view,
								loadedImage);
						// An IllegalArgumentException from cropping or rounding is swallowed, and
						// the view keeps whatever it already showed.
						try {
							if (loadedImage != null) {
								Bitmap OldBmp;
								// The square side is the shorter dimension: 800×600 and 600×800
								// both give a 600×600 centre crop, which is then passed to
								// BitmapUtils.roundCorners.
								if(loadedImage.getWidth()>=loadedImage.getHeight()){
									OldBmp = ThumbnailUtils.extractThumbnail(loadedImage, loadedImage.getHeight(),loadedImage.getHeight());
								}else{
									OldBmp = ThumbnailUtils.extractThumbnail(loadedImage, loadedImage.getWidth(),loadedImage.getWidth());
								}
								((ImageView) view).setImageBitmap(BitmapUtils.roundCorners(OldBmp, 5));
							}
						} catch (IllegalArgumentException e) {
						}
					}
				});
	}
}
