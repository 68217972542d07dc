/*
 * Paged list of the projects the server returns, optionally narrowed by an organization chosen
 * from a popup; tapping a project opens its explanation screen. Each loadProjects call posts the
 * current start offset, page limit and orgId, then appends the returned maps to the adapter's
 * list. Choosing an organization resets the offset and empties the list before loading again.
 */
package com.zt.pm2.measure;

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
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OrgFilterPopup;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.zt.pm2.ProjectSummaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectListActivity extends PullToRefreshListActivity {
    private List projects = new ArrayList();
    private ProjectSummaryAdapter projectAdapter;
    /**
     * Empty until an organization is picked in the popup; sent as the orgId parameter on every
     * load.
     */
    private String orgId = "";
    private OrgFilterPopup orgPopup;

    private LoadingDialog loadingDialog;

    private void setupViews() {
        setTitle("实测实量项目列表");
        getListView().setOnScrollListener(this);

        loadingDialog = new LoadingDialog(this);

        projectAdapter = new ProjectSummaryAdapter(this, projects);
        setListAdapter(projectAdapter);

        // Each size change triggers another load whose results are appended to the list.
        this.setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadProjects();
            }
        });
        loadProjects();

        orgPopup = new OrgFilterPopup(this);
        orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View item, int position, long id) {
                Map org = (Map) listView.getAdapter().getItem(position);
                orgId = "" + org.get("orgId");
                // The offset goes back to zero and the list is emptied first, so the reload shows
                // only the chosen organization's first page instead of adding to the old rows.
                setStart(0);
                projects.clear();
                projectAdapter.notifyDataSetChanged();
                loadProjects();
                orgPopup.dismiss();
            }
        });
    }

    void loadProjects() {
        loadingDialog.show();

        LoginTimeoutStringRequest m = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getProjectListByPermission",
                new Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Results are appended rather than replacing the list, which is how
                        // successive pages build up one list.
                        projects.addAll(JsonUtils2.jsonToMapList(response));

                        projectAdapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is left as it was and no message is shown.
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> m = new HashMap<String, String>();
                // Limit and start are read when the request sends its parameters, so they reflect
                // the offset at that moment.
                m.put("limit", "" + getLimit());
                m.put("start", "" + getStart());
                m.put("orgId", orgId);
                return m;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(m);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_project);
        setupViews();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.org_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes projects directly, since that is the adapter's list.
        Map project = (Map) projects.get(position);
        Intent i = new Intent(this, ExplanActivity.class);
        i.putExtra("projectName", "" + project.get("projectName"));
        i.putExtra("projectId", "" + project.get("projectId"));
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_org){
            // The org filter menu item opens the popup centered over the list.
            orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
