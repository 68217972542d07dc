/*
 * Shows the disclosure details of one hazardous sub-project as a list, and lets the user add
 * photos, update check stages and open problem lists. onCreate takes the project map from the
 * intent, asks the server whether the user holds the add permission, and fills detailItems through
 * refreshDetail. DetailAdapter turns each field row into a view; its "handle" row builds the photo
 * blocks and the three check-stage blocks from projectMap and canDo. Photos are fetched on
 * ImageDownloadThread and handed to ImageHandler on the main thread. Each stage's problem list is
 * loaded through Volley into its own list and drawn by ProblemAdapter, with projectMap, canDo and
 * the stage lists shared by the adapter, the click handlers and the network callbacks.
 */
package com.zt.pm2.dangerDivision;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evtatro.data.ValueMapHolder;
import com.zt.pm2.riskmanagement.ShowPicActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A list screen whose single list holds one row per entry of fieldTable. Volley callbacks are
 * delivered on the main thread, and image results reach the views through a handler bound to the
 * main thread. So canDo, the stage lists and the views are only changed from the main thread.
 */
@SuppressLint({"InflateParams", "RtlHardcoded"})
public class DangerDetailActivity extends BaseListActivity {
	// Set as the list adapter in onCreate and given the detailItems list object itself, so
	// refreshDetail changes the rows by editing that list in place.
	private DetailAdapter detailAdapter;
	// Each row is a map with fieldLabel, fieldLabelfield and fieldContent. The list object must
	// never be replaced, because DetailAdapter keeps a reference to it and would go on showing the
	// old one.
	private List detailItems = new ArrayList();
	// Created once in onCreate; every request on this screen goes through it, and onDestroy stops
	// it.
	private RequestQueue requestQueue;
	// Shown while a stage problem list loads and dismissed by either the success callback or the
	// error callback of that request.
	private LoadingDialog loadingDialog;
	// The project record from the intent. It supplies projectId for the permission check, id as
	// the parentId of problem lists, the three image names and the planCheckDate values. It is
	// also passed on to child screens wrapped in a ValueMapHolder under "map".
	private Map projectMap;
	// Starts empty, so all permission checks fail until the checkPermission response arrives. Rows
	// read this value when getView builds them, and the response redraws the list once it is set.
	private String canDo = "";
	// Each entry is {display label, key in the project map}, and the order here is the row order
	// on screen. The "handle" entry is not shown as text; getView draws it as the photo and
	// check-stage section.
	private String fieldTable[][] = { { "方案交底", "basicInfo" },{ "交底日期", "clarifActualDate" },
			{ "交底人", "clarificaitonMan" },{ "①基本技术参数", "basicTechnicalParam" }, { "②典型节点", "typicalNode" },
			{ "③施工工艺", "constructTechnology" },{ "④重点控制内容", "keyControlContent" }, { "⑤其他", "otherInfo" }, { "会议室电脑、投影准备", "computerPrepared" },
			{ "被交底人员", "beDisclosedMan" },{ "交底会综合评价", "evaluation" }, { "handle", "handle" } };

	// 检查问题清单列表
	private ProblemAdapter stage1Adapter = null, stage2Adapter = null, stage3Adapter = null;
	// Point at the ListView inside the most recently built check-stage block. getView reassigns
	// them each time it builds the "handle" row, and the load callbacks resize these views.
	private ListView stage1ListView = null, stage2ListView = null, stage3ListView = null;
	// Each list is cleared and refilled by its load method and shared by reference with that
	// stage's ProblemAdapter and item-click handler. It must be edited in place rather than
	// replaced.
	private List<Map<String, Object>> stage1Problems = new ArrayList<Map<String, Object>>(),
			stage2Problems = new ArrayList<Map<String, Object>>(), stage3Problems = new ArrayList<Map<String, Object>>();

	// Set to the newest instance in onCreate and not cleared in the code shown here.
	public static DangerDetailActivity current = null;

