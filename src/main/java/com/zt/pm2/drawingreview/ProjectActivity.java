/*
 * Lists project drawing-review summaries page by page from getDrawingSum. The user can filter by
 * organization through a popup, and a tapped project opens DetailActivity. projects is the one
 * list backing the adapter: every response appends to it, and choosing a filter clears it and
 * resets start to 0 before reloading. The paging values come from the base list activity's
 * getStart and getLimit when Volley asks for the request parameters.
 */
package com.zt.pm2.drawingreview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
import com.zt.pm2.ProjectSummaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectActivity extends PullToRefreshListActivity {
    private LoadingDialog progressDialog;
    private List projects = new ArrayList();
    private ProjectSummaryAdapter adapter;
    private String orgId = "";
    private OrgFilterPopup orgPopupWindow;

    /**
     * Appends the returned rows to projects instead of replacing them. On an error the list is
     * left as it was and only the dialog is dismissed.
     */
    void loadProjects() {
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getDrawingSum",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        projects.addAll(JsonUtils2.jsonToMapList(jsonString));
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("limit", getLimit() + "");
                params.put("start", getStart() + "");
                // An empty orgId, the initial value, is sent as it is until an organization is
                // chosen.
                params.put("orgId", orgId);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void init() {
        setTitle("图纸审查");
        // Scroll events go to this activity's base class, which handles the pull-to-refresh
        // behaviour.
        getListView().setOnScrollListener(this);
        orgPopupWindow = new OrgFilterPopup(this);
        progressDialog = new LoadingDialog(this);
        adapter = new ProjectSummaryAdapter(this, projects);
        setListAdapter(adapter);

        // Each size change starts another load with the current start and limit, and its rows are
        // appended like any other page.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadProjects();
            }
        });

        loadProjects();

        orgPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map org = (Map) parent.getAdapter().getItem(position);
                // Takes the orgId from the clicked organization row; the "" prefix turns a missing
                // value into the text "null".
                orgId = "" + org.get("orgId");
                // Start is reset and the list cleared before loading, so the new filter begins at
                // the first page with no rows left from the old filter.
                setStart(0);
                projects.clear();
                loadProjects();
                orgPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_project);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.org_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes projects directly, because the adapter is built over that same
        // list. The project's id is passed on as parentId.
        Map project = (Map) projects.get(position);
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("projectName", project.get("projectName") + "");
        intent.putExtra("parentId", project.get("id") + "");
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The organization menu item shows the filter popup centred over the list and consumes the
        // event.
        if (item.getItemId() == R.id.menu_org) {
            orgPopupWindow.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
