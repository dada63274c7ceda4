/*
 * Builds a four-column grid over every image path the media store reports, newest first, and lets
 * the user toggle paths in a selection seeded from the caller. The adapter draws selected paths at
 * half opacity. Each tap changes the selection list and then redraws the whole grid, so that list
 * is the only selection state. The right title button returns the list to the caller.
 */
package com.android.SYKnowingLife.Base.Views;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册多选：列出手机里的图片，点选或取消，最多 "PhotoCount" 张(默认 8)。Bundle "dataList" 是已选的路径；
 * 点“完成”把选中的路径放进 "dataList" 返回。
 */
public class AlbumMultiSelectActivity extends BaseActivity {
	private ArrayList<String> allPaths = new ArrayList<String>();
	/**
	 * Selected paths in tap order; they are matched to allPaths by string equality, so a
	 * preselected path only shows as selected if it equals the media store path exactly.
	 */
	private ArrayList<String> selected;
	private int photoCount;
	private BaseAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		selected = bundle == null ? null : bundle.getStringArrayList("dataList");
		if (selected == null) {
			selected = new ArrayList<String>();
		}
		// Missing extras and a missing key both give a cap of 8.
		photoCount = bundle == null ? 8 : bundle.getInt("PhotoCount", 8);
		setContentLayoutVisible(true);
		showTitleBar(true, true, true);
		setTitleBarText("", "相册", "完成");
		setTitleBarVisible(true);
		setProgressBarVisible(false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		// Only the file path column is read, and DATE_ADDED DESC puts the newest image first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the grid empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				allPaths.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView gridView = new GridView(this);
		gridView.setNumColumns(4);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return allPaths.size();
			}

			@Override
			public Object getItem(int position) {
				return allPaths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView == null ? new ImageView(AlbumMultiSelectActivity.this)
						: (ImageView) convertView;
				String path = allPaths.get(position);
				ImageLoader.getInstance().displayImage("file://" + path, iv);
				// Alpha is set on every bind because a recycled view keeps the alpha of the item
				// it showed before.
				iv.setAlpha(selected.contains(path) ? 0.5f : 1f);
				return iv;
			}
		};
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = allPaths.get(position);
				// A tap on a selected path always removes it, even at the cap; only adding is
				// refused once the size reaches photoCount, e.g. 8 of 8.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= photoCount) {
					ToastUtils.showMessage("最多只能选择" + photoCount + "张图片");
				} else {
					selected.add(path);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		loadContentView(gridView);
	}

	@Override
	public void onRightClick() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		// The list goes back under the same dataList key it came in on, so a caller can pass it in
		// again next time.
		bundle.putSerializable("dataList", selected);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}
}
