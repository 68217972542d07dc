/*
 * Shows the concrete measurement summary per sub-organisation in a sticky-header list.
 * onCreateView builds the list, the loading dialog and an OrgStickyAdapter over the fragment's
 * items list. loadData is called by the host screen with a year and a query type; it posts them to
 * the server and rebuilds items from the reply. Each row map carries title and subTitle text plus
 * orgId and orgName values for the adapter.
 */
package com.zt.pm2.datacenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.zt.base.stickylistheaders.StickyListHeadersListView;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureConcreteFragment extends Fragment {
    private StickyListHeadersListView listView;

    private View rootView;
    private com.zt.LoadingDialog progressDialog;
    private OrgStickyAdapter adapter;
    /**
     * Passed by reference to the adapter, so loadData changes it in place and then only notifies
     * the adapter.
     */
    private List items = new ArrayList();

    /**
     * Replaces the whole list on each successful reply instead of appending. It requires
     * onCreateView to have run first, because progressDialog and adapter are created there.
     */
    public void loadData(final String year, final String queryType) {
        progressDialog.show();
        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getConcreteSumForDataCenter",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<Map<String, Object>> mapList = JsonUtils2.jsonToMapList(response);
                        // Clearing inside the listener keeps the old rows on screen until new data
                        // arrives.
                        items.clear();
                        int length = mapList.size();
                        for (int i = 0; i < length; i++) {
                            Map map = mapList.get(i);
                            Map tMap = new HashMap();
                            tMap.put("title", "" + map.get("subOrgName"));
                            // Each score is passed through JsonUtils2.formatPercent before it is
                            // placed in the label.
                            tMap.put("subTitle",
                                    "总得分率:" + JsonUtils2.formatPercent(map.get("totalScore"))
                                            + "\n截面尺寸:" + JsonUtils2.formatPercent(map.get("scorePercentItem1"))
                                            + "   表面平整度:" + JsonUtils2.formatPercent(map.get("scorePercentItem2"))
                                            + "\n垂直度:" + JsonUtils2.formatPercent(map.get("scorePercentItem3"))
                                            + "   顶板水平度:" + JsonUtils2.formatPercent(map.get("scorePercentItem4"))
                                            + "\n楼板厚度:" + JsonUtils2.formatPercent(map.get("scorePercentItem5")));

                            // orgId and orgName are copied into the row map alongside the display
                            // text, since the adapter receives these same maps.
                            tMap.put("orgId", "" + map.get("orgId"));
                            tMap.put("orgName", "" + map.get("orgName"));
                            items.add(tMap);
                        }
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes and the previous rows stay in place.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("year", year);
                requestParams.put("queryType", queryType);
                return requestParams;
            }
        };
        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pm2_areacheck_com, null);
        progressDialog = new com.zt.LoadingDialog(getContext());
        // The adapter shares items with this fragment, so it sees every later rebuild done by
        // loadData.
        adapter = new OrgStickyAdapter(getContext(), items);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
        listView.setSelector(R.color.transparent);
        listView.setAdapter(adapter);

        return rootView;
    }
}
