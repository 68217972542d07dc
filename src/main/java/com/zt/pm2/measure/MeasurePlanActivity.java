/*
 * Lists a project's measurement plans split into two phase tabs and routes a tapped plan to either
 * the sampling screen or the sample-result screen. On creation it reads projectId from the
 * launching intent, posts it to the server, and sorts the returned plan maps into two lists by
 * their phase value. The first of these lists is copied into planList, which backs the adapter.
 * The two tab views swap planList's contents between the lists and recolor themselves. A tap posts
 * the plan's id to a start check, and the server's canDo flag picks which screen opens.
 */
package com.zt.pm2.measure;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasurePlanActivity extends BaseListActivity {

    /**
     * Backing list of the adapter; it holds a copy of whichever phase list is currently shown, so
     * onListItemClick positions index into that phase.
     */
    List planList = new ArrayList();
    /**
     * Plans whose phase is "oneThird"; filled by groupByPhase and shown first after loading.
     */
    List oneThirdPlans = new ArrayList();
    List twoThirdPlans = new ArrayList();
    private SimpleAdapter planAdapter;

    private TextView oneThirdButton;
    private TextView twoThirdButton;
    private String projectId;
    private LoadingDialog progressDialog;

    /**
     * projectId and planAdapter are set before loadPlans runs because the request's parameters
     * read projectId and the response handler notifies the adapter.
     */
    private void setupViews() {
        setTitle("实测实量计划");
        progressDialog = new LoadingDialog(this);
        projectId = getIntent().getStringExtra("projectId");
        oneThirdButton = (TextView) findViewById(R.id.button1);
        twoThirdButton = (TextView) findViewById(R.id.button2);
        // Each row shows only the map's "planName" value in the fieldLabel view.
        planAdapter = new SimpleAdapter(this, planList, R.layout.z_base_item3_nobac, new String[]{"planName"}, new int[]{R.id.fieldLabel});
        setListAdapter(planAdapter);

        loadPlans();

        final ColorStateList blackColor = getResources().getColorStateList(R.color.black);
        final ColorStateList blueColor = getResources().getColorStateList(R.color.deepblue);

        oneThirdButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Highlights this tab, dims the other, and replaces the visible rows with the
                // first-phase plans; clear then addAll keeps the same list object the adapter
                // holds.
                oneThirdButton.setTextColor(blueColor);
                twoThirdButton.setTextColor(blackColor);
                planList.clear();
                planList.addAll(oneThirdPlans);
                planAdapter.notifyDataSetChanged();
            }
        });
        twoThirdButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                twoThirdButton.setTextColor(blueColor);
                oneThirdButton.setTextColor(blackColor);
                planList.clear();
                planList.addAll(twoThirdPlans);
                planAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps the server's order inside each phase; plans whose phase is neither value are left out
     * of both lists. Results are appended to whatever the lists already hold.
     */
    private void groupByPhase(List plans) {
        for (int i = 0; i < plans.size(); i++) {
            Map plan = (Map) plans.get(i);
            if ("oneThird".equals(plan.get("phase").toString())) {
                oneThirdPlans.add(plan);
            } else if ("twoThird".equals(plan.get("phase").toString())) {
                twoThirdPlans.add(plan);
            }
        }
    }

    /**
     * Posts the plan's id as planDetailMeasureId and expects a JSON map with a canDo entry; the
     * dialog stays up until either listener runs.
     */
    void openPlan(final Map plan) {
        progressDialog.show();
        LoginTimeoutStringRequest m = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=checkStartSimple", new Listener<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map checkStartResult = JsonUtils2.jsonToMap(response);
                // Boolean.parseBoolean yields true only for the text "true" in any letter case, so
                // "false" or any other value sends the user to the results screen.
                boolean canDo = Boolean.parseBoolean(checkStartResult.get("canDo").toString());
                if (canDo) {
                    Intent i = new Intent(MeasurePlanActivity.this, SamplingActivity.class);
                    // Concatenating with "" turns a missing value into the text "null" rather than
                    // a null extra.
                    i.putExtra("planName", "" + plan.get("planName"));
                    i.putExtra("planId", "" + plan.get("planId"));
                    i.putExtra("projectId", projectId);
                    startActivity(i);
                } else {
                    Intent i = new Intent(MeasurePlanActivity.this, SampleResultActivity.class);
                    i.putExtra("planName", "" + plan.get("planName"));
                    i.putExtra("planId", "" + plan.get("planId"));
                    i.putExtra("projectId", projectId);
                    startActivity(i);
                }
            }

        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A failed check shows a centered long toast and opens no screen.
                Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map m = new HashMap();
                m.put("planDetailMeasureId", "" + plan.get("planId"));
                return m;
            }
        };

        VolleyManager.getInstance(this).addToRequestQueue(m);
    }

    void loadPlans() {
        progressDialog.show();

        LoginTimeoutStringRequest m = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getActualMeasurePlanList", new Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The plans must be grouped before the first phase is copied in, or the initial
                // view would be empty.
                List plans = JsonUtils2.jsonToMapList(response);
                groupByPhase(plans);
                planList.addAll(oneThirdPlans);
                planAdapter.notifyDataSetChanged();
                progressDialog.dismiss();

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays empty and only the toast is shown.
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> m = new HashMap<String, String>();
                m.put("projectId", projectId);
                return m;
            }

        };

        VolleyManager.getInstance(this).addToRequestQueue(m);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_measure_plan);
        setupViews();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position refers to planList, so the plan opened comes from whichever phase tab is
        // active.
        openPlan((Map) planList.get(position));
        super.onListItemClick(l, v, position, id);
    }
}
