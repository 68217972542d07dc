/*
 * Shows a paged list of info notices, each with a title and a subtitle built on the client from
 * organisation, publisher and date. onCreate reads an optional orgId from the launching intent. It
 * then calls setupList, which wires the list, adapter and dialog and starts the first load. Each
 * response is added to items, which the adapter displays.
 */
package com.zt.pm2.infonotice;

import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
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

public class InfoNoticeActivity extends PullToRefreshListActivity{

	private SimpleAdapter noticeAdapter;
	private List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
    private LoadingDialog progressDialog;

    /**
     * Read from the intent once in onCreate. It is null when the extra is absent, and then no
     * orgId is posted.
     */
    private String  selectedOrgId=null;

    /**
     * Must run after selectedOrgId is set, because its loadData call queues a request whose params
     * read that field.
     */
    private void setupList(){
        getListView().setOnScrollListener(this);
        progressDialog=new LoadingDialog(this);
        // Maps each row's title and subTitle keys onto the two text views of the item layout.
        setListAdapter(noticeAdapter=new SimpleAdapter(this, items, R.layout.z_base_item, new String[]{"title","subTitle"}, new int[]{R.id.title,R.id.subTitle}));
        // Each size change queues another load whose rows are appended to the existing ones.
        setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadData();
			}
		});
        loadData();
    }

    void loadData(){
    	progressDialog.show();
    	LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=getInfoNoticeList",new Response.Listener<String>() {
    		@Override
    		public void onResponse(String response) {
                List<Map<String,Object>> ds=JsonUtils2.jsonToMapList(response);
                for(int i=0;i<ds.size();i++){
                    Map<String,Object> item=ds.get(i);
                    // Adds the subTitle the adapter shows. For example, orgName X, reportMan Y and
                    // reportDate Z give "组织:X   发布人:Y   日期Z", and a missing key appears as "null".
                    item.put("subTitle", "组织:"+item.get("orgName")+"   发布人:"+item.get("reportMan")+"   日期"+item.get("reportDate"));
                }
    			items.addAll(ds);
    			noticeAdapter.notifyDataSetChanged();
    			progressDialog.dismiss();
    		}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failure only closes the dialog and leaves the list as it was.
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
		setContentView(R.layout.activity_pm2_project);
        setTitle("信息看板");
        selectedOrgId=getIntent().getStringExtra("orgId");
        setupList();
	}

}
