/*
 * Backs the draggable home grid and reorders the list it holds: DragGridView calls exchange after
 * a drop, and the adapter moves the item, redraws and broadcasts FORDER_REFRESH. Each bind sets
 * name and logo, hides the op icon until a long press reveals it, and shows the new mark from
 * IsNew and time. A click on the mark stores the callback's returned time on the item.
 */
package com.android.SYKnowingLife.Extend.Country.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Country.ui.MenuListAdapter;
import com.android.SYKnowingLife.Extend.Country.ui.MenuSQLManager;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页可拖拽宫格的适配器。拖放后调整顺序并发出 FORDER_REFRESH（由首页写入本地排序）；
 * 操作图标把模块移到"更多"页；点"新"标记时回调 ClickRedButtonCallback 记下时间，标记消失。
 */
public class DragAdapter extends BaseAdapter {

	public interface ClickRedButtonCallback {
		long clickRedButtonComplete(MciCustomerModuleList item);
	}

	private Context mContext;
	/**
	 * Held by reference, so exchange reorders the caller's list as well.
	 */
	private ArrayList<MciCustomerModuleList> mList;
	private MenuListAdapter.OnMoveMenuListener onMoveMenuListener;
	private ClickRedButtonCallback clickRedButtonCallback;

	public DragAdapter(Context context, ArrayList<MciCustomerModuleList> list) {
		this.mContext = context;
		this.mList = list == null ? new ArrayList<MciCustomerModuleList>() : list;
	}

	public void setOnMoveMenuListener(MenuListAdapter.OnMoveMenuListener onMoveMenuListener) {
		this.onMoveMenuListener = onMoveMenuListener;
	}

	public void setclickRedButtonCallback(ClickRedButtonCallback callback) {
		this.clickRedButtonCallback = callback;
	}

	public void setSourceList(ArrayList<MciCustomerModuleList> list) {
		this.mList = list == null ? new ArrayList<MciCustomerModuleList>() : list;
	}

	/** 把 from 位置的模块移到 to 位置 */
	public void exchange(int from, int to) {
		// Remove, then insert at to. For example, A,B,C,D with from 0 and to 2 becomes B,C,A,D:
		// the dragged item lands on the target index and the items between shift back by one. Both
		// indexes must be in range.
		MciCustomerModuleList item = mList.remove(from);
		mList.add(to, item);
		notifyDataSetChanged();
		// Sent through LocalBroadcastManager, so only receivers in this process see it; the intent
		// carries no order data.
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("FORDER_REFRESH"));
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
		DragItemView view = convertView instanceof DragItemView ? (DragItemView) convertView : new DragItemView(mContext);
		final MciCustomerModuleList item = getItem(position);
		view.getNameView().setText(item.getName());
		ImageLoader.getInstance().displayImage(item.getLogo(), view.getIconView(),
				ImageLoaderUtil.getInstance().getDisplayOptions(R.drawable.xfxc_icon02));
		// Reset on every bind because cells are recycled; otherwise a long-pressed cell's op icon
		// would show on whatever item reuses it.
		view.getOpImageView().setVisibility(View.INVISIBLE);
		// Shown only when the server marks the item new (1) and StringUtils.isEmpty reports no
		// click time recorded.
		view.getNewView().setVisibility(item.getIsNew() == 1 && StringUtils.isEmpty(item.getTime()) ? View.VISIBLE : View.GONE);
		view.getNewView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickRedButtonCallback != null) {
					// The returned long is stored as text on the item, which makes the time
					// non-empty, so the next bind hides the mark.
					item.setTime(String.valueOf(clickRedButtonCallback.clickRedButtonComplete(item)));
					notifyDataSetChanged();
				}
			}
		});
		view.getOpImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes position 2 to the table first. This adapter's list is left unchanged, so
				// the cell stays until new data is set.
				MenuSQLManager.getInstance().updatePosition(item.getMId(), item.getAreaId(), 2);
				if (onMoveMenuListener != null) {
					onMoveMenuListener.onMove(2);
				}
			}
		});
		return view;
	}
}
