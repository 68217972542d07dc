/*
 * Lists projects with their completion acceptance figures, including per-area pass rates, check
 * score and final score, fetched page by page from the server and optionally filtered by org.
 * loadData posts limit, start and orgId. Its response appends the parsed maps to items, which the
 * adapter reads directly, and then the adapter redraws. Choosing an org or refreshing resets start
 * to zero and clears items first, since responses only append. The dialog and adapter are made
 * before the first load because the callbacks use both.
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

//竣工达标看板列表信息
public class CompletionUptoStandardKanBanGridList extends PullToRefreshListActivity{

	/**
	 * Bound to the same list as items, so every change to items needs notifyDataSetChanged.
	 */
	private CompletionProjectAdapter adapter;
	/**
	 * Shared with the adapter. It grows with each response and is emptied only by the org popup or
	 * refresh.
	 */
	private List items=new ArrayList();
    private LoadingDialog progressDialog;

    private OrgFilterPopup orgPopup;
    /**
     * While null, no orgId is posted. It becomes the chosen org's id or, after refresh, an empty
     * string.
     */
    private String  selectedOrgId=null;
    
    /**
     * Queues one POST and returns at once. Rows arrive later in the response callback.
     */
    void loadData(){
    	progressDialog.show();
    	LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=getCompletionUptoStandardKanBanGridList",new Response.Listener<String>() {
    		@Override
    		public void onResponse(String response) {
    			// New rows go after the current ones, so each page extends the list.
    			items.addAll(JsonUtils2.jsonToMapList(response));
    			adapter.notifyDataSetChanged();
    			progressDialog.dismiss();
    		}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request leaves items untouched and only hides the dialog.
				progressDialog.dismiss();
			}
		}){
    		@Override
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			params.put("limit", ""+getLimit());
    			params.put("start", ""+getStart());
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
        // Scroll events on the list go to the activity itself.
        getListView().setOnScrollListener(this);
		getListView().setDividerHeight(0);
        progressDialog=new LoadingDialog(this);
		setListAdapter(adapter=new CompletionProjectAdapter(this, items));
        // A size change queues one more load whose rows are added to the existing ones. start and
        // items are left unchanged.
        setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadData();
			}
		});
        // First load, before any org has been chosen, so no orgId is sent.
        loadData();
        orgPopup=new OrgFilterPopup(this);
		orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long id) {
				// Popup rows are maps. A missing orgId becomes the text "null" through the
				// concatenation.
				Map org=(Map) parent.getAdapter().getItem(position);
				selectedOrgId=""+org.get("orgId");
				// Resetting start and clearing items before the request makes the new org's first
				// page replace the old rows rather than follow them.
				setStart(0);
				items.clear();
				loadData();
				orgPopup.dismiss();
			}
		});
	}
	
	/**
	 * Renders each row map as a card with a numbered title and eight label/content pairs. Views
	 * are reused through a holder stored as the view's tag.
	 */
	class CompletionProjectAdapter extends BaseAdapter{
		private Context context;
		private List items;
		public CompletionProjectAdapter(Context context, List items) {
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
			return (Map)items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map historyLessons=(Map) getItem(position);
			CompletionItemHolder historyLessonHolder;
			// Only a new view is inflated and searched. A recycled one already carries its holder.
			if(convertView==null){
                convertView=View.inflate(context, R.layout.pm2_infonotice_completionuptostandard_project_list_item, null);
                historyLessonHolder=new CompletionItemHolder();
                historyLessonHolder.titleView=(TextView) convertView.findViewById(R.id.textViewMainListItem);
                historyLessonHolder.label0=(TextView) convertView.findViewById(R.id.fieldLabel0);
                historyLessonHolder.content0=(TextView) convertView.findViewById(R.id.fieldContent0);
                historyLessonHolder.label1=(TextView) convertView.findViewById(R.id.fieldLabel1);
                historyLessonHolder.content1=(TextView) convertView.findViewById(R.id.fieldContent1);

                historyLessonHolder.label2=(TextView) convertView.findViewById(R.id.fieldLabel2);                               
                historyLessonHolder.content2=(TextView) convertView.findViewById(R.id.fieldContent2);

                historyLessonHolder.label3=(TextView) convertView.findViewById(R.id.fieldLabel3);                               
                historyLessonHolder.content3=(TextView) convertView.findViewById(R.id.fieldContent3);

                historyLessonHolder.label4=(TextView) convertView.findViewById(R.id.fieldLabel4);                               
                historyLessonHolder.content4=(TextView) convertView.findViewById(R.id.fieldContent4);

                historyLessonHolder.label5=(TextView) convertView.findViewById(R.id.fieldLabel5);                               
                historyLessonHolder.content5=(TextView) convertView.findViewById(R.id.fieldContent5);

                historyLessonHolder.label6=(TextView) convertView.findViewById(R.id.fieldLabel6);                               
                historyLessonHolder.content6=(TextView) convertView.findViewById(R.id.fieldContent6);

                historyLessonHolder.label7=(TextView) convertView.findViewById(R.id.fieldLabel7);                               
                historyLessonHolder.content7=(TextView) convertView.findViewById(R.id.fieldContent7);
                convertView.setTag(historyLessonHolder);
            } else {
                historyLessonHolder = (CompletionItemHolder) convertView.getTag();
            }
            // Titles count from one: position 4 with projectName B reads "5、B".
            historyLessonHolder.titleView.setText(""+(position+1)+"、"+historyLessons.get("projectName"));
            historyLessonHolder.label0.setText("项目经理");
            // Every field below is joined with a string, so a missing key shows "null" rather than
            // throwing.
            historyLessonHolder.content0.setText(""+historyLessons.get("projectManager"));
            
            historyLessonHolder.label1.setText("责任分解");
            historyLessonHolder.content1.setText(""+historyLessons.get("responsibeDecomposition"));
            
            historyLessonHolder.label2.setText("各部位验评达标率");
            // Six area rates, each on its own line and followed by %. Only the text around them is
            // added here; the numbers come from the row as sent.
            historyLessonHolder.content2.setText("屋面、电梯机房:"+historyLessons.get("successRateOne")+"%\n户内工程:"+historyLessons.get("successRateTwo")+"%\n公用部位:"+historyLessons.get("successRateThree")+"%\n外墙、室外工程:"+historyLessons.get("successRateFour")+"%\n车库及设备房:"+historyLessons.get("successRateFive")+"%\n安装工程:"+historyLessons.get("successRateSix")+"%");
            
            historyLessonHolder.label3.setText("验评达标率A（80%）");
            // Item count, score and pass rate on three lines, with the rate followed by %.
            historyLessonHolder.content3.setText("施工项数:"+historyLessons.get("checkTotalNum")+"\n评定分值:"+historyLessons.get("checkScore")+"\n达标率:"+historyLessons.get("checkPass")+"%");
            
            historyLessonHolder.label4.setText("实测合格率B(20%)");
            // A row without this key shows "null%".
            historyLessonHolder.content4.setText(historyLessons.get("companyCheckPercentOfPass")+"%");
            
            historyLessonHolder.label5.setText("验评得分(A*0.8+B*0.2)");
            // The score is taken from finalScore as sent. Nothing here computes it from the A and
            // B values named in the label.
            historyLessonHolder.content5.setText(""+historyLessons.get("finalScore"));
            
            historyLessonHolder.label6.setText("验评结论");
            historyLessonHolder.content6.setText(""+historyLessons.get("checkResult"));
            
            historyLessonHolder.label7.setText("验评日期");
            // The date is shown exactly as the row holds it, with no formatting.
            historyLessonHolder.content7.setText(""+historyLessons.get("firstUpToStandardCheckDate"));
			return convertView;
		}

		/**
		 * One field per view in the item layout, filled once when the view is inflated.
		 */
		class CompletionItemHolder{
			TextView titleView;
			TextView label0;
			TextView content0;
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
			TextView label7;
			TextView content7;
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
	    	// Sets an empty, non-null filter, so orgId is still posted with an empty value,
	    	// together with start 0.
	    	selectedOrgId="";
	    	setStart(0);
	    	items.clear();
	    	loadData();
            return true;
        }
	    
		if(id==R.id.menu_org){
			// Showing the popup loads nothing. A pick in it starts the new load.
			orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
            return true;
		}
	    return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Row taps have no action on this screen.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

}
