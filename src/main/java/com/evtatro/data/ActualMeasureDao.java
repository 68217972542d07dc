/*
 * Stores and reads measurement rows in the SQLite table actualMeasure through a DatabaseHelper.
 * The constructor opens a writable connection at once and keeps it in a field that every method
 * uses, so all calls must come before close(). queryMeasures builds objects from the cursor that
 * queryCursor returns, and the two update methods each pick one row by its _id key.
 */
package com.evtatro.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ActualMeasureDao {

	/**
	 * Each instance makes its own helper, so the connection held in database belongs to this
	 * object and is released only by close().
	 */
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	public ActualMeasureDao(Context ctx) {
		dbHelper = new DatabaseHelper(ctx);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * 插入记录
	 */
	public void insertMeasure(ActualMeasure measure) {
		// Field names differ from column names: count goes to checkCount, records to checkRecord
		// and submitted to submit, while _id is left out so SQLite assigns it.
		ContentValues values = new ContentValues();
		values.put("measureRecordHeadId", measure.measureRecordHeadId);
		values.put("checkItem", measure.checkItem);
		values.put("checkContent", measure.checkContent);
		values.put("checkCount", measure.count);
		values.put("checkRecord", measure.records);
		values.put("submit", measure.submitted);
		database.insert("actualMeasure", null, values);
	}

	/**
	 * 通过测量记录条目的ID和录别类型来获取测量的实测数据
	 */
	public List<ActualMeasure> queryMeasures(String measureRecordHeadId, String checkContent) {
		List<ActualMeasure> list = new ArrayList<ActualMeasure>();
		Cursor cursor = queryCursor(measureRecordHeadId, checkContent);
		while (cursor.moveToNext()) {
			ActualMeasure actualMeasure = new ActualMeasure();
			actualMeasure.id = cursor.getInt(cursor.getColumnIndex("_id"));
			actualMeasure.measureRecordHeadId = cursor.getString(cursor
					.getColumnIndex("measureRecordHeadId"));
			actualMeasure.checkItem = cursor.getString(cursor.getColumnIndex("checkItem"));
			actualMeasure.checkContent = cursor.getString(cursor.getColumnIndex("checkContent"));
			actualMeasure.count = cursor.getInt(cursor.getColumnIndex("checkCount"));
			actualMeasure.records = cursor.getString(cursor.getColumnIndex("checkRecord"));
			actualMeasure.submitted = cursor.getString(cursor.getColumnIndex("submit"));
			list.add(actualMeasure);
		}
		// This cursor is closed here, but the one handed out directly by queryCursor stays open
		// until its caller closes it.
		cursor.close();
		return list;
	}

	/**
	 * 通过测量记录条目的ID和录别类型来获取测量的实测数据的游标对象
	 */
	public Cursor queryCursor(String measureRecordHeadId, String checkContent) {
		String sql = "SELECT * FROM " + "actualMeasure"
				+ " where measureRecordHeadId=? and checkContent=?";
		// With a String argument String.valueOf returns the text "null" for null, so a null id or
		// type matches only rows that hold that literal text.
		String[] selectionArgs = { String.valueOf(measureRecordHeadId),
				String.valueOf(checkContent) };
		return database.rawQuery(sql, selectionArgs);
	}

	/**
	 * 更新检查的次数
	 */
	public void updateCheckCount(ActualMeasure actualMeasure, int checkCount) {
		// Stores the checkCount argument, not actualMeasure.count, together with
		// actualMeasure.records. The row is picked by actualMeasure.id.
		ContentValues values = new ContentValues();
		values.put("checkCount", checkCount);
		values.put("checkRecord", actualMeasure.records);
		String whereClause = "_id=?";
		String[] whereArgs = { actualMeasure.id + "" };
		database.update("actualMeasure", values, whereClause, whereArgs);
	}

	/**
	 * 更新提交的状态
	 * 
	 * @param id
	 *            记录的主键
	 * @param newSubmit
	 *            是否提交
	 */
	public void updateSubmission(int id, String newSubmit,String checkRecord) {
		// Writes the submit flag and record text together on the row whose _id equals id; if no
		// row has that id, nothing changes and no error is raised.
		ContentValues values = new ContentValues();
		values.put("submit", newSubmit);
		values.put("checkRecord",checkRecord);
		String whereClause = "_id=?";
		String[] whereArgs = { id + "" };
		database.update("actualMeasure", values, whereClause, whereArgs);
	}

	/**
	 * 关闭连接
	 */
	public void close() {
		// After this the connection is closed, so further insert, query or update calls on this
		// object throw.
		database.close();
	}
}
