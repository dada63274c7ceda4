/*
 * Binds MciUserTaskInfo tasks to user_today_task_item rows, showing the task name, its score and a
 * state label chosen from the status code. It takes an Activity rather than a Context because it
 * inflates through that activity's own layout inflater.
 */
package com.android.SYKnowingLife.Extend.User.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.User.WebEntity.MciUserTaskInfo;

import java.util.List;

/**
 * Rows of today's tasks: the name ("{AN}" stands for the app name), the coins it gives and
 * whether it is done (status 1).
 */
public class UserTodayTaskAdapter extends BaseAdapter {

	private Activity mContext;
	private List<MciUserTaskInfo> mList;

	public UserTodayTaskAdapter(Activity context, List<MciUserTaskInfo> list) {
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
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.user_today_task_item, null);
		}
		// The score is shown as "+" followed by the raw value, so 5 gives "+5". Only status code 1
		// shows 已完成; any other code, including 0, shows 去完成.
		MciUserTaskInfo info = mList.get(position);
		// A null name shows as empty. Otherwise each "{AN}" is replaced by the core module's
		// app_name string, so "Share {AN}" becomes "Share " followed by that name.
		String name = info.getFName() == null ? "" : info.getFName()
				.replace("{AN}", mContext.getString(com.EvlaTix.Core.R.string.app_name));
		((TextView) convertView.findViewById(R.id.task_item_name)).setText(name);
		((TextView) convertView.findViewById(R.id.task_item_score)).setText("+" + info.getFScore());
		((TextView) convertView.findViewById(R.id.task_item_state))
				.setText(info.getFStatusCode() == 1 ? "已完成" : "去完成");
		return convertView;
	}
}
