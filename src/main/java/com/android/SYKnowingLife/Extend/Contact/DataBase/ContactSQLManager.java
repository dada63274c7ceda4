/*
 * Keeps a local copy of a downloaded site directory in five SQLite tables. Their columns are
 * declared once in TABLES and drive table creation, saving and the rebuilding of member details.
 * saveDirectory replaces each table present in a download inside one transaction, converting
 * values by column type. The query methods then read phones, members, site settings and dialer
 * contacts. Methods returning a Cursor leave closing it to the caller, while list- and
 * object-returning methods close their own. One lazily created instance is shared.
 */
package com.android.SYKnowingLife.Extend.Contact.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.SYKnowingLife.Base.DataBase.AbstractSQLManager;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.ContactBean;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.SiteMemberDetail;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地通讯录：站点(SiteInfo)、站点分组(SiteDir)、站点显示字段(SiteMembName)、成员(SiteMember)、成员号码(SiteMemberPhone)。
 * 由 T9Service 下载后整表写入。
 */
public class ContactSQLManager extends AbstractSQLManager {

	/** 表名 -> {列名 -> 类型}，下载的数据只写入这里列出的列 */
	private static final Map<String, Map<String, String>> TABLES = new LinkedHashMap<String, Map<String, String>>();

	static {
		// LinkedHashMap keeps declaration order, so tables are created and filled in this order,
		// and columns appear in this order in CREATE TABLE.
		table("SiteInfo", "FSCode TEXT,FName TEXT,FRegionName TEXT,FIsGroupSite INTEGER,FIsGroupUser INTEGER,FDataRightCode INTEGER,FSiteType INTEGER");
		table("SiteDir", "FSCode TEXT,FSDID TEXT,FIsOpenRemark BOOLEAN");
		table("SiteMembName", "FSCode TEXT,FByIndex INTEGER,FByName TEXT,FFieldCode TEXT");
		table("SiteMember", "FSMID TEXT,FSCode TEXT,FSDID TEXT,FName TEXT,FHeadURL TEXT,FHeadBackURL TEXT,FHeadBigURL TEXT,"
				+ "FCName TEXT,FJob TEXT,FSex TEXT,FBlookType TEXT,FAddress TEXT,FEmail TEXT,FQQ TEXT,FCarNumber TEXT,FMemo TEXT,"
				+ "FMicroUrl TEXT,FMSN TEXT,FFavorite TEXT,FPosXY TEXT,FSKill TEXT,FRelationStr TEXT,FActivited INTEGER,"
				+ "FPhoneRightCode INTEGER,FLiveType INTEGER,FAverCons INTEGER,FAverScore REAL,FIsShowIntro BOOLEAN,"
				+ "FIsShowUrl BOOLEAN,FIsOpenRemark BOOLEAN,FIsRemark BOOLEAN,FNID BOOLEAN");
		table("SiteMemberPhone", "FSMID TEXT,FFieldCode TEXT,FPhoneCode TEXT,FRegionName TEXT");
	}

	/**
	 * Splits on commas, then on a single space, so each entry must be exactly "NAME TYPE". For
	 * example, "FSCode TEXT" maps FSCode to TEXT. An entry without a space throws while the class
	 * loads.
	 */
	private static void table(String name, String columns) {
		Map<String, String> cols = new LinkedHashMap<String, String>();
		for (String col : columns.split(",")) {
			String[] nt = col.split(" ");
			cols.put(nt[0], nt[1]);
		}
		TABLES.put(name, cols);
	}

	private static ContactSQLManager mInstance;

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards; the check
	 * is not synchronized.
	 */
	public static ContactSQLManager getInstance() {
		if (mInstance == null) {
			mInstance = new ContactSQLManager();
		}
		return mInstance;
	}

