package com.zt.pm2.projectmanagerPerformanceArchives;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local search history of the performance archives (records.db) and creates its one
 * table on first open.
 */
public class RecordsDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "records.db";
	private static final int DATABASE_VERSION = 1;

	public RecordsDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists records(id integer primary key autoincrement,name text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
