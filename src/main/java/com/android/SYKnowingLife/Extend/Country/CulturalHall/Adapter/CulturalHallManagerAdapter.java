/*
 * Manager list of activities, each with a state label and edit, toggle and delete actions. Delete
 * and the toggle do no work here; they post what 1 messages to the owner's Handler, which carries
 * out the request. Edit sets the isFromActivityManager flag, then opens
 * CulturalHallPublishActivity. A row tap opens the details page in manager mode.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallInfo;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallDetailsActivity;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.ui.CulturalHallPublishActivity;

import java.util.List;

/**
 * 活动管理列表。点击一行打开管理页面的活动详情；编辑打开发布页面；删除、暂停、发布交给 Handler：
 * what 1，arg1 1 删除 2 暂停 3 发布，obj 活动id
 */
public class CulturalHallManagerAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference: notifyDataSetChanged(List) swaps it, and addList appends into it.
	 */
	private List<CulturalHallInfo> mList;
	/**
	 * Must be non-null, because sendMessage uses it without a check.
	 */
	private Handler mHandler;

	public CulturalHallManagerAdapter(Context mContext, List<CulturalHallInfo> mList, Handler mHandler) {
		this.mContext = mContext;
		this.mList = mList;
		this.mHandler = mHandler;
	}

	public void notifyDataSetChanged(List<CulturalHallInfo> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	public void addList(List<CulturalHallInfo> mList) {
		this.mList.addAll(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.culturalhall_manager_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.culturalhall_manager_item_title);
			holder.tvState = (TextView) convertView.findViewById(R.id.culturalhall_manager_item_state);
			holder.tvEdit = (TextView) convertView.findViewById(R.id.culturalhall_manager_item_edit);
			holder.tvChange = (TextView) convertView.findViewById(R.id.culturalhall_manager_item_change);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.culturalhall_manager_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CulturalHallInfo info = mList.get(position);
		holder.tvTitle.setText(info.getFTitle());
		// State codes are 1 for draft and 2 for published; any other value is shown as paused.
		final int state = info.getFState();
		if (state == 1) {
			holder.tvState.setText("草稿");
		} else if (state == 2) {
			holder.tvState.setText("已发布");
		} else {
			holder.tvState.setText("已暂停");
		}
		// 已发布的活动可暂停，草稿和暂停的活动可发布
		holder.tvChange.setText(state == 2 ? "暂停" : "发布");
		// Only drafts show the edit button.
		holder.tvEdit.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		holder.tvChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A published activity (2) sends arg1 2 to pause it. Any other state sends 3 to
				// publish; for example, a draft (1) sends 3.
				sendMessage(state == 2 ? 2 : 3, info.getId());
			}
		});
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(1, info.getId());
			}
		});
		holder.tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag goes into shared preferences rather than the intent. It is written
				// before startActivity, so it is already stored when the publish page starts.
				SharedPreferencesUtil.setBooleanValueByKey("isFromActivityManager", true);
				Intent intent = new Intent(mContext, CulturalHallPublishActivity.class);
				intent.putExtra("id", info.getId());
				mContext.startActivity(intent);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CulturalHallDetailsActivity.class);
				// isManagerType 1 separates this entry from the visitor one in
				// CulturalHallListAdapter, which sends the same id and sname without this extra.
				intent.putExtra("isManagerType", 1);
				intent.putExtra("id", info.getId());
				intent.putExtra("sname", info.getFSName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Takes a message from the handler's pool: what is 1, arg1 is the action code (1 delete, 2
	 * pause, 3 publish) and obj is the activity id string.
	 */
	private void sendMessage(int action, String id) {
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		msg.arg1 = action;
		msg.obj = id;
		mHandler.sendMessage(msg);
	}

	/**
	 * Views are looked up once per inflated row and then reused through the view's tag.
	 */
	class Holder {
		TextView tvTitle;
		TextView tvState;
		TextView tvEdit;
		TextView tvChange;
		TextView tvDelete;
	}
}
