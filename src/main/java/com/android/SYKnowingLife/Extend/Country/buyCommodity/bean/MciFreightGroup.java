package com.android.SYKnowingLife.Extend.Country.buyCommodity.bean;

/**
 * 运费分组（配送方式）
 */
public class MciFreightGroup {
}
