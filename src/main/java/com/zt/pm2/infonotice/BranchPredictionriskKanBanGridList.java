/*
 * Shows a paged, org-filterable list of projects with their foundation and main-structure
 * acceptance results and a site check result, fetched as JSON from the server. loadData posts the
 * current limit, start and optional orgId. Each response is appended to items, the same list the
 * adapter reads, and then the adapter is told to redraw. The org popup and the refresh menu both
 * reset paging and clear items before loading, because every response appends rather than
 * replaces. progressDialog and adapter must exist before the first loadData, since its callbacks
 * use both.
 */
package com.zt.pm2.infonotice;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.OrgFilterPopup;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchPredictionriskKanBanGridList extends PullToRefreshListActivity{

	/**
	 * Reads the very list held in items, so any change to items needs notifyDataSetChanged before
	 * the screen shows it.
	 */
	private BranchPredictionriskProjectAdapter adapter;
	/**
	 * Rows as maps parsed from JSON. Responses only ever append to it, and the org popup or
	 * refresh empties it.
	 */
	private List items=new ArrayList();
    private LoadingDialog progressDialog;

    private OrgFilterPopup orgPopup;
    /**
     * While null, no orgId is posted. The popup sets it to the chosen org's id, and refresh sets
     * it to an empty string.
     */
    private String selectedOrgId=null;
    
    /**
     * Shows the dialog and queues one POST, then returns at once. Nothing here clears items or
     * resets start, so a caller wanting a fresh list must do both first.
     */
    void loadData(){
    	progressDialog.show();
    	LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=getBranchPredictionriskKanBanGridList",new Response.Listener<String>() {
    		@Override
    		public void onResponse(String response) {
    			// Parsed rows go after those already shown, so successive pages build one long
    			// list.
    			items.addAll(JsonUtils2.jsonToMapList(response));
    			adapter.notifyDataSetChanged();
    			progressDialog.dismiss();
    		}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure only the dialog closes, and items and the list stay as they were.
				progressDialog.dismiss();
			}
		}){
    		@Override
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			params.put("limit", ""+getLimit());
    			params.put("start", ""+getStart());
    			// Sent only when non-null. The refresh menu's empty string is not null, so it
    			// still goes out as an empty orgId.
    			if(selectedOrgId!=null){
    				params.put("orgId", selectedOrgId);
    			}
    			
    			return params;
    		}
    	};
    	VolleyManager.getInstance(this).addToRequestQueue(request);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);
        // The activity itself receives scroll events for the list.
        getListView().setOnScrollListener(this);
		getListView().setDividerHeight(0);
        // Created before the first loadData, which calls show on it.
        progressDialog=new LoadingDialog(this);
		// Assigned before any load so the response callback has an adapter to notify.
		setListAdapter(adapter=new BranchPredictionriskProjectAdapter(this, items));
        // Each size change queues another load whose rows are appended, without clearing items or
        // resetting start.
        setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadData();
			}
		});
        // Initial load, sent with the base activity's current start and limit and no orgId.
        loadData();
		orgPopup=new OrgFilterPopup(this);
		orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long id) {
				// Each popup row is a map. Concatenation turns a missing orgId into the text
				// "null".
				Map org=(Map) parent.getAdapter().getItem(position);
				selectedOrgId=""+org.get("orgId");
				// Paging returns to the first page and old rows are dropped before the request, so
				// the chosen org's results replace the previous ones instead of following them.
				setStart(0);
				items.clear();
				loadData();
				orgPopup.dismiss();
			}
		});

	}
	
	
	/**
	 * Turns each row map into a card with a numbered title and four label/content pairs. It reuses
	 * recycled views through a holder kept in the view's tag.
	 */
	class BranchPredictionriskProjectAdapter extends BaseAdapter{
		private Context context;
		private List items;

		public BranchPredictionriskProjectAdapter(Context context, List items) {
			super();
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// The cast throws at once if a non-map row ends up in the list.
			return (Map)items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map historyLessons=(Map) getItem(position);
			BranchPredictionriskItemHolder historyLessonHolder;
			// Only a fresh view is inflated and searched for its nine TextViews. A recycled one
			// brings its holder back from the tag.
			if(convertView==null){
                convertView=View.inflate(context, R.layout.pm2_infonotice_branchpredictionrisk_project_list_item, null);
                historyLessonHolder=new BranchPredictionriskItemHolder();
                historyLessonHolder.titleView=(TextView) convertView.findViewById(R.id.textViewMainListItem);
                historyLessonHolder.label0=(TextView) convertView.findViewById(R.id.fieldLabel0);
                historyLessonHolder.content0=(TextView) convertView.findViewById(R.id.fieldContent0);
                historyLessonHolder.label1=(TextView) convertView.findViewById(R.id.fieldLabel1);
                historyLessonHolder.content1=(TextView) convertView.findViewById(R.id.fieldContent1);

                historyLessonHolder.label2=(TextView) convertView.findViewById(R.id.fieldLabel2);                               
                historyLessonHolder.content2=(TextView) convertView.findViewById(R.id.fieldContent2);

                historyLessonHolder.label3=(TextView) convertView.findViewById(R.id.fieldLabel3);                               
                historyLessonHolder.content3=(TextView) convertView.findViewById(R.id.fieldContent3);
                convertView.setTag(historyLessonHolder);
            } else {
                historyLessonHolder = (BranchPredictionriskItemHolder) convertView.getTag();
            }

            // Rows are numbered from one: position 0 with projectName A shows "1、A".
            historyLessonHolder.titleView.setText(""+(position+1)+"、"+historyLessons.get("projectName"));
            historyLessonHolder.label0.setText("项目经理");
            historyLessonHolder.content0.setText(""+historyLessons.get("projectManager"));

            
            historyLessonHolder.label1.setText("基础分部");
            // These fields call toString, so a row missing any of them throws NullPointerException
            // instead of showing "null".
            String basicBuildingNo=historyLessons.get("basicBuildingNo").toString();
            // replaceAll takes a regex, but a comma matches itself. "1#,2#" becomes "1#", a
            // newline, a space and two ideographic spaces, then "2#", so each value sits on its
            // own indented line.
            basicBuildingNo=basicBuildingNo.replaceAll(",", "\n 　　");
            String basicAcceptanceResult=historyLessons.get("basicAcceptanceResult").toString();
            basicAcceptanceResult=basicAcceptanceResult.replaceAll(",", "\n 　　");
            String basicAcceptanceDate=historyLessons.get("basicAcceptanceDate").toString();
            basicAcceptanceDate=basicAcceptanceDate.replaceAll(",", "\n 　　");
            // Builds three headed blocks, each heading on its own line with its values indented
            // below it.
            historyLessonHolder.content1.setText("楼号:\n 　　"+basicBuildingNo+"\n验收结论:\n 　　"+basicAcceptanceResult+"\n验收日期:\n 　　"+basicAcceptanceDate);
            
            historyLessonHolder.label2.setText("主体分部");
            String mainBuildingNo=historyLessons.get("mainBuildingNo").toString();
            mainBuildingNo=mainBuildingNo.replaceAll(",", "\n 　　");
            String mainAcceptanceResult=historyLessons.get("mainAcceptanceResult").toString();
            mainAcceptanceResult=mainAcceptanceResult.replaceAll(",", "\n 　　");
            String mainAcceptanceDate=historyLessons.get("mainAcceptanceDate").toString();
            mainAcceptanceDate=mainAcceptanceDate.replaceAll(",", "\n 　　");
            historyLessonHolder.content2.setText("楼号:\n 　　"+mainBuildingNo+"\n验收结论:\n 　　"+mainAcceptanceResult+"\n验收日期:\n 　　"+mainAcceptanceDate);
            
            historyLessonHolder.label3.setText("文明工地");
            // These two values use string concatenation, so missing keys show as "null". The date
            // follows its heading on the same line.
            historyLessonHolder.content3.setText("备案验评结果:\n 　　"+historyLessons.get("checkResult")+"\n验评日期:"+historyLessons.get("actualCheckDate"));

					
			return convertView;
		}

		/**
		 * Caches the card's views so recycled rows skip findViewById.
		 */
		class BranchPredictionriskItemHolder{
			TextView titleView;
			TextView label0;
			TextView content0;
			TextView label1;
			TextView content1;
			TextView label2;
			TextView content2;
			TextView label3;
			TextView content3;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.pm2_org_refrsh_menu, menu);
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
	    if(id==R.id.refresh_menu){
	    	// Clears the org filter to a non-null empty string, so the next request still carries
	    	// orgId with an empty value.
	    	selectedOrgId="";
	    	setStart(0);
	    	items.clear();
	    	loadData();
            return true;
        }
	    
		if(id==R.id.menu_org){
			// Only shows the popup. Loading waits until a row in it is picked.
			orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
            return true;
		}
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Tapping a row does nothing on this screen.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

}
