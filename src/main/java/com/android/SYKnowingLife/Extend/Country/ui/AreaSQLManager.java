/*
 * Syncs area records from the server into the local CountryArea table and reads them back.
 * getInstance lazily creates one shared manager, and reset releases it and clears the reference so
 * the next call builds a fresh one. saveAreaList writes the whole batch in one transaction: items
 * with a null id are skipped, deleted items are removed, and the rest are updated when their AId
 * exists or inserted otherwise. getAreaList builds a query from the recommend and default flags
 * and maps each row back into a MciCustomerAreaList.
 */
package com.android.SYKnowingLife.Extend.Country.ui;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.SYKnowingLife.Base.DataBase.AbstractSQLManager;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;

import java.util.ArrayList;
import java.util.List;

public class AreaSQLManager extends AbstractSQLManager {

	private static AreaSQLManager mInstance;

	/**
	 * Creates the instance on first use. Static callers and this class's own helpers all go
	 * through the same object.
	 */
	public static AreaSQLManager getInstance() {
		if (mInstance == null) {
			mInstance = new AreaSQLManager();
		}
		return mInstance;
	}

	/**
	 * 重置
	 */
	public static void reset() {
		// Releases the current instance before dropping the reference, so reset leaves nothing
		// open.
		AreaSQLManager.getInstance().release();
		mInstance = null;
	}

	/**
	 * A null list writes nothing. setTransactionSuccessful and endTransaction run only after the
	 * loop finishes, so an exception from any item skips both.
	 */
	public void saveAreaList(List<MciCustomerAreaList> mList) {
		if (mList != null) {
			AreaSQLManager.getInstance().beginTransaction();
			for (MciCustomerAreaList moduleItem : mList) {
				if (moduleItem.getId() != null) {
					if (!moduleItem.isIsDeleted()) {
						// Together with the branch below this makes an upsert: an existing AId is
						// updated in place, and a new one is inserted.
						if (checkIfExist(moduleItem.getId())) {
							updateTable(moduleItem);
						} else {
							insertTable(moduleItem);
						}
					} else {
						deleteArea(moduleItem.getId());
					}
				}
			}
			AreaSQLManager.getInstance().setTransactionSuccessful();
			AreaSQLManager.getInstance().endTransaction();
		}
	}

	/**
	 * 添加地区
	 *
	 * @param moduleItem
	 * @return
	 */
	private long insertTable(MciCustomerAreaList moduleItem) {
		// The booleans are stored as 1 or 0, which is what getAreaList compares against when
		// reading them back.
		ContentValues cv = new ContentValues();
		cv.put("AId", moduleItem.getId());
		cv.put("CustomerCode", moduleItem.getCustomerCode());
		cv.put("Logo", moduleItem.getLogo());
		cv.put("FOrder", moduleItem.getOrder());
		cv.put("Name", moduleItem.getName());
		cv.put("RID", moduleItem.getRID());
		cv.put("IsDefault", (moduleItem.isIsDefault()) ? 1 : 0);
		cv.put("IsRecommend", (moduleItem.isIsRecommend()) ? 1 : 0);
		return insert("CountryArea", null, cv);
	}

	/**
	 * 更新
	 *
	 * @param moduleItem
	 * @return
	 */
	private long updateTable(MciCustomerAreaList moduleItem) {
		// Writes every stored column except AId itself to the row that matches the item's AId.
		String whereClause = "AId=?";
		String[] whereArgs = {moduleItem.getId()};
		ContentValues cv = new ContentValues();
		cv.put("CustomerCode", moduleItem.getCustomerCode());
		cv.put("Logo", moduleItem.getLogo());
		cv.put("FOrder", moduleItem.getOrder());
		cv.put("Name", moduleItem.getName());
		cv.put("RID", moduleItem.getRID());
		cv.put("IsDefault", (moduleItem.isIsDefault()) ? 1 : 0);
		cv.put("IsRecommend", (moduleItem.isIsRecommend()) ? 1 : 0);
		return update("CountryArea", cv, whereClause, whereArgs);
	}

	/**
	 * Returns true only when the query finds at least one row. The finally block closes the cursor
	 * on the early returns too.
	 */
	private boolean checkIfExist(String id) {
		boolean result;
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM CountryArea WHERE AId=?";
			cursor = rawQuery(sql, new String[]{id});
			if (cursor == null)
				return false;
			if (cursor.getCount() <= 0)
				return false;
			result = true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 删除地区
	 *
	 * @param id
	 * @return
	 */
	private long deleteArea(String id) {
		String whereClause = "AId=?";
		String[] args = {id};
		return AreaSQLManager.getInstance().delete("CountryArea", whereClause, args);
	}

	/**
	 * With (0,0) the query uses AND, so it returns only areas that are neither recommended nor
	 * default.
	 */
	public List<MciCustomerAreaList> getAreaList() {
		return getAreaList(0, 0);
	}

	/**
	 * 获取地区列表
	 *
	 * @return
	 */
	public List<MciCustomerAreaList> getAreaList(int isRecommend, int isDefault) {
		List<MciCustomerAreaList> mList = new ArrayList<MciCustomerAreaList>();
		Cursor cursor = null;
		try {
			String sql;
			// The flags are concatenated as integers. For example, (1,0) gives "IsRecommend=1 OR
			// IsDefault=0", which matches recommended rows plus every non-default row. Results
			// list default areas first, then higher FOrder values.
			if (isDefault == 1 || isRecommend == 1) {
				sql = "SELECT * FROM CountryArea WHERE IsRecommend=" + isRecommend + " OR IsDefault=" + isDefault + " ORDER BY IsDefault DESC,FOrder DESC";
			} else {
				sql = "SELECT * FROM CountryArea WHERE IsRecommend=" + isRecommend + " AND IsDefault=" + isDefault + " ORDER BY IsDefault DESC,FOrder DESC";
			}
			// Any exception is printed and the rows collected so far are returned, so callers get
			// a list, possibly empty, but never null.
			cursor = rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MciCustomerAreaList item = new MciCustomerAreaList();
					item.setId(cursor.getString(cursor.getColumnIndex("AId")));
					item.setCustomerCode(cursor.getString(cursor.getColumnIndex("CustomerCode")));
					item.setIsDefault(cursor.getInt(cursor.getColumnIndex("IsDefault")) == 1);
					item.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
					item.setName(cursor.getString(cursor.getColumnIndex("Name")));
					item.setRID(cursor.getString(cursor.getColumnIndex("RID")));
					item.setOrder(cursor.getInt(cursor.getColumnIndex("FOrder")));
					item.setIsRecommend(cursor.getInt(cursor.getColumnIndex("IsRecommend")) == 1);
					mList.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mList;
	}

}
