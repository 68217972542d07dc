/*
 * Pages through the projects the user may see, filtered by organisation and an optional name
 * keyword, and opens the equipment list of a tapped project. loadProjects posts the paging window
 * from the base class along with the current filters and appends each response to the projects
 * list behind the adapter. Choosing an organisation, searching or refreshing each set the start to
 * 0 and clear the list before loading, so rows from different filters never mix. The base class's
 * size-changed callback also calls loadProjects with the current paging values.
 */
package com.zt.pm2x.machineequip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.OrgFilterPopup;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.zt.pm2.ProjectSummaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectActivity extends PullToRefreshListActivity {

    private OrgFilterPopup filterPopup;
    private ProjectSummaryAdapter adapter;
    private List projects = new ArrayList();
    private LoadingDialog loadingDialog;
    /**
     * The "" default is replaced in initViews by the "orgId" extra and later by the organisation
     * picked in the filter popup.
     */
    private String orgId = "";

    private void initViews() {
        setTitle("设备管理");
        orgId = getIntent().getStringExtra("orgId");
        loadingDialog = new LoadingDialog(this);
        filterPopup = new OrgFilterPopup(this);
        adapter = new ProjectSummaryAdapter(this, projects);

        getListView().setOnScrollListener(this);
        setListAdapter(adapter);

        // Each size change loads with the current start and filters; the results are appended to
        // the rows the list already holds.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadProjects();
            }
        });

        loadProjects();
        filterPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map item = (Map) adapterView.getAdapter().getItem(i);
                // The popup row's "orgId" is stored as text, so a missing key becomes "null".
                orgId = item.get("orgId") + "";
                // The start is reset and the list cleared before loading, so the first page for
                // the new organisation replaces the old rows.
                setStart(0);
                projects.clear();
                adapter.notifyDataSetChanged();
                loadProjects();
                filterPopup.dismiss();
            }
        });
    }

    private void showSearchDialog() {
        AlertDialog.Builder searchBuilder = new AlertDialog.Builder(this);
        final EditText searchInput = new EditText(this);
        searchInput.setHint("请输入项目名称关键字");
        searchBuilder.setTitle("查询").setView(searchInput).setPositiveButton("查询", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadingDialog.show();
                setStart(0);
                projects.clear();
                adapter.notifyDataSetChanged();
                // Empty input sends an empty keyword, the same value refresh uses.
                projectName = searchInput.getText() + "";
                loadProjects();
            }
        }).setNegativeButton("取消", null);
        searchBuilder.create().show();
    }

    /**
     * Kept between loads, so paging and organisation changes keep the last keyword; only refresh
     * clears it.
     */
    String projectName = "";
    void loadProjects() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getProjectByPermission", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Appends, so earlier pages stay; every caller that starts over clears projects
                // first.
                projects.addAll(JsonUtils2.jsonToMapList(response));
                adapter.notifyDataSetChanged();
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(ProjectActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Both paging values come from the base class; setStart(0) before a new search
                // makes the request ask for the first page.
                params.put("limit", getLimit() + "");
                params.put("start", getStart() + "");
                params.put("projectName", projectName);
                params.put("orgId", orgId);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_project);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refrsh_query_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Reads the row from projects, the same list the adapter displays.
        Map item = (Map) projects.get(position);
        Intent intent = new Intent(this, MachineEquipListActivity.class);
        intent.putExtra("projectId", item.get("id") + "");
        intent.putExtra("projectName", item.get("projectName") + "");
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_query) {
            showSearchDialog();
        } else if (item.getItemId() == R.id.menu_refresh) {
            // Refresh clears the keyword but keeps the current organisation.
            projectName = "";
            projects.clear();
            adapter.notifyDataSetChanged();
            setStart(0);
            loadProjects();
        }
        // Both handled items still go on to the base class, and its return value is passed back.
        return super.onOptionsItemSelected(item);
    }
}
