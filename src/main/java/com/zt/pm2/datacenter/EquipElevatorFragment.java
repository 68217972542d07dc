/*
 * Loads per-organization statistics for construction elevators and shows them in a sticky-header
 * list. loadData posts the current start date, end date and a fixed equipment type, then rebuilds
 * the shared data list with one map per returned row holding a title, a multi-line subtitle, orgId
 * and orgName for OrgStickyAdapter. onCreateView creates the dialog and adapter that loadData uses
 * and runs the first load, so it must run before either date setter is called, since each setter
 * reloads immediately.
 */
package com.zt.pm2.datacenter;

import android.os.Bundle;
import android.text.TextUtils;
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

public class EquipElevatorFragment extends Fragment {
    private View rootView;
    private LoadingDialog progressDialog;
    private StickyListHeadersListView stickyListView;

    private OrgStickyAdapter adapter;
    /**
     * Passed by reference to OrgStickyAdapter; loadData clears and refills it in place, so
     * notifyDataSetChanged is enough to refresh the list.
     */
    private List data = new ArrayList();
    /**
     * Both start empty and are still sent as empty parameters until the activity pushes a picked
     * date.
     */
    private String startDate = "", endDate = "";
    /**
     * Sent as the type parameter of a shared endpoint; the tower fragment posts to the same method
     * with a different value.
     */
    private String type = "施工升降机";

    /**
     * Turns a numeric server value into display text: null or an empty string gives "", a negative
     * number gives "/", anything else keeps at most two decimals with trailing zeros dropped, so
     * 3.456 shows as 3.46 and 7.0 as 7. A non-numeric value makes Float.parseFloat throw.
     */
    private String formatValue(Object value) {
        if (null == value || TextUtils.isEmpty(value.toString())) {
            return "";
        }
        float tmpValue = Float.parseFloat(value.toString());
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
                                // Clearing first means each response replaces the previous result
                                // instead of appending to it.
                                data.clear();
                                for (int i = 0, size = values.size(); i < size; i++) {
                                    Map map = values.get(i);
                                    Map item = new HashMap();

                                    item.put("title", map.get("subOrgName") + "");
                                    // Most metrics go through formatValue, but equipCount,
                                    // maintenance and demolition are concatenated raw, so a
                                    // missing one shows as null rather than an empty string.
                                    item.put("subTitle", "设备台数:" + map.get("equipCount")
                                            + "\n安装备案率:" + formatValue(map.get("install"))
                                            + "   使用前抽检符合率:" + formatValue(map.get("usedBefore"))
                                            + "\n操作人员证书不符占比:" + formatValue(map.get("operateMan"))
                                            + "   防坠器到期未检占比:" + formatValue(map.get("fallingProofCheck"))
                                            + "\n登记证到期未检占比:" + formatValue(map.get("registration"))
                                            + "   设备年限到期占比:" + formatValue(map.get("yearLimit"))
                                            + "\n自有设备占比:" + formatValue(map.get("selfEquip"))
                                            + "   租赁设备占比:" + formatValue(map.get("rentEquip"))
                                            + "\n安装设备台数:" + formatValue(map.get("equipCountMonth"))
                                            + "   维保设备台数:" + map.get("maintenance")
                                            + "   拆除设备台数:" + map.get("demolition"));

                                    // orgId and orgName are kept as strings next to the display
                                    // text; a missing key becomes the text null.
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
                        // Read when Volley builds the body, so the dates reflect the fields at
                        // send time, not when the request was queued.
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
        // Inflated without a parent, so no layout parameters from the container are applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_pm2_areacheck_com, null);
        progressDialog = new LoadingDialog(getContext());

        adapter = new OrgStickyAdapter(getContext(), data);
        stickyListView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
        // A transparent selector means tapped rows show no highlight.
        stickyListView.setSelector(R.color.transparent);
        stickyListView.setAdapter(adapter);
        // The first load uses empty dates unless a setter has already changed them.
        this.loadData();
        return rootView;
    }

    /**
     * Each setter stores one bound and reloads at once; the other bound keeps its previous value.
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
