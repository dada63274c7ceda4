/*
 * Binds cultural hall activities to rows with image, title, time range and place, using a Holder
 * tag on recycled views. In search mode (type 1), every occurrence of keyWord in the title shows
 * in red. Tapping a row opens CulturalHallDetailsActivity with the activity's id and site name.
 * notifyDataSetChanged(List, String) replaces the list and keyword; addList appends to the current
 * list.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallInfo;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 文化礼堂活动列表，点击一行打开活动详情(访客页面)
 */
public class CulturalHallListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference. addList appends to it, so it must be non-null and mutable before addList
	 * is called.
	 */
	private List<CulturalHallInfo> mList;
	/**
	 * Only read when type is 1.
	 */
	private String keyWord = "";
	/** 1 搜索结果(关键字标红) */
	private int type = 0;

	public CulturalHallListAdapter(Context mContext, List<CulturalHallInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	public CulturalHallListAdapter(Context mContext, List<CulturalHallInfo> mList, int type) {
		this(mContext, mList);
		this.type = type;
	}

	public void notifyDataSetChanged(List<CulturalHallInfo> mList, String keyWord) {
		this.mList = mList;
		this.keyWord = keyWord;
		notifyDataSetChanged();
	}

	public void addList(List<CulturalHallInfo> mList) {
		// Adds into whatever list object is currently held, which may be the caller's own list.
		this.mList.addAll(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return mList == null ? 0 : mList.size();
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.culturalhall_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.culturalhall_item_img);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.culturalhall_item_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.culturalhall_item_time);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.culturalhall_item_address);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CulturalHallInfo info = mList.get(position);
		// A null title becomes empty, so neither the highlight nor setText receives null.
		String title = info.getFTitle() == null ? "" : info.getFTitle();
		if (type == 1 && !TextUtils.isEmpty(keyWord)) {
			// Title and keyword are both HTML-escaped before replace. This keeps markup in them
			// literal and lets the escaped keyword match inside the escaped title. For example,
			// title "A&B 活动" with keyword "&B" becomes "A&amp;B 活动", and "&amp;B" is wrapped in a
			// red font tag. replace marks every occurrence and is case-sensitive.
			holder.tvTitle.setText(Html.fromHtml(TextUtils.htmlEncode(title).replace(TextUtils.htmlEncode(keyWord), "<font color='#FF0000'>" + TextUtils.htmlEncode(keyWord) + "</font>")));
		} else {
			holder.tvTitle.setText(title);
		}
		// Start and end times appear exactly as received, joined by 至.
		holder.tvTime.setText("时间：" + info.getFStartTime() + " 至 " + info.getFEndTime());
		// Region and address are joined with no separator; each counts as empty when null.
		holder.tvAddress.setText("地点：" + (info.getReRName() == null ? "" : info.getReRName())
				+ (info.getFAddress() == null ? "" : info.getFAddress()));
		// Only the first image is shown. With no image the logo is set directly, so a recycled row
		// does not keep the previous row's picture.
		if (info.getFImages() != null && info.getFImages().size() > 0) {
			ImageLoader.getInstance().displayImage(info.getFImages().get(0).getUrl(), holder.img,
					ImageLoaderUtil.getInstance().getDisplayOptions(R.drawable.logo_xfxc));
		} else {
			holder.img.setImageResource(R.drawable.logo_xfxc);
		}
		// A fresh listener is attached on each bind so it captures this row's info, and recycled
		// views open the right activity.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CulturalHallDetailsActivity.class);
				intent.putExtra("id", info.getId());
				intent.putExtra("sname", info.getFSName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder {
		ImageView img;
		TextView tvTitle;
		TextView tvTime;
		TextView tvAddress;
	}
}
