package com.android.SYKnowingLife.Extend.User.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The grouped list of the join-site review.
 */
public class BillListView extends ExpandableListView {

	public BillListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
