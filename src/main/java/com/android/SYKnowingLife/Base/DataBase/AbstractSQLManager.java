/*
 * Gives every SQLManager subclass one shared SQLiteOpenHelper, held in static fields and rebuilt
 * whenever KLApplication returns a different context. getDatabase opens the writable database and,
 * the first time a manager meets a given helper, runs its onCreateTables hook. The insert, update,
 * delete, query and transaction methods all go through getDatabase. A new database file gets the
 * CountryArea table and the MenuDBUtil tables from the helper's onCreate.
 */
package com.android.SYKnowingLife.Base.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.SYKnowingLife.Extend.Country.ui.MenuDBUtil;
import com.android.SYKnowingLife.KLApplication;

/**
 * 应用唯一的本地数据库。各模块的 SQLManager 继承本类；需要自己的表时重写 onCreateTables，
 * 在其中执行 "CREATE TABLE IF NOT EXISTS ..."，它在每个管理类首次用到数据库时执行一次。
 */
public abstract class AbstractSQLManager {

	private static final String DB_NAME = "knowinglife.db";
	private static final int DB_VERSION = 1;

	/**
	 * Shared by all managers and guarded by the class lock.
	 */
	private static DBHelper dbHelper;
	private static Context dbContext;
	/**
	 * Per instance, so each manager runs onCreateTables once per helper, and again after the
	 * helper is rebuilt.
	 */
	private DBHelper tablesCreatedIn;

	protected void onCreateTables(SQLiteDatabase db) {
	}

	/**
	 * Two locks: the instance lock protects this manager's tablesCreatedIn, and the class lock
	 * protects the shared helper.
	 */
	protected synchronized SQLiteDatabase getDatabase() {
		Context context = KLApplication.getInstance_2();
		synchronized (AbstractSQLManager.class) {
			if (dbHelper == null || dbContext != context) {
				dbHelper = new DBHelper(context);
				dbContext = context;
			}
		}
		// SQLiteOpenHelper caches the open database, so repeated calls return the same one until
		// it is closed.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (tablesCreatedIn != dbHelper) {
			tablesCreatedIn = dbHelper;
			onCreateTables(db);
		}
		return db;
	}

	/**
	 * Closes the shared database for every manager. The helper itself is kept, so the next
	 * getDatabase reopens the database through it.
	 */
	public void release() {
		synchronized (AbstractSQLManager.class) {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

	/**
	 * Begin, set successful and end must run on the same thread, because SQLiteDatabase
	 * transactions belong to a thread.
	 */
	public void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getDatabase().endTransaction();
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getDatabase().insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getDatabase().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getDatabase().delete(table, whereClause, whereArgs);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return getDatabase().rawQuery(sql, selectionArgs);
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			// DB_VERSION 1; raising it makes SQLiteOpenHelper call onUpgrade on existing files.
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS CountryArea (id INTEGER PRIMARY KEY AUTOINCREMENT, AId VARCHAR, "
					+ "CustomerCode VARCHAR, Logo VARCHAR, FOrder INTEGER, Name VARCHAR, RID VARCHAR, "
					+ "IsDefault INTEGER, IsRecommend INTEGER)");
			MenuDBUtil.createTable(db);
			// The same MenuDBUtil upgrade step runs both on create and on upgrade.
			MenuDBUtil.upgradeTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			MenuDBUtil.alertTables(db);
			MenuDBUtil.upgradeTables(db);
		}
	}
}
