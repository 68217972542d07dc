/*
 * Reads and writes measurement records in four SQLite tables (measureWall, measureBoard,
 * measureFeeling and measureRemark) through one writable database that the constructor opens and
 * close() releases. getMeasureJson gathers the rows of all four tables for one planDetailMeasureId
 * into a single JSON string. The get*Data methods return column values of the matching rows as
 * maps. The insert and delete methods pass ContentValues or key values straight to SQLite. Every
 * method uses the same handle, so none of them can be called after close().
 */
package com.zt.pm2.measure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtatro.data.DatabaseHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeasureDao {
	private DatabaseHelper dbHelper;
	/**
	 * Opened once in the constructor and shared by every query, insert and delete until close() is
	 * called.
	 */
	private SQLiteDatabase database;

	public MeasureDao(Context context) {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * selectionArgs must hold exactly one value, the planDetailMeasureId, because each of the four
	 * queries has a single placeholder; element 0 is also copied into the default remark row. The
	 * result has four keys, each holding an array with one object per matching row.
	 */
	public String getMeasureJson(String[] selectionArgs) throws JSONException {
		JSONObject results = new JSONObject();

		// A null column list returns all columns, and each value is then looked up by column name
		// rather than by position.
		Cursor cursor = database.query("measureWall", null,
				 "planDetailMeasureId=? ",
				selectionArgs, null, null, null);

		JSONArray jsonArray = new JSONArray();
		while (cursor.moveToNext()) {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("buildingNo",cursor.getString(cursor.getColumnIndex("buildingNo")) );
			jsonObj.put("flatnessData",cursor.getString(cursor.getColumnIndex("flatnessData")) );
			jsonObj.put("verticalData",cursor.getString(cursor.getColumnIndex("verticalData")) );
			jsonObj.put("buildingFloor",cursor.getString(cursor.getColumnIndex("buildingFloor")) );
			jsonObj.put("planDetailMeasureId",cursor.getString(cursor.getColumnIndex("planDetailMeasureId")) );
			jsonObj.put("sectionData",cursor.getString(cursor.getColumnIndex("sectionData")) );
			jsonObj.put("sectionType",cursor.getString(cursor.getColumnIndex("sectionType")) );
			jsonObj.put("componentNo",cursor.getString(cursor.getColumnIndex("componentNo")) );
			jsonArray.put(jsonObj);
		}
		// An id with no wall rows still gets this key, with an empty array.
		results.put("actualMeasureSectionFlatnessVertical",jsonArray);;
		cursor.close();

		Cursor cursor2 = database.query("measureBoard", null,
				 "planDetailMeasureId=? ",
				selectionArgs, null, null, null);
		jsonArray = new JSONArray();
		while (cursor2.moveToNext()) {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("planDetailMeasureId",cursor2.getString(cursor2.getColumnIndex("planDetailMeasureId")) );
			jsonObj.put("roofBoardHorizontData",cursor2.getString(cursor2.getColumnIndex("roofBoardHorizontData")) );
			jsonObj.put("buildingFloor",cursor2.getString(cursor2.getColumnIndex("buildingFloor")) );
			jsonObj.put("rootFaceHorizontData",cursor2.getString(cursor2.getColumnIndex("rootFaceHorizontData")) );
			jsonObj.put("componentNo",cursor2.getString(cursor2.getColumnIndex("componentNo")) );
			jsonObj.put("buildingNo",cursor2.getString(cursor2.getColumnIndex("buildingNo")) );
			jsonArray.put(jsonObj);
		}
		results.put("actualMeasureRoofboardFaceHorizont",jsonArray);
		cursor2.close();
		
		Cursor cursor3= database.query("measureFeeling", null,
				 " planDetailMeasureId=? ",
				selectionArgs, null, null, null);
		jsonArray = new JSONArray();
		while (cursor3.moveToNext()) {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("planDetailMeasureId",cursor3.getString(cursor3.getColumnIndex("planDetailMeasureId")) );
			jsonObj.put("level",cursor3.getString(cursor3.getColumnIndex("level")));
			// orderIndex is read as an int and turned into a string to match the other fields, so
			// a stored 3 becomes "3".
			jsonObj.put("orderIndex",cursor3.getInt(cursor3.getColumnIndex("orderIndex")) +"");
			jsonArray.put(jsonObj);
		}
		results.put("feeling",jsonArray);
		cursor3.close();

		Cursor cursor4 = database.query("measureRemark", null, " planDetailMeasureId=? ",
				selectionArgs, null, null, null);
		jsonArray = new JSONArray();

		while (cursor4.moveToNext()) {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("remark",cursor4.getString(cursor4.getColumnIndex("remark")) );
			jsonObj.put("repairPoint",cursor4.getString(cursor4.getColumnIndex("repairPoint")) );
			jsonObj.put("repairArea",cursor4.getString(cursor4.getColumnIndex("repairArea")) );
			jsonObj.put("repairCoeff",cursor4.getString(cursor4.getColumnIndex("repairCoeff")) );
			jsonObj.put("planDetailMeasureId",cursor4.getString(cursor4.getColumnIndex("planDetailMeasureId")) );
			jsonArray.put(jsonObj);
		}
		
		// Unlike the other three arrays, remark is never empty: when no row is stored, a
		// placeholder with empty strings and the requested id is added, so readers of the JSON
		// always find at least one remark entry.
		if(jsonArray.length()==0){
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("remark","" );
			jsonObj.put("repairPoint","" );
			jsonObj.put("repairArea","" );
			jsonObj.put("repairCoeff","" );
			jsonObj.put("planDetailMeasureId",selectionArgs[0]);
			jsonArray.put(jsonObj);
		}
		
		results.put("remark",jsonArray);
		cursor4.close();
		return results.toString();
	}

	/**
	 * Expects four values in the order planDetailMeasureId, buildingNo, buildingFloor,
	 * componentNo. Each row overwrites the same two keys, so with several matches the map holds
	 * the last row's values, and with none it is empty.
	 */
	public Map getBoardData(String[] selectionArgs){
		Map results = new HashMap();
		Cursor cursor = database.query("measureBoard", null,
				 "planDetailMeasureId=? and buildingNo=? and buildingFloor=? and componentNo=?",
				selectionArgs, null, null, null);

		while (cursor.moveToNext()) {
			results.put("roofBoardHorizontData", cursor.getString(cursor
					.getColumnIndex("roofBoardHorizontData")));
			results.put("rootFaceHorizontData", cursor.getString(cursor
					.getColumnIndex("rootFaceHorizontData")));
			
		}
		cursor.close();
		return results;

	}

	/**
	 * Expects planDetailMeasureId and then orderIndex; returns the level of the last matching row,
	 * or an empty map when nothing matches.
	 */
	public Map getFeelingData(String[] selectionArgs){
		Map results = new HashMap();
		Cursor cursor = database.query("measureFeeling", null,
				" planDetailMeasureId=? and orderIndex=? ", selectionArgs, null, null, null);

		while (cursor.moveToNext()) {
			results.put("level", cursor.getString(cursor
					.getColumnIndex("level")));
		}
		cursor.close();
		return results;

	}

	/**
	 * Takes the same four keys, in the same order, as getBoardData; with several matches the last
	 * row's four values win.
	 */
	public Map getWallData(String[] selectionArgs){
		Map results = new HashMap();
		Cursor cursor = database.query("measureWall", null,
				 "planDetailMeasureId=? and buildingNo=? and buildingFloor=? and componentNo=?", selectionArgs,
				null, null, null);

		while (cursor.moveToNext()) {
			results.put("flatnessData", cursor.getString(cursor
					.getColumnIndex("flatnessData")));
			results.put("verticalData", cursor.getString(cursor
					.getColumnIndex("verticalData")));
			results.put("sectionData", cursor.getString(cursor
					.getColumnIndex("sectionData")));
			results.put("sectionType", cursor.getString(cursor
					.getColumnIndex("sectionType")));
		}
		cursor.close();
		return results;

	}

	/**
	 * Matches on planDetailMeasureId alone. Unlike getMeasureJson, no placeholder is added, so the
	 * map is empty when no remark is stored.
	 */
	public Map getRemarkData(String[] selectionArgs){
		Map results = new HashMap();
		Cursor cursor = database.query("measureRemark", null,
				 " planDetailMeasureId=? ", selectionArgs,
				null, null, null);

		while (cursor.moveToNext()) {
			String remark = cursor.getString(cursor.getColumnIndex("remark"));
			String repairPoint = cursor.getString(cursor.getColumnIndex("repairPoint"));
			String repairArea = cursor.getString(cursor.getColumnIndex("repairArea"));
			String repairCoeff = cursor.getString(cursor.getColumnIndex("repairCoeff"));
			results.put("remark",remark);
			results.put("repairPoint",repairPoint);
			results.put("repairArea",repairArea);
			results.put("repairCoeff",repairCoeff);
		}
		cursor.close();
		return results;
	}

	/**
	 * The row id returned by insert is not passed back to the caller.
	 */
	public void insertBoard(ContentValues values) {
		database.insert("measureBoard", null, values);
	}

	public void insertFeeling(ContentValues values) {
		database.insert("measureFeeling", null, values);
	}

	public void insertWall(ContentValues values) {
		database.insert("measureWall", null, values);
	}

	public void insertRemark(ContentValues values) {
		database.insert("measureRemark", null, values);
	}

	/**
	 * Must be the last call on this instance, because every other method uses the handle it
	 * closes.
	 */
	public void close() {
		database.close();
	}

	/**
	 * Takes the same four values, in the same order, as getBoardData and getWallData.
	 */
	public void deleteBoard(String[] selectionArgs) {
		database.delete("measureBoard", "planDetailMeasureId=? and buildingNo=? and buildingFloor=? and componentNo=?",
				selectionArgs);
	}
	/**
	 * Same two keys as getFeelingData: planDetailMeasureId, then orderIndex.
	 */
	public void deleteFeeling(String[] selectionArgs) {
		database.delete("measureFeeling", " planDetailMeasureId=? and orderIndex=? ",
				selectionArgs);
	}
	public void deleteWall(String[] selectionArgs) {
		database.delete("measureWall", "planDetailMeasureId=? and buildingNo=? and buildingFloor=? and componentNo=?",
				selectionArgs);
	}
	/**
	 * Removes every remark row for the id, which are the same rows getRemarkData reads.
	 */
	public void deleteRemark(String[] selectionArgs) {
		database.delete("measureRemark", " planDetailMeasureId=?",
				selectionArgs);
	}

}
