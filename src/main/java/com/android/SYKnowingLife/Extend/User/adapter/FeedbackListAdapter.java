/*
 * Binds a list of MciWsOnlineFeedback records to rows inflated from feedback_list_item, with one
 * row per entry. getView inflates a row only when the ListView offers no recycled view, and keeps
 * its child views in a Holder stored as the view tag. On every call it then fills the head image,
 * user name, trimmed time, content, optional reply and grade badges. The list is held by
 * reference, so the caller changes it and then calls notifyDataSetChanged.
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
import com.android.SYKnowingLife.Extend.User.LocalBean.MciUserGrade;
import com.android.SYKnowingLife.Extend.User.WebEntity.MciWsOnlineFeedback;
import com.android.SYKnowingLife.Extend.User.view.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {

	private Context context;
	private List<MciWsOnlineFeedback> mList;

	public FeedbackListAdapter(Context context, List<MciWsOnlineFeedback> mList) {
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
			convertView = inflater.inflate(R.layout.feedback_list_item, null);
			holder.userhead = ((ImageView) convertView
					.findViewById(R.id.feedback_list_userhead));
			holder.userName = ((TextView) convertView
					.findViewById(R.id.feedback_list_username));
			holder.time = ((TextView) convertView
					.findViewById(R.id.feedback_list_time));
			holder.content = ((TextView) convertView
					.findViewById(R.id.feedback_list_content));
			holder.reply = ((TextView) convertView
					.findViewById(R.id.feedback_list_reply));
			holder.score = ((GradeView) convertView
					.findViewById(R.id.feedback_list_user_rank_score_and_task));
			// The Holder tag lets the else branch skip the findViewById lookups when a row is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MciWsOnlineFeedback info = mList.get(position);
		if (info != null) {
			if (info != null && info.getMciFeedbackUser() != null) {
				String himg = info.getMciFeedbackUser().getFHeadURL();
				if (himg != null && !himg.equals("")) {

					// A failed download falls back to icon_user_h2, the same icon used when there
					// is no URL.
					DisplayImageOptions op = new DisplayImageOptions.Builder()
							.showImageOnFail(R.drawable.icon_user_h2).build();
					ImageLoader.getInstance().displayImage(himg,
							holder.userhead, op);
				} else {
					// Cancelling first stops a load started for the entry this recycled view
					// showed before from replacing the default icon after it is set.
					ImageLoader.getInstance().cancelDisplayTask(holder.userhead);
					holder.userhead.setImageResource(R.drawable.icon_user_h2);
				}
				holder.userName.setText(info.getMciFeedbackUser().getFUserName());
			}
			if (info.getFTime() != null) {
				// Keeps everything before the last space, so "A B C" is shown as "A B".
				int index = info.getFTime().lastIndexOf(" ");
				String time = info.getFTime().substring(0, index);
				holder.time.setText(time);
			}

			holder.content.setText(info.getFContent() + "");
			// The reply line appears only when a reply exists. Otherwise it is set to GONE, which
			// also clears a reply left on a recycled row.
			if (info.getFReplyContent() != null) {
				holder.reply.setVisibility(View.VISIBLE);
				String content = "回复：";
				content = content + info.getFReplyContent();
				holder.reply.setText(content);
			} else {
				holder.reply.setVisibility(View.GONE);
			}
			MciUserGrade grade = info.getMciUserGrade();
			if (grade != null) {
				// GradeView takes the crown, sun, moon and star counts in that order.
				holder.score.setParam(info.getMciUserGrade().getFCrownCount(),
						info.getMciUserGrade().getFSunCount(), info
								.getMciUserGrade().getFMoonCount(), info
								.getMciUserGrade().getFStarCount());
			} else {
				// With no grade, all four counts are 0, so badges from the row's previous entry
				// are cleared.
				holder.score.setParam(0, 0, 0, 0);
			}
		}

		return convertView;
	}

	class Holder {
		ImageView userhead;
		TextView userName;
		TextView time;
		TextView content;
		TextView reply;
		GradeView score;

	}

}
