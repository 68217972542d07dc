/*
 * Shows measured-quality scores for each sub-organization, with one tab per organization in a
 * horizontal strip. loadOrgs fetches the organizations, rebuilds the tabs, selects the first one
 * and then calls loadMeasures for it. Tapping a tab (onClick) moves the highlight and reloads
 * measures for that organization. Both requests read the shared year, queryType, orgId and orgName
 * fields, and their replies refill the measures list that MeasureAdapter shows under sticky
 * organization headers. onCreateView must run before any load, because it creates the dialog, the
 * adapter and the tab container.
 */
package com.zt.pm2.datacenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.zt.base.stickylistheaders.StickyHeaderAdapter;
import com.zt.base.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureFragment extends Fragment implements View.OnClickListener {

    /**
     * Row maps built by loadMeasures. MeasureAdapter keeps this same list object, so it is cleared
     * and refilled in place, followed by notifyDataSetChanged, and never replaced.
     */
    private List measures = new ArrayList();
    private MeasureAdapter adapter;
    private StickyListHeadersListView listView;
    private LoadingDialog loadingDialog;
    /**
     * year and queryType stay null until setQueryAndReload sets them. They are sent unchanged with
     * both requests.
     */
    private String year;
    private String queryType;
    /**
     * Organization sent with loadMeasures. loadOrgs sets it to the first organization, and onClick
     * sets it to the tapped one.
     */
    private String orgId = "";
    private String orgName = "";

    private List orgs;  //组织列表
    /**
     * One label per tab, in the same order as orgs, so a tab's "index" tag is also its position in
     * this list.
     */
    private List<TextView> orgViews = new ArrayList<>();
    /**
     * Position of the highlighted tab in orgViews. loadOrgs resets it to 0 whenever it rebuilds
     * the tabs, so it never points past the new list.
     */
    private int selectedIndex = 0;

    private HorizontalScrollView orgScrollView;
    LinearLayout orgContainer; //组织TabView列表容器

    @Override
    public void onClick(View v) {
        // loadOrgs attached this tag with the keys orgId, orgName and index, so only those tab
        // labels can use this listener.
        Map tag = (Map) v.getTag();
        int index = Integer.parseInt(tag.get("index").toString());
        this.orgId = (String) tag.get("orgId");
        this.orgName = (String) tag.get("orgName");

        Log.e("measure", selectedIndex + "");
        // The previously selected tab is restored to the plain style before the tapped one is
        // highlighted. Because of this order, tapping the current tab again still leaves it
        // highlighted.
        TextView selectedTabView = orgViews.get(selectedIndex);
        selectedTabView.setBackgroundResource(R.drawable.x_button_radius_blue);
        selectedTabView.setTextColor(Color.parseColor("#33B5E5"));

        v.setBackgroundResource(R.drawable.x_button_radius_select);
        ((TextView) v).setTextColor(Color.WHITE);
        // The new index is stored only after the old tab has been reset, because the reset reads
        // the old value.
        this.selectedIndex = index;

        loadMeasures();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pm2_measure_total, null);
        loadingDialog = new LoadingDialog(getContext());
        adapter = new MeasureAdapter(getContext(), measures);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
        listView.setSelector(R.color.transparent);
        listView.setAdapter(adapter);
        // Views are bound before loadOrgs, because its reply adds tabs to orgContainer.
        bindViews(rootView);

        // Uses whatever year and queryType are held at this point; they are null until
        // setQueryAndReload has been called.
        loadOrgs();

        return rootView;
    }

    void bindViews(View rootView) {
        orgScrollView = (HorizontalScrollView) rootView.findViewById(R.id.orgScrollView);
        orgContainer = (LinearLayout) orgScrollView.findViewById(R.id.orgView);
    }

    /**
     * Fetches scores for the selected organization and rebuilds measures with one row per
     * sub-organization. Each row holds a title, a multi-line subTitle of formatted scores and
     * rates, and subOrgId, orgId and orgName. The adapter's header uses orgId and orgName. On
     * error the dialog closes and the earlier rows stay.
     */
    public void loadMeasures() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(LoginTimeoutStringRequest.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getActualMeasureForDataCenter", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Map<String, Object>> objects = JsonUtils2.jsonToMapList(response);
                measures.clear();
                for (int i = 0, size = objects.size(); i < size; i++) {
                    Map<String, Object> obj = objects.get(i);
                    Map item = new HashMap();
                    // String concatenation turns a missing field into the text "null" instead of
                    // failing.
                    item.put("title", "" + obj.get("subOrgName"));
                    item.put("subTitle", "实测个数:" + obj.get("totalProject") + "    综合得分:" + JsonUtils2.formatFloat(obj.get("totalScore"))
                            + "\n实测得分:" + JsonUtils2.formatFloat(obj.get("measureScore")) + "    混凝土实测得分率:" + JsonUtils2.formatPercent(obj.get("concretePercent"))
                            + "\n砌体实测得分率:" + JsonUtils2.formatPercent(obj.get("masonryPercent")) + "    抹灰实测得分率:" + JsonUtils2.formatPercent(obj.get("plasterPercent"))
                            + "\n观感平均分:" + JsonUtils2.formatFloat(obj.get("senseScore")));
                    item.put("subOrgId", "" + obj.get("subOrgId"));
                    item.put("orgId", "" + obj.get("orgId"));
                    item.put("orgName", "" + obj.get("orgName"));
                    measures.add(item);
                }
                adapter.notifyDataSetChanged();
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Volley reads these parameters when it sends the request, so they reflect the
                // fields at that moment.
                map.put("year", year);
                map.put("queryType", queryType);
                map.put("orgId", orgId);
                map.put("orgName", orgName);
                return map;
            }
        };
        VolleyManager.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * 子公司列表
     */
    public void loadOrgs() {
        // The dialog closes when this reply arrives and opens again through the chained
        // loadMeasures call.
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(LoginTimeoutStringRequest.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getOrgInfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                orgs = JsonUtils2.jsonToMapList(response);

                // Tabs, their label list and the selection are reset together, so orgViews, orgs
                // and selectedIndex stay aligned.
                orgContainer.removeAllViews();
                orgViews.clear();
                selectedIndex = 0;
                // With no organizations the measure rows are cleared as well, so rows from an
                // earlier query do not remain. orgId and orgName keep their old values.
                if (orgs.size() == 0) {
                    //无公司，则不显示所有
                    measures.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }

                for (int i = 0; i < orgs.size(); i++) {
                    // Each tab is inflated from item_com, and its orgName label, not the inflated
                    // root, becomes the clickable tab.
                    View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_com, null);
                    TextView orgName = (TextView) itemView.findViewById(R.id.orgName);
                    orgViews.add(orgName);

                    Map map = (Map) orgs.get(i);
                    orgName.setText("" + map.get("orgName"));
                    orgName.setOnClickListener(MeasureFragment.this);
                    orgContainer.addView(itemView);
                    Map tag = new HashMap();
                    tag.put("orgId", "" + map.get("orgId"));
                    tag.put("orgName", "" + map.get("orgName"));
                    tag.put("index", i);
                    orgName.setTag(tag);

                    if (i == 0) {
                        orgName.setBackgroundResource(R.drawable.x_button_radius_select);
                        orgName.setTextColor(Color.WHITE);
                    }
                }

                // The first organization becomes the selection. For example, orgs [A, B] sets
                // orgId and orgName to A's values before its measures load.
                Map orgMap = (Map) orgs.get(0);
                orgId = "" + orgMap.get("orgId");
                orgName = "" + orgMap.get("orgName");

                loadMeasures();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("year", year);
                map.put("queryType", queryType);
                return map;
            }
        };
        VolleyManager.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Replaces the query and reloads everything, starting from the organization list, which moves
     * the selection back to the first tab. The view must already exist, because loadOrgs uses the
     * loading dialog.
     */
    public void setQueryAndReload(String year, String value) {
        this.year = year;
        this.queryType = value;
        loadOrgs();
    }

    /**
     * Adapter over the measures list, which it keeps by reference and does not copy. Each row
     * shows its title and subTitle, and the sticky header shows the row's orgName.
     */
    private class MeasureAdapter extends BaseAdapter implements StickyHeaderAdapter {

        private List items;
        private Context context;

        public MeasureAdapter(Context context, List items) {
            this.items = items;
            this.context = context;
        }

        private class HeaderHolder {
            TextView titleView;
        }


        private class ItemHolder {
            TextView titleView;
            TextView subTitleView;
        }

        /**
         * Reuses the holder stored on a recycled header view, so findViewById runs only when a new
         * header is inflated.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            Map item = (Map) getItem(position);
            HeaderHolder holder;
            if (convertView == null) {
                holder = new HeaderHolder();
                convertView = View.inflate(context, R.layout.z_base_header, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }
            holder.titleView.setText("" + item.get("orgName"));
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            Map item = (Map) getItem(position);
            // Drops the first four characters of orgId and parses the rest as a long, so orgId
            // must be longer than four characters with only digits after them. For example,
            // "abcd12" gives 12. Rows with the same orgId get the same header id.
            return Long.parseLong(item.get("orgId").toString().substring(4));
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

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final Map item = (Map) getItem(position);

            final ItemHolder holder;
            // As with headers, a recycled row already carries its ItemHolder in its tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_pm2_datacenter_measure, null);
                holder = new ItemHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.subTitleView = (TextView) convertView.findViewById(R.id.subTitle);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            holder.titleView.setText("" + item.get("title"));
            holder.subTitleView.setText("" + item.get("subTitle"));

            return convertView;
        }
    }
}
