/*
 * Binds each MciSceneryMasterList entry into a row with avatar, name, a counts line, a follow
 * button and a nested image grid whose cells come from SceneryMasterGVAdapter. Grid adapters are
 * cached per FUID and reused only while the row still holds the identical list object, and every
 * grid shares the ImageLoader given to the constructor. Taps on grid images open
 * SceneryDetailsActivity directly, while avatar and follow taps go to an OnSLitemClick set through
 * setOnSLitemClickListener; with no listener set those taps do nothing.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.RoundImageView;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.MobileUtils;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciHvSceneryInfo;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciSceneryMasterList;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryDetailsActivity;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;
import java.util.List;

public class SceneryMasterListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MciSceneryMasterList> mList;
	/**
	 * Grid adapters are cached by FUID and replaced when the row's scenery list is a different
	 * list from the one the cached adapter was built with.
	 */
	private HashMap<String, SceneryMasterGVAdapter> mHashMap;
	private ImageLoader mImageLoader;
	private OnSLitemClick mOnSLitemClick;
	public SceneryMasterListAdapter(Context context, List<MciSceneryMasterList> list,ImageLoader imageLoader) {
		this.mContext = context;
		this.mList = list;
		this.mHashMap=new HashMap<String, SceneryMasterGVAdapter>();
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.scenerymaster_item, null);
			holder = new ViewHolder();
			holder.ivIcon = (RoundImageView) convertView
					.findViewById(R.id.smi_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.smi_name);
			holder.tvNum = (TextView) convertView.findViewById(R.id.smi_num);
			holder.tvFollow = (TextView) convertView.findViewById(R.id.smi_gz);
			holder.GridView = (GridView) convertView.findViewById(R.id.smi_gv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MciSceneryMasterList item = mList.get(position);
		String himg = item.getFHeadUrl();
		// 加载头像
		if (himg != null && !himg.equals("")) {
			// Loading and failure both show the default avatar; an empty address skips the loader
			// and sets that resource directly, so a recycled row does not keep the previous row's
			// picture.
			DisplayImageOptions op = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.icon_user_x)
					.showImageOnLoading(R.drawable.icon_user_x)
					.build();

			mImageLoader.displayImage(himg, holder.ivIcon, op);
		} else {
			holder.ivIcon.setImageResource(R.drawable.icon_user_x);
		}
		holder.tvName.setText(StringUtils.userNamehidePhone(item.getFUName()));
		holder.tvNum.setText(item.getFCount()+"足迹      "+item.getFLikeCount()+"喜欢      "+item.getFFollowCount()+"关注");
		
		//设置看点高度
		int line=1;
		// Grid height counts whole lines of three cells: up to three images take one line, four or
		// more take two, e.g. with 330-pixel cells five images give a 660-pixel grid.
		if(item.getFScenery().size()>3){
			line=2;
		}
		//设置Gridview的数据
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(MobileUtils.getWidth(mContext) - DensityUtil.dip2px(30))/3*line);
		layout.setMargins(5, 0, 5, DensityUtil.dip2px(4));
		holder.GridView.setLayoutParams(layout);

		
		final SceneryMasterGVAdapter madapter;
		// The reuse test is by reference, so reloading data with a new list object for the same
		// FUID builds a fresh grid adapter and overwrites the map entry.
		if(mHashMap.get(item.getFUID())!=null
				&& mHashMap.get(item.getFUID()).mList==item.getFScenery()){
			madapter=mHashMap.get(item.getFUID());
		}else{
			madapter=new SceneryMasterGVAdapter(mContext, item.getFScenery(),mImageLoader);
			mHashMap.put(item.getFUID(), madapter);
		}
		holder.GridView.setAdapter(madapter);
		//滚动和快速滑动时都不暂停加载图片
		holder.GridView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, false, false));
		//GridView子项点击监听
		holder.GridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped cell is read from the grid's current adapter, while the user id comes
				// from the row item captured when this listener was attached.
				MciHvSceneryInfo info=(MciHvSceneryInfo) parent.getAdapter().getItem(position);
				Intent intent=new Intent(mContext ,SceneryDetailsActivity.class);
				intent.putExtra("id", info.getFBID());
				intent.putExtra("uid", item.getFUID());
				intent.putExtra("pubTime", info.getFPubTime());
				mContext.startActivity(intent);
			}
		
		});

		// 根据是否已关注设置关注按钮；如果是自己，不显示关注按钮
		if (item.getFIsFollow() == 1) {
			holder.tvFollow.setBackgroundResource(R.drawable.icon_alreadyfollow11650);
		} else {
			holder.tvFollow.setBackgroundResource(R.drawable.icon_follow11650);
		}
		// UserUtil.getFUID() is called on every bind and has equals called on it, so it must
		// return a non-null value here.
		if (UserUtil.getFUID().equals(item.getFUID())) {
			holder.tvFollow.setVisibility(View.GONE);
		} else {
			holder.tvFollow.setVisibility(View.VISIBLE);
		}
		
		//点击头像进入个人详情
		holder.ivIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mOnSLitemClick!=null){
					mOnSLitemClick.OnUserClick(item);
				}
			}
			
		});
		// A final copy is needed because holder is assigned in two branches and so cannot be
		// captured by the anonymous listener below.
		final ViewHolder holder1=holder;
		holder.tvFollow.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(mOnSLitemClick!=null){
					// Login is checked only when a listener is attached; a signed-out user gets
					// the login prompt and neither the icon nor the listener is touched.
					if (!UserUtil.getInstance().isLogin()) {
						KLApplication.getInstance_2().pleaseLogin(mContext);
						return;
					}
					// Flips the icon at once from the row's current follow flag; the item itself
					// is not changed here, so the next bind draws from whatever FIsFollow holds by
					// then.
					if (item.getFIsFollow() == 0) {
						holder1.tvFollow.setBackgroundResource(R.drawable.icon_alreadyfollow11650);
					} else {
						holder1.tvFollow.setBackgroundResource(R.drawable.icon_follow11650);
					}
					
					mOnSLitemClick.OnFollowClick(item);
				}
			}
			
		});
		// Replaces the avatar listener set earlier in this method with one of the same behaviour,
		// so only this one is active on the view.
		holder.ivIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mOnSLitemClick!=null){
					
					mOnSLitemClick.OnUserClick(item);
				}
			}
			
		});
		return convertView;
	}

	/**
	 * The stored listener is read at tap time, so it may be set before or after rows are bound.
	 */
	public void setOnSLitemClickListener(OnSLitemClick l){
		mOnSLitemClick=l;
	}
	public  interface OnSLitemClick {
		// 点击头像监听
		public void OnUserClick(MciSceneryMasterList mciSceneryMasterList);
		// 点击关注监听
		public void OnFollowClick(MciSceneryMasterList mciSceneryMasterList);
		
	}
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Skips a null observer, since DataSetObservable throws IllegalArgumentException when
        // asked to unregister null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
	class ViewHolder {
		RoundImageView ivIcon;
		TextView tvName;
		TextView tvNum;
		TextView tvFollow;
		GridView GridView;
	}
}
