package com.android.SYKnowingLife.Extend.User.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for recommending a village or a social group, a part of the larger program that is not in
 * this repository: only its title and back button.
 */
public class RecomendVillageAndSocial extends PlaceholderActivity {

	public RecomendVillageAndSocial() {
		super("推荐村庄和社团");
	}
}
