/*
 * Lists the measured projects for the sub-organization and year passed in the launching Intent.
 * onCreate reads the extras and calls loadProjects, which posts them to the server. On success it
 * installs a new SimpleAdapter that shows each project's projectName. On error only the dialog
 * closes, and the list stays as it was.
 */
package com.zt.pm2.datacenter;

import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询实测项目
 */
public class MeasureProjectListActivity extends BaseListActivity {
    private LoadingDialog loadingDialog;
    /**
     * onCreate overwrites these with the Intent extras. getStringExtra returns null when an extra
     * is absent, so either may become null.
     */
    private String subOrgId = "";
    private String year = "";

    private void loadProjects() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(LoginTimeoutStringRequest.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getMeasuredProject", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Map<String, Object>> objects = JsonUtils2.jsonToMapList(response);
                // Each reply map becomes one row, with its projectName value bound to the
                // fieldLabel view. A new adapter replaces the old one on every successful load.
                SimpleAdapter adapter = new SimpleAdapter(MeasureProjectListActivity.this, objects, R.layout.z_base_item3_nobac, new String[]{"projectName"}, new int[]{R.id.fieldLabel});
                setListAdapter(adapter);
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("year", year);
                map.put("subOrgId", subOrgId);
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        // The extras must be read before loadProjects, whose getParams sends them.
        subOrgId = getIntent().getStringExtra("subOrgId");
        year = getIntent().getStringExtra("year");
        getListView().setBackgroundColor(getResources().getColor(R.color.white));
        loadProjects();
    }
}
