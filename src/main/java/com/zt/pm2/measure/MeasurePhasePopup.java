/*
 * Shows a full-screen, semi-transparent popup with a two-column grid of measurement phases fetched
 * from the server. The constructor builds the view and starts the request at once. When the
 * response arrives, the JSON is turned into a list of maps, and a PhaseAdapter over that list is
 * set on the grid, with each cell showing the entry's "key" value. A tap on the cancel button or
 * above the grid dismisses the popup, and callers receive phase taps through
 * setOnItemClickListener.
 */
package com.zt.pm2.measure;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.List;
import java.util.Map;

public class MeasurePhasePopup extends PopupWindow {
	private View contentView;
	private GridView gridView;
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Set only in the response callback, just before the adapter that reads it is created.
	 */
	private List phases;

	public MeasurePhasePopup(Context context) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.pop_grid,
				null);
		gridView = (GridView) contentView.findViewById(R.id.gridview);
		Button cancel = (Button) contentView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setOutsideTouchable(true);
		// Compares each touch with the grid's top edge: a finger lifted above it, for example y =
		// 120 with top = 300, dismisses the popup. Returning true consumes every event.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = contentView.findViewById(R.id.gridview).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();
					}
				}
				return true;
			}
		});

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// A background drawable is set so that outside touches can dismiss the popup; the colour
		// is a translucent black.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.downUpPopupAnimal);
		gridView.setNumColumns(2);
		loadPhases();

	}

	/**
	 * The error listener is null, so a failed request changes nothing and the grid stays without
	 * an adapter.
	 */
	void loadPhases() {
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=getActualMeasurePhase",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						phases = JsonUtils2.jsonToMapList(response);
						PhaseAdapter adapter = new PhaseAdapter();
						gridView.setAdapter(adapter);
					}
				}, null);
		VolleyManager.getInstance(context).addToRequestQueue(request);
	}

	/**
	 * The listener goes straight to the grid, and position indexes phases, so getItem(position)
	 * returns that phase's map.
	 */
	public void setOnItemClickListener(
			AdapterView.OnItemClickListener itemClickListener) {
		gridView.setOnItemClickListener(itemClickListener);
	}

	class PhaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return phases.size();
		}

		@Override
		public Object getItem(int position) {
			return phases.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// item_group is cast to TextView, so that layout's root must be a TextView; appending
			// "" turns a missing key into the text "null".
			Map map = (Map) phases.get(position);
			TextView textView = (TextView) View.inflate(context,
					R.layout.item_group, null);
			textView.setText(map.get("key") + "");
			return textView;
		}
	}

}
