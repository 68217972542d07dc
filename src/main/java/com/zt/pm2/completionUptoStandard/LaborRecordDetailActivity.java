/*
 * Shows one labor record as a read-only list of label and value rows. onCreate reads the record id
 * and a ValueMapHolder from the launching intent and passes the holder's map to refreshRecord.
 * refreshRecord calls buildDisplayItems, which turns each fieldTable pair into a row map and
 * copies in the matching record value; it then refills the list shared with RecordDetailAdapter,
 * which builds a horizontal label/value row per entry. ImageLoadThread and ImageLoadHandler form a
 * pair: the thread downloads a bitmap with loadBitmap off the UI thread and posts it to the
 * handler, which sets it on its ImageView.
 */
package com.zt.pm2.completionUptoStandard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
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

public class LaborRecordDetailActivity extends BaseListActivity {

	/**
	 * The same list object is handed to RecordDetailAdapter, so refreshRecord must change it in
	 * place rather than replace it.
	 */
	private List items = new ArrayList();

	/**
	 * Each pair is a display label and the key looked up in recordMap; the array order is the row
	 * order on screen.
	 */
	private String[][] fieldTable = {{"施工工种", "constructType"}, {"单价", "unitPrice"}, {"施工班组", "constructTeam"}, {"联系电话", "phoneNumber"}, {"质量等级", "qualityLevel"} };
	private String recordId = "";
	private Map recordMap;
	private RecordDetailAdapter adapter;
	private RequestQueue requestQueue;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 Intent in=getIntent();//取得意图
		this.getListView().setDividerHeight(0);//去掉分割线
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		//ListView列表的适配器制作
		adapter=new RecordDetailAdapter(LaborRecordDetailActivity.this, items);
		this.setListAdapter(adapter);
		 // This id only reaches refreshRecord as busiKey, which does not read it.
		 recordId=in.getStringExtra("id");			//记录表数据ID
		 // The caller must put a ValueMapHolder under the "recordMap" extra. If there are no
		 // extras, or the object has another type, this line throws before anything is shown.
		 ValueMapHolder  param =(ValueMapHolder)in.getExtras().get("recordMap");
			recordMap=param.getValues();				//记录表数据
			refreshRecord(recordId,recordMap);
	}

	//从网络地址加载图片
	public Bitmap loadBitmap(String imageUrl) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(imageUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6 * 1000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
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

	/**
	 * Clears and refills the shared items list, then notifies the adapter, so the ListView redraws
	 * from the new rows.
	 */
	void refreshRecord(String busiKey, Map recordMap) {
		List displayItems = buildDisplayItems(recordMap);
		items.clear();
		items.addAll(displayItems);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds fresh maps on every call, so values written by buildDisplayItems never carry over
	 * into a later refresh.
	 */
	List buildFieldMaps(String[][] fetchFields) {
		List fields = new ArrayList();
		for (int i = 0; i < fetchFields.length; i++) {
			String[] column = fetchFields[i];
			Map field = new HashMap();
			field.put("fieldLabel", column[0]);
			field.put("fieldLabelfield", column[1]);
			fields.add(field);
		}

		return fields;
	}

	List buildDisplayItems(Map recordMap){
		List displayItems ;
			displayItems = buildFieldMaps(fieldTable);
			List disProList = new ArrayList();
			for (Iterator iterator = displayItems.iterator(); iterator.hasNext();) {
				Map itemMap = (Map) iterator.next();

				// String concatenation turns a missing key into the text "null". For example, a
				// recordMap without "unitPrice" shows "null" in the unit price row.
				itemMap.put("fieldContent", recordMap.get(itemMap.get("fieldLabelfield"))+"");
				disProList.add(itemMap);
			}
		return disProList;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The shared refresh menu is reused here but its refresh item is hidden, because the
		// record comes from the intent and not from a request.
		this.getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		MenuItem refreshMenu = menu.findItem(R.id.menu_refresh);
		refreshMenu.setVisible(false);
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		try {
			// showOptionalIcons can throw reflection exceptions; each one is only logged, so the
			// menu is still created.
			requestHelper.showOptionalIcons(menu, true);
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
		int id = item.getItemId();
		if (id == R.id.menu_refresh) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (null != requestQueue) {
			// Cancels only queued requests whose tag is this activity.
			requestQueue.cancelAll(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (null != requestQueue) {
			requestQueue.stop();
		}
		super.onDestroy();
	}
	

	class RecordDetailAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public RecordDetailAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		public RecordDetailAdapter(Context context) {
			this.context = context;
		}

		public void addItem(String thisObject) {
			this.items.add(thisObject);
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

		@SuppressWarnings("rawtypes")
		@Override
		@SuppressLint({ "ViewHolder", "SimpleDateFormat" })
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is built on every call and convertView is never reused.
			Map itemMap = (Map) items.get(position);
			String fieldLabel = itemMap.get("fieldLabel") + "";
			String fieldLabelfield = itemMap.get("fieldLabelfield") + "";
			String fieldContent = itemMap.get("fieldContent") + "";
			LinearLayout conditionItem = new LinearLayout(
					LaborRecordDetailActivity.this);

			conditionItem.setOrientation(LinearLayout.HORIZONTAL);
			conditionItem.setPadding(5, 5, 5, 5);

			TextView labelView = new TextView(
					LaborRecordDetailActivity.this);
			labelView.setText(fieldLabel + ":");
			labelView.setTextSize(16);
			labelView.setTextColor(getResources().getColor(R.color.black));
			labelView.setPadding(5, 5, 5, 5);
			labelView.setGravity(Gravity.LEFT);
			// Layout weights of 2 and 1 split the row width between the label and the content.
			labelView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 2));
			conditionItem.addView(labelView);
			// When the value is an empty string, the row shows only the label.
			if (!"".equals(fieldContent) && null!=fieldContent) {
				TextView contentView = new TextView(
						LaborRecordDetailActivity.this);
				// The leading spaces indent the value away from the label.
				contentView.setText(" 　　" + fieldContent);
				contentView.setTextSize(16);
				contentView.setTextColor(getResources().getColor(R.color.black));
				contentView.setPadding(5, 5, 5, 5);
				contentView.setGravity(Gravity.LEFT);
				contentView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1));
				conditionItem.addView(contentView);
			}

			return conditionItem;
		}
	}
	
	/**
	 * Created on the UI thread, its messages are handled there, so setting the bitmap is allowed.
	 * A null bitmap clears the image.
	 */
	@SuppressLint("HandlerLeak")
	class ImageLoadHandler extends Handler {
		private ImageView imageView;

		public ImageLoadHandler(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void handleMessage(Message message) {
			Bitmap bitmap = (Bitmap) message.obj;
			imageView.setImageBitmap(bitmap);
		}
	}

	class ImageLoadThread extends Thread {
		private Handler handler;
		private String url;

		public ImageLoadThread(Handler handler, String url) {
			this.handler = handler;
			this.url = url;
		}

		@Override
		public void run() {
			// The stored url is relative. The value from AppConfig.getServerUrl(), also used as the
			// base of request URLs, is prepended to it.
			Bitmap bitmap = loadBitmap(AppConfig.getServerUrl() + this.url);
			Message message = handler.obtainMessage();
			message.what = 0;
			message.obj = bitmap;
			handler.sendMessage(message);
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
}
