/*
 * Groups two server calls for the measure screens, each sent as a Volley POST whose outcome
 * returns through EventBus events instead of return values. loadCheckNames sends an org id and
 * posts the parsed list as a CheckNameListEvent. saveAreaMeasure sends a caller-built form map and
 * posts a MeasureSaveEvent, with true when any response arrives and false on a Volley error. The
 * stored Context is used here only to reach the VolleyManager request queue.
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

public class MeasureApi {

    Context context;

    public MeasureApi(Context context) {
        this.context = context;
    }

    public static class CheckNameListEvent {
        public List checkNames;

        public CheckNameListEvent(List checkNames) {
            this.checkNames = checkNames;
        }
    }

    /**
     * success is package-private, so only subscribers in this package can read the outcome.
     */
    public static class MeasureSaveEvent {
        boolean success;

        public MeasureSaveEvent(boolean success) {
            this.success = success;
        }
    }

    public void loadCheckNames(final String orgId) {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getCheckNameList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List result = JsonUtils2.jsonToMapList(response);
                // Posted as a normal, non-sticky event, so only subscribers registered when it is
                // delivered receive it, unlike AreaMeasureEvent.
                EventBus.getDefault().post(new CheckNameListEvent(result));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("orgId", orgId);
                return params;
            }
        };
        VolleyManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * params becomes the POST body exactly as passed; its keys and values must be Strings, because
     * getParams hands it to Volley as Map<String, String> and the raw Map type stops the compiler
     * from checking this.
     */
    public void saveAreaMeasure(final Map params) {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=setAreaMeasure", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any response that reaches this listener counts as saved; the response body is
                // not read.
                EventBus.getDefault().post(new MeasureSaveEvent(true));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new MeasureSaveEvent(false));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleyManager.getInstance(context).addToRequestQueue(request);
    }
}
