/*
 * Backs the dialer's contact list. It keeps a full list and a filtered list, and only the filtered
 * list is shown. assignment replaces both lists with copies of the given list. The Filter matches
 * typed digits against each contact's number and against the keypad digits of the name's Latin
 * letters. Android runs performFiltering on a worker thread, then publishResults on the UI thread,
 * which swaps in the result and refreshes the view.
 */
package com.android.SYKnowingLife.Extend.Contact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.ContactBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 拨号盘联系人列表：按输入的数字过滤，号码包含这些数字、或姓名字母按九宫格键对应的数字包含这些数字的联系人
 */
public class T9Adapter extends BaseAdapter implements Filterable {

	// a-z 在九宫格上的数字键
	private static final String T9_KEYS = "22233344455566677778889999";

	private Context mContext;
	/**
	 * Source for every filter pass; never displayed directly.
	 */
	private List<ContactBean> mAllList = new ArrayList<ContactBean>();
	/**
	 * Read by getCount, getItem and getView, and replaced wholesale by each filter result.
	 */
	private List<ContactBean> mList = new ArrayList<ContactBean>();
	private Filter mFilter;

	public T9Adapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies the list, so later changes to the caller's list don't reach the adapter. Any earlier
	 * filter result is discarded until the filter runs again.
	 */
	public void assignment(List<ContactBean> list) {
		mAllList = new ArrayList<ContactBean>(list);
		mList = new ArrayList<ContactBean>(list);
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
			// Rows are reused through convertView, but the two TextViews are looked up again on
			// every bind.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.t9_contact_item, parent, false);
		}
		ContactBean bean = mList.get(position);
		((TextView) convertView.findViewById(R.id.t9_name)).setText(bean.getFName());
		((TextView) convertView.findViewById(R.id.t9_number)).setText(bean.getFPhoneCode());
		return convertView;
	}

	/**
	 * Maps each letter a-z to a keypad digit through T9_KEYS by its offset from 'a', and drops
	 * everything else. For example, "Bob Li" gives "262" + "54" = "26254". A name with no Latin
	 * letters gives an empty string.
	 */
	private static String toT9(String name) {
		StringBuilder sb = new StringBuilder();
		if (name != null) {
			// Locale.US keeps lowercasing independent of the device locale's special case rules.
			for (char ch : name.toLowerCase(Locale.US).toCharArray()) {
				if (ch >= 'a' && ch <= 'z') {
					sb.append(T9_KEYS.charAt(ch - 'a'));
				}
			}
		}
		return sb.toString();
	}

	@Override
	public Filter getFilter() {
		// Created on first request and reused for every later filtering call.
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// A null or empty constraint matches every contact, because contains("") is
					// always true.
					String digits = constraint == null ? "" : constraint.toString();
					List<ContactBean> result = new ArrayList<ContactBean>();
					for (ContactBean bean : mAllList) {
						String number = bean.getFPhoneCode() == null ? "" : bean.getFPhoneCode();
						// Matches a substring anywhere. For example, "54" matches the number
						// 13954000000 and also the name "Bob Li" through its keypad form "26254".
						if (number.contains(digits) || toT9(bean.getFName()).contains(digits)) {
							result.add(bean);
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
					// Replaces the list reference instead of changing it, so mAllList stays intact
					// for the next query.
					mList = (List<ContactBean>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return mFilter;
	}
}
