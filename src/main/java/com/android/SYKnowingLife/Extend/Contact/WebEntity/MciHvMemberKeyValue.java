/*
 * One name/value pair of a member's extended information. It has getters only, so the fields are
 * filled reflectively, as JSON parsing does.
 */
package com.android.SYKnowingLife.Extend.Contact.WebEntity;

/**
 * 成员扩展信息 (名称/值)
 */
public class MciHvMemberKeyValue {
	private String FName;
	private String FValue;

	public String getFName() {
		return FName;
	}

	public String getFValue() {
		return FValue;
	}
}
