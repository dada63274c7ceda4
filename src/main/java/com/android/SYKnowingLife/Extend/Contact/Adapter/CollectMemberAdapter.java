/*
 * Backs a list of contact groups from one flat list that mixes MciMailTags headers with
 * MciTagsUserList members, and the class of each element picks the row layout. Header rows show
 * the tag name with its member count. Member rows show the name, an optional remark, and either a
 * loaded head image or a rounded badge with the last two characters of the name. Separator and
 * spacer visibility depend on neighbouring elements, so each row is bound against the list as it
 * stands when getView runs.
 */
package com.android.SYKnowingLife.Extend.Contact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.TextDrawable;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.MciMailTags;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.MciTagsUserList;
import com.android.SYKnowingLife.Extend.User.view.AsyncImageLoader;

import java.util.List;

public class CollectMemberAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Every element must be an MciMailTags or an MciTagsUserList; getView casts anything that is
     * not a tag to MciTagsUserList.
     */
    private List<Object> mList; // 带TAG的数据格式
    private TextDrawable.IBuilder mDrawableBuilder;
    private AsyncImageLoader imageLoader;

    static private class ViewHolder1 {
        public TextView title;
        public View line;
    }

    private class MemberItemViewHolder {
        TextView tvName;
        TextView tvJob;
        ImageView ivIcon;
        View line;
        View alpha;
    }

    // 传过来的列表（带TAG）
    public CollectMemberAdapter(Context context, List<Object> list) {
        mContext = context;
        mList = list;
        imageLoader = new AsyncImageLoader(mContext);
        // One builder serves every member row and makes the letter badges in getView.
        mDrawableBuilder = TextDrawable.builder().roundRect(100);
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
    public int getViewTypeCount() {
        // Must agree with getItemViewType, which returns 0 for headers and 1 for members, so a
        // recycled convertView always comes from the matching layout and the getTag casts hold.
        return 2; // TAG和成员两种类型
    }

    @Override
    public int getItemViewType(int position) {
        return (mList.get(position) instanceof MciMailTags) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mList.get(position) instanceof MciMailTags) { // TAG
            ViewHolder1 viewHolder1;
            if (convertView == null) {
                viewHolder1 = new ViewHolder1();
                // Inflated with a null parent, so layout params on the XML root are not applied.
                convertView = LayoutInflater.from(mContext).inflate( R.layout.collectm_item1,null);
                viewHolder1.title   = (TextView)convertView.findViewById( R.id.site_member_dir_item_name );
                viewHolder1.line = convertView.findViewById(R.id.cmm_line);
                convertView.setTag(viewHolder1);
            } else {
                viewHolder1 = (ViewHolder1)convertView.getTag();
            }
            MciMailTags nowTag = ((MciMailTags)mList.get(position));
            viewHolder1.title.setText(nowTag.getFTName()+"  (" + nowTag.getFMCount() + ")");
            // Inside this branch the current element is a tag, so the line shows only when another
            // tag follows directly, i.e. the group lists no members. For [TagA, TagB, member],
            // TagA shows the line and TagB hides it, and a tag in the last row always hides it.
            // The last-row check comes first, so get(position + 1) never runs past the end.
            if (position != mList.size() - 1 && (!(mList.get(position) instanceof MciMailTags)
                    || mList.get(position + 1) instanceof MciMailTags)) {
                viewHolder1.line.setVisibility(View.VISIBLE);
            } else {
                viewHolder1.line.setVisibility(View.GONE);
            }
        } else { // Member
            MemberItemViewHolder itemViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.collectm_item2,null);
                itemViewHolder = new MemberItemViewHolder();
                itemViewHolder.alpha     = convertView.findViewById(R.id.alpha);
                itemViewHolder.tvName = (TextView)convertView.findViewById( R.id.site_member_sort_list_item_name_tv);
                itemViewHolder.tvJob = (TextView)convertView.findViewById( R.id.site_member_sort_list_item_fjob_tv);
                itemViewHolder.ivIcon = (ImageView)convertView.findViewById(R.id.site_member_sort_list_item_image_iv);
                itemViewHolder.line     = convertView.findViewById(R.id.cmm_line);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (MemberItemViewHolder)convertView.getTag();
            }

            MciTagsUserList userItem = (MciTagsUserList)mList.get(position);

            String name = userItem.getFName();
            String head = userItem.getFHeadUrl();
            // The image path is taken when the name is empty or a head URL exists, so only a
            // non-empty name without a URL gets a letter badge. An empty name with no URL still
            // goes to LoadImage, with the empty URL and the icon_user_x2 default.
            if (StringUtils.isEmpty(name) || !StringUtils.isEmpty(head) ) {
                imageLoader.LoadImage( itemViewHolder.ivIcon, head,
                        R.drawable.icon_user_x2, 80, 80, 100f);  // 本处默认图像大小
            } else {
                // 取姓名后2位（去掉空格）
                String filteredName = StringUtils.StringFilterAll( name );
                int bgcolor;
                // j is where the shown suffix starts. For a filtered name "abc" (length 3), j is 1
                // and the badge shows "bc"; for length 1, j is 0. If filtering leaves nothing, j
                // stays 0 and the badge text is empty.
                int j = 0;
                if (filteredName.length() >= 2) {  // 2位要从后面取
                    j = filteredName.length()-2;
                }  else if (filteredName.length() >= 1) {  // 只有1位时显示该位
                    j = filteredName.length()-1;
                }
                // Colour follows the row position, not the person, so a member's colour changes
                // when rows shift. Position is never negative, so the default case does not occur.
                switch (position % 4) {  // 按位置轮换背景色
                    case 0 :
                        bgcolor = R.color.site_member_blue;
                        break;
                    case 1 :
                        bgcolor = R.color.site_member_purple;
                        break;
                    case 2 :
                        bgcolor = R.color.site_member_pink;
                        break;
                    case 3 :
                        bgcolor = R.color.site_member_orange;
                        break;
                    default:
                        bgcolor = R.color.site_member_blue;
                }
                TextDrawable drawable = mDrawableBuilder.build(filteredName.substring(j,filteredName.length()),
                        mContext.getResources().getColor( bgcolor ));
                itemViewHolder.ivIcon.setImageDrawable(drawable);
            }

            itemViewHolder.tvName.setText(name);
            if (StringUtils.isEmpty(userItem.getFRemark())) {
                itemViewHolder.tvJob.setVisibility(View.GONE);
            } else {
                itemViewHolder.tvJob.setText( userItem.getFRemark() );
                itemViewHolder.tvJob.setVisibility(View.VISIBLE);
            }

            // The spacer appears only on the first member after a header. position 0 is checked
            // first so get(-1) is never called.
            if (position != 0 && mList.get(position - 1) instanceof MciMailTags) {
                itemViewHolder.alpha.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.alpha.setVisibility(View.GONE);
            }

            // 最后一行不显示分割线
            if (position == mList.size() - 1) {
                // Set in both branches because recycled rows keep the visibility from their
                // earlier use.
                itemViewHolder.line.setVisibility(View.GONE);
            }  else {
                itemViewHolder.line.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

}
