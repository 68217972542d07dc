/*
 * Shows a paged list of records from the getFlyToCheckGridList endpoint and lets the user narrow
 * it by organisation, customer, area, type, year and three free-text fields. Each filter button
 * highlights itself and opens a popup or dialog. A choice writes one or more filter fields, resets
 * the paging start to 0, empties dataList and calls loadData, whose getParams sends every filter
 * that is not null. Replies are appended to dataList, which the inner adapter reads directly, so
 * the list repaints on notifyDataSetChanged. Customer, area and type options are fetched
 * synchronously through ServerRequestHelper, and area and type are fetched again when the customer
 * changes.
 */
package com.zt.pm2.group.bigCustomer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.OrgFilterPopup;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigCustomerFlyToCheckMainActivity extends PullToRefreshListActivity {

	/**
	 * Rows shown in the list, one map per record. The adapter holds this same list, so after
	 * notifyDataSetChanged the screen shows every clear or addAll made here.
	 */
	@SuppressWarnings("unchecked")
	private List dataList = new ArrayList();
	@SuppressWarnings("rawtypes")
	private FlyToCheckAdapter adapter;
	private LoadingDialog loadingDialog;
	/**
	 * Backing lists for the three dropdown popups. Each starts with a "不限" entry whose value is
	 * "", followed by one entry per server record. A list stays empty when its reply is "failure".
	 */
	private List<Map<String, Object>> customerOptions = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> areaOptions = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> typeOptions = new ArrayList<Map<String, Object>>();
	private OrgFilterPopup orgPopup;
	private PopupWindow customerPopup;
	private PopupWindow areaPopup;
	private PopupWindow typePopup;

	private AlertDialog.Builder yearDialogBuilder = null;
	private DatePickerDialog yearPicker = null;

	/**
	 * Filter values read by loadData. null leaves the key out of the request. "" (set by an
	 * organisation pick and by refresh) sends the key with an empty value.
	 */
	private String orgId = null;
	private String customerId = null;
	private String areaFilter = null;
	private String typeFilter = null;
	private String projectName = null;
	private String projectManager = null;
	private String yearQuery = null;
	private String areaUnit = null;
	/**
	 * The filter button currently painted green; the next filter click or a refresh paints it
	 * white again.
	 */
	private View selectedButton = null;

	/**
	 * Shows the loading dialog and queues one POST; the paging window comes from the base class's
	 * getLimit and getStart. A new query only starts clean because every caller first calls
	 * setStart(0) and dataList.clear().
	 */
	void loadData() {

		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=getFlyToCheckGridList",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Rows are appended after those already shown, which is how a later page
						// extends the list.
						List responseList = JsonUtils2.jsonToMapList(response);
						dataList.addAll(responseList);
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure only the dialog closes; dataList and the adapter stay as they
						// were.
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("limit", "" + getLimit());
				params.put("start", "" + getStart());
				if (orgId != null) {
					params.put("orgId", orgId);
				}
				if (customerId != null) {
					params.put("customerId", customerId);
				}
				if (areaFilter != null) {
					params.put("belongsToAreaQuery", areaFilter);
				}
				if (typeFilter != null) {
					params.put("rankedCategoryQuery", typeFilter);
				}
				if (projectName != null) {
					params.put("projectName", projectName);
				}
				if (projectManager != null) {
					params.put("projectManager", projectManager);
				}
				if (yearQuery != null) {
					params.put("yearQuery", yearQuery);
				}
				if (areaUnit != null) {
					params.put("areaUnit", areaUnit);
				}
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_big_customer_project_list_layout);
		setupViews();
	}

	/**
	 * Order matters here. loadingDialog and the adapter must exist before loadData, which shows
	 * the dialog and notifies the adapter. The StrictMode policy must be set before the three
	 * option loads, which call the server on this thread.
	 */
	void setupViews() {
		getListView().setOnScrollListener(this);
		loadingDialog = new LoadingDialog(this);
		this.setListAdapter(adapter = new FlyToCheckAdapter(this, dataList));
		// Each size change reported through the base class calls loadData with the current start
		// and filters.
		this.setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadData();
			}
		});
		loadData();
		// Network use on this thread is only logged from here on, so the option loads are not
		// rejected on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		// The three loads block one after another until each reply arrives or fails.
		loadCustomerOptions();
		loadAreaOptions();
		loadTypeOptions();
		orgPopup = new OrgFilterPopup(this);
		orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map map = (Map) parent.getAdapter().getItem(position);
				// "" + map.get turns a missing orgId into the text "null". Choosing an
				// organisation sets every other filter to "", so the new query is narrowed only by
				// orgId.
				orgId = "" + map.get("orgId");
				customerId = "";
				areaFilter = "";
				typeFilter = "";
				projectName = "";
				projectManager = "";
				yearQuery = "";
				areaUnit = "";
				// Paging restarts at 0 and the old rows are removed, so loadData appends the first
				// page of the new query to an empty list.
				setStart(0);
				dataList.clear();
				loadData();
				orgPopup.dismiss();
			}
		});

		this.bindFilterButtons();
	}

	/**
	 * Searches the view tree depth-first in child order and returns the first DatePicker found.
	 * Returns null for a null group or a tree that has none. It is used to reach the picker inside
	 * the year dialog's window.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * Clears the old choices, then fetches area choices for the current customerId on the calling
	 * thread, so the list is empty while the request runs. A JSON error partway through keeps the
	 * entries parsed before it.
	 */
	void loadAreaOptions() {
		areaOptions.clear();
		ServerRequestHelper helper = new ServerRequestHelper();
		Map<String, String> params = new HashMap<String, String>();
		// customerId is null until a customer is chosen; postForm cannot send a null value, so
		// the first request sends "" under this key, as the "不限" customer does.
		params.put("optionTypesId", customerId == null ? "" : customerId);
		try {
			String returnValue = helper.postForm(AppConfig.getServerUrl() + "/"
					+ "padPm.do?method=getAreaCombStore", params,
					AppConfig.getToken());
			// If postForm returns null, equals throws here and the outer catch leaves areaOptions
			// empty.
			if (!returnValue.equals("failure")) {
				try {
					JSONArray response = new JSONArray(returnValue);
					Map<String, Object> map;

					map = new HashMap<String, Object>();
					// The leading entry with value "" lets the user drop the area filter; choosing
					// it sends belongsToAreaQuery as an empty string.
					map.put("img", R.drawable.ic_pm2_menu_img_icon);
					map.put("value", "");
					map.put("name", "不限");
					areaOptions.add(map);

					for (int i = 0; i < response.length(); i++) {
						JSONObject rec = (JSONObject) response.get(i);

						map = new HashMap<String, Object>();
						map.put("img", R.drawable.ic_pm2_menu_img_icon);
						// configProperties is used both as the value sent to the server and as the
						// label shown.
						map.put("value", rec.getString("configProperties"));
						map.put("name", rec.getString("configProperties"));
						areaOptions.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches all customers with no parameters, synchronously. Each record's id becomes the value
	 * later stored in customerId, and its name becomes the label.
	 */
	void loadCustomerOptions() {
		customerOptions.clear();
		ServerRequestHelper helper = new ServerRequestHelper();
		Map<String, String> params = new HashMap<String, String>();
		try {
			String returnValue = helper.postForm(AppConfig.getServerUrl() + "/"
					+ "padPm.do?method=getCustomer", params,
					AppConfig.getToken());
			if (!returnValue.equals("failure")) {
				try {
					JSONArray response = new JSONArray(returnValue);
					Map<String, Object> map;

					map = new HashMap<String, Object>();
					map.put("img", R.drawable.ic_pm2_menu_img_icon);
					map.put("value", "");
					map.put("name", "不限");
					customerOptions.add(map);

					for (int i = 0; i < response.length(); i++) {
						JSONObject rec = (JSONObject) response.get(i);

						map = new HashMap<String, Object>();
						map.put("img", R.drawable.ic_pm2_menu_img_icon);
						map.put("value", rec.getString("id"));
						map.put("name", rec.getString("name"));
						customerOptions.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same flow as loadAreaOptions against getRankedCombStore. Type choices depend on
	 * customerId, each configProperties string is both value and label, and the "不限" entry sends
	 * rankedCategoryQuery as "".
	 */
	void loadTypeOptions() {
		typeOptions.clear();
		ServerRequestHelper helper = new ServerRequestHelper();
		Map<String, String> params = new HashMap<String, String>();
		params.put("optionTypesId", customerId == null ? "" : customerId);
		try {
			String returnValue = helper.postForm(AppConfig.getServerUrl() + "/"
					+ "padPm.do?method=getRankedCombStore", params,
					AppConfig.getToken());
			if (!returnValue.equals("failure")) {
				try {
					JSONArray response = new JSONArray(returnValue);
					Map<String, Object> map;

					map = new HashMap<String, Object>();
					map.put("img", R.drawable.ic_pm2_menu_img_icon);
					map.put("value", "");
					map.put("name", "不限");
					typeOptions.add(map);

					for (int i = 0; i < response.length(); i++) {
						JSONObject rec = (JSONObject) response.get(i);

						map = new HashMap<String, Object>();
						map.put("img", R.drawable.ic_pm2_menu_img_icon);
						map.put("value", rec.getString("configProperties"));
						map.put("name", rec.getString("configProperties"));
						typeOptions.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the six filter buttons. Every handler first moves the green highlight: the previous
	 * selectedButton turns white and the clicked one turns green. Clicking the same button twice
	 * leaves it green.
	 */
	@SuppressLint("InflateParams")
	private void bindFilterButtons() {

		final ImageButton btn_org = (ImageButton) this
				.findViewById(R.id.btn_org);

		final ImageButton btn_customername = (ImageButton) this
				.findViewById(R.id.btn_customertname);

		final ImageButton btn_area = (ImageButton) this
				.findViewById(R.id.btn_area);

		final ImageButton btn_type1 = (ImageButton) this
				.findViewById(R.id.btn_type);

		final ImageButton btn_year = (ImageButton) this
				.findViewById(R.id.btn_yearquery);

		final ImageButton btn_otherquery = (ImageButton) this
				.findViewById(R.id.btn_otherquery);

		btn_org.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (selectedButton == null) {
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				} else {
					selectedButton.setBackgroundColor(Color.WHITE);
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				}
				// The organisation popup is built once in setupViews and reused here, while the
				// three dropdowns below are rebuilt on every click.
				orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
			}
		});

		btn_customername.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				if (selectedButton == null) {
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				} else {
					selectedButton.setBackgroundColor(Color.WHITE);
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				}

				// A click while this popup is open only closes it, so the button toggles the
				// dropdown.
				if (customerPopup != null && customerPopup.isShowing()) {
					customerPopup.dismiss();
					return;
				}

				LinearLayout layout = new LinearLayout(
						BigCustomerFlyToCheckMainActivity.this);
				layout.setOrientation(LinearLayout.VERTICAL);
				Drawable dra = getResources().getDrawable(
						R.drawable.ic_pm2_title_function_bg);
				layout.setBackground(dra);

				ListView subListView = new ListView(
						BigCustomerFlyToCheckMainActivity.this);
				// The adapter reads customerOptions itself, so a newly built popup shows the
				// options loaded most recently. The value column is bound to itemValue, which the
				// click handler reads back.
				subListView.setAdapter(new SimpleAdapter(
						BigCustomerFlyToCheckMainActivity.this,
						customerOptions, R.layout.pm2_menu_list_layout,
						new String[] { "img", "value", "name" }, new int[] {
								R.id.imgIcon, R.id.itemValue, R.id.itemName }));
				subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The chosen id is read from the row's itemValue view, not from the
						// adapter item, so that view in pm2_menu_list_layout must keep holding the
						// value.
						String itemValue = ((TextView) view
								.findViewById(R.id.itemValue)).getText()
								.toString();
						customerId = itemValue;
						setStart(0);
						dataList.clear();
						loadData();
						// Area and type choices depend on the customer, so both lists are fetched
						// again here. areaFilter and typeFilter keep their earlier values.
						loadAreaOptions();
						loadTypeOptions();
						// This sets again the StrictMode policy that setupViews set, so network
						// use on this thread stays only logged. The option loads above already
						// ran under it.
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
								.detectNetwork().penaltyLog().build();
						StrictMode.setThreadPolicy(policy);
						if (customerPopup != null && customerPopup.isShowing()) {
							customerPopup.dismiss();
							customerPopup = null;
						}
					}
				});
				layout.addView(subListView);

				// 250 dp is converted to pixels for this device; the last argument makes the popup
				// focusable.
				customerPopup = new PopupWindow(layout,
						(int) JsonUtils2.dpToPx(250.0F, BigCustomerFlyToCheckMainActivity.this),
						LayoutParams.WRAP_CONTENT, true);
				customerPopup.setAnimationStyle(R.style.AnimationFade);

				// A touch that reaches the layout itself closes the popup. Returning false lets
				// the event continue to normal handling.
				layout.setOnTouchListener(new OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (customerPopup != null && customerPopup.isShowing()) {
							customerPopup.dismiss();
							customerPopup = null;
						}
						return false;
					}
				});

				WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				// This offset from the anchor's left edge centres the popup on screen when the
				// anchor starts at x = 0. Example: a 1080 px display and a 750 px popup give 540 -
				// 375 = 165.
				int x = manager.getDefaultDisplay().getWidth() / 2
						- customerPopup.getWidth() / 2;

				// The dropdown opens below the strip of title buttons, not below the clicked
				// button.
				customerPopup.showAsDropDown(
						findViewById(R.id.titleBtnHorizontalScrollView),
						x, 0);
			}
		});

		// Uses the same dropdown pattern as the customer button, with a 150 dp popup over
		// areaOptions. A pick sets only areaFilter and reloads the list, without fetching any
		// options again.
		btn_area.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				if (selectedButton == null) {
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				} else {
					selectedButton.setBackgroundColor(Color.WHITE);
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				}

				if (areaPopup != null && areaPopup.isShowing()) {
					areaPopup.dismiss();
					return;
				}

				LinearLayout layout = new LinearLayout(
						BigCustomerFlyToCheckMainActivity.this);
				layout.setOrientation(LinearLayout.VERTICAL);
				Drawable dra = getResources().getDrawable(
						R.drawable.ic_pm2_title_function_bg);
				layout.setBackground(dra);

				ListView subListView = new ListView(
						BigCustomerFlyToCheckMainActivity.this);
				subListView.setAdapter(new SimpleAdapter(
						BigCustomerFlyToCheckMainActivity.this, areaOptions,
						R.layout.pm2_menu_list_layout, new String[] { "img",
								"value", "name" }, new int[] { R.id.imgIcon,
								R.id.itemValue, R.id.itemName }));
				subListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								String itemValue = ((TextView) view
										.findViewById(R.id.itemValue))
										.getText().toString();
								areaFilter = itemValue;
								setStart(0);
								dataList.clear();

								loadData();

								StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
										.detectNetwork().penaltyLog().build();
								StrictMode.setThreadPolicy(policy);
								if (areaPopup != null && areaPopup.isShowing()) {
									areaPopup.dismiss();
									areaPopup = null;
								}

							}
						});
				layout.addView(subListView);

				areaPopup = new PopupWindow(layout,
						(int) JsonUtils2.dpToPx(150.0F, BigCustomerFlyToCheckMainActivity.this),
						LayoutParams.WRAP_CONTENT, true);
				areaPopup.setAnimationStyle(R.style.AnimationFade);

				layout.setOnTouchListener(new OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (areaPopup != null && areaPopup.isShowing()) {
							areaPopup.dismiss();
							areaPopup = null;
						}
						return false;
					}
				});

				WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int x = manager.getDefaultDisplay().getWidth() / 2
						- areaPopup.getWidth() / 2;

				areaPopup.showAsDropDown(
						findViewById(R.id.titleBtnHorizontalScrollView),
						x, 0);
			}
		});

		// Uses the same pattern over typeOptions at 250 dp. A pick sets only typeFilter and
		// reloads.
		btn_type1.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				if (selectedButton == null) {
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				} else {
					selectedButton.setBackgroundColor(Color.WHITE);
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				}

				if (typePopup != null && typePopup.isShowing()) {
					typePopup.dismiss();
					return;
				}

				LinearLayout layout = new LinearLayout(
						BigCustomerFlyToCheckMainActivity.this);
				layout.setOrientation(LinearLayout.VERTICAL);
				Drawable dra = getResources().getDrawable(
						R.drawable.ic_pm2_title_function_bg);
				layout.setBackground(dra);

				ListView subListView = new ListView(
						BigCustomerFlyToCheckMainActivity.this);
				subListView.setAdapter(new SimpleAdapter(
						BigCustomerFlyToCheckMainActivity.this, typeOptions,
						R.layout.pm2_menu_list_layout, new String[] { "img",
								"value", "name" }, new int[] { R.id.imgIcon,
								R.id.itemValue, R.id.itemName }));
				subListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								String itemValue = ((TextView) view
										.findViewById(R.id.itemValue))
										.getText().toString();
								typeFilter = itemValue;
								setStart(0);
								dataList.clear();

								loadData();

								StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
										.detectNetwork().penaltyLog().build();
								StrictMode.setThreadPolicy(policy);
								if (typePopup != null && typePopup.isShowing()) {
									typePopup.dismiss();
									typePopup = null;
								}

							}
						});
				layout.addView(subListView);

				typePopup = new PopupWindow(layout,
						(int) JsonUtils2.dpToPx(250.0F, BigCustomerFlyToCheckMainActivity.this),
						LayoutParams.WRAP_CONTENT, true);
				typePopup.setAnimationStyle(R.style.AnimationFade);

				layout.setOnTouchListener(new OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (typePopup != null && typePopup.isShowing()) {
							typePopup.dismiss();
							typePopup = null;
						}
						return false;
					}
				});

				WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int x = manager.getDefaultDisplay().getWidth() / 2
						- typePopup.getWidth() / 2;

				typePopup.showAsDropDown(
						findViewById(R.id.titleBtnHorizontalScrollView),
						x, 0);
			}
		});

		// Builds a new year dialog on every click. The user can type into the text field or fill
		// it through the picker behind btnChoose, and only the confirm button applies the value.
		btn_year.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {

				if (selectedButton == null) {
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				} else {
					selectedButton.setBackgroundColor(Color.WHITE);
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				}

				yearDialogBuilder = new AlertDialog.Builder(BigCustomerFlyToCheckMainActivity.this);
				yearDialogBuilder.setTitle("按年份查询");
				LayoutInflater inflater = LayoutInflater.from(BigCustomerFlyToCheckMainActivity.this);
				final View view = inflater.inflate(
						R.layout.pm2_statistical_query_dialog, null);
				yearDialogBuilder.setView(view);
				final EditText yearEdit = (EditText) view.findViewById(R.id.editTextYear);
				final Button btnChoose = (Button) view
						.findViewById(R.id.btnChoose);

				btnChoose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The picker opens on today's date; only the year it returns is used.
						Calendar calendar = Calendar.getInstance();
						yearPicker = new YearPickerDialog(BigCustomerFlyToCheckMainActivity.this,
								new DatePickerDialog.OnDateSetListener() {
									@Override
									public void onDateSet(DatePicker view,
											int year, int monthOfYear,
											int dayOfMonth) {
										// Writes just the year into the text field; month and day
										// are dropped.
										yearEdit.setText(year + "");
										yearPicker.dismiss();
										yearPicker = null;

									}
								}, calendar.get(Calendar.YEAR), // 传入年份
								calendar.get(Calendar.MONTH), // 传入月份
								calendar.get(Calendar.DAY_OF_MONTH) // 传入天数
						);
						yearPicker.setTitle("请选择年份:");
						yearPicker.show();

						DatePicker dp = findDatePicker((ViewGroup) yearPicker
								.getWindow().getDecorView());

						// hide the month and day columns so only the year can be picked
						if (dp != null) {
							// The indexes below assume the spinner layout of the holo light
							// DatePicker, where the first child's first child holds the pickers
							// side by side. A different picker layout would hide other views or
							// fail on the casts.
							dp.setCalendarViewShown(false);
							((ViewGroup) ((ViewGroup) dp.getChildAt(0))
									.getChildAt(0)).getChildAt(1)
									.setVisibility(View.GONE);
							((ViewGroup) ((ViewGroup) dp.getChildAt(0))
									.getChildAt(0)).getChildAt(2)
									.setVisibility(View.GONE);
						}
					}
				});
				yearDialogBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only a non-empty entry changes yearQuery and reloads. An empty
								// field just closes the dialog and keeps the old year filter.
								if (!"".equals(yearEdit.getText().toString())
										&& yearEdit.getText().toString() != null) {
									yearQuery = yearEdit.getText().toString();
									setStart(0);
									dataList.clear();
									loadData();
								}
								dialog.dismiss();
								yearDialogBuilder = null;
							}
						});
				yearDialogBuilder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								yearDialogBuilder = null;
							}
						});
				yearDialogBuilder.create();
				// Back presses and outside taps do not close the dialog, so it ends only through
				// its two buttons.
				yearDialogBuilder.setCancelable(false);
				yearDialogBuilder.show();
			}
		});

		// Opens a dialog with three text fields for projectName, projectManager and areaUnit.
		btn_otherquery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedButton == null) {
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				} else {
					selectedButton.setBackgroundColor(Color.WHITE);
					v.setBackgroundColor(Color.GREEN);
					selectedButton = v;
				}

				// The current values are kept so that confirming reloads only when they change.
				final String oldProjectName = projectName;
				final String oldProjectManager = projectManager;
				final String oldAreaUnit = areaUnit;

				AlertDialog.Builder builder = new AlertDialog.Builder(BigCustomerFlyToCheckMainActivity.this);
				builder.setTitle("其他相关查询:");
				builder.setIcon(android.R.drawable.ic_dialog_info);
				LayoutInflater inflater = LayoutInflater.from(BigCustomerFlyToCheckMainActivity.this);
				final View view = inflater.inflate(
						R.layout.pm2_bigcustomer_query_dialog, null);

				builder.setView(view);
				final EditText projectNameEdit = (EditText) view
						.findViewById(R.id.projectNameEdit);
				final EditText projectManagerEdit = (EditText) view
						.findViewById(R.id.projectManagerEdit);
				final EditText areaUnitEdit = (EditText) view
						.findViewById(R.id.areaUnitEdit);

				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// All three fields are overwritten from the dialog, empty text
								// included, so an empty field becomes "" rather than null.
								projectName = projectNameEdit.getText()
										.toString();
								projectManager = projectManagerEdit.getText()
										.toString();
								areaUnit = areaUnitEdit.getText().toString();
								// Reloads only if at least one of the three fields differs from
								// its previous value; otherwise the current list stays on screen.
								if (!(TextUtils.equals(projectName, oldProjectName)
										&& TextUtils.equals(projectManager, oldProjectManager)
										&& TextUtils.equals(areaUnit, oldAreaUnit))) {
									// Example: projectName was null and the field is left empty.
									// "" differs from null under TextUtils.equals, so the list
									// reloads once even though nothing was typed.
									setStart(0);
									dataList.clear();
									loadData();
								}
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancel leaves all three filters unchanged.
								dialog.dismiss();
							}
						});
				Dialog dialog = builder.create();
				dialog.show();
			}
		});

	}

	/**
	 * Adds the refresh item that onOptionsItemSelected handles.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Renders the rows of dataList. It holds the activity's own list, so its count and items
	 * follow every change there once notifyDataSetChanged runs.
	 */
	@SuppressWarnings("rawtypes")
	private class FlyToCheckAdapter extends BaseAdapter {
		/**
		 * Caches the two text views of a row so a recycled row skips findViewById.
		 */
		class ViewHolder {
			TextView titleView;
			TextView noteView;
		}

		private Context context;
		private List items;

		public FlyToCheckAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return (Map) items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift whenever rows are cleared and fetched
			// again.
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map map = (Map) this.getItem(position);
			ViewHolder holder;
			// A row view is inflated only when there is none to recycle. The note view is set to
			// wrap over up to four lines and end with an ellipsis.
			if (convertView == null) {
				convertView = View
						.inflate(
								context,
								R.layout.pm2_branchpredictionrisk_classifyquery_projectlist_item,
								null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.textViewMainListItem);
				holder.noteView = (TextView) convertView
						.findViewById(R.id.textViewNoteItem);
				holder.noteView.setSingleLine(false);
				holder.noteView.setMaxLines(4);
				holder.noteView.setEllipsize(TextUtils.TruncateAt.END);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A value other than "" or "0" gets a percent sign, so 12 shows as "12%" and 0 shows
			// as "0". A missing key shows as "".
			String rankingPercentage = map.get("rankingPercentage") == null ? "" : "" + map.get("rankingPercentage");
			if (!"".equals(rankingPercentage) && !"0".equals(rankingPercentage)) {
				rankingPercentage = rankingPercentage + "%";
			}
			// Numbers rows from 1: position 0 shows as "1、" followed by parentName.
			holder.titleView.setText(position + 1 + "、" + map.get("parentName"));
			// Builds HTML with bold labels and <br> line breaks, which Html.fromHtml turns into
			// styled text. A missing key appears as the text "null".
			String str = " 　<B>区域公司</B>:"
					+ map.get("orgName")
					+ " 　　<B>分公司</B>:"
					+ map.get("areaUnit")
					+ "<br><B>受检项目</B>:"
					+ map.get("projectName")
					+ " 　　<B>项目经理</B>:"
					+ map.get("projectManager")
					+ "<br><B>年份</B>:"
					+ map.get("checkYear")
					+ " 　　<B>评估时间</B>:"
					+ map.get("assessTime")
					+ "<br><B>排名百分比</B>:"
					+ rankingPercentage
					+ "<br>";
			holder.noteView.setText(Html.fromHtml(str));

			return convertView;
		}

	}

	/**
	 * Passes the tapped row's map to BigCustomerFlyToCheckDetailActivity, using position as a
	 * direct index into dataList.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		@SuppressWarnings("rawtypes")
		Map map = (Map) dataList.get(position);
		Intent intent = new Intent(this, BigCustomerFlyToCheckDetailActivity.class);
		// The whole row map is wrapped in ValueMapHolder and passed under "recordMap" for the
		// detail screen to read.
		ValueMapHolder ValueMapHolder = new ValueMapHolder();
		ValueMapHolder.setValues(map);
		Bundle bundle = new Bundle();
		bundle.putSerializable("recordMap", ValueMapHolder);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// Refresh clears the highlight and sets every filter, orgId included, to "". The
			// request then sends every key with an empty value, where the first load left them
			// out.
			if (selectedButton != null) {
				selectedButton.setBackgroundColor(Color.WHITE);
				selectedButton = null;
			}

			orgId = "";
			customerId = "";
			areaFilter = "";
			typeFilter = "";
			projectName = "";
			projectManager = "";
			yearQuery = "";
			areaUnit = "";
			setStart(0);
			dataList.clear();
			loadData();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * A DatePickerDialog in the holo light theme, used so the user can pick only a year.
	 */
	private class YearPickerDialog extends DatePickerDialog {

		public YearPickerDialog(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);

		}

		@Override
		public void onDateChanged(DatePicker view, int year,
				int month, int day) {
			super.onDateChanged(view, year, month, day);

			// Puts the fixed title back after each change so it stays the year prompt. It reaches
			// the dialog through the outer yearPicker field, which holds this instance while it is
			// showing.
			yearPicker.setTitle("请选择年份:");
		}
	}
}
