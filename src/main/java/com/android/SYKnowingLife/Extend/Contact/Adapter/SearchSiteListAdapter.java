/*
 * Binds site search results to list rows, each showing the site's name, memo and code with the
 * search keyword in red, plus an avatar, badges and a join status. The caller fills or extends the
 * list through the three-argument notifyDataSetChanged, which also stores the keyword that getView
 * highlights. getView copies each result into a SiteListItem stored as the avatar's tag, and
 * tapping the avatar opens SiteDetailActivity with it. Tapping the join button passes the row
 * position to the JoinSiteClick callback, which must be set before then.
 */
package com.android.SYKnowingLife.Extend.Contact.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Contact.WebEntity.MciSiteInfoSearch;
import com.android.SYKnowingLife.Extend.Contact.WebEntity.SiteListItem;
import com.android.SYKnowingLife.Extend.Contact.ui.SiteDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

/**
 * 站点搜索列表适配器
 */
public class SearchSiteListAdapter extends BaseAdapter {

    /**
     * An Activity rather than a plain Context, because the avatar click handler starts
     * SiteDetailActivity from it.
     */
    private Activity mContext;
    /**
     * Holds the list passed to the constructor, not a copy, so the clear and addAll calls in
     * notifyDataSetChanged also change the caller's list.
     */
    private ArrayList<MciSiteInfoSearch> mSearchSiteList;
    /**
     * Built in the constructor as a drawable-scheme URI for the group icon, so a missing avatar
     * URL still goes through the image loader.
     */
    String errorUrl = "";
    /**
     * Each row's name, memo and code highlight this text, and it is replaced on every reload.
     */
    private String keyWords = "";
    /**
     * Called with the row position when a join button is tapped, and stays null until
     * setJoinSiteClick is called.
     */
    private JoinSiteClick joinSiteClick;

    public interface JoinSiteClick {
        public void onJoinSite(int position);
    }

