/*
 * Fetches group-level summary rows for partial danger projects from the server and shows them as a
 * list where some rows act as organization headers and the rest as sub-organization entries.
 * loadData posts the selected organization id, and on success replaces the contents of dataList,
 * which GroupAdapter reads by reference. The organization popup and the refresh menu action each
 * reset selectedOrgId, clear the list and reload. Tapping a row wraps that row's map and opens
 * DangerPartialProjectGroupDetailActivity with it.
 */
package com.zt.pm2.groupPMProjectDangerPartial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OrgFilterPopup;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//集团级

public class DangerPartialProjectGroupBaseActivity extends PullToRefreshListActivity {
    /**
     * Shown at the start of every loadData and dismissed in both the success and error callbacks,
     * so it must be created in onCreate before the first request.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the same dataList instance, so the list changes made in loadData show up once
     * notifyDataSetChanged is called.
     */
    private  GroupAdapter adapter;
    /**
     * Posts one request per call; the response replaces dataList wholesale instead of appending,
     * so repeated calls never duplicate rows.
     */
    void loadData(){
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
                Request.Method.POST,
                AppConfig.getServerUrl()+"/padPm.do?method=getPMDangerPartialSumData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        dataList.clear();
                        // Each parsed map becomes one list row; its "tag", "orgName" and
                        // "subOrgName" entries decide how GroupAdapter draws it.
                        List<Map<String, Object>> list = JsonUtils2.jsonToMapList(response);
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();

                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On failure only the dialog is closed, so the list keeps whatever it held
                        // before, or stays empty if the caller cleared it.
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams when it builds the request body, so this reads
                // selectedOrgId as it is at send time, which is the empty string on the first load
                // and after a refresh.
                Map<String, String> map = new HashMap<String, String>();
                map.put("orgId", selectedOrgId);
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }
    /**
     * Shared backing list: loadData writes it, GroupAdapter reads it and onListItemClick indexes
     * into it by position.
     */
    private List<Map<String,Object>> dataList = new ArrayList<>();
    private OrgFilterPopup orgPopup;
    private String selectedOrgId = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);

        // The activity itself handles scroll events, as a PullToRefreshListActivity.
        getListView().setOnScrollListener(this);
        // The dialog and adapter are built before loadData at the end of onCreate, because the
        // request and its callbacks use both.
        loadingDialog = new LoadingDialog(DangerPartialProjectGroupBaseActivity.this);
        adapter = new GroupAdapter(this,dataList);
        setListAdapter(adapter);

        orgPopup = new OrgFilterPopup(this);
        orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // String concatenation turns a missing "orgId" into the text "null" instead of
                // throwing.
                Map<String, Object> rec = (Map<String, Object>) adapterView.getAdapter().getItem(i);
                selectedOrgId = ""+rec.get("orgId");

                setStart(0);
                // Clearing before the reload empties the list at once; the response would replace
                // the contents anyway.
                dataList.clear();
                loadData();

                orgPopup.dismiss();
            }
        });


        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pm2_org_refrsh_menu, menu);

        MenuItem orgItem = menu.findItem(R.id.menu_org);
        // Both menu entries are inflated and then hidden, so neither shows in this screen's menu.
        orgItem.setVisible(false);
        MenuItem refreshMenu = menu.findItem(R.id.refresh_menu);
        refreshMenu.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent intent = new Intent(this,DangerPartialProjectGroupDetailActivity.class);

        // List positions match dataList indexes one to one because the adapter draws exactly one
        // row per map.
        Map<String, Object> rec = dataList.get(position);
        ValueMapHolder requestParams = new ValueMapHolder();
        requestParams.setValues(rec);
        Bundle bundle = new Bundle();
        // The row map is wrapped in ValueMapHolder so it can travel as a Serializable under
        // "recordMap". The detail activity reads it back under that key.
        bundle.putSerializable("recordMap", requestParams);

        intent.putExtras(bundle);
        startActivity(intent);
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh_menu:
                // Refresh drops the organization filter, so the next request sends the empty
                // string again.
                selectedOrgId = "";

                setStart(0);
                dataList.clear();
                loadData();
                return true;
            case R.id.menu_org:
                orgPopup.showAtLocation(this.getListView(), Gravity.CENTER, 0, 0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Draws each map in its list as either a header row or a sub-organization row.
     */
    private class GroupAdapter extends BaseAdapter {

        private Context context;
        private List items;

        public GroupAdapter(Context context, List data) {
            this.context = context;
            this.items = data;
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
            // A new view is inflated on every call and convertView is ignored, so a recycled
            // header view can never end up showing a sub-organization row or the reverse.
            Map<String, Object> rec = (Map<String, Object>) getItem(position);

            // Rows tagged "tag" are organization headers, the rest are sub-organizations
            if(("" + rec.get("tag")).equals("tag")){

                convertView = View.inflate(context,
                        R.layout.pm2_pmproject__list_title_item, null);

                convertView.setBackgroundColor(Color.parseColor("#33B5E5"));
                TextView tv = (TextView) convertView.findViewById(R.id.textViewMainListItem);
                tv.setText(""+rec.get("orgName"));

            }else {


                convertView = View.inflate(context,
                        R.layout.pm2_pmproject__list_content_item, null);

                TextView tv = (TextView) convertView.findViewById(R.id.textViewNoteItem);
                // The leading spaces indent the name and the trailing newline adds blank space
                // below it; a missing "subOrgName" prints as "null".
                tv.setText(" 　　" + rec.get("subOrgName")+"\n");

            }


        return convertView;
    }

}
}
