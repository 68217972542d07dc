/*
 * Shows one child record as a list of label and value rows, with a photo row that downloads its
 * image. onCreate reads the record id, queryFlag and three permission flags from the intent, then
 * loadRecordDetail posts a Volley request. The JSON reply becomes recordMap, and buildFieldMaps
 * and buildDetailItems turn it into rows using the field table that matches queryFlag.
 * DetailAdapter renders those rows and fetches images with ImageLoadThread and ImageHandler. The
 * camera menu item opens ChildRecordUpdateActivity with recordMap when the matching permission
 * allows it. onStop cancels a pending load and onResume restarts it.
 */
package com.zt.pm2x.completionUptoStandard;

import android.annotation.SuppressLint;
import android.app.AlertDialog.Builder;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;
import com.zt.pm2.riskmanagement.ShowPicActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("RtlHardcoded")
public class ShowGroupChildDetailActivity extends BaseListActivity{
	/**
	 * Adapter and activity share this one list object, so a reload clears and refills it in place.
	 * Assigning a new list here would leave the adapter showing the old rows.
	 */
	private List items = new ArrayList();
	private DetailAdapter adapter;
	
	private LoadingDialog loadingDialog;
	/**
	 * Assigned in onCreate to the most recently created instance of this activity.
	 */
	public static ShowGroupChildDetailActivity instance=null;
	/**
	 * Only "projectOneself", "companyFirst" and "companySecond" pick a field table and a
	 * permission. Any other value, including null, yields an empty row list and a camera item that
	 * does nothing.
	 */
	private String queryFlag;
	/**
	 * These three flags come from intent extras and are false when an extra is absent.
	 */
	private boolean applyCando ;
	private boolean evaluateFirstCando;
	private boolean evaluateSecondCando;
	/**
	 * Null until the first successful response. It is handed unchanged to
	 * ChildRecordUpdateActivity.
	 */
	private Map recordMap;
	
	private RequestQueue requestQueue;
	/**
	 * True from request creation until either listener runs. onStop reads it to tell whether a
	 * load was cut off.
	 */
	private boolean detailLoadInFlight;
	/**
	 * Set only by onStop when it cancels a pending load, and cleared by onResume, which then
	 * reloads.
	 */
	private boolean detailLoadCancelled;
	
	// Each entry: display label, key in the record map
	private String[][] fieldsProjectOneself= {
			{"部位","constructionPart"},
			{"标准内容","standardNode"},
			{"条文节点","provisionNodes"},
			{"项目部自评","evaluationByOneself"},
			{"现场实施照片","scenePhotoOneFlg"},
			{"现场实施照片","sceneCarryoutPhotoOne"},
			};
	
	/**
	 * Same rows as fieldsProjectOneself, plus the company completion evaluation row placed after
	 * the self-evaluation row.
	 */
	private String[][] fieldsCompanyFirst= {
			{"部位","constructionPart"},
			{"标准内容","standardNode"},
			{"条文节点","provisionNodes"},
			{"项目部自评","evaluationByOneself"},
			{"竣工验评","evaluationByCompany"},
			{"现场实施照片","scenePhotoOneFlg"},
			{"现场实施照片","sceneCarryoutPhotoOne"},
			};
	
	/**
	 * Like fieldsCompanyFirst, but the extra row reads the second-evaluation key instead.
	 */
	private String[][] fieldsCompanySecond= {
			{"部位","constructionPart"},
			{"标准内容","standardNode"},
			{"条文节点","provisionNodes"},
			{"项目部自评","evaluationByOneself"},
			{"二次验评","secondByCompany"},
			{"现场实施照片","scenePhotoOneFlg"},
			{"现场实施照片","sceneCarryoutPhotoOne"},
			};
	
	/**
	 * Replaced in onCreate by the "id" extra, which is null if the extra is missing.
	 */
	private String recordId = "";
	

	/**
	 * Builds fresh label/key maps for the current queryFlag and adds each one's value as
	 * "fieldContent". Example: with {"constructionPart": 12} and flag "projectOneself", the first
	 * row gets content "12" and rows whose keys are absent get "". An unknown flag returns an
	 * empty list.
	 */
	List buildDetailItems(Map queryResultMap) {
		List fieldMaps = new ArrayList();

		if ("projectOneself".equals(queryFlag)) {
			fieldMaps = buildFieldMaps(fieldsProjectOneself);
		}else if ("companyFirst".equals(queryFlag)) {
			fieldMaps = buildFieldMaps(fieldsCompanyFirst);
		}else if ("companySecond".equals(queryFlag)) {
			fieldMaps = buildFieldMaps(fieldsCompanySecond);
		}

		List fieldContentMaps = new ArrayList();
		for (Iterator iterator = fieldMaps.iterator(); iterator.hasNext();) {
			Map fieldMap = (Map) iterator.next();
			// A missing key or a null value gives an empty string, so the row is hidden.
			Object value = queryResultMap.get(fieldMap.get("fieldLabelfield"));
			// "" + value turns any type into text, so an Integer 12 becomes "12".
			fieldMap.put("fieldContent", value == null ? "" : "" + value);
			fieldContentMaps.add(fieldMap);
		}
		return fieldContentMaps;
	}

