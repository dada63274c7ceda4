package com.android.SYKnowingLife.Extend.User.WebEntity;

import com.android.SYKnowingLife.Extend.User.LocalBean.MciUserGrade;

/**
 * One feedback entry of the feedback list, with its author, grade and the reply if any.
 */
public class MciWsOnlineFeedback {
	private MciFeedbackUser MciFeedbackUser;
	private String FTime;
	private String FContent;
	private String FReplyContent;
	private MciUserGrade MciUserGrade;

	public MciFeedbackUser getMciFeedbackUser() {
		return MciFeedbackUser;
	}

	public String getFTime() {
		return FTime;
	}

	public String getFContent() {
		return FContent;
	}

	public String getFReplyContent() {
		return FReplyContent;
	}

	public MciUserGrade getMciUserGrade() {
		return MciUserGrade;
	}
}
