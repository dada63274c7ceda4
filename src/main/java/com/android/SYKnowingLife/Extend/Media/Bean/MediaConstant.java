package com.android.SYKnowingLife.Extend.Media.Bean;

/**
 * Pref keys of the media part. The media part itself is not in this repository.
 */
public class MediaConstant {
	/** Pref key of the media site the user chose. */
	public static String selectedMediaSite = "selectedMediaSite";
}
