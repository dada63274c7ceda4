package com.android.SYKnowingLife.Extend.Contact.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * 地图。Stands for a part of the larger program that is not here: only its title and back button.
 */
public class MapViewActivity extends PlaceholderActivity {

	public MapViewActivity() {
		super("地图");
	}
}
