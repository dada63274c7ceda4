/*
 * Immutable call record set once in the constructor: type code, duration in seconds and call time
 * in milliseconds.
 */
package com.android.SYKnowingLife.Extend.Dynamic.LocalBean;

/**
 * 通话记录
 * iCallType: 1 来电, 2 拨出, 3/5 未接
 */
public class CallEntity {
	private int iCallType;
	private int iDuration;// 通话秒数
	private long lCallTime;// 通话时间 (毫秒)

	public CallEntity(int iCallType, int iDuration, long lCallTime) {
		this.iCallType = iCallType;
		this.iDuration = iDuration;
		this.lCallTime = lCallTime;
	}

	public int getiCallType() {
		return iCallType;
	}

	public int getiDuration() {
		return iDuration;
	}

	public long getlCallTime() {
		return lCallTime;
	}
}
