/*
 * Lists users from FollowList entries, each with an avatar, a name, a follow-state button and a
 * divider line. getView reuses rows through ViewHolder and picks the button background from
 * IsFollow. It hides the button when isMy is false and passes button taps to an OnSFitemClick
 * registered through setOnSLitemClickListener.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.RoundImageView;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.FollowList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SceneryFansAdapter extends BaseAdapter {
	private List<FollowList> mList ;
	private Context mContext ;
	/**
	 * When false, the follow button is set GONE on every bind.
	 */
	private boolean isMy ;
	public SceneryFansAdapter(Context context, List<FollowList> mList,boolean isMy) {
		this.mContext = context;
		this.mList = mList;
		this.isMy = isMy ;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder  = null;
		if(convertView == null){
			convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.sceneryfansitem_layout, null);
			holder = new ViewHolder();
			holder.ivHeader  = (RoundImageView) convertView.findViewById(R.id.sfi_icon);
			holder.tvName  = (TextView) convertView.findViewById(R.id.sfi_name);
			holder.tvgz  = (TextView) convertView.findViewById(R.id.sfi_gz);
			holder.mView = convertView.findViewById(R.id.sfi_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final FollowList followList = mList.get(position);
		String himg = followList.getFHeadUrl() ; 
		// The head image loads only for a non-empty URL, with icon_user_x shown on failure or when there is no URL.
		if(himg != null && !himg.equals("")){
			DisplayImageOptions op = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.icon_user_x)
					.build();
			ImageLoader.getInstance().displayImage(himg,holder.ivHeader,op);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.ivHeader);
			holder.ivHeader.setImageResource(R.drawable.icon_user_x);
		}
		// Concatenating with "" turns a null name into the text "null" instead of throwing.
		holder.tvName.setText(""+followList.getFName());
		// IsFollow 1 selects the already-followed background; any other value, 0 included, selects
		// the follow one.
		if(followList.getIsFollow() == 1){
			holder.tvgz.setBackgroundResource(R.drawable.icon_alreadyfollow);
		}else{
			holder.tvgz.setBackgroundResource(R.drawable.icon_follow);
		}
		if(!isMy){
		      holder.tvgz.setVisibility(View.GONE);
		}
		holder.tvgz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// The listener is optional, so with none registered a tap does nothing. The
				// FollowList handed over is the row's item at bind time.
				if(mOnSLitemClick != null){
					mOnSLitemClick.OnFollowClick(followList);
				}
			}
		});
		// The divider is 1dp high. On the last row it spans the full width; on every other row it
		// starts 15dp in. New params are built on each bind, so a recycled row never keeps an
		// earlier indent.
		if(position == mList.size()-1){
			LinearLayout.LayoutParams p =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(1));
			p.leftMargin = 0 ; 
			holder.mView.setLayoutParams(p);
		}else{
			LinearLayout.LayoutParams p =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(1));
			p.leftMargin = DensityUtil.dip2px(15);
			holder.mView.setLayoutParams(p);
		}
		return convertView;
	}

	class ViewHolder{
		RoundImageView ivHeader ;
		TextView tvName;
		TextView tvgz;
		View mView;
	}
	
	
	/**
	 * Callback for follow-button taps, given the tapped row's FollowList.
	 */
	public interface OnSFitemClick{
		public void OnFollowClick(FollowList fl);
	}
	public void setOnSLitemClickListener(OnSFitemClick l) {
		this.mOnSLitemClick = l;
	}
	private OnSFitemClick mOnSLitemClick;


	
}
