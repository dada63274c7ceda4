/*
 * Binds MciSiteList items from a raw list to contact_list_item rows, writing both the site name
 * and the phone through mark so the current keyword is highlighted in each. The two-argument
 * notifyDataSetChanged swaps the list and the keyword together and then redraws. The keyword
 * starts empty, so nothing is marked until one is given.
 */
package com.android.SYKnowingLife.Extend.User.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.User.LocalBean.MciSiteList;

import java.util.List;

/**
 * Rows of the contact-us list: site name and phone, with the search keyword in red.
 */
public class ContactListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Raw list: getView casts each element to MciSiteList, so an element of any other type fails
	 * with a ClassCastException when its row is drawn.
	 */
	private List mList;
	private String keyWord = "";

	public ContactListAdapter(Context context, List list) {
		mContext = context;
		mList = list;
	}

	/**
	 * Replaces the list and the keyword, then redraws.
	 */
	public void notifyDataSetChanged(List list, String keyWord) {
		this.mList = list;
		this.keyWord = keyWord;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_list_item, null);
		}
		MciSiteList info = (MciSiteList) mList.get(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.contact_list_item_name);
		TextView tvPhone = (TextView) convertView.findViewById(R.id.contact_list_item_phone);
		tvName.setText(mark(info.getFSiteName()));
		tvPhone.setText(mark(info.getFPhone()));
		return convertView;
	}

	private CharSequence mark(String text) {
		if (text == null) {
			return "";
		}
		if (TextUtils.isEmpty(keyWord) || !text.contains(keyWord)) {
			return text;
		}
		// Text and keyword are both HTML-encoded before the replace, so characters such as < or &
		// in site data show as text instead of being parsed as markup. Every occurrence is
		// wrapped: keyword "12" in "0312-12" makes both matches red.
		return Html.fromHtml(TextUtils.htmlEncode(text).replace(TextUtils.htmlEncode(keyWord), "<font color='#FF0000'>" + TextUtils.htmlEncode(keyWord) + "</font>"));
	}
}
