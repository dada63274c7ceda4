/*
 * Read-only holder for a single text field returned by the server.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

/** 打赏结果: 打赏后作为评论显示的内容 */
public class MciPresentExt {
	private String FContent;

	public String getFContent() {
		return FContent;
	}
}
