/*
 * Fetches per-sub-organization post scores for one year and one check name and shows them in a
 * sticky-header list. The host sets both values through setYear and setCheckName, and the first
 * request goes out when the second of the two arrives; after that, each change to either value
 * loads again. loadPostRank uses the dialog and adapter built in onCreateView, so it depends on
 * the view already existing. The response handler rebuilds the shared items list in place, because
 * the adapter holds the same list, and then notifies the adapter.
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

public class AreaCheckPostFragment extends Fragment {
    private View rootView;
    private LoadingDialog loadingDialog;
    private StickyListHeadersListView listView;
    private OrgStickyAdapter adapter;
    /**
     * The same list object is handed to OrgStickyAdapter in onCreateView, so it must be cleared
     * and refilled, never reassigned, for the adapter to see new rows.
     */
    private List items=new ArrayList();

    /**
     * Both filters start empty, and the setters treat an empty value as not yet known.
     */
    private String year="";
    private String checkName="";



    /**
     * loadingDialog and adapter are created in onCreateView, so this may only run after the view
     * has been created.
     */
    private void loadPostRank() {

        loadingDialog.show();
        LoginTimeoutStringRequest stringRequest=new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getPostRankForDataCenter",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        List<Map<String,Object>> mapList= JsonUtils2.jsonToMapList(s);
                        // The list is cleared before refilling so that each response replaces the
                        // previous rows instead of appending to them.
                        items.clear();
                        for(int i=0,m=mapList.size();i<m;i++){

                            Map bean =mapList.get(i);

                            // Each server row becomes a map with the keys title, subTitle, orgId
                            // and orgName, and "" + turns a missing value into the text "null".
                            Map<String,Object> map=new HashMap<>();
                            map.put("title",""+bean.get("subOrgName"));
                            StringBuilder builder=new StringBuilder();
                            // The subtitle has four lines of 3, 2, 3 and 3 scores, each formatted
                            // by JsonUtils2.formatFloat and separated by three spaces; the first
                            // line keeps trailing spaces before its line break.
                            builder.append("项目副经理:").append(JsonUtils2.formatFloat(bean.get("projectDeputyManagerScore")))
                                    .append("   ")
                                    .append("技术负责人:").append(JsonUtils2.formatFloat(bean.get("technicalManagerScore")))
                                    .append("   ")
                                    .append("施工负责人:").append(JsonUtils2.formatFloat(bean.get("constructionManagerScore")))
                                    .append("   ")
                                    .append("\n")
                                    .append("质量员(主体):").append(JsonUtils2.formatFloat(bean.get("qualityBodyScore")))
                                    .append("   ")
                                    .append("质量员(装饰):").append(JsonUtils2.formatFloat(bean.get("qualityDecorationScore")))
                                    .append("\n")
                                    .append("实测负责人:").append(JsonUtils2.formatFloat(bean.get("measureManagerScore")))
                                    .append("   ")
                                    .append("安全负责人:").append(JsonUtils2.formatFloat(bean.get("safeManagerScore")))
                                    .append("   ")
                                    .append("机械员:").append(JsonUtils2.formatFloat(bean.get("mechanicScore")))
                                    .append("\n")
                                    .append("资料员:").append(JsonUtils2.formatFloat(bean.get("dataScore")))
                                    .append("   ")
                                    .append("劳务专管:").append(JsonUtils2.formatFloat(bean.get("laborScore")))
                                    .append("   ")
                                    .append("人事专员:").append(JsonUtils2.formatFloat(bean.get("hrScore")));

                            map.put("subTitle",builder.toString());

                            map.put("orgId",""+bean.get("orgId"));
                            map.put("orgName",""+bean.get("orgName"));

                            items.add(map);
                        }
                        // The notification comes only after the whole list is rebuilt, so the list
                        // never redraws from a half-filled list.
                        adapter.notifyDataSetChanged();


                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // A failed request only closes the dialog, so the rows from the last successful
                // load stay on screen.
                loadingDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();

                map.put("year",year);
                map.put("checkName",checkName);

                return map;
            }
        };

        VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated with no parent, so its root layout parameters are not applied
        // from a container.
        rootView=inflater.inflate(R.layout.fragment_pm2_areacheck_com,null);

        loadingDialog=new LoadingDialog(getContext());

        adapter=new OrgStickyAdapter(getContext(),items);
        listView=(StickyListHeadersListView)rootView.findViewById(R.id.listView);
        listView.setSelector(R.color.transparent);
        listView.setAdapter(adapter);


        return rootView;
    }


    /**
     * This mirrors setYear: the value is always stored, but the load waits until the year is also
     * non-empty.
     */
    public void setCheckName(String name){
        this.checkName=name;

        // load only once both the year and the check name are known
        if(TextUtils.isEmpty(year))
            return;

        this.loadPostRank();
    }

    /**
     * The year is stored even when checkName is still empty, so a later setCheckName finds it and
     * starts the load.
     */
    public void setYear(String year) {

        this.year=year;

        if(TextUtils.isEmpty(checkName))
            return;

        this.loadPostRank();
    }

}
