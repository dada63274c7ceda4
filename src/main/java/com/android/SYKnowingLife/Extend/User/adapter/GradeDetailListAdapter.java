/*
 * Shows MemberPointLog entries, one row each, with a trimmed time, the log content and a signed,
 * colour-coded point change. getView reuses recycled rows through the Holder kept in the view tag
 * and rewrites all three text views on every bind, so nothing carries over from a row's previous
 * entry.
 */
package com.android.SYKnowingLife.Extend.User.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.User.LocalBean.MemberPointLog;

import java.util.List;

public class GradeDetailListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MemberPointLog> mlist;

	public GradeDetailListAdapter(Context context, List<MemberPointLog> list) {
		mContext = context;
		mlist = list;
	}

	@Override
	public int getCount() {

		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gradedetail_item, null);
			holder.tvTime = (TextView) convertView.findViewById(R.id.gd_time);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.gd_content);
			holder.tvGrade = (TextView) convertView.findViewById(R.id.gd_grade);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MemberPointLog memberPointLog = mlist.get(position);
		String dateTime = memberPointLog.getFDateTime();
		// Cuts at the last colon when one exists after the first character, so "10:20:30" becomes
		// "10:20". With no colon (index -1), the text is kept whole.
		int index = dateTime.lastIndexOf(":");
		if (index > 0) {
			dateTime = dateTime.substring(0, index);
		}
		holder.tvTime.setText(dateTime);
		// Positive points get an explicit plus sign and red text, e.g. 5 shows as "+5". Zero and
		// negative values show as they are ("0", "-3") in green.
		if (memberPointLog.getFPoint() > 0) {
			holder.tvGrade.setText("+" + memberPointLog.getFPoint());
			holder.tvGrade.setTextColor(mContext.getResources().getColor(
					R.color.red));
		} else {
			holder.tvGrade.setText(memberPointLog.getFPoint() + "");
			holder.tvGrade.setTextColor(mContext.getResources().getColor(
					R.color.green));
		}
		holder.tvContent.setText(memberPointLog.getFContent() + "");
		return convertView;
	}

	class Holder {
		TextView tvTime;
		TextView tvContent;
		TextView tvGrade;
	}

}
