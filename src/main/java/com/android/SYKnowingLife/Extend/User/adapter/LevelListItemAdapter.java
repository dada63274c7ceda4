/*
 * Lists MciLvList level entries, one fixed-height row each, showing the level number, its name and
 * the experience value. A divider image separates the rows. Rows are recycled through a Holder in
 * the view tag, and the divider is hidden only on the last row.
 */
package com.android.SYKnowingLife.Extend.User.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciLvList;

import java.util.List;

public class LevelListItemAdapter extends BaseAdapter {

	private Context context;
	private List<MciLvList> mList;

	public LevelListItemAdapter(Context context, List<MciLvList> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.level_list_item, null);
			// Gives each new row full width and the pixel height that DensityUtil.dip2px returns
			// for 40. The row was inflated without a parent, so it has no layout params of its
			// own.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					DensityUtil.dip2px(40));
			convertView.setLayoutParams(lp);

			holder.level = ((TextView) convertView.findViewById(R.id.level));
			holder.level_name = ((TextView) convertView
					.findViewById(R.id.level_name));
			holder.level_num = ((TextView) convertView
					.findViewById(R.id.level_num));
			holder.ivLine = (ImageView) convertView.findViewById(R.id.si_view);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MciLvList info = mList.get(position);
		if (info != null) {
			// Appending "" makes setText receive text, avoiding the setText(int) overload that
			// would treat an int value as a resource id.
			holder.level.setText(info.getFLevel() + "");
			holder.level_name.setText(info.getFName());
			holder.level_num.setText(info.getFExp() + "");
		}
		// INVISIBLE, unlike GONE, keeps the last row's height unchanged. Both branches set
		// visibility because a recycled row keeps the visibility of the row it last showed.
		if (position == mList.size() - 1) {
			holder.ivLine.setVisibility(View.INVISIBLE);
		} else {
			holder.ivLine.setVisibility(View.VISIBLE);
		}
		// The divider view is switched to a software layer again on every bind.
		holder.ivLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		return convertView;
	}

	class Holder {
		TextView level;
		TextView level_name;
		TextView level_num;
		ImageView ivLine;
	}

	

}
