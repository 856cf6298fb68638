/*
 * Keeps bookmarked items in a local SQLite table named person. The constructor opens collect.db,
 * creating the table on first use. add inserts Person rows, query reads them back oldest first,
 * and delete removes one row by its _id. closeDB releases the connection, and no other method may
 * be called after it.
 */
package com.valmelia.mysql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的数据库
 */
public class DBManager {
	private final SQLiteDatabase db;

	public DBManager(Context context) {
		// onCreate runs only when the database file is first created at version 1; onUpgrade does
		// nothing.
		db = new SQLiteOpenHelper(context, "collect.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS person (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, url TEXT, newsid TEXT, imgurl TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public void add(List<Person> persons) {
		// The whole batch is one transaction: rows are committed only after
		// setTransactionSuccessful, and if an insert throws, endTransaction rolls back the rows
		// already inserted.
		db.beginTransaction();
		try {
			for (Person p : persons) {
				ContentValues values = new ContentValues();
				values.put("title", p.title);
				values.put("content", p.content);
				values.put("url", p.url);
				// Person.id goes into newsid, not _id; _id comes from AUTOINCREMENT and is read
				// back into rowId by query.
				values.put("newsid", p.id);
				values.put("imgurl", p.imgUrl);
				db.insert("person", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public boolean delete(int rowId) {
		// Returns true only if a row with that _id existed and was removed; an unknown id returns
		// false.
		return db.delete("person", "_id = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	/** 所有收藏，先存的在前 */
	public List<Person> query() {
		ArrayList<Person> persons = new ArrayList<Person>();
		Cursor c = db.rawQuery("SELECT _id, title, content, url, newsid, imgurl FROM person ORDER BY _id", null);
		while (c.moveToNext()) {
			// Column indexes follow the SELECT list: 0 is _id, and 1 to 5 are passed in the Person
			// constructor's order.
			Person p = new Person(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
			p.rowId = c.getInt(0);
			persons.add(p);
		}
		c.close();
		return persons;
	}

	public void closeDB() {
		db.close();
	}
}
