/*
 * Lists team-performance documents grouped by subject and opens the one the user taps as a PDF.
 * loadData flattens the server's JSON array of groups into a single items list: one header map
 * holding "group", followed by child maps holding title, subTitle and filename. The adapter tells
 * the two row kinds apart by whether "group" is present. Tapping a child starts OpenDocumentTask,
 * which calls downloadDocument off the UI thread. That call sets documentIntent and
 * documentOpened, which onPostExecute then reads on the UI thread to either launch the viewer or
 * prompt for a WPS install.
 */
package com.zt.pm2.infonotice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.helper.DocumentOpener;
import com.evtatro.update.WpsUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPerformanceActivity extends BaseListActivity {
	/**
	 * Viewer intent written by downloadDocument in the background and read by onPostExecute after
	 * the task finishes.
	 */
	Intent documentIntent;
	/**
	 * Reset to false before each task. It becomes true only once downloadFile returns without
	 * throwing.
	 */
	boolean documentOpened;
	
	LayoutInflater inflater;
	LoadingDialog loadingDialog;
	PerformanceAdapter adapter;
	List items=new ArrayList();
	/**
	 * Builds a PDF viewer intent for the file. If no activity can handle it, nothing is downloaded
	 * and documentOpened stays false. If createIntent returns null, the loading dialog is
	 * dismissed here.
	 */
	void downloadDocument(String filename) throws Exception{		
		Intent intent = DocumentOpener.createIntent(this, filename, "pdf");
		documentIntent = intent;
		if (intent != null) {
			if (DocumentOpener.isIntentAvailable(this,intent)) {
				// The recorded path is <server URL>/ZTPM2/TeamPerformance/files/filename.
				DocumentOpener.downloadFile(AppConfig.getServerUrl() + '/'
						+ "ZTPM2" + '/' + "TeamPerformance" + '/'
						+ "files" + '/' + filename);
				// Reached only after downloadFile completes. An exception skips this line, leaving
				// the flag false, and doInBackground catches it.
				documentOpened = true;
			}
		} else {
			loadingDialog.dismiss();
		}
	}
	
	void loadData(){		
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=getTeamPerformance",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// Example:
							// [{"sub":"A","children":[{"content":"C","sub":"X","team":"3","filename":"f.pdf"}]}]
							// yields a header row "A", then a child with title "C" and subTitle
							// "分项:X   班组数:3".
							JSONArray array=new JSONArray(response);
							for(int i=0;i<array.length();i++){
								Map data;
								JSONObject group = array.getJSONObject(i);
								Map groupMap=new HashMap();
								groupMap.put("group", group.getString("sub"));
								items.add(groupMap);
								JSONArray children = group.getJSONArray("children");
								for(int j=0;j<children.length();j++){
									data=new HashMap();
									JSONObject child = children.getJSONObject(j);
									data.put("title", child.getString("content"));
									data.put("subTitle", "分项:" + child.getString("sub") + "   班组数:" + child.getString("team" ));
									data.put("filename", child.getString("filename"));
									items.add(data);
								}
							}
							adapter.notifyDataSetChanged();
							loadingDialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							adapter.notifyDataSetChanged();
							loadingDialog.dismiss();
						}
												
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				});
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("劳务班组履约评价");
		loadingDialog = new LoadingDialog(this);
		inflater=LayoutInflater.from(this);
		adapter=new PerformanceAdapter();
		setListAdapter(adapter);
		loadData();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		// Network access on the main thread is only logged under this policy, not blocked.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectNetwork().penaltyLog().build();		
		StrictMode.setThreadPolicy(policy);
		
		// Header rows are disabled via isEnabled, so clicks arrive only for child maps, which
		// carry a filename.
		Map data = (Map) items.get(position);
		String filename="" + data.get("filename");
		
		
		loadingDialog.show();
		documentOpened = false;
		new OpenDocumentTask().execute(filename);		
		
		
		
	}
	
	private class PerformanceAdapter extends BaseAdapter{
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

		/**
		 * Header rows, view type 0, are not clickable.
		 */
		@Override
		public boolean isEnabled(int position) {
			return getItemViewType(position)!=0;
		}
		
		/**
		 * Type 0 for header maps and 1 for children. Because getViewTypeCount returns 2, ListView
		 * recycles a convertView only for a row of the same type, which keeps the holder casts in
		 * getView valid.
		 */
		@Override
		public int getItemViewType(int position) {
			Map data=(Map) getItem(position);
			if(data.get("group")!=null){
				return 0;
			}
			return 1;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map data=(Map) getItem(position);
			int type=getItemViewType(position);
			switch(type){
			case 0:{
				GroupHolder holder;
				if(convertView==null){
					convertView=inflater.inflate(R.layout.header_pm2_floor, null);
					holder=new GroupHolder();
					holder.titleView=(TextView) convertView.findViewById(R.id.title);
					convertView.setTag(holder);
				}else{
					holder=(GroupHolder) convertView.getTag();
				}
				holder.titleView.setText(data.get("group") + "");
				break;
			}
			case 1:{
				ChildHolder holder;
				if(convertView==null){
					convertView=inflater.inflate(R.layout.item_pm2_measure_item, null);
					holder=new ChildHolder();
					holder.titleView=(TextView) convertView.findViewById(R.id.title);
					holder.subTitleView=(TextView) convertView.findViewById(R.id.subTitle);
					convertView.setTag(holder);
				}else{
					holder=(ChildHolder) convertView.getTag();
				}
				holder.titleView.setText(data.get("title") + "");
				holder.subTitleView.setText(data.get("subTitle") + "");
				break;
			}
			// Not reached, since getItemViewType returns only 0 or 1.
			default:
				return null;
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
	}
	
	class GroupHolder {
		TextView titleView;
	}

	class ChildHolder {

		TextView titleView;
		TextView subTitleView;

	}
	
	/**
	 * Runs the download off the UI thread and returns documentOpened as its result.
	 */
	class OpenDocumentTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			String filename = params[0];
			try {
				downloadDocument(filename);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return documentOpened;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadingDialog.dismiss();
			// On success the viewer is launched. Otherwise a toast suggests installing a document
			// app, and WpsUpdater checks for WPS.
			if (result) {
				startActivity(documentIntent);
			} else{
				Toast.makeText(
						TeamPerformanceActivity.this,
						"无法打开该文档，可能是智能设备不支持，或未安装相关工具，请安装WPS等APP.",
						Toast.LENGTH_LONG).show();

				new WpsUpdater(TeamPerformanceActivity.this).checkWps();
			}
			super.onPostExecute(result);
		}
	}
}
