/*
 * Shows tour recommendations as rows of image, title and address, and opens a detail screen with
 * the row's id when a row is tapped. Rows are recycled through a Holder kept in the view's tag.
 * The screen to open comes from getDetailActivity, which subclasses override to reuse the same
 * rows for other item types.
 */
package com.android.SYKnowingLife.Extend.Country.xyrecommend.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.bean.MciHvTourList;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.ui.RecommentDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 乡游推荐列表：图片、标题、地址，点击进入详情
 */
public class RecommentListAdapter extends BaseAdapter {
	private Context context;
	private List<? extends MciHvTourList> list;

	/**
	 * isSearch is true for the search lists and false for the collected list; the rows look the
	 * same in both.
	 */
	public RecommentListAdapter(Context context, List<? extends MciHvTourList> list, boolean isSearch) {
		this.context = context;
		this.list = list;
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xyrecommend_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.xyrecommend_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.xyrecommend_item_title);
			holder.address = (TextView) convertView.findViewById(R.id.xyrecommend_item_address);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MciHvTourList info = list.get(position);
		holder.title.setText(info.getFTitle());
		holder.address.setText(info.getFAddress());
		ImageLoader.getInstance().displayImage(info.getFImgUrl(), holder.img,
				ImageLoaderUtil.getInstance().getDisplayOptions(R.drawable.logo_xfxc));
		// A new listener is set on every bind because the view may be recycled. Capturing the
		// final info of this position makes a tap open the item now shown, not the one the view
		// held before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getDetailActivity is called at tap time, so a subclass's override decides the
				// target. The id extra is the only data passed on.
				Intent intent = new Intent(context, getDetailActivity());
				intent.putExtra("id", info.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/** 点击一行打开的详情页面 */
	protected Class<? extends Activity> getDetailActivity() {
		return RecommentDetailsActivity.class;
	}

	class Holder {
		ImageView img;
		TextView title;
		TextView address;
	}
}
