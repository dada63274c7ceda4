/*
 * Defines the menuItem table: the create statement, the later ALTER steps that add columns, and a
 * unique index on (AreaId, MId). Each statement sits in its own try block that swallows
 * exceptions, so repeated calls leave an existing table as it is. MenuColumn supplies the column
 * names used both in this SQL and by code that reads the table.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.database.sqlite.SQLiteDatabase;

import com.android.SYKnowingLife.Base.DataBase.BaseColumn;

public class MenuDBUtil {

    public static final String TableName = "menuItem";
    // 对应类BaseColumn的字段要与以下数据库表的字段一致
    private static final String sql = "CREATE TABLE IF NOT EXISTS " + TableName + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            MenuColumn.MID + " VARCHAR," +
            MenuColumn.AREAID + " VARCHAR," +
            MenuColumn.NAME + " VARCHAR," +
            MenuColumn.CODE + " VARCHAR," +
            MenuColumn.LOGO + " VARCHAR," +
            MenuColumn.POSITION + " INTEGER," +
            MenuColumn.FORDER + " INTEGER," +
            MenuColumn.LOCALORDER + " INTEGER DEFAULT 0," +
            MenuColumn.TIME + " TEXT," +
            MenuColumn.URL + " TEXT," +
            MenuColumn.ISNEW + " INTEGER " + ");";

    /**
     * 创建表格
     *
     * @param db
     */
    public static void createTable(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS makes a repeat call a no-op, and any other error is silently ignored.
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * Each ALTER has its own try block, so a failure adding time does not stop url from being
     * added. On a table just made by createTable both columns already exist.
     */
    public static void alertTables(SQLiteDatabase db) {
        try {
            String col_time = "ALTER TABLE " + TableName + " ADD " + MenuColumn.TIME + " TEXT";
            db.execSQL(col_time);
        } catch (Exception e) {
            //如果添加失败，说明列已经存在，不做处理
        }
        try {
            String col_url = "ALTER TABLE " + TableName + " ADD " + MenuColumn.URL + " TEXT";
            db.execSQL(col_url);
        } catch (Exception e) {
            //如果添加失败，说明列已经存在，不做处理
        }
    }

    /**
     * AreaId is added first because the unique index that follows names that column.
     */
    public static void upgradeTables(SQLiteDatabase db) {
        try {
            String col_areaId = "ALTER TABLE " + TableName + " ADD " + MenuColumn.AREAID + " VARCHAR";
            db.execSQL(col_areaId);
        } catch (Exception e) {
            //如果添加失败，说明列已经存在，不做处理
        }
        try {
            // Once the index exists, a second row with the same AreaId and MId pair cannot be
            // inserted.
            String unique_index = "CREATE UNIQUE INDEX IF NOT EXISTS SITEINDEX on "+TableName+"("+ MenuColumn.AREAID+","+MenuColumn.MID+")";
            db.execSQL(unique_index);
        } catch (Exception e) {
            //如果创建失败，说明唯一索引已经存在,不做处理
        }
    }

    /**
     * 菜单表字段
     */
    public class MenuColumn extends BaseColumn {

        /**
         * These names must match the columns in the create statement above.
         */
        public static final String MID = "MId";
        public static final String AREAID = "AreaId";
        public static final String NAME = "Name";//模块名
        public static final String CODE = "Code";//模块编码
        public static final String LOGO = "Logo";//模块Logo
        public static final String POSITION = "Position";//模块位置类型
        public static final String FORDER = "FOrder";//模块顺序
        public static final String LOCALORDER = "localOrder";//本地排序
        public static final String TIME = "time";
        public static final String URL = "url";//网址
        public static final String ISNEW = "IsNew";//是否是新功能

    }
}
