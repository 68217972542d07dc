/*
 * Shows a paged list of problem records for one parent id, fetched from the server. Each row shows
 * a problem photo and a rectification photo decoded from Base64 strings, plus a description and a
 * check result. onCreate reads the intent extras, sets up the list with a hidden footer and starts
 * LoadRecordsTask. That task calls loadRecords off the UI thread to fill pageRecords, copies them,
 * and appends them to records in onPostExecute; reaching the list's end or choosing refresh starts
 * further loads by moving offset. Row dialogs start SaveCheckTask (via updateCheckResult) or
 * DeleteRecordTask (via deleteRecord); both tasks read the shared result field those methods set,
 * and decoded bitmaps are tracked as soft references that onStop recycles.
 */
package com.zt.pm2.branchPredictionrisk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.App;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicListActivity extends BaseActivity implements AbsListView.OnScrollListener {
	
	/**
	 * All rows loaded so far. The adapter is built on this same list instance, so appending here
	 * and then calling notifyDataSetChanged is what makes new rows appear.
	 */
	private List records = new ArrayList();
	/**
	 * Holds one page of rows. loadRecords clears and refills it, and LoadRecordsTask locks on it
	 * while filling and copying.
	 */
	private List pageRecords = new ArrayList();
	private List itemList;

	private LoadingDialog loadingDialog;
	private TextView emptyView;
	private ListView listView;
	private View footerView;
	private PicListAdapter adapter;
	private Animation pushOutAnimation;
	private ProgressDialog progressDialog;
	
	/**
	 * Start index sent to the server as "start". It grows by pageSize at each end-of-list load and
	 * goes back to 0 on refresh; after two end-of-list loads it is 24, so the next request asks
	 * for start 24, limit 12.
	 */
	private int offset = 0;
	private int pageSize = 12;
	private int visibleCount;
	
	/**
	 * Replaced in onCreate by the "id" intent extra and sent as "parentId" with every page
	 * request.
	 */
	private String parentId = "";
	// 最后一个可见Item的下标
	private int lastVisibleIndex = 0;
	//更新返回的结果
	private String result = "";
	/**
	 * Read by DeleteRecordTask and handed to deleteRecord when a delete runs.
	 */
	private String selectedId;
	private int selectedPosition;
	/**
	 * Holds "ok" or "no" from checkResultValues, chosen in the check dialog. showCheckDialog
	 * resets it to "" each time the dialog opens; after a successful save it is copied into
	 * currentRecord.
	 */
	private String selectedResult; //复核结论
	private View selectedView;
	private AlertDialog.Builder checkDialogBuilder = null;
	/**
	 * The labels and values are parallel by index: the spinner shows the labels, and
	 * CheckResultSelectListener takes the value at the same position, so position 2 gives "no".
	 * Index 0 is the blank entry.
	 */
	private String[] checkResultLabels = {"", "合格", "不合格"};
	private String[] checkResultValues = {"", "ok", "no"};
	//保存bitmap对象
	private List<SoftReference<Bitmap>> bitmapRefs = new ArrayList<SoftReference<Bitmap>>();
	
	/**
	 * Taken from the intent in onCreate and passed along when a photo is opened.
	 */
	private String userFlg;
	private String acceptanceResult;
	/**
	 * The record the check dialog compares against and updates after a successful save.
	 */
	private ProblemRecord currentRecord;
	
	/**
	*@Description: 加载问题录入数据.
	*/
	@SuppressLint("SimpleDateFormat")
	private void loadRecords(int offset, int pagesize, String id) throws Exception{
		// Cleared first so the page holds only this call's rows, and stays empty when the request
		// fails.
		pageRecords.clear();
		
		// 与服务器交互
		ServerRequestHelper request = new ServerRequestHelper();
		Map map = new HashMap();
		map.put("start", Integer.valueOf(offset).toString());
		map.put("limit", Integer.valueOf(pagesize).toString());
		map.put("parentId", id);
		map.put("os", "android");
		// The reply is either the literal "failure" or a JSON array of row objects.
		String ret = request.postForm(AppConfig.getServerUrl() + "/padPm.do?method=getProblemRecordStoreList", map, AppConfig.getToken());
		// On "failure" nothing is added, so LoadRecordsTask appends no rows.
		if (!ret.equals("failure")) {
			JSONArray jsonArray = new JSONArray(ret);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				// Dates must be in the form yyyy-MM-dd. A ParseException ends the loop, but rows
				// already added in this call stay in pageRecords, and LoadRecordsTask still copies
				// them after catching the error.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				ProblemRecord record = new ProblemRecord();
				// JSON keys land in ProblemRecord setters under different names, and getView reads
				// them back through the matching getters. For example, problemImgStr goes into
				// locationName and is decoded as the problem photo, so a change here must be
				// mirrored in getView.
				String problemId = jsonObject.getString("id");
				record.setProblemId(problemId);
				record.setProblemType(jsonObject.getString("parentId"));
				record.setProblemLevel(jsonObject.getString("problemPhoto"));
				String problemDesc = jsonObject.getString("problemPhotoName");
				// An empty photo name is stored as "".
				if (problemDesc != null && !"".equals(problemDesc)) {
					record.setProblemDesc(jsonObject.getString("problemPhotoName"));
				} else {
					record.setProblemDesc("");
				}
				record.setProblemStatus(jsonObject.getString("problemDescribe"));
				record.setReportPerson(jsonObject.getString("limitNumberDays"));
				record.setReportDept(jsonObject.getString("reformPhotoDescrib"));
				record.setRectifyDept(jsonObject.getString("reformPhoto"));
				String rectifyPerson = jsonObject.getString("reformPhotoName");
				if (rectifyPerson != null && !"".equals(rectifyPerson)) {
					record.setRectifyPerson(jsonObject.getString("reformPhotoName"));
				} else {
					record.setRectifyPerson("");
				}
				// An empty reformDate leaves the report date unset instead of being parsed.
				String reportDate = (String) jsonObject.get("reformDate");
				if(!"".equals(reportDate)){
					record.setReportDate(df.parse(reportDate));
				}
				record.setRectifyLimit(jsonObject.getString("reformUserId"));
				record.setRectifyMeasure(jsonObject.getString("reformUserName"));
				// The server's checkResult goes into rectifyDate. getView and showCheckDialog read
				// that field as the "ok"/"no" check result.
				record.setCheckResult(jsonObject.getString("reformFlg"));
				record.setRectifyDate(jsonObject.getString("checkResult"));
				String verifyDate = (String) jsonObject.get("createDate");
				if(!"".equals(verifyDate)){
					record.setVerifyDate(df.parse(verifyDate));
				}
				record.setVerifyPerson(jsonObject.getString("createUserId"));
				record.setVerifyOpinion(jsonObject.getString("createUserName"));
				record.setAreaCode(jsonObject.getString("modelFlg"));
				record.setLocationName(jsonObject.getString("problemImgStr"));
				record.setRemark(jsonObject.getString("reformImgStr"));
                
				pageRecords.add(record);
			}
		}
	}
	
    /**
	*@Description: 下载网络图片.
	*/
    public android.graphics.Bitmap downloadBitmap(String Url) {
        android.graphics.Bitmap bitmap = null;
        // Connects with a 6 second timeout. Any exception is printed and null is returned, and
        // decodeStream also gives null for data it can't decode, so callers must accept a null
        // bitmap.
        try {
        	URL url = new URL(Url);    
        	//打开连接    
        	HttpURLConnection conn = (HttpURLConnection)url.openConnection();    
        	conn.setConnectTimeout(6000);    
        	conn.setDoInput(true);    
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
	
	/**
	 * @param view 为视图
	 * @param id 为数据ID
	 * @param position 为当前位置
	 * @throws JSONException 
	 * @throws ParseException 
	*@Description: 删除数据行.
	*/
	public void deleteRecord(View view, String id, int position) throws JSONException, ParseException{
		ServerRequestHelper helper = new ServerRequestHelper();
		Map map = new HashMap();
		
		map.put("id", id);
		map.put("os", "android");
		try {
			// The reply is kept in the shared result field for DeleteRecordTask.onPostExecute. If
			// the request throws, result keeps whatever an earlier request left in it.
			result = helper
					.postFormObjects(
							AppConfig.getServerUrl() + "/padPm.do?method=deleteProblemRecord",
							map, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
	 * @param problemId 主键值
	 * @param checkResult 复核结论
	 * @throws JSONException 
	 * @throws ParseException 
	*@Description: 更新复核结论.
	*/
	public void updateCheckResult(String problemId, String checkResult) throws JSONException, ParseException{
		ServerRequestHelper helper = new ServerRequestHelper();
		Map map = new HashMap();
		
		map.put("id", problemId);
		map.put("text", checkResult);
		map.put("flgChange", "checkResult");
		map.put("os", "android");
		try {
			// Like deleteRecord, this leaves the reply in result for SaveCheckTask.onPostExecute
			// to test against "failure".
			result = helper
					.postFormObjects(
							AppConfig.getServerUrl() + "/padPm.do?method=updateProblemRecordStore",
							map, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_piclist_activity);
		
		//获取传入参数
		Intent intent = getIntent();
		// parentId, userFlg and acceptanceResult come from the launching intent.
		parentId = intent.getStringExtra("id");
		userFlg = intent.getStringExtra("userFlg");
		acceptanceResult = intent.getStringExtra("acceptanceResult");
		loadingDialog = new LoadingDialog(this);
		listView = (ListView) findViewById(R.id.listViewPic);
		
		emptyView = (TextView) findViewById(R.id.listEmpty);
		
		// 自定义上拉更多
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		// The footer is added as a non-selectable item and starts hidden. It still counts in the
		// wrapped adapter's count that onScrollStateChanged compares against.
		listView.addFooterView(footerView, null, false);
		footerView.setVisibility(View.GONE);
		
		// Sharing the records list with the adapter lets LoadRecordsTask update the display by
		// appending and notifying.
		adapter = new PicListAdapter(this, records);
		listView.setAdapter(adapter);
		
		// Shown before the first load; LoadRecordsTask.onPostExecute dismisses it.
		loadingDialog.show();
		new LoadRecordsTask().execute("");

		listView.setOnScrollListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pm2_addrefrsh_menu, menu);
		// The add and help items are hidden, so their handlers in onOptionsItemSelected can't be
		// reached from this menu.
		menu.findItem(R.id.add_menu).setVisible(false);
		menu.findItem(R.id.tophelp_menu).setVisible(false);
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			// Any exception while showing the optional icons is printed, and the menu is still
			// built.
			helper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases the app's resources, closes this screen and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home button behaves like back: it releases resources and finishes.
		if (id == android.R.id.home) {
			App.getInstance().releaseResources();
			finish();

            return true;
		}
		if(id == R.id.tophelp_menu) {
			// Help dialog listing the row gestures, with a single confirm button.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("点击相应图片进行查看或上传；\n"
					+ "长按问题描述部分可进行删除；\n"
					+ "点击复核结论进行复核；\n"
					+ "点击列表箭头图标可进行整改方式及描述查看");
			builder.setTitle("帮助提示");
			builder.setPositiveButton("确认", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			builder.create().show();

            return true;
		}
		if (id == R.id.add_menu) {
			// Opens the upload screen for the same parent id.
			Intent intent = new Intent(PicListActivity.this, AddUploadPicMenuActivity.class);
			intent.putExtra("parentId", parentId);
			startActivity(intent);

            return true;
		}
		if (id == R.id.refresh_menu) {

			// Clearing records and resetting offset and lastVisibleIndex makes the next load start
			// again from index 0, so it replaces the list instead of extending it.
			records.clear();
			lastVisibleIndex = 0;
			offset = 0;
			loadingDialog.show();
			new LoadRecordsTask().execute("");

            return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount = visibleItemCount;
		// One past the last visible position; with firstVisibleItem 5 and 8 visible items it is
		// 13.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count comes from the list's wrapped adapter, which includes the footer. With 12
		// records it is 13, so a load fires when the footer position is reached.
		int itemsLastIndex = view.getAdapter().getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == itemsLastIndex) {
			// offset is advanced before the task starts because the task reads the field when it
			// runs.
			offset = offset + pageSize;
			footerView.setVisibility(View.VISIBLE);
			loadingDialog.show();
			new LoadRecordsTask().execute("");
			// execute returns at once, so the footer is hidden again immediately, and the loading
			// dialog stays up until onPostExecute.
			footerView.setVisibility(View.GONE);
		}
		// A touch-driven scroll makes the footer visible.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads one page in the background and appends it on the UI thread, so records is only changed
	 * on the UI thread.
	 */
	class LoadRecordsTask extends AsyncTask<String, Integer, String> {
		private List loadedRows = new ArrayList();
		@Override
		protected String doInBackground(String... params) {
			// The lock keeps overlapping tasks from interleaving clear, fill and copy on the
			// shared pageRecords; each task copies its page into its own loadedRows before
			// releasing it.
			synchronized (pageRecords) {
				try {
					loadRecords(offset, pageSize, parentId);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The copy happens inside the lock because another task may clear pageRecords as
				// soon as the lock is released.
				loadedRows.addAll(pageRecords);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			// Runs on the UI thread, so the shared list is safe to extend here before notifying
			// the adapter.
			records.addAll(loadedRows);
			// The empty view is hidden once any row exists; otherwise the footer is hidden.
			if (!records.isEmpty()) {
				emptyView.setVisibility(View.INVISIBLE);
			}else{
				footerView.setVisibility(View.INVISIBLE);
			}
			adapter.notifyDataSetChanged();

			super.onPostExecute(result);
		}
		
	};
	
	class DeleteRecordTask extends AsyncTask<String, Integer, String> {
		
		/**
		 * Plays the push-out animation on the row, then removes the entry at position from
		 * itemList and refreshes the adapter when the animation ends.
		 */
		void animateRemove(final View view, final int position) {
			view.startAnimation(pushOutAnimation);
			pushOutAnimation
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							itemList.remove(position);
							adapter.notifyDataSetChanged();
						}
					});
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				// Uses the row fields stored on the activity, since no arguments are passed to
				// execute.
				deleteRecord(selectedView, selectedId, selectedPosition);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String message) {
			// Anything other than "failure" counts as success. Only on success, and only after the
			// user confirms the dialog, is the row animated out.
			if (!result.equals("failure")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PicListActivity.this);
				builder.setMessage("删除成功");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						animateRemove(selectedView, selectedPosition);
					}
				});
				builder.create().show();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PicListActivity.this);
				builder.setMessage("删除失败，请检查网络是否正常, 稍后重试..");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			// Dismisses the dialog that showDeleteConfirm stored in progressDialog.
			progressDialog.dismiss();
			super.onPostExecute(message);
		}
		
	};
	
	class SaveCheckTask extends AsyncTask<String, Integer, String> {
				
		@Override
		protected String doInBackground(String... params) {
			try {
				// params[0] is the record id and params[1] is the "ok"/"no" value, as passed by
				// showCheckDialog.
				updateCheckResult(params[0], params[1]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String message) {
			if (!result.equals("failure")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PicListActivity.this);
				builder.setMessage("保存成功");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// After the user confirms, the new value is written into rectifyDate, the
						// field getView reads as the check result, so the row label changes on
						// refresh.
						currentRecord.setRectifyDate(selectedResult);
						adapter.notifyDataSetChanged();
					}
				});
				builder.create().show();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PicListActivity.this);
				builder.setMessage("保存失败，请检查网络是否正常, 稍后重试..");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			progressDialog.dismiss();
			super.onPostExecute(message);
		}
		
	};
	
	private class CheckResultSelectListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Selecting the blank first entry gives "", which leaves selectedResult unchanged.
			String result = parent.getItemAtPosition(position).toString();
			if (!"".equals(result) && result != null) {
				//记录选择的复核结论
				selectedResult = checkResultValues[position];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
	
	/**
	 * Builds each row from a ProblemRecord and attaches the photo, description, check-result and
	 * arrow click handlers.
	 */
	private class PicListAdapter extends BaseAdapter {

		private Context context;
		/**
		 * The same list instance as the activity's records when the two-argument constructor is
		 * used.
		 */
		private List records;
		private View rootView;
		private Animation pushOutAnimation;

		public PicListAdapter(Context context, List records) {
			this.records = records;
			this.context = context;
			pushOutAnimation = AnimationUtils.loadAnimation(context, R.anim.push_out);
		}
		
		public PicListAdapter(Context context) {
			this.context = context;
		}
		
		public void addItem(String it) {
			records.add(it);
		}
		
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position.
			return position;
		}
		
		void showDeleteConfirm(final View view, final String selectedId, final int position) {
			new AlertDialog.Builder(PicListActivity.this)
					.setTitle("提示")
					.setMessage("确定要删除吗？")
					.setIcon(android.R.drawable.ic_delete)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Shows an indeterminate, non-cancelable progress dialog and
									// keeps it in the field so DeleteRecordTask can dismiss it.
									progressDialog = ProgressDialog.show(PicListActivity.this,
											"删除中...", "请稍候...", true, false);
									new DeleteRecordTask().execute("");
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
		}
		
		@SuppressLint("InflateParams")
		void showCheckDialog(final String id) {
			// Reset so a choice from an earlier dialog is not saved again.
			selectedResult = "";
			 checkDialogBuilder = new AlertDialog.Builder(PicListActivity.this);  
			 checkDialogBuilder.setTitle("复核结论");  
			 //获取dialog的view对象  
			 LayoutInflater factory = LayoutInflater.from(PicListActivity.this);  
			 final View checkView = factory.inflate(R.layout.pm2_problempic_check_dialog, null);  
			 checkDialogBuilder.setView(checkView); //设置自定义对话框的样式  
			 
			 //绑定复核结论下拉选择框控件  
			 Spinner categorySpinner = (Spinner) checkView.findViewById(R.id.checkResultSpinner);
					
			 //设置选择框数据源
			 ArrayAdapter<String> checkResultAdatper = new ArrayAdapter<String>(PicListActivity.this, 
					 android.R.layout.simple_spinner_dropdown_item, checkResultLabels);  		
			 categorySpinner.setAdapter(checkResultAdatper);
			 
			 //设置下拉选项监听器
			 categorySpinner.setOnItemSelectedListener(new CheckResultSelectListener());
			 
			 //设置自定义对话框的按钮  
			 checkDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener(){            
				@Override  
			 	public void onClick(DialogInterface dialog, int which) {
			 		// Saves only when a non-empty value was chosen and it differs from the stored
			 		// one. If the stored value is "ok" and the user picks the label mapped to
			 		// "ok", no request is sent and the dialog just closes.
			 		if(selectedResult != null  && !"".equals(selectedResult) && !selectedResult.equals(currentRecord.getRectifyDate())){
			 			progressDialog = ProgressDialog.show(PicListActivity.this,
								   "保存中...", "请稍候...", true, false);
			 			new SaveCheckTask().execute(new String[]{id, selectedResult});
			 		}
			 		dialog.dismiss();
			 		// The builder is dropped whichever button closes the dialog.
			 		checkDialogBuilder = null;
			 	}  
			 });  
			 checkDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener(){            
				@Override  
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					checkDialogBuilder = null;
				}  
			 });
			 checkDialogBuilder.create().show();
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProblemRecord info = (ProblemRecord)records.get(position);
			final String id = info.getProblemId(); //存储ProblemId
			final String problemCode = info.getProblemLevel();
			final String problemRecodeId = info.getLocationName();
			String problemDescribe = info.getProblemStatus();
			final String reformDateStr = info.getRectifyDept();
			final String reformPhoto = info.getRemark();
			String checkResult = info.getRectifyDate();
			final ProblemRecord record = info;
			
			// A new row view is inflated on every call, and convertView is not reused; the holder
			// is kept only as the view's tag.
			ViewHolder holder = new ViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(PicListActivity.this);
			rootView = layoutInflater.inflate(R.layout.pm2_list_item_twoimage, null);
			holder.problemPhotoView = (ImageView)rootView.findViewById(R.id.list_problemPhoto);
			holder.problemDescribeView = (TextView)rootView.findViewById(R.id.list_problemDescribe);
			holder.reformPhotoView = (ImageView)rootView.findViewById(R.id.list_reformPhoto);
			holder.checkResultView = (TextView)rootView.findViewById(R.id.checkResultText);
			holder.checkButtonImageView = (ImageView)rootView.findViewById(R.id.btnImg);
			rootView.setTag(holder);
			
			//设置问题图片处理
			if(!"".equals(problemCode) && problemCode != null){
				// Whether to decode is decided by problemLevel (the server's problemPhoto), but
				// the Base64 data decoded comes from locationName (problemImgStr).
				ByteArrayInputStream stream = new ByteArrayInputStream(Base64.decode(problemRecodeId.getBytes(), Base64.DEFAULT));
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 4 divides each dimension by 4, leaving 1/16 of the pixels; a
				// 1600x1200 image decodes to 400x300.
				opts.inSampleSize = 4; // 缩小的比例
				Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
				holder.problemPhotoView.setImageBitmap(bitmap);
				 //保存为软引用(SoftReference), 垃圾回收器在必要时回收
				 SoftReference softReference = new SoftReference<Bitmap>(bitmap);
				 bitmapRefs.add(softReference);
			}
			holder.problemDescribeView.setText("问题描述：\n" + problemDescribe.trim());
			//设置整改图片处理
			if(!"".equals(reformDateStr) && reformDateStr != null){
				ByteArrayInputStream stream = new ByteArrayInputStream(Base64.decode(reformPhoto.getBytes(), Base64.DEFAULT));
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 4; // 缩小的比例
				Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
				holder.reformPhotoView.setImageBitmap(bitmap);
				 //保存为软引用(SoftReference), 垃圾回收器在必要时回收
				 SoftReference softReference = new SoftReference<Bitmap>(bitmap);
				 bitmapRefs.add(softReference);
			}
			
			//绑定图片框点击事件
			holder.problemPhotoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a Base64 string present, opens the viewer in imgProblem mode and passes
					// that string; otherwise shows a centered toast.
					if(problemRecodeId != null && !"".equals(problemRecodeId)){
						Intent intent = new Intent(PicListActivity.this, ShowUploadPicMenuActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("userFlg", userFlg);
						intent.putExtra("openFlg", "imgProblem");
						intent.putExtra("imgProblemStr", problemRecodeId);
						startActivity(intent);
					}else{
						Toast toast = Toast.makeText(PicListActivity.this, "暂未上传图片", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
			holder.reformPhotoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(reformPhoto != null && !"".equals(reformPhoto)){
						// Every branch starts the viewer in imgReform mode with the same extras,
						// whatever userFlg and acceptanceResult hold.
						if("rectificationMan".equals(userFlg)){
							if("oncepass".equals(acceptanceResult) || "repeatedlypass".equals(acceptanceResult)){
								Intent intent = new Intent(PicListActivity.this, ShowUploadPicMenuActivity.class);
								intent.putExtra("id", id);
								intent.putExtra("userFlg", userFlg);
								intent.putExtra("openFlg", "imgReform");
								intent.putExtra("imgReformStr", reformPhoto);
								startActivity(intent);
							}else{
								Intent intent = new Intent(PicListActivity.this, ShowUploadPicMenuActivity.class);
								intent.putExtra("id", id);
								intent.putExtra("userFlg", userFlg);
								intent.putExtra("openFlg", "imgReform");
								intent.putExtra("imgReformStr", reformPhoto);
								startActivity(intent);
							}
						}else{
							Intent intent = new Intent(PicListActivity.this, ShowUploadPicMenuActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("userFlg", userFlg);
							intent.putExtra("openFlg", "imgReform");
							intent.putExtra("imgReformStr", reformPhoto);
							startActivity(intent);
						}
						
					}else{
						Toast toast = Toast.makeText(PicListActivity.this, "暂未上传图片", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
			
			//设置复核结论控件
			if("ok".equals(checkResult)){
				holder.checkResultView.setText("复核结论：\n合格");
			}else if("no".equals(checkResult)){
				holder.checkResultView.setText("复核结论：\n不合格");
			}else{
				holder.checkResultView.setText("复核结论：\n待复核");
			}
			holder.problemDescribeView.setClickable(true);
			// The description, check result and arrow all open the same rectification dialog.
			// reportPerson is shown as a limit in days when it is non-empty, so "7" appears as a
			// 7-day limit.
			holder.problemDescribeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PicListActivity.this);
					builder.setTitle("整改说明");
					builder.setMessage("\t整改方式：\t" +
		                    (!"".equals(record.getReportPerson()) && record.getReportPerson() != null ? "限期" + record.getReportPerson() + "天" : "") +
							"\n\t整改情况描述：\t" + record.getReportDept());
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			holder.checkResultView.setClickable(true);
			holder.checkResultView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PicListActivity.this);
					builder.setTitle("整改说明");
					builder.setMessage("\t整改方式：\t" +
		                    (!"".equals(record.getReportPerson()) && record.getReportPerson() != null ? "限期" + record.getReportPerson() + "天" : "") +
							"\n\t整改情况描述：\t" + record.getReportDept());
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			
			//设置箭头图标点击事件
			holder.checkButtonImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PicListActivity.this);
					builder.setTitle("整改说明");
					builder.setMessage("\t整改方式：\t" +
		                    (!"".equals(record.getReportPerson()) && record.getReportPerson() != null ? "限期" + record.getReportPerson() + "天" : "") +
							"\n\t整改情况描述：\t" + record.getReportDept());
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
					
			return rootView;
		}
		
		class ViewHolder {
			private ImageView problemPhotoView;
			private TextView problemDescribeView;
			private ImageView reformPhotoView;
			private TextView checkResultView;
			private ImageView checkButtonImageView;
		}
	}

	@SuppressLint("HandlerLeak")
	class ImageHandler extends Handler{
		private ImageView imageView;
		public ImageHandler(ImageView imageView) {
			this.imageView = imageView;
		}

		//重载处理消息方法
		@Override
		public void handleMessage(Message msg) {
			// The bitmap arrives in msg.obj from BitmapLoadThread and may be null.
			Bitmap bitmap = (Bitmap) msg.obj;
			imageView.setImageBitmap(bitmap);
		}

	}

	//定义的继承线程类
	class BitmapLoadThread extends Thread{
		private Handler handler;
		private String imagePath;

		public BitmapLoadThread(Handler handler, String imagePath){
			this.handler = handler;
			this.imagePath = imagePath;
		}

		//重载run方法
		@Override
		public void run() {
			// The image URL is AppConfig.getServerUrl() followed by imagePath, the same prefix the
			// server requests use. The bitmap may be null.
			Bitmap bitmap =  downloadBitmap(AppConfig.getServerUrl() + imagePath );

			// The bitmap goes to the handler as a message, so the ImageView is updated on the
			// handler's thread and not on this worker thread.
			Message message = handler.obtainMessage();
			message.what = 0;
			message.obj = bitmap;
			//向消息队列发送消息
			handler.sendMessage(message);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		//回收图片
		if(bitmapRefs != null && bitmapRefs.size() > 0){
			for(SoftReference<Bitmap> bitmapRef : bitmapRefs){
			   // Recycles each bitmap that is still reachable and not yet recycled. The list is
			   // not cleared, so bitmaps already recycled are skipped on a later stop.
			   if(bitmapRef != null && bitmapRef.get() != null && !bitmapRef.get().isRecycled()){
				   bitmapRef.get().recycle();
			   }
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing the adapter makes getView decode fresh bitmaps, replacing any recycled in
		// onStop.
		adapter.notifyDataSetChanged();
	}
	
}
