/*
 * Shows scenery masters (MciSceneryMasterBase) as rows of avatar and masked name, reusing rows
 * through ViewHolder. Tapping a row opens SceneryMyActivity for that user.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.RoundImageView;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciSceneryMasterBase;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMyActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SceneryHotFootViewListAdapter extends BaseAdapter {
	private Context mCotnext ;
	private List<MciSceneryMasterBase> mList ;
	public SceneryHotFootViewListAdapter(Context context, List<MciSceneryMasterBase> list) {
		mCotnext  = context;
		mList = list ;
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sceneryhot_fvitem, null);
			holder = new ViewHolder();
			holder.ivHead = (RoundImageView) convertView.findViewById(R.id.stfi_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.stfi_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final MciSceneryMasterBase mciSceneryMasterBase = mList.get(position);
		String himg = mciSceneryMasterBase.getFHeadUrl() ; 
		// A non-empty URL loads with icon_user_x as both the placeholder and the failure image;
		// otherwise the icon is set directly.
		if(himg != null && !himg.equals("")){
			DisplayImageOptions op = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.icon_user_x)
					.showImageOnLoading(R.drawable.icon_user_x)
					.build();
			ImageLoader.getInstance().displayImage(himg,holder.ivHead, op);
		}else{
			holder.ivHead.setImageResource(R.drawable.icon_user_x);
		}
		// The name goes through StringUtils.userNamehidePhone, as in the notification list.
		holder.tvName.setText(StringUtils.userNamehidePhone(mciSceneryMasterBase.getFUName()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(mCotnext,SceneryMyActivity.class);
				// Appending "" sends FUID as a String extra rather than a number.
				intent.putExtra("uid", mciSceneryMasterBase.getFUID()+"");
				mCotnext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Child views looked up once per inflated row and kept in its tag.
	 */
	class ViewHolder{
		RoundImageView ivHead ;
		TextView tvName ;
	}
}
