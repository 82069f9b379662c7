/*
 * Keeps a history of AppInfo items in the history table of img.db. Rows are added, updated and
 * deleted by the text id column and looked up by id together with type or set_number. Field
 * mapping: firstOpenTime to date, lastOpenTime to play_time, updateTime to set_number, and cache
 * to packname. The shared helper comes from getInstance, and the read methods close the database
 * in finally, while insert, update and deleteById leave it open.
 */
package com.qualelio.meizhi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class ImgDbHelper extends SQLiteOpenHelper {

	/**
	 * Assigned lazily by getInstance and then reused.
	 */
	public static ImgDbHelper instance;

	public static ImgDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImgDbHelper(context);
		}
		return instance;
	}

	private ImgDbHelper(Context context) {
		// Version 2: a version 1 database on the device is upgraded by dropping and recreating
		// history.
		super(context, "img.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.logError("DB", "创建数据库");
		StringBuffer sqlCache = new StringBuffer();
		sqlCache.append("CREATE TABLE history (");
		sqlCache.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sqlCache.append("id VARCHAR(50),");
		sqlCache.append("name VARCHAR(50),");
		sqlCache.append("type INTEGER,");
		sqlCache.append("pic VARCHAR(50),");
		sqlCache.append("date VARCHAR(50),");
		sqlCache.append("play_time VARCHAR(50),");
		sqlCache.append("set_number VARCHAR(50), ");

		sqlCache.append("packname VARCHAR(50), ");
		// TimeStamp defaults to the local time of the insert; insert never sets it.
		sqlCache.append(" TimeStamp NOT NULL DEFAULT (datetime('now','localtime' )) )");
		LogUtil.logError("sql:", "" + sqlCache);
		try {
			db.execSQL(sqlCache.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all history rows and recreates the empty table.
		db.execSQL(" DROP TABLE IF EXISTS history");
		onCreate(db);
	}

	/**
	 * 添加
	 */
	public boolean insert(AppInfo item) {
		StringBuffer sql = new StringBuffer();
		sql.append("insert into history (id,name,type,date,pic,set_number,play_time,packname)");
		sql.append(" values(?,?,?,?,?,?,?,?)");
		// The bind order must match the column list: date gets firstOpenTime, set_number gets
		// updateTime, play_time gets lastOpenTime, and packname gets cache; type is bound as it
		// is, not converted to text.
		Object[] bindArgs = new Object[] { String.valueOf(item.getId()), String.valueOf(item.getName()),
				item.getType(), String.valueOf(item.getFirstOpenTime()), String.valueOf(item.getPic()),
				String.valueOf(item.getUpdateTime()), String.valueOf(item.getLastOpenTime()),
				String.valueOf(item.getCache()) };
		LogUtil.logError("sql:", sql.toString() + "");
		// Any failure while opening or executing is printed and gives false.
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql.toString(), bindArgs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 删除 通过id
	 * 
	 * @param id
	 */
	public void deleteById(int id) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row with this id, whatever its type.
		db.delete("history", "id=?", new String[] { Integer.toString(id) });
	}

	/**
	 * 是否存在 通过类型和id
	 */
	public boolean existsByTypeAndId(String type, int id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		LogUtil.logError("判断id是否存在", type + "--------------" + id);
		try {
			db = getReadableDatabase();

			// Both values are bound as text; by SQLite's comparison rules, numeric text compared
			// with the INTEGER type column is converted first, so "2" matches a stored 2.
			cursor = db.query("history", null, "type=? and id=?", new String[] { type, id + "" }, null, null, null);
			if (cursor.moveToFirst()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		return false;
	}

	/**
	 * 更新
	 */
	public void update(String id, final AppInfo item) {
		SQLiteDatabase db = getWritableDatabase();
		String whereClause = "id= ?";
		String[] args = new String[] { id };
		ContentValues v = new ContentValues();
		// Because id is also written, the row can be moved to a new id; pic is not put, so it
		// keeps its old value.
		v.put("id", item.getId());

		v.put("name", item.getName());
		v.put("type", item.getType());
		v.put("date", item.getFirstOpenTime());

		v.put("play_time", item.getLastOpenTime());
		v.put("set_number", item.getUpdateTime());

		v.put("packname", item.getCache());

		// Updates every row whose id matches the first argument.
		db.update("history", v, whereClause, args);

	}

	/**
	 * 查询 集数
	 */
	public String getSetNumber(String id, int type) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		LogUtil.logError("集数", id + "=================" + type);

		try {
			db = getReadableDatabase();
			// The int type is bound as its decimal string.
			cursor = db.query("history", new String[] { "set_number" }, "id=? and type=?", new String[] { id, type + "" },
					null, null, null);
			while (cursor.moveToNext()) {
				LogUtil.logError("集数", "正在查询");
				LogUtil.logError("-------------", cursor.getString(cursor.getColumnIndex("set_number")) + "-------------"
						+ "");
				// Returns set_number from the first matching row; with no match, the method falls
				// through and returns "".
				return cursor.getString(cursor.getColumnIndex("set_number"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			cursor.close();
			db.close();
		}
		return "";
	}

	/**
	 * 查询 集数，播放到哪集
	 */
	public int getPlayTime(String id, String set_number) {
		// Opened before the try block so that finally can close it.
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		int count = 0;
		try {
			StringBuilder strb = new StringBuilder("SELECT  *  from history" + " where id = ?"
					+ " and set_number = ?");
			LogUtil.logError("sql", strb + "");
			cursor = db.rawQuery(strb.toString(), new String[] { String.valueOf(id), String.valueOf(set_number) });
			if (cursor.moveToNext()) {
				// play_time is stored as text; SQLite's integer conversion turns "120" into 120.
				count = cursor.getInt(cursor.getColumnIndex("play_time"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Returns whatever count holds at this point, which is 0 unless play_time was already
			// read.
			return count;
		} finally {
			cursor.close();
			db.close();
		}
		return count;
	}

	/**
	 * 查询 所有
	 */
	public List getAll() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List list = null;
		try {
			db = getReadableDatabase();

			cursor = db.query("history", null, null, null, null, null, "_id desc");
			list = new ArrayList();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				AppInfo info = new AppInfo();
				// id and type are parsed from text; a non-numeric value throws, and the rows read
				// before it are returned.
				info.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
				info.setName(cursor.getString(cursor.getColumnIndex("name"))); // 名字
				info.setFirstOpenTime(cursor.getString(cursor.getColumnIndex("date")));
				info.setPic(cursor.getString(cursor.getColumnIndex("pic"))); // 图片

				info.setLastOpenTime(cursor.getString(cursor.getColumnIndex("play_time")));// 播放的时间

				info.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))));
				// The date column fills both firstOpenTime and publishTime.
				info.setPublishTime(cursor.getString(cursor.getColumnIndex("date")));
				info.setUpdateTime(cursor.getString(cursor.getColumnIndex("set_number"))); // 集数
				info.setCache(cursor.getString(cursor.getColumnIndex("packname"))); // 包名

				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

}
