/*
 * Fetches a project's measurement data from the server and republishes it on EventBus as typed
 * events. Each load method queues a Volley POST with its own form fields. Measure data and measure
 * info echo the caller's measureType back in the event, so one subscriber can tell responses for
 * different types apart. Sense data is regrouped before posting: groupBySenseType sorts the rows
 * into four buckets by senseType and places each bucket after a title-only header map, giving one
 * flat list for a sectioned display.
 */
package com.zt.pm2x.measure;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureDataLoader {

    Context context;

    /**
     * Carries a single record map, not a list, together with the measureType that was requested.
     */
    public static class MeasureInfoEvent {
        public Map info;
        public int measureType;

        public MeasureInfoEvent(Map info, int measureType) {
            this.info = info;
            this.measureType = measureType;
        }
    }

    public static class MeasureDataEvent {
        public List items;
        public int measureType;

        public MeasureDataEvent(List items, int measureType) {
            this.items = items;
            this.measureType = measureType;
        }
    }

    public static class SenseListEvent extends MeasureListEvent {

        public SenseListEvent(List items) {
            super(items);
        }
    }

    public MeasureDataLoader(Context context) {
        this.context = context;
    }

    /**
     * Output is four headers, each followed by its rows, in senseType order 1 to 4, with rows
     * keeping their server order inside a group. Rows with any other senseType are dropped, and
     * headers appear even when their group is empty. Example: types [2, 1, 5, 1] give header 1,
     * row 1, row 3, header 2, row 0, header 3, header 4, and the row of type 5 is gone.
     */
    private List groupBySenseType(List items) {
        List g1 = new ArrayList();
        List g2 = new ArrayList();
        List g3 = new ArrayList();
        List g4 = new ArrayList();
        for (int i=0;i<items.size();i++) {
            Map item = (Map) items.get(i);
            // Concatenating with an empty string turns the value into text, so an Integer 1 and a
            // String "1" both match, while a missing key becomes "null" and falls through every
            // branch.
            String type = "" + item.get("senseType");
            if (type.equals("1")) g1.add(item);
            else if (type.equals("2")) g2.add(item);
            else if (type.equals("3")) g3.add(item);
            else if (type.equals("4")) g4.add(item);
        }

        List all = new ArrayList();
        all.add(buildSectionHeader("混凝土工程（40分）"));
        all.addAll(g1);
        all.add(buildSectionHeader("砌体工程（25分）"));
        all.addAll(g2);
        all.add(buildSectionHeader("抹灰工程（25分）"));
        all.addAll(g3);
        all.add(buildSectionHeader("安装工程（10分）"));
        all.addAll(g4);
        return all;
    }

    /**
     * Header rows are maps holding only a title key, the same element type as data rows, so both
     * can share one list.
     */
    private Map buildSectionHeader(String title) {
        Map header = new HashMap();
        header.put("title", title);
        return header;
    }

    public void loadMeasureData(final String projectId, final int measureType) {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getMeasureData", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List result = JsonUtils2.jsonToMapList(response);
                EventBus.getDefault().post(new MeasureDataEvent(result, measureType));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // This call sends the project id under pid, while AreaMeasureLoader and
                // UpdateCompanyMeasureInfoActivity send it under projectId.
                params.put("pid", projectId);
                // measureType goes out as decimal text; the listener captures the same int and
                // returns it in the event.
                params.put("measureType", "" + measureType);
                return params;
            }
        };
        VolleyManager.getInstance(context).addToRequestQueue(request);
    }

    public void loadSenseData(final String projectId) {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getSenseData", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List result = JsonUtils2.jsonToMapList(response);

                // Grouping runs in the response listener before posting, so subscribers receive
                // the sectioned list rather than the raw rows.
                List all = groupBySenseType(result);
                EventBus.getDefault().post(new SenseListEvent(all));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pid", projectId);
                return params;
            }
        };
        VolleyManager.getInstance(context).addToRequestQueue(request);
    }

    public void loadMeasureInfo(final String parentId, final int measureType) {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getMeasureInfoByParentId", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This response is parsed as a single object map, unlike the list responses of the
                // other loaders.
                Map result = JsonUtils2.jsonToMap(response);
                EventBus.getDefault().post(new MeasureInfoEvent(result, measureType));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("parentId", parentId);
                Log.e("devtag", "infoParentId="+parentId);
                params.put("measureType", "" + measureType);
                return params;
            }
        };
        VolleyManager.getInstance(context).addToRequestQueue(request);
    }
}
