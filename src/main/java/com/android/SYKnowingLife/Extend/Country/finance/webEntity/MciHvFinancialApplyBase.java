package com.android.SYKnowingLife.Extend.Country.finance.webEntity;

/**
 * A loan application: its name, the amount (in ten thousands of yuan) and its state (1 accepted).
 */
public class MciHvFinancialApplyBase {
	private String FIName;
	private int FState;
	private double FAmount;

	public String getFIName() {
		return FIName;
	}

	public int getFState() {
		return FState;
	}

	public double getFAmount() {
		return FAmount;
	}
}
