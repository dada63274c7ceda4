/*
 * Fills a list of village rows. Each row shows a cover image that opens VillageDetailsActivity
 * with the village's FVID, plus the name with any search keyword marked in red, the distance, a
 * collection count, and up to six coloured two-character tag labels. notifyDataSetChanged(list,
 * keyWord) replaces the list and keyword, while addList extends the list. Rows reuse inflated
 * views through a Holder kept as the view's tag.
 */
package com.android.SYKnowingLife.Extend.Country.Village.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Core.Utils.MobileUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.MciHvVillageList;
import com.android.SYKnowingLife.Extend.Country.Village.ui.VillageDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.math.BigDecimal;
import java.util.List;

public class MyVillageListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<MciHvVillageList> mList;
	/**
	 * An empty keyword shows names as plain text; a non-empty one turns on highlighting in
	 * getView.
	 */
	private String keyWord = "";
	private String key;
	/**
	 * Tag background colours, indexed by formatStringHex. That method returns 0 to 8, so only the
	 * first nine entries are picked.
	 */
	private int[] colorList = new int[]{R.color.cycling,R.color.old_town,R.color.drift,R.color.pick,R.color.fish,
			R.color.folkways,R.color.camping,R.color.landscape,R.color.self_driving_travel,R.color.shoot,R.color.pick};
	
	public MyVillageListViewAdapter(Context mContext, List<MciHvVillageList> mList,String key) {
		this.mContext = mContext;
		this.mList = mList;
		this.key = key;
	}

	/**
	 * Swaps in the given list object and keyword, then redraws every row.
	 */
	public void notifyDataSetChanged(List<MciHvVillageList> mList,String keyWord) {
		this.mList = mList;
		this.keyWord = keyWord;
		notifyDataSetChanged();
	}
	
	public void addList(List<MciHvVillageList> mList){
		// Appends to the list object currently held, which is the one the caller passed in.
		this.mList.addAll(mList);
		notifyDataSetChanged();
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
		// The row position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// A layout is inflated only for new rows; recycled rows reuse the Holder stored in their
		// tag.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_villages_listview_item, null);
			loadView(convertView,mHolder);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		
		final MciHvVillageList info = mList.get(position);
		// The listener is reset on every bind so a recycled row opens the village it now shows.
		mHolder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(VillageDetailsActivity.class, info.getFVID());
			}
		});
		
		mHolder.rl.setVisibility(View.VISIBLE);
		if(key.equals("specialVillageFragment")){
          mHolder.llAttention.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(keyWord)) {
			mHolder.tvName.setText(info.getFName());
		} else {
			// Name and keyword are both HTML-escaped before every match is wrapped in a red font
			// tag, so markup in either is shown literally. Name "A&B" with keyword "B" gives
			// "A&amp;<font color='#FF0000'>B</font>".
			mHolder.tvName.setText(Html.fromHtml(TextUtils.htmlEncode(info.getFName()).replace(TextUtils.htmlEncode(keyWord), "<font color='#FF0000'>" + TextUtils.htmlEncode(keyWord) + "</font>")));
		}
		imageLoader(info.getFTitleImgUrl(), mHolder.img, R.drawable.xfxc_icon02);
		// The distance goes through its string form to two decimals, rounding half up, so 3.14159
		// shows as "3.14Km". Values above 100 show ">100Km" instead.
		BigDecimal bd = new BigDecimal(info.getFDistance() + "").setScale(2, BigDecimal.ROUND_HALF_UP);
		if(info.getFDistance() > 100){
			mHolder.tvDistance.setText(">100Km");
		}else{
			mHolder.tvDistance.setText(bd.toString() + "Km");
		}
		// A zero count hides the attention block with INVISIBLE, which keeps its space in the
		// layout.
		if(info.getFCollections() != 0){
			mHolder.llAttention.setVisibility(View.VISIBLE);
			mHolder.collectNumber.setText(info.getFCollections()+"");
		}else{
			mHolder.llAttention.setVisibility(View.INVISIBLE);
		}
		addTag(mHolder,info);
		return convertView;
	}
	
	private void addTag(Holder holder,MciHvVillageList info){
		// Screen width minus 95dp and six 3dp gaps, shared by six tags with integer division. If
		// dip2px gives 285 and 9, a 1080px screen gets (1080-285-54)/6 = 123px.
		int Width = (MobileUtils.getWidth(mContext)-DensityUtil.dip2px(95)-DensityUtil.dip2px(3)*6)/6;
		List<MciHvTag> LTags = info.getLTags();
		if(LTags != null && LTags.size() > 0){
			holder.mTag.setVisibility(View.VISIBLE);
			// Recycled rows still hold the previous row's tags, so they are removed before new
			// ones are added.
			holder.mTag.removeAllViews();
            // At most six tags are shown, even when the village has more.
            for (int i = 0; i < LTags.size() && i < 6; i++) {
            	addView(LTags, i, Width, holder);
			}
		}else{
			holder.mTag.removeAllViews();
			holder.mTag.setVisibility(View.GONE);
		}
	}
	
	private void addView(List<MciHvTag> LTags,int p,int Width,Holder holder){
	 TextView textView = new TextView(mContext);
	 textView.setText(getTagName(LTags,p));
     LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Width,LinearLayout.LayoutParams.MATCH_PARENT);
     lp.setMargins(0, 0, 10, 0);
     textView.setLayoutParams(lp);
     textView.setTextColor(mContext.getResources().getColor(R.color.white));
     // The colour depends only on the tag name, so the same name always gets the same colour.
     int k = formatStringHex(LTags.get(p).getFName()); 
     if(k < colorList.length){
          textView.setBackgroundColor(mContext.getResources().getColor(colorList[k]));//背景
     }
     textView.setTextSize(12);
     textView.setGravity(Gravity.CENTER);
     holder.mTag.addView(textView);
	}
	
	private int formatStringHex(String name){
		// hashCode can be negative, and % 9 then gives -8 to 8. Math.abs maps this to 0 to 8; for
		// example, -20 % 9 = -2 becomes 2.
		int key = name.hashCode(); 
		return Math.abs(key % 9);
	}
	
	private void loadView(View view, Holder holder){
		holder.img = (ImageView) view.findViewById(R.id.my_villages_img);
		// The cover image spans the screen width and is half as tall.
		holder.img.setLayoutParams(new RelativeLayout.LayoutParams(MobileUtils.getWidth(mContext),MobileUtils.getWidth(mContext)/2));
		holder.mTag = (LinearLayout) view.findViewById(R.id.tag);
		holder.rl = (RelativeLayout) view.findViewById(R.id.my_villages_message_rl);
		holder.tvName = (TextView) view.findViewById(R.id.my_villages_name_tv);
		holder.tvDistance = (TextView) view.findViewById(R.id.my_villages_distance_tv);
		holder.collectNumber = (TextView) view.findViewById(R.id.collect_number);
		holder.llAttention = (LinearLayout) view.findViewById(R.id.my_villages_listview_item_attention_ll);
		
	}
	
	class Holder {
		ImageView img;
		LinearLayout mTag;
		RelativeLayout rl;
		TextView tvName;
		TextView tvDistance;
		TextView collectNumber;
		LinearLayout llAttention;
	}
	
	/**
	 * 获取tag文字
	 * @param resource
	 * @param i
	 * @return
	 */
	private String getTagName(List<MciHvTag> resource,int i){
		// Names longer than two characters are cut to their first two, so "自驾游" shows as "自驾".
		if(resource.get(i).getFName().length() > 2){
			return resource.get(i).getFName().substring(0, 2);
		}else{
			return resource.get(i).getFName();
		}
	}
	
	
	private void startActivity(Class<? extends Activity> cls , String FVID) {
        Intent intent = new Intent(mContext, cls);
        // The village id is passed under the extra key "id".
        intent.putExtra("id", FVID);
        mContext.startActivity(intent);
    }
	
	private void imageLoader(String imgUrl , ImageView img , int errorImgResource){
		String uri = imgUrl;
		// A null or empty URL is replaced with a drawable-scheme URI for the placeholder image.
		// errorImgResource is still used if loading fails.
		if(uri == null || uri.equals("")){
		    uri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.xfxc_icon02));
		}
		ImageLoader.getInstance().displayImage(uri, img, ImageLoaderUtil.getInstance().getDisplayOptions(errorImgResource));
	}
	
	private int getHight(){
		return ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth() * 1/2;
	}

}
