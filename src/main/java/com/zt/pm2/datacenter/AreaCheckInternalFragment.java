/*
 * Loads and lists the internal-management ranking for a year and a check name, reloading once both
 * are non-empty. Each setter stores its value and calls loadRanking only if the other value is
 * already set. loadRanking posts both values to its own endpoint. The response rebuilds the shared
 * items list with one map per organization, whose subtitle lists the section scores, and then
 * refreshes the sticky-header adapter created in onCreateView, which inflates the same layout as
 * the company ranking.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**企业内部管理排名
 */
public class AreaCheckInternalFragment extends Fragment {
    private View rootView;
    private LoadingDialog loadingDialog;
    private StickyListHeadersListView listView;
    private OrgStickyAdapter adapter;
    /**
     * The adapter holds this same list, so refilling it here and calling notifyDataSetChanged is
     * how new results appear.
     */
    private List items = new ArrayList();

    /**
     * Empty defaults keep both setters from loading until each value has been supplied once.
     */
    private String year = "";//年度
    private String checkName = "";//检查名称

    /**
     * Relies on loadingDialog and adapter from onCreateView, since it shows the dialog and the
     * response notifies the adapter. The year and checkName values are read in getParams when
     * Volley sends the request.
     */
    private void loadRanking() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getInternalCheckRankForDataCenter",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<Map<String, Object>> list = JsonUtils2.jsonToMapList(response);
                        // Old rows are dropped only on a successful response; after an error the
                        // previous list remains.
                        items.clear();
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            Map data = list.get(i);
                            Map item = new HashMap();
                            item.put("title", data.get("subOrgName") + "");
                            // Every section score and the total go through formatFloat before
                            // being joined into a four-to-six line subtitle.
                            item.put("subTitle",
                                    "责任分工:" + JsonUtils2.formatFloat(data.get("responsibilityScore"))
                                            +"   资料目录:"+JsonUtils2.formatFloat(data.get("dataDirectoryScore"))
                                            +"\n资料台账建立:" + JsonUtils2.formatFloat(data.get("dataMarkScore"))
                                            +"   前期手续:" + JsonUtils2.formatFloat(data.get("earlyFormalitiesScore"))
                                            +"\n人证岗统一:"+JsonUtils2.formatFloat(data.get("postInfoScore"))
                                            +"   质量行为:"+JsonUtils2.formatFloat(data.get("qualityScore"))
                                            +"\n劳务及专业分包:"+JsonUtils2.formatFloat(data.get("laborScore"))
                                            +"   材料、机械设备购销及租赁:"+JsonUtils2.formatFloat(data.get("mechanicScore"))
                                            +"\n强制性标准执行情况:"+JsonUtils2.formatFloat(data.get("standardScore"))
                                            +"   安全管理资料及实体:" + JsonUtils2.formatFloat(data.get("safeScore"))
                                            +"\n总得分:" + JsonUtils2.formatFloat(data.get("totalScore"))
                            );

                            // orgId and orgName are stored as strings, so a missing value becomes
                            // the text null.
                            item.put("orgId", "" + data.get("orgId"));
                            item.put("orgName", "" + data.get("orgName"));
                            items.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("year", year);
                map.put("checkName", checkName);
                return map;
            }
        };
        VolleyManager.getInstance(getContext()).addToRequestQueue(request);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pm2_areacheck_com, null);
        loadingDialog = new LoadingDialog(getContext());
        adapter = new OrgStickyAdapter(getContext(), items);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
        listView.setSelector(R.color.transparent);    //去除listview的点击变色现象
        listView.setAdapter(adapter);
        return rootView;
    }

    /**
     * Loads only when a year is already set. For example, setCheckName("X") before any setYear
     * just stores the value, and the first setYear afterwards triggers the load.
     */
    public void setCheckName(String checkName) {
        this.checkName = checkName;
        if (!TextUtils.isEmpty(year)) {
            loadRanking();
        }
    }

    /**
     * The mirror of setCheckName: it reloads only if a check name is already stored.
     */
    public void setYear(String year) {
        this.year = year;
        if (!TextUtils.isEmpty(checkName)) {
            loadRanking();
        }
    }
}
