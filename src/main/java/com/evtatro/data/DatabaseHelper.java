/*
 * Creates the app's SQLite database file with five tables for measurement data. SQLiteOpenHelper
 * calls onCreate only when the file does not yet exist, and onCreate hands all the work to
 * createTables.
 */
package com.evtatro.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "ztit1.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which only logs, so edits to
	 * createTables reach only newly created database files.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	void createTables(SQLiteDatabase db) {
		// IF NOT EXISTS lets createTables run again on a database that already has these tables
		// without an error.
		String SQL_CREATE_ACTUAL_MEASURE = "CREATE TABLE IF NOT EXISTS " + "actualMeasure"
				+ "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "measureRecordHeadId VARCHAR, "
				+ "checkItem VARCHAR," + "checkContent VARCHAR," + "checkCount INTEGER,"
				+ "checkRecord VARCHAR, " + "submit VARCHAR)";

		db.execSQL(SQL_CREATE_ACTUAL_MEASURE);

		// Shared column prefix for measureWall and measureBoard, so both tables start with the
		// same id, planDetailMeasureId, building and component columns.
		String item = "id integer primary key autoincrement,planDetailMeasureId text,buildingNo text,buildingFloor text,componentNo text";

		String wallTable = "create table if not exists measureWall(" + item
				+ ",flatnessData text,verticalData text,sectionData text,sectionType text)";
		db.execSQL(wallTable);

		String boardTable = "create table if not exists measureBoard(" + item
				+ ",roofBoardHorizontData text,rootFaceHorizontData text)";

		db.execSQL(boardTable);

		String feelTable = "create table if not exists measureFeeling(id integer primary key autoincrement,planDetailMeasureId text,"
				+ "level text,orderIndex integer)";
		db.execSQL(feelTable);

		String remarkTable = "create table if not exists measureRemark(id integer primary key autoincrement,planDetailMeasureId text,"
				+ "remark text,repairPoint text,repairArea text,repairCoeff text)";

		db.execSQL(remarkTable);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVerson, int newVersion) {
		Log.e("zhuang", "onUpgrade");

	}
}
