/*
 * Edits one sense-check record, made up of a score value and a missing-item flag. onCreate reads
 * the record id, measure type and list position from the intent and pre-fills the form from the
 * map extra. Saving branches on the switch: when it is checked only a missing-item status update
 * is sent, otherwise the value is validated and sent with the flag. On success either path returns
 * value, missItem and the original position to the caller and closes the activity.
 */
package com.zt.pm2x.measure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.SimpleAlert1;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.HashMap;
import java.util.Map;

public class UpdateCompanySenseActivity extends BaseActivity {

    LoadingDialog progressDialog;
    String recordId;
    String measureType;
    /**
     * Kept as the intent's String and handed back unchanged in the result, so the caller can find
     * the row it opened.
     */
    String position;

    TextView senseContentView;
    EditText valueEdit;
    Switch missItemSwitch;

    private Map collectFormData() {
        Map data = new HashMap();
        data.put("value", "" + valueEdit.getText());
        // The switch state is sent as the literal text true or false.
        data.put("missItem",missItemSwitch.isChecked()?"true":"false");
        data.put("id", recordId);
        data.put("measureType", measureType);
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2x_company_sense_update);

        progressDialog = new LoadingDialog(this);
        recordId = getIntent().getStringExtra("id");
        measureType = getIntent().getStringExtra("measureType");
        position = getIntent().getStringExtra("position");

        senseContentView = (TextView)findViewById(R.id.senseContent);
        valueEdit = (EditText)findViewById(R.id.value);
        missItemSwitch = (Switch)findViewById(R.id.status);

        Map data = ((ValueMapHolder)getIntent().getExtras().get("map")).getValues();
        // Each field is filled only when its key is present, so missing keys leave the layout's
        // own text or switch state rather than showing "null".
        if (data.get("senseScore") != null) valueEdit.setText("" + data.get("senseScore"));
        if (data.get("senseContent") != null) senseContentView.setText("" + data.get("senseContent"));
        // Only the exact text true turns the switch on; any other value leaves it off.
        if (data.get("missItem") != null) missItemSwitch.setChecked(data.get("missItem").toString().equals("true"));
    }

    public void submitSenseData() {
        // Only the value is required on this path; updateMissItem skips this check.
        if (TextUtils.isEmpty(valueEdit.getText())) {
            SimpleAlert1.newInstance("请填写完整数据").show(getFragmentManager(), "");
            return;
        }
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=updateSenseDataForAreaNormal", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Intent data = new Intent();
                // The result is built from the fields at response time; the server's reply body is
                // not read.
                data.putExtra("value", "" + valueEdit.getText());
                data.putExtra("missItem", missItemSwitch.isChecked()?"true":"false");
                data.putExtra("position", position);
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
                return collectFormData();
            }
        };
        VolleyManager.getInstance(UpdateCompanySenseActivity.this).addToRequestQueue(request);
    }

    public void updateMissItem() {
        progressDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=updateSenseMissItemForAreaNormal", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Intent data = new Intent();
                data.putExtra("value", "" + valueEdit.getText());
                data.putExtra("missItem", missItemSwitch.isChecked()?"true":"false");
                data.putExtra("position", position);
                setResult(RESULT_OK, data);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the loading dialog closes and the activity stays open with the form
                // unchanged.
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The request carries status 1 with the record id and measure type; the entered
                // value is not part of it.
                params.put("status", "1");
                params.put("id", recordId);
                params.put("measureType", measureType);
                return params;
            }
        };
        VolleyManager.getInstance(UpdateCompanySenseActivity.this).addToRequestQueue(request);
    }

    public void saveData(View v) {
        // A checked switch bypasses the value check, so a record can be flagged as missing while
        // the value field is empty.
        if (missItemSwitch.isChecked()) {
            updateMissItem();
        } else {
            submitSenseData();
        }
    }
}
