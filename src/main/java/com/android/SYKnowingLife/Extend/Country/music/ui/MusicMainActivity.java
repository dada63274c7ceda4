package com.android.SYKnowingLife.Extend.Country.music.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the village songs module (menu code CGLL; extra AreaId), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class MusicMainActivity extends PlaceholderActivity {

	public MusicMainActivity() {
		super("村歌");
	}
}
