/*
 * Shows the masonry measurement summary, one row per sub-organization, with a total score rate and
 * six item rates. onCreateView creates the dialog, list and adapter. loadSummary is called with a
 * year and a query type, posts them to the server and rebuilds items from the reply. loadSummary
 * must be called only after onCreateView, because the loading dialog and adapter it uses are
 * created there.
 */
package com.zt.pm2.datacenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.zt.base.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有子公司的汇总信息
 */
public class MeasureMasonryFragment extends Fragment {

    private View rootView;
    private StickyListHeadersListView listView;
    private OrgStickyAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Rows that loadSummary rebuilds in place. The same list object is passed to the adapter in
     * onCreateView and is never reassigned.
     */
    private List items = new ArrayList();

    /**
     * Both arguments are final because the anonymous request reads them later, in getParams.
     */
    public void loadSummary(final String year, final String queryType) {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(LoginTimeoutStringRequest.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getMasonrySumForDataCenter", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Map<String, Object>> objects = JsonUtils2.jsonToMapList(response);
                // Old rows are cleared first, so an empty reply leaves an empty list. A failed
                // request keeps the previous rows and only closes the dialog.
                items.clear();
                for (int i = 0, size = objects.size(); i < size; i++) {
                    Map<String, Object> obj = objects.get(i);
                    Map item = new HashMap();
                    item.put("title", "" + obj.get("subOrgName"));
                    // After the total, each scorePercentItemN value is formatted as a percentage
                    // and paired with its label, two items per line.
                    item.put("subTitle", "总得分率:" + JsonUtils2.formatPercent(obj.get("totalScore")) +
                            "\n表面平整度:" + JsonUtils2.formatPercent(obj.get("scorePercentItem1")) + "    垂直度:" + JsonUtils2.formatPercent(obj.get("scorePercentItem2")) +
                            "\n门窗洞口尺寸:" + JsonUtils2.formatPercent(obj.get("scorePercentItem3")) + "    门窗洞口标高:" + JsonUtils2.formatPercent(obj.get("scorePercentItem4")) +
                            "\n墙体防开裂节点:" + JsonUtils2.formatPercent(obj.get("scorePercentItem5")) + "    房间方正度:" + JsonUtils2.formatPercent(obj.get("scorePercentItem6")));
                    // orgId and orgName are stored in each row next to title and subTitle, for the
                    // adapter.
                    item.put("orgId", "" + obj.get("orgId"));
                    item.put("orgName", "" + obj.get("orgName"));
                    items.add(item);
                }
                adapter.notifyDataSetChanged();
                // The dialog closes only after the adapter has been told about the new rows.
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
                map.put("year", year);
                map.put("queryType", queryType);

                return map;
            }
        };
        VolleyManager.getInstance(getContext()).addToRequestQueue(request);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pm2_areacheck_com, null);
        loadingDialog = new LoadingDialog(getContext());
        adapter = new OrgStickyAdapter(getContext(), items);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
        listView.setSelector(R.color.transparent);
        listView.setAdapter(adapter);
        return rootView;
    }
}
