/*
 * Shows benchmarking score details for one year, one row per sub-organization, grouped under
 * sticky headers by organization. setYear stores the year and calls loadData at once, which posts
 * the year and, on success, refills the shared items list in place and notifies the adapter.
 * AnalyzeAdapter reads rows from that same list: the header text comes from orgName, the group id
 * from orgId, and each row shows subOrgName with its "!"-separated scoreDetail laid out two
 * entries per line. loadData uses the dialog and adapter built in onCreateView, so it depends on
 * the view having been created.
 */
package com.zt.pm2.datacenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.zt.base.stickylistheaders.StickyHeaderAdapter;
import com.zt.base.stickylistheaders.StickyListHeadersListView;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BenchmarkingAnalyzeFragment extends Fragment {

    /**
     * This is a raw list of server row maps, shared by reference with AnalyzeAdapter.
     */
    private List items=new ArrayList();
    private View rootView;
    private LoadingDialog loadingDialog;
    private StickyListHeadersListView listView;
    private AnalyzeAdapter adapter;

    private String year="";


    /**
     * The request posts only the year, and rows replace the list only when the server answers
     * successfully.
     */
    void loadData(){

        loadingDialog.show();

        LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getBenchmarkingDetailSumForGroup",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        List<Map<String,Object>> mapList = JsonUtils2.jsonToMapList(s);

                        // Clear-then-addAll keeps the list object the adapter holds, so the
                        // notification below is enough to redraw.
                        items.clear();
                        items.addAll(mapList);

                        adapter.notifyDataSetChanged();

                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On failure only the dialog is closed, and rows from an earlier year stay
                // visible.
                loadingDialog.dismiss();
            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();

                map.put("year", year);

                return map;
            }
        };


        VolleyManager.getInstance(getContext()).addToRequestQueue(request);
    }


    /**
     * Every call sends a request, even when the year is unchanged.
     */
    public void setYear(String year) {
        this.year=year;
        loadData();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_pm2_datacenter_bench, null);


        loadingDialog=new LoadingDialog(getContext());

        adapter = new AnalyzeAdapter(getContext(), items);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
        listView.setSelector(R.color.transparent);
        listView.setAdapter(adapter);


        return rootView;
    }



    /**
     * Rows are raw maps from the server, and getItem returns them as they are.
     */
    private class AnalyzeAdapter extends BaseAdapter implements StickyHeaderAdapter {
        private Context context;
        private List items;

        public AnalyzeAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        /**
         * The header shows the orgName of the row at the given position, and holder reuse keeps
         * recycled header views from being inflated again.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {

            Map item = (Map) getItem(position);

            HeaderHolder holder;
            if (convertView == null) {

                holder = new HeaderHolder();
                convertView = View.inflate(context, R.layout.z_base_header, null);

                holder.title = (TextView) convertView.findViewById(R.id.title);

                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }


            holder.title.setText("" + item.get("orgName"));

            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows with equal ids share a header. For example, an orgId of "org_0012" gives "0012"
            // and the id 12. An orgId shorter than four characters or with a non-numeric rest
            // throws.
            Map item = (Map) getItem(position);

            // the header id is the numeric part of orgId after its first four characters
            return Long.parseLong(item.get("orgId").toString().substring(4));
        }



        private class HeaderHolder {

            TextView title;



        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map bean = (Map) getItem(position);

            ItemHolder holder;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.z_base_item_nobac, null);

                holder = new ItemHolder();

                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.subTitle = (TextView) convertView.findViewById(R.id.subTitle);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }


            holder.title.setText("" + bean.get("subOrgName"));

            // scoreDetail is "!"-separated; show two entries per line
            StringBuilder detailBuilder=new StringBuilder();
            // String.split drops trailing empty pieces, so "a!b!" yields two parts.
            String[] parts=bean.get("scoreDetail").toString().split("!");
            for(int j=0,n=parts.length;j<n;j++){
                // For "a!b!c!d!e" the break goes after b and d, giving "a    b", "c    d" and "e"
                // on three lines; the j<n-1 test means an even count such as "a!b" gets no
                // trailing break.
                detailBuilder.append(parts[j]).append("    ");
                if(j%2==1 && j<n-1)
                    detailBuilder.append("\n");
            }
            holder.subTitle.setText(detailBuilder.toString());

            return convertView;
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
            // The item id is just the position, since rows carry no stable id of their own.
            return position;
        }

        private class ItemHolder {
            TextView title;
            TextView subTitle;

        }
    }



}
