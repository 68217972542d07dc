/*
 * Shows a ranked list of project managers with their lesson-learned counts, fetched page by page
 * from the server, plus an options menu to reload or filter by manager name. onCreate binds the
 * adapter to the shared lessons list. loadLessons posts limit, start and an optional
 * projectManager value, then appends the returned rows to that same list and notifies the adapter.
 * Both menu actions reset start to 0 and clear the list before loading, so a new query replaces
 * the rows. The first load and every size change append to whatever is already shown.
 */
package com.zt.pm2.infonotice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class ManagerLessonKanBanGridList extends PullToRefreshListActivity{
	private LessonGridAdapter adapter;
	/**
	 * The adapter holds this same list object and the response handler adds to it, so it is
	 * changed in place and never reassigned.
	 */
	private List lessons = new ArrayList();
	private LoadingDialog progressDialog;
	/*
	 * 项目经理检索
	 */
	private String projectManagerFilter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);
		// Passes this activity as the list's scroll listener; the handler comes from the base
		// class, since none is defined here.
		this.getListView().setOnScrollListener(this);
		this.getListView().setDividerHeight(0);
		progressDialog = new LoadingDialog(this);
		adapter = new LessonGridAdapter(this, lessons);
		this.setListAdapter(adapter);
		// Each size change sends another request with the current start and appends its rows
		// without clearing the list first.
		this.setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int width, int height) {
				loadLessons();
			}
		});
		loadLessons();
	}
	
	/**
	 * Shows the loading dialog, posts one page request and appends the result; the dialog is
	 * dismissed on both the success and the error path.
	 */
	void loadLessons() {
		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=getManagerLesson",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Rows are appended, not replaced, so a caller that wants a fresh list
						// must clear lessons and reset start before calling.
						lessons.addAll(JsonUtils2.jsonToMapList(response));
						adapter.notifyDataSetChanged();
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
					}
				}) {
			// Volley reads getParams when it builds the POST body, so the filter and paging values
			// are taken at send time rather than when the request object is created.
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("limit", "" + getLimit());
				map.put("start", "" + getStart());
				// While the filter is null the projectManager key is left out; after Refresh the
				// filter is "", so the key is sent with an empty value.
				if (projectManagerFilter != null) {
					map.put("projectManager", projectManagerFilter);
				}
				return map;
			};
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.query_check_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Refresh resets paging, clears the rows and reloads. It sets the filter to an empty
		// string rather than null.
		if(itemId == R.id.menu_refresh){
			projectManagerFilter = "";
			setStart(0);
			lessons.clear();
			loadLessons();
			return true;
		}
		if(itemId == R.id.menu_query){
			// The filter is kept while the dialog is open. If the user cancels or confirms blank
			// input, the filter and the current rows stay without a reload.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("按项目经理检索:");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			View view = LayoutInflater.from(this).inflate(
					R.layout.pm2_risk_management_dialog, null);
			builder.setView(view);
			
			// The dialog layout is shared; only the project-manager input stays visible, and the
			// other two inputs and two of the text views are hidden.
			final EditText projectNameEdit = (EditText) view.findViewById(R.id.projectNameEdit);
			final EditText projectManagerEdit = (EditText) view.findViewById(R.id.projectManagerEdit);
			final EditText checkManEdit = (EditText) view.findViewById(R.id.checkManEdit);
			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			TextView textView3 = (TextView) view.findViewById(R.id.textView3);
			projectNameEdit.setVisibility(View.GONE);
			textView1.setVisibility(View.GONE);
			checkManEdit.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					String input = projectManagerEdit.getText().toString();
					// Non-empty input replaces the filter and runs the same reset, clear and load
					// sequence as Refresh.
					if (input != null && !"".equals(input)) {
						projectManagerFilter = input;
						setStart(0);
						lessons.clear();
						loadLessons();
					}
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Row taps have no action here, and the base implementation is not called.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}		
		
	/**
	 * Keeps its own reference to the activity's list, so rows appended by loadLessons appear after
	 * notifyDataSetChanged without handing the adapter new data.
	 */
	class LessonGridAdapter extends BaseAdapter{
		private Context context;
		private List lessons;
		
		public LessonGridAdapter(Context context, List data){
			this.context = context;
			this.lessons = data;
		}

		@Override
		public int getCount() {
			return lessons.size();
		}

		@Override
		public Object getItem(int arg0) {
			return (Map<String, Object>)lessons.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position doubles as its id.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = (Map<String, Object>) getItem(position);
			LessonViewHolder holder ;
			// Views are inflated and looked up only for new rows. Recycled rows reuse the holder
			// stored in the tag, so the centered gravity set here stays in place.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.pm2_infonotice_managerlesson_project_list_item,
						null);
							holder = new LessonViewHolder();
							holder.titleView = (TextView) convertView
									.findViewById(R.id.textViewMainListItem);
							holder.label1 = (TextView) convertView
									.findViewById(R.id.fieldLabel1);
							holder.content1 = (TextView) convertView
									.findViewById(R.id.fieldContent1);
							holder.label2 = (TextView) convertView
									.findViewById(R.id.fieldLabel2);
							holder.content2 = (TextView) convertView
									.findViewById(R.id.fieldContent2);
							holder.label3 = (TextView) convertView
									.findViewById(R.id.fieldLabel3);
							holder.content3 = (TextView) convertView
								.findViewById(R.id.fieldContent3);
							holder.label4 = (TextView) convertView
									.findViewById(R.id.fieldLabel4);
							holder.content4 = (TextView) convertView
									.findViewById(R.id.fieldContent4);
							holder.label5 = (TextView) convertView
									.findViewById(R.id.fieldLabel5);
							holder.content5 = (TextView) convertView
									.findViewById(R.id.fieldContent5);
							holder.label6 = (TextView) convertView
									.findViewById(R.id.fieldLabel6);
							holder.content6 = (TextView) convertView
									.findViewById(R.id.fieldContent6);
							holder.content3.setGravity(Gravity.CENTER);
							holder.content4.setGravity(Gravity.CENTER);
							holder.content5.setGravity(Gravity.CENTER);
							holder.content6.setGravity(Gravity.CENTER);
							convertView.setTag(holder);
			}else{
				holder = (LessonViewHolder) convertView.getTag();
			}
			// The rank comes only from the position in the server's row order: position 0 reads
			// "排名NO.1".
			holder.titleView.setText("排名NO." + (position + 1));
			holder.label1.setText("项目经理");
			// Concatenating with "" turns a missing key into the text "null" instead of throwing.
			holder.content1.setText("" + map.get("projectManager"));
			holder.label2.setText("经验教训分类");
			// Builds eight newline-separated category lines, one per count field, into a single
			// text view.
			holder.content2.setText("主体:　" + map.get("mainBody") + "\n" + "装饰:　"
					+ map.get("decorate") + "\n" + "安装:　" + map.get("install")
					+ "\n" + "安全:　" + map.get("safety") + "\n" + "文明:　"
					+ map.get("civilization") + "\n" + "施组:　"
					+ map.get("constructGroup") + "\n" + "技术资料:　"
					+ map.get("techInfo") + "\n" + "其他:　" + map.get("others"));
			holder.label3.setText("累计");
			holder.content3.setText(""+map.get("totalSum"));
			holder.label4.setText("★★★★★");
			holder.content4.setText(""+map.get("fiveStar"));
			holder.label5.setText("★★★★");
			holder.content5.setText(""+map.get("fourStar"));
			holder.label6.setText("★★★");
			holder.content6.setText(""+map.get("threeStar"));
			return convertView;
		}
		
		/**
		 * Caches the thirteen TextViews of one row so that recycled rows skip the findViewById
		 * lookups.
		 */
		class LessonViewHolder{
			TextView titleView;
			TextView label1;
			TextView content1;
			TextView label2;
			TextView content2;
			TextView label3;
			TextView content3;
			TextView label4;
			TextView content4;
			TextView label5;
			TextView content5;
			TextView label6;
			TextView content6;
		}
	}
}
