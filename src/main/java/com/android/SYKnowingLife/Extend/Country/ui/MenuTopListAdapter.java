/*
 * Feeds the home page's top bar with module entries: setDataList swaps in the backing list, and
 * each row shows the module's name and its logo, loaded through the shared ImageLoader with
 * xfxc_icon02 given to the display options. setDataList does not call notifyDataSetChanged, so the
 * caller must refresh the bound view after setting data.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页顶部栏的模块（Position 0）
 */
public class MenuTopListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Never null, because it starts empty and setDataList turns null into an empty list, so
	 * getCount returns 0 rather than throwing.
	 */
	private ArrayList<MciCustomerModuleList> mList = new ArrayList<MciCustomerModuleList>();

	public MenuTopListAdapter(Context context) {
		this.mContext = context;
	}

	public void setDataList(ArrayList<MciCustomerModuleList> list) {
		this.mList = list == null ? new ArrayList<MciCustomerModuleList>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MciCustomerModuleList getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given, otherwise inflates country_menu_top_item with
		// attachToRoot false so the parent adds it itself; the child views are looked up again on
		// every bind.
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.country_menu_top_item, parent, false);
		MciCustomerModuleList item = getItem(position);
		((TextView) view.findViewById(R.id.topName)).setText(item.getName());
		ImageLoader.getInstance().displayImage(item.getLogo(), (ImageView) view.findViewById(R.id.topIcon),
				ImageLoaderUtil.getInstance().getDisplayOptions(R.drawable.xfxc_icon02));
		return view;
	}
}
