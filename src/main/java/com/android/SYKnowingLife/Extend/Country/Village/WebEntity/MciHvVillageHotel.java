/*
 * Carries only the hotel's Id within a village detail, and it is null until filled.
 */
package com.android.SYKnowingLife.Extend.Country.Village.WebEntity;

/**
 * 村庄详情里的相关酒店
 */
public class MciHvVillageHotel {
	private String Id;

	public String getId() {
		return Id;
	}
}
