package com.android.SYKnowingLife.Extend.User.WebEntity;

/**
 * One order of a merchant: number, receiver and confirm state (1 not confirmed).
 */
public class MciHvOrderItem {
	private String FOrderNO;
	private int FConfirmStatus;
	private String ReCName;

	public String getFOrderNO() {
		return FOrderNO;
	}

	public int getFConfirmStatus() {
		return FConfirmStatus;
	}

	public String getReCName() {
		return ReCName;
	}
}
