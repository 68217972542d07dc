/*
 * Lists project names for one sub-organization, filtered by a status chosen through the flag the
 * detail screen passes. onCreate reads the "subOrgId" and "openFlg" extras, then loadData posts
 * them, with the flag converted to a projectStatus code, and replaces items with the parsed
 * response. LinkAdapter shows each project as a numbered text line. The visible refresh menu item
 * repeats the same request.
 */
package com.zt.pm2.groupPMProjectDangerPartial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//子公司详情链接到项目名称
//方法使用getDangerPartialProjectName
public class LinkDangerProjectListActivity extends PullToRefreshListActivity {
    /**
     * Read once from the intent in onCreate and sent on every request.
     */
    private String subOrgId;
    /**
     * Selects the projectStatus parameter in getParams; set once in onCreate.
     */
    private String openFlg;
    private List items = new ArrayList();
    private LoadingDialog loadingDialog;
    private LinkAdapter adapter;
    /**
     * Posts the filter and on success swaps the whole contents of items for the response, so a
     * refresh never duplicates rows.
     */
    void loadData(){
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
                Request.Method.POST,
                AppConfig.getServerUrl()+"/padPm.do?method=getDangerPartialProjectName",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        items.clear();
                        List<Map<String, Object>> list = JsonUtils2.jsonToMapList(response);
                        items.addAll(list);
                        adapter.notifyDataSetChanged();

                        loadingDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On failure only the dialog is closed, and the previously loaded rows
                        // stay on screen.
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                map.put("subOrgId", subOrgId);
                // For example, "imgItem1" sends projectStatus "2"; any other value, including
                // null, leaves projectStatus out of the request.
                if("imgItem0".equals(openFlg)){
                    map.put("projectStatus","1");
                }else if("imgItem1".equals(openFlg)){
                    map.put("projectStatus","2");
                }else if("imgItem2".equals(openFlg)){
                    map.put("projectStatus","3");
                }
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);

        Intent intent = this.getIntent();

        getListView().setOnScrollListener(this);
        loadingDialog = new LoadingDialog(LinkDangerProjectListActivity.this);
        adapter = new LinkAdapter(this,items);
        setListAdapter(adapter);
        // Both extras are read before loadData, because getParams reads these fields when the
        // request is built.
        subOrgId = intent.getStringExtra("subOrgId");
        openFlg = intent.getStringExtra("openFlg");
        loadData();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pm2_org_refrsh_menu, menu);

        MenuItem orgItem = menu.findItem(R.id.menu_org);
        // Only the organization entry is hidden, so the refresh entry stays available here.
        orgItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
        case R.id.refresh_menu:
            // Resets the superclass paging start and reloads with the same subOrgId and openFlg.
            setStart(0);
            loadData();
            return true;
        case R.id.menu_org:
            return true;
        default:
            return super.onOptionsItemSelected(item);
    }
}
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

    }
    /**
     * Draws each response map as one numbered line holding its "projectName".
     */
    private class LinkAdapter extends BaseAdapter {


        private Context context;

        private List items;
        class LinkViewHolder{
            TextView contentText;

        }


        public LinkAdapter(Context context, List data) {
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

            Map<String,Object> map = (Map<String,Object>) getItem(position);

            LinkViewHolder viewHolder;
            // Inflates and caches the text view only for a new row; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {

                convertView = View.inflate(context,
                        R.layout.pm2_link_projectlisting, null);

                // Creates a ViewHolder and store references to the two children views
                // we want to bind data to.
                viewHolder = new LinkViewHolder();
                viewHolder.contentText = (TextView)convertView.findViewById(R.id.contentItem);

                // Bind the data efficiently with the holder.
                convertView.setTag(viewHolder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                viewHolder = (LinkViewHolder) convertView.getTag();
            }

            // Numbers from one using the list position, so position 0 shows as "1、" followed by
            // the name, and a missing name prints as "null".
            viewHolder.contentText.setText((position+1)+"、"+map.get("projectName"));

            return convertView;
        }

    }
}
