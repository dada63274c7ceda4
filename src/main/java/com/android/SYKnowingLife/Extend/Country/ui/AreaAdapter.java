/*
 * Adapter for the area list. Each row shows the area name, a logo loaded through Universal Image
 * Loader, and a highlighted background when its id equals currentId. It starts with an empty list,
 * so getCount is 0 until the caller passes a list and the current id to notifyDataSetChanged(list,
 * id), which swaps them in and refreshes the view.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.CircleImageView;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {

    private Context mContext;
    private List<MciCustomerAreaList> mList;
    /**
     * Id of the highlighted area. When it is null or empty, no row is highlighted.
     */
    private String currentId;

    public AreaAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<MciCustomerAreaList>();
    }

    /**
     * Keeps the caller's list reference rather than a copy. A null list would make getCount throw
     * on the next layout pass.
     */
    public synchronized void notifyDataSetChanged(List<MciCustomerAreaList> mList, String currentId) {
        this.currentId = currentId;
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MciCustomerAreaList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.country_area_listview_adapter, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.areaName);
            holder.iconImg = (CircleImageView) convertView.findViewById(R.id.areaIcon);
            holder.areaItem = (LinearLayout) convertView.findViewById(R.id.areaItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null name is shown as empty text, so a recycled row does not keep the previous row's
        // name.
        holder.textView.setText(getItem(position).getName() == null ? "" : getItem(position).getName());
        //加载图片
        String url;
        if (StringUtils.isEmpty(getItem(position).getLogo())) {
            url = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.logo_xfxc));
        } else {
            url = getItem(position).getLogo();
        }
        // The same default logo covers both an empty URI and a failed load. RGB_565 uses 2 bytes
        // per pixel instead of ARGB_8888's 4, so a 100x100 logo takes about 20 KB in memory rather
        // than 40 KB.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.logo_xfxc)
                .showImageOnFail(R.drawable.logo_xfxc)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, holder.iconImg, options);
        // Both branches set a background, so a recycled row never keeps the previous row's
        // highlight. The empty check comes first, so with no current id every row gets the normal
        // background.
        if (!StringUtils.isEmpty(currentId) && getItem(position).getId().equals(currentId)) {
            holder.areaItem.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.area_item_selected_background));
        } else {
            holder.areaItem.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.area_item_normal_background));
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView textView;
        LinearLayout areaItem;
        CircleImageView iconImg;
    }
}
