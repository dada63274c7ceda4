/*
 * Shows the current user's comments as rows, each with the original title, the comment text and a
 * shortened time. Row views are reused through a Holder tag. Tapping a row opens the detail
 * activity for the commented entry. Unlike the main list adapter, it has no layout type, search
 * key or update methods, so its list is set only at construction.
 */
package com.android.SYKnowingLife.Extend.Country.becomerich.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvMyCommentRichQuickList;
import com.android.SYKnowingLife.Extend.Country.becomerich.ui.BecomeRich_Detail_Activity;

import java.util.List;

public class BecomeRich_MyComment_List_Adapter extends BaseAdapter implements  View.OnClickListener{
	
	private Context context;
	private List<MciHvMyCommentRichQuickList> mList;
	
	public BecomeRich_MyComment_List_Adapter(Context context,
			List<MciHvMyCommentRichQuickList> list) {	
		this.context=context;
		this.mList = list;
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);// 根据位置获取集合中相对应的元素
	}

	@Override
	public long getItemId(int position) {
		return position;// 位置
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// New rows look up their three text views once; recycled rows reuse the Holder, and all
		// fields are overwritten below for the new position.
		if(convertView == null){
			holder = new Holder();
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);  
			convertView = mInflater.inflate(R.layout.becomerich_mycomment_list_item, null);
			
			holder.BecomeRich_myComm_Title_TV = (TextView)convertView.findViewById(R.id.BecomeRich_myComm_Title_TV);
			holder.BecomeRich_myComm_info_TV = (TextView)convertView.findViewById(R.id.BecomeRich_myComm_info_TV);
			holder.BecomeRich_myComm_time_TV = (TextView)convertView.findViewById(R.id.BecomeRich_myComm_time_TV);
			
			convertView.setTag(holder);
			
		}else{
			holder = (Holder)convertView.getTag(); 
		}
		
		MciHvMyCommentRichQuickList mFinanceList = mList.get(position);
		
		// The title gets the fixed prefix "[原文]" so it reads apart from the comment text below it.
		holder.BecomeRich_myComm_Title_TV.setText("[原文]"+mFinanceList.getFTitle());
		holder.BecomeRich_myComm_info_TV.setText(mFinanceList.getFComment());
		
		// 去掉时间中最后一个冒号及其后的部分
		String str = mFinanceList.getFTime();
		// Cuts at the last colon, so "12:30:45" becomes "12:30". The time must contain a colon:
		// with none, lastIndexOf gives -1 and substring(0, -1) throws.
		int salt = str.lastIndexOf(":");
		str = str.substring(0, salt);
		
		holder.BecomeRich_myComm_time_TV.setText(str);
		
		// onClick sends this value as the "id" extra, the same key the main list adapter uses to
		// open the detail screen.
		holder.financeListId = mFinanceList.getFBID();
		
		convertView.setOnClickListener(this);
		
		return convertView;
	}
	
	class Holder{
		TextView BecomeRich_myComm_Title_TV;
		TextView BecomeRich_myComm_info_TV;
		TextView BecomeRich_myComm_time_TV;
		String financeListId;
	}


	@Override
	public void onClick(View v) {
		Holder holder = (Holder) v.getTag();
		Intent intent = new Intent();
	    intent.putExtra("id", holder.financeListId);
	    intent.setClass(context,BecomeRich_Detail_Activity.class);
	    context.startActivity(intent);
	}
}
