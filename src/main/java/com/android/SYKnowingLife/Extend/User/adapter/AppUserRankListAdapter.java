/*
 * Shows ranking rows and narrows them by user name. The adapter keeps the full list and the list
 * it shows. The filter scans the full list in a background pass, and publishResults swaps the
 * shown list and redraws, so filtering never changes the full list and an empty text brings every
 * row back.
 */
package com.android.SYKnowingLife.Extend.User.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciUserRankList;
import com.android.SYKnowingLife.Extend.User.view.ShowImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the grade ranking: rank, avatar, user name and level. The filter keeps the rows whose
 * user name contains the text (all rows for "").
 */
public class AppUserRankListAdapter extends BaseAdapter implements Filterable {

	private Activity mContext;
	private List<MciUserRankList> allList;
	private List<MciUserRankList> mList;
	private ShowImageView showImageView;

	public AppUserRankListAdapter(Activity context, List<MciUserRankList> list) {
		mContext = context;
		allList = list;
		// Both start as the same list object, so before any filter the shown rows are exactly the
		// caller's list.
		mList = list;
		showImageView = new ShowImageView(context);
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
			convertView = mContext.getLayoutInflater().inflate(R.layout.app_user_rank_list_item, null);
		}
		MciUserRankList info = mList.get(position);
		((TextView) convertView.findViewById(R.id.rank_item_rank)).setText(String.valueOf(info.getFRank()));
		((TextView) convertView.findViewById(R.id.rank_item_name)).setText(info.getFUserName());
		((TextView) convertView.findViewById(R.id.rank_item_level)).setText(String.valueOf(info.getFLevel()));
		showImageView.setPicture((ImageView) convertView.findViewById(R.id.rank_item_image),
				info.getFHeadURL(), R.drawable.icon_user_xfxc2);
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<MciUserRankList> result = new ArrayList<MciUserRankList>();
				// A null constraint counts as empty text, and every name contains "", so null and
				// "" both return all rows.
				String text = constraint == null ? "" : constraint.toString();
				for (MciUserRankList info : allList) {
					// A null user name is treated as "", so such a row matches only the empty
					// text. Matching is case-sensitive: "li" does not match "Li".
					String name = info.getFUserName() == null ? "" : info.getFUserName();
					if (name.contains(text)) {
						result.add(info);
					}
				}
				FilterResults results = new FilterResults();
				results.values = result;
				results.count = result.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// results.values is always the ArrayList built in performFiltering, which is why
				// the unchecked cast holds.
				mList = (List<MciUserRankList>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
