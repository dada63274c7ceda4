/*
 * Reads and writes the module table for one area at a time, and every query maps rows back to
 * MciCustomerModuleList through query. saveModuleList merges a server list into the table inside a
 * single transaction. Local fields Position, localOrder and Time survive for modules the server
 * still returns. The single instance is created lazily on first getInstance.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.SYKnowingLife.Base.DataBase.AbstractSQLManager;
import com.android.SYKnowingLife.Extend.Country.ui.MenuDBUtil.MenuColumn;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 功能模块表（menuItem）。Position：0 顶部栏，1 首页宫格，2 只在"更多"页。
 * 查询 Position 2 时返回"更多"页的全部模块（1 和 2）。本地排序 localOrder 大的在前，其次 FOrder 大的在前。
 */
public class MenuSQLManager extends AbstractSQLManager {

	private static MenuSQLManager mInstance;

	public static MenuSQLManager getInstance() {
		if (mInstance == null) {
			mInstance = new MenuSQLManager();
		}
		return mInstance;
	}

	public ArrayList<MciCustomerModuleList> getModuleList(int position, String areaId) {
		// Only the non-2 case has a Position placeholder, which is why args has two values there
		// and one here. For example, (1, "a") binds ["1", "a"], while (2, "a") binds ["a"] and
		// returns rows with Position 1 or 2. A null areaId is matched as "".
		String where = position == 2 ? "(Position=1 OR Position=2)" : "Position=?";
		String[] args = position == 2 ? new String[] { areaId == null ? "" : areaId }
				: new String[] { String.valueOf(position), areaId == null ? "" : areaId };
		// Sorting is by local order first. A row with localOrder 2 and FOrder 1 comes before a row
		// with localOrder 0 and FOrder 5.
		return query("SELECT * FROM " + MenuDBUtil.TableName + " WHERE " + where + " AND AreaId=? ORDER BY localOrder DESC, FOrder DESC",
				args);
	}

	public MciCustomerModuleList searchMenuByCode(String code, String areaId) {
		ArrayList<MciCustomerModuleList> list = query("SELECT * FROM " + MenuDBUtil.TableName + " WHERE Code=? AND AreaId=?",
				new String[] { code, areaId == null ? "" : areaId });
		// Returns the first row the query yields, or null when none matches.
		return list.isEmpty() ? null : list.get(0);
	}

	public void updatelocalOrderByMid(String mid, String areaId, int order) {
		ContentValues cv = new ContentValues();
		cv.put(MenuColumn.LOCALORDER, order);
		update(MenuDBUtil.TableName, cv, "MId=? AND AreaId=?", new String[] { mid, areaId });
	}

	public void updatePosition(String mid, String areaId, int position) {
		ContentValues cv = new ContentValues();
		cv.put(MenuColumn.POSITION, position);
		update(MenuDBUtil.TableName, cv, "MId=? AND AreaId=?", new String[] { mid, areaId });
	}

	/** 记下点过"新"标记的时间，同时写入本地排序；返回记下的时间 */
	public long updateTimeAndLocalOrder(MciCustomerModuleList item) {
		long now = System.currentTimeMillis();
		ContentValues cv = new ContentValues();
		// Time is stored as the millisecond count written as a string. The same number is
		// returned, so the caller can keep the row and its own copy equal.
		cv.put(MenuColumn.TIME, String.valueOf(now));
		cv.put(MenuColumn.LOCALORDER, item.getLocalOrder());
		update(MenuDBUtil.TableName, cv, "MId=? AND AreaId=?", new String[] { item.getMId(), item.getAreaId() });
		return now;
	}

	/**
	 * 保存服务器返回的地区模块：已有的模块保留本地的位置、排序和时间，新模块插入，服务器不再返回的删除
	 */
	public void saveModuleList(String areaId, List<MciCustomerModuleList> list) {
		// A null list leaves the table untouched. An empty list, by contrast, deletes every row of
		// the area in the cleanup pass.
		if (list == null) {
			return;
		}
		Set<String> kept = new HashSet<String>();
		beginTransaction();
		try {
			for (MciCustomerModuleList item : list) {
				// Items without an MId are neither written nor added to kept.
				if (item.getMId() == null) {
					continue;
				}
				kept.add(item.getMId());
				ContentValues cv = new ContentValues();
				cv.put(MenuColumn.NAME, item.getName());
				cv.put(MenuColumn.CODE, item.getCode());
				cv.put(MenuColumn.LOGO, item.getLogo());
				cv.put(MenuColumn.FORDER, item.getFOrder());
				cv.put(MenuColumn.URL, item.getUrl());
				cv.put(MenuColumn.ISNEW, item.getIsNew());
				// The update writes only server-owned columns. It falls back to an insert only
				// when no row matched, and only the insert sets MId, AreaId and the server's
				// Position. A repeated MId in the same list matches the row just inserted, so it
				// updates instead of inserting twice.
				if (update(MenuDBUtil.TableName, cv, "MId=? AND AreaId=?", new String[] { item.getMId(), areaId }) == 0) {
					cv.put(MenuColumn.MID, item.getMId());
					cv.put(MenuColumn.AREAID, areaId);
					cv.put(MenuColumn.POSITION, item.getPosition());
					insert(MenuDBUtil.TableName, null, cv);
				}
			}
			// Any row of this area whose MId was not in the server list is deleted, after all
			// updates and inserts.
			for (MciCustomerModuleList old : query("SELECT * FROM " + MenuDBUtil.TableName + " WHERE AreaId=?", new String[] { areaId })) {
				if (!kept.contains(old.getMId())) {
					delete(MenuDBUtil.TableName, "MId=? AND AreaId=?", new String[] { old.getMId(), areaId });
				}
			}
			// Reached only when every step ran without an exception. The finally block ends the
			// transaction in both cases.
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	private ArrayList<MciCustomerModuleList> query(String sql, String[] args) {
		ArrayList<MciCustomerModuleList> mList = new ArrayList<MciCustomerModuleList>();
		Cursor cursor = rawQuery(sql, args);
		try {
			// Each column is looked up by name, so the mapping does not depend on the table's
			// column order. The cursor is closed even if mapping throws.
			while (cursor.moveToNext()) {
				MciCustomerModuleList item = new MciCustomerModuleList();
				item.setMId(cursor.getString(cursor.getColumnIndex(MenuColumn.MID)));
				item.setAreaId(cursor.getString(cursor.getColumnIndex(MenuColumn.AREAID)));
				item.setName(cursor.getString(cursor.getColumnIndex(MenuColumn.NAME)));
				item.setCode(cursor.getString(cursor.getColumnIndex(MenuColumn.CODE)));
				item.setLogo(cursor.getString(cursor.getColumnIndex(MenuColumn.LOGO)));
				item.setPosition(cursor.getInt(cursor.getColumnIndex(MenuColumn.POSITION)));
				item.setFOrder(cursor.getInt(cursor.getColumnIndex(MenuColumn.FORDER)));
				item.setLocalOrder(cursor.getInt(cursor.getColumnIndex(MenuColumn.LOCALORDER)));
				item.setTime(cursor.getString(cursor.getColumnIndex(MenuColumn.TIME)));
				item.setUrl(cursor.getString(cursor.getColumnIndex(MenuColumn.URL)));
				item.setIsNew(cursor.getInt(cursor.getColumnIndex(MenuColumn.ISNEW)));
				mList.add(item);
			}
		} finally {
			cursor.close();
		}
		return mList;
	}
}
