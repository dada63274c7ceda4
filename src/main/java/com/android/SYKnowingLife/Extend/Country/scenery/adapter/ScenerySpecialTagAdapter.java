/*
 * Renders a list of MciHvTag values as tag buttons, highlighting the one whose FTID matches the
 * tag stored through setSelectTag. setSelectTag only stores the value and does not notify, so the
 * caller must refresh the list to redraw. getView inflates a new view on every call rather than
 * reusing convertView, and hides the delete button in each one.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;

import java.util.List;

/*标签适配器
*/
public class ScenerySpecialTagAdapter extends BaseAdapter {
    private List<MciHvTag> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Null means no tag is highlighted; matching is by FTID rather than object identity, so a copy
     * of a listed tag also selects it.
     */
    private MciHvTag selectTag;

    public ScenerySpecialTagAdapter(Context context, List<MciHvTag> list) {
        this.list = list;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    public void setSelectTag(MciHvTag selectTag){
        this.selectTag=selectTag;
    }
    public MciHvTag getSelectTag(){
        return selectTag;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MciHvTag tags = list.get(position);
        layoutInflater = LayoutInflater.from(parent.getContext());
        View view= layoutInflater.inflate(R.layout.scenery_tag_item_layout,null);
        ViewHolder holder=new ViewHolder();
        holder.tagName= (TextView) view.findViewById(R.id.tagName_tv);
        holder.tagDel= (ImageButton) view.findViewById(R.id.tagDel_ib);
        holder.tagDel.setVisibility(View.GONE);
        // Only selectTag is null-checked; equals is called on its FTID, so a selected tag must
        // carry a non-null FTID.
        if(null!=selectTag&&selectTag.getFTID().equals(tags.getFTID())){
            holder.tagName.setBackgroundResource(R.drawable.xtbutton);
            holder.tagName.setTextColor(Color.WHITE);

        }else {
            holder.tagName.setBackgroundResource(R.drawable.ptbutton);
            holder.tagName.setTextColor(Color.parseColor("#999999"));
        }
        // A last entry named 收起 is styled in blue on the plain background, overriding any
        // selection styling applied above.
        if("收起".equals(tags.getFName())&&position==list.size()-1) {
            holder.tagName.setBackgroundResource(R.drawable.ptbutton);
            holder.tagName.setTextColor(Color.parseColor("#2eb3e9"));
        }
        holder.tagName.setText(tags.getFName());
        return view;
    }

    class ViewHolder {
        TextView tagName;
        ImageButton tagDel;

    }

}
