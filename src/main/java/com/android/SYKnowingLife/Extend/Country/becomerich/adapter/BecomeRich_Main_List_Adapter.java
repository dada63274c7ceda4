/*
 * Binds a list of quick-list entries into ListView rows and opens the detail activity with the
 * row's id when a row is tapped. The layout comes from the type given at construction. Rows are
 * reused through a Holder stored as each row's tag. Callers swap in a new list and search key with
 * notifyDataSetChanged(list, key), or append rows with addList. A key that is not empty marks each
 * match in the title in red. A tap works only because getView has already stored the Holder, with
 * the item's id, on that row.
 */
package com.android.SYKnowingLife.Extend.Country.becomerich.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvRichQuickList;
import com.android.SYKnowingLife.Extend.Country.becomerich.ui.BecomeRich_Detail_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BecomeRich_Main_List_Adapter extends BaseAdapter implements  View.OnClickListener{
	
	private Context context;
	private List<MciHvRichQuickList> mList;
	/**
	 * Set once at construction; getView picks a layout only for 0 or 1.
	 */
	private int type ;// 0 主列表布局，1 关联列表布局
	
	/**
	 * Stays null until notifyDataSetChanged(list, key) is called, so titles show without marking
	 * until then.
	 */
	private String key;
	
	public BecomeRich_Main_List_Adapter(Context context,
			List<MciHvRichQuickList> list,int type) {	
		this.context=context;
		this.mList = list;
		this.type = type;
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
	/**
	 * 数据更新
	 * @param list
	 */
	public void notifyDataSetChanged(List<MciHvRichQuickList> list,String key) {
		// Keeps the caller's list object itself, not a copy, so later changes the caller makes to
		// it appear on the next redraw.
		this.mList = list;
		this.key = key;
		notifyDataSetChanged();

	}
	/**
	 * 数据增加
	 * 
	 * @param lists
	 */
	public void addList(List<MciHvRichQuickList> lists) {
		// Appends into the held list, which is the same object passed to the constructor or to
		// notifyDataSetChanged.
		mList.addAll(lists);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row looks up its child views once and keeps them in a Holder tag; a recycled row
		// reuses that Holder. Every field below is therefore set again for each position, because
		// a recycled row still shows the previous item's values.
		if(convertView == null){
			holder = new Holder();
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);  
			if(type == 0){
				convertView = mInflater.inflate(R.layout.becomerich_main_list_item, null);
			}else if(type == 1){
				convertView = mInflater.inflate(R.layout.becomerich_connect_list_item, null);
			}
			
			holder.BecomeRich_IV = (ImageView)convertView.findViewById(R.id.BecomeRich_IV);
			holder.BecomeRich_Title_TV = (TextView)convertView.findViewById(R.id.BecomeRich_Title_TV);
			holder.BecomeRich_attention_TV = (TextView)convertView.findViewById(R.id.BecomeRich_attention_TV);
			holder.BecomeRich_comment_TV = (TextView)convertView.findViewById(R.id.BecomeRich_comment_TV);
			holder.BecomeRich_info_Tag_TV = (TextView)convertView.findViewById(R.id.BecomeRich_info_Tag_TV);
			holder.attention = (LinearLayout)convertView.findViewById(R.id.attention);
			holder.comment = (LinearLayout)convertView.findViewById(R.id.comment);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag(); 
		}
		
		MciHvRichQuickList mFinanceList = mList.get(position);
		
		
		// Only a null image URL hides the image; an empty string still shows the view and is
		// passed to ImageLoader.
		if(mFinanceList.getFTitleImg()!=null ){//有图
			holder.BecomeRich_IV.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mFinanceList.getFTitleImg(),holder.BecomeRich_IV,ImageLoaderUtil.getInstance().getDisplayOptions(5, R.drawable.xfxc_icon01));
		
		}else{//没图
			holder.BecomeRich_IV.setVisibility(View.GONE);
		}
		
		// A count of 0 or less hides the whole attention block; a count of 3 shows it with the
		// text "3".
		if(mFinanceList.getFAttentionCount()>0){
			holder.attention.setVisibility(View.VISIBLE);
			holder.BecomeRich_attention_TV.setText(mFinanceList.getFAttentionCount()+"");
		}else{
			holder.attention.setVisibility(View.GONE);
		}
		if(mFinanceList.getFRemarkCount()>0){
			holder.comment.setVisibility(View.VISIBLE);
			holder.BecomeRich_comment_TV.setText(mFinanceList.getFRemarkCount()+"");
		}else{
			holder.comment.setVisibility(View.GONE);
		}
		
		if(TextUtils.isEmpty(key)){// 如果搜索的内容为空则不全要变色
			holder.BecomeRich_Title_TV.setText(mFinanceList.getFTitle());
		}else{
			// Every occurrence is wrapped, e.g. title "养猪技术" with key "养猪" becomes "<font
			// color='#FF0000'>养猪</font>技术". Title and key are escaped first, so markup in the
			// title shows as typed.
			holder.BecomeRich_Title_TV.setText(Html.fromHtml(TextUtils.htmlEncode(mFinanceList.getFTitle()).replace(TextUtils.htmlEncode(key), "<font color='#FF0000'>" + TextUtils.htmlEncode(key) + "</font>")));
		}
		
		holder.BecomeRich_info_Tag_TV.setText(mFinanceList.getFTagName());
		
		// Stored on the holder so that onClick, which reads the holder from the tapped row's tag,
		// opens whichever item is bound to that row now, even after recycling.
		holder.financeListId = mFinanceList.getId();
	
		convertView.setOnClickListener(this);
		
		return convertView;
	}
	
	class Holder{
		ImageView BecomeRich_IV;
		TextView BecomeRich_Title_TV;
		TextView BecomeRich_attention_TV;
		TextView BecomeRich_comment_TV;
		LinearLayout attention;
		LinearLayout comment;
		TextView BecomeRich_info_Tag_TV;
		
		String financeListId;
	}


	@Override
	public void onClick(View v) {
		// The tag set in getView is the Holder, so the id is the one for the item shown in that
		// row.
		Holder holder = (Holder) v.getTag();
		Intent intent = new Intent();
	    intent.putExtra("id", holder.financeListId);
	    intent.setClass(context,BecomeRich_Detail_Activity.class);
	    context.startActivity(intent);
	}
}
