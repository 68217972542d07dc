/*
 * Shows a paged list of knowledge-base entries fetched from getTotalInfo, filtered by a type code
 * and a name keyword. Every response is appended to dataList, and the adapter draws straight from
 * that list, so each new query first clears the list and resets the start offset. Tapping a row
 * runs OpenDocumentTask, which calls openDocument on a worker thread. openDocument picks a server
 * folder from the row's document type and leaves the intent and success flag in shared fields. The
 * same tap also posts a click count. Volley requests are cancelled in onStop and onDestroy.
 */
package com.zt.pm2.knowledgeGroupBase;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.JsonUtils2;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.helper.DocumentOpener;
import com.evtatro.update.WpsUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickQueryActivity extends PullToRefreshListActivity {
	private RequestQueue requestQueue;
	private LoadingDialog progressDialog;
	/**
	 * Shared with ProjectListAdapter by reference, so addAll followed by notifyDataSetChanged is
	 * enough to show new rows.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private ProjectListAdapter adapter;

	/**
	 * Both filters are sent on every loadTotalInfo call; an empty string means no filter.
	 */
	private String typeFlag = "";
	private String nameKeyword = "";

	// 一级菜单的名称
	private String[] typeNames = { "开工必学", "标准化", "推荐做法", "经验教训", "作业指导", "深化设计", "集流插" };
	/**
	 * Parallel to typeNames by index: the sheet item at position i sends typeValues[i], for
	 * example "经验教训" sends "4", which openDocument maps to the LessonsLearned folder.
	 */
	private String[] typeValues = { "8", "9", "1", "4", "5", "6", "2" };

	/**
	 * Written by openDocument on the worker thread and read by OpenDocumentTask under the activity
	 * lock.
	 */
	Intent openIntent = null;
	Boolean openSuccess = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_knowledgebase_classifyquery_projectlist);

		listView = getListView();
		listView.setOnScrollListener(this);

		progressDialog = new LoadingDialog(this);

		requestQueue = Volley.newRequestQueue(this);

		adapter = new ProjectListAdapter(dataList, this);
		setListAdapter(adapter);

		loadTotalInfo();

		// Each size change requests again with the current start and filters and appends what
		// comes back to dataList.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadTotalInfo();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.quickquery_more_menu, menu);

		// The data-update entry is hidden, so the updateData branch of onOptionsItemSelected is
		// not offered from this menu.
		menu.findItem(R.id.menu_dataupdate).setVisible(false);

		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		try {
			serverRequestHelper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Map<String, Object> item = dataList.get(position);
		// A missing key counts as no attachment, like an empty string.
		String documentUpUrl = item.get("documentUpUrl") == null ? "" : "" + item.get("documentUpUrl");
		// documentType doubles as the folder flag for openDocument and decides the click-count
		// flag below.
		String documentType = "" + item.get("documentType");

		if (!"".equals(documentUpUrl)) {
			new OpenDocumentTask().execute(documentUpUrl, documentType);

			// Only type "8" is reported with its flag; every other type sends an empty modelFlg.
			if ("8".equals(documentType)) {
				recordClick("" + item.get("id"), "8");
			} else {
				recordClick("" + item.get("id"), "");
			}
		} else {
			Toast toast = Toast.makeText(getApplicationContext(), "附件为空！", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.menu_news_refresh) {
			// Clears both filters and the rows, then loads from offset 0.
			dataList.clear();
			typeFlag = "";
			nameKeyword = "";

			setStart(0);
			loadTotalInfo();

			return true;
		} else if (item.getItemId() == R.id.menu_typekey) {
			// The type filter is cleared as soon as the dialog opens, but rows are reloaded only
			// when a type is picked; the name keyword stays in effect.
			typeFlag = "";

			final ActionSheetDialog typeDialog = new ActionSheetDialog(this);
			typeDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
			// 第一级
			for (String type : typeNames) {
				if (type != null && !"".equals(type)) {
					typeDialog.addSheetItem("" + type, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// which is 1-based: picking the third item gives which 3, index 2, and
							// typeFlag "1".
							int index = which - 1;

							if (which <= typeValues.length) {
								typeFlag = typeValues[index];

								dataList.clear();
								setStart(0);
								loadTotalInfo();
							}
						}
					});
				}
			}

			typeDialog.show();
			return true;
		} else if (item.getItemId() == R.id.menu_titlekey) {
			// The keyword is kept while the dialog is open. Cancel or empty input leaves it and
			// the current rows as they are, without a reload.

			final AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.build().setTitle("搜索").setMessage("请输入关键字：").setEditTextVisible(true).setPositiveButton("确认", new View.OnClickListener() {
				@Override
				public void onClick(View vv) {
					String name = builder.getInputText();
					if (name != null && !"".equals(name)) {
						nameKeyword = name;
						dataList.clear();
						setStart(0);
						loadTotalInfo();
					}
				}
			}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View vv) {
				}
			}).show();
			return true;
		} else if (item.getItemId() == R.id.menu_dataupdate) {
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.build().setTitle("数据更新").setMessage("您确定要更新吗？").setPositiveButton("确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateData();
				}
			}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Cancels requests tagged with this activity; onDestroy then cancels every pending request
		// regardless of tag.
		requestQueue.cancelAll(this);
	}

	@Override
	public void onDestroy() {
		requestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});

		super.onDestroy();
	}

	/**
	 * Posts the entry id and flag to the click counter. The loading dialog is dismissed on both
	 * success and error, and any "success" other than "1" shows a network error.
	 */
	private void recordClick(final String id, final String flag) {
		progressDialog.show();

		// 1: POST
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=clickCountKnowledge",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String itemResult = "" + JsonUtils2.jsonToMap(response).get("success");
						if (!"1".equals(itemResult)) {
							Toast toast = Toast.makeText(getApplicationContext(), "网络错误！", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();

						Toast toast = Toast.makeText(getApplicationContext(), "网络错误！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				params.put("modelFlg", flag);
				return params;
			}
		};

		requestQueue.add(request);
	}

	/**
	 * Splits at the last dot and builds the viewer intent. It downloads from the folder chosen by
	 * flag only when a matching app is installed, and marks success.
	 */
	void openDocument(String paramValue, String flag) throws Exception {
		String fileName = "";
		String fileType = "";

		if (!"".equals(paramValue)) {
			// Example: "abc.pdf" gives fileName "abc" and fileType "pdf". A value without a dot
			// gives that value as fileName and an empty fileType.
			int dotIndex = paramValue.lastIndexOf('.');
			if (dotIndex >= 0) {
				fileName = paramValue.substring(0, dotIndex);
				fileType = paramValue.substring(dotIndex + 1);
			} else {
				fileName = paramValue;
			}
		}

		openIntent = DocumentOpener.createIntent(this, fileName, fileType);
		if (openIntent != null) {
			if (DocumentOpener.isIntentAvailable(QuickQueryActivity.this, openIntent)) {
				// Flags "1" to "9" each choose one folder. With any other flag no branch
				// downloads, but openSuccess is still set to true.
				if ("1".equals(flag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/attachment/KnowledgeBase/EngineerRecommend/" + fileName + "." + fileType);
				} else if ("2".equals(flag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/attachment/KnowledgeBase/SampleAudit/" + fileName + "." + fileType);
				} else if ("3".equals(flag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/attachment/KnowledgeBase/ProfessionWater/" + fileName + "." + fileType);
				} else if ("4".equals(flag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/attachment/LessonsLearned/" + fileName + "." + fileType);
				} else if ("5".equals(flag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/attachment/KnowledgeBase/OperateInstruction/" + fileName + "." + fileType);
				} else if ("6".equals(flag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/attachment/KnowledgeBase/DepthDesign/" + fileName + "." + fileType);
				} else if ("7".equals(flag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/attachment/KnowledgeBase/WithConstruction/" + fileName + "." + fileType);
				} else if ("8".equals(flag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/attachment/KnowledgeBase/Standard/" + fileName + "." + fileType);
				} else if ("9".equals(flag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/attachment/KnowledgeBase/GroupStandard/" + fileName + "." + fileType);
				}
				openSuccess = true;
			}
		}
	}

	/**
	 * Requests one page with the current offset, page size and filters. It sends the token as a
	 * JSESSIONID cookie and appends the returned rows, so callers clear dataList first when they
	 * need a fresh list.
	 */
	void loadTotalInfo() {
		progressDialog.show();

		// 1: POST
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getTotalInfo",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> list = JsonUtils2.jsonToMapList(response);
						dataList.addAll(list);
						adapter.notifyDataSetChanged();

						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();

						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("start", "" + getStart());
				params.put("limit", "" + getLimit());
				params.put("typeFlag", typeFlag);
				params.put("name", nameKeyword);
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

	/**
	 * Sends an empty form. A "success" of "1" asks the user to refresh; it does not reload the
	 * list itself.
	 */
	void updateData() {
		progressDialog.show();

		// 1: POST
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getTotalData",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String itemResult = "" + JsonUtils2.jsonToMap(response).get("success");
						if ("1".equals(itemResult)) {
							Toast toast = Toast.makeText(getApplicationContext(), "数据更新成功！请刷新查看", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							Toast toast = Toast.makeText(getApplicationContext(), "网络出错或无此项操作权限", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();

						Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};

		requestQueue.add(request);
	}

	class OpenDocumentTask extends AsyncTask<String, Integer, Boolean> {
		private Intent taskIntent = null;

		@Override
		protected Boolean doInBackground(String... params) {
			String paramValue = params[0];
			String flag = params[1];

			// The lock keeps the clear, open and read of the shared fields together, so a second
			// task locking the same activity cannot overwrite them midway.
			synchronized (QuickQueryActivity.this) {
				openSuccess = false;
				try {
					openDocument(paramValue, flag);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Returns the field that openDocument set. It was cleared just above before
				// the call.
				taskIntent = openIntent;
				return openSuccess;
			}
		}

		@Override
		protected void onPostExecute(Boolean openSuccess) {
			// Starts the viewer only after the worker finished and copied the intent; otherwise it
			// shows the toast and runs the WPS check.
			if (openSuccess) {
				startActivity(taskIntent);
			} else {
				Toast.makeText(QuickQueryActivity.this, "无法打开该文档，可能是智能设备不支持，或未安装相关工具，请安装WPS等APP.", Toast.LENGTH_LONG).show();
				new WpsUpdater(QuickQueryActivity.this).checkWps();
			}

			super.onPostExecute(openSuccess);
		}
	}

	private class ProjectListAdapter extends BaseAdapter {
		private List data;
		private Context context;

		public ProjectListAdapter(List data, Context context) {
			this.data = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> item = (Map<String, Object>) data.get(position);

			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pm2_knowledgebase_classifyquery_projectlist_item, null);

				holder = new ViewHolder();
				holder.mainText = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				holder.subText = (TextView) convertView.findViewById(R.id.textViewSubListItem);
				holder.noteText = (TextView) convertView.findViewById(R.id.textViewNoteItem);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are numbered from 1 by list position, for example position 0 shows "1、" and the
			// name.
			holder.mainText.setText((position + 1) + "、" + item.get("name"));

			// Rendered through Html.fromHtml, so the category label is bold and followed by the
			// entry's documentName.
			String parseResult = " \u3000<B>类别</B>:" + item.get("documentName") + "<br>";

			Spanned spanIn = Html.fromHtml(parseResult);
			holder.subText.setText(spanIn);

			holder.noteText.setVisibility(View.GONE);

			return convertView;
		}

		private class ViewHolder {
			TextView mainText;
			TextView subText;
			TextView noteText;
		}
	}
}
