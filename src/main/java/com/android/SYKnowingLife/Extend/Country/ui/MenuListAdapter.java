/*
 * Lists modules for the "more" page and gives each row an action button that moves its module
 * between Position 1 and Position 2. The move is written straight to the table through
 * MenuSQLManager. The listener is then told the new position, so the caller can reload, because
 * the in-memory item keeps its old value. setDataList swaps the whole list and redraws.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * "更多"页全部模块。长按后出现的操作按钮把首页宫格中的模块（Position 1）移到"更多"（Position 2），或反过来，
 * 然后回调 OnMoveMenuListener.onMove(新位置)。
 */
public class MenuListAdapter extends BaseAdapter {

	public interface OnMoveMenuListener {
		void onMove(int type);
	}

	private Context mContext;
	private ArrayList<MciCustomerModuleList> mList = new ArrayList<MciCustomerModuleList>();
	private OnMoveMenuListener onMoveMenuListener;

	public MenuListAdapter(Context context) {
		this.mContext = context;
	}

	public void setOnMoveMenuListener(OnMoveMenuListener onMoveMenuListener) {
		this.onMoveMenuListener = onMoveMenuListener;
	}

	public void setDataList(ArrayList<MciCustomerModuleList> list) {
		// A null list is replaced by an empty one, so getCount never has to deal with null.
		this.mList = list == null ? new ArrayList<MciCustomerModuleList>() : list;
		notifyDataSetChanged();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.country_menu_more_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.menuIcon);
			holder.name = (TextView) convertView.findViewById(R.id.menuName);
			holder.operateBtn = (ImageButton) convertView.findViewById(R.id.operateBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MciCustomerModuleList item = getItem(position);
		holder.name.setText(item.getName());
		ImageLoader.getInstance().displayImage(item.getLogo(), holder.icon,
				ImageLoaderUtil.getInstance().getDisplayOptions(R.drawable.xfxc_icon02));
		// Every bind starts with the button hidden, including on recycled rows.
		holder.operateBtn.setVisibility(View.INVISIBLE);
		holder.operateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 1 becomes 2, and every other value, including 0 for the top bar,
				// becomes 1. Only the table row is changed; item.getPosition() still returns the
				// old value afterwards.
				int position = item.getPosition() == 1 ? 2 : 1;
				MenuSQLManager.getInstance().updatePosition(item.getMId(), item.getAreaId(), position);
				// The listener is optional. Without one the table is still updated, but nothing
				// reloads the list.
				if (onMoveMenuListener != null) {
					onMoveMenuListener.onMove(position);
				}
			}
		});
		return convertView;
	}
}
