/*
 * Binds MciMyCollectionsList rows to a view showing title, price and image. It keeps the caller's
 * list rather than a copy, so changes to that list show after notifyDataSetChanged.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciMyCollectionsList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 特产列表：图片、名称、价格
 */
public class CommodityListAdapter extends BaseAdapter {
	private Context context;
	private List<MciMyCollectionsList> list;

	public CommodityListAdapter(Context context, List<MciMyCollectionsList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, because size() is called on it
		// directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled view is offered, and every row is rebound below
			// either way. A null parent means the item's root layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.commodity_list_item, null);
		}
		MciMyCollectionsList item = list.get(position);
		((TextView) convertView.findViewById(R.id.commodity_item_title)).setText(item.getFTitle());
		((TextView) convertView.findViewById(R.id.commodity_item_price)).setText("¥" + item.getFPrice());
		// Display options come from ImageLoaderUtil, built around the logo_xfxc drawable.
		ImageLoader.getInstance().displayImage(item.getFTitleImgUrl(),
				(ImageView) convertView.findViewById(R.id.commodity_item_img),
				ImageLoaderUtil.getInstance().getDisplayOptions(R.drawable.logo_xfxc));
		return convertView;
	}
}
