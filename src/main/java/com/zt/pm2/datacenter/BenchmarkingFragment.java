/*
 * Shows benchmarking counts for one year, one row per sub-organization, grouped under sticky
 * headers by organization, and opens GroupBenchmarkingListActivity with a filter when a count is
 * tapped. setYear stores the year and calls loadData, which posts it and on success refills the
 * shared items list in place and notifies BenchmarkAdapter. Each row shows a creation count, a
 * group-submission count, and pass and fail counts for on-site evaluation, video evaluation and
 * their totals. Every count except the creation count gets a click listener that builds a filter
 * map from the row's subOrgId and the current year, adding evalType and result as needed.
 * openGroupBenchmarking sends that map on as a Serializable ValueMapHolder.
 */
package com.zt.pm2.datacenter;

import android.content.Context;
import android.content.Intent;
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
import com.evtatro.data.ValueMapHolder;
import com.evtatro.data.AppConfig;
import com.zt.pm2.groupbenchmarking.GroupBenchmarkingListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BenchmarkingFragment extends Fragment {

    /**
     * This is a raw list of server row maps, shared by reference with BenchmarkAdapter.
     */
    private List items = new ArrayList();
    private View rootView;
    private LoadingDialog loadingDialog;
    private StickyListHeadersListView listView;
    private BenchmarkAdapter adapter;

    /**
     * The request reads this field, and so do the row click handlers; the handlers read it when
     * tapped, not when the row was bound.
     */
    private String year = "";


    /**
     * The filter map is wrapped in a ValueMapHolder so it can travel as a Serializable extra under
     * the key "map".
     */
    private void openGroupBenchmarking(Map map) {

        Intent intent = new Intent(getActivity(), GroupBenchmarkingListActivity.class);

        ValueMapHolder valueMapHolder = new ValueMapHolder();
        valueMapHolder.setValues(map);

        Bundle bundle = new Bundle();
        bundle.putSerializable("map", valueMapHolder);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * loadingDialog and adapter come from onCreateView, so this depends on the view having been
     * created.
     */
    void loadData() {

        loadingDialog.show();

        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getBenchmarkingSumForGroup",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        List<Map<String, Object>> mapList = JsonUtils2.jsonToMapList(s);

                        // Clear-then-addAll keeps the list object the adapter holds, so the
                        // notification redraws the new rows.
                        items.clear();
                        items.addAll(mapList);

                        adapter.notifyDataSetChanged();

                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // A failed request only closes the dialog, and the previous rows stay in place.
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


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pm2_datacenter_bench, null);


        loadingDialog = new LoadingDialog(getContext());

        adapter = new BenchmarkAdapter(getContext(), items);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
        listView.setSelector(R.color.transparent);
        listView.setAdapter(adapter);


        return rootView;
    }


    /**
     * Every call reloads, even for an unchanged year.
     */
    public void setYear(String year) {

        this.year = year;

        loadData();
    }


    /**
     * Rows are raw server maps; header grouping and the click filters both come from each row's
     * map.
     */
    private class BenchmarkAdapter extends BaseAdapter implements StickyHeaderAdapter {
        private Context context;
        private List items;

        public BenchmarkAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {


            // The header for a group shows the orgName of the row at the given position.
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
            // Rows with equal ids share one header. For example, an orgId of "org_0012" gives
            // "0012" and the id 12. An orgId shorter than four characters or with a non-numeric
            // rest throws.
            Map item = (Map) getItem(position);

            // the header id is the numeric part of orgId after its first four characters
            return Long.parseLong(item.get("orgId").toString().substring(4));
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map bean = (Map) getItem(position);

            ItemHolder holder;

            if (convertView == null) {
                // A new view and its nine TextView lookups happen only when no recycled view is
                // supplied; a recycled view brings its ItemHolder in the tag.
                convertView = View.inflate(context, R.layout.item_pm2_datacenter_bench, null);

                holder = new ItemHolder();

                holder.subOrgName = (TextView) convertView.findViewById(R.id.subOrgName);

                holder.createCount = (TextView) convertView.findViewById(R.id.createCount);

                holder.sendToGroupCount = (TextView) convertView.findViewById(R.id.sendToGroupCount);

                holder.resultPass0 = (TextView) convertView.findViewById(R.id.resultPass0);
                holder.resultPass1 = (TextView) convertView.findViewById(R.id.resultPass1);
                holder.resultPass2 = (TextView) convertView.findViewById(R.id.resultPass2);

                holder.resultNotPass0 = (TextView) convertView.findViewById(R.id.resultNotPass0);
                holder.resultNotPass1 = (TextView) convertView.findViewById(R.id.resultNotPass1);
                holder.resultNotPass2 = (TextView) convertView.findViewById(R.id.resultNotPass2);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }


            // Each label is concatenated with the raw map value, so a missing count shows as
            // "null".
            holder.subOrgName.setText("" + bean.get("subOrgName"));
            holder.createCount.setText("拟创标杆个数:" + bean.get("createCount"));
            holder.sendToGroupCount.setText("申请集团验评个数:" + bean.get("sendToGroupCount"));

            holder.resultPass0.setText("现场验评:" + bean.get("sceneEvalCountPass"));
            holder.resultPass1.setText("视频验评:" + bean.get("vedioEvalCountPass"));
            holder.resultPass2.setText("总数:" + bean.get("totalPass"));

            holder.resultNotPass0.setText("现场验评:" + bean.get("sceneEvalCountUnpass"));
            holder.resultNotPass1.setText("视频验评:" + bean.get("vedioEvalCountUnpass"));
            holder.resultNotPass2.setText("总数:" + bean.get("totalUnpass"));


            // Listeners are set again on every bind because views are recycled; without this, a
            // reused view would open the filter of the row it first showed.
            holder.sendToGroupCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The group-submission filter carries only subOrgId and year, with no evalType
                    // or result.
                    Map map = new HashMap<>();
                    map.put("subOrgId", bean.get("subOrgId"));
                    map.put("year", year);

                    openGroupBenchmarking(map);
                }
            });

            holder.resultPass0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Pass filters use result "1" and fail filters result "0", and evalType names
                    // the evaluation kind with the same text as the row label.
                    Map map = new HashMap<>();
                    map.put("subOrgId", bean.get("subOrgId"));
                    map.put("year", year);
                    map.put("evalType", "现场验评");
                    map.put("result", "1");

                    openGroupBenchmarking(map);
                }
            });
            holder.resultPass1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map map = new HashMap<>();
                    map.put("subOrgId", bean.get("subOrgId"));
                    map.put("year", year);
                    map.put("evalType", "视频验评");
                    map.put("result", "1");

                    openGroupBenchmarking(map);
                }
            });
            holder.resultPass2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The total counts leave out evalType, so only subOrgId, year and result
                    // filter the list.
                    Map map = new HashMap<>();
                    map.put("subOrgId", bean.get("subOrgId"));
                    map.put("year", year);
                    map.put("result", "1");

                    openGroupBenchmarking(map);
                }
            });
            holder.resultNotPass0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This is the on-site fail filter, the result "0" counterpart of the on-site
                    // pass filter above.
                    Map map = new HashMap<>();
                    map.put("subOrgId", bean.get("subOrgId"));
                    map.put("year", year);
                    map.put("evalType", "现场验评");
                    map.put("result", "0");

                    openGroupBenchmarking(map);
                }
            });
            holder.resultNotPass1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map map = new HashMap<>();
                    map.put("subOrgId", bean.get("subOrgId"));
                    map.put("year", year);
                    map.put("evalType", "视频验评");
                    map.put("result", "0");

                    openGroupBenchmarking(map);
                }
            });
            holder.resultNotPass2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The fail total, like the pass total, filters only by subOrgId, year and
                    // result "0".
                    Map map = new HashMap<>();
                    map.put("subOrgId", bean.get("subOrgId"));
                    map.put("year", year);
                    map.put("result", "0");

                    openGroupBenchmarking(map);
                }
            });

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
            return position;
        }

        /**
         * The header view caches its title TextView here through the view tag.
         */
        private class HeaderHolder {

            TextView title;


        }


        /**
         * These fields hold the nine row TextViews, so binding a recycled row needs no
         * findViewById calls.
         */
        private class ItemHolder {

            TextView subOrgName;

            TextView createCount;

            TextView sendToGroupCount;

            TextView resultPass0;
            TextView resultPass1;
            TextView resultPass2;

            TextView resultNotPass0;
            TextView resultNotPass1;
            TextView resultNotPass2;

        }
    }


}
