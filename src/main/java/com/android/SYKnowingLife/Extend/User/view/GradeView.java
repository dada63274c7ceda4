/*
 * Shows a grade as a horizontal row of icons. Each setParam call rebuilds the row as crowns, then
 * suns, moons and stars, with one ImageView for each unit of each count.
 */
package com.android.SYKnowingLife.Extend.User.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.EvlaTix.cnxw.R;

/**
 * A user's grade as a row of icons: crowns, then suns, moons and stars.
 */
public class GradeView extends LinearLayout {

	public GradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setParam(int crown, int sun, int moon, int star) {
		// Clearing first makes each call replace the row, not add to it; setParam(1, 0, 2, 0)
		// leaves three icons, a crown and then two moons.
		removeAllViews();
		addIcons(R.drawable.grade_crown, crown);
		addIcons(R.drawable.grade_sun, sun);
		addIcons(R.drawable.grade_moon, moon);
		addIcons(R.drawable.grade_star, star);
	}

	private void addIcons(int res, int count) {
		// A count of zero or less adds no icon.
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setImageResource(res);
			addView(iv);
		}
	}
}
