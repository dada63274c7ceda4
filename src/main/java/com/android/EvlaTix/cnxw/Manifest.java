package com.android.EvlaTix.cnxw;

/** Automatically generated file. DO NOT MODIFY */

public final class Manifest {
	public static final class permission {
		/**
		 * Custom permission string; it ends with this app's package name.
		 */
		public static final String cnxw = "getui.permission.GetuiService.com.android.EvlaTix.cnxw";
	}
}
