/*
 * Pairs one village header with its list of products, both read-only. Either part is null if the
 * response lacked it, and each product row is an MciHvBrandItem.
 */
package com.android.SYKnowingLife.Extend.Country.Village.localbean;

import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.MciHvVillageItem;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvBrandItem;

import java.util.List;

/**
 * 村庄和它的产业(产品)列表
 */
public class MciHvVillageBrandsModel {
	private MciHvVillageItem VillageData;
	private List<MciHvBrandItem> LBrands;

	public MciHvVillageItem getVillageData() {
		return VillageData;
	}

	public List<MciHvBrandItem> getLBrands() {
		return LBrands;
	}
}
