/*
 * Lets the user edit the header details of one measurement record and send them to the server.
 * onCreate reads the record id, project id, measure type and project name from the intent, fills
 * the form from the map passed as a ValueMapHolder extra, and starts loading the project's unit
 * components, which feed the multi-choice building picker. On save, submitData checks that every
 * field is filled, posts the form, and on success returns the same form map as the activity
 * result; on failure it shows an alert and stays open. collectFormData supplies the map for both
 * the request body and the returned result.
 */
package com.zt.pm2x.measure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.DateDialog;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.SimpleAlert1;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateCompanyMeasureInfoActivity extends BaseActivity {

    private LoadingDialog progressDialog;
    /**
     * Read from the intent and sent back as id with every save.
     */
    String recordId;

    TextView projectNameView;
    TextView buildingNameView;
    EditText buildingNoEdit;
    EditText woodTeamEdit;
    EditText tilerTeamEdit;
    EditText measureManEdit;
    EditText accompaniedEdit;
    TextView measureDateView;

    String projectId;
    /**
     * Kept as the intent's String, not parsed, and sent unchanged.
     */
    String measureType;
    String projectName;

    private AlertDialog buildingNameDialog;
    /**
     * Null until the unit component request succeeds; the building picker does nothing while it is
     * null.
     */
    private List unitComponentList;
    private DateDialog dateDialog;

    /**
     * Reads each field's current text at call time, so the map reflects edits up to that moment;
     * it is called once for the request body and again for the returned result. Empty fields give
     * empty strings, while measureType, projectName and recordId come from the intent and are null
     * when their extras are absent.
     */
    private Map collectFormData() {
        Map data = new HashMap();
        data.put("buildingName", "" + buildingNameView.getText());
        data.put("buildingNo", "" + buildingNoEdit.getText());
        data.put("woodTeam", "" + woodTeamEdit.getText());
        data.put("tilerTeam", "" + tilerTeamEdit.getText());
        data.put("measureMan", "" + measureManEdit.getText());
        data.put("accompanied", "" + accompaniedEdit.getText());
        data.put("measureDate", "" + measureDateView.getText());
        data.put("measureType", measureType);
        data.put("projectName", projectName);
        data.put("id", recordId);
        return data;
    }

    /**
     * Each value is concatenated with an empty string, so a missing key shows as the text "null";
     * only the project name gets a label prefix.
     */
    private void fillForm(Map data) {
        projectNameView.setText("项目名称：" + data.get("projectName"));
        buildingNameView.setText("" + data.get("buildingName"));
        buildingNoEdit.setText("" + data.get("buildingNo"));
        woodTeamEdit.setText("" + data.get("woodTeam"));
        tilerTeamEdit.setText("" + data.get("tilerTeam"));
        measureManEdit.setText("" + data.get("measureMan"));
        accompaniedEdit.setText("" + data.get("accompanied"));
        measureDateView.setText("" + data.get("measureDate"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_company_measure_info);

        progressDialog = new LoadingDialog(this);
        recordId = getIntent().getStringExtra("id");
        projectId = getIntent().getStringExtra("projectId");
        measureType = getIntent().getStringExtra("measureType");
        projectName = getIntent().getStringExtra("projectName");

        projectNameView = (TextView)findViewById(R.id.projectName);
        buildingNameView = (TextView)findViewById(R.id.buildingName);
        buildingNoEdit = (EditText)findViewById(R.id.buildingNo);
        woodTeamEdit = (EditText)findViewById(R.id.woodTeam);
        tilerTeamEdit = (EditText)findViewById(R.id.tilerTeam);
        measureManEdit = (EditText)findViewById(R.id.measureMan);
        accompaniedEdit = (EditText)findViewById(R.id.accompanied);
        measureDateView = (TextView)findViewById(R.id.measureDate);

        // The caller must put a ValueMapHolder under the map extra; the form is filled from it
        // before the unit component request is queued, so it shows without waiting for the
        // network.
        Map measureData = ((ValueMapHolder)getIntent().getExtras().get("map")).getValues();
        fillForm(measureData);
        loadUnitComponents();
    }

    public void loadUnitComponents() {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getAllUnitComponentList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response replaces the whole list; until this runs, the building picker stays
                // closed.
                unitComponentList = JsonUtils2.jsonToMapList(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UpdateCompanyMeasureInfoActivity.this, "楼栋数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("projectId", projectId);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    public void showBuildingNameDialog(View v) {
        // Tapping before the list has arrived, or after its request failed, does nothing.
        if (unitComponentList == null) return;
        // The dialog is built once and cached, so its names come from the list as it was on first
        // open, and ticks persist between openings.
        if (buildingNameDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            // names and checked are index-aligned with unitComponentList, and the click listener
            // keeps checked in step with each tap.
            final String[] names = new String[unitComponentList.size()];
            final boolean[] checked = new boolean[unitComponentList.size()];
            for (int i=0;i<unitComponentList.size();i++) {
                names[i] = "" + ((Map) unitComponentList.get(i)).get("buildingName");
                checked[i] = false;
            }
            dialogBuilder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    checked[which] = isChecked;
                }
            });
            dialogBuilder.setTitle("请选择楼栋号");
            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Joins the ticked names in list order: ticking A and C out of A, B, C gives
                    // "A,C," in the loop and "A,C" after the trim. With nothing ticked the field
                    // is set empty, which submitData then rejects.
                    String result = "";
                    for (int i=0;i<names.length;i++) {
                        if (checked[i]) {
                            result = result + names[i] + ",";
                        }
                    }
                    // drop the trailing comma
                    if (result.length() > 0) {
                        result = result.substring(0,result.length()-1);
                    }
                    buildingNameView.setText(result);
                }
            }).setNegativeButton("取消", null);
            buildingNameDialog = dialogBuilder.create();
        }
        buildingNameDialog.show();
    }

    public void showDateDiaog(View v) {
        // One DateDialog is created on first use and reused for every call; the tapped view is
        // cast and passed as the target, so this handler must only be attached to TextViews.
        if (dateDialog == null) {
            dateDialog = new DateDialog();
        }
        dateDialog.showForTarget((TextView)v, getFragmentManager());
    }

    public void submitData() {
        // All seven fields must be non-empty; otherwise an alert is shown and nothing is sent.
        if (TextUtils.isEmpty(buildingNameView.getText()) ||
                TextUtils.isEmpty(buildingNoEdit.getText()) ||
                TextUtils.isEmpty(woodTeamEdit.getText()) ||
                TextUtils.isEmpty(tilerTeamEdit.getText()) ||
                TextUtils.isEmpty(measureManEdit.getText()) ||
                TextUtils.isEmpty(accompaniedEdit.getText()) ||
                TextUtils.isEmpty(measureDateView.getText())) {
            SimpleAlert1.newInstance("请填写完整数据").show(getFragmentManager(), "");
            return;
        }
        // The loading dialog opens before queuing and is dismissed in both listeners, so it closes
        // whether the save succeeds or fails.
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=updateActualMeasureXNormal", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Intent data = new Intent();
                ValueMapHolder mapHolder = new ValueMapHolder();
                // The result map is rebuilt from the fields at response time and returned under
                // the same map key and ValueMapHolder type this activity was started with, so the
                // caller can read it back the same way.
                mapHolder.setValues(collectFormData());
                Bundle bundle  = new Bundle();
                bundle.putSerializable("map", mapHolder);
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                SimpleAlert1.newInstance("保存失败").show(getFragmentManager(), "");
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body is collected when Volley asks for the request parameters, not when
                // submitData runs.
                return collectFormData();
            }
        };
        VolleyManager.getInstance(UpdateCompanyMeasureInfoActivity.this).addToRequestQueue(request);
    }

    /**
     * Takes a View to match the signature Android uses for layout click handlers, then delegates
     * to submitData.
     */
    public void saveData(View v) {
        submitData();
    }
}
