/*
 * Shows one machine's details as a numbered list. loadDetail posts the project and machine ids to
 * getMachineDetail. buildFieldRows flattens the reply through fieldDefs into row maps in items,
 * and DetailAdapter picks a layout and light icon for each row from its label text. Editable date
 * rows open a DatePicker, and submitDate posts the picked date to setCheckDate and writes it back
 * into the row. Media, driver, maintenance and registration rows open PhotoList, and loadPending
 * lets onRestart repeat a load that onStop cancelled.
 */
package com.zt.pmstander.machineequip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class MachineDetaillifter extends BaseListActivity {

	/**
	 * Wraps the same list object as items, so refilling items and calling notifyDataSetChanged
	 * updates the screen in place.
	 */
	DetailAdapter adapter;
	/**
	 * Row maps with keys fieldLabel, fieldLabelfield and fieldContent; buildFieldRows fills them,
	 * getView and onListItemClick read them, and submitDate edits fieldContent after a saved date.
	 */
	List items = new ArrayList();
	/**
	 * projectId and machineId come from the launching Intent extras "projectId" and "machineid"
	 * and are sent with every detail load.
	 */
	String projectId, machineId, type;
	/**
	 * canDo false hides every date edit button; dismantled true hides the lights drawn by
	 * setLightIcon; loadPending is true from the start of loadDetail until its response or error
	 * arrives.
	 */
	boolean canDo, dismantled, loadPending;
	/**
	 * Raw map from the last successful load; getView, submitDate and openPhotoList read light
	 * flags and "id" from it, so they rely on a completed load.
	 */
	Map machineDetail;
	
	private RequestQueue requestQueue;
	private LoadingDialog progressDialog;

	/**
	 * Each pair is a display label and its key in the detail map; array order is row order and
	 * numbering, and getView and onListItemClick branch on the label text, so editing a label
	 * changes which layout and click action a row gets.
	 */
	String[][] fieldDefs = { 
			{ "设备类型", "type" },
		    { "现场编号", "equipNo" },
			{ "区域公司", "orgName" }, 
			{ "分公司", "company" }, 
			{ "是否公司指定品牌", "isBrand" },
			{ "项目名称", "projectName" }, 
			{ "项目经理", "projectMan" }, 
			{ "设备来源", "equipSource" }, 
			{ "产权单位", "propertyUnit"}, 
			{ "制造单位", "manufactureUnit" }, 
			{ "规格型号", "modelNo" }, 
			{ "出厂编号", "factoryNo" }, 
			{ "设备生产日期", "produceDate"}, 
			{ "产权备案号", "recordNo" }, 
			{ "安拆单位", "dismantleUnit" }, 
			{ "装拆单位资质等级", "dismantleUnitLevel" }, 
			{ "检测单位", "checkUnit" }, 
			{ "登记证到期时间", "registerExpireDate"}, 
			{ "安拆单位现场负责人", "installRemoveResponseMan" }, 
			{ "负责人联系电话", "responseManTel" }, 
			{ "电梯司机1", "driver1" }, 
			{ "电梯司机2", "driver2" }, 
			{ "检测时间", "checkDate"}, 
			{ "验收合格证号", "qualifyNo" }, 
			{ "升降机年检日期", "towerCraneYearDate"},
			{ "防坠器1生产日期", "fallingProofProduceDate"},
			{ "防坠器1年检日期", "fallingProofCheckDate"},
			{ "防坠器2生产日期", "fallingProofProduceDate2"},
			{ "防坠器2年检日期", "fallingProofCheckDate2"},
			{ "月维保频次", "monthlyTimes"},
			{ "维保记录", "latestMonthRecordDate"},
			{ "安装过程影像资料", "photoa"},
			{ "拆除过程影像资料", "photob"}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The reflective call's exceptions are only printed, so the menu still inflates if
		// showOptionalIcons fails.
		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		ServerRequestHelper srh = new ServerRequestHelper();
		try {
			srh.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	void initView() {
		progressDialog = new LoadingDialog(this);
		// One queue per activity; onStop cancels the requests on it that carry this activity as
		// their tag.
		requestQueue = Volley.newRequestQueue(this);
		this.projectId = getIntent().getStringExtra("projectId");
		this.machineId = getIntent().getStringExtra("machineid");

		adapter = new DetailAdapter(MachineDetaillifter.this, items);
		setListAdapter(adapter);

		// The list stays empty until the first response fills items.
		loadDetail();
	}

	void loadDetail() {
		progressDialog.show();
		// Set before the request is queued so that a cancel in onStop leaves it true and onRestart
		// reloads.
		loadPending = true;
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=getMachineDetail",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Concatenating with "" turns a missing key into the text "null", which
						// parseBoolean reads as false, so absent flags count as false.
						machineDetail = JsonUtils2.jsonToMap(response);
						type = "" + machineDetail.get("type");
						canDo = Boolean.parseBoolean("" + machineDetail.get("cando"));
						dismantled = Boolean
								.parseBoolean("" + machineDetail.get("isDismantled"));
						// Items is cleared and refilled rather than replaced because the adapter
						// holds a reference to this same list.
						List l = buildFieldRows(machineDetail);
						items.clear();
						items.addAll(l);

						adapter.notifyDataSetChanged();
						loadPending = false;
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadPending = false;
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"更新出错", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", machineId);
				params.put("projectId", projectId);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// The session id from AppConfig is sent as a cookie on every request here.
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}
		};

		// onStop cancels only requests carrying this tag, which here means detail loads.
		request.setTag(this);
		requestQueue.add(request);

	}

	/**
	 * New maps are built on each call, so buildFieldRows can add fieldContent without touching
	 * fieldDefs or rows from an earlier load.
	 */
	List toFieldList(String[][] defs) {
		List result = new ArrayList();
		for (int i = 0; i < defs.length; i++) {
			String[] defItem = defs[i];
			Map field = new HashMap();
			field.put("fieldLabel", defItem[0]);
			field.put("fieldLabelfield", defItem[1]);
			result.add(field);
		}
		return result;
	}

	List buildFieldRows(Map data) {
		List defs = toFieldList(fieldDefs);
		List result = new ArrayList();
		for (Iterator iterator = defs.iterator(); iterator.hasNext();) {
			Map def = (Map) iterator.next();
			String fieldD = "" + def.get("fieldLabelfield");
			// A key missing from the reply shows as the text "null"; exact "true"/"false" values
			// become "是"/"否", e.g. isBrand true shows "是".
			String value = "" + data.get(fieldD);
			if (value.equals("true"))
				value = "是";
			if (value.equals("false"))
				value = "否";
			def.put("fieldContent", value);
			result.add(def);
		}
		return result;
	}

	class DetailAdapter extends BaseAdapter {

		private Context context;
		private List items;

		public DetailAdapter(Context context) {
			this.context = context;
		}

		public DetailAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		public void addItem(String item) {
			items.add(item);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new view is inflated on every call and convertView is never reused. Branch order
		 * decides the layout: labels ending "影像资料", then the two driver labels and "登记证到期时间", then
		 * any label ending "日期", then "维保记录", else plain text.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			Map item = (Map) items.get(position);
			final String fieldLabel = "" + item.get("fieldLabel");
			final String content = "" + item.get("fieldContent");
			// Media rows show only the numbered label; their light comes from installLight and
			// appears only on the install row.
			if (fieldLabel.endsWith("影像资料")) {
				final String light = "" + machineDetail.get("installLight");
				convertView = View.inflate(context,
						R.layout.pmstander_machine_detail_item_photo, null);
				TextView fieldLabelV = (TextView) convertView
						.findViewById(R.id.fieldLabel);
				ImageView lightV = (ImageView) convertView.findViewById(R.id.light);
				// Rows are numbered from one, e.g. the first row reads "1.设备类型"; submitDate later
				// matches against this prefixed text.
				fieldLabelV.setText((position + 1) + "." + fieldLabel);
				if (fieldLabel.equals("安装过程影像资料")) {
					if (light.equals("1")) {
						lightV.setVisibility(View.VISIBLE);
						lightV.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_light_yellow));
					} else if (light.equals("2")) {
						lightV.setVisibility(View.VISIBLE);
						lightV.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_light_red));
					} else {
						lightV.setVisibility(View.GONE);
					}
				} else {
					lightV.setVisibility(View.GONE);
				}
			} else if (fieldLabel.equals("电梯司机1") || fieldLabel.equals("电梯司机2")
					|| fieldLabel.equals("登记证到期时间")) {

				// All three flags are read for each of these rows, but only the one matching the
				// label sets the icon; "1" gives yellow, "2" red, anything else hides it.
				String registerExpireDateLightStr = ""
						+ machineDetail.get("registerExpireDateLight");

				String driverLight1 = "" + machineDetail.get("driverLight1");
				String driverLight2 = "" + machineDetail.get("driverLight2");

				convertView = View.inflate(context,
						R.layout.pmstander_machine_detail_item_photo_person, null);
				TextView fieldLabelV = (TextView) convertView
						.findViewById(R.id.fieldLabel);
				TextView fieldConV = (TextView) convertView
						.findViewById(R.id.fieldContent);
				ImageView lightV = (ImageView) convertView.findViewById(R.id.light);
				fieldConV.setText(content);
				fieldLabelV.setText((position + 1) + "." + fieldLabel);

				if (fieldLabel.equals("电梯司机1")) {
					if (driverLight1.equals("1")) {
						lightV.setVisibility(View.VISIBLE);
						lightV.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_light_yellow));
					} else if (driverLight1.equals("2")) {
						lightV.setVisibility(View.VISIBLE);
						lightV.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_light_red));
					} else {
						lightV.setVisibility(View.GONE);
					}
				} else if (fieldLabel.equals("电梯司机2")) {
					if (driverLight2.equals("1")) {
						lightV.setVisibility(View.VISIBLE);
						lightV.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_light_yellow));
					} else if (driverLight2.equals("2")) {
						lightV.setVisibility(View.VISIBLE);
						lightV.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_light_red));
					} else {
						lightV.setVisibility(View.GONE);
					}
				} else if (fieldLabel.equals("登记证到期时间")) {
					if (registerExpireDateLightStr.equals("1")) {
						lightV.setVisibility(View.VISIBLE);
						lightV.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_light_yellow));
					} else if (registerExpireDateLightStr.equals("2")) {
						lightV.setVisibility(View.VISIBLE);
						lightV.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_light_red));
					} else {
						lightV.setVisibility(View.GONE);
					}
				}
			} else if (fieldLabel.endsWith("日期")) {
				String produceLight1 = "" + machineDetail.get("produceLight1");// 防坠器1生产日期
																				// 灯光
				String checkLight1 = "" + machineDetail.get("checkLight1");// 防坠器1年检日期
																			// 灯光
				String produceLight2 = "" + machineDetail.get("produceLight2");// 防坠器2生产日期
																				// 灯光
				String checkLight2 = "" + machineDetail.get("checkLight2");// 防坠器2年检日期
																			// 灯光
				String checkLight = "" + machineDetail.get("checkLight");// 升降机年检日期
																			// 灯光

				convertView = View.inflate(context,
						R.layout.pmstander_machine_detail_item_date, null);
				final TextView fieldLabelV = (TextView) convertView
						.findViewById(R.id.fieldLabel);
				final TextView fieldConV = (TextView) convertView
						.findViewById(R.id.fieldContent);
				ImageView lightV = (ImageView) convertView.findViewById(R.id.light);
				// The button opens the date picker; it is hidden for production-date rows and for
				// every row when canDo is false.
				TextView button = (TextView) convertView.findViewById(R.id.btn);

				fieldLabelV.setText((position + 1) + "." + fieldLabel);
				fieldConV.setText(content);
				button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// fieldConV receives the chosen date and fieldLabelV's text tells
						// submitDate which server field to set.
						showDatePicker(fieldConV, fieldLabelV);
					}
				});

				if (fieldLabel.equals("防坠器1生产日期")) {
					// The flag text is parsed as an int and passed to setLightIcon, which also
					// hides the light when the machine is dismantled.
					setLightIcon(lightV, Integer.parseInt(produceLight1));
					button.setVisibility(View.GONE);
				} else if (fieldLabel.equals("防坠器1年检日期")) {
					setLightIcon(lightV, Integer.parseInt(checkLight1));
				} else if (fieldLabel.equals("防坠器2生产日期")) {
					setLightIcon(lightV, Integer.parseInt(produceLight2));
					button.setVisibility(View.GONE);
				} else if (fieldLabel.equals("防坠器2年检日期")) {
					setLightIcon(lightV, Integer.parseInt(checkLight2));
				} else if (fieldLabel.equals("升降机年检日期")) {
					setLightIcon(lightV, Integer.parseInt(checkLight));
				} else if (fieldLabel.equals("设备生产日期")) {
					button.setVisibility(View.GONE);
					lightV.setVisibility(View.GONE);
				}

				// Checked after the per-label branches so it overrides any button they left
				// visible.
				if (!canDo) {
					button.setVisibility(View.GONE);
				}
			} else if (fieldLabel.equals("维保记录")) {
				convertView = View.inflate(context,
						R.layout.pmstander_machine_detail_item_gotext, null);
				TextView fieldLabelV = (TextView) convertView
						.findViewById(R.id.fieldLabel);
				TextView fieldConV = (TextView) convertView
						.findViewById(R.id.fieldContent);
				fieldLabelV.setText((position + 1) + "." + fieldLabel);
				fieldConV.setText(content);

			} else {
				convertView = View.inflate(context, R.layout.z_listview_item_textfield,
						null);
				TextView fieldLabelV = (TextView) convertView
						.findViewById(R.id.fieldLabel);
				TextView fieldConV = (TextView) convertView
						.findViewById(R.id.fieldContent);
				fieldLabelV.setText((position + 1) + "." + fieldLabel);
				fieldConV.setText(content);
			}
			return convertView;
		}

	}

	/**
	 * dataOrhForm is the content view to update after a save; filed is the label view whose text
	 * picks the server field.
	 */
	void showDatePicker(final TextView dataOrhForm, final TextView filed) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final DatePicker picker = new DatePicker(MachineDetaillifter.this);
		picker.setCalendarViewShown(false);
		builder.setView(picker);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int year = picker.getYear();
				// DatePicker months start at zero, hence the +1; parts are not zero-padded, so
				// month index 2 and day 5 give "year-3-5".
				int month = picker.getMonth() + 1;
				int day = picker.getDayOfMonth();
				String dateStr = year + "-" + month + "-" + day;
				submitDate(dataOrhForm, filed, dateStr);
			}
		}).setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Matching uses endsWith because the label carries a row-number prefix such as "25.". Only the
	 * three yearly-check labels map to a field, and those are the only date rows whose button
	 * getView leaves visible.
	 */
	void submitDate(final TextView dataOrhForm, final TextView filed, final String newValue) {
		Log.i("in", "in");
		progressDialog.show();
		String fieldLabelText = "" + filed.getText();
		String fieldL = "";
		Log.i("field", fieldL);
		Log.i("fieldLabelText", fieldLabelText);
		if (fieldLabelText.endsWith("防坠器1年检日期")) {
			fieldL = "fallingProofCheckDate";
		} else if (fieldLabelText.endsWith("防坠器2年检日期")) {
			fieldL = "fallingProofCheckDate2";
		} else if (fieldLabelText.endsWith("升降机年检日期")) {
			fieldL = "towerCraneYearDate";
		}
		final String finalfield = fieldL;
		Log.i("finalfield", finalfield);
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=setCheckDate",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A reply without "success" reads as the text "null" and counts as
						// failure.
						String result = "" + JsonUtils2.jsonToMap(response).get("success");
						boolean success = result.equals("null") ? false : Boolean
								.valueOf(result);

						if (success) {
							// The shown text and items take the new date. Lights are not
							// recomputed until the next load.
							dataOrhForm.setText(newValue);
							// Items must be updated too, because getView rebuilds each row from
							// items and would otherwise show the old date when the row is redrawn.
							for (Object o : items) {
								Map field = (Map) o;
								if (finalfield.equals(field.get("fieldLabelfield")))
									field.put("fieldContent", newValue);
							}
							Toast toast = Toast.makeText(getApplicationContext(), "更新成功",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							Toast toast = Toast.makeText(getApplicationContext(), "更新出错",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "更新出错",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The field name is the parameter name, so a picked lift check date is sent as
				// towerCraneYearDate with the date text.
				params.put("id", machineDetail.get("id").toString());
				params.put(finalfield, newValue);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}
		};

		requestQueue.add(request);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Reads the adapter's own list, which is the same object as items.
		Map view = (Map) ((DetailAdapter) getListAdapter()).items.get(position);

		String fieldLabel = "" + view.get("fieldLabel");

		// Only media, driver, maintenance-record and registration rows react to a click; other
		// rows just reach the superclass handler.
		if (fieldLabel.endsWith("影像资料") || fieldLabel.endsWith("电梯司机1")
				|| fieldLabel.endsWith("电梯司机2") || fieldLabel.equals("维保记录")
				|| fieldLabel.equals("登记证到期时间")) {
			openPhotoList(fieldLabel);
		}

		super.onListItemClick(l, v, position, id);
	}

	void openPhotoList(String fileField) {

		// The label picks the photoType code: install 0, removal 1, driver 1 2, driver 2 3,
		// maintenance 4, registration 5; any other label keeps "0".
		Intent intent = new Intent(this, PhotoList.class);
		String photoType = "0";
		if (fileField.equals("安装过程影像资料")) {
			photoType = "0";
		} else if (fileField.equals("拆除过程影像资料")) {
			photoType = "1";
		} else if (fileField.equals("电梯司机1")) {
			photoType = "2";
		} else if (fileField.equals("电梯司机2")) {
			photoType = "3";
		} else if (fileField.equals("维保记录")) {
			photoType = "4";
		}else if(fileField.equals("登记证到期时间")){
			photoType = "5";
		}

		// The machine id comes from the loaded detail, not from the Intent extra, so it must have
		// loaded; machineType is always "1".
		intent.putExtra("id", machineDetail.get("id") + "");
		intent.putExtra("photoType", photoType);
		intent.putExtra("title", fileField);
		intent.putExtra("projectId", projectId);
		intent.putExtra("machineType", "1");
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		boolean result = false;

		// Refresh repeats the full load, which also recomputes lights that a saved date left
		// stale.
		if (itemId == R.id.menu_refresh) {
			loadDetail();
			return true;
		}
		result = super.onOptionsItemSelected(item);
		return result;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelled requests never call their listeners, so a detail load in flight leaves
		// loadPending true.
		requestQueue.cancelAll(this);
		progressDialog.dismiss();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only when the earlier load never finished; a finished load is not repeated.
		if (loadPending)
			loadDetail();
	}

	/**
	 * Flag 1 gives a yellow icon and 2 a red one unless dismantled is true; any other value, or a
	 * dismantled machine, hides the icon.
	 */
	void setLightIcon(ImageView lightV, int light) {
		switch (light) {
		case 1:
			if (!dismantled) {
				lightV.setVisibility(View.VISIBLE);
				lightV.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_light_yellow));
			} else {
				lightV.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (!dismantled) {
				lightV.setVisibility(View.VISIBLE);
				lightV.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_light_red));
			} else {
				lightV.setVisibility(View.GONE);
			}
			break;
		default:
			lightV.setVisibility(View.GONE);
			break;
		}
	}

}
