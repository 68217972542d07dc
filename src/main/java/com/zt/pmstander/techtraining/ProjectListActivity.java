/*
 * Shows a pull-to-refresh list of projects fetched from the server, filtered by an organization
 * chosen from a horizontal row of tabs. initData builds the tabs from two parallel string arrays,
 * creates the dialog, request queue and adapter, and then starts the first load. loadProjects
 * posts the paging offset, page size and selectedOrgId, and appends each parsed reply to projects,
 * a list the adapter shares. Tab clicks and the refresh menu item clear projects and reset the
 * offset before reloading, so the new reply replaces the old rows. onStop cancels requests tagged
 * with this activity and onStart reissues one that was cut off, while tapping a row opens
 * TrainingListActivity for that project.
 */
package com.zt.pmstander.techtraining;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectListActivity extends PullToRefreshListActivity{

    private ProjectAdapter adapter;
    /**
     * Shared with the adapter by reference; each element is one project as a key-value map parsed
     * from the server reply.
     */
    private List<Map<String, Object>> projects = new ArrayList<Map<String, Object>>();
    private RequestQueue requestQueue;
    private LoadingDialog progressDialog;
    /**
     * True from the start of loadProjects until its response or error callback runs; onStop reads
     * it to learn whether a load was interrupted.
     */
    private boolean loading;
    /**
     * Set in onStop when a load was in flight, so that onStart can reissue it.
     */
    private boolean loadCancelled;

    private HorizontalScrollView orgScrollView;
    /**
     * Parallel to orgIds: index i of both arrays describes the same tab.
     */
    private String[] orgNames;
    private String[] orgIds;
    /**
     * Sent as the orgId parameter; it is empty until a tab is clicked and again after a menu
     * refresh.
     */
    private String selectedOrgId = "";

    /**
     * One badge per tab, in tab order; the click listener hides them all before showing the
     * selected one.
     */
    List<BadgeView> orgBadges = new ArrayList<BadgeView>();
    /**
     * Badge of the last clicked tab, hidden by the refresh menu item; it stays null until a tab is
     * clicked.
     */
    BadgeView selectedBadge;

    /**
     * Maps style code 1 to the yellow icon and 2 to the red one; any other code hides the view
     * with INVISIBLE, so it still takes up its space in the row.
     */
    void setLightImage(ImageView light,int lightStytle) {
        switch(lightStytle)
        {
            default:
                light.setVisibility(View.INVISIBLE);
                break;
            case 1:
                light.setVisibility(View.VISIBLE);
                light.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_light_yellow));
                break;
            case 2:
                light.setVisibility(View.VISIBLE);
                light.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_light_red));
                break;
        }
    }

    /**
     * Order matters: progressDialog, requestQueue and adapter must exist before loadProjects runs,
     * because it shows the dialog, enqueues on the queue and its callback notifies the adapter.
     */
    void initData()
    {
        Resources res = this.getResources();
        orgNames = res.getStringArray(R.array.orgName);
        orgIds = res.getStringArray(R.array.orgId);
        createOrgTabs();
        progressDialog = new LoadingDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        adapter = new ProjectAdapter(projects,this);
        this.setListAdapter(adapter);
        loadProjects();
        // Each size change of the base view starts another load, whose result is appended to
        // projects without clearing the list or resetting the offset.
        setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                loadProjects();
            }
        });

    }

    /**
     * Builds one tab per entry of orgNames inside the orgView container; orgIds must have at least
     * as many entries, or orgIds[i] throws ArrayIndexOutOfBoundsException.
     */
    void createOrgTabs()
    {
        orgScrollView = (HorizontalScrollView)findViewById(R.id.orgScrollView);

        for(int i=0;i<orgNames.length;i++)
        {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pmstander_ploe_org_item, null);
            TextView tv = (TextView)ll.findViewById(R.id.orgName);
            tv.setText(orgNames[i]);
            ll.setOnClickListener(new OrgClickListener());
            LinearLayout orgView = (LinearLayout) orgScrollView.findViewById(R.id.orgView);
            orgView.addView(ll);
            // The badge wraps the inflated tab and marks it as selected; OrgClickListener shows it
            // and hides the others.
            BadgeView badge = new BadgeView(this,ll);
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge.setText("i");
            badge.setTextColor(Color.WHITE);
            badge.setBadgeBackgroundColor(Color.RED);
            badge.setTextSize(8);
            orgBadges.add(badge);
            // The tag carries both the organization id and the badge, so one listener class can
            // tell which tab was clicked and which badge to show.
            Map tag = new HashMap();
            tag.put("orgId",orgIds[i]);
            tag.put("badge",badge);
            ll.setTag(tag);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_constru_projectlist);
        // listView is a field of the base class, and the activity itself serves as the list's
        // scroll listener.
        listView = this.getListView();
        listView.setOnScrollListener(this);
        initData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.refrsh_menu, menu);
        ServerRequestHelper helper = new ServerRequestHelper();
        try {
            // Any exception from showing the icons is printed and ignored, so the menu still
            // appears.
            helper.showOptionalIcons(menu, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // position indexes projects directly, matching the adapter, which returns entries of the
        // same list.
        Map item = projects.get(position);

        Intent intent = new Intent(this,TrainingListActivity.class);
        // Values are concatenated with an empty string, so a missing key arrives as the text
        // "null"; TrainingListActivity reads these two extras in init.
        intent.putExtra("projectName",""+item.get("projectName"));
        intent.putExtra("projectId",""+item.get("projectId"));
        startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // Refresh drops the organization filter: it hides the selected badge, empties the
                // list, and resets orgId to empty and the offset to 0 before loading again.
                if(selectedBadge!=null)
                {
                    selectedBadge.hide();
                }
                projects.clear();
                adapter.notifyDataSetChanged();
                selectedOrgId = "";
                setStart(0);
                loadProjects();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops every queued request tagged with this activity; a cancelled Volley request calls
        // neither listener, so loading stays true and is copied into loadCancelled.
        requestQueue.cancelAll(this);
        loadCancelled = loading;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reissues the load that onStop cut off; the offset is unchanged, so the same page is
        // requested again.
        if (loadCancelled) {
            loadCancelled = false;
            loadProjects();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's worker threads once the activity is gone.
        requestQueue.stop();
    }


    /**
     * Replies are appended and never replace projects, so callers that want a fresh list clear it
     * and call setStart(0) first.
     */
    void loadProjects()
    {
        progressDialog.show();
        loading = true;
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/pad.do?method=getPMProjectListForTechTrain",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply text is parsed into one map per project and appended after any
                        // rows already shown.
                        List<Map<String,Object>> result = JsonUtils2.jsonToMapList(response);
                        loading = false;
                        projects.addAll(result);
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list is left as it was, and a centered long toast reports
                        // the error.
                        loading = false;
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // start and limit come from the base class's paging state, and orgId comes from
                // the selected tab; the first load and the refresh path send an empty orgId.
                Map<String, String> params = new HashMap<String, String>();
                params.put("start",""+getStart());
                params.put("limit",""+getLimit());
                params.put("orgId",selectedOrgId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The session id from AppConfig is sent as the JSESSIONID cookie with each
                // request.
                Map headers = new HashMap<String, String>();
                headers.put("Cookie","JSESSIONID=" + AppConfig.getToken());

                return headers;
            }
        };
        // Tagging the request with the activity lets onStop cancel it through cancelAll(this).
        request.setTag(this);
        requestQueue.add(request);
    }


    /**
     * Holds the same list object as projects, so clearing or appending there and then calling
     * notifyDataSetChanged is enough to update the rows.
     */
    class ProjectAdapter extends BaseAdapter {

        private List items ;
        private Context ctx ;

        public ProjectAdapter(List items , Context ctx) {
            this.items = items ;
            this.ctx = ctx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProjectViewHolder holder ;
            Map item = (Map) items.get(position);
            // Each inflated row keeps a ProjectViewHolder in its tag, so recycled rows skip the
            // findViewById lookups.
            if(convertView == null) {

                convertView = View.inflate(ctx, R.layout.pmstander_constru_projectlist_item, null) ;

                holder = new ProjectViewHolder() ;

                holder.light = (ImageView) convertView.findViewById(R.id.light);
                holder.mainText = (TextView) convertView.findViewById(R.id.textViewMainListItem) ;
                holder.subText = (TextView) convertView.findViewById(R.id.textViewSubListItem) ;


                convertView.setTag(holder);
            }else {
                holder = (ProjectViewHolder) convertView.getTag() ;
            }
            holder.mainText.setText(""+item.get("projectName"));
            // Absent keys print as null inside this summary of the organization and three
            // managers.
            holder.subText.setText("区域公司:"+item.get("orgName") +"   项目经理:"+item.get("projectManager")
                    +"   技术管理人:"+item.get("technicalManager")+"   技术负责人:"+item.get("technicalDirector"));

            return convertView ;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not project ids; the click handler reads projectId from the
            // map instead.
            return position;
        }
    }

    /**
     * Cached child views of one project row, stored as the row's tag.
     */
    class ProjectViewHolder {
        ImageView light ;
        TextView mainText ;
        TextView subText ;
    }


    class OrgClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // createOrgTabs put this tag map on the tab.
            Map tag = (Map)v.getTag();
            selectedOrgId = (String)tag.get("orgId");

            // Every badge is handled first, then the selected one, so only the clicked tab ends in
            // the show() state.
            for(BadgeView badge:orgBadges)
            {
                badge.hide();
            }
            selectedBadge = (BadgeView)tag.get("badge");
            selectedBadge.show();


            // Emptying the list and resetting the offset to 0 makes the new organization's first
            // page replace the previous results.
            projects.clear();
            adapter.notifyDataSetChanged();
            setStart(0);
            loadProjects();


        }

    }

}
