package com.zt.base;

import android.content.Context;
import android.util.TypedValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns the server's JSON answers into maps and lists, and formats their values for display.
 * A nested object or array stays a JSONObject or JSONArray in the map, so ""+map.get(key) gives its
 * JSON text again; integral numbers stay integral; JSON null becomes null.
 */
public class JsonUtils2 {

	public static Map<String, Object> jsonToMap(String json) {
		try {
			return toMap(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return new HashMap<String, Object>();
		}
	}

	private static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = object.get(key);
			map.put(key, value == JSONObject.NULL ? null : value);
		}
		return map;
	}

	public static List<Map<String, Object>> jsonToMapList(String json) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(toMap(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The rows of the JSON array, each run of rows with the same value of key preceded by a header
	 * row {"group": that value}.
	 */
	public static List<Map<String, Object>> groupByKey(String json, String key) {
		List<Map<String, Object>> grouped = new ArrayList<Map<String, Object>>();
		Object current = null;
		for (Map<String, Object> row : jsonToMapList(json)) {
			Object value = row.get(key);
			if (grouped.isEmpty() || !String.valueOf(value).equals(String.valueOf(current))) {
				Map<String, Object> header = new HashMap<String, Object>();
				header.put("group", value);
				grouped.add(header);
				current = value;
			}
			grouped.add(row);
		}
		return grouped;
	}

	/** A number with two decimals; "--" for no value, the text itself when it is no number. */
	public static String formatFloat(Object value) {
		String text = value == null ? "" : value.toString().trim();
		if (text.isEmpty() || text.equals("null")) {
			return "--";
		}
		try {
			return String.format("%.2f", Double.parseDouble(text));
		} catch (NumberFormatException e) {
			return text;
		}
	}

	/** A fraction as a percentage: 0.85 gives "85.00%"; "--" for no value. */
	public static String formatPercent(Object value) {
		try {
			return formatFloat(Double.parseDouble(value.toString()) * 100) + "%";
		} catch (RuntimeException e) {
			return formatFloat(value);
		}
	}

	/** "否" for false, "是" for any other value. */
	public static String booleanToText(Object value) {
		return "false".equals(String.valueOf(value)) ? "否" : "是";
	}

	public static float dpToPx(float dp, Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
