/*
 * Shows a paged list of notices fetched from the server, each row with a title and a subtitle
 * built from organisation, reporter and date. loadData posts limit, start and the optional orgId,
 * adds a subTitle key to each returned map, and appends the maps to the items list that the
 * SimpleAdapter renders. orgId starts from the launching intent. Picking an organisation in the
 * popup resets paging and clears the list before reloading.
 */
package com.zt.pm2x.infonotice;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoNoticeActivity extends PullToRefreshListActivity {
    private LoadingDialog progressDialog;
    private SimpleAdapter adapter;
    private OrgFilterPopup orgPopup;
    /**
     * Shared with the SimpleAdapter, which reads the title and subTitle keys from each map.
     */
    private List items = new ArrayList();
    private String orgId = null;

    /**
     * Must run after orgId is read in onCreate, since it ends with the first loadData and creates
     * the dialog that loadData shows.
     */
    private void initList() {
        getListView().setOnScrollListener(this);

        progressDialog = new LoadingDialog(this);

        adapter = new SimpleAdapter(this, items, R.layout.z_base_item, new String[]{"title", "subTitle"}, new int[]{R.id.title, R.id.subTitle});
        setListAdapter(adapter);

        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                loadData();
            }
        });

        loadData();
    }

    void loadData() {
        progressDialog.show();

        LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm2X.do?method=getInfoNoticeXList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String r) {
                        List ll = JsonUtils2.jsonToMapList(r);

                        for (int i = 0; i < ll.size(); i++) {
                            Map m = (Map) ll.get(i);
                            // Fills the subTitle key that the adapter binds. For orgName X,
                            // reportMan Y and reportDate Z it reads 组织:X   发布人:Y   日期Z, and a
                            // missing key shows as null.
                            m.put("subTitle", "组织:" + m.get("orgName") + "   发布人:" + m.get("reportMan") + "   日期" + m.get("reportDate"));
                        }

                        // Appended, so earlier pages stay in the list.
                        items.addAll(ll);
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
                Map param = new HashMap();
                param.put("limit", getLimit() + "");
                param.put("start", getStart() + "");
                // orgId is null when the intent carried no extra and no popup choice has been
                // made, and the filter is then left out.
                if (orgId != null) {
                    param.put("orgId", orgId);
                }

                return param;
            }
        };

        VolleyManager.getInstance(this).addToRequestQueue(req);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pm2_project);

        setTitle("信息看板");

        // Read before initList so that the first request already carries the caller's
        // organisation.
        orgId = getIntent().getStringExtra("orgId");

        orgPopup = new OrgFilterPopup(this);
        orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int p, long l) {
                Map m = (Map) a.getAdapter().getItem(p);
                orgId = m.get("orgId") + "";

                setStart(0);
                // Cleared before loading so that the response replaces the list instead of
                // extending it.
                items.clear();
                loadData();

                orgPopup.dismiss();
            }
        });

        initList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.org_menu, menu);
        // The organisation entry from org_menu is hidden right after inflation.
        menu.findItem(R.id.menu_org).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.menu_org) {

            orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