    public SearchSiteListAdapter(Activity context, ArrayList<MciSiteInfoSearch> mSearchSiteList) {
        mContext = context;
        this.mSearchSiteList = mSearchSiteList;
        // Universal Image Loader's DRAWABLE scheme wraps the resource id into a URI string that
        // displayImage can load like any other URL.
        errorUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.icon_group));
    }

    public JoinSiteClick getJoinSiteClick() {
        return joinSiteClick;
    }

    public void setJoinSiteClick(JoinSiteClick joinSiteClick) {
        this.joinSiteClick = joinSiteClick;
    }

    /**
     * Any loadMode other than 1 appends, so a list of 10 given 5 more results with mode 2 has 15
     * rows. A null list with mode 1 leaves the list empty, and with any other mode only the
     * keyword changes.
     */
    public synchronized void notifyDataSetChanged(ArrayList<MciSiteInfoSearch> mSearchSiteList, String keyWords, int loadMode) {
        // load mode 1 replaces the current list
        if (loadMode == 1) {
            this.mSearchSiteList.clear();
        }
        this.keyWords = keyWords;
        if (mSearchSiteList != null) {
            this.mSearchSiteList.addAll(mSearchSiteList);
        }

        // The inherited no-argument version redraws the visible rows with the new data and
        // keyword.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSearchSiteList.size();
    }

    @Override
    public MciSiteInfoSearch getItem(int position) {
        return mSearchSiteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.site_search_list_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.site_main_list_name_tv);
            holder.tvDes = (TextView) convertView.findViewById(R.id.site_main_list_memo_tv);
            holder.tvCode = (TextView) convertView.findViewById(R.id.site_main_list_item_fscode_tv);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.site_main_list_item_image_iv);
            holder.ivGroupSite = (ImageView) convertView.findViewById(R.id.lvSiteGroup);
            holder.ivSiteStatus = (ImageView) convertView.findViewById(R.id.lvSiteStatus);
            holder.btnJoinSite = (Button) convertView.findViewById(R.id.site_main_list_item_join_btn);
            holder.tvCannotJoinSite = (TextView) convertView.findViewById(R.id.site_main_list_item_cannotjoin_tv);
            holder.tvHasJoinSite = (TextView) convertView.findViewById(R.id.site_main_list_item_hasjoin_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MciSiteInfoSearch siteInfo = mSearchSiteList.get(position);

        // A null keyword becomes empty, so setText shows the plain text with no highlighting.
        if (keyWords == null) {
            keyWords = "";
        }
        //设置名称
        setText(holder.tvName, siteInfo.getFName(), keyWords);
        //设置描述
        setText(holder.tvDes, siteInfo.getFMemo(), keyWords);
        //设置编号
        setText(holder.tvCode, siteInfo.getFSCode(), keyWords);
        //设置头像
        String url = siteInfo.getFHeadURL();
        // A null or empty avatar URL falls back to errorUrl, and the display options also name the
        // group icon.
        if (url == null || url.equals(""))
            url = errorUrl;
        ImageLoader.getInstance().displayImage(url, holder.ivIcon,
                ImageLoaderUtil.getInstance().getDisplayOptions(200, R.drawable.icon_group));
        // Copies the search result field by field into the SiteListItem type that is sent to the
        // detail screen.
        SiteListItem siteListItem = new SiteListItem();
        siteListItem.setFCreator(siteInfo.getFCreator());
        siteListItem.setFDirLastGetTime(siteInfo.getFDirLastGetTime());
        siteListItem.setFHasIntro(siteInfo.getFHasIntro());
        siteListItem.setFHeadBigURL(siteInfo.getFHeadBigURL());
        siteListItem.setFHeadURL(siteInfo.getFHeadURL());
        siteListItem.setFIsGroupSite(siteInfo.getFIsGroupSite());
        siteListItem.setFIsRealAudit(siteInfo.getFIsRealAudit());
        siteListItem.setFIsJoined(siteInfo.isFIsJoined());
        siteListItem.setFJoinNeedField(siteInfo.getFJoinNeedField());
        siteListItem.setFMemo(siteInfo.getFMemo());
        siteListItem.setFName(siteInfo.getFName());
        siteListItem.setFVerifyCode(siteInfo.getFVerifyCode());
        siteListItem.setFRegionName(siteInfo.getFRegionName());
        siteListItem.setFSCode(siteInfo.getFSCode());
        siteListItem.setFSiteType(siteInfo.getFSiteType());
        siteListItem.setFRecommCode(siteInfo.getFRecommCode());
        siteListItem.setFRecType(siteInfo.getFRecType());
        siteListItem.setFLinkPerson(siteInfo.getFLinkPerson());
        siteListItem.setFLinkPhone(siteInfo.getFLinkPhone());
        siteListItem.setFLinkEmail(siteInfo.getFLinkEmail());

        // The copy is stored on the view and read back when tapped, so a recycled row opens the
        // site it currently shows rather than the one it was created for.
        holder.ivIcon.setTag(siteListItem);
        //查看详情
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toDetail = new Intent(mContext, SiteDetailActivity.class);
                Bundle bdl = new Bundle();
                SiteListItem listItem = (SiteListItem) v.getTag();
                // The site goes into the Intent as a Serializable under this key, so the detail
                // screen must read the same key.
                bdl.putSerializable("site_detail_activity_show", listItem);
                toDetail.putExtras(bdl);
                mContext.startActivity(toDetail);

            }
        });
        //是否集团站点
        if (siteInfo.getFIsGroupSite()) {
            holder.ivGroupSite.setVisibility(View.VISIBLE);
        } else {
            holder.ivGroupSite.setVisibility(View.GONE);
        }
        //是否认证站点
        if (siteInfo.getFIsRealAudit()) {
            holder.ivSiteStatus.setVisibility(View.VISIBLE);
        } else {
            holder.ivSiteStatus.setVisibility(View.GONE);
        }

        //是否加入
        if (siteInfo.isFIsJoined() || siteInfo.getFSCode().equals("7777")) {
            holder.btnJoinSite.setVisibility(View.GONE);
            holder.tvHasJoinSite.setVisibility(View.VISIBLE);
            holder.tvCannotJoinSite.setVisibility(View.GONE);
        } else if (siteInfo.getFVerifyCode() == 4) {
            holder.btnJoinSite.setVisibility(View.GONE);
            holder.tvHasJoinSite.setVisibility(View.GONE);
            holder.tvCannotJoinSite.setVisibility(View.VISIBLE);
        } else {
            holder.btnJoinSite.setVisibility(View.VISIBLE);
            holder.tvHasJoinSite.setVisibility(View.GONE);
            holder.tvCannotJoinSite.setVisibility(View.GONE);
        }
        // The listener is set again on every bind so it carries this row's position rather than
        // the one the view was first created for.
        holder.btnJoinSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinSiteClick.onJoinSite(position);
            }
        });
        return convertView;
    }


    private class ViewHolder {

        TextView tvName;
        TextView tvDes;
        TextView tvCode;
        ImageView ivIcon;
        ImageView ivGroupSite;
        ImageView ivSiteStatus;
        Button btnJoinSite;
        TextView tvCannotJoinSite;
        TextView tvHasJoinSite;
    }

    /**
     * Clears the view when the text is empty so a recycled row shows no old value, and builds
     * coloured spans only when there is a keyword.
     */
    private void setText(TextView textView, String text, String keyWord) {
        if (StringUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            if (StringUtils.isEmpty(keyWord)) {
                textView.setText(text);
            } else {
                textView.setText(filterKeyWord(text, keyWord));
            }
        }
    }

    /**
     * 处理关键字变色
     *
     * @param filter
     * @param keyWord
     * @return
     */
    private Spanned filterKeyWord(String filter, String keyWord) {
        // The match is literal and case-sensitive and colours every match. For example, "ABxAB"
        // with keyword "AB" gives two red "AB" spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(filter);
        int start = filter.indexOf(keyWord);
        while (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), start,
                    start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after the end of the previous match, so matches never
            // overlap: "aaa" with keyword "aa" gets a single span covering characters 0 to 2.
            start = filter.indexOf(keyWord, start + keyWord.length());
        }
        return builder;
    }
}
