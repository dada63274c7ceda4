/*
 * Provides the header of the contact list: it inflates a layout with search, add, collect, sort
 * and dial areas and sends each tap to one method of a ContactListViewHeaderClick that the owner
 * sets through setmClickListener. The first two constructors chain to the three-argument one, so
 * every construction path calls initView.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.EvlaTix.cnxw.R;

public class ContactListHeaderView extends LinearLayout implements View.OnClickListener {

	private LinearLayout searchBtn;
	private RelativeLayout addNewOrgRl;
	private RelativeLayout collectRl;
	private RelativeLayout sortRl;
	private RelativeLayout dialRl;
	private Context mContext;
	
	/**
	 * Stays null until setmClickListener is called, and taps are ignored until then.
	 */
	private ContactListViewHeaderClick mClickListener;
	
	public ContactListHeaderView(Context context) {
		this(context, null);
		
	}
	
	public ContactListHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ContactListHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		// The layout is inflated with no parent and then added as this view's only child, so the
		// layout's root attributes are not applied by inflation.
		View view = LayoutInflater.from(mContext).inflate(R.layout.contact_listview_header, null);
		addView(view);
		searchBtn = (LinearLayout) view.findViewById(R.id.site_main_search);
		searchBtn.setOnClickListener(this);
		addNewOrgRl = (RelativeLayout) view.findViewById(R.id.addContainer);
		addNewOrgRl.setOnClickListener(this);
		collectRl = (RelativeLayout) view.findViewById(R.id.collectContainer);
		collectRl.setOnClickListener(this);
		sortRl = (RelativeLayout) view.findViewById(R.id.sortContainer);
		sortRl.setOnClickListener(this);
		dialRl = (RelativeLayout) view.findViewById(R.id.site_main_dial);
		dialRl.setOnClickListener(this);
	}
	
	public void setmClickListener(ContactListViewHeaderClick clickListener){
		this.mClickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		// Each known view id maps to one callback, and ids not listed fall through with no effect.
		if(mClickListener==null) return;
		switch (v.getId()) {
		case R.id.site_main_search:
			mClickListener.onSearch();
			break;
		case R.id.addContainer:
			mClickListener.onAdd();
			break;
		case R.id.collectContainer:
			mClickListener.onCollect();
			break;
		case R.id.sortContainer:
			mClickListener.onSort();
			break;
		case R.id.site_main_dial:
			mClickListener.onDial();
			break;
		default:
			break; 
		}
	}
	
	public interface ContactListViewHeaderClick{
		void onSearch();
		void onAdd();
		void onCollect();
		void onSort();
		void onDial();
	}

}
