/*
 * Requests a project's area measurement list from the server and hands it to the rest of the app
 * through EventBus rather than a callback. loadAreaMeasure queues a Volley POST carrying the
 * project id; when the response arrives it is parsed into a list of maps and posted as a sticky
 * AreaMeasureEvent, which reuses the items field of MeasureListEvent.
 */
package com.zt.pm2x.measure;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaMeasureLoader {

    Context context;

    public AreaMeasureLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns at once after queuing; the parsed list reaches subscribers later, through the
     * response listener.
     */
    public void loadAreaMeasure(final String projectId) {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm2X.do?method=getAreaMeasure",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List result = JsonUtils2.jsonToMapList(response);
                        // Sticky posting keeps the last event on the bus, so a subscriber that
                        // registers after the response has arrived still receives it, and each
                        // later load replaces the stored event.
                        EventBus.getDefault().postSticky(new AreaMeasureEvent(result));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form body holds only projectId, which Volley encodes as the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("projectId", projectId);
                return params;
            }
        };
        VolleyManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * A distinct subclass lets EventBus subscribers tell area measure lists apart from other
     * MeasureListEvent lists.
     */
    public static class AreaMeasureEvent extends MeasureListEvent {

        public AreaMeasureEvent(List items) {
            super(items);
        }
    }
}