	/** 建表 */
	@Override
	protected void onCreateTables(SQLiteDatabase db) {
		for (Map.Entry<String, Map<String, String>> t : TABLES.entrySet()) {
			// Each table gets an autoincrement id ahead of the declared columns. For example:
			// CREATE TABLE IF NOT EXISTS SiteDir (id INTEGER PRIMARY KEY AUTOINCREMENT, FSCode
			// TEXT, FSDID TEXT, FIsOpenRemark BOOLEAN). IF NOT EXISTS leaves an existing table
			// untouched, so columns added to TABLES later are not added here.
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + t.getKey() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Map.Entry<String, String> c : t.getValue().entrySet()) {
				sql.append(", ").append(c.getKey()).append(" ").append(c.getValue());
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	/**
	 * 用下载的数据替换各表内容：data 的键是表名，值是行（列名 -> 值）。不在 data 里的表保持不变。
	 */
	public void saveDirectory(Map<String, List<Map<String, Object>>> data) {
		// One transaction covers every table. Any exception before setTransactionSuccessful rolls
		// back all deletes and inserts.
		beginTransaction();
		try {
			for (Map.Entry<String, Map<String, String>> t : TABLES.entrySet()) {
				List<Map<String, Object>> rows = data.get(t.getKey());
				// A table missing from data keeps its old rows, while an empty list clears it.
				if (rows == null) {
					continue;
				}
				// Old rows are removed first, so the table then holds exactly the downloaded rows.
				delete(t.getKey(), null, null);
				for (Map<String, Object> row : rows) {
					ContentValues cv = new ContentValues();
					for (Map.Entry<String, String> c : t.getValue().entrySet()) {
						// Only declared columns are copied. Extra keys in a row are ignored, and
						// absent or null values are left out, so SQLite stores NULL.
						putValue(cv, c.getKey(), c.getValue(), row.get(c.getKey()));
					}
					insert(t.getKey(), null, cv);
				}
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	/**
	 * Converts one value by its declared column type. Booleans become 1 or 0. Numbers are stored
	 * as double for REAL, as text for TEXT, and as a long otherwise. Anything else is stored as
	 * its string form.
	 */
	private static void putValue(ContentValues cv, String column, String type, Object value) {
		if (value == null) {
			return;
		}
		if (value instanceof Boolean) {
			cv.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			if (type.equals("REAL")) {
				cv.put(column, d);
			} else if (type.equals("TEXT")) {
				// A whole-valued number such as 2.0 is written as "2", while 2.5 stays "2.5", so
				// numeric IDs in TEXT columns carry no ".0".
				cv.put(column, d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d));
			} else {
				// INTEGER and BOOLEAN columns receive the value truncated toward zero, so 3.7
				// becomes 3.
				cv.put(column, (long) d);
			}
		} else {
			cv.put(column, String.valueOf(value));
		}
	}

	/** 成员的全部号码 */
	public List<String> getSiteMemberPhoneByFSMID(String fsmid) {
		List<String> list = new ArrayList<String>();
		// fsmid is bound as a query argument. The list is empty when the member has no numbers or
		// the query returns no cursor.
		Cursor c = rawQuery("SELECT FPhoneCode FROM SiteMemberPhone WHERE FSMID=?", new String[] { fsmid });
		if (c != null) {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
			c.close();
		}
		return list;
	}

	/** 成员详情，没有时返回 null */
	public SiteMemberDetail getSiteMemberInfo(String fsmid) {
		SiteMemberDetail detail = null;
		// Rebuilds the row as a JSON object keyed by column name, so Gson can fill
		// SiteMemberDetail, whose fields have those names.
		Cursor c = rawQuery("SELECT * FROM SiteMember WHERE FSMID=?", new String[] { fsmid });
		if (c != null) {
			if (c.moveToFirst()) {
				Map<String, String> cols = TABLES.get("SiteMember");
				JsonObject json = new JsonObject();
				for (Map.Entry<String, String> col : cols.entrySet()) {
					int i = c.getColumnIndex(col.getKey());
					// NULL columns are left out of the JSON, so the matching fields keep their
					// Java defaults: null, 0 or false.
					if (c.isNull(i)) {
						continue;
					}
					String type = col.getValue();
					if (type.equals("BOOLEAN")) {
						// putValue stored booleans as 1 or 0, so only 1 reads back as true.
						json.addProperty(col.getKey(), c.getInt(i) == 1);
					} else if (type.equals("INTEGER")) {
						// Added as a long; Gson narrows it to the int field on the bean.
						json.addProperty(col.getKey(), c.getLong(i));
					} else if (type.equals("REAL")) {
						json.addProperty(col.getKey(), c.getDouble(i));
					} else {
						json.addProperty(col.getKey(), c.getString(i));
					}
				}
				// Fields without a column, such as FIsCollect, keep their defaults.
				detail = new Gson().fromJson(json, SiteMemberDetail.class);
			}
			c.close();
		}
		return detail;
	}

	/** 该站点分组是否开启点评 */
	public boolean getFIsOpenRemarkBySCodeAndFSDID(String scode, String fsdid) {
		boolean open = false;
		Cursor c = rawQuery("SELECT FIsOpenRemark FROM SiteDir WHERE FSCode=? AND FSDID=?", new String[] { scode, fsdid });
		if (c != null) {
			if (c.moveToFirst()) {
				// Returns false both when no matching group row exists and when the stored flag is
				// 0.
				open = c.getInt(0) == 1;
			}
			c.close();
		}
		return open;
	}

	/** 站点信息（自己在该站点的权限等） */
	public Cursor getSiteInfoListByScode(String scode) {
		// The caller must close the returned cursor. An unknown site yields a cursor with no rows.
		return rawQuery("SELECT * FROM SiteInfo WHERE FSCode=?", new String[] { scode });
	}

	/** 站点信息（名称、地区） */
	public Cursor getSiteInfoBySCode(String scode) {
		// The caller must close the returned cursor; columns come back in the order FName,
		// FRegionName.
		return rawQuery("SELECT FName, FRegionName FROM SiteInfo WHERE FSCode=?", new String[] { scode });
	}

	/** 站点的成员显示字段，按 FByIndex 排序 */
	public Cursor getSiteMembNameOrderBySiteCode(String scode) {
		// The caller must close the returned cursor; rows come back in ascending FByIndex order.
		return rawQuery("SELECT FByIndex, FByName, FFieldCode FROM SiteMembName WHERE FSCode=? ORDER BY FByIndex",
				new String[] { scode });
	}

	/** 成员某个号码字段的号码 */
	public Cursor getSiteMemberPhoneByFSMIDandFieldCode(String fsmid, String fieldCode) {
		// The caller must close the returned cursor. A field with several numbers yields several
		// rows.
		return rawQuery("SELECT FPhoneCode, FRegionName FROM SiteMemberPhone WHERE FSMID=? AND FFieldCode=?",
				new String[] { fsmid, fieldCode });
	}

	/** 拨号盘的联系人：每个可拨打的号码一条 */
	public List<ContactBean> getContactList() {
		List<ContactBean> list = new ArrayList<ContactBean>();
		// The join yields one ContactBean per number, so a member with three numbers appears three
		// times and a member without numbers not at all. In LIKE, '*' is a literal character, so
		// "%*%" excludes every number containing an asterisk, such as the masked 139****5678.
		Cursor c = rawQuery("SELECT m.FName, p.FPhoneCode FROM SiteMemberPhone p JOIN SiteMember m ON m.FSMID=p.FSMID"
				+ " WHERE p.FPhoneCode NOT LIKE ? ORDER BY m.FName", new String[] { "%*%" });
		if (c != null) {
			while (c.moveToNext()) {
				list.add(new ContactBean(c.getString(0), c.getString(1)));
			}
			c.close();
		}
		return list;
	}
}
