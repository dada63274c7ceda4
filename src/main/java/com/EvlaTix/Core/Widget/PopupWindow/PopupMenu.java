/*
 * Builds a popup window from a layout the caller passes in. The ListView inside that layout is
 * filled by MenuAdapter from ContentIcon items. Each row shows its item's icon and text, and its
 * view carries a MenuItems tag holding the item's id, so the caller's OnItemClickListener can read
 * the menu id from the clicked view. The window wraps its content, takes focus and accepts outside
 * touches.
 */
package com.EvlaTix.Core.Widget.PopupWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;

import java.util.List;

/**
 * 标题栏右上角的弹出菜单：每行图标加文字，行 view 的 tag 是 MenuAdapter.MenuItems（带菜单 id）
 */
public class PopupMenu extends PopupWindow {

	public PopupMenu(Activity context, int layoutRes, int listId, List<ContentIcon> items,
			AdapterView.OnItemClickListener listener) {
		// Inflated with no parent, so the root's layout_ attributes are ignored; the window size
		// comes from the WRAP_CONTENT calls below.
		View view = LayoutInflater.from(context).inflate(layoutRes, null);
		ListView listView = (ListView) view.findViewById(listId);
		listView.setAdapter(new MenuAdapter(context, items));
		listView.setOnItemClickListener(listener);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// PopupWindow needs a non-null background to act on outside touches and back presses.
		// Transparent keeps the layout's own look.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and reads size and items from it on each
	 * call.
	 */
	public static class MenuAdapter extends BaseAdapter {

		public static class MenuItems {
			public int mID;
		}

		private Activity mContext;
		private List<ContentIcon> mItems;

		public MenuAdapter(Activity context, List<ContentIcon> items) {
			mContext = context;
			mItems = items;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the row id; the menu id lives in the row's MenuItems tag
			// instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a newly inflated row gets a MenuItems tag; a recycled row already has one, and
			// its id is overwritten below.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_select_item, parent, false);
				convertView.setTag(new MenuItems());
			}
			// The id, icon and text are all set on every call because a recycled row still shows
			// its previous item.
			ContentIcon item = mItems.get(position);
			((MenuItems) convertView.getTag()).mID = item.mID;
			((ImageView) convertView.findViewById(R.id.msi_icon)).setImageResource(item.mDrawableRes);
			((TextView) convertView.findViewById(R.id.msi_text)).setText(item.mStringRes);
			return convertView;
		}
	}
}
