/*
 * Loads per-organization statistics for tower cranes and shows them in a sticky-header list,
 * mirroring the elevator fragment except for the type value and the metrics shown. loadData posts
 * the start date, end date and a fixed type, then replaces the contents of the shared data list
 * with one map per returned row: a title, a multi-line subtitle, orgId and orgName for
 * OrgStickyAdapter. The dialog and adapter are created in onCreateView, which also runs the first
 * load, so the date setters depend on the view existing, since each reloads immediately.
 */
package com.zt.pm2.datacenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.zt.base.stickylistheaders.StickyListHeadersListView;
import com.evtatro.data.AppConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipTowerFragment extends Fragment {
    private View rootView;
    private LoadingDialog progressDialog;
    private StickyListHeadersListView stickyListView;

    private OrgStickyAdapter adapter;
    /**
     * The adapter holds this same list; it is refilled in place so only notifyDataSetChanged is
     * needed afterwards.
     */
    private List data = new ArrayList();
    /**
     * Empty strings until the activity pushes a picked date; they are sent as parameters either
     * way.
     */
    private String startDate = "", endDate = "";
    /**
     * Selects the tower-crane rows from the endpoint shared with the elevator fragment.
     */
    private String type = "塔吊";

    /**
     * Null or empty input gives "", a negative number gives "/", and any other value is formatted
     * with up to two decimals, so 0.5 stays 0.5 and 12.0 shows as 12. Both the parsed value and
     * the result of the sign test are written to the log at error level before the check.
     */
    private String formatValue(Object value) {
        if (null == value || TextUtils.isEmpty(value.toString())) {
            return "";
        }
        float tmpValue = Float.parseFloat(value.toString());
        Log.e("fenwick", tmpValue + "");
        Log.e("fenwick", (tmpValue < 0) + "");
        if (tmpValue < 0) {
            return "/";
        }
        DecimalFormat formater = new DecimalFormat("#.##");
        return formater.format(tmpValue);
    }
    private void loadData() {
        progressDialog.show();
        VolleyManager
                .getInstance(getContext()).addToRequestQueue(
                new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
                        + "/padPm.do?method=getEquipmentSumForGroup",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                List<Map<String, Object>> values = JsonUtils2
                                        .jsonToMapList(response);
                                // The list is emptied before refilling, so a new date range never
                                // mixes with the previous results.
                                data.clear();
                                for (int i = 0, size = values.size(); i < size; i++) {
                                    Map map = values.get(i);
                                    Map item = new HashMap();

                                    item.put("title", map.get("subOrgName") + "");
                                    // Unlike the elevator view there is no falling-protection
                                    // line; equipCount, maintenance and demolition bypass
                                    // formatValue and are concatenated as returned.
                                    item.put("subTitle", "设备台数:" + map.get("equipCount")
                                            + "\n安装备案率:" + formatValue(map.get("install"))
                                            + "   使用前抽检符合率:" + formatValue(map.get("usedBefore"))
                                            + "\n操作人员证书不符占比:" + formatValue(map.get("operateMan"))
                                            + "   登记证到期未检占比:" + formatValue(map.get("registration"))
                                            + "\n设备年限到期占比:" + formatValue(map.get("yearLimit"))
                                            + "   自有设备占比:" + formatValue(map.get("selfEquip"))
                                            + "   租赁设备占比:" + formatValue(map.get("rentEquip"))
                                            + "\n安装设备台数:" + formatValue(map.get("equipCountMonth"))
                                            + "   维保设备台数:" + map.get("maintenance")
                                            + "   拆除设备台数:" + map.get("demolition"));

                                    // Stored as strings alongside the display text; a key absent
                                    // from the response becomes the text null.
                                    item.put("orgId", "" + map.get("orgId"));
                                    item.put("orgName", "" + map.get("orgName"));

                                    data.add(item);
                                }
                                adapter.notifyDataSetChanged();
                                progressDialog.dismiss();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams()
                            throws AuthFailureError {
                        // Evaluated when Volley builds the body, so the dates sent are the ones
                        // held at that time.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("startDate", startDate);
                        map.put("endDate", endDate);
                        map.put("type", type);
                        return map;
                    }
                });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied.
        rootView = inflater.inflate(R.layout.fragment_pm2_areacheck_com,null);
        progressDialog = new LoadingDialog(getContext());

        adapter = new OrgStickyAdapter(getContext(), data);
        stickyListView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
        stickyListView.setSelector(R.color.transparent);
        stickyListView.setAdapter(adapter);
        // Runs the initial load with whatever dates are held at this point, normally empty.
        this.loadData();
        return rootView;
    }
    /**
     * Changing one bound keeps the other as it was and triggers a full reload of the list.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
        this.loadData();
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
        this.loadData();
    }
}
