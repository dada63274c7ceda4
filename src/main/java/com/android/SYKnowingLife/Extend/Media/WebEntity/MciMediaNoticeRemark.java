/*
 * Holds one remark as parsed from JSON; only its time is read through a getter here.
 */
package com.android.SYKnowingLife.Extend.Media.WebEntity;

/**
 * 评论一条，整条交给评论页面显示：评论id、评论人id和名称、内容、时间、被回复人名称
 */
public class MciMediaNoticeRemark {
	private String FNewsRemarkID;
	private String FUID;
	private String FUName;
	private String FContent;
	private String FTime;
	private String FReplyUName;

	public String getFTime() {
		return FTime;
	}
}
