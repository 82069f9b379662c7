/*
 * Stores baby records in one SQLite table, baby, in baby.db, and maps them to and from Topic
 * objects. Every caller shares one helper from getInstance, and most methods open the database
 * through it and close it again when done. insert joins the Topic's two lists into comma-separated
 * text, and the read methods rebuild Topic fields from the columns, newest row first by _id. Topic
 * id, title, subtitle, imageUrl and bannerUrl map to the bid, name, sex, birthday and eye_time
 * columns.
 */
package com.qualelio.meizhi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualelio.meizhi.model.Topic;
import com.qualelio.meizhi.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class BabyDbHelper extends SQLiteOpenHelper {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static BabyDbHelper instance = null;

	/**
	 * Synchronized so that concurrent first calls still create only one helper; a later call
	 * returns that helper whatever context it passes.
	 */
	public static synchronized BabyDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BabyDbHelper(context);
		}
		return instance;
	}

	private BabyDbHelper(Context context) {
		// Version 1; raising this number makes the framework call onUpgrade, which throws away all
		// rows.
		super(context, "baby.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The last column, TimeStamp, has no type and defaults to the local time of the insert,
		// because insert never supplies it.
		StringBuffer sqlCache = new StringBuffer();
		sqlCache.append("CREATE TABLE baby (");
		sqlCache.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sqlCache.append("bid VARCHAR(50),");
		sqlCache.append("name VARCHAR(50),");
		sqlCache.append("sex VARCHAR(50),");
		sqlCache.append("birthday VARCHAR(50),");
		sqlCache.append("eye_time VARCHAR(50),");

		sqlCache.append("lunch VARCHAR(150),");
		sqlCache.append("packageinfo VARCHAR(150),");

		sqlCache.append(" TimeStamp NOT NULL DEFAULT (datetime('now','localtime' )) )");
		LogUtil.logError("sql:", "" + sqlCache);
		// If creation fails, the error is printed and not rethrown.
		try {
			db.execSQL(sqlCache.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table and recreates it empty; existing rows are not migrated.
		db.execSQL(" DROP TABLE IF EXISTS baby");
		onCreate(db);
	}

	/**
	 * 添加
	 */
	public boolean insert(Topic topic) {
		boolean result = false;
		// The list is raw, so each element is joined through string concatenation, that is,
		// through its toString.
		List idlist = topic.getAppList();
		List<String> pknamelist = topic.getItems();
		StringBuilder idSb = new StringBuilder();
		StringBuilder pknameSb = new StringBuilder();
		// Joins with commas and no trailing comma: [3, 7, 9] becomes "3,7,9", and a null or empty
		// list leaves "".
		if (idlist != null && idlist.size() > 0) {
			for (int i = 0; i < idlist.size(); i++) {
				if (i != (idlist.size() - 1)) {
					idSb.append(idlist.get(i) + ",");
				} else {
					idSb.append(idlist.get(i));
				}
			}
		}
		LogUtil.logError("插入的id", idSb.toString());
		if (pknamelist != null && pknamelist.size() > 0) {
			for (int i = 0; i < pknamelist.size(); i++) {
				if (i != (pknamelist.size() - 1)) {
					pknameSb.append(pknamelist.get(i) + ",");
				} else {
					pknameSb.append(pknamelist.get(i));
				}
			}
		}
		LogUtil.logError("插入的包名", pknameSb.toString());
		StringBuffer sql = new StringBuffer();
		sql.append("insert into baby (bid,name,birthday,eye_time,sex,lunch,packageinfo)");
		sql.append(" values(?,?,?,?,?,?,?)");
		// The bind order must match the column list above: id to bid, title to name, imageUrl to
		// birthday, bannerUrl to eye_time, subtitle to sex, the app list to lunch and the items to
		// packageinfo.
		Object[] bindArgs = new Object[] { String.valueOf(topic.getId()), String.valueOf(topic.getTitle()),
				String.valueOf(topic.getImageUrl()), String.valueOf(topic.getBannerUrl()),
				String.valueOf(topic.getSubtitle()), idSb.toString(), pknameSb.toString() };
		LogUtil.logError("sql:", sql.toString() + "");
		// The finally block closes the database whether or not the insert succeeded; on an
		// exception, result stays false.
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL(sql.toString(), bindArgs);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * 删除 通过bid
	 * 
	 * @param bid
	 */
	public int deleteByBid(int bid) {
		// bid is a text column, so the int is bound as its decimal string; returns how many rows
		// were deleted.
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("baby", "bid=?", new String[] { Integer.toString(bid) });
	}

	/**
	 * Deletes every row whose name matches exactly and returns the count.
	 */
	public int deleteByName(String name) {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("baby", "name=?", new String[] { name });
	}

	/**
	 * 查询 所有
	 */
	public List<Topic> getAll() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<Topic> list = null;
		try {
			db = getReadableDatabase();
			// A null projection selects all columns, and "_id desc" puts the most recently
			// inserted rows first.
			cursor = db.query("baby", null, null, null, null, null, "_id desc");
			list = new ArrayList<Topic>();
			// On an empty table, moveToFirst fails and isAfterLast is already true, so the loop is
			// skipped and an empty list is returned.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Topic info = new Topic();
				// bid is stored as text and parsed back here; a value such as "abc" throws, the
				// catch ends the loop, and the rows read before it are returned.
				info.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("bid"))));
				info.setTitle(cursor.getString(cursor.getColumnIndex("name"))); // 宝宝的名字
				info.setSubtitle(cursor.getString(cursor.getColumnIndex("sex")));
				info.setImageUrl(cursor.getString(cursor.getColumnIndex("birthday"))); // 宝宝的生日
				info.setBannerUrl(cursor.getString(cursor.getColumnIndex("eye_time"))); // 视力的时间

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

	/**
	 * 查询table总条目
	 */
	public int getCount() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int count = 0;
		try {
			db = getReadableDatabase();
			// Gets the count by querying every row and asking the cursor for its size.
			cursor = db.query("baby", null, null, null, null, null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			cursor.close();
			db.close();
		}
		return count;
	}

	/**
	 * 是否存在 通过名字
	 * 
	 * @param name
	 */
	public boolean existsByName(String name) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {

			db = getReadableDatabase();
			cursor = db.query("baby", null, "name = ?", new String[] { name }, null, null, null);
			// On a new cursor, moveToNext moves to the first row, so this is true when at least
			// one row has the name.
			boolean userExit = cursor.moveToNext();
			if (userExit) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			cursor.close();
			db.close();
		}

	}

	// 根据宝宝的name获取宝宝的信息
	public Topic getByName(String name) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();

			// "_id desc" means that the newest matching row is read first when names repeat.
			cursor = db.query("baby", new String[] { "bid", "name", "sex", "birthday", "eye_time", "lunch",
					"packageinfo" }, "name = ?", new String[] { name }, null, null, "_id desc");
			// Returns from inside the loop, so only the first (newest) match is used; with no
			// match the loop is skipped and null is returned at the end.
			while (cursor.moveToNext()) {
				final Topic topic = new Topic();
				String bid = cursor.getString(cursor.getColumnIndex("bid"));
				topic.setId(Integer.parseInt(bid));
				LogUtil.logError("baby_bid", bid);
				String babyName = cursor.getString(cursor.getColumnIndex("name"));
				topic.setTitle(babyName);
				LogUtil.logError("baby_name", babyName);
				String babyGender = cursor.getString(cursor.getColumnIndex("sex"));
				topic.setSubtitle(babyGender);
				LogUtil.logError("baby_sex", babyGender);
				String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
				topic.setImageUrl(birthday);
				LogUtil.logError("baby_sex", birthday);
				String eye_time = cursor.getString(cursor.getColumnIndex("eye_time"));
				topic.setBannerUrl(eye_time);
				LogUtil.logError("baby_eye", eye_time);
				String lunch = cursor.getString(cursor.getColumnIndex("lunch"));
				// lunch and packageinfo go into link and description, which getAll does not fill.
				topic.setLink(lunch);
				LogUtil.logError("baby_lunch", lunch);
				String packageinfo = cursor.getString(cursor.getColumnIndex("packageinfo"));
				topic.setDescription(packageinfo);
				LogUtil.logError("packageinfo", packageinfo);
				return topic;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// This finally block also runs when the loop returns early.
			if (cursor != null) {
				cursor.close();
			}
			if (cursor != null) {
				db.close();
			}
		}
		return null;
	}
}
