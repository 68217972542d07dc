/*
 * Shows one plane-layout record as a read-only list of labelled rows, one row per entry in a fixed
 * field table. onCreate takes the record map from the starting intent, buildFieldItems pairs each
 * table entry with the record's value, and FieldListAdapter picks a row layout from the field key.
 * Tapping an attachment row runs LoadAttachmentTask, which calls openAttachment off the UI thread
 * and then either starts a viewer or points the user to a document app. A photo row starts an
 * ImageDownloadThread that fetches a bitmap and hands it to the row's ImageView through an
 * ImageViewHandler.
 */
package com.zt.pm2.PlaneLayoutMgr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.helper.DocumentOpener;
import com.evtatro.data.ValueMapHolder;
import com.zt.pm2.riskmanagement.ShowPicActivity;
import com.evtatro.update.WpsUpdater;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  平面布置管理详情页面
 */
@SuppressLint("RtlHardcoded")
public class PlaneLayoutMgrDetailActivity extends BaseListActivity {
	/**
	 * These two fields carry the result of openAttachment, which runs on the task's background
	 * thread, to onPostExecute on the UI thread. onListItemClick resets the flag before each task
	 * so an earlier success does not carry over.
	 */
	Intent attachmentIntent = null;
	Boolean attachmentOpened = false;
	/**
	 * The adapter holds this same list instance, so refreshFields changes it in place rather than
	 * replacing it.
	 */
	private List items = new ArrayList();
	private FieldListAdapter adapter;

	/**
	 * Each pair is {label, record key}, and their order is the row order. Keys such as basicInfo,
	 * classificationTitleN and the ...Title keys mark header or caption rows in getView. That is
	 * why some labels appear twice: once for the caption row and once for the content row.
	 */
	private String[][] fieldDefinitions = { { "基本信息", "basicInfo" },
			 { "单位", "orgName" }, { "区域/分公司", "areaUnit" },
			 { "项目名称", "projectName" }, { "项目经理", "projectManager" },
			 { "计划交底日期", "planeLayoutPlanDate" }, { "策划交底", "classificationTitle1" },
			 { "交底内容", "disclosureContent" }, { "交底照片", "disclosurePhotoTitle" },
			 { "交底照片", "disclosurePhoto" }, { "交底人", "disclosurePersons" },
			 { "交底日期", "disclosureDate" },{ "方案策划", "classificationTitle2" } ,
			 { "方案编号", "schemeNum" }, { "方案类型", "schemeType" },
			 { "报审联系人", "linkMan" }, { "联系电话", "linkTel" },
			 { "报审日期", "reportDate" }, { "策划阶段附件", "documentUpUrl" },
			{ "方案评审", "classificationTitle3" }, { "方案评审意见", "suggestionTitle" },
			 { "方案评审意见", "suggestion" }, { "部门主管意见", "mgrSuggestionTitle" },
			 	 { "部门主管意见", "mgrSuggestion" }, { "最终方案", "classificationTitle4" }, {
				"最终方案修改日期", "finishDate" }, { "最终方案阶段附件", "documentUpUrl1" },};
	/**
	 * getView also reads this map directly for attachmentName and attachmentName1, so the
	 * attachment rows show those names while the row content keeps the file name used for opening.
	 */
	private Map recordData;
	private String recordId = "";
	private LoadingDialog appHelper;
	private RequestQueue requestQueue;


