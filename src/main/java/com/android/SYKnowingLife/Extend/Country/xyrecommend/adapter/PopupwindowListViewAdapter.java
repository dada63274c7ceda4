/*
 * Binds a list of tags to the rows of a pop-up list, showing each tag's name and colouring it by
 * its selected flag. The adapter reads the same list objects it was given on every call, so a
 * change to a tag's flag shows once the list is redrawn.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.HvCustomTags;

import java.util.List;

/**
 * 标签选择弹出框列表，选中的标签文字为绿色
 */
public class PopupwindowListViewAdapter extends BaseAdapter {
	private Context context;
	private List<HvCustomTags> list;

	public PopupwindowListViewAdapter(Context context, List<HvCustomTags> list) {
		this.context = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xyrecommend_tag_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.xyrecommend_tag_name);
		HvCustomTags tag = list.get(position);
		tvName.setText(tag.getFName());
		// The colour is set in both branches because a recycled row may still carry the colour of
		// the tag it showed before.
		if (tag.isSelect()) {
			tvName.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			tvName.setTextColor(context.getResources().getColor(R.color.media_special_title_color_pressed));
		}
		return convertView;
	}
}
