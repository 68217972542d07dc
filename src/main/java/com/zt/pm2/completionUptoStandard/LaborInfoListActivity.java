/*
 * Lists the labour-cost records under the record id from the intent, one row per record showing
 * its constructType, and opens a detail screen for a tapped row. loadLaborList fetches records in
 * pages, taking start and limit from the base list activity. A reply for start 0 replaces
 * laborList, and any other start adds to it. The adapter shows that same list, so changing it and
 * calling notifyDataSetChanged updates the screen. Loads start on creation, on each size change,
 * from the refresh item, and on restart after onStop cancels pending requests.
 */
package com.zt.pm2.completionUptoStandard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人工费基础信息
 * 
 */
@SuppressLint("InflateParams")
public class LaborInfoListActivity extends PullToRefreshListActivity
{
    private LoadingDialog progressDialog;
    /**
     * Rows shown by the list. It is passed by reference to the adapter and indexed directly by
     * onListItemClick.
     */
    private List<Map<String, Object>> laborList = new ArrayList();
    private LaborInfoAdapter laborAdapter;
    private RequestQueue requestQueue;
    /**
     * Read from the "id" extra and sent as parentId with every page request.
     */
    private String recordId;

    /**
     * Shows each record map as one left-aligned line holding its constructType; a missing value
     * shows as "null".
     */
    class LaborInfoAdapter extends BaseAdapter
    {
        private Context context;
        private List laborList;

        public LaborInfoAdapter(List laborList, Context context)
        {
            this.laborList = laborList;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Map map = (Map) laborList.get(position);
            LaborInfoListActivity.LaborRowHolder holder;
            if (convertView == null)
            {
                // Only a new row is set up here; a recycled row reuses the holder stored in its
                // tag.
                convertView = View.inflate(this.context, R.layout.pm2_list_view_item, null);

                holder = new LaborInfoListActivity.LaborRowHolder();

                holder.constructTypeText = (TextView) convertView.findViewById(R.id.fieldContent);
                holder.constructTypeText.setGravity(Gravity.LEFT);

                convertView.setTag(holder);
            }
            else
            {
                holder = (LaborInfoListActivity.LaborRowHolder) convertView.getTag();
            }
            holder.constructTypeText.setText(map.get("constructType") + "");

            return convertView;
        }

        @Override
        public int getCount()
        {
            return laborList.size();
        }

        @Override
        public Object getItem(int index)
        {
            return laborList.get(index);
        }

        @Override
        public long getItemId(int index)
        {
            return index;
        }

    }

    class LaborRowHolder
    {
        TextView labelText, constructTypeText;
    }

    /**
     * Loads one page of labour records for recordId and appends it; the first page (start 0)
     * replaces the list. The start and limit are read when Volley builds the request body, not
     * when the request is queued.
     */
    void loadLaborList()
    {
        // The dialog has no pending count, so the first reply or error closes it.
        progressDialog.show();

        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getLaborInformationStore",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        List<Map<String, Object>> newMapList = JsonUtils2.jsonToMapList(response);
                        // A later page is added after the rows already shown; the first page
                        // replaces them.
                        if (getStart() == 0) laborList.clear();
                        laborList.addAll(newMapList);

                        laborAdapter.notifyDataSetChanged();

                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", getStart() + "");
                params.put("limit", getLimit() + "");
                params.put("parentId", recordId);
                return params;
            }

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                // Session cookie built from the stored token.
                headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
                return headers;
            }

        };
        // The activity tag lets onStop cancel this request.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm2_laborinfo_list);
        
        listView = getListView();
        listView.setOnScrollListener(this);
        
        Intent intent = getIntent();

        recordId = intent.getStringExtra("id");

        progressDialog = new LoadingDialog(this);
        requestQueue = Volley.newRequestQueue(this);

        laborAdapter = new LaborInfoAdapter(laborList, this);

        setListAdapter(laborAdapter);
        // Loads the first page on creation, then the next page each time the list is scrolled to
        // its end.
        loadLaborList();
        
        
        // Each reported size change starts another load with the current start and limit.
        setOnSizeChangedListener(new OnSizeChangedListener()
        {

            @Override
            public void onSizeChanged(int w, int h)
            {
                loadLaborList();
            }
        });
    }


    /**
     * Hides the query item. Any exception from showOptionalIcons is printed, and the menu is still
     * returned.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.template_menu, menu);
        menu.findItem(R.id.menu_news_query).setVisible(false);

        ServerRequestHelper requestHelper = new ServerRequestHelper();
        try
        {
            requestHelper.showOptionalIcons(menu, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * position indexes laborList, which is the list the adapter shows.
     */
    protected void onListItemClick(ListView listView, View view, int position, long id)
    {
        super.onListItemClick(listView, view, position, id);
        Map map = laborList.get(position);

        Intent intent = new Intent(this, LaborRecordDetailActivity.class);
        // Passes the same extras, "id" plus a "recordMap" ValueMapHolder, that
        // FinalScoreDetailActivity reads. A missing "id" is sent as the text "null".
        intent.putExtra("id", map.get("id") + "");
        ValueMapHolder requestParams = new ValueMapHolder();
        requestParams.setValues(map);

        Bundle bundle = new Bundle();
        bundle.putSerializable("recordMap", requestParams);

        intent.putExtras(bundle);

        startActivity(intent);

    }

    /**
     * Refresh restarts from the first page, so its reply replaces the list. The query item only
     * returns true.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_news_refresh:
                setStart(0);
                loadLaborList();
                return true;
            case R.id.menu_news_query:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels the requests tagged with this activity and closes the dialog itself, because Volley
     * calls neither listener for a cancelled request.
     */
    public void onStop()
    {
        super.onStop();
        requestQueue.cancelAll(this);
        progressDialog.dismiss();
    }

    protected void onRestart()
    {
        super.onRestart();
        // A load cancelled at stop is started again on return, from the first page.
        setStart(0);
        loadLaborList();
    }
}
