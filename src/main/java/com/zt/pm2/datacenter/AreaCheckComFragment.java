/*
 * Loads and lists a company ranking for one year and one check name, reloading whenever either
 * value changes once both are non-empty. setYear and setCheckName store their value and call
 * loadRanking only when the other value is already set, so the first load waits for both. Each
 * response replaces the shared items list with one map per company, with a subtitle built from the
 * returned scores. It then refreshes the sticky-header adapter created in onCreateView.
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

/**公司综合排名
 */
public class AreaCheckComFragment extends Fragment {
    private View rootView;
    private LoadingDialog loadingDialog;
    private StickyListHeadersListView listView;
    private OrgStickyAdapter adapter;
    /**
     * Shared with the adapter by reference; loadRanking clears and refills it, and
     * notifyDataSetChanged makes the adapter show the new rows.
     */
    private List items=new ArrayList<>();

    /**
     * Both fields start empty so that neither setter triggers a load until the other has been
     * given a value.
     */
    private String year = "";   //年度
    private String checkName = "";//检查名称

    /**
     * Needs onCreateView to have created loadingDialog and adapter first, since it shows the
     * dialog and the response notifies the adapter. getParams reads year and checkName when the
     * request is sent.
     */
    private void loadRanking() {
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getComprehenRankForDataCenter",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<Map<String, Object>> list = JsonUtils2.jsonToMapList(response);
                        // Cleared only when a response succeeds, so on error the previous ranking
                        // stays on screen.
                        items.clear();
                        int size=list.size();
                        for (int i=0;i<size;i++) {
                            Map data = list.get(i);
                            Map item = new HashMap<>();
                            // Concatenation turns a missing subOrgName into the text null rather
                            // than throwing.
                            item.put("title", data.get("subOrgName") + "");
                            // Each label carries its section's full marks in the text. Scores go
                            // through formatFloat, while the upStandardInfo1 to upStandardInfo4
                            // counts and totalCheckedProject are printed as returned.
                            item.put("subTitle"
                                    , "组织架构(5分):" + JsonUtils2.formatFloat(data.get("orgScore"))
                                    +"   综合管理(7分):"+JsonUtils2.formatFloat(data.get("comprehenScore"))
                                    +"\n技术管理(12分):" + JsonUtils2.formatFloat(data.get("technicalScore"))
                                    +"   质量管理(28分):" + JsonUtils2.formatFloat(data.get("qualityScore"))
                                    +"\n安全管理(24分):" + JsonUtils2.formatFloat(data.get("safeScore"))
                                    +"   文明施工(12分):" + JsonUtils2.formatFloat(data.get("civilScore"))
                                    +"\n劳务管理(12分):" + JsonUtils2.formatFloat(data.get("laborScore"))
                                    +"\n总得分(平均):" + JsonUtils2.formatFloat(data.get("totalScore"))
                                    +"\n平均整改问题项数:" + JsonUtils2.formatFloat(data.get("totalQuestion"))
                                    +"   限期内整改回复率:" +  JsonUtils2.formatFloat(data.get("replyPercent"))
                                    +"\n标准化达标情况:【未达1.0:"+data.get("upStandardInfo1")
                                    +"   已达1.0:" + data.get("upStandardInfo2")
                                    +"   整改后达1.0:"+data.get("upStandardInfo3")
                                    +"   已达2.0:"+data.get("upStandardInfo4")
                                    +"   合计:" + JsonUtils2.formatFloat(data.get("totalUpStandardInfo"))+"】"

                                    + "\n检查项目总数:"+data.get("totalCheckedProject")

                            );

                            // orgId and orgName are stored as text next to title and subTitle in
                            // each row map.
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
                Map<String, String> map = new HashMap<String, String>();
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
     * Example: setYear("Y1") while checkName is still empty only stores the year; a later
     * setCheckName("X") sees a non-empty year and loads. From then on, each call to either setter
     * reloads.
     */
    public void setCheckName(String checkName){
        this.checkName=checkName;
        if (!TextUtils.isEmpty(year)) {
            loadRanking();
        }
    }
    public void setYear(String year){
        this.year=year;
        if (!TextUtils.isEmpty(checkName)) {
            loadRanking();
        }
    }
}