	/**
	 * 按字段定义生成列表项，并填入记录中对应的内容
	 * 
	 * @param param
	 * @return
	 */
	List buildFieldItems(Map param) {
		// toFieldMaps builds fresh maps on every call, so filling fieldContent never changes the
		// maps of an earlier list.
		List fds = toFieldMaps(fieldDefinitions);
		List myItem = new ArrayList();
		for (Object obj : fds) {
			Map fieldMap = (Map) obj;
			// String concatenation turns a missing key or a null value into the text "null". For
			// example, if "linkTel" is absent, the row content becomes "null", which is why later
			// checks compare against that text.
			fieldMap.put("fieldContent", param.get(fieldMap.get("fieldLabelfield")) + "");
			myItem.add(fieldMap);
		}
		return myItem;
	}
	/**
	 *打开附件
	 * @throws Exception
	 */
	void openAttachment(String fileName) throws Exception {
		// With an empty fileName, both parts stay empty and createIntent is still called with
		// them.
		String name = "";
		String fileType = "";
		if("".equals(fileName) == false){
			// split takes a regex that matches only the last dot. For "plan.docx", name becomes
			// "plan" and fileType becomes "docx".
			String[] fileNameAttribute = fileName.split("\\.(?=[^.]*$)");
			if(fileNameAttribute != null && fileNameAttribute.length > 0){
				name = fileNameAttribute [0];
				// A name with no dot yields one element, so "readme" gives name "readme" and an
				// empty fileType.
				if (fileNameAttribute.length > 1) {
					fileType = fileNameAttribute [1];
				}
			}
		}
		// 打开任务相关的附件
		attachmentIntent = DocumentOpener.createIntent(this, name, fileType);
		if (attachmentIntent != null) {
			// 有打开相关文档的应用程序
			if (DocumentOpener.isIntentAvailable(this, attachmentIntent)) {
				// The local path has the form <server URL>/attachment/PlaneLayout/<name>.<type>.
				// This call runs inside LoadAttachmentTask's doInBackground, off the UI thread.
				String fName = AppConfig.getServerUrl()
						+ "/attachment/PlaneLayout/" + name + "."+fileType;
				// The flag is set only after downloadFile returns. If it throws, the exception
				// reaches doInBackground and the flag stays false.
				DocumentOpener.downloadFile(fName);
				attachmentOpened = true;
			}
		}
	}
	/**
	 * 用于下载图片的方法
	 */
	public Bitmap downloadBitmap(String imagePathParam) {
		// Any failure, such as a bad URL, a connect timeout or an undecodable stream, is printed
		// and leaves the result null. Only the connect timeout of six seconds is set.
		Bitmap bitmap = null;
		try {
			URL url = new URL(imagePathParam);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setConnectTimeout(6 * 1000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.connect();
			InputStream inputStream = httpURLConnection.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Rebuilds every row from param, then copies the rows into the list the adapter shares and
	 * tells the adapter to redraw.
	 */
	void refreshFields(String pfsIAuto, Map param) {
		List items2 = buildFieldItems(param);
		items.clear();
		items.addAll(items2);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each inner array must have at least two elements: index 0 becomes the shown label and index
	 * 1 the record key.
	 */
	List toFieldMaps(String[][] ss) {
		List list = new ArrayList();
		for (int i = 0; i < ss.length; i++) {
			String[] ar = ss[i];
			Map map = new HashMap();
			map.put("fieldLabel", ar[0]);
			map.put("fieldLabelfield", ar[1]);
			list.add(map);
		}
		return list;
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		this.getListView().setDividerHeight(0);
		appHelper = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		// The adapter must exist before refreshFields runs, because refreshFields calls
		// notifyDataSetChanged on it.
		adapter = new FieldListAdapter(this, items);
		setListAdapter(adapter);

		recordId = intent.getStringExtra("id");
		// The starting intent must carry a ValueMapHolder under "recordMap" and the extras must not
		// be null. Without them this line throws before any row is built.
		recordData = ((ValueMapHolder) intent.getExtras().get("recordMap"))
				.getValues();
		this.refreshFields(recordId, recordData);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		// The refresh item is inflated but hidden on this page.
		menu.findItem(R.id.menu_refresh).setVisible(false);
		ServerRequestHelper srh = new ServerRequestHelper();
		// Any of the reflection exceptions this call declares is only printed, and the menu is
		// still built.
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
	// 附件文件
	@Override
	protected void onListItemClick(ListView lv, View v, int position, long id) {
		super.onListItemClick(lv, v, position, id);
		FieldListAdapter rla = (FieldListAdapter) this
				.getListAdapter();
		// The position indexes the adapter's list, which is the same list as the activity's items.
		Map map = (Map) rla.items.get(position);
		String fieldName = map.get("fieldLabelfield") + "";// 字段名称
		// For attachment rows this is the value of documentUpUrl or documentUpUrl1 from the
		// record, not the attachmentName text shown in the row.
		String fieldContent = map.get("fieldContent") + "";// 字段内容
		if("documentUpUrl".equals(fieldName)||"documentUpUrl1".equals(fieldName)){
			// The "null" comparison catches a record value that was missing and became text in
			// buildFieldItems.
			if (fieldContent != null && !"".equals(fieldContent) && !"null".equals(fieldContent)) {
				this.attachmentOpened = false;
				// Each tap starts a new task, with only the file name passed in.
				new LoadAttachmentTask().execute(new String[] { fieldContent });
			} else {
				Toast toast = Toast.makeText(this.getApplicationContext(),
						"附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Handle item selection
		switch (menuItem.getItemId()) {

			// Consumes the event and does nothing else.
			case R.id.menu_refresh :
				return true;
			default :
				return super.onOptionsItemSelected(menuItem);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels requests in the queue created in onCreate that are tagged with this activity.
		if (this.requestQueue != null) {
			this.requestQueue.cancelAll(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 异步操作，打开附件
	 */
	class LoadAttachmentTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			String fieldContent = params[0];// 附件名称
			try {
				PlaneLayoutMgrDetailActivity.this
						.openAttachment(fieldContent);
			} catch (Exception e) {

				e.printStackTrace();
			}
			// If openAttachment threw, the flag is still false here and the task reports failure.
			return PlaneLayoutMgrDetailActivity.this.attachmentOpened;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// True means openAttachment built an intent, found an app for it and finished
			// downloadFile.
			if (result) {
				startActivity(PlaneLayoutMgrDetailActivity.this.attachmentIntent);
			} else {

				Toast.makeText(
						PlaneLayoutMgrDetailActivity.this,
						"无法打开该文档，可能是智能设备不支持，或未安装相关工具，请安装WPS等APP.",
						Toast.LENGTH_LONG).show();

				// After the toast, checkWps is called with this activity.
				WpsUpdater wu = new WpsUpdater(PlaneLayoutMgrDetailActivity.this);
				wu.checkWps();

			}
			super.onPostExecute(result);
		}

	}
	/**
	 * Handler设置图片
	 */
	@SuppressLint("HandlerLeak")
	class ImageViewHandler extends Handler {
		/**
		 * The handler is created in getView on the UI thread, so the no-argument Handler
		 * constructor binds it to the main looper, and handleMessage runs there. A null bitmap
		 * from a failed download leaves the view with no image.
		 */
		private ImageView imageView = null;

		public ImageViewHandler(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			imageView.setImageBitmap(bitmap);
		}

	}
	/**
	 * 下载图片的线程
	 */
	class ImageDownloadThread extends Thread {
		// 显示图片的Handler
		private Handler handler = null;
		// 图片路径
		private String imagePath = null;

		public ImageDownloadThread(Handler handler, String imagePath) {
			this.handler = handler;
			this.imagePath = imagePath;
		}

		@Override
		public void run() {
			// The path already has "../" replaced by "/", so "/upload/a.jpg" is appended directly
			// to the server URL.
			Bitmap bitmap = PlaneLayoutMgrDetailActivity.this
					.downloadBitmap(AppConfig
							.getServerUrl()
							+ imagePath);
			Message message = handler.obtainMessage();
			// handleMessage does not check what, so 0 is only a marker.
			message.what = 0;
			message.obj = bitmap;
			handler.sendMessage(message);
		}

	}
	/**
	 *listview装载数据的适配器
	 */
	@SuppressLint("ResourceAsColor")
	class FieldListAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Set by the two-argument constructor to the activity's shared items list.
		 */
		private List items;

		public FieldListAdapter(Context context) {
			this.context = context;
		}

		public FieldListAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		public void addItem(String item) {
			items.add(item);
		}

		public int getCount() {
			return items.size();

		}

		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		/**
		 * A row's id is simply its position.
		 */
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint({ "ViewHolder", "SimpleDateFormat" })
		public View getView(int pos, View view, ViewGroup parent) {

			View v;
			Map map = (Map) items.get(pos);

			String label = map.get("fieldLabel") + "";
			String fieldName = map.get("fieldLabelfield") + "";
			String fieldContent = map.get("fieldContent") + "";
				// 交底内容的展示
				if("disclosureContent".equals(fieldName)){
					LinearLayout ll = new LinearLayout(PlaneLayoutMgrDetailActivity.this);
					v=ll;
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.setPadding(5, 5, 5, 5);
					ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
						TextView tvTitle=new TextView(PlaneLayoutMgrDetailActivity.this);
						tvTitle.setText(label + ":");
						tvTitle.setTextSize(16);
						tvTitle.setTextColor(getResources().getColor(
								R.color.black));
						tvTitle.setPadding(5, 5, 5, 5);
						tvTitle.setGravity(Gravity.LEFT);
						tvTitle.setBackgroundColor(Color.parseColor("#FFFFFF"));
						// 设置布局参数
						LayoutParams paraContent = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT, 2);
						tvTitle.setLayoutParams(paraContent);
						ll.addView(tvTitle);
						TextView tvContent=new TextView(PlaneLayoutMgrDetailActivity.this);
						tvContent.setText(fieldContent);
						tvContent.setTextSize(16);
						tvContent.setTextColor(getResources().getColor(
								R.color.black));
						tvContent.setGravity(Gravity.FILL_VERTICAL);
						tvContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
						// 设置布局参数
						LayoutParams paraContent1 = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT, 1);
						tvContent.setLayoutParams(paraContent1);
						ll.addView(tvContent);

				}else if("basicInfo".equals(fieldName)||"classificationTitle1".equals(fieldName)
				||"classificationTitle2".equals(fieldName)||"classificationTitle3".equals(fieldName)||"classificationTitle4".equals(fieldName)){
					v = View.inflate(context, R.layout.pm2_listview_itemtitle_textfield, null);
					v.setBackgroundColor(Color.parseColor("#33B5E5"));
					TextView tvtitle = (TextView) v.findViewById(R.id.fieldLabeltitle);
					TextView tvValue = (TextView) v.findViewById(R.id.fieldTitleValue);
					tvtitle.setText(label);
					tvValue.setText(fieldName);

				}else if("documentUpUrl".equals(fieldName) ||"documentUpUrl1".equals(fieldName)){
					v = View.inflate(context,
							R.layout.pm2_listview_item_textfield_img, null);
					TextView tvXlabel = (TextView) v.findViewById(R.id.fieldLabel);
					TextView tvXcontent = (TextView) v.findViewById(R.id.fieldContent);
					tvXlabel.setText(label);
					if ("documentUpUrl".equals(fieldName)) {
						tvXcontent.setText(recordData
								.get("attachmentName") + "");
					}else if("documentUpUrl1".equals(fieldName)){
						tvXcontent.setText(recordData
								.get("attachmentName1") + "");
						LayoutParams ll = tvXlabel.getLayoutParams();
						// Only the final-stage attachment row fixes its label height, at 80
						// pixels.
						ll.height = 80;
						tvXlabel.setLayoutParams(ll);
					} else {
						tvXcontent.setText(fieldContent);
					}
				}else if("disclosurePhotoTitle".equals(fieldName)||"suggestionTitle".equals(fieldName)||"mgrSuggestionTitle".equals(fieldName)){
						LinearLayout ll = new LinearLayout(PlaneLayoutMgrDetailActivity.this);
						v=ll;
						ll.setOrientation(LinearLayout.HORIZONTAL);
						ll.setPadding(5, 5, 5, 5);
						ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
						TextView tvContent=new TextView(PlaneLayoutMgrDetailActivity.this);
						tvContent.setText(label + ":");
						tvContent.setTextSize(16);
						tvContent.setTextColor(getResources().getColor(
								R.color.black));
						tvContent.setPadding(5, 5, 5, 5);
						tvContent.setGravity(Gravity.LEFT);
						tvContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
						// 设置布局参数
						LayoutParams paraContent = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT, 1);
						tvContent.setLayoutParams(paraContent);
						ll.addView(tvContent);

				} else if ("disclosurePhoto".equals(fieldName)) {
					LinearLayout ll = new LinearLayout(PlaneLayoutMgrDetailActivity.this);
					v=ll;
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.setPadding(5, 5, 5, 5);
					ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
					// 没有照片时隐藏该行
					if ("".equals(fieldContent) || fieldContent == null || "null".equals(fieldContent)) {
						ll.setVisibility(View.GONE);
					} else {
						final ImageView image = new ImageView(PlaneLayoutMgrDetailActivity.this);
						ImageViewHandler imageViewHandler = new ImageViewHandler(
								image);
						final String imagePath = fieldContent;
						// Every "../" becomes "/", so "../upload/a.jpg" turns into "/upload/a.jpg"
						// before the server URL prefix is added in ImageDownloadThread.
						final String finalImagePath = imagePath.replace("../", "/");
						new PlaneLayoutMgrDetailActivity.ImageDownloadThread(
								imageViewHandler, finalImagePath).start();
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						Display defaultDisplay = PlaneLayoutMgrDetailActivity.this
								.getWindowManager().getDefaultDisplay();
						// 限制图片展示大小
						image.setLayoutParams(new LayoutParams(
								android.view.ViewGroup.LayoutParams.FILL_PARENT,
								defaultDisplay.getWidth() - 200));
						image.setBackgroundColor(Color.parseColor("#FFFFFF"));
						ll.addView(image);
						image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// 跳转到查看图片页面
								Intent myIntent = new Intent(
										PlaneLayoutMgrDetailActivity.this,
										ShowPicActivity.class);
								// ShowPicActivity receives an empty id, the flag "imgProblem" and
								// the relative image path, without the server URL.
								myIntent.putExtra("id", "");
								myIntent.putExtra("openFlg", "imgProblem");
								myIntent.putExtra("imageProUrl", finalImagePath);
								startActivity(myIntent);
							}
						});
					}
				}else if("suggestion".equals(fieldName)||"mgrSuggestion".equals(fieldName)){
						// Opinion rows show only the record text, filling the row, under the
						// caption row placed before them.
						LinearLayout ll = new LinearLayout(PlaneLayoutMgrDetailActivity.this);
						v=ll;
						ll.setOrientation(LinearLayout.HORIZONTAL);
						ll.setPadding(5, 5, 5, 5);
						ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
						TextView tvContent=new TextView(PlaneLayoutMgrDetailActivity.this);
						tvContent.setText(fieldContent);
						tvContent.setTextSize(16);
						tvContent.setTextColor(getResources().getColor(
								R.color.black));
						tvContent.setGravity(Gravity.FILL_VERTICAL);
						tvContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
						// 设置布局参数
						LayoutParams paraContent1 = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT, 1);
						tvContent.setLayoutParams(paraContent1);
						ll.addView(tvContent);
				}else{
					// Every key not matched above, such as dates, names and scheme fields, uses
					// the plain label and value layout with white backgrounds.
					v = View.inflate(context, R.layout.pm2_listview_item_textfield, null);
					TextView tvLabel = (TextView) v.findViewById(R.id.fieldLabel);
					TextView tvValue = (TextView) v.findViewById(R.id.fieldContent);
					tvLabel.setBackgroundColor(Color.parseColor("#FFFFFF"));
					tvValue.setBackgroundColor(Color.parseColor("#FFFFFF"));
					tvLabel.setText(label);
					tvValue.setText(fieldContent);
				}
			return v;
		}
	}
}
