/*
 * Shows the plastering measurement summary, one row per sub-organization, with a total score rate
 * and eleven item rates. onCreateView sets up the dialog, list and adapter. loadSummary posts the
 * given year and query type to the server and rebuilds items from the reply. Because the dialog
 * and adapter exist only after onCreateView, loadSummary must not be called before the view is
 * created.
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
public class MeasurePlasterFragment extends Fragment {

    private View rootView;
    private StickyListHeadersListView listView;
    private OrgStickyAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Row list that loadSummary clears and refills. It is the one object passed to the adapter, so
     * it is never reassigned.
     */
    private List items = new ArrayList();

    /**
     * The parameters are final so that getParams in the anonymous request can read them when
     * Volley sends it.
     */
    public void loadSummary(final String year, final String queryType) {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(LoginTimeoutStringRequest.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getPlasterSumForDataCenter", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Map<String, Object>> objects = JsonUtils2.jsonToMapList(response);
                // Clearing comes first, so a reply with no entries shows an empty list. On error
                // this method is not reached and the old rows stay.
                items.clear();
                for (int i = 0, size = objects.size(); i < size; i++) {
                    Map<String, Object> obj = objects.get(i);
                    Map item = new HashMap();
                    item.put("title", "" + obj.get("subOrgName"));
                    // Eleven labelled item rates follow the total, two per line and the last one
                    // alone. A missing field is passed to formatPercent as null.
                    item.put("subTitle", "总得分率:" + JsonUtils2.formatPercent(obj.get("totalScore")) +
                            "\n表面平整度:" + JsonUtils2.formatPercent(obj.get("scorePercentItem1")) + "    垂直度:" + JsonUtils2.formatPercent(obj.get("scorePercentItem2")) +
                            "\n阴阳角方正:" + JsonUtils2.formatPercent(obj.get("scorePercentItem3")) + "    地坪表面平整度:" + JsonUtils2.formatPercent(obj.get("scorePercentItem4")) +
                            "\n房间净高:" + JsonUtils2.formatPercent(obj.get("scorePercentItem5")) + "    房间开间和进深偏差:" + JsonUtils2.formatPercent(obj.get("scorePercentItem6")) +
                            "\n房间方正度:" + JsonUtils2.formatPercent(obj.get("scorePercentItem7")) + "    墙面空鼓:" + JsonUtils2.formatPercent(obj.get("scorePercentItem8")) +
                            "\n门窗洞口尺寸:" + JsonUtils2.formatPercent(obj.get("scorePercentItem9")) + "    阴阳角顺直:" + JsonUtils2.formatPercent(obj.get("scorePercentItem10")) +
                            "\n预埋线盒标高控制:" + JsonUtils2.formatPercent(obj.get("scorePercentItem11")));
                    // Besides title and subTitle, each row keeps orgId and orgName for the
                    // adapter.
                    item.put("orgId", "" + obj.get("orgId"));
                    item.put("orgName", "" + obj.get("orgName"));
                    items.add(item);
                }
                // The list is refreshed before the dialog closes. Both happen only on success.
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