	/**
	 * Blocking download, so it must run off the main thread, as ImageLoadThread does. Any
	 * exception, including a bad URL or a connect taking over 6000 ms, is logged and gives null. A
	 * body the decoder cannot read also gives null. The finally block closes the stream and
	 * disconnects in every case.
	 */
	public Bitmap loadBitmap(String imageUrl) {
		Bitmap bmp = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			URL myImgUrl = new URL(imageUrl);
			conn = (HttpURLConnection) myImgUrl.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			in = conn.getInputStream();
			bmp = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return bmp;
	}

	/**
	 * Sends id as a POST form parameter. On success it rebuilds the rows and redraws. Either
	 * listener clears detailLoadInFlight and dismisses the dialog. The error path keeps the old
	 * rows and shows a centered toast.
	 */
	void loadRecordDetail(final String id) {
		loadingDialog.show();
		detailLoadInFlight = true;
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getChildRecordDetailX",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						recordMap = JsonUtils2.jsonToMap(response);
						List list = buildDetailItems(recordMap);
						items.clear();
						items.addAll(list);
						adapter.notifyDataSetChanged();
						detailLoadInFlight = false;
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						detailLoadInFlight = false;
						loadingDialog.dismiss();
						Toast myToast = Toast.makeText(getApplicationContext(), "获取数据出错！", Toast.LENGTH_LONG);
						myToast.setGravity(Gravity.CENTER, 0, 0);
						myToast.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				return params;
			}
		};

		// The tag lets onStop's cancelAll(this) find this request.
		stringRequest.setTag(ShowGroupChildDetailActivity.this);
		requestQueue.add(stringRequest);
	}

	/**
	 * Each pair becomes a new map holding the label and the record key. Because the maps are new,
	 * buildDetailItems can add fieldContent without touching the shared field tables.
	 */
	List buildFieldMaps(String[][] fields) {
		List fieldMaps = new ArrayList();
		for (int i = 0; i < fields.length; i++) {
			String[] field = fields[i];

			Map fieldMap = new HashMap();
			fieldMap.put("fieldLabel", field[0]);
			fieldMap.put("fieldLabelfield", field[1]);

			fieldMaps.add(fieldMap);
		}

		return fieldMaps;

	}

	/**
	 * The dialog, queue and adapter must exist before loadRecordDetail, which shows the dialog,
	 * enqueues the request and notifies the adapter from its response.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Intent intent = getIntent();
		// Zero divider height lets the row backgrounds and padding alone separate the rows.
		getListView().setDividerHeight(0);
		loadingDialog = new LoadingDialog(ShowGroupChildDetailActivity.this);
		requestQueue = Volley.newRequestQueue(this);

		adapter = new DetailAdapter(ShowGroupChildDetailActivity.this, items);
		setListAdapter(adapter);
		
		recordId = intent.getStringExtra("id");
		queryFlag = intent.getStringExtra("queryFlg");
		applyCando = intent.getBooleanExtra("permApplyCando", false);
		evaluateFirstCando = intent.getBooleanExtra("permEvaluateFirstCando", false);
		evaluateSecondCando = intent.getBooleanExtra("permEvaluateSecondCando", false);
		loadRecordDetail(recordId);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pm2_carme_refrsh_menu, menu);

		// Failures from showOptionalIcons are only logged, so the menu still inflates and shows,
		// perhaps without icons.
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			helper.showOptionalIcons(menu, true);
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
		// Each queryFlag is paired with its own permission and inFlg value ("apply", "first",
		// "second"). recordMap goes into a ValueMapHolder so it can pass through the Bundle as a
		// Serializable. With any other flag nothing opens, but the item still counts as handled.
		if (itemId == R.id.menu_icon_carme) {
			if("projectOneself".equals(queryFlag)){
				if (applyCando) {
					Intent intent = new Intent(ShowGroupChildDetailActivity.this,ChildRecordUpdateActivity.class);
					intent.putExtra("id", recordId);
					intent.putExtra("inFlg", "apply");
					
					ValueMapHolder params=new ValueMapHolder();
					params.setValues(recordMap);
					Bundle mBundle= new Bundle();
					mBundle.putSerializable("recordMap", params);
					intent.putExtras(mBundle);
					
					startActivity(intent);
				} else {
					// Shown when the permission for the current flag is false. The single button
					// only dismisses the dialog.
					Builder builder = new Builder(ShowGroupChildDetailActivity.this);
					builder.setMessage("您没有此项权限或该流程阶段不能进行此项操作！");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}else if("companyFirst".equals(queryFlag)){
				if (evaluateFirstCando) {
					Intent intent = new Intent(ShowGroupChildDetailActivity.this,ChildRecordUpdateActivity.class);
					intent.putExtra("id", recordId);
					intent.putExtra("inFlg", "first");
					
					ValueMapHolder params=new ValueMapHolder();
					params.setValues(recordMap);
					Bundle mBundle= new Bundle();
					mBundle.putSerializable("recordMap", params);
					intent.putExtras(mBundle);
					
					startActivity(intent);
				} else {
					Builder builder = new Builder(ShowGroupChildDetailActivity.this);
					builder.setMessage("您没有此项权限或该流程阶段不能进行此项操作！");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}else if("companySecond".equals(queryFlag)){
				if (evaluateSecondCando) {
					Intent intent = new Intent(ShowGroupChildDetailActivity.this,ChildRecordUpdateActivity.class);
					intent.putExtra("id", recordId);
					intent.putExtra("inFlg", "second");
					
					ValueMapHolder params=new ValueMapHolder();
					params.setValues(recordMap);
					Bundle mBundle= new Bundle();
					mBundle.putSerializable("recordMap", params);
					intent.putExtras(mBundle);
					
					startActivity(intent);
				} else {
					Builder builder = new Builder(ShowGroupChildDetailActivity.this);
					builder.setMessage("您没有此项权限或该流程阶段不能进行此项操作！");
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
			return true;
		} else if (itemId == R.id.refresh_menu) {
			// Reloads from the server and replaces every row once the reply arrives.
			loadRecordDetail(recordId);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Renders rows from the list shared with the activity. A new view is built on every call and
	 * convertView is never reused, so every getView call rebuilds its image row and starts a new
	 * download.
	 */
	class DetailAdapter extends BaseAdapter {

		private Context context;

		private List items;

		/**
		 * Leaves items unset. onCreate uses the two-argument constructor instead.
		 */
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
			// Positions double as ids because rows have no identity of their own.
			return position;
		}

		@SuppressLint({ "ViewHolder", "SimpleDateFormat" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Map item = (Map) items.get(position);
			// String concatenation turns a missing key into "null". buildDetailItems sets
			// fieldContent on every row it builds, so that key is present on those rows.
			String fieldLabel = "" + item.get("fieldLabel");
			String fieldLabelfield = "" + item.get("fieldLabelfield");
			String fieldContent = "" + item.get("fieldContent");
			
			LinearLayout toptLinearLayout = new LinearLayout(ShowGroupChildDetailActivity.this);
			toptLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			toptLinearLayout.setPadding(5, 5, 5, 5);
			
			// Photo header row: "label:content" in larger text on a blue background. Unlike the
			// other rows it stays visible even when the content is empty.
			if("scenePhotoOneFlg".equals(fieldLabelfield)){
				TextView tipView = new TextView(ShowGroupChildDetailActivity.this);
				tipView.setText(fieldLabel+":"+fieldContent);
				tipView.setTextSize(20);
				tipView.setTextColor(getResources().getColor(R.color.black));
				tipView.setPadding(5, 5, 5, 5);
				tipView.setGravity(Gravity.LEFT);
				toptLinearLayout.addView(tipView);
				
				if(!"disclosureSignFormTitle".equals(fieldLabelfield)){
					toptLinearLayout.setBackgroundColor(Color.parseColor("#33B5E5"));
				}
			}else if("sceneCarryoutPhotoOne".equals(fieldLabelfield)){
				// A non-empty relative image path produces an image row. An empty one hides the
				// row.
				if(!"".equals(fieldContent)&&fieldContent!=null){
					toptLinearLayout = new LinearLayout(ShowGroupChildDetailActivity.this);
					toptLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
					toptLinearLayout.setPadding(5, 5, 5, 5);
					
					ImageView contentImageView = new ImageView(ShowGroupChildDetailActivity.this);
					ImageHandler imageHandler = new ImageHandler(contentImageView);
					// A relative path such as "../upload/a.jpg" becomes "/upload/a.jpg" before the
					// AppConfig.getServerUrl() prefix is added in ImageLoadThread.
					fieldContent=fieldContent.replace("../", "/");
					// Copied into a final local so the click listener can capture the relative
					// path.
					final String imageUrl=fieldContent;
					
					ImageLoadThread ilt = new ImageLoadThread(imageHandler,
							                          fieldContent);
					ilt.start();
					contentImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Height is the display width minus 200 pixels, so a 1080-pixel-wide screen
					// gives an image 880 pixels tall. FIT_XY stretches the bitmap to fill that
					// full-width box.
					Display mDisplay = getWindowManager().getDefaultDisplay();
					LayoutParams mParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							mDisplay.getWidth() - 200);
					
					contentImageView.setLayoutParams(mParams);
					toptLinearLayout.addView(contentImageView);
					
					contentImageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes the relative path without the server prefix. ShowPicActivity
							// receives it as "imageProUrl" with openFlg "imgProblem".
							Intent intent = new Intent(ShowGroupChildDetailActivity.this,ShowPicActivity.class);
							intent.putExtra("id", "");
							intent.putExtra("openFlg", "imgProblem");
							intent.putExtra("imageProUrl", imageUrl);
							startActivity(intent);
						}
					});
				}else {
					toptLinearLayout.setVisibility(View.GONE);
				}
			}else{
				// Generic text row. Rows with empty content are hidden, which is how keys absent
				// from the reply disappear from the list.
				if (!"".equals(fieldContent) && fieldContent != null) {
					TextView tipView = new TextView(ShowGroupChildDetailActivity.this);
					tipView.setText(fieldLabel+":");
					tipView.setTextSize(16);
					tipView.setTextColor(getResources().getColor(R.color.black));
					tipView.setPadding(5, 5, 5, 5);
					tipView.setGravity(Gravity.LEFT);
					// Layout weights 2F for the label and 1F for the value decide how the
					// horizontal row's width is split between them.
					tipView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 2F));
					
					toptLinearLayout.addView(tipView);
	
					TextView contentView = new TextView(ShowGroupChildDetailActivity.this);
					// For the proposedStandard key, the raw values "ok" and "no" are shown as yes
					// and no words. Any other value is shown as it is.
					if("proposedStandard".equals(fieldLabelfield)){
						if ("ok".equals(fieldContent)) {
							// The leading full-width spaces indent the value text.
							contentView.setText(" 　　是");
						} else if ("no".equals(fieldContent)) {
							contentView.setText(" 　　否");
						} else {
							contentView.setText(" 　　" + fieldContent);
						}
					}else{
						contentView.setText(" 　　" + fieldContent);
					}
					
					contentView.setTextSize(16);
					contentView.setTextColor(getResources().getColor(R.color.black));
					contentView.setPadding(5, 5, 5, 5);
					contentView.setGravity(Gravity.LEFT);
					contentView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1F));
					toptLinearLayout.addView(contentView);
				} else{
					toptLinearLayout.setVisibility(View.GONE);
				}
			}

			return toptLinearLayout;
		}
	}
	
	/**
	 * Cancels every request tagged with this activity. When a detail load was still pending, its
	 * listeners will not run, so the flag pair records that it was cut off. Example: the user
	 * leaves mid-load, onStop cancels it, and onResume on return reissues it.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
			if (detailLoadInFlight) {
				detailLoadInFlight = false;
				detailLoadCancelled = true;
			}
		}
	}

	/**
	 * Built inside getView on the main thread, so handleMessage runs on the main thread and may
	 * touch the ImageView. A null bitmap from a failed download leaves the view empty.
	 */
	@SuppressLint("HandlerLeak")
	class ImageHandler extends Handler {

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

	// Downloads the image relative to the server base address and posts it to the handler
	class ImageLoadThread extends Thread {

		private Handler handler;

		private String imageUrl;

		public ImageLoadThread(Handler handler, String imageUrl) {
			this.handler = handler;
			this.imageUrl = imageUrl;
		}

		@Override
		public void run() {
			// The server base address is prepended to the relative path, for example base +
			// "/upload/a.jpg". msg.what is set to 0 but ImageHandler does not read it.
			Bitmap bitmap = loadBitmap(AppConfig.getServerUrl() + imageUrl);
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = bitmap;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Only delegates, so tapping a row has no effect of its own.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}
	
	/**
	 * On the first start detailLoadCancelled is false, so this does not repeat the load already
	 * started by onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (detailLoadCancelled) {
			detailLoadCancelled = false;
			loadRecordDetail(recordId);
		}
	}

	/**
	 * Stopping the queue halts its dispatcher threads. Any request still queued gets no callback
	 * after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
}
