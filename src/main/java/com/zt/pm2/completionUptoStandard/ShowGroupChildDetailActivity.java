/*
 * Shows the fields of one child record as a list of label and value rows, and lets the user open
 * an edit screen for it when the intent grants the matching permission. onCreate reads the record
 * id, the queryFlg stage and three permission booleans from the intent, then loadDetail posts the
 * id through a Volley queue. The JSON reply is kept as recordMap, buildFieldList turns it into row
 * maps chosen by queryFlag, and RecordDetailAdapter draws each map as a text row, a blue header
 * row or a downloaded photo. Photos are fetched on their own threads by ImageLoadThread and handed
 * back to the main thread through ImageHandler. Requests are tagged with the activity, cancelled
 * in onStop and sent again in onRestart if no answer had arrived.
 */
package com.zt.pm2.completionUptoStandard;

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
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.zt.pm2.riskmanagement.ShowPicActivity;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 记录内容详情
 * 
 */
@SuppressLint("RtlHardcoded")
public class ShowGroupChildDetailActivity extends BaseListActivity {

	/**
	 * Set in onCreate to the most recently created instance; nothing in this class clears it.
	 */
	public static ShowGroupChildDetailActivity instance = null;
	/**
	 * 请求队列，管理请求，使用volley框架
	 */
	private RequestQueue requestQueue;
	/**
	 * The adapter holds this same list object, so loadDetail clears and refills it in place and
	 * then calls notifyDataSetChanged.
	 */
	private List items = new ArrayList();
	private RecordDetailAdapter adapter;
	private LoadingDialog loadingDialog;
	/**
	 * Raw map of the last successful detail reply, handed to the edit screen inside a
	 * ValueMapHolder; it stays null until the first answer arrives.
	 */
	private Map recordMap;
	// true =可以申请,默认为否
	private boolean canApply;
	// 可以一次验评
	private boolean canFirstEvaluate;
	// 可以二次验评
	private boolean canSecondEvaluate;
	/**
	 * Only "projectOneself", "companyFirst" and "companySecond" are handled: the value picks the
	 * field table, the permission flag and the inFlg sent to the edit screen. Any other value
	 * gives an empty list and a camera item that does nothing.
	 */
	private String queryFlag;
	// true while a detail request has been sent and has not answered yet
	private boolean detailPending;

	/**
	 * Each pair is the shown label, then the key looked up in the detail map, in row order. Both
	 * photo entries share a label: the scenePhotoOneFlg row is drawn as a header and the
	 * sceneCarryoutPhotoOne row as the image. The three tables differ only in the evaluation row
	 * placed before the photos.
	 */
	private String[][] projectOneselfFields = { { "部位", "constructionPart" },
			{ "标准内容", "standardNode" }, { "条文节点", "provisionNodes" },
			{ "责任人", "responsiblePerson" }, { "拟达标", "proposedStandard" },
			{ "项目部自评", "evaluationByOneself" },
			{ "现场实施照片", "scenePhotoOneFlg" },
			{ "现场实施照片", "sceneCarryoutPhotoOne" } };
	private String[][] companyFirstFields = { { "部位", "constructionPart" },
			{ "标准内容", "standardNode" }, { "条文节点", "provisionNodes" },
			{ "责任人", "responsiblePerson" }, { "拟达标", "proposedStandard" },
			{ "项目部自评", "evaluationByOneself" },
			{ "竣工验评", "evaluationByCompany" },
			{ "现场实施照片", "scenePhotoOneFlg" },
			{ "现场实施照片", "sceneCarryoutPhotoOne" } };
	private String[][] companySecondFields = { { "部位", "constructionPart" },
			{ "标准内容", "standardNode" }, { "条文节点", "provisionNodes" },
			{ "责任人", "responsiblePerson" }, { "拟达标", "proposedStandard" },
			{ "项目部自评", "evaluationByOneself" },
			{ "二次验评", "secondByCompany" },
			{ "现场实施照片", "scenePhotoOneFlg" },
			{ "现场实施照片", "sceneCarryoutPhotoOne" } };

