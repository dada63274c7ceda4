/*
 * Binds call-log entries to disabled list rows that show a call-type icon, a duration or
 * missed-call text, and the call time. Rows are recycled through a ViewHolder kept in each view's
 * tag.
 */
package com.android.SYKnowingLife.Extend.Dynamic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.DateUtil;
import com.android.SYKnowingLife.Extend.Dynamic.LocalBean.CallEntity;

import java.util.ArrayList;

/**
 * 通话详单Adapter
 */
public class CallDetailAdapter extends BaseAdapter{

	/**
	 * Kept by reference, so getCount and getView read its current contents on every call.
	 */
	private ArrayList<CallEntity> callEntryList;
	private LayoutInflater inflater;

	public CallDetailAdapter(Context context, ArrayList<CallEntity> callEntries) { 
		this.callEntryList = callEntries;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so rows cannot be clicked or selected.
		return false;
	}	
	
	@Override
	public int getCount() {
		return callEntryList.size();
	}

	@Override
	public Object getItem(int arg0) { 
		return callEntryList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) { 
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallEntity entry = callEntryList.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dynamic_calllog_detail_by_number_item, null);
			holder = new ViewHolder();
			holder.calltypeImage = (ImageView) convertView.findViewById(R.id.calllog_detail_by_number_calltype_img);
			holder.lastTime = (TextView) convertView.findViewById(R.id.calllog_detail_by_number_lasttime_tv);
			holder.calltime = (TextView) convertView.findViewById(R.id.calllog_detail_by_number_calltime_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Type 1 gets the incoming icon, 2 the outgoing icon, and any other type the ignored icon.
		holder.calltypeImage.setImageResource(getLogTypeForType(entry.getiCallType()));
		// clear text left over from a recycled row
		holder.lastTime.setText("");
		// An incoming call with zero duration keeps the cleared, empty text.
		if(entry.getiCallType() == 1 && entry.getiDuration() != 0){//来电
			holder.lastTime.setText(DateUtil.getLastTime("通话0秒", entry.getiDuration()));
		}
		// Outgoing calls get the same duration text whether or not the duration is zero.
		if(entry.getiCallType() == 2 && entry.getiCallType() != 3){//拨出
			if(entry.getiDuration() == 0){
				holder.lastTime.setText(DateUtil.getLastTime("通话0秒",  entry.getiDuration()));
			}else{
				holder.lastTime.setText(DateUtil.getLastTime("通话0秒",  entry.getiDuration()));
			}
		} 
		// Types 3 and 5 both use the missed-call label, which overrides any text set above.
		if(entry.getiCallType() == 5 || entry.getiCallType() == 3){//未接来电
			holder.lastTime.setText(DateUtil.getLastTime("未接来电", entry.getiDuration()));
		}
		holder.calltime.setText(DateUtil.getTimeForDate(entry.getlCallTime())); 

		return convertView;
	}

	private class ViewHolder {
		ImageView calltypeImage;
		TextView lastTime;
		TextView calltime; 
	}

	private int getLogTypeForType(int type) {
		if (type == 1)
			return R.drawable.icon_dial_in;
		else if (type == 2)
			return R.drawable.icon_dial_out;
		else
			return R.drawable.icon_dial_ignore;
	}

}
