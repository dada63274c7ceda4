package com.android.SYKnowingLife.Extend.Country.buyCommodity.bean;

/**
 * 收货地址
 */
public class MciHvAddressItem {
}
