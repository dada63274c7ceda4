/*
 * Lists addresses with region, detail line and a 默认 marker shown only on the default address. The
 * list starts empty and is replaced wholesale by notifyDataSetChanged(List), which keeps the
 * caller's list by reference.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuListView;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 文化礼堂地址列表，默认地址标出“默认”
 */
public class CulturalHallAdressAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts as an empty list so getCount returns 0 before data arrives. Any list given later must
	 * be non-null, because getCount calls size on it.
	 */
	private List<MciHvAddress> mList = new ArrayList<MciHvAddress>();

	public CulturalHallAdressAdapter(Context mContext, SwipeMenuListView mListView) {
		this.mContext = mContext;
	}

	public void notifyDataSetChanged(List<MciHvAddress> mList) {
		// Keeps the caller's list rather than copying it, so later changes by the caller show on
		// the next redraw.
		this.mList = mList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is reused when one is given, but each bind looks up its three views
			// again because no holder is kept.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.culturalhall_address_item, null);
		}
		MciHvAddress item = mList.get(position);
		((TextView) convertView.findViewById(R.id.culturalhall_address_item_region)).setText(item.getReRName());
		((TextView) convertView.findViewById(R.id.culturalhall_address_item_detail)).setText(item.getFAddress());
		// Uses GONE rather than INVISIBLE, so the marker takes no space on non-default rows.
		convertView.findViewById(R.id.culturalhall_address_item_default)
				.setVisibility(item.isFIsDefault() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
