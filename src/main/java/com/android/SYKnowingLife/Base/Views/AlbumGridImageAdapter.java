/*
 * Feeds a grid of square images from a list of path strings that the caller owns and keeps
 * reading; addList refills that same list, while setDataList swaps in another list.
 */
package com.android.SYKnowingLife.Base.Views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 发布页的图片格子。列表项是本地路径或网络地址，含 "default" 的一项是“添加图片”格子。
 * addList 把新内容写进构造时给的列表，页面一直读的就是这一份。
 */
public class AlbumGridImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> dataList;

	public AlbumGridImageAdapter(Context mContext, ArrayList<String> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
	}

	public void addList(ArrayList<String> list) {
		// Skips the clear when the caller passes the adapter's own list, because clearing it first
		// would empty the source before addAll copies from it.
		if (list != dataList) {
			dataList.clear();
			dataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void setDataList(ArrayList<String> list) {
		this.dataList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as ImageView, so only a newly made view gets the 72dp size and
		// centre-crop scaling.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(mContext);
			int size = DensityUtil.dip2px(72);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		String path = dataList.get(position);
		if (path.contains("default")) {
			iv.setImageResource(R.drawable.culturalhall_add_photo);
		} else {
			ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path, iv);
		}
		return iv;
	}
}
