/*
 * Shows a paged, filterable list of lesson counts per reporter, fetched from the server's
 * getPersonLesson method. loadData posts limit, start and an optional talkMan filter, then appends
 * each response to the items list that the adapter also reads. The menu's refresh action, or a
 * non-empty search, resets start and clears items before reloading, so results replace the old
 * ones. Otherwise each call appends. Each row shows a rank taken from the row position, the
 * reporter, eight category counts, and the total and star counts.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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

/**
 * Row and dialog views are inflated with a null parent, which this annotation tolerates.
 */
@SuppressLint("InflateParams")
public class PersonLessonKanBanGridList extends PullToRefreshListActivity {

	/**
	 * Wraps the same items list instance, so notifyDataSetChanged after changing items is enough
	 * to refresh the rows.
	 */
	private PersonLessonAdapter adapter;
	
	private LoadingDialog loadingDialog;

	
	/**
	 * Raw list of row maps that grows with each response. It is emptied only by refresh or by a
	 * non-empty search.
	 */
	private List items = new ArrayList();
	/**
	 * Null until a menu action runs, so the first request sends no talkMan parameter. Refresh and
	 * the query dialog set it to "", and since only null is skipped in getParams, "" is then sent
	 * as an empty filter.
	 */
	private String talkMan = null;

	/**
	 * Row clicks are ignored; the list is read-only.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
	
	/**
	 * Shows the loading dialog and queues a POST. On success it appends the parsed page; on
	 * failure it only dismisses the dialog, leaving items unchanged.
	 */
	void loadData() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=getPersonLesson",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Appends rather than replaces, so any caller wanting fresh results must
						// clear items and reset start first.
						items.addAll(JsonUtils2.jsonToMapList(response));
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				params.put("limit", getLimit() + "");
				params.put("start", getStart() + "");

