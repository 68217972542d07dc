/*
 * Edits one measurement record and returns the updated values to the screen that opened it.
 * onCreate fills the two point inputs and the switch from the ValueMapHolder passed as "map".
 * saveData picks the request by the switch. When it is checked, submitMissItem sends status "1"
 * with id and measureType. Otherwise submitMeasureData requires both point fields and sends
 * buildParams. Both requests, on success, merge the server's measurePercent and measureScore into
 * the current input values plus position, return them with RESULT_OK and finish. On error they
 * show an alert and keep the screen open.
 */
package com.zt.pm2x.measure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.SimpleAlert1;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新实测项目
 */
public class UpdateCompanyMeasureActivity extends BaseActivity {
    EditText qualifiedPointInput,measurePointInput;
    Switch missItemSwitch;
    LoadingDialog loadingDialog;
    /**
     * All three are read as strings from the intent. position is not sent to the server; it is
     * only echoed back in the result so the caller can find its row.
     */
    String id,measureType,position;

    /**
     * Reads the inputs at the moment it is called, so the map sent and the map returned both
     * reflect what is on screen then.
     */
    private Map buildParams(){
        Map params = new HashMap();
        params.put("measurePoint",measurePointInput.getText()+"");
        params.put("qualifiedPoint",qualifiedPointInput.getText()+"");
        params.put("missItem",missItemSwitch.isChecked()?"true":"false");
        params.put("id",id);
        params.put("measureType",measureType);
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2x_company_measure_update);
        loadingDialog = new LoadingDialog(this);
        id = getIntent().getStringExtra("id");
        measureType = getIntent().getStringExtra("measureType");
        position = getIntent().getStringExtra("position");
        measurePointInput = (EditText) findViewById(R.id.measurePoint);
        qualifiedPointInput = (EditText) findViewById(R.id.qualifiedPoint);
        missItemSwitch = (Switch) findViewById(R.id.status);


        ValueMapHolder values = (ValueMapHolder) getIntent().getExtras().get("map");
        Map map = values.getValues();
        // Only non-null values overwrite the fields, so missing keys leave the layout's defaults.
        if(map.get("measurePoint")!=null){
            measurePointInput.setText(map.get("measurePoint")+"");
        }
        if(map.get("qualifiedPoint")!=null){
            qualifiedPointInput.setText(map.get("qualifiedPoint")+"");
        }
        if(map.get("missItem")!=null){
            // Compared by toString, so both a Boolean true and the string "true" check the switch.
            missItemSwitch.setChecked(map.get("missItem").toString().equals("true"));
        }
    }

    public   void submitMeasureData(){
        // TextUtils.isEmpty rejects only null or zero-length text, so a field holding just spaces
        // passes this check.
        if(TextUtils.isEmpty(measurePointInput.getText())||TextUtils.isEmpty(qualifiedPointInput.getText())){
            SimpleAlert1.newInstance("请填写完整数据").show(getFragmentManager(),"");
            return;
        }
        loadingDialog.show();
        LoginTimeoutStringRequest stringRequest = new  LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=updateMeasureDataForArea", new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                // A missing measurePercent or measureScore in the reply is returned as the string
                // "null", because of the concatenation.
                Map map = JsonUtils2.jsonToMap(string);
                Map measureData = buildParams();
                measureData.put("measurePercent",map.get("measurePercent")+"");
                measureData.put("measureScore",map.get("measureScore")+"");
                measureData.put("position",position);
                measureData.put("missItem",missItemSwitch.isChecked()?"true":"false");
                loadingDialog.dismiss();

                Intent intent = new Intent();
                ValueMapHolder values = new ValueMapHolder();
                values.setValues(measureData);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map",values);
                intent.putExtras(bundle);
                // The result must be set before finish so that it reaches the caller.
                setResult(RESULT_OK,intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // The activity stays open after a failure, and the inputs are kept for a retry.
                SimpleAlert1.newInstance("保存失败").show(getFragmentManager(), "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return buildParams();
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }

    public  void submitMissItem(){
        loadingDialog.show();
        LoginTimeoutStringRequest stringRequest = new  LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=updateMeasureMissItemForArea", new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                // Same result handling as the data submit. The returned map still carries the
                // point inputs from buildParams, even though only status was sent.
                Map map = JsonUtils2.jsonToMap(string);
                Map measureData = buildParams();
                measureData.put("measurePercent",map.get("measurePercent")+"");
                measureData.put("measureScore",map.get("measureScore")+"");
                measureData.put("position",position);
                measureData.put("missItem",missItemSwitch.isChecked()?"true":"false");
                loadingDialog.dismiss();

                Intent intent = new Intent();
                ValueMapHolder values = new ValueMapHolder();
                values.setValues(measureData);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map",values);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                SimpleAlert1.newInstance("保存失败").show(getFragmentManager(), "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String,String>();
                // This request sends only status, id and measureType, so any point values typed
                // are not saved by it.
                params.put("status","1");
                params.put("id",id);
                params.put("measureType",measureType);
                return params;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }
    public void saveData(View view){
        // The switch state at save time decides which endpoint is called. saveData takes a View,
        // the signature of a click handler.
        if(missItemSwitch.isChecked()){
            submitMissItem();
        }else{
            submitMeasureData();
        }
    }
}
