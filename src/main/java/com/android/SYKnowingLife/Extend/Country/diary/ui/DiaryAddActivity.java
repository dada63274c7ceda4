package com.android.SYKnowingLife.Extend.Country.diary.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the diary editor (extra diaryType), opened from H5 pages by the http://newwd link, a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class DiaryAddActivity extends PlaceholderActivity {

	public DiaryAddActivity() {
		super("写日记");
	}
}
