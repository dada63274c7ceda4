/*
 * Shows mail tags as a checklist in which each row gives the tag name and its member count,
 * highlights the current search word and shows a checked or unchecked icon depending on whether
 * the tag is in the selected list. setSearchWord and setSelectList only store values and do not
 * redraw. The caller refreshes the rows afterwards, either through notifyDataSetChanged or row by
 * row with updateView, which rebinds one existing view through the same setData path as getView.
 */
package com.android.SYKnowingLife.Extend.Contact.Adapter;

import android.content.Context;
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
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.MciMailTags;

import java.util.ArrayList;
import java.util.List;

public class SelectTagAdapter  extends BaseAdapter {
    private Context mContext;
    private List<MciMailTags> siteMemberDetailData;
    private List<MciMailTags> sList;
    private String searchWord = "";


	public SelectTagAdapter(Context context, List<MciMailTags> siteMemberDetails) {
		mContext = context;
		this.siteMemberDetailData = siteMemberDetails;
		sList =new ArrayList<MciMailTags>();
	}
	
	public void setSearchWord(String searchWord){
		this.searchWord = searchWord;
	}
	
	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list do not
	 * change which rows show as selected.
	 */
	public void setSelectList(List<MciMailTags> mList){
		this.sList.clear();
		this.sList.addAll(mList);
	}
 
	@Override
	public int getCount() {
		return siteMemberDetailData.size();
	}

	@Override
	public Object getItem(int position) {
		return siteMemberDetailData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        MemberItemViewHolder memberItemViewHolder = null;

        if (convertView == null
                || convertView.getTag() != memberItemViewHolder
                || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collectm_item1, null);
            memberItemViewHolder = new MemberItemViewHolder();
            memberItemViewHolder.tvName = (TextView) convertView.findViewById(R.id.site_member_dir_item_name);
            memberItemViewHolder.ivMoreIcon = (ImageView) convertView.findViewById(R.id.cmm_icon);
            memberItemViewHolder.line =  convertView.findViewById(R.id.cmm_line);
            convertView.setTag(memberItemViewHolder);
        } else {
            memberItemViewHolder = (MemberItemViewHolder) convertView.getTag();
        }

        setData(memberItemViewHolder, position);
        
        return convertView;
    }
    
    public void setData(MemberItemViewHolder memberItemViewHolder, int position) {
    	MciMailTags memberDetail = siteMemberDetailData.get(position);
    	// Both the label and the search word are HTML-encoded before the replace, so they match in
    	// the same encoded form. The tag name "A&B" with count 3 becomes "A&amp;B  (3)", and the
    	// search word "&" becomes "&amp;", which is then wrapped in a font tag and rendered in
    	// colour by Html.fromHtml.
    	String replaceD = TextUtils.htmlEncode(memberDetail.getFTName()+"  "+"("+memberDetail.getFMCount()+")");
    	String encodedWord = TextUtils.htmlEncode(this.searchWord);
        memberItemViewHolder.tvName.setText(Html.fromHtml(replaceD.replace(encodedWord, "<font color='#ff6633'>" + encodedWord + "</font>")));
        // Selection depends on how MciMailTags defines equality, because contains compares with
        // equals.
        if(sList.contains(memberDetail)){
        	memberItemViewHolder.ivMoreIcon.setImageResource(R.drawable.icon_choice_p44);
        }else{
        	memberItemViewHolder.ivMoreIcon.setImageResource(R.drawable.icon_choice_n44);
        }
        
        int lineMarginLet = DensityUtil.dip2px(15);
        // Every divider is indented 15dp except the last row's, which runs full width from the
        // left edge.
        if(position == siteMemberDetailData.size()-1){
        	lineMarginLet = 0;
        }else{
        	lineMarginLet = DensityUtil.dip2px(15);
        }
        LinearLayout.LayoutParams lparams1 = (LinearLayout.LayoutParams)memberItemViewHolder.line.getLayoutParams();
        lparams1.setMargins(lineMarginLet, 0, 0, 0);
	    lparams1.width =  LinearLayout.LayoutParams.MATCH_PARENT;
	    lparams1.height =  DensityUtil.dip2px(1);
	    memberItemViewHolder.line.setLayoutParams(lparams1);
    }
    
    private class MemberItemViewHolder {
        TextView tvName;
        ImageView ivMoreIcon;
        View line;
    }
    
    
    /**
     * The view must be a row built by getView, because its tag is cast to the holder. Looking up
     * the child views again and calling setData redraws one row without redrawing the whole list.
     */
    public void updateView(View v, int itemIndex) {
    	if (v == null)
    		return;
    	MemberItemViewHolder vh = (MemberItemViewHolder) v.getTag();
    	vh.tvName = (TextView) v.findViewById(R.id.site_member_dir_item_name);
    	vh.ivMoreIcon = (ImageView) v.findViewById(R.id.cmm_icon);
    	vh.line = v.findViewById(R.id.cmm_line);
    	setData(vh, itemIndex);
    }
}
