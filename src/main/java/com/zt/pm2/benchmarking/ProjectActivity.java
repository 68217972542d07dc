/*
 * Shows a paged list of benchmarking project summaries that can be filtered by organisation, and
 * opens DetailActivity for a tapped project. onCreate sets the layout and calls setUp, which
 * builds the adapter over items and requests the first page. loadData posts start and limit from
 * the base class together with the current orgId, then appends the response to items. Choosing an
 * organisation resets start, clears the list and reloads. A size change also calls loadData.
 */
package com.zt.pm2.benchmarking;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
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

/**
 * 标杆管理 - 标杆验评
 */
public class ProjectActivity extends PullToRefreshListActivity {
    private LoadingDialog loadingDialog;
    /**
     * Grows only by appending pages; it is cleared only when an organisation is chosen.
     */
    private List items = new ArrayList<Map>();
    private ProjectSummaryAdapter adapter;

    private void setUp() {
        setTitle("标杆验评");
        loadingDialog = new LoadingDialog(this);
        orgPopup = new OrgFilterPopup(this);
        adapter = new ProjectSummaryAdapter(this, items);
        setListAdapter(adapter);

        // Does not clear items, so the response to this call is added after the rows already
        // shown.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadData();
            }
        });
        loadData();
        //设置处理组织机构选择事件处理
        orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Map m = (Map) parent.getAdapter().getItem(pos);
                orgId = "" + m.get("orgId");
                // Start is reset and the rows cleared before loading, so the new organisation's
                // first page is not mixed with earlier rows.
                setStart(0);
                items.clear();
                loadData();
                orgPopup.dismiss();
            }
        });
    }

    void loadData() {
        loadingDialog.show();
        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getBenchMarkingSum",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Appends without clearing; callers that need a fresh list clear items
                        // first.
                        items.addAll(JsonUtils2.jsonToMapList(s));
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map m = new HashMap();
                m.put("limit", "" + getLimit());
                m.put("start", "" + getStart());
                // Sent as it stands: the empty string until an organisation is chosen, or "null"
                // if the chosen entry has no orgId.
                m.put("orgId", orgId);
                return m;
            }
        };

        //将请求加入全局队列中
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_project);
        // The activity registers itself as the list's scroll listener before setUp requests the
        // first page.
        getListView().setOnScrollListener(this);
        setUp();
    }

    //创建组织机构过滤菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // org_menu provides the menu_org item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.org_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private OrgFilterPopup orgPopup;
    private String orgId = "";

    @Override
    protected void onListItemClick(ListView listView, View v, int position, long id) {
        Map m = (Map) items.get(position);
        Intent intent = new Intent(this, DetailActivity.class);

        // The row map is wrapped in ValueMapHolder so it can be put into the Bundle with
        // putSerializable.
        ValueMapHolder h = new ValueMapHolder();
        h.setValues(m);

        Bundle b = new Bundle();
        b.putSerializable("map", h);
        intent.putExtras(b);
        startActivity(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_org) {
            // The organisation popup is shown centred over the list.
            orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
