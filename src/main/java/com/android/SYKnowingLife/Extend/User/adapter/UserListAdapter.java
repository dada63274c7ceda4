/*
 * Binds ButtomInfo menu entries to user_list_item rows, showing each entry's icon and name. getUrl
 * is passed to setImageResource, so it must hold a drawable resource id. The list is held by
 * reference, so a caller that changes it must call notifyDataSetChanged itself.
 */
package com.android.SYKnowingLife.Extend.User.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.User.LocalBean.ButtomInfo;

import java.util.ArrayList;

/**
 * Rows of the "me" page menus: icon and name.
 */
public class UserListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ButtomInfo> mList;

	public UserListAdapter(Context context, ArrayList<ButtomInfo> list) {
		mContext = context;
		mList = list;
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
		// A recycled row skips inflation. Both views are set again on every call, so values from a
		// previous position never stay behind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_list_item, null);
		}
		ButtomInfo info = mList.get(position);
		((ImageView) convertView.findViewById(R.id.user_list_item_icon)).setImageResource(info.getUrl());
		((TextView) convertView.findViewById(R.id.user_list_item_name)).setText(info.getName());
		return convertView;
	}
}
