/*
 * Binds each tag of one grid and keeps a caller-supplied selection list in step with the user's
 * taps. Selection is matched by FTID, not by object identity, so a fresh tag object with the same
 * id counts as selected. Each bind paints the selected or plain style and re-attaches the click
 * listeners, because grid cells are recycled. For custom grids the delete button only broadcasts
 * the id and leaves the removal to whoever listens.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;

import java.util.List;

/**
 * 选择标签页的标签格子: 点标签选中/取消(选中的标签放在共用的 selectList 里, 按FTID比较);
 * 自定义标签带删除按钮, 点删除发出 "com.tag.action.broadcast"(tagId), 由标签页删除
 */
public class SceneryTagGVAdapter extends BaseAdapter {
	private Context context;
	private List<MciHvTag> list;
	private boolean isSys;
	/**
	 * Shared with the caller and changed in place by taps. It must be set before the grid draws,
	 * because getView and indexOf read it.
	 */
	private List<MciHvTag> selectList;

	public SceneryTagGVAdapter(Context context, List<MciHvTag> list, boolean isSys) {
		this.context = context;
		this.list = list;
		this.isSys = isSys;
	}

	public void setSelectList(List<MciHvTag> selectList) {
		this.selectList = selectList;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.scenery_tag_item_layout, null);
			holder = new ViewHolder();
			holder.tagName = (TextView) convertView.findViewById(R.id.tagName_tv);
			holder.tagDel = (ImageButton) convertView.findViewById(R.id.tagDel_ib);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MciHvTag tag = list.get(position);
		holder.tagName.setText(tag.getFName());
		// The style is chosen on every bind, so a recycled cell never keeps the colours of the tag
		// it showed before.
		if (indexOf(tag) >= 0) {
			holder.tagName.setBackgroundResource(R.drawable.xtbutton);
			holder.tagName.setTextColor(Color.WHITE);
		} else {
			holder.tagName.setBackgroundResource(R.drawable.ptbutton);
			holder.tagName.setTextColor(Color.parseColor("#999999"));
		}
		holder.tagName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap toggles the tag. If its FTID is already in the list, that entry is
				// removed, otherwise the tag is added, so the same id is never added twice.
				// notifyDataSetChanged then repaints every cell with the new state.
				int i = indexOf(tag);
				if (i >= 0) {
					selectList.remove(i);
				} else {
					selectList.add(tag);
				}
				notifyDataSetChanged();
			}
		});
		// System grids hide the button. Custom grids show it again, since a recycled cell may have
		// been hidden before.
		if (isSys) {
			holder.tagDel.setVisibility(View.GONE);
		} else {
			holder.tagDel.setVisibility(View.VISIBLE);
			holder.tagDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("com.tag.action.broadcast");
					intent.putExtra("tagId", tag.getFTID());
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Linear scan comparing FTID with equals. It returns the first matching index, or -1 when
	 * nothing matches or the list is empty.
	 */
	private int indexOf(MciHvTag tag) {
		for (int i = 0; i < selectList.size(); i++) {
			if (selectList.get(i).getFTID().equals(tag.getFTID())) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder {
		TextView tagName;
		ImageButton tagDel;
	}
}