	/**
	 * 自动适配listView
	 */
	public void fitListViewHeight(ListView listView) {
		// Sizes a nested problem list so it shows all of its rows at once inside a row of the
		// outer list, instead of scrolling on its own. The cast means the list's adapter must be a
		// ProblemAdapter; a list with no adapter is left unchanged.
		ProblemAdapter listAdapter = (ProblemAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// Each row is built fresh with a null convertView and measured with an unconstrained
			// spec (0), so the height taken is the row's natural height, not one limited by the
			// parent.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 自动设置ViewGroup 的高度
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	// Turns a table of {label, key} pairs into a new list of row maps, one per pair, keyed
	// fieldLabel and fieldLabelfield. Each call makes new maps, so buildDetailRows can add
	// fieldContent without touching rows built earlier; an empty table gives an empty list.
	List buildFieldRows(String[][] fieldTableIt) {
		List fieldRows = new ArrayList();

		for (int i = 0; i < fieldTableIt.length; i++) {
			String[] complaintField = fieldTableIt[i];
			Map map = new HashMap();
			map.put("fieldLabel", complaintField[0]);
			map.put("fieldLabelfield", complaintField[1]);
			fieldRows.add(map);
		}

		return fieldRows;
	}

	// The adapter is attached before any row exists, and checkPermission is queued before
	// refreshDetail fills the rows. The handle row is therefore first drawn with canDo empty, then
	// drawn again when the permission answer arrives.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Points the static field at this instance.
		current = this;

		Intent intent = getIntent();
		setTitle("交底与检查整改");

		loadingDialog = new LoadingDialog(this);
		// 初始化网络请求对列
		requestQueue = Volley.newRequestQueue(this);
		detailAdapter = new DetailAdapter(this, detailItems);
		setListAdapter(detailAdapter);

		// The caller must put a ValueMapHolder under the "map" extra; the screen reads its values
		// directly and has no fallback without it.
		projectMap = ((ValueMapHolder) intent.getExtras().get("map")).getValues();

		// The permission asked for is fixed here. The project id is made text with + "", so a
		// missing id is sent as "null".
		checkPermission(projectMap.get("projectId") + "", "pm2AreaCheckAdd");

		refreshDetail(projectMap);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pm2_addrefrsh_menu, menu);

		// All three items of the shared add/refresh menu are hidden, so this screen shows none of
		// them.
		menu.findItem(R.id.tophelp_menu).setVisible(false);
		menu.findItem(R.id.refresh_menu).setVisible(false);
		menu.findItem(R.id.add_menu).setVisible(false);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		DetailAdapter adapter = (DetailAdapter) getListAdapter();
		Map map = (Map) adapter.items.get(position);
		Objects.toString(map.get("fieldLabelfield"));
		Objects.toString(map.get("fieldContent"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Both hidden items are consumed here with no action; any other item goes to the base
		// class.
		case R.id.refresh_menu:
			return true;
		case R.id.add_menu:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Asks Volley to cancel the queued requests whose tag is this activity when the screen
		// leaves view.
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
	}

	@Override
	public void onDestroy() {
		// Stops the queue's dispatcher threads before the activity is torn down; the queue is not
		// used again after this.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	// Asks the server whether the user holds the given permission for the project and stores the
	// answer in canDo. The response redraws the whole list because the handle row only builds its
	// upload entries when canDo is "true" at draw time. The stage buttons instead read canDo when
	// they are clicked.
	void checkPermission(final String projectIdIt, final String permission) {
		String url = AppConfig.getServerUrl() + "/padPm.do?method=checkPermission";

		LoginTimeoutStringRequest lStringRequest = new LoginTimeoutStringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A missing canDo value becomes the text "null", which, like any value
						// other than "true", counts as no permission. A success of "0" shows the
						// same toast as a network error, but only after canDo has already been
						// stored and the list redrawn.
						Map returnMap = JsonUtils2.jsonToMap(response);
						String success = returnMap.get("success") + "";
						canDo = returnMap.get("canDo") + "";
						detailAdapter.notifyDataSetChanged();
						if ("0".equals(success)) {
							Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or HTTP error canDo keeps its previous value. With no
						// earlier answer it stays empty, and every permission check fails.
						Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("projectId", projectIdIt);
				params.put("permission", permission);
				params.put("os", "android");

				return params;
			}

		};
		requestQueue.add(lStringRequest);

	}

	// Pairs each fieldTable row with its value from dataMap, looked up by the row's key. Values
	// become text with + "", so a missing key shows as "null". For example, {evaluation=good}
	// gives fieldContent "good" for 交底会综合评价 and "null" for every row whose key is absent.
	List buildDetailRows(Map dataMap) {
		List fieldRows = buildFieldRows(fieldTable);
		List rows = new ArrayList();

		Iterator it = fieldRows.iterator();
		while (it.hasNext()) {
			Map map = (Map) it.next();
			map.put("fieldContent", dataMap.get(map.get("fieldLabelfield")) + "");
			rows.add(map);
		}

		return rows;

	}

	// A blocking HTTP GET of one image, so it must run off the main thread, as ImageDownloadThread
	// does. Only the connect step has a 6-second limit. Any exception, or a body BitmapFactory
	// cannot decode, leaves the result null, and the caller passes that null on to the image view.
	public Bitmap downloadBitmap(String path) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);

			conn.setDoInput(true);
			// Skips any HTTP cache, so each call asks the server for the current file.
			conn.setUseCaches(false);
			conn.connect();

			InputStream is = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	void refreshDetail(Map dataMap) {
		// Replaces the rows in place instead of assigning a new list, because DetailAdapter holds
		// this same list object. The notify then rebuilds every row view, including the handle row
		// with its downloads.
		List rows = buildDetailRows(dataMap);
		detailItems.clear();
		detailItems.addAll(rows);
		detailAdapter.notifyDataSetChanged();
	}

	// Draws the rows of detailItems. getView picks one of four shapes by the row's key and builds
	// a new view on every call without reusing convertView, so a row is never drawn on a recycled
	// view of another shape.
	@SuppressLint("ResourceAsColor")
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

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({"ViewHolder", "SimpleDateFormat"})
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Every value is read with + "", so a null or absent entry appears as the text "null".
			final Map map = (Map) items.get(position);

			String fieldLabel = map.get("fieldLabel") + "";
			final String fieldLabelfield = map.get("fieldLabelfield") + "";
			String fieldContent = map.get("fieldContent") + "";

			final View v;
			// The basicInfo row is drawn as a coloured section header rather than a label and
			// value pair.
			if ("basicInfo".equals(fieldLabelfield)) {
				v = View.inflate(context, R.layout.pm2_listview_itemtitle_textfield, null);

				v.setBackgroundColor(Color.parseColor("#33B5E5"));

                TextView fieldLabeltitle = (TextView) v.findViewById(R.id.fieldLabeltitle);
                fieldLabeltitle.setText(fieldLabel);
                TextView fieldTitleValue = (TextView) v.findViewById(R.id.fieldTitleValue);
                fieldTitleValue.setText(fieldLabelfield);
			} else {
				// These six keys hold longer text. They get the label on its own line with the
				// content below it, instead of the side-by-side layout used for short fields.
				if ("basicTechnicalParam".equals(fieldLabelfield) || "typicalNode".equals(fieldLabelfield)
						|| "constructTechnology".equals(fieldLabelfield) || "keyControlContent".equals(fieldLabelfield)
						|| "otherInfo".equals(fieldLabelfield) || "beDisclosedMan".equals(fieldLabelfield)) {
					final LinearLayout linearLayout = new LinearLayout(DangerDetailActivity.this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					linearLayout.setPadding(5, 5, 5, 5);
					linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

					TextView fieldLabel1 = new TextView(DangerDetailActivity.this);
					fieldLabel1.setText(fieldLabel + ":");
					fieldLabel1.setTextSize(16.0f);
					fieldLabel1.setTextColor(getResources().getColor(R.color.black));
					fieldLabel1.setPadding(5, 5, 5, 5);
					fieldLabel1.setGravity(Gravity.LEFT);
					linearLayout.addView(fieldLabel1);

					TextView fieldContent1 = new TextView(DangerDetailActivity.this);
					// The leading ordinary and full-width spaces indent the first line of the
					// content under its label.
					fieldContent1.setText(" 　　" + fieldContent);
					fieldContent1.setTextSize(16.0f);
					fieldContent1.setTextColor(getResources().getColor(R.color.black));
					fieldContent1.setPadding(5, 5, 5, 5);
					fieldContent1.setGravity(Gravity.LEFT);
					linearLayout.addView(fieldContent1);

					v = linearLayout;
				} else {
					// The handle row is a vertical stack built from projectMap: three photo
					// blocks, then up to three check-stage blocks. It is rebuilt from scratch
					// whenever the list redraws, which starts new image downloads and gives each
					// stage a new ListView with no adapter until its load button is pressed again.
					if ("handle".equals(fieldLabelfield)) {
						final LinearLayout linearLayout = new LinearLayout(DangerDetailActivity.this);
						linearLayout.setOrientation(LinearLayout.VERTICAL);
						linearLayout.setPadding(5, 5, 5, 5);
						linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

						// A missing name becomes "" here, so each photo block is either an upload
						// entry or the downloaded photo. The upload entry appears only if canDo
						// was "true" when this row was drawn; otherwise the block is left out.
						String disclosureImgName = Objects.toString(projectMap.get("disclosureImgName"), "");
						if ("".equals(disclosureImgName) || disclosureImgName == null) {
							if ("true".equals(canDo)) {
								final View itemlistView = View.inflate(context, R.layout.pm2_list_checkdo_item, null);
								TextView textViewTitle = (TextView) itemlistView.findViewById(R.id.textViewTitle);
								TextView fieldContent1 = (TextView) itemlistView.findViewById(R.id.fieldContent);

								textViewTitle.setVisibility(View.VISIBLE);
								textViewTitle.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								textViewTitle.setText("交底照片:");
								textViewTitle.setTextSize(20.0f);
								textViewTitle.setBackgroundColor(Color.parseColor("#33B5E5"));
								textViewTitle.setTextColor(getResources().getColor(R.color.black));
								textViewTitle.setPadding(5, 5, 5, 5);
								textViewTitle.setGravity(Gravity.LEFT);

								fieldContent1.setText("交底拍照");
								fieldContent1.setOnClickListener(new OnClickListener() {

									@SuppressWarnings("unchecked")
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(DangerDetailActivity.this,
												SinglePicAddActivity.class);
										// The values "1", "2" and "3" tell SinglePicAddActivity
										// which of the three photos is being taken. The project
										// map goes with it under "map", as the other child screens
										// expect.
										intent.putExtra("photoType", "1");
										ValueMapHolder valueMapHolder = new ValueMapHolder();
										valueMapHolder.setValues(projectMap);
										Bundle bundle = new Bundle();
										bundle.putSerializable("map", valueMapHolder);
										intent.putExtras(bundle);
										startActivity(intent);
									}

								});

								linearLayout.addView(itemlistView);
							}
						} else {
							// The stored name is put under a relative attachment folder path,
							// which the steps below turn into a path rooted at the server.
							String imageProUrl = "../attachment/DangerPartialProject/" + disclosureImgName;

							TextView problemTopicView = new TextView(DangerDetailActivity.this);
							problemTopicView.setText("交底照片:");
							problemTopicView.setTextSize(20.0f);
							problemTopicView.setBackgroundColor(Color.parseColor("#33B5E5"));
							problemTopicView.setTextColor(getResources().getColor(R.color.black));
							problemTopicView.setPadding(5, 5, 5, 5);
							problemTopicView.setGravity(Gravity.LEFT);
							linearLayout.addView(problemTopicView);
							ImageView imageView = new ImageView(DangerDetailActivity.this);
							// The handler is created here, on the main thread that runs getView,
							// so its messages and the setImageBitmap they trigger also run on the
							// main thread.
							ImageHandler handler = new ImageHandler(imageView);
							// Every "../" is replaced. For example,
							// "../attachment/DangerPartialProject/a.jpg" becomes
							// "/attachment/DangerPartialProject/a.jpg", and the thread then puts
							// AppConfig.getServerUrl() in front of it.
							final String imageUrl = imageProUrl.replace("../", "/");
							// Every draw of this row starts a new download thread for each photo
							// that has a name. The bitmap reaches this image view later through
							// the handler.
							ImageDownloadThread thread = new ImageDownloadThread(handler, imageUrl);
							thread.start();

							// 设置缩放
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							// 获取屏幕分辨率
							@SuppressWarnings("deprecation")
							Display display = getWindowManager().getDefaultDisplay();

							// The height is the screen width less 100 px; for example, 1080 − 100
							// = 980 px. FIT_XY stretches the bitmap to fill that box whatever its
							// own proportions.
							imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, display.getWidth() - 100)); 
							linearLayout.addView(imageView);
							imageView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intentView = new Intent(DangerDetailActivity.this, ShowPicActivity.class);
									// 设置要传递的参数
									intentView.putExtra("id", "");
									// 设定打开的方式
									intentView.putExtra("openFlg", "imgProblem");
									// Passes the path rooted at the server, without the server
									// address in front of it.
									intentView.putExtra("imageProUrl", imageUrl);
									startActivity(intentView);
								}
							});
						}

						// Same pattern as the first photo, for disclosureSignImgName: an upload
						// entry with photoType "2", or the downloaded sign-in sheet photo.
						String disclosureSignImgName = Objects.toString(projectMap.get("disclosureSignImgName"), "");
						if ("".equals(disclosureSignImgName) || disclosureSignImgName == null) {
							if ("true".equals(canDo)) {
								final View itemlistView = View.inflate(context, R.layout.pm2_list_checkdo_item, null);
								TextView textViewTitle = (TextView) itemlistView.findViewById(R.id.textViewTitle);
								TextView fieldContent1 = (TextView) itemlistView.findViewById(R.id.fieldContent);

								textViewTitle.setVisibility(View.VISIBLE);
								textViewTitle.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								textViewTitle.setText("签到单照片:");
								textViewTitle.setTextSize(20.0f);
								textViewTitle.setBackgroundColor(Color.parseColor("#33B5E5"));
								textViewTitle.setTextColor(getResources().getColor(R.color.black));
								textViewTitle.setPadding(5, 5, 5, 5);
								textViewTitle.setGravity(Gravity.LEFT);

								fieldContent1.setText("检查单拍照");
								fieldContent1.setOnClickListener(new OnClickListener() {

									@SuppressWarnings("unchecked")
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(DangerDetailActivity.this,
												SinglePicAddActivity.class);
										intent.putExtra("photoType", "2");
										ValueMapHolder valueMapHolder = new ValueMapHolder();
										valueMapHolder.setValues(projectMap);
										Bundle bundle = new Bundle();
										bundle.putSerializable("map", valueMapHolder);
										intent.putExtras(bundle);
										startActivity(intent);
									}

								});

								linearLayout.addView(itemlistView);
							}
						} else {
							String imageProUrl = "../attachment/DangerPartialProject/" + disclosureSignImgName;

							TextView problemTopicView = new TextView(DangerDetailActivity.this);
							problemTopicView.setText("签到单照片:");
							problemTopicView.setTextSize(20.0f);
							problemTopicView.setBackgroundColor(Color.parseColor("#33B5E5"));
							problemTopicView.setTextColor(getResources().getColor(R.color.black));
							problemTopicView.setPadding(5, 5, 5, 5);
							problemTopicView.setGravity(Gravity.LEFT);
							linearLayout.addView(problemTopicView);
							ImageView imageView = new ImageView(DangerDetailActivity.this);
							ImageHandler handler = new ImageHandler(imageView);
							
							final String imageUrl = imageProUrl.replace("../", "/");
							ImageDownloadThread thread = new ImageDownloadThread(handler, imageUrl);
							thread.start();

							// 设置缩放
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							// 获取屏幕分辨率
							@SuppressWarnings("deprecation")
							Display display = getWindowManager().getDefaultDisplay();

							imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, display.getWidth() - 100));
							linearLayout.addView(imageView);
							imageView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intentView = new Intent(DangerDetailActivity.this, ShowPicActivity.class);
									// 设置要传递的参数
									intentView.putExtra("id", "");
									// 设定打开的方式
									intentView.putExtra("openFlg", "imgProblem");
									intentView.putExtra("imageProUrl", imageUrl);
									startActivity(intentView);
								}
							});
						}
						
						// Same pattern again for expertImgName: an upload entry with photoType
						// "3", or the downloaded expert review photo.
						String expertImgName = Objects.toString(projectMap.get("expertImgName"), "");
						if ("".equals(expertImgName) || expertImgName == null) {
							if ("true".equals(canDo)) {
								final View itemlistView = View.inflate(context, R.layout.pm2_list_checkdo_item, null);
								TextView textViewTitle = (TextView) itemlistView.findViewById(R.id.textViewTitle);
								TextView fieldContent1 = (TextView) itemlistView.findViewById(R.id.fieldContent);

								textViewTitle.setVisibility(View.VISIBLE);
								textViewTitle.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								textViewTitle.setText("专家论证照片:");
								textViewTitle.setTextSize(20.0f);
								textViewTitle.setBackgroundColor(Color.parseColor("#33B5E5"));
								textViewTitle.setTextColor(getResources().getColor(R.color.black));
								textViewTitle.setPadding(5, 5, 5, 5);
								textViewTitle.setGravity(Gravity.LEFT);
	

								fieldContent1.setText("专家论证拍照");
								fieldContent1.setOnClickListener(new OnClickListener() {

									@SuppressWarnings("unchecked")
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(DangerDetailActivity.this,
												SinglePicAddActivity.class);
										intent.putExtra("photoType", "3");
										ValueMapHolder valueMapHolder = new ValueMapHolder();
										valueMapHolder.setValues(projectMap);
										Bundle bundle = new Bundle();
										bundle.putSerializable("map", valueMapHolder);
										intent.putExtras(bundle);
										startActivity(intent);
									}

								});

								linearLayout.addView(itemlistView);
							}
						} else {
							String imageProUrl = "../attachment/DangerPartialProject/" + expertImgName;

							TextView problemTopicView = new TextView(DangerDetailActivity.this);
							problemTopicView.setText("专家论证照片:");
							problemTopicView.setTextSize(20.0f);
							problemTopicView.setBackgroundColor(Color.parseColor("#33B5E5"));
							problemTopicView.setTextColor(getResources().getColor(R.color.black));
							problemTopicView.setPadding(5, 5, 5, 5);
							problemTopicView.setGravity(Gravity.LEFT);
							linearLayout.addView(problemTopicView);
							ImageView imageView = new ImageView(DangerDetailActivity.this);
							ImageHandler handler = new ImageHandler(imageView);
							
							final String imageUrl = imageProUrl.replace("../", "/");
							ImageDownloadThread thread = new ImageDownloadThread(handler, imageUrl);
							thread.start();

							// 设置缩放
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							// 获取屏幕分辨率
							@SuppressWarnings("deprecation")
							Display display = getWindowManager().getDefaultDisplay();

							imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, display.getWidth() - 100));
							linearLayout.addView(imageView);
							imageView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intentView = new Intent(DangerDetailActivity.this, ShowPicActivity.class);
									// 设置要传递的参数
									intentView.putExtra("id", "");
									// 设定打开的方式
									intentView.putExtra("openFlg", "imgProblem");
									intentView.putExtra("imageProUrl", imageUrl);
									startActivity(intentView);
								}
							});
						}
						
						// A stage block appears whenever its plan date text is not empty. Because
						// of + "", a date absent from projectMap reads "null" and still shows the
						// block.
						String planCheckDate1 = projectMap.get("planCheckDate1") + "";
						if (!"".equals(planCheckDate1) && planCheckDate1 != null) {
							final View itemlistView = View.inflate(context, R.layout.pm2_list_handle_three_item, null);

							LinearLayout linlayTitle = (LinearLayout) itemlistView.findViewById(R.id.linlayTitle);
							linlayTitle.setBackgroundColor(Color.parseColor("#33B5E5"));

							TextView textViewTitle = (TextView) itemlistView.findViewById(R.id.textViewTitle);
							textViewTitle.setText("起步检查:");
							textViewTitle.setTextSize(20.0f);
							textViewTitle.setTextColor(getResources().getColor(R.color.black));
							textViewTitle.setPadding(5, 5, 5, 5);
							textViewTitle.setGravity(Gravity.LEFT);

							TextView fieldContent1 = (TextView) itemlistView.findViewById(R.id.fieldContent1);
							TextView fieldContent2 = (TextView) itemlistView.findViewById(R.id.fieldContent2);
							TextView fieldContent3 = (TextView) itemlistView.findViewById(R.id.fieldContent3);

							fieldContent1.setText("检查状态更新");
							fieldContent2.setText("添加问题清单");
							fieldContent3.setText("加载问题列表");

							fieldContent1.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {

									// canDo is read at click time, so a tap made after the
									// permission answer arrives uses that answer, even if this row
									// was built before it.
									if ("true".equals(canDo)) {
										Intent intent = new Intent(DangerDetailActivity.this,
												DangerUpdateActivity.class);
										// checkStage "1" is the starting check; the process and
										// final blocks below send "2" and "3" to the same screens.
										intent.putExtra("checkStage", "1");
										ValueMapHolder valueMapHolder = new ValueMapHolder();
										valueMapHolder.setValues(projectMap);
										Bundle bundle = new Bundle();
										bundle.putSerializable("map", valueMapHolder);
										intent.putExtras(bundle);
										startActivity(intent);
									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(DangerDetailActivity.this);
										builder.setMessage("您没有此项权限！");
										builder.setTitle("提示");

										builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});

										builder.create().show();
									}
								}
							});

							fieldContent2.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if ("true".equals(canDo)) {
										Intent intent = new Intent(DangerDetailActivity.this,
												DangerAddProblemActivity.class);
										intent.putExtra("checkStage", "1");
										ValueMapHolder valueMapHolder = new ValueMapHolder();
										valueMapHolder.setValues(projectMap);
										Bundle bundle = new Bundle();
										bundle.putSerializable("map", valueMapHolder);
										intent.putExtras(bundle);
										startActivity(intent);

									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(DangerDetailActivity.this);
										builder.setMessage("您没有此项权限！");
										builder.setTitle("提示");

										builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});

										builder.create().show();
									}
								}
							});

							
							// The field is set to this block's list each time the row is built,
							// and the click handler below reads the field, not a local. It
							// therefore works on the list inside the most recently built handle
							// row.
							stage1ListView = (ListView) itemlistView.findViewById(R.id.listL);
							fieldContent3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// 加载问题描述
									loadStage1Problems(projectMap.get("id") + "");

									// The request is only queued above, so the adapter is attached
									// while stage1Problems is still empty, and fitListViewHeight
									// gives a height of 0. When the response arrives,
									// stage1Adapter is already set, so the callback notifies it
									// and resizes the list to the new row count.
									stage1Adapter = new ProblemAdapter(stage1Problems, DangerDetailActivity.this);
									stage1ListView.setAdapter(stage1Adapter);
									fitListViewHeight(stage1ListView);
									// The tapped position indexes stage1Problems directly, which
									// matches the row the adapter drew from the same list. The
									// problem's id and its whole map go to the detail screen as
									// "id" and "itemMap".
									stage1ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@SuppressWarnings({ "unchecked" })
										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
											Map map = stage1Problems.get(arg2);

											/* 创建Intent对象 */
											Intent intent = new Intent(DangerDetailActivity.this,
													DangerProblemDetailActivity.class);
											intent.putExtra("id", map.get("id") + "");

											ValueMapHolder valueMapHolder = new ValueMapHolder();
											valueMapHolder.setValues(map);
											Bundle bundle = new Bundle();
											bundle.putSerializable("itemMap", valueMapHolder);
											intent.putExtras(bundle);

											/* 打开并显示新的Activity */
											startActivity(intent);

										}
									});
								}

							});

							linearLayout.addView(itemlistView);
						}
						// 过程检查
						String planCheckDate2 = projectMap.get("planCheckDate2") + "";
						// Same block for the process check: stage "2", using stage2ListView,
						// stage2Adapter and stage2Problems.
						if (!"".equals(planCheckDate2) && planCheckDate2 != null) {
							final View itemlistView = View.inflate(context, R.layout.pm2_list_handle_three_item, null);

							LinearLayout linlayTitle = (LinearLayout) itemlistView.findViewById(R.id.linlayTitle);
							linlayTitle.setBackgroundColor(Color.parseColor("#33B5E5"));

							TextView textViewTitle = (TextView) itemlistView.findViewById(R.id.textViewTitle);
							textViewTitle.setText("过程检查:");
							textViewTitle.setTextSize(20.0f);
							textViewTitle.setTextColor(getResources().getColor(R.color.black));
							textViewTitle.setPadding(5, 5, 5, 5);
							textViewTitle.setGravity(Gravity.LEFT);

							TextView fieldContent1 = (TextView) itemlistView.findViewById(R.id.fieldContent1);
							TextView fieldContent2 = (TextView) itemlistView.findViewById(R.id.fieldContent2);
							TextView fieldContent3 = (TextView) itemlistView.findViewById(R.id.fieldContent3);

							fieldContent1.setText("检查状态更新");
							fieldContent2.setText("添加问题清单");
							fieldContent3.setText("加载问题列表");

							fieldContent1.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {

									if ("true".equals(canDo)) {
										Intent intent = new Intent(DangerDetailActivity.this,
												DangerUpdateActivity.class);
										intent.putExtra("checkStage", "2");
										ValueMapHolder valueMapHolder = new ValueMapHolder();
										valueMapHolder.setValues(projectMap);
										Bundle bundle = new Bundle();
										bundle.putSerializable("map", valueMapHolder);
										intent.putExtras(bundle);
										startActivity(intent);
									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(DangerDetailActivity.this);
										builder.setMessage("您没有此项权限！");
										builder.setTitle("提示");

										builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});

										builder.create().show();
									}
								}
							});

							fieldContent2.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if ("true".equals(canDo)) {
										Intent intent = new Intent(DangerDetailActivity.this,
												DangerAddProblemActivity.class);
										intent.putExtra("checkStage", "2");
										ValueMapHolder valueMapHolder = new ValueMapHolder();
										valueMapHolder.setValues(projectMap);
										Bundle bundle = new Bundle();
										bundle.putSerializable("map", valueMapHolder);
										intent.putExtras(bundle);
										startActivity(intent);

									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(DangerDetailActivity.this);
										builder.setMessage("您没有此项权限！");
										builder.setTitle("提示");

										builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});

										builder.create().show();
									}
								}
							});
							

							stage2ListView = (ListView) itemlistView.findViewById(R.id.listL);
							fieldContent3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// 加载问题描述
									loadStage2Problems(projectMap.get("id") + "");

									stage2Adapter = new ProblemAdapter(stage2Problems, DangerDetailActivity.this);
									stage2ListView.setAdapter(stage2Adapter);
									fitListViewHeight(stage2ListView);
									stage2ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@SuppressWarnings({ "unchecked" })
										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
											Map map = stage2Problems.get(arg2);

											/* 创建Intent对象 */
											Intent intent = new Intent(DangerDetailActivity.this,
													DangerProblemDetailActivity.class);
											intent.putExtra("id", map.get("id") + "");

											ValueMapHolder valueMapHolder = new ValueMapHolder();
											valueMapHolder.setValues(map);
											Bundle bundle = new Bundle();
											bundle.putSerializable("itemMap", valueMapHolder);
											intent.putExtras(bundle);

											/* 打开并显示新的Activity */
											startActivity(intent);

										}
									});
								}

							});

							linearLayout.addView(itemlistView);
						}
						
						//末次检查
						String planCheckDate3 = projectMap.get("planCheckDate3") + "";
						// Same block for the final check: stage "3", using stage3ListView,
						// stage3Adapter and stage3Problems.
						if (!"".equals(planCheckDate3) && planCheckDate3 != null) {
							final View itemlistView = View.inflate(context, R.layout.pm2_list_handle_three_item, null);

							LinearLayout linlayTitle = (LinearLayout) itemlistView.findViewById(R.id.linlayTitle);
							linlayTitle.setBackgroundColor(Color.parseColor("#33B5E5"));

							TextView textViewTitle = (TextView) itemlistView.findViewById(R.id.textViewTitle);
							textViewTitle.setText("末次检查:");
							textViewTitle.setTextSize(20.0f);
							textViewTitle.setTextColor(getResources().getColor(R.color.black));
							textViewTitle.setPadding(5, 5, 5, 5);
							textViewTitle.setGravity(Gravity.LEFT);

							TextView fieldContent1 = (TextView) itemlistView.findViewById(R.id.fieldContent1);
							TextView fieldContent2 = (TextView) itemlistView.findViewById(R.id.fieldContent2);
							TextView fieldContent3 = (TextView) itemlistView.findViewById(R.id.fieldContent3);

							fieldContent1.setText("检查状态更新");
							fieldContent2.setText("添加问题清单");
							fieldContent3.setText("加载问题列表");

							fieldContent1.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {

									if ("true".equals(canDo)) {
										Intent intent = new Intent(DangerDetailActivity.this,
												DangerUpdateActivity.class);
										intent.putExtra("checkStage", "3");
										ValueMapHolder valueMapHolder = new ValueMapHolder();
										valueMapHolder.setValues(projectMap);
										Bundle bundle = new Bundle();
										bundle.putSerializable("map", valueMapHolder);
										intent.putExtras(bundle);
										startActivity(intent);
									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(DangerDetailActivity.this);
										builder.setMessage("您没有此项权限！");
										builder.setTitle("提示");

										builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});

										builder.create().show();
									}
								}
							});

							fieldContent2.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if ("true".equals(canDo)) {
										Intent intent = new Intent(DangerDetailActivity.this,
												DangerAddProblemActivity.class);
										intent.putExtra("checkStage", "3");
										ValueMapHolder valueMapHolder = new ValueMapHolder();
										valueMapHolder.setValues(projectMap);
										Bundle bundle = new Bundle();
										bundle.putSerializable("map", valueMapHolder);
										intent.putExtras(bundle);
										startActivity(intent);

									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(DangerDetailActivity.this);
										builder.setMessage("您没有此项权限！");
										builder.setTitle("提示");

										builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});

										builder.create().show();
									}
								}
							});
							

							stage3ListView = (ListView) itemlistView.findViewById(R.id.listL);
							fieldContent3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// 加载问题描述
									loadStage3Problems(projectMap.get("id") + "");

									stage3Adapter = new ProblemAdapter(stage3Problems, DangerDetailActivity.this);
									stage3ListView.setAdapter(stage3Adapter);
									fitListViewHeight(stage3ListView);
									stage3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@SuppressWarnings({ "unchecked" })
										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
											Map map = stage3Problems.get(arg2);

											/* 创建Intent对象 */
											Intent intent = new Intent(DangerDetailActivity.this,
													DangerProblemDetailActivity.class);
											intent.putExtra("id", map.get("id") + "");

											ValueMapHolder valueMapHolder = new ValueMapHolder();
											valueMapHolder.setValues(map);
											Bundle bundle = new Bundle();
											bundle.putSerializable("itemMap", valueMapHolder);
											intent.putExtras(bundle);

											/* 打开并显示新的Activity */
											startActivity(intent);

										}
									});
								}

							});

							linearLayout.addView(itemlistView);
						}

						// The handle row is returned even when every block is skipped, as an empty
						// white container.
						v = linearLayout;
					} else {
						// All other keys, such as the date and person fields, use the
						// label-and-value layout.
						v = View.inflate(context, R.layout.pm2_listview_item_textfield, null);

						TextView fieldLabelView = (TextView) v.findViewById(R.id.fieldLabel);
						TextView fieldContentView = (TextView) v.findViewById(R.id.fieldContent);
						fieldLabelView.setBackgroundColor(Color.parseColor("#FFFFFF"));
						fieldContentView.setBackgroundColor(Color.parseColor("#FFFFFF"));

			 			fieldLabelView.setText(fieldLabel);
						fieldContentView.setText(fieldContent);
					}
				}
			}

			return v;
		}

	}

	// 加载第一个阶段问题描述数据
	void loadStage1Problems(String parentId) {
		// Clears the shared list first, so it never mixes rows from an earlier load with the new
		// ones. Any adapter already bound to it shows the empty list until the response arrives.
		this.stage1Problems.clear();

		// Both the success callback and the error callback dismiss it.
		loadingDialog.show();

		String url = AppConfig.getServerUrl() + "/padPm.do?method=getProjectProblemDescListForDangerPartial";

		// getParams below is sent as the form body.
		LoginTimeoutStringRequest lStringRequest = new LoginTimeoutStringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The body is parsed as a list of maps, one per problem. ProblemAdapter
						// and the detail screen read id, problemDescribe and status from each map.
						List<Map<String, Object>> returnMap = JsonUtils2.jsonToMapList(response);

						stage1Problems.addAll(returnMap);
						// The adapter exists only once the load button's handler has run. It is
						// then notified, and the nested list is resized to the new row count.
						if (stage1Adapter != null) {
							stage1Adapter.notifyDataSetChanged();
							fitListViewHeight(stage1ListView);
						}
						loadingDialog.dismiss();
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();

						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", parentId);
				params.put("checkStage", "1");
				params.put("os", "android");

				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Sends the session token as the JSESSIONID cookie, so the server ties the request
				// to the logged-in session.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}

		};
		requestQueue.add(lStringRequest);
	}

	// 加载第二个阶段问题描述数据
	void loadStage2Problems(String parentId) {
		// Same flow as loadStage1Problems, for stage "2" with its own list, adapter and ListView.
		this.stage2Problems.clear();

		loadingDialog.show();

		String url = AppConfig.getServerUrl() + "/padPm.do?method=getProjectProblemDescListForDangerPartial";

		LoginTimeoutStringRequest lStringRequest = new LoginTimeoutStringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> returnMap = JsonUtils2.jsonToMapList(response);

						stage2Problems.addAll(returnMap);
						if (stage2Adapter != null) {
							stage2Adapter.notifyDataSetChanged();
							fitListViewHeight(stage2ListView);
						}
						loadingDialog.dismiss();
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();

						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", parentId);
				params.put("checkStage", "2");
				params.put("os", "android");

				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}

		};
		requestQueue.add(lStringRequest);
	}

	// 加载第三个阶段问题描述数据
	void loadStage3Problems(String parentId) {
		// Same flow as loadStage1Problems, for stage "3" with its own list, adapter and ListView.
		this.stage3Problems.clear();

		loadingDialog.show();

		String url = AppConfig.getServerUrl() + "/padPm.do?method=getProjectProblemDescListForDangerPartial";

		LoginTimeoutStringRequest lStringRequest = new LoginTimeoutStringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> returnMap = JsonUtils2.jsonToMapList(response);

						stage3Problems.addAll(returnMap);
						if (stage3Adapter != null) {
							stage3Adapter.notifyDataSetChanged();
							fitListViewHeight(stage3ListView);
						}
						loadingDialog.dismiss();
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();

						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", parentId);
				params.put("checkStage", "3");
				params.put("os", "android");

				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}

		};
		requestQueue.add(lStringRequest);
	}

	// 主要是负责更新UI的工作
	@SuppressLint("HandlerLeak")
	class ImageHandler extends Handler {

		/**
		 * The one view this handler fills. It receives the Bitmap from ImageDownloadThread; after
		 * a failed download the Bitmap is null, which clears the view.
		 */
		private ImageView imageView;

		public ImageHandler(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			imageView.setImageBitmap(bitmap);
		}
	}

	// 启动下载图片的线程
	class ImageDownloadThread extends Thread {

		/**
		 * Fetches one image off the main thread and hands the Bitmap, or null, to the handler. The
		 * path must start with "/" because the AppConfig.getServerUrl() prefix is added directly in
		 * front of it.
		 */
		private Handler handler;
		private String imageUrl;

		public ImageDownloadThread(Handler handler, String url) {
			this.handler = handler;
			this.imageUrl = url;
		}

		@Override
		public void run() {
			// Runs on this worker thread, so the blocking download does not stall the UI. The
			// result is posted to the handler rather than set on the view here, because views must
			// be changed on the main thread.
			Bitmap bitmap = downloadBitmap(AppConfig.getServerUrl() + this.imageUrl);

			Message msg = handler.obtainMessage();
			msg.what = 0;
			// ImageHandler reads only obj, which carries the bitmap or null.
			msg.obj = bitmap;

			handler.sendMessage(msg);
		}
	}

	/**
	 * 检查问题的清单适配器
	 *
	 */
	class ProblemAdapter extends BaseAdapter {

		/**
		 * The same list object as the activity's stage list, so rows added by the load callbacks
		 * show after notifyDataSetChanged.
		 */
		private List problems;
		private Context context;

		public ProblemAdapter(List problems, Context context) {
			this.problems = problems;
			this.context = context;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			Map planMap = (Map) this.problems.get(position);
			ItemViewHolder viewHolder;

			// Rows are reused through ItemViewHolder. A new row is inflated and its two text views
			// cached in its tag, while a recycled row takes them back from the tag. The title is
			// cut to one line with an ellipsis.
			if (convertView == null) {
				convertView = View.inflate(this.context, R.layout.pm2_risk_problem_list_item, null);
				viewHolder = new ItemViewHolder();
				viewHolder.mainText = (TextView) convertView.findViewById(R.id.textViewMainListItem);

				viewHolder.mainText.setTextSize(16.0f);
				viewHolder.mainText.setMaxLines(1);
				viewHolder.mainText.setEllipsize(TextUtils.TruncateAt.END);
				viewHolder.noteText = (TextView) convertView.findViewById(R.id.textViewNoteItem);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder) convertView.getTag();
			}

			// Codes 0, 1 and 2 become readable status text. Any other value, including a missing
			// one that reads "null", is shown as it is.
			String status = planMap.get("status") + "";
			if ("0".equals(status)) {
				status = "未整改或整改不合格";
			} else if ("1".equals(status)) {
				status = "整改方已回复";
			} else if ("2".equals(status)) {
				status = "复核方复查合格";
			}

			String problemDescribe = planMap.get("problemDescribe") + "";
			viewHolder.mainText.setText(" 　" + (position + 1) + "、问题:" + problemDescribe);

			viewHolder.noteText.setText(" 　状态:" + status);

			return convertView;
		}

		@Override
		public int getCount() {
			return this.problems.size();
		}

		@Override
		public Object getItem(int position) {
			return this.problems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	// Caches a problem row's title and status views in the row's tag, so a recycled row skips the
	// lookups.
	class ItemViewHolder {
		TextView mainText;
		TextView noteText;
	}

}
