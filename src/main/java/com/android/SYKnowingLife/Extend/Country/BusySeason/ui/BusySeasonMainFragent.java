/*
 * Reuses MyBusySeasonFragment1 but presets the all-users request action. Because of this, the
 * columnId choice in onCreateView never applies.
 */
package com.android.SYKnowingLife.Extend.Country.BusySeason.ui;

/**
 * 邻里帮：所有人发布的互助信息
 */
public class BusySeasonMainFragent extends MyBusySeasonFragment1 {

	public BusySeasonMainFragent() {
		action = "BusySeason/GetBusySeasonHelpList";
	}
}
