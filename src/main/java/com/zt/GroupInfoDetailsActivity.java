/*
 * Loads one group entry by id and shows its HTML content in a web view. onCreate reads the "id"
 * extra and starts LoadGroupDetailTask, whose background step calls fetchGroupContent. Its
 * onPostExecute closes the progress dialog and, when content arrived, fills the web view and the
 * screen title.
 */
package com.zt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.PlanInfo;
import com.evtatro.data.ServerRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GroupInfoDetailsActivity extends BaseActivity {
    private LoadingDialog progressDialog;  
	private WebView webView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_webview);   
        
        //显示进度对话框
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        
        //接收主view传递的值
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
	    webView = (WebView) findViewById(R.id.webViewDetails);
        new LoadGroupDetailTask().execute(id);
    }
   
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       if (keyCode == KeyEvent.KEYCODE_BACK) {
    	    App.getInstance().releaseResources();
            finish();
            return true; 
       } 
       
       return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
            App.getInstance().releaseResources();
            finish();
            return true;
		} 
		return super.onOptionsItemSelected(item);
	}
    
    /**
     * Posts the id and copies title into code and content into name of a new PlanInfo. On a
     * "failure" reply the object is returned without code or name set. Network and JSON errors
     * propagate to the caller.
     */
    public PlanInfo fetchGroupContent(String id) throws Exception {
		ServerRequestHelper helper = new ServerRequestHelper();
    	
    	Map<String, String> params                     
                                = new HashMap<String, String>();
    	params.put("id", id);

        PlanInfo planInfo = new PlanInfo();
    	String json = helper.postForm(
			AppConfig.getServerUrl() + "/pad.do?method=getGroupInfoContentById", 
			params, 
			AppConfig.getToken());
    	if(!json.equals("failure")) {
    		JSONObject news = new JSONObject(json);
    		String content = news.getString("content");
            String title = news.getString("title");
            planInfo.setCode(title);
    		planInfo.setName(content);
    	}
        return planInfo;
    }
    
    class LoadGroupDetailTask extends AsyncTask<String, Integer, PlanInfo> {
		@Override
		protected PlanInfo doInBackground(String... params) {
			PlanInfo planInfo = null;
            // Any exception leaves planInfo null, so onPostExecute only closes the dialog and
            // renders nothing.
            try {
				planInfo = fetchGroupContent(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		    return planInfo;
		}   	   
		
		@Override
		protected void onPostExecute(PlanInfo planInfo) {
			//关闭进度对话框
	        progressDialog.dismiss();
			
	        // Content is shown only when a name was set; this skips both a null result and a
	        // "failure" reply.
	        if (planInfo != null && planInfo.getName() != null) {
    	        // The content string is rendered as UTF-8 HTML text with no base URL.
    	        webView.loadDataWithBaseURL(null, planInfo.getName(), "text/html", "UTF-8", null);
                // The title is the group title with a fixed suffix appended.
                setTitle(planInfo.getCode() + "信息");
	        }
			super.onPostExecute(planInfo);
		}
    }
}
