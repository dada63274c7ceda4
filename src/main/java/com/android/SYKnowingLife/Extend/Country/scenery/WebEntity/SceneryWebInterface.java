/*
 * Holds one public static string, built once from the H5 base address when the class is first
 * loaded.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

import com.android.SYKnowingLife.Constant;

/**
 * 乡间足迹的分享地址, Constant.getSharedUrl 在其后接上足迹id
 */
public class SceneryWebInterface {
	public static String Scenery_shareUrl = Constant.getH5Url() + "/Scenery/SceneryShare.html?id=";
}
