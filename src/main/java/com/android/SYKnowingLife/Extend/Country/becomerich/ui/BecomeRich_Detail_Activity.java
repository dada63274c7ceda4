package com.android.SYKnowingLife.Extend.Country.becomerich.ui;

import com.android.SYKnowingLife.Base.PlaceholderActivity;

/**
 * Stands for the become-rich article page (extra id), a part of the larger program that is not in this repository: only its title and
 * back button.
 */
public class BecomeRich_Detail_Activity extends PlaceholderActivity {

	public BecomeRich_Detail_Activity() {
		super("致富经");
	}
}
