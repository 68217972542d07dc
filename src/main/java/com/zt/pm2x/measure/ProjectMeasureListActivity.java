/*
 * Shows a paged, searchable list of project names for one organization. loadProjectList POSTs the
 * inherited limit and start values, orgId and the current projectName filter, then appends the
 * results to measureItems, which the adapter displays. The query and refresh menu actions reset
 * start to 0, clear the list and reload. Tapping a row opens ProjectMeasureActivity with that
 * row's projectId and projectName.
 */
package com.zt.pm2x.measure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.JsonUtils2;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司项目观感实测
 */
public class ProjectMeasureListActivity extends PullToRefreshListActivity{
    MeasureProjectAdapter adapter;
    /**
     * Shared with the adapter, which reads it directly, so the list is changed in place and the
     * adapter is notified.
     */
    List measureItems = new ArrayList();
    private LoadingDialog loadingDialog;
    String orgId;
    /**
     * Starts empty and is emptied again on refresh. Only the query dialog sets it to typed text.
     */
    String projectName = "";
    private void loadProjectList(){
        loadingDialog.show();
        LoginTimeoutStringRequest stringRequest = new  LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getProjectNameListForProject", new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                loadingDialog.dismiss();
                List<Map<String, Object>> newItems = JsonUtils2.jsonToMapList(string);
                // Results are appended, not swapped in. Any caller wanting a fresh list must clear
                // measureItems and reset start first, as the query and refresh actions do.
                measureItems.addAll(newItems);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String,String>();
                // limit and start are not declared here; they come from the paging base class and
                // are sent as strings.
                params.put("limit", "" + limit);
                params.put("start",""+start);
                params.put("orgId",orgId);
                params.put("projectName",projectName);
                return params;
            }
        };
        VolleyManager.getInstance(ProjectMeasureListActivity.this).addToRequestQueue(stringRequest);
    }

    private void showQueryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint("请输入项目名称关键字");
        builder.setTitle("查询").setView(editText);
        builder.setPositiveButton("查询", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list is cleared and start reset to 0 before the request, so the filtered
                // results are not appended after old rows.
                loadingDialog.show();
                setStart(0);
                measureItems.clear();
                adapter.notifyDataSetChanged();
                // Appending "" turns the Editable into a String. Empty input gives an empty
                // filter.
                projectName = editText.getText() + "";
                loadProjectList();
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        // The activity acts as its own scroll listener, as the paging base class provides.
        listView = getListView();
        listView.setOnScrollListener(this);
        orgId = getIntent().getStringExtra("orgId");
        adapter = new MeasureProjectAdapter(this,measureItems);
        setListAdapter(adapter);
        // Registers a size-change callback that issues another load.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadProjectList();
            }
        });
        loadProjectList();
    }

    /**
     * 加载刷新和查询菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.refrsh_query_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The clicked position indexes measureItems directly. Values are concatenated with "", so
        // a missing key is passed as "null".
        Map map = (Map) measureItems.get(position);
        Intent intent = new Intent(this, ProjectMeasureActivity.class);
        intent.putExtra("projectId", map.get("projectId") + "");
        intent.putExtra("projectName", map.get("projectName") + "");
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_query) {
            showQueryDialog();
        } else if (item.getItemId() == R.id.menu_refresh) {
            // Refresh drops the search filter as well as the loaded rows, then reloads from the
            // first page.
            projectName = "";
            measureItems.clear();
            adapter.notifyDataSetChanged();
            setStart(0);
            loadProjectList();
        }
        return super.onOptionsItemSelected(item);
    }
}