				if (talkMan != null)
					params.put("talkMan", talkMan);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);

		getListView().setOnScrollListener(this);

		getListView().setDividerHeight(0);

		loadingDialog = new LoadingDialog(this);

		adapter = new PersonLessonAdapter(this, items);
		setListAdapter(adapter);
		// Each size change issues another request with the current start and limit and appends its
		// rows to items.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadData();
			}
		});
		// Initial load with talkMan still null, so it is unfiltered.
		loadData();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.query_check_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem arg0) {
		int itemId = arg0.getItemId();
		if (itemId == R.id.menu_refresh) {
			// Refresh drops the filter, rewinds to the first page and empties the list before
			// loading, so the rows are replaced rather than duplicated.
			talkMan = "";
			setStart(0);
			items.clear();
			loadData();
		} else if (itemId == R.id.menu_query) {

			// The filter is cleared as soon as the dialog opens. Cancelling therefore leaves
			// talkMan as "" without reloading, and the current rows stay on screen.
			talkMan = "";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("按报告人检索:");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			View queryView = LayoutInflater.from(this).inflate(
					R.layout.pm2_risk_management_dialog, null);
			builder.setView(queryView);

			EditText projectNameEdit = (EditText) queryView
					.findViewById(R.id.projectNameEdit);
			final EditText projectManagerEdit = (EditText) queryView
					.findViewById(R.id.projectManagerEdit);
			EditText checkManEdit = (EditText) queryView
					.findViewById(R.id.checkManEdit);
			TextView textView1 = (TextView) queryView
					.findViewById(R.id.textView1);
			TextView textView2 = (TextView) queryView
					.findViewById(R.id.textView2);
			textView2.setText("报告人:");
			TextView textView3 = (TextView) queryView
					.findViewById(R.id.textView3);
			// The shared dialog layout is cut down to one field,
			// projectManagerEdit, which is relabelled as the reporter.
			projectNameEdit.setVisibility(View.GONE);
			textView1.setVisibility(View.GONE);
			checkManEdit.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);

			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							talkMan = projectManagerEdit.getText().toString();
							// An empty entry does nothing beyond closing the dialog. Any other
							// text restarts paging from start 0 with that reporter as the filter.
							if (talkMan != null && !"".equals(talkMan)) {
								setStart(0);
								items.clear();
								loadData();
							}
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();

		} else {
			// Unhandled menu items go to the superclass; handled ones fall through to return true.
			return super.onOptionsItemSelected(arg0);
		}

		return true;
	}

	/**
	 * Adapter over the activity's items list; every element must be a Map or getItem's cast fails.
	 */
	class PersonLessonAdapter extends BaseAdapter {

		private Context context;
		private List items;

		public PersonLessonAdapter(Context context, List items) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map dataMap = (Map) getItem(position);

			PersonLessonViewHolder holder;
			// Child views are looked up only when a row is first inflated and are kept in a holder
			// stored as the view tag. Recycled rows reuse that holder.
			if (convertView == null) {
				convertView = View
						.inflate(
								context,
								R.layout.pm2_infonotice_managerlesson_project_list_item,
								null);

				holder = new PersonLessonViewHolder();

				holder.title = (TextView) convertView
						.findViewById(R.id.textViewMainListItem);

				holder.reporterLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel1);
				holder.talkManText = (TextView) convertView
						.findViewById(R.id.fieldContent1);

				holder.categoryLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel2);
				holder.detailText = (TextView) convertView
						.findViewById(R.id.fieldContent2);
				holder.totalLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel3);
				holder.totalText = (TextView) convertView
						.findViewById(R.id.fieldContent3);
				holder.fiveStarLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel4);
				holder.fiveStarValue = (TextView) convertView
						.findViewById(R.id.fieldContent4);
				holder.fourStarLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel5);
				holder.fourStarValue = (TextView) convertView
						.findViewById(R.id.fieldContent5);
				holder.threeStarLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel6);
				holder.threeStarValue = (TextView) convertView
						.findViewById(R.id.fieldContent6);

				// Centering is applied once at inflation, and recycled rows keep it.
				holder.totalText.setGravity(Gravity.CENTER);
				holder.fiveStarValue.setGravity(Gravity.CENTER);
				holder.fourStarValue.setGravity(Gravity.CENTER);
				holder.threeStarValue.setGravity(Gravity.CENTER);

				convertView.setTag(holder);
			} else {
				holder = (PersonLessonViewHolder) convertView.getTag();
			}

			// The rank comes from the list position, not the data. Position 0 shows "排名NO.1", so
			// the ranking depends on the order the server returns.
			holder.title.setText("排名NO." + (position+1));

			holder.reporterLabel.setText("报告人");
			// Appending "" turns a missing value into the text "null" rather than throwing.
			holder.talkManText.setText(dataMap.get("talkMan") + "");

			holder.categoryLabel.setText("经验教训分类");
			// Lists the eight category counts, one per line, each read by its own key.
			holder.detailText
					.setText("主体:　"
							+ (dataMap.get("mainBody")) + "\n" + "装饰:　"
							+ (dataMap.get("decorate")) + "\n" + "安装:　"
							+ (dataMap.get("install")) + "\n" + "安全:　"
							+ (dataMap.get("safety")) + "\n" + "文明:　"
							+ (dataMap.get("civilization")) + "\n" + "施组:　"
							+ (dataMap.get("constructGroup")) + "\n"
							+ "技术资料:　" + (dataMap.get("techInfo")) + "\n"
							+ "其他:　" + (dataMap.get("others")));

			holder.totalLabel.setText("累计");
			holder.totalText.setText(dataMap.get("totalSum") + "");
			holder.fiveStarLabel.setText("★★★★★");
			holder.fiveStarValue.setText(dataMap.get("fiveStar") + "");
			holder.fourStarLabel.setText("★★★★");
			holder.fourStarValue.setText(dataMap.get("fourStar") + "");
			holder.threeStarLabel.setText("★★★");
			holder.threeStarValue.setText(dataMap.get("threeStar") + "");

			return convertView;

		}

		/**
		 * Holds each row's label and value TextViews so getView skips repeated findViewById calls.
		 */
		class PersonLessonViewHolder {
			TextView title;
			TextView reporterLabel, talkManText;
			TextView categoryLabel, detailText;
			TextView totalLabel, totalText, fiveStarLabel, fiveStarValue,
					fourStarLabel, fourStarValue, threeStarLabel,
					threeStarValue;

		}
	}
}
