package com.android.SYKnowingLife.Base.DataBase;

/**
 * 数据库表字段定义的基类，子类以常量列出各自表的字段名
 */
public class BaseColumn {
}