	/**
	 * Builds fresh row maps from the table for queryFlag and adds fieldContent as "" plus the
	 * looked-up value. A key missing from the map therefore yields the text "null" rather than an
	 * empty string.
	 */
	List buildFieldList(Map map) {
		List formFields = new ArrayList();
		if ("projectOneself".equals(queryFlag)) {
			formFields = toFieldList(projectOneselfFields);
		} else if ("companyFirst".equals(queryFlag)) {
			formFields = toFieldList(companyFirstFields);
		} else if ("companySecond".equals(queryFlag)) {
			formFields = toFieldList(companySecondFields);
		}
		List formFields2 = new ArrayList();
		for (Iterator iterator = formFields.iterator(); iterator.hasNext();) {
			Map fields = (Map) iterator.next();
			fields.put("fieldContent",
					"" + map.get(fields.get("fieldLabelfield")));
			formFields2.add(fields);
		}
		return formFields2;

	}
	
	// 下载图片
	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			URL aURL = new URL(url);
			conn = (HttpURLConnection) aURL
					.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			InputStream is = conn
					.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Also closes the stream when reading or decoding throws.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	// 主线程Handler控制图片显示
	@SuppressLint("HandlerLeak")
	class ImageHandler extends Handler {
		private ImageView imageView;

		public ImageHandler(ImageView mImageView) {
			imageView = mImageView;
		}

		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			imageView.setImageBitmap(bitmap);

		}
	}

	// 子线程下载图片
	class ImageLoadThread extends Thread {
		private Handler handler;
		private String imageUrl;

		public ImageLoadThread(Handler mHandler, String mImageUrl) {
			handler = mHandler;
			imageUrl = mImageUrl;
		}

		@Override
		public void run() {
			// The full image address is the value of AppConfig.getServerUrl() followed by the path
			// from the record. loadDetail builds its request URL from the same prefix.
			Bitmap bitmap = downloadBitmap(AppConfig.getServerUrl() + imageUrl);
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = bitmap;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Shows the dialog and raises detailPending before enqueuing; both listeners lower the flag
	 * and dismiss the dialog. A successful answer replaces every row, and the id goes out as the
	 * POST form field "id".
	 */
	void loadDetail(final String id) {

		loadingDialog.show();
		detailPending = true;
		String url = AppConfig.getServerUrl() + "/padPm.do?method=getChildRecordDetail";
		LoginTimeoutStringRequest jsonRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						recordMap = JsonUtils2.jsonToMap(response);
						List formFields = buildFieldList(recordMap);
						items.clear();
						items.addAll(formFields);
						adapter.notifyDataSetChanged();
						detailPending = false;
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						detailPending = false;
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据出错！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				return params;
			}
		};
		// The tag lets onStop cancel this request with cancelAll(this). Volley delivers nothing to
		// either listener for a cancelled request, so detailPending stays true and onRestart sends
		// the request again.
		jsonRequest.setTag(this);
		requestQueue.add(jsonRequest);
	}

	/**
	 * A new HashMap is made for every pair, so writing fieldContent in buildFieldList never alters
	 * the shared tables between refreshes.
	 */
	List toFieldList(String[][] fieldsArray) {
		List fieldList = new ArrayList();
		for (int i = 0; i < fieldsArray.length; i++) {
			String[] fieldArray = fieldsArray[i];
			Map fieldMap = new HashMap();

			fieldMap.put("fieldLabel", fieldArray[0]);
			fieldMap.put("fieldLabelfield", fieldArray[1]);
			fieldList.add(fieldMap);
		}
		return fieldList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Intent intent = getIntent();
		// Rows are drawn back to back, with spacing coming only from their own padding.
		getListView().setDividerHeight(0);
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new RecordDetailAdapter(this, items);
		setListAdapter(adapter);
		recordId = intent.getStringExtra("id");
		queryFlag = intent.getStringExtra("queryFlg");
		canApply = intent.getBooleanExtra("permApplyCando", false);
		canFirstEvaluate = intent.getBooleanExtra("permEvaluateFirstCando",
				false);
		canSecondEvaluate = intent.getBooleanExtra("permEvaluateSecondCando",
				false);
		// Must come last, because loadDetail uses loadingDialog, adapter and requestQueue, which
		// are all set above.
		loadDetail(recordId);
	}
	/**
	 * The "" default is replaced in onCreate by the "id" extra, which may be null.
	 */
	private String recordId="";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pm2_carme_refrsh_menu, menu);
		// showOptionalIcons can fail by reflection; each failure is only logged, and the menu is
		// still returned.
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The camera item checks the permission for the current stage and sends inFlg "apply",
		// "first" or "second" with the record id. recordMap travels wrapped in a ValueMapHolder so
		// it fits in a Bundle as a Serializable. Without the permission, a dialog is shown
		// instead.
		if (itemId == R.id.menu_icon_carme) {
			if ("projectOneself".equals(queryFlag)) {
				if (canApply) {
					Intent intent = new Intent(
							ShowGroupChildDetailActivity.this,
							ChildRecordUpdateActivity.class);
					intent.putExtra("id", recordId);
					intent.putExtra("inFlg", "apply");
					ValueMapHolder rpOfChild = new ValueMapHolder();
					rpOfChild.setValues(recordMap);
					Bundle bundle = new Bundle();
				    bundle.putSerializable("recordMap",rpOfChild);
				    intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("您没有此项权限或该流程阶段不能进行此项操作！");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();

				}
			}else if ("companyFirst".equals(queryFlag)) {
				if (canFirstEvaluate) {
					Intent intent = new Intent(
							ShowGroupChildDetailActivity.this,
							ChildRecordUpdateActivity.class);
					intent.putExtra("id", recordId);
					intent.putExtra("inFlg", "first");
					ValueMapHolder rpOfChild = new ValueMapHolder();
					rpOfChild.setValues(recordMap);
					Bundle bundle = new Bundle();
				    bundle.putSerializable("recordMap",rpOfChild);
				    intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("您没有此项权限或该流程阶段不能进行此项操作！");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();

				}
			}else if ("companySecond".equals(queryFlag)) {
					if (canSecondEvaluate) {
					Intent intent = new Intent(
							ShowGroupChildDetailActivity.this,
							ChildRecordUpdateActivity.class);
					intent.putExtra("id", recordId);
					intent.putExtra("inFlg", "second");
					ValueMapHolder rpOfChild = new ValueMapHolder();
					rpOfChild.setValues(recordMap);
					Bundle bundle = new Bundle();
				    bundle.putSerializable("recordMap",rpOfChild);
				    intent.putExtras(bundle);
					startActivity(intent);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("您没有此项权限或该流程阶段不能进行此项操作！");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();

				}
			}
		} else if (itemId == R.id.refresh_menu) {
			// Reloads even while a request is pending; each reply that arrives refills the list.
			loadDetail(recordId);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * 填充明细ListView的每一行的适配器
	 * 
	 */
	class RecordDetailAdapter extends BaseAdapter {
		private Context context;

		private List items;

		public RecordDetailAdapter(Context context, List items) {
			super();
			this.context = context;
			this.items = items;
		}

		public RecordDetailAdapter(Context context) {
			super();
			this.context = context;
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

		@SuppressLint({ "ViewHolder", "SimpleDateFormat" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String value = "";
			String pString = "";
			// The row shape is picked first by the field key, then by whether the content is
			// empty.
			Map eachMap = (Map) items.get(position);
			value = eachMap.get("fieldLabel") + "";
			pString = eachMap.get("fieldLabelfield") + "";
			final String fieldValue = eachMap.get("fieldContent") + "";
			LinearLayout linearLayout = null;
			linearLayout = new LinearLayout(ShowGroupChildDetailActivity.this);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setPadding(5, 5, 5, 5);
			// Header row: the label and the flag text in 20sp on a blue background.
			if ("scenePhotoOneFlg".equals(pString)) {
				TextView expenseName = new TextView(
						ShowGroupChildDetailActivity.this);
				expenseName.setText(value + ":" + fieldValue);
				expenseName.setTextSize(20);
				expenseName.setTextColor(context.getResources().getColor(
						R.color.black));
				expenseName.setPadding(5, 5, 5, 5);
				expenseName.setGravity(Gravity.LEFT);

				linearLayout.addView(expenseName);

				if (!("disclosureSignFormTitle".equals(pString))) {
					linearLayout.setBackgroundColor(Color
							.parseColor("#33B5E5"));
				}
			} else if ("sceneCarryoutPhotoOne".equals(pString)) {
				// A row whose photo path is empty or missing is hidden.
				if ("".equals(fieldValue) || (fieldValue == null) || "null".equals(fieldValue)) {
					linearLayout.setVisibility(View.GONE);
				} else {
					linearLayout = new LinearLayout(
							ShowGroupChildDetailActivity.this);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout.setPadding(5, 5, 5, 5);

					final ImageView imageView = new ImageView(
							ShowGroupChildDetailActivity.this);
					// 创建一个Handler实例
					Handler handler = new ImageHandler(imageView);
					// 替换../
					final String imageUrl = fieldValue.replace("../", "/");
					ImageLoadThread imageThread = new ImageLoadThread(handler,
							imageUrl);
					imageThread.start();
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// 高度为屏幕宽度减200
					Display display = getWindowManager().getDefaultDisplay();
					// The image spans the row width and is stretched by FIT_XY. Its height is the
					// display width minus 200, so a display 1080 px wide gives an image 880 px
					// tall.
					int height = display.getWidth();
					imageView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, height - 200));
					linearLayout.addView(imageView);

					// 添加点击大图事件
					imageView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(
									ShowGroupChildDetailActivity.this,
									ShowPicActivity.class);
							intent.putExtra("id", "");
							intent.putExtra("openFlg", "imgProblem");
							intent.putExtra("imageProUrl", imageUrl);
							startActivity(intent);
						}
					});
				}
			} else if ("".equals(fieldValue) || (fieldValue == null)) {
				linearLayout.setVisibility(View.GONE);
			}else {
				TextView expenseName = new TextView(
						ShowGroupChildDetailActivity.this);
				expenseName.setText(value + ":");

				expenseName.setTextSize(16);
				expenseName.setTextColor(context.getResources().getColor(
						R.color.black));
				expenseName.setPadding(5, 5, 5, 5);
				expenseName.setGravity(Gravity.LEFT);
				// Both text views ask for full width with weights 2 and 1. Each starts at the row
				// width W, and the overflow of -W is shared 2:1, which leaves the label W/3 and
				// the value 2W/3.
				expenseName.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
						2));

				linearLayout.addView(expenseName);
				TextView expenseValue = new TextView(
						ShowGroupChildDetailActivity.this);
				// For proposedStandard, "ok" and "no" are shown as the yes and no words, and any
				// other value is shown as is. Every value is prefixed with full-width spaces.
				if ("proposedStandard".equals(pString)) {
					if ("ok".equals(fieldValue)) {
						expenseValue.setText(" 　　是");
					} else if ("no".equals(fieldValue)) {
						expenseValue.setText(" 　　否");
					} else {
						expenseValue.setText(" 　　" + fieldValue);
					}
				} else {
					expenseValue.setText(" 　　" + fieldValue);
				}

				expenseValue.setTextSize(16);
				expenseValue.setTextColor(context.getResources().getColor(
						R.color.black));
				expenseValue.setPadding(5, 5, 5, 5);
				expenseValue.setGravity(Gravity.LEFT);
				expenseValue.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
						1));

				linearLayout.addView(expenseValue);
			}
			return linearLayout;// 返回线性布局
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (this.requestQueue != null) {
			requestQueue.cancelAll(this);
		}
	}

	@Override
	protected void onListItemClick(ListView parent, View v, int position,
			long id) {
		super.onListItemClick(parent, v, position, id);
	}
	
	/**
	 * Sends the request again only if the last one never answered, for example when the user left
	 * while it was loading. Coming back from the edit screen after a completed load does not
	 * reload.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (detailPending) {
			loadDetail(recordId);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}
}
