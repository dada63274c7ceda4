package com.android.SYKnowingLife.Extend.Country.BusySeason.bean;

/**
 * 邻里帮互助列表项
 */
public class MciHvBusyMutualList {
}
