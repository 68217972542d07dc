/*
 * Shows a paged list of danger-partial projects fetched from the server, optionally narrowed to
 * one organization. initView hands the shared projects list to ProjectAdapter. loadProjects then
 * posts the base class's start and limit values, plus any selected org id, and appends each
 * response's rows to that same list before refreshing the adapter. Choosing an organization in the
 * filter popup resets the start offset and empties the list, so the next load begins a fresh
 * result set. The options menu only opens that popup.
 */
package com.zt.pm2.dangerpartial;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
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

/**
 * 工程
 */
public class ProjectActivity extends PullToRefreshListActivity {
    private LoadingDialog loadingDialog;
    /**
     * Shared by reference with ProjectAdapter. loadProjects only appends to it, so clearing it is
     * how a new query replaces the rows already shown.
     */
    private List projects = new ArrayList();
    private ProjectAdapter projectAdapter;
    private OrgFilterPopup orgPopup;
    /**
     * Stays null until an organization is picked. While it is null or empty, the request leaves
     * out orgId and the server gets no org filter.
     */
    private String selectedOrgId = null;//选择的机构id

    private void initView() {
        this.setTitle("危险分部分项");
        getListView().setOnScrollListener(this);
        loadingDialog = new LoadingDialog(this);
        setListAdapter(projectAdapter = new ProjectAdapter(this, projects));
        // Reloads on each size change reported by the base class, using whatever start value and
        // orgId are current at that moment.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int newWidth, int newHeight) {
                loadProjects();
            }
        });
        // Runs after the adapter and loadingDialog are assigned above, because the request shows
        // the dialog and the response calls projectAdapter.notifyDataSetChanged().
        loadProjects();

        orgPopup = new OrgFilterPopup(this);
        orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             * <p>
             * Implementers can call getItemAtPosition(position) if they need
             * to access the data associated with the selected item.
             *
             * @param parent   The AdapterView where the click happened.
             * @param view     The view within the AdapterView that was clicked (this
             *                 will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id       The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map map = (Map) parent.getAdapter().getItem(position);
                // String concatenation turns the value into text, so a missing orgId becomes the
                // non-empty string "null" and is still sent as a filter.
                selectedOrgId = "" + map.get("orgId");
                // The offset and the list are reset before loadProjects, so getParams sends start
                // 0 and the new organization's rows fill the list from index 0 rather than after
                // the old ones.
                setStart(0);
                projects.clear();
                loadProjects();

                orgPopup.dismiss();
            }
        });
    }

    void loadProjects() {
        // Shown for each request; both the success and the error listener dismiss it.
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getDangerPartialProject",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Appends rather than replaces, which fits paging: each page fetched from
                        // getStart() lands after the rows already shown.
                        projects.addAll(JsonUtils2.jsonToMapList(response));
                        projectAdapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                    }
                }) {

            // Volley calls this when it builds the request body, so start, limit and selectedOrgId
            // are read at send time, not when loadProjects ran.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("limit", getLimit() + "");
                map.put("start", getStart() + "");
                if (!TextUtils.isEmpty(selectedOrgId)) {
                    map.put("orgId", selectedOrgId);
                }
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_project);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.org_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the org menu item; every other item falls through to the base
        // class.
        if (item.getItemId() == R.id.menu_org) {
            orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

    }

    /**
     * Renders each project map as a numbered title and a multi-line subtitle, reusing row views
     * through a holder kept in the view's tag.
     */
    public class ProjectAdapter extends BaseAdapter {

        private Context context;

        private List data;

        public ProjectAdapter(Context context, List data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return this.data.size();
        }

        @Override
        public Object getItem(int position) {
            return (Map) data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id only identifies a row until the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map map = (Map) getItem(position);
            ProjectViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered. The holder caches both
            // TextViews so later reuse skips findViewById.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.z_base_item, null);
                viewHolder = new ProjectViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.subTitle = (TextView) convertView.findViewById(R.id.subTitle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ProjectViewHolder) convertView.getTag();
            }
            // Java evaluates this left to right, so position + 1 is integer addition done before
            // concatenation: position 0 with projectName "A" gives "1、A".
            viewHolder.title.setText(position + 1 + "、" + map.get("projectName"));
            // A missing key prints as the text null, because Map.get returns null and string
            // concatenation renders it that way.
            viewHolder.subTitle.setText("区域公司:" + map.get("orgName") + "   项目经理:" + map.get("projectManager") +
                    "\n工程名称:" + map.get("dangerPartProjectName") + "\n计划实施时间:" + map.get("clarifPlanDate"));

            return convertView;
        }

        class ProjectViewHolder {
            TextView title;
            TextView subTitle;

        }
    }
}
