/*
 * Lists tags and keeps a separate selection, capped at selectNum (3 unless changed). Tapping a row
 * toggles it, and a toast appears when the cap is reached. The confirm button hands a copy of the
 * selection to OnClick. setData replaces the rows and drops selected tags that are gone;
 * setSelectList replaces the selection wholesale.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Contact.Adapter.SelectTagAdapter;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.MciMailTags;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签：点击一行选中或取消（最多 selectNum 个），点击确定把选中的标签交给 OnClick
 */
public class SelectTagView extends LinearLayout {

	public interface OnClick {
		void onclick(List<MciMailTags> list);
	}

	private ListView mListView;
	private SelectTagAdapter mAdapter;
	/**
	 * This is the same list object the adapter was given. It is only cleared and refilled, never
	 * reassigned, so the adapter always sees the current rows.
	 */
	private List<MciMailTags> mData = new ArrayList<MciMailTags>();
	private List<MciMailTags> mSelectList = new ArrayList<MciMailTags>();
	private int selectNum = 3;
	private OnClick mOnClick;

	public SelectTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.select_tag_view, this, true);
		mListView = (ListView) view.findViewById(R.id.stv_lv);
		mAdapter = new SelectTagAdapter(context, mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example with selectNum 3 and two tags chosen: tapping a third adds it, tapping a
				// fourth shows "最多选择3个标签" and returns without touching the adapter, and tapping a
				// chosen one removes it. contains and remove rely on MciMailTags equality.
				MciMailTags tag = mData.get(position);
				if (mSelectList.contains(tag)) {
					mSelectList.remove(tag);
				} else if (mSelectList.size() < selectNum) {
					mSelectList.add(tag);
				} else {
					ToastUtils.showMessage("最多选择" + selectNum + "个标签");
					return;
				}
				mAdapter.setSelectList(mSelectList);
				// Only the tapped row is redrawn, not the whole list.
				mAdapter.updateView(view, position);
			}
		});
		view.findViewById(R.id.stv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClick != null) {
					// A copy is handed out, so later taps that change mSelectList don't alter what
					// the listener kept.
					mOnClick.onclick(new ArrayList<MciMailTags>(mSelectList));
				}
			}
		});
	}

	public void setSelectNum(int num) {
		selectNum = num;
	}

	public void setData(List<MciMailTags> list) {
		// Copies first because the caller might pass mData itself. Clearing mData would then empty
		// the source before addAll ran.
		List<MciMailTags> copy = new ArrayList<MciMailTags>(list);
		mData.clear();
		mData.addAll(copy);
		// Keeps only selections still among the rows. For example, selection {a, c} with new rows
		// {a, b} leaves {a}.
		mSelectList.retainAll(mData);
		mAdapter.setSelectList(mSelectList);
		mAdapter.notifyDataSetChanged();
	}

	public void setSelectList(List<MciMailTags> list) {
		mSelectList.clear();
		// The selection is taken as given, without applying selectNum; the cap only limits taps.
		mSelectList.addAll(list);
		mAdapter.setSelectList(mSelectList);
		mAdapter.notifyDataSetChanged();
	}

	public void setOnClick(OnClick onClick) {
		mOnClick = onClick;
	}
}
